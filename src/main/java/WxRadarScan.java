/*
 * Draws a 164 by 164 pixel radar picture for one display side on a low-priority background thread,
 * showing either weather returns with ground clutter or terrain colored by its height relative to
 * the aircraft. The setters such as setRange, setMode, setGain and setWxrOrTerr only change shared
 * fields, and scan() then starts a ScanThread whose run() reads them. A pass picks a global
 * azimuthal view or a polar view beyond 73 degrees latitude and works out where its window starts
 * in the terrain file. drawLand then reads elevation rows through drawGlobal or drawPolar and
 * colors each sample through the current ColorModel, after which drawZoneWxrNew layers the weather
 * zones and run() adds overlays and a circular mask. The samples elev and lastElev, the Random
 * seeds and the path pC are fields shared by these methods, threadRunning keeps scan() from
 * starting a second pass while one runs, and each finished pass calls scan() on nextScan.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;

class WxRadarScan {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	static final int MODE_TFR = 0, MODE_WX = 1, MODE_TURB = 2, MODE_MAP = 3, MODE_WXR_TEST = 4;
	static final float NM2FT = 6076.1157f, MTR2FT = 3.28084f;
	static final int CP = 0, FO = 1;
	/**
	 * Pixel sizes of the square image: 164 is the full side, 82 is its center and radius, and 41
	 * is a quarter, used to clip the half-scale picture of range 7.
	 */
	static final int IMG164 = 164, IMG82 = 82, IMG41 = 41;

	static final float PI = (float) Math.PI;
	static final double TWOPI = 2 * Math.PI, HALFPI = Math.PI / 2, DEG2RAD = Math.PI / 180.0;
	/**
	 * Sizes of the terrain files in bytes and rows: each sample takes two bytes, so a global row
	 * of 86400 bytes holds 43200 samples, and a polar row holds 10800 bytes.
	 */
	static final int ALL_X_BYTES = 86400, ALL_ROWS = 21600, ALL_POLAR_BYTES = 10800;
	static final double HDGLAG = 0.2617993877991494;

	/**
	 * gainIdx indexes gainData from 0 to 9, with panel gain 0 stored as index 6 by setGain.
	 * usedGainIdx is the index the radar color model really reads, chosen anew by drawGlobal or
	 * drawPolar on each weather pass.
	 */
	int side, mode, gainIdx = 1, usedGainIdx = gainIdx, range, aircraftMeters;
	double tracking, radRot, radRotEx, hdgLag, hdgAdd, orthoRange, orthoRangeCtrExp, polarRange,
			polarRangeCtrExp, peakRange5pc, peakRange15pc, peakRange35pc;
	/**
	 * These start far above any elevation so that the peak bands of colorPeakMode match nothing
	 * until drawLand has fetched real values from EgpwsTerr.
	 */
	double peakMinus5pc = 99999., peakMinus35pc = 99999., peakMinus50pc = 99999.;
	int highestPeak, lowestPeak, peakDelta;
	Color waterColor = Color.BLACK;
	boolean redTerrTmp, yellowTerrTmp, redTerr, yellowTerr, anyTerrAlert, anyPeak,
			autoTiltOn;
	/**
	 * Running extremes of the terrain seen ahead during a peaks pass; drawLand resets them before
	 * each pass and hands them to EgpwsTerr afterwards.
	 */
	int tmpHighest = 122, // 122 m is about 400 ft
			tmpLowest = 0;
	int[] terrFullCov = { 229, 921, 3706, 14627, 14627, 14627, 14627, 14627 };
	/**
	 * nm2px is pixels per nautical mile as set by setRange, and ft2px is derived from it; mapNm is
	 * the selected range in nautical miles, which drawZoneWxrNew compares with zone distances.
	 */
	float tilt, tiltRequested, nm2px, ft2px, terrTcfRadius, mapNm = 5;
	class GainData {
		int gainGreen, gainYellow, gainRed, gainMagenta;
	}
	GainData[] gainData = new GainData[10];
	BufferedImage bi;
	boolean threadRunning, egpwsOn, egpwsEnabled;

	/**
	 * bytesInView is how many bytes are read from each file row, and startByteX and startByteY
	 * give the window's first byte column and first row. interval is the sampling step in bytes,
	 * and startByteX starts even so that every read begins on the high byte of a sample.
	 */
	int bytesInView = 7872, bytesExceed, startByteX = 2, startByteY, interval = 2,
			startByteLimitY = 21600;
	static final double ALL_X_BYTES_64BIT = 86400, ALL_ROWS_64BIT = 21600, BYTE2DEG =
			360.0/86400;
	static final float MAP_PIX_CTR = 82;
	int trueBytesInView = bytesInView;
	/**
	 * Row buffer for file reads. It holds bytesInView bytes, and every read lands inside it
	 * because trueBytesInView never exceeds bytesInView and the two wrapped fragments in
	 * drawGlobal add up to bytesInView.
	 */
	byte[] arr = new byte[bytesInView];
	/**
	 * elev is the sample being colored, and lastElev is the sample read just before it in the same
	 * scan order; -9999 in the file marks water. dif and sign are only written by the SetDif
	 * classes.
	 */
	int posElev, elev, lastElev, digitalZoom = 1, dif, red, green, blue, sign = 1;

	static final int VIEW_ARCTIC = 0, VIEW_GLOBAL = 1, VIEW_ANTARCTIC = 2;
	/**
	 * Selects the projection: drawPolar reads a polar file for VIEW_ARCTIC and VIEW_ANTARCTIC, and
	 * drawGlobal reads the global file with the azimuthal projection for VIEW_GLOBAL.
	 */
	int viewMode = VIEW_GLOBAL;
	double conicZoom = 1;
	Color colBkgrNoTerrain = new Color(125, 143, 160), colBkgrBasic = new Color(25, 30,
			35);

	/**
	 * Holds one saved view window (bytes per row, zoom, start row and start column) so that it can
	 * be copied out of and back into the live fields.
	 */
	class LastSetting {
		int bytesInViewEx, digitalZoomEx = 1, startByteYEx, startByteXEx = 2;

		LastSetting(int inView) {
			bytesInViewEx = inView;
		}

		/**
		 * Copies the live window fields into this snapshot.
		 */
		void storeOld() {
			bytesInViewEx = bytesInView;
			digitalZoomEx = digitalZoom;
			startByteYEx = startByteY;
			startByteXEx = startByteX;
		}

		/**
		 * Writes the snapshot back into the live fields and overwrites the current window.
		 */
		void giveOld() {
			bytesInView = bytesInViewEx;
			digitalZoom = digitalZoomEx;
			startByteY = startByteYEx;
			startByteX = startByteXEx;
		}
	};

	/**
	 * Each polar snapshot starts with a row width of 10800 bytes, which is the full polar row, and
	 * the global one starts with 86400 bytes.
	 */
	LastSetting lastArctic = new LastSetting(10800);
	LastSetting lastGlobal = new LastSetting(86400);
	LastSetting lastAntarctic = new LastSetting(10800);
	/**
	 * run() re-centers this projection on the aircraft in each global pass, and every
	 * projection.calc call then fills its easting and northing fields for the point just
	 * projected.
	 */
	Calc.AzimuthalEquidistProj projection = new Calc.AzimuthalEquidistProj();

	/**
	 * Computes dif as the elevation step between neighboring samples. The default form gives
	 * lastElev minus elev, and dif is 0 when the previous sample was water, so a shore never reads
	 * as a cliff.
	 */
	class SetDif {
		void set() {
			if (lastElev == -9999) {
				dif = 0;
			} else {
				dif = lastElev - elev;
			}
		}
	};

	SetDif difLeft = new SetDif();

	/**
	 * Mirrored variant that gives elev minus lastElev. For example, lastElev 300 and elev 500 give
	 * 200 here and -200 in difLeft.
	 */
	SetDif difRight = new SetDif() {
		void set() {
			if (lastElev == -9999) {
				dif = 0;
			} else {
				dif = elev - lastElev;
			}
		}
	};

	SetDif setDif = difLeft;

	/**
	 * Strategy that sets the Graphics color for the current sample from elev, lastElev and
	 * aircraftMeters; the base version leaves the color unchanged.
	 */
	class ColorModel {
		void shade(Graphics2D g) {
		};
	}

	/**
	 * Weather-mode ground returns. After water the sample's own height is compared against the
	 * thresholds; otherwise the step from the previous sample is compared, so rough terrain shows
	 * and flat ground stays black. With usedGainIdx 6 (red over 1000, yellow over 50, green over
	 * 0), a 60 m step gives yellow and a 0 m step gives black.
	 */
	ColorModel colorMapRadar = new ColorModel() {
		int roughness;

		void shade(Graphics2D g) {
			if (lastElev == -9999) {
				if (elev > gainData[usedGainIdx].gainRed) {
					g.setColor(WXRCOL_RED);
				} else if (elev > gainData[usedGainIdx].gainYellow) {
					g.setColor(WXRCOL_YELLOW);
				} else if (elev > gainData[usedGainIdx].gainGreen) {
					g.setColor(WXRCOL_GREEN);
				} else {
					g.setColor(Color.BLACK);
				}
			} else {
				// Absolute value, so rising and falling steps of the same size get the same color.
				roughness = Math.abs(elev - lastElev);
				if (roughness > gainData[usedGainIdx].gainRed) {
					g.setColor(WXRCOL_RED);
				} else if (roughness > gainData[usedGainIdx].gainYellow) {
					g.setColor(WXRCOL_YELLOW);
				} else if (roughness > gainData[usedGainIdx].gainGreen) {
					g.setColor(WXRCOL_GREEN);
				} else {
					g.setColor(Color.BLACK);
				}
			}
		}
	};

	/**
	 * Terrain colors by height relative to the aircraft in metres. Terrain more than 609.6 m (2000
	 * ft) below is black, then the bands run low green, high green up to EgpwsTerr.refNeg500inM,
	 * low yellow up to +304.8 m, high yellow up to +609.6 m, and red above. With the aircraft at
	 * 1000 m, terrain at 1400 m gives 400 and high yellow.
	 */
	ColorModel colorEgpws = new ColorModel() {
		int distance;
		void shade(Graphics2D g) {
			distance = elev - aircraftMeters;
			// Comparing with a float promotes distance to float; the int is not rounded.
			if (distance > -609.6f) { // -2000'
				if (distance < -304.8f) { // -1000'
					g.setColor(EGPWS_GREEN_LO);
				} else if (distance < EgpwsTerr.refNeg500inM) {
					g.setColor(EGPWS_GREEN_HI);
				} else if (distance < 304.8f) { // +1000'
					g.setColor(EGPWS_YELLOW_LO);
				} else if (distance < 609.6f) { // +2000'
					g.setColor(EGPWS_YELLOW_HI);
				} else {
					g.setColor(EGPWS_RED_HI);
				}
			} else {
				g.setColor(Color.BLACK);
			}
		}
	};

	/**
	 * Used inside the alert sector when EgpwsTerr.dispAlert is 1. Terrain 2000 ft or more above
	 * the aircraft is red. Any other terrain at or above EgpwsTerr.conflictElevMtrs is bright
	 * yellow, and below that bright yellow already starts at 750 ft below the aircraft instead of
	 * the normal band edge.
	 */
	ColorModel colorEgpwsAlert1 = new ColorModel() {
		int distance;
		void shade(Graphics2D g) {
			distance = elev - aircraftMeters;
			if (distance >= 609.6f) { // +2000'
				g.setColor(EGPWS_RED_HI);
			} else if (elev >= EgpwsTerr.conflictElevMtrs) {
				g.setColor(EGPWS_YELLOW_BRIGHT);
			} else if (distance > -609.6f) { // -2000'
				if (distance < -304.8f) { // -1000'
					g.setColor(EGPWS_GREEN_LO);
				} else if (distance < -228.59999f) { // -750'
					g.setColor(EGPWS_GREEN_HI);
				} else if (distance < 609.6f) { // +2000'
					g.setColor(EGPWS_YELLOW_BRIGHT);
				} else {
					g.setColor(EGPWS_RED_HI);
				}
			} else {
				g.setColor(Color.BLACK);
			}
		}
	};

	/**
	 * Used inside the alert sector for any dispAlert value other than 1. Conflict elevations and
	 * everything from EgpwsTerr.refNeg500inM upward turn bright red, with bright yellow between
	 * -750 ft and that reference.
	 */
	ColorModel colorEgpwsAlert2 = new ColorModel() {
		int distance;
		void shade(Graphics2D g) {
			distance = elev - aircraftMeters;
			if (elev >= EgpwsTerr.conflictElevMtrs) {
				g.setColor(EGPWS_RED_BRIGHT);
			} else if (distance > -609.6f) { // -2000'
				if (distance < -304.8f) { // -1000'
					g.setColor(EGPWS_GREEN_LO);
				} else if (distance < -228.59999f) { // -750'
					g.setColor(EGPWS_GREEN_HI);
				} else if (distance < EgpwsTerr.refNeg500inM) {
					g.setColor(EGPWS_YELLOW_BRIGHT);
				} else {
					g.setColor(EGPWS_RED_BRIGHT);
				}
			} else {
				g.setColor(Color.BLACK);
			}
		}
	};

	/**
	 * Peaks display. Terrain near or above the aircraft gets the normal relative bands, terrain
	 * between 2000 ft below and that reference gets the two greens, and lower terrain is shaded by
	 * how close it comes to the highest peak: solid green within the top band, then high and low
	 * green. All of it goes black while any terrain alert is active.
	 */
	ColorModel colorPeakMode = new ColorModel() {
		int distance;
		Color colSolidGreen = new Color(0, 160, 0);
		void shade(Graphics2D g) {
			distance = elev - aircraftMeters;
			if (distance > EgpwsTerr.refNeg500inM) {
				if (distance > 609.6f) { // +2000'
					g.setColor(EGPWS_RED_HI);
				} else if (distance > 304.8f) { // +1000'
					g.setColor(EGPWS_YELLOW_HI);
				} else {
					g.setColor(EGPWS_YELLOW_LO);
				}
			} else if (distance > -609.6f) { // -2000'
				if (distance > -304.8f) { // -1000'
					g.setColor(EGPWS_GREEN_HI);
				} else {
					g.setColor(EGPWS_GREEN_LO);
				}
			} else if (!anyTerrAlert) {
				if (elev >= peakMinus5pc) {
					g.setColor(colSolidGreen);
				} else if (elev >= peakMinus35pc) {
					g.setColor(EGPWS_GREEN_HI);
				} else if (elev >= peakMinus50pc) {
					g.setColor(EGPWS_GREEN_LO);
				} else {
					g.setColor(Color.BLACK);
				}
			} else {
				g.setColor(Color.BLACK);
			}
		}
	};

	// weather radar colors
	static final int ALPHA1 = 0xFF000000, WXRCOL_BKGR_RED = ALPHA1 | 0x00D20000,
			WXRCOL_BKGR_YELLOW = ALPHA1 | 0x00E6A000, WXRCOL_BKGR_GREEN = ALPHA1 | 0x00008000;
	/**
	 * Weather colors are built from packed ints with full alpha, so run() can find pixels of a
	 * given color by comparing bi.getRGB against ALPHA1 OR the same constant.
	 */
	static final Color WXRCOL_MAGENTA = new Color(252, 70, 252),
			WXRCOL_RED = new Color(WXRCOL_BKGR_RED), WXRCOL_YELLOW = new Color(
					WXRCOL_BKGR_YELLOW), WXRCOL_GREEN = new Color(WXRCOL_BKGR_GREEN);

	// EGPWS colors
	static final int EGPWS_BKGR_HI_RED = ALPHA1 | 0x00960000, EGPWS_DOTS_HI_RED = ALPHA1
			| 0x00FF0000, EGPWS_BKGR_HI_YELLOW = ALPHA1 | 0x00B4A000, EGPWS_DOTS_HI_YELLOW = ALPHA1
			| 0x00E6D200, EGPWS_BKGR_LO_YELLOW = ALPHA1 | 0x00826400, EGPWS_DOTS_LO_YELLOW = ALPHA1
			| 0x00A08200, EGPWS_BKGR_HI_GREEN = ALPHA1 | 0x00005000, EGPWS_DOTS_HI_GREEN = ALPHA1
			| 0x00006E00, EGPWS_BKGR_LO_GREEN = ALPHA1 | 0x00002800, EGPWS_DOTS_LO_GREEN = ALPHA1
			| 0x00004600, EGPWS_BKGR_CYAN = ALPHA1 | 0x0000375A, EGPWS_DOTS_CYAN = ALPHA1
			| 0x00004B6E, EGPWS_ALERT_YELLOW = ALPHA1 | 0x00FFFF00, EGPWS_ALERT_RED = ALPHA1
			| 0x00FF465A;
	/**
	 * Display colors come from the BKGR values, and the DOTS values are written straight into the
	 * image by the speckle loop in run(), which is why both exist for each band.
	 */
	static final Color EGPWS_RED_HI = new Color(EGPWS_BKGR_HI_RED),
			EGPWS_YELLOW_HI = new Color(EGPWS_BKGR_HI_YELLOW),
			EGPWS_YELLOW_LO = new Color(EGPWS_BKGR_LO_YELLOW),
			EGPWS_GREEN_HI = new Color(EGPWS_BKGR_HI_GREEN),
			EGPWS_GREEN_LO = new Color(EGPWS_BKGR_LO_GREEN),
			EGPWS_CYAN_HI = new Color(EGPWS_DOTS_CYAN),
			EGPWS_CYAN_LO = new Color(EGPWS_BKGR_CYAN),
			EGPWS_YELLOW_BRIGHT = new Color(EGPWS_ALERT_YELLOW),
			EGPWS_RED_BRIGHT = new Color(EGPWS_ALERT_RED);
	/**
	 * Current strategy for land samples; setWxrOrTerr and drawLand swap it, and they blank the
	 * image first when it changes.
	 */
	ColorModel colorModel = colorMapRadar;

	/**
	 * Map center and heading in radians. polarFacing is the heading turned into the polar image
	 * frame and is compared with screen angles in drawPolar.
	 */
	double mapCtrLat, mapCtrLon, facing, polarFacing;
	AffineTransform noTrans = new AffineTransform();

	/**
	 * Scan to start once this one has finished; run() calls scan(null) on it so that the chain
	 * stops after one hop.
	 */
	WxRadarScan nextScan;

	boolean grCluttPressed;
	double tmpDist;

	/**
	 * Sets up the gain tables and a screen-compatible image. GraphicsEnvironment needs a display
	 * here; in a headless environment getDefaultScreenDevice throws.
	 */
	WxRadarScan(int id) {
		side = id;
		for (int i = 0; i < gainData.length; i++) {
			gainData[i] = new GainData();
		}
		// elevation thresholds per gain step; index 6 is gain 0
		gainData[9].gainRed = 35;
		gainData[9].gainYellow = 3;
		gainData[9].gainGreen = 0;

		gainData[8].gainRed = 111;
		gainData[8].gainYellow = 10;
		gainData[8].gainGreen = 0;

		gainData[7].gainRed = 333;
		gainData[7].gainYellow = 25;
		gainData[7].gainGreen = 0;

		gainData[6].gainRed = 1000;
		gainData[6].gainYellow = 50;
		gainData[6].gainGreen = 0;

		gainData[5].gainRed = 1600;   
		gainData[5].gainYellow = 100;
		gainData[5].gainGreen = 5;

		gainData[4].gainRed = 3200;   
		gainData[4].gainYellow = 200;
		gainData[4].gainGreen = 10;

		gainData[3].gainRed = 6400;   
		gainData[3].gainYellow = 400;
		gainData[3].gainGreen = 50;

		gainData[2].gainRed = 12800;
		gainData[2].gainYellow = 800;
		gainData[2].gainGreen = 200;

		gainData[1].gainRed = 25600;
		gainData[1].gainYellow = 1600;
		gainData[1].gainGreen = 400;

		// Each lower index roughly doubles the red and yellow thresholds, so lower gain colors
		// only larger steps; index 9 turns red above 35 m and index 0 only above 51200.
		gainData[0].gainRed = 51200;
		gainData[0].gainYellow = 3200;
		gainData[0].gainGreen = 800;

		// createCompatibleImage matches the screen pixel format, so the image draws without
		// conversion.
		GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment()
		  .getDefaultScreenDevice().getDefaultConfiguration();
		bi = gfxConf.createCompatibleImage(IMG164,IMG164);
		blankIt();
	}

	/**
	 * Clears the image and restarts the heading lag: making radRotEx equal to radRot gives a zero
	 * heading change in the next pass.
	 */
	void blankIt() {
		Graphics2D gu = (Graphics2D) (bi.getGraphics());
		gu.setColor(Color.BLACK);
		gu.fillRect(0, 0, IMG164, IMG164);
		gu.dispose();
		// Without this, the first pass after a mode or range change would add a lag for the whole
		// heading difference since the last pass.
		radRotEx = radRot;
		hdgLag = 0.;
	}

	/**
	 * Loads the per-range drawing table. For ranges 0 to 6, nm2px times mapNm is 80, so the
	 * selected range reaches 80 pixels from the center. Example for range 3: 40 NM at 2 px per NM,
	 * interval 2, and no digital zoom. At the closer ranges the file is read at the same density
	 * and the picture is magnified by digitalZoom instead.
	 */
	void setRange(int r) {
		range = r;
		double orFac = 0.85;
		switch (r) {
		case 0:  // 5 NM
			interval = 2;
			digitalZoom = 8;
			nm2px = 16;
			orthoRange = 0.001454441043328608 * orFac;
			polarRange = 9;
			mapNm = 5;
			terrTcfRadius = 100;
			break;
		case 1:  // 10 NM
			interval = 2;
			digitalZoom = 4;
			nm2px = 8;
			orthoRange = 0.002908882086657216 * orFac;
			polarRange = 18;
			mapNm = 10;
			terrTcfRadius = 100;
			break;
		case 2:  // 20 NM
			interval = 2;
			digitalZoom = 2;
			nm2px = 4;
			orthoRange = 0.005817764173314432 * orFac;
			polarRange = 36;
			mapNm = 20;
			terrTcfRadius = 100;
			break;
		case 3:  // 40 NM
			interval = 2;
			digitalZoom = 1;
			nm2px = 2;
			orthoRange = 0.011635528346628864 * orFac;
			polarRange = 72;
			mapNm = 40;
			terrTcfRadius = 100;
			break;
		case 4:  // 80 NM
			interval = 4;
			digitalZoom = 1;
			nm2px = 1;
			orthoRange = 0.023271056693257727 * orFac;
			polarRange = 72;
			mapNm = 80;
			terrTcfRadius = 50;
			break;
		case 5:  // 160 NM
			interval = 8;
			digitalZoom = 1;
			nm2px = .5f;
			orthoRange = 0.046542113386515455 * orFac;
			polarRange = 72;
			mapNm = 160;
			terrTcfRadius = 25;
			break;
		case 6:  // 320 NM
			interval = 16;
			digitalZoom = 1;
			nm2px = .25f;
			orthoRange = 0.09308422677303091 * orFac;
			polarRange = 72;
			mapNm = 320;
			terrTcfRadius = 12.5f;
			break;
		default: // 640 NM
			interval = 16;
			digitalZoom = 1;
			nm2px = 0.125f;
			orthoRange = 0.09308422677303091 * orFac;
			polarRange = 72;
			mapNm = 320;
			terrTcfRadius = 6.25f;
			break;
		}
		// Scale from projection units to pixels: with interval 2 it is 21600 / 2 = 10800, and it
		// halves each time the sampling step doubles.
		conicZoom = ALL_ROWS_64BIT / (double) interval;
		ft2px = nm2px / NM2FT;
		// Peak bands are switched off until the next terrain pass refreshes them for the new
		// range.
		peakMinus5pc = 9999.;
		peakMinus35pc = 9999.;
		peakMinus50pc = 9999.;
		blankIt();
	}

	/**
	 * The test pattern fills the whole image, so the image is cleared both when leaving and when
	 * entering test mode; terrain mode skips this because its own pass repaints everything.
	 */
	void setMode(int m) {
		if (mode == MODE_WXR_TEST && !egpwsOn) {
			blankIt();
		}
		mode = m;
		if (m == MODE_WXR_TEST && !egpwsOn) {
			blankIt();
		}
		// Publishes the test state to the shared WxRadarBasics flag read elsewhere.
		WxRadarBasics.testOn = (m == MODE_WXR_TEST);
	}

	/**
	 * Clamps the panel gain to -6 through 3 and shifts it to index 0 through 9; for example, -2
	 * gives 4 and 5 is clamped to 3, giving 9.
	 */
	void setGain(int g) {
		if (g < -6) {
			g = -6;
		} else if (g > 3) {
			g = 3;
		}
		gainIdx = g + 6;
	}

	void setTilt(float f) {
		tiltRequested = f;
	}

	/**
	 * 1 selects weather and 2 selects terrain, and any other value changes nothing. The image is
	 * cleared only when the color model actually changes, so colors from two models never mix.
	 */
	void setWxrOrTerr(int i) {
		if (i == 1) {
			if (colorModel != colorMapRadar) {
				blankIt();
				colorModel = colorMapRadar;
			}
			egpwsEnabled = false;
		} else if (i == 2) {
			if (Option.terrPeaks) {
				if (colorModel != colorPeakMode) {
					blankIt();
					colorModel = colorPeakMode;
				}
			} else if (colorModel != colorEgpws) {
				blankIt();
				colorModel = colorEgpws;
			}
			egpwsEnabled = true;
		}
	}

	void setGrClutter(boolean on) {
		grCluttPressed = on;
	}

	/**
	 * One full picture: attitude and tilt, map center, file window, land, weather, overlays and
	 * mask, in that order, since each step paints over the earlier ones.
	 */
	class ScanThread implements Runnable {
		public void run() {
			// Seen by scan(), which starts no new thread while this is true.
			threadRunning = true;

			// attitude of the selected IRU available
			if ((!WxRadarBasics.rightOn && (InertialReference.iru[EiuSystem.iruSelectedCp].alignPhase > 3
				|| InertialReference.iru[EiuSystem.iruSelectedCp].attTimer > 29.0f)
			  || WxRadarBasics.rightOn && (InertialReference.iru[EiuSystem.iruSelectedFo].alignPhase > 3
				|| InertialReference.iru[EiuSystem.iruSelectedFo].attTimer > 29.0f))) {
				WxRadarBasics.attFail = false;
				tilt = tiltRequested;
				autoTiltOn = WxRadarBasics.autoOn;
			} else {
				WxRadarBasics.attFail = true;
				// Without valid attitude the antenna is treated as unstabilized, so aircraft pitch
				// converted to whole degrees is added to the requested tilt. For example, tilt -2
				// with pitch 5.7 degrees gives 3, and auto tilt is switched off.
				tilt = tiltRequested + (int) (Aerodynamics.pitch / (float) DEG2RAD);
				autoTiltOn = false;
			}

			// Terrain is drawn only when it is selected and EgpwsTerr asks for a map scan; this
			// value also decides in scan() whether the next pass may start.
			egpwsOn = egpwsEnabled && EgpwsTerr.mapScanReq;
			boolean terrOn = egpwsOn;
			boolean water = Option.terrWater;

			if (terrOn) {
				// The terrain map centers on the real position when any GPS is available, and
				// otherwise on the IRU that Mawea selects for the terrain function.
				if (Gps.anyGpsAvail) {
					mapCtrLat = Aerodynamics.realLat;
					mapCtrLon = Aerodynamics.realLon;
				} else {
					mapCtrLat = InertialReference.iru[Mawea.egpwsIruIdx].lat;
					mapCtrLon = InertialReference.iru[Mawea.egpwsIruIdx].lon;
				}
				facing = Aerodynamics.trueHeading;
				// Turns the true heading into the polar frame, where longitude rotates the grid,
				// with the opposite sign in the south. Example: facing 0 at longitude 0 in the
				// north gives 3 pi / 2, which is exactly the screen angle (atan2 plus 2 pi) of a
				// pixel straight above the center.
				if (mapCtrLat > 0) {
					polarFacing = (facing - mapCtrLon + HALFPI * 3) % TWOPI;
				} else {
					polarFacing = (facing + mapCtrLon + HALFPI * 3) % TWOPI;
				}
			} else {
				// real aircraft position is base for weather radar
				mapCtrLat = Aerodynamics.realLat;
				mapCtrLon = Aerodynamics.realLon;
			}

			// noTrans is the plain pixel transform, and every later setTransform(noTrans) returns
			// to it.
			Graphics2D gu = (Graphics2D) bi.getGraphics();
			noTrans = gu.getTransform();
			gu.setColor(Color.BLACK);
			gu.fillRect(0, 0, IMG164, IMG164);

			// radar sector between the dark zone under the aircraft and the horizon
			boolean terrainFileLoadingRequired = terrOn;
			int darkZone = 0, horizon = 0;
			if (!terrOn) {
				terrainFileLoadingRequired = mode != MODE_WXR_TEST;
				float acftHei = Aerodynamics.flightDkAlt - Elevation.realElev;
				if (acftHei<0) {
					acftHei = 0;
				}
				float acftHeiMtr = acftHei / MTR2FT;
				double maxRadioRange = Math.sqrt(acftHeiMtr) * 13451.443359375 * ft2px;
				acftHei *= ft2px;
				double tiltConeBottom = autoTiltOn && mode == MODE_MAP
					? 0.33161255787892263 : (-tilt + 4) * DEG2RAD;

				if (tiltConeBottom>0.001) {
					darkZone = (int)(acftHei / Math.tan(tiltConeBottom));
					if (darkZone>maxRadioRange) {
						darkZone = (int)maxRadioRange;
					}
					if (darkZone > IMG82) {
						terrainFileLoadingRequired = false;
					}
				} else {
					terrainFileLoadingRequired = false;
				}

				if (darkZone<digitalZoom*2) {
					darkZone = digitalZoom*2;
				}

				double tiltConeHorizon = autoTiltOn ? (mode == MODE_MAP ? -0.3839724354387525 : .002)
				  : (-tilt - 7) * DEG2RAD;

				if (tiltConeHorizon>0.001) {
					horizon = (int)(acftHei / Math.tan(tiltConeHorizon));
					if (horizon > maxRadioRange) {
						horizon = (int)maxRadioRange;
					}
					if (horizon <= darkZone) { // radar sector collapsed to nothing
						terrainFileLoadingRequired = false;
					}
				} else { // whole terrain within radar reach
					horizon = (int) maxRadioRange;
					if (horizon <= darkZone) { // radar sector collapsed to nothing
						terrainFileLoadingRequired = false;
					}
				}
			}
			terrainFileLoadingRequired = true;

			// Polar window: the map center becomes a file position around center 2700, with 120
			// rows per degree of colatitude. The offsets then center the aircraft on pixel 82;
			// with 7872 bytes and interval 2 they are 164 bytes (82 samples) and 82 rows.
			if (mapCtrLat > 1.2740903539558606) { // north of 73 deg N
				viewMode = VIEW_ARCTIC;
				double ctr = 2700;
				// Degrees away from the pole, scaled to file rows; at the pole this is 0 and the
				// window is centered on the file center.
				double radius = (HALFPI - Math.abs(mapCtrLat)) / DEG2RAD * 120;
				double x = Math.sin(PI - mapCtrLon) * radius;
				double y = Math.cos(PI - mapCtrLon) * radius;

				// The column is doubled because each sample takes two bytes.
				startByteX = (int) (ctr + x) * 2 - bytesInView * interval / 96;
				startByteY = (int) (ctr - y) - bytesInView * interval / 192;
				if (startByteX < 0) {
					startByteX = 0;
				}
			} else if (mapCtrLat < -1.2740903539558606) { // south of 73 deg S
				viewMode = VIEW_ANTARCTIC;
				double ctr = 2700;
				// The southern file uses a smaller radius per degree and a different longitude
				// orientation from the northern one.
				double radius = (HALFPI - Math.abs(mapCtrLat)) / DEG2RAD * 120 * .911;
				double x = Math.sin(mapCtrLon) * radius;
				double y = Math.cos(mapCtrLon) * radius;
				startByteX = (int) (ctr + x) * 2 - bytesInView * interval / 96;
				startByteY = (int) (ctr - y) - bytesInView * interval / 192;
				if (startByteX < 0) {
					startByteX = 0;
				}
			} else {
				viewMode = VIEW_GLOBAL;
				startByteX = (int) ((mapCtrLon + PI) / TWOPI * ALL_X_BYTES_64BIT)
				  - bytesInView * interval / 32;
				// Forces an even start so the window begins on a sample's high byte.
				startByteX = startByteX-startByteX % 2;

				startByteY = (int) ((HALFPI - mapCtrLat) / PI * ALL_ROWS_64BIT)
				  - bytesInView * interval / 192;
				if (startByteX < 0) {
					// Wraps a start west of the first column across the antimeridian to the end of
					// the row.
					startByteX = (int) (startByteX + ALL_X_BYTES_64BIT);
				}
				startByteX = startByteX % (int) ALL_X_BYTES_64BIT;
			}
			if (startByteY < 0) {
				startByteY = 0;
			}

			if (viewMode == VIEW_GLOBAL) {
				// Number of bytes the window runs past the east end of a global row, which
				// drawGlobal then reads from the row's start. Example: start 84000 with 7872 bytes
				// leaves 2400 bytes before the end, so 5472 bytes wrap.
				if (bytesInView>(int)ALL_X_BYTES_64BIT-startByteX) {
					bytesExceed = bytesInView-((int)ALL_X_BYTES_64BIT-startByteX);
				} else {
					bytesExceed = 0;
				}
			} else	{
				// Polar rows do not wrap; the read is shortened at the right edge instead.
				trueBytesInView = bytesInView;
				if (trueBytesInView > ALL_POLAR_BYTES-startByteX) {
					trueBytesInView = ALL_POLAR_BYTES-startByteX;
				}
			}

			if (viewMode == VIEW_GLOBAL) {
				// Only the global view uses the projection, so only here does it need the new
				// center.
				projection.setConstants(0, 0, mapCtrLat, mapCtrLon);
			}

			// Start radar image drawings

			if (range==7) {
				// Range 7 draws at half scale into the central 82-pixel square, so the same data
				// covers twice the distance.
				gu.clipRect(IMG41, IMG41, IMG82, IMG82);
				gu.scale(0.5, 0.5);
				gu.translate(IMG82, IMG82);
			}
			if (viewMode == VIEW_GLOBAL) {
				// Zooms about pixel 82: shifting by -82 times (zoom - 1) and then scaling keeps
				// the center fixed. With zoom 4, pixel 82 maps to 82 * 4 - 246 = 82. The global
				// view then moves the origin to the center because projected coordinates are
				// relative to the aircraft.
				gu.translate(-MAP_PIX_CTR * (digitalZoom - 1),
				  -MAP_PIX_CTR * (digitalZoom - 1));
				gu.scale(digitalZoom, digitalZoom);
				gu.translate(82.0, 82.0);
			} else {
				gu.translate(-MAP_PIX_CTR * (digitalZoom - 1),
				  -MAP_PIX_CTR * (digitalZoom - 1));
				gu.scale(digitalZoom, digitalZoom);
			}

			if (terrainFileLoadingRequired) {
				drawLand(gu);
			}
			gu.setTransform(noTrans);

			// heading offset of the polar projections
			if (viewMode == VIEW_ARCTIC) {
				hdgAdd = -mapCtrLon;
			} else if (viewMode == VIEW_ANTARCTIC) {
				hdgAdd = mapCtrLon;
			} else {
				hdgAdd = 0;
			}
			
			// Rotation of the picture is the heading plus the polar longitude offset.
			radRot = Aerodynamics.longiHdg + hdgAdd;

			// lag of half the heading change, limited to 15 degrees
 			double hl = Calc.getRadDiff( radRot, radRotEx) * .5;
 			radRotEx = radRot;
			if (hl>HDGLAG) {
				hl = HDGLAG;
			} else if (hl<-HDGLAG) {
				hl = -HDGLAG;
			}
			// Example: a 40 degree turn since the last pass gives half of that, 20 degrees, which
			// is clipped to 15. Only terrain mode applies the lag to the rotation; the combined
			// value is stored in hdgLag.
			hdgLag = hdgAdd + hl;
			if (egpwsOn) {
				radRot += hl;
			}

			// At digital zoom 4 and 8, ground returns would otherwise show as large single-color
			// blocks, so every second pixel of a weather color has a 5 percent chance of a
			// zoom/2-sized square in a neighboring color.
			if (terrainFileLoadingRequired && !terrOn && digitalZoom>2) {
				int wid = digitalZoom/2, pick = 0;
				for (int x=0; x<164; x+=2) {
					for (int y=0; y<164; y+=2) {
						pick = bi.getRGB(x,y);
						// Math.random rather than the seeded generators, so this speckle changes
						// from pass to pass.
						if (pick==(ALPHA1|WXRCOL_BKGR_GREEN)) {
							if (Math.random()<.05) {gu.setColor(WXRCOL_YELLOW);	gu.fillRect(x,y,wid,wid);}
						} else if (pick==(ALPHA1|WXRCOL_BKGR_YELLOW)) {
							if (Math.random()<.05) {gu.setColor(WXRCOL_GREEN);	gu.fillRect(x,y,wid,wid);}
						} else if (pick==(ALPHA1|WXRCOL_BKGR_RED)) {
							if (Math.random()<.05) {gu.setColor(WXRCOL_YELLOW);	gu.fillRect(x,y,wid,wid);}
						}
					}
				}
			}

			// Weather layer, drawn in the same centered and zoomed frame as the land.
			if (!terrOn && mode != MODE_WXR_TEST) {
				if (range == 7) {
					gu.clipRect(IMG41, IMG41, IMG82, IMG82);
					gu.scale(0.5, 0.5);
					gu.translate(IMG82, IMG82);
				}

				gu.translate(
					-MAP_PIX_CTR * (digitalZoom - 1),
					-MAP_PIX_CTR * (digitalZoom - 1));

				gu.scale(digitalZoom, digitalZoom);
				gu.translate(82.0, 82.0);

				AffineTransform mapTrans = new AffineTransform();
				// Saved frame that the shadow arcs below reuse after the weather drawing has reset
				// the transform.
				mapTrans = gu.getTransform();
				int[] pac = new int[11];      // shadow angles of the core layers
				boolean overBank = false;

				// Beyond these bank and pitch limits in radians, or with the nose door open, the
				// weather layer is replaced by black, and overBank also suppresses the later
				// overlays.
				if (Math.abs(Aerodynamics.bank) > 0.9599310885968813
				  || Math.abs(Aerodynamics.pitch) > 0.6108652381980153
				  || Doors.noseDoor > 0)
				{
					overBank = true;
					gu.setColor(Color.BLACK);
					gu.fillRect(-IMG82, -IMG82, IMG164, IMG164);
				} else {
					// Layers are drawn in passes: green (0) for every zone, then yellow (1), then
					// cores (2), then shadows (99). Each higher level paints over the lower ones
					// across all zones, not only within its own zone.
					drawZoneWxrNew(gu, Weather.rdr1, -1, 0);
					drawZoneWxrNew(gu, Weather.rdr2, -1, 0);
					drawZoneWxrNew(gu, Weather.rdr3, -1, 0);
					drawZoneWxrNew(gu, Weather.rdr4, -1, 0);
					drawZoneWxrNew(gu, Weather.rdr5, -1, 0);
					drawZoneWxrNew(gu, Weather.rdr6, -1, 0);
					drawZoneWxrNew(gu, Weather.rdr7, -1, 0);
					for (int sa = 0; sa < WeatherSigmet.wxrAmo; sa++) {
						drawZoneWxrNew(gu, WeatherSigmet.sigWxr[sa], -1, 0);
					}
					// SIGMET zones get the same green, yellow and core passes but no shadow pass,
					// and their shadow angles are not kept in pac.
					drawZoneWxrNew(gu, Weather.rdr1, -1, 1);
					drawZoneWxrNew(gu, Weather.rdr2, -1, 1);
					drawZoneWxrNew(gu, Weather.rdr3, -1, 1);
					drawZoneWxrNew(gu, Weather.rdr4, -1, 1);
					drawZoneWxrNew(gu, Weather.rdr5, -1, 1);
					drawZoneWxrNew(gu, Weather.rdr6, -1, 1);
					drawZoneWxrNew(gu, Weather.rdr7, -1, 1);
					for (int sa = 0; sa < WeatherSigmet.wxrAmo; sa++) {
						drawZoneWxrNew(gu, WeatherSigmet.sigWxr[sa], -1, 1);
					}
					// Only the core pass returns usable shadow angles, so only its results are
					// kept for the yellow arcs.
					pac[0] = drawZoneWxrNew(gu, Weather.rdr1, -1, 2);
					pac[1] = drawZoneWxrNew(gu, Weather.rdr2, -1, 2);
					pac[2] = drawZoneWxrNew(gu, Weather.rdr3, -1, 2);
					pac[3] = drawZoneWxrNew(gu, Weather.rdr4, -1, 2);
					pac[4] = drawZoneWxrNew(gu, Weather.rdr5, -1, 2);
					pac[5] = drawZoneWxrNew(gu, Weather.rdr6, -1, 2);
					pac[6] = drawZoneWxrNew(gu, Weather.rdr7, -1, 2);
					for (int sa = 0; sa < WeatherSigmet.wxrAmo; sa++) {
						drawZoneWxrNew(gu, WeatherSigmet.sigWxr[sa], -1, 2);
					}
					// Shadow pass last, so the black wedges cut through everything drawn before
					// them.
					drawZoneWxrNew(gu, Weather.rdr1, -1, 99);
					drawZoneWxrNew(gu, Weather.rdr2, -1, 99);
					drawZoneWxrNew(gu, Weather.rdr3, -1, 99);
					drawZoneWxrNew(gu, Weather.rdr4, -1, 99);
					drawZoneWxrNew(gu, Weather.rdr5, -1, 99);
					drawZoneWxrNew(gu, Weather.rdr6, -1, 99);
					drawZoneWxrNew(gu, Weather.rdr7, -1, 99);

					if (Weather.basicCloudCover > 0) {
						drawZoneWxrNew(gu, Weather.rdrBasic, 0, 0);
						drawZoneWxrNew(gu, Weather.rdrBasic, 1, 0);
						drawZoneWxrNew(gu, Weather.rdrBasic, 2, 0);
						drawZoneWxrNew(gu, Weather.rdrBasic, 3, 0);
						drawZoneWxrNew(gu, Weather.rdrBasic, 0, 1);
						drawZoneWxrNew(gu, Weather.rdrBasic, 1, 1);
						drawZoneWxrNew(gu, Weather.rdrBasic, 2, 1);
						drawZoneWxrNew(gu, Weather.rdrBasic, 3, 1);
						pac[7] = drawZoneWxrNew(gu, Weather.rdrBasic, 0, 2);
						pac[8] = drawZoneWxrNew(gu, Weather.rdrBasic, 1, 2);
						pac[9] = drawZoneWxrNew(gu, Weather.rdrBasic, 2, 2);
						pac[10] = drawZoneWxrNew(gu, Weather.rdrBasic, 3, 2);
						drawZoneWxrNew(gu, Weather.rdrBasic, 0, 99);
						drawZoneWxrNew(gu, Weather.rdrBasic, 1, 99);
						drawZoneWxrNew(gu, Weather.rdrBasic, 2, 99);
						drawZoneWxrNew(gu, Weather.rdrBasic, 3, 99);
					} else {
						// -1 marks no shadow, and the arc loop skips such entries.
						pac[7]=-1;
						pac[8]=-1;
						pac[9]=-1;
						pac[10]=-1;
					}
				}
				gu.setTransform(noTrans);

				if (range<5) {
					// blank the center around the aircraft
					gu.setColor(Color.BLACK);
					// Radius of the blanked spot: 16 px at range 0, halving with each range step
					// down to 1 px at range 4.
					int oo = 16>>range;
					gu.fillOval(IMG82-oo, IMG82-oo, oo*2, oo*2);
				}

				if (!overBank) {
					// mark the shadow sectors of the cores
					if ((gainIdx == 6 || WxRadarBasics.autoOn)
					  && mode != MODE_MAP
					  && (side == CP && Core.efisControlPanelL.all.ctr == 0
					    || side == FO && Core.efisControlPanelR.all.ctr == 0)) {

						// Yellow arcs marking a core's shadow are drawn only at gain index 6 or
						// with auto on, outside map mode, and when that side's center control
						// reads 0.
						gu.setTransform(mapTrans);
						// The stroke width is divided by the zoom, and the scale below cancels the
						// zoom, so each arc lies on the 82-pixel rim.
						gu.setStroke(new BasicStroke(10f / digitalZoom, BasicStroke.CAP_BUTT,
						  BasicStroke.JOIN_BEVEL));
						gu.scale((1d/digitalZoom), (1d/digitalZoom)); // undo the digital zoom

						mapTrans = gu.getTransform();
						gu.setColor(WXRCOL_YELLOW);
						for (int i=0; i<pac.length; i++) {
							if (pac[i]>-1)
							{
								gu.setTransform(mapTrans);
									gu.rotate( (pac[i]+12) * DEG2RAD);
									gu.drawArc(-IMG82, -IMG82, IMG82*2, IMG82*2, 0, 20);
							}
						}
						gu.setTransform(noTrans);
					}

					// Seeding with the simulation seconds keeps the noise pattern the same within
					// a second and changes it between seconds.
					raNoi.setSeed(EarthTime.simSeconds);
					gu.rotate(radRot,82,82);

					// interference pattern from a fixed location at certain times
					if (EarthTime.simDayOfMonth == 28 - EarthTime.simHours) {
						double jamDist = Calc.orthodromicDistNm(0.6283185307179586, -2.007128639793479,
						  Aerodynamics.realLat, Aerodynamics.realLon);
						// The pattern appears only within 621 NM of the fixed point, above the
						// height limit, above 50 height units per NM of distance, and when the
						// course to the point lies within the given span of the true heading.
						if (jamDist<621							// range
						  && Aerodynamics.height>1234							// alt
						  && Aerodynamics.height > jamDist*50				// slope
						  && Calc.isWithinRad(Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon,
							0.6283185307179586, -2.007128639793479), 
							Aerodynamics.trueHeading, 60)) {					// azimuth
							// Five pie spokes of radius 164 around the center, each starting 30 to
							// 150 degrees from 3 o'clock and 0.5 to 3.5 degrees wide. A spoke
							// wider than 3 degrees is yellow and gets a thin red wedge inside it;
							// narrower ones are yellow or green by coin toss.
							for (int i=0; i<5; i++) {
								float ang = raNoi.nextFloat()*120+30;
								float thck = 0.5f+raNoi.nextFloat()*3;
								if (thck>3 || raNoi.nextFloat()<.5f) {
								gu.setColor(WXRCOL_YELLOW);} else {
								gu.setColor(WXRCOL_GREEN);}
								gu.fill(new java.awt.geom.Arc2D.Float(-82,-82,328,328, ang,thck,java.awt.geom.Arc2D.PIE));
								if (thck>3) {
									gu.setColor(WXRCOL_RED);
									gu.fill(new java.awt.geom.Arc2D.Float(-82,-82,328,328, ang+1,0.5f+raNoi.nextFloat()*0.5f,java.awt.geom.Arc2D.PIE));
								}
							}
						}
					}

					// Predictive wind shear
					if (Pws.wsDistance<3.1f && Aerodynamics.height < 1200) {
						// Adds 90 to the bearing so that bearing 0 falls at 12 o'clock in Arc2D
						// angles.
						float h = 90+Pws.wsBrg;
						float dst = Pws.wsDistance;
						// The distance is floored at 1.5 NM, and the half-width wid is 60 /
						// distance degrees, floored at 6. For example, 2 NM gives 30 degrees and
						// 1.5 NM gives 40.
						if (dst<1.5f) {
							dst=1.5f;
						}
						float div = dst*nm2px,
						  rr = div, uu = rr*2,
						  wid = 60/dst;
						if (wid<6) {
							wid=6;
						}
						// stroWs is 2 NM in pixels. stroBa is a stroke centered on the 82-pixel
						// rim, wide enough to reach inward to just past the warning radius.
						// Example at 4 px per NM and 2 NM: rr 8, uu 16, stroWs 8, so stroBa is 164
						// - 16 - 8 = 140.
						float stroWs = 2*nm2px,
						  stroBa = IMG164-uu-stroWs;
						if (stroBa<1) {
							stroBa=1;
						}

						// Moves the origin to the center so the arcs can use bounds centered on 0.
						gu.translate(IMG82, IMG82);

						gu.setStroke(new java.awt.BasicStroke(stroBa, 0, java.awt.BasicStroke.JOIN_BEVEL));

						// ring
						gu.setColor(Color.BLACK);
						gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h+1.5f-wid,3, 0));
						gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h-1.5f+wid, 3, 0));
						gu.setColor(WXRCOL_YELLOW);
						gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h-wid, 3, 0));
						gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h+wid, 3, 0));

						// clear inside
						if (range<4) {
							// Below range 4, the sector just inside the warning radius is cleared,
							// and red arcs are drawn from 1 NM inside it outward in 4-pixel steps,
							// stroWs / 4 of them. At 4 px per NM that is 2 extra arcs.
							gu.setColor(Color.BLACK);
							gu.setStroke(new java.awt.BasicStroke(stroWs, 0, java.awt.BasicStroke.JOIN_BEVEL));
							gu.draw(new java.awt.geom.Arc2D.Float(-rr, -rr,uu,uu, h-wid,wid*2+2, 0));

							// red arcs
							gu.setStroke(new java.awt.BasicStroke(2, 0, java.awt.BasicStroke.JOIN_BEVEL));
							gu.setColor(WXRCOL_RED);
							rr -= nm2px;
							uu = rr*2;
							gu.draw(new java.awt.geom.Arc2D.Float(-rr, -rr,uu,uu, h-wid,wid*2+2, 0));

							// Truncates toward zero, so below 2 px per NM there are no extra arcs.
							int redAmo = (int)(stroWs / 4);
							for (int t=0; t<redAmo; t++) {
								rr +=4;
								uu = rr*2;
								gu.draw(new java.awt.geom.Arc2D.Float(-rr, -rr,uu,uu, h-wid,wid*2+2, 0));
							}
						}
					}
				}

				gu.setTransform(noTrans);

			} // End Radar Back Image drawings

			gu.rotate(radRot,82,82);

			// blank the half behind the aircraft
			gu.setColor(Color.BLACK);
			// Blanks the half of the picture behind the aircraft in the rotated frame, then turns
			// back.
			gu.fillRect(0, 82, 164, 82);
			gu.rotate(-radRot,82,82);
			gu.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// TEST PATTERN
			if (mode == MODE_WXR_TEST && !terrOn) {
				// The test pattern is drawn over a cleared image (see setMode), with fixed
				// geometry independent of range and zoom.
				gu.setColor(WXRCOL_RED);
				gu.fillRect(0,0,164,164);
				gu.setColor(WXRCOL_YELLOW);
				gu.fill(new java.awt.geom.Arc2D.Float(IMG41,IMG41,IMG82,IMG82, 0,360, java.awt.geom.Arc2D.PIE));

				gu.setColor(WXRCOL_MAGENTA);
				gu.fill(new Arc2D.Float(0, 0, IMG164, IMG164, 165, 20, Arc2D.PIE));
				gu.fill(new Arc2D.Float(0, 0, IMG164, IMG164, 355, 20, Arc2D.PIE));

				gu.setColor(WXRCOL_YELLOW);
				gu.fill(new Arc2D.Float(56, 56, 52, 52, 0, 360, Arc2D.PIE));

				gu.setColor(WXRCOL_GREEN);
				gu.fill(new Arc2D.Float(59, 59, 46, 46, 0, 360, Arc2D.PIE));

				gu.setColor(Color.BLACK);
				gu.fill(new Arc2D.Float(68, 68, 28, 28, 0, 360, Arc2D.PIE));

				// wind shear symbol
				float h = 89f;
				float div = (40f*1.08f);
				float rr =div, uu = rr*2, wid = 14f;

				gu.translate(82, 82);

				gu.setColor(Color.BLACK);
				gu.setStroke(new java.awt.BasicStroke(14, 0, java.awt.BasicStroke.JOIN_BEVEL));
				gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h-wid,wid*2+2, 0));


				gu.setStroke(new java.awt.BasicStroke(IMG164-uu-8, 0, java.awt.BasicStroke.JOIN_BEVEL));
				gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h+1.5f-wid,3, 0));
				gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h-3+wid, 3, 0));
				gu.setColor(WXRCOL_YELLOW);
				gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h-wid, 3, 0));
				gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h+wid-1, 3, 0));

				gu.setStroke(new java.awt.BasicStroke(10, 0, java.awt.BasicStroke.JOIN_BEVEL));
				gu.draw(new java.awt.geom.Arc2D.Float(-IMG82, -IMG82,IMG82*2,IMG82*2, h-wid, wid*2+2, 0));
				gu.setColor(Color.BLACK);
				gu.setStroke(new java.awt.BasicStroke(19, 0, java.awt.BasicStroke.JOIN_BEVEL));
				gu.draw(new java.awt.geom.Arc2D.Float(-rr, -rr,uu,uu, h-wid, wid*2+2, 0));

				gu.setStroke(new java.awt.BasicStroke(2, 0, java.awt.BasicStroke.JOIN_BEVEL));
				gu.setColor(WXRCOL_RED);
				rr -= 10;
				uu = rr*2;
				gu.draw(new java.awt.geom.Arc2D.Float(-rr, -rr,uu,uu, h-wid-1,wid*2+4, 0));
				for (int t=0; t<5; t++) {
					rr +=4;
					uu = rr*2;
					gu.draw(new java.awt.geom.Arc2D.Float(-rr, -rr,uu,uu, h-wid-1,wid*2+4, 0));
				}
				gu.setTransform(noTrans);
			}

			if (terrOn) {
				int pick = 0;
				// Speckles the terrain image: each pixel of a background color has an even chance
				// of turning into its matching dots color. Cyan water is included only when the
				// water option is on.
				if (water) {
					for (int x=0; x<164; x++) {
						for (int y=0; y<164; y++) {
							pick = bi.getRGB(x,y);
							if (pick==(ALPHA1|EGPWS_BKGR_LO_GREEN)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_LO_GREEN);
								}
							} else if (pick==(ALPHA1|EGPWS_BKGR_LO_YELLOW)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_LO_YELLOW);
								}
							} else if (pick==(ALPHA1|EGPWS_BKGR_HI_GREEN)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_HI_GREEN);
								}
							} else if (pick==(ALPHA1|EGPWS_BKGR_HI_YELLOW)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_HI_YELLOW);
								}
							} else if (pick==(ALPHA1|EGPWS_BKGR_HI_RED)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_HI_RED);
								}
							} else if (pick==(ALPHA1|EGPWS_BKGR_CYAN)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_CYAN);
								}
							}
						}
					}
				} else {
					// Same speckle without the water color, so water pixels keep their flat color.
					for (int x=0; x<164; x++) {
						for (int y=0; y<164; y++) {
							pick = bi.getRGB(x,y);
							if (pick==(ALPHA1|EGPWS_BKGR_LO_GREEN)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_LO_GREEN);
								}
							} else if (pick==(ALPHA1|EGPWS_BKGR_LO_YELLOW)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_LO_YELLOW);
								}
							} else if (pick==(ALPHA1|EGPWS_BKGR_HI_GREEN)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_HI_GREEN);
								}
							} else if (pick==(ALPHA1|EGPWS_BKGR_HI_YELLOW)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_HI_YELLOW);
								}
							} else if (pick==(ALPHA1|EGPWS_BKGR_HI_RED)) {
								if (Math.random()<.5) {
									bi.setRGB(x,y,ALPHA1|EGPWS_DOTS_HI_RED);
								}
							}
						}
					}
				}
			}
			gu.setColor(Color.BLACK);

			// Fills everything outside the display circle with black by subtracting an ellipse
			// from a rectangle 10 px larger than the image on each side.
			Area area = new Area(new Rectangle(-10, -10, IMG164+20, IMG164+20));
			if (range==7) {
				area.subtract(new Area(new Ellipse2D.Float(IMG41, IMG41, IMG82, IMG82)));
			} else {
				// For ranges other than 7 the circle spans 1 to 163, a radius of 81 around the
				// center.
				area.subtract(new Area(new Ellipse2D.Float(IMG41-40, IMG41-40, IMG82+80, IMG82+80)));
			}

			gu.fill(area);

			gu.dispose();
			tracking = 0.0;
			// The next side starts only after this picture is finished, and passing null ends the
			// chain there.
			if (nextScan != null) {
				nextScan.scan(null);
			}
			threadRunning = false;
		}
	}

	void scan(WxRadarScan ns) {
		nextScan = ns;
		// egpwsOn here holds the value from the last pass; while a pass runs, the request is
		// dropped but nextScan is still updated.
		if (!threadRunning && (egpwsOn || WxRadarBasics.isPowered)) {
			Thread t1 = new Thread(new ScanThread());
			t1.setPriority(Thread.MIN_PRIORITY);
			t1.start();
		}
	}

	// ******* LAND SCAN *****************************************************

	void drawLand(Graphics2D g) {
		// determine color model for background water (terrain mode)
		aircraftMeters = (int) (Aerodynamics.altitudeReal / MTR2FT);
		// In terrain mode the color model follows the peaks option on each pass, and the extreme
		// trackers restart: tmpHighest at 121, so only higher terrain counts, and tmpLowest at
		// 9999, so the first sample replaces it.
		if (egpwsOn) {
			if (Option.terrPeaks) {
				if (colorModel != colorPeakMode) {
					blankIt();
					colorModel = colorPeakMode;
				}
				tmpHighest = 121;
				tmpLowest = 9999;
				// Water is drawn in cyan only when peaks are shown, the water option is on and no
				// alert is active, using the state from the previous pass.
				waterColor = anyPeak && Option.terrWater && !anyTerrAlert ? EGPWS_CYAN_LO : Color.BLACK;
			} else {
				if (colorModel != colorEgpws) {
					blankIt();
					colorModel = colorEgpws;
				}
				waterColor = Color.BLACK;
			}
			// Terrain passes use the full range as the search radius for peaks and alerts.
			orthoRangeCtrExp = orthoRange;
			polarRangeCtrExp = polarRange;
		}

		if (viewMode != VIEW_GLOBAL) {
			drawPolar(g);
		} else {
			drawGlobal(g);
		}

		// detect highest peak color area and number to display
		if (egpwsOn && Option.terrPeaks) {
			// Hands this pass's extremes to EgpwsTerr and reads back the thresholds and alert
			// state that colorPeakMode uses in the next pass.
			EgpwsTerr.setTerrPeaks(side, tmpHighest, tmpLowest);
			peakMinus5pc = EgpwsTerr.getPeakMinus5pc(side);
			peakMinus35pc = EgpwsTerr.getPeakMinus35pc(side);
			peakMinus50pc = EgpwsTerr.getPeakMinus50pc(side);
			anyTerrAlert = EgpwsTerr.terrainAlert(side);
			anyPeak = EgpwsTerr.getAnyPeakDisplayed(side);
		}
	}

	// terrain point hit by the tilted antenna beam and within radio reach
	boolean inPolarRange(double x, double y, int terrAltMtr, double acftAltMtr
	  , double acftAltMtrSqr, double tlRad) {
		// Converts the pixel offset to a distance, and the height difference into the same unit,
		// so that tan(angle) times the difference can be compared with it directly.
		double d = Math.sqrt(x * x + y * y) / 6875.493541569878;
		// Positive when the aircraft is above the terrain; the branches below pick the beam edges
		// for each case.
		double diff = (acftAltMtr - terrAltMtr) * 1.5706706498769776e-07;

		// With the aircraft above, terrain beyond the far beam edge is rejected when the tilt is
		// below the negative limit, any tilt at or above the upper limit rejects the point, and
		// terrain inside the near edge is rejected.
		if (diff>=0) {
			// acft above terrain
			if (tlRad<-0.0890117918517108 && d>Math.tan(1.6580627893946132+tlRad) *diff) {
				return false;
			}
			if (!(tlRad<0.08552113334772216)) {
				return false;
			}
			if (d<Math.tan(1.4835298641951802+tlRad) *diff) {
				return false;
			}
		} else { // diff<0 =>  acft below terr
			// With the aircraft below, upward tilt rejects terrain beyond the edge, a strong
			// downward tilt rejects every point, and tilts between the limits keep every point.
			if (tlRad>0.0890117918517108) {
				if (d>Math.tan(1.6580627893946132-tlRad) *-diff) {
					return false;
				}
			} else if (tlRad<-0.0890117918517108) {
				return false;
			}
		}
		// Radio reach grows with the sum of the square roots of both heights; ground below sea
		// level counts as zero.
		double terrAltSqrt = terrAltMtr<0 ? 0 : Math.sqrt(terrAltMtr);
		if (d>(terrAltSqrt+acftAltMtrSqr)*0.0006439749514743129) { // out of radio reach
			return false;
		}
		return true;
	}

	// variant without tilt, used with auto tilt in map mode
	boolean inPolarRange(double x, double y, int terrAltMtr, double acftAltMtr,
	  double acftAltMtrSqr) {
		// Distance and radio reach are computed the same way, with no tilt-dependent edges.
		double d = Math.sqrt(x * x + y * y) / 6875.493541569878;
		double diff = (acftAltMtr - terrAltMtr) * 1.5706706498769776e-07;

		if (diff>0) {
			if (d<Math.tan(-0.2617993877991494) *diff) {
				return false;
			}
		}
		double terrAltSqrt = terrAltMtr<0 ? 0 : Math.sqrt(terrAltMtr);
		if (d>(terrAltSqrt+acftAltMtrSqr)*0.0006439749514743129) { // out of radio reach
			return false;
		}
		return true;
	}

	void drawPolar(Graphics2D g) {
		// The file path is relative to the working directory; if it is missing, the empty catch
		// below leaves the land layer blank.
		RandomAccessFile file=null;

		try {
			file = new RandomAccessFile("Terrain"+(viewMode == VIEW_ARCTIC ?
			  "/awArctic.terrain" :
			  "/awAntarctic.terrain"), "r");

			// yInterval is rows skipped per pixel row. restSkipper jumps from the end of the
			// window to the same column yInterval rows further down. Example: start 2000, 7872
			// bytes, interval 4 gives 10800 - 9872 + 10800 = 11728.
			int len=0, x=0, yInterval = interval / 2,
			  restSkipper = ALL_POLAR_BYTES - (startByteX + trueBytesInView) + ALL_POLAR_BYTES * (yInterval - 1);

			try {
				// reposition at first row
				file.skipBytes(startByteY * ALL_POLAR_BYTES);
				int k, y;

				if (!egpwsOn) { // WEATHER

					// Auto mode with the clutter button or in map mode fixes the land thresholds
					// at gain index 6.
					usedGainIdx = WxRadarBasics.autoOn && (grCluttPressed || mode == MODE_MAP)
						? 6
						: gainIdx;

					// Auto tilt works with a fixed 3 degrees.
					float tl = autoTiltOn ? 3 : tilt;
					double tl1000f =  tl*DEG2RAD;

					double acftAltMtr = Aerodynamics.flightDkAlt/MTR2FT, acftAltMtrSqr;
					if (acftAltMtr<0) {
						acftAltMtr = 0;
					}
					acftAltMtrSqr = Math.sqrt(acftAltMtr);

					if (autoTiltOn && mode == MODE_MAP) {
						for (y=0; y<IMG164; y++) {
							file.skipBytes(startByteX);
							// One less than the bytes read, so arr[k + 1] stays in range; at end
							// of file read returns -1, len becomes -2 and the loop does nothing.
							len = file.read(arr, 0, trueBytesInView) - 1;
							k=0;
							x=0;
							for (k=0; k<len; k+=2) {
								// At interval 2 every sample is used, and at interval 4 every
								// second one; x advances only on used samples, giving one pixel
								// per used sample.
								if (k % interval == 0) {
									lastElev = elev;
									// Big-endian signed 16-bit: the high byte keeps its sign and
									// the low byte is masked. Bytes 0x01 0x2C give 300, and 0xD8
									// 0xF1 give -9999.
									elev = (arr[k]<<8) | (arr[k+1] & 0xFF);
									// The pixel offset from the center times yInterval gives the
									// offset in samples, which keeps both axes on the same scale.
									if (elev != -9999 && inPolarRange( (x-82)*yInterval, (y-82)*yInterval, elev, acftAltMtr,acftAltMtrSqr )) {
										colorModel.shade(g);
										g.drawLine(x, y, x, y);
									}
									x++;
								}
							}
							// reposition to next array of x values on screen
							file.skipBytes(restSkipper);
						}
					} else {
						for (y=0; y<IMG164; y++) {
							file.skipBytes(startByteX);
							len = file.read(arr, 0, trueBytesInView) - 1;
							k=0;
							x=0;
							for (k=0; k<len; k+=2) {
								if (k % interval == 0) {
									lastElev = elev;
									elev = (arr[k]<<8) | (arr[k+1] & 0xFF);
									if (elev != -9999 && inPolarRange( (x-82)*yInterval, (y-82)*yInterval, elev, acftAltMtr,acftAltMtrSqr, tl1000f )) {
										colorModel.shade(g);
										g.drawLine(x, y, x, y);
									}
									x++;
								}
							}
							// reposition to next array of x values on screen
							file.skipBytes(restSkipper);
						}
					}

				} else { // TERRAIN

					// The alert radius is divided by the interval to convert it to pixels.
					double dx, dy, dist, crs, faceDiff,
					egpwsTerrAlertRadius = EgpwsTerr.polarAlertRadius/interval;
					// Terrain no higher than 94 ft above the active runway elevation, converted to
					// metres, is drawn black.
					int rwyElevLimitMtr = (int) ((EgpwsTerr.actRwyElev + 94) / MTR2FT);

					for (y=0; y<IMG164; y++) {
						file.skipBytes(startByteX);
						len = file.read(arr, 0, trueBytesInView) - 1;
						k=0;
						x=0;
						for (k=0; k<len; k+=2) {
							if (k % interval == 0) {
								elev = (arr[k]<<8) | (arr[k+1] & 0xFF);
								if (elev != -9999) {
									// Terrain within range and less than 90 degrees from
									// polarFacing updates the peak extremes.
									if (elev > rwyElevLimitMtr ) {
										dx = x-82;
										dy = y-82;
										dist = Math.sqrt(dx*dx + dy*dy);
										// Ahead of the aircraft and inside the alert radius within
										// 30 degrees of the heading, the alert color model
										// replaces the normal one while an alert is shown.
										if (dist < polarRangeCtrExp) {
											crs = (Math.atan2(dy, dx) + TWOPI) % TWOPI;
											faceDiff = Math.abs(Calc.getRadDiffFloat((float)polarFacing, (float)crs));
											if (faceDiff < HALFPI) {
												if (tmpHighest<elev) {
													tmpHighest=elev;
												}
												if (tmpLowest>elev) {
													tmpLowest=elev;
												}
												if (dist < egpwsTerrAlertRadius &&
												  faceDiff < PI/6 && EgpwsTerr.dispAlert > 0) {
													if (EgpwsTerr.dispAlert == 1) {
														colorEgpwsAlert1.shade(g);
													} else {
														colorEgpwsAlert2.shade(g);
													}
												} else {
													colorModel.shade(g);
												}
											} else {
												colorModel.shade(g);
											}
										} else {
											colorModel.shade(g);
										}
									} else {
										g.setColor(Color.BLACK);
									}
								} else {
									g.setColor(waterColor);
								}
								// Unlike the weather pass, the terrain pass paints every sample,
								// including black and water, so nothing from the previous image
								// remains.
								g.drawLine(x, y, x, y);
								x++;
							}
						}
						// reposition to next array of x values on screen
						file.skipBytes(restSkipper);
					}
				}
				// Inside the inner try, so after a read error the file stays open.
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
		}
	}

	void drawGlobal(Graphics2D g) {
		// Any failure, including a missing file, is printed and the land layer stays as drawn so
		// far.
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile("Terrain/awGlobal.terrain", "r");

			int len=0, y=0, yInterval = interval / 2;
			// Unwrapped rows skip from the end of the window to the next used row, as in
			// drawPolar. Wrapped rows already end at the end of the file row, so only whole rows
			// are skipped.
			int restSkipper = bytesExceed > 0 ?
			  ((int) ALL_X_BYTES_64BIT * (yInterval - 1)) :
			  ((int) ALL_X_BYTES_64BIT - (startByteX + bytesInView) + (int)
				ALL_X_BYTES_64BIT * (yInterval - 1));
			// Bytes from startByteX to the end of the row, and the distance from the end of the
			// wrapped part to startByteX.
			int bytesFirstFrag = bytesInView-bytesExceed;
			int skipBack = startByteX-bytesExceed;

			try {
				// reposition at first row
				file.skipBytes(startByteY * (int) ALL_X_BYTES_64BIT);
				int k;

				if (!egpwsOn) { // WEATHER
					usedGainIdx = WxRadarBasics.autoOn && (grCluttPressed || mode == MODE_MAP)
						? 6
						: gainIdx;

					float tl = autoTiltOn ? 3 : tilt;
					double tl1000f =  tl*DEG2RAD;

					double acftAltMtr = Aerodynamics.flightDkAlt/MTR2FT, acftAltMtrSqr;
					if (acftAltMtr<0) {
						acftAltMtr = 0;
					}
					acftAltMtrSqr = Math.sqrt(acftAltMtr);

					if (autoTiltOn &&  mode == MODE_MAP) {
						for (y=0; y<IMG164; y++) {
							if (bytesExceed > 0) {
								// Wrapped row: the first bytesExceed bytes of the row go to the
								// back of arr, then the east part from startByteX goes to the
								// front. The buffer thus runs west to east, and the pointer ends
								// at the start of the next row. Example: start 84000 and 5472
								// wrapped bytes; 5472 are read into offset 2400, 78528 are
								// skipped, and 2400 are read into offset 0.
								len = file.read(arr, bytesFirstFrag, bytesExceed);
								file.skipBytes(skipBack);
								len = file.read(arr, 0, bytesFirstFrag) - 1 + len;
							} else {
								file.skipBytes(startByteX);
								// -1 as in drawPolar; in the wrapped case it is applied to the
								// second read only.
								len = file.read(arr, 0, bytesInView) - 1;
							}
							k=0;
							for (k=0; k<len; k+=2) {
								if (k % interval == 0) {
									lastElev = elev;
									elev = (arr[k]<<8) | (arr[k+1] & 0xFF);

									// Row to latitude, from +pi/2 at row 0 to 0 at row 10800. Byte
									// column to longitude from -pi; in the wrapped part the column
									// passes 86400, which only adds a full turn. The projection
									// call decides beam visibility and sets easting and northing.
									if (elev != -9999 &&
									  projection.calc(
										HALFPI - (startByteY+ y*yInterval) / ALL_ROWS_64BIT *
										Math.PI,
										((startByteX+k) / ALL_X_BYTES_64BIT * TWOPI-Math.PI), elev,
										acftAltMtr, acftAltMtrSqr )) {
										colorModel.shade(g);
										// drawRect with size 1 covers a 2 by 2 pixel block, which
										// closes gaps between neighboring projected samples.
										g.drawRect((int)(projection.easting*conicZoom),
										  (int)(projection.northing*conicZoom), 1,1);
									}
								}
							}
							// reposition to next array of x values on screen
							file.skipBytes(restSkipper);
						}
					} else {
						for (y=0; y<IMG164; y++) {
							if (bytesExceed > 0) {
								len = file.read(arr, bytesFirstFrag, bytesExceed);
								file.skipBytes(skipBack);
								len = file.read(arr, 0, bytesFirstFrag) - 1 + len;
							} else {
								file.skipBytes(startByteX);
								len = file.read(arr, 0, bytesInView) - 1;
							}
							k=0;
							for (k=0; k<len; k+=2) {
								if (k % interval == 0) {
									lastElev = elev;
									elev = (arr[k]<<8) | (arr[k+1] & 0xFF);

									if (elev != -9999 &&
									  projection.calc(
										HALFPI - (startByteY+ y*yInterval) / ALL_ROWS_64BIT *
										Math.PI,
										((startByteX+k) / ALL_X_BYTES_64BIT * TWOPI-Math.PI), elev,
										acftAltMtr, acftAltMtrSqr, tl1000f )) {
										colorModel.shade(g);
										g.drawRect((int)(projection.easting*conicZoom),
										  (int)(projection.northing*conicZoom), 1,1);
									}
								}
							}
							// reposition to next array of x values on screen
							file.skipBytes(restSkipper);
						}
					}

				} else { // TERRAIN
					// Terrain pass: same rules as in drawPolar, but with great-circle distance and
					// course from the map center instead of pixel geometry.
					int rwyElevLimitMtr = (int) ((EgpwsTerr.actRwyElev + 94) / MTR2FT);
					double orthoDist=9.999999E6,
					  la, lo, courseFromAcft, faceDiff;

					for (y=0; y<IMG164; y++) {
						if (bytesExceed > 0) {
							len = file.read(arr, bytesFirstFrag, bytesExceed);
							file.skipBytes(skipBack);
							len = file.read(arr, 0, bytesFirstFrag) - 1 + len;
						} else {
							file.skipBytes(startByteX);
							len = file.read(arr, 0, bytesInView) - 1;
						}
						k=0;
						for (k=0; k<len; k+=2) {
							if (k % interval == 0) {
								elev = (arr[k]<<8) | (arr[k+1] & 0xFF);

								// Latitude and longitude are needed for every sample here, water
								// included, because every sample is plotted.
								la = HALFPI - (startByteY+ y*yInterval) / ALL_ROWS_64BIT * Math.PI;
								lo = (startByteX+k) / ALL_X_BYTES_64BIT * TWOPI - Math.PI;
								// Two-argument form that only sets easting and northing for
								// plotting.
								projection.calc(la, lo);
								// -9999 marks water
								if (elev != -9999) {
									if (elev > rwyElevLimitMtr ) {
										// orthoDist keeps its previous value for samples that skip
										// this line, but it is read only right after being set.
										orthoDist = Calc.orthodromicDist(mapCtrLat, mapCtrLon, la, lo);
										if (orthoDist < orthoRangeCtrExp) {
											courseFromAcft = Calc.courseTo(mapCtrLat,mapCtrLon,la, lo);
											faceDiff = Math.abs(Calc.getRadDiffFloat((float)facing, (float)courseFromAcft));
											if (faceDiff < HALFPI) {
												if (tmpHighest<elev) {
													tmpHighest=elev;
												}
												if (tmpLowest>elev) {
													tmpLowest=elev;
												}
												// Unlike drawPolar, the alert radius is used
												// unscaled because it is compared in great-circle
												// units.
												if (orthoDist < EgpwsTerr.orthoAlertRadius &&
												  faceDiff < PI/6
												  && EgpwsTerr.dispAlert > 0) {
													if (EgpwsTerr.dispAlert == 1) {
														colorEgpwsAlert1.shade(g);
													} else {
														colorEgpwsAlert2.shade(g);
													}
												} else {
													colorModel.shade(g);
												}
											} else {
												colorModel.shade(g);
											}
										} else {
											colorModel.shade(g);
										}
									} else {
										g.setColor(Color.BLACK);
									}
								} else {
									g.setColor(waterColor);
								}
								g.drawRect((int)(projection.easting*conicZoom),
								  (int)(projection.northing*conicZoom), 1,1);
							}
						}
						// reposition to next beginning array of x values on screen:
						file.skipBytes(restSkipper);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Reached after an IO error too, so the file is closed in both cases.
			file.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// THE WEATHER SCAN
	Random rand = new Random(0), raNoi = new Random(0);
	/**
	 * pC is a scratch path shared by all weather drawing methods; each shape resets it before
	 * building.
	 */
	GeneralPath pCb = new GeneralPath(),
	  pC = new GeneralPath();
	/**
	 * Angle in degrees of the current zone's shadow, written by the drawZone methods and read by
	 * the setShadowColor methods; -1 means no shadow.
	 */
	int shadowAngle;
	AffineTransform at = new AffineTransform();


	/**
	 * deg is a loop index in tenths of a degree. Cells within 15 degrees of shadowAngle on either
	 * side turn black, and the 345 bound covers wrap-around. Example: shadow 100 and index 1050
	 * give 5, black; index 1200 gives 20, green; shadow 5 and index 3550 give 350, black.
	 */
	Color setShadowColorGreen (int deg) {
		if (shadowAngle<0) {
			return WXRCOL_GREEN;
		}
		int beam = (deg/10 - shadowAngle);
		if ((beam=Math.abs(beam)) >= 15 && beam <=345) {
			return WXRCOL_GREEN;
		} else {
			return Color.BLACK;
		}
	}
	/**
	 * Same shadow test as the green version, for turbulence marks.
	 */
	Color setShadowColorMagenta (int deg) {
		if (shadowAngle<0) {
			return WXRCOL_MAGENTA;
		}
		int beam = (deg/10 - shadowAngle);
		if ((beam=Math.abs(beam)) >= 15 && beam <=345) {
			return WXRCOL_MAGENTA;
		} else {
			return Color.BLACK;
		}
	}

	// if basicIdx -1, then object scan
	// if basicIdx 0-3, then basic scan
	int drawZoneWxr(Graphics2D g, Weather.RadarZone w, int basicIdx) {
		// Single-pass version of zone drawing: cells are scattered around the zone center, colored
		// by gain and distance from the center, limited by the tilt beam, and the shadow angle is
		// returned for the rim arcs. Zones marked off radar draw nothing and return -1.
		if (!w.onRadar) {
			return -1;
		}

		// Scales the height differences so that tan(angle) times them gives distances in the units
		// of rDist.
		final double magicFactorFt2M = .00016457883;

		double topDif = (w.topCloud+Elevation.realElev - Aerodynamics.flightDkAlt)*magicFactorFt2M;
		double baseDif = (w.baseCloud+Elevation.realElev - Aerodynamics.flightDkAlt)*magicFactorFt2M;

		// Near and far limits of where the tilted beam meets the cloud layer. A near limit left at
		// 9999 hides the zone; a far limit left at 9999 means no far limit.
		double tiltArcNear=9999d, tiltArcFar=9999d;

		boolean auto = autoTiltOn;
		double tl = auto ? 3 : tilt;
		boolean inCloud = false;
		// limits of the tilted beam in the cloud layer
		if (baseDif>0) { // cloud above
			// Cloud above: the near edge depends on how far the beam points up, and a far edge
			// appears only above 5.1 degrees.
			if (tl>-4.9) {
				tiltArcNear = Math.tan((85 - tl)*DEG2RAD) * baseDif;
			}
			if (tl>5.1) {
				tiltArcFar = Math.tan((95 - tl)*DEG2RAD) * baseDif;
			}
		} else if (topDif > 0) {
			tiltArcNear = -9999; // no limit needed

			if (tl>5.1) {
				tiltArcFar = Math.tan((95 - tl)*DEG2RAD) * topDif;
			} else if (tl<-5.1) {
				tiltArcFar = Math.tan((95 + tl)*DEG2RAD) * -baseDif;
			}
			inCloud = true;
		} else { // cloud below
			if (tl<-5.1) {
				tiltArcFar = Math.tan((95 + tl)*DEG2RAD) * -topDif;
			}
			if (tl<4.9) {
				tiltArcNear = Math.tan((85 + tl)*DEG2RAD) * -topDif;
			}
		}

		// Cell spread in pixels, at least 3. antiDenseIncr spaces the 3600-step angle loop so
		// bigger zones get more cells. Example: radius 43 gives p 40, increment 20, 180 cells and
		// a spread of 84 px at interval 2.
		int p= (int)(w.radarRadius-3f);
		if (p<3) {
			p=3;
		}
		int antiDenseIncr = 800 / p;
		if (antiDenseIncr<1) {
			antiDenseIncr=1;
		}

		p=(int)( (4.2f*p)/interval);

		double rLat, rLon, rDist;
		int origCov;

		// Seeds from stable zone values plus tilt and coverage, so the same zone draws the same
		// shape on each pass until tilt or coverage changes.
		if (basicIdx>-1&&basicIdx<Weather.basicCore.length) {
			rLat = Weather.basicCore[basicIdx].lat;
			rLon = Weather.basicCore[basicIdx].lon;
			rDist = Weather.basicCore[basicIdx].lastDist;
			origCov = Weather.basicCloudCover;
            rand.setSeed( (int) (rLat / DEG2RAD) 
              + (basicIdx) + (int) (tl * 10) + origCov);
		} else {
			rLat = w.lat;
			rLon = w.lon;
			rDist = w.distToAcft;
			origCov = w.maxCov;
            rand.setSeed( w.arptWindDir * w.arptIcao.charAt(3)
              + w.arptIcao.charAt(2)
              + w.elev + (int) (tl * 10) + origCov);
		}

		// Cold surfaces lower the gain by 1, or by 2 below -20, floored at 0; for example, index 6
		// at -25 gives 4.
		int gain;
		if (auto) {
			gain =  mode == MODE_MAP ? 4
				: 6;
		} else {
			gain = gainIdx;
			if (w.surfaceTmp < -20) {
				gain-=2;
			} else if (w.surfaceTmp < 0) {
				--gain;
			}
			if (gain<0) {
				gain = 0;
			}
		}

		// With fewFuzz at 1 or less, only cells whose index is divisible by fewFuzzMlu are drawn
		// green, which thins light coverage.
		int fewFuzz = (origCov-1)<gain ? (origCov-1) : gain, 
			fewFuzzMlu = 3-fewFuzz;

		double 
			xx=0d, yy=0d;
		int shadowOverAlt = 400+50;

		double acftLat = Aerodynamics.realLat, acftLon = Aerodynamics.realLon;
	
		AffineTransform previousTrans = new AffineTransform();
		previousTrans = g.getTransform();
		// Global view: moves to the zone's projected position and rotates by a latitude-weighted
		// longitude, which also shifts the shadow reference.
		if (viewMode == VIEW_GLOBAL) {
			projection.calc( rLat,rLon );
			xx = projection.easting*conicZoom;
			yy = projection.northing*conicZoom;
			g.translate(xx, yy);

			double turn = (Math.PI-(Math.PI-acftLon)) * (acftLat / 1.2740903539558606);
			g.rotate(turn);

			shadowOverAlt -= (int)((turn)/DEG2RAD);
		} else {
			// Polar view: zone and aircraft are placed by colatitude at 240/interval pixels per
			// degree, and their difference gives the offset.
			double radius = (HALFPI - Math.abs(mapCtrLat)) / DEG2RAD * 240 / interval;
			double radius2 = (HALFPI - Math.abs(rLat)) / DEG2RAD * 240 / interval;
			if (viewMode == VIEW_ANTARCTIC) {
				radius *= 0.911;
				radius2 *= 0.911;
			}
			double x = Math.sin(PI - mapCtrLon) * radius;
			double y = Math.cos(PI - mapCtrLon) * radius;
			double x2 = Math.sin(PI - rLon) * radius2;
			double y2 = Math.cos(PI - rLon) * radius2;
			xx = (x2 - x);
			if (viewMode == VIEW_ANTARCTIC) {
				yy = (y2 - y);
			} else {
				yy = (y - y2);
			}
			g.translate(xx,yy);
		}

		// A shadow exists only for a thunderstorm zone at least 10 NM away while the aircraft is
		// within the cloud layer.
		if (rDist<10 || !inCloud || w.cbStrength==0) {
			shadowAngle = -1;
		} else  {
			shadowAngle=
				(int)((Math.atan2(yy,xx)/DEG2RAD) + shadowOverAlt) % 360;
		}

		// cell placement
		g.setStroke(new java.awt.BasicStroke(8f/interval,
		  java.awt.BasicStroke.CAP_ROUND,
		  java.awt.BasicStroke.JOIN_BEVEL));

		// Cell size doubles with each coverage step. Example: coverage 4, interval 2 and gain 6
		// give 16 / 2 * 0.004 * 6 = 0.192.
		float cov = (1 << origCov);
		cov = cov / interval * 0.004f * gain;
		int i;
		double angAdd;
		double ang=HALFPI, dist=0;
		float cx, cy, cr;
		float rr = .5f / interval; // size of random cell
		float turbLayMin = w.turbLayerIntensity * 0.20f;
		g.setColor(WXRCOL_GREEN);

		// thunder storm cell placement
		if (w.cbStrength>0) {
			// Gains above 6 make cells larger by 10 percent per step.
			if (gain>6) {
				cov *= 1+(gain-6)*.1f;
			}

			float core2 = -10f/interval; 
			float ga=1-gain*.1f; 
			// Each step rotates the frame further, so cells spiral around the zone center; ang
			// tracks the total rotation for the distance check.
			for (i=0; i<3600; i+=antiDenseIncr) {
				angAdd = antiDenseIncr * DEG2RAD / 10;
				g.rotate(angAdd);
				ang += angAdd; // for distance below

				// Negative radius puts the cell above the origin in the rotated frame; dist then
				// measures it from the aircraft in NM.
				cr = -rand.nextFloat()*p;
				// distance of the cell from the aircraft
				dist = Math.sqrt(
				  (Math.cos( ang ) * -cr -xx)*(Math.cos( ang ) * -cr -xx)
					+
					 (Math.sin( ang ) * -cr -yy)*(Math.sin( ang ) * -cr -yy)
				  ) / nm2px;

				// In auto the beam limits are ignored.
				if ((auto) || (dist >tiltArcNear && dist <tiltArcFar)) {
					pC.reset();
					cx = rand.nextFloat()*cov -cov +(float)Math.random()*rr;
					cy = rand.nextFloat()*-cov + cr;
					pC.moveTo(cx, cy );
					cx -= rand.nextFloat()*cov +cov;
					cy += rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					pC.lineTo(cx, cy);
					cx -= rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					cy += rand.nextFloat()*cov + cov + 1;
					pC.lineTo(cx, cy);
					cx += rand.nextFloat()*cov + cov;
					cy += rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					pC.lineTo(cx, cy);
					cx += rand.nextFloat()*cov + cov + (float)Math.random()*rr+2;
					cy -= rand.nextFloat()*cov + cov;
					pC.lineTo(cx, cy);
					cx += rand.nextFloat()*cov + cov;
					cy -= rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					pC.lineTo(cx, cy);
					cx += rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					cy -= rand.nextFloat()*cov + cov;
					pC.lineTo(cx, cy);
					cx -= rand.nextFloat()*cov + cov;
					cy -= rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					pC.lineTo(cx, cy);

					float fra =rand.nextFloat();
					// Cells within 20/interval px of the center form the core, and the gain
					// decides whether yellow edges show over the red.
					if (cr>-20f/interval) {
						// core region
						if (gain>6) {
							if (cr>core2) {
								g.setColor(WXRCOL_RED);
								g.fill(pC);
							} else {
								if (fra>ga) {
									g.setColor(WXRCOL_YELLOW);
									g.draw(pC);
									g.setColor(WXRCOL_RED);
									g.fill(pC);
								} else {
									g.setColor(WXRCOL_RED);
									g.fill(pC);
									g.setColor(WXRCOL_YELLOW);
									g.draw(pC);
								}
							}
						} else if (gain>4) {
							g.setColor(WXRCOL_YELLOW);
							g.draw(pC);
							g.setColor(WXRCOL_RED);
							g.fill(pC);
						} else {
							g.setColor(WXRCOL_RED);
							g.fill(pC);
							g.setColor(WXRCOL_YELLOW);
							g.draw(pC);
						}
					} else { // outer region, green or shadowed
						// Outer cells are green or shadowed black; in turbulence mode within 40 NM
						// some of them get a magenta stroke.
						if (fewFuzz>1 ? true : 0==(i%fewFuzzMlu)) {
							g.setColor(setShadowColorGreen(i));
							g.fill(pC);
							if (dist<40 && mode == MODE_TURB && w.turbLayerIntensity>0
								&& fra<turbLayMin) {
								g.setColor(setShadowColorMagenta(i));
								g.draw(new Line2D.Float(cx+fra*3, cr, cx, cr+fra*w.turbLayerIntensity));
							}
						}
					}
				} // tilt and dist border break
			} // END of cb 360 deg scan loop

			// turbulence in the cell
			if (mode == MODE_TURB) {
				// Seven random short magenta strokes at the zone center when the zone is within 40
				// NM and inside the beam.
				dist = (Math.sqrt((xx * xx) + (yy * yy)) / nm2px);

				if (dist < 40) {
					if ((auto) || (dist > tiltArcNear && dist < tiltArcFar)) {
						g.setStroke(new java.awt.BasicStroke(4f/interval,
						  java.awt.BasicStroke.CAP_ROUND,
						  java.awt.BasicStroke.JOIN_BEVEL));

						g.setColor(WXRCOL_MAGENTA);
						for (i=0; i<7; i++) {

							pC.reset();
							cov = 20/interval;

							cr=cov/2;
							cx = rand.nextFloat()*cov-cr;
							cy = rand.nextFloat()*cov-cr;
							pC.moveTo(cx, cy );
							cx +=  rand.nextFloat()*cov-cr;
							cy +=  rand.nextFloat()*cov-cr;
							pC.lineTo(cx, cy);
							g.draw(pC);
						}
					}
				}
			}
		} else {
			// no thunderstorm
			for (i=0; i<3600; i+=antiDenseIncr) {
				angAdd = i * DEG2RAD / 10;
				g.rotate(angAdd);
				ang += angAdd; // for distance below

				cr = -rand.nextFloat()*p;
				// distance of the cell from the aircraft
				dist = Math.sqrt(
				  (Math.cos( ang ) * -cr -xx)*(Math.cos( ang ) * -cr -xx)
					+
					 (Math.sin( ang ) * -cr -yy)*(Math.sin( ang ) * -cr -yy)
				  ) / nm2px;

				if ((auto) || (dist >tiltArcNear && dist <tiltArcFar)) {
					pC.reset();
					cx = rand.nextFloat()*cov -cov +(float)Math.random()*rr;
					cy = rand.nextFloat()*-cov + cr;
					pC.moveTo(cx, cy );
					cx -= rand.nextFloat()*cov +cov;
					cy += rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					pC.lineTo(cx, cy);
					cx -= rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					cy += rand.nextFloat()*cov + cov + 1;
					pC.lineTo(cx, cy);
					cx += rand.nextFloat()*cov + cov;
					cy += rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					pC.lineTo(cx, cy);
					cx += rand.nextFloat()*cov + cov + (float)Math.random()*rr+2;
					cy -= rand.nextFloat()*cov + cov;
					pC.lineTo(cx, cy);
					cx += rand.nextFloat()*cov + cov;
					cy -= rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					pC.lineTo(cx, cy);
					cx += rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					cy -= rand.nextFloat()*cov + cov;
					pC.lineTo(cx, cy);
					cx -= rand.nextFloat()*cov + cov;
					cy -= rand.nextFloat()*cov + cov + (float)Math.random()*rr;
					pC.lineTo(cx, cy);

					// yellow red display based on gain
					float fra =rand.nextFloat();
					// In the inner fifth of the spread, about 30 percent of cells become yellow or
					// red depending on gain; gains below 7 keep them green.
					if (cr>-p*.2f && rand.nextFloat()>.7f ) {
						if (gain==9) {
							if (fra>0.9f) {
								g.setColor(WXRCOL_YELLOW);
								g.draw(pC);
								g.setColor(WXRCOL_RED);
								g.fill(pC);
							} else {
								g.setColor(WXRCOL_GREEN);
								g.draw(pC);
								g.setColor(WXRCOL_YELLOW);
								g.fill(pC);
							}
							g.setColor(WXRCOL_GREEN);
						} else if (gain==8) {
							g.draw(pC);
							g.setColor(WXRCOL_YELLOW);
							g.fill(pC);
							g.setColor(WXRCOL_GREEN);
						} else if (gain==7) {
							g.fill(pC);
							g.draw(pC);
						}  else {
							g.fill(pC);
						} 
					} else {
						if (fewFuzz>1 ? true : 0==(i%fewFuzzMlu)) {
							g.fill(pC);
							if (dist<40 && mode == MODE_TURB && w.turbLayerIntensity>0
								&& fra<turbLayMin) {
								g.setColor(WXRCOL_MAGENTA);
								g.draw(new Line2D.Float(cx+fra*3, cr, cx, cr+fra*w.turbLayerIntensity));
								g.setColor(WXRCOL_GREEN);
							}
						}
					}
				} // tilt and dist border break
			} // END of non-cb 360 scan
		}

		// Restores the caller's transform so zones do not offset each other.
		g.setTransform(previousTrans);

		// Returns the shadow angle minus the rotation offset, only for zones within 80 NM and at
		// least 25 NM inside the selected range. Adding 3600 keeps the value non-negative before
		// the modulo.
		return rDist<80 && shadowAngle>-1 && mapNm> rDist+25 ?
		  (shadowAngle+3600- shadowOverAlt)%360 :  -1;
	}

	// radar shadow behind a core
	void drawShadow(Graphics2D g, float coreRd, float ga, float crs,
	  double xx, double yy) {
		// Builds a black wedge with jagged random edges running 6.5 to 550 units out along -y,
		// scaled by ga0, then places it at the zone and turns it to the course.
		g.setColor(Color.BLACK);
		AffineTransform previousTrans = new AffineTransform();
		previousTrans = g.getTransform();
		int w;
		float ga0 = ga*coreRd;
		pC.reset();
		pC.moveTo(0 , -6.5f*ga0 );
		int k=1;
		w=2;
		// Outward along one edge: steps of 1 with extra jitter points up to 35, steps of 2 up to
		// 80, then 6, with the jitter width w growing from 2 to 6 to 9.
		for (int i = 7; i < 550; i+=k) {
			pC.lineTo((rand.nextFloat()*w+.05f*i)*ga0, (-i)*ga0);
			if (i > 80) {
				w=9;
				k=6;
			} else if (i > 35) {
				w=6;
				k=2;
			} else {
				pC.lineTo((rand.nextFloat()*w+.05f*i+.7f)*ga0, (-i-.3f-rand.nextFloat()*.4f)*ga0);
			}
		}
		// Back along the mirrored edge, with steps shrinking again so that the tip closes where it
		// started.
		for (int i = 550; i > 6; i-=k) {
			if (i<35) {
				w=2;
				k=1;
				pC.lineTo((rand.nextFloat()*-w+-.05f*i-.7f)*ga0, (-i-.3f-rand.nextFloat()*.4f)*ga0);
			} else if (i < 80) {
				w=6;
				k=2;
			}
			pC.lineTo((rand.nextFloat()*-w+-.05f*i)*ga0, (-i)*ga0);
		}
		g.translate(xx,yy);
		g.rotate(crs);
		g.fill(pC);
		g.setTransform(previousTrans);
	}

	/**
	 * Draws one weather blob at (xx, yy), squashed into an oval for the main core, with a smaller
	 * flattened magenta blob for level 3. It then scatters stripes of speckles around the caller's
	 * origin at about rDis, facing the zone. All shapes come from rand, so a seeded zone repeats.
	 */
	void drawPart(Graphics2D g, float coreRd, float rd, float sep,
	  float ga, float zoom,
	  float rDis, float crs,
	  double xx, double yy,
	  int colLev, boolean oval) {
		// colLev 3 is magenta, 2 red, 1 yellow, 0 and less green

		g.setColor(colLev<=0 ? WXRCOL_GREEN : (colLev==1 ? WXRCOL_YELLOW : WXRCOL_RED));
		AffineTransform previousTrans = new AffineTransform();
		previousTrans = g.getTransform();
		// The rotation is applied to the leftover path, which the reset below then clears.
		at.setToRotation(rand.nextFloat() * TWOPI);
		pC.transform(at);
		g.translate(xx,yy);
		g.rotate(crs);

		// Flattens only the main core, so side cores stay round.
		if (oval) {
			g.scale(1.0, 0.6);
		}

		// rd = pixel per 1 nm

		float rd1=14;
		// jt2 rises toward jt1 by the fraction jf per degree. Once it comes within 1, jt1 drops to
		// 0 and jt2 decays, which gives one bulge on the outline.
		float jt1 = 10, jt2 = 0f, jf = rand.nextFloat() * 0.27f + 0.03f;

		float ga0 = ga*coreRd;
		float ramo = rand.nextFloat() * 12;
		double dg=14;
		pC.reset();
		pC.moveTo(0f, rd1*ga0);
		for (int i = 1; i < 360; i += 1) { 
			if (rand.nextFloat() < 0.18) {
				dg=13+rand.nextFloat()*3;
			}

			jt2 +=  (jt1-jt2)*jf;
			if (jt2>jt1-1) {
				jt1 = 0;
			}
			// The radius moves halfway toward dg each step, and dg jumps to 13 to 16 on about 18
			// percent of steps, which gives a ragged edge.
			rd1=(float)(rd1-(rd1-dg)*.5);
			float rd2 = (float)Math.sin(i*DEG2RAD*ramo) + rd1 + jt2;
			double d = DEG2RAD * i;
			float cx = (float) (Math.sin(d) * rd2);
			float cy = (float) (Math.cos(d) * rd2);
			pC.lineTo(cx*ga0, cy*ga0);
		}
		g.fill(pC);

		// display CB smaller magenta blob
		if (colLev==3) {
			// The magenta blob is sized by zoom rather than gain, so its size does not depend on
			// gain.
			g.setColor(WXRCOL_MAGENTA);
			g.setTransform(previousTrans);

			rd1=14;
			jt1 = 10;
			jt2 = 0f;
			jf = rand.nextFloat() * 0.27f + 0.03f;

			ga0 = .03f*zoom;
			ramo = rand.nextFloat() * 12;
			dg=14;
			pC.reset();
			pC.moveTo(0f, rd1*ga0);
			for (int i = 1; i < 360; i += 1) { 
				if (rand.nextFloat() < 0.18) {
					dg=13+rand.nextFloat()*3;
				}

				jt2 +=  (jt1-jt2)*jf;
				if (jt2>jt1-1) {
					jt1 = 0;
				}
				rd1=(float)(rd1-(rd1-dg)*.5);
				float rd2 = (float)Math.sin(i*DEG2RAD*ramo) + rd1 + jt2;
				double d = DEG2RAD * i;
				float cx = (float) (Math.sin(d) * rd2);
				float cy = (float) (Math.cos(d) * rd2);
				pC.lineTo(cx*ga0, cy*ga0);
			}
			// rotate CB blob
			at.setToRotation(rand.nextFloat() * TWOPI);
			pC.transform(at);
			// position CB blob
			g.translate(xx+1-rand.nextFloat(), yy-2);
			g.rotate(crs);

			// flatten CB blob
			g.scale(1.0, 0.4);
			g.fill(pC);
		}

		g.setTransform(previousTrans);

		// stripes
		int imax, rim1, rim2, rimRef;

		pC.reset();
		float w10 = 0.5f* ga;
		// rimRef is the half-width of a stripe in angle steps: 3 times ga for yellow, 5 times ga
		// for cores, and a fixed 120 otherwise. The speckle size w10 shrinks for cores.
		rimRef = colLev==1 ? (int)(3f*ga) : 120;
		int kmax = 1;
		if (colLev>1) { // core
			g.setColor(WXRCOL_YELLOW);
			rimRef = (int)(5f*ga);
			w10 = .2f;
		} else if (colLev<0 && oval) {
			kmax=2;
		}
		// Stripes start 8 to 16 sep units short of the zone distance.
		float w05 = w10*.5f, rdst = rDis;
		rdst -= (16-rand.nextFloat()*8)*sep;
		float dr = rdst;
		if (dr<1) {
			dr=1;
		}
		// Angle step shrinks as the distance grows, capped at 0.02 rad, so far stripes stay narrow
		// on screen.
		dr = (float) Math.atan(20/dr)*.03f;
		if (dr>.02f) {
			dr=.02f;
		}
		// Direction from the origin toward the zone in this angle convention.
		float d2 =-crs+PI;
		imax = (int) (4f*sep);

		// A second, magenta pass is made only for turbulence levels on the oval main core.
		for (int k=0; k<kmax; k++) {
			if (k==1) {
				pC.reset();
				g.setColor(WXRCOL_MAGENTA);
				rdst = rDis;
				rdst -= (16-rand.nextFloat()*8)*sep;
				rimRef = (int)(8f*ga);
				w10 = .4f;
				w05 = w10*.5f;
			}
            for (int j=0; j<imax; j++) {
                rdst += 1f+rand.nextFloat()*4f*sep;
                rim1 = -rimRef;
                rim2 = rimRef;
                int rima = (int)(rand.nextFloat()*6f-3f)*2;
                rim1 += rima;
                rim2 += rima;
                // Steps grow with i squared over 3000; at i = 100 each step is 4, which thins the
                // speckles toward the stripe's ends.
                for (int i = rim1; i < rim2; i+=1+i*i/3000) { // larger steps towards the borders
                    double d = d2+i*dr;
                    float cx = (float) (Math.sin(d) * (rdst + (rand.nextFloat()*9f)));
                    float cy = (float) (Math.cos(d) * (rdst + (rand.nextFloat()*9f)));
                    pC.moveTo(cx*rd, cy*rd);
                    cx += rand.nextFloat()*w10+w05;
                    pC.lineTo(cx*rd, cy*rd);
                    cx += rand.nextFloat()*w10+w05;
                    cy += rand.nextFloat()*w10+w05;
                    pC.lineTo(cx*rd, cy*rd);
                    cy += rand.nextFloat()*w10+w05;
                    pC.lineTo(cx*rd, cy*rd);
                    cx -= rand.nextFloat()*w10+w05;
                    cy += rand.nextFloat()*w10+w05;
                    pC.lineTo(cx*rd, cy*rd);
                    cx -= rand.nextFloat()*w10+w05;
                    pC.lineTo(cx*rd, cy*rd);
                    cx -= rand.nextFloat()*w10+w05;
                    cy -= rand.nextFloat()*w10+w05;
                    pC.lineTo(cx*rd, cy*rd);
                    cy -= rand.nextFloat()*w10+w05;                
                    pC.lineTo(cx*rd, cy*rd);                
                    // Adds a tiny extra mark a little further out at each position.
                    float rdst0=rdst+1;
                    cx = (float) (Math.sin(d) * (rdst0 + (rand.nextFloat()*14f)));
                    cy = (float) (Math.cos(d) * (rdst0 + (rand.nextFloat()*14f)));
                    pC.moveTo(cx*rd, cy*rd); 
                    cx += 0.3f;
                    pC.lineTo(cx*rd, cy*rd);
                    cy += 0.5f;
                    pC.lineTo(cx*rd, cy*rd);
                }
			}
			g.fill(pC);
		}
	}

	// draws one layer of a weather zone; colLev 99 is the shadow
	int drawZoneWxrNew(Graphics2D g, Weather.RadarZone w, int basicIdx, int colLev) {
		// Draws one level of a weather zone. The zone and two side cores are placed around it,
		// gain and thickness scale them, tilt and radio range hide them, and level 99 draws the
		// shadow instead. The shadow angle is returned as in drawZoneWxr.
		if (!w.onRadar) {
			return -1;
		}

		// Auto tilt counts as 3 degrees, both for the beam limits and for the seed.
		boolean auto = autoTiltOn;
		double tl = auto ? 3 : tilt;

		int gain;
		// During the early auto period gain is fixed at 2 in map mode and at 6 otherwise; after
		// that it follows the panel with the cold-surface penalty.
		if (auto && WxRadarBasics.multiScanInitTimer < 6000) {
			gain =  mode == MODE_MAP ? 2
				: 6;
		} else {
			gain = gainIdx;
			if (w.surfaceTmp < -20) {
				gain-=2;
			} else if (w.surfaceTmp < 0) {
				--gain;
			}
			if (gain<0) {
				gain = 0;
			}
		}

		// positions of the main core and two side cores
		double 
			rLat, rLon, rLat2, rLon2, rLat3, rLon3, rDist;

		int origCov, windDeg;
		// Green and yellow share one seed and the core levels get their own, so the yellow layer
		// repeats the green layer's random choices.
		if (basicIdx>-1&&basicIdx<Weather.basicCore.length) {
			rLat = Weather.basicCore[basicIdx].lat;
			rLon = Weather.basicCore[basicIdx].lon;
			rDist = Weather.basicCore[basicIdx].lastDist;
			origCov = Weather.basicCloudCover;
			rand.setSeed( (int) (rLat / DEG2RAD)
			  + (colLev>1?(colLev):0) + (basicIdx) + (int) (tl * 10) + origCov);
			windDeg = (int)(rand.nextFloat() * 360);
		} else {
			rLat = w.lat;
			rLon = w.lon;
			rDist = w.distToAcft;
			origCov = w.maxCov;
            rand.setSeed( (colLev>1?(colLev):0) + w.arptWindDir
              * w.arptIcao.charAt(3)
              + w.arptIcao.charAt(2)
              + w.elev + (int) (tl * 10) + origCov);
			windDeg = w.arptWindDir;
		}

		// wr is the side cores' offset from the main core, clamped. Yellow layers shrink it to 40
		// to 70 percent, and low-gain thunderstorms shrink both wr and the angular spread wa.
		// Example: gain 2 gives 0.7 of wr and a spread of 30 degrees.
		double wa = 40, wr =w.radarRadius * 0.00011635528346628864;
		if (wr>0.0046) {
			wr=0.0046;
		} else if (wr<0.0014) {
			wr=0.0014;
		}

		if (colLev==1) { // yellow
			wr = wr*(rand.nextFloat()*.3f+.4f);
			wa=20;
		} else if (gain<4 && w.cbStrength>0) {
			wr = wr*(gain*0.15f+.4f);
			wa = wa*(gain*0.125f+.5f);
		}
		double wa2 = wa*.5;

		Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();

		// Place two clouds around the main cloud
		pbd.precise(rLat, rLon, (windDeg+90+wa2 -rand.nextFloat()*wa)*DEG2RAD, wr);
		// Side cores sit across the wind on either side, each jittered within half the spread.
		rLat2 = pbd.lat;
		rLon2 = pbd.lon;
		pbd.precise(rLat, rLon, (windDeg+270+wa2 -rand.nextFloat()*wa)*DEG2RAD, wr);
		rLat3 = pbd.lat;
		rLon3 = pbd.lon;

		// screen positions
		double xx=0d, yy=0d,
		  xx2=0d, yy2=0d,
		  xx3=0d, yy3=0d;
		// Reference angle for the shadow arcs, shifted in the global view by the same turn as in
		// drawZoneWxr.
		int shadowOverAlt = 400+50;
		double acftLat = Aerodynamics.realLat, acftLon = Aerodynamics.realLon;
		double crsTo = Calc.courseTo(acftLat, acftLon, rLat, rLon),
			crsTo2 = Calc.courseTo(acftLat, acftLon, rLat2, rLon2),
			crsTo3 = Calc.courseTo(acftLat, acftLon, rLat3, rLon3);
		float zoom;
		// Global zoom scales with the projection factor; polar zoom grows as the interval shrinks.
		if (viewMode == VIEW_GLOBAL) {
			zoom = (float)conicZoom/1350f;

			projection.calc( rLat,rLon );
			xx = projection.easting*conicZoom;
			yy = projection.northing*conicZoom;
			double turn = ((Math.PI-(Math.PI-acftLon)) * (acftLat / 1.2740903539558606));
            shadowOverAlt -= (int) ((turn) / DEG2RAD);

			projection.calc( rLat2,rLon2 );
			xx2 = projection.easting*conicZoom;
			yy2 = projection.northing*conicZoom;

			projection.calc( rLat3,rLon3 );
			xx3 = projection.easting*conicZoom;
			yy3 = projection.northing*conicZoom;
		} else {
			zoom = 16f/interval;
			// main core
			double radius = (HALFPI - Math.abs(mapCtrLat)) / DEG2RAD * 240 / interval;
			double radius2 = (HALFPI - Math.abs(rLat)) / DEG2RAD * 240 / interval;
			if (viewMode == VIEW_ANTARCTIC) {
				radius *= 0.911;
				radius2 *= 0.911;
			}
			double x = Math.sin(PI - mapCtrLon) * radius;
			double y = Math.cos(PI - mapCtrLon) * radius;
			double x2 = Math.sin(PI - rLon) * radius2;
			double y2 = Math.cos(PI - rLon) * radius2;
			xx = (x2 - x);
			if (viewMode == VIEW_ANTARCTIC) {
				yy = (y2 - y);
				// In the polar frames the course is turned by the zone longitude, with the sign
				// set by the hemisphere, to match the rotated grid.
				crsTo+=rLon;
				crsTo2+=rLon2; 
				crsTo3+=rLon3; 
			} else {
				yy = (y - y2);
				crsTo-=rLon;
				crsTo2-=rLon2; 
				crsTo3-=rLon3; 
			}

			// second core
			radius2 = (HALFPI - Math.abs(rLat2)) / DEG2RAD * 240 / interval;
			if (viewMode == VIEW_ANTARCTIC) {
				radius2 *= 0.911;
			}
			x = Math.sin(PI - mapCtrLon) * radius;
			y = Math.cos(PI - mapCtrLon) * radius;
			x2 = Math.sin(PI - rLon2) * radius2;
			y2 = Math.cos(PI - rLon2) * radius2;
			xx2 = (x2 - x);
			if (viewMode == VIEW_ANTARCTIC) {
				yy2 = (y2 - y);
			} else {
				yy2 = (y - y2);
			}


			// third core
			radius2 = (HALFPI - Math.abs(rLat3)) / DEG2RAD * 240 / interval;
			if (viewMode == VIEW_ANTARCTIC) {
				radius2 *= 0.911;
			}
			x = Math.sin(PI - mapCtrLon) * radius;
			y = Math.cos(PI - mapCtrLon) * radius;
			x2 = Math.sin(PI - rLon3) * radius2;
			y2 = Math.cos(PI - rLon3) * radius2;
			xx3 = (x2 - x);
			if (viewMode == VIEW_ANTARCTIC) {
				yy3 = (y2 - y);
			} else {
				yy3 = (y - y2);
			}

		}

		// visibility by tilt and radio reach
		final double magicFactorFt2M = .00016457883;

		// Cloud top and aircraft height in metres, with the aircraft floored at 0, for the radio
		// reach below.
		double tTp = (w.topCloud+w.elev)/MTR2FT,
			tAc = Aerodynamics.flightDkAlt/MTR2FT, acftAltMtrSqr;
		if (tAc<0) {
			tAc = 0;
		}
		acftAltMtrSqr = Math.sqrt(tAc);

		// Radio reach to the cloud top from the square roots of both heights, scaled into rDist
		// units.
		double radioRangeTop = ((tTp<0 ? 0 : Math.sqrt(tTp)) + acftAltMtrSqr) * 4100.0 * MTR2FT * magicFactorFt2M;

		// Signed square of how far the zone lies past a distance set by aircraft height: the
		// further the zone, the higher its lowest visible cloud base. Values of 10 and -10 give
		// 100 and -100.
		double ddd =  rDist/2.213822809897207 -acftAltMtrSqr;
		double minimumBase = Math.abs(ddd) * ddd; 

		double truTop = w.topCloud+w.elev;
		double truBase = w.baseCloud+w.elev;
		// The base is raised to that minimum but never above the top.
		if (truBase<minimumBase) {
			truBase = minimumBase;
		}
		if (truBase>truTop) {
			truBase = truTop;
		}

		double topDif = (truTop - Aerodynamics.flightDkAlt)*magicFactorFt2M;
		double baseDif = (truBase - Aerodynamics.flightDkAlt)*magicFactorFt2M;
		
		double tiltArcNear=9999d, tiltArcFar=9999d;
		boolean inCloud = false;

		// During the early auto period a fixed cone is used whatever the tilt, and the far limit
		// stays open.
		if (auto && WxRadarBasics.multiScanInitTimer < 6000) {
				if (baseDif>0) { // cloud above
					tiltArcNear = Math.tan(1.2217304763960306) * baseDif;
				} else if (topDif > 0) {
					tiltArcNear = -9999; // no limit needed
					inCloud = w.cbStrength>160000;
				} else {
					tiltArcNear = Math.tan(1.2217304763960306) * -topDif;
				}
		} else	if (baseDif>0) {
			// cloud above
			if (tl>-4.9) {
				tiltArcNear = Math.tan(  (85.0f-tl)*DEG2RAD ) * baseDif;
			}
			if (tl>5.1) {
				tiltArcFar = Math.tan( (95.0f-tl)*DEG2RAD) * baseDif;
			}
		} else if (topDif > 0) {
			tiltArcNear = -9999; // no limit needed
			if (tl>5.1) {
				tiltArcFar = Math.tan( (95.0f-tl)*DEG2RAD) * topDif;
			} else if (tl<-5.1) {
				tiltArcFar = Math.tan( (95.0f+tl)*DEG2RAD) * -baseDif;
			}
			inCloud = w.cbStrength>160000;
		} else { // cloud below
			if (tl<-5.1) {
				tiltArcFar = Math.tan( (95.0f+tl)*DEG2RAD) * -topDif;
			}
			if (tl<4.9) {
				tiltArcNear = Math.tan( (85.0f+tl)*DEG2RAD) * -topDif;
			}
		}
		// With the aircraft in cloud, inCloud needs a thunderstorm strength over 160000 before a
		// shadow angle is set.
		if (rDist<10 || !inCloud) {
			shadowAngle = -1;
		} else  {
			shadowAngle=
				(int)((Math.atan2(yy,xx)/DEG2RAD) + shadowOverAlt) % 360;
		}

		// now the cores
		float
			rd = nm2px/digitalZoom,
		  ga = rd*(1+ (gain-6)*.1f), // gain 3=.7 .. 6=1. .. 9=1.3
		  thickn =(w.topCloud - w.baseCloud)*0.00025f;
		// Thickness scales the blob between 0.7 and 1: 2000 ft gives 0.5, raised to 0.7, and 3600
		// ft gives 0.9.
		if (thickn<.7f) {
			thickn = .7f;
		} else if (thickn>1f) {
			thickn=1f;
		}
		ga *= thickn;
		// Core size from the zone radius, clamped to 0.3 through 1.
		float coreRd = 0.05f*w.radarRadius;
		if (coreRd<.3) {
			coreRd = .3f;
		} else   if (coreRd>1) {
			coreRd = 1f;
		}

		// In turbulence mode within 40 NM, the green layer becomes level -1, which draws green
		// with magenta speckle stripes.
		if (colLev==0) {
			if (mode == MODE_TURB && rDist < 40
			  && (w.turbLayerIntensity>1 || WeatherSigmet.inTurb) && gain>1
			  ) {
				colLev=-1; // turbulence
			}
		} else if (colLev ==1) {
			// Yellow scales with storm strength, capped at 0.6: a strength of 40000 gives 0.4.
			// Without a storm, yellow shows only above gain 6.
			if (w.cbStrength>0 && gain>0) {
				float cbs = w.cbStrength*0.00001f;
				if (cbs>0.6f) {
					cbs = .6f;
				}
				ga *= cbs;
				if (gain<2) {
					ga*=0.5f;
				}
			} else if (gain>6) {
				ga *= .2f;
			} else {
				tiltArcNear = 9999d; // nothing displayed
			}
		} else if (colLev==2) {
			// Cores scale at half that rate, capped at 0.3, and become magenta level 3 for
			// turbulent storms within 40 NM in turbulence mode.
			if (w.cbStrength>0 && gain>1) {
				float cbs = w.cbStrength*0.000005f;
				if (cbs>0.3f) {
					cbs = .3f;
				}
				ga *= cbs;
				if (gain<3) {
					ga*=0.5f;
				}
				if (mode == MODE_TURB && rDist < 40 && w.cbTurb) {
					colLev=3;
				}
			} else if (gain>8) {
				ga *= .01f;
			} else if (w.cbStrength > 0&&
				mode == MODE_TURB && rDist < 40 && w.cbTurb) {
				colLev=3;
				ga *= .001f;
			} else {
				tiltArcNear = 9999d; // nothing displayed
			}
		}

		// The layer shows only between the near and far beam limits and within radio reach;
		// otherwise it also loses its shadow angle.
		if (!(tiltArcNear<rDist && tiltArcFar>rDist && radioRangeTop>rDist)) {
			shadowAngle = -1;
		} else 
			if (colLev==99) {
				if (inCloud) {
					drawShadow(g, coreRd, ga, (float)crsTo, xx, yy);
				}
			} else {
				// fade out near the beam limits
				float td = (float)(rDist-tiltArcNear);
				// Within 10 NM of a beam limit or of the radio reach the blob fades linearly: 4 NM
				// inside gives 0.4. When the near limit applies, the far one is not checked.
				if (td<10) {
					ga*= td*.1f;
				} else {
					td = (float)(tiltArcFar-rDist);
					if (td<10) {
						ga*= td*.1f;
					}
				}
				td = (float)(radioRangeTop-rDist);
				if (td<10) {
					ga*= td*.1f;
				}

				// Main core as a flattened oval, placed by its course and distance.
				drawPart(g, coreRd, rd, coreRd, ga,
				  zoom, (float)rDist, (float)crsTo, xx, yy, colLev, true);

				// Side cores appear only on green and yellow levels, at 0.6 and 0.5 of the core
				// size, each placed by its own distance and course.
				if (colLev<2) {
					float dd2 = (float)Calc.orthodromicDistNm(acftLat, acftLon, rLat2, rLon2),
					dd3 = (float)Calc.orthodromicDistNm(acftLat, acftLon, rLat3, rLon3);

					drawPart(g, coreRd*.6f, rd, coreRd,
					  ga, zoom, dd2, (float)crsTo2, xx2, yy2, colLev, false);
					drawPart(g, coreRd*.5f, rd, coreRd,
					  ga, zoom, dd3, (float)crsTo3, xx3, yy3, colLev, false);
				}
			}

		// Same rule as in drawZoneWxr: a shadow angle only within 80 NM and at least 25 NM inside
		// the range.
		return rDist<80 && shadowAngle>-1 && mapNm> rDist+25 ?
		  (shadowAngle+3600- shadowOverAlt)%360 :  -1;
	}
}
