/*
 * Draws and runs an overhead cabin-altitude panel with a landing-altitude knob, left and right
 * outflow manual switches, a three-position control selector, a spring-loaded open/close toggle, a
 * landing-altitude push button and two valve needles. runDelta polls the objects and global
 * variables, forwards changes to CabinPress, plays sounds and counts the changed items. drawIt
 * uses that count to clip repainting to one changed region. mouseWatcher sets hover flags that
 * mouseClicker then acts on, and resetAllHoldFlags releases a held toggle. All state is static and
 * the objects are created in init, so init must run before any other method.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class OvhdCabAlt {
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

// Graphics
private static final float UPDNEEDLE = 0.008f;
/**
 * x and y are the panel's screen origin, and picX and picY are half of them for the background
 * drawn at double scale. updAmount counts the items changed in the latest runDelta.
 */
private static int x, y, picX, picY, updAmount;
/**
 * These paths use panel-local coordinates and are drawn after drawIt translates by x and y.
 */
private static GeneralPath pCargoScale = new GeneralPath();
private static GeneralPath pDeltaSymbol = new GeneralPath();
private static GeneralPath pScale = new GeneralPath();
private static GeneralPath pOtherLines = new GeneralPath();
private static GeneralPath pNeedleL = new GeneralPath();
private static GeneralPath pNeedleR = new GeneralPath();
private static GeneralPath pOpenMark = new GeneralPath();

// objects
private static MultiTurnPoti ldgAlt;
private static BigSwitch outflowManL, outflowManR;
private static BigSelector cabAltCont;

// Global
static boolean openCloseToggUpd, openCloseToggMouUp, openCloseToggHoldUp,
		openCloseToggMouDn, openCloseToggHoldDn;
/**
 * 0 is centre, negative shows the up picture and positive the down picture, as read from the
 * toggle's global variable.
 */
static int openCloseToggPos;
/**
 * Set to 300 on a press and lowered by Core.delta each run; the pushed picture shows while it is
 * positive.
 */
private static int ldgAltPushTimer;
private static boolean ldgAltPushUpd, ldgAltPushMou;
/**
 * Updated only when the valve moves past UPDNEEDLE, so the shown needle lags the valve by at most
 * that much.
 */
private static float vlvDispL, vlvDispR; // remember last plotDisp
private static boolean vlvUpdL, vlvUpdR;
static boolean manPressedL, manPressedR;
/**
 * Derived from updAmount at the end of runDelta for drawIt's clipping.
 */
private static boolean anyUpd, singleUpd;

static void init(int ix, int iy) {
	x = ix;
	y = iy;
	// The background is drawn under a 2x scale, so x = 100 gives picX = 50, which lands back at
	// 100.
	picX = ix / 2;
	picY = iy / 2;
	// Objects take absolute screen coordinates, unlike the paths below.
	ldgAlt = new MultiTurnPoti(x + 83, y + 162 + 10, Glob.qLdgAltTurn,
			CabinPress.seLdgAltMan);
	outflowManL = new BigSwitch(x + 225, y + 171, 1, 0, 0, Lights.colT44,
			BigSwitch.WORD_ON, 1, null, 0, Glob.qOutflowManL,
			CabinPress.outflowL.seManPressed);
	outflowManR = new BigSwitch(x + 513, y + 171, 1, 0, 0, Lights.colT44,
			BigSwitch.WORD_ON, 1, null, 0, Glob.qOutflowManR,
			CabinPress.outflowR.seManPressed);
	cabAltCont = new BigSelector(x + 676, y + 145, Glob.qCabAltContSel, 3,
			BigSelector.DIAL_3_45, 0, BigSelector.PUSH_3A, CabinPress.seCpcSel);
	// Each path is reset first, so a repeated init rebuilds it rather than appending duplicate
	// segments.
	pCargoScale.reset();
	pCargoScale.moveTo(199, 434);
	pCargoScale.lineTo(199, 449);
	pCargoScale.moveTo(247, 456);
	pCargoScale.lineTo(237, 466);
	pCargoScale.moveTo(151, 456);
	pCargoScale.lineTo(161, 466);
	pDeltaSymbol.reset();
	pDeltaSymbol.moveTo(64, 104);
	pDeltaSymbol.lineTo(69, 115);
	pDeltaSymbol.lineTo(59, 115);
	pDeltaSymbol.closePath();
	pScale.reset();
	pScale.moveTo(643 + 83, 135);
	pScale.lineTo(643 + 83, 142);
	pScale.moveTo(643 + 120, 158);
	pScale.lineTo(643 + 125, 153);
	pScale.moveTo(643 + 136, 195);
	pScale.lineTo(643 + 143, 195);
	pNeedleL.reset();
	// A thin quad whose tip is centred on x = 36 of its gauge, the pivot that drawIt rotates it
	// about.
	pNeedleL.moveTo(237 + 37.5f, 57);
	pNeedleL.lineTo(237 + 41, 76);
	pNeedleL.lineTo(237 + 31, 76);
	pNeedleL.lineTo(237 + 34.5f, 57);
	pNeedleR.reset();
	pNeedleR.moveTo(523 + 37.5f, 57);
	pNeedleR.lineTo(523 + 41, 76);
	pNeedleR.lineTo(523 + 31, 76);
	pNeedleR.lineTo(523 + 34.5f, 57);
	pOtherLines.reset();
	pOtherLines.moveTo(120, 125); // ldgAlt
	pOtherLines.lineTo(120, 174);
	pOtherLines.moveTo(253, 61); // scales
	pOtherLines.lineTo(246, 54);
	pOtherLines.moveTo(253, 101);
	pOtherLines.lineTo(246, 108);
	pOtherLines.moveTo(539, 61);
	pOtherLines.lineTo(532, 54);
	pOtherLines.moveTo(539, 101);
	pOtherLines.lineTo(532, 108);
	// The two open marks sit beside the two valve gauges, 286 units apart like the needles.
	pOpenMark.reset();
	pOpenMark.moveTo(277, 40);
	pOpenMark.lineTo(277, 52);
	pOpenMark.lineTo(266, 52.7f);
	pOpenMark.lineTo(264, 41);
	pOpenMark.lineTo(270, 40.1f);
	pOpenMark.moveTo(563, 40);
	pOpenMark.lineTo(563, 52);
	pOpenMark.lineTo(552, 52.7f);
	pOpenMark.lineTo(550, 41);
	pOpenMark.lineTo(556, 40.1f);
}

static void drawIt(Graphics2D g, boolean updAll) {
	// A refresh of the whole overhead forces a full redraw of this panel.
	if (Lights.updOvhd)
		updAll = true;
	if (updAll || anyUpd) {
		// Skips all drawing when the current clip misses the panel's area.
		if (g.hitClip(x - 10, y - 10, 852, 312)) {
			AffineTransform noTrans = new AffineTransform();
			// Saved so the scaling, translating and flipping below can be undone.
			noTrans = g.getTransform();
			if (!updAll) {
				// When one item changed, the first object with an update sets its own clip;
				// otherwise one of the fixed rectangles is used.
				if (singleUpd) {
					if (!ldgAlt.checkUpdAndSetClip(g))
						if (!outflowManL.checkUpdAndSetClip(g))
							if (!outflowManR.checkUpdAndSetClip(g))
								if (!cabAltCont.checkUpdAndSetClip(g))
									if (ldgAltPushUpd)
										g.clipRect(x + 81, y + 56, 79, 79);
									else if (openCloseToggUpd)
										g.clipRect(x + 365, y + 128, 105, 153);
									else if (vlvUpdL)
										g.clipRect(x + 237, y + 46, 51, 73);
									else if (vlvUpdR)
										g.clipRect(x + 523, y + 46, 51, 73);
				} else if (updAmount == 2 && vlvUpdL && vlvUpdR)
					g.clipRect(x + 237, y + 46, 337, 73);
			}
			// overhead panel
			g.scale(2.0, 2.0);
			Pic.draw(g, Pic.ovhdCabAlt, picX, picY);
			g.setTransform(noTrans);
			// objects
			ldgAlt.drawBody(g);
			outflowManL.drawBody(g);
			outflowManR.drawBody(g);
			cabAltCont.drawBody(g);
			// outflow open-close toggle
			g.translate(x, y);
			// Toggle picture: 0 gives centre, negative gives up and positive gives down.
			Pic.draw(g, openCloseToggPos == 0 ? Pic.outfloTogCt
					: openCloseToggPos < 0 ? Pic.outfloTogUp : Pic.outfloTogDn,
					388, 152);
			// ldg alt push button
			g.scale(1.0, -1.0);
			// Drawn under a vertical flip, so the negated y puts it back at panel row 114; the
			// next scale removes the flip.
			Pic.draw(g, ldgAltPushTimer > 0 ? Pic.evtRcdPushed
					: Pic.evtRcdPush, 81 + 21, -(44 + 70));
			g.scale(1.0, -1.0);
			g.setColor(Lights.ovhdShadowCol);
			g.fillRect(-2, -2, 836, 296);
			// Panel lettering
			g.setColor(Lights.colT44.colLettBright);
			// Every stroke width is scaled by the lettering factor of the same colour set.
			g.setStroke(new BasicStroke(
					50f * Lights.colT44.strokeLettFac,
					BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			// general
			Core.panelFont.writeWord(g, "LDG ALT", 83, 14, 0.04f);
			Core.panelFont.writeWord(g, "PUSH ON", 80, 39, 0.04f);
			Core.panelFont.writeWord(g, "MAN L", 245, 146, 0.04f);
			Core.panelFont.writeWord(g, "MAN R", 531, 146, 0.04f);
			Core.panelFont.writeWord(g, "OP", 205, 24, 0.04f);
			Core.panelFont.writeWord(g, "CL", 205, 121, 0.04f);
			Core.panelFont.writeWord(g, "OP", 491, 24, 0.04f);
			Core.panelFont.writeWord(g, "CL", 491, 121, 0.04f);
			Core.panelFont.writeWord(g, "OUTFLOW", 373, 58, 0.04f);
			Core.panelFont.writeWord(g, "-VALVES-", 369, 82, 0.04f);
			Core.panelFont.writeWord(g, "OPEN", 394, 130, 0.04f);
			Core.panelFont.writeWord(g, "CLOSE", 390, 254, 0.04f);
			Core.panelFont.writeWord(g, "CABIN ALTITUDE", 617, 14,
					0.04f);
			Core.panelFont.writeWord(g, "CONTROL", 655, 39, 0.04f);
			Core.panelFont.writeWord(g, "AUTO SELECT", 661, 92,
					0.04f);
			Core.panelFont.writeWord(g, "NORM", 699, 116, 0.04f);
			Core.panelFont.writeWord(g, "A", 774, 138, 0.04f);
			Core.panelFont.writeWord(g, "B", 792, 187, 0.04f);
			// The spaces leave room for the delta symbol drawn at 59 to 69.
			Core.panelFont.writeWord(g, "MAX   P", 17, 104, 0.033f);
			Core.panelFont.writeWord(g, ".11 PSI", 18, 123, 0.033f);
			Core.panelFont.writeWord(g, "TAKEOFF", 17, 142, 0.033f);
			Core.panelFont.writeWord(g, "& LDG", 26, 161, 0.033f);
			// scale
			g.setStroke(new BasicStroke(
					3f * Lights.colT44.strokeLettFac,
					BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			g.draw(pScale);
			g.setStroke(new BasicStroke(
					2f * Lights.colT44.strokeLettFac,
					BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			g.draw(pDeltaSymbol);
			g.setStroke(new BasicStroke(
					2f * Lights.colT44.strokeLettFac,
					BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_ROUND));
			// rounded rect & oval
			g.drawRoundRect(621 - 400, 166, 106, 107, 19, 19);
			g.drawRoundRect(621 - 112, 166, 106, 107, 19, 19);
			g.drawOval(90, 65, 60, 60);
			g.drawOval(383, 164, 70, 70);
			// Lines
			g.draw(pOtherLines);
			// marks at the valve indicators
			g.setStroke(new BasicStroke(5f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_ROUND));
			g.drawLine(237 + 36, 111, 237 + 36, 122);
			g.drawLine(523 + 36, 111, 523 + 36, 122);
			g.setStroke(new BasicStroke(6f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_ROUND));
			g.drawLine(234, 81, 245, 81);
			g.drawLine(520, 81, 531, 81);
			g.fill(pOpenMark);
			// **** metal needles
			g.rotate(-vlvDispL, 237 + 36, 81);
			g.fill(pNeedleL);
			g.rotate(vlvDispL, 237 + 36, 81);
			g.rotate(-vlvDispR, 523 + 36, 81);
			g.fill(pNeedleR);
			g.rotate(vlvDispR, 523 + 36, 81);
			// marker on selector
			g.setTransform(noTrans);
			cabAltCont.drawMarker(g);
			outflowManL.drawLettering(g);
			outflowManR.drawLettering(g);
			// Undoes any clipRect narrowing made above.
			g.setClip(Core.visuals.mainClip);
		}
	}
}

/**
 * Per-item update flags and the count are cleared before any early return.
 */
static void runDelta() {
// prepare info if system is updated
	vlvUpdL = false;
	vlvUpdR = false;
	ldgAltPushUpd = false;
	openCloseToggUpd = false;
	updAmount = 0;
// if paused do nothing
	if (Core.isPaused())
		return;
// objects
	if (ldgAlt.runIt())
		updAmount++;
	if (outflowManL.runDelta(Core.delta))
		updAmount++;
	if (outflowManR.runDelta(Core.delta))
		updAmount++;
	if (cabAltCont.runDelta(Core.delta))
		updAmount++;
// push - debounced !
	if (Glob.qh[Glob.qLdgAltPush].isUpdated()) {
		if (Glob.qh[Glob.qLdgAltPush].transfer(0, 'r', 0) != 0) {
			Glob.qh[Glob.qLdgAltPush].transfer(0, 'w', 0);
			ldgAltPushTimer = 300;
			Sound.loudSelPlay();
			updAmount++;
			ldgAltPushUpd = true;
		}
	} else if (ldgAltPushTimer > 0) {
		// The int cast truncates, and the value is clamped to 0 below.
		ldgAltPushTimer = (int) (ldgAltPushTimer - Core.delta);
		if (ldgAltPushTimer <= 0) {
			ldgAltPushTimer = 0;
			CabinPress.toggleLdgAltMode();
			Sound.loudSelPlay();
			updAmount++;
			ldgAltPushUpd = true;
		}
	}
// outflow valves toggles
	if (Glob.qh[Glob.qOutflowTogg].isUpdated()) {
		// Centre turns off both valves' toggle drive, and either end lets both valves move.
		openCloseToggPos = Glob.qh[Glob.qOutflowTogg].transfer(0, 'r', 0);
		if (openCloseToggPos == 0)
			CabinPress.dualToggleOff();
		else {
			CabinPress.outflowL.moveIfToggleOn();
			CabinPress.outflowR.moveIfToggleOn();
		}
		Sound.togSmaPlay();
		openCloseToggUpd = true;
		updAmount++;
	}
// valves
	if (Math.abs(vlvDispL - CabinPress.outflowL.vlvDisp) > UPDNEEDLE) {
		vlvDispL = CabinPress.outflowL.vlvDisp;
		vlvUpdL = true; // force redraw
		updAmount++;
	}
	if (Math.abs(vlvDispR - CabinPress.outflowR.vlvDisp) > UPDNEEDLE) {
		vlvDispR = CabinPress.outflowR.vlvDisp;
		vlvUpdR = true; // force redraw
		updAmount++;
	}
// make a note
	singleUpd = (updAmount == 1); // for optimized clip on drawIt
	anyUpd = updAmount > 0;
}

static void resetAllClickFlags() {
	ldgAlt.resetClickFlags();
	ldgAltPushMou = false;
	outflowManL.resetClickFlag();
	outflowManR.resetClickFlag();
	cabAltCont.resetClickFlags();
	openCloseToggMouUp = false;
	openCloseToggMouDn = false;
}

static void resetAllHoldFlags() {
	ldgAlt.resetHoldFlags();
	// Writes 0, the centre value that runDelta reads into openCloseToggPos, so the toggle springs
	// back once released.
	if (openCloseToggHoldUp || openCloseToggHoldDn) {
		Glob.qh[Glob.qOutflowTogg].transfer(0, 'w', 1);
		openCloseToggHoldUp = false;
		openCloseToggHoldDn = false;
	}
}

static boolean mouseWatcher() { // return true if any switch got the mouse
	// Click flags are cleared every call so stale hovers cannot trigger a click.
	resetAllClickFlags();
	if (PsxMouseMotion.getMouseFlag(x, y, 832, 292)) {
		// sets the mouse flags of the objects, stops at the first hit
		if (ldgAlt.checkAndSetMouseFlags() || outflowManL.checkAndSetMouseFlag()
				|| outflowManR.checkAndSetMouseFlag() || cabAltCont.checkAndSetMouseFlags()) {}
		// open - closed switch
		if (PsxMouseMotion.getMouseFlag(x + 365, y + 128, 105, 76))
			openCloseToggMouUp = true;
		else if (PsxMouseMotion.getMouseFlag(x + 365, y + 204, 105, 76)) {
			openCloseToggMouUp = false;
			openCloseToggMouDn = true;
		// ldg alt push
		} else
			ldgAltPushMou = PsxMouseMotion.getMouseFlag(x + 81, y + 56, 79, 79);
			
		// The order of these checks sets which cursor wins when several flags are set.
		if (openCloseToggMouUp || openCloseToggMouDn) {
			Core.setMouseCursor(Pic.mouHold);
			return true;
		}
		if (outflowManL.mou || outflowManR.mou) {
			Core.setMouseCursor(Pic.mouMain);
			return true;
		}
		if (ldgAltPushMou) {
			Core.setMouseCursor(Pic.mouMoment);
			return true;
		}
		if (ldgAlt.mouDn || cabAltCont.mouDn) {
			Core.setMouseCursor(Pic.mouMoDn);
			return true;
		}
		if (ldgAlt.mouUp || cabAltCont.mouUp) {
			Core.setMouseCursor(Pic.mouMoUp);
			return true;
		}
	}
	return false; // mouse was not targetting any object
}

static boolean mouseWheeler(int v) {
	// The knob gets twice the wheel steps, so v = 1 turns it by 2.
	if (ldgAlt.checkAndWheelGlobVar(v * 2)) return true;
	if (cabAltCont.checkAndWheelGlobVar(v)) return true;
	return false;
}

/**
 * Only the knob handles held-button repeats.
 */
static void mouseHolder() { 
	ldgAlt.mouseHolder();
}

/**
 * The order sets priority. A toggle click writes -1 for open or +1 for close and marks the hold
 * that resetAllHoldFlags later releases.
 */
static boolean mouseClicker() { // return true if any click was successful
	if (ldgAlt.checkAndClickGlobVar()) return true;
	if (outflowManL.checkAndClickGlobVar()) return true;
	if (outflowManR.checkAndClickGlobVar()) return true;
	if (cabAltCont.checkAndClickGlobVar()) return true;
	if (ldgAltPushMou) {
		Click.push(Glob.qLdgAltPush);
		return true;
	}
	if (openCloseToggMouUp) {
		openCloseToggHoldUp = true;
		Glob.qh[Glob.qOutflowTogg].transfer(-1, 'w', 1);
		return true;
	}
	if (openCloseToggMouDn) {
		openCloseToggHoldDn = true;
		Glob.qh[Glob.qOutflowTogg].transfer(+1, 'w', 1);
		return true;
	}
	return false;
}

}
