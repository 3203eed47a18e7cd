/*
 * Models and draws a panel with three rows of push buttons and two dual concentric rotary knobs,
 * and keeps them in sync with two shared text values in Glob.qs. One value is a switch string with
 * one character per button, and the other is four semicolon-separated integers for the knobs. Each
 * frame runDelta reads those values, turns changes into button push states or knob positions, and
 * sets the redraw flag that drawIt checks. Mouse input goes through mouseWatcher first, then
 * mouseClicker, mouseWheeler or mouseHolder. Button clicks only write a new switch string, so the
 * button changes on the next runDelta; knob input changes knob fields, then writes all four
 * values. init must run before anything else, since it places every control and builds all paths.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class AisleWxRadar {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Converts degrees to radians for the two knob rotation constants below.
	 */
	private static final double DEG2RAD = Math.PI / 180;

	/**
	 * Rotation per inner-knob position step; innerPos 3 turns the inner knob by 90 degrees and -6
	 * by -180.
	 */
	private static final float RAD_030 = (float) (30 * DEG2RAD);
	/**
	 * Fixed offset added to outerAngle when drawing, so outerAngle 0 draws the outer pointer
	 * rotated by 135 degrees.
	 */
	private static final float RAD_135 = (float) (135 * DEG2RAD);

	/**
	 * x and y are the panel origin at full scale, and picX and picY are half of them for drawing
	 * under a 2x scale. mouModePb holds the id of the push button under the cursor (0 for none),
	 * mouHoldPb holds the id of a held ground-clutter button, mouIdCount hands out button ids, and
	 * pushTimer runs the push-in animation.
	 */
	private static int x, y, picX, picY, mouModePb, mouHoldPb, mouIdCount, pushTimer;

	/**
	 * Every path here is filled once by init around its own origin and then drawn after
	 * translating and rotating the graphics context.
	 */
	private static GeneralPath pInnerKnobNotches = new GeneralPath();
	private static GeneralPath pOuterKnobNotches = new GeneralPath();
	private static GeneralPath pTriangle = new GeneralPath();
	private static GeneralPath pDivider = new GeneralPath();
	private static GeneralPath pWxRdr = new GeneralPath();
	private static GeneralPath pScale = new GeneralPath();

	// push button labels
	private static GeneralPath pLabTfr = new GeneralPath();
	private static GeneralPath pLabWx = new GeneralPath();
	private static GeneralPath pLabWxT = new GeneralPath();
	private static GeneralPath pLabMap = new GeneralPath();
	private static GeneralPath pLabAuto = new GeneralPath();
	private static GeneralPath pLabGc = new GeneralPath();
	private static GeneralPath pLabLr = new GeneralPath();
	private static GeneralPath pLabTest = new GeneralPath();

	/**
	 * Last switch string read from or written to Glob.qs; characters 0 to 12 each belong to one
	 * button, in the order used by runDelta and mouseClicker.
	 */
	private static String strPush = "fwtmgarefwtm#";
	/**
	 * Last knob string read from Glob.qs, in the form outerCp;innerCp;outerFo;innerFo.
	 */
	private static String strTurn = "2889;0;3510;-2";
	/**
	 * Set by runDelta whenever something changed this frame; drawIt skips drawing when it and the
	 * other update flags are false.
	 */
	private static boolean upd;

	private static PushButton cpTfr, cpWx, cpWxT, cpMap, cpGc, puAuto, puLR, puTest, foTfr, foWx, foWxT, foMap, foGc;

	static DualRotary rotaryCp, rotaryFo;

	/**
	 * A push state of 0 is out, 1 is latched in, 2 is pressed on its way out, and 3 is pressed on
	 * its way in; states 2 and 3 turn into 0 and 1 when the push timer expires.
	 */
	private static class PushButton {
		int pbX, pbY, ctrX, ctrY, push, mouId;
		Rectangle mou;
		Image imgSw;
		Cursor imgMou;
		boolean interlocked;
		/**
		 * Shared by all buttons and captured in drawIt after the panel translation, so each label
		 * can undo its own translate and scale.
		 */
		static AffineTransform atNoButt = new AffineTransform();
		GeneralPath pLabel;
		SwitchEvent action;

		PushButton(int nx, int ny, Image img, Cursor mouseImage, boolean interlock,
				GeneralPath label, SwitchEvent a) {
			// pbX and pbY are half-scale picture coordinates used under the 2x scale. ctrX and
			// ctrY are the label centre at full scale, relative to the panel origin. For nx 51,
			// ctrX is (51 + 13) * 2 = 128.
			pbX = picX + nx;
			pbY = picY + ny;
			ctrX = (nx + 13) * 2;
			ctrY = (ny + 8) * 2;
			// The hit rectangle is at full screen scale, so 56 by 40 covers a 28 by 20 half-scale
			// button.
			mou = new Rectangle(pbX * 2, pbY * 2, 56, 40);
			imgSw = img;
			imgMou = mouseImage;
			interlocked = interlock;
			pLabel = label;
			// The construction order in init numbers the buttons from cpTfr as 1 to foGc as 13;
			// mouseClicker and resetAllHoldFlags test these ids.
			mouId = ++mouIdCount;
			action = a;
		}

		static void setStaticAffineTransform(Graphics2D g2d) {
			atNoButt = g2d.getTransform();
		}

		void drawBody(Graphics2D g2d) {
			// An out button has no body image; the panel bitmap already shows it.
			if (push <= 0)
				return;
			Pic.draw(g2d, imgSw, pbX, pbY);
			// While a button is moving (state 2 or 3), a rectangle in the current colour is filled
			// over the face.
			if (push > 1)
				g2d.fillRect(pbX + 3, pbY + 3, 20, 13);
		}

		/**
		 * Labels shrink to 0.9 when latched and to 0.85 while moving, so the button looks pushed
		 * in.
		 */
		void drawLettering(Graphics2D g2d) {
			g2d.translate(ctrX, ctrY);
			if (push == 1)
				g2d.scale(0.9, 0.9);
			else if (push > 1)
				g2d.scale(0.85, 0.85);
			g2d.draw(pLabel);
			g2d.setTransform(atNoButt);
		}

		/**
		 * Called only when pushTimer runs out. It completes a pending transition and reports the
		 * final state to the button's SwitchEvent, if it has one.
		 */
		void advancePushing() {
			if (push == 2) {
				push = 0;
				if (action != null)
					action.switching(push);
			} else if (push == 3) {
				push = 1;
				if (action != null)
					action.switching(push);
			}
		}

		/**
		 * Returns true whenever the cursor is over the button, so mouseWatcher stops searching. An
		 * interlocked button that is not out shows the default cursor and clears mouModePb, so
		 * clicking it does nothing.
		 */
		boolean checkAndSetMouseFlag() {
			if (PsxMouseMotion.getMouseFlag(mou)) {
				if (interlocked && push != 0) {
					// do not switch on an interlocked button already switched on
					Core.setMouseCursor(Pic.mouDefault);
					mouModePb = 0;
				} else {
					Core.setMouseCursor(imgMou);
					mouModePb = mouId;
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * A concentric knob pair. outerAngle is a continuous angle in radians, clamped to 0..4.713 by
	 * the input code. innerPos is a step position, clamped to -6..3.
	 */
	static class DualRotary {
		float ctrX, ctrY, outerAngle;
		int mouMode, mouHold, innerPos;
		/**
		 * Last values passed to setInner and setOuter. The -999 start value makes sure the first
		 * value received always fires its event.
		 */
		int innerPosEx = -999, outerAngleEx = -999;
		Rectangle mouOuDn, mouOuUp, mouInDn, mouInUp;
		static AffineTransform atNoDualRot = new AffineTransform();
		SwitchEvent seInner, seOuter;

		DualRotary(float nx, SwitchEvent seI, SwitchEvent seO) {
			ctrX = nx;
			// ctrX and ctrY are relative to the panel origin; the hit rectangles below add x and y
			// to get screen coordinates.
			ctrY = 123.5f;
			seInner = seI;
			seOuter = seO;
			int refX = x + (int)ctrX;
			int refY = y + (int)ctrY;
			// Four 60 by 55 quadrants around the knob centre: upper left, upper right, lower left
			// and lower right, mapped to click modes 2, 4, 1 and 3 in checkAndSetMouseFlag.
			mouOuDn = new Rectangle(refX - 60, refY - 55, 60, 55);
			mouOuUp = new Rectangle(refX, refY - 55, 60, 55);
			mouInDn = new Rectangle(refX - 60, refY, 60, 55);
			mouInUp = new Rectangle(refX, refY, 60, 55);
		}

		static void setStaticAffineTransform(Graphics2D g2d) {
			atNoDualRot = g2d.getTransform();
		}

		/**
		 * Draws translucent notch rings for both knobs, then the dark pointer base on the outer
		 * knob. Each part resets to atNoDualRot, so rotating one knob does not affect the other.
		 */
		void drawBody(Graphics2D g2d) {
			// body
			g2d.setColor(new Color(0, 0, 0, 30));
			g2d.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2d.translate(ctrX, ctrY);
			g2d.rotate(innerPos * RAD_030 /* innerRotAngle */);
			g2d.draw(pInnerKnobNotches);
			g2d.setTransform(atNoDualRot);
			g2d.translate(ctrX, ctrY);
			g2d.rotate(outerAngle + RAD_135 /* outerRotAngle */);
			g2d.draw(pOuterKnobNotches);
			g2d.setColor(new Color(61, 53, 45));
			// Pointer base at the top of the outer ring, drawn in the outer rotation so it turns
			// with outerAngle.
			g2d.fillRect(-5, -37, 10, 13);
			g2d.setTransform(atNoDualRot);
		}

		/**
		 * Draws the inner knob word and triangle marker in the inner rotation, and the outer
		 * pointer stripe in the outer rotation, in the current lettering colour.
		 */
		void drawLettering(Graphics2D g2d) {
			// inner
			g2d.translate(ctrX, ctrY);
			g2d.rotate(innerPos * RAD_030 /* innerRotAngle */);
			Core.panelFontNarrow.writeWord(g2d, "GAIN", -12, -5, 0.027f);
			g2d.fill(pTriangle);
			g2d.setTransform(atNoDualRot);
			// outer
			g2d.translate(ctrX, ctrY);
			g2d.rotate(outerAngle + RAD_135 /* outerRotAngle */);
			g2d.fillRect(-2, -37, 4, 13);
			g2d.setTransform(atNoDualRot);
		}

		void setOuter(int angle) {
			// The value arrives as thousandths, for example 1500 gives an outerAngle of 1.5
			// radians. A repeated value returns early, so the event fires only on change.
			if (outerAngleEx == angle) return;
			outerAngleEx = angle;
			outerAngle = (float) angle / 1000f;
			seOuter.switching(angle);
		}

		void setInner(int pos) {
			// Plays the switch sound only on an actual change of step.
			if (innerPosEx == pos) return;
			innerPosEx = pos;
			innerPos = pos;
			seInner.switching(pos);
			Sound.swiPlay();
		}

		void resetHoldFlag() {
			mouHold = 0;
		}

		void resetClickFlag() {
			mouMode = 0;
		}

		/**
		 * Does not clear mouMode itself; mouseWatcher calls resetAllClickFlags first. The
		 * left-hand quadrants give modes 1 and 2 and work on the outer knob, and the right-hand
		 * quadrants give modes 3 and 4 and step the inner knob.
		 */
		boolean checkAndSetMouseFlag() {
			if (PsxMouseMotion.getMouseFlag(mouOuDn)) {
				mouMode = 2;
				Core.setMouseCursor(Pic.mouWxTiUp);
			} else if (PsxMouseMotion.getMouseFlag(mouOuUp)) {
				mouMode = 4;
				Core.setMouseCursor(Pic.mouWxGaUp);
			} else if (PsxMouseMotion.getMouseFlag(mouInDn)) {
				mouMode = 1;
				Core.setMouseCursor(Pic.mouWxTiDn);
			} else if (PsxMouseMotion.getMouseFlag(mouInUp)) {
				mouMode = 3;
				Core.setMouseCursor(Pic.mouWxGaDn);
			}
			return mouMode > 0;
		}

		/**
		 * Modes 1 and 2 start a hold, which holdDual then uses to turn the outer knob
		 * continuously. Modes 3 and 4 step innerPos down or up by one within -6..3. The caller
		 * then writes all knob values to Glob.qs.
		 */
		boolean clicker() {
			if (mouMode == 1 || mouMode == 2) {
				mouHold = mouMode;
				return true;
			} else if (mouMode == 3) {
				innerPos--;
				if (innerPos < -6) innerPos = -6;
				return true;
			} else if (mouMode == 4) {
				innerPos++;
				if (innerPos > 3) innerPos = 3;
				return true;
			}
			return false;
		}
	}

	/**
	 * Must run before drawIt or any mouse method, because those use the buttons and rotaries
	 * created here.
	 */
	static void init(int ix, int iy) {
		x = ix;
		y = iy;
		// Half-scale origin for drawing under the 2x scale in drawIt.
		picX = ix / 2;
		picY = iy / 2;

		// Top row: four interlocked mode buttons and a non-interlocked button at x 203. The middle
		// row at y 53 has three independent buttons. The bottom row at y 94 repeats the top row.
		cpTfr	= new PushButton( 51, 12, Pic.wxrRdrPushedD, Pic.mouMain, true,  pLabTfr, WxRadarBasics.seModeTfrCp);
		cpWx	= new PushButton( 89, 12, Pic.wxrRdrPushedD, Pic.mouMain, true,  pLabWx,  WxRadarBasics.seModeWxrCp);
		cpWxT	= new PushButton(127, 12, Pic.wxrRdrPushedD, Pic.mouMain, true,  pLabWxT, WxRadarBasics.seModeTurbCp);
		cpMap	= new PushButton(165, 12, Pic.wxrRdrPushedD, Pic.mouMain, true,  pLabMap, WxRadarBasics.seModeMapCp);
		cpGc	= new PushButton(203, 12, Pic.wxrRdrPushedD, Pic.mouHold, false, pLabGc,  null); // no interlock

		puAuto	= new PushButton( 89, 53, Pic.wxrRdrPushed, Pic.mouMain, false, pLabAuto, WxRadarBasics.seAuto);
		puLR	= new PushButton(127, 53, Pic.wxrRdrPushed, Pic.mouMain, false, pLabLr,   WxRadarBasics.seLeftRight);
		puTest	= new PushButton(165, 53, Pic.wxrRdrPushed, Pic.mouMain, false, pLabTest, WxRadarBasics.seTest);

		foTfr	= new PushButton( 51, 94, Pic.wxrRdrPushed, Pic.mouMain, true,  pLabTfr, WxRadarBasics.seModeTfrFo);
		foWx	= new PushButton( 89, 94, Pic.wxrRdrPushed, Pic.mouMain, true,  pLabWx,  WxRadarBasics.seModeWxrFo);
		foWxT	= new PushButton(127, 94, Pic.wxrRdrPushed, Pic.mouMain, true,  pLabWxT, WxRadarBasics.seModeTurbFo);
		foMap	= new PushButton(165, 94, Pic.wxrRdrPushed, Pic.mouMain, true,  pLabMap, WxRadarBasics.seModeMapFo);
		foGc	= new PushButton(203, 94, Pic.wxrRdrPushed, Pic.mouHold, false, pLabGc,  null); // no interlock
		
		// Knob centres are 105.5 and 455 panel units from the left; the inner event is passed
		// first and the outer event second.
		rotaryCp = new DualRotary(105.5f, WxRadarBasics.seGainCp, WxRadarBasics.seTiltCp);
		rotaryFo = new DualRotary(455f,   WxRadarBasics.seGainFo, WxRadarBasics.seTiltFo);
		
		AffineTransform at = new AffineTransform();

		// knob notches
		// inner
		pInnerKnobNotches.reset();
		// Four notches on the axes at radius 23, rotated 45 degrees, then four more on the axes,
		// for eight notches spaced 45 degrees apart.
		pInnerKnobNotches.moveTo(-23,  2);
		pInnerKnobNotches.lineTo(-23, -2);
		pInnerKnobNotches.moveTo( 23,  2);
		pInnerKnobNotches.lineTo( 23, -2);
		pInnerKnobNotches.moveTo(-2, -23);
		pInnerKnobNotches.lineTo( 2, -23);
		pInnerKnobNotches.moveTo(-2,  23);
		pInnerKnobNotches.lineTo( 2,  23);
		// GeneralPath.transform moves every segment added so far, so each later transform also
		// moves all earlier glyphs. This is how init places letters next to each other.
		at.setToRotation(Math.PI / 4);
		pInnerKnobNotches.transform(at);
		pInnerKnobNotches.moveTo(-23,  2);
		pInnerKnobNotches.lineTo(-23, -2);
		pInnerKnobNotches.moveTo( 23,  2);
		pInnerKnobNotches.lineTo( 23, -2);
		pInnerKnobNotches.moveTo(-2, -23);
		pInnerKnobNotches.lineTo( 2, -23);
		pInnerKnobNotches.moveTo(-2,  23);
		pInnerKnobNotches.lineTo( 2,  23);
		// outer
		pOuterKnobNotches.reset();
		pOuterKnobNotches.moveTo(-36,  3);
		pOuterKnobNotches.lineTo(-36, -3);
		pOuterKnobNotches.moveTo( 36,  3);
		pOuterKnobNotches.lineTo( 36, -3);
		pOuterKnobNotches.moveTo(-3, -36);
		pOuterKnobNotches.lineTo( 3, -36);
		pOuterKnobNotches.moveTo(-3,  36);
		pOuterKnobNotches.lineTo( 3,  36);
		at.setToRotation(Math.PI / 4);
		pOuterKnobNotches.transform(at);
		pOuterKnobNotches.moveTo(-36,  3);
		pOuterKnobNotches.lineTo(-36, -3);
		pOuterKnobNotches.moveTo( 36,  3);
		pOuterKnobNotches.lineTo( 36, -3);
		pOuterKnobNotches.moveTo(-3, -36);
		pOuterKnobNotches.lineTo( 3, -36);
		pOuterKnobNotches.moveTo(-3,  36);
		pOuterKnobNotches.lineTo( 3,  36);
		// The whole outer ring of eight notches turns a further 22.5 degrees, so its notches fall
		// between the inner knob's notches.
		at.setToRotation(Math.PI / 8);
		pOuterKnobNotches.transform(at);

		// triangle
		pTriangle.reset();
		// Marker below the inner knob centre; drawLettering fills it in the inner knob rotation.
		pTriangle.moveTo( 0,  -7);
		pTriangle.lineTo(-6, -14);
		pTriangle.lineTo( 6, -14);

		// divide channels
		pDivider.reset();
		// Separator lines drawn in panel coordinates without any transform.
		pDivider.moveTo( 48, 179);
		pDivider.lineTo( 95, 179);
		pDivider.moveTo(107, 179);
		pDivider.lineTo(389, 179);
		pDivider.lineTo(389,  72);
		pDivider.moveTo(505,  72);
		pDivider.lineTo(457,  72);
		pDivider.moveTo(443,  72);
		pDivider.lineTo(170,  72);
		pDivider.lineTo(170, 178);

		// wxr radar
		pWxRdr.reset();
		// R
		pWxRdr.moveTo(  0, 340);
		// Glyphs are drawn on a grid 340 units high, then moved by the transforms that follow; the
		// final scale below shrinks the whole word.
		pWxRdr.lineTo(  0,   0);
		pWxRdr.lineTo( 80,   0);
		pWxRdr.quadTo( 160,  10, 165,  88);
		pWxRdr.quadTo( 160, 166,  80, 176);
		pWxRdr.lineTo( 10, 176);
		pWxRdr.moveTo( 88, 193);
		pWxRdr.lineTo(180, 340);
		at.setToTranslation(  30, 480);
		pWxRdr.transform(at);
		// D
		pWxRdr.moveTo(  0, 340);
		pWxRdr.lineTo(  0,   0);
		pWxRdr.lineTo( 90,   0);
		pWxRdr.quadTo( 250,  0, 260, 160);
		pWxRdr.lineTo( 260, 180);
		pWxRdr.quadTo( 250, 340,  90, 340);
		pWxRdr.closePath();
		at.setToTranslation( -30, 480);
		pWxRdr.transform(at);
		// R
		pWxRdr.moveTo(  0, 340);
		pWxRdr.lineTo(  0,   0);
		pWxRdr.lineTo( 80,   0);
		pWxRdr.quadTo( 160,  10, 165,  88);
		pWxRdr.quadTo( 160, 166,  80, 176);
		pWxRdr.lineTo( 10, 176);
		pWxRdr.moveTo( 88, 193);
		pWxRdr.lineTo(180, 340);
		at.setToTranslation(  20, 690);
		pWxRdr.transform(at);
		// X
		pWxRdr.moveTo(  0,   0);
		pWxRdr.lineTo(200, 340);
		pWxRdr.moveTo(200,   0);
		pWxRdr.lineTo(  0, 340);
		at.setToTranslation(  73, 480);
		pWxRdr.transform(at);
		// W
		pWxRdr.moveTo(  0,   0);
		pWxRdr.lineTo( 85, 340);
		pWxRdr.lineTo(170,   0);
		pWxRdr.lineTo(255, 340);
		pWxRdr.lineTo(340,   0);
		at.setToTranslation(1050, 3380);
		pWxRdr.transform(at);
		// Scales the finished word to panel units; the x scale of 0.018 and y scale of 0.027 make
		// the letters narrow.
		at.setToScale(0.018, 0.027);
		pWxRdr.transform(at);

		// gain scale
		// N
		pScale.reset();
		// The scale labels are built from glyphs that move with every later translation. After the
		// final scale, the rotations below also turn the labels together with the tick marks.
		pScale.moveTo(  0, 340);
		pScale.lineTo(  0,   0);
		pScale.lineTo(285, 340);
		pScale.lineTo(285,   0);
		at.setToTranslation(410, 0);
		pScale.transform(at);
		// D
		pScale.moveTo(  0, 340);
		pScale.lineTo(  0,   0);
		pScale.lineTo( 90,   0);
		pScale.quadTo( 250,  0, 260, 160);
		pScale.lineTo( 260, 180);
		pScale.quadTo( 250, 340,  90, 340);
		pScale.closePath();
		at.setToTranslation(-370, 2080);
		pScale.transform(at);
		// P
		pScale.moveTo(  0, 340);
		pScale.lineTo(  0,   0);
		pScale.lineTo( 75,   0);
		pScale.quadTo( 170,  0, 175,  95);
		pScale.quadTo( 170, 190,  75, 190);
		pScale.lineTo( 10, 190);
		at.setToTranslation(380, 0);
		pScale.transform(at);
		// U
		pScale.moveTo(  0,   0);
		pScale.lineTo(  0, 210);
		pScale.quadTo(  0, 335, 110, 340);
		pScale.quadTo(220, 335, 220, 210);
		pScale.lineTo(220,   0);
		at.setToTranslation(-40, 550);
		pScale.transform(at);
		// 5
		pScale.moveTo( 170,   0);
		pScale.lineTo(  30,   0);
		pScale.lineTo(  10, 140);
		pScale.quadTo( 185, 105, 200, 225);
		pScale.quadTo( 200, 335, 100, 340);
		pScale.quadTo(  25, 340,   0, 305);
		at.setToTranslation(300, 0);
		pScale.transform(at);
		// 1
		pScale.moveTo( 100,   0);
		pScale.lineTo( 140,   0);
		pScale.lineTo( 140, 340);
		at.setToTranslation(2110, 300);
		pScale.transform(at);
		// 5
		pScale.moveTo( 170,   0);
		pScale.lineTo(  30,   0);
		pScale.lineTo(  10, 140);
		pScale.quadTo( 185, 105, 200, 225);
		pScale.quadTo( 200, 335, 100, 340);
		pScale.quadTo(  25, 340,   0, 305);
		at.setToTranslation(-30, -3660);
		pScale.transform(at);
		// 5
		pScale.moveTo( 170,   0);
		pScale.lineTo(  30,   0);
		pScale.lineTo(  10, 140);
		pScale.quadTo( 185, 105, 200, 225);
		pScale.quadTo( 200, 335, 100, 340);
		pScale.quadTo(  25, 340,   0, 305);
		at.setToTranslation(2730, 1840);
		pScale.transform(at);
		// 0
		pScale.moveTo(   0, 145);
		pScale.quadTo(  10,   0, 100,   0);
		pScale.quadTo( 190,   0, 200, 145);
		pScale.lineTo( 200, 195);
		pScale.quadTo( 190, 340, 100, 340);
		pScale.quadTo(  10, 340,   0, 195);
		pScale.closePath();
		at.setToTranslation(-5100, -1660);
		pScale.transform(at);
		// 5
		pScale.moveTo( 170,   0);
		pScale.lineTo(  30,   0);
		pScale.lineTo(  10, 140);
		pScale.quadTo( 185, 105, 200, 225);
		pScale.quadTo( 200, 335, 100, 340);
		pScale.quadTo(  25, 340,   0, 305);
		at.setToTranslation(300, 0);
		pScale.transform(at);
		// 1
		pScale.moveTo( 100,   0);
		pScale.lineTo( 140,   0);
		pScale.lineTo( 140, 340);
		at.setToTranslation(1730, 1490);
		pScale.transform(at);
		at.setToScale(0.018, 0.027);
		pScale.transform(at);

		// scale graduation
		at.setToRotation(-2.2165681500327987);
		pScale.transform(at);
		pScale.moveTo(-49,  0);
		pScale.lineTo(-39,  0);
		at.setToRotation(0.15271630954950383);
		pScale.transform(at);
		for (int i = 0; i < 4; i++) {
			pScale.moveTo(-44, 0);
			pScale.lineTo(-39, 0);
			at.setToRotation(0.15271630954950383);
			pScale.transform(at);
		}
		// A shorter tick marks the change from the small angular step to the larger one.
		pScale.moveTo(-42, 0);
		pScale.lineTo(-39, 0);
		at.setToRotation(0.29670597283903605);
		pScale.transform(at);
		for (int i = 0; i < 4; i++) {
			pScale.moveTo(-44, 0);
			pScale.lineTo(-39, 0);
			at.setToRotation(0.29670597283903605);
			pScale.transform(at);
		}
		// Turns the path back past the start and repeats the tick pattern with negative steps, so
		// the second half mirrors the first.
		at.setToRotation(2.2165681500327987);
		pScale.transform(at);
		pScale.moveTo(-49,  0);
		pScale.lineTo(-39,  0);
		at.setToRotation(-0.15271630954950383);
		pScale.transform(at);
		for (int i = 0; i < 4; i++) {
			pScale.moveTo(-44, 0);
			pScale.lineTo(-39, 0);
			at.setToRotation(-0.15271630954950383);
			pScale.transform(at);
		}
		pScale.moveTo(-42, 0);
		pScale.lineTo(-39, 0);
		at.setToRotation(-0.29670597283903605);
		pScale.transform(at);
		for (int i = 0; i < 4; i++) {
			pScale.moveTo(-44, 0);
			pScale.lineTo(-39, 0);
			at.setToRotation(-0.29670597283903605);
			pScale.transform(at);
		}
		// Final long tick closes the graduation at the last rotated position.
		pScale.moveTo(-48,  0);
		pScale.lineTo(-39,  0);

		// push button labels
		// auto
		pLabAuto.reset();
		// Label letters are built the same way as the panel title: each glyph starts at the
		// origin, and the translations that follow move it and every earlier glyph.
		pLabAuto.moveTo(  0, 340);
		pLabAuto.lineTo(138,   0);
		pLabAuto.lineTo(276, 340);
		pLabAuto.moveTo( 58, 240);
		pLabAuto.lineTo(218, 240);
		at.setToTranslation(-356, 0);
		pLabAuto.transform(at);
		pLabAuto.moveTo(  0,   0);
		pLabAuto.lineTo(  0, 210);
		pLabAuto.quadTo(  0, 335, 110, 340);
		pLabAuto.quadTo(220, 335, 220, 210);
		pLabAuto.lineTo(220,   0);
		at.setToTranslation(-300, 0);
		pLabAuto.transform(at);
		pLabAuto.moveTo(0,   0);
		pLabAuto.lineTo(180, 0);
		pLabAuto.moveTo(90, 20);
		pLabAuto.lineTo(90, 340);
		at.setToTranslation(-260, 0);
		pLabAuto.transform(at);
		pLabAuto.moveTo(  0, 190);
		pLabAuto.quadTo( 15, 330, 140, 340);
		pLabAuto.quadTo(265, 330, 280, 190);
		pLabAuto.lineTo(280, 150);
		pLabAuto.quadTo(265,  10, 140,   0);
		pLabAuto.quadTo( 15,  10,   0, 150);
		pLabAuto.closePath();
		at.setToTranslation(340, -80);
		pLabAuto.transform(at);
		at.setToScale(0.021, 0.03);
		pLabAuto.transform(at);
		// tfr
		pLabTfr.reset();
		pLabTfr.moveTo(  0,   0);
		pLabTfr.lineTo(180,   0);
		pLabTfr.moveTo( 90,  20);
		pLabTfr.lineTo( 90, 340);
		at.setToTranslation(-340, 0);
		pLabTfr.transform(at);
		pLabTfr.moveTo(170,   0);
		pLabTfr.lineTo(  0,   0);
		pLabTfr.lineTo(  0, 340);
		pLabTfr.moveTo(160, 165);
		pLabTfr.lineTo( 20, 165);
		at.setToTranslation(-330, 0);
		pLabTfr.transform(at);
		pLabTfr.moveTo(  0, 340);
		pLabTfr.lineTo(  0,   0);
		pLabTfr.lineTo( 80,   0);
		pLabTfr.quadTo( 160,  10, 165,  88);
		pLabTfr.quadTo( 160, 166,  80, 176);
		pLabTfr.lineTo( 10, 176);
		pLabTfr.moveTo( 88, 193);
		pLabTfr.lineTo(180, 340);
		// Worked placement for this label: the first glyph is shifted -340, then -330, then +230,
		// ending at -440. The second ends at -100 and the last at 230. The scale of 0.021 then
		// puts them near x -9.2, -2.1 and 4.8 around the button centre, raised by 80 * 0.03 = 2.4.
		at.setToTranslation(230, -80);
		pLabTfr.transform(at);
		at.setToScale(0.021, 0.03);
		pLabTfr.transform(at);
		// test
		pLabTest.reset();
		pLabTest.moveTo(  0,   0);
		pLabTest.lineTo(180,   0);
		pLabTest.moveTo( 90,  20);
		pLabTest.lineTo( 90, 340);
		at.setToTranslation(-320, 0);
		pLabTest.transform(at);
		pLabTest.moveTo(170,   0);
		pLabTest.lineTo(  0,   0);
		pLabTest.lineTo(  0, 340);
		pLabTest.lineTo(170, 340);
		pLabTest.moveTo(150, 165);
		pLabTest.lineTo( 20, 165);
		at.setToTranslation(-310, 0);
		pLabTest.transform(at);
		pLabTest.moveTo(  0, 265);
		pLabTest.quadTo( 18, 337, 105, 340);
		pLabTest.quadTo(200, 335, 210, 253);
		pLabTest.quadTo(208, 180, 105, 150);
		pLabTest.quadTo( 36, 134,  25,  85);
		pLabTest.quadTo( 17, 3,    110,  0 );
		pLabTest.quadTo(143, 4,    167, 25 );
		at.setToTranslation(-350, 0);
		pLabTest.transform(at);
		pLabTest.moveTo(  0,   0);
		pLabTest.lineTo(180,   0);
		pLabTest.moveTo( 90,  20);
		pLabTest.lineTo( 90, 340);
		at.setToTranslation(410, -80);
		pLabTest.transform(at);
		at.setToScale(0.021, 0.03);
		pLabTest.transform(at);
		// lr
		pLabLr.reset();
		pLabLr.moveTo(  0,  0);
		pLabLr.lineTo(  0, 340);
		pLabLr.lineTo(145, 340);
		at.setToTranslation(-345, 0);
		pLabLr.transform(at);
		pLabLr.moveTo(220,   0);
		pLabLr.lineTo(  0, 340);
		at.setToTranslation(-420, 0);
		pLabLr.transform(at);
		pLabLr.moveTo(  0, 340);
		pLabLr.lineTo(  0,   0);
		pLabLr.lineTo( 80,   0);
		pLabLr.quadTo( 160,  10, 165,  88);
		pLabLr.quadTo( 160, 166,  80, 176);
		pLabLr.lineTo( 10, 176);
		pLabLr.moveTo( 88, 193);
		pLabLr.lineTo(180, 340);
		at.setToTranslation(310, 100);
		pLabLr.transform(at);
		// Uses equal x and y scale, and the arrow shapes added afterwards are already in final
		// label units, so they are not scaled.
		at.setToScale(0.021, 0.021);
		pLabLr.transform(at);
		pLabLr.moveTo(-13,  0);
		pLabLr.lineTo(-11,  0);
		pLabLr.lineTo(-11, -5);
		pLabLr.lineTo( -6, -5);
		pLabLr.lineTo( -6,  0);
		pLabLr.lineTo( -4,  0);
		pLabLr.moveTo(  4,  0);
		pLabLr.lineTo(  6,  0);
		pLabLr.lineTo(  6, -3);
		pLabLr.lineTo( 11, -3);
		pLabLr.lineTo( 11,  0);
		pLabLr.lineTo( 13,  0);
		// wx&t
		pLabWxT.reset();
		pLabWxT.moveTo(  0,   0);
		pLabWxT.lineTo( 85, 340);
		pLabWxT.lineTo(170,   0);
		pLabWxT.lineTo(255, 340);
		pLabWxT.lineTo(340,   0);
		at.setToTranslation(-480, 0);
		pLabWxT.transform(at);
		pLabWxT.moveTo(  0,   0);
		pLabWxT.lineTo(200, 340);
		pLabWxT.moveTo(200,   0);
		pLabWxT.lineTo(  0, 340);
		at.setToTranslation(-340, 0);
		pLabWxT.transform(at);
		pLabWxT.moveTo( 30, 170);
		pLabWxT.lineTo(170, 170);
		pLabWxT.moveTo(100, 100);
		pLabWxT.lineTo(100, 240);
		at.setToTranslation(-340, 0);
		pLabWxT.transform(at);
		pLabWxT.moveTo(  0,   0);
		pLabWxT.lineTo(180,   0);
		pLabWxT.moveTo( 90,  20);
		pLabWxT.lineTo( 90, 340);
		at.setToTranslation(500, -80);
		pLabWxT.transform(at);
		at.setToScale(0.021, 0.03);
		pLabWxT.transform(at);
		// wx
		pLabWx.reset();
		pLabWx.moveTo(  0,   0);
		pLabWx.lineTo( 85, 340);
		pLabWx.lineTo(170,   0);
		pLabWx.lineTo(255, 340);
		pLabWx.lineTo(340,   0);
		at.setToTranslation(-480, 0);
		pLabWx.transform(at);
		pLabWx.moveTo(  0,   0);
		pLabWx.lineTo(200, 340);
		pLabWx.moveTo(200,   0);
		pLabWx.lineTo(  0, 340);
		at.setToTranslation(-340, 0);
		pLabWx.transform(at);
		at.setToTranslation(470, -80);
		pLabWx.transform(at);
		at.setToScale(0.021, 0.03);
		pLabWx.transform(at);
		// map
		pLabMap.reset();
		pLabMap.moveTo(  0, 340);
		pLabMap.lineTo( 85,   0);
		pLabMap.lineTo(170, 340);
		pLabMap.lineTo(255,   0);
		pLabMap.lineTo(340, 340);
		at.setToTranslation(-480, 0);
		pLabMap.transform(at);
		pLabMap.moveTo(  0, 340);
		pLabMap.lineTo(138,   0);
		pLabMap.lineTo(276, 340);
		pLabMap.moveTo( 58, 240);
		pLabMap.lineTo(218, 240);
		at.setToTranslation(-416, 0);
		pLabMap.transform(at);
		pLabMap.moveTo(  0, 340);
		pLabMap.lineTo(  0,   0);
		pLabMap.lineTo( 75,   0);
		pLabMap.quadTo( 170,  0, 175,  95);
		pLabMap.quadTo( 170, 190,  75, 190);
		pLabMap.lineTo( 10, 190);
		at.setToTranslation(370, -80);
		pLabMap.transform(at);
		at.setToScale(0.021, 0.03);
		pLabMap.transform(at);
		// gc
		pLabGc.reset();
		// The two glyphs here get no spacer translate between them; the first glyph's shift of
		// -470 and the final shift of 100 set their positions.
		pLabGc.moveTo(255, 65);
		pLabGc.quadTo(232, 5, 156,   0);
		pLabGc.quadTo( 20, 0,    0, 155);
		pLabGc.lineTo( 0, 185);
		pLabGc.quadTo( 20, 340, 150, 340);
		pLabGc.quadTo(255, 340, 283, 224);
		pLabGc.lineTo(288, 180);
		pLabGc.lineTo(180, 180);
		at.setToTranslation(-470, 0);
		pLabGc.transform(at);
		pLabGc.moveTo(245,  25);
		pLabGc.quadTo(216,   0, 140,   0);
		pLabGc.quadTo( 10,  20,   0, 160);
		pLabGc.lineTo( 0,  180);
		pLabGc.quadTo( 10, 320, 140, 340);
		pLabGc.quadTo(215, 340, 250, 310);
		at.setToTranslation(100, -80);
		pLabGc.transform(at);
		at.setToScale(0.021, 0.03);
		pLabGc.transform(at);
	}

	/**
	 * Draws nothing unless a redraw is requested or something changed, and unless the panel area
	 * (with a 10 unit margin) meets the clip. Bitmap parts are drawn at half scale under a 2x
	 * scale. Vectors are drawn at full scale after translating to the panel origin.
	 */
	static void drawIt(Graphics2D g2d, boolean updAll) {
		if (!updAll && !upd && !Lights.updAislePan) return;
		if (!g2d.hitClip(x - 10, y - 10, 580, 270)) return;
		if (Preferences.hideWxr2100) return;

		AffineTransform noTrans = new AffineTransform();
		noTrans = g2d.getTransform();
		// Button bodies use half-scale picX and pbX coordinates, so they must be drawn inside this
		// scale.
		g2d.scale(2, 2);

		Pic.draw(g2d, Pic.aisleWxrRdr, picX, picY);

		// body
		g2d.setColor(Color.BLACK);
		cpTfr.drawBody(g2d);
		cpWx.drawBody(g2d);
		cpWxT.drawBody(g2d);
		cpMap.drawBody(g2d);
		cpGc.drawBody(g2d);
		puAuto.drawBody(g2d);
		puLR.drawBody(g2d);
		puTest.drawBody(g2d);
		foTfr.drawBody(g2d);
		foWx.drawBody(g2d);
		foWxT.drawBody(g2d);
		foMap.drawBody(g2d);
		foGc.drawBody(g2d);

		g2d.setTransform(noTrans);
		g2d.translate(x, y);
		// Both classes take this panel-origin transform as their reset point. It has to be
		// captured after the translate and before any knob or label drawing.
		DualRotary.setStaticAffineTransform(g2d);
		PushButton.setStaticAffineTransform(g2d);

		rotaryCp.drawBody(g2d);
		rotaryFo.drawBody(g2d);

		// The shadow fill covers the bitmap, button bodies and knob notches, but not the lettering
		// drawn after it.
		g2d.setColor(Lights.aisleShadowCol);
		g2d.fillRect(-2, -2, 564, 254); // shadow

		// lettering knobs
		g2d.setColor(Lights.aisleLettBrightT144);
		// Knob words, outer pointers, divider, title, button labels and gain scales all use this
		// lettering colour.
		g2d.setStroke(new BasicStroke(50f * Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		rotaryCp.drawLettering(g2d);
		rotaryFo.drawLettering(g2d);
		Core.panelFontNarrow.writeWord(g2d, "LEFT",   79,   9, 0.030f);
		Core.panelFontNarrow.writeWord(g2d, "RIGHT", 459, 231, 0.030f);
		Core.panelFontNarrow.writeWord(g2d, "TILT",   59,  69, 0.030f);
		Core.panelFontNarrow.writeWord(g2d, "TILT",  402, 170, 0.030f);

		// divider
		g2d.setStroke(new BasicStroke(3f * Lights.aisleLettStrokeFacT144, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g2d.draw(pDivider);

		// wx radar
		g2d.setStroke(new BasicStroke(1.5f * Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2d.draw(pWxRdr);

		// lettering push buttons
		cpTfr.drawLettering(g2d);
		cpWx.drawLettering(g2d);
		cpWxT.drawLettering(g2d);
		cpMap.drawLettering(g2d);
		cpGc.drawLettering(g2d);
		puAuto.drawLettering(g2d);
		puLR.drawLettering(g2d);
		puTest.drawLettering(g2d);
		foTfr.drawLettering(g2d);
		foWx.drawLettering(g2d);
		foWxT.drawLettering(g2d);
		foMap.drawLettering(g2d);
		foGc.drawLettering(g2d);

		// gain scales
		g2d.translate(rotaryCp.ctrX, rotaryCp.ctrY);
		g2d.draw(pScale);
		g2d.translate(rotaryFo.ctrX - rotaryCp.ctrX, 0);
		g2d.draw(pScale);

		// Restores the caller's transform and resets the clip to the main clip.
		g2d.setTransform(noTrans);
		g2d.setClip(Core.visuals.mainClip);
	}

	/**
	 * Returns the new push state for one button. A char equal to the off reference turns any state
	 * except 0 into 2. Any other char turns any state except 1 into 3. For example, a latched
	 * button (1) that reads its off char becomes 2 and reaches 0 when the timer runs out.
	 */
	static int getNewAltnAction(int chIdx, char refChOff, int swEx) {
		char ch = strPush.charAt(chIdx);
		if (ch == refChOff) {
			if (swEx != 0) swEx = 2;
		} else {
			if (swEx != 1) swEx = 3;
		}
		return swEx;
	}

	/**
	 * Scratch buffer shared by runDelta and resetAllHoldFlags; each use clears it and refills it
	 * from strPush before editing.
	 */
	static StringBuffer sBuf = new StringBuffer();

	/**
	 * Runs once per frame: clears upd, applies any new knob or switch values from Glob.qs, and
	 * advances the push-in animation. Returns without any change while the simulation is paused.
	 */
	static void runDelta() {
		upd = false;

		if (Core.isPaused()) return;

		// turns
		if (Glob.qs[Glob.qsWxRdrPanelTurn].isUpdated()) {
			// Parses four integers separated by semicolons, outer then inner for each knob. For
			// example, "1500;2;0;-3" sets outer 1.5 and inner 2 on the first knob, and outer 0 and
			// inner -3 on the second.
			strTurn = Glob.qs[Glob.qsWxRdrPanelTurn].transfer(null, 'r', 0).toString();
			try {
				int firstStop = strTurn.indexOf(';');
				rotaryCp.setOuter(Integer.parseInt(strTurn.substring(0, firstStop)));
				int last = firstStop + 1;
				firstStop = strTurn.indexOf(';', last);
				rotaryCp.setInner(Integer.parseInt(strTurn.substring(last, firstStop)));
				last = firstStop + 1;
				firstStop = strTurn.indexOf(';', last);
				rotaryFo.setOuter(Integer.parseInt(strTurn.substring(last, firstStop)));
				rotaryFo.setInner(Integer.parseInt(strTurn.substring(firstStop + 1)));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				Glob.qs[Glob.qsWxRdrPanelTurn].transfer("0;0;0;0", 'w', 1);
			}  catch (StringIndexOutOfBoundsException siioobe) {
				siioobe.printStackTrace();
				Glob.qs[Glob.qsWxRdrPanelTurn].transfer("0;0;0;0", 'w', 1);
			}
			upd = true;
		}

		// switches
		if (Glob.qs[Glob.qsWxRdrPanelPush].isUpdated()) {
			// At most one of the four mode buttons in each group ends up on its way in: the first
			// button found in state 3 forces the other three to 0 and rewrites that group's four
			// characters in sBuf.
			boolean interlocking = false;
			strPush = Glob.qs[Glob.qsWxRdrPanelPush].transfer(null, 'r', 0).toString();
			// sBuf starts as a copy so that the interlock rewrites change only their own four
			// characters.
			sBuf.delete(0, sBuf.length()).append(strPush);
			try {
				cpTfr.push	= getNewAltnAction( 0, 'F', cpTfr.push);
				cpWx.push	= getNewAltnAction( 1, 'W', cpWx.push);
				cpWxT.push	= getNewAltnAction( 2, 'T', cpWxT.push);
				cpMap.push	= getNewAltnAction( 3, 'M', cpMap.push);
				if (cpTfr.push == 3) {
					cpWx.push	= 0;
					cpWxT.push	= 0;
					cpMap.push	= 0;
					sBuf.replace(0, 4, "fWTM"); // interlocking
					interlocking = true;
				} else if (cpWx.push == 3) {
					cpTfr.push	= 0;
					cpWxT.push	= 0;
					cpMap.push	= 0;
					sBuf.replace(0, 4, "FwTM");
					interlocking = true;
				} else if (cpWxT.push == 3) {
					cpTfr.push	= 0;
					cpWx.push	= 0;
					cpMap.push	= 0;
					sBuf.replace(0, 4, "FWtM");
					interlocking = true;
				} else if (cpMap.push == 3) {
					cpTfr.push	= 0;
					cpWx.push	= 0;
					cpWxT.push	= 0;
					sBuf.replace(0, 4, "FWTm");
					interlocking = true;
				}
				
				// This button does not use getNewAltnAction: the state jumps straight to 0 or 1,
				// and the clutter setting is changed only when the state differs.
				int i = strPush.charAt(4) == 'G' ? 0 : 1; // GC ON/OFF
				if (cpGc.push != i) {
					cpGc.push = i;
					WxRadarBasics.setGrCluttCp(i != 0);
				}
				puAuto.push	= getNewAltnAction(5, 'A', puAuto.push);
				puLR.push	= getNewAltnAction(6, 'R', puLR.push);
				puTest.push	= getNewAltnAction(7, 'E', puTest.push);
				foTfr.push  = getNewAltnAction(8, 'F', foTfr.push);
				foWx.push	= getNewAltnAction(9, 'W', foWx.push);
				foWxT.push	= getNewAltnAction(10,'T', foWxT.push);
				foMap.push	= getNewAltnAction(11,'M', foMap.push);
				if (foTfr.push == 3) {
					foWx.push	= 0;
					foWxT.push	= 0;
					foMap.push	= 0;
					sBuf.replace(8, 12, "fWTM"); // interlocking
					interlocking = true;
				} else if (foWx.push == 3) {
					foTfr.push	= 0;
					foWxT.push	= 0;
					foMap.push	= 0;
					sBuf.replace(8, 12, "FwTM");
					interlocking = true;
				}else if (foWxT.push == 3) {
					foTfr.push	= 0;
					foWx.push	= 0;
					foMap.push	= 0;
					sBuf.replace(8, 12, "FWtM");
					interlocking = true;
				} else if (foMap.push == 3) {
					foTfr.push	= 0;
					foWx.push	= 0;
					foWxT.push	= 0;
					sBuf.replace(8, 12, "FWTm");
					interlocking = true;
				}
				i = strPush.charAt(12) == 'G' ? 0 : 1; // FO GC ON/OFF
				if (foGc.push != i) {
					foGc.push = i;
					WxRadarBasics.setGrCluttFo(i != 0);
				}				
			} catch (StringIndexOutOfBoundsException siioobe) {
				siioobe.printStackTrace();
				Glob.qs[Glob.qsWxRdrPanelPush].transfer("fwtmgarefwtmg", 'w', 1);
			}
			// After an interlock, mouseWatcher runs again so the cursor reflects the new states,
			// for example the default cursor over a mode button that is now on.
			if (interlocking) {
				mouseWatcher();
				// Only a non-client writes the rewritten string back, so the interlocked result is
				// published once.
				if (Network.notClient()) {
					strPush = sBuf.toString();
					Glob.qs[Glob.qsWxRdrPanelPush].transfer(strPush, 'w', 1);
				}
			}
			// The sound plays only if no push animation was running; every switch update restarts
			// the timer at 200.
			if (pushTimer <= 0)
				Sound.swiPlay();
			pushTimer = 200;
			upd = true;
		}

		// animate push-in for automatic retraction
		if (pushTimer > 0) {
			// When the timer passes zero, all buttons finish their transitions in the same frame.
			pushTimer -= Core.delta;
			if (pushTimer <= 0) {
				pushTimer = 0;
				cpTfr.advancePushing();
				cpWx.advancePushing();
				cpWxT.advancePushing();
				cpMap.advancePushing();
				cpGc.advancePushing();
				puAuto.advancePushing();
				puLR.advancePushing();
				puTest.advancePushing();
				foTfr.advancePushing();
				foWx.advancePushing();
				foWxT.advancePushing();
				foMap.advancePushing();
				foGc.advancePushing();
				upd = true;
			}
		}
	}

	/**
	 * Called on mouse release. A held ground-clutter button (id 5 or 13) that is not out gets its
	 * character set back to 'G', so it acts as a momentary switch. Then all hold flags are
	 * cleared.
	 */
	static void resetAllHoldFlags() {
		if (mouHoldPb == 5 && cpGc.push != 0) {
			sBuf.delete(0, sBuf.length()).append(strPush);
			sBuf.setCharAt(4, 'G');
			Glob.qs[Glob.qsWxRdrPanelPush].transfer(sBuf.toString(), 'w', 1);
			upd = true;
		}
		if (mouHoldPb == 13 && foGc.push != 0) {
			sBuf.delete(0, sBuf.length()).append(strPush);
			sBuf.setCharAt(12, 'G');
			Glob.qs[Glob.qsWxRdrPanelPush].transfer(sBuf.toString(), 'w', 1);
			upd = true;
		}
		mouHoldPb = 0;
		rotaryCp.resetHoldFlag();
		rotaryFo.resetHoldFlag();
	}

	/**
	 * Clears the hover and click modes of every control; mouseWatcher calls it before each hit
	 * test.
	 */
	static void resetAllClickFlags() {
		mouModePb = 0;
		rotaryCp.resetClickFlag();
		rotaryFo.resetClickFlag();
	}

	/**
	 * Searches the controls in fixed order and stops at the first hit, so at most one control ends
	 * up with a click mode. Returns false if the cursor is outside the 560 by 250 panel area or
	 * the panel is hidden.
	 */
	static boolean mouseWatcher() {
		resetAllClickFlags();

		if (!PsxMouseMotion.getMouseFlag(x, y, 560, 250) || Preferences.hideWxr2100) return false;
		if (cpTfr.checkAndSetMouseFlag()) return true;
		if (cpWx.checkAndSetMouseFlag()) return true;
		if (cpWxT.checkAndSetMouseFlag()) return true;
		if (cpMap.checkAndSetMouseFlag()) return true;
		if (cpGc.checkAndSetMouseFlag()) return true;
		if (puAuto.checkAndSetMouseFlag()) return true;
		if (puLR.checkAndSetMouseFlag()) return true;
		if (puTest.checkAndSetMouseFlag()) return true;
		if (foTfr.checkAndSetMouseFlag()) return true;
		if (foWx.checkAndSetMouseFlag()) return true;
		if (foWxT.checkAndSetMouseFlag()) return true;
		if (foMap.checkAndSetMouseFlag()) return true;
		if (foGc.checkAndSetMouseFlag()) return true;
		if (rotaryCp.checkAndSetMouseFlag()) return true;
		if (rotaryFo.checkAndSetMouseFlag()) return true;
		return false;
	}

	/**
	 * Writes all four knob values at once, with outer angles truncated to thousandths. For
	 * example, 1.2345 is written as 1234 and comes back through runDelta as 1.234.
	 */
	static void setGlobAllTurns() {
		Glob.qs[Glob.qsWxRdrPanelTurn].transfer(
				 ((int)(rotaryCp.outerAngle * 1000)) + ";" + rotaryCp.innerPos
				+";" + ((int)(rotaryFo.outerAngle * 1000)) + ";" + rotaryFo.innerPos, 'w', 1);
	}

	/**
	 * Acts only on a knob that mouseWatcher gave a click mode. In modes 1 and 2 the wheel turns
	 * the outer knob by delta/30 radians, clamped to 0..4.713. Otherwise a negative delta raises
	 * innerPos by one and any other delta lowers it, clamped to -6..3.
	 */
	static boolean wheelDual(DualRotary rotary, int delta) {
		if (rotary.mouMode <= 0 || Preferences.hideWxr2100) return false;
		if (rotary.mouMode <= 2) { // outer
			rotary.outerAngle += delta / 30f;
			if (rotary.outerAngle > 4.713f) rotary.outerAngle = 4.713f;
			else if (rotary.outerAngle < 0) rotary.outerAngle = 0;
		} else { // inner
			rotary.innerPos -= delta < 0 ? -1 : 1;
			if (rotary.innerPos > 3) rotary.innerPos = 3;
			else if (rotary.innerPos < -6) rotary.innerPos = -6;
		}
		return true;
	}

	/**
	 * While a hold is active, each call moves the outer knob by delta/60 radians, down for mode 1
	 * and up for mode 2. For example, a delta of 5 moves it about 0.083 radians per call.
	 */
	static boolean holdDual(DualRotary rotary, int delta) {
		if (rotary.mouHold <= 0 || Preferences.hideWxr2100) return false;
		if (rotary.mouHold == 1) {
			rotary.outerAngle -= delta / 60f;
			if (rotary.outerAngle < 0) rotary.outerAngle = 0;
		} else if (rotary.mouHold == 2) {
			rotary.outerAngle += delta / 60f;
			if (rotary.outerAngle > 4.713f) rotary.outerAngle = 4.713f;
		}
		return true;
	}

	/**
	 * The second knob is tried only if the first did not take the wheel; since mouseWatcher marks
	 * at most one knob, this matches the knob under the cursor.
	 */
	static boolean mouseWheeler(int delta) {
		// mouse wheel turns the knob under the cursor
		if ((wheelDual(rotaryCp, delta) || wheelDual(rotaryFo, delta)) &&
				!Preferences.hideWxr2100) {
			setGlobAllTurns();
			return true;
		}
		return false;
	}

	/**
	 * Button 3 held down makes the turn five times faster per call.
	 */
	static void mouseHolder() {
		// holding the mouse button turns the outer knob continuously
		if ((holdDual(rotaryCp, PsxMouse.butt3On ? 5 : 1) ||
				holdDual(rotaryFo, PsxMouse.butt3On ? 5 : 1)) &&
				!Preferences.hideWxr2100) {
			setGlobAllTurns();
		}
	}

	/**
	 * Knob clicks take priority over buttons. For a button, only the clicked character is replaced
	 * in the rebuilt string. Ids 1, 6, 7, 8 and 9 toggle between lower and upper case according to
	 * the current push state. The other ids set lower case only when the button is out, and
	 * otherwise keep the current character.
	 */
	static boolean mouseClicker() {
		if (Preferences.hideWxr2100) return false;
		if (rotaryCp.clicker() || rotaryFo.clicker()) {
			// Sets Click.holdMillis to 1 when it is 0; a nonzero value is left as it is.
			if (Click.holdMillis == 0) Click.holdMillis = 1;
			setGlobAllTurns();
			return true;
		} else if (mouModePb > 0) {
			// rebuild push button string
			try {
				Glob.qs[Glob.qsWxRdrPanelPush].transfer(""
					+ (mouModePb ==  1 ? (cpTfr.push  == 0 ? 'f' : 'F') : strPush.charAt( 0))
					+ (mouModePb ==  2 && cpWx.push   == 0 ? 'w' : strPush.charAt( 1))
					+ (mouModePb ==  3 && cpWxT.push  == 0 ? 't' : strPush.charAt( 2))
					+ (mouModePb ==  4 && cpMap.push  == 0 ? 'm' : strPush.charAt( 3))
					+ (mouModePb ==  5 && cpGc.push   == 0 ? 'g' : strPush.charAt( 4))
					+ (mouModePb ==  6 ? (puAuto.push == 0 ? 'a' : 'A') : strPush.charAt( 5))
					+ (mouModePb ==  7 ? (puLR.push   == 0 ? 'r' : 'R') : strPush.charAt( 6))
					+ (mouModePb ==  8 ? (puTest.push == 0 ? 'e' : 'E') : strPush.charAt( 7))
					+ (mouModePb ==  9 ? (foTfr.push  == 0 ? 'f' : 'F') : strPush.charAt( 8))
					+ (mouModePb == 10 && foWx.push   == 0 ? 'w' : strPush.charAt( 9))
					+ (mouModePb == 11 && foWxT.push  == 0 ? 't' : strPush.charAt(10))
					+ (mouModePb == 12 && foMap.push  == 0 ? 'm' : strPush.charAt(11))
					+ (mouModePb == 13 && foGc.push   == 0 ? 'g' : strPush.charAt(12)), 'w', 1);
			} catch (StringIndexOutOfBoundsException siioobe) {
				siioobe.printStackTrace();
				Glob.qs[Glob.qsWxRdrPanelPush].transfer("fwtmgarefwtmg", 'w', 1);
			}
			// Remembers a clutter-button press so that resetAllHoldFlags can release it when the
			// mouse button comes up.
			if (mouModePb == 5 || mouModePb == 13) mouHoldPb = mouModePb; // for gc
			return true;
		}
		return false;
	}

}
