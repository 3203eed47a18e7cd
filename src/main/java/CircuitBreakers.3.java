import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

class CircuitBreakers {
	//Permanent breaker buffered images: 1 and 0 variants of each breaker picture
	private static BufferedImage biBlue1, biBlue0;
	private static BufferedImage biRed;
	private static BufferedImage biNeutA0, biNeutA1;
	private static BufferedImage biNeutB0, biNeutB1;
	private static BufferedImage biYellow0, biYellow1;
	private static BufferedImage biBlank;

	private static BufferedImage biDarkLayer;		//Color fill which gets permanently etched onto buffered images

	private static BufferedImage biRowPlate;		//Row background plate

	private static AffineTransform noTrans = new AffineTransform();

	private static CbP7[][][] cbP7 = new CbP7[2][9][13];
	private static Color aisleCol = new Color(0, 0, 0, 0);
	private static float aislePicAlpha;


	private static void makeImgBuffer(BufferedImage bi, Image i) {
	// Make a permanent buffered image with dark areas on breaker 'i' etched on.
	// This eliminates the need to paint shadows each time

		Graphics2D	gBi = (Graphics2D)bi.getGraphics();
		gBi.drawImage(i, 0,0, null);
		gBi.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Lights.ovhdShadowAlpha));
		gBi.drawImage(biDarkLayer, 0,0, null);
		// Restore full opacity so later draws on this graphics are not faded by the shadow alpha.
		gBi.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
		gBi.dispose();
	}



	static void updateBrightnessP7() {
	// Recompute aisle lighting and rebuild the buffered breaker images for the current brightness.

		aisleCol = new Color(255, 160+(int)(Lights.aisleFlood*.095), 80+(int)(Lights.aisleFlood*.175), (int)(Lights.aisleFlood*.255));
		// Alpha comes from aisle flood minus half the window brightness, over 1000, so daylight
		// reduces the lighter aisle overlay.
		aislePicAlpha = (Lights.aisleFlood-Lights.windowBrtness/2.0F)/1000.0F;		//alpha for lighter background over aisle pic
		// Clamp, because strong window light would otherwise make the alpha negative, which
		// AlphaComposite rejects.
		if(aislePicAlpha < 0) aislePicAlpha = 0;


		Graphics2D gBi;
		gBi = (Graphics2D)biRowPlate.getGraphics();
			Pic.draw(gBi, Pic.ovP7Plate, 0, 0);
			gBi.setColor(Lights.ovhdShadowCol);
			gBi.fillRect(0,0, 554,53);
		gBi.dispose();
		// Alpha is 255 at zero panel power and 0 at full power, so this assumes
		// getPanelPowerOverhead stays within 0..1.
		Color fillCol = new Color(0,0,0, 255-(int)(255*Lights.getPanelPowerOverhead()));	//Darker as panel power drops

		// 1st dark layer: used for the '1' images
			gBi = (Graphics2D)biDarkLayer.getGraphics();
			Pic.draw(gBi, Pic.cbs, 0,0);
			gBi.setColor(fillCol);
			gBi.fillRect(0,0, 88,101);
			gBi.dispose();

			makeImgBuffer(biBlue1, Pic.cbb);
			makeImgBuffer(biYellow1, Pic.cby);
			makeImgBuffer(biNeutA1, Pic.cbna);
			makeImgBuffer(biNeutB1, Pic.cbnb);
			// Blank and red breakers have only one variant and use the '1' dark layer.
			makeImgBuffer(biBlank, Pic.cbx);
			makeImgBuffer(biRed, Pic.cbR);

		// 2nd dark layer: used for the '0' images
			gBi = (Graphics2D)biDarkLayer.getGraphics();
			Pic.draw(gBi, Pic.cbS, 0,0);
			gBi.setColor(fillCol);
			gBi.fillRect(0,0, 88,101);
			gBi.dispose();

			makeImgBuffer(biBlue0, Pic.cbB);
			makeImgBuffer(biYellow0, Pic.cbY);
			makeImgBuffer(biNeutA0, Pic.cbNa);
			makeImgBuffer(biNeutB0, Pic.cbNb);
	}


	private static void drawKnobsP7(Graphics2D g, int x, int y, int sideIdx, int rowIdx) {
	// Draw a row of 13 breaker images and their outline shapes, then reset the transform.
		g.translate(x,y);
		for(int k=0; k < 13; k++) {
			g.drawImage(cbP7[sideIdx][rowIdx][k].img, 0,0, null);
			g.draw(cbP7[sideIdx][rowIdx][k].path);
			// Each breaker is 79 pixels further along the row, so 13 breakers span 1027 pixels.
			g.translate(79, 0);
		}
		// This resets to the identity transform rather than restoring the caller's transform,
		// which discards any translation the caller had applied.
		g.setTransform(noTrans);
	}
}
