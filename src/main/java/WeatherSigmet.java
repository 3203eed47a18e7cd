/*
 * Keeps a table of hazard areas decoded from free-form SIGMET text and applies it to the simulated
 * aircraft. Text from the instructor field is encoded with '^' for newlines and published through
 * the shared string Glob.qs[Glob.qsWxSigmet]. readGlobTxt() reads it back and hands it to parse(),
 * which runs ThreadParse on a low-priority thread. That thread decodes each report into the
 * scratch array tm, splits multi-polygon reports into the shared array sm, finishes every area
 * with Sigmet.complete() and derives thunderstorm cells into ts. runLargo() then tests the
 * aircraft position against sm, sets the weather flags and fills sigWxr with up to seven radar
 * cells, while runLento() drives the edit delay, button lockouts and cache countdown; init() must
 * run first because it fills every array slot.
 */
import java.awt.Color;

class WeatherSigmet
{
  static int Copyright_2018_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
  
  /**
   * Sigmet.lalo is allocated at this size, and setLaloLine() caps its centre line at half of it so
   * a corridor of 2 × 25 vertices still fits; circle areas also park their centre and radius in
   * slots 12 and 13.
   */
  static final int MAX_LALO = 50;       // max number of lat lon coordinate pairs per SIGMET area
  /**
   * Bounds both the scratch list in ThreadParse and sm; when the area copy step reaches it,
   * further groups are dropped and the result message names the last accepted report.
   */
  static final int MAX_SIG = 200;       // max number of SIGMET areas
  /**
   * createThunderstorms() stops adding cells once this many exist, so later areas may get none.
   */
  static final int MAX_TS = 300;        // max number of thunderstorms created from SIGMETs
  static final int MAX_SEARCH = 350;    // size of the navaid search result list
  /**
   * Colour of the weather tab title while SIGMETs are switched off; init() replaces black with
   * dark grey when Core.isMacLf is false.
   */
  static Color loLightCol = new Color(0,0,0);

  /**
   * Codes are ordered so ranges can be tested: mode <= MODE_SQL_TS selects cyclone and
   * thunderstorm areas, which get radar cells, and mode <= MODE_SEV_ICE selects the higher default
   * top of 27000 ft.
   */
  static final int MODE_TC = 100;       // Tropical Cyclone
  /**
   * The TSGR codes 101 to 106 are the only ones runLargo() treats as hail; complete() labels them
   * TS+HAIL.
   */
  static final int MODE_OCNL_TSGR = 101;
  static final int MODE_ISOL_TSGR = 102;
  static final int MODE_OBSC_TSGR = 103;
  static final int MODE_EMBD_TSGR = 104;
  static final int MODE_FRQ_TSGR = 105;
  static final int MODE_SQL_TSGR = 106;
  /**
   * Plain thunderstorm codes are the TSGR codes plus 100, so one range test covers each group.
   */
  static final int MODE_OCNL_TS = 201;
  static final int MODE_ISOL_TS = 202;
  static final int MODE_OBSC_TS = 203;
  static final int MODE_EMBD_TS = 204;
  static final int MODE_FRQ_TS = 205;
  static final int MODE_SQL_TS = 206;
  static final int MODE_SEV_ICE_FZRA = 311;
  static final int MODE_SEV_ICE = 312;
  /**
   * The codes 413 to 415 are exempt from the below/in/above cloud classification in runLargo().
   */
  static final int MODE_SEV_TURB = 413;
  static final int MODE_SEV_MTW = 414;
  static final int MODE_LLWS = 415;
  static final int MODE_HV_DS = 501;
  static final int MODE_HV_SS = 502;
  static final int MODE_RDOACT_CLD = 601;
  static final int MODE_VA_CLD = 702;

  /**
   * Bit 1 of the shared Glob.qi[Glob.qiSigmetOn] value; while false runLargo() ignores every area
   * and radar cell.
   */
  static boolean on = false;
  /**
   * Last values used to colour the weather tab, compared so the tab is repainted only when one of
   * them changes.
   */
  static boolean onEx = false;
  static boolean inSigmEx = false;
  
  /**
   * Set by parse() before the decoding thread starts and cleared by that thread; while true, new
   * text is ignored, enableButt() does nothing and runLento() does not count editTimer down.
   */
  static boolean busy;
  /**
   * Bit 2 of the shared selection value; when set, the manual load button stays disabled and a
   * download starts on change or on a fresh situation load.
   */
  static boolean autodown;
  /**
   * Length of the cache countdown in runLento() cycles; runLento() sets shared bit 8 two cycles
   * after a reload of cacheTime and clears it when cacheTime reaches zero.
   */
  static final int CACHE_TIME = 180;
  static int cacheTime;
  /**
   * Countdown in runLento() cycles set to 4 before a download; buttons and text field are
   * re-enabled when it reaches zero.
   */
  static int buttActionWait;
  
  /**
   * Results of runLargo() for the current aircraft position, overwritten on each call.
   */
  static boolean inRain = false;
  static boolean inHail = false;
  static boolean inIce = false;
  static boolean inVa = false;
  static boolean inTurb = false;
  static boolean inWs = false;
  static boolean inDust = false;
  static boolean anyCloudExists = false;
  /**
   * 0 no cloud, 1 below, 2 both below and above, 3 above, 4 inside a cloud area.
   */
  static int relCloud = 0;

  static int sigTop, sigBase;                         //top and base altitudes of SIGMETs at aircraft position, set in runLargo()
  /**
   * Reused by runLargo() to place the synthetic cells around the nearest thunderstorm area.
   */
  static Calc.PlaceBearingDistance pb = new Calc.PlaceBearingDistance();
  static int smAmo;                                   //amount of SIGMET areas
  /**
   * Cycles left until sendGlobTxt() publishes the edited text; 0 means no edit is pending.
   */
  static int editTimer;
  /**
   * Incremented by every display method so ThreadParse.run() can tell whether another message
   * appeared during its pause.
   */
  static int infoCount;
  /**
   * When no cell contains the aircraft altitude, runLargo() leaves 9999 as distance, 99999 as top
   * and 0 as base.
   */
  static int tsDist = 99999, tsTop, tsBas;            //distance and altitudes of closest TS that may produce radar blip, set in runLargo()

  /**
   * setIcaoCoords() branches on these ranges: values from TYPE_N_OF_N upward (including
   * TYPE_ENTIRE and TYPE_PSN) are latitude/longitude half-planes or whole-FIR boxes, values up to
   * TYPE_ALONG_LINE are coordinate lists, and those above TYPE_WI up to TYPE_NW_OF_LINE are closed
   * toward the FIR edge.
   */
  static final int TYPE_WI = 100;                     //within polygon of coordinates
  static final int TYPE_N_OF_LINE = TYPE_WI + 110;    //north of line through coordinates
  static final int TYPE_NE_OF_LINE = TYPE_WI + 120;
  static final int TYPE_E_OF_LINE = TYPE_WI + 130;
  static final int TYPE_SE_OF_LINE = TYPE_WI + 140;
  static final int TYPE_S_OF_LINE = TYPE_WI + 150;
  static final int TYPE_SW_OF_LINE = TYPE_WI + 160;
  static final int TYPE_W_OF_LINE = TYPE_WI + 170;
  static final int TYPE_NW_OF_LINE = TYPE_WI + 180;
  static final int TYPE_MILES_OF_LINE = TYPE_WI + 200;
  static final int TYPE_ALONG_LINE = TYPE_MILES_OF_LINE + 1;
  static final int TYPE_N_OF_N = TYPE_WI + 310;       //north of a northern latitude
  static final int TYPE_N_OF_S = TYPE_WI + 320;
  static final int TYPE_E_OF_E = TYPE_WI + 330;
  static final int TYPE_E_OF_W = TYPE_WI + 340;
  static final int TYPE_S_OF_S = TYPE_WI + 350;
  static final int TYPE_S_OF_N = TYPE_WI + 360;
  static final int TYPE_W_OF_W = TYPE_WI + 370;
  static final int TYPE_W_OF_E = TYPE_WI + 380;
  static final int TYPE_ENTIRE = TYPE_WI + 410;       //entire FIR
  static final int TYPE_PSN = TYPE_WI + 510;          //circle around a central position
  static final int TYPE_WTN_POS = TYPE_WI + 520;      //within distance of a position, converted to TYPE_PSN

  /**
   * One radar cell placed by createThunderstorms(); la/lo are in the same radians as Sigmet
   * coordinates, altitudes in feet, and size is either 15 or 150 and becomes the radar radius.
   */
  static class Thunderstorm
  {
    float la, lo;
    int altMin, altMax;
    int size;
    /**
     * Distance in nm, multiplied by four for cells behind the aircraft so sorting pushes them
     * back.
     */
    int dist;       // set in runLargo()
    
    /**
     * Copies values field by field so the sort can swap contents between preallocated slots
     * without moving references.
     */
    void copy(Thunderstorm t)
    {
      la = t.la;
      lo = t.lo;
      altMin = t.altMin;
      altMax = t.altMax;
      size = t.size;
      dist = t.dist;
    }
  }
  /**
   * Valid entries are 0..tsAmo-1; runLargo() re-sorts them by distance on every call.
   */
  static Thunderstorm[] ts = new Thunderstorm[MAX_TS];
  /**
   * Seven slots, matching the seven iterations in runLargo(); entries 0..wxrAmo-1 are valid.
   */
  static Weather.RadarZone[] sigWxr = new Weather.RadarZone[7];
  static int tsAmo = 0;
  static int wxrAmo = 0;
  
  /**
   * la/lo are radians, since the parser multiplies degrees by the degree-to-radian factor.
   */
  static class Coord         //one coordinate of a SIGMET area
  {
    float la, lo;            //latitude and longitude
    float dis;               //distance in nm to the next vertex, or to the first vertex of its group if closed
    int type;                //location type (see TYPE_xxx)
    boolean close;           //true if last vertex of a closed group
  }
  /**
   * After complete() an entry in sm holds one polygon; in the scratch list tm one entry can hold
   * several groups separated by close flags.
   */
  static class Sigmet        //a SIGMET area
  {
    /**
     * Preallocated so parsing writes fields in place; slots past laloAmo keep values from earlier
     * parses.
     */
    Coord[] lalo = new Coord[MAX_LALO];
    int laloAmo;             //number of coordinates in lalo, may not exceed MAX_LALO
    /**
     * -1 marks a base not yet parsed; prepareIcaoAltitudes() sets the top from a slash only after
     * a base was found.
     */
    int altMin = -1;         //feet, may be 0
    int altMax;              //feet
    int mode;                //phenomenon (see MODE_xxx)
    float mxN, mxE, mxS, mxW;//northern, eastern, southern and western extremes of the area
    /**
     * Midpoint of the extremes, then nudged by complete().
     */
    float cLa, cLo;          //center position of SIGMET area, radians
    String id = "";          //identification tag
    String ph = "";          //short phenomenon name
    String pa = "";          //altitude range text
    
    Sigmet()
    {
      for(int i=0; i<MAX_LALO; i++)lalo[i] = new Coord();
    }
    
    /**
     * An overload taking a Sigmet, not Object.equals, so only explicit calls use it; it compares
     * id, vertex count, exact coordinates, mode and altitudes and ignores type, close and dis,
     * which is what run() needs to drop repeated reports.
     */
    boolean equals(Sigmet s)
    {
      if(!s.id.equals(id))return false;
      if(s.laloAmo != laloAmo)return false;
      for(int i=0; i<laloAmo; i++)
      {
        if(lalo[i].la != s.lalo[i].la)return false;
        if(lalo[i].lo != s.lalo[i].lo)return false;
      }
      if(s.mode != mode)return false;
      if(s.altMax != altMax)return false;
      if(s.altMin != altMin)return false;
      return true;
    }
    
    /**
     * Example: a source with 8 coordinates and close set on index 3 gives laloAmo 4 and returns 4
     * on the first call, then copies 4..7 and returns 0; a close flag on the last coordinate never
     * splits. Extremes and centre copied here are recomputed by complete().
     */
    int copy(Sigmet s, int start)      //copies one closed group starting from coordinate index 'start', returns start index of the next group or 0
    {
      altMin = s.altMin;
      altMax = s.altMax;
      mode = s.mode;
      mxN = s.mxN;
      mxE = s.mxE;
      mxS = s.mxS;
      mxW = s.mxW;
      cLa = s.cLa;
      cLo = s.cLo;
      id = s.id.toString();
      // The loop bound reads this object's laloAmo, so it is set to the source count first and
      // trimmed to the copied count afterwards.
      laloAmo = s.laloAmo;
      int am = 0;
      for(int i=start; i<laloAmo; i++)
      {
        lalo[am].la = s.lalo[i].la;
        lalo[am].lo = s.lalo[i].lo;
        lalo[am].type = s.lalo[i].type;
        lalo[am].dis = s.lalo[i].dis;
        lalo[am].close = s.lalo[i].close;
        am++;
        if(s.lalo[i].close && i<laloAmo-1)
        {
          laloAmo = am;
          return i+1;
        }
      }
      laloAmo = am;
      return 0;
    }
    
    /**
     * Must run after copy(); it derives edge lengths, extremes, centre, label and altitude text,
     * and fills default altitudes.
     */
    void complete()                     //after setting all coordinates in lalo, computes distances and generates remaining fields of Sigmet class
    {
      mxN = lalo[0].la;
      mxS = lalo[0].la;
      mxE = lalo[0].lo;
      mxW = lalo[0].lo;
      // closeStart is the first vertex of the group being walked; prevCloseStart lags one step so
      // that, when the previous vertex closed a group, its edge length is measured back to that
      // group's start rather than to the next vertex.
      int closeStart = 0;
      int prevCloseStart = closeStart;
      for(int i=1; i<laloAmo; i++)
      {
        int prev = i - 1;
        int closeIdx = lalo[prev].close ? prevCloseStart : i;
        lalo[prev].dis = (float)Calc.orthodromicDistNm(lalo[prev].la, lalo[prev].lo, lalo[closeIdx].la, lalo[closeIdx].lo);
        if(mxN < lalo[i].la)mxN = lalo[i].la;
        if(mxS > lalo[i].la)mxS = lalo[i].la;
        // Longitudes go through Calc.getRadDiffFloat instead of plain comparison so the extremes
        // follow the angular difference near ±π.
        if(Calc.getRadDiffFloat(mxE, lalo[i].lo) > 0)mxE = lalo[i].lo;
        if(Calc.getRadDiffFloat(mxW, lalo[i].lo) < 0)mxW = lalo[i].lo;
        prevCloseStart = closeStart;
        if(lalo[i].close && i<laloAmo-1)
        {
          closeStart = i + 1;
        }
      }
      // The last vertex always closes back to the start of its group.
      if(laloAmo > 0)
        lalo[laloAmo-1].dis = (float)Calc.orthodromicDistNm(lalo[laloAmo-1].la, lalo[laloAmo-1].lo, lalo[closeStart].la, lalo[closeStart].lo);
      cLa = mxS + (mxN - mxS) * 0.5f;
      // The longitude midpoint is half the angular difference from the western extreme, for the
      // same wrap-around reason.
      cLo = mxW + Calc.getRadDiffFloat(mxW, mxE) * 0.5f;
      // Example: altMax 35000 gives q 350, then 3.5 + 5 + 0 = 8.5; mode 205 adds 2 + 0 + 5 for
      // 15.5; an id of at most two characters adds nothing.
      float q = (float)(altMax / 100);
      q = q / 100.0f + q % 100 / 10.0f + q % 10;
      q += mode / 100 + (mode % 100) / 10 + mode % 10;
      if(id.length() > 2)
        q += (byte)id.charAt(id.length()-1) + (byte)id.charAt(id.length()-2) + (byte)id.charAt(id.length()-3);
      // q % 10 lies below 10, so the shift is under 0.1 degree in radians; the example above gives
      // 5.5 × 0.01 = 0.055 degree.
      q = q % 10 * 0.01f * 0.017453292f;
      // The shift always moves the centre toward zero latitude and zero longitude.
      cLa += cLa > 0 ? -q : q;
      cLo += cLo > 0 ? -q : q;
      // Example: "ABCD SIGMET 2" (13 characters) keeps characters 0 to 3 and from 11 onward,
      // giving "ABCD 2".
      if(id.length() > 11)id = id.substring(0,4) + id.substring(11);
      // The chain relies on the numeric order of the MODE codes; any code not listed falls back to
      // CYCLONE.
      if(mode <= MODE_TC)
        ph = "CYCLONE";
      else if(mode <= MODE_SQL_TSGR)
        ph = "TS+HAIL";
      else if(mode <= MODE_SQL_TS)
        ph = "TS";
      else if(mode == MODE_SEV_ICE_FZRA)
        ph = "FZRA";
      else if(mode == MODE_SEV_ICE)
        ph = "ICE";
      else if(mode == MODE_SEV_TURB)
        ph = "TURB";
      else if(mode == MODE_SEV_MTW)
        ph = "MTW";
      else if(mode == MODE_LLWS)
        ph = "WINDSHEAR";
      else if(mode == MODE_HV_DS)
        ph = "DUST ST";
      else if(mode == MODE_HV_SS)
        ph = "SAND ST";
      else if(mode == MODE_RDOACT_CLD)
        ph = "RADIOACT";
      else if(mode == MODE_VA_CLD)
        ph = "VOLC ASH";
      else
        ph = "CYCLONE";
      // Both limits missing or zero: surface to 27000 ft for cyclone, thunderstorm and ice codes,
      // else to 14000 ft; a base above the top is swapped instead.
      if(altMin <= 0 && altMax <= 0)
      {
        altMin = 0;
        altMax = (mode <= MODE_SEV_ICE) ? 27000 : 14000;
      }
      else if(altMin > altMax)
      {
        int truMax = altMin;
        altMin = altMax;
        altMax = truMax;
      }
      pa = (altMin == 0 ? "SFC" : Expression.fl(altMin)) + 
              '/' + Expression.fl(altMax);
    }
    
    /**
     * Uses a crossing count along one reference bearing: ring vertices are taken in order and each
     * edge whose endpoints lie on opposite sides of that bearing counts once.
     */
    int within(double lat, double lon)   //returns <mode> if user position lat|lon is within the Sigmet's area, else 0
    {
      // Circle areas store centre in lalo[12] and radius (radians) in lalo[13].la; a position
      // outside the circle falls through to the polygon test on the 12 ring vertices.
      if(lalo[0].type == TYPE_PSN)
        if(Calc.orthodromicDist(lat, lon, lalo[12].la, lalo[12].lo) < lalo[13].la)
          return mode;
      int count = 0;
      // The reference bearing is south (π) for positions in the northern hemisphere and north
      // otherwise.
      double ref = lat > 0 ? Math.PI : 0.0;
      double bd0 = Calc.getRadDiff(ref, Calc.courseTo(lat, lon, lalo[0].la, lalo[0].lo));
      double bd1 = bd0;
      for(int i=1; i<laloAmo; i++)
      {
        // Any vertex after the first more than 5400 nm away makes the result 0.
        if(Calc.orthodromicDistNm(lat, lon, lalo[i].la, lalo[i].lo) > 90.0 * 60)  //too far away
          return 0;
        double bd2 = Calc.getRadDiff(ref, Calc.courseTo(lat, lon, lalo[i].la, lalo[i].lo));
        // A sign change with an angular jump below π means the edge passes through the reference
        // bearing, not through its opposite.
        if(bd1<0 != bd2<0 && Math.abs(bd1 - bd2) < Math.PI)  //edge crosses the reference direction
          count++;
        bd1 = bd2;
      }
      // The closing edge from the last vertex back to vertex 0 is counted the same way.
      if(bd1<0 != bd0<0 && Math.abs(bd1 - bd0) < Math.PI)    //closing edge from last to first vertex
        count++;
      // An odd count means inside; a point inside a square sees exactly one edge crossing its
      // reference bearing.
      return count % 2 != 0 ? mode : 0;
    }
  }
  static Sigmet[] sm = new Sigmet[MAX_SIG];
  
  static class Search     //navaid search result list of setLalo()
  {
    /**
     * Radians, as the result is copied straight into Coord la/lo.
     */
    float lat, lon;       //navaid position
    int dist;             //distance in nm to a fixed reference point, used for sorting
    void copy(Search c)
    {
      lat = c.lat;
      lon = c.lon;
      dist = c.dist;
    }
  }
  /**
   * setLalo() resets searchArrayLen to 0 before the navaid scans and reads
   * search[0..searchArrayLen-1] afterwards.
   */
  static Search[] search = new Search[MAX_SEARCH];
  static int searchArrayLen;
  
  /**
   * Must run once before any other method, since every array slot here starts as null.
   */
  static void init()
  {
    for(int i=0; i<MAX_SIG; i++)sm[i] = new Sigmet();
    for(int i=0; i<MAX_SEARCH; i++)search[i] = new Search();
    for(int i=0; i<MAX_TS; i++)ts[i] = new Thunderstorm();
    for(int i=0; i<7; i++)sigWxr[i] = new Weather.RadarZone(); 
    if(!Core.isMacLf)loLightCol = new Color(51,51,51);
  }

  /**
   * The isUpdated() results are discarded; both shared values are read unconditionally right
   * after.
   */
  static void situLoadInit()
  {
    Glob.qs[Glob.qsWxSigmet].isUpdated();
    readGlobTxt();
    Glob.qi[Glob.qiSigmetOn].isUpdated();
    readGlobSel();
    // Without automatic download the field text is republished after two idle runLento() cycles.
    editTimer = autodown ? 0 : 2;
    disableButt();
    inRain = false;
    inIce = false;
    inVa = false;
    inTurb = false;
    inWs = false;
    inDust = false;
    anyCloudExists = false;
    relCloud = 0;
  }

  /**
   * true shows the "Example" caption, used when the field holds at most one character.
   */
  static void setButtDel(boolean examples)
  {
    if(examples)
    {
      Core.instructor.iSituation.iWeather.iSigmet.buttDel.setText("     Example     ");
      Core.instructor.iSituation.iWeather.iSigmet.buttDel.setToolTipText("<html>Writes some sample<br>SIGMETs that<br>can be edited");
    }
    else
    {
      Core.instructor.iSituation.iWeather.iSigmet.buttDel.setText("Delete SIGMETs");
      Core.instructor.iSituation.iWeather.iSigmet.buttDel.setToolTipText(InstructorWxCorr.db);
    }
  }

  static void sendGlobTxt()
  {
    // The '#' prefix is the character readGlobTxt() strips with substring(1).
    String s = '#' + Core.instructor.iSituation.iWeather.iSigmet.txt.getText();
    // The limit counts the '#', so the field is rewritten with the cut text minus its prefix.
    if(s.length() > Glob.qs[Glob.qsWxSigmet].max)
    {
      s = s.substring(0,Glob.qs[Glob.qsWxSigmet].max);
      Core.instructor.iSituation.iWeather.iSigmet.txt.setText(s.substring(1));
    }
    StringBuilder sb = new StringBuilder();
    try
    {
      int last=0;
      int next = 0;
      // Example: "#A\nB" becomes "#A^B"; a trailing newline leaves a trailing '^'.
      while(next >= 0)
      {
        next = s.indexOf('\n', last);
        if(next >= 0)
        {
          sb.append(s.substring(last, next)).append('^');
          last = next + 1;
        }
        else if(s.length() > last)
          sb.append(s.substring(last));
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    s = sb.toString();
    // Only a changed value is written, so an unchanged edit does not trigger another read and
    // parse.
    if(!s.equals(Glob.qs[Glob.qsWxSigmet].transfer(null, 'r', 0)))
      Glob.qs[Glob.qsWxSigmet].transfer(sb.toString(), 'w', 1);
    else 
      enableButt();     //needed when txt field was edited without change in the end
  }

  /**
   * Reverses sendGlobTxt(): drops the prefix, upper-cases, parses the '^' form, then shows it with
   * newlines.
   */
  static void readGlobTxt()
  {
    try
    {
      String s = Glob.qs[Glob.qsWxSigmet].transfer(null, 'r', 0).substring(1).toUpperCase();
      parse(s);
      StringBuilder sb = new StringBuilder();
      int last=0;
      int next = 0;
      while(next >= 0)
      {
        next = s.indexOf('^', last);
        if(next >= 0)
        {
          sb.append(s.substring(last, next)).append('\n');
          last = next + 1;
        }
        else if(s.length() > last)
          sb.append(s.substring(last));
      }
      s = sb.toString();
      // setText runs only when the text differs, so an unchanged value leaves the field alone.
      if(!s.equals(Core.instructor.iSituation.iWeather.iSigmet.txt.getText()))
        Core.instructor.iSituation.iWeather.iSigmet.txt.setText(s);
      setButtDel(s.length() <= 1);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // Runs even after an exception, so the field is never left disabled by a failed read.
    enableTxt(true);
  }

  /**
   * Bits of the shared value: 1 SIGMETs on, 2 automatic download, 4 one-shot download request, 8
   * cached data valid. Example: 5 turns SIGMETs on and requests a download, and 1 is written back.
   */
  static void readGlobSel()
  {
    boolean getDlOrCache;
    int i = Glob.qi[Glob.qiSigmetOn].transfer(0, 'r', 0);
    boolean onNew = (i & 1) != 0;
    boolean autodownNew = (i & 2) != 0;
    getDlOrCache = false;
    if(on != onNew)
    {
      on = onNew;
      Core.instructor.iSituation.iWeather.iSigmet.chb.setSelected(on);
      // Switching on or off changes the met display, so the map reload is started right away.
      Core.instructor.iSituation.iPosition.setFirstMet();
      Weather.startMetMapReloadTimer();
    }
    if(autodown != autodownNew)
    {
      autodown = autodownNew;
      Core.instructor.iSituation.iWeather.iSigmet.chD.setSelected(autodown);
      Core.instructor.iSituation.iWeather.iSigmet.buttLoad.setEnabled(!autodown);
      getDlOrCache = autodown;
    }
    if((i & 4) != 0)
    {
      // The mask Integer.MAX_VALUE - 4 clears bit 4 (and the sign bit) so the request is served
      // only once.
      i &= Integer.MAX_VALUE - 4;
      Glob.qi[Glob.qiSigmetOn].transfer(i, 'w', 0);
      getDlOrCache = true;
    }
    // A freshly loaded situation with automatic download always fetches data.
    if(Core.situLoadedTime < 1 && autodown)
      getDlOrCache = true;
    if(getDlOrCache)
    {
      // Buttons and text stay disabled for four runLento() cycles while WeatherLoader starts the
      // download.
      buttActionWait = 4;
      disableAll();
      WeatherLoader.beginDownloadSigmets();
    }
    if((i & 8) != 0)
    {
      // Only the non-client side changes the cache bit, clearing it when the countdown has run out
      // and setting it while it still runs.
      if(Core.situLoadedTime < 1 && Network.notClient() && cacheTime <= 0)
        Glob.qi[Glob.qiSigmetOn].transfer(i & Integer.MAX_VALUE - 8, 'w', 1); //cache expired, clear cache flag
      else
        Core.instructor.iSituation.iWeather.iSigmet.buttLoad.setText("Load from cache");
    }
    else
    {
      if(Core.situLoadedTime < 1 && Network.notClient() && cacheTime > 0)
        Glob.qi[Glob.qiSigmetOn].transfer(i | 8, 'w', 1);       //cache still valid, set cache flag
      else
        Core.instructor.iSituation.iWeather.iSigmet.buttLoad.setText("Download now");
    }
  }

  /**
   * Each call restarts the three-cycle countdown; only the first call while idle disables the
   * buttons.
   */
  static void setEditTimer()
  {
    if(editTimer == 0)
      disableButt();
    editTimer = 3;  //import of changed text 3 cycles after user's last keystroke
  }
  
  static void disableAll()
  {
    disableButt();
    enableTxt(false);
  }

  static void disableButt()
  {
    Core.instructor.iSituation.iWeather.iSigmet.buttDel.setEnabled(false);
    Core.instructor.iSituation.iWeather.iSigmet.buttLoad.setEnabled(false);
  }

  static void enableButt()
  {
    // Buttons stay off while a parse runs or the post-download wait is pending; Load is enabled
    // only without automatic download.
    if(!busy && buttActionWait <= 0)
    {
      Core.instructor.iSituation.iWeather.iSigmet.buttDel.setEnabled(true);
      Core.instructor.iSituation.iWeather.iSigmet.buttLoad.setEnabled(!autodown);
    }
  }

  static void enableTxt(boolean b)
  {
    Core.instructor.iSituation.iWeather.iSigmet.txt.setEnabled(b);
  }

  /**
   * Does not count as a new message, so infoCount is left unchanged.
   */
  static void green()
  {
    Core.instructor.iSituation.iWeather.iSigmet.lab.setForeground(new Color(0,99,0));
  }

  static void displayBlank()
  {
    // Each display call increments infoCount so a pending pale-out in run() is cancelled.
    infoCount++;
    Core.instructor.iSituation.iWeather.iSigmet.lab.setText("");
  }

  static void displayPale()
  {
    infoCount++;
    Core.instructor.iSituation.iWeather.iSigmet.lab.setForeground(new Color(165,167,170));
  }

  static void dispGreen(String e)
  {
    infoCount++;
    green();
    Core.instructor.iSituation.iWeather.iSigmet.lab.setText(e);
  }

  static void dispRed(String e)
  {
    infoCount++;
    Core.instructor.iSituation.iWeather.iSigmet.lab.setForeground(new Color(170,0,0));
    Core.instructor.iSituation.iWeather.iSigmet.lab.setText(e);
  }

  static void dispCyan(String e)        //blue, for notes and skipped SIGMETs
  {
    infoCount++;
    Core.instructor.iSituation.iWeather.iSigmet.lab.setForeground(new Color(32,69,144));
    Core.instructor.iSituation.iWeather.iSigmet.lab.setText(e);
  }

  /**
   * Uses every area with mode up to MODE_SQL_TS and writes cells 0..amo-1, finally storing the
   * count in tsAmo.
   */
  static void createThunderstorms()        //places thunderstorm cells within the thunderstorm SIGMET areas
  {
    Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
    int amo = 0;
    // cEx is not reset per area, so the first vertex of an area is compared with the last course
    // of the previous one.
    double cEx = -0.9599310885968813;     //initial reference course
    for(int i=0; i<smAmo; i++)
    {
      if(sm[i].mode <= MODE_SQL_TS)
      {
        // Centre of the bounding extremes, not the nudged cLa/cLo.
        double la = sm[i].mxS + Calc.getRadDiffFloat(sm[i].mxS, sm[i].mxN) * 0.5;
        double lo = sm[i].mxW + Calc.getRadDiffFloat(sm[i].mxW, sm[i].mxE) * 0.5;
        if(sm[i].lalo[0].type == TYPE_PSN)        //TC
        {
          // The centre is the circle centre, so d is the radius to ring vertex 0.
          double d = Calc.orthodromicDist(la, lo, sm[i].lalo[0].la, sm[i].lalo[0].lo);
          // Seven cells spiral outward: k=1 at 50 degrees and 0.1 d, k=2 at 100 degrees and 0.2 d,
          // up to k=7 at 350 degrees and 0.7 d.
          for(int k=1; k<8; k++)
          {
            double c = 50 * k * 0.017453292519943295;
            p.precise(la, lo, c, d * 0.1 * k);
            if(amo < MAX_TS)
            {
              ts[amo].la = (float)p.lat;
              ts[amo].lo = (float)p.lon;
              ts[amo].altMin = sm[i].altMin;
              ts[amo].altMax = sm[i].altMax;
              // k = 1, 4 and 7 give small cells of 15, the others 150.
              ts[amo].size = k % 3 == 1 ? 15 : 150;
              amo++;
            }
          }
        }
        else
        {
          // The last vertex is not used; each other vertex yields a cell halfway between centre
          // and vertex.
          for(int k=0; k<sm[i].laloAmo-1; k++)
          {
            double c = Calc.courseTo(la, lo, sm[i].lalo[k].la, sm[i].lalo[k].lo);
            if(Math.abs(Calc.getRadDiff(cEx, c)) > 0.3490658503988659)    //skip vertices in nearly the same direction as the previous one
            {
              double d = Calc.orthodromicDist(la, lo, sm[i].lalo[k].la, sm[i].lalo[k].lo);
              // Vertices very close to the centre are skipped.
              if(d > 0.002908882086657216)
              {
                p.precise(la, lo, c, d * 0.5);
                if(amo < MAX_TS)
                {
                  // Midpoints are kept only inside the area, so concave shapes get no cells
                  // outside.
                  if(sm[i].within(p.lat, p.lon) > 0)
                  {
                    ts[amo].la = (float)p.lat;
                    ts[amo].lo = (float)p.lon;
                    ts[amo].altMin = sm[i].altMin;
                    ts[amo].altMax = sm[i].altMax;
                    ts[amo].size = k % 3 == 1 ? 15 : 150;
                    amo++;
                  }
                }
              }
            }
            cEx = c;
          }
          // A three-vertex area always gets a centre cell; others only if the centre lies inside.
          if(amo < MAX_TS && (sm[i].laloAmo == 3 || sm[i].within(la, lo) > 0))
          {
            ts[amo].la = (float)la;
            ts[amo].lo = (float)lo;
            ts[amo].altMin = sm[i].altMin;
            ts[amo].altMax = sm[i].altMax;
            ts[amo].size = 150;
            amo++;
          }
        }
      }
    }
    tsAmo = amo;
  }

  /**
   * Hoare partition on dist: after the loop, slots left of i hold values not above the pivot and
   * slots from i onward values not below it; tmp is a scratch object for the field-wise swap.
   */
  static int partitionTs(Thunderstorm[] arr, int left, int right)
  {
      int i = left, j = right;
      Thunderstorm tmp = new Thunderstorm();
      int pivot = arr[(left + right) / 2].dist;
      while(i <= j)
      {
          while(arr[i].dist < pivot)i++;
          while(arr[j].dist > pivot)j--;
          if(i <= j)
          {
              tmp.copy(arr[i]);
              arr[i].copy(arr[j]);
              arr[j].copy(tmp);
              i++;
              j--;
          }
      }
      return i;
  }

  /**
   * Needs left <= right on filled slots; runLargo() calls it only when tsAmo > 0.
   */
  static void sortTs(Thunderstorm[] arr, int left, int right)
  {
    int index = partitionTs(arr, left, right);
    if(left < index - 1)
        sortTs(arr, left, index - 1);
    if(index < right)
        sortTs(arr, index, right);
  }

  /**
   * Same partition as partitionTs, on the navaid search list.
   */
  static int partitionNav(Search[] arr, int left, int right)
  {
      int i = left, j = right;
      Search tmp = new Search();
      int pivot = arr[(left + right) / 2].dist;
      while(i <= j)
      {
          while(arr[i].dist < pivot)i++;
          while(arr[j].dist > pivot)j--;
          if(i <= j)
          {
              tmp.copy(arr[i]);
              arr[i].copy(arr[j]);
              arr[j].copy(tmp);
              i++;
              j--;
          }
      }
      return i;
  }

  /**
   * Called by setLalo() only when more than one result exists.
   */
  static void sortNav(Search[] arr, int left, int right)
  {
    int index = partitionNav(arr, left, right);
    if(left < index - 1)
        sortNav(arr, left, index - 1);
    if(index < right)
        sortNav(arr, index, right);
  }

  /**
   * synchronized keeps two callers from both passing the busy check before either sets it.
   */
  static synchronized void parse(String s)
  {
    // Texts under 60 characters are treated as empty: areas and cells are dropped and the map
    // reloads.
    if(s.length() < 60)
    {
      smAmo = 0;              //remove all traces
      tsAmo = 0;
      if(s.isEmpty())
        displayBlank();
      else
        dispRed("No parseable text");
      Weather.startMetMapReloadTimer();
      enableButt();
    }
    else if(!busy)
    {
      // busy is set before start so the thread's own disableButt() and the enableButt() guard see
      // it.
      busy = true;
      Thread t = new Thread(new ThreadParse(s));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }

  /**
   * Holds all state of one parse; run() executes on the wrapping low-priority thread, and the
   * inherited static sleep pauses that thread.
   */
  static class ThreadParse extends Thread
  { 
    /**
     * One location phrase and its TYPE code; prep() and set() together pick the phrase that
     * appears first in the current report.
     */
    class Type 
    {
      String o = "";
      int t;
      int d;
      Type(String s, int i)
      {
        o = s;
        t = i;
      }
      /**
       * Records the first occurrence at or after typeStart and notes whether any phrase falls
       * before typeEnd.
       */
      void prep() throws Exception
      {
        d = s.indexOf(o, typeStart);
        if(d >= 0 && d < typeEnd)
          anyTypeFound = true;
      }
      /**
       * Run with typeStart preset to 99999; a phrase replaces the current choice when it starts
       * before the end of the current choice's match. Example: a winner at 100 of length 10 sets
       * typeStart to 110, so a later match at 105 replaces it and one at 120 does not.
       */
      void set()
      {
        if(d >= 0 && d < typeEnd && d < typeStart)
        {
          lastType = t;
          typeStart = d + o.length();
        }
      }
    }
    /**
     * The leading space in " E OF LINE" and similar keeps them from matching inside "SE OF LINE"
     * and the other diagonals.
     */
    Type[] ty = new Type[19];
    int lastType;
    /**
     * typeStart and typeEnd bound the current report; typeEnd is the next blank line ("^^") and
     * may be shortened at " AND ".
     */
    int typeStart;
    int typeEnd;
    /**
     * Index where setMode() matched its phrase, or 0; used as the start of the dash search for
     * coordinate lists.
     */
    int lastModeIdx;
    /**
     * Corridor width in nm for setLaloLine().
     */
    int abeam;
    boolean anyTypeFound;
    /**
     * Scratch list filled by run(); its groups are copied into sm only after parsing succeeds.
     */
    Sigmet[] tm = new Sigmet[MAX_SIG];
    int tmAmo = 0;
    String s;
    String lastIdent = "";
    /**
     * last is the search start for the next "VALID "; next starts at 8 so the loop condition next
     * > 7 holds on entry.
     */
    int last = 0;
    int next = 8;
    int cancelCode;
    int threadId;
    /**
     * Number of reports dropped as exact repeats of an earlier one.
     */
    int dp;
    /**
     * Cleared by dr(); ends the report loop and prevents any result from being copied into sm.
     */
    boolean success = true;
    /**
     * Set by dk() for the current report, which then is not counted in tm.
     */
    boolean skip;
    boolean anySkipped = false;
    Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
    String h1, h2, h3, h4;
    float f, m, z, pLa, pLo, mLaFrac, mLoFrac, mFac;
    
    ThreadParse(String text)
    {
      s = text;
      ty[0] = new Type(" N OF LINE", TYPE_N_OF_LINE);
      ty[1] = new Type("NE OF LINE", TYPE_NE_OF_LINE);
      ty[2] = new Type(" E OF LINE", TYPE_E_OF_LINE);
      ty[3] = new Type("SE OF LINE", TYPE_SE_OF_LINE);
      ty[4] = new Type(" S OF LINE", TYPE_S_OF_LINE);
      ty[5] = new Type("SW OF LINE", TYPE_SW_OF_LINE);
      ty[6] = new Type(" W OF LINE", TYPE_W_OF_LINE);
      ty[7] = new Type("NW OF LINE", TYPE_NW_OF_LINE);
      ty[8] = new Type("NM OF LINE", TYPE_MILES_OF_LINE);
      ty[9] = new Type("ALONG LINE", TYPE_ALONG_LINE);
      ty[10] = new Type(" N OF N", TYPE_N_OF_N);
      ty[11] = new Type(" N OF S", TYPE_N_OF_S);
      ty[12] = new Type(" E OF E", TYPE_E_OF_E);
      ty[13] = new Type(" E OF W", TYPE_E_OF_W);
      ty[14] = new Type(" S OF S", TYPE_S_OF_S);
      ty[15] = new Type(" S OF N", TYPE_S_OF_N);
      ty[16] = new Type(" W OF W", TYPE_W_OF_W);
      ty[17] = new Type(" W OF E", TYPE_W_OF_E);
      ty[18] = new Type("ENTIRE", TYPE_ENTIRE);
    }
    
    /**
     * Fatal error: shows red text and stops the whole parse.
     */
    void dr(String e)
    {
      dispRed(e);
      success = false;
    }
    
    /**
     * Non-fatal: shows the note, drops only the current report and suppresses the green summary.
     */
    void dk(String e)
    {
      dispCyan(e);
      skip = true;
      anySkipped = true;
    }
    
    StringBuilder s0 = new StringBuilder();
    
    /**
     * Replaces every letter O with a zero digit; "4O3O" becomes "4030".
     */
    String assureZeros(String sE) throws Exception
    {
      s0.delete(0, s0.length()).append(sE);
      int ee;
      do
      {
        ee = s0.indexOf("O");
        if(ee >= 0)
          s0.setCharAt(ee, '0');
      }
      while(ee >= 0);
      return s0.toString();
    }
    
    /**
     * Returns the index of the next non-space character at or after i, or -1 when only spaces
     * remain.
     */
    int skipSpaces(int i) throws Exception
    {
      for(; i<s.length() && s.charAt(i) == ' '; i++);
      if(i >= s.length() || s.charAt(i) == ' ')
        i = -1;
      return i;
    }
    
    /**
     * Clamps a latitude to a fixed limit in both hemispheres.
     */
    float getLimLat(float f)
    {
      if(f > 1.5184364f)return 1.5184364f;
      if(f < -1.5184364f)return -1.5184364f;
      return f;
    }
   
    /**
     * Raises the FIR's northern edge until every vertex of the current line lies a fixed margin
     * below it.
     */
    void adjustFirN(ScanArpt.Fir f, int ti, int am)
    {
      for(int h=0; h<am; h++)
        if(f.laN < tm[ti].lalo[h].la + 0.02617994f)
          f.laN = tm[ti].lalo[h].la + 0.02617994f;
    }
    
    /**
     * Lowers the southern edge in the same way.
     */
    void adjustFirS(ScanArpt.Fir f, int ti, int am)
    {
      for(int h=0; h<am; h++)
        if(f.laS > tm[ti].lalo[h].la - 0.02617994f)
          f.laS = tm[ti].lalo[h].la - 0.02617994f;
    }
    
    /**
     * Restarts the eastern edge from vertex 0 plus the margin and moves it to any vertex that
     * Calc.getRadDiffFloat puts further east; the previous FIR edge is discarded.
     */
    void adjustFirE(ScanArpt.Fir f, int ti, int am)
    {
      f.loE = tm[ti].lalo[0].lo + 0.02617994f;
      for(int h=1; h<am; h++)
      {
        float z = tm[ti].lalo[h].lo + 0.02617994f;
        if(Calc.getRadDiffFloat(f.loE, z) > 0)
          f.loE = z;
      }
    }
    
    /**
     * Western counterpart of adjustFirE().
     */
    void adjustFirW(ScanArpt.Fir f, int ti, int am)
    {
      f.loW = tm[ti].lalo[0].lo - 0.02617994f;
      for(int h=1; h<am; h++)
      {
        float z = tm[ti].lalo[h].lo - 0.02617994f;
        if(Calc.getRadDiffFloat(f.loW, z) < 0)
          f.loW = z;
      }
    }
    
    /**
     * Closes a line for diagonal types: two vertices are added at half the gap between last and
     * first vertex, one from each end along the caller's course. Returns the new count, which
     * stays at most MAX_LALO.
     */
    int diagonal(int am, double crs)
    {
      double ds = Calc.orthodromicDist(tm[tmAmo].lalo[am-1].la, tm[tmAmo].lalo[am-1].lo, tm[tmAmo].lalo[0].la, tm[tmAmo].lalo[0].lo) * 0.5;
      if(am < MAX_LALO)
      {
        pbd.precise(tm[tmAmo].lalo[am-1].la, tm[tmAmo].lalo[am-1].lo, crs, ds);
        tm[tmAmo].lalo[am].la = (float)pbd.lat;
        tm[tmAmo].lalo[am].lo = (float)pbd.lon;
        tm[tmAmo].lalo[am].type = lastType;
        am++;
      }
      if(am < MAX_LALO)
      {
        pbd.precise(tm[tmAmo].lalo[0].la, tm[tmAmo].lalo[0].lo, crs, ds);
        tm[tmAmo].lalo[am].la = (float)pbd.lat;
        tm[tmAmo].lalo[am].lo = (float)pbd.lon;
        tm[tmAmo].lalo[am].type = lastType;
        am++;
      }
      return am;
    }
    
    /**
     * The first phrase in list order that occurs between i and e wins, whatever its position in
     * the text; e.g. a range containing both "EMBD TS" and "SEV ICE" yields MODE_EMBD_TS. TSGR
     * forms come before the bare frequency words, and "(FZRA)" forms before plain "SEV ICE".
     */
    int setMode(int i, int e) throws Exception
    {
      lastModeIdx = s.indexOf("OCNL TSGR", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_OCNL_TSGR;
      lastModeIdx = s.indexOf("ISOL TSGR", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_ISOL_TSGR;
      lastModeIdx = s.indexOf("OBSC TSGR", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_OBSC_TSGR;
      lastModeIdx = s.indexOf("EMBD TSGR", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_EMBD_TSGR;
      lastModeIdx = s.indexOf("FRQ TSGR", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_FRQ_TSGR;
      lastModeIdx = s.indexOf("SQL TSGR", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SQL_TSGR;
      lastModeIdx = s.indexOf("ISOL ", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_ISOL_TS;
      lastModeIdx = s.indexOf("OBSC ", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_OBSC_TS;
      lastModeIdx = s.indexOf("EMBD ", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_EMBD_TS;
      lastModeIdx = s.indexOf("FRQ TS", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_FRQ_TS;
      lastModeIdx = s.indexOf("SQL TS", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SQL_TS;
      lastModeIdx = s.indexOf("SEV ICE (FZRA)", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_ICE_FZRA;
      lastModeIdx = s.indexOf("SEV ICE(FZRA)", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_ICE_FZRA;
      lastModeIdx = s.indexOf("SEV ICG (FZRA)", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_ICE_FZRA;
      lastModeIdx = s.indexOf("SEV ICE", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_ICE;
      lastModeIdx = s.indexOf("SEV ICG", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_ICE;
      lastModeIdx = s.indexOf("MOD ICE", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_ICE;
      lastModeIdx = s.indexOf("ICGICIP", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_ICE;
      lastModeIdx = s.indexOf("SEV TURB", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_TURB;
      lastModeIdx = s.indexOf("TURB", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_TURB;
      lastModeIdx = s.indexOf("MOD CAT ", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_TURB;
      lastModeIdx = s.indexOf("SEV MTW", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_SEV_MTW;
      lastModeIdx = s.indexOf("LLWS", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_LLWS;
      lastModeIdx = s.indexOf("WS WRNG ", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_LLWS;
      lastModeIdx = s.indexOf("HVY DS", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_HV_DS;
      lastModeIdx = s.indexOf("HYV DS", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_HV_DS;
      lastModeIdx = s.indexOf("HVY DU", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_HV_DS;
      lastModeIdx = s.indexOf("HVY SS", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_HV_SS;
      lastModeIdx = s.indexOf("HYV SS", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_HV_SS;
      lastModeIdx = s.indexOf("RDOACT CLD", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_RDOACT_CLD;
      lastModeIdx = s.indexOf("OCNL ", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_OCNL_TS;
      // Any "TC" inside the range matches here, so earlier entries take precedence.
      lastModeIdx = s.indexOf("TC", i); if(lastModeIdx >= 0 && lastModeIdx < e) return MODE_TC;
      lastModeIdx = s.indexOf("TS ", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_ISOL_TS;    //plain TS treated as isolated
      lastModeIdx = s.indexOf("VA CLD", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_VA_CLD;
      lastModeIdx = s.indexOf("VA ", i); if(lastModeIdx >= 0 && lastModeIdx < e)return MODE_VA_CLD;
      lastModeIdx = 0;
      return 0;
    }
    
    /**
     * Turns a centre line of amo points into a closed corridor of abeam nm width: each point moves
     * half the width to one side, then the list is walked back adding the opposite side. Example:
     * three collinear points and abeam 40 give six vertices, 20 nm left then 20 nm right of the
     * line.
     */
    int setLaloLine(int amo)
    {
      double[] dd = new double[amo];   //directions to the other side
      double[] da = new double[amo];   //widths across the line
      // Clamp for half the turn angle so the 1/cos width factor stays bounded at sharp bends.
      double max = 1.5533430342749532;
      double cs = 0;
      // nm divided by this factor gives the angular distance taken by precise().
      double ab = abeam / 3437.746770784939;
      double csEx = Calc.courseTo(tm[tmAmo].lalo[0].la, tm[tmAmo].lalo[0].lo, tm[tmAmo].lalo[1].la, tm[tmAmo].lalo[1].lo);
      // Capped at half of MAX_LALO so the doubled list still fits.
      if(amo >= MAX_LALO / 2)
        amo = MAX_LALO / 2;
      for(int h=0; h<amo; h++)
      {
        int in = h + 1;
        // The last point keeps the previous leg's course, so its half-turn is zero.
        if(in < amo)
          cs = Calc.courseTo(tm[tmAmo].lalo[h].la, tm[tmAmo].lalo[h].lo, tm[tmAmo].lalo[in].la, tm[tmAmo].lalo[in].lo);
        // Half the turn between incoming and outgoing leg; the offset goes along the bisector.
        double csT = Calc.getRadDiff(csEx, cs) * 0.5;
        if(csT < -max)
          csT = -max;
        else if(csT > max)
          csT = max;
        // Dividing by cos keeps the perpendicular width constant at bends.
        da[h] = ab / Math.cos(csT);
        pbd.precise(tm[tmAmo].lalo[h].la, tm[tmAmo].lalo[h].lo, csEx + csT - Math.PI/2, da[h] / 2);   //one side
        tm[tmAmo].lalo[h].la = (float)pbd.lat;
        tm[tmAmo].lalo[h].lo = (float)pbd.lon;
        dd[h] = csEx + csT + Math.PI/2;    //other side
        csEx = cs;
      }
      ab *= 2;
      int sa = amo - 1;
      // Walks backward so the second side joins the end of the first side into one ring.
      for(int h=sa; h>=0; h--)
      {
        pbd.precise(tm[tmAmo].lalo[h].la, tm[tmAmo].lalo[h].lo, dd[h], da[h]);
        tm[tmAmo].lalo[amo].la = (float)pbd.lat;
        tm[tmAmo].lalo[amo].lo = (float)pbd.lon;
        tm[tmAmo].lalo[amo].type = lastType;
        amo++;
      }
      return amo;
    }
    
    /**
     * Fills vertex i from a navaid identifier; when nothing is found dk() marks the whole report
     * as skipped.
     */
    void setLalo(int i, String sU)
    {
      if(!anySkipped)dispGreen("Searching database for location of " + sU);
      searchArrayLen = 0;
      ScanVorDme.setArrayForSigmet(sU);
      ScanNdb.setArrayForSigmet(sU);
      if(searchArrayLen > 0)
      {
        if(searchArrayLen > 1)
        {
          int im = (i == 0) ? 0 : i-1;
          for(int k=0; k<searchArrayLen; k++)
            search[k].dist = (int)Calc.orthodromicDistNm(0.25*Math.PI, -0.6*Math.PI, search[k].lat, search[k].lon);
          sortNav(search, 0, searchArrayLen-1);
        }
        else
          search[0].dist = (int)Calc.orthodromicDistNm(0.25*Math.PI, -0.6*Math.PI, search[0].lat, search[0].lon);
        // If the nearest navaid is over 2500 nm from that point, a three-letter identifier is
        // tried as an airport with a K prefix first.
        if(search[0].dist > 2500)    //too far from the reference point, try an airport with K prefix
        {
          if(sU.length() == 3)
          {
            Calc.LatLonFloat lalo = Expression.getLatLon('K' + sU);
            if(lalo != null)
            {
              tm[tmAmo].lalo[i].la = lalo.lat;
              tm[tmAmo].lalo[i].lo = lalo.lon;
              return;
            }
          }
        }
        tm[tmAmo].lalo[i].la = search[0].lat;
        tm[tmAmo].lalo[i].lo = search[0].lon;
        return;
      }
      // No navaid at all: only three-letter identifiers get the airport lookup.
      if(sU.length() == 3)    //search in Expression database
      {
        Calc.LatLonFloat lalo = Expression.getLatLon('K' + sU);
        if(lalo != null)
        {
          tm[tmAmo].lalo[i].la = lalo.lat;
          tm[tmAmo].lalo[i].lo = lalo.lon;
          return;
        }
      }
      dk("#" + (tmAmo+1) + " skipped: " + tm[tmAmo].id + " with unknown location " + sU);
    }
    
    /**
     * Decodes navaid-based areas starting with "BOUNDED BY " or "FROM ": items are split at dashes
     * or " TO ", each located via setLalo(), optionally offset by distance and bearing, and
     * two-point or "LINE ... NM WIDE" lists become corridors. Example: "FROM ABC-50NW DEF-GHI
     * TOPS..." yields three vertices, the second 50 nm on bearing 315 degrees from DEF.
     */
    void setUsaCoords(String r) throws Exception
    {
      int tole = 1;
      int p = r.startsWith("BOUNDED BY ") ? 11 : 5;
      String to = "-";
      String na = "";
      String ds = "";
      String dsbr = "";
      int d = r.indexOf('-');
      // Dash mode is chosen only when a dash appears within 13 characters of the first item.
      if(d < 0 || d > p + 13)
      {
        d = r.indexOf(" TO ");
        if(d < 0 || d > p + 13)
        {
          dk("#" + (tmAmo+1) + " skipped: " + tm[tmAmo].id + " invalid location " + r);
          return;
        }
        to = " TO ";
        tole = 4;
      }
      else       //remove spaces around dashes
      {
        // Removing spaces around dashes lets each item end exactly at a dash.
        StringBuilder sb = new StringBuilder(r);
        int c = 0;
        while(c >= 0)
        {
          c = sb.indexOf(" -");
          if(c >= 0)
            sb.replace(c, c+2, "-");
        }
        c = 0;
        while(c >= 0)
        {
          c = sb.indexOf("- ");
          if(c >= 0)
            sb.replace(c, c+2, "-");
        }
        r = sb.toString();
      }
      int safety = 0;
      int e = 0;
      int amo = 0;
      // safety limits the item count and is set to 99 once the last item is read.
      while(e >= 0 && ++safety < 99 && amo < 200)
      {
        e = r.indexOf(to, p);
        // No separator close ahead means this is the last item; it ends at the next space, or at
        // the second space when it starts with a digit, so "50NW DEF" stays whole.
        if(e <= p || e >= p + 13)
        {
          e = r.indexOf(' ', p);
          if(e > 0 && e + 1 < r.length() && Calc.isNumeric(r.charAt(p)))
            e = r.indexOf(' ', e + 1);
          safety = 99;
        }
        if(e > p && e < p + 13)
        {
          na = r.substring(p, e);
          if(na.length() > 3 && Calc.isNumeric(na.charAt(0)))    //distance and bearing from navaid, e.g. "50NW ABC"
          {
            int sp = na.indexOf(' ');
            if(sp > 1 && sp < na.length() - 1)
            {
              dsbr = na.substring(0, sp);
              int dlen = dsbr.length();
              na = na.substring(sp+1);
              ds = "";
              double nm = 5.0;
              double brg = 0;
              int be = 0;
              // Three-letter directions are tested before two- and one-letter ones so "NNE" is not
              // taken as "NE" or "E"; the bearing is in radians from north.
              if(!na.isEmpty() && na.length() <= 3)
              {
                if(dsbr.endsWith("NNE"))
                {
                  be = dlen - 3;
                  brg = Math.PI * 0.125;
                }
                else if(dsbr.endsWith("ENE"))
                {
                  be = dlen - 3;
                  brg = Math.PI * 0.375;
                }
                else if(dsbr.endsWith("ESE"))
                {
                  be = dlen - 3;
                  brg = Math.PI * 0.625;
                }
                else if(dsbr.endsWith("SSE"))
                {
                  be = dlen - 3;
                  brg = Math.PI * 0.875;
                }
                else if(dsbr.endsWith("SSW"))
                {
                  be = dlen - 3;
                  brg = Math.PI * 1.125;
                }
                else if(dsbr.endsWith("WSW"))
                {
                  be = dlen - 3;
                  brg = Math.PI * 1.375;
                }
                else if(dsbr.endsWith("WNW"))
                {
                  be = dlen - 3;
                  brg = Math.PI * 1.625;
                }
                else if(dsbr.endsWith("NNW"))
                {
                  be = dlen - 3;
                  brg = Math.PI * 1.875;
                }
                else if(dsbr.endsWith("NE"))
                {
                  be = dlen - 2;
                  brg = Math.PI * 0.25;
                }
                else if(dsbr.endsWith("SE"))
                {
                  be = dlen - 2;
                  brg = Math.PI * 0.75;
                }
                else if(dsbr.endsWith("SW"))
                {
                  be = dlen - 2;
                  brg = Math.PI * 1.25;
                }
                else if(dsbr.endsWith("NW"))
                {
                  be = dlen - 2;
                  brg = Math.PI * 1.75;
                }
                else if(dsbr.endsWith("N"))
                {
                  be = dlen - 1;
                  brg = 0;
                }
                else if(dsbr.endsWith("E"))
                {
                  be = dlen - 1;
                  brg = Math.PI / 2;
                }
                else if(dsbr.endsWith("S"))
                {
                  be = dlen - 1;
                  brg = Math.PI;
                }
                else if(dsbr.endsWith("W"))
                {
                  be = dlen - 1;
                  brg = Math.PI * 1.5;
                }
              }
              if(be > 0)
              {
                ds = dsbr.substring(0, be);   //string with distance but no direction
                // A non-numeric distance keeps the default of 5 nm.
                if(Calc.isNumeric(ds))
                  nm = Integer.parseInt(ds);
                setLalo(amo, na);
                pbd.precise(tm[tmAmo].lalo[amo].la, tm[tmAmo].lalo[amo].lo, brg, nm / 3437.746770784939);
                tm[tmAmo].lalo[amo].la = (float)pbd.lat;
                tm[tmAmo].lalo[amo].lo = (float)pbd.lon;
              }
            }
          }
          else if(!na.isEmpty() && na.length() < 4)    //plain navaid identifier
          {
            setLalo(amo, na);
          }
          p = e + tole;
          // The counter advances even when the navaid was not found, since dk() already drops the
          // report.
          amo++;
        }
        else
          safety = 99;
      }
      p = r.indexOf("LINE");         // e.g. "LINE ... 40 NM WIDE"
      if(amo > 1 && p > 0)
      {
        p = r.indexOf("NM WIDE", p) - 1;
        if(p > 4)
        {
          if(r.charAt(p) == ' ')p--;
          int pi = r.lastIndexOf(' ', p);
          if(pi > p-4)
          {
            r = r.substring(pi+1, p+1);
            if(Calc.isNumeric(r))
            {
              abeam = Integer.parseInt(r);
              amo = setLaloLine(amo);
            }
          }
        }
      }
      else if(amo == 2)    //two points only: line of default width
      {
        abeam = 15;
        amo = setLaloLine(amo);
      }
      tm[tmAmo].laloAmo = amo;
    }
    
    /**
     * Decodes ICAO-style location text r into tm[tmAmo]: circles around a position,
     * latitude/longitude half-planes, coordinate lists and lines, or the whole FIR box when
     * nothing else applies, then parses altitudes. Returns early after dk() on invalid input,
     * leaving the report unused.
     */
    void setIcaoCoords(String r) throws Exception
    {
      ScanArpt.Fir fir = null;
      boolean error = false;
      boolean deci = false;
      mFac = 0.016666668f;     //one minute in degrees
      int amo = 0;
      int p = 0;
      int len = r.length();
      int wp = 0;
      // The coordinate part ends at the first altitude or movement word, or at '=' past the tenth
      // character; four extra characters keep the last coordinate whole.
      int p1 = r.indexOf(" TOP ");
      if(p1 >= 0 && p1 < len)
        len = p1;
      if((p1 = r.indexOf("FL")) >= 0 && p1 < len)
        len = p1;
      if((p1 = r.indexOf("SFC")) >= 0 && p1 < len)
        len = p1;
      if((p1 = r.indexOf(" MOV ")) >= 0 && p1 < len)
        len = p1;
      int pz = r.indexOf('=');
      if(pz > 10 && len > pz)
        len = pz;
      if(len + 4 <= r.length())len += 4;
      if((lastType == TYPE_ENTIRE && (tm[tmAmo].mode == MODE_VA_CLD || tm[tmAmo].mode == MODE_TC)) || lastType == TYPE_WTN_POS)
      {
        // TC: 2/PSN N2056 W16912 MOV W 14KT 
        int vp = s.indexOf("PSN ", next) + 3;
        int vlen = s.indexOf('=', next);
        if(lastType == TYPE_WTN_POS)
        {
          lastType = TYPE_PSN;
          vp = s.indexOf("NM OF ", next) + 5;
        }
        if(vp > 2)
        {
          wp = vp;
          // Finds the first N followed by a digit, skipping letters inside words.
          do             //latitude starts with N or S followed by a digit
          {
            p1 = s.indexOf('N', wp);
            if(p1 >= 0)
            {
              wp = p1 + 1;
              if(wp < vlen && !Calc.isNumeric(s.charAt(wp)))p1 = -1;
            }
            else
              wp++;
          }
          while(p1 < 0 && wp < vlen);
          wp = vp;
          int p2;
          do
          {
            p2 = s.indexOf('S', wp);
            if(p2 >= 0)
            {
              wp = p2 + 1;
              if(wp < vlen && !Calc.isNumeric(s.charAt(wp)))p2 = -1;
            }
            else
              wp++;
          }
          while(p2 < 0 && wp < vlen);
          // The earlier of the N and S candidates starts the latitude; none found leaves p at
          // vlen, which the length check rejects.
          if(p1 >= 0 && (p1 < p2 || p2 < 0))
            p = p1;
          else if(p2 >= 0 && (p2 < p1 || p1 < 0))
            p = p2;
          else
            p = vlen;
          if(p >= 0 && p+12 <= vlen)
          {
            parseLaLoStrings(s, p);
            if(Calc.isNumeric(h1) && Calc.isNumeric(h2) && Calc.isNumeric(h3) && Calc.isNumeric(h4) && pLa != 0 && pLo != 0)
            {
              double rad = 0.01745329238474369;      //default radius one degree, replaced by the distance in the text if given
              // Example: "WTN 60NM OF N2056 W16912" reads "60" before "NM OF"; the value is
              // clamped to 10..2000 nm and converted to radians.
              int otc = s.indexOf("NM OF", next);
              if(otc > next + 2 && otc < typeEnd)
              {
                if(s.charAt(otc - 1) == ' ')otc--;
                int itc = s.lastIndexOf(' ', otc - 1) + 1;
                if(itc > next && itc < otc)
                {
                  String rs = s.substring(itc, otc);
                  if(Calc.isNumeric(rs))
                  {
                    rad = Integer.parseInt(rs);
                    if(rad < 10)
                      rad = 10;
                    else if(rad > 2000)
                      rad = 2000;
                    rad /= 3437.746770784939;
                  }
                }
              }
              // Minute fields above 59 switch mFac to hundredths for the rest of this call, so
              // "N4575" reads as 45.75 degrees.
              mLaFrac = Integer.parseInt(h2);
              mLoFrac = Integer.parseInt(h4);
              if(mLaFrac > 59 || mLoFrac > 59)
                mFac = 0.01f;
              mLaFrac *= mFac;
              mLoFrac *= mFac;
              f = Integer.parseInt(h1);
              if(mLaFrac < 1)
                f += mLaFrac;
              double cla = f * 0.017453292f * pLa;
              f = Integer.parseInt(h3);
              if(mLoFrac < 1)
                f += mLoFrac;
              double clo = f * 0.017453292f * pLo;
              lastType = TYPE_PSN;
              // Twelve ring vertices at 30-degree steps; within() tests the circle through slots
              // 12 and 13 first.
              for(int q=0; q<12; q++)
              {
                pbd.precise(cla, clo, q * 30 * 0.017453292519943295, rad);
                tm[tmAmo].lalo[amo].la = (float)pbd.lat;
                tm[tmAmo].lalo[amo].lo = (float)pbd.lon;
                tm[tmAmo].lalo[amo].type = lastType;
                amo++;
              }
              tm[tmAmo].lalo[12].la = (float)cla;
              tm[tmAmo].lalo[12].lo = (float)clo;
              tm[tmAmo].lalo[13].la = (float)rad;
            }
          }
        }
      }
      else if(lastType >= TYPE_N_OF_N)
      {
        // r starts right after the phrase, so for " N OF N4530" the first word is "4530"; its
        // length chooses the format: 5 dddmm longitude, 4 ddmm latitude, 3 ddd longitude, 2 dd
        // latitude.
        p = r.indexOf(' ');
        if((p >= 2 && p <= 5) || lastType == TYPE_ENTIRE)
        {
          h1 = lastType == TYPE_ENTIRE ? "99" : r.substring(0, p);
          if(Calc.isNumeric(h1))
          {
            if(lastType == TYPE_ENTIRE)
              f = 0;
            else if(p == 5)
            {
              f = Integer.parseInt(h1.substring(0, 3)) * 0.017453292f;
              // The minute factor is the degree factor divided by 60; minutes are added only while
              // they stay below one degree, so "4530" gives 45.5 degrees.
              m = Integer.parseInt(h1.substring(3)) * 0.00029088822f;
              if(m < 0.017453292f)f += m;
              // A longitude-length value on a latitude phrase (or the reverse) is an error, which
              // leaves the FIR box unchanged.
              if(f < -3.1415927f || f > 3.1415927f || lastType == TYPE_N_OF_N || lastType == TYPE_N_OF_S || lastType == TYPE_S_OF_N || lastType == TYPE_S_OF_S)
                error = true;
            }
            else if(p == 4)
            {
              f = Integer.parseInt(h1.substring(0, 2)) * 0.017453292f;
              m = Integer.parseInt(h1.substring(2)) * 0.00029088822f;
              if(m < 0.017453292f)f += m;
              f = getLimLat(f);
              if(m >= 0.017453292f || lastType == TYPE_E_OF_E || lastType == TYPE_E_OF_W || lastType == TYPE_W_OF_E || lastType == TYPE_W_OF_W)
                error = true;
            }
            else if(p == 3)
            {
              f = Integer.parseInt(h1) * 0.017453292f;
              if(f < -3.1415927f || f > 3.1415927f || lastType == TYPE_N_OF_N || lastType == TYPE_N_OF_S || lastType == TYPE_S_OF_N || lastType == TYPE_S_OF_S)
                error = true;
            }
            else
            {
              f = Integer.parseInt(h1) * 0.017453292f;
              f = getLimLat(f);
              if(lastType == TYPE_E_OF_E || lastType == TYPE_E_OF_W || lastType == TYPE_W_OF_E || lastType == TYPE_W_OF_W)
                error = true;
            }
            // The FIR is looked up from the first two characters of the report id.
            fir = ScanArpt.getFir(tm[tmAmo].id.substring(0,2));
            if(fir.amo > 0 && !error && lastType != TYPE_ENTIRE && (lastType == TYPE_N_OF_N || lastType == TYPE_N_OF_S))
            {
              // The limit becomes the southern edge, negated for southern latitudes; it only moves
              // north, and the northern edge stays a fixed margin above it.
              if(lastType == TYPE_N_OF_S)f = -f;
              if(fir.laS < f)fir.laS = f;
              if(fir.laN < fir.laS + 0.05235988f)fir.laN = fir.laS + 0.05235988f;
            }
            else if(fir.amo > 0 && !error && lastType != TYPE_ENTIRE && (lastType == TYPE_E_OF_E || lastType == TYPE_E_OF_W))
            {
              if(lastType == TYPE_E_OF_W)f = -f;
              // The western edge moves to f when f lies east of it, including across the
              // antimeridian; the eastern edge is then kept a margin east of it, wrapped into ±π.
              if(fir.loW - f > 3.1415927f || fir.loW < f)fir.loW = f;
              z = fir.loW + 0.05235988f;
              if(z > 3.1415927f)z -= 6.2831855f;
              if(fir.loE - z > -3.1415927f && fir.loE < z)fir.loE = z;
            }
            else if(fir.amo > 0 && !error && lastType != TYPE_ENTIRE && (lastType == TYPE_S_OF_S || lastType == TYPE_S_OF_N))
            {
              if(lastType == TYPE_S_OF_S)f = -f;
              if(fir.laN > f)fir.laN = f;
              if(fir.laS > fir.laN - 0.05235988f)fir.laS = fir.laN - 0.05235988f;
            }
            else if(fir.amo > 0 && !error && lastType != TYPE_ENTIRE)
            {
              // Remaining types are W OF: the eastern edge moves west to f and the western edge is
              // kept a margin west of it.
              if(lastType == TYPE_W_OF_W)f = -f;
              if(f - fir.loE > 3.1415927f || f < fir.loE)fir.loE = f;
              z = fir.loE - 0.05235988f;
              if(z < -3.1415927f)z += 6.2831855f;
              if(fir.loW - z < -3.1415927f || fir.loW > z)fir.loW = z;
            }
            // Box corners in order NW, NE, SE, SW; TYPE_ENTIRE and error cases use the FIR box as
            // found.
            amo = 4;
            tm[tmAmo].lalo[0].la = fir.laN;
            tm[tmAmo].lalo[0].lo = fir.loW;
            tm[tmAmo].lalo[0].type = lastType;
            tm[tmAmo].lalo[1].la = fir.laN;
            tm[tmAmo].lalo[1].lo = fir.loE;
            tm[tmAmo].lalo[1].type = lastType;
            tm[tmAmo].lalo[2].la = fir.laS;
            tm[tmAmo].lalo[2].lo = fir.loE;
            tm[tmAmo].lalo[2].type = lastType;
            tm[tmAmo].lalo[3].la = fir.laS;
            tm[tmAmo].lalo[3].lo = fir.loW;
            tm[tmAmo].lalo[3].type = lastType;
          }
        }
      }
      else if(lastType <= TYPE_ALONG_LINE)
      {
        // Coordinates at or past a further "OF LINE" in r are not read.
        int sp = r.indexOf("OF LINE");
        if(sp < 0)sp = 99999;
        // Steps 12 characters per coordinate pair; parseLaLoStrings() returns an adjusted p so
        // shorter formats stay aligned.
        for(; p + 12 <= len && amo < MAX_LALO; p += 12)
        {
          wp = p;
          if(amo > 0 && lastType == TYPE_WI)
          {
            // A " WI " just after the previous pair marks that vertex as closing a group, so one
            // report can hold several polygons.
            int re = r.indexOf(" WI ", wp);    //a further WI closes the previous group of coordinates
            if(re >= wp && re < wp + 5)
              tm[tmAmo].lalo[amo-1].close = true;
          }
          do              //latitude starts with N or S followed by a digit
          {
            p1 = r.indexOf('N', wp);
            if(p1 >= 0)
            {
              wp = p1 + 1;
              if(wp < len && !Calc.isNumeric(r.charAt(wp)))p1 = -1;
            }
            else
              wp++;
          }
          while(p1 < 0 && wp < len);
          wp = p;
          int p2;
          do
          {
            p2 = r.indexOf('S', wp);
            if(p2 >= 0)
            {
              wp = p2 + 1;
              if(wp < len && !Calc.isNumeric(r.charAt(wp)))p2 = -1;
            }
            else
              wp++;
          }
          while(p2 < 0 && wp < len);
          if(p1 >= 0 && (p1 < p2 || p2 < 0))
            p = p1;
          else if(p2 >= 0 && (p2 < p1 || p1 < 0))
            p = p2;
          else
            p = len;
          if(p >= 0 && p+12 <= len && p < sp)
          {
            p = parseLaLoStrings(r, p);
            error = false;
            if(Calc.isNumeric(h1) && Calc.isNumeric(h2) && Calc.isNumeric(h3) && Calc.isNumeric(h4) && pLa != 0 && pLo != 0)
            {
              mLaFrac = Integer.parseInt(h2);
              mLoFrac = Integer.parseInt(h4);
              if(mLaFrac > 59 || mLoFrac > 59)
                mFac = 0.01f;
              mLaFrac *= mFac;
              mLoFrac *= mFac;
              f = Integer.parseInt(h1);
              if(mLaFrac < 1)
                f += mLaFrac;
              // Degrees times the degree factor, signed by hemisphere; "N4530 W12015" gives 45.5
              // and -120.25 degrees in radians.
              tm[tmAmo].lalo[amo].la = f * 0.017453292f * pLa;
              f = Integer.parseInt(h3);
              if(mLoFrac < 1)
                f += mLoFrac;
              tm[tmAmo].lalo[amo].lo = f * 0.017453292f * pLo;
              tm[tmAmo].lalo[amo].type = lastType;
              if(tm[tmAmo].lalo[amo].la < -1.5707964f || tm[tmAmo].lalo[amo].la > 1.5707964f || 
                      tm[tmAmo].lalo[amo].lo < -3.1415927f || tm[tmAmo].lalo[amo].lo > 3.1415927f)
              {
                // A bad value among the first three vertices skips the report; later ones are
                // dropped by reusing the slot.
                if(amo < 3)
                  error = true;
                else 
                  amo--;
              }
            }
            else
              error = true;
            if(error)
            {
              dk("#" + (tmAmo+1) + " skipped: " + tm[tmAmo].id + " invalid location " +
                r.substring(p, p + 12));
              return;
            }
            amo++;
          }
        }
        // Side-of-line types get vertices toward the FIR edge or along a diagonal; lines and
        // corridors go through setLaloLine().
        if(amo > 1 && lastType > TYPE_WI && lastType <= TYPE_NW_OF_LINE)
        {
          if(fir == null)
            fir = ScanArpt.getFir(tm[tmAmo].id.substring(0,2));
          if(lastType == TYPE_N_OF_LINE)
          {
            // North of line: two vertices at the raised northern edge above the last and first
            // vertex close the ring.
            adjustFirN(fir, tmAmo, amo);
            if(amo < MAX_LALO)
            {
              tm[tmAmo].lalo[amo].la = fir.laN;
              tm[tmAmo].lalo[amo].lo = tm[tmAmo].lalo[amo-1].lo;
              tm[tmAmo].lalo[amo].type = lastType;
              amo++;
            }
            if(amo < MAX_LALO)
            {
              tm[tmAmo].lalo[amo].la = fir.laN;
              tm[tmAmo].lalo[amo].lo = tm[tmAmo].lalo[0].lo;
              tm[tmAmo].lalo[amo].type = lastType;
              amo++;
            }
          }
          else if(lastType == TYPE_NE_OF_LINE)
            amo = diagonal(amo, 0.7853981852531433);
          else if(lastType == TYPE_E_OF_LINE)
          {
            adjustFirE(fir, tmAmo, amo);
            if(amo < MAX_LALO)
            {
              tm[tmAmo].lalo[amo].la = tm[tmAmo].lalo[amo-1].la;
              tm[tmAmo].lalo[amo].lo = fir.loE;
              tm[tmAmo].lalo[amo].type = lastType;
              amo++;
            }
            if(amo < MAX_LALO)
            {
              tm[tmAmo].lalo[amo].la = tm[tmAmo].lalo[0].la;
              tm[tmAmo].lalo[amo].lo = fir.loE;
              tm[tmAmo].lalo[amo].type = lastType;
              amo++;
            }
          }
          else if(lastType == TYPE_SE_OF_LINE)
            amo = diagonal(amo, 2.181661605834961);
          else if(lastType == TYPE_S_OF_LINE)
          {
            adjustFirS(fir, tmAmo, amo);
            if(amo < MAX_LALO)
            {
              tm[tmAmo].lalo[amo].la = fir.laS;
              tm[tmAmo].lalo[amo].lo = tm[tmAmo].lalo[amo-1].lo;
              tm[tmAmo].lalo[amo].type = lastType;
              amo++;
            }
            if(amo < MAX_LALO)
            {
              tm[tmAmo].lalo[amo].la = fir.laS;
              tm[tmAmo].lalo[amo].lo = tm[tmAmo].lalo[0].lo;
              tm[tmAmo].lalo[amo].type = lastType;
              amo++;
            }
          }
          else if(lastType == TYPE_SW_OF_LINE)
            amo = diagonal(amo, 3.9269907474517822);
          else if(lastType == TYPE_W_OF_LINE)
          {
            adjustFirW(fir, tmAmo, amo);
            if(amo < MAX_LALO)
            {
              tm[tmAmo].lalo[amo].la = tm[tmAmo].lalo[amo-1].la;
              tm[tmAmo].lalo[amo].lo = fir.loW;
              tm[tmAmo].lalo[amo].type = lastType;
              amo++;
            }
            if(amo < MAX_LALO)
            {
              tm[tmAmo].lalo[amo].la = tm[tmAmo].lalo[0].la;
              tm[tmAmo].lalo[amo].lo = fir.loW;
              tm[tmAmo].lalo[amo].type = lastType;
              amo++;
            }
          }
          else if(lastType == TYPE_NW_OF_LINE)
            amo = diagonal(amo, 5.846852779388428);
        }
        else if(amo > 1 && (lastType == TYPE_MILES_OF_LINE || lastType == TYPE_ALONG_LINE))
          amo = setLaloLine(amo);
      }
      // No coordinates at all: the whole FIR box is used, or the report is skipped when the FIR is
      // unknown.
      if(amo == 0)
      {
        if(fir == null)
          fir = ScanArpt.getFir(tm[tmAmo].id.substring(0,2));
        if(fir.amo <= 0)
        {
          dk("#" + (tmAmo+1) + " skipped: " + tm[tmAmo].id + " invalid location " + r);
          return;
        }
        amo = 4;	
        tm[tmAmo].lalo[0].la = fir.laN;
        tm[tmAmo].lalo[0].lo = fir.loW;
        tm[tmAmo].lalo[0].type = lastType;
        tm[tmAmo].lalo[1].la = fir.laN;
        tm[tmAmo].lalo[1].lo = fir.loE;
        tm[tmAmo].lalo[1].type = lastType;
        tm[tmAmo].lalo[2].la = fir.laS;
        tm[tmAmo].lalo[2].lo = fir.loE;
        tm[tmAmo].lalo[2].type = lastType;
        tm[tmAmo].lalo[3].la = fir.laS;
        tm[tmAmo].lalo[3].lo = fir.loW;
        tm[tmAmo].lalo[3].type = lastType;
      }
      tm[tmAmo].laloAmo = amo;
      // Altitudes are read from s between next and typeEnd, not from r.
      prepareIcaoAltitudes();
    }
    
    /**
     * Splits a coordinate pair at p (the N or S letter) into h1 latitude degrees, h2 minutes, h3
     * longitude degrees and h4 minutes, sets pLa and pLo, and returns p shifted for shorter forms.
     * Example: "N4530 W12015" gives "45", "30", "120", "15", signs 1 and -1, and returns p
     * unchanged.
     */
    int parseLaLoStrings(String r, int p) throws Exception
    {
      pLa = r.charAt(p) == 'N' ? 1 : r.charAt(p) == 'S' ? -1 : 0;
      h1 = r.substring(p+1, p+3);
      // No minutes: p moves back two so the longitude offsets still fit.
      if(r.charAt(p+3) == ' ')
      {
        p -= 2;
        h2 = "00";         //for values without minutes
      }
      else
      {
        h2 = r.substring(p+3, p+5);
        if(r.charAt(p+5) != ' ')
          p--;
        // A single minute digit is padded with a trailing zero, so "N455" gives "50".
        if(h2.charAt(1) == ' ')
          h2 = h2.charAt(0) + "0";    //single minute digit
      }
      // "18000" is read as exactly 180 degrees east.
      if(r.substring(p+6, p+11).equals("18000"))
      {
        pLo = 1;
        h3 = "180";        //for integer longitudes without minutes
        h4 = "00";
      }
      else
      {
        // A longitude one digit short is padded: for ids starting with 'F' a zero is inserted
        // after the letter, otherwise the space after it becomes a zero.
        if(r.charAt(p+11) == ' ')     //longitude one digit short
        {
          StringBuilder su = new StringBuilder(r);
          if(tm[tmAmo].id.charAt(0) == 'F' && r.charAt(p+6) != '0')
          {
            su.insert(p+7, '0');
          }
          else
            su.setCharAt(p+11, '0');
          r = su.toString();
        }
        boolean norm = true;
        // The longitude letter must sit 6 to 8 characters after p; p is then moved so p+6 is that
        // letter.
        int y = r.indexOf('E', p+6);     //longitude starts with E or W
        if(y < 6 || y > p+8)
          y = r.indexOf('W', p+6);
        if(y < 6 || y > p+8)
        {
          y = r.indexOf(' ', p) + 1;
          if(p > 2 && p+3 < r.length() && r.charAt(p) != 'E' && r.charAt(p) != 'W')norm = false;
        }
        else
          p = y - 6;
        if(norm)
          pLo = r.charAt(p+6) == 'E' ? 1 : r.charAt(p+6) == 'W' ? -1 : 0;
        else
        {
          // Without a letter the hemisphere comes from the FIR's western edge.
          ScanArpt.Fir fi = ScanArpt.getFir(tm[tmAmo].id.substring(0,2));
          pLo = fi.loW < 0 ? -1 : 1;
          p--;
        }
        h3 = r.substring(p+7, p+10);
        // No minutes after three degree digits: p moves back two for the caller.
        if(!Calc.isNumeric(r.charAt(p+10)))
        {
          h4 = "00";       //for longitudes without minutes
          p -= 2;
        }
        else
          h4 = r.substring(p+10, p+12);
      }
      h1 = assureZeros(h1);    //may be O instead of zero
      h2 = assureZeros(h2);
      h3 = assureZeros(h3);
      h4 = assureZeros(h4);
      return p;
    }
    
    /**
     * Reads altMin and altMax in feet from the current report, trying in order a "TOP" phrase,
     * "SFC"/"GND"/"BLW" for surface-based areas, then a BTN range or a slash pair.
     */
    void prepareIcaoAltitudes() throws Exception
    {
      // Example: " TOP ABV FL350" skips "ABV " and adds 3000 to 35000, giving 38000; "TOPS" and
      // "TO " are skipped too.
      int a = s.lastIndexOf(" TOP", typeEnd) + 4;      // "TOP FL329"
      if(a > next && a < typeEnd)
      {
        int abv = 0;
        if(s.charAt(a) == 'S')a++;
        a++;
        if(s.charAt(a) == 'A')
        {
          a = s.indexOf(' ', a) + 1;
          abv = 3000;
        }
        else if(s.charAt(a) == 'T')
          a = s.indexOf(' ', a) + 1;
        tm[tmAmo].altMax = setAlt(a) + abv;
        tm[tmAmo].altMin = 0;
      }
      else
      {
        // "+4" steps past "SFC/" or "GND/"; e.g. "SFC/FL240" gives 0 to 24000.
        int as = s.lastIndexOf("SFC", typeEnd) + 4;
        if(as <= next || as >= typeEnd)
        as = s.lastIndexOf("GND", typeEnd) + 4;
        if(as <= next || as >= typeEnd)
        as = s.lastIndexOf("BLW ", typeEnd) + 4;
        // "SFC/FL3.." SFC-FL3.."; SFC AND FL320; FL102/FL360; MOD ICE FCST FROM 090 TO FL240 FCST 16Z SFC-FL240 TURB...
        if(as > next && as < typeEnd)
        {
          tm[tmAmo].altMax = setAlt(as);
          tm[tmAmo].altMin = 0;
        }
        else
        {
          int sl = 0;
          // A BTN range splits at its dash, otherwise the last slash before typeEnd separates base
          // and top.
          int bt = s.lastIndexOf(" BTN ", typeEnd);    //e.g. "BTN FL220-FL410"
          if(bt > next && bt < typeEnd)
            sl = s.indexOf('-', bt + 6);
          else
            sl = s.lastIndexOf('/', typeEnd);
          a = s.lastIndexOf(" FL", typeEnd) + 1;
          // A slash within 15 characters after "VALID" belongs to the time range unless an FL sits
          // between them; then the defaults apply.
          int sv = sl > 15 ? s.lastIndexOf("VALID", sl) : 0;
          if(!(sv > sl - 15 && (a < sv || a > sl)))
          {
            if((sl > next) && (sl < typeEnd))
            {
              if((a > next) && (a < typeEnd))
                tm[tmAmo].altMin = setAlt(a);
              else
              {
                // Without an FL base the word before "FT/" or "M/" or before the slash is tried.
                a = s.lastIndexOf("FT/", typeEnd);     //3000/6000 FT/MSL
                if((a > next) && (a < typeEnd))
                {
                  a = s.lastIndexOf(' ', a) + 1;
                  if((a > next) && (a < typeEnd))
                    tm[tmAmo].altMin = setAlt(a);
                }
                else
                {
                  a = s.lastIndexOf("M/", typeEnd);
                  if((a > next) && (a < typeEnd))
                  {
                    a = s.lastIndexOf(' ', a) + 1;
                    if((a > next) && (a < typeEnd))
                      tm[tmAmo].altMin = setAlt(a);
                  }
                  else
                  {
                    a = s.lastIndexOf(' ', sl) + 1;
                    if((a > next) && (a < typeEnd))
                      tm[tmAmo].altMin = setAlt(a);
                  }
                }
              }
              // The top is read after the slash only when a base was set, since altMin starts at
              // -1.
              if(tm[tmAmo].altMin >= 0 && (sl > next) && (sl < typeEnd))
              {
                tm[tmAmo].altMax = setAlt(sl + 1);
              }
            }
          }
          else
          {
            tm[tmAmo].altMax = (tm[tmAmo].mode <= MODE_SEV_ICE) ? 27000 : 14000;
            tm[tmAmo].altMin = 0;
          }
        }
      }
    }
    
    /**
     * Returns feet parsed at ai, or 0 when the value is not numeric or not within next..typeEnd.
     * Examples: "FL350" gives 35000, "3000FT" 3000, "120" 12000, "900M" 900 × 3.28084 = 2952.
     */
    int setAlt(int ai) throws Exception
    {
      int fac = 1;
      float ft = 1.0f;
      boolean error = false;
      String hv = "";
      int ae = s.indexOf("FL", ai) + 2;
      // "FL" exactly at ai: three digits follow, optionally after one space.
      if(ae == ai + 2)
      {
        fac = 100;
        if(s.charAt(ae) == ' ')ae++;
        ai = ae;
        ae++;
        ae += 2;
      }
      else
      {
        ae = s.indexOf("FT", ai);
        if((ae > next) && (ae < typeEnd) && (ae <= ai + 6))
        {
          if(s.charAt(ae-1) == ' ')ae--;
        }
        else
        {
          ae = s.indexOf(' ', ai);
          if(ae <= ai || ae > ai+6)
          {
            ae = s.indexOf('M', ai);
            if(ae > ai && ae <= ai+6)
              ae++;
            else
              ae = s.indexOf('/', ai);    //e.g. "3000/6000FT"
          }
          // A trailing M means metres, converted with the feet-per-metre factor.
          if(s.charAt(ae-1) == 'M')
          {
            ae--;
            if(s.charAt(ae-1) == ' ')ae--;
            ft = 3.28084f;
          }
        }
      }
      if((ai > next) && (ae > next) && (ai < ae) && (ae < typeEnd))
      {
        hv = s.substring(ai, ae);
        if(Calc.isNumeric(hv))
        {
          // Values in feet shorter than four digits are hundreds of feet.
          if(ft == 1 && hv.length() < 4)
            fac = 100;
          int val = Integer.parseInt(hv) * fac;
          // Clamped to 20..99999 before any metre conversion.
          if(val > 99999)
            val = 99999;
          else if(val < 20)
            val = 20;
          return (int)(val * ft);
        }
      }
      return 0;
    }
    
    @Override public void run()     //parses the text box
    {
      disableButt();
      // Text near the shared limit may be cut; the warning stays five seconds before parsing.
      if(s.length() > Glob.qs[Glob.qsWxSigmet].max - 2)
      {
        dispCyan("Text too long - Limit is " + Glob.qs[Glob.qsWxSigmet].max + " characters");
        try{sleep(5000);} catch(InterruptedException e){}
      }
      displayBlank();
      for(int i=0; i<MAX_SIG; i++)tm[i] = new Sigmet();
      boolean stop = false;
      StringBuilder sb = new StringBuilder(s);
      try                  //first normalize the text
      {
        int c = 1;
        // Deletes lines that hold only spaces between two '^' markers.
        while(c > 0 && c + 2 < sb.length())     //remove blank lines
        {
          c = sb.indexOf("^", c) + 1;
          if(c > 0 && c + 1 < sb.length())
          {
            int c2 = sb.indexOf("^", c);
            if(c2 > c)
            {
              boolean allBlk = true;
              for(int ab=c; ab<c2; ab++)
                if(sb.charAt(ab) != ' ')allBlk = false;
              if(allBlk)
                sb.delete(c, c2);
              c = c2;
            }
          }
        }
        // Newlines become spaces except after '=' and before a blank line followed by W, so
        // reports stay one line each and blank lines still mark report ends.
        for(c=1; c>0 && c+2<sb.length(); c++)   //newlines kept only directly after '=' or before an empty line
        {
          c = sb.indexOf("^", c);
          if(c>0 && c+2<sb.length())
          {
            if(sb.charAt(c-1) != '=' && !(sb.substring(c, c + 3).equals("^^W")))
              sb.setCharAt(c, ' ');
            else
              c++;
          }
        }
        c = 0;
        while(c >= 0)
        {
          // Rewritten so the "NM OF LINE" type phrase matches.
          c = sb.indexOf("NM WID LINE BTN ");
          if(c >= 0)
          {
            sb.replace(c, c + 16, " NM OF LINE ");    //easier to handle by parser like that
          }
        }
        c = 0;
        while(c >= 0)
        {
          c = sb.indexOf("  ");
          if(c >= 0)
          {
            sb.replace(c, c + 2, " ");
          }
        }
        c = 0;
        while(c >= 0)
        {
          // Removed so the "VALID " search does not stop at an outlook section.
          c = sb.indexOf("OUTLOOK VALID");
          if(c >= 0)
          {
            sb.delete(c, c + 13);
          }
        }
        c = 0;
        while(c >= 0)
        {
          // " WI OF LINE " becomes " 30 NM OF LINE ": WI is overwritten with NM and " 30" inserted
          // before it.
          c = sb.indexOf(" WI OF LINE ");
          if(c >= 0)
          {
            sb.setCharAt(c + 1, 'N');
            sb.setCharAt(c + 2, 'M');
            sb.insert(c, " 30");
          }
        }
        c = 0;
        while(c >= 0)
        {
          c = sb.indexOf(" WI ", c);
          if(c >= 0)
          {
            // Characters after " WI " are deleted one at a time until a hemisphere letter or digit
            // follows; "WI J60NM" becomes "WI 60NM".
            if(!(c + 4 < sb.length() && sb.charAt(c + 4) != 'N' && sb.charAt(c + 4) != 'S' && !Calc.isNumeric(sb.charAt(c + 4))))
              c++;
            else
              sb.delete(c + 4, c + 5);   //remove letters such as J in "MLK TO PWL TO CHL...AND WI J60NM"
          }
        }
        c = 0;
        while(c >= 0)
        {
          c = sb.indexOf(" WTN ", c);
          if(c >= 0)
          {
            // " WTN N..." becomes " WI N..." so it is handled as a polygon; other WTN uses keep
            // the word.
            if(c + 5 < sb.length() && (sb.charAt(c + 5) == 'N' || sb.charAt(c + 5) == 'S'))
            {
              sb.setCharAt(c + 2, 'I');
              sb.delete(c + 3, c + 4);
            }
            else
              c++;
          }
        }
        c = 7;
        while(c >= 0 && c + 7 < sb.length())
        {
          c = sb.indexOf("E", c);
          if(c >= 7 && c + 7 < sb.length())
          {
            // "N4530E01000" becomes "N4530 E01000", so latitude and longitude are separate words.
            if(((sb.charAt(c - 5) == 'N') || (sb.charAt(c - 5) == 'S')) && Calc.isNumeric(sb.substring(c - 4, c)))
            {
              sb.insert(c, " ");
            }
            c++;
          }
        }
        c = 1;
        while(c > 0 && c < sb.length())
        {
          c = sb.indexOf("=", c);
          if(c > 0)
          {
            // A space before '=' keeps it out of the last coordinate word.
            if(sb.charAt(c - 1) != ' ')
            {
              sb.insert(c, " ");
            }
            c++;
          }
        }
        c = 7;
        while(c >= 0 && c + 7 < sb.length())
        {
          c = sb.indexOf("W", c);
          if(c >= 7 && c + 7 < sb.length())
          {
            if(((sb.charAt(c - 5) == 'N') || (sb.charAt(c - 5) == 'S')) && Calc.isNumeric(sb.substring(c - 4, c)))
            {
              sb.insert(c, " ");
            }
            c++;
          }
        }
        c = 20;
        while(c >= 20)
        {
          c = sb.indexOf(" R OF LINE ", c);
          if(c >= 20)
          {
            // " R OF LINE " and " L OF LINE " become " 30 NM OF LINE ".
            sb.replace(c + 1, c + 2, "30 NM");       //treated as 30 NM of line
            c += 20;
          }
        }
        c = 20;
        while(c >= 20)
        {
          c = sb.indexOf(" L OF LINE ", c);
          if(c >= 20)
          {
            sb.replace(c + 1, c + 2, "30 NM");
            c += 20;
          }
        }
        c = 7;
        while(c >= 0 && c + 7 < sb.length())    //remove spaces inside coordinates
        {
          c = sb.indexOf(" ", c);
          if(c >= 7 && c + 7 < sb.length())
          {
            int e1 = sb.lastIndexOf(" ", c - 1);
            int e2 = sb.indexOf(" ", c + 1);
            // Joins a space inside a coordinate word: "N45 30" or "N 4530" become "N4530" and
            // "W120 15" becomes "W12015", checked by word length and leading letter.
            if((e1 > 0) && (e1 + 1 < c) && (e2 > c + 1) && Calc.isNumeric(sb.substring(c + 1, e2)) && 
                  ((e1 + 2 == c) || Calc.isNumeric(sb.substring(e1 + 2, c))) && 
                    (((e1 + 7 == e2) && (sb.charAt(e1 + 1) == 'N' || sb.charAt(e1 + 1) == 'S')) || 
                    ((e1 + 8 == e2) && (sb.charAt(e1 + 1) == 'E' || sb.charAt(e1 + 1) == 'W'))))
            {
              sb.delete(c, c + 1);
            }
            c++;
          }
        }
        int lastEx = 0;        //needed because SIGMETs repeat themselves in advisories
        s = sb.toString();
        // Each pass finds the next "VALID " and the "SIGMET" before it, decodes that report, and
        // advances last past the timestamp.
        while(success && tmAmo < MAX_SIG && next > 7)
        {
          int beg = last;
          next = s.indexOf("VALID ", last);      //look for timestamp
          boolean usa = false;
          if(next > 7)
          {
            last = s.lastIndexOf("SIGMET", next);
            // Accepted timestamps have '/' 12 characters after "VALID " ("VALID 011200/011600") or
            // "UNTIL" right after it.
            if(s.indexOf('/', next) == next+12 || s.indexOf("UNTIL", next) == next+6)    //format of timestamps
            {
              if(next - last <= 50 && last >= 0)
              {
                // Reports preceded by "CNCL " or "CNL " are not decoded; lastEx keeps the same
                // SIGMET word from being decoded twice.
                if(last > 5 && next > last && lastEx < last && !s.substring(last-5, last).equals("CNCL ") && !s.substring(last-4, last).equals("CNL "))
                {
                  lastEx = last;
                  skip = false;
                  // The id runs from five characters before "SIGMET" to just before "VALID"; e.g.
                  // "ABCD SIGMET 2".
                  tm[tmAmo].id = s.substring(last-5, next-1);
                  if(tm[tmAmo].id.length() > 30)
                    tm[tmAmo].id = tm[tmAmo].id.substring(0, 30) + "...";
                  typeEnd = s.indexOf("^^", last);
                  if(typeEnd < 0)
                    typeEnd = s.length();
                  if(beg >= 0)
                  {
                    // "WSUS" between the previous position and the report end selects US handling.
                    int usi = s.indexOf("WSUS", beg);
                    if(usi >= beg && usi < typeEnd)
                      usa = true;
                  }
                  int canc = s.indexOf("CNCL SIGMET", next);
                  if(canc < 0 || canc >= typeEnd)
                    canc = s.indexOf("CNL SIGMET", next);
                  // A cancel inside the report drops it and the search continues after the cancel
                  // phrase.
                  if(canc > 0 && canc < typeEnd)
                  {
                    skip = true;
                    next = canc + 9;
                  }
                  else if(next < typeEnd)     //else report was finished with a cancel message
                  {
                    lastType = 0;
                    tm[tmAmo].mode = setMode(next, typeEnd);
                    if(tm[tmAmo].mode == 0)
                      dk("#" + (tmAmo+1) + " skipped: " + tm[tmAmo].id + " without SIGMET phenomenon");
                    else
                    {
                      // " WTN " followed within a few characters by "NM OF " and a position gives
                      // a circle; with no hemisphere letter after it, the FIR or cyclone position
                      // is used.
                      typeStart = s.indexOf(" WTN ", last);         //first look for "WTN ... NM OF" position
                      int tySt2 = s.indexOf("NM OF ", typeStart);
                      if(typeStart >= 0 && typeStart < typeEnd - 12 && (tySt2 > typeStart + 5 && tySt2 < typeStart + 11) && 
                        (s.charAt(tySt2 + 6) != 'L') && !usa)      //distance followed by position
                      {
                        char ch = s.charAt(tySt2 + 6);
                        if(ch != 'N' && ch != 'S')
                          lastType = TYPE_ENTIRE;
                        else
                          lastType = TYPE_WTN_POS;
                        setIcaoCoords(s.substring(typeStart, typeEnd));
                      }
                      else
                      {
                        typeStart = s.indexOf(" WI ", last);       //then look for WI
                        if(typeStart >= 0 && typeStart < typeEnd && !usa)
                        {
                          char ch = s.charAt(typeStart + 4);
                          if(ch != 'N' && ch != 'S')
                          {
                            // " WI " followed by a distance and "NM OF" is a circle, except "NM OF
                            // TC", which falls to TYPE_ENTIRE and the cyclone position.
                            if(tySt2 > typeStart + 3 && tySt2 < typeStart + 9 && 
                                tySt2 != s.indexOf("NM OF TC", typeStart + 4))     //distance followed by position, not 'NM OF TC'
                              lastType = TYPE_WTN_POS;
                            else
                              lastType = TYPE_ENTIRE;
                          }
                          else
                            lastType = TYPE_WI;
                          setIcaoCoords(s.substring(typeStart, typeEnd));
                        }
                        else
                        {
                          typeStart = last;
                          anyTypeFound = false;
                          if(!usa)
                          {
                            for(int k=0; k<ty.length; k++)
                              ty[k].prep();
                          }
                          if(anyTypeFound)
                          {
                            typeStart = 99999;            //marker: no type set
                            for(int k=0; k<ty.length; k++)
                              ty[k].set();
                            if(typeStart != 99999)
                            {
                              abeam = 50;
                              // Example: "60 NM OF LINE" reads "60" before the phrase; the width
                              // is clamped to 2..500 nm and defaults to 50.
                              if(lastType == TYPE_MILES_OF_LINE && typeStart > 14 && typeStart - 14 < typeEnd)
                              {
                                int n = s.lastIndexOf(' ', typeStart - 12);
                                if(n > 0 && n + 1 < typeStart-11 && Calc.isNumeric(s.substring(n + 1, typeStart - 11)))
                                {
                                  abeam = Integer.parseInt(s.substring(n + 1, typeStart - 11));
                                  if(abeam < 2)
                                    abeam = 2;
                                  else if(abeam > 500)
                                    abeam = 500;
                                }
                              }
                              // Text after " AND " is cut off so a second area is not merged into
                              // the first.
                              int ae = s.indexOf(" AND ", typeStart);
                              if(typeEnd > ae && ae > 0)
                              {
                                typeEnd = ae;       //further areas or explanations follow and shall not be decoded
                              }
                              setIcaoCoords(s.substring(typeStart, typeEnd));
                            }
                            else 
                              dk("#" + (tmAmo+1) + " skipped: " + tm[tmAmo].id + ": Location not found");
                          }
                          else
                          {
                            // The first dash after the phenomenon phrase is where a dash-separated
                            // coordinate list may start.
                            int dash1 = s.indexOf('-', lastModeIdx);  //first place where coordinates may appear
                            lastType = TYPE_ENTIRE;
                            int bi = s.indexOf("FROM ", typeStart);
                            // "FROM " counts only in US reports and not as "FROM SAT"; otherwise
                            // "BOUNDED BY " is searched.
                            if(bi < 0 || !usa || (bi + 5 < s.length() && s.substring(bi + 5, bi + 8).equals("SAT")))
                              bi = s.indexOf("BOUNDED BY ", typeStart);
                            if((bi <= 0 || bi >= typeEnd) && !(!usa && (dash1 > 14 && dash1 < typeEnd - 10) && 
                                (s.charAt(dash1 + 2) == 'N' || s.charAt(dash1 + 2) == 'S' || 
                                s.charAt(dash1 + 1) == 'N' || s.charAt(dash1 + 1) == 'S')))
                              setIcaoCoords(tm[tmAmo].id + " S OF N89 TOP");    //entire FIR
                            else
                            {
                              if(bi <= 0 || bi >= typeEnd)    //coordinates separated by dashes
                              {
                                lastType = TYPE_WI;
                                setIcaoCoords(s.substring(dash1 - 14, typeEnd));
                              }
                              else                            //US format with navaids
                              {
                                // US ids starting with a numeric time group drop their first 12
                                // characters; others become "USA " plus the text after the first
                                // five.
                                if(tm[tmAmo].id.length() > 12 && Calc.isNumeric(tm[tmAmo].id.substring(0, 4)))
                                  tm[tmAmo].id = tm[tmAmo].id.substring(12);           //"162000Z 020600Z" in USA sigmet identities
                                else
                                  tm[tmAmo].id = "USA " + tm[tmAmo].id.substring(5);
                                usa = true;
                                setUsaCoords(s.substring(bi, typeEnd));
                              }
                            }
                          }
                        }
                        if(usa)
                        {
                          // Example: "TOPS TO FL450." reads "450", a three-digit value times 100,
                          // giving 0 to 45000; values are clamped to 500..99000.
                          int a = s.lastIndexOf(" BLW ", typeEnd) + 5;
                          if(a <= next || a >= typeEnd)
                            a = s.lastIndexOf("TOPS TO ", typeEnd) + 8;
                          if((a > next) && (a < typeEnd))
                          {
                            int ae = s.indexOf(' ', a);
                            if((ae <= a + 2) || (ae >= a + 7))
                              ae = s.indexOf('.', a);     //e.g. "FL100."
                            if((ae <= a + 2) || (ae >= a + 7))
                              ae = s.indexOf('^', a);     //e.g. "FL100^"
                            if((ae > a + 2) && (ae < a + 7))
                            {
                              if(s.charAt(ae-1) == '.')
                                ae--;
                              if(s.charAt(a) == 'F' && s.charAt(a + 1) == 'L')
                                a += 2;
                              if(ae > a + 2)
                              {
                                String h = s.substring(a, ae);
                                if(Calc.isNumeric(h))
                                {
                                  int v = Integer.parseInt(h);
                                  if(h.length() == 3)v *= 100;
                                  if(v < 500)
                                    v = 500;
                                  else if(v > 99000)
                                    v = 99000;
                                  tm[tmAmo].altMax = v;
                                  tm[tmAmo].altMin = 0;
                                }
                              }
                            }
                          }
                          else
                          {
                            int b1 = s.lastIndexOf(" BTN ", typeEnd) + 5;                   //e.g. "BTN FL280 AND FL330"
                            int b2 = s.lastIndexOf(" AND ", typeEnd) + 5;
                            // Example: "BTN FL280 AND FL330" has the second level ten characters
                            // after the first, giving 28000 to 33000.
                            if((b1 > next) && (b1 < typeEnd) && (b2 > next) && (b2 < typeEnd) && (b2 > b1 + 7) && (b2 < b1 + 11))
                            {
                              a = b2;
                              int ae = s.indexOf(' ', a);
                              if((ae <= a + 2) || (ae >= a + 7))
                                ae = s.indexOf('.', a);     //e.g. "FL100."
                              if((ae <= a + 2) || (ae >= a + 7))
                                ae = s.indexOf('^', a);     //e.g. "FL100^"
                              if((ae > a + 2) && (ae < a + 7))
                              {
                                if(s.charAt(ae-1) == '.')
                                  ae--;
                                if(s.charAt(a) == 'F' && s.charAt(a + 1) == 'L')
                                  a += 2;
                                if(ae > a + 2)
                                {
                                  String h = s.substring(a, ae);
                                  if(Calc.isNumeric(h))
                                  {
                                    int v = Integer.parseInt(h);
                                    if(h.length() == 3)v *= 100;
                                    if(v < 500)
                                      v = 500;
                                    else if(v > 99000)
                                      v = 99000;
                                    tm[tmAmo].altMax = v;
                                  }
                                }
                              }
                              a = b1;
                              ae = s.indexOf(' ', a);
                              if((ae > a + 2) && (ae < a + 7))
                              {
                                if(s.charAt(ae-1) == '.')
                                  ae--;
                                if(s.charAt(a) == 'F' && s.charAt(a + 1) == 'L')
                                  a += 2;
                                if(ae > a + 2)
                                {
                                  String h = s.substring(a, ae);
                                  if(Calc.isNumeric(h))
                                  {
                                    int v = Integer.parseInt(h);
                                    if(h.length() == 3)v *= 100;
                                    if(v < 500)
                                      v = 500;
                                    else if(v > 99000)
                                      v = 99000;
                                    tm[tmAmo].altMin = v;
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                  if(!skip)
                  {
                    // An exact repeat of an earlier report is overwritten by the next one and
                    // counted in dp.
                    for(int ee=tmAmo-1; ee>=0; ee--)
                    {
                      if(tm[tmAmo].equals(tm[ee]))
                      {
                        tmAmo--;
                        dp++;
                        ee = -1;
                      }
                    }
                    tmAmo++;
                  }
                }
                else if(last <= 5 || next <= last || lastEx >= last)
                {
                  // No usable SIGMET word, or one already decoded: next jumps to the end so the
                  // loop stops.
                  next = s.length() - 4;
                }
              }
              else
              {
                dk("#" + (tmAmo+1) + " skipped: Not a SIGMET or cancelled");
              }
            }
            // Moves the search past the current "VALID ".
            last = next + 4;
          }
        }
      }
      catch(Exception e)
      {
        s = e.toString();
        // 34 is the double-quote character; e.g. a number format error shows only its quoted input
        // string.
        next = s.indexOf(34);
        if(next > 0 && next < s.length())
          dr("Format error: " + s.substring(next));
        else
          dr("Format error");
      }
      if(success && tmAmo > 0)
      {
        int si = 0;
        int tf = 0;
        // tf counts reports; each may expand into several areas, one per closed group.
        for(int ti=0; ti<tmAmo && si<MAX_SIG; ti++)
        {
          tf++;
          int start = 0;
          do
          {
            start = sm[si].copy(tm[ti], start);
            sm[si].complete();
            si++;
          }
          while(start != 0 && si < MAX_SIG);
        }
        smAmo = si;
        // Three more seconds are added when duplicates are reported.
        int delay = 5000;              //display time of the result message in ms
        sb.delete(0, sb.length());
        if(tf == 1)
        {
          sb.append("1 SIGMET is set (").append(smAmo).
            append(smAmo > 1 ? " areas, " : " area, ");
          if(dp == 0)
            sb.append("no duplicates)");
          else
          {
            sb.append(dp).append(" duplicate");
            if(dp != 1)
              sb.append('s');
            sb.append(" skipped)");
            delay += 3000;
          }
        }
        else
        {
          sb.append(tf).append(" SIGMETs are set (").append(smAmo).
            append(" areas, ");
          if(dp == 0)
            sb.append("no duplicates)");
          else
          {
            sb.append(dp).append(" duplicate");
            if(dp != 1)
              sb.append('s');
            sb.append(" skipped)");
            delay += 3000;
          }
          if(smAmo >= MAX_SIG)
          {
            sb.append(" - Limit is ").append(MAX_SIG).
              append(" - Last accepted: ").append(sm[smAmo-1].id);
            // dk() sets anySkipped, so the green summary does not replace this note.
            dk(sb.toString());
          }
        }
        // Runs only after sm is complete, because cells are derived from its extremes.
        createThunderstorms();
        // busy is cleared before the pause, so a new text can be parsed during the display time.
        busy = false;
        if(editTimer == 0)
          enableButt();
        if(!anySkipped)
        {
          dispGreen(sb.toString());
          int inf = infoCount;
          try{sleep(delay);} catch(InterruptedException e){}
          // Fades the message only if no other message appeared during the pause.
          if(inf == infoCount)
            displayPale();
        }
      }
      else
      {
        // A failed or empty parse removes all areas and cells.
        smAmo = 0;
        tsAmo = 0;
        if(tmAmo == 0 && !anySkipped)
          dr("No SIGMET found");
      }
      Weather.startMetMapReloadTimer();

      busy = false;
      if(editTimer == 0)
        enableButt();
    }
  }
  
  /**
   * Called periodically with the aircraft state; tests every area against the position and
   * altitude and rebuilds the weather flags and up to seven radar cells.
   */
  static void runLargo()          //slow fix frequency
  {
    double alat = Aerodynamics.realLat;
    double alon = Aerodynamics.realLon;
    float alt = Aerodynamics.altitudeReal;
    // Below 18000 ft the height value is used instead of the altitude value.
    if(alt < 18000)
      alt = Aerodynamics.height;   //below 18000 ft use height instead
    double tsDis = 99999.0;
    int sIdx = -1;
    int coreDist = 9999;
    int coreTop = 99999;
    int coreBas = 0;
    boolean anyRain = false;
    boolean anyHail = false;
    boolean hailing = false;
    boolean anyIce = false;
    boolean anyVa = false;
    boolean anyTurb = false;
    boolean anyWs = false;
    boolean anyDust = false;
    boolean inSigm = false;
    boolean inCld = false;
    boolean abvCld = false;
    boolean blwCld = false;
    {
      int sTop = -9999;
      int sBase = 99999;
      if(on)
      {
        for(int i=0; i<smAmo; i++)
        {
          // within() returns the mode code or 0.
          int mode = sm[i].within(alat, alon);
          if(mode > 0)
          {
            if(sTop < sm[i].altMax)
              sTop = sm[i].altMax;
            if(sBase > sm[i].altMin)
              sBase = sm[i].altMin;
            // Effects apply only below the area top; sTop and sBase include every containing area,
            // whatever the altitude.
            if(alt < sm[i].altMax)
            {
              if(mode >= MODE_OCNL_TSGR && mode <= MODE_SQL_TSGR)
              {
                anyHail = true;
                inSigm = true;
              }
              if(mode == MODE_SEV_ICE_FZRA)
              {
                // Example: a freezing-rain area topped at 10000 ft gives rain below 9334 ft (or
                // below its base) when oat is above -5.
                if(alt < sm[i].altMax - 666 || alt < sm[i].altMin)
                {
                  if(Aerodynamics.oat > -5)
                    anyRain = true;
                }
                anyIce = true;
                inSigm = true;
              }
              // Surface-based areas apply at any altitude below the top; others only above the
              // base.
              if(sm[i].altMin == 0 || alt > sm[i].altMin)
              {
                inSigm = true;
                if(mode == MODE_SEV_ICE)
                  anyIce = true;
                else if(mode == MODE_SEV_TURB)
                  anyTurb = true;
                else if(mode == MODE_SEV_MTW || mode == MODE_LLWS)
                  anyWs = true;
                else if(mode == MODE_HV_DS || mode == MODE_HV_SS)
                  anyDust = true;
                else if(mode == MODE_VA_CLD)
                  anyVa = true;
              }
            }
            if(mode < MODE_SEV_TURB || mode > MODE_LLWS)
            {
              // Example: a surface area topped at 30000 ft counts as below the cloud under 800 ft.
              if((sm[i].altMin == 0 && alt < 700 + sm[i].altMax / 300) || alt < sm[i].altMin)     //from SFC or low altitude
                blwCld = true;
              else if(alt > sm[i].altMax)  //aircraft above the area
                abvCld = true;
              else
                inCld = true;
            }
          }
          // Finds the nearest thunderstorm area centre, even when the aircraft is outside it.
          if(sm[i].mode <= MODE_SQL_TS)
          {
            double td = Calc.orthodromicDistNm(alat, alon, sm[i].cLa, sm[i].cLo);
            if(tsDis > td)
            {
              tsDis = td;
              sIdx = i;
            }
          }
        }
      }
      // Only a containing area sets sTop above sBase; otherwise both are reported as 0.
      if(sTop > sBase)
      {
        sigTop = sTop;
        sigBase = sBase;
      }
      else
      {
        sigTop = 0;
        sigBase = 0;
      }
    }
    // Being inside a cloud takes precedence over below and above.
    if(inCld)
    {
      anyCloudExists = true;
      relCloud = 4;
    }
    else if(blwCld && abvCld)
    {
      anyCloudExists = true;
      relCloud = 2;
    }
    else if(abvCld)
    {
      anyCloudExists = true;
      relCloud = 3;
      anyRain = false;              //no precipitation above the cloud
      anyHail = false;
    }
    else if(blwCld)
    {
      anyCloudExists = true;
      relCloud = 1;
    }
    else
    {
      anyCloudExists = false;
      relCloud = 0;
      anyRain = false;
      anyHail = false;
    }
    inRain = anyRain;
    inIce = anyIce;
    inVa = anyVa;
    inTurb = anyTurb;
    inWs = anyWs;
    inDust = anyDust;
    if(onEx != on || inSigmEx != inSigm)
    {
      onEx = on;
      inSigmEx = inSigm;
      // Tab 9 turns grey when off, blue when outside all areas, red when inside one.
      Core.instructor.iSituation.iWeather.tab.setForegroundAt(9, !on ? loLightCol : !inSigm ? new Color(0,80,200) : new Color(160,0,0));
    }
    int wamo = 0;
    if(on && tsAmo > 0)
    {
      for(int i=0; i<tsAmo; i++)
      {
        ts[i].dist = (int)Calc.orthodromicDistNm(alat, alon, ts[i].la, ts[i].lo);
        // Cells more than 120 degrees off the heading and beyond 7 nm get four times their
        // distance, so 40 nm becomes 160 and sorts later.
        if(Math.abs(Calc.getRadDiff(Calc.courseTo(alat, alon, ts[i].la, ts[i].lo), Aerodynamics.trueHeading)) > Math.PI * 2/3 && ts[i].dist > 7)
          ts[i].dist *= 4;
      }
      sortTs(ts, 0, tsAmo-1);
      for(int i=0; i<7; i++)
      {
        // Real cells within 320 nm come first, nearest first.
        if(i < tsAmo && ts[i].dist < 320)
        {
          sigWxr[wamo].lat = ts[i].la;
          sigWxr[wamo].lon = ts[i].lo;
          sigWxr[wamo].distToAcft = ts[i].dist;
          // Hail needs a hail area containing the aircraft, a cell within 18 nm and flight at
          // least 3333 ft below its top.
          if(anyHail && sigWxr[wamo].distToAcft < 18 && alt < ts[i].altMax - 3333)
            hailing = true;
          sigWxr[wamo].topCloud = ts[i].altMax;
          sigWxr[wamo].baseCloud = ts[i].altMin;
          sigWxr[wamo].arptWindDir = (int)(ts[i].la * 1000);
          sigWxr[wamo].maxCov = 8;
          // Example: top 35000 and base 0 give 280000.
          sigWxr[wamo].cbStrength = (sigWxr[wamo].topCloud - sigWxr[wamo].baseCloud) * 8;
          sigWxr[wamo].radarRadius = ts[i].size;
          sigWxr[wamo].cbTurb = true;
          sigWxr[wamo].turbLayerIntensity = 999;
          sigWxr[wamo].onRadar = true;
          if(coreDist > sigWxr[wamo].distToAcft && alt < sigWxr[wamo].topCloud && alt > sigWxr[wamo].baseCloud)
          {
            coreDist = ts[i].dist;
            coreTop = sigWxr[wamo].topCloud;
            coreBas = sigWxr[wamo].baseCloud;
          }
          wamo++;
        }
        else if(wamo > 0 && sIdx >= 0) //additional cells around the nearest thunderstorm SIGMET
        {
          // Example: a centre longitude of 100 degrees gives (20 + 20) × wamo degrees, i.e. 80
          // degrees for the third slot.
          double c = (Math.abs(sm[sIdx].cLo / 0.017453292519943295) % 40.0 + 20.0) * wamo * 0.017453292519943295;
          // Example: top 35000 gives 5000 / 1000 + 8 = 13 nm.
          double d = (sm[sIdx].altMax % 10000 / 1000 + 8) / 3437.746770784939;     //8 to 17 nm
          // The cells start at the centre when it lies inside the area, otherwise at the
          // north-east extreme.
          if(sm[sIdx].within(sm[sIdx].cLa, sm[sIdx].cLo) > 0)    //center lies within the area
            pb.precise(sm[sIdx].cLa, sm[sIdx].cLo, c, d);
          else
            pb.precise(sm[sIdx].mxN, sm[sIdx].mxE, c, d);
          double nm = Calc.orthodromicDistNm(alat, alon, pb.lat, pb.lon);
          if(nm < 320)
          {
            sigWxr[wamo].lat = (float)pb.lat;
            sigWxr[wamo].lon = (float)pb.lon;
            sigWxr[wamo].distToAcft = nm;
            if(anyHail && sigWxr[wamo].distToAcft < 18 && alt < ts[i].altMax - 3333)
              hailing = true;
            sigWxr[wamo].topCloud = sigWxr[0].topCloud;
            sigWxr[wamo].baseCloud = sigWxr[0].baseCloud;
            sigWxr[wamo].arptWindDir = wamo;      //just enough to slightly change the animation
            sigWxr[wamo].maxCov = 8;
            sigWxr[wamo].cbStrength = sigWxr[0].cbStrength;
            sigWxr[wamo].radarRadius = wamo == 6 ? 12 : 150;
            sigWxr[wamo].cbTurb = wamo % 2 == 0;    //alternating turbulence inside cloud
            sigWxr[wamo].turbLayerIntensity = 999;
            sigWxr[wamo].onRadar = true;
            if(coreDist > sigWxr[wamo].distToAcft && alt < sigWxr[wamo].topCloud && alt > sigWxr[wamo].baseCloud)
            {
              coreDist = (int)sigWxr[wamo].distToAcft;
              coreTop = sigWxr[wamo].topCloud;
              coreBas = sigWxr[wamo].baseCloud;
            }
            wamo++;
          }
        }
      }
    }
    wxrAmo = wamo;
    tsDist = coreDist;
    tsTop = coreTop;
    tsBas = coreBas;
    inHail = hailing;
    // Shared bits: 1 for volcanic ash from either source, 2 for dust or sand.
    if(Network.notClient())
    {
      int n = (inVa || Weather.inVolcAsh) ? 1 : 0;
      if(inDust)
        n += 2;
      Glob.qi[Glob.qiWxBits].transfer(n, 'w', 1);
    }
  }

  /**
   * Called periodically; handles selection changes, the edit delay, shared text updates, the
   * button wait and the cache countdown.
   */
  static void runLento()
  {
    if(Glob.qi[Glob.qiSigmetOn].isUpdated())
    {
      readGlobSel();
    }
    // While an edit is pending, shared text updates are not read, so the field is not replaced
    // before it is sent.
    if(!busy && editTimer > 0)
    {
      editTimer--;
      if(editTimer <= 0)
        sendGlobTxt();
    }
    else if(Glob.qs[Glob.qsWxSigmet].isUpdated())
    {
      readGlobTxt();
    }
    if(buttActionWait > 0)
    {
      buttActionWait--;
      if(buttActionWait <= 0)
      {
        enableButt();
        enableTxt(true);
      }
    }
    // Only the non-client side writes the cache bit: set two cycles after the countdown starts and
    // cleared at zero.
    if(cacheTime > 0)    //cache validity countdown
    {
      cacheTime--;
      if(Network.notClient())
      {
        if(cacheTime == 0)
          Glob.qi[Glob.qiSigmetOn].transfer(Glob.qi[Glob.qiSigmetOn].transfer(0, 'r', 0) & Integer.MAX_VALUE-8, 'w', 1);
        else if(cacheTime == CACHE_TIME - 2)
          Glob.qi[Glob.qiSigmetOn].transfer(Glob.qi[Glob.qiSigmetOn].transfer(0, 'r', 0) | 8, 'w', 1);
      }
    }
  }
}
