import java.awt.Color;
import javax.swing.Icon;

class Weather {

    static ZoneWx wxBasic, wx1, wx2, wx3, wx4, wx5, wx6, wx7;
    static int rdrChgInhibitTimer;
    static ZoneWx currZone = wxBasic, tmpZone = wxBasic;
    static double lastCheckZoneDist;
    static double tmpLat, tmpLon; // current aircraft position
    static String wxLock = "";
    static boolean wxLocked = false;

    static class ZoneWx {

        // ------Variables configured by user-input

        int tabIdx, globOptions, globMetar;
        int metarWasParsedTimer, metarWasCreatedTimer; // countdowns in rounds until the next runs
        int prefRwy;
        int elev = 0;                 // zone elevation
        int radius;                   // zone radius, nm
        int month = 1;
        float lat, lon;               // zone center, coded in rad
        float radarRadius;
        double distToAcft;
        String arptIcao = "----";
        String metarStr = "-";
        boolean prefRwyOn;
        boolean onRadar;              // zone is shown on radar
        InstructorWxFrame iPanel;
        InstructorWxZoneRim iPage;    // Page with zone-specific inputs
        // ------Variables computed from user-input

        int hiCloudCov, hiCloudTop, hiCloudBase;
        int loCloudCov, loCloudTop, loCloudBase;
        int turbIntensity, turbTop, turbBase;
        int cbCloudCov, cbCloudTop, cbCloudBase;
        int microburstMode, microburstRandom;
        boolean inversionOn;
        int inversionTop, inversionTmp;
        int arptWindVar, arptWindDir, arptWindSpd, arptWindGust;
        int visibMtrs, visibSm, precipLevel;
        int surfaceTmp;
        int fred = 2991, hpa; // Pressure both as FRED and for outside display (hPa)
        int topCloud = -1, baseCloud = 99999, maxCov = 0;
        boolean cbsExist;
        SlideParameter spPrefRwy;
        int iconMode; // one of IC_OFFRANGE, IC_INRANGE, IC_INTRANSIT, IC_FOCUSSED

        /**
         * Draws a fresh random weather set for this zone, then publishes it to the network and
         * rebuilds the METAR text from it.
         */
        void randomizeAll() {
            int n;
            visibMtrs = (int) (Math.random() * 3000) + 125;
            // visibSm is in hundredths of a statute mile. Example: 1609 m gives 100.
            visibSm = Math.round(visibMtrs / 16.09344F);
            // The factor in [0.4, 4.4) truncates to 0..4, so coverage is an even okta count from 0
            // to 8; 0 (15%) and 8 (10%) are rarer than 2, 4 and 6 (25% each).
            hiCloudCov = (int) (Math.random() * 4 + 0.4F) * 2;
            if (hiCloudCov > 0) {
                hiCloudBase = (int) (Math.random() * 28000) + 7000;
                hiCloudTop = (int) (Math.random() * 10000) + hiCloudBase;
            }
            loCloudCov = (int) (Math.random() * 4 + 0.4F) * 2;
            if (loCloudCov > 0) {
                // The low layer top falls between 3000 ft and 200 ft below the high cloud base.
                loCloudTop = (int) (Math.random() * (hiCloudBase - 3200)) + 3000;
                loCloudBase = (int) (Math.random() * 1500) + 17;
            }
            if (Math.random() < 0.5) {
                // The turbulence band lies up to 500 ft inside the low cloud layer, from above its
                // base to below its top.
                turbTop = loCloudTop - (int) (Math.random() * 500);
                turbBase = loCloudBase + (int) (Math.random() * 500);
                // The intensity is 1, 2 or 3.
                turbIntensity = (int) (Math.random() * 2
                        + 0.4) + 1;
            } else {
                turbIntensity = 0;
            }

            // Thunderstorms, tops lower at higher latitudes
            int absLatDeg = (int) (Math.abs(Aerodynamics.realLat) / 0.017453292F);
            if (Math.random() < 0.5) { // CB Not each time!
                // The CB coverage is 2, 4, 6 or 8 oktas.
                cbCloudCov = (int) (Math.random() * 3 + 0.4F) * 2 + 2;
                // The top range shrinks with latitude. At 0° it is 9000 to 44000 ft, and at 60° it
                // is 9000 to 38000 ft.
                cbCloudTop = 9_000 + (int) (Math.random() * 100 * (350 - absLatDeg));
                cbCloudBase = (int) (Math.random() * 2_000) + 100;
            } else {
                cbCloudCov = 0;
            }

            // Precipitation and a random microburst are only set up when there is at least 5 oktas
            // of low cloud with thickness, or at least 3 oktas of CB with thickness.
            if ((loCloudCov > 4 && loCloudBase != loCloudTop)
                    || (cbCloudCov > 2 && cbCloudBase != cbCloudTop)) {
                microburstMode = 0;
                microburstRandom = (int) (Math.random() * 100);
                precipLevel = (int) (Math.random() * 2 + 0.4F) + 1;
            } else {
                microburstRandom = 0;
                precipLevel = 0;
            }
            // surfaceTmp: season offset by month and hemisphere, growing with latitude
            int seasonAdd = Math.abs(EarthTime.simMonth - 6);
            if (Aerodynamics.realLat > 0.0) {
                seasonAdd = 6 - seasonAdd;
            }
            seasonAdd = seasonAdd * absLatDeg / 18;
            surfaceTmp = 20 + (int) (Math.random() * 10) + seasonAdd - (absLatDeg * absLatDeg) / 120;
            if (Math.random() < 0.5) { // Not each time
                inversionOn = true;
                inversionTop = 500 + (int) (Math.random() * 2_500);
                inversionTmp = surfaceTmp + (int) (Math.random() * 15);
            } else {
                inversionOn = false;
            }

            // Wind
            n = (int) (Math.random() * 18);
            // Squaring skews the variation toward small values. n in 0..17 gives 0..28, so the
            // variation is 0..280°.
            n = (n * n) / 10;
            arptWindVar = n * 10;
            if (prefRwyOn) {
                int prefRwy10 = (prefRwy) * 10;
                // The wind stays within 80° either side of the preferred runway heading. Example:
                // runway 28 gives (280+280+0..159) % 360 = 200..359.
                arptWindDir = (prefRwy10 + 280 + (int) (Math.random() * 160)) % 360;
                // diff is the angle between the wind and the runway heading, folded into 0..180.
                int diff = Math.abs(arptWindDir - prefRwy10);
                if (diff > 180) {
                    diff = 360 - diff;
                }
                // The variation is capped at 2*(90-diff), rounded down to tens, so the varying
                // wind does not swing past 90° off the runway. Example: diff 60 gives a cap of 60.
                if (arptWindVar > 2 * (90 - diff)) {
                    arptWindVar = ((90 - diff) / 5) * 10;
                }
            } else {
                arptWindDir = (int) (Math.random() * 360);
            }
            arptWindSpd = (int) (Math.random() * 25);
            arptWindGust = (int) (Math.random() * 30);
            // The gust is never below the mean wind speed.
            if (arptWindGust < arptWindSpd) {
                arptWindGust = arptWindSpd;
            }

            // Barometer
            hpa = 993 + (int) (Math.random() * 40);
            // fred is hundredths of inHg. Example: 1013 hPa / 0.33863887 gives 2991.
            fred = Math.round(hpa / 0.33863887F);

            sendZoneWxToNetwork();
            createMetarTxt();
        }

        /**
         * Enables or disables the edit controls of this zone
         */
        void enablePageControls(boolean b) {
            if (b) {
                iPage.txaMetar.setBackground(new Color(220, 235, 250));
            } else {
                iPage.txaMetar.setBackground(new Color(222, 222, 222));
            }
            iPage.sliderCtrl.setEnabled(b);
            iPage.buttGetAcftPos.setEnabled(b);
            iPage.buttGetNearest.setEnabled(b);
            iPage.txtArpt.setEnabled(b);
            iPage.buttCopyToZones.setEnabled(b);
            iPage.buttLoadMetar.setEnabled(b);
            iPage.buttLoadGlobal.setEnabled(b);
            iPage.txaMetar.setEditable(b);
            iPage.cboxPrefRwy.setEnabled(b);
            iPage.txtRwy.setEnabled(b);
            iPage.buttCalm.setEnabled(b);
            iPage.buttCat1.setEnabled(b);
            iPage.buttCat2auto.setEnabled(b);
            iPage.buttCat2man.setEnabled(b);
            iPage.buttCat3a3eng.setEnabled(b);
            iPage.buttCat3a4eng.setEnabled(b);
            iPage.buttCat3b3eng.setEnabled(b);
            iPage.buttCat3b4eng.setEnabled(b);
            iPage.buttCavok.setEnabled(b);
            iPage.buttIsa.setEnabled(b);
            iPage.buttNonPr.setEnabled(b);
            iPage.buttTkof.setEnabled(b);

            // LEFT PANEL
            iPanel.buttonWxRandom.setEnabled(b);
            iPanel.layCloudsUp.txt8.setEnabled(b);
            iPanel.layCloudsUp.txtTop.setEnabled(b);
            iPanel.layCloudsUp.txtBase.setEnabled(b);
            iPanel.layCloudsLo.txt8.setEnabled(b);
            iPanel.layCloudsLo.txtTop.setEnabled(b);
            iPanel.layCloudsLo.txtBase.setEnabled(b);
            iPanel.layStorms.txt8.setEnabled(b);
            iPanel.layStorms.txtTop.setEnabled(b);
            iPanel.layStorms.txtBase.setEnabled(b);
            iPanel.layTurb.combTurb.setEnabled(b);
            iPanel.layTurb.txtTop.setEnabled(b);
            iPanel.layTurb.txtBase.setEnabled(b);
            iPanel.radiobMicroRandom.setEnabled(b);
            iPanel.radiobMicroPort.setEnabled(b);
            iPanel.radiobMicroCenter.setEnabled(b);
            iPanel.radiobMicroStarboard.setEnabled(b);
            if (Core.isMacLf) {
                iPanel.labMicroBelow.setForeground(b ? Color.BLACK : new Color(130, 130, 130));
            } else {
                iPanel.labMicroBelow.setForeground(b ? new Color(51, 51, 51) : new Color(154, 154, 154));
            }
            iPanel.txtMicroRandom.setEnabled(b && microburstMode == 0);
            iPanel.txtMicroAlt.setEnabled(b && microburstMode != 0);
            iPanel.cboxInversion.setEnabled(b);
            iPanel.txtInversionAlt.setEnabled(b && inversionOn);
            iPanel.txtInversionTmp.setEnabled(b && inversionOn);

            // RIGHT PANEL
            iPanel.surfaceWind.txtVar.setEnabled(b);
            iPanel.surfaceWind.txtDir.setEnabled(b);
            iPanel.surfaceWind.txtSpd.setEnabled(b);
            iPanel.surfaceWind.txtGust.setEnabled(b);
            iPanel.txtVisMtr.setEnabled(b);
            iPanel.txtVisSm.setEnabled(b);
            iPanel.combPrecip.setEnabled(b);
            iPanel.txtSurfaceTemp.setEnabled(b);
            iPanel.txtBaroFred.setEnabled(b);
            iPanel.txtBaroHpa.setEnabled(b);
        }
        // ------Recurrent variables regarding the icon, plus update mechanism

        int iconModeEx = 999; // Last wxZone.iconMode
        static final int IC_FOCUSSED = 3;
        static final int IC_INTRANSIT = 2;
        static final int IC_INRANGE = 1;
        static final int IC_OFFRANGE = 0;

        /**
         * Tab icon for a zone that is not the current one
         */
        Icon getInactIcon() {
            // A zone with lat, lon and elev all zero has no location. Such a zone, or one more
            // than 320 nm away, gets the off-range icon variant.
            if (distToAcft > 320 || (lat == 0f && lon == 0f && elev == 0)) {
                return dynamicMetarOn ? Pic.iconMetAo : Pic.iconMetMo;
            }
            return dynamicMetarOn ? Pic.iconMetA : Pic.iconMetM;
        }

        /**
         * Called once per zone per round. It tracks the focus-zone candidate in tmpZone and
         * refreshes this zone's tab icon.
         */
        void checkZone() {
            // 1. Pick the focus-zone
            if (lat == 0f && lon == 0f && elev == 0) {
                iconMode = IC_OFFRANGE;
            } else {
                // Has an arpt been remote-locked?
                if (!wxLocked && wxLock.equals(arptIcao)) {
                    wxLocked = true;
                    tmpZone = this;
                }
                distToAcft = Calc.orthodromicDistNm(lat, lon, tmpLat, tmpLon);
                // lastCheckZoneDist keeps the smallest distance seen among the zones checked since
                // it was last set. The closest zone wins only while no lock is active.
                if (lastCheckZoneDist > distToAcft) {
                    lastCheckZoneDist = distToAcft;
                    if (!wxLocked) {
                        tmpZone = this; // Pick closest
                    }
                }
                iconMode = distToAcft > 320
                        ? IC_OFFRANGE
                        : IC_INRANGE;
            }
            // 2. Update only when change
            if (iconModeEx != iconMode) {
                iconModeEx = iconMode;
                if (dynamicMetarOn) {
                    Core.instructor.iSituation.iWeather.tab.setIconAt(tabIdx,
                            (currZone == this)
                            ? Pic.iconMetAa
                            : getInactIcon());
                } else {
                    Core.instructor.iSituation.iWeather.tab.setIconAt(tabIdx,
                            (currZone == this)
                            ? Pic.iconMetMa
                            : getInactIcon());
                }
            }
        }

        /**
         * Updates radar radius, radar visibility and the cloud summary of this zone
         */
        void runLento() {
            // A) Determine closest radar-zone, the radar-zones covers 150nm
            if (this != wxBasic) {
                double nearest = 150;
                // The nearest other radar zone limits this zone's radar circle. The distance is
                // capped at 150 nm.
                double n = getRadarDistance(wx1);
                if (n < nearest) {
                    nearest = n;
                }
                n = getRadarDistance(wx2);
                if (n < nearest) {
                    nearest = n;
                }
                n = getRadarDistance(wx3);
                if (n < nearest) {
                    nearest = n;
                }
                n = getRadarDistance(wx4);
                if (n < nearest) {
                    nearest = n;
                }
                n = getRadarDistance(wx5);
                if (n < nearest) {
                    nearest = n;
                }
                n = getRadarDistance(wx6);
                if (n < nearest) {
                    nearest = n;
                }
                n = getRadarDistance(wx7);
                if (n < nearest) {
                    nearest = n;
                }
                if (nearest < 150) {
                    // The circle is shrunk to 90% of the distance, for example 100 nm gives 90 nm,
                    // so it ends before the neighbouring zone.
                    radarRadius = (float) nearest * 0.9f; // Does not shown up when exactly on the edge
                } else {
                    radarRadius = 150;
                }
                // Zones without a location are inactive.
                // Otherwise this zone is not on radar, if represented by an earlier zone with the same ICAO-code
                if (lat == 0f && lon == 0f && elev == 0) {
                    onRadar = false;
                } else {
                    // The tabIdx of the first of wx1..wx7 with the same ICAO is kept. Only that
                    // zone can be on radar, so a duplicated airport is drawn once.
                    int firstFoundIdx = 0;
                    if (firstFoundIdx == 0 && wx1.arptIcao.equals(arptIcao)) {
                        firstFoundIdx = wx1.tabIdx;
                    }
                    if (firstFoundIdx == 0 && wx2.arptIcao.equals(arptIcao)) {
                        firstFoundIdx = wx2.tabIdx;
                    }
                    if (firstFoundIdx == 0 && wx3.arptIcao.equals(arptIcao)) {
                        firstFoundIdx = wx3.tabIdx;
                    }
                    if (firstFoundIdx == 0 && wx4.arptIcao.equals(arptIcao)) {
                        firstFoundIdx = wx4.tabIdx;
                    }
                    if (firstFoundIdx == 0 && wx5.arptIcao.equals(arptIcao)) {
                        firstFoundIdx = wx5.tabIdx;
                    }
                    if (firstFoundIdx == 0 && wx6.arptIcao.equals(arptIcao)) {
                        firstFoundIdx = wx6.tabIdx;
                    }
                    if (firstFoundIdx == 0 && wx7.arptIcao.equals(arptIcao)) {
                        firstFoundIdx = wx7.tabIdx;
                    }
                    // The zone also needs some counted cloud cover and must be within 320 nm of
                    // the aircraft.
                    onRadar = (firstFoundIdx == tabIdx) && maxCov > 0 && distToAcft <= 320;
                }
            } else { // Basis
                onRadar = true;
                radarRadius = 150;
            }

            // The start values -1 and 99999 mean "no cloud counted". They stay in topCloud and
            // baseCloud when no layer qualifies.
            int highestCloud = -1;
            int lowestCloud = 99_999;
            int cov = 0;
            boolean ce = false;
            // A high layer counts only with more than 2 oktas and more than 2000 ft of thickness.
            if (hiCloudCov > 2 && hiCloudTop > hiCloudBase + 2_000) {
                highestCloud = hiCloudTop;
                lowestCloud = hiCloudBase;
                cov = hiCloudCov;
            }
            // A low layer also counts when it is thin but has any coverage and thickness while
            // precipitation is on.
            if (loCloudCov > 2 && loCloudTop > loCloudBase + 2_000
                    // Unrealistic: Low clouds should have thickness
                    || loCloudCov > 0 && loCloudTop > loCloudBase && precipLevel > 0) {
                if (highestCloud < loCloudTop) {
                    highestCloud = loCloudTop;
                }
                if (lowestCloud > loCloudBase) {
                    lowestCloud = loCloudBase;
                }
                if (cov < loCloudCov) {
                    cov = loCloudCov;
                }
            }
            if (cbCloudCov > 0 && cbCloudTop != cbCloudBase) { // Unrealistic: Single-tower CB have no top
                if (highestCloud < cbCloudTop) {
                    highestCloud = cbCloudTop;
                }
                if (lowestCloud > cbCloudBase) {
                    lowestCloud = cbCloudBase;
                }
                if (cov < cbCloudCov) {
                    cov = cbCloudCov;
                }
                ce = true;
            }
            topCloud = highestCloud;
            baseCloud = lowestCloud;
            maxCov = cov;
            cbsExist = ce;

        }

        /**
         * Called every round. It handles the delayed METAR sends, incoming METAR text, global
         * weather and zone options.
         */
        void runAllegro() {
            // A) METAR exchange with the network
            if (globMetar != -1) { // -1 is not registered
                // Both timers count down rounds. When one reaches zero, it fires a single send and
                // stays at 0 until it is set again.
                if (metarWasCreatedTimer > 0) {
                    metarWasCreatedTimer--;
                    if (metarWasCreatedTimer <= 0) {
                        metarWasCreatedTimer = 0;
                        // The 'i' prefix marks the text as info-only, so receivers display it
                        // without parsing it.
                        Glob.qs[globMetar].transfer('i' + metarStr, 'w', 1);
                    }
                }
                if (metarWasParsedTimer > 0) {
                    metarWasParsedTimer--;
                    if (metarWasParsedTimer <= 0) {
                        metarWasParsedTimer = 0;
                        // Parsed weather goes out before the METAR text itself.
                        sendZoneWxToNetwork();
                        Glob.qs[globMetar].transfer(metarStr, 'w', 1);
                    }
                }

                if (Glob.qs[globMetar].isUpdated()) {
                    String sm = Glob.qs[globMetar].transfer(null, 'r', 0).toString();
                    boolean infoOnly = false;
                    // An info-only message is shown with its prefix stripped, and it is not
                    // parsed.
                    if (sm.length() > 1 && sm.charAt(0) == 'i') {
                        infoOnly = true;
                        sm = sm.substring(1);
                        setQuickDamp(); // Only when info-only
                    }
                    // Text equal to what is already shown is ignored. This avoids re-parsing the
                    // same METAR.
                    if (!sm.equals(iPage.txaMetar.getText())) {
                        // The first four characters are taken as the ICAO code, so shorter text
                        // leaves the code unchanged.
                        if (sm.length() > 3) {
                            arptIcao = sm.substring(0, 4).toUpperCase();
                            iPage.txtArpt.setText(arptIcao);
                            Core.instructor.iSituation.iWeather.tab.setTitleAt(tabIdx, arptIcao);
                        }
                        iPage.txaMetar.setText(sm);
                        if (!infoOnly) {
                            parseMetarIfNewTxt();
                        }
                    }
                }
            }
            readGlobWx();

            // B) Zone options
            if (globOptions > -1 && Glob.qs[globOptions].isUpdated()) {
                // New zone-data, typed or fetched by "get nearest"
                rdrChgInhibitTimer = 7;
                String s = Glob.qs[globOptions].transfer(null, 'r', 0).toString();
                try {
                    boolean correctionReq = false;
                    int idxNex, idxLas;
                    float f;
                    int c, n;

                    // Format: lat;lon;radius;elev;month;ICAO, runway and preference flag
                    idxNex = s.indexOf(';');
                    f = Float.parseFloat(s.substring(0, idxNex));
                    // lat and lon are radians, limited to ±π/2 and ±π.
                    if (f < -1.5707964F) {
                        f = -1.5707964F;
                        correctionReq = true;
                    } else if (f > 1.5707964F) {
                        f = 1.5707964F;
                        correctionReq = true;
                    }
                    lat = f;
                    idxLas = idxNex + 1;
                    idxNex = s.indexOf(';', idxLas);
                    f = Float.parseFloat(s.substring(idxLas, idxNex));
                    if (f < -3.1415927F) {
                        f = -3.1415927F;
                        correctionReq = true;
                    } else if (f > 3.1415927F) {
                        f = 3.1415927F;
                        correctionReq = true;
                    }
                    lon = f;
                    idxLas = idxNex + 1;
                    idxNex = s.indexOf(';', idxLas);
                    c = Integer.parseInt(s.substring(idxLas, idxNex));
                    // The radius is kept in 10..1000 nm, the elevation in -2000..20000 ft and the
                    // month in 0..12.
                    if (c < 10) {
                        c = 10;
                        correctionReq = true;
                    } else if (c > 1_000) {
                        c = 1_000;
                        correctionReq = true; // 1_000 nm are allowed
                    }
                    radius = c;
                    idxLas = idxNex + 1;
                    idxNex = s.indexOf(';', idxLas);
                    c = Integer.parseInt(s.substring(idxLas, idxNex));
                    if (c < -2_000) {
                        c = -2_000;
                        correctionReq = true;
                    } else if (c > 20_000) {
                        c = 20_000;
                        correctionReq = true;
                    }
                    elev = c;
                    idxLas = idxNex + 1;
                    idxNex = s.indexOf(';', idxLas);
                    c = Integer.parseInt(s.substring(idxLas, idxNex));
                    if (c < 0) {
                        c = 0;
                        correctionReq = true;
                    } else if (c > 12) {
                        c = 12;
                        correctionReq = true;
                    }
                    month = c;
                    s = s.substring(idxNex + 1);
                    // The rest of the string holds 4 ICAO characters, 2 runway digits and a flag.
                    // A 'P' there turns the runway preference on. In "SLLP28p" the ICAO is SLLP,
                    // the runway is 28 and the preference is off.
                    arptIcao = s.substring(0, 4).toUpperCase();

                    Core.instructor.iSituation.iWeather.tab.setTitleAt(tabIdx, arptIcao);
                    iPage.txtArpt.setText(arptIcao);
                    // All-zero lat, lon and elev mark an unknown location, so METAR loading is
                    // disabled.
                    if (lat == 0f && lon == 0f && elev == 0) {
                        iPage.buttLoadMetar.setEnabled(false);
                        iPage.labCoords.setText("<html><font color=#204590> Location: <font color=#002060> unknown");
                        iPage.labRadiData.setText("<html><font color=#002060> unknown");
                        iPage.labElevData.setText("<html><font color=#002060> unknown");
                    } else {
                        // An ICAO starting with '0' cannot load a METAR.
                        iPage.buttLoadMetar.setEnabled(arptIcao.charAt(0) != '0');
                        iPage.labCoords.setText("<html><font color=#002060> " + Expression.latlonInstructor(lat, lon));
                        iPage.labRadiData.setText("<html><font color=#002060> " + radius + " nm");
                        iPage.labElevData.setText("<html><font color=#002060> " + elev + " ft");
                    }
                    setLabelTextMonthData();

                    n = Integer.parseInt(s.substring(4, 6));
                    // The slider may limit the runway value. If the value it returns differs from
                    // the one sent, a correction is sent.
                    if ((c = spPrefRwy.setActValue(n)) != n) {
                        correctionReq = true;
                    }
                    prefRwy = c;
                    boolean b = s.charAt(6) == 'P';
                    // The checkbox is only touched when the flag changes.
                    if (prefRwyOn != b) {
                        iPage.cboxPrefRwy.setSelected(b);
                    }
                    if (correctionReq) {
                        sendOptionsToNetwork(); // Correct global options
                    }
                    startMetMapReloadTimer();
                } catch (NumberFormatException nex) {
                    nex.printStackTrace();
                    Glob.qs[globOptions].transfer("-0.28815386;-1.1899849;50;13325;0;SLLP28p", 'w', 1);
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Glob.qs[globOptions].transfer("-0.28815386;-1.1899849;50;13325;0;SLLP28p", 'w', 1);
                }
            }
        }

    } // ZONE ===================================================================================

    static int tropoAlt = 60000, tropoTmp = -90;
    static float tropoTmpSmoo = -90, tropoAltSmoo = 60000;
    static int tropoWindVar, tropoWindDir, tropoWindSpd, tropoWindMax;
    static int downloadInterval;
    static int situInitRun = 0;
    static int volcOnDelay = 20, volcOffDelay = 0;
    static boolean dynamicMetarOn;
}
