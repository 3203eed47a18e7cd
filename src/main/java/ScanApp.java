/*
 * Reads the approach-facility file pi.w and serves several consumers: map drawing of localizer,
 * glideslope and DME symbols, choice of the nearest station for each of the three ILS receivers,
 * airport approach info, selection and analysis lists, corridor search, FMC waypoints, and
 * frequency/elevation lookup. The reads show fixed 52-byte records starting at byte 37, with
 * airport and localizer IDs stored as 127 minus each character code. Most methods open the file,
 * seek to the first record and read sequentially until an IOException, which end of file raises,
 * ends the loop; then they close the file. Search strings are space-padded to four characters and
 * encoded the same way, so they compare byte for byte with stored IDs. Map drawing depends on
 * drawMap setting the shared noTrans and scal before any per-record draw method runs.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class ScanApp extends Scan
{
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;


  /**
   * Map record for one approach facility. Lat and lon come from the Scan.Record base; the other
   * fields are filled by readInstructorMapRecord and then drawn by the drawSymbol methods.
   */
  static class App extends Scan.Record
  {
    byte aptId[] = new byte[4]; // 4 letters (Instructor)
    byte locId[] = new byte[4]; // 4 letters (Instructor)
    byte ilsCat;                // ILS category
    short freq;                 // e.g.: 108.50 stored as 10850
    byte rwyNumber;             // e.g.: 24 or 4
    byte rwyLetter;             // e.g.: 'C' or ' '
    double crs;                 // course in radians
    float gsLat;  
    float gsLon;
    float gsAngle;              // e.g.: 3.0 degrees (internally radians)
    short elev;                 // elevation in feet
    float dmeLat;
    float dmeLon;
    byte bias;

    /**
     * Holds the "frequency/course" label, for example "108.50/061". It is rebuilt for each record
     * and reused to avoid new allocations.
     */
    StringBuilder sbFrqCrs = new StringBuilder(10);


    App(double la, double lo, int intv, int latSk, int lonSk)
    {
      super(la, lo, intv, latSk, lonSk);
    }


    // Returns 1 if a record was read, -1 at end of file, else the location check result
    @Override
    int readInstructorMapRecord()
    {
      // Only check == 1 reads the record body. Any other result is returned unchanged, so the
      // caller skips drawing but keeps looping until -1.
      check = checkLocation();
      if (check == 1)
      {
        try
        {
          // The reads and skips below take 44 bytes. That is the record after its two leading
          // floats, so the stream stays aligned on the next record.
          file.skipBytes(4);                         // (airport ID, not in Instructor)
          file.read(locId);
          // Stored IDs are 127 minus each character, so subtracting again gives the characters
          // back.
          locId[0] = (byte)(127 - locId[0]);         // decode
          locId[1] = (byte)(127 - locId[1]);
          locId[2] = (byte)(127 - locId[2]);
          locId[3] = (byte)(127 - locId[3]);
          // sb belongs to the base record; delete(0, 30) clears the previous label before the ID
          // is appended.
          sb.delete(0, 30).append((char)locId[0]).append((char)locId[1]).append((char)locId[2]).
            append((char)locId[3]);
          file.skipBytes(1);
          freq = file.readShort();
          file.skipBytes(2);                         // number/letter (not in Instructor)
          crs = file.readDouble();
          // The 5-digit frequency is split after its third digit: 10850 gives "108.50".
          sbFrqCrs.delete(0, 10).append(freq).insert(3, '.');  
          // crs is true course in radians. Dividing by 0.017453292 gives degrees, and subtracting
          // magvar*0.1 gives magnetic, so getMagvar is taken as tenths of a degree. Adding 360
          // before % 360 keeps negative results in range. Example: 1.0 rad ≈ 57.3°, magvar -35 →
          // 60.8 → 61.
          sbFrqCrs.append('/').append(Expression.hdg000(
            (Math.round((float)crs / 0.017453292f - Calc.getMagvar(lat, lon) * 0.1f) + 360) % 360));
          gsLat = file.readFloat();
          gsLon = file.readFloat();
          file.skipBytes(6);                         // (angle, elev: not in Instructor)
          dmeLat = file.readFloat();
          dmeLon = file.readFloat();
          file.skipBytes(1);                         // (bias: not in Instructor)
          return 1;
        }
        catch (IOException ioe) { return -1; }
      }
      return check;
    }


    @Override
    void drawSymbol(Graphics2D g, TerrainReader.FloatXY f)
    {
      // This zero-length line shows as a dot only because the stroke set in drawMap has round
      // caps.
      g.draw(new Line2D.Float(f.x, f.y, f.x, f.y));
    }


    void drawSymbolLoc(Graphics2D g, TerrainReader.FloatXY f)
    {
      // All symbol methods move the origin to the projected point and scale by scal, so offsets
      // are in unscaled symbol units. They then restore noTrans, which must hold the transform
      // that drawMap saved.
      g.translate(f.x, f.y);
      g.scale(scal, scal);
      g.drawOval(-3, -3, 6, 6);
      // Draws the ident below and to the right of the circle, and the frequency/course label one
      // line lower.
      g.drawString(sb.toString(), 4, 13);
      g.drawString(sbFrqCrs.toString(), 2, 25);
      g.setTransform(noTrans);
    }


    void drawSymbolGs(Graphics2D g, TerrainReader.FloatXY f)
    {
      g.translate(f.x, f.y);
      g.scale(scal, scal);
      g.drawLine(-2, 0, 2, 0);
      g.drawLine(0, -2, 0, 2);
      // sb still holds the localizer ident from the last readInstructorMapRecord, so the
      // glideslope is labelled with that ident.
      g.drawString(sb.toString(), 6, -3);
      g.setTransform(noTrans);
    }


    void drawSymbolDme(Graphics2D g, TerrainReader.FloatXY f)
    {
      g.translate(f.x, f.y);
      g.scale(scal, scal);
      g.drawRect(-4, -4, 8, 8);
      g.setTransform(noTrans);
    }
  }





  /**
   * Reads every record through app and draws it with the projection chosen once from tr. viewMode
   * 0 uses the arctic projection, other values except 1 use the antarctic one, and 1 uses either
   * the conic projector or calcXY. The loop runs until readInstructorMapRecord returns -1, then
   * closes the file.
   */
  static void drawMapSymbolsApp(Graphics2D g, TerrainReader tr, App app)
  {
    TerrainReader.FloatXY f = new TerrainReader.FloatXY();
    int r;

    if (tr.viewMode != 1)   // ARCTIC or ANTARCTIC
    {
      if (tr.viewMode == 0) // ARCTIC
      {
        do
        {
          r = app.readInstructorMapRecord();
          if (r == 1)
          {
            app.drawSymbolLoc(g, tr.calcArcticXY(app.lat, app.lon));
            // A glideslope or DME position of (0, 0) in both coordinates means the facility has
            // none, so no symbol is drawn.
            if (app.gsLat != 0f || app.gsLon != 0f)
              app.drawSymbolGs(g, tr.calcArcticXY(app.gsLat, app.gsLon));
            if (app.dmeLat != 0f || app.dmeLon != 0f)
              app.drawSymbolDme(g, tr.calcArcticXY(app.dmeLat, app.dmeLon));
          }
        }
        while (r != -1);
      }
      else // ANTARCTIC
      {
        do
        {
          r = app.readInstructorMapRecord();
          if (r == 1)
          {
            app.drawSymbolLoc(g, tr.calcAntarcticXY(app.lat, app.lon));
            if (app.gsLat != 0f || app.gsLon != 0f)
              app.drawSymbolGs(g, tr.calcAntarcticXY(app.gsLat, app.gsLon));
            if (app.dmeLat != 0f || app.dmeLon != 0f)
              app.drawSymbolDme(g, tr.calcAntarcticXY(app.dmeLat, app.dmeLon));
          }
        }
        while (r != -1);
      }
    }
    else
    {
      if (tr.conic)
      {
        do
        {
          r = app.readInstructorMapRecord();
          if (r == 1)
          {
            // tr.proj keeps its result in easting/northing. Each point is projected and read
            // before the next calc call. The one FloatXY f is reused for all three symbols.
            tr.proj.calc(app.lat, app.lon);
            f.x = (float)(tr.proj.easting * tr.conicZoom);
            f.y = (float)(tr.proj.northing * tr.conicZoom);
            app.drawSymbolLoc(g, f);
            if (app.gsLat != 0f || app.gsLon != 0f)
            {
              tr.proj.calc(app.gsLat, app.gsLon);
              f.x = (float)(tr.proj.easting * tr.conicZoom);
              f.y = (float)(tr.proj.northing * tr.conicZoom);
              app.drawSymbolGs(g, f);
            }
            if (app.dmeLat != 0f || app.dmeLon != 0f)
            {
              tr.proj.calc(app.dmeLat, app.dmeLon);
              f.x = (float)(tr.proj.easting * tr.conicZoom);
              f.y = (float)(tr.proj.northing * tr.conicZoom);
              app.drawSymbolDme(g, f);
            }
          }
        }
        while (r != -1);
      }
      else
      {
        do
        {
          r = app.readInstructorMapRecord();
          if (r == 1)
          {
            app.drawSymbolLoc(g, tr.calcXY(app.lat, app.lon));
            if (app.gsLat != 0f || app.gsLon != 0f)
              app.drawSymbolGs(g, tr.calcXY(app.gsLat, app.gsLon));
            if (app.dmeLat != 0f || app.dmeLon != 0f)
              app.drawSymbolDme(g, tr.calcXY(app.dmeLat, app.dmeLon));
          }
        }
        while (r != -1);
      }
    }
    app.closeFile();
  }




  // Draws the approach symbols read from pi.w onto the map.

  static AffineTransform noTrans = new AffineTransform();
  /**
   * noTrans and scal are shared with the App draw methods. drawMap sets both before drawing, so
   * scal becomes the inverse of tr.digitalZoom (zoom 2 → 0.5). drawMap is synchronized because
   * concurrent drawing would overwrite these statics.
   */
  static double scal = 1;

  static synchronized void drawMap(Graphics2D g, TerrainReader tr)
  {
    // Magenta is used without terrain, light pink with the shaded multi-colour model, and red
    // otherwise.
    if (!tr.terrainOn)
      g.setColor(new Color(150, 40, 150));
    else
    if (tr.colorModel == tr.colorShadedMulti)
      g.setColor(new Color(255, 130, 255));
    else
      g.setColor(new Color(230, 50, 50));
    g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

    // The record scanner is set up around the map centre with the map interval; 48 and 44 are
    // passed as latSk and lonSk.
    App app = new App(tr.getMapCtrLat(), tr.getMapCtrLon(), tr.interval, 48, 44);
    app.openFile(Core.navFold(null) + "pi.w");

    // The caller's font is restored after drawing. The transform is restored by each symbol method
    // through noTrans.
    Font oldFont = g.getFont();
    g.setFont(Core.font != null ? Core.font : new Font(null, Font.BOLD, 12));
    noTrans = g.getTransform();
    scal = 1.0 / tr.digitalZoom;
    drawMapSymbolsApp(g, tr, app);
    g.setFont(oldFont);
  }




  /** Candidate approach station read from pi.w for one of the three physical ILS receivers.  */

  static class ScannedPhysicalApp
  {
    /**
     * Fields mirror one pi.w record. lat and lon are the localizer position read in
     * reloadThreeApps.
     */
    float lat;
    float lon;
    byte locId[] = new byte[4];
    short freq;    // loc frequency, e.g.: 10850
    byte rwyNumber;
    byte rwyLetter;
    double crs;    // course in radians
    double enteredCrs;
    float gsLat;
    float gsLon;
    float gsAngle; // e.g.: 3.0 degrees (internally radians)
    short elev;
    float dmeLat;  // paired DME
    float dmeLon;
    byte bias;
    
    /**
     * Distance in nm from the reference position to this candidate. It starts at 999999 so the
     * first matching candidate always counts as nearer.
     */
    float tmpDist = 999999;


    ScannedPhysicalApp(short f, double ec)
    {
      freq = f;
      enteredCrs = ec;
    }


    /** Copies s if it is nearer and on the same frequency. If both are about equally near, s must
      also match the entered course and, in flight, the destination runway.  */

    void copyIfNearer(ScannedPhysicalApp s)
    {
      // s is accepted when it is less than 5 nm farther than the current best and is on this
      // receiver's frequency. A candidate 3 nm farther still passes to the tie-break below.
      if (tmpDist + 5 > s.tmpDist &&
          freq == s.freq
         )
      {
        // Tie-break only when the distances differ by under 5 nm. A clearly nearer s is copied
        // without the course or runway checks.
        if (Math.abs(tmpDist - s.tmpDist) < 5)
        {
          // The entered course is magnetic. Magvar (tenths of a degree) times 0.1 times π/180
          // makes it true radians, for comparison with the stored true course.
          double difCrs = Calc.getRadDiff(enteredCrs + Calc.getMagvar(s.lat, s.lon) * 0.1 * 0.017453292519943295,
                                          s.crs);
          if (Math.abs(difCrs) > 0.5235987755982988)   // 30 degrees
            return;
          if (!Aerodynamics.ground)
          {
            Routes.RteBody r = Routes.actBody;
            int la = r.legsAmo;
            int de = r.destRwyIdx;
            // The runway check applies only when the destination runway leg index is at least 2
            // and lies inside the route's leg count.
            if (la > de && de >= 2)
            {
              // Builds the leg ident form, for example runway 4 with letter 'L' → "RW04L", runway
              // 24 with ' ' → "RW24".
              String st = (s.rwyNumber < 10) ? "RW0" + s.rwyNumber : "RW" + s.rwyNumber;
              if ((char)s.rwyLetter != ' ')
                st += (char)s.rwyLetter;
              if (!r.leg[de].identStrFix.equals(st))
                return;
            }
          }
        }
        // rwyNumber and rwyLetter are not copied; only the position, ID, frequency, course,
        // glideslope, elevation, DME and bias are kept.
        tmpDist = s.tmpDist;
        lat = s.lat;
        lon = s.lon;
        locId[0] = s.locId[0];
        locId[1] = s.locId[1];
        locId[2] = s.locId[2];
        locId[3] = s.locId[3];
        freq = s.freq;
        crs = s.crs;
        gsLat = s.gsLat;
        gsLon = s.gsLon;
        gsAngle = s.gsAngle;
        elev = s.elev;
        dmeLat = s.dmeLat;
        dmeLon = s.dmeLon;
        bias = s.bias;
      }
    }
  }




  /**
   * Count of paired DMEs within 25 nm of the reference position, found during the last
   * reloadThreeApps scan.
   */
  static int dmesInRange;
  /**
   * Cleared as the last step of reloadThreeApps.
   */
  static boolean threadBusy;

  /** Load the nearest stations on the tuned frequencies for the three receivers from pi.w.  */

  static synchronized void reloadThreeApps(boolean mileCycle)
  {
    // 1: Search pi.w for stations on the tuned frequencies near the own position.

    ScannedPhysicalApp spaL = new ScannedPhysicalApp((short)NavRadios.ilsL.freq, NavRadios.ilsL.crsRadSelected);
    ScannedPhysicalApp spaC = new ScannedPhysicalApp((short)NavRadios.ilsC.freq, NavRadios.ilsC.crsRadSelected);
    ScannedPhysicalApp spaR = new ScannedPhysicalApp((short)NavRadios.ilsR.freq, NavRadios.ilsR.crsRadSelected);
    // spaT is one scratch record. Each matching file record is read into it and then offered to
    // all three receivers; copyIfNearer copies its fields, so reusing spaT does not change earlier
    // choices.
    ScannedPhysicalApp spaT = new ScannedPhysicalApp((short)0, 0);
    int dmeAmount = 0;

    try
    {
      RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pi.w", "r");

      try
      {
        float refLa = Scan.acftLatForPhysApp;
        float refLo = Scan.acftLonForPhysApp;

        // Offset 54 is the first record start (37) plus 17, the frequency's place after lat, lon,
        // airport ID, localizer ID and category. The loop reads only frequencies until one
        // matches.
        file.seek(54);                        // first freq position in first record

        for (;;)
        {
          short frq = file.readShort();
          // The compare works because the receiver frequencies were cast to short in the
          // constructors.
          if (frq == spaL.freq || frq == spaC.freq || frq == spaR.freq)
          {
            // Just after the frequency the pointer is at record offset 19, so going back 19
            // returns to the record start to read lat and lon.
            file.seek(file.getFilePointer() - 19);
            float la = file.readFloat();      // local approximate latitude
            // A latitude prefilter skips the great-circle distance for records more than 1 unit of
            // latitude away.
            if (Math.abs(la - refLa) < 1)
            {
              float lo = file.readFloat();    // local approximate longitude
              // Subtracting 5 lets this test admit candidates up to 5 nm farther than a receiver's
              // current best, as copyIfNearer does. It also caps the search at 255 nm actual
              // distance.
              float distNm = (float)Calc.orthodromicDistNm(refLa, refLo, la, lo) - 5;
              if
                 (distNm < 250 &&
                    (distNm < spaL.tmpDist || distNm < spaC.tmpDist || distNm < spaR.tmpDist)
                 )
              {
                // Adding the 5 back stores the true distance in tmpDist.
                spaT.tmpDist = distNm + 5;
                spaT.lat = la;
                spaT.lon = lo;
                file.skipBytes(4);
                file.read(spaT.locId);            // localizer ID
                spaT.locId[0] = (byte)(127 - spaT.locId[0]);
                spaT.locId[1] = (byte)(127 - spaT.locId[1]);
                spaT.locId[2] = (byte)(127 - spaT.locId[2]);
                spaT.locId[3] = (byte)(127 - spaT.locId[3]);
                file.skipBytes(1);                // ILS category
                spaT.freq = file.readShort();     // Localizer frequency
                spaT.rwyNumber = file.readByte();
                spaT.rwyLetter = file.readByte();
                spaT.crs = file.readDouble();
                spaT.gsLat = file.readFloat();
                spaT.gsLon = file.readFloat();
                spaT.gsAngle = file.readFloat();
                spaT.elev = file.readShort();
                spaT.dmeLat = file.readFloat();
                spaT.dmeLon = file.readFloat();
                spaT.bias = file.readByte();
                spaL.copyIfNearer(spaT);
                spaC.copyIfNearer(spaT);
                spaR.copyIfNearer(spaT);
                // Only stations that pass the frequency, latitude and distance filters are
                // counted. Both DME coordinates must be nonzero and the true distance under 25 nm.
                if (spaT.dmeLat != 0 && spaT.dmeLon != 0 && distNm < 20)
                  dmeAmount++;
                // Each branch ends at record offset 69, the next record's frequency: 52 + 17 after
                // a full read, 8 + 61, 4 + 65, or 19 + 50.
                file.skipBytes(17);
              }
              else
                file.skipBytes(61);
            }
            else
              file.skipBytes(65);
          }
          else
            file.skipBytes(50);
        }
      }
      catch (IOException ioe) {}         // end of file ends the loop
      try
      {
        file.close();
      }
      catch (IOException ioe) {}
    }
    catch (FileNotFoundException e) { e.printStackTrace(); }

    // 2: Write the fetched args to the receivers

    synchronized (NavRadios.ilsL)
    {
      // During a mile-cycle reload, a receiver whose modLoading is set is left alone. Otherwise it
      // takes the new station and its flag is cleared.
      if (!NavRadios.ilsL.modLoading || !mileCycle)
      {
        NavRadios.ilsL.modLoading = false;
        NavRadios.ilsL.setReceivedRefs(spaL);
      }
    }
    synchronized (NavRadios.ilsC)
    {
      if (!NavRadios.ilsC.modLoading || !mileCycle)
      {
        NavRadios.ilsC.modLoading = false;
        NavRadios.ilsC.setReceivedRefs(spaC);
      }
    }
    synchronized (NavRadios.ilsR)
    {
      if (!NavRadios.ilsR.modLoading || !mileCycle)
      {
        NavRadios.ilsR.modLoading = false;
        NavRadios.ilsR.setReceivedRefs(spaR);
      }
    }
    dmesInRange = dmeAmount;

    threadBusy = false;
  }








  /**
   * Display copy of one approach record for one airport, with ID, category and runway already
   * turned into strings.
   */
  static class AppInfo
  {
    String catStr = "";
    String idStr = "";
    short freq;
    String rwyStr = "";
    double crs;
    float gsAngle;
    byte dmeBias;
    boolean dmeAvail;
    
    void copyFrom(AppInfo c)
    {
      freq = c.freq;
      crs = c.crs;
      gsAngle = c.gsAngle;
      dmeBias = c.dmeBias;
      dmeAvail = c.dmeAvail;
      catStr = c.catStr.toString();
      idStr = c.idStr.toString();
      rwyStr = c.rwyStr.toString();
    }
  }




  /** Returns the approach infos of the airport with this 4-letter ident, or null if none found.  */

  static AppInfo[] getInfo(String s)
  {
    // Only exact 4-letter airport idents are searched. Unlike the other lookups, no space padding
    // is done.
    if (s.length() != 4)
      return null;
    byte ic1 = (byte)(127 - s.charAt(0));
    byte ic2 = (byte)(127 - s.charAt(1));
    byte ic3 = (byte)(127 - s.charAt(2));
    byte ic4 = (byte)(127 - s.charAt(3));
    byte aptId[] = new byte[4];
    byte locId[] = new byte[4];
    int MAXAPPINFO = 60;
    // At most 60 approaches are collected. The result is trimmed to the number found.
    AppInfo ap[] = new AppInfo[MAXAPPINFO];
    for (int i = 0; i < ap.length; i++)
      ap[i] = new AppInfo();

    int i = 0;
    boolean noMore = false;

    try
    {
      RandomAccessFile file = new RandomAccessFile
                                 (Core.navFold(null) + "pi.w", "r");
      try
      {
        StringBuilder sb = new StringBuilder(30);

        file.seek(37);                        // position in first APPNAV
        // Records for one airport are read as one contiguous run. After the first match the inner
        // loop takes following records until the airport ID differs, which also ends the outer
        // loop.
        while (!noMore)
        {
          // A non-matching record is consumed as 4 + 4 + 4 bytes read plus 40 skipped, which is
          // 52.
          file.readFloat();                   // latitude (unused)
          file.skipBytes(4);
          file.read(aptId);                   // airport ID
          if (aptId[0] == ic1 && aptId[1] == ic2 && aptId[2] == ic3 && aptId[3] == ic4)
          {
            file.read(locId);
            // Trailing spaces are dropped from the decoded ID, so a 3-letter ID shows without
            // padding.
            sb.delete(0, 30).append((char)(127 - locId[0]));
            if ((char)(127 - locId[1]) != ' ')
              sb.append((char)(127 - locId[1]));
            if ((char)(127 - locId[2]) != ' ')
              sb.append((char)(127 - locId[2]));
            if ((char)(127 - locId[3]) != ' ')
              sb.append((char)(127 - locId[3]));
            ap[0].idStr = sb.toString();
            ap[0].catStr = getDescription((char)file.readByte());
            ap[0].freq = file.readShort();
            byte rwyNumber = file.readByte();
            byte rwyLetter = file.readByte();
            sb.delete(0, 30);
            // Runway numbers are zero-padded to two digits and the letter is added only when not a
            // space: 4 and 'L' → "04L".
            if (rwyNumber < 10)
              sb.append('0');
            sb.append(rwyNumber);
            if (rwyLetter != ' ')
              sb.append((char)rwyLetter);
            ap[0].rwyStr = sb.toString();
            ap[0].crs = file.readDouble();
            file.skipBytes(8);                // glideslope lat, lon
            ap[0].gsAngle = file.readFloat();
            file.skipBytes(2);                // elev
            // The non-short-circuit | makes sure both DME floats are always read, keeping the
            // pointer aligned. A DME counts as present when either coordinate is nonzero.
            ap[0].dmeAvail = (file.readFloat() != 0) | (file.readFloat() != 0);
            ap[0].dmeBias = file.readByte();
            i++;
            
            while (i < MAXAPPINFO && !noMore)
            {
              file.readFloat();               // latitude (unused)
              file.skipBytes(4);
              file.read(aptId);               // airport ID
              if (aptId[0] == ic1 && aptId[1] == ic2 && aptId[2] == ic3 && aptId[3] == ic4)
              {
                file.read(locId);
                sb.delete(0, 30).append((char)(127 - locId[0]));
                if ((char)(127 - locId[1]) != ' ')
                  sb.append((char)(127 - locId[1]));
                if ((char)(127 - locId[2]) != ' ')
                  sb.append((char)(127 - locId[2]));
                if ((char)(127 - locId[3]) != ' ')
                  sb.append((char)(127 - locId[3]));
                ap[i].idStr = sb.toString();
                ap[i].catStr = getDescription((char)file.readByte());
                ap[i].freq = file.readShort();
                rwyNumber = file.readByte();
                rwyLetter = file.readByte();
                sb.delete(0, 30);
                if (rwyNumber < 10)
                  sb.append('0');
                sb.append(rwyNumber);
                if (rwyLetter != ' ')
                  sb.append((char)rwyLetter);
                ap[i].rwyStr = sb.toString();
                ap[i].crs = file.readDouble();
                file.skipBytes(8);            // glideslope lat, lon
                ap[i].gsAngle = file.readFloat();
                file.skipBytes(2);            // elev
                ap[i].dmeAvail = (file.readFloat() != 0) | (file.readFloat() != 0);
                ap[i].dmeBias = file.readByte();
                i++;
              }
              else
                noMore = true;
            }
          }
          else
            file.skipBytes(40);
        }
      }
      catch (IOException ioe) {}
      try
      {
        file.close();
      }
      catch (IOException ioe) {}
    }
    catch (FileNotFoundException e) { e.printStackTrace(); }

    AppInfo ap2[] = new AppInfo[i];
    for (int j = 0; j < ap2.length; j++)
    {
      ap2[j] = new AppInfo();
      ap2[j].copyFrom(ap[j]);
    }
    // Returns null instead of an empty array when no record matches, or when the file is missing.
    return (i > 0) ? ap2 : null;
  }




  /**
   * Maps the record's category byte to a plain description. Unknown codes fall back to "Approach
   * facility".
   */
  static String getDescription(char c)
  {
    if (c == '0') return "ILS localizer only";
    if (c == '1') return "CAT I";
    if (c == '2') return "CAT II";
    if (c == '3') return "CAT III";
    if (c == 'I') return "IGS";
    if (c == 'L') return "LDA with glideslope";
    if (c == 'A') return "LDA without glideslope";
    if (c == 'S') return "SDF with glideslope";
    if (c == 'F') return "SDF without glideslope";
    return "Approach facility";
  }




  /** For flight plan correction: Sets all pi.w elements with this ID to WeatherCorrParse search array
    starting from index searchArrayLen.  */

  static void setArrayForCorridor(String s)
  {
    if (s.length() > 4 || s.isEmpty())
      return;

    byte locId[] = new byte[4];
    byte ic1 = (byte)(127 - s.charAt(0));
    // Short idents are padded with spaces before encoding, to compare with stored space-padded
    // IDs: "IAB" becomes "IAB ".
    byte ic2 = (byte)(127 - (s.length() < 2 ? ' ' : s.charAt(1)));
    byte ic3 = (byte)(127 - (s.length() < 3 ? ' ' : s.charAt(2)));
    byte ic4 = (byte)(127 - (s.length() < 4 ? ' ' : s.charAt(3)));
    int i = WeatherCorrParse.searchArrayLen;

    try
    {
      RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pi.w", "r");
      try
      {
        file.seek(37);                        // position in first APPNAV
        for (;;)
        {
          float lat = file.readFloat();
          float lon = file.readFloat();
          file.skipBytes(4);
          file.read(locId);                   // localizer ID
          if (locId[0] == ic1 && locId[1] == ic2 && locId[2] == ic3 && locId[3] == ic4)
          {
            if (i < WeatherCorrParse.search.length)
            {
              WeatherCorrParse.search[i].lat = lat;
              WeatherCorrParse.search[i].lon = lon;
              i++;
            }
          }
          // After 16 bytes read, skipping 36 reaches the next record whether or not the ID
          // matched.
          file.skipBytes(36);
        }
      }
      catch (IOException ioe) {}

      try
      {
        file.close();
      }
      catch (IOException ioe) {}
    }
    catch (FileNotFoundException e) { e.printStackTrace(); }

    WeatherCorrParse.searchArrayLen = i;
  }




  /** Fills array Core.selection.selAll for selection panel.  */

  static void setSelection(String s)
  {
    if (s.length() > 4 || s.isEmpty())
      return;

    byte aptId[] = new byte[4];
    byte locId[] = new byte[4];
    byte ic1 = (byte)(127 - s.charAt(0));
    byte ic2 = (byte)(127 - (s.length() < 2 ? ' ' : s.charAt(1)));
    byte ic3 = (byte)(127 - (s.length() < 3 ? ' ' : s.charAt(2)));
    byte ic4 = (byte)(127 - (s.length() < 4 ? ' ' : s.charAt(3)));
    // Appends from selAllLastIdx, so results add to entries already placed by other searches. The
    // new end index is stored at the end.
    int i = Core.selection.selAllLastIdx;

    try
    {
      RandomAccessFile file = new RandomAccessFile
                                 (Core.navFold(null) + "pi.w", "r");
      try
      {
        StringBuilder sb = new StringBuilder();

        file.seek(37);                        // position in first APPNAV
        for (;;)
        {
          float lat = file.readFloat();
          float lon = file.readFloat();
          file.read(aptId);
          file.read(locId);                   // localizer ID
          if (locId[0] == ic1 && locId[1] == ic2 && locId[2] == ic3 && locId[3] == ic4 &&
              i < Core.selection.selAll.length)
          {
            Core.selection.selAll[i].lat = lat;
            Core.selection.selAll[i].lon = lon;
            file.skipBytes(1);
            short freq = file.readShort();
            sb.delete(0, sb.length()).append("<html><b>Localizer ").append(freq);
            // The decimal point goes two places from the end: 10850 → "108.50".
            sb.insert(sb.length() - 2, '.');
            sb.append("</b> - ").append((char)(127 - aptId[0])).append((char)(127 - aptId[1])).
               append((char)(127 - aptId[2])).append((char)(127 - aptId[3]));
            byte rwyNumber = file.readByte();
            byte rwyLetter = file.readByte();
            sb.append(" Rwy ");
            if (rwyNumber < 10)
              sb.append('0');
            sb.append(rwyNumber);
            if (rwyLetter != ' ')
              sb.append((char)rwyLetter);
            Core.selection.selAll[i].infoStr1 = sb.toString();
            // Skips course (8) and glideslope lat, lon and angle (12) to reach the elevation. The
            // final skip of 9 (DME 8, bias 1) finishes the 52 bytes.
            file.skipBytes(20);
            short elev = file.readShort();
            sb.delete(0, sb.length()).append("  ").append(Expression.latlonInstructor(lat, lon)).
               append(" - Elev ").append(elev).append(" ft");
            Core.selection.selAll[i].infoStr2 = sb.toString();
            file.skipBytes(9);
            i++;
          }
          else
          {
            // When the array is full, matching records also go through this branch, so the scan
            // continues to end of file without storing more.
            file.skipBytes(36);
          }
        }
      }
      catch (IOException ioe) {}
      try
      {
        file.close();
      }
      catch (IOException ioe) {}
    }
    catch (FileNotFoundException e) { e.printStackTrace(); }

    Core.selection.selAllLastIdx = i;
  }






  /**
   * Same category mapping as getDescription, with an HTML bold prefix for the analysis list.
   */
  static String getAnalysisTitle(char c)
  {
    if (c == '0') return "<html><b>ILS localizer only";
    if (c == '1') return "<html><b>ILS CAT I";
    if (c == '2') return "<html><b>ILS CAT II";
    if (c == '3') return "<html><b>ILS CAT III";
    if (c == 'I') return "<html><b>IGS";
    if (c == 'L') return "<html><b>LDA with glideslope";
    if (c == 'A') return "<html><b>LDA without glideslope";
    if (c == 'S') return "<html><b>SDF with glideslope";
    if (c == 'F') return "<html><b>SDF without glideslope";
    return "<html><b>Approach facility";
  }




  /**
   * Fills the navaid analysis list with two HTML lines per matching localizer ID, appending from
   * its current last index.
   */
  static void getAnalysis(String s)
  {
    if (s.length() > 4 || s.isEmpty())
      return;

    byte aptId[] = new byte[4];
    byte locId[] = new byte[4];
    byte ic1 = (byte)(127 - s.charAt(0));
    byte ic2 = (byte)(127 - (s.length() < 2 ? ' ' : s.charAt(1)));
    byte ic3 = (byte)(127 - (s.length() < 3 ? ' ' : s.charAt(2)));
    byte ic4 = (byte)(127 - (s.length() < 4 ? ' ' : s.charAt(3)));
    int i = Core.instructor.iAnalysis.iAnalyseNav.selAllLastIdx;

    try
    {
      RandomAccessFile file = new RandomAccessFile
                                 (Core.navFold(null) + "pi.w", "r");
      try
      {
        StringBuilder sb = new StringBuilder();

        file.seek(37);                        // position in first APPNAV
        for (;;)
        {
          float lat = file.readFloat();
          float lon = file.readFloat();
          file.read(aptId);                   // airport ID
          file.read(locId);                   // localizer ID
          if (locId[0] == ic1 && locId[1] == ic2 && locId[2] == ic3 && locId[3] == ic4 &&
              i < Core.instructor.iAnalysis.iAnalyseNav.sel.length)
          {
            InstructorAnalyseNavaid.Sel sel = Core.instructor.iAnalysis.iAnalyseNav.sel[i];
            sel.lat = lat;
            sel.lon = lon;
            char titleChar = (char)file.readByte();
            short freq = file.readShort();
            byte rwyNumber = file.readByte();
            byte rwyLetter = file.readByte();
            double crs = file.readDouble();
            file.skipBytes(8);              // glideslope lat, lon
            // Converts glideslope radians to hundredths of a degree: 3.0° → 300. The '.' insert
            // below then gives "3.00°".
            int gsAngle = Math.round(file.readFloat() * 100 / 0.017453292f);
            short elev = file.readShort();
            boolean dmeAvail = (file.readFloat() != 0) | (file.readFloat() != 0);
            byte dmeBias = file.readByte();


            float mv = Calc.getMagvar(lat, lon);

            sb.delete(0, sb.length()).append(getAnalysisTitle(titleChar));
            sb.append(" &nbsp; &nbsp; ").append(freq);
            sb.insert(sb.length() - 2, '.');
            sb.append('/').append(Expression.hdg000(
              (Math.round((float)crs / 0.017453292f - mv * 0.1f) + 360) % 360)).
               append("°</b> &nbsp; &nbsp; ").
               append((char)(127 - aptId[0])).append((char)(127 - aptId[1])).
               append((char)(127 - aptId[2])).append((char)(127 - aptId[3])).
               append(" Rwy ");
            if (rwyNumber < 10)
              sb.append('0');
            sb.append(rwyNumber);
            if (rwyLetter != ' ')
              sb.append((char)rwyLetter);
            sel.infoStr1 = sb.toString();
            
            sb.delete(0, sb.length()).append("  ").append(Expression.latlonInstructor(lat, lon)).
               append("      Var: ");
            // Magvar is in tenths of a degree. The last digit becomes the decimal: -35 → "3.5°W",
            // 7 → "07" → "0.7°E".
            int mi = Math.round(mv);
            if (Math.abs(mi) < 10)
              sb.append('0');
            sb.append(Math.abs(mi)).insert(sb.length() - 1, '.').append(mi < 0 ? "°W" : "°E");

            // Bias is in tenths of a nm: 23 → "2.3 nm", 5 → "0.5 nm".
            if (dmeAvail)
              sb.append("     Paired DME, bias: ").append(dmeBias / 10).append('.').
                 append(dmeBias % 10).append(" nm     ");
            else
              sb.append("     No paired DME     ");

            // Categories '0', 'A' and 'F' are the types without a glideslope, so no GS angle is
            // shown for them.
            if (titleChar != '0' && titleChar != 'A' && titleChar != 'F')
              sb.append("GS: ").append(gsAngle).insert(sb.length() - 2, '.').append("°");
            // An elevation of 0 is treated as unknown and left out.
            if (elev != 0)
              sb.append("     Elev: ").append(elev).append(" ft");
            sel.infoStr2 = sb.toString();
            i++;
          }
          else
          {
            file.skipBytes(36);
          }
        }
      }
      catch (IOException ioe) {}
      try
      {
        file.close();
      }
      catch (IOException ioe) {}
    }
    catch (FileNotFoundException e) { e.printStackTrace(); }

    Core.instructor.iAnalysis.iAnalyseNav.selAllLastIdx = i;
  }




  
  /**
   * Adds FMC desired-waypoint candidates for a localizer ID from fdw.listLength on. It stores
   * position, frequency, elevation and a type code built from category and DME presence.
   */
  static void setDesired(FmcDesiredWpt fdw)
  {
    if (fdw.nameStr.length() > 4 || fdw.nameStr.isEmpty())
      return;
    byte ic1 = (byte)(127 - fdw.nameStr.charAt(0));
    byte ic2 = (byte)(127 - (fdw.nameStr.length() < 2 ? ' ' : fdw.nameStr.charAt(1)));
    byte ic3 = (byte)(127 - (fdw.nameStr.length() < 3 ? ' ' : fdw.nameStr.charAt(2)));
    byte ic4 = (byte)(127 - (fdw.nameStr.length() < 4 ? ' ' : fdw.nameStr.charAt(3)));
    byte locId[] = new byte[4];
    int i = fdw.listLength;

    try
    {
      RandomAccessFile file = new RandomAccessFile
                                 (Core.navFold(null) + "pi.w", "r");
      try
      {
        file.seek(37);                        // position in first APPNAV
        for (;;)
        {
          float lat = file.readFloat();
          float lon = file.readFloat();
          file.skipBytes(4);
          file.read(locId);                   // localizer ID

          if (locId[0] == ic1 && locId[1] == ic2 && locId[2] == ic3 && locId[3] == ic4 &&
              i < fdw.wpt.length)
          {
            fdw.wpt[i].lat = lat;
            fdw.wpt[i].lon = lon;
            char navType = (char)file.readByte();  // Instructor nav type
            fdw.wpt[i].freq = file.readShort();
            // Skips runway (2), course (8) and glideslope lat, lon and angle (12), which is 22
            // bytes.
            file.skipBytes(22);             // runway, course, glideslope
            fdw.wpt[i].elev = file.readShort();
            boolean dmeAvail = (file.readFloat() != 0) | (file.readFloat() != 0);
            file.skipBytes(1);              // bias
            // ILS categories 1–3 give 10/11, LDA 12/13 and SDF 14/15; any other code, including
            // '0' and 'I', gives 8/9. The odd value is used when a paired DME exists.
            switch ((char)navType)
            {
              case '1':
              case '2':
              case '3':
                fdw.wpt[i].type = dmeAvail ? 11 : 10;
                break;

              case 'L':
              case 'A':
                fdw.wpt[i].type = dmeAvail ? 13 : 12;
                break;

              case 'S':
              case 'F':
                fdw.wpt[i].type = dmeAvail ? 15 : 14;
                break;

              default:
                fdw.wpt[i].type = dmeAvail ? 9 : 8;
                break;
            }

            // continue skips the i++, so a rejected entry stays in slot i and the next match
            // overwrites it. The record has been fully read, so the file stays aligned.
            if (fdw.addType == 7 ?
                  !dmeAvail                              // add type 7 requires a paired DME
                : false)
              continue;

            i++;
          }
          else
          {
            file.skipBytes(36);
          }
        }
      }
      catch (IOException ioe) {}
      try
      {
        file.close();
      }
      catch (IOException ioe) {}
    }
    catch (FileNotFoundException e) { e.printStackTrace(); }
    fdw.listLength = i;
  }




  /** Get for lat/lon from database the actual freq and elev. Retuns as FreqElev.  */

  static FmcRefNavData.FreqElev getByIdLatLon(String s, float la, float lo)
  {
    if (s.length() > 4 || s.isEmpty())
      return null;

    byte ic1 = (byte)(127 - s.charAt(0));
    byte ic2 = (byte)(127 - (s.length() < 2 ? ' ' : s.charAt(1)));
    byte ic3 = (byte)(127 - (s.length() < 3 ? ' ' : s.charAt(2)));
    byte ic4 = (byte)(127 - (s.length() < 4 ? ' ' : s.charAt(3)));

    byte locId[] = new byte[4];

    try
    {
      RandomAccessFile file = new RandomAccessFile
                                 (Core.navFold(null) + "pi.w", "r");
      try
      {
        file.seek(37);                        // position in first APPNAV
        for (;;)
        {
          float lat = file.readFloat();
          float lon = file.readFloat();
          file.skipBytes(4);
          file.read(locId);                   // localizer ID

          if (locId[0] == ic1 && locId[1] == ic2 && locId[2] == ic3 && locId[3] == ic4 &&
              lat == la && lon == lo)         // (floats can be matched via equality here)
          {
            FmcRefNavData.FreqElev fe = new FmcRefNavData.FreqElev();
            
            file.skipBytes(1);                // app type
            fe.freq = file.readShort();       // frequency
            file.skipBytes(22);               // runway, course, glideslope
            fe.elev = file.readShort();
            // The file is closed here because the early return skips the close after the loop.
            try
            {
              file.close();
            }
            catch (IOException ioe) {}
            return fe;
          }
          file.skipBytes(36);
        }
      }
      catch (IOException ioe) {}
      try
      {
        file.close();
      }
      catch (IOException ioe) {}
    }
    catch (FileNotFoundException e) { e.printStackTrace(); }
    return null;
  }
}
