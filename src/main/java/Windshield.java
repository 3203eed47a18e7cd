/*
 * Renders the view through the cockpit front windows together with the frame, overhead panel and
 * interior light spots around them. makeSceneryImage paints a one-pixel-wide, 5250-pixel-tall sky
 * and scenery column into a shared buffer, and drawIt stretches that column across four window
 * fragments with pitch and bank applied. drawIt then overlays projected light sprites, rain,
 * washer spray, wipers, lightning, St. Elmo discharges, ash, dust and crosshairs. runDelta
 * projects world positions of lights, gates, towers and traffic into window coordinates and moves
 * the rain drops, runAllegro rebuilds random lightning and discharge paths and counts down
 * thunder, and runColorMaker derives interior light colours. All state is static, init must run
 * first to fill the object arrays and shapes, and the column buffer is guarded by synchronizing on
 * abi.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Random;

/** Simulate an outside view on the front window Glass, Displays animated scenery pic, lights and emitters simulation in front of it ***/

class Windshield {
   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

   /**
    * Window y coordinate of the horizon: every projected light is placed at Y + elevationAngle *
    * focalLen, and drawWindowFragment rotates the outside view for bank about the point (0, Y).
    */
   private final static int     Y = -1302;
   /**
    * Caller's transform, captured at the start of drawIt; every setTransform(noTrans) returns to
    * it, so drawWindowFragment is only valid after drawIt has set it. The crosshair stroke divides
    * by its x scale to keep a constant on-screen width.
    */
   private static AffineTransform noTrans;
   /**
    * The outlines below are built once in init in panel coordinates, except the lightning and St.
    * Elmo paths, which runAllegro rebuilds on every tick while those effects are active.
    */
   private static GeneralPath postLeft = new GeneralPath();
   private static GeneralPath postRight = new GeneralPath();
   private static GeneralPath ecpEdgeLeft = new GeneralPath();
   private static GeneralPath sideWdoLeft = new GeneralPath();
   private static GeneralPath ecpEdgeRight = new GeneralPath();
   private static GeneralPath sideWdoRight = new GeneralPath();
   private static GeneralPath compassEdgeLeft = new GeneralPath();
   private static GeneralPath compassEdgeRight = new GeneralPath();
   private static GeneralPath pOvhdShadow = new GeneralPath();
   private static GeneralPath pLightning = new GeneralPath();
   private static GeneralPath pLightning2 = new GeneralPath();
   private static GeneralPath pWipBlurr = new GeneralPath();
   private static GeneralPath pStElmo1 = new GeneralPath();
   private static GeneralPath pStElmo2 = new GeneralPath();
   private static GeneralPath pStElmo3 = new GeneralPath();
   private static GeneralPath pStElmo4 = new GeneralPath();
   /**
    * Set by setLightning and counted down in runAllegro by Core.deltaAllegroAcc; the discharge
    * paths are drawn while it is above 0.
    */
   static float stElmoFlash;
   /**
    * Opacity of the lit dome and map overlay pictures on the overhead panel; runColorMaker clamps
    * them at 0 from below, and drawIt skips each overlay when its value is 0.
    */
   private static float domePicAlpha;
   private static float mapPicAlphaL, mapPicAlphaR;
   /**
    * These start fully transparent, so the dome and map light ovals draw nothing until
    * runColorMaker first runs with an update flag set.
    */
   private static Color domeCol = new Color(0, 0, 0, 0);
   private static Color mapColL = new Color(0, 0, 0, 0);
   private static Color mapColR = new Color(0, 0, 0, 0);
   private static Color wdoPostColTop = new Color(0, 0, 0);
   private static Color wdoPostColSide = new Color(0, 0, 0);
   /**
    * Left as the current colour at the end of every drawWindowFragment call.
    */
   private static Color cBright = new Color(77, 66, 55);
   static double fltDkLat, fltDkLon; // flight deck position
   /**
    * Alpha of the dark wiper motion polygon, 15 - earthBrtness / 100 from runAllegro; for example
    * brightness 1000 gives 5 and brightness 0 gives 15.
    */
   private static int wipRubbBlurrAlph;
   /**
    * Texture paints anchored in init; their anchor rectangles fix where each tile sits, so the
    * glare stays tied to the frame whatever shape is filled with it.
    */
   private static TexturePaint glarePaint1, glarePaint2, glarePaint3, glarePaint4, glarePaint5;

   /**
    * Holds the scenery column as an image compatible with the default screen, 1 pixel wide and
    * 5250 tall; drawWindowFragment stretches it 7000 times horizontally and 4 times vertically
    * into a full-width band.
    */
   private static class AtomicBufferedImage {
      BufferedImage buff;

      AtomicBufferedImage() {
         GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration();
         buff = gfxConf.createCompatibleImage(1, 5250);
      }
   }

   /**
    * Single instance that is both the buffer holder and the lock: makeSceneryImage paints and
    * drawIt reads the buffer inside synchronized (abi), so a frame never shows a half-painted
    * column.
    */
   private static final AtomicBufferedImage abi = new AtomicBufferedImage(); // safeguard

   /**
    * Each of the three drop sets holds 50 drops; initRainCycle spreads them around index 25, so
    * horizontal offsets run from -25 to +24 spacing steps.
    */
   static final int DROPMAX = 50;

   /**
    * One rain or dust streak on the glass, in coordinates relative to the top edge of the front
    * window.
    */
   static class Drop {
      /**
       * Initial positions of 99999 keep a drop far outside the window until initRainCycle places
       * it.
       */
      float x = 99999, y = 99999, s; // position and stroke width
      float dx = 2f, dy = 2f; // velocity
      float lx = 99999, ly = 99999; // previous position, start of the trail line
      /**
       * Time accumulated since the drop was placed, turned into a fade-in alpha by runDelta;
       * initRainCycle resets it to 8.
       */
      int coli;
      Color col = new Color(255, 255, 255, 20);
   }

   /**
    * Three sets that restart in turn, each in its own third of the dropPeriod cycle, so new drops
    * keep appearing while older ones run off the glass.
    */
   static Drop drop1[] = new Drop[DROPMAX];
   static Drop drop2[] = new Drop[DROPMAX];
   static Drop drop3[] = new Drop[DROPMAX];
   static Random randDr1 = new Random(0L); // fixed seed
   static Random randDr2 = new Random(0L);
   static Random randDr3 = new Random(0L);
   /**
    * Advances by Core.delta times a speed factor in runDelta and wraps to 0 above 3000; below 1000
    * set 1 is restarted, below 2000 set 2, otherwise set 3.
    */
   static float dropPeriod; // 0-1000 1-2000 2-3000
   /**
    * Each flag lets its set restart only once per cycle; all three are cleared when dropPeriod
    * wraps.
    */
   static boolean dropTrig1Done, dropTrig2Done, dropTrig3Done;
   /**
    * Drop width base from runDelta; 0 disables rain drawing and drop motion, and initRainCycle
    * adds 0.3 times this value to each random stroke width.
    */
   private static int rainDropWid;
   /**
    * Alpha gained per unit of accumulated drop time; the drop alpha is capped at 15.
    */
   private static float rainAlphaFac;

   /**
    * Creates every element of the drop and sprite arrays and builds the frame outlines and glare
    * paints. The draw and update methods index these arrays without null checks, so this must run
    * before them; it also needs the Pic textures loaded.
    */
   static void init() {
      for (int i = 0; i < DROPMAX; i ++) {
         drop1[i] = new Drop();
         drop2[i] = new Drop();
         drop3[i] = new Drop();
      }
      // Each path is reset before moveTo, so calling init again rebuilds the outline instead of
      // appending a second copy.
      postLeft.reset();
      postLeft.moveTo(-262, -956);
      postLeft.lineTo(-297, -1712);
      postLeft.lineTo(-230, -1712);
      postLeft.lineTo(-230, -956);
      postRight.reset();
      postRight.moveTo(262, -956);
      postRight.lineTo(297, -1712);
      postRight.lineTo(230, -1712);
      postRight.lineTo(230, -956);
      compassEdgeLeft.reset();
      compassEdgeLeft.moveTo(-230, -1712);
      compassEdgeLeft.lineTo(-230, -1553);
      compassEdgeLeft.lineTo(-308, -1712);
      compassEdgeRight.reset();
      compassEdgeRight.moveTo(230, -1712);
      compassEdgeRight.lineTo(230, -1553);
      compassEdgeRight.lineTo(308, -1712);
      // Each anchor rectangle is placed in panel coordinates next to the frame part it lights,
      // giving a fixed glare pattern regardless of the filled shape.
      glarePaint1 = new TexturePaint(Pic.txtrGlare1, new Rectangle(-118, 41, 490, 200));
      glarePaint2 = new TexturePaint(Pic.txtrGlare2, new Rectangle(-1650, -32, 1490, 120));
      glarePaint3 = new TexturePaint(Pic.txtrGlare3, new Rectangle(282, 19, 570, 100));
      glarePaint4 = new TexturePaint(Pic.txtrGlare4, new Rectangle(160, -32, 1490, 120));
      glarePaint5 = new TexturePaint(Pic.txtrGlare5, new Rectangle(2078, 41, 490, 200));
      sideWdoLeft.reset();
      sideWdoLeft.moveTo(-3015, -837);
      sideWdoLeft.lineTo(-2715, -902);
      sideWdoLeft.quadTo(-2652, -917, -2590, -917);
      sideWdoLeft.lineTo(-2578, -917);
      sideWdoLeft.lineTo(-2578, -815);
      sideWdoLeft.lineTo(-3015, -815);
      sideWdoRight.reset();
      sideWdoRight.moveTo(3015, -837);
      sideWdoRight.lineTo(2715, -902);
      sideWdoRight.quadTo(2652, -917, 2590, -917);
      sideWdoRight.lineTo(2578, -917);
      sideWdoRight.lineTo(2578, -815);
      sideWdoRight.lineTo(3015, -815);
      ecpEdgeLeft.reset();
      ecpEdgeLeft.moveTo(-1618, -917);
      ecpEdgeLeft.quadTo(-1588, -917, -1558, -937);
      ecpEdgeLeft.quadTo(-1528, -957, -1508, -957);
      ecpEdgeLeft.lineTo(-170, -957);
      ecpEdgeLeft.lineTo(-170, -815);
      ecpEdgeLeft.lineTo(-1618, -815);
      ecpEdgeRight.reset();
      ecpEdgeRight.moveTo(1618, -917);
      ecpEdgeRight.quadTo(1588, -917, 1558, -937);
      ecpEdgeRight.quadTo(1528, -957, 1508, -957);
      ecpEdgeRight.lineTo(170, -957);
      ecpEdgeRight.lineTo(170, -815);
      ecpEdgeRight.lineTo(1618, -815);
      // Shadow cast by the overhead panel, symmetric about x = 0; drawIt fills it with
      // Lights.ovhdShadowCol after the panel pictures.
      pOvhdShadow.reset();
      pOvhdShadow.moveTo(-260, -953);
      pOvhdShadow.lineTo(-260, -1685);
      pOvhdShadow.lineTo(-3021, -1685);
      pOvhdShadow.lineTo(-3021, -1980);
      pOvhdShadow.lineTo(-2610, -2270);
      pOvhdShadow.lineTo(-2120, -6260);
      pOvhdShadow.lineTo(-2570, -6490);
      pOvhdShadow.lineTo(-2460, -7380);
      pOvhdShadow.lineTo(-1910, -7800);
      pOvhdShadow.lineTo(-1811, -8042);
      pOvhdShadow.lineTo(-1410, -8042);
      pOvhdShadow.lineTo(-1410, -1944);
      pOvhdShadow.lineTo(1410, -1944);
      pOvhdShadow.lineTo(1410, -8042);
      pOvhdShadow.lineTo(1781, -8042);
      pOvhdShadow.lineTo(2540, -6260);
      pOvhdShadow.lineTo(2120, -6260);
      pOvhdShadow.lineTo(2610, -2270);
      pOvhdShadow.lineTo(3021, -1980);
      pOvhdShadow.lineTo(3021, -1685);
      pOvhdShadow.lineTo(261, -1685);
      pOvhdShadow.lineTo(261, -953);
      // Quadrilateral painted in the rotated wiper frame to suggest a fast-moving wiper instead of
      // drawing the arm.
      pWipBlurr.reset();
      pWipBlurr.moveTo(-520, -1589);
      pWipBlurr.lineTo(-200, -1660);
      pWipBlurr.lineTo(170, -600);
      pWipBlurr.lineTo(76, -618);
      // Capacities are fixed by the array lengths declared below; runDelta's per-frame counts
      // select how many entries are drawn.
      for (int i = 0; i < dot.length; i ++)
         dot[i] = new Dot();
      for (int i = 0; i < rabb.length; i ++)
         rabb[i] = new Rabb();
      for (int i = 0; i < alred.length; i ++)
         alred[i] = new AlRed();
      for (int i = 0; i < mal.length; i ++)
         mal[i] = new Mal();
      for (int i = 0; i < pap.length; i ++)
         pap[i] = new Pap();
      for (int i = 0; i < gat.length; i ++)
         gat[i] = new Gat();
      for (int i = 0; i < twrTop.length; i ++)
         twrTop[i] = new TwrTop();
      for (int i = 0; i < dpThr.length; i ++)
         dpThr[i] = new DpThr();
      for (int i = 0; i < tfc.length; i ++)
         tfc[i] = new Tfc();
   }

   /**
    * An r of 2 picks one night picture and any other value the other; both are drawn at 0,0 to
    * fill the column buffer.
    */
   static void drawNightImg(Graphics2D g, int r) {
      Pic.draw(g, r == 2 ? Pic.scene1n : Pic.scene0n, 0, 0);
   }

   /**
    * Values 1, 2 and 3 each pick their own day picture; any other value, including 0 and
    * negatives, falls to the default.
    */
   static void drawDayImg(Graphics2D g, int r) {
      switch (r) {
         case 1 :
            Pic.draw(g, Pic.scene2db, 0, 0);
            break;
         case 2 :
            Pic.draw(g, Pic.scene1d, 0, 0);
            break;
         case 3 :
            Pic.draw(g, Pic.scene0d, 0, 0);
            break;
         default :
            Pic.draw(g, Pic.scene2dc, 0, 0);
      }
   }

   /**
    * The default picture depends on Core.veryRed: when it is non-zero the same picture as case 3
    * is used.
    */
   static void drawTwilightImg(Graphics2D g, int r) {
      switch (r) {
         case 1 :
            Pic.draw(g, Pic.scene2tb, 0, 0);
            break;
         case 2 :
            Pic.draw(g, Pic.scene1t, 0, 0);
            break;
         case 3 :
            Pic.draw(g, Pic.scene0t, 0, 0);
            break;
         default :
            Pic.draw(g, Core.veryRed == 0 ? Pic.scene2tc : Pic.scene0t, 0, 0);
      }
   }

   /**
    * Advances the lightning sky flash by one step, then repaints the scenery column for a
    * brightness of 0 to 1000, blending night, twilight and day pictures and adding cloud, outside
    * light and zone fade overlays.
    */
   static void makeSceneryImage(float sceBrt) // 0-1000
   {
      // Flash ramp: the value climbs 0.35 per call to the target from setLightning, the target
      // then drops to 0 and the value falls 0.2 per call. For target 0.9: 0.35, 0.70, then 1.05
      // clamped to 0.9; then 0.7, 0.5, 0.3, 0.1 and finally below 0, clamped to 0, which ends the
      // bolt.
      if (lightningSkyAlphaAdd < lightningSkyAlphaTarg) {
         lightningSkyAlphaAdd += 0.35f; // flash grows
         if (lightningSkyAlphaAdd >= lightningSkyAlphaTarg) {
            lightningSkyAlphaAdd = lightningSkyAlphaTarg;
            lightningSkyAlphaTarg = 0; // flash shrinks
         }
         // Already true on the first rising step, since 0.35 exceeds 0.2; runAllegro and
         // drawWindowFragment only show the bolt while this is set.
         if (lightningSkyAlphaAdd > 0.2f) lightningStarted = true;
      } else if (lightningSkyAlphaAdd > lightningSkyAlphaTarg) {
         lightningSkyAlphaAdd -= 0.2f;
         if (lightningSkyAlphaAdd < lightningSkyAlphaTarg) {
            lightningSkyAlphaAdd = lightningSkyAlphaTarg;
            // Clearing both fields ends the bolt and lets setLightning start a new one, since it
            // only starts when lightningDuration is 0.
            lightningStarted = false;
            lightningDuration = 0;
         }
      }
      // Held for the whole repaint so drawIt never stretches a partly painted column.
      synchronized (abi) {
         Graphics2D gs = (Graphics2D) abi.buff.getGraphics();
         // sceBrt 0..1000 maps to alph 0..2. 0 means night, 1 means twilight, 2 means day, and
         // values between blend two images. Example: sceBrt 750 gives alph 1.5, drawn as twilight
         // with day at 0.5 opacity on top.
         float alph = sceBrt / 500; // 0-2
         // The flash brightens the sky by shifting the blend toward day, capped at 2, unless the
         // outside light colour is on while inside cloud. For example night alph 0 with a flash of
         // 0.9 becomes 0.45, which is drawn as a dusk blend.
         if (lightningSkyAlphaAdd > 0 && (!LightsExt.colorOn || Weather.insideTimer == 0)) {
            alph += lightningSkyAlphaAdd / 2;
            if (alph > 2) alph = 2;
         }
         // Scale for the flat grey used instead of pictures: grey (90, 95, 100) at full day, black
         // at night.
         float cfac = alph / 2; // 0-1
         // relEx selects the base pictures; rel selects the pictures faded in over them during a
         // zone transition.
         int rel = Weather.acftCloudRel;
         int relEx = Weather.acftCloudRelEx;
         // Exact comparisons: only brightness exactly 0 or 1000 gives a single picture; any other
         // value goes to one of the two blends below.
         if (alph == 0) {
            // With insideTimer at 255 no scenery picture is drawn and the column becomes one flat
            // colour.
            if (Weather.insideTimer == 255) { // night
               gs.setColor(new Color(0, 0, 0));
               gs.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
               // A line from 0,0 to 0,5250 covers the whole one-pixel column.
               gs.drawLine(0, 0, 0, 5250);
            } else drawNightImg(gs, relEx); // night scene
         } else if (alph == 2) {
            if (Weather.insideTimer == 255) {
               gs.setColor(new Color(90, 95, 100)); // medium Gray
               gs.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
               gs.drawLine(0, 0, 0, 5250);
            } else drawDayImg(gs, relEx); // day scene
         } else if (alph < 1) {
            if (Weather.insideTimer == 255) { // dusk to night transition
               // Grey scaled by brightness: alph 0.5 gives cfac 0.25 and the colour (22, 23, 25).
               gs.setColor(new Color((int) (90 * cfac), (int) (95 * cfac), (int) (100 * cfac)));
               gs.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
               gs.drawLine(0, 0, 0, 5250);
            } else { // dusk to night transition
               // Night is painted opaque, twilight on top at opacity alph, and the composite is
               // reset so later drawing is opaque again.
               drawNightImg(gs, relEx);
               gs.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alph));
               drawTwilightImg(gs, relEx);
               gs.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1)); // reset
            }
         } else if (Weather.insideTimer == 255) { // twilight to day transition
            gs.setColor(new Color((int) (90 * cfac), (int) (95 * cfac), (int) (100 * cfac)));
            gs.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
            gs.drawLine(0, 0, 0, 5250);
         } else { // twilight to day transition
            drawTwilightImg(gs, relEx);
            // Day opacity is alph - 1; alph 1.8 draws day at 0.8 over twilight.
            gs.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alph - 1));
            drawDayImg(gs, relEx);
            gs.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1)); // reset
         }
         // At full night inside cloud with the outside light colour on, the column is covered with
         // that colour instead of the cloud overlay.
         if (alph == 0 && Weather.insideTimer == 255 && LightsExt.colorOn) {
            gs.setColor(LightsExt.color);
            gs.drawLine(0, 0, 0, 5250);
         } else if (Weather.insideTimer > 0) { // in-cloud overlay
            gs.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
            if (alph == 0) {
               // At night the tint brightness is the landing light power, so that value has to
               // stay within 0 to 255 as a colour component.
               if (LightsExt.colorOn) {
                  gs.setColor(
                         new Color(LightsExt.ldgLtPower, LightsExt.ldgLtPower, LightsExt.ldgLtPower, Weather.insideTimer));
               } else gs.setColor(new Color(0, 0, 0, Weather.insideTimer));
            } else if (alph == 2)
               gs.setColor(new Color((int) (90 * cfac), (int) (95 * cfac), (int) (100 * cfac), Weather.insideTimer));
            else
            gs.setColor(new Color((int) (90 * cfac), (int) (95 * cfac), (int) (100 * cfac), Weather.insideTimer));
            gs.drawLine(0, 0, 0, 5250);
         } else if (Weather.zoneAlpha > 0) { // zone transition, no mix with insideLight
            gs.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Weather.zoneAlpha));
            if (alph == 0) // night scene
               drawNightImg(gs, rel);
            else if (alph == 2) // day scene
               drawDayImg(gs, rel);
            else if (alph < 1) { // dusk to night transition
               drawNightImg(gs, rel);
               gs.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alph * Weather.zoneAlpha));
               drawTwilightImg(gs, rel);
            } else { // twilight to day transition
               drawTwilightImg(gs, rel);
               gs.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (alph - 1) * Weather.zoneAlpha));
               drawDayImg(gs, rel);
            }
            gs.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1)); // reset
         }
         // Releases the graphics obtained from the buffer; a new one is taken on every call.
         gs.dispose();
      }
   }

   /**
    * Grey level of the drops: 255 in rain, 0 in dust by day, and 100 + 2 * landing light power
    * capped at 255 in dust at night.
    */
   private static int rainGrSc = 255;
   /**
    * Crosshair bar y, set in runDelta as height * 0.004 - 1575; height 0 gives -1575 and height
    * 10000 gives -1535.
    */
   static float viewPitchAdd; // crosshairs

   /**
    * Draws one rectangle of window glass (cX, cY, cW, cH in panel coordinates). Scenery, light
    * sprites and lightning are drawn in a frame rotated by bank and shifted by pitch; nose door,
    * rain, spray, wiper, ash, dust, discharges and crosshairs follow in the unrotated frame.
    * drawIt calls it four times per frame while holding abi, after setting noTrans.
    */
   private static void drawWindowFragment(Graphics2D gB, int cX, int cY, int cW, int cH, int quartWidth, double quartPan,
          double zoom, double pitch, double bank, OvhdWaiNai.Wiper wiper) {
      // Horizontal offset of the view centre from the current panorama pan and zoom. With quartPan
      // 0, zoom 1 and quartWidth 1000: leftEdge 0, rightEdge 3015, both tests pass and eye = 1000
      // / 1 / 2 - 0 = 500. When no case matches, eye stays 0.
      float eye = 0;
      double leftEdge = quartPan / zoom;
      double rightEdge = (leftEdge + 3015) * zoom;
      if (leftEdge < 3015 && rightEdge > quartWidth) {
         eye = (float) ((quartWidth / zoom / 2) - leftEdge);
      } else if (rightEdge > quartWidth) {
         eye = (float) ((quartWidth - rightEdge) / zoom / 2);
      } else if (leftEdge < 3015) {
         eye = (float) ((3015 - leftEdge) / 2);
      }
      // Resets the transform, then intersects the main clip with the window rectangle so nothing
      // below paints outside the glass.
      gB.setTransform(noTrans);
      gB.setClip(Core.visuals.mainClip);
      gB.clipRect(cX, cY, cW, cH);
      // The 10-unit margin on each side lets the whole fragment be skipped when the enlarged
      // rectangle misses the clip, for example when that window is panned out of view.
      if (gB.hitClip(cX - 10, cY - 10, cW + 20, cH + 20)) // only if window rect inside clip
      {
         if (Preferences.windshieldOn == 0) // windshield view disabled
         {
            gB.setColor(Color.BLACK);
            // cH + 10 blacks out 10 units below the window rectangle as well.
            gB.fillRect(cX, cY, cW, cH + 10);
         } else {
            // Rotation about (0, Y) tilts the view around the horizon point; pitch is already in
            // window units because drawIt multiplies it by 3500.
            gB.translate(eye, 0); // panoramic window
            gB.rotate(bank, 0, Y);
            gB.translate(0, pitch);
            // The scale turns the one-pixel column into a 7000-unit-wide band, and the -0.5 shift
            // (3500 units after scaling) centres it; drawn at -2956, it spans y from -11824 to
            // 9176 after the 4 times vertical scale.
            gB.scale(7000, 4);
            gB.translate(-0.5, 0); // center sceneryRect
            gB.drawImage(abi.buff, 0, -2956, null);
            // Same rotation and pitch without the scale, so sprite coordinates from runDelta
            // (angle times focalLen) land in the same frame as the scenery.
            gB.setTransform(noTrans);
            gB.translate(eye, 0); // panoramic window
            gB.rotate(bank, 0, Y);
            gB.translate(0, pitch);
            gB.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // ################################# top stencil objects
            for (int i = 0; i < dotmax; i ++) {
               gB.setColor(dot[i].col);
               gB.fill(new Rectangle2D.Float(dot[i].x, dot[i].y, dot[i].s, dot[i].s));
            }
            for (int i = 0; i < rabbMax; i ++) {
               gB.setColor(rabb[i].col);
               // A flashing rabbit is a disc of diameter 2s offset by s/2 plus a white halo of
               // diameter 4s at a quarter of its alpha. For s = 4 the disc is 8 wide at x - 2 and
               // the halo 16 wide at x - 6.
               if (rabb[i].flash) {
                  float fd = rabb[i].s * 2;
                  float fv = fd * 0.25f;
                  gB.fill(new Ellipse2D.Float(rabb[i].x - fv, rabb[i].y - fv, fd, fd));
                  fd *= 2;
                  fv = fd * 0.5f - rabb[i].s * 0.5f;
                  gB.setColor(new Color(255, 255, 255, (int) (rabb[i].col.getAlpha() * 0.25f)));
                  gB.fill(new Ellipse2D.Float(rabb[i].x - fv, rabb[i].y - fv, fd, fd));
               } else gB.fill(new Rectangle2D.Float(rabb[i].x, rabb[i].y, rabb[i].s, rabb[i].s));
            }
            for (int i = 0; i < alredMax; i ++) {
               gB.setColor(alred[i].col);
               gB.fill(new Rectangle2D.Float(alred[i].x, alred[i].y, alred[i].s, alred[i].s));
            }
            for (int i = 0; i < dpThrMax; i ++) {
               gB.setColor(dpThr[i].col);
               gB.fill(new Rectangle2D.Float(dpThr[i].x, dpThr[i].y, dpThr[i].s, dpThr[i].s));
            }
            for (int i = 0; i < malmax; i ++) {
               gB.setColor(mal[i].col);
               gB.fill(new Rectangle2D.Float(mal[i].x, mal[i].y, mal[i].s, mal[i].s));
            }
            for (int i = 0; i < papMax; i ++) {
               gB.setColor(pap[i].col);
               gB.fill(new Rectangle2D.Float(pap[i].x, pap[i].y, pap[i].s, pap[i].s));
            }
            for (int i = 0; i < gateAmo; i ++) {
               gB.setColor(gat[i].col);
               gB.fill(new Rectangle2D.Float(gat[i].x, gat[i].y, gat[i].s, gat[i].s));
            }
            for (int i = 0; i < twrTopAmo; i ++) {
               gB.setColor(twrTop[i].col);
               gB.fill(new Rectangle2D.Float(twrTop[i].x, twrTop[i].y, twrTop[i].s, twrTop[i].s));
            }
            // Traffic points are F front, A aft and L/R wing tips; the loop uses tfc.length, so
            // Traffic.in needs at least 7 entries.
            if (Traffic.simMode != 0) {
               for (int i = 0; i < tfc.length; i ++) { // x and y are center / left, top
                  if (Traffic.in[i].allOn) {
                     // Grey wireframe: one line front to aft and one wing tip to wing tip, drawn
                     // when runDelta gave it a positive alpha.
                     if (tfc[i].alph > 0) {
                        gB.setStroke(new BasicStroke(tfc[i].s, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                        gB.setColor(new Color(90, 90, 90, tfc[i].alph));
                        gB.draw(new Line2D.Float(tfc[i].xF, tfc[i].yF, tfc[i].xA, tfc[i].yA));
                        gB.draw(new Line2D.Float(tfc[i].xL, tfc[i].yL, tfc[i].xR, tfc[i].yR));
                     }
                     // e is the light radius from runDelta (2 beyond 100000 ft, up to 12 when
                     // close); the ellipses below use offset e with size 2e, e/2 with e, or e/5
                     // with 2e/5, so each is centred on its point.
                     float e = tfc[i].e;
                     float f = 2 * e;
                     float e5 = e / 5;
                     float f5 = f / 5;
                     float eb = e / 2;
                     float fb = f / 2;
                     if (Traffic.in[i].beaconViz) {
                        gB.setColor(colStroRed);
                        gB.fill(new Ellipse2D.Float(tfc[i].xF - eb, tfc[i].yF - eb, fb, fb));
                        gB.fill(new Ellipse2D.Float(tfc[i].xF - e5, tfc[i].yF - e5, f5, f5));
                     }
                     if (Traffic.in[i].navVizL) {
                        // A visible wing strobe replaces the nav light trail for that frame: a
                        // faint outer disc of radius e and a white core of radius e/2.
                        if (Traffic.in[i].wingStrobeViz) {
                           gB.setColor(colStroWhi);
                           gB.fill(new Ellipse2D.Float(tfc[i].xL - e, tfc[i].yL - e, f, f));
                           gB.setColor(Color.WHITE);
                           gB.fill(new Ellipse2D.Float(tfc[i].xL - eb, tfc[i].yL - eb, fb, fb));
                        } else {
                           gB.setColor(colNavL);
                           // Without a strobe, the nav light is a line from the current tip to the
                           // trail end kept by Tfc, with width 2e/5.
                           gB.setStroke(new BasicStroke(f5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                           gB.draw(new Line2D.Float(tfc[i].xL, tfc[i].yL, tfc[i].xLb, tfc[i].yLb));
                        }
                     }
                     if (Traffic.in[i].navVizR) {
                        if (Traffic.in[i].wingStrobeViz) {
                           gB.setColor(colStroWhi);
                           gB.fill(new Ellipse2D.Float(tfc[i].xR - e, tfc[i].yR - e, f, f));
                           gB.setColor(Color.WHITE);
                           gB.fill(new Ellipse2D.Float(tfc[i].xR - eb, tfc[i].yR - eb, fb, fb));
                        } else {
                           gB.setColor(colNavR);
                           gB.setStroke(new BasicStroke(f5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                           gB.draw(new Line2D.Float(tfc[i].xR, tfc[i].yR, tfc[i].xRb, tfc[i].yRb));
                        }
                     }
                     // The tail strobe is drawn only when at least one nav light is not visible.
                     if (Traffic.in[i].tailStrobeViz && (!Traffic.in[i].navVizL || !Traffic.in[i].navVizR)) {
                        gB.setColor(colStroWhi);
                        gB.fill(new Ellipse2D.Float(tfc[i].xA - e, tfc[i].yA - e, f, f));
                        gB.setColor(Color.WHITE);
                        gB.fill(new Ellipse2D.Float(tfc[i].xA - eb, tfc[i].yA - eb, fb, fb));
                     }
                  }
               }
            }
            // The bolt exists only between its start in makeSceneryImage and the end of its
            // duration, and is hidden while paused; 50 and 30 wide translucent strokes form the
            // glow under the 6-wide core and the 3-wide branch.
            if (lightningStarted && lightningDuration > 0 && !Core.isPaused()) {
               gB.setColor(new Color(255, 255, 255, 30));
               gB.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
               gB.draw(pLightning);
               gB.setColor(new Color(255, 255, 255, 60));
               gB.setStroke(new BasicStroke(30, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
               gB.draw(pLightning);
               gB.setColor(Color.WHITE);
               gB.setStroke(new BasicStroke(6, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
               gB.draw(pLightning);
               gB.setStroke(new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
               gB.draw(pLightning2);
            }
            // ############################### down to bottom objects
            gB.setTransform(noTrans);
            if (Doors.noseDoor > 0) {
               gB.setColor(Doors.colNoseDoor);
               // Both left fragments start at x -3015, so this mirrors the door shapes for the
               // left windows.
               if (cX == -3015) { // left
                  gB.scale(-1, 1);
               }
               // Above 49000 the door picture is drawn too, at 12 times scale and shifted by
               // Doors.np; the shift and scale are undone before filling the door outline.
               if (Doors.noseDoor > 49000) {
                  gB.scale(12, 12); // nose door picture
                  gB.translate(0, Doors.np);
                  Pic.draw(gB, Pic.noseDr, 20, 404);
                  gB.translate(0, -Doors.np);
                  gB.scale(1 / 12d, 1 / 12d);
               }
               gB.fill(Doors.pDoor);
               gB.setTransform(noTrans);
            }
            // Set when rain, dust or washer fluid is drawn; the wiper then paints a wet smear arc.
            boolean slurpOn = false;
            if (rainDropWid > 0) {
               slurpOn = true;
               // Shifts the drops sideways with the drift angle converted to window units and
               // clamped to ±500; a drift of 0.05 rad gives 240.
               double ey = (hairWd * focalLen);
               if (ey < -500) {
                  ey = -500;
               } else if (ey > 500) {
                  ey = 500;
               }
               // Drop coordinates are relative to the top edge of the front window and follow the
               // view centre.
               gB.translate(eye + ey, -1687); // top edge of the front window
               for (int i = 0; i < DROPMAX; i ++) {
                  gB.setStroke(new BasicStroke(drop1[i].s, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                  gB.setColor(drop1[i].col);
                  // Each drop is a line from its current to its previous position, so its streak
                  // length is one step of motion.
                  gB.draw(new Line2D.Float(drop1[i].x, drop1[i].y, drop1[i].lx, drop1[i].ly));
                  gB.setStroke(new BasicStroke(drop2[i].s, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                  gB.setColor(drop2[i].col);
                  gB.draw(new Line2D.Float(drop2[i].x, drop2[i].y, drop2[i].lx, drop2[i].ly));
                  gB.setStroke(new BasicStroke(drop3[i].s, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                  gB.setColor(drop3[i].col);
                  gB.draw(new Line2D.Float(drop3[i].x, drop3[i].y, drop3[i].lx, drop3[i].ly));
               }
               gB.setTransform(noTrans);
            }
            // ########################### washer fluid spray
            if (OvhdWaiNai.washerL.spraying > 0 && cX < 0 && cW > 2000 && !Core.isPaused()) {
               slurpOn = true;
               for (int i = 0; i < OvhdWaiNai.washerL.spraying; i++) {
                  int xx = (int) (Math.random() * 2300) - 2770;
                  int yy = (int) (Math.random() * 690) - 1302 - 420;
                  // Blob diameter ranges from 50 up to 50 + size, and alpha from 3 up to 3 +
                  // brightnessFac.
                  int clementine = (int) (Math.random() * OvhdWaiNai.washerL.size) + 50;
                  gB.setColor(new Color(255, 255, 255, (int) (Math.random() * OvhdWaiNai.washerL.brightnessFac) + 3));
                  gB.fillOval(xx, yy, clementine, clementine);
               }
            }
            // The right-side counterpart, with x from 320 to 2619.
            if (OvhdWaiNai.washerR.spraying > 0 && cX > 0 && cW > 2000 && !Core.isPaused()) {
               slurpOn = true;
               for (int i = 0; i < OvhdWaiNai.washerR.spraying; i++) {
                  int xx = (int) (Math.random() * 2300) + 320;
                  int yy = (int) (Math.random() * 690) - 1302 - 420;
                  int clementine = (int) (Math.random() * OvhdWaiNai.washerR.size) + 50;
                  gB.setColor(new Color(255, 255, 255, (int) (Math.random() * OvhdWaiNai.washerR.brightnessFac) + 3));
                  gB.fillOval(xx, yy, clementine, clementine);
               }
            }
            // ############################## Wiper
            if (wiper.wiperAngle > -1.5620697f) // 89.5deg
            {
               // Wiper frame: origin at the pivot, x mirrored per side by windshieldMirror, y
               // squashed by half, then rotated by the wiper angle.
               gB.translate(wiper.windshieldOffs, -742); // wiper pivot
               gB.scale(wiper.windshieldMirror, 0.5); // mirror left and right
               gB.rotate(wiper.wiperAngle);
               if (slurpOn) {
                  gB.setStroke(new BasicStroke(wiper.slurpStroke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                  gB.setColor(new Color(255, 255, 255, wiper.slurpAlpha));
                  // The arc has radius 1680. 51.5662 is 0.9 times and 34.37747 is 0.6 times the
                  // degrees per radian; at angle -1 the start is 60 - 51 = 9 degrees and the
                  // extent 35 + 34 = 69.
                  if (wiper.reversed) gB.drawArc(-1680, -1680, 3360, 3360, 100, 35);
                  else gB.drawArc(-1680, -1680, 3360, 3360, 60 + (int) (wiper.wiperAngle * 51.5662f), 35 + (int) (wiper.wiperAngle * -34.37747f));
               }
               // While the wiper is below 0.6 rad and moving at normal speed with short frames, a
               // dark blur polygon stands in for the arm; otherwise the arm and rubber pictures
               // are drawn faintly, at 0.1 for selector position 3 and 0.2 for any other.
               if (wiper.wiperAngle < 0.6f && Core.simSpeed >= 1 && Core.delta < 50) // blurr apply
               {
                  gB.setColor(new Color(0, 0, 0, wipRubbBlurrAlph));
                  gB.fill(pWipBlurr);
               } else // ghosty wiper
               {
                  gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, wiper.selPos == 3 ? 0.1f : 0.2f));
                  gB.scale(6.6, 6.6);
                  gB.rotate(-0.02);
                  Pic.draw(gB, Pic.wipArm, -7, -160);
                  gB.rotate(-0.32f);
                  Pic.draw(gB, Pic.wipRub, 49, -251);
                  gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
               }
               gB.setTransform(noTrans);
            }
            // One random coloured speck per call on the main fragments, only below brightness 950;
            // x ranges from -2999 to -300, mirrored on the right, and y from -1599 to -900.
            if ((Weather.inVolcAsh || WeatherSigmet.inVa) && EarthTime.earthBrtness < 950 && cW > 2000) {
               gB.setStroke(new BasicStroke(3f + (float) (Math.random() * 7), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
               int vx = (int) (Math.random() * -2700) - 300;
               if (cX > 0) // right window
               {
                  vx = -vx;
               }
               int vy = (int) (Math.random() * -700) - 900;
               gB.setColor(new Color((int) (Math.random() * 255), (int) (Math.random() * 255), 255));
               gB.drawLine(vx, vy, vx, vy); // dot diameter
            }
            // 30 short brown strokes per call, each between two random points within 20 units of a
            // random base point.
            if (WeatherSigmet.inDust && cW > 2000) {
               for (int i = 0; i < 30; i++) {
                  gB.setStroke(new BasicStroke(5f + (float) (Math.random() * 4), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
                  int vx = (int) (Math.random() * -2700) - 300;
                  if (cX > 0) {
                     vx = -vx;
                  }
                  int vy = (int) (Math.random() * -740) - 940;
                  gB.setColor(new Color(20, 10, 0, (int) (Math.random() * 20) + 20));
                  gB.drawLine(vx + (int) (Math.random() * 20), vy + (int) (Math.random() * 20),
                         vx + (int) (Math.random() * 20), vy + (int) (Math.random() * 20));
               }
            }
            // Wide translucent strokes form a glow, then narrower opaque strokes draw the cores of
            // the four branches.
            if (stElmoFlash > 0) {
               gB.setColor(new Color(100, 170, 255, 50));
               gB.setStroke(new BasicStroke(40, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
               gB.draw(pStElmo1);
               gB.draw(pStElmo2);
               gB.setStroke(new BasicStroke(20, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
               gB.draw(pStElmo3);
               gB.draw(pStElmo4);
               gB.setColor(new Color(120, 190, 255));
               gB.setStroke(new BasicStroke(12, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
               gB.draw(pStElmo1);
               gB.setStroke(new BasicStroke(8, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
               gB.draw(pStElmo2);
               gB.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
               gB.draw(pStElmo3);
               gB.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
               gB.draw(pStElmo4);
            }
            // Colour: black in daylight, white in the dark, with insideTimer / 10 added to the
            // white alpha in cloud; preference 1 is faintest, 2 medium and any other value
            // strongest.
            if (hairOn) {
               if (EarthTime.earthBrtness > 700) {
                  if (Preferences.windshieldHair == 1) gB.setColor(new Color(0, 0, 0, 20));
                  else if (Preferences.windshieldHair == 2) gB.setColor(new Color(0, 0, 0, 40));
                  else gB.setColor(new Color(0, 0, 0, 80));
               } else if (Weather.insideTimer > 0) {
                  if (Preferences.windshieldHair == 1) gB.setColor(new Color(255, 255, 255, 12 + Weather.insideTimer / 10));
                  else if (Preferences.windshieldHair == 2) gB.setColor(new Color(255, 255, 255, 24 + Weather.insideTimer / 10));
                  else gB.setColor(new Color(255, 255, 255, 52 + Weather.insideTimer / 10));
               } else if (Preferences.windshieldHair == 1) gB.setColor(new Color(255, 255, 255, 12));
               else if (Preferences.windshieldHair == 2) gB.setColor(new Color(255, 255, 255, 24));
               else gB.setColor(new Color(255, 255, 255, 52));
               // During a tail, pod, wing or gear strike the lines become 55 wide; otherwise 1.5
               // divided by the caller's x scale keeps them about 1.5 device pixels wide.
               if (Aerodynamics.tailstrike || Aerodynamics.podstrike || Aerodynamics.wingstrike ||
                      GearAttitude.getStrike()) gB.setStroke(new BasicStroke(55, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
               else gB.setStroke(new BasicStroke(1.5f / (float) noTrans.getScaleX(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
               // Two short ticks mark the view centre, a cross marks the pitch reference at
               // viewPitchAdd, and the longer line at eye + drift * focalLen shows the drift
               // offset.
               gB.draw(new Line2D.Float((float) (eye - 4), -993, (float) (eye - 4), -977));
               gB.draw(new Line2D.Float((float) (eye + 4), -993, (float) (eye + 4), -977));
               gB.draw(new Line2D.Float((float) (eye - 15), viewPitchAdd, (float) (eye + 15), viewPitchAdd));
               gB.draw(new Line2D.Float((float) (eye), (float) (viewPitchAdd - 15), (float) (eye), (float) (viewPitchAdd + 15)));
               float e = (float) (eye + (hairWd * focalLen));
               gB.draw(new Line2D.Float(e, -993, e, -833));
            }
         }
         // Restores nearest-neighbour interpolation after the bilinear drawing above.
         gB.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
      }
      gB.setColor(cBright);
   }

   /**
    * Per-frame entry point: derives view pitch and bank, repaints the overhead panel, posts and
    * light spots when lights changed, then draws the four window fragments and their frame parts,
    * and finally restores the caller's transform and clip.
    */
   static void drawIt(Graphics2D gB, boolean updateAll, int quartWidth, double quartPan, double zoom) {
      double pitch, bank;
      if (Preferences.windshieldOn == 0) {
         pitch = 0;
         bank = 0;
      } else {
         // The pitch offset includes a height term: 1.25e-6 * 40000 ft adds 0.05 rad.
         pitch = Aerodynamics.totalPitch - 0.08 + 1.25e-6 * Aerodynamics.height;
         bank = Aerodynamics.bank;
      }
      // Between 30 and 90 degrees of bank, a pitch within 0.025 rad of vertical adds a fast bank
      // change of 40 pi per radian of excess; pitch 1.56 gives 0.0142 * 125.66, about 1.78 rad
      // subtracted.
      if (Math.abs(bank) > Math.PI / 6 && Math.abs(bank) < 1.5707963267948966) {
         if (pitch > 1.5457963267948966) bank -= (pitch - 1.5457963267948966) * 40 * Math.PI;
         else if (pitch < -1.5457963267948966) bank -= (pitch + 1.5457963267948966) * 40 * Math.PI;
      }
      // Converts radians to window units; 0.1 rad becomes 350.
      pitch *= 3500;
      noTrans = gB.getTransform(); // for reset
      int updAmount = 0;
      // A full brightness change forces a full repaint; a single map light change repaints only
      // that light's region.
      if (Lights.updAllBrt) updateAll = true;
      if (Lights.updMapL) {
         updAmount ++;
      }
      if (Lights.updMapR) {
         updAmount ++;
      }
      if (updateAll || updAmount > 0) // refresh instrument overhead panel
      {
         if (!updateAll && updAmount == 1) {
            if (Lights.updMapL) {
               // Left map light region is x -1972 to -1480 and y -2676 to -2252; the right one
               // mirrors it at x 1480 to 1972.
               gB.clipRect(-1480 - 492, -1388 - 1288, 492, 424);
            } else {
               gB.clipRect(+1480, -1388 - 1288, 492, 424);
            }
         }
         // The left overhead panel is drawn from stacked pictures at 4 times scale, then the same
         // pictures are drawn mirrored for the right side; only the top pieces differ per side.
         gB.scale(4, 4);
         Pic.draw(gB, Pic.ovFr18, -754, -486);
         Pic.draw(gB, Pic.ovFr17, -754, -506);
         Pic.draw(gB, Pic.ovFr16, -709, -530);
         Pic.draw(gB, Pic.ovFr15, -681, -564);
         Pic.draw(gB, Pic.ovFr14, -656, -609);
         Pic.draw(gB, Pic.ovFr13, -631, -669);
         Pic.draw(gB, Pic.ovFr12, -618, -817);
         Pic.draw(gB, Pic.ovFr11, -605, -913);
         Pic.draw(gB, Pic.ovFr10, -599, -1018);
         Pic.draw(gB, Pic.ovFr09, -587, -1182);
         Pic.draw(gB, Pic.ovFr08, -570, -1319);
         Pic.draw(gB, Pic.ovFr07, -553, -1495);
         Pic.draw(gB, Pic.ovFr06, -532, -1565);
         Pic.draw(gB, Pic.ovFr05, -634, -1873);
         Pic.draw(gB, Pic.ovFr04, -574, -2011);
         // Lit overlays are laid over the plain pictures at the opacities from runColorMaker and
         // the composite is reset afterwards.
         if (domePicAlpha > 0) {
            gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, domePicAlpha));
            Pic.draw(gB, Pic.ovFr08D, -570, -1319);
            gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
         }
         if (mapPicAlphaL > 0) {
            gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, mapPicAlphaL));
            Pic.draw(gB, Pic.ovFr13D, -493, -669);
            gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
         }
         gB.scale(-1, 1);
         Pic.draw(gB, Pic.ovFr18, -754, -486);
         Pic.draw(gB, Pic.ovFr17, -754, -506);
         Pic.draw(gB, Pic.ovFr16, -709, -530);
         Pic.draw(gB, Pic.ovFr15, -681, -564);
         Pic.draw(gB, Pic.ovFr14, -656, -609);
         Pic.draw(gB, Pic.ovFr13, -631, -669);
         Pic.draw(gB, Pic.ovFr12, -618, -817);
         Pic.draw(gB, Pic.ovFr11, -605, -913);
         Pic.draw(gB, Pic.ovFr10, -599, -1018);
         Pic.draw(gB, Pic.ovFr09, -587, -1182);
         Pic.draw(gB, Pic.ovFr08, -570, -1319);
         Pic.draw(gB, Pic.ovFr07, -553, -1495);
         Pic.draw(gB, Pic.ovFr06, -532, -1565);
         Pic.draw(gB, Pic.ovFr03, -622, -1715);
         Pic.draw(gB, Pic.ovFr02, -538, -1856);
         Pic.draw(gB, Pic.ovFr01, -477, -2011);
         if (domePicAlpha > 0) {
            gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, domePicAlpha));
            Pic.draw(gB, Pic.ovFr08D, -570, -1319);
            gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
         }
         if (mapPicAlphaR > 0) {
            gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, mapPicAlphaR));
            Pic.draw(gB, Pic.ovFr13D, -493, -669);
            gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
         }
         // Posts are drawn at twice scale, first mirrored for the left, then unmirrored for the
         // right plus the centre piece.
         gB.setTransform(noTrans);
         gB.scale(-2, 2);
         Pic.draw(gB, Pic.wndshPost4, -166, -972);
         Pic.draw(gB, Pic.wndshPost3, -132, -857);
         Pic.draw(gB, Pic.wndshPost2, -131, -746);
         Pic.draw(gB, Pic.wndshPost1, -131, -591);
         gB.scale(-1, 1);
         Pic.draw(gB, Pic.wndshPost4, -166, -972);
         Pic.draw(gB, Pic.wndshPost3, -132, -857);
         Pic.draw(gB, Pic.wndshPost2, -131, -746);
         Pic.draw(gB, Pic.wndshPost1, -131, -591);
         Pic.draw(gB, Pic.wndshPost0, 1, -818);
         // Back to the caller's transform for the panel, the overhead shadow, the dome and map
         // light ovals and the glare strip over the centre frame.
         gB.setTransform(noTrans); // for table reset
         Pic.draw(gB, Pic.devTab, -108, -1484);
         gB.setColor(Lights.ovhdShadowCol);
         gB.fill(pOvhdShadow);
         gB.setColor(domeCol);
         gB.fillOval(-1927, -5192, 303, 303);
         gB.fillOval(1624, -5192, 303, 303);
         gB.setColor(mapColL);
         gB.fillOval(-1788, -2519, 77, 77);
         gB.setColor(mapColR);
         gB.fillOval(1711, -2519, 77, 77);
         // The glare texture is filled with nearest-neighbour sampling, and bilinear is set again
         // afterwards.
         gB.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
         gB.setPaint(glarePaint3);
         gB.fillRect(-270, -957, 530, 50);
         gB.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      }
      // The windows are redrawn when the view is on and the nose door is below 60000, or when any
      // of the other refresh conditions holds.
      if ((Preferences.windshieldOn != 0 && Doors.noseDoor < 60000) || (Core.prestoSkip == 0) || EarthTime.fixedUpd || updateAll) {
         gB.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
         // The lock spans all four fragments so makeSceneryImage cannot repaint the column between
         // them.
         synchronized (abi) {
            // Order per side: main window, then the post, compass and frame edges over it, the
            // visor shadow and rivets, then the small strip below the main window with its glare;
            // the same is repeated mirrored on the right.
            drawWindowFragment(gB, -3015, -1687, 2757, 770, quartWidth, quartPan, zoom, pitch, bank, OvhdWaiNai.wiperL);
            gB.setColor(wdoPostColSide);
            gB.fill(postLeft);
            gB.setColor(wdoPostColTop);
            gB.fill(compassEdgeLeft);
            gB.setPaint(glarePaint2);
            gB.fill(ecpEdgeLeft); // glare paint on post and frames
            gB.setColor(new Color(70, 65, 65));
            gB.fillRect(-2605, -917, 1007, 20); // visor shadow
            gB.setColor(Color.BLACK);
            gB.setStroke(new BasicStroke(40, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // Round 40-wide caps turn each 28-long line into a rivet.
            gB.drawLine(-2760, -1703, -2760 + 28, -1703); // rivets,
            gB.drawLine(-2653, -1703, -2653 + 28, -1703);
            gB.drawLine(-2475, -1703, -2475 + 28, -1703);
            gB.drawLine(-2370, -1703, -2370 + 28, -1703);
            drawWindowFragment(gB, -3015, -917, 410, 80, quartWidth, quartPan, zoom, pitch, bank, OvhdWaiNai.wiperL);
            gB.setPaint(glarePaint1);
            gB.fill(sideWdoLeft);
            drawWindowFragment(gB, 258, -1687, 2757, 770, quartWidth, quartPan, zoom, pitch, bank, OvhdWaiNai.wiperR);
            gB.setColor(wdoPostColSide);
            gB.fill(postRight);
            gB.setColor(wdoPostColTop);
            gB.fill(compassEdgeRight);
            gB.setPaint(glarePaint4);
            gB.fill(ecpEdgeRight);
            gB.setColor(new Color(70, 65, 65));
            gB.fillRect(1598, -917, 1007, 20); // visor shadow
            gB.setColor(Color.BLACK);
            gB.setStroke(new BasicStroke(40, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            gB.drawLine(+2760, -1703, 2760 - 28, -1703); // rivets,
            gB.drawLine(+2653, -1703, 2653 - 28, -1703);
            gB.drawLine(+2475, -1703, 2475 - 28, -1703);
            gB.drawLine(+2370, -1703, 2370 - 28, -1703);
            drawWindowFragment(gB, 2605, -917, 410, 80, quartWidth, quartPan, zoom, pitch, bank, OvhdWaiNai.wiperR);
         }
         gB.setPaint(glarePaint5);
         gB.fill(sideWdoRight);
         gB.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      }
      // Restores the caller's transform and the main clip, which drawWindowFragment narrowed to a
      // window rectangle.
      gB.setTransform(noTrans);
      gB.setClip(Core.visuals.mainClip);
   }

   /**
    * Recomputes interior light colours only when a light update flag is set. Light levels map
    * linearly: 0 gives (255, 160, 80) fully transparent and 1000 gives opaque white, so levels
    * above 1000 are outside the range Color accepts.
    */
   static void runColorMaker() {
      if (Lights.updAllBrt || Lights.updMapL || Lights.updMapR) {
         domeCol = new Color(255, 160 + (int) (Lights.domeLight * 0.095), 80 + (int) (Lights.domeLight * 0.175),
                (int) (Lights.domeLight * 0.255)); // 160-255 80-255 0-255 alp
         // Overlay opacity is (light - window brightness / 2) / 1000, clamped at 0; dome 800 with
         // window 400 gives 0.6.
         domePicAlpha = (Lights.domeLight - Lights.windowBrtness / 2f) / 1000f;
         if (domePicAlpha < 0) domePicAlpha = 0;
         mapColL = new Color(255, 160 + (int) (Lights.mapLightL * 0.095), 80 + (int) (Lights.mapLightL * 0.175),
                (int) (Lights.mapLightL * 0.255));
         mapColR = new Color(255, 160 + (int) (Lights.mapLightR * 0.095), 80 + (int) (Lights.mapLightR * 0.175),
                (int) (Lights.mapLightR * 0.255));
         mapPicAlphaL = (Lights.mapLightL - Lights.windowBrtness / 2f) / 1000f;
         if (mapPicAlphaL < 0) mapPicAlphaL = 0;
         mapPicAlphaR = (Lights.mapLightR - Lights.windowBrtness / 2f) / 1000f;
         if (mapPicAlphaR < 0) mapPicAlphaR = 0;
         // Ambient light from dome and window brightness, clamped to 0..1; dome 1000 with window
         // 500 gives 0.2 + 0.5 = 0.7.
         float ambientFac = Lights.domeLight * 0.0002f + Lights.windowBrtness * 0.001f;
         if (ambientFac > 1) ambientFac = 1;
         else if (ambientFac < 0) ambientFac = 0;
         // Post colours go from (30, 25, 20) in the dark to (174, 145, 123) at full ambient for
         // the top, and similarly for the sides.
         wdoPostColTop = new Color(30 + (int) (144 * ambientFac), 25 + (int) (120 * ambientFac), 20 + (int) (103
                * ambientFac));
         wdoPostColSide = new Color(37 + (int) (169 * ambientFac), 33 + (int) (159 * ambientFac), 29 + (int) (142
                * ambientFac));
         // Traffic lights fade as the cockpit brightens: beacon alpha 120 down to 10 and nav light
         // alpha 255 down to 25.
         int i = 50 + (int) (100 * ambientFac);
         colStroRed = new Color(255, i, i, 120 - (int) (110 * ambientFac));
         i = 255 - (int) (230 * ambientFac);
         colNavL = new Color(255, 150, 150, i);
         colNavR = new Color(0, 255, 0, i);
      }
   }

   // ##################### Stencil Image elements

   static class Dot {
      float x, y, s; // position and size
      Color col = Color.WHITE;
      byte[] icao = new byte[] { 'X', 'X', 'X', 'X' };
   }

   /**
    * Holds the static lights first and the runway ends after them; dotmax is the count drawn.
    */
   static Dot dot[] = new Dot[1360];
   static int dotmax; // subset

   static class Rabb {
      float x, y, s;
      boolean flash;
      Color col = Color.WHITE;
   }

   /**
    * Light sprites filled by runDelta and drawn by drawWindowFragment; each array has a fixed
    * capacity, and the matching count field selects how many entries are current.
    */
   static Rabb rabb[] = new Rabb[200];
   static int rabbMax;

   static class AlRed {
      float x, y, s;
      Color col = Color.RED;
   }

   static AlRed alred[] = new AlRed[240];
   static int alredMax;

   static class DpThr {
      float x, y, s;
      Color col = Color.GREEN;
   }

   static DpThr dpThr[] = new DpThr[280];
   static int dpThrMax;

   static class Mal {
      float x, y, s;
      Color col = Color.WHITE;
   }

   static Mal mal[] = new Mal[160];
   static int malmax;

   static class Pap {
      float x, y, s;
      /**
       * Inner PAPI boxes switch colour at higher elevation angles than outer ones in runDelta.
       */
      boolean inner;
      Color col = Color.WHITE;
   }

   static Pap pap[] = new Pap[80];
   static int papMax;

   static class Gat {
      float x, y, s;
      Color col = Color.WHITE;
   }

   static Gat gat[] = new Gat[400];
   /**
    * Number of gate sprites drawn; set to 0 when no runway light was found.
    */
   static int gateAmo;
   /**
    * Smoothed elevation used as the height of every gate light; it jumps when the nearest runway
    * light elevation differs by more than 200 and otherwise moves 1% of the gap per step.
    */
   static double gateElev;

   static class TwrTop {
      float x, y, s;
      Color col = Color.WHITE;
   }

   static TwrTop twrTop[] = new TwrTop[2000];
   static int twrTopAmo;

   // ############################ Calculation

   static class TfcOut {
      double d, arcHdg, arcAlt;
      float x, y;

      void set(double acftHdg, double acftAlt, double tfcLat, double tfcLon, double tfcAlt) {
         // Bearing relative to the heading, brought to -pi..pi with a single 2 pi correction.
         arcHdg = Calc.courseTo(fltDkLat, fltDkLon, tfcLat, tfcLon);
         arcHdg -= acftHdg;
         if (arcHdg > Math.PI) {
            arcHdg -= 2 * Math.PI;
         } else if (arcHdg < -Math.PI) {
            arcHdg += 2 * Math.PI;
         }
         d = Calc.orthodromicDistFt(fltDkLat, fltDkLon, tfcLat, tfcLon);
         // The angle is positive when the point is below the aircraft, which moves it down the
         // window; a point 1000 ft below at 10000 ft gives atan(0.1) = 0.0997 rad, about 479 units
         // under Y. At zero distance it is straight down, pi / 2.
         if (d > 0) {
            arcAlt = Math.atan((acftAlt - tfcAlt) / d);
         } else {
            arcAlt = Math.PI / 2;
         }
         x = (float) (arcHdg * focalLen);
         y = Y + (float) (arcAlt * focalLen);
      }
   }

   static TfcOut to = new TfcOut();

   /**
    * Screen positions of one traffic aircraft: front, aft and wing tips, stroke width s, light
    * radius e, wireframe alpha, and wing tip trail ends.
    */
   static class Tfc {
      float xL, yL, xR, yR, xF, yF, xA, yA, s, e;
      float xL1, yL1, xR1, yR1;
      float xL2, yL2, xR2, yR2;
      float xL3, yL3, xR3, yR3;
      float xL4, yL4, xR4, yR4;
      float xLb, yLb, xRb, yRb; // nav light trail ends
      int alph;
      double lastDistFt;

      /**
       * Called by runDelta before the new projection. Each stage copies the value just written, so
       * every stage and the trail end hold the current tip position, and after projection the
       * trail spans one update.
       */
      void blurr() {
         xL1 = xL;
         yL1 = yL;
         xR1 = xR;
         yR1 = yR;
         xL2 = xL1;
         yL2 = yL1;
         xR2 = xR1;
         yR2 = yR1;
         xL3 = xL2;
         yL3 = yL2;
         xR3 = xR2;
         yR3 = yR2;
         xL4 = xL3;
         yL4 = yL3;
         xR4 = xR3;
         yR4 = yR3;
         xLb = xL4;
         yLb = yL4;
         xRb = xR4;
         yRb = yR4;
      }

      /**
       * Called after the new positions are set. When the previous distance exceeded 121522 ft, the
       * aircraft newly appeared, or the trail end is over 1000 units away, the trail end snaps to
       * the tips so no long streak is drawn; lastDistFt is updated afterwards.
       */
      void sharp(double d, boolean newPopIn)
      {
         if ((lastDistFt > 121522.3124383616) || newPopIn || (Math.abs(xLb - xL) > 1000)
                || (Math.abs(yLb - yL) > 1000)) // pop in
         {
            xLb = xL;
            yLb = yL;
            xRb = xR;
            yRb = yR;
         }
         lastDistFt = d;
      }
   }

   /**
    * Seven traffic slots, drawn and updated by index against Traffic.in.
    */
   static Tfc tfc[] = new Tfc[7];
   static Color colNavL = new Color(255, 150, 150);
   static Color colNavR = new Color(0, 255, 0); // green
   static Color colStroWhi = new Color(255, 255, 255, 50);
   static Color colStroRed = new Color(255, 150, 150, 50); // beacon

   /**
    * flashFloat cycles through 0..500 in Core.delta units; hairWd is the drift angle used for the
    * crosshair and rain shift.
    */
   static float flashFloat, hairWd;
   /**
    * flashFloat * 0.015, so it steps through 0..7 and selects which rabbit lights flash in this
    * slot.
    */
   static int flasher;
   static boolean lightningStarted, hairOn;
   /**
    * Reused for the flight deck position calculation in runDelta.
    */
   static Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();

   /**
    * twrPulse cycles 0..20000 and drives the tower light pulse; visibFt is the fade distance used
    * by visibFac.
    */
   static float visibFt, lightningSkyAlphaAdd, lightningSkyAlphaTarg, twrPulse;
   /**
    * Window units per radian, shared by every projection and by the drift offsets.
    */
   static double focalLen = 4800;

   static float lightningStartX;
   static int lightningDuration;
   /**
    * Counted down by Core.deltaAllegro in runAllegro; a sound plays when it reaches 0 or below.
    */
   static int lightningSoundDelay; // countdown to the thunder sound

   /**
    * At sim speed 1 or below, when s is a multiple of 20, the tower pulse and rabbit flash phases
    * restart from 0.
    */
   static void syncFlashes(int s) {
      if (Core.simSpeed <= 1 && s % 20 == 0) {
         twrPulse = 0;
         flasher = 0;
         flashFloat = 0;
      }
   }

   /**
    * Linear fade beyond the visibility distance: 1 up to visibFt, 0 from 2 * visibFt; with visibFt
    * 3000, d 4500 gives 0.5. runDelta keeps visibFt at 300 or more.
    */
   static float visibFac(double d)
   {
      if (d > visibFt) {
         float visibAlpha = 1 - ((float) d - visibFt) / visibFt;
         if (visibAlpha < 0f) {
            visibAlpha = 0f;
         }
         return visibAlpha;
      } else {
         return 1f;
      }
   }

   /**
    * A small |f| below 10, in the dark or fully in cloud, starts St. Elmo's fire: negative values
    * are doubled, so f 3 gives 60 and f -3 gives 120. Anything else starts a lightning bolt, but
    * only when none is running.
    */
   static void setLightning(float f) {
      if (Math.abs(f) < 10 && (EarthTime.earthBrtness < 600 || Weather.insideTimer == 255)) {
         if (f < 0) {
            f *= -2;
         }
         stElmoFlash = f * 20;
      } else { // on lightning sky lighting
         if (lightningDuration == 0) {
            // Start x is f * 10 and duration |f| % 3 + 1; f 25 gives x 250, duration 2 and sky
            // target 0.9.
            lightningStartX = f * 10;
            lightningDuration = (int) Math.abs(f) % 3 + 1;
            lightningSkyAlphaTarg = 0.3f + lightningDuration * 0.3f; // 0.6-1.2
            lightningSkyAlphaAdd = 0;
            lightningStarted = false;
            // A pending thunder keeps its countdown; a new one waits height * 10 + 3000, capped at
            // 30000, so at 1000 ft it is 13000.
            if (lightningSoundDelay <= 0) {
               lightningSoundDelay = (int) (Aerodynamics.height) * 10 + 3000;
               if (lightningSoundDelay > 30000) {
                  lightningSoundDelay = 30000;
               }
            }
         }
      }
   }

   /**
    * Restarts one drop set. Drop i heads at (i - 25) / 10 * speedBlock degrees from straight down;
    * at speedBlock 36 the fan runs from -90 to +86.4 degrees.
    */
   static void initRainCycle(Drop[] dr, float speed, float speedBlock) {
      for (int i = 0; i < DROPMAX; i++) {
         float ang = ((i - 25) / 10f * speedBlock) * 0.017453292f;
         // Below 36 the drops sit 122 apart with ±50 jitter around the window top; at higher speed
         // the spacing shrinks to (73 - speed) * 3.3 (3.3 at 72) and the set starts lower by
         // (speed - 36) * 3.
         if (speed < 36) {
            dr[i].x = ((i - 25) * 122) + (float) Math.random() * 100 - 50;
            dr[i].y = (float) Math.random() * 100 - 50;
         } else {
            dr[i].x = ((i - 25) * (73 - speed) * 3.3f) + (float) Math.random() * 100 - 50;
            dr[i].y = (speed - 36) * 3 - (float) Math.random() * 100;
         }
         dr[i].lx = dr[i].x;
         dr[i].ly = dr[i].y;
         dr[i].s = (float) Math.random() * 8f + (rainDropWid * 0.3f);
         // Speed 5 to 6 along the heading angle; sine gives x and cosine y, so angle 0 falls
         // straight down.
         float accTmp = (float) (5 + Math.random());
         dr[i].dx = (float) Math.sin(ang) * accTmp; // dx/dy
         dr[i].dy = (float) Math.cos(ang) * accTmp;
         dr[i].coli = 8;
      }
   }

   /**
    * Per-tick effects: wiper blur alpha, a new random bolt shape while lightning runs (which
    * counts its duration down), the thunder countdown, and new random discharge paths while
    * stElmoFlash is positive.
    */
   static void runAllegro() {
      int k;
      wipRubbBlurrAlph = 15 - (int) (EarthTime.earthBrtness / 100);
      if (lightningStarted && lightningDuration > 0) {
         lightningDuration --;
         pLightning.reset();
         pLightning2.reset();
         // The main bolt starts 30 to 230 below Y and climbs 30 segments of 10 to 40 each with ±30
         // sideways wander; the branch starts 0 to 30 below Y with 10 to 30 steps.
         float yy = Y + (float) Math.random() * 200f + 30f;
         float xx = lightningStartX + (float) Math.random() * 100f - 50f;
         pLightning.moveTo(xx, yy);
         float yy2 = Y + (float) Math.random() * 30f;
         float xx2 = lightningStartX + (float) Math.random() * 100f - 50f;
         pLightning2.moveTo(xx2, yy2);
         for (k = 0; k < 30; k ++) {
            yy -= (float) Math.random() * 30f + 10f;
            xx += (float) Math.random() * 60f - 30f;
            pLightning.lineTo(xx, yy);
            yy2 -= (float) Math.random() * 20f + 10f;
            xx2 += (float) Math.random() * 60f - 30f;
            pLightning2.lineTo(xx2, yy2);
         }
      }
      if (lightningSoundDelay > 0) {
         lightningSoundDelay -= Core.deltaAllegro;
         if (lightningSoundDelay <= 0) {
            // The overshoot below 0 picks one of three thunder sounds, played at volume 0.01 to
            // 0.31.
            int r = -lightningSoundDelay % 3;
            Sound.cachePlay((r == 0) ? Sound.ltng1 : (r == 1) ? Sound.ltng2 : Sound.ltng3, (float) Math.random() * 0.3f + 0.01f);
         }
      }
      if (stElmoFlash > 0) // St. Elmo's fire
      {
         stElmoFlash -= Core.deltaAllegroAcc;
         pStElmo1.reset();
         pStElmo2.reset();
         pStElmo3.reset();
         pStElmo4.reset();
         // Start x is 300 to 2000 from centre, moved to the left side when its integer part is
         // even.
         float yy0 = -880, xx0 = 300 + (float) Math.random() * 1700;
         if ((int) xx0 % 2 == 0) {
            xx0 = -xx0;
         }
         float yy1 = yy0, xx1 = xx0;
         float yy2 = yy0, xx2 = xx0;
         float yy3 = yy0, xx3 = xx0;
         float yy4 = yy0, xx4 = xx0;
         float xw = xx0 * 0.03f;
         // 30% of the time the discharge runs from a window post at x ±280 outward, with xw ±10
         // setting the direction.
         if (Math.random() < 0.3) // discharge from the window post
         {
            boolean dn = Math.random() < 0.5f;
            // Branch start steps: branch 2 at 50 to 70, branches 3 and 4 at 15 to 70, all
            // multiples of 5 matching the k step.
            int branch2 = (int) ((Math.random() * 5) + 10) * 5;
            int branch3 = (int) ((Math.random() * 12) + 3) * 5;
            int branch4 = (int) ((Math.random() * 12) + 3) * 5;
            float pol1 = 2 + (float) Math.random() * 6;
            float pol2 = 2 + (float) Math.random() * 5;
            float pol3 = 2 + (float) Math.random() * 5;
            if (xx0 < 0) {
               xx1 = -280;
               xw = -10;
            } else {
               xx1 = 280;
               xw = 10;
            }
            xx2 = xx1;
            xx3 = xx1;
            yy1 = -1400 + (float) Math.random() * 60;
            yy2 = -1400 + (float) Math.random() * 60;
            pStElmo1.moveTo(xx1, yy1);
            pStElmo2.moveTo(xx2, yy2);
            // 30 steps with k from 0 to 145; each branch begins at the main path's point when k
            // equals its start and then curves with a quadratic term, branch 2 down or up
            // depending on dn.
            for (k = 0; k < 150; k += 5) {
               yy1 = -1400 + (float) Math.random() * 60 - k;
               xx1 += ((float) Math.random() * 20 * xw) + xw;
               pStElmo1.lineTo(xx1, yy1);
               if (k == branch2) {
                  xx2 = xx1;
                  yy2 = yy1;
                  pStElmo2.moveTo(xx2, yy2);
               } else if (k > branch2) {
                  if (dn) {
                     float qd = k * 0.054f;
                     yy2 += qd * qd;
                  } else {
                     float qd = k * 0.038f;
                     yy2 -= qd * qd;
                  }
                  xx2 += ((float) Math.random() * pol3 * xw) + xw;
                  pStElmo2.lineTo(xx2, yy2);
               }
               if (k == branch3) {
                  xx3 = xx1;
                  yy3 = yy1;
                  pStElmo3.moveTo(xx3, yy3);
               } else if (k > branch3) {
                  float qd = k * 0.038f;
                  yy3 -= qd * qd;
                  xx3 += ((float) Math.random() * pol1 * xw) + xw;
                  pStElmo3.lineTo(xx3, yy3);
               }
               if (k == branch4) {
                  xx4 = xx1;
                  yy4 = yy1;
                  pStElmo4.moveTo(xx4, yy4);
               } else if (k > branch4) {
                  float qd = k * 0.054f;
                  yy4 += qd * qd;
                  xx4 += ((float) Math.random() * pol2 * xw) + xw;
                  pStElmo4.lineTo(xx4, yy4);
               }
            }
         } else // discharge rising from the glareshield
         {
            float pol1 = xx0 * 0.0008f;
            float pol2 = xx0 * 0.0022f;
            // Branch 3 splits from path 1 at step 10 to 24 and rises; branch 4 splits from path 2
            // at step 5 to 19 and drops by growing random amounts.
            int branch3 = (int) (Math.random() * 15) + 10;
            int branch4 = (int) (Math.random() * 15) + 5;
            pStElmo1.moveTo(xx0, yy0);
            pStElmo2.moveTo(xx0, yy0);
            for (k = 0; k < 30; k ++) {
               yy1 -= (float) Math.random() * 15 + 20;
               xx1 -= (((float) Math.random() * xw) - xw * 0.5f) - (k * pol1);
               pStElmo1.lineTo(xx1, yy1);
               yy2 -= (float) Math.random() * 15 + 20;
               xx2 -= (((float) Math.random() * xw) - xw * 0.5f) - (k * pol2);
               pStElmo2.lineTo(xx2, yy2);
               if (k == branch3) {
                  yy3 = yy1;
                  xx3 = xx1;
                  pStElmo3.moveTo(xx3, yy3);
               } else if (k > branch3) {
                  yy3 -= (float) Math.random() * 15 + 20;
                  xx3 += (((float) Math.random() * xw) - xw * 0.5f) - (k * 0.1f);
                  pStElmo3.lineTo(xx3, yy3);
               }
               if (k == branch4) {
                  yy4 = yy2;
                  xx4 = xx2;
                  pStElmo4.moveTo(xx4, yy4);
               } else if (k > branch4) {
                  yy4 += (float) Math.random() * (k - branch4) * 25;
                  xx4 -= (((float) Math.random() * xw) - xw * 0.5f) - (k * pol2 * 2);
                  pStElmo4.lineTo(xx4, yy4);
               }
            }
         }
      }
   }

   /**
    * Per-step update: crosshair state, rain parameters and drop motion, the flight deck eye point,
    * then projection of every light, gate, tower and traffic point into sprite positions, colours
    * and sizes, and finally the counts the draw loops use.
    */
   static void runDelta() {
      float speed;
      double val;
      int i, ccc;
      // Below 30 groundspeed the drift line stays centred.
      hairWd = Aerodynamics.gsReal < 30 ? 0f : (float) Aerodynamics.driftAngByWind;
      // Crosshairs show with any manual control input, tiller use on the ground unless autolanded,
      // or a strike while moving; the preference must be non-zero and the scenery not fully hidden
      // by cloud.
      hairOn = (FlightControls.manAil != 0 || FlightControls.manEle != 0 || FlightControls.manRud != 0
             || (FlightControls.tiller != 0 && Aerodynamics.ground && !AfdsHub.autolanded) ||
             Aerodynamics.gsReal > 0 && (Aerodynamics.tailstrike || Aerodynamics.podstrike || Aerodynamics.wingstrike
                    || GearAttitude.getStrike())) && Preferences.windshieldHair != 0 &&
             (Weather.insideTimer < 255 || Weather.sceneryInSightTimer > 0.5f);
      if (WeatherSigmet.inDust) {
         // Dust at night is lit grey by the landing lights and only appears above landing light
         // power 2; by day it is black with more alpha.
         if (EarthTime.earthBrtness < 400) {
            rainGrSc = 100 + LightsExt.ldgLtPower * 2;
            if (rainGrSc > 255) {
               rainGrSc = 255;
            }
            rainAlphaFac = 1.5f;
            if (LightsExt.ldgLtPower > 2) {
               rainDropWid = 4;
            } else {
               rainDropWid = 0;
            }
         } else {
            rainGrSc = 0;
            rainAlphaFac = EarthTime.earthBrtness * 0.0004f + 1f;
            if (rainAlphaFac < 0.4f) {
               rainAlphaFac = 0.4f;
            }
            rainDropWid = 4;
         }
         // Shorter frames (delta 50 or less) get a higher rate; since alpha is coli * rainAlphaFac
         // capped at 15, a factor of 0.04 reaches the cap when coli reaches 375.
         rainAlphaFac *= (Core.delta > 50) ? 0.02f : 0.05f;
      } else if (EarthTime.earthBrtness < 10 && Weather.fPrecipLevel == 0 && !Weather.cbHail && Weather.rainInCloudFac < 1) {
         rainDropWid = 0;
      } else {
         rainGrSc = 255;
         if (Weather.cbHail) {
            // Hail width is (4 - cbDist) * 50 clamped to 20..70; cbDist 3.5 gives 25.
            rainDropWid = (int) ((4 - Weather.cbDist) * 50);
            if (rainDropWid < 20) {
               rainDropWid = 20;
            } else if (rainDropWid > 70) {
               rainDropWid = 70;
            }
         } else {
            // Rain width is precipitation / 4 - 5; level 100 gives 20, and level 20 or less gives
            // 0, which turns drops off.
            rainDropWid = (int) ((Weather.fPrecipLevel / 4) - 5);
         }
         rainAlphaFac = (EarthTime.earthBrtness * 0.0004f + 0.4f) * Weather.rainInCloudFac;
         if (rainAlphaFac < 0.4f) {
            rainAlphaFac = 0.4f;
         }
         rainAlphaFac *= (Core.delta > 50) ? 0.02f : 0.05f;
      }
      if (rainDropWid > 0) {
         // Half the true airspeed clamped to 0..72, at least 60 in dust.
         speed = Aerodynamics.tasWithGust * 0.5f;
         if ((speed < 60) && WeatherSigmet.inDust) {
            speed = 60;
         } else if (speed < 0) {
            speed = 0;
         } else if (speed > 72) {
            speed = 72;
         }
         float speedBlock = speed;
         // Above 36 the cycle advances more slowly: at 72 the rate is 25 - 36 * 0.305, about 14.
         if (speedBlock > 36) {
            speedBlock = 36;
            dropPeriod += Core.delta * (25 - ((speed - 36) * 0.305f));
         } else {
            dropPeriod += Core.delta * 25;
         }
         // With delta 20 and rate 25 each step adds 500, so each set restarts every six steps.
         if (dropPeriod > 3000) {
            dropPeriod = 0;
            dropTrig1Done = dropTrig2Done = dropTrig3Done = false;
         } // drop sets restart periodically
         if (dropPeriod < 1000) {
            if (!dropTrig1Done) {
               dropTrig1Done = true;
               initRainCycle(drop1, speed, speedBlock);
            }
         } else if (dropPeriod < 2000) {
            if (!dropTrig2Done) {
               dropTrig2Done = true;
               initRainCycle(drop2, speed, speedBlock);
            }
         } else {
            if (!dropTrig3Done) {
               dropTrig3Done = true;
               initRainCycle(drop3, speed, speedBlock);
            }
         }
         // Each factor is applied twice per axis, so velocity grows by speedAcc squared per step;
         // delta 20 at speedBlock 36 gives 1.0504 squared, about 1.103. Stroke width grows by up
         // to 1.108 per step.
         float speedAcc = 1 + Core.delta * speedBlock * 0.00007f;
         float strokeAcc = 1 + speedBlock * 0.003f;
         for (i = 0; i < DROPMAX; i++) {
            drop1[i].dx *= speedAcc;
            drop1[i].dx *= speedAcc; // acc speed
            drop1[i].dy *= speedAcc;
            drop1[i].dy *= speedAcc;
            // The old position is saved before moving so the drawn line joins the last two
            // positions.
            drop1[i].lx = drop1[i].x;
            drop1[i].ly = drop1[i].y; // line coords
            drop1[i].x += (Core.delta * drop1[i].dx); // x + dx
            drop1[i].y += (Core.delta * drop1[i].dy); // y + dy
            drop1[i].s *= strokeAcc;
            drop2[i].dx *= speedAcc;
            drop2[i].dx *= speedAcc; // acc speed
            drop2[i].dy *= speedAcc;
            drop2[i].dy *= speedAcc;
            drop2[i].lx = drop2[i].x;
            drop2[i].ly = drop2[i].y; // line coords
            drop2[i].x += (Core.delta * drop2[i].dx); // x + dx
            drop2[i].y += (Core.delta * drop2[i].dy); // y + dy
            drop2[i].s *= strokeAcc;
            drop3[i].dx *= speedAcc;
            drop3[i].dx *= speedAcc; // acc speed
            drop3[i].dy *= speedAcc;
            drop3[i].dy *= speedAcc;
            drop3[i].lx = drop3[i].x;
            drop3[i].ly = drop3[i].y; // line coords
            drop3[i].x += (Core.delta * drop3[i].dx); // x + dx
            drop3[i].y += (Core.delta * drop3[i].dy); // y + dy
            drop3[i].s *= strokeAcc;
            drop1[i].coli += Core.delta;
            ccc = (int) (drop1[i].coli * (rainAlphaFac));
            if (ccc > 15) {
               ccc = 15;
            }
            drop1[i].col = new Color(rainGrSc, rainGrSc, rainGrSc, ccc);
            drop2[i].coli += Core.delta;
            ccc = (int) (drop2[i].coli * rainAlphaFac); // draw alpha increase
            if (ccc > 15) {
               ccc = 15;
            }
            drop2[i].col = new Color(rainGrSc, rainGrSc, rainGrSc, ccc);
            drop3[i].coli += Core.delta;
            ccc = (int) (drop3[i].coli * rainAlphaFac);
            if (ccc > 15) {
               ccc = 15;
            }
            drop3[i].col = new Color(rainGrSc, rainGrSc, rainGrSc, ccc);
         }
      }
      // ####################################### Approach Group #########################################
      double acftAlt = Aerodynamics.flightDkAlt;
      double acftHdg = Aerodynamics.longiHdg;
      // Offsets the aircraft position along the heading by a fixed distance to get the eye point
      // used by every projection below.
      pbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, acftHdg, 4.42834879647753e-06); // flight deck position
      fltDkLat = pbd.lat;
      fltDkLon = pbd.lon;
      // While paused only the eye point is updated; sprites keep their last positions and colours.
      if (Core.isPaused()) {
         return;
      }
      runColorMaker();
      viewPitchAdd = Aerodynamics.height * 0.004f - 1575;
      float cloudAlpha;
      // Above 32000 ft visibility the fade distance becomes 1E07, so nothing fades; below 300 it
      // is held at 300 so visibFac never divides by zero.
      visibFt = Weather.fVisibMtrs * 3.28084f;
      if (visibFt > 32000) { // over 10km no masking
         visibFt = 1E07f;
      } else if (visibFt < 300) { // avoid zero divide
         visibFt = 300;
      }
      // Scenery visibility clamped to 0..1; below 0.1 it becomes 0, hiding every light.
      cloudAlpha = Weather.sceneryInSightTimer;
      if (cloudAlpha > 1) {
         cloudAlpha = 1;
      } else if (cloudAlpha < 0.1f) {
         cloudAlpha = 0;
      }
      double dist, prox, arcHdg, nearestDist = 9.999999E06;
      double arcAlt, nearestElev = -9.999999E06;
      int alpha;
      // Pitch in degrees modulo 90 fades lights above 70; 80 degrees gives 1 - 10 / 23, about
      // 0.57.
      float pitchFade = Math.abs(Aerodynamics.totalPitch / 0.017453292f) % 90;
      if (pitchFade > 70) {
         pitchFade = 1 - ((pitchFade - 70) / 23); // fades out above 70 deg
      } else {
         pitchFade = 1;
      }
      int maxStat = ScanRunway.statLtAmo;
      for (i = 0; i < maxStat; i ++) {
         arcHdg = Calc.courseTo(fltDkLat, fltDkLon, ScanRunway.statLt[i].lat, ScanRunway.statLt[i].lon);
         arcHdg -= acftHdg;
         if (arcHdg > Math.PI) {
            arcHdg -= 2 * Math.PI;
         } else if (arcHdg < -Math.PI) {
            arcHdg += 2 * Math.PI;
         }
         dist = Calc.orthodromicDistFt(fltDkLat, fltDkLon, ScanRunway.statLt[i].lat, ScanRunway.statLt[i].lon);
         // The nearest light, skipping those with blue 201, supplies elevation for the gates and
         // scenery.
         if (dist < nearestDist && ScanRunway.statLt[i].blue != 201) {
            nearestDist = dist;
            nearestElev = ScanRunway.statLt[i].elev;
         }
         if (dist > 0) {
            arcAlt = Math.atan((acftAlt - ScanRunway.statLt[i].elev) / dist);
         } else {
            arcAlt = Math.PI / 2;
         }
         // Alpha falls with distance as a cube: d 0 gives 6.6 cubed, 287.5, capped at 255; d 60000
         // gives 3.3 cubed, about 35; beyond 120000 it is 0, raised to 1.
         prox = (120000 - dist);
         if (prox < 0) {
            prox = 0;
         }
         prox *= 0.000055;
         prox *= prox * prox;
         alpha = (int) prox;
         if (alpha < 1) {
            alpha = 1;
         } else if (alpha > 255) {
            alpha = 255;
         }
         alpha = (int) (alpha * pitchFade);
         dot[i].col = new Color(ScanRunway.statLt[i].red, ScanRunway.statLt[i].green, ScanRunway.statLt[i].blue, (int) (alpha
                * cloudAlpha * visibFac(dist)));
         dot[i].x = (float) (arcHdg * focalLen);
         dot[i].y = Y + (float) (arcAlt * focalLen);
         // Size reuses the cubed value: 287.5 * 0.015 gives about 4.3 at zero distance, with a
         // floor of 1.
         prox *= 0.015;
         if (prox < 1) {
            prox = 1;
         } else if (prox > 500) {
            prox = 500; // rect size distance scaler
         }
         dot[i].s = (float) prox;
      }
      // Runway ends follow the static lights in dot, capped at its capacity; reStart indexes
      // rwyEnd from 0.
      int remax = maxStat + ScanRunway.rwyEndAmo;
      if (remax > dot.length) {
         remax = dot.length;
      }
      int reStart = 0;
      for (i = maxStat; i < remax; i ++) {
         arcHdg = Calc.courseTo(fltDkLat, fltDkLon, ScanRunway.rwyEnd[reStart].lat, ScanRunway.rwyEnd[reStart].lon);
         arcHdg -= acftHdg;
         if (arcHdg > Math.PI) {
            arcHdg -= 2 * Math.PI;
         } else if (arcHdg < -Math.PI) {
            arcHdg += 2 * Math.PI;
         }
         dist = Calc.orthodromicDistFt(fltDkLat, fltDkLon, ScanRunway.rwyEnd[reStart].lat, ScanRunway.rwyEnd[reStart].lon);
         if (dist > 0) {
            arcAlt = Math.atan((acftAlt - ScanRunway.rwyEnd[reStart].elev) / dist);
         } else {
            arcAlt = Math.PI / 2;
         }
         prox = (120000 - dist);
         if (prox < 0) {
            prox = 0;
         }
         prox *= 0.000055;
         prox *= prox * prox;
         alpha = (int) prox;
         if (alpha < 1) {
            alpha = 1;
         } else if (alpha > 255) {
            alpha = 255;
         }
         alpha = (int) (alpha * pitchFade);
         // Heading difference under 90 degrees, or over 270 across the wrap, counts as seen from
         // the front: green; otherwise red.
         val = Math.abs(acftHdg - ScanRunway.rwyEnd[reStart].hdg);
         if ((val < Math.PI / 2) || (val > Math.PI + Math.PI / 2))
         {
            dot[i].col = new Color(140, 255, 140, (int) (alpha * cloudAlpha * visibFac(dist)));
         } else {
            dot[i].col = new Color(255, 140, 140, (int) (alpha * cloudAlpha * visibFac(dist)));
         }
         dot[i].x = (float) (arcHdg * focalLen);
         dot[i].y = Y + (float) (arcAlt * focalLen);
         prox *= 0.015;
         if (prox < 1) {
            prox = 1;
         } else if (prox > 500) {
            prox = 500; // rect size distance scaler
         }
         dot[i].s = (float) prox;
         reStart ++;
      }
      // ################################## Rabbits
      flashFloat = (flashFloat + Core.delta) % 500f;
      flasher = (int) (flashFloat * 0.015f);
      int rabmax = ScanRunway.rabbitAmo;
      for (i = 0; i < rabmax; i ++) {
         arcHdg = Calc.courseTo(fltDkLat, fltDkLon, ScanRunway.rabbit[i].lat, ScanRunway.rabbit[i].lon);
         arcHdg -= acftHdg;
         if (arcHdg > Math.PI) {
            arcHdg -= 2 * Math.PI;
         } else if (arcHdg < -Math.PI) {
            arcHdg += 2 * Math.PI;
         }
         dist = Calc.orthodromicDistFt(fltDkLat, fltDkLon, ScanRunway.rabbit[i].lat, ScanRunway.rabbit[i].lon);
         if (dist > 0) {
            arcAlt = Math.atan((acftAlt - ScanRunway.rabbit[i].elev) / dist);
         } else {
            arcAlt = Math.PI / 2;
         }
         prox = (120000 - dist);
         if (prox < 0) {
            prox = 0;
         }
         prox *= 0.000055;
         prox *= prox * prox;
         alpha = (int) prox;
         if (alpha < 1) {
            alpha = 1;
         } else if (alpha > 255) {
            alpha = 255;
         }
         alpha = (int) (alpha * pitchFade);
         val = Math.abs(acftHdg - ScanRunway.rabbit[i].hdg);
         if ((val < Math.PI / 2) || (val > Math.PI + Math.PI / 2))
         {
            rabb[i].col = new Color(255, 255, 255, (int) (alpha * cloudAlpha * visibFac(dist)));
         } else {
            rabb[i].col = new Color(255, 255, 255, (int) (alpha * cloudAlpha * visibFac(dist) * 0.15f));
         }
         rabb[i].x = (float) (arcHdg * focalLen);
         rabb[i].y = Y + (float) (arcAlt * focalLen);
         prox *= 0.015;
         if (prox < 1) {
            prox = 1;
         } else if (prox > 7) {
            prox = 7; // rect size distance scaler
         }
         rabb[i].s = (float) prox;
         // A rabbit flashes when the low three digits of its flash code match the slot and the
         // code's runway part is the active runway or 999.
         if (ScanRunway.rabbit[i].flash % 1000 == flasher) {
            int rwyCode = ScanRunway.rabbit[i].flash / 1000;
            rabb[i].flash = (rwyCode == EgpwsTerr.actRwyCode) || (rwyCode == 999);
         } else {
            rabb[i].flash = false;
         }
      }
      // ################################## ALS red
      int alsRedMax = ScanRunway.alsRedAmo;
      for (i = 0; i < alsRedMax; i ++) {
         arcHdg = Calc.courseTo(fltDkLat, fltDkLon, ScanRunway.alsRed[i].lat, ScanRunway.alsRed[i].lon);
         arcHdg -= acftHdg;
         if (arcHdg > Math.PI) {
            arcHdg -= 2 * Math.PI;
         } else if (arcHdg < -Math.PI) {
            arcHdg += 2 * Math.PI;
         }
         dist = Calc.orthodromicDistFt(fltDkLat, fltDkLon, ScanRunway.alsRed[i].lat, ScanRunway.alsRed[i].lon);
         if (dist > 0) {
            arcAlt = Math.atan((acftAlt - ScanRunway.alsRed[i].elev) / dist);
         } else {
            arcAlt = Math.PI / 2;
         }
         prox = (120000 - dist);
         if (prox < 0) {
            prox = 0;
         }
         prox *= 0.000055;
         prox *= prox * prox;
         alpha = (int) prox;
         if (alpha < 1) {
            alpha = 1;
         } else if (alpha > 255) {
            alpha = 255;
         }
         alpha = (int) (alpha * pitchFade);
         // Seen from the front it is red; from behind, dim white at 15%.
         val = Math.abs(acftHdg - ScanRunway.alsRed[i].hdg);
         if ((val < Math.PI / 2) || (val > Math.PI + Math.PI / 2))
         {
            alred[i].col = new Color(255, 140, 140, (int) (alpha * cloudAlpha * visibFac(dist)));
         } else {
            alred[i].col = new Color(255, 255, 255, (int) (alpha * cloudAlpha * visibFac(dist) * 0.15f));
         }
         alred[i].x = (float) (arcHdg * focalLen);
         alred[i].y = Y + (float) (arcAlt * focalLen);
         prox *= 0.015;
         if (prox < 1) {
            prox = 1;
         } else if (prox > 7) {
            prox = 7; // rect size distance scaler
         }
         alred[i].s = (float) prox;
      }
      // ##################### Displaced Thresh
      int dpMax = ScanRunway.dispThrAmo;
      for (i = 0; i < dpMax; i ++) {
         arcHdg = Calc.courseTo(fltDkLat, fltDkLon, ScanRunway.dispThr[i].lat, ScanRunway.dispThr[i].lon);
         arcHdg -= acftHdg;
         if (arcHdg > Math.PI) {
            arcHdg -= 2 * Math.PI;
         } else if (arcHdg < -Math.PI) {
            arcHdg += 2 * Math.PI;
         }
         dist = Calc.orthodromicDistFt(fltDkLat, fltDkLon, ScanRunway.dispThr[i].lat, ScanRunway.dispThr[i].lon);
         if (dist > 0) {
            arcAlt = Math.atan((acftAlt - ScanRunway.dispThr[i].elev) / dist);
         } else {
            arcAlt = Math.PI / 2;
         }
         prox = (120000 - dist);
         if (prox < 0) {
            prox = 0;
         }
         prox *= 0.000055;
         prox *= prox * prox;
         alpha = (int) prox;
         if (alpha < 1) {
            alpha = 1;
         } else if (alpha > 255) {
            alpha = 255;
         }
         alpha = (int) (alpha * pitchFade);
         val = Math.abs(acftHdg - ScanRunway.dispThr[i].hdg);
         if ((val < Math.PI / 2) || (val > Math.PI + Math.PI / 2))
         {
            dpThr[i].col = new Color(130, 255, 130, (int) (alpha * cloudAlpha * visibFac(dist)));
         } else {
            dpThr[i].col = new Color(255, 255, 255, (int) (alpha * cloudAlpha * visibFac(dist) * 0.25f));
         }
         dpThr[i].x = (float) (arcHdg * focalLen);
         dpThr[i].y = Y + (float) (arcAlt * focalLen);
         prox *= 0.015;
         if (prox < 1) {
            prox = 1;
         } else if (prox > 7) {
            prox = 7; // rect size distance scaler
         }
         dpThr[i].s = (float) prox;
      }
      // ##################### MALSF
      int malsmax = ScanRunway.malsAmo;
      for (i = 0; i < malsmax; i ++) {
         arcHdg = Calc.courseTo(fltDkLat, fltDkLon, ScanRunway.mals[i].lat, ScanRunway.mals[i].lon);
         arcHdg -= acftHdg;
         if (arcHdg > Math.PI) {
            arcHdg -= 2 * Math.PI;
         } else if (arcHdg < -Math.PI) {
            arcHdg += 2 * Math.PI;
         }
         dist = Calc.orthodromicDistFt(fltDkLat, fltDkLon, ScanRunway.mals[i].lat, ScanRunway.mals[i].lon);
         if (dist > 0) {
            arcAlt = Math.atan((acftAlt - ScanRunway.mals[i].elev) / dist);
         } else {
            arcAlt = Math.PI / 2;
         }
         prox = (120000 - dist);
         if (prox < 0) {
            prox = 0;
         }
         prox *= 0.000055;
         prox *= prox * prox;
         alpha = (int) prox;
         if (alpha < 1) {
            alpha = 1;
         } else if (alpha > 255) {
            alpha = 255;
         }
         alpha = (int) (alpha * pitchFade);
         val = Math.abs(acftHdg - ScanRunway.mals[i].hdg);
         if ((val < Math.PI / 2) || (val > Math.PI + Math.PI / 2))
         {
            mal[i].col = new Color(255, 255, 255, (int) (alpha * cloudAlpha * visibFac(dist)));
         } else {
            mal[i].col = new Color(255, 255, 255, (int) (alpha * cloudAlpha * visibFac(dist) * 0.15f));
         }
         mal[i].x = (float) (arcHdg * focalLen);
         mal[i].y = Y + (float) (arcAlt * focalLen);
         prox *= 0.015;
         if (prox < 1) {
            prox = 1;
         } else if (prox > 7) {
            prox = 7; // rect size distance scaler
         }
         mal[i].s = (float) prox;
      }
      // #################### PAPIs
      int paMax = ScanRunway.papiAmo;
      for (i = 0; i < paMax; i ++) {
         arcHdg = Calc.courseTo(fltDkLat, fltDkLon, ScanRunway.papi[i].lat, ScanRunway.papi[i].lon);
         arcHdg -= acftHdg;
         if (arcHdg > Math.PI) {
            arcHdg -= 2 * Math.PI;
         } else if (arcHdg < -Math.PI) {
            arcHdg += 2 * Math.PI;
         }
         dist = Calc.orthodromicDistFt(fltDkLat, fltDkLon, ScanRunway.papi[i].lat, ScanRunway.papi[i].lon);
         if (dist > 0) {
            arcAlt = Math.atan((acftAlt - ScanRunway.papi[i].elev) / dist);
         } else {
            arcAlt = Math.PI / 2;
         }
         prox = (120000 - dist);
         if (prox < 0) {
            prox = 0;
         }
         prox *= 0.000055;
         prox *= prox * prox;
         alpha = (int) prox;
         if (alpha < 1) {
            alpha = 1;
         } else if (alpha > 255) {
            alpha = 255;
         }
         alpha = (int) (alpha * pitchFade);
         val = Math.abs(acftHdg - ScanRunway.papi[i].hdg);
         // Seen from behind, a box is dim white. Otherwise colour depends on the elevation angle:
         // inner boxes are red below 0.05672 rad, pink in the narrow band up to 0.05690 and white
         // above; outer boxes switch at 0.04782 and 0.04800.
         if (!(val < Math.PI / 2) && !(val > Math.PI + Math.PI / 2)) // seen from behind
         {
            pap[i].col = new Color(255, 255, 255, (int) (alpha * cloudAlpha * visibFac(dist) * 0.15f));
         } else if (ScanRunway.papi[i].inner) {
            if (arcAlt < 0.05672320068981571) {
               pap[i].col = new Color(255, 140, 140, (int) (alpha * cloudAlpha * visibFac(dist)));
            } else if (arcAlt < 0.05689773361501514) {
               pap[i].col = new Color(255, 195, 195, (int) (alpha * cloudAlpha * visibFac(dist)));
            } else {
               pap[i].col = new Color(255, 255, 255, (int) (alpha * cloudAlpha * visibFac(dist)));
            }
         } else if (arcAlt < 0.04782202150464463)
         {
            pap[i].col = new Color(255, 140, 140, (int) (alpha * cloudAlpha * visibFac(dist)));
         } else if (arcAlt < 0.04799655442984406) {
            pap[i].col = new Color(255, 195, 195, (int) (alpha * cloudAlpha * visibFac(dist)));
         } else {
            pap[i].col = new Color(255, 255, 255, (int) (alpha * cloudAlpha * visibFac(dist)));
         }
         pap[i].x = (float) (arcHdg * focalLen);
         pap[i].y = Y + (float) (arcAlt * focalLen);
         // PAPI boxes use 0.02 instead of 0.015, so they are larger: about 5.75 at zero distance
         // before the cap of 7.
         prox *= 0.02;
         if (prox < 1) {
            prox = 1;
         } else if (prox > 7) {
            prox = 7; // rect size distance scaler
         }
         pap[i].s = (float) prox;
      }
      // The draw loops read only these counts, which are set after the loops above fill the
      // entries.
      dotmax = remax; // copy actual rwy sizes over from scanner for fast draw
      rabbMax = rabmax;
      alredMax = alsRedMax;
      malmax = malsmax;
      papMax = paMax;
      dpThrMax = dpMax;
      // ####################### Gates
      if (nearestElev != -9.999999E06) {
         if (Math.abs(nearestElev - gateElev) > 200) {
            gateElev = nearestElev;
         } else {
            gateElev += (nearestElev - gateElev) * 0.01;
         }
         gateAmo = ScanGate.gateAmount;
         for (i = 0; i < gateAmo; i ++) {
            arcHdg = Calc.courseTo(fltDkLat, fltDkLon, ScanGate.near[i].fLat, ScanGate.near[i].fLon);
            arcHdg -= acftHdg;
            if (arcHdg > Math.PI) {
               arcHdg -= 2 * Math.PI;
            } else if (arcHdg < -Math.PI) {
               arcHdg += 2 * Math.PI;
            }
            dist = Calc.orthodromicDistFt(fltDkLat, fltDkLon, ScanGate.near[i].fLat, ScanGate.near[i].fLon);
            if (dist > 0) {
               arcAlt = Math.atan((acftAlt - gateElev) / dist);
            } else {
               arcAlt = Math.PI / 2;
            }
            prox = (120000 - dist);
            if (prox < 0) {
               prox = 0;
            }
            prox *= 0.000055;
            prox *= prox * prox;
            alpha = (int) prox;
            if (alpha < 1) {
               alpha = 1;
            } else if (alpha > 255) {
               alpha = 255;
            }
            alpha = (int) (alpha * pitchFade);
            gat[i].col = new Color(100, 200, 255, (int) (alpha * cloudAlpha * visibFac(dist)));
            gat[i].x = (float) (arcHdg * focalLen);
            gat[i].y = Y + (float) (arcAlt * focalLen);
            prox *= 0.015;
            if (prox < 1) {
               prox = 1;
            } else if (prox > 7) {
               prox = 7; // rect size distance scaler
            }
            gat[i].s = (float) prox;
         }
      } else {
         gateAmo = 0;
      }
      // ######### scenery elevation from the nearest runway light
      if (nearestDist > 20000) {
         nearestElev = -9.999999E06;
      }
      Elevation.sceneryElev = nearestElev;
      // Tower pulse: twrPulse / 50 runs 0..399, and brightness is 255 - 3 times its distance from
      // the tower's pulse value, floored at 105; pulse 100 at twrPulse 5500 gives 225.
      twrPulse = (twrPulse + Core.delta) % 20000;
      twrTopAmo = ScanComm.nearAmount;
      for (int ik = 0; ik < twrTopAmo; ik ++) {
         arcHdg = Calc.courseTo(fltDkLat, fltDkLon, ScanComm.near[ik].fLat, ScanComm.near[ik].fLon);
         arcHdg -= acftHdg;
         if (arcHdg > Math.PI) {
            arcHdg -= 2 * Math.PI;
         } else if (arcHdg < -Math.PI) {
            arcHdg += 2 * Math.PI;
         }
         dist = Calc.orthodromicDistFt(fltDkLat, fltDkLon, ScanComm.near[ik].fLat, ScanComm.near[ik].fLon);
         if (dist > 0) {
            arcAlt = Math.atan((acftAlt - ScanComm.near[ik].elev) / dist);
         } else {
            arcAlt = Math.PI / 2;
         }
         // Closer than 100000 ft the distance is inflated tenfold toward that mark, so 50000
         // becomes 550000 and close towers dim.
         if (dist < 100000) {
            dist += (100000 - dist) * 10; // dim close towers
         }
         // Tower alpha uses a longer range: (1E06 - d) * 0.00002 cubed, so 100000 gives 18 cubed,
         // capped at 255.
         prox = (1E06 - dist);
         if (prox < 0) {
            prox = 0;
         }
         prox *= 0.00002;
         prox *= prox * prox;
         alpha = (int) prox;
         if (alpha < 1) {
            alpha = 1;
         } else if (alpha > 255) {
            alpha = 255;
         }
         alpha = (int) (alpha * pitchFade);
         int white = 255 - Math.abs(((int) (twrPulse / 50f) - ScanComm.near[ik].pulse)) * 3;
         if (white < 105) {
            white = 105;
         }
         twrTop[ik].col = new Color(255, white, white, (int) (alpha * cloudAlpha * visibFac(dist)));
         twrTop[ik].x = (float) (arcHdg * focalLen);
         twrTop[ik].y = Y + (float) (arcAlt * focalLen);
         if (prox < 3) {
            prox = 3;
         } else if (prox > 4) {
            prox = 4; // rect size distance scaler
         }
         // Size is clamped to 3..4, then scaled by the pulse brightness, about 4.1 at full
         // brightness.
         twrTop[ik].s = (float) prox * white * 0.004f;
      }
      // ######################### Traffic
      if (Traffic.simMode != 0) {
         for (int ia = 0; ia < tfc.length; ia ++)
         {
            // The previous tip positions are kept as trail ends before the four points are
            // projected with the shared TfcOut.
            tfc[ia].blurr();
            to.set(acftHdg, acftAlt, Traffic.in[ia].latF, Traffic.in[ia].lonF, Traffic.in[ia].altF);
            tfc[ia].xF = to.x;
            tfc[ia].yF = to.y;
            to.set(acftHdg, acftAlt, Traffic.in[ia].latA, Traffic.in[ia].lonA, Traffic.in[ia].altA);
            tfc[ia].xA = to.x;
            tfc[ia].yA = to.y;
            to.set(acftHdg, acftAlt, Traffic.in[ia].latL, Traffic.in[ia].lonL, Traffic.in[ia].altL);
            tfc[ia].xL = to.x;
            tfc[ia].yL = to.y;
            to.set(acftHdg, acftAlt, Traffic.in[ia].latR, Traffic.in[ia].lonR, Traffic.in[ia].altR);
            tfc[ia].xR = to.x;
            tfc[ia].yR = to.y;
            // Distance comes from the last projection, the right wing tip.
            dist = to.d;
            if (Traffic.in[ia].wireOn) {
               // The wireframe widens when close: 1 + (100000 - d) * 0.00005, so 50000 gives 3.5;
               // alpha is d * 0.001 within 20000, so 5000 gives 5, and 20 beyond.
               if (dist < 100000) {
                  tfc[ia].s = (float) (1f + (100000 - dist) * 0.00005);
                  tfc[ia].alph = (dist > 20000) ? 20 : (int) (dist * 0.001f);
               } else {
                  tfc[ia].s = 1f;
                  tfc[ia].alph = 20;
               }
            } else {
               tfc[ia].alph = 0;
            }
            if (dist < 100000) {
               // Light radius grows from 2 at 100000 ft to 12 at zero distance.
               tfc[ia].e = 2f + (float) (100000 - dist) * 0.0001f;
            } else {
               tfc[ia].e = 2f;
            }
            // Run after the new projection, so it compares the new tips with this frame's trail
            // ends and the previous distance.
            tfc[ia].sharp(dist, Traffic.in[ia].inhibitBlurr > 0);
         }
      }
   }
}
