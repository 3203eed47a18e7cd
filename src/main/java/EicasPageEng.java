/*
 * Draws the engine page of a secondary EICAS display for three engine variants, picked by
 * Option.engineModel (0, 1, or any other value). prepareHighSpeedData polls EiuSystem engine data
 * into per-engine column objects (N2/N3 and fuel flow) and per-engine-pair objects (oil pressure,
 * temperature, quantity, vibration). Each object caches the values it last showed and raises
 * update flags only when a value moves past a threshold. drawIt then blacks out and repaints only
 * the flagged regions, or the whole page when a full update is requested or an exceedance bit
 * changes. prepareHighSpeedData must run before drawIt in each cycle, because drawIt reads the
 * flags it sets. Every drawing step translates the shared Graphics2D and restores it to eicasTrans
 * afterwards.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * All three variants' component sets are built up front, but only the set that matches
 * Option.engineModel is polled and drawn, so the idle sets keep stale cached values until the
 * model is switched.
 */
class EicasPageEng extends EicasPage {
	
	// draws the engine pages (all models)
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
	
	/**
	 * Indexed directly by each engine's vibSrce when the vibration words are drawn, so the source
	 * value has to lie between 0 and 3 or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private static final String VIBSTR[] = {"BB","FAN","LPT","#2"};

	/**
	 * anyUpdate and anyfltCtrlUpd carry prepareHighSpeedData results into drawIt; frameSkip
	 * toggles on each call so flight controls are sampled every second call; rudEleOn and splAilOn
	 * cache the last seen visibility switch states so a change sets visUpd.
	 */
	private boolean anyUpdate, frameSkip, anyfltCtrlUpd, visUpd, rudEleOn, splAilOn;

	// some default shapes for all models 
	private GeneralPath pN2BarOutlineCf6 = new GeneralPath();
	/**
	 * Amber temperature range marks, one per engine variant, built once in the constructor and
	 * drawn in page coordinates after a half's x offset is applied.
	 */
	private GeneralPath pOilTmpAmberCf6 = new GeneralPath();
	private GeneralPath pOilTmpAmberPw4056 = new GeneralPath();
	private GeneralPath pOilTmpAmberRb211 = new GeneralPath();
	/**
	 * Vibration scale lines and ticks for the first two variants; the last variant uses pVibRb,
	 * whose ticks sit at y 610 instead of 587.
	 */
	private GeneralPath pVib = new GeneralPath();
	/**
	 * Triangular pointers built around y = 0, so callers place them on a scale with a vertical
	 * translate; pArrowToR's tip is at x 110 and pArrowToL's tip is at x 126, on either side of
	 * the centre tape at x 118.
	 */
	private GeneralPath pArrowToL = new GeneralPath();
	private GeneralPath pArrowToR = new GeneralPath();
	private GeneralPath pVibRb = new GeneralPath();

	/**
	 * One engine column for engineModel 0: it caches the N2 value and fuel flow it last showed and
	 * repaints its three regions (N2 digits, N2 bar, fuel flow) independently, depending on which
	 * flag setDataFromEiu raised.
	 */
	private class DisplayGe {
		
		/**
		 * Pixels of bar height per N2 unit: a totN2 of 1000 gives a bar 85 units tall, with its
		 * top at 228 - 85 = 143.
		 */
		static final float N2BARFAC = 0.085F;
		
		int xOffset;
		/**
		 * Starts below the bar base at 228, so the fill rectangle has a negative height and paints
		 * nothing until a first N2 change is accepted.
		 */
		float actN2Bar = 245.0F;	// N2 bar 
		float actN2Dig;
		int fuelFlow;			// lbs * 100
		int mfIndEgtFf;
		boolean fuelCutoff;
		boolean n2BarUpd, n2DigUpd, fuelFlowUpd, anyUpd;
		boolean ffParameterOn;
		boolean redN2;
		/**
		 * Accumulates Core.delta between evaluations; the data is only compared once this reaches
		 * 25, and the counter is then reset to 0.
		 */
		int frmSkip;
		EiuSystem.EngineData eiu;

		DisplayGe(int xPos, EiuSystem.EngineData engData) {
			xOffset = xPos;
			eiu = engData;
		}
		
		/**
		 * The flags are cleared on every call, so on skipped calls the method returns false and
		 * drawComponent repaints nothing unless a full update is requested.
		 */
		boolean setDataFromEiu() {
			// returns true if any data has been updated 
			// note: only once the frame skip counter has reached 25
			fuelFlowUpd = false;
			n2BarUpd = false;
			n2DigUpd = false;
			anyUpd = false;
			// Throttles sampling: with a delta of 5 per call, the data is compared on every sixth
			// call (five increments to reach 25, then one evaluation).
			if (frmSkip < 25) frmSkip += Core.delta;
			else {
				frmSkip = 0;
				int i;
				// Half-unit hysteresis keeps small fluctuations from triggering repaints; one
				// change updates both the digits and the bar, because the colour can change with
				// either.
				if (Math.abs(actN2Dig - eiu.totN2) >= 0.5f) {	// N2 RPM as displayed
					actN2Dig = eiu.totN2;
					// Bar top y = 228 - 0.085 * N2; for N2 = 1124.5 (the red threshold) the top is
					// at about 132.4, just above the red line drawn at y 132.
					actN2Bar = 498 - 270 - (N2BARFAC * actN2Dig);
					// Red from 1124.5 up, so any value that rounds to 1125 or more is shown in
					// red, in both the digit frame and the bar.
					redN2 = actN2Dig >= 1124.5f;
					n2BarUpd = true;
					n2DigUpd = true;
					anyUpd = true;
				}
				// Fuel flow digits are shown while eecDispTimer is above -1500; only a change of
				// this state raises the fuel flow flag.
				if (ffParameterOn != (eiu.eecDispTimer > -1500)) {	// engine parameters displayed ?
					ffParameterOn = (eiu.eecDispTimer > -1500);
					fuelFlowUpd = true;
					anyUpd = true;
				}
				// The cutoff state changes only the bar region, which carries the magenta cutoff
				// marks.
				if (fuelCutoff != eiu.fuelCutoff) {	// fuel cutoff ?
					fuelCutoff = eiu.fuelCutoff;
					n2BarUpd = true;
					anyUpd = true;
				}
				// Stored in displayed units: ff = 8250 with weightFac 1 gives round(82.5) = 83, so
				// only a change of the rounded value triggers a repaint.
				if (fuelFlow != (i = Math.round(eiu.ff * 0.01f * Option.weightFac))) {	// Fuel Flow * 0.01, as displayed ?
					fuelFlow = i;
					fuelFlowUpd = true;
					anyUpd = true;
				}
				// When the selector value becomes 1, drawComponent hides the fuel flow digits, so
				// a selector change has to repaint that region.
				if (mfIndEgtFf != eiu.seMfIndEgtFf.val) {	// selector position changed ?
					mfIndEgtFf = eiu.seMfIndEgtFf.val;
					fuelFlowUpd = true;
					anyUpd = true;
				}
			}
			return anyUpd;
		}

		/**
		 * Each region is painted in its own translated frame and restored to eicasTrans right
		 * afterwards, because the next region's translate is relative to the base transform, not
		 * to the previous one.
		 */
		void drawComponent(Graphics2D g, boolean updateAll) {
			// Nothing is drawn unless the page value is 7 or the N2 exceedance bit has forced the
			// partial N2 display.
			if (EiuSystem.eicasPage != 7 && !partialN2) return;
	
			if (updateAll || n2DigUpd) {
				// write total actual N2 RPM
				g.translate(xOffset, 800 - 849);
				// Antialiasing is switched off while erasing, so the black rectangle has hard
				// edges and leaves no blended fringe of the old digits.
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(25, 82, 86, 42);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(stroke20);
				// In the red case the colour stays red for the digits as well; the frame itself is
				// drawn only when the horizontal scale is above 0.2.
				if (redN2) {
					g.setColor(colRed);
					// draw red frame around N2 number
					if (eicasTrans.getScaleX() > 0.2) g.drawRect(31, 86, 151 - 77, 118 - 86);
				}
				else {
					if (eicasTrans.getScaleX() > 0.2) {
						g.setColor(colWhite);
						// draw white frame around N2 number
						g.drawRect(31, 86, 151 - 77, 118 - 86);
					}
					g.setColor(colUltraWhite);
				}
				g.setStroke(stroke450);
				// The digits use whatever colour the branch above left set: red, or ultra-white
				// after an optional white frame.
				Core.efisFont.writeDeciNum(g, Math.round(actN2Dig), 92f, 860 - 759, 0.065f, 2, 1);
				// Returns to the base transform so the bar region's translate starts from the page
				// origin again.
				g.setTransform(eicasTrans);
			}
	
			if (updateAll || n2BarUpd) {
				// write actual N2 RPM graphical indicator
				g.translate(xOffset, 802 - 849);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				// Erases the bar column and the area to its right where the X-BLD word is written.
				g.fillRect(45, 126, 46, 109);
				g.fillRect(89, 204, 52, 22);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(stroke35);
				g.setColor(colRed);
				g.drawLine(53, 132, 83, 132);		// red line
				g.setStroke(stroke30);
				// Magenta marks at y 215 on both sides of the bar, drawn only while the fuel
				// cutoff is set.
				if (fuelCutoff) {
					g.setColor(colMagenta);
					g.drawLine(51, 215, 59, 215);
					g.drawLine(77, 215, 85, 215);
					// The X-BLD word appears only when N2 is below 150 and the aircraft is not on
					// the ground, in addition to the cutoff.
					if (eiu.n2 < 150 && !Aerodynamics.ground) {
						g.setStroke(stroke600);
						Core.efisFont.writeWord(g, "X-BLD", 95, 215, 0.04f);
					}
				}
				g.setStroke(stroke20);
				g.setColor(redN2 ? colRed : colWhite);
				g.draw(pN2BarOutlineCf6);
				// The bar fills from actN2Bar down to the base at 228, inside the 62 to 74
				// outline; for N2 = 1000 it spans y 143 to 228.
				g.fill(new Rectangle2D.Float(63, actN2Bar, 11, 498 - 270 - actN2Bar));
				g.setTransform(eicasTrans);
			}
	
			if (updateAll || fuelFlowUpd) {
				// write fuel flow readout
				g.translate(xOffset, 1061 - 849);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				// Clears a 72 by 44 area starting 6 units above the frame, so text that reaches
				// above the frame is erased too.
				g.fillRect(32, -6, 105 - 33, 38 + 6);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				if (eicasTrans.getScaleX() > 0.2) {
					// draw frame around fuel flow number
					g.setStroke(stroke20);
					g.setColor(colWhite);
					g.drawRect(38, 0, 60, 32 - 0);
				}
				// The digits need the EEC display state (or engineModel 1) and a selector value
				// other than 1; otherwise only the empty frame is left.
				if (ffParameterOn || Option.engineModel == 1) {
					if (mfIndEgtFf != 1) {
						g.setStroke(stroke450);
						g.setColor(colUltraWhite);
						Core.efisFont.writeDeciNum(g, fuelFlow, 84f, 1077 - 1061, 0.065f, 1, 1);
					}
				}
				g.setTransform(eicasTrans);
			}
		}
	}
	/**
	 * The columns sit 99 units apart (0, 99, 198, 297), one per engine from left to right.
	 */
	private DisplayGe geEng1 = new DisplayGe(0,EiuSystem.eng1);
	private DisplayGe geEng2 = new DisplayGe(796-697,EiuSystem.eng2);
	private DisplayGe geEng3 = new DisplayGe(198,EiuSystem.eng3);
	private DisplayGe geEng4 = new DisplayGe(297,EiuSystem.eng4);

	
	/**
	 * Column for engineModel 1; its data handling matches DisplayGe, and it differs only in the N2
	 * digit format and the erase and frame widths.
	 */
	private class DisplayPw {
		
		static final float N2BARFAC = 0.085F;
		
		int xOffset;
		float actN2Bar = 245.0F;	// N2 bar 
		float actN2Dig;
		int fuelFlow;			// lbs * 100
		int mfIndEgtFf;
		boolean fuelCutoff;
		boolean n2BarUpd, n2DigUpd, fuelFlowUpd, anyUpd;
		boolean ffParameterOn;
		boolean redN2;
		int frmSkip;
		EiuSystem.EngineData eiu;

		DisplayPw(int xPos, EiuSystem.EngineData engData) {
			xOffset = xPos;
			eiu = engData;
		}
		
		/**
		 * Same sampling rules as DisplayGe: flags cleared on every call and data compared only
		 * once frmSkip reaches 25.
		 */
		boolean setDataFromEiu() {
			// returns true if any data has been updated 
			// note: only once the frame skip counter has reached 25
			fuelFlowUpd = false;
			n2BarUpd = false;
			n2DigUpd = false;
			anyUpd = false;
			if (frmSkip < 25) frmSkip += Core.delta;
			else {
				frmSkip = 0;
				int i;
				if (Math.abs(actN2Dig - eiu.totN2) >= 0.5f) {	// N2 RPM as displayed
					actN2Dig = eiu.totN2;
					actN2Bar = 498 - 270 - (N2BARFAC * actN2Dig);
					// Red from 1124.5 up, the same as DisplayGe, so the bar and the frame turn red
					// together.
					redN2 = actN2Dig >= 1124.5f;
					n2BarUpd = true;
					n2DigUpd = true;
					anyUpd = true;
				}
				if (ffParameterOn != (eiu.eecDispTimer > -1500)) {	// engine parameters displayed ?
					ffParameterOn = (eiu.eecDispTimer > -1500);
					fuelFlowUpd = true;
					anyUpd = true;
				}
				if (fuelCutoff != eiu.fuelCutoff) {	// fuel cutoff ?
					fuelCutoff = eiu.fuelCutoff;
					n2BarUpd = true;
					anyUpd = true;
				}
				if (fuelFlow != (i = Math.round(eiu.ff * 0.01f * Option.weightFac))) {	// Fuel Flow * 0.01, as displayed ?
					fuelFlow = i;
					fuelFlowUpd = true;
					anyUpd = true;
				}
				if (mfIndEgtFf != eiu.seMfIndEgtFf.val) {	// selector position changed ?
					mfIndEgtFf = eiu.seMfIndEgtFf.val;
					fuelFlowUpd = true;
					anyUpd = true;
				}
			}
			return anyUpd;
		}

		void drawComponent(Graphics2D g, boolean updateAll) {
			if (EiuSystem.eicasPage != 7 && !partialN2) return;
	
			if (updateAll || n2DigUpd) {
				// write total actual N2 RPM
				g.translate(xOffset, 800 - 849);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(33, 82, 103 - 33, 44 - 2);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(stroke20);
				if (redN2) {
					g.setColor(colRed);
					// draw red frame around N2 number
					if (eicasTrans.getScaleX() > 0.2) g.drawRect(38, 86, 60, 118 - 86);
				}
				else {
					if (eicasTrans.getScaleX() > 0.2) {
						g.setColor(colWhite);
						// draw white frame around N2 number
						g.drawRect(38, 86, 60, 118 - 86);
					}
					g.setColor(colUltraWhite);
				}
				g.setStroke(stroke450);
				// Shows N2 divided by ten and rounded: totN2 1004 gives 100.4, shown as 100, while
				// the cached value keeps full precision for the 0.5 hysteresis test.
				Core.efisFont.writeNumber(g, Math.round(actN2Dig * 0.1f), 51.5f + 32.5f, 860 - 759, 0.065f);
				g.setTransform(eicasTrans);
			}
	
			if (updateAll || n2BarUpd) {
				// write actual N2 RPM graphical indicator
				g.translate(xOffset, 802 - 849);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(45, 126, 46, 109);
				g.fillRect(89, 204, 52, 22);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(stroke35);
				g.setColor(colRed);
				g.drawLine(53, 132, 83, 132);		// red line
				g.setStroke(stroke30);
				if (fuelCutoff) {
					g.setColor(colMagenta);
					g.drawLine(51, 215, 59, 215);
					g.drawLine(77, 215, 85, 215);
					if (eiu.n2 < 150 && !Aerodynamics.ground) {
						g.setStroke(stroke600);
						Core.efisFont.writeWord(g, "X-BLD", 95, 215, 0.04f);
					}
				}
				g.setStroke(stroke20);
				g.setColor(redN2 ? colRed : colWhite);
				g.draw(pN2BarOutlineCf6);
				// Uses the same outline and scale as DisplayGe; bar top = 228 - 0.085 * N2.
				g.fill(new Rectangle2D.Float(63, actN2Bar, 11, 498 - 270 - actN2Bar));
				g.setTransform(eicasTrans);
			}
	
			if (updateAll || fuelFlowUpd) {
				// write fuel flow readout
				g.translate(xOffset, 1061 - 849);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(32, -6, 72, 38 + 6);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				if (eicasTrans.getScaleX() > 0.2) {
					// draw frame around fuel flow number
					g.setStroke(stroke20);
					g.setColor(colWhite);
					g.drawRect(38, 0, 60, 32 - 0);
				}
				if (ffParameterOn || Option.engineModel == 1) {
					if (mfIndEgtFf != 1) {
						g.setStroke(stroke450);
						g.setColor(colUltraWhite);
						// Fuel flow digits appear for this model whenever the selector value is
						// not 1, because the engineModel == 1 test above is always true when this
						// class is drawn.
						Core.efisFont.writeDeciNum(g, fuelFlow, 84f, 1077 - 1061, 0.065f, 1, 1);
					}
				}
				g.setTransform(eicasTrans);
			}
		}
	}
	/**
	 * Same 99-unit spacing as the DisplayGe columns.
	 */
	private DisplayPw pwEng1 = new DisplayPw(0,EiuSystem.eng1);
	private DisplayPw pwEng2 = new DisplayPw(796-697,EiuSystem.eng2);
	private DisplayPw pwEng3 = new DisplayPw(198,EiuSystem.eng3);
	private DisplayPw pwEng4 = new DisplayPw(297,EiuSystem.eng4);

	/**
	 * Column for the third variant: it shows N2 and N3 digits, an N3 bar and fuel flow, with amber
	 * instead of red limits and a slightly different vertical layout.
	 */
	private class DisplayRr {
		int xOffset;
		float n3ex;
		/**
		 * Starts below the base at 228, so the bar paints nothing until the first N3 change is
		 * accepted.
		 */
		float actN3Bar = 245.0F;	// N3 bar 
		int fuelFlow;			// lbs * 100
		int actN2Dig, actN3Dig;
		int mfIndEgtFf;
		boolean fuelCutoff;
		boolean n3BarUpd, n2DigUpd, n3DigUpd, fuelFlowUpd, anyUpd;
		boolean amberN3;
		int frmSkip;
		EiuSystem.EngineData eiu;

		DisplayRr(int xPos, EiuSystem.EngineData engData) {
			xOffset = xPos;
			eiu = engData;
		}

		/**
		 * Unlike the other two columns, a skipped call returns false immediately, after the flags
		 * have been cleared.
		 */
		boolean setDataFromEiu() {
			// returns true if any data has been updated 
			// note: only once the frame skip counter has reached 25
			fuelFlowUpd = false;
			n2DigUpd = false;
			n3DigUpd = false;
			n3BarUpd = false;
			anyUpd = false;
			// The frame counter works like DisplayGe's: it accumulates Core.delta until it reaches
			// 25 and then allows one comparison.
			if (frmSkip < 25) {
				frmSkip += Core.delta;
				return false;
			}
			frmSkip = 0;
			int i;
			// Digits are cached as tenths of the raw value: totN2 = 1004 gives round(100.4) = 100,
			// so the N2 region is only repainted when the shown number changes.
			if (actN2Dig != (i = Math.round(eiu.totN2 / 10f))) {	// N2 RPM as displayed
				actN2Dig = i;
				n2DigUpd = true;
				anyUpd = true;
			}
			if (actN3Dig != (i = Math.round(eiu.n3 / 10f))) {	// N3 RPM as displayed
				actN3Dig = i;
				n3DigUpd = true;
				anyUpd = true;
			}
			// The bar uses its own half-unit hysteresis on the raw N3, separate from the rounded
			// digit cache, because the bar moves by finer steps than the digits.
			if (Math.abs(n3ex - eiu.n3) >= 0.5f) {
				n3ex = eiu.n3;
				// Bar top = 228 - 0.096 * N3; N3 = 1000 puts the top at 132, level with the red
				// line.
				actN3Bar = 498 - 270 - (0.096F * eiu.n3);	// N3 bar
				// Crossing 970 in either direction repaints the N3 digits as well, because their
				// frame colour follows amberN3.
				if (amberN3 != (eiu.n3 > 970)) {
					amberN3 = (eiu.n3 > 970);
					n3DigUpd = true;
				}
				n3BarUpd = true;
				anyUpd = true;
			}
			if (fuelCutoff != eiu.fuelCutoff) {	// fuel cutoff ?
				fuelCutoff = eiu.fuelCutoff;
				n3BarUpd = true;
				anyUpd = true;
			}
			if (fuelFlow != (i = Math.round(eiu.ff * 0.01f * Option.weightFac))) {	// Fuel Flow * 0.01, as displayed ?
				fuelFlow = i;
				fuelFlowUpd = true;
				anyUpd = true;
			}
			if (mfIndEgtFf != eiu.seMfIndEgtFf.val) {	// selector position changed ?
				mfIndEgtFf = eiu.seMfIndEgtFf.val;
				fuelFlowUpd = true;
				anyUpd = true;
			}
			return anyUpd;
		}

		void drawComponent(Graphics2D g, boolean updateAll) {
			if (EiuSystem.eicasPage != 7 && !partialN2) return;
			if (updateAll || n2DigUpd) {
				// write total actual N2 RPM
				g.translate(xOffset, 793 - 849);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(34, 82, 68, 41);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(stroke20);
				// Amber once the shown N2 exceeds 109: raw totN2 from 1095 rounds to 110 and turns
				// amber, while 1094 rounds to 109 and stays white.
				if (actN2Dig > 109) {
					 // draw amber frame around N2 number
					g.setColor(colAmber);
					if (eicasTrans.getScaleX() > 0.2) g.drawRect(40, 86, 56, 118 - 86);
				}
				else {
					if (eicasTrans.getScaleX() > 0.2) {
						g.setColor(colWhite);
						// draw white frame around N2 number
						g.drawRect(40, 86, 56, 118 - 86);
					}
					g.setColor(colUltraWhite);
				}
				g.setStroke(stroke450);
				Core.efisFont.writeNumber(g, actN2Dig, 84f, 860 - 758, 0.065f);
				g.setTransform(eicasTrans);
			}
	
			if (updateAll || n3DigUpd) {
				// write total actual N3 RPM
				g.translate(xOffset, 859 - 849);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(34, 82, 68, 41);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(stroke20);
				if (amberN3) {
					g.setColor(colAmber);
					// draw amber frame around N3 number
					if (eicasTrans.getScaleX() > 0.2) g.drawRect(40, 86, 56, 118 - 86);
				}
				else {
					if (eicasTrans.getScaleX() > 0.2) {
						g.setColor(colWhite);
						// draw white frame around N3 number
						g.drawRect(40, 86, 56, 118 - 86);
					}
					g.setColor(colUltraWhite);
				}
				g.setStroke(stroke450);
				Core.efisFont.writeNumber(g, actN3Dig, 84f, 860 - 758, 0.065f);
				g.setTransform(eicasTrans);
			}
	
			if (updateAll || n3BarUpd) {
				// write actual N3 RPM graphical indicator
				g.translate(xOffset, 12);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(45, 126, 46, 109);
				g.fillRect(89, 204, 52, 22);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(stroke35);
				g.setColor(colRed);
				g.drawLine(53, 132, 83, 132);		// red line
				g.setColor(colAmber);
				// A fixed amber mark at y 136 sits just below the red line at 132 and is drawn
				// whatever the current value.
				g.drawLine(58, 136, 78, 136);		// amber line
				g.setStroke(stroke30);
				// This variant shows no magenta cutoff marks; the X-BLD word needs the cutoff, N3
				// below 250 and the aircraft off the ground.
				if (fuelCutoff && eiu.n3 < 250 && !Aerodynamics.ground) {
					g.setColor(colMagenta);
					g.setStroke(stroke600);
					Core.efisFont.writeWord(g, "X-BLD", 95, 215, 0.04f);
				}
				g.setStroke(stroke20);
				g.setColor(amberN3 ? colAmber : colWhite);
				g.draw(pN2BarOutlineCf6);
				g.fill(new Rectangle2D.Float(63, actN3Bar, 11, 498 - 270 - actN3Bar));
				g.setTransform(eicasTrans);
			}
	
			if (updateAll || fuelFlowUpd) {
				// write fuel flow readout
				g.translate(xOffset, 1120 - 849);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				g.fillRect(32, -6, 72, 38 + 6);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				if (eicasTrans.getScaleX() > 0.2) {
					// draw frame around fuel flow number
					g.setStroke(stroke20);
					g.setColor(colWhite);
					g.drawRect(38, 0, 60, 32 - 0);
				}
				// No EEC display condition here: only the selector value decides whether the
				// digits are shown.
				if (mfIndEgtFf != 1) {
					g.setStroke(stroke450);
					g.setColor(colUltraWhite);
					Core.efisFont.writeDeciNum(g, fuelFlow, 84f, 1077 - 1061, 0.065f, 1, 1);
				}
				g.setTransform(eicasTrans);
			}
		}
	}
	/**
	 * Same four x offsets as the other variants.
	 */
	private DisplayRr rrEng1 = new DisplayRr(0,EiuSystem.eng1);
	private DisplayRr rrEng2 = new DisplayRr(796-697,EiuSystem.eng2);
	private DisplayRr rrEng3 = new DisplayRr(198,EiuSystem.eng3);
	private DisplayRr rrEng4 = new DisplayRr(297,EiuSystem.eng4);
	
	
	/**
	 * Draws oil pressure, oil temperature, oil quantity and vibration for one pair of engines for
	 * engineModel 0: engine A on the left of a shared centre tape, engine B on the right.
	 */
	class HalfGe {
		int xOffset;
		/**
		 * Holds the transform after the half's x offset; each pointer is placed with a translate
		 * and then reset to this, which avoids undoing translates by hand.
		 */
		AffineTransform noArrowTrans = new AffineTransform();
		/**
		 * Amber pressure marks rebuilt on every pressure repaint, because their height follows
		 * each engine's oilAmb value.
		 */
		GeneralPath pOilAmbL = new GeneralPath(); 
		GeneralPath pOilAmbR = new GeneralPath();
		
		float aOilPress, aOilTemp, aOilAm, aOilQty;
		float bOilPress, bOilTemp, bOilAm, bOilQty;
		boolean aOilQtyLow, bOilQtyLow, aOilPrOn, bOilPrOn;
		/**
		 * midTape is the lower end of the shared white pressure tape, capped at 403 so it never
		 * reaches the red line at 406.
		 */
		float aOilPy=405, bOilPy=405, aOilAmY=405, bOilAmY=405, midTape=403;
		float aVibY=650, bVibY=650, aVib, bVib;
		int aVibSrce, bVibSrce;
		boolean aOilTempOn, bOilTempOn, vibPowered;
		boolean oilPressUpd, oilTempUpd, oilQtyUpd, vibUpd, anyUpd;
		
		EiuSystem.EngineData engA, engB;
		SwitchBoolean vibMonOn;
		
		HalfGe(int xPos, EiuSystem.EngineData engDataA, EiuSystem.EngineData engDataB, SwitchBoolean vibMonSw) {
			xOffset = xPos;
			engA = engDataA;
			engB = engDataB;
			vibMonOn = vibMonSw;
		}
		
		/**
		 * Compares both engines at once, so a change in either engine repaints the whole region
		 * for the pair; unlike the N2 columns there is no frame counter.
		 */
		boolean setDataFromEiu() {
			anyUpd = false; 
			oilPressUpd = false;
			oilTempUpd = false;
			oilQtyUpd = false;
			vibUpd = false;
			if (aOilPrOn != engA.oilPrOn || bOilPrOn != engB.oilPrOn) {
				aOilPrOn = engA.oilPrOn;
				bOilPrOn = engB.oilPrOn;
				oilPressUpd = true;
				anyUpd = true;
			}
			// oilAmb drives both the amber marks and the pressure colour limit, so a change moves
			// the marks and repaints the pressure region.
			if (Math.abs(aOilAm - engA.oilAmb) > 0.5f || Math.abs(bOilAm - engB.oilAmb) > 0.5f) {
				aOilAm = engA.oilAmb;
				bOilAm = engB.oilAmb;
				// Amber mark y = 405 - (amb - 10) * 0.41, fixed at 405 below 10; amb = 40 gives
				// 392.7.
				aOilAmY = aOilAm < 10 ? 405 : 405 - (aOilAm - 10) * .41f;
				bOilAmY = bOilAm < 10 ? 405 : 405 - (bOilAm - 10) * .41f;
				// The tape stops at the higher of the two amber marks (the smaller y): marks at
				// 392.7 and 400.9 end the tape at 392.7.
				midTape = aOilAmY < bOilAmY ? aOilAmY : bOilAmY;
				if (midTape > 403) midTape = 403;
				oilPressUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aOilPress - engA.oilPr) > 0.5f || Math.abs(bOilPress - engB.oilPr) > 0.5f) {
				aOilPress = engA.oilPr;
				bOilPress = engB.oilPr;
				// Pointer y = 406 - (p - 10) * 0.41, clamped to 406 below 10 and to 328 above 197;
				// p = 60 gives 385.5.
				aOilPy = aOilPress < 10 ? 406 : aOilPress > 197 ? 328 : 406 - (aOilPress - 10) * .41f;
				bOilPy = bOilPress < 10 ? 406 : bOilPress > 197 ? 328 : 406 - (bOilPress - 10) * .41f;
				oilPressUpd = true;
				anyUpd = true;
			}
			// Temperature is shown once eecDispTimer reaches 0, a stricter test than the -1500
			// used for fuel flow in the N2 columns.
			if (aOilTempOn != engA.eecDispTimer >= 0 || bOilTempOn != engB.eecDispTimer >= 0) {
				aOilTempOn = engA.eecDispTimer >= 0;
				bOilTempOn = engB.eecDispTimer >= 0;
				oilTempUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aOilTemp - engA.oilTe) > 0.5f || Math.abs(bOilTemp - engB.oilTe) > 0.5f) {
				aOilTemp = engA.oilTe;
				bOilTemp = engB.oilTe;
				oilTempUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aOilQty - engA.oilQt) > 0.5f || Math.abs(bOilQty - engB.oilQt) > 0.5f) {
				aOilQty = engA.oilQt;
				bOilQty = engB.oilQt;
				oilQtyUpd = true;
				anyUpd = true;
			}
			if (aOilQtyLow != engA.oilQtyLow || bOilQtyLow != engB.oilQtyLow) {
				aOilQtyLow = engA.oilQtyLow;
				bOilQtyLow = engB.oilQtyLow;
				oilQtyUpd = true;
				anyUpd = true;
			}
			// Vibration uses a finer 0.15 threshold, and it is also repainted when the source
			// index or the monitor power switch changes.
			if (Math.abs(aVib - engA.vib) > 0.15f || Math.abs(bVib - engB.vib) > 0.15f || aVibSrce != engA.vibSrce || bVibSrce != engB.vibSrce || vibPowered != vibMonOn.on) {
				aVib = engA.vib;
				bVib = engB.vib;
				// Pointer y = 650 - 1.6 * vib; vib = 2.5 gives 646, and vib = 0 leaves the pointer
				// at the base, 650.
				aVibY = 650 + aVib * -1.6f;
				bVibY = 650 + bVib * -1.6f;
				aVibSrce = engA.vibSrce;
				bVibSrce = engB.vibSrce;
				vibPowered = vibMonOn.on;
				vibUpd = true;
				anyUpd = true;
			}
			return anyUpd;
		}

		/**
		 * The early return comes before any translate; past it, every path ends with
		 * setTransform(eicasTrans), so the caller's base transform is restored.
		 */
		void drawComponent(Graphics2D g, boolean updateAll) {
			if (!oilPressUpd && !oilTempUpd && !oilQtyUpd && !vibUpd && !updateAll) return;
			g.translate(xOffset, 0);
			// Captured after the x offset, so both engines' pointers share the half's frame.
			noArrowTrans = g.getTransform();

			// Oil regions are drawn on page value 7 or while the oil exceedance bit forces the
			// partial display.
			if (EiuSystem.eicasPage == 7 || partialOil) {
				if (oilPressUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					// Clears the centre tape column and both number boxes before the pressure is
					// repainted.
					g.fillRect(87, 312, 62, 104);
					g.fillRect(42, 350, 48, 30);
					g.fillRect(143, 350, 48, 30);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (aOilPrOn) {
						if (aOilAm == 0) g.setColor(colUltraWhite);
						else g.setColor(aOilPress <= 10 ? colRed : aOilPress <= aOilAm ? colAmber : colUltraWhite);
						g.setStroke(stroke500);	
						// draw oil A pressure number
						Core.efisFont.writeNumber(g, Math.round(aOilPress), 81f, 415 - 50, 0.05f);
						g.setStroke(stroke35);
						// draw oil A pressure indicator
						g.translate(0, aOilPy);
						g.draw(pArrowToR);
						// Back to the half's frame so the next pointer's translate starts from y =
						// 0.
						g.setTransform(noArrowTrans);
					}
					if (bOilPrOn) {
						// draw oil B pressure number
						if (bOilAm == 0) g.setColor(colUltraWhite);
						else g.setColor(bOilPress <= 10 ? colRed : bOilPress <= bOilAm ? colAmber : colUltraWhite);
						g.setStroke(stroke500);	
						Core.efisFont.writeNumber(g, Math.round(bOilPress), 180f, 415 - 50, 0.05f);
						g.setStroke(stroke35);
						// draw oil B pressure indicator
						g.translate(0, bOilPy);
						g.draw(pArrowToL);
						g.setTransform(noArrowTrans);
					}
					// draw tapes for pressure
					g.setStroke(stroke35);
					g.setColor(colWhite);
					// The white tape runs from 328 down to midTape, ending where the higher amber
					// mark begins.
					g.draw(new Line2D.Float(118,403-75,118,midTape));	// white tape, center for both columns
					g.setStroke(stroke30);
					g.setColor(colRed);
					g.drawLine(110,406,126,406);							// red line
					g.setColor(colAmber);
					// The amber marks are drawn only for an engine with a positive oilAmb; each
					// mark is a vertical stroke from the tape base at 403 up to the engine's amber
					// height, ending in a short horizontal tick.
					if (aOilAm > 0) {
						pOilAmbL.reset();
						pOilAmbL.moveTo(115, 403);
						pOilAmbL.lineTo(115, aOilAmY);
						pOilAmbL.lineTo(109, aOilAmY);
						g.draw(pOilAmbL);
					}
					if (bOilAm > 0) {
						pOilAmbR.reset();
						pOilAmbR.moveTo(121, 403);
						pOilAmbR.lineTo(121, bOilAmY);
						pOilAmbR.lineTo(127, bOilAmY);
						g.draw(pOilAmbR);
					}
				}
				
				// Temperature is repainted on a value change, on an EEC display state change, or
				// on a full update.
				if (oilTempUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(87, 415, 62, 104);
					g.fillRect(42, 456, 48, 30);
					g.fillRect(143, 456, 48, 30);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (aOilTempOn) {
						// draw oil A temperature number
						g.setColor(aOilTemp > 174.5f ? colRed : aOilTemp > 159.5f ? colAmber : colUltraWhite);
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, Math.round(aOilTemp), 81f, 471, 0.05f);
						// The next translate sets the pointer y = 504 - 0.452 * t, fixed at 504
						// for t ≤ 0 and at 425 above 175; t = 100 gives 458.8, and 175 gives about
						// 425, so the clamp meets the slope.
						g.setStroke(stroke35);
						// draw oil A temperature indicator
						g.translate(0, aOilTemp > 0 ? aOilTemp > 175 ? 425 : -aOilTemp * 0.452F + 504 : 504);
						g.draw(pArrowToR);
						g.setTransform(noArrowTrans);
					}
					if (bOilTempOn) {
						// draw oil B temperature number
						g.setColor(bOilTemp > 174.5f ? colRed : bOilTemp > 159.5f ? colAmber : colUltraWhite);
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, Math.round(bOilTemp), 180f, 471, 0.05f);
						g.setStroke(stroke35);
						// draw oil B temperature indicator
						g.translate(0, bOilTemp > 0 ? bOilTemp > 175 ? 425 : -bOilTemp * 0.452F + 504 : 504);
						g.draw(pArrowToL);
						g.setTransform(noArrowTrans);
					}
					// draw tapes for temperature
					g.setStroke(stroke30);
					g.setColor(colWhite);
					g.drawLine(118,434,118,504);					// white on both sides
					g.setStroke(stroke30);
					g.setColor(colRed);
					g.drawLine(110,425,126,425);	
					g.setColor(colAmber);
					// Fixed amber ticks between y 428 and 432, below the red line at 425.
					g.draw(pOilTmpAmberCf6);
				}
				
				if (oilQtyUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(64, 522, 31, 26);
					g.fillRect(142, 522, 31, 26);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g.setStroke(stroke500);
					
					// draw oil quantity numbers
					g.setColor(aOilQtyLow ? colMagenta : colUltraWhite);
					// Magenta replaces white while the engine's oilQtyLow flag is set; quantity
					// has no pointer, only a number.
					Core.efisFont.writeNumber(g, Math.round(aOilQty), 86f, 535, 0.05f);
					g.setColor(bOilQtyLow ? colMagenta : colUltraWhite);
					Core.efisFont.writeNumber(g, Math.round(bOilQty), 164f, 535, 0.05f);
				}
			}

			// The vibration block is drawn on page value 7 or while the vibration exceedance bit
			// is set, independently of the oil block.
			if (EiuSystem.eicasPage == 7 || partialVib) {
				if (vibUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(50, 560, 137, 100);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					// With the monitor switch off only the empty scale is drawn, so no stale
					// source words or numbers remain after the erase.
					if (vibPowered) {
						g.setColor(colUltraWhite);
						g.setStroke(stroke600);
						
						// draw vib source words
						Core.efisFont.writeWord(g, VIBSTR[aVibSrce], 65f, 627 - 40, 0.04f);
						Core.efisFont.writeWord(g, VIBSTR[bVibSrce], 153f, 627 - 40, 0.04f);
						g.setStroke(stroke500);	
						
						// draw vib numbers
						Core.efisFont.writeDeciNum(g, Math.round(aVib), 80f, 649 - 40, 0.05f, 1, 1);
						Core.efisFont.writeDeciNum(g, Math.round(bVib), 168f, 649 - 40, 0.05f, 1, 1);

						// Engine A's left-pointing arrow is shifted by -27, putting its tip at x
						// 99 on the left scale; engine B's right-pointing arrow is shifted by +27,
						// putting its tip at x 137 on the right scale.
						g.setStroke(stroke35);
						// draw vib indicators
						g.translate(-50 + 23, aVibY);
						g.draw(pArrowToL);
						g.setTransform(noArrowTrans);
						g.translate(27, bVibY);
						g.draw(pArrowToR);
						g.setTransform(noArrowTrans);
					}
					g.setStroke(stroke35);
					g.setColor(colWhite);
					g.draw(pVib);
				}
			}
			// Restores the base transform after the x offset applied at the top of the method.
			g.setTransform(eicasTrans);
		}
	}
	/**
	 * The left half covers engines 1 and 2 at offset 0; the right half covers engines 3 and 4 at
	 * offset 198, two 99-unit columns further right.
	 */
	private HalfGe halfGeL = new HalfGe(0, EiuSystem.eng1, EiuSystem.eng2,EngineAccessories.booVibMon12);
	private HalfGe halfGeR = new HalfGe(198,EiuSystem.eng3, EiuSystem.eng4, EngineAccessories.booVibMon34);

	
	/**
	 * Oil and vibration for one engine pair on engineModel 1: it has no amber pressure limit, and
	 * its colours depend on whether each engine is running.
	 */
	class HalfPw {
		int xOffset;
		AffineTransform noArrowTrans = new AffineTransform();
		
		float aOilPress, aOilTemp, aOilQty;
		float bOilPress, bOilTemp, bOilQty;
		boolean aOilQtyLow, bOilQtyLow, aOilPrOn, bOilPrOn;
		float aOilPy=405, bOilPy=405, aOilAmY=405, bOilAmY=405; 
		float aVibY=650, bVibY=650, aVib, bVib;
		int aVibSrce, bVibSrce;
		boolean aOilTempOn, bOilTempOn, aEngRunning, bEngRunning, vibPowered;
		boolean oilPressUpd, oilTempUpd, oilQtyUpd, vibUpd, anyUpd;
		
		EiuSystem.EngineData engA, engB;
		SwitchBoolean vibMonOn;

		HalfPw(int xPos, EiuSystem.EngineData engDataA, EiuSystem.EngineData engDataB, SwitchBoolean vibMonSw) {
			xOffset = xPos;
			engA = engDataA;
			engB = engDataB;
			vibMonOn = vibMonSw;
		}
		
		/**
		 * The running state is tracked because it changes the pressure and temperature colours, so
		 * a change repaints both regions.
		 */
		boolean setDataFromEiu() {
			anyUpd = false; 
			oilPressUpd = false;
			oilTempUpd = false;
			oilQtyUpd = false;
			vibUpd = false;
			if (aEngRunning != engA.running || bEngRunning != engB.running) {
				aEngRunning = engA.running;
				bEngRunning = engB.running;
				oilPressUpd = true;
				oilTempUpd = true;
				anyUpd = true;
			}
			if (aOilPrOn != engA.oilPrOn || bOilPrOn != engB.oilPrOn) {
				aOilPrOn = engA.oilPrOn;
				bOilPrOn = engB.oilPrOn;
				oilPressUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aOilPress - engA.oilPr) > 0.5f || Math.abs(bOilPress - engB.oilPr) > 0.5f) {
				aOilPress = engA.oilPr;
				bOilPress = engB.oilPr;
				// Pointer y = 406 - (p - 70) * 0.28, clamped to 406 below 70 and to 327 above 350;
				// p = 200 gives 369.6.
				aOilPy = aOilPress < 70 ? 406 : aOilPress > 350 ? 327 : 406 - (aOilPress - 70) * .28f;
				bOilPy = bOilPress < 70 ? 406 : bOilPress > 350 ? 327 : 406 - (bOilPress - 70) * .28f;
				oilPressUpd = true;
				anyUpd = true;
			}
			if (aOilTempOn != engA.eecDispTimer >= 0 || bOilTempOn != engB.eecDispTimer >= 0) {
				aOilTempOn = engA.eecDispTimer >= 0;
				bOilTempOn = engB.eecDispTimer >= 0;
				oilTempUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aOilTemp - engA.oilTe) > 0.5f || Math.abs(bOilTemp - engB.oilTe) > 0.5f) {
				aOilTemp = engA.oilTe;
				bOilTemp = engB.oilTe;
				oilTempUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aOilQty - engA.oilQt) > 0.5f || Math.abs(bOilQty - engB.oilQt) > 0.5f) {
				aOilQty = engA.oilQt;
				bOilQty = engB.oilQt;
				oilQtyUpd = true;
				anyUpd = true;
			}
			if (aOilQtyLow != engA.oilQtyLow || bOilQtyLow != engB.oilQtyLow) {
				aOilQtyLow = engA.oilQtyLow;
				bOilQtyLow = engB.oilQtyLow;
				oilQtyUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aVib - engA.vib) > 0.15f || Math.abs(bVib - engB.vib) > 0.15f || aVibSrce != engA.vibSrce || bVibSrce != engB.vibSrce || vibPowered != vibMonOn.on) {
				aVib = engA.vib;
				bVib = engB.vib;
				aVibY = 650 + aVib * -1.6f;
				bVibY = 650 + bVib * -1.6f;
				aVibSrce = engA.vibSrce;
				bVibSrce = engB.vibSrce;
				vibPowered = vibMonOn.on;
				vibUpd = true;
				anyUpd = true;
			}
			return anyUpd;
		}
		
		void drawComponent(Graphics2D g, boolean updateAll) {
			if (!oilPressUpd && !oilTempUpd && !oilQtyUpd && !vibUpd && !updateAll) return;
			g.translate(xOffset, 0);
			noArrowTrans = g.getTransform();
	
			if (EiuSystem.eicasPage == 7 || partialOil) {
				if (oilPressUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(87, 312, 62, 104);
					g.fillRect(42, 350, 48, 30);
					g.fillRect(143, 350, 48, 30);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (aOilPrOn) {
						// Pressure at or below 70 is red only while the engine runs; a stopped
						// engine shows the same value in white.
						g.setColor(aOilPress <= 70 && aEngRunning ? colRed : colUltraWhite);
						g.setStroke(stroke500);	
						// draw oil A pressure number
						Core.efisFont.writeNumber(g, Math.round(aOilPress), 81f, 415 - 50, 0.05f);
						g.setStroke(stroke35);
						// draw oil A pressure indicator
						g.translate(0, aOilPy);
						g.draw(pArrowToR);
						g.setTransform(noArrowTrans);
					}
					if (bOilPrOn) {
						// draw oil B pressure number
						g.setColor(bOilPress <= 70 && bEngRunning ? colRed : colUltraWhite);
						g.setStroke(stroke500);	
						Core.efisFont.writeNumber(g, Math.round(bOilPress), 180f, 415 - 50, 0.05f);
						g.setStroke(stroke35);
						// draw oil B pressure indicator
						g.translate(0, bOilPy);
						g.draw(pArrowToL);
						g.setTransform(noArrowTrans);
					}
					// draw tapes for pressure
					g.setStroke(stroke35);
					g.setColor(colWhite);
					// The white tape always spans 328 to 403, because this variant has no amber
					// pressure marks.
					g.drawLine(118,415-87,118,403);	// white on both sides
					g.setStroke(stroke30);
					g.setColor(colRed);
					g.drawLine(110,406,126,406);		// red line
					g.setColor(colAmber);
				}
				
				if (oilTempUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(87, 415, 62, 104);
					g.fillRect(42, 456, 48, 30);
					g.fillRect(143, 456, 48, 30);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (aOilTempOn) {
						// draw oil A temperature number
						if (!aEngRunning) g.setColor(colUltraWhite);
						else {
							// Running limits: red above 176.5, amber above 163.5 or below 49.5; a
							// stopped engine is always white.
							g.setColor(aOilTemp > 176.5f ? colRed : aOilTemp > 163.5f || aOilTemp < 49.5f ? colAmber : colUltraWhite);
						}
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, Math.round(aOilTemp), 81f, 471, 0.05f);
						// The next translate sets the pointer y = 504 - 0.446 * t, fixed at 504
						// for t ≤ 0 and at 425 above 177; t = 100 gives 459.4.
						g.setStroke(stroke35);
						// draw oil A temperature indicator
						g.translate(0, aOilTemp > 0 ? aOilTemp > 177 ? 425 : -aOilTemp * 0.446f + 504 : 504);
						g.draw(pArrowToR);
						g.setTransform(noArrowTrans);
					}
					if (bOilTempOn) {
						if (!bEngRunning) g.setColor(colUltraWhite);
						else {
							g.setColor(bOilTemp > 176.5f ? colRed : bOilTemp > 163.5f || bOilTemp < 49.5f ? colAmber : colUltraWhite);
						}
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, Math.round(bOilTemp), 180f, 471, 0.05f);
						g.setStroke(stroke35);
						// draw oil B temperature indicator
						g.translate(0, bOilTemp > 0 ? bOilTemp > 177 ? 425 : -bOilTemp * 0.446f + 504 : 504);
						g.draw(pArrowToL);
						g.setTransform(noArrowTrans);
					}
					// draw tapes for temperature
					g.setStroke(stroke30);
					g.setColor(colWhite);
					g.drawLine(118,433,118,481);	// white on both sides
					g.setStroke(stroke30);
					g.setColor(colRed);
					g.drawLine(110,425,126,425);	
					g.setColor(colAmber);
					// Besides the upper ticks, this shape has lower amber marks from y 482 to 504,
					// which the pointer formula maps to temperatures from 0 up to about 49,
					// matching the low-temperature amber colour.
					g.draw(pOilTmpAmberPw4056);
				}
				
				if (oilQtyUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(64, 522, 31, 26);
					g.fillRect(142, 522, 31, 26);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g.setStroke(stroke500);
					
					// draw oil quantity numbers
					g.setColor(aOilQtyLow ? colMagenta : colUltraWhite);
					Core.efisFont.writeNumber(g, Math.round(aOilQty), 86f, 535, 0.05f);
					g.setColor(bOilQtyLow ? colMagenta : colUltraWhite);
					Core.efisFont.writeNumber(g, Math.round(bOilQty), 164f, 535, 0.05f);
				}
			}

			if (EiuSystem.eicasPage == 7 || partialVib) {
				if (vibUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(50, 560, 137, 100);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (vibPowered) {
						g.setColor(colUltraWhite);
						g.setStroke(stroke600);
						
						// draw vib source words
						Core.efisFont.writeWord(g, VIBSTR[aVibSrce], 65f, 627 - 40, 0.04f);
						Core.efisFont.writeWord(g, VIBSTR[bVibSrce], 153f, 627 - 40, 0.04f);
						g.setStroke(stroke500);	
						
						// draw vib numbers
						Core.efisFont.writeDeciNum(g, Math.round(aVib), 80, 649 - 40, 0.05f, 1, 1);
						Core.efisFont.writeDeciNum(g, Math.round(bVib), 168, 649 - 40, 0.05f, 1, 1);

						// draw vib indicators
						g.setStroke(stroke35);
						g.translate(-50 + 23, aVibY);
						g.draw(pArrowToL);
						g.setTransform(noArrowTrans);
						g.translate(27, bVibY);
						g.draw(pArrowToR);
						g.setTransform(noArrowTrans);
					}
					g.setStroke(stroke35);
					g.setColor(colWhite);
					g.draw(pVib);
				}
			}
			g.setTransform(eicasTrans);
		}
	}
	/**
	 * Same pairing and offsets as the other two variants.
	 */
	private HalfPw halfPwL = new HalfPw(0, EiuSystem.eng1, EiuSystem.eng2,EngineAccessories.booVibMon12);
	private HalfPw halfPwR = new HalfPw(198,EiuSystem.eng3, EiuSystem.eng4, EngineAccessories.booVibMon34);
	
	
	/**
	 * Oil and vibration for one engine pair on the third variant: amber pressure marks at a fixed
	 * height, red limits at both ends of the temperature scale, and its own vibration scale.
	 */
	class HalfRr {
		int xOffset;
		AffineTransform noArrowTrans = new AffineTransform();
		GeneralPath pOilAmbL = new GeneralPath(); 
		GeneralPath pOilAmbR = new GeneralPath();
		
		float aOilPress, aOilTemp, aOilAm, aOilQty;
		float bOilPress, bOilTemp, bOilAm, bOilQty;
		boolean aOilQtyLow, bOilQtyLow, aOilPrOn, bOilPrOn;
		float aOilPy=405, bOilPy=405, aOilAmY=405, bOilAmY=405, midTape=403;
		float aVibY=650, bVibY=650, aVib, bVib;
		int aVibSrce, bVibSrce;
		boolean aOilTempOn, bOilTempOn, aEngRunning, bEngRunning, vibPowered;
		boolean oilPressUpd, oilTempUpd, oilQtyUpd, vibUpd, anyUpd;
		
		EiuSystem.EngineData engA, engB;
		SwitchBoolean vibMonOn;
		
		HalfRr(int xPos, EiuSystem.EngineData engDataA, EiuSystem.EngineData engDataB, SwitchBoolean vibMonSw) {
			// drawing constants
			pOilAmbL.reset();
			// Unlike HalfGe, the amber pressure ticks are built once here at a fixed y of 401 and
			// are only shown or hidden at draw time.
			pOilAmbL.moveTo(115, 403);
			pOilAmbL.lineTo(115, 401);
			pOilAmbL.lineTo(109, 401);
			pOilAmbR.reset();
			pOilAmbR.moveTo(121, 403);
			pOilAmbR.lineTo(121, 401);
			pOilAmbR.lineTo(127, 401);

			xOffset = xPos;
			engA = engDataA;
			engB = engDataB;
			vibMonOn = vibMonSw;
		}
		
		boolean setDataFromEiu() {
			anyUpd = false; 
			oilPressUpd = false;
			oilTempUpd = false;
			oilQtyUpd = false;
			vibUpd = false;
			if (aEngRunning != engA.running || bEngRunning != engB.running) {
				aEngRunning = engA.running;
				bEngRunning = engB.running;
				oilPressUpd = true;
				oilTempUpd = true;
				anyUpd = true;
			}
			if (aOilPrOn != engA.oilPrOn || bOilPrOn != engB.oilPrOn) {
				aOilPrOn = engA.oilPrOn;
				bOilPrOn = engB.oilPrOn;
				oilPressUpd = true;
				anyUpd = true;
			}
			// An exact change of either oilAmb also counts here, because it decides the pressure
			// colour and whether the amber ticks are shown.
			if (Math.abs(aOilPress - engA.oilPr) > 0.5f || Math.abs(bOilPress - engB.oilPr) > 0.5f || aOilAm != engA.oilAmb || bOilAm != engB.oilAmb) {
				aOilPress = engA.oilPr;
				bOilPress = engB.oilPr;
				// Pointer y = 406 - (p - 25) * 0.45, clamped to 406 below 25 and to 328 above 197;
				// p = 100 gives 372.25.
				aOilPy = aOilPress < 25 ? 406 : aOilPress > 197 ? 328 : 406 - (aOilPress - 25) * .45f;
				bOilPy = bOilPress < 25 ? 406 : bOilPress > 197 ? 328 : 406 - (bOilPress - 25) * .45f;
				aOilAm = engA.oilAmb;
				bOilAm = engB.oilAmb;
				oilPressUpd = true;
				anyUpd = true;
			}
			if (aOilTempOn != engA.eecDispTimer >= 0 || bOilTempOn != engB.eecDispTimer >= 0) {
				aOilTempOn = engA.eecDispTimer >= 0;
				bOilTempOn = engB.eecDispTimer >= 0;
				oilTempUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aOilTemp - engA.oilTe) > 0.5f || Math.abs(bOilTemp - engB.oilTe) > 0.5f) {
				aOilTemp = engA.oilTe;
				bOilTemp = engB.oilTe;
				oilTempUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aOilQty - engA.oilQt) > 0.5f || Math.abs(bOilQty - engB.oilQt) > 0.5f) {
				aOilQty = engA.oilQt;
				bOilQty = engB.oilQt;
				oilQtyUpd = true;
				anyUpd = true;
			}
			if (aOilQtyLow != engA.oilQtyLow || bOilQtyLow != engB.oilQtyLow) {
				aOilQtyLow = engA.oilQtyLow;
				bOilQtyLow = engB.oilQtyLow;
				oilQtyUpd = true;
				anyUpd = true;
			}
			if (Math.abs(aVib - engA.vib) > 0.15f || Math.abs(bVib - engB.vib) > 0.15f || aVibSrce != engA.vibSrce || bVibSrce != engB.vibSrce || vibPowered != vibMonOn.on) {
				aVib = engA.vib;
				bVib = engB.vib;
				aVibY = 650 + aVib * -1.6f;
				bVibY = 650 + bVib * -1.6f;
				aVibSrce = engA.vibSrce;
				bVibSrce = engB.vibSrce;
				vibPowered = vibMonOn.on;
				vibUpd = true;
				anyUpd = true;
			}
			return anyUpd;
		}

		void drawComponent(Graphics2D g, boolean updateAll) {
			if (!oilPressUpd && !oilTempUpd && !oilQtyUpd && !vibUpd && !updateAll) return;
			g.translate(xOffset, 0);
			noArrowTrans = g.getTransform();

			if (EiuSystem.eicasPage == 7 || partialOil) {
				if (oilPressUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(87, 312, 62, 104);
					g.fillRect(42, 350, 48, 30);
					g.fillRect(143, 350, 48, 30);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (aOilPrOn) {
						// draw oil A pressure number
						if (aOilAm == 0) g.setColor(colUltraWhite);
						else {
							// Red at 25 or below, amber up to oilAmb, otherwise white; an oilAmb
							// of 0 keeps the number white whatever its value.
							g.setColor(aOilPress <= 25 ? colRed : aOilPress <= aOilAm ? colAmber : colUltraWhite);
						}
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, Math.round(aOilPress), 81f, 415 - 50, 0.05f);
						g.setStroke(stroke35);
						// draw oil A pressure indicator
						g.translate(0, aOilPy);
						g.draw(pArrowToR);
						g.setTransform(noArrowTrans);
					}
					if (bOilPrOn) {
						// draw oil B pressure number
						if (bOilAm == 0) g.setColor(colUltraWhite);
						else {
							g.setColor(bOilPress <= 25 ? colRed : bOilPress <= bOilAm ? colAmber : colUltraWhite);
						}
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, Math.round(bOilPress), 180f, 415 - 50, 0.05f);
						g.setStroke(stroke35);
						// draw oil B pressure indicator
						g.translate(0, bOilPy);
						g.draw(pArrowToL);
						g.setTransform(noArrowTrans);
					}
					// draw tapes for pressure
					g.setStroke(stroke35);
					g.setColor(colWhite);
					// The tape stops at 400 when either engine shows an amber tick, so it does not
					// run into the tick at 401; otherwise it reaches 402.
					g.draw( new Line2D.Float(118, 328, 118, ((aOilAm > 25 || bOilAm > 25) ? (400) : (402))) );
					g.setStroke(stroke30);
					g.setColor(colRed);
					g.drawLine(110, 406, 126, 406);
					g.setColor(colAmber);
					// Ticks are drawn only for an engine whose oilAmb is above 25.
					if(aOilAm > 25) g.draw(pOilAmbL);
					if(bOilAm > 25) g.draw(pOilAmbR);
				}
	
				if (oilTempUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(87, 415, 62, 104);
					g.fillRect(42, 456, 48, 30);
					g.fillRect(143, 456, 48, 30);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (aOilTempOn) {
						// draw oil A temperature number
						if (!aEngRunning) g.setColor(colUltraWhite);
						else {
							// Running limits: red above 170.5 or below -30.5, amber below -9.5;
							// the number is white for a stopped engine.
							g.setColor(aOilTemp > 170.5f || aOilTemp < -30.5f ? colRed : aOilTemp < -9.5f ? colAmber : colUltraWhite);
						}
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, Math.round(aOilTemp), 81f, 471, 0.05f);
						// The next translate sets the pointer y = 492 - 0.395 * t, clamped to 504
						// below -30 and to 425 above 170; t = 0 gives 492 and t = -30 gives about
						// 504, level with the lower red line.
						g.setStroke(stroke35);
						// draw oil A temperature indicator
						g.translate(0, aOilTemp < -30 ? 504 : aOilTemp > 170 ? 425 : -aOilTemp * 0.395F + (492));
						g.draw(pArrowToR);
						g.setTransform(noArrowTrans);
					}
					if (bOilTempOn) {
						// draw oil B temperature number
						if (!bEngRunning) g.setColor(colUltraWhite);
						else {
							g.setColor(bOilTemp > 170.5f || bOilTemp < -30.5f ? colRed : bOilTemp < -9.5f ? colAmber : colUltraWhite);
						}
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, Math.round(bOilTemp), 180f, 471, 0.05f);
						g.setStroke(stroke35);
						// draw oil B temperature indicator
						g.translate(0, bOilTemp < -30 ? 504 : bOilTemp > 170 ? 425 : -bOilTemp * 0.395F + (492));
						g.draw(pArrowToL);
						g.setTransform(noArrowTrans);
					}
					// draw tapes for temperature
					g.setStroke(stroke30);
					g.setColor(colWhite);
					g.drawLine(118,428,118,425+70);	// white on both sides
					g.setStroke(stroke30);
					g.setColor(colRed);
					g.drawLine(110,425,126,425);		// red lines, top and bottom
					// A second red line at y 504 marks the low end, matching the clamp for
					// temperatures below -30.
					g.drawLine(110,425+70+9,126,425+70+9);	
					g.setColor(colAmber);
					// Fixed amber ticks between y 496 and 501, near the lower red line.
					g.draw(pOilTmpAmberRb211);
				}
				
				if (oilQtyUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(64, 522, 31, 26);
					g.fillRect(142, 522, 31, 26);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g.setStroke(stroke500);
					
					// draw oil quantity numbers
					g.setColor(aOilQtyLow ? colMagenta : colUltraWhite);
					Core.efisFont.writeNumber(g, Math.round(aOilQty), 86f, 535, 0.05f);
					g.setColor(bOilQtyLow ? colMagenta : colUltraWhite);
					Core.efisFont.writeNumber(g, Math.round(bOilQty), 164f, 535, 0.05f);
				}
			}
			
			if (EiuSystem.eicasPage == 7 || partialVib) {
				if (vibUpd || updateAll) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.setColor(Color.BLACK);
					g.fillRect(50, 560, 137, 100);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					if (vibPowered) {
						g.setColor(colUltraWhite);
						g.setStroke(stroke600);
						
						// draw vib source words
						Core.efisFont.writeWord(g, VIBSTR[aVibSrce], 65f, 627 - 40, 0.04f);
						Core.efisFont.writeWord(g, VIBSTR[bVibSrce], 153f, 627 - 40, 0.04f);
						g.setStroke(stroke500);	
						
						// draw vib numbers
						Core.efisFont.writeDeciNum(g, Math.round(aVib), 80f, 649 - 40, 0.05f, 1, 1);
						Core.efisFont.writeDeciNum(g, Math.round(bVib), 168f, 649 - 40, 0.05f, 1, 1);

						// draw vib indicators
						g.setStroke(stroke35);
						g.translate(-50 + 23, aVibY);
						g.draw(pArrowToL);
						g.setTransform(noArrowTrans);
						g.translate(27, bVibY);
						g.draw(pArrowToR);
						g.setTransform(noArrowTrans);
					}
					g.setStroke(stroke35);
					g.setColor(colWhite);
					// Uses the variant's own scale, whose ticks sit at y 610 instead of 587.
					g.draw(pVibRb);
				}
			}
			g.setTransform(eicasTrans);
		}
	}
	private HalfRr halfRrL = new HalfRr(0, EiuSystem.eng1, EiuSystem.eng2,EngineAccessories.booVibMon12);
	private HalfRr halfRrR = new HalfRr(198,EiuSystem.eng3, EiuSystem.eng4, EngineAccessories.booVibMon34);
	

	/**
	 * Rudder tape for the flight-control strip: it keeps the base class's state and only replaces
	 * the drawing, adding the second pointer and the RUD label.
	 */
	class FltCtrlRudd extends EicasPageStat.FltCtrlRudd {
		FltCtrlRudd(float x, float y, FlightControls.Vis vis) {
			super(x, y, vis);
		}
		
		@Override
		void drawTape(Graphics2D g, EicasDisplaySecondary display, boolean updAll) {
			// The tape is repainted only when the base class has flagged a change in prepare or a
			// full update is requested.
			if (upd || updAll) {
				g.translate(x, y);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				// Clears the tape band and the label box below it before redrawing.
				g.fillRect(-14, -25, 225, 50);
				g.fillRect(80, 24, 37, 24);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(display.colUltraWhite);
				g.setStroke(display.stroke25);
				g.draw(pTape);
				// Pointers are drawn only while the rudder/elevator visibility switch is on; the
				// tape outline and the label are drawn either way.
				if (vis.on) {
					g.setStroke(display.stroke30);
					g.translate(valA,0);
					g.draw(pArrowA);
					// Moves from valA to valB relative to the tape origin; the -valB that follows
					// brings the origin back, so the closing translate returns exactly to the
					// caller's transform.
					g.translate(-valA+valB, 0);
					g.draw(pArrowB);
					g.translate(-valB,0);
				}		
				g.setColor(display.colBlue);
				g.setStroke(display.stroke600);
				Core.efisFont.writeWord(g, "RUD", 88.5f, 36, 0.043f);
				g.translate(-x, -y);
			}
		}
	}
	/**
	 * Flight-control indicators occupy the area to the right of the engine columns; the ailerons
	 * and spoilers follow splAilVis, while the rudder and elevator follow rudEleVis.
	 */
	FltCtrlRudd fcRudd = new FltCtrlRudd(423 - 4, 871 - 448, FlightControls.rudEleVis);
	
	EicasPageStat.FltCtrlBigV fcAilL = new EicasPageStat.FltCtrlBigV(424 - 1, 942 - 448, "AIL", FlightControls.splAilVis);
	EicasPageStat.FltCtrlBigV fcAilR = new EicasPageStat.FltCtrlBigV(613, 942 - 448, "AIL", FlightControls.splAilVis);
	EicasPageStat.FltCtrlBigV fcElev = new EicasPageStat.FltCtrlBigV(518, 942 - 448, "ELEV", FlightControls.rudEleVis);
	EicasPageStat.FltCtrlSmaV fcSplL = new EicasPageStat.FltCtrlSmaV(472, 942 - 448, true, FlightControls.splAilVis);
	EicasPageStat.FltCtrlSmaV fcSplR = new EicasPageStat.FltCtrlSmaV(567, 942 - 448, false, FlightControls.splAilVis);

	/**
	 * The partial flags mirror the exceedance bits and let a block show when the page value is not
	 * 7; popping records that one of them changed in this cycle.
	 */
	boolean partialN2, partialOil, partialVib, popping;
	
	/**
	 * Builds the shared shapes once; the draw methods only position them with transforms, and the
	 * per-engine amber pressure marks are rebuilt in their own classes.
	 */
	EicasPageEng() {
		// make shapes for all models 
		pN2BarOutlineCf6.reset();
		// An open outline from y 135 down to the bar base at 228 and back up; the fill rectangle
		// at x 63, 11 wide, fits inside its 62 to 74 sides.
		pN2BarOutlineCf6.moveTo(62, 135);
		pN2BarOutlineCf6.lineTo(62, 498 - 270);
		pN2BarOutlineCf6.lineTo(74, 498 - 270);
		pN2BarOutlineCf6.lineTo(74, 135);
		pOilTmpAmberCf6.reset();
		pOilTmpAmberCf6.moveTo(115, 428);
		pOilTmpAmberCf6.lineTo(115, 432);
		pOilTmpAmberCf6.lineTo(109, 432);
		pOilTmpAmberCf6.moveTo(121, 428);
		pOilTmpAmberCf6.lineTo(121, 432);
		pOilTmpAmberCf6.lineTo(127, 432);
		pOilTmpAmberPw4056.reset();
		pOilTmpAmberPw4056.moveTo(115, 428);
		pOilTmpAmberPw4056.lineTo(115, 431);
		pOilTmpAmberPw4056.lineTo(109, 431);
		pOilTmpAmberPw4056.moveTo(121, 428);
		pOilTmpAmberPw4056.lineTo(121, 431);
		pOilTmpAmberPw4056.lineTo(127, 431);
		// Second pair of amber strokes for the low end of the temperature scale, used only by
		// HalfPw.
		pOilTmpAmberPw4056.moveTo(115, 504);
		pOilTmpAmberPw4056.lineTo(115, 482);
		pOilTmpAmberPw4056.lineTo(109, 482);
		pOilTmpAmberPw4056.moveTo(121, 504);
		pOilTmpAmberPw4056.lineTo(121, 482);
		pOilTmpAmberPw4056.lineTo(127, 482);
		pOilTmpAmberRb211.reset();
		pOilTmpAmberRb211.moveTo(115, 501);
		pOilTmpAmberRb211.lineTo(115, 496);
		pOilTmpAmberRb211.lineTo(109, 496);
		pOilTmpAmberRb211.moveTo(121, 501);
		pOilTmpAmberRb211.lineTo(121, 496);
		pOilTmpAmberRb211.lineTo(127, 496);
		pVib.reset();
		pVib.moveTo(94, 627 - 56);
		pVib.lineTo(94, 649);
		pVib.moveTo(142, 627 - 56);
		pVib.lineTo(142, 649);
		pVib.moveTo(99, 627 - 40);
		pVib.lineTo(96, 627 - 40);
		pVib.moveTo(137, 627 - 40);
		pVib.lineTo(140, 627 - 40);
		pArrowToR.reset();
		// Right-pointing triangle: tip at (110, 0), base at x 95 from y -5 to 5.
		pArrowToR.moveTo(110, 0);	
		pArrowToR.lineTo(95, -5);		
		pArrowToR.lineTo(95, 5);		
		pArrowToR.closePath();
		pArrowToL.reset();
		// Mirror image: tip at (126, 0), base at x 141, so the two tips face the tape at x 118
		// from either side.
		pArrowToL.moveTo(126, 0);	
		pArrowToL.lineTo(141, -5);		
		pArrowToL.lineTo(141, 5);		
		pArrowToL.closePath();
		pVibRb.reset();
		pVibRb.moveTo(94, 627 - 56);
		pVibRb.lineTo(94, 649);
		pVibRb.moveTo(142, 627 - 56);
		pVibRb.lineTo(142, 649);
		pVibRb.moveTo(99, 610);
		pVibRb.lineTo(96, 610);
		pVibRb.moveTo(137, 610);
		pVibRb.lineTo(140, 610);
	}
	
	/**
	 * Refreshes all cached display data for one cycle and records what must be repainted; drawIt
	 * relies on the flags set here.
	 */
	@Override
	void prepareHighSpeedData() {
		anyUpdate = false;
		popping = false;
		// Each exceedance bit (1 for N2, 2 for oil, 4 for vibration) sets its partial flag, and an
		// edge in either direction sets popping so the next draw blanks and repaints the whole
		// page.
		if ((EiuSystem.exceedBit & 1) != 0) {
			if (!partialN2) {
				partialN2 = true;
				popping = true;
			}
		}
		else {
			if (partialN2) {
				partialN2 = false;
				popping = true;
			}
		}
		if ((EiuSystem.exceedBit & 2) != 0) {
			if (!partialOil) {
				partialOil = true;
				popping = true;
			}
		}
		else {
			if (partialOil) {
				partialOil = false;
				popping = true;
			}
		}
		if ((EiuSystem.exceedBit & 4) != 0) {
			if (!partialVib) {
				partialVib = true;
				popping = true;
			}
		}
		else {
			if (partialVib) {
				partialVib = false;
				popping = true;
			}
		}
		if (Option.engineModel == 0) {
			// The non-short-circuit | makes every component run setDataFromEiu, so all of them
			// clear their old flags and cache new values; with || a later component would keep
			// last cycle's flags after an earlier one returned true.
			if(geEng1.setDataFromEiu()|geEng2.setDataFromEiu()|geEng3.setDataFromEiu()|geEng4.setDataFromEiu()|halfGeL.setDataFromEiu()|halfGeR.setDataFromEiu()) anyUpdate=true;
		}
		else if (Option.engineModel == 1) {
			if(pwEng1.setDataFromEiu()|pwEng2.setDataFromEiu()|pwEng3.setDataFromEiu()|pwEng4.setDataFromEiu()|halfPwL.setDataFromEiu()|halfPwR.setDataFromEiu()) anyUpdate=true;
		}
		else {
			if(rrEng1.setDataFromEiu()|rrEng2.setDataFromEiu()|rrEng3.setDataFromEiu()|rrEng4.setDataFromEiu()|halfRrL.setDataFromEiu()|halfRrR.setDataFromEiu()) anyUpdate=true;
		}
		// Cleared on every call, so flight-control flags never carry over to a cycle with no new
		// data.
		anyfltCtrlUpd = false;
		visUpd = false;
		if (Option.engPageWithFltCont) {
			// The upd flags are cleared before the frameSkip test, so on skipped calls drawTape
			// does nothing unless a full redraw is forced.
			fcRudd.upd = false;
			fcAilL.upd = false;
			fcAilR.upd = false;
			fcElev.upd = false;
			fcSplL.upd = false;
			fcSplR.upd = false;
			if (frameSkip) frameSkip = false;
			else {
				// Gains depend on the deflection's sign: outboard left aileron -5 gives -3.8 * -5
				// = 19, while +5 gives -2.88 * 5 = -14.4; | again makes every indicator prepare.
				frameSkip = true;
				// note: upper and lower rudder
				if (fcRudd.prepare(3.09f * (FlightControls.aeroRudUpr + FlightControls.yawDampUpr), 3.09f * (FlightControls.aeroRudLwr + FlightControls.yawDampLwr)) |
						fcAilL.prepare(FlightControls.aeroOutbdAilL < 0 ? -3.8f * FlightControls.aeroOutbdAilL : -2.88f * FlightControls.aeroOutbdAilL, FlightControls.aeroInbdAilL < 0 ? -2.85f * FlightControls.aeroInbdAilL : -3.6f * FlightControls.aeroInbdAilL) |
						fcAilR.prepare(FlightControls.aeroInbdAilR < 0 ? -2.85f * FlightControls.aeroInbdAilR : -3.6f * FlightControls.aeroInbdAilR,FlightControls.aeroOutbdAilR < 0 ? -3.8f * FlightControls.aeroOutbdAilR : -2.88f * FlightControls.aeroOutbdAilR) |
						fcElev.prepare(FlightControls.aeroOutbdEleL < 0 ? -3.8f * FlightControls.aeroOutbdEleL : -3.13f * FlightControls.aeroOutbdEleL, FlightControls.aeroOutbdEleR < 0 ? -3.8f * FlightControls.aeroOutbdEleR : -3.13f * FlightControls.aeroOutbdEleR) |	// outer elevators
						fcSplL.prepare(-Math.abs(FlightControls.aeroSpl_4 * 1.6f)) |
						fcSplR.prepare(-Math.abs(FlightControls.aeroSpl_12 * 1.6f))
				) {
					anyfltCtrlUpd = true;
				}
				// A change of either visibility switch only sets visUpd; drawIt turns that into a
				// full redraw of the flight-control strip alone.
				if (splAilOn != FlightControls.splAilVis.on) {
					splAilOn = FlightControls.splAilVis.on;
					visUpd = true;
				}
				if (rudEleOn != FlightControls.rudEleVis.on) {
					rudEleOn = FlightControls.rudEleVis.on;
					visUpd = true;
				}
			}
		}
	}

	/**
	 * Repaints the engine area when anything changed or a full redraw is due, then the
	 * flight-control strip; the base transform captured here is what every component restores to.
	 */
	@Override
	void drawIt(Graphics2D g, EicasDisplaySecondary display, EiuSystem.UpdateFlags updFlags, boolean updAll) {
		// An exceedance edge changes which blocks are visible, so only a blank-and-redraw clears
		// blocks that were just hidden.
		if (popping) updAll = true;
		if (updAll || anyUpdate) {
			// Captured before any component runs, so every setTransform(eicasTrans) in the inner
			// classes returns to the transform drawIt received.
			eicasTrans = g.getTransform();
			// Must come before any component uses the stroke fields, because it takes them from
			// the given display.
			setStrokeReferences(display);
			if (updAll) {
				// On a full redraw the page is blanked first, then the static blue labels are
				// written and every component paints all of its regions.
				blankIt(g);
				g.setStroke(stroke600);
				g.setColor(colBlue);

				// write N2 / N3 / FF labels
				if (Option.engineModel != 2) {
					// The first two variants label N2 and FF; the third variant writes N2, N3 and
					// FF higher up to match its shifted rows.
					if (EiuSystem.eicasPage == 7 || partialN2) {
						Core.efisFont.writeWord(g, "N", 212, 116, 0.04f);
						Core.efisFont.writeNumber(g, 2, 223, 121, 0.04f);
						Core.efisFont.writeWord(g, "FF", 212, 849 - 621, 0.04f);
					}
				}
				else {
					if (EiuSystem.eicasPage == 7 || partialN2) {
						Core.efisFont.writeWord(g, "N", 212, 45, 0.04f);
						Core.efisFont.writeNumber(g, 2, 223, 50, 0.04f);
						Core.efisFont.writeWord(g, "N", 212, 176, 0.04f);
						Core.efisFont.writeNumber(g, 3, 223, 181, 0.04f);
						Core.efisFont.writeWord(g, "FF", 212, 288, 0.04f);	
					}
				}
				
				// Oil and vibration labels follow the same page-7-or-partial rule as the blocks
				// they name.
				if (EiuSystem.eicasPage == 7 || partialOil) {
					Core.efisFont.writeWord(g, "OIL P", 198, 312 + 33, 0.04f);
					Core.efisFont.writeWord(g, "OIL T", 198, 415 + 29, 0.04f);
					Core.efisFont.writeWord(g, "OIL Q", 198, 522 + 13, 0.04f);
				}
				if (EiuSystem.eicasPage == 7 || partialVib) Core.efisFont.writeWord(g, "VIB", 207, 627 - 23, 0.04f);
			}
			// Only the components of the selected model are drawn, the same set
			// prepareHighSpeedData just polled.
			if (Option.engineModel == 0) {
				geEng1.drawComponent(g, updAll);
				geEng2.drawComponent(g, updAll);
				geEng3.drawComponent(g, updAll);
				geEng4.drawComponent(g, updAll);
				halfGeL.drawComponent(g, updAll);
				halfGeR.drawComponent(g, updAll);
			}
			else if (Option.engineModel == 1){
				pwEng1.drawComponent(g, updAll);
				pwEng2.drawComponent(g, updAll);
				pwEng3.drawComponent(g, updAll);
				pwEng4.drawComponent(g, updAll);
				halfPwL.drawComponent(g, updAll);
				halfPwR.drawComponent(g, updAll);
			}
			else {
				rrEng1.drawComponent(g, updAll);
				rrEng2.drawComponent(g, updAll);
				rrEng3.drawComponent(g, updAll);
				rrEng4.drawComponent(g, updAll);
				halfRrL.drawComponent(g, updAll);
				halfRrR.drawComponent(g, updAll);
			}
		}
		// Set only after the engine blocks are drawn, so a visibility change repaints the
		// flight-control strip fully without redrawing the engines.
		if (visUpd) updAll = true;
		// The strip is drawn only on page value 7 with the option enabled; exceedance partial
		// display never shows it.
		if ((anyfltCtrlUpd || updAll) && Option.engPageWithFltCont && EiuSystem.eicasPage == 7) {
			fcRudd.drawTape(g, display, updAll);
			fcAilL.drawTape(g, display, updAll);
			fcAilR.drawTape(g, display, updAll);
			fcElev.drawTape(g, display, updAll);
			fcSplL.drawTape(g, display, updAll);
			fcSplR.drawTape(g, display, updAll);
		}
	}
}
