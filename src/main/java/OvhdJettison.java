/*
 * Draws and operates an overhead panel of four engine start switches, ignition and autostart
 * switches, two nozzle switches, three rotary selectors and a multi-turn knob. init builds every
 * control and the static frame paths once, and must run before any other method because the rest
 * dereference those objects. Each cycle runDelta polls the controls, counts how many changed and
 * sets anyUpd and singleUpd. drawIt reads those flags to skip drawing or narrow the clip to one
 * item. The mouse methods route hover, wheel, hold and click input to the first control that
 * claims it, mostly in a fixed priority order.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

/**
*	Jettison panel.
*/
class OvhdJettison {

	/**
	 * Panel origin in bridge-image pixels. Controls built in init take absolute positions from it,
	 * while the frame paths and lettering use coordinates relative to it.
	 */
	private static int x, y;
	/**
	 * Half of x and y, because the background images are drawn under a 2x scale. With integer
	 * division an odd origin loses half a pixel: x = 101 gives picX = 50, which is drawn at 100.
	 */
	private static int picX, picY;

	private static DeltaTime deltaTime = new DeltaTime();
	/**
	 * Frame time from deltaTime, refreshed on every runDelta call and passed to each control's
	 * runDelta.
	 */
	private static float delta = 1f;


	/**
	 * Frame outlines built in init from relative coordinates and stroked in drawIt after
	 * g.translate(x, y). Only one of the three AUTO header variants is drawn, chosen by the
	 * autostart option and the engine model.
	 */
	private static GeneralPath pHeaderNoAutostart = new GeneralPath();
	private static GeneralPath pHeaderWithAutostart = new GeneralPath();
	private static GeneralPath pHeaderWithAutostartRR = new GeneralPath();
	private static GeneralPath pHeaderRest = new GeneralPath();
	private static GeneralPath pNozzleRect = new GeneralPath();

	/**
	 * Short tick marks next to the selector dials. The GE, PW or RR set is chosen by
	 * Option.engineModel, and the Mlw set is added when Option.jettisonMlw is 1.
	 */
	private static GeneralPath pScalesRest = new GeneralPath();
	private static GeneralPath pScalesGE = new GeneralPath();
	private static GeneralPath pScalesPW = new GeneralPath();
	private static GeneralPath pScalesRR = new GeneralPath();
	private static GeneralPath pScalesMlw = new GeneralPath();

	private static BigSwitch ignCon, autostart;
	private static BigSwitch nozzL, nozzR;


	private static StbyIgnSelector stbyIgn;
	private static BigSelector selAutoIgn, selJettSystem;
	private static MultiTurnPoti fuelToRemain;


	/**
	 * One pull-type engine start switch. Its state lives in the shared variable Glob.qh[idx]: bit
	 * 0 means pulled, bit 1 means bulb failure, and any bit of 0x2004 turns the light on.
	 */
	static class EngStartSw {

		int idx;
		int cx, cy;			// position of the switch image (left upper corner)
		int mx, my;			// mouse area (left upper corner)
		int ltx, lty;		// position light bulb glow image
		int ovx, ovy;		// position light bulb glow oval left upper corner

		/**
		 * Last value read from the shared variable. Starting at -1 makes the first runIt see a
		 * change and load every flag.
		 */
		int ex = -1;		// Global variable state
		boolean pulled;
		boolean lightOn;
		boolean bulbFail;
		/**
		 * True only in the cycle in which runIt saw a new value. drawIt uses it to clip the redraw
		 * to this switch.
		 */
		boolean upd;

		boolean mou;		// Mouse-over flag

		SwitchEvent seAsctu;
		MasterDimAndTest.IndLtPower mdt;

		/**
		 * rx, ry is the panel origin and nx, ny the offset inside the panel. The switch image and
		 * the mouse area get absolute coordinates, because they are used before drawIt translates
		 * to the panel origin.
		 */
		EngStartSw(int rx, int ry, int nx, int ny, int i,
				   SwitchEvent nseAsctu, MasterDimAndTest.IndLtPower m) {
			idx = i;
			cx = rx + nx;
			cy = ry + ny;
			// The mouse area starts 20 px left of and 20 px below the image, and mouseWatcher
			// tests a 128 by 110 box from here.
			mx = cx - 20;
			my = cy + 20;
			// The light positions stay panel-relative, because drawLight runs after drawIt has
			// translated the graphics to the panel origin.
			ltx = nx + 11;
			lty = ny + 47;
			ovx = ltx + 14;
			ovy = lty + 14;
			seAsctu = nseAsctu;
			mdt = m;
		}

		/**
		 * Light brightness follows the supply voltage of the dimming relay that was passed in.
		 */
		void drawLight(Graphics2D g) {
			// The overall opacity scales linearly with the voltage: 14 V gives 0.5 and 28 V gives
			// 1.0.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, mdt.volt/28f));
			// The int cast applies before the multiplication by 6, so the glow alpha is 96 at 12
			// V, 24 at 0 V and 0 at 28 V. The glow is strongest at middle voltages.
			g.setColor(new Color(255, 160, 0, (int)(16f-Math.abs(mdt.volt-12f))*6));
			if ( lightOn ) {
				Pic.draw(g, pulled ? Pic.startLt1 : Pic.startLt0, ltx, lty);
				g.fillOval(ovx, ovy, 38, 38);		// Light bulb glow
			}
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
		}

		/**
		 * Returns true only when the shared value differs from the last one seen. A change to the
		 * light bits alone sets upd without sound or a switching event.
		 */
		boolean runIt() {
			int p = Glob.qh[idx].transfer(0, 'r', 0);
			if ( p != ex ) {
				ex = p;
				// The sound and the switching event fire only when bit 0 flips. Pushing in plays
				// the solenoid sound, and pulling plays the big toggle sound.
				if ( pulled != ((p & 1) != 0) ) {
					pulled = (p & 1) != 0;
					if ( seAsctu != null ) seAsctu.switching(p & 1);
					if ( pulled == false ) Sound.cachePlay(Sound.solin, 0.1f);
					else Sound.togBigPlay();
				}
				bulbFail = (p & 2) == 2;
				// A failed bulb stays dark even when a light bit is set.
				lightOn = (p & 0x2004) != 0 && bulbFail == false;
				upd = true;
			} else upd = false;
			return upd;
		}

		/**
		 * Only acts when mouseWatcher marked this switch as hovered, so a click toggles the switch
		 * under the cursor.
		 */
		boolean checkAndClickGlobVar() {
			if ( mou ) {
				int i = pulled ? 0 : 1;
				// Keeps the failure and light bits from the last read and sets bit 0 to the
				// opposite of pulled. For example ex = 0x2005 (pulled) writes 0x2004, and ex =
				// 0x0004 writes 0x0005.
				Glob.qh[idx].transfer((ex & 0x2006) + i, 'w', 1);
				return true;
			} else return false;
		}
	}
	private static EngStartSw eng1, eng2, eng3, eng4;

	/**
	 * anyUpd asks for any redraw. singleUpd means exactly one control changed with no dim relay
	 * change, which lets drawIt clip to that control.
	 */
	private static boolean anyUpd, singleUpd;


	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;


	/**
	*	Called once at creation time of the panel.
	*/
	static void init(int ix, int iy) {

		x = ix;
		y = iy;
		// Each start switch is 166 px right of the one before, with switches 1 and 3 on relay K6a
		// and switches 2 and 4 on relay K8b.
		picX = x / 2;
		picY = y / 2;

		// Engine start switches
		eng1 = new EngStartSw(x, y,  77, 4, Glob.qEngStart1, EngineAir.asctu1.seStartSw, MasterDimAndTest.dimRelayK6a);
		eng2 = new EngStartSw(x, y, 243, 4, Glob.qEngStart2, EngineAir.asctu2.seStartSw, MasterDimAndTest.dimRelayK8b);
		eng3 = new EngStartSw(x, y, 409, 4, Glob.qEngStart3, EngineAir.asctu3.seStartSw, MasterDimAndTest.dimRelayK6a);
		eng4 = new EngStartSw(x, y, 575, 4, Glob.qEngStart4, EngineAir.asctu4.seStartSw, MasterDimAndTest.dimRelayK8b);

		ignCon		= new BigSwitch(x+233, y+195, 1, 0, 0, Lights.colR8098c, BigSwitch.WORD_ON, 1, null, 0, Glob.qIgnitCon, EngineAccessories.seContIgnSw);
		autostart	= new BigSwitch(x+572, y+195, 1, 0, 0, Lights.colT38, BigSwitch.WORD_ON, 1, null, 0, Glob.qAutoStartAll, EngineEec.seAllAutostartSw);
		nozzL = new BigSwitch(x+749, y+195, 1, 2, 0, Lights.colT38, MasterDimAndTest.dimRelayK6a, BigSwitch.WORD_ON, 1,
											BigSwitch.WORD_VALVE, 3, Glob.qJettNozzleL, Fuel.valveNozzL.seSw);
		nozzR = new BigSwitch(x+861, y+195, 1, 2, 0, Lights.colT38, MasterDimAndTest.dimRelayK6a, BigSwitch.WORD_ON, 1,
											BigSwitch.WORD_VALVE, 3, Glob.qJettNozzleR, Fuel.valveNozzR.seSw);

		stbyIgn		= new StbyIgnSelector(x+87, y+199, Glob.qIgnitSelStby, 3, BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A, EngineAccessories.seStbyIgnSw);
		selAutoIgn	= new BigSelector(x+384, y+193, Glob.qIgnitSelAuto, 3, BigSelector.DIAL_4_30, -30, BigSelector.PUSH_4A, EngineAccessories.seAutoIgnSw);
		selJettSystem = new BigSelector(x+935, y+53, Glob.qJettSelSystem, 5, BigSelector.DIAL_5_45, -90, BigSelector.PUSH_5A, Fuel.seSelJettCont);

		fuelToRemain = new MultiTurnPoti(x+768, y+64, Glob.qJettRemain, Fuel.seSelFuelRemain);


		// Each path is reset before it is rebuilt, so a second init call does not append duplicate
		// segments.
		pHeaderRest.reset();
		pHeaderRest.moveTo( 47,155);
		pHeaderRest.lineTo( 54,148);			// NORM
		pHeaderRest.lineTo( 99,148);
		pHeaderRest.moveTo(162,148);
		pHeaderRest.lineTo(223,148);			// IGNITION
		pHeaderRest.moveTo(338,148);
		pHeaderRest.lineTo(394,148);			// AUTO
		pHeaderRest.moveTo(708,  10);
		pHeaderRest.lineTo(708, 313);

		pHeaderWithAutostart.reset();
		pHeaderWithAutostart.moveTo(471,148);
		pHeaderWithAutostart.lineTo(526,148);
		pHeaderWithAutostart.quadTo(538,148,538,160);	// Rounded edges
		pHeaderWithAutostart.lineTo(538,313);

		pHeaderWithAutostartRR.reset();
		pHeaderWithAutostartRR.moveTo(471,148);
		pHeaderWithAutostartRR.lineTo(535,148);
		pHeaderWithAutostartRR.quadTo(547,148,547,160);		// Rounded edges
		pHeaderWithAutostartRR.lineTo(547,313);

		pHeaderNoAutostart.reset();
		pHeaderNoAutostart.moveTo(471,148);
		pHeaderNoAutostart.lineTo(517,148);
		pHeaderNoAutostart.lineTo(524,155);		// AUTO

		pNozzleRect.reset();
		pNozzleRect.moveTo(787,165);
		pNozzleRect.lineTo(744,165);
		pNozzleRect.quadTo(732,165,732,177);	// Rounded edges
		pNozzleRect.lineTo(732,299);
		pNozzleRect.quadTo(732,311,744,311);	// Rounded edges
		pNozzleRect.lineTo(962,311);
		pNozzleRect.quadTo(974,311,974,299);	// Rounded edges
		pNozzleRect.lineTo(974,177);
		pNozzleRect.quadTo(974,165,962,165);	// Rounded edges
		pNozzleRect.lineTo(920,165);

		pScalesRest.reset();
		pScalesRest.moveTo(132,188);
		pScalesRest.lineTo(132,196);		// Ignition switch scales
		pScalesRest.moveTo(166,210);
		pScalesRest.lineTo(172,204);		// Ignition switch scales
		pScalesRest.moveTo(97,211);
		pScalesRest.lineTo(90,204);			// Ignition switch scales
		pScalesRest.moveTo(434,184);
		pScalesRest.lineTo(434,191);		// Ignition switch scales
		pScalesRest.moveTo(985,44);
		pScalesRest.lineTo(985,51);			// Jettison fuel continue scales
		pScalesRest.moveTo(1022,67);
		pScalesRest.lineTo(1027,62);		// Jettison fuel continue scales
		pScalesRest.moveTo(1038,104);
		pScalesRest.lineTo(1045,104);		// Jettison fuel continue scales

		pScalesGE.reset();
		pScalesGE.moveTo( 471,207);
		pScalesGE.lineTo( 476,202);			// Ignition switch scales

		pScalesPW.reset();
		pScalesPW.moveTo( 471,207);
		pScalesPW.lineTo( 476,202);			// Ignition switch scales
		pScalesPW.moveTo( 398,207);
		pScalesPW.lineTo( 393,202);			// Ignition switch scales

		pScalesRR.reset();
		pScalesRR.moveTo( 408,197);
		pScalesRR.lineTo( 404,191);			// Ignition switch scales
		pScalesRR.moveTo( 462,198);
		pScalesRR.lineTo( 466,191);			// Ignition switch scales
		pScalesRR.moveTo( 481,218);
		pScalesRR.lineTo( 488,214);			// Ignition switch scales

		pScalesMlw.reset();
		pScalesMlw.moveTo( 949,67);
		pScalesMlw.lineTo( 944,62);			// Jettison fuel continue scales // mlwVersion
		pScalesMlw.moveTo( 933,104);
		pScalesMlw.lineTo( 926,104);		// Jettison fuel continue scales // mlwVersion
		pScalesMlw.moveTo( 915,61);
		pScalesMlw.lineTo( 913,65);			// Jettison fuel continue scales // mlwVersion
		pScalesMlw.moveTo( 905,87);
		pScalesMlw.lineTo( 904,92);			// Jettison fuel continue scales // mlwVersion
		pScalesMlw.moveTo(1055,61);
		pScalesMlw.lineTo(1057,65);			// Jettison fuel continue scales // mlwVersion
		pScalesMlw.moveTo(1065,87);
		pScalesMlw.lineTo(1066,92);			// Jettison fuel continue scales // mlwVersion


		// Starts with no control hovered or held.
		resetAllHoldFlags();
		resetAllClickFlags();
	}


	/**
	 *  Change the AutoIgnition selector dial to the given version
	 */
	static void setAutoIgnitionVersion(int v) {
		// Version 0 gives a two-position dial (range 0 to 1), version 1 a three-position dial (0
		// to 2), and any other value a four-position dial (0 to 3).
		if ( v == 0 ) {
			selAutoIgn.setDial(BigSelector.DIAL_2_45, 0, BigSelector.PUSH_2A);
			Glob.qh[Glob.qIgnitSelAuto].setMinMax(0, 1);
		} else if (v == 1) {
			selAutoIgn.setDial(BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A);
			Glob.qh[Glob.qIgnitSelAuto].setMinMax(0, 2);
		} else {
			selAutoIgn.setDial(BigSelector.DIAL_4_30, -30, BigSelector.PUSH_4A);
			Glob.qh[Glob.qIgnitSelAuto].setMinMax(0, 3);
		}
		// Re-sends the stored position to the selector's listener, so the systems get the position
		// under the new dial layout.
		selAutoIgn.switchEvent.switching(Glob.qh[Glob.qIgnitSelAuto].transfer(0, 'r', 0));
	}

	/**
	*	Change the jettison SYSTEM selector to the MLW or non-MLW version
	*/
	static int mlwVersion = -1;

	/**
	 * mlwVersion starts at -1, so the first call always rebuilds the dial. Repeated calls with the
	 * same version return at once.
	 */
	static void setJettSystemMlwVersion(int v) {
		if ( mlwVersion == v ) return;
		mlwVersion = v;
		// The current position is read before the range changes, so it can be mapped to the new
		// layout.
		int e = Glob.qh[Glob.qJettSelSystem].transfer(0, 'r', 0);
		if ( v == 0 ) {
			selJettSystem.setDial(BigSelector.DIAL_3_45, 0, BigSelector.PUSH_3A);
			Glob.qh[Glob.qJettSelSystem].setMinMax(0, 2);
			// Positions are remapped only once a session has started. Before that, the read value
			// is left as it is.
			if ( Core.sessionStartTime > 0 ) {
				// Map the 5-position value onto the 3-position dial
				e = e == 2 ? 0 : e < 2 ? 1 : 2;
				Glob.qh[Glob.qJettSelSystem].transfer(e, 'w', 0);
				selJettSystem.switchEvent.switching(e);
			}
		} else {
			selJettSystem.setDial(BigSelector.DIAL_5_45, -90, BigSelector.PUSH_5A);
			Glob.qh[Glob.qJettSelSystem].setMinMax(0, 4);
			if ( Core.sessionStartTime > 0 ) {
				// Map the 3-position value onto the 5-position dial
				e = e == 0 ? 2 : e == 1 ? 0 : 4;
				Glob.qh[Glob.qJettSelSystem].transfer(e, 'w', 0);
				selJettSystem.switchEvent.switching(e);
			}
		}
		// Whether or not a remap happened, a non-client writes the resulting value again with a
		// third argument of 1.
		if ( Network.notClient() ) Glob.qh[Glob.qJettSelSystem].transfer(e, 'w', 1);
	}


	/**
	*	Draw the panel into the bridge image.
	*/
	static void drawIt(Graphics2D g, boolean updAll) {

		// A global overhead lighting change forces a full redraw.
		if ( Lights.updOvhd ) updAll = true;

		// Nothing is drawn unless something changed and the clip touches the panel area plus a 10
		// px margin.
		if ( (updAll || anyUpd) && g.hitClip(x-10, y-10, 1154, 334) ) {

			// Optimize the clipping mask, if only a single item must be updated.
			if ( updAll == false && singleUpd ) {
				// The first control whose check returns true sets the clip and ends the chain. If
				// none does, the first changed start switch gets an 88 by 142 clip at its absolute
				// image position.
				if ( ignCon.checkUpdAndSetClip(g) || nozzL.checkUpdAndSetClip(g) || nozzR.checkUpdAndSetClip(g)
					|| autostart.checkUpdAndSetClip(g) || stbyIgn.checkUpdAndSetClip(g)
					|| selAutoIgn.checkUpdAndSetClip(g) || selJettSystem.checkUpdAndSetClip(g)
					|| fuelToRemain.checkUpdAndSetClip(g) )
					;
				else if ( eng1.upd ) g.clipRect(eng1.cx, eng1.cy, 88, 142);
				else if ( eng2.upd ) g.clipRect(eng2.cx, eng2.cy, 88, 142);
				else if ( eng3.upd ) g.clipRect(eng3.cx, eng3.cy, 88, 142);
				else if ( eng4.upd ) g.clipRect(eng4.cx, eng4.cy, 88, 142);
			}

			// Panel background images at half scale
			g.scale(2.0, 2.0);
			// Draw positions are in half-scale units, so picX+356 lands 712 px right of the panel
			// origin.
			Pic.draw(g, Pic.ovhdIgnitionL, picX, picY);
			Pic.draw(g, Pic.ovhdIgnitionR, picX+356, picY);
			Pic.draw(g, Option.autoStart == 1 ? Pic.ovhdIgnitAuSta1 : Pic.ovhdIgnitAuSta0, picX+237, picY);
			// Undoes the 2x scale, so the drawing below is back in full-size pixels.
			g.scale(0.5, 0.5);

			// Switches
			selAutoIgn.drawBody(g);
			stbyIgn.drawBody(g);
			ignCon.drawBody(g);
			selJettSystem.drawBody(g);

			if ( Option.autoStart == 1 ) autostart.drawBody(g);

			nozzL.drawBody(g);
			nozzR.drawBody(g);

			fuelToRemain.drawBody(g);

			Pic.draw(g, eng1.pulled ? Pic.startSw1 : Pic.startSw0, eng1.cx, eng1.cy);
			Pic.draw(g, eng2.pulled ? Pic.startSw1 : Pic.startSw0, eng2.cx, eng2.cy);
			Pic.draw(g, eng3.pulled ? Pic.startSw1 : Pic.startSw0, eng3.cx, eng3.cy);
			Pic.draw(g, eng4.pulled ? Pic.startSw1 : Pic.startSw0, eng4.cx, eng4.cy);


			// Shadow frame around whole panel
			g.setColor(Lights.ovhdShadowCol);
			// Filled after the switch bodies, so it is painted over them.
			g.fillRect(x-2, y-2, 1134, 328);

			// Switch lettering
			ignCon.drawLettering(g);
			if ( Option.autoStart == 1 ) autostart.drawLettering(g);
			nozzL.drawLettering(g);
			nozzR.drawLettering(g);

			g.setColor(Lights.colT44.colLettBright);

			// Pointers
			stbyIgn.drawMarker(g);
			selAutoIgn.drawMarker(g);
			selJettSystem.drawMarker(g);

			// Frames
			AffineTransform noTrans = new AffineTransform();
			// Holds the current transform, which already includes any earlier scaling, so it can
			// be restored after the panel-relative translate below.
			noTrans = g.getTransform();
			g.setTransform(noTrans);

			// Every path, oval and word from here to the end uses coordinates relative to the
			// panel origin.
			g.translate(x, y);
			g.setStroke(new BasicStroke(4f * Lights.colT44.strokeLettFac, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			g.draw(pHeaderRest);

			// RR engines (model 2) use a header reaching 9 px further right than the other
			// autostart header.
			if ( Option.autoStart == 1 )
				g.draw(Option.engineModel == 2 ? pHeaderWithAutostartRR : pHeaderWithAutostart);
			else g.draw(pHeaderNoAutostart);

			g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			// Model 0 uses the GE ticks, model 1 the PW ticks, and any other value the RR ticks.
			g.draw(Option.engineModel == 0 ? pScalesGE : Option.engineModel == 1 ? pScalesPW : pScalesRR);
			if ( Option.jettisonMlw == 1 ) g.draw(pScalesMlw);
			g.draw(pScalesRest);

			g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(pNozzleRect);

			// Background and fonts for lights
			g.setColor(eng1.pulled ? Lights.colT44.colLettDark : Lights.colT44.colLettBright);
			// The engine number discs are 166 px apart. Their fill is dark when the switch is
			// pulled and bright when it is pushed in.
			g.fillOval(110+0, 16, 21, 21);
			g.setColor(eng2.pulled ? Lights.colT44.colLettDark : Lights.colT44.colLettBright);
			g.fillOval(110+166, 16, 21, 21);
			g.setColor(eng3.pulled ? Lights.colT44.colLettDark : Lights.colT44.colLettBright);
			g.fillOval(110+332, 16, 21, 21);
			g.setColor(eng4.pulled ? Lights.colT44.colLettDark : Lights.colT44.colLettBright);
			g.fillOval(110+498, 16, 21, 21);

			g.setColor(new Color(20, 20, 20));
			g.drawOval(110+0, 16+1, 21, 21);
			g.drawOval(110+166, 16+1, 21, 21);
			g.drawOval(110+332, 16+1, 21, 21);
			g.drawOval(110+498, 16+1, 21, 21);

			g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			Core.panelFont.writeWord(g, "1", 116, 21, 0.037f);			// Engine number
			Core.panelFont.writeWord(g, "2", 116+167, 21, 0.037f);		// Engine number
			Core.panelFont.writeWord(g, "3", 116+333, 21, 0.037f);		// Engine number
			Core.panelFont.writeWord(g, "4", 116+499, 21, 0.037f);		// Engine number

			g.setColor(Lights.colT44.colLettBright);
			g.setStroke(new BasicStroke(2f * Lights.colT44.strokeLettFac, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			// The ring around a start switch is drawn only while it is pushed in.
			if ( eng1.pulled == false ) g.drawOval( 82, 44, 77, 77);
			if ( eng2.pulled == false ) g.drawOval(248, 44, 77, 77);
			if ( eng3.pulled == false ) g.drawOval(414, 44, 77, 77);
			if ( eng4.pulled == false ) g.drawOval(580, 44, 77, 77);
			g.draw(new RoundRectangle2D.Float(229, 191, 106, 106, 24, 24));
			if ( Option.autoStart == 1 )
				g.draw(new RoundRectangle2D.Float(567, 191, 106, 106, 24, 24));

			g.setStroke(new BasicStroke(50f*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			Core.panelFont.writeWord(g, "STBY", 112, 141, 0.040f);
			Core.panelFont.writeWord(g, "IGNITION", 241, 141, 0.040f);
			Core.panelFont.writeWord(g, "AUTO", 409, 141, 0.040f);
			Core.panelFont.writeWord(g, "L-NOZZLE-R", 798, 160, 0.040f);

			Core.panelFont.writeWord(g, "START", 345, 20, 0.040f);

			Core.panelFont.writeWord(g, "NORM", 106, 165, 0.040f);
			Core.panelFont.writeWord(g, "1", 77, 185, 0.040f);
			Core.panelFont.writeWord(g, "2", 177, 185, 0.040f);
			Core.panelFont.writeWord(g, "CON", 262, 168, 0.040f);
			if ( Option.autoStart == 1 )
				Core.panelFont.writeWord(g, "AUTOSTART", 568, 168, 0.040f);

			if ( Option.engineModel == 0 ) {
				Core.panelFont.writeWord(g, "SINGLE", 403, 163, 0.040f);	// Scales labels
				Core.panelFont.writeWord(g, "BOTH", 482, 182, 0.040f);		// Scales labels
			}
			else if ( Option.engineModel == 1 ) {
				Core.panelFont.writeWord(g, "BOTH", 411, 163, 0.040f);		// Scales labels
				Core.panelFont.writeWord(g, "1", 378, 182, 0.040f);			// Scales labels
				Core.panelFont.writeWord(g, "2", 482, 182, 0.040f);			// Scales labels
			}
			else {
				Core.panelFont.writeWord(g, "NORM", 407, 163, 0.040f);		// Scales labels
				Core.panelFont.writeWord(g, "1", 388, 175, 0.040f);			// Scales labels
				Core.panelFont.writeWord(g, "2", 474, 175, 0.040f);			// Scales labels
				Core.panelFont.writeWord(g, "BOTH", 494, 196, 0.040f);		// Scales labels
			}

			Core.panelFont.writeWord(g, "FUEL", 789, 20, 0.040f);
			Core.panelFont.writeWord(g, "TO REMAIN", 753, 41, 0.040f);

			Core.panelFont.writeWord(g, "FUEL", 1009, 185, 0.040f);
			Core.panelFont.writeWord(g, "JETTISON", 986, 206, 0.040f);

			Core.panelFont.writeWord(g, "OFF", 969, 23, 0.040f);			// Scales labels

			if ( Option.jettisonMlw == 1 ) {
				Core.panelFont.writeWord(g, "MLW", 905, 41, 0.040f);			// Scales labels
				Core.panelFont.writeWord(g, "MLW",1030, 41, 0.040f);			// Scales labels
				Core.panelFont.writeWord(g, "A", 901, 69, 0.040f);				// Scales labels
				Core.panelFont.writeWord(g, "B",1059, 69, 0.040f);				// Scales labels
				Core.panelFont.writeWord(g, "SEL", 890, 97, 0.040f);			// Scales labels
				Core.panelFont.writeWord(g, "SEL",1053, 97, 0.040f);			// Scales labels
			} else {
				Core.panelFont.writeWord(g, "A", 1034, 44, 0.040f);				// Scales labels
				Core.panelFont.writeWord(g, "B", 1054, 96, 0.040f);				// Scales labels
			}

			Core.panelFont.writeWord(g, "DO NOT JETT", 985, 239, 0.028f);	// Jettison note
			Core.panelFont.writeWord(g, "WITH FLAPS", 985, 255, 0.028f);	// Jettison note
			Core.panelFont.writeWord(g, "IN TRANSIT", 985, 271, 0.028f);	// Jettison note
			Core.panelFont.writeWord(g, "BETWEEN", 985, 287, 0.028f);		// Jettison note
			Core.panelFont.writeWord(g, "1 & 5", 984, 303, 0.028f);			// Jettison note

			// Lights are drawn last so their glow lies over the lettering. drawLight restores full
			// opacity when it finishes.
			eng1.drawLight(g);
			eng2.drawLight(g);
			eng3.drawLight(g);
			eng4.drawLight(g);

			// Restore main frame
			g.setTransform(noTrans);
			// Restores the transform and the full clip, because the single-item path above may
			// have narrowed the clip.
			g.setClip(Core.visuals.mainClip);
		}
	}


	static void runDelta() {
		// Delta is refreshed on every call, even a paused one, before the early return.
		delta = deltaTime.nextDeltaTime();

		// While paused no control is polled, and anyUpd and singleUpd keep their values from the
		// last cycle.
		if ( Core.isPaused() )
			return;

		// Number of items changed in this cycle
		int updAmount = 0;

		// The start switches are polled first, so the mouse cursor can be refreshed before the
		// other controls run.
		if ( eng1.runIt() ) updAmount++;
		if ( eng2.runIt() ) updAmount++;
		if ( eng3.runIt() ) updAmount++;
		if ( eng4.runIt() ) updAmount++;
		// A pulled switch shows a different cursor, so hover state and cursor are recomputed after
		// any start switch changes.
		if ( updAmount > 0 ) mouseWatcher();	// Refresh the mouse cursor after a start switch changed

		if ( ignCon.runDelta(delta) ) updAmount++;
		if ( nozzL.runDelta(delta) ) updAmount++;
		if ( nozzR.runDelta(delta) ) updAmount++;

		// When no autostart switch is fitted, its upd flag is kept false and it never counts as a
		// change.
		if ( Option.autoStart == 1 ) {
			if ( autostart.runDelta(delta) ) updAmount++;
		} else {
			// Autostart switch not installed
			autostart.upd = false;
		}

		if ( stbyIgn.runDelta(delta) ) updAmount++;
		if ( selAutoIgn.runDelta(delta) ) updAmount++;
		if ( selJettSystem.runDelta(delta) ) updAmount++;
		if ( fuelToRemain.runIt() ) updAmount++;

		// A dim relay change alters every light on the panel, so it forces a full redraw instead
		// of a single-item clip. For example, if only eng2 changes, updAmount is 1 and singleUpd
		// is true. If relay K8b also changes, singleUpd is false.
		boolean mdtUpd = MasterDimAndTest.dimRelayK6a.upd || MasterDimAndTest.dimRelayK8b.upd;

		singleUpd = updAmount == 1 && mdtUpd == false;
		anyUpd = updAmount > 0 || mdtUpd;
	}


	/**
	 * Clears every hover flag, so at most one control is marked after mouseWatcher runs.
	 */
	static void resetAllClickFlags() {
		eng1.mou = false;
		eng2.mou = false;
		eng3.mou = false;
		eng4.mou = false;
		ignCon.resetClickFlag();
		nozzL.resetClickFlag();
		nozzR.resetClickFlag();
		autostart.resetClickFlag();
		stbyIgn.resetClickFlags();
		selAutoIgn.resetClickFlags();
		selJettSystem.resetClickFlags();
		fuelToRemain.resetClickFlags();
	}

	/**
	 * The multi-turn knob is the only control here with a hold state.
	 */
	static void resetAllHoldFlags() {
		fuelToRemain.resetHoldFlags();
	}


	/**
	*	Mouse moved over the panel
	*/
	static boolean mouseWatcher() {
		// Hover flags are rebuilt from scratch on every mouse move.
		resetAllClickFlags();

		// Controls are tested only when the cursor is inside the 1134 by 324 panel area.
		if ( PsxMouseMotion.getMouseFlag(x, y, 1134, 324) ) {
			// The nested ifs test controls in priority order and stop at the first that claims the
			// cursor. If nozzL claims it, nozzR is not tested. The start switches are tested only
			// when no other control claims the cursor.
			if ( Option.autoStart != 1 || autostart.checkAndSetMouseFlag() == false )
			if ( ignCon.checkAndSetMouseFlag() == false )
			if ( nozzL.checkAndSetMouseFlag() == false && nozzR.checkAndSetMouseFlag() == false )
			if ( stbyIgn.checkAndSetMouseFlags() == false )
			if ( selAutoIgn.checkAndSetMouseFlags() == false )
			if ( selJettSystem.checkAndSetMouseFlags() == false )
			if ( fuelToRemain.checkAndSetMouseFlags() == false ) {
				// Only the first start switch whose mouse box holds the cursor is marked.
				if ( PsxMouseMotion.getMouseFlag(eng1.mx, eng1.my, 128, 110) ) eng1.mou = true;
				else if ( PsxMouseMotion.getMouseFlag(eng2.mx, eng2.my, 128, 110) ) eng2.mou = true;
				else if ( PsxMouseMotion.getMouseFlag(eng3.mx, eng3.my, 128, 110) ) eng3.mou = true;
				else if ( PsxMouseMotion.getMouseFlag(eng4.mx, eng4.my, 128, 110) ) eng4.mou = true;
			}

			// Selector up and down cursors take priority over switch cursors. The method returns
			// true once a cursor has been set and false when the mouse is over none of these
			// controls.
			if ( selAutoIgn.mouDn || stbyIgn.mouDn || selJettSystem.mouDn || fuelToRemain.mouDn ) {
				Core.setMouseCursor(Pic.mouMoDn);  return true;
			}
			if ( selAutoIgn.mouUp || stbyIgn.mouUp || selJettSystem.mouUp || fuelToRemain.mouUp ) {
				Core.setMouseCursor(Pic.mouMoUp);  return true;
			}

			if ( ignCon.mou || nozzL.mou || nozzR.mou || autostart.mou ) {
				Core.setMouseCursor(Pic.mouMain);  return true;
			}
			// Over a pulled start switch the cursor shows the pushed-in action.
			if ( eng1.mou ) {
				Core.setMouseCursor(eng1.pulled ? Pic.mouPulled : Pic.mouMain);  return true;
			}
			if ( eng2.mou ) {
				Core.setMouseCursor(eng2.pulled ? Pic.mouPulled : Pic.mouMain);  return true;
			}
			if ( eng3.mou ) {
				Core.setMouseCursor(eng3.pulled ? Pic.mouPulled : Pic.mouMain);  return true;
			}
			if ( eng4.mou ) {
				Core.setMouseCursor(eng4.pulled ? Pic.mouPulled : Pic.mouMain);  return true;
			}
		}
		return false;
	}


	/**
	*	Mouse wheel turned upwards or downwards.
	*/
	static boolean mouseWheeler(int v) {
		// The wheel goes to the first selector or knob that accepts it, which works only with
		// hover flags that mouseWatcher has set.
		if ( selAutoIgn.checkAndWheelGlobVar(v) ) return true;
		if ( stbyIgn.checkAndWheelGlobVar(v) ) return true;
		if ( selJettSystem.checkAndWheelGlobVar(v) ) return true;
		if ( fuelToRemain.checkAndWheelGlobVar(v) ) return true;
		return false;
	}

	/**
	*	Mouse button held down
	*/
	static void mouseHolder() {
		// Held-button repeat applies only to the multi-turn knob.
		fuelToRemain.mouseHolder();
	}

	/**
	*	Mouse button pressed
	*/
	static boolean mouseClicker() {
		// The first control that takes the click ends the method. The start switches come last,
		// matching the priority in mouseWatcher.
		if ( ignCon.checkAndClickGlobVar() ) return true;
		// The autostart switch takes clicks only when it is fitted.
		if ( Option.autoStart == 1 ) {
			if ( autostart.checkAndClickGlobVar() ) return true;
		}
		if ( nozzL.checkAndClickGlobVar() ) return true;
		if ( nozzR.checkAndClickGlobVar() ) return true;
		if ( stbyIgn.checkAndClickGlobVar() ) return true;
		if ( selAutoIgn.checkAndClickGlobVar() ) return true;
		if ( selJettSystem.checkAndClickGlobVar() ) return true;
		if ( fuelToRemain.checkAndClickGlobVar() ) return true;
		if ( eng1.checkAndClickGlobVar() ) return true;
		if ( eng2.checkAndClickGlobVar() ) return true;
		if ( eng3.checkAndClickGlobVar() ) return true;
		if ( eng4.checkAndClickGlobVar() ) return true;
		return false;
	}

}
