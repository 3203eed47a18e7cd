/*
 * Draws an overhead lighting panel with a storm switch and four rotary knobs, and lets the mouse
 * operate them. runIt reads each control's value from Glob.qh, turns knob readings into pointer
 * angles and voltage divisions, and passes changes to Lights. drawIt repaints only when runIt or
 * its caller flags a change. mouseWatcher sets the hover flags that mouseWheeler and mouseClicker
 * act on, and mouseClicker sets hold flags that mouseHolder keeps acting on. All state is static,
 * so init must run first to set the panel position and build the shading path.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

class OvhdStormLtPanel {

	@SuppressWarnings("unused")
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	//--- Panel position
	private static int x,y;

	/**
	 * Shading outline built in init around the origin, spanning x -38..38 and y 52..105, and moved
	 * under the glareshield knobs when drawn.
	 */
	private static GeneralPath pDarkShad = new GeneralPath();

	private static final String STR_ON="ON";
	private static final String STR_OFF="OFF";

	/**
	 * Last storm switch value read in runIt; 1 switches the storm lights on.
	 */
	static int stormLt;

	/**
	 * Cached state of one knob, keyed by its index into Glob.qh.
	 */
	private static class Turn {
		Turn(int gloAbs) { globAbsIdx=gloAbs; }

		int globAbsIdx;

		/**
		 * Last integer reading; starting at -1 makes the first setKnobAngle call normally see a
		 * change.
		 */
		int ex=-1;
		float ang;
		int voltageDivT;
		boolean upd;
	}

	private static Turn ovhdLt=new Turn(Glob.qLtOvhd),
						glrPan=new Turn(Glob.qLtGlrshPanel),
						glrFld=new Turn(Glob.qLtGlrshFlood),
						domeLt=new Turn(Glob.qLtDome);

	private static boolean mouStorm,
					mouOvhdDn,mouGlrPanDn,mouGlrFldDn,mouDomeDn,
					mouOvhdUp,mouGlrPanUp,mouGlrFldUp,mouDomeUp,

					holdOvhdDn,holdGlrPanDn,holdGlrFldDn,holdDomeDn,
					holdOvhdUp,holdGlrPanUp,holdGlrFldUp,holdDomeUp,
					updStorm,
					stormDispUp;

	/**
	 * Labels above and below the storm switch, swapped in drawIt according to Option.lightsOnUp.
	 */
	static String strUp,strDown;

	static void init(int px, int py) {
		x=px; y=py;

		//--- Darker area around knobs
		pDarkShad.reset();
		pDarkShad.moveTo(-35,105);
		pDarkShad.quadTo(-38,52,0,52);
		pDarkShad.quadTo(38,52,35,105);
		pDarkShad.quadTo(29,71,0,71);
		pDarkShad.quadTo(-29,71,-35,105);

		resetAllClickFlags();
		resetAllHoldFlags();
	}

	static void drawIt(Graphics2D g, boolean updAll) {
		if ((updAll || Lights.updOvhd || updStorm 
				|| ovhdLt.upd || glrPan.upd || glrFld.upd || domeLt.upd)) {
			// Skips all drawing when the panel rectangle lies outside the clip.
			if (!g.hitClip(x-10,y-10,862,228)) return;

			//--- Store current translation state for later restoration
			AffineTransform noTrans=new AffineTransform(); noTrans=g.getTransform();

			//--- Start panel at panel-local (0,0)
			g.translate(x,y);

			//--- Allows translation including rotation around defined absolute point
			AffineTransform justPanel=new AffineTransform(); justPanel=g.getTransform();

			//--- Scale 2:1
			g.scale(2,2);

			//--- Background pic
			Pic.draw(g,Pic.ovhdStormLt,2,0);

			//--- Scale 1:2
			g.scale(.5,.5);

			//--- Storm Switch
			if (Option.lightsOnUp==1) {
				// stormDispUp shows whether the switch is drawn up; for example, with lightsOnUp 0
				// and stormLt 0 it is drawn up and labelled OFF on top.
				strUp=STR_ON; strDown=STR_OFF; stormDispUp=(stormLt==1);
			} else {
				strUp=STR_OFF; strDown=STR_ON; stormDispUp=(stormLt==0);
			}
			Pic.draw(g,stormDispUp?Pic.stormSwUp:Pic.stormSwDn,107,43);

			//--- Overhead
			g.rotate(ovhdLt.ang,328,106); // rotation around abs. point
			Pic.draw(g,Pic.selDome,281,59);
			// Each knob rotates about its own centre, so the transform is reset to the panel
			// origin after each one; the two glareshield knobs share centre (519,105).
			g.setTransform(justPanel);

			//--- Glare Panel
			g.rotate(glrPan.ang,519,105);
			Pic.draw(g,Pic.selGlarePanel,467,53);
			g.setTransform(justPanel);

			//--- Glare Flood
			g.rotate(glrFld.ang,519,105);
			Pic.draw(g,Pic.selGlareFlood,467,53);
			g.setTransform(justPanel);

			//--- Dome
			g.rotate(domeLt.ang,708,106); // rotation around abs. point
			Pic.draw(g,Pic.selDome,661,59);
			g.setTransform(justPanel);

			//--- Darker shading around knobs
			g.setColor(new Color(0,0,0,45));
			// The shading path is centred on x 0, so shifting by 519 puts it under the glareshield
			// knobs.
			g.translate(519,0);	g.fill(pDarkShad);	// glare
			g.setTransform(justPanel);

			//--- Slightly brighter arcs on top of darker shadows
			g.setPaint(new GradientPaint(0,100,new Color(255,255,255,0),
									0,140,new Color(255,255,255,100)));
			g.setStroke(new BasicStroke(6,0,BasicStroke.JOIN_ROUND));
			g.draw(new Arc2D.Float(487,72,64,64,180,180,Arc2D.OPEN)); // glare
			g.setStroke(new BasicStroke(10,0,BasicStroke.JOIN_ROUND));
			g.draw(new Arc2D.Float(286,63,84,84,180,180,Arc2D.OPEN)); // overhead
			g.draw(new Arc2D.Float(666,63,84,84,180,180,Arc2D.OPEN)); // dome
			g.draw(new Arc2D.Float(471,56,95,95,180,180,Arc2D.OPEN)); // glare

			//--- Shadow from instrument lights, behind pointers
			g.setColor(Lights.ovhdShadowCol);
			// Drawn after the pictures and before the pointers, so the pointers stay at full
			// brightness.
			g.fillRect(0,-1,842,210);

			//--- Knob Pointers
			g.setColor(Lights.colR8098ab.colLettBright);

			//- Overhead
			g.rotate(ovhdLt.ang,328,106); 
			// Pointer bars are drawn with the same rotations as their knob pictures so that they
			// line up.
			g.fillRect(326,61,4,44);
			g.setTransform(justPanel);

			//- Glare Panel
			g.rotate(glrPan.ang,519,105);
			g.fillRect(517,55,4,13);
			g.setTransform(justPanel);

			//- Glare Flood
			g.rotate(glrFld.ang,519,105);
			g.fillRect(517,70,4,34);
			g.setTransform(justPanel);

			//- Dome
			g.rotate(domeLt.ang,708,106);
			g.fillRect(706,61,4,44);

			g.setTransform(justPanel);

			//--- Arcs around the storm switch, the active side drawn dark
			g.setStroke(new BasicStroke(2*Lights.colR8098ab.strokeLettFac,
										BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			// The 304-degree arc from 118 degrees ends at 62 degrees, leaving a top gap that the
			// next arc fills from 63 to 117 degrees.
			g.draw(new Arc2D.Float(100,65,85,85,118,304,Arc2D.OPEN));
			// The top arc segment is dark when the switch is drawn up and bright otherwise.
			g.setColor(stormDispUp?Lights.colR8098ab.colLettDark:Lights.colR8098ab.colLettBright);
			g.draw(new Arc2D.Float(100,65,85,85,63,54,Arc2D.OPEN));

			//--- Labels
			g.setStroke(new BasicStroke(50*Lights.colR8098ab.strokeLettFac,
											BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			g.setColor(Lights.colR8098ab.colLettBright);
			Core.panelFont.writeWord(g,strDown,128,157,.04f);
			Core.panelFont.writeWord(g,"CKT BKR",290,20,.04f);
			Core.panelFont.writeWord(g,"OV",268,40,.04f);
			Core.panelFont.writeWord(g,"EL",371,40,.04f);
			Core.panelFont.writeWord(g,"GLARESHIELD",456,15,.04f);
			Core.panelFont.writeWord(g,"PAN",453,35,.04f);
			Core.panelFont.writeWord(g,"OD",558,35,.04f);
			Core.panelFont.writeWord(g,"OFF",279,156,.04f);
			Core.panelFont.writeWord(g,"OFF",466,156,.04f);
			Core.panelFont.writeWord(g,"OFF",659,156,.04f);
			Core.panelFont.writeWord(g,"STORM",113,25,.04f);

			g.setColor(Lights.colR8098ab.colLettDark);
			Core.panelFont.writeWord(g,"HD PAN",297,40,.04f);
			Core.panelFont.writeWord(g,"EL/FLO",493,35,.04f);
			Core.panelFont.writeWord(g,"DOME",681,40,.04f);

			// The upper label stays dark when the switch is up and turns bright when it is down.
			if (!stormDispUp) g.setColor(Lights.colR8098ab.colLettBright);
			Core.panelFont.writeWord(g,strUp,128,45,.04f);

			//--- Restore original translation
			g.setTransform(noTrans); 
		}
	}

	//--- POINTERS ---//

	private static void setKnobAngle(Turn turn) {
		float val;
		// The reading is truncated to int both for the change check and for the stored value.
		val=Glob.qh[turn.globAbsIdx].transfer(0,'r',0);
		// Nothing is recomputed while the reading matches the last one, and upd is cleared so
		// drawIt and runIt skip this knob.
		if (turn.ex!=(int)val) {

			//--- Remember for next run for comparison
			turn.ex=(int)val;

			//--- Voltage division derived from knob position
			turn.voltageDivT=(int)(val*0.2122);

			//--- Convert to pointer angle for drawing
			val=(val-2357)/1000f;
			// Angle in radians, zero at reading 2357; for example, reading 3357 gives 1.0 rad and
			// voltageDivT (int)(3357*0.2122) = 712.
			turn.upd=(val!=turn.ang);
			turn.ang=val;

		} else turn.upd=false;
	}

	static void runIt() {

		//-- Storm Sense
		if (Glob.qh[Glob.qLtStorm].isUpdated()) { 
			// Only reread when the source reports an update, so Lights and the sound are triggered
			// once per change.
			stormLt=Glob.qh[Glob.qLtStorm].transfer(0,'r',0);
			Lights.setStormLt(stormLt==1);

			Sound.togSmaPlay();

			// Keeps drawIt repainting for this cycle only; the next run without a change clears
			// it.
			updStorm=true;
		} else updStorm=false;

		//--- Knobs
		setKnobAngle(ovhdLt);
		// All four knobs are read before any of them is sent on, and only those whose angle
		// changed reach Lights.
		setKnobAngle(glrPan);
		setKnobAngle(glrFld);
		setKnobAngle(domeLt);

		if (ovhdLt.upd) Lights.setOvhdLtVoltDiv(ovhdLt.voltageDivT);

		if (glrPan.upd) Lights.setGlrPanVoltDiv(glrPan.voltageDivT);

		if (glrFld.upd) Lights.setGlrFldVoltDiv(glrFld.voltageDivT);

		if (domeLt.upd) Lights.setDomeLtVoltDiv(domeLt.voltageDivT);
	}

	//--- MOUSE ---//
	static void resetAllClickFlags() {
		mouStorm=false;
		mouOvhdDn=false; mouGlrPanDn=false; mouGlrFldDn=false; mouDomeDn=false;
		mouOvhdUp=false; mouGlrPanUp=false; mouGlrFldUp=false; mouDomeUp=false;
	}

	static void resetAllHoldFlags() {
		// Hold flags are set by mouseClicker and cleared only here, so mouseHolder keeps turning
		// until this is called.
		holdOvhdDn=false; holdGlrPanDn=false; holdGlrFldDn=false; holdDomeDn=false;
		holdOvhdUp=false; holdGlrPanUp=false; holdGlrFldUp=false; holdDomeUp=false;
	}

	//--- Sets hover flags and cursor; returns true if the mouse is over a control
	static boolean mouseWatcher() {

		// Hover flags are cleared on every call, so a flag reflects only the latest pointer
		// position.
		resetAllClickFlags();

		// Whole-panel bounds; outside them no control can be hovered.
		if (!PsxMouseMotion.getMouseFlag(x+77,y+20,770,208)) {
			resetAllClickFlags(); return false;
		}
		// Each knob is split into a left half that turns down and a right half that turns up; the
		// glareshield panel knob uses the upper 77 rows and the flood knob the lower ones.
		mouStorm=PsxMouseMotion.getMouseFlag(x+77,y+20,132,168);

		mouOvhdDn=PsxMouseMotion.getMouseFlag(x+251,y+29,77,154);
		// Where both overhead halves report true, down wins.
		mouOvhdUp=PsxMouseMotion.getMouseFlag(x+328,y+29,77,154) && !mouOvhdDn;

		mouGlrPanDn=PsxMouseMotion.getMouseFlag(x+437,y+29,77,77);
		mouGlrPanUp=PsxMouseMotion.getMouseFlag(x+514,y+29,77,77);

		mouGlrFldDn=PsxMouseMotion.getMouseFlag(x+437,y+106,77,77);
		mouGlrFldUp=PsxMouseMotion.getMouseFlag(x+514,y+106,77,77);

		mouDomeDn=PsxMouseMotion.getMouseFlag(x+631,y+29,77,154);
		mouDomeUp=PsxMouseMotion.getMouseFlag(x+708,y+29,77,154);

		// Cursor priority: storm switch, then glareshield panel, then flood, then overhead or
		// dome.
		if (mouStorm) { Core.setMouseCursor(Pic.mouMain); return true; }

		if (mouGlrPanDn) { Core.setMouseCursor(Pic.mouOuDn); return true; }
		if (mouGlrPanUp) { Core.setMouseCursor(Pic.mouOuUp); return true; }

		if (mouGlrFldDn) { Core.setMouseCursor(Pic.mouInDn); return true; }
		if (mouGlrFldUp) { Core.setMouseCursor(Pic.mouInUp); return true; }

		if (mouOvhdDn || mouDomeDn) { Core.setMouseCursor(Pic.mouMoDn); return true; }
		if (mouOvhdUp || mouDomeUp) { Core.setMouseCursor(Pic.mouMoUp); return true; }

		return false;
	}

	static boolean mouseWheeler(int steps) {
		if (mouStorm) {
			// The wheel direction is flipped when the up position means OFF, so the same wheel
			// motion always moves the switch toward the same label.
			Click.jerkByWheel(Glob.qLtStorm,Option.lightsOnUp==1?steps:-steps);
			return true;
		}
		// Each wheel step turns the knob by 100; for example, 2 steps over the down half send +200
		// and over the up half -200.
		if (mouOvhdDn) { Click.turn(Glob.qLtOvhd,steps*100); return true; }
		if (mouOvhdUp) { Click.turn(Glob.qLtOvhd,steps*-100); return true; }

		if (mouGlrPanDn) { Click.turn(Glob.qLtGlrshPanel,steps*100); return true; }
		if (mouGlrPanUp) { Click.turn(Glob.qLtGlrshPanel,steps*-100); return true; }

		if (mouGlrFldDn) { Click.turn(Glob.qLtGlrshFlood,steps*100); return true; }
		if (mouGlrFldUp) { Click.turn(Glob.qLtGlrshFlood,steps*-100); return true; }

		if (mouDomeDn) { Click.turn(Glob.qLtDome,steps*100); return true; }
		if (mouDomeUp) { Click.turn(Glob.qLtDome,steps*-100); return true; }

		return false;
	}

	//--- Keeps turning the held knob, faster with button 3
	static void mouseHolder() {
		// Each call turns the knob by 100 in the flagged direction, or 300 while button 3 is held.
		if (holdOvhdDn) Click.turn(Glob.qLtOvhd,PsxMouse.butt3On?-300:-100);
		if (holdOvhdUp) Click.turn(Glob.qLtOvhd,PsxMouse.butt3On?300:100);
		if (holdGlrPanDn) Click.turn(Glob.qLtGlrshPanel,PsxMouse.butt3On?-300:-100);
		if (holdGlrPanUp) Click.turn(Glob.qLtGlrshPanel,PsxMouse.butt3On?300:100);
		if (holdGlrFldDn) Click.turn(Glob.qLtGlrshFlood,PsxMouse.butt3On?-300:-100);
		if (holdGlrFldUp) Click.turn(Glob.qLtGlrshFlood,PsxMouse.butt3On?300:100);
		if (holdDomeDn) Click.turn(Glob.qLtDome,PsxMouse.butt3On?-300:-100);
		if (holdDomeUp) Click.turn(Glob.qLtDome,PsxMouse.butt3On?300:100);
	}

	static boolean mouseClicker() {
		// For each knob the up half is checked before the down half; Click.block() runs before the
		// hold flag is set so that mouseHolder can take over.
		if (mouOvhdUp) { Click.block(); holdOvhdUp=true; return true; }
		if (mouOvhdDn) { Click.block(); holdOvhdDn=true; return true; }

		if (mouGlrPanUp) { Click.block(); holdGlrPanUp=true; return true; }
		if (mouGlrPanDn) { Click.block(); holdGlrPanDn=true; return true; }

		if (mouGlrFldUp) { Click.block(); holdGlrFldUp=true; return true; }
		if (mouGlrFldDn) { Click.block(); holdGlrFldDn=true; return true; }

		if (mouDomeUp) { Click.block(); holdDomeUp=true; return true; }
		if (mouDomeDn) { Click.block(); holdDomeDn=true; return true; }

		if (mouStorm)	{
			// The storm switch toggles once per click and sets no hold flag.
			Click.toggle(Glob.qLtStorm);
			return true;
		}
		return false;
	}

}
