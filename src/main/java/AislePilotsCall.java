/*
 * Simulates a cabin call panel with nine keys and a sixteen-character display, drawn over a
 * half-scale bitmap at double size and driven through shared Glob queues. runDelta runs each
 * frame: it reads the panel-status and key queues, passes accepted key presses to the next, dial
 * or reset handlers, fades the display colour with ambient brightness, and sets the flags that
 * drawIt reads to redraw the whole panel or only one key or the display strip. runSecondTimers
 * counts down the directory display time, the dial wait, the video-in-use period and the
 * return-to-directory delay. init must run before drawing or key handling, because it creates the
 * Key array and builds the caption paths. The displayed text is an entry of SysComms.cabinStation
 * chosen from dispStringArrayIdx, panelStat and inUse, and updateHardwareDisp sends the same text
 * to a hardware queue.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class AislePilotsCall {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * x and y are the panel origin in window coordinates; picX and picY are half of them, because
   * the bitmap is drawn under a scale of 2.
   */
  private static int x, y;
  private static int picX, picY;
  
  /**
   * Highest key index, so the key array has nine slots, 0 to 8.
   */
  private static final int KEYARRAY_MAX = 8;
  /**
   * Value vidInUseTimer is reset to when a key is pressed while inUse is 1; runSecondTimers lowers
   * it by Core.simSpeed per call.
   */
  private static final int VIDINUSE_SECONDS = 300; // 5 Minuten

  /**
   * mouKeyId is the key under the pointer, or -1. keybUpd is the one key whose clip region is
   * redrawn, or -1 for the display strip. keybEx is the key whose pushed body is drawn.
   */
  private static int mouKeyId, keybUpd = -1, keybEx = -1;

  /**
   * Caption outlines, centred on the origin by init so that Key.drawLettering can translate them
   * to a key centre.
   */
  private static GeneralPath pNxt = new GeneralPath();
  private static GeneralPath pRst = new GeneralPath();
  private static GeneralPath p1 = new GeneralPath();
  private static GeneralPath p2 = new GeneralPath();
  private static GeneralPath p3 = new GeneralPath();
  private static GeneralPath p4 = new GeneralPath();
  private static GeneralPath p5 = new GeneralPath();
  private static GeneralPath p6 = new GeneralPath();
  private static GeneralPath pP = new GeneralPath();


  /**
   * Zero means no valid entry is selected; drawing and the hardware text then fall back to entry
   * inUse + 1.
   */
  static int dispStringArrayIdx; // Index Anrufseite-Prozessdisplay

  /**
   * Besides directory entries, 0 means the directory is hidden, and -1 is set when the directory
   * time runs out with no stored calls.
   */
  static int panelStat; // aktuell angezeigter Verzeichniseintrag
  static int storageAmount; // Anzahl der gespeicherten Kabinenrufe

  /**
   * Set to 60 by seNext, cleared by setDispString, lowered by Core.simSpeed in runSecondTimers.
   */
  private static int directoryTimer; // Anzeigedauer des Verzeichnisses

  /**
   * Read from the qiPaVidInUse queue; the display lights for 2 while any PA is powered, and for 1
   * while vidInUseTimer runs.
   */
  private static int inUse; // PA/VID-Belegung

  private static Color displayFontCol = new Color(255, 0, 0);
  /**
   * ambBrightness is the target; ambBrightnessEx follows it gradually in runDelta and drives the
   * font colour.
   */
  private static float ambBrightness = 150f, ambBrightnessEx = ambBrightness;
  /**
   * greenEx is the green value last applied to displayFontCol; returnToDirectoryTimer counts
   * runSecondTimers calls until seNext is replayed.
   */
  private static int greenEx, returnToDirectoryTimer;
  /**
   * sensorFree drops to 0.1 while the pointer covers the light sensor; displayFontStrokeFac grows
   * above 1 once the font colour saturates.
   */
  private static float sensorFree = 1f, displayFontStrokeFac;

  /**
   * anyUpd gates drawIt entirely; singleUpd lets drawIt clip to a single key or the display;
   * anyTimerRunning keeps the key release loop active.
   */
  private static boolean updateDisplay, anyPaPowered = true, singleUpd, anyUpd, anyTimerRunning;

  /**
   * Set by handlers and power events so that the next runDelta counts one update and refreshes the
   * hardware display.
   */
  static boolean syncUpdate;
  /**
   * After the first digit dial holds that digit times ten, after the second the full two-digit
   * station; dialTimer counts whole runSecondTimers calls.
   */
  static int dial, dialTimer, vidInUseTimer;



// Stromversorgung simulieren
  static ElecAdapter ea = new ElecAdapter(11.4f, 1.65f, null);

  /**
   * Only code -2 is handled. On power loss the server clears the call buffer, cabin call and panel
   * status queues and drops any dialing; the EiuSystem status is updated in either case.
   */
  static SwitchEvent sePow = new SwitchEvent() {
    void switching(int i) {
      if (i == -2) {
        if (! ea.isPowered && Network.notClient()) {
          Glob.qs[Glob.qsCabCallBuffer].transfer("0", 'w', 1);
          Glob.qi[Glob.qiCallFrCabin].transfer(0, 'w', 1);
          Glob.qi[Glob.qiCallPanelStat].transfer(0, 'w', 1);
          dialTimer = dial = 0; // Wahlvorgang zuruecksetzen
        }
        EiuSystem.checkStat(EiuSystem.messages.sCabinInterphone, ! ea.isPowered);
        syncUpdate = true;
      }
    }
  };


//************************************************************************************   


  private static class Key {
    /**
     * Hit box in window coordinates, twice the bitmap coordinates, 58 by 58.
     */
    Rectangle mouRect;
    Rectangle clpRect;
    GeneralPath pCaption = new GeneralPath();
    int imgX, imgY, timer = -1;
    double transX, transY;
    SwitchEvent se;


    /**
     * Offsets are relative to picX and picY, so init sets those first. Example: picX 100, nx 24
     * gives imgX 124, i2x 248, a hit box from 248 to 306 and transX 248 + 29 = 277. The clip box
     * reaches 2 units further on both sides horizontally.
     */
    Key(int nx, int ny, GeneralPath p, SwitchEvent nse) {
      imgX = picX + nx;
      imgY = picY + ny;
      se = nse;
      int i2x = imgX * 2, i2y = imgY * 2; // pseudo-ausgezoomte Koordinaten
      mouRect = new Rectangle(i2x, i2y - 2, 58, 58);
      clpRect = new Rectangle(i2x - 2, i2y - 2, 62, 58);
      transX = mouRect.x + mouRect.width / 2;
      transY = mouRect.y + mouRect.height / 2;
      pCaption = p;
    } // Konstruktor


    /**
     * clipRect intersects with the current clip; drawIt restores the main clip at its end.
     */
    void setTheClip(Graphics2D g) {
      g.clipRect(clpRect.x, clpRect.y, clpRect.width, clpRect.height);    
    }


    /**
     * Uses bitmap coordinates, so the caller must already have scaled by 2.
     */
    void drawPushedBody(Graphics2D g) {
      if (timer > 0)Pic.draw(g, Pic.aisleCallPushed, imgX, imgY);
    }


    /**
     * The saved transform is restored afterwards, so each key's translation starts from the same
     * base instead of adding up.
     */
    void drawLettering(Graphics2D g) {
      AffineTransform origTrans = new AffineTransform();
      origTrans = g.getTransform();

      g.translate(transX, transY); // Schriftzug re-positionieren
      if (timer > 0)g.scale(0.95, 0.95); // gedrueckt: Schriftzug leicht verkleinern
      g.draw(pCaption);
      g.setTransform(origTrans);
    }


  } // Klasse Key

  /**
   * Filled by init; any access before init meets null slots.
   */
  private static Key[] key = new Key[KEYARRAY_MAX + 1];
 

  static void init(int ix, int iy) {
    ea.setUpdater(sePow);

    x = ix;
    y = iy;
    // Example: ix 300 gives picX 150.
    picX = ix / 2; // Koordinaten für den orig. 1:2-Bogen
    picY = iy / 2;

    // Each key stores a reference to the same path object that is reset and filled below, so
    // building the paths after creating the keys still gives them their captions.
    key[0] = new Key(24, 14, pNxt, seNext);    
    key[1] = new Key(24, 67, p1, seDial);
    key[2] = new Key(58, 67, p2, seDial);
    key[3] = new Key(92, 67, p3, seDial);
    key[4] = new Key(126, 67, p4, seDial);
    key[5] = new Key(160, 67, p5, seDial);
    key[6] = new Key(194, 67, p6, seDial);
    key[7] = new Key(228, 67, pP, seDial);   
    key[8] = new Key(228, 14, pRst, seRst);

/* Beschriftung key[x].pCaption
  0: NXT
  1: 1
  2: 2
  3: 3
  4: 4
  5: 5
  6: 6
  7: P
  8: RST
*/
    AffineTransform at = new AffineTransform();

    // Glyphs are drawn in a 340-unit-high box at the origin, and the whole path is shifted after
    // each one, so earlier letters move further left. N ends 740 left, X 320 left, T stays; the
    // translation by 250 then puts N at -490 to -205, X at -70 to 130 and T at 250 to 430. The
    // 0.03 scale gives a caption about 10 units high.
    pNxt.reset();
    pNxt.moveTo(0, 340);
    pNxt.lineTo(0, 0);
    pNxt.lineTo(285, 340);
    pNxt.lineTo(285, 0);
    at.setToTranslation(-420, 0);
    pNxt.transform(at);
    pNxt.moveTo(0, 0);
    pNxt.lineTo(200, 340);
    pNxt.moveTo(200, 0);
    pNxt.lineTo(0, 340);
    at.setToTranslation(-320, 0);
    pNxt.transform(at);
    pNxt.moveTo(0, 0);
    pNxt.lineTo(180, 0);
    pNxt.moveTo(90, 20);
    pNxt.lineTo(90, 340);
    at.setToTranslation(250, -200);
    pNxt.transform(at);
    at.setToScale(0.03, 0.03);
    pNxt.transform(at);

    // Same scheme as NXT: R is shifted twice, S once, T not at all, then everything moves 200
    // right and 200 up before scaling.
    pRst.reset();
    pRst.moveTo(0, 340);
    pRst.lineTo(0, 0);
    pRst.lineTo(80, 0);
    pRst.quadTo(160, 10, 165, 88);
    pRst.quadTo(160, 166, 80, 176);
    pRst.lineTo(10, 176);
    pRst.moveTo(88, 193);
    pRst.lineTo(180, 340);
    at.setToTranslation(-320, 0);
    pRst.transform(at);
    pRst.moveTo(0, 265);
    pRst.quadTo(18, 337, 105, 340);
    pRst.quadTo(200, 335, 210, 253);
    pRst.quadTo(208, 180, 105, 150);
    pRst.quadTo(36, 134, 25, 85);
    pRst.quadTo(17, 3, 110, 0);
    pRst.quadTo(143, 4, 167, 25);
    at.setToTranslation(-320, 0);
    pRst.transform(at);
    pRst.moveTo(0, 0);
    pRst.lineTo(180, 0);
    pRst.moveTo(90, 20);
    pRst.lineTo(90, 340);
    at.setToTranslation(200, -200);
    pRst.transform(at);
    at.setToScale(0.03, 0.03);
    pRst.transform(at);

    // Each digit is one glyph in a box about 200 by 340, shifted so its middle sits near the
    // origin and scaled by 0.06 to about 20 units high.
    p1.reset();
    p1.moveTo(100, 0);
    p1.lineTo(140, 0);
    p1.lineTo(140, 340);
    at.setToTranslation(-140, -200);
    p1.transform(at);
    at.setToScale(0.06, 0.06);
    p1.transform(at);

    p2.reset();
    p2.moveTo(10, 55);
    p2.quadTo(35, 5, 100, 0);
    p2.quadTo(195, 0, 200, 80);
    p2.quadTo(200, 125, 125, 205);
    p2.lineTo(0, 340);
    p2.lineTo(200, 340);
    at.setToTranslation(-120, -200);
    p2.transform(at);
    at.setToScale(0.06, 0.06);
    p2.transform(at);

    p3.reset();
    p3.moveTo(10, 50);
    p3.quadTo(35, 0, 100, 0);
    p3.quadTo(190, 0, 190, 80);
    p3.quadTo(175, 150, 105, 160);
    p3.quadTo(195, 170, 200, 250);
    p3.quadTo(190, 340, 100, 340);
    p3.quadTo(25, 340, 0, 280);
    at.setToTranslation(-120, -200);
    p3.transform(at);
    at.setToScale(0.06, 0.06);
    p3.transform(at);

    p4.reset();
    p4.moveTo(145, 340);
    p4.lineTo(145, 0);
    p4.lineTo(0, 250);
    p4.lineTo(200, 250);
    at.setToTranslation(-120, -200);
    p4.transform(at);
    at.setToScale(0.06, 0.06);
    p4.transform(at);

    p5.reset();
    p5.moveTo(170, 0);
    p5.lineTo(30, 0);
    p5.lineTo(10, 140);
    p5.quadTo(185, 105, 200, 225);
    p5.quadTo(200, 335, 100, 340);
    p5.quadTo(25, 340, 0, 305);
    at.setToTranslation(-120, -200);
    p5.transform(at);
    at.setToScale(0.06, 0.06);
    p5.transform(at);

    p6.reset();
    p6.moveTo(120, 0);
    p6.quadTo(0, 150, 0, 245);
    p6.quadTo(0, 335, 100, 340);
    p6.quadTo(200, 335, 200, 245);
    p6.quadTo(200, 155, 100, 150);
    p6.quadTo(20, 155, 3, 219);
    at.setToTranslation(-120, -200);
    p6.transform(at);
    at.setToScale(0.06, 0.06);
    p6.transform(at);

    // The P key's glyph uses the same box, shift and scale as the digits.
    pP.reset();
    pP.moveTo(0, 340);
    pP.lineTo(0, 0);
    pP.lineTo(75, 0);
    pP.quadTo(170, 0, 175, 95);
    pP.quadTo(170, 190, 75, 190);
    pP.lineTo(10, 190);
    at.setToTranslation(-90, -200);
    pP.transform(at);
    at.setToScale(0.06, 0.06);
    pP.transform(at);

  } // init


  /**
   * Setting the faded value one below the target makes the next runDelta see a difference and
   * recompute the font colour; on the server the hardware display is also blanked.
   */
  static void situLoadInit() {
    ambBrightness = 150f;
    ambBrightnessEx = ambBrightness - 1;
    if (Network.notClient()) {
      Glob.qs[Glob.qsCallPanelDisp].transfer("_", 'w', 1);
    }
  }


  /**
   * True if at least one of the four PA supplies is powered; the display uses this when inUse is
   * 2.
   */
  static void powerEvent() {
    anyPaPowered =
      SysComms.eaPa1.isPowered || SysComms.eaPa2.isPowered ||
      SysComms.eaPa3.isPowered || SysComms.eaPa4.isPowered;

    syncUpdate = true;
  }


  /**
   * With updAll false, drawing happens only when runDelta set anyUpd and the panel box, padded by
   * 10, meets the clip.
   */
  static void drawIt(Graphics2D g, boolean updAll) {
    if (Lights.updAislePan) updAll = true;
    if (! (anyUpd || updAll) || ! g.hitClip(x - 10, y - 10, 580, 270)) return; // nichts zu zeichnen

    // A single update clips to the key in keybUpd if valid, otherwise to the display strip.
    if (! updAll && singleUpd) {
      if (keybUpd >= 0 && keybUpd <= KEYARRAY_MAX) {
        key[keybUpd].setTheClip(g); // für die einzelne Taste ausschneiden
      }
      else   g.clipRect(x + 132, y + 39, 298, 24); // Für das Display ausschneiden
    }

    AffineTransform noTrans = new AffineTransform(); // normales Fenster-Koordinatensystem
    noTrans = g.getTransform();
    // Saved transform is taken before scaling so that everything from the shadow onward uses
    // window coordinates.
    g.scale(2, 2); // Bild liegt in halben Koordinaten vor
    Pic.draw(g, Pic.aislePilotsCall, picX, picY);
    // gedrückte Taste zeichnen
    if (keybEx >= 0 && keybEx <= KEYARRAY_MAX) key[keybEx].drawPushedBody(g);
    g.setTransform(noTrans);
    g.translate(x, y);
    g.setColor(Lights.aisleShadowCol);
    // Drawn after the bitmap and before the display text and captions, so only the bitmap lies
    // under it.
    g.fillRect(-2, -2, 564, 254); // Schattierung über das ganze Panel
    // Display
    if (ea.isPowered && (dispStringArrayIdx > 0 || (inUse == 2 && anyPaPowered)
        || (inUse == 1 && vidInUseTimer > 0) || SysComms.intphCallResetTimer > 0)) {
      // Pin rows are drawn only if the window scale exceeds 0.6; the font stroke is then 2 instead
      // of 1.3, times displayFontStrokeFac.
      boolean showPinStripes = noTrans.getScaleX() > 0.6;
      g.setStroke(new java.awt.BasicStroke((showPinStripes ? 2f : 1.3f) * displayFontStrokeFac,
        BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      g.setColor(displayFontCol);
      g.translate(142, 51);

      int strIdx;
      // With the directory shown all 16 characters are drawn; otherwise the last two are left out.
      int loopEnd = (panelStat > 0 ? 16 : 14); // String verkurzen (Kodierenden entfernen)
      // While the interphone reset timer runs, entry 71 replaces any entry below 4.
      if (SysComms.intphCallResetTimer > 0 && dispStringArrayIdx < 4) {
        strIdx = 71;
        loopEnd = 14; // Textanteil ohne Kodierzusatz
      }
      else {
        // Example: no entry selected and inUse 2 gives entry 3.
        strIdx = dispStringArrayIdx > 0 ? dispStringArrayIdx : inUse + 1;
      }

      for (int i = 0; i < loopEnd; i++) {
        // Glyph index is the character code plus 70, and glyphs advance 18.5 units; the entry must
        // hold at least loopEnd characters.
        g.draw(CduFont.p[SysComms.cabinStation[strIdx].charAt(i) + 70]);
        g.translate(18.5, 0);
      }
      // In the 14-character form the two spare cells show a marker and the count of further stored
      // calls: storageAmount 3 draws glyph 120.
      if (loopEnd == 14 && storageAmount > 1) { // Anzahl weiterer gespeicherter Rufe
        g.draw(CduFont.p[157]);  
        g.translate(18.5, 0);
        g.draw(CduFont.p[118 + storageAmount -1]); 
      }

      g.setColor(Color.BLACK);
      g.setStroke(new java.awt.BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      if (showPinStripes) {
        g.setTransform(noTrans);
        g.translate(x, y);
        g.drawLine(135, 44, 427, 44); // 1. Pinreihe
        g.translate(0, 3.5);
        g.drawLine(135, 44, 427, 44); // 2. Pinreihe
        g.translate(0, 3.5);
        g.drawLine(135, 44, 427, 44); // 3. Pinreihe
        g.translate(0, 3.5);
        g.drawLine(135, 44, 427, 44); // 4. Pinreihe
        g.translate(0, 3.5);
        g.drawLine(135, 44, 427, 44); // 5. Pinreihe
      }
    }

    g.setTransform(noTrans);
    g.setColor(Lights.aisleLettBrightT144);
    g.setStroke(new BasicStroke(2 * Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

    key[0].drawLettering(g); // NXT
    key[1].drawLettering(g); // 1
    key[2].drawLettering(g); // 2
    key[3].drawLettering(g); // 3
    key[4].drawLettering(g); // 4
    key[5].drawLettering(g); // 5
    key[6].drawLettering(g); // 6
    key[7].drawLettering(g); // P
    key[8].drawLettering(g); // RST

    // Setting the main clip discards the key or display clip chosen at the top.
    g.setTransform(noTrans);
    g.setClip(Core.visuals.mainClip);
  } // drawIt

  /**
   * Accepts an entry only if it has exactly 16 characters all in 30 to 188; otherwise the index
   * falls back to 0 and the hardware text waits for runDelta. updateDisplay is set only when the
   * index actually changes.
   */
  static synchronized void setDispString(int i) {
    directoryTimer = 0;

    String s = SysComms.cabinStation[i]; // Eintrag muss 16-stellig sein
    if (s.length() != 16) {
      dispStringArrayIdx = 0;
      updateDisplay = true;
      return;
    }

    // The range check also keeps glyph indexes in drawIt between 100 and 258.
    for (int k = 0; k < 16; k++) {
      int test = s.charAt(k);
      int lowPunctuationIdx = 30;
      int highPunctuationIdx = 188;
      if (test < lowPunctuationIdx || test > highPunctuationIdx) {
        dispStringArrayIdx = 0;
        updateDisplay = true;
        return;
      }
    }

    // Comparison must happen before assignment.
    updateDisplay = (dispStringArrayIdx != i);
    dispStringArrayIdx = i;
    updateHardwareDisp();
  } // setDispString


  // Displaytext an die Hardware-Queue senden
  static void updateHardwareDisp() {
    // Repeats drawIt's visibility and entry choice, so both must change together; an unlit display
    // is sent as the blank text.
    if (Network.notClient()) {
      String xs = "_"; // leeres Display
      if (ea.isPowered && (dispStringArrayIdx > 0 || (inUse == 2 && anyPaPowered)
          || (inUse == 1 && vidInUseTimer > 0) || SysComms.intphCallResetTimer > 0)) {
        int strIdx;
        int loopEnd = (panelStat > 0 ? 16 : 14); // String verkurzen (Kodierenden entfernen)
        if (SysComms.intphCallResetTimer > 0 && dispStringArrayIdx < 4) {
          strIdx = 71;
          loopEnd = 14; // Textanteil ohne Kodierzusatz
        }
        else {
          strIdx = dispStringArrayIdx > 0 ? dispStringArrayIdx : inUse + 1;
        }

        // Requires the chosen entry to have at least loopEnd characters.
        xs = SysComms.cabinStation[strIdx].substring(0, loopEnd);
        if (loopEnd == 14 && storageAmount > 1) { 
          // Example: storageAmount 3 gives the 14 characters followed by W2.
          xs = xs + "W" + (storageAmount - 1);
        }
      }
      Glob.qs[Glob.qsCallPanelDisp].transfer(xs, 'w', 1);
    }
  }


  /**
   * Only the server changes the status; clients get it back through the queue in runDelta.
   */
  static void hideDirectory() {
    if (Network.notClient()) {
      if (panelStat > 0) {
        panelStat = 0;
        Glob.qi[Glob.qiCallPanelStat].transfer(0, 'w', 1);
      }
    }
  }


  /**
   * The instructor may add cabin calls only while fewer than five are stored.
   */
  static void setStorageAmount(int i) {
    storageAmount = i;
    syncUpdate = true;
    Core.instructor.iSituation.iHuman.iCalls.enableCabCalls(i < 5);
    SysComms.checkWaitTone();
  }


// **************************************************************************
// Tastendrücken.
// **************************************************************************

  static SwitchEvent seRst = new SwitchEvent() {
    // On the server a stored call is reset; when idle with at most one stored call, the directory
    // returns after two runSecondTimers calls.
    void switching(int i) {
      if (Network.notClient()) {
        if (storageAmount > 0) SysComms.resetGlobCall(4);
        if (inUse == 0 && storageAmount < 2) returnToDirectoryTimer = 2;
      }
      // Runs on clients too, so any dialing in progress is dropped everywhere.
      dial = dialTimer = 0;
      Glob.qi[Glob.qiCallFrCabin].transfer(0, 'w', 1);
      SysComms.resetChat();
    }
  };

  static SwitchEvent seDial = new SwitchEvent() {
    void switching(int i) {
      // Digits count only with no stored calls and while dial is a whole tens value; the digit is
      // the key index, so P enters 7.
      if (storageAmount == 0 && dial % 10 == 0) {
        if (dial < 10) { // erste Ziffer
          // Example: key 4 gives dial 40 and 10 seconds to enter the second digit before
          // runSecondTimers clears it.
          dial = i * 10;
          dialTimer = 10;
        }
        else { // dial  = x0
          // Example: 40 then key 7 gives 47.
          dial = dial + i;

          // An invalid number restarts dialing; a busy signal is set only when some audio panel
          // has a cabin mic selected.
          if (isMicCallWithoutMic() || SysComms.isUnAllowedStation(dial, false)) { // ungültige Wahl
            dial = 0;
            boolean aCabinMicSelected = Core.audioL.isCabMicSelected() || Core.audioC.isCabMicSelected() || Core.audioR.isCabMicSelected();
            if (aCabinMicSelected) {
              SysComms.setBusyType2();
            }
          }
          else { // gültige Station gewählt
            // Example: 47 rings after one call of runSecondTimers.
            if (dial / 10 == 4 || dial == 71) { // Stationen 40-49 und 71 ohne Wartezeit
              dialTimer = 1;
            }
            else {
              // Math.random is below 1, so the wait is 6 to 22 seconds.
              dialTimer = 6 + (int) (Math.random() * 17); // Zufallswartezeit simulieren
            }

            SysComms.setChat(dial);

            int d = dial; // Index prüfen
            if ( d >= 0 && d < SysComms.cabinStation.length) {
              setDispString(d);
            }
          }
        }
      }
    }
  };


  static SwitchEvent seNext = new SwitchEvent() {
    void switching(int i) {
      returnToDirectoryTimer = 0; // Rückkehr-Timer löschen
      if (Network.notClient()) {
        // The first character of the call buffer is the selected stored call; it cycles 1 to
        // storageAmount, e.g. 3 with storageAmount 3 becomes 1, and a non-digit parses as 0 and
        // becomes 1.
        if (storageAmount > 0) {
          StringBuffer sb = new StringBuffer(Glob.qs[Glob.qsCabCallBuffer].transfer(null, 'r', 0));
          int parsed = 0;
          try {
            parsed = Integer.parseInt(sb.substring(0, 1));
          }
          catch (NumberFormatException nex) {
            nex.printStackTrace();
          }
          parsed++;
          if (parsed > storageAmount) parsed = 1;

          sb = sb.replace(0, 1, "" + parsed);
          Glob.qs[Glob.qsCabCallBuffer].transfer(sb.toString(), 'w', 1);
        }
        else { // keine gespeicherten Rufe: durch das Verzeichnis blättern
          // Fixed directory order; Option.variant decides whether 72 is shown and whether 61 or 62
          // follows 36.
          if (panelStat == 0) {
            panelStat = 1;
          }
          else if (panelStat == 1) {
            panelStat = 71;
          }
          else if (panelStat == 71) {
            if (Option.variant == 0) {
              panelStat = 72;
            }
            else {
              panelStat = 73;
            }
          }
          else if (panelStat == 72) {
            panelStat = 73;
          }
          else if (panelStat == 73) {
            panelStat = 74;
          }
          else if (panelStat == 74) {
            panelStat = 47;
          }
          else if (panelStat == 47) {
            panelStat = 41;
          }
          else if (panelStat == 41) {
            panelStat = 42;
          }
          else if (panelStat == 42) {
            panelStat = 43;
          }
          else if (panelStat == 43) {
            panelStat = 44;
          }
          else if (panelStat == 44) {
            panelStat = 46;
          }
          else if (panelStat == 46) {
            panelStat = 51;
          }
          else if (panelStat == 51) {
            panelStat = 52;
          }
          else if (panelStat == 52) {
            panelStat = 53;
          }
          else if (panelStat == 53) {
            panelStat = 55;
          }
          else if (panelStat == 55) {
            panelStat = 56;
          }
          else if (panelStat == 56) {
            panelStat = 32;
          }
          else if (panelStat == 32) {
            panelStat = 33;
          }
          else if (panelStat == 33) {
            panelStat = 34;
          }
          else if (panelStat == 34) {
            panelStat = 36;
          }
          else if (panelStat == 36) {
            if (Option.variant == 0) {
              panelStat = 62;
            }
            else {
              panelStat = 61;
            }
          }
          else if (panelStat == 61 || panelStat == 62) {
            panelStat = 66;
          }
          else if (panelStat == 66) {
            panelStat = 12;
          }
          else if (panelStat < 16) {
            panelStat++;
          }
          else if (panelStat == 16) {
            panelStat = 21;
          }
          else if (panelStat < 26) {
            panelStat++;
          }
          else if (panelStat == 26) { // End of loop
            panelStat = 1;
          }
          setDispString(panelStat);
          Glob.qi[Glob.qiCallPanelStat].transfer(panelStat, 'w', 1);
          // Set after setDispString, because that call clears the timer.
          directoryTimer = 60; // Anzeigedauer des Verzeichnisses
        } // else
      } // Network.notClient
    } // switching
  }; // seNext


  /**
   * Stations 11 to 66 and 72 to 74 need a cabin mic selected on one of the three audio panels.
   */
  static boolean isMicCallWithoutMic() {
    return ((dial > 10 && dial < 67) || dial == 72 || dial == 73 || dial == 74)
      && ! Core.audioL.isCabMicSelected()
      && ! Core.audioC.isCabMicSelected()
      && ! Core.audioR.isCabMicSelected();
  }

//*************************************************************************************************   


  static void runSecondTimers() {
    // Directory time falls by Core.simSpeed, while dialTimer and returnToDirectoryTimer fall by
    // one per call.
    if (directoryTimer > 0) {
      directoryTimer = (int) (directoryTimer - Core.simSpeed);
      if (directoryTimer <= 0) {
        // With stored calls the display returns to the first entry. Otherwise panelStat -1 differs
        // from the 0 written to the queue, so a later runDelta selects entry 0.
        if (storageAmount > 0) {
          setDispString(1);
          panelStat = 0;
        }
        else {
          panelStat = -1;
        }
        if (Network.notClient()) {
          Glob.qi[Glob.qiCallPanelStat].transfer(0, 'w', 1);
        }
      }
    }
    if (dialTimer > 0) {
      --dialTimer;
      if (dialTimer <= 0) {
        // A complete number rings unless its mic is missing; a lone tens value means the second
        // digit never came.
        if (dial % 10 != 0) {
          if (isMicCallWithoutMic()) dial = 0;
          else {
            if (Network.notClient()) {
              SysComms.callCabin(dial, false);
            }
          }
          dialTimer = 0;
        }
        else {
          dial = 0; // keine Stelle mehr vorwählen, sondern neu wählen beginnen
          dialTimer = 0;
        }
      }
    }

    // A changed use state is passed to the instructor and triggers a redraw.
    if (Glob.qi[Glob.qiPaVidInUse].isUpdated()) {
      inUse = Glob.qi[Glob.qiPaVidInUse].transfer(0, 'r', 0);
      Core.instructor.iSituation.iHuman.iCalls.setSelVidPaInUse(inUse);
      syncUpdate = true;
    }

    // The countdown runs only in state 1; any other state stops it.
    if (inUse == 1) {
      if (vidInUseTimer > 0) {
        vidInUseTimer = (int) (vidInUseTimer - Core.simSpeed);
        if (vidInUseTimer <= 0) {
          vidInUseTimer = 0;
          syncUpdate = true;
        }
      }
    }
    else vidInUseTimer = 0;

    // Target brightness; covering the sensor cuts it to a tenth.
    ambBrightness = 150f * Lights.aisleAmbientFac * sensorFree;
    // Replaying seNext from status 0 shows directory entry 1.
    if (returnToDirectoryTimer > 0) {
      --returnToDirectoryTimer;
      if (returnToDirectoryTimer <= 0) {
        returnToDirectoryTimer = 0;
        panelStat = 0;
        seNext.switching(1);
      }
    }
  } // runSecondTimers


  /**
   * Priority call to station 33, skipped without power or with stored calls; no station check is
   * done here.
   */
  static void makePriorityCallByMicDoublePush() {
    if (ea.isPowered && storageAmount == 0) {
      dial = 33; // Prioritätsruf
      dialTimer = 6 + (int) (Math.random() * 17);
      SysComms.setChat(dial);
      setDispString(dial);
    }
  }


  static void runDelta() {
    // While paused nothing is read or counted, so queued key presses wait.
    if (Core.isPaused()) return;
    int i, updAmount = 0;

    // Status written by this or another node is applied here, keeping the display in step with the
    // queue.
    int fresh = Glob.qi[Glob.qiCallPanelStat].transfer(0, 'r', 0);
    if (panelStat != fresh) {
      panelStat = fresh;
      setDispString(panelStat);
    }

// Tasten-Scan
    keybUpd = -1;
    // The key queue holds a key index or -1. A press is taken if it is a different key or the last
    // press has been released, and is consumed by writing -1.
    fresh = Glob.qh[Glob.qCallPanel].transfer(0, 'r', 0);
    if (fresh > -1 && (keybEx != fresh || key[fresh].timer == 0)) {
      keybUpd = fresh; // Fuer setClip
      keybEx = fresh;
      Glob.qh[Glob.qCallPanel].transfer(-1, 'w', 0);
      // Counts down by Core.delta; when it reaches 0 the key is redrawn released and the click
      // sound repeats.
      key[fresh].timer = 150;
      // Without power the key still moves and clicks but its handler does not run.
      if (ea.isPowered) { // sonst KeyDisabled
        key[fresh].se.switching(fresh);
        if (inUse == 1) {
          vidInUseTimer = VIDINUSE_SECONDS;
          // Together with the increment below this gives 100, so the display and key are redrawn
          // without clipping.
          updAmount = 99;
        }
      }
      anyTimerRunning = true;
      Sound.swiPlay();
      updAmount++;
    }

    if (anyTimerRunning) {
      anyTimerRunning = false;
      for (i = 0; i <= KEYARRAY_MAX; i++) {
        if (key[i].timer > 0) {
          anyTimerRunning = true;
          key[i].timer -= Core.delta;
          if (key[i].timer <= 0) {
            key[i].timer = 0;
            keybUpd = i; // Fuer setClip
            Sound.swiPlay();
            updAmount++;
          }
        }
      }
    }
    else keybEx = fresh;

    // Brightening uses 0.014 per deltaAcc and dimming 0.007, so dimming takes twice as long; both
    // stop exactly at the target.
    if (Lights.updAislePan || ambBrightnessEx != ambBrightness) {
      if (ambBrightnessEx < ambBrightness) {
        ambBrightnessEx += 0.014f * Core.deltaAcc;
        if (ambBrightnessEx > ambBrightness) ambBrightnessEx = ambBrightness;
      }
      else if (ambBrightnessEx > ambBrightness) {
        ambBrightnessEx -= 0.007f * Core.deltaAcc;
        if (ambBrightnessEx < ambBrightness) ambBrightnessEx = ambBrightness;
      }

      // Example: faded value 150 and gDivAislePnlT144 100 give 50 + 150 + 20 = 220, all green. At
      // 250 the sum is 320: red 65, green 255, blue 45, stroke factor 1.26.
      int green = (int) (50 + ambBrightnessEx + 0.2f * Lights.gDivAislePnlT144); // +50 für Fontfarbe
      int diffToEx = Math.abs(greenEx - green); // Differenz zum Font-Wert
      // Changes of 2 or less are ignored, so slow fades do not rebuild the colour every frame.
      if (diffToEx > 2) {
        greenEx = green;

        int red = 0;
        if (green > 255) {
          red = green - 255;
          green = 255;
          displayFontStrokeFac = red * 0.004f + 1f;
        }
        else  displayFontStrokeFac = 1;

        displayFontCol = new Color(red, green, (int) (0.7 * red));
        updateDisplay = true;
      }
    }

    // syncUpdate takes precedence; a pending updateDisplay is then kept for the next frame.
    if (syncUpdate) { // immer dann, wenn eine Funktion nachträglich einen Grundstatus getriggert hat.
      syncUpdate = false;
      updAmount++;
    }
    else if (updateDisplay) {
      updateDisplay = false;
      updAmount++;
    }

    // Exactly one update lets drawIt clip; more sources or the 99 from a video key press force a
    // full redraw.
    singleUpd = updAmount == 1;
    if (updAmount > 0) {
      updateHardwareDisp();
      anyUpd = true;
    }
    else anyUpd = false;
  } // runDelta



// *****************************************************************************************************************


  static void resetAllClickFlags() {
    // Clears the hover key and uncovers the sensor before each mouse check.
    mouKeyId = -1;
    sensorFree = 1f;
  }


  /**
   * Only hovers inside the 560 by 250 panel count; the first key whose box holds the pointer wins,
   * otherwise the light sensor spot is checked.
   */
  static boolean mouseWatcher() {
    resetAllClickFlags();
    if (PsxMouseMotion.getMouseFlag(x, y, 560, 250)) {
      for (int i = 0; i <= KEYARRAY_MAX; i++) {
        if (PsxMouseMotion.getMouseFlag(key[i].mouRect)) {
          mouKeyId = i;
          Core.setMouseCursor(Pic.mouMoment);
          return true;
        }
      }

      if (PsxMouseMotion.getMouseFlag(x + 512, y + 89, 26, 26)) { // Mauszeiger deckt den Lichtsensor ab
        sensorFree = 0.1f;
        return true;
      }
    }
    return false;
  }


  /**
   * Queues the hovered key; runDelta handles it like a hardware press.
   */
  static boolean mouseClicker() {
    if (mouKeyId >= 0 && mouKeyId <= KEYARRAY_MAX) {
      Glob.qh[Glob.qCallPanel].transfer(mouKeyId, 'w', 1);
      return true;
    }
    return false;
  }

// *****************************************************************************************************************

} // class AislePilotsCall
