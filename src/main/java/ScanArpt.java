/*
 * Reads a binary airport file, pa.w, made of fixed 57-byte records after a 37-byte header, with
 * every character field stored as 127 minus the character code. Its data feeds map labels, a list
 * of nearby airports, single-airport lookups, region bounds and route endpoint positions. Each
 * lookup opens its own RandomAccessFile and seeks to offset 37. It reads the fields it needs and
 * skips the rest so that each pass ends exactly at the next record, and the end-of-file exception
 * from the next read ends any scan that has no other stop. drawMap sets the static noTrans and
 * scal that the Airport drawing methods read. init must run before reloadNdArray, which fills nd,
 * ndAmount and excessRange; reloadNearest fills nearestIcaoStr.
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

class ScanArpt extends Scan
{
    @SuppressWarnings("UnusedDeclaration")
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

    // ICAO code of the nearest airport
    static StringBuilder nearestIcaoStr=new StringBuilder("EHAM");

    //--------------------------
    //---Info about an airport--
    //--------------------------

    static class Airport extends Record
    {
        // A record in 'pa.w' looks as follows:
        //
        // float -- - Latitude in RAD
        // float -- - Longitude in RAD
        // short -- - Length of longest runway in 100s of feet
        // byte -- -4 - ICAO code
        // short -- - Elevation in feet relative to MSL
        // short -- - Speed limitation altitude in ft
        // short -- - Speed limitation IAS in kts
        // short -- - Transition Altitude
        // short -- - Transition Level
        // byte -- - Legal Status
        // byte -- -30 - Name of airport
        // byte -- -2 - 2-letter state code

        short longRwy;
        /**
         * Four ICAO bytes; every reader here undoes the 127-minus storage in place, so after a
         * lookup each byte is a plain character code.
         */
        byte[] icao = new byte[4];
        short elev;
        short spdLimAlt;
        short spdLimKts;
        short transAlt;
        short transLvl;
        byte legalStatus;
        /**
         * Fixed 30-byte name field; decoded bytes are capitalized and trimmed into strName by the
         * readers that load it.
         */
        byte[] name = new byte[30];
        byte[] state = new byte[2];

        /**
         * Display strings; copyFrom fills all three, while getInfoByIcaoForInstructor and
         * getFirstInfoByIcaoForInstructor set only strName.
         */
        String strName = "";
        String strIcao = "";
        String strState = "";


        /**
         * Used by the lookups that position the file themselves and fill fields directly.
         */
        Airport()
        {
        }

        /**
         * Map-drawing form; drawMap passes 53 and 49 as the skip counts, which are the bytes left
         * in a 57-byte record after its latitude float and after both position floats.
         */
        Airport(double lat, double lon, int interval, int latSkip, int lonSkip)
        {
            super(lat, lon, interval, latSkip, lonSkip);
        }


        @Override
        int readInstructorMapRecord()
        {
            // Only a result of 1 leads to reading the ICAO; any other result is handed back
            // unchanged. The skips assume the pointer sits just after the two position floats, so
            // 2 + 4 + 43 = 49 bytes finish the record.
            check = checkLocation();
            if (check == 1)
            {
                try
                {
                    file.skipBytes(2); // don't need the runway length
                    file.read(icao);
                    icao[0] = (byte) (127 - icao[0]);
                    icao[1] = (byte) (127 - icao[1]);
                    icao[2] = (byte) (127 - icao[2]);
                    icao[3] = (byte) (127 - icao[3]);
                    // delete(0, 30) empties sb because StringBuilder clamps the end index to its
                    // length; the decoded ICAO left in sb is the label that drawSymbolWithString
                    // draws next.
                    sb.delete(0, 30);
                    sb.append((char) icao[0]).append((char) icao[1]).append((char) icao[2]).append((char) icao[3]);
                    file.skipBytes(43); // skip to beginning of the next record
                    return 1;
                }
                catch (IOException e)
                {
                    // A read failure is reported as -1.
                    return -1;
                }
            }
            else return check;
        }

        /**
         * Copies every field from src and rebuilds the display strings from its bytes, which must
         * already be decoded because no 127-minus step happens here. It uses the shared sb as
         * scratch, so it overwrites any label left there by readInstructorMapRecord.
         */
        void copyFrom(Airport src)
        {
            // Position in map
            lat = src.lat;
            lon = src.lon;
            // Longest rwy
            longRwy = src.longRwy;
            // ICAO
            icao[0] = src.icao[0];
            icao[1] = src.icao[1];
            icao[2] = src.icao[2];
            icao[3] = src.icao[3];
            sb.delete(0, 30);
            for (int i = 0; i < icao.length; i++)
            {
                icao[i] = src.icao[i];
                sb.append((char) icao[i]);
            }
            strIcao = sb.toString();
            // Country
            state[0] = src.state[0];
            state[1] = src.state[1];
            sb.delete(0, 30);
            for (int i = 0; i < state.length; i++)
            {
                state[i] = src.state[i];
                sb.append((char) state[i]);
            }
            // If abb.w has no entry for the code or cannot be opened, getStateName returns the
            // two-letter code itself.
            strState = getStateName(sb.toString());
            // Airport Name
            sb.delete(0, 30);
            for (int i = 0; i < name.length; i++)
            {
                name[i] = src.name[i];
                sb.append((char) name[i]);
            }
            // The raw 30-character name is capitalized before trimming, so strName has no padding
            // at either end.
            Expression.setCapitalized(sb);
            strName = CduHub.getTrimmed(sb.toString());
            legalStatus = src.legalStatus;
            elev = src.elev;
            spdLimAlt = src.spdLimAlt;
            spdLimKts = src.spdLimKts;
            transAlt = src.transAlt;
            transLvl = src.transLvl;
        }

        /**
         * A zero-length line drawn with the round-capped 1.5 stroke set in drawMap marks the
         * airport as a dot.
         */
        @Override
        void drawSymbol(Graphics2D g, TerrainReader.FloatXY xy)
        {
            // Draw a single-point line for the airport
            g.draw(new Line2D.Float(xy.x, xy.y, xy.x, xy.y));
        }

        /**
         * Draws in a frame moved to the airport and scaled by scal, so the circle and label keep a
         * fixed size on screen. Example: digitalZoom 4 gives scal 0.25 > 0.125, so the 16-unit
         * circle is drawn; at digitalZoom 10, scal is 0.1 and only the label appears. The label is
         * sb, the ICAO from the last readInstructorMapRecord. Restoring noTrans, the transform
         * drawMap captured, means this only works correctly inside a drawMap call.
         */
        @Override
        void drawSymbolWithString(Graphics2D g, TerrainReader.FloatXY xy)
        {
            g.translate(xy.x, xy.y);
            g.scale(scal, scal);
            if (scal > 1 / 8.0)
            {
                g.drawOval(-8, -8, 16, 16);
            }
            g.drawString(sb.toString(), -48, -6);
            g.setTransform(noTrans);
        }
    }

    //---------------
    //---Draw Map---
    //---------------

    static AffineTransform noTrans = new AffineTransform();
    /**
     * Inverse of the digital zoom, rewritten by every drawMap call; drawMap is synchronized, so
     * two draws cannot interleave their values of scal and noTrans.
     */
    static double scal = 1;

    /**
     * Sets colour, stroke and font, records the current transform and zoom scale, and then lets
     * drawMapSymbols walk pa.w with an Airport positioned at the map centre. Finally it restores
     * the caller's font.
     */
    static synchronized void drawMap(Graphics2D g, TerrainReader tr)
    {
        // Label colour follows the terrain display: slate blue with terrain off, white for the
        // shaded multi-colour model, and yellow for any other model.
        if (!tr.terrainOn)
        {
            g.setColor(new Color(65, 83, 100));
        }
        else if (tr.colorModel == tr.colorShadedMulti)
        {
            g.setColor(Color.WHITE);
        }
        else
        {
            g.setColor(new Color(255, 255, 20));
        }
        g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // 53 and 49 are the bytes remaining in a 57-byte record after the latitude, and after
        // latitude plus longitude.
        Airport airport = new Airport(tr.getMapCtrLat(), tr.getMapCtrLon(), tr.interval, 53, 49);
        Font oldFont = g.getFont();
        // Falls back to a bold 12-point default font when Core.font is not set.
        g.setFont(Core.font != null ? Core.font : new Font(null, Font.BOLD, 12));

        // noTrans and scal must be set before drawMapSymbols runs, because drawSymbolWithString
        // reads both.
        noTrans = g.getTransform();
        scal = 1.0 / tr.digitalZoom;

        String fileName = Core.navFold(null) + "pa.w";
        airport.openFile(fileName);
        drawMapSymbols(g, tr, airport);
        g.setFont(oldFont);
    }

    //--------------------
    //--NEAREST DATABASE--
    //--------------------
    static class NdArrayRec
    {
        /**
         * Decoded ICAO character codes, not the stored 127-minus form.
         */
        byte[] icao = new byte[4];
        float fLat; // radians
        float fLon; // radians
        /**
         * Great-circle distance truncated to whole nautical miles; this is the sort key.
         */
        int dist; // distance from aircraft in nm
        int elev; // elevation in feet MSL

        /**
         * Copies contents rather than references, so each array slot keeps its own object;
         * partition swaps records through this method.
         */
        void copy(NdArrayRec src)
        {
            icao[0] = src.icao[0];
            icao[1] = src.icao[1];
            icao[2] = src.icao[2];
            icao[3] = src.icao[3];
            fLat = src.fLat;
            fLon = src.fLon;
            dist = src.dist;
            elev = src.elev;
        }
    }

    /**
     * Cap on records collected by reloadNdArray per scan; later qualifying records in the file are
     * not considered once it is reached.
     */
    final static int MAX_ND = 1400; // hard limit
    static final int NEAR_ND = 100; // maximum number of records delivered

    /**
     * Scratch pool of every accepted record; it is sorted only when more than NEAR_ND records
     * qualify.
     */
    static NdArrayRec[] all = new NdArrayRec[MAX_ND];
    /**
     * Published result: the first ndAmount entries are valid, nearest first when sorting happened.
     */
    static NdArrayRec[] nd = new NdArrayRec[NEAR_ND];
    static int ndAmount; // number of valid entries in nd array
    /**
     * Distance in nm of the farthest airport kept when the list was cut to NEAR_ND, or 99999999
     * when nothing was cut.
     */
    static int excessRange;
    static boolean ndThreadBusy, nearestThreadBusy;

    /**
     * Both arrays start filled with null, so this must run once before reloadNdArray or sort
     * touches any entry.
     */
    static void init()
    {
        for (int i = 0; i < MAX_ND; i++)
        {
            all[i] = new NdArrayRec();
        }
        for (int i = 0; i < NEAR_ND; i++)
        {
            nd[i] = new NdArrayRec();
        }
    }

    static synchronized void reloadNdArray()
    {
        // Counts accepted records; the while loop ends at MAX_ND or when a read hits end of file.
        int amount = 0;
        try
        {
            RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
            try
            {
                // Runway lengths are stored in hundreds of feet, so the limit is scaled to match:
                // an ndRwyLim of 5000 gives 50, and a record holding 45 is skipped.
                short rwyLim = (short) (Option.ndRwyLim / 100);
                float acftLatForArpt = Scan.acftLatForArpt;
                float acftLonForArpt = Scan.acftLonForArpt;
                float degLat, degLon, dist;
                byte[] icao = new byte[4];
                // Skips the 37-byte header to reach the first record.
                file.seek(37);
                while (amount < MAX_ND)
                {
                    degLat = file.readFloat();
                    // A latitude-only pre-filter that avoids reading the longitude and computing a
                    // distance for records that are far away in latitude.
                    if (Math.abs(degLat - acftLatForArpt) < 0.186168F)
                    {
                        degLon = file.readFloat();
                        dist = (float) Calc.orthodromicDistNm(acftLatForArpt, acftLonForArpt, degLat, degLon);
                        if (dist < 640)
                        {
                            // The runway short is read only for airports within 640 nm.
                            if (file.readShort() >= rwyLim)
                            {
                                all[amount].dist = (int) dist;
                                all[amount].fLat = degLat;
                                all[amount].fLon = degLon;
                                file.read(icao);
                                all[amount].icao[0] = (byte) (127 - icao[0]);
                                all[amount].icao[1] = (byte) (127 - icao[1]);
                                all[amount].icao[2] = (byte) (127 - icao[2]);
                                all[amount].icao[3] = (byte) (127 - icao[3]);
                                all[amount].elev = file.readShort();
                                amount++;
                                // 16 bytes were read (lat, lon, runway, ICAO, elevation) and 41
                                // are skipped, completing 57. The 47, 49 and 53 skips below do the
                                // same for the shorter reads.
                                file.skipBytes(41);
                            }
                            else file.skipBytes(47);
                        }
                        else file.skipBytes(49);
                    }
                    else file.skipBytes(53);
                }
            }
            catch (IOException e)
            {
                // ignore
            }
            try
            {
                file.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        catch (FileNotFoundException e)
        {
            // ignore
        }

        // With at most NEAR_ND hits everything is kept unsorted, in file order, and no distance
        // cut-off is reported.
        if (amount <= NEAR_ND)
        {
            excessRange = 99999999; // "no limit"
        }
        else
        {
            // Sorts only the filled range by dist, then keeps the nearest 100; the 100th distance
            // becomes the cut-off. Example: with 250 hits where the 100th nearest is 312 nm,
            // excessRange is 312.
            sort(all, 0, amount - 1);
            amount = NEAR_ND;
            excessRange = all[NEAR_ND - 1].dist;
        }

        // Copies into nd's own objects, so a later reload of all does not change what readers of
        // nd see.
        for (int i = 0; i < amount; i++)
        {
            nd[i].copy(all[i]);
        }
        ndAmount = amount;
        // Cleared only after nd and ndAmount are both updated, so a caller polling the flag sees a
        // complete list.
        ndThreadBusy = false;
    }

    /**
     * Two-index partition around the middle element's dist: i moves right past smaller values and
     * j moves left past larger ones, and out-of-place pairs are swapped. It returns i, the first
     * index of the right part; entries before i are not larger than the pivot, and entries from i
     * on are not smaller.
     */
    static int partition(NdArrayRec[] items, int left, int right)
    {
        int i = left;
        int j = right;

        // The swap needs its own temporary record because copy overwrites contents in place.
        NdArrayRec tmp = new NdArrayRec();
        int pivotdist = items[(left + right) / 2].dist;

        while (i <= j)
        {
            while (items[i].dist < pivotdist)
            {
                i++;
            }
            while (items[j].dist > pivotdist)
            {
                j--;
            }
            if (i <= j)
            {
                tmp.copy(items[i]);
                items[i].copy(items[j]);
                items[j].copy(tmp);
                i++;
                j--;
            }
        }
        return i;
    }

    /**
     * Recursive quicksort over the inclusive range left..right. Example: dists [5, 3, 9] with
     * pivot 3 swap to [3, 5, 9] and partition returns 1, so only the range 1..2 recurses.
     */
    static void sort(NdArrayRec[] items, int left, int right)
    {
        int index = partition(items, left, right);
        if (left < index - 1)
        {
            sort(items, left, index - 1);
        }
        if (index < right)
        {
            sort(items, index, right);
        }
    }

    //------------------------
    //--INFO ABOUT AIRPORTS--
    //------------------------

    static Airport getInfoByIcao(String arptIcao)
    {
        // Zero in the file means no speed restriction data, so defaults are filled in: 250 kt and
        // 10000 ft, or the configured transition values when Option.ngFmc is set.
        Airport aa = getInfoByIcaoForInstructor(arptIcao);
        if (aa != null)
        {
            if (aa.spdLimKts == 0)
            {
                aa.spdLimKts = Option.ngFmc ? (short) Option.defaultSpdTransIas : 250;
            }
            if (aa.spdLimAlt == 0)
            {
                aa.spdLimAlt = (short) (Option.ngFmc ? Option.defaultSpdTransAlt : 10000);
            }
        }
        return aa;
    }

    static Airport getInfoByIcaoForInstructor(String strIcao)
    {
        // Any code that is not exactly four characters is rejected before the file is opened.
        if (strIcao.length() != 4) return null;

        Airport aa = new Airport();
        byte[] icao = new byte[4];
        // The query is encoded into the stored form, so records are compared without decoding each
        // one.
        icao[0] = (byte) (127 - strIcao.charAt(0));
        icao[1] = (byte) (127 - strIcao.charAt(1));
        icao[2] = (byte) (127 - strIcao.charAt(2));
        icao[3] = (byte) (127 - strIcao.charAt(3));
        boolean found = false;
        try
        {
            RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
            try
            {
                file.seek(37);
                while (!found)
                {
                    aa.lat = file.readFloat();
                    aa.lon = file.readFloat();
                    aa.longRwy = file.readShort();
                    file.read(aa.icao);
                    // On a mismatch only 14 bytes have been read, so skipping 43 lands on the next
                    // record. On a match the remaining fields are read in file order and decoded,
                    // and the loop ends.
                    if ((aa.icao[0] == icao[0]) && (aa.icao[1] == icao[1]) && (aa.icao[2] == icao[2]) && (aa.icao[3] == icao[3]))
                    {
                        for (int i = 0; i < aa.icao.length; i++)
                        {
                            aa.icao[i] = (byte) (127 - aa.icao[i]);
                        }
                        aa.elev = file.readShort();
                        aa.spdLimAlt = file.readShort();
                        aa.spdLimKts = file.readShort();
                        aa.transAlt = file.readShort();
                        aa.transLvl = file.readShort();
                        aa.legalStatus = file.readByte();
                        file.read(aa.name);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < aa.name.length; i++)
                        {
                            aa.name[i] = (byte) (127 - aa.name[i]);
                            sb.append((char) aa.name[i]);
                        }
                        Expression.setCapitalized(sb);
                        aa.strName = CduHub.getTrimmed(sb.toString());
                        file.read(aa.state);
                        aa.state[0] = (byte) (127 - aa.state[0]);
                        aa.state[1] = (byte) (127 - aa.state[1]);
                        found = true;
                    }
                    else file.skipBytes(43);
                }
            }
            catch (IOException e)
            {
                // ignore
            }
            try
            {
                //noinspection ConstantConditions
                file.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        catch (FileNotFoundException e)
        {
            // ignore
        }
        // The result is null if the code is absent, the file is missing, or a read fails before
        // the match is complete.
        return found ? aa : null;
    }

    /**
     * Reads and decodes only the first record after the header; the loop runs once because found
     * is set unconditionally.
     */
    static Airport getFirstInfoByIcaoForInstructor()
    {
        Airport aa = new Airport();
        byte[] icao = new byte[4];
        boolean found = false;
        try
        {
            RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
            try
            {
                file.seek(37);
                while (!found)
                {
                    aa.lat = file.readFloat();
                    aa.lon = file.readFloat();
                    aa.longRwy = file.readShort();
                    file.read(aa.icao);
                    for (int i = 0; i < aa.icao.length; i++)
                    {
                        aa.icao[i] = (byte) (127 - aa.icao[i]);
                    }
                    aa.elev = file.readShort();
                    aa.spdLimAlt = file.readShort();
                    aa.spdLimKts = file.readShort();
                    aa.transAlt = file.readShort();
                    aa.transLvl = file.readShort();
                    aa.legalStatus = file.readByte();
                    file.read(aa.name);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < aa.name.length; i++)
                    {
                        aa.name[i] = (byte) (127 - aa.name[i]);
                        sb.append((char) aa.name[i]);
                    }
                    Expression.setCapitalized(sb);
                    aa.strName = CduHub.getTrimmed(sb.toString());
                    file.read(aa.state);
                    aa.state[0] = (byte) (127 - aa.state[0]);
                    aa.state[1] = (byte) (127 - aa.state[1]);
                    found = true;
                }
            }
            catch (IOException e)
            {
                // ignore
            }
            try
            {
                //noinspection ConstantConditions
                file.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        catch (FileNotFoundException e)
        {
            // ignore
        }
        return found ? aa : null;
    }

    /**
     * Finds the first record whose name starts with strName, matching case exactly against the
     * stored bytes.
     */
    static Airport getInfoByName(String strName)
    {
        if (strName.isEmpty()) return null;

        Airport aa = new Airport();
        byte[] name = new byte[strName.length()];
        for (int i = 0; i < name.length; i++)
        {
            name[i] = (byte) (127 - strName.charAt(i));
        }
        boolean found = false, charOk;
        StringBuilder sb = new StringBuilder(30);
        try
        {
            RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
            try
            {
                file.seek(37);
                while (!found)
                {
                    aa.lat = file.readFloat();
                    // Skips longitude 4, runway 2, ICAO 4, five shorts 10 and status 1, which is
                    // 21 bytes, to land on the name.
                    file.skipBytes(21);
                    file.read(aa.name);
                    charOk = true;
                    // Prefix comparison in the encoded form; it stops at the first differing byte.
                    for (int i = 0; (charOk && (i < name.length)); i++)
                    {
                        charOk = (aa.name[i] == name[i]);
                    }
                    if (charOk)
                    {
                        sb.delete(0, 30);
                        for (int i = 0; i < aa.name.length; i++)
                        {
                            aa.name[i] = (byte) (127 - aa.name[i]);
                            sb.append((char) aa.name[i]);
                        }
                        // Rejects matches where trailing spaces in the query only lined up with
                        // the name's padding. Example: "ROMA " against a stored "ROMA" trims to
                        // length 4 < 5, so scanning continues.
                        if (sb.toString().trim().length() >= name.length)
                        {
                            file.read(aa.state);
                            aa.state[0] = (byte) (127 - aa.state[0]);
                            aa.state[1] = (byte) (127 - aa.state[1]);
                            // After lat 4, skip 21, name 30 and state 2, the pointer is at the
                            // record's end; going back 53 lands at offset 4, the longitude.
                            file.seek(file.getFilePointer() - 53);
                            aa.lon = file.readFloat();
                            aa.longRwy = file.readShort();
                            file.read(aa.icao);
                            aa.icao[0] = (byte) (127 - aa.icao[0]);
                            aa.icao[1] = (byte) (127 - aa.icao[1]);
                            aa.icao[2] = (byte) (127 - aa.icao[2]);
                            aa.icao[3] = (byte) (127 - aa.icao[3]);
                            aa.elev = file.readShort();
                            aa.spdLimAlt = file.readShort();
                            aa.spdLimKts = file.readShort();
                            aa.transAlt = file.readShort();
                            aa.transLvl = file.readShort();
                            aa.legalStatus = file.readByte();
                            found = true;
                        }
                        else file.skipBytes(2); // skip state code
                    }
                    else file.skipBytes(2); // skip state code
                }
            }
            catch (IOException e)
            {
                // ignore
            }
            try
            {
                //noinspection ConstantConditions
                file.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        catch (FileNotFoundException e)
        {
            // ignore
        }
        return found ? aa : null;
    }

    /**
     * Looks up a two-letter code in abb.w, a text file whose lines start with the code, then one
     * separator character, then the name. The name is cut to 30 characters. The input code is
     * returned unchanged when there is no match or the file cannot be opened.
     */
    static String getStateName(String stateCode)
    {
        try
        {
            RandomAccessFile file;
            file = new RandomAccessFile(Core.navFold(null) + "abb.w", "r");
            String line = "";
            boolean found = false;
            try
            {
                while (!found && line != null)
                {
                    line = file.readLine();
                    // RandomAccessFile.readLine turns each byte into one char, so the comparison
                    // is on raw single-byte text.
                    if (line != null && line.substring(0, 2).equals(stateCode))
                    {
                        found = true;
                        stateCode = line.substring(3);
                        if (stateCode.length() > 30)
                        {
                            stateCode = stateCode.substring(0, 30);
                        }
                    }
                }
            }
            catch (IOException e)
            {
                // ignore
            }
            try
            {
                file.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        catch (FileNotFoundException e)
        {
            // ignore
        }
        return stateCode;
    }

    //--Nearest Airport--

    static void reloadNearest()
    {
        // Read from file 'pa.w'
        byte[] icao = new byte[4];
        // Scans every record and keeps the stored ICAO bytes of the airport closest to the
        // aircraft's real position; only end of file stops the loop.
        try
        {
            RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
            try
            {
                float degLat, degLon, dist, minDist = 9999999;
                file.seek(37);
                while (true)
                {
                    degLat = file.readFloat();
                    degLon = file.readFloat();
                    dist = (float) Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, degLat, degLon);
                    // A strictly smaller distance is required, so on ties the earlier record in
                    // the file wins.
                    if (dist < minDist)
                    {
                        minDist = dist;
                        file.skipBytes(2);
                        file.read(icao);
                        file.skipBytes(43);
                    }
                    else file.skipBytes(49);
                }
            }
            catch (IOException e)
            {
                // ignore
            }
            try
            {
                file.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        catch (FileNotFoundException e)
        {
            // ignore
        }
        // Decodes in place into the fixed four-character builder, replacing its initial content
        // instead of allocating a new string.
        nearestIcaoStr.setCharAt(0, (char) (127 - icao[0]));
        nearestIcaoStr.setCharAt(1, (char) (127 - icao[1]));
        nearestIcaoStr.setCharAt(2, (char) (127 - icao[2]));
        nearestIcaoStr.setCharAt(3, (char) (127 - icao[3]));
        // Cleared after nearestIcaoStr is fully written.
        nearestThreadBusy = false;
    }

    //------------------------
    //--FIR Boundaries for a Country/Region--
    //------------------------

    static final float MIN_FIR_SIZE_RAD = 0.05235988F; // minimum FIR size
    /**
     * Half of MIN_FIR_SIZE_RAD, added on each side so that a too-small box grows to exactly the
     * minimum size.
     */
    static final float MIN_FIR_HALF_RAD = 0.02617994F; // minimum FIR size (half)

    /**
     * Bounding box in radians of the airports in one two-letter ICAO region; amo 0 means nothing
     * matched and all limits are zero.
     */
    static class Fir
    {
        int amo; // airport amount
        float laN, laS; // FIR limit North, South
        float loE, loW; // FIR limit East, West
    }

    static Fir getFir(String country)
    {
        Fir fir = new Fir();
        // An unusable country code yields the empty box rather than null.
        if (country == null || country.length() != 2) return fir;
        Airport aa = new Airport();
        byte[] cnt = new byte[country.length()];
        for (int i = 0; i < cnt.length; i++)
        {
            cnt[i] = (byte) (127 - country.charAt(i));
        }
        byte icao3, icao4;
        // encoded 3rd and 4th ICAO letters of the airport excluded from the region
        icao3 = icao4 = 32; // default
        // Six region codes each exclude one specific airport, given as its stored third and fourth
        // bytes. Every other region keeps the default pair.
        if (country.equals("EG"))
        {
            icao3 = 38;
            icao4 = 47;
        }
        else if (country.equals("LF"))
        {
            icao3 = 41;
            icao4 = 47;
        }
        else if (country.equals("SC"))
        {
            icao3 = 54;
            icao4 = 47;
        }
        else if (country.equals("EK"))
        {
            icao3 = 41;
            icao4 = 56;
        }
        else if (country.equals("YS"))
        {
            icao3 = 49;
            icao4 = 57;
        }
        else if (country.equals("WI"))
        {
            icao3 = 76;
            icao4 = 78;
        }
        // Counts included airports; the first one seeds all four limits.
        int amount = 0;
        try
        {
            RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
            try
            {
                float degLat, degLon;
                file.seek(37);
                while (true)
                {
                    degLat = file.readFloat();
                    degLon = file.readFloat();
                    file.skipBytes(2);
                    file.read(aa.icao);
                    file.skipBytes(43);
                    // Compares the stored first two ICAO bytes with the encoded country code.
                    if ((aa.icao[0] == cnt[0]) && (aa.icao[1] == cnt[1]))
                    {
                        if (!((aa.icao[2] == icao3) && (aa.icao[3] == icao4)))
                        {
                            if (amount == 0)
                            {
                                fir.laN = fir.laS = degLat;
                                fir.loE = fir.loW = degLon;
                            }
                            // East and west limits move by the sign of Calc.getRadDiffFloat from
                            // the current limit, not by a plain numeric comparison as used for
                            // latitude.
                            if (Calc.getRadDiffFloat(fir.loE, degLon) > 0)
                                fir.loE = degLon;
                            if (Calc.getRadDiffFloat(fir.loW, degLon) < 0)
                                fir.loW = degLon;
                            if (fir.laN < degLat)
                                fir.laN = degLat;
                            if (fir.laS > degLat)
                                fir.laS = degLat;
                            amount++;
                        }
                    }
                }
            }
            catch (IOException e)
            {
                // ignore
            }
            try
            {
                //noinspection ConstantConditions
                file.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        catch (FileNotFoundException e)
        {
            // ignore
        }

        // Latitude limits are clamped to ±1.5184364 rad, and a box smaller than the minimum in
        // either direction is widened equally on both sides. Example: a single airport at latitude
        // 0.8 gives 0.82617994 north and 0.77382006 south.
        if (amount > 0)
        {
            // set extreme values
            if (fir.laN > 1.5184364F) fir.laN = 1.5184364F;
            if (fir.laS < -1.5184364F) fir.laS = -1.5184364F;
            // correct to a minimum size
            if (Math.abs(fir.laN - fir.laS) < MIN_FIR_SIZE_RAD)
            {
                fir.laN += MIN_FIR_HALF_RAD;
                fir.laS -= MIN_FIR_HALF_RAD;
            }
            if (Math.abs(Calc.getRadDiffFloat(fir.loE, fir.loW)) < MIN_FIR_SIZE_RAD)
            {
                // Widened longitudes are wrapped back into ±π. Example: an east limit of 3.13
                // becomes 3.15617994, then -3.12700556 after subtracting 2π.
                fir.loE += MIN_FIR_HALF_RAD;
                if (fir.loE > 3.1415927F) fir.loE -= 6.2831855F;
                fir.loW -= MIN_FIR_HALF_RAD;
                if (fir.loW < -3.1415927F) fir.loW += 6.2831855F;
            }
        }
        // Returned even when amount is 0, so callers must check amo before using the limits.
        fir.amo = amount;
        return fir;
    }

    //--------
    //--Departure/Arrival airport position--
    //--------

    static boolean setForDepArr(byte[] strIcao, byte[] region, RouteWpt wpt)
    {
        // Sets wpt to the first record matching both ICAO and region code, and returns whether one
        // was found; wpt is untouched otherwise. strIcao and region are compared directly against
        // the stored bytes, so they must already be in the 127-minus form.
        byte[] icao = new byte[4];
        byte[] regId = new byte[2];
        float degLat, degLon;
        boolean found = false;
        try
        {
            RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
            try
            {
                file.seek(37);
                while (!found)
                {
                    degLat = file.readFloat();
                    degLon = file.readFloat();
                    file.skipBytes(2);
                    file.read(icao);
                    if ((icao[0] == strIcao[0]) && (icao[1] == strIcao[1]) && (icao[2] == strIcao[2]) && (icao[3] == strIcao[3]))
                    {
                        // 41 bytes are skipped to reach the state code: elevation, four more
                        // shorts, status and the 30-byte name. Reading the 2-byte code then
                        // completes the record, so scanning continues correctly when the region
                        // differs.
                        file.skipBytes(83 - 42);
                        file.read(regId);
                        if ((regId[0] == region[0]) && (regId[1] == region[1]))
                        {
                            found = true;
                            wpt.lat = degLat;
                            wpt.lon = degLon;
                        }
                    }
                    else file.skipBytes(88 - 45);
                }
            }
            catch (IOException e)
            {
                // ignore
            }
            try
            {
                //noinspection ConstantConditions
                file.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        catch (FileNotFoundException e)
        {
            // ignore
        }
        // False also when the file is missing or the scan reaches end of file without a match.
        return found;
    }

}
