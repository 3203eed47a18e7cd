import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * Navigation display.
 */
class NavigationDisplay extends Idu {
	/**
	 * Transform of the graphics at the start of drawing.
	 */
	AffineTransform noTrans = new AffineTransform();
	/**
	 * Transform with straight ahead orientation
	 * and translation to position center in the middle of the ND.
	 */
	AffineTransform transNoHdg = new AffineTransform();
	/**
	 * Vertical offset added to the upper-area positions. It also shortens the clearing and clip
	 * heights below.
	 */
	private int idsLcdOffsY;
	/**
	 * CDI frame drawn around the aircraft symbol in centered mode.
	 */
	private static GeneralPath pAcftCtrCdi7mrx = new GeneralPath();
	/**
	 * Heading window.
	 */
	private static GeneralPath pHdgWindow = new GeneralPath();
	/**
	 * The track line in centered mode, by mode.
	 */
	private static GeneralPath[] pTrkLineCtrByMode = new GeneralPath[5];
	/**
	 * Track line for approach mode.
	 */
	private static GeneralPath pAppTriang = new GeneralPath();
	/**
	 * Range digits on the track line in centered mode, by range.
	 */
	private static GeneralPath[] pTrackDigsCtr = new GeneralPath[8];
	/**
	 * Expanded mode range digits on the track line, by range.
	 */
	private static GeneralPath[] pExpRangeDigits = new GeneralPath[8];
	/**
	 * Background for the traffic annunciations in CRT mode.
	 */
	private static GeneralPath pTfcBkgrCrt = new GeneralPath();
	/**
	 * The wind arrow.
	 */
	private static GeneralPath pWind = new GeneralPath();
	/**
	 * Background for weather and terrain annunciations in CRT mode.
	 */
	private static GeneralPath pWxrBkgrCrt = new GeneralPath();
	/**
	 * Background for weather and terrain annunciations in LCD mode.
	 */
	private static GeneralPath pWxrBkgrLcd = new GeneralPath();
	/**
	 * Background for the arpt, wpt and sta annunciations in CRT mode.
	 */
	private static GeneralPath pArptBkgrCrt = new GeneralPath();
	/**
	 * Background for the arpt, wpt and sta annunciations in LCD mode.
	 */
	private static GeneralPath pArptBkgrLcd = new GeneralPath();
	/**
	 * North arrow in CRT plan mode.
	 */
	private static GeneralPath pNorthArrowCrt = new GeneralPath();
	/**
	 * North arrow in LCD plan mode.
	 */
	private static GeneralPath pNorthArrowLcd = new GeneralPath();
	/**
	 * Range ring.
	 */
	GeneralPath pRangeRing = new GeneralPath();

	/**
	 * The heading bug shape.
	 */
	private Shape hdgBugShape;
	/**
	 * The heading bug line shape.
	 */
	private Shape hdgBugLineShape;
	/**
	 * The heading pointer.
	 */
	private Shape whiteHdgPoiShape;
	/**
	 * Left RMI shape.
	 */
	private Shape rmiShapeL;
	/**
	 * Right RMI shape.
	 */
	private Shape rmiShapeR;
	/**
	 * Central heading rose lines shape.
	 */
	private Shape ctrRoseLinesShape;
	/**
	 * Central heading rose digits shape.
	 */
	private Shape ctrRoseDigitsShape;
	/**
	 * Aircraft symbol shape.
	 */
	private Shape acftShape;
	/**
	 * Used only while drawing the heading bug line, and then replaced by stroke25.
	 */
	BasicStroke hdgBugLineStroke;

	/**
	 * Track line drawn with the trend vector during centered mode.
	 */
	private Line2D.Float vecGapCtr = new Line2D.Float(0, -227, 0, -7);
	/**
	 * Track line drawn with the trend vector during expanded mode.
	 */
	private Line2D.Float vecGapExp = new Line2D.Float(0, -454, 0, -7);

	/**
	 * Forces a full redraw for the MAG/TRU flash.
	 */
	private boolean magFlashUpd;

	/**
	 * Plan range ring offset y screen pixels.
	 */
	int planOffY = -152;

	/**
	 * The inner and outer plan range for the LCD map.
	 */
	LcdPlanRangeNumber[] lcdPlanRangeNumber = new LcdPlanRangeNumber[8];

	/**
	 * Stroke for the heading window, range marks and arcs.
	 */
	BasicStroke stroke20;
	/**
	 * Stroke for the heading rose and aircraft symbol.
	 */
	BasicStroke stroke25;
	/**
	 * Stroke for HDG and TRK on the top of the screen.
	 */
	BasicStroke stroke350;
	/**
	 * Stroke for the terrain, windshear and traffic alert messages.
	 */
	BasicStroke stroke350B;
	/**
	 * Stroke for the plan range numbers in LCD plan mode.
	 */
	BasicStroke stroke500;

	Color colWhite = new Color(0x19, 0x19, 0x19);
	Color colUltraWhite = new Color(0x19, 0x19, 0x19);
	Color colAmber = new Color(0x19, 0x19, 0x00);
	Color colGreen = new Color(0x00, 0x19, 0x00);
	Color colMagenta = new Color(0x19, 0x00, 0x19);
	Color colRed = new Color(0x19, 0x00, 0x00);
	Color colCyan = new Color(0x00, 0x19, 0x19);
	/**
	 * Both RMI needles start green.
	 */
	private Color rmiColorL = colGreen;
	private Color rmiColorR = colGreen;

	/**
	 * The display is drawn at a small scale.
	 */
	private boolean lowScale;
	/**
	 * The displayed heading.
	 */
	float heading;
	/**
	 * The track displacement from heading in radians.
	 */
	float trackAdd;
	/**
	 * The heading in tens of degrees, used for the rose digits.
	 */
	private int deciHdgDeg;
	/**
	 * The first heading digit.
	 */
	private int hdgDig1;
	/**
	 * The second heading digit.
	 */
	private int hdgDig2;
	/**
	 * The third heading digit.
	 */
	private int hdgDig3;
	/**
	 * The grid heading value in degrees.
	 */
	private int gridHdg;
	/**
	 * The grid heading box is displayed.
	 */
	private boolean gridHdgOn;
	/**
	 * Heading failure is present on the respective display side.
	 */
	private boolean hdgFail;
	/**
	 * TCAS test mode is on.
	 */
	private boolean tcasTestOn;
	/**
	 * Rotation of the heading rose marks.
	 */
	private double roseRotMarks;
	/**
	 * Rotation of the heading rose digits.
	 */
	private double roseRotDigits;
	/**
	 * The heading bug is rotated here.
	 */
	private double hdgBugRot;
	/**
	 * The left RMI needle orientation angle.
	 */
	private double rmiRotL;
	/**
	 * The right RMI needle orientation angle.
	 */
	private double rmiRotR;
	/**
	 * The map is centered.
	 */
	boolean centered;
	/**
	 * The centered layout is drawn.
	 */
	boolean centeredAndNoPln;
	/**
	 * User wants the TFC symbol on.
	 */
	boolean tfcOn;
	/**
	 * Any of the ARPT, WPT and STA symbols is on.
	 */
	boolean anyNavMapOn;
	/**
	 * The OFFSCALE traffic message is shown.
	 */
	boolean tcasOffscale;
	/**
	 * User wants the weather display on.
	 */
	boolean wxrOn;
	/**
	 * The STA symbol is set to on.
	 */
	boolean staOn;
	/**
	 * The WPT symbol is set to on.
	 */
	boolean wptOn;
	/**
	 * The ARPT symbol is set to on.
	 */
	boolean arptOn;
	/**
	 * User wants the terrain display on.
	 */
	boolean terrOn;
	/**
	 * Forces a full redraw of the display on the next pass.
	 */
	private boolean updNd;
	/**
	 * The heading area needs redrawing.
	 */
	private boolean updHeading;
	/**
	 * Heading up, otherwise track up.
	 */
	private boolean hdgUp;
	/**
	 * The map flag is shown instead of the map.
	 */
	boolean map30Timeout;
	/**
	 * A raster image is drawn under the map.
	 */
	private boolean rasterDisplayed;
	/**
	 * Any MCP is powered.
	 */
	private boolean mcpAnyPowered;
	/**
	 * The vertical track deviation is displayed.
	 */
	private boolean vtkDevVisible;
	/**
	 * The rotation of the wind arrow in radians.
	 */
	private float relWindRad;
	/**
	 * Y position of the altitude range arc.
	 */
	private float altRangeArc;
	/**
	 * Distance of the altitude range arc; drawn only between 0 and 600.
	 */
	private float targAltRangeArc;
	/**
	 * Blank the display while it is unpowered.
	 */
	private boolean blankAll;
	/**
	 * Which side's EFIS is this.
	 */
	private boolean efisSideL;
	/**
	 * When the standby CDU route is selected, this shows the disagree flag instead of that route.
	 */
	private boolean mapRangeDisagree;
	private boolean windDisplayed;
	private boolean anyAlignTimeDispNd;
	/**
	 * A non-null value draws the trend vector and switches the track line to its gap form.
	 */
	private Shape trendVectorShape = null;
	private BasicStroke trendVectorStroke = null;
	/**
	 * When false, drawIt does nothing beyond optional blanking.
	 */
	private boolean eiuIsPowered;
	/**
	 * The heading bug is drawn only when both this and an MCP are powered.
	 */
	private boolean fccIsPowered;

	/**
	 * Alignment state of the ND map.
	 */
	int alignPhaseMap;
	/**
	 * When false, dashes replace the heading digits. The map, rose digits and heading bug are also
	 * not drawn.
	 */
	boolean hdgNumeralsOn;
	/**
	 * The countdown timer from the last range change.
	 * Range digits are hidden while it is positive.
	 */
	int rangeChangedTimer;
	/**
	 * 0 - APP, 1 - VOR, 2 - MAP, 3 - PLAN.
	 */
	int mode;
	boolean excessDataOn;
	/**
	 * Plan layout that skips the heading digits, window, rose and bug.
	 */
	boolean lcdPlan;
	/**
	 * Range ring is turned on.
	 */
	boolean rangeRingOn;
	/**
	 * The left rmi needle shows ADF or VOR. -1 means ADF, 1 means VOR.
	 */
	private int rmiL;
	/**
	 * The right rmi needle shows ADF or VOR. -1 means ADF, 1 means VOR.
	 */
	private int rmiR;
	/**
	 * Some of the route points that are too far from the active waypoint are not drawn to optimize performance.
	 */
	private int placeOnMapLimiter = 397;
	/**
	 * The route that the ND is currently displaying.
	 */
	private FmcRte.Rte rteInView;
	/**
	 * The FMC's active route.
	 */
	private FmcRte.Rte rteAct;
	/**
	 * The FMC's active route is different from the one on the display.
	 */
	private boolean isRteModified;
	/**
	 * Range index (0 to 7).
	 */
	int range = 0;
	/**
	 * The map shows the standby CDU's route.
	 */
	boolean cduNavOn;
	/**
	 * Passed to RoutesStby.drawRoute when cduNavOn is set.
	 */
	RoutesStby.Cdu cduNavLink;

	private Cdi cdi = new Cdi();
	/**
	 * buff is drawn at a scale of 5.64, and cont supplies the mode, tilt and gain strings.
	 */
	private WxRadarBasics.NdImage raster;

	@Override
	void drawIt(Graphics2D g, Point pos, boolean updateAll) {
		// Every transform reset in this method returns here, so later setClip(mainClip) calls are
		// read in the caller's coordinates.
		noTrans = g.getTransform();
		int x = pos.x;
		int y = pos.y;
		// 662 × 685 is the display footprint used by the clip test and the blanking fill.
		if (!g.hitClip(x, y, 662, 685)) {
			// Nothing of the display is inside the clip.
			return;
		}
		// Unpowered, the display is blacked out only when blankAll is set. Otherwise the pixels
		// already there are left untouched.
		if (!eiuIsPowered) {
			if (blankAll) {
				g.setColor(Color.BLACK);
				g.fillRect(x, y, 662, 685);
			}
			return;
		}
		// Any of these flags forces a full clear and redraw for this pass.
		updateAll = updateAll || sensorUpd || brtVoltage.upd || updNd || magFlashUpd;
		int yIds = 154;
		// The two layouts put the center 530 or 539 below pos.y. The clearing rectangle starts
		// that far up, so its top edge is at pos.y in both.
		if (Option.lcdIds == 1) {
			// Move the origin to the display center.
			g.translate(x + 331, y + 530);
			if (updateAll) {
				g.setColor(Color.BLACK);
				g.fillRect(-333, -530, 666, 685);
			}
		} else {
			yIds = 145;
			// Move the origin to the display center.
			g.translate(x + 331, y + 539);
			if (updateAll) {
				g.setColor(Color.BLACK);
				g.fillRect(-333, -539, 666, 685);
			}
		}
		// This is the display-center origin. All transform resets inside the heading block return
		// to it.
		transNoHdg = g.getTransform();
		drawGroundSpeed(g, updateAll);
		drawTas(g, updateAll);
		drawWindStr(g, updateAll);
		// Modes 2 and 3 show active waypoint data. Modes 0 and 1 show CDI text, with DME here only
		// when centered.
		if (mode > 1) {
			drawActiveWptName(g, updateAll);
			drawActiveWptEta(g, updateAll);
			drawActiveWptDist(g, updateAll);
		} else {
			// Frequency or ident, course, and DME if the ND is centered.
			cdi.drawFreqOrIdText(g, updateAll);
			cdi.drawCrsText(g, updateAll);
			if (centered && (cdi.updDme || updateAll)) {
				cdi.drawDmeText(g);
			}
		}
		g.setColor(Color.BLACK);
		if (updHeading || updateAll) {
			Tcas.setNd(this);
			// Below a 0.15 scale the heading window outline is skipped.
			lowScale = transNoHdg.getScaleX() < .15;

			if (centeredAndNoPln) {
				if (updateAll) {
					// Translate y.
					g.translate(0, 55);
					drawMagTru(g);
				} else {
					// Clear the areas that are redrawn.
					g.setColor(Color.BLACK);
					// Antialiasing is off while clearing, so the black rectangles get hard edges.
					// It is always switched back on afterward.
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.fillRect(-331, -457, 180, 42);
					g.fillRect(-43, -461, 86, 46);
					g.fillRect(-331, -423, 662, 582 - idsLcdOffsY);
					g.fillRect(-315, -478 + idsLcdOffsY, 60, 25);
					if (mode > 1) {
						g.fillRect(134, -521 + idsLcdOffsY, 65, 58);
					}
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					// Translate y.
					g.translate(0, 55);
				}
				g.setStroke(stroke350);
				if (hdgFail) {
					// Amber 'HDG' or 'TRK' failure flag.
					g.translate(-199, -566);
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, hdgUp ? "HDG" : "TRK", 187, 71, .05f);
					g.setStroke(stroke20);
					g.drawRect(178, 60, 43, 23);
					// This branch ends at transNoHdg plus the 55 offset, the same state the digit
					// branch leaves.
					g.setTransform(transNoHdg);
					// Translate y.
					g.translate(0, -170);
					g.setTransform(transNoHdg);
					// Translate y.
					g.translate(0, 55);
				} else {
					// Hdg digits.
					if (!hdgNumeralsOn) {
						g.setColor(colUltraWhite);
						Core.efisFont.writeWord(g, "-", -17, -495, .065f);
						Core.efisFont.writeWord(g, "-", 0, -495, .065f);
						Core.efisFont.writeWord(g, "-", 17, -495, .065f);
					} else {
						g.setColor(colUltraWhite);
						Core.efisFont.writeNumber(g, hdgDig1, -17, -495, .065f);
						Core.efisFont.writeNumber(g, hdgDig2, 0, -495, .065f);
						Core.efisFont.writeNumber(g, hdgDig3, 17, -495, .065f);
					}
				}
				// Raster overlay (weather radar or terrain) inside the heading window.
				if (rasterDisplayed) {
					// Translate y.
					g.translate(0, -225);
					// Clip the raster to the window.
					g.clipRect(-326, -256, 653, 598);
					g.scale(5.64, 5.64);
					if (!Core.ndAntiAliasOn) {
						g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
					}
					g.drawImage(raster.buff, -60, -80, null);
					if (!Core.ndAntiAliasOn) {
						g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
					}
				}
				// Heading window.
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				g.translate(0, 55);
				g.setStroke(stroke20);
				g.setColor(colWhite);
				if (!lowScale) {
					g.draw(pHdgWindow);
				}

				// Translate y.
				g.translate(0, -225);
				if (hdgUp) {
					// Track line and range digits.
					g.rotate(trackAdd);
					if (mode == 2 && rangeChangedTimer <= 0) {
						g.draw(pTrackDigsCtr[range]);
					}
					// Only phase 4 shows the full track line. Before that, MAP mode gets just the
					// range marks at ±113.
					if (alignPhaseMap == 4) {
						if (mode == 0 && Option.appTrkAsTriangle) {
							g.draw(pAppTriang);
						} else if (mode == 2) {
							// A trend vector swaps the plain line (index 4) for the mode-2 line
							// plus vecGapCtr.
							if (trendVectorShape != null) {
								g.draw(pTrkLineCtrByMode[2]);
								g.draw(vecGapCtr);
							} else {
								g.draw(pTrkLineCtrByMode[4]);
							}
						} else {
							g.draw(pTrkLineCtrByMode[mode]);
						}
					} else {
						// Only the range marks while not aligned.
						if (mode == 2) {
							g.drawLine(-5, -113, 5, -113);
							g.drawLine(-5, 113, 5, 113);
						}
					}
					// The track rotation is removed before the range ring, so the ring is not
					// turned by trackAdd.
					g.rotate(-trackAdd);
					if (rangeRingOn && mode == 2) {
						g.draw(pRangeRing);
					}
					g.rotate(heading);
					// Heading rose.
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					if (!hdgFail) {
						g.draw(ctrRoseLinesShape);
					}
					if (hdgNumeralsOn) {
						g.draw(ctrRoseDigitsShape);
					}
					// Target altitude range and map elements in centered mode.
					g.setTransform(transNoHdg);
					// Translate y.
					g.translate(0, -170);
					// Clip the map to the window.
					g.clipRect(-326, -250, 653, 568);
					if (mode == 2) {
						// The map is drawn only once alignment is past phase 3, the heading
						// numerals are on and there is no timeout. Otherwise the MAP flag is
						// shown.
						if (alignPhaseMap > 3 && hdgNumeralsOn && !map30Timeout) {
							// The arc is drawn only for values strictly between 0 and 600. It
							// spans 66 to 114 degrees, which is centered on straight up.
							if (targAltRangeArc > 0 && targAltRangeArc < 600) {
								g.setColor(colGreen);
								g.rotate(trackAdd);
								g.draw(new Arc2D.Float(-180, -altRangeArc, 360, 360, 66, 48, Arc2D.OPEN));
								g.rotate(-trackAdd);
							}
							// The limit is 100000 for the route and fix pages. It is 397 only for
							// drawIrsGps and drawCyanMap, and then restored, so each call runs
							// under the value set just before it.
							placeOnMapLimiter = 100000;
							if (cduNavOn) {
								if (mapRangeDisagree) {
									drawMapDisagreeFlag(g, 86);
								} else {
									RoutesStby.drawRoute(g, this, cduNavLink);
								}
							} else {
								// In this layout the route is drawn before the fix pages and map
								// symbols, so they paint over it. The other layouts draw the route
								// after them.
								drawRoute(g);
								// Each result records whether a page drew. postRender runs only
								// for those pages, and only after the route and runways, so its
								// output sits on top. Pages 3 and 4 are used only with ngFmc.
								boolean ff1 = FmcFixInfo.page1.ndPreparer.drawOnNd(g, this);
								boolean ff2 = FmcFixInfo.page2.ndPreparer.drawOnNd(g, this);
								boolean ff3 = false;
								boolean ff4 = false;
								if (Option.ngFmc) {
									ff3 = FmcFixInfo.page3.ndPreparer.drawOnNd(g, this);
									ff4 = FmcFixInfo.page4.ndPreparer.drawOnNd(g, this);
								}
								placeOnMapLimiter = 397;
								drawIrsGps(g);
								drawCyanMap(g);
								placeOnMapLimiter = 100000;
								drawGreenSta(g);
								// OFPA display for this side.
								if (FmcVnavDes.ofpaDisplayed && FmcVnavDes.onNdL && efisSideL || FmcVnavDes.onNdR && !efisSideL) {
									FmcVnavDes.ofpaPreparer.drawOnNd(g, this);
								}
								drawRunway(g, rteInView.origRwy);
								drawRunway(g, rteInView.destRwy);
								// If the active route differs from the displayed one, its runways
								// are drawn as well.
								if (isRteModified) {
									drawRunway(g, rteAct.origRwy);
									drawRunway(g, rteAct.destRwy);
								}
								if (ff1) {
									FmcFixInfo.page1.postRender(g, this);
								}
								if (ff2) {
									FmcFixInfo.page2.postRender(g, this);
								}
								if (ff3) {
									FmcFixInfo.page3.postRender(g, this);
								}
								if (ff4) {
									FmcFixInfo.page4.postRender(g, this);
								}
							}
						} else {
							drawMapFlag(g, 76, 86);
						}
					}
					drawTraffic(g);
					if (mode < 2) {
						cdi.drawActiveCdiCtr(g);
						// Cdi frame and aircraft symbol.
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
						if (!hdgFail) {
							g.draw(pAcftCtrCdi7mrx);
						}
					} else {
						// Aircraft symbol.
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
					}
					g.draw(acftShape);
					// This leaves the transform rotated by +trackAdd, like the expanded heading-up
					// path. The heading bug rotation further down depends on that.
					g.rotate(trackAdd);
				} else {
					// Track line and range digits.
					if (mode == 2) {
						if (rangeRingOn && mode == 2) {
							g.rotate(-trackAdd);
							g.draw(pRangeRing);
							g.rotate(trackAdd);
						}
						if (rangeChangedTimer <= 0) {
							g.draw(pTrackDigsCtr[range]);
						}
						if (trendVectorShape != null) {
							g.draw(pTrkLineCtrByMode[2]);
							g.draw(vecGapCtr);
						} else {
							g.draw(pTrkLineCtrByMode[4]);
						}
					} else {
						g.draw(pTrkLineCtrByMode[mode]);
					}

					// This is the fixed heading pointer line at the top of the centered rose,
					// drawn only in track-up.
					g.drawLine(0, -251, 0, -228);
					// Heading rose.
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					// In track-up the rose turns by heading minus the track offset, while the
					// track line stays vertical.
					g.rotate(heading - trackAdd);
					if (!hdgFail) {
						g.draw(ctrRoseLinesShape);
						if (hdgNumeralsOn) {
							g.draw(ctrRoseDigitsShape);
						}
					}
					// Target altitude range and map elements in centered mode.
					g.setTransform(transNoHdg);
					// Translate y.
					g.translate(0, -170);
					// Clip the map to the window.
					g.clipRect(-326, -250, 653, 568);
					if (mode == 2) {
						if (alignPhaseMap > 3 && hdgNumeralsOn && !map30Timeout) {
							if (targAltRangeArc > 0 && targAltRangeArc < 600) {
								g.setColor(colGreen);
								g.draw(new Arc2D.Float(-180, -altRangeArc, 360, 360, 66, 48, Arc2D.OPEN));
							}
							placeOnMapLimiter = 100000;
							if (cduNavOn) {
								if (mapRangeDisagree) {
									drawMapDisagreeFlag(g, 86);
								} else {
									RoutesStby.drawRoute(g, this, cduNavLink);
								}
							} else {
								boolean ff1 = FmcFixInfo.page1.ndPreparer.drawOnNd(g, this);
								boolean ff2 = FmcFixInfo.page2.ndPreparer.drawOnNd(g, this);
								boolean ff3 = false;
								boolean ff4 = false;
								if (Option.ngFmc) {
									ff3 = FmcFixInfo.page3.ndPreparer.drawOnNd(g, this);
									ff4 = FmcFixInfo.page4.ndPreparer.drawOnNd(g, this);
								}
								placeOnMapLimiter = 397;
								drawIrsGps(g);
								drawCyanMap(g);
								placeOnMapLimiter = 100000;
								drawGreenSta(g);
								// OFPA display for this side.
								if (FmcVnavDes.ofpaDisplayed && FmcVnavDes.onNdL && efisSideL || FmcVnavDes.onNdR && !efisSideL) {
									FmcVnavDes.ofpaPreparer.drawOnNd(g, this);
								}
								drawRoute(g);
								drawRunway(g, rteInView.origRwy);
								drawRunway(g, rteInView.destRwy);
								if (isRteModified) {
									drawRunway(g, rteAct.origRwy);
									drawRunway(g, rteAct.destRwy);
								}
								if (ff1) {
									FmcFixInfo.page1.postRender(g, this);
								}
								if (ff2) {
									FmcFixInfo.page2.postRender(g, this);
								}
								if (ff3) {
									FmcFixInfo.page3.postRender(g, this);
								}
								if (ff4) {
									FmcFixInfo.page4.postRender(g, this);
								}
							}
						} else {
							drawMapFlag(g, 76, 86);
						}
					}
					drawTraffic(g);
					// Aircraft symbol.
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					g.draw(acftShape);
				}
			} else {
				if (updateAll) {
					if (!lcdPlan) {
						drawMagTru(g);
					}
				} else {
					// Clear the areas that are redrawn.
					g.setColor(Color.BLACK);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.fillRect(-44, -516, 88, 41);
					g.fillRect(-153, -479, 306, 26);
					g.fillRect(-331, -457, 554, 29);
					g.fillRect(-333, -432, 666, 593 - idsLcdOffsY);
					g.fillRect(-315, -478 + idsLcdOffsY, 60, 25);
					if (mode > 1) {
						g.fillRect(134, -521 + idsLcdOffsY, 65, 58);
					}
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				}
				if (!lcdPlan) {
					g.setStroke(stroke350);
					if (hdgFail) {
						// Amber 'HDG' or 'TRK' failure flag.
						g.translate(-199, -566);
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, hdgUp ? "HDG" : "TRK", 187, 71, .05f);
						g.setStroke(stroke20);
						g.drawRect(178, 60, 43, 23);
						g.setTransform(transNoHdg);
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
						g.setStroke(stroke350);
						// RMI source labels.
						if (Option.lcdIds == 0) {
							drawRmiDataCrt(g);
						} else {
							drawRmiDataLcd(g);
						}
					} else {
						// Hdg digits.
						if (!hdgNumeralsOn) {
							g.setColor(colUltraWhite);
							Core.efisFont.writeWord(g, "-", -17, -495, .065f);
							Core.efisFont.writeWord(g, "-", 0, -495, .065f);
							Core.efisFont.writeWord(g, "-", 17, -495, .065f);
						} else {
							g.setStroke(stroke350);
							g.setColor(colUltraWhite);
							Core.efisFont.writeNumber(g, hdgDig1, -17, -495, .065f);
							Core.efisFont.writeNumber(g, hdgDig2, 0, -495, .065f);
							Core.efisFont.writeNumber(g, hdgDig3, 17, -495, .065f);
						}
					}
					g.setStroke(stroke20);
					g.setColor(colWhite);
					if (!lowScale) {
						g.draw(pHdgWindow);
					}
				}
				// Heading window (lcd/expanded).
				if (!lcdPlan) {
					// This clip stays in force for the arcs, map and rose below. It is replaced by
					// mainClip only in the wind, alignment, grid and offscale blocks, and at the
					// end.
					if (lowScale) {
						g.clipRect(-316, -481, 633, 635 - idsLcdOffsY);
					} else {
						g.clipRect(-326, -481, 650, 635 - idsLcdOffsY);
					}
					// Raster overlay (weather radar or terrain) inside the heading window.
					if (rasterDisplayed) {
						// An image pixel becomes 5.64 display units, so the image origin (-60,
						// -80) lands at (-338.4, -451.2).
						g.scale(5.64, 5.64);
						if (!Core.ndAntiAliasOn) {
							g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
						}
						g.drawImage(raster.buff, -60, -80, null);
						if (!Core.ndAntiAliasOn) {
							g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
						}
						// This undoes the 5.64 scale (5.64 × 0.17730496 = 1), so the arcs and map
						// below are drawn in display units. The centered path resets the transform
						// instead.
						g.scale(0.1773049645390071, 0.1773049645390071);
					}
				}
				g.setStroke(stroke20);
				g.setColor(colWhite);
				if (mode < 3) {
					// Arc radii 340, 227 and 113 are the full, 2/3 and 1/3 range distances (340 ×
					// 2/3 ≈ 227). The outer arc covers only 20 to 160 degrees.
					if (Option.wxrRangeArcs && mode > 0 && (wxrOn || terrOn)) {
						g.drawArc(-340, -340, 680, 680, 20, 140);
						g.drawArc(-227, -227, 454, 454, 0, 180);
						g.drawArc(-113, -113, 226, 226, 0, 180);
					}
					if (hdgUp) {
						g.rotate(trackAdd);
						if (alignPhaseMap == 4) {
							if (trendVectorShape != null) {
								g.draw(vecGapExp);
							} else {
								g.drawLine(0, -7, 0, -454);
							}
						}
						// Range digits beside the weather range arcs.
						if (Option.wxrRangeArcs && (wxrOn || terrOn) && mode != 0) {
							// Range digits move by (4, -12) when the weather arcs are shown, and
							// the move is undone afterward.
							g.translate(4, -12);
							if (rangeChangedTimer <= 0) {
								g.draw(pExpRangeDigits[range]);
							}
							g.translate(-4, 12);
						} else {
							// Regular range marks on the track line.
							g.drawLine(-5, -340, 5, -340);
							g.drawLine(-5, -227, 5, -227);
							g.drawLine(-5, -113, 5, -113);
							if (rangeChangedTimer <= 0) {
								g.draw(pExpRangeDigits[range]);
							}
						}
						g.rotate(-trackAdd);
						if (rangeRingOn && mode < 3) {
							g.draw(pRangeRing);
						}
					} else {
						if (rangeRingOn && mode < 3) {
							g.rotate(-trackAdd);
							g.draw(pRangeRing);
							g.rotate(trackAdd);
						}
						g.drawLine(0, -476, 0, -456);
						if (trendVectorShape != null) {
							g.draw(vecGapExp);
						} else {
							g.drawLine(0, -7, 0, -454);
						}
						// Range digits beside the weather range arcs.
						if (Option.wxrRangeArcs && (wxrOn || terrOn)) {
							g.translate(4, -12);
							if (rangeChangedTimer <= 0) {
								g.draw(pExpRangeDigits[range]);
							}
							g.translate(-4, 12);
						} else {
							// Regular range marks on the track line.
							g.drawLine(-5, -340, 5, -340);
							g.drawLine(-5, -227, 5, -227);
							g.drawLine(-5, -113, 5, -113);
							if (rangeChangedTimer <= 0) {
								g.draw(pExpRangeDigits[range]);
							}
						}
					}
				}

				// Target altitude range and map elements in expanded mode.
				if (mode == 2) {
					if (alignPhaseMap > 3 && hdgNumeralsOn && !map30Timeout) {
						if (targAltRangeArc > 0 && targAltRangeArc < 600) {
							g.setColor(colGreen);
							if (hdgUp) {
								g.rotate(trackAdd);
								// The expanded arc spans 64 to 116 degrees on a 440-unit circle,
								// again centered on straight up.
								g.draw(new Arc2D.Float(-220, -altRangeArc, 440, 440, 64, 52, Arc2D.OPEN));
								g.rotate(-trackAdd);
							} else {
								g.draw(new Arc2D.Float(-220, -altRangeArc, 440, 440, 64, 52, Arc2D.OPEN));
							}
						}
						placeOnMapLimiter = 100000;
						if (cduNavOn) {
							if (mapRangeDisagree) {
								drawMapDisagreeFlag(g, -166);
							} else {
								RoutesStby.drawRoute(g, this, cduNavLink);
							}
						} else {
							boolean ff1 = FmcFixInfo.page1.ndPreparer.drawOnNd(g, this);
							boolean ff2 = FmcFixInfo.page2.ndPreparer.drawOnNd(g, this);
							boolean ff3 = false;
							boolean ff4 = false;
							if (Option.ngFmc) {
								ff3 = FmcFixInfo.page3.ndPreparer.drawOnNd(g, this);
								ff4 = FmcFixInfo.page4.ndPreparer.drawOnNd(g, this);
							}
							placeOnMapLimiter = 397;
							// Draw the current position and IRS/GPS source data.
							drawIrsGps(g);
							drawCyanMap(g);
							placeOnMapLimiter = 100000;
							drawGreenSta(g);
							// OFPA display for this side.
							if (FmcVnavDes.ofpaDisplayed && FmcVnavDes.onNdL && efisSideL || FmcVnavDes.onNdR && !efisSideL) {
								FmcVnavDes.ofpaPreparer.drawOnNd(g, this);
							}
							drawRoute(g);
							drawRunway(g, rteInView.origRwy);
							drawRunway(g, rteInView.destRwy);
							if (isRteModified) {
								drawRunway(g, rteAct.origRwy);
								drawRunway(g, rteAct.destRwy);
							}
							if (ff1) {
								FmcFixInfo.page1.postRender(g, this);
							}
							if (ff2) {
								FmcFixInfo.page2.postRender(g, this);
							}
							if (ff3) {
								FmcFixInfo.page3.postRender(g, this);
							}
							if (ff4) {
								FmcFixInfo.page4.postRender(g, this);
							}
						}
					} else {
						drawMapFlag(g, -176, -166);
					}
				} else if (mode == 3) {
					if (cduNavOn || map30Timeout) {
						drawMapFlag(g, -176, -166);
					} else {
						// The route is drawn in plan mode only with more than three legs.
						if (rteInView.rteBody.legsAmo > 3) {
							placeOnMapLimiter = 100000;
							boolean ff1 = FmcFixInfo.page1.ndPreparer.drawOnNdPlan(g, this);
							boolean ff2 = FmcFixInfo.page2.ndPreparer.drawOnNdPlan(g, this);
							boolean ff3 = false;
							boolean ff4 = false;
							if (Option.ngFmc) {
								ff3 = FmcFixInfo.page3.ndPreparer.drawOnNdPlan(g, this);
								ff4 = FmcFixInfo.page4.ndPreparer.drawOnNdPlan(g, this);
							}
							drawGreenSta(g);
							drawRoute(g);
							drawRunway(g, rteInView.origRwy);
							drawRunway(g, rteInView.destRwy);
							if (isRteModified) {
								drawRunway(g, rteAct.origRwy);
								drawRunway(g, rteAct.destRwy);
							}
							if (ff1) {
								FmcFixInfo.page1.postRender(g, this);
							}
							if (ff2) {
								FmcFixInfo.page2.postRender(g, this);
							}
							if (ff3) {
								FmcFixInfo.page3.postRender(g, this);
							}
							if (ff4) {
								FmcFixInfo.page4.postRender(g, this);
							}
						}
					}
					g.setColor(colGreen);
					if (Option.lcdIds == 0) {
						// North label and arrow.
						g.setStroke(stroke350);
						Core.efisFont.writeWord(g, "N", 289, -162, .05f);
						g.setStroke(stroke20);
						g.draw(pNorthArrowCrt);
						if (!hdgUp) {
							g.setColor(colWhite);
							g.drawLine(0, -476, 0, -456);
						}
					} else {
						// Compass letters, north arrow and plan range rings.
						g.setStroke(stroke350);
						Core.efisFont.writeWord(g, "W", -312, -174, .05f);
						Core.efisFont.writeWord(g, "E", 312, -174, .05f);
						Core.efisFont.writeWord(g, "S", 0, 138, .05f);
						Core.efisFont.writeWord(g, "N", -10, -495, .07f);
						g.setStroke(stroke20);
						g.draw(pNorthArrowLcd);
						g.setColor(colWhite);
						// Each ring is drawn as two arcs, leaving gaps at the top and bottom. For
						// the inner ring the gaps are 80 to 99 and 260 to 279 degrees, where the
						// inner range numbers are written at planOffY ∓ 138. The outer ring has
						// the same gaps at 85 to 95 and 265 to 275 degrees.
						g.drawArc(-138, planOffY - 138, 276, 276, 99, 161);
						g.drawArc(-138, planOffY - 138, 276, 276, -81, 161);
						g.drawArc(-276, planOffY - 276, 552, 552, 95, 170);
						g.drawArc(-276, planOffY - 276, 552, 552, -85, 170);
						if (rangeChangedTimer <= 0) {
							g.setStroke(stroke500);
							// lcdPlanRangeNumber must hold an entry for every range index from 0
							// to 7.
							Core.efisFont.writeWord(g, lcdPlanRangeNumber[range].inner, lcdPlanRangeNumber[range].relXi, planOffY - 138, .04f);
							Core.efisFont.writeWord(g, lcdPlanRangeNumber[range].inner, lcdPlanRangeNumber[range].relXi, planOffY + 138, .04f);
							Core.efisFont.writeWord(g, lcdPlanRangeNumber[range].outer, lcdPlanRangeNumber[range].relXo, planOffY - 276, .04f);
							Core.efisFont.writeWord(g, lcdPlanRangeNumber[range].outer, lcdPlanRangeNumber[range].relXo, planOffY + 276, .04f);
						}
					}
				}
				if (!lcdPlan) {
					g.setColor(colUltraWhite);
					g.setStroke(stroke350);
					g.rotate(roseRotDigits);
					if (hdgNumeralsOn) {
						// There are four digits, for i = -2 to 1. Each pass rotates 30 degrees
						// before writing, so the digits sit at roseRotDigits plus 30, 60, 90 and
						// 120 degrees.
						for (int i = -2; i < 2; i++) {
							// Rotate the local coordinate system 30 degrees for each digit.
							g.rotate(0.5235987755982988);
							// Java's % keeps the sign of the dividend, so the result can be
							// negative. For example, with i = -2 and deciHdgDeg = 5: (-7 % 12) * 3
							// = -21, and adding 36 gives 15. The result is always a multiple of 3
							// from 0 to 33.
							int dispHdg = ((i - deciHdgDeg) % 12) * 3;
							if (dispHdg < 0) {
								dispHdg += 36;
							}
							// One-digit values are written at x 0 and two-digit values at x 6.
							Core.efisFont.writeNumber(g, dispHdg, dispHdg < 10 ? 0 : 6, -417, .05f);
						}
					}
					g.setTransform(transNoHdg);
					if (!hdgFail) {
						g.setStroke(stroke20);
						g.rotate(roseRotMarks);
						// Each pass steps 5 degrees twice, with a short mark (445 to 452) then a
						// long mark (429 to 452). Eleven passes span 110 degrees.
						for (int i = 0; i < 11; i++) {
							// Short and long rose marks, 5 degrees apart.
							g.rotate(0.08726646259971647);
							g.drawLine(0, 445, 0, 452);
							g.rotate(0.08726646259971647);
							g.drawLine(0, 429, 0, 452);
						}
						g.setTransform(transNoHdg);
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
						// The arc runs from 44 to 136 degrees, which is symmetric about straight
						// up. Radius 454 equals 908 / 2, the same length the expanded track line
						// reaches.
						g.drawArc(-454, -454, 908, 908, 44, 92);
					} else {
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
					}
				}
				// This matches the centered heading-up state, where the transform holds +trackAdd
				// when the bug section starts.
				if (hdgUp) {
					g.rotate(trackAdd);
				}
			}
			// Trend vector.
			if (trendVectorShape != null) {
				g.setStroke(trendVectorStroke);
				g.draw(trendVectorShape);
			}
			g.setStroke(stroke25);
			// Heading bug and RMI pointers.
			if (hdgNumeralsOn && !lcdPlan) {
				// Net rotation here is hdgBugRot in both layouts. In heading-up the transform
				// already holds +trackAdd, and in track-up it holds none, so trackAdd is
				// subtracted. After the -hdgBugRot below, heading-up is back to 0 and track-up is
				// left at -trackAdd, which the rotate at the !hdgUp step cancels.
				g.rotate(hdgBugRot - trackAdd);
				if (mcpAnyPowered && fccIsPowered) {
					g.setColor(colMagenta);
					g.draw(hdgBugShape);
					// && binds tighter than ||, so the bug line always shows in modes 0 and 1. In
					// mode 2 it shows only when isHdgBugLong is set.
					if (mode < 2 || mode == 2 && AfdsFcc.isHdgBugLong) {
						g.setStroke(hdgBugLineStroke);
						g.draw(hdgBugLineShape);
						g.setStroke(stroke25);
					}
				}
				g.rotate(-hdgBugRot);
				if (mode < 3) {
					// A needle is drawn either in VOR form (rmi == 1) or ADF form (rmi == -1). Its
					// receiver must be receiving, powered and not of the excluded type index.
					if (rmiL == 1 && NavRadios.vorL.isReceiving && NavRadios.vorL.typeIdx != 2
							&& NavRadios.vorL.ea.isPowered || rmiL == -1 && NavRadios.adfL.isReceiving
							&& NavRadios.adfL.typeIdx != 1 && NavRadios.adfL.ea.isPowered) {
						g.setColor(rmiColorL);
						g.rotate(rmiRotL);
						g.draw(rmiShapeL);
						g.rotate(-rmiRotL);
					}
					if (rmiR == 1 && NavRadios.vorR.isReceiving && NavRadios.vorR.typeIdx != 2
							&& NavRadios.vorR.ea.isPowered || rmiR == -1 && NavRadios.adfR.isReceiving
							&& NavRadios.adfR.typeIdx != 1 && NavRadios.adfR.ea.isPowered) {
						g.setColor(rmiColorR);
						g.rotate(rmiRotR);
						g.draw(rmiShapeR);
						g.rotate(-rmiRotR);
					}
				}
				g.setColor(colUltraWhite);
				g.draw(whiteHdgPoiShape);
			} else {
				// Without the bug this gives the same net rotation as the bug path: 0 for
				// heading-up and -trackAdd for track-up.
				g.rotate(-trackAdd);
			}
			// From here on, both layouts have zero net rotation, so traffic, the CDI and the
			// aircraft symbol are drawn upright.
			if (!hdgUp) {
				g.rotate(trackAdd);
			}
			// Traffic, CDI and aircraft symbol in expanded mode.
			if (!centered) {
				drawTraffic(g);
			}
			if (!centered) {
				if (mode < 2) {
					cdi.drawActiveCdiExp(g);
				}
				if (mode < 3) {
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					g.draw(acftShape);
				}
			}
			if (!centered && !lcdPlan) {
				if (mode < 2) {
					cdi.drawDmeText(g);
				}
				g.setStroke(stroke350B);
				// Only one message shows, in this priority: red terrain, red windshear, amber
				// terrain, amber windshear.
				if (EgpwsTerr.alert == 2) {
					g.setColor(colRed);
					Core.efisFont.writeWord(g, "TERRAIN", 226, -267, .05f);
				} else if (Pws.ndMsg == 2) {
					g.setColor(colRed);
					Core.efisFont.writeWord(g, "WINDSHEAR", 201, -267, .05f);
				} else if (EgpwsTerr.alert == 1) {
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, "TERRAIN", 226, -267, .05f);
				} else if (Pws.ndMsg == 1) {
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, "WINDSHEAR", 201, -267, .05f);
				}
				// Level 3 or above is red and levels 1 and 2 are amber. At level 0 there is no
				// text.
				if (Tcas.alertLevel >= 3) {
					g.setColor(colRed);
					if (tcasOffscale) {
						Core.efisFont.writeWord(g, "OFFSCALE", 230, -247, .05f);
					}
					Core.efisFont.writeWord(g, "TRAFFIC", 242, -227, .05f);
					drawTrafficText(g, 182, -207, -188);
				} else if (Tcas.alertLevel >= 1) {
					g.setColor(colAmber);
					if (tcasOffscale) {
						Core.efisFont.writeWord(g, "OFFSCALE", 230, -247, .05f);
					}
					Core.efisFont.writeWord(g, "TRAFFIC", 242, -227, .05f);
					drawTrafficText(g, 182, -207, -188);
				}
			} else {
				// In the centered layouts this cancels the translate(0, -170) applied before the
				// map. The plan offset of -36 is undone after the messages.
				if (mode < 3) {
					g.translate(0, 170);
				} else {
					g.translate(0, -36);
				}
				g.setStroke(stroke350B);
				if (EgpwsTerr.alert == 2) {
					g.setColor(colRed);
					Core.efisFont.writeWord(g, "TERRAIN", 242, -374, .05f);
				} else if (Pws.ndMsg == 2) {
					g.setColor(colRed);
					Core.efisFont.writeWord(g, "WINDSHEAR", 218, -374, .05f);
				} else if (EgpwsTerr.alert == 1) {
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, "TERRAIN", 242, -374, .05f);
				} else if (Pws.ndMsg == 1) {
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, "WINDSHEAR", 218, -374, .05f);
				}
				if (Tcas.alertLevel >= 3) {
					g.setColor(colRed);
					if (tcasOffscale) {
						Core.efisFont.writeWord(g, "OFFSCALE", 230, -354, .05f);
					}
					Core.efisFont.writeWord(g, "TRAFFIC", 242, -334, .05f);
					drawTrafficText(g, 182, -314, -295);
				} else if (Tcas.alertLevel >= 1) {
					g.setColor(colAmber);
					if (tcasOffscale) {
						Core.efisFont.writeWord(g, "OFFSCALE", 230, -354, .05f);
					}
					Core.efisFont.writeWord(g, "TRAFFIC", 242, -334, .05f);
					drawTrafficText(g, 182, -314, -295);
				}
				if (mode >= 3) {
					g.translate(0, 36);
				}
			}
			// The message shows whenever the timer is below 3, including all values at or below
			// zero.
			if (excessDataOn && rangeChangedTimer < 3) {
				g.setColor(colAmber);
				Core.efisFont.writeWord(g, "EXCESS DATA", -267, -280, .05f);
			}
			// Weather radar, terrain and traffic annunciations.
			if (Option.lcdIds == 0) {
				// Wxr/Terr
				if (wxrOn) {
					g.setColor(Color.BLACK);
					g.fill(pWxrBkgrCrt);
					if (!WxRadarBasics.isPowered) {
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, "WXR", -316, -204, .05f);
						Core.efisFont.writeWord(g, "FAIL", -316, -181, .05f);
					} else {
						if (WxRadarBasics.attFail) {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "WXR", -316, -204, .05f);
							Core.efisFont.writeWord(g, "ATT", -316, -181, .05f);
							if (WxRadarBasics.autoOn) {
								Core.efisFont.writeWord(g, "AUTOTILT FAIL", -316, -158, .05f);
							}
						} else if (WxRadarBasics.testOn) {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "WXR", -316, -204, .05f);
							Core.efisFont.writeWord(g, "TEST", -316, -181, .05f);
						}
						g.setColor(colCyan);
						Core.efisFont.writeWord(g, raster.cont.modeStr, -316, -8, .05f);
						Core.efisFont.writeWord(g, raster.cont.tiltStr, -316, 15, .05f);
						Core.efisFont.writeWord(g, raster.cont.gainStr, -316, 38, .05f);
					}
				} else if (terrOn) {
					g.setColor(Color.BLACK);
					g.fill(pWxrBkgrCrt);
					if (!EgpwsTerr.fail) {
						if (Mawea.seSwTerrOvrd.val == 0) {
							g.setColor(colCyan);
							Core.efisFont.writeWord(g, "TERR", -316, -8, .05f);
							if (Option.terrPeaks) {
								drawTerrPeaks(g, 15, 38);
							}
						} else {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TERR", -316, -8, .05f);
							Core.efisFont.writeWord(g, "OVRD", -316, 15, .05f);
						}
					} else {
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, "TERR", -316, -8, .05f);
						Core.efisFont.writeWord(g, "FAIL", -316, 15, .05f);
					}
				}
				// Traffic annunciations.
				boolean tcasField = false;
				if (!hdgFail) {
					if (tcasTestOn) {
						g.setColor(Color.BLACK);
						g.fill(pTfcBkgrCrt);
						tcasField = true;
						g.setColor(colCyan);
						// The background is filled during test, but the TCAS TEST words appear
						// only while the test timer runs.
						if (Tcas.testTimer > 0) {
							Core.efisFont.writeWord(g, "TCAS", -319, -108, .04f);
							Core.efisFont.writeWord(g, "TEST", -278, -108, .04f);
							if (Tcas.taOnly) {
								Core.efisFont.writeWord(g, "TA ONLY", -319, -91, .04f);
							}
						}
					} else if (Tcas.tcasSysFail) {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fill(pTfcBkgrCrt);
							tcasField = true;
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TCAS", -319, -115, .05f);
							Core.efisFont.writeWord(g, "FAIL", -319, -92, .05f);
						}
					} else if (Tcas.tcasOffMsg) {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fill(pTfcBkgrCrt);
							tcasField = true;
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TCAS", -319, -115, .05f);
							Core.efisFont.writeWord(g, "OFF", -319, -92, .05f);
						}
					} else {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fill(pTfcBkgrCrt);
							tcasField = true;
							g.setColor(colCyan);
							Core.efisFont.writeWord(g, "TFC", -319, -108, .04f);
						}
						// TA ONLY can show with TFC off. In that case the background is filled
						// here.
						if (Tcas.taOnly) {
							if (!tfcOn) {
								g.setColor(Color.BLACK);
								g.fill(pTfcBkgrCrt);
								tcasField = true;
								g.setColor(colCyan);
							}
							Core.efisFont.writeWord(g, "TA ONLY", -319, -91, .04f);
						}
					}
				}
				if (mode == 2) {
					if (anyNavMapOn) {
						g.setColor(Color.BLACK);
						if (tcasField) {
							g.fillRect(-329, -74, 52, 53);
						} else {
							g.fill(pArptBkgrCrt);
						}
						g.setColor(colCyan);
						if (arptOn) {
							Core.efisFont.writeWord(g, "ARPT", -319, -66, .04f);
						}
						if (wptOn) {
							Core.efisFont.writeWord(g, "WPT", -319, -49, .04f);
						}
						if (staOn) {
							Core.efisFont.writeWord(g, "STA", -319, -32, .04f);
						}
					}
				} else if (mode == 1) {
					cdi.drawToFromWord(g);
				}
				drawRmiDataCrt(g);
				drawPosUpdStrings(g, 100, 119);
				if (vtkDevVisible) {
					FmcVnavCalc.drawOnNd(g, this, 0);
				}
			} else {
				// LCD layout.
				if (wxrOn) {
					g.setColor(Color.BLACK);
					g.fill(pWxrBkgrLcd);
					if (!WxRadarBasics.isPowered) {
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, "WXR", -316, -197, .05f);
						Core.efisFont.writeWord(g, "FAIL", -316, -174, .05f);
					} else {
						if (WxRadarBasics.attFail) {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "WXR", -316, -197, .05f);
							Core.efisFont.writeWord(g, "ATT", -316, -174, .05f);
							if (WxRadarBasics.autoOn) {
								Core.efisFont.writeWord(g, "AUTOTILT FAIL", -316, -151, .05f);
							}
						} else if (WxRadarBasics.testOn) {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "WXR", -316, -197, .05f);
							Core.efisFont.writeWord(g, "TEST", -316, -174, .05f);
						}
						g.setColor(colCyan);
						Core.efisFont.writeWord(g, raster.cont.modeStr, -316, -48, .05f);
						Core.efisFont.writeWord(g, raster.cont.tiltStr, -316, -25, .05f);
						Core.efisFont.writeWord(g, raster.cont.gainStr, -316, -2, .05f);
					}
				} else if (terrOn) {
					g.setColor(Color.BLACK);
					g.fill(pWxrBkgrLcd);
					if (!EgpwsTerr.fail) {
						if (Mawea.seSwTerrOvrd.val == 0) {
							g.setColor(colCyan);
							Core.efisFont.writeWord(g, "TERR", -316, -48, .05f);
							if (Option.terrPeaks) {
								drawTerrPeaks(g, -25, -2);
							}
						} else {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TERR", -316, -48, .05f);
							Core.efisFont.writeWord(g, "OVRD", -316, -25, .05f);
						}
					} else {
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, "TERR", -316, -48, .05f);
						Core.efisFont.writeWord(g, "FAIL", -316, -25, .05f);
					}
				}
				if (mode == 2) {
					if (anyNavMapOn) {
						g.setColor(Color.BLACK);
						g.fill(pArptBkgrLcd);
						g.setColor(colCyan);
						if (arptOn) {
							Core.efisFont.writeWord(g, "ARPT", -316, -110, .04f);
						}
						if (wptOn) {
							Core.efisFont.writeWord(g, "WPT", -316, -93, .04f);
						}
						if (staOn) {
							Core.efisFont.writeWord(g, "STA", -316, -76, .04f);
						}
					}
				} else if (mode == 1) {
					cdi.drawToFromWord(g);
				}
				// Traffic annunciations.
				if (!hdgFail) {
					if (tcasTestOn) {
						g.setColor(Color.BLACK);
						g.fillRect(-327, 10, 86, 57);
						g.setColor(colCyan);
						Core.efisFont.writeWord(g, "TCAS", -316, 31, .04f);
						Core.efisFont.writeWord(g, "TEST", -275, 31, .04f);
						if (Tcas.taOnly) {
							Core.efisFont.writeWord(g, "TA ONLY", -316, 54, .04f);
						}
					} else if (Tcas.tcasSysFail) {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fillRect(-327, 10, 81, 57);
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TCAS", -316, 30, .05f);
							Core.efisFont.writeWord(g, "FAIL", -316, 53, .05f);
						}
					} else if (Tcas.tcasOffMsg) {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fillRect(-327, 10, 81, 57);
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TCAS", -316, 30, .05f);
							Core.efisFont.writeWord(g, "OFF", -316, 53, .05f);
						}
					} else {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fillRect(-327, 10, 81, 57);
							g.setColor(colCyan);
							Core.efisFont.writeWord(g, "TFC", -316, 31, .04f);
						}
						if (Tcas.taOnly) {
							if (!tfcOn) {
								g.setColor(Color.BLACK);
								g.fillRect(-327, 10, 81, 57);
								g.setColor(colCyan);
							}
							Core.efisFont.writeWord(g, "TA ONLY", -316, 54, .04f);
						}
					}
				}
				drawRmiDataLcd(g);
				drawPosUpdStrings(g, 114, 133);
				if (vtkDevVisible) {
					FmcVnavCalc.drawOnNd(g, this, 14);
				}
			}
			// The wind arrow and the alignment timers occupy the same corner and are never shown
			// together. The arrow turns about (-285, -448).
			if (windDisplayed) {
				// Reset the clip.
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				g.setStroke(stroke20);
				g.setColor(colUltraWhite);
				g.translate(0, idsLcdOffsY);
				g.rotate(relWindRad, -285, -448);
				g.draw(pWind);
			} else if (anyAlignTimeDispNd) {
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				g.setColor(Color.BLACK);
				g.fillRect(-317, -476 + idsLcdOffsY, 91, 23);
				// Alignment countdown timers.
				g.setStroke(stroke350);
				g.setColor(colUltraWhite);
				// The IRU array order is left 0, right 1, center 2. The rows are drawn L, C, R, 23
				// units apart.
				int iL = InertialReference.iru[0].dispCountdown;
				int iC = InertialReference.iru[2].dispCountdown;
				int iR = InertialReference.iru[1].dispCountdown;
				int ey = -464 + idsLcdOffsY;
				int yC = ey;
				int yR = ey;
				yC += 23;
				yR += 46;
				if (InertialReference.iru[0].alignTimerDispOn) {
					Core.efisFont.writeWord(g, "L", -307, ey, .04f);
					Core.efisFont.writeWord(g, "MIN", -252, ey, .04f);
					// Countdowns above 6 show as "7+". Digits are drawn larger and 1.5 units
					// higher than the labels.
					if (iL > 6) {
						Core.efisFont.writeWord(g, "7+", -279, ey - 1.5f, .05f);
					} else {
						Core.efisFont.writeNumber(g, iL, -279, ey - 1.5f, .05f);
					}
				}
				if (InertialReference.iru[2].alignTimerDispOn) {
					Core.efisFont.writeWord(g, "C", -307, yC, .04f);
					Core.efisFont.writeWord(g, "MIN", -252, yC, .04f);
					if (iC > 6) {
						Core.efisFont.writeWord(g, "7+", -279, yC - 1.5f, .05f);
					} else {
						Core.efisFont.writeNumber(g, iC, -279, yC - 1.5f, .05f);
					}
				}
				if (InertialReference.iru[1].alignTimerDispOn) {
					Core.efisFont.writeWord(g, "R", -307, yR, .04f);
					Core.efisFont.writeWord(g, "MIN", -252, yR, .04f);
					if (iR > 6) {
						Core.efisFont.writeWord(g, "7+", -279, yR - 1.5f, .05f);
					} else {
						Core.efisFont.writeNumber(g, iR, -279, yR - 1.5f, .05f);
					}
				}
			}
			// Grid heading box.
			if (gridHdgOn) {
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				g.setStroke(stroke20);
				g.setColor(colWhite);
				g.drawRect(138, -517 + idsLcdOffsY, 57, 50);
				g.setColor(colUltraWhite);
				g.setStroke(stroke350);
				Core.efisFont.writeWord(g, "GRID", 152, -503 + idsLcdOffsY, .04f);
				if (!hdgNumeralsOn) {
					Core.efisFont.writeWord(g, "---", 154.5f, -483 + idsLcdOffsY, .05f);
				} else {
					Core.efisFont.write3DigNumber(g, gridHdg, 178.5f, -483 + idsLcdOffsY, .05f);
				}
			}
			// TCAS offscale test targets.
			if (tcasTestOn && centered && mode == 2 && range == 0) {
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				// Black boxes behind the offscale targets.
				g.translate(-180, -441);
				g.setColor(Color.BLACK);
				g.fillRect(-28, -33, 57, 53);
				// The two boxes are 332 - (-28) = 360 apart, the same shift the translate applies
				// between the two targets.
				g.fillRect(332, -33, 57, 53);
				Tcas.trg[1].drawTestOffscale();
				g.translate(360, 0);
				Tcas.trg[2].drawTestOffscale();
			}
			// Cover up the left and right edges.
			g.setTransform(transNoHdg);
			g.setColor(Color.BLACK);
			// Strips 9 units wide just outside ±326 hide anything drawn past the map clip edges. A
			// 4-unit band at yIds is also blacked out.
			g.fillRect(326, -528, 9, 672);
			g.fillRect(-335, -528, 9, 672);
			g.fillRect(-330, yIds, 654, 4);
		}
		// This always runs after a drawing pass, so the caller gets back its transform and
		// mainClip.
		g.setTransform(noTrans);
		g.setClip(Core.visuals.mainClip);
	}
}
