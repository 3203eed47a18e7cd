/*
 * Draws and animates two push-button lamp units, left at xL and right at xR, each lit by a warning
 * and a caution output taken from MasterDimAndTest in init. runDelta polls each side's shared
 * status word, turns a press bit into a push-in, hold and push-out animation, and marks a side for
 * redraw when its lamp voltages, status word or push depth change. drawThem repaints only marked
 * sides unless updAll is set. mouseWatcher records which 100x100 area the pointer is over, and
 * mouseClicker turns that into a push request.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class MasterWarningSwitches {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	private static int xL,xR,yA;
	private static float delta = 1f;
	private static DeltaTime deltaTime = new DeltaTime();
	private static boolean mouL,mouR;
	/**
	 * Phase lengths in delta units: pushIn counts down from CYCLE_IN, then hold and pushOut count
	 * up past CYCLE_HOLD and CYCLE_OUT.
	 */
	private final static int CYCLE_IN=40,CYCLE_HOLD=200,CYCLE_OUT=150;

	private static class UpdAPush {
		boolean upd = false;
		int light = 0, push=0;
		/**
		 * pushIn -9999 marks no push in progress; push is the drawn depth 0..10 and light caches
		 * the last status word read.
		 */
		int pushIn=-9999,pushOut=0,hold=0;
	}
	private static UpdAPush uaL = new UpdAPush();
	private static UpdAPush uaR = new UpdAPush();
	static MasterDimAndTest.IndLtPower mdtLeftW,mdtLeftC,mdtRightW,mdtRightC;

	static void init(int sxL,int sxR,int sy) { xL=sxL; xR=sxR; yA=sy;
		mdtLeftW=MasterDimAndTest.nonDimC358;
		mdtLeftC=MasterDimAndTest.dimRelayK2b;
		mdtRightW=MasterDimAndTest.nonDimC614;
		mdtRightC=MasterDimAndTest.dimRelayK2a;
	}

	// draw it
	private static void drawIt(Graphics2D g,int x,boolean updAll,UpdAPush u,MasterDimAndTest.IndLtPower mw,MasterDimAndTest.IndLtPower mc) {
		if (updAll || u.upd) {
		// The current transform is saved (the new object is discarded) and restored at the end, so
		// the translate and scale don't leak into later drawing.
		AffineTransform noTrans = new AffineTransform(); noTrans = g.getTransform();
		g.translate(x,yA);
			// The clip test uses unit-local coordinates after the translate; an off-clip unit
			// skips drawing but still has its transform restored.
			if (g.hitClip(-10,-30,120,160)) {
			Pic.draw(g,Pic.mwsFrame,0,0);
			// push
			double sca=1.0; double ctr=0.0; int alpha=0;
			// Depth 10 gives scale 0.95, a shift of about 3.3 and shadow alpha 150.
			if (u.push > 0) {
				sca = 1.0 - u.push * 0.005;
				ctr = u.push / 3.0;
				alpha = u.push * 15;
			}
			g.scale(sca,sca);
			g.translate(ctr,ctr);
			Pic.draw(g,Pic.mwsPush,0,0);
			g.setColor(new Color(0,0,0,alpha));
			g.fillRect(5,+4,88,6);
			// stroke, word
			if ((u.light & 0x1E) != 0x1E) {
				float alph=1f;
				if ((u.light & 6) != 6 && mw.volt>0 && (u.light & 8320) != 0) {
					// Example: 28 V with windowBrtness 0 gives red 280, clamped to 255, stroke 80,
					// alpha 0.7 after capping, greblu 64 and colour (255,64,64); if one of bits 1
					// and 2 is set, the level is halved first.
					float stroke = 60f; int red = (int)(mw.volt*10) - Lights.windowBrtness/15;
					if (red>0xFF) red = 0xFF; else if (red<0xC) red = 0xC;
					if ((u.light&6) != 0) red*=0.5f;
					if (red>155) stroke += (red-155)*0.2f;
					alph = (red-12f)/250f; if (alph>0.7f) alph = 0.7f;
					int greblu = red>127?(red-127)/2:0; red*=2; if (red>0xFF) red = 0xFF;
					g.setStroke(new BasicStroke(stroke,1,1));
					g.setColor(new Color(red,greblu,greblu));
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alph));
					Pic.draw(g,Pic.mwsRed,12,12);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
					Core.panelFontNarrow.writeWord(g,"WARNING",24f,22f,0.03f);
				}
				if ((u.light & 24) != 24 && mc.volt>0 && (u.light & 8448) != 0) {
					// Here the stroke width is taken before halving; e.g. 12 V with windowBrtness
					// 0 gives amber 120, stroke 60, alpha 0.38 and colour (240,120,0).
					float stroke = 60f; int amber = (int)(mc.volt*10) - Lights.windowBrtness/15;
					if (amber>0xFF) amber = 0xFF; else if (amber<0x19) amber = 0x19;
					if (amber>155) stroke += (amber-155)*0.2f;
					if ((u.light&24) != 0) amber*=0.5f;
					alph = (amber-25f)/250f; if (alph>0.7f) alph = 0.7f;
					int red = amber*2; if (red>0xFF) red = 0xFF;  if (amber>220) amber = 220;
					g.setStroke(new BasicStroke(stroke,1,1));
					g.setColor(new Color(red,amber,0));
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alph));
					Pic.draw(g,Pic.mwsAmb,12,55);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
					Core.panelFontNarrow.writeWord(g,"CAUTION",25f,65f,0.03f);
		} } }
		g.setTransform(noTrans);
	} }
	static void drawThem(Graphics2D g,boolean updAll) {
		drawIt(g,xL,updAll,uaL,mdtLeftW,mdtLeftC);
		drawIt(g,xR,updAll,uaR,mdtRightW,mdtRightC);
	}
	// peek status
	private static void checkStatus(int idx,UpdAPush u,MasterDimAndTest.IndLtPower mw,MasterDimAndTest.IndLtPower mc) {
		// Starts from whether either lamp voltage changed; the later steps can only add reasons to
		// redraw.
		u.upd = mw.upd || mc.upd;
		int p = Glob.qh[idx].transfer(0,'r',0);
		// Bit 0 is a press request: the mask clears it (and the top bit) in the shared word, and
		// the push-in restarts, from 1 if already pressed so the depth goes straight to 10.
		if ((p&1) != 0) {
			Glob.qh[idx].transfer(p & 0x7FFFFFFE, 'w', 0);
			if (u.push>0) u.pushIn = 1; else u.pushIn = CYCLE_IN;
			u.hold = 0; u.pushOut = 0;
			Sound.pushPlay();
		} else if (u.pushIn >= 0) {
			// Compound assignment truncates to int; integer division maps pushIn 40 to depth 0, 20
			// to 5 and 0 to 10, and this branch runs until pushIn turns negative.
			u.pushIn -= delta; u.push = 10 - u.pushIn / 4;
			if (u.push > 10) u.push = 10;
			u.upd = true;
		} else if (u.hold <= CYCLE_HOLD)
			u.hold += delta;
		else if (u.pushOut <= CYCLE_OUT) {
			// pushOut 0..150 takes the depth from 10 down to 0, one step per 15.
			u.pushOut += delta; u.push = 10 - u.pushOut / 15;
			if (u.push < 0) u.push = 0;
			u.upd = true;
		} else if (u.pushIn != -9999) {
			u.pushIn = -9999;
			u.hold = CYCLE_HOLD+9999;
			u.pushOut=CYCLE_OUT+9999; u.push=0;
			u.upd = true;
			Mawea.resetMasterLights();
		}
		// On a press tick p still has bit 0 set, so the next read differs from the cache and
		// forces another redraw.
		if (p != u.light) { u.upd = true; u.light = p; }
	}
	static void runDelta() {
		// One delta is shared by both sides within a tick.
		delta = deltaTime.nextDeltaTime();
		checkStatus(Glob.qMastWarnL,uaL,mdtLeftW,mdtLeftC);
		checkStatus(Glob.qMastWarnR,uaR,mdtRightW,mdtRightC);
	}
	static void resetAllClickFlags() {mouL = false; mouR = false;}
	static boolean mouseWatcher() {
		mouL = PsxMouseMotion.getMouseFlag(xL,yA,100,100);
		mouR = PsxMouseMotion.getMouseFlag(xR,yA,100,100);
		if (mouL || mouR) {
			Core.setMouseCursor(Pic.mouMoment);
			return true;
	} return false; }
	static boolean mouseClicker() {
		// The left side wins if both flags are set.
		if (mouL) {Click.quadBulbPush(Glob.qMastWarnL); return true;}
		if (mouR) {Click.quadBulbPush(Glob.qMastWarnR); return true;}
		return false;
		}
}
