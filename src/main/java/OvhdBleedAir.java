/*
 * Paints an overhead panel of seven pushbutton switches, three rotary selectors and four lights,
 * and passes mouse input to them. init must run first: it stores the screen origin, builds every
 * element at fixed offsets from it and fills the static vector paths. runDelta is the per-tick
 * poll. It counts which elements changed and leaves anyUpd and singleUpd for drawIt, which uses
 * them to skip painting or to narrow the clip to a single changed element. mouseWatcher,
 * mouseWheeler and mouseClicker hand the cursor, wheel and click to the first element that claims
 * them, in a fixed order.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Overhead panel: bleed air system.
 */
class OvhdBleedAir {




/* ##########################################################################################################################
   Declarations
   ##########################################################################################################################
*/

	//--- Integer variables
	private static int			x;					//-- Upper left corner on screen
	/**
	 * Screen origin of the panel, set by init; every element is built at an offset from it, and
	 * drawIt clips to it and translates by it.
	 */
	private static int			y;
	/**
	 * Half of the origin, because drawIt draws the background image under a 2x scale; integer
	 * division rounds down, so an odd origin such as 801 gives 400, which lands at 800.
	 */
	private static int			picX;				//-- Image position
	private static int			picY;

	//--- Objects
	private static BigSwitch		islnValveL;
	private static BigSwitch		islnValveR;
	private static BigSwitch		apuValve;
	private static BigSwitch		engBleed1;
	private static BigSwitch		engBleed2;
	private static BigSwitch		engBleed3;
	private static BigSwitch		engBleed4;
	private static BigSelector	packSel1;
	private static BigSelector	packSel2;
	private static BigSelector	packSel3;
	private static BigLight		sysFaultLt1;
	private static BigLight		sysFaultLt2;
	private static BigLight		sysFaultLt3;
	private static BigLight		sysFaultLt4;

	//--- Graphic objects
	private static GeneralPath pFlowFill = new GeneralPath();	//-- Flow line as filled shape
	/**
	 * Outlines the same bars as pFlowFill but leaves out the short edges where a bar ends, so
	 * those ends stay open on screen; all four paths use panel-relative coordinates.
	 */
	private static GeneralPath pFlowDraw = new GeneralPath();	//-- Flow line
	private static GeneralPath pScales = new GeneralPath();		//-- Scales around pack selectors
	private static GeneralPath pLines = new GeneralPath();		//-- Lines around lower switches

	//--- IDs for updates
	private static boolean	anyUpd;			//-- TRUE = anything has been updated in the cockpit variables --> Call Draw-Method to check if re-paint is necessary.
	/**
	 * Both flags are written only by runDelta and read by drawIt; while the core is paused they
	 * keep their last values.
	 */
	private static boolean	singleUpd;		//-- TRUE = only one single GUI element has been updated --> option for more efficient re-painting

	//--- Timing variables
	private static float					delta = 1.0f;
	/**
	 * delta starts at 1 and is replaced on each runDelta call before it is passed to every switch
	 * and selector.
	 */
	private static DeltaTime mDelta = new DeltaTime();
	/*J-*/
/* ##########################################################################################################################
   INIT
   ##########################################################################################################################
*/
	/**
	 * Create the panel elements and the shapes
	 * @param ix	left position on screen
	 * @param iy	upper position on screen
	 */
	static void init (int ix, int iy) {
		x = ix;
		y = iy;
		picX = ix/2;	//-- Image is drawn at double scale
		picY = iy/2;

		//--- Alert ---
		sysFaultLt1 = new BigLight (x+86, y+306, 4, BigLight.WORD_SYSFAULT, 2, Glob.qiEngBleedSysFaultLt1, MasterDimAndTest.dimRelayK6b);
		// The four dim relays passed here and below (K6b, K4b, K4a, K8b) are the same ones
		// runDelta checks, so a change on any of them marks the whole panel for repaint.
		sysFaultLt2 = new BigLight (x+214, y+306, 4, BigLight.WORD_SYSFAULT, 2, Glob.qiEngBleedSysFaultLt2, MasterDimAndTest.dimRelayK4b);
		sysFaultLt3 = new BigLight (x+518, y+306, 4, BigLight.WORD_SYSFAULT, 2, Glob.qiEngBleedSysFaultLt3, MasterDimAndTest.dimRelayK4a);
		sysFaultLt4 = new BigLight (x+646, y+306, 4, BigLight.WORD_SYSFAULT, 2, Glob.qiEngBleedSysFaultLt4, MasterDimAndTest.dimRelayK8b);
		//--- Packs ---
		packSel1 = new BigSelector (x+84, y+76, Glob.qPackSel1, 3, BigSelector.DIAL_4_30, -30, BigSelector.PUSH_4A, BleedAir.pack1.seSelector);
		// The selectors sit 280 px apart (84, 364, 644); the scale ticks and captions in drawIt
		// repeat at the same spacing.
		packSel2 = new BigSelector (x+364, y+76, Glob.qPackSel2, 3, BigSelector.DIAL_4_30, -30, BigSelector.PUSH_4A, BleedAir.pack2.seSelector);
		packSel3 = new BigSelector (x+644, y+76, Glob.qPackSel3, 3, BigSelector.DIAL_4_30, -30, BigSelector.PUSH_4A, BleedAir.pack3.seSelector);
		//--- Valves ---
		islnValveL = new BigSwitch (x+215, y+145, 1, 0, 0, Lights.colR8098ab, MasterDimAndTest.dimRelayK6b, BigSwitch.WORD_VALVE, 3, BigSwitch.WORD_FLOWBAR, 1, Glob.qIslnValveL, BleedAir.isoVlvL.sePushbutton);
		islnValveR = new BigSwitch (x+519, y+145, 1, 0, 0, Lights.colR8098ab, MasterDimAndTest.dimRelayK4a, BigSwitch.WORD_VALVE, 3, BigSwitch.WORD_FLOWBAR, 1, Glob.qIslnValveR, BleedAir.isoVlvR.sePushbutton);
		apuValve = new BigSwitch (x+365, y+295, 1, 0, 0, Lights.colR8098ab, MasterDimAndTest.dimRelayK4b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_VALVE, 3, Glob.qApuValve, BleedAir.isoVlvA.sePushbutton);
		//--- Engines ---
		engBleed1 = new BigSwitch (x+87, y+385, 1, 0, 0, Lights.colR8098ab, MasterDimAndTest.dimRelayK6b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qEngBleed1, EngineAir.asctu1.seBleedSw);
		engBleed2 = new BigSwitch (x+215, y+385, 1, 0, 0, Lights.colR8098ab, MasterDimAndTest.dimRelayK4b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qEngBleed2, EngineAir.asctu2.seBleedSw);
		engBleed3 = new BigSwitch (x+519, y+385, 1, 0, 0, Lights.colR8098ab, MasterDimAndTest.dimRelayK4a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qEngBleed3, EngineAir.asctu3.seBleedSw);
		engBleed4 = new BigSwitch (x+647, y+385, 1, 0, 0, Lights.colR8098ab, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qEngBleed4, EngineAir.asctu4.seBleedSw);

		//--- Flow scales ---
		pScales.reset();
		//--- Flow indicator scales ---
		pScales.moveTo(135, 64);	pScales.lineTo (135, 73);			//-- zero
		pScales.moveTo(108, 80);	pScales.lineTo (104, 74);			//-- 1
		pScales.moveTo(162, 81);	pScales.lineTo (166, 74);			//-- 2
		pScales.moveTo(181, 101);	pScales.lineTo (188, 97);			//-- 3

		// The second selector's ticks are the first set shifted right by 280 px (135 becomes 415),
		// matching the selector spacing.
		pScales.moveTo(415, 64);	pScales.lineTo (415, 73);			//-- zero
		pScales.moveTo(388, 80);	pScales.lineTo (384, 74);			//-- 1
		pScales.moveTo(442, 81);	pScales.lineTo (446, 74);			//-- 2
		pScales.moveTo(461, 101);	pScales.lineTo (468, 97);			//-- 3

		pScales.moveTo(695, 64);	pScales.lineTo (695, 73);			//-- zero
		pScales.moveTo(668, 80);	pScales.lineTo (664, 74);			//-- 1
		pScales.moveTo(722, 81);	pScales.lineTo (726, 74);			//-- 2
		pScales.moveTo(741, 101);	pScales.lineTo (748, 97);			//-- 3

		//--- Some lines ---
		pLines.reset();
		//--- Short lines ---
		pLines.moveTo(147, 19);		pLines.lineTo (228, 19);
		pLines.moveTo(310, 19);		pLines.lineTo (323, 19);	pLines.lineTo (330, 10);	//-- plus triangle
		pLines.moveTo(678, 19);		pLines.lineTo (597, 19);
		pLines.moveTo(515, 19);		pLines.lineTo (502, 19);	pLines.lineTo (495, 10);	//-- plus triangle
		//--- Pushbutton signs ---
		pLines.moveTo(199, 380);
		// Two rounded rectangles sharing the vertical edge x=199, each corner rounded by a quadTo
		// with a 10 px offset; they surround the positions of engine bleed switches 1 and 2 (built
		// at x+87 and x+215, y+385).
		pLines.quadTo( 199, 370, 189, 370);
		pLines.lineTo(  90, 370);
		pLines.quadTo(  80, 370,  80, 380);
		pLines.lineTo(  80, 478);
		pLines.quadTo(  80, 488,  90, 488);
		pLines.lineTo( 189, 488);
		pLines.quadTo( 199, 488, 199, 478);
		pLines.lineTo( 199, 380);
		pLines.quadTo( 199, 370, 209, 370);
		pLines.lineTo( 308, 370);
		pLines.quadTo( 318, 370, 318, 380);
		pLines.lineTo( 318, 478);
		pLines.quadTo( 318, 488, 308, 488);
		pLines.lineTo( 209, 488);
		pLines.quadTo( 199, 488, 199, 478);

		// Same pair for engines 3 and 4, sharing the edge x=631.
		pLines.moveTo(631, 380);
		pLines.quadTo( 631, 370, 621, 370);
		pLines.lineTo( 522, 370);
		pLines.quadTo( 512, 370, 512, 380);
		pLines.lineTo( 512, 478);
		pLines.quadTo( 512, 488, 522, 488);
		pLines.lineTo( 621, 488);
		pLines.quadTo( 631, 488, 631, 478);
		pLines.lineTo( 631, 380);
		pLines.quadTo( 631, 370, 641, 370);
		pLines.lineTo( 740, 370);
		pLines.quadTo( 750, 370, 750, 380);
		pLines.lineTo( 750, 478);
		pLines.quadTo( 750, 488, 740, 488);
		pLines.lineTo( 641, 488);
		pLines.quadTo( 631, 488, 631, 478);


		//--- Create the filled shape ---
		pFlowFill.reset();
		// Each block is one closed polygon; the reset() calls in init keep a repeated init from
		// stacking duplicate subpaths. Here a vertical bar (x 409–421, y 178–262) crosses a
		// horizontal bar (y 209–221, x 317–515) that meets the isolation valve boxes drawn at x
		// 211–317 and 515–621.
		pFlowFill.moveTo(421, 178);			//-- center section
		pFlowFill.lineTo(409, 178);
		pFlowFill.lineTo(409, 209);
		pFlowFill.lineTo(317, 209);
		pFlowFill.lineTo(317, 221);
		pFlowFill.lineTo(409, 221);
		pFlowFill.lineTo(409, 262);
		pFlowFill.lineTo(421, 262);
		pFlowFill.lineTo(421, 221);
		pFlowFill.lineTo(515, 221);
		pFlowFill.lineTo(515, 209);
		pFlowFill.lineTo(421, 209);
		pFlowFill.closePath();

		// Runs left from the valve box, then down a vertical bar (x 129–141) with an arrow tip
		// reaching x 86, and into a loop down to y 296 whose inner corner is rounded by quadTo.
		pFlowFill.moveTo(210, 209);			//-- to left wing, with cutout
		pFlowFill.lineTo(141, 209);
		pFlowFill.lineTo(141, 178);
		pFlowFill.lineTo(129, 178);
		pFlowFill.lineTo(129, 238);
		pFlowFill.lineTo( 93, 238);
		pFlowFill.lineTo( 86, 244);
		pFlowFill.lineTo( 93, 252);
		pFlowFill.lineTo(129, 252);
		pFlowFill.lineTo(129, 296);
		pFlowFill.lineTo(141, 296);
		pFlowFill.lineTo(141, 278);
		pFlowFill.lineTo(257, 278);
		pFlowFill.lineTo(257, 296);
		pFlowFill.lineTo(269, 296);
		pFlowFill.lineTo(269, 278);
		pFlowFill.quadTo(269, 266, 257, 266);
		pFlowFill.lineTo(141, 266);
		pFlowFill.lineTo(141, 221);
		pFlowFill.lineTo(210, 221);
		pFlowFill.closePath();

		// Mirror of the left branch about x = 415.5, e.g. 210 pairs with 621 and 86 with 745.
		pFlowFill.moveTo(621, 209);			//-- to right wing, with cutout
		pFlowFill.lineTo(690, 209);
		pFlowFill.lineTo(690, 178);
		pFlowFill.lineTo(702, 178);
		pFlowFill.lineTo(702, 238);
		pFlowFill.lineTo(738, 238);
		pFlowFill.lineTo(745, 244);
		pFlowFill.lineTo(738, 252);
		pFlowFill.lineTo(702, 252);
		pFlowFill.lineTo(702, 296);
		pFlowFill.lineTo(690, 296);
		pFlowFill.lineTo(690, 278);
		pFlowFill.lineTo(574, 278);
		pFlowFill.lineTo(574, 296);
		pFlowFill.lineTo(562, 296);
		pFlowFill.lineTo(562, 278);
		pFlowFill.quadTo(562, 266, 574, 266);
		pFlowFill.lineTo(690, 266);
		pFlowFill.lineTo(690, 221);
		pFlowFill.lineTo(621, 221);
		pFlowFill.closePath();

		//--- Create the drawn line ---
		pFlowDraw.reset();
		// Runs start and stop at the bar ends (y=178 at the top, x=317 and x=515 at the sides),
		// which is why each run begins with moveTo instead of closing the shape.
		pFlowDraw.moveTo(409, 178);			//-- center section
		pFlowDraw.lineTo(409, 209);
		pFlowDraw.lineTo(317, 209);

		pFlowDraw.moveTo(317, 221);
		pFlowDraw.lineTo(409, 221);
		pFlowDraw.lineTo(409, 262);
		pFlowDraw.lineTo(421, 262);
		pFlowDraw.lineTo(421, 221);
		pFlowDraw.lineTo(515, 221);

		pFlowDraw.moveTo(515, 209);
		pFlowDraw.lineTo(421, 209);
		pFlowDraw.lineTo(421, 178);

		// The open ends here are x=210 at the valve box, y=178 at the top and y=296 at the two
		// lower stubs.
		pFlowDraw.moveTo(210, 209);			//-- to left wing, with cutout
		pFlowDraw.lineTo(141, 209);
		pFlowDraw.lineTo(141, 178);

		pFlowDraw.moveTo(129, 178);
		pFlowDraw.lineTo(129, 238);
		pFlowDraw.lineTo( 93, 238);
		pFlowDraw.lineTo( 86, 244);
		pFlowDraw.lineTo( 93, 252);
		pFlowDraw.lineTo(129, 252);
		pFlowDraw.lineTo(129, 296);

		pFlowDraw.moveTo(141, 296);
		pFlowDraw.lineTo(141, 278);
		pFlowDraw.lineTo(257, 278);
		pFlowDraw.lineTo(257, 296);

		pFlowDraw.moveTo(269, 296);
		pFlowDraw.lineTo(269, 278);
		pFlowDraw.quadTo(269, 266, 257, 266);
		pFlowDraw.lineTo(141, 266);
		pFlowDraw.lineTo(141, 221);
		pFlowDraw.lineTo(210, 221);

		// Mirrors the left outline, with the same open ends.
		pFlowDraw.moveTo(621, 209);			//-- to right wing, with cutout
		pFlowDraw.lineTo(690, 209);
		pFlowDraw.lineTo(690, 178);

		pFlowDraw.moveTo(702, 178);
		pFlowDraw.lineTo(702, 238);
		pFlowDraw.lineTo(738, 238);
		pFlowDraw.lineTo(745, 244);
		pFlowDraw.lineTo(738, 252);
		pFlowDraw.lineTo(702, 252);
		pFlowDraw.lineTo(702, 296);

		pFlowDraw.moveTo(690, 296);
		pFlowDraw.lineTo(690, 278);
		pFlowDraw.lineTo(574, 278);
		pFlowDraw.lineTo(574, 296);

		pFlowDraw.moveTo(562, 296);
		pFlowDraw.lineTo(562, 278);
		pFlowDraw.quadTo(562, 266, 574, 266);
		pFlowDraw.lineTo(690, 266);
		pFlowDraw.lineTo(690, 221);
		pFlowDraw.lineTo(621, 221);
	}

/* ##########################################################################################################################
   DRAW
   ##########################################################################################################################
*/
	/**
	 * Draw this ovhd panel
	 * @param g			graphics context
	 * @param updAll	TRUE = repaint the whole panel
	 */
	static void drawIt (Graphics2D g, boolean updAll) {
		// A change to all overhead lights overrides the caller and forces a full repaint.
		if (Lights.updOvhd) updAll = true;		//-- ALL overhead panels lights changed
		// Painting happens only when something changed and the clip touches the 832×502 panel
		// widened by 10 px on every side; otherwise the method draws nothing.
		if ((updAll || anyUpd) && g.hitClip(x-10, y-10, 832+20, 502+20)) {
			AffineTransform noTrans = new AffineTransform();
			// This saved transform is restored after the 2x scale and again after translate(x, y),
			// and its scale factor later picks the flow-bar paint.
			noTrans = g.getTransform();

//--- Collect data for updates ---
			if (! updAll && singleUpd) {
				//-- Stops at the first element that has changed and sets the clip to it
				if (islnValveL.checkUpdAndSetClip(g) || islnValveR.checkUpdAndSetClip(g)
						|| apuValve.checkUpdAndSetClip(g) || engBleed1.checkUpdAndSetClip(g)
						|| engBleed2.checkUpdAndSetClip(g) || engBleed3.checkUpdAndSetClip(g)
						|| engBleed4.checkUpdAndSetClip(g) || packSel1.checkUpdAndSetClip(g)
						|| packSel2.checkUpdAndSetClip(g) || packSel3.checkUpdAndSetClip(g)
						|| sysFaultLt1.setLightClip(g) || sysFaultLt2.setLightClip(g) || sysFaultLt3.setLightClip(g)
						|| sysFaultLt4.setLightClip(g)) {
				}
			}
//--- Background texture ---
			g.scale(2,2);
//--- Draw image ---
			Pic.draw(g, Pic.ovhdBleedAir, picX, picY);
			// Undoes scale(2,2), so the elements, which init built at absolute screen positions,
			// draw at their own coordinates. If singleUpd narrowed the clip above, all the
			// following drawing still runs, but only inside that clip; the || chain stops at the
			// first element reporting a change, so at most one of them sets the clip.
			g.setTransform(noTrans);
//--- Draw the light bodies ---
			islnValveL.drawBody(g);
			islnValveR.drawBody(g);
			apuValve.drawBody(g);
			engBleed1.drawBody(g);
			engBleed2.drawBody(g);
			engBleed3.drawBody(g);
			engBleed4.drawBody(g);
			packSel1.drawBody (g);
			packSel2.drawBody (g);
			packSel3.drawBody (g);
//--- Draw a shadow where the front panel pops out of the metal panel ---
			g.translate(x, y);
			g.setColor(Lights.ovhdShadowCol);
			// Covers the panel plus 2 px on each side (832+4 by 502+4).
			g.fillRect(-2, -2, 836, 506);
//--- Draw lettering ---
			g.setColor (Lights.colR8098ab.colLettBright);
			// The stroke width is scaled by strokeLettFac of the colour set, so lettering
			// thickness follows that set.
			g.setStroke (new BasicStroke(50*Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			// Captions repeat every 280 px to match the three selectors.
			Core.panelFont.writeWord(g, "OFF",   67f, 56f, 0.04f);		//--- 3 selectors ---
			Core.panelFont.writeWord(g, "OFF",   347f, 56f, 0.04f);
			Core.panelFont.writeWord(g, "OFF",   627f, 56f, 0.04f);
			Core.panelFont.writeWord(g, "NORM",  108f, 41f, 0.04f);
			Core.panelFont.writeWord(g, "NORM",  388f, 41f, 0.04f);
			Core.panelFont.writeWord(g, "NORM",  668f, 41f, 0.04f);
			Core.panelFont.writeWord(g, "A",     175f, 56f, 0.04f);
			Core.panelFont.writeWord(g, "A",     455f, 56f, 0.04f);
			Core.panelFont.writeWord(g, "A",     735f, 56f, 0.04f);
			Core.panelFont.writeWord(g, "B",     199f, 83f, 0.04f);
			Core.panelFont.writeWord(g, "B",     479f, 83f, 0.04f);
			Core.panelFont.writeWord(g, "B",     759f, 83f, 0.04f);
			Core.panelFont.writeWord(g, "1",     129f, 12f, 0.04f);
			Core.panelFont.writeWord(g, "PACKS", 241f, 12f, 0.04f);
			Core.panelFont.writeWord(g, "2",     410f, 12f, 0.04f);
			Core.panelFont.writeWord(g, "PACKS", 528f, 12f, 0.04f);
			Core.panelFont.writeWord(g, "3",     690f, 12f, 0.04f);
			Core.panelFont.writeWord(g, "L ISLN",236f, 119f, 0.04f);
			Core.panelFont.writeWord(g, "R ISLN",539f, 119f, 0.04f);
			Core.panelFont.writeWord(g, "APU",   395f, 269f, 0.04f);
			Core.panelFont.writeWord(g, "ENGINE",380f, 427f, 0.04f);
			Core.panelFont.writeWord(g, "BLEED", 390f, 447f, 0.04f);
			Core.panelFont.writeWord(g, "WING",  27f,  228f, 0.04f);
			Core.panelFont.writeWord(g, "TAI",   37f, 249f, 0.04f);
			Core.panelFont.writeWord(g, "WING",  756f,228f, 0.04f);
			Core.panelFont.writeWord(g, "TAI",   766f, 249f, 0.04f);

//--- Draw some lines ---
			g.setStroke (new BasicStroke(3*Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
//--- Draw the scales ---
			g.draw(pScales);
//--- Draw the flow lines ---
			g.setColor (Lights.colR8098ab.colLettBright);
			// The scale is read from the transform saved before this method changed it. For
			// example, at scale 1.0 the 36×36 dot texture fills the bars, and at 0.5 a flat
			// colFlowBar fill is used.
			if (noTrans.getScaleX() > 0.6) {											//-- Zoomed out: use solid color instead of dots
				g.setPaint(new TexturePaint(Lights.colR8098ab.bufDots,new Rectangle(0,0,36,36)));
			} else {
				g.setColor (Lights.colR8098ab.colFlowBar);
			}
			g.fill(pFlowFill);
			// The outline is stroked over the fill in the lettering colour with a thinner stroke
			// of 2×strokeLettFac.
			g.setColor (Lights.colR8098ab.colLettBright);
			g.setStroke (new BasicStroke(2*Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(pFlowDraw);
//--- Draw the white box rims ---
			g.drawRoundRect(211, 140, 106, 107, 19, 19);
			g.drawRoundRect(515, 140, 106, 107, 19, 19);
			g.drawRoundRect(361, 290, 106, 107, 19, 19);
			g.draw(pLines);
//--- Draw the engine numbers ---
			g.fillOval(121, 355, 31, 31);
			g.fillOval(249, 355, 31, 31);
			g.fillOval(553, 355, 31, 31);
			g.fillOval(681, 355, 31, 31);
			g.setColor (new Color(20,20,20));
			// This stroke width is a fixed 50, not multiplied by strokeLettFac like the captions
			// above.
			g.setStroke (new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			Core.panelFont.writeWord(g, "1", 131f, 364f, 0.04f);
			Core.panelFont.writeWord(g, "2", 260f, 364f, 0.04f);
			Core.panelFont.writeWord(g, "3", 564f, 364f,0.04f);
			Core.panelFont.writeWord(g, "4", 692f, 364f,0.04f);
			g.setStroke (new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.drawOval(122, 356, 29, 29);
			g.drawOval(250, 356, 29, 29);
			g.drawOval(554, 356, 29, 29);
			g.drawOval(682, 356, 29, 29);

			g.setColor (Lights.colR8098ab.colLettBright);

			// Back to the caller's transform, dropping translate(x, y), because the markers,
			// switch lettering and lights draw at screen positions.
			g.setTransform(noTrans);
//--- Draw the switch markers ---
			packSel1.drawMarker (g);
			packSel2.drawMarker (g);
			packSel3.drawMarker (g);

			islnValveL.drawLettering (g);
			islnValveR.drawLettering (g);
			apuValve.drawLettering (g);
			engBleed1.drawLettering (g);
			engBleed2.drawLettering (g);
			engBleed3.drawLettering (g);
			engBleed4.drawLettering (g);

//-------- Draw the alert lights ---
			sysFaultLt1.drawIt (g);
			sysFaultLt2.drawIt (g);
			sysFaultLt3.drawIt (g);
			sysFaultLt4.drawIt (g);

			// Restores the main clip, which also replaces any single-element clip set at the
			// start.
			g.setClip (Core.visuals.mainClip);
		}
	}



/* ##########################################################################################################################
   BACKGROUND TASKS
   ##########################################################################################################################
*/
	/**
	 * Read all inputs from ANY source and check if var has changed
	 */
	static void runDelta() {
		// The delta is read before the pause check, so the timer is queried on every call. When
		// paused, the method returns before the flags are touched, and drawIt sees their previous
		// values.
		delta = mDelta.nextDeltaTime();
		if (Core.isPaused()) return;
		// Every element's runDelta is called even after an earlier one reported a change, unlike
		// the short-circuit chains in drawIt and the mouse methods, so each element advances by
		// the same delta.
		int updAmount = 0;
		if (packSel1.runDelta(delta)) updAmount++;
		if (packSel2.runDelta(delta)) updAmount++;
		if (packSel3.runDelta(delta)) updAmount++;
		if (islnValveL.runDelta(delta)) updAmount++;
		if (islnValveR.runDelta(delta)) updAmount++;
		if (apuValve.runDelta(delta)) updAmount++;
		if (engBleed1.runDelta(delta)) updAmount++;
		if (engBleed2.runDelta(delta)) updAmount++;
		if (engBleed3.runDelta(delta)) updAmount++;
		if (engBleed4.runDelta(delta)) updAmount++;
		// The lights get no delta and are only polled for a change.
		if (sysFaultLt1.isUpd()) updAmount++;
		if (sysFaultLt2.isUpd()) updAmount++;
		if (sysFaultLt3.isUpd()) updAmount++;
		if (sysFaultLt4.isUpd()) updAmount++;
		//--- Lights had changed because of MASTER DIM & TEST ---
		boolean mdtUpd = (MasterDimAndTest.dimRelayK4a.upd || MasterDimAndTest.dimRelayK4b.upd || MasterDimAndTest.dimRelayK6b.upd || MasterDimAndTest.dimRelayK8b.upd);

		// Example: only packSel2 moved and no relay changed, so updAmount is 1, singleUpd is true
		// and drawIt clips to that selector. If packSel2 and sysFaultLt1 both changed, updAmount
		// is 2, singleUpd is false, anyUpd is true and the whole panel repaints. A relay change
		// alone gives anyUpd true with singleUpd false.
		singleUpd =  (updAmount == 1) && (! mdtUpd);
		anyUpd = (updAmount > 0) || mdtUpd;
	}

/* ##########################################################################################################################
   MOUSE HANDLER
   ##########################################################################################################################
*/
	/**
	 * Unset all clickFlags
	 */
	static void resetAllClickFlags() {
		// The selectors are reset with resetClickFlags, matching their separate mouUp and mouDn
		// flags that mouseWatcher reads.
		islnValveL.resetClickFlag();
		islnValveR.resetClickFlag();
		apuValve.resetClickFlag();
		engBleed1.resetClickFlag();
		engBleed2.resetClickFlag();
		engBleed3.resetClickFlag();
		engBleed4.resetClickFlag();
		packSel1.resetClickFlags();
		packSel2.resetClickFlags();
		packSel3.resetClickFlags();
	}
	/**
	 * Check all mouse related elements for proper cursor setup.
	 * @return	TRUE = one of them is 'near-mouse'
	 */
	static boolean mouseWatcher() {
		// Flags are cleared on every call, so when the pointer leaves the panel or an element, no
		// flag from the previous call survives.
		resetAllClickFlags();
		// The element checks run only while the pointer is inside the 832×502 panel at the screen
		// origin.
		if (PsxMouseMotion.getMouseFlag(x,y,832,502)) {
			//-- Stops at the first element that is near the mouse
			if (islnValveL.checkAndSetMouseFlag() || islnValveR.checkAndSetMouseFlag()
					|| apuValve.checkAndSetMouseFlag() || engBleed1.checkAndSetMouseFlag()
					|| engBleed2.checkAndSetMouseFlag() || engBleed3.checkAndSetMouseFlag()
					|| engBleed4.checkAndSetMouseFlag() || packSel1.checkAndSetMouseFlags()
					|| packSel2.checkAndSetMouseFlags() || packSel3.checkAndSetMouseFlags()) {
			}

			// Cursor priority: any switch wins over a selector's down zone, which wins over a
			// selector's up zone.
			if ((islnValveL.mou) || (islnValveR.mou) || (apuValve.mou) || (engBleed1.mou) || (engBleed2.mou) || (engBleed3.mou) || (engBleed4.mou)) {
				Core.setMouseCursor(Pic.mouMain);
				return true;
			} else if (packSel1.mouDn || packSel2.mouDn || packSel3.mouDn) {
				Core.setMouseCursor(Pic.mouMoDn);
				return true;
			} else if (packSel1.mouUp || packSel2.mouUp || packSel3.mouUp) {
				Core.setMouseCursor(Pic.mouMoUp);
				return true;
			}
		}
		// Reached when the pointer is outside the panel or no element is near it; the cursor is
		// left unchanged here.
		return false;
	}
	/**
	 * Check all mouse related elements for proper wheeling.
	 * @param wheelAmount	mouse wheel rotation
	 * @return	TRUE = one of them mouse wheel was used
	 */
	static boolean mouseWheeler(int wheelAmount) {
		// Only the selectors react to the wheel; the first one that accepts the rotation ends the
		// search, so later ones are not asked.
		if (packSel1.checkAndWheelGlobVar(wheelAmount)) return true;
		if (packSel2.checkAndWheelGlobVar(wheelAmount)) return true;
		if (packSel3.checkAndWheelGlobVar(wheelAmount)) return true;
		return false;
	}
	/**
	 * Check all mouse related elements for proper clicking.
	 * @return	TRUE = one of them was clicked
	 */
	static boolean mouseClicker() {
		// The order decides which element takes a click when more than one would accept it; the
		// first true return stops the scan.
		if (islnValveL.checkAndClickGlobVar())	return true;
		if (islnValveR.checkAndClickGlobVar())	return true;
		if (apuValve.checkAndClickGlobVar())	return true;
		if (engBleed1.checkAndClickGlobVar())	return true;
		if (engBleed2.checkAndClickGlobVar())	return true;
		if (engBleed3.checkAndClickGlobVar())	return true;
		if (engBleed4.checkAndClickGlobVar())	return true;
		if (packSel1.checkAndClickGlobVar())	return true;
		if (packSel2.checkAndClickGlobVar())	return true;
		if (packSel3.checkAndClickGlobVar())	return true;
		return false;
	}
	/*J+*/
}
