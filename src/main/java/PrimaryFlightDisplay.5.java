import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

// PrimaryFlightDisplay (additional features: altitude, baro setting , TDZ and MDA)

class PrimaryFlightDisplay extends Idu {

	private AffineTransform noTrans = new AffineTransform();
	private static GeneralPath pAltWdo = new GeneralPath();
	private static GeneralPath pMtrsWdo = new GeneralPath();
	private static GeneralPath pGreenStripes = new GeneralPath();
	private static GeneralPath pAltBug = new GeneralPath();	
	private static GeneralPath pMda = new GeneralPath();
	private static GeneralPath pTdz = new GeneralPath();	
	private static GeneralPath pLdgAltRefBarLo = new GeneralPath();
	private static GeneralPath pLdgAltRefBarHi = new GeneralPath();	
	private AltitudeWindow altWindow = new AltitudeWindow(1);
	
	private BasicStroke stroke15;
	private BasicStroke stroke20;
	private BasicStroke stroke25;
	private BasicStroke stroke35;
	private BasicStroke stroke50;
	private BasicStroke stroke350;
	private BasicStroke stroke350B;
	private BasicStroke stroke500;
	private Color colTapeGray = new Color(6,6,7);
	private Color colWhite = new Color(25,25,25);
	private Color colUltraWhite = new Color(25,25,25);	
	private Color colAmber = new Color(25,25,0);
	private Color colGreen = new Color(0,25,0);
	private Color colMagenta = new Color(25,0,25);
	private Color colCyan = new Color(0,25,25);
	
	
	private float altitude;
	private int altBug;
	private int altBug100;
	private int mdaVal;
	private int baroCode = 1;
	private int baroValue = 101325;	

	private int baroDig1;
	private int baroDig2;
	private int baroDig3;	
	
	private boolean baroStdOn;
	private boolean efisOn;
	private boolean altFailFlagOn;
	private boolean mtrsOn;
	
	boolean baroAlert;
	
	private boolean updAltBug;
	private boolean updBaroSet;
	private boolean updAltitude;
	private int mtrsAltitude;
	private int mtrsBug;
	private int altAlertMode;
	
	boolean tdzOn;
	boolean updTdz;
	boolean qfeOn;
	private float qfeSelectTimer;
	boolean adcOn;

	boolean fccIsPowered;
	
	void drawAltimeter (Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {
		int i;
		float f;
		// Nothing is drawn unless the area meets the clip and either the altitude changed or a
		// full redraw is due.
		if (g.hitClip(x, y, 120, 480) && (updAltitude || updateAll)) {
			g.translate(x, y);
			// This is the panel transform before the tape scroll. It is restored after the tape
			// and again after the bugs.
			AffineTransform transNoAlt = g.getTransform();
			//outer borders
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setColor(Color.BLACK);
			g.fillRect(-20, -10, 26, 489);
			g.fillRect(-20, -10, 102, 20);
			g.fillRect(-20, 459, 102, 20);
			g.fillRect(66, -10, 20, 489);			
			// When the panel scale is 0.4 or less, the black fill is 3 px wider.
			if (transNoAlt.getScaleX() > 0.4) {
				g.fillRect(79, 204, 29, 69);
			}
			else {
				g.fillRect(79, 204, 32, 69);
			} 
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //rendering on			
			if (!altFailFlagOn) {
				if (mtrsOn) {
					g.fillRect(79, 183, 29, 87);
				}				
				//altTape
				g.setColor(colTapeGray);
				g.fillRect(0, 0, 76, 469);
				g.clipRect(-14, 0, 90, 469);
				int division200Ft = (int)altitude / 200;
				// scroll the tape by the remainder within the current 200 ft division
				g.translate(0.0, (altitude - division200Ft * 200) * 0.58F); 	
				g.setColor(colWhite);
				for (i=-3; i<4; i++) {
					float digitOffset = 239 - i*116;
					int digit20 = (division200Ft+i) * 200;
		// digit20 is the altitude of this tape mark, in 200 ft steps
					if (digit20 > -2420 && digit20 < 50001) {
						int mod5 = (division200Ft+i) % 5;
						if (digit20 < 49901) {
							// Java's % keeps the sign of the dividend, so a negative division
							// gives -3 where a positive one gives 2. Both mean a mark 100 ft below
							// a multiple of 500 ft, such as 400 ft or -600 ft, so the bold box
							// 59.5 px above it sits on the 500 ft level.
							if (mod5 == 2 || mod5 == -3) {
								g.setStroke(stroke35);
								g.setColor(colUltraWhite);
								g.draw(new Rectangle2D.Float(0, digitOffset - 59.5F, 14, 3));
								g.setStroke(stroke20);
								g.setColor(colWhite);
							}
							else { //mod5 is neither 2 nor -3
								g.setColor(colWhite);
								g.setStroke(stroke20);
								g.draw(new Line2D.Float(0, digitOffset-58, 14, digitOffset-58));															
							}
						} //digit below 49901
						else { //digit at or above 49901
							g.setColor(colWhite);
							g.setStroke(stroke20);
						}						
						if (mod5 != 0) {
							g.draw(new Line2D.Float(0, digitOffset, 14, digitOffset));
						}
						else { //mod5 is zero
							// Multiples of 1000 ft get double lines 14 px above and below the
							// figure, plus a wider tick.
							g.setColor(colUltraWhite);
							g.draw(new Line2D.Float(21, digitOffset-14, 74, digitOffset-14));
							g.draw(new Line2D.Float(21, digitOffset+14, 74, digitOffset+14));		
							g.setStroke(stroke35);
							g.draw(new Rectangle2D.Float(-4, digitOffset-1.5F, 18, 3));
						}		
						g.setStroke(stroke350);
						// Thousands are written only for marks of 1000 ft magnitude and up. For
						// example, 12400 ft shows 12, then 4 and "00".
						if (Math.abs(digit20) > 900) {
							Core.efisFont.writeNumber(g, digit20/1000, 37, digitOffset, 0.05F); // this writes the altitude in thousands
						}
							// The remainder is negative for negative marks, so -1400 gives -4.
							// Below -900 the thousands figure already carries the minus sign, so
							// the hundreds digit is made positive. Marks from -200 to -800 keep
							// the sign on this digit.
							int dHecto = (digit20%1000/100);
						if (digit20 < -900) {
							dHecto = Math.abs(dHecto);
						}	
						Core.efisFont.writeNumber(g, dHecto, 49, digitOffset + 1.5f, 0.039F); // this writes the altitude hundreds digit
						Core.efisFont.writeWord(g, "00", 58.5f, digitOffset + 1.5f, 0.039F); //writing word "00" for 0 hundredth digit you need two chars
					}	//End of -2420 to 50001 range										
				}
				g.setTransform(transNoAlt);
				//redraw gray fillings.				
				g.setColor(colTapeGray);
				// Gray is repainted over the tape behind the readout window. With meters on, the
				// taller area behind the meter box is covered as well.
				if (mtrsOn) {
					g.fillRect(19, 179, 57, 33);
				} else {
				g.fillRect(19, 203, 57, 9);
				}
				g.fillRect(19, 265, 57, 9);	
				g.fillRect(19, 211, 9, 55);
				//TDZ  
				if (tdzOn) {
					float bugY;
					if (qfeOn) {
						// With QFE the altitude is already relative to the field, so the TDZ sits
						// at zero. Otherwise its elevation is subtracted, e.g. 1000 ft over a 500
						// ft zone gives 238 + 290 = 528, below the visible tape.
						bugY = altitude * 0.58F + 238;
					} else { //assume qnh
						bugY = (altitude + 0.0F - FmcAppRef.tdzElev) * 0.58F + 238;
					}
					g.translate(0, bugY);
			      //TDZ symbol
					g.setColor(colAmber);
					g.setStroke(stroke20);
					g.draw(pTdz);
			      //TDZ line
					if (Option.pfdTdzLine) {
						g.setStroke(stroke25);
						g.draw(pLdgAltRefBarLo);
						g.setColor(colUltraWhite);
						g.draw(pLdgAltRefBarHi);
					}				
					g.translate(0, -bugY);
				}
				//MDA
				if (mdaVal > -101) {
					g.setColor(colGreen);
					g.setStroke(stroke25);
					float bugY = (altitude - mdaVal) * 0.58F + 238;
					g.translate(0, bugY);
					g.draw(pMda); // MDA bug					
					g.translate(0, -bugY);
				}	
				//FCC Altitude Bug
				if (fccIsPowered) {
					g.setColor(colMagenta);
					g.setStroke(stroke25);
					// Bugs are placed relative to the tape centre at y 238. Clamping to -1..469
					// parks this bug at the tape edge when the selected altitude is off scale.
					float bugY = (altitude - altBug100) * 0.58F + 238;
					if (bugY < -1) {
						bugY = -1;
					}
					else if (bugY > 469) {
						bugY = 469;
					}					
					g.translate(0, bugY);					
					g.draw(pAltBug);
				}				
             //altitude window
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoAlt);
				// black out background for digits
				g.setColor(Color.BLACK);
				if (mtrsOn) {
					g.fill(pMtrsWdo);
				}
				g.fill(pAltWdo);
				g.setColor(colUltraWhite);
				g.setStroke(stroke350);
				g.clipRect(29, 214, 72, 51);
				for (i=0; i<altWindow.digit10000.length; i++) {
				// A zero ten-thousands digit is replaced by green stripes rather than drawn. Every
				// rolling position in the arrays is drawn, so the window can show a digit partly
				// scrolled into the next.
				if (altWindow.digit10000[i] == 0) { // leading digit zero: green stripes
					g.setColor(colGreen);
					g.setStroke(stroke15);
					f = altWindow.yRoll10000[i];
					g.translate(0, f);
					g.draw(pGreenStripes);
					g.translate(0, -f);
					g.setStroke(stroke350);
					g.setColor(colUltraWhite);
				} else if (altWindow.digit10000[i] > 0){ // positive ten-thousands digit
						Core.efisFont.writeNumber(g, altWindow.digit10000[i], 37.5F, altWindow.yRoll10000[i], 0.06F);
					} else { //negative: minus sign
						g.setStroke(stroke20);
						g.drawLine(31, 238, 42, 238);
						g.setStroke(stroke350);
					}
				}						
				for (i=0; i<altWindow.digit1000.length; i++) { // writes digit1000_tape
					Core.efisFont.writeNumber(g, altWindow.digit1000[i], 53, altWindow.yRoll1000[i], 0.06F);
					}
				for (i=0; i<altWindow.digit100.length; i++) { // writes digit100_tape
					Core.efisFont.writeNumber(g, altWindow.digit100[i], 67.5F, altWindow.yRoll100[i], 0.05F);
					}					
				for (i=0; i<altWindow.digit10.length; i++) { // tens digit followed by a fixed zero
					Core.efisFont.writeNumber(g, altWindow.digit10[i], 81, altWindow.yRoll10[i], 0.05F);
					Core.efisFont.writeNumber(g, 0, 94, altWindow.yRoll10[i], 0.05F);					
				}
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoAlt);	
				//paint black on the frame to hide the edges of the rolling digits
				g.setColor(Color.BLACK);
				g.fillRect(29, 209, 75, 6);
				g.fillRect(29, 262, 75, 6);
				if (mtrsOn) {
					g.setColor(colWhite);
					g.setStroke(stroke20);
					g.draw(pMtrsWdo);
					g.setColor(colUltraWhite);
					g.setStroke(stroke350);
					Core.efisFont.writeNumber(g, mtrsAltitude, 85, 198, 0.05F);
					if (lcd) {
						g.setColor(colCyan);
					}
					Core.efisFont.writeWord(g, "M", 96, 200, 0.038F);
				}
				// altAlertMode 1 gives a thick white window frame, 3 gives an amber one, and any
				// other value gives the normal thin white frame.
				if (altAlertMode == 1) {
					g.setColor(colUltraWhite);
					g.setStroke(stroke50);
				} else if (altAlertMode == 3) {
					g.setColor(colAmber);
					g.setStroke(stroke35);
				}
					else { //other modes
						g.setColor(colWhite);
						g.setStroke(stroke20);
					}
				g.draw(pAltWdo);
			}
			else { // altimeter failure
				g.setColor(Color.BLACK);
				g.fillRect(-4, -4, 88, 477); //paint black rect over altimeter
				g.setColor(colAmber);
				g.setStroke(stroke350);
				Core.efisFont.writeWord(g, "A", 40.5F, 217.5F, 0.05F);
				Core.efisFont.writeWord(g, "L", 40.5F, 237.5F, 0.05F);
				Core.efisFont.writeWord(g, "T", 40.5F, 257.5F, 0.05F);
				g.setStroke(stroke20);
				g.drawRect(30, 204, 21, 68);
			}	
			// reset transform and clip
			g.setTransform(noTrans);		
			g.setClip(Core.visuals.mainClip);
		}
		     //NO TDZ annunciation
		if (updateAll || updTdz) {
			g.translate(x, y);
			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); //char rendering off				
			g.fillRect(93, 439, 33, 36);	
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //char rendering on				
			// The area is always blacked out first, so a cleared annunciation leaves nothing
			// behind.
			if ((!tdzOn) && efisOn) {
				g.setColor(colAmber);
				g.setStroke(stroke350B);
				Core.efisFont.writeWord(g, "NO", 101, 449, 0.038F);
				Core.efisFont.writeWord(g, "TDZ", 101, 465, 0.038F);
			}            	
			g.translate(-x, -y);
		}
		     //selected altitude readout
		if (g.hitClip(x - 6, y - 77, 88, 66) && ((updAltBug) || (updateAll))) {
			g.translate(x + 62, y -31);
			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); //char rendering off				
			g.fillRect(-70, -50, 94, 73);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //char rendering on		
			if ((!altFailFlagOn) && (fccIsPowered)){
			if (altAlertMode == 1) {
				g.setColor(colUltraWhite);
				g.setStroke(stroke35);				
				g.drawRect(-63, -15, 79, 31);				
			}			
			g.setColor(colMagenta);
			g.setStroke(stroke350);			
				// altBug counts hundreds of feet. 125 shows 12 large and 5 with "00" small (12500
				// ft), and 0 shows " 0".
				if (altBug > 9) { //Alt Bug 1000 ft and above
					Core.efisFont.writeNumber(g, (altBug / 10), -36, 0, 0.07F);
				}
			g.setStroke(stroke350B);
				if (altBug == 0) {
					Core.efisFont.writeWord(g, " 0", -7.6F, 2, 0.055F);
				}
			else {
				Core.efisFont.writeNumber(g, (altBug%10), -21, 2, 0.055F);
				Core.efisFont.writeWord(g, "00", -7.6F, 2, 0.055F);
				}
			if (mtrsOn) {
				Core.efisFont.writeNumber(g, mtrsBug, -3, -30, 0.055F);
				if (lcd) { g.setColor(colCyan); }
				Core.efisFont.writeWord(g, "M", 9, -27, 0.038F);
			}		
		}
			g.translate(-(x + 62), -(y -31));			 
		}
	}  
	//barometric setting
	void drawBaro (Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {
		if (g.hitClip(x - 68, y - 21, 115, 59) && ((updBaroSet) || (updateAll))) {
			g.translate(x, y);
			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); //char rendering off				
			g.fillRect(-67, -26, 148, 62);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //char rendering on	
			if ((adcOn) && (efisOn)){
				if (baroAlert) {
					g.setColor(colAmber);
				}
			else { //baroAlert is false
					g.setColor(colGreen);
				}
			g.setStroke(stroke350);
			if (baroStdOn) {
				Core.efisFont.writeWord(g, "STD", -39, -5, 0.07F);
				g.setStroke(stroke25);
					if (baroAlert) {
						g.drawRect(-51, -20, 58, 30);
					}
				if (Math.abs(baroCode) > 2) { // codes from -2 to 2 leave the white numbers blank
					g.setStroke(stroke500);
					g.setColor(colWhite);
					if (baroCode < 0) { //inHg
						Core.efisFont.writeNumber(g, baroDig1, -30, 21, 0.037F);
						Core.efisFont.writeNumber(g, baroDig2, -16, 21, 0.037F);
						Core.efisFont.writeNumber(g, baroDig3, -7, 21, 0.037F);
						Core.efisFont.writeWord(g, "IN", 7, 21, 0.037F);	 
						g.setStroke(stroke35);
						// A single-point line between the first and second digits acts as the
						// decimal point.
						g.drawLine(-23, 26, -23, 26);
						if (!lcd) {
							g.drawLine(24, 26, 24, 26);
						}
					}
					else { //hPA
						// 0.01 * 101325 rounds to 1013. The x position switches at 100000, where
						// the readout grows from three to four digits.
						Core.efisFont.writeNumber(g, Math.round(0.01F * baroValue), baroValue < 100000 ? -19 : -10, 21, 0.037F);
						Core.efisFont.writeWord(g, "HPA", 8, 21, 0.037F);
					}
				}
			} //end STD
			else if (baroCode < 0) { //inHg
				if (lcd) {
					Core.efisFont.writeNumber(g, baroDig1, -36, -1, 0.05F);
					Core.efisFont.writeNumber(g, baroDig2, -17, -1, 0.05F);
					Core.efisFont.writeNumber(g, baroDig3, -5, -1, 0.05F);
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "IN", 12.0F, 1, 0.037F);
					if (qfeOn) {
						Core.efisFont.writeWord(g, "QFE", 38, 1, 0.037F);
					} else if (qfeSelectTimer > 0.0F) {
						Core.efisFont.writeWord(g, "QNH", 38, 1, 0.037F);
					}
					g.setStroke(stroke35);
					g.drawLine(-26, 6, -26, 6);
					g.setStroke(stroke20);
						if (baroAlert) {
							g.drawRect(-58, -13, 90, 25);
						}
					// The box around the QFE/QNH label shows only while qfeSelectTimer is above
					// zero.
					if (qfeSelectTimer > 0.0F) {
						g.drawRect(31, -8, 32, 18);
					}
				}
				else { // lcd=false
					Core.efisFont.writeNumber(g, baroDig1, -39, -1, 0.05F);
					Core.efisFont.writeNumber(g, baroDig2, -20, -1, 0.05F);
					Core.efisFont.writeNumber(g, baroDig3, -8, -1, 0.05F);
					Core.efisFont.writeWord(g, "IN", 9, -1, 0.05F);		
					if (qfeOn) {
						Core.efisFont.writeWord(g, "QFE", 44, -1, 0.05F);
					} else if (qfeSelectTimer > 0.0F) {
						Core.efisFont.writeWord(g, "QNH", 44, -1, 0.05F);
					}
					g.setStroke(stroke35);
					g.drawLine(-29, 6, -29, 6);
					g.drawLine(30, 6, 30, 6);
					g.setStroke(stroke20);
						if (baroAlert) {
							g.drawRect(-60, -13, 96, 24);
						}
					if (qfeSelectTimer > 0.0F) {
						g.drawRect(35, -13, 42, 24);
					}
				}
			}
			else { //hPa
				if (lcd) {
					Core.efisFont.writeNumber(g, Math.round(0.01F * baroValue), baroValue < 100000 ? -23 : -11, -1, 0.05F);
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "HPA", 6, 1, 0.037F);
					if (qfeOn) {
						Core.efisFont.writeWord(g, "QFE", 38, 1, 0.037F);
					} else if (qfeSelectTimer > 0.0F) {
						Core.efisFont.writeWord(g, "QNH", 38, 1, 0.037F);
					}
					g.setStroke(stroke20);
						if (baroAlert) {
							g.drawRect(-58, -13, 90, 25);
						}
					if (qfeSelectTimer > 0.0F) {
						g.drawRect(31, -8, 32, 18);
					}	
				}
				else { // lcd=false
					Core.efisFont.writeNumber(g, Math.round(0.01F * baroValue), baroValue < 100000 ? -26 : -14, -1, 0.05F);
					Core.efisFont.writeWord(g, "HPA", 2, -1, 0.05F);	
					if (qfeOn) {
						Core.efisFont.writeWord(g, "QFE", 44, -1, 0.05F);
					} else if (qfeSelectTimer > 0.0F) {
						Core.efisFont.writeWord(g, "QNH", 44, -1, 0.05F);
					}
					g.setStroke(stroke20);
						if (baroAlert) {
							g.drawRect(-60, -13, 96, 24);
						}
					if (qfeSelectTimer > 0.0F) {
						g.drawRect(35, -13, 42, 24);
					}
				}
			}			
		} //end of ADC Function Check
		g.translate(-x, -y);		
	}
}
} //end of class
