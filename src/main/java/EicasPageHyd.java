/*
 * Draws a hydraulic synoptic page with four per-system panels. Each panel shows pump and valve
 * symbols, flow lines, a reservoir quantity bar and quantity, pressure and temperature readouts,
 * and the page can add amber item lists joined by blue connector lines. prepareHighSpeedData runs
 * every frame: it clears all update flags and, each time the frameSkip countdown runs out,
 * re-reads the option settings and copies fresh values from Hydraulics.Sys into each Hyd. Each Hyd
 * sets its own per-region flags, or the page-wide reqAllUpd, when a value changes. drawIt then
 * repaints only the flagged regions of each panel, or the whole page when updAll or reqAllUpd is
 * set, using shapes built once in the constructor in panel-local coordinates.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

class EicasPageHyd extends EicasPage {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

	/**
	 * Holds the last applied value of Option.hydAux1 != 0; when true, panel 1 also gets the wider
	 * aux layout and every panel shifts right.
	 */
	private boolean optionAux1;
	/**
	 * Holds the last applied Option.hydSysFailLists; when true, panels move down 99 units to make
	 * room above them for the lists.
	 */
	private boolean optionLists;
	
	/**
	 * The On outlines end in an arrow head at the top (y 18 up to 0); the Off variants stop at y
	 * 40, or at y 46 for the Pw variants, leaving the top open. drawComponent uses an Off variant
	 * whenever that panel's list is displayed.
	 */
	private GeneralPath pSmallOn = new GeneralPath();
	private GeneralPath pBigOn = new GeneralPath();
	private GeneralPath pSmallOff = new GeneralPath();
	private GeneralPath pSmallOffPw = new GeneralPath();
	private GeneralPath pBigOff = new GeneralPath();
	private GeneralPath pBigOffPw = new GeneralPath();
	/**
	 * Reservoir outline open at the top, with gaps between x 22 and 33 and between x 40 and 51
	 * where the pipe lines at x 24/31 and 42/49 enter it.
	 */
	private GeneralPath pReservoir = new GeneralPath();
	/**
	 * Green flow overlays, drawn with the thicker stroke35; their coordinates lie 3.5 units inside
	 * the double outline lines (for example x 3.5 between 0 and 7) so the green runs between them.
	 */
	private GeneralPath pFlowTop = new GeneralPath();
	private GeneralPath pFlowDem = new GeneralPath();
	private GeneralPath pFlowEdp = new GeneralPath();
	private GeneralPath pFlowAux = new GeneralPath();
	/**
	 * Blue connectors between lists, in page coordinates (x reaches 590); the digits in each name
	 * give the combination of displayed lists the path serves.
	 */
	private GeneralPath pLst12 = new GeneralPath();
	private GeneralPath pLst123 = new GeneralPath();
	private GeneralPath pLst21 = new GeneralPath();
	private GeneralPath pLst23 = new GeneralPath();
	private GeneralPath pLst24 = new GeneralPath();
	private GeneralPath pLst213 = new GeneralPath();
	private GeneralPath pLst214 = new GeneralPath();
	private GeneralPath pLst2134 = new GeneralPath();
	private GeneralPath pLst234 = new GeneralPath();
	private GeneralPath pLst31 = new GeneralPath();
	private GeneralPath pLst34 = new GeneralPath();
	private GeneralPath pLst314 = new GeneralPath();

	/**
	 * Placeholders only: the constructor replaces all three with unions of two circle chords.
	 */
	private Area pDem = new Area();
	private Area pAux = new Area();
	private Area pSovOpen = new Area();

	/**
	 * Top of every panel: 103 normally, 202 with lists. yOffsId depends on it and must be
	 * recomputed whenever yOffs changes, as prepareHighSpeedData does.
	 */
	private int yOffs = 103;
	private int yOffsId = 441 + yOffs;
	/**
	 * x of the system 1 list text in the right-hand column; 123 in the aux1 layout.
	 */
	private int xSysLst1 = 118;

	/**
	 * Countdown in Core.delta units until the next data read.
	 */
	private int frameSkip;
	/**
	 * Set while reading data to force a full repaint on the next drawIt; cleared at the start of
	 * every prepareHighSpeedData.
	 */
	private boolean reqAllUpd;
	private boolean qtyOn; // QTY indication on
	
	/**
	 * Last-seen state of one hydraulic system plus its panel position. Each read compares these
	 * copies against Hydraulics.Sys, and any difference raises flags that tell drawComponent which
	 * of four screen regions to repaint. The -9 starting modes differ from every mode value tested
	 * here (0 to 4), so the first read always flags the synoptic. qtyY 324 is the bar position for
	 * quantity 0.
	 */
	class Hyd {
		int id;
		int xId;
		int x, y;
		int dem=-9, edp=-9, sov=-9, aux=-9, qty, qtyY=324, qtyY2=322, psi, temp;
		boolean auxInstalled;
		boolean updSynoptic, updQty, updPsi, updTmp, updList;
		boolean listDisplayed;
		boolean sovClosed, hydimOn, sysAmber, prsIndOn, rsvrLow, demPwrd;
		Hydraulics.Sys sys;
		Hyd(int hydId) {
			id = hydId;
			// Ids 1 to 3 map to sys1..sys3; any other id maps to sys4.
			if (id==1) sys=Hydraulics.sys1;
			else if (id==2) sys=Hydraulics.sys2;
			else if (id==3) sys=Hydraulics.sys3;
			else sys=Hydraulics.sys4;
		}
		/**
		 * x, y is the panel origin used by every translate in drawComponent; xi is the x of the id
		 * number, which uses the page-wide yOffsId.
		 */
		void setCoords(int xn, int yn, int xi) {
			x=xn; y=yn;
			xId=xi;
		}
		void resetUpdFlags() {
			updSynoptic=false;
			updQty=false;
			updPsi=false;
			updTmp=false;
			updList=false;
		}
		/**
		 * Each change raises only the flags of the regions it affects. Changes that alter the
		 * synoptic also set the enclosing page's reqAllUpd when lists are enabled, so the whole
		 * page, lists included, is redrawn.
		 */
		void setDataFromEiu() {
			if (prsIndOn != sys.eaPressInd.isPowered) {
				prsIndOn = sys.eaPressInd.isPowered;
				updPsi=true;
			}
			if (hydimOn != sys.hydimPowered) {
				hydimOn = sys.hydimPowered;
				updSynoptic=true;
				updTmp=true;
				updPsi=true;
				if (optionLists) reqAllUpd=true;
			}
			if (edp != sys.edpMode) {
				edp = sys.edpMode;
				updSynoptic=true;
				if (optionLists) reqAllUpd=true;
			}
			if ((dem != sys.demMode) || (demPwrd != sys.eaDem.isPowered)) {
				dem = sys.demMode;
				demPwrd = sys.eaDem.isPowered;
				updSynoptic=true;
				if (optionLists) reqAllUpd=true;
			}
			if (aux != sys.auxMode) {
				aux = sys.auxMode;
				updSynoptic=true;
				if (optionLists) reqAllUpd=true;
			}
			// A closed valve counts as closed only while sys.eaEdpSply is powered; unpowered, the
			// valve is shown open.
			if (sovClosed != (sys.sovClosed && sys.eaEdpSply.isPowered)) {
				sovClosed = (sys.sovClosed && sys.eaEdpSply.isPowered);
				updSynoptic=true;
				if (optionLists) reqAllUpd=true;
			}
			if (qty != sys.indQty) {
				qty = sys.indQty;
				updQty=true;
				int q=324 - (int)(qty*0.35);
				if ((qtyY != q) || (qty==0)) {
					qtyY = q;
					qtyY2 = qtyY-2;
					updSynoptic=true;
					if (optionLists) reqAllUpd=true;
				}
			}
			if (psi != sys.indPsi) {
				psi = sys.indPsi;
				updPsi=true;
			}
			if (temp != sys.indTmp) {
				temp = sys.indTmp;
				updTmp=true;
			}
			// Amber state follows whether the message at sys.cMsgIdxHydPressSys in
			// EiuSystem.messages.cMsg is currently added.
			if (sysAmber != EiuSystem.messages.cMsg[sys.cMsgIdxHydPressSys].isAdded()) {
				sysAmber = EiuSystem.messages.cMsg[sys.cMsgIdxHydPressSys].isAdded();
				updPsi=true;
				updSynoptic=true;
				if (optionLists) reqAllUpd=true;
			}
			// A list is shown only when lists are enabled and sys.sysPrLow is set. Unlike the
			// other changes, this one sets reqAllUpd even without the option, since switching it
			// off must erase a list.
			if (listDisplayed != (optionLists && sys.sysPrLow)) {
				listDisplayed = (optionLists && sys.sysPrLow);
				reqAllUpd=true;
			}
			if (rsvrLow != sys.rsvrLow) {
				rsvrLow = sys.rsvrLow;
				updSynoptic=true;
				if (optionLists) reqAllUpd=true;
			}
		}
		/**
		 * Repaints up to four independent regions: synoptic, quantity readout, pressure and
		 * temperature. Each region saves the transform in eicasTrans, translates to x, y and first
		 * fills its own black rectangle with antialiasing off, which erases the old contents so
		 * that one region can be repainted alone. It then draws with antialiasing on and restores
		 * the transform. Regions must not overlap, or a partial repaint would wipe a neighbour.
		 */
		void drawComponent(Graphics2D g, boolean updateAll) {
			if (updSynoptic || updateAll) {
				eicasTrans = g.getTransform();
				g.translate(x, y);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				// The aux layout clears a 193-wide box instead of 122 to take in the extra pump
				// column at x 111 to 160.
				if (auxInstalled) {
					g.fillRect(-27, -6, 193, 336);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g.setColor(colWhite);
					g.setStroke(stroke15);
					g.draw(!listDisplayed ? pBigOn:(Option.engineModel==1 ?pBigOffPw :pBigOff));
					g.setColor(colBlue);
					g.setStroke(stroke600);
					Core.efisFont.writeWord(g, "AUX", 84, 155, 0.04f);
				} else {
					g.fillRect(-27, -6, 122, 336);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g.setColor(colWhite);
					g.setStroke(stroke15);
					g.draw(!listDisplayed ? pSmallOn:(Option.engineModel==1 ?pSmallOffPw :pSmallOff));
					g.setColor(colBlue);
					g.setStroke(stroke600);
				}
				Core.efisFont.writeWord(g, "EDP", 21, 82, 0.04f);
				Core.efisFont.writeWord(g, "DEM", 37, 155, 0.04f);
				Core.efisFont.writeWord(g, "SOV", 26, 213, 0.04f);
				g.setColor(colUltraWhite);
				g.setStroke(stroke20);
				g.draw(pReservoir);
				// Without hydimOn, only neutral white outlines are drawn and no pump or valve
				// state is shown.
				if (!hydimOn) {
					g.drawOval(55, 198, 29, 29);
					g.drawRect(49, 75, 40, 40);
					g.drawOval(-21, 131, 49, 49);
					if (auxInstalled) g.drawOval(111, 131, 49, 49);
				} else {
					// When edp is 2, the open valve symbol is always drawn, whatever sovClosed
					// says.
					if (sovClosed && edp!=2) { // closed
						g.drawOval(55, 198, 29, 29);
						g.drawLine(57, 208, 82, 208);
						g.drawLine(57, 216, 82, 216);
					} else { // open
						g.draw(pSovOpen);
					}
					// edp 0 draws an amber box with OFF, and edp 1 draws an amber split box. Any
					// other value draws amber when sysAmber; otherwise it draws the green EDP and
					// top flows under a white split box.
					if (edp==0) { // off
						g.setColor(colAmber);
						g.drawRect(49, 75, 40, 40);
						g.setStroke(stroke600);
						Core.efisFont.writeWord(g, "OFF", 60, 95, 0.04f);
						g.setStroke(stroke20);
					} else {
						if (sysAmber || edp==1) {
							g.setColor(colAmber);
						} else {
							g.setColor(colGreen);
							g.setStroke(stroke35);
							g.draw(pFlowEdp);
							g.draw(pFlowTop);
							g.setColor(colUltraWhite);
							g.setStroke(stroke20);
						}
						g.drawRect(49, 75, 17, 40);
						g.drawRect(73, 75, 16, 40);
					}
					// Modes 0 to 2 are tested before sysAmber, so amber state does not change
					// their look. Mode 4 or sysAmber draws an amber chord symbol, and any other
					// mode draws white with green flow.
					if (!demPwrd) {
						g.setColor(colUltraWhite);
						g.drawOval(-21, 131, 49, 49);
					} else {
						if (dem==0) { // off
							g.setColor(colAmber);
							g.drawOval(-21, 131, 49, 49);
							g.setStroke(stroke600);
							Core.efisFont.writeWord(g, "OFF", -6, 155, 0.04f);
						} else if (dem==1) { // auto
							g.setColor(colBlue);
							g.drawOval(-21, 131, 49, 49);
							g.setStroke(stroke600);
							Core.efisFont.writeWord(g, "AUTO", -11, 155, 0.04f);
						} else if (dem==2) {
							g.setColor(colAmber);
							g.drawOval(-21, 131, 49, 49);
							g.setStroke(stroke600);
							Core.efisFont.writeWord(g, "AUTO", -11, 155, 0.04f);
						} else if (sysAmber || dem==4) {
							g.setColor(colAmber);
							g.draw(pDem);
						} else {
							g.setColor(colUltraWhite);
							g.draw(pDem);
							g.setColor(colGreen);
							g.setStroke(stroke35);
							// When edp is 2 and not amber, the EDP branch has already drawn
							// pFlowTop, so it is not drawn twice.
							if (edp != 2) g.draw(pFlowTop);
							g.draw(pFlowDem);
						}
					}
					if (auxInstalled) {
						// Mode 0 draws a white OFF circle and 1 a blue symbol; 2 or sysAmber draws
						// amber, and anything else draws white with green flow through pFlowAux.
						if (aux==0) { // off
							g.setColor(colUltraWhite);
							g.setStroke(stroke20);
							g.drawOval(111, 131, 49, 49);
							g.setStroke(stroke600);
							Core.efisFont.writeWord(g, "OFF", 126, 155, 0.04f);
						} else if (aux==1) {
							g.setColor(colBlue);
							g.setStroke(stroke20);
							g.draw(pAux);
						} else if (sysAmber || aux==2) {
							g.setColor(colAmber);
							g.setStroke(stroke20);
							g.draw(pAux);
						} else { // on
							g.setColor(colUltraWhite);
							g.setStroke(stroke20);
							g.draw(pAux);
							g.setColor(colGreen);
							g.setStroke(stroke35);
							if (edp!=2) g.draw(pFlowTop);
							g.draw(pFlowAux);
						}
					}
					g.setColor(Color.BLACK);
					g.fillRect(65, 283, 46, 36);
					if (rsvrLow) { // low ...
						g.setColor(colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeWord(g, "RSVR", 73, 293, 0.033f);
						Core.efisFont.writeWord(g, "PRESS", 73, 309, 0.033f);
					}
				}
				// The bar is drawn whenever qtyOn and qty > 0, even without hydimOn. It is split
				// so that it does not cross the pipe lines entering the reservoir. Below y 322 the
				// lines at x 24 and 31 (ending at 320) must be skipped, and at y 311 or above the
				// lines at x 42 and 49 (ending at 310) must be skipped as well. For example qty 8
				// gives 322, a full line, while qty 9 gives 321, which leaves a gap from 22 to 33.
				if (qtyOn && (qty > 0)) {
					g.setColor(colGreen);
					g.setStroke(stroke15);
					if (qtyY>321) g.drawLine(14, qtyY, 59, qtyY);
					else if (qtyY>311) {
						g.drawLine(14, qtyY, 22, qtyY);
						g.drawLine(33, qtyY, 59, qtyY);
					} else {
						g.drawLine(14, qtyY, 22, qtyY);
						g.drawLine(33, qtyY, 40, qtyY);
						g.drawLine(51, qtyY, 59, qtyY);
					}
					// Same split for the second line; its limits are 2 higher because qtyY2 is
					// qtyY-2.
					if (qtyY>323) g.drawLine(14, qtyY2, 59, qtyY2);
					else if (qtyY>313) {
						g.drawLine(14, qtyY2, 22, qtyY2);
						g.drawLine(33, qtyY2, 59, qtyY2);
					} else {
						g.drawLine(14, qtyY2, 22, qtyY2);
						g.drawLine(33, qtyY2, 40, qtyY2);
						g.drawLine(51, qtyY2, 59, qtyY2);
					}
				}
				g.setTransform(eicasTrans);
			}
			// With qtyOn, quantity 34 or less adds a magenta LO. Below 75, and only while
			// Aerodynamics.ground, it adds RF instead.
			if (updQty || updateAll) {
				eicasTrans = g.getTransform();
				g.translate(x, y);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(13, 336, 66, 30);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				if (qtyOn) {
						if (qty<=34) {
							g.setStroke(stroke600);
							g.setColor(colMagenta);
							Core.efisFont.writeWord(g, "LO", 60, 352, 0.04f);
						} else if ((qty<75)&&Aerodynamics.ground) {
							g.setStroke(stroke600);
							g.setColor(colMagenta);
							Core.efisFont.writeWord(g, "RF", 60, 352, 0.04f);
						}
					g.setColor(colUltraWhite);
					g.setStroke(stroke500);
					Core.efisFont.writeDeciNum(g, qty, 48, 351, 0.05f, 3, 2);
				}
				g.setTransform(eicasTrans);
			}
			// Pressure is shown times 10 (psi 300 reads 3000) and only when both hydimOn and
			// prsIndOn; it turns amber with sysAmber.
			if (updPsi || updateAll) {
				eicasTrans = g.getTransform();
				g.translate(x, y);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(7, 366, 58, 30);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				if (hydimOn && prsIndOn) {
					g.setColor(sysAmber ? colAmber:colUltraWhite);
					g.setStroke(stroke500);
					Core.efisFont.writeNumber(g, psi*10, 54, 381, 0.05f);
				}
				g.setTransform(eicasTrans);
			}
			if (updTmp || updateAll) {
				eicasTrans = g.getTransform();
				g.translate(x, y);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(13, 396, 46, 30);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				if (hydimOn) {
					// Temperature turns amber above 104; at 104 it stays white.
					g.setColor(temp>104 ? colAmber:colUltraWhite);
					g.setStroke(stroke500);
					Core.efisFont.writeNumber(g, temp, 47, 411, 0.05f);
				}
				g.setTransform(eicasTrans);
			}
		}
		void drawId(Graphics2D g) {
			Core.efisFont.writeNumber(g, id, xId, yOffsId, 0.038f);
		}
	}
	
	/**
	 * Four panels in fixed order; hyd4 always has aux, and hyd1 gets it only in the aux1 layout.
	 */
	Hyd hyd1 = new Hyd(1);
	Hyd hyd2 = new Hyd(2);
	Hyd hyd3 = new Hyd(3);
	Hyd hyd4 = new Hyd(4);

	/**
	 * The starting layout must match the non-aux branch of prepareHighSpeedData with yOffs 103.
	 * With both options off, the first option check sees no change and never re-lays the panels.
	 */
	EicasPageHyd() {
		hyd4.auxInstalled = true;
		hyd1.setCoords(57, yOffs,89);
		hyd2.setCoords(193, yOffs,225);
		hyd3.setCoords(329, yOffs,361);
		hyd4.setCoords(465, yOffs,497);
		// hyd small w/o aux
		pSmallOn.reset();
		pSmallOn.moveTo(0, 130);
		pSmallOn.lineTo(0, 55);
		pSmallOn.lineTo(33, 55);
		pSmallOn.lineTo(33, 18);
		pSmallOn.lineTo(23, 18);
		pSmallOn.lineTo(36.5f, 0);
		pSmallOn.lineTo(50, 18);
		pSmallOn.lineTo(40, 18);
		pSmallOn.lineTo(40, 55);
		pSmallOn.lineTo(73, 55);
		pSmallOn.lineTo(73, 74);
		pSmallOn.moveTo(0, 181);
		pSmallOn.lineTo(0, 254);
		pSmallOn.lineTo(24, 254);
		pSmallOn.lineTo(24, 320);
		pSmallOn.moveTo(73, 117);
		pSmallOn.lineTo(73, 198);
		pSmallOn.moveTo(73, 228);
		pSmallOn.lineTo(73, 254);
		pSmallOn.lineTo(49, 254);
		pSmallOn.lineTo(49, 310);
		pSmallOn.moveTo(7, 130);
		pSmallOn.lineTo(7, 62);
		pSmallOn.lineTo(66, 62);
		pSmallOn.lineTo(66, 74);
		pSmallOn.moveTo(66, 117);
		pSmallOn.lineTo(66, 198);
		pSmallOn.moveTo(66, 228);
		pSmallOn.lineTo(66, 247);
		pSmallOn.lineTo(42, 247);
		pSmallOn.lineTo(42, 310);
		pSmallOn.moveTo(31, 320);
		pSmallOn.lineTo(31, 247);
		pSmallOn.lineTo(7, 247);
		pSmallOn.lineTo(7, 181);
		pSmallOff.reset();
		pSmallOff.moveTo(0, 130);
		pSmallOff.lineTo(0, 55);
		pSmallOff.lineTo(33, 55);
		pSmallOff.lineTo(33, 40);
		pSmallOff.moveTo(40, 40);
		pSmallOff.lineTo(40, 55);
		pSmallOff.lineTo(73, 55);
		pSmallOff.lineTo(73, 74);
		pSmallOff.moveTo(0, 181);
		pSmallOff.lineTo(0, 254);
		pSmallOff.lineTo(24, 254);
		pSmallOff.lineTo(24, 320);
		pSmallOff.moveTo(73, 117);
		pSmallOff.lineTo(73, 198);
		pSmallOff.moveTo(73, 228);
		pSmallOff.lineTo(73, 254);
		pSmallOff.lineTo(49, 254);
		pSmallOff.lineTo(49, 310);
		pSmallOff.moveTo(7, 130);
		pSmallOff.lineTo(7, 62);
		pSmallOff.lineTo(66, 62);
		pSmallOff.lineTo(66, 74);
		pSmallOff.moveTo(66, 117);
		pSmallOff.lineTo(66, 198);
		pSmallOff.moveTo(66, 228);
		pSmallOff.lineTo(66, 247);
		pSmallOff.lineTo(42, 247);
		pSmallOff.lineTo(42, 310);
		pSmallOff.moveTo(31, 320);
		pSmallOff.lineTo(31, 247);
		pSmallOff.lineTo(7, 247);
		pSmallOff.lineTo(7, 181);
		pSmallOffPw.reset();
		pSmallOffPw.moveTo(0, 130);
		pSmallOffPw.lineTo(0, 55);
		pSmallOffPw.lineTo(33, 55);
		pSmallOffPw.lineTo(33, 46);
		pSmallOffPw.moveTo(40, 46);
		pSmallOffPw.lineTo(40, 55);
		pSmallOffPw.lineTo(73, 55);
		pSmallOffPw.lineTo(73, 74);
		pSmallOffPw.moveTo(0, 181);
		pSmallOffPw.lineTo(0, 254);
		pSmallOffPw.lineTo(24, 254);
		pSmallOffPw.lineTo(24, 320);
		pSmallOffPw.moveTo(73, 117);
		pSmallOffPw.lineTo(73, 198);
		pSmallOffPw.moveTo(73, 228);
		pSmallOffPw.lineTo(73, 254);
		pSmallOffPw.lineTo(49, 254);
		pSmallOffPw.lineTo(49, 310);
		pSmallOffPw.moveTo(7, 130);
		pSmallOffPw.lineTo(7, 62);
		pSmallOffPw.lineTo(66, 62);
		pSmallOffPw.lineTo(66, 74);
		pSmallOffPw.moveTo(66, 117);
		pSmallOffPw.lineTo(66, 198);
		pSmallOffPw.moveTo(66, 228);
		pSmallOffPw.lineTo(66, 247);
		pSmallOffPw.lineTo(42, 247);
		pSmallOffPw.lineTo(42, 310);
		pSmallOffPw.moveTo(31, 320);
		pSmallOffPw.lineTo(31, 247);
		pSmallOffPw.lineTo(7, 247);
		pSmallOffPw.lineTo(7, 181);
		// hyd big, w/aux
		pBigOn.reset();
		pBigOn.moveTo(0, 130);
		pBigOn.lineTo(0, 55);
		pBigOn.lineTo(33, 55);
		pBigOn.lineTo(33, 18);
		pBigOn.lineTo(23, 18);
		pBigOn.lineTo(36.5f, 0);
		pBigOn.lineTo(50, 18);
		pBigOn.lineTo(40, 18);
		pBigOn.lineTo(40, 55);
		pBigOn.lineTo(139, 55);
		pBigOn.lineTo(139, 130);
		pBigOn.moveTo(0, 181);
		pBigOn.lineTo(0, 254);
		pBigOn.lineTo(24, 254);
		pBigOn.lineTo(24, 320);
		pBigOn.moveTo(139, 181);
		pBigOn.lineTo(139, 254);
		pBigOn.lineTo(49, 254);
		pBigOn.lineTo(49, 310);
		pBigOn.moveTo(7, 130);
		pBigOn.lineTo(7, 62);
		pBigOn.lineTo(66, 62);
		pBigOn.lineTo(66, 74);
		pBigOn.moveTo(66, 117);
		pBigOn.lineTo(66, 198);
		pBigOn.moveTo(66, 228);
		pBigOn.lineTo(66, 247);
		pBigOn.lineTo(42, 247);
		pBigOn.lineTo(42, 310);
		pBigOn.moveTo(31, 320);
		pBigOn.lineTo(31, 247);
		pBigOn.lineTo(7, 247);
		pBigOn.lineTo(7, 181);
		pBigOn.moveTo(73, 74);
		pBigOn.lineTo(73, 62);
		pBigOn.lineTo(132, 62);
		pBigOn.lineTo(132, 130);
		pBigOn.moveTo(132, 181);
		pBigOn.lineTo(132, 247);
		pBigOn.lineTo(73, 247);
		pBigOn.lineTo(73, 228);
		pBigOn.moveTo(73, 198);
		pBigOn.lineTo(73, 117);
		pBigOff.reset();
		pBigOff.moveTo(0, 130);
		pBigOff.lineTo(0, 55);
		pBigOff.lineTo(33, 55);
		pBigOff.lineTo(33, 40);
		pBigOff.moveTo(40, 40);
		pBigOff.lineTo(40, 55);
		pBigOff.lineTo(139, 55);
		pBigOff.lineTo(139, 130);
		pBigOff.moveTo(0, 181);
		pBigOff.lineTo(0, 254);
		pBigOff.lineTo(24, 254);
		pBigOff.lineTo(24, 320);
		pBigOff.moveTo(139, 181);
		pBigOff.lineTo(139, 254);
		pBigOff.lineTo(49, 254);
		pBigOff.lineTo(49, 310);
		pBigOff.moveTo(7, 130);
		pBigOff.lineTo(7, 62);
		pBigOff.lineTo(66, 62);
		pBigOff.lineTo(66, 74);
		pBigOff.moveTo(66, 117);
		pBigOff.lineTo(66, 198);
		pBigOff.moveTo(66, 228);
		pBigOff.lineTo(66, 247);
		pBigOff.lineTo(42, 247);
		pBigOff.lineTo(42, 310);
		pBigOff.moveTo(31, 320);
		pBigOff.lineTo(31, 247);
		pBigOff.lineTo(7, 247);
		pBigOff.lineTo(7, 181);
		pBigOff.moveTo(73, 74);
		pBigOff.lineTo(73, 62);
		pBigOff.lineTo(132, 62);
		pBigOff.lineTo(132, 130);
		pBigOff.moveTo(132, 181);
		pBigOff.lineTo(132, 247);
		pBigOff.lineTo(73, 247);
		pBigOff.lineTo(73, 228);
		pBigOff.moveTo(73, 198);
		pBigOff.lineTo(73, 117);
		pBigOffPw.reset();
		pBigOffPw.moveTo(0, 130);
		pBigOffPw.lineTo(0, 55);
		pBigOffPw.lineTo(33, 55);
		pBigOffPw.lineTo(33, 46);
		pBigOffPw.moveTo(40, 46);
		pBigOffPw.lineTo(40, 55);
		pBigOffPw.lineTo(139, 55);
		pBigOffPw.lineTo(139, 130);
		pBigOffPw.moveTo(0, 181);
		pBigOffPw.lineTo(0, 254);
		pBigOffPw.lineTo(24, 254);
		pBigOffPw.lineTo(24, 320);
		pBigOffPw.moveTo(139, 181);
		pBigOffPw.lineTo(139, 254);
		pBigOffPw.lineTo(49, 254);
		pBigOffPw.lineTo(49, 310);
		pBigOffPw.moveTo(7, 130);
		pBigOffPw.lineTo(7, 62);
		pBigOffPw.lineTo(66, 62);
		pBigOffPw.lineTo(66, 74);
		pBigOffPw.moveTo(66, 117);
		pBigOffPw.lineTo(66, 198);
		pBigOffPw.moveTo(66, 228);
		pBigOffPw.lineTo(66, 247);
		pBigOffPw.lineTo(42, 247);
		pBigOffPw.lineTo(42, 310);
		pBigOffPw.moveTo(31, 320);
		pBigOffPw.lineTo(31, 247);
		pBigOffPw.lineTo(7, 247);
		pBigOffPw.lineTo(7, 181);
		pBigOffPw.moveTo(73, 74);
		pBigOffPw.lineTo(73, 62);
		pBigOffPw.lineTo(132, 62);
		pBigOffPw.lineTo(132, 130);
		pBigOffPw.moveTo(132, 181);
		pBigOffPw.lineTo(132, 247);
		pBigOffPw.lineTo(73, 247);
		pBigOffPw.lineTo(73, 228);
		pBigOffPw.moveTo(73, 198);
		pBigOffPw.lineTo(73, 117);
		pReservoir.reset();
		pReservoir.moveTo(22, 275);
		pReservoir.lineTo(12, 275);
		pReservoir.lineTo(12, 325);
		pReservoir.lineTo(61, 325);
		pReservoir.lineTo(61, 275);
		pReservoir.lineTo(51, 275);
		pReservoir.moveTo(33, 275);
		pReservoir.lineTo(40, 275);
		// Each symbol is two chords of the same circle: 99 to 261 degrees and 279 to 441 degrees,
		// leaving 18-degree gaps around the top and bottom. The valve uses 150-degree chords,
		// leaving 30-degree gaps.
		pDem = new Area(new Arc2D.Float(-21, 131, 49, 49, 99, 162, Arc2D.CHORD));
		pDem.add(new Area(new Arc2D.Float(-21, 131, 49, 49, 279, 162, Arc2D.CHORD)));
		pAux = new Area(new Arc2D.Float(111, 131, 49, 49, 99, 162, Arc2D.CHORD));
		pAux.add(new Area(new Arc2D.Float(111, 131, 49, 49, 279, 162, Arc2D.CHORD)));
		pSovOpen = new Area(new Arc2D.Float(55, 198, 29, 29, 105, 150, Arc2D.CHORD));
		pSovOpen.add(new Area(new Arc2D.Float(55, 198, 29, 29, 285, 150, Arc2D.CHORD)));
		// flows
		pFlowTop.reset();
		pFlowTop.moveTo(36.5f, 58.5f);
		pFlowTop.lineTo(36.5f, 6.5f);
		pFlowTop.lineTo(31, 14);
		pFlowTop.lineTo(42, 14);
		pFlowTop.lineTo(36.5f, 6.5f);
		pFlowDem.reset();
		pFlowDem.moveTo(27.5f, 320);
		pFlowDem.lineTo(27.5f, 250.5f);
		pFlowDem.lineTo(3.5f, 250.5f);
		pFlowDem.lineTo(3.5f, 58.5f);
		pFlowDem.lineTo(36.5f, 58.5f);
		pFlowEdp.reset();
		pFlowEdp.moveTo(45.5f, 310);
		pFlowEdp.lineTo(45.5f, 250.5f);
		pFlowEdp.lineTo(69.5f, 250.5f);
		pFlowEdp.lineTo(69.5f, 58.5f);
		pFlowEdp.lineTo(36.5f, 58.5f);
		pFlowAux.reset();
		pFlowAux.moveTo(45.5f, 310);
		pFlowAux.lineTo(45.5f, 250.5f);
		pFlowAux.lineTo(135.5f, 250.5f);
		pFlowAux.lineTo(135.5f, 58.5f);
		pFlowAux.lineTo(36.5f, 58.5f);
		// cross-side lines
		pLst12.reset();
		pLst12.moveTo(38, 98);
		pLst12.lineTo(148, 98);
		pLst12.moveTo(93, 95);
		pLst12.lineTo(93, 44);
		pLst12.lineTo(105, 44);
		pLst12.moveTo(108, 27);
		pLst12.lineTo(108, 61);
		pLst123.reset();
		pLst123.moveTo(38, 98);
		pLst123.lineTo(148, 98);
		pLst123.moveTo(93, 95);
		pLst123.lineTo(93, 44);
		pLst123.lineTo(105, 44);
		pLst123.moveTo(108, 9);
		pLst123.lineTo(108, 79);
		pLst21.reset();
		pLst21.moveTo(174, 155);
		pLst21.lineTo(296, 155);
		pLst21.moveTo(235, 152);
		pLst21.lineTo(235, 44);
		pLst21.lineTo(223, 44);
		pLst21.moveTo(220, 27);
		pLst21.lineTo(220, 61);
		pLst213.reset();
		pLst213.moveTo(174, 155);
		pLst213.lineTo(296, 155);
		pLst213.moveTo(235, 152);
		pLst213.lineTo(235, 47);
		pLst213.moveTo(220, 9);
		pLst213.lineTo(220, 79);
		pLst213.moveTo(223, 44);
		pLst213.lineTo(380, 44);
		pLst213.lineTo(380, 152);
		pLst213.moveTo(319, 155);
		pLst213.lineTo(441, 155);
		pLst213.moveTo(238, 120);
		pLst213.lineTo(257, 120);
		pLst213.moveTo(260, 103);
		pLst213.lineTo(260, 137);
		pLst213.moveTo(377, 120);
		pLst213.lineTo(358, 120);
		pLst213.moveTo(355, 103);
		pLst213.lineTo(355, 137);
		pLst214.reset();
		pLst214.moveTo(174, 155);
		pLst214.lineTo(296, 155);
		pLst214.moveTo(235, 152);
		pLst214.lineTo(235, 47);
		pLst214.moveTo(220, 27);
		pLst214.lineTo(220, 61);
		pLst214.moveTo(223, 44);
		pLst214.lineTo(257, 44);
		pLst214.moveTo(260, 10);
		pLst214.lineTo(260, 59);
		pLst214.moveTo(364, 10);
		pLst214.lineTo(364, 59);
		pLst214.moveTo(367, 44);
		pLst214.lineTo(529, 44);
		pLst214.lineTo(529, 133);
		pLst214.moveTo(468, 136);
		pLst214.lineTo(590, 136);
		pLst23.reset();
		pLst23.moveTo(174, 155);
		pLst23.lineTo(296, 155);
		pLst23.moveTo(235, 152);
		pLst23.lineTo(235, 120);
		pLst23.lineTo(257, 120);
		pLst23.moveTo(260, 103);
		pLst23.lineTo(260, 137);
		pLst23.moveTo(319, 155);
		pLst23.lineTo(441, 155);
		pLst23.moveTo(380, 152);
		pLst23.lineTo(380, 120);
		pLst23.lineTo(358, 120);
		pLst23.moveTo(355, 103);
		pLst23.lineTo(355, 137);
		pLst2134.reset();
		pLst2134.moveTo(174, 155);
		pLst2134.lineTo(296, 155);
		pLst2134.moveTo(235, 152);
		pLst2134.lineTo(235, 47);
		pLst2134.moveTo(220, 9);
		pLst2134.lineTo(220, 79);
		pLst2134.moveTo(223, 44);
		pLst2134.lineTo(257, 44);
		pLst2134.moveTo(260, 10);
		pLst2134.lineTo(260, 59);
		pLst2134.moveTo(364, 10);
		pLst2134.lineTo(364, 59);
		pLst2134.moveTo(367, 44);
		pLst2134.lineTo(529, 44);
		pLst2134.lineTo(529, 133);
		pLst2134.moveTo(468, 136);
		pLst2134.lineTo(590, 136);
		pLst2134.moveTo(238, 120);
		pLst2134.lineTo(257, 120);
		pLst2134.moveTo(260, 103);
		pLst2134.lineTo(260, 137);
		pLst2134.moveTo(319, 155);
		pLst2134.lineTo(441, 155);
		pLst2134.moveTo(380, 152);
		pLst2134.lineTo(380, 85);
		pLst2134.moveTo(377, 120);
		pLst2134.lineTo(358, 120);
		pLst2134.moveTo(355, 103);
		pLst2134.lineTo(355, 137);
		pLst2134.moveTo(238, 82);
		pLst2134.lineTo(396, 82);
		pLst2134.moveTo(399, 65);
		pLst2134.lineTo(399, 99);
		pLst2134.moveTo(510, 65);
		pLst2134.lineTo(510, 99);
		pLst2134.moveTo(513, 82);
		pLst2134.lineTo(526, 82);
		pLst234.reset();
		pLst234.moveTo(174, 155);
		pLst234.lineTo(296, 155);
		pLst234.moveTo(235, 152);
		pLst234.lineTo(235, 44);
		pLst234.lineTo(257, 44);
		pLst234.moveTo(260, 27);
		pLst234.lineTo(260, 59);
		pLst234.moveTo(364, 27);
		pLst234.lineTo(364, 59);
		pLst234.moveTo(367, 44);
		pLst234.lineTo(529, 44);
		pLst234.lineTo(529, 133);
		pLst234.moveTo(468, 136);
		pLst234.lineTo(590, 136);
		pLst234.moveTo(238, 120);
		pLst234.lineTo(257, 120);
		pLst234.moveTo(260, 103);
		pLst234.lineTo(260, 137);
		pLst234.moveTo(319, 155);
		pLst234.lineTo(441, 155);
		pLst234.moveTo(380, 152);
		pLst234.lineTo(380, 85);
		pLst234.moveTo(377, 120);
		pLst234.lineTo(358, 120);
		pLst234.moveTo(355, 103);
		pLst234.lineTo(355, 137);
		pLst234.moveTo(238, 82);
		pLst234.lineTo(396, 82);
		pLst234.moveTo(399, 65);
		pLst234.lineTo(399, 99);
		pLst234.moveTo(510, 65);
		pLst234.lineTo(510, 99);
		pLst234.moveTo(513, 82);
		pLst234.lineTo(526, 82);
		pLst314.reset();
		pLst314.moveTo(468, 136);
		pLst314.lineTo(590, 136);
		pLst314.moveTo(529, 133);
		pLst314.lineTo(529, 44);
		pLst314.lineTo(223, 44);
		pLst314.moveTo(220, 27);
		pLst314.lineTo(220, 59);
		pLst314.moveTo(319, 155);
		pLst314.lineTo(441, 155);
		pLst314.moveTo(380, 152);
		pLst314.lineTo(380, 82);
		pLst314.lineTo(396, 82);
		pLst314.moveTo(399, 65);
		pLst314.lineTo(399, 99);
		pLst314.moveTo(510, 65);
		pLst314.lineTo(510, 99);
		pLst314.moveTo(513, 82);
		pLst314.lineTo(526, 82);
		pLst31.reset();
		pLst31.moveTo(319, 155);
		pLst31.lineTo(441, 155);
		pLst31.moveTo(380, 152);
		pLst31.lineTo(380, 44);
		pLst31.lineTo(223, 44);
		pLst31.moveTo(220, 27);
		pLst31.lineTo(220, 59);
		pLst24.reset();
		pLst24.moveTo(174, 155);
		pLst24.lineTo(296, 155);
		pLst24.moveTo(235, 152);
		pLst24.lineTo(235, 44);
		pLst24.lineTo(257, 44);
		pLst24.moveTo(260, 27);
		pLst24.lineTo(260, 59);
		pLst24.moveTo(364, 27);
		pLst24.lineTo(364, 59);
		pLst24.moveTo(367, 44);
		pLst24.lineTo(529, 44);
		pLst24.lineTo(529, 133);
		pLst24.moveTo(468, 136);
		pLst24.lineTo(590, 136);
		pLst34.reset();
		pLst34.moveTo(468, 136);
		pLst34.lineTo(590, 136);
		pLst34.moveTo(529, 133);
		pLst34.lineTo(529, 82);
		pLst34.lineTo(513, 82);
		pLst34.moveTo(319, 155);
		pLst34.lineTo(441, 155);
		pLst34.moveTo(380, 152);
		pLst34.lineTo(380, 82);
		pLst34.lineTo(396, 82);
		pLst34.moveTo(399, 65);
		pLst34.lineTo(399, 99);
		pLst34.moveTo(510, 65);
		pLst34.lineTo(510, 99);
	}
	
	@Override
	void resetSkipper() {
		// Zeroing the countdown makes the next prepareHighSpeedData read data at once.
		frameSkip=0;
	}

	@Override
	void prepareHighSpeedData() {
		// Flags are cleared on every call, even on skipped frames, so a skipped frame repaints
		// nothing unless drawIt is called with updAll.
		reqAllUpd=false;
		hyd1.resetUpdFlags();
		hyd2.resetUpdFlags();
		hyd3.resetUpdFlags();
		hyd4.resetUpdFlags();
		if (frameSkip>0) {
			frameSkip -= Core.delta;
		} else {
			// Data is read once frameSkip reaches 0 or less. With Core.delta 20, 17 calls count
			// 333 down to -7, and the 18th call reads again.
			frameSkip = 333;
			// Options are applied before the per-system reads, so listDisplayed is computed with
			// the new optionLists.
			if ((optionAux1 != (Option.hydAux1 != 0)) || (optionLists != Option.hydSysFailLists)) {
				optionAux1 = (Option.hydAux1 != 0);
				if (Option.hydSysFailLists) {
					optionLists=true;
					yOffs = 103+99;
				} else {
					optionLists=false;
					yOffs = 103;
					// Lists are cleared at once when the option turns off, instead of waiting for
					// each system's own comparison.
					hyd1.listDisplayed=false;
					hyd2.listDisplayed=false;
					hyd3.listDisplayed=false;
					hyd4.listDisplayed=false;
				}
				yOffsId = 441 + yOffs;
				// The aux1 layout moves panel 1 left to x 30 and panels 2 to 4 right by 27 to fit
				// panel 1's wider box.
				if (optionAux1) {
					hyd1.auxInstalled = true;
					hyd1.setCoords(30, yOffs, 67);
					hyd2.setCoords(220, yOffs, 252);
					hyd3.setCoords(356, yOffs, 388);
					hyd4.setCoords(492, yOffs, 524);
					xSysLst1 = 118+5;
				} else {
					hyd1.auxInstalled = false;
					hyd1.setCoords(57, yOffs, 89);
					hyd2.setCoords(193, yOffs, 225);
					hyd3.setCoords(329, yOffs, 361);
					hyd4.setCoords(465, yOffs, 497);
					xSysLst1 = 118;
				}
				reqAllUpd=true;
			}
			// update Hyd qty, press, tmp indicators
			hyd1.setDataFromEiu();
			hyd2.setDataFromEiu();
			hyd3.setDataFromEiu();
			hyd4.setDataFromEiu();
			// update QTY on/off?
			if (qtyOn != Hydraulics.hyqimPowered) {
				qtyOn = Hydraulics.hyqimPowered;
				reqAllUpd = true;
			}
		}
	}

	/**
	 * List lines use one fixed text size, 0.038.
	 */
	void drawTxtLn(Graphics2D g, String s, float tx, float ty) {
		Core.efisFont.writeWord(g, s, tx, ty, 0.038f);
	}

	@Override
	void drawIt(Graphics2D g, EicasDisplaySecondary e, EiuSystem.UpdateFlags uf, boolean updAll) {
		// A full repaint sets the stroke references from e, blanks the page and draws the ids
		// before the panels. Each panel then repaints either everything or only its flagged
		// regions.
		if (reqAllUpd) updAll = true;
		if (updAll) {
			setStrokeReferences(e);
			blankIt(g);
			g.setStroke(stroke600);
			g.setColor(colBlue);
			// 'IDs'
			hyd1.drawId(g);
			hyd2.drawId(g);
			hyd3.drawId(g);
			hyd4.drawId(g);
		}
		// draw hydraulic pressures etc
		hyd1.drawComponent(g, updAll);
		hyd2.drawComponent(g, updAll);
		hyd3.drawComponent(g, updAll);
		hyd4.drawComponent(g, updAll);

		if (updAll) {
			// draw fail lists
			g.translate(optionAux1 ? 17:0, 12);
			// hydsys1
			if (hyd1.listDisplayed) {
				g.setColor(colAmber);
				g.setStroke(stroke600);
				drawTxtLn(g,"INBD TE FLAPS", 42, 111);
				drawTxtLn(g,"BODY GEAR", 42, 130);
				drawTxtLn(g,"AUTOPILOT C", 42, 149);
				drawTxtLn(g,"L OUTBD ELEV", 42, 168);
				drawTxtLn(g,"NOSE GEAR", 42, 187);
				drawTxtLn(g,"STEERING", 42, 206);
				if (Option.engineModel==1) drawTxtLn(g,"THRUST REV", 42, 225);
				// System 1 chooses connectors by which other lists show. When list 2 is shown
				// without list 3, it also draws pLst21 unless list 4 is shown, because the system
				// 2 block then draws the longer path that covers it.
				if (hyd3.listDisplayed) {
					drawTxtLn(g,"UPR RUDDER", xSysLst1, 35);
					drawTxtLn(g,"L INBD AIL", xSysLst1, 54);
					if (hyd2.listDisplayed) {
						drawTxtLn(g,"L OUTBD AIL", xSysLst1, 16);
						drawTxtLn(g,"L INBD ELEV", xSysLst1, 73);
						g.setColor(colBlue);
						g.setStroke(stroke35);
						g.draw(pLst123);
					} else {
						g.setColor(colBlue);
						g.setStroke(stroke35);
						g.draw(pLst12);
					}
				} else if (hyd2.listDisplayed) {
					drawTxtLn(g, "L OUTBD AIL", xSysLst1, 35);
					drawTxtLn(g, "L INBD ELEV", xSysLst1, 54);
					g.setColor(colBlue);
					g.setStroke(stroke35);
					g.draw(pLst12);
					if (!hyd4.listDisplayed) g.draw(pLst21);
				}
			}
			// hydsys2
			if (optionAux1) g.translate(10, 0);
			if (hyd2.listDisplayed) {
				g.setColor(colAmber);
				g.setStroke(stroke600);
				drawTxtLn(g,"AUTOPILOT R", 178, 168);
				drawTxtLn(g,"SPLR 2,3,10,11", 178, 187);
				drawTxtLn(g,"YAW DAMPER LWR", 178, 206);
				if (Option.engineModel==1) drawTxtLn(g,"THRUST REV", 178, 225);
				// With list 3 shown, the block below draws a combined path for 3 and for 4, so
				// pLst214 and pLst24 are drawn here only when list 3 is absent.
				if (hyd4.listDisplayed) {
					drawTxtLn(g, "R INBD AIL", 271, 35);
					drawTxtLn(g, "LWR RUDDER", 271, 54);
					if (hyd1.listDisplayed) {
						drawTxtLn(g, "BRAKES", 271, 16);
						if (!hyd3.listDisplayed) {
							g.setColor(colBlue);
							g.setStroke(stroke35);
							g.draw(pLst214);
						}
					} else if (!hyd3.listDisplayed) {
						g.setColor(colBlue);
						g.setStroke(stroke35);
						g.draw(pLst24);
					}
				}
				// Picks one of four combined paths by whether lists 1 and 4 are also shown.
				if (hyd3.listDisplayed) {
					drawTxtLn(g, "ELEV FEEL", 271, 111);
					drawTxtLn(g, "STAB TRIM", 271, 130);
					g.setColor(colBlue);
					g.setStroke(stroke35);
					if (!hyd4.listDisplayed) {
						if (hyd1.listDisplayed) {
							g.draw(pLst213);
						} else {
							g.draw(pLst23);
						}
					} else {
						if (hyd1.listDisplayed) {
							g.draw(pLst2134);
						} else {
							g.draw(pLst234);
						}
					}
				}
			}
			// hydsys3
			if (hyd3.listDisplayed) {
				g.setColor(colAmber);
				g.setStroke(stroke600);
				drawTxtLn(g,"AUTOPILOT L", 323, 168);
				drawTxtLn(g,"SPLR 1,4,9,12", 323, 187);
				drawTxtLn(g,"YAW DAMPER UPR", 323, 206);
				if (Option.engineModel==1) drawTxtLn(g,"THRUST REV", 323, 225);
				if (hyd4.listDisplayed) {
					drawTxtLn(g,"R OUTBD AIL", 409, 73);
					drawTxtLn(g,"R INBD ELEV", 409, 92);
					// When list 2 is shown, its block has already drawn the combined path, so
					// system 3 adds a connector only when list 2 is absent.
					if (!hyd2.listDisplayed) {
						g.setColor(colBlue);
						g.setStroke(stroke35);
						if (hyd1.listDisplayed) {
							g.draw(pLst314);
						} else {
							g.draw(pLst34);
						}
					}
				} else if (hyd1.listDisplayed) {
					if (!hyd2.listDisplayed) {
						g.setColor(colBlue);
						g.setStroke(stroke35);
						g.draw(pLst31);
					}
				}
			}
			// hydsys4
			if (hyd4.listDisplayed) {
				g.setColor(colAmber);
				g.setStroke(stroke600);
				drawTxtLn(g,"OUTBD TE FLAPS", 470, 149);
				drawTxtLn(g,"R OUTBD ELEV", 470, 168);
				drawTxtLn(g,"SPLR 5,6,7,8", 470, 187);
				drawTxtLn(g,"WING GEAR", 470, 206);
				if (Option.engineModel==1) drawTxtLn(g,"THRUST REV", 470, 225);
			}
			// indicator units
			g.setStroke(stroke600);
			g.setColor(colBlue);
			// The -12 on each label cancels the list translate, so the labels sit relative to
			// yOffs like the panels do.
			Core.efisFont.writeWord(g, "QTY", 288, yOffs + 353-12, 0.038f);
			Core.efisFont.writeWord(g, "PRESS", 280, yOffs + 383-12, 0.038f);
			Core.efisFont.writeWord(g, "TEMP", 285, yOffs + 413-12, 0.038f);
			g.translate(optionAux1 ? -27:0, -12);
		}
	}
}
