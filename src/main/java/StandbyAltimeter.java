/*
 * Simulates and paints a mechanical standby altimeter with a drum-counter altitude window, a white
 * needle that makes one turn per 1000 ft, and two barometric-setting windows in hPa and inches of
 * mercury. runDelta is the model step: it reads the shared baro setting and the alternate
 * static-port altitude, applies a friction-stop rule that freezes the reading, eases the displayed
 * altitude toward its target, and feeds the DigitsRoller objects and the needle angle. drawIt then
 * paints from that state, using the updateInner and updTopHalf flags set by runDelta to skip or
 * clip the inner redraw. runLargo counts down the delay before a friction stop can be detected
 * again. setHectoPascal and setFrictionStop write shared Glob.qi slots only when
 * Network.notClient() holds.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

//--- standby altimeter with digit rollers
class StandbyAltimeter
{
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Frame time from deltaTime, refreshed at the start of every runDelta; it scales the easing
   * steps for both the baro setting and the displayed altitude.
   */
  private float delta = 1.f;
  private DeltaTime deltaTime = new DeltaTime();

  /**
   * Minor scale ticks, filled in the constructor and stroked at 2.5 px when the whole instrument
   * is redrawn.
   */
  private GeneralPath pThin = new GeneralPath();
  private GeneralPath pThick = new GeneralPath();
  private GeneralPath commaAlt = new GeneralPath();
  private GeneralPath commaBaro = new GeneralPath();
  private GeneralPath whitePoi = new GeneralPath();
  private GeneralPath poiWeight = new GeneralPath();
  /**
   * Centre of the instrument in panel coordinates; drawIt translates here first, so every shape
   * coordinate is relative to the dial centre.
   */
  private int x, y;

  /**
   * Full turn in radians, used to turn the 0..1000 ft remainder of the displayed altitude into the
   * needle angle.
   */
  private static final double PI_TWICE = (2.d*Math.PI);
  private static final double DEG2RAD = (Math.PI/180.d);

  /**
   * Set by runDelta when the baro setting or the displayed altitude moved, so drawIt repaints the
   * dial interior even without updAll.
   */
  private boolean updateInner;
  /**
   * True when runDelta decided that only the upper part of the dial needs repainting; drawIt then
   * clips the background and skips the baro windows, labels and their rollers.
   */
  private boolean updTopHalf;   // update attribute

  /**
   * The argument matches the vertical spacing drawIt uses between the upper, middle and lower
   * digits of one drum (-95, -56, -17 differ by 39); the baro rollers use 18 for rows at 38, 56
   * and 74.
   */
  private DigitsRoller altRoll = new DigitsRoller(39.f,39.f,39.f,39.f);
  private DigitsRoller hpaRoll = new DigitsRoller(18.f,18.f,18.f,18.f);
  private DigitsRoller inhRoll = new DigitsRoller(18.f,18.f,18.f,18.f);

  /**
   * altitudeFeet is the raw indicated altitude each step; altitudeFeetEx is the target that the
   * display eases toward, and it stays frozen while the friction stop holds.
   */
  private float   altitudeFeet, altitudeFeetEx;
              /**
               * hectoPascalEx holds pascals despite its name (standard 1013.25*100 = 101325) and
               * trails hectoPascal, the value read from the shared slot.
               */
              float   hectoPascal, hectoPascalEx = 1013.25f*100.f;
              /**
               * dispAlt is the altitude actually shown by rollers and needle; dispAltEx keeps the
               * previous shown value for the top-half test.
               */
              float   dispAlt, dispAltEx;

  /**
   * Mirrors the shared Glob.qiFricStop slot; while true, altitudeFeetEx is not updated and the
   * reading stays put.
   */
  boolean frictionStop;    // is altimeter on friction stop ?
  /**
   * Number of runLargo calls that must pass after a release before runDelta may set the friction
   * stop again.
   */
  int     frictionStopInhibit;

  private double angle;

  //--- electric part ------------------------------------------------------
  ElecAdapter eaC416 = new ElecAdapter(8.4f,0.56f,null);

  /**
   * Given to eaC416 as its updater; its switching handler does nothing. Only the adapter's
   * isPowered flag is read, in runDelta.
   */
  SwitchEvent seC416 = new SwitchEvent()
  {
    @Override
    void switching(int sw)
    {
    }
  };

  //---------------------------------------------------------------------------
  StandbyAltimeter(int cX, int cY)
  {
    // Connects the empty switch handler to the electric adapter before anything else is set up.
    eaC416.setUpdater(seC416);

    x = cX;
    y = cY;


    pThick.reset();
    // Ten major ticks, one every tenth of a turn, from radius 109 out to 125; sin drives x and cos
    // drives y.
    for(int i=0; i<10; i++)
    {

      pThick.moveTo((float)(Math.sin(0.6283185307179586d*i) *125.d),
                    (float)(Math.cos(0.6283185307179586d*i) *125.d));
      pThick.lineTo((float)(Math.sin(0.6283185307179586d*i) *109.d),
                    (float)(Math.cos(0.6283185307179586d*i) *109.d));

    }
    // inner line
    pThin.reset();
    // Fifty positions at a fiftieth of a turn each; every fifth is skipped because a major tick
    // sits there, so 40 short ticks reach from radius 109 to 117.
    for(int i=0; i<50; i++)
    {
      if(i%5 != 0)   // small values
      {
        pThin.moveTo((float)(Math.sin(0.12566370614359174d*i) *117.d),
                     (float)(Math.cos(0.12566370614359174d*i) *117.d));
        pThin.lineTo((float)(Math.sin(0.12566370614359174d*i) *109.d),
                     (float)(Math.cos(0.12566370614359174d*i) *109.d));
      }
    }
    // comma for "ALT"
    commaAlt.reset();
    commaAlt.moveTo( 0.f,-22.f);
    commaAlt.lineTo( 3.f,-30.f);
    commaAlt.lineTo(-3.f,-30.f);

    // comma for "MB/HPa"
    commaBaro.reset();
    commaBaro.moveTo(40.f,73.f);
    commaBaro.lineTo(42.f,78.f);
    commaBaro.lineTo(38.f,78.f);

    // white pointer
    whitePoi.reset();
    // Needle outline pointing straight up (negative y) in dial coordinates, so rotating by the
    // angle from runDelta aims it; the tip is at radius 104, inside the tick ring.
    whitePoi.moveTo(  0.f,-104.f);
    whitePoi.lineTo(- 5.f, -85.f);   // pointer edge
    whitePoi.lineTo(- 5.f, -72.f);   // pointer edge
    whitePoi.lineTo(- 2.f, -69.f);   // pointer edge
    whitePoi.lineTo(- 2.f, -14.f);   // pointer edge
    whitePoi.lineTo(  2.f, -14.f);   // pointer edge
    whitePoi.lineTo(  2.f, -69.f);   // pointer edge
    whitePoi.lineTo(  5.f, -72.f);   // pointer edge
    whitePoi.lineTo(  5.f, -85.f);   // pointer edge

    // pointer weight
    poiWeight.reset();
    poiWeight.moveTo(-2.f,-15.f);
    poiWeight.lineTo(-5.f,-11.f);
    poiWeight.lineTo(-5.f,  0.f);
    poiWeight.lineTo( 5.f,  0.f);
    poiWeight.lineTo( 5.f,-11.f);
    poiWeight.lineTo( 2.f,-15.f);

    // init
    hpaRoll.calculate((float)(hectoPascalEx));
    // Starts the inch roller at 299200 for the standard 101325; runDelta later recomputes it by
    // dividing by 0.33863887.
    inhRoll.calculate((float)(hectoPascalEx-101325.f)*2.953007f+299200.f);
  }
  //---------------------------------------------------------------------------
  private void drawGreenMarker(Graphics2D g, int gmY)
  {
    // Maps illumination alpha to marker opacity and clamps it to 0..255: alpha 0.2 gives 20, 0.5
    // gives 140, and 0.8 gives 260, which clamps to 255.
    int alph = 20+(int)(400.f*(Lights.stbyMechIllum.alpha-0.2f));
    if(alph < 0) alph = 0;
    else if(alph>255) alph = 255;
    g.setColor(new Color(30,255,30, alph));
    g.fillRect( -70, gmY,   26,  35);

    // Puts the dial colour back because the roller code calling this keeps drawing digits with it.
    g.setColor(Lights.stbyMechIllum.iasDial);
  }
  //---------------------------------------------------------------------------
  private void drawNegativeMarker(Graphics2D g, int nmY)
  {
    // Writes "NEG" as three letters stepping down and right, using a thicker stroke for the small
    // font.
    g.setStroke(new BasicStroke(75.f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
    Core.panelFont.writeWord(g,"N",-69.f,nmY+0,0.027f);
    Core.panelFont.writeWord(g,"E",-60.f,nmY+12,0.027f);
    Core.panelFont.writeWord(g,"G",-54.f,nmY+24,0.027f);

    // Returns the stroke to the 60 px roller stroke that drawIt set before the digits.
    g.setStroke(new BasicStroke(60.f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
  }
  //---------------------------------------------------------------------------
  void drawIt(Graphics2D g, boolean updAll)
  {
    // A change in illumination forces a full repaint, because every colour depends on it.
    if(Lights.stbyMechIllum.upd) updAll = true;    // brightness update

    AffineTransform noTrans = new AffineTransform();
    // Keeps the caller's transform so each early return and each window section can reset to it;
    // the new AffineTransform created above is replaced at once.
    noTrans = g.getTransform();
    g.translate(x,y);
    // Skips all drawing when the 280 x 280 square around the centre is outside the clip, and still
    // restores the transform.
    if(!g.hitClip(-140,-140,280,280))
    {
      g.setTransform(noTrans);
      return;
    }

    // The tick scale is painted only on full redraws; the inner redraw below never covers the ring
    // beyond radius 106.
    if(updAll)
    {
      // scale
      g.setColor(Lights.stbyMechIllum.iasDial);
      g.setStroke(new BasicStroke(3.f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
      g.draw(pThick);     // outer
      g.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
      g.draw(pThin);      // inner
    }

    // background
    if(updateInner || updAll)
    {
      // In top-half mode the background is limited to a strip from y -110 to 21, so the lower baro
      // windows keep their pixels.
      if(updTopHalf && !updAll) g.clipRect(-110,-110,220,131);  // rectangle
      g.setColor(Lights.stbyMechIllum.iasBlack);
      g.fillOval(-106,-106,212,212);    // circle

      // screws
      g.fillRect(81,-66,8,8);
      g.fillRect(-62,85,13,9);
      g.fillRect(55,86,7,9);

      g.setColor(Lights.stbyMechIllum.iasPoiGray);
      g.fillOval(-63,-6,11,11);
      g.fillOval(34,-6,11,11);

      // windows
      if(updTopHalf && !updAll)
      {
        // Restores the panel clip after the background and screws so that the altitude windows are
        // drawn without the top-half limit.
        g.setTransform(noTrans);
        g.setClip(Core.visuals.mainClip);
        g.translate(x,y);
      }
      g.setColor(Lights.stbyMechIllum.iasBlack);
      g.setStroke(new BasicStroke(1.f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
      g.drawLine(-53,1,-62,-2);
      g.drawLine(37,3,43,-4);

      // Window images are drawn with nearest-neighbour sampling; bilinear is restored right after
      // for the vector text.
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                         RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
      Pic.draw(g,Pic.stbyAltWdoL,-74,-63);
      Pic.draw(g,Pic.stbyAltWdoR,10,-63);
      if((!updTopHalf) || updAll)
      {
        Pic.draw(g,Pic.stbyBaroWdo,-66,50);
        Pic.draw(g,Pic.stbyBaroWdo,15,50);
      }

      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                         RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      //..............................................................................
      // draw rollers for altitude
      g.setStroke(new BasicStroke(60.f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
      // Clips to the altitude drum opening so that digits rolled above or below it stay hidden.
      g.clipRect(-71,-61,109,41);
      g.setColor(Lights.stbyMechIllum.iasDial);
      //.............
      g.translate(0.d,altRoll.digPos100);
        // On the leftmost drum, the upper digit shows a green marker for zero. Middle and lower
        // digits show a number only for 1..8, a green marker for 0, and the NEG marker for any
        // other value; this covers negative altitudes, which runDelta wraps into 99xxx.
        if(altRoll.digUpr100!=0)
          Core.panelFont.writeNumber(g,altRoll.digUpr100,-65.f,-95.f,0.09f);
        else drawGreenMarker(g,-97);

        if(altRoll.digMid100>0 && altRoll.digMid100<9)
          Core.panelFont.writeNumber(g,altRoll.digMid100,-65.f,-56.f,0.09f);
        else if(altRoll.digMid100 == 0) drawGreenMarker( g,-58);
        else                           drawNegativeMarker(g,-57);

        if(altRoll.digLwr100>0 && altRoll.digLwr100<9)
          Core.panelFont.writeNumber(g,altRoll.digLwr100,-65.f,-17.f,0.09f);
        else if(altRoll.digLwr100 == 0) drawGreenMarker(g,-19);
        else                           drawNegativeMarker(g,-18);
      // Each drum is translated by its own roll offset and then shifted back, so the next drum
      // starts from the window origin.
      g.translate(0.d,-altRoll.digPos100);
      //.............
      g.translate(0.d,altRoll.digPos10);
        Core.panelFont.writeNumber(g,altRoll.digUpr10,-35.f,-95.f,0.09f);
        Core.panelFont.writeNumber(g,altRoll.digMid10,-35.f,-56.f,0.09f);
        Core.panelFont.writeNumber(g,altRoll.digLwr10,-35.f,-17.f,0.09f);
      g.translate(0.d,-altRoll.digPos10);
      //.............
      g.translate(0.d,altRoll.digPos0);
        Core.panelFont.writeNumber(g,altRoll.digUpr0,17.f,-93.f,0.076f);
        Core.panelFont.writeNumber(g,altRoll.digMid0,17.f,-54.f,0.076f);
        Core.panelFont.writeNumber(g,altRoll.digLwr0,17.f,-15.f,0.076f);
      //.............
      // draw rollers for barometic settings
      g.setTransform(noTrans);
      g.setClip(Core.visuals.mainClip);
      g.translate(x,y);

      if((!updTopHalf) || updAll)
      {
        // The hPa drums are clipped to the left window, 50 x 18, which is one digit row high.
        g.clipRect(-66,54,50,18);       // copy of inner window

        //.............
        g.translate(0.d,hpaRoll.digPos1000);
        Core.panelFont.writeNumber(g,hpaRoll.digUpr1000,-63.f,38.f,0.038f);
        Core.panelFont.writeNumber(g,hpaRoll.digMid1000,-63.f,56.f,0.038f);
        Core.panelFont.writeNumber(g,hpaRoll.digLwr1000,-63.f,74.f,0.038f);
        g.translate(0.d,-hpaRoll.digPos1000);

        //.............
        g.translate(0.d,hpaRoll.digPos100);
        Core.panelFont.writeNumber(g,hpaRoll.digUpr100,-51.f,38.f,0.038f);
        Core.panelFont.writeNumber(g,hpaRoll.digMid100,-51.f,56.f,0.038f);
        Core.panelFont.writeNumber(g,hpaRoll.digLwr100,-51.f,74.f,0.038f);
        g.translate(0.d,-hpaRoll.digPos100);

        //.............
        g.translate(0.d,hpaRoll.digPos10);
        Core.panelFont.writeNumber(g,hpaRoll.digUpr10,-39.f,38.f,0.038f);
        Core.panelFont.writeNumber(g,hpaRoll.digMid10,-39.f,56.f,0.038f);
        Core.panelFont.writeNumber(g,hpaRoll.digLwr10,-39.f,74.f,0.038f);
        g.translate(0.d,-hpaRoll.digPos10);

        //.............
        g.translate(0.d,hpaRoll.digPos0);
        Core.panelFont.writeNumber(g,hpaRoll.digUpr0,-27.f,38.f,0.038f);
        Core.panelFont.writeNumber(g,hpaRoll.digMid0,-27.f,56.f,0.038f);
        Core.panelFont.writeNumber(g,hpaRoll.digLwr0,-27.f,74.f,0.038f);

        //.............
        g.setTransform(noTrans);
        g.setClip(Core.visuals.mainClip);
        g.translate(x,y);
        g.clipRect(15,54,50,18);   // copy of inner window

        g.translate(0.d,inhRoll.digPos1000);
        Core.panelFont.writeNumber(g,inhRoll.digUpr1000,18.f,38.f,0.038f);
        Core.panelFont.writeNumber(g,inhRoll.digMid1000,18.f,56.f,0.038f);
        Core.panelFont.writeNumber(g,inhRoll.digLwr1000,18.f,74.f,0.038f);
        g.translate(0.d,-inhRoll.digPos1000);

        //.............
        g.translate(0.d,inhRoll.digPos100);
        Core.panelFont.writeNumber(g,inhRoll.digUpr100,30.f,38.f,0.038f);
        Core.panelFont.writeNumber(g,inhRoll.digMid100,30.f,56.f,0.038f);
        Core.panelFont.writeNumber(g,inhRoll.digLwr100,30.f,74.f,0.038f);
        g.translate(0.d,-inhRoll.digPos100);

        //.............
        g.translate(0.d,inhRoll.digPos10);
        Core.panelFont.writeNumber(g,inhRoll.digUpr10,42.f,38.f,0.038f);
        Core.panelFont.writeNumber(g,inhRoll.digMid10,42.f,56.f,0.038f);
        Core.panelFont.writeNumber(g,inhRoll.digLwr10,42.f,74.f,0.038f);
        g.translate(0.d,-inhRoll.digPos10);

        //.............
        g.translate(0.d,inhRoll.digPos0);
        Core.panelFont.writeNumber(g,inhRoll.digUpr0,54.f,38.f,0.038f);
        Core.panelFont.writeNumber(g,inhRoll.digMid0,54.f,56.f,0.038f);
        Core.panelFont.writeNumber(g,inhRoll.digLwr0,54.f,74.f,0.038f);

        // Returns to the plain centred transform with the full clip for the frames and labels that
        // follow.
        g.setTransform(noTrans);
        g.setClip(Core.visuals.mainClip);
        g.translate(x,y);
      }

      g.setColor(Lights.stbyMechIllum.iasBlack);
      // Black bars over the top and bottom edges of the drum openings hide the edges of digits
      // rolling past.
      g.fillRect(-73,-63,112,3);          // inner window
      g.fillRect(-73,-21,112,3);          // inner window
      if((!updTopHalf) || updAll)
      {
        g.fillRect(-68,48,55,6);          // inner window
        g.fillRect(-68,72,55,6);          // inner window
        g.fillRect( 13,48,55,6);          // inner window
        g.fillRect( 13,72,55,6);          // inner window
      }

      //..............................................................................
      // mechanics

      // numbers
      g.setColor(Lights.stbyMechIllum.iasDial);
      Core.panelFont.writeNumber(g,0,43.f,-54.f,0.076f);
      Core.panelFont.writeNumber(g,0,65.f,-54.f,0.076f);


      g.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER));
      g.drawRect(-74,-63,160,45);       // big rectangle

      g.setStroke(new BasicStroke(60.f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
      // Rotates around the text origin, writes a label and rotates back so later drawing is
      // unaffected.
      g.rotate(-0.27d,-39.f,-95.f);
      Core.panelFont.writeWord(g,"1 0 0",-39.f,-95.f,0.015f);
      g.rotate( 0.27d,-39.f,-95.f);

      g.rotate( 0.27d, 25.f,-99.f);
      Core.panelFont.writeWord(g,"F T",25.f,-99.f,0.015f);
      g.rotate(-0.27d, 25.f,-99.f);

      Core.panelFont.writeNumber(g,0,  -5.f,-103.f,0.046f);
      Core.panelFont.writeNumber(g,1,  52.f, -85.f,0.046f);
      Core.panelFont.writeNumber(g,2,  90.f, -30.f,0.046f);
      Core.panelFont.writeNumber(g,8, -98.f, -37.f,0.046f);
      Core.panelFont.writeNumber(g,9, -61.f, -85.f,0.046f);
      // comma for "ALT"
      g.fill(commaAlt);

      // The lower-half numerals, labels and baro comma are skipped in top-half mode, matching the
      // clip used for the background.
      if((!updTopHalf) || updAll)
      {
        // comma for "MB/HPa"
        g.fill(commaBaro);

        Core.panelFont.writeNumber(g,3, 87.f, 23.f,0.046f);
        Core.panelFont.writeNumber(g,4, 50.f, 77.f,0.046f);
        Core.panelFont.writeNumber(g,5, -5.f, 88.f,0.046f);
        Core.panelFont.writeNumber(g,6,-60.f, 76.f,0.046f);
        Core.panelFont.writeNumber(g,7,-95.f, 23.f,0.046f);

        Core.panelFont.writeWord(g,"MB / H PA" ,-58.f,46.f,0.015f);
        Core.panelFont.writeWord(g,"IN. HG"  ,28.f,46.f,0.015f);
        g.setStroke(new BasicStroke(55.f, BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        Core.panelFont.writeWord(g,"ALT"  ,-15.f,23.f,0.037f);
      }

      //..............................................................................
      // white pointer

        // shadow
        double rotation = angle;
          // Shadow pass: the pointer is offset 2 px down before rotating, so the shadow always
          // falls downward on screen whatever the needle angle.
          g.setColor(new Color(0,0,0,90));   // shadow and bump
          g.translate(0,2);   // bump
          g.rotate(rotation);
          g.fill(whitePoi);
          g.rotate(-rotation);
          g.translate(0,-2);
        // The needle, its counterweight and the reflex arc share one rotation, which is undone
        // after the arc.
        g.rotate(rotation);
        g.setColor(Lights.stbyMechIllum.iasPoiWhite);
        g.fill(whitePoi);
        g.setColor(Lights.stbyMechIllum.iasPoiGray);
        g.fill(poiWeight);

        // light reflex
        g.fill(new Arc2D.Float(-19,-19,39,39,194,152,Arc2D.PIE));
      g.rotate(-rotation);

      // middle dot
      g.setColor(Lights.stbyMechIllum.iasPoiBlack);
      // The hub is drawn after the needle so that it covers the pointer's pivot end.
      g.fillOval(-8,-8,15,15);     // plastic ring outer
      g.setColor(Lights.stbyMechIllum.iasPoiGray);
      g.fillOval(-2,-2,3,3);       // metal middle

    } // else dont perform inner updates

    // Every path that draws leaves through here, handing the caller back its transform and the
    // panel clip.
    g.setTransform(noTrans);
    g.setClip(Core.visuals.mainClip);
  }
  //---------------------------------------------------------------------------
  void setHectoPascal(int e)
  {
    // Only a non-client changes the setting: it reads the shared baro slot, adds the step e and
    // passes the sum back in 'w' mode.
    if(Network.notClient())
      Glob.qi[Glob.qiStbyHectoPascal].transfer(
        Glob.qi[Glob.qiStbyHectoPascal].transfer( 0,'r' ,0)+e,
        'w',1);
  }
  //---------------------------------------------------------------------------
  void setFrictionStop(boolean stop)
  {
    // Writes the shared slot only when the state actually changes, so repeated calls with the same
    // value send nothing.
    if(Network.notClient())
    {
      if(stop)
      {
        if(!frictionStop)
        {
          frictionStop = true;
          Glob.qi[Glob.qiFricStop].transfer(1,'w',1);
        }
      }
      else if(frictionStop)
      {
        frictionStop = false;
        Glob.qi[Glob.qiFricStop].transfer(0,'w',1);
      }
    }
  }
  //---------------------------------------------------------------------------
  void runLargo()
  {
    // Counts down the re-detection delay toward zero; runDelta allows a new stop only once it is
    // at or below zero.
    if(frictionStopInhibit>0) frictionStopInhibit--;
  }
  //---------------------------------------------------------------------------
  void runDelta()
  {
    // Takes the frame time first, because both easing steps below multiply by it.
    delta = deltaTime.nextDeltaTime();

    // The model runs only while the standby option value is at most 1 and the simulation is not
    // paused; otherwise rollers and needle stay where they are.
    if((Option.stbyInstr<=1) && !Core.isPaused())
    {
      float staticPortFeet = AirData.staticAlternate;

      hectoPascal = Glob.qi[Glob.qiStbyHectoPascal].transfer(0,'r' ,0);

      // Adds 0.27 ft per pascal (27 ft per hPa) of setting above standard: a 1023.25 hPa setting
      // gives (102325 - 101325) * 0.27 = 270 ft more. The result is then clamped to -9999..80000
      // ft.
      altitudeFeet = staticPortFeet + (hectoPascalEx - 1013.25f*100.f)*0.27f;
      if(altitudeFeet>80000.f)       altitudeFeet = 80000.f;
      else if(altitudeFeet<-9999.f)  altitudeFeet = -9999.f;

      // Step between the new raw altitude and the current target, used both for the release test
      // and for the 0.3 ft dead band.
      float absFeetDiff = Math.abs(altitudeFeet-altitudeFeetEx);

      if(Glob.qi[Glob.qiFricStop].isUpdated())
      {
        // A change in the shared slot, for example from the network, overrides the local state. A
        // release sets an inhibit of 1 to 4 runLargo calls.
        frictionStop = Glob.qi[Glob.qiFricStop].transfer(0,'r' ,0) != 0;

        // after a release, detect friction stop again only after a short random delay
        if(!frictionStop) frictionStopInhibit = (int)(Math.random()*4.d)+1;
      }

      // release when powered or on a large altitude jump
      if(eaC416.isPowered ||
         (absFeetDiff>(Aerodynamics.altitudeReal/123.f)) || (Aerodynamics.altitudeReal<0.f))
        setFrictionStop(false);
      //-----------------
      // friction stop check
      else if(frictionStopInhibit<=0)
      {
        // The stop engages when the climb or sink rate is below altitude squared times 2e-6, for
        // example 200 at 10000 ft and 800 at 20000 ft. Power, a negative real altitude, or a jump
        // larger than altitudeReal/123 (100 ft at 12300 ft) releases it first.
        if(Math.abs(Aerodynamics.altitudeRate)<(altitudeFeet*altitudeFeet*2.e-6f))
          setFrictionStop(true);
      }

      // Changes under 0.3 ft are ignored, and the target is frozen while stopped, so a stuck
      // needle keeps its old value until it is released.
      if((absFeetDiff > 0.3f) && !frictionStop) altitudeFeetEx = altitudeFeet;

      updateInner = false;
      updTopHalf  = false;    // update attribute
      // Marks a baro change in this step so that the top-half shortcut is not taken when the baro
      // windows also need repainting.
      boolean fredUpd = false;      // update attribute

      if(hectoPascal != hectoPascalEx)
      {
        fredUpd = true;
        setFrictionStop(false);
        // Moves 1% of the remaining gap per unit of delta: a 100 Pa change with delta 1 moves 1 Pa
        // in the first step. It then snaps once within 0.5 Pa so the loop ends.
        hectoPascalEx += (hectoPascal-hectoPascalEx)*delta* 0.01f;
        if(Math.abs(hectoPascal-hectoPascalEx)<0.5f) hectoPascalEx = hectoPascal;

        updTopHalf    = false;
        updateInner   = true;
        hpaRoll.calculate((float)(hectoPascalEx));
        // since: 1013,25 (hpa) = 29,92 (inhg); 1 (inhg) = 33,86 (hpa)
        inhRoll.calculate((float)(hectoPascalEx)/0.33863887f);
        // On a client, the panel is also told to refresh the standby baro windows.
        if(!Network.notClient()) MainPanels.updStbyBaro = true;
      }

      // The 0.3 ft band matches the target dead band above, so a settled display stops triggering
      // repaints.
      if(Math.abs(dispAlt-altitudeFeetEx)>0.3f)   // display altitude update necessary ?
      {
        updateInner = true;

        // slowly update altitude reading
        if(dispAlt>altitudeFeetEx)
        {
          // Eases 2% of the gap per unit of delta, and the clamp stops it crossing the target when
          // delta is large: from 1000 toward 2000 with delta 1 gives 1020.
          dispAlt += (altitudeFeetEx-dispAlt)*delta*0.02f;
          if(dispAlt<altitudeFeetEx) dispAlt=altitudeFeetEx;   // prevent overshoot
        }
        else
        {
          dispAlt += (altitudeFeetEx-dispAlt)*delta*0.02f;
          if(dispAlt>altitudeFeetEx) dispAlt=altitudeFeetEx;   // prevent overshoot
        }

        if(dispAlt>89900.f) dispAlt=89900.f;
        // reset altitude rollers
        dispAlt %= 100000.f;
        altRoll.calculate((dispAlt+100000.f)%100000.f);

        //+++++++++++++++++ upper or lower 250 ft range ?
        float   hun = Math.abs(dispAlt)%1000.f;
        float hunEx = Math.abs(dispAltEx)%1000.f;
        updTopHalf = ( (hun>750.f)||(hun<250.f) ) && ( (hunEx>750.f)||(hunEx<250.f) ) && !fredUpd;
        dispAltEx  = dispAlt;

      }

      // Maps the last 1000 ft onto a full turn: 250 ft gives a quarter turn. A negative dispAlt
      // gives a negative angle, which turns the needle the other way.
      angle = ((float)(dispAlt%1000.f)/1000.f) * PI_TWICE;
    }
  }

}
