/*
 * Draws and runs an aisle panel with two three-position rotary selectors for no smoking and
 * seatbelts, a spring-loaded flight deck door selector, a guarded evacuation command toggle, an
 * evac light pushbutton and a horn shutoff button. init must run first, because it places the
 * controls and builds the scale paths. After that, runDelta advances the controls each frame,
 * syncs the shared Glob variables and sets the anyUpd and singleUpd flags that drawIt uses to
 * decide whether and where to repaint. The mouse methods set hover flags, write button bits into
 * the evac push variable on click and clear them on release. In freighter mode only the two seat
 * selectors are updated and drawn.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class AisleSeatbelts {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
  /**
   * delta holds the elapsed time that deltaTime reports for the current frame; it is 1 until
   * runDelta first runs.
   */
  private static DeltaTime deltaTime = new DeltaTime();
  private static float delta = 1;
  /**
   * picX and picY are half of x and y because the panel pictures are drawn under a 2x scale; for x
   * = 101, picX is 50 and the picture lands at 100.
   */
  private static int x, y,        // top left of the panel
                     picX, picY;  // position for Pic.draw(x2)
  private static GeneralPath
    pRotaryScales = new GeneralPath(),
    pRotaryScalePax = new GeneralPath(),
    pDivider = new GeneralPath();
  /**
   * Last flight deck door status read from Glob.qi; drawIt lights LOCK FAIL on mask 0x2001 and
   * AUTO UNLK on mask 0x2002.
   */
  private static int fltDkDoorBits;
  /**
   * Grows while the horn bit of the evac push variable is held; at 250 the horn shutoff state
   * toggles.
   */
  private static int hornPushTimer;
  /**
   * Starting at 1 makes the first powered frame with a blink request flip the blink bit at once.
   */
  private static int blinkerTimer = 1;
  private static BigGuardedToggle evacArm;
  /**
   * evacPushBits copies the evac push variable: bit 1 is the horn button and bit 2 the evac light
   * button. evacLightBits copies the evac light variable: 1 command, 2 blink phase, 4 light button
   * mirror, 8 cabin evac, 16 horn shut off.
   */
  static int evacPushBits, evacLightBits, evacOnByCabin;
  /**
   * evacMou and hornMou are hover flags from mouseWatcher that mouseClicker consumes. evacHold
   * marks the light button as held so its release can clear it. The Upd flags mark changed regions
   * for the next repaint.
   */
  private static boolean
    evacMou,
    evacHold,
    hornMou,
    evacHornUpd,
    fltDkLightUpd,
    cabinEvacOn,
    isHornShutOff,
    singleUpd,
    anyUpd;
  static boolean noSmokingOn, seatbeltsOn, evacAudioOn;

  /**
   * Selector used for both seat signs; it only replaces the body drawing and the repaint clip.
   */
  private static class BigSelSeatb extends BigSelector {
    BigSelSeatb(int xx,int YY,int q,int ii,float[]cc,int os,boolean[]cf,SwitchEvent sw){
      super(xx,YY,q,ii,cc,os,cf,sw);
    }
    void drawBody(Graphics2D g2) {
      AffineTransform atOrig = new AffineTransform();
      atOrig = g2.getTransform();
      g2.translate(x, y);
      // Adding 2π before the modulo keeps r in [0, 2π) for angles above -2π; for example -0.785
      // (-45°) becomes 5.498 and takes the mirrored branch.
      double r = (actAngle + 6.2831855f) % 6.2831855f;
      g2.rotate(r, 51, 51);
      // Near zero the upright picture is used and up to 1.2 rad the 45° one. Any other angle draws
      // the 45° picture mirrored about the vertical, and -102 moves it back into its 102-pixel
      // box.
      if (r>6 || r<0.4) {
        Pic.draw( g2, Pic.seatrot360, 0,0 );
      } else if (r<1.2) {
        Pic.draw( g2, Pic.seatrot045, 0,0 );
      } else {
        g2.scale(-1,1);
        Pic.draw( g2, Pic.seatrot045, -102,0 );
        g2.scale(-1,1);
      }
      g2.setTransform(atOrig);
    }
    boolean checkUpdAndSetClip(Graphics2D g2) {
      // The 126-pixel square adds a 12-pixel margin around the 102-pixel dial so a single-control
      // repaint covers it.
      if (upd) g2.clipRect(x-12, y-12, 126,126);
      return upd;
    }
  }

  /**
   * Door selector: holdTurn is set while the mouse holds it at position 0, and spring counts down
   * before it returns from a turned position.
   */
  private static class BigSelFltDkDoor extends BigSelector {
    boolean holdTurn;
    int spring;
    BigSelFltDkDoor(int xx,int YY,int q,int ii,float[]cc,int os,boolean[]cf,SwitchEvent sw){
      super(xx,YY,q,ii,cc,os,cf,sw);
    }
    void drawBody(Graphics2D g2) {
      AffineTransform atOrig = new AffineTransform();
      atOrig = g2.getTransform();
      // The rotation runs about the dial centre, and while pushingTimer runs the dial is drawn 5%
      // smaller to look pushed in.
      g2.translate(x+48, y+48);
      if (pushingTimer>0) g2.scale(0.95, 0.95);
      double r = (actAngle + 6.2831855f) % 6.2831855f;
      g2.rotate(r);
      if (r>6 || r<0.4) {
        Pic.draw( g2, Pic.fltDkDr360, -48,-48 );
      } else if (r<1.2) {
        Pic.draw( g2, Pic.fltDkDr045, -48,-48 );
      } else {
        g2.scale(-1,1);
        Pic.draw( g2, Pic.fltDkDr045, -48,-48 );
      }
      g2.setTransform(atOrig);
    }
    void drawMarker(Graphics2D g2){
      AffineTransform atOrig = new AffineTransform();
      atOrig = g2.getTransform();
      g2.translate(x + 48, y + 48);
      if (pushingTimer > 0) {
        g2.scale(0.95, 0.95);
      }
      double r = (actAngle + 6.2831855f) % 6.2831855f;
      g2.rotate(r);
      // The marker uses the same mirror rule as the body, so it points toward the mirrored angle
      // beyond 1.2 rad.
      if (r>6 || r<1.2) {
        g2.fillRect(-1,-43, 4,43 );
      } else {
        g2.scale(-1, 1);
        g2.fillRect(-1,-43, 4,43 );
      }
      g2.setTransform(atOrig);
    }
    boolean runDelta(float delta) { // the dial springs back to position 1 when released
      // upd stays true while the dial is still turning toward its target.
      upd = actAngle != targAngle;
      // The push animation counts down only while not held; when it ends it forces a redraw and
      // plays the selector sound.
      if (pushingTimer > 0 && ! holdTurn) {
        pushingTimer -= delta;
        if (pushingTimer <= 0) {
          pushingTimer = 0;
          upd = true;
          Sound.selPlay();
        }
      }
      // The index comes from the shared variable and is clamped to both arrays; a read of 5 with
      // three positions becomes 2.
      int newIdx = Glob.qh[globVarIdx].transfer(0, 'r', 0);
      int curIdx = dialIdx;
      newIdx = newIdx < 0 ? 0 : newIdx > dial.length -1 ? dial.length -1 : newIdx;
      curIdx = curIdx < 0 ? 0 : curIdx > dial.length -1 ? dial.length -1 : curIdx;
      newIdx = newIdx > push.length - 1 ? push.length - 1 : newIdx;
      curIdx = curIdx > push.length - 1 ? push.length - 1 : curIdx;
      // Moving between two push positions starts a 450-unit pushed-in animation.
      if (push[newIdx] && push[dialIdx] && newIdx != dialIdx) {
        pushingTimer = 450;
        Sound.selPlay();
      }
      dialIdx = newIdx;
      targAngle = dial[dialIdx] + startOffs;
      // Each call turns by delta × 0.0003 rad, and jerkAngle adds up the distance moved. Once it
      // passes 0.09 the dial snaps to target, fires switchEvent and clicks; with delta 10 the step
      // is 0.003, 31 steps reach 0.093, and the snap comes on the 32nd call.
      double step = delta * 0.0003;
      if (jerkAngle > 0.09) {
        actAngle = targAngle;
        jerkAngle = 0;
        if (switchEvent != null) switchEvent.switching(dialIdx);
        Sound.cduoPlay();
      } else if (actAngle < targAngle) {
        actAngle = (float) (actAngle + step);
        jerkAngle = (float) (jerkAngle + step);
        // spring is refreshed only while turning toward a larger angle, so its countdown begins
        // after that movement stops.
        spring = 500;
      } else if (actAngle > targAngle) {
        actAngle = (float) (actAngle - step);
        jerkAngle = (float) (jerkAngle + step);
      }
      // Position 0 goes back to 1 as soon as self reset is allowed and the turn is not held. Any
      // other position except 1 goes back once spring has run down, about 500 delta units after it
      // stopped moving.
      if (dialIdx == 0) {
        if (Network.selfResetAllowedQh(globVarIdx) && !holdTurn) {
          Glob.qh[globVarIdx].transfer(1, 'w', 1);
          dialIdx = 1;
        }
      }
      else if (spring > 0) spring -= delta;
      else
        if (dialIdx != 1 && spring <= 0) {
          Glob.qh[globVarIdx].transfer(1, 'w', 0);
          dialIdx = 1;
        }
      return upd;
    }
    boolean checkAndClickGlobVar() { // turn to 0 and hold, or turn to 2
      // holdTurn keeps position 0 and freezes the push timer until resetAllHoldFlags clears it.
      if (mouDn) {
        Glob.qh[Glob.qFltDkDoorTurn].transfer(0, 'w', 1);
        holdTurn = true;
        return true;
      } else if (mouUp) {
        Glob.qh[Glob.qFltDkDoorTurn].transfer(2, 'w', 1);
        return true;
      }
      return false;
    }
  }

  private static class EvacToggle extends BigGuardedToggle {
    /**
     * The position is taken from the panel's x and y at construction, so init must set them before
     * creating this toggle.
     */
    int thisX = AisleSeatbelts.x + 68, thisY = AisleSeatbelts.y + 373;
    EvacToggle(
      int xx, int YY,
      int q1idx,
      int q2idx,
      int ssi,
      int gv,
      SwitchEvent sw
    ){
      super(xx, YY, q1idx, q2idx, ssi, gv, sw);
    }
    boolean checkUpdAndSetClip(Graphics2D g2){
      if (upd) g2.clipRect(thisX, thisY, 93, 179);
      return upd;
    }
    boolean checkAndSetMouseFlag(){
      resetClickFlag();
      // The two switch zones are tested before the larger guard zone that contains them, so a
      // switch hit wins; switch flags survive only while frame is 1.
      if (PsxMouseMotion.getMouseFlag(thisX - 10, thisY + 105, 97, 43)) {
        mouSwUp = true;
      } else if (PsxMouseMotion.getMouseFlag(thisX - 10, thisY + 65, 97, 43)) {
        mouSwDn = true;
      } else if (PsxMouseMotion.getMouseFlag(thisX - 10, thisY + 13, 97, 190)) {
        mouGu = true;
      }
      if (frame != 1) mouSwUp = mouSwDn = false;
      mouSwAny = mouSwUp || mouSwDn;
      return mouGu || mouSwAny;
    }
  }

  /**
   * Position 2 counts as ON; val keeps the raw position and Mawea rechecks its messages on every
   * change.
   */
  static SwitchEvent seNoSmokingOn = new SwitchEvent(){
    void switching(int position) {
      val = position;
      noSmokingOn = position==2;
      Mawea.checkSeatbeltNoSmokingMsgs();
    }
  };

  static SwitchEvent seSeatbeltsOn = new SwitchEvent(){
    void switching(int position) {
      val = position;
      seatbeltsOn = position==2;
      Mawea.checkSeatbeltNoSmokingMsgs();
    }
  };

  private static BigSelSeatb rotNoSmoking,
                             rotSeatbelts;

  private static BigSelFltDkDoor rotFltDkDoor;

  static ElecAdapter eaC1087 = new ElecAdapter(11.7f, 0.002f, null);
  /**
   * Runs as the updater of eaC1087 (set in init) and acts only on -2 and off client. It reapplies
   * the evac command with the current arm mask, then sets bit 4 of the evac light only when
   * powered and the light button bit 2 is pressed, otherwise clears it.
   */
  static SwitchEvent seC1087 = new SwitchEvent(){
    void switching(int position) {
      // Kommando-Lichter:
      if (position==-2 && Network.notClient()) {
        seEvacCommand.switching(evacArm.bitMask);

        int i = Glob.qh[Glob.qEvacLight].transfer(0,'r',0);
        if (eaC1087.isPowered && (evacPushBits&2)!=0) {
          Glob.qh[Glob.qEvacLight].transfer(i |4, 'w', 1);
        } else {
          Glob.qh[Glob.qEvacLight].transfer(i &0x7ffffffb, 'w', 1);
        }
      }
    }
  };

  static void init(int xx, int yy) {
    // The order matters: coordinates come before the controls, and the evac toggle reads x and y
    // in its field initializers.
    eaC1087.setUpdater(seC1087);
    x = xx;
    y = yy;
    picX = xx / 2;
    picY = yy / 2;
    rotNoSmoking  = new BigSelSeatb(x + 77,  y + 188, Glob.qNoSmoking, 0, BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A, seNoSmokingOn);
    rotFltDkDoor  = new BigSelFltDkDoor(x + 229, y + 198, Glob.qFltDkDoorTurn,0, BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3C, null);
    rotSeatbelts  = new BigSelSeatb(x + 381, y + 188, Glob.qSeatbelts, 0, BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A, seSeatbeltsOn);
    evacArm= new EvacToggle(0,0,2,3,1,Glob.qEvacArm,seEvacCommand);
    evacArm.setMirrored(false);

    // Resetting the paths lets init run again without doubling the strokes. Their coordinates are
    // panel-local because drawIt translates by x and y before drawing them.
    pRotaryScalePax.reset();
    pRotaryScalePax.moveTo(278,186); pRotaryScalePax.lineTo(278,200);
    pRotaryScalePax.moveTo(326,206); pRotaryScalePax.lineTo(316,216);
    pRotaryScalePax.moveTo(230,206); pRotaryScalePax.lineTo(240,216);
    pRotaryScales.reset();
    pRotaryScales.moveTo(128,172); pRotaryScales.lineTo(128,187);
    pRotaryScales.moveTo(176,194); pRotaryScales.lineTo(166,204);
    pRotaryScales.moveTo( 80,194); pRotaryScales.lineTo( 90,204);
    pRotaryScales.moveTo(432,172); pRotaryScales.lineTo(432,187);
    pRotaryScales.moveTo(480,194); pRotaryScales.lineTo(470,204);
    pRotaryScales.moveTo(384,194); pRotaryScales.lineTo(394,204);
    pDivider.reset();
    pDivider.moveTo(225, 18); pDivider.lineTo(225, 109); pDivider.lineTo(204, 141); pDivider.lineTo(204, 250);
    pDivider.moveTo(331, 18); pDivider.lineTo(331, 109); pDivider.lineTo(352, 141); pDivider.lineTo(352, 250);
  }

  static void situLoadInit() {
    // After a situation load, reads back the seatbelt position and the horn shutoff bit 16 so
    // local state matches the shared variables.
    seatbeltsOn = Glob.qh[Glob.qSeatbelts].transfer(0, 'r', 0) == 2;
    isHornShutOff = (Glob.qh[Glob.qEvacLight].transfer(0,'r',0) &16) != 0;
  }

  static void drawEvacLight(Graphics2D g2, boolean illu) {
    // Leaves the transform changed; callers restore it. Alpha rises with ambient light, e.g. a
    // factor of 0.5 gives 155.
    g2.scale(2,2);
    g2.translate(picX +126.5, picY +199);
    int alph = 60 + (int)(Lights.aisleAmbientFac *190f);
    // While the button bit 2 is pressed, a pressed picture (or a black backing when lit) is drawn
    // and the lettering shrinks by 10%.
    if ((evacPushBits&2)!=0) {
      if (illu) {
        g2.setColor(Color.BLACK);
        g2.fillRect(-37, -21, 75, 43);
      } else {
        Pic.draw( g2, Pic.evac2, -38,-22 );
      }
      g2.scale(0.9, 0.9);
    }
    if (illu) { alph = 255; Pic.draw( g2, Pic.evac1, -38,-22 ); }
    g2.setColor(new Color(200,180,160, alph));
    g2.setStroke(new BasicStroke(50* Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    Core.panelFont.writeWord(g2,"EVAC", -21, -12, 0.037f);
    Core.panelFont.writeWord(g2,"PRESS TO TEST", -29, 8, 0.018f);
  }

  static void drawIt(Graphics2D g2, boolean updAll) {
    // A lights change forces a full panel redraw.
    if (Lights.updAislePan) updAll = true;
    if ( (anyUpd || updAll) && g2.hitClip(x - 10, y - 10, 580, 576) ) {
      // When exactly one thing changed, the first control reporting an update sets its own clip;
      // the empty branches only stop the chain.
      if (!updAll && singleUpd) {
        if (rotNoSmoking.checkUpdAndSetClip(g2)) {
        } else if (rotFltDkDoor.checkUpdAndSetClip(g2)) {
        } else if (rotSeatbelts.checkUpdAndSetClip(g2)) {
        } else if (evacArm.checkUpdAndSetClip(g2)) {
        } else if (evacHornUpd) {
          g2.clipRect(x + 168, y + 345, 173, 215);
        } else if (fltDkLightUpd) {
          g2.clipRect(x + 252, y + 18, 52, 80);
        }
      }
      AffineTransform noTrans = new AffineTransform();
      noTrans = g2.getTransform();
      // The base pictures are half resolution and drawn under a 2x scale at picX and picY.
      g2.scale(2, 2);
      if (Option.isFreighter()) {
        Pic.draw(g2, Pic.aisleSeatbF, picX, picY);
        g2.setTransform(noTrans);
      } else {
        Pic.draw(g2, Pic.aisleSeatbP, picX, picY);
        if ((evacPushBits & 1) != 0) {
          Pic.draw(g2, Pic.horn1, picX +104, picY +228);
        }
        g2.setTransform(noTrans);
        rotFltDkDoor.drawBody(g2);
      }
      rotNoSmoking.drawBody(g2);
      rotSeatbelts.drawBody(g2);
      // The light is lit when the blink phase or button mirror bit is set and the adapter is
      // powered. An unlit light is drawn before the shadow so it is shaded, a lit one after so it
      // is not.
      boolean evacIllu = (evacLightBits & 6)!=0 && eaC1087.isPowered;
      if ( !Option.isFreighter() ) {
        // The evac toggle is drawn flipped vertically about y + 535.
        g2.translate(x +76, y +535);
        g2.scale(1,-1);
        evacArm.drawIt(g2);
        g2.setTransform(noTrans); 
        if (!evacIllu) drawEvacLight(g2,evacIllu);
        g2.setTransform(noTrans);  
      }

      // The shadow layer covers everything drawn so far; legends and markers come after it so they
      // stay unshaded.
      g2.translate(x, y);
      g2.setColor(Lights.aisleShadowCol);
      g2.fillRect(-2, -2, 564, 560);

      if ( ! Option.isFreighter() ) {
        if (fltDkDoorBits>0 && MasterDimAndTest.dimRelayK4b.volt > 8.6f) {
          g2.setStroke(new BasicStroke(70* Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
          // Colour follows relay voltage; at 28 V red is 392, clamped to 255, and green is 168.
          int colRed = (int) (MasterDimAndTest.dimRelayK4b.volt *14f),
              colGreen = (int) (MasterDimAndTest.dimRelayK4b.volt *6f);
          if (colRed > 255) colRed = 255;
          if (colGreen > 255) colGreen = 255;
          g2.setColor(new Color(colRed, colGreen, 0));
          // The 0x2000 bit lights both door legends.
          if ((fltDkDoorBits &0x2001)!=0) {
            Core.panelFont.writeWord(g2, "LOCK", 262, 26, 0.028f);
            Core.panelFont.writeWord(g2, "FAIL", 266, 41, 0.028f);
          }
          if ((fltDkDoorBits &0x2002)!=0) {
            Core.panelFont.writeWord(g2, "AUTO", 261, 65, 0.028f);
            Core.panelFont.writeWord(g2, "UNLK", 262, 80, 0.028f);
          }
        }
        g2.setColor( Lights.aisleLettBrightT144);
        g2.setStroke(new BasicStroke(2* Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.drawRect(73, 376, 83, 168);
        g2.drawOval(204, 451, 97, 97);
        g2.setStroke(new BasicStroke(50* Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        Core.panelFontNarrow.writeWord(g2, "FLT DK DOOR", 239, 118, 0.032f);
        Core.panelFontNarrow.writeWord(g2, "AUTO", 263, 166, 0.032f);
        Core.panelFontNarrow.writeWord(g2, "UNLKD", 214, 187, 0.032f);
        Core.panelFontNarrow.writeWord(g2, "DENY", 315, 187, 0.032f);
        Core.panelFontNarrow.writeWord(g2, "ON", 51, 405, 0.032f);
        Core.panelFontNarrow.writeWord(g2, "ARM", 44, 459, 0.032f);
        Core.panelFontNarrow.writeWord(g2, "OFF", 47, 513, 0.032f);
        Core.panelFont.writeWord(g2, "COMMAND", 74, 354, 0.032f);
        Core.panelFont.writeWord(g2, "P", 188, 470, 0.032f);
        Core.panelFont.writeWord(g2, "U", 187, 487, 0.032f);
        Core.panelFont.writeWord(g2, "S", 187, 504, 0.032f);
        Core.panelFont.writeWord(g2, "H", 187, 521, 0.032f);
        Core.panelFont.writeWord(g2, "HORN", 309, 482, 0.032f);
        Core.panelFont.writeWord(g2, "SHUTOFF", 309, 500, 0.032f);
        Core.panelFont.writeWord(g2, "EVACUATION SIGNAL", 315, 528, 0.040f);
      } else {
        g2.setStroke(new BasicStroke(50* Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.setColor( Lights.aisleLettBrightT144);
      }
      Core.panelFontNarrow.writeWord(g2, "AUTO", 114, 152, 0.032f);
      Core.panelFontNarrow.writeWord(g2, "AUTO", 417, 152, 0.032f);
      Core.panelFontNarrow.writeWord(g2, "OFF", 61, 173, 0.032f);
      Core.panelFontNarrow.writeWord(g2, "ON", 176, 173, 0.032f);
      Core.panelFontNarrow.writeWord(g2, "OFF", 367, 173, 0.032f);
      Core.panelFontNarrow.writeWord(g2, "ON", 479, 173, 0.032f);
      Core.panelFont.writeWord(g2, "NO SMOKING", 78, 111, 0.032f);
      Core.panelFont.writeWord(g2, "SEATBELTS", 393, 111, 0.032f);
      g2.setStroke(new BasicStroke(3* Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g2.draw(pRotaryScales);
      if ( ! Option.isFreighter() ) {
        g2.draw(pRotaryScalePax);
        g2.draw(pDivider);
      }
      // Markers are drawn in screen coordinates, so the panel translation is undone first.
      g2.setTransform(noTrans);
      rotNoSmoking.drawMarker(g2);
      rotSeatbelts.drawMarker(g2);
      if ( ! Option.isFreighter() ) {
        rotFltDkDoor.drawMarker(g2);
        if (evacIllu) drawEvacLight(g2, evacIllu);
        g2.setTransform(noTrans);
      }
      // The clip is set back to the main clip, undoing any single-control clip.
      g2.setClip(Core.visuals.mainClip);
    }
  }

  ////////////////////////////////////////////////////////////////////////// Update-Funktionen:

  static SwitchEvent seEvacCommand = new SwitchEvent() {
    // Any change of position clears the horn shutoff. Off client and when powered, command bit 1
    // is set when (position & 6) is 0 and cleared otherwise, and bit 16 is dropped unless the horn
    // is still shut off.
    void switching(int position) {
      if (val != position) {
        val = position;
        isHornShutOff = false;
      }
      if (eaC1087.isPowered && Network.notClient()) {
        int i = Glob.qh[Glob.qEvacLight].transfer(0, 'r', 0);
        if (!isHornShutOff) i &= 0x7fffffef;
        if ((position&6)==0) Glob.qh[Glob.qEvacLight].transfer(i |1, 'w', 1);
        else                                  Glob.qh[Glob.qEvacLight].transfer(i &0x7ffffffe, 'w', 1);
      }
    }
  };

  static void runAllegro() {
    // evacAudioOn makes the evac sound start once and stop once instead of every frame.
    if ((evacLightBits & 9)!=0 && !isHornShutOff && !Core.isPaused() && !Option.isFreighter()) {
      if (!evacAudioOn) {
        evacAudioOn = true;
        Sound.cachePlay(Sound.evac, 0.1f);
      }
    } else if (evacAudioOn) {
      evacAudioOn = false;
      Sound.cacheStop(Sound.evac);
    }
  }

  static void runDelta() {
    // On pause the method returns before clearing flags, so the previous repaint flags stand.
    delta = deltaTime.nextDeltaTime();
    if (Core.isPaused()) return;
    int updAmount = 0;
    fltDkLightUpd = false;
    rotFltDkDoor.upd = false;
    evacArm.upd = false;
    evacHornUpd = false;

    if ( ! Option.isFreighter() ) {

      // A cabin evac sets bit 8 and clears the horn shutoff, or clears bit 8, and keeps the
      // instructor checkbox in step.
      if (Glob.qi[Glob.qiEvacOnByCabin].isUpdated()) {
        evacOnByCabin = Glob.qi[Glob.qiEvacOnByCabin].transfer(0, 'r', 0);
        int i = Glob.qh[Glob.qEvacLight].transfer(0,'r',0);
        if (evacOnByCabin!=0) {
          isHornShutOff = false;
          i &= 0x7fffffef;
          Glob.qh[Glob.qEvacLight].transfer(i | 8, 'w', 1);
          Core.instructor.iSituation.iHuman.iCalls.cboxEvacOn.setSelected(true);
        } else {
          Glob.qh[Glob.qEvacLight].transfer(i & 0x7ffffff7, 'w', 1);
          Core.instructor.iSituation.iHuman.iCalls.cboxEvacOn.setSelected(false);
        }
      }

      // Flight Deck Door
      if (Glob.qi[Glob.qiFltDkDoorStat].isUpdated()) {
        fltDkDoorBits = Glob.qi[Glob.qiFltDkDoorStat].transfer(0, 'r', 0);
        fltDkLightUpd = true;
        updAmount++;
      }
      if (rotFltDkDoor.runDelta(delta)) updAmount++;
  
      // Evac Handle
      if (evacArm.runDelta(delta)) updAmount++;
  
      int fresh = Glob.qh[Glob.qEvacPush].transfer(0,'r',0);
  
      // Evac Horn
      if ((fresh & 1)!=0 && hornPushTimer < 250) {
        if (hornPushTimer==0) Sound.cduiPlay();
        hornPushTimer += delta;
        if (hornPushTimer >= 250) {
          if (Network.notClient()) {
            isHornShutOff = ! isHornShutOff;
            int e = Glob.qh[Glob.qEvacLight].transfer(0, 'r', 0);
            e = isHornShutOff ? ( e | 16 ) : ( e & 0x7fffffef );
            Glob.qh[Glob.qEvacLight].transfer(e, 'w', 1);
          }
          // Only bit 2 is kept, clearing the horn bit so the timer does not start again while the
          // button stays held.
          fresh = fresh & 2;
          Glob.qh[Glob.qEvacPush].transfer(fresh, 'w', 0);
          hornPushTimer = 0;
          Sound.cduoPlay();
        }
      }
  
      // Evac Light Pushbutton
      if (evacPushBits != fresh) {
        evacPushBits = fresh;
        if (Network.notClient()) {
          int e = Glob.qh[Glob.qEvacLight].transfer(0, 'r', 0);
          Glob.qh[Glob.qEvacLight].transfer((fresh & 2)!=0 ? (e | 4) : (e & 0x7ffffffb), 'w', 1);
        }
        updAmount++;
        evacHornUpd = true;
      }
  
      if (Glob.qh[Glob.qEvacLight].isUpdated()) {
        evacLightBits = Glob.qh[Glob.qEvacLight].transfer(0, 'r', 0);
        isHornShutOff = (evacLightBits & 16) != 0;
        // When the cabin bit flips and the evac light variable is not self-resettable, the
        // instructor checkbox follows it; a null there is reported through Option.errorMsg.
        if ((evacLightBits & 8) != 0 != cabinEvacOn) {
          cabinEvacOn = (evacLightBits & 8) != 0;
          if (! Network.selfResetAllowedQh(Glob.qEvacLight)) {
            try {
              Core.instructor.iSituation.iHuman.iCalls.cboxEvacOn.setSelected(cabinEvacOn);
            } catch (NullPointerException ex) {
              Option.errorMsg();
            }
          }
        }
        // The region may already be counted from the push change, so it is counted only once.
        if (!evacHornUpd) {
          evacHornUpd = true;
          updAmount++;
        }
      }
  
      // EVAC Light:
      if (Network.notClient()) {
        // While bit 1 or 8 is set, bit 2 flips every 270 delta units; without them bit 2 is
        // cleared and the timer reset to 1. Unpowered, mask 0x19 keeps bits 1, 8 and 16 and drops
        // blink and button bits.
        if (eaC1087.isPowered) {
          if ((evacLightBits & 9)!=0) {
            if (blinkerTimer>0) {
              blinkerTimer -= delta;
              if (blinkerTimer <= 0) {
                blinkerTimer = 270;
                Glob.qh[Glob.qEvacLight].transfer(evacLightBits ^ 2, 'w', 1);
              }
            }
          } else {
            blinkerTimer = 1;
            if ((evacLightBits & 2)!=0) Glob.qh[Glob.qEvacLight].transfer(evacLightBits ^ 2, 'w', 1);
          }
        } else if (evacLightBits > 0) Glob.qh[Glob.qEvacLight].transfer(evacLightBits & 0x19, 'w', 1);
      } else if (eaC1087.isPowered) {
        // The client runs the same timer but never writes, taking the blink bit from the server.
        if ((evacLightBits & 9)!=0) {
          if (blinkerTimer>0) {
            blinkerTimer -= delta;
            if (blinkerTimer <= 0) blinkerTimer = 270;
          }
        } else blinkerTimer = 1;
      }
    }

    // No smoking:
    if (rotNoSmoking.runDelta(delta)) updAmount++;

    // Seat belts:
    if (rotSeatbelts.runDelta(delta)) updAmount++;

    // singleUpd needs exactly one change and no dim relay update, which would touch the whole
    // panel.
    singleUpd = updAmount==1 && ! MasterDimAndTest.dimRelayK4b.upd;
    anyUpd = updAmount>0 || MasterDimAndTest.dimRelayK4b.upd;
  }

  ////////////////////////////////////////////////////////////////////////////////////// Mouse:

  static void resetAllClickFlags() {
    // Clears every hover flag so mouseWatcher starts each pass from nothing.
    rotNoSmoking.resetClickFlags();
    rotFltDkDoor.resetClickFlags();
    rotSeatbelts.resetClickFlags();
    evacArm.resetClickFlag();
    evacMou = false;
    hornMou = false;
  }

  static void resetAllHoldFlags() {
    // The light button bit is cleared only if this panel set it, so releasing elsewhere writes
    // nothing; the door hold is always released.
    if (evacHold) {
      evacHold = false;
      Glob.qh[Glob.qEvacPush].transfer(evacPushBits & 0x7ffffffd, 'w', 1);
    }
    rotFltDkDoor.holdTurn = false;
  }

  /**
   * The first control hit sets its cursor and returns true; the door, evac toggle and buttons are
   * skipped in freighter mode.
   */
  static boolean mouseWatcher() {
    resetAllClickFlags();
    if ( PsxMouseMotion.getMouseFlag(x, y, 560, 556) ) {
      if ( ! Option.isFreighter() ) {
        if ( rotFltDkDoor.checkAndSetMouseFlags() ) {
          Core.setMouseCursor( rotFltDkDoor.mouDn ? Pic.mouHold : Pic.mouMoment );
          return true;
        } else if ( evacArm.checkAndSetMouseFlag() ) {
          if      ( evacArm.mouSwUp ) Core.setMouseCursor( Pic.mouArDn );
          else if ( evacArm.mouSwDn ) Core.setMouseCursor( Pic.mouArUp );
          else                        Core.setMouseCursor( Pic.mouGuard );
          return true;
        } else if ( PsxMouseMotion.getMouseFlag(x + 175, y + 353, 159, 92) ) {
          evacMou = true;
          Core.setMouseCursor( Pic.mouHold );
          return true;
        } else if ( PsxMouseMotion.getMouseFlag(x + 214, y + 460, 79, 79) ) {
          hornMou = true;
          Core.setMouseCursor( Pic.mouMoment );
          return true;
        }
      }
      // No smoking is tested first, and seatbelts only when no smoking reports no hit.
      if ( rotNoSmoking.checkAndSetMouseFlags() ) { }
      else
      if ( rotSeatbelts.checkAndSetMouseFlags() ) { }
      if ( rotNoSmoking.mouDn || rotSeatbelts.mouDn ) {
        Core.setMouseCursor(Pic.mouMoDn);
        return true;
      } else if ( rotNoSmoking.mouUp || rotSeatbelts.mouUp ) {
        Core.setMouseCursor(Pic.mouMoUp);
        return true;
      }
    }
    return false;
  }

  static boolean mouseWheeler(int v) {
    if ( rotNoSmoking.checkAndWheelGlobVar(v) ) {
      return true;
    } else if ( rotSeatbelts.checkAndWheelGlobVar(v) ) {
      return true;
    } else if ( evacArm.checkAndWheelGlobVar(-v) ) {
      return true;
    }
    return false;
  }

  static boolean mouseClicker() {
    // The first hovered control takes the click. The light button sets bit 2 until release, while
    // the horn sets bit 1, which runDelta clears after its 250-unit hold.
    if ( ! Option.isFreighter() && rotFltDkDoor.checkAndClickGlobVar() ) {
      return true;
    } else if ( rotNoSmoking.checkAndClickGlobVar() ) {
      return true;
    } else if ( rotSeatbelts.checkAndClickGlobVar() ) {
      return true;
    } else if ( evacArm.checkAndClickGlobVar() ) {
      return true;
    } else if ( evacMou ) {
      evacHold = true;
      Glob.qh[Glob.qEvacPush].transfer(evacPushBits |2, 'w', 1);
      return true;
    } else if ( hornMou ) {
      Glob.qh[Glob.qEvacPush].transfer(evacPushBits |1, 'w', 1);
      return true;
    }
    return false;
  }
}
