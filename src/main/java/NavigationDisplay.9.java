import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

class NavigationDisplay extends Idu
{
	private static GeneralPath pAcftNorm = new GeneralPath();
	private static GeneralPath pAcftCtrCdi = new GeneralPath();
	private static GeneralPath pHdgTriangleExp = new GeneralPath();
	private static GeneralPath pHdgTriangleCtr = new GeneralPath();
	private static GeneralPath pMapCtrRoseLines = new GeneralPath();
	private static GeneralPath pMapCtrRoseDigits = new GeneralPath();
	private static GeneralPath pVorCtrRoseLines = new GeneralPath();
	private static GeneralPath pVorCtrRoseDigits = new GeneralPath();
	private static GeneralPath pHdgBugCtrLcd = new GeneralPath();
	private static GeneralPath pHdgBugExpLcd = new GeneralPath();
	private static GeneralPath pHdgBugCtrCrt = new GeneralPath();
	private static GeneralPath pHdgBugExpCrt = new GeneralPath();
	private static GeneralPath pRmiArrowCtrR = new GeneralPath();
	private static GeneralPath pRmiArrowExpR = new GeneralPath();
	private static GeneralPath pRmiArrowCtrL = new GeneralPath();
	private static GeneralPath pRmiArrowExpL = new GeneralPath();
	
	private static GeneralPath[] pTrkLineCtrByMode = new GeneralPath[5];
	
	private static GeneralPath pGpsLcd = new GeneralPath();
	private static GeneralPath pGpsCrt = new GeneralPath();
	static GeneralPath pRangeRingDiamond = new GeneralPath();
	GeneralPath pRangeRing = new GeneralPath();

	private Shape hdgBugShape;
	private Shape hdgBugLineShape;
	private Shape whiteHdgPoiShape;
	private Shape rmiShapeL,rmiShapeR;
	private Shape ctrRoseLinesShape;
	private Shape ctrRoseDigitsShape;
	private Shape acftShape;
	private Shape gpsShape;
	
	BasicStroke hdgBugLineStroke;
	BasicStroke strokeExpCdiLine;
	BasicStroke strokeRawRadial;
	
	private static float[] dashBugLcd = {10,33};
	private static float[] dashBugCrt = {10,29};
	private static float[] dashExpCdiLn = {22,8};	
	private static float[] dashRawRadial = {7,14};
	private static float[] dashInactRou = {14,9};
	private static float[] dashModRou = {6,12};
	private static float[] dashOffsetRou = {5,13,27,13};
	private static float[] dashOffpathDes = {1,8,26,8};
	private static float[] dashFixCircleCrt = {17,13};
	private static float[] dashFixCircleLcd = {11,19};
	
	private static int[] rangeFac= {1,2,4,8,16,32,64,128};
	static int[] rangeNmExp= {5,10,20,40,80,160,320,640};
	float nm2pix = 0.7567f / (float)rangeFac[0];
	float nm2map = 90f / (float)rangeFac[0];
	private float compassRadius = 312147.4f / (float)rangeFac[0];
	private float midLatsScale = 490000.f / (float)rangeFac[0];
	private float extRwyCtrLine = nm2map * 14.2f;
	private float rangeNm = rangeNmExp[0]*0.92f;
	private float rangeFt = (float) (rangeNm / 0.00016457883);
	int planOffY = -152;
	
	BasicStroke stroke25DashedCtrLcd;
	BasicStroke stroke25DashedExpLcd;
	BasicStroke stroke25DashedCtrCrt;
	BasicStroke stroke25DashedExpCrt;	
	BasicStroke stroke25DashedInactRoute;
	BasicStroke stroke25DashedModRoute;
	BasicStroke stroke25DashedOffsetRoute;
	BasicStroke stroke25DashedOffpathDes;
	BasicStroke stroke25DashedFixCircle;	
	BasicStroke stroke15;
	BasicStroke stroke20;
	BasicStroke stroke25;
	BasicStroke stroke350;
	BasicStroke stroke350B;
	BasicStroke stroke500;
	float strokeAdd;
	Color colWhite = new Color(25,25,25);
	Color colUltraWhite = new Color(25,25,25);
	Color colAmber = new Color(25,25,0);
	Color colGreen = new Color(0,25,0);
	Color colMagenta = new Color(25,0,25);
	Color colRed = new Color(25,0,0);
	Color colCyan = new Color(0,25,25);
	private Color rmiColorL = colGreen;
	private Color rmiColorR = colGreen;
	boolean centered,centeredAndNoPln;
	int mode;
	boolean lcdPlan;
	private int rmiL,rmiR;
	private double tcasCompassEdge;
	int range=0;
	private WxRadarBasics.NdImage raster;	
	
	private int idsLcdOffsY; //Vertical offset of the mode column, greater on Crt
	
	void setBasicGraphicObjects()
	{
		// Forces runBrightnessDelta to rebuild strokes and colours even if neither brightness
		// input has changed.
		sensorUpd = true;		
		if (Core.situLoadedTime < 1)	runSensor();
		runBrightnessDelta();
		// Strokes and colours are rebuilt by runBrightnessDelta before this point, so the dashed
		// heading-bug strokes picked below are the current ones.
		setMapRanges();
		centeredAndNoPln = centered && mode < 3;
		
		if (Option.lcdIds==0)//CRT
		{
			lcdPlan=false;
			planOffY = -164;
			// Entries 2 and 4 of pTrkLineCtrByMode must already be non-null, because reset() is
			// called on them.
			pTrkLineCtrByMode[2].reset();
			pTrkLineCtrByMode[2].moveTo(0,227);pTrkLineCtrByMode[2].lineTo(0,114);
			pTrkLineCtrByMode[2].moveTo(-5,-113);pTrkLineCtrByMode[2].lineTo(5,-113);		
			pTrkLineCtrByMode[2].moveTo(-5,113);pTrkLineCtrByMode[2].lineTo(5,113);			
		
			pTrkLineCtrByMode[4].reset();		
			pTrkLineCtrByMode[4].moveTo(0,-227);pTrkLineCtrByMode[4].lineTo(0,-7);
			pTrkLineCtrByMode[4].moveTo(0,227);pTrkLineCtrByMode[4].lineTo(0,114);
			pTrkLineCtrByMode[4].moveTo(-5,-113);pTrkLineCtrByMode[4].lineTo(5,-113);		
			pTrkLineCtrByMode[4].moveTo(-5,113);pTrkLineCtrByMode[4].lineTo(5,113);
		}
		else //LCD
		{
			lcdPlan = mode==3;
			planOffY = -174;
			pTrkLineCtrByMode[2].reset();
			pTrkLineCtrByMode[2].moveTo(0,227);pTrkLineCtrByMode[2].lineTo(0,92);
			pTrkLineCtrByMode[2].moveTo(-5,-113);pTrkLineCtrByMode[2].lineTo(5,-113);		
			pTrkLineCtrByMode[2].moveTo(-5,113);pTrkLineCtrByMode[2].lineTo(5,113);			
		
			pTrkLineCtrByMode[4].reset();		
			pTrkLineCtrByMode[4].moveTo(0,-227);pTrkLineCtrByMode[4].lineTo(0,-7);
			pTrkLineCtrByMode[4].moveTo(0,227);pTrkLineCtrByMode[4].lineTo(0,92);
			pTrkLineCtrByMode[4].moveTo(-5,-113);pTrkLineCtrByMode[4].lineTo(5,-113);		
			pTrkLineCtrByMode[4].moveTo(-5,113);pTrkLineCtrByMode[4].lineTo(5,113);
			
		}
		
		
		if (centeredAndNoPln)
		{			
			if (Option.lcdIds==1)
			{
				idsLcdOffsY = 0;
				hdgBugShape = pHdgBugCtrLcd;
				hdgBugLineStroke = stroke25DashedCtrLcd;
			}
			else
			{
				idsLcdOffsY = 9;
				hdgBugShape = pHdgBugCtrCrt;
				hdgBugLineStroke = stroke25DashedCtrCrt;
			}
			hdgBugLineShape = new Line2D.Float(0f,0f,0f,-229f);
			whiteHdgPoiShape = pHdgTriangleCtr;
			rmiShapeL = pRmiArrowCtrL;
			rmiShapeR = pRmiArrowCtrR;			
			if (mode<2) 
			{
				ctrRoseLinesShape = pVorCtrRoseLines;
				ctrRoseDigitsShape = pVorCtrRoseDigits;
			}
			else
			{
				ctrRoseLinesShape = pMapCtrRoseLines;
				ctrRoseDigitsShape = pMapCtrRoseDigits;
			}
			acftShape = mode<2?pAcftCtrCdi:pAcftNorm;
		}
		else
		{		
			if (Option.lcdIds==1)
			{
				idsLcdOffsY = 0;
				hdgBugShape = pHdgBugExpLcd;
				hdgBugLineStroke = stroke25DashedExpLcd;
			}
			else
			{
				idsLcdOffsY = 9;
				hdgBugShape = pHdgBugExpCrt;
				hdgBugLineStroke = stroke25DashedExpCrt;
			}			
			hdgBugLineShape = new Line2D.Float(0f,0f,0f,-454f);
			whiteHdgPoiShape = pHdgTriangleExp;
			rmiShapeL = pRmiArrowExpL;
			rmiShapeR = pRmiArrowExpR;
			acftShape = pAcftNorm;
		}
		gpsShape = Option.lcdIds==1?pGpsLcd:pGpsCrt;		
	}
	
	void runBrightnessDelta()
	{		
		if (sensorUpd || brtVoltage.upd || assignBrightnessCtrlUpd)
		{//Intensity Control Logic
			assignBrightnessCtrlUpd=false;
			float fc;
			// The sensor term is capped at actSensor, and fc is then clamped to 0..1 after scaling
			// by supply power.
			fc = sensorAdd+actSensor/4f;
			if (fc > actSensor) fc = actSensor;

			fc = 0.6f+fc*0.5f;
			fc *= brtVoltage.power;
			if (fc < 0) fc=0;
			else if (fc > 1) fc=1;
			// raster is dereferenced here, so setRasterReference must run before any update that
			// reaches this block.
			raster.setSensorAlphaAdd(fc);
			// Line widths grow only above half brightness: fc 0.5 or less gives 0, fc 0.8 gives
			// 0.75, and fc 1 gives 1.25.
			strokeAdd=((fc>0.5f?fc:0.5f)-0.5f)*2.5f;			

			
			stroke500 = new BasicStroke(50f+strokeAdd*25f,1,1);
			stroke350B = new BasicStroke((35f+strokeAdd*15f)*1.2727272727f,1,1);
			stroke350 = new BasicStroke(35f+strokeAdd*15f,1,1);
			stroke25 = new BasicStroke(2.5f+strokeAdd,1,1);
			stroke20 = new BasicStroke(2f+strokeAdd,1,1);
			stroke15 = new BasicStroke(1.5f+strokeAdd,1,1);
			
			// The dash phase sets where the pattern starts along the bug line, and it differs for
			// each display and layout.
			stroke25DashedCtrLcd = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashBugLcd,34f);
			stroke25DashedExpLcd = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashBugLcd,31f);
			stroke25DashedCtrCrt = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashBugCrt,30f);
			stroke25DashedExpCrt = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashBugCrt,33f);
			strokeExpCdiLine = new BasicStroke(2f+strokeAdd,1,1,1f,dashExpCdiLn,0f);			
			strokeRawRadial = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashRawRadial,0f);
			
			stroke25DashedInactRoute = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashInactRou,1f);
			stroke25DashedModRoute = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashModRou,1f);
			stroke25DashedOffsetRoute = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashOffsetRou,1f);
			stroke25DashedOffpathDes = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashOffpathDes,1f);
			stroke25DashedFixCircle = new BasicStroke(2.5f+strokeAdd,1,1,1f,Option.lcdIds!=0?dashFixCircleLcd:dashFixCircleCrt,1f);
			
			int c,c2,c3;
			c = (int)(fc*1000f);
			if (c>255) c=255;
			// c2 stays 0 until fc is about 0.634 and reaches only 110 at fc = 1, so magenta and
			// red pick up green only at high brightness.
			c2 = (int)(fc*300f)-190;
			if (c2 < 0) 
			{
				c2 = 0;
			}
			else if (c2 > 255) c2=255;
			colMagenta = new Color(c,c2,c);
			colRed = new Color(c,c2,(int)(c2*0.75f));
			
			c = (int)(fc*800f);
			if (c>255) c=255;
			c3=(int)(fc*500f);
			if (c3>255) c3=255;
			colAmber = new Color(c,c3,0);
			colUltraWhite = new Color(c,c,c);
			// Cyan reuses c2 from the magenta step and c from the amber step, so this line must
			// stay between them.
			colCyan = new Color((int)(c2*0.95f),(int)(c*0.75f),c);
			c = (int)(fc*600f);
			if (c>255) c=255;
			colWhite = new Color((int)(c*0.9f),(int)(c*0.9f),c);
			colGreen = new Color(0,c,0);
			// The RMI colours hold references to Color objects, so they must be reassigned after
			// the colours are rebuilt.
			rmiColorL = rmiL==1?colGreen:colCyan;
			rmiColorR = rmiR==1?colGreen:colCyan;
			if (sensorUpd) brtVoltage.safeUpd.setRequest();
			
		
		}
		runSensor();
	}

	private void setMapRanges()
	{		
		// range indexes rangeFac and must be 0..7. A larger factor shrinks every map scale
		// proportionally.
		float f = (float)rangeFac[range];
		// On an LCD in mode 3, the scale is enlarged by 1/0.83. At range 0, nm2pix becomes about
		// 0.912 instead of 0.7567.
		if (Option.lcdIds!=0 && mode==3) f*=0.83f;
		nm2pix = 0.7567f / f;
		nm2map = 90.9f / f;
		extRwyCtrLine = nm2map * 14.2f;		
		compassRadius = 312147.4f / f;
		midLatsScale = 490000.f / f;		
		setRangeRing();
	}
	void setTcasRef()
	{
		if (centered)
		{
			rangeNm = rangeNmExp[range]*0.50f;
			// 0.00016457883 nm per foot. At range 0 centered: 5 × 0.5 = 2.5 nm, which is about
			// 15,190 ft.
			rangeFt = (float) (rangeNm / 0.00016457883);
			tcasCompassEdge = -227;
		}
		else
		{
			rangeNm = rangeNmExp[range]*0.92f;
			// At range 0 expanded: 5 × 0.92 = 4.6 nm, which is about 27,950 ft.
			rangeFt = (float) (rangeNm / 0.00016457883);
			tcasCompassEdge = -417.68f;
		}	
	}
	
	/**
	 * Each transform moves everything already in the path, and each mark is then appended at the
	 * origin, so marks end up offset by the sum of all later translations. The net result is 4
	 * circles at (±3·nm2map, 0) and (0, ±3·nm2map) plus 8 diamonds between them, 12 marks at 30°
	 * spacing on a ring of radius 3·nm2map about the origin. Reordering or dropping any
	 * translation shifts every mark appended before it.
	 */
	void setRangeRing()
	{
		float nm = nm2map;
		float nm3 = nm*3f;
		float nm6 = nm3*2f;
		AffineTransform at = new AffineTransform();
		// These are 3·sin60 and 3·sin30 in nm2map units, i.e. offsets on the 3 nm ring, not plain
		// sines.
		final float sin60 = nm * 2.5981f;		
		final float sin30 = nm * 1.5f;
		// Resetting first keeps repeated calls from piling rings on top of each other, and
		// transforming the empty path is a no-op.
		pRangeRing.reset();
		at.setToTranslation(-nm3,0f);
		pRangeRing.transform(at);
		pRangeRing.append(new Ellipse2D.Float(-3f,-3f,6f,6f),false);
		at.setToTranslation(nm6,0f);
		pRangeRing.transform(at);
		pRangeRing.append(new Ellipse2D.Float(-3f,-3f,6f,6f),false);
		at.setToTranslation(-nm3,-nm3);
		pRangeRing.transform(at);
		pRangeRing.append(new Ellipse2D.Float(-3f,-3f,6f,6f),false);
		at.setToTranslation(0,nm6);
		pRangeRing.transform(at);
		pRangeRing.append(new Ellipse2D.Float(-3f,-3f,6f,6f),false);
		at.setToTranslation(-sin30,-nm3+sin60);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(sin30-sin60,-sin60+sin30);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(0,-sin30-sin30);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(sin60-sin30,sin30-sin60);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(sin30+sin30,0f);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(-sin30+sin60,sin60-sin30);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(0,sin30+sin30);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(-sin60+sin30,-sin30+sin60);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(-sin30,-sin60);
		pRangeRing.transform(at);		
	}
	
	void set1HzItems()
	{
		irsOffRot = heading+magVar;
		// In track-up mode the rotation also removes trackAdd.
		if (!hdgUp) irsOffRot-=trackAdd;		
	}
	void setRasterReference(WxRadarBasics.NdImage ni)
	{
		raster = ni;
	}
}
