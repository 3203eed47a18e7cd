/*
 * Draws and handles a maintenance panel section with a guarded ground-test toggle, a
 * flight-deck-access-lights push button and, only when Option.hasPax() holds, a passenger
 * information switch. runDelta counts how many controls changed and stores that in anyUpd and
 * singleUpd. drawIt reads those flags to skip the repaint or clip it to one control, so runDelta
 * is expected to run before drawIt each frame. Option.lightsOnUp decides the toggle mirroring, the
 * pax switch picture, the label positions and the wheel direction.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class OvhdMaintenance1 {
 private static DeltaTime deltaTime = new DeltaTime();
 private static float delta = 1f;
 private static int x, y; // Pic reference point on panel

 private static BigGuardedToggle gndTests;
 private static BigRoundPush fltDkAccessLt;
 
 /**
  * anyUpd and singleUpd come from runDelta, paxInfoMou from mouseWatcher and paxInfoUpd from
  * runDelta.
  */
 private static boolean anyUpd, singleUpd, paxInfoMou, paxInfoUpd;
 /**
  * Last value read from Glob.qPaxInfo. With lightsOnUp 1, a value of 1 draws the switch up;
  * otherwise it draws the switch down.
  */
 private static int paxInfo;

 static void init(int ix, int iy) { x = ix; y = iy;
  fltDkAccessLt = new BigRoundPush(x + 261, y + 160, Glob.qFltDkAccessLt, null);
  gndTests      = new BigGuardedToggle(x + 117, y + 294, 3, 2, 0, Glob.qGndTest, Pseu.seGndTestSw);
  resetAllClickFlags(); }
 static void setGuardedToggleOrientation() {
  gndTests.setMirrored(Option.lightsOnUp == 1); }

 static void drawIt(Graphics2D g, boolean updAll) {
  // Returns early when nothing changed and no full repaint is forced, or when the section is not
  // visible.
  if ((! updAll && ! anyUpd && ! Lights.updOvhd) || ! g.hitClip(x - 10, y - 10, 588, 1422)) return; // not necessary to repaint whole frame when region is not visible
  if (! updAll && ! Lights.updOvhd && singleUpd) {
   if (fltDkAccessLt.checkUpdAndSetClip(g)) {}
   else if (gndTests.checkUpdAndSetClip(g)) {}
   else if (paxInfoUpd) g.clipRect(x + 256, y + 1251, 73, 116 + 3); }
  AffineTransform noTrans = new AffineTransform(); noTrans = g.getTransform();
  g.translate(x, y); g.scale(2, 2); Pic.draw(g, Pic.maint1, 0, 0);
   // Drawn at half scale, so y 613 is 1226 panel pixels down.
   Pic.draw(g, Option.hasPax() ? Pic.maintPaxInf1 : Pic.maintPaxInf0, 0, 306 + 307);
  g.setTransform(noTrans);
  gndTests.drawIt(g);
  // The button is drawn in absolute coordinates; everything after the translate uses panel-local
  // ones.
  fltDkAccessLt.drawIt(g); g.translate(x, y);
  g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
  if (Option.hasPax()) {
   if (Option.lightsOnUp == 1) Pic.draw(g, paxInfo == 1 ? Pic.paxInfoSwUp : Pic.paxInfoSwDn, 256, 1251);
   else                        Pic.draw(g, paxInfo == 1 ? Pic.paxInfoSwDn : Pic.paxInfoSwUp, 256, 1251);
   g.setColor(new Color(230, 220, 190));
   Core.panelFont.writeWord(g, "PASSENGER INFORMATION", 189 + 8, 1251, .03f);
   // ON and OFF swap between y 1269 and y 1360 so the labels follow the switch orientation.
   if (Option.lightsOnUp == 1) { Core.panelFont.writeWord(g, "OFF", 270 + 8, 1360, .03f);  Core.panelFont.writeWord(g, "ON", 273 + 8, 1269, .03f); }
   else                        { Core.panelFont.writeWord(g, "OFF", 270 + 8, 1269, .03f);  Core.panelFont.writeWord(g, "ON", 273 + 8, 1360, .03f); } }
  g.setColor(new Color(180, 170, 160));
  Core.panelFont.writeWord(g, "FLIGHT DECK ACCESS LIGHTS", 180 + 8, 128, .03f);
  Core.panelFont.writeWord(g, "GND TESTS", 91 + 8, 270, .03f);
  if (Option.lightsOnUp == 1) { Core.panelFont.writeWord(g, "ENABLE", 217 + 8, 351, .03f); Core.panelFont.writeWord(g, "NORM", 217 + 8, 396, .03f); }
  else                        { Core.panelFont.writeWord(g, "NORM", 217 + 8, 321, .03f);   Core.panelFont.writeWord(g, "ENABLE", 217 + 8, 382, .03f); }
  // Drawn last, so the shadow covers the pictures and the lettering alike.
  g.setColor(Lights.maintShadowCol); g.fillRect(-2, -2, 572, 1406);
   g.setTransform(noTrans); g.setClip(Core.visuals.mainClip); }

 static void runDelta() {
  delta = deltaTime.nextDeltaTime(); if (Core.isPaused()) return; // no animation running
  int updAmount = 0;
  if (fltDkAccessLt.runDelta(delta)) updAmount++;
  if (gndTests.runDelta(delta))      updAmount++;
   // paxInfoUpd is cleared every frame and set only when the pax variable reports an update; each
   // update plays the toggle sound once.
   paxInfoUpd = false; if (Option.hasPax() && Glob.qh[Glob.qPaxInfo].isUpdated()) { paxInfo = Glob.qh[Glob.qPaxInfo].transfer(0, 'r', 0); Sound.togBigPlay(); paxInfoUpd = true; updAmount++; }
  // singleUpd means exactly one control changed, which lets drawIt use a single-control clip.
  singleUpd = updAmount == 1; anyUpd = updAmount > 0; }

 static void resetAllClickFlags() {
  paxInfoMou = false;
  fltDkAccessLt.resetClickFlag();
  gndTests.     resetClickFlag(); }
 /**
  * The pax hot zone is 20 pixels wider on each side than the drawn switch.
  */
 static boolean mouseWatcher() { resetAllClickFlags(); if (PsxMouseMotion.getMouseFlag(x + 20,y + 40,568,700 + 700 +2)) // area scanned
  { paxInfoMou = Option.hasPax() && PsxMouseMotion.getMouseFlag(x + 256 -20, y + 1251, 73 + 40, 154); // set click flags and mouse flags
   if (fltDkAccessLt.checkAndSetMouseFlag() || gndTests.checkAndSetMouseFlag());
   // Cursor priority: the guard first, then the push button, then the pax switch or a toggle body.
   if      (gndTests.mouGu)  { Core.setMouseCursor(Pic.mouGuard );  return true; }
   else if (fltDkAccessLt.mou){ Core.setMouseCursor(Pic.mouMoment); return true; }
   else if (paxInfoMou || gndTests.mouSwAny)  { Core.setMouseCursor(Pic.mouMain);    return true; } }
  return false; } // no mouse cursor set here
 /**
  * The wheel direction is inverted when lightsOnUp is 0 so it follows the drawn switch
  * orientation.
  */
 static boolean mouseWheeler(int v) { if (paxInfoMou) { Click.jerkByWheel(Glob.qPaxInfo, Option.lightsOnUp == 1 ? v : -v); return true; } if (gndTests.checkAndWheelGlobVar(v)) return true; return false; }
 /**
  * The pax switch takes clicks first. Unlike the wheel, clicks also reach the push button, after
  * the toggle.
  */
 static boolean mouseClicker()     { if (paxInfoMou) { Click.toggle(Glob.qPaxInfo); return true; } if (gndTests.checkAndClickGlobVar()) return true;   if (fltDkAccessLt.checkAndClickGlobVar()) return true; return false; } }
