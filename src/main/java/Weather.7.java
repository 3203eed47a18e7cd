/*
 * Weather state and the periodic weather update: jet streams, tropopause,
 * wind, turbulence, microbursts, windshear and rain sound for the current
 * weather zone.
 */
class Weather
	{
	// JET STREAM
	static int jetMapReloadTimer;
	static int metMapReloadTimer;

	/**
	 * Preset to 301 each; every blend below applies a jet speed only while it exceeds the local
	 * base speed, so a lower value weakens or drops that jet's boost.
	 */
	static int jetSpdPolN = 301;
	static int jetSpdSubN = 301;
	static int jetSpdSubS = 301;
	static int jetSpdPolS = 301;

	// Latest current effects
	static int turbTimer;

	static int visNm;

	static boolean microGustsOn;
	static float rainVol;

	static ZoneWx wxBasic;
	static ZoneWx wx1;
	static ZoneWx wx2;
	static ZoneWx wx3;
	static ZoneWx wx4;
	static ZoneWx wx5;
	static ZoneWx wx6;
	static ZoneWx wx7;

	// Tropopause
	static int tropoAlt = 60000;
	static float tropoAltSmoo = 60000;
	static int tropoWindVar;
	static int tropoWindDir;
	static int tropoWindSpd;
	static int tropoWindMax;
	static boolean tropoAltFixed;
	static boolean tropoWindFixed;
	static boolean catOn;

	static int fLoCloudCov;
	static int fLoCloudTop;
	static int fLoCloudBase;
	static int fTurbIntensity;
	static int fTurbTop;
	static int fTurbBase;
	static int fCbCloudTop;
	static int fCbCloudBase;
	static int fMicroburstMode;
	static int fMicroburstRandom;
	static int fPrecipLevel;

	static float targWindVar;
	static float targWindSpd;
	static float airTargWindDir;

	static float fVisibMtrs;
	static float gustAddPeak;
	static float gustDiff;
	static float fTropopause = 50000;

	static float fTemp;

	static float dampFacOat = 0.004f;
	static float dampFacWindSpd = 0.3f;
	static float dampFacVisib = 0.002f;
	static float dampFacBaro = 0.02f;
	static int quickDampFacTimer;

	/**
	 * Initialised from wxBasic while it is still null, so currZone and tmpZone start null unless
	 * set elsewhere before the first run.
	 */
	static ZoneWx currZone = wxBasic;
	static ZoneWx tmpZone = wxBasic;

	// Weather zone recursion
	static double lastCheckZoneDist;
	static double tmpLat;
	static double tmpLon;

	// Wind
	static SmoothRotator windRotator = new SmoothRotator(0.008726646192371845, 0.005, 0.5);

	// Windshear
	static boolean windShearArmedForClb;
	static boolean windShearArmedForDes;
	static int windShearRefHeight = -9999;
	static int windShearInProgress;

	static JetStreamWind jetStreamWind = new JetStreamWind();
	static boolean catActive;

	static boolean lastBkLeft;
	static boolean lastYwLeft;

	static boolean wxLocked;

	static float realWindDir;
	static float realXwind;

	static boolean cbTurbOn;
	static boolean cbCoreHailOn;

	static double coreDist = 999.0;
	static boolean cbHail;
	static double cbDist;

	static void runModerato()
		{
		// Map reload timers run before the pause check, so the jet stream and METAR maps still
		// refresh while the sim is paused.
		if (jetMapReloadTimer > 0)
			if ((jetMapReloadTimer -= Core.deltaModerato) <= 0)
				{
				jetMapReloadTimer = 0;
				Core.instructor.iSituation.iPosition.plottTerrain.setJetStreams();
				}

		if (metMapReloadTimer > 0)
			if ((metMapReloadTimer -= Core.deltaModerato) <= 0)
				{
				metMapReloadTimer = 0;
				Core.instructor.iSituation.iPosition.plottTerrain.setMetars();
				}

		if (Core.isPaused())
			return;

		// The quick damping phase ends by dropping to the slow factors; while it runs, being below
		// 10 ft and airborne forces the slow wind factors early.
		if (quickDampFacTimer > 0)
			if ((quickDampFacTimer -= Core.deltaModerato) <= 0)
				{
				dampFacOat = 0.0002f;
				dampFacWindSpd = 0.005f;
				windRotator.damper = 0.0001;
				dampFacVisib = 0.0002f;
				dampFacBaro = 0.00002f;
				}
			else if ((Aerodynamics.height < 10) && !Aerodynamics.ground)
				{
				dampFacWindSpd = 0.005f;
				windRotator.damper = 0.0001;
				}

		boolean moderatoCbTurb = cbTurbOn;
		boolean moderatoHail = cbCoreHailOn;
		int moderatoCbTop = fCbCloudTop;
		int moderatoCbBas = fCbCloudBase;
		double moderatoCbDis = coreDist;
		// A SIGMET thunderstorm closer than the zone's CB replaces distance, top and base;
		// turbulence and hail are then re-derived from it, and windshear in progress suppresses CB
		// turbulence.
		if (moderatoCbDis > WeatherSigmet.tsDist)
			{
			moderatoCbDis = WeatherSigmet.tsDist;
			moderatoCbTop = WeatherSigmet.tsTop;
			moderatoCbBas = WeatherSigmet.tsBas;

			float al = Aerodynamics.altitudeReal;
			if ((windShearInProgress <= 0) && (((moderatoCbTop > moderatoCbBas + 15000) && (moderatoCbDis < 14)) || (moderatoCbDis < 7))
					&& ((al + 900) > moderatoCbBas) && ((al - 4700) < moderatoCbTop))
				moderatoCbTurb = true;

			// Hail
			moderatoHail = moderatoCbTurb && (moderatoCbDis < 4) && (moderatoCbTop > moderatoCbBas + 15000) &&
					(al > moderatoCbBas + 1300) && (al < moderatoCbTop - 4300);
			}
		cbHail = moderatoHail;
		cbDist = moderatoCbDis;

		// Zone search state is reset each run; checkZone on each zone may replace tmpZone with a
		// nearer zone and lower lastCheckZoneDist, so zones further than 320 leave wxBasic.
		wxLocked = false;
		tmpZone = wxBasic;
		lastCheckZoneDist = 320f;
		tmpLat = Aerodynamics.realLat;
		tmpLon = Aerodynamics.realLon;

		wx1.checkZone();
		wx2.checkZone();
		wx3.checkZone();
		wx4.checkZone();
		wx5.checkZone();
		wx6.checkZone();
		wx7.checkZone();

		// Same wxZone as last time?
		if (currZone != tmpZone)
			{
			// Toggle zone
			if (currZone != wxBasic)
				{
				// Toggle/de-activate actual icon
				Core.instructor.iSituation.iWeather.tab.setIconAt(currZone.tabIdx, currZone.getInactIcon());
				if (currZone.iPage != null)
					currZone.iPage.labPageTitle.setText(currZone.iPage.strPageTitleBasic);
				}
			currZone = tmpZone;

			// Has zone changed
			if (currZone != wxBasic)
				{
				// Map indicator
				setTransitInfoLabels();
				}

			// Notify focussed zone
			if (Network.notClient())
				Glob.qi[Glob.qiFocussedWxZone].transfer(currZone.tabIdx, 'w', 1);
			}

		// Tropopause
		float sdy = Math.abs(EarthTime.simDayOfYear - 183);
		// Lat and lon are converted from radians to degrees; sdy is 0 near day 183 and up to about
		// 183 at year ends.
		float lat = (float) (Aerodynamics.realLat / 0.017453292f);
		float lon = (float) (Aerodynamics.realLon / 0.017453292f);
		float tropop = 50000;
		float elevation = Elevation.realElev;

		if (tropoAltFixed)
			{
			// Tuning
			if (Core.situLoadedTime < 5)
				tropoAltSmoo = tropoAlt;
			else
				tropoAltSmoo = Calc.getSmoothExpo(tropoAlt, tropoAltSmoo, 0.00035f * Core.deltaAllegroAcc, 0.3f);
			tropop = tropoAltSmoo;
			}
		else
			{
			// Tropopause falls from 50000 at the equator toward the pole by latitude fraction and
			// season; e.g. lat 45, sdy 0 gives 50000 - 23900 * 0.5 = 38050.
			if (lat > 0)
				tropop = tropop - (50000 - (26100 - sdy / 0.03f)) * (lat / 90f);
			else
				tropop = tropop - (50000 - (20000 + sdy / 0.03f)) * (-lat / 90f);
			}
		// Keeps the tropopause at least 1000 above terrain so altFac below never divides by zero
		// or turns negative.
		if (tropop < (elevation + 1000))
			tropop = (elevation + 1000);
		fTropopause = tropop;

		// Shift jet latitudes below the tropopause
		float plow = 0;
		float acftAlt = Aerodynamics.altitudeReal;
		float acftHei = Aerodynamics.height;
		// Below the tropopause the northern jets move south and the southern jets north, one
		// degree per 16600 ft of depth.
		if (acftAlt < tropop)
			plow = (tropop - acftAlt) / 16600f;

		// Select nearest jet stream
		jetStreamWind.checkJetLatAndDir((int) lon, 1);
		float jet1lat = jetStreamWind.lat / 0.017453292f - plow;
		float jet1Dir = jetStreamWind.hdg / 0.017453292f;
		jetStreamWind.checkJetLatAndDir((int) lon, 2);
		float jet2lat = jetStreamWind.lat / 0.017453292f + plow;
		float jet2Dir = jetStreamWind.hdg / 0.017453292f;
		// 99999 keeps jet0 and jet3 out of the turbulence band tests unless the branch that loads
		// them runs.
		float jet0lat = 99999;
		float jet3lat = 99999;

		// Jet  wind
		float dir;
		float spd;
		float halfDif = (jet1lat - jet2lat) / 2f;
		float eqDir = (jet2Dir + jet1Dir) / 2f;
		// Between the two subtropical jets the direction blends toward the mean direction turned
		// 180, and speed rises toward the jet speed within 5 degrees of each jet.
		if ((lat < jet1lat) && (lat > jet2lat))
			{
			spd = 45;
			if (lat > jet1lat - halfDif)
				{
				dir = jet1Dir + ((jet1lat - lat) / halfDif) * ((eqDir - 180) - jet1Dir);
				if ((lat > (jet1lat - 5)) && (jetSpdSubN > spd))
					spd += (1 - ((jet1lat - lat) / 5f)) * (jetSpdSubN - spd);
				}
			else
				{
				dir = jet2Dir - ((jet2lat - lat) / halfDif) * ((eqDir + 180) - jet2Dir);
				if ((lat < (jet2lat + 5)) && (jetSpdSubS > spd))
					spd += (1 - ((lat - jet2lat) / 5f)) * (jetSpdSubS - spd);
				}
			}
		else if (lat >= jet1lat)
			{
			jetStreamWind.checkJetLatAndDir((int) lon, 0);
			jet0lat = jetStreamWind.lat / 0.017453292f - plow;
			float jet0Dir = jetStreamWind.hdg / 0.017453292f;

			if (lat < jet0lat)
				{
				dir = jet1Dir + ((lat - jet1lat) / (jet0lat - jet1lat)) * (jet0Dir - jet1Dir);
				spd = (30f + (sdy / 6f));
				if ((lat > (jet0lat - 5)) && (jetSpdPolN > spd))
					spd += (1 - ((jet0lat - lat) / 5f)) * (jetSpdPolN - spd);
				if ((lat < (jet1lat + 2)) && (jetSpdSubN > spd))
					spd += (1 - ((lat - jet1lat) / 2f)) * (jetSpdSubN - spd);
				}
			else
				{
				// Poleward of the polar jet direction blends to 90 at the pole and speed falls
				// linearly to zero at 90 degrees.
				dir = jet0Dir + ((lat - jet0lat) / (90f - jet0lat)) * (90f - jet0Dir);
				spd = ((90f - lat) / (90f - jet0lat)) * (30 + (sdy / 6f));
				if ((lat < (jet0lat + 2)) && (jetSpdPolN > spd))
					spd += (1 - ((lat - jet0lat) / 2f)) * (jetSpdPolN - spd);
				}
			}
		else
			{
			jetStreamWind.checkJetLatAndDir((int) lon, 3);
			jet3lat = jetStreamWind.lat / 0.017453292f + plow;
			float jet3Dir = jetStreamWind.hdg / 0.017453292f;

			if (lat > jet3lat)
				{
				dir = jet2Dir + ((lat - jet2lat) / (jet3lat - jet2lat)) * (jet3Dir - jet2Dir);
				spd = (60 - (sdy / 6f));
				if ((lat < (jet3lat + 5)) && (jetSpdPolS > spd))
					spd += (1 - ((lat - jet3lat) / 5f)) * (jetSpdPolS - spd);
				if ((lat > (jet2lat - 2)) && (jetSpdSubS > spd))
					spd += (1 - ((jet2lat - lat) / 2f)) * (jetSpdSubS - spd);
				}
			else
				{
				dir = jet3Dir + ((lat - jet3lat) / (-90f - jet3lat)) * (90f - jet3Dir);
				spd = ((-90f - lat) / (-90f - jet3lat)) * (60 - (sdy / 6f));
				if ((lat > (jet3lat - 2)) && (jetSpdPolS > spd))
					spd += (1 - ((jet3lat - lat) / 2f)) * (jetSpdPolS - spd);
				}
			}

		// Turbulent jet rand
		boolean jetStreamTurbOn = false;
		float latDegFromJet = lat - jet0lat;
		// Turbulence bands sit on a strip just beside each jet core, at different offsets per jet.
		if ((latDegFromJet > 0.6f) && (latDegFromJet < 1.1f))
			jetStreamTurbOn = true;
		else
			{
			latDegFromJet = lat - jet1lat;
			if ((latDegFromJet > 1) && (latDegFromJet < 1.6f))
				jetStreamTurbOn = true;
			else
				{
				latDegFromJet = jet2lat - lat;
				if ((latDegFromJet > 1.1f) && (latDegFromJet < 1.7f))
					jetStreamTurbOn = true;
				else
					{
					latDegFromJet = jet3lat - lat;
					if ((latDegFromJet > 0.9f) && (latDegFromJet < 1.4f))
						jetStreamTurbOn = true;
					}
				}
			}

		// Turbulence effects
		fTurbIntensity = currZone.turbIntensity;
		fTurbTop = currZone.turbTop;
		fTurbBase = currZone.turbBase;
		fMicroburstMode = currZone.microburstMode;
		fMicroburstRandom = currZone.microburstRandom;
		if (WeatherSigmet.inTurb)
			{
			// In a SIGMET turbulence area intensity is raised to at least 1 to 3, changing by sim
			// minute, and applied at all heights.
			int re = EarthTime.simMinutes % 3 + 1;
			if (fTurbIntensity < re)
				fTurbIntensity = re;
			fTurbTop = 99999;
			fTurbBase = 0;
			}

		float tropoDir;
		float tropoSpd;
		if (tropoWindFixed)
			{
			// Tuning
			tropoDir = tropoWindDir;
			tropoSpd = tropoWindSpd;
			}
		else
			{
			// Adding 540 turns the jet direction by 180 and keeps the result in 0..360.
			tropoDir = (dir + 540) % 360;
			tropoSpd = spd;
			}

		// Ground wind, faded out near the poles
		float gndWindDir = currZone.arptWindDir;
		float gndWindSpd = currZone.arptWindSpd;
		// Within 3 degrees of a pole wind fades linearly to zero; e.g. lat 88.5 keeps half.
		if (lat > 87.0f)
			{
			if (tropoWindFixed)
				tropoSpd *= (90f - lat) / 3f;
			gndWindSpd *= (90f - lat) / 3f;
			}
		else if (lat < -87)
			{
			if (tropoWindFixed)
				tropoSpd *= (90f + lat) / 3f;
			gndWindSpd *= (90f + lat) / 3f;
			}

		// Dust storm minimum
		if (WeatherSigmet.inDust && gndWindSpd < 35)
			gndWindSpd = 35;

		// linear
		float altFac = (acftAlt - elevation) / (tropop - elevation);

		// root above 1, square below 0.1, root in between
		float altFacSq = altFac;
		if (altFacSq < 0f)
			altFacSq = 0f;
		if (altFacSq > 1f)
			altFacSq = (float) Math.sqrt(altFacSq);
		else if (altFacSq < 0.1f)
			altFacSq *= altFacSq;
		else
			altFacSq = (float) Math.sqrt(altFacSq - 0.0999f) + (altFacSq - 0.1f) * 0.05695f;

		// True TAS wind
		float tws;
		if (acftAlt > tropop)
			{
			// Above the tropopause wind falls in proportion to tropop/altitude.
			tws = tropoSpd * (tropop / acftAlt);
			// target variation
			targWindVar = (tropoWindFixed ? tropoWindVar : 0);
			}
		else
			{
			tws = tropoSpd * altFac + gndWindSpd * (1 - altFac);
			// target variation
			if (tropoWindFixed)
				targWindVar = tropoWindVar * altFac + currZone.arptWindVar * (1 - altFacSq);
			else
				targWindVar = currZone.arptWindVar * (1 - altFacSq);
			}

		// target windSpeed between high altitude and ground
		targWindSpd = tws + (WeatherCorrParse.acftKt - tws) * WeatherCorrParse.abmFac;

		// Wind direction turn between ground and tropopause
		float df = Calc.getDegDiffFloat(gndWindDir, tropoDir);
		// Direction differences beyond 120 degrees are unwrapped by hemisphere or side of the jet
		// midpoint so the wind turns the long way consistent with the jet pattern.
		if (tropoWindFixed)
			{
			if (df < -120f)
				{
				if (lat > 0.0f)
					df += 360f;
				}
			else if ((df > 120f) && (lat < 0.0f))
				df -= 360f;
			}
		else
			{
			if (df < -120f)
				{
				if (lat > (jet1lat - halfDif))
					df += 360f;
				}
			else if (df > 120f)
				{
				if (lat < (jet1lat - halfDif))
					df -= 360f;
				}
			}

		float atwd = gndWindDir + df * altFacSq;
		// Wind direction variation over a six-minute cycle
		atwd = (atwd + (targWindVar * (float) Math.sin((EarthTime.simSeconds + (EarthTime.simMinutes % 6) * 60) * 0.017453292f) * 0.5f) + 3600) % 360;
		float dca = Calc.getDegDiffFloat(atwd, WeatherCorrParse.acftWd);
		atwd = (atwd + dca * WeatherCorrParse.abmFac + 3600) % 360;
		airTargWindDir = atwd;

		// CAT
		float tropoGap = (acftAlt - fTropopause);
		// CAT needs a jet band and a height 3200..6200 above or 3100..7100 below the tropopause.
		catActive = catOn && jetStreamTurbOn && (((tropoGap > 3200) && (tropoGap < 6200)) || ((tropoGap > -7100) && (tropoGap < -3100)));

		// Consider wind Turbulence (gusts) effects. Also moderato's cbTurb and catActive need effects
		microGustsOn = (acftHei < 4200) && (
						(gndWindSpd > 7) ||
								((fLoCloudCov > 1) && (fLoCloudCov < 7) && (fTemp > 17) && (fLoCloudBase < fLoCloudTop)) ||
								(gustDiff > 3)
				) ||
				moderatoCbTurb ||
				catActive ||
				((fTurbIntensity > 0) && (acftHei > fTurbBase) && (acftHei < fTurbTop));

		// Crosswind component
		realXwind = ((float) Math.sin((realWindDir - Aerodynamics.longiHdg))) * targWindSpd;

		// METAR visib nm
		visNm = fVisibMtrs == 9999f ? 999 : (int) (fVisibMtrs * 3.28084f * 0.00016457883);

		// Precipitation sound
		if (((fPrecipLevel == 0) && !moderatoHail) ||
				Core.paused ||
				(Sound.seWindshield.val == 0))
			Sound.setGain(Sound.rain, 0f);
		else
			{
			if (moderatoHail)
				{
				// volM CB Hail -> distance dependent 300..1200
				rainVol = (float) (4 - moderatoCbDis) * 1200;
				if (rainVol < 300)
					rainVol = 300;
				else if (rainVol > 1200)
					rainVol = 1200;
				}
			else
				rainVol = (8 + fPrecipLevel);
			// Volume grows with airspeed; e.g. precip level 2 at 150 kt gives 10 * 200 * 0.000002
			// = 0.004.
			rainVol *= (50 + Aerodynamics.iasReal) * 0.000002f;
			Sound.setGain(Sound.rain, rainVol);

			// Put rain drops effect
			if (Math.random() < 0.2)
				Sound.cachePlayPanGain(Sound.rainDr, 0f, rainVol * 1.1f);
			}

		// Windshear and CB turbulence ONLY HOSTS or single!
		if (Network.notClient())
			{
			// On ground: arm for windshear after take-off
			if (Aerodynamics.ground)
				{
				windShearArmedForDes = false;
				// On ground climb-out shear is armed for a set mode, random level 100, or when the
				// random level exceeds the current second.
				windShearArmedForClb = ((fMicroburstMode != 0) || (fMicroburstRandom == 100) || (fMicroburstRandom > EarthTime.simSeconds));
				windShearRefHeight = -9999;
				}
			else if (windShearArmedForClb)
				{
				// Trigger windshear on climb-out
				if (acftHei > 12)
					{
					windShearArmedForClb = false;
					windShearRefHeight = -9999;
					prepareWindshear();
					// Returning here skips gusts and turbulence for this run once windshear
					// starts.
					return;
					}
				}
			else if ((fMicroburstMode == 0) && (acftHei > 1400) && (acftHei < 1900))
				{
				// Random microburst creation
				windShearRefHeight = (int) (100 + 1200 * Math.random());
				windShearArmedForDes = ((Math.random() * 99) < fMicroburstRandom);
				windShearArmedForClb = false;
				}
			else if ((fMicroburstMode != 0) && (acftHei > windShearRefHeight + 100))
				{
				// if aircraft above latest microburst top, rearm for eventual microburst
				windShearRefHeight = currZone.microburstOutflow;
				windShearArmedForDes = true;
				windShearArmedForClb = false;
				}
			else if (windShearArmedForDes && (acftHei > 13) && (acftHei < windShearRefHeight))
				{
				windShearArmedForDes = false;
				prepareWindshear();
				return;
				}

			// Executing microburst, crossing/stream?
			boolean windshearing = windShearArmedForDes && (acftHei < (windShearRefHeight + 400));

			// Windshear impulse sequence
			if (windShearInProgress > 0)
				switch (windShearInProgress--)
					{
					case 50:
						Glob.qi[Glob.qiWxImpulse].transfer(350, 'w', 1);
						break;

					case 49:
						Glob.qi[Glob.qiWxImpulse].transfer(60, 'w', 1);
						break;

					case 33:
						Glob.qi[Glob.qiWxImpulse].transfer(21, 'w', 1);
						break;

					case 21:
						Glob.qi[Glob.qiWxImpulse].transfer(-10, 'w', 1);
						break;

					case 18:
						Glob.qi[Glob.qiWxImpulse].transfer(-30, 'w', 1);
						windShearInProgress -= 2;
						break;

					case 17:
						Glob.qi[Glob.qiWxImpulse].transfer(-190, 'w', 1);
						windShearInProgress--;
						break;

					case 16:
						Glob.qi[Glob.qiWxImpulse].transfer(190, 'w', 1);
						break;

					case 15:
						Glob.qi[Glob.qiWxImpulse].transfer(-399, 'w', 1);
						break;

					case 12:
						Glob.qi[Glob.qiWxImpulse].transfer(-50, 'w', 1);
						break;

					case 11:
						Glob.qi[Glob.qiWxImpulse].transfer(-399, 'w', 1);
						break;

					case 9:
						Glob.qi[Glob.qiWxImpulse].transfer(-70, 'w', 1);
						break;

					case 1:
						Glob.qi[Glob.qiWxImpulse].transfer(-399, 'w', 1);
						break;

					default:
						break;
					}
			else
				{
				float random = (float) Math.random();

				// Gust diff
				int aloftGust = (!tropoWindFixed ? 0 : (tropoWindMax - tropoWindSpd));
				// Gust spread blends from ground gust to aloft gust by altFac; aloft gusts exist
				// only with fixed tropopause wind.
				gustDiff = (altFac > 1 ? aloftGust : (aloftGust * altFac + (currZone.arptWindGust - gndWindSpd) * (1f - altFac)));

				// Dust storm minimum
				if (WeatherSigmet.inDust && gustDiff < 30)
					gustDiff = 30;

				// Gust peak
				if (((gustDiff > 2) || WeatherSigmet.inWs) && (random > 0.9) && (gustAddPeak == 0f))
					{
					// No gusts while in windshear
					if (!windshearing)
						{
						float gu;
						if ((WeatherSigmet.inWs) && (random > 0.98))
							{
							gu = 30 + (float) (Math.random() * 20);
							if (gu < gustDiff)
								gu = gustDiff;
							}
						else
							{
							gu = (gustDiff * ((float) Math.random() + 0.5f));
							if (gu > gustDiff)
								gu = gustDiff;
							}
						// Gust impulses are sent offset by 400 to mark them as gusts.
						Glob.qi[Glob.qiWxImpulse].transfer(Math.round(gu) + 400, 'w', 1);
						}
					}

				else
					{
					// CAT and CB turbulence
					if (catActive || moderatoCbTurb)
						{
						// Ongoing long impulse
						if (turbTimer < -800)
							{
							turbTimer += Core.deltaModerato;
							if (Core.simSpeed <= 1)
								{
								int mo = turbTimer % 3;
								int code = (Aerodynamics.impulseTas < 0 ? -25 : 25);
								code += (code < 0 ? -mo : mo);
								Glob.qi[Glob.qiWxImpulse].transfer(code, 'w', 1);
								}
							if (turbTimer < -800)
								return;
							turbTimer = 0;
							random = 0.8f;
							}
						else if (turbTimer < 0)
							{
							turbTimer += Core.deltaModerato;
							if (turbTimer < 0)
								return;
							turbTimer = 0;
							random = 0.8f;
							}

						// Hold between impulses
						if (turbTimer > 0)
							{
							turbTimer -= Core.deltaModerato;
							if (turbTimer < 0)
								turbTimer = 0;
							}

						else
							{
							// Tas
							if ((random < 0.4) && !windshearing && (Aerodynamics.impulseTas == 0f))
								{
								int code;
								if ((moderatoCbDis < 7) && (moderatoCbTop > moderatoCbBas + 15000))
									{
									// Strong nearby cells give codes 320..339 (closer than 1) or
									// 320..329; others use 310.
									code = 320 + (int) (Math.random() * (moderatoCbDis < 1 ? 20 : 10));
									}
								else
									// CAT, CB core, windshear
									code = 310;

								// Positive impulses, or any beyond 7 distance, wait out -800;
								// negative falls hold 10000 time units.
								if ((random < 0.2) || (moderatoCbDis > 7))
									turbTimer = -800;
								else
									{
									// negative impulse, fall
									turbTimer = -10000;
									code = -code;
									}
								Glob.qi[Glob.qiWxImpulse].transfer(code, 'w', 1);
								return;
								}

							// Bank
							if ((random < 0.5) && (Aerodynamics.impulseBank == 0f))
								{
								int code = 120 + (int) (Math.random() * (moderatoCbDis < 1 ? 20 : 5));

								// Stronger bank impulse for CAT and near large CB cells
								if (catActive || (moderatoCbTop > moderatoCbBas + 15000) && (moderatoCbDis < 7))
									code += 19;

								// Direction alternates via lastBkLeft
								if (lastBkLeft)
									lastBkLeft = false;
								else
									{
									lastBkLeft = true;
									code = -code;
									}

								// 30 percent of bank picks send nothing but still wait 1000.
								if (Math.random() < 0.3)
									{
									// 1/3 of no bank turb
									turbTimer = 1000;
									return;
									}
								Glob.qi[Glob.qiWxImpulse].transfer(code, 'w', 1);
								turbTimer = 1000 + (int) (Math.random() * 2000);
								return;
								}

							// If not, Yaw
							if ((random < 0.8) && (Aerodynamics.impulseYaw == 0f))
								{
								int code = 240 + (int) (Math.random() * (moderatoCbDis < 2 ? 40 : 20));
								// Direction alternates via lastYwLeft
								if (lastYwLeft)
									lastYwLeft = false;
								else
									{
									lastYwLeft = true;
									code = -code;
									}
								Glob.qi[Glob.qiWxImpulse].transfer(code, 'w', 1);
								turbTimer = 100 + (int) (Math.random() * 1000);
								return;
								}

							// Short pause before the next impulse
							turbTimer = 1;
							}
						}
					else if ((Aerodynamics.height > 100) && (fTurbIntensity > 0) && (acftHei > fTurbBase) && (acftHei < fTurbTop))
						{
						// Ongoing long impulse
						if (turbTimer < -800)
							{
							turbTimer += Core.deltaModerato;
							if (Core.simSpeed <= 1)
								{
								int mo = turbTimer % 3;
								int code = (Aerodynamics.impulseTas < 0 ? -3 : 3) * fTurbIntensity;
								code += (code < 0 ? -mo : mo);
								Glob.qi[Glob.qiWxImpulse].transfer(code, 'w', 1);
								}
							if (turbTimer < -800)
								return;
							turbTimer = 0;
							random = 0.8f;
							}
						else if (turbTimer < 0)
							{
							turbTimer += Core.deltaModerato;
							if (turbTimer < 0)
								return;
							turbTimer = 0;
							random = 0.8f;
							}

						// Hold between impulses
						if (turbTimer > 0)
							{
							turbTimer -= Core.deltaModerato;
							if (turbTimer < 0)
								turbTimer = 0;
							}

						else
							{
							// Tas
							if ((random < 0.4) && !windshearing && (Aerodynamics.impulseTas == 0f))
								{
								int code = 310;
								// Stronger zone turbulence widens the random range of each impulse
								// code.
								if (fTurbIntensity > 1)
									code += (int) (Math.random() * 2 * fTurbIntensity);

								// Positive / negative impulse
								if (random < 0.2)
									turbTimer = -800;
								else
									{
									// negative impulse, fall
									turbTimer = -10000;
									code = -code;
									}
								Glob.qi[Glob.qiWxImpulse].transfer(code, 'w', 1);
								return;
								}

							// Bank
							if ((random < 0.5) && (Aerodynamics.impulseBank == 0f))
								{
								int code = 135;
								if (fTurbIntensity > 1)
									code += (int) (Math.random() * 7 * fTurbIntensity);

								// Direction alternates via lastBkLeft
								if (lastBkLeft)
									lastBkLeft = false;
								else
									{
									lastBkLeft = true;
									code = -code;
									}

								if (Math.random() < 0.3)
									{
									// 1/3 of no bank turb
									turbTimer = 1000;
									return;
									}
								Glob.qi[Glob.qiWxImpulse].transfer(code, 'w', 1);
								turbTimer = 1000 + (int) (Math.random() * 2000);
								return;
								}

							// If not, Yaw
							if ((random < 0.8) && (Aerodynamics.impulseYaw == 0f))
								{
								int code = 230;
								if (fTurbIntensity > 1)
									code += (int) (Math.random() * 20 * fTurbIntensity);

								// Direction alternates via lastYwLeft
								if (lastYwLeft)
									lastYwLeft = false;
								else
									{
									lastYwLeft = true;
									code = -code;
									}
								Glob.qi[Glob.qiWxImpulse].transfer(code, 'w', 1);
								turbTimer = 100 + (int) (Math.random() * 1000);
								return;
								}

							// Short pause before the next impulse
							turbTimer = 1;
							}
						}
					}
				}
			}
		}
	}
