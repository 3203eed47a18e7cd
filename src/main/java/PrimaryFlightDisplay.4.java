import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

class PrimaryFlightDisplay extends Idu
{
	private AffineTransform noTrans = new AffineTransform();

	private static GeneralPath vsTape = new GeneralPath();
	private static GeneralPath vsThinScale = new GeneralPath();
	private static GeneralPath vsThickScale = new GeneralPath();
	private static GeneralPath pIasWdo = new GeneralPath();
	private GeneralPath pIasTrend = new GeneralPath();

	private static GeneralPath pSpdBug = new GeneralPath();
	private static GeneralPath pVsBug = new GeneralPath();
	private static GeneralPath pTcasVsTest = new GeneralPath();
	private static GeneralPath pTcasVsClb = new GeneralPath();
	private static GeneralPath pTcasVsClbInc = new GeneralPath();
	private static GeneralPath pTcasVsDes = new GeneralPath();
	private static GeneralPath pTcasVsDesInc = new GeneralPath();
	private static GeneralPath pTcasVsMon = new GeneralPath();
	private static GeneralPath pTcasVsLevNu = new GeneralPath();
	private static GeneralPath pTcasVsLevNd = new GeneralPath();

	private AirspeedWindow iasWindow = new AirspeedWindow(1);

	private BasicStroke redBrickStroke = new BasicStroke(7, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, redBrickDash, 0);
	private BasicStroke stroke15, stroke20, stroke25, stroke30, stroke35, stroke350, stroke500;

	private Color colTapeGray = new Color(6, 6, 7);
	private Color colWhite = new Color(25, 25, 25);
	private Color colUltraWhite = new Color(25, 25, 25);
	private Color colAmber = new Color(25, 25, 0);
	private Color colGreen = new Color(0, 25, 0);
	private Color colMagenta = new Color(25, 0, 25);
	private Color colRed = new Color(25, 0, 0);

	private float airspeed, vertSpPoi;
	private float computedIasTrendEx;
	private int vertSpNum;
	private int vertSpNumDisp;

	private float spdIas = -9;
	private float stickShakerSpeed;
	private int spdMach = -9, machGs = 400;
	private int vRef, v1, vr, v2;
	
	private boolean spdFailFlagOn;
	private boolean altFailFlagOn;
	private boolean updSpdBug, updAirspeed, updVertSpPoi, updVertSpNum, wipeMtrs, updMachGs;
	private int tcasAdvisory;
	private float gsMachSwapTimer;
	private boolean gsMachIsGs;
	private boolean tcasTestOn;
	private boolean flagNoVspeed, flagLimSpd;
	boolean vSpeedsDisplayed;
	private boolean adcOfIruPowered;
	private float yMcpSpd, yStall, yMaxSpd, yManeuHi, yManeuLo;
	private float yMaxBuffHi, yMaxBuffLo;
	private float yV1, yV2, yVr, yVref00, yVref01, yVref05, yVref10, yVref20, yVref, vRefStaticY = 445; 
	private boolean fmcPowered;
	boolean fccIsPowered, anyFccPowered, hdgNumeralsOn, vsVisible;
	int alignPhase, alignPhaseForAltnHdg;

	float attTimer = 45;

	void drawVs(Graphics2D g, boolean updateAll, int x, int y)
	{
		// Skip all work when the tape area, including the readout bands 40 px above and below it,
		// lies outside the clip.
		if (!g.hitClip(x, y - 40, 60, 420))
			return;

		// During early alignment only the amber VERT flag is shown on a blanked tape, and nothing
		// after this block runs.
		if (alignPhase < 2 && attTimer < 10)
		{
			if (updVertSpPoi || updateAll)
			{
				g.translate(x, y);
				g.setColor(Color.BLACK);
				// The square left of the tape is wiped only when it may still hold stale content.
				if (wipeMtrs || altFailFlagOn)
					g.fillRect(-16, 163 - 54, 29, 29);
				g.fillRect(0, -40, 56, 29);
				g.fillRect(0, 377 - 40, 56, 29);

				g.fill(vsTape);

				g.setColor(colAmber);
				g.setStroke(stroke350);
				Core.efisFont.writeWord(g, "V", 34.5f, 134, 0.05f);
				Core.efisFont.writeWord(g, "E", 34.5f, 154, 0.05f);
				Core.efisFont.writeWord(g, "R", 34.5f, 174, 0.05f);
				Core.efisFont.writeWord(g, "T", 34.5f, 194, 0.05f);
	 			g.setStroke(stroke20);
				g.drawRect(24, 121, 21, 86);

				g.setTransform(noTrans);
			}
			return;
		}

		// The scale and pointer appear only once alignment is complete or the attitude timer has
		// passed 29, and only while the ADC/IRU is powered.
		boolean on = (alignPhase == 4 || attTimer > 29) && adcOfIruPowered;

		if (updVertSpNum || updateAll)
		{
			g.translate(x, y);

			g.setColor(Color.BLACK);
			g.fillRect(0, -40, 56, 29);
			g.fillRect(0, 377 - 40, 56, 29);

			// The digital rate is shown only from 400 up. It goes above the tape when climbing and
			// below it when descending.
			if(vertSpNumDisp > 399 && on)
			{
				g.setStroke(stroke350);
				g.setColor(colUltraWhite);
				Core.efisFont.writeNumber(g, vertSpNumDisp, 46, vertSpNum > 0 ? -40+14 : 391-40, .05f);
			}

			g.setTransform(noTrans);
		}

		if (updVertSpPoi || updateAll)
		{
			g.translate(x, y);

			g.setColor(Color.BLACK);
			if (wipeMtrs || altFailFlagOn || !adcOfIruPowered)
				g.fillRect(-16, 163 - 54, 29, 29);

			// A wide black outline over the tape edge erases the previous pointer before the gray
			// fill is drawn.
			g.setStroke(new BasicStroke(20, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
			g.draw(vsTape);

			g.setColor(colTapeGray);
			g.fill(vsTape);

			if (on)
			{
				boolean tcasAlert = false;
				if (tcasTestOn)
				{
					if (Option.tcasOnVs)
					{
						tcasAlert = true;
						g.setColor(colRed);
						g.fill(pTcasVsTest);
					}
				}
				else
					if (tcasAdvisory > 2 && Option.tcasOnVs)
					{
						tcasAlert = true;
						g.setColor(colRed);
						// Codes 10 to 12 share the climb shape. Any other code above 2 that is not
						// listed, such as 6 to 8 or above 13, falls to the descend shape.
						switch(tcasAdvisory)
						{
						case 3: // LevelNd
							g.fill(pTcasVsLevNd);
							break;
						case 4: // LevelNu
							g.fill(pTcasVsLevNu);
							break;
						case 5: // Monitor
							g.fill(pTcasVsMon);
							break;
						case 9: // DesInc
							g.fill(pTcasVsDesInc);
							break;
						case 10: // Clb
						case 11:
						case 12:
							g.fill(pTcasVsClb);
							break;
						case 13: // ClbInc
							g.fill(pTcasVsClbInc);
							break;
						default: // Des
							g.fill(pTcasVsDes);
							break;
						}
					}

				g.setColor(colWhite);
				g.setStroke(stroke15);
				g.draw(vsThinScale);
				g.setStroke(stroke25);
				g.drawLine(19, 163, 31, 163);
				g.draw(vsThickScale);

				if (fccIsPowered && vsVisible)
				{
					g.setColor(colMagenta);
					g.draw(pVsBug);
				}

				// Keep the pointer inside the scale. The clip is narrowed here and restored with
				// mainClip below.
				g.clipRect(20, 1, 31, 324);
				
				g.setColor(tcasAlert ? colRed : colUltraWhite);
				g.setStroke(stroke35);
				// The pointer pivots at (82,163) to the right of the tape, and its tape end moves
				// up by vertSpPoi pixels.
				g.draw(new Line2D.Float(24, 163-vertSpPoi, 82, 163));
			}

			g.setTransform(noTrans);
			// clipRect only narrows the clip, so the full clip must be set again for later
			// drawing.
			g.setClip(Core.visuals.mainClip);
		}
	}

	void drawAirspeed(Graphics2D g, boolean updateAll, int x, int y)
	{
		if (g.hitClip(x, y, 130, 480) && (updAirspeed || updateAll))
		{
			g.translate(x, y);
			// Holds the transform at the tape origin, before the scroll offset, so overlays can go
			// back to it.
			AffineTransform transNoIas = g.getTransform();

			// Antialiasing is off for the black wipes so their edges leave no half-blended pixels.
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

			g.setColor(Color.BLACK);
			g.fillRect(-10, -10, 20, 480+9);
			g.fillRect(-10, -10, 100, 20);
			g.fillRect(-10, 470-11, 100, 20);
			g.fillRect(70, -10, 42, 480+9);

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			if (!spdFailFlagOn)
			{
				g.setColor(colTapeGray);
				g.fillRect(0, 0, 80, 469);

				g.clipRect(0, 0, 107, 469);
				// One 20 kt major step is 78.5 px, which is 3.925 px per knot. At 147 kt,
				// division20Kt is 7 and the tape shifts down 7*3.925 = 27.5 px.
				int division20Kt = (int)airspeed/20; // 20 = apx 78.5/3.925
				g.translate(0.0f, (airspeed - division20Kt * 20)*3.925f);
				g.setColor(colWhite);
				// Eight majors, covering 160 kt, span the 469 px tape plus one spare step above
				// and below so it stays filled while scrolling.
				for(int i = -1; i < 7; i++)
				{
					float digitOffset = 395-i*78.5f;
					// Ticks exist only for steps 4 to 51. Labels run from (step-2)*20, and values
					// of 30 and below get no number.
					if((division20Kt + i) > 3 && (division20Kt + i) < 52)
					{
						g.setStroke(stroke35);
						g.draw(new Line2D.Float(65, digitOffset, 78, digitOffset));
						g.setStroke(stroke20);
						// The minor tick 39 px below each major marks the 10 kt in between.
						g.draw(new Line2D.Float(65, digitOffset+39, 78, digitOffset+39));
						int digit20 = (division20Kt + i -2)*20;
						g.setStroke(stroke350);
						if (digit20 > 30)
							Core.efisFont.writeNumber(g, digit20, 47, digitOffset, 0.05f);
					}
				}

				g.setTransform(transNoIas);

				if (computedIasTrendEx != 0)
				{
					g.setColor(colGreen);
					g.setStroke(stroke20);
					g.draw(pIasTrend);
				}

				g.setTransform(transNoIas);
				
				g.setColor(colTapeGray);
				// Repaint tape gray just above and below the readout window, covering any ticks
				// drawn there.
				g.fillRect(10, 199, 45, 9);
				g.fillRect(10, 269, 45, 9);

				if (FmcAppRef.maxBuffOn)
				{
					g.setStroke(stroke25);
					g.setColor(colAmber);
					g.draw(new Line2D.Float(84, yMaxBuffHi, 84, yMaxBuffLo));
					g.draw(new Line2D.Float(81, yMaxBuffLo, 84, yMaxBuffLo));
				}

				g.setStroke(redBrickStroke);

				g.setColor(colRed);
				// The barber pole runs from the maximum speed to past the top edge, and the stall
				// pole from the stall speed to the bottom.
				g.draw(new Line2D.Float(83, yMaxSpd, 83, -2));

				if (Mawea.stallSpeedTapeInView && stickShakerSpeed > 80)
				{
					g.draw(new Line2D.Float(83, yStall, 83, 480-10));
					g.setStroke(stroke25);
					// The amber maneuver bracket is drawn only while its top sits above the stall
					// pole.
					if (yManeuHi < yStall)
					{
						g.setColor(colAmber);
						g.draw(new Line2D.Float(81, yManeuHi, 84, yManeuHi));
						g.draw(new Line2D.Float(84, yManeuHi, 84, yManeuLo));
					}
				}
				else
					g.setStroke(stroke25);
				
				if (fccIsPowered)
				{
					g.setColor(colMagenta);
					g.translate(0, yMcpSpd);
					g.draw(pSpdBug);
					g.translate(0, -yMcpSpd);
				}

				g.setColor(colGreen);

				if (fmcPowered && FmcAppRef.blo20000)
				{
					// A flap bug is drawn only while it is no more than 20 px above the tape top.
					if (yVref20 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref20, 83, yVref20));
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, 20, 99, yVref20, 0.039f);
					}
					if (yVref10 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref10, 83, yVref10));
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, 10, 99, yVref10, 0.039f);
					}
					if (yVref05 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref05, 83, yVref05));
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, 5, 92, yVref05, 0.039f);
					}
					if (yVref01 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref01, 83, yVref01));
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, 1, 92, yVref01, 0.039f);
					}
					if (yVref00 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref00, 83, yVref00));
						g.setStroke(stroke500);
						Core.efisFont.writeWord(g, "UP", 92, yVref00, 0.039f);
					}
				}
				
				

				g.setStroke(stroke500);
				// A vRef of 999 means no reference speed is set, so takeoff V-speeds are shown
				// instead.
				if (vRef != 999)
				{
					if (yVref > -20)
					{
						// The REF label is held at vRefStaticY, so it stays on the tape when the
						// bug goes below it.
						Core.efisFont.writeWord(g, "REF", 88, yVref > vRefStaticY ? vRefStaticY : yVref, 0.033f);
						g.setStroke(stroke30);
						g.draw(new Line2D.Float(63, yVref, 81, yVref));
					}
				}
				else if (vSpeedsDisplayed)
				{
					if (Aerodynamics.ground)
					{
						if (v1 != 0)
						{
							// When V1 is off the top, its label and value are pinned at the tape
							// top.
							if (yV1 > 20)
							{
								Core.efisFont.writeWord(g, "V1", 88, yV1, 0.033f);
								g.setStroke(stroke30);
							}
							else
							{
								Core.efisFont.writeWord(g, "V1", 87, 21, 0.039f);
								Core.efisFont.writeNumber(g, v1, 103, 40, 0.039f);
							}
							g.setStroke(stroke30);
							g.draw(new Line2D.Float(63, yV1, 81, yV1));
						}

						if (vr != 0)
						{
							g.setStroke(stroke500);
							// Within 4 kt of V1 only "R" is written, so the two labels do not
							// overlap.
							if(Math.abs(vr - v1) < 4)
								Core.efisFont.writeWord(g, "R", 103.5f, yVr+0.5f, 0.033f);
							else
								Core.efisFont.writeWord(g, "VR", 95, yVr, 0.033f);
							g.setStroke(stroke25);
							g.draw(new Line2D.Float(70, yVr, 81, yVr));
						}
					}

					if (!FmcAppRef.initialFlapRetDone && v2 != 0 && Option.pfdV2)
					{
						g.setStroke(stroke500);
						Core.efisFont.writeWord(g, "V2", 88, yV2, 0.033f);
						g.setStroke(stroke30);
						g.draw(new Line2D.Float(63, yV2, 81, yV2));
					}
				}
				// Reset the transform before setClip, because the clip shape is taken in current
				// user space.
				g.setTransform(noTrans);

				g.setClip(Core.visuals.mainClip);

				g.setTransform(transNoIas);

				g.setColor(Color.BLACK);
				g.fill(pIasWdo);

				g.setColor(colUltraWhite);
				g.setStroke(stroke350);
				// Limits the rolling digits to the readout window.
				g.clipRect(0, 213, 51, 54);

				for(int i = 0; i < iasWindow.digit100.length; i++)
					Core.efisFont.writeNumber(g, iasWindow.digit100[i], 10, iasWindow.yRoll100[i], 0.06f);
				for(int i = 0; i < iasWindow.digit10.length; i++)
					Core.efisFont.writeNumber(g, iasWindow.digit10[i], 26, iasWindow.yRoll10[i], 0.06f);
				for (int i = 0; i < iasWindow.digit0.length; i++)
					Core.efisFont.writeNumber(g, iasWindow.digit0[i], 42, iasWindow.yRoll0[i], 0.06f);

				g.setTransform(noTrans);

				g.setClip(Core.visuals.mainClip);

				g.setTransform(transNoIas);

				g.setColor(Color.BLACK);
				// Black bars cover the clipped digit edges before the window outline is drawn.
				g.fillRect(1, 207, 51, 6);
				g.fillRect(1, 265, 51, 6);

				g.setStroke(stroke20);
				g.setColor(Mawea.iasLow ? colAmber : colWhite);
				g.draw(pIasWdo);
				
			}
			else
			{
				g.setColor(Color.BLACK);
				g.fillRect(-4, -4, 88, 480-3);
				g.setColor(colAmber);
				g.setStroke(stroke350);
				Core.efisFont.writeWord(g, "S", 40.5f, 217.5f, 0.05f);
				Core.efisFont.writeWord(g, "P", 40.5f, 237.5f, 0.05f);
				Core.efisFont.writeWord(g, "D", 40.5f, 257.5f, 0.05f);
				g.setStroke(stroke20);
				g.drawRect(30, 204, 21, 68);
			}
			
			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
			
			g.setColor(Color.BLACK);
			g.translate(x, y);
			
			// Wipes the bottom-right ref speed readout before it is redrawn.
			g.fillRect(109, 452, 36, 18);
			
			if(vRef != 999)
			{
				g.setColor(colGreen);
				g.setStroke(stroke500);
				if (!Option.vRefBlanks)
				{
					// Below flap 25 with the NG FMC option, the flap part is shown as "--/".
					if (FmcAppRef.flap < 25 && Option.ngFmc)
						Core.efisFont.writeWord(g, "--/", 92.3f, 461, 0.039f);
					else
					{
						Core.efisFont.writeNumber(g, FmcAppRef.flap, 102, 461, 0.039f);
						Core.efisFont.writeWord(g, "/", 111, 461, 0.039f);
					}
					Core.efisFont.writeNumber(g, vRef, 139, 461, 0.039f);
				}
				else
					if (yVref > vRefStaticY)
						Core.efisFont.writeNumber(g, vRef, 104, 447, 0.033f);
			}
			
			if(!vSpeedsDisplayed && flagNoVspeed && !spdFailFlagOn)
			{
				g.setColor(colAmber);
				// Flag layout depends on the LCD option: stacked large letters or a small
				// three-line block.
				if (Option.lcdIds != 0)
				{
					g.setStroke(stroke350);
					Core.efisFont.writeWord(g, "NO", 92, 106, 0.05f);
					Core.efisFont.writeWord(g, "V", 98, 134, 0.05f);
					Core.efisFont.writeWord(g, "S", 98, 162, 0.05f);
					Core.efisFont.writeWord(g, "P", 98, 184, 0.05f);
					Core.efisFont.writeWord(g, "D", 98, 206, 0.05f);
					
				}
				else
				{
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "NO", 85, 19, 0.039f);
					Core.efisFont.writeWord(g, "V", 85, 37, 0.039f);
					Core.efisFont.writeWord(g, "SPD", 85, 55, 0.039f);
				}
			}
			if(flagLimSpd && !spdFailFlagOn)
			{
				g.setColor(colAmber);
				g.setStroke(stroke500);
				if (Option.lcdIds != 0)
				{
					Core.efisFont.writeWord(g, "SPD", 85, 59, 0.039f);
					Core.efisFont.writeWord(g, "LIM", 85, 77, 0.039f);
				}
				else
				{
					Core.efisFont.writeWord(g, "SPD", 85, 77, 0.039f);
					Core.efisFont.writeWord(g, "LIM", 85, 95, 0.039f);
				}
			}
			
			g.translate(-x, -y);
		}
		
		if (g.hitClip(x + 2, y - 50, 74, 40-1) && (updSpdBug || updateAll))
		{
			g.translate(x+62, y-31);

			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.fillRect(-60, -19, 74, 39);

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			if (!spdFailFlagOn)
			{
				if (fccIsPowered)
				{
					g.setColor(colMagenta);
					g.setStroke(stroke350);

					// A nonzero spdMach selects Mach. The decimal point is drawn separately to the
					// left of the digits.
					if(spdMach != 0)
					{
						Core.efisFont.writeNumber(g, spdMach, 0, 0, 0.07f);
						Core.efisFont.writeWord(g, ".", -52, 0, 0.07f);
					}
					else
						Core.efisFont.writeNumber(g, (int) spdIas, 0, 0, 0.07f);
				}
				else if(!anyFccPowered)
				{
					g.setColor(colAmber);
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "SEL SPD", -49, 5, 0.039f);
				}
			}

			g.translate(-(x+62), -(y-31));
		}
	}

	void drawMachGs(Graphics2D g, boolean updateAll, int x, int y)
	{
		if(g.hitClip(x - 69, y - 25, 94, 49) && (updMachGs || updateAll))
		{
			g.translate(x, y);

			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.fillRect(-71, -22, 98, 44+1);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			g.setColor(colUltraWhite);
			g.setStroke(stroke350);

			// Mach shows machGs as the digits after a separately drawn decimal point.
			if (!gsMachIsGs)
			{
				Core.efisFont.writeNumber(g, machGs, 0, 0, 0.07f);
				Core.efisFont.writeWord(g, ".", -52, 0, 0.07f);
				// The box is shown while the swap timer runs after a Mach/GS change.
				if(gsMachSwapTimer > 0)
				{
					g.setStroke(stroke20);
					g.drawRect(-62, -16, 79, 33);
				}
			}
			else if(Option.gsOnPfd && alignPhaseForAltnHdg > 0)
			{
				if (hdgNumeralsOn)
				{
					// At 1000 and above, ground speed is written through the 3-digit modulo
					// routine.
					if(machGs < 1000)
						Core.efisFont.writeNumber(g, machGs, 8, 0, 0.07f);
					else
						Core.efisFont.write3DigModulo(g, machGs, 8, 0, 0.07f);
				}
				// The GS label needs a later alignment phase than the number.
				if (alignPhaseForAltnHdg > 1)
				{
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "GS", -54, 3, 0.05f);
				}
				if(gsMachSwapTimer > 0)
				{
					g.setStroke(stroke20);
					g.drawRect(-64, -16, 85, 33);
				}
			}

			g.translate(-x, -y);
		}
	}
}
