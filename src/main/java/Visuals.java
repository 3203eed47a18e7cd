/*
 * Draws a cockpit panel set into a window split into four quarters, and handles that split, the
 * zoom of each quarter and the mouse actions on them. Each paint call first advances a frame
 * timer. It then calls runLayoutChecks, which applies pending layout, file and window-size changes
 * and copies the stored layout into actLayout. Next it draws the four quarters into an off-screen
 * VolatileImage and copies that image to the canvas, repeating while the image contents are lost.
 * The mouse handlers set hover and hold flags and edit layout[layoutIdx.idx] under the layoutIdx
 * lock, while the quarter drawing reads the actLayout copy. The nine-entry menu opened from the
 * top-left indicator requests a layout switch or reload through newLayoutIdx or
 * layoutFileRequired, and runLayoutChecks consumes both.
 */
import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.VolatileImage;

//The main canvas plus all the layout stuff

class Visuals extends Canvas {


	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	/**
	 * Created at the full screen (or multi-screen) size rather than the canvas size, so it is not
	 * recreated when the window is resized; paint casts it to VolatileImage every frame.
	 */
	Image backBuffer; //VolatileImage
	/**
	 * A quarter shows its zoom icons, and inIconArea reports hits, only when the quarter is wider
	 * than this and taller than ICON_AREA_MINH.
	 */
	int ICON_AREA_MINW = 80; //minimum quarter size for showing the zoom icons
	int ICON_AREA_MINH = 50;
	/**
	 * startTime starts at 0, so the first paint runs the once-per-second block at once; delta is
	 * overwritten by paint with the clamped frame time in milliseconds.
	 */
	long startTime = 0, newTime = 0, oldTime = 0, frameCount = 0, frameRate = 0, delta = 1; //for timer and rendering speed tracking
	AffineTransform mainTransform = new AffineTransform(); //transform of the last drawn quarter
	Rectangle mainClip; //clip of the last drawn quarter
	boolean bigFatUpdate = true, lastLoopForGreyZoomIcons, blink, lostZoomIconByExit, fuelFlash; //bigFatUpdate forces a redraw of the whole window
	/**
	 * Milliseconds; showZoomInTitle sets it to 4000, and paint counts it down by delta before
	 * restoring the normal title.
	 */
	int showZoomTimer; //keeps the zoom info in the title for a while after a zoom change
	/**
	 * Set by mouseWatcher when the mouse leaves a quarter's icon; paint consumes it to redraw that
	 * quarter once so the solid icon is erased.
	 */
	boolean lastLoopForZoomIconUpLe, lastLoopForZoomIconUpRi, lastLoopForZoomIconLoLe, lastLoopForZoomIconLoRi; //redraw the quarter once after the mouse left its zoom icon
	final int LAYOUTS_AMOUNT = 9;
	/**
	 * Indices 0 to 8 match menu rows 1 to 9; mouse handlers edit these entries, not actLayout.
	 */
	Layout[] layout = new Layout[LAYOUTS_AMOUNT]; //all layouts; actLayout holds the copy in use
	Layout actLayout; //the layout actually in use (used by the render functions)
	boolean mouZoomInUpLe, mouZoomInUpRi, mouZoomInLoLe, mouZoomInLoRi, //user has the mouse on a zoom-in icon
		mouZoomOutUpLe, mouZoomOutUpRi, mouZoomOutLoLe, mouZoomOutLoRi, //same but for zoom-out
		mouDividerUpX, mouDividerLoX, mouDividerLeY, mouDividerRiY; //same for the dividers
	boolean holdZoomInUpLe, holdZoomInUpRi, holdZoomInLoLe, holdZoomInLoRi, //user holds the button down on a zoom-in icon
		holdZoomOutUpLe, holdZoomOutUpRi, holdZoomOutLoLe, holdZoomOutLoRi; //... same for zoom-out
	/**
	 * Mutable holder for the current layout index; the final instance also serves as the lock
	 * guarding index changes and edits to layout entries.
	 */
	class LayoutIndex { int idx; };
	final LayoutIndex layoutIdx = new LayoutIndex();
	/**
	 * Index requested by the menu; runLayoutChecks makes it current when it differs from
	 * layoutIdx.idx.
	 */
	int newLayoutIdx = 0;
	/**
	 * TITLE_CHANGE only refreshes the window title; ALL_CHANGE also resets scrolling and reapplies
	 * window position and size.
	 */
	static final int TITLE_CHANGE = 1, ALL_CHANGE= 2; //values for layoutChange
	int layoutChange = 0;
	/**
	 * When not null, runLayoutChecks loads this file on the next frame and then clears it.
	 */
	String layoutFileRequired = null;
	String currentLayoutFile = "Default.9pack";
	double zoomChangeAccel = 1.0;
	/**
	 * Last window size set or seen; starting at 1 makes the first comparison in updateWdoSize
	 * differ unless initLayout records the real size first.
	 */
	int wdoWidthEx = 1, wdoHeightEx = 1; //for comparing with actual sizes after dragging
	/**
	 * ninerMenuMou is 0 while the menu is closed, 1 to 9 for the hovered layout row, 10 for reload
	 * and 11 for the instructor entry.
	 */
	int screenWidth, screenHeight, screenWidthEx, screenHeightEx, instruction, ninerMenuMou;
	/**
	 * Grows toward 1 in paint while the menu is open and is reset to 0.1 whenever the menu closes.
	 */
	float ninerMenuScale;
	private GraphicsConfiguration gc = getGraphicsConfiguration();
	/**
	 * canvasBlankTimer is in milliseconds and is counted down by delta in paint.
	 */
	int widthInsets, heightInsets, canvasBlankTimer;
	/**
	 * maximized mirrors the MAXIMIZED_BOTH state, except on Mac Java 10+ where it stays false;
	 * stateChanged is set on each transition and consumed by updateWdoPos.
	 */
	boolean maximized, stateChanged;
	/**
	 * The first two count down once per second in paint; while positive they colour the status
	 * indicator.
	 */
	int indicTimerImageIncompatible, indicTimerBufferContentsLost, windowResizedTimer; //timers for the indicators of buffer losses


	/**
	 * Builds nine default layouts and a separate working copy of the first one through the Layout
	 * copy constructor.
	 */
	Visuals() {


		delta = System.currentTimeMillis();
		for (int j = 0; j < layout.length; j++) layout[j] = new Layout();
		actLayout = new Layout(layout[0]);



	}

	/**
	 * The icon is anchored 15 px right of and 45 px above (x, y); callers pass a quarter's
	 * bottom-left corner. The 60x30 box is split at x1+29 into a minus half on the left and a plus
	 * half on the right, which matches the 30 px hit boxes at x and x+30 in inIconArea. A solid
	 * icon is filled with bright lines and white glyphs; a non-solid one uses the caller's current
	 * colour without antialiasing. Antialiasing is left on at the end either way.
	 */
	void drawZoomIcon(Graphics2D g2D, final int x, final int y, final boolean solid) { //two boxes with a minus and a plus for zooming out and in
		if (Preferences.layoutLocked != 0) return;
		int x1 = x + 15;
		int y1 = y - 45;
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2D.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		if (solid) {
			g2D.setColor(new Color(0, 90, 90));
			g2D.fillRect(x1, y1, 59, 29);
			g2D.setColor(new Color(0, 200, 200));
		}
		g2D.drawRect(x1, y1, 59, 29);
		g2D.drawLine(x1 + 29, y1 + 1, x1 + 29, y1 + 27);
		if (solid) {
			g2D.setColor(new Color(255, 255, 255));
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		g2D.setStroke(new BasicStroke(4.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2D.drawLine(x1 + 7, y1 + 14, x1 + 21, y1 + 14);
		g2D.drawLine(x1 + 37, y1 + 14, x1 + 51, y1 + 14);
		g2D.drawLine(x1 + 44, y1 + 7, x1 + 44, y1 + 21);
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

	}


	/**
	 * Sets the clip to the quarter rectangle and optionally clears it. It then translates by
	 * scroll plus quarter origin and scales by zoom before drawing every panel. Example: a quarter
	 * starting at x 400 with scroll -100 and zoom 0.5 translates by 300, so panel x 200 lands at
	 * 300 + 100 = 400 px. Quarters narrower than 4 px or shorter than 13 px are skipped entirely.
	 */
	void drawQuarter(final Graphics2D g2D, final boolean refresh, final double cZoom, final double cScrollX, final double cScrollY, int clipX1, final int clipY1, int clipX2, final int clipY2) {
		int clpWid = Math.abs(clipX2 - clipX1);
		int clpHei = Math.abs(clipY2 - clipY1);
		if (clpWid <= 3 || clpHei <= 12) return;
		AffineTransform noTrans = new AffineTransform();
		// Saved so the translate and scale of this quarter do not stack onto the next quarter's.
		noTrans = g2D.getTransform(); //restored after drawing
		g2D.setClip(clipX1, clipY1, clpWid, clipY2 - clipY1);
		if (refresh) {
			g2D.setColor(Color.BLACK);
			// Fills the whole canvas, but the clip set above limits the black fill to this
			// quarter.
			g2D.fillRect(0, 0, getWidth(), getHeight());
		}
		g2D.translate(cScrollX + clipX1, cScrollY + clipY1);
		g2D.scale(cZoom, cZoom);
		// Kept after the method returns, so they hold the values of the last quarter actually
		// drawn.
		mainTransform = g2D.getTransform(); //scroll and zoom of this quarter
		mainClip = g2D.getClipBounds();
			// Call order sets stacking: where panels overlap, later calls paint over earlier ones.
			MainPanels.drawThem(g2D, refresh);
			Pvd.drawThem(g2D, refresh);
			ThrStand.drawIt(g2D, refresh);
			Windshield.drawIt(g2D, refresh, clpWid, cScrollX, cZoom);
			CircuitBreakers.drawIt(g2D, refresh);
			AisleWxRadar.drawIt(g2D, refresh);
			AisleTcas.drawIt(g2D, refresh);
			Autobrakes.drawOnAisle(g2D, refresh);
			Core.rcpL.drawIt(g2D, refresh);
			Core.rcpR.drawIt(g2D, refresh);
			Core.rcpC.drawIt(g2D, refresh);
			Core.audioL.drawIt(g2D, refresh);
			Core.audioR.drawIt(g2D, refresh);
			Core.audioC.drawIt(g2D, refresh);
			// Option.isFreighter() decides whether the cargo call or the pilots call panel is
			// drawn on the aisle.
			if (Option.isFreighter()) AisleCargoCall.drawIt(g2D, refresh); else AislePilotsCall.drawIt(g2D, refresh);
			AisleSeatbelts.drawIt(g2D, refresh);
			AisleRudder.drawIt(g2D, refresh);
			AislePrinter.drawIt(g2D, refresh);
			OvhdStormLtPanel.drawIt(g2D, refresh);
			OvhdHydraulics.drawIt(g2D, refresh);
			OvhdElectrical.drawIt(g2D, refresh);
			OvhdIrs.drawIt(g2D, refresh);
			OvhdElecEngCont.drawIt(g2D, refresh);
			OvhdAisleLtPanel.drawIt(g2D, refresh);
			OvhdWaiNai.drawIt(g2D, refresh);
			OvhdFuel.drawIt(g2D, refresh);
			OvhdJettison.drawIt(g2D, refresh);
			OvhdFire.drawIt(g2D, refresh);
			OvhdMisc.drawIt(g2D, refresh);
			OvhdBeaconLtPanel.drawIt(g2D, refresh);
			OvhdBleedAir.drawIt(g2D, refresh);
			OvhdAircon.drawIt(g2D, refresh);
			OvhdCabAlt.drawIt(g2D, refresh);
			OvhdPassOxy.drawIt(g2D, refresh);
			OvhdMaintenance1.drawIt(g2D, refresh);
			OvhdMaintenance2.drawIt(g2D, refresh);
			OvhdMaintenance3.drawIt(g2D, refresh);
			OvhdMaintenance4.drawIt(g2D, refresh);
			// Values below 2 draw three separate standby instruments; any other value draws the
			// single integrated standby display.
			if (Option.stbyInstr < 2) {
				Core.standbyAttitude.drawIt(g2D, refresh);
				Core.standbyAirspeed.drawIt(g2D, refresh);
				Core.standbyAltimeter.drawIt(g2D, refresh);
			} else StandbyIsfd.drawIt(g2D, refresh);
			Core.lightingControlsL.drawIt(g2D, refresh);
			Core.lightingControlsR.drawIt(g2D, refresh);
			Core.efisControlPanelL.drawIt(g2D, refresh);
			Core.efisControlPanelR.drawIt(g2D, refresh);
			ModeControlPanel.drawIt(g2D, refresh);
			EicasDispSelPanel.drawIt(g2D, refresh);
			MasterWarningSwitches.drawThem(g2D, refresh);
			Core.clockL.drawIt(g2D, refresh);
			Core.clockR.drawIt(g2D, refresh);
			// The standby RMIs are drawn only when their option value is above 1.
			if (Option.beloClkL > 1) Core.standbyRmiL.drawIt(g2D, refresh);
			if (Option.beloClkR > 1) Core.standbyRmiR.drawIt(g2D, refresh);
			BrakeAccumulator.drawIt(g2D, refresh);
			StandbyCompass.drawIt(g2D, refresh);
			IntegratedDisplaySystem.drawThem(g2D, refresh);
			Core.cduL.drawIt(g2D, refresh);
			Core.cduR.drawIt(g2D, refresh);
			Core.cduC.drawIt(g2D, refresh);
		// Restores window coordinates and removes the clip, so the dividers, icons and menu drawn
		// afterwards are placed in canvas pixels.
		g2D.setTransform(noTrans);
		g2D.setClip(null);

	}


	/**
	 * Skips Canvas's default background clear before painting; every pixel comes from the back
	 * buffer copy anyway.
	 */
	@Override
	public void update(Graphics g) { //just calls paint()
		paint(g);
	}

	/**
	 * Runs one frame: it updates the timers, applies layout checks, then renders into the back
	 * buffer and copies it to g. Zoom icons, divider bars, the layout menu and the status
	 * indicator are drawn over the quarters. The do-while repeats the render when the
	 * VolatileImage reports its contents lost after the copy.
	 */
	@Override
	public void paint(Graphics g) {

	    Core.runPresto();
		frameCount++;
		oldTime = newTime;
		newTime = System.currentTimeMillis();
		// Runs about once a second: frameRate becomes the number of paints in that second, and
		// blink toggles, giving a one-second on and one-second off cycle. The indicator timers
		// also count down here, and each forces a full redraw when it reaches zero.
		if(newTime >= startTime + 1000) {
			frameRate = frameCount;
			frameCount = 0;
			startTime = newTime;
			blink = !blink;
			if (indicTimerImageIncompatible > 0 && --indicTimerImageIncompatible == 0) setBigFatUpdate();
			if (indicTimerBufferContentsLost > 0 && --indicTimerBufferContentsLost == 0) setBigFatUpdate();
		}
		// Example: a 2 s stall gives 500 ms, so countdowns and zoom acceleration advance at most
		// half a second; two paints in the same millisecond give 1, which keeps the 15.6 / delta
		// bar maths finite.
		delta = newTime - oldTime;
		if (delta > 500) delta = 500; //limits the time step
		else if (delta < 1) delta = 1; //avoids divisions by zero
		if (showZoomTimer > 0) {
			showZoomTimer -= delta;
			// Restores the title after the zoom display, passing true so divider hover is not
			// required.
			if (showZoomTimer <= 0) setNormalWindowTitle(true);
		}
		// Set to 150 ms after a user resize; while positive, the render loop below paints a flat
		// colour and returns early.
		if (canvasBlankTimer > 0) {
			canvasBlankTimer -= delta;
			if (canvasBlankTimer <= 0) setBigFatUpdate(); //redraw everything once the blanking is over
		}
		runLayoutChecks(); //also checks the window resize result
		int lostCount = 0;
		do { //rendering loop, repeated while the buffer contents get lost
			// A second pass means the contents were lost, so the orange indicator is shown for 3
			// seconds.
			if (lostCount > 0) indicTimerBufferContentsLost = 3;
			lostCount++;
			// IMAGE_RESTORED means the surface is back but its pixels are undefined, so every
			// quarter is flagged. IMAGE_INCOMPATIBLE means a new image at screen size must be
			// built.
			final int valCode = ((VolatileImage) backBuffer).validate(gc);
			if (valCode == VolatileImage.IMAGE_RESTORED) actLayout.setAllUpd(true); //contents were lost, redraw every quarter now
			if (valCode == VolatileImage.IMAGE_INCOMPATIBLE) { //buffer no longer usable, create a new one
				if (backBuffer != null) backBuffer.flush();
				backBuffer = createVolatileImage(screenWidth, screenHeight);
				setBigFatUpdate(); //since image lost, everything has to be re-drawn
				indicTimerImageIncompatible = 6; //show the indicator for 6 seconds
			}
			final Graphics2D gB = ((Graphics2D) backBuffer.getGraphics());
			if (canvasBlankTimer > 0) {
				gB.setColor(new Color(50, 35, 25));
				gB.fillRect(0, 0, screenWidth, screenHeight);
				gB.dispose();
				// Returning here skips the contentsLost loop check and all quarter drawing during
				// the blank period.
				g.drawImage(backBuffer, 0, 0, this);
				return;
			}
			gB.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			gB.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			gB.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			int frWidth = getWidth();
			int frHeight = getHeight();
			// Quarter sizes are divider fractions times canvas size, truncated. Example: width
			// 1000 with dividerUpX 0.4 gives 400 px upper-left and 600 px upper-right. The left
			// and right columns use separate vertical fractions, so the horizontal dividers can
			// sit at different heights on each side.
			final int absWidthUpLe = (int) (frWidth * actLayout.dividerUpX);
			int absWidthUpRi = frWidth - absWidthUpLe;
			final int absWidthLoLe = (int) (frWidth * actLayout.dividerLoX);
			final int absWidthLoRi = frWidth - absWidthLoLe;
			final int absHeightUpLe = (int) (frHeight * actLayout.dividerLeY);
			final int absHeightLoLe = frHeight - absHeightUpLe;
			final int absHeightUpRi = (int) (frHeight * actLayout.dividerRiY);
			final int absHeightLoRi = frHeight - absHeightUpRi;

			// Set by resetAllClickFlags; any quarter whose icon was hovered is redrawn and its
			// hover flags cleared.
			if (lostZoomIconByExit) { //mouse left the window while over a zoom icon: redraw that quarter once
				lostZoomIconByExit = false;
				if (mouZoomInUpLe || mouZoomOutUpLe) { actLayout.updUpLe = true; mouZoomInUpLe = false; mouZoomOutUpLe = false; }
				if (mouZoomInUpRi || mouZoomOutUpRi) { actLayout.updUpRi = true; mouZoomInUpRi = false; mouZoomOutUpRi = false; }
				if (mouZoomInLoLe || mouZoomOutLoLe) { actLayout.updLoLe = true; mouZoomInLoLe = false; mouZoomOutLoLe = false; }
				if (mouZoomInLoRi || mouZoomOutLoRi) { actLayout.updLoRi = true; mouZoomInLoRi = false; mouZoomOutLoRi = false; }
			}

			// While exInfoTimer is positive a centred notice replaces everything, then fatal
			// damage takes the whole canvas; only otherwise are the quarters drawn.
			if (Core.exInfoTimer > 0) {
				gB.setColor(new Color(5, 74, 89));
				gB.fillRect(0, 0, frWidth, frHeight);
				gB.setColor(new Color(169, 169, 169));
				gB.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Core.efisFont.writeWord(gB, "NG FMC LICENSE REQUIRED", frWidth * 0.5f - 250, frHeight * 0.5f, 0.1f);
			} else if (MalfunctionsConseq.fatalDamage)
				MalfunctionsConseq.drawFatal(gB, frWidth, frHeight, 1f);
			else {
				drawQuarter(gB, actLayout.updUpLe, actLayout.zoomUpLe, actLayout.posUpLeX, actLayout.posUpLeY, 0, 0, absWidthUpLe, absHeightUpLe);
				// The upper-right quarter starts at the upper-left width and ends at the right
				// column's divider height.
				drawQuarter(gB, actLayout.updUpRi, actLayout.zoomUpRi, actLayout.posUpRiX, actLayout.posUpRiY, absWidthUpLe, 0, frWidth, absHeightUpRi);
				// The lower quarters start at their own column's divider height.
				drawQuarter(gB, actLayout.updLoLe, actLayout.zoomLoLe, actLayout.posLoLeX, actLayout.posLoLeY, 0, absHeightUpLe, absWidthLoLe, frHeight + 10); //lower quarters reach past the bottom edge
				drawQuarter(gB, actLayout.updLoRi, actLayout.zoomLoRi, actLayout.posLoRiX, actLayout.posLoRiY, absWidthLoLe, absHeightUpRi, frWidth, frHeight + 10);

				// Grey icons appear while button 1 is held with a divider hovered, and for one
				// extra full-redraw pass requested by removeGreyZoomIconsIfAny. Icon anchors are
				// each quarter's bottom-left corner: the divider height for upper quarters and
				// frHeight + 3 for lower ones.
				if ((PsxMouse.butt1On || (bigFatUpdate && lastLoopForGreyZoomIcons)) && (mouDividerUpX || mouDividerLoX || mouDividerLeY || mouDividerRiY)) { //grey icons while a divider is being handled
					lastLoopForGreyZoomIcons = false;
					// This colour serves both the non-solid icons and the divider bars filled
					// below.
					gB.setColor(new Color(0, 112, 112));
					if (absWidthUpLe > ICON_AREA_MINW && absHeightUpLe > ICON_AREA_MINH) drawZoomIcon(gB, 0, (int) (frHeight * actLayout.dividerLeY), false);
					if (absWidthUpRi > ICON_AREA_MINW && absHeightUpRi > ICON_AREA_MINH) drawZoomIcon(gB, (int) (frWidth * actLayout.dividerUpX), (int) (frHeight * actLayout.dividerRiY), false);
					if (absWidthLoLe > ICON_AREA_MINW && absHeightLoLe > ICON_AREA_MINH) drawZoomIcon(gB, 0, frHeight + 3, false);
					if (absWidthLoRi > ICON_AREA_MINW && absHeightLoRi > ICON_AREA_MINH) drawZoomIcon(gB, (int) (frWidth * actLayout.dividerLoX), frHeight + 3, false);
				} else {
					// A hovered icon is drawn solid. One frame after the hover ends, the quarter
					// is flagged through setQuarterUpdate so a later redraw erases the icon. That
					// call marks the stored layout, not actLayout.
					if (mouZoomInUpLe || mouZoomOutUpLe || lastLoopForZoomIconUpLe) { if (lastLoopForZoomIconUpLe) setQuarterUpdate(1); lastLoopForZoomIconUpLe = false; drawZoomIcon(gB, 0, (int)(frHeight * actLayout.dividerLeY), true); }
					if (mouZoomInUpRi || mouZoomOutUpRi || lastLoopForZoomIconUpRi) { if (lastLoopForZoomIconUpRi) setQuarterUpdate(2); lastLoopForZoomIconUpRi = false; drawZoomIcon(gB, (int)(frWidth * actLayout.dividerUpX), (int)(frHeight * actLayout.dividerRiY), true); }
					if (mouZoomInLoLe || mouZoomOutLoLe || lastLoopForZoomIconLoLe) { if (lastLoopForZoomIconLoLe) setQuarterUpdate(3); lastLoopForZoomIconLoLe = false; drawZoomIcon(gB, 0, frHeight + 3, true); }
					if (mouZoomInLoRi || mouZoomOutLoRi || lastLoopForZoomIconLoRi) { if (lastLoopForZoomIconLoRi) setQuarterUpdate(4); lastLoopForZoomIconLoRi = false; drawZoomIcon(gB, (int)(frWidth * actLayout.dividerLoX), frHeight + 3, true); }
					// In the normal case the divider bars use the preference colour.
					gB.setColor(Preferences.divColor);
				}
				gB.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				// Each bar is 6 px wide and centred on its divider. The vertical bars run from the
				// top to the right column's divider and from there to 4 px past the bottom.
				gB.fillRect(0, absHeightUpLe - 3, absWidthUpLe, 6);
				gB.fillRect(absWidthUpLe, absHeightUpRi - 3, frWidth - absWidthUpLe, 6);
				gB.fillRect(absWidthUpLe - 3, 0, 6, absHeightUpRi);
				gB.fillRect(absWidthLoLe - 3, absHeightUpRi, 6, frHeight - absHeightUpRi + 4);
			}

			// Drawn at (8, 7) and scaled by ninerMenuScale. Rows are 17 px apart with baselines at
			// 15 + 17k. Example: ninerMenuMou 3 highlights y 36 to 53, covering the baseline at
			// 49. The current layout's row is grey and never highlighted, and rows 10 and 11 have
			// fixed bands at 160 and 182.
			if (ninerMenuMou > 0) {
				AffineTransform noMenu = new AffineTransform();
				noMenu = gB.getTransform();
				if (ninerMenuScale < 1.0f) { //the menu grows in
					// Example: starting from 0.1 with 16 ms frames, each frame adds 0.08, so the
					// menu reaches full size in 12 frames.
					float ns = (float) (ninerMenuScale + delta * 0.005f);
					ninerMenuScale = (ns > 1) ? 1 : ns;
				}
				gB.translate(8, 7);
				gB.scale(ninerMenuScale, ninerMenuScale);
				gB.setColor(new Color(165, 230, 230));
				gB.fillRect(0, 0, 200, 202);
				gB.setColor(new Color(220, 255, 255));
				// One-based number of the current layout, matching the 1-based ninerMenuMou rows.
				int n = layoutIdx.idx + 1;
				if (ninerMenuMou == 11) gB.fillRect(0, 182, 200, 17);
				else if (ninerMenuMou == 10) gB.fillRect(0, 160, 200, 17);
				else if (n != ninerMenuMou) gB.fillRect(0, -15 + (ninerMenuMou * 17), 200, 17);
				// Keeps long layout titles inside the 200 px box.
				gB.clipRect(0, 0, 195, 201);
				gB.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				gB.setColor(n == 1 ? Color.GRAY : Color.BLACK); gB.drawString("1 - " + layout[0].title, 4, 15);
				gB.setColor(n == 2 ? Color.GRAY : Color.BLACK); gB.drawString("2 - " + layout[1].title, 4, 32);
				gB.setColor(n == 3 ? Color.GRAY : Color.BLACK); gB.drawString("3 - " + layout[2].title, 4, 49);
				gB.setColor(n == 4 ? Color.GRAY : Color.BLACK); gB.drawString("4 - " + layout[3].title, 4, 66);
				gB.setColor(n == 5 ? Color.GRAY : Color.BLACK); gB.drawString("5 - " + layout[4].title, 4, 83);
				gB.setColor(n == 6 ? Color.GRAY : Color.BLACK); gB.drawString("6 - " + layout[5].title, 4, 100);
				gB.setColor(n == 7 ? Color.GRAY : Color.BLACK); gB.drawString("7 - " + layout[6].title, 4, 117);
				gB.setColor(n == 8 ? Color.GRAY : Color.BLACK); gB.drawString("8 - " + layout[7].title, 4, 134);
				gB.setColor(n == 9 ? Color.GRAY : Color.BLACK);  gB.drawString("9 - " + layout[8].title, 4, 151);
				gB.setColor(Color.BLACK); gB.drawString("0 - Reload all nine layouts", 4, 173);
				// When the instructor is hidden its entry is grey, and selectNinerMenu ignores a
				// click on it.
				if (Preferences.hideInstructor) gB.setColor(Color.GRAY); //instructor entry greyed out when it is hidden
				gB.drawString("ESC - Instructor", 4, 195);
				gB.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
				gB.setColor(Color.BLACK); gB.drawLine(4, 157, 194, 157); gB.drawLine(4, 179, 194, 179);
				gB.setTransform(noMenu);
			}else {
				// The indicator box sits at (8, 7) and is 42x17 px, inside the 50x29 area in which
				// mouseWatcher opens the menu. The box colour is chosen in this priority: blinking
				// sim speed, fuel, lost contents, incompatible image, CDU keyboard, then plain.
				fuelFlash = false; //set again below if the fuel indication is shown
				if (Preferences.yokeIndic != 0) { //status indicator enabled
					// In the blink-off phase this case is skipped, so with a non-default sim speed
					// the box alternates with the next matching colour.
					if (blink && Core.simSpeed != 1.0f) gB.setColor(new Color(205, 0, 0)); //simspeed 1 is default
					else if (Fuel.fuelBlitz < 2) { gB.setColor(new Color(220, 0, 220)); fuelFlash = true; }
					else if (indicTimerBufferContentsLost > 0) gB.setColor(new Color(210, 90, 0));
					else if (indicTimerImageIncompatible > 0) gB.setColor(new Color(100, 0, 100));
					else if (PsxKeys.cduKeyb != 0) gB.setColor(new Color(0, 135, 255));
					else gB.setColor(new Color(0, 50, 50));
					gB.fillRect(8, 7, 42, 17);


					gB.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					gB.setColor(Color.WHITE);
					// The text follows a different priority from the colour: fuel comes first,
					// then the blinking sim speed, CDU, pause, motion pause, and finally frame
					// rate.
					if (fuelFlash) {//--- Fuel show
						gB.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						Core.efisFont.writeWord(gB, "FUEL", 19f, 15.5f, 0.03f);
						gB.fillRect(8, 24, 42, 5);
					} else if (blink && Core.simSpeed != 1.0f) { //--- Simspeed show
						gB.setStroke(new BasicStroke(60, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						Core.panelFontNarrow.writeWord(gB, "X", 16f, 13f, 0.022f);
						// Speeds above 1 print as an integer, 0.5 prints as is, and every other
						// value below 1 prints 0.25.
						if (Core.simSpeed > 1.0f)
							Core.panelFontNarrow.writeNumber(gB, (int) Core.simSpeed, 36f, 10f, 0.028f);
						else if (Core.simSpeed == 0.5)
							Core.panelFontNarrow.writeWord(gB, "0.5", 27f, 10f, 0.028f);
						else
							Core.panelFontNarrow.writeWord(gB, "0.25", 24f, 10f, 0.028f);
						gB.setColor(new Color(255, 75, 0));
						gB.fillRect(8, 24, 42, 5);
					} else if (PsxKeys.cduKeyb != 0) { //--- CDU show
						gB.setColor(Color.WHITE);
						gB.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						Core.efisFont.writeBytes(gB, PsxKeys.cduAssignIndic, 14f, 15.5f, 0.03f);
						if (Core.isPaused()) {
							if (blink)
								gB.setColor(new Color(255, 255, 120));
							else
								gB.setColor(new Color(180, 180, 80));
							gB.fillRect(8, 24, 42, 5);
						} else {
							// The bar length is 15.6 / delta × 42, clamped to 1..42. Example:
							// delta 15.6 ms fills all 42 px, delta 31 ms gives 21 px (half), and
							// delta 500 gives 1 px; the remainder of the bar is drawn in the
							// second colour.
							int i = (int) ((double) (15.6) / delta * 42); //bar length relative to the frame time
							if (i > 42)
								i = 42;
							else if (i < 1) i = 1;
							gB.setColor(new Color(20, 100, 20));
							gB.fillRect(8, 24, i, 5);
							gB.setColor(new Color(120, 20, 120));
							gB.fillRect(8 + i, 24, 42 - i, 5);
						}
					} else if (Core.isPaused()) { //--- Simulation paused show
						if (blink)
							gB.setColor(new Color(255, 255, 120));
						else gB.setColor(new Color(180, 180, 80));
						gB.setStroke(new BasicStroke(60, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						Core.panelFontNarrow.writeWord(gB, "PAUSED", 10.0f, 10.0f, 0.028f);
						gB.fillRect(8, 24, 42, 5);
					} else if ((Core.globSimPaused & 0b10) != 0) { //--- Motion paused show
						if (blink)
							gB.setColor(new Color(255, 200, 0));
						else gB.setColor(new Color(180, 120, 0));
						gB.setStroke(new BasicStroke(60, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						Core.panelFontNarrow.writeWord(gB, "MOTION", 11.0f, 11.0f, 0.026f);
						gB.fillRect(8, 24, 42, 5);
					} else {
						gB.setStroke(new BasicStroke(40, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
						Core.panelFontNarrow.writeNumber(gB, (int) frameRate, 23f, 10.0f, 0.03f);
						Core.panelFontNarrow.writeWord(gB, "FPS", 33.0f, 13.0f, 0.022f);  //--- FPS and frame time show
						int i = (int) ((double) (15.6) / delta * 42);
						if (i > 42) i = 42;
						else if (i < 1) i = 1;
						gB.setColor(new Color(0, 80, 80));
						gB.fillRect(8, 24, i, 5);
						gB.setColor(new Color(150, 0, 150));
						gB.fillRect(8 + i, 24, 42 - i, 5);
					}
					// The flight control display is drawn whenever the indicator is enabled,
					// whichever text was shown.
					FlightControls.drawControls(gB, 73, 27);
				}
			}

			// Dispose must precede the copy; the loop then repeats if the image contents were lost
			// in the meantime.
			gB.dispose();
			g.drawImage(backBuffer, 0, 0, this);

		} while (((VolatileImage) backBuffer).contentsLost());

	}






	/**
	 * Acts only when a divider is hovered or ignoreDividers is true. Undecorated frames omit the
	 * network mode prefix, and the layout number is shown 1-based.
	 */
	void setNormalWindowTitle(final boolean ignoreDividers) {
		if (mouDividerUpX || mouDividerLoX || mouDividerLeY || mouDividerRiY || ignoreDividers) {
			if (Core.psxFrame.isUndecorated()) Core.psxFrame.setTitle(actLayout.title + " [" + (layoutIdx.idx + 1) + "]" + " - Precision Simulator");
			else Core.psxFrame.setTitle(Network.netModeWdoTitle + actLayout.title + " [" + (layoutIdx.idx + 1) + "]" + " - Precision Simulator");
		}
	}

	/**
	 * Reads the stored layout rather than actLayout, so the title reflects a zoom change made in
	 * the same call chain. Each factor is truncated to three decimals: 1.23456 becomes 1234 and
	 * then 1.234. The title is kept for 4000 ms.
	 */
	void showZoomInTitle() {
		Layout l = new Layout(layout[layoutIdx.idx]);
		Core.psxFrame.setTitle("  ZOOM: " +
			"UprL: " + ((int)(l.zoomUpLe * 1000))/1000F +
			"  UprR: " + ((int)(l.zoomUpRi * 1000))/1000F +
			"  LwrL: " + ((int)(l.zoomLoLe * 1000))/1000F +
			"  LwrR: " + ((int)(l.zoomLoRi * 1000))/1000F );
		showZoomTimer = 4000;

	}

	/**
	 * Makes the next paint clear icon hovers and redraw their quarters; divider hovers are cleared
	 * only while the mouse is still in the frame.
	 */
	void resetAllClickFlags() {
		lostZoomIconByExit = true;
		if (PsxMouse.mouseInFrame) {
			mouDividerUpX = false;
			mouDividerLoX = false;
			mouDividerLeY = false;
			mouDividerRiY = false;
		}
	}



	/**
	 * Ends any held zoom, so the next mouseHolder call resets zoomChangeAccel to 1.0.
	 */
	void resetAllHoldFlags() {
		holdZoomInUpLe = false;
		holdZoomInUpRi = false;
		holdZoomInLoLe = false;
		holdZoomInLoRi = false;
		holdZoomOutUpLe = false;
		holdZoomOutUpRi = false;
		holdZoomOutLoLe = false;
		holdZoomOutLoRi = false;
	}


	/**
	 * Clears the icon hover flags so no quarter shows a solid icon under the open menu.
	 */
	void setNinerMenuMouseOverAll() { //clears the mouse-over flags while the menu is open
		PsxMouseMotion.resetAllMouseFlags(true);
		mouZoomInUpLe = false;
		mouZoomInUpRi = false;
		mouZoomInLoLe = false;
		mouZoomInLoRi = false;
		mouZoomOutUpLe = false;
		mouZoomOutUpRi = false;
		mouZoomOutLoLe = false;
		mouZoomOutLoRi = false;
	}

	/**
	 * Hit box is the 30x30 half icon at (15 + x, y - 45), matching the halves drawn by
	 * drawZoomIcon. It returns false when the layout is locked or the quarter is too small to show
	 * icons.
	 */
	boolean inIconArea(final int x, final int y, final int w, final int h) {
		if (Preferences.layoutLocked != 0) return false;
		return PsxMouseMotion.mouseInRect(15 + x, y - 45, 30, 30) && (w > ICON_AREA_MINW && h > ICON_AREA_MINH);
	}


	/**
	 * Returns true when it has set the cursor for its own area, and false to leave the cursor to
	 * the caller. It works in three modes: opening the menu over the indicator, tracking rows in
	 * the open menu, and hit-testing icons and dividers otherwise.
	 */
	boolean mouseWatcher() { //mouse on fps show opens 9er menu...
	    int iconW = 30;
		if (PsxMouseMotion.mouseInRect(0, 0, 50, 29) && ninerMenuMou == 0) {
			setNinerMenuMouseOverAll();
			ninerMenuMou = 1;
		} else if (ninerMenuMou > 0){
			// Bottom bands select instructor (11) and reload (10). Elsewhere the row is (y + 6) /
			// 17, clamped to 1..9; example: y 50 gives 56 / 17 = 3.
			if (PsxMouseMotion.mouseInRect(0, 182, 215, 34)) ninerMenuMou = 11;
			else if (PsxMouseMotion.mouseInRect(0, 160, 215, 22)) ninerMenuMou = 10;
			else if (PsxMouseMotion.mouseInRect(0, 0, 208, 211)) {
				setNinerMenuMouseOverAll();
				ninerMenuMou = (PsxMouseMotion.actMouY + 6) / 17;
				if (ninerMenuMou < 1) ninerMenuMou = 1;
				else if (ninerMenuMou > 9) ninerMenuMou = 9;
			} else {
				// Leaving the menu area closes it, resets the grow-in scale and forces a full
				// redraw to erase the menu.
				ninerMenuMou = 0;
				ninerMenuScale = 0.1f;
				setBigFatUpdate();
			}
		}else{
			int frWidth = getWidth();
			int frHeight = getHeight();
			synchronized (layoutIdx) {
				// Works on a copy of the stored layout under the lock, so hit tests match the
				// layout the handlers edit.
				Layout lay = new Layout(layout[layoutIdx.idx]);
				final int absWidthUpLe = (int) (frWidth * lay.dividerUpX);
				final int absWidthUpRi = frWidth - absWidthUpLe;
				final int absWidthLoLe = (int) (frWidth * lay.dividerLoX);
				final int absWidthLoRi = frWidth - absWidthLoLe;
				final int absHeightUpLe = (int) (frHeight * lay.dividerLeY);
				final int absHeightLoLe = frHeight - absHeightUpLe;
				final int absHeightUpRi = (int) (frHeight * lay.dividerRiY);
				final int absHeightLoRi = frHeight - absHeightUpRi;

				// In each pair the zoom-out half is at x and the zoom-in half at x + 30. When a
				// hover ends, the lastLoop flag is set so paint erases the solid icon.
				if (inIconArea(0, absHeightUpLe, absWidthUpLe, absHeightUpLe)) mouZoomOutUpLe = true; else if (mouZoomOutUpLe) { mouZoomOutUpLe = false; lastLoopForZoomIconUpLe = true; }
				if (inIconArea(iconW, absHeightUpLe, absWidthUpLe, absHeightUpLe)) mouZoomInUpLe = true; else if (mouZoomInUpLe) { mouZoomInUpLe = false; lastLoopForZoomIconUpLe = true; }
				if (inIconArea(absWidthUpLe, absHeightUpRi, absWidthUpRi, absHeightUpRi)) mouZoomOutUpRi = true; else if (mouZoomOutUpRi) { mouZoomOutUpRi = false; lastLoopForZoomIconUpRi = true; }
				if (inIconArea(absWidthUpLe + iconW, absHeightUpRi, absWidthUpRi, absHeightUpRi)) mouZoomInUpRi = true; else if (mouZoomInUpRi) { mouZoomInUpRi = false; lastLoopForZoomIconUpRi = true; }

				if (inIconArea(0, frHeight + 3, absWidthLoLe, absHeightLoLe)) mouZoomOutLoLe = true; else if (mouZoomOutLoLe) { mouZoomOutLoLe = false; lastLoopForZoomIconLoLe = true; }
				if (inIconArea(iconW, frHeight + 3, absWidthLoLe, absHeightLoLe)) mouZoomInLoLe = true; else if (mouZoomInLoLe) { mouZoomInLoLe = false; lastLoopForZoomIconLoLe = true; }
				if (inIconArea(absWidthLoLe, frHeight + 3, absWidthLoRi, absHeightLoRi)) mouZoomOutLoRi = true; else if (mouZoomOutLoRi) { mouZoomOutLoRi = false; lastLoopForZoomIconLoRi = true; }
				if (inIconArea(absWidthLoLe + iconW, frHeight + 3, absWidthLoRi, absHeightLoRi)) mouZoomInLoRi = true; else if (mouZoomInLoRi) { mouZoomInLoRi = false; lastLoopForZoomIconLoRi = true; }
				if (PsxMouse.mouseInFrame) {
					// Each divider has a 16 px hover band centred on it, with the same extents as
					// the bars drawn in paint.
					mouDividerLeY = PsxMouseMotion.mouseInRect(0, absHeightUpLe - 8, absWidthUpLe, 16);
					mouDividerRiY = PsxMouseMotion.mouseInRect(absWidthUpLe, absHeightUpRi - 8, frWidth - absWidthUpLe, 16);
					mouDividerUpX = PsxMouseMotion.mouseInRect(absWidthUpLe - 8, 0, 16, absHeightUpRi);
					mouDividerLoX = PsxMouseMotion.mouseInRect(absWidthLoLe - 8, absHeightUpRi, 16, frHeight - absHeightUpRi);
				}
			}
		}
		// Cursors 11 and 8 are the AWT E_RESIZE and N_RESIZE constants, for the vertical and
		// horizontal dividers respectively.
		if (mouDividerUpX || mouDividerLoX) Core.setMouseCursor(Cursor.getPredefinedCursor(11));
		else if (mouDividerLeY || mouDividerRiY) Core.setMouseCursor(Cursor.getPredefinedCursor(8));
		else if ((ninerMenuMou > 0) || mouZoomInUpLe|| mouZoomInUpRi|| mouZoomInLoLe || mouZoomInLoRi|| mouZoomOutUpLe || mouZoomOutUpRi || mouZoomOutLoLe || mouZoomOutLoRi || mouDividerUpX || mouDividerLoX|| mouDividerLeY|| mouDividerRiY ) Core.setMouseCursor(Pic.mouDefault);//new arrow
		else return false;
		return true;
	}


	/**
	 * Row 11 opens the instructor unless it is hidden, and row 10 requests a reload of the current
	 * file. Rows 1 to 9 request that layout; every choice closes the menu and forces a full
	 * redraw.
	 */
	void selectNinerMenu() {
		if (ninerMenuMou > 0) {
			if (ninerMenuMou == 11) { //instructor
				if (!Preferences.hideInstructor) {
					Core.instructor.setVisible(true);
					Core.protectInstructorLocation();
				}
				ninerMenuMou = 0;
				ninerMenuScale = 0.1f;
				setBigFatUpdate();
			} else if (ninerMenuMou == 10) { //reload
				layoutFileRequired = currentLayoutFile.toString();
				ninerMenuMou = 0;
				ninerMenuScale = 0.1f;
				setBigFatUpdate();
			} else {//other layout chosen
				int p = ninerMenuMou - 1;
				// Choosing the current layout does nothing; otherwise runLayoutChecks switches on
				// the next frame.
				if (p < 0 || p > 9) ; else if (layoutIdx.idx != p) newLayoutIdx = p;
				ninerMenuMou = 0;
				ninerMenuScale = 0.1f;
				setBigFatUpdate();
			}
		}
	}



	/**
	 * Acts only with button 3 held or Alt pressed. The factor is (50 + v) / 50: v = 1 gives 1.02
	 * and v = -1 gives 0.98.
	 */
	boolean mouseWheeler(int v) { //zooms the current layout with the mouse wheel
		if (!PsxMouse.butt3On && !PsxKeys.altPressing) return false;
		synchronized(layoutIdx) { layout[layoutIdx.idx].setZoomAndAdjustPos((50 + v) / 50d, 1); }
		showZoomInTitle();
		PsxMouseMotion.setOffsets();
		return true;
	}

	/**
	 * Zoom-out holds are checked before zoom-in. With button 3, each call applies a fixed 0.95 or
	 * 1.05. Otherwise zoomChangeAccel drifts from 1.0 by delta × 0.00001 per call, so at 16 ms it
	 * reaches its 0.95 or 1.05 limit after about 313 calls. Since the factor is applied on every
	 * call, the zoom compounds. It resets to 1.0 when nothing is held.
	 */
	void mouseHolder() {
		if (holdZoomOutUpLe || holdZoomOutUpRi|| holdZoomOutLoLe || holdZoomOutLoRi) {
			synchronized(layoutIdx) {
				if (PsxMouse.butt3On) {
					layout[layoutIdx.idx].setZoomAndAdjustPos(0.95d, 0);
				} else {
					zoomChangeAccel -= delta * 0.00001d;
					if (zoomChangeAccel < 0.95d) zoomChangeAccel = 0.95d;
					layout[layoutIdx.idx].setZoomAndAdjustPos(zoomChangeAccel, 0);
				}
			}
			showZoomInTitle();
		} else if (holdZoomInUpLe || holdZoomInUpRi|| holdZoomInLoLe || holdZoomInLoRi) {
			synchronized(layoutIdx) {
				if (PsxMouse.butt3On) {
					layout[layoutIdx.idx].setZoomAndAdjustPos(1.05d, 0);
				} else {
					zoomChangeAccel += delta * 0.00001d;
					if (zoomChangeAccel > 1.05d) zoomChangeAccel = 1.05d;
					layout[layoutIdx.idx].setZoomAndAdjustPos(zoomChangeAccel, 0);
				}
			}
			showZoomInTitle();
		} else zoomChangeAccel = 1.0d;
	}


	/**
	 * Returns true when the press was taken by the open menu or a zoom icon, setting the matching
	 * hold flag. A press on a divider writes the window position, size and the four zooms to the
	 * title and returns false.
	 */
	boolean mouseClicker() {
		if (ninerMenuMou > 0) return true;
		if (mouZoomOutUpLe) { holdZoomOutUpLe = true; return true; } else if (mouZoomInUpLe) { holdZoomInUpLe = true; return true; }
		if (mouZoomOutUpRi) { holdZoomOutUpRi = true; return true; } else if (mouZoomInUpRi) { holdZoomInUpRi = true; return true; }
		if (mouZoomOutLoLe) { holdZoomOutLoLe = true; return true; } else if (mouZoomInLoLe) { holdZoomInLoLe = true; return true; }
		if (mouZoomOutLoRi) { holdZoomOutLoRi = true; return true; } else if (mouZoomInLoRi) { holdZoomInLoRi = true; return true; }
		if (mouDividerUpX || mouDividerLoX || mouDividerLeY || mouDividerRiY) {
			Core.psxFrame.setTitle("POS: " + (actLayout.allX) + "," + (actLayout.allY) + "  SIZE: " + (actLayout.allW) + "x" + (actLayout.allH)  +
				"  ZOOM: " +
				"UprL: " + ((int)(actLayout.zoomUpLe * 1000))/1000F +
				"  UprR: " + ((int)(actLayout.zoomUpRi * 1000))/1000F +
				"  LwrL: " + ((int)(actLayout.zoomLoLe * 1000))/1000F +
				"  LwrR: " + ((int)(actLayout.zoomLoRi * 1000))/1000F);
			if (mouDividerUpX || mouDividerLoX) { Core.setMouseCursor(Pic.mouHold); Core.setMouseCursor(Cursor.getPredefinedCursor(11)); }
			else if (mouDividerLeY || mouDividerRiY) { Core.setMouseCursor(Pic.mouHold); Core.setMouseCursor(Cursor.getPredefinedCursor(8)); }
		}
		return false;
	}


	/**
	 * While the menu is open, drags only move the row highlight. Otherwise a scroll drag takes
	 * priority over divider drags. Each step applies the offset since the stored start point and
	 * then moves the start point, so motion is incremental.
	 */
	void mouseDragger() {
		if (ninerMenuMou > 0) { //slides the highlight
			mouseWatcher();
			return;
		}
		synchronized (layoutIdx) {
			if (PsxMouse.getScrollDragOn()) { //scrolls in small steps from the last mouse position
				layout[layoutIdx.idx].scrollPos(PsxMouse.getStartX(), PsxMouse.getStartY(), PsxMouseMotion.actMouX, PsxMouseMotion.actMouY);
				PsxMouse.setStart(PsxMouseMotion.actMouX, PsxMouseMotion.actMouY);
			} else if (mouDividerUpX) {
				layout[layoutIdx.idx].dragDivider('T', PsxMouseMotion.actMouX - PsxMouse.getStartX(), 0);
				PsxMouse.setStart(PsxMouseMotion.actMouX, PsxMouseMotion.actMouY);
			} else if (mouDividerLoX) {
				layout[layoutIdx.idx].dragDivider('B', PsxMouseMotion.actMouX - PsxMouse.getStartX(), 0);
				PsxMouse.setStart(PsxMouseMotion.actMouX, PsxMouseMotion.actMouY);
			} else if (mouDividerLeY) {
				layout[layoutIdx.idx].dragDivider('L', 0, PsxMouseMotion.actMouY - PsxMouse.getStartY());
				PsxMouse.setStart(PsxMouseMotion.actMouX, PsxMouseMotion.actMouY);
			} else if (mouDividerRiY) {
				layout[layoutIdx.idx].dragDivider('R', 0, PsxMouseMotion.actMouY - PsxMouse.getStartY());
				PsxMouse.setStart(PsxMouseMotion.actMouX, PsxMouseMotion.actMouY);
			}
		}
	}


	/**
	 * Consumed by runLayoutChecks, which flags every quarter of actLayout for a full redraw.
	 */
	void setBigFatUpdate() {
		bigFatUpdate = true;
	}

	/**
	 * After a divider drag the grey icons need one more full-redraw pass, which paint performs
	 * before clearing lastLoopForGreyZoomIcons.
	 */
	void removeGreyZoomIconsIfAny() {
		if (mouDividerUpX || mouDividerLoX || mouDividerLeY || mouDividerRiY) {
			setBigFatUpdate();
			lastLoopForGreyZoomIcons = true;
		}
	}

	/**
	 * Values 1 to 4 select a quarter and others are ignored. The locks are taken in the same order
	 * as in runLayoutChecks: layoutIdx first, then the layout entry.
	 */
	void setQuarterUpdate(int which) { //marks one quarter of the current layout for redrawing
		synchronized(layoutIdx) {
			int i = layoutIdx.idx;
			synchronized(layout[i]) {
				switch(which) {
				case 1: layout[i].updUpLe = true; break;
				case 2: layout[i].updUpRi = true; break;
				case 3: layout[i].updLoLe = true; break;
				case 4: layout[i].updLoRi = true; break;
				default: break;
				}
			}
		}
	}


	/**
	 * Records area only for the current layout; any other number sets layoutChange to 0.
	 */
	void setLayoutUpdate(int number, int area) {
		layoutChange = number == layoutIdx.idx ? area : 0;
	}


	/**
	 * Called at the start of each paint. It reads the frame insets and the screen bounds, rebuilds
	 * the back buffer on a screen size change, loads a requested file and applies a pending index
	 * or layout change. It then tracks window size and position, and finally copies the stored
	 * layout into actLayout.
	 */
	void runLayoutChecks() {
		widthInsets = Core.psxFrame.getInsets().left + Core.psxFrame.getInsets().right;
		heightInsets = Core.psxFrame.getInsets().top + Core.psxFrame.getInsets().bottom;

		Rectangle virtualBounds = new Rectangle();
		// With multi-monitor allowed, the bounds are the union of every configuration of every
		// screen device; otherwise the primary screen size is used.
		if (Preferences.allowMultiMon != 0) { //union of all screens
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] gs = ge.getScreenDevices();
            for(int j = 0 ; j < gs.length ; j++) { GraphicsDevice gd = gs[j];
                GraphicsConfiguration[] gcfg = gd.getConfigurations();
                for(int i = 0 ; i < gcfg.length ; i++)
                    virtualBounds = virtualBounds.union(gcfg[i].getBounds());
            }
        } else {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			virtualBounds.width = dim.width;
			virtualBounds.height = dim.height;
		}
		// True on the first call, since screenWidth starts at 0. Layouts larger than the new
		// screen are shrunk to fit it.
		if (screenWidth != virtualBounds.width || screenHeight != virtualBounds.height) { //screen size changed
			screenWidth = virtualBounds.width;
			screenHeight = virtualBounds.height;
			if (backBuffer != null) backBuffer.flush();
			backBuffer = createVolatileImage(screenWidth, screenHeight);
			Core.psxFrame.setMaximizedBounds(Preferences.allowMultiMon != 0 ? virtualBounds : null);
			for (int i = 0; i < layout.length; i++) { if (layout[i].allW > screenWidth || layout[i].allH > screenHeight) layout[i].setAllSize(screenWidth, screenHeight); }
			Core.instructor.iLayoutPresets.updateGraphicDataLabel(screenWidth, screenHeight);
			setBigFatUpdate();
		}
	
		// After loading, ALL_CHANGE forces a full reapply. While maximized, each layout gets the
		// same quarter adjustment that updateWdoSize makes on entering the maximized state.
		if (layoutFileRequired != null) { LayoutFiler.load(layoutFileRequired); currentLayoutFile = layoutFileRequired.toString(); layoutFileRequired = null; layoutChange = ALL_CHANGE; Core.instructor.iLayoutPresets.copyTitlesToJTextFields(); if (maximized) for (int i = 0; i < layout.length; i++) layout[i].adjustAllQuarters(layout[i].allW - screenWidth, layout[i].allH - screenHeight); }
	
		// Both values are read before locking so the change test uses one consistent snapshot.
		final boolean idxChanged = layoutIdx.idx != newLayoutIdx;
		final int toBeChanged = layoutChange;
		synchronized (layoutIdx) {
			if (idxChanged || toBeChanged != 0) {
				layoutChange = 0;
				layoutIdx.idx = newLayoutIdx;
				synchronized (layout[layoutIdx.idx]) {
					// The layout number is sent only when the index actually changed and this
					// instance is not a network client.
					if (Network.notClient() && idxChanged) Network.toMsgPrint("layout=" + (layoutIdx.idx + 1));
					Core.psxFrame.setTitle((Core.psxFrame.isUndecorated() ? "" : Network.netModeWdoTitle ) + layout[layoutIdx.idx].title + " [" + (layoutIdx.idx + 1) + "]" + " - Precision Simulator");
					if (idxChanged || toBeChanged == ALL_CHANGE) {
						layout[layoutIdx.idx].resetScrolling();
						// A maximized window is neither moved nor resized, except on Mac Java 10+.
						if (Core.psxFrame.getExtendedState() != Frame.MAXIMIZED_BOTH || Core.isMacJavaVers10plus) { //a maximized window is not moved or resized
							Core.psxFrame.setLocation(layout[layoutIdx.idx].allX, layout[layoutIdx.idx].allY);
							// wdoWidthEx and wdoHeightEx are updated before the resize so
							// updateWdoSize does not treat it as a user resize.
							if (layout[layoutIdx.idx].allW != wdoWidthEx || layout[layoutIdx.idx].allH != wdoHeightEx) { wdoWidthEx = layout[layoutIdx.idx].allW; wdoHeightEx = layout[layoutIdx.idx].allH; Core.psxFrame.setSize(layout[layoutIdx.idx].allW, layout[layoutIdx.idx].allH); setSize(layout[layoutIdx.idx].allW - widthInsets, layout[layoutIdx.idx].allH - heightInsets); }
						}
					}
					// Parks the mouse position far outside, so stale hovers stay cleared until the
					// next real mouse move.
					PsxMouseMotion.actMouX = 99999;
					PsxMouseMotion.actMouY = 99999;
					PsxMouseMotion.resetAllMouseFlags(true);
					PsxMouseMotion.resetMouseCursor();
				}
				bigFatUpdate = true; //redraw everything
			}
			updateWdoSize();
			if (stateChanged) updateWdoPos();
			// Copying after the size and position updates lets this frame draw the adjusted
			// values.
			actLayout.copyFrom(layout[layoutIdx.idx], true); //copies the values of the most recent update
			if (bigFatUpdate) {
				bigFatUpdate = false;
				actLayout.setAllUpd(true);
			}
		}
	}


	/**
	 * Handles three cases. On entering the maximized state, each layout's quarters are shifted by
	 * its size minus the screen size. On leaving it, the reverse shift is applied and the layout
	 * size restored. When not maximized and the frame size differs from the last known size, the
	 * user resize is stored into the current layout. Example: a window dragged from 1200 to 1000
	 * px wide adjusts the quarters by 200 and sets the layout width to 1000.
	 */
	void updateWdoSize() {
		synchronized (layoutIdx) {
			final boolean b = (Core.psxFrame.getExtendedState() == Frame.MAXIMIZED_BOTH) && !Core.isMacJavaVers10plus;
			if (maximized != b) { //maximized state changed
				maximized = b;
				if (maximized) {
					for (int i = 0; i < layout.length; i++) layout[i].adjustAllQuarters(layout[i].allW - screenWidth, layout[i].allH - screenHeight);
					// On decorated non-Mac frames the canvas is 20 px shorter than the screen.
					if (Core.isMacOs || Core.psxFrame.isUndecorated()) setSize(screenWidth, screenHeight); else setSize(screenWidth, screenHeight - 20);
				} else { //back to the unmaximized size of the layout
					for (int i = 0; i < layout.length; i++) layout[i].adjustAllQuarters(screenWidth - layout[i].allW, screenHeight - layout[i].allH);
					Core.psxFrame.setSize(layout[layoutIdx.idx].allW, layout[layoutIdx.idx].allH);
					setSize(layout[layoutIdx.idx].allW - widthInsets, layout[layoutIdx.idx].allH - heightInsets);
				}
				bigFatUpdate = true;
				stateChanged = true;
			} else if (!maximized) {
				final int wdoWidth = Core.psxFrame.getWidth();
				final int wdoHeight = Core.psxFrame.getHeight();
				if (wdoWidthEx != wdoWidth || wdoHeightEx != wdoHeight) { //user resized the window
					layout[layoutIdx.idx].adjustAllQuarters(wdoWidthEx - wdoWidth, wdoHeightEx - wdoHeight);
					layout[layoutIdx.idx].setAllSize(wdoWidth, wdoHeight);
					wdoWidthEx = wdoWidth;
					wdoHeightEx = wdoHeight;
					setSize(layout[layoutIdx.idx].allW - widthInsets, layout[layoutIdx.idx].allH - heightInsets); //the canvas sits inside the window insets
					bigFatUpdate = true;
					// Blanks the canvas for 150 ms on platforms other than macOS.
					if (!Core.isMacOs) canvasBlankTimer = 150; //blank the canvas for 150 ms
				}
			}
		}
	}


	/**
	 * Reapplies a saved maximized state and records the current frame size, so the first
	 * updateWdoSize does not see a spurious resize.
	 */
	void initLayout() {
		if (maximized && !Core.isMacJavaVers10plus) Core.psxFrame.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
		wdoWidthEx = Core.psxFrame.getWidth();
		wdoHeightEx = Core.psxFrame.getHeight();
	}


	/**
	 * Does nothing while maximized. Right after a state change the window is moved once back to
	 * the stored layout position; otherwise a moved window's position is stored into the layout.
	 * Off macOS this happens only in the NORMAL frame state.
	 */
	void updateWdoPos() {
		if (maximized) return;
		synchronized (layoutIdx) {
			final int wdoX = Core.psxFrame.getLocation().x;
			final int wdoY = Core.psxFrame.getLocation().y;
			if (wdoX != layout[layoutIdx.idx].allX || wdoY != layout[layoutIdx.idx].allY) {
				if (Core.isMacOs) {
					if (stateChanged) {
						stateChanged = false;
						Core.psxFrame.setLocation(layout[layoutIdx.idx].allX, layout[layoutIdx.idx].allY);
					} else layout[layoutIdx.idx].setAllPos(wdoX, wdoY);
				} else if(Core.psxFrame.getExtendedState() == Frame.NORMAL) {
					if (stateChanged) {
						stateChanged = false;
						Core.psxFrame.setLocation(layout[layoutIdx.idx].allX, layout[layoutIdx.idx].allY);
					} else layout[layoutIdx.idx].setAllPos(wdoX, wdoY);
				}
			}
		}
	}


}
