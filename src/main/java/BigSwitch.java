/*
 * Models one 100-by-100 illuminated panel pushbutton with an optional hinged cover, driven by a
 * bit word held in Glob.qh[mechGlobIdx]. Each tick, runDelta reads that word, advances the press
 * depth, the cover angle and the cut-wire timers, and returns whether a redraw is needed.
 * checkUpdAndSetClip then narrows the clip, and drawBody and drawLettering paint the body, the
 * cover and the two labels from that shared state. Mouse handling is a separate pair of calls:
 * checkAndSetMouseFlag latches mou, and checkAndClickGlobVar acts on it. rewireGuard and
 * ThreadRewire write the word directly; in the bit word, bit 0 is the pressed state, 0x20 the
 * cover, 0x40 the wire and 0x219e the bulbs.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class BigSwitch {
	/**
	 * Top-left corner on the panel; both draw passes translate to it, so all drawing offsets are
	 * relative to this point.
	 */
	private int x, y;
	private final int width, height;
	/**
	 * Arguments for initFlag: false arms the flag, and true consumes it.
	 */
	final static boolean SET_UNBLOCKED = false, READ_AND_RESET = true;
	/**
	 * Armed by initFlag(SET_UNBLOCKED) and cleared by the first initFlag(READ_AND_RESET) that sees
	 * it, so each arming is reported once.
	 */
	private boolean unblockedFlag;

	/**
	 * Scratch path reused for every cover polygon; each shape calls reset() before it is built.
	 */
	private final GeneralPath pCover = new GeneralPath();
	/**
	 * place only matters when colOvhd is null; drawWord then uses it to choose between the gear
	 * and main panel lighting.
	 */
	private int actionModel, coverModel, dividerModel, place;
	/**
	 * Lighting modes of the top and bottom labels, taken from the COL_ constants; a value of 0
	 * matches no mode and makes drawBody draw a gray divider line instead.
	 */
	private int colorA, colorB;

	static final int MOMENTARY_ACTION = 0, ALTN_ACTION = 1;
	static final int NO_COVER = 0, GLASS_COVER = 1, RED_COVER = 2, WIRE_COVER = 3, BATT_COVER = 4;
	static final int HORIZ_DIV = 0, VERT_DIV = 1;
	static final int PLACE_AISL = 1, PLACE_FO = 2, PLACE_GEAR = 3;
	static final int PLACE_OV_A = 10;
	/**
	 * A non-null colOvhd selects the dimmable overhead images and lettering colours; null falls
	 * back to Lights.mainPanIllumGear or Lights.mainPanIllumR.
	 */
	Lights.OvhdColors colOvhd = null;
	static final int COL_PANEL = 1, COL_WHITE = 2, COL_AMBER = 3, COL_RED = 4;
	/**
	 * mdt.volt scales indicator brightness in drawWord; constructors without an md argument keep
	 * this default.
	 */
	MasterDimAndTest.IndLtPower mdt = MasterDimAndTest.nonDimC17;

   /**
    * Label description: s1 is drawn at x offset x1, an optional second line s2 at x2, and shine is
    * the glow image placed under lit lettering. Drawing code compares labels by identity, not by
    * text.
    */
   static class XString {
   	XString(int ix1, int ix2, String is1, String is2, Image img) {x1 = ix1; x2 = ix2; s1 = is1; s2 = is2; shine = img;}
   	int x1, x2;
   	String s1, s2;
   	Image shine;
   }

   /**
    * Because drawBody and drawWord test these constants with ==, only these exact instances get
    * their special layouts; a new XString with the same text takes the generic path.
    */
   static final XString WORD_AFT   = new XString(36,  0, "AFT",   null, Pic.bigLtFwd);
   static final XString WORD_ALTN  = new XString(29,  0, "ALTN",  null, Pic.bigLtPress);
   static final XString WORD_ARMED = new XString(23,  0, "ARMED", null, Pic.bigLtPress);
   static final XString WORD_AUTO  = new XString(29,  0, "AUTO",  null, Pic.bigLtPress);
   static final XString WORD_AVAIL = new XString(29,  0, "-",     null, Pic.bigLtAvail);
   static final XString WORD_CTR   = new XString(36,  0, "CTR",   null, Pic.bigLtCtr);
   static final XString WORD_DEPRESS = new XString(18, 0, "DEPRESS", null, Pic.bigLtPress);
   static final XString WORD_DISCH = new XString(26,  0, "DISCH", null, Pic.bigLtPress);
   static final XString WORD_DRIVE = new XString(28,  0, "DRIVE", null, Pic.bigLtPress);
   static final XString WORD_FLOWBAR = new XString(0, 0, "-",     null, Pic.bigLtPress);
   static final XString WORD_FWD   = new XString(34,  0, "FWD",   null, Pic.bigLtFwd);
   static final XString WORD_GND   = new XString( 0,  0, "GND",   null, Pic.bigLtGnd);
   static final XString WORD_GSINHB= new XString( 0,  0, "PROX",  null, Pic.bigLtProx);
   static final XString WORD_MAIN  = new XString(28, 29, "MAIN",  "DECK", Pic.bigLtMain);
   static final XString WORD_INOP  = new XString(32,  0, "INOP",  null, Pic.bigLtIsln);
   static final XString WORD_ISLN  = new XString(33,  0, "ISLN",  null, Pic.bigLtIsln);
   static final XString WORD_NORM  = new XString(28,  0, "NORM",  null, Pic.bigLtPress);
   static final XString WORD_OFF   = new XString(36,  0, "OFF",   null, Pic.bigLtOff);
   static final XString WORD_ON    = new XString(40,  0, "ON",    null, Pic.bigLtPress);
   static final XString WORD_ONBAR = new XString(40,  0, "-",     null, Pic.bigLtOnBar);
   static final XString WORD_OVRD  = new XString(28,  0, "OVRD",  null, Pic.bigLtPress);
   static final XString WORD_PRESS = new XString(28,  0, "PRESS", null, Pic.bigLtPress);
   static final XString WORD_SYSFAULT=new XString(37,28, "SYS","FAULT", Pic.bigLtSysFlt);
   static final XString WORD_TEMP  = new XString(31,  0, "TEMP",  null, Pic.bigLtIsln);
   static final XString WORD_VALVE = new XString(24,  0, "VALVE", null, Pic.bigLtPress);

	/**
	 * Every constructor overwrites both defaults.
	 */
	private XString wordA = new XString(0, 0,  "-", "-", null), wordB = new XString(0, 0,  "-", "-", null);

   /**
    * Alternate-action timings in delta units; depth = 10 - timer/25, so the 250-unit in and out
    * phases span depth 0 to 10.
    */
   private final static int CYCLE_IN = 250, CYCLE_HOLD = 100, CYCLE_OUT = 250;
   /**
    * Momentary timings: in-travel uses timer/4 (40/4 = 10) and release uses timer/15 (150/15 =
    * 10), so both phases span the full depth of 10.
    */
   private final static int MOM_IN= 40, MOM_HOLD = 200, MOM_OUT = 150;
	/**
	 * depth runs from 0 at rest to 10 fully pressed, and 7 marks a latched alternate switch.
	 * timerPush -9999 and timerHold/timerRelease 99999 are the idle values that fall through every
	 * animation branch.
	 */
	private int bitsEx, bitsBulbs, timerPush, timerHold, timerRelease, depth;
	/**
	 * dewireDelay counts up to DEWIRE after the wire bit drops; openerDelay limits cover movement
	 * while bit 0x20 is clear to 500 units; stayOpenDelay counts to 2000 before bit 0x20 is
	 * written.
	 */
	int dewireDelay, openerDelay, stayOpenDelay;
	private final static int DEWIRE = 700;
	/**
	 * In radians. At HALF_PI, drawBody paints a whole-cover image in place of the body; below that
	 * it paints the body plus a foreshortened cover polygon.
	 */
	private double coverAngle;
	private final static double HALF_PI = Math.PI / 2.0;
	private int mechGlobIdx;
	/**
	 * Told through switching() when a press cycle finishes; it may be null.
	 */
	private SwitchEvent job;
	/**
	 * Used to detect the moment bit 0x40 becomes set, so the rewire reset runs once.
	 */
	private boolean justRewired;
	/**
	 * upd holds the redraw result of the last runDelta; mou holds the hover result of the last
	 * checkAndSetMouseFlag.
	 */
	boolean upd, mou;

	/**
	 * Every constructor sets the same size and idle timers; bitsEx starts at 64 (0x40), the bit
	 * drawBody checks before drawing the slanted wire.
	 */
	BigSwitch(int nx, int ny, int am, int cm, int dm, Lights.OvhdColors pl, MasterDimAndTest.IndLtPower md,
			XString wA, int colA, XString wB, int colB, int idx, SwitchEvent sw) {
		x = nx; y = ny; actionModel = am; coverModel = cm; dividerModel = dm; colOvhd = pl; mdt = md;
		wordA = wA; colorA = colA; wordB = wB; colorB = colB; mechGlobIdx = idx; job = sw;
		width = 100;  height = 100;
		depth = 0; timerPush = -9999; timerHold = 99999; timerRelease = 99999; bitsEx = 64;
	}
	/**
	 * Leaves mdt at its nonDimC17 default.
	 */
	BigSwitch(int nx, int ny, int am, int cm, int dm, Lights.OvhdColors pl,
			XString wA, int colA, XString wB, int colB, int idx, SwitchEvent sw) { // non-dimming panels
		x = nx; y = ny; actionModel = am; coverModel = cm; dividerModel = dm; colOvhd = pl;
		wordA = wA; colorA = colA; wordB = wB; colorB = colB; mechGlobIdx = idx; job = sw;
		width = 100;  height = 100;
		depth = 0; timerPush = -9999; timerHold = 99999; timerRelease = 99999; bitsEx = 64;
	}
	/**
	 * colOvhd stays null here, so painted lettering is lit according to place.
	 */
	BigSwitch(int nx, int ny, int am, int cm, int dm, int pl,
			XString wA, int colA, XString wB, int colB, int idx, SwitchEvent sw) { // sub-panels
		x = nx; y = ny; actionModel = am; coverModel = cm; dividerModel = dm; place = pl;
		wordA = wA; colorA = colA; wordB = wB; colorB = colB; mechGlobIdx = idx; job = sw;
		width = 100;  height = 100;
		depth = 0; timerPush = -9999; timerHold = 99999; timerRelease = 99999; bitsEx = 64;
	}
	BigSwitch(int nx, int ny, int am, int cm, int dm, int pl, MasterDimAndTest.IndLtPower md,
			XString wA, int colA, XString wB, int colB, int idx, SwitchEvent sw) { // sub-panels
		x = nx; y = ny; actionModel = am; coverModel = cm; dividerModel = dm; place = pl; mdt = md;
		wordA = wA; colorA = colA; wordB = wB; colorB = colB; mechGlobIdx = idx; job = sw;
		width = 100;  height = 100;
		depth = 0; timerPush = -9999; timerHold = 99999; timerRelease = 99999; bitsEx = 64;
	}

	/**
	 * Neither setter sets upd, so the change appears only once something else triggers a redraw.
	 */
	void setLocation(int nx, int ny) {x = nx; y = ny;}
	void setWordA(XString w, int c) {wordA = w; colorA = c;}

	void drawBody(Graphics2D g) {					// everything's relative to top-left of self
		// The tested area reaches 15 units left and 35 above the switch, covering parts of the
		// cover and wire drawn outside the 100-by-100 box.
		if(g.hitClip(x - 15, y - 35, 130, 170)) {
			AffineTransform noTrans = new AffineTransform();	// save the origin-translate
			noTrans = g.getTransform();
			g.translate(x, y);

			double dspCovAng = coverAngle;
			// For example, a BATT_COVER switch at rest with coverAngle HALF_PI is shown at 0.53,
			// so the whole-cover image below is skipped and the body plus a partial cover are
			// drawn instead.
			if(coverModel == BATT_COVER && depth == 0 && dspCovAng > 0.53)
				dspCovAng = 0.53;
			// Whole-cover image; the depth 0 variant is chosen at rest and the other when pressed,
			// and the label identities pick among the tinted variants.
			if(coverModel != NO_COVER && dspCovAng == HALF_PI) {
				if(colOvhd != null) {                              // panels dim w/ window brightness
					if(wordB == WORD_FLOWBAR) {
						Pic.draw(g, (depth == 0)? Pic.bigSwCov0iF: Pic.bigSwCov1i, -1, -5);
					} else if(coverModel == RED_COVER) {
						Pic.draw(g, (depth == 0)? Pic.bigSwCov0iRed: Pic.bigSwCov1iRed, -1, -5);
					} else if(wordB == WORD_ALTN || (wordB == WORD_VALVE && wordA == WORD_ON) || mechGlobIdx == Glob.qFuelXfer) {
						Pic.draw(g, (depth == 0)? Pic.bigSwCov0iS: Pic.bigSwCov1i, -1, -5);
					} else {
						Pic.draw(g, (depth == 0)? Pic.bigSwCov0i: Pic.bigSwCov1i, -1, -5);
					}
				} else {
					Pic.draw(g, (depth == 0)? Pic.bigSwCov0: Pic.bigSwCov1, -1, -5);
				}
			}

			AffineTransform noPush = new AffineTransform();	// save the push-translate & scale
			noPush = g.getTransform();
			double sca = 1.0, ctr = 0;
			int alpha = 0;
			// Worked example: depth 10 gives sca 0.95, ctr about 3.33 and shading alpha 180.
			if(depth > 0) { 		// shrink by depth X 1/2 % & translate to keep it centered
				sca = 1.0 - depth * (0.5 / 100.0);
				ctr = depth / 3.0;
				alpha = depth * 18;
			}
			g.scale(sca, sca);
			g.translate(ctr, ctr);

			// The body is painted only while the cover does not fully hide it.
			if(coverModel == NO_COVER || dspCovAng < HALF_PI) {
				if(dividerModel == VERT_DIV) {
					Pic.draw(g, Pic.bigSwBody1iv, 5, 5);
				} else if(colorA != COL_PANEL) {  	// paint body
					if(wordB == WORD_FLOWBAR) {
						Pic.draw(g, (sca == 1.0)? Pic.bigSwBody0iF: Pic.bigSwBody1i, 5, 5);
					} else {
						Pic.draw(g, (colOvhd != null)? Pic.bigSwBody1i: Pic.bigSwBody1, 5, 5);
					}
				} else {
					if(colOvhd != null)
						Pic.draw(g, (sca == 1.0)? Pic.bigSwBody0i: Pic.bigSwBody1i, 5, 5);
					else
						Pic.draw(g, (sca == 1.0)? Pic.bigSwBody0: Pic.bigSwBody1, 5, 5);
				}
				g.setColor(new Color(0, 0, 0, alpha));
				// At depth 0 the alpha is 0, so this fill leaves no visible mark.
				g.fillRect(6, (colOvhd != null)? 87: 4, 86, 6);  // shading on deepest depth
			}

			g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.setColor(new Color(120, 120, 120));
			// A gray line is drawn under an unlit top label and above an unlit bottom label.
			if(colorA == 0) g.drawLine(21, 27, 77, 27);
			if(colorB == 0) g.drawLine(21, 70, 77, 70);

			if(coverModel != NO_COVER) {
				if(dspCovAng < HALF_PI) {
					// Returning to the unscaled transform keeps the cover still while the body
					// under it shrinks.
					g.setTransform(noPush);		// use plain translate
					// Worked example at angle 1.0: sine96 ≈ 80.8, widerL ≈ -2.70 and widerR ≈
					// 101.70. At angle 0 the polygon shrinks to the strip between y -5 and 0.
					float cosine05 = (float) (5.0 * Math.cos(dspCovAng)),
							cosine30 = (float) (33.0 * Math.cos(dspCovAng)),
							sine96 = (float) (96.0 * Math.sin(dspCovAng)),
							widerL = (float) (-5.0 * Math.cos(dspCovAng)), widerR = 99.0F - widerL;
					int glassRGB = (colOvhd != null)? 190: 255;
					// Alpha falls as the angle grows, for example 200 at angle 0 and 100 at angle
					// 1.0.
					g.setColor(new Color(glassRGB, glassRGB, glassRGB, 200 - (int)(dspCovAng * 100)));  // visibility shifts from glass to metal
					pCover.reset();
					pCover.moveTo(-1.0F, -5.0F);
					pCover.lineTo(99.0F, -5.0F);
					pCover.lineTo(widerR, sine96);
					pCover.lineTo(widerL, sine96);
					g.fill(pCover);
					// add glare & thickness
					if(coverModel == RED_COVER)
						g.setColor(new Color(glassRGB, 0, 0, 100));
					else
						g.setColor(new Color(glassRGB, glassRGB, glassRGB, 40));
					// Lower edge of the band that shows the cover's thickness, 33·cos below the
					// front edge.
					float edgeY = sine96 + cosine30;
					pCover.reset();
					pCover.moveTo(94.0F, -5.0F);
					pCover.lineTo(99.0F, -5.0F);
					pCover.lineTo(widerR, sine96);
					pCover.lineTo(widerR, edgeY);
					pCover.lineTo(widerR - 5, edgeY);
					pCover.lineTo(widerR - 5, sine96 + cosine05);
					pCover.lineTo(widerL + 5, sine96 + cosine05);
					pCover.lineTo(widerL + 5, edgeY);
					pCover.lineTo(widerL, edgeY);
					pCover.lineTo(widerL, sine96);
					pCover.lineTo(-1.0F, -5.0F);
					pCover.lineTo(4.0F, -5.0F);
					pCover.lineTo(widerL + 5, sine96);
					pCover.lineTo(widerR - 5, sine96);
					g.fill(pCover);
					// The wire sits at the middle of the cover's front edge.
					if(coverModel == WIRE_COVER) {
						g.setColor(new Color(0, 0, 0, 50));
						g.draw(new Line2D.Float(49.0F, sine96 - 1, 50.0F, sine96 - 1));
					}
				} else if(coverModel == WIRE_COVER) {
					g.setColor(new Color(0, 0, 0, 50));
					g.draw(new Line2D.Float(49.0F, 94.0F, 50.0F, 94.0F));
				}
			}

			if(coverModel == RED_COVER && dspCovAng > 0.1 && dspCovAng < HALF_PI) { // trace of red crossbar as it lifts
				g.setTransform(noPush);
				float sine05 = (float) (5.0 * Math.sin(dspCovAng)),
						sine96 = (float) (96.0 * Math.sin(dspCovAng)),
						widerL = (float) (-5.0 * Math.cos(dspCovAng)), widerR = 99.0F - widerL;
				// Colour and opacity grow with the angle; angle 1.0 gives (120, 30, 20, 180).
				g.setColor(new Color(70 + (int) (dspCovAng * 50), 30, 20, 60 + (int)(dspCovAng * 120)));
				pCover.reset();
				pCover.moveTo(-1.0F, sine05 - 0);
				pCover.lineTo(99.0F, sine05 - 0);
				pCover.lineTo(widerR, sine96);
				pCover.lineTo(widerL, sine96);
				pCover.lineTo(-1.0F, sine05 - 0);
				pCover.lineTo(12.0F, sine05 - 0);
				pCover.lineTo(12.0F, sine05 + 8);
				pCover.lineTo(widerL + 12, sine96 - 10);
				pCover.lineTo(widerR - 12, sine96 - 10);
				pCover.lineTo(86.0F, sine05 + 8);
				pCover.lineTo(12.0F, sine05 + 8);
				g.fill(pCover);
			}

			if(coverModel == WIRE_COVER && dspCovAng >= (HALF_PI - 0.5) && dewireDelay < DEWIRE) { // cover opened - snap in red wire
				g.setColor(new Color(0xff, 0x46, 0x0f));
				// Slant offset from 0 to 5 for non-negative x+y, so neighbouring switches' wires
				// hang differently.
				float rrX = (x + y) % 6;
				// During the cut-wire period the wire hangs straight down; afterwards the slanted
				// piece is drawn only while bitsEx has 0x40 set.
				if(dewireDelay > 0)
					g.draw(new Line2D.Float(50.0F, 83.0F, 50.0F, 96.0F));
				else if((bitsEx & 0x40) == 0x40) g.draw(new Line2D.Float(49.0F, 94.0F, 46.0F + rrX, 99.0F));
			}
			g.setTransform(noTrans);		// set the origin-translate & reset scale
		}
	}

   /**
    * Written by setIndCol and used as the opacity of the shine image in drawWord.
    */
   private float alphaGlow = 0;
   int bitsNow;
	
   /**
    * Maps al to alphaGlow = (al-25)/250. Below 0.2 (al < 75) the colour is translucent with alpha
    * alphaGlow×1275, so al 50 gives 0.1 and alpha 127. At al 75 and above the colour is opaque and
    * alphaGlow is capped at 0.7, reached at al 200.
    */
   private void setIndCol(Graphics2D g, int re, int gr, int bl, int al) {
   	alphaGlow = (al - 25) / 250.0F;
   	if(alphaGlow < .2F) {
   		if(alphaGlow < 0) alphaGlow = 0;
   		g.setColor(new Color(re, gr, bl, (int)(alphaGlow * 1275.0F)));
   	} else {
   		g.setColor(new Color(re, gr, bl));
   		if(alphaGlow > 0.7F)
   			alphaGlow = 0.7F;
   	}
   }

   /**
    * ltOnMask holds the bits of bulbs that are on and allBrokenMask the bits of broken bulbs. A
    * lit label shows only if not all of its broken bits are set and at least one on bit is set;
    * painted labels (COL_PANEL) skip this test.
    */
   private void drawWord(Graphics2D g, int lightingMode, int ltOnMask, int allBrokenMask, int baseY, XString xStr) {
   	if(lightingMode == COL_PANEL || (
			(bitsBulbs & allBrokenMask) != allBrokenMask && (bitsBulbs & ltOnMask) != 0)) { // bulb not busted
   		float stroke = 60.0f;
   		alphaGlow = 0;		// transparency of shine under lettering
   		if(lightingMode != COL_PANEL) {
   			// Brightness falls as window brightness rises; for example volt 28 with windowBrtness
   			// 0 gives 28 × 8.93 ≈ 250.
   			int col = (int) (mdt.volt * (13400.0F / ((float) Lights.windowBrtness + 1500.0F)));
   			// With one of the two bulbs broken, brightness drops to 60%.
   			if((bitsBulbs & allBrokenMask) != 0)   // bulb broken
   				col = (int) (col * 0.6F);
   			if(col > 255)
   				col = 255;
   			else if(col < 0)
   				col = 0;
   			// The stroke thickens above 155: col 255 gives 60 + 100 × 0.2 = 80.
   			if(col > 155)
   				stroke = 60.0f + (col - 155) * 0.2F;
   			if(lightingMode == COL_RED) {
   				int grbl = col / 2;
   				setIndCol(g, col, grbl, grbl, col);
   			} else if(lightingMode == COL_WHITE) {
   				// White leans warm; col 100 gives (250, 200, 150).
   				int re = (int) (col * 2.5F), gr = (col * 2), bl = (int) (col * 1.5F);
   				if(re > 255) re = 255;
   				if(gr > 255) gr = 255;
   				if(bl > 255) bl = 255;
   				setIndCol(g, re, gr, bl, col);
   			} else {
   				// Amber keeps blue at 0, with red at twice col capped at 255 and green capped at
   				// 220.
   				int re = col * 2;
   				if(re > 255) re = 255;
   				if(col > 220) col = 220; // cap to keep orange
   				setIndCol(g, re, col, 0, col);
   			}
   		} else if(colOvhd != null) {
   			g.setColor(colOvhd.colLettBright);
   			stroke = 60.0f * colOvhd.strokeLettFac;
   		} else {
   			if(place == PLACE_GEAR) {
   				g.setColor(Lights.mainPanIllumGear.letteringColBright);
   				stroke = Lights.mainPanIllumGear.letterGlow * 1.4F;
   			} else {
   				g.setColor(Lights.mainPanIllumR.letteringColBright);
   				stroke = Lights.mainPanIllumR.letterGlow * 1.4F;
   			}
   		}
   		BasicStroke lettStroke = new BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
   		// The line stroke is 1/35 of the lettering stroke, about 1.71 for the base 60.
   		BasicStroke lineStroke = new BasicStroke(stroke / 35.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

   		// Painted labels are written only while the button is pressed in; lit labels also need
   		// mdt.volt above 0 and an on bit.
   		if(xStr != null && (
   				(depth > 0 && lightingMode == COL_PANEL) ||
   				(lightingMode != COL_PANEL && mdt.volt > 0 &&  (bitsBulbs & ltOnMask) != 0))) {
   			g.setStroke(lettStroke);

   			if(xStr == WORD_FLOWBAR) {
   				g.setStroke(lineStroke);
   				g.drawLine(14, 64, 83, 64);
   				g.drawLine(14, 76, 83, 76);
   				// Zero-length dashes every 3 units with round caps draw as rows of dots.
   				float[] dash = {0.0f, 3.0f};
   				g.setStroke(new BasicStroke(stroke / 35.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, dash, 2f));
   				g.drawLine(14, 67, 83, 67);
   				g.drawLine(15, 70, 83, 70);
   				g.drawLine(14, 73, 83, 73);
   			} else if(xStr == WORD_AVAIL) {
   				// Every branch that fades the composite for the shine sets it back to 1.0 before
   				// writing letters, so later drawing stays opaque.
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));
   				Pic.draw(g, xStr.shine, 11, 12);
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));  // full alpha
   				Core.panelFont.writeWord(g, "A", 23, 14, 0.03F, 105.0F);
   				Core.panelFont.writeWord(g, "V", 23, 29, 0.03F, 105.0F);
   				Core.panelFont.writeWord(g, "A", 23, 44, 0.03F, 105.0F);
   				Core.panelFont.writeWord(g, "I", 26, 59, 0.03F, 105.0F);
   				Core.panelFont.writeWord(g, "L", 25, 74, 0.03F, 105.0F);
   			} else if(xStr == WORD_ONBAR) {
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));
   				Pic.draw(g, xStr.shine, 54, 12);
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   				Core.panelFontNarrow.writeWord(g, "ON", 60, 43, 0.035F, 120.0F);
   				g.setStroke(lineStroke);
   				g.drawOval(56, 35, 28, 28);
   				// cardinal points
   				g.drawLine(76, 35, 76, 13);
   				g.drawLine(64, 35, 64, 13);
   				g.drawLine(76, 85, 76, 63);
   				g.drawLine(64, 85, 64, 63);
   				// intercardinal points
   				float[] dash = {0.0f, 3.0f};
   				g.setStroke(new BasicStroke(stroke / 35.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, dash, 2f));
   				g.drawLine(67, 35, 67, 11);
   				g.drawLine(73, 35, 73, 11);
   				g.drawLine(67, 85, 67, 64);
   				g.drawLine(73, 85, 73, 64);
   				g.drawLine(70, 33, 70, 13);
   				g.drawLine(70, 86, 70, 64);
   			} else if(xStr == WORD_GND) {
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));
   				Pic.draw(g, xStr.shine, 12, 11);
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   				Core.panelFont.writeWord(g, xStr.s1, 29, 21, 0.038F, 140.0F);
   			} else if(xStr == WORD_GSINHB) {
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));
   				Pic.draw(g, xStr.shine, 12, 54);
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   				Core.panelFont.writeWord(g, xStr.s1, 27, 58, 0.038F, 120.0F);
   				Core.panelFont.writeWord(g, "G/S INHB", 27, 77, 0.019F, 105.0F);
   			} else if(xStr == WORD_CTR) {
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));
   				Pic.draw(g, xStr.shine, 12, 11);
   				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   				Core.panelFont.writeWord(g, xStr.s1, xStr.x1, baseY, 0.03F, 120.0F);
   			} else if((xStr == WORD_DRIVE || xStr == WORD_OFF || xStr == WORD_DISCH || xStr == WORD_DEPRESS ||
   					(xStr == WORD_VALVE && wordA == WORD_ON) || xStr == WORD_ALTN) && coverModel != NO_COVER) {
   				// Same BATT_COVER clamp as in drawBody, so the glow matches the drawn cover.
   				double dspCovAng = coverAngle;
   				if(coverModel == BATT_COVER && depth == 0 && dspCovAng > 0.53)
   					dspCovAng = 0.53;
   				if(lightingMode == COL_PANEL)
   					Core.panelFont.writeWord(g, xStr.s1, xStr.x1, baseY, 0.03F, 120.0F);
   				else if(dspCovAng > 0.53) {
   					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow * 0.5F));
   					Pic.draw(g, Pic.bigLtDriveCov, 12, baseY - 11);
   					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   					Core.panelFont.writeWord(g, xStr.s1, xStr.x1, baseY, 0.03F, 120.0F);
   				} else {
   					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));
   					Pic.draw(g, xStr.shine, 12, baseY - 11);
   					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   					Core.panelFont.writeWord(g, xStr.s1, xStr.x1, baseY, 0.03F, 120.0F);
   				}
   			} else {
   				// Two-line labels put s2 8 units below baseY and raise s1 by 7.
   				int yOffs = baseY;
   				if(xStr.s2 != null) {
   					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));
   					Pic.draw(g, xStr.shine, 12, 54);
   					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   					Core.panelFont.writeWord(g, xStr.s2, xStr.x2, baseY + 8, 0.03F, 120.0F);
   					yOffs -= 7;
   				}
   				// ON is written in the narrow font inside a ring.
   				if(xStr == WORD_ON) {
   					Core.panelFontNarrow.writeWord(g, xStr.s1, xStr.x1 - 2, yOffs, 0.035F, 120.0F);
   					g.setStroke(lineStroke);
   					g.drawOval(34, baseY - 8, 28, 28);
   				} else {
   					// This branch tests the raw coverAngle, without the BATT_COVER clamp.
   					if(xStr == WORD_VALVE && wordB == WORD_FLOWBAR) {
   						if(coverModel != NO_COVER && coverAngle > 0.53) {
   							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow * 0.5F));
   							Pic.draw(g, Pic.bigLtDriveCov, 12, 11);
   							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   							Core.panelFont.writeWord(g, xStr.s1, xStr.x1, yOffs, 0.03F, 120.0F);
   						} else {
   							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));
   							Pic.draw(g, xStr.shine, 12, 11);
   							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   							Core.panelFont.writeWord(g, xStr.s1, xStr.x1, yOffs, 0.03F, 120.0F);
   						}
   					} else {
   						// Single-line labels get their shine here; two-line labels already drew it
   						// above.
   						if(yOffs == baseY) { // no second word
   							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));
   							Pic.draw(g, xStr.shine, 12, 54);
   							g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
   						}
   						Core.panelFont.writeWord(g, xStr.s1, xStr.x1, yOffs, 0.03F, 120.0F);
   					}
   				}
   			}
   		}
   		// Covers painted lettering as the button sinks: depth 3 gives shut ≈ 7.29 and two bands
   		// 9.71 high. At depth 7 the bands would have zero height, so the range stops below 7.
   		if(lightingMode == COL_PANEL && depth > 0 && depth < 7.0F) {
   			float shut = depth * 2.4286F; // clip the lettering as it's covered
   			g.setColor(new Color(18, 15, 13));
   			g.fill(new Rectangle2D.Float(13, baseY + 5 + shut, 72, 17.0F - shut));
   			g.fill(new Rectangle2D.Float(13, baseY - 10, 72, 17.0F - shut));
   		}
   	}
   }

	/**
	 * Uses the same scale and offset as drawBody, so the labels follow the pressed body.
	 */
	void drawLettering(Graphics2D g) {
		if(g.hitClip(x - 15, y - 35, 130, 170)) {
			AffineTransform noTrans = new AffineTransform();	// save the origin-translate
			noTrans = g.getTransform();
			g.translate(x, y);
			double sca = 1.0, ctr = 0;
			if(depth > 0) {                       // shrink by depth
				sca = 1.0 - depth * (0.5 / 100.0);
				ctr = depth / 3.0;
			}
			g.scale(sca, sca);
			g.translate(ctr, ctr);
			// The two label calls together use the bits 0x2080|0x2100|0x6|0x18 = 0x219e, the same
			// mask runDelta stores in bitsBulbs; bit 0x2000 lights either label.
			drawWord(g, colorA, 0x2080, 0x6, 22, wordA);
			drawWord(g, colorB, 0x2100, 0x0018, 65, wordB);
			g.setTransform(noTrans);
		}		
	}
	
	/**
	 * Runs once per tick with the elapsed delta. It returns true when the bulb bits changed or
	 * when any animation, cover or wire step moved.
	 */
	boolean runDelta(float delta) {
		bitsNow = Glob.qh[mechGlobIdx].transfer(0, 'r', 0);
   	upd = ((bitsNow & 0x219e) != bitsBulbs);
   	bitsBulbs = bitsNow & 0x219e;
   	boolean pushingIn = (bitsNow &  1) == 1;
   	
		// Because && short-circuits, the armed flag is consumed only when bitsEx differs from the
		// new word.
		if(coverModel == WIRE_COVER && bitsEx != bitsNow && initFlag(READ_AND_RESET)) { // forcing full rebuild
			upd = true;
			dewireDelay = openerDelay = stayOpenDelay = 0;
			coverAngle = 0;
			// A pressed alternate switch is rebuilt latched at depth 7.
			if(actionModel == ALTN_ACTION && (bitsNow & 1) == 1) {
				depth = 7;
			} else {
				depth = 0;
			}
			timerPush = -9999; timerHold = 99999; timerRelease = 99999;
			bitsEx = bitsNow;
		}

		// While the wire is cut, the cover is held at about 1.07 for DEWIRE units. Adding delta to
		// an int field truncates the sum, so 15.7 adds 15. When the time runs out, bit 0x20
		// chooses a cover angle of 0 or 0.2.
		if(coverModel == WIRE_COVER && (bitsNow & 0x40) == 0 && dewireDelay < DEWIRE) {
			upd = true;
			bitsEx = bitsNow;
			coverAngle = HALF_PI - 0.5;
			dewireDelay += delta;
			if(dewireDelay >= DEWIRE) {
				if((bitsNow & 0x20) == 0x20) {
					coverAngle = 0;
				} else {
					coverAngle = 0.2F;
					bitsNow &= 0x20;
				}
			}
			openerDelay = stayOpenDelay = 0;
		} else if(coverModel != NO_COVER && (bitsNow & 0x20) == 0 && openerDelay < 500) {
			upd = true;
			openerDelay += delta;
			coverAngle -= (double)(delta * (0.006));
			if(coverAngle < 0) coverAngle = 0;
			stayOpenDelay = 0;
		} else if(coverModel != NO_COVER && (bitsNow & 0x20) == 0x20 && coverAngle < HALF_PI) {
			upd = true;
			coverAngle += (double)(delta * 0.007);
			if(coverAngle >= HALF_PI) {
				coverAngle = HALF_PI;
				if(coverModel != BATT_COVER || (bitsNow & 1) != 0)
					Sound.cachePlay(Sound.clrGrd, 0.15f); 
			}
			openerDelay = stayOpenDelay = 0;
		} else if(actionModel == MOMENTARY_ACTION) {
			if(pushingIn) {						// PUSH
				// Mask 0x21fe clears bit 0 in the shared word, so the next tick sees pushingIn
				// false and the timers run.
				bitsEx = bitsNow & 0x21fe;		// UNpropagate the bit so "holding" doesn't bang on it
				Glob.qh[mechGlobIdx].transfer(bitsEx, 'w', 0);
				if(depth > 0)
					timerPush = 1;				// if already set, snap close quick like ratcheting
				else
					timerPush = MOM_IN;			// from scratch, moves in on real spring-loaded machine
				timerHold = timerRelease = 0;
				stayOpenDelay = 0;
				Sound.pushPlay();
			} else if(timerPush >= 0) {
				timerPush -= delta;
				// Integer division: timerPush 38 gives depth 1 and 20 gives 5; once timerPush goes
				// below 0 the depth is clamped to 10.
				depth = 10 - timerPush / 4;
				if(depth > 10)
					depth = 10;
				upd = true;
				stayOpenDelay = 0;
			} else if(timerHold <= MOM_HOLD) {
				timerHold += delta;
				stayOpenDelay = 0;
			} else if(timerRelease <= MOM_OUT) {
				timerRelease += delta;
				// timerRelease 75 gives depth 5 and 150 gives 0.
				depth = 10 - timerRelease / 15;
				if(depth < 0)
					depth = 0;
				upd = true;
				stayOpenDelay = 0;
			} else if(timerPush != -9999) {
				timerPush = -9999;
				timerHold = timerRelease = 99999;
				depth = 0;
				if(job != null)
					job.switching(1);
				upd = true;
				// Together with the 2000-unit threshold below, the cover bit is written about 500
				// units after the cycle ends.
				stayOpenDelay = 1500;				// interval for cover to snap down after backing out
			}
			// Every branch above that animates sets stayOpenDelay back to 0; it grows only while
			// idle, and once it passes 2000, bit 0x20 is set if it is clear.
			if(coverModel != NO_COVER) {
				if(stayOpenDelay > 2000) {
					if((bitsNow & 0x20) == 0) {
						Glob.qh[mechGlobIdx].transfer(bitsNow | 0x20, 'w', 0);
					}
				} else
					stayOpenDelay += delta;
			}
		} else {
			// Alternate action reacts to a change of bit 0 rather than its level; the whole word
			// is copied into bitsEx.
			if((bitsNow &  1) != (bitsEx & 1)) {	// when bit toggled, start the cycle-in
				bitsEx = bitsNow;
				if(depth > 0)
					timerPush = 1;				// if already set, snap close quick like ratcheting
				else
					timerPush = CYCLE_IN;		// from scratch, stiff resistance like a spring-loaded machine takes awhile to get going
				timerHold = timerRelease = 0;
				stayOpenDelay = 0;
				Sound.pushPlay();
			} else if(timerPush >= 0) {
				timerPush -= delta;
				// 250/25 = 10, so depth rises from 0 to 10 across CYCLE_IN.
				depth = 10 - timerPush / 25;
				if(depth > 10)
					depth = 10;
				upd = true;
				stayOpenDelay = 0;
			} else if(timerHold <= CYCLE_HOLD) {
				timerHold += delta;
				stayOpenDelay = 0;
			} else if((pushingIn && depth > 7) || (!pushingIn && timerRelease <= CYCLE_OUT)) {
				if(pushingIn) {
					depth = 7;
				} else {
					timerRelease += delta;
					depth = 10 - timerRelease / 25;
					if(depth < 0)
						depth = 0;
				}
				upd = true;
				stayOpenDelay = 0;
			} else if(timerPush != -9999) {
				timerPush = -9999;
				timerHold = timerRelease = 99999;
				// The latched depth and the job call both follow the current bit 0.
				depth = (pushingIn)? 7: 0;
				if(job != null)
					job.switching(bitsNow & 1);
				upd = true;
				stayOpenDelay = 1500;
			}
			if(coverModel != NO_COVER) {
				if(stayOpenDelay > 2000) {
					if((bitsNow & 0x20) == 0) {
						Glob.qh[mechGlobIdx].transfer(bitsNow | 0x20, 'w', 0);
					}
				} else
					stayOpenDelay += delta;
			}
		}
		// When 0x40 is set again, the switch resets once to rest with the cover nearly down at
		// 1.4. openerDelay 99999 skips the lifting branch, and stayOpenDelay 99999 lets the next
		// tick write 0x20 if it is clear.
		if(coverModel == WIRE_COVER) {
			if((bitsNow & 0x40) == 0x40) {
				if(!justRewired) {
					justRewired = true;
					dewireDelay = 0;
					depth = 0;
					openerDelay = stayOpenDelay = 99999;
					timerPush = -9999; timerHold = 99999; timerRelease = 99999;
					coverAngle = 1.4;
					bitsEx = bitsNow;
				}
			} else {
				justRewired = false;
			}
		}
		return upd;
	}
	
	/**
	 * A switch without a cover is clipped to x..x+97; a covered one gets 5 extra units on each
	 * side and 2 below its box.
	 */
	boolean checkUpdAndSetClip(Graphics2D g) {
		if(upd) {
			if(coverModel == NO_COVER)
				g.clipRect(x, y, width - 3, height - 3);
			else 
				g.clipRect(x - 5, y - 5, width + 10, height + 7);
		}
		return upd;
	}
	
	void resetClickFlag() {mou = false;}
	
	/**
	 * Checks hover over the 100-by-100 area; checkAndClickGlobVar acts on this result.
	 */
	boolean checkAndSetMouseFlag() {
		mou = PsxMouseMotion.getMouseFlag(x, y, width, height);
		return mou;
	}
	
	/**
	 * Sends the click to the Click handler that matches the action and cover models, and returns
	 * true only if the switch was hovered.
	 */
	boolean checkAndClickGlobVar() {
		if(mou) {
			if(actionModel == ALTN_ACTION) {
				if(coverModel == NO_COVER) {
					Click.quadBulbToggle(mechGlobIdx);
				} else {
					Click.quadBulbToggleWithCover(mechGlobIdx);
				}
			} else {
				if(coverModel == NO_COVER) {
					Click.quadBulbPush(mechGlobIdx);
				} else {
					Click.quadBulbPushWithCover(mechGlobIdx);
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * If bit 0 is set, waits 800 ms, clears bit 0, waits 700 ms more, and finally sets 0x40. Mask
	 * 0x7ffffffe also clears bit 31. An interrupt cuts a wait short and the sequence goes on.
	 */
	class ThreadRewire extends Thread {
		public void run() {
	      if ((Glob.qh[mechGlobIdx].transfer(0, 'r', 0) & 1) != 0) {
		      try { sleep(800); } catch (InterruptedException e) {}
					Glob.qh[mechGlobIdx].transfer(Glob.qh[mechGlobIdx].transfer(0, 'r', 0) & 0x7ffffffe, 'w', 1);
		      try { sleep(700); } catch (InterruptedException e) {}
	      }
			Glob.qh[mechGlobIdx].transfer(Glob.qh[mechGlobIdx].transfer(0, 'r', 0) | 0x40, 'w', 1);
		}
	}

	/**
	 * A momentary switch gets 0x40 set and bit 0 cleared in one write. An alternate switch acts
	 * only when its wire bit is clear: bit 0x20 is cleared now, and the release and rewire finish
	 * on a low-priority thread.
	 */
	void rewireGuard() {
		if(actionModel == MOMENTARY_ACTION) {
				Glob.qh[mechGlobIdx].transfer(((Glob.qh[mechGlobIdx].transfer(0, 'r', 0) | 0x40) & 0x7ffffffe), 'w', 1);
		} else if((Glob.qh[mechGlobIdx].transfer(0, 'r', 0) & 0x40) == 0) {
			Glob.qh[mechGlobIdx].transfer((Glob.qh[mechGlobIdx].transfer(0, 'r', 0) & 0x7fffffdf), 'w', 1);		// clear the guard bit
			Thread t = new Thread(new ThreadRewire());	// release the switch and restore the wire in the background
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}

	/**
	 * Read mode returns true only on the first call after arming. Set mode always returns false.
	 */
	synchronized boolean initFlag(boolean readAndReset) {
		if(readAndReset) {
			if(unblockedFlag) {
				unblockedFlag = false;
				return true;
			}
		} else {
			unblockedFlag = true;
			if(actionModel == MOMENTARY_ACTION) {
				bitsEx--; // forces a mismatch so runDelta rebuilds the state
				// runDelta runs while this monitor is held; its nested initFlag(READ_AND_RESET)
				// re-enters the same lock, so a momentary WIRE_COVER switch consumes the flag in
				// this same call.
				runDelta(15.0F);
			}
		}
		return false;
	}
}
