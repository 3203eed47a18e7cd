/*
 * Draws and operates an overhead light panel with two concentric rotary knobs and up to seven
 * two-position switches: four landing, two runway turnoff and an optional taxi switch. runIt polls
 * each control's Glob.qh entry, stores switch values and knob angles, and records what changed in
 * per-control flags and updCount. drawIt uses those flags to decide whether to repaint and, when
 * exactly one control changed, to clip the repaint to that control. mouseWatcher sets hover flags
 * from the cursor position, and mouseWheeler and mouseClicker act on them; mouseClicker sets hold
 * flags that mouseHolder turns into repeated knob turns. All state is static and shared, and init
 * supplies the origin and paths that drawing and hit-testing depend on.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

class OvhdAisleLtPanel {
  /**
   * Fixed labels; strUp and strDown are assigned from these in drawIt according to
   * Option.lightsOnUp.
   */
  private final static String STR_ON = "ON";
  private final static String STR_OFF = "OFF";
  /**
   * Panel origin in screen coordinates, set by init and added to every mouse hit box.
   */
  private static int x, y; // upper left corner
  /**
   * Transform with the panel origin applied, captured in drawIt; drawCircle and each rotation step
   * reset to it. It stays the identity until the first repaint.
   */
  private static AffineTransform justPanel = new AffineTransform();
  /**
   * Shadow crescent built in init around x 0 and translated to the knob centre when filled.
   */
  private static GeneralPath pDarkShad = new GeneralPath();
  private static GeneralPath pRwyTurnoff = new GeneralPath();
  /**
   * All four arcs share the 74x74 box at y 77. The two centre arcs (28 to 152 and 208 to 332
   * degrees) mark a switch in state 0, arcUp (-10 to 190) covers the upper half and arcDn (-192 to
   * 12) the lower half.
   */
  private static Arc2D.Float arcCtrUp = new Arc2D.Float(0, 77, 74, 74, 28, 124, Arc2D.OPEN);
  private static Arc2D.Float arcCtrDn = new Arc2D.Float(0, 77, 74, 74, 208, 124, Arc2D.OPEN);
  private static Arc2D.Float arcUp = new Arc2D.Float(0, 77, 74, 74, -10, 200, Arc2D.OPEN);
  private static Arc2D.Float arcDn = new Arc2D.Float(0, 77, 74, 74, -192, 204, Arc2D.OPEN);

  /**
   * State of one rotary knob: ang is the rotation in radians, voltageDivT the divider sent to
   * Lights, ex the last integer raw value and upd whether ang changed on the last poll.
   */
  private static class Turn {
    float ang;
    int voltageDivT;
    int globAbsIdx;
    /**
     * Starts at -1, so the first read normally counts as a change.
     */
    int ex = -1;
    boolean upd;

    Turn(int gloAbs) {
      globAbsIdx = gloAbs;
    }
  }

  private static Turn aislePan = new Turn(Glob.qLtAislePanel);
  private static Turn aisleFld = new Turn(Glob.qLtAisleFlood);
  /**
   * Switch values read in runIt; drawing compares them with 1 and 0.
   */
  static int ldgOubL, ldgOubR, ldgInbL, ldgInbR, rwyTfL, rwyTfR, taxi;
  /**
   * Number of controls changed during the last runIt. drawIt repaints while it is above 0 and
   * clips only when it equals 1.
   */
  static int updCount;
  /**
   * Hover flags set by mouseWatcher and read by mouseWheeler and mouseClicker.
   */
  private static boolean mouAislePanDn, mouAisleFldDn, mouAislePanUp, mouAisleFldUp;
  private static boolean mouTaxi;
  private static boolean mouLdgOubL, mouLdgOubR, mouLdgInbL, mouLdgInbR, mouRwyTurnL, mouRwyTurnR;
  /**
   * Set by mouseClicker and cleared only by resetAllHoldFlags, so a knob keeps turning in
   * mouseHolder until that runs.
   */
  private static boolean holdAislePanDn, holdAisleFldDn, holdAislePanUp, holdAisleFldUp;
  private static boolean updLdgOubL, updLdgOubR, updLdgInbL, updLdgInbR, updRwyTurnL, updRwyTurnR, updTaxi;
  static String strUp, strDown;

  /**
   * Paths are reset before rebuilding, so calling init again does not append duplicate segments.
   */
  static void init(int ix, int iy) {
    x = ix;
    y = iy;
    pDarkShad.reset();
    // Crescent from x -35 to 35 between an outer curve peaking at y 52 and an inner one at y 71.
    pDarkShad.moveTo(-35, 105);
    pDarkShad.quadTo(-38, 52, 0, 52);
    pDarkShad.quadTo(38, 52, 35, 105);
    pDarkShad.quadTo(29, 71, 0, 71);
    pDarkShad.quadTo(-29, 71, -35, 105);
    //
    pRwyTurnoff.reset();
    // Rounded outline 757..956 by 77..151, left open along the top edge.
    pRwyTurnoff.moveTo(794, 77); // Start upper left
    pRwyTurnoff.quadTo(759, 79, 757, 114);
    pRwyTurnoff.quadTo(759, 149, 794, 151);
    pRwyTurnoff.lineTo(919, 151);
    pRwyTurnoff.quadTo(954, 149, 956, 114);
    pRwyTurnoff.quadTo(954, 79, 919, 77);
    // Oberer Mittelteil zwischen den Markierungen
    pRwyTurnoff.moveTo(906, 77);
    pRwyTurnoff.lineTo(807, 77);
    //
    resetAllClickFlags();
    resetAllHoldFlags();
  }

  /**
   * Shifts by tx, draws both centre arcs (dark upper, bright lower) when status is 0, otherwise
   * the given arc in col, then restores justPanel. For tx 257 the arcs lie in x 257..331.
   */
  static void drawCircle(Graphics2D g, int status, int tx, Arc2D.Float arc, Color col) {
    g.translate(tx, 0);
    if (status == 0) {
      g.setColor(Lights.colT40.colLettDark);
      g.draw(arcCtrUp);
      g.setColor(Lights.colT40.colLettBright);
      g.draw(arcCtrDn);
    } else {
      g.setColor(col);
      g.draw(arc);
    }
    g.setTransform(justPanel);
  }

  /**
   * Repaints only when a full update is requested, Lights.updOvhd is set or a control changed, and
   * only if the clip meets the 1154x228 area around the origin.
   */
  static void drawIt(Graphics2D g, boolean updAll) {
    if (updAll || Lights.updOvhd || (updCount > 0)) {
      if (g.hitClip(x - 10, y - 10, 1154, 228)) {
        // The incoming transform is saved to be restored at the end.
        AffineTransform noTrans = new AffineTransform();
        noTrans = g.getTransform();
        g.translate(x, y);
        justPanel = g.getTransform(); // Base transform for drawing internal stuff

        // Try clipping
        if (!updAll && !Lights.updOvhd && (updCount == 1)) {
          if (aislePan.upd || aisleFld.upd) {
            g.clipRect(91, 46, 115, 115);
          } else {
            if (updLdgOubL) {
              g.clipRect(242, 23, 106, 135);
            } else if (updLdgOubR) {
              g.clipRect(357, 23, 106, 135);
            } else if (updLdgInbL) {
              g.clipRect(512, 23, 106, 135);
            } else if (updLdgInbR) {
              g.clipRect(627, 23, 106, 135);
            } else if (updRwyTurnL) {
              g.clipRect(765, 39, 67, 111);
            } else if (updRwyTurnR) {
              g.clipRect(882, 39, 67, 111);
            } else if (updTaxi) {
              g.clipRect(1000, 62, 66, 100);
            }
          }
        }
        // Gesamte Tafel
        g.scale(2, 2);
        Pic.draw(g, Pic.ovhdAisleLt, 1, 0);
        g.scale(0.5, 0.5);
        // Aussehen der Knoepfe und Texte
        if (Option.lightsOnUp == 1) {
          strUp = STR_ON;
          strDown = STR_OFF;
          Pic.draw(g, (ldgOubL == 1) ? Pic.ldgLtUp : Pic.ldgLtCd, 242, 23);
          Pic.draw(g, (ldgOubR == 1) ? Pic.ldgLtUp : Pic.ldgLtCd, 357, 23);
          Pic.draw(g, (ldgInbL == 1) ? Pic.ldgLtUp : Pic.ldgLtCd, 512, 23);
          Pic.draw(g, (ldgInbR == 1) ? Pic.ldgLtUp : Pic.ldgLtCd, 627, 23);
          Pic.draw(g, (rwyTfL == 1) ? Pic.rwyTfUp : Pic.rwyTfDn, 765, 39);
          Pic.draw(g, (rwyTfR == 1) ? Pic.rwyTfUp : Pic.rwyTfDn, 882, 39);
          if (Option.taxiLight == 1) Pic.draw(g, (taxi == 1) ? Pic.taxiSwUp : Pic.taxiSwDn, 1000, 62);
        } else {
          strUp = STR_OFF;
          strDown = STR_ON;
          Pic.draw(g, (ldgOubL == 1) ? Pic.ldgLtDn : Pic.ldgLtCu, 242, 23);
          Pic.draw(g, (ldgOubR == 1) ? Pic.ldgLtDn : Pic.ldgLtCu, 357, 23);
          Pic.draw(g, (ldgInbL == 1) ? Pic.ldgLtDn : Pic.ldgLtCu, 512, 23);
          Pic.draw(g, (ldgInbR == 1) ? Pic.ldgLtDn : Pic.ldgLtCu, 627, 23);
          Pic.draw(g, (rwyTfL == 0) ? Pic.rwyTfUp : Pic.rwyTfDn, 765, 39);
          Pic.draw(g, (rwyTfR == 0) ? Pic.rwyTfUp : Pic.rwyTfDn, 882, 39);
          if (Option.taxiLight == 1) Pic.draw(g, (taxi == 0) ? Pic.taxiSwUp : Pic.taxiSwDn, 1000, 62);
        }
        // AISLE STAND PAN Drehknopf
        g.rotate(aislePan.ang, 149, 105);
        Pic.draw(g, Pic.selGlarePanel, 97, 53);
        g.setTransform(justPanel);
        // AISLE STAND EL/FLO Drehknopf
        g.rotate(aisleFld.ang, 149, 105);
        Pic.draw(g, Pic.selGlareFlood, 97, 53);
        g.setTransform(justPanel);
        // Gemeinsamer Schatten in der Tafelmitte
        g.setColor(new Color(0, 0, 0, 45));
        g.translate(149, 0);
        g.fill(pDarkShad);
        g.setTransform(justPanel);
        // Stift. Farbverlauf nach unten heller
        Paint pt = new GradientPaint(0, 100, new Color(255, 255, 255, 0), 0, 140, new Color(255, 255, 255, 100));
        g.setPaint(pt);
        float stro = 6;
        g.setStroke(new BasicStroke(stro, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
        g.draw(new Arc2D.Float(117, 72, 64, 64, 180, 180, Arc2D.OPEN));
        stro = 10;
        g.setStroke(new BasicStroke(stro, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
        g.draw(new Arc2D.Float(101, 56, 95, 95, 180, 180, Arc2D.OPEN));
        g.setColor(Lights.ovhdShadowCol);
        // Covers the whole panel, so the pointer marks and lettering drawn afterwards sit above
        // this tint.
        g.fillRect(0, -1, 1134, 210);
        // Zeigermarken der Drehknoepfe
        g.setColor(Lights.colT40.colLettBright);
        // Pan = aussen
        g.rotate(aislePan.ang, 149, 105);
        g.fillRect(147, 55, 4, 13);
        // Flood = innen
        g.setTransform(justPanel);
        g.rotate(aisleFld.ang, 149, 105);
        g.fillRect(147, 70, 4, 34);
        g.setTransform(justPanel);
        // LANDING R, L
        g.setStroke(new BasicStroke(2f * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Each tx is the switch picture x plus 15. Switches in state 1 get the lower arc in bright
        // or the upper arc in dark depending on orientation.
        if (Option.lightsOnUp == 1) {
          drawCircle(g, ldgOubL, 257, arcDn, Lights.colT40.colLettBright);
          drawCircle(g, ldgOubR, 372, arcDn, Lights.colT40.colLettBright);
          drawCircle(g, ldgInbL, 527, arcDn, Lights.colT40.colLettBright);
          drawCircle(g, ldgInbR, 642, arcDn, Lights.colT40.colLettBright);
        } else {
          drawCircle(g, ldgOubL, 257, arcUp, Lights.colT40.colLettDark);
          drawCircle(g, ldgOubR, 372, arcUp, Lights.colT40.colLettDark);
          drawCircle(g, ldgInbL, 527, arcUp, Lights.colT40.colLettDark);
          drawCircle(g, ldgInbR, 642, arcUp, Lights.colT40.colLettDark);
        }
        // RWY TURNOFF L, R
        if (Option.lightsOnUp == 1) {
          // Colours the two gaps left in pRwyTurnoff: dark when the switch is on with lightsOnUp
          // 1, or off with lightsOnUp 0.
          g.setColor((rwyTfL == 1) ? Lights.colT40.colLettDark : Lights.colT40.colLettBright);
          g.drawLine(792, 77, 807, 77);
          g.setColor((rwyTfR == 1) ? Lights.colT40.colLettDark : Lights.colT40.colLettBright);
          g.drawLine(921, 77, 906, 77);
        } else {
          g.setColor((rwyTfL == 0) ? Lights.colT40.colLettDark : Lights.colT40.colLettBright);
          g.drawLine(792, 77, 807, 77);
          g.setColor((rwyTfR == 0) ? Lights.colT40.colLettDark : Lights.colT40.colLettBright);
          g.drawLine(921, 77, 906, 77);
        }
        g.setColor(Lights.colT40.colLettBright);
        g.draw(pRwyTurnoff);
        // TAXI
        if (Option.taxiLight == 1) g.draw(new Arc2D.Float(996, 77, 74, 74, 0, 360, Arc2D.OPEN));
        //
        g.setStroke(new BasicStroke(50f * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        //
        Core.panelFont.writeWord(g, STR_OFF, 94, 156, 0.04f);
        // With lightsOnUp 0, each landing and runway letter is bright when its switch is 1, and ON
        // sits below each landing switch. Otherwise the landing letters are all dark, the runway
        // letters are bright at 0, and ON appears at y 56 between each pair.
        if (Option.lightsOnUp == 0) {
          g.setColor((ldgOubL == 1) ? Lights.colT40.colLettBright : Lights.colT40.colLettDark);
          Core.panelFont.writeWord(g, "L", 292, 56, 0.04f);
          g.setColor((ldgOubR == 1) ? Lights.colT40.colLettBright : Lights.colT40.colLettDark);
          Core.panelFont.writeWord(g, "R", 406, 56, 0.04f);
          g.setColor((ldgInbL == 1) ? Lights.colT40.colLettBright : Lights.colT40.colLettDark);
          Core.panelFont.writeWord(g, "L", 562, 56, 0.04f);
          g.setColor((ldgInbR == 1) ? Lights.colT40.colLettBright : Lights.colT40.colLettDark);
          Core.panelFont.writeWord(g, "R", 676, 56, 0.04f);
          g.setColor((rwyTfL == 1) ? Lights.colT40.colLettBright : Lights.colT40.colLettDark);
          Core.panelFont.writeWord(g, "L", 796, 56, 0.04f);
          g.setColor((rwyTfR == 1) ? Lights.colT40.colLettBright : Lights.colT40.colLettDark);
          Core.panelFont.writeWord(g, "R", 913, 56, 0.04f);
          g.setColor(Lights.colT40.colLettBright);
          Core.panelFont.writeWord(g, STR_ON, 282, 158, 0.04f);
          Core.panelFont.writeWord(g, STR_ON, 396, 158, 0.04f);
          Core.panelFont.writeWord(g, STR_ON, 552, 158, 0.04f);
          Core.panelFont.writeWord(g, STR_ON, 666, 158, 0.04f);
        } else {
          g.setColor((rwyTfL == 0) ? Lights.colT40.colLettBright : Lights.colT40.colLettDark);
          Core.panelFont.writeWord(g, "L", 796, 56, 0.04f);
          g.setColor((rwyTfR == 0) ? Lights.colT40.colLettBright : Lights.colT40.colLettDark);
          Core.panelFont.writeWord(g, "R", 913, 56, 0.04f);
          g.setColor(Lights.colT40.colLettDark);
          Core.panelFont.writeWord(g, "L", 292, 56, 0.04f);
          Core.panelFont.writeWord(g, "R", 406, 56, 0.04f);
          Core.panelFont.writeWord(g, "L", 562, 56, 0.04f);
          Core.panelFont.writeWord(g, "R", 676, 56, 0.04f);
          g.setColor(Lights.colT40.colLettBright);
          Core.panelFont.writeWord(g, STR_ON, 336, 56, 0.04f);
          Core.panelFont.writeWord(g, STR_ON, 606, 56, 0.04f);
        }
        // HAUPTBESCHRIFTUNGEN
        Core.panelFont.writeWord(g, "AISLE STAND", 87, 15, 0.04f);
        Core.panelFont.writeWord(g, "PAN", 80, 35, 0.04f);
        Core.panelFont.writeWord(g, "OD", 185, 35, 0.04f);
        Core.panelFont.writeWord(g, "OFF", 472, 108, 0.04f);
        Core.panelFont.writeWord(g, "LANDING", 446, 15, 0.04f);
        Core.panelFont.writeWord(g, "OUTBD", 323, 33, 0.04f);
        Core.panelFont.writeWord(g, "INBD", 600, 33, 0.04f);
        Core.panelFont.writeWord(g, "RWY", 781, 33, 0.04f);
        Core.panelFont.writeWord(g, "TURNOFF", 867, 33, 0.04f);
        // strDown and strUp were chosen earlier in this call, so the turnoff and taxi labels
        // follow the switch orientation.
        Core.panelFont.writeWord(g, strDown, 844, 158, 0.04f);
        Core.panelFont.writeWord(g, strUp, 842, 56, 0.04f);
        if (Option.taxiLight == 1) {
          Core.panelFont.writeWord(g, "TAXI", 1013, 33, 0.04f);
          Core.panelFont.writeWord(g, strDown, 1020, 158, 0.04f);
          Core.panelFont.writeWord(g, strUp, 1017, 56, 0.04f);
        }
        g.setColor(Lights.colT40.colLettDark);
        //
        Core.panelFont.writeWord(g, "EL/FLO", 120, 35, 0.04f);
        //
        g.setTransform(noTrans);
        g.setClip(Core.visuals.mainClip);
      }
    }
  }

  /**
   * Only the integer part of the raw value is compared with ex. On a change, voltageDivT =
   * raw*0.2122 truncated and ang = (raw-2357)/1000. For example, raw 2357 gives ang 0 and divider
   * 500 (500.15 truncated), and raw 4000 gives ang 1.643 and divider 848.
   */
  private static void setKnobAngle(Turn TURN) {
    // Degree to rotationpoint
    float deg = Glob.qh[TURN.globAbsIdx].transfer(0, 'r', 0);
    if (TURN.ex != (int) deg) {
      TURN.ex = (int) deg;
      TURN.voltageDivT = (int) (deg * 0.2122);
      deg = (deg - 2357f) / 1000f;
      // upd follows the angle, not the raw value, so Lights is only fed when the drawn rotation
      // moves.
      TURN.upd = deg != TURN.ang;
      TURN.ang = deg;
    } else {
      TURN.upd = false;
    }
  }

  /**
   * Resets updCount and overwrites every upd flag each call, so it must run before drawIt for the
   * clip choice to reflect this cycle. Each changed switch stores its value, calls
   * LightsExt.update, plays the toggle sound and increments updCount.
   */
  static void runIt() {
    updCount = 0;
    // Landing lights
    if (Glob.qh[Glob.qLtLandOubL].isUpdated()) {
      ldgOubL = Glob.qh[Glob.qLtLandOubL].transfer(0, 'r', 0);
      LightsExt.update();
      Sound.togSmaPlay();
      updCount++;
      updLdgOubL = true;
    } else {
      updLdgOubL = false;
    }
    if (Glob.qh[Glob.qLtLandOubR].isUpdated()) {
      ldgOubR = Glob.qh[Glob.qLtLandOubR].transfer(0, 'r', 0);
      LightsExt.update();
      Sound.togSmaPlay();
      updCount++;
      updLdgOubR = true;
    } else {
      updLdgOubR = false;
    }
    if (Glob.qh[Glob.qLtLandInbL].isUpdated()) {
      ldgInbL = Glob.qh[Glob.qLtLandInbL].transfer(0, 'r', 0);
      LightsExt.update();
      Sound.togSmaPlay();
      updCount++;
      updLdgInbL = true;
    } else {
      updLdgInbL = false;
    }
    if (Glob.qh[Glob.qLtLandInbR].isUpdated()) {
      ldgInbR = Glob.qh[Glob.qLtLandInbR].transfer(0, 'r', 0);
      LightsExt.update();
      Sound.togSmaPlay();
      updCount++;
      updLdgInbR = true;
    } else {
      updLdgInbR = false;
    }
    // RWY TurnOff
    if (Glob.qh[Glob.qLtRwyTurnL].isUpdated()) {
      rwyTfL = Glob.qh[Glob.qLtRwyTurnL].transfer(0, 'r', 0);
      LightsExt.update();
      Sound.togSmaPlay();
      updCount++;
      updRwyTurnL = true;
    } else {
      updRwyTurnL = false;
    }
    if (Glob.qh[Glob.qLtRwyTurnR].isUpdated()) {
      rwyTfR = Glob.qh[Glob.qLtRwyTurnR].transfer(0, 'r', 0);
      LightsExt.update();
      Sound.togSmaPlay();
      updCount++;
      updRwyTurnR = true;
    } else {
      updRwyTurnR = false;
    }
    // Taxi Light
    if (Glob.qh[Glob.qLtTaxi].isUpdated()) {
      taxi = Glob.qh[Glob.qLtTaxi].transfer(0, 'r', 0);
      LightsExt.update();
      Sound.togSmaPlay();
      updCount++;
      updTaxi = true;
    } else {
      updTaxi = false;
    }
    // Zwei Drehknoepfe
    setKnobAngle(aislePan);
    setKnobAngle(aisleFld);
    if (aislePan.upd) {
      updCount++;
      Lights.setDivAislePnlT144(aislePan.voltageDivT);
    }
    if (aisleFld.upd) {
      updCount++;
      Lights.setAisleFldVoltDiv(aisleFld.voltageDivT);
    }
  }

  /**
   * Clears only hover flags; hold flags are separate so a held knob survives hover changes.
   */
  static void resetAllClickFlags() {
    mouAislePanDn = false;
    mouAislePanUp = false;
    mouAisleFldDn = false;
    mouAisleFldUp = false;
    mouLdgOubL = false;
    mouLdgOubR = false;
    mouLdgInbL = false;
    mouLdgInbR = false;
    mouRwyTurnR = false;
    mouRwyTurnL = false;
    mouTaxi = false;
  }

  static void resetAllHoldFlags() {
    holdAislePanDn = false;
    holdAislePanUp = false;
    holdAisleFldDn = false;
    holdAisleFldUp = false;
  }

  /**
   * The outer box x+67..x+1067 gates all tests. Knob zones are 77x77 quadrants: the top row is the
   * outer panel knob, the bottom row the inner flood knob, with the left half as Dn and the right
   * half as Up. Switch hits take precedence for the cursor choice. Returns true when any zone is
   * hit.
   */
  static boolean mouseWatcher() {
    resetAllClickFlags();
    if (PsxMouseMotion.getMouseFlag(x + 67, y + 20, 1000, 168)) {
      mouAislePanDn = PsxMouseMotion.getMouseFlag(x + 67, y + 29, 77, 77);
      mouAislePanUp = PsxMouseMotion.getMouseFlag(x + 144, y + 29, 77, 77);
      mouAisleFldDn = PsxMouseMotion.getMouseFlag(x + 67, y + 106, 77, 77);
      mouAisleFldUp = PsxMouseMotion.getMouseFlag(x + 144, y + 106, 77, 77);
      mouLdgOubL = PsxMouseMotion.getMouseFlag(x + 242, y + 20, 106, 168);
      mouLdgOubR = PsxMouseMotion.getMouseFlag(x + 357, y + 20, 106, 168);
      mouLdgInbL = PsxMouseMotion.getMouseFlag(x + 512, y + 20, 106, 168);
      mouLdgInbR = PsxMouseMotion.getMouseFlag(x + 627, y + 20, 106, 168);
      mouRwyTurnL = PsxMouseMotion.getMouseFlag(x + 765, y + 20, 66, 168);
      mouRwyTurnR = PsxMouseMotion.getMouseFlag(x + 882, y + 20, 66, 168);
      // The taxi zone is live only when the taxi switch is shown.
      mouTaxi = (Option.taxiLight == 1) ? PsxMouseMotion.getMouseFlag(x + 1000, y + 20, 66, 168) : false;
      if (mouLdgOubL || mouLdgOubR || mouLdgInbL || mouLdgInbR || mouRwyTurnL || mouRwyTurnR || mouTaxi) {
        Core.setMouseCursor(Pic.mouMain);
        return true;
      }
      if (mouAislePanDn) {
        Core.setMouseCursor(Pic.mouOuDn);
        return true;
      }
      if (mouAislePanUp) {
        Core.setMouseCursor(Pic.mouOuUp);
        return true;
      }
      if (mouAisleFldDn) {
        Core.setMouseCursor(Pic.mouInDn);
        return true;
      }
      if (mouAisleFldUp) {
        Core.setMouseCursor(Pic.mouInUp);
        return true;
      }
    } else {
      resetAllClickFlags();
    }
    return false;
  }

  /**
   * The first set hover flag wins. Switch wheel steps are negated when lightsOnUp is 0, so the
   * direction matches the drawn orientation. Knob Dn zones turn by v*100 and Up zones by v*-100,
   * so v = 1 over the panel Dn zone gives +100.
   */
  static boolean mouseWheeler(int v) {
    if (mouLdgOubL) {
      Click.jerkByWheel(Glob.qLtLandOubL, (Option.lightsOnUp == 1) ? v : -v);
      return true;
    }
    if (mouLdgOubR) {
      Click.jerkByWheel(Glob.qLtLandOubR, (Option.lightsOnUp == 1) ? v : -v);
      return true;
    }
    if (mouLdgInbL) {
      Click.jerkByWheel(Glob.qLtLandInbL, (Option.lightsOnUp == 1) ? v : -v);
      return true;
    }
    if (mouLdgInbR) {
      Click.jerkByWheel(Glob.qLtLandInbR, (Option.lightsOnUp == 1) ? v : -v);
      return true;
    }
    if (mouRwyTurnL) {
      Click.jerkByWheel(Glob.qLtRwyTurnL, (Option.lightsOnUp == 1) ? v : -v);
      return true;
    }
    if (mouRwyTurnR) {
      Click.jerkByWheel(Glob.qLtRwyTurnR, (Option.lightsOnUp == 1) ? v : -v);
      return true;
    }
    if (mouTaxi) {
      Click.jerkByWheel(Glob.qLtTaxi, (Option.lightsOnUp == 1) ? v : -v);
      return true;
    }
    if (mouAislePanDn) {
      Click.turn(Glob.qLtAislePanel, v * 100);
      return true;
    }
    if (mouAislePanUp) {
      Click.turn(Glob.qLtAislePanel, v * -100);
      return true;
    }
    if (mouAisleFldDn) {
      Click.turn(Glob.qLtAisleFlood, v * 100);
      return true;
    }
    if (mouAisleFldUp) {
      Click.turn(Glob.qLtAisleFlood, v * -100);
      return true;
    }
    return false;
  }

  /**
   * Runs one step per call for each held zone: ±100, or ±300 while butt3On is set, negative for
   * Dn.
   */
  static void mouseHolder() {
    if (holdAislePanDn) Click.turn(Glob.qLtAislePanel, PsxMouse.butt3On ? -300 : -100);
    if (holdAislePanUp) Click.turn(Glob.qLtAislePanel, PsxMouse.butt3On ? 300 : 100);
    if (holdAisleFldDn) Click.turn(Glob.qLtAisleFlood, PsxMouse.butt3On ? -300 : -100);
    if (holdAisleFldUp) Click.turn(Glob.qLtAisleFlood, PsxMouse.butt3On ? 300 : 100);
  }

  /**
   * Knob zones are checked first and only block the click and start holding; switch zones toggle
   * their Glob entry once. Returns false when no zone is hovered.
   */
  static boolean mouseClicker() {
    if (mouAislePanDn) {
      Click.block();
      holdAislePanDn = true;
      return true;
    }
    if (mouAislePanUp) {
      Click.block();
      holdAislePanUp = true;
      return true;
    }
    if (mouAisleFldDn) {
      Click.block();
      holdAisleFldDn = true;
      return true;
    }
    if (mouAisleFldUp) {
      Click.block();
      holdAisleFldUp = true;
      return true;
    }
    if (mouLdgOubL) {
      Click.toggle(Glob.qLtLandOubL);
      return true;
    }
    if (mouLdgOubR) {
      Click.toggle(Glob.qLtLandOubR);
      return true;
    }
    if (mouLdgInbL) {
      Click.toggle(Glob.qLtLandInbL);
      return true;
    }
    if (mouLdgInbR) {
      Click.toggle(Glob.qLtLandInbR);
      return true;
    }
    if (mouRwyTurnL) {
      Click.toggle(Glob.qLtRwyTurnL);
      return true;
    }
    if (mouRwyTurnR) {
      Click.toggle(Glob.qLtRwyTurnR);
      return true;
    }
    if (mouTaxi) {
      Click.toggle(Glob.qLtTaxi);
      return true;
    }
    return false;
  }
}
