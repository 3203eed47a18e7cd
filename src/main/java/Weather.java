/*
 * Simulates and edits the weather. A planet zone and seven local zones hold weather values the
 * instructor can edit. Each zone writes them as text records into shared Glob.qs slots and reads
 * them back. The static loops then turn the focused zone into wind, temperature, visibility,
 * pressure, cloud and turbulence values. Slider callbacks and setters rewrite a zone's record and
 * METAR text; runAllegro reads updated records back, clamps them through the sliders, republishes
 * corrected ones and then calls interpolate to smooth the focused zone's values. runModerato picks
 * the focused zone, derives tropopause and jet-stream wind, and sends turbulence, gust and
 * windshear impulses through Glob.qi; runDelta smooths wind and gusts, and runLento refreshes
 * radar snapshots and the four planet cloud cores. init must run before any loop, since it creates
 * every zone, snapshot and core the loops read.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.AbstractAction;
import javax.swing.Action;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import java.awt.Color;
import javax.swing.Icon;

/**
 * All weather state is static, so the program has one weather model; the nested ZoneWx objects
 * read and write shared fields such as currZone, dynamicMetarOn and the windshear state directly.
 */
class Weather {
	  /**
	   * A detectable cloud core placed ahead of the aircraft; the four instances in basicCore are
	   * moved by Weather.runLento, and only while the planet zone is the focused zone.
	   */
	  static class BasicCore {
	    /**
	     * Ids are handed out in creation order and repos uses id as this core's index in basicCore
	     * to skip itself, so cores must be created and stored in the same order, as init does for
	     * indexes 0 to 3.
	     */
	    static int idIncr = 0;
	    int id = idIncr++;
	    float lat, lon;
	    /**
	     * 99999 means no distance measured yet, so the first repos call cannot see the core as
	     * moving away (lastDist < d is false).
	     */
	    double lastDist = 99999.0d;
	    /**
	     * Each core owns its own result holder, so precise() calls for different cores never
	     * overwrite each other's coordinates.
	     */
	    Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
	    /**
	     * Returns 1 when the core was moved ahead of the aircraft, -1 when it was moved but now
	     * lies within 10 nm of another core, and 0 when it stayed. On -1 the new position is
	     * already stored and lastDist is not reset; the caller then places all four cores again
	     * with setPos.
	     */
	    int repos() {
	      double la = Aerodynamics.realLat;
	      double lo = Aerodynamics.realLon;
	      double d = Calc.orthodromicDistNm(lat, lon, la, lo);
	      // && binds tighter than ||, so a core moves when it is over 300 nm away and the distance
	      // grew since the last call, or whenever it is over 1000 nm away. Example: last 305, now
	      // 310 moves it; last 320, now 310 keeps it, as the aircraft is closing in.
	      if (d  >  300.0d  &&  lastDist  <  d  ||  d  >  1000.0d) {
	        // The new bearing is the true heading plus 0.4 times the shared side offset, and the
	        // offset's sign flips after each placement. Consecutive moves by any core therefore
	        // land alternately left and right of the track.
	        pbd.precise(la, lo, Aerodynamics.trueHeading
	          + lastBasicCoreHdgAdd * 0.4d, 0.13089969389957473d); // 7.5 degs
	        lastBasicCoreHdgAdd = -lastBasicCoreHdgAdd;
	        lat = (float)pbd.lat;
	        lon = (float)pbd.lon;
	        // The 10 nm spacing check runs against all other cores at their current positions,
	        // including cores that this pass has not yet moved.
	        for (int i = 0;  i < basicCore.length;  i++) {
	          if (i != id  &&  Calc.orthodromicDistNm(lat, lon,
	          basicCore[i].lat, basicCore[i].lon)  <  10.0d) return -1;
	        }
	        // Resetting to the sentinel means the next call cannot treat the fresh position as
	        // moving away, whatever distance it measures.
	        lastDist = 99999.0d;
	        return 1;
	      }
	      // Stored only when the core stays, so the next call can tell whether the aircraft is
	      // moving away from it.
	      lastDist = d;
	      return 0;
	    }
	    /**
	     * Places the core unconditionally ahead of the aircraft. hdgFac scales the shared side
	     * offset and nm is passed straight to precise() as the distance argument. Like repos, it
	     * flips the offset's sign and resets lastDist.
	     */
	    void setPos(double hdgFac, double nm) {
	      double la = Aerodynamics.realLat;
	      double lo = Aerodynamics.realLon;
	      pbd.precise(la, lo, Aerodynamics.trueHeading
	       + lastBasicCoreHdgAdd * hdgFac, nm);
	      lastBasicCoreHdgAdd = -lastBasicCoreHdgAdd;
	      lat = (float)pbd.lat;
	      lon = (float)pbd.lon;
	      lastDist = 99999.0d;
	    }
	  }
	  /**
	   * Exactly four cores; the cluster record parsed in runAllegro and built in runLento carries
	   * eight numbers, a lat/lon pair per core in index order.
	   */
	  static BasicCore[] basicCore = new BasicCore[4];
	  /**
	   * Shared by all cores; its sign alternates on every placement by repos or setPos, so
	   * successive placements go to opposite sides.
	   */
	  static float lastBasicCoreHdgAdd = 0.61086524f;
	  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	  static final String AUTO_ZONE_TTT = "<html>Monitors the aircraft position and copies the<br>identifiers, locations and METARs of the seven<br>nearest weather stations to the seven zone pages.";
	  static final float PI = 3.1415927f;
	  static final float DEG2RAD = 0.017453292f;
	  static final boolean NOW = true;
	  static final boolean NOT_NOW = false;
	  /**
	   * Both reload timers count down by Core.deltaModerato in runModerato, even while paused;
	   * when one reaches zero the jet-stream or METAR map layer is reloaded once.
	   */
	  static int jetMapReloadTimer;
	  static int metMapReloadTimer;
	  /**
	   * Four jet streams of six control points each. Row 0 is matched with jetSpdPolN, 1 with
	   * jetSpdSubN, 2 with jetSpdSubS and 3 with jetSpdPolS in runModerato, and rows 2 and 3 get a
	   * southern sign in getJetLat. Values are unsigned latitude degrees, clamped to 17..75 when
	   * parsed.
	   */
	  static int[][] jetY = {{60, 60, 60, 60, 60, 60}, {30, 30, 30, 30, 30, 30},
	    {30, 30, 30, 30, 30, 30}, {60, 60, 60, 60, 60, 60}};
	  /**
	   * Longitudes of the control points in degrees shifted into 0..360 (longitude + 180),
	   * ascending within a row; the parser clamps them to 0..360 and the record pads them to three
	   * digits.
	   */
	  static int[][] jetX = {{45, 105, 165, 225, 285, 345}, {15, 75, 135, 195, 255, 315},
	    {45, 105, 165, 225, 285, 345}, {15, 75, 135, 195, 255, 315}};
	  /**
	   * Jet core speeds in knots. The starting 301 lies above the 0..250 slider range; a record
	   * read back in runAllegro passes through setActValue, and randomize writes values inside the
	   * range.
	   */
	  static int jetSpdPolN = 301;
	  static int jetSpdSubN = 301;
	  static int jetSpdSubS = 301;
	  static int jetSpdPolS = 301;
	  /**
	   * Turbulence state machine in runModerato: below -800 a long TAS impulse is being sustained,
	   * -800..0 is a silent wait, above 0 is a hold between impulses, and 0 allows a new impulse.
	   */
	  static int turbTimer;
	  /**
	   * Visibility in whole nautical miles from fVisibMtrs, with 999 standing for 9999 m, set by
	   * runModerato; e.g. 5000 m gives 5000 × 3.28084 × 0.00016457883 ≈ 2.7, stored as 2.
	   */
	  static int visNm;
	  static boolean microGustsOn;
	  /**
	   * Rain sound gain computed in runModerato; hail sets it from the core distance, plain rain
	   * from fPrecipLevel, then both are scaled by airspeed.
	   */
	  static float rainVol;
	  /**
	   * Radar snapshot of one ZoneWx, refreshed by Weather.runLento from its zone unless
	   * rdrChgInhibitTimer is running after a new options record.
	   */
	  static class RadarZone {
	    /**
	     * init creates rdrBasic first and then rdr1..rdr7, so tabIdx runs 0..7 and matches the
	     * tabIdx of wxBasic and wx1..wx7.
	     */
	    static int tabIdxIncr = 0;
	    int tabIdx = tabIdxIncr++;
	    int arptWindDir, maxCov, elev, radius;
	    float lat, lon, radarRadius;
	    int topCloud, baseCloud, surfaceTmp, turbLayerIntensity;
	    String arptIcao = "----";
	    boolean onRadar;
	    int cbStrength;
	    boolean cbTurb;
	    double distToAcft;
	    Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
	    /**
	     * Copies what the radar needs from a zone, places the radar centre about 7 nm off the zone
	     * airport and returns that centre's great-circle distance to the aircraft in nm, which
	     * runLento uses to find the nearest core.
	     */
	    double copyFrom(ZoneWx z) {
	      arptWindDir = z.arptWindDir;
	      maxCov = z.maxCov;
	      elev = z.elev;
	      radius = z.radius;
	     // offset the radar position from the zone airport position
	     //  by about 7 nm in a direction that turns with the sim time
	      pbd.precise(z.lat, z.lon, ((float)EarthTime.simMinutes*6.0f
	       + (float)EarthTime.simSeconds*0.1f
	       + (float)elev + 2000.0f) % 360.0f * 0.017453292519943295d, 0.0020362174606600512d);
	      lat = (float)pbd.lat;
	      lon = (float)pbd.lon;
	      distToAcft = Calc.orthodromicDistNm(Aerodynamics.realLat,Aerodynamics.realLon,lat,lon);
	      radarRadius = z.radarRadius;
	      arptIcao = z.arptIcao.toString();
	      onRadar = z.onRadar;
	      // Cloud thickness times coverage, e.g. top 35000, base 3000, coverage 6 gives 192000;
	      // zero when either term is zero.
	      cbStrength = (z.cbCloudTop - z.cbCloudBase) * z.cbCloudCov;
	      // Only CB layers reaching more than 15000 ft above their base count as turbulent, the
	      // same threshold runModerato and interpolate use for tall cells.
	      cbTurb = z.cbsExist  &&  z.cbCloudTop  >  z.cbCloudBase + 15000;
	      topCloud = z.topCloud;
	      baseCloud = z.baseCloud;
	      surfaceTmp = z.surfaceTmp;
	      // A turbulence layer only counts on radar if it is non-empty and overlaps the cloud span
	      // from runLento. With no cloud, topCloud is -1 and baseCloud is 99999, so the overlap
	      // test fails and intensity drops to 0. Example: turbulence 5000..9000 with clouds
	      // 3000..20000 keeps its intensity.
	      if (z.turbIntensity > 0) {
	        if (z.turbBase < z.turbTop  &&  z.turbBase < topCloud
	         &&  z.turbTop > baseCloud)  turbLayerIntensity = z.turbIntensity;
	        else turbLayerIntensity = 0;
	      } else turbLayerIntensity = 0;
	      return distToAcft;
	    }
	  }
	  /**
	   * One snapshot per zone, created in init in the same order as the zones.
	   */
	  static RadarZone
	    rdrBasic,
	    rdr1,
	    rdr2,
	    rdr3,
	    rdr4,
	    rdr5,
	    rdr6,
	    rdr7;
	  /**
	   * One weather zone: the planet zone wxBasic (no page, iPage null) or a local zone wx1..wx7.
	   * It holds the values, the sliders and actions bound to the instructor page, and the indexes
	   * of its three shared record slots.
	   */
	  static class ZoneWx {
	    /**
	     * Incremented only for zones that have a page, so wx1..wx7 get tabIdx 1..7 in init's
	     * creation order and the planet zone keeps 0.
	     */
	    static int tabIdxIncr = 0;
	    int tabIdx;
	    /**
	     * Indexes into Glob.qs for the weather record, the options record and the METAR text; init
	     * passes -1 for the planet's options and METAR, and runAllegro skips those parts when it
	     * sees -1.
	     */
	    int globWx, globOptions, globMetar;
	    /**
	     * Countdowns handled in runAllegro: while positive they drop by one per call, and on
	     * reaching zero the METAR text, and for the parsed case also the weather record, is
	     * published.
	     */
	    int metarWasParsedTimer, metarWasCreatedTimer;
	    /**
	     * month stays within 1..12, because the options parser in runAllegro clamps it and writes
	     * back any corrected record.
	     */
	    int pageMode, elev = 0, radius, month = 1;
	    float lat, lon, radarRadius;
	    double distToAcft;
	    String arptIcao = "----";
	    /**
	     * iPage is null for the planet zone. createMetarTxt checks for this, and runAllegro
	     * touches iPage only inside the METAR and options branches that the planet zone skips.
	     * setArptIcao, parseMetarIfNewTxt and enablePageControls expect a page.
	     */
	    InstructorWxFrame iPanel;
	    InstructorWxZoneRim iPage;
	    /**
	     * Reused for every published record so repeated edits do not allocate new buffers; each
	     * send clears it first.
	     */
	    StringBuffer strBuffWx = new StringBuffer(128);
	    StringBuffer strBuffOpt = new StringBuffer(96);
	    int hiCloudCov, hiCloudTop, hiCloudBase;
	    int loCloudCov, loCloudTop, loCloudBase;
	    int turbIntensity, turbTop, turbBase;
	    int cbCloudCov, cbCloudTop, cbCloudBase;
	    int microburstMode, microburstRandom, microburstOutflow;
	    boolean inversionOn, anyClouds;
	    int inversionTop, inversionTmp;
	    int arptWindVar, arptWindDir, arptWindSpd, arptWindGust;
	    /**
	     * fred is pressure in hundredths of an inch of mercury and hpa the same pressure in hPa;
	     * each setter derives one from the other, e.g. 2992 × 0.33863887 ≈ 1013.2 gives 1013.
	     */
	    int visibMtrs, visibSm, precipLevel, surfaceTmp, fred = 2991, hpa;
	    /**
	     * Sentinels for no cloud, replaced by the cloud summary at the end of the instance
	     * runLento.
	     */
	    int topCloud = -1, baseCloud = 99999, maxCov = 0;
	    boolean cbsExist;
	    /**
	     * Slider bindings made in the constructor. readGlobWx treats a setActValue result
	     * different from its argument as a correction that must be republished.
	     */
	    SlideParameter spHiCloudCov, spHiCloudTop, spHiCloudBase;
	    SlideParameter spLoCloudCov, spLoCloudTop, spLoCloudBase;
	    SlideParameter spTurbTop, spTurbBase;
	    SlideParameter spCbCloudCov, spCbCloudTop, spCbCloudBase;
	    SlideParameter spMicroburstRandom, spMicroburstOutflow;
	    SlideParameter spInversionTop, spInversionTmp;
	    SlideParameter spArptWindVar, spArptWindDir, spArptWindSpd, spArptWindGust;
	    SlideParameter spVisibMtrs, spVisibSm, spSurfaceTmp, spFred, spHpa, spPrefRwy;
	    /**
	     * Every slider callback follows the same order: store the value, push any paired limit so
	     * it stays consistent, publish the weather record, then rebuild the METAR text from the
	     * new values.
	     */
	    SwitchEvent seHiCloudCov = new SwitchEvent() {
	      void switching(int i) {
	        hiCloudCov = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * Lowering the high top below its base drags the base down with it. The low layer must
	     * then stay at least 50 ft below the new top, not below the base: a top of 3000 pulls a
	     * low top of 4000 down to 2950.
	     */
	    SwitchEvent seHiCloudTop = new SwitchEvent() {
	      void switching(int i) {
	        if (hiCloudBase > i) hiCloudBase = i;
	        hiCloudTop = i;
	        // Floored at 0 so the low layer is never pushed below the ground when the high top is
	        // set under 50 ft.
	        if ((i -= 50) < 0) i = 0;
	        if (loCloudTop > i) loCloudTop = i;
	        if (loCloudBase > i) loCloudBase = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * Raising the high base above the top lifts the top; the low layer is limited to 50 ft
	     * under the new base.
	     */
	    SwitchEvent seHiCloudBase = new SwitchEvent() {
	      void switching(int i) {
	        if (hiCloudTop < i) hiCloudTop = i;
	        hiCloudBase = i;
	        if ((i -= 50) < 0) i = 0;
	        if (loCloudTop > i) loCloudTop = i;
	        if (loCloudBase > i) loCloudBase = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seLoCloudCov = new SwitchEvent() {
	      void switching(int i) {
	        loCloudCov = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * Mirror of the high-layer rules: raising the low top pushes the high layer to at least 50
	     * ft above it, with a ceiling of 45100, which is the high sliders' maximum.
	     */
	    SwitchEvent seLoCloudTop = new SwitchEvent() {
	      void switching(int i) {
	        if (loCloudBase > i) loCloudBase = i;
	        loCloudTop = i;
	        // Example: a low top of 45080 would ask for 45130, so the high layer is only pushed to
	        // 45100.
	        if ((i += 50) > 45100) i = 45100;
	        if (hiCloudTop < i) hiCloudTop = i;
	        if (hiCloudBase < i) hiCloudBase = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seLoCloudBase = new SwitchEvent() {
	      void switching(int i) {
	        if (loCloudTop < i) loCloudTop = i;
	        loCloudBase = i;
	        if ((i += 50) > 45100) i = 45100;
	        if (hiCloudTop < i) hiCloudTop = i;
	        if (hiCloudBase < i) hiCloudBase = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * Turbulence base and top behave as a pair, so the base never ends above the top after
	     * either slider moves.
	     */
	    SwitchEvent seTurbTop = new SwitchEvent() {
	      void switching(int i) {
	        if (turbBase > i) turbBase = i;
	        turbTop = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seTurbBase = new SwitchEvent() {
	      void switching(int i) {
	        if (turbTop < i) turbTop = i;
	        turbBase = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seCbCloudCov = new SwitchEvent() {
	      void switching(int i) {
	        cbCloudCov = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * CB top and base use the same pairing as turbulence, so the CB base is dragged down when
	     * the top is lowered beneath it.
	     */
	    SwitchEvent seCbCloudTop = new SwitchEvent() {
	      void switching(int i) {
	        if (cbCloudBase > i) cbCloudBase = i;
	        cbCloudTop = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seCbCloudBase = new SwitchEvent() {
	      void switching(int i) {
	        if (cbCloudTop < i) cbCloudTop = i;
	        cbCloudBase = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seMicroburstRandom = new SwitchEvent() {
	      void switching(int i) {
	        microburstRandom = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seMicroburstOutflow = new SwitchEvent() {
	      void switching(int i) {
	        microburstOutflow = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seInversionTop = new SwitchEvent() {
	      void switching(int i) {
	        inversionTop = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * The inversion temperature is kept at or above the surface temperature, so a colder
	     * inversion setting drags surfaceTmp down; seSurfaceTmp does the reverse.
	     */
	    SwitchEvent seInversionTmp = new SwitchEvent() {
	      void switching(int i) {
	        if (surfaceTmp > i) surfaceTmp = i;
	        inversionTmp = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seArptWindVar = new SwitchEvent() {
	      void switching(int i) {
	        arptWindVar = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seArptWindDir = new SwitchEvent() {
	      void switching(int i) {
	        arptWindDir = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * If the gust is already above the speed, it stays put; with speed 10 and gust 25, setting
	     * 15 leaves the gust at 25. Setting 30 would leave the gust below the speed, and
	     * readGlobWx later raises the gust to the speed when this record is read back and
	     * republishes it.
	     */
	    SwitchEvent seArptWindSpd = new SwitchEvent() {
	      void switching(int i) {
	        // without a gust the gust value follows the wind speed
	        if (arptWindSpd >= arptWindGust) arptWindGust = i;
	        arptWindSpd = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * Lowering the gust below the speed drags the speed down, so speed never exceeds gust
	     * after a gust edit.
	     */
	    SwitchEvent seArptWindGust = new SwitchEvent() {
	      void switching(int i) {
	        if (arptWindSpd > i) arptWindSpd = i;
	        arptWindGust = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * visibSm is kept in hundredths of a statute mile: metres / 16.09344, e.g. 9999 m gives
	     * 621, the statute slider's maximum.
	     */
	    SwitchEvent seVisibMtrs = new SwitchEvent() {
	      void switching(int i) {
	        visibMtrs = i;
	        visibSm = Math.round((float)i / 16.09344f);
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * Inverse of the metric conversion; rounding means a round trip can drift by a metre, e.g.
	     * 621 gives 9994 m.
	     */
	    SwitchEvent seVisibSm = new SwitchEvent() {
	      void switching(int i) {
	        visibSm = i;
	        visibMtrs = Math.round((float)i * 16.09344f);
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seSurfaceTmp = new SwitchEvent() {
	      void switching(int i) {
	        if (inversionTmp < i) inversionTmp = i;
	        surfaceTmp = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seFred = new SwitchEvent() {
	      void switching(int i) {
	        fred = i;
	        // 2992 × 0.33863887 = 1013.2, rounded to 1013 hPa.
	        hpa = Math.round((float)i * 0.33863887f);
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seHpa = new SwitchEvent() {
	      void switching(int i) {
	        hpa = i;
	        // The inverse rounding means 1013 hPa becomes 2991, not 2992, so a value can shift by
	        // one hundredth when typed in hPa.
	        fred = Math.round((float)i / 0.33863887f);
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    /**
	     * Preferred runway number 1..36 and its on/off flag travel in the options record, not the
	     * weather record, so the runway callback republishes only options.
	     */
	    int prefRwy;
	    boolean prefRwyOn;
	    SwitchEvent sePrefRwy = new SwitchEvent() {
	      void switching(int i) {
	        prefRwy = i;
	        sendOptionsToNetwork();
	      }
	    };
	    boolean onRadar;
	    String metarStr = "-";
	    /**
	     * Only writes the request through setDownloadEveryOn; the mode change, checkbox sync and
	     * control locking happen in Weather.runAllegro when it sees the shared flag change.
	     */
	    ItemListener listenDownloadAuto = new ItemListener() {
	      public void itemStateChanged(ItemEvent e) {
	        setDownloadEveryOn(e.getStateChange() == ItemEvent.SELECTED);
	      }
	    };
	    /**
	     * Enter in the ident field commits it and moves focus away, which also fires FocusJob;
	     * setArptIcao skips all work when the ident did not change.
	     */
	    Action acAptIcao = new AbstractAction() {
	      public void actionPerformed(ActionEvent e) {
	        setArptIcao(iPage.txtArpt.getText());
	        iPage.txtArpt.transferFocus();
	      }
	    };
	    /**
	     * Centres this zone on the aircraft. It publishes an options record whose ident is "000"
	     * plus the tab number, e.g. "0003" for zone 3, then rewrites the METAR slot to start with
	     * that ident.
	     */
	    Action acGetAcftPos = new AbstractAction("Present aircraft position") {
	      public void actionPerformed(ActionEvent e) {
	        StringBuilder strBui = new StringBuilder();
	        // Radius is fixed at 320 and the ident is ";000" plus tabIdx; since tabIdx is 1..7,
	        // the ident is always four characters.
	        strBui.append((float)Aerodynamics.realLat).append(';')
	         .append((float)Aerodynamics.realLon).append(';')
	         .append(320).append(';').append((int)Elevation.realElev).append(';')
	         .append(month).append(";000").append(tabIdx);
	        // Runway padded to two digits, e.g. 5 becomes "05", because the options parser reads
	        // it from fixed positions 4..6.
	        if (prefRwy < 10) strBui.append('0');
	        strBui.append(prefRwy).append(prefRwyOn ? 'P' : 'p');
	        Glob.qs[globOptions].transfer(strBui.toString(), 'w', 1);
	        // The buffer ends with ident (4), runway (2) and flag (1). Keeping the last 7
	        // characters and then cutting the last 3 leaves just the 4-character ident.
	        strBui.delete(0, strBui.length() - 7).delete(strBui.length() - 3,
	         strBui.length());
	        // The current METAR text must hold at least four characters, with an 'i' marker first
	        // if it is info-only. The marker and the old ident are dropped and the rest is
	        // appended to the new ident: "iEDDF 121200Z…" becomes "0003 121200Z…", now without the
	        // marker.
	        String s1 = Glob.qs[globMetar].transfer(null, 'r', 0);
	        strBui.append(s1.substring(s1.charAt(0)=='i'?5:4));
	        Glob.qs[globMetar].transfer(strBui.toString(), 'w', 1);
	      }
	    };
	    /**
	     * Same as the aircraft-position action, but centres the zone on the station record
	     * ScanMetRef returns for the aircraft position, using its coordinates, elevation and four
	     * ident bytes.
	     */
	    Action acGetNearest = new AbstractAction("Nearest airport") {
	      public void actionPerformed(ActionEvent e) {
	        // Does nothing while a lookup is already running, so a busy scan never yields a
	        // half-filled record.
	        if (!ScanMetRef.getSingleBusy) {
	          ScanMetRef.ArrayRec ar = ScanMetRef.getSingle((float)Aerodynamics.realLat, (float)Aerodynamics.realLon);
	          StringBuilder strBui = new StringBuilder();
	          strBui.append(ar.fLat).append(';').append(ar.fLon).append(';')
	           .append(320).append(';').append(ar.elev).append(';').append(month)
	           .append(';').append((char)ar.icao[0]).append((char)ar.icao[1])
	           .append((char)ar.icao[2]).append((char)ar.icao[3]);
	          if (prefRwy < 10) strBui.append('0');
	          strBui.append(prefRwy).append(prefRwyOn ? 'P' : 'p');
	          Glob.qs[globOptions].transfer(strBui.toString(), 'w', 1);
	          // Same trimming as in acGetAcftPos: the last seven characters are ident, runway and
	          // flag, and cutting three leaves the station ident to put in front of the old METAR
	          // body.
	          strBui.delete(0, strBui.length() - 7).delete(strBui.length() - 3,
	           strBui.length());
	          String s1 = Glob.qs[globMetar].transfer(null, 'r', 0);
	          strBui.append(s1.substring(s1.charAt(0)=='i'?5:4));
	          Glob.qs[globMetar].transfer(strBui.toString(), 'w', 1);
	        }
	      }
	    };

                /**
                 * Binds this zone to its panel and, when a page is given, to the page controls,
                 * then creates the sliders with their ranges. The Action fields declared further
                 * down already exist here, because Java runs every instance field initializer
                 * before the constructor body.
                 */
                ZoneWx(int idxg, int idxo, int idxm, SlideBoxLinker linker,
                     InstructorWxFrame iFrm, InstructorWxZoneRim iPg)
                    {
                    globWx = idxg;
                    globOptions = idxo;
                    globMetar = idxm;

                    iPanel = iFrm;
                    iPage = iPg;

                    // The planet panel and every zone panel share this randomize binding; only the
                    // tooltip differs.
                    iPanel.buttonWxRandom.setAction(acRandomizeAll);
                    if(iPage != null)       // only for zones, not planet
                        {
                        iPanel.buttonWxRandom.setToolTipText("Randomizes this zone weather");

                        // Pre-increment, so the first zone with a page gets 1; the planet zone
                        // never reaches this branch and keeps tabIdx 0.
                        tabIdx = ++tabIdxIncr;
                        iPage.buttGetAcftPos.setAction(acGetAcftPos);
                        iPage.buttGetAcftPos.setToolTipText("Sets this zone center to present aircraft position");
                        iPage.buttGetNearest.setAction(acGetNearest);
                        iPage.buttGetNearest.setToolTipText("Sets this zone center to nearest airport");
                        iPage.buttLoadMetar.setAction(acLoadMetar);
                        iPage.buttLoadMetar.setToolTipText("Loads this airport's METAR from downloaded file");
                        iPage.buttLoadGlobal.setAction(acLoadGlobal);
                        iPage.buttLoadGlobal.setToolTipText("Loads planet weather into this zone");
                        iPage.buttCopyToZones.setAction(acCopyToZones);
                        iPage.buttCopyToZones.setToolTipText("Copies this zone to all zones");
                        iPage.buttCopyToGlobal.setAction(acCopyToGlobal);
                        iPage.buttCopyToGlobal.setToolTipText("Copies this zone weather to the planet weather");
                        iPage.txaMetar.addCaretListener(caretListenMetar);
                        iPage.cboxDownloadAuto.addItemListener(listenDownloadAuto);

                        iPage.txtArpt.setAction(acAptIcao);
                        iPage.txtArpt.addFocusListener(focusJob);
                        iPage.txtArpt.setToolTipText("Airport ICAO identifier");

                        iPage.cboxPrefRwy.addItemListener(listenPreferRwyOn);
                        iPage.txtRwy.setToolTipText("Runway identifier without L, C or R suffix");
                        iPage.cboxPrefRwy.setToolTipText("<html>Random wind direction will be suitable<br>for the preferred runway heading");
                        // Runway slider limited to 1..36, the range randomizeAll turns into a
                        // heading by multiplying by 10.
                        spPrefRwy = new SlideParameter(1, 36, 3, sePrefRwy, linker, iPage.txtRwy);

                        iPage.buttCat1     .setAction(acQuickCat1);
                        iPage.buttCat2man  .setAction(acQuickCat2m);
                        iPage.buttCat2auto .setAction(acQuickCat2a);
                        iPage.buttCat3a3eng.setAction(acQuickCat3a3eng);
                        iPage.buttCat3a4eng.setAction(acQuickCat3a4eng);
                        iPage.buttCat3b3eng.setAction(acQuickCat3b3eng);
                        iPage.buttCat3b4eng.setAction(acQuickCat3b4eng);
                        iPage.buttNonPr    .setAction(acQuickNonPrecision);
                        iPage.buttTkof     .setAction(acQuickTkofMin);
                        iPage.buttIsa      .setAction(acQuickIsa);
                        iPage.buttCalm     .setAction(acQuickWindCalm);
                        iPage.buttCavok    .setAction(acQuickCavok);

                        iPage.buttCat1     .setToolTipText("<html>DH 200 ft,<br>RVR 550 m / 1800 ft");
                        iPage.buttCat2man  .setToolTipText("<html>DH 100 ft,<br>RVR 350 m / 1150 ft");
                        iPage.buttCat2auto .setToolTipText("<html>DH 100 ft,<br>RVR 300 m / 950 ft");
                        iPage.buttCat3a3eng.setToolTipText("<html>DH 23 ft,<br>RVR 200 m / 650 ft");
                        iPage.buttCat3a4eng.setToolTipText("<html>DH 17 ft,<br>RVR 200 m / 650 ft");
                        iPage.buttCat3b3eng.setToolTipText("<html>DH 23 ft,<br>RVR 125 m / 400 ft");
                        iPage.buttCat3b4eng.setToolTipText("<html>DH 17 ft,<br>RVR 125 m / 400 ft");
                        iPage.buttNonPr    .setToolTipText("<html>MDH 500 ft,<br>RVR 1500 m / 5000 ft");
                        iPage.buttTkof     .setToolTipText("<html>Takeoff minimum RVR<br>200 m / 650 ft");
                        iPage.buttIsa      .setToolTipText("<html>Temperature 15\u2103 at MSL,<br>standard baro pressure");
                        iPage.buttCalm     .setToolTipText("<html>No wind, windshear or turbulence<br>(except in CBs or around jet streams)");
                        iPage.buttCavok    .setToolTipText("Ceiling and visibility OK");
                        }
                    else        // Planet
                        iPanel.buttonWxRandom.setToolTipText("Randomizes planet weather outside local zones");

                    // The high layer's 100..45100 against the low layer's 0..45000 leaves room for
                    // the 50 ft gap the cloud callbacks keep between layers.
                    spHiCloudCov  = new SlideParameter(0, 8, 0, seHiCloudCov, linker, iPanel.layCloudsUp.txt8);
                    spHiCloudTop  = new SlideParameter(100, 45100, 0, seHiCloudTop, linker, iPanel.layCloudsUp.txtTop);
                    spHiCloudBase = new SlideParameter(100, 45100, 0, seHiCloudBase, linker, iPanel.layCloudsUp.txtBase);
                    spLoCloudCov  = new SlideParameter(0, 8, 0, seLoCloudCov, linker, iPanel.layCloudsLo.txt8);
                    spLoCloudTop  = new SlideParameter(0, 45000, 0, seLoCloudTop, linker, iPanel.layCloudsLo.txtTop);
                    spLoCloudBase = new SlideParameter(0, 45000, 0, seLoCloudBase, linker, iPanel.layCloudsLo.txtBase);
                    spTurbTop     = new SlideParameter(0, 45000, 0, seTurbTop, linker, iPanel.layTurb.txtTop);
                    spTurbBase    = new SlideParameter(0, 45000, 0, seTurbBase, linker, iPanel.layTurb.txtBase);

                    spCbCloudCov  = new SlideParameter(0, 8, 0, seCbCloudCov, linker, iPanel.layStorms.txt8);
                    spCbCloudTop  = new SlideParameter(0, 45000, 0, seCbCloudTop, linker, iPanel.layStorms.txtTop);
                    spCbCloudBase = new SlideParameter(0, 45000, 0, seCbCloudBase, linker, iPanel.layStorms.txtBase);

                    spMicroburstRandom  = new SlideParameter(0, 100, 0, seMicroburstRandom, linker, iPanel.txtMicroRandom);
                    spMicroburstOutflow = new SlideParameter(100, 1300, 0, seMicroburstOutflow, linker, iPanel.txtMicroAlt);
                    spInversionTop      = new SlideParameter(500, 3500, 0, seInversionTop, linker, iPanel.txtInversionAlt);
                    spInversionTmp      = new SlideParameter(-50, 50, 0, seInversionTmp, linker, iPanel.txtInversionTmp);

                    spArptWindVar   = new SlideParameter(0, 359, 1, seArptWindVar, linker, iPanel.surfaceWind.txtVar);
                    spArptWindDir   = new SlideParameter(0, 359, 1, seArptWindDir, linker, iPanel.surfaceWind.txtDir);
                    spArptWindSpd   = new SlideParameter(0, 75, 0, seArptWindSpd, linker, iPanel.surfaceWind.txtSpd);
                    spArptWindGust  = new SlideParameter(0, 75, 0, seArptWindGust, linker, iPanel.surfaceWind.txtGust);

                    spVisibMtrs = new SlideParameter(0, 9999, 0, seVisibMtrs, linker, iPanel.txtVisMtr);
                    // The statute range 0..621 is the metre range 0..9999 converted to hundredths
                    // of a mile.
                    spVisibSm   = new SlideParameter(0, 621, 2, seVisibSm, linker, iPanel.txtVisSm);

                    spSurfaceTmp = new SlideParameter(-80, 50, 0, seSurfaceTmp, linker, iPanel.txtSurfaceTemp);
                    // Both pressure sliders cover about the same span in two units: 2700
                    // hundredths of an inch is about 914 hPa.
                    spFred       = new SlideParameter(2700, 3200, 2, seFred, linker, iPanel.txtBaroFred);
                    spHpa        = new SlideParameter(914, 1083, 0, seHpa, linker, iPanel.txtBaroHpa);
                    }

                // Applies the typed airport identifier when the field loses focus
                class FocusJob extends FocusAdapter
                    {
                    /**
                     * Commits whatever was typed when focus leaves the field; setArptIcao ignores
                     * entries that are not exactly four characters and puts the current ident
                     * back.
                     */
                    public void focusLost(FocusEvent fe)
                        {
                        setArptIcao(iPage.txtArpt.getText());
                        }
                    }

                /**
                 * Single listener instance, registered on the ident field in the constructor.
                 */
                FocusJob focusJob = new FocusJob();
                /**
                 * Range state from checkZone, either IC_OFFRANGE or IC_INRANGE there; compared
                 * with iconModeEx to redraw the tab icon only on change.
                 */
                int iconMode;

                Action acLoadMetar = new AbstractAction("From METAR")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // Only posts this zone's tab number to the shared qiFromMetar slot; the
                        // METAR itself is loaded by whatever reads that slot.
                        Glob.qi[Glob.qiFromMetar].transfer(tabIdx, 'w', 1);
                        }
                    };

                Action acLoadGlobal = new AbstractAction("From planet")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // Copies the planet record into this zone's slot, then reads it straight
                        // back so the sliders and METAR update in this call. readGlobWx only
                        // parses when the slot reports an update.
                        Glob.qs[globWx].transfer(Glob.qs[Glob.qsWxBasic].transfer(null, 'r', 0), 'w', 1);
                        readGlobWx();
                        createMetarTxt();
                        }
                    };

                //  Copy weather, METAR and options to all zones
                Action acCopyToZones = new AbstractAction("To zones")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // Writes this zone's weather, METAR and options records into all seven
                        // zone slots, its own included, so each zone picks them up in its next
                        // runAllegro.
                        String txt = Glob.qs[globWx].transfer(null, 'r', 0);
                        Glob.qs[Glob.qsWx1].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx2].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx3].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx4].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx5].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx6].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx7].transfer(txt, 'w', 1);
                        // Copy METAR too
                        txt = Glob.qs[globMetar].transfer(null, 'r', 0);
                        Glob.qs[Glob.qsMetar1].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar2].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar3].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar4].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar5].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar6].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar7].transfer(txt, 'w', 1);
                        // Copy Options too
                        txt = Glob.qs[globOptions].transfer(null, 'r', 0);
                        Glob.qs[Glob.qsWxMode1].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode2].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode3].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode4].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode5].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode6].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode7].transfer(txt, 'w', 1);
                        }
                    };

                //  Copy weather to planet weather.  Options are not copied.
                Action acCopyToGlobal = new AbstractAction("To planet")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // Only the weather record is copied, since the planet zone has no METAR or
                        // options slot (its indexes are -1).
                        Glob.qs[Glob.qsWxBasic].transfer(Glob.qs[globWx].transfer(null, 'r', 0), 'w', 1);
                        }
                    };
                //-----------------------------------------------------------------------------

                ItemListener listenPreferRwyOn = new ItemListener()
                    {
                    public void itemStateChanged(ItemEvent ev)
                        {
                        boolean newState = ev.getStateChange() == ItemEvent.SELECTED;
                        if(prefRwyOn != newState)
                            {
                            prefRwyOn = newState;
                            sendOptionsToNetwork();
                            }
                        }
                    };



                /**
                 * Any caret move triggers a check, but parseMetarIfNewTxt compares against the
                 * last parsed text, so moves without edits cost only a string comparison.
                 */
                CaretListener caretListenMetar = new CaretListener()
                   {
                   public void caretUpdate(CaretEvent ev)
                       {
                       parseMetarIfNewTxt();
                       }
                   };

                // TUNE PARAMS to approach specs
                Action acQuickCat1 = new AbstractAction("CAT I")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(550, 200);
                        }
                    };

                Action acQuickCat2m = new AbstractAction("CAT II manual")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(350, 100);
                        }
                    };

                Action acQuickCat2a = new AbstractAction("CAT II auto")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(300, 100);
                        }
                    };

                Action acQuickCat3a3eng = new AbstractAction("CAT IIIa, 1 e/o")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(200, 23);
                        }
                    };

                Action acQuickCat3a4eng = new AbstractAction("CAT IIIa")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(200, 17);
                        }
                    };

                Action acQuickCat3b3eng = new AbstractAction("CAT IIIb, 1 e/o")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(125, 23);
                        }
                    };

                Action acQuickCat3b4eng = new AbstractAction("CAT IIIb")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(125, 17);
                        }
                    };

                Action acQuickNonPrecision = new AbstractAction("Non-precision")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(1500, 500);
                        }
                    };

                Action acQuickTkofMin = new AbstractAction("T/O minimum")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // Only visibility changes; 200 m converts to 12 hundredths of a statute
                        // mile.
                        visibMtrs = 200 ;                  // meters
                        visibSm = Math.round(visibMtrs / 16.09344F);
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };

                Action acQuickIsa = new AbstractAction("ISA")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        fred = 2992;                    // inches of mercury * 100
                        hpa = 1013;                     // hPa
                        inversionOn = false;
                        // Surface temperature becomes the standard-atmosphere value at the zone
                        // elevation, and the inversion is switched off so the temperature profile
                        // runs straight from ground to tropopause.
                        surfaceTmp = Math.round(Calc.getIsaOat(elev));
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };

                Action acQuickWindCalm = new AbstractAction("Wind calm")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // Zeroing microburst mode and random share also disarms random windshear,
                        // since runModerato arms it only when the random share is above 0.
                        arptWindSpd = 0;                  // knots
                        arptWindGust = 0;                 // knots
                        microburstMode = 0;
                        microburstRandom = 0;
                        turbIntensity = 0;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };

                Action acQuickCavok = new AbstractAction("CAVOK")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // Coverage zero removes every layer while leaving layer heights as they
                        // were; 9999 m converts to 621, the statute maximum.
                        hiCloudCov = 0;
                        loCloudCov = 0;
                        cbCloudCov = 0;
                        visibMtrs = 9999;                   // meters
                        visibSm = Math.round(visibMtrs / 16.09344F);
                        microburstMode = 0;
                        microburstRandom = 0;
                        precipLevel = 0;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };

                /** Randomizes the weather of this zone or of the planet. */
                Action acRandomizeAll = new AbstractAction("Randomize")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        randomizeAll();
                        }
                    };

		/**
		 * "-" differs from any real METAR text, so after a situation load the next caret event
		 * parses the page text again; clearing the timers drops any pending METAR send.
		 */
		void situLoadInit() {
			metarStr = "-";
			metarWasParsedTimer = 0;
			metarWasCreatedTimer = 0;		
		}

		/**
		 * Fills a map record with this zone's station and returns true, or returns false when the
		 * zone has no location or a lower-numbered zone already shows the same ident.
		 */
		boolean setMapData(Scan.Record r) {
			// All three zero is the marker for a zone without location; setArptIcao stores it when
			// neither lookup knows the ident.
			if (lat==0 && lon==0 && elev == 0) return false;

			// Cases fall through, so zone 7 checks zones 6 down to 1 and zone 4 checks 3 down to
			// 1. Zones 1 and 0 match no case and are never dropped. Example: wx5 and wx2 both on
			// "EDDF" gives false for wx5 and true for wx2.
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
			// The label text is cleared on every call and stays empty for normal idents.
			r.sb.delete(0, r.sb.length());

			// ids starting with '0' carry the station name from index 3 on
			if (arptIcao.charAt(0) == '0') r.sb.append(arptIcao.substring(3));
			return true;
		}
		
		/**
		 * Publishes the options record. The parser in runAllegro expects the ident to be exactly
		 * four characters, followed directly by a two-digit runway and a P/p flag, so setArptIcao
		 * accepts only four-character idents.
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
		 * Publishes the 24-field weather record parsed by readGlobWx. The wind group has no
		 * separators inside: variation and direction are padded to three digits and the speed
		 * follows directly, e.g. var 30, dir 5, speed 12 gives "03000512".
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
			if (arptWindVar < 100) strBuffWx.append(arptWindVar < 10 ? "00" : "0");	// arptWindVar is always in 3 digits
			strBuffWx.append(arptWindVar);
			if (arptWindDir < 100) strBuffWx.append(arptWindDir < 10 ? "00" : "0");	// arptWindDir is always in 3 digits
			strBuffWx.append(arptWindDir).append(arptWindSpd   ).append(';')
			       .append(arptWindGust  ).append(';')
				   .append(visibMtrs     ).append(';')
				   .append(precipLevel   ).append(';')
				   .append(surfaceTmp    ).append(';')
				   .append(fred);
			// Every slider callback, quick button and setter ends up here before rebuilding the
			// METAR, so the shared slot always holds the latest values.
			Glob.qs[globWx].transfer(strBuffWx.toString(), 'w', 1);
		}
				
		
		
		
		/**
		 * A zone with the same ident counts as 99999 nm away, so a zone neither finds itself nor a
		 * duplicate station as its nearest radar neighbour.
		 */
		double getRadarDistance(ZoneWx z) {
			if (z.arptIcao.equals(arptIcao)) return 99999;
			return Calc.orthodromicDistNm(lat, lon, z.lat, z.lon);
		}
		

		/**
		 * Shows the month label only in dynamic METAR mode; called after each options record and
		 * after each mode switch in Weather.runAllegro.
		 */
		void setLabelTextMonthData() {
			// month is kept in 1..12 by readGlob.
			if (dynamicMetarOn) iPage.labMonthData.setText("<html><font color=#002060> (" + Expression.MONTH[month-1] + ")");
			else iPage.labMonthData.setText(null);
		}
		

		/**
		 * Parses the weather record when its slot reports an update. Each field passes its slider
		 * or a fixed clamp, a few cross-field rules are enforced, and a record with any corrected
		 * field is republished so every reader ends up with the same values. Fields must be read
		 * in record order, since later limits use earlier results. A malformed record is replaced
		 * by a fixed default record in the same layout.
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
					// Each field runs from lastStop to the next ';'; a missing separator makes
					// indexOf return -1 and substring throw, which lands in the
					// StringIndexOutOfBoundsException handler.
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
					// The low top is kept 50 ft under the high base even when the high coverage is
					// 0. Example: high base 3000 and low top 3200 gives 2950; a high base under 50
					// would push it negative, hence the floor at 0.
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
					// Turbulence, microburst mode and precipitation have no slider, so they are
					// clamped directly to 0..3.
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

					// A layer counts only with non-zero coverage and distinct base and top.
					// Without any layer the same controls describe dry windshear instead of a
					// microburst, and prepareWindshear picks its long sequence only when anyClouds
					// is true.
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

					// Re-arms random windshear at once when the focused zone changes its
					// microburst settings while the aircraft is between 200 and 1400 ft, the same
					// rule situLoadInit applies after a load.
					if (currZone == this && Aerodynamics.height > 200 && Aerodynamics.height < 1400
							&& microburstMode == 0 && microburstRandom > 0) {	// automode?
						// Reference height is 100 ft up to 200 ft short of the current height,
						// e.g. at 1000 ft it lands between 100 and 899.
						windShearRefHeight = 100 + (int) (Math.random()*(Aerodynamics.height - 200));
						// Arming chance is the random share out of 99, e.g. 50 arms about 50 times
						// in 99.
						windShearArmedForDes = Math.random() * 99 < microburstRandom;
					}

					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// inversionOn
					c = (n > 1) ? 1 : ((n < 0) ? 0 : n);
					if (c != n) correctionReq = true;
					// Any non-zero value after clamping means on; the two inversion fields are
					// only editable while it is on.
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
					// Fixed three-digit fields with no separator, matching the zero padding in
					// sendZoneWxToNetwork; the speed that follows runs up to the next ';'.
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
					// Gust is raised to at least the speed here, which settles records where a
					// speed edit left the gust lower.
					if (c < arptWindSpd) c = arptWindSpd;		// gust should be >= windspeed
					if (c != n) correctionReq = true;
					arptWindGust = c;
					lastStop = nextStop+1;
					nextStop = s.indexOf(';', lastStop);
					n = Integer.parseInt(s.substring(lastStop, nextStop));		// visibMtrs
					c = spVisibMtrs.setActValue(n);
					if (c != n) correctionReq = true;
					visibMtrs = c;
					// The statute field is derived from the metres and not read from the record.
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
					// Pressure is the last field and runs to the end of the string.
					n = Integer.parseInt(s.substring(nextStop+1));		// fred
					c = spFred.setActValue(n);
					if (c != n) correctionReq = true;
					fred = c;
					hpa =  spHpa.setActValue(Math.round(c * 0.33863887f));		// don't listen
					// Republishing only after corrections avoids an endless exchange: the
					// corrected record parses cleanly and does not trigger another send.
					if (correctionReq) sendZoneWxToNetwork();
					// Only the planet zone starts fast damping here; setQuickDamp itself does
					// nothing while keepSlow is running.
					if (this == wxBasic) setQuickDamp();		// only if basic zone
				} catch (NumberFormatException nex) {
					nex.printStackTrace();
					// The replacement is written to the same slot, so a later runAllegro parses it
					// in place of the broken record.
					Glob.qs[globWx].transfer("0;0;0;0;0;0;0;0;0;0;0;0;0;0;900;0;500;0;0002700;0;0;0;0;2992", 'w', 1);
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					Glob.qs[globWx].transfer("0;0;0;0;0;0;0;0;0;0;0;0;0;0;900;0;500;0;0002700;0;0;0;0;2992", 'w', 1);
				}
			}
		}
		
		/**
		 * Accepts only four-character input, uppercased. The location comes from the METAR station
		 * list first, then from the airport list; an unknown ident gets 0/0/0, which marks the
		 * zone as without location in setMapData, checkZone and runLento. Other input, or an
		 * unchanged ident, just restores the field text.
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
					// Options go out before the METAR is rebuilt, so readers get the new ident and
					// position together with the new text.
					sendOptionsToNetwork();
					createMetarTxt();
				} else iPage.txtArpt.setText(arptIcao);	// show right icao in any case
			} else iPage.txtArpt.setText(arptIcao);	// show right icao in any case
		}

		
		/**
		 * Republishes the options record only on a real change; pageMode itself is not part of
		 * that record.
		 */
		void setPageMode(int i) {
			if (pageMode != i) {
				pageMode = i;
				sendOptionsToNetwork();
			}
		}
		
		/**
		 * Parses the page text only when it differs from the last parsed text; MetarParser gets
		 * the zone itself and stores its results there.
		 */
		void parseMetarIfNewTxt() {
			String s = iPage.txaMetar.getText();
			// Text is cut to 200 characters before the comparison, so edits beyond that length
			// change nothing.
			if (s.length() > 200) s = s.substring(0, 200);
			if (!metarStr.equals(s)) {
				metarStr = s;
				MetarParser.parseMetar(metarStr, this);
			}
		}
		
		/**
		 * The planet zone has no page and no METAR, so nothing is generated for it.
		 */
		void createMetarTxt() {
			if (iPage != null) {
				MetarParser.writeMetar(this);
			}
		}
		
		/**
		 * These setters skip unchanged values, so the GUI combos that readGlobWx sets do not
		 * republish a record that was just read.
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
		 * Clears microburst settings when no low or CB layer exists; it only updates the fields
		 * and radio buttons and does not publish a record.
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
		
		/**
		 * Publishes the weather record but does not rebuild the METAR text.
		 */
		void setInversionOn(boolean b) {
			if (inversionOn != b) {
				inversionOn = b;
				sendZoneWxToNetwork();
			}
		}		
		
		/**
		 * Sets visibility and an overcast low layer with base d, then pushes upper limits up: low
		 * top at least base + 350 and high base at least low top + 100. CAT I (base 200) gives a
		 * low top of at least 550 and a high base of at least 650.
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

        /**
         * Draws a fresh random weather set for this zone, partly depending on the aircraft
         * latitude and the sim month, then publishes it and rebuilds the METAR. Layer heights stay
         * unchanged when a layer's coverage comes out 0.
         */
        void randomizeAll() {
            int n;
            // Visibility between 125 and 3124 m.
            visibMtrs = (int) (Math.random() * 3000) + 125;
            visibSm = Math.round(visibMtrs / 16.09344F);
            // (int)(r × 4 + 0.4) is 0 for r < 0.15, 4 for r ≥ 0.9 and 1..3 with 25 % each
            // otherwise, so coverage is 0, 2, 4, 6 or 8 with 8 least likely.
            hiCloudCov = (int) (Math.random() * 4 + 0.4F) * 2;
            if (hiCloudCov > 0) {
                hiCloudBase = (int) (Math.random() * 28000) + 7000;
                hiCloudTop = (int) (Math.random() * 10000) + hiCloudBase;
            }
            loCloudCov = (int) (Math.random() * 4 + 0.4F) * 2;
            if (loCloudCov > 0) {
                // Uses the high base even when no new high layer was drawn, so the low top is
                // limited by whatever high base the zone already had.
                loCloudTop = (int) (Math.random() * (hiCloudBase - 3200)) + 3000;
                // The low base is drawn independently, between 17 and 1516 ft.
                loCloudBase = (int) (Math.random() * 1500) + 17;
            }
            if (Math.random() < 0.5) {
                // Turbulence occupies the low layer shrunk by up to 500 ft at each end.
                turbTop = loCloudTop - (int) (Math.random() * 500);
                turbBase = loCloudBase + (int) (Math.random() * 500);
                // (int)(r × 2 + 0.4) + 1 gives 1 for r < 0.3, 2 up to 0.8 and 3 above that.
                turbIntensity = (int) (Math.random() * 2
                        + 0.4) + 1;
            } else {
                turbIntensity = 0;
            }

            // Thunderstorms, tops lower at higher latitudes
            int absLatDeg = (int) (Math.abs(Aerodynamics.realLat) / 0.017453292F);
            if (Math.random() < 0.5) { // CB Not each time!
                // Coverage 2, 4, 6 or 8; a drawn CB layer is never empty.
                cbCloudCov = (int) (Math.random() * 3 + 0.4F) * 2 + 2;
                // Tops reach up to 100 × (350 − latitude) ft above 9000: up to 44000 at the
                // equator, up to 38000 at 60°.
                cbCloudTop = 9_000 + (int) (Math.random() * 100 * (350 - absLatDeg));
                cbCloudBase = (int) (Math.random() * 2_000) + 100;
            } else {
                cbCloudCov = 0;
            }

            // Precipitation and random microbursts come only with a low layer over 4 eighths or a
            // CB layer over 2 eighths; precipitation is then level 1..3.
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
            // Example at 54° north in June: |6 − 6| = 0 becomes 6 − 0 = 6, scaled to 6 × 54 / 18 =
            // 18; the latitude term is 54² / 120 = 24, so the surface temperature lands between 14
            // and 23.
            seasonAdd = seasonAdd * absLatDeg / 18;
            surfaceTmp = 20 + (int) (Math.random() * 10) + seasonAdd - (absLatDeg * absLatDeg) / 120;
            if (Math.random() < 0.5) { // Not each time
                inversionOn = true;
                // Inversion top 500..2999 ft and inversion temperature 0..14 degrees warmer than
                // the surface.
                inversionTop = 500 + (int) (Math.random() * 2_500);
                inversionTmp = surfaceTmp + (int) (Math.random() * 15);
            } else {
                inversionOn = false;
            }

            // Wind
            n = (int) (Math.random() * 18);
            n = (n * n) / 10;
            arptWindVar = n * 10;
            if (prefRwyOn) {
                int prefRwy10 = (prefRwy) * 10;
                // Wind comes from within −80..+79 degrees of the runway heading. Runway 27 with a
                // draw of 100 gives (270 + 380) mod 360 = 290, which is 20 degrees off.
                arptWindDir = (prefRwy10 + 280 + (int) (Math.random() * 160)) % 360;
                int diff = Math.abs(arptWindDir - prefRwy10);
                if (diff > 180) {
                    diff = 360 - diff;
                }
                // Variation is limited so the swing stays on the runway's headwind side: at 20
                // degrees off the cap is 140, and a drawn 200 becomes (70 / 5) × 10 = 140.
                if (arptWindVar > 2 * (90 - diff)) {
                    arptWindVar = ((90 - diff) / 5) * 10;
                }
            } else {
                arptWindDir = (int) (Math.random() * 360);
            }
            arptWindSpd = (int) (Math.random() * 25);
            arptWindGust = (int) (Math.random() * 30);
            // Gust is kept at or above speed, the same rule readGlobWx applies.
            if (arptWindGust < arptWindSpd) {
                arptWindGust = arptWindSpd;
            }

            // Barometer
            hpa = 993 + (int) (Math.random() * 40);
            fred = Math.round(hpa / 0.33863887F);

            sendZoneWxToNetwork();
            createMetarTxt();
        }

        /**
         * Enables or disables the edit controls of this zone
         */
        void enablePageControls(boolean b) {
            // Called with the inverse of dynamicMetarOn, so downloaded weather cannot be edited by
            // hand. The microburst height/share and inversion fields also follow the current mode
            // and switch.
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
            // The random share is editable only in random mode and the outflow height only in the
            // fixed modes.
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
            if (distToAcft > 320 || (lat == 0f && lon == 0f && elev == 0)) {
                return dynamicMetarOn ? Pic.iconMetAo : Pic.iconMetMo;
            }
            return dynamicMetarOn ? Pic.iconMetA : Pic.iconMetM;
        }

        /**
         * Called by runModerato for wx1..wx7 after it resets tmpZone to the planet zone,
         * lastCheckZoneDist to 320 and the lock flag. The located zone closest to the aircraft
         * wins unless a zone whose ident matches wxLock has claimed focus; the tab icon is redrawn
         * only when the range state changes.
         */
        void checkZone() {
            // 1. Pick the focus-zone
            if (lat == 0f && lon == 0f && elev == 0) {
                iconMode = IC_OFFRANGE;
            } else {
                // Has an arpt been remote-locked?
                if (!wxLocked && wxLock.equals(arptIcao)) {
                    // The first zone whose ident matches wxLock takes focus; after that, closer
                    // zones no longer replace tmpZone, though they still lower lastCheckZoneDist.
                    wxLocked = true;
                    tmpZone = this;
                }
                // Zones without location skip this, so their distToAcft keeps its last value.
                distToAcft = Calc.orthodromicDistNm(lat, lon, tmpLat, tmpLon);
                // Strict comparison: a zone at exactly the same distance as an earlier one does
                // not take over, and a zone at 320 nm or more is never picked.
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
                // Only mode changes redraw the icon; the focused zone's icon is set again by
                // runModerato when focus moves.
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
                // Radar radius is 0.9 of the distance to the nearest other zone with a different
                // ident, capped at 150 nm, e.g. a neighbour 100 nm away gives 90. Zones farther
                // than 150 nm leave the cap.
                double nearest = 150;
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
                    radarRadius = (float) nearest * 0.9f; // Does not shown up when exactly on the edge
                } else {
                    radarRadius = 150;
                }
                // Zones without a location are inactive.
                // Otherwise this zone is not on radar, if represented by an earlier zone with the same ICAO-code
                if (lat == 0f && lon == 0f && elev == 0) {
                    onRadar = false;
                } else {
                    // Finds the lowest-numbered zone carrying this ident; the search includes this
                    // zone, so it succeeds at the latest at its own tab.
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
                    // Only the first zone of an ident is drawn, and only with cloud within 320 nm.
                    // maxCov here is the value from the previous call, since the summary below is
                    // computed afterwards.
                    onRadar = (firstFoundIdx == tabIdx) && maxCov > 0 && distToAcft <= 320;
                }
            } else { // Basis
                // The planet zone is always on radar with the full 150 nm radius.
                onRadar = true;
                radarRadius = 150;
            }

            int highestCloud = -1;
            int lowestCloud = 99_999;
            int cov = 0;
            boolean ce = false;
            // Summarises layers into one cloud span for radar: the high layer counts with over 2
            // eighths and over 2000 ft thickness.
            if (hiCloudCov > 2 && hiCloudTop > hiCloudBase + 2_000) {
                highestCloud = hiCloudTop;
                lowestCloud = hiCloudBase;
                cov = hiCloudCov;
            }
            // && binds tighter than ||, so a low layer counts when thick and over 2 eighths, or
            // with any coverage and height when precipitating.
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
            // Any CB layer with coverage and distinct base and top counts and sets cbsExist, which
            // RadarZone uses for CB turbulence.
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
         * Per-call exchange for one zone: send pending METAR text, show and maybe parse incoming
         * METAR text, parse the weather record via readGlobWx, then parse and clamp an incoming
         * options record. The planet zone skips the METAR and options parts because its indexes
         * are -1.
         */
        void runAllegro() {
            // A) METAR exchange with the network
            if (globMetar != -1) { // -1 is not registered
                if (metarWasCreatedTimer > 0) {
                    metarWasCreatedTimer--;
                    if (metarWasCreatedTimer <= 0) {
                        metarWasCreatedTimer = 0;
                        // Text generated from settings goes out with an 'i' prefix; readers show
                        // it without parsing it back, since the weather record already carries the
                        // values.
                        Glob.qs[globMetar].transfer('i' + metarStr, 'w', 1);
                    }
                }
                if (metarWasParsedTimer > 0) {
                    metarWasParsedTimer--;
                    if (metarWasParsedTimer <= 0) {
                        metarWasParsedTimer = 0;
                        sendZoneWxToNetwork();
                        // Text parsed here goes out plain together with a fresh weather record, so
                        // readers parse the same text.
                        Glob.qs[globMetar].transfer(metarStr, 'w', 1);
                    }
                }

                if (Glob.qs[globMetar].isUpdated()) {
                    String sm = Glob.qs[globMetar].transfer(null, 'r', 0).toString();
                    boolean infoOnly = false;
                    // An 'i' record is info only: the marker is dropped, the text is shown but not
                    // parsed, and fast damping starts.
                    if (sm.length() > 1 && sm.charAt(0) == 'i') {
                        infoOnly = true;
                        sm = sm.substring(1);
                        setQuickDamp(); // Only when info-only
                    }
                    if (!sm.equals(iPage.txaMetar.getText())) {
                        // The first four characters are the ident, uppercased and copied to the
                        // ident field and the tab title.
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
            // Runs for every zone, the planet zone included, whether or not METAR or options
            // exist.
            readGlobWx();

            // B) Zone options
            if (globOptions > -1 && Glob.qs[globOptions].isUpdated()) {
                // New zone-data, typed or fetched by "get nearest"
                rdrChgInhibitTimer = 7;
                // A new options record blocks radar snapshot updates for the next seven runLento
                // calls, so the radar does not show a zone half-moved.
                String s = Glob.qs[globOptions].transfer(null, 'r', 0).toString();
                try {
                    boolean correctionReq = false;
                    int idxNex, idxLas;
                    float f;
                    int c, n;

                    // Format: lat;lon;radius;elev;month;ICAO, runway and preference flag
                    idxNex = s.indexOf(';');
                    // Latitude and longitude travel in radians and are clamped to ±π/2 and ±π; any
                    // clamp republishes the record.
                    f = Float.parseFloat(s.substring(0, idxNex));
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
                    // Radius, elevation and month follow as integers, each clamped as the comment
                    // above says, with any correction republished.
                    c = Integer.parseInt(s.substring(idxLas, idxNex));
                    // The radius is kept in 10..1000 nm, the elevation in -2000..20000 ft and the
                    // month in 1..12.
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
                    if (c < 1) {
                        c = 1;
                        correctionReq = true;
                    } else if (c > 12) {
                        c = 12;
                        correctionReq = true;
                    }
                    month = c;
                    s = s.substring(idxNex + 1);
                    // The rest after the fifth ';' holds a four-character ident, then a two-digit
                    // runway and a P/p flag, the layout sendOptionsToNetwork writes.
                    arptIcao = s.substring(0, 4).toUpperCase();

                    Core.instructor.iSituation.iWeather.tab.setTitleAt(tabIdx, arptIcao);
                    iPage.txtArpt.setText(arptIcao);
                    // All-zero location means unknown: the page shows "unknown" and METAR loading
                    // is disabled.
                    if (lat == 0f && lon == 0f && elev == 0) {
                        iPage.buttLoadMetar.setEnabled(false);
                        iPage.labCoords.setText("<html><font color=#204590> Location: <font color=#002060> unknown");
                        iPage.labRadiData.setText("<html><font color=#002060> unknown");
                        iPage.labElevData.setText("<html><font color=#002060> unknown");
                    } else {
                        // Idents beginning with '0' are the position-based ones made by
                        // acGetAcftPos, which have no station METAR to load.
                        iPage.buttLoadMetar.setEnabled(arptIcao.charAt(0) != '0');
                        iPage.labCoords.setText("<html><font color=#002060> " + Expression.latlonInstructor(lat, lon));
                        iPage.labRadiData.setText("<html><font color=#002060> " + radius + " nm");
                        iPage.labElevData.setText("<html><font color=#002060> " + elev + " ft");
                    }
                    setLabelTextMonthData();

                    n = Integer.parseInt(s.substring(4, 6));
                    if ((c = spPrefRwy.setActValue(n)) != n) {
                        correctionReq = true;
                    }
                    prefRwy = c;
                    // prefRwyOn itself is updated by the checkbox listener, which this setSelected
                    // call triggers when the flag differs.
                    boolean b = s.charAt(6) == 'P';
                    if (prefRwyOn != b) {
                        iPage.cboxPrefRwy.setSelected(b);
                    }
                    if (correctionReq) {
                        sendOptionsToNetwork(); // Correct global options
                    }
                    // Starts the METAR map reload unless a reload is already pending.
                    startMetMapReloadTimer();
                } catch (NumberFormatException nex) {
                    nex.printStackTrace();
                    // A fixed replacement record in the same layout is written back, so the next
                    // call parses valid options.
                    Glob.qs[globOptions].transfer("-0.28815386;-1.1899849;50;13325;0;SLLP28p", 'w', 1);
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Glob.qs[globOptions].transfer("-0.28815386;-1.1899849;50;13325;0;SLLP28p", 'w', 1);
                }
            }
        }
	  }
	  /**
	   * Created in init; the planet zone has tabIdx 0 and wx1..wx7 tabs 1..7.
	   */
	  static ZoneWx wxBasic, wx1,
	    wx2, wx3, wx4,
	    wx5, wx6, wx7;
	/**
	 * Mirrors the shared qiWxAutoSet flag; changed only in Weather.runAllegro, which also locks
	 * the zone pages.
	 */
	static boolean dynamicMetarOn;
	/**
	 * wxBasic is still null when this static initializer runs, since zones exist only after init;
	 * init assigns currZone and tmpZone again.
	 */
	static ZoneWx currZone = wxBasic;
	static boolean windShearArmedForDes;
	/**
	 * -9999 means no windshear reference height is set; on the ground runModerato resets it to
	 * this.
	 */
	static int windShearRefHeight = -9999;
    /**
     * Counted down by runLento; while above zero the radar snapshots keep their old data.
     */
    static int rdrChgInhibitTimer;
    /**
     * Scratch state of the focus search in runModerato and checkZone: candidate zone, best
     * distance so far, aircraft position and whether a lock claimed the focus.
     */
    static ZoneWx tmpZone = wxBasic;
    static double lastCheckZoneDist;
    static double tmpLat, tmpLon; // current aircraft position
    /**
     * Ident of a zone that should take focus regardless of distance; situLoadInit clears it.
     */
    static String wxLock = "";
    static boolean wxLocked = false;

    /**
     * Tropopause altitude and temperature used when fixed; the Smoo copies follow them smoothly in
     * runModerato and interpolate.
     */
    static int tropoAlt = 60000, tropoTmp = -90;
    static float tropoTmpSmoo = -90, tropoAltSmoo = 60000;
    static int tropoWindVar, tropoWindDir, tropoWindSpd, tropoWindMax;
    static int downloadInterval;
    /**
     * Set to 300 by situLoadInit; while on the ground runDelta counts it down and holds all wind
     * at zero.
     */
    static int situInitRun = 0;
    /**
     * volcOnDelay is the number of runLargo calls spent in ash before failures may start;
     * volcOffDelay is set to 20 on each ash call and counted down outside ash.
     */
    static int volcOnDelay = 20, volcOffDelay = 0;


    /**
     * Must run before any loop method. It creates the cores, the aloft sliders, the planet zone
     * and then wx1..wx7 in that order so tab numbers come out 1..7, binds each panel to its zone,
     * and creates the radar snapshots in matching order.
     */
    static void init() {
        basicCore[0] = new BasicCore();
        basicCore[1] = new BasicCore();
        basicCore[2] = new BasicCore();
        basicCore[3] = new BasicCore();
        spJetSpdPolN = new SlideParameter(0, 250, 0, seJetSpd1, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtJetSpeed1);
        spJetSpdSubN = new SlideParameter(0, 250, 0, seJetSpd2, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtJetSpeed2);
        spJetSpdSubS = new SlideParameter(0, 250, 0, seJetSpd3, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtJetSpeed3);
        spJetSpdPolS = new SlideParameter(0, 250, 0, seJetSpd4, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtJetSpeed4);
        spTropoAlt = new SlideParameter(20000, 50000, 0, seTropoAlt, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtTropoAlt);
        spTropoTmp = new SlideParameter(-80, 0, 0, seTropoTmp, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.txtTropoTemp);
        spTropoWindVar = new SlideParameter(0, 359, 1, seTropoWindVar, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.windTropo.txtVar);
        spTropoWindDir = new SlideParameter(0, 359, 1, seTropoWindDir, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.windTropo.txtDir);
        spTropoWindSpd = new SlideParameter(0, 250, 0, seTropoWindSpd, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.windTropo.txtSpd);
        spTropoWindMax = new SlideParameter(0, 250, 0, seTropoWindMax, Core.instructor.iSituation.iWeather.slideBoxLinker, Core.instructor.iSituation.iWeather.windTropo.txtGust);
        // The planet zone gets -1 for options and METAR and no page, which steers its constructor
        // and runAllegro past all page code.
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

    /**
     * Resets weather state after a situation is loaded and, from the focused zone, re-arms
     * windshear if the aircraft is already in its band. It starts fast damping and runs one
     * moderato and delta pass, so wind targets exist before the first frame.
     */
    static void situLoadInit() {
        dustOnDelay = 20;
        stElmoFlashing = 0;

        stElmoEnable = 1;
        stElmoDisable = 0;
        invertionReleaseTimer = 0;
        keepSlow = 0;
        liftOffTimer = 0;

        // runDelta holds wind at zero on the ground for the next 300 calls.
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

        // Fixed modes arm directly at the outflow height when above 100 ft; random mode follows
        // the same rule as readGlobWx.
        if (currZone.microburstMode > 0) {
            if (Aerodynamics.height > 100f) {
                windShearRefHeight = currZone.microburstOutflow;
                windShearArmedForDes = true;
            }
        } else if (Aerodynamics.height > 200f && Aerodynamics.height < 1400f && currZone.microburstRandom > 0) {
            windShearRefHeight = 100 + (int) (Math.random() * (double) (Aerodynamics.height - 200f));
            windShearArmedForDes = Math.random() * 99d < (double) currZone.microburstRandom;
        }

        // Stops any zone scan in progress.
        WeatherLoader.terminateZoneScanner();

        setQuickDamp();

        // runLento repeats setQuickDamp when this countdown reaches 1, after the loaded values
        // have settled.
        if (dynamicMetarOn || Core.sessionStartTime < 4) {
            quickSituLoadTimer = 12;
        }

        if (Network.notClient()) {
            pilotBaroInitLoop = 12;
        }

        // One pass of each fills targWindSpd, which is then copied into fWindSpd so wind starts at
        // its target instead of ramping up.
        runModerato();
        runDelta();
        fWindSpd = targWindSpd;
        realXwind = 0f;
        volcOnDelay = 20;
        volcOffDelay = 0;

        readGlobOatGndInit();
        wxLock = "";
    }

    /**
     * Publishes ground temperature in hundredths and elevation in whole feet, e.g. 15.3 and 412.6
     * give "1530;413".
     */
    static void updateSituStartVars() {
        Glob.qs[Glob.qsOatGndInit].transfer(
                Math.round(gndTmp * 100f) + ";" + Math.round(gndElev), 'w', 0);
    }

    /**
     * Accepts temperatures of −80..50 degrees (−8000..5000 hundredths) and elevations of
     * −2000..50000 ft. A value in range is applied even if the other fails, and a failure writes
     * "0;0" back to the slot.
     */
    static void readGlobOatGndInit() {
        String str = Glob.qs[Glob.qsOatGndInit].transfer(null, 'r', 0).toString();
        try {
            boolean error = false;
            int sep = str.indexOf(';');
            int v = Integer.parseInt(str.substring(0, sep));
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
            if (!error) return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Glob.qs[Glob.qsOatGndInit].transfer("0;0", 'w', 1);
    }


    /**
     * Restarting always postpones a pending jet map reload.
     */
    static void startJetMapReloadTimer() {
        jetMapReloadTimer = 2000;
    }

    static void startMetMapReloadTimer() {
        // Only starts when idle, so repeated triggers do not keep pushing the METAR map reload
        // back.
        if (metMapReloadTimer <= 0) metMapReloadTimer = 5000;
    }


    /**
     * Each of the 24 control points takes five characters: longitude padded to three digits, then
     * two latitude digits (the 17..75 range is always two digits). The four speeds follow after
     * ';', and the jet map reload is restarted.
     */
    static synchronized void sendJetStreamsToNetwork() {
        strBuffJets.delete(0, strBuffJets.length());
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 6; j++) {
                if (jetX[i][j] < 10) {
                    strBuffJets.append("00");
                } else if (jetX[i][j] < 100) {
                    strBuffJets.append('0');
                }
                strBuffJets.append(jetX[i][j]);
                strBuffJets.append(jetY[i][j]);
            }
        }
        strBuffJets.append(";").append(jetSpdPolN)
                .append(";").append(jetSpdSubN)
                .append(";").append(jetSpdSubS)
                .append(";").append(jetSpdPolS);
        Glob.qs[Glob.qsJetStreams].transfer(strBuffJets.toString(), 'w', 1);
        startJetMapReloadTimer();
    }

    /**
     * Nothing is sent before a situation has loaded. The record is fixed-width at the front: A/a,
     * five altitude digits, T/t, two digits of negated temperature, W/w, then three-digit
     * variation and direction, speed;max;, C/c, V/v and the volcano text.
     */
    static synchronized void sendWxAloftToNetwork() {
        if (Core.situLoadedTime < 1) return;
        strBuffAloft.delete(0, strBuffAloft.length());
        strBuffAloft.append(tropoAltFixed ? 'A' : 'a').append(tropoAlt)
                .append(tropoTmpFixed ? 'T' : 't');
        // Temperature is sent without sign and padded, e.g. −57 gives "57", −5 gives "05" and 0
        // gives "00"; the parser negates it back.
        if (tropoTmp > -10) strBuffAloft.append('0');
        strBuffAloft.append(-tropoTmp)
                .append(tropoWindFixed ? 'W' : 'w');
        if (tropoWindVar < 100) strBuffAloft.append(tropoWindVar < 10 ? "00" : "0");
        strBuffAloft.append(tropoWindVar);
        if (tropoWindDir < 100) strBuffAloft.append(tropoWindDir < 10 ? "00" : "0");
        // CAT is sent as on only while the tropopause wind is computed, not fixed.
        strBuffAloft.append(tropoWindDir)
                .append(tropoWindSpd).append(';')
                .append(tropoWindMax).append(';')
                .append((catOn && !tropoWindFixed) ? 'C' : 'c')
                .append(volcOn ? 'V' : 'v')
                .append(volcStr);
        Glob.qs[Glob.qsWxAloft].transfer(strBuffAloft.toString(), 'w', 1);
    }

    /**
     * While one of these is true, the instructor's fixed value replaces the modelled tropopause
     * altitude, temperature or wind; each setter republishes only on change.
     */
    static boolean tropoAltFixed = false;
    static boolean tropoTmpFixed = false;
    static boolean tropoWindFixed = false;

    static void setTropoAltFixed(boolean fixed) {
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

    /**
     * Switching between fixed and modelled wind changes the jet streams shown, so the jet map
     * reloads when that layer is on.
     */
    static void setTropoWindFixed(boolean fixed) {
        if (tropoWindFixed != fixed) {
            tropoWindFixed = fixed;
            if (Core.instructor.iSituation.iPosition.map.reader.jetsOn) {
                startJetMapReloadTimer();
            }
            sendWxAloftToNetwork();
        }
    }

    /**
     * Enables clear-air turbulence; runModerato activates it only in a jet-edge band and a height
     * band near the tropopause.
     */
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
     * Both coordinates go straight into the aloft record trigger; the record's volcano text is
     * volcStr.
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

    /**
     * Each jet speed slider stores its value and republishes all jet streams, which also restarts
     * the jet map reload.
     */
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
            // Same pairing as airport wind: a maximum that was not above the speed follows the new
            // speed.
            if (tropoWindSpd >= tropoWindMax) tropoWindMax = value;
            tropoWindSpd = value;
            sendWxAloftToNetwork();
        }
    };

    /**
     * Lowering the maximum below the speed drags the speed down with it.
     */
    static SwitchEvent seTropoWindMax = new SwitchEvent() {

        void switching(int value) {
            if (tropoWindSpd > value) tropoWindSpd = value;
            tropoWindMax = value;
            sendWxAloftToNetwork();
        }
    };

    /**
     * Only a request through the shared flag; nothing changes locally until runAllegro sees the
     * flag differ from dynamicMetarOn.
     */
    static void setDownloadEveryOn(boolean on) {
        if (on != dynamicMetarOn) {
            Glob.qi[Glob.qiWxAutoSet].transfer(on ? 1 : 0, 'w', 1);
        }
    }


    /* ---------- AIR -------------------------------------------------- */

    static float realXwind;

    /**
     * Set to 7000 on the ground and counted down in runDelta after lift-off, giving faster wind
     * turning during takeoff.
     */
    static int liftOffTimer;


    /* ---- Weather ------------------------------------------------------ */
    static final int REL_CLEAR = 0;
    /**
     * Values of acftCloudRel; interpolate assigns them as literals 0..3 and compares
     * WeatherSigmet.relCloud with 4 for inside cloud.
     */
    static final int REL_BELOW = 1;
    static final int REL_BETWEEN = 2;
    static final int REL_ONTOP = 3;
    static final int REL_INSIDE = 4;

    static final int MAX_WND_SPD = 250;

    /**
     * acftCloudRelEx trails acftCloudRel; while they differ, interpolate advances zoneAlpha for a
     * crossfade.
     */
    static int acftCloudRel;
    static int acftCloudRelEx;
    /**
     * 0..255 in steps of 5 per interpolate call, so going fully in or out of cloud takes 51 calls.
     */
    static int insideTimer;
    static int dustOnDelay;
    static float zoneAlpha;
    static float fHpa = 1013f;
    /**
     * 0..1 in steps of 0.1 per interpolate call, rising when below or clear of cloud.
     */
    static float sceneryInSightTimer;
    /**
     * 1 − insideTimer / 512, so at least about 0.5 deep in cloud, with the reduction scaled down
     * further below 100 kt.
     */
    static float rainInCloudFac;

    /**
     * Working copies of the focused zone's values, refreshed by interpolate for clouds and
     * runModerato for turbulence and microbursts.
     */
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
    /**
     * Ramped by 10 per interpolate call toward a target of precipitation level × 100, so 0..300.
     */
    static int fPrecipLevel;

    /**
     * Targets from runModerato; runDelta moves the smoothed fWind values and the rotators toward
     * them.
     */
    static float targWindDir;
    static float targWindVar;
    static float targWindSpd;
    static float airTargWindDir;
    static float cosGndDir;

    static float fVisibMtrs;

    static float fWindVar;
    static float fWindDir;
    static float fWindSpd;
    /**
     * Wind component along the heading while on the ground, computed in runDelta.
     */
    static float engMillSpd;
    static float aeroWindSpd;
    static float totalWindSpd;
    static float wndSpdTapeLim;

    /**
     * Gust pulse state: gustAddPeak is the pulse height, gustCycler its phase 0..2π, gustRate its
     * phase step, and gustAdd the current addition.
     */
    static float gustRate;
    static float gustAddPeak;
    static float gustAdd;
    static float gustCycler;
    static float gustDiff;

    /**
     * Tropopause altitude from runModerato, at least 1000 ft above terrain.
     */
    static float fTropopause = 50000f;
    static float fTemp;
    static float targTemp;
    static boolean halfAllegro;
    /**
     * Slow damping factors; setQuickDamp raises them for quickDampFacTimer, after which
     * runModerato restores these slow values.
     */
    static float dampFacOat = 0.004f;

    static float gndTmp;
    static float gndElev;
    static float dampFacWindSpd = 0.3f;
    static float dampFacVisib = 0.002f;
    static float dampFacBaro = 0.02f;

    /**
     * Counts down in runLento after load; on reaching zero in dynamic METAR mode the host sets the
     * baro instruments.
     */
    static int pilotBaroInitLoop;
    /**
     * Slow transit hold from qiWxSlowTransit; while positive, setQuickDamp does nothing.
     */
    static int keepSlow;
    static int quickDampFacTimer;
    /**
     * Coverage shown for the planet cores, stepped by one per runLento toward wxBasic.maxCov.
     */
    static int basicCloudCover;

    static int quickSituLoadTimer;

    static int invertionReleaseTimer;
    static int stElmoFlashing;
    static int stElmoDisable;
    static int stElmoEnable;
    /**
     * windRotator follows the ground-adjusted direction targWindDir, windRotaNoGnd the air
     * direction; runDelta turns both each call.
     */
    static SmoothRotator windRotator = new SmoothRotator(0.008726646192371845, 0.005, 0.5);
    static SmoothRotator windRotaNoGnd = new SmoothRotator(0.0008726646192371845, 0.0003, 0.5);
    static SmoothRotator windVarRota = new SmoothRotator(0.0008726646192371845, 0.0003, 0.5);

    /**
     * True while interpolate still sees the weather converging on the focused zone; drives the
     * smooth-transit label.
     */
    static boolean inTransit;

    static boolean windShearArmedForClb;
    /**
     * Step counter of the windshear impulse sequence played in runModerato; situLoadInit clears
     * it.
     */
    static int windShearInProgress;

    static StringBuilder sbClust = new StringBuilder();

    static StringBuffer strBuffJets = new StringBuffer(17 * 8);
    static StringBuffer strBuffAloft = new StringBuffer(64);
    static StringBuffer strBuffDownl = new StringBuffer(16);

   /**
    * Distance to the nearest CB core in nm: from the radar snapshots when a local zone is focused,
    * from the planet cores otherwise.
    */
   static double coreDist = 999d;

   /**
    * Draws new jet streams for the sim month. m = (6 − |6 − month|) × 2 is 0 in December, 2 in
    * January and 12 in June, and shifts the polar jets north or south and trades speed between
    * hemispheres; the result is published and shown.
    */
   static void randomize() {
      int m = (6 - Math.abs(6 - EarthTime.simMonth)) * 2;
      for (int j = 0; j < 6; j++) {
         // Control points about 58 degrees apart starting at 55, each moved back by 0..39 degrees,
         // so rows stay ascending.
         jetX[0][j] = 55 + j * 58 - (int) (Math.random() * 40.0);
         jetX[1][j] = 55 + j * 58 - (int) (Math.random() * 40.0);
         jetX[2][j] = 55 + j * 58 - (int) (Math.random() * 40.0);
         jetX[3][j] = 55 + j * 58 - (int) (Math.random() * 40.0);
         // Northern polar jet at 45..62 in December and 57..74 in June; the southern one mirrors
         // it, and subtropical jets stay at 17..42.
         jetY[0][j] = 45 + (int) (Math.random() * 18.0) + m;
         jetY[1][j] = 17 + (int) (Math.random() * 26.0);
         jetY[2][j] = 17 + (int) (Math.random() * 26.0);
         jetY[3][j] = 57 + (int) (Math.random() * 18.0) - m;
      }
      // Example in June (m = 12): northern polar speed 60..79, northern subtropical 60, southern
      // subtropical 60..179, southern polar 72..211; December mirrors this.
      jetSpdPolN = (int) (Math.random() * (14 - m) * 10.0) + 72 - m;
      jetSpdSubN = (int) (Math.random() * (12 - m) * 10.0) + 60;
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
      // Aircraft longitude in degrees is shifted into 0..359 to match jetX.
      lonAcft = (lonAcft + 180) % 360;
      float lon2, lon1;
      // The search walks down from the last point to the segment whose left point is at or below
      // the aircraft; starting at 6 pairs point 5 with point 0 for the segment that wraps past
      // 360.
      int jetLonIdx = 6;
      do {
         lon2 = jetX[jetLatIdx][jetLonIdx % 6];
         lon1 = jetX[jetLatIdx][--jetLonIdx];
      } while (lonAcft < lon1 && jetLonIdx > 0);
      // Aircraft west of the first point: the wrap segment from point 5 to point 0 is used with
      // the aircraft moved by 360.
      if (lonAcft < lon1) {
         lon2 = jetX[jetLatIdx][0];
         lon1 = jetX[jetLatIdx][5];
         lonAcft += 360;
         jetLonIdx = 5;
      }
      // The right point of the wrap segment is moved by 360, so lonDiff stays positive.
      if (lon2 < lon1) {
         lon2 += 360.0f;
      }
      float lonDiff = lon2 - lon1;
      // pseu180 runs from −π/2 at the left point to π/2 at the right one, so sin moves from −1 to
      // 1.
      float pseu180 = (lonAcft - lon1 - lonDiff / 2.0f) / lonDiff * 3.1415927f;
      float latDiff = (jetY[jetLatIdx][(jetLonIdx + 1) % 6] - jetY[jetLatIdx][jetLonIdx]) / 2.0f; // latDiff is double deltaDeg
      // Eases from the left point's latitude to the right one's: with latitudes 60 and 40 the half
      // difference is −10, and midway (sin 0) gives 60 − 10 = 50.
      float ret = (float) (Math.sin(pseu180) * latDiff + latDiff + jetY[jetLatIdx][jetLonIdx]);
      // Rows 0 and 1 are northern, rows 2 and 3 southern, hence the sign.
      return ret * (jetLatIdx < 2 ? 0.017453292f : -0.017453292f);
   }

   /**
    * Scratch result of the jet interpolation; runModerato reads lat and hdg right after each call,
    * before the next call overwrites them.
    */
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
         // Same segment search and easing as getJetLat, plus a flow heading.
         int hemi = jetLatIdx < 2 ? 1 : -1;
         float lonDiff = lon2 - lon1;
         float pseu180 = (lonAcft - lon1 - lonDiff / 2.0f) / lonDiff * 3.1415927f;
         float latDiff = (jetY[jetLatIdx][(jetLonIdx + 1) % 6] - jetY[jetLatIdx][jetLonIdx]) / 2.0f; // latDiff is double deltaDeg
         lat = (float) (Math.sin(pseu180) * latDiff + latDiff + jetY[jetLatIdx][jetLonIdx]);
         lat *= 0.017453292f * hemi;
         // Heading is π/2 minus slope × |cos| × 2.5, steepest mid-segment. With a half difference
         // of −10 over 60 degrees, mid-segment gives 1.5708 + 0.4167 ≈ 1.99 rad. It is clamped to
         // 0.2..3.0 rad.
         hdg = 1.5707964f - Math.abs((float) Math.cos(pseu180)) * (latDiff / lonDiff) * 2.5f * hemi;
         if (hdg > 3.0f) {
            hdg = 3.0f;
         } else if (hdg < 0.2f) {
            hdg = 0.2f;
         }
      }
   }
   /**
    * Shared instance, reused for every jet row in runModerato.
    */
   static JetStreamWind jetStreamWind = new JetStreamWind();

   /**
    * Last pressure value sent, so instruments are only reset when it changes.
    */
   static int baEx;
   static boolean inVolcAsh;

   /**
    * Shows the transit or focused icon and page title for the focused zone; the planet zone has no
    * page, so only its icon changes.
    */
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

   /**
    * Below transition altitude in climb (phase 0) or below transition level otherwise, with 20 ft
    * margins, the zone pressure is used; above, standard 101325.
    */
   static void setBaroInstruments() {
      int ba = 101325;
      boolean std = true;
      float aaa = FmcVnav.acftAlt;
      if ((FmcVnav.phase == 0 && aaa < FmcVnav.transAlt + 20) || (FmcVnav.phase != 0 && aaa < FmcVnav.transLvl - 20)) {
         // Pressure from hundredths of an inch, e.g. 2992 × 33.863888 ≈ 101320.7, rounded to
         // 101321.
         ba = Math.round(currZone.fred * 33.863888f);
         std = false;
      }
      // Sends when the value changed or the init countdown has run out.
      if (baEx != ba || pilotBaroInitLoop <= 0) {
         baEx = ba;
         Glob.qi[Glob.qiStbyHectoPascal].transfer(ba, 'w', 1);
         Core.efisControlPanelL.quickBaroSet(ba, std);
         Core.efisControlPanelR.quickBaroSet(ba, std);
      }
   }

   /** Damp all weather items fast for a moment. */
   static void setQuickDamp() {
      // Starts fast damping for 5000 of Core.deltaModerato and zeroes any gust. It also sets
      // ground temperature and elevation straight to the focused zone's values. It does nothing
      // while a slow transit is held.
      if (keepSlow > 0) {
         return;
      }
      quickDampFacTimer = 5000;
      dampFacOat = 0.004f; // make very slow level out of tropoTmp
      // On the ground the wind speed damping factor keeps its current value.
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

   /**
    * Starts an impulse sequence by setting windShearInProgress. 50 plays the long sequence, and
    * 17, 16 and 15 start shorter ones that all finish through 15, 12, 11, 9 and 1 in runModerato.
    * Random mode uses draws: 20 % or a climb-armed case start 50 with clouds or 15 without, 40 %
    * start 16, the rest 17.
    */
   static void prepareWindshear() {
      if (fMicroburstMode == 0) { // case random
         if (fMicroburstRandom > 0) {
            double r = Math.random();
            if (r < 0.2 || windShearArmedForClb) { // 20% chance to cause low level shear when taking off (headwind loss)
               windShearInProgress = currZone.anyClouds ? 50 : 15;
            } else if (r < 0.6) { // 40% chance to cause low level shear when landing (headwind increase)
               windShearInProgress = 16;
            } else { // 40% chance to cause windshear at cruise (somewhere in space)
               windShearInProgress = 17;
            }
         }
      } else if (fMicroburstMode == 1) { // case sudden headwind decrease
         // The two fixed modes that start a shorter sequence also send an immediate ±250 impulse.
         windShearInProgress = windShearArmedForClb ? 50 : 17;
         Glob.qi[Glob.qiWxImpulse].transfer(-250, 'w', 1);
      } else if (fMicroburstMode == 2) { // case sudden headwind increase
         windShearInProgress = currZone.anyClouds ? 50 : 15;
      } else { // case downburst or updraft
         windShearInProgress = windShearArmedForClb ? 50 : 16;
         Glob.qi[Glob.qiWxImpulse].transfer(250, 'w', 1);
      }
   }

   /**
    * Host or single-player only. After volcOnDelay calls in ash, each call draws r: 5 % bands per
    * engine fail it when running (N1 above 500), or at any N1 in each band's first 1 %. Four
    * further 5 % bands fail a pitot, so about 40 % of calls fail something.
    */
   static void doVolcAshFailures() {
      if (Network.notClient()) {
         if (volcOnDelay > 0) {
            volcOnDelay--;
         } else {
            double r = Math.random();
            if (r < 0.05) {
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
      // Re-set on every ash call; runLargo counts it down once outside ash.
      volcOffDelay = 20;
   }

   /**
    * Host or single only, after the dust delay, at over 150 kt with all four engines above N1 600:
    * each call has a 0.2 % chance per engine of a flameout.
    */
   static void doDustFailures() {
      if (Network.notClient()) {
         if (dustOnDelay > 0) {
            dustOnDelay--;
         } else {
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

   /**
    * Rarely triggers effects. Near a tall turbulent CB core (under 4 nm), r in 0..399 gives a
    * 1/400 chance each of four flameouts and a strike. It also handles ash and dust areas and the
    * instructor volcano.
    */
   static void runLargo() { // rare random effects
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
      // Ash from a SIGMET area runs the failures here, and the volcano branch below skips them, so
      // they never run twice in one call.
      if (WeatherSigmet.inVa) {
         doVolcAshFailures();
      }
      if (WeatherSigmet.inDust) {
         doDustFailures();
      } else {
         dustOnDelay = 20;
      }
      // The instructor volcano acts above 40 % of tropopause altitude within 200 nm; its checkbox
      // turns red while inside.
      if (volcOn && Aerodynamics.altitudeReal > fTropopause * 0.4f && Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, volcLatRad, volcLonRad) < 200.0) {
         if (!inVolcAsh) {
            inVolcAsh = true;
            Core.instructor.iSituation.iWeather.cboxVolcano.setForeground(new Color(0xbb0000));
         }
         if (!WeatherSigmet.inVa) {
            doVolcAshFailures();
         }
      } else if (!WeatherSigmet.inVa) {
         // Leaving the volcano ash resets the entry delay to 20 calls.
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
   /**
    * 0 with fixed wind, 1 with CAT inactive, 2 with CAT active; the GUI is rechecked only when
    * this value changes.
    */
   static int catStat;
   static int catStatEx;

   /**
    * Slow loop: runs the load-time damping countdown, ticks the St Elmo counters and refreshes
    * radar snapshots unless inhibited. It then updates every zone's radar summary, and while the
    * planet zone is focused moves its four cores and republishes them from the host.
    */
   static void runLento() {
      int i, reposResult;
      boolean anyTooClose, anyRepos;
      double cbDi, dd, tmpDist;
      if (quickSituLoadTimer > 0) {
         quickSituLoadTimer--;
         // Repeats fast damping near the end of the countdown that situLoadInit starts.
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
      // Inside a hail core the flash length is capped at 9 and enable is kept one above disable,
      // so interpolate can fire St Elmo flashes again straight away.
      if (cbCoreHailOn) {
         if (stElmoFlashing > 9) {
            stElmoFlashing = 9;
         }
         stElmoEnable = stElmoDisable + 1;
      }
      if (rdrChgInhibitTimer > 0) {
         rdrChgInhibitTimer--;
      } else { // do radar image change only if not inhibited after a situation init
         // Copies every zone into its snapshot and keeps the smallest returned distance; coreDist
         // takes it only while a local zone is focused.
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
      // Zone summaries run after the snapshot copy, so snapshots show the previous call's
      // summaries.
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
         // Every core is checked even after one reports too close.
         for (i = 0; i < basicCore.length; i++) {
            reposResult = basicCore[i].repos();
            if (reposResult < 0) {
               anyTooClose = true;
            } else if (reposResult > 0) {
               anyRepos = true;
            }
            // Cores moved this call have lastDist at the 99999 sentinel, so they do not count as
            // nearest until measured again.
            if (basicCore[i].lastDist < cbDi) {
               cbDi = basicCore[i].lastDist;
            }
         }
         coreDist = cbDi;
         // Only the host places cores, and only after the situation has loaded; other machines
         // receive them through the cluster record parsed in runAllegro.
         if (Network.notClient() && Core.situLoadedTime > 2) {
            if (anyTooClose) {
               // All four are placed again at distances in the ratio 6 : 4 : 2 : 1, with side
               // factors 0.4, 0.4, 0.8 and 1.0; each setPos flips the side, so they alternate.
               basicCore[0].setPos(0.4, 0.17453292519943298);
               basicCore[1].setPos(0.4, 0.11635528346628864);
               basicCore[2].setPos(0.8, 0.05817764173314432);
               basicCore[3].setPos(1.0, 0.02908882086657216);
            }
            // Publishes the four positions as eight ';' separated numbers, the order the parser in
            // runAllegro expects.
            if (anyRepos || anyTooClose) {
               sbClust.delete(0, sbClust.length());
               sbClust.append(basicCore[0].lat).append(';').append(basicCore[0].lon).append(';').append(basicCore[1].lat).append(';').append(basicCore[1].lon).append(';').append(basicCore[2].lat)
                     .append(';').append(basicCore[2].lon).append(';').append(basicCore[3].lat).append(';').append(basicCore[3].lon);
               Glob.qs[Glob.qsWxClust].transfer(sbClust.toString(), 'w', 1);
            }
         }

      } else if (basicCloudCover > 0) {
         basicCloudCover--; // no cumulus clouds in owner sphere, so they disappear
      }

      // Reads the ground start values once, at session start step 3.
      if (Core.sessionStartTime == 3) {
         readGlobOatGndInit();
      }

      if (pilotBaroInitLoop > 0) {
         pilotBaroInitLoop--;
         // At the end of the countdown in dynamic METAR mode the host sets the pressure
         // instruments, when an engine runs or the aircraft is airborne.
         if (dynamicMetarOn && pilotBaroInitLoop <= 0) {
            if ((EiuSystem.anyEngRunning || !Aerodynamics.ground) && Network.notClient()) {
               setBaroInstruments();
            }
         }
      }

      catStat = tropoWindFixed ? 0 : (catActive ? 2 : 1);
      if (catStatEx != catStat) {
         catStatEx = catStat;
         Core.instructor.iSituation.iWeather.checkCatGui();
      }

   }
   static float realWindDir;
   /**
    * Set by interpolate: cbTurbOn near a turbulent CB, cbCoreHailOn inside a tall core; both feed
    * the next runModerato and runLargo calls.
    */
   static boolean cbTurbOn;
   static boolean hiCloudExists;
   static boolean loCloudExists;
   static boolean cbLayerExists;
   static boolean cbCoreHailOn;
	/**
	 * Hail flag and CB distance from runModerato, after SIGMET thunderstorms are taken into
	 * account.
	 */
	static boolean cbHail;
	static double cbDist;

	/**
	 * Medium loop: runs the map reload timers and damping windows, chooses the focused zone and
	 * computes the tropopause and jet-stream wind. It then sets the wind targets, turbulence flags
	 * and rain sound. As host it arms and plays windshear, gusts and turbulence impulses, with at
	 * most one new impulse per call.
	 */
	static void runModerato()
		{
		// Map reloads run before the pause check, so they complete even while paused.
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

		// Everything below stops while paused, including focus selection.
		if (Core.isPaused())
			return;

		// The else binds to the inner if: while the fast-damping window still runs, a low airborne
		// aircraft (under 10 ft) already gets slow wind damping; when the window ends, all slow
		// factors are restored.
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

		// Local CB view: starts from the zone cores, but a nearer SIGMET thunderstorm replaces
		// distance, top and base.
		boolean moderatoCbTurb = cbTurbOn;
		boolean moderatoHail = cbCoreHailOn;
		int moderatoCbTop = fCbCloudTop;
		int moderatoCbBas = fCbCloudBase;
		double moderatoCbDis = coreDist;
		if (moderatoCbDis > WeatherSigmet.tsDist)
			{
			moderatoCbDis = WeatherSigmet.tsDist;
			moderatoCbTop = WeatherSigmet.tsTop;
			moderatoCbBas = WeatherSigmet.tsBas;

			float al = Aerodynamics.altitudeReal;
			// A SIGMET storm makes CB turbulence when no windshear is running, the cell is tall
			// and within 14 nm or any cell is within 7 nm, and altitude is between base − 900 and
			// top + 4700.
			if ((windShearInProgress <= 0) && (((moderatoCbTop > moderatoCbBas + 15000) && (moderatoCbDis < 14)) || (moderatoCbDis < 7))
					&& ((al + 900) > moderatoCbBas) && ((al - 4700) < moderatoCbTop))
				moderatoCbTurb = true;

			// Hail
			moderatoHail = moderatoCbTurb && (moderatoCbDis < 4) && (moderatoCbTop > moderatoCbBas + 15000) &&
					(al > moderatoCbBas + 1300) && (al < moderatoCbTop - 4300);
			}
		cbHail = moderatoHail;
		cbDist = moderatoCbDis;

		// Resets the focus search; checkZone then picks the nearest located zone under 320 nm,
		// else the planet zone stays.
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
				// The zone losing focus gets its inactive icon and plain page title back.
				if (currZone.iPage != null)
					currZone.iPage.labPageTitle.setText(currZone.iPage.strPageTitleBasic);
				}
			// The new focus is broadcast by the host as a tab number, 0 for the planet zone.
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
		// sdy is days from day 183 (0..182); latitude and longitude are in degrees from here on.
		float lat = (float) (Aerodynamics.realLat / 0.017453292f);
		float lon = (float) (Aerodynamics.realLon / 0.017453292f);
		float tropop = 50000;
		float elevation = Elevation.realElev;

		// With a fixed tropopause the value is smoothed toward tropoAlt, taken directly in the
		// first five units after load.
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
			// 50000 at the equator, falling toward a pole value of 26100 − sdy / 0.03 in the north
			// and 20000 + sdy / 0.03 in the south. At 45° north in midsummer: 50000 − 23900 × 0.5
			// = 38050.
			if (lat > 0)
				tropop = tropop - (50000 - (26100 - sdy / 0.03f)) * (lat / 90f);
			else
				tropop = tropop - (50000 - (20000 + sdy / 0.03f)) * (-lat / 90f);
			}
		// Kept at least 1000 ft above the terrain, which the altitude fractions below divide by.
		if (tropop < (elevation + 1000))
			tropop = (elevation + 1000);
		fTropopause = tropop;

		// Shift jet latitudes below the tropopause
		float plow = 0;
		float acftAlt = Aerodynamics.altitudeReal;
		float acftHei = Aerodynamics.height;
		// Below the tropopause the subtropical jets shift toward the equator by one degree per
		// 16600 ft, e.g. 8300 ft below moves them half a degree.
		if (acftAlt < tropop)
			plow = (tropop - acftAlt) / 16600f;

		// Select nearest jet stream
		jetStreamWind.checkJetLatAndDir((int) lon, 1);
		float jet1lat = jetStreamWind.lat / 0.017453292f - plow;
		float jet1Dir = jetStreamWind.hdg / 0.017453292f;
		jetStreamWind.checkJetLatAndDir((int) lon, 2);
		float jet2lat = jetStreamWind.lat / 0.017453292f + plow;
		float jet2Dir = jetStreamWind.hdg / 0.017453292f;
		// 99999 marks polar jets that were not computed; the bands below only compute them when
		// the aircraft is poleward of a subtropical jet.
		float jet0lat = 99999;
		float jet3lat = 99999;

		// Jet  wind
		float dir;
		float spd;
		// halfDif is half the gap between the subtropical jets and eqDir the mean of their
		// directions.
		float halfDif = (jet1lat - jet2lat) / 2f;
		float eqDir = (jet2Dir + jet1Dir) / 2f;
		// Between the subtropical jets the base speed is 45 kt. Direction blends from each jet's
		// direction to eqDir ± 180 at the midpoint, where both halves give the same bearing.
		if ((lat < jet1lat) && (lat > jet2lat))
			{
			spd = 45;
			if (lat > jet1lat - halfDif)
				{
				dir = jet1Dir + ((jet1lat - lat) / halfDif) * ((eqDir - 180) - jet1Dir);
				// Within 5 degrees of a faster jet the speed climbs linearly to the jet speed: 2
				// degrees off a 150 kt jet gives 45 + 0.6 × 105 = 108.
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

			// Between the northern jets the base speed is 30 + sdy / 6, 30..60 kt, rising within 5
			// degrees of the polar jet and within 2 of the subtropical one.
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
				// Poleward of the polar jet the direction turns toward 90 and the speed tapers to
				// zero at the pole.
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
				// The southern bands mirror the northern ones with a base speed of 60 − sdy / 6.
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
		// Narrow bands just poleward or equatorward of each jet count as jet edges for CAT. With a
		// 99999 marker, the polar band tests cannot match.
		float latDegFromJet = lat - jet0lat;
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
		// A turbulence SIGMET sets intensity to at least 1..3, cycling with the sim minute, over
		// all heights.
		if (WeatherSigmet.inTurb)
			{
			int re = EarthTime.simMinutes % 3 + 1;
			if (fTurbIntensity < re)
				fTurbIntensity = re;
			fTurbTop = 99999;
			fTurbBase = 0;
			}

		float tropoDir;
		float tropoSpd;
		// Fixed tropopause wind replaces the jet model, including its direction.
		if (tropoWindFixed)
			{
			// Tuning
			tropoDir = tropoWindDir;
			tropoSpd = tropoWindSpd;
			}
		else
			{
			// Adding 540 mod 360 turns the jet flow heading into the opposite bearing, e.g. 90
			// becomes 270.
			tropoDir = (dir + 540) % 360;
			tropoSpd = spd;
			}

		// Ground wind, faded out near the poles
		float gndWindDir = currZone.arptWindDir;
		float gndWindSpd = currZone.arptWindSpd;
		// Within 3 degrees of a pole ground wind fades linearly to zero, and fixed aloft wind with
		// it; the modelled jet speed already tapers at the pole.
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
		// altFac is 0 at the ground and 1 at the tropopause. The shaped factor stays continuous:
		// below 0.1 it squares (0.1 gives 0.01), at 0.1 the middle formula gives √0.0001 = 0.01,
		// and at 1 it gives 0.94874 + 0.05126 = 1.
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
		// Above the tropopause speed falls with tropop / altitude, e.g. tropopause 36000 at 45000
		// ft gives 0.8 of the jet speed.
		if (acftAlt > tropop)
			{
			tws = tropoSpd * (tropop / acftAlt);
			// target variation
			targWindVar = (tropoWindFixed ? tropoWindVar : 0);
			}
		else
			{
			// Below, speed blends linearly from ground to jet wind. targWindSpd is then pulled
			// toward the aircraft-reported wind by WeatherCorrParse.abmFac.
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

		// The turn grows with the shaped altitude factor. A sine over six sim minutes adds half
		// the variation either way, e.g. 40 degrees of variation swings ±20.
		float atwd = gndWindDir + df * altFacSq;
		// Wind direction variation over a six-minute cycle
		atwd = (atwd + (targWindVar * (float) Math.sin((EarthTime.simSeconds + (EarthTime.simMinutes % 6) * 60) * 0.017453292f) * 0.5f) + 3600) % 360;
		// The result is pulled toward the aircraft-reported direction by the same abmFac.
		float dca = Calc.getDegDiffFloat(atwd, WeatherCorrParse.acftWd);
		atwd = (atwd + dca * WeatherCorrParse.abmFac + 3600) % 360;
		airTargWindDir = atwd;

		// CAT
		float tropoGap = (acftAlt - fTropopause);
		// CAT needs its switch, a jet-edge band and altitude 3200..6200 ft above or 3100..7100 ft
		// below the tropopause.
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
			// Hail volume falls with core distance: 3.5 nm gives (4 − 3.5) × 1200 = 600, clamped
			// to 300..1200. Rain uses 8 + fPrecipLevel.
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
			// Scaled by airspeed: level 200 at 150 kt gives 208 × 200 × 0.000002 ≈ 0.083. One call
			// in five also plays a drop sound.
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
				// On the ground the aircraft is armed for climb-out shear in fixed modes, at share
				// 100, or when the share exceeds the current sim second (0..59), e.g. share 30
				// arms in about half the seconds.
				windShearArmedForDes = false;
				windShearArmedForClb = ((fMicroburstMode != 0) || (fMicroburstRandom == 100) || (fMicroburstRandom > EarthTime.simSeconds));
				windShearRefHeight = -9999;
				}
			else if (windShearArmedForClb)
				{
				// Trigger windshear on climb-out
				if (acftHei > 12)
					{
					// Above 12 ft after takeoff the climb shear fires once, and this call ends
					// there.
					windShearArmedForClb = false;
					windShearRefHeight = -9999;
					prepareWindshear();
					return;
					}
				}
			else if ((fMicroburstMode == 0) && (acftHei > 1400) && (acftHei < 1900))
				{
				// Random microburst creation
				windShearRefHeight = (int) (100 + 1200 * Math.random());
				// Crossing 1400..1900 ft in random mode draws a new reference height of 100..1299
				// ft and arms descent shear with a chance of share / 99.
				windShearArmedForDes = ((Math.random() * 99) < fMicroburstRandom);
				windShearArmedForClb = false;
				}
			else if ((fMicroburstMode != 0) && (acftHei > windShearRefHeight + 100))
				{
				// if aircraft above latest microburst top, rearm for eventual microburst
				windShearRefHeight = currZone.microburstOutflow;
				// In fixed modes, climbing 100 ft above the reference re-arms at the zone's
				// outflow height.
				windShearArmedForDes = true;
				windShearArmedForClb = false;
				}
			else if (windShearArmedForDes && (acftHei > 13) && (acftHei < windShearRefHeight))
				{
				// Descending below the reference while armed and above 13 ft fires the shear and
				// ends this call.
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
					// One step per call with a post-decrement. From 50: 350, 60, then 21 at 33,
					// −10 at 21, −30 at 18 with a skip to 15; then −399 at 15, −50 at 12, −399 at
					// 11, −70 at 9 and −399 at 1. A start of 17 sends −190 and skips to 15, and 16
					// sends +190.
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
				// One draw per call picks among gust, speed, bank and yaw impulses below.
				float random = (float) Math.random();

				// Gust diff
				int aloftGust = (!tropoWindFixed ? 0 : (tropoWindMax - tropoWindSpd));
				// Aloft gust counts only with fixed wind. Below the tropopause it blends with the
				// airport gust excess: altFac 0.25, gust 25 and speed 15 give 7.5.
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
						// A gust starts on one call in ten when no gust is running. In a windshear
						// SIGMET with r above 0.98 it is 30..49 and at least gustDiff; otherwise
						// 0.5..1 of gustDiff.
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
						// Gusts are encoded 400 above their size, the offset setGust subtracts.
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
							// Sustained phase: while the timer climbs from −10000 to −800, small
							// TAS pushes of ±25 plus 0..2 go out at normal sim speed; no other
							// impulse starts.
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
							// Forcing r to 0.8 fails every pick below, so the call ends with a
							// one-unit hold.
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
							// Hold between impulses counts down to 0.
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
								// TAS impulse, 40 % when none is running and no shear is active:
								// 320 up to 339 near a tall cell, else 310.
								if ((moderatoCbDis < 7) && (moderatoCbTop > moderatoCbBas + 15000))
									{
									code = 320 + (int) (Math.random() * (moderatoCbDis < 1 ? 20 : 10));
									}
								else
									// CAT, CB core, windshear
									code = 310;

								// Positive impulses (20 %, or far from cells) wait 800; the rest
								// are negative and followed by the sustained phase from −10000.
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
								// Bank impulse 120..139, 19 stronger for CAT or near tall cells.
								// Its sign alternates through lastBkLeft, and in three tries out
								// of ten only a 1000 hold is set.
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
								// Yaw impulse 240..279, sign alternating through lastYwLeft, then
								// a 100..1099 hold.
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
							// Layer turbulence, used when neither CAT nor CB turbulence applies:
							// same timer phases, with strength scaled by intensity.
							turbTimer += Core.deltaModerato;
							if (Core.simSpeed <= 1)
								{
								int mo = turbTimer % 3;
								// Sustained pushes of ±3 × intensity plus 0..2, e.g. ±9..11 at
								// intensity 3.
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
								// TAS 310, plus up to 2 × intensity − 1 above intensity 1.
								int code = 310;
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
								// Bank 135, plus up to 7 × intensity − 1 above intensity 1.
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
								// Yaw 230, plus up to 20 × intensity − 1 above intensity 1.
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

    /**
     * Fast loop: applies the slow-transit hold and parses updated cluster, aloft and jet-stream
     * records, republishing corrected ones. It then applies a dynamic METAR mode change and runs
     * every zone's runAllegro before interpolate.
     */
    static void runAllegro() {

        if (Glob.qi[Glob.qiWxSlowTransit].isUpdated()) {
            // A received hold replaces the local one and counts down by Core.deltaAllegro; at
            // zero, 0 is written back to the slot.
            keepSlow = Glob.qi[Glob.qiWxSlowTransit].transfer(0, 'r', 0);
        }
        if (keepSlow > 0) {
            keepSlow -= Core.deltaAllegro;
            if (keepSlow <= 0)
                Glob.qi[Glob.qiWxSlowTransit].transfer(0, 'w', 0);
        }
        // Eight ';' separated numbers, lat and lon for each of the four cores in index order; a
        // trailing ';' is tolerated.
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
                // A broken record is replaced with eight zeros in the same layout.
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
                // Fixed positions: flag at 0, altitude at 1..6, flag at 6, temperature at 7..9,
                // flag at 9, variation at 10..13, direction at 13..16. Example:
                // "a35000T55w010270120;140;CV…" gives 35000 modelled, −55 fixed, 10 degrees, 270,
                // 120 and 140 kt, CAT and volcano on.
                boolean b = (s.charAt(0) == 'A');
                if (tropoAltFixed != b)
                    Core.instructor.iSituation.iWeather.setRadButtonTropoAltFixed(b);
                tropoAltFixed = b;
                int n = Integer.parseInt(s.substring(1, 6));
                int c = spTropoAlt.setActValue(n);
                if (c != n)
                    correctionReq = true;
                tropoAlt = c;
                // The highest allowed tropopause temperature comes from Calc.maxOatAlt at the
                // tropopause altitude (50000 when modelled), capped at 0, and is set as the
                // temperature slider's maximum.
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
                // Maximum is raised to at least the speed, as for airport gusts.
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
                // Volcano text follows the C/V flags; coordinates are taken only when
                // Expression.String2LatLon reports something other than 999.
                Expression.String2LatLon lalo = new Expression.String2LatLon(s.substring(nextStop + 3));
                if (lalo.f != 999f) {
                    volcLatRad = lalo.lat;
                    volcLonRad = lalo.lon;
                    Core.instructor.iSituation.iWeather.setVolcAshText(s.substring(nextStop + 3));
                }
                if (correctionReq)
                    sendWxAloftToNetwork();
                // Every new aloft record starts fast damping, unless a slow transit is held.
                setQuickDamp();
            } catch (NumberFormatException nex) {
                nex.printStackTrace();
                // A fixed replacement record in the same layout is written back.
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
                for (int i = 0; i < 4; i++)
                    for (int j = 0; j < 6; j++) {
                        // Fixed five-character cells: cell (i, j) starts at i × 30 + j × 5, three
                        // digits of longitude clamped to 0..360, then two of latitude clamped to
                        // 17..75.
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
                // Speeds follow the first ';', each clamped through its slider.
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
                // A changed control point redraws the chart and reloads the jet map.
                if (upd) {
                    Core.instructor.iSituation.iWeather.setJetStreamChart();
                    startJetMapReloadTimer();
                }
                if (correctionReq)
                    sendJetStreamsToNetwork();
            } catch (NumberFormatException nex) {
                nex.printStackTrace();
                // A fixed replacement record in the same layout is written back.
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

        // Mode changes arrive through the shared flag; page controls are locked in dynamic mode
        // and every tab icon is redrawn for the new mode.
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
                if (Network.notClient()) {
                    if (Preferences.metarDownload != 0)
                        EarthTime.copyRealWorldToSimulator();
                    // Only the host copies real time (when METAR download is enabled) and writes
                    // 100 to the time acceleration slot.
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

        // Zones run before interpolate, so interpolate sees records parsed in this same call.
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

    /**
     * Turns the wind rotators toward their targets and ramps wind speed and gusts. On the ground
     * wind speed is reduced by the angle to the heading and held at zero just after load.
     */
    static void runDelta() {
        boolean gnd = Aerodynamics.ground;
        if (gnd) { // no headwinds or tailwinds during ground run
            float hh = Aerodynamics.longiHdg / 0.017453292f; // heading...
            float aa = Math.abs(airTargWindDir - hh);
            // The chosen ground direction is whichever of heading or reverse heading lies within
            // 90 degrees of the air wind.
            if (aa < 90 || aa > 270)
                targWindDir = hh; // ...make equal wind dir, so no tailwind
            else
                targWindDir = (hh + 180f) % 360f; // ...go deg opposite, so no headwind
        } else
            targWindDir = airTargWindDir;

        windRotaNoGnd.setTargetAngle(airTargWindDir * 0.017453292f);
        // In the first three units after load the air rotator gets a huge step and reaches its
        // target at once.
        windRotaNoGnd.runIt(Core.situLoadedTime < 3 ? 99999f : Core.deltaAcc);
        windRotator.setTargetAngle(targWindDir * 0.017453292f);
        // Ground turning is 6× faster and the first 7000 after lift-off 5× faster than in flight.
        if (gnd) {
            windRotator.runIt(Core.deltaAcc * 6f); // fast turning on the ground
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
            // On the ground only the component along the heading counts; below 27 kt while
            // stationary it is taken as calm.
            cosGndDir = (float) Math.cos(Math.abs(realWindDir - Aerodynamics.longiHdg));
            engMillSpd = targWindSpd * cosGndDir;
            if ((targWs = Math.abs(engMillSpd)) <= 27f && Aerodynamics.gsReal == 0f)
                targWs = 0f;
            // While the sim is paused wind snaps straight to its targets.
            if (Core.globSimPaused != 0) {
                fWindDir = targWindDir;
                fWindSpd = targWs;
            }
        }

        if (fWindSpd < targWs) {
            // Approach rate is dampFacWindSpd × deltaAcc / 30, e.g. factor 0.3, delta 30 and a 10
            // kt gap gives 3 kt, and the clamp stops overshoot.
            fWindSpd += (targWs - fWindSpd) * dampFacWindSpd * (Core.deltaAcc / 30f);
            if (fWindSpd > targWs)
                fWindSpd = targWs;
        } else if (fWindSpd > targWs) {
            fWindSpd += (targWs - fWindSpd) * dampFacWindSpd * (Core.deltaAcc / 30f);
            if (fWindSpd < targWs)
                fWindSpd = targWs;
        }

        if (gustAddPeak > 0.0f) {
            // A gust is one raised-cosine pulse over a phase of 0..2π, highest mid-cycle; then it
            // clears itself.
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
            // During the load countdown all wind is held at zero on the ground.
            if (situInitRun > 0) {
                situInitRun--;
                targWindSpd = 0f;
                fWindSpd = 0f;
                gustAdd = 0f;
                totalWindSpd = 0f;
            }
            // On the ground only the gust part along the heading counts.
            totalWindSpd = fWindSpd + Math.abs(gustAdd * cosGndDir);
        } else {
            situInitRun = 0;
            totalWindSpd = fWindSpd + gustAdd;
        }

    }

    /**
     * Starts a gust pulse from an impulse value coded as 400 + size.
     */
    static void setGust(float imp) {
        gustAddPeak = imp - 400f;
        // Rate grows with distance from the tropopause: code 415 (415 mod 3 = 1) with a 35000 ft
        // gap gives 2 × 0.0000002 × 35000 = 0.014.
        gustRate = ((imp % 3f) + 1f) * 0.0000002f * Math.abs(fTropopause - Aerodynamics.altitudeReal);
        // Floors keep pulses short enough: 0.008726646 in a windshear SIGMET, 0.001 otherwise.
        if (WeatherSigmet.inWs) {
            if (gustRate < 0.008726646f)
                gustRate = 0.008726646f;
        } else {
            if (gustRate < .001f)
                gustRate = .001f;
        }
    }

    /**
     * Model temperature at the current altitude before blending toward the aircraft-reported
     * temperature.
     */
    static float oatForMissingAlt;

	/**
	 * Moves working values toward the focused zone. It finds the aircraft's cloud relation and
	 * fades between cloud states, models temperature from ground to tropopause with an optional
	 * inversion, and smooths visibility, pressure and precipitation. It sets CB turbulence, hail
	 * and lightning and derives inTransit from any value still converging.
	 */
	static void interpolate()
	{
		// itra becomes true when any smoothed value is still converging toward the zone.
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
		int highestTop = -1, lowestBase = 99999;
		boolean hiExists = false, loExists = false, cbExists = false;
		// A layer exists with coverage above 0 and distinct base and top; highestTop and
		// lowestBase stay -1 and 99999 without cloud.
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
		
		// SIGMET cloud relations override the zone layers: 4 forces inside, 2 between, and 1 and 3
		// widen the below and on-top tests further down.
		if (WeatherSigmet.relCloud == 4) // in cloud regardless weather
		{
			if (sceneryInSightTimer > 0) sceneryInSightTimer -= 0.1F;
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
							// On top: above every layer (unless a SIGMET says below), or a SIGMET
							// on-top case outside all layers.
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
							// Inside a layer: insideTimer rises while acftCloudRel keeps its last
							// value.
							if (sceneryInSightTimer > 0) sceneryInSightTimer -= 0.1F;
							if (insideTimer < 255)
							{
								insideTimer += 5;
								if (insideTimer > 255) insideTimer = 255;
							}
						} else
							if ((acftHeight <= lowestBase && WeatherSigmet.relCloud != 3) || (WeatherSigmet.relCloud == 1 && (acftHeight < highestTop || highestTop == -1)))
							{
								// Below the lowest base; under 5000 m visibility this still fades
								// toward inside.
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
								// Between layers, the case left when no other test matched.
								acftCloudRel = 2;
								if (sceneryInSightTimer > 0) sceneryInSightTimer -= 0.1F;
								if (insideTimer > 0)
								{
									acftCloudRelEx = acftCloudRel;									
									insideTimer -= 5;
									if (insideTimer < 0) insideTimer = 0;
								}
							}
						
	   if (acftCloudRelEx != acftCloudRel)
		{
			// After a relation change zoneAlpha climbs 0.01 per call; past 0.98 it resets and
			// acftCloudRelEx catches up.
			zoneAlpha += 0.01F;
			if (zoneAlpha>0.98F)
			{
				zoneAlpha = 0F;
				acftCloudRelEx = acftCloudRel;
			}
		}
	   
		float dabs = (Math.abs(targWindDir - fWindDir) + 3600F) % 360F;		
		// A direction gap of 40..320 degrees with no variation counts as still converging.
		if (dabs>40F && dabs<320F && targWindVar == 0) itra = true;
					
		if (tropoTmpFixed)
		{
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
			float seasonAdd = Math.abs(EarthTime.simDayOfYear - 182);
			if (Aerodynamics.realLat > 0F) seasonAdd = 182F - seasonAdd;
			seasonAdd = seasonAdd * absLatDeg / 2000F;			
			// Modelled tropopause temperature: −52 plus a season term, minus latitude² / 300. At
			// 45° north in midsummer: 182 × 45 / 2000 ≈ 4.1 and 45² / 300 = 6.75, giving about
			// −54.7.
			targTemp = -52F + seasonAdd - absLatDeg * absLatDeg / 300F;
		}
		float acftAlt = Aerodynamics.altitudeReal;
		
		// Ground temperature is held at 0 or below in an icing SIGMET.
		gndTmp = Calc.getSmoothExpo(WeatherSigmet.inIce && currZone.surfaceTmp > 0 ? 0 : currZone.surfaceTmp, gndTmp, 0.000005F * Core.deltaAllegroAcc, 0.3F);
		gndElev = Calc.getSmoothExpo(currZone.elev, gndElev, 0.00005F * Core.deltaAllegroAcc, 2F);
		
		// Ground temperature or elevation still converging also counts as in transit.
		if (Math.abs(currZone.surfaceTmp - gndTmp) >= 0.3F || Math.abs(currZone.elev - gndElev) >= 2F) itra = true;

		if (acftAlt < fTropopause)
		{
			float f;
			float acftHei = acftAlt - gndElev;
			float tropHei = fTropopause - gndElev;
			
			if (acftHei < 0F)
			{
				// Below ground elevation the temperature rises 0.0019812 degrees per foot, capped
				// at 50.
				f = gndTmp + (gndElev - acftAlt) * 0.0019812F;
				targTemp = f > 50F ? 50F : f;
			} else
				if (currZone.inversionOn)
				{
					// Inversion top at least 500 ft and tropopause at least 1000 ft above it; the
					// profile is linear ground → inversion temperature → tropopause temperature.
					float invTop = currZone.inversionTop;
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

					// Smoothing stays slow while an inversion applies and for 30000 afterwards.
					invertionReleaseTimer = 30000;
				} else
				{
					// Without inversion temperature falls linearly with height fraction from
					// ground to tropopause.
					f = acftHei / tropHei;
					targTemp = gndTmp - f * (gndTmp - targTemp);
				}
		}
		
		// NaN would otherwise spread into fTemp through the smoothing, so both are reset to 1.
		if (Float.isNaN(targTemp))
		{
			targTemp = 1F;
			fTemp = 1F;
	    	System.out.println("isNaN( targTemp )");
		}

		// Capped by the maximum temperature Calc.maxOatAlt allows at this altitude.
		int io = Calc.maxOatAlt(Math.round(acftAlt));
		if (targTemp > io) targTemp = io;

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

		// Dust caps visibility at 350 m; near 9999 both target and value snap to 9999.
		int vm = currZone.visibMtrs;
		if (WeatherSigmet.inDust && vm > 350) vm = 350;
		fVisibMtrs = Calc.getSmoothExpo(vm, fVisibMtrs, dampFacVisib * Core.deltaAllegro, 1F);

		if (vm > 9500 && fVisibMtrs > 9500) fVisibMtrs = 9999;
		else if (Math.abs(vm - fVisibMtrs) > 15F)
		{
			itra = true;			
		}
			   
		// Pressure moves linearly toward the zone value; any gap marks transit.
		float targHpa = currZone.fred * 0.33863887F;					
		fHpa = Calc.getLinear(targHpa, fHpa, dampFacBaro * Core.deltaAllegro);	  
		if (targHpa != fHpa) itra = true;
		
		int targPrecip = 0;		
		// target precipitation fades out from the base to the middle of the precipitating layer
		if (!loExists && !cbExists) // those without lo or cb clouds
		{
			// Without low or CB clouds, precipitation is full below 920 ft and fades to zero by
			// 1220 ft.
			if (acftHeight<1220)
			{
				if (acftHeight>920) targPrecip = (int) (currZone.precipLevel * 100 * ((1220F-acftHeight)/300F));
				else targPrecip = (int) (currZone.precipLevel * 100);
			}
		} else
			if (loExists && cbExists)
			{ 
				// With both layers, the one with the lower top is used. Full precipitation falls
				// below its base and fades to zero at mid-layer: base 2000, top 6000 and level 2
				// give 200 below 2000, 100 at 3000 and 0 from 4000.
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
		
		// Hail SIGMET forces 300 and rain SIGMET at least 200.
		if (WeatherSigmet.inHail)
			targPrecip = 300;
		else
			if (WeatherSigmet.inRain && targPrecip < 200)
				targPrecip = 200;
		
		// Ramps 10 per call, so full rain takes 30 calls.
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
		
		if (Aerodynamics.iasReal < 100F) // reduce the screen effects at slow speeds
			rainInCloudFac = 1F - ((insideTimer/512F) * (Aerodynamics.iasReal/100F));
		else rainInCloudFac = 1F - (insideTimer/512F);
		
		cbLayerExists = cbExists;
		hiCloudExists = hiExists;
		loCloudExists = loExists;
		// Cleared each call and set again only while no windshear is running.
		cbTurbOn = false;
				
		if (windShearInProgress <= 0) // no cloud turbulence or lightning while wind shear is in progress
		{
			// CB turbulence: a CB layer with a core under 14 nm (tall cells) or 7 nm (any), and
			// height within base − 900 to top + 4700.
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
				// Host only: one call in 100 sends a static impulse of ±910..998 under a CB base,
				// in ash or near a 10..42 nm SIGMET storm.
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
							// St Elmo flash of 1..10 runLento ticks, sent as ±901..909; it needs
							// darkness or full cloud, over 342 kt, no running flash and disable
							// below enable.
							stElmoFlashing = 1 + (int) (Math.random()*10D);
							if (cbCoreHailOn)
							{
								stElmoEnable = 1;
								stElmoDisable = 0;
							} else
							{
								if (stElmoDisable == 0)
								{
									// Outside hail, a new cycle sets enable to 10..39 and disable
									// to 40..129 in ash or just above cloud, else 300..1199.
									// runLento counts disable down, so 300 against 20 blocks about
									// 280 calls.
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
		// Hail core: turbulent, under 4 nm, tall cell, and between base + 1300 and top − 4300;
		// read by runLento and the next runModerato.
		cbCoreHailOn = cbTurbOn && coreDist < 4d && (fCbCloudTop > (fCbCloudBase + 15000)) && acftHeight > (fCbCloudBase+1300) && acftHeight < (fCbCloudTop-4300);
						
		if (inTransit != itra)
		{
			// During fast damping the transit flag stays false; labels change only for local
			// zones.
			inTransit = itra && (quickDampFacTimer <= 0);
			if (currZone != wxBasic) setTransitInfoLabels();
		}
	}
}
