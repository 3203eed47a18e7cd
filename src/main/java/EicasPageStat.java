/*
 * Draws a secondary EICAS status page with five areas: hydraulic quantity, pressure and
 * temperature for four systems; APU readouts; oxygen pressures; main and APU battery volts and
 * amps; a paged list of status messages; and flight-control surface position tapes.
 * prepareHighSpeedData samples source values and sets per-item change flags. Hydraulics are
 * sampled when a countdown runs out, and flight controls are sampled on every other call. drawIt
 * then repaints only the flagged items, or everything when updAll is set, blanking each area with
 * a black rectangle before drawing it. prepareHighSpeedData must run before drawIt, because drawIt
 * reads the flags that prepareHighSpeedData resets and sets.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

class EicasPageStat extends EicasPage {
  /**
   * Toggles on each call that samples flight controls, so the tapes are sampled on alternate calls
   * only.
   */
  private boolean frameSkip;
  /**
   * True when any tape value changed in this call's sample; drawIt returns early from the
   * flight-control part when this and updAll are both false.
   */
  private boolean anyfltCtrlUpd;
  /**
   * Last seen Hydraulics.hyqimPowered; while it is false, every system draws a blank quantity
   * field.
   */
  private boolean hyqimOn;
  /**
   * Set when either visibility state changed; drawIt then redraws all six tapes as if updAll were
   * set.
   */
  private boolean visUpd;
  private boolean rudEleOn;
  private boolean splAilOn;
  /**
   * Countdown for hydraulic sampling; any value of zero or below makes the next
   * prepareHighSpeedData call sample.
   */
  private int frame3Hz;
  
  /**
   * Holds one hydraulic system's last indicated values, with dirty flags for its three fields and
   * the x offset of its display column.
   */
  class Hyd {
    int id;
    int qty;
    int psi;
    int temp;
    int xQ;
    int xP;
    int xT;
    boolean auxInstalled;
    boolean updQty;
    boolean updPsi;
    boolean updTmp;
    boolean hydimOn;
    boolean sysAmber;
    boolean prsIndOn;
    Hydraulics.Sys sys;

    /**
     * A sysNo of 1, 2 or 3 picks that system, and any other value falls through to system 4.
     * Columns are 83 units apart, e.g. quantity at 232, 315, 398 and 481.
     */
    Hyd(int sysNo) {
      id = sysNo;
      if (id == 1) {
        sys = Hydraulics.sys1;
        xQ = 232;
        xP = 226;
        xT = 233;
      } else if (id == 2) {
        sys = Hydraulics.sys2;
        xQ = 315;
        xP = 309;
        xT = 316;
      } else if (id == 3) {
        sys = Hydraulics.sys3;
        xQ = 398;
        xP = 392;
        xT = 399;
      } else {
        sys = Hydraulics.sys4;
        xQ = 481;
        xP = 475;
        xT = 482;
      }
    }

    /**
     * Called at the start of every prepareHighSpeedData, so the flags only show changes found in
     * that call.
     */
    void resetUpdFlags() {
      updQty = false;
      updPsi = false;
      updTmp = false;
    }

    /**
     * Each changed source value sets the flag of every field whose drawing depends on it. Hydim
     * power gates both the pressure and temperature digits, so it dirties both fields, and the
     * caution-message state sets the pressure colour.
     */
    void setDataFromEiu() {
      if (prsIndOn != sys.eaPressInd.isPowered) {
        prsIndOn = sys.eaPressInd.isPowered;
        updPsi = true;
      }
      if (hydimOn != sys.hydimPowered) {
        hydimOn = sys.hydimPowered;
        updPsi = true;
        updTmp = true;
      }
      if (qty != sys.indQty) {
        qty = sys.indQty;
        updQty = true;
      }
      if (psi != sys.indPsi) {
        psi = sys.indPsi;
        updPsi = true;
      }
      if (temp != sys.indTmp) {
        temp = sys.indTmp;
        updTmp = true;
      }
      if (sysAmber != EiuSystem.messages.cMsg[sys.cMsgIdxHydPressSys].isAdded()) {
        sysAmber = EiuSystem.messages.cMsg[sys.cMsgIdxHydPressSys].isAdded();
        updPsi = true;
      }
    }

    /**
     * Each dirty field is drawn in its own translated frame: the transform is saved to eicasTrans
     * and restored afterwards. The black fill, done with antialiasing off, erases the old digits
     * before new ones are drawn.
     */
    void drawComponent(Graphics2D g, boolean updateAll) {
      if (updQty || updateAll) {
        eicasTrans = g.getTransform();
        g.translate(xQ, -297);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.BLACK);
        g.fillRect(13, 339, 66, 27);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (hyqimOn) {
          // A quantity of 34 or less tags LO. From 35 to 74, the tag is RF only on the ground; at
          // 75 or more, no tag is shown. For example, 50 on the ground shows RF, and 50 airborne
          // shows none.
          if (qty <= 34) {
            g.setStroke(stroke600);
            g.setColor(colMagenta);
            Core.efisFont.writeWord(g, "LO", 60, 352, 0.04f);
          } else if (qty < 75 && Aerodynamics.ground) {
            g.setStroke(stroke600);
            g.setColor(colMagenta);
            Core.efisFont.writeWord(g, "RF", 60, 352, 0.04f);
          }
          g.setColor(colUltraWhite);
          g.setStroke(stroke500);
          Core.efisFont.writeDeciNum(g, qty, 48, 351, 0.05f, 3, 2);
        }
        g.setTransform(eicasTrans);
      }
      if (updPsi || updateAll) {
        eicasTrans = g.getTransform();
        g.translate(xP, -298);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.BLACK);
        g.fillRect(7, 368, 58, 26);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Pressure needs both hydim power and the pressure indicator powered. It is drawn as psi
        // times ten, so 300 shows 3000, in amber while the system's caution message is added.
        if (hydimOn && prsIndOn) {
          g.setColor(sysAmber ? colAmber : colUltraWhite);
          g.setStroke(stroke500);
          Core.efisFont.writeNumber(g, psi * 10, 54, 381, 0.05f);
        }
        g.setTransform(eicasTrans);
      }
      if (updTmp || updateAll) {
        eicasTrans = g.getTransform();
        g.translate(xT, -299);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.BLACK);
        g.fillRect(13, 397, 46, 28);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (hydimOn) {
          // The threshold is strict: 104 shows white and 105 shows amber.
          g.setColor(temp > 104 ? colAmber : colUltraWhite);
          g.setStroke(stroke500);
          Core.efisFont.writeNumber(g, temp, 47, 411, 0.05f);
        }
        g.setTransform(eicasTrans);
      }
    }
  }

  /**
   * Four column instances, drawn in this order by drawIt.
   */
  Hyd hyd1 = new Hyd(1);
  Hyd hyd2 = new Hyd(2);
  Hyd hyd3 = new Hyd(3);
  Hyd hyd4 = new Hyd(4);

  /**
   * Base for one surface-position tape. The scale path has end ticks and a centre diamond at 72,
   * and two arrow paths point at it from either side. drawTape shifts each arrow by valA or valB.
   */
  static class FltCtrl {
    GeneralPath pTape = new GeneralPath();
    GeneralPath pArrowA = new GeneralPath();
    GeneralPath pArrowB = new GeneralPath();
    float x;
    float y;
    float valA;
    float valB;
    boolean upd;
    FlightControls.Vis vis;

    FltCtrl() {
      pTape.reset();
      pTape.moveTo(-4.5f, 0);
      pTape.lineTo(4.5f, 0);
      pTape.moveTo(0, 2);
      pTape.lineTo(0, 69);
      pTape.lineTo(-5, 72);
      pTape.lineTo(0, 75);
      pTape.lineTo(5, 72);
      pTape.lineTo(0, 69);
      pTape.moveTo(0, 76);
      pTape.lineTo(0, 128);
      pTape.moveTo(-4.5f, 130);
      pTape.lineTo(4.5f, 130);
      pArrowA.reset();
      pArrowA.moveTo(-2.5f, 72);
      pArrowA.lineTo(-18, 67);
      pArrowA.lineTo(-18, 77);
      pArrowA.closePath();
      pArrowB.reset();
      pArrowB.moveTo(2.5f, 72);
      pArrowB.lineTo(18, 67);
      pArrowB.lineTo(18, 77);
      pArrowB.closePath();
    }

    /**
     * Sets upd only when a value differs, and never clears it; prepareHighSpeedData clears upd
     * before calling this. The return value reports whether this tape needs drawing.
     */
    boolean prepare(float newA, float newB) {
      if (valA != newA || valB != newB) {
        valA = newA;
        valB = newB;
        upd = true;
      }
      return upd;
    }
  }

  /**
   * Vertical tape with two arrows and a label; labels longer than three characters, such as
   * "ELEV", start further left at -14.
   */
  static class FltCtrlBigV extends FltCtrl {
    String name;
    float nameX = -10f;

    FltCtrlBigV(float nx, float ny, String label, FlightControls.Vis v) {
      x = nx;
      y = ny;
      vis = v;
      name = label;
      if (label.length() > 3) {
        nameX = -14f;
      }
    }

    /**
     * The arrow translations chain: +valA, then -valA+valB leaves a net valB, and -valB returns to
     * zero. The final -x,-y then leaves g's transform as it was on entry. The 50x175 fill erases
     * the old arrows and label.
     */
    void drawTape(Graphics2D g, EicasDisplaySecondary display,
                  boolean updAll) {
      if (upd || updAll) {
        g.translate(x, y);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.BLACK);
        g.fillRect(-25, -14, 50, 175);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(display.colUltraWhite);
        g.setStroke(display.stroke25);
        g.draw(pTape);
        if (vis.on) {
          g.setStroke(display.stroke30);
          g.translate(0, +valA);
          g.draw(pArrowA);
          g.translate(0, -valA + valB);
          g.draw(pArrowB);
          g.translate(0, -valB);
        }
        g.setColor(display.colBlue);
        g.setStroke(display.stroke600);
        Core.efisFont.writeWord(g, name, nameX, 148, 0.043f);
        g.translate(-x, -y);
      }
    }
  }

  /**
   * Single-arrow vertical tape that rebuilds the base scale so it stops at the centre diamond. It
   * uses the base's left or right arrow path and always labels itself "SPL".
   */
  static class FltCtrlSmaV extends FltCtrl {
    GeneralPath pArrow;

    FltCtrlSmaV(float nx, float ny, boolean left, FlightControls.Vis v) {
      x = nx;
      y = ny;
      vis = v;
      pArrow = left ? pArrowA : pArrowB;
      pTape.reset();
      pTape.moveTo(-4.5f, 0);
      pTape.lineTo(4.5f, 0);
      pTape.moveTo(0, 2);
      pTape.lineTo(0, 69);
      pTape.lineTo(-5, 72);
      pTape.lineTo(0, 75);
      pTape.lineTo(5, 72);
      pTape.lineTo(0, 69);
    }

    /**
     * One-value overload; valB stays unused for this tape.
     */
    boolean prepare(float newA) {
      if (valA != newA) {
        valA = newA;
        upd = true;
      }
      return upd;
    }

    void drawTape(Graphics2D g, EicasDisplaySecondary display,
                  boolean updAll) {
      if (upd || updAll) {
        g.translate(x, y);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.BLACK);
        g.fillRect(-25, -14, 50, 120);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(display.colUltraWhite);
        g.setStroke(display.stroke25);
        g.draw(pTape);
        if (vis.on) {
          g.setStroke(display.stroke30);
          g.translate(0, +valA);
          g.draw(pArrow);
          g.translate(0, -valA);
        }
        g.setColor(display.colBlue);
        g.setStroke(display.stroke600);
        Core.efisFont.writeWord(g, "SPL", -10, 93, 0.043f);
        g.translate(-x, -y);
      }
    }
  }

  /**
   * Horizontal variant: the scale runs along x with its diamond at 99, arrow A sits above the line
   * and arrow B below, and drawTape shifts both along x.
   */
  static class FltCtrlRudd extends FltCtrl {
    FltCtrlRudd(float nx, float ny, FlightControls.Vis v) {
      x = nx;
      y = ny;
      vis = v;
      pTape.reset();
      pTape.moveTo(2, 0);
      pTape.lineTo(96, 0);
      pTape.lineTo(99, 5);
      pTape.lineTo(102, 0);
      pTape.lineTo(99, -5);
      pTape.lineTo(96, 0);
      pTape.moveTo(103, 0);
      pTape.lineTo(196, 0);
      pTape.moveTo(0, -4.5f);
      pTape.lineTo(0, 4.5f);
      pTape.moveTo(198, -4.5f);
      pTape.lineTo(198, 4.5f);

      pArrowA.reset();
      pArrowA.moveTo(99, -2.5f);
      pArrowA.lineTo(104, -18);
      pArrowA.lineTo(94, -18);
      pArrowA.closePath();
      pArrowB.reset();
      pArrowB.moveTo(99, 2.5f);
      pArrowB.lineTo(104, 18);
      pArrowB.lineTo(94, 18);
      pArrowB.closePath();
    }

    void drawTape(Graphics2D g, EicasDisplaySecondary display,
                  boolean updAll) {
      if (upd || updAll) {
        g.translate(x, y);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.BLACK);
        g.fillRect(-46, -25, 257, 50);
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(display.colUltraWhite);
        g.setStroke(display.stroke25);
        g.draw(pTape);
        if (vis.on) {
          g.setStroke(display.stroke30);
          g.translate(+valA, 0);
          g.draw(pArrowA);
          g.translate(-valA + valB, 0);
          g.draw(pArrowB);
          g.translate(-valB, 0);
        }
        g.setColor(display.colBlue);
        g.setStroke(display.stroke600);
        Core.efisFont.writeWord(g, "RUD", -35, 0, 0.043f);
        g.translate(-x, -y);
      }
    }
  }

  /**
   * Aileron and spoiler tapes follow splAilVis, while rudder and elevator tapes follow rudEleVis;
   * visibility decides whether arrows are drawn.
   */
  FltCtrlRudd fcRudd = new FltCtrlRudd(399, 440, FlightControls.rudEleVis);
  FltCtrlBigV fcAilL = new FltCtrlBigV(387, 478, "AIL",
                                       FlightControls.splAilVis);
  FltCtrlBigV fcAilR = new FltCtrlBigV(613, 478, "AIL",
                                       FlightControls.splAilVis);
  FltCtrlBigV fcElev = new FltCtrlBigV(500, 478, "ELEV",
                                       FlightControls.rudEleVis);
  FltCtrlSmaV fcSplL = new FltCtrlSmaV(445, 478, true,
                                       FlightControls.splAilVis);
  FltCtrlSmaV fcSplR = new FltCtrlSmaV(558, 478, false,
                                       FlightControls.splAilVis);

  /**
   * Zeroing the countdown makes the next prepareHighSpeedData sample hydraulics at once.
   */
  @Override
  void resetSkipper() {
    frame3Hz = 0;
  }

  @Override
  void prepareHighSpeedData() {
    hyd1.resetUpdFlags();
    hyd2.resetUpdFlags();
    hyd3.resetUpdFlags();
    hyd4.resetUpdFlags();
    // After sampling, the counter is reloaded to 333. With Core.delta of 16, for example, 21 calls
    // decrement it to -3, and the 22nd call samples again.
    if (frame3Hz > 0) {
      frame3Hz -= Core.delta;
    } else {
      frame3Hz = 333;
      hyd1.setDataFromEiu();
      hyd2.setDataFromEiu();
      hyd3.setDataFromEiu();
      hyd4.setDataFromEiu();
      // A change in quantity-indicator power dirties all four quantity fields, because their
      // digits are gated by hyqimOn.
      if (hyqimOn != Hydraulics.hyqimPowered) {
        hyqimOn = Hydraulics.hyqimPowered;
        hyd1.updQty = true;
        hyd2.updQty = true;
        hyd3.updQty = true;
        hyd4.updQty = true;
      }
    }
    // Cleared before the option check, so drawIt sees no flight-control work when the option
    // returns early.
    anyfltCtrlUpd = false;
    visUpd = false;
    if (Option.engPageWithFltCont) {
      return;
    }
    // Per-tape flags are cleared here because prepare only ever sets them.
    fcRudd.upd = false;
    fcAilL.upd = false;
    fcAilR.upd = false;
    fcElev.upd = false;
    fcSplL.upd = false;
    fcSplR.upd = false;

    if (frameSkip) {
      frameSkip = false;
    } else {
      frameSkip = true;
      // The non-short-circuit | makes every prepare run, so each tape stores its new value even
      // after an earlier one returned true. Negative and positive deflections use different scale
      // factors; for example, an outboard aileron value of -5 gives 19, and +5 gives -14.4.
      // Spoilers use the negated magnitude, so a spoiler value of 10 or -10 gives -16, shifting
      // the arrow toward smaller y.
      if (fcRudd.prepare((FlightControls.aeroRudUpr +
                          FlightControls.yawDampUpr) * 3.09f,
                         (FlightControls.aeroRudLwr +
                          FlightControls.yawDampLwr) * 3.09f)
        | fcAilL.prepare(
          FlightControls.aeroOutbdAilL < 0 ?
          FlightControls.aeroOutbdAilL * -3.8f :
          FlightControls.aeroOutbdAilL * -2.88f,
          FlightControls.aeroInbdAilL < 0 ?
          FlightControls.aeroInbdAilL * -2.85f :
          FlightControls.aeroInbdAilL * -3.6f)
        | fcAilR.prepare(
          FlightControls.aeroInbdAilR < 0 ?
          FlightControls.aeroInbdAilR * -2.85f :
          FlightControls.aeroInbdAilR * -3.6f,
          FlightControls.aeroOutbdAilR < 0 ?
          FlightControls.aeroOutbdAilR * -3.8f :
          FlightControls.aeroOutbdAilR * -2.88f)
        | fcElev.prepare(
          FlightControls.aeroOutbdEleL < 0 ?
          FlightControls.aeroOutbdEleL * -3.8f :
          FlightControls.aeroOutbdEleL * -3.13f,
          FlightControls.aeroOutbdEleR < 0 ?
          FlightControls.aeroOutbdEleR * -3.8f :
          FlightControls.aeroOutbdEleR * -3.13f)
        | fcSplL.prepare(
          -Math.abs(
            FlightControls.aeroSpl_4 * 1.6f
          ))
        | fcSplR.prepare(
          -Math.abs(
            FlightControls.aeroSpl_12 * 1.6f
          ))
          ) {
        // Set when at least one tape changed in this sample.
        anyfltCtrlUpd = true;
      }

      // a change in visibility forces a full redraw
      if (splAilOn != FlightControls.splAilVis.on) {
        splAilOn = FlightControls.splAilVis.on;
        visUpd = true;
      }
      if (rudEleOn != FlightControls.rudEleVis.on) {
        rudEleOn = FlightControls.rudEleVis.on;
        visUpd = true;
      }
    }
  }

  /**
   * Each section redraws when updAll or its own update flag is set. setStrokeReferences is called
   * before each section that draws with strokes.
   */
  @Override
  void drawIt(Graphics2D g, EicasDisplaySecondary display,
              EiuSystem.UpdateFlags uf, boolean updAll) {
    // A full redraw blanks the page and writes the fixed column numbers and row labels that
    // partial updates never touch.
    if (updAll) {
      blankIt(g);
      setStrokeReferences(display);
      g.setColor(colBlue);
      g.setStroke(stroke600);
      Core.efisFont.writeNumber(g, 1, 268, 32, 0.043f);
      Core.efisFont.writeNumber(g, 2, 351, 32, 0.043f);
      Core.efisFont.writeNumber(g, 3, 434, 32, 0.043f);
      Core.efisFont.writeNumber(g, 4, 517, 32, 0.043f);
      Core.efisFont.writeWord(g, "HYD QTY", 135, 54, 0.043f);
      Core.efisFont.writeWord(g, "HYD PR", 135, 83, 0.043f);
      Core.efisFont.writeWord(g, "HYD TEMP", 135, 112, 0.043f);
      Core.efisFont.writeWord(g, "APU:", 135, 141, 0.043f);
      Core.efisFont.writeWord(g, "EGT", 156, 163, 0.043f);
      Core.efisFont.writeWord(g, "OXY PR:", 135, 192, 0.046f);
      Core.efisFont.writeWord(g, "CREW", 156, 214, 0.043f);
      Core.efisFont.writeWord(g, "MAIN BATT:", 135, 243, 0.046f);
      Core.efisFont.writeWord(g, "V-DC", 156, 265, 0.043f);
      Core.efisFont.writeWord(g, "APU BATT:", 135, 294, 0.046f);
      Core.efisFont.writeWord(g, "V-DC", 156, 316, 0.043f);
      Core.efisFont.writeWord(g, "N1", 258, 163, 0.043f);
      Core.efisFont.writeWord(g, "N2", 350, 163, 0.043f);
      Core.efisFont.writeWord(g, "OIL QTY", 445, 163, 0.043f);
      Core.efisFont.writeWord(g, "PASS", 330, 214, 0.043f);
      Core.efisFont.writeWord(g, "A-DC", 330, 265, 0.043f);
      Core.efisFont.writeWord(g, "A-DC", 330, 316, 0.043f);
    }
    // Hydraulic stuff
    hyd1.drawComponent(g, updAll);
    // Each column checks its own dirty flags, so unchanged fields are left as drawn.
    hyd2.drawComponent(g, updAll);
    hyd3.drawComponent(g, updAll);
    hyd4.drawComponent(g, updAll);
    // APU stuff
    if (updAll || uf.apu) {
      // The four APU value boxes are blanked together, so any box whose condition below is false
      // stays empty.
      setStrokeReferences(display);
      g.setColor(Color.BLACK);
      g.fillRect(188, 148, 46, 28);
      g.fillRect(275, 148, 54, 28);
      g.fillRect(367, 148, 54, 28);
      g.fillRect(515, 148, 66, 28);
      g.setStroke(stroke500);
      g.setColor(colUltraWhite);
      // With the ground test enabled, all four readouts are shown; otherwise they depend on
      // Apu.actPh.
      if (Apu.apucOn) {
        if (Pseu.gndTestEnabled) {
          Core.efisFont.writeNumber(g, Apu.egtInd, 223, 162, 0.053f);
          Core.efisFont.writeDeciNum(g, Apu.n2Ind, 411, 162, 0.053f, 2, 1);
          Core.efisFont.writeDeciNum(g, Apu.n1Ind, 319, 162, 0.053f, 2, 1);
          Core.efisFont.writeDeciNum(g, Apu.oilQtyInd, 549, 162, 0.053f, 3, 2);
          // Oil below 50 gets a magenta tag: LO below 22, otherwise RF. For example, 30 shows RF.
          if (Apu.oilQtyInd < 50) {
            g.setColor(colMagenta);
            Core.efisFont.writeWord(g, Apu.oilQtyInd < 22 ? "LO" : "RF", 562,
                                   163, 0.043f);
          }
        } else {
          // N1 is shown for non-zero actPh strictly between -2000 and 135000. EGT and N2 also need
          // actPh above -1700, so -1800 shows N1 alone.
          if (Apu.actPh > -2000 && Apu.actPh < 135000 && Apu.actPh != 0) {
            if (Apu.actPh > -1700) {
              Core.efisFont.writeNumber(g, Apu.egtInd, 223, 162, 0.053f);
              Core.efisFont.writeDeciNum(g, Apu.n2Ind, 411, 162, 0.053f, 2, 1);
            }
            Core.efisFont.writeDeciNum(g, Apu.n1Ind, 319, 162, 0.053f, 2, 1);
          }
          // && binds tighter than ||, so oil quantity shows when actPh exceeds 2000, or when
          // apuSel is non-zero while actPh is exactly 0.
          if (Apu.actPh > 2000 || Apu.apuSel != 0 && Apu.actPh == 0) {
            Core.efisFont.writeDeciNum(g, Apu.oilQtyInd, 549, 162, 0.053f, 3, 2);
            if (Apu.oilQtyInd < 50) {
              g.setColor(colMagenta);
              Core.efisFont.writeWord(g, Apu.oilQtyInd < 22 ? "LO" : "RF", 562,
                                     163, 0.043f);
            }
          }
        }
      }
    }
    // Oxygen
    if (updAll || uf.oxy) {
      setStrokeReferences(display);
      g.setColor(Color.BLACK);
      g.fillRect(233, 199, 57, 28);
      g.fillRect(399, 199, 57, 28);
      // Without valve-indicator power, both oxygen boxes stay blank after the fill.
      if (Oxygen.eaVlvInd.isPowered) {
        g.setStroke(stroke500);
        g.setColor(colUltraWhite);
        Core.efisFont.writeNumber(g, Oxygen.crewDisp, 280, 213, 0.053f);
        Core.efisFont.writeNumber(g, Oxygen.passDisp, 446, 213, 0.053f);
      }
    }
    // battery
    if (updAll || uf.battery) {
      setStrokeReferences(display);
      g.setColor(Color.BLACK);
      g.fillRect(253, 246, 42, 89);
      g.fillRect(402, 246, 107, 89);
      g.setStroke(stroke500);
      g.setColor(colUltraWhite);
      // With zero main amps, the amps field shows the magnitude of flickBatMain, and its sign
      // picks CHG or DIS; a zero flick value shows no label. Otherwise amps come from batAmpMain10
      // / 10 with integer division, so 157 shows 15, and the label comes from strChgMain.
      if (ElecBcu.batAmpMain10 == 0) {
        Core.efisFont.writeNumber(g, ElecBcu.batVoltMain, 280, 265, 0.053f);
        Core.efisFont.writeNumber(g, Math.abs(Elec.flickBatMain), 446, 265, 0.053f);
        if (Elec.flickBatMain != 0) {
          g.setColor(colBlue);
          g.setStroke(stroke600);
          Core.efisFont.writeWord(g,
                                 Elec.flickBatMain > 0 ? "CHG" : "DIS",
                                 475, 265, 0.043f); // charge, discharge
        }
      } else {
        Core.efisFont.writeNumber(g, ElecBcu.batVoltMain, 280, 265, 0.053f);
        Core.efisFont.writeNumber(g, ElecBcu.batAmpMain10 / 10, 446, 265, 0.053f);
        g.setColor(colBlue);
        g.setStroke(stroke600);
        Core.efisFont.writeWord(g, ElecBcu.strChgMain, 475, 265, 0.043f); // charge, discharge
      }
      // Apu battery amps and volts
      g.setStroke(stroke500);
      g.setColor(colUltraWhite);

      // The APU battery follows the same two cases as the main battery, but while the APU is
      // starting only the voltage is drawn.
      if (ElecBcu.batAmpApu10 == 0) {
        Core.efisFont.writeNumber(g, ElecBcu.batVoltApu, 280, 316, 0.053f);
        // hide if in starting sequence
        if (!Elec.apuStarting) {
          Core.efisFont.writeNumber(g, Math.abs(Elec.flickBatApu), 446, 316, 0.053f);
        }
        if (Elec.flickBatApu != 0) {
          g.setColor(colBlue);
          g.setStroke(stroke600);
          if (!Elec.apuStarting) {
            // charge, discharge
            Core.efisFont.writeWord(g,
                                   Elec.flickBatApu > 0 ? "CHG" : "DIS",
                                   475, 316, 0.043f);
          }
        }
      } else {
        Core.efisFont.writeNumber(g, ElecBcu.batVoltApu, 280, 316, 0.053f);
        // hide if in starting sequence
        if (!Elec.apuStarting) {
          Core.efisFont.writeNumber(g, ElecBcu.batAmpApu10 / 10, 446, 316, 0.053f);
        }
        g.setColor(colBlue);
        g.setStroke(stroke600);
        if (!Elec.apuStarting) {
          Core.efisFont.writeWord(g, ElecBcu.strChgApu, 475, 316,
                                 0.043f); // charge, discharge
        }
      }
    }
    // Status messages
    if (updAll || uf.statMsg) {
      setStrokeReferences(display);
      g.setColor(Color.BLACK); // mask status messages
      g.fillRect(16, 355, 220, 310);
      g.setStroke(stroke500);
      g.setColor(colUltraWhite);
      // Each page holds 11 rows, 24 units apart. Page 8 gives startL 1 and endL 11, page 9 gives
      // 12 to 22, and pages below 8 clamp startL to 0.
      int startL = (EiuSystem.eicasPage - 8) * 11 + 1;
      if (startL < 0) {
        startL = 0;
      }
      int endL = startL + 10;
      // The lock on EiuSystem.messages is held while the count and arrays are read, so code
      // synchronizing on the same object cannot change them mid-draw.
      synchronized (EiuSystem.messages) {
        if (endL > EiuSystem.messages.addedAmountS) {
          endL = EiuSystem.messages.addedAmountS;
        }
        // When startL is past the message count, nothing is drawn and the area stays blank. Rows
        // are read from the end of sMsgDisp, at index addedAmountS minus i.
        if (startL <= EiuSystem.messages.addedAmountS) {
          g.translate(36, 381);
          for (int i = startL; i <= endL; i++) {
            Core.efisFont.writeWord(g, EiuSystem.messages.sMsg[
                EiuSystem.messages.sMsgDisp[EiuSystem.messages.addedAmountS -
                i]].string, 0, (i - startL) * 24, 0.05f);
          }
          g.translate( -36, -381);
          // The page number, eicasPage minus 7, appears only when more than 11 messages exist.
          if (EiuSystem.messages.addedAmountS > 11) {
            g.setColor(colWhite);
            Core.efisFont.writeWord(g, "PG " + (EiuSystem.eicasPage - 7), 174,
                                   645, 0.043f);
          }
        }
      }
    }
    // Flight controls
    if (visUpd) {
      // Promoting to a full redraw repaints all six tapes, since drawTape with updAll ignores upd.
      updAll = true;
    }
    // Nothing in the flight-control area is redrawn unless a tape changed or a full redraw is due.
    if (!anyfltCtrlUpd && !updAll) {
      return;
    }
    if (Option.engPageWithFltCont) {
      return;
    }
    // Each drawTape restores the translation it applied, so the calls can run in any order.
    fcRudd.drawTape(g, display, updAll);
    fcAilL.drawTape(g, display, updAll);
    fcAilR.drawTape(g, display, updAll);
    fcElev.drawTape(g, display, updAll);
    fcSplL.drawTape(g, display, updAll);
    fcSplR.drawTape(g, display, updAll);
  }
}
