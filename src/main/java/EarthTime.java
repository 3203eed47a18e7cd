/*
 * Keeps the simulator's UTC clock and derives outside daylight brightness from it. runAllegro runs
 * every cycle and advances the simulated milliseconds by the elapsed real time multiplied by the
 * simulation speed. It exchanges that value with the networked time entry, splits it into time and
 * date with a GMT calendar, and sends minute and second ticks to other subsystems. On each new
 * simulated second, setBrightness asks isDay for a 0–1000 brightness at the aircraft's position,
 * estimated from approximate sunrise and sunset times, and maps it to Lights.windowBrtness
 * according to a preference. The instructor setters write a new time to the earth entry and both
 * clock entries, then recompute brightness.
 */
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calculates brightness from sun position approx. on ground at Lat/Lon
 */
class EarthTime {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	static final int NORMAL=0, NOSUNSET=1, NOSUNRISE=2;
	static int sunMode=NORMAL;
	final static float DEG2RAD = (float) (2*Math.PI/360);	// Convert Degrees to Radians
	//
	static Calendar simCal=Calendar.getInstance(TimeZone.getTimeZone("GMT")), realCal=Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	/**
	 * The fields ending in Ex hold the last value seen, so the code acts only when a value
	 * changes. The -1 starting values make the first comparison always differ.
	 */
	static long realWorldMillis, realWorldMillis6000Ex = -1, realWorldMillis6000;
	static int realWorldHours, realWorldMinutes=-1;
	static long simMillis, advanceMillis, simMillisEx;
	static int simHours, simMinutesEx, simMinutes, simSecondsEx, simSeconds, simMonth, simMonthEx=-1, simDayOfYear, simDayOfYearEx, simDayOfMonth, simYear;
	static float earthBrtness, earthBrtnessEx = -1, allegroSecCount;
	private static int daySeconds;
	/**
	 * simLaunchInhibit counts down the first three simulated-second ticks before the random
	 * malfunction generator may run.
	 */
	static int secTriggerTimer = 1000, simLaunchInhibit=3;
	//
	static String timeStrEx="-";
	//
	static boolean fixedUpd, isDusk;
	static StringBuilder sb = new StringBuilder();

	static void situLoadInit() {
		parseInjection(0);
		runAllegro();
	}

	// Simulated UTC Time and Date
	static void parseInjection(int netMode) {
		if (Glob.qs[Glob.qsTimeEarth].isUpdated()) {
			try {
				// A well-formed update replaces simMillis outright. A malformed one leaves
				// simMillis unchanged and writes "0" back with mode 1.
				simMillis = Long.parseLong(Glob.qs[Glob.qsTimeEarth].transfer(null, 'r', netMode).toString());
			} catch (NumberFormatException nex) {
				nex.printStackTrace();
				Glob.qs[Glob.qsTimeEarth].transfer("0", 'w', 1);
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				Glob.qs[Glob.qsTimeEarth].transfer("0", 'w', 1);
			}
		}
	}

	// EVERY CYCLE: Update Real and Simulated Time
	static void runAllegro() {
		// advanceMillis ends up as the real milliseconds since the previous call: the old
		// timestamp is subtracted first, then the new one is added.
		advanceMillis = -realWorldMillis;
		//
		realWorldMillis = System.currentTimeMillis();
		advanceMillis += realWorldMillis;
		// Free, Real World Time
		realWorldMillis6000 = realWorldMillis/60000;
		// realWorldMillis6000 counts whole minutes since the epoch, so this block runs once per
		// real minute.
		if (realWorldMillis6000Ex != realWorldMillis6000) {
			realWorldMillis6000Ex = realWorldMillis6000;
			realCal.setTimeInMillis(realWorldMillis);
			realWorldHours = realCal.get(Calendar.HOUR_OF_DAY);
			if (realWorldMinutes != realCal.get(Calendar.MINUTE)) {
				realWorldMinutes = realCal.get(Calendar.MINUTE);
				Core.instructor.iSituation.iTime.updatePlatformInfo();
			}
			//
			int day = realCal.get(Calendar.DAY_OF_MONTH);
			int mon = realCal.get(Calendar.MONTH);
			int yea = realCal.get(Calendar.YEAR);
			//
			realCal.setTimeInMillis(realWorldMillis-3600000);
			int hrs1 = realCal.get(Calendar.HOUR_OF_DAY);
			int day1 = realCal.get(Calendar.DAY_OF_MONTH);
			int mon1 = realCal.get(Calendar.MONTH);
			int yea1 = realCal.get(Calendar.YEAR);
			//
			WeatherLoader.setUtcString(yea, mon, day, realWorldHours, yea1, mon1, day1, hrs1);
		}


		if (Core.isPaused()) {
			// While paused, simulated time is frozen and none of the tick handlers below run.
			advanceMillis = 0; return;
		} else {
			simMillis += (long) (advanceMillis * Core.simSpeed);
		}

		// Only a non-client publishes its time, and only after it drifts more than 3456 ms from
		// the last published value. This keeps writes rare while the clock still advances locally.
		if (Network.notClient() && Math.abs(simMillisEx-simMillis) > 3456) {
			simMillisEx = simMillis;
			Glob.qs[Glob.qsTimeEarth].transfer(Long.toString(simMillis), 'w', 0);
			parseInjection(1);
		}
		parseInjection(0);

		simCal.setTimeInMillis(simMillis);

		// Simulated Universal Coordinated Time
		simSeconds = simCal.get(Calendar.SECOND);
		// The hour is compared too, so a jump of exactly whole hours still counts as a new minute.
		if (simMinutes != simCal.get(Calendar.MINUTE) || simHours != simCal.get(Calendar.HOUR_OF_DAY)) {
			simMinutes = simCal.get(Calendar.MINUTE);
			simHours = simCal.get(Calendar.HOUR_OF_DAY);
			// The hour is placed in the hundreds and the minute is scaled to 0–99, so 12:30
			// becomes about 1250.
			int slider = simHours*100+(int)(simMinutes*(100/60f));
			Core.instructor.iSituation.iTime.setSimUtcSlider(slider);
			FmcGlobal.setUtc(true, false);
			Ice.runMinute();
			RadioAtis.checkReportTime();
			EicasDispSelPanel.randomFail();
			FmcVnav.startWptDataCalcTimer(false, 0);  
			Pnf.minuteTrigger();
			Acars.minTrigger();
		}

		//  Simulated Universal Coordinated Date
		simDayOfYear = simCal.get(Calendar.DAY_OF_YEAR);
		simMonth = simCal.get(Calendar.MONTH);
		simDayOfMonth = simCal.get(Calendar.DAY_OF_MONTH);
		simYear = simCal.get(Calendar.YEAR);
		if (simDayOfYearEx != simDayOfYear) {
			simDayOfYearEx = simDayOfYear;
			Core.instructor.iSituation.iTime.setSimDateSlider(simDayOfYear);
		}
		//
		if (simMonthEx != simMonth) {
			simMonthEx = simMonth;
			Core.instructor.iSituation.iWeather.setMonth(Expression.MONTH[simMonth]);
		}
		fixedUpd = false;
		LightsExt.runAllegro();
		Windshield.makeSceneryImage(earthBrtness);
		allegroSecCount += Core.deltaAllegro;
		//
		if (simSecondsEx != simSeconds) {
			simSecondsEx = simSeconds;
			// The sweep position uses a 0–119 second count across even/odd minute pairs;
			// allegroSecCount accumulates cycle time between second ticks and is reset here.
			WxRadarBasics.syncSweep(simSeconds+(simMinutes%2)*60, allegroSecCount);
			allegroSecCount = 0;
			OvhdWaiNai.secTimer(simSeconds);
			Windshield.syncFlashes(simSeconds);
			Apu.secTimer(simSeconds);
			EngineAccessories.secTimer(simSeconds);
			Elec.secTimer(simSeconds);
			NavRadios.secTimer(simSeconds);
			RadioIdent.secTimer(simSeconds);
			Hydraulics.secTimer(simSeconds);
			BleedAir.secTimer(simSeconds);
			IntegratedDisplaySystem.secTimer(simSeconds);
			LightsExt.secTimer(simSeconds);
			AirData.secTimer(simSeconds);
			Gear.secTimer(simSeconds);
			setBrightness();
			// Random Malfunction Generator
			if (simLaunchInhibit > 0) simLaunchInhibit--;
			else Malfunction.secondTimer();
		}
	}



	static void runLento() {
		// The shared builder is cleared and reused to form an HH:MM:SS string with zero padding;
		// for example, 7 h 5 min 9 s gives 07:05:09.
		sb.delete(0, sb.length()).append("<html><font color=#002060> ")
			.append((simHours<10 ? "0":"")+simHours)
			.append((simMinutes<10 ? ":0":":")+simMinutes)
			.append((simSeconds<10 ? ":0":":")+simSeconds);
		String s = sb.toString();
		Core.instructor.iSituation.iMalfunctions.iMalfAirfr.labelUtc.setText(s);
		Core.instructor.iSituation.iMalfunctions.iMalfAlerts.labelUtc.setText(s);
		Core.instructor.iSituation.iMalfunctions.iMalfBleed.labelUtc.setText(s);
		Core.instructor.iSituation.iMalfunctions.iMalfElec.labelUtc.setText(s);
		Core.instructor.iSituation.iMalfunctions.iMalfEng.labelUtc.setText(s);
		Core.instructor.iSituation.iMalfunctions.iMalfFire.labelUtc.setText(s);
		Core.instructor.iSituation.iMalfunctions.iMalfFuel.labelUtc.setText(s);
		Core.instructor.iSituation.iMalfunctions.iMalfHyd.labelUtc.setText(s);
		Core.instructor.iSituation.iMalfunctions.iMalfNav.labelUtc.setText(s);
	}

	// Simulate Sky Brightness and Flight Deck Dimming
	static void setBrightness() { // Calculate outside brightness and set Lights.windowBrtness
		// daySeconds must be set before isDay runs, because isDay uses it for both the day
		// fraction and the distance to sunrise and sunset.
		daySeconds = simHours*3600+simMinutes*60+simSeconds; // 0 to 86399 sec
		earthBrtness = EarthTime.isDay(Aerodynamics.realLat/DEG2RAD, Aerodynamics.realLon/DEG2RAD); // 0.0 -> 1000.0
		if (earthBrtnessEx != earthBrtness) {
			earthBrtnessEx = earthBrtness;
			if (Preferences.fltDkSunlight==2) { // always bright
				Lights.windowBrtness = 300;
				fixedUpd = true;
			} else if (Preferences.fltDkSunlight==1) { // intens
				// In the intensified mode the continuous brightness is stepped into three levels;
				// for example, 500 maps to 350.
				Lights.windowBrtness = (earthBrtness < 450) ? 0 : (earthBrtness < 750) ? 350 : 1000;
				fixedUpd = true;
			} else {
				Lights.windowBrtness = (int) earthBrtness;
			}
		}
	}

	static void requestEarthBrtnessUpdate() {
		// isDay never returns a negative value, so -1 forces the next setBrightness call to
		// reapply the window brightness.
		earthBrtnessEx = -1;
	}

	static void addSimDecaMinutes(long add) {
		// Each unit of add is 6000 ms, so add = 10 moves the clock by one minute.
		long m = simMillis + (add * 6000);
		Glob.qs[Glob.qsTimeEarth].transfer(Long.toString(m), 'w', 1);
		Glob.qs[Glob.qsTimeClockL].transfer(Long.toString(m), 'w', 1);
		Glob.qs[Glob.qsTimeClockR].transfer(Long.toString(m), 'w', 1);
		secTriggerTimer = 1;
		setBrightness();
	}

	static void setSimMillis(int utc) {
		// The low two digits of utc are hundredths of an hour. The difference from the current
		// hour and minute is applied to simMillis, which keeps the date and seconds. For example,
		// at 10:15 with utc 1230, the code adds 2 h and 3 min to reach 12:18.
		if (utc>2399) utc = 2399;
		long deltaHour = -simHours, deltaMinute = -simMinutes;
		deltaHour += (long) utc/100;
		deltaMinute += (int) ((utc%100)/(100/60f));
		long m = simMillis + (deltaHour*3600000) + (deltaMinute*60000);
		Glob.qs[Glob.qsTimeEarth].transfer(Long.toString(m), 'w', 1);
		Glob.qs[Glob.qsTimeClockL].transfer(Long.toString(m), 'w', 1);
		Glob.qs[Glob.qsTimeClockR].transfer(Long.toString(m), 'w', 1);
		secTriggerTimer = 1;
		setBrightness();
	}

	static void setSimDate(int dayOfYear) {
		// Day 0 becomes day 1. simCal still holds the last simulated time, so only the day of year
		// changes and the time of day is kept.
		if (dayOfYear == 0) dayOfYear = 1;
		simCal.set(Calendar.DAY_OF_YEAR, dayOfYear);
		long m = simCal.getTimeInMillis();
		Glob.qs[Glob.qsTimeEarth].transfer(Long.toString(m), 'w', 1);
		Glob.qs[Glob.qsTimeClockL].transfer(Long.toString(m), 'w', 1);
		Glob.qs[Glob.qsTimeClockR].transfer(Long.toString(m), 'w', 1);
		secTriggerTimer = 1;
		setBrightness();
	}

	static void copyRealWorldToSimulator() {
		// Resetting the stored day forces the date slider to refresh on the next cycle, even if
		// the day is unchanged.
		simDayOfYearEx = -1;
		simMillis = System.currentTimeMillis();
		Glob.qs[Glob.qsTimeEarth].transfer(Long.toString(simMillis), 'w', 1);
		Glob.qs[Glob.qsTimeClockL].transfer(Long.toString(simMillis), 'w', 1);
		Glob.qs[Glob.qsTimeClockR].transfer(Long.toString(simMillis), 'w', 1);
		secTriggerTimer = 1;
		setBrightness();
	}

	// Difference of two day-second values, wrapped across midnight
	static int a_Minus_b(int first, int second) {
		// The two times are treated as being within 12 h of each other across midnight. For
		// example, a_Minus_b(100, 86300) adds 86400 to the first value and returns 200.
		if (Math.abs(first-second) > 43200) {
			if (first < second) first += 86400;
			else second += 86400;
		}
		return first - second;
	}

	static float isDay(double lat, double lon) {
		int sunse = 0;
		int sunri = 0;
		float latitude = (float) lat;
		float longitude = (float) lon;


		// Calculate sunrise time
		float n = simDayOfYear + daySeconds/86400f; //days, date + ( (hr - TZ) / 24 )
		float lngHour = longitude / 15;
		float t = n + ((6 - lngHour) / 24);
		float m = (0.9856f * t) - 3.289f; //deg
		float lo = m + (1.916f * (float)Math.sin(m * DEG2RAD)) + (0.020f * (float)Math.sin(2 * m * DEG2RAD)) + 282.634f; //deg
		// Java's % keeps the sign of the dividend, so the value is wrapped twice. For example, -30
		// gives -30, then 330, then 330.
		lo %= 360; lo+=360; lo %= 360; // degrees
		float ra = (float) Math.atan(0.91764f * Math.tan(lo * DEG2RAD));
		ra /= DEG2RAD; //degrees
		ra %= 360; ra+=360; ra %= 360; // degrees
		//get quadrants of both
		float quadrantL = (int)(lo/90)*90; //degrees
		float quadrantRA = (int)(ra/90)*90;
		// apply quadrant corrections
		ra = ra + (quadrantL - quadrantRA);
		ra /= 15; //hours
		// calc in degrees, then back to hours
		float sinDec = 0.39782f * (float) Math.sin(lo * DEG2RAD);
		float cosDec = (float) Math.cos(Math.asin(sinDec));
		float cosH = (float) (-(sinDec * Math.sin(latitude * DEG2RAD)) / (cosDec * Math.cos(latitude * DEG2RAD)));

		// approx amount to adjust for daylight hours at extremes near poles
		float polarBlurr = 0f;
		// When |cosH| is above 0.6, an adjustment of (|cosH| - 0.6) × 2500, clamped to 0–1000, is
		// applied; for example, cosH = 0.8 gives 500. It is positive for days 79 to 266 and
		// negative for the rest of the year.
		if (!(n < 79 || n > 266)) {
			if (cosH > .6f) {
				polarBlurr = (cosH - .6f)*2500;
				if (polarBlurr < 0) polarBlurr = 0;
				else if (polarBlurr > 1000) polarBlurr = 1000;
			} else if (cosH < -.6f) {
				polarBlurr = (cosH + .6f)*-2500;
				if (polarBlurr < 0) polarBlurr = 0;
				else if (polarBlurr > 1000) polarBlurr = 1000;
			} // else no dark
		} else { // winter polar attenuation
			if (cosH > .6f) {
				polarBlurr = (cosH - .6f)*2500;
				if (polarBlurr < 0) polarBlurr = 0;
				else if (polarBlurr > 1000) polarBlurr = 1000;
				polarBlurr = -polarBlurr;
			} else if (cosH < -.6f) {
				polarBlurr = (cosH + .6f)*-2500;
				if (polarBlurr < 0) polarBlurr = 0;
				else if (polarBlurr > 1000) polarBlurr = 1000;
				polarBlurr = -polarBlurr;
			}
		}
		// This clamp runs after the sunrise cosH is computed, so it only affects the sunset cosH
		// below and the sign tests on latitude.
		if (latitude > 89.9999f)
			latitude = 89.9999f;
		else if (latitude < -89.9999f)
			latitude = -89.9999f;
		// If cosH falls outside -1 to 1, acos has no real result, so the function returns fully
		// dark or fully bright without computing any times.
		if (cosH > 1) {
			return 0;
		} else if (cosH < -1) {
			return 1000;
		}

		float h = 360 - (float) Math.acos(cosH) / DEG2RAD; //degrees
		h /= 15; // hours
		t = h + ra - (0.06571f * t) - 6.622f; //hours
		float ut = t - lngHour; // hours
		ut %= 24; ut+=24; ut %= 24; // hours
		sunri = (int) (ut * 3600); // seconds
		// Calculate sunset time

		t = n + ((18 - lngHour) / 24); // days
		m = (0.9856f * t) - 3.289f; // deg
		lo = m + (1.916f * (float)Math.sin(m * DEG2RAD)) + (0.020f * (float)Math.sin(2 * m * DEG2RAD)) + 282.634f;//deg
		lo %= 360; lo+=360; lo %= 360; // degrees
		ra = (float) Math.atan(0.91764f * Math.tan(lo * DEG2RAD));
		ra /= DEG2RAD; // degrees
		ra %= 360; ra+=360; ra %= 360; // degrees
		//get quadrants of both
		quadrantL = (int)(lo/90)*90;
		quadrantRA = (int)(ra/90)*90;
		// apply quadrant corrections
		ra = ra + (quadrantL - quadrantRA);
		ra = ra / 15; // hours
		// calc in degrees, then back to hours
		sinDec = 0.39782f * (float) Math.sin(lo * DEG2RAD);
		cosDec = (float) Math.cos(Math.asin(sinDec));
		cosH = (float) (-(sinDec * Math.sin(latitude * DEG2RAD)) / (cosDec * Math.cos(latitude * DEG2RAD)));

		// sunset only when possible, otherwise it stays 0
		if (!(cosH < -1) && !(cosH > 1)) {
			h = (float) Math.acos(cosH) / DEG2RAD; // degrees
			h /= 15; // hours
			t = h + ra - (0.06571f * t) - 6.622f; // hours
			ut = t - lngHour; // hours
			ut %= 24; ut+=24; ut %= 24; // hours
			sunse = (int) (ut * 3600); // seconds
		}

		// The sunrise time is moved 45 minutes earlier, so diffRi is positive once that shifted
		// time has passed. diffSe is positive until sunset. For example, with sunrise at 21600 and
		// the time at 20700, diffRi = 1800, and dividing by 3 gives 600.
		float diffRi = -EarthTime.a_Minus_b(sunri, daySeconds+2700);
		float diffSe = EarthTime.a_Minus_b(sunse, daySeconds);

		// The brightness follows whichever event is nearer in time. Dividing by 3 means full
		// brightness is reached 3000 s after the shifted sunrise or 3000 s before sunset.
		if (Math.abs(diffRi) < Math.abs(diffSe)) {
			diffRi /= 3;
			if (diffRi < 0) diffRi = 0;
			else if (diffRi > 1000) diffRi = 1000;
			if (latitude<0)  // Weird, this one is reversed
				diffRi -= polarBlurr;
			else
				diffRi += polarBlurr;

			if (diffRi < 0) diffRi = 0;
			else if (diffRi > 1000) diffRi = 1000;
			isDusk = false;
			return diffRi;
		}

		diffSe /= 3;
		if (diffSe < 0) diffSe = 0;
		else if (diffSe > 1000) diffSe = 1000;
		if (latitude<0)
			diffSe -= polarBlurr;
		else
			diffSe +=polarBlurr;
		if (diffSe < 0) diffSe = 0;
		else if (diffSe > 1000) diffSe = 1000;

		// isDusk records that the value came from the sunset branch.
		isDusk = true;
		return diffSe;
	}
}
