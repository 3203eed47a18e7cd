/*
 * Base class for the EICAS pages. It holds its own copies of the display's strokes and colors plus
 * a transform, and declares the empty drawIt, prepareHighSpeedData and resetSkipper hooks that
 * EicasDisplaySecondary calls on the selected page.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class EicasPage {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  BasicStroke stroke15,stroke20,stroke30,stroke25,stroke35,stroke50,stroke350,stroke450,stroke500,stroke600;
  float strokeAdd;

  Color colUltraWhite = new Color(25,25,25);
  Color colWhite = new Color(25,25,25);
  Color colLightGray = new Color(20,20,20);
  Color colAmber = new Color(25,25,0);
  Color colRed = new Color(25,0,0);
  Color colGreen = new Color(0,25,0);
  Color colBlue = new Color(0,25,25);
  Color colMagenta = new Color(25,0,25);

  AffineTransform eicasTrans = new AffineTransform();

  // takes over the display's current strokes and colors
  void setStrokeReferences(EicasDisplaySecondary e) {
    // These are reference copies, and runBrightnessDelta builds new objects, so this must be
    // called again after each brightness change or the page keeps the old strokes and colors.
    stroke15 = e.stroke15;
    stroke20 = e.stroke20;
    stroke30 = e.stroke30;
    stroke25 = e.stroke25;
    stroke35 = e.stroke35;
    stroke50 = e.stroke50;
    stroke350 = e.stroke350;
    stroke450 = e.stroke450;
    stroke500 = e.stroke500;
    stroke600 = e.stroke600;
    strokeAdd = e.strokeAdd;
    colUltraWhite = e.colUltraWhite;
    colWhite = e.colWhite;
    colLightGray = e.colLightGray;
    colAmber = e.colAmber;
    colRed = e.colRed;
    colGreen = e.colGreen;
    colBlue = e.colBlue;
    colMagenta = e.colMagenta;
  }

  /**
   * Fills the full 662 by 685 area at the origin, which matches the moved frame the display passes
   * to drawIt.
   */
  void blankIt(Graphics2D g) { g.setColor(Color.BLACK); g.fillRect(0,0,662,685); }
  /**
   * Empty defaults, so a plain EicasPage draws nothing and ignores the data and reset calls.
   */
  void drawIt(Graphics2D g,EicasDisplaySecondary e, EiuSystem.UpdateFlags uf, boolean updAll) { }
  void prepareHighSpeedData() { }
  void resetSkipper() { }
}
