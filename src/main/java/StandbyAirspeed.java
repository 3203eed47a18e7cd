/*
 * Draws and drives a standby airspeed dial. runDelta smooths the pitot airspeed into pitotKnots,
 * maps it piecewise to a needle angle, and sets the update flags that tell drawIt whether to
 * repaint the whole face, only a clip box around the needle, or nothing. runDelta also applies
 * pending bug moves from the shared Glob.qh delta slots to the three bug position slots.
 * mouseWatcher picks which bug the mouse grabbed on the outer ring, and mouseDragger writes each
 * drag step into that bug's delta slot; runDelta then writes 0 back. Slot angles are integers in
 * milli-radians, and fields are in radians.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Standby Airspeed Indicator.<br>
 */
class StandbyAirspeed {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Built once in the constructor, in dial-centred coordinates: a point at angle a and radius r is
   * (sin(a) * r, -cos(a) * r), so angle 0 points up and positive angles turn clockwise on screen.
   */
  private GeneralPath pSpeedBugBright = new GeneralPath();
  private GeneralPath pSpeedBugDark = new GeneralPath();
  private GeneralPath pThin = new GeneralPath();
  private GeneralPath pMedium = new GeneralPath();
  private GeneralPath pThick = new GeneralPath();
  private GeneralPath whitePoi = new GeneralPath();
  private GeneralPath blackPoi = new GeneralPath();

  /**
   * Dial centre on screen; every drawing method translates here first.
   */
  private int x = 0;
  private int y = 0;

  private static final double PI_TWICE = 2d * Math.PI;
  /**
   * Bug angles in radians, reloaded from the position slots on each runDelta.
   */
  private double tBugL = 0d;
  private double tBugC = 0d;
  private double tBugR = 0d;

  /**
   * Last angles at which a full or clipped redraw was requested; angle is the current needle
   * angle, negative for positive speeds because drawing rotates by -angle.
   */
  private double angleExFull = 0d;
  private double angleExClip = 0d;
  private double angle = 0d;

  /**
   * Set by mouseWatcher through an else-if chain, so at most one is true; mouseDragger moves only
   * that bug.
   */
  private boolean mouBug1;
  private boolean mouBug2;
  private boolean mouBug3;

  /**
   * Dial centre and outer bug-ring radius in mouse coordinates, scaled by PsxMouseMotion.offsZ.
   */
  static int oX = 0;
  static int oY = 0;
  static int oRad = 0;
  /**
   * Mouse angle at the last delta write, so each drag step sends only the increment since then.
   */
  private double iasBugStartAngle = 0d;

  boolean updateFull;
  boolean updateClip;
  boolean updateBugs;

  /**
   * Cycles 0, 1, 2; the needle-change checks run only when it is 0, so once every third runDelta.
   */
  private int frameSkipperIas;

  float pitotKnots;

  StandbyAirspeed(int cX, int cY) {
    x = cX;
    y = cY;

    // Each bug is a five-point shape whose point faces the centre; the bright part lies further
    // out than the dark part and overlaps it by 2 units.
    pSpeedBugDark.reset();
    pSpeedBugDark.moveTo(5f, -149.5f);
    pSpeedBugDark.lineTo(-5f, -149.5f);
    pSpeedBugDark.lineTo(-5f, -140.5f);
    pSpeedBugDark.lineTo(0f, -133.5f);
    pSpeedBugDark.lineTo(5f, -140.5f);

    pSpeedBugBright.reset();
    pSpeedBugBright.moveTo(5f, -161.5f);
    pSpeedBugBright.lineTo(-5f, -161.5f);
    pSpeedBugBright.lineTo(-5f, -147.5f);
    pSpeedBugBright.lineTo(0f, -140.5f);
    pSpeedBugBright.lineTo(5f, -147.5f);

    pThick.reset();
    // Twenty major ticks between radius 107 and 121, stepping back from 4.27 rad; i = 19 gives
    // 4.27 - 19 * 0.22473684 = 0.0000, so the last tick sits at the top.
    for (int i = 0; i < 20; i++) {
      pThick.moveTo(
        (float)(Math.sin(4.27 - 0.22473684 * i) * 121.0),
        (float)(Math.cos(4.27 - 0.22473684 * i) * -121.0));
      pThick.lineTo(
        (float)(Math.sin(4.27 - 0.22473684 * i) * 107.0),
        (float)(Math.cos(4.27 - 0.22473684 * i) * -107.0));
    }
    // Four more major ticks at 4.76, 5.13, 5.50 and 5.87 rad.
    for (int i = 0; i < 4; i++) {
      pThick.moveTo(
        (float)(Math.sin(4.76 + 0.37 * i) * 121.0),
        (float)(Math.cos(4.76 + 0.37 * i) * -121.0));
      pThick.lineTo(
        (float)(Math.sin(4.76 + 0.37 * i) * 107.0),
        (float)(Math.cos(4.76 + 0.37 * i) * -107.0));
    }

    pThin.reset();
    // The thin step is a fifth of the major step, and every fifth i is skipped because it would
    // fall on a major tick; i = 94 lands at about 0.045 rad.
    for (int i = 1; i < 95; i++) {
      if(i % 5 != 0) {
        pThin.moveTo(
          (float)(Math.sin(4.27 - 0.04494737 * i) * 113.0),
          (float)(Math.cos(4.27 - 0.04494737 * i) * -113.0));
        pThin.lineTo(
          (float)(Math.sin(4.27 - 0.04494737 * i) * 107.0),
          (float)(Math.cos(4.27 - 0.04494737 * i) * -107.0));
      }
    }
    // A single thin mark at -0.139 rad, drawn further out (117 to 122) than the other rings.
    pThin.moveTo(
      (float)(Math.sin(-0.139) * 122.0),
      (float)(Math.cos(-0.139) * -122.0));
    pThin.lineTo(
      (float)(Math.sin(-0.139) * 117.0),
      (float)(Math.cos(-0.139) * -117.0));

    pMedium.reset();
    pMedium.moveTo(
        (float)(Math.sin(4.39) * 118.0),
        (float)(Math.cos(4.39) * -118.0));
      pMedium.lineTo(
        (float)(Math.sin(4.39) * 107.0),
        (float)(Math.cos(4.39) * -107.0));
    pMedium.moveTo(
        (float)(Math.sin(4.495) * 118.0),
        (float)(Math.cos(4.495) * -118.0));
      pMedium.lineTo(
        (float)(Math.sin(4.495) * 107.0),
        (float)(Math.cos(4.495) * -107.0));
    pMedium.moveTo(
        (float)(Math.sin(4.59) * 118.0),
        (float)(Math.cos(4.59) * -118.0));
      pMedium.lineTo(
        (float)(Math.sin(4.59) * 107.0),
        (float)(Math.cos(4.59) * -107.0));
    pMedium.moveTo(
        (float)(Math.sin(4.68) * 118.0),
        (float)(Math.cos(4.68) * -118.0));
       pMedium.lineTo(
        (float)(Math.sin(4.68) * 107.0),
        (float)(Math.cos(4.68) * -107.0));

    // The 0.074 step times 5 is 0.37, the major step above 4.76, so i = 5 and 10 are skipped to
    // avoid drawing over the major ticks at 5.13 and 5.50.
    for (int i = 1; i < 15; i++) {
      if(i % 5 != 0) {
        pMedium.moveTo(
            (float)(Math.sin(4.76 + 0.074 * i) * 118.0),
            (float)(Math.cos(4.76 + 0.074 * i) * -118.0));
        pMedium.lineTo(
          (float)(Math.sin(4.76 + 0.074 * i) * 107.0),
          (float)(Math.cos(4.76 + 0.074 * i) * -107.0));
      }
    }

    // whitePoi is the needle from radius 17 to its tip at 102; blackPoi is the darker strip
    // between 6 and 18 near the hub.
    whitePoi.reset();
    whitePoi.moveTo(0f, -102f);
    whitePoi.lineTo(5f, -81f);
    whitePoi.lineTo(5f, -17f);
    whitePoi.lineTo(-5f, -17f);
    whitePoi.lineTo(-5f, -81f);

    blackPoi.reset();
    blackPoi.moveTo(-5f, -18f);
    blackPoi.lineTo(-5f, -6f);
    blackPoi.lineTo(5f, -6f);
    blackPoi.lineTo(5f, -18f);
  }

  /**
   * Draws one stby IAS speed bug at the given angle, shaded by its position.
   */
  void drawSpeedBug(Graphics2D gS, double bugAngle) {
    // The same rotation is undone at the end, so the caller's transform is unchanged after each
    // bug.
    gS.rotate(bugAngle, 2d, -1f);
    // Shade darkens with distance from pi: a bug at pi gives c = 250, and a bug at 0 gives 250 -
    // 200 = 50.
    int c = 250 - (int)(Math.abs(bugAngle - Math.PI) / Math.PI * 200f);
    gS.setPaint(new GradientPaint(
      0, -142, new Color(220, 220, 220), 0, -134, new Color(c, c, c)));
    gS.fill(pSpeedBugDark);
    // The bright part works the other way: at pi it gives 255 - 150 = 105, so c - 30 is 75, and at
    // 0 it gives 255.
    c = 255 - (int)((1f - (Math.abs(bugAngle - Math.PI) / Math.PI)) * 150f);
    gS.setPaint(new GradientPaint(
      -0, -159, new Color(c, c - 15, c - 30), 0, -150, new Color(0xffffff))
    );
    gS.fill(pSpeedBugBright);
    gS.rotate(-bugAngle, 2d, -1f);
  }

  /**
   * Draws the three speed bugs.<br>
   */
  void drawSpeedBugs(Graphics2D g) {
    // Saves the caller's transform so it can be restored after translating to the dial centre.
    AffineTransform noT = new AffineTransform();
    noT = g.getTransform();
    g.translate(x, y);
    // Slots hold milli-radians, hence the division by 1000.
    drawSpeedBug(g, Glob.qh[Glob.qStbyIasBugPos1].transfer(0, 'r', 0) / 1000.0d);
    drawSpeedBug(g, Glob.qh[Glob.qStbyIasBugPos2].transfer(0, 'r', 0) / 1000.0d);
    drawSpeedBug(g, Glob.qh[Glob.qStbyIasBugPos3].transfer(0, 'r', 0) / 1000.0d);
    g.setTransform(noT);
  }

  /**
   * Draws all instrument face details.<br>
   * This draws the IAS scale, face and needle.<br>
   */
  void drawIt(Graphics2D g, boolean updAll) {
    // A lighting change or a moved bug forces the static face to repaint as well.
    if(Lights.stbyMechIllum.upd || updateBugs) {
      updAll = true;
    }
    AffineTransform noTrans = new AffineTransform();
    noTrans = g.getTransform();
    g.translate(x, y);
    // Tests the 300 x 300 square around the centre; when it is outside the clip, the transform is
    // restored before returning.
    if(!g.hitClip(-150, -150, 300, 300)) {
      g.setTransform(noTrans);
      return;
    }
    if(updAll) {
      g.setColor(Lights.stbyMechIllum.iasDial);
      g.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g.draw(pThick);
      g.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g.draw(pThin);
      g.setStroke(new BasicStroke(1.7f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g.draw(pMedium);
      g.setStroke(new BasicStroke(70f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      Core.panelFont.writeNumber(g, 0, -17.6f, -112.8f, 0.018f);
    }

    // Needle layer: redrawn when the needle moved or the face is being redrawn anyway.
    if(updateClip || updateFull || updAll) {
      // Only a small move: clip to the box from the needle tail (radius 20 behind) to 90 ahead,
      // plus a 17-pixel margin; at angle 0 this gives x -17, y -107, width 34, height 144.
      if(!updAll && !updateFull) {
        int x1 = (int)(Math.sin(angle) * 20d);
        int y1 = (int)(Math.cos(angle) * 20d);
        int x2 = (int)(Math.sin(angle) * -90d);
        int y2 = (int)(Math.cos(angle) * -90d);

        int xC, wC;
        if(x1 < x2) {
          xC = x1;
          wC = x2 - x1;
        } else {
          xC = x2;
          wC = x1 - x2;
        }
        int yC, hC;
        if(y1 < y2) {
          yC = y1;
          hC = y2 - y1;
        } else {
          yC = y2;
          hC = y1 - y2;
        }

        g.clipRect(xC - 17, yC - 17, wC + 34, hC + 34);
      }
      // The black disk (radius 104) covers the old needle and labels but stays inside the ticks,
      // which start at radius 107, so ticks need repainting only when updAll is set.
      g.setColor(Lights.stbyMechIllum.iasBlack);
      g.fillOval(-104, -104, 208, 208);
      g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g.setColor(Lights.stbyMechIllum.knotsWord);
      Core.panelFont.writeWord(g, "KNOTS", -24f, 25.2f, 0.034f);
      g.setColor(Lights.stbyMechIllum.iasDial);
      Core.panelFont.writeWord(g, "IAS", -8.4f, -38f, 0.034f);

      g.setStroke(new BasicStroke(40f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      Core.panelFont.writeNumber(g, 60, 2.4f, -97.2f, 0.041f);
      Core.panelFont.writeNumber(g, 80, 38.2f, -87.6f, 0.041f);
      Core.panelFont.writeNumber(g, 100, 71.8f, -57.8f, 0.041f);
      Core.panelFont.writeNumber(g, 120, 87.8f, -24.8f, 0.041f);
      Core.panelFont.writeNumber(g, 140, 85.8f, 11.4f, 0.041f);
      Core.panelFont.writeNumber(g, 160, 70.4f, 44.8f, 0.041f);
      Core.panelFont.writeNumber(g, 180, 47.4f, 68.8f, 0.041f);
      Core.panelFont.writeNumber(g, 200, 9.6f, 81.4f, 0.041f);
      Core.panelFont.writeNumber(g, 220, -29f, 66.2f, 0.041f);
      Core.panelFont.writeNumber(g, 240, -52.8f, 45f, 0.041f);
      Core.panelFont.writeNumber(g, 250, -65.2f, 23.6f, 0.041f);
      Core.panelFont.writeNumber(g, 300, -72f, -11.6f, 0.041f);
      Core.panelFont.writeNumber(g, 350, -65.4f, -42.4f, 0.041f);
      Core.panelFont.writeNumber(g, 400, -52f, -68.4f, 0.041f);
      // Shadow first: a translucent needle drawn 1 pixel down, then rotation undone and a net
      // 1-pixel shift up for the real needle, so the offset stays vertical on screen.
      g.translate(0, 1);
      g.rotate(-angle);
      g.setColor(new Color(0, 0, 0, 100));
      g.fill(whitePoi);
      g.rotate(angle);
      g.translate(0, -2);
      g.rotate(-angle);
      g.setColor(Lights.stbyMechIllum.iasPoiWhite);
      g.fill(whitePoi);
      g.setColor(Lights.stbyMechIllum.iasPoiBlack);
      g.fill(blackPoi);
      g.setColor(Lights.stbyMechIllum.iasPoiGray);
      g.fillOval(-9, -9, 18, 18);
      g.setColor(Lights.stbyMechIllum.iasPoiBlack);
      g.fillOval(-1, -1, 2, 2);
      g.setStroke(new BasicStroke(24f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g.setColor(Lights.stbyMechIllum.iasPoiGray);
      // A zero-length line with round caps paints a dot of the stroke width: a 24-pixel gray disc
      // with a 5-pixel black centre on the needle axis.
      g.drawLine(0, 20, 0, 20);
      g.setStroke(new BasicStroke(5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g.setColor(Lights.stbyMechIllum.iasPoiBlack);
      g.drawLine(0, 20, 0, 20);
    }

    // Restores the transform and replaces any needle clip with the main clip.
    g.setTransform(noTrans);
    g.setClip(Core.visuals.mainClip);
  }

  /**
   * Stores radians as truncated milli-radians (1.2345 rad becomes 1234) and writes only when the
   * slot value differs.
   */
  void setNewPos(int idx, double bugRad) {
    final int b = (int)(bugRad * 1000d);
    if(Glob.qh[idx].transfer(0, 'r', 0) != b) {
      Glob.qh[idx].transfer(b, 'w', 1);
    }
  }

  /**
   * I call it "panta rei", Greek: "everything flows"...<br>
   * Wraps angles into the 0 -- 2pi range.<br>
   */
  double pantaRei(double value) {
    // The remainder keeps the sign of value, so negatives need 2 pi added: -0.5 becomes 5.783.
    value %= PI_TWICE;
    if(value < 0) {
      value += PI_TWICE;
    }
    return value;
  }

  /**
   * Angular gap going upward from bMin to bMax across the wrap: bMin 6.0 and bMax 0.2 give 0.2 +
   * 6.283 - 6.0 = 0.483; equal inputs give a full 2 pi.
   */
  double getDist(double bMin, double bMax) {
    if(bMin < bMax) {
      return bMax - bMin;
    } else {
      return bMax + PI_TWICE - bMin;
    }
  }

  /**
   * Moves bC by delta milli-radians and pushes the neighbours to keep 0.068 rad between bugs; the
   * three lie in the cyclic order C, R, L. Example: delta 100, bC 1.0, bR 1.1: gap 0.1 < 0.168, so
   * bR becomes 1.168. Results go to the tBug fields by role, and true means a delta was applied.
   */
  boolean moveBug(
    int delta,  // data value (input as "delta")
    double bL, double bC, double bR  // compute tBL/C/R
  ) {
    if(delta != 0) {
      double dist = delta / 1000d;

      if(dist > 0d) {
        if(dist + 0.068d > getDist(bC, bR)) {  // 68 milli-radians
          bR = pantaRei(bC + dist + 0.068d);
          if(dist + 0.136d > getDist(bC, bL)) {  // 68 + 68
            bL = pantaRei(bC + dist + 0.136d);
          }
        }
      } else {
        if(-dist + 0.068d > getDist(bL, bC)) {  // 68 milli-radians
          bL = pantaRei(bC + dist - 0.068d);
          if(-dist + 0.136d > getDist(bR, bC)) {  // 68 + 68
            bR = pantaRei(bC + dist - 0.136d);
          }
        }
      }

      tBugL = pantaRei(bL);
      tBugC = pantaRei(bC + dist);
      tBugR = pantaRei(bR);

      return true;
    } else {
      return false;
    }
  }

  void runDelta() {
    // Skips all updates while paused or when Option.stbyInstr is above 1.
    if(Option.stbyInstr > 1 || Core.isPaused()) {
      return;
    }

    // The random error term is left out when the pitot source has failed.
    final float micFlu = AirData.pitotLoL.failed ? 0f : AirData.rndErrAct;
    pitotKnots = Calc.getSmoothExpo(AirData.pitotLoL.ias
        + Core.stbyIasError + micFlu,
      pitotKnots, Core.delta * 0.007f, 0.01f);

    // Piecewise scale, continuous at each break: 60 kt gives -0.0034, 250 kt gives -4.265, and 290
    // kt gives -4.68; 100 kt gives -0.0034 - 40 * 0.02243 = -0.900. -angle lines up with the face
    // ticks (4.27, 4.39, 4.68).
    if (pitotKnots < 0f) {
      angle = 0.134d;
    } else if (pitotKnots < 60f) {
      angle = 0.134d - pitotKnots * 0.00229d;
    } else if (pitotKnots < 250f) {
      angle = -0.0033999999999999864d - (pitotKnots - 60f) * 0.02243d;
    } else if (pitotKnots < 260f) {
      angle = -4.265d - (pitotKnots - 250f) * 0.0125d;
    } else if (pitotKnots < 290f) {
      angle = -4.39d - (pitotKnots - 260f) * 0.0096667d;
    } else if (pitotKnots < 470f) {
      angle = -4.68d - (pitotKnots - 290f) * 0.00745d;
    } else {
      angle = -6.021d;
    }
    // The slot value acts as a scale factor in thousandths; 1000 leaves the angle unchanged.
    angle *= Glob.qi[Glob.qiStbyIasError].transfer(0, 'r', 0) / 1000d;

    frameSkipperIas++;
    frameSkipperIas %= 3;
    // A full redraw needs 0.1 rad of travel since the last one, while a clipped redraw needs only
    // 0.0002 rad.
    if(frameSkipperIas == 0 && Math.abs(angle - angleExFull) > 0.1d) {
      angleExFull = angle;
      updateFull = true;
    } else {
      updateFull = false;
    }
    if(frameSkipperIas == 0 && Math.abs(angle - angleExClip) > 0.0002d) {
      angleExClip = angle;
      updateClip = true;
    } else {
      updateClip = false;
    }

    // Previous targets, kept to detect bug movement for updateBugs.
    final double tBugLEx = tBugL;
    final double tBugCEx = tBugC;
    final double tBugREx = tBugR;

    // Set independent bugs "in order"...
    tBugL = Glob.qh[Glob.qStbyIasBugPos1].transfer(0, 'r', 0) / 1000d;
    tBugC = Glob.qh[Glob.qStbyIasBugPos2].transfer(0, 'r', 0) / 1000d;
    tBugR = Glob.qh[Glob.qStbyIasBugPos3].transfer(0, 'r', 0) / 1000d;

    // The arguments are rotated so the bug with the pending delta plays the moved centre role, and
    // the setNewPos calls map the roles back to slots: here pos1 is the centre, pos2 comes after
    // it, and pos3 comes after that.
    if(moveBug(Glob.qh[Glob.qStbyIasBugDelta1].transfer(0, 'r', 0),
      tBugR, tBugL, tBugC
       )) {  // the delta value is in "in order"
      // Writing 0 lets shiftStbyIasBug send the next drag step, since it writes only into a zero
      // slot.
      Glob.qh[Glob.qStbyIasBugDelta1].transfer(0, 'w', 0);
      // re-establish this identification by pos, for computations:
      setNewPos(Glob.qStbyIasBugPos1, tBugC);
      setNewPos(Glob.qStbyIasBugPos2, tBugR);
      setNewPos(Glob.qStbyIasBugPos3, tBugL);
    }
    if(moveBug(Glob.qh[Glob.qStbyIasBugDelta2].transfer(0, 'r', 0),
      tBugL, tBugC, tBugR
       )) {
      Glob.qh[Glob.qStbyIasBugDelta2].transfer(0, 'w', 0);
      setNewPos(Glob.qStbyIasBugPos1, tBugL);
      setNewPos(Glob.qStbyIasBugPos2, tBugC);
      setNewPos(Glob.qStbyIasBugPos3, tBugR);
    }
    if(moveBug(Glob.qh[Glob.qStbyIasBugDelta3].transfer(0, 'r', 0),
      tBugC, tBugR, tBugL
       )) {
      Glob.qh[Glob.qStbyIasBugDelta3].transfer(0, 'w', 0);
      setNewPos(Glob.qStbyIasBugPos1, tBugR);
      setNewPos(Glob.qStbyIasBugPos2, tBugL);
      setNewPos(Glob.qStbyIasBugPos3, tBugC);
    }

    // Any changed target sets updateBugs, which makes drawIt repaint everything.
    updateBugs = !(tBugLEx == tBugL && tBugCEx == tBugC && tBugREx  == tBugR);
  }

  /**
   * Clears the flags of the grabbed bugs.
   */
  void resetAllClickFlags() {
    mouBug1 = false;
    mouBug2 = false;
    mouBug3 = false;
  }

  /**
   * Checks whether the mouse grabs one of the stby IAS bugs on the outer ring;
   * the first bug found at the mouse angle is taken.<br>
   */
  boolean mouseWatcher() {
    // Clearing first keeps the grab from carrying over when the mouse is no longer on a bug.
    resetAllClickFlags();
    oX = PsxMouseMotion.offsX + (int)(PsxMouseMotion.offsZ * -597d);
    oY = PsxMouseMotion.offsY + (int)(PsxMouseMotion.offsZ * -8d);
    oRad = (int)(PsxMouseMotion.offsZ * 167d);

    // Only the ring between radius offsZ * 130 and offsZ * 167 around the dial centre counts.
    if(PsxMouseMotion.mouseIn(oX - oRad, oY - oRad, oX + oRad, oY + oRad)
      && PsxMouseMotion.inRadius(oX, oY, oRad)
      && !PsxMouseMotion.inRadius(oX, oY, (int)(PsxMouseMotion.offsZ * 130d))
       ) {
      iasBugStartAngle = PsxMouseMotion.angle(oX, oY);

      // A bug matches within 0.04 rad of the mouse angle, and slot order decides which one wins.
      if(PsxMouseMotion.inAngle(oX, oY,
        Glob.qh[Glob.qStbyIasBugPos1].transfer(0, 'r', 0) / 1000d, 0.04d
         )) {
        mouBug1 = true;
      } else if(PsxMouseMotion.inAngle(oX, oY,
        Glob.qh[Glob.qStbyIasBugPos2].transfer(0, 'r', 0) / 1000d, 0.04d
         )) {
        mouBug2 = true;
      } else if(PsxMouseMotion.inAngle(oX, oY,
        Glob.qh[Glob.qStbyIasBugPos3].transfer(0, 'r', 0) / 1000d, 0.04d
         )) {
        mouBug3 = true;
      }
    }

    if(mouBug1 || mouBug2 || mouBug3) {
      Core.setMouseCursor(Pic.mouDrag);
      return true;
    } else {
      return false;
    }
  }

  /**
   * This shifts a stby IAS bug when delta is zero (previous delta already processed).<br>
   */
  void shiftStbyIasBug(int qIdx) {
    // A nonzero slot means runDelta has not used the last step yet; the start angle is left as it
    // is, so the motion adds up into the next write.
    if(Glob.qh[qIdx].transfer(0, 'r', 0) == 0) {
      double mouseEndAngle = PsxMouseMotion.angle(oX, oY);

      // take the shorter way round between start and end angle
      if(Math.abs(iasBugStartAngle - mouseEndAngle) > Math.PI) {
        if (iasBugStartAngle < mouseEndAngle) {
          iasBugStartAngle += PI_TWICE;
        } else {
          mouseEndAngle += PI_TWICE;
        }
      }

      Glob.qh[qIdx].transfer(
        (int)((mouseEndAngle - iasBugStartAngle) * 1000.0), 'w', 0
         );
       // The next step starts from this end angle, wrapped back below 2 pi.
       iasBugStartAngle = mouseEndAngle % PI_TWICE;
    }
  }

  /**
   * Sends the drag to the delta slot of whichever bug mouseWatcher grabbed, if any.
   */
  void mouseDragger() {
    if(mouBug1) {
      shiftStbyIasBug(Glob.qStbyIasBugDelta1);
    } else if (mouBug2) {
      shiftStbyIasBug(Glob.qStbyIasBugDelta2);
    } else if (mouBug3) {
      shiftStbyIasBug(Glob.qStbyIasBugDelta3);
    }
  }
}
