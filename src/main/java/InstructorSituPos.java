/*
 * Builds the instructor's map page: a terrain map panel on the left and, on the right, controls
 * for section, projection, terrain shading, overlays, and the aircraft's position, heading, true
 * airspeed and altitude. A TerrainReader subclass holds the map state and calls back into this
 * page to disable controls while loading and to restore labels and buttons afterwards. Mouse,
 * wheel, button and combo-box events are forwarded to that reader. In POSITION mode, a drag or a
 * typed entry moves the aircraft by writing the shared Aerodynamics position fields and then
 * notifying the other simulator subsystems. Text fields commit their content when they lose focus.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingConstants;

class InstructorSituPos {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
  /**
   * Root panel with no layout manager; the constructor places every child with absolute bounds.
   */
  PPanel panelAll;

  /**
   * Its 18-character default text goes down the float-coordinate branch of FocusMapCtr when
   * committed, since only entries longer than 18 characters are parsed as doubles.
   */
  PTextField txtMapCtr = new PTextField("N00 00.0 W000 00.0");
  PTextField txtAcftPos = new PTextField("---");
  PTextField txtAlt = new PTextField("---");
  PTextField txtTas = new PTextField("---");
  PTextField txtHdg = new PTextField("---");

  PLabel labScale = new PLabel("<html><font color=#003570><b>Zoom:</b><font color=#003570> 0.015625");
  PLabel labMapCtr = new PLabel("<html><font color=#003570><b>Map center:");
  PLabel labView = new PLabel("<html><font color=#003570><b>Section:");
  PLabel labProjHdr = new PLabel("<html><font color=#003570><b>Projection:");
  PLabel labProj1 = new PLabel("---");
  PLabel labProj2 = new PLabel("---");
  PLabel labShading = new PLabel("<html><font color=#003570><b>Terrain:");
  PLabel labElev = new PLabel("---");
  PLabel labInfo = new PLabel("<html><font color=#003570><b>Overlay:");
  PLabel labAcftPos = new PLabel("<html><font color=#003570><b>Aircraft position:");
  PLabel labHdg = new PLabel("<html><font color=#003570><b>Hdg:");
  PLabel labTas = new PLabel("<html><font color=#003570><b>TAS:");
  PLabel labAlt = new PLabel("<html><font color=#003570><b>Alt:");

  PButton jbuttGoNorth;
  PButton jbuttGoSouth;
  PButton jbuttGoWest;
  PButton jbuttGoEast;
  PButton jbuttZoomIn;
  PButton jbuttZoomOut;

  PCheckBox jcheckConic = new PCheckBox("Conic if possible", true);
  PCheckBox jcheckSta  = new PCheckBox("Nav", false);
  PCheckBox jcheckWpt = new PCheckBox("Wpt", false);
  PCheckBox jcheckApt = new PCheckBox("Arpt", false);
  PCheckBox jcheckMet = new PCheckBox("Met", false);
  PCheckBox jcheckPlo = new PCheckBox("Plot", false);
  PCheckBox jcheckJet = new PCheckBox("Mag", false);
  PCheckBox jcheckAwy = new PCheckBox("Awy", false);
  PCheckBox jcheckHld = new PCheckBox("Hold", false);
  PCheckBox jcheckMouAcft = new PCheckBox("Drag aircraft", false);
  PButton jbuttPlotErase = new PButton();
  PButton jbuttFindAcft = new PButton();

  /**
   * The index order matches the view modes passed to setViewMode: 0 is Arctic, 1 is World, 2 is
   * Antarctic.
   */
  String[] strSection = {"Arctic", "World", "Antarctic"};
  /**
   * The entries are matched by string equality in the shading listener, so changing a label means
   * changing the matching branch there too.
   */
  String[] strShading = {"Off", "Unshaded SL", "Unshaded SR",
                         "Monochrome SL", "Monochrome SR",
                         "Colored SL", "Colored SR"};
  
  PComboBox combSection = new PComboBox(strSection);
  PComboBox combShading = new PComboBox(strShading);

  /**
   * Map canvas built around plottTerrain; it receives the mouse listeners and every repaint
   * request on this page.
   */
  Map map;

  /**
   * Callback implementations that the terrain reader invokes; they read its sPack strings and
   * button flags to update this page.
   */
  TerrainReader plottTerrain = new TerrainReader() {
    void repaintSwingMap() {
      map.repaint();
    }
    void setMapComboBox(int nSection) {
      combSection.setSelectedIndex(nSection);
    }
    // Locks every map control and shows a wait cursor while the reader loads, so no new request
    // can start during loading.
    void startLoading() {
      txtMapCtr.setEnabled(false);
      txtAcftPos.setEnabled(false);
      combSection.setEnabled(false);
      combShading.setEnabled(false);
      jcheckConic.setEnabled(false);
      jcheckWpt.setEnabled(false);
      jcheckSta.setEnabled(false);
      jcheckApt.setEnabled(false);
      jcheckMet.setEnabled(false);
      jcheckJet.setEnabled(false);
      jcheckAwy.setEnabled(false);
      jcheckHld.setEnabled(false);
      // Holds are offered only in the World view (mode 1), so the box is also cleared here when
      // another section is being loaded.
      if (viewMode!=1) jcheckHld.setSelected(false);
      jcheckPlo.setEnabled(false);
      labScale.setText("<html><font color=#DD6600><b>Zoom: Loading . . .");
      map.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      jbuttGoNorth.setEnabled(false);
      jbuttGoSouth.setEnabled(false);
      jbuttGoWest.setEnabled(false);
      jbuttGoEast.setEnabled(false);
      jbuttZoomOut.setEnabled(false);
      jbuttZoomIn.setEnabled(false);
      jbuttFindAcft.setEnabled(false);
    }
    // Reverses startLoading: s1 fills the zoom label, s2 the map-center field, s3 and s4 the
    // projection labels. The direction and zoom buttons take the reader's buttNorthOn through
    // buttZoomIn flags, not a blanket true.
    void refresh() {
      labScale.setText("<html><font color=#003570><b>Zoom:</b><font color=#002060> " + sPack.s1);
      setMapCtrText(sPack.s2);
      txtMapCtr.setEnabled(true);
      txtAcftPos.setEnabled(true);
      labProj1.setText("<html><font color=#002060>" + sPack.s3);
      labProj2.setText("<html><font color=#002060>" + sPack.s4);
      combSection.setEnabled(true);
      combShading.setEnabled(true);
      jcheckWpt.setEnabled(true);
      jcheckSta.setEnabled(true);
      jcheckApt.setEnabled(true);
      jcheckMet.setEnabled(true);
      // Mag is enabled under the same rule that checkMagAvail enforces: terrain on and World view.
      jcheckJet.setEnabled(plottTerrain.terrainOn && plottTerrain.viewMode == 1);
      jcheckAwy.setEnabled(true);
      jcheckHld.setEnabled(viewMode == 1);
      jcheckPlo.setEnabled(true);
      jcheckConic.setEnabled (viewMode == 1);
      map.setCursor(mouseSetsAcft ? Pic.mouDragAcft : Pic.mouMapCtr);
      jbuttGoNorth.setEnabled(buttNorthOn);
      jbuttGoSouth.setEnabled(buttSouthOn);
      jbuttGoWest.setEnabled(buttWestOn);
      jbuttGoEast.setEnabled(buttEastOn);
      jbuttZoomOut.setEnabled(buttZoomOut);
      jbuttZoomIn.setEnabled(buttZoomIn);
      jbuttFindAcft.setEnabled(true);
      // Blocks the calling thread for 100 ms before repainting; an interruption is ignored and the
      // repaint still runs.
      try { Thread.sleep(100); } 
      catch (InterruptedException ex) {}
      map.repaint();
    }
    // Each of the four variants colours one more leading letter of "Zoom:" orange, while the rest
    // of the label stays unchanged.
    void setZoomLabel1() {
      labScale.setText("<html><b><font color=#DD6600>Z<font color=#003570>oom:</b><font color=#002060> " + sPack.s1);
    }
    void setZoomLabel2() {
      labScale.setText("<html><b><font color=#DD6600>Zo<font color=#003570>om:</b><font color=#002060> " + sPack.s1);
    }
    void setZoomLabel3() {
      labScale.setText("<html><b><font color=#DD6600>Zoo<font color=#003570>m:</b><font color=#002060> " + sPack.s1);
    }
    void setZoomLabel4() {
      labScale.setText("<html><b><font color=#DD6600>Zoom:<font color=#003570></b><font color=#002060> " + sPack.s1);
    }
    void setCoordsField() {
      setMapCtrText(sPack.s2);
    }
    // The value -9999 is shown as null. Other values are metres: 1000 becomes (int)3280.84 = 3280
    // ft next to 1000 m.
    void setMapCtrElev(int n) {
      if (n == -9999) labElev.setText("<html><font color=#003570>Elev:<font color=#002060> null");
      else labElev.setText("<html><font color=#003570>Elev:<font color=#002060> " + (int)(n*3.28084F) + " ft " + n + " m");
    }
  }; // plottTerrain
  
  /**
   * True when a left drag moves the aircraft; false when a left click recentres the map. Toggled
   * by the checkbox or by a right click.
   */
  boolean mouseSetsAcft;
  /**
   * Mouse position of the previous drag event; each drag applies only the delta since then.
   */
  float startDragX;
  float startDragY;
  /**
   * Reference point sampled at the start of each eight-event cycle, used to turn the drag
   * direction into a heading.
   */
  float farX, farY;
  /**
   * Cycles 0..7 during a drag and is reset to 0 on release.
   */
  int farCount;

  /**
   * Latitude limit, in radians, for World-view drags.
   */
  static final float LATLIM = 1.5707788f;
  /**
   * Scratch results of the polar projection calls, reused across drag events.
   */
  TerrainReader.FloatXY f;
  TerrainReader.DoubleLatLon d;

  /**
   * Moves the aircraft by the mouse delta since the last event, recomputes the polar grid flags,
   * and every eighth event derives a true heading from the drag direction. It then pushes the new
   * position to the aerodynamics, lighting, elevation and inertial subsystems.
   */
  void dragAcft(MouseEvent e) {
    // Button 3 (the right button) only toggles the drag mode in mousePressed and must not move the
    // aircraft.
    if (e.getButton() != 3) {
      if (mouseSetsAcft) {
        // A pause is requested first; if the simulator is still not paused afterwards, the event
        // is dropped and the position is left unchanged.
        Core.setGlobPauseMode(1, 3);
        if (Core.globSimPaused == 0) return;
        // These flags stay set until mouseReleased finalizes the reposition and clears
        // plotterInhibited.
        Aerodynamics.mouseDragging = true;
        Core.plotter.plotterInhibited = true;
        double oldLat = Aerodynamics.realLat;
        double oldLon = Aerodynamics.realLon;
        // In the World view, pixels map linearly to radians: the delta is divided by 14000 /
        // interval * digitalZoom for both axes.
        if (plottTerrain.viewMode == 1) {
          double newLat = Aerodynamics.realLat;
          double newLon = Aerodynamics.realLon;
          newLon += (e.getX() - startDragX) / (14000.0 / plottTerrain.interval * plottTerrain.digitalZoom);
          // Wraps longitude into [-π, π]: for example 3.3 stays 3.3 after the modulo and then
          // becomes 3.3 - 2π ≈ -2.98.
          newLon %= Math.PI * 2;
          if (newLon > Math.PI) newLon -= Math.PI * 2;
          else if (newLon < -Math.PI) newLon += Math.PI * 2;
          Aerodynamics.realLon = newLon;
          newLat -= (e.getY() - startDragY) / (14000.0 / plottTerrain.interval * plottTerrain.digitalZoom);
          // Latitude is clamped rather than wrapped, so a drag beyond the top or bottom pins the
          // aircraft at ±LATLIM.
          if (newLat > LATLIM) newLat = LATLIM;
          else if (newLat < -LATLIM) newLat = -LATLIM;
          Aerodynamics.realLat = newLat;
        }
        else {
          // The polar sections project the current position to screen coordinates, add the mouse
          // delta, round to whole pixels and project back.
          if (plottTerrain.viewMode == 0) f = plottTerrain.calcArcticXYwithDigitalZoom((float)Aerodynamics.realLat, (float)Aerodynamics.realLon);
          else f = plottTerrain.calcAntarcticXYwithDigitalZoom2((float)Aerodynamics.realLat, (float)Aerodynamics.realLon);
          d = plottTerrain.calcLatLon(Math.round(f.x + (e.getX() - startDragX)), Math.round(f.y + (e.getY() - startDragY)));
          Aerodynamics.realLat = d.lat;
          Aerodynamics.realLon = d.lon;
        }
        // Beyond this latitude the grid-north (or grid-south) flag is set; the same thresholds are
        // applied again in setFinalPos.
        if (Aerodynamics.realLat > 1.5533430222421885) {
          Aerodynamics.gridSouthOn = false;
          Aerodynamics.gridNorthOn = true;
        }
        else if (Aerodynamics.realLat < -1.5533430222421885) {
          Aerodynamics.gridSouthOn = true;
          Aerodynamics.gridNorthOn = false;
        }
        else {
          Aerodynamics.gridSouthOn = false;
          Aerodynamics.gridNorthOn = false;
        }
        // The Ex copies are kept equal to the new position so that no separate movement remains
        // between the old and new values.
        Aerodynamics.realLonEx = Aerodynamics.realLon;
        Aerodynamics.realLatEx = Aerodynamics.realLat;
        // The mask keeps the counter in 0..7: a sample is taken at 1, and the heading is computed
        // at 7, six events later.
        farCount++;
        farCount &= 7;
        if (farCount == 1) {
          farX = e.getX();
          farY = e.getY();
        }
        else if (farCount == 7 && !Core.altPressed) {
          float xx = farX - e.getX();
          float yy = farY - e.getY();
          // The angle is taken of the vector pointing back from the current point to the sample
          // point. When that vector points up the screen (yy > 0), the asin result is mirrored
          // into the lower half-plane to cover the full circle.
          float hh = (float) Math.sqrt(xx*xx + yy*yy);
          if (Math.abs(hh) > 0.000001) {
            hh = (float) Math.asin(xx/hh);
            if (yy > 0) hh = 3.1415927F - hh;
            // In the polar views, the screen angle is stored as a grid heading and, unless the
            // grid flag is on, offset by longitude: added in the Arctic view, subtracted in the
            // Antarctic view.
            if (plottTerrain.viewMode == 0) {
              if (!Aerodynamics.gridNorthOn) {
                Aerodynamics.gridHdg = (hh + 3.1415927F) % 6.2831855F;
                hh += Aerodynamics.realLon;
              }
            }
            else if (plottTerrain.viewMode == 2) {
              if (!Aerodynamics.gridSouthOn) {
                Aerodynamics.gridHdg = (hh + 3.1415927F) % 6.2831855F;
                hh -= Aerodynamics.realLon;
              }
            }
            // Adding 3π and reducing by 2π adds π, which reverses the back-pointing vector into
            // the travel direction and keeps the result positive. For a drag to the right, hh =
            // -π/2; -π/2 + 3π = 5π/2, and 5π/2 mod 2π = π/2, which gives 90°.
            hh %= 6.283185307179586;
            hh += 9.42477796076938;
            hh %= 6.283185307179586;
            // Radians are converted to whole degrees by truncation.
            Aerodynamics.setTrueHeading((int)(hh / 0.017453292F));
            // In the polar views with a grid flag set, the heading change is propagated at once
            // through lateralProgress.
            if (plottTerrain.viewMode != 1) {
              if (Aerodynamics.gridNorthOn || Aerodynamics.gridSouthOn) Aerodynamics.lateralProgress();
            }
          }
        }
        // Storing the current point makes the next event's delta incremental.
        startDragX = e.getX();
        startDragY = e.getY();
        Aerodynamics.sendSlowUpdater(1);
        Aerodynamics.updateStartPiBaHeAlVsTas(2);
        EarthTime.setBrightness();
        Elevation.instructorMapMoveItems();
        // Course and great-circle distance from the pre-drag position to the new one are passed so
        // the inertial reference can follow the jump.
        InertialReference.instructorMoving(Calc.courseTo(oldLat, oldLon, Aerodynamics.realLat, Aerodynamics.realLon),
                                  Calc.orthodromicDist(oldLat, oldLon, Aerodynamics.realLat, Aerodynamics.realLon));
      }
    }
  }

  /**
   * Registered only in POSITION mode, so drags never reach dragAcft in PLOTTER mode.
   */
  MouseMotionListener mouseMotionListener = new MouseMotionListener() {
    public void mouseMoved(MouseEvent e) {}
    public void mouseDragged(MouseEvent e) {dragAcft(e);}
  };
  
  MouseListener mouseListener = new MouseListener() {
    public void mouseExited(MouseEvent e) {}
    // Acts only in POSITION mode. A right click toggles drag mode; a left press in drag mode
    // records the start point and whether the freeze bit (value 2) was already set.
    public void mousePressed(MouseEvent e) {
      if (mode == POSITION) {
        if (e.getButton() == 3) {
          // setSelected also fires the checkbox's item listener, which reassigns the same value
          // and updates the cursor.
          mouseSetsAcft = !mouseSetsAcft;
          jcheckMouAcft.setSelected(mouseSetsAcft);
        }
        if (mouseSetsAcft) {
          if (e.getButton() == 1) {
            startDragX = e.getX();
            startDragY = e.getY();
            wasFrozenBefore = (Core.globSimPaused & 2) != 0;
          }
        }
      }
    }
    public void mouseReleased(MouseEvent e) {
      farCount = 0;
      // A left release either finalizes a drag (drag mode in POSITION) or recentres the map on the
      // clicked pixel. The recentring path applies in PLOTTER mode even when the drag flag is set.
      if (e.getButton() == 1) {
        if (mouseSetsAcft && mode == POSITION) {
          Aerodynamics.finalizeInstructorReposition();
          setAcftPosText(Expression.latlonInstructor(Aerodynamics.realLat, Aerodynamics.realLon));
          // The pause requested during the drag is lifted only if the simulator was not already
          // frozen when the button went down.
          if (!wasFrozenBefore) Core.setGlobPauseMode(1, 4);
          Core.plotter.plotterInhibited = false;
          Aerodynamics.sendSlowUpdater(1);
          Aerodynamics.updateStartPiBaHeAlVsTas(1);
        }
        else plottTerrain.setCtrByMouse(e.getX(), e.getY());
      }
    }
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
  };

  MouseWheelListener mouseWheelListener = new MouseWheelListener() {
    public void mouseWheelMoved(MouseWheelEvent e) {
      // Rolling the wheel away from the user (negative rotation) zooms in; any other rotation,
      // including zero, zooms out.
      if (e.getWheelRotation() < 0) plottTerrain.incZoom();
      else plottTerrain.decZoom();
    }
  };

  /**
   * Freeze state captured before a reposition; it decides whether the simulator is resumed
   * afterwards.
   */
  boolean wasFrozenBefore;

  /**
   * Constructor argument: POSITION enables aircraft dragging and the position edits; PLOTTER only
   * pans and zooms.
   */
  static final int PLOTTER = 0, POSITION = 1;
  int mode;
  String sAcftPosEx, sMapCtrEx;

  /**
   * Remembers the last text set by code, so a focus loss with unchanged content is ignored.
   */
  void setAcftPosText(String s) {txtAcftPos.setText(s); sAcftPosEx=s.toString();}
  void setMapCtrText(String s) {txtMapCtr.setText(s); sMapCtrEx=s.toString();}

  class FocusAcftPos extends FocusAdapter {
    public void focusGained(FocusEvent e) {}
    /**
     * Commits the aircraft-position field. Text shorter than 6 characters is passed to the
     * selection mechanism. Text longer than 18 characters is parsed as double coordinates;
     * anything else is parsed as float coordinates. Unparseable coordinates display "invalid
     * entry".
     */
    public void focusLost(FocusEvent e) {
      String s = txtAcftPos.getText().toUpperCase();
      // Empty or unchanged text does nothing, so tabbing through the field without editing never
      // moves the aircraft.
      if (s.isEmpty() || s.equals(sAcftPosEx)) return;
      Calc.LatLonFloat lalo;
      if (s.length() < 6) { // Selection with ICAO ID
        Core.selection.select(s, 1);
        return;
      }
      else if (s.length() > 18) { // Double coordinates
        Calc.LatLonDouble lalod = Expression.getRadCoordsDouble(s);
        // getRadCoordsDouble signals failure with a latitude of 9, a value the code treats as
        // invalid.
        if (lalod.lat == 9) {
          setAcftPosText("invalid entry");
          return;
        }
        setFinalPos(lalod.lat, lalod.lon);
        return;
      }
      else { // Float coordinates
        lalo = Expression.getLatLon(s);
        if (lalo == null) {
          setAcftPosText("invalid entry");
          return;
        }
      }
      setFinalPos(lalo.lat, lalo.lon);
    }
  } // FocusAcftPos

  FocusAcftPos focusAcftPos = new FocusAcftPos();

  class FocusMapCtr extends FocusAdapter {
    public void focusGained(FocusEvent e) {}
    /**
     * Commits the map-center field. Short text and unparseable text go to the selection mechanism
     * with target 0, and valid coordinates recentre the map.
     */
    public void focusLost(FocusEvent e) {
      String s = txtMapCtr.getText().toUpperCase();
      if (s.isEmpty() || s.equals(sMapCtrEx)) return;
      Calc.LatLonFloat lalo;
      if (s.length() < 6) { // Selection with ICAO ID
        Core.selection.select(s, 0);
        return;
      }
      else {
        lalo = Expression.getLatLon(s);
        if (lalo == null) {
          // A trailing space is appended before unparseable text is passed on as a selection.
          s = s + ' ';
          Core.selection.select(s, 0);
          return;
        }
      }
      // Only this branch sets the coordinates directly; both selection branches return before it.
      plottTerrain.setMapCoords(lalo.lat, lalo.lon);
    }
  } //FocusMapCtr

  FocusMapCtr focusMapCtr = new FocusMapCtr();

  /**
   * The TAS, heading and altitude fields each commit through their setter when focus leaves the
   * field.
   */
  class FocusTas extends FocusAdapter {
    public void focusGained(FocusEvent e) {}
    public void focusLost(FocusEvent e) {setTas(txtTas.getText());}
  }

  FocusTas focusTas = new FocusTas();

  class FocusHdg extends FocusAdapter {
    public void focusGained(FocusEvent e) {}
    public void focusLost(FocusEvent e) {setHdg(txtHdg.getText());}
  }

  FocusHdg focusHdg = new FocusHdg();

  class FocusAlt extends FocusAdapter {
    public void focusGained(FocusEvent e) {}
    public void focusLost(FocusEvent e) {setAlt(txtAlt.getText());}
  }

  FocusAlt focusAlt = new FocusAlt();

  /**
   * Wires the map, fields, buttons, combo boxes and checkboxes to plottTerrain and lays them out
   * with fixed pixel bounds. Each listener is attached before the initial selection that should
   * trigger it.
   */
  InstructorSituPos(int m) {
    mode = m;

    map = new Map(plottTerrain);
    map.addMouseListener(mouseListener);
    map.addMouseWheelListener(mouseWheelListener);
    // The motion listener is what makes aircraft dragging possible, so it is added only in
    // POSITION mode.
    if (mode == POSITION) map.addMouseMotionListener(mouseMotionListener);
    map.setCursor(mouseSetsAcft ? Pic.mouDragAcft : Pic.mouMapCtr);

    // Pressing Enter moves the focus away, which runs the field's focusLost handler; Enter and Tab
    // therefore commit the same way.
    Action acMapCtr = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {txtMapCtr.transferFocus();}
    };
    txtMapCtr.addActionListener(acMapCtr);
    txtMapCtr.addFocusListener(focusMapCtr);

    Action acAcftPos = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {txtAcftPos.transferFocus();}
    };
    txtAcftPos.addActionListener(acAcftPos);
    txtAcftPos.addFocusListener(focusAcftPos);

    Action acHdg = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {txtHdg.transferFocus();}
    };
    txtHdg.addActionListener(acHdg);
    txtHdg.addFocusListener(focusHdg);
    txtHdg.setHorizontalAlignment(SwingConstants.RIGHT);
    txtHdg.setToolTipText("True heading");

    Action acTas = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {txtTas.transferFocus();}
    };
    txtTas.addActionListener(acTas);
    txtTas.addFocusListener(focusTas);
    txtTas.setHorizontalAlignment(SwingConstants.RIGHT);
    txtTas.setToolTipText("True airspeed in knots");

    Action acAlt = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {txtAlt.transferFocus();}
    };
    txtAlt.addActionListener(acAlt);
    txtAlt.addFocusListener(focusAlt);
    txtAlt.setHorizontalAlignment(SwingConstants.RIGHT);
    txtAlt.setToolTipText("<html>True altitude in<br>feet above MSL");

    Action acGoWest = new AbstractAction("<") {
      public void actionPerformed(ActionEvent e) {
        plottTerrain.goWest();
      }
    };
    jbuttGoWest = new PButton(acGoWest);

    Action acGoEast = new AbstractAction(">") {
      public void actionPerformed(ActionEvent e) {
        plottTerrain.goEast();
      }
    };
    jbuttGoEast = new PButton(acGoEast);
  
    Action acGoNorth = new AbstractAction("^") {
      public void actionPerformed(ActionEvent e) {
        plottTerrain.goNorth();
      }
    };
    jbuttGoNorth = new PButton(acGoNorth);
    // North, south and zoom-out start disabled; refresh later sets all six buttons from the
    // reader's flags.
    jbuttGoNorth.setEnabled(false);
  
    Action acGoSouth = new AbstractAction("v") {
      public void actionPerformed(ActionEvent e) {
        plottTerrain.goSouth();
      }
    };
    jbuttGoSouth = new PButton(acGoSouth);
    jbuttGoSouth.setEnabled(false);
  
    Action acZoomIn = new AbstractAction("+") {
      public void actionPerformed(ActionEvent e) {
        plottTerrain.incZoom();
      }
    };
    jbuttZoomIn = new PButton(acZoomIn);
  
    Action acZoomOut = new AbstractAction("-") {
      public void actionPerformed(ActionEvent e) {
        plottTerrain.decZoom();
      }
    };
    jbuttZoomOut = new PButton(acZoomOut);
    jbuttZoomOut.setEnabled(false);
  
    Action acFindAcft = new AbstractAction("Find aircraft") {
      public void actionPerformed(ActionEvent e) {
        plottTerrain.findAircraft();
        // A second click while the timer runs computes the ARINC 424 position
        if (Core.toolClickTimer > 0) {
          Tools.calcArinc424pos(Aerodynamics.realLat, Aerodynamics.realLon);
          // Clearing the timer makes a third click start a new pair instead of repeating the
          // computation.
          Core.toolClickTimer=0;
        }
        else Core.toolClickTimer = 800;
      }
    };
    jbuttFindAcft = new PButton(acFindAcft);

    combSection.setMaximumRowCount(3);
    // Maps the chosen section to view mode 0, 1 or 2 and allows the conic option only for the
    // World view. It then clears Mag if it is no longer available.
    combSection.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PComboBox p = (PComboBox)e.getSource();
        if (p.getSelectedItem().equals(strSection[0])) {
          jcheckConic.setEnabled(false);
          plottTerrain.setViewMode(0, true);
        }
        else if (p.getSelectedItem().equals(strSection[1])) {
          jcheckConic.setEnabled(true);
          plottTerrain.setViewMode(1, true);
        }
        else {
          jcheckConic.setEnabled(false);
          plottTerrain.setViewMode(2, true);
        }
        checkMagAvail();
      }
    });
    // Selecting index 1 after the listener is attached runs it, so the page starts in the World
    // view; setMapComboBox changes the section through this same listener.
    combSection.setSelectedIndex(1);
    combSection.setToolTipText("Map section");

    ItemListener listenConic = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        plottTerrain.setConicEnabled(e.getStateChange() == ItemEvent.SELECTED);
      }
    };
    jcheckConic.addItemListener(listenConic);
    jcheckConic.setToolTipText("<html>Possible if world map center is<br>north of 35N or south of 35S");

    combShading.setMaximumRowCount(7);
    // Maps each shading entry to a colour mode and a shadow side, or turns terrain off. It then
    // clears the elevation text when terrain is off and rechecks Mag availability.
    combShading.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PComboBox p = (PComboBox)e.getSource();
        if (p.getSelectedItem().equals(strShading[0]))
          plottTerrain.setTerrainOff();
        else if (p.getSelectedItem().equals(strShading[1])) {
         plottTerrain.setColorMode(plottTerrain.colorUnshaded);
         plottTerrain.setShadowRight(false); 
        }
        else if (p.getSelectedItem().equals(strShading[2])) {
          plottTerrain.setColorMode(plottTerrain.colorUnshaded);
          plottTerrain.setShadowRight(true);
        }
        else if (p.getSelectedItem().equals(strShading[3])) {
          plottTerrain.setColorMode(plottTerrain.colorShadedMono);
          plottTerrain.setShadowRight(false);
        }
        else if (p.getSelectedItem().equals(strShading[4])) {
          plottTerrain.setColorMode(plottTerrain.colorShadedMono);
          plottTerrain.setShadowRight(true);
        }
        else if (p.getSelectedItem().equals(strShading[5])) {
          plottTerrain.setColorMode(plottTerrain.colorShadedMulti);
          plottTerrain.setShadowRight(false);
        }
        else { // strShading[6] colored SR
          plottTerrain.setColorMode(plottTerrain.colorShadedMulti);
          plottTerrain.setShadowRight(true);
        }
        if (!plottTerrain.terrainOn) labElev.setText("<html><font color=#003570>Elev:<font color=#002060> ---");
        checkMagAvail();
      }
    });
    combShading.setSelectedIndex(0);
    combShading.setToolTipText("<html>SL = Shadow left<br>SR = Shadow right");

    ItemListener listenStaOn = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        plottTerrain.setStaOn(e.getStateChange() == ItemEvent.SELECTED);
      }
    };
    jcheckSta.addItemListener(listenStaOn);
    jcheckSta.setSelected(false);
    jcheckSta.setToolTipText("<html>VORs, DMEs, NDBs, airway markers"
                             + "<br>- ILS markers shown above zoom 8"
                             + "<br>- LOC and G/S shown above zoom 32"
                             );

    ItemListener listenWptOn = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        plottTerrain.setWptOn(e.getStateChange() == ItemEvent.SELECTED);
      }
    };
    jcheckWpt.addItemListener(listenWptOn);
    jcheckWpt.setSelected(false);
    jcheckWpt.setToolTipText("<html>Enroute waypoints"
                             + "<br>- Terminal waypoints shown above zoom 4"
                             );

    ItemListener listenAptOn = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        plottTerrain.setArptOn(e.getStateChange() == ItemEvent.SELECTED);
      }
    };
    // The box is checked before its listener is attached, so this initial state does not run
    // setArptOn.
    jcheckApt.setSelected(true);
    jcheckApt.addItemListener(listenAptOn);
    jcheckApt.setToolTipText("<html>Airports"
                             + "<br>- Data shown above zoom 0.5"
                             );

    ItemListener listenMetOn = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        plottTerrain.setMetOn(e.getStateChange() == ItemEvent.SELECTED);
      }
    };
    jcheckMet.setSelected(false);
    jcheckMet.addItemListener(listenMetOn);
    if (Core.ex01) {
      jcheckMet.setToolTipText("<html>Jet streams (green, red)"
                             + "<br>METAR stations (cyan)"
                             + "<br>Local weather zones (white)"
                             + "<br><b>If embedded:</b>"
                             + "<br>Wind & OAT corridor (magenta)"
                             + "<br>SIGMETs (red)"
                             );
    }
    else {
      jcheckMet.setToolTipText("<html>Jet streams (green, red)"
                             + "<br>METAR stations (cyan)"
                             + "<br>Local weather zones (white)"
                             );
    }

    ItemListener listenAwyOn = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        plottTerrain.setAwyOn(e.getStateChange() == ItemEvent.SELECTED);
      }
    };
    jcheckAwy.setSelected(false);
    jcheckAwy.addItemListener(listenAwyOn);
    jcheckAwy.setToolTipText("<html>Airways"
                             + "<br>- Text shown above zoom 1"
                             );

    ItemListener listenHldOn = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        boolean b = e.getStateChange() == ItemEvent.SELECTED;
        plottTerrain.setHldOn(b);
      }
    };
    jcheckHld.setSelected(false);
    jcheckHld.addItemListener(listenHldOn);
    jcheckHld.setToolTipText("<html>Enroute holds"
                             + "<br>- Data shown above zoom 0.5"
                             );

    // jcheckJet is the box labelled Mag and drives the magnetic-variation layer.
    ItemListener listenJetOn = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        boolean b = e.getStateChange() == ItemEvent.SELECTED;
        plottTerrain.setMagOn(b);
      }
    };
    jcheckJet.addItemListener(listenJetOn);
    jcheckJet.setSelected(false);
    jcheckJet.setToolTipText("<html>Magnetic variation"
                             + "<br>- Enabled when world section and terrain selected"
                             );

    ItemListener listenPlotOn = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
      plottTerrain.setPlottOn(e.getStateChange() == ItemEvent.SELECTED);
      }
    };
    jcheckPlo.addItemListener(listenPlotOn);
    jcheckPlo.setSelected(false);
    jcheckPlo.setToolTipText("<html>Aircraft track plot"
                             + "<br>and active FMC route"
                             );

    Action acErasePlot = new AbstractAction("Erase plot") {
      public void actionPerformed(ActionEvent e) {
        Core.erasePlotters();
      }
    };
    jbuttPlotErase.setAction(acErasePlot);

    // The same cursor rule is applied in the constructor and in refresh, so every path shows the
    // cursor that matches the current mode.
    ItemListener listenMouseSetsAcft = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        mouseSetsAcft = e.getStateChange() == ItemEvent.SELECTED;
        map.setCursor(mouseSetsAcft ? Pic.mouDragAcft : Pic.mouMapCtr);
      }
    };
    jcheckMouAcft.addItemListener(listenMouseSetsAcft);
    jcheckMouAcft.setToolTipText("<html>Mouse drag moves aircraft,<br>else mouse click sets map center");

    // Null layout: every component below needs explicit bounds or it is not shown.
    panelAll = new PPanel();
    panelAll.setLayout(null);
  
    panelAll.add(labMapCtr);
    panelAll.add(labElev);
    panelAll.add(txtMapCtr);
    panelAll.add(jbuttGoNorth);
    panelAll.add(jbuttGoEast);
    panelAll.add(jbuttGoWest);
    panelAll.add(jbuttGoSouth);
    panelAll.add(jbuttFindAcft);
    panelAll.add(labScale);
    panelAll.add(jbuttZoomOut);
    panelAll.add(jbuttZoomIn);
    panelAll.add(labView);
    panelAll.add(combSection);
    panelAll.add(labProjHdr);
    panelAll.add(labProj1);
    panelAll.add(labProj2);
    panelAll.add(jcheckConic);
    panelAll.add(labShading);
    panelAll.add(combShading);
    panelAll.add(labInfo);
    panelAll.add(jcheckSta);
    panelAll.add(jcheckWpt);
    panelAll.add(jcheckApt);
    panelAll.add(jcheckPlo);
    panelAll.add(jcheckAwy);
    panelAll.add(jcheckHld);
    panelAll.add(jcheckJet);
    panelAll.add(jcheckMet);
    panelAll.add(jbuttPlotErase);
    panelAll.add(jcheckMouAcft);
    panelAll.add(labAcftPos);
    panelAll.add(txtAcftPos);
    panelAll.add(labHdg);
    panelAll.add(txtHdg);
    panelAll.add(labTas);
    panelAll.add(txtTas);
    panelAll.add(labAlt);
    panelAll.add(txtAlt);

    labAcftPos.setBounds(688, 582, 140, 34);
    labHdg.setBounds(732, 629, 60, 34);
    labTas.setBounds(689, 629, 60, 34);
    labAlt.setBounds(775, 629, 140, 34);

    panelAll.add(map);
    map.setBounds(5, 5, 675, 675);

    // On the Mac look-and-feel, buttons and text fields get taller bounds and slightly shifted
    // positions; labels and checkboxes share the bounds set below.
    if (Core.isMacLf) {
      labMapCtr.setBounds(688, -7, 140, 34);
      txtMapCtr.setBounds(685, 17, 147, 30);
      jbuttGoNorth.setBounds(720, 68, 78, 32);
      jbuttGoWest.setBounds(683, 95, 78, 32);
      jbuttGoEast.setBounds(756, 95, 78, 32);
      jbuttGoSouth.setBounds(720, 122, 78, 32);
      jbuttFindAcft.setBounds(683, 149, 151, 32);
      jbuttZoomOut.setBounds(683, 194, 78, 32);
      jbuttZoomIn.setBounds(756, 194, 78, 32);
      combSection.setBounds(684, 242, 151, 34);
      combShading.setBounds(684, 372, 151, 34);
      jbuttPlotErase.setBounds(683, 529, 151, 32);
      jcheckMouAcft.setBounds(701, 558, 150, 34);
      txtAcftPos.setBounds(685, 606, 147, 30);
      txtHdg.setBounds(728, 653, 44, 30);
      txtTas.setBounds(685, 653, 44, 30);
      txtAlt.setBounds(771, 653, 61, 30);
    }
    else {
      labMapCtr.setBounds(688, -6, 140, 34);
      txtMapCtr.setBounds(685, 20, 147, 26);
      jbuttGoNorth.setBounds(723, 71, 71, 24);
      jbuttGoWest.setBounds(686, 98, 71, 24);
      jbuttGoEast.setBounds(760, 98, 71, 24);
      jbuttGoSouth.setBounds(723, 125, 71, 24);
      jbuttFindAcft.setBounds(686, 152, 145, 24);
      jbuttZoomOut.setBounds(686, 196, 71, 24);
      jbuttZoomIn.setBounds(760, 196, 71, 24);
      combSection.setBounds(686, 244, 145, 24);
      combShading.setBounds(686, 374, 145, 24);
      jbuttPlotErase.setBounds(686, 530, 145, 24);
      jcheckMouAcft.setBounds(703, 558, 150, 34);
      txtAcftPos.setBounds(685, 608, 147, 26);
      txtHdg.setBounds(728, 655, 40, 26);
      txtTas.setBounds(685, 655, 40, 26);
      txtAlt.setBounds(771, 655, 61, 26);
    }

    labElev.setBounds(688, 40, 150, 34);
    labScale.setBounds(688, 170, 150, 34);
    labView.setBounds(688, 219, 150, 34);
    labProjHdr.setBounds(688, 270, 150, 34);
    labProj1.setBounds(696, 289, 150, 34);
    labProj2.setBounds(696, 303, 150, 34);
    jcheckConic.setBounds(688, 332, 150, 18);
    labShading.setBounds(688, 349, 150, 34);
    labInfo.setBounds(688, 401, 150, 34);
    jcheckSta.setBounds(688, 423, 70, 34);
    jcheckWpt.setBounds(688, 447, 70, 34);
    jcheckApt.setBounds(688, 471, 70, 34);
    jcheckPlo.setBounds(688, 495, 70, 34);
    jcheckJet.setBounds(756, 423, 70, 34);
    jcheckAwy.setBounds(756, 447, 70, 34);
    jcheckHld.setBounds(756, 471, 70, 34);
    jcheckMet.setBounds(756, 495, 70, 34);

    plottTerrain.startRepaintDelay();
    
    // Each time the panel is shown, this page is recorded in Preferences.
    panelAll.addComponentListener(new ComponentListener() {
      public void componentHidden(ComponentEvent e) {}
      public void componentMoved(ComponentEvent e) {}
      public void componentResized(ComponentEvent e) {}
      public void componentShown(ComponentEvent e) {
        Preferences.setInstructorPage(1, 3);
      }
    });
  } // InstructorSituPos constructor

  /**
   * Sets the true heading from text. A leading '+' or '-' adds the value to the current heading:
   * "+10" at 90° gives 100, "-10" gives 80. Otherwise the entry is taken relative to longiHdg and
   * shifted onto targTrueHeading. An empty entry throws StringIndexOutOfBoundsException and a lone
   * "+" throws NumberFormatException; both show "Error".
   */
  void setHdg(String s) {
    try {
      int i;
      boolean plus=false;
      if (s.charAt(0) == '+') {
        plus = true;
        s = s.substring(1);
      }
      i = Integer.parseInt(s);
      if (plus || s.charAt(0) == '-') i += Math.round(Aerodynamics.trueHeading / 0.01745329238474369);
      else i = Math.round((float)Aerodynamics.targTrueHeading/0.017453292F + (i - Aerodynamics.longiHdg/0.017453292F));
      // Normalizes to 0..359 even for negative input: -30 % 360 = -30, plus 360 is 330, and 330 %
      // 360 stays 330; 725 becomes 5.
      i %= 360;
      i += 360;
      i %= 360;
      Aerodynamics.setTrueHeading(i);
      // The current heading jumps straight to the target instead of turning toward it.
      Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
      Aerodynamics.lateralProgress();
      // The field shows longiHdg rounded to the nearest degree, in the three-digit form produced
      // by hdg000.
      txtHdg.setText(Expression.hdg000((int)(Aerodynamics.longiHdg/0.017453292F+0.5f)%360));
      map.repaint();
      Elevation.instructorMapMoveItems();
    }
    catch ( NumberFormatException nex ) {txtHdg.setText("Error");}
    catch ( StringIndexOutOfBoundsException e ) {txtHdg.setText("Error");}
  }
  
  /**
   * Clamps TAS to 0..600 kt and shows the clamped value, so 750 is displayed as 600.
   */
  void setTas(String s) {
    try {
      int i = Integer.parseInt(s);
      if (i < 0) i = 0;
      else if (i > 600) i = 600;
      Aerodynamics.setTrueAirspeed(i);
      txtTas.setText(Integer.toString(i));
    }
    catch (NumberFormatException nex) {txtTas.setText("Error");}
    catch (StringIndexOutOfBoundsException e) {txtTas.setText("Error");}
  }

  /**
   * Clamps altitude to -2000..50000 ft, writes the clamped value back to the field and repaints
   * the map.
   */
  void setAlt(String s) {
    try {
      int i = Integer.parseInt(s);
      if (i < -2000) i = -2000;
      else if (i > 50000) i = 50000;
      Aerodynamics.setTrueAltitude(i);
      txtAlt.setText(Integer.toString(i));
      map.repaint();
    }
    catch (NumberFormatException nex) {txtAlt.setText("Error");}
    catch (StringIndexOutOfBoundsException e) {txtAlt.setText("Error");}
  }

  /**
   * Adds one plot dot for the current position and repaints as small a part of the map as the
   * situation allows.
   */
  void appendPlot() {
    // No dot is added while the reader is busy or a repaint delay is pending.
    if (plottTerrain.busy || plottTerrain.repaintDelay > 0) return;
    map.reader.addPlotDot();
    // A full repaint is used when the simulation runs faster than real time, or when zoom exceeds
    // 32 and ground speed exceeds 200.
    if (Core.simSpeed > 1 || (plottTerrain.digitalZoom > 32 && Aerodynamics.gsReal > 200))
      map.repaint();
    else {
      // Evaluated as (not beyond the latitude limit and zoom ≤ 1) or a polar view. In that case
      // only a 100×100 square centred on the last dot is repainted; otherwise a full-width 675×100
      // band through its row is repainted.
      if (!(Math.abs(Aerodynamics.realLat) > 1.5533430576324463) && 
           plottTerrain.digitalZoom <= 1 ||
           plottTerrain.viewMode != 1)

        map.repaint(map.reader.lastPlotX - 50, map.reader.lastPlotY - 50, 100, 100);
      else
        map.repaint(0, map.reader.lastPlotY - 50, 675, 100);
    }
  }
  
  /**
   * Places the aircraft at a typed position in one step. It follows the same update sequence as a
   * drag, adds elevation and crash inhibit timers, and then finalizes at once as mouseReleased
   * does.
   */
  void setFinalPos(double nLa, double nLo) {
    double oLa=Aerodynamics.realLat, oLo=Aerodynamics.realLon;
    // The freeze state is sampled here, before any pause is requested, so the resume at the end
    // depends on the state before the entry.
    wasFrozenBefore = (Core.globSimPaused & 2) != 0;
    Aerodynamics.realLat = nLa;
    Aerodynamics.realLon = nLo;
    if (Aerodynamics.realLat > 1.5533430222421885) {
      Aerodynamics.gridSouthOn = false;
      Aerodynamics.gridNorthOn = true;
    }
    else if (Aerodynamics.realLat < -1.5533430222421885) {
      Aerodynamics.gridSouthOn = true;
      Aerodynamics.gridNorthOn = false;
    }
    else {
      Aerodynamics.gridSouthOn = false;
      Aerodynamics.gridNorthOn = false;
    }
    Aerodynamics.realLonEx = Aerodynamics.realLon;
    Aerodynamics.realLatEx = Aerodynamics.realLat;
    Aerodynamics.sendSlowUpdater(1);
    Aerodynamics.updateStartPiBaHeAlVsTas(2);
    EarthTime.setBrightness();
    Elevation.reposPostInhib = 20000;
    MalfunctionsConseq.setCrashInhibit(20102);
    // The inertial reference receives the course and distance from the old position, computed
    // before finalizeInstructorReposition runs.
    InertialReference.instructorMoving(Calc.courseTo(oLa, oLo, Aerodynamics.realLat, Aerodynamics.realLon),
                              Calc.orthodromicDist(oLa, oLo, Aerodynamics.realLat, Aerodynamics.realLon));
    Aerodynamics.finalizeInstructorReposition();
    setAcftPosText(Expression.latlonInstructor(Aerodynamics.realLat, Aerodynamics.realLon));
    if (!wasFrozenBefore) Core.setGlobPauseMode(1, 4);
    Aerodynamics.sendSlowUpdater(1);
    Aerodynamics.updateStartPiBaHeAlVsTas(1);
  }

  /**
   * One-shot guard for setFirstMet.
   */
  boolean firstMet = false;

  /**
   * Checks Met only on the first call; later calls leave the box alone, so a user's later uncheck
   * is kept.
   */
  void setFirstMet() {
    if (!firstMet) {
      firstMet = true;
      jcheckMet.setSelected(true);
    }
  }

  /**
   * Clears Mag when terrain is off or the section is not World. A box that is already unchecked is
   * left alone, so no extra item event fires.
   */
  void checkMagAvail() {
    if ((!plottTerrain.terrainOn || plottTerrain.viewMode != 1) && jcheckJet.isSelected())
      jcheckJet.setSelected(false);
  }

} // InstructorSituPos
