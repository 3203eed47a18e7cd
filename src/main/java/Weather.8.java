class Weather {

    static int[][] jetY = { { 60, 60, 60, 60, 60, 60 }, { 30, 30, 30, 30, 30, 30 },
            { 30, 30, 30, 30, 30, 30 }, { 60, 60, 60, 60, 60, 60 } };

    static int[][] jetX = { { 45, 105, 165, 225, 285, 345 }, { 15, 75, 135, 195, 255, 315 },
            { 45, 105, 165, 225, 285, 345 }, { 15, 75, 135, 195, 255, 315 } };

    static int jetSpdPolN = 301;
    static int jetSpdSubN = 301;
    static int jetSpdSubS = 301;
    static int jetSpdPolS = 301;

    static ZoneWx wxBasic;
    static ZoneWx wx1, wx2, wx3, wx4, wx5, wx6, wx7;

    static int tropoAlt = 60000;
    static int tropoTmp = -90;
    static int tropoWindVar, tropoWindDir, tropoWindSpd, tropoWindMax, situInitRun;
    static boolean dynamicMetarOn, tropoAltFixed, tropoTmpFixed, tropoWindFixed,
            catOn, volcOn;
    static float volcLatRad, volcLonRad;
    static SlideParameter spJetSpdPolN, spJetSpdSubN, spJetSpdPolS, spJetSpdSubS, spTropoAlt, spTropoTmp, spTropoWindVar,
            spTropoWindDir, spTropoWindSpd, spTropoWindMax;
    static float targWindDir, targWindSpd, airTargWindDir, cosGndDir;
    static float fWindDir, fWindSpd, engMillSpd, totalWindSpd;
    static float gustRate, gustAddPeak, gustAdd, gustCycler;
    static float fTropopause = 50000f, dampFacWindSpd = .3f;

    static BasicCore[] basicCore = new BasicCore[4];
    static ZoneWx currZone = wxBasic;

    static SmoothRotator windRotator = new SmoothRotator(0.008726646192371845, 0.005, 0.5);
    static SmoothRotator windRotaNoGnd = new SmoothRotator(0.0008726646192371845, 0.0003, 0.5);

    static void runAllegro() {

        if (Glob.qi[Glob.qiWxSlowTransit].isUpdated()) {
            keepSlow = Glob.qi[Glob.qiWxSlowTransit].transfer(0, 'r', 0);
        }
        if (keepSlow > 0) {
            keepSlow -= Core.deltaAllegro;
            if (keepSlow <= 0)
                Glob.qi[Glob.qiWxSlowTransit].transfer(0, 'w', 0);
        }
        if (Glob.qs[Glob.qsWxClust].isUpdated()) {
            String s = Glob.qs[Glob.qsWxClust].transfer(null, 'r', 0).toString();
            try {
                if (s.endsWith(";"))
                    s = s.substring(0, s.length() - 1);
                int i1 = -1, i2;
                int i = 0;
                while (i < 3) {
                    i2 = i1 + 1;
                    i1 = s.indexOf(';', i2);
                    // Four lat/lon pairs, semicolon-separated, with an optional trailing ';'
                    // already stripped: three pairs are read in this loop and the last pair after
                    // it, where the final lon runs to end of string.
                    basicCore[i].lat = Float.parseFloat(s.substring(i2, i1));
                    i2 = i1 + 1;
                    i1 = s.indexOf(';', i2);
                    basicCore[i++].lon = Float.parseFloat(s.substring(i2, i1));
                }
                i2 = i1 + 1;
                i1 = s.indexOf(';', i2);
                basicCore[3].lat = Float.parseFloat(s.substring(i2, i1));
                basicCore[3].lon = Float.parseFloat(s.substring(i1 + 1));
            } catch (NumberFormatException nex) {
                nex.printStackTrace();
                Glob.qs[Glob.qsWxClust].transfer("0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                Glob.qs[Glob.qsWxClust].transfer("0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0", 'w', 1);
            }
        }

        boolean correctionReq = false;
        if (Glob.qs[Glob.qsWxAloft].isUpdated()) {
            String s = Glob.qs[Glob.qsWxAloft].transfer(null, 'r', 0).toString();
            try {
                // Fixed-column layout: flag at 0, altitude at 1-5, flag at 6, two-digit
                // temperature at 7-8 (stored without sign and negated), flag at 9, variation at
                // 10-12, direction at 13-15, then speed and max speed ending in ';', two flag
                // chars, then the volcano position text.
                boolean b = (s.charAt(0) == 'A');
                if (tropoAltFixed != b)
                    Core.instructor.iSituation.iWeather.setRadButtonTropoAltFixed(b);
                tropoAltFixed = b;
                int n = Integer.parseInt(s.substring(1, 6));
                // setActValue may clamp the value; any difference sets correctionReq, so the
                // clamped set is sent back to the network once parsing is done.
                int c = spTropoAlt.setActValue(n);
                if (c != n)
                    correctionReq = true;
                tropoAlt = c;
                // The temperature slider's upper bound follows the tropopause altitude, using
                // 50000 when altitude is not fixed, and is never above 0; it is set before the
                // temperature is applied so the new bound clamps it.
                n = Calc.maxOatAlt(tropoAltFixed ? c : 50000);
                if (n > 0)
                    n = 0;
                spTropoTmp.setMinMax(-80, n);
                b = (s.charAt(6) == 'T');
                if (tropoTmpFixed != b)
                    Core.instructor.iSituation.iWeather.setRadButtonTropoTempFixed(b);
                tropoTmpFixed = b;
                n = -Integer.parseInt(s.substring(7, 9));
                c = spTropoTmp.setActValue(n);
                if (c != n)
                    correctionReq = true;
                tropoTmp = c;
                b = (s.charAt(9) == 'W');
                if (tropoWindFixed != b) {
                    // A change of the fixed-wind flag reloads the jet map only when jets are shown
                    // on the map.
                    if (Core.instructor.iSituation.iPosition.map.reader.jetsOn)
                        startJetMapReloadTimer();
                    Core.instructor.iSituation.iWeather.setRadButtonTropoWindFixed(b);
                }
                tropoWindFixed = b;
                n = Integer.parseInt(s.substring(10, 13));
                c = spTropoWindVar.setActValue(n);
                if (c != n)
                    correctionReq = true;
                tropoWindVar = c;
                n = Integer.parseInt(s.substring(13, 16));
                c = spTropoWindDir.setActValue(n);
                if (c != n)
                    correctionReq = true;
                tropoWindDir = c;
                int lastStop = 16;
                int nextStop = s.indexOf(';', lastStop);
                n = Integer.parseInt(s.substring(lastStop, nextStop));
                c = spTropoWindSpd.setActValue(n);
                if (c != n)
                    correctionReq = true;
                tropoWindSpd = c;
                lastStop = nextStop + 1;
                nextStop = s.indexOf(';', lastStop);
                n = Integer.parseInt(s.substring(lastStop, nextStop));
                c = spTropoWindMax.setActValue(n);
                // Max wind is never below the base tropopause wind speed; raising it counts as a
                // correction.
                if (c < tropoWindSpd)
                    c = tropoWindSpd;
                if (c != n)
                    correctionReq = true;
                tropoWindMax = c;
                b = (s.charAt(nextStop + 1) == 'C');
                if (catOn != b)
                    Core.instructor.iSituation.iWeather.cboxCat.setSelected(b);
                catOn = b;
                b = (s.charAt(nextStop + 2) == 'V');
                if (volcOn != b)
                    Core.instructor.iSituation.iWeather.cboxVolcano.setSelected(b);
                volcOn = b;
                Expression.String2LatLon lalo = new Expression.String2LatLon(s.substring(nextStop + 3));
                // A marker value of 999 means the position text did not parse, so the previous
                // volcano position and text are kept.
                if (lalo.f != 999f) {
                    volcLatRad = lalo.lat;
                    volcLonRad = lalo.lon;
                    Core.instructor.iSituation.iWeather.setVolcAshText(s.substring(nextStop + 3));
                }
                if (correctionReq)
                    sendWxAloftToNetwork();
                setQuickDamp();
            } catch (NumberFormatException nex) {
                nex.printStackTrace();
                // On a parse failure a complete default aloft string is written back, which then
                // takes the normal parse path.
                Glob.qs[Glob.qsWxAloft].transfer("a34000t57w00009050;50;cvN00 00.0 E000 00.0", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                Glob.qs[Glob.qsWxAloft].transfer("a34000t57w00009050;50;cvN00 00.0 E000 00.0", 'w', 1);
            }
        }
        if (Glob.qs[Glob.qsJetStreams].isUpdated()) {
            String s = Glob.qs[Glob.qsJetStreams].transfer(null, 'r', 0).toString();
            try {
                int n, c;
                boolean upd = false;
                correctionReq = false;
                // 4 jet streams of 6 points, 30 chars per stream and 5 per point: 3 digits of x
                // (clamped 0..360) then 2 digits of y (clamped 17..75). Example: stream 1, point 2
                // starts at 1*30+2*5 = 40.
                for (int i = 0; i < 4; i++)
                    for (int j = 0; j < 6; j++) {
                        n = Integer.parseInt(s.substring(i * 30 + j * 5, i * 30 + j * 5 + 3));
                        if (n < 0) {
                            n = 0;
                            correctionReq = true;
                        } else if (n > 360) {
                            n = 360;
                            correctionReq = true;
                        }
                        if (jetX[i][j] != n) {
                            jetX[i][j] = n;
                            upd = true;
                        }
                        n = Integer.parseInt(s.substring(i * 30 + j * 5 + 3, i * 30 + j * 5 + 5));
                        if (n < 17) {
                            n = 17;
                            correctionReq = true;
                        } else if (n > 75) {
                            n = 75;
                            correctionReq = true;
                        }
                        if (jetY[i][j] != n) {
                            jetY[i][j] = n;
                            upd = true;
                        }
                    }
                // After the fixed block come four ';'-separated speeds: polar north, subtropical
                // north, subtropical south, polar south.
                int lastStop = s.indexOf(';') + 1;
                int nextStop = s.indexOf(';', lastStop);
                n = Integer.parseInt(s.substring(lastStop, nextStop));
                c = spJetSpdPolN.setActValue(n);
                if (c != n)
                    correctionReq = true;
                jetSpdPolN = c;
                lastStop = nextStop + 1;
                nextStop = s.indexOf(';', lastStop);
                n = Integer.parseInt(s.substring(lastStop, nextStop));
                c = spJetSpdSubN.setActValue(n);
                if (c != n)
                    correctionReq = true;
                jetSpdSubN = c;
                lastStop = nextStop + 1;
                nextStop = s.indexOf(';', lastStop);
                n = Integer.parseInt(s.substring(lastStop, nextStop));
                c = spJetSpdSubS.setActValue(n);
                if (c != n)
                    correctionReq = true;
                jetSpdSubS = c;
                n = Integer.parseInt(s.substring(nextStop + 1));
                c = spJetSpdPolS.setActValue(n);
                if (c != n)
                    correctionReq = true;
                jetSpdPolS = c;
                // The chart and map are refreshed only when a jet point actually changed, not when
                // only speeds did.
                if (upd) {
                    Core.instructor.iSituation.iWeather.setJetStreamChart();
                    startJetMapReloadTimer();
                }
                if (correctionReq)
                    sendJetStreamsToNetwork();
            } catch (NumberFormatException nex) {
                nex.printStackTrace();
                Glob.qs[Glob.qsJetStreams].transfer(
                        "000600606012060180602406030060000300603012030180302403030030000300603012030180302403030030000600606012060180602406030060;0;0;0;0",
                        'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                Glob.qs[Glob.qsJetStreams].transfer(
                        "000600606012060180602406030060000300603012030180302403030030000300603012030180302403030030000600606012060180602406030060;0;0;0;0",
                        'w', 1);
            }
        }

        // UI pages are updated only when the auto-set flag changes, not on every cycle.
        if (dynamicMetarOn != (Glob.qi[Glob.qiWxAutoSet].transfer(0, 'r', 0) != 0)) {
            dynamicMetarOn = (Glob.qi[Glob.qiWxAutoSet].transfer(0, 'r', 0) != 0);
            Core.instructor.iSituation.iWeather.setDownloadAutoOn(dynamicMetarOn);
            wx1.iPage.cboxDownloadAuto.setSelected(dynamicMetarOn);
            wx2.iPage.cboxDownloadAuto.setSelected(dynamicMetarOn);
            wx3.iPage.cboxDownloadAuto.setSelected(dynamicMetarOn);
            wx4.iPage.cboxDownloadAuto.setSelected(dynamicMetarOn);
            wx5.iPage.cboxDownloadAuto.setSelected(dynamicMetarOn);
            wx6.iPage.cboxDownloadAuto.setSelected(dynamicMetarOn);
            wx7.iPage.cboxDownloadAuto.setSelected(dynamicMetarOn);
            wx1.enablePageControls(!dynamicMetarOn);
            wx2.enablePageControls(!dynamicMetarOn);
            wx3.enablePageControls(!dynamicMetarOn);
            wx4.enablePageControls(!dynamicMetarOn);
            wx5.enablePageControls(!dynamicMetarOn);
            wx6.enablePageControls(!dynamicMetarOn);
            wx7.enablePageControls(!dynamicMetarOn);
            if (dynamicMetarOn) {
                Scan.triggerNewWxZoneScan();
                // Only a non-client copies real-world time and resets time acceleration, so
                // network clients follow the server.
                if (Network.notClient()) {
                    if (Preferences.metarDownload != 0)
                        EarthTime.copyRealWorldToSimulator();
                    Glob.qi[Glob.qiTimeAccel].transfer(100, 'w', 1);
                }
                Core.instructor.iSituation.iWeather.tab.setIconAt(1,
                        currZone == wx1 ? Pic.iconMetAa : wx1.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(2,
                        currZone == wx2 ? Pic.iconMetAa : wx2.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(3,
                        currZone == wx3 ? Pic.iconMetAa : wx3.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(4,
                        currZone == wx4 ? Pic.iconMetAa : wx4.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(5,
                        currZone == wx5 ? Pic.iconMetAa : wx5.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(6,
                        currZone == wx6 ? Pic.iconMetAa : wx6.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(7,
                        currZone == wx7 ? Pic.iconMetAa : wx7.getInactIcon());
            } else {
                Core.instructor.iSituation.iWeather.tab.setIconAt(1,
                        currZone == wx1 ? Pic.iconMetMa : wx1.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(2,
                        currZone == wx2 ? Pic.iconMetMa : wx2.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(3,
                        currZone == wx3 ? Pic.iconMetMa : wx3.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(4,
                        currZone == wx4 ? Pic.iconMetMa : wx4.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(5,
                        currZone == wx5 ? Pic.iconMetMa : wx5.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(6,
                        currZone == wx6 ? Pic.iconMetMa : wx6.getInactIcon());
                Core.instructor.iSituation.iWeather.tab.setIconAt(7,
                        currZone == wx7 ? Pic.iconMetMa : wx7.getInactIcon());
            }
            wx1.setLabelTextMonthData();
            wx2.setLabelTextMonthData();
            wx3.setLabelTextMonthData();
            wx4.setLabelTextMonthData();
            wx5.setLabelTextMonthData();
            wx6.setLabelTextMonthData();
            wx7.setLabelTextMonthData();
            setQuickDamp();
        }

        // Every zone runs before interpolate, so interpolation uses this cycle's zone values.
        wxBasic.runAllegro();
        wx1.runAllegro();
        wx2.runAllegro();
        wx3.runAllegro();
        wx4.runAllegro();
        wx5.runAllegro();
        wx6.runAllegro();
        wx7.runAllegro();

        interpolate();
    }

    static int keepSlow;
    static float realWindDir;
    static int liftOffTimer;

    static void runDelta() {
        boolean gnd = Aerodynamics.ground;
        // On the ground, wind direction is turned to lie along or against the heading, whichever
        // is nearer, so the ground run sees a crosswind component only through the speed below.
        if (gnd) { // no headwinds or tailwinds during ground run
            float hh = Aerodynamics.longiHdg / 0.017453292f; // heading...
            float aa = Math.abs(airTargWindDir - hh);
            if (aa < 90 || aa > 270)
                targWindDir = hh; // ...make equal wind dir, so no tailwind
            else
                targWindDir = (hh + 180f) % 360f; // ...go deg opposite, so no headwind
        } else
            targWindDir = airTargWindDir;

        windRotaNoGnd.setTargetAngle(airTargWindDir * 0.017453292f);
        // Right after a situation loads, a huge delta makes the rotator reach its target at once
        // instead of turning slowly.
        windRotaNoGnd.runIt(Core.situLoadedTime < 3 ? 99999f : Core.deltaAcc);
        windRotator.setTargetAngle(targWindDir * 0.017453292f);
        if (gnd) {
            windRotator.runIt(Core.deltaAcc * 6f); // fast turning on the ground
            // Keeps the faster turn rate for 7000 delta units after leaving the ground, so
            // direction catches up with the airborne target.
            liftOffTimer = 7000;
        } else if (liftOffTimer > 0) {
            liftOffTimer -= Core.deltaAcc;
            windRotator.runIt(Core.deltaAcc * 5f); // faster turning during takeoff
        } else
            windRotator.runIt(Core.deltaAcc); // normal turning after takeoff
        fWindDir = (float) windRotator.getPositive(windRotator.getSmoothedAngle()) / 0.017453292f;

        float targWs = targWindSpd;
        realWindDir = (float) windRotaNoGnd.getPositive(windRotaNoGnd.getSmoothedAngle());

        if (gnd) { // windSpd goes down near right angle of wind heading and machine heading
            // Wind speed on the ground is scaled by the cosine of the angle between the real wind
            // direction and the heading; a magnitude of 27 or less while standing still counts as
            // calm.
            cosGndDir = (float) Math.cos(Math.abs(realWindDir - Aerodynamics.longiHdg));
            engMillSpd = targWindSpd * cosGndDir;
            if ((targWs = Math.abs(engMillSpd)) <= 27f && Aerodynamics.gsReal == 0f)
                targWs = 0f;
            // While paused, direction and speed jump straight to target, skipping smoothing.
            if (Core.globSimPaused != 0) {
                fWindDir = targWindDir;
                fWindSpd = targWs;
            }
        }

        if (fWindSpd < targWs) {
            // Moves a fraction of the gap each step, scaled by delta/30, and clamps so a large
            // delta cannot overshoot the target.
            fWindSpd += (targWs - fWindSpd) * dampFacWindSpd * (Core.deltaAcc / 30f);
            if (fWindSpd > targWs)
                fWindSpd = targWs;
        } else if (fWindSpd > targWs) {
            fWindSpd += (targWs - fWindSpd) * dampFacWindSpd * (Core.deltaAcc / 30f);
            if (fWindSpd < targWs)
                fWindSpd = targWs;
        }

        // A gust is one cosine cycle from 0 to 2*pi; gustAdd goes 0 to peak and back, e.g. at pi
        // it equals gustAddPeak, then the gust ends.
        if (gustAddPeak > 0.0f) {
            if (gustCycler < 6.2831855f) {
                // Gust window open
                gustCycler += gustRate * (Core.deltaAcc / 50f);

                gustAdd = (1 - (float) Math.cos(gustCycler)) * .5f * gustAddPeak; // Flatter curve
            } else {
                // window closed
                gustCycler = 0.0f;
                gustAddPeak = 0.0f;
                gustAdd = 0.0f;
            }
        } else
            gustAdd = 0.0f;

        if (gnd) {
            // For the first situInitRun ground steps all wind is forced to zero.
            if (situInitRun > 0) {
                situInitRun--;
                targWindSpd = 0f;
                fWindSpd = 0f;
                gustAdd = 0f;
                totalWindSpd = 0f;
            }
            // On the ground only the gust component along the heading counts.
            totalWindSpd = fWindSpd + Math.abs(gustAdd * cosGndDir);
        } else {
            situInitRun = 0;
            totalWindSpd = fWindSpd + gustAdd;
        }

    }

    static void setGust(float imp) {
        // Values above 400 give the gust peak; the remainder mod 3 picks a rate factor of 1 to 3,
        // which also grows with distance from fTropopause.
        gustAddPeak = imp - 400f;
        gustRate = ((imp % 3f) + 1f) * 0.0000002f * Math.abs(fTropopause - Aerodynamics.altitudeReal);
        // Inside a sigmet the minimum gust rate is higher, so gusts there pass faster.
        if (WeatherSigmet.inWs) {
            if (gustRate < 0.008726646f)
                gustRate = 0.008726646f;
        } else {
            if (gustRate < .001f)
                gustRate = .001f;
        }
    }

    static double coreDist = 999.0;
    static boolean cbHail;
    static double cbDist;

    static float oatForMissingAlt;

}
