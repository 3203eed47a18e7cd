class Weather {

    static int jetMapReloadTimer = 0;

    static int metMapReloadTimer;

    static int[][] jetX = {{45, 105, 165, 225, 285, 345}, {15, 75, 135, 195, 255, 315}, {45, 105, 165, 225, 285, 345}, {15, 75, 135, 195, 255, 315}};

    static int[][] jetY = {{60, 60, 60, 60, 60, 60}, {30, 30, 30, 30, 30, 30}, {30, 30, 30, 30, 30, 30}, {60, 60, 60, 60, 60, 60}};

    static int jetSpdPolN = 301;

    static int jetSpdSubN = 301;

    static int jetSpdSubS = 301;

    static int jetSpdPolS = 301;


    static int tropoAlt = 60000;

    static int tropoTmp = -90;

    static int tropoWindVar = 0;

    static int tropoWindDir = 0;

    static int tropoWindSpd = 0;

    static int tropoWindMax = 0;


    static void init() {
        // The four jet-stream cores are created before any slider is built.
        basicCore[0] = new BasicCore();
        basicCore[1] = new BasicCore();
        basicCore[2] = new BasicCore();
        basicCore[3] = new BasicCore();
        spJetSpdPolN = new SlideParameter(0, 250, 0, seJetSpd1, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtJetSpeed1);
        spJetSpdSubN = new SlideParameter(0, 250, 0, seJetSpd2, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtJetSpeed2);
        spJetSpdSubS = new SlideParameter(0, 250, 0, seJetSpd3, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtJetSpeed3);
        spJetSpdPolS = new SlideParameter(0, 250, 0, seJetSpd4, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtJetSpeed4);
        // Slider ranges are from 20000 to 50000 for tropopause altitude, from -80 to 0 for
        // temperature, from 0 to 359 for wind variation and direction, and from 0 to 250 for
        // speeds.
        spTropoAlt = new SlideParameter(20000, 50000, 0, seTropoAlt, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtTropoAlt);
        spTropoTmp = new SlideParameter(-80, 0, 0, seTropoTmp, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtTropoTemp);
        spTropoWindVar = new SlideParameter(0, 359, 1, seTropoWindVar, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.windTropo.txtVar);
        spTropoWindDir = new SlideParameter(0, 359, 1, seTropoWindDir, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.windTropo.txtDir);
        spTropoWindSpd = new SlideParameter(0, 250, 0, seTropoWindSpd, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.windTropo.txtSpd);
        spTropoWindMax = new SlideParameter(0, 250, 0, seTropoWindMax, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.windTropo.txtGust);
        // The basic zone gets -1 in place of mode and METAR slots and has no core panel; zones 1
        // to 7 each pair with their own core panel.
        wxBasic = new ZoneWx(Glob.qsWxBasic, -1, -1, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.panelWxBasic, null);
        wx1 = new ZoneWx(Glob.qsWx1, Glob.qsWxMode1, Glob.qsMetar1, Core.instructor.iSituation.iWeather.core1.slideBoxLinker, Core.instructor.iSituation.iWeather.core1.panelWx, Core.instructor.iSituation.iWeather.core1);
        wx2 = new ZoneWx(Glob.qsWx2, Glob.qsWxMode2, Glob.qsMetar2, Core.instructor.iSituation.iWeather.core2.slideBoxLinker, Core.instructor.iSituation.iWeather.core2.panelWx, Core.instructor.iSituation.iWeather.core2);
        wx3 = new ZoneWx(Glob.qsWx3, Glob.qsWxMode3, Glob.qsMetar3, Core.instructor.iSituation.iWeather.core3.slideBoxLinker, Core.instructor.iSituation.iWeather.core3.panelWx, Core.instructor.iSituation.iWeather.core3);
        wx4 = new ZoneWx(Glob.qsWx4, Glob.qsWxMode4, Glob.qsMetar4, Core.instructor.iSituation.iWeather.core4.slideBoxLinker, Core.instructor.iSituation.iWeather.core4.panelWx, Core.instructor.iSituation.iWeather.core4);
        wx5 = new ZoneWx(Glob.qsWx5, Glob.qsWxMode5, Glob.qsMetar5, Core.instructor.iSituation.iWeather.core5.slideBoxLinker, Core.instructor.iSituation.iWeather.core5.panelWx, Core.instructor.iSituation.iWeather.core5);
        wx6 = new ZoneWx(Glob.qsWx6, Glob.qsWxMode6, Glob.qsMetar6, Core.instructor.iSituation.iWeather.core6.slideBoxLinker, Core.instructor.iSituation.iWeather.core6.panelWx, Core.instructor.iSituation.iWeather.core6);
        wx7 = new ZoneWx(Glob.qsWx7, Glob.qsWxMode7, Glob.qsMetar7, Core.instructor.iSituation.iWeather.core7.slideBoxLinker, Core.instructor.iSituation.iWeather.core7.panelWx, Core.instructor.iSituation.iWeather.core7);
        Core.instructor.iSituation.iWeather.panelWxBasic.setWxModel(wxBasic);
        Core.instructor.iSituation.iWeather.core1.panelWx.setWxModel(wx1);
        Core.instructor.iSituation.iWeather.core2.panelWx.setWxModel(wx2);
        Core.instructor.iSituation.iWeather.core3.panelWx.setWxModel(wx3);
        Core.instructor.iSituation.iWeather.core4.panelWx.setWxModel(wx4);
        Core.instructor.iSituation.iWeather.core5.panelWx.setWxModel(wx5);
        Core.instructor.iSituation.iWeather.core6.panelWx.setWxModel(wx6);
        Core.instructor.iSituation.iWeather.core7.panelWx.setWxModel(wx7);
        // currZone starts as the basic zone; the field initialiser ran while wxBasic was still
        // null.
        currZone = wxBasic;
        tmpZone = wxBasic;
        rdrBasic = new RadarZone();
        rdr1 = new RadarZone();
        rdr2 = new RadarZone();
        rdr3 = new RadarZone();
        rdr4 = new RadarZone();
        rdr5 = new RadarZone();
        rdr6 = new RadarZone();
        rdr7 = new RadarZone();
    }

    static void situLoadInit() {
        dustOnDelay = 20;
        stElmoFlashing = 0;

        stElmoEnable = 1;
        stElmoDisable = 0;
        invertionReleaseTimer = 0;
        keepSlow = 0;
        liftOffTimer = 0;

        situInitRun = 300;
        windShearInProgress = 0;
        windShearArmedForDes = false;
        windShearArmedForClb = false;

        wx1.situLoadInit();
        wx2.situLoadInit();
        wx3.situLoadInit();
        wx4.situLoadInit();
        wx5.situLoadInit();
        wx6.situLoadInit();
        wx7.situLoadInit();

        // An explicit microburst mode arms descent wind shear above 100 height units at the zone's
        // outflow height. Otherwise, between 200 and 1400 a reference height is drawn from 100 up
        // to height minus 100, and arming happens with a chance of roughly microburstRandom
        // percent.
        if (currZone.microburstMode > 0) {
            if (Aerodynamics.height > 100f) {
                windShearRefHeight = currZone.microburstOutflow;
                windShearArmedForDes = true;
            }
        } else if (Aerodynamics.height > 200f && Aerodynamics.height < 1400f && currZone.microburstRandom > 0) {
            windShearRefHeight = 100 + (int) (Math.random() * (double) (Aerodynamics.height - 200f));
            windShearArmedForDes = Math.random() * 99d < (double) currZone.microburstRandom;
        }

        // The zone scanner is stopped before damping and timers are reset for the new situation.
        WeatherLoader.terminateZoneScanner();

        setQuickDamp();

        // A quick load of 12 cycles is used with dynamic METAR, or when the session has just
        // started.
        if (dynamicMetarOn || Core.sessionStartTime < 4) {
            quickSituLoadTimer = 12;
        }

        // Clients do not run the pilot baro initialisation loop.
        if (Network.notClient()) {
            pilotBaroInitLoop = 12;
        }

        runModerato();
        // fWindSpd is snapped to the target after these updates, so the wind does not ramp from
        // the old situation's speed.
        runDelta();
        fWindSpd = targWindSpd;
        realXwind = 0f;
        volcOnDelay = 20;
        volcOffDelay = 0;

        // Ground temperature and elevation are restored from the shared value last, after the zone
        // resets.
        readGlobOatGndInit();
        wxLock = "";
    }

    static void updateSituStartVars() {
        // Stored as "temperature*100;elevation", both rounded to integers; for example 15.25
        // degrees at 1234.6 gives "1525;1235".
        Glob.qs[Glob.qsOatGndInit].transfer(
                Math.round(gndTmp * 100f) + ";" + Math.round(gndElev), 'w', 0);
    }

    static void readGlobOatGndInit() {
        // Parses the "temperature*100;elevation" pair written by updateSituStartVars.
        String str = Glob.qs[Glob.qsOatGndInit].transfer(null, 'r', 0).toString();
        try {
            boolean error = false;
            int sep = str.indexOf(';');
            int v = Integer.parseInt(str.substring(0, sep));
            // Temperature is accepted from -80.00 to 50.00 degrees, and elevation from -2000 to
            // 50000; if either value is out of range, or parsing fails, the stored value is reset
            // to "0;0".
            if (v >= -8000 && v <= 5000) {
                gndTmp = v / 100f;
            } else {
                error = true;
            }
            v = Integer.parseInt(str.substring(sep + 1));
            if (v >= -2000 && v <= 50000) {
                gndElev = v;
            } else {
                error = true;
            }
            // Only a fully valid pair returns early; an out-of-range value falls through to the
            // reset below.
            if (!error) return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Glob.qs[Glob.qsOatGndInit].transfer("0;0", 'w', 1);
    }


    static void startJetMapReloadTimer() {
        jetMapReloadTimer = 2000;
    }

    static void startMetMapReloadTimer() {
        // Starts the countdown only when it is not already running, so repeated requests do not
        // keep pushing the reload back.
        if (metMapReloadTimer <= 0) metMapReloadTimer = 5000;
    }


    static synchronized void sendJetStreamsToNetwork() {
        // The buffer is reused on every call, so it is cleared first; the method is synchronized
        // because the buffer is shared.
        strBuffJets.delete(0, strBuffJets.length());
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 6; j++) {
                // X is zero-padded to three digits so each point has a fixed width for the reader;
                // Y is appended unpadded, which stays fixed-width only while every Y value has two
                // digits, as in the defaults (30 and 60). Example: X 45, Y 60 gives "04560".
                if (jetX[i][j] < 10) {
                    strBuffJets.append("00");
                } else if (jetX[i][j] < 100) {
                    strBuffJets.append('0');
                }
                strBuffJets.append(jetX[i][j]);
                strBuffJets.append(jetY[i][j]);
            }
        }
        // The four jet speeds follow the 24 coordinate pairs, separated by ';' in the order polar
        // north, subtropical north, subtropical south, polar south.
        strBuffJets.append(";").append(jetSpdPolN)
                .append(";").append(jetSpdSubN)
                .append(";").append(jetSpdSubS)
                .append(";").append(jetSpdPolS);
        Glob.qs[Glob.qsJetStreams].transfer(strBuffJets.toString(), 'w', 1);
        // Any change to the jet data restarts the jet map reload countdown at 2000.
        startJetMapReloadTimer();
    }

    static synchronized void sendWxAloftToNetwork() {
        // Nothing is sent until a situation has been loaded at least once.
        if (Core.situLoadedTime < 1) return;
        strBuffAloft.delete(0, strBuffAloft.length());
        // Upper-case flag letters mark a value as fixed and lower-case as free; each letter also
        // prefixes its field.
        strBuffAloft.append(tropoAltFixed ? 'A' : 'a').append(tropoAlt)
                .append(tropoTmpFixed ? 'T' : 't');
        // The temperature is written negated, so -90 becomes "90"; a leading '0' is added for
        // values above -10, so -5 becomes "05".
        if (tropoTmp > -10) strBuffAloft.append('0');
        strBuffAloft.append(-tropoTmp)
                .append(tropoWindFixed ? 'W' : 'w');
        // Variation and direction are padded to three digits, so 7 becomes "007"; speed and gust
        // are not padded and end with ';'.
        if (tropoWindVar < 100) strBuffAloft.append(tropoWindVar < 10 ? "00" : "0");
        strBuffAloft.append(tropoWindVar);
        if (tropoWindDir < 100) strBuffAloft.append(tropoWindDir < 10 ? "00" : "0");
        strBuffAloft.append(tropoWindDir)
                .append(tropoWindSpd).append(';')
                .append(tropoWindMax).append(';')
                .append((catOn && !tropoWindFixed) ? 'C' : 'c')
                .append(volcOn ? 'V' : 'v')
                .append(volcStr);
        Glob.qs[Glob.qsWxAloft].transfer(strBuffAloft.toString(), 'w', 1);
    }

    static boolean tropoAltFixed = false;
    static boolean tropoTmpFixed = false;
    static boolean tropoWindFixed = false;

    static void setTropoAltFixed(boolean fixed) {
        // Each of these setters sends only when the value actually changes, which avoids repeated
        // network writes.
        if (tropoAltFixed != fixed) {
            tropoAltFixed = fixed;
            sendWxAloftToNetwork();
        }
    }

    static void setTropoTmpFixed(boolean fixed) {
        if (tropoTmpFixed != fixed) {
            tropoTmpFixed = fixed;
            sendWxAloftToNetwork();
        }
    }

    static void setTropoWindFixed(boolean fixed) {
        if (tropoWindFixed != fixed) {
            tropoWindFixed = fixed;
            // The jet map is reloaded only when jets are shown on the position map.
            if (Core.instructor.iSituation.iPosition.map.reader.jetsOn) {
                startJetMapReloadTimer();
            }
            sendWxAloftToNetwork();
        }
    }

    static boolean catOn = false;

    static void setCat(boolean on) {
        if (catOn != on) {
            catOn = on;
            sendWxAloftToNetwork();
        }
    }

    static boolean volcOn = false;

    static void setVolcOn(boolean on) {
        if (volcOn != on) {
            volcOn = on;
            sendWxAloftToNetwork();
        }
    }

    static float volcLatRad;

    static float volcLonRad;

    static String volcStr;

    /**
     * Coordinates are always sent, even when unchanged.
     */
    static void setVolcCoords(float lat, float lon) {
        volcLatRad = lat;
        volcLonRad = lon;
        sendWxAloftToNetwork();
    }


    static SlideParameter spJetSpdPolN;
    static SlideParameter spJetSpdSubN;
    static SlideParameter spJetSpdPolS;
    static SlideParameter spJetSpdSubS;

    static SlideParameter spTropoAlt;

    static SlideParameter spTropoTmp;

    static SlideParameter spTropoWindVar;
    static SlideParameter spTropoWindDir;
    static SlideParameter spTropoWindSpd;
    static SlideParameter spTropoWindMax;

    static SwitchEvent seJetSpd1 = new SwitchEvent() {
        void switching(int value) {
            jetSpdPolN = value;
            sendJetStreamsToNetwork();
        }
    };

    static SwitchEvent seJetSpd2 = new SwitchEvent() {
        void switching(int value) {
            jetSpdSubN = value;
            sendJetStreamsToNetwork();
        }
    };

    static SwitchEvent seJetSpd3 = new SwitchEvent() {

        void switching(int value) {
            jetSpdSubS = value;
            sendJetStreamsToNetwork();
        }
    };

    static SwitchEvent seJetSpd4 = new SwitchEvent() {
        void switching(int value) {
            jetSpdPolS = value;
            sendJetStreamsToNetwork();
        }
    };

    static SwitchEvent seTropoAlt = new SwitchEvent() {
        void switching(int value) {
            tropoAlt = value;
            sendWxAloftToNetwork();
        }
    };

    static SwitchEvent seTropoTmp = new SwitchEvent() {
        void switching(int value) {
            tropoTmp = value;
            sendWxAloftToNetwork();
        }
    };

    static SwitchEvent seTropoWindVar = new SwitchEvent() {
        void switching(int value) {
            tropoWindVar = value;
            sendWxAloftToNetwork();
        }
    };

    static SwitchEvent seTropoWindDir = new SwitchEvent() {

        void switching(int value) {
            tropoWindDir = value;
            sendWxAloftToNetwork();
        }
    };

    static SwitchEvent seTropoWindSpd = new SwitchEvent() {

        void switching(int value) {
            // When the speed had reached the gust maximum, the maximum moves with the new speed,
            // so the gust keeps pace while raising the speed.
            if (tropoWindSpd >= tropoWindMax) tropoWindMax = value;
            tropoWindSpd = value;
            sendWxAloftToNetwork();
        }
    };

    static SwitchEvent seTropoWindMax = new SwitchEvent() {

        void switching(int value) {
            // Lowering the maximum below the speed pulls the speed down with it, keeping speed at
            // or below the maximum.
            if (tropoWindSpd > value) tropoWindSpd = value;
            tropoWindMax = value;
            sendWxAloftToNetwork();
        }
    };

    static boolean dynamicMetarOn;

    /**
     * Only the request is written to the shared value; dynamicMetarOn itself is not changed here.
     */
    static void setDownloadEveryOn(boolean on) {
        if (on != dynamicMetarOn) {
            Glob.qi[Glob.qiWxAutoSet].transfer(on ? 1 : 0, 'w', 1);
        }
    }

    static String wxLock = "";

    static Weather.ZoneWx wxBasic;
    static Weather.ZoneWx wx1;
    static Weather.ZoneWx wx2;
    static Weather.ZoneWx wx3;
    static Weather.ZoneWx wx4;
    static Weather.ZoneWx wx5;
    static Weather.ZoneWx wx6;
    static Weather.ZoneWx wx7;

    static Weather.RadarZone rdrBasic;
    static Weather.RadarZone rdr1;
    static Weather.RadarZone rdr2;
    static Weather.RadarZone rdr3;
    static Weather.RadarZone rdr4;
    static Weather.RadarZone rdr5;
    static Weather.RadarZone rdr6;
    static Weather.RadarZone rdr7;


    /* ---------- AIR -------------------------------------------------- */

    static float realXwind;

    static int liftOffTimer;

    static int situInitRun;
    static int volcOnDelay = 20;
    static int volcOffDelay = 0;


    /* ---- Weather ------------------------------------------------------ */
    static final int REL_CLEAR = 0;
    static final int REL_BELOW = 1;
    static final int REL_BETWEEN = 2;
    static final int REL_ONTOP = 3;
    static final int REL_INSIDE = 4;

    static final int MAX_WND_SPD = 250;

    static int acftCloudRel;
    static int acftCloudRelEx;
    static int insideTimer;
    static int rdrChgInhibitTimer;
    static int dustOnDelay;
    static float zoneAlpha;
    static float fHpa = 1013f;
    static float sceneryInSightTimer;
    static float rainInCloudFac;

    static int fHiCloudCov;
    static int fHiCloudTop;
    static int fHiCloudBase;

    static int fLoCloudCov;
    static int fLoCloudTop;
    static int fLoCloudBase;

    static int fTurbIntensity;
    static int fTurbTop;
    static int fTurbBase;

    static int fCbCloudCov;
    static int fCbCloudTop;
    static int fCbCloudBase;

    static int fMicroburstMode;
    static int fMicroburstRandom;
    static int fPrecipLevel;

    static float targWindDir;
    static float targWindVar;
    static float targWindSpd;
    static float airTargWindDir;
    static float cosGndDir;

    static float fVisibMtrs;

    static float fWindVar;
    static float fWindDir;
    static float fWindSpd;
    static float engMillSpd;
    static float aeroWindSpd;
    static float totalWindSpd;
    static float wndSpdTapeLim;

    static float gustRate;
    static float gustAddPeak;
    static float gustAdd;
    static float gustCycler;
    static float gustDiff;

    static float fTropopause = 50000f;
    static float fTemp;
    static float targTemp;
    static boolean halfAllegro;
    static float dampFacOat = 0.004f;

    static float gndTmp;
    static float gndElev;
    static float dampFacWindSpd = 0.3f;
    static float dampFacVisib = 0.002f;
    static float dampFacBaro = 0.02f;

    static int pilotBaroInitLoop;
    static int keepSlow;
    static int quickDampFacTimer;
    static int basicCloudCover;

    static int quickSituLoadTimer;

    static int invertionReleaseTimer;
    static int stElmoFlashing;
    static int stElmoDisable;
    static int stElmoEnable;

    static BasicCore[] basicCore = new BasicCore[4];
    static float lastBasicCoreHdgAdd = (float) (35f * Math.PI / 180f);
    /**
     * These are still null here because wxBasic has not yet been set; init assigns them.
     */
    static ZoneWx currZone = wxBasic;
    static ZoneWx tmpZone = wxBasic;
    static double lastCheckZoneDist;
    static double tmpLat;
    static double tmpLon;
    /**
     * Rates are in radians; 0.0087266 is half a degree, and the no-ground and variation rotators
     * run ten times slower.
     */
    static SmoothRotator windRotator = new SmoothRotator(0.008726646192371845, 0.005, 0.5);
    static SmoothRotator windRotaNoGnd = new SmoothRotator(0.0008726646192371845, 0.0003, 0.5);
    static SmoothRotator windVarRota = new SmoothRotator(0.0008726646192371845, 0.0003, 0.5);

    static boolean inTransit;

    static boolean windShearArmedForClb;
    static boolean windShearArmedForDes;
    static int windShearRefHeight = -9999;
    static int windShearInProgress;

    static StringBuilder sbClust = new StringBuilder();

    static StringBuffer strBuffJets = new StringBuffer(17 * 8);
    static StringBuffer strBuffAloft = new StringBuffer(64);
    static StringBuffer strBuffDownl = new StringBuffer(16);
}
