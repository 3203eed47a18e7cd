import java.awt.geom.GeneralPath;

class PrimaryFlightDisplay extends Idu {	
	private GeneralPath pIasTrend = new GeneralPath();
	private static GeneralPath pVsBug = new GeneralPath();
	private AirspeedWindow iasWindow = new AirspeedWindow(1);
	private AltitudeWindow altWindow = new AltitudeWindow(1);
	private boolean blankAll;
	private float pitch, pitchEx;
	private float bank, bankEx;
	private float slip, slipEx;
	private float sinBank;
	private float cosBank;
	private float airspeed, airspeedEx = -9;
	private float altitude, altitudeEx = -9;
	private float heading, headingEx = -9;
	private float trackAdd, trackAddEx = -9;
	private float vertSpPoi, vertSpPoiEx = -9;
	private float computedIasTrendEx;
	private int vertSpNum, vertSpNumEx = -9, vertSpNumDisp;
	private float xFpv, yFpv;
	private float spdIas = -9;
	private float stickShakerSpeed;
	private float minManeuSpeed;
	private float maxManeuSpeed;
	private int spdMach = -9;
	private int altBug, altBug100;
	private int machGs = 400;
	private int vsBug = 9999;
	private int deciHdgDeg;
	private int hdgBugDig1, hdgBugDig2, hdgBugDig3;
	private int mdaVal;
	private int dhVal;
	private int dhFlash;
	private int vRef, v1, vr, v2, vRef00;
	private int baroCode = 1;
	private int baroValue = 101325;
	private int baroDig1, baroDig2, baroDig3;
	private boolean baroStdOn;
	private boolean efisOn;
	private float baroFactor;
	private float targAlt;
	private double roseRot;
	private double hdgBugRot;
	private double hdgBug;
	private boolean spdFailFlagOn;
	private boolean mtrsOn;
	private boolean dhArmed;
	boolean baroAlert;
	boolean mcpAnyPowered;
	boolean locExpanded;
	boolean fdActive;
	boolean fdOn;
	boolean anyApOn;
	private boolean updSpdBug;
	private boolean updAltBug;
	private boolean updBaroSet;
	private boolean updMda;
	private boolean updDh;
	private boolean updAtt;
	private boolean updAirspeed;
	private boolean updAltitude;
	private boolean updHeading;
	private boolean updModes;
	private boolean updVertSpPoi;
	private boolean updVertSpNum;
	private boolean wipeMtrs;
	private boolean updMachGs;
	private int mtrsAltitude;
	private int mtrsBug;
	private int ilsCrs;
	private int ilsFreq;
	private int dme;
	private int altAlertMode;
	private double loc, gs, locNew, gsNew, crsDiff, gsSmooth;
	private boolean ilsOn, ilsOnNew;
	private boolean gsOff;
	private boolean updIlsIdAndCrs;
	private boolean ilsEncoded;
	private boolean updDme;
	private boolean updRadioAlt;
	private boolean radioAltAnyPowered;
	private boolean radioAltBlank;
	private int radioAltDigital;
	private int markerMode;
	private int flapLev;
	private int gndProx;
	private int tcasAdvisory;
	private int raDial;
	private float rwyY;
	private float gsMachSwapTimer;
	private float radioAltBoxTimer;
	private int rwyYmin = 999;
	private boolean ilsFreqDisagree;
	private boolean ilsCrsDisagree;
	private boolean gsMachIsGs;
	private boolean tcasTestOn;
	private boolean flagNoVspeed;
	private boolean flagLimSpd;
	boolean vSpeedsDisplayed;
	boolean tdzOn;
	boolean updTdz;
	boolean qfeOn;
	private float qfeSelectTimer;
	private int tdzElev;
	private boolean ilsPowered;
	private boolean ilsReceiving;
	private boolean dmeOfIlsPowered;
	private boolean markerHi;
	private boolean locReceiving;
	private boolean locFlash;
	private boolean gsFlash;
	private boolean updGndProx;
	private boolean pitchDisagree;
	private boolean rollDisagree;
	private boolean adcOfIruPowered;
	private float yMcpSpd;
	private float yStall;
	private float yMaxSpd;
	private float yManeuHi, yManeuLo;
	private float yMaxBuffHi, yMaxBuffLo;
	private float yV1, yV2, yVr;
	private float yVref00, yVref01, yVref05, yVref10, yVref20, yVref;
	private int magFlash;
	private boolean raDialOn;
	private int throttleMode;
	private int rollEngaged;
	private int rollArmed;
	private int pitchEngaged;
	private int pitchArmed;
	private int afdsMode;
	private float xFdBar, yFdBar;
	private float xFdBarEx, yFdBarEx;
	private float pli, pliEx;

	/**
	 * Copies the sensor, autopilot and panel state into cached fields once per frame and sets an
	 * upd flag for each area whose value moved past its threshold. Cached "Ex" values change only
	 * when their area redraws, so slow drift builds up until a threshold is crossed.
	 */
	void setDataFromEiu(AfdsFcc.Fcc fcc, FmcGlobal.Pos fmc, EiuSystem.Eiu eiu, InertialReference.InertialReferenceUnit iru, InertialReference.InertialReferenceUnit iruForAltnHdg, int iruForAltnHdgDropout, AirData.AirDataComputer adc,
			StallWarningComputers.StallWarnComputer stallCmp, EfisControlPanel efisCtrlPnl, boolean mcpFdSwOn, boolean eiuBigLoc)
	{
		updHeading = InertialReference.updHdgRefMag;
		// All flags are cleared before the pause check, so a paused frame asks for no redraw.
		updVertSpPoi = updAltitude = updAltBug = wipeMtrs = updModes = updBaroSet = updSpdBug = updAirspeed = updVertSpNum = false;
		updAtt = eiu.largoTriggered; // attitude always updates when largo is triggered
		updMachGs = updDh = updMda = updIlsIdAndCrs = updDme = updRadioAlt = blankAll = updGndProx = updTdz = false;
		if (Core.isPaused()) return;
		
		boolean iasUpd = false;
		boolean tcasUpd = false;
		if (!adc.isOn)
		{
			// With the ADC off, a standing advisory is cleared once and then left at 0.
			if (tcasAdvisory != 0)
			{
				tcasAdvisory = 0;
				tcasTestOn = false;
				tcasUpd = true;
			}
		}
		else if (tcasAdvisory != Tcas.advisory || tcasTestOn != Tcas.pfdTestOn)
		{
			tcasAdvisory = Tcas.advisory;
			tcasTestOn = Tcas.pfdTestOn;
			tcasUpd = true;
		}
		if (gndProx != EiuSystem.egpwsPfdAlert)
		{
			gndProx = EiuSystem.egpwsPfdAlert;
			updGndProx = true;
		}
		
		fmcPos = fmc;
		if (alignPhaseForMap != InertialReference.iru[fmcPos.iruIdx].alignPhase)
			updAtt = true;
		alignPhaseForMap = InertialReference.iru[fmcPos.iruIdx].alignPhase;
		if (alignPhaseForAltnHdg != iruForAltnHdg.alignPhase)
		{
			alignPhaseForAltnHdg = iruForAltnHdg.alignPhase;
			updHeading = updMachGs = true;
		}

		// Heading fails while alignment phase is below 2, and only while attTimer is under 10 or
		// true-heading reference is selected.
		boolean hf = alignPhaseForAltnHdg < 2 && (iruForAltnHdg.attTimer < 10f || MainPanels.hdgTru != 0);
		boolean hno = !hf && iruForAltnHdgDropout <= 0 && iruForAltnHdg.showsHeading();
		if (hdgNumeralsOn != hno || hdgFail != hf)
		{
			hdgNumeralsOn = hno;
			hdgFail = hf;
			updHeading = updMachGs = true;
		}

		if (magFlash != InertialReference.magWarnFlash)
		{
			magFlash = InertialReference.magWarnFlash;
			updHeading = true;
		}
		
		if (pitchDisagree != EiuSystem.pitchDisagree || rollDisagree != EiuSystem.rollDisagree)
		{
			pitchDisagree = EiuSystem.pitchDisagree;
			rollDisagree = EiuSystem.rollDisagree;
			updAtt = true;
		}
		
		if (attTimer != iru.attTimer)
		{
			attTimer = iru.attTimer;
			updAtt = updVertSpPoi = updVertSpNum = updAltitude = updHeading = true;
		}
		if (mtrsOn != (efisCtrlPnl.all.mtrs == 1))
		{
			mtrsOn = efisCtrlPnl.all.mtrs == 1;
			updVertSpPoi = updAltitude = updAltBug = wipeMtrs = true;
		}
		if (baroCode != efisCtrlPnl.all.baroMode || baroValue != efisCtrlPnl.all.hPa)
		{
			baroCode = efisCtrlPnl.all.baroMode;
			baroValue = efisCtrlPnl.all.hPa;
			// baroValue is in pascals. The display value is in hundredths of inHg: 101325 /
			// 33.863888 rounds to 2992, split into 29, 9 and 2.
			baroFactor = (baroValue - 101325) * 0.27f;
			final int disp = Math.round((float)baroValue / 33.863888f);
			baroDig1 = disp / 100;
			baroDig2 = disp % 100 / 10;
			baroDig3 = disp % 10;
			updBaroSet = updAltitude = true;
		}
		if (anyFccPowered != AfdsFcc.anyPowered)
		{
			anyFccPowered = AfdsFcc.anyPowered;
			updSpdBug = true;
		}
		if (Math.abs(spdIas - AfdsFcc.selectedIas) > 0.03f)
		{
			spdIas = AfdsFcc.selectedIas;
			iasUpd = updSpdBug = true;
		}
		if (spdMach != AfdsFcc.selectedMach)
		{
			spdMach = AfdsFcc.selectedMach;
			iasUpd = updSpdBug = true;
		}
		if (Math.abs(computedIasTrendEx - adc.computedIasTrendWithMicroFluct) > 0.1f)
		{
			computedIasTrendEx = adc.computedIasTrendWithMicroFluct;
			// Same 3.925 px per knot scale as the tape. A trend of +10 puts the tip at 198.75.
			float trendY = 238 - computedIasTrendEx * 3.925f;
			pIasTrend.reset();
			// The LCD style draws a closed arrowhead with the shaft stopping 10.25 px short of the
			// tip. The other style draws an open chevron reaching the tip.
			if (Option.lcdIds != 0)
			{
				if (computedIasTrendEx > 0)
				{
					// up
					pIasTrend.moveTo(64f, 237f);
					pIasTrend.lineTo(64f, trendY + 10.25f);
					pIasTrend.moveTo(60f, trendY + 8f);
					pIasTrend.lineTo(64f, trendY);
					pIasTrend.lineTo(68f, trendY + 8f);
					pIasTrend.closePath();
				}
				else
				{
					//down
					pIasTrend.moveTo(64f, 238f);
					pIasTrend.lineTo(64f, trendY - 10.25f);
					pIasTrend.moveTo(60f, trendY - 8f);
					pIasTrend.lineTo(64f, trendY);
					pIasTrend.lineTo(68f, trendY - 8f);
					pIasTrend.closePath();
				}
			}
			else
			{
				if (computedIasTrendEx > 0)
				{
					pIasTrend.moveTo(64f, 237f);
					pIasTrend.lineTo(64f, trendY);
					pIasTrend.lineTo(60f, trendY + 6f);
					pIasTrend.moveTo(64f, trendY);
					pIasTrend.lineTo(68f, trendY + 6f);
				}
				else
				{
					pIasTrend.moveTo(64f, 238f);
					pIasTrend.lineTo(64f, trendY);
					pIasTrend.lineTo(60f, trendY - 6f);
					pIasTrend.moveTo(64f, trendY);
					pIasTrend.lineTo(68f, trendY - 6f);
				}
			}
			iasUpd = true;
		}
		
		vertSpPoi = getVsPoiDrawY(iru.computedVs);
		if (Math.abs(vertSpPoiEx - vertSpPoi) > 0.3 || tcasUpd)
		{
			vertSpPoiEx = vertSpPoi;
			updVertSpPoi = updAltitude = true;
		}
		
		// Rounds half away from zero to 50 fpm steps. 1230 gives 1255 / 50 = 25, and -1230 gives
		// -25, since the int cast truncates toward zero. Both display as 1250.
		vertSpNum = (int)((iru.computedVs + (iru.computedVs < 0 ? -25 : 25)) / 50f);
		if (vertSpNumEx != vertSpNum)
		{
			vertSpNumEx = vertSpNum;
			vertSpNumDisp = Math.abs(vertSpNum) * 50;
			// Anything above 9950 is shown as 9999.
			if (vertSpNumDisp > 9950)
				vertSpNumDisp = 9999;
			updVertSpNum = true;
		}
		
		final double PI2 = Math.PI / 2;
		
		trackAdd = InertialReference.iru[fmcPos.iruIdx].isAligned ? iruForAltnHdg.computedTrackAdd * 1.6f : 0;
		heading = -iruForAltnHdg.computedHdg;
		// One wrap puts the negated heading in [0, 2π).
		if (heading < 0)
			heading += 2 * Math.PI;
		if (Math.abs(headingEx - heading) > 0.0002 || Math.abs(trackAddEx - trackAdd) > 0.001)
		{
			headingEx = heading;
			trackAddEx = trackAdd;
			// Whole tens of degrees. 1.0 rad is 57.3°, which gives 57 and then 5.
			deciHdgDeg = (int)((heading) / 0.017453292519943295) / 10;
			// rose turns within one 10-degree step
			roseRot = ((heading) % 0.17453292519943295) * 1.6 - 1.3962634015954636;
			updHeading = true;
		}
		if (mcpAnyPowered != ModeControlPanel.anyPowered)
		{
			mcpAnyPowered = ModeControlPanel.anyPowered;
			updHeading = true;
		}
		if (hdgBug != AfdsFcc.hdgBugRad)
		{
			hdgBug = AfdsFcc.hdgBugRad;
			hdgBugDig1 = AfdsFcc.selectedHdg / 100;
			hdgBugDig2 = AfdsFcc.selectedHdg % 100 / 10;
			hdgBugDig3 = AfdsFcc.selectedHdg % 10;
			updHeading = true;
		}
		if (updHeading)
		{
			// Brings the bug offset into (-π, π], scales it by the rose's 1.6, then pins it at the
			// edge. A sum of 6.0 becomes -0.283, then -0.453.
			hdgBugRot = (heading + hdgBug) % (Math.PI * 2);
			if (hdgBugRot > Math.PI)
				hdgBugRot -= Math.PI * 2;
			hdgBugRot *= 1.6;
			double edge = Option.lcdIds == 1 ? 0.957 : 0.95;
			if (hdgBugRot < -edge)
				hdgBugRot = -edge;
			else if (hdgBugRot > edge)
				hdgBugRot = edge;
		}
		
		// Pitch and the flight path vector below use the same 389 px per radian.
		pitch = iru.computedPitch * 389 + 6;
		bank = (float)(iru.computedBank);
		slip = iru.computedSlip * 24;
		if (slip > 60)
			slip = 60;
		else if (slip < -60)
			slip = -60;
		
		if (efisCtrlPnl.side == 0)
		{
			srceIls = EiuSystem.ilsPriorityCp;
			if (dmeOfIlsPowered != NavRadios.dmeL.ea.isPowered)
			{
				dmeOfIlsPowered = NavRadios.dmeL.ea.isPowered;
				updDme = true;
			}
		}
		else
		{
			srceIls = EiuSystem.ilsPriorityFo;
			if (dmeOfIlsPowered != NavRadios.dmeR.ea.isPowered)
			{
				dmeOfIlsPowered = NavRadios.dmeR.ea.isPowered;
				updDme = true;
			}
		}
		if (ilsFreqDisagree != NavRadios.ilsFreqDisagree)
		{
			ilsFreqDisagree = NavRadios.ilsFreqDisagree;
			updIlsIdAndCrs = true;
		}
		if (ilsCrsDisagree != NavRadios.ilsCrsDisagree)
		{
			ilsCrsDisagree = NavRadios.ilsCrsDisagree;
			updIlsIdAndCrs = true;
		}
		if (ilsPowered != srceIls.ea.isPowered)
		{
			ilsPowered = srceIls.ea.isPowered;
			updAtt = updIlsIdAndCrs = updDme = true;
		}
		
		if (radioAltDigital < 500 && AfdsHub.pitchEngaged == 12)
		{
			// The flash cycle runs from 0 to 199 ms and is lit in its upper half, above 100.
			flashTimer = (flashTimer + (int) Core.delta) % 200;
			locExcessive = Math.abs(srceIls.cdi) > 13;
			gsExcessive = radioAltDigital > 100 && Math.abs(srceIls.gsDev) > 31;
			if (locFlash != (locExcessive && flashTimer > 100))
			{
				locFlash = locExcessive && flashTimer > 100;
				updAtt = true;
			}
			if (gsFlash != (gsExcessive && flashTimer > 100))
			{
				gsFlash = gsExcessive && flashTimer > 100;
				updAtt = true;
			}
		}
		else
		{
			locFlash = gsFlash = locExcessive = gsExcessive = false;
		}
		gsOff = !Routes.bcrsRefRwy.isEmpty();
		
		if (((srceIls.tuneMode != 'M' && FmcGlobal.ilsDispMode != 2)
				|| (!(Math.abs(iru.computedBank) < 0.9250245035569946) && iru.showsAttitude())))
		{
			// The update flags take the old ilsOnNew before it is cleared, so the ILS id, course
			// and DME redraw only on the frame the ILS display switches off.
			updIlsIdAndCrs = ilsOnNew;
			updDme = ilsOnNew;
			ilsReceiving = locReceiving = ilsOnNew = locExpanded = false;
		}
		else
		{
			if (ilsReceiving != (srceIls.isReceiving && srceIls.ea.isPowered))
			{
				ilsReceiving = srceIls.isReceiving && srceIls.ea.isPowered;
				updAtt = true;
			}
			locReceiving = ilsReceiving && !srceIls.locOff;
			if (srceIls.gsOff || !ilsReceiving)
				gsOff = true;
			if (dme != srceIls.distReceived)
			{
				dme = srceIls.distReceived;
				updDme = true;
			}

			// Expansion multiplies the deviation by 3.2 and is allowed only within 24.5, so the
			// expanded value stays under 78.4.
			locNew = srceIls.cdi * -0.9458;
			if (locReceiving && hdgNumeralsOn && Math.abs(locNew) < 24.5
					&& (AfdsHub.rollEngaged == 5 || AfdsHub.rollEngaged == 6 || eiuBigLoc))
			{
				locNew *= 3.2f;
				locExpanded = true;
			}
			else
				locExpanded = false;
			// course more than 90 degrees off the heading: reverse localizer, no glideslope
			crsDiff = Math.abs(iruForAltnHdg.computedHdg - srceIls.crsRadSelected);
			if (iruForAltnHdg.showsHeading() && crsDiff > PI2 && crsDiff < 3 * PI2)
			{
				locNew = -locNew;
				gsOff = true;
			}
			else
				gsNew = srceIls.gsDev * -0.9458;
			// First frame of ILS reception forces the id, course and DME to draw.
			if (!ilsOnNew)
				updIlsIdAndCrs = updDme = true;
			ilsOnNew = true;
			if (ilsCrs != srceIls.crsDegSelected)
			{
				ilsCrs = srceIls.crsDegSelected;
				updIlsIdAndCrs = true;
			}
			if (ilsEncoded != srceIls.encoded)
			{
				ilsEncoded = srceIls.encoded;
				updIlsIdAndCrs = true;
			}
			if (ilsFreq != srceIls.freq)
			{
				ilsFreq = srceIls.freq;
				updIlsIdAndCrs = true;
			}
		}
		if (alignPhase != iru.alignPhase)
			updHeading = updAtt = updMachGs = updVertSpPoi = updVertSpNum = updAltitude = true;
		alignPhase = iru.alignPhase;
		if (adcOfIruPowered != AirData.adc[iru.adcSourceIdx].isOn)
			updVertSpPoi = updVertSpNum = true;
		adcOfIruPowered = AirData.adc[iru.adcSourceIdx].isOn;
		// An X of 9999 marks the flight path vector as not shown.
		float tempFpvX = 9999;
		float tempFpvY = 0;
		if (efisCtrlPnl.all.fpv == 1 && AirData.anyOn)
		{
			tempFpvY = 176f - iru.computedVertPath * 389;
			tempFpvX = 168f + iru.computedTrackAdd * 389;
		}
		if (Option.roundDialRadioAlt && raDial != RadioAltimeters.raDial)
		{
			raDial = RadioAltimeters.raDial;
			updRadioAlt = true;
		}
		if (radioAltDigital != RadioAltimeters.display)
		{
			radioAltDigital = RadioAltimeters.display;
			updRadioAlt = true;
		}
		if (radioAltAnyPowered != RadioAltimeters.allOffDelay < 3)
		{
			radioAltAnyPowered = RadioAltimeters.allOffDelay < 3;
			updRadioAlt = true;
		}
		if (radioAltBlank != RadioAltimeters.blank)
		{
			updRadioAlt = true;
			radioAltBlank = RadioAltimeters.blank;
		}
		if (radioAltBoxTimer != RadioAltimeters.boxTimer)
		{
			// Only the moment the box timer reaches zero triggers a redraw; countdown ticks do
			// not.
			if (RadioAltimeters.boxTimer <= 0 && radioAltBoxTimer > 0)
				updRadioAlt = true;
			radioAltBoxTimer = RadioAltimeters.boxTimer;
		}
		// rwyYmin (999) means no rising runway. Below 200 ft the runway follows height: 100 ft
		// gives 56.5 on LCD and 40 otherwise. From 200 ft up to rrCeil it sits at rrOffY, which is
		// 200 × rrFacY, so there is no jump at 200.
		float riseRwyY = rwyYmin;
		if (Option.risingRwy && !radioAltBlank && locReceiving && radioAltAnyPowered)
		{
			float rrFacY;
			float rrOffY;
			if (Option.lcdIds != 0)
			{
				rrFacY = 0.565f;
				rrOffY = 113f;
			}
			else
			{
				rrFacY = 0.4f;
				rrOffY = 80f;
			}
			int rrCeil = Option.lcdIds != 0 ? 2520 : 1000;
			if (RadioAltimeters.computedHeight < 200)
				riseRwyY = RadioAltimeters.computedHeight * rrFacY;
			else if (RadioAltimeters.display < rrCeil)
				riseRwyY = rrOffY;
		}
		// A PLI of 98 and any value on the ground pass through unsmoothed. Only airborne values
		// are eased.
		if (adc.pli == 98)
			pli = 98;
		else if (Aerodynamics.ground)
			pli = adc.pli;
		else
			pli = Calc.getSmoothExpo(adc.pli, pli, Core.delta * 0.001f, 0.02f);
		if (fcc.inUse)
		{
			xFdBar = Calc.getSmoothExpo(fcc.fdX, xFdBar, Core.delta * 0.0018f, 0.02f);
			yFdBar = Calc.getSmoothExpo(fcc.fdY, yFdBar, Core.delta * 0.0018f, 0.02f);
		}
		else
			xFdBar = yFdBar = 0f;

		// The limit 121.0624 is 128 × 0.9458, the same scale as gsDev. Outside it the pointer
		// jumps to the stop; inside it moves linearly toward gsNew.
		if (gsNew < -121.0624)
			gsSmooth = -121.0624;
		else if (gsNew > 121.0624)
			gsSmooth = 121.0624;
		else
			gsSmooth = Calc.getLinear((float)gsNew, (float)gsSmooth, Core.delta * 0.3f);
		// sinBank and cosBank are recomputed only here, together with bankEx; every attitude input
		// must be committed in this block or the next frame sees a stale difference.
		if (Math.abs(pitchEx - pitch) > 0.1 ||
				Math.abs(bankEx - bank) > 0.0005 ||
				Math.abs(slipEx - slip) > 0.3 ||
				(Option.radioAltOnAtt && updRadioAlt) || Math.abs(rwyY - riseRwyY) > 0.2f ||
				Math.abs(loc - locNew) > 0.2 || Math.abs(gs - gsSmooth) > 0.2 ||
				Math.abs(yFpv - tempFpvY) > 0.15f || Math.abs(xFpv - tempFpvX) > 0.15f ||
				ilsOn != ilsOnNew || markerHi != NavRadios.markerHi ||
				Math.abs(xFdBarEx - xFdBar) > 0.1f || Math.abs(yFdBarEx - yFdBar) > 0.1f ||
				Math.abs(pliEx - pli) > 0.2f || fdActive != fcc.fdActive || tcasUpd)
		{
			pitchEx = pitch;
			bankEx = bank;
			sinBank = (float)Math.sin(bank);
			cosBank = (float)Math.cos(bank);
			slipEx = slip;
			loc = locNew;
			gs = gsSmooth;
			ilsOn = ilsOnNew;
			xFpv = tempFpvX;
			yFpv = tempFpvY;
			rwyY = riseRwyY;
			markerHi = NavRadios.markerHi;
			xFdBarEx = xFdBar;
			yFdBarEx = yFdBar;
			pliEx = pli;
			fdActive = fcc.fdActive;
			updAtt = true;
		}
		if (ilsOn && Option.radioAltOnAtt && Option.lcdIds == 0)
		{
			riraY = -20f;
			// 999 is the "no runway" value. With rwyY at 40, riraY becomes -20 - 40 = -60.
			if (rwyY < 999f)
			{
				riraY -= 80f - rwyY;
				riraX = (float)loc;
			}
			else riraX = 0;
		}
		else riraY = riraX = 0;
		markerMode = NavRadios.markerMode;
		// Airspeed is floored at 30 before smoothing, so the tape never eases below 30.
		airspeed = Calc.getSmoothExpo(adc.computedIasWithMicroFluct < 30f ? 30f : adc.computedIasWithMicroFluct, airspeed, Core.delta * 0.01f, 0.01f);
		if (iasUpd || Math.abs(airspeedEx - airspeed) > 0.006 ||
				Math.abs(stickShakerSpeed - stallCmp.computedStallSpeed) > 0.03f ||
				Math.abs(minManeuSpeed - FmcAppRef.minManeuverSpd) > 0.03f ||
				Math.abs(maxManeuSpeed - FmcAppRef.maxSpd) > 0.03f ||
				vRef != FmcAppRef.vRefSel || v1 != FmcTkofRef.useV1 || vr != FmcTkofRef.useVr ||
				v2 != FmcTkofRef.useV2 || vSpeedsDisplayed != FmcTkofRef.vSpeedsOnPfd ||
				flagNoVspeed != FmcTkofRef.flagNoVspeed || flagLimSpd != FmcTkofRef.flagLimSpd ||
				flapLev != Flaps.eiuLever || updSpdBug || vRef00 != FmcAppRef.vRef00)
		{
			vRef00 = FmcAppRef.vRef00;
			airspeedEx = airspeed;
			stickShakerSpeed = stallCmp.computedStallSpeed;
			minManeuSpeed = FmcAppRef.minManeuverSpd;
			maxManeuSpeed = FmcAppRef.maxSpd;
			vRef = FmcAppRef.vRefSel;
			v1 = FmcTkofRef.useV1;
			vr = FmcTkofRef.useVr;
			v2 = FmcTkofRef.useV2;
			vSpeedsDisplayed = FmcTkofRef.vSpeedsOnPfd;
			flagNoVspeed = FmcTkofRef.flagNoVspeed;
			flagLimSpd = FmcTkofRef.flagLimSpd;
			flapLev = Flaps.eiuLever;
			// tape positions: 3.925 px per knot around the center line at 238
			yMcpSpd = (airspeed - spdIas) * 3.925f + 238f;
			if (yMcpSpd < -1f)
				yMcpSpd = -1f;
			else if (yMcpSpd > 469f)
				yMcpSpd = 469f;

			yStall = (airspeed - stickShakerSpeed) * 3.925f + 238f;
			yManeuLo = yStall - 1;
			yManeuHi = (airspeed - minManeuSpeed) * 3.925f + 238f;
			yMaxSpd = (airspeed - maxManeuSpeed) * 3.925f + 238f;
			yMaxBuffHi = yMaxSpd + 1;
			// The buffer band below the maximum speed line spans 27.475 px, which is 7 knots.
			yMaxBuffLo = yMaxSpd + 27.475f;
			yVref = (airspeed - vRef) * 3.925f + 238f;
			if ((FmcAppRef.initialFlapRetDone || FmcTkofRef.tkofFlap != 2) && FmcAppRef.vRef20 != FmcAppRef.vRefSel)
				yVref20 = flapLev == 4 ? (airspeed - FmcAppRef.vRef20) * 3.925f + 238f : -20f;
			else
				yVref20 = -20f;
			if ((FmcAppRef.initialFlapRetDone || FmcTkofRef.tkofFlap != 1) && FmcAppRef.vRef10 != FmcAppRef.vRefSel)
				yVref10 = flapLev == 4 || flapLev == 3 ? (airspeed - FmcAppRef.vRef10) * 3.925f + 238f : -20f;
			else
				yVref10 = -20f;

			if (Aerodynamics.ground)
			{
				if (FmcTkofRef.tkofFlap == 1 && flapLev == 3 && FmcAppRef.vRef05 != FmcAppRef.vRefSel)
					yVref05 = (airspeed - FmcAppRef.vRef05) * 3.925f + 238f;
				else
					yVref05 = -20f;
				yVref01 = -20f;
				yVref00 = -20f;
			}
			else
			{
				yVref05 = (flapLev == 3 || flapLev == 2) && FmcAppRef.vRef05 != FmcAppRef.vRefSel ? (airspeed - FmcAppRef.vRef05) * 3.925f + 238f : -20f;
				yVref01 = (flapLev == 2 || flapLev == 1) && FmcAppRef.vRef01 != FmcAppRef.vRefSel ? (airspeed - FmcAppRef.vRef01) * 3.925f + 238f : -20f;
				yVref00 = (flapLev <= 1 && FmcAppRef.vRef00 != FmcAppRef.vRefSel) ? (airspeed - FmcAppRef.vRef00) * 3.925f + 238f : -20f;
			}
			if (vSpeedsDisplayed)
			{
				yV1 = (airspeed - v1) * 3.925f + 238f;
				yVr = (airspeed - vr) * 3.925f + 238f;
				yV2 = (airspeed - v2) * 3.925f + 238f;
			}
			updAirspeed = true;
			iasWindow.calculate(airspeed);
			checkSpdFailFlag(adc.computedMach);
		}
		
		if (adc.computedMach >= 0.4 && !spdFailFlagOn)
		{
			// Mach is shown in thousandths, so 0.785 becomes 785.
			int machGsNew = (int)(adc.computedMach*1000);
			if (machGsNew != machGs)
			{
				machGs = machGsNew;
				if (gsMachIsGs)
				{
					gsMachIsGs = false;
					// Switching to Mach always starts the 10 s swap timer. Switching to
					// groundspeed starts it only when alignPhaseForAltnHdg is above 0.
					gsMachSwapTimer = 10000f;
				}
				updMachGs = true;
			}
			raDialOn = true;
		}
		else if ((int)Aerodynamics.gsReal != machGs)
		{
			// && binds tighter than ||, so the gsAccel test applies only to the 40 kt crossing.
			// This matches the raDialOn rule below: always on above 55 kt, and above 40 kt only
			// while not accelerating.
			if (((int)Aerodynamics.gsReal > 55) != (machGs > 55) || ((int)Aerodynamics.gsReal > 40) != (machGs > 40) && Aerodynamics.gsAccel <= 0f)
				updRadioAlt = true;
			machGs = (int)Aerodynamics.gsReal;
			raDialOn = machGs > 55 || machGs > 40 && Aerodynamics.gsAccel <= 0f;
			if (!gsMachIsGs)
			{
				gsMachIsGs = true;
				if (alignPhaseForAltnHdg > 0)
					gsMachSwapTimer = 10000f;
			}
			updMachGs = true;
		}
		if (gsMachSwapTimer > 0f)
		{
			gsMachSwapTimer -= delta;
			if (gsMachSwapTimer <= 0f)
			{
				gsMachSwapTimer = 0f;
				updMachGs = true;
			}
		}

		targAlt = adc.computedOatDepPressAlt;
		// The baro correction is applied only in mode ±1; beyond ±1 counts as STD below.
		if (Math.abs(efisCtrlPnl.all.baroMode) == 1)
			targAlt += baroFactor;
		// Lag toward the target altitude. The step stays a fraction of the gap only while delta is
		// below 500.
		altitude += (targAlt - altitude) * 0.002f * delta;
		if (Math.abs(altitudeEx - altitude) > 0.2)
		{
			altitudeEx = altitude;
			mtrsAltitude = (int)(altitude * 0.3048037f);
			updAltitude = true;
			altWindow.calculate(altitude);
		}
		if (altBug != AfdsFcc.selectedAlt)
		{
			altBug = AfdsFcc.selectedAlt;
			altBug100 = altBug * 100;
			// altBug is in hundreds of feet. 100 gives 3048.037 m, truncated to 3040.
			mtrsBug = (int)(altBug * 30.480371f) / 10 * 10;
			updAltitude = true;
			updAltBug = true;
		}
		if (altAlertMode != Mawea.altAlertMode)
		{
			altAlertMode = Mawea.altAlertMode;
			updAltitude = updAltBug = true;
		}
		if (dhVal != efisCtrlPnl.all.dh || dhArmed != efisCtrlPnl.all.isDhArmed || dhFlash != efisCtrlPnl.dhFlasher / 3)
		{
			dhVal = efisCtrlPnl.all.dh;
			dhArmed = efisCtrlPnl.all.isDhArmed;
			dhFlash = efisCtrlPnl.dhFlasher / 3;
			updDh = true;
		}
		if (mdaVal != efisCtrlPnl.all.mda)
		{
			mdaVal = efisCtrlPnl.all.mda;
			updMda = updAltitude = true;
		}
		// TDZ shows only while the map-off timer is under 7.
		if (tdzOn != (FmcAppRef.tdzEnabled && fmc.mapOffTimer < 7) || qfeOn != FmcAppRef.qfeLdgOn || tdzElev != FmcAppRef.tdzElev ||
				qfeSelectTimer != FmcAppRef.qfeSelectTimer)
		{
			tdzElev = FmcAppRef.tdzElev;
			tdzOn = FmcAppRef.tdzEnabled && fmc.mapOffTimer < 7;
			qfeOn = FmcAppRef.qfeLdgOn;
			qfeSelectTimer = FmcAppRef.qfeSelectTimer;
			updAltitude = updTdz = updBaroSet = true;
		}
		
		baroStdOn = Math.abs(baroCode) > 1;
		// The alert needs altitude more than 300 ft past the transition level and the altitude bug
		// on the same side. Inside the ±300 ft band it clears.
		if (altitude > (FmcVnav.transBaro + 300) && !baroStdOn && altBug100 > FmcVnav.transBaro ||
				altitude < (FmcVnav.transBaro - 300) && baroStdOn && altBug100 < FmcVnav.transBaro) // above transition without STD, or below it with STD
		{
			if (!baroAlert)
			{
				baroAlert = true;
				updBaroSet = true;
			}
		}
		else if (baroAlert)
		{
			baroAlert = false;
			updBaroSet = true;
		}
		boolean b = mcpFdSwOn && fcc.fdViewable && (!AfdsHub.autolanded || !Option.noFdIfRollout);
		if (fdOn != b)
		{
			fdOn = b;
			updAtt = updModes = updRadioAlt = true;
		}
		if (anyApOn != AfdsFcc.anyApEngaged)
		{
			anyApOn = AfdsFcc.anyApEngaged;
			updModes = updRadioAlt = true;
		}
		if (throttleMode != AfdsHub.throttleMode || rollEngaged != AfdsHub.rollEngaged || rollArmed != AfdsHub.rollArmed ||
				pitchEngaged != AfdsHub.pitchEngaged || pitchArmed != AfdsHub.pitchArmed || afdsMode != AfdsHub.afdsModeDisp ||
				afdsBoxOn != AfdsHub.afdsBoxOn || thrBoxOn != AfdsHub.thrBoxOn || rollBoxOn != AfdsHub.rollBoxOn ||
				pitBoxOn != AfdsHub.pitBoxOn || rollFault != AfdsFcc.rollFault || pitchFault != AfdsFcc.pitchFaultPfd)
		{
			throttleMode = AfdsHub.throttleMode;
			rollEngaged = AfdsHub.rollEngaged;
			rollArmed = AfdsHub.rollArmed;
			pitchEngaged = AfdsHub.pitchEngaged;
			pitchArmed = AfdsHub.pitchArmed;
			afdsMode = AfdsHub.afdsModeDisp;
			afdsBoxOn = AfdsHub.afdsBoxOn;
			thrBoxOn = AfdsHub.thrBoxOn;
			rollBoxOn = AfdsHub.rollBoxOn;
			pitBoxOn = AfdsHub.pitBoxOn;
			rollFault = AfdsFcc.rollFault;
			pitchFault = AfdsFcc.pitchFaultPfd;
			updModes = updRadioAlt = updAtt = true;
		}
		if (vsBug != AfdsFcc.selectedVs || vsVisible != (AfdsHub.vsVisible && (fdOn || afdsMode == 26)))
		{
			vsBug = AfdsFcc.selectedVs;
			vsVisible = AfdsHub.vsVisible && (fdOn || afdsMode == 26);
			
			if (vsBug == 0)
			{
				// pVsBug is static and shared by every instance, so a rebuild here also changes
				// what other instances draw. The starting vsBug of 9999 makes the first call build
				// it.
				pVsBug.reset();
				pVsBug.moveTo(19f, 162f);
				pVsBug.lineTo(27f, 162f);
				pVsBug.moveTo(19f, 164f);
				pVsBug.lineTo(27f, 164f);
			}
			else
			{
				// vsBug is in hundreds of feet per minute and is negated for the drawing scale, so
				// a value of 15 becomes -1500.
				final float y = getVsPoiDrawY(vsBug * -100);
				pVsBug.reset();
				pVsBug.moveTo(19f, y + 161.5f);
				pVsBug.lineTo(27f, y + 161.5f);
				pVsBug.moveTo(19f, y + 164.5f);
				pVsBug.lineTo(27f, y + 164.5f);
			}
			updVertSpPoi = updAltitude = true;
		}
		// A power change forces every area to redraw. It is placed after the individual checks, so
		// their flags are only added to. blankAll changes only here.
		if (eiuIsPowered != eiu.ea.isPowered)
		{
			eiuIsPowered = eiu.ea.isPowered;
			updSpdBug = updAirspeed = updAltitude = updAltBug = updVertSpPoi = updVertSpNum = updAtt = updHeading = updModes = updBaroSet = updMachGs =
					updDh = updMda = updIlsIdAndCrs = updDme = true;
			blankAll = !eiuIsPowered;
		}
		if (iruIsPowered != iru.isPowered)
			updHeading = updAtt = updVertSpPoi = updVertSpNum = updAltitude = updMachGs = true;
		iruIsPowered = iru.isPowered;
		if (iruEx != iru)
			updVertSpPoi = updVertSpNum = updAltitude = true;
		iruEx = iru;
		if (adcOn != adc.isOn)
		{
			adcOn = adc.isOn;
			updSpdBug = updAirspeed = updAltBug = updAltitude = updMachGs = updBaroSet = true;
			checkSpdFailFlag(adc.computedMach);
			updMda = true;
		}
		if (isFdVisible != fcc.iru.isAligned)
		{
			isFdVisible = fcc.iru.isAligned;
			updAtt = true;
		}
		if (fmcPowered != FmcGlobal.anyFmcAvail)
		{
			fmcPowered = FmcGlobal.anyFmcAvail;
			updAirspeed = true;
		}
		if (fccIsPowered != fcc.eaPow.isPowered)
		{
			fccIsPowered = fcc.eaPow.isPowered;
			updSpdBug = updAirspeed = updAltBug = updAltitude = updHeading = updAtt = updVertSpPoi = updModes = updRadioAlt = true;
		}
		efisOn = efisCtrlPnl.efisAvail;
		checkAltFailFlag();
	}
}
