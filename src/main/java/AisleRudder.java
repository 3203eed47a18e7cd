/*
 * Runs the aisle-stand rudder trim and aileron trim panel. init builds the fixed vector shapes and
 * the center switch once. Each frame, runDelta reads the shared trim variables, advances the
 * aileron readout timer and the OFF-flag wipe, and sets flags that tell drawIt whether to skip,
 * clip to one region or repaint everything. Mouse input flows from mouseWatcher, which hit-tests
 * and arms click flags, to mouseClicker, which writes new knob states and sets hold flags, and
 * mouseHolder, which runs while the button is held; resetAllHoldFlags writes 0 back on release.
 * All state is static, and the two setters called from another thread only raise flags that
 * runDelta later consumes.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

//#########################################################################
class AisleRudder {
//#########################################################################

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	private static final double DEG2RAD=0.01745329251994329576;
	/**
	 * Rotation angles in radians, 45 and 25 degrees, used to tilt the rudder trim knob in drawIt.
	 */
	private static final double RAD45=0.7853981633974483;
	private static final double RAD25=0.4363323129985824;
	private static int x;
	private static int y;
	/**
	 * Half the panel origin, because the bitmaps are drawn after g.scale(2,2), so their
	 * coordinates must be halved.
	 */
	private static int picX;  // natural size /2
	private static int picY;
	private static GeneralPath pScale=new GeneralPath();
	private static GeneralPath pCtr=new GeneralPath();
	private static GeneralPath pRtcLett=new GeneralPath();
	private static GeneralPath pRudTrimPoi=new GeneralPath();
	static BigSwitch swRudCtr;
	/**
	 * Aileron switch state read from the shared variable: bits 1 and 2 are the upper and lower
	 * left positions, 4 and 8 the mirrored right ones. drawIt tests 1 before 4 and 2 before 8.
	 */
	private static int ailBits;
	/**
	 * Read from the shared rudder trim variable in runDelta and used both to pick the knob bitmap
	 * and to rotate the vector lettering.
	 */
	private static int rtcTurn;   // 0=0  1=right 25deg  -1=left 25deg  2=45  -2=-45
	private static boolean mouAil1;
	private static boolean mouAil2;
	private static boolean mouAil4;
	private static boolean mouAil8;
	private static boolean mouRtcL;  // 25deg
	private static boolean mouRtcR;  // 25
	private static boolean mouRtcLhi;  // 45
	private static boolean mouRtcRhi;  // 45
	private static boolean holdAil;
	private static boolean holdRtc;
	/**
	 * ailIndicTimer counts down by Core.delta, and the readout shows only once it falls below
	 * AIL_INDIC_DELAY_ON. Starting at 1500 therefore gives about 200 ms of delay, then about 1300
	 * ms of display.
	 */
	static final int AIL_INDIC_DELAY=1500;
	static final int AIL_INDIC_DELAY_ON=1300;
	static int ailIndicTimer;
	/**
	 * Set only by the cross-thread setters and cleared by runDelta, which turns them into ordinary
	 * update flags.
	 */
	private static boolean updAilBySideThread;
	private static boolean updRudInstrBySideThread;
	private static boolean updAil;
	private static boolean updRtc;
	private static boolean updDisp;
	/**
	 * singleUpd allows drawIt to clip to one region, and anyUpd lets it skip the frame entirely.
	 */
	private static boolean singleUpd;
	private static boolean anyUpd;
	private static boolean ailIndicatorOn;
	/**
	 * Horizontal pointer offset in panel pixels, eased toward targOffWipe. Past 150 the OFF flag
	 * appears and past 175 the pointer is hidden.
	 */
	private static float offWipe;
	private static float targOffWipe;



	//--------------------------------------------------------------------------
	static void init(int ix,int iy) {
	//--------------------------------------------------------------------------
		x=ix;
		y=iy;
		picX=ix/2;
		picY=iy/2;
		// The rudder trim center switch at panel offset (217,361). drawIt and mouseClicker use it
		// only when Option.rudTrmCtrSw is nonzero.
		swRudCtr=new BigSwitch(x+217,y+361,0,0,0,1,MasterDimAndTest.dimRelayK4a,BigSwitch.WORD_CTR,2,null,0,Glob.qRudderCtr,FlightControls.seSwRudTrimCtr);
		pScale.reset();
		// Builds 21 scale ticks 15 px apart centred on x=279, with every fifth tick longer
		// (starting at y 64 instead of 70). For example, i=-10 falls at x=129 and i=0 at x=279.
		for (int i=-10; i<=10; i++) {
			pScale.moveTo(279+15*i,i%5==0?64:70);
			pScale.lineTo(279+15*i,78);
		}
		pCtr.reset();
		// Rounded outline around the center switch, open at the bottom edge y=457.
		pCtr.moveTo(213,457);
		pCtr.lineTo(213,368);
		pCtr.quadTo(213,357,224,357);
		pCtr.lineTo(307,357);
		pCtr.quadTo(318,357,318,368);
		pCtr.lineTo(318,457);
		pRudTrimPoi.reset();
		// Pointer triangle with its apex at the origin, 18 wide and 15 tall. drawIt translates it
		// by offWipe along the scale.
		pRudTrimPoi.moveTo(0,0);
		pRudTrimPoi.lineTo(-9,15);
		pRudTrimPoi.lineTo(9,15);

		// Each letter is drawn in large units, and then the whole path so far is shifted. Every
		// earlier letter therefore moves with each later translation, which stacks the word top to
		// bottom 490 units per letter.
		AffineTransform at=new AffineTransform();
		// R
		pRtcLett.moveTo(0,340);
		pRtcLett.lineTo(0,0);
		pRtcLett.lineTo(80,0);
		pRtcLett.quadTo(160,10,165,88);
		pRtcLett.quadTo(160,166,80,176);
		pRtcLett.lineTo(10,176);
		pRtcLett.moveTo(88,193);
		pRtcLett.lineTo(180,340);
		at.setToTranslation(30,-490);
		pRtcLett.transform(at);
		// U
		pRtcLett.moveTo(0,0);
		pRtcLett.lineTo(0,210);
		pRtcLett.quadTo(0,335,110,340);
		pRtcLett.quadTo(220,335,220,210);
		pRtcLett.lineTo(220,0);
		at.setToTranslation(10,-490);
		pRtcLett.transform(at);
		// D
		pRtcLett.moveTo(0,340);
		pRtcLett.lineTo(0,0);
		pRtcLett.lineTo(90,0);
		pRtcLett.quadTo(250,0,260,160);
		pRtcLett.lineTo(260,180);
		pRtcLett.quadTo(250,340,90,340);
		pRtcLett.closePath();
		at.setToTranslation(0,-490);
		pRtcLett.transform(at);
		// D
		pRtcLett.moveTo(0,340);
		pRtcLett.lineTo(0,0);
		pRtcLett.lineTo(90,0);
		pRtcLett.quadTo(250,0,260,160);
		pRtcLett.lineTo(260,180);
		pRtcLett.quadTo(250,340,90,340);
		pRtcLett.closePath();
		at.setToTranslation(-40,-490);
		pRtcLett.transform(at);
		// E
		pRtcLett.moveTo(170,0);
		pRtcLett.lineTo(0,0);
		pRtcLett.lineTo(0,340);
		pRtcLett.lineTo(170,340);
		pRtcLett.moveTo(150,165);
		pRtcLett.lineTo(20,165);
		at.setToTranslation(0,-490);
		pRtcLett.transform(at);
		// R
		pRtcLett.moveTo(0,340);
		pRtcLett.lineTo(0,0);
		pRtcLett.lineTo(80,0);
		pRtcLett.quadTo(160,10,165,88);
		pRtcLett.quadTo(160,166,80,176);
		pRtcLett.lineTo(10,176);
		pRtcLett.moveTo(88,193);
		pRtcLett.lineTo(180,340);
		// The first R has received all six shifts (-2450+1140=-1310) and the last R only +1140.
		// After the 0.04 scale, the word spans y -52.4 to 59.2, inside the knob bar's -101 to 90.
		at.setToTranslation(-80,1140);
		pRtcLett.transform(at);
		at.setToScale(0.04,0.04);
		pRtcLett.transform(at);
		// pointer line
		pRtcLett.moveTo(-1,-100);
		pRtcLett.lineTo(-1,-62);
		pRtcLett.moveTo( 1,-100);
		pRtcLett.lineTo( 1,-62);

	}



	//--------------------------------------------------------------------------
	static void drawIt(java.awt.Graphics2D g, boolean updAll) {
	//--------------------------------------------------------------------------
		if (Lights.updAislePan) updAll=true;
		if (!anyUpd && !updAll) return;
		// Skips drawing when the panel area, with a 10 px margin, lies outside the current clip.
		if (!g.hitClip(x-10,y-10,580,488)) return;
		// With exactly one change, the clip is narrowed to the affected region, unless the center
		// switch's check returns true. The checks run in priority order: display, then knob, then
		// aileron.
		if (!updAll && singleUpd && !swRudCtr.checkUpdAndSetClip(g)) {
			if (updDisp) g.clipRect(x+109,y+80,338,20);
			else if (updRtc) g.clipRect(x+285,y+160,220,220);
			else if (updAil) g.clipRect(x+80-44,y+161,183,189);
		}
		// The new transform is replaced at once; noTrans holds the caller's transform, which every
		// later stage restores.
		AffineTransform noTrans=new AffineTransform();
		noTrans=g.getTransform();
		// The bitmaps are drawn at double scale, hence the halved picX and picY.
		g.scale(2.0,2.0);
		Pic.draw(g, Option.rudTrmCtrSw==0 ? Pic.aisleRudder0 : Pic.aisleRudder, picX, picY);
		if (rtcTurn==-1) {  // 25deg left
			Pic.draw(g, Pic.aisleRud25, picX+146, picY+83);
		} else if (rtcTurn==-2) {  // 45 left
			Pic.draw(g, Pic.aisleRud45, picX+146, picY+83);
		} else if (rtcTurn==1) {   //  25deg right
			// A horizontal flip reuses the left-turn bitmap for the right side. It is undone
			// immediately so that later bitmaps are not mirrored.
			g.scale(-1,1);
			Pic.draw(g, Pic.aisleRud25, picX+29, picY+83);
			g.scale(-1,1);
		} else if (rtcTurn==2) {  // 45  right
			g.scale(-1,1);
			Pic.draw(g, Pic.aisleRud45, picX+29, picY+83);
			g.scale(-1,1);
		}
		// Bit 1 wins over bit 4, so if both are set only the left position is drawn.
		if ((ailBits&1)!=0) {    // AIL1
			Pic.draw(g, Pic.aisleAil1, picX+45, picY+115);
		} else if ((ailBits&4)!=0) {   // mirrored
			g.scale(-1,1);
			Pic.draw(g, Pic.aisleAil1, picX+197, picY+115);
			g.scale(-1,1);
		} else {
			Pic.draw(g, Pic.aisleAil0, picX+57, picY+115);
		}
		if ((ailBits&2)!=0) {
			Pic.draw(g, Pic.aisleAil1, picX+45, picY+149);
		} else if ((ailBits&8)!=0) {
			g.scale(-1,1);     // mirrored
			Pic.draw(g, Pic.aisleAil1, picX+197, picY+149);
			g.scale(-1,1);
		} else {
			Pic.draw(g, Pic.aisleAil0, picX+57, picY+149);
		}
		g.setTransform(noTrans);
		if (Option.rudTrmCtrSw != 0) swRudCtr.drawBody(g);
		// The vector layer works in unscaled panel coordinates relative to the panel origin.
		g.translate(x,y);
		g.setColor(Lights.aisleShadowCol);
		g.fillRect(-2,-2,564,472);
		g.setColor(Lights.aisleLettBrightT144);
		// Stroke widths follow the lighting stroke factor so lettering thickness tracks panel
		// brightness.
		g.setStroke(new BasicStroke(50*Lights.aisleLettStrokeFacT144,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		Core.panelFont.writeWord(g,"RUDDER  TRIM",232,37,0.028f);
		Core.panelFont.writeWord(g,"UNITS",261,102,0.028f);
		Core.panelFont.writeWord(g,"NOSE LEFT",131,102,0.028f);
		Core.panelFont.writeWord(g,"NOSE RIGHT",351,102,0.028f);
		Core.panelFont.writeNumber(g,10,128,51,0.028f);
		Core.panelFont.writeNumber(g,5,201,51,0.028f);
		Core.panelFont.writeNumber(g,0,276,51,0.028f);
		Core.panelFont.writeNumber(g,5,351,51,0.028f);
		Core.panelFont.writeNumber(g,10,428,51,0.028f);
		Core.panelFont.writeWord(g,"AILERON",96,155,0.034f);
		Core.panelFont.writeWord(g,"NOSE",262,161,0.034f);
		Core.panelFont.writeWord(g,"LEFT",266,182,0.034f);
		Core.panelFont.writeWord(g,"NOSE",495,161,0.034f);
		Core.panelFont.writeWord(g,"RIGHT",494,182,0.034f);
		Core.panelFont.writeWord(g,"LEFT",52,259,0.034f);
		Core.panelFont.writeWord(g,"WING",43,279,0.034f);
		Core.panelFont.writeWord(g,"DOWN",37,299,0.034f);
		Core.panelFont.writeWord(g,"RIGHT",172,259,0.034f);
		Core.panelFont.writeWord(g,"WING",172,279,0.034f);
		Core.panelFont.writeWord(g,"DOWN",172,299,0.034f);
		if (Option.rudTrmCtrSw != 0) Core.panelFont.writeWord(g,"CENTER",327,438,0.034f);
		g.setStroke(new BasicStroke(3*Lights.aisleLettStrokeFacT144,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
		// The divider stops at 351 when the center box is shown, so it does not cross the box's
		// top.
		g.drawLine(235,148,235,Option.rudTrmCtrSw != 0 ? 351 : 457);
		g.setStroke(new BasicStroke(2*Lights.aisleLettStrokeFacT144,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		g.draw(pScale);
		if (Option.rudTrmCtrSw != 0) g.draw(pCtr);
		// The arcs trace the same switch positions as the bitmaps, with the same bit priority.
		if ((ailBits&1)!=0) {
			g.draw(new Arc2D.Float(90,208,74,74,154,-198,Arc2D.OPEN));
		} else if ((ailBits&4)!=0) {
			g.draw(new Arc2D.Float(90,208,74,74,-137,-198,Arc2D.OPEN));
		} else {
			g.draw(new Arc2D.Float(90,208,74,74,223,-267,Arc2D.OPEN));
		}
		if ((ailBits&2)!=0) {
			g.draw(new Arc2D.Float(90,288,74,74,44,-198,Arc2D.OPEN));
		} else if ((ailBits&8)!=0) {
			g.draw(new Arc2D.Float(90,288,74,74,-25,-198,Arc2D.OPEN));
		} else {
			g.draw(new Arc2D.Float(90,288,74,74,44,-267,Arc2D.OPEN));
		}
		g.setTransform(noTrans);
		// On a full repaint, the pointer and OFF flag are confined to the 338x20 trim window; on a
		// single update the clip was already set above.
		if (updAll || !singleUpd) g.clipRect(x+109,y+80,338,20);
		// Between 150 and 175 both the pointer and the flag are drawn, so they overlap during the
		// wipe. With no power, the target of 202 leaves only the flag.
		if (offWipe<175) {
			g.translate(x+279+offWipe,y+82);
			g.fill(pRudTrimPoi);
			g.setTransform(noTrans);
		}
		if (offWipe>150) {
			g.setColor(Lights.stabOrangeColor);
			g.fillRect(-373+(int)offWipe,3714,50,19);
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(50,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			Core.panelFont.writeWord(g,"OFF",-362+(int)offWipe,3718,0.034f);
		}
		// Restores the main clip before the switch lettering and knob, which lie outside the trim
		// window.
		if (updAll || !singleUpd) g.setClip(Core.visuals.mainClip);
		if (Option.rudTrmCtrSw != 0) swRudCtr.drawLettering(g);

		// Rudder Trim Ctr
		g.setColor(new Color(10,5,0,160));
		// Moves to the knob pivot so the rotation below turns the shadow bar and lettering
		// together.
		g.translate(x+398,y+271);
		if (rtcTurn==-1) {    // left 25
			g.rotate(-RAD25);
		} else if (rtcTurn==-2) {   // left 45
			g.rotate(-RAD45);
		} else if (rtcTurn==1) {   // right 25
			g.rotate(RAD25);
		} else if (rtcTurn==2) {
			g.rotate(RAD45);
		}
		g.fillRect(-10,-101,20,191);
		g.setColor(Lights.aisleLettBrightT144);
		g.setStroke(new BasicStroke(3*Lights.aisleLettStrokeFacT144,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		g.draw(pRtcLett);

		if (ailIndicatorOn) {
			// Signed trim value; the readout box shifts 44 px toward the side of the trim, and not
			// at all when the value is zero.
			int t=FlightControls.getAileronTrim();
			g.setTransform(noTrans);
			g.translate(x+398+(t==0?0:t<0?-44:44),y+271);
			// Values of magnitude below 8 are shown in cyan, all others in yellow.
			if (Math.abs(t)<8) {
				g.setColor(new Color(100,255,255));
			} else {
				g.setColor(new Color(255,255,60));
			}
			g.fillRect(-311,-98,81,30);
			g.setStroke(new BasicStroke(50,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			g.setColor(Color.BLACK);
			if (t<0) {
				Core.panelFont.writeWord(g,"L",-303,-92,0.05f);
			} else if (t>0) {
				Core.panelFont.writeWord(g,"R",-303,-92,0.05f);
			}
			// Prints the magnitude as whole.hundredths: 1234 gives 12.34, and 5 gives 0 then,
			// because 5<10, a padding 0 and 5, i.e. 0.05.
			t=Math.abs(t);
			Core.panelFont.writeNumber(g,t<100 ? 0 : t/100,-285,-92,0.05f);
			g.fillOval(-271,-78,5,5);
			t %= 100;
			if (t<10) Core.panelFont.writeNumber(g,0,-263,-92,0.05f);
			Core.panelFont.writeNumber(g,t,-248,-92,0.05f);
		}
		// Leaves the caller's transform and the main clip in place for the next panel.
		g.setTransform(noTrans);
		g.setClip(Core.visuals.mainClip);
	}



	//--------------------------------------------------------------------------
	static void runDelta() {
	//--------------------------------------------------------------------------
		updRtc=false;
		updAil=false;
		if (Core.isPaused()) return;
		updDisp=false;

		// Counts separate changes this frame; exactly one lets drawIt repaint a single clipped
		// region.
		int updAmount=0;
		if (swRudCtr.runDelta(Core.delta)) ++updAmount;
		if (Glob.qh[Glob.qRudderTrim].isUpdated()) {
			// A new knob position also tells FlightControls the center run is off, and plays the
			// switch sound.
			rtcTurn=Glob.qh[Glob.qRudderTrim].transfer(0,'r',0);
			FlightControls.sendRudTrimCtrRun(false);
			updRtc=true;
			++updAmount;
			Sound.swiPlay();
		}
		if (Glob.qh[Glob.qAileronTrim].isUpdated()) {
			ailBits=Glob.qh[Glob.qAileronTrim].transfer(0,'r',0);
			updAil=true;
			// Restarting at the ON threshold makes the readout appear as soon as the timer drops
			// below it, one frame later.
			ailIndicTimer=AIL_INDIC_DELAY_ON;
			++updAmount;
			Sound.swiPlay();
		}
		if (ailIndicTimer>0) {  // indicator to say roundabout 1.5 seconds
			ailIndicTimer-=Core.delta;
			// The readout turns on once, when the timer crosses below 1300, and turns off once,
			// when it reaches 0 or less; each change counts as an update.
			if (!ailIndicatorOn && ailIndicTimer<AIL_INDIC_DELAY_ON) {
				ailIndicatorOn=true;
				++updAmount;
			}
		} else if (ailIndicatorOn) {
			ailIndicatorOn=false;
			++updAmount;
		}
		if (updAilBySideThread) {
			updAilBySideThread=false;
			// Counted only if the shared variable did not already flag an aileron update, so the
			// count stays honest for singleUpd.
			if (!updAil) {
			updAil=true;
			++updAmount;
			}
		}
		if (updRudInstrBySideThread) {
			updRudInstrBySideThread=false;
			updDisp=true;
			++updAmount;
		}
		// When powered, the target is 0.1875 px per trim unit, so a rudderTrim of 800 gives 150.
		// Unpowered, the target is 202, which wipes the OFF flag in.
		targOffWipe=FlightControls.eaRudTrimInd.isPowered ? 0.1875f*FlightControls.rudderTrim : 202;
		// Moves Core.delta pixels per frame and clamps at the target, so the motion never
		// overshoots.
		if (offWipe<targOffWipe) {
			offWipe+=(float)Core.delta;
			if (offWipe>targOffWipe) offWipe=targOffWipe;
			updDisp=true;
			++updAmount;
		} else if (offWipe>targOffWipe) {
			offWipe-=(float)Core.delta;
			if (offWipe<targOffWipe) offWipe=targOffWipe;
			updDisp=true;
			++updAmount;
		}

		// A dimming relay change forces a full repaint even when nothing else changed.
		singleUpd=updAmount==1 && !MasterDimAndTest.dimRelayK4a.upd;
		anyUpd=updAmount>0 || MasterDimAndTest.dimRelayK4a.upd;
	}



	//--------------------------------------------------------------------------
	static void setUpdFlagAilIndic() {  // called from another thread
	//--------------------------------------------------------------------------
		updAilBySideThread=true;
		// Uses the full delay, so the readout appears about 200 ms later, when runDelta next
		// passes the ON threshold.
		ailIndicTimer=AIL_INDIC_DELAY;
	}

	//--------------------------------------------------------------------------
	static void setUpdFlagRudIndic() {  // called from another thread
	//--------------------------------------------------------------------------
		updRudInstrBySideThread=true;
	}


	//--------------------------------------------------------------------------
	static void resetAllClickFlags() {
	//--------------------------------------------------------------------------
		swRudCtr.resetClickFlag();
		// Cleared at the start of every mouseWatcher call, so at most one zone is armed at a time.
		mouAil1=false;
		mouAil2=false;
		mouAil4=false;
		mouAil8=false;
		mouRtcL=false;
		mouRtcR=false;
		mouRtcLhi=false;
		mouRtcRhi=false;
	}


	//--------------------------------------------------------------------------
	static void resetAllHoldFlags() {
	//--------------------------------------------------------------------------
		if (holdAil) {
			holdAil=false;
			Glob.qh[Glob.qAileronTrim].transfer(0,'w',1);
		}
		if (holdRtc) {
			holdRtc=false;
			Glob.qh[Glob.qRudderTrim].transfer(0,'w',1);
		}
	}


	//--------------------------------------------------------------------------
	static void setAilIndicTimer() {
	//--------------------------------------------------------------------------
	// keep the indicator shown if it is already on, otherwise restart the full delay
		ailIndicTimer=ailIndicTimer>0 && ailIndicTimer<AIL_INDIC_DELAY_ON ? AIL_INDIC_DELAY_ON : AIL_INDIC_DELAY;
	}

	//--------------------------------------------------------------------------
	static boolean mouseWatcher() {
	//--------------------------------------------------------------------------
		resetAllClickFlags();
		// Zones are tested in order and the first hit wins. The AIL L and R areas (y 246–324)
		// overlap the upper strips at y 246–248 and so take precedence, and the center switch is
		// tested before the knob zones.
		if (PsxMouseMotion.getMouseFlag(x,y,560,468)) {
			if (PsxMouseMotion.getMouseFlag(x+61,y+246,68,78)) {   // AIL L
				Core.setMouseCursor(Pic.mouHoldD);
				mouAil1=true;
				mouAil2=true;
				setAilIndicTimer();
				return true;
			} else if (PsxMouseMotion.getMouseFlag(x+128,y+246,68,78)) {   // AIL R
				Core.setMouseCursor(Pic.mouHold);
				mouAil4=true;
				mouAil8=true;
				setAilIndicTimer();
				return true;
			} else if (PsxMouseMotion.getMouseFlag(x+61,y+216,68,32)) {  // AIL up Left
				Core.setMouseCursor(Pic.mouHold);
				mouAil1=true;
				setAilIndicTimer();
				return true;
			} else if (PsxMouseMotion.getMouseFlag(x+128,y+216,68,32)) {  // AIL up Right
				Core.setMouseCursor(Pic.mouHoldD);
				mouAil4=true;
				setAilIndicTimer();
				return true;
			} else if (PsxMouseMotion.getMouseFlag(x+61,y+323,68,32)) {  // AIL bot Left
				Core.setMouseCursor(Pic.mouHold);
				mouAil2=true;
				setAilIndicTimer();
				return true;
			} else if (PsxMouseMotion.getMouseFlag(x+128,y+323,68,32)) {  // AIL bot Right
				Core.setMouseCursor(Pic.mouHoldD);
				mouAil8=true;
				setAilIndicTimer();
				return true;
			} else if (swRudCtr.checkAndSetMouseFlag() && Option.rudTrmCtrSw != 0) {
				Core.setMouseCursor(Pic.mouMoment);
				return true;
			} else if (PsxMouseMotion.getMouseFlag(x+275,y+160,123,100)) {   //   Rtc  left 25
				Core.setMouseCursor(Pic.mouHoldD);  // hold when pressed longer
				mouRtcL=true;
				return true;
			} else if (PsxMouseMotion.getMouseFlag(x+397,y+160,123,100)) {   //   Rtc  right 25
				Core.setMouseCursor(Pic.mouHold);
				mouRtcR=true;
				return true;
			} else if (PsxMouseMotion.getMouseFlag(x+275,y+260,123,90)) {   //   Rtc  left 45
				Core.setMouseCursor(Pic.mouHold);
				mouRtcLhi=true;
				return true;
			} else if (PsxMouseMotion.getMouseFlag(x+397,y+260,123,90)) {   //   Rtc  right 45
				Core.setMouseCursor(Pic.mouHoldD);
				mouRtcRhi=true;
				return true;
			}
		}
		// Pointing outside every zone cancels the pending aileron readout.
		ailIndicTimer=0;
		return false;
	}


	//--------------------------------------------------------------------------
	static void mouseHolder() {   // automatically holds trim while pressed, does not transfer with NETWORK_CLIENT
	//--------------------------------------------------------------------------
		if (Network.notClient()) {
			FlightControls.setAileronTrim(ailBits);   // do not transfer
			FlightControls.setRudderTrim(rtcTurn);
		}
		if (holdRtc) {
			// While a 25-degree zone is held, button 3 escalates the knob to 45 and releasing
			// button 3 drops it back to 25. The 45-degree zones are left alone.
			if (!mouRtcLhi && !mouRtcRhi) {
				if (PsxMouse.butt3On) {
					if (rtcTurn==-1) { // left 25
						Glob.qh[Glob.qRudderTrim].transfer(-2,'w',1);  // 45 left
					} else if (rtcTurn==1) {
						Glob.qh[Glob.qRudderTrim].transfer(2,'w',1);
					}
				} else {
					if (rtcTurn==-2) {
						Glob.qh[Glob.qRudderTrim].transfer(-1,'w',1);
					} else if (rtcTurn==2) {
						Glob.qh[Glob.qRudderTrim].transfer(1,'w',1);
					}
				}
			}
		}
	}

	//--------------------------------------------------------------------------
	static boolean mouseClicker() {
	//--------------------------------------------------------------------------
		if (Option.rudTrmCtrSw!=0 && swRudCtr.checkAndClickGlobVar()) return true;

		if (mouRtcL || mouRtcR || mouRtcLhi || mouRtcRhi) {
			holdRtc=true;
			if (mouRtcLhi || mouRtcRhi) {   // left 45 or right 45
				Glob.qh[Glob.qRudderTrim].transfer(mouRtcLhi ? -2 : 2,'w',1);
			} else {
				// In a 25-degree zone, a click with button 3 already down jumps straight to 45:
				// left gives -2 and right gives 2.
				Glob.qh[Glob.qRudderTrim].transfer(mouRtcL ? PsxMouse.butt3On ? -2 : -1 : PsxMouse.butt3On ? 2 : 1,'w',1);
			}
			return true;
		} else if (mouAil1 || mouAil2 || mouAil4 || mouAil8) {
			holdAil=true;
			// Sets the bits on top of the current state. For example, with ailBits 0, AIL L arms 1
			// and 2, giving 3.
			int i=ailBits;
			if (mouAil1) i |= 1;
			if (mouAil2) i |= 2;
			if (mouAil4) i |= 4;
			if (mouAil8) i |= 8;
			Glob.qh[Glob.qAileronTrim].transfer(i,'w',1);
			// One below the ON threshold, so runDelta treats the readout as already on and keeps
			// it for about 1299 ms.
			ailIndicTimer=AIL_INDIC_DELAY_ON-1;
			ailIndicatorOn=true;
			return true;
		}
		return false;
	}


}//class  =========================================================================
