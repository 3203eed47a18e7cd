/*
 * Draws and runs a five-key call panel, with crew-rest, cargo and ground keys by its labels.
 * runDelta polls a shared call-status word and a shared key-press value each tick. It clears
 * status bits when power is missing, raises or clears the call flag on three audio panels, and
 * runs auto-reset timers. It records in keybUpd, singleUpd and anyUpd what drawIt must repaint.
 * init must run before drawing or mouse handling, because key geometry is derived from the origin
 * it stores. mouseWatcher records the hovered key, and mouseClicker then writes it to the
 * key-press value.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/** Miscellaneous call panels for crew rest and cargo. */
class AisleCargoCall {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * picX and picY are half the screen origin, because the panel picture is drawn at scale 2.
	 */
	private static int x,y,picX,picY;
	/**
	 * Highest key index, so the key array holds five keys.
	 */
	private static final int KEYARRAY_MAX = 4;

	private static GeneralPath pCorners = new GeneralPath();
	private static Color indicatorColor = new Color(0,0,0);

	private static int mouKeyId;
	/**
	 * keybUpd is the key to repaint this tick, or -1 for none; keybEx is the last pressed key,
	 * whose pushed body is drawn.
	 */
	private static int keybUpd = -1, keybEx = -1;

	/**
	 * Bits 1, 2 and 4 light keys 1 to 3, and bit 0x2000 lights all five keys.
	 */
	private static int panelStat;
	private static int noseGearCall, noseGearCallEx;

	/**
	 * A timer above zero is running and counts down by Core.deltaAcc.
	 */
	private static float timerCrewRestL, timerCrewRestR, timerCargo;

	private static boolean c10828closed = true;
	private static boolean singleUpd, anyUpd, anyTimerRunning;

	static ElecAdapter ea = new ElecAdapter(11.4f,1.65f,null);

	static SwitchEvent sePow = new SwitchEvent(){@Override void switching(int state){
		// On state -2 with the adapter unpowered, a non-client clears the status word; the
		// interphone message follows the power state.
		if(state==-2){
			if(!ea.isPowered&&Network.notClient()) Glob.qi[Glob.qiCallCargoStat].transfer(0,'w',1);
			EiuSystem.checkStat(EiuSystem.messages.sCabinInterphone, !ea.isPowered);
		}
	}};


		// call panel keys

	private static class Key {
		/**
		 * mouRect is the click area and clpRect the repaint clip, both in unscaled screen pixels.
		 */
		Rectangle mouRect,clpRect;
		int imgX,imgY, timer=-1;
		double transX,transY;
		/**
		 * For example, picX 100 and nx 51 give imgX 151, mouRect x 309 and transX 339.
		 */
		Key(int nx,int ny){
			imgX = picX+nx; imgY = picY+ny; 
			nx = imgX*2; ny = imgY*2;
			mouRect = new Rectangle(nx+7,ny-2,60,58);
			clpRect = new Rectangle(nx-2,ny-2,78,58);
			transX = mouRect.x+mouRect.width/2;
			transY = mouRect.y+mouRect.height/2;
		}
		void setTheClip(Graphics2D g){ g.clipRect(clpRect.x,clpRect.y,clpRect.width,clpRect.height); }
		void drawPushedBody(Graphics2D g){
			if(timer>0) Pic.draw(g, Pic.aisleCallPushedC, imgX,imgY);
		}
		void drawLettering(Graphics2D g){
			// The saved transform is restored below so the translate and scale do not leak into
			// later drawing.
			AffineTransform origTrans = new AffineTransform(); origTrans = g.getTransform();
			g.translate(transX,transY);
			// A pushed key draws its indicator bar 5% smaller.
			if(timer>0) g.scale(0.95,0.95);
			g.fillRect(-11,2,22,7);
			g.setTransform(origTrans);
		}
	}
	private static Key[] key = new Key[KEYARRAY_MAX+1];


	static void init(int ix,int iy){
		ea.setUpdater(sePow);

		x = ix; y = iy; picX = ix/2; picY = iy/2;
		key[0] = new Key(51,37);
		key[1] = new Key(86,37);
		key[2] = new Key(121,37);
		key[3] = new Key(156,37);
		key[4] = new Key(191,37);

		pCorners.reset();
		// These are two corner strokes, each a vertical line ending in a quadratic bend. They are
		// in coordinates local to x,y, where drawIt draws them.
		pCorners.moveTo(174,62); pCorners.lineTo(174,56); pCorners.quadTo(174,43, 187,43);
		pCorners.moveTo(312,62); pCorners.lineTo(312,56); pCorners.quadTo(312,43, 299,43);

	} // init()


	static void drawIt(Graphics2D g,boolean updAll){
		if(Lights.updAislePan) updAll = true;
		// Repaints only when runDelta flagged a change or a full repaint is forced, and the panel
		// area meets the clip.
		if((anyUpd||updAll)&&g.hitClip(x-10, y-10, 580, 270)){

			// A single key change narrows the clip to that key, so only its area is repainted.
			if(!updAll&&singleUpd&&keybUpd>=0&&keybUpd<=KEYARRAY_MAX) key[keybUpd].setTheClip(g);
			AffineTransform noTrans = new AffineTransform(); noTrans = g.getTransform();
			g.scale(2,2);
			Pic.draw(g, Pic.aislePilotsCallC, picX, picY);
				// pushed keys
			if(keybEx>=0&&keybEx<=KEYARRAY_MAX) key[keybEx].drawPushedBody(g);
			g.setTransform(noTrans); g.translate(x,y);
			g.setColor(Lights.aisleShadowCol); g.fillRect(-2,-2,564,254);
			g.setColor(Lights.aisleLettBrightT144);
			g.setStroke( new BasicStroke( 50*Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ));
			Core.panelFont.writeWord(g, "U/D", 125,57, 0.032f);
			Core.panelFont.writeWord(g, "LEFT", 195,57, 0.032f);
			Core.panelFont.writeWord(g, "RIGHT", 259,57, 0.032f);
			Core.panelFont.writeWord(g, "CARGO", 323,57, 0.032f);
			Core.panelFont.writeWord(g, "GND", 402,57, 0.032f);
			Core.panelFont.writeWord(g, "CREW REST", 204,38, 0.032f);
			Core.panelFont.writeWord(g, "CALL", 262,13, 0.032f);
			g.setStroke( new BasicStroke( 2*Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ));
			g.draw(pCorners);

			g.setTransform(noTrans);
			// Indicators show only above 8.6 V on the dimming relay.
			if(MasterDimAndTest.dimRelayK4b.volt>8.6f){
				g.setColor(indicatorColor);
				if((panelStat&0x2000)!=0){
					key[0].drawLettering(g);
					key[1].drawLettering(g);
					key[2].drawLettering(g);
					key[3].drawLettering(g);
					key[4].drawLettering(g);
				}else{
					if((panelStat&1)!=0) key[1].drawLettering(g);
					if((panelStat&2)!=0) key[2].drawLettering(g);
					if((panelStat&4)!=0) key[3].drawLettering(g);
					if(noseGearCall!=0) key[4].drawLettering(g);
				}
			}
			// Restores the main clip, which setTheClip may have narrowed.
			g.setClip(Core.visuals.mainClip);
		}
	} // drawIt()


	static boolean isPowered(){ return c10828closed; }

	static SwitchEvent c10828 = new SwitchEvent(){ @Override void switching(int stat){
		// Only state 1 counts as closed.
		c10828closed = stat==1;
		if(!c10828closed&&Network.notClient()){
			SysComms.resetGlobCall(3);
			resetCallTimers();
		}
	}};
	static void resetCallTimers(){
		// Setting a running timer to 1 rather than 0 keeps it running, so runDelta's expiry branch
		// clears its status bit.
		if(timerCrewRestL>0) timerCrewRestL = 1; // expires on the next tick
		if(timerCrewRestR>0) timerCrewRestR = 1;
		if(timerCargo>0) timerCargo = 1; 
	}
	static void setNoseGearCall(int i){ noseGearCall=i; }


	static void runDelta(){
		if(Core.isPaused()) return;
		int updAmount = 0;

		// timers

		if(timerCrewRestL>0){
			timerCrewRestL-= Core.deltaAcc;
			// The mask 0x2006 clears only bit 1; the masks below clear bit 2 and bit 4 the same
			// way.
			if(timerCrewRestL<=0){ // left crew rest called too long -> autoreset
				Glob.qi[Glob.qiCallCargoStat].transfer
				 (Glob.qi[Glob.qiCallCargoStat].transfer(0,'r',0)&0x2006, 'w', 1);
				updAmount = 99;
			}
		}
		if(timerCrewRestR>0){
			timerCrewRestR-= Core.deltaAcc;
			if(timerCrewRestR<=0){
				Glob.qi[Glob.qiCallCargoStat].transfer
				 (Glob.qi[Glob.qiCallCargoStat].transfer(0,'r',0)&0x2005, 'w', 1);
				updAmount = 99;
			}
		}
		if(timerCargo>0){
			timerCargo-= Core.deltaAcc;
			if(timerCargo<=0){
				Glob.qi[Glob.qiCallCargoStat].transfer
				 (Glob.qi[Glob.qiCallCargoStat].transfer(0,'r',0)&0x2003, 'w', 1);
				updAmount = 99;
			}
		}

			// call panel state

		if(Glob.qi[Glob.qiCallCargoStat].isUpdated()){
			int fresh = Glob.qi[Glob.qiCallCargoStat].transfer(0,'r',0);
			if(fresh>0){

				// An unpowered panel forces the status to zero and writes it back.
				if(!ea.isPowered){ fresh = 0; Glob.qi[Glob.qiCallCargoStat].transfer(fresh,'w',1); }
				else{

					if((fresh&4)!=0&&!SysComms.eaCargo.isPowered){
						fresh-= 4; Glob.qi[Glob.qiCallCargoStat].transfer(fresh,'w',1);
					}
				}
			}

			if((fresh&7)==0&&noseGearCall==0){ // reset request
				Core.audioL.key[3].setCalled(false);
				Core.audioC.key[3].setCalled(false);
				Core.audioR.key[3].setCalled(false);
			}else{
				// The chime sounds only when the low three bits rise numerically: 1 to 3 chimes, 3
				// to 2 does not.
				if((panelStat&7)<(fresh&7)){ // call request
					Core.audioL.key[3].setCalled(true);
					Core.audioC.key[3].setCalled(true);
					Core.audioR.key[3].setCalled(true);
					Mawea.requestCommChime();
				}
			}
			panelStat = fresh;

			if(Network.notClient()){
				// A timer starts only if not already running, so repeated status writes do not
				// extend it.
				if((panelStat&1)!=0&&timerCrewRestL<=0) timerCrewRestL = 60000;
				if((panelStat&2)!=0&&timerCrewRestR<=0) timerCrewRestR = 60000;
				if((panelStat&4)!=0&&timerCargo<=0) timerCargo = 60000;
			}
			updAmount = 99;
		}

		if(noseGearCallEx!=noseGearCall){ noseGearCallEx=noseGearCall; updAmount = 99; }

			// key state

		int fresh;
		keybUpd = -1;
		fresh = Glob.qh[Glob.qCallPanel].transfer(0,'r',0);
		// Counts as a press if the key differs from the last one, or is the same key whose timer
		// has expired to exactly 0.
		if(fresh>-1&&(keybEx!=fresh||key[fresh].timer==0)){ // new key pressed
			keybUpd = fresh; keybEx = fresh;
			// Writing -1 consumes the press so it is not handled twice.
			Glob.qh[Glob.qCallPanel].transfer(-1,'w',0);
			key[fresh].timer = 150; anyTimerRunning = true;
			Sound.swiPlay();
			// A single increment keeps updAmount at 1, which selects the one-key clip repaint in
			// drawIt.
			++updAmount;
		}
		if(anyTimerRunning){
			anyTimerRunning = false;
			for(int i=0;i<=KEYARRAY_MAX;++i){
				if(key[i].timer>0){
					anyTimerRunning = true;
					key[i].timer-= Core.delta;
					if(key[i].timer<=0){ // timed out
						// Clamping to 0 lets the same key register again under the press condition
						// above.
						key[i].timer = 0; keybUpd = i; Sound.swiPlay(); ++updAmount;
					}
				}
			}
		}else keybEx = fresh;

		if(MasterDimAndTest.dimRelayK4b.upd||updAmount==99){
			// Colour scales with voltage: 10 V gives 140, 120, 100, and red clamps at 255 above
			// about 18.2 V.
			int colRed = (int)(MasterDimAndTest.dimRelayK4b.volt*14);
			int colGreen = (int)(MasterDimAndTest.dimRelayK4b.volt*12);
			int colBlue = (int)(MasterDimAndTest.dimRelayK4b.volt*10);
			if(colRed>255) colRed=255; if(colGreen>255) colGreen=255; if(colBlue>255) colBlue=255;
			indicatorColor = new Color(colRed,colGreen,colBlue); 
			updAmount = 99;
		}

		singleUpd = updAmount==1;
		anyUpd = updAmount>0;

	} // runDelta()


	// mouse

	static void resetAllClickFlags(){ mouKeyId = -1; }

	static boolean mouseWatcher(){
		resetAllClickFlags();
		// Checks the whole panel first before testing each key rectangle.
		if(PsxMouseMotion.getMouseFlag(x,y,560,250)){
			for(int i=0;i<=KEYARRAY_MAX;++i){
				if(PsxMouseMotion.getMouseFlag(key[i].mouRect)){ mouKeyId = i;
					Core.setMouseCursor(Pic.mouMoment);
					return true;
				}
			}
		}
		return false;
	}
	static boolean mouseClicker(){
		if(mouKeyId>=0&&mouKeyId<=KEYARRAY_MAX){
			Glob.qh[Glob.qCallPanel].transfer(mouKeyId,'w',1);
			return true;
		}
		return false;
	}

} // class AisleCargoCall
