/*
 * Reads position-filtered records from binary navigation files and keeps background scanners in
 * step with the aircraft. Record opens a file, skips its header and tests each record against a
 * latitude/longitude window around a map centre. drawMapSymbols loops over the records, projects
 * the ones in range to screen points and hands them to the draw methods until end of file. On each
 * call, runLento compares the current real or FMC position with the position stored at each
 * scanner's last reload and, past a per-scanner limit, starts a low-priority thread that runs that
 * reload. The static acftLat/acftLon fields are this shared state: refreshByDatabaseChange
 * displaces them to force reloads, and triggerNewWxZoneScan resets the weather pair.
 */
import java.awt.Graphics2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class Scan {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited = 0;
    /**
     * Byte length of the file header; openFile seeks to the same count, 37, so the first read
     * lands on the first record.
     */
    static final int HEADLENGTH = 37;
    /**
     * PI, twice PI and one degree, all in radians; record positions and the reference fields are
     * compared against these, so they are radians too.
     */
    static final float PI = 3.1415927f;
    static final float PI_TWICE = 6.2831855f;
    static final float DEG2RAD = 0.017453292f;
    /**
     * Pending approach-scan request, set when the shared ILS slot reports an update and cleared
     * when runLento starts the approach reload, so a request made while ScanApp.threadBusy is set
     * waits for a later pass.
     */
    static boolean scanApp = false;
    /**
     * Reference positions, one pair per scanner, holding where the aircraft or FMC position was
     * when that scanner's reload was last started; runLento measures distance from them.
     * Longitudes start at 7, outside the ±PI range, so the first comparison is not against a real
     * earlier fix.
     */
    static float acftLatForRwy;
    static float acftLonForRwy = 7.0f;
    static float acftLatForArpt;
    static float acftLonForArpt = 7.0f;
    static float acftLatForWpt;
    static float acftLonForWpt = 7.0f;
    static float acftLatForSta;
    static float acftLonForSta = 7.0f;
    static float acftLatForPhysVor;
    static float acftLonForPhysVor = 7.0f;
    static float acftLatForPhysNdb;
    static float acftLonForPhysNdb = 7.0f;
    static float acftLatForPhysApp;
    static float acftLonForPhysApp = 7.0f;
    static float acftLatForPhysComm;
    static float acftLonForPhysComm = 7.0f;
    static float acftLatForPhysMarker;
    static float acftLonForPhysMarker = 7.0f;
    static float acftLatForMetRef;
    static float acftLonForMetRef = 7.0f;
    /**
     * Heading in radians when the weather reference reload last started; a turn of more than 30°
     * away from it also triggers that reload.
     */
    static double acftHdgForMetRef = 0.0d;

    /**
     * Sequential reader over one record file: mapLat/mapLon are the window centre, mapIntv its
     * half-width, and postLatSkip/postLonSkip the bytes left in a record after its latitude or
     * longitude, so a rejected record can be jumped without parsing it.
     */
    static class Record {
        float lat;
        int check;
        float lon;
        float mapIntv;
        float mapIntv2;
        float mapLat;
        float mapLon;
        int postLatSkip;
        int postLonSkip;
        float radarRadius;
        RandomAccessFile file;
        StringBuilder sb = new StringBuilder(30);
        float tmp;

        // Returns 1 if the record lies within the map area, 0 if it was skipped, -1 on end of file or read error.
        int checkLocation() {
            // Latitude is read first; a record outside the band is skipped with postLatSkip and
            // its longitude is never read.
            try {
                this.lat = this.file.readFloat();
                if (Math.abs(this.lat - this.mapLat) > this.mapIntv) {
                    this.file.skipBytes(this.postLatSkip);
                    return 0;
                }
                this.lon = this.file.readFloat();
                // tmp is the absolute longitude difference. The test accepts tmp up to mapIntv
                // when below PI, and tmp from mapIntv2 upward when above PI, which covers windows
                // crossing the ±PI meridian. Example: mapLon 3.1, mapIntv 0.1, record lon -3.1
                // gives tmp 6.2, not below mapIntv2 6.1832, so the record is accepted.
                this.tmp = Math.abs(this.lon - this.mapLon);
                if ((!(this.tmp > Scan.PI) || !(this.tmp < this.mapIntv2)) && (!(this.tmp < Scan.PI) || !(this.tmp > this.mapIntv))) {
                    return 1;
                }
                // A record outside the longitude window is rejected only within 1 rad (about 57°)
                // of the equator; nearer the poles latitude alone decides.
                if (Math.abs(this.lat) < 1.0f) {
                    this.file.skipBytes(this.postLonSkip);
                    return 0;
                }
                // On acceptance the file pointer sits just past the longitude, so the rest of the
                // record must be consumed before the next call or the next read starts mid-record.
                return 1;
            } catch (IOException e) {
                return -1;
            }
        }

        /**
         * Stores the result in check and returns it; the values are those of checkLocation.
         */
        int readInstructorMapRecord() {
            this.check = checkLocation();
            if (this.check == 1) {
                return 1;
            }
            return this.check;
        }

        /**
         * Opens the file read-only and positions it at the first record. On failure it prints the
         * trace and returns false; after a failed seek, file stays assigned and open.
         */
        boolean openFile(String name) {
            try {
                this.file = new RandomAccessFile(name, "r");
                try {
                    this.file.seek(37);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return false;
            }
        }

        void closeFile() {
            try {
                this.file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * mapIntvTemp is in sixteenths: 8 gives mapIntv 0.5 and mapIntv2 = 2π − 0.5 = 5.7832.
         * latSkip and lonSkip must equal the bytes remaining after the latitude and after the
         * longitude.
         */
        Record(double innerLat, double innerLon, int mapIntvTemp, int latSkip, int lonSkip) {
            this.mapLat = (float) innerLat;
            this.mapLon = (float) innerLon;
            this.mapIntv = ((float) mapIntvTemp) / 16.0f;
            this.mapIntv2 = 6.2831855f - this.mapIntv;
            this.postLatSkip = latSkip;
            this.postLonSkip = lonSkip;
        }

        Record() {
        }

        /**
         * Empty here; drawMapSymbols calls this when the interval is below 4 and drawSymbol
         * otherwise.
         */
        void drawSymbolWithString(Graphics2D surface, TerrainReader.FloatXY p) {
        }

        void drawSymbol(Graphics2D surface, TerrainReader.FloatXY p) {
        }
    }

    /**
     * Reads until checkLocation gives -1; a 0 result just moves on to the next record. viewMode 1
     * projects with the conic projection scaled by conicZoom, or with calcXY when conic is off; 0
     * uses calcArcticXY; any other value uses calcAntarcticXY. The file is closed at the end, so
     * each call needs a freshly opened Record.
     */
    static void drawMapSymbols(Graphics2D g2d, TerrainReader terrainReader, Record readAptScan) {
        // In the conic branches this single point is overwritten for every accepted record, so a
        // draw method must not keep the reference.
        TerrainReader.FloatXY p = new TerrainReader.FloatXY();
        if (terrainReader.viewMode == 1) {
            if (terrainReader.conic) {
                if (terrainReader.interval < 4) {
                    while (true) {
                        readAptScan.check = readAptScan.readInstructorMapRecord();
                        if (readAptScan.check == 1) {
                            terrainReader.proj.calc(readAptScan.lat, readAptScan.lon);
                            p.x = (float) (terrainReader.proj.easting * terrainReader.conicZoom);
                            p.y = (float) (terrainReader.proj.northing * terrainReader.conicZoom);
                            readAptScan.drawSymbolWithString(g2d, p);
                        }
                        if (readAptScan.check == -1) {
                            break;
                        }
                    }
                } else {
                    while (true) {
                        readAptScan.check = readAptScan.readInstructorMapRecord();
                        if (readAptScan.check == 1) {
                            terrainReader.proj.calc(readAptScan.lat, readAptScan.lon);
                            p.x = (float) (terrainReader.proj.easting * terrainReader.conicZoom);
                            p.y = (float) (terrainReader.proj.northing * terrainReader.conicZoom);
                            readAptScan.drawSymbol(g2d, p);
                        }
                        if (readAptScan.check == -1) {
                            break;
                        }
                    }
                }
            } else if (terrainReader.interval < 4) {
                while (true) {
                    readAptScan.check = readAptScan.readInstructorMapRecord();
                    if (readAptScan.check == 1) {
                        readAptScan.drawSymbolWithString(g2d, terrainReader.calcXY(readAptScan.lat, readAptScan.lon));
                    }
                    if (readAptScan.check == -1) {
                        break;
                    }
                }
            } else {
                while (true) {
                    readAptScan.check = readAptScan.readInstructorMapRecord();
                    if (readAptScan.check == 1) {
                        readAptScan.drawSymbol(g2d, terrainReader.calcXY(readAptScan.lat, readAptScan.lon));
                    }
                    if (readAptScan.check == -1) {
                        break;
                    }
                }
            }
        } else if (terrainReader.viewMode == 0) {
            if (terrainReader.interval < 4) {
                while (true) {
                    readAptScan.check = readAptScan.readInstructorMapRecord();
                    if (readAptScan.check == 1) {
                        readAptScan.drawSymbolWithString(g2d, terrainReader.calcArcticXY(readAptScan.lat, readAptScan.lon));
                    }
                    if (readAptScan.check == -1) {
                        break;
                    }
                }
            } else {
                while (true) {
                    readAptScan.check = readAptScan.readInstructorMapRecord();
                    if (readAptScan.check == 1) {
                        readAptScan.drawSymbol(g2d, terrainReader.calcArcticXY(readAptScan.lat, readAptScan.lon));
                    }
                    if (readAptScan.check == -1) {
                        break;
                    }
                }
            }
        } else if (terrainReader.interval < 4) {
            while (true) {
                readAptScan.check = readAptScan.readInstructorMapRecord();
                if (readAptScan.check == 1) {
                    readAptScan.drawSymbolWithString(g2d, terrainReader.calcAntarcticXY(readAptScan.lat, readAptScan.lon));
                }
                if (readAptScan.check == -1) {
                    break;
                }
            }
        } else {
            while (true) {
                readAptScan.check = readAptScan.readInstructorMapRecord();
                if (readAptScan.check == 1) {
                    readAptScan.drawSymbol(g2d, terrainReader.calcAntarcticXY(readAptScan.lat, readAptScan.lon));
                }
                if (readAptScan.check == -1) {
                    break;
                }
            }
        }
        readAptScan.closeFile();
    }

    static void drawMap(Graphics2D g2d, TerrainReader xPanel) {
    }

    /**
     * Initialises the ten scanners in a fixed order.
     */
    static void initAll() {
        ScanArpt.init();
        ScanWpt.init();
        ScanVorDme.init();
        ScanNdb.init();
        ScanRunway.init();
        ScanGate.init();
        ScanComm.init();
        ScanMarker.init();
        ScanMetRef.init();
        ScanHold.init();
    }

    /**
     * Each of these Runnables wraps one scanner reload so runLento can run it on its own thread.
     */
    static class MarkerReloadThread implements Runnable {
        MarkerReloadThread() {
        }

        public void run() {
            ScanMarker.reloadMarkers();
        }
    }

    static class CommReloadThread implements Runnable {
        CommReloadThread() {
        }

        public void run() {
            ScanComm.reloadArray();
        }
    }

    static class MetRefReloadThread implements Runnable {
        MetRefReloadThread() {
        }

        public void run() {
            ScanMetRef.reloadArray();
        }
    }

    static class RwyReloadThread implements Runnable {
        RwyReloadThread() {
        }

        public void run() {
            ScanRunway.reloadArray();
        }
    }

    static class ArptReloadThread implements Runnable {
        ArptReloadThread() {
        }

        public void run() {
            ScanArpt.reloadNdArray();
        }
    }

    static class WptReloadThread implements Runnable {
        WptReloadThread() {
        }

        public void run() {
            ScanWpt.reloadNdArray();
        }
    }

    static class GenStaReloadThread implements Runnable {
        boolean mcy;

        /**
         * The flag is passed unchanged to the reload; runLento always passes true.
         */
        GenStaReloadThread(boolean mc) {
            this.mcy = mc;
        }

        public void run() {
            ScanVorDme.reloadAllStations(this.mcy);
        }
    }

    static class TwoNdbReloadThread implements Runnable {
        boolean mcy;

        TwoNdbReloadThread(boolean mc) {
            this.mcy = mc;
        }

        public void run() {
            ScanNdb.reloadTwoNdbs(this.mcy);
        }
    }

    static class ThreeAppReloadThread implements Runnable {
        boolean mcy;

        ThreeAppReloadThread(boolean mc) {
            this.mcy = mc;
        }

        public void run() {
            ScanApp.reloadThreeApps(this.mcy);
        }
    }

    /**
     * Every block follows one pattern: test the distance from the stored reference and the
     * scanner's busy flag, set the flag before starting the thread so later calls start no second
     * reload while it stays set, store the current position, then start a thread at priority 1,
     * Thread.MIN_PRIORITY. The reference moves when the reload starts, not when it finishes.
     */
    static void runLento() {
        // Markers reload after 44 nm from the real position.
        if (Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, acftLatForPhysMarker, acftLonForPhysMarker) > 44.0d && !ScanMarker.threadBusy) {
            ScanMarker.threadBusy = true;
            acftLatForPhysMarker = (float) Aerodynamics.realLat;
            acftLonForPhysMarker = (float) Aerodynamics.realLon;
            Thread thread = new Thread(new MarkerReloadThread());
            thread.setPriority(1);
            thread.start();
        }
        // Comm frequencies reload after 8 nm.
        if (Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, acftLatForPhysComm, acftLonForPhysComm) > 8.0d && !ScanComm.threadBusy) {
            ScanComm.threadBusy = true;
            acftLatForPhysComm = (float) Aerodynamics.realLat;
            acftLonForPhysComm = (float) Aerodynamics.realLon;
            Thread thread = new Thread(new CommReloadThread());
            thread.setPriority(1);
            thread.start();
        }
        // Weather references reload only when this is not a network client, dynamic METAR is on
        // and the sim is not paused, and then after 7 nm or a heading change beyond 0.5236 rad
        // (30°).
        if (Network.notClient() && Weather.dynamicMetarOn && Core.globSimPaused == 0 && ((Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, acftLatForMetRef, acftLonForMetRef) > 7.0d || Math.abs(Calc.getRadDiff(Aerodynamics.trueHeading, acftHdgForMetRef)) > 0.5235987755982988d) && !ScanMetRef.threadBusy)) {
            ScanMetRef.threadBusy = true;
            acftLatForMetRef = (float) Aerodynamics.realLat;
            acftLonForMetRef = (float) Aerodynamics.realLon;
            acftHdgForMetRef = Aerodynamics.trueHeading;
            Thread thread = new Thread(new MetRefReloadThread());
            thread.setPriority(1);
            thread.start();
        }
        // Runways reload after 4.3 nm, the tightest distance limit here.
        if (Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, acftLatForRwy, acftLonForRwy) > 4.3d && !ScanRunway.threadBusy) {
            ScanRunway.threadBusy = true;
            acftLatForRwy = (float) Aerodynamics.realLat;
            acftLonForRwy = (float) Aerodynamics.realLon;
            Thread thread = new Thread(new RwyReloadThread());
            thread.setPriority(1);
            thread.start();
        }
        // Airports use the FMC position posL, not the real one. They reload after 6.9 nm, but only
        // while either EFIS shows airports at ndRange below 7 (or with Option.noArptAt640 off), or
        // either shows terrain.
        if (((Core.efisControlPanelL.all.mArpt != 0 && (Core.efisControlPanelL.all.ndRange < 7 || !Option.noArptAt640)) || ((Core.efisControlPanelR.all.mArpt != 0 && (Core.efisControlPanelR.all.ndRange < 7 || !Option.noArptAt640)) || (Core.efisControlPanelL.all.mTerr != 0 || Core.efisControlPanelR.all.mTerr != 0))) && Calc.orthodromicDistNm(FmcGlobal.posL.lat, FmcGlobal.posL.lon, acftLatForArpt, acftLonForArpt) > 6.9d && !ScanArpt.ndThreadBusy) {
            ScanArpt.ndThreadBusy = true;
            acftLatForArpt = (float) FmcGlobal.posL.lat;
            acftLonForArpt = (float) FmcGlobal.posL.lon;
            Thread thread = new Thread(new ArptReloadThread());
            thread.setPriority(1);
            thread.start();
        }
        // Waypoints reload from the FMC position after 6.2 nm, only while either EFIS shows
        // waypoints at ndRange below 4.
        if (((Core.efisControlPanelL.all.mWpt != 0 && Core.efisControlPanelL.all.ndRange < 4) || (Core.efisControlPanelR.all.mWpt != 0 && Core.efisControlPanelR.all.ndRange < 4)) && Calc.orthodromicDistNm(FmcGlobal.posL.lat, FmcGlobal.posL.lon, acftLatForWpt, acftLonForWpt) > 6.2d && !ScanWpt.threadBusy) {
            ScanWpt.threadBusy = true;
            acftLatForWpt = (float) FmcGlobal.posL.lat;
            acftLonForWpt = (float) FmcGlobal.posL.lon;
            Thread thread = new Thread(new WptReloadThread());
            thread.setPriority(1);
            thread.start();
        }
        // Either an FMC move of 7 nm or a real move of 9.6 nm triggers the station reload, and
        // both reference pairs are reset together.
        if ((Calc.orthodromicDistNm(FmcGlobal.posL.lat, FmcGlobal.posL.lon, acftLatForSta, acftLonForSta) > 7.0d || Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, acftLatForPhysVor, acftLonForPhysVor) > 9.6d) && !ScanVorDme.threadBusy) {
            ScanVorDme.threadBusy = true;
            acftLatForSta = (float) FmcGlobal.posL.lat;
            acftLonForSta = (float) FmcGlobal.posL.lon;
            acftLatForPhysVor = (float) Aerodynamics.realLat;
            acftLonForPhysVor = (float) Aerodynamics.realLon;
            Thread thread = new Thread(new GenStaReloadThread(true));
            thread.setPriority(1);
            thread.start();
        }
        // Uses orthodromicDist rather than the Nm variant, so 0.003 is in that method's unit.
        if (Calc.orthodromicDist(Aerodynamics.realLat, Aerodynamics.realLon, acftLatForPhysNdb, acftLonForPhysNdb) > 0.003d && !ScanNdb.threadBusy) {
            ScanNdb.threadBusy = true;
            acftLatForPhysNdb = (float) Aerodynamics.realLat;
            acftLonForPhysNdb = (float) Aerodynamics.realLon;
            Thread thread = new Thread(new TwoNdbReloadThread(true));
            thread.setPriority(1);
            thread.start();
        }
        // Reading and then writing 0 consumes the slot's update; the request is kept in scanApp so
        // it survives an approach reload that is still busy.
        if (Glob.qi[Glob.qiScanIls].isUpdated()) {
            Glob.qi[Glob.qiScanIls].transfer(0, 'r', 0);
            Glob.qi[Glob.qiScanIls].transfer(0, 'w', 0);
            acftLatForPhysApp = (float) Aerodynamics.realLat;
            acftLonForPhysApp = (float) Aerodynamics.realLon;
            scanApp = true;
        }
        if (scanApp && !ScanApp.threadBusy) {
            scanApp = false;
            ScanApp.threadBusy = true;
            acftLatForPhysApp = (float) Aerodynamics.realLat;
            acftLonForPhysApp = (float) Aerodynamics.realLon;
            Thread thread = new Thread(new ThreeAppReloadThread(true));
            thread.setPriority(1);
            thread.start();
        }
        // Writes 1 to the shared ILS slot instead of starting a reload; only the isUpdated branch
        // above sets scanApp. This repeats on each pass while the aircraft stays beyond 0.0019
        // from the approach reference.
        if (Network.notClient() && Calc.orthodromicDist(Aerodynamics.realLat, Aerodynamics.realLon, acftLatForPhysApp, acftLonForPhysApp) > 0.0019d) {
            Glob.qi[Glob.qiScanIls].transfer(1, 'w', 1);
        }
    }

    /**
     * Starts the weather reference reload when the auto-set slot reads nonzero. Unlike runLento,
     * it neither checks nor sets ScanMetRef.threadBusy, and it leaves acftHdgForMetRef unchanged.
     */
    static void triggerNewWxZoneScan() {
        if (Network.notClient() && Glob.qi[Glob.qiWxAutoSet].transfer(0, 'r', 0) != 0) {
            acftLatForMetRef = (float) Aerodynamics.realLat;
            acftLonForMetRef = (float) Aerodynamics.realLon;
            Thread thread = new Thread(new MetRefReloadThread());
            thread.setPriority(1);
            thread.start();
        }
    }

    static void refreshByDatabaseChange() {
        // Offset the reference latitudes by one degree so every scan reloads on the next pass.
        float la = (float) Aerodynamics.realLat;
        // The step is toward the equator, so the result stays a valid latitude: 0.8 becomes
        // 0.78255. One degree is about 60 nm, beyond every nautical-mile limit in runLento.
        // Longitudes are left as they are.
        if (la > 0.0f) {
            la -= 0.017453292f;
        } else {
            la += 0.017453292f;
        }
        acftLatForPhysComm = la;
        acftLatForPhysMarker = la;
        acftLatForMetRef = la;
        acftLatForRwy = la;
        acftLatForArpt = la;
        acftLatForWpt = la;
        acftLatForSta = la;
        acftLatForPhysNdb = la;
        acftLatForPhysApp = la;
        // After the positions, the three FMC routes are processed for the database change and the
        // departure/arrival packs of the left and right routes are reset; the scanner reloads
        // themselves wait for the next runLento pass.
        FmcRte.rte0.fmcVersionChangeProcess();
        FmcRte.rte1.fmcVersionChangeProcess();
        FmcRte.rte2.fmcVersionChangeProcess();
        FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteL());
        FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteR());
    }
}
