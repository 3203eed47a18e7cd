/*
 * Draws a rotary switch whose image turns about its center to one of several detent angles. A
 * shared handler slot holds the detent index. runDelta eases the drawn angle toward that detent
 * and snaps to it once the travel exceeds resistWidth, then notifies switchEvent and plays a
 * click. The left half of the switch and a 20 px margin decrement the slot and the right half
 * increments it, by click or wheel, through the mouse flags set first by checkAndSetMouseFlags.
 */
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

class GeneralRotarySwitch {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	static final float PI2=(float)Math.PI*2f;
	static final float DG2RD=(float)Math.PI/180f;

	// Detent angles in radians
	static final float[] DIAL_2_90={0f,1.5707964f};
	/**
	 * Detent angles of 0, 30, 60 and 90 degrees; the arrays are indexed by the slot value.
	 */
	static final float[] DIAL_4_30={0f,0.5235988f,1.0471976f,1.5707964f};
	static final float[] DIAL_3_30B={0f,1.0471976f,1.5707964f};
	static final float[] DIAL_3_60={0f,1.0471976f,2.0943952f};

	
	Image img;
	int globVarIdx, x,y,wid,halfWid;
	float[] dial;
	float startOffs,actAngle;
	/**
	 * jerkAngle accumulates the distance moved since the last snap.
	 */
	float targAngle=0f, jerkAngle=0f, resistWidth;
	int dialIdx=0;
	Rectangle mouRectDec,mouRectInc;
	boolean mouDn,mouUp,upd;
	SwitchEvent switchEvent;

	
	GeneralRotarySwitch(Image nImg,int gvx,int nX,int nY,int nWid,float[] nDial,int nStartOffs,float nResistWidth,SwitchEvent se) {
		img=nImg;
		globVarIdx=gvx;
		x=nX; y=nY; wid=nWid;
		dial=nDial;
		// The start offset is given in degrees and added to every detent angle.
		startOffs=nStartOffs*DG2RD;
		resistWidth=nResistWidth;
		halfWid=wid/2;
		actAngle=dial[0]+startOffs;
		mouRectDec=new Rectangle(x-20, y-20, halfWid+20, 40+wid);
		mouRectInc=new Rectangle(x+halfWid, y-20, halfWid+20, 40+wid);
		switchEvent=se;
		// The current slot value is passed on once at construction.
		if(switchEvent!=null) switchEvent.switching(Glob.qh[globVarIdx].transfer(0,'r',0));
	}

	
	
	
	void drawBody(Graphics2D g) {
		if(img!=null) {
			AffineTransform atOrig=new AffineTransform(); atOrig=g.getTransform();
			g.rotate(actAngle, x+halfWid, y+halfWid);
			Pic.draw(g,img,x,y);
			g.setTransform(atOrig);
		}
	}

	void drawMarker(Graphics2D g) {
		AffineTransform atOrig=new AffineTransform(); atOrig=g.getTransform();
		g.rotate(actAngle, x+halfWid, y+halfWid);
		g.fillRect(x+halfWid-2, y+1,3,halfWid-3);
		g.setTransform(atOrig);
	}
	
	
	boolean checkUpdAndSetClip(Graphics2D g) {
		// The clip is narrowed to the switch square only when the switch moved in the last step.
		if(upd)  g.clipRect(x, y, wid, wid);
		return upd;
	}
	
	
	boolean checkAndSetMouseFlags() {
		mouDn=PsxMouseMotion.getMouseFlag(mouRectDec);
		// The decrement side wins if both rectangles match.
		mouUp=PsxMouseMotion.getMouseFlag(mouRectInc) && !mouDn;
		return mouDn || mouUp;
	}
	
	
	boolean checkAndClickGlobVar() {
		if(mouDn) { Click.jerkDn(globVarIdx); return true;}
		if(mouUp) { Click.jerkUp(globVarIdx); return true;}
		return false;
	}
	
	
	boolean checkAndWheelGlobVar(int d) {
		if(mouDn) {	Click.jerkByWheel(globVarIdx, d);  return true;}
		// The wheel sign is reversed on the right half, so one wheel direction moves the switch
		// opposite ways on the two halves.
		if(mouUp) {	Click.jerkByWheel(globVarIdx, -d); return true;}
		return false;
	}
	
	
	void runDelta(float delta) {
		// upd is taken before this step's move, so it reflects the previous step.
		upd=actAngle!=targAngle;
		int i=Glob.qh[globVarIdx].transfer(0,'r',0);
		// Out-of-range slot values are clamped to the first or last detent.
		if(i<0)  i=0; else if(i>dial.length-1)  i=dial.length-1;
		dialIdx=i; 
		targAngle=dial[dialIdx]+startOffs;
		// A step moves the angle by delta/1500 rad; at 15 ms that is 0.01 rad.
		float f=delta/1500f;
		
		// With resistWidth 0.1 and 0.01 rad per step, the snap comes after about 11 steps.
		if(jerkAngle>resistWidth)		{
			actAngle=targAngle;
			jerkAngle=0f;
			if(switchEvent!=null)  switchEvent.switching(i);
			Sound.swiPlay();
		}
		else if(actAngle<targAngle) { actAngle+=f; jerkAngle+=f; }
		else if(actAngle>targAngle) { actAngle-=f; jerkAngle+=f; }
	}

	
	void resetClickFlags() {
		mouDn=false;
		mouUp=false;
	}
}
