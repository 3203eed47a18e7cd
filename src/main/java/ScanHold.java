/*
 * Reads hold records from ep.w, starting at byte 37, each made of float latitude, float longitude,
 * a 5-byte fix ident stored as 0x7F minus each character, an airspace byte, a duplication digit
 * byte and six shorts. drawMap sets the shared static map state (cone centre, scale, base
 * transform) and hands an EnrHold reader to drawMapSymbols. EnrHold turns each record into three
 * label strings and a rotated left- or right-turn racetrack built by init, which must run before
 * records are read. getHoldData scans the file on its own for one fix at an exact position.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

// scans data file ep.w
// for hold data

class ScanHold extends Scan {

   // for holding instruction map record
   static class EnrHold
   extends Scan.Record {
      byte[] fixIdent = new byte[5];
      char airspace;
      byte duplication;
      /**
       * Stored values: the course sign gives the turn side, legExtent is in tenths with its sign
       * choosing minutes over distance, rnp is in hundredths, and altitudes are printed with a
       * trailing zero.
       */
      short inbdCrs, legExtent, maxIas, rnp,
            minAlt, maxAlt;

      /**
       * Symbol rotation in radians from inbound course and magnetic variation, plus a longitude
       * offset on conic maps.
       */
      double rota;
      /**
       * Each step of this digit moves the label block 39 units further down.
       */
      int dupY;
      GeneralPath pHold = new GeneralPath(); // hold symbol path
      StringBuilder sb2 = new StringBuilder(), // leg length
               sb3 = new StringBuilder(); // altitude, ias

      /**
       * drawMap passes 23 and 19, the record bytes left after the latitude and after the
       * longitude.
       */
      EnrHold(double la, double lo, int intv, int latSk, int lonSk) {
         super(la, lo, intv, latSk, lonSk);
      }

      /**
       * Reads the record only when checkLocation returns 1, filling sb with ident and airspace
       * tag, sb2 with course, leg and RNP, and sb3 with altitude and speed limits; other check
       * values pass through, and an IOException gives -1.
       */
      int readInstructorMapRecord() { // read in the most attribute bits
         check = checkLocation();
         if (check == 1) try {

            file.read(fixIdent);
            // invert the stored bytes back to plain characters
            fixIdent[0] = (byte) (0x7F - fixIdent[0]);
            fixIdent[1] = (byte) (0x7F - fixIdent[1]);
            fixIdent[2] = (byte) (0x7F - fixIdent[2]);
            fixIdent[3] = (byte) (0x7F - fixIdent[3]);
            fixIdent[4] = (byte) (0x7F - fixIdent[4]);

            airspace = (char) file.readByte();
            duplication = file.readByte();

            inbdCrs = file.readShort();
            legExtent = file.readShort();
            maxIas = file.readShort();
            rnp = file.readShort();
            minAlt = file.readShort();
            maxAlt = file.readShort();

            sb.delete(0,sb.length());
            sb.append((char) fixIdent[0]);
            sb.append((char) fixIdent[1]);
            sb.append((char) fixIdent[2]);
            sb.append((char) fixIdent[3]);
            sb.append((char) fixIdent[4]);
            // Airspace '0' adds no tag; any byte outside '1' to '6' shows as (ALL).
            if (airspace != '0') switch (airspace) {
               case '1': sb.append(" (HI)"); break;
               case '2': sb.append(" (LO)"); break;
               case '3': sb.append(" (SID)"); break;
               case '4': sb.append(" (STAR)"); break;
               case '5': sb.append(" (APP)"); break;
               case '6': sb.append(" (MAPP)"); break;
               default: sb.append(" (ALL)"); break;
            }
            dupY = Expression.getDigitInt((char) duplication);

            // A negative course selects the left-turn symbol, and its magnitude is kept for
            // rotation and text, so -270 draws a left hold on 270.
            if (inbdCrs < 0) {
               inbdCrs = (short)(-inbdCrs);
               pHold = ScanHold.pSymbolL;
            } else pHold = ScanHold.pSymbolR;
            // Degrees to radians; the Calc.getMagvar result is divided by 10 before it is added.
            rota = (inbdCrs + Calc.getMagvar(lat,lon)/10.0F) * 0.017453292519943295;
            if (ScanHold.conic) { // turn the hold around the cone
               rota += (ScanHold.conLat < 0.0? lon - ScanHold.conLon : ScanHold.conLon - lon);
            }
            // inbound course
            sb2.delete(0,sb2.length());
            sb2.append(Expression.hdg000(inbdCrs)).append('\u00B0');
            // leg distance or time
            if (legExtent < 0) {
               legExtent = (short)(-legExtent);
               // 45 prints as 4.5.
               sb2.append(legExtent/10).append('.').append(legExtent%10)
                  .append("min"); // 4.5min
            } else
               sb2.append(legExtent/10).append('.').append(legExtent%10)
                  .append("nm"); // 4.5nm
            // RNP requirement
            if (rnp > 0) sb2.append("  RNP ").append(rnp/100.0F); // RNP 0.3
            // critical altitudes and IAS
            sb3.delete(0,sb3.length());
            // minAlt is marked A and maxAlt B, each with a 0 appended, so 10 and 12 read 100A120B;
            // a positive maxIas is put in front with a slash.
            if (minAlt > 0 && maxAlt > 0) {
               if (maxIas > 0) {
                  sb3.append(maxIas).append('/'); // 200/100A120B
               }
               sb3.append(minAlt).append("0A").append(maxAlt).append("0B");
            } else if (minAlt > 0) {
               if (maxIas > 0) {
                  sb3.append(maxIas).append('/'); // 220/100A
               }
               sb3.append(minAlt).append("0A");
            } else if (maxAlt > 0) {
               if (maxIas > 0) {
                  sb3.append(maxIas).append('/'); // 200/120B
               }
               sb3.append(maxAlt).append("0B");
            } else if (maxIas > 0) {
               sb3.append(maxIas).append("kt"); // 250kt
            }
            return 1;
         } catch (IOException e) {
            return -1;
         } else return check;
      }

      void drawSymbol(Graphics2D g, TerrainReader.FloatXY f) {
         g.draw(new Line2D.Float(f.x, f.y, f.x, f.y)); // draw a point
      }

      /**
       * Draws the fix dot and the hold rotated by rota, then unrotates so the labels stay upright;
       * restoring noTrans undoes the translate, the scale and any duplicate offset.
       */
      void drawSymbolWithString(Graphics2D g, TerrainReader.FloatXY f) {
         g.translate(f.x, f.y);
         g.scale(scal, scal); // constant size, independently of zoom
         g.fillOval(-3, -3, 6, 6);
         g.rotate(rota);
         g.draw(pHold);
         g.rotate(-rota);
         if (dupY > 0) g.translate(0,dupY*39);
         g.drawString(sb.toString(), 0, 38);
         g.drawString(sb2.toString(), 0, 49);
         g.drawString(sb3.toString(), 0, 60);
         g.setTransform(noTrans);
      }
   }

   /**
    * Base transform captured by drawMap, to which each labelled symbol resets the graphics.
    */
   static AffineTransform noTrans = new AffineTransform();
   static double scal = 1.0, conLat, conLon;
   static boolean conic;

   /**
    * Synchronized because it writes the static conic, conLat, conLon, noTrans and scal that
    * EnrHold reads while drawing; the caller's font is restored afterwards.
    */
   static synchronized void drawMap(Graphics2D g, TerrainReader tr) {
      conic = tr.conic;
      conLat = tr.mapCtrLat;
      conLon = tr.mapCtrLon;
      if (!tr.terrainOn) g.setColor(new Color(0, 0x50, 0));
      else
      if (tr.colorModel == tr.colorShadedMulti) g.setColor(new Color(0, 0xFF, 0));
      else g.setColor(new Color(0, 0xDC, 0));
      g.setStroke(new BasicStroke(1.0F // line width
      ,BasicStroke.CAP_ROUND // line ends
      ,BasicStroke.JOIN_ROUND));

      EnrHold enr = new EnrHold(tr.getMapCtrLat(), tr.getMapCtrLon(),
         tr.interval, 23,19);
      enr.openFile(Core.navFold(null) + "ep.w");
      Font oldFont = g.getFont();
      g.setFont(Core.font != null? Core.font : new Font(null,Font.BOLD,12));
      noTrans = g.getTransform();
      // A digital zoom of 2 gives scal 0.5.
      scal = 1.0 / tr.digitalZoom;
      drawMapSymbols(g,tr,enr);
      g.setFont(oldFont);
   }

   static GeneralPath pSymbolL = new GeneralPath(), // left turn
               pSymbolR = new GeneralPath(); // right turn

   /**
    * Each racetrack is two 16-unit half circles, the upper one spanning y -8 to 8 and the lower
    * one y 8 to 24, joined by straight sides at x = 0, through the fix, and at the outer edge; the
    * left symbol lies at negative x and the right one at positive x.
    */
   static void init() {
      pSymbolL.reset();
      pSymbolL.append(new Arc2D.Float(
         -16.0F, -8.0F, // x, y
         16.0F, 16.0F, // width, height
         0.0F, // start degree angle
         180.0F, // extent degree angle
         Arc2D.OPEN // line shape start to end
      ), false);
      pSymbolL.append(new Arc2D.Float(
         -16.0F, 8.0F, // x, y
         16.0F, 16.0F, // width, height
         180.0F, // start degree angle
         180.0F, // extent degree angle
         Arc2D.OPEN // line shape start to end
      ), true);
      pSymbolL.closePath();

      pSymbolR.reset();
      pSymbolR.append(new Arc2D.Float(
         0.0F, -8.0F, // x, y
         16.0F, 16.0F, // width, height
         0.0F, // start degree angle
         180.0F, // extent degree angle
         Arc2D.OPEN // line shape start to end
      ), false);
      pSymbolR.append(new Arc2D.Float(
         0.0F, 8.0F, // x, y
         16.0F, 16.0F, // width, height
         180.0F, // start degree angle
         180.0F, // extent degree angle
         Arc2D.OPEN // line shape start to end
      ), true);
      pSymbolR.closePath();
   }

   /**
    * Filled from the last accepted matching record in getHoldData.
    */
   static class HoldRec {
      int inbdCrs, legExtent, rnp;
   }

   /**
    * Returns the hold for a 1- to 5-character fix ident at exactly lat and lon, or null. The first
    * match is always taken; a later one replaces it unless its limits exclude alt by 5 or more,
    * e.g. alt 5000 becomes 500 and a record with minAlt 505 or maxAlt 495 is skipped. The loop
    * ends only through an IOException, normally at end of file.
    */
   static synchronized HoldRec getHoldData(String s, float lat, float lon, int alt) {
      // get records matching fix-ident near location
      if (s == null || s.isEmpty() || s.length() > 5) return null;
      alt /= 10; // zero precision
      HoldRec hr = new HoldRec();

      // Short idents are padded with spaces before inversion to match the stored 5-byte form.
      byte ic0 = (byte) (0x7F - s.charAt(0)),
         ic1 = (byte) (0x7F - (s.length() < 2? ' ' : s.charAt(1))),
         ic2 = (byte) (0x7F - (s.length() < 3? ' ' : s.charAt(2))),
         ic3 = (byte) (0x7F - (s.length() < 4? ' ' : s.charAt(3))),
         ic4 = (byte) (0x7F - (s.length() < 5? ' ' : s.charAt(4)));

      int matchCount = 0;
      try { // nested try block
         RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "ep.w", "r");
         try {
            byte[] fixIdent = new byte[5];
            short inbdCrs, legExtent, rnp, minAlt, maxAlt;

            file.seek(37L);
            while (true) {
               float la = file.readFloat();
               // On a miss the 23 bytes after the latitude are skipped, and on later misses the 19
               // after the longitude or the 14 after the ident.
               if (la == lat) {
                  float lo = file.readFloat();
                  if (lo == lon) {
                     file.read(fixIdent);
                     if (fixIdent[0] == ic0 && fixIdent[1] == ic1 && fixIdent[2] == ic2
                     &&  fixIdent[3] == ic3 && fixIdent[4] == ic4) {
                     // only matching entry may be read for bits
                        file.skipBytes(2);
                        inbdCrs = file.readShort();
                        legExtent = file.readShort();
                        file.skipBytes(2);
                        rnp = file.readShort();
                        minAlt = file.readShort();
                        maxAlt = file.readShort();
                        // The whole 14-byte tail has been read, so continue resumes at the next
                        // record.
                        if (matchCount != 0) { // not first match
                           if (minAlt != 0 && minAlt >= alt + 5
                           ||  maxAlt != 0 && maxAlt <= alt - 5) continue;
                        }
                        ++matchCount;
                        hr.inbdCrs = inbdCrs;
                        hr.legExtent = legExtent;
                        hr.rnp = rnp;
                     } else file.skipBytes(14);
                  } else file.skipBytes(19);
               } else file.skipBytes(23);
            }
         } catch (IOException e) {} // end of file reached
         try { file.close(); } catch (IOException e) {}
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      }
      return (matchCount > 0? hr : null);
   }
}
