/*
 * Draws and drives the three IRS mode selectors (left, centre, right) on one overhead panel
 * section. init must run first: it stores the panel reference point, builds the selectors and
 * builds the tick path, and every other method dereferences the selectors. Each frame, runDelta
 * animates the selectors. drawIt then repaints the section, narrowing the clip when only one
 * selector changed. Mouse, wheel and click handlers offer the event to the selectors in left,
 * centre, right order and stop at the first one that takes it.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class OvhdIrs {
 private static DeltaTime deltaTime = new DeltaTime();
 private static float delta = 1f;
 private static int x, y; // Pic reference point on panel
 private static int picX, picY; // x and y halved, for drawing at scale 2
 private static GeneralPath pRotaryScales = new GeneralPath();
 
 private static IrsSel seL, seC, seR;
 
static private class IrsSel extends BigSelector {
 IrsSel(int nX, int nY, int gvx, int cT, float[] f, int so, boolean[] b, SwitchEvent ac) { super(nX, nY, gvx, cT, f, so, b, ac); }
 void drawBody(Graphics2D g) {
  // The transform is saved here and restored at the end so the translate, scale and rotate below
  // do not leak into later drawing.
  AffineTransform atOrig = new AffineTransform(); atOrig = g.getTransform();
  g.translate(x, y);
  // While the selector is pushed, the body is enlarged by 5%, and the shift keeps the dial centre
  // (51,51) almost in place: 1.05 * (51 - 2.55) is about 50.87.
  if (pushingTimer > 0) { g.scale(1.05, 1.05); g.translate(-51 * .05, -51 * .05); }
  // body picture by angle, mirrored for the left half of the dial
  double r = (actAngle + 6.2831855f) % 6.2831855f; g.rotate(r, 51, 51);
  // r is actAngle brought into [0, 2π), so -0.5 becomes 5.78. The picture then depends on r: below
  // 0.4 or above 6 uses 360, 0.4 to 1.2 uses 045, 1.2 to 2.0 uses 090, 2.0 to 4.3 draws nothing,
  // 4.3 to 5.1 uses a mirrored 090 and 5.1 to 6 uses a mirrored 045.
  if (r > 6 || r < .4) Pic.draw(g, Pic.irsSel360,    0, 0);
  else if (r < 1.2) Pic.draw(g, Pic.irsSel045,    0, 0);
  else if (r < 2.0) Pic.draw(g, Pic.irsSel090,    0, 0);
  else if (r < 3.2) {} // no picture in this range
  else { g.scale(-1, 1); if (r >= 4.3) {
    // After scale(-1,1) the picture is drawn at x -102 so the flipped 102-wide image lands back on
    // 0..102. The second scale(-1,1) cancels the flip before the transform is restored.
    if (r < 5.1) Pic.draw(g, Pic.irsSel090,    -102, 0); else Pic.draw(g, Pic.irsSel045,    -102, 0); } g.scale(-1, 1); }
  g.setTransform(atOrig); }
 void drawMarker(Graphics2D g) { // pointer line, drawn as one rotated rect
  AffineTransform atOrig = new AffineTransform(); atOrig = g.getTransform();
  g.translate(x, y);
  if (pushingTimer > 0) { g.scale(1.05, 1.05); g.translate(-51 * .05, -51 * .05); }
  // The 4 by 36 rectangle spans x 49..53, centred on the dial centre x 51, and starts at y 8. It
  // is rotated by the raw actAngle, which needs no normalising for a rotation.
  double r = actAngle; g.rotate(r, 51, 51); g.fillRect(49, 16-8, 4, 36); g.setTransform(atOrig); } }
  
 /**
  * The selectors sit 267 pixels apart (96, 363, 630), the same spacing used for the tick path and
  * the labels in drawIt.
  */
 static void init(int ix, int iy) { x = ix; y = iy; picX = ix / 2; picY = iy / 2;
  seL = new IrsSel(x + 96,  y + 72, Glob.qIrsL, 3, BigSelector.DIAL_4_45,  -90, BigSelector.PULL_IRS, InertialReference.iru[0  ].seMode);
  seC = new IrsSel(x +363,  y + 72, Glob.qIrsC, 3, BigSelector.DIAL_4_45,  -90, BigSelector.PULL_IRS, InertialReference.iru[2  ].seMode);
  seR = new IrsSel(x +630,  y + 72, Glob.qIrsR, 3, BigSelector.DIAL_4_45,  -90, BigSelector.PULL_IRS, InertialReference.iru[1  ].seMode);
  // Runs after the selectors exist, since it calls into each of them.
  resetAllClickFlags();
  // Reset first so a repeated init does not add the ticks twice. Coordinates are relative to x,y
  // because drawIt translates before drawing the path.
  pRotaryScales.reset(); // scale ticks around the three selectors
  pRotaryScales.moveTo(147, 66); pRotaryScales.lineTo(147, 75); // the 12 o'clock
  pRotaryScales.moveTo(189, 84); pRotaryScales.lineTo(182, 91); // the 1:30
  pRotaryScales.moveTo(105, 84); pRotaryScales.lineTo(112, 91); // the 10:30
  pRotaryScales.moveTo( 89,123); pRotaryScales.lineTo( 98,123); // the 9 o'clock
  // The same four ticks, offset by 267 for the centre selector and by 534 for the right one.
  pRotaryScales.moveTo(414, 66); pRotaryScales.lineTo(414, 75); // dto.
  pRotaryScales.moveTo(456, 84); pRotaryScales.lineTo(449, 91);
  pRotaryScales.moveTo(372, 84); pRotaryScales.lineTo(379, 91);
  pRotaryScales.moveTo(356,123); pRotaryScales.lineTo(365,123);
  pRotaryScales.moveTo(681, 66); pRotaryScales.lineTo(681, 75);
  pRotaryScales.moveTo(723, 84); pRotaryScales.lineTo(716, 91);
  pRotaryScales.moveTo(639, 84); pRotaryScales.lineTo(646, 91);
  pRotaryScales.moveTo(623,123); pRotaryScales.lineTo(632,123); }

 /**
  * Skips all work when the section, with a 10-pixel margin, does not meet the current clip.
  */
 static void drawIt(Graphics2D g, boolean updAll) { if (!g.hitClip(x - 10, y - 10, 844+10, 196+10)) return; // not necessary to repaint whole frame when region is not visible
  if (Lights.updOvhd) updAll = true;
  int updAmount = 0;
  if (seL.upd) updAmount++;
  if (seC.upd) updAmount++;
  if (seR.upd) updAmount++;
  if (! (updAll || updAmount > 0)) return;
  // With exactly one changed selector, the clip is cut to that selector only; the else-if chain
  // stops at the first selector that reports it set the clip.
  if (! updAll && updAmount == 1) {
   if (seL.checkUpdAndSetClip(g)) {}
   else if (seC.checkUpdAndSetClip(g)) {}
   else if (seR.checkUpdAndSetClip(g)) {} } // end if updAmount == 1
  AffineTransform noTrans = new AffineTransform(); noTrans = g.getTransform();
  // The background is drawn at scale 2 with halved coordinates, so it lands at x,y in panel
  // pixels.
  g.scale(2, 2); Pic.draw(g, Pic.ovhdIrs, picX, picY); g.setTransform(noTrans);
  seL.drawBody(g); seC.drawBody(g); seR.drawBody(g);
  // The shadow goes over the background and bodies but before the markers, ticks and lettering,
  // which stay unshaded.
  g.setColor(Lights.ovhdShadowCol); g.fillRect(x - 2, y - 2, 819 + 19, 176 + 14);
  g.setColor(Lights.colR8098d.colLettBright); seL.drawMarker(g); seC.drawMarker(g); seR.drawMarker(g);
  g.translate(x, y);
  g.setColor(Lights.colR8098d.colLettBright);
  g.setStroke(new BasicStroke(3 * Lights.colR8098d.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)); g.draw(pRotaryScales);
  // A wider stroke is set just before the lettering calls below.
  g.setStroke(new BasicStroke(50 * Lights.colR8098d.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
  g.setColor(Lights.colR8098d.colLettBright);
  Core.panelFont.writeWord(g, "L", 117 + 27, 18, .04f); Core.panelFont.writeWord(g, "C", 381 + 27, 18, .04f); Core.panelFont.writeWord(g, "R", 650 + 27, 18, .04f);
  Core.panelFont.writeWord(g, "IRS", 77 + 27 +157, 18, .04f); Core.panelFont.writeWord(g, "IRS", 77 + 27 +432, 18, .04f);
  Core.panelFont.writeWord(g, "NAV", 127,  46, .04f); Core.panelFont.writeWord(g, "NAV", 127 +267, 46, .04f); Core.panelFont.writeWord(g, "NAV", 127 +534, 46, .04f);
  Core.panelFont.writeWord(g, "ALIGN", 44,     67, .04f); Core.panelFont.writeWord(g, "ALIGN", 44 +267,    67, .04f); Core.panelFont.writeWord(g, "ALIGN", 44 +534, 67, .04f);
  Core.panelFont.writeWord(g, "OFF", 53, 115, .04f);      Core.panelFont.writeWord(g, "OFF", 53 +267,       115, .04f);      Core.panelFont.writeWord(g, "OFF", 53 +534, 115, .04f);
  Core.panelFont.writeWord(g, "ATT", 195, 67, .04f); Core.panelFont.writeWord(g, "ATT", 195 +267, 67, .04f); Core.panelFont.writeWord(g, "ATT", 195 +534, 67, .04f);
  
  // Restoring mainClip also undoes any clip narrowed for a single update.
  g.setTransform(noTrans); g.setClip(Core.visuals.mainClip); }

 static void runDelta() {
  // The delta is read before the pause check, so the timer advances even while paused.
  delta = deltaTime.nextDeltaTime(); if (Core.isPaused()) return; // no animation running
  seL.runDelta(delta); seC.runDelta(delta); seR.runDelta(delta); }

 static void resetAllClickFlags() { seL.resetClickFlags(); seC.resetClickFlags(); seR.resetClickFlags(); }
 /**
  * Flags are cleared on every call, so a selector keeps no flag once the pointer leaves. The ||
  * chain below stops setting flags at the first selector that reports a hit.
  */
 static boolean mouseWatcher() { resetAllClickFlags(); if (PsxMouseMotion.getMouseFlag(x + 20,y + 40,800,150)) // area scanned
  { if (seL.checkAndSetMouseFlags() || seC.checkAndSetMouseFlags() || seR.checkAndSetMouseFlags()); // set click flags and mouse flags
   // A down-zone hit takes priority over an up-zone hit for the cursor.
   if (seL.mouDn || seC.mouDn || seR.mouDn) { Core.setMouseCursor(Pic.mouMoDn); return true; }
   if (seL.mouUp || seC.mouUp || seR.mouUp) { Core.setMouseCursor(Pic.mouMoUp); return true; } }
  return false; } // no mouse cursor set here
 /**
  * The first selector that uses the wheel step consumes it.
  */
 static boolean mouseWheeler(int v) {                                                                                 if (seL.checkAndWheelGlobVar(v)) return true;
   if (seC.checkAndWheelGlobVar(v)) return true;
   if (seR.checkAndWheelGlobVar(v)) return true;
   return false; }
 static boolean mouseClicker()     {                                                                                 if (seL.checkAndClickGlobVar()) return true;
   if (seC.checkAndClickGlobVar()) return true;
   if (seR.checkAndClickGlobVar()) return true;
   return false; } }
