import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * FMC vertical profile: the predicted altitude, speed, time and fuel at each waypoint of the VNAV
 * route, the T/C, T/D, E/D, step and deceleration points, and the descent path that the vertical
 * path error is measured against. Only the non-client computes; the points travel in the
 * prediction globals, the ETAs and fuel in the route global.
 */
class FmcVnavCalc {

	private static final int PATH_MAX = 600;          // descent path samples, one per nm
	private static final float FT_PER_NM_APP = 300;   // approach below the path end
	private static final float PX_PER_FT = .26f;      // deviation scale: 400 ft to the outer dot

	/** Predicted speed and altitude per leg index; spd of 400 and above is Mach x 1000. */
	static FmcVnav.SpdAlt[] wptData = new FmcVnav.SpdAlt[Routes.MAX_WPTS_INIT + 1];
	/** Descent path for the instructor analysis: nm before the path end and altitude. */
	static FmcVnavDes.Trigo[] analys = new FmcVnavDes.Trigo[80];
	static int analysAmo;

	static int autosequencing;          // >1 while a sequencing is digested, 1 until recalculated
	static int desActivationTimer;
	static int desAngleIndEx;
	static int distToDestForMalfunction = 99999;
	static int eodPassedtimer;
	static float execTimer;             // ms, vertical deviation blanked while running
	static int firstPilotEnteredStepWptIdx;
	static boolean hideDonuts;
	static float idlePathErrorAct;      // ft above the descent path, smoothed
	static int idlePathErrorDigs;
	static float idlePathErrorRate;     // ft/s
	static int idlePathErrorTarg;       // ft, as published in the global
	static boolean isAvailAt;
	static boolean isDesDirEnabled;
	static boolean isIdlePathComing;
	static boolean isNone = true;
	static boolean isRtaUnable;
	static boolean maxAltExceeded;
	static int nextSidIasConstr;
	static int nextStepAltInLegs = -9999;
	static double nmToDest = 99999;
	static boolean reqVnavThrRef;
	static int rtaDispEta5 = -1;
	static int rtaEtaDecaMins;
	static float segmentMach = 800;
	static int sigmaTimer;
	static float vtkErrDispFac = 1;

	// active descent path, index = nm before the path end leg
	private static float[] pathAlt = new float[PATH_MAX + 1];
	private static int pathAmo;
	private static int pathEndIdx;
	private static float pathTopAlt = 99999;

	// scratch of one calculation
	private static float[] bldAlt = new float[PATH_MAX + 1];
	/**
	 * Per-leg scratch of calcProfile, indexed like the route legs.
	 */
	private static double[] legDis = new double[Routes.MAX_WPTS_INIT + 1];
	private static float[] legMins = new float[Routes.MAX_WPTS_INIT + 1];
	private static FmcCrzPower fcp = new FmcCrzPower();

	static class WptWindSpdDir {
		float spd;
		float dir;    // rad, wind from
	}

	/**
	 * A point of the profile on the route: legIdx is the leg it lies on, offsNm its distance before
	 * that leg's waypoint. lat 9 means not set.
	 */
	static class ProfilePoint {
		/**
		 * One shared helper for all points, hence the synchronized use.
		 */
		private static Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();

		int type;                // 1 T/C, 2 T/D, 0 other
		String labelStr;
		float lat = 9;
		float lon = 9;
		int legIdx;
		float offsNm;
		double toGoAfterActWpt;  // along track beyond the active waypoint, negative before it
		int totalToGo = 99999;
		int totalToGo10 = 999999;
		int eta;                 // HHMM
		int targAlt;
		int speedLabel;
		double flapOfsNm = 2.5;
		int forMapMode;
		boolean isDesTod;
		int sevenSkip;
		Routes.RteBody rte;

		ProfilePoint(int t, String s) {
			type = t;
			labelStr = s;
		}

		void copy(ProfilePoint p) {
			lat = p.lat;
			lon = p.lon;
			legIdx = p.legIdx;
			offsNm = p.offsNm;
			toGoAfterActWpt = p.toGoAfterActWpt;
			totalToGo = p.totalToGo;
			totalToGo10 = p.totalToGo10;
			eta = p.eta;
			targAlt = p.targAlt;
			speedLabel = p.speedLabel;
			isDesTod = p.isDesTod;
			rte = p.rte;
		}

		/** Places the point ofs nm before waypoint idx; true when the position changed. */
		boolean isLatLonSetUpd(double ofs, double toGo, int idx, Routes.RteBody r, int debug) {
			RouteWpt w = r.leg[idx];
			float la = w.lat, lo = w.lon;
			if (ofs > 0) {
				synchronized (pbd) {
					// ofs nm divided by 3437.7468 nm per radian gives the angular distance the
					// helper takes.
					pbd.precise(w.lat, w.lon, w.recipBrg, ofs / 3437.746770784939);
					la = (float) pbd.lat;
					lo = (float) pbd.lon;
				}
			}
			// The result tells callers whether the point's global must be sent again.
			boolean upd = la != lat || lo != lon || idx != legIdx;
			lat = la;
			lon = lo;
			legIdx = idx;
			offsNm = (float) ofs;
			toGoAfterActWpt = toGo;
			rte = r;
			// The active route counts the tracked distance, which includes the fly-by arc.
			setToGo(r == Routes.actBody ? r.distToActTrkd : r.distToAct);
			return upd;
		}

		/** Removes the point; true when it was set. */
		boolean isDeactivationUpd() {
			boolean upd = lat != 9 || lon != 9;
			lat = 9;
			lon = 9;
			legIdx = 0;
			offsNm = 0;
			toGoAfterActWpt = 0;
			totalToGo = 99999;
			totalToGo10 = 999999;
			return upd;
		}

		/** Position from the global; a point not yet placed here is looked up on the active route. */
		void readLaLo(float la, float lo) {
			if (la == lat && lo == lon) return;
			// Coordinates out of range, such as lat 9, mean the point was removed.
			if (Math.abs(la) > 1.5707964f || Math.abs(lo) > 3.1415927f) {
				isDeactivationUpd();
				return;
			}
			lat = la;
			lon = lo;
			// The global carries only the position, so leg and distance are found again on the
			// active route.
			if (Routes.anyActiveRte) locate(Routes.actBody);
		}

		/** Distance to go from the present position, refreshed while the route is unchanged. */
		void runLentoIfActRte() {
			if (sevenSkip > 0) {
				sevenSkip--;
				return;
			}
			if (legIdx < 2 || !Routes.anyActiveRte) return;
			Routes.RteBody r = rte == Routes.rteBody0 ? Routes.rteBody0 : Routes.actBody;
			if (legIdx >= r.legsAmo) return;
			// A point on leg 2 lies before the active waypoint and has no distance beyond it.
			double d = legIdx == 2 ? 0 : getNmBetween(r, legIdx);
			toGoAfterActWpt = d - offsNm;
			setToGo(r == Routes.actBody ? r.distToActTrkd : r.distToAct);
		}

		private void setToGo(double distToAct) {
			double d = distToAct + toGoAfterActWpt;
			// floor makes passed points negative. 12.37 nm gives 12 and 123, and -0.05 nm gives -1
			// and -1.
			totalToGo = (int) Math.floor(d);
			totalToGo10 = (int) Math.floor(d * 10);
		}

		/** Finds the leg the point lies on: the one it deviates least from, within 2 nm. */
		private void locate(Routes.RteBody r) {
			int best = 0;
			// Only legs where the point adds less than 2 nm of detour qualify. Otherwise legIdx
			// ends 0.
			double bestErr = 2, bestOfs = 0;
			for (int i = 2; i < r.legsAmo; i++) {
				RouteWpt w = r.leg[i];
				if (w.identStrFix.isEmpty()) continue;
				double la1 = r.leg[i - 1].lat, lo1 = r.leg[i - 1].lon;
				// A previous leg without a position is replaced by the present position.
				if (la1 == 9) {
					la1 = Routes.nrp.lat;
					lo1 = Routes.nrp.lon;
				}
				double d2 = Calc.orthodromicDistNm(lat, lon, w.lat, w.lon);
				// The detour is 0 when the point lies on the great circle between the two fixes.
				double err = Calc.orthodromicDistNm(la1, lo1, lat, lon) + d2 - Calc.orthodromicDistNm(la1, lo1, w.lat, w.lon);
				if (err < bestErr) {
					bestErr = err;
					best = i;
					bestOfs = d2;
				}
			}
			legIdx = best;
			offsNm = (float) bestOfs;
			rte = r;
			if (best >= 2) {
				toGoAfterActWpt = (best == 2 ? 0 : getNmBetween(r, best)) - offsNm;
				setToGo(r.distToActTrkd);
			} else {
				totalToGo = 99999;
				totalToGo10 = 999999;
			}
		}

		void drawOnNd(Graphics2D g, NavigationDisplay nd) {
			drawDonut(g, nd, labelStr);
		}

		void drawOnNdNoText(Graphics2D g, NavigationDisplay nd) {
			drawDonut(g, nd, null);
		}

		void drawOnNdWithFlap(Graphics2D g, NavigationDisplay nd) {
			drawDonut(g, nd, labelStr);
		}

		void drawOnNdWithSpeed(Graphics2D g, NavigationDisplay nd) {
			drawDonut(g, nd, speedLabel >= 100 ? Integer.toString(speedLabel) : null);
		}

		/** Green circle at the point, in the route frame of the ND, with an optional label. */
		private void drawDonut(Graphics2D g, NavigationDisplay nd, String s) {
			if (lat == 9) return;
			// same projection as the route legs (makeNdMod)
			double rotM90 = (nd.mode == 3 ? 0 : nd.rot) - Math.PI / 2;
			double crx = Calc.courseTo(nd.stpPos.lat, nd.stpPos.lon, lat, lon) + rotM90;
			double distPx = Calc.orthodromicDistNm(nd.stpPos.lat, nd.stpPos.lon, lat, lon) * nd.nm2map;
			// Points over 2000 px off the centre are not drawn.
			if (distPx > 2000) return;
			g.translate(Math.cos(crx) * distPx, Math.sin(crx) * distPx);
			g.setColor(nd.colGreen);
			g.setStroke(nd.stroke20);
			g.drawOval(-8, -8, 16, 16);
			if (s != null && !s.isEmpty()) {
				g.setStroke(nd.stroke500);
				Core.efisFont.writeWord(g, s, 14, 21, .04f);
			}
			// Resets to transPlnReady, so callers must draw in that transform.
			g.setTransform(nd.transPlnReady);
		}
	}

	//-------------------------------------------------------------------------------------------

	/** Must run before anything reads wptData or analys. */
	static void init() {
		for (int i = 0; i < wptData.length; i++) {
			wptData[i] = new FmcVnav.SpdAlt();
			wptData[i].spd = 0;
			// alt -9999 with spd 0 marks a leg without prediction.
			wptData[i].alt = -9999;
		}
		for (int i = 0; i < analys.length; i++) analys[i] = new FmcVnavDes.Trigo(0);
	}

	static void situLoadInit() {
		idlePathErrorTarg = Glob.qi[Glob.qiVertDev].transfer(0, 'r', 0);
		Glob.qi[Glob.qiVertDev].isUpdated();
		// Smoothing starts at the published value, so the scale does not sweep in after a load.
		idlePathErrorAct = idlePathErrorTarg;
		idlePathErrorRate = 0;
		idlePathErrorDigs = Math.round(idlePathErrorAct * vtkErrDispFac);
		autosequencing = 0;
		desActivationTimer = 0;
		pathAmo = 0;
		analysAmo = 0;
		rtaDispEta5 = -1;
		isRtaUnable = false;
		isIdlePathComing = false;
	}

	/** Cost index 0 gives 0, 100 gives 0.5, and large values approach 1. */
	static float getCostIndexFacClbDes(int ci) {
		if (ci <= 0) return 0;
		// 50 gives 0.333 and 300 gives 0.75.
		return ci / (ci + 100f);
	}

	static float getEconTasByCiFac(float gwKg, float alt, int ci) {
		return getTasByFac(gwKg, alt, getCostIndexFacClbDes(ci));
	}

	/** Long range cruise flies as econ with a cost index factor of 0.230. */
	static double getLrcTasByCiFac230(float gwKg, float alt) {
		return getTasByFac(gwKg, alt, .230f);
	}

	/**
	 * ISA TAS of the cruise Mach. Max range is flown at an EAS growing with the square root of the
	 * weight, 330 kt at 300000 kg, up to Mach 0.845 where the drag rise holds it; a weight not yet
	 * entered (negative) counts as none. The cost index factor adds up to 0.025.
	 */
	private static float getTasByFac(float gwKg, float alt, float fac) {
		// EAS divided by sqrt(p / 1013.25) and the sea level sound speed gives Mach. At 250000 kg
		// and 300 hPa: 330 * 0.913 = 301 kt EAS, divided by 661.47 * 0.544 = 360, gives Mach
		// 0.837.
		double mrc = 330 * Math.sqrt(Math.max(gwKg, 0) / 300000f) / (661.47 * Math.sqrt(Calc.getPressureHpa(alt) / 1013.25));
		if (mrc > .845) mrc = .845;
		float mach = (float) mrc + .025f * fac;
		// Whatever the weight and cost index, Mach stays between 0.5 and 0.88.
		if (mach < .5f) mach = .5f;
		else if (mach > .88f) mach = .88f;
		return mach * (float) Calc.getSoundSpeedKts(Calc.getIsaOat(alt));
	}

	/** Present time, minutes of the day. */
	static float getStartMinutes() {
		// decaMinsOfDay counts tenths of a minute.
		return FmcGlobal.decaMinsOfDay / 10f;
	}

	static int getDestIdx() {
		return FmcVnav.getVnavRteBody().destIdx;
	}

	/** Speed decayed below the selected speed while below the idle path. */
	static boolean isIdleDesByLowSpd() {
		// Both conditions must hold: more than 15 kt below the selected speed and more than 150 ft
		// below the path.
		return FmcVnav.acftIas < AfdsFcc.selectedIas - 15 && idlePathErrorAct < -150;
	}

	/** Wind at a waypoint, interpolated between its wind altitudes; calm without any. */
	static WptWindSpdDir getWptWind(RouteWpt rw, int alt) {
		WptWindSpdDir w = new WptWindSpdDir();
		FmcWindOat.WindOatAlt lo = null, hi = null;
		for (int i = 0; i < 4; i++) {
			FmcWindOat.WindOatAlt a = rw.winds.windOatAlt[i];
			if (!a.isFilled() || a.windDirDeg < 0) continue;
			if (a.alt <= alt) {
				if (lo == null || a.alt > lo.alt) lo = a;
			} else if (hi == null || a.alt < hi.alt) hi = a;
		}
		// With winds on one side of alt only, the nearest one is used unblended. With none the
		// wind is calm, spd 0.
		if (lo == null) lo = hi;
		if (hi == null) hi = lo;
		if (lo == null) return w;
		// Winds at 20000 and 30000 ft give f 0.5 at 25000 ft.
		float f = hi.alt > lo.alt ? (alt - lo.alt) / (float) (hi.alt - lo.alt) : 0;
		setVector(w, lo.windDirRad, lo.windSpd, hi.windDirRad, hi.windSpd, f);
		return w;
	}

	/**
	 * Wind for a descent prediction at alt: the waypoint winds of rw, else the mean of amo active
	 * legs from idx, else the descent forecast. curFac blends in the measured wind.
	 */
	static WptWindSpdDir getWptWindDescent(RouteWpt rw, float alt, int idx, int amo, float curFac) {
		WptWindSpdDir w;
		if (rw != null) w = getWptWind(rw, (int) alt);
		else if (amo > 0) {
			w = new WptWindSpdDir();
			float x = 0, y = 0;
			int n = 0;
			// Averaged as vectors over legs of the active route, so two opposite 50 kt winds give
			// calm.
			for (int i = idx; i < idx + amo && i < Routes.actBody.legsAmo; i++) {
				WptWindSpdDir v = getWptWind(Routes.actBody.leg[i], (int) alt);
				x += v.spd * (float) Math.sin(v.dir);
				y += v.spd * (float) Math.cos(v.dir);
				n++;
			}
			if (n > 0) setVector(w, (float) Math.atan2(x, y), (float) Math.hypot(x, y) / n, 0, 0, 0);
		} else w = getForecastWind(alt);
		if (curFac > 0) {
			// curFac 1 and above uses the measured wind alone.
			float f = curFac > 1 ? 1 : curFac;
			setVector(w, w.dir, w.spd, Routes.nrp.iu.computedWindDirRad, Routes.nrp.iu.computedWindSpd, f);
		}
		return w;
	}

	/** Descent forecast winds of the DES FORECASTS page, interpolated by altitude. */
	private static WptWindSpdDir getForecastWind(float alt) {
		WptWindSpdDir w = new WptWindSpdDir();
		FmcVnavDes.FocaWind lo = null, hi = null;
		for (int i = 0; i < 4; i++) {
			FmcVnavDes.FocaWind a = FmcVnavDes.focaWind[i];
			// A forecast altitude below -1005 means the line is empty.
			if (a == null || a.alt < -1005 || a.deg < 0) continue;
			if (a.alt <= alt) {
				if (lo == null || a.alt > lo.alt) lo = a;
			} else if (hi == null || a.alt < hi.alt) hi = a;
		}
		if (lo == null) lo = hi;
		if (hi == null) hi = lo;
		if (lo == null) return w;
		float f = hi.alt > lo.alt ? (alt - lo.alt) / (hi.alt - lo.alt) : 0;
		setVector(w, lo.rad, lo.spd, hi.rad, hi.spd, f);
		return w;
	}

	/** Blends two winds as vectors, f 0 gives the first. */
	private static void setVector(WptWindSpdDir w, float d1, float s1, float d2, float s2, float f) {
		// Blending as vectors means equal opposite winds at f 0.5 give calm, not a crosswind.
		float x = s1 * (float) Math.sin(d1) * (1 - f) + s2 * (float) Math.sin(d2) * f;
		float y = s1 * (float) Math.cos(d1) * (1 - f) + s2 * (float) Math.cos(d2) * f;
		w.spd = (float) Math.hypot(x, y);
		float d = (float) Math.atan2(x, y);
		// The direction is kept in 0 to 2 PI.
		w.dir = d < 0 ? d + (float) (2 * Math.PI) : d;
	}

	//-------------------------------------------------------------------------------------------

	// upper and lower limit of an altitude constraint, 99999 and -99999 for none
	private static int getHiLim(RouteWpt w) {
		switch (w.altLimType) {
			// No upper limit for none, a step ('s') or at-or-above.
			case '0': case 's': case '+': return 99999;
			// 'B' takes the two altitudes in either order.
			case 'B': return w.alt1 > w.alt2 ? w.alt1 : w.alt2;
			default: return w.alt1;
		}
	}

	private static int getLoLim(RouteWpt w) {
		switch (w.altLimType) {
			case '0': case 's': case '-': return -99999;
			case 'B': return w.alt1 < w.alt2 ? w.alt1 : w.alt2;
			default: return w.alt1;
		}
	}

	private static boolean isAltConstr(RouteWpt w) {
		// Legs without a fix ident never hold a constraint.
		return !w.identStrFix.isEmpty() && w.altLimType != '0' && w.altLimType != 's';
	}

	/** IAS limit of a waypoint speed constraint, 999 for none. */
	private static int getSpdLim(RouteWpt w) {
		// Only IAS limits from 100 to 399 count. Mach values do not.
		if ((w.spdLimType == '-' || w.spdLimType == 'x') && w.spdLim >= 100 && w.spdLim < 400) return w.spdLim;
		return 999;
	}

	/** Nm from the active waypoint to waypoint idx. */
	private static double getNmBetween(Routes.RteBody r, int idx) {
		double d = 0;
		// Starts at leg 3: leg 2's distance is from the present position and is added by callers.
		for (int i = 3; i <= idx && i < r.legsAmo; i++) {
			if (!r.leg[i].identStrFix.isEmpty()) d += r.leg[i].dstTrkd;
		}
		return d;
	}

	/** The lower of IAS and Mach at alt; Mach is returned x 1000. */
	private static int pickSpd(int ias, int mach, float alt) {
		// Mach below 400 means none given. With neither given, vRefP100 is flown.
		if (mach < 400) return ias >= 100 ? ias : FmcVnav.vRefP100;
		if (ias < 100) return mach;
		// Mach is flown once its IAS at alt is no more than 1 kt above ias.
		return Calc.getIas(alt, mach * .001f) < ias + 1 ? mach : ias;
	}

	private static int limitSpd(int s, int lim) {
		// An IAS limit always replaces a Mach target. lim 999 never applies.
		return lim < 400 && (s >= 400 || s > lim) ? lim : s;
	}

	private static int getClbSpd(FmcVnav.Pred p, float alt, int lim) {
		int s;
		if (p.clbSpdMode == 'e') s = pickSpd(p.econIasClb, p.econMachClb, alt);
		else if (p.clbSpdMode == 'o' || p.clbSpdMode == 'p') s = pickSpd(FmcVnav.maxRateIas, FmcVnav.maxRateMach, alt);
		else s = pickSpd(p.clbSelIas, p.clbSelMach, alt);
		if (p.clbSpdTrans.status != 'd' && alt < p.clbSpdTrans.alt) s = limitSpd(s, p.clbSpdTrans.spd);
		if (p.clbSpdRestr.status != 'd' && alt < p.clbSpdRestr.alt) s = limitSpd(s, p.clbSpdRestr.spd);
		return limitSpd(s, lim);
	}

	private static int getCrzSpd(FmcVnav.Pred p, char seg, boolean rta, float alt) {
		char m = seg == 't' ? 'e' : seg != '0' ? seg : p.crzSpdMode;
		if (Aerodynamics.fifthEngine || rta || m == 'e') return pickSpd(fcp.econIasCrz, fcp.econMachCrz, alt);
		if (m == 'r' || m == 'q') return pickSpd(fcp.lrcIas, fcp.lrcMach, alt);
		if (m == 'o' || m == 'p') return pickSpd(fcp.eoCrzIas, fcp.eoCrzMach, alt);
		if (m == 'm') return Math.round(segmentMach);
		return pickSpd(p.crzSelIas, p.crzSelMach, alt);
	}

	private static int getDesSpd(FmcVnav.Pred p, float alt, int lim) {
		int s = p.desSpdMode == 's' ? pickSpd(p.desSelIas, p.desSelMach, alt) : pickSpd(p.econIasDes, p.econMachDes, alt);
		if (p.useSpdTrans && alt < p.desSpdTrans.alt) s = limitSpd(s, p.desSpdTrans.spd);
		if (p.useSpdRestr && alt < p.desSpdRestr.alt) s = limitSpd(s, p.desSpdRestr.spd);
		return limitSpd(s, lim);
	}

	private static float getTas(int spd, float alt, float isaDev) {
		float oat = Calc.getIsaOat(alt) + isaDev;
		// spd of 400 and above is Mach x 1000: 800 at a 573 kt sound speed gives 458 kt.
		if (spd >= 400) return spd * .001f * (float) Calc.getSoundSpeedKts(oat);
		return (float) Calc.getTas(spd, 15 + isaDev, oat, alt);
	}

	/** Climb rate in ft/min: the predicted takeoff climb rate less derate, falling with altitude and weight. */
	private static float getClbRate(float alt, float gwKg) {
		// At 25000 ft the rate is half its sea level value. Below 290000 kg it rises with the 1.5
		// power of the weight ratio.
		float r = (FmcThrustLim.predTkofClbRate - FmcThrustLim.predClbSubB) * 2.4f * (1 - alt / 50000f)
				* (float) Math.pow(290000f / gwKg, 1.5);
		// 10 degrees above ISA takes 10 percent off.
		if (Aerodynamics.isaOatDev > 0) r *= 1 - Aerodynamics.isaOatDev * .01f;
		// Never below 300 ft/min, which keeps the climb gradient positive.
		return r < 300 ? 300 : r;
	}

	/** Speed segment mode for cruise leg j: 'e', 'r', 'm', 't' or '0'. */
	private static char getSegMode(Routes.RteBody r, int j) {
		int s1 = r.speedSegmIdx1, s2 = r.speedSegmIdx2;
		// The segment covers legs after s1 up to s2. With s2 not after s1 it runs to the end.
		if (s1 > 1 && s1 < r.legsAmo && j > s1 && (s2 <= s1 || j <= s2)) {
			char c = r.leg[s1].spdLimType;
			if (c == 'e' || c == 'r' || c == 'm' || c == 't') return c;
		}
		return '0';
	}

	/**
	 * u is nm before the path end. Beyond the last sample the top sample holds. No path gives
	 * 99999.
	 */
	private static float getPathAlt(float[] pa, int amo, double u) {
		if (amo <= 0) return 99999;
		if (u <= 0) return pa[0];
		int k = (int) u;
		if (k >= amo - 1) return pa[amo - 1];
		return pa[k] + (pa[k + 1] - pa[k]) * (float) (u - k);
	}

	/** Nm before the path end where the path first reaches alt, -1 if never. */
	private static double getPathDist(float[] pa, int amo, float alt) {
		if (amo <= 0) return -1;
		if (pa[0] >= alt) return 0;
		for (int k = 1; k < amo; k++) {
			if (pa[k] >= alt) {
				float dd = pa[k] - pa[k - 1];
				// Samples of 10000 and 10300 ft at 4 and 5 nm put 10150 ft at 4.5 nm.
				return dd > 0 ? k - 1 + (alt - pa[k - 1]) / dd : k;
			}
		}
		return -1;
	}

	/** Nm from the present position to the end of the active descent path. */
	private static double getNmToPathEnd() {
		Routes.RteBody r = Routes.actBody;
		// With the end at the active waypoint, only the distance to it counts.
		return r.distToActTrkd + (pathEndIdx > 2 ? getNmBetween(r, pathEndIdx) : 0);
	}

	/** Places pp at dist nm from the present position; true when the position changed. */
	private static boolean setPoint(ProfilePoint pp, Routes.RteBody r, double dist, float mins, int alt) {
		double[] dis = legDis;
		for (int j = 2; j < r.legsAmo; j++) {
			// The first fix at or beyond dist. The 1e-6 absorbs rounding at a waypoint.
			if (r.leg[j].identStrFix.isEmpty() || dis[j] < dist - 1e-6) continue;
			pp.eta = Calc.getHhMm4((int) mins);
			pp.targAlt = alt;
			return pp.isLatLonSetUpd(dis[j] - dist, dist - dis[2], j, r, 0);
		}
		return pp.isDeactivationUpd();
	}

	private static String getZulu4(int hhmm) {
		StringBuilder sb = new StringBuilder(5);
		// Pads to four digits: 905 gives "0905Z".
		if (hhmm < 1000) sb.append('0');
		if (hhmm < 100) sb.append('0');
		if (hhmm < 10) sb.append('0');
		return sb.append(hhmm).append('Z').toString();
	}

	//-------------------------------------------------------------------------------------------

	/**
	 * Computes the profile of the VNAV route (the modified one while the erase prompt shows): a
	 * climb from the present altitude, cruise with steps, and the descent path built backwards from
	 * the E/D through the descent constraints. Waypoint altitude and speed go to wptData, ETA and
	 * fuel to the legs, the points to the prediction.
	 */
	static void calcProfile() {
		Routes.RteBody r = FmcVnav.getVnavRteBody();
		FmcVnav.Pred p = FmcVnav.getPred();
		boolean act = !FmcVnav.isErasePromptDisplayed();
		int amo = r.legsAmo;
		int ph = FmcVnav.phase;
		boolean upd;

		if (!Routes.anyActiveRte || amo < 4) {
			// The non-short-circuit | makes sure every point is removed.
			upd = p.toc.isDeactivationUpd() | p.tod.isDeactivationUpd() | p.eod.isDeactivationUpd()
					| p.sc.isDeactivationUpd() | p.dec1.isDeactivationUpd() | p.dec2.isDeactivationUpd();
			for (int i = 0; i < wptData.length; i++) {
				wptData[i].spd = 0;
				wptData[i].alt = -9999;
			}
			// Only the active computation owns the guidance path and destination distance.
			if (act) {
				pathAmo = 0;
				analysAmo = 0;
				nmToDest = 99999;
				distToDestForMalfunction = 99999;
				autosequencing = 0;
				FmcVnav.setPreliminaryVnavTarg(0, 0, 0);
			}
			isNone = true;
			nextStepAltInLegs = -9999;
			if (upd) p.sendGlob(747401);
			return;
		}

		// distances from the present position
		double[] dis = legDis;
		int last = 2;
		dis[2] = r.distToAct;
		for (int i = 3; i < amo; i++) {
			dis[i] = dis[i - 1];
			// Legs without a fix ident keep the distance of the leg before.
			if (!r.leg[i].identStrFix.isEmpty()) {
				dis[i] += r.leg[i].dstTrkd;
				last = i;
			}
		}
		// An invalid destIdx falls back to the last leg with a fix.
		int dest = r.destIdx >= 2 && r.destIdx < amo ? r.destIdx : last;
		if (act) {
			nmToDest = dis[dest];
			distToDestForMalfunction = (int) dis[dest];
		}

		float alt0 = FmcVnav.acftAlt;
		// crzAlt below -1005 means none entered, so the present altitude is used.
		int crz = p.crzAlt > -1005 ? p.crzAlt : Math.round(alt0);
		float isa = Aerodynamics.isaOatDev;
		float gw = FmcPerf.grWeight / 2.2046225f;
		int destElev = r.rteLink.destElev;

		// descent part: arrival or approach waypoints in the second half of the route
		int desFrom = dest + 1;
		// In descent (phase 2) the whole route belongs to the descent.
		if (ph == 2) desFrom = 2;
		else {
			for (int i = 2; i <= dest; i++) {
				RouteWpt w = r.leg[i];
				// The first STAR, approach or destination fix beyond half the distance, never a
				// SID fix.
				if (!w.identStrFix.isEmpty() && dis[i] > dis[dest] * .5 && !FmcDepArr.isSidWpt(w)
						&& (FmcDepArr.isStarWpt(w) || FmcDepArr.isAppWpt(w) || i == dest)) {
					desFrom = i;
					break;
				}
			}
		}

		// E/D: the last descent altitude constraint
		int eodIdx = 0, eodAlt = 0;
		for (int i = dest; i >= desFrom && eodIdx == 0; i--) {
			if (isAltConstr(r.leg[i])) {
				eodIdx = i;
				// At-or-below constraints have no lower limit, so their alt1 is used.
				eodAlt = getLoLim(r.leg[i]) > -99999 ? getLoLim(r.leg[i]) : r.leg[i].alt1;
			}
		}
		int endIdx = eodIdx > 0 ? eodIdx : dest;
		// Without a constraint the path ends 50 ft above the destination elevation.
		float endAlt = eodIdx > 0 ? eodAlt : destElev + 50;
		double dEnd = dis[endIdx];

		// descent path, built backwards from the E/D: idle path, clipped by at-or-below
		// constraints, geometric up to at-or-above constraints
		int desIas = FmcVnav.idleStartIas;
		int alt240 = p.desSpdTrans.alt, altRes = p.desSpdRestr.alt;
		int bAmo = 0;
		if (eodPassedtimer <= 0 || eodIdx > 0) {
			float sAlt = endAlt;
			double sU = 0;
			int kSeg = 0;
			int wIas = getSpdLim(r.leg[endIdx]);
			// Without a speed limit near the field, below destination plus 2000 ft, 170 kt is
			// assumed.
			if (wIas > 399 && endAlt < destElev + 2000) wIas = 170;
			int j = endIdx - 1;
			int jMin = desFrom > 2 ? desFrom : 2;
			for (int k = 0; k <= PATH_MAX; k++) {
				// Takes each constraint once the samples, counted in nm before the path end, reach
				// it.
				while (j >= jMin && dEnd - dis[j] <= k) {
					RouteWpt w = r.leg[j];
					if (isAltConstr(w)) {
						double uj = dEnd - dis[j];
						float aj = FmcVnavDes.getAltitudeForNmTo2(p, (float) (uj - sU), desIas, gw, sAlt, wIas, alt240, altRes, 0);
						int hi = getHiLim(w), lo = getLoLim(w);
						if (aj > hi) {
							// An at-or-below limit clips the samples of the current segment and
							// restarts the idle path from hi.
							for (int m = kSeg; m < k; m++) if (bldAlt[m] > hi) bldAlt[m] = hi;
							sAlt = hi;
						} else if (aj < lo) {
							if (uj - sU > .01) {
								// An at-or-above limit replaces the segment with a straight line
								// up to lo: from 5000 ft at 0 nm to lo 8000 ft at 10 nm, sample 5
								// is 6500 ft.
								for (int m = kSeg; m < k; m++) bldAlt[m] = sAlt + (lo - sAlt) * (float) ((m - sU) / (uj - sU));
							}
							sAlt = lo;
						}
						if (aj > hi || aj < lo) {
							sU = uj;
							kSeg = k;
							wIas = getSpdLim(w);
						}
					}
					j--;
				}
				float a = FmcVnavDes.getAltitudeForNmTo2(p, (float) (k - sU), desIas, gw, sAlt, wIas, alt240, altRes, 0);
				bldAlt[k] = a;
				bAmo = k + 1;
				// Stops above 45100 ft. That sample still counts in bAmo.
				if (a >= 45100) break;
			}
		}

		// deceleration altitudes and their points on the path
		p.transDecelAlt = p.useSpdTrans && desIas > p.desSpdTrans.spd
				? p.desSpdTrans.alt + (desIas - p.desSpdTrans.spd) * (int) FmcVnavDes.DECEL_FAC_B : -9999;
		// A restriction below the transition starts from the lower transition speed.
		int rs = p.useSpdTrans && p.desSpdRestr.alt < p.desSpdTrans.alt && p.desSpdTrans.spd < desIas ? p.desSpdTrans.spd : desIas;
		p.restrDecelAlt = p.useSpdRestr && rs > p.desSpdRestr.spd
				? p.desSpdRestr.alt + (rs - p.desSpdRestr.spd) * (int) FmcVnavDes.DECEL_FAC_B : -9999;
		double dD1 = -1, dD2 = -1;
		if (p.transDecelAlt > -9999) {
			double u = getPathDist(bldAlt, bAmo, p.transDecelAlt);
			// Stored as distance from the present position.
			if (u >= 0) dD1 = dEnd - u;
		}
		if (p.restrDecelAlt > -9999) {
			double u = getPathDist(bldAlt, bAmo, p.restrDecelAlt);
			if (u >= 0) dD2 = dEnd - u;
		}

		// forward prediction
		float t0 = getStartMinutes();
		float mins = t0;
		float fuelLb = FmcProgress2.refTotFuelQty * .1f;
		float alt = alt0, ca = alt0, za = crz;
		// Within 50 ft of the cruise altitude counts as at cruise.
		boolean tcDone = ph == 2 || alt0 >= crz - 50;
		boolean tdDone = ph == 2;
		double dTc = -1, dTd = -1, dSc = -1, d = 0;
		float mTc = 0, mTd = 0, mSc = 0, mD1 = 0, mD2 = 0;
		int todAlt = crz, scAlt = 0, scIdx = 0, crzSpdAtTod = 0, spd = 0;
		int stepSize = FmcPerf.getStepSize();
		boolean pilotSteps = false;
		// Any pilot-entered step before the descent turns the optimum steps off.
		for (int i = 2; i < desFrom && i <= dest; i++) pilotSteps |= r.leg[i].altLimType == 's';
		boolean rta = p.isRtaRunning();
		boolean rteUpd = false;
		int desLim = 999;
		if (act) FmcFixInfo.initPrCheck(mins, alt);

		for (int j = 2; j <= dest; j++) {
			RouteWpt w = r.leg[j];
			if (w.identStrFix.isEmpty()) {
				wptData[j].spd = 0;
				wptData[j].alt = -9999;
				continue;
			}
			int clbCap = 99999, clbLim = 999;
			// clbCap is the lowest upper limit ahead in the climb. clbLim is the first speed limit
			// ahead.
			for (int i = j; i < desFrom && i <= dest; i++) {
				if (r.leg[i].identStrFix.isEmpty()) continue;
				if (getHiLim(r.leg[i]) < clbCap) clbCap = getHiLim(r.leg[i]);
				if (clbLim == 999) clbLim = getSpdLim(r.leg[i]);
			}
			int lim = j >= desFrom && getSpdLim(w) < desLim ? getSpdLim(w) : desLim;
			// Beyond the E/D the speed is at most 170 kt.
			if (j > endIdx && lim > 170) lim = 170;
			char seg = getSegMode(r, j);
			if (seg == 'm') segmentMach = r.leg[r.speedSegmIdx1].spdLim;
			WptWindSpdDir wnd = getWptWind(w, Math.round(za));
			fcp.calculate(gw, za, za, 1, Calc.getHeadWindKts(w.brg, wnd.dir, Math.round(wnd.spd)), 0,
					seg == 't' ? 'e' : seg, rta || seg == 't', isa, p);

			while (d < dis[j] - 1e-6) {
				double h = dis[j] - d;
				// Steps of 10 nm in cruise and 2 nm in climb and descent.
				double hMax = tcDone && !tdDone ? 10 : 2;
				if (h > hMax) h = hMax;
				double dn = d + h;
				// Beyond the path end the profile drops 300 ft per nm down to the destination
				// elevation.
				float daN = bAmo == 0 ? 99999 : dn <= dEnd ? getPathAlt(bldAlt, bAmo, dEnd - dn)
						: Math.max(endAlt - (float) (dn - dEnd) * FT_PER_NM_APP, destElev);

				// speed of this step
				int regime = !tcDone ? 0 : tdDone || daN < za - 10 ? 2 : 1;
				spd = regime == 0 ? getClbSpd(p, alt, clbLim) : regime == 1 ? getCrzSpd(p, seg, rta, alt) : getDesSpd(p, alt, lim);
				float tas = getTas(spd, alt, isa);
				wnd = getWptWind(w, Math.round(alt));
				float gs = tas - Calc.getHeadWindKts(w.brg, wnd.dir, Math.round(wnd.spd));
				// A ground speed floor of 60 kt bounds the step time.
				if (gs < 60) gs = 60;

				// climb until the cruise altitude, held below climb constraints
				if (!tcDone) {
					// ft/min times 60 over ground speed is ft per nm: 2000 ft/min at 400 kt gives
					// 300 ft/nm.
					float grad = getClbRate(ca, gw) * 60 / gs;
					float caN = ca + grad * (float) h;
					float tgt = za < clbCap ? za : clbCap;
					if (caN >= za && za <= clbCap) {
						dTc = d + (za - ca) / grad;
						mTc = mins + (float) ((dTc - d) / gs * 60);
						tcDone = true;
						caN = za;
					} else if (caN > tgt) caN = tgt;
					// Where the climb meets the descent path, T/C and T/D share the point.
					if (caN > daN) {
						// the descent path comes first: T/C and T/D meet
						dTc = dn;
						mTc = mins + (float) (h / gs * 60);
						tcDone = true;
						tdDone = true;
						dTd = dTc;
						mTd = mTc;
						todAlt = Math.round(daN);
						crzSpdAtTod = spd;
					}
					ca = caN;
				}
				float lvl = ph == 2 || !tcDone ? ca : za;
				float altN = lvl < za ? lvl : za;
				if (daN < altN) altN = daN;

				// T/D where the path drops below the cruise altitude
				if (!tdDone && daN < za - 10) {
					double u = getPathDist(bldAlt, bAmo, za);
					// Where the cruise altitude is not found on the path, the T/D is placed here.
					dTd = u >= 0 ? dEnd - u : d;
					if (dTd < d) dTd = d;
					mTd = mins + (float) ((dTd - d) / gs * 60);
					tdDone = true;
					todAlt = Math.round(za);
					crzSpdAtTod = getCrzSpd(p, seg, rta, za);
				}

				// time and fuel
				float dtMin = (float) (h / gs * 60);
				float ff = Core.engCf6.getUniversalFuelFlow(gw, alt, tas) * 4 * 2.2046225f;
				// Climbing adds the rate over 2000 ft/min, so 1000 ft/min adds 50 percent.
				// Descending burns 30 percent.
				if (altN > alt + 5) ff *= 1 + (altN - alt) / dtMin / 2000;
				else if (altN < alt - 5) ff *= .3f;
				float burn = ff * dtMin / 60;
				// Decel point times are interpolated within the step.
				if (dD1 > d && dD1 <= dn) mD1 = mins + (float) ((dD1 - d) / h) * dtMin;
				if (dD2 > d && dD2 <= dn) mD2 = mins + (float) ((dD2 - d) / h) * dtMin;
				mins += dtMin;
				fuelLb -= burn;
				gw -= burn / 2.2046225f;
				alt = altN;
				d = dn;

				// optimum step climb, not within 200 nm of its T/D
				if (tcDone && !tdDone && ph < 2 && stepSize > 0 && !pilotSteps
						&& za + stepSize <= FmcVnav.getOptAlt(gw) && za + stepSize <= fcp.maxAlt) {
					double u = getPathDist(bldAlt, bAmo, za + stepSize);
					// A step is taken only if its T/D lies at least 200 nm ahead. Without a path
					// it is always taken.
					if (bAmo == 0 || u >= 0 && dEnd - u - d >= 200) {
						if (dSc < 0) {
							dSc = d;
							mSc = mins;
							scAlt = Math.round(za) + stepSize;
						}
						za += stepSize;
					}
				}
				if (act) FmcFixInfo.checkPr(ph == 2 && FmcVnav.isIdleDes ? d - r.distToAct : d, mins, alt, j, 0);
			}

			// pilot entered step at this waypoint
			if (tcDone && !tdDone && ph < 2 && w.altLimType == 's' && j < desFrom && w.alt1 > 0) {
				if (dSc < 0) {
					dSc = dis[j];
					mSc = mins;
					scAlt = w.alt1;
					scIdx = j;
				}
				za = w.alt1;
			}
			if (j >= desFrom && getSpdLim(w) < desLim) desLim = getSpdLim(w);
			// Waypoints already reached ran no step, so their speed is taken from the present
			// regime.
			if (dis[j] <= 0) {
				spd = !tcDone ? getClbSpd(p, alt, clbLim) : tdDone ? getDesSpd(p, alt, lim) : getCrzSpd(p, seg, rta, alt);
			}
			wptData[j].spd = spd;
			// Rounded to 10 ft.
			wptData[j].alt = Math.round(alt / 10) * 10;
			legMins[j] = mins;
			int e = Calc.getHhMm(mins, j);
			// Fuel in hundreds of lb, held between 0 and 9999.
			int f = Math.round(fuelLb / 100);
			f = f < 0 ? 0 : f > 9999 ? 9999 : f;
			// Only changed legs make the route global be sent.
			if (w.eta != e || w.fuel != f) {
				w.eta = e;
				w.fuel = f;
				rteUpd = true;
			}
			w.etaDisplay = getZulu4(Calc.getHhMm4((int) mins));
		}
		for (int j = dest + 1; j < wptData.length; j++) {
			wptData[j].spd = 0;
			wptData[j].alt = -9999;
		}
		if (act) FmcFixInfo.finalizePr();

		// phase boundaries in the legs
		int fc = 2, fd = amo;
		// When the cruise is not reached, no leg is a cruise leg.
		if (ph == 0 && !tcDone) fc = amo;
		else if (ph == 0 && dTc > 0) {
			while (fc < amo && (dis[fc] < dTc || r.leg[fc].identStrFix.isEmpty())) fc++;
		}
		if (ph == 2) fd = 2;
		else if (dTd >= 0) {
			fd = 2;
			while (fd < amo && (dis[fd] <= dTd || r.leg[fd].identStrFix.isEmpty())) fd++;
		}
		FmcVnav.firstCrzWptIdx = fc;
		FmcVnav.firstDesWptIdx = fd;
		// Written only when changed.
		if (act && Network.notClient() && Glob.qi[Glob.qiFirstCrzWptIdx].transfer(0, 'r', 0) != fc) {
			Glob.qi[Glob.qiFirstCrzWptIdx].transfer(fc, 'w', 1);
		}
		FmcVnav.isDesConstraintSet = eodIdx > 0;

		// next constraints of the CLB and DES pages
		int nc = 0, nd = 0;
		if (ph == 0) {
			for (int i = 2; i < fc && i < amo && nc == 0; i++) if (isAltConstr(r.leg[i])) nc = i;
		}
		for (int i = ph == 2 ? 2 : desFrom; i <= endIdx && nd == 0; i++) {
			if (isAltConstr(r.leg[i]) || getSpdLim(r.leg[i]) < 999) nd = i;
		}
		FmcVnav.nextClbPgConstrIdx = nc;
		FmcVnav.nextDesPgConstrIdx = nd;
		int ndAlt = nd > 0 && isAltConstr(r.leg[nd]) ? (getLoLim(r.leg[nd]) > -99999 ? getLoLim(r.leg[nd]) : r.leg[nd].alt1) : 0;
		FmcVnav.nextDesPgConstrAlt = ndAlt;
		if (act) {
			if (ph == 0 && nc > 0 && getHiLim(r.leg[nc]) < 99999) FmcVnav.setPreliminaryVnavTarg(nc, getHiLim(r.leg[nc]), dis[nc] - dis[2]);
			else if (ph > 0 && nd > 0 && ndAlt != 0) FmcVnav.setPreliminaryVnavTarg(nd, ndAlt, dis[nd] - dis[2]);
			else FmcVnav.setPreliminaryVnavTarg(0, 0, 0);
		}
		p.wptDecelAlt = nd > 0 && getSpdLim(r.leg[nd]) < desIas
				? wptData[nd].alt + (desIas - getSpdLim(r.leg[nd])) * (int) FmcVnavDes.DECEL_FAC_W : -9999;

		// points
		upd = ph == 0 && dTc >= 0 ? setPoint(p.toc, r, dTc, mTc, crz) : p.toc.isDeactivationUpd();
		upd |= ph < 2 && dTd >= 0 && bAmo > 0 ? setPoint(p.tod, r, dTd, mTd, todAlt) : p.tod.isDeactivationUpd();
		upd |= eodIdx > 0 && eodPassedtimer <= 0 ? setPoint(p.eod, r, dis[eodIdx], legMins[eodIdx], eodAlt) : p.eod.isDeactivationUpd();
		upd |= dSc >= 0 ? setPoint(p.sc, r, dSc, mSc, scAlt) : p.sc.isDeactivationUpd();
		upd |= dD1 > 0 && dD1 >= dTd && dD1 < dEnd ? setPoint(p.dec1, r, dD1, mD1, p.transDecelAlt) : p.dec1.isDeactivationUpd();
		upd |= dD2 > 0 && dD2 >= dTd && dD2 < dEnd ? setPoint(p.dec2, r, dD2, mD2, p.restrDecelAlt) : p.dec2.isDeactivationUpd();
		if (dSc < 0) p.sc.targAlt = 0;
		p.tod.isDesTod = eodIdx > 0;
		p.todCrzAlt = dTd >= 0 ? todAlt : -9999;
		int ciasTod = crzSpdAtTod >= 400 ? Math.round(Calc.getIas(todAlt, crzSpdAtTod * .001f)) : crzSpdAtTod;
		// Mach at the T/D is turned into IAS before the decel distance to desIas.
		p.crzDecelAtTodNm = ciasTod > desIas ? (float) Calc.getDecelNm(desIas - ciasTod, desIas) : 0;

		// step climb
		isNone = dSc < 0;
		isAvailAt = dSc >= 0 && scIdx == 0;
		firstPilotEnteredStepWptIdx = scIdx;
		int ns = -9999;
		for (int i = 2; i < fd && i < amo && ns == -9999; i++) if (r.leg[i].altLimType == 's') ns = r.leg[i].alt1;
		nextStepAltInLegs = ns;
		fcp.calculate(FmcPerf.grWeight / 2.2046225f, crz, crz, 1, 0, 0, '0', false, isa, p);
		maxAltExceeded = ph < 2 && crz > fcp.maxAlt;

		// RTA: ETA at the fix, and the TAS correction that seeks it
		if (p.isRtaActive() && p.rtaIdx >= 2 && p.rtaIdx <= dest) {
			// 14400 tenths of a minute is one day.
			int e = Math.round(legMins[p.rtaIdx] * 10) % 14400;
			rtaEtaDecaMins = e;
			rtaDispEta5 = Calc.getHhMm5(e);
			int diff = Calc.getDecaDayMinutesDiff(p.rtaFixUtcDecaMinutes, e);
			if (rta && ph < 2 && p.isRtaSeaking()) {
				// Each tenth of a minute of difference moves the TAS correction 0.3 kt. Beyond
				// +-60 kt the RTA is unable.
				float add = p.rtaTasAdd + diff * .3f;
				isRtaUnable = add > 60 || add < -60;
				p.rtaTasAdd = add > 60 ? 60 : add < -60 ? -60 : add;
			} else if (!p.isRtaSeaking()) isRtaUnable = false;
			if (Aerodynamics.ground) {
				// When that time is already past, no takeoff time is shown (-1).
				int tk = p.rtaFixUtcDecaMinutes - Math.round((legMins[p.rtaIdx] - t0) * 10);
				p.recmdTkofUtc = Calc.getDecaDayMinutesDiff(Math.round(t0 * 10), tk) < 0 ? -1 : Calc.getHhMm5(tk);
			}
		} else {
			rtaDispEta5 = -1;
			isRtaUnable = false;
			p.rtaTasAdd = 0;
		}

		if (act) {
			// guidance path and the instructor's picture of it
			System.arraycopy(bldAlt, 0, pathAlt, 0, bAmo);
			pathAmo = bAmo;
			pathEndIdx = endIdx;
			pathTopAlt = dTd >= 0 ? todAlt : crz;
			int n = 0;
			if (bAmo > 1 && ph > 0 && dEnd <= 330) {
				// One sample every 5 nm, within 330 nm of the end, keeping room for the end
				// sample.
				for (int k = 0; k < bAmo && k < dEnd && n < analys.length - 1; k += 5) {
					analys[n].nm = k;
					analys[n++].alt = Math.min(bldAlt[k], pathTopAlt);
				}
				analys[n].nm = (float) dEnd;
				analys[n++].alt = Math.min(getPathAlt(bldAlt, bAmo, dEnd), pathTopAlt);
			}
			analysAmo = n;

			// flap and speed points of the NG FMC
			if (Option.ngFmc) {
				FmcNg.ppF[0].speedLabel = FmcAppRef.vRef00;
				FmcNg.ppF[1].speedLabel = FmcAppRef.vRef01;
				FmcNg.ppF[2].speedLabel = FmcAppRef.vRef05;
				FmcNg.ppF[3].speedLabel = FmcAppRef.vRef10;
				FmcNg.ppF[4].speedLabel = FmcAppRef.vRef20;
				int si = 0;
				for (int i = fd > 2 ? fd : 2; i <= dest && si == 0; i++) if (getSpdLim(r.leg[i]) < 999) si = i;
				FmcNg.setFlapProfilePts(r, fd, si, si > 0 ? getSpdLim(r.leg[si]) : 0);
			}
			autosequencing = 0;
		}

		if (upd) p.sendGlob(747402);
		if (rteUpd && Network.notClient()) r.sendGlob(747400);
	}

	//-------------------------------------------------------------------------------------------

	/** Called before the active route shifts one leg down. */
	static void autosequence() {
		// runModerato counts it down to 1, and the next calcProfile clears it.
		autosequencing = 3;
		int n = Routes.actBody.legsAmo - 1;
		// Predictions move down one leg with the route.
		for (int i = 0; i < n && i < wptData.length - 1; i++) {
			wptData[i].spd = wptData[i + 1].spd;
			wptData[i].alt = wptData[i + 1].alt;
		}
		// Once the path end was the active leg, the path is dropped.
		if (pathEndIdx > 2) pathEndIdx--;
		else pathAmo = 0;
		// the E/D is sequenced
		if (Network.notClient() && FmcVnav.phase == 2 && FmcVnav.predA.eod.legIdx == 2 && eodPassedtimer <= 0) {
			FmcGlobal.mem1.trans(true, true, FmcGlobal.MEM_EOD_PASSED);
		}
	}

	/** Tracked distance to the active waypoint: the fly-by turn is flown along its arc. */
	private static void setDistToActTrkd(Routes.RteBody r) {
		if (r.legsAmo < 4) return;
		RouteWpt w = r.leg[2];
		double d = r.distToAct;
		if (FmcDepArr.isTrkableWpt(w) && !w.holding && w.flyByDst > 0 && !r.leg[3].identStrFix.isEmpty()) {
			// Half the turn arc: radius 3 nm and a turn of 1 rad give 1.5 nm.
			double arc = w.flyByRadius * Math.abs(w.brgDiff) * .5;
			// Before the turn, the straight part plus the arc. Within it, the arc is scaled by the
			// distance left.
			d = d > w.flyByDst ? d - w.flyByDst + arc : d * arc / w.flyByDst;
		}
		r.distToActTrkd = d < 0 ? 0 : d;
	}

	static void runDelta() {
		setDistToActTrkd(Routes.actBody);
		if (FmcVnav.isErasePromptDisplayed()) setDistToActTrkd(Routes.rteBody0);

		// the path error follows the published value, jumps while sigmaTimer runs
		float dt = Core.deltaAcc * .001f;
		// Without elapsed time nothing changes, which also keeps the rate division safe.
		if (dt <= 0) return;
		float ex = idlePathErrorAct;
		if (sigmaTimer > 0) {
			idlePathErrorAct = idlePathErrorTarg;
			idlePathErrorRate = 0;
		} else {
			idlePathErrorAct = Calc.getSmoothExpo(idlePathErrorTarg, idlePathErrorAct, dt > 1 ? 1 : dt, .5f);
			float f = dt * 2 > 1 ? 1 : dt * 2;
			// The rate is low-passed with a factor of twice dt, capped at 1.
			idlePathErrorRate += ((idlePathErrorAct - ex) / dt - idlePathErrorRate) * f;
		}
	}

	static void runModerato() {
		if (execTimer > 0) {
			execTimer -= Core.deltaModeratoAcc;
			if (execTimer <= 0) {
				execTimer = 0;
				if (Network.notClient()) FmcGlobal.mem1.trans(true, false, FmcGlobal.MEM_BLANK_VPDI);
			}
		}
		if (autosequencing > 1) autosequencing--;

		// vertical path error against the active descent path
		if (Network.notClient()) {
			if (FmcVnav.phase == 2 && Routes.anyActiveRte && eodPassedtimer <= 0 && pathAmo > 1) {
				double u = getNmToPathEnd();
				float pa = getPathAlt(pathAlt, pathAmo, u);
				// The path above the T/D is flat at the cruise altitude.
				if (pa > pathTopAlt) pa = pathTopAlt;
				isIdlePathComing = u < pathAmo - 1 && pa < pathTopAlt;
				// Positive when the aircraft is above the path.
				int i = Math.round(FmcVnav.acftAlt - pa);
				if (i != idlePathErrorTarg) {
					idlePathErrorTarg = i;
					Glob.qi[Glob.qiVertDev].transfer(i, 'w', 1);
				}
			} else isIdlePathComing = false;
		}
		if (Glob.qi[Glob.qiVertDev].isUpdated()) idlePathErrorTarg = Glob.qi[Glob.qiVertDev].transfer(0, 'r', 0);
		reqVnavThrRef = FmcVnav.phase == 2 && FmcVnav.nextVbIdx >= 2 && FmcVnav.nextVbAlt > FmcVnav.acftAlt + 100;
		idlePathErrorDigs = Math.round(idlePathErrorAct * vtkErrDispFac);
	}

	static void runLento() {
		if (sigmaTimer > 0) sigmaTimer--;
		if (desActivationTimer > 0) desActivationTimer--;
		Routes.RteBody r = Routes.actBody;
		hideDonuts = !Routes.anyActiveRte || FmcVnav.wptDataCalcTimer < 0 || autosequencing > 1;

		// next SID speed constraint in climb
		int v = 0;
		if (Routes.anyActiveRte && FmcVnav.phase == 0) {
			int end = FmcVnav.firstCrzWptIdx > 2 && FmcVnav.firstCrzWptIdx < r.legsAmo ? FmcVnav.firstCrzWptIdx : r.legsAmo;
			for (int i = 2; i < end && v == 0; i++) {
				if (FmcDepArr.isSidWpt(r.leg[i]) && getSpdLim(r.leg[i]) < 999) v = getSpdLim(r.leg[i]);
			}
		}
		nextSidIasConstr = v;

		// DES DIR: a constraint above the MCP altitude before the E/D
		boolean b = false;
		if (Routes.anyActiveRte && FmcVnav.phase == 2 && eodPassedtimer <= 0 && FmcVnav.isNextAltConstraintOn) {
			int m = FmcVnav.predA.eod.legIdx, a = (int) AfdsFcc.mcpAlt;
			for (int i = 2; i < m && i < r.legsAmo && !b; i++) {
				RouteWpt w = r.leg[i];
				// For 'B', either altitude above the MCP altitude counts.
				b = w.altLimType == 'B' ? w.alt1 > a || w.alt2 > a : isAltConstr(w) && w.alt1 > a;
			}
		}
		isDesDirEnabled = b;

		// E/D passed without sequencing
		if (Network.notClient() && Routes.anyActiveRte && FmcVnav.phase == 2 && eodPassedtimer <= 0
				&& FmcVnav.predA.eod.legIdx >= 2 && FmcVnav.predA.eod.totalToGo10 < 0) {
			FmcGlobal.mem1.trans(true, true, FmcGlobal.MEM_EOD_PASSED);
		}
	}

	/** Vertical path deviation scale on the right of the map, in descent; ofs moves it down. */
	static void drawOnNd(Graphics2D g, NavigationDisplay nd, int ofs) {
		if (nd.mode != 2 || FmcVnav.phase != 2 || !Routes.anyActiveRte || eodPassedtimer > 0 || execTimer > 0
				|| Routes.isOnApproach) return;
		float y0 = -64 + ofs;
		g.setColor(nd.colUltraWhite);
		g.setStroke(nd.stroke20);
		g.draw(new Line2D.Float(286, y0, 318, y0));
		for (int i = -2; i <= 2; i++) {
			// Dots at 52 and 104 px: 400 ft * 0.26 = 104 px puts 400 ft at the outer dot. The 128
			// px clamp is about 492 ft.
			if (i != 0) g.draw(new Ellipse2D.Float(297, y0 + i * 52 - 5, 10, 10));
		}
		// the path is below the aircraft when the error is positive
		float dev = idlePathErrorAct * PX_PER_FT;
		if (dev > 128) dev = 128;
		else if (dev < -128) dev = -128;
		Rectangle2D.Float rc = new Rectangle2D.Float(292, y0 + dev - 5, 20, 10);
		g.setColor(nd.colMagenta);
		// Filled within 400 ft. Beyond that, hollow, with the error printed to 10 ft.
		if (Math.abs(idlePathErrorAct) <= 400) g.fill(rc);
		g.draw(rc);
		if (Math.abs(idlePathErrorAct) > 400) {
			g.setStroke(nd.stroke350B);
			int i = Math.round(idlePathErrorAct / 10) * 10;
			Core.efisFont.writeWord(g, (i > 0 ? "+" : "") + i, 280, y0 + 150, .04f);
		}
	}
} //EOF FmcVnavCalc
