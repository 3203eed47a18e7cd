/*
 * Draws the main instrument panel: its selectors, push buttons, toggles, clocks,
 * standby-instrument controls and floodlight shading. It also turns mouse input on those controls
 * into writes to shared global variables. Each runDelta call reads those globals through
 * Glob.qh/qi transfer calls, advances the knob and push animations by the update's delta, and sets
 * upd flags. drawThem then either repaints everything through drawFragment or, for each flag that
 * is set, clips to the changed area and repaints only that area. Mouse handling starts with
 * mouseWatcher, which sets the mou flag for the area under the pointer and picks a cursor;
 * mouseClicker, mouseWheeler and mouseHolder then act on those flags. init builds the GeneralPath
 * shapes that drawFragment strokes and fills.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Only static state and methods: every control, path and flag below is shared by the update,
 * drawing and mouse methods, so all of them work on one single panel.
 */
class MainPanels {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	// For delta time between loops
	private static DeltaTime deltaTime = new DeltaTime();
	/**
	 * Update time returned by DeltaTime at the start of each runDelta call. The push-button
	 * countdowns, the caging force, the clock spring return and the ISFD brightness steps all
	 * scale with it.
	 */
	private static float delta = 1f;

	// Constants

	private static final double PI_TWICE = Math.PI * 2.0;
	/**
	 * Quarter-turn offset added to or subtracted from the clock knob angles. The ET and SET labels
	 * turn with their knobs, but a quarter turn away from the knob's own rotation.
	 */
	private static final double PI_HALF = Math.PI / 2.0;

	// Flood light shimmer
	private static GeneralPath shimmerL = new GeneralPath();
	/**
	 * Floodlight band along the glare-shield edge. The right path repeats the left one with every
	 * x negated, and drawFragment fills each with its side's floodPaint.
	 */
	private static GeneralPath shimmerR = new GeneralPath();

	// Various shadow filters
	private static GeneralPath outbShadowL = new GeneralPath();
	/**
	 * Shading areas filled over the finished panel in drawFragment. Each R path is its L path with
	 * x negated, and the gradients laid on them run between each side's dark and bright lighting
	 * colours.
	 */
	private static GeneralPath outbShadowR = new GeneralPath();
	private static GeneralPath inbdShadowL = new GeneralPath();
	private static GeneralPath inbdShadowR = new GeneralPath();
	private static GeneralPath ctrOuterShadowL = new GeneralPath();
	private static GeneralPath ctrOuterShadowR = new GeneralPath();
	private static GeneralPath innerShadow = new GeneralPath();

	/**
	 * Built around the origin, so drawFragment translates before stroking it; that lets one path
	 * serve all four display selectors.
	 */
	private static GeneralPath trioScale = new GeneralPath();
	/**
	 * Absolute coordinates; stroked only when Option.altnEfisSw is above 0.
	 */
	private static GeneralPath crtControlPanelEfis = new GeneralPath();
	/**
	 * Absolute-coordinate marks for the ADC selector, stroked only when Option.adc is 0.
	 */
	private static GeneralPath srcSelTwoAdc = new GeneralPath();
	/**
	 * Radial ticks relative to a selector centre, stroked once per source selector after a
	 * translate to that centre.
	 */
	private static GeneralPath srcSel3 = new GeneralPath();
	private static GeneralPath srcSelCduC = new GeneralPath();
	private static GeneralPath srcSelExtraL = new GeneralPath();

	/**
	 * Ticks and top frame pieces of the EICAS control area, stroked in the captain-side lettering
	 * colour.
	 */
	private static GeneralPath eicasPnl = new GeneralPath();

	private static GeneralPath evacList = new GeneralPath();
	/**
	 * Gear panel outline and alternate flaps ticks; the bright path is stroked in the bright
	 * gear-lighting colour and the dark path in the dark one.
	 */
	private static GeneralPath gearPnlBright = new GeneralPath();
	private static GeneralPath gearPnlDark = new GeneralPath();
	/**
	 * Rules and rounded boxes around the GND PROX buttons, stroked with the right-side lineGlow
	 * width.
	 */
	private static GeneralPath gpwsPnl1 = new GeneralPath();
	private static GeneralPath gpwsPnl2 = new GeneralPath();

	/**
	 * Pointer shape of the clock rotary knobs, rotated by clockRotaryPolygon about (0, 20).
	 */
	private static GeneralPath clockRotarySw = new GeneralPath();

	// RMI switch
	private static GeneralPath rmiBezelEdge = new GeneralPath();
	/**
	 * Bezel, marks and pointer pieces of the RMI switches, all built around the switch centre so
	 * they rotate about it.
	 */
	private static GeneralPath rmiMarks = new GeneralPath();
	private static GeneralPath rmiSwitch = new GeneralPath();
	private static GeneralPath rmiSwArrowRed = new GeneralPath();
	private static GeneralPath rmiSwArrowTip = new GeneralPath();
	private static GeneralPath rmiSwArrowGreen = new GeneralPath();

	// Source selectors, captain side

	private static BigSelector bsFltDirCp = new BigSelector(
			-2907, -259,
			Glob.qSrceFltDirCp, 0,
			BigSelector.DIAL_3_45, 0, BigSelector.PUSH_3A,
			EiuSystem.seFccSelCp);

	/**
	 * The captain-side source selectors share x -2907 and sit 173 units apart vertically (-259,
	 * -86, 87, 260, 433). drawFragment steps its mark translations by the same 173, so moving a
	 * selector means moving its marks too.
	 */
	private static BigSelector bsNavCp = new BigSelector(
			-2907, -86,
			Glob.qSrceNavCp, 0,
			BigSelector.DIAL_4_45, 0, BigSelector.PUSH_4A,
			EiuSystem.seNavSelCp);

	private static BigSelector bsEiuCp = new BigSelector(
			-2907, 87,
			Glob.qSrceEiuCp, 1,
			BigSelector.DIAL_4_45, -45, BigSelector.PUSH_4A,
			EiuSystem.seEiuSelCp);

	private static BigSelector bsIrsCp = new BigSelector(
			-2907, 260,
			Glob.qSrceIrsCp, 1,
			BigSelector.DIAL_4_45, -45, BigSelector.PUSH_4A,
			EiuSystem.seIruSelCp);

	private static BigSelector bsAdcCp = new BigSelector(
			-2907, 433,
			Glob.qSrceAdcCp, 1,
			BigSelector.DIAL_4_45, -45, BigSelector.PUSH_4A,
			EiuSystem.seAdcSelCp);

	// Source selectors, F/O side

	private static BigSelector bsFltDirFo = new BigSelector(
			2806, -259,
			Glob.qSrceFltDirFo, 0,
			BigSelector.DIAL_3_45, -90, BigSelector.PUSH_3A,
			EiuSystem.seFccSelFo);

	/**
	 * The F/O selectors use the captain's y positions at x 2806. drawFragment draws their marks by
	 * mirroring the captain-side offsets with scale(-1, 1).
	 */
	private static BigSelector bsNavFo = new BigSelector(
			2806, -86,
			Glob.qSrceNavFo, 0,
			BigSelector.DIAL_4_45, -135, BigSelector.PUSH_4A,
			EiuSystem.seNavSelFo);

	private static BigSelector bsEiuFo = new BigSelector(
			2806, 87,
			Glob.qSrceEiuFo, 1,
			BigSelector.DIAL_4_45, -90, BigSelector.PUSH_4A,
			EiuSystem.seEiuSelFo);

	private static BigSelector bsIrsFo = new BigSelector(
			2806, 260,
			Glob.qSrceIrsFo, 1,
			BigSelector.DIAL_4_45, -90, BigSelector.PUSH_4A,
			EiuSystem.seIruSelFo);

	private static BigSelector bsAdcFo = new BigSelector(
			2806, 433,
			Glob.qSrceAdcFo, 1,
			BigSelector.DIAL_4_45, -90, BigSelector.PUSH_4A,
			EiuSystem.seAdcSelFo);

	// Display selectors and alternate EFIS selector

	private static BigSelector bsInbdCrtCp = new BigSelector(
			-1745, -562,
			Glob.qInbdCrtCp, 0,
			BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A,
			IntegratedDisplaySystem.inbdSwitchCp);

	/**
	 * Display selectors on each side sit 243 units apart horizontally, the same step drawFragment
	 * uses between its two trioScale strokes.
	 */
	private static BigSelector bsLwrCrtCp = new BigSelector(
			-1502, -562,
			Glob.qLwrCrtCp, 0,
			BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A,
			IntegratedDisplaySystem.lwrSwitchCp);

	/**
	 * Drawn and hit-tested only when Option.altnEfisSw is above 0, and runDelta clears its upd
	 * flag otherwise, so drawThem never repaints an absent knob.
	 */
	private static BigSelector bsAltnEfis = new BigSelector(
			-1259, -562,
			Glob.qAltnEfis, 0,
			BigSelector.DIAL_2_45, -23, BigSelector.PUSH_2A,
			ElecDistrib.seAltnEfisSel);

	private static BigSelector bsLwrCrtFo = new BigSelector(
			1400, -562,
			Glob.qLwrCrtFo, 0,
			BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A,
			IntegratedDisplaySystem.lwrSwitchFo);

	private static BigSelector bsInbdCrtFo = new BigSelector(
			1643, -562,
			Glob.qInbdCrtFo, 0,
			BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A,
			IntegratedDisplaySystem.inbdSwitchFo);

	// EIU and FMC selectors, alternate flaps selector and autobrake selector

	private static BigSelector bsEiuEicas = new BigSelector(
			-84, -544,
			Glob.qEiuEicas, 0,
			BigSelector.DIAL_4_45, -45, BigSelector.PUSH_4A,
			EiuSystem.seEiuSelEicas);

	private static BigSelector bsFmcEicas = new BigSelector(
			230, -558,
			Glob.qFmcEicas, 0,
			BigSelector.DIAL_2_90, -45, BigSelector.PUSH_2A,
			FmcGlobal.seFmcSrce);

	private static BigSelector bsAltnFlaps = new BigSelector(
			639, -408,
			Glob.qAltnFlaps, 0,
			BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A,
			Flaps.seAltnSel);

	/**
	 * Package-visible. Its runDelta, hit test, click, wheel and drawing here are guarded by
	 * Option.autobrFront being 1.
	 */
	static BigSelector bsAutobr = new BigSelector(
			-1362, 463,
			Glob.qAutobr, 1,
			BigSelector.DIAL_8_30, -150, BigSelector.PUSH_8B,
			Autobrakes.seSwitch);

	/**
	 * Fixed colours for the small cross marks; unlike the lettering, they do not come from the
	 * Lights objects.
	 */
	private static Color crossColBright = new Color (200, 195, 170);
	private static Color crossColDark = new Color (70, 70, 60);

	//

	private static final boolean UPD_ALL = true;
	private static final boolean UPD_FRAG = false;
	private static final boolean UPD_KNOB_ONLY = true;
	private static final boolean UPD_LETTERING_TOO = false;

	/**
	 * Value a push counter takes on the update a push is seen. It then counts down by delta, so at
	 * a delta of 20 a button shows pushed for ten updates (190 down to 10) before its release
	 * update at -10.
	 */
	private static final int PUSH_HOLD_DURATION = 190;

	/**
	 * Pointer-over flags. mouseWatcher sets them and clears them through resetAllClickFlags at its
	 * start; the click, wheel and hold methods act on whichever one is set.
	 */
	private static boolean mouStbyBaroMinus;
	private static boolean mouStbyBaroPlus;
	private static boolean mouLcdBaroPush;
	private static boolean mouEventRcd;
	/**
	 * Set by mouseClicker when a knob area is pressed and cleared by resetAllHoldFlags.
	 * mouseHolder keeps turning the knob while they stay true.
	 */
	private static boolean holdStbyBaroMinus;
	private static boolean holdStbyBaroPlus;

	/**
	 * Set by runDelta when the standby baro setting or its knob changed; drawThem reads it to
	 * repaint the baro knob area.
	 */
	static boolean updStbyBaro;
	private static boolean updEventRcd;

	/**
	 * Push counters run through getPushMove: PUSH_HOLD_DURATION on the push update, counting down
	 * by delta, negative for one release update, else 0. Above 0 they draw the pressed image.
	 */
	private static int pushingLcdBaro;
	private static int pushingEventRcd;

	/**
	 * ISFD baro knob angle in radians, kept in [0, 2π) by rotateStbyBaroAngle and used by
	 * drawFragment to turn the knob's index line.
	 */
	private static double stbyBaroAngle;

	/**
	 * Hit and repaint rectangles in panel coordinates. drawThem picks rectMechBaro or rectLcdBaro
	 * by Option.stbyInstr.
	 */
	private static Rectangle rectLcdBaro = new Rectangle(-517, 70, 69, 69);
	private static Rectangle rectMechBaro  = new Rectangle(-739, 423, 50, 50);
	private static Rectangle rectEventRcd = new Rectangle(-139, -465, 35, 35);

	/////////////////////////////////////////////////////////////////////////////////////////////
	/////   STBY-ILS SWITCH

	private static class StbyIlsSw extends GeneralRotarySwitch {

		/**
		 * Three-position knob whose dot and APP label rotate with it. It is drawn, hit-tested and
		 * repainted only when Option.stbyInstr is 1; runDelta clears its upd flag for other
		 * values.
		 */
		StbyIlsSw() {

			super(null,
					Glob.qStbyIlsSw,
					-718, -243, // Top/Left
					32,
					DIAL_3_60,
					-60,
					0.15f, Core.standbyAttitude.appModeSwitcher);
		}

		////////////

		@Override
		void drawMarker(Graphics2D g) {

			AffineTransform atOrig = new AffineTransform();
			atOrig = g.getTransform();

			// Rotates about the knob centre (x and y plus half the width), so the dot and label
			// turn with actAngle; the transform saved above is put back afterwards.
			g.rotate(actAngle, x + halfWid, y + halfWid);

			g.fillOval(-705, -243, 6, 6);
			Core.panelFont.writeWord(g, "APP", -713F, -232F, 0.026F);

			g.setTransform(atOrig);
		}
	}

	private static StbyIlsSw stbyIlsSw = new StbyIlsSw();

	/**
	 * Caging knob state. mouCaging comes from the hit test, holdCaging is true while a mouse
	 * button or a key holds the knob, and updCaging requests a repaint.
	 */
	private static boolean mouCaging;
	private static boolean holdCaging;
	private static boolean updCaging;

	/**
	 * Last value read from the caging global; nonzero means pulled.
	 */
	private static int caging;

	/**
	 * Animated knob pull, between 0.95 at rest and 1.03 fully pulled. drawFragment scales the knob
	 * image by it, and getCagingForce maps it to a figure from 1 down to 0.
	 */
	private static double cagingForce = 0.95D;

	private static Rectangle rectCaging = new Rectangle(-522, -269, 70, 70);  // For mouse-over & update clip

	// EICAS brightness knobs

	private static boolean mouEicasBrtUprMinus;
	private static boolean mouEicasBrtUprPlus;
	private static boolean mouEicasBrtLwrInnerMinus;
	private static boolean mouEicasBrtLwrInnerPlus;
	private static boolean mouEicasBrtLwrOuterMinus;
	private static boolean mouEicasBrtLwrOuterPlus;

	private static boolean holdEicasBrtUprMinus;
	private static boolean holdEicasBrtUprPlus;
	private static boolean holdEicasBrtLwrInnerMinus;
	private static boolean holdEicasBrtLwrInnerPlus;
	private static boolean holdEicasBrtLwrOuterMinus;
	private static boolean holdEicasBrtLwrOuterPlus;

	private static boolean updEicasBrtUpr;
	private static boolean updEicasBrtLwr;

	/**
	 * Knob values read from the globals. drawFragment rotates each knob by the value / 1000
	 * radians, and runDelta scales the same value by 0.2122 to get a brightness.
	 */
	private static int angEicasBrtUpr;
	private static int angEicasBrtLwrInner;
	private static int angEicasBrtLwrOuter;

	// Angle and update flag of one knob
	static class Turn {

		/**
		 * ang is the value just read. upd is true when it differs from the caller's previous
		 * value, as getKnobAngle sets it.
		 */
		int ang;
		boolean upd;

		//

		Turn() {

			ang = 0;
			upd = false;
		}
	}

	// ISFD switches

	private static class IsfdSwitch {

		/**
		 * mou is set by mouseWatcher, hold by mouseClicker for the held buttons, and upd asks
		 * drawThem to repaint rect.
		 */
		boolean mou;
		boolean hold;
		boolean upd;

		/**
		 * Pressed-state counter. pushIsfdSwitch runs it from PUSH_HOLD_DURATION down to a
		 * one-update negative release; holdIsfdSwitch sets it to the raw global value.
		 */
		int push;

		//

		int globIdx;
		int switchNumber;
		Rectangle rect;  // Switch area plus a 5 pixel margin

		//

		IsfdSwitch(int x, int y, int w, int h, int glob, int swNumber) {

			// The hit area and the repaint clip both include the margin; a 65x25 button gives a
			// 75x35 rectangle.
			rect = new Rectangle(x - 5, y - 5, w + 10, h + 10);
			globIdx = glob;
			switchNumber = swNumber;
		}

		////////

		void switchElectronics() {

			// Only numbers 0 and 1 act here, once per push. Numbers 2 to 4 act in runDelta for as
			// long as they are held.
			switch (switchNumber) {

			case 0:
				StandbyIsfd.switchBaroMode();
				break;
			case 1:
				StandbyIsfd.setAppMode();
			default:
				break;
			}
		}

	}  // End IsfdSwitch class   _________________________________

	/**
	 * Placed where drawFragment draws the Pic.isfd* button images. The last argument selects the
	 * action in switchElectronics.
	 */
	private static IsfdSwitch isfdAlt  = new IsfdSwitch(-575,  -165, 65, 25, Glob.qIsfdAlt, 0);
	private static IsfdSwitch isfdApp  = new IsfdSwitch(-688,  -165, 65, 25, Glob.qIsfdApp, 1);
	private static IsfdSwitch isfdPlu  = new IsfdSwitch(-755,   -97, 26, 66, Glob.qIsfdPlu, 2);
	private static IsfdSwitch isfdMin  = new IsfdSwitch(-755,    16, 26, 66, Glob.qIsfdMin, 3);
	private static IsfdSwitch isfdRst  = new IsfdSwitch(-688,   123, 65, 25, Glob.qIsfdRst, 4);

	// Toggles and clock buttons

	private static boolean mouHdgTru;
	private static boolean mouStbyMls;

	private static boolean updHdgTru;
	private static boolean updStbyMls;

	/**
	 * Current toggle positions, copied from the globals in runDelta; 1 draws the toggle up.
	 */
	static int hdgTru;
	static int stbyMls;

	/**
	 * These corners are where drawFragment paints the pressed CHR and DATE images at double scale,
	 * so the repaint clip covers those images.
	 */
	private static Rectangle rectChroCapt  = new Rectangle(-2692, -325, 48, 48);  // For captain
	private static Rectangle rectDateCapt  = new Rectangle(-2452, -325, 48, 48);

	private static Rectangle rectChroFo = new Rectangle(2403, -325, 48, 48);  // For F/O
	private static Rectangle rectDateFo = new Rectangle(2643, -325, 48, 48);

	//

	private static boolean mouChroCapt;
	private static boolean mouDateCapt;

	private static boolean updChroCapt;
	private static boolean updDateCapt;

	private static boolean mouChroFo;
	private static boolean mouDateFo;

	private static boolean updChroFo;
	private static boolean updDateFo;

	/**
	 * Push counters for the CHR and DATE buttons, run through getPushMove; a value above 0 draws
	 * the pressed image.
	 */
	private static int chroCapt;
	private static int dateCapt;

	private static int chroFo;
	private static int dateFo;

	// Clocks rotaries

	static class ClockRotary extends GeneralRotarySwitch {

		/**
		 * Field initialisers run after super() returns but before the rest of this constructor.
		 * This clip therefore uses the mouse areas before their top 30 units are cut off, inset by
		 * 10 on every side.
		 */
		Rectangle clpRect = new Rectangle(mouRectDec.x + 10, mouRectDec.y + 10,
				(mouRectDec.width * 2) - 20, mouRectDec.height - 20);   // Both mouse halves, less a 10 pixel margin

		/**
		 * Time accumulated in the spring-loaded position 0; reset to 0 whenever the knob is
		 * elsewhere.
		 */
		float springLoad;

		//   ___________________________________

		ClockRotary(int gvx, int nX, int nY, float[] nDial, int nStartOffs, SwitchEvent se) {

			super(null, gvx, nX, nY, 50, nDial, nStartOffs, 0.15F, se);

			// Cut the top 30 off the mouse areas

			mouRectDec.y += 30;
			mouRectDec.height -= 30;
			mouRectInc.y += 30;
			mouRectInc.height -= 30;
		}

		//////////

		void extraDelta(float delt) {

			// Runs the base animation first, so dialIdx reflects this update before the spring
			// check.
			runDelta(delt);

			if (dialIdx == 0) {

				// Spring-loaded position, returns after 500 ms
				springLoad += delt;
				// Once more than 500 units of delta have built up at position 0, the knob is
				// written back to 1. The write repeats on each update until dialIdx leaves 0.
				if (springLoad > 500F) {

					Glob.qh[globVarIdx].transfer(1, 'w', 0);
				}

			} else springLoad = 0F;
		}

		////////

		@Override
		boolean checkAndClickGlobVar() {

			if (mouDn) {

				Click.jerkDn(globVarIdx);

			} else if (mouUp) {

				// An up click steps one position. With Preferences.wraparound set, stepping from 3
				// gives 4, which wraps to 0.
				int i = Glob.qh[globVarIdx].transfer(0, 'r', 0) + 1;
				if (Preferences.wraparound != 0 && i == 4) i = 0;

				Glob.qh[globVarIdx].transfer(i, 'w', 1);

			} else return false;

			return true;
		}

	}   // End ClockRotary class

	/**
	 * The ET knobs are advanced through extraDelta for their spring return, the SET knobs through
	 * plain runDelta. init hands all four knobs to the Pnf clock entries.
	 */
	private static ClockRotary clkEtCapt = new ClockRotary(Glob.qClkEtCapt, -2685,  -92, GeneralRotarySwitch.DIAL_3_30B, -135, Core.clockL.swEvElapTime);
	private static ClockRotary clkSetCapt = new ClockRotary(Glob.qClkSetCapt, -2458, -92, GeneralRotarySwitch.DIAL_4_30, 45, Core.clockL.swEvSetTime);

	private static ClockRotary clkEtFo = new ClockRotary(Glob.qClkEtFo, 2410, -92, GeneralRotarySwitch.DIAL_3_30B, -135, Core.clockR.swEvElapTime);
	private static ClockRotary clkSetFo = new ClockRotary(Glob.qClkSetFo, 2637, -92, GeneralRotarySwitch.DIAL_4_30, 45, Core.clockR.swEvSetTime);

	////////////   RMI SWITCHES

	static class RmiRotary extends GeneralRotarySwitch {

		/**
		 * Repaint clip over both mouse halves, inset by 10. Unlike ClockRotary, the mouse areas
		 * keep their full height.
		 */
		Rectangle clpRect = new Rectangle(mouRectDec.x + 10, mouRectDec.y + 10, (mouRectDec.width * 2) - 20, mouRectDec.height - 20);

		//

		RmiRotary(int gvx, int nX, int nY, float[] nDial, int nStartOffs, SwitchEvent se) {

			super(null, gvx, nX, nY, 80, nDial, nStartOffs, 0.15F, se);   // Top/Left & 80*80
		}
	}

	/**
	 * Red and green pointer switches for each side. They are hit-tested and drawn only when the
	 * matching Option.beloClkL or beloClkR is above 1.
	 */
	static RmiRotary rmiRedCp = new RmiRotary(Glob.qRmiRedCp, -2704, 226, GeneralRotarySwitch.DIAL_2_90, 0, Core.standbyRmiL.seRed);
	static RmiRotary rmiGreenCp = new RmiRotary(Glob.qRmiGreenCp, -2470, 226, GeneralRotarySwitch.DIAL_2_90, -90, Core.standbyRmiL.seGreen);

	static RmiRotary rmiRedFo = new RmiRotary(Glob.qRmiRedFo, 2390, 226, GeneralRotarySwitch.DIAL_2_90, 0, Core.standbyRmiR.seRed);
	static RmiRotary rmiGreenFo = new RmiRotary(Glob.qRmiGreenFo, 2624, 226, GeneralRotarySwitch.DIAL_2_90, -90, Core.standbyRmiR.seGreen);

	/////////////////////////////   Big Push Buttons  ///////////////////////////////

	static BigSwitch bigPuAltnFlap       = new BigSwitch(
			685, -234,
			1, 0,
			0, 3,
			BigSwitch.WORD_ALTN,
			1,
			null, 0,
			Glob.qAltnFlap,
			Flaps.seAltnPush);

	/**
	 * The nose/body and wing buttons sit 136 units apart. drawThem repaints both in one 110x300
	 * clip when both change in the same update, and rewireAllGuards acts on these two.
	 */
	static BigSwitch bigPuAltnGearNsBd = new BigSwitch(
			685, 264,
			1, 3,
			0, 3,
			BigSwitch.WORD_ALTN,
			1,
			null, 0,
			Glob.qAltnGearNsBd,
			Gear.seAltnBody);

	static BigSwitch bigPuAltnGearWing = new BigSwitch(
			685, 400,
			1, 3,
			0, 3,
			BigSwitch.WORD_ALTN,
			1,
			null, 0,
			Glob.qAltnGearWing,
			Gear.seAltnWing);

	/**
	 * Built with a dim relay and two words, unlike the other buttons. runDelta forces its repaint
	 * whenever dimRelayK8b changes.
	 */
	static BigSwitch bigPuGsInhb          = new BigSwitch(
			1104, 470,
			0, 0,
			0, 2,
			MasterDimAndTest.dimRelayK8b,
			BigSwitch.WORD_GND,
			3,
			BigSwitch.WORD_GSINHB,
			3,
			Glob.qGsInhb,
			Mawea.seSwGndProx);

	/**
	 * drawThem repaints the FLAP and GEAR OVRD buttons in one shared 222x108 clip when both change
	 * together.
	 */
	static BigSwitch bigPuFlapOvrd  = new BigSwitch(
			1235, 480,
			1, 1,
			0, 2,
			BigSwitch.WORD_OVRD,
			1,
			null, 0,
			Glob.qFlapOvrd,
			Mawea.seSwFlapOvrd);

	static BigSwitch bigPuGearOvrd = new BigSwitch(
			1347, 480,
			1, 1,
			0, 2,
			BigSwitch.WORD_OVRD,
			1,
			null, 0,
			Glob.qGearOvrd,
			Mawea.seSwGearOvrd);

	static BigSwitch bigPuTerrOvrd = new BigSwitch(
			1491, 480,
			1, 1,
			0, 2,
			BigSwitch.WORD_OVRD,
			1,
			null, 0,
			Glob.qTerrOvrd,
			Mawea.seSwTerrOvrd);

	////////////   Brake source light

	static BigLight brakeSourceLt = new BigLight(
			-1523, 488,
			2, BigLight.WORD_BRKSRCE, 2,
			Glob.qiBrakeSourceLt,
			MasterDimAndTest.dimRelayK2a);

	////////////////////////////////////////////////////////////////////////////////////

	static void init() {

		/////   Hand the clock rotaries to the clocks

		Pnf.clockEtCp.cr = clkEtCapt;
		// Hands each clock entry in Pnf its rotary switch object. Every path below is reset before
		// it is rebuilt.
		Pnf.clockSetCp.cr = clkSetCapt;
		Pnf.clockEtFo.cr = clkEtFo;
		Pnf.clockSetFo.cr = clkSetFo;

		///////   Shimmer paths

		shimmerL.reset();
		// Floodlight band: its top runs along y -740 with two small rounded notches dipping to
		// -731, then drops back to y -633 at x -1415.
		shimmerL.moveTo( -2548F, -633F );
		shimmerL.lineTo( -2460F, -740F );
		shimmerL.lineTo( -2406F, -740F );

		shimmerL.quadTo( -2406F,  -731F,
				-2397F, -731F );
		shimmerL.lineTo( -2378F, -731F );
		shimmerL.quadTo( -2369F, -731F, -2369F, -740F );

		shimmerL.lineTo( -1651F, -740F );
		shimmerL.quadTo( -1651F, -731F,
				-1642F, -731F );
		shimmerL.lineTo( -1626F, -731F );
		shimmerL.quadTo( -1617F, -731F, -1617F, -740F );

		shimmerL.lineTo( -1415F, -740F );
		shimmerL.lineTo( -1415F, -633F );

		///

		shimmerR.reset();
		// Same outline with every x negated, for the F/O side.
		shimmerR.moveTo( 2548F, -633F );
		shimmerR.lineTo( 2460F, -740F );
		shimmerR.lineTo( 2406F, -740F );

		shimmerR.quadTo( 2406F,  -731F,
				2397F, -731F );
		shimmerR.lineTo( 2378F, -731F );
		shimmerR.quadTo( 2369F, -731F, 2369F, -740F );

		shimmerR.lineTo( 1651F, -740F );
		shimmerR.quadTo( 1651F, -731F,
				1642F, -731F );
		shimmerR.lineTo( 1626F, -731F );
		shimmerR.quadTo( 1617F, -731F, 1617F, -740F );

		shimmerR.lineTo( 1415F, -740F );
		shimmerR.lineTo( 1415F, -633F );

		////////   Outboard shadow filter

		outbShadowL.reset();
		// Outboard shading. It starts at the panel's left edge, x -3016, follows the glare-shield
		// contour with the same first notch as shimmerL, then drops straight to y 680 at x -2378,
		// where the inboard area begins.
		outbShadowL.moveTo(-3016F, -360F);

		outbShadowL.lineTo(-2934F, -360F);

		outbShadowL.quadTo(-2934F, -351F,
				-2925F, -351F);

		outbShadowL.lineTo(-2911F, -351F);

		outbShadowL.quadTo(-2902F, -351F,
				-2902F, -360F);

		outbShadowL.lineTo(-2779F, -360F);

		outbShadowL.lineTo(-2661F, -499F);

		outbShadowL.quadTo(-2650F, -495F,
				-2644F, -506F);

		outbShadowL.quadTo(-2635F, -514F,
				-2642F, -522F);

		outbShadowL.lineTo(-2460F, -740F);
		outbShadowL.lineTo(-2406F, -740F);

		outbShadowL.quadTo(-2406F,  -731F,
				-2397F, -731F );
		outbShadowL.lineTo( -2378F, -731F );

		outbShadowL.lineTo(-2378F, 680F);
		outbShadowL.lineTo(-3016F, 680F);

		//////////    Right side, mirrored

		outbShadowR.reset();
		outbShadowR.moveTo(3016F, -360F);

		outbShadowR.lineTo(2934F, -360F);

		outbShadowR.quadTo(2934F, -351F,
				2925F, -351F);

		outbShadowR.lineTo(2911F, -351F);

		outbShadowR.quadTo(2902F, -351F,
				2902F, -360F);

		outbShadowR.lineTo(2779F, -360F);

		outbShadowR.lineTo(2661F, -499F);

		outbShadowR.quadTo(2650F, -495F,
				2644F, -506F);

		outbShadowR.quadTo(2635F, -514F,
				2642F, -522F);

		outbShadowR.lineTo(2460F, -740F);
		outbShadowR.lineTo(2406F, -740F);

		outbShadowR.quadTo(2406F,  -731F,
				2397F, -731F );
		outbShadowR.lineTo( 2378F, -731F );

		outbShadowR.lineTo(2378F, 680F);
		outbShadowR.lineTo(3016F, 680F);

		///////   Inboard shadow filter L

		inbdShadowL.reset();
		// Starts where outbShadowL's notch ends, at (-2378, -731), so the two shaded areas meet
		// without a gap.
		inbdShadowL.moveTo(-2378F, -731F);

		inbdShadowL.quadTo(-2369F, -731F, -2369F, -740F);

		inbdShadowL.lineTo(-1651F, -740F);
		inbdShadowL.quadTo(-1651F, -731F,
				-1642F, -731F);

		inbdShadowL.lineTo(-1626F, -731F);
		inbdShadowL.quadTo(-1617F, -731F, -1617F, -740F);

		inbdShadowL.lineTo(-1414F, -740F);

		inbdShadowL.lineTo(-1414F, -629F);

		inbdShadowL.lineTo(-950F,  -629F);

		inbdShadowL.lineTo(-950F,  -428F);

		inbdShadowL.lineTo(-807F,  -428F);

		inbdShadowL.lineTo(-807F,   522F);

		inbdShadowL.lineTo(-950F,   522F);

		inbdShadowL.lineTo(-991F,   522F);

		inbdShadowL.lineTo(-991F,   680F);

		inbdShadowL.lineTo(-2378F, 680F);

		///////   Display cut-outs

		inbdShadowL.moveTo(-1657F, -357F);
		// The two display cut-outs are traced in the opposite direction to the outer outline.
		// Under GeneralPath's default non-zero winding rule they stay unfilled, so the displays
		// are not shaded.
		inbdShadowL.lineTo(-2322F, -357F);

		inbdShadowL.lineTo(-2322F, 328F);
		inbdShadowL.lineTo(-1657F, 328F);

		inbdShadowL.moveTo(-867F,  -357F);
		inbdShadowL.lineTo(-1532F, -357F);

		inbdShadowL.lineTo(-1532F, 328F);
		inbdShadowL.lineTo(-867F, 328F);

		// Inboard shadow filter R, mirrored

		inbdShadowR.reset();
		// Mirroring reverses the outer outline and the cut-outs alike, so the cut-outs stay holes.
		inbdShadowR.moveTo(2378F, -731F);

		inbdShadowR.quadTo(2369F, -731F, 2369F, -740F);

		inbdShadowR.lineTo(1651F, -740F);
		inbdShadowR.quadTo(1651F, -731F,
				1642F, -731F);

		inbdShadowR.lineTo(1626F, -731F);
		inbdShadowR.quadTo(1617F, -731F, 1617F, -740F);

		inbdShadowR.lineTo(1414F, -740F);

		inbdShadowR.lineTo(1414F, -629F);

		inbdShadowR.lineTo(950F,  -629F);

		inbdShadowR.lineTo(950F,  -428F);

		inbdShadowR.lineTo(807F,  -428F);

		inbdShadowR.lineTo(807F,   522F);

		inbdShadowR.lineTo(950F,   522F);

		inbdShadowR.lineTo(991F,   522F);

		inbdShadowR.lineTo(991F,   680F);

		inbdShadowR.lineTo(2378F, 680F);

		///////   Display cut-outs

		inbdShadowR.moveTo(1657F, -357F);
		inbdShadowR.lineTo(2322F, -357F);

		inbdShadowR.lineTo(2322F, 328F);
		inbdShadowR.lineTo(1657F, 328F);

		inbdShadowR.moveTo(867F,  -357F);
		inbdShadowR.lineTo(1532F, -357F);

		inbdShadowR.lineTo(1532F, 328F);
		inbdShadowR.lineTo(867F, 328F);

		//////////   Center outer sections

		ctrOuterShadowL.reset();
		// Strip between the inboard shading and the centre block, filled with its own gradient.
		ctrOuterShadowL.moveTo(-949F, -629F);
		ctrOuterShadowL.lineTo(-391F, -629F);

		ctrOuterShadowL.lineTo(-391F, 523F);
		ctrOuterShadowL.lineTo(-808F, 523F);

		ctrOuterShadowL.lineTo(-808F, -428F);
		ctrOuterShadowL.lineTo(-949F, -428F);

		//////////   Other side, mirrored

		ctrOuterShadowR.reset();
		ctrOuterShadowR.moveTo(949F, -629F);
		ctrOuterShadowR.lineTo(391F, -629F);

		ctrOuterShadowR.lineTo(391F, 523F);

		ctrOuterShadowR.lineTo(808F, 523F);

		ctrOuterShadowR.lineTo(808F, -428F);
		ctrOuterShadowR.lineTo(949F, -428F);

		//////////////   Center section

		innerShadow.reset();
		// Traces the centre block and, in the same subpath, the rectangle x -333..333, y -332..353
		// in the opposite direction; that rectangle stays unfilled under non-zero winding.
		innerShadow.moveTo(-390F, -629F);
		innerShadow.lineTo(391F, -629F);

		innerShadow.lineTo(391F, 473F);

		innerShadow.lineTo(333F, 473F);
		innerShadow.lineTo(333F, -332F);

		innerShadow.lineTo(-333F, -332F);

		innerShadow.lineTo(-333F, 353F);

		innerShadow.lineTo(333F, 353F);

		innerShadow.lineTo(333F, 473F);

		innerShadow.lineTo(-390F, 473F);

		// Scale marks of three-position selectors, relative to the caller's translation

		trioScale.moveTo(48F, 0F);
		// A vertical tick at x 48 between two slanted ticks at x 0–10 and 86–96, relative to the
		// translate made before each stroke.
		trioScale.lineTo(48F, 14F);

		trioScale.moveTo(0F, 20F);
		trioScale.lineTo(10F, 30F);

		trioScale.moveTo(96F, 20F);
		trioScale.lineTo(86F, 30F);

		// Alternate EFIS selector marks

		crtControlPanelEfis.reset();
		// Two slanted ticks beside the alternate EFIS selector.
		crtControlPanelEfis.moveTo(-1236F, -570F);
		crtControlPanelEfis.lineTo(-1230F, -557F);

		crtControlPanelEfis.moveTo(-1180F, -570F);
		crtControlPanelEfis.lineTo(-1186F, -557F);

		// For two-ADC option

		srcSelTwoAdc.reset();
		// Extra marks near the ADC selector, at absolute captain-side coordinates.
		srcSelTwoAdc.moveTo(-2856F, 431F);
		srcSelTwoAdc.lineTo(-2856F, 418F);

		srcSelTwoAdc.moveTo(-2819F, 447F);
		srcSelTwoAdc.lineTo(-2810F, 438F);

		// Source selector marks

		srcSelCduC.reset();
		// srcSelCduC uses absolute captain-side coordinates. srcSelExtraL and srcSel3 are relative
		// to a selector centre and need the translate that drawFragment applies first.
		srcSelCduC.moveTo(-2819F,  2F);
		srcSelCduC.lineTo(-2810F, 11F);

		srcSelExtraL.reset();
		srcSelExtraL.moveTo(-37F, -37F);
		srcSelExtraL.lineTo(-46F, -46F);

		srcSel3.reset();
		// Ticks 53 to 66 units from the centre: straight up, up-right and right. srcSelExtraL adds
		// the up-left one.
		srcSel3.moveTo(0F, -53F);
		srcSel3.lineTo(0F, -66F);

		srcSel3.moveTo(37F, -37F);
		srcSel3.lineTo(46F, -46F);

		srcSel3.moveTo(53F, 0F);
		srcSel3.lineTo(66F, 0F);

		// EICAS panel marks and frame

		eicasPnl.reset();

		// Short ticks around the EIU and FMC selectors, then the top frame pieces of the EICAS
		// brightness area.
		eicasPnl.moveTo(-71F, -529F);
		eicasPnl.lineTo(-80F, -538F);

		eicasPnl.moveTo(-34F, -545F);
		eicasPnl.lineTo(-34F, -558F);

		eicasPnl.moveTo(3F, -529F);
		eicasPnl.lineTo(12F, -538F);

		eicasPnl.moveTo(19F, -492F);
		eicasPnl.lineTo(32F, -492F);

		eicasPnl.moveTo(243F, -544F);
		eicasPnl.lineTo(234F, -553F);

		eicasPnl.moveTo(317F, -544F);
		eicasPnl.lineTo(326F, -553F);

		// The gap between x -267 and -227 leaves room for the EICAS label written above the knobs.
		eicasPnl.moveTo(-333F, -571F);       // Top parts of frame
		eicasPnl.lineTo(-327F, -577F);
		eicasPnl.lineTo(-267F, -577F);

		eicasPnl.moveTo(-227F, -577F);
		eicasPnl.lineTo(-166F, -577F);
		eicasPnl.lineTo(-160F, -571F);

		// Evacuation panel

		evacList.reset();
		evacList.moveTo(-2691F,  58F);
		evacList.lineTo(-2408F,  58F);

		evacList.lineTo(-2408F, 474F);
		evacList.lineTo(-2691F, 474F);
		evacList.lineTo(-2691F,  58F);

		evacList.moveTo(-2702F,  37F);
		evacList.lineTo(-2670F,  37F);

		evacList.moveTo(-2429F,  37F);
		evacList.lineTo(-2397F,  37F);

		evacList.moveTo(-2670F,  23F);
		evacList.lineTo(-2429F,  23F);

		evacList.lineTo(-2429F,  51F);

		evacList.lineTo(-2670F,  51F);

		evacList.lineTo(-2670F,  23F);

		// Gear panel, bright frame

		gearPnlBright.reset();
		// Gear panel outline, open at the top, with lower corners rounded by about 10 units and
		// two short separators at y 378.
		gearPnlBright.moveTo(672F, 251F);
		gearPnlBright.lineTo(672F, 496F);

		gearPnlBright.quadTo(672F, 506F,      // Lower L
				683F, 506F);

		gearPnlBright.lineTo(784F, 506F);

		gearPnlBright.quadTo(794F, 506F,      // Lower R
				794F, 496F);

		gearPnlBright.lineTo(794F, 251F);

		gearPnlBright.moveTo(672F, 378F);     // Left separator
		gearPnlBright.lineTo(695F, 378F);

		gearPnlBright.moveTo(771F, 378F);     // Right separator
		gearPnlBright.lineTo(794F, 378F);

		// A single diagonal stroke near the upper gear panel.
		gearPnlBright.moveTo(708F, -310F);
		gearPnlBright.lineTo(733F, -264F);

		// Alternate flaps selector marks

		gearPnlDark.reset();
		// Ticks around the alternate flaps selector at (639, -408).
		gearPnlDark.moveTo(689F, -425F);
		gearPnlDark.lineTo(689F, -408F);

		gearPnlDark.moveTo(640F, -404F);
		gearPnlDark.lineTo(652F, -392F);

		gearPnlDark.moveTo(738F, -404F);
		gearPnlDark.lineTo(726F, -392F);

		// GPWS panel

		gpwsPnl2.reset();
		// Top rule with a gap from x 1290 to 1413, where drawFragment writes GND PROX.
		gpwsPnl2.moveTo(1107F, 416F);
		gpwsPnl2.lineTo(1115F, 408F);

		gpwsPnl2.lineTo(1290F, 408F);
		gpwsPnl2.moveTo(1413F, 408F);
		gpwsPnl2.lineTo(1588F, 408F);
		gpwsPnl2.lineTo(1596F, 416F);

		gpwsPnl1.reset();

		// Three rounded boxes, each left open along part of its top edge, where the G/S, FLAP,
		// GEAR, TERR and INHIBIT/OVRD words are written.
		gpwsPnl1.moveTo(1110F, 451F);
		gpwsPnl1.quadTo(1100F, 451F,
				1100F, 461F);

		gpwsPnl1.lineTo(1100F, 565F);

		gpwsPnl1.quadTo(1100F, 575F,
				1110F, 575F);

		gpwsPnl1.lineTo(1194F, 575F);

		gpwsPnl1.quadTo(1204F, 575F,
				1204F, 565F);

		gpwsPnl1.lineTo(1204F, 461F);

		gpwsPnl1.quadTo(1204F, 451F,
				1194F, 451F);

		gpwsPnl1.moveTo(1252F,  451F);
		gpwsPnl1.lineTo(1236F,  451F);

		gpwsPnl1.quadTo(1226F, 451F,
				1226F, 461F);

		gpwsPnl1.lineTo(1226F, 578F);

		gpwsPnl1.quadTo(1226F, 588F,
				1236F, 588F);

		gpwsPnl1.lineTo(1444F, 588F);

		gpwsPnl1.quadTo(1454F, 588F,
				1454F, 578F);

		gpwsPnl1.lineTo(1454F, 461F);

		gpwsPnl1.quadTo(1454F, 451F,
				1444F, 451F);

		gpwsPnl1.lineTo(1428F, 451F);

		gpwsPnl1.moveTo(1505F, 451F);
		gpwsPnl1.lineTo(1489F, 451F);

		gpwsPnl1.quadTo(1479F, 451F,
				1479F, 461F);

		gpwsPnl1.lineTo(1479F, 578F);

		gpwsPnl1.quadTo(1479F, 588F,
				1489F, 588F);

		gpwsPnl1.lineTo(1591F, 588F);

		gpwsPnl1.quadTo(1601F, 588F,
				1601F, 578F);

		gpwsPnl1.lineTo(1601F, 461F);

		gpwsPnl1.quadTo(1601F, 451F,
				1591F, 451F);

		gpwsPnl1.lineTo(1575F, 451F);

		// Rotary switch for clocks

		clockRotarySw.reset();

		// Knob pointer: tapers from a tip at the origin to a rounded base near y 40, and is closed
		// so it can be filled.
		clockRotarySw.moveTo(0F, 0F);
		clockRotarySw.lineTo(-8F, 18F);
		clockRotarySw.lineTo(-8F, 38F);
		clockRotarySw.quadTo(0F, 42F, 8F, 38F);
		clockRotarySw.lineTo(8F, 18F);
		clockRotarySw.closePath();

		//////////////////////    RMI RED/GREEN POINTER SWITCHES        ////////////////

		// Bezel edge

		rmiBezelEdge.reset();
		// Lower arc of the RMI bezel, from the right side through the bottom point (0, 109) to the
		// left side.
		rmiBezelEdge.moveTo(104F, 14F);
		rmiBezelEdge.quadTo(95F, 96F,  0F, 109F); // bottom
		rmiBezelEdge.quadTo(-95F, 96F, -104F, 14F);

		// Marks

		rmiMarks.reset();
		// Two small triangular marks at the lower left and lower right of the bezel.
		rmiMarks.moveTo( 76F,  76F);
		rmiMarks.lineTo( 78F,  85F);
		rmiMarks.lineTo( 85F,  78F);

		rmiMarks.moveTo(-76F,  76F);
		rmiMarks.lineTo(-78F,  85F);
		rmiMarks.lineTo(-85F,  78F);

		// The switch lever

		rmiSwitch.reset();
		// Lever outline, rounded at the bottom and pointed at (0, -45).
		rmiSwitch.moveTo( 19F, -7F);
		rmiSwitch.quadTo(  24F, 18F, 0F,  20F);
		rmiSwitch.quadTo( -24F, 18F, -19F, -7F);

		rmiSwitch.lineTo (0F, -45F);    // Up, close on top

		rmiSwitch.closePath();

		// Dashed red line

		rmiSwArrowRed.reset();
		// Three short segments make the red pointer's dashed line.
		rmiSwArrowRed.moveTo(0F,  13F);
		rmiSwArrowRed.lineTo(0F,   7F);

		rmiSwArrowRed.moveTo(0F,   2F);
		rmiSwArrowRed.lineTo(0F, -5F);

		rmiSwArrowRed.moveTo(0F,  -10F);
		rmiSwArrowRed.lineTo(0F, -18F);

		// Arrow tip, used for both colors

		rmiSwArrowTip.reset();
		// Shared by both colours: filled for red, outlined for green in drawRmiSw.
		rmiSwArrowTip.moveTo(0F, -33F);
		rmiSwArrowTip.lineTo(-8F, -17F);
		rmiSwArrowTip.lineTo(8F, -17F);

		rmiSwArrowTip.closePath();

		// Double green line

		rmiSwArrowGreen.reset();
		rmiSwArrowGreen.moveTo(-3.5F, -17F);
		rmiSwArrowGreen.lineTo(-3.5F, 13F);

		rmiSwArrowGreen.moveTo(3.5F, -17F);
		rmiSwArrowGreen.lineTo(3.5F, 13F);

	}  // End init   __________________________

	/**
	 * Calls rewireGuard on the two alternate gear buttons only; the other big buttons are left
	 * alone.
	 */
	static void rewireAllGuards() {

		bigPuAltnGearNsBd.rewireGuard();

		bigPuAltnGearWing.rewireGuard();
	}

	/**
	 * Replays each IRS selector's current global value into its switch event, and copies the
	 * friction-stop global into the standby altimeter, so those consumers match the stored values.
	 */
	static void situLoadInit() {

		// Sync IRS selector events with the global variables
		bsIrsCp.switchEvent.switching(Glob.qh[bsIrsCp.globVarIdx].transfer(0, 'r', 0));
		bsIrsFo.switchEvent.switching(Glob.qh[bsIrsFo.globVarIdx].transfer(0, 'r', 0));

		Core.standbyAltimeter.frictionStop = Glob.qi[Glob.qiFricStop].transfer(0, 'r', 0) != 0;
	}

	/////////////////////////////////////////////////////////////////

	static double getCagingForce() {
		// Maps cagingForce from 0.95..1.03 onto 1.0..0. At rest, (1.03 - 0.95) * 12.5 = 1.0; fully
		// pulled gives 0.
		return ((1.03D - cagingForce) * 12.5D);
	}

	/**
	 * With quad set, the IRS selectors get range 0..3 and the four-position dial; otherwise range
	 * 0..2 and the three-position dial. The captain's dial offset changes with it (-45 or 0),
	 * while the F/O keeps -90.
	 */
	static void setIrsSelectors(boolean quad) {

		if (quad) {

			Glob.qh[bsIrsCp.globVarIdx].setMinMax(0, 3);
			bsIrsCp.setDial(BigSelector.DIAL_4_45, -45, BigSelector.PUSH_4A);

		} else {

			Glob.qh[bsIrsCp.globVarIdx].setMinMax(0, 2);
			bsIrsCp.setDial(BigSelector.DIAL_3_45, 0, BigSelector.PUSH_3A);
		}

		if (quad) {

			Glob.qh[bsIrsFo.globVarIdx].setMinMax(0, 3);
			bsIrsFo.setDial(BigSelector.DIAL_4_45, -90, BigSelector.PUSH_4A);

		} else {

			Glob.qh[bsIrsFo.globVarIdx].setMinMax(0, 2);
			bsIrsFo.setDial(BigSelector.DIAL_3_45, -90, BigSelector.PUSH_3A);
		}

	}

	/**
	 * i picks the ADC layout: 0 gives two positions (range 0..1), 1 gives three (0..2), and any
	 * other value gives four (0..3). drawFragment's ADC marks and lettering follow Option.adc the
	 * same way.
	 */
	static void setAdcSelectors(int i) {

		// Captain side selector

		if (i == 0) {

			Glob.qh[bsAdcCp.globVarIdx].setMinMax(0, 1);
			bsAdcCp.setDial(BigSelector.DIAL_2_45, 0, BigSelector.PUSH_2A);

		} else if (i == 1) {

			Glob.qh[bsAdcCp.globVarIdx].setMinMax(0, 2);
			bsAdcCp.setDial(BigSelector.DIAL_3_45, 0, BigSelector.PUSH_3A);

		} else {

			Glob.qh[bsAdcCp.globVarIdx].setMinMax(0, 3);
			bsAdcCp.setDial(BigSelector.DIAL_4_45, -45, BigSelector.PUSH_4A);
		}

		// F/O side selector

		if (i == 0) {

			Glob.qh[bsAdcFo.globVarIdx].setMinMax(0, 1);
			bsAdcFo.setDial(BigSelector.DIAL_2_45, -45, BigSelector.PUSH_2A);

		} else if (i == 1) {

			Glob.qh[bsAdcFo.globVarIdx].setMinMax(0, 2);
			bsAdcFo.setDial(BigSelector.DIAL_3_45, -90, BigSelector.PUSH_3A);

		} else {

			Glob.qh[bsAdcFo.globVarIdx].setMinMax(0, 3);
			bsAdcFo.setDial(BigSelector.DIAL_4_45, -90, BigSelector.PUSH_4A);
		}

	}

	/**
	 * front moves the light to (-1661, 494); otherwise it goes back to the position it was
	 * constructed with.
	 */
	static void setBrakeSourceLtLocation(boolean front) {

		if (front) {

			brakeSourceLt.setLocation(-1661, 494);

		} else {

			brakeSourceLt.setLocation(-1523, 488);
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////

	static void clockRotaryPolygon(Graphics2D g, ClockRotary cr) {

		// Moves the origin to (x + 24, y + 5) and rotates about (0, 20) by the knob angle. Both
		// steps are undone in reverse order below, so the caller's transform is left as it was.
		g.translate(cr.x + 24, cr.y + 5);
		double kTurn = cr.actAngle;
		g.rotate(kTurn, 0D, 20D);

		g.setColor(new Color(120, 105, 90));

		// The outline is drawn first and the fill over it, so only the outer half of the stroke
		// stays visible.
		g.draw(clockRotarySw);
		g.setColor(new Color(130, 120, 100));

		g.fill(clockRotarySw);
		g.rotate(-kTurn, 0D, 20D);

		g.translate(-(cr.x + 24), -(cr.y + 5));
	}

	/**
	 * body true draws only the lever, in fixed colours. body false draws only the pointer in
	 * arrowCol: a dashed line with a filled tip for red, or a double line with an outlined tip for
	 * green.
	 */
	static void drawRmiSw(Graphics2D g, 
			RmiRotary rr, 
			boolean red, 
			Color arrowCol, 
			boolean body) {

				// Origin at the centre of the 80x80 switch area, so the centred paths rotate about
				// the switch centre.
				g.translate(rr.x + 40, rr.y + 40);                 // centered
				double kTurn = rr.actAngle;
				g.rotate(kTurn);

				////   Draw body

				if (body) {

					g.setColor(new Color(25, 23, 20));

					g.fill(rmiSwitch);

					g.setColor(new Color(140, 130, 115));

					g.draw(rmiSwitch);

				} else {

					g.setColor(arrowCol);

					if (red) {

						g.draw(rmiSwArrowRed);

						g.fill(rmiSwArrowTip);

					} else {

						g.draw(rmiSwArrowGreen);
						g.draw(rmiSwArrowTip);
					}

				}

				////////////////

				g.rotate(-kTurn);

				/////////////////

				g.translate(-(rr.x + 40), -(rr.y + 40));
	}

	/**
	 * Transform in effect when drawFragment starts. Each section restores it with setTransform
	 * rather than undoing its own moves.
	 */
	static AffineTransform noTrans = new AffineTransform();

	/**
	 * Set by mouseWatcher over the 240x240 area at (-720, 220) when no earlier area matched;
	 * mouseClicker then writes the friction-stop global.
	 */
	static boolean mouKnockAltim;

	//////////////////////////////////////////////////////////////////////////////////////////

	static void drawFragment(Graphics2D g, boolean updAll, boolean updKnobOnly) {

		// Paints the whole panel back to front: panel images, knobs and buttons, floodlight
		// shading, RMI pointers, then lettering. updKnobOnly skips static lettering and crosses
		// for small repaints, and updAll adds the glare shields. The caller sets any clip first;
		// the transform and the clip are reset at the end.
		noTrans = g.getTransform();

		////////   Panel images, drawn at half scale

		g.translate(-1, -1);
		// Panel images are stored at half size. After translate(-1, -1) and scale 2, an image
		// drawn at (404, 167) lands at panel (807, 333).
		g.scale(2D, 2D);

		// With bezels hidden, a black rectangle takes the place of the bezel image; otherwise
		// Option.lcdIds picks the CRT or LCD image.
		if (Preferences.hideBezels){
		    g.setColor(Color.BLACK);
		    g.fillRect(403, 167, 788, 28);
		}
		else if (Option.lcdIds == 0) Pic.draw(g, Pic.mpEfisBoCrt, 404, 167);
		else Pic.draw(g, Pic.mpEfisBoLcd, 403, 167);	

		// Under this mirror, images drawn at negative x land on the F/O half, flipped left to
		// right.
		g.scale(-1D, 1D);  // Mirrored for the F/O side

		Pic.draw(g, Pic.mpSide, -1398, -374);
		Pic.draw(g, Pic.mpFootro, -1508, 240);
		Pic.draw(g, Pic.mpBloPfd, -1191, 195);
		Pic.draw(g, Pic.mpFootri, -940, 303);
		Pic.draw(g, Pic.mpBrkAcc1, -940, 195);

		Pic.draw(g, Pic.mpGlareTop, -1192, -372);
		Pic.draw(g, Pic.mpAltnEfisOff, -713, -313);

		Pic.draw(g, Pic.mpSrce, -1508, -187);

		// Option.beloClkR 1 shows the evacuation panel; otherwise the RMI surround is drawn, plus
		// the clock surround only when the option is 0.
		if (Option.beloClkR == 1) Pic.draw(g, Pic.mpEvacSd, -1200, 5);
		else  {

			Pic.draw(g, Pic.mpBloRmi, -1353, 161);

			if (Option.beloClkR == 0) Pic.draw(g, Pic.mpBloClk, -1359, -7);

		}

		Pic.draw(g, Pic.mpBloPfd, -1191, 195);

		if (Preferences.hideBezels){
		    g.setColor(Color.BLACK);
		    g.fillRect(-198, -202, 788, 34);
		    g.fillRect(-198, -171, 30, 352);
		    g.fillRect(-1192, -213, 788, 34);
		    g.fillRect(-1192, -182, 30, 352);
		    g.fillRect(-830, -182, 63, 352);
		    g.fillRect(-434, -182, 30, 352);
		}
		else if (Option.lcdIds == 0) {

			Pic.draw(g, Pic.mpEicasTpCrt, -198, -202);
			Pic.draw(g, Pic.mpEicasSdCrt, -198, -171);

			Pic.draw(g, Pic.mpEfisTpCrt, -1192, -213);
			Pic.draw(g, Pic.mpEfisOuCrt, -1192, -182);
			Pic.draw(g, Pic.mpEfisMdCrt, -830, -182);
			Pic.draw(g, Pic.mpEfisInCrt, -434, -182);

		} else {

			// Half a unit at double scale is one panel unit, so the LCD EICAS frames move right by
			// one.
			g.translate(0.5D, 0D);

			Pic.draw(g, Pic.mpEicasTpLcd, -198, -202);
			Pic.draw(g, Pic.mpEicasSdLcd, -198, -171);

			g.translate(-0.5D, 0D);

			Pic.draw(g, Pic.mpEfisTpLcd, -1192, -213);
			Pic.draw(g, Pic.mpEfisOuLcd, -1192, -182);
			Pic.draw(g, Pic.mpEfisMdLcd, -830, -182);
			Pic.draw(g, Pic.mpEfisInLcd, -434, -182);

		}

		//

		g.scale(-1D, 1D);

		Pic.draw(g, Pic.mpSide, -1397, -374);
		Pic.draw(g, Pic.mpGlareTop, -1191, -372);

		if (Option.altnEfisSw > 0) 
		    Pic.draw(g, Pic.mpAltnEfisOn, -712, -313);
		else
		    Pic.draw(g, Pic.mpAltnEfisOff, -712, -313);

		Pic.draw(g, Pic.mpStbyTop, -404, -313);

		// Option.stbyInstr 2 uses the LCD standby frame, or a black fill with bezels hidden; 0 and
		// 1 use the mechanical frame.
		if (Option.stbyInstr == 2) {

            if (Preferences.hideBezels){
                g.setColor(Color.BLACK);
                g.fillRect(-404, -268, 210, 530);
            }
		    else Pic.draw(g, Pic.mpStbyLcd, -404, -268);
		} else Pic.draw(g, Pic.mpStbyMec, -404, -268);

		Pic.draw(g, Pic.mpSrce, -1507, -187);
		Pic.draw(g, Pic.mpClkCp, -1352, -188);  // (L)
		Pic.draw(g, Pic.mpClkFo, 1190, -188);   // (R)

		Pic.draw(g, Pic.mpFootro, -1507, 240);

		if (Option.beloClkL == 1) {
			Pic.draw(g, Pic.mpEvacSd, -1199, 5);

			// Scaling by 0.5 and translating by (1, 1) cancels the earlier scale 2 and
			// translate(-1, -1), so the text image is drawn in plain panel coordinates. The next
			// two calls bring back the double scale.
			g.scale(0.5D, 0.5D);              // Text at full resolution
			g.translate(1, 1);

			Pic.draw(g, Pic.mpEvacTxt, -2705, 10);

			g.translate(-1, -1);
			g.scale(2D, 2D);

		} else {

			Pic.draw(g, Pic.mpBloRmi, -1352, 161);
			if (Option.beloClkL > 1) Pic.draw(g, Pic.mpRmiCp, -1358, -7);
			else Pic.draw(g, Pic.mpBloClk, -1358, -7);
		}

		///////////////

		if (Option.beloClkR == 1) {

			// Same cancellation for the F/O text image; the mirror was already undone above, so
			// 2394 is a real panel x.
			g.scale(0.5D, 0.5D);              // Text at full resolution
			g.translate(1, 1);

			Pic.draw(g, Pic.mpEvacTxt, 2394, 10);

			g.translate(-1, -1);
			g.scale(2D, 2D);

		} else if (Option.beloClkR > 1) Pic.draw(g, Pic.mpRmiFo, 1190, -7);

		///////

		Pic.draw(g, Pic.mpBloPfd, -1190, 195);

		// Brake accumulator

		if (Option.autobrFront == 1) {

			Pic.draw(g, Pic.mpBrkAcc1Nd, -939, 195);
			Pic.draw(g, Pic.mpBrkAcc2Nd, -844, 195);
		}
		else {

			Pic.draw(g, Pic.mpBrkAcc1, -939, 195);
			Pic.draw(g, Pic.mpBrkAcc2, -844, 195);
		}

		Pic.draw(g, Pic.mpFootri, -939, 303);

		Pic.draw(g, Pic.mpBloNdCp, -496, 195); // (L)

		// A one-unit dark strip beside the LCD standby frame.
		if (Option.stbyInstr == 2) {

			g.setColor(new Color(40, 30, 0));
			g.fillRect(-403, 195, 1, 66);

		}

		if (Preferences.hideBezels){
            g.setColor(Color.BLACK);
            g.fillRect(-196, 178, 393, 29);
            g.fillRect(-196, 202, 200, 35);
            g.fillRect(-196, -171, 30, 352);
            g.fillRect(-1191, -213, 788, 34);
            g.fillRect(-1191, 167, 788, 28);
            g.fillRect(-1191, -182, 30, 352);
            g.fillRect(-829, -182, 63, 352);
            g.fillRect(-433, -182, 30, 352);
        }
		else if (Option.lcdIds == 0) {

			Pic.draw(g, Pic.mpEicasBoCrt, -196, 178);	
			Pic.draw(g, Pic.mpEicasTpCrt, -196, -202);
			Pic.draw(g, Pic.mpEicasSdCrt, -196, -171);

			Pic.draw(g, Pic.mpEfisTpCrt, -1191, -213);
			Pic.draw(g, Pic.mpEfisBoCrt, -1191, 167);
			Pic.draw(g, Pic.mpEfisOuCrt, -1191, -182);
			Pic.draw(g, Pic.mpEfisMdCrt, -829, -182);
			Pic.draw(g, Pic.mpEfisInCrt, -433, -182);

		} else {

			Pic.draw(g, Pic.mpEicasBoLcd, -196, 178);    
			Pic.draw(g, Pic.mpEicasTpLcd, -196, -202);
			Pic.draw(g, Pic.mpEicasSdLcd, -196, -171);

			Pic.draw(g, Pic.mpEfisTpLcd, -1191, -213);
			Pic.draw(g, Pic.mpEfisBoLcd, -1191, 167);
			Pic.draw(g, Pic.mpEfisOuLcd, -1191, -182);
			Pic.draw(g, Pic.mpEfisMdLcd, -829, -182);
			Pic.draw(g, Pic.mpEfisInLcd, -433, -182);
		}

		Pic.draw(g, Pic.mpAbvEicas, -196, -313);
		Pic.draw(g, Pic.mpAbvNdCp, -534, -313);
		Pic.draw(g, Pic.mpAbvNdFo, 404, -313);

		Pic.draw(g, Pic.mpGear, 195, -313);

		Pic.draw(g, Pic.mpBloNdFo, 403, 195); // (R)

		Pic.draw(g, Pic.mpBloEicas, -196, 206);

		Pic.draw(g, Pic.mpGpws, 496, 195);

		/////////////   Caging knob, scaled by the caging force

		g.setTransform(noTrans);

		// Back in panel coordinates through noTrans. Mechanical standby instruments
		// (Option.stbyInstr 0 or 1) show the caging knob; 2 shows the ISFD controls unless bezels
		// are hidden.
		if (Option.stbyInstr < 2) {

			// Above rest, the pulled image is scaled by cagingForce, with a translate that keeps
			// it near its rest position. At 0.95 the rest image is drawn unscaled.
			if (cagingForce > 0.95D) {

				g.scale(cagingForce, cagingForce);
				g.translate(-522D + 522.5D * cagingForce, -269D + 269.5D * cagingForce);

				Pic.draw(g, Pic.caging1, -522, -269);

				g.setTransform(noTrans);

			} else {

				Pic.draw(g, Pic.caging0, -522, -269);
			}

			if (Option.stbyInstr == 1) Pic.draw(g, Pic.stbyilsSel, -723, -247);
		}

		// ISFD buttons and baro knob

		else if (!Preferences.hideBezels) {

			if (pushingLcdBaro > 0) Pic.draw(g, Pic.lcdBaro1, -517, 70);
			else Pic.draw(g, Pic.lcdBaro0, -517, 70);

			g.setStroke(new BasicStroke(5F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.setColor(new Color(0, 20, 20, 35));

			// The index line turns about the knob centre (-483, 104) by stbyBaroAngle.
			g.rotate(stbyBaroAngle, -483D, 104D);

			g.drawLine(-481, 76, -485, 76);

			g.setTransform(noTrans);

			if (isfdAlt.push > 0) Pic.draw(g, Pic.isfdHorPsh, -575, -165);  // Baro switch
			else Pic.draw(g, Pic.isfdHorRel, -575, -165);

			if (isfdApp.push > 0) Pic.draw(g, Pic.isfdHorPsh, -688, -165);  // APP mode switch
			else Pic.draw(g, Pic.isfdHorRel, -688, -165);

			if (isfdPlu.push > 0) Pic.draw(g, Pic.isfdVerPsh, -755, -97);  // +
			else Pic.draw(g, Pic.isfdVerRel, -755, -97);

			if (isfdMin.push > 0) Pic.draw(g, Pic.isfdVerPsh, -755, 15);  // -
			else Pic.draw(g, Pic.isfdVerRel, -755, 15);

			if (isfdRst.push > 0) Pic.draw(g, Pic.isfdHorPsh, -688, 123);  // RST
			else Pic.draw(g, Pic.isfdHorRel, -688, 123);

			/////////////////////////////////////////////////

			g.setStroke(new BasicStroke(60F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.setColor(new Color(230, 225, 180));

			Core.panelFont.writeWord(g, "ATT", -718F, 130F, 0.031F);
			Core.panelFont.writeWord(g, "BARO", -560F, 130F, 0.031F);

			g.setColor(crossColBright);

			g.setStroke(new BasicStroke(90F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			Core.panelFont.writeWord(g, "ISFD HEADING FROM", -721F, -270F, 0.036F, 157F); 

			Core.panelFont.writeWord(g, "LEFT IRS ONLY", -686F, -249F, 0.036F, 157F);
		}

		// Speed bugs belong only to the mechanical airspeed indicator; drawThem repaints them in a
		// 350x350 clip when updateBugs is set.
		if (Option.stbyInstr < 2) {

			Core.standbyAirspeed.drawSpeedBugs(g);
		}

		// The crosses never change, so knob-only repaints skip them.
		if (!updKnobOnly) {

			g.setColor(crossColBright);
			g.setStroke(new BasicStroke(3F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			g.drawLine(1155, 420, 1161, 420);
			g.drawLine(1158, 417, 1158, 423);

			g.drawLine(578, -70, 584, -70);
			g.drawLine(581, -73, 581, -67);
		}

		// Knob and button bodies are drawn before the floodlight shading, so the shading covers
		// them; their lettering and markers come after it.
		bsAltnFlaps.drawBody(g);

		GearLever.drawIt(g);

		///////     Autobrakes

		if (Option.autobrFront == 1) {

			bsAutobr.drawBody(g);
			if (!updKnobOnly) {

				g.setColor(crossColBright);
				g.setStroke(new BasicStroke(3F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

				g.drawLine(-1486, 483, -1480, 483);
				g.drawLine(-1483, 480, -1483, 486);
			}

		}

		///////    Brake accumulator lettering

		if (!updKnobOnly) {

			g.setColor(crossColBright);
			g.setStroke(new BasicStroke(50F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			// The lettering moves from x -1158 to -1654 when the autobrake selector sits on the
			// front panel.
			int accuX = -1158;
			if (Option.autobrFront == 1) accuX = -1654;

			Core.panelFont.writeWord(g, "NORMAL BRAKE", accuX, 410F, 0.025F);
			Core.panelFont.writeWord(g, "ACCUMULATOR", accuX, 424F, 0.025F);
		}

		bigPuAltnFlap.drawBody(g);
		bigPuAltnGearNsBd.drawBody(g);
		bigPuAltnGearWing.drawBody(g);
		bigPuGsInhb.drawBody(g);

		bigPuFlapOvrd.drawBody(g);
		bigPuGearOvrd.drawBody(g);
		bigPuTerrOvrd.drawBody(g);

		///////   Event record button

		if (pushingEventRcd > 0) Pic.draw(g, Pic.evtRcdPushed, -140, -466);
		else Pic.draw(g, Pic.evtRcdPush, -140, -466);

		/////////   Toggles

		g.translate(1, 1);

		// The HDG TRUE toggle moves from x 103 to 63 when the MLS toggle takes the slot at 144;
		// drawThem uses the same two values for its clip.
		int hdgRefX = 103;
		if (Option.mlsSw == 1) {

			if (stbyMls == 1) Pic.draw(g, Pic.togWhiDrkUp, 144, -522);
			else Pic.draw(g, Pic.togWhiDrkDn, 144, -522);

			hdgRefX = 63;

		}

		if (hdgTru == 1) Pic.draw(g, Pic.togWhiDrkUp, hdgRefX, -522);
		else Pic.draw(g, Pic.togWhiDrkDn, hdgRefX, -522);

		g.translate(-1, -1);

		/////////   EICAS selectors and brightness knobs

		bsEiuEicas.drawBody(g);
		bsFmcEicas.drawBody(g);

		// Each brightness knob rotates about its centre by its value / 1000 radians. The lower
		// outer and inner knobs share the centre (-188, -500).
		g.rotate(angEicasBrtUpr / 1000D, -306D, -500D);
		Pic.draw(g, Pic.rotSel8OuterD, -345, -539);
		g.setTransform(noTrans);

		g.rotate(angEicasBrtLwrOuter / 1000D, -188D, -500D);
		Pic.draw(g, Pic.rotSel8OuterD, -227, -539);
		g.setTransform(noTrans);

		g.rotate(angEicasBrtLwrInner / 1000D, -188D, -500D);
		Pic.draw(g, Pic.rotSel8MiniD, -227, -539);
		g.setTransform(noTrans);

		// A faint white-to-black vertical gradient, stroked as rings around the two brightness
		// knobs.
		g.setPaint(new GradientPaint(0F, -522F, new Color(255, 255, 255, 15),
				0F, -481F, new Color(0, 0, 0, 30)));

		g.setStroke(new BasicStroke(8F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g.draw(new Arc2D.Float(-336F, -529F, 60F, 60F, 0F, 360F, Arc2D.OPEN));

		g.setStroke(new BasicStroke(14F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g.draw(new Arc2D.Float(-214F, -526F, 52F, 52F, 0F, 360F, Arc2D.OPEN));

		///////////////

		if (!updKnobOnly) {

			g.setStroke(new BasicStroke(3F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			g.setColor(crossColDark);
			g.drawLine(-247, -558, -247, -552);
			g.drawLine(-250, -555, -244, -555);

			g.setColor(new Color(190, 185, 160));

			g.drawLine(-2742, 130, -2742, 136);
			g.drawLine(-2745, 133, -2739, 133);
		}

		bsFltDirCp.drawBody(g);

		bsNavCp.drawBody(g);

		bsEiuCp.drawBody(g);

		bsIrsCp.drawBody(g);

		bsAdcCp.drawBody(g);

		bsFltDirFo.drawBody(g);

		bsNavFo.drawBody(g);

		bsEiuFo.drawBody(g);

		bsIrsFo.drawBody(g);

		bsAdcFo.drawBody(g);

		// Still in the colour set for the captain-side cross above, so both crosses match.
		if (!updKnobOnly) {

			g.drawLine(2742, 130, 2742, 136);
			g.drawLine(2745, 133, 2739, 133);
		}

		bsInbdCrtCp.drawBody(g);
		bsLwrCrtCp.drawBody(g);

		g.setStroke(new BasicStroke(3F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		int crossX;
		int crossY;

		// The cross is drawn around a translated origin, so one pair of lines serves either
		// position.
		if (Option.altnEfisSw > 0) {

			bsAltnEfis.drawBody(g);

			crossX = -1733;
			crossY = -595;

		} else {

			crossX = -1357;
			crossY = -523;
		}

		g.setColor(crossColDark);
		g.translate(crossX, crossY);

		g.drawLine(0, -3, 0, 3);

		g.drawLine(-3, 0, 3, 0);

		g.translate(-crossX, -crossY);

		g.drawLine(1359, -526, 1359, -520);

		g.drawLine(1356, -523, 1362, -523);

		bsLwrCrtFo.drawBody(g);
		bsInbdCrtFo.drawBody(g);

		///////    CLOCKS, both L+R

		clockRotaryPolygon(g, clkEtCapt);
		clockRotaryPolygon(g, clkSetCapt);

		// Clock button images are drawn at double scale. After translate(-1226, -162.5), an image
		// at (-120, 0) lands at (-2692, -325), the rectChroCapt corner, and one at (0, 0) lands at
		// (-2452, -325), rectDateCapt.
		g.scale(2D, 2D);

		g.translate(-1226D, -162.5D);

		if (chroCapt > 0)
			Pic.draw(g, Pic.clkDrkCapt, -120, 0);

		if (dateCapt > 0)
			Pic.draw(g, Pic.clkBrtCapt, 0, 0);

		g.translate(1226, 0);

		// Together with the +1226 above, the net x offset is +1321.5. F/O images at (-120, 0) and
		// (0, 0) then land at 2403 and 2643, the rectChroFo and rectDateFo corners.
		g.translate(1321.5, 0.0);

		if (chroFo > 0)
			Pic.draw(g, Pic.clkBrtFo, -120, 0);

		if (dateFo > 0)
			Pic.draw(g, Pic.clkDrkFo, 0, 0);

		// The translations add up to zero, and the scale(0.5) below undoes the scale 2, so the F/O
		// clock knobs draw in panel units.
		g.translate(-1321.5, 162.5);

		//////

		g.scale(0.5D, 0.5D);

		clockRotaryPolygon(g, clkEtFo);
		clockRotaryPolygon(g, clkSetFo);

		/////////////////    RMI RED / GREEN POINTER SWITCHES, bodies

		if (Option.beloClkL > 1) {

			// Lever bodies are drawn before the shading; the same switches' pointers are drawn
			// after it. Option.beloClkL 2 uses the red colour, any higher value orange.
			if (Option.beloClkL == 2)
				drawRmiSw(g, rmiRedCp, true, Lights.mainPanIllumL.rmiRed, true);
			else drawRmiSw(g, rmiRedCp, true, Lights.mainPanIllumL.rmiOrange, true);

			drawRmiSw(g, rmiGreenCp, false, Lights.mainPanIllumL.rmiGreen, true);

		}

		if (Option.beloClkR > 1) {

			if (Option.beloClkR == 2)
				drawRmiSw(g, rmiRedFo, true, Lights.mainPanIllumR.rmiRed, true);
			else drawRmiSw(g, rmiRedFo, true, Lights.mainPanIllumR.rmiOrange, true);

			drawRmiSw(g, rmiGreenFo, false, Lights.mainPanIllumR.rmiGreen, true);
		}

		////////////   Floodlight (L)

		g.setPaint(Lights.mainPanIllumL.floodPaint);
		// Shading order: the shimmer band, then gradients between each side's dark and bright
		// colours, each covering everything drawn before it.
		g.fill(shimmerL);

		g.setPaint(new GradientPaint(-2804f, 0f, Lights.mainPanIllumL.cDark,
				-2378f, 0f, Lights.mainPanIllumL.cBrte));

		g.fill(outbShadowL);

		g.setPaint(new GradientPaint(-2378f, 0f, Lights.mainPanIllumL.cBrte,
				-807f, 0f, Lights.mainPanIllumL.cDark));

		g.fill(inbdShadowL);

		g.setPaint(new GradientPaint(-808f, 0f, Lights.mainPanIllumL.cDark,
				-391f, 0f, Lights.mainPanIllumL.cBrte));

		g.fill(ctrOuterShadowL);

		// Both centre strips take the captain-side lighting colours.
		g.setPaint(new GradientPaint(391f, 0f, Lights.mainPanIllumL.cBrte,
				808f, 0f, Lights.mainPanIllumL.cDark));

		g.fill(ctrOuterShadowR);

		g.setColor(Lights.mainPanIllumL.cBrte);

		g.fill(innerShadow);

		/////////////////////////   Floodlight (R)

		g.setPaint(Lights.mainPanIllumR.floodPaint);
		g.fill(shimmerR);

		g.setPaint(new GradientPaint(2378f, 0f, Lights.mainPanIllumR.cBrte,
				807f, 0f, Lights.mainPanIllumR.cDark));

		g.fill(inbdShadowR);

		g.setPaint(new GradientPaint(2804f, 0f, Lights.mainPanIllumR.cDark,
				2378f, 0f, Lights.mainPanIllumR.cBrte));

		g.fill(outbShadowR);

		//////////////////////////////    RMI bezels and pointers

		if (Option.beloClkL > 1) {

			// The bezel and marks are built around the RMI centre, so drawing translates there and
			// back.
			g.translate(-2548D, 153D);
			// The captain's RMI bezel and pointer colours come from mainPnlT77, the F/O's from
			// mainPanIllumR.
			g.setColor(Lights.mainPnlT77.rmiBezEdge);

			g.draw(rmiBezelEdge);

			g.setColor(Lights.mainPnlT77.rmiWhite);

			g.fill(rmiMarks);

			g.translate(2548D, -153D);

			if (Option.beloClkL == 2)
				drawRmiSw(g, rmiRedCp, true, Lights.mainPnlT77.rmiRed, false);
			else drawRmiSw(g, rmiRedCp, true, Lights.mainPnlT77.rmiOrange, false);

			drawRmiSw(g, rmiGreenCp, false, Lights.mainPnlT77.rmiGreen, false);
		}

		if (Option.beloClkR > 1) {

			g.translate(2546D, 153D);

			g.setColor(Lights.mainPanIllumR.rmiBezEdge);
			g.draw(rmiBezelEdge);

			g.setColor(Lights.mainPanIllumR.rmiWhite);
			g.fill(rmiMarks);

			g.translate(-2546D, -153D);

			if (Option.beloClkR == 2)
				drawRmiSw(g, rmiRedFo, true, Lights.mainPanIllumR.rmiRed, false);
			else drawRmiSw(g, rmiRedFo, true, Lights.mainPanIllumR.rmiOrange, false);

			drawRmiSw(g, rmiGreenFo, false, Lights.mainPanIllumR.rmiGreen, false);
		}

		///////////////////////////////   GND PROX lettering

		g.setColor(Lights.mainPanIllumR.letteringColBright);

		if (!updKnobOnly) {

			// The letter stroke width comes from the right-side lighting object's letterGlow.
			g.setStroke(new BasicStroke(Lights.mainPanIllumR.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			Core.panelFont.writeWord(g, "GND PROX", 1309F, 402F, 0.035F);
			Core.panelFont.writeWord(g, "G/S", 1141F, 436F, 0.035F);
			Core.panelFont.writeWord(g, "FLAP", 1268F, 436F, 0.035F);        
			Core.panelFont.writeWord(g, "GEAR", 1372F, 436F, 0.035F);
			Core.panelFont.writeWord(g, "TERR", 1522F, 436F, 0.035F); 
			Core.panelFont.writeWord(g, "INHIBIT", 1128F, 454F, 0.035F);
			Core.panelFont.writeWord(g, "OVRD", 1262F, 454F, 0.035F);
			Core.panelFont.writeWord(g, "OVRD", 1371F, 454F, 0.035F);
			Core.panelFont.writeWord(g, "OVRD", 1517F, 454F, 0.035F);   
		}

		if (!updKnobOnly) {

			// The top rule is stroked twice as wide as the box outlines.
			g.setStroke(new BasicStroke(Lights.mainPanIllumR.lineGlow * 2F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(gpwsPnl2);

			g.setStroke(new BasicStroke(Lights.mainPanIllumR.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(gpwsPnl1);

		}

		// Flap limit, alternate flaps and gear panel

		g.setColor(Lights.mainPanIllumGear.letteringColDark);

		// Flap and gear items use the gear lighting object's colours, with the right-side lineGlow
		// for the stroke.
		bsAltnFlaps.drawMarker(g);

		g.setStroke(new BasicStroke(Lights.mainPanIllumR.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(gearPnlDark);

		// Drawn even on knob-only repaints, unlike the four dots above it.
		g.fillOval(461, -349, 9, 9);

		if (!updKnobOnly) {

			g.fillOval(461, -441, 9, 9);
			g.fillOval(461, -418, 9, 9);

			g.fillOval(461, -395, 9, 9);

			g.fillOval(461, -372, 9, 9);

			g.setStroke(new BasicStroke(Lights.mainPanIllumGear.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			Core.panelFont.writeWord(g, "FLAP  LIMIT", 426F, -471F, 0.04F);

			Core.panelFont.writeWord(g, Option.flapLimWords.strFlapLim01, 483F, -444F, 0.04F);

			Core.panelFont.writeWord(g, Option.flapLimWords.strFlapLim05, 483F, -421F, 0.04F);

			Core.panelFont.writeWord(g, Option.flapLimWords.strFlapLim10, 483F, -398F, 0.04F);

			Core.panelFont.writeWord(g, Option.flapLimWords.strFlapLim20, 483F, -375F, 0.04F);

			Core.panelFont.writeWord(g, Option.flapLimWords.strFlapLim25, 483F, -352F, 0.04F);

			Core.panelFont.writeWord(g, " 1", 428F, -444F, 0.04F);

			Core.panelFont.writeWord(g, " 5", 428F, -421F, 0.04F);

			Core.panelFont.writeWord(g, "10", 428F, -398F, 0.04F);

			Core.panelFont.writeWord(g, "20", 428F, -375F, 0.04F);

			Core.panelFont.writeWord(g, "25", 428F, -352F, 0.04F);

			//////////////////////   Altn flaps

			Core.panelFont.writeWord(g, "ALTN FLAPS", 634F, -468F, 0.04F);
			Core.panelFont.writeWord(g, "OFF", 674F, -446F, 0.04F);
			Core.panelFont.writeWord(g, "RET", 606F, -423F, 0.04F);
			Core.panelFont.writeWord(g, "EXT", 747F, -423F, 0.04F);

			g.setColor(Lights.mainPanIllumGear.letteringColBright);

			g.fillOval(461, -326, 9, 9);

			Core.panelFont.writeWord(g, "ARM", 714F, -256F, 0.04F);
			Core.panelFont.writeWord(g, "RETRACT", 553F, -230F, 0.04F);
			Core.panelFont.writeWord(g, "270K -.82M", 553F, -209F, 0.04F);
			Core.panelFont.writeWord(g, "EXTEND", 553F, -52F, 0.04F);

			Core.panelFont.writeWord(g, "270K - .82M", 663F, -52F, 0.04F);
			Core.panelFont.writeWord(g, "EXTENDED  320K - .82M", 553F, -31F, 0.04F);
			Core.panelFont.writeWord(g, "LOCK", 584F, 167F, 0.04F);
			Core.panelFont.writeWord(g, "OVRD", 582F, 188F, 0.04F);

			Core.panelFont.writeWord(g, "ALTN GEAR", 681F, 176F, 0.04F);

			Core.panelFont.writeWord(g, "EXTEND", 701F, 197F, 0.04F);

			Core.panelFont.writeWord(g, "NOSE/BODY", 679F, 223F, 0.04F);

			Core.panelFont.writeWord(g, "UP", 412F, -233F, 0.04F);
			Core.panelFont.writeWord(g, "OFF", 406F, 25F, 0.04F);
			Core.panelFont.writeWord(g, "DN", 409F, 284F, 0.04F);

			// The registration and SELCAL strings and their x positions come from Option.
			Core.panelFont.writeWord(g, Option.strRego, Option.xRego, 428F, 0.07F);
			Core.panelFont.writeWord(g, Option.strSelcal, Option.xSelCal, 468F, 0.07F);

			g.setStroke(new BasicStroke(Lights.mainPanIllumGear.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			g.draw(new RoundRectangle2D.Float(678F, -264F, 110F, 137F, 20F, 20F));
		}

		g.setColor(Lights.mainPanIllumGear.letteringColBright);

		// Ring around the gear override area; drawThem repaints it in an 85x85 clip at (567, 213).
		g.draw(new Arc2D.Float(564F, 210F, 89F, 89F, 0F, 360F, Arc2D.OPEN));

		g.draw(gearPnlBright);

		g.setStroke(new BasicStroke(Lights.mainPanIllumGear.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		// The flap limit row for 30 is written outside the knob-only guard, so every fragment
		// repaints it.
		Core.panelFont.writeWord(g, Option.flapLimWords.strFlapLim30, 483F, -329F, 0.04F);

		Core.panelFont.writeWord(g, "30", 428F, -329F, 0.04F);

		Core.panelFont.writeWord(g, "WING", 709F, 371F, 0.04F);

		///////////////   Autobrakes lettering

		if (Option.autobrFront == 1) {

			g.setColor(Lights.mainPanIllumL.letteringColBright);

			g.setStroke(new BasicStroke(Lights.mainPanIllumL.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			Autobrakes.drawLettering(g, -1312, 514, Lights.mainPanIllumL.letterGlow, updKnobOnly);
			bsAutobr.drawMarker(g);

		}

		// runDelta marks this light for repaint when dimRelayK2a changes.
		brakeSourceLt.drawIt(g);

		// EICAS panel

		g.setColor(Lights.mainPanIllumL.letteringColDark);
		g.setStroke(new BasicStroke(Lights.mainPanIllumL.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		g.draw(eicasPnl);

		// Toggle surround rings: two with the MLS toggle fitted, one centred ring otherwise,
		// matching hdgRefX.
		if (Option.mlsSw == 1) {

		    g.draw(new Arc2D.Float(63F, -522F, 75F, 75F, 0F, 360F, Arc2D.OPEN));
		    g.draw(new Arc2D.Float(144F, -522F, 75F, 75F, 0F, 360F, Arc2D.OPEN));

		} else {

		    g.draw(new Arc2D.Float(103F, -522F, 75F, 75F, 0F, 360F, Arc2D.OPEN));
		}

		if (!updKnobOnly) {

			g.draw(new Arc2D.Float(-149F, -475F, 54F, 54F, 0F, 360F, Arc2D.OPEN));

			g.setStroke(new BasicStroke(Lights.mainPanIllumL.lineGlow * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			
			if (Option.mlsSw == 1) {
			    g.draw(new Line2D.Float(55F, -616F, 55F, -416F));
			}			
			else g.draw(new Line2D.Float(75F, -616F, 75F, -416F));

			g.setStroke(new BasicStroke(Lights.mainPanIllumL.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			Core.panelFont.writeWord(g, "EICAS", -202F, -610F, 0.04F);
			Core.panelFont.writeWord(g, "BRT", -260F, -584F, 0.04F);

			Core.panelFont.writeWord(g, "EIU SEL", -63F, -605F, 0.04F);
			Core.panelFont.writeWord(g, "L", -93F, -555F, 0.04F);
			Core.panelFont.writeWord(g, "AUTO", -58F, -579F, 0.04F); 

			Core.panelFont.writeWord(g, "C", 18F, -555F, 0.04F);

			Core.panelFont.writeWord(g, "R", 40F, -499F, 0.04F); 

			Core.panelFont.writeWord(g, "UPR", -320F, -559F, 0.04F);
			Core.panelFont.writeWord(g, "LWR", -202F, -559F, 0.04F);

			Core.panelFont.writeWord(g, "EVENT", -209F, -431F, 0.04F);
			Core.panelFont.writeWord(g, "RCD", -92F, -431F, 0.04F);

			Core.panelFont.writeWord(g, "FMC", 262F, -591F, 0.04F);
			Core.panelFont.writeWord(g, "L", 221F, -571F, 0.04F);
			Core.panelFont.writeWord(g, "R", 334F, -571F, 0.04F);

			if (Option.mlsSw == 1) {

				Core.panelFont.writeWord(g, "HDG", 82F, -567F, 0.04F);
				Core.panelFont.writeWord(g, "TRUE", 80F, -545F, 0.04F);

				Core.panelFont.writeWord(g, "NORM", 74F, -439F, 0.04F);

				Core.panelFont.writeWord(g, "APP", 167F, -567F, 0.04F);
				Core.panelFont.writeWord(g, "MLS", 165F, -545F, 0.04F);

				Core.panelFont.writeWord(g, "ILS", 170F, -439F, 0.04F);
			}

			else {

				Core.panelFont.writeWord(g, "HDG", 122F, -567F, 0.04F);
				Core.panelFont.writeWord(g, "TRUE", 120F, -545F, 0.04F);

				Core.panelFont.writeWord(g, "NORM", 114F, -439F, 0.04F);
			}
		}

		bsEiuEicas.drawMarker(g);
		bsFmcEicas.drawMarker(g);

		// Button lettering comes after the shading, so the shading does not cover it.
		bigPuAltnFlap.drawLettering(g);
		bigPuAltnGearNsBd.drawLettering(g);
		bigPuAltnGearWing.drawLettering(g);
		bigPuGsInhb.drawLettering(g);
		bigPuFlapOvrd.drawLettering(g);
		bigPuGearOvrd.drawLettering(g);
		bigPuTerrOvrd.drawLettering(g);

		//////////////////    Source selectors, captain side

		g.setColor(Lights.mainPanIllumL.letteringColDark);
		g.setStroke(new BasicStroke(Lights.mainPanIllumL.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		// The translate steps below visit each selector's centre, 51 units right and down from its
		// top-left corner (-2907 + 51 = -2856, -259 + 51 = -208).
		g.draw(srcSelCduC);

		g.translate(-2856, -208);  // Top selector
		g.draw(srcSel3);

		// Each 173-unit step moves to the next selector down.
		g.translate(0, 173);
		g.draw(srcSel3);

		g.translate(0, 173);

		// From the EIU selector on, marks use the bright colour, and the up-left tick sits next to
		// the AUTO label written for it below.
		g.setColor(Lights.mainPanIllumL.letteringColBright);        
		g.draw(srcSelExtraL);

		g.draw(srcSel3);

		g.translate(0, 173);

		// The IRS selector gets the up-left tick only with Option.irsAuto 1.
		if (Option.irsAuto == 1)
			g.draw(srcSelExtraL);
		g.draw(srcSel3);

		g.translate(0, 173);

		// With two ADCs, srcSel3 is not stroked and srcSelTwoAdc is used instead; the up-left tick
		// appears only for Option.adc 2.
		if (Option.adc > 0) {

			g.draw(srcSel3);

			if (Option.adc == 2)
				g.draw(srcSelExtraL);
		}

		// Four steps of 173 total 692, so (2856, -484) returns exactly to the origin: -208 + 692 =
		// 484.
		g.translate(2856, -484);

		if (Option.adc == 0)
			g.draw(srcSelTwoAdc);

		/////////////////////////////

		g.setStroke(new BasicStroke(Lights.mainPanIllumL.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		g.setColor(Lights.mainPanIllumL.letteringColDark);

		if (!updKnobOnly) {

			Core.panelFont.writeWord(g, "FLT DIR/PVD", -2891F, -321F, 0.04F);
			Core.panelFont.writeWord(g, "L", -2859F, -295F, 0.04F);
			Core.panelFont.writeWord(g, "C", -2805F, -271F, 0.04F);
			Core.panelFont.writeWord(g, "R", -2782F, -215F, 0.04F);   

			Core.panelFont.writeWord(g, "NAV", -2876F,  -148F, 0.04F);

			Core.panelFont.writeWord(g, "FMC L", -2882F,  -122F, 0.04F);
			Core.panelFont.writeWord(g, "FMC R", -2807F,  -102F, 0.04F);

			Core.panelFont.writeWord(g, "CDU L", -2784F,  -42F, 0.04F);
			Core.panelFont.writeWord(g, "CDU C", -2806F,  14F, 0.04F);

			Core.panelFont.writeWord(g, "EIU", -2867F,  25F, 0.04F);

			Core.panelFont.writeWord(g, "AUTO", -2880F,  51F, 0.04F);
			g.setColor(Lights.mainPanIllumL.letteringColBright);

			Core.panelFont.writeWord(g, "L", -2915F, 75F, 0.04F);

			Core.panelFont.writeWord(g, "C", -2803F,  75F, 0.04F);

			Core.panelFont.writeWord(g, "R", -2782F, 131F, 0.04F);

			Core.panelFont.writeWord(g, "IRS", -2868F, 198F, 0.04F);

			// With AUTO present, L moves to the far left (-2915) to make room, as in the EIU row.
			if (Option.irsAuto == 1) {

				Core.panelFont.writeWord(g, "AUTO", -2880F, 224F, 0.04F);
				Core.panelFont.writeWord(g, "L", -2915F, 248F, 0.04F);

			} else
				Core.panelFont.writeWord(g, "L", -2859F,  224F, 0.04F);

			Core.panelFont.writeWord(g, "C", -2803F,  248F, 0.04F);
			Core.panelFont.writeWord(g, "R", -2782F, 304F, 0.04F);

			Core.panelFont.writeWord(g, "AIR DATA", -2898F, 371F, 0.04F);

			if (Option.adc == 2) {

				Core.panelFont.writeWord(g, "AUTO", -2880F,  397F, 0.04F);
				Core.panelFont.writeWord(g, "L", -2915F, 421F, 0.04F);

			} else
				Core.panelFont.writeWord(g, "L", -2859F,  397F, 0.04F);

			if (Option.adc > 0) {

				Core.panelFont.writeWord(g, "C", -2803F, 421F, 0.04F);
				Core.panelFont.writeWord(g, "R", -2782F,  477F, 0.04F);

			} else {

				Core.panelFont.writeWord(g, "R", -2804F, 421F, 0.04F);
			}
		}

		//////////////////////////////////////////////////////////

		g.setColor(Lights.mainPanIllumL.letteringColDark);

		bsFltDirCp.drawMarker(g); 

		bsNavCp.drawMarker(g);

		if (!updKnobOnly) {

			///////    Vertical "SOURCE SELECT"

			Core.panelFont.writeWord(g, "S", -2980F, 50F, 0.04F);

			g.setColor(Lights.mainPanIllumL.letteringColBright);

			Core.panelFont.writeWord(g, "O", -2981F, 70F, 0.04F);
			Core.panelFont.writeWord(g, "U", -2980F, 90F, 0.04F);
			Core.panelFont.writeWord(g, "R", -2979F, 110F, 0.04F);
			Core.panelFont.writeWord(g, "C", -2980F, 130F, 0.04F);
			Core.panelFont.writeWord(g, "E", -2979F, 150F, 0.04F);

			Core.panelFont.writeWord(g, "S", -2980F, 190F, 0.04F);
			Core.panelFont.writeWord(g, "E", -2979F, 210F, 0.04F);
			Core.panelFont.writeWord(g, "L", -2978F, 230F, 0.04F);
			Core.panelFont.writeWord(g, "E", -2979F, 250F, 0.04F);
			Core.panelFont.writeWord(g, "C", -2980F, 270F, 0.04F);
			Core.panelFont.writeWord(g, "T", -2979F, 290F, 0.04F);
		}

		g.setColor(Lights.mainPanIllumL.letteringColBright);

		bsEiuCp.drawMarker(g);

		bsIrsCp.drawMarker(g);

		bsAdcCp.drawMarker(g);

		/////////////////   Standby instrument lettering

		g.setColor(Lights.mainPnlT77.letteringColBright);
		g.setStroke(new BasicStroke(Lights.mainPnlT77.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		if (Option.stbyInstr == 1) {

			if (!updKnobOnly) {

				Core.panelFont.writeWord(g, "APP", -711F, -263F, 0.023F);
				Core.panelFont.writeWord(g, "B/CRS", -677F, -235F, 0.023F);

				Core.panelFont.writeWord(g, "OFF", -738F, -253F, 0.023F);
				g.fillOval(-705, -253, 6, 6);

				g.fillOval(-725, -243, 6, 6);
				g.fillOval(-685, -243, 6, 6);

			}

			stbyIlsSw.drawMarker(g);

		}

		if (Option.stbyInstr < 2) {

			// BARO lettering turns with the baro setting

			g.rotate((Core.standbyAltimeter.hectoPascal * 0.005F) % PI_TWICE, -714D, 447D);
			// The BARO label turns with the pressure setting at 0.005 rad per hectopascal, about
			// (-714, 447). For example, 1013 gives 5.065 rad, which is within one turn.
			Core.panelFont.writeWord(g, "BARO", -726F, 444F, 0.022F);
			g.setTransform(noTrans);
		}

		// ISFD button lettering, shifted and shrunk while pushed

		if ((Option.stbyInstr == 2) && (!Preferences.hideBezels)) {

			// A pushed ISFD button shifts its label by (0.4, 0.2) and shrinks it slightly, so the
			// text follows the pressed image.
			float addX = 0F;
			float addY = 0F;

			float size = 0F;

			if (isfdAlt.push > 0) {

				addX = 0.4F;
				addY = 0.2F;
				size = 0.0305F;

			} else {

				addX = 0.0F;
				addY = 0.0F;
				size = 0.031F;
			}

			Core.panelFont.writeWord(g, "HP/IN", -562F + addX, -158F + addY, size);

			if (isfdApp.push > 0) {

				addX = 0.4F;
				addY = 0.2F;
				size = 0.0300F;

			} else {

				addX = 0.0F;
				addY = 0.0F;
				size = 0.031F;
			}

			Core.panelFont.writeWord(g, "APP", -668F + addX, -158F + addY, size);

			if (isfdPlu.push > 0) {

				addX = 0.4F;
				addY = 0.2F;
				size = 0.0660F;

			} else {

				addX = 0.0F;
				addY = 0.0F;
				size = 0.068F;
			}

			Core.panelFont.writeWord(g, "+", -749F + addX, -77F + addY, size);

			if (isfdMin.push > 0) {

				addX = 0.4F;
				addY = 0.2F;
				size = 0.0660F;

			} else {

				addX = 0.0F;
				addY = 0.0F;
				size = 0.068F;
			}

			Core.panelFont.writeWord(g, "-", -749F + addX, 36F + addY, size);

			if (isfdRst.push > 0) {

				addX = 0.4F;
				addY = 0.2F;
				size = 0.0300F;

			} else {

				addX = 0.0F;
				addY = 0.0F;
				size = 0.0310F;
			}

			Core.panelFont.writeWord(g, "RST", -667F + addX, 130F + addY, size);
		}

		////////////   Source selectors, F/O side (mirrored)

		g.setColor(Lights.mainPanIllumR.letteringColDark);
		g.setStroke(new BasicStroke(Lights.mainPanIllumR.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		// Mirrors the captain-side mark code onto the F/O selectors. The second scale(-1, 1) below
		// undoes the mirror before the F/O lettering, which uses real coordinates.
		g.scale(-1D, 1D);

		g.draw(srcSelCduC);
		g.translate(-2856, -208);

		g.draw(srcSel3);
		g.translate(0, 173);
		g.draw(srcSel3);
		g.translate(0, 173);

		g.setColor(Lights.mainPanIllumR.letteringColBright);          
		g.draw(srcSelExtraL);

		g.draw(srcSel3);

		g.translate(0, 173);

		if (Option.irsAuto == 1)
			g.draw(srcSelExtraL);
		g.draw(srcSel3);

		g.translate(0, 173);

		if (Option.adc > 0) {

			g.draw(srcSel3);

			if (Option.adc == 2)
				g.draw(srcSelExtraL);
		}

		g.translate(2856, -484);

		if (Option.adc == 0)
			g.draw(srcSelTwoAdc);

		g.scale(-1D, 1D);

		if (!updKnobOnly) {

			g.setStroke(new BasicStroke(Lights.mainPanIllumR.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			g.setColor(Lights.mainPanIllumR.letteringColDark);

			Core.panelFont.writeWord(g, "FLT DIR/PVD", 2782F, -321F, 0.04F);
			Core.panelFont.writeWord(g, "R", 2852F, -295F, 0.04F);
			Core.panelFont.writeWord(g, "C", 2793F,  -271F, 0.04F);
			Core.panelFont.writeWord(g, "L", 2776F,  -215F, 0.04F);   

			Core.panelFont.writeWord(g, "NAV", 2836F,  -148F, 0.04F);

			Core.panelFont.writeWord(g, "FMC R", 2829F,  -122F, 0.04F);
			Core.panelFont.writeWord(g, "FMC L", 2753F,  -102F, 0.04F);

			Core.panelFont.writeWord(g, "CDU R", 2730F,  -42F, 0.04F);
			Core.panelFont.writeWord(g, "CDU C", 2748F,  14F, 0.04F);

			Core.panelFont.writeWord(g, "EIU", 2845F,  25F, 0.04F);

			Core.panelFont.writeWord(g, "AUTO", 2832F,  51F, 0.04F);
			g.setColor(Lights.mainPanIllumR.letteringColBright);

			Core.panelFont.writeWord(g, "R", 2909F,  75F, 0.04F);

			Core.panelFont.writeWord(g, "C", 2794F, 75F, 0.04F);

			Core.panelFont.writeWord(g, "L", 2777F, 131F, 0.04F);

			Core.panelFont.writeWord(g, "IRS", 2844F, 198F, 0.04F);

			if (Option.irsAuto == 1) {

				Core.panelFont.writeWord(g, "AUTO", 2832F, 224F, 0.04F);
				Core.panelFont.writeWord(g, "R", 2911F,  248F, 0.04F);

			} else
				Core.panelFont.writeWord(g, "R", 2852F,  224F, 0.04F);

			Core.panelFont.writeWord(g, "C", 2794F, 248F, 0.04F);
			Core.panelFont.writeWord(g, "L", 2777F, 304F, 0.04F);

			Core.panelFont.writeWord(g, "AIR DATA", 2812F, 371F, 0.04F);

			if (Option.adc == 2) {

				Core.panelFont.writeWord(g, "AUTO", 2832F,  397F, 0.04F);
				Core.panelFont.writeWord(g, "R", 2911F,  421F, 0.04F);

			} else
				Core.panelFont.writeWord(g, "R", 2852F,  397F, 0.04F);

			if (Option.adc > 0) {

				Core.panelFont.writeWord(g, "C", 2794F,  421F, 0.04F);
				Core.panelFont.writeWord(g, "L", 2777F,  477F, 0.04F);

			} else {

				Core.panelFont.writeWord(g, "L", 2796F,  421F, 0.04F);
			}
		}

		/////////////////////////////////////////////////////////////////////////////////

		g.setColor(Lights.mainPanIllumR.letteringColDark);

		bsFltDirFo.drawMarker(g); 
		bsNavFo.drawMarker(g);

		if (!updKnobOnly) {

			///////    Vertical "SOURCE SELECT"

			Core.panelFont.writeWord(g, "S", 2969F,  50F, 0.04F);

			g.setColor(Lights.mainPanIllumR.letteringColBright);

			Core.panelFont.writeWord(g, "O", 2968F,  70F, 0.04F);
			Core.panelFont.writeWord(g, "U", 2969F,  90F, 0.04F);
			Core.panelFont.writeWord(g, "R", 2970F, 110F, 0.04F);
			Core.panelFont.writeWord(g, "C", 2969F, 130F, 0.04F);
			Core.panelFont.writeWord(g, "E", 2970F, 150F, 0.04F);

			Core.panelFont.writeWord(g, "S", 2969F, 190F, 0.04F);
			Core.panelFont.writeWord(g, "E", 2970F, 210F, 0.04F);
			Core.panelFont.writeWord(g, "L", 2971F, 230F, 0.04F);
			Core.panelFont.writeWord(g, "E", 2970F, 250F, 0.04F);
			Core.panelFont.writeWord(g, "C", 2969F, 270F, 0.04F);
			Core.panelFont.writeWord(g, "T", 2970F, 290F, 0.04F);

		}

		g.setColor(Lights.mainPanIllumR.letteringColBright);

		bsEiuFo.drawMarker(g);
		bsIrsFo.drawMarker(g);

		bsAdcFo.drawMarker(g);

		/////     Display selectors, captain side

		g.setColor(Lights.mainPanIllumL.letteringColDark);
		g.setStroke(new BasicStroke(Lights.mainPanIllumL.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		// trioScale is stroked at two selectors 243 units apart: at (-1742, -576), then at (-1499,
		// -576), and (1499, 576) brings the origin back.
		g.translate(-1742D, -576D);
		g.draw(trioScale);
		g.translate(243D, 0D);
		g.draw(trioScale);
		g.translate(1499D, 576D);

		if (Option.altnEfisSw > 0) {

			g.draw(crtControlPanelEfis);

			// Spacer line

			g.setStroke(new BasicStroke(Lights.mainPanIllumL.lineGlow * 2F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			g.drawLine( -1323, -626, -1323, -446);
		}

		if (!updKnobOnly) {

			g.setStroke(new BasicStroke(Lights.mainPanIllumL.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			Core.panelFont.writeWord(g, "INBD CRT", -1736F, -622F, 0.04F);
			Core.panelFont.writeWord(g, "EICAS", -1802F, -577F, 0.04F);

			Core.panelFont.writeWord(g, "NORM", -1721F, -599F, 0.04F);
			Core.panelFont.writeWord(g, "PFD", -1641F, -577F, 0.04F);

			Core.panelFont.writeWord(g, "LWR CRT", -1489F, -622F, 0.04F);
			Core.panelFont.writeWord(g, "EICAS", -1559F, -577F, 0.04F);
			Core.panelFont.writeWord(g, "PRI", -1559F, -555F, 0.04F);

			Core.panelFont.writeWord(g, "NORM", -1478F, -599F, 0.04F);
			Core.panelFont.writeWord(g, "ND", -1398F, -577F, 0.04F);
		}

		//////////////   Alternate EFIS selector

		g.setColor(Lights.mainPanIllumL.letteringColDark);

		if (Option.altnEfisSw > 0) {

			if (!updKnobOnly) {

				// altnEfisSw 1 labels the selector ALTN EFIS; higher values label it STANDBY EFIS.
				if (Option.altnEfisSw == 1)
					Core.panelFont.writeWord(g, "ALTN  EFIS", -1258F, -616F, 0.04F);
				else Core.panelFont.writeWord(g, "STANDBY  EFIS", -1283F, -616F, 0.04F);

				Core.panelFont.writeWord(g, "CAPT", -1284F, -593F, 0.04F);
				Core.panelFont.writeWord(g, "F/O", -1179F, -593F, 0.04F);
			}

			bsAltnEfis.drawMarker(g);
		}

		bsInbdCrtCp.drawMarker(g);
		bsLwrCrtCp.drawMarker(g);

		/////////////   Display selectors, F/O side

		g.setColor(Lights.mainPanIllumR.letteringColDark);
		g.setStroke(new BasicStroke(Lights.mainPanIllumR.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		// F/O side: 1403, then +243 to 1646, undone by -1646.
		g.translate(1403D, -576D);
		g.draw(trioScale);
		g.translate(243D, 0D);

		g.draw(trioScale);
		g.translate(-1646D, 576D);

		if (!updKnobOnly) {

			g.setStroke(new BasicStroke(Lights.mainPanIllumR.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			Core.panelFont.writeWord(g, "LWR CRT", 1414F, -622F, 0.04F);
			Core.panelFont.writeWord(g, "EICAS", 1507F, -577F, 0.04F);
			Core.panelFont.writeWord(g, "PRI", 1507F, -555F, 0.04F);

			Core.panelFont.writeWord(g, "NORM", 1425F, -599F, 0.04F);
			Core.panelFont.writeWord(g, "ND", 1373F, -577F, 0.04F);

			Core.panelFont.writeWord(g, "INBD CRT", 1652F, -622F, 0.04F);
			Core.panelFont.writeWord(g, "EICAS", 1749F, -577F, 0.04F);
			Core.panelFont.writeWord(g, "NORM", 1668F, -599F, 0.04F);

			Core.panelFont.writeWord(g, "PFD", 1609F, -577F, 0.04F);

		}

		bsLwrCrtFo.drawMarker(g);
		bsInbdCrtFo.drawMarker(g);

		////////////////////       Clock lettering, F/O side

		g.setColor(Lights.mainPanIllumR.letteringColBright);
		g.setStroke(new BasicStroke(Lights.mainPanIllumR.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		// The label turns with the knob plus a quarter turn, about the same pivot
		// clockRotaryPolygon uses.
		g.translate(clkEtFo.x + 24, clkEtFo.y + 5);
		double kTurn = clkEtFo.actAngle + PI_HALF;
		g.rotate(kTurn, 0D, 20D);

		Core.panelFont.writeWord(g, "ET", 0F, 15F, 0.03F);

		g.setTransform(noTrans);
		g.translate(clkSetFo.x + 24, clkSetFo.y + 5);
		kTurn = clkSetFo.actAngle - PI_HALF;
		g.rotate(kTurn, 0D, 20D);

		Core.panelFont.writeWord(g, "SET", -16F, 15F, 0.03F);

		g.setTransform(noTrans);

		g.setColor(Lights.mainPanIllumR.letteringColDark);  

		Core.panelFont.writeWord(g, "CHR", 2437F, -333F, 0.03F); 
		Core.panelFont.writeWord(g, "DATE", 2621F, -333F, 0.03F);

		///////////////////////////////     Clock switch positions, drawn with the captain's coordinates moved right

		g.translate(5095, 0);

		// These dots and labels reuse captain-side coordinates under the 5095 translate: -2458 +
		// 5095 = 2637 and -2685 + 5095 = 2410, the F/O knob positions.
		g.fillOval(-2419, -88, 5, 5);
		g.fillOval(-2411, -73, 5, 5);
		g.fillOval(-2411, -58, 5, 5);
		g.fillOval(-2421, -47, 5, 5);

		Core.panelFontNarrow.writeWord(g, "RUN", -2425F, -97F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "HLD", -2412F, -82F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "MS", -2412F, -66F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "HS", -2436F, -49F, 0.020F);

		g.setColor(Lights.mainPanIllumR.letteringColBright);  

		g.fillOval(-2682, -88, 5, 5); 
		g.fillOval(-2688, -74, 5, 5); 

		Core.panelFont.writeWord(g, "RUN", -2690F, -98F, 0.021F);
		Core.panelFont.writeWord(g, "HLD", -2700F, -83F, 0.021F);

		Core.panelFont.writeWord(g, "RESET", -2663F, -45F, 0.021F);

		// Y, M and D are written in a near-black colour with a wide stroke.
		g.setColor(new Color(10, 10, 10));
		g.setStroke(new BasicStroke(50F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		Core.panelFontNarrow.writeWord(g, "Y", -2398F, -82F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "M", -2401F, -66F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "D", -2426F, -49F, 0.020F);

		g.setTransform(noTrans);

		// Clock lettering, captain side

		g.setColor(Color.BLACK);

		// The captain's Y, M and D are written in black before the lettering colour is set.
		Core.panelFontNarrow.writeWord(g, "Y", -2398F, -82F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "M", -2401F, -66F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "D", -2426F, -49F, 0.020F);

		g.setColor(Lights.mainPanIllumL.letteringColBright);
		g.setStroke(new BasicStroke(Lights.mainPanIllumL.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		g.fillOval(-2419, -88, 5, 5);
		g.fillOval(-2411, -73, 5, 5);
		g.fillOval(-2411, -58, 5, 5);
		g.fillOval(-2421, -47, 5, 5);

		Core.panelFontNarrow.writeWord(g, "RUN", -2425F, -97F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "HLD", -2412F, -82F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "MS", -2412F, -66F, 0.020F);
		Core.panelFontNarrow.writeWord(g, "HS", -2436F, -49F, 0.020F);

		g.translate(clkEtCapt.x + 24, clkEtCapt.y + 5);
		kTurn = clkEtCapt.actAngle + PI_HALF;
		g.rotate(kTurn, 0D, 20D);

		Core.panelFont.writeWord(g, "ET", 0F, 15F, 0.03F);

		g.setTransform(noTrans);
		g.translate(clkSetCapt.x + 24, clkSetCapt.y + 5);
		kTurn = clkSetCapt.actAngle - PI_HALF;
		g.rotate(kTurn, 0D, 20D);

		Core.panelFont.writeWord(g, "SET", -16F, 15F, 0.03F);

		g.setTransform(noTrans);

		g.setColor(Lights.mainPnlT77.letteringColDark);  

		Core.panelFont.writeWord(g, "CHR", -2659F, -333F, 0.03F); 
		Core.panelFont.writeWord(g, "DATE", -2475F, -333F, 0.03F);

		g.fillOval(-2682, -88, 5, 5); 
		g.fillOval(-2688, -74, 5, 5); 

		Core.panelFont.writeWord(g, "RUN", -2690F, -98F, 0.021F);
		Core.panelFont.writeWord(g, "HLD", -2700F, -83F, 0.021F);

		Core.panelFont.writeWord(g, "RESET", -2663F, -45F, 0.021F);

		///////   Glare shields

		if (updAll) {

			// Glare shields are repainted only on full updates, with nearest-neighbour
			// interpolation for both the normal and the mirrored copy; bilinear interpolation is
			// set back afterwards.
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

			Pic.draw(g, Pic.glareshUp, -3015, -918);
			Pic.draw(g, Pic.glareshDn, -3015, -761);

			g.scale(-1D, 1D);                                             // Mirrored for the F/O side

			Pic.draw(g, Pic.glareshUp, -3015, -918);
			Pic.draw(g, Pic.glareshDn, -3015, -761);

			g.scale(-1D, 1D);

			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		}

		g.setTransform(noTrans);
		// Graphics2D.clipRect intersects with the current clip, so each partial repaint in
		// drawThem depends on this reset to the full clip.
		g.setClip(Core.visuals.mainClip);

	}  // End drawFragment

	////////////////////////////////////////////////////////////////////////////////////

	private static void setClipAndDrawKnobOnly(Graphics2D g, Rectangle r, boolean upd) {

		// Clips to r and repaints knobs only when upd is set. drawFragment resets the clip
		// afterwards, so calls can follow one another.
		if (upd) {

			g.clipRect(r.x, r.y, r.width, r.height);

			drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
		}

	}

	static void drawThem(Graphics2D g, boolean updAll) {

		// Partial repaint unless updAll is set or both sides' lighting changed at once. The left
		// side counts as changed when mainPanIllumL or mainPnlT77 changed.
		if (!updAll && ((!Lights.mainPanIllumL.upd && !Lights.mainPnlT77.upd) || !Lights.mainPanIllumR.upd)) {

			// Lighting of one side changed

			if (Lights.mainPanIllumL.upd || Lights.mainPnlT77.upd) {

				// One side's lighting changed, so that half is repainted with its lettering: the
				// left area spans x -3025..815, the right area x 400..3025.
				g.clipRect(-3025, -740, 3840, 1430);
				drawFragment(g, UPD_FRAG, UPD_LETTERING_TOO);

			} else if (Lights.mainPanIllumR.upd) {

				g.clipRect(400, -740, 2625, 1430);
				drawFragment(g, UPD_FRAG, UPD_LETTERING_TOO);
			}

			// Single changes

			if (Core.standbyAirspeed.updateBugs && (Option.stbyInstr < 2)) {

				// Standby speed bugs, repainted only for mechanical instruments.
				g.clipRect(-772, -183, 350, 350);

				drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			}

			// The baro knob clip depends on which standby instrument is fitted.
			setClipAndDrawKnobOnly(g, 
					(Option.stbyInstr < 2) ? rectMechBaro : rectLcdBaro, updStbyBaro);

			// The knob is asked about its clip only with Option.stbyInstr 1.
			if (Option.stbyInstr == 1) 
			    if (stbyIlsSw.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			setClipAndDrawKnobOnly(g, rectCaging, ((Option.stbyInstr < 2) && updCaging));

			if (updEicasBrtUpr) {

				g.clipRect(-343, -536, 74, 74);

				drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			}

			if (updEicasBrtLwr) {

				g.clipRect( -225, -536, 74, 74);

				drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			}

			if (GearLever.updLev) {

				g.clipRect(450, -312, 87, 737);

				drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			}

			if (GearLever.updOvrd) {

				g.clipRect( 567, 213, 85, 85);

				drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			}

			setClipAndDrawKnobOnly(g, rectEventRcd, updEventRcd);

			// ISFD switches

			setClipAndDrawKnobOnly(g, isfdAlt.rect, isfdAlt.upd); 

			setClipAndDrawKnobOnly(g, isfdApp.rect, isfdApp.upd);   

			setClipAndDrawKnobOnly(g, isfdPlu.rect, isfdPlu.upd);

			setClipAndDrawKnobOnly(g, isfdMin.rect, isfdMin.upd);

			setClipAndDrawKnobOnly(g, isfdRst.rect, isfdRst.upd);  

			//  HDG TRUE and standby MLS toggles

			if (updHdgTru) {

				// Same x values as drawFragment uses for the toggle, so the clip follows the MLS
				// layout.
				int hdgRefX = 103;
				if (Option.mlsSw == 1) hdgRefX = 63;

				g.clipRect(hdgRefX, -522, 75, 75);

				drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			}

			if (updStbyMls) {

				g.clipRect(144, -522, 75, 75);

				drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			}

			//

			if (Option.beloClkL > 1) {

				// RMI switches are repainted only on sides where they are fitted.
				setClipAndDrawKnobOnly(g, rmiRedCp.clpRect, rmiRedCp.upd);

				setClipAndDrawKnobOnly(g, rmiGreenCp.clpRect, rmiGreenCp.upd);
			}

			if (Option.beloClkR > 1) {

				setClipAndDrawKnobOnly(g, rmiRedFo.clpRect, rmiRedFo.upd);

				setClipAndDrawKnobOnly(g, rmiGreenFo.clpRect, rmiGreenFo.upd);
			}

			/////////////     Clocks

			setClipAndDrawKnobOnly(g, rectChroCapt, updChroCapt);

			setClipAndDrawKnobOnly(g, rectDateCapt, updDateCapt);

			setClipAndDrawKnobOnly(g, rectChroFo, updChroFo);

			setClipAndDrawKnobOnly(g, rectDateFo, updDateFo);

			setClipAndDrawKnobOnly(g, clkEtCapt.clpRect, clkEtCapt.upd);

			setClipAndDrawKnobOnly(g, clkSetCapt.clpRect, clkSetCapt.upd);

			setClipAndDrawKnobOnly(g, clkEtFo.clpRect, clkEtFo.upd);

			setClipAndDrawKnobOnly(g, clkSetFo.clpRect, clkSetFo.upd);

			// Selectors

			if (bsFltDirCp.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			// A true result from checkUpdAndSetClip leads to one drawFragment call per selector;
			// each call resets the clip for the next selector.
			if (bsNavCp.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsEiuCp.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsIrsCp.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsAdcCp.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			if (bsFltDirFo.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsNavFo.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsEiuFo.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsIrsFo.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			if (bsAdcFo.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			if (bsInbdCrtCp.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsLwrCrtCp.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsAltnEfis.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsLwrCrtFo.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsInbdCrtFo.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			if (bsEiuEicas.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsFmcEicas.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsAltnFlaps.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			if (bsAutobr.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			// Push buttons

			if (bigPuAltnFlap.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			// Both alternate gear buttons changed, so one clip spanning both saves a second
			// repaint.
			if (bigPuAltnGearNsBd.upd && bigPuAltnGearWing.upd) {

				g.clipRect(680, 259, 110, 300);
				drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			} else {

				if (bigPuAltnGearNsBd.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
				if (bigPuAltnGearWing.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			}

			if (bigPuFlapOvrd.upd && bigPuGearOvrd.upd) {

				g.clipRect(1230, 475, 222, 108);
				drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			} else {

				if (bigPuFlapOvrd.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
				if (bigPuGearOvrd.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);
			}

			if (bigPuTerrOvrd.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			if (bigPuGsInhb.checkUpdAndSetClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

			// The brake source light uses setLightClip rather than checkUpdAndSetClip.
			if (brakeSourceLt.setLightClip(g)) drawFragment(g, UPD_FRAG, UPD_KNOB_ONLY);

		} else {

			// Full path: the whole panel with lettering; updAll decides whether the glare shields
			// are drawn too.
			drawFragment(g, updAll, UPD_LETTERING_TOO);
		}
	}

	// Momentary ISFD switch

	static void pushIsfdSwitch(IsfdSwitch sw) {

		// Momentary ISFD button. A nonzero global is written back to 0, the counter starts at
		// PUSH_HOLD_DURATION, the action runs once and a click plays.
		int p = Glob.qh[sw.globIdx].transfer(0, 'r', 0);
		if (p != 0) {

			Glob.qh[sw.globIdx].transfer(0, 'w', 0);

			sw.push = PUSH_HOLD_DURATION;

			sw.switchElectronics();
			Sound.swiPlay();

		} else  {

			// Counts down by delta. Reaching 0 or below turns into -1 for one update, then 0 on
			// the next; the baro switch also clicks on release.
			if (sw.push < 0) sw.push = 0;
			if (sw.push  > 0) {

				sw.push -= delta;

				if (sw.push <= 0) {

					sw.push = -1;
					if (sw == isfdAlt) Sound.swiPlay();
				}
			}
		}

		// Repaint only on the push update and on the release update.
		sw.upd = (sw.push == PUSH_HOLD_DURATION) || (sw.push < 0);
	}

	// ISFD switch that acts while held

	static void holdIsfdSwitch(IsfdSwitch sw) {

		// Held ISFD button: push takes the global value each update, so the button shows pressed
		// for as long as the global is nonzero.
		int p = Glob.qh[sw.globIdx].transfer(0, 'r', 0);

		// When Network.selfResetAllowedQh permits it and the mouse is not holding the button, a
		// nonzero value is written back to 0. push is zeroed, so the comparison below still
		// registers a change and plays a click on this update.
		if (!Network.selfResetAllowedQh(sw.globIdx)) {

			// No self reset

		} else if ((p != 0)
				&& (!sw.hold)) {

			Glob.qh[sw.globIdx].transfer(0, 'w', 1);
			sw.push = 0;

		}

		if (sw.push != p) {

			if (sw.push == 0) Sound.swiPlay();
			sw.push = p;
			sw.upd = true;

		} else sw.upd = false;
	}

	// Push button state: PUSH_HOLD_DURATION when pushed, counting down, negative once on release

	static int getPushMove(int idx, int move) {

		// Example with delta 20: a push gives 190, then 170, 150 and so on down to 10, then -10 on
		// the release update, then 0.
		int p = Glob.qh[idx].transfer(0, 'r', 0);
		if (p != 0) {

			Glob.qh[idx].transfer(0, 'w', 0);
			move = PUSH_HOLD_DURATION;

		} else {

			if (move < 0) move = 0;
			if (move > 0) {

				move -= delta;
				// Landing exactly on 0 becomes -1, so the release update is negative either way:
				// with delta 10 the sequence ends 20, 10, -1, 0.
				if (move == 0) move = -1;
			}
		}

		return move;
	}

	static boolean getPushUpd(int p) {

		// True, with a click, on the push update and on the negative release update; callers use
		// the value to tell the two apart.
		if (p == PUSH_HOLD_DURATION) Sound.swiPlay();
		else if (p < 0) Sound.swiPlay();
		else return false;

		return true;
	}

	private static boolean rotateStbyBaroAngle() {

		// Takes the accumulated baro knob steps, clears the global and applies the steps to the
		// fitted standby instrument. Returns true when steps were applied.
		int dKnob = Glob.qh[Glob.qStbyBaroDeltaTurn].transfer(0, 'r', 0);

		int d = dKnob;
		if (d != 0) {

			// 0.06 rad per step, five times that on the ISFD, so 3 steps turn the ISFD knob 0.9
			// rad.
			double knobStep = dKnob * 0.060D;

			if (Option.stbyInstr == 2) knobStep *= 5D;

			Glob.qh[Glob.qStbyBaroDeltaTurn].transfer(0, 'w', 0);

			if (dKnob != 0) {

				// Any baro turn sets Weather.pilotBaroInitLoop back to 0.
				Weather.pilotBaroInitLoop = 0;

				if (Option.stbyInstr == 2) {

					StandbyIsfd.setHectoPascal(d);

					stbyBaroAngle += knobStep;
					// Java's % keeps the sign, so a negative result is raised by one turn: 0.5 -
					// 0.9 = -0.4 becomes about 5.883.
					stbyBaroAngle  %= PI_TWICE;

					if (stbyBaroAngle < 0D) {

						stbyBaroAngle += PI_TWICE;
					}

				} else Core.standbyAltimeter.setHectoPascal(d * 4);

				// The mechanical altimeter gets four units per step, the ISFD one.
				return true;
			}

		}

		return false;
	}

	/**
	 * Reads a knob value and flags whether it differs from act; the caller stores ang as its new
	 * act value.
	 */
	static Turn getKnobAngle(int globIdxAbs, int act) {

		Turn turn = new Turn();

		turn.ang = Glob.qh[globIdxAbs].transfer(0, 'r', 0);
		turn.upd = (turn.ang != act);

		return turn;
	}

	/////////////////////////////////////////////////////////////

	static void runDelta() {

		// delta is refreshed even while paused; everything after the check is skipped then.
		delta = deltaTime.nextDeltaTime();

		if (Core.isPaused()) return;

		updStbyBaro = false;

		if (Option.stbyInstr == 2) {

			// On the LCD standby, StandbyIsfd.switchStd runs on the push update; both push and
			// release repaint the knob.
			pushingLcdBaro = getPushMove(Glob.qLcdBaroPush, pushingLcdBaro);
			if (getPushUpd(pushingLcdBaro)) {

				if (pushingLcdBaro == PUSH_HOLD_DURATION) StandbyIsfd.switchStd();
				updStbyBaro = true;
			}
		}

		// The baro area is also repainted when the standby hPa global changed elsewhere.
		if (rotateStbyBaroAngle() || Glob.qi[Glob.qiStbyHectoPascal].isUpdated()) updStbyBaro = true;

		// Each selector advances its own animation by delta.
		bsFltDirCp.runDelta(delta);
		bsNavCp.runDelta(delta);
		bsEiuCp.runDelta(delta);
		bsIrsCp.runDelta(delta);
		bsAdcCp.runDelta(delta);

		bsFltDirFo.runDelta(delta);
		bsNavFo.runDelta(delta);
		bsEiuFo.runDelta(delta);
		bsIrsFo.runDelta(delta);
		bsAdcFo.runDelta(delta);

		bsInbdCrtCp.runDelta(delta);
		bsLwrCrtCp.runDelta(delta);

		bsAltnEfis.runDelta(delta);

		// No alternate EFIS selector fitted, so no repaint request survives for it.
		if (Option.altnEfisSw == 0) bsAltnEfis.upd = false;

		bsLwrCrtFo.runDelta(delta);
		bsInbdCrtFo.runDelta(delta);

		bsEiuEicas.runDelta(delta);
		bsFmcEicas.runDelta(delta);

		bsAltnFlaps.runDelta(delta);

		if (Option.autobrFront == 1) bsAutobr.runDelta(delta);

		stbyIlsSw.runDelta(delta);

		// The standby ILS knob is animated always but repainted only when Option.stbyInstr is 1.
		if (Option.stbyInstr != 1) stbyIlsSw.upd = false;

		/////   Caging knob

		int ex = Glob.qh[Glob.qCaging].transfer(0, 'r', 0);

		// Same self-reset pattern as holdIsfdSwitch: when permitted and not held, a nonzero value
		// is written back to 0, and caging is zeroed so this update still registers the change.
		if (! Network.selfResetAllowedQh(Glob.qCaging)) {

			// No self reset

		} else if ((ex != 0) && (!holdCaging)) {

			Glob.qh[Glob.qCaging].transfer(0, 'w', 1);
			caging = 0;
		}

		// caging takes the value read this update; a change requests a repaint.
		if (caging != ex) {

			caging = ex;
			updCaging = true;

		} else updCaging = false;

		// While pulled, the force rises by delta / 30000 up to 1.03, so the full 0.08 travel takes
		// 2400 units of delta; released, it falls ten times faster, in 240 units.
		if (caging > 0) {

			if (cagingForce < 1.03D) {

				cagingForce += delta / 30000D;

				if (cagingForce > 1.03D) {

					cagingForce = 1.03D;

				}

				updCaging = true;
			}

		} else {

			if (cagingForce > 0.95D) {

				cagingForce -= delta / 3000D;

				if (cagingForce < 0.95D) {

					cagingForce = 0.95D;
				}

				updCaging = true;
			}
		}

		//////////////////   EICAS brightness knobs

		Turn turn = new Turn();

		// For each knob: read the value, compare it with the last one, store it. A change repaints
		// the knob and sets a brightness of value * 0.2122, so 1000 gives 212.
		turn = getKnobAngle(Glob.qEicasBrtUpr, angEicasBrtUpr);
		angEicasBrtUpr = turn.ang;
		if (turn.upd) {

			updEicasBrtUpr = true;

			IntegratedDisplaySystem.eicasUprBox.brtCont.set((int) (angEicasBrtUpr * 0.2122D));

		} else updEicasBrtUpr = false;

		turn = getKnobAngle(Glob.qEicasBrtLwrOuter, angEicasBrtLwrOuter);
		angEicasBrtLwrOuter = turn.ang;

		if (turn.upd) {

			updEicasBrtLwr = true;

			IntegratedDisplaySystem.eicasLwrBox.brtCont.set((int) (angEicasBrtLwrOuter * 0.2122D));

		} else updEicasBrtLwr = false;

		// The inner lower knob shares the lower repaint flag and only ever sets it. The outer
		// knob's branch above clears it, so this step has to come after that branch.
		turn = getKnobAngle(Glob.qEicasBrtLwrInner, angEicasBrtLwrInner);
		angEicasBrtLwrInner = turn.ang;

		if (turn.upd) {

			updEicasBrtLwr = true;

			WxRadarBasics.setBrightnessEi(  (int) (angEicasBrtLwrInner * 0.2122D));
		}

		// - Event record button: saves a situation on release

		pushingEventRcd = getPushMove(Glob.qEventRcd, pushingEventRcd);
		// Event record: on the release update (negative counter), with Preferences.allowEventRcd
		// nonzero and Network.notClient true, a situation is saved under a name taken from the
		// current UTC time.
		if (getPushUpd(pushingEventRcd)) {

			updEventRcd = true;

			if ((pushingEventRcd < 0) 
					&& (Preferences.allowEventRcd != 0)
					&& Network.notClient()) {

				EarthTime.realCal.setTimeInMillis(System.currentTimeMillis());
				// The file name reorders fixed character ranges of this UTC string, so it depends
				// on the exact layout that Expression.getUtcStringWithSec returns.
				String s = Expression.getUtcStringWithSec(EarthTime.realCal);

				StringBuilder sb = new StringBuilder();
				sb.append("--Event record ");
				sb.append(s.substring(18)).append('-')
				.append(s.substring(14, 17)).append('-')
				.append(s.substring(11, 13))
				.append(' ')
				.append(s.substring(0, 2)).append('-')
				.append(s.substring(3, 5)).append('-')
				.append(s.substring(6, 8))
				.append(".situ");

				//

				int ax = Glob.qi[Glob.qiWxAutoSet].transfer(0, 'r', 0);
				// The stored description and the last argument depend on whether the qiWxAutoSet
				// global is nonzero.
				if (ax != 0) {

					SituationFiler.save(sb.toString(), 
							"Stored through EVENT RCD button at " + s + " (real-world UTC)\n\n"
									+ "The 'Set zones by flight track and downloaded METARs' checkbox"
									+ " was selected when this situation was stored;\n"
									+ "it will be deselected after loading this situation in order"
									+ " to reproduce the stored weather and time.",
									true);

				} else SituationFiler.save(sb.toString(), 
						"Stored through EVENT RCD button at " + s + " (real-world UTC)",
						false);

				// Refreshes the instructor's save and load lists so the new file shows up.
				Core.instructor.iSituation.iSave.updateList();
				Core.instructor.iSituation.iLoad.updateList();

			}

		} else updEventRcd = false;

		//////////////////  Standby ISFD switches

		pushIsfdSwitch(isfdAlt);
		// The baro-mode and APP buttons are momentary; +, - and RST act while held, so they use
		// holdIsfdSwitch.
		pushIsfdSwitch(isfdApp);

		holdIsfdSwitch(isfdPlu);
		holdIsfdSwitch(isfdMin);

		// Brightness changes by the update's delta, truncated to int, on each update the button is
		// held.
		if (isfdPlu.push > 0) StandbyIsfd.changeBrightness( (int) delta);
		if (isfdMin.push > 0) StandbyIsfd.changeBrightness( (int) -delta);

		holdIsfdSwitch(isfdRst);
		// RST must be held: its delay grows by delta while pushed and is reset as soon as the
		// button is released.
		if (isfdRst.push > 0)  StandbyIsfd.incrDelayForAttReset( (int) delta);
		else StandbyIsfd.resetDelayForAttReset();

		// HDG TRUE and standby MLS toggles

		if (Glob.qh[Glob.qHdgTru].isUpdated()) {

			// A changed toggle is copied, repainted and heard once.
			updHdgTru = true;
			hdgTru = Glob.qh[Glob.qHdgTru].transfer(0, 'r', 0);
			Sound.togBigPlay();

		} else  updHdgTru = false;

		if (Glob.qh[Glob.qStbyMls].isUpdated()) {

			// The MLS toggle value is always tracked but repainted only when the toggle is fitted.
			updStbyMls = (Option.mlsSw == 1);
			stbyMls = Glob.qh[Glob.qStbyMls].transfer(0, 'r', 0);
			Sound.togBigPlay();

		} else  updStbyMls = false;

		//////////////////// Clock CHR and DATE buttons

		chroCapt = getPushMove(Glob.qChroCapt, chroCapt);
		if (getPushUpd(chroCapt)) {

			if (chroCapt == PUSH_HOLD_DURATION) Core.clockL.switchChrono();
			updChroCapt = true;

		} else updChroCapt = false;

		dateCapt = getPushMove(Glob.qDateCapt, dateCapt);
		if (getPushUpd(dateCapt)) {

			if (dateCapt == PUSH_HOLD_DURATION) Core.clockL.switchDate();
			updDateCapt = true;

		} else updDateCapt = false;

		///////

		chroFo = getPushMove(Glob.qChroFo, chroFo);
		if (getPushUpd(chroFo)) {

			if (chroFo == PUSH_HOLD_DURATION) Core.clockR.switchChrono();
			updChroFo = true;

		} else updChroFo = false;

		dateFo = getPushMove(Glob.qDateFo, dateFo);
		if (getPushUpd(dateFo)) {

			if (dateFo == PUSH_HOLD_DURATION) Core.clockR.switchDate();
			updDateFo = true;

		} else updDateFo = false;

		// Rotary switches

		clkEtCapt.extraDelta(delta);
		// The ET knobs use extraDelta for their spring return; the SET knobs do not.
		clkSetCapt.runDelta(delta);

		clkEtFo.extraDelta(delta);
		clkSetFo.runDelta(delta);

		rmiRedCp.runDelta(delta);
		rmiGreenCp.runDelta(delta);

		rmiRedFo.runDelta(delta);
		rmiGreenFo.runDelta(delta);

		bigPuAltnFlap.runDelta(delta);
		bigPuAltnGearNsBd.runDelta(delta);
		bigPuAltnGearWing.runDelta(delta);
		bigPuGsInhb.runDelta(delta);
		bigPuFlapOvrd.runDelta(delta);
		bigPuGearOvrd.runDelta(delta);
		bigPuTerrOvrd.runDelta(delta);

		GearLever.runDelta(delta);

		// A dim relay change forces a repaint of the button or light that uses that relay.
		brakeSourceLt.isUpd();   
		if (MasterDimAndTest.dimRelayK8b.upd) bigPuGsInhb.upd = true;
		if (MasterDimAndTest.dimRelayK2a.upd) brakeSourceLt.upd = true;


	} // End runDelta   ________________________________

	/**
	 * Clears every pointer-over flag so that only the area found by the next hit test stays
	 * active.
	 */
	static void resetAllClickFlags() {

		mouEicasBrtUprMinus = false;
		mouEicasBrtUprPlus = false;

		mouEicasBrtLwrInnerMinus = false;
		mouEicasBrtLwrInnerPlus = false;

		mouEicasBrtLwrOuterMinus = false;
		mouEicasBrtLwrOuterPlus = false;

		mouEventRcd = false;

		// Rotaries

		rmiRedCp.resetClickFlags();
		rmiGreenCp.resetClickFlags();

		rmiRedFo.resetClickFlags();
		rmiGreenFo.resetClickFlags();

		clkEtCapt.resetClickFlags();
		clkSetCapt.resetClickFlags();

		clkEtFo.resetClickFlags();
		clkSetFo.resetClickFlags();

		stbyIlsSw.resetClickFlags();

		// Selectors

		bsFltDirCp.resetClickFlags();
		bsNavCp.resetClickFlags();
		bsEiuCp.resetClickFlags();
		bsIrsCp.resetClickFlags();
		bsAdcCp.resetClickFlags();

		bsFltDirFo.resetClickFlags();
		bsNavFo.resetClickFlags();
		bsEiuFo.resetClickFlags();
		bsIrsFo.resetClickFlags();
		bsAdcFo.resetClickFlags();

		bsInbdCrtCp.resetClickFlags();
		bsLwrCrtCp.resetClickFlags();

		bsAltnEfis.resetClickFlags();

		bsLwrCrtFo.resetClickFlags();
		bsInbdCrtFo.resetClickFlags();

		bsEiuEicas.resetClickFlags();
		bsFmcEicas.resetClickFlags();
		bsAltnFlaps.resetClickFlags();

		// The autobrake selector's flags are reset only when it is fitted.
		if (Option.autobrFront == 1) bsAutobr.resetClickFlags();

		// Standby instruments

		mouLcdBaroPush = false;

		mouStbyBaroMinus = false;
		mouStbyBaroPlus = false;

		mouCaging = false;

		isfdAlt.mou = false;
		isfdApp.mou = false;
		isfdPlu.mou = false;
		isfdMin.mou = false;
		isfdRst.mou = false;

		mouHdgTru = false;
		mouStbyMls = false;

		mouChroCapt = false;
		mouDateCapt = false;

		mouChroFo = false;
		mouDateFo = false;

		bigPuAltnFlap.resetClickFlag();
		bigPuAltnGearNsBd.resetClickFlag();
		bigPuAltnGearWing.resetClickFlag();
		bigPuGsInhb.resetClickFlag();
		bigPuFlapOvrd.resetClickFlag();
		bigPuGearOvrd.resetClickFlag();
		bigPuTerrOvrd.resetClickFlag();

		GearLever.resetClickFlags();
		mouKnockAltim = false;

	}

	/**
	 * Lets a held key keep the caging knob pulled, so runDelta's self reset leaves it alone.
	 */
	static void setKeyHolders(boolean b) { holdCaging = b; }

	/**
	 * Clears every hold flag, stopping mouseHolder's turning and leaving the held buttons to their
	 * self reset.
	 */
	static void resetAllHoldFlags() {

		holdEicasBrtUprMinus = false;
		holdEicasBrtUprPlus = false;

		holdEicasBrtLwrInnerMinus = false;
		holdEicasBrtLwrInnerPlus = false;

		holdEicasBrtLwrOuterMinus = false;
		holdEicasBrtLwrOuterPlus = false;

		holdStbyBaroMinus = false;
		holdStbyBaroPlus = false;

		isfdPlu.hold = false;
		isfdMin.hold = false;
		isfdRst.hold = false;

		holdCaging = false;
	}

	/**
	 * Hit-tests the pointer against every control, sets the one matching mou flag and picks a
	 * cursor. Returns true when a cursor was set.
	 */
	static boolean mouseWatcher() {

		resetAllClickFlags();

		// The first match wins, so earlier areas take priority where areas overlap; controls that
		// are not fitted are skipped through their Option guards.
		if (PsxMouseMotion.getMouseFlag(rectEventRcd)) mouEventRcd = true;
		else if (PsxMouseMotion.getMouseFlag(-361, -554, 55, 110)) mouEicasBrtUprMinus = true;
		else if (PsxMouseMotion.getMouseFlag(-306, -554, 55, 110)) mouEicasBrtUprPlus = true;
		else if (PsxMouseMotion.getMouseFlag(-243, -499, 55, 55)) mouEicasBrtLwrInnerMinus = true;
		else if (PsxMouseMotion.getMouseFlag(-188, -499, 55, 55)) mouEicasBrtLwrInnerPlus = true;
		else if (PsxMouseMotion.getMouseFlag(-243, -554, 55, 55)) mouEicasBrtLwrOuterMinus = true;
		else if (PsxMouseMotion.getMouseFlag(-188, -554, 55, 55)) mouEicasBrtLwrOuterPlus = true;
		else if ((Option.beloClkL > 1) && (rmiRedCp.checkAndSetMouseFlags())) {}
		else if ((Option.beloClkL > 1) && (rmiGreenCp.checkAndSetMouseFlags())) {}
		else if ((Option.beloClkR > 1) && (rmiRedFo.checkAndSetMouseFlags())) {}
		else if ((Option.beloClkR > 1) && (rmiGreenFo.checkAndSetMouseFlags())) {}
		else if (clkEtCapt.checkAndSetMouseFlags()) {}
		else if (clkSetCapt.checkAndSetMouseFlags()) {}
		else if (clkEtFo.checkAndSetMouseFlags()) {}
		else if (clkSetFo.checkAndSetMouseFlags()) {}

		else if ((Option.stbyInstr == 1) && (stbyIlsSw.checkAndSetMouseFlags())) {}

		else if (bsFltDirCp.checkAndSetMouseFlags()) {}
		else if (bsNavCp.checkAndSetMouseFlags()) {}
		else if (bsEiuCp.checkAndSetMouseFlags()) {}
		else if (bsIrsCp.checkAndSetMouseFlags()) {}
		else if (bsAdcCp.checkAndSetMouseFlags()) {}
		else if (bsFltDirFo.checkAndSetMouseFlags()) {}
		else if (bsNavFo.checkAndSetMouseFlags()) {}
		else if (bsEiuFo.checkAndSetMouseFlags()) {}
		else if (bsIrsFo.checkAndSetMouseFlags()) {}
		else if (bsAdcFo.checkAndSetMouseFlags()) {}
		else if (bsInbdCrtCp.checkAndSetMouseFlags()) {}
		else if (bsLwrCrtCp.checkAndSetMouseFlags()) {}
		else if ((Option.altnEfisSw > 0) && (bsAltnEfis.checkAndSetMouseFlags())) {}
		else if (bsLwrCrtFo.checkAndSetMouseFlags()) {}
		else if (bsInbdCrtFo.checkAndSetMouseFlags()) {}
		else if (bsEiuEicas.checkAndSetMouseFlags()) {}
		else if (bsFmcEicas.checkAndSetMouseFlags()) {}
		else if (bsAltnFlaps.checkAndSetMouseFlags()) {}

		else if ((Option.autobrFront == 1) && (bsAutobr.checkAndSetMouseFlags())) {}

		// Mechanical standby instruments

		else if ((Option.stbyInstr < 2) 
				&& (PsxMouseMotion.getMouseFlag(-754, 409, 40, 80))) mouStbyBaroMinus = true;
		else if ((Option.stbyInstr < 2) 
				&& (PsxMouseMotion.getMouseFlag(-714, 409, 40, 80))) mouStbyBaroPlus = true;

		else if ((Option.stbyInstr < 2) 
				&& (PsxMouseMotion.getMouseFlag(rectCaging))) mouCaging = true;

		// ISFD

		else if ((Option.stbyInstr == 2) && (PsxMouseMotion.getMouseFlag(-504, 83, 44, 44)))
			mouLcdBaroPush = true;
		else if ((Option.stbyInstr == 2) 
				&& (PsxMouseMotion.getMouseFlag(-537, 50, 55, 110)))
			mouStbyBaroMinus = true;

		else if ((Option.stbyInstr == 2) 
				&& (PsxMouseMotion.getMouseFlag(-482, 50, 55, 110)))
			mouStbyBaroPlus = true;
		else if ((Option.stbyInstr == 2) 
				&& (PsxMouseMotion.getMouseFlag(isfdAlt.rect))) isfdAlt.mou = true;
		else if ((Option.stbyInstr == 2) 
				&& (PsxMouseMotion.getMouseFlag(isfdApp.rect))) isfdApp.mou = true;
		else if ((Option.stbyInstr == 2) 
				&& (PsxMouseMotion.getMouseFlag(isfdPlu.rect))) isfdPlu.mou = true;
		else if ((Option.stbyInstr == 2) 
				&& (PsxMouseMotion.getMouseFlag(isfdMin.rect))) isfdMin.mou = true;
		else if ((Option.stbyInstr == 2) 
				&& (PsxMouseMotion.getMouseFlag(isfdRst.rect))) isfdRst.mou = true;

		//////     Toggles

		else if ((Option.mlsSw == 1) 
				&& (PsxMouseMotion.getMouseFlag(65, -554, 71, 142))) {

			mouHdgTru = true;

		} else if ((Option.mlsSw == 0)

				&& (PsxMouseMotion.getMouseFlag(105, -554, 71, 142))) {

			mouHdgTru = true;

		} else if ((Option.mlsSw == 1)
				&& (PsxMouseMotion.getMouseFlag(140, -554, 71, 142))) {

			mouStbyMls = true;
		}

		else if (PsxMouseMotion.getMouseFlag(rectChroCapt))  mouChroCapt = true;
		else if (PsxMouseMotion.getMouseFlag(rectDateCapt))  mouDateCapt = true;
		else if (PsxMouseMotion.getMouseFlag(rectChroFo)) mouChroFo = true;
		else if (PsxMouseMotion.getMouseFlag(rectDateFo)) mouDateFo = true;
		else if (bigPuAltnFlap.checkAndSetMouseFlag()) {}
		else if (bigPuAltnGearNsBd.checkAndSetMouseFlag()) {}
		else if (bigPuAltnGearWing.checkAndSetMouseFlag()) {}
		else if (bigPuGsInhb.checkAndSetMouseFlag()) {}
		else if (bigPuFlapOvrd.checkAndSetMouseFlag()) {}
		else if (bigPuGearOvrd.checkAndSetMouseFlag()) {}
		else if (bigPuTerrOvrd.checkAndSetMouseFlag()) {}

		else if (GearLever.mouseWatcher()) {

			// The gear lever override area sets its own cursor and returns early, skipping the
			// cursor chain below.
			if (GearLever.mouOvrd) {

				Core.setMouseCursor(Pic.mou2sec);
				return true;

			}

		} else if (PsxMouseMotion.getMouseFlag(-720, 220, 240, 240)) mouKnockAltim = true;

		////// Cursor selection

		if (   mouLcdBaroPush
				|| mouEventRcd

				|| isfdAlt.mou
				|| isfdApp.mou

				|| mouChroCapt
				|| mouDateCapt
				|| mouChroFo
				|| mouDateFo

				|| bigPuGsInhb.mou

		) Core.setMouseCursor(Pic.mouMoment);

		//////////   Turning down

		else if (bsFltDirCp.mouDn || bsNavCp.mouDn || bsEiuCp.mouDn
				|| bsIrsCp.mouDn || bsAdcCp.mouDn
				|| bsFltDirFo.mouDn || bsNavFo.mouDn || bsEiuFo.mouDn
				|| bsIrsFo.mouDn || bsAdcFo.mouDn
				|| bsInbdCrtCp.mouDn || bsLwrCrtCp.mouDn || bsAltnEfis.mouDn
				|| bsLwrCrtFo.mouDn
				|| bsInbdCrtFo.mouDn
				|| bsEiuEicas.mouDn || bsFmcEicas.mouDn || bsAltnFlaps.mouDn
				|| bsAutobr.mouDn
				|| mouStbyBaroMinus
				|| stbyIlsSw.mouDn
				|| mouEicasBrtUprMinus
				|| clkSetCapt.mouDn
				|| clkSetFo.mouDn
				|| rmiRedCp.mouDn  || rmiGreenCp.mouDn
				|| rmiRedFo.mouDn  || rmiGreenFo.mouDn

				|| clkEtCapt.mouDn
				|| clkEtFo.mouDn

		) {

			// ET switch in its momentary positions

			if ((clkEtCapt.mouDn && (Glob.qh[clkEtCapt.globVarIdx].transfer(0, 'r', 0) < 2))
					|| (clkEtFo.mouDn && (Glob.qh[clkEtFo.globVarIdx].transfer(0, 'r', 0) < 2)))
				Core.setMouseCursor(Pic.mouMoment);
			else Core.setMouseCursor(Pic.mouMoDn);
		}

		//////////   Turning up

		else if (bsFltDirCp.mouUp || bsNavCp.mouUp || bsEiuCp.mouUp
				|| bsIrsCp.mouUp || bsAdcCp.mouUp
				|| bsFltDirFo.mouUp || bsNavFo.mouUp || bsEiuFo.mouUp
				|| bsIrsFo.mouUp || bsAdcFo.mouUp
				|| bsInbdCrtCp.mouUp || bsLwrCrtCp.mouUp || bsAltnEfis.mouUp
				|| bsLwrCrtFo.mouUp
				|| bsInbdCrtFo.mouUp
				|| bsEiuEicas.mouUp || bsFmcEicas.mouUp || bsAltnFlaps.mouUp 
				|| bsAutobr.mouUp 			
				|| mouStbyBaroPlus
				|| stbyIlsSw.mouUp
				|| mouEicasBrtUprPlus
				|| clkSetCapt.mouUp
				|| clkEtCapt.mouUp
				|| clkSetFo.mouUp
				|| clkEtFo.mouUp
				|| rmiRedCp.mouUp  || rmiGreenCp.mouUp
				|| rmiRedFo.mouUp  || rmiGreenFo.mouUp

		) Core.setMouseCursor(Pic.mouMoUp);

		/////////  Concentric knobs

		else if (mouEicasBrtLwrInnerMinus) Core.setMouseCursor(Pic.mouInDn);
		else if (mouEicasBrtLwrInnerPlus) Core.setMouseCursor(Pic.mouInUp);

		else if (mouEicasBrtLwrOuterMinus) Core.setMouseCursor(Pic.mouOuDn);
		else if (mouEicasBrtLwrOuterPlus) Core.setMouseCursor(Pic.mouOuUp);

		else if (mouHdgTru 
				|| mouStbyMls
				|| bigPuAltnFlap.mou
				|| bigPuAltnGearNsBd.mou
				|| bigPuAltnGearWing.mou
				|| bigPuFlapOvrd.mou
				|| bigPuGearOvrd.mou
				|| bigPuTerrOvrd.mou
				|| GearLever.mouOvrd) Core.setMouseCursor(Pic.mouMain);
		else if (GearLever.mouUp) Core.setMouseCursor(Pic.mouArUp);
		else if (GearLever.mouDn) Core.setMouseCursor(Pic.mouArDn);

		else if (isfdPlu.mou 
				|| isfdMin.mou
				|| isfdRst.mou
				|| mouCaging
		) Core.setMouseCursor(Pic.mouHold);

		else return false;

		// mouKnockAltim has no cursor branch, so that area returns false while still leaving the
		// flag for mouseClicker.
		return true;

	}   // End mouseWatcher

	////////////////////////////////////////////////////////////////////////////////

	static boolean mouseWheeler(int v) {

		// EICAS knobs: 50 per wheel notch, with the sign of v on the left half and against it on
		// the right half.
		if (mouEicasBrtUprMinus) {

			Click.turn(Glob.qEicasBrtUpr, v * 50);
			return true;
		}

		if (mouEicasBrtUprPlus) {

			Click.turn(Glob.qEicasBrtUpr, v * - 50);
			return true;
		}

		if (mouEicasBrtLwrInnerMinus) {

			Click.turn(Glob.qEicasBrtLwrInner, v * 50);
			return true;
		}

		if (mouEicasBrtLwrInnerPlus) {

			Click.turn(Glob.qEicasBrtLwrInner, v * - 50);
			return true;
		}

		if (mouEicasBrtLwrOuterMinus) {

			Click.turn(Glob.qEicasBrtLwrOuter, v * 50);
			return true;
		}

		if (mouEicasBrtLwrOuterPlus) {

			Click.turn(Glob.qEicasBrtLwrOuter, v * - 50);
			return true;
		}

		///////   Baro knob, squared wheel steps

		if (mouStbyBaroMinus) {

			// Squared wheel steps keep their sign: v = -3 gives -9, and v = 2 gives 4.
			int loga = v * v;
			if (v < 0) loga = -loga;

			Click.rotWheel(Glob.qStbyBaroDeltaTurn, loga);
			return true;
		}

		if (mouStbyBaroPlus) {

			int loga = v * v;
			if (v < 0) loga = -loga;

			Click.rotWheel(Glob.qStbyBaroDeltaTurn, -loga);
			return true;
		}

		if (mouHdgTru) {

			Click.jerkByWheel(Glob.qHdgTru, v);
			return true;
		}

		if (mouStbyMls) {

			Click.jerkByWheel(Glob.qStbyMls, v);
			return true;
		}

		// RMI and clock knobs

		if (rmiRedCp.checkAndWheelGlobVar(v)) return true;
		// Each control checks its own mou flags, so at most the one found by mouseWatcher reacts.
		if (rmiGreenCp.checkAndWheelGlobVar(v)) return true;
		if (rmiRedFo.checkAndWheelGlobVar(v)) return true;
		if (rmiGreenFo.checkAndWheelGlobVar(v)) return true;

		if (clkSetCapt.checkAndWheelGlobVar(v)) return true;
		if (clkSetFo.checkAndWheelGlobVar(v)) return true;

		if (stbyIlsSw.checkAndWheelGlobVar(v)) return true;

		// Selectors

		if (bsFltDirCp.checkAndWheelGlobVar(v)) return true;
		if (bsNavCp.checkAndWheelGlobVar(v)) return true;
		if (bsEiuCp.checkAndWheelGlobVar(v)) return true;
		if (bsIrsCp.checkAndWheelGlobVar(v)) return true;
		if (bsAdcCp.checkAndWheelGlobVar(v)) return true;

		if (bsFltDirFo.checkAndWheelGlobVar(v)) return true;
		if (bsNavFo.checkAndWheelGlobVar(v)) return true;
		if (bsEiuFo.checkAndWheelGlobVar(v)) return true;
		if (bsIrsFo.checkAndWheelGlobVar(v)) return true;
		if (bsAdcFo.checkAndWheelGlobVar(v)) return true;

		if (bsInbdCrtCp.checkAndWheelGlobVar(v)) return true;
		if (bsLwrCrtCp.checkAndWheelGlobVar(v)) return true;

		if (bsAltnEfis.checkAndWheelGlobVar(v)) return true;

		if (bsLwrCrtFo.checkAndWheelGlobVar(v)) return true;

		if (bsInbdCrtFo.checkAndWheelGlobVar(v)) return true;

		if (bsEiuEicas.checkAndWheelGlobVar(v)) return true;
		if (bsFmcEicas.checkAndWheelGlobVar(v)) return true;
		if (bsAltnFlaps.checkAndWheelGlobVar(v)) return true;

		if ((Option.autobrFront == 1) && (bsAutobr.checkAndWheelGlobVar(v))) return true;

		// The gear lever gets the wheel before the ET knobs.
		if (GearLever.mouseWheeler(v)) return true;

		// ET switches: the momentary positions are not reached by the wheel

		if (clkEtFo.mouDn || clkEtFo.mouUp) {

			// ET knob: one position per wheel event, whatever the amount, reversed on the up half.
			int w = (v > 0) ? 1 : -1;
			if (clkEtFo.mouUp) w = -w;

			// A step is passed on only when the current value is above 1 or the step is positive.
			if ((Glob.qh[clkEtFo.globVarIdx].transfer(0, 'r', 0) > 1)
					|| (w > 0)) Click.jerkByWheel(clkEtFo.globVarIdx, w);

			// Re-runs the hit test so the cursor reflects the knob's new position.
			mouseWatcher();

		}  else if (clkEtCapt.mouDn || clkEtCapt.mouUp) {

			int w = (v > 0) ? 1 : -1;
			if (clkEtCapt.mouUp) w = -w;

			if ((Glob.qh[clkEtCapt.globVarIdx].transfer(0, 'r', 0) > 1)
					|| (w > 0)) Click.jerkByWheel(clkEtCapt.globVarIdx, w);

			mouseWatcher();

		}

		else return false;

		return true;
	}

	// Called while a mouse button is held
	static void mouseHolder() {

		// Turns the EICAS knobs by 25 per call, or 100 with the third mouse button held.
		if (holdEicasBrtUprMinus) Click.turn(Glob.qEicasBrtUpr, 
				PsxMouse.butt3On ? -100 : -25);

		if (holdEicasBrtUprPlus) Click.turn(Glob.qEicasBrtUpr,
				PsxMouse.butt3On ? 100 : 25);

		if (holdEicasBrtLwrInnerMinus) Click.turn (Glob.qEicasBrtLwrInner,
				PsxMouse.butt3On ? -100 : - 25);

		if (holdEicasBrtLwrInnerPlus) Click.turn(Glob.qEicasBrtLwrInner, 
				PsxMouse.butt3On ? 100 : 25);

		if (holdEicasBrtLwrOuterMinus) Click.turn(Glob.qEicasBrtLwrOuter,
				PsxMouse.butt3On ? -100 : - 25);

		if (holdEicasBrtLwrOuterPlus) Click.turn(Glob.qEicasBrtLwrOuter,
				PsxMouse.butt3On ? 100 : 25);

		// Baro steps per call: 1, or 2 once Click.holding is true, or 8 with the third mouse
		// button.
		if (holdStbyBaroMinus) Click.rotStep(Glob.qStbyBaroDeltaTurn, 
				PsxMouse.butt3On ? -8 : (Click.holding() ? -2 : -1));

		if (holdStbyBaroPlus) Click.rotStep(Glob.qStbyBaroDeltaTurn, 
				PsxMouse.butt3On ? 8 : (Click.holding() ? 2 : 1));
	}

	static boolean mouseClicker() {

		// Acts on the flag set by the last mouseWatcher call, in a fixed order. Returns true when
		// a control took the click.
		if (mouEventRcd) {

			Click.push(Glob.qEventRcd);
			return true;

		} else if (mouEicasBrtUprMinus) {

			// Calls Click.block and sets the hold flag that mouseHolder turns the knob by.
			Click.block();
			holdEicasBrtUprMinus = true;
			return true;

		} else if (mouEicasBrtUprPlus) {

			Click.block();
			holdEicasBrtUprPlus = true;
			return true;

		} else if (mouEicasBrtLwrInnerMinus) {

			Click.block();
			holdEicasBrtLwrInnerMinus = true;
			return true;

		} else if (mouEicasBrtLwrInnerPlus) {

			Click.block();
			holdEicasBrtLwrInnerPlus = true;
			return true;

		} else if (mouEicasBrtLwrOuterMinus) {

			Click.block();
			holdEicasBrtLwrOuterMinus = true;
			return true;

		} else if (mouEicasBrtLwrOuterPlus) {

			Click.block();
			holdEicasBrtLwrOuterPlus = true;
			return true;

		} else if (mouCaging) {

			// holdCaging is set before the push, so runDelta's self reset leaves the pulled knob
			// alone.
			holdCaging = true;
			Click.push(Glob.qCaging);
			return true;

		}

		else if (rmiRedCp.checkAndClickGlobVar()) return true;
		else if (rmiGreenCp.checkAndClickGlobVar()) return true;
		else if (rmiRedFo.checkAndClickGlobVar()) return true;
		else if (rmiGreenFo.checkAndClickGlobVar()) return true;

		else if (clkEtCapt.checkAndClickGlobVar()) return true;
		else if (clkSetCapt.checkAndClickGlobVar()) return true;

		else if (clkEtFo.checkAndClickGlobVar()) return true;
		else if (clkSetFo.checkAndClickGlobVar()) return true;

		else if (stbyIlsSw.checkAndClickGlobVar()) return true;

		else if (bsFltDirCp.checkAndClickGlobVar()) return true;
		else if (bsNavCp.checkAndClickGlobVar()) return true;
		else if (bsEiuCp.checkAndClickGlobVar()) return true;
		else if (bsIrsCp.checkAndClickGlobVar()) return true;
		else if (bsAdcCp.checkAndClickGlobVar()) return true;

		else if (bsFltDirFo.checkAndClickGlobVar()) return true;
		else if (bsNavFo.checkAndClickGlobVar()) return true;
		else if (bsEiuFo.checkAndClickGlobVar()) return true;
		else if (bsIrsFo.checkAndClickGlobVar()) return true;
		else if (bsAdcFo.checkAndClickGlobVar()) return true;

		else if (bsInbdCrtCp.checkAndClickGlobVar()) return true;
		else if (bsLwrCrtCp.checkAndClickGlobVar()) return true;

		else if (bsAltnEfis.checkAndClickGlobVar()) return true;        

		else if (bsLwrCrtFo.checkAndClickGlobVar()) return true;

		else if (bsInbdCrtFo.checkAndClickGlobVar()) return true;

		else if (bsEiuEicas.checkAndClickGlobVar()) return true;
		else if (bsFmcEicas.checkAndClickGlobVar()) return true;
		else if (bsAltnFlaps.checkAndClickGlobVar()) return true;

		else if ((Option.autobrFront == 1) && (bsAutobr.checkAndClickGlobVar())) return true;

		else if (bigPuAltnFlap.checkAndClickGlobVar()) return true;
		else if (bigPuAltnGearNsBd.checkAndClickGlobVar()) return true;
		else if (bigPuAltnGearWing.checkAndClickGlobVar()) return true;
		else if (bigPuGsInhb.checkAndClickGlobVar()) return true;
		else if (bigPuFlapOvrd.checkAndClickGlobVar()) return true;
		else if (bigPuGearOvrd.checkAndClickGlobVar()) return true;
		else if (bigPuTerrOvrd.checkAndClickGlobVar()) return true;

		else if (GearLever.mouseClicker()) return true;

		///////////////////

		else if (mouLcdBaroPush) {

			// Momentary push, consumed by getPushMove in runDelta.
			Click.push(Glob.qLcdBaroPush);
			return true;

		} else if (mouStbyBaroPlus) {

			// One delayed step now; mouseHolder keeps stepping while the hold flag stays set.
			Click.turnDelayed(Glob.qStbyBaroDeltaTurn, 1);
			holdStbyBaroPlus = true;
			return true;

		} else if (mouStbyBaroMinus) {

			Click.turnDelayed(Glob.qStbyBaroDeltaTurn, -1);
			holdStbyBaroMinus = true;
			return true;

		} else if (isfdAlt.mou) {

			Click.push(isfdAlt.globIdx);
			return true;

		} else if (isfdApp.mou) {

			Click.push(isfdApp.globIdx);
			return true;

		} else if (isfdPlu.mou) {   // For holding

			// The hold flag keeps holdIsfdSwitch from writing the global back to 0 while the
			// button is held.
			isfdPlu.hold = true;
			Click.push(Glob.qIsfdPlu);
			return true;

		} else if (isfdMin.mou) {   // For holding

			isfdMin.hold = true;
			Click.push(Glob.qIsfdMin);
			return true;

		} else if (isfdRst.mou) {   // For holding

			isfdRst.hold = true;
			Click.push(Glob.qIsfdRst);
			return true;

		} else if (mouHdgTru) {

			// Toggles flip the global; runDelta picks up the change through isUpdated.
			Click.toggle(Glob.qHdgTru);
			return true;

		} else if (mouStbyMls) {

			Click.toggle(Glob.qStbyMls);
			return true;

		} else if (mouChroCapt) {

			Click.push(Glob.qChroCapt);
			return true;

		} else if (mouDateCapt) {

			Click.push(Glob.qDateCapt);
			return true;

		} else if (mouChroFo) {

			Click.push(Glob.qChroFo);
			return true;

		} else if (mouDateFo) {

			Click.push(Glob.qDateFo);
			return true;

		} else if (mouKnockAltim) {

			// Writes 1 to the friction-stop global; situLoadInit copies that global into the
			// altimeter's frictionStop.
			Glob.qi[Glob.qiFricStop].transfer(0, 'w', 1);
			return true;
		}

		// No flag was set, so the click is left to other handlers.
		return false;
	}  // End mouseClicker   ______________________________________


} // End MainPanels class
