import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

class EicasDisplayPrimary extends Idu {				
	private float strokeAdd;	
	private BasicStroke stroke15,stroke20,stroke30,stroke35,stroke40,stroke350,
		stroke450,stroke500,stroke600;
	private Color colUltraWhite=new Color(0x19,0x19,0x19),colWhite=new Color(0x19,0x19,0x19),
		colAmber=new Color(0x19,0x19,0),colRed=new Color(0x19,0,0),colGreen=new Color(0,0x19,0),
		colBlue=new Color(0,0x19,0x19),colMagenta=new Color(0x19,0,0x19);
		
	/** esd messages */
	private boolean isEsdAdded(final Graphics2D g2d,final int msg,final int yPos) {
		// Returns true only when the message was drawn, which requires yPos below 264.
		if(EiuSystem.messages.cMsg[msg].isAdded() && yPos < 264) {
			Core.efisFont.writeWord(g2d,EiuSystem.messages.cMsg[msg].string,0f,yPos,.05f);
			return true;
		}
		return false;
	}
			
	void runBrightnessDelta() {
		float dbl;
		runSensor();
		// While malfBrtFac is below 1, the values are rebuilt on every call.
		if(sensorUpd || brtVoltage.upd || assignBrightnessCtrlUpd || malfBrtFac<1) {
			assignBrightnessCtrlUpd=false;
			dbl=sensorAdd+actSensor*.25f;
			if(dbl>actSensor) dbl=actSensor;
			dbl=(dbl*.75f+.25f)*(brtVoltage.power*2*malfBrtFac);
			if(dbl<0) dbl=0;
			else if(dbl>1) dbl=1;
			// Strokes only thicken above half brightness. For example, dbl=1 gives 0.5*2.5=1.25,
			// so stroke600 becomes 60+1.25*15=78.75 wide.
			strokeAdd=((dbl>.5f ? dbl : .5f)-.5f)*2.5f;
			stroke600=new BasicStroke(60+strokeAdd*15,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke500=new BasicStroke(50+strokeAdd*15,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke450=new BasicStroke(45+strokeAdd*15,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);			
			stroke350=new BasicStroke(35+strokeAdd*15,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);			
			stroke40=new BasicStroke(4+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke35=new BasicStroke(3.5f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);			
			stroke30=new BasicStroke(3+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke20=new BasicStroke(2+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke15=new BasicStroke(1.5f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			// Color rejects components outside 0..255, so every channel is capped at 255 and
			// floored at 0. At dbl=1, green is 300-190=110; below about dbl=0.634 it goes negative
			// and is clamped to 0.
			final int r1=(int)(dbl*1000),g1=(int)(dbl*300)-190,b1=r1;
			colMagenta=new Color(r1 > 255 ? 255 : r1,g1 < 0 ? 0 : g1,b1 > 255 ? 255 : b1);
			final int g2=g1 < 0 ? 0 : g1;
			colRed=new Color(r1 > 255 ? 255 : r1,g2,(int)(g2*.75f));
			final int r2=(int)(dbl*800),g3=(int)(dbl*500);
			colAmber=new Color(r2 > 255 ? 255 : r2,g3 > 255 ? 255 : g3,0);
			colUltraWhite=new Color(r2 > 255 ? 255 : r2,r2 > 255 ? 255 : r2,r2 > 255 ? 255 : r2);
			colBlue=new Color((int)(g2*.95f),(int)((r2 > 255 ? 255 : r2)*.75f),r2 > 255 ? 255 : r2);
			final int red=(int)(dbl*600);
			colWhite=new Color((int)((red > 255 ? 255 : red)*.9f),
				(int)((red > 255 ? 255 : red)*.9f),red > 255 ? 255 : red);
			colGreen=new Color(0,red > 255 ? 255 : red,0);
		}
	}
						
	float getPwEprY(float epr) {
		// The three ranges meet without a jump: 98 maps to 49 and 150 maps to 101.
		if(epr < 98) epr*=.5f;
		else if(epr > 150) epr=101+(epr-150)*.5f;
		else epr=-49+epr;
		epr=192-165*(epr-EngineBasics.idleMinEpr)/FmcThrustLim.eicasEprBarBase;
		return epr > 260 ? 260 : epr < 132 ? 132 : epr;
	}
	
	float getRrEprY(float epr) {
		if(epr < 160) epr=242-120*(epr-EngineBasics.idleMinEpr)/FmcThrustLim.eicasEprBarBase;
		else epr=242-120*(160+(epr-160)*.54f-EngineBasics.idleMinEpr)/FmcThrustLim.eicasEprBarBase;
		return epr > 260 ? 260 : epr < 132 ? 132 : epr;
	}
	
	void updateEngPrimTapes() {
		// Flags all twelve engine bars for redraw.
		cf6eng1.n1BarUpd=cf6eng2.n1BarUpd=cf6eng3.n1BarUpd=cf6eng4.n1BarUpd=
			pwEng1.eprBarUpd=pwEng2.eprBarUpd=pwEng3.eprBarUpd=pwEng4.eprBarUpd=
			rbEng1.eprBarUpd=rbEng2.eprBarUpd=rbEng3.eprBarUpd=rbEng4.eprBarUpd=true;
	}
	
	Cf6Display cf6eng1=new Cf6Display(1),cf6eng2=new Cf6Display(2),
		cf6eng3=new Cf6Display(3),cf6eng4=new Cf6Display(4);
	
	PwDisplay pwEng1=new PwDisplay(1),pwEng2=new PwDisplay(2),
		pwEng3=new PwDisplay(3),pwEng4=new PwDisplay(4);

	RbDisplay rbEng1=new RbDisplay(1),rbEng2=new RbDisplay(2),
		rbEng3=new RbDisplay(3),rbEng4=new RbDisplay(4);
	
	float malfBrtFac=1;
}
