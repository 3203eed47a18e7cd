// Per-frame weather update of the Weather class: works out the cloud relation, temperature, visibility,
// pressure, precipitation, and turbulence and lightning state from the current zone, and sets the
// in-transit flag. Members used here but declared elsewhere in the class:
//   static class ZoneWx
//   static void setTransitInfoLabels()
class Weather
{
	static ZoneWx wxBasic;
	static int tropoTmp = -90;
	static float tropoTmpSmoo = tropoTmp;
	static boolean tropoTmpFixed;
	static int acftCloudRel;
	static int acftCloudRelEx, insideTimer;
	static float zoneAlpha;
	static float fHpa = 1013F;
	static float sceneryInSightTimer;
	static float rainInCloudFac;	
	static int fHiCloudCov, fHiCloudTop, fHiCloudBase;
	static int fLoCloudCov, fLoCloudTop, fLoCloudBase;
	static int fCbCloudCov, fCbCloudTop, fCbCloudBase;
	static int fPrecipLevel;
	static float targWindDir, targWindVar;
	static float fVisibMtrs;
	static float fWindDir;
	static float fTropopause = 50000F;
	static float fTemp;
	static float targTemp;
	static float gndTmp;
	static float gndElev;
	static float dampFacVisib = 0.002F;
	static float dampFacBaro = 0.02F;	
	
	static int quickDampFacTimer;
	static ZoneWx currZone = wxBasic;
	static boolean inTransit;
		
	static int windShearInProgress;
	static int invertionReleaseTimer;
	static int stElmoFlashing, stElmoDisable, stElmoEnable;
	static boolean inVolcAsh;
	
	static boolean cbTurbOn;
	static boolean hiCloudExists;
	static boolean loCloudExists;
	static boolean cbLayerExists;
	
	static boolean cbCoreHailOn;
		
	static double coreDist = 999d;
	
	static float oatForMissingAlt;

	static void interpolate()
	{
		boolean itra = false;
		
		fHiCloudCov = currZone.hiCloudCov;
		fHiCloudTop = currZone.hiCloudTop;
		fHiCloudBase = currZone.hiCloudBase;
		fLoCloudCov = currZone.loCloudCov;
		fLoCloudTop = currZone.loCloudTop;
		fLoCloudBase = currZone.loCloudBase;
		fCbCloudCov = currZone.cbCloudCov;
		fCbCloudTop = currZone.cbCloudTop;
		fCbCloudBase = currZone.cbCloudBase;
		
		int acftHeight = (int) Aerodynamics.height;
		// Sentinels -1 and 99999 stay in place when no layer has coverage and a nonzero thickness,
		// and the branches below test highestTop == -1 for that case.
		int highestTop = -1, lowestBase = 99999;
		boolean hiExists = false, loExists = false, cbExists = false;
		// A layer counts only when it has coverage and its top differs from its base, so a
		// zero-thickness layer never sets hiExists, loExists or cbExists.
		if (fHiCloudCov > 0 && fHiCloudTop != fHiCloudBase)
		{
			hiExists = true;
			highestTop = fHiCloudTop;
			lowestBase = fHiCloudBase;
		}			
		if (fLoCloudCov > 0 && fLoCloudTop != fLoCloudBase)
		{
			loExists = true;
			if (highestTop < fLoCloudTop) highestTop = fLoCloudTop;
			if (lowestBase > fLoCloudBase) lowestBase = fLoCloudBase;
		}
		if (fCbCloudCov > 0 && fCbCloudTop != fCbCloudBase)
		{
			cbExists = true;			
			if (highestTop < fCbCloudTop) 
			{
				highestTop = fCbCloudTop;
			}
			if (lowestBase > fCbCloudBase) lowestBase = fCbCloudBase;
		}
		
		// The cloud relation is picked by the first matching branch, and WeatherSigmet.relCloud
		// overrides the layer geometry: 4 forces inside, 2 forces between layers, 3 favours above
		// and 1 favours below.
		if (WeatherSigmet.relCloud == 4) // in cloud regardless weather
		{
			if (sceneryInSightTimer > 0) sceneryInSightTimer -= 0.1F;
			// insideTimer rises or falls by 5 per frame and is clamped to 0..255, so a full fade
			// in or out takes 51 frames.
			if (insideTimer < 255)
			{
				insideTimer += 5;
				if (insideTimer > 255) insideTimer = 255;
			}
		} else
			if (WeatherSigmet.relCloud == 2)
			{
				acftCloudRel = 2;
				if (sceneryInSightTimer > 0) sceneryInSightTimer -= 0.1F;
				if (insideTimer > 0)
				{
					acftCloudRelEx = acftCloudRel;
					insideTimer -= 5;
					if (insideTimer < 0) insideTimer = 0;
				}
			} else
				if (highestTop == -1 && !WeatherSigmet.anyCloudExists) // no clouds at all
				{						
					acftCloudRel = 0;							
					if (sceneryInSightTimer < 1) sceneryInSightTimer += 0.1F;							
					if (insideTimer > 0)
					{
						acftCloudRelEx = acftCloudRel;
						insideTimer -= 5;
						if (insideTimer < 0) insideTimer = 0;
					}
				} else
					if ((acftHeight >= highestTop && WeatherSigmet.relCloud != 1) || (WeatherSigmet.relCloud == 3 && (acftHeight > lowestBase || highestTop == -1) &&
							(!hiExists || (acftHeight <= fHiCloudBase || acftHeight >= fHiCloudTop)) && (!loExists || (acftHeight <= fLoCloudBase || acftHeight >= fLoCloudTop)) &&
							(!cbExists || (acftHeight <= fCbCloudBase || acftHeight >= fCbCloudTop))))
					{
							acftCloudRel = 3;
							if (sceneryInSightTimer > 0) sceneryInSightTimer -= 0.1F;
							if (insideTimer > 0)
							{
							   acftCloudRelEx = acftCloudRel;
							   insideTimer -= 5;
							   if (insideTimer < 0) insideTimer = 0;
							}
					} else
						if ((hiExists && acftHeight > fHiCloudBase && acftHeight < fHiCloudTop) || 
					       (loExists && acftHeight > fLoCloudBase && acftHeight < fLoCloudTop) ||
					        (cbExists && acftHeight > fCbCloudBase && acftHeight < fCbCloudTop))
						{
							if (sceneryInSightTimer > 0) sceneryInSightTimer -= 0.1F;
							if (insideTimer < 255)
							{
								insideTimer += 5;
								if (insideTimer > 255) insideTimer = 255;
							}
						} else
							if ((acftHeight <= lowestBase && WeatherSigmet.relCloud != 3) || (WeatherSigmet.relCloud == 1 && (acftHeight < highestTop || highestTop == -1)))
							{
								acftCloudRel = 1;
								if (sceneryInSightTimer < 1) sceneryInSightTimer += 0.1F;
								if (fVisibMtrs < 5000) // low visibility below the clouds counts as being inside
								{
									if (insideTimer < 255)
									{
										insideTimer += 5;
										if (insideTimer > 255) insideTimer = 255;
									}
								} else if (insideTimer > 0)
								{
									acftCloudRelEx = acftCloudRel;
									insideTimer -= 5;
									if (insideTimer < 0) insideTimer = 0;
								}
							} else // between layers
							{								
								acftCloudRel = 2;
								if (sceneryInSightTimer > 0) sceneryInSightTimer -= 0.1F;
								if (insideTimer > 0)
								{
									acftCloudRelEx = acftCloudRel;									
									insideTimer -= 5;
									if (insideTimer < 0) insideTimer = 0;
								}
							}
						
	   // When the relation changes, zoneAlpha ramps up by 0.01 per frame and is reset once it
	   // passes 0.98, so the old relation is kept in acftCloudRelEx for about 99 frames.
	   if (acftCloudRelEx != acftCloudRel)
		{
			zoneAlpha += 0.01F;
			if (zoneAlpha>0.98F)
			{
				zoneAlpha = 0F;
				acftCloudRelEx = acftCloudRel;
			}
		}
	   
		// Adding 3600 before the modulo keeps the angle difference positive; for example, a 350 to
		// 10 pair gives (340+3600)%360 = 340, which falls outside 40..320, so a wind shift that
		// small does not count as a transition.
		float dabs = (Math.abs(targWindDir - fWindDir) + 3600F) % 360F;		
		// Only a steady wind target (zero variation) that differs from the current direction by
		// more than 40 degrees either way marks the weather as in transit.
		if (dabs>40F && dabs<320F && targWindVar == 0) itra = true;
					
		if (tropoTmpFixed)
		{
			// For the first 5 units of situLoadedTime after a situation loads, the smoothing is
			// bypassed so a fixed tropopause temperature applies at once instead of drifting in.
			if (Core.situLoadedTime < 5) tropoTmpSmoo = tropoTmp;
			else
			{
				tropoTmpSmoo = Calc.getSmoothExpo(tropoTmp, tropoTmpSmoo, 0.0005F * Core.deltaAllegroAcc, 0.3F);
			}
			
			targTemp = tropoTmpSmoo;			
		} else
		{
			// radians to degrees
			float absLatDeg = (float) (Math.abs(Aerodynamics.realLat) / 0.01745329238474369);
			// seasonAdd peaks at 182 at mid-year in the northern hemisphere and at the year ends
			// in the southern one; at 45 degrees latitude and the peak, 182*45/2000 = 4.1, giving
			// -52+4.1-6.75 = about -54.7.
			float seasonAdd = Math.abs(EarthTime.simDayOfYear - 182);
			if (Aerodynamics.realLat > 0F) seasonAdd = 182F - seasonAdd;
			seasonAdd = seasonAdd * absLatDeg / 2000F;			
			targTemp = -52F + seasonAdd - absLatDeg * absLatDeg / 300F;
		}
		float acftAlt = Aerodynamics.altitudeReal;
		
		gndTmp = Calc.getSmoothExpo(WeatherSigmet.inIce && currZone.surfaceTmp > 0 ? 0 : currZone.surfaceTmp, gndTmp, 0.000005F * Core.deltaAllegroAcc, 0.3F);
		gndElev = Calc.getSmoothExpo(currZone.elev, gndElev, 0.00005F * Core.deltaAllegroAcc, 2F);
		
		// A ground temperature or elevation still more than its smoothing tolerance away from the
		// zone value keeps the weather flagged as in transit.
		if (Math.abs(currZone.surfaceTmp - gndTmp) >= 0.3F || Math.abs(currZone.elev - gndElev) >= 2F) itra = true;

		if (acftAlt < fTropopause)
		{
			float f;
			float acftHei = acftAlt - gndElev;
			float tropHei = fTropopause - gndElev;
			
			// Below ground elevation the temperature rises by 0.0019812 per unit of depth and is
			// capped at 50.
			if (acftHei < 0F)
			{
				f = gndTmp + (gndElev - acftAlt) * 0.0019812F;
				targTemp = f > 50F ? 50F : f;
			} else
				if (currZone.inversionOn)
				{
					float invTop = currZone.inversionTop;
					// The inversion top is kept at 500 or more, and the tropopause height is
					// pushed at least 1000 above it, so both divisions below have a positive
					// divisor.
					if (invTop < 500F) invTop = 500F;
					if (tropHei < invTop + 1000F) tropHei = invTop + 1000F;
					float invTmp = currZone.inversionTmp;
					if (WeatherSigmet.inIce && invTmp > 0F) invTmp = 0F;

					if (acftHei > invTop)
					{
						f = (acftHei - invTop) / (tropHei - invTop);
						targTemp = invTmp - f * (invTmp - targTemp);
					} else
					{
						f = acftHei / invTop;
						targTemp = gndTmp - f * (gndTmp - invTmp);
						if (targTemp < -80F) targTemp = -80F;
					}

					// While this timer runs down after an inversion, the temperature is smoothed
					// 20 times slower (0.0001 against 0.002) to avoid a jump when the inversion
					// ends.
					invertionReleaseTimer = 30000;
				} else
				{
					f = acftHei / tropHei;
					targTemp = gndTmp - f * (gndTmp - targTemp);
				}
		}
		
		// A NaN target would spread through every later smoothing step, so both the target and the
		// current temperature are reset to 1.
		if (Float.isNaN(targTemp))
		{
			targTemp = 1F;
			fTemp = 1F;
	    	System.out.println("isNaN( targTemp )");
		}

		int io = Calc.maxOatAlt(Math.round(acftAlt));
		if (targTemp > io) targTemp = io;

		// The value is stored before the WeatherCorrParse blend, so oatForMissingAlt never
		// includes that correction.
		oatForMissingAlt = targTemp;
		targTemp += (WeatherCorrParse.acftOa - targTemp) * WeatherCorrParse.abmFac;

		if (invertionReleaseTimer > 0)
		{
			invertionReleaseTimer -= Core.deltaAllegroAcc;
			fTemp = Calc.getSmoothExpo(targTemp, fTemp, 0.0001F * Core.deltaAllegroAcc, 0.5F);
		} else
		{
			fTemp = Calc.getSmoothExpo(targTemp, fTemp, 0.002F * Core.deltaAllegroAcc, 0.5F);
		}

		int vm = currZone.visibMtrs;
		if (WeatherSigmet.inDust && vm > 350) vm = 350;
		fVisibMtrs = Calc.getSmoothExpo(vm, fVisibMtrs, dampFacVisib * Core.deltaAllegro, 1F);

		// Once both target and current visibility exceed 9500, the value snaps to 9999; otherwise
		// a gap over 15 metres counts as a transition.
		if (vm > 9500 && fVisibMtrs > 9500) fVisibMtrs = 9999;
		else if (Math.abs(vm - fVisibMtrs) > 15F)
		{
			itra = true;			
		}
			   
		// currZone.fred is scaled by 0.33863887, so for example 29.92 gives about 1013.2 hPa.
		float targHpa = currZone.fred * 0.33863887F;					
		fHpa = Calc.getLinear(targHpa, fHpa, dampFacBaro * Core.deltaAllegro);	  
		// Exact float inequality keeps the transit flag set until the linear approach reaches the
		// target exactly.
		if (targHpa != fHpa) itra = true;
		
		int targPrecip = 0;		
		// target precipitation fades out from the base to the middle of the precipitating layer
		if (!loExists && !cbExists) // those without lo or cb clouds
		{
			if (acftHeight<1220)
			{
				if (acftHeight>920) targPrecip = (int) (currZone.precipLevel * 100 * ((1220F-acftHeight)/300F));
				else targPrecip = (int) (currZone.precipLevel * 100);
			}
		} else
			if (loExists && cbExists)
			{ 
				// When both layers exist, the one with the lower top sets the fade: full below its
				// base, falling to zero at the middle of the layer.
				if (fLoCloudTop < fCbCloudTop) 
				{
					if (acftHeight < fLoCloudBase)
						targPrecip = (int) (currZone.precipLevel * 100);
					else {
						float baseTopDiff = (fLoCloudTop - fLoCloudBase)/2F;
						if (baseTopDiff > 0F && acftHeight < fLoCloudBase+baseTopDiff)
							targPrecip = (int) (currZone.precipLevel * 100 * ((fLoCloudBase+baseTopDiff-acftHeight)/baseTopDiff));
					}
				} else
				{
					if (acftHeight < fCbCloudBase)
						targPrecip = (int) (currZone.precipLevel * 100);
					else {
						float baseTopDiff = (fCbCloudTop - fCbCloudBase)/2F;
						if (baseTopDiff > 0F && acftHeight < fCbCloudBase+baseTopDiff)
							targPrecip = (int) (currZone.precipLevel * 100 * ((fCbCloudBase+baseTopDiff-acftHeight)/baseTopDiff));
					}
				}
			} else
				if (loExists) 
				{
					if (acftHeight < fLoCloudBase)
						targPrecip = (int) (currZone.precipLevel * 100);
					else {
						float baseTopDiff = (fLoCloudTop - fLoCloudBase)/2F;
						if (baseTopDiff > 0F && acftHeight < fLoCloudBase+baseTopDiff)
							targPrecip = (int) (currZone.precipLevel * 100 * ((fLoCloudBase+baseTopDiff-acftHeight)/baseTopDiff));
					}
				} else
				{
					if (acftHeight < fCbCloudBase)
						targPrecip = (int) (currZone.precipLevel * 100);
					else {
						float baseTopDiff = (fCbCloudTop - fCbCloudBase)/2F;
						if (baseTopDiff > 0F && acftHeight < fCbCloudBase+baseTopDiff)
							targPrecip = (int) (currZone.precipLevel * 100 * ((fCbCloudBase+baseTopDiff-acftHeight)/baseTopDiff));
					}
				}
		
		// Hail forces 300 and rain sets a floor of 200, overriding the height-based fade.
		if (WeatherSigmet.inHail)
			targPrecip = 300;
		else
			if (WeatherSigmet.inRain && targPrecip < 200)
				targPrecip = 200;
		
		// The precipitation level steps by 10 per frame toward the target and never overshoots it.
		if (fPrecipLevel < targPrecip)
		{
			fPrecipLevel += 10;			
			if (fPrecipLevel > targPrecip) fPrecipLevel = targPrecip;
		} else
		if (fPrecipLevel > targPrecip)
		{
			fPrecipLevel -= 10;			
			if (fPrecipLevel < targPrecip) fPrecipLevel = targPrecip;
		}
		
		// When fully inside, the factor is 1-255/512 = about 0.5; below 100 of indicated speed the
		// reduction shrinks in proportion to the speed.
		if (Aerodynamics.iasReal < 100F) // reduce the screen effects at slow speeds
			rainInCloudFac = 1F - ((insideTimer/512F) * (Aerodynamics.iasReal/100F));
		else rainInCloudFac = 1F - (insideTimer/512F);
		
		cbLayerExists = cbExists;
		hiCloudExists = hiExists;
		loCloudExists = loExists;
		cbTurbOn = false;
				
		if (windShearInProgress <= 0) // no cloud turbulence or lightning while wind shear is in progress
		{
			if (
					(cbExists &&				
				       (
				       	(fCbCloudTop > (fCbCloudBase + 15000) && coreDist < 14d)
				       		|| 
				       	(coreDist < 7d)
				       	)
				       ) &&				       
					(acftHeight + 900) > fCbCloudBase && (acftHeight - 4700) < fCbCloudTop)
			{
				cbTurbOn = true;			
			}
									
			if (Network.notClient())
			{
				// Random impulses are only sent when this instance is not a network client, at a
				// 1% chance per frame; codes of magnitude 910..998 are turbulence kicks, and
				// 901..909 go with St Elmo flashes.
				if (((cbExists && acftHeight < fCbCloudBase) || inVolcAsh || WeatherSigmet.inVa ||
					 (WeatherSigmet.tsDist>10 && WeatherSigmet.tsDist < 42)
					) && Math.random()<0.01D)
					{
						 Glob.qi[Glob.qiWxImpulse].transfer(Math.random() < 0.5D ? -910 - (int) (Math.random() * 89D) : 910 + (int) (Math.random() * 89D), 'w', 1);
					} else
						if (((cbExists && coreDist < 77D && acftHeight > fCbCloudBase && (acftCloudRel==2 || insideTimer==255 || (acftCloudRel==3 && acftHeight < highestTop+2345))) || // near a cb core inside or just above the cloud
							   inVolcAsh || cbCoreHailOn || WeatherSigmet.inVa || (WeatherSigmet.tsDist>10 && WeatherSigmet.tsDist < 77)
							   ) && (EarthTime.earthBrtness < 600F || insideTimer==255) && Aerodynamics.tasReal > 342F &&
							   stElmoFlashing == 0 && stElmoDisable < stElmoEnable)
						{
							stElmoFlashing = 1 + (int) (Math.random()*10D);
							if (cbCoreHailOn)
							{
								stElmoEnable = 1;
								stElmoDisable = 0;
							} else
							{
								// New enable and disable periods are drawn only once stElmoDisable
								// has reached 0; hail sets enable 1 and disable 0, so flashing can
								// start again at once.
								if (stElmoDisable == 0)
								{
									stElmoEnable = (int) (Math.random()*30D)+10;
									if (inVolcAsh || WeatherSigmet.inVa || (acftCloudRel==3 && acftHeight < highestTop+1234))
										stElmoDisable = (int) (Math.random()*90D)+40;
									else{
										stElmoDisable = (int) (Math.random()*900D)+300;
									}
								}
							}
							Glob.qi[Glob.qiWxImpulse].transfer(Math.random() < 0.5D ? -901 - (int) (Math.random() * 9D) : 901 + (int) (Math.random() * 9D), 'w', 1);							
						}
			}
		}
		// This is computed after the lightning block, so hail chosen here affects the St Elmo
		// check on the next frame.
		cbCoreHailOn = cbTurbOn && coreDist < 4d && (fCbCloudTop > (fCbCloudBase + 15000)) && acftHeight > (fCbCloudBase+1300) && acftHeight < (fCbCloudTop-4300);
						
		if (inTransit != itra)
		{
			// A running quickDampFacTimer suppresses the transit flag, and the labels are
			// refreshed only for zones other than wxBasic.
			inTransit = itra && (quickDampFacTimer <= 0);
			if (currZone != wxBasic) setTransitInfoLabels();
		}
	}

}
