/*
 * Draws and operates one overhead panel section: two fire test push buttons, a VHF-L direct
 * toggle, a three-position observer audio toggle, one or two interphone toggles, a fuel transfer
 * switch and a guarded emergency lights toggle. init must run first, because it fixes the
 * coordinates and creates the two switch objects that every other method uses. Each cycle,
 * runDelta reads the controls' global variables into the static state and counts the changes, and
 * drawIt uses that count to skip, clip or fully repaint. mouseWatcher sets the hover flags that
 * mouseClicker and mouseWheeler then read, so it must run before either of them.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class OvhdMisc {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Screen positions cached by init; the negative y135 and y281 are for drawing under a vertical
	 * flip.
	 */
	private static int x, y, picX, picY, picRestX, x114, x547, x734, x787, x836, y54, y135, y215, y249, y281;
	/**
	 * Divider lines in panel-relative coordinates, stroked after drawIt translates to (x, y).
	 */
	private static GeneralPath pDividers = new GeneralPath();

	private static BigSwitch swFuelXfer;
	private static BigGuardedToggle swEmerLts;
	/**
	 * Hover flags, cleared and recomputed by mouseWatcher each time it runs.
	 */
	private static boolean mouFireRb, mouFireAll, mouVhf, mouObsAudioL, mouObsAudioR, mouIntPhoServ, mouIntPhoCargo;
	/**
	 * Per-cycle change flags, set by runDelta and used by drawIt to pick a clip rectangle.
	 */
	private static boolean updFireRb, updFireAll, updVhf, updObsAudio, updIntPhoServ, updIntPhoCargo;
	/**
	 * Set when a fire test button is pressed by mouse, so resetAllHoldFlags knows which one to
	 * release.
	 */
	private static boolean holdFireRb, holdFireAll;
	/**
	 * Last values read from the global variables; drawIt reads only the sign of each (greater than
	 * zero, or for swObsAudio below, at or above zero).
	 */
	static int pushFireRb, pushFireAll, swVhf, swObsAudio, swIntPhoServ, swIntPhoCargo;
	/**
	 * Derived from runDelta's change count: anyUpd means at least one change, singleUpd means
	 * exactly one.
	 */
	private static boolean anyUpd, singleUpd;

	static void init(int originX, int originY) {
		x = originX;
		y = originY;
		// Images are drawn under a 2x scale, so their origin is halved; originX 100 gives picX 50,
		// which lands back at 100 on screen.
		picX = originX / 2;
		picY = originY / 2;
		picRestX = picX + 212;
		x114 = x + 114;
		x547 = x + 547;
		x734 = x + 734;
		x787 = x + 787;
		x836 = x + 836;
		y54  = y + 54;
		// Under scale(1, -1), the point (x, -y-135) maps to screen row y+135.
		y135 = -y - 135;
		y215 = y + 215;
		y249 = y + 249;
		y281 = -y - 281;
		swEmerLts = new BigGuardedToggle(x + 340, y + 191, 2, 3, 0, Glob.qEmerLt, seEmerLightsSw);
		swFuelXfer = new BigSwitch(x + 955, y + 219, 1, 1, 0, Lights.colT38, BigSwitch.WORD_ON, 1, null, 0, Glob.qFuelXfer, Fuel.seSwTransferM14);
		// Without the reset, calling init again would append a second set of dividers to the path.
		pDividers.reset();
		pDividers.moveTo(926.0f, 134.0f);
		pDividers.lineTo(926.0f, 353.0f);
		pDividers.moveTo(464.0f, 134.0f);
		pDividers.lineTo(464.0f, 353.0f);
		pDividers.moveTo(715.0f, 134.0f);
		pDividers.lineTo(715.0f, 353.0f);
	}

	static void setGuardedToggleOrientation() {
		swEmerLts.setMirrored(Option.lightsOnUp == 1);
	}

	static void drawIt(Graphics2D g, boolean updAll) {
		// Lights.updOvhd forces a full repaint even when no control changed.
		if (Lights.updOvhd) updAll = true;
		if (!(updAll || anyUpd)) return;
		if (!g.hitClip(x - 10, y - 10, 1150, 390)) return;
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();
		// With exactly one change, the clip is narrowed to that control's area; the two switch
		// objects set their own clip and return true when they were the changed one.
		if (singleUpd && !updAll) {
			if (swFuelXfer.checkUpdAndSetClip(g)) {}
			else if (swEmerLts.checkUpdAndSetClip(g)) {}
			else if (updFireRb) {
				g.clipRect(x + 104, y + 88,     57,  57);
			} else if (updFireAll) {
				g.clipRect(x + 104, y + 234,    57,  57);
			} else if (updVhf) {
				g.clipRect(x + 524, y +  39,  100, 150);
			} else if (updObsAudio) {
				g.clipRect(x + 504, y + 228,  140, 129);
			} else if (updIntPhoServ) {
				// This shift matches the drawing position, x787 without cargo and x734 with it.
				g.clipRect(x + (Option.hasNoCargo() ? 760 : 707), y + 188,  100, 140);
			} else if (updIntPhoCargo) {
				g.clipRect(x + 809, y + 188,  100, 140);
			}
		}
		g.scale(2d, 2d);
		Pic.draw(g, Option.engineModel == 2 ? Pic.ovhdMiscRb : Pic.ovhdMiscCf, picX   , picY);
		Pic.draw(g, Pic.ovhdMisc, picRestX, picY);
		// Restores the transform from before the 2x scale, so the controls below are drawn at 1:1.
		g.setTransform(noTrans);
		swEmerLts.drawIt(g);
		swFuelXfer.drawBody(g);
		// The fire test images are drawn flipped vertically; the second scale(1, -1) below cancels
		// this one.
		g.scale(1d, -1d);
		Pic.draw(g, pushFireAll    > 0 ? Pic.evtRcdPushed : Pic.evtRcdPush, x114, y281);
		if (Option.engineModel == 2) Pic.draw(g, pushFireRb     > 0 ? Pic.evtRcdPushed : Pic.evtRcdPush, x114, y135);
		g.scale(1d, -1d);
		Pic.draw(g, swVhf         > 0 ? Pic.togMetalDn  : Pic.togMetalUp, x547, y54 );
		Pic.draw(g, swObsAudio <  0 ? Pic.togMetalHorL :
	                swObsAudio >  0 ? Pic.togMetalHorR : Pic.togMetalHorC, x547, y249);
		// lightsOnUp reverses which image shows a positive interphone value, so the switch reads
		// the same way up.
		if (Option.lightsOnUp == 1) {
			if (Option.hasNoCargo()) {
				Pic.draw(g, swIntPhoServ  > 0 ? Pic.intPhonSwUp : Pic.intPhonSwDn, x787, y215);
			} else {
				Pic.draw(g, swIntPhoServ  > 0 ? Pic.intPhonSwUp : Pic.intPhonSwDn, x734, y215);
				Pic.draw(g, swIntPhoCargo > 0 ? Pic.intPhonSwUp : Pic.intPhonSwDn, x836, y215);
			}
		} else {
			if (Option.hasNoCargo()) {
				Pic.draw(g, swIntPhoServ  > 0 ? Pic.intPhonSwDn : Pic.intPhonSwUp, x787, y215);
			} else {
				Pic.draw(g, swIntPhoServ  > 0 ? Pic.intPhonSwDn : Pic.intPhonSwUp, x734, y215);
				Pic.draw(g, swIntPhoCargo > 0 ? Pic.intPhonSwDn : Pic.intPhonSwUp, x836, y215);
			}
		}
		// shadow overlay across the panel
		g.setColor(Lights.ovhdShadowCol);
		g.fillRect(x - 2, y - 2, 1134, 374);
		swFuelXfer.drawLettering(g);
		g.translate(x, y);
		g.setColor(Lights.colR8098ab.colLettBright);
		g.setStroke(new BasicStroke(4f * Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g.draw(pDividers);
		// Engine model 2 adds a ring for the second fire test button, and its divider starts
		// higher up the panel.
		if (Option.engineModel == 2) {
			g.drawLine(230, 16, 230, 353);
			g.setStroke(new BasicStroke(2f * Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.drawOval(102,  87, 59, 59);
		} else {
			g.drawLine(230, 134, 230, 353);
			g.setStroke(new BasicStroke(2f * Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		}
		g.drawOval(102, 233, 59, 59);
		g.drawOval(544, 257, 80, 80);
		g.drawOval(544,  69, 80, 80);
		g.drawRoundRect(945, 200, 117, 126, 19, 19);
		g.drawRoundRect(330, 187,  96, 161, 19, 19);
		// Label rows for the emergency lights positions; both cargo branches move them when
		// lightsOnUp is 1, so OFF goes from 216 to 306 and ON from 274 to 248.
		int yEmerOff = 216, yEmerArm = 245, yEmerOn = 274;
		if (Option.hasNoCargo()) {
			g.drawOval(780, 228, 79, 79);
			g.setStroke(new BasicStroke(50f * Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			Core.panelFont.writeWord(g, "SERV INT", 779f, 180f, .04f);
			int yOff =  207, yOn = 314;
			if (Option.lightsOnUp == 1) {
				yOff = 314;
				yOn  = 207;
				yEmerOff = 306;
				yEmerArm = 277;
				yEmerOn  = 248;
			}
			Core.panelFont.writeWord(g, "OFF", 803f, yOff, .04f);
			Core.panelFont.writeWord(g, "ON" , 805f, yOn , .04f);
		} else {
			g.drawOval(727, 228, 79, 79);
			g.drawOval(829, 228, 79, 79);
			g.setStroke(new BasicStroke(50f * Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			Core.panelFont.writeWord(g, "INTERPHONE", 765f, 156f, .04f);
			Core.panelFont.writeWord(g, "CARGO/", 834f, 184f, .04f);
			Core.panelFont.writeWord(g, "CABIN", 842f, 207f, .04f);
			Core.panelFont.writeWord(g, "SERV", 746f, 207f, .04f);
			int yOff =  222, yOn = 299;
			if (Option.lightsOnUp == 1) {
				yOff = 299;
				yOn  = 222;
				yEmerOff = 306;
				yEmerArm = 277;
				yEmerOn  = 248;
			}
			Core.panelFont.writeWord(g, "OFF", 801f, yOff, .04f);
			Core.panelFont.writeWord(g, "ON" , 803f, yOn , .04f);
		}
		Core.panelFont.writeWord(g, "EMER LIGHTS", 292f, 164f, .04f);
		Core.panelFont.writeWord(g, "OFF"  ,      292f, yEmerOff, .04f);
		Core.panelFont.writeWord(g, "ARMED",      261f, yEmerArm, .04f);
		Core.panelFont.writeWord(g, "ON"   ,      296f, yEmerOn , .04f);
		Core.panelFont.writeWord(g, "FUEL  XFER", 955f, 156f, .04f);
		Core.panelFont.writeWord(g, "MAIN 1 & 4", 950f, 178f, .04f);
		Core.panelFont.writeWord(g, "CAPT AUDIO SYSTEM", 485f,  20f, .04f);
		Core.panelFont.writeWord(g, "OBS AUDIO SYSTEM" , 492f, 208f, .04f);
		Core.panelFont.writeWord(g, "NORM",   557f,  47f, .04f);
		Core.panelFont.writeWord(g, "VHF-L DIRECT", 520f, 157f, .04f);
		Core.panelFont.writeWord(g, "NORM", 558f, 235f, .04f);
		Core.panelFont.writeWord(g, "CAPT", 491f, 289f, .04f);
		Core.panelFont.writeWord(g, "F/O" , 635f, 289f, .04f);
		int yFire = 185, yTest = 211;
		// Engine model 2 adds extra labels and moves FIRE/OVHT TEST from rows 185/211 up to 18/39.
		if (Option.engineModel == 2) {
			Core.panelFont.writeWord(g, "ENG"    ,  114f,  65f, .04f);
			Core.panelFont.writeWord(g, "ENG/APU",   89f, 189f, .04f);
			Core.panelFont.writeWord(g, "CARGO"  ,   99f, 210f, .04f);
			yFire = 18; yTest = 39;
		}
		Core.panelFont.writeWord(g, "FIRE/OVHT", 84f, yFire, .04f);
		Core.panelFont.writeWord(g,      "TEST", 112f, yTest, .04f);
		g.setTransform(noTrans);  // translate back
		// Replaces whatever clip the single-update branch narrowed.
		g.setClip(Core.visuals.mainClip);
	}

	static void runDelta() {

		// The change flags are cleared before the pause check, so a paused cycle leaves them all
		// false.
		updFireRb = false;
		updFireAll = false;
		updVhf = false;
		updObsAudio = false;
		updIntPhoServ = false;
		updIntPhoCargo = false;

		if (Core.isPaused()) return;

		int updAmount = 0;

		// Fire Test RB
		if (Option.engineModel == 2 && Glob.qh[Glob.qFireTestRb].isUpdated()) {
			// A read (value 0, mode 'r'); the RB test request is active while the value is
			// non-zero.
			pushFireRb = Glob.qh[Glob.qFireTestRb].transfer(0, 'r', 0);
			Fire.requestRb211TurbTestAll(pushFireRb != 0);
			Mawea.checkMaweaInputMessage();
			Sound.loudSelPlay();
			updAmount++;
			updFireRb = true;
		}

		// Fire Test ALL / OVHT
		if (Glob.qh[Glob.qFireTestAll].isUpdated()) {
			pushFireAll = Glob.qh[Glob.qFireTestAll].transfer(0, 'r', 0);
			Fire.requestFireOvhtTestAll(pushFireAll != 0);
			Mawea.checkMaweaInputMessage();
			Sound.loudSelPlay();
			updAmount++;
			updFireAll = true;
		}

		// VHF-L Direct
		if (Glob.qh[Glob.qVhfLDir].isUpdated()) {
			// The VHF-L direct position feeds several radio and audio volume paths, so each is
			// told to refresh.
			swVhf = Glob.qh[Glob.qVhfLDir].transfer(0, 'r', 0);
			Towing.setFltPanVol();
			SysComms.setCabPanVol();
			RadioAtis.requestUpdate();
			RadioAtcBasis.requestUpdate();
			Elt.resetSound();
			RadioIdent.requestUpdate();
			RadioVoice.radioL.update();
			Sound.togBigPlay();
			updAmount++;
			updVhf = true;
		}

		// Observer Audio
		if (Glob.qh[Glob.qObsAudio].isUpdated()) {
			swObsAudio = Glob.qh[Glob.qObsAudio].transfer(0, 'r', 0);
			RadioVoice.setObsAudio();
			Sound.togBigPlay();
			updAmount++;
			updObsAudio = true;
		}

		// Interphone Service
		if (Glob.qh[Glob.qIntPhoServ].isUpdated()) {
			swIntPhoServ = Glob.qh[Glob.qIntPhoServ].transfer(0, 'r', 0);
			Sound.togSmaPlay();
			updAmount++;
			updIntPhoServ = true;
		}

		// Interphone Cargo
		if (Glob.qh[Glob.qIntPhoCargo].isUpdated()) {
			swIntPhoCargo = Glob.qh[Glob.qIntPhoCargo].transfer(0, 'r', 0);
			Sound.togSmaPlay();
			updAmount++;
			updIntPhoCargo = true;
		}

		// Fuel XFER
		if (swFuelXfer.runDelta(Core.delta)) {
			updAmount++;
		}

		// Emergency Lights
		if (swEmerLts.runDelta(Core.delta)) {
			updAmount++;
		}

		// Example: only VHF changed gives count 1, so drawIt clips to the VHF rectangle; VHF plus
		// interphone gives 2, so the whole panel is repainted.
		singleUpd = (updAmount == 1);
		anyUpd = (updAmount > 0);
	}

	static void resetAllClickFlags() {
		mouFireRb      = false;
		mouFireAll     = false;
		mouVhf         = false;
		mouObsAudioL   = false;
		mouObsAudioR   = false;
		mouIntPhoServ  = false;
		mouIntPhoCargo = false;
		swFuelXfer.resetClickFlag();
		swEmerLts.resetClickFlag();
	}

	/**
	 * Writes 0 back to a fire test variable held by mouseClicker, ending the push.
	 */
	static void resetAllHoldFlags() {
		if (holdFireRb) {
			holdFireRb = false;
			Glob.qh[Glob.qFireTestRb].transfer(0, 'w', 1);
		}
		if (holdFireAll) {
			holdFireAll = false;
			Glob.qh[Glob.qFireTestAll].transfer(0, 'w', 1);
		}
	}

	static boolean mouseWatcher() {
		resetAllClickFlags();
		// Only when the pointer is inside the whole 1130x370 panel are the individual controls
		// tested.
		if (PsxMouseMotion.getMouseFlag(x, y, 1130, 370)) {
			// With else-if, the emergency lights switch is tested only when the fuel switch has
			// not claimed the pointer; the controls below are tested regardless.
			if (swFuelXfer.checkAndSetMouseFlag()) {}
			else if (swEmerLts.checkAndSetMouseFlag()) {}
			mouFireRb      = Option.engineModel == 2 && PsxMouseMotion.getMouseFlag(x + 94, y +  78, 77, 77);
			mouFireAll     =                            PsxMouseMotion.getMouseFlag(x + 94, y + 224, 77, 77);
			mouVhf         =                            PsxMouseMotion.getMouseFlag(x + 524, y + 49, 120, 120);
			// The observer audio area is split into a left half (504 to 584) and a right half (584
			// to 664).
			if        (PsxMouseMotion.getMouseFlag(x + 504, y + 237, 80, 120)) {
				mouObsAudioL = true;
			} else if (PsxMouseMotion.getMouseFlag(x + 584, y + 237, 80, 120)) {
				mouObsAudioR = true;
			}
			mouIntPhoServ  =                            PsxMouseMotion.getMouseFlag(x + (Option.hasNoCargo() ? 777 : 724), y + 208, 90, 117);
			mouIntPhoCargo =                            PsxMouseMotion.getMouseFlag(x + 826, y + 208, 90, 117);
			// Checked in a fixed order, so the first matching flag decides the cursor.
			if (swFuelXfer.mou || mouVhf || mouIntPhoServ || mouIntPhoCargo) {
				Core.setMouseCursor(Pic.mouMain);
				return true;
			}
			if (swEmerLts.mouSwUp) {
				Core.setMouseCursor(Pic.mouArUp);
				return true;
			}
			if (swEmerLts.mouSwDn) {
				Core.setMouseCursor(Pic.mouArDn);
				return true;
			}
			if (mouObsAudioL) {
				Core.setMouseCursor(Pic.mouArLe);
				return true;
			}
			if (mouObsAudioR) {
				Core.setMouseCursor(Pic.mouArRi);
				return true;
			}
			if (swEmerLts.mouGu) {
				Core.setMouseCursor(Pic.mouGuard);
				return true;
			}
			if (mouFireRb || mouFireAll) {
				Core.setMouseCursor(Pic.mouHold);
				return true;
			}
		}
		return false;
	}

	static boolean mouseWheeler(int steps) {
		if (swEmerLts.checkAndWheelGlobVar(steps)) return true;
		if (mouVhf) {
			// The wheel direction is inverted for VHF, and for the interphone switches when
			// lightsOnUp is not 1, so wheel motion follows the drawn switch.
			Click.jerkByWheel(Glob.qVhfLDir, -steps);
			return true;
		}
		if (mouObsAudioL || mouObsAudioR) {
			Click.jerkByWheel(Glob.qObsAudio, steps);
			Core.setMouseCursor(Pic.mouArHW);   // show wheel icon
			return true;
		}
		if (mouIntPhoServ) {
			Click.jerkByWheel(Glob.qIntPhoServ, Option.lightsOnUp == 1 ? steps : -steps);
			return true;
		}
		if (mouIntPhoCargo) {
			Click.jerkByWheel(Glob.qIntPhoCargo, Option.lightsOnUp == 1 ? steps : -steps);
			return true;
		}
		return false;
	}

	static boolean mouseClicker() {
		// The switch objects go first; a click they handle ends processing here.
		if (swFuelXfer.checkAndClickGlobVar()) return true;
		if (swEmerLts.checkAndClickGlobVar()) return true;
		if (mouFireRb) {
			// The hold flag lets resetAllHoldFlags write 0 later to release the button.
			holdFireRb = true;
			Click.push(Glob.qFireTestRb);
			return true;
		}
		if (mouFireAll) {
			holdFireAll = true;
			Click.push(Glob.qFireTestAll);
			return true;
		}
		if (mouVhf) {
			Click.toggle(Glob.qVhfLDir);
			return true;
		}
		if (mouObsAudioL || mouObsAudioR) {
			// A click from center moves the switch to a side, and a click from either side returns
			// it to center: 0 plus a left click gives -1, while -1 or 1 plus any click gives 0.
			int newVal = Glob.qh[Glob.qObsAudio].transfer(0, 'r', 0) == 0 ? 1 : 0;
			if (mouObsAudioL) newVal = -newVal;
			Glob.qh[Glob.qObsAudio].transfer(newVal, 'w', 1);
			return true;
		}
		if (mouIntPhoServ) {
			Click.toggle(Glob.qIntPhoServ);
			return true;
		}
		if (mouIntPhoCargo) {
			Click.toggle(Glob.qIntPhoCargo);
			return true;
		}
		return false;
	}

	/**
	 * Called by the emergency lights toggle when it changes position.
	 */
	static SwitchEvent seEmerLightsSw = new SwitchEvent() {
		@Override
		void switching(int pos) {
			val = pos;
	   		Lights.updateEmerLtsActivation();
	   		// The advisory flag is true for every position other than 4.
	   		EiuSystem.checkAdvi(EiuSystem.messages.aEmerLights, pos != 4);
		}
	};

}
