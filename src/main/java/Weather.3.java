/**
 * Weather state for a basic zone plus six further zones; each ZoneWx mirrors its values to two
 * network strings (options and weather) and to its instructor page.
 */
class Weather {

	static ZoneWx wxBasic;
	static ZoneWx wx1;
	static ZoneWx wx2;
	static ZoneWx wx3;
	static ZoneWx wx4;
	static ZoneWx wx5;
	static ZoneWx wx6;
	static boolean dynamicMetarOn;
	/**
	 * Initialised while wxBasic is still null, so currZone starts as null until it is assigned
	 * elsewhere.
	 */
	static ZoneWx currZone = wxBasic;
	static boolean windShearArmedForDes;
	/**
	 * -9999 marks that no wind shear reference height has been drawn yet.
	 */
	static int windShearRefHeight = -9999;

	static class ZoneWx {

		int tabIdx;
		int elev = 0;
		int month = 1;
		int globWx;
		int globOptions;

		int metarWasParsedTimer;	// when such a timer is > 0 don't create metar here, parse it first
		int metarWasCreatedTimer;
		
		float lat, lon;
		float radarRadius;	// nm
		String arptIcao = "----";	//matching airport (or "----")
		String metarStr = "-";
		boolean prefRwyOn;
		int pageMode;
		int prefRwy;

		InstructorWxFrame iPanel;
		InstructorWxZoneRim iPage;

		StringBuffer strBuffWx = new StringBuffer(128);		// string buffer for constructing net strings
		StringBuffer strBuffOpt = new StringBuffer(96);

		int hiCloudCov;
		int hiCloudTop;		// meter, agl
		int hiCloudBase;
		int loCloudCov;
		int loCloudTop;
		int loCloudBase;
		int turbIntensity;
		int turbTop;
		int turbBase;
		int cbCloudCov;
		int cbCloudTop;
		int cbCloudBase;
		int microburstMode;
		int microburstRandom;
		int microburstOutflow;
		boolean inversionOn;
		boolean anyClouds;	// at least one cloud layer
		int inversionTop;	// meter, msl
		int inversionTmp;	// Celsius

		int arptWindVar;		// 0 = no variable wind, 1 = variable
		int arptWindDir;		// degree true north
		int arptWindSpd;		// kt
		int arptWindGust;	// kt, should be >= arptWindSpd
		int visibMtrs;
		int visibSm;
		int precipLevel;			// 0 = none, 1 = normal rain (visib>2400), 2 = heavy rain (visib>1200), 3 = very heavy rain (visib>600)
		int surfaceTmp;			// Celsius degree
		int fred = 2991;			// air pressure in hundredths of inHg

		int hpa;					// = fred * 0.3386	NOT a communication parameter, only a raw value

		SlideParameter spHiCloudCov;
		SlideParameter spHiCloudTop;
		SlideParameter spHiCloudBase;
		SlideParameter spLoCloudCov;
		SlideParameter spLoCloudTop;
		SlideParameter spLoCloudBase;
		SlideParameter spTurbTop;
		SlideParameter spTurbBase;
		SlideParameter spCbCloudCov;
		SlideParameter spCbCloudTop;
		SlideParameter spCbCloudBase;
		SlideParameter spMicroburstRandom;
		SlideParameter spMicroburstOutflow;
		SlideParameter spInversionTop;
		SlideParameter spInversionTmp;
		SlideParameter spArptWindVar;
		SlideParameter spArptWindDir;
		SlideParameter spArptWindSpd;
		SlideParameter spArptWindGust;
		SlideParameter spVisibMtrs;
		SlideParameter spVisibSm;
		SlideParameter spSurfaceTmp;
		SlideParameter spFred;
		SlideParameter spHpa;

		void situLoadInit() {
			metarStr = "-";
			metarWasParsedTimer = 0;
			metarWasCreatedTimer = 0;		
		}

		/**
		 * Returns false when the zone has no position (lat, lon and elev all zero) or when an
		 * earlier zone already uses the same airport, so each airport is put on the map only once.
		 */
		boolean setMapData(Scan.Record r) {
			if (lat==0 && lon==0 && elev == 0) return false;

			// The cases fall through on purpose: zone 7 is checked against wx6 down to wx1, zone 3
			// against wx2 and wx1. Zones 0 to 1 skip the check.
			switch (tabIdx) {
			case 7:		if (arptIcao.equals(wx6.arptIcao)) return false;
			case 6: 	if (arptIcao.equals(wx5.arptIcao)) return false;
			case 5: 	if (arptIcao.equals(wx4.arptIcao)) return false;
			case 4: 	if (arptIcao.equals(wx3.arptIcao)) return false;
			case 3: 	if (arptIcao.equals(wx2.arptIcao)) return false;
			case 2: 	if (arptIcao.equals(wx1.arptIcao)) return false;
			}

			r.lat = lat;
			r.lon = lon;
			r.radarRadius = radarRadius;
			// The record's buffer is reused, so it is cleared before the name is appended; for
			// other ids it stays empty.
			r.sb.delete(0, r.sb.length());

			// ids starting with '0' carry the station name from index 3 on
			if (arptIcao.charAt(0) == '0') r.sb.append(arptIcao.substring(3));
			return true;
		}
		
		/**
		 * Sends "lat;lon;320;elev;month;ICAOnnP". prefRwy is padded to two digits, e.g. 9 off
		 * gives "EDDF09p". The P/p case carries prefRwyOn.
		 */
		void sendOptionsToNetwork() {
			strBuffOpt.delete(0, strBuffOpt.length());
			
			//     latitude;longitude;320;arptElev;month;arptIcao preferredRwy[P/p]
			strBuffOpt
				.append(lat).append(';').append(lon).append(';')
				.append(320).append(';')
				.append(elev).append(';')
				.append(month).append(';')
				.append(arptIcao);
			if (prefRwy < 10) strBuffOpt.append('0');
			strBuffOpt.append(prefRwy).append(prefRwyOn ? 'P' : 'p');
			Glob.qs[globOptions].transfer(strBuffOpt.toString(), 'w', 1);
		}
		
		/**
		 * The wind variance and direction are sent as fixed-width 3-digit fields followed directly
		 * by the speed without a separator, e.g. var 0, dir 45, spd 12 gives "00004512".
		 * readGlobWx depends on this width.
		 */
		void sendZoneWxToNetwork() {
			strBuffWx.delete(0, strBuffWx.length());

			//hiCloudCov;hiCloudTop;hiCloudBase;loCloudCov;loCloudTop;loCloudBase;turb;turbTop;turbBase;cbCov;cbTop;cbBase;microMode;microRnd;microOut;inversionOn;inversionTop;inversionTmp;arptWindVar arptWindDir arptWindSpd;arptWindGust;visibMtrs;precipLevel;surfaceTmp;fred
			strBuffWx.append(hiCloudCov    ).append(';')
				   .append(hiCloudTop    ).append(';')
				   .append(hiCloudBase   ).append(';')
				   .append(loCloudCov    ).append(';')
				   .append(loCloudTop    ).append(';')
				   .append(loCloudBase   ).append(';')
				   .append(turbIntensity ).append(';')
				   .append(turbTop       ).append(';')
				   .append(turbBase      ).append(';')
				   .append(cbCloudCov    ).append(';')
				   .append(cbCloudTop    ).append(';')
				   .append(cbCloudBase   ).append(';')
				   .append(microburstMode       ).append(';')
				   .append(microburstRandom     ).append(';')
				   .append(microburstOutflow    ).append(';')
				   .append(inversionOn ? 1 : 0).append(';')
				   .append(inversionTop         ).append(';')
				   .append(inversionTmp         ).append(';');
			// Only widths up to 3 digits parse back correctly; a value of 1000 or more would shift
			// the following fields.
			if (arptWindVar < 100) strBuffWx.append(arptWindVar < 10 ? "00" : "0");	// arptWindVar is always in 3 digits
			strBuffWx.append(arptWindVar);
			if (arptWindDir < 100) strBuffWx.append(arptWindDir < 10 ? "00" : "0");	// arptWindDir is always in 3 digits
			strBuffWx.append(arptWindDir).append(arptWindSpd   ).append(';')
			       .append(arptWindGust  ).append(';')
				   .append(visibMtrs     ).append(';')
				   .append(precipLevel   ).append(';')
				   .append(surfaceTmp    ).append(';')
				   .append(fred);
			Glob.qs[globWx].transfer(strBuffWx.toString(), 'w', 1);
		}
				
		
		
		
		/**
		 * Returns 99999 for a zone with the same airport (including this zone itself), so it never
		 * looks like the nearest one.
		 */
		double getRadarDistance(ZoneWx z) {
			if (z.arptIcao.equals(arptIcao)) return 99999;
			return Calc.orthodromicDistNm(lat, lon, z.lat, z.lon);
		}
		

		void setLabelTextMonthData() {
			// Expects month in 1..12; month 0 would index MONTH at -1.
			if (dynamicMetarOn) iPage.labMonthData.setText("<html><font color=#002060> (" + Expression.MONTH[month-1] + ")");
			else iPage.labMonthData.setText(null);
		}
		

		/**
		 * Parses the weather string field by field in the order written by sendZoneWxToNetwork.
		 * Each value is clamped by its slider or by range checks; if any value changed, the
		 * corrected string is sent back so all stations agree.
		 */
		synchronized void readGlobWx() {
			// hiCloudCov;hiCloudTop;hiCloudBase;loCloudCov;loCloudTop;loCloudBase;turb;turbTop;turbBase;cbCov;cbTop;cbBase;microMode;microRnd;microOut;inversionOn;inversionTop;inversionTmp;arptWindVar arptWindDir arptWindSpd;arptWindGust;visibMtrs;precipLevel;surfaceTmp;fred
			if (Glob.qs[globWx].isUpdated()) {
				String s = Glob.qs[globWx].transfer(null, 'r', 0).toString();
				int n, c, lastStop, nextStop;
				boolean correctionReq = false;
				try {
					lastStop = 0;
					nextStop = s.indexOf(';');
					n = Integer.parseInt((s.substring(lastStop, nextStop)));	// hiCloudCov
					c = spHiCloudCov.setActValue(n);
					if (c != n) correctionReq = true;
					hiCloudCov = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// hiCloudTop
					c = spHiCloudTop.setActValue(n);
					if (c != n) correctionReq = true;
					hiCloudTop = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// hiCloudBase
					c = spHiCloudBase.setActValue(n);
					// Base is clamped after top has been read, so top must keep being parsed
					// first.
					if (c > hiCloudTop) c = hiCloudTop;		// cloud base can't be higher than cloud top
					if (c != n) correctionReq = true;
					hiCloudBase = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// loCloudCov
					c = spLoCloudCov.setActValue(n);
					if (c != n) correctionReq = true;
					loCloudCov = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// loCloudTop
					c = spLoCloudTop.setActValue(n);
					// Keeps the low layer at least 50 m below the high base; with hiCloudBase 0
					// this gives -50, which the next line lifts to 0.
					if (c >= hiCloudBase) c = hiCloudBase - 50;	// low cloud can't be higher than high cloud
					if (c < 0) c = 0;
					if (c != n) correctionReq = true;
					loCloudTop = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// loCloudBase
					c = spLoCloudBase.setActValue(n);
					if (c > loCloudTop) c = loCloudTop;		// cloud base can't be higher than cloud top
					if (c != n) correctionReq = true;
					loCloudBase = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// turbIntensity
					c = (n > 3) ? 3 : ((n < 0) ? 0 : n);
					if (c != n) correctionReq = true;
					turbIntensity = c;
					iPanel.setTurbCombo(c);		// don't listen
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// turbTop
					c = spTurbTop.setActValue(n);
					if (c != n) correctionReq = true;
					turbTop = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// turbBase
					c = spTurbBase.setActValue(n);
					if (c > turbTop) c = turbTop;
					if (c != n) correctionReq = true;
					turbBase = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// cbCloudCov
					c = spCbCloudCov.setActValue(n);
					if (c != n) correctionReq = true;
					cbCloudCov = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// cbCloudTop
					c = spCbCloudTop.setActValue(n);
					if (c != n) correctionReq = true;
					cbCloudTop = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// cbCloudBase
					c = spCbCloudBase.setActValue(n);
					if (c > cbCloudTop) c = cbCloudTop;
					if (c != n) correctionReq = true;
					cbCloudBase = c;

					// A layer only counts when it has coverage and a non-zero thickness; the label
					// then shows whether the microburst setting acts as a microburst or as dry
					// wind shear.
					if ((loCloudCov != 0 && loCloudBase != loCloudTop)		// any cloud layer is present?
							|| (hiCloudCov != 0 && hiCloudBase != hiCloudTop)
							|| (cbCloudCov != 0 && cbCloudBase != cbCloudTop)) {
						anyClouds = true;
						iPanel.labMicro.setText("<html><font color=#003570><b>Microburst:");
					} else {
						anyClouds = false;
						iPanel.labMicro.setText("<html><font color=#003570><b>Windshear:");
					}

					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// microburstMode
					c = (n > 3) ? 3 : ((n < 0) ? 0 : n);
					if (c != n) correctionReq = true;
					microburstMode = c;
					iPanel.setRadButtMicro(c);		// don't listen
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// microburstRandom
					c = spMicroburstRandom.setActValue(n);
					if (c != n) correctionReq = true;
					microburstRandom = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// microburstOutflow
					c = spMicroburstOutflow.setActValue(n);
					if (c != n) correctionReq = true;
					microburstOutflow = c;

					// In automatic mode a reference height is drawn between 100 and height-100,
					// e.g. height 1000 gives 100..899. The shear is armed with a chance of about
					// microburstRandom percent.
					if (currZone == this && Aerodynamics.height > 200 && Aerodynamics.height < 1400
							&& microburstMode == 0 && microburstRandom > 0) {	// automode?
						windShearRefHeight = 100 + (int) (Math.random()*(Aerodynamics.height - 200));
						windShearArmedForDes = Math.random() * 99 < microburstRandom;
					}

					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// inversionOn
					c = (n > 1) ? 1 : ((n < 0) ? 0 : n);
					if (c != n) correctionReq = true;
					inversionOn = (c != 0);
					iPanel.cboxInversion.setSelected(inversionOn);		// don't listen
					iPanel.txtInversionAlt.setEnabled(inversionOn);
					iPanel.txtInversionTmp.setEnabled(inversionOn);
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// inversionTop
					c = spInversionTop.setActValue(n);
					if (c != n) correctionReq = true;
					inversionTop = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// inversionTmp
					c = spInversionTmp.setActValue(n);
					if (c != n) correctionReq = true;
					inversionTmp = c;
					lastStop = nextStop+1;
					// arptWindVar and arptWindDir have no separator, so they are cut as exactly 3
					// characters each.
					nextStop = lastStop+3;
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// arptWindVar, fixed 3 digits
					c = spArptWindVar.setActValue(n);
					if (c != n) correctionReq = true;
					arptWindVar = c;
					lastStop = nextStop;
					nextStop = lastStop+3;
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// arptWindDir
					c = spArptWindDir.setActValue(n);
					if (c != n) correctionReq = true;
					arptWindDir = c;
					lastStop = nextStop;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// arptWindSpd
					c = spArptWindSpd.setActValue(n);
					if (c != n) correctionReq = true;
					arptWindSpd = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// arptWindGust
					c = spArptWindGust.setActValue(n);
					if (c < arptWindSpd) c = arptWindSpd;		// gust should be >= windspeed
					if (c != n) correctionReq = true;
					arptWindGust = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// visibMtrs
					c = spVisibMtrs.setActValue(n);
					if (c != n) correctionReq = true;
					visibMtrs = c;
					// Converts metres to hundredths of a statute mile (1609.344 m / 100), e.g.
					// 4828 m gives 300 = 3 sm.
					visibSm =  spVisibSm.setActValue(Math.round(c / 16.09344f));		// don't listen
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// precipLevel
					c = (n > 3) ? 3 : ((n < 0) ? 0 : n);
					if (c != n) correctionReq = true;
					precipLevel = c;
					iPanel.setPrecipCombo(c);		// don't listen
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// surfaceTmp
					c = spSurfaceTmp.setActValue(n);
					if (c != n) correctionReq = true;
					surfaceTmp = c;
					// fred is the last field and has no trailing separator, so it runs to the end
					// of the string.
					n = Integer.parseInt(s.substring(nextStop+1));		// fred
					c = spFred.setActValue(n);
					if (c != n) correctionReq = true;
					fred = c;
					// Converts hundredths of inHg to hPa, e.g. 2992 gives 1013.
					hpa =  spHpa.setActValue(Math.round(c * 0.33863887f));		// don't listen
					if (correctionReq) sendZoneWxToNetwork();
					if (this == wxBasic) setQuickDamp();		// only if basic zone
				} catch (NumberFormatException nex) {
					nex.printStackTrace();
					// On a malformed string a default weather string is written back so the shared
					// value becomes parseable again. Its wind field "0002700" means variance 000,
					// direction 270, speed 0.
					Glob.qs[globWx].transfer("0;0;0;0;0;0;0;0;0;0;0;0;0;0;900;0;500;0;0002700;0;0;0;0;2992", 'w', 1);
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					Glob.qs[globWx].transfer("0;0;0;0;0;0;0;0;0;0;0;0;0;0;900;0;500;0;0002700;0;0;0;0;2992", 'w', 1);
				}
			}
		}
		
		/**
		 * Only 4-character ids are taken, in upper case. Position comes from the METAR table
		 * first, then the airport table, else it is set to zero, which makes setMapData skip the
		 * zone. In every other case the text field is reset to the current id.
		 */
		void setArptIcao(String s) {
			if (s.length() == 4) {
				s = s.toUpperCase();
				if (!arptIcao.equals(s)) {
					arptIcao = s;
					ScanMetRef.ArrayRec smr = ScanMetRef.getRec(arptIcao);
					if (smr == null) {	// no known METAR?
						ScanArpt.Airport a = ScanArpt.getInfoByIcao(arptIcao);
						if (a != null) {	// icao known by ScanArpt?
							lat = a.lat;
							lon = a.lon;
							elev = a.elev;
						} else {	// neither ScanMetRef nor ScanArpt know the icao
							lat = 0;
							lon = 0;
							elev = 0;
						}
					} else {	// airport has a METAR
						lat = smr.fLat;
						lon = smr.fLon;
						elev = smr.elev;
					}
					sendOptionsToNetwork();
					createMetarTxt();
				} else iPage.txtArpt.setText(arptIcao);	// show right icao in any case
			} else iPage.txtArpt.setText(arptIcao);	// show right icao in any case
		}

		
		void setPageMode(int i) {
			if (pageMode != i) {
				pageMode = i;
				sendOptionsToNetwork();
			}
		}
		
		/**
		 * The METAR text is cut to 200 characters and is only parsed again when it differs from
		 * the last parsed text.
		 */
		void parseMetarIfNewTxt() {
			String s = iPage.txaMetar.getText();
			if (s.length() > 200) s = s.substring(0, 200);
			if (!metarStr.equals(s)) {
				metarStr = s;
				MetarParser.parseMetar(metarStr, this);
			}
		}
		
		void createMetarTxt() {
			// iPage can still be null when no instructor page is attached; in that case no METAR
			// text is written.
			if (iPage != null) {
				MetarParser.writeMetar(this);
			}
		}
		
		/**
		 * These setters only send and rewrite the METAR on a real change, which keeps echo updates
		 * from the network from repeating.
		 */
		void setTurbIntensity(int i) {
			if (turbIntensity != i) {
				turbIntensity = i;
				sendZoneWxToNetwork();
				createMetarTxt();
			}
		}
		
		void setPrecip(int i) {
			if (precipLevel != i) {
				precipLevel =  i;
				sendZoneWxToNetwork();
				createMetarTxt();
			}
		}
		
		void setMicroburstMode(int i) {
			if (microburstMode != i) {
				microburstMode = i;
				sendZoneWxToNetwork();
				createMetarTxt();
			}
		}
		
		/**
		 * Without a low or CB layer there is no source for a microburst, so the mode and random
		 * chance are reset here. This is not sent to the network.
		 */
		void checkRainAndMicroburst() {
			if ((loCloudCov == 0 || loCloudBase == loCloudTop)		// no low cloud layer
				&& (cbCloudCov == 0 || cbCloudBase == cbCloudTop)	// no CB cloud layer
			) {
				microburstMode = 0;
				microburstRandom = 0;
				iPanel.setRadButtMicro(0);
			}
		}
		
		void setInversionOn(boolean b) {
			if (inversionOn != b) {
				inversionOn = b;
				sendZoneWxToNetwork();
			}
		}		
		
		/**
		 * Sets an overcast low layer at base d and visibility v. Layers above are pushed up to
		 * keep the low layer at least 350 m thick, a 100 m gap below the high layer, and the high
		 * top no lower than its base. E.g. d=200 gives loCloudTop at least 550 and hiCloudBase at
		 * least 650.
		 */
		void setApproachCat(int v, int d) {
			visibMtrs = v;
			loCloudCov = 8;
			loCloudBase = d;
			// adjust overlaying layers:
			if (loCloudTop < loCloudBase + 350) loCloudTop = loCloudBase + 350;
			if (hiCloudBase < loCloudTop + 100) hiCloudBase = loCloudTop + 100;
			if (hiCloudTop < hiCloudBase) hiCloudTop = hiCloudBase;
			sendZoneWxToNetwork();
			createMetarTxt();
		}
		
	}

}
