import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

class Weather {
	  static class BasicCore {
	    static int idIncr = 0;
	    /**
	     * Ids are shared through a static counter, so they match indices in basicCore only if
	     * exactly these instances exist.
	     */
	    int id = idIncr++;
	    float lat, lon;
	    double lastDist = 99999.0d;
	    Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
	    int repos() {
	      double la = Aerodynamics.realLat;
	      double lo = Aerodynamics.realLon;
	      double d = Calc.orthodromicDistNm(lat, lon, la, lo);
	      // Moves the core only when it is over 300 nm away and still getting farther, or over
	      // 1000 nm away in any case. Otherwise it records the distance and returns 0.
	      if (d  >  300.0d  &&  lastDist  <  d  ||  d  >  1000.0d) {
	        // The offset is 0.4 of the stored angle, about 14 degrees for the starting 35, placed
	        // to either side of the aircraft heading.
	        pbd.precise(la, lo, Aerodynamics.trueHeading
	          + lastBasicCoreHdgAdd * 0.4d, 0.13089969389957473d); // 7.5 degs
	        // Flipping the sign makes the next core placed go to the other side of the heading.
	        lastBasicCoreHdgAdd = -lastBasicCoreHdgAdd;
	        lat = (float)pbd.lat;
	        lon = (float)pbd.lon;
	        // Ids follow creation order, so this skip only excludes the core itself while the four
	        // cores are created in array order.
	        for (int i = 0;  i < basicCore.length;  i++) {
	          // A spot closer than 10 nm to another core returns -1, but lat/lon keep the new spot
	          // and lastDist keeps its old value.
	          if (i != id  &&  Calc.orthodromicDistNm(lat, lon,
	          basicCore[i].lat, basicCore[i].lon)  <  10.0d) return -1;
	        }
	        // Resetting lastDist means the next call cannot trigger on "getting farther" until a
	        // real distance has been stored.
	        lastDist = 99999.0d;
	        return 1;
	      }
	      lastDist = d;
	      return 0;
	    }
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
	  static BasicCore[] basicCore = new BasicCore[4];
	  /**
	   * 0.61086524 rad is 35 degrees. Its sign alternates on each placement, so cores land left
	   * and right of the track in turn.
	   */
	  static float lastBasicCoreHdgAdd = 0.61086524f;
	  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	  static final String AUTO_ZONE_TTT = "<html>Monitors the aircraft position and copies the<br>identifiers, locations and METARs of the seven<br>nearest weather stations to the seven zone pages.";
	  static final float PI = 3.1415927f;
	  static final float DEG2RAD = 0.017453292f;
	  static final boolean NOW = true;
	  static final boolean NOT_NOW = false;
	  static int jetMapReloadTimer;
	  static int metMapReloadTimer;
	  static int[][] jetY = {{60, 60, 60, 60, 60, 60}, {30, 30, 30, 30, 30, 30},
	    {30, 30, 30, 30, 30, 30}, {60, 60, 60, 60, 60, 60}};
	  static int[][] jetX = {{45, 105, 165, 225, 285, 345}, {15, 75, 135, 195, 255, 315},
	    {45, 105, 165, 225, 285, 345}, {15, 75, 135, 195, 255, 315}};
	  static int jetSpdPolN = 301;
	  static int jetSpdSubN = 301;
	  static int jetSpdSubS = 301;
	  static int jetSpdPolS = 301;
	  static int turbTimer;
	  static int visNm;
	  static boolean microGustsOn;
	  static float rainVol;
	  static class RadarZone {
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
	      // The vertical CB extent is weighted by coverage. Zero coverage or a collapsed layer
	      // gives zero strength.
	      cbStrength = (z.cbCloudTop - z.cbCloudBase) * z.cbCloudCov;
	      // Turbulence is flagged only for CBs that are present and more than 15000 deep.
	      cbTurb = z.cbsExist  &&  z.cbCloudTop  >  z.cbCloudBase + 15000;
	      topCloud = z.topCloud;
	      baseCloud = z.baseCloud;
	      surfaceTmp = z.surfaceTmp;
	      // The turbulence layer counts only if it is well formed and overlaps the cloud band from
	      // baseCloud to topCloud.
	      if (z.turbIntensity > 0) {
	        if (z.turbBase < z.turbTop  &&  z.turbBase < topCloud
	         &&  z.turbTop > baseCloud)  turbLayerIntensity = z.turbIntensity;
	        else turbLayerIntensity = 0;
	      } else turbLayerIntensity = 0;
	      return distToAcft;
	    }
	  }
	  static RadarZone
	    rdrBasic,
	    rdr1,
	    rdr2,
	    rdr3,
	    rdr4,
	    rdr5,
	    rdr6,
	    rdr7;
	  static class ZoneWx {
	    static int tabIdxIncr = 0;
	    int tabIdx;
	    int globWx, globOptions, globMetar;
	    int metarWasParsedTimer, metarWasCreatedTimer;
	    int pageMode, elev = 0, radius, month = 1;
	    float lat, lon, radarRadius;
	    double distToAcft;
	    String arptIcao = "----";
	    InstructorWxFrame iPanel;
	    InstructorWxZoneRim iPage;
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
	    int visibMtrs, visibSm, precipLevel, surfaceTmp, fred = 2991, hpa;
	    int topCloud = -1, baseCloud = 99999, maxCov = 0;
	    boolean cbsExist;
	    SlideParameter spHiCloudCov, spHiCloudTop, spHiCloudBase;
	    SlideParameter spLoCloudCov, spLoCloudTop, spLoCloudBase;
	    SlideParameter spTurbTop, spTurbBase;
	    SlideParameter spCbCloudCov, spCbCloudTop, spCbCloudBase;
	    SlideParameter spMicroburstRandom, spMicroburstOutflow;
	    SlideParameter spInversionTop, spInversionTmp;
	    SlideParameter spArptWindVar, spArptWindDir, spArptWindSpd, spArptWindGust;
	    SlideParameter spVisibMtrs, spVisibSm, spSurfaceTmp, spFred, spHpa, spPrefRwy;
	    /**
	     * Each slider change sends the zone weather to the network and then rebuilds the METAR
	     * text, in that order.
	     */
	    SwitchEvent seHiCloudCov = new SwitchEvent() {
	      void switching(int i) {
	        hiCloudCov = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seHiCloudTop = new SwitchEvent() {
	      void switching(int i) {
	        // Raising or lowering the high layer pushes the low layer down, so it stays at least
	        // 50 below, and never below 0.
	        if (hiCloudBase > i) hiCloudBase = i;
	        hiCloudTop = i;
	        if ((i -= 50) < 0) i = 0;
	        if (loCloudTop > i) loCloudTop = i;
	        if (loCloudBase > i) loCloudBase = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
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
	    SwitchEvent seLoCloudTop = new SwitchEvent() {
	      void switching(int i) {
	        if (loCloudBase > i) loCloudBase = i;
	        loCloudTop = i;
	        // The low layer pushes the high layer up, keeping it at least 50 above, capped at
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
	    SwitchEvent seInversionTmp = new SwitchEvent() {
	      void switching(int i) {
	        // The surface temperature is kept at or below the inversion temperature; line 326
	        // enforces the same rule from the other side.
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
	    SwitchEvent seArptWindSpd = new SwitchEvent() {
	      void switching(int i) {
	        // without a gust the gust value follows the wind speed
	        if (arptWindSpd >= arptWindGust) arptWindGust = i;
	        arptWindSpd = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seArptWindGust = new SwitchEvent() {
	      void switching(int i) {
	        // Gust may never be below speed, so a lower gust drags the speed down with it.
	        if (arptWindSpd > i) arptWindSpd = i;
	        arptWindGust = i;
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seVisibMtrs = new SwitchEvent() {
	      void switching(int i) {
	        visibMtrs = i;
	        // 1609.344 m per statute mile means visibSm is in hundredths of a mile. For example
	        // 1609 m gives 100.
	        visibSm = Math.round((float)i / 16.09344f);
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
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
	        // The conversion factor implies fred is hundredths of inHg. For example 2992 gives
	        // 1013 hPa, and the default 2991 also rounds to 1013.
	        hpa = Math.round((float)i * 0.33863887f);
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    SwitchEvent seHpa = new SwitchEvent() {
	      void switching(int i) {
	        hpa = i;
	        // Converting back and forth may drift by one unit because both directions round.
	        fred = Math.round((float)i / 0.33863887f);
	        sendZoneWxToNetwork();
	        createMetarTxt();
	      }
	    };
	    int prefRwy;
	    boolean prefRwyOn;
	    SwitchEvent sePrefRwy = new SwitchEvent() {
	      void switching(int i) {
	        prefRwy = i;
	        // The preferred runway only goes into the options record, so the METAR text is not
	        // rebuilt here.
	        sendOptionsToNetwork();
	      }
	    };
	    boolean onRadar;
	    String metarStr = "-";
	    ItemListener listenDownloadAuto = new ItemListener() {
	      public void itemStateChanged(ItemEvent e) {
	        setDownloadEveryOn(e.getStateChange() == ItemEvent.SELECTED);
	      }
	    };
	    Action acAptIcao = new AbstractAction() {
	      public void actionPerformed(ActionEvent e) {
	        setArptIcao(iPage.txtArpt.getText());
	        iPage.txtArpt.transferFocus();
	      }
	    };
	    Action acGetAcftPos = new AbstractAction("Present aircraft position") {
	      public void actionPerformed(ActionEvent e) {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append((float)Aerodynamics.realLat).append(';')
	         .append((float)Aerodynamics.realLon).append(';')
	         .append(320).append(';').append((int)Elevation.realElev).append(';')
	         .append(month).append(";000").append(tabIdx);
	        // The runway is always written as two digits, so the fixed-length trimming below stays
	        // valid.
	        if (prefRwy < 10) strBui.append('0');
	        strBui.append(prefRwy).append(prefRwyOn ? 'P' : 'p');
	        Glob.qs[globOptions].transfer(strBui.toString(), 'w', 1);
	        // This keeps the last seven characters, then drops the runway digits and the P flag.
	        // What remains is the four-character zone identifier, for example "000" plus a
	        // single-digit tabIdx.
	        strBui.delete(0, strBui.length() - 7).delete(strBui.length() - 3,
	         strBui.length());
	        String s1 = Glob.qs[globMetar].transfer(null, 'r', 0);
	        // Strips the old identifier from the stored METAR. The cut is one character longer
	        // when the METAR starts with 'i'.
	        strBui.append(s1.substring(s1.charAt(0)=='i'?5:4));
	        Glob.qs[globMetar].transfer(strBui.toString(), 'w', 1);
	      }
	    };
	    Action acGetNearest = new AbstractAction("Nearest airport") {
	      public void actionPerformed(ActionEvent e) {
	        // A lookup is skipped while another single lookup is still running, so the button then
	        // does nothing.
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
	          // Keeps the four ICAO characters, dropping the two runway digits and the P flag.
	          strBui.delete(0, strBui.length() - 7).delete(strBui.length() - 3,
	           strBui.length());
	          String s1 = Glob.qs[globMetar].transfer(null, 'r', 0);
	          strBui.append(s1.substring(s1.charAt(0)=='i'?5:4));
	          Glob.qs[globMetar].transfer(strBui.toString(), 'w', 1);
	        }
	      }
	    };
	  }
	  static ZoneWx wxBasic, wx1,
	    wx2, wx3, wx4,
	    wx5, wx6, wx7;
}
