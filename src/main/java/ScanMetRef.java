/*
 * Finds and draws weather stations stored in 14-byte records of ms.w (identifier, latitude,
 * longitude, elevation) and overlays weather zones on the instructor map. reloadArray builds the
 * near list from distance and heading, sorts it with partition and sort, then calls
 * WeatherLoader.setZones. getSingle returns the closest station, and getRec returns a station by
 * identifier. drawMap draws stations through the Met cursor, then the Zon cursor walks seven
 * Weather objects and draws a translucent ellipse for each accepted zone. init must run before
 * reloadArray, because it creates the near slots and the diamond path.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class ScanMetRef extends Scan {

  static final int MAX_NEAR = 300;
  static int nearAmount;

  /**
   * dist starts at 99999, so unused or reset slots sort after real stations.
   */
  static class ArrayRec {
    byte[] icao = new byte[4];
    float fLat, fLon;
    float crs;
    short elev;
    int dist = 99999;

    /**
     * Copies field values so that the sort can swap contents while each array slot keeps its own
     * object.
     */
    void copy (ArrayRec ar) {
      icao[0] = ar.icao[0];
      icao[1] = ar.icao[1];
      icao[2] = ar.icao[2];
      icao[3] = ar.icao[3];
      fLat = ar.fLat;
      fLon = ar.fLon;
      crs = ar.crs;
      elev = ar.elev;
      dist = ar.dist;
    }
  }

  static ArrayRec[] near = new ArrayRec[MAX_NEAR];
  static boolean getSingleBusy;
  static boolean threadBusy;

  static void init () {
    for (int i = 0; i < near.length; i++)
      near[i] = new ArrayRec();
    // Builds a diamond with corners 9 units from the centre, then scales it by 0.75, so the drawn
    // corners sit 6.75 units out.
    pth.reset();
    pth.moveTo(0, -9);
    pth.lineTo(-9, 0);
    pth.lineTo(0, 9);
    pth.lineTo(9, 0);
    pth.closePath();
    AffineTransform at = new AffineTransform();
    at.setToScale(0.75,0.75);
    pth.transform(at);
  }

  /**
   * Returns the station nearest the reference position; if the file is missing or empty, the
   * result keeps dist 99999 and a zero position. getSingleBusy stays true during the scan.
   */
  static ArrayRec getSingle (float refLa, float refLo) {
    getSingleBusy = true;
    ArrayRec ar = new ArrayRec();
    double distNew;
    double distLast = 99999;
    try {
      RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "ms.w", "r");
      float la;
      float lo;
      try {
        file.seek(37); // overread start address
        // Ends only through the IOException at end of file. The 4-byte identifier is skipped and
        // the two floats are read. A closer record then reads its elevation, steps back 14 bytes
        // to read the identifier and skips 10 bytes to the record's end; any other record skips
        // its 2-byte elevation.
        while (true) {
          file.skipBytes(4);
          la = file.readFloat();
          lo = file.readFloat();
          distNew = Calc.orthodromicDistNm(refLa, refLo, la, lo);
          if (distNew < distLast) {   // try to find closest position beginning from first array position
            distLast = distNew;
            ar.fLat = la;
            ar.fLon = lo;
            ar.elev = file.readShort();
            file.seek(file.getFilePointer()-14);
            file.read(ar.icao);
            file.skipBytes(10);
          } else
            file.skipBytes(2);
        }
      } catch (IOException e) {
        try {file.close(); } catch (IOException e1) {}
      }
    } catch (FileNotFoundException e) { e.printStackTrace(); }
    ar.icao[0] = (byte) (127 - ar.icao[0]);
    ar.icao[1] = (byte) (127 - ar.icao[1]);
    ar.icao[2] = (byte) (127 - ar.icao[2]);
    ar.icao[3] = (byte) (127 - ar.icao[3]);
    // Truncated to whole nautical miles, so 12.8 becomes 12.
    ar.dist = (int) distLast;
    getSingleBusy = false;
    return ar;
  }

  /**
   * Resets every dist first, so stale entries from an earlier run sort last.
   */
  static synchronized void reloadArray () {
    for (int k = 0; k < MAX_NEAR; k++)
      near[k].dist = 99999;

    int i = 0;
    float la = 0;
    float lo = 0;
    try {
      RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "ms.w", "r");
      float refLa = acftLatForMetRef;
      float refLo = acftLonForMetRef;
      byte[] aptId = new byte[4];
      short elev;
      int dist;
      double crs;
      try {
        file.seek(37); // overread start address
        while (true) {
          file.read(aptId);
          la = file.readFloat();
          lo = file.readFloat();
          elev = file.readShort();
          dist = (int) Calc.orthodromicDistNm(refLa, refLo, la, lo);
          if (dist < 317) {
            // Distance uses the reference position, while the course uses the current aircraft
            // position; crs becomes the absolute angle between true heading and that course.
            crs = Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, la, lo);
            // A station is kept when it is under 15 nm in any direction, under 50 nm within 80
            // degrees of the nose, or under 317 nm within 60 degrees. At 70 degrees off the nose,
            // a station 40 nm away qualifies and one 100 nm away does not. Matches beyond MAX_NEAR
            // are dropped, but the scan continues.
            crs = Math.abs(Calc.getRadDiff(Aerodynamics.trueHeading, crs));
            // 80 and 60 degrees in radians
            if ((dist < 15 || (crs < 1.3962634015954636 && dist < 50) || crs < 1.0471975511965976) && i < MAX_NEAR) {
              near[i].dist = dist;
              near[i].crs = (float) crs;
              near[i].icao[0] = (byte) (127 - aptId[0]);
              near[i].icao[1] = (byte) (127 - aptId[1]);
              near[i].icao[2] = (byte) (127 - aptId[2]);
              near[i].icao[3] = (byte) (127 - aptId[3]);
              near[i].fLat = la;
              near[i].fLon = lo;
              near[i].elev = elev;
              i++;
            }
          }
        }
      } catch (IOException e) {
        try {file.close(); } catch (IOException e1) {}
      }
    } catch (FileNotFoundException e) { e.printStackTrace(); }
    nearAmount = i;
    // Lists of 7 or fewer stay in file order.
    if (nearAmount > 7)
      sort(near, 0, nearAmount-1);
    // Zones are set only after nearAmount and the sorted list are final.
    WeatherLoader.setZones();
    threadBusy = false;
  }

  // Quicksort to sort the record array by distance
  static int partition(ArrayRec[] arr, int left, int right) {
    // Partitions around the middle element's dist. With dists 5, 3, 8, the pivot is 3: the first
    // two entries swap to give 3, 5, 8, and the call returns 1, so sort recurses only on indices 1
    // to 2.
    int i = left, j = right;
    ArrayRec tmp = new ArrayRec();
    int pivot = arr[(left + right) / 2].dist;
    while (i <= j) {
      while (arr[i].dist < pivot)
        i++;
      while (arr[j].dist > pivot)
        j--;
      if (i <= j) {
        tmp.copy(arr[i]);
        arr[i].copy(arr[j]);
        arr[j].copy(tmp);
        i++;
        j--;
      }
    };
    return i;
  }
  /**
   * Sorts the inclusive range left to right, and recurses into a side only when it holds at least
   * two entries.
   */
  static void sort(ArrayRec[] arr, int left, int right) {
    int index = partition(arr, left, right);
    if (left < index - 1)
      sort(arr, left, index - 1);
    if (index < right)
      sort(arr, index, right);
  }


  /////// STATIC RECORD FUNCTION /////////
  static ArrayRec getRec (String desiredArpt) {
    // Returns the matching station or null. The returned icao holds desiredArpt's bytes as given,
    // while desiredId is converted to stored form for matching, so desiredArpt needs at least 4
    // characters.
    ArrayRec ar = new ArrayRec();
    ar.icao = desiredArpt.getBytes();
    byte[] desiredId = desiredArpt.getBytes();
    desiredId[0] = (byte) (127 - desiredId[0]);
    desiredId[1] = (byte) (127 - desiredId[1]);
    desiredId[2] = (byte) (127 - desiredId[2]);
    desiredId[3] = (byte) (127 - desiredId[3]);

    boolean found = false;
    try {
      RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "ms.w", "r");
      byte[] aptId = new byte[4];
      try {
        long l = 37;
        long fileLength = file.length();
        file.seek(37); // overread start address
        // l advances 14 bytes per record to stop at the file length; found ends the loop even
        // though a match also skips 10 bytes.
        while (!found && l < fileLength ){
          file.read(aptId);
          if (aptId[0] == desiredId[0] && aptId[1] == desiredId[1] && aptId[2] == desiredId[2] && aptId[3] == desiredId[3]) {
            ar.fLat = file.readFloat();
            ar.fLon = file.readFloat();
            ar.elev = file.readShort();
            found = true;
          }
          file.skipBytes(10);
          l += 14;
        }
      } catch (IOException e) {} // means EOF reached
      try {file.close(); } catch (IOException e) {}
    } catch (FileNotFoundException e) { e.printStackTrace(); }
    return (found)? ar : null;
  }

  /////// STATIC INNER CLASS WEATHER STATION EXTENSION ///////
  static class Met extends Record {
    byte[] icao = new byte[4];

    Met (double la, double lo, int intv, int latSk, int lonSk) {
      super(la, lo, intv, latSk, lonSk);
    }

    // record function uses checkLocation method (which is overridden for radar)
    int readInstructorMapRecord () {
      try {
        // The identifier precedes the position, so it is skipped before checkLocation. Stepping
        // back 12 bytes assumes checkLocation has read the two position floats, and the final skip
        // of 10 bytes reaches the next 14-byte record.
        file.skipBytes(4);
        check = checkLocation();
        if (check == 1) {
          long poi = file.getFilePointer();
          file.seek(poi-12);
          file.read(icao);
          icao[0] = (byte) (127 - icao[0]);
          icao[1] = (byte) (127 - icao[1]);
          icao[2] = (byte) (127 - icao[2]);
          icao[3] = (byte) (127 - icao[3]);

          sb.delete(0,30);
          sb.append((char) icao[0]).append((char) icao[1]).append((char) icao[2]).append((char) icao[3]);

          file.skipBytes(10);
          return 1;
        } else {
          return check;
        }
      } catch (IOException e) {
        return -1;
      }
    }

    void drawSymbol (Graphics2D g, TerrainReader.FloatXY f) {
      // A zero-length line draws one dot at the station.
      g.draw(new Line2D.Float(f.x, f.y, f.x, f.y));
    }

    void drawSymbolWithString (Graphics2D g, TerrainReader.FloatXY f) {
      // The diamond and label share the scal scaling, and the label starts 48 units left of and 20
      // units below the centre.
      g.translate(f.x, f.y);
      g.scale(scal, scal);
      g.draw(pth);
      g.drawString(sb.toString(), -48, 20);
      g.setTransform(noTrans);
    }
  }

  /**
   * init builds pth, while drawMap sets noTrans and scal on each redraw for both Met and Zon
   * drawing.
   */
  static GeneralPath pth = new GeneralPath();
  static AffineTransform noTrans = new AffineTransform();
  static double scal = 1;
  static double conLat;
  static double conLon;
  /**
   * Width stretch for zone ellipses; it stays 1 outside the non-conic normal view.
   */
  static double latDistortFac;
  static boolean conic;

  static void drawMap (Graphics2D g, TerrainReader tr) {
    conic = tr.conic;
    conLat = tr.mapCtrLat;
    conLon = tr.mapCtrLon;

    if (!tr.terrainOn) {
      g.setColor(new Color(200, 255, 255));
    } else if (tr.colorModel == tr.colorShadedMulti) {
      g.setColor(new Color(200, 255, 255));
    } else {
      g.setColor(new Color(100, 255, 255));
    }
    g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

    Met met = new Met(tr.getMapCtrLat(), tr.getMapCtrLon(), tr.interval, 6, 2);
    met.openFile(Core.navFold(null) + "ms.w");

    Font oldFont = g.getFont();
    g.setFont(Core.font != null ? Core.font : new Font(null, Font.BOLD, 12));

    noTrans = g.getTransform();
    scal = 1.0 / tr.digitalZoom;
    drawMapSymbols(g, tr, met);

    // Stations are drawn with a 1-unit stroke, and zones with a 3-unit stroke.
    g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    // Constructing a Zon resets the shared id counter, so the seven zones are walked again on each
    // redraw.
    Zon zon = new Zon(tr.getMapCtrLat(), tr.getMapCtrLon(), tr.interval, 0, 0);
    zon.drawMapSymbols(g, tr);
    g.setFont(oldFont);
  }

  /**
   * Walks the seven Weather zone objects instead of a file, passing this record to each object's
   * setMapData.
   */
  static class Zon extends Record {

    /**
     * Static, so the count is shared by every Zon instance.
     */
    static int id;

    Zon (double la, double lo, int intv, int latSk, int lonSk) {
      super(la, lo, intv, latSk, lonSk);
      id = 0;
    }

    int checkLocation () {
      // Rejects zones more than mapIntv away in latitude. The longitude ranges split at pi radians
      // apply only within 1 radian of the equator.
      if (Math.abs(lat - mapLat) > mapIntv)
        return 0;
      tmp = Math.abs(lon - mapLon);
      return (((tmp > 3.1415927F && tmp < mapIntv2) || (tmp < 3.1415927F && tmp > mapIntv)) && Math.abs(lat) < 1)? 0 : 1;
    }

    int readInstructorMapRecord () {
      // Returns -1 after seven calls, and 0 when setMapData returns false, so that zone is
      // skipped; otherwise it returns checkLocation's result.
      if (id < 7) {
        id++;
        if (id == 1) {
          if (!Weather.wx1.setMapData(this)) return 0;
        } else if (id == 2) {
          if (!Weather.wx2.setMapData(this)) return 0;
        } else if (id == 3) {
          if (!Weather.wx3.setMapData(this)) return 0;
        } else if (id == 4) {
          if (!Weather.wx4.setMapData(this)) return 0;
        } else if (id == 5) {
          if (!Weather.wx5.setMapData(this)) return 0;
        } else if (id == 6) {
          if (!Weather.wx6.setMapData(this)) return 0;
        } else if (id == 7) {
          if (!Weather.wx7.setMapData(this)) return 0;
        }
        return checkLocation();
      }
      return -1;
    }

    double diaH;
    double diaW;
    void drawSymbolWithString (Graphics2D g, TerrainReader.FloatXY f) {
      g.translate(f.x, f.y);
      g.scale(scal, scal);

      // Dividing by scal cancels the g.scale above, so the ellipse follows map units instead of
      // staying fixed like the label; the int cast drops fractions.
      diaH = (int) (radarRadius * ((0.5f / mapIntv)) / scal);
      diaW = diaH * latDistortFac;

      // Alpha 60 out of 255 keeps the map visible under the zone.
      g.setColor(new Color(255,255,255,60));
      g.fillOval((int) (-0.5*diaW), (int) (-0.5*diaH), (int) diaW, (int) diaH);
      g.setColor(Color.WHITE);
      // sb empty at beginning
      if (sb.length() == 0)
        g.draw(new Line2D.Float(0, 0, 0, 0));
      else
        g.drawString(sb.toString(), -4, 4);

      g.setTransform(noTrans);
    }

    /**
     * Uses the same view dispatch as the station drawing, but every accepted zone gets the
     * labelled form whatever the digitalZoom.
     */
    void drawMapSymbols (Graphics2D g, TerrainReader tr) {
      int r;
      TerrainReader.FloatXY f = new TerrainReader.FloatXY();
      latDistortFac = 1;
      if (tr.viewMode == 1) { // normal view
        if (tr.conic) {
          do {
            r = readInstructorMapRecord();
            if (r == 1) {
              tr.proj.calc(lat, lon);
              f.x = (float) (tr.proj.easting * tr.conicZoom);
              f.y = (float) (tr.proj.northing * tr.conicZoom);
              drawSymbolWithString(g, f);
            }
          } while (r != -1);
        } else {
          double absLat;
          do {
            r = readInstructorMapRecord();
            if (r == 1) {
              absLat = Math.abs(lat);
              // Above 35 degrees the width factor is 1 + 1.4 tan(|lat| - 35 degrees); at 45
              // degrees that gives 1 + 1.4 × 0.176, about 1.25.
              if (absLat > 0.6108652381980153) { // 35 degrees in radians
                absLat -= 0.6108652381980153;
                latDistortFac = 1 + 1.4 * Math.tan(absLat);
              } else
                latDistortFac = 1;
              drawSymbolWithString(g, tr.calcXY(lat, lon));
            }
          } while (r != -1);
        }
      } else if (tr.viewMode == 0) { // arctic view
        do {
          r = readInstructorMapRecord();
          if (r == 1)
            drawSymbolWithString(g, tr.calcArcticXY(lat, lon));
        } while (r != -1);
      } else { // antarctic view
        do {
          r = readInstructorMapRecord();
          if (r == 1)
            drawSymbolWithString(g, tr.calcAntarcticXY(lat, lon));
        } while (r != -1);
      }
    }
  }



}
