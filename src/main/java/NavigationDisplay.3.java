import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Builds the vector shapes of the display once, in the constructor. The origin is the display
 * center and y grows downward, so negative y is up. Paths named Exp sit at about twice the radius
 * of the matching Ctr paths, for example 450 against 225.
 */
class NavigationDisplay extends Idu {

   /**
    * All these paths are static, so every instance shares them. Each construction resets and
    * rebuilds them, and the latest build replaces what earlier instances made.
    */
   private static GeneralPath pAcftNorm = new GeneralPath();
   private static GeneralPath pAcftCtrCdi=new GeneralPath();
   private static GeneralPath pAcftCtrCdi7mrx =new GeneralPath();
   private static GeneralPath pHdgWindow  =new GeneralPath();
   private static GeneralPath pHdgTriangleExp  =new GeneralPath();
   private static GeneralPath pHdgTriangleCtr  =new GeneralPath();
   private static GeneralPath pMapCtrRoseLines=new GeneralPath();
   private static GeneralPath pMapCtrRoseDigits=new GeneralPath();
   private static GeneralPath pVorCtrRoseLines=new GeneralPath();
   private static GeneralPath pVorCtrRoseDigits=new GeneralPath();
   private static GeneralPath pHdgBugCtrLcd=new GeneralPath();
   private static GeneralPath pHdgBugExpLcd=new GeneralPath();
   private static GeneralPath pHdgBugCtrCrt=new GeneralPath();
   private static GeneralPath pHdgBugExpCrt=new GeneralPath();
   private static GeneralPath pRmiArrowCtrR=new GeneralPath();
   private static GeneralPath pRmiArrowExpR=new GeneralPath();
   private static GeneralPath pRmiArrowCtrL=new GeneralPath();
   private static GeneralPath pRmiArrowExpL=new GeneralPath();
   private static GeneralPath[] pTrkLineCtrByMode=new GeneralPath[5];
  
   private static GeneralPath pAppTriang=new GeneralPath();
   private static GeneralPath[] pTrackDigsCtr=new GeneralPath[8];
   private static GeneralPath[] pExpRangeDigits=new GeneralPath[8];
   private static GeneralPath pTfcBkgrCrt =new GeneralPath();

   private static GeneralPath pWind       =new GeneralPath();
   private static GeneralPath pWxrBkgrCrt =new GeneralPath();
   private static GeneralPath pWxrBkgrLcd =new GeneralPath();
   private static GeneralPath pArptBkgrCrt=new GeneralPath();
   private static GeneralPath pArptBkgrLcd=new GeneralPath();
   /**
    * Paths declared without private can also be reached by other classes in the package.
    */
   static       GeneralPath pBlueWpt   =new GeneralPath();
   static       GeneralPath[] pBlue=new GeneralPath[3];
   private static GeneralPath pExpCdiMidWhite=new GeneralPath();
   private static GeneralPath pCtrCdiMidLine=new GeneralPath();
   private static GeneralPath pCdiDots    =new GeneralPath();
   private static GeneralPath pGsDotsCtr  =new GeneralPath();
   private static GeneralPath pGsDotsExp  =new GeneralPath();
   private static GeneralPath pGsDiamond  =new GeneralPath();
   private static GeneralPath pIrs        =new GeneralPath();
   private static GeneralPath pGpsLcd     =new GeneralPath();
   private static GeneralPath pGpsCrt     =new GeneralPath();
   static       GeneralPath pGreenClip =new GeneralPath();
   static       GeneralPath pRouWpt    =new GeneralPath();
   private static GeneralPath pNorthArrowCrt=new GeneralPath();
   private static GeneralPath pNorthArrowLcd=new GeneralPath();

   static       GeneralPath pLcdPlanClip=new GeneralPath();
   static       GeneralPath pLcdPlanAcft=new GeneralPath();
   static       GeneralPath pRangeRingDiamond=new GeneralPath();




   /*---------------------------------------------------------------------------*/

   class LcdPlanRangeNumber {
      /**
       * Holds a pair of range strings and an x offset for each. It is an inner, non-static class,
       * so instances are created through an enclosing NavigationDisplay, as the constructor does.
       */
      String inner,outer;
      int relXi,relXo;
      LcdPlanRangeNumber(String i,String o,int ri,int ro) {
         inner=i;
         outer=o;
         relXi=ri;
         relXo=ro;
      }
   }
   /**
    * Filled with exactly eight entries, for indices 0 to 7, at the end of the constructor.
    */
   LcdPlanRangeNumber lcdPlanRangeNumber[]=new LcdPlanRangeNumber[8];

   /**
    * Read when the wind arrow is built. Assigning it after construction does not move that path.
    */
   private int idsLcdOffsY;

   /**
    * Every path is reset() before it is drawn, apart from the new entries of pExpRangeDigits, so
    * building a second instance rebuilds the shapes instead of adding to them.
    */
   NavigationDisplay()
   {
      int i;

      // One AffineTransform is reused for every step. Each setTo... call replaces its whole
      // matrix, so no earlier setting carries over. What does carry over is the path:
      // GeneralPath.transform rewrites every point already added, so a transform moves all earlier
      // shapes in that path, not just the last one.
      AffineTransform at=new AffineTransform();

      // A triangle with its apex at the origin and a base 34 wide, 45 below the apex.
      pAcftNorm.reset();
      pAcftNorm.moveTo( 0, 0);
      pAcftNorm.lineTo(17,45);
      pAcftNorm.lineTo(-17,45);
      pAcftNorm.closePath();

      // Each tick is drawn pointing left from the origin, and then everything drawn so far is
      // rotated. The rotations that follow each tick add up to 360, 315, 270, 225, 180, 135 and 45
      // degrees. Positive angles turn clockwise on screen because y grows downward. So the ticks
      // end at left, lower left, bottom, lower right, right, upper right and upper left. The ticks
      // from -265 (34 units long) land at left, bottom and right. The 28-unit ticks from -259 land
      // on the diagonals.
      pAcftCtrCdi7mrx.reset();
      pAcftCtrCdi7mrx.moveTo(-265,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-259,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-265,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-259,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-265,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-259,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      // This step turns by 90 degrees instead of 45, which leaves the straight-up slot without a
      // tick. Changing any single rotation here moves every tick drawn before it.
      at.setToRotation(Math.PI/2);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-259,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);

      // Two upright bars at x -10 and 10 from y -41 to 41, with feet out to x ±21, and two arms
      // from x ±11 to ±43 along y 0.
      pAcftCtrCdi.reset();
      pAcftCtrCdi.moveTo(-10,-41.0f);
      pAcftCtrCdi.lineTo(-10, 41);
      pAcftCtrCdi.lineTo(-21, 41);
      pAcftCtrCdi.moveTo( 10,-41);
      pAcftCtrCdi.lineTo( 10, 41);
      pAcftCtrCdi.lineTo( 21, 41.0f);
      pAcftCtrCdi.moveTo(-43,0);
      pAcftCtrCdi.lineTo(-11,0);
      pAcftCtrCdi.moveTo(43,0);
      pAcftCtrCdi.lineTo(11,0);


      // Left open at the top, y -511; it is 74 wide and 34 tall.
      pHdgWindow.reset();
      pHdgWindow.moveTo( -37, -511);
      pHdgWindow.lineTo( -37, -477);
      pHdgWindow.lineTo(  37, -477);
      pHdgWindow.lineTo(  37, -511);

      // The apex is 4 units outside radius 450 (y -454) and the base is 24 outside (y -474), 18
      // wide.
      pHdgTriangleExp.reset();
      pHdgTriangleExp.moveTo(0, -450+ -4);
      pHdgTriangleExp.lineTo(-9.0f, -450-24);
      pHdgTriangleExp.lineTo(9.0f, -450-24);
      pHdgTriangleExp.closePath();

      // The same triangle at radius 225: apex at y -229, 2 units beyond the 227 tick radius.
      pHdgTriangleCtr.reset();
      pHdgTriangleCtr.moveTo(0, -225+ -4);
      pHdgTriangleCtr.lineTo(-9.0f, -225-24);
      pHdgTriangleCtr.lineTo(9.0f, -225-24);
      pHdgTriangleCtr.closePath();

      // Digit glyphs of the compass rose labels, each label turned on by 30 degrees
      pMapCtrRoseDigits.reset();
      // Every glyph is drawn at the origin in a cell 160 wide and 314 tall (x from -80 to 80, y
      // from -157 to 157). A second glyph is added after the first has been pushed 250 to the
      // right.
      pMapCtrRoseDigits.moveTo(-74, -119);
      pMapCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -157, 77, -103);
      pMapCtrRoseDigits.quadTo(80, -54, 5, -12);
      pMapCtrRoseDigits.quadTo(80, 13, 80, 81);
      pMapCtrRoseDigits.quadTo(75, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(-51, 157, -80, 116);
      // This shift moves the glyph already drawn, not the one that follows, so the glyph drawn
      // second ends up on the left.
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-74, -119);
      pMapCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -157, 77, -103);
      pMapCtrRoseDigits.quadTo(80, -54, 5, -12);
      pMapCtrRoseDigits.quadTo(80, 13, 80, 81);
      pMapCtrRoseDigits.quadTo(75, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(-51, 157, -80, 116);
      // A translation followed by a 30-degree rotation turns every label drawn so far. With an
      // offset of about (2515,-674) that turn is exactly about the point (0,5030), the point that
      // the lift by -5030 at the end moves to the origin. Each offset therefore affects every
      // earlier label, not only the newest one.
      at.setToTranslation( 2300,-620);
      pMapCtrRoseDigits.transform(at);
      // There are 11 of these 30-degree steps, so the first label drawn is turned 330 degrees and
      // the last one stays at the top.
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-80, -17);
      pMapCtrRoseDigits.quadTo(-80, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(80, -157, 80, -17);
      pMapCtrRoseDigits.lineTo(80, 17);
      pMapCtrRoseDigits.quadTo(80, 157, 0, 157);
      pMapCtrRoseDigits.quadTo(-80, 157, -80, 17);
      pMapCtrRoseDigits.closePath();
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-74, -119);
      pMapCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -157, 77, -103);
      pMapCtrRoseDigits.quadTo(80, -54, 5, -12);
      pMapCtrRoseDigits.quadTo(80, 13, 80, 81);
      pMapCtrRoseDigits.quadTo(75, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 2250,-610);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-80, -157);
      pMapCtrRoseDigits.lineTo(80, -157);
      pMapCtrRoseDigits.lineTo(80, -142);
      pMapCtrRoseDigits.lineTo(-80, 157);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-71, -108);
      pMapCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(65, -157, 75, -104);
      pMapCtrRoseDigits.quadTo(80, -69, 36, -12);
      pMapCtrRoseDigits.lineTo(-80, 139);
      pMapCtrRoseDigits.lineTo(-80, 157);
      pMapCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 2290,-610);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(57, 157);
      pMapCtrRoseDigits.lineTo(57, -157);
      pMapCtrRoseDigits.lineTo(-80, 66);
      pMapCtrRoseDigits.lineTo(80, 66);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-71, -108);
      pMapCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(65, -157, 75, -104);
      pMapCtrRoseDigits.quadTo(80, -69, 36, -12);
      pMapCtrRoseDigits.lineTo(-80, 139);
      pMapCtrRoseDigits.lineTo(-80, 157);
      pMapCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 2250,-600);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-25, -132);
      pMapCtrRoseDigits.lineTo(0, -157);
      pMapCtrRoseDigits.lineTo(0, 137);
      pMapCtrRoseDigits.moveTo(-20, 157);
      pMapCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-71, -108);
      pMapCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(65, -157, 75, -104);
      pMapCtrRoseDigits.quadTo(80, -69, 36, -12);
      pMapCtrRoseDigits.lineTo(-80, 139);
      pMapCtrRoseDigits.lineTo(-80, 157);
      pMapCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 2310,-620);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-75, -92);
      pMapCtrRoseDigits.quadTo(-67, -154, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -155, 75, -92);
      pMapCtrRoseDigits.quadTo(75, -40, 0, -10);
      pMapCtrRoseDigits.quadTo(-80, 25, -80, 87);
      pMapCtrRoseDigits.quadTo(-70, 147, 0, 157);
      pMapCtrRoseDigits.quadTo(70, 147, 80, 87);
      pMapCtrRoseDigits.quadTo(80, 15, 0, -10);
      pMapCtrRoseDigits.quadTo(-75, -30, -75, -92);
      pMapCtrRoseDigits.closePath();
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-25, -132);
      pMapCtrRoseDigits.lineTo(0, -157);
      pMapCtrRoseDigits.lineTo(0, 137);
      pMapCtrRoseDigits.moveTo(-20, 157);
      pMapCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 2280,-610);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(58, -157);
      pMapCtrRoseDigits.lineTo(-80, -157);
      pMapCtrRoseDigits.lineTo(-80, -40);
      pMapCtrRoseDigits.quadTo(80, -47, 80, 53);
      pMapCtrRoseDigits.quadTo(74, 141, 0, 157);
      pMapCtrRoseDigits.quadTo(-54, 157, -80, 134);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-25, -132);
      pMapCtrRoseDigits.lineTo(0, -157);
      pMapCtrRoseDigits.lineTo(0, 137);
      pMapCtrRoseDigits.moveTo(-20, 157);
      pMapCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 2270,-640);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-71, -108);
      pMapCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(65, -157, 75, -104);
      pMapCtrRoseDigits.quadTo(80, -69, 36, -12);
      pMapCtrRoseDigits.lineTo(-80, 139);
      pMapCtrRoseDigits.lineTo(-80, 157);
      pMapCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-25, -132);
      pMapCtrRoseDigits.lineTo(0, -157);
      pMapCtrRoseDigits.lineTo(0, 137);
      pMapCtrRoseDigits.moveTo(-20, 157);
      pMapCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 2360,-650);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-50, 157);
      pMapCtrRoseDigits.quadTo(-13, 157, 4, 151);
      pMapCtrRoseDigits.quadTo(80, 124, 80, -77);
      pMapCtrRoseDigits.quadTo(70, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(-70, -157, -80, -72);
      pMapCtrRoseDigits.quadTo(-75, 8, 0, 13);
      pMapCtrRoseDigits.quadTo(70, 8, 73, -25);
      at.setToTranslation( 2520,-670);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(52, -152);
      pMapCtrRoseDigits.quadTo(44, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(-80, -137, -80, 0);
      pMapCtrRoseDigits.quadTo(-80, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(75, 157, 80, 56);
      pMapCtrRoseDigits.quadTo(77, -34, 0, -33);
      pMapCtrRoseDigits.quadTo(-66, -24, -73, 25);
      at.setToTranslation( 2520,-680);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-74, -119);
      pMapCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -157, 77, -103);
      pMapCtrRoseDigits.quadTo(80, -54, 5, -12);
      pMapCtrRoseDigits.quadTo(80, 13, 80, 81);
      pMapCtrRoseDigits.quadTo(75, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 2510,-670);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-80, -17);
      pMapCtrRoseDigits.quadTo(-80, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(80, -157, 80, -17);
      pMapCtrRoseDigits.lineTo(80, 17);
      pMapCtrRoseDigits.quadTo(80, 157, 0, 157);
      pMapCtrRoseDigits.quadTo(-80, 157, -80, 17);
      pMapCtrRoseDigits.closePath();
      // The labels are lifted to the ring radius only after all rotations are done. Done earlier,
      // the rotations would swing the labels around a different point.
      at.setToTranslation( 0,-5030);
      pMapCtrRoseDigits.transform(at);
      // Radius 5030 times 0.04 gives 201.2, and a glyph cell becomes 6.4 by 12.56.
      at.setToScale(0.04f,0.04f);
      pMapCtrRoseDigits.transform(at);
      // This is the same factor used on both rose tick paths, so ticks and labels grow together.
      // Radius 201.2 becomes about 203.9.
      at.setToScale(1.0133899450302124,1.0133899450302124);
      pMapCtrRoseDigits.transform(at);


      // Compass rose ticks every 10 degrees, longer ones every 30 degrees
      pMapCtrRoseLines.reset();
      at.setToRotation(Math.PI/6);
      pMapCtrRoseLines.transform(at);
      // Each pass draws a tick at the top and then turns all ticks drawn so far by 10 degrees.
      // After 36 turns, 360 degrees in all, the first tick is back at the top. When i%3==0 the
      // tick reaches 3 units inward from radius 224; the others reach 12.
      for(i=0;i<36;i++) {
         pMapCtrRoseLines.moveTo(0f,-224);
         pMapCtrRoseLines.lineTo(0, -224+((i%3==0) ? 3 : 12));
         at.setToRotation(10*Math.PI/180.0f);
         pMapCtrRoseLines.transform(at);
      }
      // 224 times 1.0133899 is about 227.0, the outer radius of the ticks after scaling.
      at.setToScale(1.0133899450302124,1.0133899450302124);
      pMapCtrRoseLines.transform(at);

      // Each construction puts new, empty paths into these arrays, so the pExpRangeDigits entries
      // built below start empty even without a reset().
      for(i=0;i<8;i++) {
         pTrackDigsCtr[i]=new GeneralPath();
         pExpRangeDigits[i]=new GeneralPath();
      }
      for(i=0;i<5;i++) {
         pTrkLineCtrByMode[i]=new GeneralPath();
      }
      // The same label layout as the map rose, but with its own offsets and a lift of 3660. Each
      // translate-then-rotate pair here also moves every label drawn before it.
      pVorCtrRoseDigits.reset();
      pVorCtrRoseDigits.moveTo(-74, -119);
      pVorCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -157, 77, -103);
      pVorCtrRoseDigits.quadTo(80, -54, 5, -12);
      pVorCtrRoseDigits.quadTo(80, 13, 80, 81);
      pVorCtrRoseDigits.quadTo(75, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-74, -119);
      pVorCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -157, 77, -103);
      pVorCtrRoseDigits.quadTo(80, -54, 5, -12);
      pVorCtrRoseDigits.quadTo(80, 13, 80, 81);
      pVorCtrRoseDigits.quadTo(75, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 1600,-440);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-80, -17);
      pVorCtrRoseDigits.quadTo(-80, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(80, -157, 80, -17);
      pVorCtrRoseDigits.lineTo(80, 17);
      pVorCtrRoseDigits.quadTo(80, 157, 0, 157);
      pVorCtrRoseDigits.quadTo(-80, 157, -80, 17);
      pVorCtrRoseDigits.closePath();
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-74, -119);
      pVorCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -157, 77, -103);
      pVorCtrRoseDigits.quadTo(80, -54, 5, -12);
      pVorCtrRoseDigits.quadTo(80, 13, 80, 81);
      pVorCtrRoseDigits.quadTo(75, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 1600,-430);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-80, -157);
      pVorCtrRoseDigits.lineTo(80, -157);
      pVorCtrRoseDigits.lineTo(80, -142);
      pVorCtrRoseDigits.lineTo(-80, 157);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-71, -108);
      pVorCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(65, -157, 75, -104);
      pVorCtrRoseDigits.quadTo(80, -69, 36, -12);
      pVorCtrRoseDigits.lineTo(-80, 139);
      pVorCtrRoseDigits.lineTo(-80, 157);
      pVorCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 1600,-420);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(57, 157);
      pVorCtrRoseDigits.lineTo(57, -157);
      pVorCtrRoseDigits.lineTo(-80, 66);
      pVorCtrRoseDigits.lineTo(80, 66);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-71, -108);
      pVorCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(65, -157, 75, -104);
      pVorCtrRoseDigits.quadTo(80, -69, 36, -12);
      pVorCtrRoseDigits.lineTo(-80, 139);
      pVorCtrRoseDigits.lineTo(-80, 157);
      pVorCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 1600,-420);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-25, -132);
      pVorCtrRoseDigits.lineTo(0, -157);
      pVorCtrRoseDigits.lineTo(0, 137);
      pVorCtrRoseDigits.moveTo(-20, 157);
      pVorCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-71, -108);
      pVorCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(65, -157, 75, -104);
      pVorCtrRoseDigits.quadTo(80, -69, 36, -12);
      pVorCtrRoseDigits.lineTo(-80, 139);
      pVorCtrRoseDigits.lineTo(-80, 157);
      pVorCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 1600,-430);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-75, -92);
      pVorCtrRoseDigits.quadTo(-67, -154, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -155, 75, -92);
      pVorCtrRoseDigits.quadTo(75, -40, 0, -10);
      pVorCtrRoseDigits.quadTo(-80, 25, -80, 87);
      pVorCtrRoseDigits.quadTo(-70, 147, 0, 157);
      pVorCtrRoseDigits.quadTo(70, 147, 80, 87);
      pVorCtrRoseDigits.quadTo(80, 15, 0, -10);
      pVorCtrRoseDigits.quadTo(-75, -30, -75, -92);
      pVorCtrRoseDigits.closePath();
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-25, -132);
      pVorCtrRoseDigits.lineTo(0, -157);
      pVorCtrRoseDigits.lineTo(0, 137);
      pVorCtrRoseDigits.moveTo(-20, 157);
      pVorCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 1590,-420);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(58, -157);
      pVorCtrRoseDigits.lineTo(-80, -157);
      pVorCtrRoseDigits.lineTo(-80, -40);
      pVorCtrRoseDigits.quadTo(80, -47, 80, 53);
      pVorCtrRoseDigits.quadTo(74, 141, 0, 157);
      pVorCtrRoseDigits.quadTo(-54, 157, -80, 134);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-25, -132);
      pVorCtrRoseDigits.lineTo(0, -157);
      pVorCtrRoseDigits.lineTo(0, 137);
      pVorCtrRoseDigits.moveTo(-20, 157);
      pVorCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 1600,-450);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-71, -108);
      pVorCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(65, -157, 75, -104);
      pVorCtrRoseDigits.quadTo(80, -69, 36, -12);
      pVorCtrRoseDigits.lineTo(-80, 139);
      pVorCtrRoseDigits.lineTo(-80, 157);
      pVorCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-25, -132);
      pVorCtrRoseDigits.lineTo(0, -157);
      pVorCtrRoseDigits.lineTo(0, 137);
      pVorCtrRoseDigits.moveTo(-20, 157);
      pVorCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 1720,-480);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-50, 157);
      pVorCtrRoseDigits.quadTo(-13, 157, 4, 151);
      pVorCtrRoseDigits.quadTo(80, 124, 80, -77);
      pVorCtrRoseDigits.quadTo(70, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(-70, -157, -80, -72);
      pVorCtrRoseDigits.quadTo(-75, 8, 0, 13);
      pVorCtrRoseDigits.quadTo(70, 8, 73, -25);
      at.setToTranslation( 1870,-470);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(52, -152);
      pVorCtrRoseDigits.quadTo(44, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(-80, -137, -80, 0);
      pVorCtrRoseDigits.quadTo(-80, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(75, 157, 80, 56);
      pVorCtrRoseDigits.quadTo(77, -34, 0, -33);
      pVorCtrRoseDigits.quadTo(-66, -24, -73, 25);
      at.setToTranslation( 1820,-520);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-74, -119);
      pVorCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -157, 77, -103);
      pVorCtrRoseDigits.quadTo(80, -54, 5, -12);
      pVorCtrRoseDigits.quadTo(80, 13, 80, 81);
      pVorCtrRoseDigits.quadTo(75, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 1820,-510);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-80, -17);
      pVorCtrRoseDigits.quadTo(-80, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(80, -157, 80, -17);
      pVorCtrRoseDigits.lineTo(80, 17);
      pVorCtrRoseDigits.quadTo(80, 157, 0, 157);
      pVorCtrRoseDigits.quadTo(-80, 157, -80, 17);
      pVorCtrRoseDigits.closePath();
      // Lifted only after the last rotation; 3660 times 0.05 gives a radius of 183, which the
      // common factor takes to about 185.4.
      at.setToTranslation(0,-3660);
      pVorCtrRoseDigits.transform(at);
      at.setToScale(0.05f,0.05f);
      pVorCtrRoseDigits.transform(at);
      at.setToScale(1.0133899450302124,1.0133899450302124);
      pVorCtrRoseDigits.transform(at);


      // Compass rose ticks every 5 degrees, longer ones every 10 degrees
      pVorCtrRoseLines.reset();
      at.setToRotation(Math.PI/6);
      pVorCtrRoseLines.transform(at);
      // 72 passes of 5 degrees each make one full turn. Ticks with an even i reach 22 units inward
      // and odd ones reach 8.
      for(i=0;i<72;i++) {
         pVorCtrRoseLines.moveTo(0f,-224);
         pVorCtrRoseLines.lineTo(0, -224+((i%2==0) ?  22: 8));
         at.setToRotation(5*Math.PI/180.0f);
         pVorCtrRoseLines.transform(at);
      }
      at.setToScale(1.0133899450302124,1.0133899450302124);
      pVorCtrRoseLines.transform(at);

      // Each entry holds the same label twice. The first copy is laid out to the right of its last
      // glyph and then lifted by 4460. The second copy is laid out to the left of its last glyph.
      // Both copies read in the same order. The glyph step is 250, or 220 next to the small
      // diamond between y 137 and 177.
      pTrackDigsCtr[0].reset();

      pTrackDigsCtr[0].moveTo(58, -157);
      pTrackDigsCtr[0].lineTo(-80, -157);
      pTrackDigsCtr[0].lineTo(-80, -40);
      pTrackDigsCtr[0].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[0].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[0].quadTo(-54, 157, -80, 134);
      at.setToTranslation( 250,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(-71, -108);
      pTrackDigsCtr[0].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[0].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[0].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[0].lineTo(-80, 139);
      pTrackDigsCtr[0].lineTo(-80, 157);
      pTrackDigsCtr[0].lineTo(80, 157);
      at.setToTranslation( 220,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(0,137);
      pTrackDigsCtr[0].lineTo(-20,157);
      pTrackDigsCtr[0].lineTo(0,177);
      pTrackDigsCtr[0].lineTo(20,157);
      pTrackDigsCtr[0].lineTo(0,137);
      at.setToTranslation( 220,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(-25, -132);
      pTrackDigsCtr[0].lineTo(0, -157);
      pTrackDigsCtr[0].lineTo(0, 137);
      pTrackDigsCtr[0].moveTo(-20, 157);
      pTrackDigsCtr[0].lineTo(20, 157);
      // From here on, this lift applies only to the copy already drawn. The copy that follows
      // stays at y 0.
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[0].transform(at);

      pTrackDigsCtr[0].moveTo(-25,-132);
      pTrackDigsCtr[0].lineTo(0,-157);
      pTrackDigsCtr[0].lineTo(0, 137);
      pTrackDigsCtr[0].moveTo(-20, 157);
      pTrackDigsCtr[0].lineTo(20, 157);
      at.setToTranslation(-220,0);
      pTrackDigsCtr[0].transform(at);

      pTrackDigsCtr[0].moveTo(0,137);
      pTrackDigsCtr[0].lineTo(-20,157);
      pTrackDigsCtr[0].lineTo(0,177);
      pTrackDigsCtr[0].lineTo(20,157);
      pTrackDigsCtr[0].lineTo(0,137);
      at.setToTranslation(-220,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(-71, -108);
      pTrackDigsCtr[0].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[0].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[0].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[0].lineTo(-80, 139);
      pTrackDigsCtr[0].lineTo(-80, 157);
      pTrackDigsCtr[0].lineTo(80, 157);
      at.setToTranslation( -250,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(58, -157);
      pTrackDigsCtr[0].lineTo(-80, -157);
      pTrackDigsCtr[0].lineTo(-80, -40);
      pTrackDigsCtr[0].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[0].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[0].quadTo(-54, 157, -80, 134);
      // Together with the earlier lift, this splits the copies to y -2230 and +2230. It also moves
      // x by -270, so the upper copy starts at the centerline and the lower copy ends there.
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[0].transform(at);
      // After scaling, the copies sit at y -111.5 and +111.5. Their shared glyph is centered at x
      // -13.5, and the glyph step shrinks from 250 to 12.5.
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[0].transform(at);

      pTrackDigsCtr[1].reset();

      pTrackDigsCtr[1].moveTo(58, -157);
      pTrackDigsCtr[1].lineTo(-80, -157);
      pTrackDigsCtr[1].lineTo(-80, -40);
      pTrackDigsCtr[1].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[1].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[1].quadTo(-54, 157, -80, 134);
      at.setToTranslation( 220,0);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(0,137);
      pTrackDigsCtr[1].lineTo(-20,157);
      pTrackDigsCtr[1].lineTo(0,177);
      pTrackDigsCtr[1].lineTo(20,157);
      pTrackDigsCtr[1].lineTo(0,137);
      at.setToTranslation( 220,0);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(-71, -108);
      pTrackDigsCtr[1].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[1].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[1].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[1].lineTo(-80, 139);
      pTrackDigsCtr[1].lineTo(-80, 157);
      pTrackDigsCtr[1].lineTo(80, 157);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(-71, -108);
      pTrackDigsCtr[1].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[1].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[1].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[1].lineTo(-80, 139);
      pTrackDigsCtr[1].lineTo(-80, 157);
      pTrackDigsCtr[1].lineTo(80, 157);
      at.setToTranslation(-220,0);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(0,137);
      pTrackDigsCtr[1].lineTo(-20,157);
      pTrackDigsCtr[1].lineTo(0,177);
      pTrackDigsCtr[1].lineTo(20,157);
      pTrackDigsCtr[1].lineTo(0,137);
      at.setToTranslation(-220,0);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(58, -157);
      pTrackDigsCtr[1].lineTo(-80, -157);
      pTrackDigsCtr[1].lineTo(-80, -40);
      pTrackDigsCtr[1].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[1].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[1].quadTo(-54, 157, -80, 134);
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[1].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[1].transform(at);

      pTrackDigsCtr[2].reset();

      pTrackDigsCtr[2].moveTo(58, -157);
      pTrackDigsCtr[2].lineTo(-80, -157);
      pTrackDigsCtr[2].lineTo(-80, -40);
      pTrackDigsCtr[2].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[2].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[2].quadTo(-54, 157, -80, 134);
      // This entry has one glyph per copy, so both copies are centered at x -13.5 after scaling.
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[2].transform(at);
      pTrackDigsCtr[2].moveTo(58, -157);
      pTrackDigsCtr[2].lineTo(-80, -157);
      pTrackDigsCtr[2].lineTo(-80, -40);
      pTrackDigsCtr[2].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[2].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[2].quadTo(-54, 157, -80, 134);
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[2].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[2].transform(at);

      pTrackDigsCtr[3].reset();

      pTrackDigsCtr[3].moveTo(-80, -17);
      pTrackDigsCtr[3].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[3].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[3].lineTo(80, 17);
      pTrackDigsCtr[3].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[3].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[3].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[3].transform(at);
      pTrackDigsCtr[3].moveTo(-25, -132);
      pTrackDigsCtr[3].lineTo(0, -157);
      pTrackDigsCtr[3].lineTo(0, 137);
      pTrackDigsCtr[3].moveTo(-20, 157);
      pTrackDigsCtr[3].lineTo(20, 157);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[3].transform(at);
      pTrackDigsCtr[3].moveTo(-25,-132);
      pTrackDigsCtr[3].lineTo(0,-157);
      pTrackDigsCtr[3].lineTo(0, 137);
      pTrackDigsCtr[3].moveTo(-20, 157);
      pTrackDigsCtr[3].lineTo(20, 157);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[3].transform(at);
      pTrackDigsCtr[3].moveTo(-80, -17);
      pTrackDigsCtr[3].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[3].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[3].lineTo(80, 17);
      pTrackDigsCtr[3].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[3].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[3].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[3].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[3].transform(at);

      pTrackDigsCtr[4].reset();

      pTrackDigsCtr[4].moveTo(-80, -17);
      pTrackDigsCtr[4].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[4].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[4].lineTo(80, 17);
      pTrackDigsCtr[4].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[4].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[4].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[4].transform(at);
      pTrackDigsCtr[4].moveTo(-71, -108);
      pTrackDigsCtr[4].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[4].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[4].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[4].lineTo(-80, 139);
      pTrackDigsCtr[4].lineTo(-80, 157);
      pTrackDigsCtr[4].lineTo(80, 157);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[4].transform(at);
      pTrackDigsCtr[4].moveTo(-71, -108);
      pTrackDigsCtr[4].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[4].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[4].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[4].lineTo(-80, 139);
      pTrackDigsCtr[4].lineTo(-80, 157);
      pTrackDigsCtr[4].lineTo(80, 157);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[4].transform(at);
      pTrackDigsCtr[4].moveTo(-80, -17);
      pTrackDigsCtr[4].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[4].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[4].lineTo(80, 17);
      pTrackDigsCtr[4].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[4].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[4].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[4].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[4].transform(at);

      pTrackDigsCtr[5].reset();

      pTrackDigsCtr[5].moveTo(-80, -17);
      pTrackDigsCtr[5].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[5].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[5].lineTo(80, 17);
      pTrackDigsCtr[5].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[5].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[5].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[5].transform(at);
      pTrackDigsCtr[5].moveTo(57, 157);
      pTrackDigsCtr[5].lineTo(57, -157);
      pTrackDigsCtr[5].lineTo(-80, 66);
      pTrackDigsCtr[5].lineTo(80, 66);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[5].transform(at);
      pTrackDigsCtr[5].moveTo(57, 157);
      pTrackDigsCtr[5].lineTo(57, -157);
      pTrackDigsCtr[5].lineTo(-80, 66);
      pTrackDigsCtr[5].lineTo(80, 66);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[5].transform(at);
      pTrackDigsCtr[5].moveTo(-80, -17);
      pTrackDigsCtr[5].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[5].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[5].lineTo(80, 17);
      pTrackDigsCtr[5].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[5].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[5].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[5].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[5].transform(at);

      pTrackDigsCtr[6].reset();

      pTrackDigsCtr[6].moveTo(-80, -17);
      pTrackDigsCtr[6].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[6].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[6].lineTo(80, 17);
      pTrackDigsCtr[6].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[6].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[6].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[6].transform(at);
      pTrackDigsCtr[6].moveTo(-75, -92);
      pTrackDigsCtr[6].quadTo(-67, -154, 0, -157);
      pTrackDigsCtr[6].quadTo(66, -155, 75, -92);
      pTrackDigsCtr[6].quadTo(75, -40, 0, -10);
      pTrackDigsCtr[6].quadTo(-80, 25, -80, 87);
      pTrackDigsCtr[6].quadTo(-70, 147, 0, 157);
      pTrackDigsCtr[6].quadTo(70, 147, 80, 87);
      pTrackDigsCtr[6].quadTo(80, 15, 0, -10);
      pTrackDigsCtr[6].quadTo(-75, -30, -75, -92);
      pTrackDigsCtr[6].closePath();
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[6].transform(at);
      pTrackDigsCtr[6].moveTo(-75, -92);
      pTrackDigsCtr[6].quadTo(-67, -154, 0, -157);
      pTrackDigsCtr[6].quadTo(66, -155, 75, -92);
      pTrackDigsCtr[6].quadTo(75, -40, 0, -10);
      pTrackDigsCtr[6].quadTo(-80, 25, -80, 87);
      pTrackDigsCtr[6].quadTo(-70, 147, 0, 157);
      pTrackDigsCtr[6].quadTo(70, 147, 80, 87);
      pTrackDigsCtr[6].quadTo(80, 15, 0, -10);
      pTrackDigsCtr[6].quadTo(-75, -30, -75, -92);
      pTrackDigsCtr[6].closePath();
      at.setToTranslation(-250,0);
      pTrackDigsCtr[6].transform(at);
      pTrackDigsCtr[6].moveTo(-80, -17);
      pTrackDigsCtr[6].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[6].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[6].lineTo(80, 17);
      pTrackDigsCtr[6].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[6].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[6].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[6].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[6].transform(at);

      pTrackDigsCtr[7].reset();

      pTrackDigsCtr[7].moveTo(-80, -17);
      pTrackDigsCtr[7].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[7].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[7].lineTo(80, 17);
      pTrackDigsCtr[7].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[7].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[7].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(52, -152);
      pTrackDigsCtr[7].quadTo(44, -157, 0, -157);
      pTrackDigsCtr[7].quadTo(-80, -137, -80, 0);
      pTrackDigsCtr[7].quadTo(-80, 152, 0, 157);
      pTrackDigsCtr[7].quadTo(75, 157, 80, 56);
      pTrackDigsCtr[7].quadTo(77, -34, 0, -33);
      pTrackDigsCtr[7].quadTo(-66, -24, -73, 25);
      at.setToTranslation( 250,0);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(-25, -132);
      pTrackDigsCtr[7].lineTo(0, -157);
      pTrackDigsCtr[7].lineTo(0, 137);
      pTrackDigsCtr[7].moveTo(-20, 157);
      pTrackDigsCtr[7].lineTo(20, 157);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(-25,-132);
      pTrackDigsCtr[7].lineTo(0,-157);
      pTrackDigsCtr[7].lineTo(0, 137);
      pTrackDigsCtr[7].moveTo(-20, 157);
      pTrackDigsCtr[7].lineTo(20, 157);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(52, -152);
      pTrackDigsCtr[7].quadTo(44, -157, 0, -157);
      pTrackDigsCtr[7].quadTo(-80, -137, -80, 0);
      pTrackDigsCtr[7].quadTo(-80, 152, 0, 157);
      pTrackDigsCtr[7].quadTo(75, 157, 80, 56);
      pTrackDigsCtr[7].quadTo(77, -34, 0, -33);
      pTrackDigsCtr[7].quadTo(-66, -24, -73, 25);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(-80, -17);
      pTrackDigsCtr[7].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[7].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[7].lineTo(80, 17);
      pTrackDigsCtr[7].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[7].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[7].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[7].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[7].transform(at);


      // Apex at y -201 and a base 44 wide at y -161.
      pAppTriang.reset();
      pAppTriang.moveTo(0, -201);
      pAppTriang.lineTo(-22, -161);
      pAppTriang.lineTo(22, -161);
      pAppTriang.closePath();

      // Entries 0 and 1 are identical. Each is two strokes from radius 126 to 227 above and below
      // the origin, with a crossbar 6 wide at ±160.
      pTrkLineCtrByMode[0].reset();
      pTrkLineCtrByMode[0].moveTo(0,-227);
      pTrkLineCtrByMode[0].lineTo(0, -126);
      pTrkLineCtrByMode[0].moveTo(0, 227);
      pTrkLineCtrByMode[0].lineTo(0, 126);
      pTrkLineCtrByMode[0].moveTo(-3, -160);
      pTrkLineCtrByMode[0].lineTo(3, -160);
      pTrkLineCtrByMode[0].moveTo(-3, 160);
      pTrkLineCtrByMode[0].lineTo(3, 160);

      pTrkLineCtrByMode[1].reset();
      pTrkLineCtrByMode[1].moveTo(0,-227);
      pTrkLineCtrByMode[1].lineTo(0, -126);
      pTrkLineCtrByMode[1].moveTo(0, 227);
      pTrkLineCtrByMode[1].lineTo(0, 126);
      pTrkLineCtrByMode[1].moveTo(-3, -160);
      pTrkLineCtrByMode[1].lineTo(3, -160);
      pTrkLineCtrByMode[1].moveTo(-3, 160);
      pTrkLineCtrByMode[1].lineTo(3, 160);



      pTrkLineCtrByMode[3].reset();
      // Each glyph is added and then everything is shifted left, so the last glyph drawn ends
      // rightmost, at the origin. These labels are therefore right-aligned.
      pExpRangeDigits[0].moveTo(-71, -108);
      pExpRangeDigits[0].quadTo(-43, -157, 0, -157);
      pExpRangeDigits[0].quadTo(65, -157, 75, -104);
      pExpRangeDigits[0].quadTo(80, -69, 36, -12);
      pExpRangeDigits[0].lineTo(-80, 139);
      pExpRangeDigits[0].lineTo(-80, 157);
      pExpRangeDigits[0].lineTo(80, 157);
      at.setToTranslation( -220,0);
      pExpRangeDigits[0].transform(at);
      pExpRangeDigits[0].moveTo(0,137);
      pExpRangeDigits[0].lineTo(-20,157);
      pExpRangeDigits[0].lineTo(0,177);
      pExpRangeDigits[0].lineTo(20,157);
      pExpRangeDigits[0].lineTo(0,137);
      at.setToTranslation(-220,0);
      pExpRangeDigits[0].transform(at);
      pExpRangeDigits[0].moveTo(58, -157);
      pExpRangeDigits[0].lineTo(-80, -157);
      pExpRangeDigits[0].lineTo(-80, -40);
      pExpRangeDigits[0].quadTo(80, -47, 80, 53);
      pExpRangeDigits[0].quadTo(74, 141, 0, 157);
      pExpRangeDigits[0].quadTo(-54, 157, -80, 134);
      // With the 0.05 scale below, the rightmost glyph is centered at (-13.5, -227).
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[0].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[0].transform(at);

      pExpRangeDigits[1].moveTo(58, -157);
      pExpRangeDigits[1].lineTo(-80, -157);
      pExpRangeDigits[1].lineTo(-80, -40);
      pExpRangeDigits[1].quadTo(80, -47, 80, 53);
      pExpRangeDigits[1].quadTo(74, 141, 0, 157);
      pExpRangeDigits[1].quadTo(-54, 157, -80, 134);
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[1].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[1].transform(at);

      pExpRangeDigits[2].moveTo(-25,-132);
      pExpRangeDigits[2].lineTo(0,-157);
      pExpRangeDigits[2].lineTo(0, 137);
      pExpRangeDigits[2].moveTo(-20, 157);
      pExpRangeDigits[2].lineTo(20, 157);
      at.setToTranslation(-250,0);
      pExpRangeDigits[2].transform(at);
      pExpRangeDigits[2].moveTo(-80, -17);
      pExpRangeDigits[2].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[2].quadTo(80, -157, 80, -17);
      pExpRangeDigits[2].lineTo(80, 17);
      pExpRangeDigits[2].quadTo(80, 157, 0, 157);
      pExpRangeDigits[2].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[2].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[2].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[2].transform(at);

      pExpRangeDigits[3].moveTo(-71, -108);
      pExpRangeDigits[3].quadTo(-43, -157, 0, -157);
      pExpRangeDigits[3].quadTo(65, -157, 75, -104);
      pExpRangeDigits[3].quadTo(80, -69, 36, -12);
      pExpRangeDigits[3].lineTo(-80, 139);
      pExpRangeDigits[3].lineTo(-80, 157);
      pExpRangeDigits[3].lineTo(80, 157);
      at.setToTranslation(-250,0);
      pExpRangeDigits[3].transform(at);
      pExpRangeDigits[3].moveTo(-80, -17);
      pExpRangeDigits[3].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[3].quadTo(80, -157, 80, -17);
      pExpRangeDigits[3].lineTo(80, 17);
      pExpRangeDigits[3].quadTo(80, 157, 0, 157);
      pExpRangeDigits[3].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[3].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[3].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[3].transform(at);

      pExpRangeDigits[4].moveTo(57, 157);
      pExpRangeDigits[4].lineTo(57, -157);
      pExpRangeDigits[4].lineTo(-80, 66);
      pExpRangeDigits[4].lineTo(80, 66);
      at.setToTranslation(-250,0);
      pExpRangeDigits[4].transform(at);
      pExpRangeDigits[4].moveTo(-80, -17);
      pExpRangeDigits[4].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[4].quadTo(80, -157, 80, -17);
      pExpRangeDigits[4].lineTo(80, 17);
      pExpRangeDigits[4].quadTo(80, 157, 0, 157);
      pExpRangeDigits[4].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[4].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[4].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[4].transform(at);

      pExpRangeDigits[5].moveTo(-75, -92);
      pExpRangeDigits[5].quadTo(-67, -154, 0, -157);
      pExpRangeDigits[5].quadTo(66, -155, 75, -92);
      pExpRangeDigits[5].quadTo(75, -40, 0, -10);
      pExpRangeDigits[5].quadTo(-80, 25, -80, 87);
      pExpRangeDigits[5].quadTo(-70, 147, 0, 157);
      pExpRangeDigits[5].quadTo(70, 147, 80, 87);
      pExpRangeDigits[5].quadTo(80, 15, 0, -10);
      pExpRangeDigits[5].quadTo(-75, -30, -75, -92);
      pExpRangeDigits[5].closePath();
      at.setToTranslation(-250,0);
      pExpRangeDigits[5].transform(at);
      pExpRangeDigits[5].moveTo(-80, -17);
      pExpRangeDigits[5].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[5].quadTo(80, -157, 80, -17);
      pExpRangeDigits[5].lineTo(80, 17);
      pExpRangeDigits[5].quadTo(80, 157, 0, 157);
      pExpRangeDigits[5].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[5].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[5].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[5].transform(at);

      pExpRangeDigits[6].moveTo(-25, -132);
      pExpRangeDigits[6].lineTo(0, -157);
      pExpRangeDigits[6].lineTo(0, 137);
      pExpRangeDigits[6].moveTo(-20, 157);
      pExpRangeDigits[6].lineTo(20, 157);
      at.setToTranslation( -250,0);
      pExpRangeDigits[6].transform(at);
      pExpRangeDigits[6].moveTo(52, -152);
      pExpRangeDigits[6].quadTo(44, -157, 0, -157);
      pExpRangeDigits[6].quadTo(-80, -137, -80, 0);
      pExpRangeDigits[6].quadTo(-80, 152, 0, 157);
      pExpRangeDigits[6].quadTo(75, 157, 80, 56);
      pExpRangeDigits[6].quadTo(77, -34, 0, -33);
      pExpRangeDigits[6].quadTo(-66, -24, -73, 25);
      at.setToTranslation(-250,0);
      pExpRangeDigits[6].transform(at);
      pExpRangeDigits[6].moveTo(-80, -17);
      pExpRangeDigits[6].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[6].quadTo(80, -157, 80, -17);
      pExpRangeDigits[6].lineTo(80, 17);
      pExpRangeDigits[6].quadTo(80, 157, 0, 157);
      pExpRangeDigits[6].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[6].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[6].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[6].transform(at);

      pExpRangeDigits[7].reset();
      pExpRangeDigits[7].moveTo(-74, -119);
      pExpRangeDigits[7].quadTo(-41, -157, 0, -157);
      pExpRangeDigits[7].quadTo(66, -157, 77, -103);
      pExpRangeDigits[7].quadTo(80, -54, 5, -12);
      pExpRangeDigits[7].quadTo(80, 13, 80, 81);
      pExpRangeDigits[7].quadTo(75, 152, 0, 157);
      pExpRangeDigits[7].quadTo(-51, 157, -80, 116);
      at.setToTranslation( -250,0);
      pExpRangeDigits[7].transform(at);
      pExpRangeDigits[7].moveTo(-71, -108);
      pExpRangeDigits[7].quadTo(-43, -157, 0, -157);
      pExpRangeDigits[7].quadTo(65, -157, 75, -104);
      pExpRangeDigits[7].quadTo(80, -69, 36, -12);
      pExpRangeDigits[7].lineTo(-80, 139);
      pExpRangeDigits[7].lineTo(-80, 157);
      pExpRangeDigits[7].lineTo(80, 157);
      at.setToTranslation( -250,0);
      pExpRangeDigits[7].transform(at);
      pExpRangeDigits[7].moveTo(-80, -17);
      pExpRangeDigits[7].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[7].quadTo(80, -157, 80, -17);
      pExpRangeDigits[7].lineTo(80, 17);
      pExpRangeDigits[7].quadTo(80, 157, 0, 157);
      pExpRangeDigits[7].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[7].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[7].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[7].transform(at);


      // A notched marker from y -229.5 to -242.5, just outside the scaled tick radius of 227. The
      // gap between x -2.5 and 2.5 is left open.
      pHdgBugCtrLcd.reset();
      pHdgBugCtrLcd.moveTo(2.5f,-230.5f);
      pHdgBugCtrLcd.lineTo(7.7f,-242.5f);
      pHdgBugCtrLcd.lineTo(16.5f,-242.5f);
      pHdgBugCtrLcd.lineTo(16.5f,-229.5f);
      pHdgBugCtrLcd.lineTo(-16.5f,-229.5f);
      pHdgBugCtrLcd.lineTo(-16.5f,-242.5f);
      pHdgBugCtrLcd.lineTo(-7.7f,-242.5f);
      pHdgBugCtrLcd.lineTo(-2.5f,-230.5f);

      // The same shape as pHdgBugCtrLcd, moved out to y -454 through -467.
      pHdgBugExpLcd.reset();
      pHdgBugExpLcd.moveTo(2.5f,-455);
      pHdgBugExpLcd.lineTo(7.7f,-467);
      pHdgBugExpLcd.lineTo(16.5f,-467);
      pHdgBugExpLcd.lineTo(16.5f,-454);
      pHdgBugExpLcd.lineTo(-16.5f,-454);
      pHdgBugExpLcd.lineTo(-16.5f,-467);
      pHdgBugExpLcd.lineTo(-7.7f,-467);
      pHdgBugExpLcd.lineTo(-2.5f,-455);

      // A closed box 24 wide by 12.5 tall with a separate center stroke. The stroke stops one unit
      // short of each edge.
      pHdgBugCtrCrt.reset();
      pHdgBugCtrCrt.moveTo(12.0f,-227.5f);
      pHdgBugCtrCrt.lineTo(12.0f,-215.0f);
      pHdgBugCtrCrt.lineTo(-12.0f,-215.0f);
      pHdgBugCtrCrt.lineTo(-12.0f,-227.5f);
      pHdgBugCtrCrt.closePath();
      pHdgBugCtrCrt.moveTo(0.0f,-226.5f);
      pHdgBugCtrCrt.lineTo(0.0f,-216.0f);

      pHdgBugExpCrt.reset();
      pHdgBugExpCrt.moveTo(12.0f,-452f);
      pHdgBugExpCrt.lineTo(12.0f,-439.5f);
      pHdgBugExpCrt.lineTo(-12.0f,-439.5f);
      pHdgBugExpCrt.lineTo(-12.0f,-452.0f);
      pHdgBugExpCrt.closePath();
      pHdgBugExpCrt.moveTo(0.0f,-451.0f);
      pHdgBugExpCrt.lineTo(0.0f,-440.5f);

      // Built only from open strokes: a head near -240, a crossbar at -201, and a tail from 197 to
      // 244 ending in a V.
      pRmiArrowCtrL.reset();
      pRmiArrowCtrL.moveTo(-4.5f, -236);
      pRmiArrowCtrL.lineTo(0, -240);
      pRmiArrowCtrL.lineTo(4.5f, -236);
      pRmiArrowCtrL.moveTo(0, -240);
      pRmiArrowCtrL.lineTo(0, -200+1);
      pRmiArrowCtrL.moveTo(-11, -200-1);
      pRmiArrowCtrL.lineTo(11, -200-1);
      pRmiArrowCtrL.moveTo(0, 200-3);
      pRmiArrowCtrL.lineTo(0, 244);
      pRmiArrowCtrL.moveTo(-12, 240);
      pRmiArrowCtrL.lineTo(0, 234+1.5f);
      pRmiArrowCtrL.lineTo(12, 240);

      // Head and tail are outlines of a shaft 11 wide, with a crossbar 24 wide near -200.
      pRmiArrowCtrR.reset();
      pRmiArrowCtrR.moveTo(0, -229);
      pRmiArrowCtrR.lineTo(0, -245);
      pRmiArrowCtrR.lineTo(5.5f, -238);
      pRmiArrowCtrR.lineTo(5.5f, -200-3);
      pRmiArrowCtrR.lineTo(12, -200-3);
      pRmiArrowCtrR.lineTo(12, -200+2);
      pRmiArrowCtrR.lineTo(-12, -200+2);
      pRmiArrowCtrR.lineTo(-12, -200-3);
      pRmiArrowCtrR.lineTo(-5.5f, -200-3);
      pRmiArrowCtrR.lineTo(-5.5f, -200-38);
      pRmiArrowCtrR.lineTo(0, -200-45);
      pRmiArrowCtrR.moveTo(0, 240);
      pRmiArrowCtrR.lineTo(-11, 244);
      pRmiArrowCtrR.lineTo(-11, 244-9);
      pRmiArrowCtrR.lineTo(0, 244-13);
      pRmiArrowCtrR.lineTo(11, 244-9);
      pRmiArrowCtrR.lineTo(11, 244);
      pRmiArrowCtrR.lineTo(0, 244-4);
      pRmiArrowCtrR.lineTo(0, 244-13);
      pRmiArrowCtrR.moveTo(-5.5f, 200+32);
      pRmiArrowCtrR.lineTo(-5.5f,200+4);
      pRmiArrowCtrR.lineTo(0,200-3);
      pRmiArrowCtrR.lineTo(5.5f,200+4);
      pRmiArrowCtrR.lineTo(5.5f,200+32);

      // The same strokes as pRmiArrowCtrL at about double the radius, with the head at -466 and
      // the tail reaching 471.
      pRmiArrowExpL.reset();
      pRmiArrowExpL.moveTo(-4.5f, -462);
      pRmiArrowExpL.lineTo(0, -466);
      pRmiArrowExpL.lineTo(4.5f, -462);
      pRmiArrowExpL.moveTo(0, -466);
      pRmiArrowExpL.lineTo(0, -400-5);
      pRmiArrowExpL.moveTo(-11, -400-5);
      pRmiArrowExpL.lineTo(11, -400-5);
      pRmiArrowExpL.moveTo(0, 402);
      pRmiArrowExpL.lineTo(0, 471);
      pRmiArrowExpL.moveTo(-12, 466);
      pRmiArrowExpL.lineTo(0, 460+1.5f);
      pRmiArrowExpL.lineTo(12, 466);

      // Every y is the base figure moved 4 units outward, up at the head and down at the tail. For
      // example, -451 becomes -455.
      pRmiArrowExpR.reset();
      pRmiArrowExpR.moveTo(0, -451f+ -4);
      pRmiArrowExpR.lineTo(0, -467f+ -4);
      pRmiArrowExpR.lineTo(5.5f, -460f+ -4);
      pRmiArrowExpR.lineTo(5.5f, -403f+ -4);
      pRmiArrowExpR.lineTo(12, -403f+ -4);
      pRmiArrowExpR.lineTo(12, -398f+ -4);
      pRmiArrowExpR.lineTo(-12, -398f+ -4);
      pRmiArrowExpR.lineTo(-12, -403f+ -4);
      pRmiArrowExpR.lineTo(-5.5f, -403f+ -4);
      pRmiArrowExpR.lineTo(-5.5f, -460f+ -4);
      pRmiArrowExpR.lineTo(0, -467f+ -4);
      pRmiArrowExpR.moveTo(0, 462f+4);
      pRmiArrowExpR.lineTo(-11, 466f+4);
      pRmiArrowExpR.lineTo(-11, 457f+4);
      pRmiArrowExpR.lineTo(0, 453f+4);
      pRmiArrowExpR.lineTo(11, 457f+4);
      pRmiArrowExpR.lineTo(11, 466f+4);
      pRmiArrowExpR.lineTo(0, 462f+4);
      pRmiArrowExpR.lineTo(0, 453f+4);
      pRmiArrowExpR.moveTo(-5.5f, 454f+4);
      pRmiArrowExpR.lineTo(-5.5f, 408f+4);
      pRmiArrowExpR.lineTo(0, 401f+4);
      pRmiArrowExpR.lineTo(5.5f, 408f+4);
      pRmiArrowExpR.lineTo(5.5f, 454f+4);


      // These background outlines are left open. Filling one joins its last corner back to the
      // first along x -331. The top edge slopes downward toward the right.
      pTfcBkgrCrt.reset();
      pTfcBkgrCrt.moveTo(-331, -144);
      pTfcBkgrCrt.lineTo(-245, -123);
      pTfcBkgrCrt.lineTo(-245, -71);
      pTfcBkgrCrt.lineTo(-331, -71);

      pWxrBkgrCrt.reset();
      pWxrBkgrCrt.moveTo(-331, -29);
      pWxrBkgrCrt.lineTo(-267, -20);
      pWxrBkgrCrt.lineTo(-267, 55);
      pWxrBkgrCrt.lineTo(-331, 55);

      pArptBkgrCrt.reset();
      pArptBkgrCrt.moveTo(-331, -89);
      pArptBkgrCrt.lineTo(-277, -78);
      pArptBkgrCrt.lineTo(-277, -21);
      pArptBkgrCrt.lineTo(-331, -21);

      pWxrBkgrLcd.reset();
      pWxrBkgrLcd.moveTo(-331, -69);
      pWxrBkgrLcd.lineTo(-267, -60);
      pWxrBkgrLcd.lineTo(-267, 12);
      pWxrBkgrLcd.lineTo(-331, 12);

      pArptBkgrLcd.reset();
      pArptBkgrLcd.moveTo(-331, -137);
      pArptBkgrLcd.lineTo(-277, -124);
      pArptBkgrLcd.lineTo(-277, -61);
      pArptBkgrLcd.lineTo(-331, -61);


        // Wind
      pWind.reset();
      // Built from idsLcdOffsY as it stands at this point in the constructor. The arrow is a
      // 48-unit shaft at x -285 with its head at the lower end.
      pWind.moveTo(-285,-472+idsLcdOffsY);
      pWind.lineTo(-285,-424+idsLcdOffsY);
      pWind.moveTo(-290,-430+idsLcdOffsY);
      pWind.lineTo(-285,-424+idsLcdOffsY);
      pWind.lineTo(-280,-430+idsLcdOffsY);


      // A closed triangle 22 wide, with its apex at y -12 and its base at y 7.
      pBlueWpt.reset();
      pBlueWpt.moveTo(-11, 7);
      pBlueWpt.lineTo(0, -12);
      pBlueWpt.lineTo(11, 7);
      pBlueWpt.closePath();


      // A hexagon with separate strokes for two upper wings and a lower stem, drawn as open
      // pieces.
      pBlue[0]=new GeneralPath();
      pBlue[0].reset();
      pBlue[0].moveTo(-9, 0);
      pBlue[0].lineTo(-4, -8);
      pBlue[0].lineTo(4, -8);
      pBlue[0].lineTo(9, 0);
      pBlue[0].lineTo(4, 8);
      pBlue[0].lineTo(-4, 8);
      pBlue[0].closePath();
      pBlue[0].moveTo(-9, 0);
      pBlue[0].lineTo(-16, -4);
      pBlue[0].lineTo(-11,-12);
      pBlue[0].lineTo(-4, -8);
      pBlue[0].moveTo(9, 0);
      pBlue[0].lineTo(16,-4);
      pBlue[0].lineTo(11,-12);
      pBlue[0].lineTo(4,-8);
      pBlue[0].moveTo(4, 8);
      pBlue[0].lineTo(4, 15.5f);
      pBlue[0].lineTo(-4, 15.5f);
      pBlue[0].lineTo(-4, 8);

      // The same silhouette as pBlue[0] drawn as one closed outline, so it can be filled in a
      // single shape.
      pBlue[2]=new GeneralPath();
      pBlue[2].reset();
      pBlue[2].moveTo(-9, 0);
      pBlue[2].lineTo(-16, -4);
      pBlue[2].lineTo(-11,-12);
      pBlue[2].lineTo(-4, -8);
      pBlue[2].lineTo(4, -8);
      pBlue[2].lineTo(11, -12);
      pBlue[2].lineTo(16, -4);
      pBlue[2].lineTo(9, 0);
      pBlue[2].lineTo(4, 8);
      pBlue[2].lineTo(4,15.5f);
      pBlue[2].lineTo(-4,15.5f);
      pBlue[2].lineTo(-4, 8);
      pBlue[2].closePath();

      // The hexagon of pBlue[0] scaled by 1.3: 9 becomes 11.7, 4 becomes 5.2 and 8 becomes 10.4.
      pBlue[1]=new GeneralPath();
      pBlue[1].reset();
      pBlue[1].moveTo(-11.7f, 0);
      pBlue[1].lineTo(-5.2f, -10.4f);
      pBlue[1].lineTo(5.2f, -10.4f);
      pBlue[1].lineTo(11.7f, 0);
      pBlue[1].lineTo(5.2f, 10.4f);
      pBlue[1].lineTo(-5.2f, 10.4f);
      pBlue[1].closePath();


      pCdiDots.reset();
      // Dots of diameter 10 centered at x -104, -52, 52 and 104, 52 apart. Appending with false
      // keeps each circle as its own subpath.
      pCdiDots.append(new Ellipse2D.Float(-57,-5,10,10),false);
      pCdiDots.append(new Ellipse2D.Float(-109,-5,10,10),false);
      pCdiDots.append(new Ellipse2D.Float( 47,-5,10,10),false);
      pCdiDots.append(new Ellipse2D.Float( 99,-5,10,10),false);


      // Two closed shapes: a lower one pointing to y 213 with a crossbar between 107 and 118, and
      // an upper one pointing to y -213.
      pCtrCdiMidLine.reset();
      pCtrCdiMidLine.moveTo(0, 213);
      pCtrCdiMidLine.lineTo(-5.5f, 206);
      pCtrCdiMidLine.lineTo(-5.5f, 118);
      pCtrCdiMidLine.lineTo(-16.5f, 118);
      pCtrCdiMidLine.lineTo(-16.5f, 107);
      pCtrCdiMidLine.lineTo(-5.5f, 107);
      pCtrCdiMidLine.lineTo(-5.5f, 96);
      pCtrCdiMidLine.lineTo(5.5f, 96);
      pCtrCdiMidLine.lineTo(5.5f, 107);
      pCtrCdiMidLine.lineTo(16.5f, 107);
      pCtrCdiMidLine.lineTo(16.5f, 118);
      pCtrCdiMidLine.lineTo(5.5f, 118);
      pCtrCdiMidLine.lineTo(5.5f, 206);
      pCtrCdiMidLine.closePath();
      pCtrCdiMidLine.moveTo(0, -213);
      pCtrCdiMidLine.lineTo(-5.5f, -206);
      pCtrCdiMidLine.lineTo(-5.5f, -96);
      pCtrCdiMidLine.lineTo(5.5f, -96);
      pCtrCdiMidLine.lineTo(5.5f, -206);
      pCtrCdiMidLine.closePath();

      // A pointed piece from 68 to 96 and a separate box from -91 to -68, both 11 wide.
      pExpCdiMidWhite.reset();
      pExpCdiMidWhite.moveTo(0, 96);
      pExpCdiMidWhite.lineTo(-5.5f, 89);
      pExpCdiMidWhite.lineTo(-5.5f, 68);
      pExpCdiMidWhite.lineTo(5.5f, 68);
      pExpCdiMidWhite.lineTo(5.5f, 89);
      pExpCdiMidWhite.closePath();
      pExpCdiMidWhite.append(new Rectangle2D.Float(-5.5f,-91,11,23),false);



      // The same 52-unit dot spacing as the course dots, but vertical, in the column centered at x
      // 302. The 32-unit line from 286 to 318 crosses that column at y 0.
      pGsDotsCtr.reset();
      pGsDotsCtr.moveTo(286, 0);
      pGsDotsCtr.lineTo(318, 0);
      pGsDotsCtr.append(new Ellipse2D.Float(297,-109,10,10),false);
      pGsDotsCtr.append(new Ellipse2D.Float(297,-57,10,10),false);
      pGsDotsCtr.append(new Ellipse2D.Float(297,47,10,10),false);
      pGsDotsCtr.append(new Ellipse2D.Float(297,99,10,10),false);


      // The pGsDotsCtr set moved up by 64: the dot centers are at -168, -116, -12 and 40, and the
      // line is at -64.
      pGsDotsExp.reset();
      pGsDotsExp.moveTo(286, -64);
      pGsDotsExp.lineTo(318, -64);
      pGsDotsExp.append(new Ellipse2D.Float(297,-173,10,10),false);
      pGsDotsExp.append(new Ellipse2D.Float(297,-121,10,10),false);
      pGsDotsExp.append(new Ellipse2D.Float(297,-17,10,10),false);
      pGsDotsExp.append(new Ellipse2D.Float(297,35,10,10),false);


      // Centered on the dot column at x 302; 15 wide and 28 tall.
      pGsDiamond.reset();
      pGsDiamond.moveTo(302,-14);
      pGsDiamond.lineTo(294.5f,0);
      pGsDiamond.lineTo(302,14);
      pGsDiamond.lineTo(309.5f,0);
      pGsDiamond.closePath();

      // Five 12-unit spokes start pointing down from the origin. The rotations after spokes 1 to 5
      // add up to 540, 468, 396, 324 and 252 degrees, so the spokes are 72 degrees apart.
      pIrs.reset();
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      at.setToRotation(4*Math.PI/10.0f);
      pIrs.transform(at);
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      at.setToRotation(4*Math.PI/10.0f);
      pIrs.transform(at);
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      at.setToRotation(4*Math.PI/10.0f);
      pIrs.transform(at);
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      at.setToRotation(4*Math.PI/10.0f);
      pIrs.transform(at);
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      // The last turn of 252 degrees brings the total for the first spoke to 540 degrees. That is
      // 180 modulo 360, so the first spoke ends pointing straight up.
      at.setToRotation(14*Math.PI/10.0f);
      pIrs.transform(at);

      // The circle is four quadratic arcs of radius 5.5, with a chevron on each side ending at x
      // ±18.5.
      pGpsLcd.reset();
      pGpsLcd.moveTo(-5.5f,0);
      pGpsLcd.quadTo(-5,-5,0,-5.5f);
      pGpsLcd.quadTo(5,-5,5.5f,0);
      pGpsLcd.quadTo(5,5,0,5.5f);
      pGpsLcd.quadTo(-5,5,-5.5f,0);
      pGpsLcd.closePath();
      pGpsLcd.moveTo(-6.5f,0);
      pGpsLcd.lineTo(-13.5f,0);
      pGpsLcd.moveTo(-18.5f,-6);
      pGpsLcd.lineTo(-13.5f,0);
      pGpsLcd.lineTo(-18.5f,6);
      pGpsLcd.moveTo(6.5f,0);
      pGpsLcd.lineTo(13.5f,0);
      pGpsLcd.moveTo(18.5f,-6);
      pGpsLcd.lineTo(13.5f,0);
      pGpsLcd.lineTo(18.5f,6);

      // The pGpsLcd layout at a radius of 11, with chevrons ending at x ±20.
      pGpsCrt.reset();
      pGpsCrt.moveTo(-11,0);
      pGpsCrt.quadTo(-10,-10,0,-11);
      pGpsCrt.quadTo(10,-10,11,0);
      pGpsCrt.quadTo(10,10,0,11);
      pGpsCrt.quadTo(-10,10,-11,0);
      pGpsCrt.closePath();
      pGpsCrt.moveTo(-12,0);
      pGpsCrt.lineTo(-17,0);
      pGpsCrt.moveTo(-20,-6);
      pGpsCrt.lineTo(-17,0);
      pGpsCrt.lineTo(-20,6);
      pGpsCrt.moveTo(12,0);
      pGpsCrt.lineTo(17,0);
      pGpsCrt.moveTo(20,-6);
      pGpsCrt.lineTo(17,0);
      pGpsCrt.lineTo(20,6);


      pGreenClip.reset();
      // Left open at the bottom. Filling or clipping with it joins (330,160) back to (-330,160).
      // The top is a flat edge 160 wide at y -402.
      pGreenClip.moveTo( (int)(-330), (int)(160));
      pGreenClip.lineTo( (int)(-330), (int)(-250));
      pGreenClip.lineTo( (int)(-225), (int)(-344));
      pGreenClip.lineTo( (int)(-80), -402);
      pGreenClip.lineTo( (int)( 80), -402);
      pGreenClip.lineTo( (int)( 225), (int)(-344));
      pGreenClip.lineTo( (int)( 330), (int)(-250));
      pGreenClip.lineTo( (int)( 330), (int)(160));

      // A four-pointed star with arms of 17 and a waist of 3, centered on the origin.
      pRouWpt.reset();
      pRouWpt.moveTo(0,-17);
      pRouWpt.lineTo(-3,-3);
      pRouWpt.lineTo(-17, 0);
      pRouWpt.lineTo(-3,3);
      pRouWpt.lineTo(0,17);
      pRouWpt.lineTo(3,3);
      pRouWpt.lineTo(17, 0);
      pRouWpt.lineTo(3,-3);
      pRouWpt.closePath();


        // Crt
      pNorthArrowCrt.reset();
      // A shaft at x 289 from y -98 to -144, with its head at y -147.
      pNorthArrowCrt.moveTo(289,-144);
      pNorthArrowCrt.lineTo(289,-98);
      pNorthArrowCrt.moveTo(283,-141);
      pNorthArrowCrt.lineTo(289,-147);
      pNorthArrowCrt.lineTo(295,-141);

        // Lcd
      pNorthArrowLcd.reset();
      // A shaft at x 13 from y -484 to -504, with its head at y -506, 16 wide.
      pNorthArrowLcd.moveTo(13.0f, -504.0f);
      pNorthArrowLcd.lineTo(13.0f, -484.0f);
      pNorthArrowLcd.moveTo( 5.0f, -498.0f);
      pNorthArrowLcd.lineTo(13.0f, -506.0f);
      pNorthArrowLcd.lineTo(21.0f, -498.0f);

      // Circle of radius 276 around (0,-174), one corner every 15 degrees
      pLcdPlanClip.reset();
      // A 24-corner polygon approximating a circle of radius 276 around (0,-174). The corner for
      // i=0 repeats this start point.
      pLcdPlanClip.moveTo(0,-450);
      for(i=0;i<24;i++) {
         // The int casts truncate toward zero, so corners can sit up to one unit inside the true
         // circle. For i=1: sin 15 × 276 = 71.4 gives 71, and cos 15 × 276 = 266.6 gives 266, so
         // the corner is (71,-440). For i=6 the corner is (276,-174).
         pLcdPlanClip.lineTo((int)(Math.sin(i*15*(Math.PI/180))*276f), -174-(int)(Math.cos(i*15*(Math.PI/180))*276f));
      }
      pLcdPlanClip.closePath();

      // In every entry the outer value is twice the inner one, and each entry's inner string
      // equals the outer string of the entry before. A string keeps the same offset in both
      // columns, and the offset grows with string length: 0 for one character, -5 for two, -10 for
      // three, -16 for "1.25".
      lcdPlanRangeNumber[0]=new LcdPlanRangeNumber( "1.25",    "2.5", -16,-10);
      lcdPlanRangeNumber[1]=new LcdPlanRangeNumber( "2.5",     "5",   -10,  0);
      lcdPlanRangeNumber[2]=new LcdPlanRangeNumber( "5",       "10",    0, -5);
      lcdPlanRangeNumber[3]=new LcdPlanRangeNumber( "10",      "20",   -5, -5);
      lcdPlanRangeNumber[4]=new LcdPlanRangeNumber( "20",      "40",   -5, -5);
      lcdPlanRangeNumber[5]=new LcdPlanRangeNumber( "40",      "80",   -5, -5);
      lcdPlanRangeNumber[6]=new LcdPlanRangeNumber( "80",     "160",   -5,-10);
      lcdPlanRangeNumber[7]=new LcdPlanRangeNumber("160",     "320",  -10,-10);


      // The nose is at the origin and the outline is mirrored about x 0: 62 wide at the wings and
      // 72 long. Positioning or rotating this path therefore works about the nose.
      pLcdPlanAcft.reset();
      pLcdPlanAcft.moveTo(0,0);
      pLcdPlanAcft.lineTo(-5,10);
      pLcdPlanAcft.lineTo(-5,27);
      pLcdPlanAcft.lineTo(-31,46);
      pLcdPlanAcft.lineTo(-31,52);
      pLcdPlanAcft.lineTo(-10,42);
      pLcdPlanAcft.lineTo(-5,42);
      pLcdPlanAcft.lineTo(-5,62);
      pLcdPlanAcft.lineTo(-11,67);
      pLcdPlanAcft.lineTo(-11,72);
      pLcdPlanAcft.lineTo(0,66);
      pLcdPlanAcft.lineTo(11,72);
      pLcdPlanAcft.lineTo(11,67);
      pLcdPlanAcft.lineTo(5,62);
      pLcdPlanAcft.lineTo(5,42);
      pLcdPlanAcft.lineTo(10,42);
      pLcdPlanAcft.lineTo(31,52);
      pLcdPlanAcft.lineTo(31,46);
      pLcdPlanAcft.lineTo(5,27);
      pLcdPlanAcft.lineTo(5,10);
      pLcdPlanAcft.closePath();


      // A diamond 5 units across, centered on the origin.
      pRangeRingDiamond.reset();
      pRangeRingDiamond.moveTo(0,-2.5f);
      pRangeRingDiamond.lineTo(2.5f,0);
      pRangeRingDiamond.lineTo(0,2.5f);
      pRangeRingDiamond.lineTo(-2.5f,0);
      pRangeRingDiamond.closePath();

      // Runs only after every path above has been rebuilt.
      setBasicGraphicObjects();
   }


}
