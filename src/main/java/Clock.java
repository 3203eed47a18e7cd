/*
 * Simulates and paints one side's panel clock. The dial has tick rings and a sweep hand, and an
 * inner two-line digital display shows GMT or the date, plus elapsed time or chrono minutes.
 * runDelta is called each simulation step to advance GMT, elapsed time and chrono and to slew
 * values from the set selector. It then raises updateInner or updateClipOnly, which drawIt reads
 * to decide how much to repaint. Values are shared through Glob slots chosen per side in the
 * constructor: non-client instances write most of them and the parseInjection methods read them
 * back. Losing main power sets the time to a fixed reset value, at which time, elapsed time and
 * chrono stay frozen.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.Calendar;
import java.util.TimeZone;

/**
* Captain and first officer clock.
*/
class Clock {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
  /**
   * Tick outlines are built once in the constructor around the dial center and drawn only during a
   * full redraw.
   */
  private GeneralPath pThinDark = new GeneralPath();
  private GeneralPath pThickDark = new GeneralPath();
  private GeneralPath pThinBright = new GeneralPath();
  private GeneralPath pThickBright = new GeneralPath();
  /**
   * Hand outline pointing up (negative y) from the hub; drawIt rotates it by angle before filling.
   */
  private GeneralPath whitePoi = new GeneralPath();

  /** Center of clock drawing. */
  private int x, y;
  /** Side flag. */
  private boolean captain;
  /**
   * Values for the side argument of the constructor.
   */
  final static boolean CAPTAIN = true, FIRST_OFFICER = false;

  /** Global q index. */
  int globIdxClock;
  /**
   * Glob slot indices, assigned per side in the constructor so each clock reads and writes its own
   * slots.
   */
  int globIdxChronoOn, globIdxDateOn;
  int globIdxChronoMillis, globIdxElapMillis ;


  private final static double PI_TWICE = 2 * Math.PI;

  private final static double DEG2RAD = Math.PI / 180;

  /** GMT time in milliseconds. */
  long gmtMillis, gmtMillisEx;
  /** Elapsed time in milliseconds. */
  long elapsedMillis, elapsedMillisEx;
  /** Chrono time in milliseconds. */
  private long chronoMillis, chronoMillisEx;
  /** Minutes of chrono time. */
  private int chronoMinutes, chronoMinutesEx;


  /** Date and time. */
  Calendar simDate;
  /** Direction of hand in radians, where 0 is up. */
  private double angle;

  /**
   * updateInner asks for a repaint of the inner disk, digits and hand; updateClipOnly asks for a
   * repaint clipped to the hand only. runDelta clears both at the start of every step.
   */
  private boolean updateInner, updateClipOnly, dateMode;
  /**
   * Set by the power listeners so that the next runDelta forces one repaint, even while unpowered.
   */
  private boolean updBySideThread;

  /** Set selector: 0 = run, 1 = hold, 2 = slew minutes/month, 3 = slew hours/day. */
  int dateSetSwitch;
  /** Elapsed time selector (0 = reset, 2 = run) and chrono mode (0 = off, 1 = running, 2 = stopped). */
  int etSelector, chroMode;

  /** Counter incrementing when date is set and shown. */
  private int dateModeBlinker, dateModeBlinkerEx, dateSlew, dateSlewEx;

  /** Triggers every 200ms. */
  private float trigger200msTimer = 1000f;
  /** Triggers every 1000ms. */
  private float trigger1sTimer = 1000f;
  /** Last minute of UTC time. */
  int utcMin;
  /** Last hour of UTC time. */
  int utcHour;

  /** Simulation internal values to be transferred. */
  private long lastParsedGmt;
  /**
   * Last whole elapsed minute and chrono second that were published, so Glob is written only when
   * these values change.
   */
  private int netElapMinutes, netElapMinutesEx;
  private int netChronoSecs, netChronoSecsEx;

  /**
   * Elapsed time selector switch.
   */
  SwitchEvent swEvElapTime = new SwitchEvent() {
    void switching(int buttonSelection) {
      // Selecting 0 zeroes elapsed time; setting elapsedMillisEx to 1 makes it differ from
      // elapsedMillis, so runDelta's not-running branch repaints once.
      etSelector = buttonSelection;
      if (etSelector == 0) {
        elapsedMillis = 0;
        elapsedMillisEx = 1;
        if (Network.notClient()) Glob.qs[globIdxElapMillis].transfer("0", 'w', 1);
      }
      else if (etSelector == 2 && elapsedMillisEx == 0) {
          // Publishes "1" only while elapsedMillisEx is still 0.
          if (Network.notClient())
            Glob.qs[globIdxElapMillis].transfer("1", 'w', 1);
        }
    } };

  /**
   * Set time selector switch.
   */
  SwitchEvent swEvSetTime = new SwitchEvent() {
    void switching(int buttonSelection) {
      dateSetSwitch = buttonSelection;
      // Clearing the slew counters restarts the 2000 ms hold that runDelta waits before the first
      // slew step.
      dateSlew = 0;
      dateSlewEx = 0;
      if (Core.cduL != null) FmcGlobal.setUtc(false, true);
    } };



  /** Main power. */
  ElecAdapter eaC1220 = new ElecAdapter(16f, .0075f, null);
  /** Main power change listener. */
  SwitchEvent seC1220 = new SwitchEvent() {
    void switching(int buttonSelection) {
      // -2 signals a power state change
      if (buttonSelection == -2) {
        if (!eaC1220.isPowered) {
          if (Network.notClient()) {
            // On power loss: chrono and date mode are switched off, the time is set to the reset
            // value, and elapsed and chrono time are zeroed. runDelta then freezes at that value,
            // and switchChrono refuses to act until time is past it.
            Glob.qi[globIdxChronoOn].transfer(0, 'w', 1);
            Glob.qi[globIdxDateOn].transfer(0, 'w', 1);
          }
          simDate.set(1995, 0, 1, 0, 0, 0);
          gmtMillis = 788918400000l;
          Glob.qs[globIdxClock].transfer(Long.toString(gmtMillis), 'w', Network.xferType());
          elapsedMillis = 0;
          chronoMillis = 0;
        }
        // Consumed by runDelta's unpowered branch, so the blanked display is repainted.
        updBySideThread = true;
        FmcGlobal.setUtc(false, true);
      }
    } };

  /** Lights. */
  ElecAdapter eaC10530 = new ElecAdapter(8f, .001f, null);
  SwitchEvent seC10530 = new SwitchEvent() {
    void switching(int buttonSelection) {
      if (buttonSelection == -2) {
        updBySideThread = true;
      }
    } };




/**
* Constructor. Relevant data are passed from caller.
*
* @param cX Drawing center.
* @param cY Drawing center.
*/
Clock(int cX, int cY, boolean side) {
  eaC1220.setUpdater(seC1220);
  eaC10530.setUpdater(seC10530);
  x = cX;
  y = cY;
  captain = side;
  if (captain) {
    globIdxClock = Glob.qsTimeClockL;
    globIdxChronoOn = Glob.qiClkChronoOnL;
    globIdxDateOn = Glob.qiClkDateOnL;
    globIdxElapMillis = Glob.qsElapMillisL;
    globIdxChronoMillis = Glob.qsChroMillisL;
  }
  else {
    globIdxClock = Glob.qsTimeClockR;
    globIdxChronoOn = Glob.qiClkChronoOnR;
    globIdxDateOn = Glob.qiClkDateOnR;
    globIdxElapMillis = Glob.qsElapMillisR;
    globIdxChronoMillis = Glob.qsChroMillisR;
  }

  pThickDark.reset();
  // Thick ticks every 30 degrees. x uses sin and y uses cos, so 0 degrees points down and 180
  // points up. Example: i = 6 gives 180 degrees, a line from (0,-106) to (0,-124), the top tick.
  // Indices 5 to 16 cover all 12 positions, split between the dark and bright sets.
  for (int i = 5; i < 10; i++) {
    pThickDark.moveTo((float) (Math.sin(DEG2RAD * 30 * i) * 106),
                      (float) (Math.cos(DEG2RAD * 30 * i) * 106));
    pThickDark.lineTo((float) (Math.sin(DEG2RAD * 30 * i) * 124),
                      (float) (Math.cos(DEG2RAD * 30 * i) * 124));
  }
  pThickBright.reset();
  for (int i = 10; i < 17; i++) {
    pThickBright.moveTo((float) (Math.sin(DEG2RAD * 30 * i) * 106),
                        (float) (Math.cos(DEG2RAD * 30 * i) * 106));
    pThickBright.lineTo((float) (Math.sin(DEG2RAD * 30 * i) * 124),
                        (float) (Math.cos(DEG2RAD * 30 * i) * 124));
  }
  pThinDark.reset();
  // Thin ticks every 6 degrees, 8 units long. Indices that are multiples of 5 are skipped because
  // they land on thick tick positions: 22 to 81 spans 60 positions, minus 12, giving 48 thin
  // ticks.
  for (int i = 22; i < 49; i++) {
    if ((i % 5) != 0) {
      pThinDark.moveTo((float) (Math.sin(DEG2RAD * 6 * i) * 106),
                       (float) (Math.cos(DEG2RAD * 6 * i) * 106));
      pThinDark.lineTo((float) (Math.sin(DEG2RAD * 6 * i) * 114),
                       (float) (Math.cos(DEG2RAD * 6 * i) * 114));
    }
  }
  pThinBright.reset();
  for (int i = 49; i < 82; i++) {
    if ((i % 5) != 0) {
      pThinBright.moveTo((float) (Math.sin(DEG2RAD * 6 * i) * 106),
                         (float) (Math.cos(DEG2RAD * 6 * i) * 106));
      pThinBright.lineTo((float) (Math.sin(DEG2RAD * 6 * i) * 114),
                         (float) (Math.cos(DEG2RAD * 6 * i) * 114));
    }
  }
  // Tip at y = -102, shaft 6 units wide down to y = -6; the path is left open and filling closes
  // it.
  whitePoi.reset();
  whitePoi.moveTo(0, -102);
  whitePoi.lineTo(-2.2f, -100.5f);
  whitePoi.lineTo(-3, -80);
  whitePoi.lineTo(-3, -6);
  whitePoi.lineTo(3, -6);
  whitePoi.lineTo(3, -80);
  whitePoi.lineTo(2.2f, -100.5f);

  // GMT calendar started from the host clock; advance syncs simDate to it and publishes it.
  simDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
  gmtMillis = System.currentTimeMillis();
  advance();

} // Constructor


/** Writes clock elapsed time to Glob for situation start. */
void updateGlobEtForSituStart() {
  Glob.qs[globIdxElapMillis].transfer(Long.toString(elapsedMillis), 'w', 0);
}

/** Initializes chrono hand angle and elapsed time selector on situation load. */
void situLoadInit() {
  // Loads the stored chrono value, turns its fraction of a minute into radians, then wraps into
  // (-pi, pi] so the return-to-zero animation in runDelta turns the shorter way. Example: 45000 ms
  // gives 0.75 * 2pi = 1.5pi, stored as -0.5pi.
  parseInjectionChrono(0);
  angle = chronoMillis % 60000.0 / 60000.0 * PI_TWICE;
  angle = angle % PI_TWICE;
  if (angle > Math.PI) angle -= PI_TWICE;
  // The elapsed selector position is restored from the stored panel state for this side.
  etSelector = captain ? Glob.qh[Glob.qClkEtCapt].transfer(0, 'r', 0) :
                         Glob.qh[Glob.qClkEtFo].transfer(0, 'r', 0);
}

/**
* Redraw clock.
*
* @param g Graphics device.
* @param updAll Force total redraw.
*/
void drawIt(Graphics2D g, boolean updAll) {

  // Nothing is drawn unless the 280x280 box around the center meets the current clip.
  if (!g.hitClip(x - 140, y - 140, 280, 280)) return;

  IllumMainPanel illu = captain ? Lights.mainPnlT77 : Lights.mainPanIllumR;
  // An illumination change forces a full redraw.
  if (illu.upd) updAll = true;
  AffineTransform noTrans = new AffineTransform();
  // Saved transform, restored after each drawing stage.
  noTrans = g.getTransform();


  if (updAll) { // Not to be redone all the time only on clock change.

    g.translate(x, y);

    // Only the tick ring is mirrored for the first officer, so its bright and dark sectors swap
    // sides.
    if (!captain) g.scale(-1, 1);

    g.setStroke(new BasicStroke(illu.lineGlow + 1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.setColor(illu.letteringColBright);
    g.draw(pThickBright);

    g.setColor(illu.letteringColDark);
    g.draw(pThickDark);

    g.setStroke(new BasicStroke(illu.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.draw(pThinDark);

    g.setColor(illu.letteringColBright);
    g.draw(pThinBright);

    g.setTransform(noTrans);
  }

  if (updateInner || updateClipOnly || updAll) {
    g.translate(x, y);

    // The clip box spans the hand from 20 units behind the hub to 90 units along it, padded by 17
    // on each side. Example: angle 0 gives (0,20) and (0,-90), so the clip is (-17,-107,34,144),
    // which also covers the tip at -102.
    if (!updAll && updateClipOnly) {
      int x1 = (int) (Math.sin(-angle) * 20);
      int y1 = (int) (Math.cos(-angle) * 20);
      int x2 = (int) (Math.sin(-angle) * -90);
      int y2 = (int) (Math.cos(-angle) * -90);
      int xC, wC, yC, hC;
      if (x1 < x2) {
        xC = x1;
        wC = x2 - x1;
      }
      else {
        xC = x2;
        wC = x1 - x2;
      }
      if (y1 < y2) {
        yC = y1;
        hC = y2 - y1;
      }
      else {
        yC = y2;
        hC = y1 - y2;
      }
      g.clipRect(xC - 17, yC - 17, wC + 34, hC + 34);
    }

    // Face gray is 5 plus 24 times illu.allBrightness; the value is reused for the hub color.
    int colBkGnd = (int) (illu.allBrightness * 24) + 5;
    g.setColor(new Color(colBkGnd, colBkGnd, colBkGnd));
    g.fillOval(-104, -104, 208, 208);

    // dual inner digital clock
    g.setColor(new Color(25, 0, 0));
    g.fillRect(-54, -73, 124, 43);
    g.fillRect(-54, 30, 109, 43);
    g.setColor(Color.BLACK);
    g.fillRect(-53, -73, 122, 1);
    g.fillRect(-53, 30, 107, 1);
    g.setColor(illu.clockDigits);
    // Digits appear only with both main and lighting power.
    if (eaC10530.isPowered && eaC1220.isPowered) {
      // Default UTC time mode. (Doesn't show when clock is off!) Line 1.
      if (dateMode) {
        // With the selector at 1 (hold) the year is shown steadily.
        if (dateSetSwitch == 1) Core.clockLed.writeNum6da(g, simDate.get(Calendar.YEAR), 28, -65, .17f, 2);
        else {
        // A 3000 ms blink cycle: above 2000 shows the year, 500 to 1500 shows day and month,
        // anything else is blank. runDelta pins the counter at 501 while slewing with selector 2
        // or 3, so day and month stay lit.
        int blink3000 = dateModeBlinker % 3000;
        if (blink3000 > 2000) Core.clockLed.writeNum6da(g, simDate.get(Calendar.YEAR), 28, -65, .17f, 2);
        else {
          if (blink3000 > 500 && blink3000 < 1500) {
            Core.clockLed.writeNum6da(g, simDate.get(Calendar.DAY_OF_MONTH), -21, -65, .17f, 2);
            Core.clockLed.writeNum6da(g, simDate.get(Calendar.MONTH) + 1, 28, -65, .17f, 2);
          }
        }
        }
      }
      else {
        g.fillOval(-2, -60, 4, 4);
        g.fillOval(-3, -46, 4, 4);
        Core.clockLed.writeNum6da(g, simDate.get(Calendar.HOUR_OF_DAY), -21, -65, .17f, 2);
        Core.clockLed.writeNum6da(g, simDate.get(Calendar.MINUTE), 28, -65, .17f, 2);
        g.fillOval(44, -41, 4, 4);
        // Single digit for tenths of a minute: seconds / 6 gives 0 to 9.
        Core.clockLed.writeNum6da(g, simDate.get(Calendar.SECOND) / 6, 52, -60, .14f, 1);
      }

      // Elapsed time and chrono mode. Line 2.
      if (chroMode == 0) {
        if (elapsedMillis != 0) {
          Core.clockLed.writeNum6da(g, (int) (elapsedMillis % 360000000 / 3600000), -21, 39, .17f, 2);
          Core.clockLed.writeNum6da(g, (int) (elapsedMillis % 3600000 / 60000), 28, 39, .17f, 2);
          g.fillOval(-2, 44, 4, 4);
          g.fillOval(-3, 58, 4, 4);
        }
      }
      else Core.clockLed.writeNum6da(g, chronoMinutes, 28, 39, .17f, chronoMinutes > 9 ? 2 : 1);
    }

    g.setStroke(new BasicStroke(illu.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    //cap text
    g.setColor(illu.letteringColDark);
    Core.panelFont.writeNumber(g, 60, 2, -100, .046f);
    // Colors of the 50 and 10 labels swap by side, matching the mirrored tick sectors.
    g.setColor(captain ? illu.letteringColDark : illu.letteringColBright);
    Core.panelFont.writeNumber(g, 50, -75, -49, .046f);
    g.setColor(captain ? illu.letteringColBright : illu.letteringColDark);
    Core.panelFontNarrow.writeNumber(g, 10, 82, -49, .046f);
    g.setColor(illu.letteringColBright);
    Core.panelFont.writeNumber(g, 20, 79, 34, .046f);
    Core.panelFont.writeNumber(g, 30, 2, 83, .046f);
    Core.panelFont.writeNumber(g, 40, -75, 34, .046f);
    Core.panelFont.writeWord(g, "GMT", -13, -25, .03f);
    Core.panelFont.writeWord(g, "ET/CHR", -24, 15, .03f);
    g.setColor(illu.clockBlue);
    g.setStroke(new BasicStroke(65, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    Core.panelFont.writeWord(g, "DAY", -53, -84, .02f);
    Core.panelFont.writeWord(g, "MO/YR", 23, -84, .02f);

    // A translucent black copy of the hand is drawn 2 units lower as a shadow, then the offset and
    // rotation are undone before the hand itself is drawn.
    double dispAngle = angle;
    g.setColor(new Color(0, 0, 0, 90));
    g.translate(0, 2);
    g.rotate(dispAngle);
    g.fill(whitePoi);
    g.rotate(-dispAngle);
    g.translate(0, -2);

    g.rotate(dispAngle);

    g.setColor(illu.clockPoiWhite);
    g.fill(whitePoi);

    // Hub gray is twice the face gray plus 3. It is drawn while still rotated, which is harmless
    // because the ovals are centered.
    colBkGnd *= 2;
    colBkGnd += 3;
    g.setColor(new Color(colBkGnd, colBkGnd, colBkGnd));
    g.fillOval(-10, -10, 19, 19);
    g.setColor(Color.BLACK);
    g.fillOval(-2, -2, 3, 3);
  }

  // Restoring the transform and the main clip undoes the clipRect applied for clip-only updates.
  g.setTransform(noTrans);
  g.setClip(Core.visuals.mainClip);

} // drawIt


/** Called on mouse button. Changes clock chrono mode. */
void switchChrono() {
  // Only a non-client with time past the reset value and both powers can cycle modes 0, 1, 2 (off,
  // running, stopped). Leaving off is allowed only once the hand has returned exactly to 0.
  if (gmtMillis > 788918400000l && Network.notClient()) {
    int i = Glob.qi[globIdxChronoOn].transfer(0, 'r', 0);
    if (i != 0 || angle == 0) {
      if (eaC1220.isPowered && eaC10530.isPowered) {
        i++;
        i %= 3;
        Glob.qi[globIdxChronoOn].transfer(i, 'w', 1);
      }
    }
  }
}

/** Called on mouse button. Changes clock date mode. */
void switchDate() {
  // XOR with 1 toggles the shared date flag, only while the selector is at run and both powers are
  // on.
  if (Network.notClient() && dateSetSwitch == 0 && eaC1220.isPowered && eaC10530.isPowered)
    Glob.qi[globIdxDateOn].transfer(Glob.qi[globIdxDateOn].transfer(0, 'r', 0) ^ 1, 'w', 1);
}

/** Used in situations to monitor if Greenwich Mean Time is running. */
boolean isGmtRunning() {
  return eaC1220.isPowered && dateSetSwitch == 0;
}


/** Used in setTime mode. */
void setSecondsToZero() {
  if (!dateMode && eaC1220.isPowered) {
    // Example: 125500 ms removes 5500, leaving 120000, then resyncs and publishes.
    long toBeRemoved = gmtMillis % 60000;
    if (toBeRemoved != 0) {
      gmtMillis -= toBeRemoved;
      advance();
    }
  }
}

/**
* Synchronize to simDate calendar.
*/
void setSimDateMillis() {
  simDate.setTimeInMillis(gmtMillis);
}

/**
* Convert simCalendar back to gmtMillis.
*/
void setGmtMillis() {
  gmtMillis = simDate.getTimeInMillis();
}

/**
* Synchronizes simDate to gmtMillis and publishes the time.
*/
void advance() {
  setSimDateMillis();
  // Rounding down to a multiple of 6000 ms sets the baseline for runDelta, which calls advance
  // again once time differs by 6000 ms or more, matching the tenths-of-minute digit. Example:
  // 125500 gives 120000, so the next advance happens at 126000.
  gmtMillisEx = gmtMillis - gmtMillis % 6000;
  updateInner = true;
  if (Network.notClient()) {
    Glob.qs[globIdxClock].transfer(Long.toString(gmtMillis), 'w', 0);
    // The value just written is read back with net mode 1.
    parseInjectionUtc(1);
  }
}

/** Read utc time from Glob with different netMode options. */
void parseInjectionUtc(int netMode) {
  // Reads only when the slot is flagged as updated. On unparsable text the old gmtMillis is kept
  // and the slot is reset to "0". lastParsedGmt records each value read, for the client check in
  // runDelta's hold branch.
  if (Glob.qs[globIdxClock].isUpdated()) {
    updateInner = true;
    try {
      gmtMillis = Long.parseLong(Glob.qs[globIdxClock].transfer(null, 'r', netMode).toString());
      lastParsedGmt = gmtMillis;
    } catch (NumberFormatException nex) {
        nex.printStackTrace();
        Glob.qs[globIdxClock].transfer("0", 'w', 1);
      } catch(StringIndexOutOfBoundsException e) {
        e.printStackTrace();
        Glob.qs[globIdxClock].transfer("0", 'w', 1);
      }
  }
}

/** Read used-chrono millis from Glob with different netMode options. */
void parseInjectionChrono(int netMode) {
  // Same pattern as parseInjectionUtc, for the chrono slot.
  if (Glob.qs[globIdxChronoMillis].isUpdated()) {
    updateInner = true;
    try {
      chronoMillis = Long.parseLong(Glob.qs[globIdxChronoMillis].transfer(null, 'r', netMode).toString());
    } catch (NumberFormatException nex) {
        Glob.qs[globIdxChronoMillis].transfer("0", 'w', 1);
        nex.printStackTrace();
      } catch(StringIndexOutOfBoundsException e) {
        Glob.qs[globIdxChronoMillis].transfer("0", 'w', 1);
        e.printStackTrace();
      }
  }
}

/** Read Elapsed-Time millis from Glob with different netMode options. */
void parseInjectionElap(int netMode) {
  // Same pattern, for the elapsed-time slot.
  if (Glob.qs[globIdxElapMillis].isUpdated()) {
    updateInner = true;
    try {
      elapsedMillis = Long.parseLong(Glob.qs[globIdxElapMillis].transfer(null, 'r', netMode).toString());
    } catch (NumberFormatException nex) {
        Glob.qs[globIdxElapMillis].transfer("0", 'w', 1);
        nex.printStackTrace();
      } catch(StringIndexOutOfBoundsException e) {
        Glob.qs[globIdxElapMillis].transfer("0", 'w', 1);
        e.printStackTrace();
      }
  }
}

/**
* Clock elementary functions. Called from general Core.
*/
void runDelta() {
  updateInner = false;
  updateClipOnly = false;

  // While paused, no time advances and no repaint is requested.
  if (Core.isPaused()) return;


  // Without main power, the only thing done is to turn the side-thread flag into one repaint.
  if (!eaC1220.isPowered) {
    if (updBySideThread) {
      updBySideThread = false;
      updateInner = true;
    }
    return;
  }

  // every 200ms functions
  if (trigger200msTimer > 0) {
    trigger200msTimer -= Core.delta;
    if (trigger200msTimer <= 0) {
      trigger200msTimer = 200;
      parseInjectionUtc(0);
      netElapMinutes = (int) (elapsedMillis / 60000);
      // Elapsed time is published once per changed minute and read back with net mode 1; otherwise
      // it is only read.
      if (netElapMinutesEx != netElapMinutes && Network.notClient()) {
        netElapMinutesEx = netElapMinutes;
        Glob.qs[globIdxElapMillis].transfer(Long.toString(elapsedMillis), 'w', 0);
        parseInjectionElap(1);
      }
      else parseInjectionElap(0);
      netChronoSecs = (int) (chronoMillis / 1000);
      // Chrono is published once per changed whole second.
      if (netChronoSecsEx != netChronoSecs && Network.notClient()) {
        netChronoSecsEx = netChronoSecs;
        Glob.qs[globIdxChronoMillis].transfer(Long.toString(chronoMillis), 'w', 1);
      }
    }
  }
  parseInjectionChrono(0);

  int intFresh = Glob.qi[globIdxChronoOn].transfer(0, 'r', 0);
  if (chroMode != intFresh) {
    chroMode = intFresh;
    // -1 forces a full repaint at the next chrono minute check.
    chronoMinutesEx = -1;
  }

  boolean booFresh = Glob.qi[globIdxDateOn].transfer(0, 'r', 0) != 0;
  if (dateMode != booFresh) {
    dateMode = booFresh;
    // Switching date mode restarts the slew hold delay.
    dateSlew = 0;
    dateSlewEx = 0;
  }

  // At the reset value, time does not run; the calendar is synced once.
  if (gmtMillis == 788918400000l) {
    if (gmtMillisEx != gmtMillis) {
      gmtMillisEx = gmtMillis;
      setSimDateMillis();
      updateInner = true;
    }
  }
  else if (dateSetSwitch == 0 || dateMode) {
    // Time runs with the selector at run, or in date mode at any selector.
    gmtMillis += (long) Core.deltaAcc;
    if (Math.abs(gmtMillis - gmtMillisEx) >= 6000) advance();
  } // add time

  // Animating 500ms blinker advance in date mode. (used for on/off blinking)
  if (dateSetSwitch == 0) {
    if (dateMode) {
      // Starting from 0 forces one repaint; after that, a repaint every 500 ms keeps drawIt's
      // blink phases current. Leaving date mode zeroes the counter and repaints.
      if (dateModeBlinker == 0) updateInner = true;
      dateModeBlinker += Core.delta;
      if (dateModeBlinker - dateModeBlinkerEx > 500) {
        dateModeBlinkerEx = dateModeBlinker;
        updateInner = true;
      }
    }
    else if (dateModeBlinker > 0) {
      updateInner = true;
      dateModeBlinker = 0;
      dateModeBlinkerEx = 0;
    }
  }

  // Incrementing year value if selector transferred SetTime in state 1.
  else if (dateSetSwitch == 1) {
    // Selector 1 holds the time with seconds trimmed. In date mode, after 2000 ms the year steps
    // every 1000 ms, and 2099 rolls back by 99 to 2000. Calendar.roll changes only the year field.
    setSecondsToZero();
    if (dateMode) {
      dateModeBlinker = 2001;
      dateModeBlinkerEx = 0;
      if (dateSlew == 0) updateInner = true;
      dateSlew += Core.deltaAcc;
      if ((dateSlew - dateSlewEx) >= 1000 && dateSlew > 2000) {
        dateSlewEx = dateSlew;
        setSimDateMillis();
        if (simDate.get(Calendar.YEAR) < 2099) simDate.roll(Calendar.YEAR, true);
        else simDate.roll(Calendar.YEAR, -99);
        setGmtMillis();
        advance();
      }
    }
    else {
      if (dateModeBlinker > 0) {
        dateModeBlinker = 0;
        dateModeBlinkerEx = 0;
        updateInner = true;
      }
      // A held client resyncs from Glob when the last parsed value differs from the current one.
      if (!Network.notClient() && (lastParsedGmt != gmtMillisEx || lastParsedGmt != gmtMillis)) {
        parseInjectionUtc(0);
        gmtMillisEx = gmtMillis;
        setSimDateMillis();
      }
    }
  }

  else if (dateSetSwitch == 2) {
    if (gmtMillis == 788918400000l) {
      // At the reset value, time is nudged 1 ms forward with a baseline 6000 ms below, so the
      // frozen branches no longer match.
      gmtMillisEx = 788918394000l;
      gmtMillis++;
      Glob.qs[globIdxClock].transfer(Long.toString(gmtMillis), 'w', Network.xferType());
    }
    // Seconds are trimmed only past 60000 ms after the reset value, so the 1 ms nudge is not
    // trimmed back to it.
    if (gmtMillis > 788918460000l) setSecondsToZero();
    dateModeBlinker = 501;
    dateModeBlinkerEx = 0;
    if (dateSlew == 0) updateInner = true;
    dateSlew += Core.deltaAcc;
    if ((dateSlew - dateSlewEx) >= 1000 && dateSlew > 2000) {
      dateSlewEx = dateSlew;
      setSimDateMillis();
      // Slews month or minute every 1000 ms after the 2000 ms hold; roll wraps within the field,
      // so minute 59 goes to 0 without changing the hour.
      if (dateMode) simDate.roll(Calendar.MONTH, true);
      else simDate.roll(Calendar.MINUTE, true);
      setGmtMillis();
      advance();
    }
  }

  else if (dateSetSwitch == 3) {
    // Selector 3 slews day of month or hour the same way.
    setSecondsToZero();
    dateModeBlinker = 501;
    dateModeBlinkerEx = 0;
    if (dateSlew == 0) updateInner = true;
    dateSlew += Core.deltaAcc;
    if ((dateSlew - dateSlewEx) >= 1000 && dateSlew > 2000) {
      dateSlewEx = dateSlew;
      setSimDateMillis();
      if (dateMode) simDate.roll(Calendar.DAY_OF_MONTH, true);
      else simDate.roll(Calendar.HOUR_OF_DAY, true);
      setGmtMillis();
      advance();
    }
  }

  // Elapsed time *changing* selection.
  // -------------------------------------
  if (gmtMillis == 788918400000l) {
    // Elapsed time stays zero while time sits at the reset value.
    if (elapsedMillis != 0) {
      elapsedMillis = 0;
      elapsedMillisEx = elapsedMillis;
      updateInner = true;
    }
  }
  else {
    // Incrementing Et display value as time runs on.
    if (etSelector == 2) {
      if (elapsedMillis == 0) updateInner = true;
      elapsedMillis += (long) Core.deltaAcc;
      // While running, the baseline snaps to whole minutes, so a repaint happens once per minute
      // when chrono is off.
      if ((elapsedMillis - elapsedMillisEx) >= 60000 && chroMode == 0) {
        elapsedMillisEx = elapsedMillis - elapsedMillis % 60000;
        updateInner = true;
      }
    }
    if (etSelector != 2 && elapsedMillisEx != elapsedMillis) {
      elapsedMillisEx = elapsedMillis;
      updateInner = true;
    }
  }

  // No power for chrono. No chrono animation.
  if (!eaC10530.isPowered) {}

  // If chrono is off, reset angle back to zero. Otherwise run angle calculation.
  else if (chroMode > 0 && gmtMillis > 788918400000l) {
    // Running mode adds time; stopped mode keeps the value but still recomputes angle from it.
    if (chroMode == 1) chronoMillis += (long) Core.deltaAcc;	// Continuous motion with real time.
    angle = (chronoMillis % 60000.0 / 60000.0) * PI_TWICE;
    angle = angle % PI_TWICE;
    if (angle > Math.PI) angle -= PI_TWICE;
    // After the hand moves more than 50 ms, a new minute (mod 100) or a sim speed above 4 gives a
    // full repaint; otherwise only the hand's clip is repainted.
    if (Math.abs(chronoMillis - chronoMillisEx) > 50) {
      chronoMillisEx = chronoMillis;
      chronoMinutes = (int) chronoMillis % 6000000 / 60000;
      if (chronoMinutesEx != chronoMinutes) {
        chronoMinutesEx = chronoMinutes;
        updateInner = true;
      }
      else if (Core.simSpeed > 4) updateInner = true;
      else updateClipOnly = true;
    }
  }
  else if (angle != 0 && chroMode == 0) {
    chronoMillis = 0;
    chronoMillisEx = 0;
    // The hand returns at 0.0012 rad per ms, limited to 0.24 rad when a step exceeds 200, and
    // snaps to 0 within 0.006. Example: 50 ms gives 0.06 rad.
    double d = Core.deltaAcc;
    if (d > 200) d = 0.24;
    else d *= 0.0012;
    if (angle < 0) {
      angle += d;
      if (angle > -0.006) angle = 0;
    }
    else {
      angle -= d;
      if (angle < 0.006) angle = 0;
    }
    updateInner = true;
  }

  // In date mode a clip-only repaint is promoted to a full one because the blinking digits lie
  // outside the hand clip.
  if ((updateClipOnly && dateMode) || updBySideThread) {
    updBySideThread = false;
    updateInner = true;
  }
  if (updateInner) updateClipOnly = false;

  // every 1000ms functions

  if (trigger1sTimer > 0) {
    trigger1sTimer -= Core.delta;
    if (trigger1sTimer <= 0) {
      trigger1sTimer = 1000;
      // Every second, FmcGlobal is told of a new UTC minute or hour.
      if (utcMin != simDate.get(Calendar.MINUTE) ||
          utcHour != simDate.get(Calendar.HOUR_OF_DAY)) {
        utcMin = simDate.get(Calendar.MINUTE);
        utcHour = simDate.get(Calendar.HOUR_OF_DAY);
        FmcGlobal.setUtc(false, false);
      }
    }
  }
} // run deltas

} // class
