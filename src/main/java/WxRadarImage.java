/*
 * Renders a weather radar scan into a 120x80 image for one display side and wraps that image in a
 * texture paint. process rotates and shifts the drawing around the point (60,80) by drift, heading
 * and an accumulated tracking offset, draws the scan's own image, then rebuilds the paint. blankIt
 * clears the image to black. After drawing, process grows the scan's tracking offset with ground
 * speed, so later frames shift the returns further.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

class WxRadarImage 
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	BufferedImage bi;		
	TexturePaint painting;
	int side;
	
	/**
	 * side selects which EFIS control panel (0 left, 1 right) sets the map orientation.
	 */
	WxRadarImage(int si)
	{		
		side = si;

		// create buffered image
		GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		bi = gfxConf.createCompatibleImage(120,80);
		painting = new TexturePaint(bi, new Rectangle(0,0,120,80));	
	}
	
	void blankIt()
	{
		Graphics2D gt = (Graphics2D)bi.getGraphics();
		gt.setColor(Color.BLACK);
		gt.fillRect(0,0,120,80);
		gt.dispose();
		
		// The paint is rebuilt so that it wraps the newly cleared image.
		painting = new TexturePaint(bi, new Rectangle(0,0,120,80));	
	}
	

	void process(WxRadarScan bScan, float delt)
	{		
		// While the scan thread runs, the previous image and paint are kept as they are.
		if (bScan.threadRunning) return;
		
		// orientation
		Graphics2D gt = (Graphics2D)bi.getGraphics();
		gt.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		
		double trkAd = 0.0f;
		
		// drift correction only above 80 kts ground speed
		if (Aerodynamics.gsReal>80)
		{
			trkAd=Aerodynamics.driftAngByWind;					
		}
			
		if (bScan.egpwsOn==false && bScan.mode==4)
		{				
			// An ndMode above 1 with heading-up maps off means a track-up map.
			if (!Option.mapHdgUp
				&& ((side==0 && Core.efisControlPanelL.all.ndMode>1) 
					|| (side==1  && Core.efisControlPanelR.all.ndMode>1))) 
				{
				// All rotations pivot on (60,80), the bottom centre of the image.
				gt.rotate(-trkAd, 60, 80);
				
				}
				
		}
		else
		{
			
			if (!Option.mapHdgUp
				&& ((side==0 && Core.efisControlPanelL.all.ndMode>1) 
											|| (side==1  && Core.efisControlPanelR.all.ndMode>1)))
			{
				// MAP - TRACK UP
				gt.translate(0, bScan.tracking);
				gt.rotate(-trkAd, 60 , 80);
			}
			else
			{
				// HEADING UP or not MAP
				gt.rotate(trkAd, 60 , 80);
				gt.translate(0, bScan.tracking);
				gt.rotate(-trkAd, 60 , 80);								
			}
			
			// Turn it up!
			if (bScan.egpwsOn==true) // EGPWS is SLAVED
			{
				gt.rotate(-Aerodynamics.longiHdg - bScan.hdgLag,60,80);	
			}
			else // EGPWS in STANDALONE MODE							
			{
				if (InertialReference.anyAligned) // ALIGNED ONS
					gt.rotate(-Aerodynamics.longiHdg - bScan.hdgAdd,60,80);	
				else // NOT ALIGNED ONS					
					gt.rotate(-bScan.radRot,60,80);								
			}
			
		}
		
		// draw the scan
		gt.drawImage(bScan.bi, -22, -2, null);						
		
		gt.dispose();				
		painting = new TexturePaint(bi, new Rectangle(0,0,120,80));	
						
		// tracking n stuff
		if (Core.globSimPaused==0 && Aerodynamics.gsReal > 30 && InertialReference.anyAligned)
			bScan.tracking += delt*0.7e-6*Aerodynamics.gsReal*bScan.nm2px;
		
	}
}
