/*
 * Reads marker beacon records from the epm.w navigation file, both to draw them on the instructor
 * map and to keep a list of markers near the aircraft. drawMap sets colour, font and the shared
 * noTrans and scal values. drawMapSymbols then pulls records one at a time through
 * EnrMarker.readInstructorMapRecord, projects each one for the current view and draws it with or
 * without its identifier. reloadMarkers fills the preallocated marker array, which init must
 * create first, and classifies each entry. setForDepArr looks up a waypoint position in pm.w.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class ScanMarker extends Scan {

  /**
   * Record cursor over epm.w; after each accepted position, sb holds the identifier text and power
   * holds the byte that decides whether a dot is drawn.
   */
  static class EnrMarker extends Record {
    byte[] morse = new byte[4];
    float minAxBrg;
    short elev;
    byte power;

    EnrMarker (double la, double lo, int intv, int latSk, int lonSk) {
      super(la, lo, intv, latSk, lonSk);
    }

    // read one record – called in a loop by drawMapSymbols
    int readInstructorMapRecord () {
      // Returns 1 when checkLocation accepts the record and -1 when a read fails, which
      // drawMapSymbols treats as the end of the file; any other check value is passed through so
      // that the caller skips drawing.
      check = checkLocation();
      if (check == 1) {
        try {
          file.read(morse);
          // Identifier bytes are stored as 127 minus the character code, so subtracting from 127
          // again restores them; for example, a stored 62 gives 65, 'A'.
          morse[0] = (byte) (127 - morse[0]);
          morse[1] = (byte) (127 - morse[1]);
          morse[2] = (byte) (127 - morse[2]);
          morse[3] = (byte) (127 - morse[3]);

          // delete clamps its end of 30 to the buffer length, so a shorter previous label is fully
          // removed before the new one is appended.
          sb.delete(0,30);
          sb.append((char) morse[0]).append((char) morse[1]).append((char) morse[2]).append((char) morse[3]);

          // Skips the 4-byte bearing and the 2-byte elevation, which reloadMarkers reads at the
          // same offsets, so that the power byte comes next.
          file.skipBytes(6);
          power = file.readByte();
          return 1;
        } catch (IOException e) {
          return -1;
        }
      } else {
        return check;
      }
    }

    void drawSymbol (Graphics2D g, TerrainReader.FloatXY f) {
      // small circle at marker position, not for power 'I'
      if (power != 'I') {
        // Translates to the projected point, scales by scal (the reciprocal of digitalZoom) and
        // then restores the saved transform, so the next symbol starts from the caller's
        // transform.
        g.translate(f.x, f.y);
        g.scale(scal, scal);
        g.drawOval(-1,-1,2,2);
        g.setTransform(noTrans);
      }
    }

    void drawSymbolWithString (Graphics2D g, TerrainReader.FloatXY f) {
      g.translate(f.x, f.y);
      g.scale(scal, scal);

      // In the labelled form, every power value gets a 6-unit circle, with the identifier offset
      // up and to the right.
      g.drawOval(-3,-3,6,6);
      g.drawString(sb.toString(), 7, -7);
      g.setTransform(noTrans);
    }
  }

  /**
   * Reads records until -1 and then closes the file. The view mode picks the projection, and a
   * digitalZoom above 8 picks labelled symbols: at 9 each marker shows its identifier, while at 8
   * only dots are drawn.
   */
  static void drawMapSymbols (Graphics2D g, TerrainReader tr, EnrMarker enr) {
    int r;
    TerrainReader.FloatXY f = new TerrainReader.FloatXY();
    if (tr.viewMode == 1) { // normal view
      if (tr.conic) {
        if (tr.digitalZoom > 8) {
          do {
            r = enr.readInstructorMapRecord();
            if (r == 1) {
              tr.proj.calc(enr.lat, enr.lon);
              f.x = (float) (tr.proj.easting * tr.conicZoom);
              f.y = (float) (tr.proj.northing * tr.conicZoom);
              enr.drawSymbolWithString(g, f);
            }
          } while (r != -1);
        } else {
          do {
            r = enr.readInstructorMapRecord();
            if (r == 1) {
              tr.proj.calc(enr.lat, enr.lon);
              f.x = (float) (tr.proj.easting * tr.conicZoom);
              f.y = (float) (tr.proj.northing * tr.conicZoom);
              enr.drawSymbol(g, f);
            }
          } while (r != -1);
        }
      } else {
        if (tr.digitalZoom > 8) {
          do {
            r = enr.readInstructorMapRecord();
            if (r == 1)
              enr.drawSymbolWithString(g, tr.calcXY(enr.lat, enr.lon));
          } while (r != -1);
        } else {
          do {
            r = enr.readInstructorMapRecord();
            if (r == 1) {
              enr.drawSymbol(g, tr.calcXY(enr.lat, enr.lon));
            }
          } while (r != -1);
        }
      }
    } else if (tr.viewMode == 0) { // arctic view
      if (tr.digitalZoom > 8) {
        do {
          r = enr.readInstructorMapRecord();
          if (r == 1)
            enr.drawSymbolWithString(g, tr.calcArcticXY(enr.lat, enr.lon));
        } while (r != -1);
      } else {
        do {
          r = enr.readInstructorMapRecord();
          if (r == 1)
            enr.drawSymbol(g, tr.calcArcticXY(enr.lat, enr.lon));
        } while (r != -1);
      }
    } else { // antarctic view
      if (tr.digitalZoom > 8) {
        do {
          r = enr.readInstructorMapRecord();
          if (r == 1)
            enr.drawSymbolWithString(g, tr.calcAntarcticXY(enr.lat, enr.lon));
        } while (r != -1);
      } else {
        do {
          r = enr.readInstructorMapRecord();
          if (r == 1)
            enr.drawSymbol(g, tr.calcAntarcticXY(enr.lat, enr.lon));
        } while (r != -1);
      }
    }
    enr.closeFile();
  }


  /**
   * drawMap sets both values before drawing, and both are shared by every EnrMarker symbol.
   */
  static AffineTransform noTrans = new AffineTransform();
  static double scal = 1;
  // marker modes:
  static final int OFF = 0;
  static final int FT = 1;
  static final int IM = 2;
  static final int MM = 3;
  static final int OM = 4;
  static final int AWY = 5;

  /**
   * Uses lighter pink when terrain is off or colorModel equals colorShadedMulti, and stronger pink
   * otherwise. Only the font is restored at the end.
   */
  static synchronized void drawMap (Graphics2D g, TerrainReader tr) {
    if (!tr.terrainOn)
      g.setColor(new Color(255, 215, 215));
    else if (tr.colorModel == tr.colorShadedMulti)
      g.setColor(new Color(255, 215, 215));
    else
      g.setColor(new Color(255, 130, 130));
    g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

    EnrMarker enr = new EnrMarker(tr.getMapCtrLat(), tr.getMapCtrLon(), tr.interval, 15, 11);

    enr.openFile(Core.navFold(null) + "epm.w");
    Font oldFont = g.getFont();
    g.setFont(new Font(null, Font.BOLD, 12));

    noTrans = g.getTransform();
    scal = 1.0 / tr.digitalZoom;
    drawMapSymbols(g, tr, enr);
    g.setFont(oldFont);
  }


  /**
   * One nearby marker filled by reloadMarkers; morse holds the restored identifier characters.
   */
  static class ScannedPhysMarker {
    float lat;
    float lon;
    byte[] morse = new byte[4];
    float minAxBrg;
    short elev;
    byte power;
    int markerMode; // OFF, FT, IM, MM, OM, AWY
  }

  static int MAX_MARKERS = 100;
  /**
   * init creates the slots once, and each reload reuses them; reloadMarkers dereferences the
   * slots, so init must run first. Only the first markerAmount entries are current.
   */
  static ScannedPhysMarker[] marker = new ScannedPhysMarker[MAX_MARKERS];
  static boolean threadBusy;
  static int markerAmount;

  static void init () {
    for (int i = 0; i < MAX_MARKERS; i++)
      marker[i] = new ScannedPhysMarker();
  }

  /**
   * Keeps at most MAX_MARKERS markers: first a cheap latitude check against the reference
   * position, then a great-circle distance under 50 nm.
   */
  static synchronized void reloadMarkers () {
    int i = 0;
    try {
      RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "epm.w", "r");
      byte[] icao = new byte[4];
      float refLa = acftLatForPhysMarker;
      float refLo = acftLonForPhysMarker;
      float la;
      float lo;
      float distNm;
      try {
        file.seek(37); // overread start address
        // Records are 19 bytes: latitude and longitude floats, 4 identifier bytes, a bearing
        // float, an elevation short and a power byte. Skipping 15 bytes after the latitude alone,
        // or 11 after both floats, keeps reads on record starts.
        while (i < MAX_MARKERS) {
          la = file.readFloat();
          if (Math.abs(la - refLa) < 0.05235987755982989) { // 3 degrees in radians
            lo = file.readFloat();
            distNm = (float) Calc.orthodromicDistNm(refLa, refLo, la, lo);  // dist always positive
            if (distNm < 50) {
              marker[i].lat = la;
              marker[i].lon = lo;
              file.read(icao);
              marker[i].morse[0] = (byte) (127 - icao[0]);
              marker[i].morse[1] = (byte) (127 - icao[1]);
              marker[i].morse[2] = (byte) (127 - icao[2]);
              marker[i].morse[3] = (byte) (127 - icao[3]);
              marker[i].minAxBrg = file.readFloat();
              marker[i].elev = file.readShort();
              marker[i].power = file.readByte();
              // Any power other than 'I' makes an airway marker. Otherwise, dash followed by space
              // gives an outer marker, dot followed by dash gives a middle marker, and any other
              // leading dot gives an inner marker.
              if (marker[i].power != 'I')
                marker[i].markerMode = AWY;
              else if (marker[i].morse[0] == '-' && marker[i].morse[1] == ' ')
                marker[i].markerMode = OM;
              else if (marker[i].morse[0] == '.') {
                if (marker[i].morse[1] == '-')
                  marker[i].markerMode = MM;
                else
                  marker[i].markerMode = IM;
              }
              i++;
            } else {
              file.skipBytes(11);
            }
          } else {
            file.skipBytes(15);
          }
        }
      } catch (IOException e) {} // means EOF reached
      try {file.close(); } catch (IOException e) {}
    } catch (FileNotFoundException e) { e.printStackTrace(); }
    markerAmount = i; // consider exit by end of file or array exceeded
    threadBusy = false;
  }

  /**
   * Converts arptName to stored form, but compares wptCode with the file bytes as given, so
   * wptCode must already be in stored form and hold at least 5 bytes. On a match the position is
   * copied into wpt; otherwise wpt is untouched.
   */
  static boolean setForDepArr (String arptName, byte[] wptCode, RouteWpt wpt) {
    byte[] aptId = new byte[4];
    byte[] aptCode = new byte[4];
    aptCode[0] = (byte) (127 - arptName.charAt(0));
    aptCode[1] = (byte) (127 - arptName.charAt(1));
    aptCode[2] = (byte) (127 - arptName.charAt(2));
    aptCode[3] = (byte) (127 - arptName.charAt(3));
    byte[] wptId = new byte[5];
    float lat, lon;
    boolean found = false;
    int seek = 0;
    try {
      RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pm.w", "r");
      try {
        file.seek(37); // overread start address
        // Records are 17 bytes: 4 airport bytes, 5 waypoint bytes, then latitude and longitude
        // floats. Skipping 13 bytes after a wrong airport or 8 after a wrong waypoint reaches the
        // next record, and read returning -1 ends the loop.
        while (!found && seek > -1) {
          seek = file.read(aptId);
          if (aptId[0] == aptCode[0] &&
              aptId[1] == aptCode[1] &&
              aptId[2] == aptCode[2] &&
              aptId[3] == aptCode[3]) {
            file.read(wptId);
            if (wptId[0] == wptCode[0] &&
                wptId[1] == wptCode[1] &&
                wptId[2] == wptCode[2] &&
                wptId[3] == wptCode[3] &&
                wptId[4] == wptCode[4]) {
              found = true;
              lat = file.readFloat();
              lon = file.readFloat();
              wpt.lat = lat;
              wpt.lon = lon;
            } else {
              file.skipBytes(8);
            }
          } else {
            file.skipBytes(13);
          }
        }
      } catch (IOException e) {} // means EOF reached
      try {file.close(); } catch (IOException e) {}
    } catch (FileNotFoundException e) { e.printStackTrace(); }
    return found;
  }

}
