import java.awt.Color;

/**
 * Manage the weather as it appears on the ND. There are 7 zones. The zones can be transparent with regard to airplane location (will then always look like zone wxBasic) or airplane will transit between zones,
 * or airplane will be focussed on 1 zone. In a clustered setup, all information on ND will be downloaded from server.
 * 
 */
class Weather {

   static int[][] jetY = { { 60, 60, 60, 60, 60, 60 }, { 30, 30, 30, 30, 30, 30 }, { 30, 30, 30, 30, 30, 30 }, { 60, 60, 60, 60, 60, 60 } };
   static int[][] jetX = { { 45, 105, 165, 225, 285, 345 }, { 15, 75, 135, 195, 255, 315 }, { 45, 105, 165, 225, 285, 345 }, { 15, 75, 135, 195, 255, 315 } };
   static int jetSpdPolN = 301; // starting points for jet speeds, last values in knots
   static int jetSpdSubN = 301;
   static int jetSpdSubS = 301;
   static int jetSpdPolS = 301;

   static ZoneWx wxBasic;
   static ZoneWx wx1;
   static ZoneWx wx2;
   static ZoneWx wx3;
   static ZoneWx wx4;
   static ZoneWx wx5;
   static ZoneWx wx6;
   static ZoneWx wx7;

   static RadarZone rdrBasic;
   static RadarZone rdr1;
   static RadarZone rdr2;
   static RadarZone rdr3;
   static RadarZone rdr4;
   static RadarZone rdr5;
   static RadarZone rdr6;
   static RadarZone rdr7;

   static int volcOnDelay = 20;
   static int volcOffDelay = 0;

   static boolean dynamicMetarOn; // no live metars, but dynamic display based on cloud data on local ND
   static boolean tropoWindFixed; // just shifts the 2 ND WS tropo barbs with the A/C mass center heading
   static boolean volcOn;
   static float volcLatRad;
   static float volcLonRad;
   static int rdrChgInhibitTimer;
   static int fCbCloudTop;
   static int fCbCloudBase;

   static int fMicroburstMode; // 0 random, 1 sudden headwind loss, 2 sudden headwind increase, 3 downburst, 4 updraft
   static int fMicroburstRandom; // 0 off, 1 light, 2 medium, 3 heavy
   static float gustAddPeak;
   static float gustAdd;
   static float gustCycler;

   static float fTropopause = 50000.0f;
   static float dampFacOat = 0.004f;
   static float gndTmp;
   static float gndElev;
   static float dampFacWindSpd = 0.3f;
   static float dampFacVisib = 0.002f;
   static float dampFacBaro = 0.02f;

   static int quickDampFacTimer; // timer for damping
   static int basicCloudCover; // current coverage
   static int quickSituLoadTimer;
   static BasicCore[] basicCore = new BasicCore[4];

   static ZoneWx currZone = wxBasic;
   /** represent the rotation from runway heading to wind axis, including localizer */
   static SmoothRotator windRotator = new SmoothRotator(0.008726646192371845, 0.005, 0.5);

   static boolean inTransit;
   static boolean windShearArmedForClb;
   static int windShearInProgress;

   static StringBuilder sbClust = new StringBuilder();
   static int pilotBaroInitLoop;

   static int keepSlow;

   static int stElmoFlashing;
   static int stElmoDisable;
   static int stElmoEnable;

   static double coreDist = 999d;

   static void randomize() {
      // Gives 0 in month 0 and 12 and a peak of 12 in month 6, a seasonal shift. Jet latitudes and
      // speed ranges depend on it, e.g. month 3 gives m=6.
      int m = (6 - Math.abs(6 - EarthTime.simMonth)) * 2;
      for (int j = 0; j < 6; j++) {
         // Spreads the six points about 58 apart, starting near 55, with up to 40 of random jitter
         // back. This keeps the points ascending, which getJetLat relies on.
         jetX[0][j] = 55 + j * 58 - (int) (Math.random() * 40.0);
         jetX[1][j] = 55 + j * 58 - (int) (Math.random() * 40.0);
         jetX[2][j] = 55 + j * 58 - (int) (Math.random() * 40.0);
         jetX[3][j] = 55 + j * 58 - (int) (Math.random() * 40.0);
         jetY[0][j] = 45 + (int) (Math.random() * 18.0) + m;
         jetY[1][j] = 17 + (int) (Math.random() * 26.0);
         jetY[2][j] = 17 + (int) (Math.random() * 26.0);
         jetY[3][j] = 57 + (int) (Math.random() * 18.0) - m;
      }
      // At m=12 the random part of the polar-north speed is 2*rnd*10, so the speed is 60..80. At
      // m=0 it is 72..212.
      jetSpdPolN = (int) (Math.random() * (14 - m) * 10.0) + 72 - m;
      jetSpdSubN = (int) (Math.random() * (12 - m) * 10.0) + 60;
      // In month 0 or 12 (m=0) the random part is zero, so the sub-south speed is fixed at 60.
      jetSpdSubS = (int) (Math.random() * m * 10.0) + 60;
      jetSpdPolS = (int) (Math.random() * (m + 2) * 10.0) + 60 + m;
      sendJetStreamsToNetwork();
      Core.instructor.iSituation.iWeather.setJetStreamChart();
      Core.instructor.iSituation.iWeather.txtJetSpeed1.setText("" + jetSpdPolN);
      Core.instructor.iSituation.iWeather.txtJetSpeed2.setText("" + jetSpdSubN);
      Core.instructor.iSituation.iWeather.txtJetSpeed3.setText("" + jetSpdSubS);
      Core.instructor.iSituation.iWeather.txtJetSpeed4.setText("" + jetSpdPolS);
   }

   /** Returns jet stream latitude in rad */
   static float getJetLat(int lonAcft, int jetLatIdx) {
      // Shifts longitude from -180..180 into the 0..359 range used by jetX. A value below -180
      // would stay negative under Java's %.
      lonAcft = (lonAcft + 180) % 360;
      float lon2, lon1;
      int jetLonIdx = 6;
      // Walks backwards from the last jet point until the point at or west of the aircraft is
      // found. The first pass pairs point 5 with point 0 (6 % 6), which is the wrap-around
      // segment.
      do {
         lon2 = jetX[jetLatIdx][jetLonIdx % 6];
         lon1 = jetX[jetLatIdx][--jetLonIdx];
      } while (lonAcft < lon1 && jetLonIdx > 0);
      // The aircraft lies west of jetX[0], so it belongs to the wrap-around segment from point 5
      // to point 0. Adding 360 puts it on the same side of lon1 as the shifted lon2.
      if (lonAcft < lon1) {
         lon2 = jetX[jetLatIdx][0];
         lon1 = jetX[jetLatIdx][5];
         lonAcft += 360;
         jetLonIdx = 5;
      }
      // Only the wrap-around segment has lon2 < lon1. Adding 360 keeps lonDiff positive, e.g. 345
      // to 15 gives 30 and not -330.
      if (lon2 < lon1) {
         lon2 += 360.0f;
      }
      float lonDiff = lon2 - lon1;
      // Maps the aircraft's position inside the segment to -pi/2..+pi/2, so sin() runs from -1 at
      // lon1 to +1 at lon2. Example: lon1=45, lon2=105, lonAcft=75 gives (75-45-30)/60*pi = 0,
      // i.e. halfway.
      float pseu180 = (lonAcft - lon1 - lonDiff / 2.0f) / lonDiff * 3.1415927f;
      float latDiff = (jetY[jetLatIdx][(jetLonIdx + 1) % 6] - jetY[jetLatIdx][jetLonIdx]) / 2.0f; // latDiff is double deltaDeg
      // sin*half + half + startLat blends smoothly from jetY[idx] at lon1 to jetY[idx+1] at lon2.
      // Example: ends 60 and 30 give latDiff=-15, so 60 at lon1, 45 mid-way, 30 at lon2.
      float ret = (float) (Math.sin(pseu180) * latDiff + latDiff + jetY[jetLatIdx][jetLonIdx]);
      // Indices 0 and 1 are northern jets and 2 and 3 southern, so the sign sets the hemisphere.
      // The factor converts degrees to radians.
      return ret * (jetLatIdx < 2 ? 0.017453292f : -0.017453292f);
   }

   static class JetStreamWind {
      float lat;
      float hdg;

      /** Computes jet stream latitude and jet stream direction. */
      void checkJetLatAndDir(int lonAcft, int jetLatIdx) {
         lonAcft = (lonAcft + 180) % 360;
         float lon2, lon1;
         int jetLonIdx = 6;
         do {
            lon2 = jetX[jetLatIdx][jetLonIdx % 6];
            lon1 = jetX[jetLatIdx][--jetLonIdx];
         } while (lonAcft < lon1 && jetLonIdx > 0);
         if (lonAcft < lon1) {
            lon2 = jetX[jetLatIdx][0];
            lon1 = jetX[jetLatIdx][5];
            lonAcft += 360;
            jetLonIdx = 5;
         }
         if (lon2 < lon1) {
            lon2 += 360.0f;
         }
         int hemi = jetLatIdx < 2 ? 1 : -1;
         float lonDiff = lon2 - lon1;
         float pseu180 = (lonAcft - lon1 - lonDiff / 2.0f) / lonDiff * 3.1415927f;
         float latDiff = (jetY[jetLatIdx][(jetLonIdx + 1) % 6] - jetY[jetLatIdx][jetLonIdx]) / 2.0f; // latDiff is double deltaDeg
         lat = (float) (Math.sin(pseu180) * latDiff + latDiff + jetY[jetLatIdx][jetLonIdx]);
         lat *= 0.017453292f * hemi;
         // The heading leaves east (pi/2) in proportion to the segment slope latDiff/lonDiff. The
         // slope weighs most at the ends of the segment, where |cos| is 1, and drops to zero
         // mid-way. The sign is flipped for the southern hemisphere.
         hdg = 1.5707964f - Math.abs((float) Math.cos(pseu180)) * (latDiff / lonDiff) * 2.5f * hemi;
         // Clamps the heading to 0.2..3.0 rad so a steep segment never turns the jet to due north
         // or south.
         if (hdg > 3.0f) {
            hdg = 3.0f;
         } else if (hdg < 0.2f) {
            hdg = 0.2f;
         }
      }
   }
   static JetStreamWind jetStreamWind = new JetStreamWind();

   static int baEx;
   static boolean inVolcAsh;
   static int dustOnDelay;

   static void setTransitInfoLabels() {
      if (inTransit) {
         Core.instructor.iSituation.iWeather.tab.setIconAt(currZone.tabIdx, dynamicMetarOn ? Pic.iconMetAt : Pic.iconMetMt);
         if (currZone.iPage != null) {
            currZone.iPage.labPageTitle.setText(currZone.iPage.strPageTitleBasic + "<font color=#851085> (smooth transit)");
         }
      } else {
         Core.instructor.iSituation.iWeather.tab.setIconAt(currZone.tabIdx, dynamicMetarOn ? Pic.iconMetAa : Pic.iconMetMa);
         if (currZone.iPage != null) {
            currZone.iPage.labPageTitle.setText(currZone.iPage.strPageTitleBasic + "<font color=#007000> (focussed)");
         }
      }
   }

   static void setBaroInstruments() {
      int ba = 101325;
      boolean std = true;
      float aaa = FmcVnav.acftAlt;
      // Below transition altitude on climb (phase 0), or below transition level otherwise, the
      // baro setting is the local pressure. The +20/-20 give some hysteresis. Above those limits
      // it stays at standard 101325 Pa.
      if ((FmcVnav.phase == 0 && aaa < FmcVnav.transAlt + 20) || (FmcVnav.phase != 0 && aaa < FmcVnav.transLvl - 20)) {
         // Converts inHg to hPa and scales by 100 to Pa. Example: 29.92 * 33.8639 * 100 = 101325.
         ba = Math.round(currZone.fred * 33.863888f);
         std = false;
      }
      // Sends the setting only when it changes, or while the init loop has run out. This avoids
      // re-sending the same value every cycle.
      if (baEx != ba || pilotBaroInitLoop <= 0) {
         baEx = ba;
         Glob.qi[Glob.qiStbyHectoPascal].transfer(ba, 'w', 1);
         Core.efisControlPanelL.quickBaroSet(ba, std);
         Core.efisControlPanelR.quickBaroSet(ba, std);
      }
   }

   /** Damp all weather items fast for a moment. */
   static void setQuickDamp() {
      // While keepSlow is positive, damping stays slow and the gust state is kept.
      if (keepSlow > 0) {
         return;
      }
      quickDampFacTimer = 5000;
      dampFacOat = 0.004f; // make very slow level out of tropoTmp
      if (!Aerodynamics.ground) {
         dampFacWindSpd = 0.3f;
      }
      windRotator.damper = 0.01;
      dampFacVisib = 0.002f;
      dampFacBaro = 0.2f;
      gustCycler = 0.0f;
      gustAddPeak = 0.0f;
      gustAdd = 0.0f;
      gndTmp = currZone.surfaceTmp;
      gndElev = currZone.elev;
   }

   static void prepareWindshear() {
      if (fMicroburstMode == 0) { // case random
         if (fMicroburstRandom > 0) {
            double r = Math.random();
            // windShearArmedForClb forces the takeoff case whatever r is. The shear code is 50
            // with clouds and 15 without.
            if (r < 0.2 || windShearArmedForClb) { // 20% chance to cause low level shear when taking off (headwind loss)
               windShearInProgress = currZone.anyClouds ? 50 : 15;
            } else if (r < 0.6) { // 40% chance to cause low level shear when landing (headwind increase)
               windShearInProgress = 16;
            } else { // 40% chance to cause windshear at cruise (somewhere in space)
               windShearInProgress = 17;
            }
         }
      } else if (fMicroburstMode == 1) { // case sudden headwind decrease
         windShearInProgress = windShearArmedForClb ? 50 : 17;
         Glob.qi[Glob.qiWxImpulse].transfer(-250, 'w', 1);
      } else if (fMicroburstMode == 2) { // case sudden headwind increase
         windShearInProgress = currZone.anyClouds ? 50 : 15;
      } else { // case downburst or updraft
         windShearInProgress = windShearArmedForClb ? 50 : 16;
         Glob.qi[Glob.qiWxImpulse].transfer(250, 'w', 1);
      }
   }

   static void doVolcAshFailures() {
      if (Network.notClient()) {
         if (volcOnDelay > 0) {
            volcOnDelay--;
         } else {
            double r = Math.random();
            if (r < 0.05) {
               // The 5% band for each engine is split: its lowest 1% flames the engine out even
               // when it is not running. The other 4% act only when n1 is above 500.
               if (EngineEec.eec1.n1 > 500.0f || r < 0.01) { // always for 1%, or only in running engine for 4%
                  Malfunction.flameOut1.activateSevere();
               }
            } else if (r < 0.1) {
               if (EngineEec.eec2.n1 > 500.0f || r < 0.06) {
                  Malfunction.flameOut2.activateSevere();
               }
            } else if (r < 0.15) {
               if (EngineEec.eec3.n1 > 500.0f || r < 0.11) {
                  Malfunction.flameOut3.activateSevere();
               }
            } else if (r < 0.2) {
               if (EngineEec.eec4.n1 > 500.0f || r < 0.16) {
                  Malfunction.flameOut4.activateSevere();
               }
            } else if (r < 0.25) {
               Malfunction.pitotLoL.activateSevere();
            } else if (r < 0.3) {
               Malfunction.pitotLoR.activateSevere();
            } else if (r < 0.35) {
               Malfunction.pitotUpL.activateSevere();
            } else if (r < 0.4) {
               Malfunction.pitotUpR.activateSevere();
            }

         }
      }
      // Runs whether or not the aircraft is a client, so the off delay is reset on every call
      // while in ash.
      volcOffDelay = 20;
   }

   static void doDustFailures() {
      if (Network.notClient()) {
         if (dustOnDelay > 0) {
            dustOnDelay--;
         } else {
            // A flameout needs TAS above 150 and all four engines above n1 600. Each engine then
            // has a 0.2% chance per call.
            if (Aerodynamics.tasReal > 150.0f) {
               if (EngineEec.eec1.n1 > 600.0f) {
                  if (EngineEec.eec2.n1 > 600.0f) {
                     if (EngineEec.eec3.n1 > 600.0f) {
                        if (EngineEec.eec4.n1 > 600.0f) {
                           double r = Math.random();
                           if (r < 0.002) {
                              Malfunction.flameOut1.activateSevere();
                           } else if (r < 0.004) {
                              Malfunction.flameOut2.activateSevere();
                           } else if (r < 0.006) {
                              Malfunction.flameOut3.activateSevere();
                           } else if (r < 0.008) {
                              Malfunction.flameOut4.activateSevere();
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   static void runLargo() { // rare random effects
      // Only on server or standalone. It needs CB turbulence, clouds deeper than 15000, and the
      // nearest core within 4. Each of values 1..5 then has a 1-in-400 chance per call.
      if (Network.notClient() && cbTurbOn && fCbCloudTop > fCbCloudBase + 15000 && coreDist < 4.0) {
         int r = (int) (Math.random() * 400.0);
         if (r == 1) {
            Malfunction.flameOut1.activateNonSevere();
         } else if (r == 2) {
            Malfunction.flameOut2.activateNonSevere();
         } else if (r == 3) {
            Malfunction.flameOut3.activateNonSevere();
         } else if (r == 4) {
            Malfunction.flameOut4.activateNonSevere();
         } else if (r == 5) {
            Malfunction.strike.activateNonSevere();
         }
      }
      if (WeatherSigmet.inVa) {
         doVolcAshFailures();
      }
      if (WeatherSigmet.inDust) {
         doDustFailures();
      } else {
         dustOnDelay = 20;
      }
      // Ash from the volcano applies above 40% of the tropopause height and within 200 NM. While a
      // SIGMET ash area is active, that path handles the failures instead, so they do not run
      // twice.
      if (volcOn && Aerodynamics.altitudeReal > fTropopause * 0.4f && Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, volcLatRad, volcLonRad) < 200.0) {
         if (!inVolcAsh) {
            inVolcAsh = true;
            Core.instructor.iSituation.iWeather.cboxVolcano.setForeground(new Color(0xbb0000));
         }
         if (!WeatherSigmet.inVa) {
            doVolcAshFailures();
         }
      } else if (!WeatherSigmet.inVa) {
         if (volcOffDelay > 0) {
            volcOffDelay--;
         }
         volcOnDelay = 20;
         if (inVolcAsh) {
            inVolcAsh = false;
            Core.instructor.iSituation.iWeather.cboxVolcano.setForeground(Core.isMacLf ? Color.BLACK : new Color(0x333333));
         }
      }
   }

   static FmcDataLink.WxProbe wp = new FmcDataLink.WxProbe();

   static boolean catActive;
   static boolean lastBkLeft;
   static boolean lastYwLeft;
   static int catStat;
   static int catStatEx;

   static void runLento() {
      int i, reposResult;
      boolean anyTooClose, anyRepos;
      double cbDi, dd, tmpDist;
      if (quickSituLoadTimer > 0) {
         quickSituLoadTimer--;
         if (quickSituLoadTimer == 1) {
            setQuickDamp();
         }
      }
      if (stElmoDisable > 0) {
         stElmoDisable--;
      }
      if (stElmoFlashing > 0) {
         stElmoFlashing--;
      }
      if (cbCoreHailOn) {
         if (stElmoFlashing > 9) {
            stElmoFlashing = 9;
         }
         // Keeping enable one above disable marks St Elmo's fire as enabled while hail is on.
         // Flashing is capped at 9 so it ends soon after the hail stops.
         stElmoEnable = stElmoDisable + 1;
      }
      if (rdrChgInhibitTimer > 0) {
         rdrChgInhibitTimer--;
      } else { // do radar image change only if not inhibited after a situation init
         // rdr1..rdr7 return a distance. The smallest becomes coreDist, but only when focussed on
         // a zone other than basic. In basic, the cores below set coreDist.
         rdrBasic.copyFrom(wxBasic);
         tmpDist = 999.0;
         dd = rdr1.copyFrom(wx1);
         if (tmpDist > dd) {
            tmpDist = dd;
         }
         dd = rdr2.copyFrom(wx2);
         if (tmpDist > dd) {
            tmpDist = dd;
         }
         dd = rdr3.copyFrom(wx3);
         if (tmpDist > dd) {
            tmpDist = dd;
         }
         dd = rdr4.copyFrom(wx4);
         if (tmpDist > dd) {
            tmpDist = dd;
         }
         dd = rdr5.copyFrom(wx5);
         if (tmpDist > dd) {
            tmpDist = dd;
         }
         dd = rdr6.copyFrom(wx6);
         if (tmpDist > dd) {
            tmpDist = dd;
         }
         dd = rdr7.copyFrom(wx7);
         if (tmpDist > dd) {
            tmpDist = dd;
         }
         if (currZone != wxBasic) {
            coreDist = tmpDist;
         }
      }
      wx1.runLento();
      wx2.runLento();
      wx3.runLento();
      wx4.runLento();
      wx5.runLento();
      wx6.runLento();
      wx7.runLento();
      wxBasic.runLento(); // 7 wx zones plus basic, only within basic the cb cores will be displayed and moved
      if (currZone == wxBasic) { // manage detectable significant cumulus cores
         cbDi = 999.0;
         if (basicCloudCover < wxBasic.maxCov) { // move current coverage towards maximum, one step per call
            ++basicCloudCover;
         } else if (basicCloudCover > wxBasic.maxCov) {
            --basicCloudCover;
         }
         anyTooClose = false;
         anyRepos = false;
         for (i = 0; i < basicCore.length; i++) {
            reposResult = basicCore[i].repos();
            if (reposResult < 0) {
               anyTooClose = true;
            } else if (reposResult > 0) {
               anyRepos = true;
            }
            if (basicCore[i].lastDist < cbDi) {
               cbDi = basicCore[i].lastDist;
            }
         }
         coreDist = cbDi;
         // Only the server or standalone repositions cores, and only after the situation has been
         // loaded for more than 2. A negative repos result, meaning a core is too close, resets
         // all four cores to fixed positions.
         if (Network.notClient() && Core.situLoadedTime > 2) {
            if (anyTooClose) {
               basicCore[0].setPos(0.4, 0.17453292519943298);
               basicCore[1].setPos(0.4, 0.11635528346628864);
               basicCore[2].setPos(0.8, 0.05817764173314432);
               basicCore[3].setPos(1.0, 0.02908882086657216);
            }
            if (anyRepos || anyTooClose) {
               // Packs lat;lon for the four cores into one string of 8 fields for clients. The
               // field order must match the reader.
               sbClust.delete(0, sbClust.length());
               sbClust.append(basicCore[0].lat).append(';').append(basicCore[0].lon).append(';').append(basicCore[1].lat).append(';').append(basicCore[1].lon).append(';').append(basicCore[2].lat)
                     .append(';').append(basicCore[2].lon).append(';').append(basicCore[3].lat).append(';').append(basicCore[3].lon);
               Glob.qs[Glob.qsWxClust].transfer(sbClust.toString(), 'w', 1);
            }
         }

      } else if (basicCloudCover > 0) {
         basicCloudCover--; // no cumulus clouds in owner sphere, so they disappear
      }

      if (Core.sessionStartTime == 3) {
         readGlobOatGndInit();
      }

      if (pilotBaroInitLoop > 0) {
         pilotBaroInitLoop--;
         if (dynamicMetarOn && pilotBaroInitLoop <= 0) {
            if ((EiuSystem.anyEngRunning || !Aerodynamics.ground) && Network.notClient()) {
               setBaroInstruments();
            }
         }
      }

      // 0 means fixed tropo wind, 1 CAT off, 2 CAT active. The GUI is refreshed only on change.
      catStat = tropoWindFixed ? 0 : (catActive ? 2 : 1);
      if (catStatEx != catStat) {
         catStatEx = catStat;
         Core.instructor.iSituation.iWeather.checkCatGui();
      }

   }

   static String wxLock = "";
   static boolean wxLocked;
   static float realWindDir;
   static float realXwind;
   static int liftOffTimer;
   static boolean cbTurbOn;
   static boolean hiCloudExists;
   static boolean loCloudExists;
   static boolean cbLayerExists;
   static boolean cbCoreHailOn;

}
