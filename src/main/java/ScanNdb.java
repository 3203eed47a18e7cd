/*
 * Reads NDB stations from the navigation data file db.w and uses them to draw map symbols, to give
 * each ADF receiver the nearest station on its frequency, and to fill several search and selection
 * tables by identifier. Each lookup method opens the file itself and walks its fixed-size records
 * until it finds a match or a read fails at end of file, so a truncated file simply ends the scan.
 * Identifier, name and region bytes are stored as 127 minus the character, so searches encode the
 * wanted ident the same way and compare raw bytes. Drawing relies on init having built the shared
 * symbol path, and on drawMap setting the shared transform and scale that each record's draw
 * methods read.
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

/**
 * Records start at byte 37 and are 50 bytes long: latitude float at +0, longitude float at +4,
 * ident at +8, frequency short at +11, five single bytes at +13, name at +18 and two region bytes
 * at +48. Every skip count below is chosen to land on one of these offsets.
 */
class ScanNdb extends Scan
{

    /**
     * Map record for one NDB; the location check comes from the Scan.Record base, and the ident
     * and frequency are read here.
     */
    static class Ndb extends Scan.Record
    {
        byte[] icao = new byte[3];
        short freq;
        byte c28, c29, c30, c31, c32;
        byte[] name = new byte[30];
        byte[] state = new byte [2];

        Ndb(double lat, double lon, int interval, int latSkip, int lonSkip)
        { super(lat, lon, interval, latSkip, lonSkip); }


        /**
         * Returns the checkLocation result unless it is 1, -1 on a read error, and 1 once ident
         * and frequency are read. The 37-byte skip after the frequency, which ends at offset +13,
         * lands on the next record when the location check has consumed the 8 bytes of latitude
         * and longitude.
         */
        int readInstructorMapRecord()
        {
            check = checkLocation();
            if (check != 1)
                return check;
            try
            {
                // identifier characters are stored as (127 - char)
                file.read(icao);
                icao[0] = (byte) (127 - icao[0]);
                icao[1] = (byte) (127 - icao[1]);
                icao[2] = (byte) (127 - icao[2]);
                // The inherited builder is cleared (up to 30 characters) and refilled with the
                // decoded ident, which drawSymbolWithString prints.
                sb.delete(0, 30).append((char)icao[0]).append((char)icao[1]).append((char)icao[2]);
                freq = file.readShort();
                file.skipBytes(37);
            }
            catch (IOException ex)
            { return -1; }
            return 1;
        }


        void drawSymbol(Graphics2D g, TerrainReader.FloatXY f)
        {
            g.draw(new Line2D.Float(f.x, f.y, f.x, f.y));  // set new pixel
        }

        /**
         * Shared by successive calls and cleared before each use.
         */
        StringBuilder sbFreq = new StringBuilder(6);
        /**
         * Draws the cross and labels at the station scaled by scal. The frequency line appears
         * only when scal is below 1, that is when tr.digitalZoom exceeds 1.
         */
        void drawSymbolWithString(Graphics2D g, TerrainReader.FloatXY f)
        {
            g.translate(f.x, f.y);
            g.scale(scal, scal);
            g.draw(pNdb);
            if (scal < 1.)
            {
                g.drawString(sb.toString(), 12, 4);
                sbFreq.delete(0, 6);
                // Frequency is kept in tenths: 3450 prints as "345", while 3455 gets a dot
                // inserted before its last digit, giving "345.5".
                if (freq % 10 == 0)
                    sbFreq.append(freq / 10);
                else
                    sbFreq.append(freq).insert(sbFreq.length() - 1, '.');
                g.drawString(sbFreq.toString(), 12, 15);
            }
            else
                g.drawString(sb.toString(), 12, 15);
            // Resets to the transform captured in drawMap, so the next symbol starts from the
            // map's own coordinates rather than this one's translated, scaled frame.
            g.setTransform(noTrans);
        }
    }


    /**
     * Builds the symbol as two diagonals of half-length 4.3 plus a vertical and a horizontal bar
     * of half-length 6, all through the origin, so translate centres it on the station. The reset
     * means repeated calls do not stack copies of the path.
     */
    static void init()
    {
        pNdb.reset();
        pNdb.moveTo(-4.3f, -4.3f);
        pNdb.lineTo(4.3f, 4.3f);
        pNdb.moveTo(4.3f, -4.3f);
        pNdb.lineTo(-4.3f, 4.3f);
        pNdb.moveTo(0.f, -6.f);
        pNdb.lineTo(0.f, 6.f);
        pNdb.moveTo(-6.f, 0.f);
        pNdb.lineTo(6.f, .0f);
    }


    static GeneralPath           pNdb = new GeneralPath();
    /**
     * Replaced in each drawMap call by the graphics transform in force before any symbol is drawn.
     */
    static AffineTransform      noTrans = new AffineTransform();
    /**
     * Equals 1 / digitalZoom: a zoom of 2 gives 0.5, which halves the symbol and enables the
     * frequency label.
     */
    static double                   scal = 1.;

    /**
     * Cleared at the end of reloadTwoNdbs; nothing in this class sets it.
     */
    static boolean          threadBusy;

    /**
     * Synchronized on the class because it overwrites the static noTrans and scal that the
     * per-record draw methods read while drawMapSymbols runs.
     */
    static synchronized void drawMap(Graphics2D g, TerrainReader tr)
    {
        // Colour follows the terrain display: brown without terrain, a light tint over the
        // multi-colour shaded model, and orange over any other terrain model.
        if (! tr.terrainOn)
            g.setColor (new Color(160, 75, 0));
        else
        {
            if (tr.colorModel == tr.colorShadedMulti)
                g.setColor (new Color(255, 215, 200));
            else
                g.setColor (new Color(255, 130, 0));
        }
        g.setStroke(new BasicStroke (1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

        // 46 and 42 are the 50-byte record length minus 4 and minus 8, the bytes left after
        // reading only the latitude, or the latitude and longitude.
        Ndb ndb = new Ndb (tr.getMapCtrLat(), tr.getMapCtrLon(), tr.interval, 46, 42);

        ndb.openFile(Core.navFold (null) +"db.w");

        Font oldFont = g.getFont();
        // 0x1 is Font.BOLD, so the fallback is a bold 12-point default font.
        g.setFont(Core.font != null ?
                    Core.font : new Font (null, 0x1, 12));

        // Both must be set before drawMapSymbols, since each symbol's draw scales by scal and then
        // restores noTrans.
        noTrans = g.getTransform();
        scal = 1. / tr.digitalZoom;

        drawMapSymbols (g, tr, ndb);

        // Only the font is restored; the colour and stroke set above stay changed.
        g.setFont(oldFont);
    }


    /**
     * Best station found so far for one ADF frequency. The initial tmpDist of 999999 exceeds any
     * accepted distance, so the first match always replaces it.
     */
    static class ScannedPhysicalNdb
    {
        float lat, lon;
        byte[]  icao = new byte[3];
        short  freq;
        byte    c28, c29, c30, c31, c32;
        float   tmpDist = 999999;

        ScannedPhysicalNdb (short freq) {this.freq = freq; }

        /**
         * Copies only when the candidate is strictly nearer and on this object's frequency, so
         * with equal distances the earlier record stays; the frequency itself already matches and
         * is not copied.
         */
        void copyIfNearer (ScannedPhysicalNdb near)
        {
            if (tmpDist > near.tmpDist &&  freq == near.freq)
            {
                lat = near.lat;
                lon = near.lon;
                icao[0] = near.icao[0];
                icao[1] = near.icao[1];
                icao[2] = near.icao[2];
                c28 = near.c28;
                c29 = near.c29;
                c30 = near.c30;
                c31 = near.c31;
                c32 = near.c32;
                tmpDist = near.tmpDist;
            }
        }
    }


    /**
     * Scans the whole file once for the stations nearest the aircraft on the left and right ADF
     * frequencies, then hands each result to its radio.
     */
    static synchronized void reloadTwoNdbs (boolean mileCycle)
    {
        ScannedPhysicalNdb ndb1 = new ScannedPhysicalNdb ((short) NavRadios.adfL.freq);
        ScannedPhysicalNdb ndb2 = new ScannedPhysicalNdb ((short) NavRadios.adfR.freq);
        ScannedPhysicalNdb temp = new ScannedPhysicalNdb ((short) 0);

        try
        {
            RandomAccessFile d = new RandomAccessFile (Core.navFold (null) + "db.w", "r");
            try
            {
                // Copied once so the whole scan measures from a single aircraft position.
                float acftLat = acftLatForPhysNdb;
                float acftLon = acftLonForPhysNdb;

                // 48 is the first record's frequency offset (37 + 11). Every branch below moves
                // exactly 50 bytes on, to the next record's frequency at offset +61.
                d.seek(48);
                while (true)
                {
                    short rfreq = d.readShort();
                    // A non-matching frequency leaves the pointer at +13, and 48 bytes reach +61.
                    if (rfreq != ndb1.freq &&  rfreq != ndb2.freq)
                        d.skipBytes(48);
                    else
                    {
                        // Steps back 13 bytes from just past the frequency to the record's
                        // latitude.
                        d.seek(d.getFilePointer() - 13l);
                        float ndbLat = d.readFloat();
                        // Stations more than one degree of latitude away are rejected before the
                        // distance computation; 57 bytes from +4 then reach the next frequency.
                        if (Math.abs (ndbLat - acftLat) < 1.f)
                        {
                            float ndbLon = d.readFloat();
                            float dist = (float) Calc.orthodromicDistNm (acftLat, acftLon, ndbLat, ndbLon);

                            if (dist < 2000.f )
                            {
                                // The rest of the record is read into temp only if it beats at
                                // least one current best. Both copyIfNearer calls then decide per
                                // frequency, so one record fills both radios when they share a
                                // frequency; the else branches skip 53 bytes from +8.
                                if (dist < ndb1.tmpDist ||  dist < ndb2.tmpDist)
                                {
                                    temp.tmpDist = dist;
                                    temp.lat = ndbLat;
                                    temp.lon = ndbLon;
                                    d.read(temp.icao);
                                    temp.icao[0] = (byte) (127 - temp.icao[0]);
                                    temp.icao[1] = (byte) (127 - temp.icao[1]);
                                    temp.icao[2] = (byte) (127 - temp.icao[2]);
                                    temp.freq = d.readShort();
                                    temp.c28 = d.readByte();
                                    temp.c29 = d.readByte();
                                    temp.c30 = d.readByte();
                                    temp.c31 = d.readByte();
                                    temp.c32 = d.readByte();

                                    ndb1.copyIfNearer(temp);
                                    ndb2.copyIfNearer(temp);

                                    // After the five bytes ending at +18, 43 bytes reach +61.
                                    d.skipBytes(43);
                                }
                                else
                                    d.skipBytes(53);
                            }
                            else
                                d.skipBytes(53);
                        }
                        else
                            d.skipBytes(57);
                    }
                }
            }
            catch (IOException ex) {}
            // The loop ends only through an IOException, normally end of file, so the file is
            // closed here whichever read stopped it.
            try { d.close(); } catch (IOException ex) {}
        }
        catch (FileNotFoundException ex) { ex.printStackTrace(); }

        // Each radio is updated under its own lock. During a mileCycle reload, a radio with
        // modLoading set keeps its state; otherwise modLoading is cleared and the result applied.
        // With no match, the object passed still has tmpDist 999999 and a zero position.
        synchronized (NavRadios.adfL)
        {
            if (! NavRadios.adfL.modLoading ||  ! mileCycle)
            {
                NavRadios.adfL.modLoading = false;
                NavRadios.adfL.setReceivedRefs(ndb1);
            }
        }
        synchronized (NavRadios.adfR)
        {
            if (! NavRadios.adfR.modLoading ||  ! mileCycle)
            {
                NavRadios.adfR.modLoading = false;
                NavRadios.adfR.setReceivedRefs(ndb2);
            }
        }

        // Reached on every path, including a missing file.
        threadBusy = false;
    }



    /**
     * Appends the position of every record with this ident to WeatherSigmet.search. Idents of one
     * to three characters are padded with spaces and encoded, so "AB" is matched against 127-'A',
     * 127-'B' and 127-' ' = 95.
     */
    static void setArrayForSigmet (String ident)
    {
        if (ident.length() > 3 ||  ident.isEmpty())
            return;
        byte[]  id = new byte[3];
        byte b0 = (byte) (127 - ident.charAt(0));
        byte b1 = (byte) (127 - (ident.length() < 2 ? ' ' : ident.charAt(1)));
        byte b2 = (byte) (127 - (ident.length() < 3 ? ' ' : ident.charAt(2)));

        // Starts after entries already present, so successive calls accumulate positions.
        int idx = WeatherSigmet.searchArrayLen;
        try
        {
            RandomAccessFile d = new RandomAccessFile (Core.navFold(null) + "db.w", "r");
            try
            {
                // Each pass reads 11 bytes and skips 39, keeping to the 50-byte stride.
                d.seek(37);
                while (true)
                {
                    float lat = d.readFloat();
                    float lon = d.readFloat();
                    d.read(id);
                    // Matches beyond the array's end are dropped, but the scan still runs to end
                    // of file.
                    if (id [0] == b0  &&  id [1] == b1  &&  id [2] == b2  &&  idx < WeatherSigmet.search.length)
                    {
                        WeatherSigmet.search[idx].lat = lat;
                        WeatherSigmet.search[idx].lon = lon;
                        idx++;
                    }
                    d.skipBytes(39);
                }
            }
            catch (IOException ex) {}
            try { d.close(); } catch (IOException ex) {}
        }
        catch (FileNotFoundException ex) { ex.printStackTrace(); }
        // Written back even when the file was missing, in which case it is unchanged.
        WeatherSigmet.searchArrayLen = idx;
    }



    /**
     * Same scan as setArrayForSigmet, filling WeatherCorrParse.search and advancing its
     * searchArrayLen.
     */
    static void setArrayForCorridor (String ident)
    {
        if (ident.length() > 3 ||  ident.isEmpty())
            return;
        byte[]  id = new byte[3];
        byte b0 = (byte) (127 - ident.charAt(0));
        byte b1 = (byte) (127 - (ident.length() < 2 ? ' ' : ident.charAt(1)));
        byte b2 = (byte) (127 - (ident.length() < 3 ? ' ' : ident.charAt(2)));

        int idx = WeatherCorrParse.searchArrayLen;
        try
        {
            RandomAccessFile d = new RandomAccessFile (Core.navFold(null) + "db.w", "r");
            try
            {
                d.seek(37);
                while (true)
                {
                    float lat = d.readFloat();
                    float lon = d.readFloat();
                    d.read(id);
                    if (id [0] == b0  &&  id [1] == b1  &&  id [2] == b2  &&  idx < WeatherCorrParse.search.length)
                    {
                        WeatherCorrParse.search[idx].lat = lat;
                        WeatherCorrParse.search[idx].lon = lon;
                        idx++;
                    }
                    d.skipBytes(39);
                }
            }
            catch (IOException ex) {}
            try { d.close(); } catch (IOException ex) {}
        }
        catch (FileNotFoundException ex) { ex.printStackTrace(); }
        WeatherCorrParse.searchArrayLen = idx;
    }




    /**
     * Appends matching stations to Core.selection.selAll from selAllLastIdx on, each with an HTML
     * line for frequency and state and a line for coordinates.
     */
    static void setSelection (String ident)
    {
        if (ident.length() > 3 ||  ident.isEmpty())
        return;
        byte[]  id = new byte[3];
        byte b0 = (byte) (127 - ident.charAt(0));
        byte b1 = (byte) (127 - (ident.length() < 2 ? ' ' : ident.charAt(1)));
        byte b2 = (byte) (127 - (ident.length() < 3 ? ' ' : ident.charAt(2)));

        byte[]  regId = new byte[2];

        int idx = Core.selection.selAllLastIdx;
        try
        {
            StringBuilder sb = new StringBuilder();
            RandomAccessFile d = new RandomAccessFile (Core.navFold(null) + "db.w", "r");
            try
            {
                d.seek(37);
                while (true)
                {
                    float lat = d.readFloat();
                    float lon = d.readFloat();
                    d.read(id);
                    if (id [0] == b0  &&  id [1] == b1  &&  id [2] == b2  &&  idx < Core.selection.selAll.length)
                    {
                        Core.selection.selAll[idx].lat = lat;
                        Core.selection.selAll[idx].lon = lon;

                        short freq = d.readShort();
                        // From +13, 35 bytes reach the region at +48; reading those two bytes ends
                        // on the next record, so no further skip is needed.
                        d.skipBytes(35);

                        d.read(regId);
                        sb.delete(0, sb.length()).append((char)(127 - regId [0])).append ((char)(127 - regId [1]));
                        String regStr = sb.toString();

                        // Tenths split at the last digit: 3455 gives "345.5" and 3450 gives
                        // "345.0".
                        sb.delete(0, sb.length()).append ("<html><b>NDB ").append(freq / 10).append('.').
                            append(freq % 10).append("</b> - ").append(ScanArpt.getStateName(regStr));
                        Core.selection.selAll[idx].infoStr1 = sb.toString();
                        sb.delete (0, sb.length()).append("  ").append(Expression.latlonInstructor(lat, lon));
                        Core.selection.selAll[idx].infoStr2 = sb.toString();

                        idx++;
                    }
                    else
                        d.skipBytes(39);
                }
            }
            catch (IOException ex) {}
            try { d.close(); } catch (IOException ex) {}
        }
        catch (FileNotFoundException ex) { ex.printStackTrace(); }
        Core.selection.selAllLastIdx = idx;
    }



    /**
     * Fills the instructor navaid analysis table with every station matching ident. Each entry
     * gets a header line with frequency, name and state, and a detail line with coordinates,
     * magnetic variation, power class, paired marker and BFO flag.
     */
    static void getAnalysis (String ident)
    {
        if (ident.length() > 3 ||  ident.isEmpty())
            return;
        byte[]  id = new byte[3];
        byte b0 = (byte) (127 - ident.charAt(0));
        byte b1 = (byte) (127 - (ident.length() < 2 ? ' ' : ident.charAt(1)));
        byte b2 = (byte) (127 - (ident.length() < 3 ? ' ' : ident.charAt(2)));
        int idx = Core.instructor.iAnalysis.iAnalyseNav.selAllLastIdx;

        byte[] name = new byte [30];
        byte[] state = new byte [2];

        try
        {
            StringBuilder sb = new StringBuilder();
            StringBuilder sbTmp = new StringBuilder();
            RandomAccessFile d = new RandomAccessFile (Core.navFold(null) + "db.w", "r");
            try
            {
                d.seek(37);
                while (true)
                {
                    float lat = d.readFloat();
                    float lon = d.readFloat();

                    d.read(id);
                    if (id [0] == b0  &&  id [1] == b1  &&  id [2] == b2  &&  idx < Core.instructor.iAnalysis.iAnalyseNav.sel.length)
                    {
                        InstructorAnalyseNavaid.Sel sel = Core.instructor.iAnalysis.iAnalyseNav.sel[idx];
                        sel.lat = lat;
                        sel.lon = lon;

                        sb.delete(0, sb.length()).append("<html><b>NDB &nbsp; &nbsp; ");
                        float magvar = Calc.getMagvar(lat, lon);

                        // The dot goes before the last digit, so 3455 reads 345.5; the index stays
                        // correct because the prefix precedes the number.
                        short freq = d.readShort();
                        sb.append(freq);
                        sb.insert(sb.length() - 1, '.');

                        // Of the five bytes at +13 to +17, the first and fourth are skipped. The
                        // marker, power and BFO bytes are used raw, not decoded like the name.
                        d.skipBytes(1);

                        char markerType = (char) d.readByte();
                        char powerClass = (char) d.readByte();
                        d.skipBytes(1);
                        char bfoFlag = (char) d.readByte();

                        d.read(name);
                        sbTmp.delete(0, sbTmp.length());
                        // All 30 name bytes are decoded, then capitalised and trimmed of their
                        // padding.
                        for (int n = 0; n < 30; n++)
                            sbTmp.append ((char) (127 - name [n]));
                        Expression.setCapitalized(sbTmp);
                        String nameStr = sbTmp.toString();
                        nameStr = nameStr.trim();

                        sb.append("</b> &nbsp; &nbsp; ").append(nameStr);

                        // Reading the two region bytes ends exactly at the next record's start.
                        d.read (state);
                        sbTmp.delete(0, sbTmp.length()).
                            append ((char) (127 - state [0])).append ((char) (127 - state [1]));
                        sb.append(", ").append(ScanArpt.getStateName(sbTmp.toString()));
                        sel.infoStr1 = sb.toString();

                        sb.delete(0, sb.length()).append ("  ").append (Expression.latlonInstructor (lat, lon)).
                            append("      Var: ");
                        // The rounded value gets a dot before its last digit and a leading zero
                        // below 10: -7 gives "0.7°W" and 123 gives "12.3°E".
                        int varInt = Math.round (magvar);
                        if (Math.abs (varInt) < 10)
                            sb.append('0');
                        sb.append(Math.abs (varInt)).insert(sb.length() - 1, '.').append(varInt < 0 ? "°W" : "°E").
                                append("     Power class: ");

                        // Any power byte other than H, M or L shows as Medium; an unlisted marker
                        // byte, or no B flag, adds nothing.
                        if (powerClass == 'H') sb.append("High");
                        else if (powerClass == 'M') sb.append("Low");
                        else if (powerClass == 'L') sb.append("Locator");
                        else sb.append("Medium");
                        if (markerType == 'I') sb.append("     Paired inner marker");
                        else if (markerType == 'M') sb.append("     Paired middle marker");
                        else if (markerType == 'O') sb.append("     Paired outer marker");
                        else if (markerType == 'C') sb.append("     Paired back marker");
                        if (bfoFlag == 'B') sb.append("     BFO required");
                        sel.infoStr2 = sb.toString();

                        idx++;
                    }
                    else
                        d.skipBytes(39);
                }
            }
            catch (IOException ex) {}
            try { d.close(); } catch (IOException ex) {}
        }
        catch (FileNotFoundException ex) { ex.printStackTrace(); }
        Core.instructor.iAnalysis.iAnalyseNav.selAllLastIdx = idx;
    }




    /**
     * Appends matching stations to fdw.wpt from listLength on, storing position and frequency and
     * marking each entry with type 2.
     */
    static void setDesired (FmcDesiredWpt fdw)
    {
        if (fdw.nameStr.length() > 3 ||  fdw.nameStr.isEmpty())
            return;
        byte[]  id = new byte[3];
        byte b0 = (byte) (127 - fdw.nameStr.charAt(0));
        byte b1 = (byte) (127 - (fdw.nameStr.length() < 2 ? ' ' : fdw.nameStr.charAt(1)));
        byte b2 = (byte) (127 - (fdw.nameStr.length() < 3 ? ' ' : fdw.nameStr.charAt(2)));

        int idx = fdw.listLength;
        try
        {
            RandomAccessFile d = new RandomAccessFile (Core.navFold (null) + "db.w", "r");
            try
            {
                d.seek(37);
                while (true)
                {
                    float lat = d.readFloat();
                    float lon = d.readFloat();
                    d.read(id);
                    if (id [0] == b0  &&  id [1] == b1  &&  id [2] == b2  &&  idx < fdw.wpt.length)
                    {
                        fdw.wpt [idx].lat = lat;
                        fdw.wpt [idx].lon = lon;
                        fdw.wpt [idx].freq = d.readShort();
                        fdw.wpt [idx].type = 2;

                        // From +13, 37 bytes reach the next record.
                        d.skipBytes(37);

                        idx++;
                    }
                    else
                        d.skipBytes(39);
                }
            }
            catch (IOException ex) {}
            try { d.close(); } catch (IOException ex) {}
        }
        catch (FileNotFoundException ex) { ex.printStackTrace(); }
        fdw.listLength = idx;
    }




    /**
     * Finds the first record whose ident and region equal navIdent and regionIdent. These are
     * compared raw, so they must already use the file's 127-minus encoding. On success it writes
     * the position into wpt and returns true; otherwise it returns false and leaves wpt unchanged.
     */
    static boolean setForDepArr (byte[] navIdent, byte[] regionIdent, RouteWpt wpt)
    {
        byte[]  navId = new byte[3];
        byte[]  regId = new byte[2];
        boolean ok = false;

        try
        {
            RandomAccessFile d = new RandomAccessFile (Core.navFold(null) + "db.w", "r");

            try
            {
                d.seek(37);
                // Stops at the first full match or at end of file.
                while (! ok)
                {
                    float lat = d.readFloat();
                    float lon = d.readFloat();
                    d.read(navId);
                    // An ident match with the wrong region still ends at the next record after the
                    // region read, so the scan stays aligned.
                    if (navId [0] == navIdent [0]  &&  navId [1] == navIdent [1]  &&  navId [2] == navIdent [2])
                    {
                        d.skipBytes(37);
                        d.read(regId);

                        if (regId [0] == regionIdent [0]  &&  regId [1] == regionIdent [1])
                        {
                            ok = true;
                            wpt.lat = lat;
                            wpt.lon = lon;
                        }
                    }
                    else
                        d.skipBytes(39);
                }
            }
            catch (IOException ex) {}
            try { d.close(); } catch (IOException ex) {}
        }
        catch (FileNotFoundException ex) { ex.printStackTrace(); }
        return ok;
    }
}
