/*
 * Animates and drives a landing-gear lever. runDelta reads the lever position and the
 * lock-override state from shared handler slots. It steps the pin pull and the lever angle toward
 * the detent for that position at fixed per-millisecond rates, and derives the displacement that
 * drawIt uses to draw the sleeve, wheel and position pictures in perspective. Mouse input takes
 * two steps: mouseWatcher sets one region flag, then mouseClicker or mouseWheeler acts on it by
 * writing a new position or the override slot. A click on the override switch starts a timer that
 * runs down only while the lever is still, then writes 0 back to the override slot.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

class GearLever {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	private static int x,y;

	final static boolean SET_UNBLOCKED=false;
	final static boolean READ_AND_RESET=true;
	final static boolean WHEELER=true;
	final static boolean CLICKER=false;

	private static final float DEG2RAD=(float)Math.PI/180f;
	private static final float DEG35=35f*DEG2RAD;		// Neutral to either end stop
	private static final float PULL=25f;				// Pixels when pulling
	/**
	 * Radians per millisecond of delta, so a full 35-degree swing (about 0.611 rad) takes about
	 * 509 ms.
	 */
	private static final float ANGLE_SPEED=0.0012f;
	/**
	 * A full pull of 25 pixels takes about 167 ms at this rate.
	 */
	private static final float PULL_SPEED=150f/1000f;	// Pull-Depth changes per millisecond
	/**
	 * Start value of ovrdTimer in milliseconds; runDelta counts it down by delta.
	 */
	private static final int OVRD_TIME=2000;			//gear: time to lockovrd the lever

	/**
	 * One path reused by drawIt and reset on every draw.
	 */
	private static GeneralPath pSleeve=new GeneralPath();
	
	/**
	 * leverAngle is negative toward the up stop, positive toward the down stop and 0 in neutral;
	 * leverPull runs from 0 to PULL; leverDisp is derived from leverAngle in runDelta.
	 */
	static float leverAngle,leverPull,leverDisp;
	/**
	 * 1 means up, 2 means mid, and any other value is handled as down.
	 */
	static int leverPos;
	static int ovrdTimer;
	
	/**
	 * ovrdEx is the value of ovrd seen on the previous runDelta and is used to detect a change.
	 */
	private static boolean    ovrd, ovrdEx;
	private static boolean    solenoidPowered;
	
	static boolean updLev,updOvrd;
	static boolean mouUp,mouDn,mouOvrd;
	/**
	 * -1 after an up move, 1 after a down move; cycleGear reads it to choose the next stop from
	 * mid.
	 */
	static int cycleDir;
	

	static void init(int ix,int iy) {
		x=ix; y=iy;
	}
	

	static void drawIt(Graphics2D g) {
		// The lever body is drawn only when its bounds touch the clip; the override switch below
		// is always drawn.
		if(g.hitClip(x-60,y-340,110,730)) {
			AffineTransform atOrig=new AffineTransform();
			atOrig=g.getTransform();
			double sinLev=Math.sin(leverDisp);
			double cosLev=Math.cos(leverDisp);
			if(leverDisp>-0.4) {
				// Alpha is 0.6 at neutral and about 0.99 at the down stop (leverDisp 0.68), so
				// this composite is set for every drawn frame.
				float alpha=(float) ((0.6+leverDisp*0.58));
				if(alpha<1f)	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,alpha));
				Pic.draw(g,Pic.gearMec,x-3,y-(int)(cosLev*260.0));
				if(alpha<1f)	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
			}
			// Scales the up/down pictures vertically by the sine of the displacement, so at
			// neutral they are squashed flat.
			g.scale(2f,Math.abs(sinLev)*3.4);
			if(leverDisp<-0.2)   Pic.draw(g,Pic.gearUp,x-263,y-80);
			else if(leverDisp>0.087) Pic.draw(g,Pic.gearDn,x-263,y-25);
			// The transform is restored before translating, so the scale above does not carry over
			// to the sleeve.
			g.setTransform(atOrig);
			g.translate(x,y+10+sinLev*490.0);

			double sca=1.1-Math.abs(1-cosLev);
			// Exactly at neutral the sleeve zooms with the pull: a full pull of 25 gives scale
			// 1.1. Otherwise the scale shrinks with the tilt, for example 0.878 at leverDisp 0.68.
			if(leverDisp==0f)	g.scale(1f+leverPull/250f, 1f+leverPull/250f);
			else                g.scale(sca,sca);
									//TopSize,TopDepth,BottomSize,BottomDepth
			float smallY=(float)(-38.0*cosLev-144.0*sinLev);
			float bigY=(float)(-40.0*cosLev-64.0*sinLev);
			
			// Moves the pin along the tilt, so at neutral the pull shows only as zoom.
			g.translate(0.0,leverPull*sinLev);
			pSleeve.reset();
			// Trapezoid from the top ellipse (width 76) to the bottom ellipse (width 80), each
			// edge running through its ellipse's vertical middle.
			pSleeve.moveTo(-38f, smallY+(float)(38.0*cosLev));
			pSleeve.lineTo( 38f, smallY+(float)(38.0*cosLev));
			pSleeve.lineTo( 40f, bigY  +(float)(40.0*cosLev));
			pSleeve.lineTo(-40f, bigY  +(float)(40.0*cosLev));
			// Without both textures the fill keeps whatever paint the context already has.
			if(Pic.txtrGearSleeveUp!=null&&Pic.txtrGearSleeveDn!=null)
				g.setPaint(new TexturePaint((leverDisp<0.0f
						?Pic.txtrGearSleeveUp:Pic.txtrGearSleeveDn), new Rectangle(30,0,56,40)));
			g.fill(pSleeve);
			// Top-Oval
			g.fill(new Arc2D.Float(-38f, smallY, 76f, (float)(76.0*cosLev), 0f, 360f, Arc2D.OPEN));
			g.setColor(new Color(55,32,20));
			g.fill(new Arc2D.Float(-40f, bigY, 80f, (float)(80.0*cosLev), 0f, 360f, Arc2D.OPEN));
			Pic.draw(g,Pic.gearWheel,-38,-63);
			g.setTransform(atOrig);
		}
		Pic.draw(g,(ovrd?Pic.gearLkOvrd1:Pic.gearLkOvrd0),x+74,y+180);
	}


	
	/**
	 * Runs once per step with delta in milliseconds. The order matters: the slots are read first,
	 * then the lever moves, then leverDisp is derived, and last the override timer uses updLev
	 * from this same step.
	 */
	static void runDelta(float delta) {
		updLev=false;
		// Override-Switch set
		if(Glob.qh[Glob.qGearLockOvrd].isUpdated()) {
			ovrd=Glob.qh[Glob.qGearLockOvrd].transfer(0,'r',0)==1;
			if(ovrd)  Sound.cachePlay(Sound.solin,0.15f);	//maxVol! (relative)
			else      Sound.cachePlay(Sound.solou,0.15f);	//maxVol! (relative)
		}

		// New Gear Lever Position delivered
		if(Glob.qh[Glob.qGearLever].isUpdated()) {
			leverPos=Glob.qh[Glob.qGearLever].transfer(0,'r',0);
			// A new position is passed on to the lights, warning and flight-display code.
			LightsExt.update();
			Mawea.checkGearLever();
			Pnf.gearLever(leverPos);
		}

		// Move towards new Clutch-Detent and Gear Lever Position
		if(leverPos==1) {							//*** UP POSITION ***
			// Going up takes three phases: pull the pin to PULL, rotate to -DEG35, then let the
			// pin drop back to 0.
			if(leverAngle>-DEG35)  {		// Lever not max. rotated
				updLev=true;
				if(leverPull<PULL) {		// Pin not max. pulled 
					leverPull+=delta*PULL_SPEED;
					if(leverPull>=PULL)  leverPull=PULL;
				}
				else {						// Pin max. pulled
					leverAngle-=delta*ANGLE_SPEED;
					if(leverAngle<=-DEG35)   leverAngle=-DEG35;
				}
			}
			else {							// Lever max. rotated
				if(leverPull>0f) {
					// leverPull equals PULL only on the first release step, so the sound plays
					// once per arrival.
					if(leverPull==PULL)  Sound.cachePlay(Sound.gearLev,0.1f);
					updLev=true;
					leverPull-=delta*PULL_SPEED;
					if(leverPull<=0f)    leverPull=0f;
				}
			}
		}
		else if(leverPos==2) {						//*** MID POSITION ***
			// Coming from the down side into neutral, the pin is again pulled first, and the angle
			// is clamped at 0.
			if(leverAngle>0f)	{		// Lever not in neutral from top
				updLev=true;
				if(leverPull<PULL) {		//Pin not max. pulled 
					leverPull+=delta*PULL_SPEED;
					if(leverPull>=PULL)  leverPull=PULL;
				}
				else {						// Pin max. pulled
					leverAngle-=delta*ANGLE_SPEED;
					if(leverAngle<=0f)   leverAngle=0f;
				}
			}
			else if(leverAngle<0f) {	// Lever not in neutral from bottom
				updLev=true;
				if(leverPull<PULL) {		//Pin not max. pulled
					leverPull+=delta*PULL_SPEED;
					if(leverPull>=PULL)  leverPull=PULL;
				}
				else {						// Pin max. pulled
					// While rotating up toward neutral with the solenoid unpowered, the override
					// turns on within the last 0.2 rad.
					leverAngle+=delta*ANGLE_SPEED;
					if(leverAngle>=0f) {leverAngle=0f;
						// Actually try to unlock solenoid
						if(Gear.groundLock) { 
							if(ovrd)	Sound.cachePlay(Sound.solou,0.1f);//maxVol! (relative)
							if(ovrdTimer>0)	ovrdTimer=1;
							ovrd=false;
						}
					}
					else if(!solenoidPowered && leverAngle> -0.2)	ovrd=true;
				}
			}
			else if(leverPull>0f) {		// Lever in neutral, pin still up
				if(leverPull==PULL)  Sound.cachePlay(Sound.gearLev,0.1f);
				updLev=true;
				leverPull-=delta*PULL_SPEED;
				if(leverPull<=0f)   leverPull=0f;
			} else
			if(leverPull<0f) {		// Lever in neutral, pin below rest
				// A negative pull is raised back to the rest value 0.
				updLev=true;
				leverPull+=delta*PULL_SPEED;
				if(leverPull>=0f)   leverPull=0f;
			}
		}
		else {										//*** DOWN POSITION ***
			if(leverAngle<DEG35) {			//Lever not max. rotated
				updLev=true;
				if(leverPull<PULL) {		//Pin not max. pulled 
					leverPull+=delta*PULL_SPEED;
					if(leverPull>=PULL)  leverPull=PULL;
				}
				else {						//Pin max. pulled
					leverAngle+=delta*ANGLE_SPEED;
					// At the down stop with the ground lock set, the override is cleared the same
					// way as at neutral.
					if(leverAngle>=DEG35) { leverAngle=DEG35;
						// Actually try to unlock solenoid
						if(Gear.groundLock) {
							if(ovrd)	Sound.cachePlay(Sound.solou,0.1f);//maxVol! (relative)
							if(ovrdTimer>0)	ovrdTimer=1;
							ovrd=false;
						}
					}
					else if(!solenoidPowered && leverAngle>-0.2 && leverAngle<0f){
						ovrd=true;
					}
				}
			}
			else {							//Lever max. rotated
				if(leverPull>0f) {			//Pin not fully pop's
					if(leverPull==PULL)  Sound.cachePlay(Sound.gearLev,0.1f);
					updLev=true;
					leverPull-=delta*PULL_SPEED;
					if(leverPull<=0f)    leverPull=0f;
				}
			}
		}

		// Calculate Clutch-Segment Displacement
		if(updLev) {
			// The factor 5.1428572 is 180/35, so cos spans a half turn over 35 degrees. At -DEG35,
			// (cos(-pi)-1)*0.31 gives -0.62. At DEG35, (-2)*(-0.34) gives 0.68. At 0 the result is
			// 0.
			leverDisp=(float)(Math.cos(leverAngle*5.1428572)-1.0)
				*(leverAngle<0?0.31f:-0.34f);
		}




		// OVERRIDE switch timeouting
		// update shadow of ovrd
		updOvrd=false;
		if(ovrdEx!=ovrd) { ovrdEx=ovrd;updOvrd=true; }
		// The timer counts only while the lever is not moving. The int cast truncates, so a
		// fraction of delta is lost on each step.
		if(ovrdTimer>0&&!updLev) {
			ovrdTimer=(int)(ovrdTimer-delta);
			if(ovrdTimer<=0) {
				ovrdTimer=0;
				updOvrd=true;
				// Writes 0 to the override slot on expiry, if self-reset is allowed for it.
				if(Network.selfResetAllowedQh(Glob.qGearLockOvrd))
					Glob.qh[Glob.qGearLockOvrd].transfer(0,'w',1);//->doTransfer!
			}
		}
	}




	static void resetClickFlags() {
		mouUp=false;
		mouDn=false;
		mouOvrd=false;
	}



	
	/**
	 * Clears the flags, then the first region hit wins. The up region ends 5 px inside the down
	 * region, so up takes that overlap.
	 */
	static boolean mouseWatcher() {
		resetClickFlags();
		if(PsxMouseMotion.getMouseFlag(x- 90,y-315,150,320))	{ mouUp=true;   return true; }
		if(PsxMouseMotion.getMouseFlag(x- 90,y    ,150,385))	{ mouDn=true;   return true; }
		if(PsxMouseMotion.getMouseFlag(x+ 74,y+180, 85, 85))	{ mouOvrd=true; return true; }
		return false;
	}




	static boolean mouseWheeler(int v) {
		if(mouUp || mouDn) {
			// A positive wheel value steps up, a negative one steps down, and 0 is not consumed.
			if(v>0)   { gearUp(WHEELER);     Core.setMouseCursor(Pic.mouArVW); return true; }
			if(v<0)   { gearDn(WHEELER);     Core.setMouseCursor(Pic.mouArVW); return true; }
		}
		return false;
	}
	
	
	
	
	static boolean mouseClicker() {
		if(mouUp)	{ gearUp(CLICKER);					return true;}
		if(mouDn)	{ gearDn(CLICKER);					return true;}
		if(mouOvrd) {
			// Only an override slot that reads 0 is set to 1, and the human-override timer is
			// started.
			if(Glob.qh[Glob.qGearLockOvrd].transfer(0,'r',0)==0) {
						Glob.qh[Glob.qGearLockOvrd].transfer(1,'w',1);
						ovrdTimer=OVRD_TIME;
						return true;
			}
		}
		return false;
	}

	
	
	
	
	/**
	 * 1 and 3 go to 2 and remember the direction. From 2 the next stop is 3, unless the last move
	 * was not upward and the override is on; then it is 1. Example: 1 goes to 2 (cycleDir -1),
	 * then 2 goes to 3.
	 */
	static void cycleGear() {
		int g=Glob.qh[Glob.qGearLever].transfer(0,'r',0);
		if(g==1)										{Glob.qh[Glob.qGearLever].transfer(2,'w',1);cycleDir=-1;}
		else if(g==3)									{Glob.qh[Glob.qGearLever].transfer(2,'w',1);cycleDir=1;}
		else if(cycleDir!=-1&&ovrd)						{Glob.qh[Glob.qGearLever].transfer(1,'w',1);}
		else											{Glob.qh[Glob.qGearLever].transfer(3,'w',1);}
	}

	
	
	
	
	/**
	 * Without the override the upward limit is 2. At neutral the pull is preset to full so the pin
	 * starts out pulled. A click jumps from 1 or 3 to 2 and from 2 to the limit; the wheel steps
	 * down by one only while above the limit.
	 */
	static void gearUp(boolean b) {
		int g=Glob.qh[Glob.qGearLever].transfer(0,'r',0);
		int limit;
		if(ovrd)  limit=1;
		else	{ limit=2; if(leverAngle==0f) leverPull=25f; }
		if(b==CLICKER)			{Glob.qh[Glob.qGearLever].transfer((g!=2?2:limit),'w',1);}
		else 	if(g>limit)		{Glob.qh[Glob.qGearLever].transfer(g-1,'w',1);}
		cycleDir=-1;
	}

	
	
	static void gearDn(boolean b) {
		int g=Glob.qh[Glob.qGearLever].transfer(0,'r',0);
		// A click jumps from 1 or 3 to 2 and from 2 to 3; the wheel steps one position, up to 3.
		if(b==CLICKER)		Glob.qh[Glob.qGearLever].transfer((g!=2?2:3),'w',1);
		else if(g<3)		Glob.qh[Glob.qGearLever].transfer(g+1,'w',1);
		cycleDir=1;
	}

	
	
	static void toggleSolenoidPower() {
		// Toggling stops any human-override countdown, and the slot then mirrors the solenoid
		// power.
		ovrdTimer=0;
		solenoidPowered=!solenoidPowered;
		Glob.qh[Glob.qGearLockOvrd].transfer(solenoidPowered?1:0,'w',1);//->doTransfer!
	}
	

	static boolean isHumanOvrd() {
		return ovrdTimer>0;
	}
}
