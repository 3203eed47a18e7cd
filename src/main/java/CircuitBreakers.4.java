import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

// This file holds the overhead panel drawing and the knob helper for the circuit breaker panels.
// The rest of the class is in other files.
// Members used here but declared elsewhere in the class:
//   private static class CbP6
//   private static void drawKnobsP7(Graphics2D g, int x, int y, int sideIdx, int rowIdx)
class CircuitBreakers {

	private static BufferedImage biRowPlate;
	
	private static final GeneralPath pOvhdShadow = new GeneralPath();
	private static final GeneralPath pL1_55a = new GeneralPath();
	private static final GeneralPath pL1_103a = new GeneralPath();
	private static final GeneralPath pL1_215a = new GeneralPath();
	private static final GeneralPath pL1_22b = new GeneralPath();
	private static final GeneralPath pL1_29b = new GeneralPath();
	private static final GeneralPath pL1_18 = new GeneralPath();
	private static final GeneralPath pL1_36 = new GeneralPath();
	private static final GeneralPath pL1_40 = new GeneralPath();
	private static final GeneralPath pL1_86 = new GeneralPath();
	private static final GeneralPath pL1_100 = new GeneralPath();
	private static final GeneralPath pL1_125 = new GeneralPath();
	private static final GeneralPath pL1_158 = new GeneralPath();
	private static final GeneralPath pL1_178a = new GeneralPath();
	private static final GeneralPath pL1_200 = new GeneralPath();
	private static final GeneralPath pR1_22b = new GeneralPath();
	private static final GeneralPath pR1_40a = new GeneralPath();
	private static final GeneralPath pR1_173a = new GeneralPath();
	private static final GeneralPath pR1_80b = new GeneralPath();
	private static final GeneralPath pR1_18 = new GeneralPath();
	private static final GeneralPath pR1_32 = new GeneralPath();
	private static final GeneralPath pR1_45 = new GeneralPath();
	private static final GeneralPath pR1_75 = new GeneralPath();
	private static final GeneralPath pR1_90 = new GeneralPath();
	private static final GeneralPath pR1_97 = new GeneralPath();
	private static final GeneralPath pR1_139 = new GeneralPath();
	private static final GeneralPath pR1_164 = new GeneralPath();
	private static final GeneralPath pR1_200 = new GeneralPath();
	private static final GeneralPath pR1_288 = new GeneralPath();
	private static final GeneralPath pL2_26 = new GeneralPath();
	private static final GeneralPath pL2_92 = new GeneralPath();
	private static final GeneralPath pR2_26 = new GeneralPath();
	private static final GeneralPath pR2_90 = new GeneralPath();
	private static final GeneralPath pL3_66 = new GeneralPath();
	private static final GeneralPath pR3_66 = new GeneralPath();
	private static final GeneralPath pSmokeMainDeck = new GeneralPath();
	private static AffineTransform noTrans = new AffineTransform();

	private static int p7anyUpd;
	private static int p7clipX;
	private static int p7clipY;
	private static Color aisleCol = new Color(0, 0, 0, 0);
	private static float aislePicAlpha;
	private static boolean smokeUpd;
	private static int smokePhase;
	
	
	/**
	 * Draws the overhead circuit breaker panel: both mirrored halves, the shadow, the row plates,
	 * the knobs and, on full redraws only, the lettering and bracket outlines. Nothing is drawn
	 * unless some update flag is set and the current clip touches the panel area, x -1600 to 1600
	 * and y -8200 to -4200.
	 */
	static void drawOvhdP7(Graphics2D g, boolean updAll) {
		if (   (updAll || Lights.updOvhd || Lights.updAisleFld || p7anyUpd!=0 || smokeUpd)
		    && g.hitClip(-1600,-8200,3200,4000)  ) {
			
			// The transform on entry is kept in noTrans. Every later setTransform(noTrans) returns
			// to it, so each translate below counts from the panel origin and not from the
			// previous one. drawKnobsP6Upr also resets to this value, so it has to run after it is
			// captured for the same Graphics2D.
			noTrans = g.getTransform();
			boolean updClipOnly = false;
			// A partial update narrows the clip to the one area that changed. The checks run in
			// order: a single knob first, then the aisle light, then smoke, and only the first
			// match applies. If p7anyUpd is nonzero but not 1, or updAll or Lights.updOvhd is set,
			// the whole panel is redrawn with its labels.
			if (!updAll  &&  !Lights.updOvhd) {
				if (p7anyUpd==1) {
					// Clips to one knob cell. The width of 79 equals the knob column pitch used in
					// drawKnobsP6Upr, and p7clipX and p7clipY give the cell's top-left corner.
					g.clipRect(p7clipX, p7clipY, 79, 100);
					updClipOnly = true;
				}  else
				if (Lights.updAisleFld) {
					// Covers x -92 to 92 and y -5232 to -5012, which contains the aisle round
					// rectangle filled further down (x -14 to 21, y -5179 to -5058).
					g.clipRect(-92, -5232, 184, 220);
					updClipOnly = true;
				}  else
				if (smokeUpd) {
					// Symmetric about x = 0 (-137 to 137) because the smoke pictures are drawn on
					// both mirrored halves.
					g.clipRect(-137, -4737, 2*137, 395);
					updClipOnly = true;
				}
			}
			
			// Left half: pictures are drawn at double size and mirrored in x. With the half-unit
			// shift, a picture x maps to device x' = -2x - 1.
			g.scale(-2,2);
			g.translate(0.5,0);
			Pic.draw(g, Pic.ovMtcTop,  -704,-4014);
			Pic.draw(g, Pic.ovMtcDiv,  -417,-3963);
			Pic.draw(g, Pic.ovP7Ctr,   -140,-3255);
			Pic.draw(g, Pic.ovP7Bot,   -704,-2228);
			Pic.draw(g, Pic.ovP7Top,   -656,-3254);
			Pic.draw(g, Pic.ovP7Side,  -704,-3254);
			Pic.draw(g, Pic.ovMtcCtr,   -72,-4014);
			// smokePhase 3 shows ovP7Seh2, 2 shows ovP7Seh1, and 1 shows ovP7Seh1 at half opacity.
			// Zero or a negative value shows neither.
			if (smokePhase > 0) {
			    if (smokePhase == 3)
			        Pic.draw(g, Pic.ovP7Seh2, -71, -2373);
			    else
                if (smokePhase == 2)
                    Pic.draw(g, Pic.ovP7Seh1, -71, -2373);
                else
                if (smokePhase == 1) {
                    // Half opacity only for phase 1. The composite is set back to opaque right
                    // after, or every later picture and fill would be faded too.
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                    Pic.draw(g, Pic.ovP7Seh1, -71, -2373);
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                }
			}
			// Right half: flipping again gives scale (2,2), and the translate of 1 gives x' = 2x +
			// 1. This is the exact mirror of the left half about device x = 0, so the same picture
			// coordinates serve both halves.
			g.scale(-1,1);
			g.translate(1,0);
			Pic.draw(g, Pic.ovMtcTop,  -704,-4014);
			Pic.draw(g, Pic.ovMtcDiv,  -417,-3963);
			Pic.draw(g, Pic.ovP7Ctr,   -140,-3255);
			Pic.draw(g, Pic.ovP7Bot,   -704,-2228);
			Pic.draw(g, Pic.ovP7Top,   -656,-3254);
			Pic.draw(g, Pic.ovP7Side,  -704,-3254);
			Pic.draw(g, Pic.ovMtcCtr,   -72,-4014);
			// The right half also puts ovSmoke on top, except in phase 3, where only ovP7Seh2 is
			// drawn. The left half never draws ovSmoke.
			if (smokePhase > 0) {
			    if (smokePhase == 3)
			        Pic.draw(g, Pic.ovP7Seh2, -71, -2373);
			    else {
                    if (smokePhase == 2)
                        Pic.draw(g, Pic.ovP7Seh1, -71, -2373);
                    else
                    if (smokePhase == 1) {
                        // Same half-opacity step as on the left half. It is restored to 1f before
                        // ovSmoke is drawn, so ovSmoke is always opaque.
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                        Pic.draw(g, Pic.ovP7Seh1, -71, -2373);
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                    }
                    Pic.draw(g, Pic.ovSmoke,  -61, -2207);
                }
			} else
                Pic.draw(g, Pic.ovSmoke,  -61, -2207);
			// The unlit aisle picture is always drawn. The lit picture is blended over it with
			// aislePicAlpha, so 0 shows the unlit picture and 1 the fully lit one.
			Pic.draw(g, Pic.ovAisleLt0,  -46,-2616);
			// Skipping at 0 avoids a draw that would have no effect. AlphaComposite.getInstance
			// rejects alpha values above 1, so aislePicAlpha must stay within 0 to 1.
			if (aislePicAlpha > 0f) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, aislePicAlpha));
				Pic.draw(g, Pic.ovAisleLt1,  -46,-2616);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
			}
			// The shadow path and the aisle rectangle are in unscaled panel coordinates, so the
			// mirrored double-size transform has to be removed first.
			g.setTransform(noTrans);
			g.setColor(Lights.ovhdShadowCol);
			g.fill(pOvhdShadow);
			g.setColor(aisleCol);
			// Written as -7-7 and -5000-179 as given. The rectangle spans x -14 to 21 and y -5179
			// to -5058, inside the aisle clip above.
			g.fillRoundRect(-7-7, -5000-179, 35, 121, 12, 12);
			
			// Row plates use the same mirrored double-size mapping as the pictures: ten plates per
			// half, about 102 units apart (204 device units after scaling).
			g.scale(-2,2);
			g.translate(0.5,0);
			g.drawImage(biRowPlate, -671,-3197, null);
			g.drawImage(biRowPlate, -671,-3095, null);
			g.drawImage(biRowPlate, -671,-2993, null);
			g.drawImage(biRowPlate, -671,-2890, null);
			g.drawImage(biRowPlate, -671,-2788, null);
			g.drawImage(biRowPlate, -671,-2686, null);
			g.drawImage(biRowPlate, -671,-2584, null);
			g.drawImage(biRowPlate, -671,-2481, null);
			g.drawImage(biRowPlate, -671,-2379, null);
			g.drawImage(biRowPlate, -671,-2277, null);

			// Second flip for the right half's plates, with the same coordinates as the left half,
			// as in the picture step.
			g.scale(-1,1);
			g.translate(1,0);
			g.drawImage(biRowPlate, -671,-3197, null);
			g.drawImage(biRowPlate, -671,-3095, null);
			g.drawImage(biRowPlate, -671,-2993, null);
			g.drawImage(biRowPlate, -671,-2890, null);
			g.drawImage(biRowPlate, -671,-2788, null);
			g.drawImage(biRowPlate, -671,-2686, null);
			g.drawImage(biRowPlate, -671,-2584, null);
			g.drawImage(biRowPlate, -671,-2481, null);
			g.drawImage(biRowPlate, -671,-2379, null);
			g.drawImage(biRowPlate, -671,-2277, null);
			
			// Knobs are drawn in unscaled coordinates, with the amperage color and a 1.5 stroke
			// used for the knob paths.
			g.setTransform(noTrans);
			g.setColor(Lights.amperageColor);
			g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			// Nine rows per side, 204 to 205 units apart, matching the doubled plate spacing.
			// rowIdx 8 is the top row (y -6290) and rowIdx 0 the bottom row (y -4654). sideIdx 0
			// is the left half, starting at x -1308.
			drawKnobsP7(g, -1308, -6290, 0, 8);
			drawKnobsP7(g, -1308, -6086, 0, 7);
			drawKnobsP7(g, -1308, -5881, 0, 6);
			drawKnobsP7(g, -1308, -5676, 0, 5);
			drawKnobsP7(g, -1308, -5471, 0, 4);
			drawKnobsP7(g, -1308, -5267, 0, 3);
			drawKnobsP7(g, -1308, -5063, 0, 2);
			drawKnobsP7(g, -1308, -4858, 0, 1);
			drawKnobsP7(g, -1308, -4654, 0, 0);
			// sideIdx 1 is the right half, starting at x 272, with the same row heights as the
			// left half.
			drawKnobsP7(g,   272, -6290, 1, 8);
			drawKnobsP7(g,   272, -6086, 1, 7);
			drawKnobsP7(g,   272, -5881, 1, 6);
			drawKnobsP7(g,   272, -5676, 1, 5);
			drawKnobsP7(g,   272, -5471, 1, 4);
			drawKnobsP7(g,   272, -5267, 1, 3);
			drawKnobsP7(g,   272, -5063, 1, 2);
			drawKnobsP7(g,   272, -4858, 1, 1);
			drawKnobsP7(g,   272, -4654, 1, 0);
			
			// Labels and outlines are skipped when the clip was narrowed, because they fall
			// outside those small areas and redrawing them would only cost time.
			if (!updClipOnly) {
				g.setColor(Lights.colT38.colLettBright);
				// Letter strokes scale with strokeLettFac, so the same factor thickens or thins
				// all lettering. The outline paths further down use 4 times the factor instead of
				// 50.
				g.setStroke(new BasicStroke(50f * Lights.colT38.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// Left-half label positions are given as -1800 plus an x offset and -4100 minus a
				// y offset, so one column or row can be moved by editing a single number. Each
				// block starts with its row letter at size 0.04. The rows run J through A from top
				// to bottom, about 204 units apart in y.
				Core.panelFont.writeWord(g, "J",             -1800+478,-4100-2221, 0.04f);
				Core.panelFont.writeWord(g, "HYDRAULICS",    -1800+724,-4100-2273, 0.035f);
				Core.panelFont.writeWord(g, "EDP SUPPLY",    -1800+844,-4100-2242, 0.035f);
				Core.panelFont.writeWord(g, "DEMAND",        -1800+505,-4100-2226, 0.03f);
				Core.panelFont.writeWord(g, "EDP",           -1800+604,-4100-2242, 0.03f);
				Core.panelFont.writeWord(g, "DEPRESS",       -1800+587,-4100-2226, 0.03f);
				Core.panelFont.writeWord(g, "HYDIM",         -1800+672,-4100-2226, 0.03f);
				Core.panelFont.writeNumber(g, 1,             -1800+531,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 1,             -1800+610,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 4,             -1800+690,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 1,             -1800+768,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 2,             -1800+847,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 3,             -1800+927,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 4,             -1800+1005,-4100-2209, 0.03f);
				// The freighter layout moves the PASS ADRS title left and leaves out column
				// numbers 2 to 4. Column 1 is drawn in both cases below.
				if (Option.isFreighter()) {
					Core.panelFont.writeWord(g, "PASS ADRS", -1800+1165,-4100-2273, 0.035f);
				}  else {
					Core.panelFont.writeWord(g, "PASS ADRS",  -1800+1236,-4100-2273, 0.035f);
					Core.panelFont.writeNumber(g, 2,         -1800+1242,-4100-2209, 0.03f);
					Core.panelFont.writeNumber(g, 3,         -1800+1322,-4100-2209, 0.03f);
					Core.panelFont.writeNumber(g, 4,         -1800+1400,-4100-2209, 0.03f);
				}
				Core.panelFont.writeNumber(g, 1,             -1800+1163,-4100-2209, 0.03f);
	
				Core.panelFont.writeWord(g, "H",             -1800+478,-4100-2017, 0.04f);
				Core.panelFont.writeWord(g, "HYDRAULICS",    -1800+547,-4100-2069, 0.035f);
				Core.panelFont.writeWord(g, "DEMAND",        -1800+505,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "EDP",           -1800+604,-4100-2038, 0.03f);
				Core.panelFont.writeWord(g, "DEPRESS",       -1800+587,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "HYDIM",         -1800+672,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "GND",           -1800+1072,-4100-2037, 0.03f);
				Core.panelFont.writeWord(g, "SAFETY",        -1800+1062,-4100-2021, 0.03f);
				Core.panelFont.writeWord(g, "RELAY",         -1800+1068,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "CARGO",         -1800+1143,-4100-2037, 0.03f);
				Core.panelFont.writeWord(g, "HEAT",          -1800+1150,-4100-2021, 0.03f);
				Core.panelFont.writeWord(g, "AFT",           -1800+1155,-4100-2005, 0.03f);
				Core.panelFont.writeNumber(g, 2,             -1800+531,-4100-2005, 0.03f);
				Core.panelFont.writeNumber(g, 2,             -1800+610,-4100-2005, 0.03f);
				Core.panelFont.writeNumber(g, 3,             -1800+690,-4100-2005, 0.03f);

				Core.panelFont.writeWord(g, "G",             -1800+478,-4100-1812, 0.04f);
				Core.panelFont.writeWord(g, "HYDRAULICS",    -1800+606,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "SPEED",         -1800+945,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "BRAKE",         -1800+945,-4100-1850, 0.035f);
				Core.panelFont.writeWord(g, "DEMAND",        -1800+505,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "EDP",           -1800+604,-4100-1833, 0.03f);
				Core.panelFont.writeWord(g, "DEPRESS",       -1800+587,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "HYDIM",         -1800+672,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "FLUID",         -1800+756,-4100-1817, 0.03f);
				Core.panelFont.writeNumber(g, 3,             -1800+531,-4100-1800, 0.03f);
				Core.panelFont.writeNumber(g, 3,             -1800+610,-4100-1800, 0.03f);
				Core.panelFont.writeNumber(g, 2,             -1800+690,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "QTY",           -1800+760,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "AUTO",          -1800+910,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -1800+910,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "FLT",           -1800+998,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "DETENT",        -1800+984,-4100-1800, 0.03f);

				Core.panelFont.writeWord(g, "F",             -1800+478,-4100-1607, 0.04f);
				Core.panelFont.writeWord(g, "HYDRAULICS",    -1800+547,-4100-1659, 0.035f);
				// Row F middle labels depend on the freighter option, and the non-freighter case
				// also gets an extra outline pair further down.
				if (Option.isFreighter()) {
					Core.panelFont.writeWord(g, "MN DECK",    -1800+899,-4100-1628, 0.03f);
					Core.panelFont.writeWord(g, "FIRE A/C",   -1800+901,-4100-1612, 0.03f);
					Core.panelFont.writeWord(g, "SOV CONT",   -1800+894,-4100-1595, 0.03f);
				}  else {
					Core.panelFont.writeWord(g, "CREW REST",  -1800+768,-4100-1659, 0.035f);
					Core.panelFont.writeWord(g, "SMOKE DET",  -1800+765,-4100-1642, 0.035f);
					Core.panelFont.writeWord(g, "DR 5",       -1800+755,-4100-1595, 0.03f);
				}
				Core.panelFont.writeWord(g, "DEMAND",        -1800+505,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EDP",           -1800+604,-4100-1628, 0.03f);
				Core.panelFont.writeWord(g, "DEPRESS",       -1800+587,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "HYDIM",         -1800+672,-4100-1612, 0.03f);
				Core.panelFont.writeNumber(g, 4,             -1800+531,-4100-1595, 0.03f);
				Core.panelFont.writeNumber(g, 4,             -1800+610,-4100-1595, 0.03f);
				Core.panelFont.writeNumber(g, 1,             -1800+690,-4100-1595, 0.03f);

				Core.panelFont.writeWord(g, "EICAS",         -1800+1068,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1165,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "C",             -1800+1241,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1322,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1401,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1480,-4100-1595, 0.03f);

				Core.panelFont.writeWord(g, "UPR",           -1800+1075,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EIU",           -1800+1157,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EIU",           -1800+1236,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EFIS",          -1800+1310,-4100-1628, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -1800+1305,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "ND",            -1800+1394,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "PFD",           -1800+1471,-4100-1612, 0.03f);

				Core.panelFont.writeWord(g, "E",             -1800+478,-4100-1402, 0.04f);
				Core.panelFont.writeWord(g, "WSHLD",         -1800+550,-4100-1454, 0.035f);
				Core.panelFont.writeWord(g, "STAB TRIM L",   -1800+961,-4100-1454, 0.035f);
				Core.panelFont.writeWord(g, "HF L",          -1800+1387,-4100-1407, 0.035f);
				Core.panelFont.writeWord(g, "WIPER",         -1800+517,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+533,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -1800+911,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "VALVE",         -1800+985,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "RATE",          -1800+1071,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "S/O",           -1800+996,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "MCP",           -1800+1153,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1165,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "SATCOM",        -1800+1215,-4100-1390, 0.03f);

				Core.panelFont.writeWord(g, "D",             -1800+478,-4100-1198, 0.04f);
				Core.panelFont.writeWord(g, "OXYGEN",        -1800+700,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -1800+1009,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -1800+1408,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "CMPTR L",       -1800+1015,-4100-1233, 0.035f);
				Core.panelFont.writeWord(g, "CMPTR C",       -1800+1411,-4100-1233, 0.035f);
				Core.panelFont.writeWord(g, "VALVE",         -1800+750,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "RESET",         -1800+673,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "& IND",         -1800+753,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+849,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "DSPL",          -1800+914,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "SERVO",         -1800+986,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1075,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "WARN",          -1800+1145,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "PVD",           -1800+1311,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "SERVO",         -1800+1380,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1469,-4100-1186, 0.03f);

				Core.panelFont.writeWord(g, "SHAKER",        -1800+825,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "STICK",         -1800+832,-4100-1220, 0.03f);
				Core.panelFont.writeWord(g, "TERR",          -1800+914,-4100-1203, 0.03f);

				Core.panelFont.writeWord(g, "GND",           -1800+1149,-4100-1220, 0.03f);
				Core.panelFont.writeWord(g, "PROX",          -1800+1148,-4100-1203, 0.03f);

				Core.panelFont.writeWord(g, "SATCOM",        -1800+1215,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "HGA",           -1800+1231,-4100-1186, 0.03f);

				Core.panelFont.writeWord(g, "C",             -1800+478,-4100-994, 0.04f);
				Core.panelFont.writeWord(g, "FMCS",          -1800+671,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "WXR L",         -1800+1025,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -1800+1245,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -1800+1404,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "ELEC 2L",       -1800+1255,-4100-1029, 0.035f);
				Core.panelFont.writeWord(g, "ELEC 1L",       -1800+1414,-4100-1029, 0.035f);
				Core.panelFont.writeWord(g, "L",             -1800+533,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+612,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "C",             -1800+689,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+770,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "SW",            -1800+841,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "RT",            -1800+1003,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DAMPER",        -1800+1139,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -1800+1235,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -1800+1315,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -1800+1393,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -1800+1472,-4100-982, 0.03f);

				Core.panelFont.writeWord(g, "FMC",           -1800+521,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "CDU",           -1800+601,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "CDU",           -1800+681,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "A/T",           -1800+761,-4100-1016, 0.03f);
				Core.panelFont.writeWord(g, "SERVO",         -1800+752,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "MASTER",        -1800+824,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "YAW",           -1800+1151,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "UPR",           -1800+1155,-4100-1016, 0.03f);

				Core.panelFont.writeWord(g, "B",             -1800+478,-4100-789, 0.04f);
				Core.panelFont.writeWord(g, "RADIO",         -1800+711,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "NAV RADIO",     -1800+1038,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "UPR RUD",       -1800+1410,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "ALTM",          -1800+714,-4100-824, 0.035f);
				Core.panelFont.writeWord(g, "RATIO",         -1800+1421,-4100-824, 0.035f);
				Core.panelFont.writeWord(g, "MAWEA",         -1800+510,-4100-811, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+522,-4100-794, 0.03f);
				// RMI labels are drawn only when beloClkR is above 1. The position, -1800+2262,
				// falls on the right half of the panel.
				if (Option.beloClkR > 1) {
					Core.panelFont.writeWord(g, "RMI",           -1800+2262,-4100-794, 0.03f);
					Core.panelFont.writeWord(g, "R",             -1800+2270,-4100-777, 0.03f);
				}
				Core.panelFont.writeWord(g, "MMR",           -1800+914,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "DME",           -1800+1073,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ADF",           -1800+1153,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ATC",           -1800+1232,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -1800+1393,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -1800+1473,-4100-794, 0.03f);

				Core.panelFont.writeWord(g, "B",             -1800+532,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+691,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "C",             -1800+768,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "C",             -1800+926,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1086,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1164,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1244,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1390,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1469,-4100-777, 0.03f);

				Core.panelFont.writeWord(g, "A",             -1800+478,-4100-585, 0.04f);
				Core.panelFont.writeWord(g, "AURAL",         -1800+711,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "NAV RADIO",     -1800+998,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "ADC L",         -1800+1261,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "AOA",           -1800+1422,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "WARN",          -1800+712,-4100-620, 0.035f);
				Core.panelFont.writeWord(g, "MAWEA",         -1800+510,-4100-607, 0.03f);
				Core.panelFont.writeWord(g, "MKR",           -1800+1152,-4100-607, 0.03f);
				// With both beloClkL and beloClkR above 1, the label reads RMI over L. With only
				// the left one above 1, a plain RMI sits on the lower line.
				if (Option.beloClkL > 1) {
					if (Option.beloClkR > 1) {
						Core.panelFont.writeWord(g, "RMI",    -1800+1076,-4100-590, 0.03f);
						Core.panelFont.writeWord(g, "L",      -1800+1086,-4100-573, 0.03f);
					} else
						Core.panelFont.writeWord(g, "RMI",    -1800+1076,-4100-573, 0.03f);
				}
				Core.panelFont.writeWord(g, "PWR",           -1800+523,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "MMR",           -1800+913,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "VOR",           -1800+1152,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -1800+1464,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "A",             -1800+530,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+691,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "R",             -1800+769,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "TCAS",          -1800+832,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+927,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1165,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1232,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1401,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1480,-4100-573, 0.03f);

				// Column numbers 1 to 13 are drawn at size 0.05 along the bottom edge of the left
				// half.
				Core.panelFont.writeWord(g, "1",             -1800+526,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "2",             -1800+604,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "3",             -1800+684,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "4",             -1800+763,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "5",             -1800+843,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "6",             -1800+924,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "7",             -1800+1001,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "8",             -1800+1080,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "9",             -1800+1162,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "10",            -1800+1233,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "11",            -1800+1311,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "12",            -1800+1391,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "13",            -1800+1468,-4100-387, 0.05f);
				
				// Right-half labels use -800 plus an x offset, with the same -4100 y base and the
				// same row heights as the left half.
				Core.panelFont.writeWord(g, "J",             -800+2111,-4100-2221, 0.04f);
				// ADC labels are drawn only when adc is above 0. The matching outlines further
				// down use the same condition.
				if (Option.adc > 0) {
					Core.panelFont.writeWord(g, "ADC C",     -800+1287,-4100-2273, 0.035f);
					Core.panelFont.writeWord(g, "ADC",       -800+1532,-4100-2273, 0.035f);
					Core.panelFont.writeWord(g, "SOURCE SEL", -800+1503,-4100-2256, 0.035f);
					Core.panelFont.writeWord(g, "P/S",       -800+1339,-4100-2243, 0.03f);
					Core.panelFont.writeWord(g, "XFR",       -800+1339,-4100-2226, 0.03f);
					Core.panelFont.writeWord(g, "PWR",       -800+1181,-4100-2209, 0.03f);
					Core.panelFont.writeWord(g, "VALVE",     -800+1328,-4100-2209, 0.03f);
					Core.panelFont.writeWord(g, "CAPT",      -800+1491,-4100-2209, 0.03f);
					Core.panelFont.writeWord(g, "F/O",       -800+1575,-4100-2209, 0.03f);
				}
				
				Core.panelFont.writeWord(g, "H",             -800+2111,-4100-2017, 0.04f);
				// Cargo layout: main-deck zone labels change with the variant value, and a compact
				// CARGO / SMOKE DET title is used when there is no cargo.
				if (!Option.hasNoCargo()) {
					Core.panelFont.writeWord(g, "CARGO SMOKE DETECT", -800+1261,-4100-2069, 0.035f);
					Core.panelFont.writeWord(g, "MAIN DECK", -800+1385,-4100-2048, 0.035f);
					if (Option.variant == 0) {
						Core.panelFont.writeWord(g, "ZN 1-2", -800+1284,-4100-2027, 0.035f);
						Core.panelFont.writeWord(g, "ZN 3-6", -800+1442,-4100-2027, 0.035f);
					}  else {
						Core.panelFont.writeWord(g, "ZN 1-8", -800+1284,-4100-2027, 0.035f);
						Core.panelFont.writeWord(g, "ZN 9-16", -800+1438,-4100-2027, 0.035f);
					}
					Core.panelFont.writeWord(g, "A",         -800+1269,-4100-2005, 0.03f);
					Core.panelFont.writeWord(g, "B",         -800+1350,-4100-2005, 0.03f);
					Core.panelFont.writeWord(g, "A",         -800+1427,-4100-2005, 0.03f);
					Core.panelFont.writeWord(g, "B",         -800+1508,-4100-2005, 0.03f);
				}  else {
					Core.panelFont.writeWord(g, "CARGO",     -800+1128,-4100-2069, 0.035f);
					Core.panelFont.writeWord(g, "SMOKE DET", -800+1109,-4100-2052, 0.035f);
				}
				Core.panelFont.writeWord(g, "LWR",           -800+1102,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "LWR",           -800+1182,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "A",             -800+1111,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "B",             -800+1192,-4100-2005, 0.03f);

				Core.panelFont.writeWord(g, "FUEL XFR",      -800+1749,-4100-2069, 0.035f);
				// Refuel and stabilizer labels are drawn only when fuelHst is nonzero. The
				// matching outlines use the same condition.
				if (Option.fuelHst != 0) {
					Core.panelFont.writeWord(g, "REFUEL",    -800+1997,-4100-2069, 0.035f);
					Core.panelFont.writeWord(g, "& XFR",     -800+2000,-4100-2052, 0.035f);
					Core.panelFont.writeWord(g, "STAB",      -800+1965,-4100-2022, 0.03f);
					Core.panelFont.writeWord(g, "STAB",      -800+2044,-4100-2022, 0.03f);
					Core.panelFont.writeWord(g, "L",         -800+1981,-4100-2005, 0.03f);
					Core.panelFont.writeWord(g, "R",         -800+2060,-4100-2005, 0.03f);
				}
				Core.panelFont.writeWord(g, "VALVE",         -800+1757,-4100-2052, 0.035f);
				Core.panelFont.writeWord(g, "RES",           -800+1733,-4100-2033, 0.03f);
				Core.panelFont.writeWord(g, "RES",           -800+1813,-4100-2033, 0.03f);
				Core.panelFont.writeWord(g, "MAIN",          -800+1647,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "2A &",          -800+1728,-4100-2019, 0.03f);
				Core.panelFont.writeWord(g, "2B &",          -800+1810,-4100-2019, 0.03f);
				Core.panelFont.writeWord(g, "MAIN",          -800+1881,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "1",             -800+1664,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "3A",            -800+1738,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "3B",            -800+1819,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "4",             -800+1900,-4100-2005, 0.03f);
				
				Core.panelFont.writeWord(g, "G",             -800+2111,-4100-1812, 0.04f);
				if (Option.isFreighter()) {
					Core.panelFont.writeWord(g, "EMER",      -800+1097,-4100-1834, 0.035f);
					Core.panelFont.writeWord(g, "LTS",       -800+1104,-4100-1817, 0.035f);
					Core.panelFont.writeWord(g, "CHARGING",  -800+1076,-4100-1800, 0.035f);
				}  else {
					Core.panelFont.writeWord(g, "EMER LTS",  -800+1120,-4100-1867, 0.035f);
					Core.panelFont.writeWord(g, "CHARGING",  -800+1112,-4100-1850, 0.035f);
					Core.panelFont.writeWord(g, "FWD",       -800+1102,-4100-1800, 0.03f);
					Core.panelFont.writeWord(g, "AFT",       -800+1181,-4100-1800, 0.03f);
				}
				Core.panelFont.writeWord(g, "ACARS",         -800+1520,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "BODY GR",       -800+1829,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "NOSE GR",       -800+1985,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "STRG ARM",      -800+1823,-4100-1850, 0.035f);
				Core.panelFont.writeWord(g, "STRG",          -800+2001,-4100-1850, 0.035f);
				Core.panelFont.writeWord(g, "AC",            -800+1499,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -800+1580,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -800+1817,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -800+1896,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "PRI",           -800+1975,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -800+2044,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "L",             -800+1507,-4100-1816, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1586,-4100-1816, 0.03f);

				Core.panelFont.writeWord(g, "F",             -800+2111,-4100-1607, 0.04f);
				Core.panelFont.writeWord(g, "VHF",           -800+1571,-4100-1659, 0.035f);
				Core.panelFont.writeWord(g, "LANDING GEAR",  -800+1768,-4100-1659, 0.035f);
				Core.panelFont.writeWord(g, "PSEU",          -800+2003,-4100-1659, 0.035f);
				Core.panelFont.writeWord(g, "DSP &",         -800+1763,-4100-1637, 0.035f);
				Core.panelFont.writeWord(g, "CONT",          -800+1764,-4100-1620, 0.035f);
				Core.panelFont.writeWord(g, "LWR",           -800+1102,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EIU",           -800+1185,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EFIS",          -800+1260,-4100-1629, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -800+1254,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "ND",            -800+1343,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "PFD",           -800+1420,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "LEVER",         -800+1883,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EICAS",         -800+1095,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1191,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1270,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1349,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1429,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -800+1507,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "C",             -800+1584,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1665,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "PRI",           -800+1738,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -800+1806,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "LOCK",          -800+1885,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "SECT 1",        -800+1959,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "SECT 2",        -800+2037,-4100-1595, 0.03f);

				Core.panelFont.writeWord(g, "E",             -800+2111,-4100-1402, 0.04f);
				Core.panelFont.writeWord(g, "WSHLD",         -800+1995,-4100-1454, 0.035f);
				Core.panelFont.writeWord(g, "STAB TRIM R",   -800+1541,-4100-1454, 0.035f);
				Core.panelFont.writeWord(g, "HF R",          -800+1174,-4100-1407, 0.035f);
				Core.panelFont.writeWord(g, "WIPER",         -800+1962,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1981,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -800+1490,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "VALVE",         -800+1564,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "RATE",          -800+1651,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "S/O",           -800+1574,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "MCP",           -800+1418,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1428,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "WASH",          -800+2040,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -800+1805,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "WARN",          -800+1882,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -800+1805,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "FLT",           -800+1893,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "TRIM",          -800+1807,-4100-1424, 0.03f);
				Core.panelFont.writeWord(g, "AUTO",          -800+1883,-4100-1424, 0.03f);
				Core.panelFont.writeWord(g, "STAB",          -800+1806,-4100-1441, 0.03f);

				Core.panelFont.writeWord(g, "D",             -800+2111,-4100-1198, 0.04f);
				Core.panelFont.writeWord(g, "FLT CONT",      -800+1117,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "CMPTR R",       -800+1120,-4100-1233, 0.035f);
				Core.panelFont.writeWord(g, "AILERON",       -800+1357,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "ILS ANT SW",    -800+1774,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "SERVO",         -800+1094,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -800+1181,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -800+1255,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "TRIM",          -800+1334,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "LOCKOUT",       -800+1398,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1508,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "L",             -800+1744,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "C",             -800+1821,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1902,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "TRIM",          -800+1258,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "SHAKER",        -800+1485,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "RUD",           -800+1262,-4100-1220, 0.03f);
				Core.panelFont.writeWord(g, "STICK",         -800+1491,-4100-1220, 0.03f);

				Core.panelFont.writeWord(g, "C",             -800+2111,-4100-994, 0.04f);
				Core.panelFont.writeWord(g, "FMCS",          -800+1881,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "WXR R",         -800+1525,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -800+1117,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -800+1275,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "ELEC 2R",       -800+1282,-4100-1029, 0.035f);
				Core.panelFont.writeWord(g, "ELEC 1R",       -800+1123,-4100-1029, 0.035f);
				Core.panelFont.writeWord(g, "A/T",           -800+2009,-4100-1024, 0.035f);
				Core.panelFont.writeWord(g, "SERVO",         -800+1998,-4100-1007, 0.035f);
				Core.panelFont.writeWord(g, "AC",            -800+1107,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -800+1187,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -800+1266,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -800+1345,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1823,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1902,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "EXC",           -800+1971,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+2060,-4100-982, 0.03f);

				Core.panelFont.writeWord(g, "RT",            -800+1504,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DAMPER",        -800+1405,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "FMC",           -800+1810,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "CDU",           -800+1889,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "LWR",           -800+1418,-4100-1016, 0.03f);
				Core.panelFont.writeWord(g, "YAW",           -800+1415,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "RADIO",         -800+1645,-4100-1016, 0.03f);
				Core.panelFont.writeWord(g, "ALTM",          -800+1648,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1665,-4100-982, 0.03f);

				Core.panelFont.writeWord(g, "B",             -800+2111,-4100-789, 0.04f);
				Core.panelFont.writeWord(g, "NAV RADIO",     -800+1537,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "LWR RUD",       -800+1121,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "RATIO",         -800+1132,-4100-824, 0.035f);
				Core.panelFont.writeWord(g, "PWR",           -800+1102,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -800+1181,-4100-777, 0.03f);
				
				Core.panelFont.writeWord(g, "MMR",           -800+1337,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "DME",           -800+1495,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ADF",           -800+1577,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "VOR",           -800+1654,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ATC",           -800+1732,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ATC",           -800+1808,-4100-811, 0.03f);
				Core.panelFont.writeWord(g, "ANTENNA",       -800+1787,-4100-794, 0.03f);

				Core.panelFont.writeWord(g, "AC",            -800+1105,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -800+1185,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1350,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1507,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1587,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1666,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1744,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "SW",            -800+1813,-4100-777, 0.03f);

				// stbyInstr 2 shows only ISFD. Any other value shows the standby instrument
				// labels, and value 1 adds the ILS IND column. The outline for this group is drawn
				// only when stbyInstr is not 2.
				if (Option.stbyInstr == 2) {	// ISFD instead of the standby instruments
					Core.panelFont.writeWord(g, "ISFD",       -800+1969,-4100-777, 0.03f);
				}  else {
					Core.panelFont.writeWord(g, "STBY INSTR",-800+1967,-4100-841, 0.035f);
					if (Option.stbyInstr == 1) {
						Core.panelFont.writeWord(g, "ILS",    -800+1897,-4100-794, 0.03f);
						Core.panelFont.writeWord(g, "IND",    -800+1894,-4100-777, 0.03f);
					}
					Core.panelFont.writeWord(g, "ATTD",       -800+1964,-4100-794, 0.03f);
					Core.panelFont.writeWord(g, "IND",        -800+1970,-4100-777, 0.03f);
					Core.panelFont.writeWord(g, "ALTM",       -800+2041,-4100-794, 0.03f);
					Core.panelFont.writeWord(g, "VIB",        -800+2050,-4100-777, 0.03f);
				}

				Core.panelFont.writeWord(g, "A",             -800+2111,-4100-585, 0.04f);
				Core.panelFont.writeWord(g, "ADC R",         -800+1126,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "AOA",           -800+1295,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "INTERPHONE",    -800+1614,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "DUAL",          -800+1452,-4100-609, 0.035f);
				Core.panelFont.writeWord(g, "ALTN",          -800+1333,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -800+1102,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1270,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1349,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "MAIN",          -800+1413,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -800+1491,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "CAPT",          -800+1572,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "F/O",           -800+1654,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "OBS",           -800+1732,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "SERV",          -800+1808,-4100-573, 0.03f);
																		
				// The freighter layout puts cargo and crew call labels in row A. The other layout
				// uses H/SET and CABIN.
				if (Option.isFreighter()) {
					Core.panelFont.writeWord(g, "CARGO",     -800+1879,-4100-573, 0.03f);
					Core.panelFont.writeWord(g, "GRD",       -800+1968,-4100-607, 0.03f);
					Core.panelFont.writeWord(g, "CREW",      -800+1964,-4100-590, 0.03f);
					Core.panelFont.writeWord(g, "CALL",      -800+1966,-4100-573, 0.03f);
					Core.panelFont.writeWord(g, "CALL",      -800+2045,-4100-573, 0.03f);
				}  else {
					Core.panelFont.writeWord(g, "H/SET",     -800+1883,-4100-573, 0.03f);
					Core.panelFont.writeWord(g, "CABIN",     -800+1961,-4100-573, 0.03f);
				}
				
				// Column numbers 14 to 26 are drawn for the right half.
				Core.panelFont.writeWord(g, "14",            -800+1103,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "15",            -800+1181,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "16",            -800+1264,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "17",            -800+1341,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "18",            -800+1418,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "19",            -800+1498,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "20",            -800+1579,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "21",            -800+1660,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "22",            -800+1737,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "23",            -800+1813,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "24",            -800+1895,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "25",            -800+1974,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "26",            -800+2052,-4100-387, 0.05f);
				
				// A thinner stroke is used for the outline paths.
				g.setStroke(new BasicStroke(4f * Lights.colT38.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// Each path is drawn at its own origin by translating there and then resetting to
				// noTrans, so the next translate is absolute again. The y values reuse the row
				// heights of the labels.
				g.translate(-1317, -4100-2221);	g.draw(pL1_215a);  g.setTransform(noTrans);
				g.translate(-752, -4100-2221);	g.draw(pR1_200);  g.setTransform(noTrans);
				if (Option.isFreighter()) {
					g.translate(-864 + 200, -4100-2221);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(-715 + 200, -4100-2221);	g.draw(pR1_18);  g.setTransform(noTrans);
				}  else {
					g.translate(-869 + 200, -4100-2221);	g.draw(pL1_86);  g.setTransform(noTrans);
					g.translate(-561 + 200, -4100-2221);	g.draw(pR1_97);  g.setTransform(noTrans);
				}
				g.translate(-1067, -4100-2221);	g.draw(pL2_92);  g.setTransform(noTrans);
				       g.translate(-759, -4100-2221);	g.draw(pR2_90);  g.setTransform(noTrans);
				
				g.translate(-1317, -4100-2017);	g.draw(pL1_55a);  g.setTransform(noTrans);
				g.translate(-1072, -4100-2017);	g.draw(pR1_75);  g.setTransform(noTrans);
				g.translate(-1317, -4100-1812);	g.draw(pL1_103a);  g.setTransform(noTrans);
				g.translate(-988, -4100-1812);	g.draw(pR1_90);  g.setTransform(noTrans);
				g.translate(-907, -4100-1812);	g.draw(pL1_40);  g.setTransform(noTrans);
				g.translate(-752, -4100-1812);	g.draw(pR1_45);  g.setTransform(noTrans);
				g.translate(-1317, -4100-1607);	g.draw(pL1_55a);  g.setTransform(noTrans);
				g.translate(-1072, -4100-1607);	g.draw(pR1_75);  g.setTransform(noTrans);
				if (!Option.isFreighter()) {
					g.translate(-1063, -4100-1607);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(-912, -4100-1607);	g.draw(pR1_18);  g.setTransform(noTrans);
				}
				g.translate(-1300, -4100-1402);	g.draw(pL1_36);  g.setTransform(noTrans);
				g.translate(-1165, -4100-1402);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-904, -4100-1402);	g.draw(pL1_40);  g.setTransform(noTrans);
				g.translate(-676, -4100-1402);	g.draw(pR1_45);  g.setTransform(noTrans);
				g.translate(-507, -4100-1402);	g.draw(pL3_66);  g.setTransform(noTrans);
				g.translate(-289, -4100-1402);	g.draw(pR3_66);  g.setTransform(noTrans);
				g.translate(-1141, -4100-1198);	g.draw(pL1_29b);  g.setTransform(noTrans);
				g.translate(-989, -4100-1198);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(-829, -4100-1198);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(-677, -4100-1198);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-432, -4100-1198);	g.draw(pL1_29b);  g.setTransform(noTrans);
				g.translate(-284, -4100-1198);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-1317, -4100-994);	g.draw(pL1_178a);  g.setTransform(noTrans);
				       g.translate(-914, -4100-994);	g.draw(pR1_164);  g.setTransform(noTrans);
				g.translate(-818, -4100-994);	g.draw(pL1_18);  g.setTransform(noTrans);
				       g.translate(-689, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-587, -4100-994);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(-443, -4100-994);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(-431, -4100-994);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(-287, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-1140, -4100-789);	g.draw(pL1_29b);  g.setTransform(noTrans);
				g.translate(-992, -4100-789);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(-900, -4100-789);	g.draw(pL1_125);  g.setTransform(noTrans);
				       g.translate(-517, -4100-789);	g.draw(pR1_139);  g.setTransform(noTrans);
				g.translate(-431, -4100-789);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(-287, -4100-789);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-1139, -4100-585);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(-991, -4100-585);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(-905, -4100-585);	g.draw(pL1_86);  g.setTransform(noTrans);
				       g.translate(-600, -4100-585);	g.draw(pR1_90);  g.setTransform(noTrans);
				g.translate(-588, -4100-585);	g.draw(pL1_36);  g.setTransform(noTrans);
				       g.translate(-443, -4100-585);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(-431, -4100-585);	g.draw(pL1_29b);  g.setTransform(noTrans);
				g.translate(-287, -4100-585);	g.draw(pR1_32);  g.setTransform(noTrans);
				
				// Outlines below are drawn in the same way for the right half and follow the same
				// option conditions as the labels above.
				if (Option.adc > 0) {
					g.translate(-480+840, -4100-2221);	g.draw(pL1_100);  g.setTransform(noTrans);
					g.translate(-175+840, -4100-2221);	g.draw(pR1_97);  g.setTransform(noTrans);
					g.translate(-164+840, -4100-2221);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(-20+840, -4100-2221);	g.draw(pR1_18);  g.setTransform(noTrans);
				}
				
				if (Option.hasNoCargo()) {
					g.translate(277, -4100-2017);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(432, -4100-2017);	g.draw(pR1_22b);  g.setTransform(noTrans);
				}  else {
					g.translate(277, -4100-2017);	g.draw(pL1_158);  g.setTransform(noTrans);
					g.translate(819, -4100-2017);	g.draw(pR1_139);  g.setTransform(noTrans);
					g.translate(430, -4100-2017);	g.draw(pSmokeMainDeck);  g.setTransform(noTrans);
				}
				g.setTransform(noTrans);
				g.translate(830, -4100-2017);	g.draw(pL1_86);  g.setTransform(noTrans);
				g.translate(1137, -4100-2017);	g.draw(pR1_80b);  g.setTransform(noTrans);
				if (Option.fuelHst != 0) {
					g.translate(1150, -4100-2017);	g.draw(pL1_29b);  g.setTransform(noTrans);
					g.translate(1301, -4100-2017);	g.draw(pR1_40a);  g.setTransform(noTrans);
				}
				if (!Option.isFreighter()) {
					g.translate(277, -4100-1812);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(432, -4100-1812);	g.draw(pR1_22b);  g.setTransform(noTrans);
				}
				g.translate(670, -4100-1812);	g.draw(pL1_36);  g.setTransform(noTrans);
				g.translate(827, -4100-1812);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(992, -4100-1812);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(1138, -4100-1812);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(1151, -4100-1812);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(1305, -4100-1812);	g.draw(pR1_40a);  g.setTransform(noTrans);
				g.translate(672, -4100-1607);	g.draw(pL1_86);  g.setTransform(noTrans);
				       g.translate(896, -4100-1607);	g.draw(pR1_75);  g.setTransform(noTrans);
				g.translate(906, -4100-1607);	g.draw(pL1_36);  g.setTransform(noTrans);
				       g.translate(1138, -4100-1607);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(916, -4100-1607);	g.draw(pL2_26);  g.setTransform(noTrans);
				       g.translate(1055, -4100-1607);	g.draw(pR2_26);  g.setTransform(noTrans);
				g.translate(1151, -4100-1607);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(1305, -4100-1607);	g.draw(pR1_40a);  g.setTransform(noTrans);
				g.translate(282, -4100-1402);	g.draw(pL3_66);  g.setTransform(noTrans);
				g.translate(506, -4100-1402);	g.draw(pR3_66);  g.setTransform(noTrans);
				g.translate(676, -4100-1402);	g.draw(pL1_36);  g.setTransform(noTrans);
				       g.translate(901, -4100-1402);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(1151, -4100-1402);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(1305, -4100-1402);	g.draw(pR1_40a);  g.setTransform(noTrans);
				g.translate(285, -4100-1198);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(416, -4100-1198);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(518, -4100-1198);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(668, -4100-1198);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(909, -4100-1198);	g.draw(pL1_36);  g.setTransform(noTrans);
				       g.translate(1138, -4100-1198);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(285, -4100-994);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(416, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(441, -4100-994);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(584, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(680, -4100-994);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(812, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(987, -4100-994);	g.draw(pL1_86);  g.setTransform(noTrans);
				       g.translate(1305, -4100-994);	g.draw(pR1_173a);  g.setTransform(noTrans);
				g.translate(1157, -4100-994);	g.draw(pL2_26);  g.setTransform(noTrans);
				       g.translate(1287, -4100-994);	g.draw(pR2_26);  g.setTransform(noTrans);
				g.translate(277, -4100-789);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(432, -4100-789);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(516, -4100-789);	g.draw(pL1_200);  g.setTransform(noTrans);
				       g.translate(1061, -4100-789);	g.draw(pR1_200);  g.setTransform(noTrans);
				if (Option.stbyInstr != 2) {
					g.translate(1071, -4100-789);	g.draw(pL1_86);  g.setTransform(noTrans);
					       g.translate(1305, -4100-789);	g.draw(pR1_40a);  g.setTransform(noTrans);
				}
				g.translate(285, -4100-585);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(416, -4100-585);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(441, -4100-585);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(584, -4100-585);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(594, -4100-585);	g.draw(pL1_200);  g.setTransform(noTrans);
				       g.translate(1219, -4100-585);	g.draw(pR1_288);  g.setTransform(noTrans);
				g.translate(604, -4100-585);	g.draw(pL2_26);  g.setTransform(noTrans);
				       g.translate(739, -4100-585);	g.draw(pR2_26);  g.setTransform(noTrans);
			}
			// clipRect only narrows the clip and the narrowing stays on g, so the main clip is
			// restored here for whatever is drawn next. This runs for both full and partial
			// redraws.
			g.setClip(Core.visuals.mainClip);
		}
	}
	
	
	/**
	 * Indexed as [sideIdx][rowIdx][column], as in drawKnobsP6Upr. The entries used there must be
	 * set before drawing, or the dereference of .img throws.
	 */
	private static CbP6 cbP6[][][] = new CbP6[4][9][9];
	

	/**
	 * Draws nine knobs of one row left to right, 79 units apart, starting at (x, y). Each knob
	 * draws its picture at x - 1 and then its path. The transform is reset to noTrans afterwards,
	 * not to the value it had on entry.
	 */
	private static void drawKnobsP6Upr(Graphics2D g, int x, int y, int sideIdx, int rowIdx) {
		g.translate(x, y);
		for (int k=0; k < 9; k++) {
			Pic.draw(g, cbP6[sideIdx][rowIdx][k].img, -1, 0);
			g.draw(cbP6[sideIdx][rowIdx][k].path);
			g.translate(79, 0);
		}
		g.setTransform(noTrans);
	}
	


}
