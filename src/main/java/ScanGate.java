/*
 * Reads the gate file pb.w, whose records start at byte 37 and are grouped in airport blocks. Each
 * block is a 4-byte ident stored as 127 minus each character, an int byte length, then 13-byte
 * gate records: float latitude, float longitude and a 5-byte gate ident in the same inverted form.
 * reloadArray fills the shared near array and gateAmount with distinct gate positions close to the
 * reference location, and init must run first so every slot holds an ArrayRec. getNames, getCoords
 * and getAllData each open the file anew and scan blocks until the wanted airport is found or an
 * IOException at end of file stops them.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

// scans data file pb.w
// for airport data including gates on aprons

class ScanGate extends Scan {

   // fields
   static final int MAX_NEAR = 400;
   static class ArrayRec {
      float fLat, fLon;
      void copy(ArrayRec other) {
         fLat = other.fLat;
         fLon = other.fLon;
      }
   }

   /**
    * Slots 0 to gateAmount - 1 are valid; later slots keep positions from earlier reloads.
    */
   static ArrayRec near[] = new ArrayRec[MAX_NEAR];
   /**
    * Set at the end of each reloadArray run, and to 0 when the file cannot be opened.
    */
   static int gateAmount;

   static void init() {
      for (int i = 0; i < near.length; ++i) {
         near[i] = new ArrayRec();
      }
   }

   /**
    * Synchronized so one reload at a time writes near and gateAmount. The loop ends when MAX_NEAR
    * positions are collected or when reading past the end of the file throws an IOException;
    * gateAmount takes whatever count was reached.
    */
   static synchronized void reloadArray() {
      int nearCount = 0;
      try { // nested try
         RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pb.w", "r");
         try {

   // read current location and create array of nearby gates

            float refLa = acftLatForRwy;
            float refLo = acftLonForRwy;
            byte[] arptIdent = new byte[4];
            int recCount = 0, readCount = 0;
            // While jump is set, the next bytes are a block header, so the ident and byte length
            // are read and the per-block offset is reset.
            boolean jump = true;
            file.seek(37L);
            while (nearCount < MAX_NEAR) {
               if (jump) {
                  jump = false;

                  file.read(arptIdent);
                  recCount = file.readInt();
                  readCount = 0;
               }
               // A block of length 0, or one fully read, sets jump so the next pass reads the
               // following header.
               if (readCount < recCount) {

                  float la = file.readFloat();
                  // Latitude-only test before the distance call; the first gate of a block that
                  // fails it, or fails the distance test, makes the rest of that block be skipped.
                  if (Math.abs(la - refLa) < 0.004363323129985824) {
                     float lo = file.readFloat();
                     float dist = (float) Calc.orthodromicDistNm(refLa,refLo,la,lo);
                     if (dist < 15.0F) {

         // stash away all locations so near

                        boolean found = false;
                        // Exact float comparison keeps one entry per distinct position.
                        for (int j = 0; j < nearCount && !found; ++j) {
                           if (near[j].fLat == la && near[j].fLon == lo) found = true;
                        }
                        if (!found) {
                           near[nearCount].fLat = la;
                           near[nearCount].fLon = lo;
                           ++nearCount;
                        }
                        // With the 8 coordinate bytes read, skipping the 5 ident bytes lands on
                        // the next gate record, matching the 13 added below.
                        file.skipBytes(5); // skip gate identifier
                     } else {
                        jump = true;
                        // After lat and lon the block still holds recCount - readCount - 8 bytes;
                        // e.g. recCount 39 and readCount 13 skip 18 bytes to the next header.
                        file.skipBytes(recCount - readCount - 8);
                     }
                  } else {
                     jump = true;
                     file.skipBytes(recCount - readCount - 4);
                  }
                  readCount += 13;

               } else jump = true;
            }
         } catch (IOException e) {}
         try { file.close(); } catch (IOException e) {}
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      }
      gateAmount = nearCount;
   }

   /**
    * Returns the gate names of a 4-character airport ident in file order, or null when the length
    * differs or no matching block yields a gate. Scanning stops after the first matching block
    * that gives a gate, and at most 500 names are kept.
    */
   static String[] getNames(String s) { // get all gate names for airport
      if (s.length() != 4) return null;

      // pre-translate airport idents
      byte ic1 = (byte) (127 - s.charAt(0));
      byte ic2 = (byte) (127 - s.charAt(1));
      byte ic3 = (byte) (127 - s.charAt(2));
      byte ic4 = (byte) (127 - s.charAt(3));

      byte[] aptId = new byte[4];
      byte[] gateId = new byte[5];

      final int MAXGATEINFO = 500;
      String str[] = new String[MAXGATEINFO];
      for (int i = 0; i < MAXGATEINFO; ++i) {
         str[i] = ""; // gate name
      }
      int gateCount = 0;
      int recCount = 0, readCount = 0;
      try { // nested try
         RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pb.w", "r");
         try {
            StringBuilder sb = new StringBuilder(5);
            file.seek(37L);
            // gateCount stays 0 through a matching block of length 0, so scanning moves on to
            // later blocks.
            while (gateCount <= 0) {

               file.read(aptId);
               recCount = file.readInt();
               readCount = 0;
               if (aptId[0] == ic1 && aptId[1] == ic2
               &&  aptId[2] == ic3 && aptId[3] == ic4) {

                  while (readCount < recCount && gateCount < MAXGATEINFO) {

                     file.skipBytes(8); // skip lat+lon fix data
                     file.read(gateId);
                     sb.delete(0,5);
                     // The first character is always kept and each later one is dropped when it
                     // decodes to a space, so a stored A1 padded with three spaces yields A1.
                     sb.append((char)(127 - gateId[0]));
                     if ((char)(127 - gateId[1]) != ' ')
                        sb.append((char)(127 - gateId[1]));
                     if ((char)(127 - gateId[2]) != ' ')
                        sb.append((char)(127 - gateId[2]));
                     if ((char)(127 - gateId[3]) != ' ')
                        sb.append((char)(127 - gateId[3]));
                     if ((char)(127 - gateId[4]) != ' ')
                        sb.append((char)(127 - gateId[4]));
                     str[gateCount] = sb.toString();
                     ++gateCount;

                     readCount += 13;
                  }
               } else file.skipBytes(recCount);
            }
         } catch (IOException e) {}
         try { file.close(); } catch (IOException e) {}
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      }
      // Trims to the names found; with none, null is returned instead.
      String id[] = new String[gateCount];
      for (int j = 0; j < gateCount; ++j) {
         id[j] = str[j].toString();
      }
      return (gateCount > 0? id : null);
   }

   /**
    * Expects the 4-character airport ident followed by 1 to 5 gate characters, ignoring any beyond
    * the ninth, and returns the coordinates of the first gate whose ident matches in all 5 bytes,
    * else null.
    */
   static Calc.LatLonFloat getCoords(String s) { // gate name (airport + gate)
      if (s.length() < 5) return null;
      Calc.LatLonFloat c = new Calc.LatLonFloat();

      // pre-translate search args
      byte ic1 = (byte) (127 - s.charAt(0));
      byte ic2 = (byte) (127 - s.charAt(1));
      byte ic3 = (byte) (127 - s.charAt(2));
      byte ic4 = (byte) (127 - s.charAt(3));
      // Missing gate characters compare with '_', which is 127 - 32, the inverted space, so B7
      // matches a stored B7 padded with three spaces.
      byte g1 = (byte) (127 - s.charAt(4));
      // missing characters match the translated space padding
      byte g2 = (s.length() > 5? (byte) (127 - s.charAt(5)) : (byte) '_');
      byte g3 = (s.length() > 6? (byte) (127 - s.charAt(6)) : (byte) '_');
      byte g4 = (s.length() > 7? (byte) (127 - s.charAt(7)) : (byte) '_');
      byte g5 = (s.length() > 8? (byte) (127 - s.charAt(8)) : (byte) '_');

      byte[] aptId = new byte[4];
      byte[] gateId = new byte[5];

      boolean found = false;
      int recCount = 0, readCount = 0;
      try { // nested try
         RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pb.w", "r");
         try {
            file.seek(37L);
            // A miss in one airport block falls through to the remaining blocks, so an unknown
            // gate is searched to the end of the file.
            while (!found) {
               file.read(aptId);
               recCount = file.readInt();
               readCount = 0;
               if (aptId[0] == ic1 && aptId[1] == ic2
               &&  aptId[2] == ic3 && aptId[3] == ic4) {
                  while (readCount < recCount && !found) {
                     // c is overwritten by every record read, so it holds the wanted gate only
                     // once found is set.
                     c.lat = file.readFloat();
                     c.lon = file.readFloat();
                     file.read(gateId);
                     if (gateId[0] == g1 && gateId[1] == g2
                     &&  gateId[2] == g3 && gateId[3] == g4
                     &&  gateId[4] == g5) found = true;
                     readCount += 13;
                  }
               } else file.skipBytes(recCount);
            }
         } catch (IOException e) {}
         try { file.close(); } catch (IOException e) {}
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      }
      return (found? c : null);
   }

   /**
    * copy needs other.id to be non-null.
    */
   static class AllData {
      float lat, lon;
      String id;

      void copy(AllData other) {
         lat = other.lat;
         lon = other.lon;
         id = other.id.toString();
      }
   }

   /**
    * Same scan and name trimming as getNames, but each gate also keeps its latitude and longitude.
    */
   static AllData[] getAllData(String s) {
   // get names and coordinates of all gates on apron
      if (s.length() != 4) return null;

      // pre-translation for airport idents
      byte ic1 = (byte) (127 - s.charAt(0));
      byte ic2 = (byte) (127 - s.charAt(1));
      byte ic3 = (byte) (127 - s.charAt(2));
      byte ic4 = (byte) (127 - s.charAt(3));

      byte[] aptId = new byte[4];
      byte[] gateId = new byte[5];

      final int MAXGATEINFO = 500;
      AllData allData[] = new AllData[MAXGATEINFO];
      for (int i = 0; i < MAXGATEINFO; ++i) {
         allData[i] = new AllData();
      }
      int gateCount = 0;
      int recCount = 0, readCount = 0;
      try { // nested try
         RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pb.w", "r");
         try {
            StringBuilder sb = new StringBuilder(5);
            file.seek(37L);
            while (gateCount <= 0) {

               file.read(aptId);
               recCount = file.readInt();
               readCount = 0;
               if (aptId[0] == ic1 && aptId[1] == ic2
               &&  aptId[2] == ic3 && aptId[3] == ic4) {

                  while (readCount < recCount && gateCount < MAXGATEINFO) {
                     allData[gateCount].lat = file.readFloat();
                     allData[gateCount].lon = file.readFloat();
                     file.read(gateId);
                     sb.delete(0,5);
                     sb.append((char)(127 - gateId[0]));
                     if ((char)(127 - gateId[1]) != ' ')
                        sb.append((char)(127 - gateId[1]));
                     if ((char)(127 - gateId[2]) != ' ')
                        sb.append((char)(127 - gateId[2]));
                     if ((char)(127 - gateId[3]) != ' ')
                        sb.append((char)(127 - gateId[3]));
                     if ((char)(127 - gateId[4]) != ' ')
                        sb.append((char)(127 - gateId[4]));
                     allData[gateCount].id = sb.toString();
                     ++gateCount;
                     readCount += 13;
                  }
               } else file.skipBytes(recCount);
            }
         } catch (IOException e) {}
         try { file.close(); } catch (IOException e) {}
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      }

      // Copies the filled entries into an array of exactly gateCount elements.
      AllData allData2[] = new AllData[gateCount];
      for (int j = 0; j < gateCount; ++j) {
         allData2[j] = new AllData();
         allData2[j].copy(allData[j]);
      }
      return (gateCount > 0? allData2 : null);
   }
}
