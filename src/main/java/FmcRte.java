/**
 * Holds the state of three flight-plan routes and the logic that switches, activates, modifies,
 * executes and erases them for the left and right CDUs. Each Rte mirrors four shared global text
 * slots (header, departure runways, arrival runways, airports) into parsed fields, re-reading a
 * slot when its isUpdated check reports a change during runModerato. A separate shared string,
 * parsed by readGlobViewAct, says which route each side views, which is active and which awaits
 * activation. filterNavSourcesAndPages turns those numbers into per-side route references and
 * title text, honoring the cross-side nav source selectors. setModInactL/R and setModAct carry out
 * CDU requests by rewriting that string and copying slot texts between route 0 and route 1 or 2,
 * while exec and go-around work runs on minimum-priority threads.
 */
class FmcRte
{
 /**
  * Header text whose origin and destination are both "bbbb"; every airport check in this class
  * treats a leading 'b' as an empty airport. The same text is written literally by
  * readGlobRteHeader on a parse failure and by setModAct to clear slot 0 after an exec or erase.
  */
 static final String BLANK_RTE="bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';";
 static final String BLANK_RTE2="bbbb;bbbb;;;;;;;;0;99#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';";
 /**
  * Default airport text for readGlobApts, whose fields end at the letters z down to o. Parsed as
  * shown, it gives zero in the elevation and coordinate fields of both airports, 250 for both
  * speed limits, 10000 for both speed-limit altitudes and 18000 for both transition values.
  */
 static final String BLANK_APT="0z0y0x0w0v0u250t10000s18000r250q10000p18000o";
 /**
  * Twelve page counters, one per field that sendGlobPgsOf emits; readGlobPgsOf writes the same
  * text back when parsing fails.
  */
 static final String BLANK_PGS="1;1;1;1;1;1;1;1;1;1;1;1;";
 /**
  * Left and right title buffers, cleared and refilled from the viewed Rte on every
  * filterNavSourcesAndPages pass.
  */
 static StringBuilder sbRteTitleL=new StringBuilder(),sbRteTitleR=new StringBuilder();
 static StringBuilder sbLegsTitleL=new StringBuilder(),sbLegsTitleR=new StringBuilder();
 /**
  * Per-side sb6B text, holding this initial value until the first filter pass.
  */
 static StringBuilder sb6bL=new StringBuilder("<RTE_2_________ACTIVATE>"),sb6bR=new StringBuilder("<RTE_2_________ACTIVATE>");
 /**
  * These are references, not copies: filterNavSourcesAndPages repoints each CDU's title to the
  * left or right buffer depending on the nav source selectors, so later edits to that buffer show
  * on whichever CDU points at it.
  */
 static StringBuilder sbRteTitleCduL=sbRteTitleL,sbRteTitleCduR=sbRteTitleR;
 static StringBuilder sbLegsTitleCduL=sbLegsTitleL,sbLegsTitleCduR=sbLegsTitleR;
 /**
  * Unlike the title references, these are String snapshots, refreshed only when
  * filterNavSourcesAndPages runs.
  */
 static String sb6bCduL=sb6bL.toString(),sb6bCduR=sb6bR.toString();
 /**
  * Created in postCduInit; code that dereferences them, such as the static situLoadInit, must run
  * after that.
  */
 static FmcDesiredWpt desiredWptL,desiredWptR;
 /**
  * Counted down by Core.deltaModerato in runModerato; on the tick it reaches zero or below, any
  * RTE page on screen is redrawn once. Zero means idle.
  */
 static float rteCopyTimer;

 /**
  * Runway chosen for a route, filled by copying from the matching ScanRunway.RwyInfo entry; ldgLen
  * is that entry's length times a fixed factor.
  */
 static class Rwy
 {
  String name=""; String arpt="";
  float lat; float lon; float truHdg;
  float ldgLen; float totLen;
  int elev;
 }

 /**
  * One route, bound to four global slot indices for its header, departure runways, arrival runways
  * and airports; the parse methods copy those slots into the fields below.
  */
 static class Rte
 {
  int rteId;
  int globIdxHeader,globIdxDepRwys,globIdxArrRwys,globIdxApts;
  /**
   * Page counts for the RTE and LEGS pages, recomputed in readGlobRteHeader; after a header read
   * rtePageAmo is at least 2 and legsPageAmo at least 1 for three or more legs.
   */
  int rtePageAmo=1,legsPageAmo=1;
  /**
   * String copies of sbOrig and sbDest kept for comparisons; destRwyNameEx is emptied whenever the
   * destination changes.
   */
  String ndOrig="",ndDest="",destRwyNameEx="";
  boolean ndOrigOn,ndDestOn;
  /**
   * Must stay four characters long, since readGlobRteHeader overwrites positions 0 to 3 with
   * setCharAt, and 'b' in position 0 marks an empty origin.
   */
  StringBuilder sbOrig=new StringBuilder("bbbb");
  StringBuilder sbDest=new StringBuilder("bbbb");
  StringBuilder sbRwy=new StringBuilder(3);
  StringBuilder sbFltNo=new StringBuilder(8);
  StringBuilder sbCoRte=new StringBuilder(10);
  /**
   * strCoRouteFn holds up to ten characters of the company route name as read; strCoRouteCdu is
   * that text padded to ten for display, or dashes when the field is empty; strCoRouteFnOld is the
   * snapshot compared in isCoRteDeletionValid.
   */
  String strCoRouteCdu="----------",strCoRouteFn="----------",strCoRouteFnOld="";
  float origLat,origLon; int origElev,origTransAlt;
  int origSpdIas,origSpdAlt;
  float destLat,destLon; int destElev,destTransLvl;
  int destSpdIas,destSpdAlt;
  /**
   * The Len fields start at the array capacity of 30 and are replaced by the count read from each
   * runway slot; a count above 30 throws inside the parse, which then writes the default runway
   * list back.
   */
  Rwy origRwy,destRwy; int depRwyArrayLen=30,arrRwyArrayLen=30;
  ScanRunway.RwyInfo[] depRwy=new ScanRunway.RwyInfo[30];
  ScanRunway.RwyInfo[] arrRwy=new ScanRunway.RwyInfo[30];
  Routes.RteBody rteBody;
  FmcWindOat etaFuel=new FmcWindOat();
  boolean anyWindAltEntered;
  FmcDepArr.DepTransPack sidTransPackLnk;
  FmcDepArr.ArrTransPack arrTransPackLnk;
  FmcDepArr.SidPack sidPack=new FmcDepArr.SidPack();
  FmcDepArr.ArrPack arrPkOr=new FmcDepArr.ArrPack();
  FmcDepArr.AppPack appPkOr=new FmcDepArr.AppPack();
  FmcDepArr.ArrPack arrPkDe=new FmcDepArr.ArrPack();
  FmcDepArr.AppPack appPkDe=new FmcDepArr.AppPack();
  /**
   * Countdowns in runModerato ticks; set to 5 when an airport changes, so the arrival list for it
   * is requested on the fifth later tick rather than at once.
   */
  int arrOrigTimer,arrDestTimer;
  /**
   * Assigned in postCduInit; runModerato polls its slot index, so it has to be set before the
   * first tick.
   */
  FmcDepArr.DepArrSelections depArrSel;

  /**
   * Wires the route to its body both ways: the body, the ETA fuel winds and each leg's winds point
   * back here. The leg loop assumes the body holds at least 253 legs.
   */
  Rte(int idxHeader,int idxDepRwys,int idxArrRwys,int idxApts,int id,Routes.RteBody body)
  {
   origRwy=new Rwy(); destRwy=new Rwy();
   globIdxHeader=idxHeader; globIdxDepRwys=idxDepRwys; globIdxArrRwys=idxArrRwys; globIdxApts=idxApts; rteId=id;
   for (int e=0; e<30; e++) { depRwy[e]=new ScanRunway.RwyInfo(); arrRwy[e]=new ScanRunway.RwyInfo(); }
   rteBody=body; rteBody.rteLink=this; etaFuel.rteLink=this;
   for (int e=0; e<253; e++) rteBody.leg[e].winds.rteLink=this;
  }

  /**
   * Order matters: the runway slots are parsed before the header because readGlobRteHeader looks
   * up the origin runway in depRwy, and the airport slot comes last because readGlobApts tests
   * sbOrig and sbDest. Each read is followed by that slot's isUpdated call, the same check
   * runModerato polls, with its result ignored here.
   */
  void situLoadInit()
  {
   destRwy.name=""; rteBody.offsetEndRefNm=99999;
   readGlobDepRwys(); Glob.qs[globIdxDepRwys].isUpdated();
   readGlobArrRwys(); Glob.qs[globIdxArrRwys].isUpdated();
   readGlobRteHeader(); Glob.qs[globIdxHeader].isUpdated();
   readGlobApts(); Glob.qs[globIdxApts].isUpdated();
   // Only the active route hands its departure runway and airport to the takeoff reference data.
   if (rteActive==rteId) { FmcTkofRef.depRwy=origRwy.name.toString(); FmcTkofRef.depApt=origRwy.arpt.toString(); }
   rteBody.pbpbStep=0; strCoRouteFnOld="";
   // Restores the destination runway for the route behind Routes.actBody. The "RW" prefix is
   // needed because makeArrRwy drops two characters and rejects text under four: a stored "27L"
   // becomes "RW27L" and then "27L".
   if (rteId==Routes.actBody.rteLink.rteId) makeArrRwy("RW"+Glob.qs[Glob.qsDestRwy].transfer(null,'r',0));
  }

  /**
   * Re-requests the SID list and restarts the arrival-list countdowns for any airport that is set,
   * then recomputes the missed-approach index.
   */
  void fmcVersionChangeProcess()
  {
   if (sbOrig.charAt(0)!='b') { FmcDepArr.setSidList(ndOrig,this); arrOrigTimer=5; }
   if (sbDest.charAt(0)!='b') arrDestTimer=5;
   rteBody.findMissedAppIdx();
  }

  void copyCoRteOld() { strCoRouteFnOld=strCoRouteFn.toString(); }
  /**
   * True when the company route name differs from the snapshot taken by copyCoRteOld; right after
   * a paused load both match, so this is false.
   */
  boolean isCoRteDeletionValid() { return !strCoRouteFnOld.equals(strCoRouteFn); }
  boolean isCoRteNameEmpty() { return strCoRouteFn.isEmpty(); }

  /**
   * The first two characters are never rewritten: the setTitles methods delete from index 2 and
   * append the rest.
   */
  StringBuilder sbRteTit=new StringBuilder("__ACT_RTE_1_______10/10_+++++++++++-");
  StringBuilder sbLegsTit=new StringBuilder("__ACT_RTE_1_LEGS__10/10_++++++++++++++++-");
  StringBuilder sb6B=new StringBuilder("<RTE_2_________ACTIVATE>");
  /**
   * Set by runModerato when the route-0 airport slot was parsed; setModAct clears it and reads the
   * slot directly if it stays false.
   */
  boolean updCaught0;

  /**
   * Builds this route's titles and sb6B text for the left view number. View 0 shows MOD with the
   * active route's number. Example: view 1, active 1, rtePageAmo 3 gives ACT_RTE_1_________, one
   * extra underscore because 3 is below 10, then /3 and the plus signs, so the page count always
   * fills two characters.
   */
  void setTitlesAnd6bCduL()
  {
   int i=rteInViewL;
   sbRteTit.delete(2,sbRteTit.length()).append((i==0)?"MOD":((i==rteActive)?"ACT":"___")).append("_RTE_").append((i==0)?rteActive:i).append("_________");
   if (rtePageAmo<10) sbRteTit.append('_'); sbRteTit.append('/').append(rtePageAmo).append("_+++++++++++-");
   sbLegsTit.delete(2,sbLegsTit.length()).append((i==0)?"MOD":((i==rteActive)?"ACT":"___")).append("_RTE_").append((i==0)?rteActive:i).append("_LEGS____");
   if (legsPageAmo<10) sbLegsTit.append('_'); sbLegsTit.append('/').append(legsPageAmo).append("_++++++++++++++++-");
   // Pending means the side views route 0 or the route awaiting activation; it selects ERASE for
   // sb6B, otherwise the label names the other of routes 1 and 2.
   boolean pend=((i==0)||(i!=0 && i==rteToBeAct));
   sb6B.delete(1,sb6B.length()).append((pend)?"ERASE":((i==1)?"RTE_2":"RTE_1"));
   // For route 0, the active route or the pending one, the right half is blank when
   // Pseu.inAirAltF23 is set or this view is the pending route, else TAKEOFF or PERF_INIT
   // depending on FmcPerf.isPerfInitDone; any other route gets ACTIVATE.
   sb6B.append("________"); sb6B.append((i==0||i==rteActive||rteToBeAct==i)?((Pseu.inAirAltF23||rteToBeAct==i)?"__________":(FmcPerf.isPerfInitDone()?"__TAKEOFF>":"PERF_INIT>")):"_ACTIVATE>");
  }

  /**
   * Same as the left version but keyed on rteInViewR. Both write the same three buffers of this
   * instance, so when one route is viewed on both sides the caller has to copy the text out before
   * the next call, as filterNavSourcesAndPages does.
   */
  void setTitlesAnd6bCduR()
  {
   int i=rteInViewR;
   sbRteTit.delete(2,sbRteTit.length()).append((i==0)?"MOD":((i==rteActive)?"ACT":"___")).append("_RTE_").append((i==0)?rteActive:i).append("_________");
   if (rtePageAmo<10) sbRteTit.append('_'); sbRteTit.append('/').append(rtePageAmo).append("_+++++++++++-");
   sbLegsTit.delete(2,sbLegsTit.length()).append((i==0)?"MOD":((i==rteActive)?"ACT":"___")).append("_RTE_").append((i==0)?rteActive:i).append("_LEGS____");
   if (legsPageAmo<10) sbLegsTit.append('_'); sbLegsTit.append('/').append(legsPageAmo).append("_++++++++++++++++-");
   boolean pend=((i==0)||(i!=0 && i==rteToBeAct));
   sb6B.delete(1,sb6B.length()).append((pend)?"ERASE":((i==1)?"RTE_2":"RTE_1"));
   sb6B.append("________"); sb6B.append((i==0||i==rteActive||rteToBeAct==i)?((Pseu.inAirAltF23||rteToBeAct==i)?"__________":(FmcPerf.isPerfInitDone()?"__TAKEOFF>":"PERF_INIT>")):"_ACTIVATE>");
  }

  void saveDestRwy()
  {
   // Only the route behind Routes.actBody, and only when not a network client, writes its
   // destination runway name to the shared slot.
   if (rteId==Routes.actBody.rteLink.rteId && Network.notClient()) Glob.qs[Glob.qsDestRwy].transfer(destRwy.name.toString(),'w',1);
  }

  /**
   * Takes a runway name with a two-character prefix that is stripped. Null or text under four
   * characters clears the runway. An unchanged name does nothing; a new one is searched among the
   * first arrRwyArrayLen arrival runways, and if none matches the name is emptied, yet the result
   * is saved either way.
   */
  void makeArrRwy(String s)
  {
   if (s==null || s.length()<4) { destRwy.name=""; saveDestRwy(); return; }
   s=s.substring(2);
   if (!s.equals(destRwy.name))
   {
    destRwy.name=s; destRwy.arpt=ndDest;
    boolean found=false; int i=-1;
    while (!found)
    {
     // Linear scan: i stops at the match, or the loop breaks once i reaches the runway count with
     // found still false.
     i++; if (i>=arrRwyArrayLen) break;
     if (destRwy.name.equals(arrRwy[i].rwyStr)) found=true;
    }
    if (found)
    {
     destRwy.lat=arrRwy[i].lat; destRwy.lon=arrRwy[i].lon; destRwy.truHdg=(float)arrRwy[i].truHdg;
     destRwy.ldgLen=arrRwy[i].length*0.00016457883f; destRwy.elev=arrRwy[i].elev;
    }
    else destRwy.name="";
    saveDestRwy();
   }
  }

  /**
   * Clears the origin runway. ndOrigOn becomes true only when an origin is set and differs from
   * the destination. The first two legs are blanked only while FmcVnav.phase is 0 and the aircraft
   * is on the ground.
   */
  private void deleteDepRwy()
  {
   ndOrigOn=(ndOrig.charAt(0)!='b' && !ndDest.equals(ndOrig)); origRwy.name="";
   if (FmcVnav.phase==0 && Aerodynamics.ground) { rteBody.leg[0].blank(); rteBody.leg[1].blank(); }
  }

  /**
   * True when the last via's leg carries a via ident but no fix ident, which adds an extra entry
   * when counting route pages. Both indices are range-checked against Routes.MAX_WPTS, so an empty
   * via list returns false.
   */
  boolean isRtePageFeedRequired()
  {
   int i=rteBody.viasAmo-1;
   if ((i>=0) && (i<Routes.MAX_WPTS))
   {
    i=rteBody.via[i].refIdx;
    if ((i>=0) && (i<Routes.MAX_WPTS)) return (!rteBody.leg[i].identStrVia.isEmpty() && rteBody.leg[i].identStrFix.isEmpty());
   }
   return false;
  }

  /**
   * Parses the header slot. Layout as read here: origin in characters 0 to 3, destination in 5 to
   * 8, then ';'-ended fields from index 10: origin runway, one field skipped, company route, four
   * wind altitudes, and the rest handed to rteBody.readGlob. With the blank header every such
   * field is empty, so the runway is cleared and the company route shows dashes.
   */
  void readGlobRteHeader()
  {
   String s=Glob.qs[globIdxHeader].transfer(null,'r',0).toString();
   try
   {
    boolean updDispatch=false;
    // aptStr keeps the previous origin so a change can be detected after the four characters are
    // overwritten.
    String aptStr=sbOrig.toString(); sbOrig.setCharAt(0,s.charAt(0)); sbOrig.setCharAt(1,s.charAt(1)); sbOrig.setCharAt(2,s.charAt(2)); sbOrig.setCharAt(3,s.charAt(3)); ndOrig=sbOrig.toString();
    // While any IRS is aligning on the ground, the active body's route copies the new origin into
    // the first four characters of the IRS monitor reference, keeping the rest of that text; texts
    // of four characters or less are left alone.
    if (InertialReference.anyInAlignMode && !Pseu.inAirAltF23 && this==Routes.actBody.rteLink)
    { String imr=FmcMaintenance.strIrsMonRef.toString(); if (imr.length()>4) Glob.qs[Glob.qsIrsMonRef].transfer(ndOrig+imr.substring(4),'w',1); }
    // An origin change reloads the SID list and starts the arrival countdown when the new origin
    // is set, and marks the dispatch name for refresh; the climb speed transition status goes from
    // 'd' to 'n' only on route 0 and not while the loader is paused.
    if (!aptStr.equals(ndOrig))
    { if (!Core.loaderPaused && this==rte0 && FmcVnav.predM.clbSpdTrans.status=='d') FmcVnav.predM.clbSpdTrans.status='n';
      if (sbOrig.charAt(0)!='b') { FmcDepArr.setSidList(ndOrig,this); arrOrigTimer=5; }
      updDispatch=true; } aptStr=sbDest.toString();
    sbDest.delete(0,sbDest.length()).append(s.substring(5,9)); ndDest=sbDest.toString();
    // The dispatch file name follows the left-viewed route, so it is refreshed only when this
    // route is in the left view and an airport changed.
    if (rteId==rteInViewL && (updDispatch || !aptStr.equals(ndDest))) Core.instructor.iSituation.iHuman.iDispatch.setFileNameByCdu(rteInViewL);
    if (!aptStr.equals(ndDest))
    { if (sbDest.charAt(0)!='b') arrDestTimer=5; destRwyNameEx=""; }
    // stop1 is fixed at 10, just past the destination's ';'. If the next ';' sits right there, the
    // runway field is empty and the origin runway is dropped; a name with no match in depRwy is
    // dropped too.
    int stop1=10,stop2=s.indexOf(';',stop1);
    if (stop2>stop1)
    {
     origRwy.name=s.substring(stop1,stop2); origRwy.arpt=ndOrig;
     boolean found=false; int i=-1;
     while (!found)
     {
      i++; if (i>=depRwyArrayLen) break;
      if (origRwy.name.equals(depRwy[i].rwyStr)) found=true;
     }
     if (found)
     {
      origRwy.lat=depRwy[i].lat; origRwy.lon=depRwy[i].lon; origRwy.truHdg=(float)depRwy[i].truHdg;
      // A resolved origin runway turns ndOrigOn off; only deleteDepRwy can turn it on.
      origRwy.ldgLen=depRwy[i].length*0.00016457883f; origRwy.elev=depRwy[i].elev; ndOrigOn=false;
     }
     else { deleteDepRwy(); }
    }
    else { deleteDepRwy(); }
    // Skips one field that this method does not read.
    stop1=stop2+1; stop2=s.indexOf(';',stop1);
    stop1=stop2+1; stop2=s.indexOf(';',stop1);
    if (stop2>stop1)
    {
     // Names longer than ten characters are cut to ten: for a twelve-character field only the
     // first ten are kept.
     if (stop2-stop1>10) strCoRouteFn=s.substring(stop1,stop1+10);
     else strCoRouteFn=s.substring(stop1,stop2);
     // sbCoRte is reused: cleared, filled with the name, then padded to ten with CduHub.insert_
     // for the CDU copy.
     sbCoRte.delete(0,sbCoRte.length()).append(strCoRouteFn); CduHub.insert_(sbCoRte,0,10); strCoRouteCdu=sbCoRte.toString();
    }
    else { strCoRouteCdu="----------"; strCoRouteFn=""; }
    // Taking the snapshot while loading makes isCoRteDeletionValid false until the name changes
    // afterwards.
    if (Core.loaderPaused) copyCoRteOld();
    stop1=stop2+1; stop2=s.indexOf(';',stop1); etaFuel.windOatAlt[0].loadAltFromFile(stop1,stop2,s);
    stop1=stop2+1; stop2=s.indexOf(';',stop1); etaFuel.windOatAlt[1].loadAltFromFile(stop1,stop2,s);
    stop1=stop2+1; stop2=s.indexOf(';',stop1); etaFuel.windOatAlt[2].loadAltFromFile(stop1,stop2,s);
    stop1=stop2+1; stop2=s.indexOf(';',stop1); etaFuel.windOatAlt[3].loadAltFromFile(stop1,stop2,s);
    // Set when any of the four wind altitudes holds a value.
    anyWindAltEntered=(etaFuel.windOatAlt[0].isFilled() || etaFuel.windOatAlt[1].isFilled() || etaFuel.windOatAlt[2].isFilled() || etaFuel.windOatAlt[3].isFilled());
    // Legs pages take five entries after three leading legs: legsAmo 13 gives (13-3)/5+1 = 3, and
    // legsAmo 3 gives 1.
    rteBody.readGlob(s); legsPageAmo=(rteBody.legsAmo-1-2)/5+1;
    // Six vias give (6-1)/5+2 = 3 route pages; zero vias give 2 because Java integer division
    // truncates -1/5 to 0. The extra via from isRtePageFeedRequired can add a page.
    int vamo=rteBody.viasAmo; if (isRtePageFeedRequired()) vamo++; rtePageAmo=(vamo-1)/5+2;
    // Titles depend on the page counts just computed, so the per-side text is rebuilt here.
    filterNavSourcesAndPages();
    // Takeoff runway check, ACARS reset and an open ATC logon page react only to the active route.
    if (rteId==rteActive)
    {
     FmcTkofRef.checkRwy(this);
     Acars.checkReset();
     if (CduHub.anyCduHas(CduHub.pgAtcLogonNg1) && Routes.anyActiveRte) CduHub.pg[CduHub.pgAtcLogonNg1].processAll();
    }
   }
   catch (Exception ex) { ex.printStackTrace(); Glob.qs[globIdxHeader].transfer("bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';",'w',1); }
  }

  /**
   * Fields end at the letters z, y, x, w, v, u, t, s, r, q, p, o in that order: origin elevation,
   * latitude and longitude, the same three for the destination, then origSpdIas, origSpdAlt,
   * origTransAlt, destSpdIas, destSpdAlt and destTransLvl. A blank airport gets elevation 2000
   * regardless of the text.
   */
  void readGlobApts()
  {
   String s=Glob.qs[globIdxApts].transfer(null,'r',0).toString();
   try
   {
    int stop1=0,stop2=s.indexOf('z',stop1); origElev=(sbOrig.charAt(0)=='b')?2000:Integer.parseInt(s.substring(stop1,stop2));
    stop1=stop2+1; stop2=s.indexOf('y',stop1); origLat=Float.parseFloat(s.substring(stop1,stop2));
    stop1=stop2+1; stop2=s.indexOf('x',stop1); origLon=Float.parseFloat(s.substring(stop1,stop2));
    // Runs right after the origin position is parsed, so it sees the new origLat and origLon.
    FmcGlobal.checkPosOriginDisagree();
    stop1=stop2+1; stop2=s.indexOf('w',stop1); destElev=(sbDest.charAt(0)=='b')?2000:Integer.parseInt(s.substring(stop1,stop2));
    stop1=stop2+1; stop2=s.indexOf('v',stop1); destLat=Float.parseFloat(s.substring(stop1,stop2));
    stop1=stop2+1; stop2=s.indexOf('u',stop1); destLon=Float.parseFloat(s.substring(stop1,stop2));
    // Speeds are clamped to 0..399.
    stop1=stop2+1; stop2=s.indexOf('t',stop1); int i=Integer.parseInt(s.substring(stop1,stop2)); origSpdIas=(i<0)?0:((i>399)?399:i);
    // Altitude fields: zero or less gives 0, values under 1000 are taken as hundreds, and anything
    // over 45000 is capped. Examples: 180 gives 18000, 350 gives 35000, 50000 gives 45000.
    stop1=stop2+1; stop2=s.indexOf('s',stop1); i=Integer.parseInt(s.substring(stop1,stop2)); origSpdAlt=(i<=0)?0:((i<1000)?(i*100):((i>45000)?45000:i));
    stop1=stop2+1; stop2=s.indexOf('r',stop1); i=Integer.parseInt(s.substring(stop1,stop2)); origTransAlt=(i<=0)?0:((i<1000)?(i*100):((i>45000)?45000:i));
    stop1=stop2+1; stop2=s.indexOf('q',stop1); i=Integer.parseInt(s.substring(stop1,stop2)); destSpdIas=(i<0)?0:((i>399)?399:i);
    stop1=stop2+1; stop2=s.indexOf('p',stop1); i=Integer.parseInt(s.substring(stop1,stop2)); destSpdAlt=(i<=0)?0:((i<1000)?(i*100):((i>45000)?45000:i));
    stop1=stop2+1; stop2=s.indexOf('o',stop1); i=Integer.parseInt(s.substring(stop1,stop2)); destTransLvl=(i<=0)?0:((i<1000)?(i*100):((i>45000)?45000:i));
    // Transition values are passed on through FmcVnav only when not a network client.
    if (Network.notClient()) FmcVnav.copyTransitions(1);
   }
   catch (Exception ex) { ex.printStackTrace(); Glob.qs[globIdxApts].transfer("0z0y0x0w0v0u250t10000s18000r250q10000p18000o",'w',1); }
  }

  /**
   * Layout: a count, then six ';'-ended fields per runway: name, latitude, longitude, true
   * heading, length, elevation. Each entry is a new RwyInfo, and Rwy holds copied primitive
   * values, so a runway resolved earlier keeps its numbers. On any parse failure a fixed two-entry
   * list is written back to the slot.
   */
  void readGlobDepRwys()
  {
   String s=Glob.qs[globIdxDepRwys].transfer(null,'r',0).toString();
   try
   {
    int stop1=0,stop2=s.indexOf(';');
    depRwyArrayLen=Integer.parseInt(s.substring(0,stop2));
    for (int i=0; i<depRwyArrayLen; i++)
    {
     depRwy[i]=new ScanRunway.RwyInfo();
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     depRwy[i].rwyStr=s.substring(stop1,stop2);
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     depRwy[i].lat=Float.parseFloat(s.substring(stop1,stop2));
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     depRwy[i].lon=Float.parseFloat(s.substring(stop1,stop2));
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     depRwy[i].truHdg=Double.parseDouble(s.substring(stop1,stop2));
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     depRwy[i].length=Integer.parseInt(s.substring(stop1,stop2));
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     depRwy[i].elev=Short.parseShort(s.substring(stop1,stop2));
    }
   }
   catch (Exception ex) { ex.printStackTrace(); Glob.qs[globIdxDepRwys].transfer("2;03;1.424066;-0.291134;0.03234970729548792;5905;80;21;1.4243467;-0.29107174;3.173942360885281;5905;61;",'w',1); }
  }

  /**
   * Same layout and failure handling as readGlobDepRwys, for the arrival runways that makeArrRwy
   * searches.
   */
  void readGlobArrRwys()
  {
   String s=Glob.qs[globIdxArrRwys].transfer(null,'r',0).toString();
   try
   {
    int stop1=0,stop2=s.indexOf(';');
    arrRwyArrayLen=Integer.parseInt(s.substring(0,stop2));
    for (int i=0; i<arrRwyArrayLen; i++)
    {
     arrRwy[i]=new ScanRunway.RwyInfo();
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     arrRwy[i].rwyStr=s.substring(stop1,stop2);
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     arrRwy[i].lat=Float.parseFloat(s.substring(stop1,stop2));
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     arrRwy[i].lon=Float.parseFloat(s.substring(stop1,stop2));
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     arrRwy[i].truHdg=Double.parseDouble(s.substring(stop1,stop2));
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     arrRwy[i].length=Integer.parseInt(s.substring(stop1,stop2));
     stop1=stop2+1; stop2=s.indexOf(';',stop1);
     arrRwy[i].elev=Short.parseShort(s.substring(stop1,stop2));
    }
   }
   catch (Exception ex) { ex.printStackTrace(); Glob.qs[globIdxArrRwys].transfer("2;03;1.424066;-0.291134;0.03234970729548792;5905;80;21;1.4243467;-0.29107174;3.173942360885281;5905;61;",'w',1); }
  }

  /**
   * Per-tick polling: each slot is parsed only when it reports an update, in the same order as
   * situLoadInit. Parsing the route-0 airport slot sets updCaught0 for setModAct.
   */
  void runModerato()
  {
   if (Glob.qs[globIdxDepRwys].isUpdated()) readGlobDepRwys();
   if (Glob.qs[globIdxArrRwys].isUpdated()) readGlobArrRwys();
   if (Glob.qs[globIdxHeader].isUpdated()) readGlobRteHeader();
   if (Glob.qs[globIdxApts].isUpdated())
   { readGlobApts(); if (globIdxApts==Glob.qsFmcRteApts0) updCaught0=true; }
   // A changed dep/arr selection slot is parsed and the CDU dep/arr pages redrawn.
   if (Glob.qs[depArrSel.globIdx].isUpdated())
   { depArrSel.readGlob(); FmcDepArr.refreshCdu(); }
   // Countdowns end with an arrival-list request coded rteId*10+1 for the origin and rteId*10+2
   // for the destination, e.g. 22 for route 2's destination; the same 11, 12, 21 and 22 are tested
   // against FmcDepArr.displayL/R in the exec-light logic.
   if (arrOrigTimer>0) { arrOrigTimer--; if (arrOrigTimer<=0)
   { FmcDepArr.setArrList(ndOrig,rteId*10+1); } }
   if (arrDestTimer>0) { arrDestTimer--; if (arrDestTimer<=0)
   { FmcDepArr.setArrList(ndDest,rteId*10+2); } }
  }
 }

 /**
  * Routes 0, 1 and 2, each tied to its own slot set and route body; built at class initialization,
  * so the Glob indices and Routes bodies must exist first or the constructor dereferences null.
  */
 static Rte rte0=new Rte(Glob.qsFmcRte0,Glob.qsFmcDepRwys0,Glob.qsFmcArrRwys0,Glob.qsFmcRteApts0,0,Routes.rteBody0);
 static Rte rte1=new Rte(Glob.qsFmcRte1,Glob.qsFmcDepRwys1,Glob.qsFmcArrRwys1,Glob.qsFmcRteApts1,1,Routes.rteBody1);
 static Rte rte2=new Rte(Glob.qsFmcRte2,Glob.qsFmcDepRwys2,Glob.qsFmcArrRwys2,Glob.qsFmcRteApts2,2,Routes.rteBody2);
 /**
  * Start on route 1 and are reassigned by filterNavSourcesAndPages; the Cdu pair is what each CDU
  * shows after cross-side selection.
  */
 static Rte rteL=rte1,rteR=rte1,rteCduL=rteL,rteCduR=rteR;
 /**
  * View, active and pending route numbers parsed by readGlobViewAct; 0 in a view selects route 0.
  */
 static int rteInViewL=1,rteInViewR=1,rteActive,rteToBeAct;
 /**
  * Request codes for setModAct and setModInactL/R. The groups overlap in value (ACT_RTE equals
  * DO_EXEC, TOBEACT_RTE equals DO_ARM), so the receiving method sees only the number.
  */
 static final int ACT_RTE=2, TOBEACT_RTE=3;
 static final int DO_MOD=0, DO_ERASE=1, DO_EXEC=2, DO_ARM=3;

 /**
  * Must run after Core.cduL and Core.cduR exist. Links each route to its dep/arr selection and to
  * transition packs; route 0 shares pack 1 with route 1, while each pack's own back link names
  * route 1 or 2.
  */
 static void postCduInit()
 {
  desiredWptL=new FmcDesiredWpt(Core.cduL); desiredWptR=new FmcDesiredWpt(Core.cduR);
  desiredWptLinkL.set(desiredWptL); desiredWptLinkR.set(desiredWptR);
  FmcVnavDes.init();
  rte0.depArrSel=FmcDepArr.depArrSel0;
  rte1.depArrSel=FmcDepArr.depArrSel1;
  rte2.depArrSel=FmcDepArr.depArrSel2;
  FmcDepArr.depTransPk1.rteLnk=rte1;
  FmcDepArr.depTransPk2.rteLnk=rte2;
  rte0.sidTransPackLnk=FmcDepArr.depTransPk1;
  rte1.sidTransPackLnk=FmcDepArr.depTransPk1;
  rte2.sidTransPackLnk=FmcDepArr.depTransPk2;
  FmcDepArr.arrTransPk1.rteLnk=rte1;
  FmcDepArr.arrTransPk2.rteLnk=rte2;
  rte0.arrTransPackLnk=FmcDepArr.arrTransPk1;
  rte1.arrTransPackLnk=FmcDepArr.arrTransPk1;
  rte2.arrTransPackLnk=FmcDepArr.arrTransPk2;
 }

 /**
  * Blanks 252 legs in every body and sets both LNAV radii from the integer slot divided by 1000
  * (1500 gives 1.5). Flight number, view string and page counts are read before each route's own
  * init, so rteActive and the views are current when Rte.situLoadInit uses them. It dereferences
  * desiredWptL/R, so postCduInit has to come first.
  */
 static void situLoadInit()
 {
  FmcAppRef.arptStr=""; FmcAppRef.rwyIdStr="";
  for (int e=0; e<252; e++) { Routes.rteBody0.leg[e].blank(); Routes.rteBody1.leg[e].blank(); Routes.rteBody2.leg[e].blank(); }
  float r=Glob.qi[Glob.qiActLnavRadius].transfer(0,'r',0)/1000.0f; Routes.rteBody0.actRadius=r; Routes.rteBody1.actRadius=r; Routes.rteBody2.actRadius=r;
  Routes.rteBody0.lastRadius=r; Routes.rteBody1.lastRadius=r; Routes.rteBody2.lastRadius=r;
  Glob.qi[Glob.qiActLnavRadius].isUpdated();
  rteCopyTimer=0.0f;
  readGlobFltNo(); Glob.qs[Glob.qsFmcFltNo].isUpdated();
  readGlobViewAct(); Glob.qs[Glob.qsFmcRteViAcMo].isUpdated();
  readGlobPgsOf(); Glob.qs[Glob.qsFmcRtePgsOf].isUpdated();
  rte0.situLoadInit(); rte1.situLoadInit(); rte2.situLoadInit();
  desiredWptL.cancel=true; desiredWptR.cancel=true; clbDesDirWaiting=false;
  lnavLastHdgWingsLevelRequested=false;
 }

 /**
  * Sets the waypoint limit to 252 or 122 by FMC option, then refreshes what depends on it. Without
  * the NG option, fix info is reread and NG timers reset, and a non-client also drops NG modes,
  * sets any fix info page count over 2 back to 1 and broadcasts the page counts.
  */
 static void fmcVersionChangeProcess()
 {
  Routes.MAX_WPTS=(Option.ngFmc)?252:122;
  rte0.fmcVersionChangeProcess(); rte1.fmcVersionChangeProcess(); rte2.fmcVersionChangeProcess();
  FmcGlobal.msgs.fmcVersionChangeProcess();
  FmcTkofRef.fmcVersionChangeProcess();
  FmcTkofRef.calcBestTrim();
  FmcTkofRef.makeCdu4();
  FmcProgress2.xtkErrorDigs++; FmcProgress2.makeTrkErrorStr();
  readGlobFltNo();
  if (FmcGlobal.isFltCompleted) { FmcMaintenance.irsErrL.calc(); FmcMaintenance.irsErrC.calc(); FmcMaintenance.irsErrR.calc(); }
  FmcFixInfo.hdgRefSwEvent();
  FmcFixInfo.page1.updLine1=true; FmcFixInfo.page2.updLine1=true; FmcFixInfo.page3.updLine1=true; FmcFixInfo.page4.updLine1=true;
  FmcVnavCalc.desAngleIndEx++; Core.instructor.iAnalysis.iAnalyseNavig.setLabelGraph();
  if (Option.ngFmc) FmcFixInfo.readGlobNg();
  else { FmcFixInfo.readGlob12(); FmcDataLink.resetNgTimers();
  if (Network.notClient()) { FmcGlobal.removeNgFmcModes();
  if (CduHub.pg[CduHub.pgFixInfoL].pgOfPages>2) CduHub.pg[CduHub.pgFixInfoL].pgOfPages=1;
  if (CduHub.pg[CduHub.pgFixInfoR].pgOfPages>2) CduHub.pg[CduHub.pgFixInfoR].pgOfPages=1;
  sendGlobPgsOf(); } }
 }

 /**
  * A "-" in the slot means no flight number. The title is padded on the left by ten minus the
  * number's length, so a five-character number gets five padding characters; the progress titles
  * use 1/4 and 2/4 with the NG option, 1/3 and 2/3 without.
  */
 static void readGlobFltNo()
 {
  String s=Glob.qs[Glob.qsFmcFltNo].transfer(null,'r',0).toString();
  fltNumberStr=s.equals("-") ? "" : s;
  sbFltNoTitleBuild.delete(0,sbFltNoTitleBuild.length()); CduHub.insert_(sbFltNoTitleBuild,0,10-fltNumberStr.length()); sbFltNoTitleBuild.append(fltNumberStr);
  progr13Str=sbFltNoTitleBuild.toString()+(Option.ngFmc?"_PROGRESS_1/4_++++++++++++++++++++-":"_PROGRESS_1/3_++++++++++++++++++++-");
  progr23Str=sbFltNoTitleBuild.toString()+(Option.ngFmc?"_PROGRESS_2/4_++++++++++++++++++++-":"_PROGRESS_2/3_++++++++++++++++++++-");
  Acars.checkReset();
  // Pages showing the flight number are redrawn only if some CDU shows them; RTE pages only when
  // on their first page.
  if (CduHub.anyCduHas(CduHub.pgProgress23)) CduHub.pg[CduHub.pgProgress23].processTitle();
  if (CduHub.anyCduHas(CduHub.pgProgress13)) CduHub.pg[CduHub.pgProgress13].processTitle();
  if (CduHub.anyCduHas(CduHub.pgRteL) && CduHub.pg[CduHub.pgRteL].pgOfPages==1) CduHub.pg[CduHub.pgRteL].processText2B();
  if (CduHub.anyCduHas(CduHub.pgRteR) && CduHub.pg[CduHub.pgRteR].pgOfPages==1) CduHub.pg[CduHub.pgRteR].processText2B();
  if (CduHub.anyCduHas(CduHub.pgAtcLogonStatus)) CduHub.pg[CduHub.pgAtcLogonStatus].processAll();
  if (CduHub.anyCduHas(CduHub.pgPosReport)) CduHub.pg[CduHub.pgPosReport].processAll();
  if (CduHub.anyCduHas(CduHub.pgAtcLogonNg1)) CduHub.pg[CduHub.pgAtcLogonNg1].processAll();
 }

 /**
  * Synchronized because it is reached both from runModerato and from the exec threads through
  * setModAct. Any view other than 1 or 2 selects route 0. With navSelectedCp 1 the left CDU takes
  * the right side's route and text; with navSelectedFo 0 the right CDU takes the left side's.
  * Example: views 1 and 2 with navSelectedCp 1 and navSelectedFo 1 make both CDUs show route 2.
  */
 synchronized static void filterNavSourcesAndPages()
 {
  sbRteTitleL.delete(0,sbRteTitleL.length()); sbLegsTitleL.delete(0,sbLegsTitleL.length()); sb6bL.delete(0,sb6bL.length());
  if (rteInViewL==1) { rteL=rte1; rte1.setTitlesAnd6bCduL(); sbRteTitleL.append(rte1.sbRteTit); sbLegsTitleL.append(rte1.sbLegsTit); sb6bL.append(rte1.sb6B); }
  else if (rteInViewL==2) { rteL=rte2; rte2.setTitlesAnd6bCduL(); sbRteTitleL.append(rte2.sbRteTit); sbLegsTitleL.append(rte2.sbLegsTit); sb6bL.append(rte2.sb6B); }
  else { rteL=rte0; rte0.setTitlesAnd6bCduL(); sbRteTitleL.append(rte0.sbRteTit); sbLegsTitleL.append(rte0.sbLegsTit); sb6bL.append(rte0.sb6B); }
  sbRteTitleR.delete(0,sbRteTitleR.length()); sbLegsTitleR.delete(0,sbLegsTitleR.length()); sb6bR.delete(0,sb6bR.length());
  if (rteInViewR==1) { rteR=rte1; rte1.setTitlesAnd6bCduR(); sbRteTitleR.append(rte1.sbRteTit); sbLegsTitleR.append(rte1.sbLegsTit); sb6bR.append(rte1.sb6B); }
  else if (rteInViewR==2) { rteR=rte2; rte2.setTitlesAnd6bCduR(); sbRteTitleR.append(rte2.sbRteTit); sbLegsTitleR.append(rte2.sbLegsTit); sb6bR.append(rte2.sb6B); }
  else { rteR=rte0; rte0.setTitlesAnd6bCduR(); sbRteTitleR.append(rte0.sbRteTit); sbLegsTitleR.append(rte0.sbLegsTit); sb6bR.append(rte0.sb6B); }
  if (EiuSystem.navSelectedCp==1) { rteCduL=rteR; sbRteTitleCduL=sbRteTitleR; sbLegsTitleCduL=sbLegsTitleR; sb6bCduL=sb6bR.toString(); }
  else { rteCduL=rteL; sbRteTitleCduL=sbRteTitleL; sbLegsTitleCduL=sbLegsTitleL; sb6bCduL=sb6bL.toString(); }
  if (EiuSystem.navSelectedFo==0) { rteCduR=rteL; sbRteTitleCduR=sbRteTitleL; sbLegsTitleCduR=sbLegsTitleL; sb6bCduR=sb6bL.toString(); }
  else { rteCduR=rteR; sbRteTitleCduR=sbRteTitleR; sbLegsTitleCduR=sbLegsTitleR; sb6bCduR=sb6bR.toString(); }
  Routes.setActRteBody(); refreshRteCdus();
 }

 /**
  * Redraws whichever route-dependent pages are on screen. A RTE DATA or WINDS page whose CDU route
  * is neither the active route nor route 0 is replaced by that side's LEGS page instead of being
  * redrawn.
  */
 static void refreshRteCdus()
 {
  if (CduHub.anyCduHas(CduHub.pgProgress13)) CduHub.pg[CduHub.pgProgress13].processAll();
  if (CduHub.anyCduHas(CduHub.pgProgress33))
  { CduHub.pg[CduHub.pgProgress33].processTitle(); CduHub.pg[CduHub.pgProgress33].processText1s(); CduHub.pg[CduHub.pgProgress33].processText1B(); CduHub.pg[CduHub.pgProgress33].processText2s(); CduHub.pg[CduHub.pgProgress33].processText2B(); CduHub.pg[CduHub.pgProgress33].processText3s(); CduHub.pg[CduHub.pgProgress33].processText3B(); CduHub.pg[CduHub.pgProgress33].processText5B(); CduHub.pg[CduHub.pgProgress33].processText6B(); } 
  if (Core.cduL.page==CduHub.pg[CduHub.pgRteL]) CduHub.pg[CduHub.pgRteL].processAll();
  if (Core.cduR.page==CduHub.pg[CduHub.pgRteR]) CduHub.pg[CduHub.pgRteR].processAll();
  if (Core.cduL.page==CduHub.pg[CduHub.pgLegsL]) CduHub.pg[CduHub.pgLegsL].processAll();
  if (Core.cduR.page==CduHub.pg[CduHub.pgLegsR]) CduHub.pg[CduHub.pgLegsR].processAll();
  if (CduHub.anyCduHas(CduHub.pgProgress44)) CduHub.pg[CduHub.pgProgress44].processText1B();
  if (Core.cduL.page==CduHub.pg[CduHub.pgRteDataL]) { if (rteCduL.rteId!=rteActive && rteCduL.rteId!=0) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgLegsL],0); else CduHub.pg[CduHub.pgRteDataL].processAll(); }
  if (Core.cduR.page==CduHub.pg[CduHub.pgRteDataR]) { if (rteCduR.rteId!=rteActive && rteCduR.rteId!=0) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgLegsR],0); else CduHub.pg[CduHub.pgRteDataR].processAll(); }
  if (Core.cduL.page==CduHub.pg[CduHub.pgWindsL]) { if (rteCduL.rteId!=rteActive && rteCduL.rteId!=0) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgLegsL],0); else CduHub.pg[CduHub.pgWindsL].processAll(); }
  if (Core.cduR.page==CduHub.pg[CduHub.pgWindsR]) { if (rteCduR.rteId!=rteActive && rteCduR.rteId!=0) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgLegsR],0); else CduHub.pg[CduHub.pgWindsR].processAll(); }
  if (CduHub.anyCduHas(CduHub.pgVnavClb)) CduHub.pg[CduHub.pgVnavClb].processAll();
  if (CduHub.anyCduHas(CduHub.pgVnavCrz)) CduHub.pg[CduHub.pgVnavCrz].processAll();
  if (CduHub.anyCduHas(CduHub.pgVnavDes)) CduHub.pg[CduHub.pgVnavDes].processAll();
  if (CduHub.anyCduHas(CduHub.pgDesForecasts)) CduHub.pg[CduHub.pgDesForecasts].processAll();
  if (CduHub.anyCduHas(CduHub.pgOffpathDesL)) CduHub.pg[CduHub.pgOffpathDesL].processAll();
  if (CduHub.anyCduHas(CduHub.pgOffpathDesR)) CduHub.pg[CduHub.pgOffpathDesR].processAll();
  FmcPerf.makeDisplays1B2B();
 } 

 /**
  * Default flight-number and progress titles until readGlobFltNo builds them.
  */
 static String fltNumberStr="",fltNumberStrEx="-",progr13Str="___________PROGRESS_1/3_+++++++++++++++++++-",progr23Str="___________PROGRESS_2/3_+++++++++++++++++++-";
 static StringBuilder sbFltNoTitleBuild=new StringBuilder();

 /**
  * ldgAltPending is the newest elevation candidate, ldgAltSetTimer its countdown, and ldgAlt the
  * committed value.
  */
 static int ldgAlt,ldgAltPending; static float ldgAltSetTimer;

 /**
  * Picks an elevation for the active route, starting from 2000 when nothing applies.
  */
 static void checkLdgAlt()
 {
  int ldgElev=2000;
  boolean ldgFromRwy=false,atOrig=(FmcVnav.phase==0 && FmcVnav.predA.crzAlt!=-9999);
  // Same origin and destination coordinates with a runway set gives that runway's elevation,
  // origin runway first. Otherwise the origin side is used when FmcVnav.phase is 0 with a cruise
  // altitude entered, else the destination; a runway elevation beats the airport's.
  if (rteActive==1)
  {
   if (rte1.origLat==rte1.destLat && rte1.origLon==rte1.destLon && (!rte1.origRwy.name.isEmpty() || !rte1.destRwy.name.isEmpty()))
   { ldgElev=(rte1.origRwy.name.isEmpty())?rte1.destRwy.elev:rte1.origRwy.elev; ldgFromRwy=true; }
   else
   {
    if (atOrig)
    { if (!rte1.origRwy.name.isEmpty() || rte1.sbOrig.charAt(0)!='b') { ldgElev=(rte1.origRwy.name.isEmpty())?rte1.origElev:rte1.origRwy.elev; ldgFromRwy=true; } }
    else { if (!rte1.destRwy.name.isEmpty() || rte1.sbDest.charAt(0)!='b') { ldgElev=(rte1.destRwy.name.isEmpty())?rte1.destElev:rte1.destRwy.elev; ldgFromRwy=true; } }
   }
  }
  else if (rteActive==2)
  {
   if (rte2.origLat==rte2.destLat && rte2.origLon==rte2.destLon && (!rte2.origRwy.name.isEmpty() || !rte2.destRwy.name.isEmpty()))
   { ldgElev=(rte2.origRwy.name.isEmpty())?rte2.destRwy.elev:rte2.origRwy.elev; ldgFromRwy=true; }
   else
   {
    if (atOrig)
    { if (!rte2.origRwy.name.isEmpty() || rte2.sbOrig.charAt(0)!='b') { ldgElev=(rte2.origRwy.name.isEmpty())?rte2.origElev:rte2.origRwy.elev; ldgFromRwy=true; } }
    else { if (!rte2.destRwy.name.isEmpty() || rte2.sbDest.charAt(0)!='b') { ldgElev=(rte2.destRwy.name.isEmpty())?rte2.destElev:rte2.destRwy.elev; ldgFromRwy=true; } }
   }
  }
  // A new candidate restarts the countdown: 3000 when it came from the route, 29000 when it is the
  // 2000 default.
  if (ldgAltPending!=ldgElev) { ldgAltSetTimer=ldgFromRwy?3000.0f:29000.0f; ldgAltPending=ldgElev; }
  // While running, tdzElev shows -3000 until under 1000 remains, then the pending value, and
  // ldgAlt takes it at zero. Example: from 3000, after 2000 of elapsed time tdzElev gets the new
  // value and after 3000 ldgAlt does. A single step from above 1000 to zero or below skips the
  // tdzElev update.
  if (ldgAltSetTimer>0)
  { ldgAltSetTimer-=Core.deltaModeratoAcc;
   if (ldgAltSetTimer<=0.0f) ldgAlt=ldgAltPending; else
   if (ldgAltSetTimer<1000.0f) FmcAppRef.tdzElev=ldgAltPending; else
   FmcAppRef.tdzElev=-3000;
  }
  // The touchdown zone is enabled only when the elevation came from the route.
  FmcAppRef.tdzEnabled=ldgFromRwy;
 }

 /**
  * True when the via's leg has a fix ident but no via ident, the previous via's leg has a fix
  * ident or this is the first via, a first via's leg is not reserved 'A', and the previous via's
  * leg is not manually terminated; for via 0 the previous leg is its own.
  */
 static boolean isDirect(Routes.RteBody r,int viaIdx)
 {
  if (r.leg[r.via[viaIdx].refIdx].identStrVia.isEmpty())
  {
   if (r.leg[r.via[viaIdx].refIdx].identStrFix.isEmpty()) return false;
   int rIdxMin1=r.via[viaIdx].refIdx;
   if (viaIdx>0) rIdxMin1=r.via[viaIdx-1].refIdx;
   if ((viaIdx<=0 || !r.leg[rIdxMin1].identStrFix.isEmpty()) && (viaIdx!=0 || r.leg[r.via[viaIdx].refIdx].reserved!='A') && !r.leg[rIdxMin1].terminateManually) return true;
  }
  return false;
 }

 /**
  * True when either side views route 0 or the route awaiting activation, the same cases in which
  * sb6B offers ERASE.
  */
 static boolean anyErasePending() { return (rteInViewR==0 || rteInViewR==rteToBeAct || rteInViewL==0 || rteInViewL==rteToBeAct); }
 /**
  * Empty means fewer than four legs and both airports blank.
  */
 static boolean isActRteEmpty() { return (Routes.actBody.legsAmo<4 && Routes.actBody.rteLink.sbOrig.charAt(0)=='b' && Routes.actBody.rteLink.sbDest.charAt(0)=='b'); }
 /**
  * While the active route shows an erase prompt, route 0 is checked instead of the route passed
  * in.
  */
 static boolean isValidOrigin(Rte rte) { Rte r=(rteActive==rte.rteId && FmcVnav.isErasePromptDisplayed())?rte0:rte; return r.sbOrig.charAt(0)!='b'; }
 /**
  * Destination must be set and differ from the origin in at least one of four characters; "ABCD"
  * to "ABCD" fails.
  */
 static boolean isValidDestin(Rte rte) { Rte r=(rteActive==rte.rteId && FmcVnav.isErasePromptDisplayed())?rte0:rte; return (r.sbDest.charAt(0)!='b' && (r.sbDest.charAt(0)!=r.sbOrig.charAt(0) || r.sbDest.charAt(1)!=r.sbOrig.charAt(1) || r.sbDest.charAt(2)!=r.sbOrig.charAt(2) || r.sbDest.charAt(3)!=r.sbOrig.charAt(3))); }

 /**
  * View 0 titles carry the active route's number.
  */
 static int getRteTitleNumberL() { int i=getViewIdL(); return (i==0)?rteActive:i; }
 static int getRteTitleNumberR() { int i=getViewIdR(); return (i==0)?rteActive:i; }

 static Rte getRteL()
 { int i=getViewIdL(); return (i==0)?rte0:((i==1)?rte1:rte2); }
 static Rte getRteR()
 { int i=getViewIdR(); return (i==0)?rte0:((i==1)?rte1:rte2); }

 /**
  * Effective views after cross-side selection, matching the choice filterNavSourcesAndPages makes.
  */
 static int getViewIdL() { return (EiuSystem.navSelectedCp==1)?rteInViewR:rteInViewL; }
 static int getViewIdR() { return (EiuSystem.navSelectedFo==0)?rteInViewL:rteInViewR; }

 /**
  * Source indices map the view straight to its route's slot.
  */
 static int getGlobIdxRteSrceL()
 { int i=getViewIdL(); return (i==0)?Glob.qsFmcRte0:((i==1)?Glob.qsFmcRte1:Glob.qsFmcRte2); }
 static int getGlobIdxRteSrceR()
 { int i=getViewIdR(); return (i==0)?Glob.qsFmcRte0:((i==1)?Glob.qsFmcRte1:Glob.qsFmcRte2); }

 /**
  * Target indices send edits of the active route, or of view 0, to slot 0 whenever a route is
  * active. Example: active 1 and view 1 give Srce qsFmcRte1 but Targ qsFmcRte0.
  */
 static int getGlobIdxRteTargL()
 { int i=getViewIdL(); return (rteActive!=0 && (i==rteActive || i==0))?Glob.qsFmcRte0:((i==1)?Glob.qsFmcRte1:Glob.qsFmcRte2); }
 static int getGlobIdxRteTargR()
 { int i=getViewIdR(); return (rteActive!=0 && (i==rteActive || i==0))?Glob.qsFmcRte0:((i==1)?Glob.qsFmcRte1:Glob.qsFmcRte2); }

 static int getGlobIdxDepRwysTargL()
 { int i=getViewIdL(); return (rteActive!=0 && (i==rteActive || i==0))?Glob.qsFmcDepRwys0:((i==1)?Glob.qsFmcDepRwys1:Glob.qsFmcDepRwys2); }
 static int getGlobIdxDepRwysTargR()
 { int i=getViewIdR(); return (rteActive!=0 && (i==rteActive || i==0))?Glob.qsFmcDepRwys0:((i==1)?Glob.qsFmcDepRwys1:Glob.qsFmcDepRwys2); }

 static int getGlobIdxDepRwysSourceL()
 { int i=getViewIdL(); return (i==0)?Glob.qsFmcDepRwys0:((i==1)?Glob.qsFmcDepRwys1:Glob.qsFmcDepRwys2); }
 static int getGlobIdxDepRwysSourceR()
 { int i=getViewIdR(); return (i==0)?Glob.qsFmcDepRwys0:((i==1)?Glob.qsFmcDepRwys1:Glob.qsFmcDepRwys2); }

 static int getGlobIdxArrRwysTargL()
 { int i=getViewIdL(); return (rteActive!=0 && (i==rteActive || i==0))?Glob.qsFmcArrRwys0:((i==1)?Glob.qsFmcArrRwys1:Glob.qsFmcArrRwys2); }
 static int getGlobIdxArrRwysTargR()
 { int i=getViewIdR(); return (rteActive!=0 && (i==rteActive || i==0))?Glob.qsFmcArrRwys0:((i==1)?Glob.qsFmcArrRwys1:Glob.qsFmcArrRwys2); }

 static int getGlobIdxAptsSrceL()
 { int i=getViewIdL(); return (i==0)?Glob.qsFmcRteApts0:((i==1)?Glob.qsFmcRteApts1:Glob.qsFmcRteApts2); }
 static int getGlobIdxAptsSrceR()
 { int i=getViewIdR(); return (i==0)?Glob.qsFmcRteApts0:((i==1)?Glob.qsFmcRteApts1:Glob.qsFmcRteApts2); }

 static int getGlobIdxAptsTargL()
 { int i=getViewIdL(); return (rteActive!=0 && (i==rteActive || i==0))?Glob.qsFmcRteApts0:((i==1)?Glob.qsFmcRteApts1:Glob.qsFmcRteApts2); }
 static int getGlobIdxAptsTargR()
 { int i=getViewIdR(); return (rteActive!=0 && (i==rteActive || i==0))?Glob.qsFmcRteApts0:((i==1)?Glob.qsFmcRteApts1:Glob.qsFmcRteApts2); }

 /**
  * Starts a modification only when the side views the active route; views of route 0 and of
  * inactive routes are left as they are.
  */
 static void setModL() { int i=getViewIdL(); if (i!=0 && i==rteActive) setModAct(0); }
 static void setModR() { int i=getViewIdR(); if (i!=0 && i==rteActive) setModAct(0); }

 /**
  * Base with an empty perform, overridden by anonymous instances so callers can hold a
  * side-specific action.
  */
 static class ModSet { void perform() { } }

 static ModSet modSetL=new ModSet() { @Override void perform() { int i=getViewIdL(); if (i!=0 && i==rteActive) setModAct(0); } };
 static ModSet modSetR=new ModSet() { @Override void perform() { int i=getViewIdR(); if (i!=0 && i==rteActive) setModAct(0); } };

 /**
  * Side action: erase when the effective view is route 0 or the pending route, else toggle to the
  * other route; the cross-side selectors decide which view character changes.
  */
 static class RteSwitchOrErase { void perform() { } }

 static RteSwitchOrErase rteSwitchOrEraseL=new RteSwitchOrErase()
 { @Override void perform()
  { if (EiuSystem.navSelectedCp==1) { if (rteInViewR==0 || rteInViewR==rteToBeAct) eraseR(); else sendGlobSwitchToOtherRte(1); }
    else { if (rteInViewL==0 || rteInViewL==rteToBeAct) eraseL(); else sendGlobSwitchToOtherRte(0); }
  }
 };

 static RteSwitchOrErase rteSwitchOrEraseR=new RteSwitchOrErase()
 { @Override void perform()
  { if (EiuSystem.navSelectedFo==0) { if (rteInViewL==0 || rteInViewL==rteToBeAct) eraseL(); else sendGlobSwitchToOtherRte(0); }
    else { if (rteInViewR==0 || rteInViewR==rteToBeAct) eraseR(); else sendGlobSwitchToOtherRte(1); }
  }
 };

 /**
  * On the ground only: TAKEOFF REF once performance init is done, else PERF INIT.
  */
 static void selectPreFltPg(ControlDisplayUnit cdu)
 {
  if (!Pseu.inAirAltF23)
  {
   if (FmcPerf.isPerfInitDone()) cdu.selectCduPage(CduHub.pg[CduHub.pgTakeoffRef],0);
   else cdu.selectCduPage(CduHub.pg[CduHub.pgPerfInit],0);
  }
 }

 /**
  * Returns false when setModInactL/R just recorded the activation, leaving the page unchanged;
  * when that call returns true the preflight page is selected.
  */
 static class RteActivate { boolean perform(ControlDisplayUnit cdu) { return true; } }

 static RteActivate rteActivateL=new RteActivate() { @Override boolean perform(ControlDisplayUnit cdu) 
 { FmcDataLink.resetAllTimers();
   // If the other CDU shows a page tied to route predictions, PredA is copied into the PredM slot,
   // that CDU goes to its LEGS page and its own switch-or-erase runs first.
   if (Core.cduR.page==CduHub.pg[CduHub.pgRteDataR]||Core.cduR.page==CduHub.pg[CduHub.pgWindsR]||Core.cduR.page==CduHub.pg[CduHub.pgVnavClb]||Core.cduR.page==CduHub.pg[CduHub.pgVnavCrz]||Core.cduR.page==CduHub.pg[CduHub.pgVnavDes]||Core.cduR.page==CduHub.pg[CduHub.pgOffpathDesL]||Core.cduR.page==CduHub.pg[CduHub.pgOffpathDesR])
   { Glob.qs[Glob.qsFmcPredM].transfer(Glob.qs[Glob.qsFmcPredA].transfer(null,'r',0).toString(),'w',1); Core.cduR.selectCduPage(CduHub.pg[CduHub.pgLegsR],0); rteSwitchOrEraseR.perform(); }
   if (EiuSystem.navSelectedCp==1) { if (!setModInactR(TOBEACT_RTE)) return false; selectPreFltPg(cdu); } else { if (!setModInactL(TOBEACT_RTE)) return false; selectPreFltPg(cdu); }
   return true;
 } };

 static RteActivate rteActivateR=new RteActivate() { @Override boolean perform(ControlDisplayUnit cdu) 
 { FmcDataLink.resetAllTimers();
   if (Core.cduL.page==CduHub.pg[CduHub.pgRteDataL]||Core.cduL.page==CduHub.pg[CduHub.pgWindsL]||Core.cduL.page==CduHub.pg[CduHub.pgVnavClb]||Core.cduL.page==CduHub.pg[CduHub.pgVnavCrz]||Core.cduL.page==CduHub.pg[CduHub.pgVnavDes]||Core.cduL.page==CduHub.pg[CduHub.pgOffpathDesL]||Core.cduL.page==CduHub.pg[CduHub.pgOffpathDesR])
   { Glob.qs[Glob.qsFmcPredM].transfer(Glob.qs[Glob.qsFmcPredA].transfer(null,'r',0).toString(),'w',1); Core.cduL.selectCduPage(CduHub.pg[CduHub.pgLegsL],0); rteSwitchOrEraseL.perform(); }
   if (EiuSystem.navSelectedFo==0) { if (!setModInactL(TOBEACT_RTE)) return false; selectPreFltPg(cdu); } else { if (!setModInactR(TOBEACT_RTE)) return false; selectPreFltPg(cdu); }
   return true;
 } };

 /**
  * Copies all five slots of the active route onto the other route; any rteActive other than 1
  * copies route 2 onto route 1.
  */
 static void copyRte()
 {
  if (rteActive==1)
  {
   Glob.qs[Glob.qsFmcRte2].transfer(Glob.qs[Glob.qsFmcRte1].transfer(null,'r',0).toString(),'w',1);
   Glob.qs[Glob.qsFmcDepRwys2].transfer(Glob.qs[Glob.qsFmcDepRwys1].transfer(null,'r',0).toString(),'w',1);
   Glob.qs[Glob.qsFmcArrRwys2].transfer(Glob.qs[Glob.qsFmcArrRwys1].transfer(null,'r',0).toString(),'w',1);
   Glob.qs[Glob.qsFmcRteApts2].transfer(Glob.qs[Glob.qsFmcRteApts1].transfer(null,'r',0).toString(),'w',1);
   Glob.qs[Glob.qsDepArrSel2].transfer(Glob.qs[Glob.qsDepArrSel1].transfer(null,'r',0).toString(),'w',1);
  }           
  else 
  {
   Glob.qs[Glob.qsFmcRte1].transfer(Glob.qs[Glob.qsFmcRte2].transfer(null,'r',0).toString(),'w',1);
   Glob.qs[Glob.qsFmcDepRwys1].transfer(Glob.qs[Glob.qsFmcDepRwys2].transfer(null,'r',0).toString(),'w',1);
   Glob.qs[Glob.qsFmcArrRwys1].transfer(Glob.qs[Glob.qsFmcArrRwys2].transfer(null,'r',0).toString(),'w',1);
   Glob.qs[Glob.qsFmcRteApts1].transfer(Glob.qs[Glob.qsFmcRteApts2].transfer(null,'r',0).toString(),'w',1);
   Glob.qs[Glob.qsDepArrSel1].transfer(Glob.qs[Glob.qsDepArrSel2].transfer(null,'r',0).toString(),'w',1);
  } 
 }

 /**
  * Indirection through which a CDU's desired waypoint is cancelled; set must run first, as
  * postCduInit does, or cancel dereferences null.
  */
 static class DesiredWptLink
 {
  FmcDesiredWpt link;
  void set(FmcDesiredWpt l) { link=l; }
  void cancel() { link.cancel=true; }
 }

 static DesiredWptLink desiredWptLinkL=new DesiredWptLink();
 static DesiredWptLink desiredWptLinkR=new DesiredWptLink();

 /**
  * While set, runModerato keeps both exec lights off.
  */
 static boolean clbDesDirWaiting;

 /**
  * Stores the current heading, reduced modulo the constant, as the held roll target.
  */
 static void setLnavMaintainLastHdg() { AfdsFcc.heldRad=InertialReference.nHdg%6.2831855f; }
 static boolean lnavLastHdgWingsLevelRequested;

 /**
  * Skipped when route 0's leg 2 is PPOS. In roll mode 4 the heading is held now, and if bank
  * exceeds the threshold a wings-level request is left for runModerato, which holds the heading
  * again once bank falls under a smaller threshold.
  */
 static void makeLnavRecaptReq()
 {
  if (Routes.rteBody0.leg[2].identStrFix.equals("PPOS")) return;
  AfdsHub.lnavRecaptReqDelay=1000;
  FmcGlobal.mem1.trans(true,true,4096);
  if (AfdsHub.rollEngaged==4)
  { setLnavMaintainLastHdg(); if (Aerodynamics.absBank>0.08726646259971647) lnavLastHdgWingsLevelRequested=true; AfdsHub.trans(true,9860); }
 }

 /**
  * Left exec: adds ABM points and, when that returns false during a direct-to, broadcasts route 0,
  * then waits 800 ms. If setModInactL returns true, setModAct executes the modification; otherwise
  * setModInactL has already updated the view string and only the refresh timer and recapture
  * request follow.
  */
 static class ExecL extends Thread
 {
  @Override public void run()
  {
   if (!Routes.rteBody0.addAbmPtsB() && Routes.dirToPhase1)
   { Routes.rteBody0.sendGlob(24); FmcGlobal.mem1.trans(true,false,512); }
   // An interrupt only cuts the wait short; the exec still proceeds.
   try { sleep(800); } catch (InterruptedException e) { }
   if (setModInactL(DO_EXEC)) setModAct(DO_EXEC);
   else { FmcVnav.startCduRefreshTimer(); makeLnavRecaptReq(); }
  }
 }

 /**
  * Runs off the caller's thread at minimum priority; with navSelectedCp 1 the left key executes
  * for the right side.
  */
 static void execL()
 { Thread t=new Thread((EiuSystem.navSelectedCp==1)?new ExecR():new ExecL()); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

 static class ExecR extends Thread
 {
  @Override public void run()
  {
   if (!Routes.rteBody0.addAbmPtsB() && Routes.dirToPhase1)
   { Routes.rteBody0.sendGlob(25); FmcGlobal.mem1.trans(true,false,512); }
   try { sleep(800); } catch (InterruptedException e) { }
   if (setModInactR(DO_EXEC)) setModAct(DO_EXEC);
   else { FmcVnav.startCduRefreshTimer(); makeLnavRecaptReq(); }
  }
 }

 static void execR()
 { Thread t=new Thread((EiuSystem.navSelectedFo==0)?new ExecL():new ExecR()); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

 /**
  * Erase goes through setModInact first, so erasing a pending route only clears the pending mark;
  * otherwise setModAct discards the modification.
  */
 static void eraseL() { if (setModInactL(DO_ERASE)) setModAct(DO_ERASE); }
 static void eraseR() { if (setModInactR(DO_ERASE)) setModAct(DO_ERASE); }

 static class QuickErase { void perform() { } }

 static QuickErase quickEraseL=new QuickErase()
 { @Override void perform() { if (EiuSystem.navSelectedCp==1) eraseR(); else eraseL(); } };
 static QuickErase quickEraseR=new QuickErase()
 { @Override void perform() { if (EiuSystem.navSelectedFo==0) eraseL(); else eraseR(); } };

 static boolean legsModified;

 /**
  * Compares the active body with route 0's: different leg counts, offset or reserved codes on legs
  * 2 and 3 count as modified; otherwise each leg's coordinates and the length of its fix ident are
  * compared, and the loop exits at the first difference by setting i to legsAmo.
  */
 static void checkIfLegsModified()
 {
  Routes.RteBody rA=Routes.actBody,rM=Routes.rteBody0;
  boolean modified=false;
  if (rA.legsAmo!=rM.legsAmo || rA.offsetNm!=rM.offsetNm || rA.leg[2].reserved!=rM.leg[2].reserved || rA.leg[3].reserved!=rM.leg[3].reserved)
  modified=true;
  else for (int i=0; i<rM.legsAmo; i++)
  if (rA.leg[i].lat!=rM.leg[i].lat || rA.leg[i].lon!=rM.leg[i].lon || rA.leg[i].identStrFix.length()!=rM.leg[i].identStrFix.length())
  { modified=true; i=rM.legsAmo; }
  legsModified=modified;
 }

 /**
  * With a route active, a side viewing an inactive route other than route 0 is toggled, which
  * lands on the other of routes 1 and 2; with none active, a side not on route 1 is toggled, which
  * from 0 or 2 gives 1.
  */
 static void checkPagePriorityCduL()
 {
  if (Routes.anyActiveRte) { if (EiuSystem.navSelectedCp==1) { if (rteInViewR!=0 && rteInViewR!=rteActive) sendGlobSwitchToOtherRte(1); }
                                      else { if (rteInViewL!=0 && rteInViewL!=rteActive) sendGlobSwitchToOtherRte(0); } }
  else { if (EiuSystem.navSelectedCp==1) { if (rteInViewR!=1) sendGlobSwitchToOtherRte(1); }
                          else { if (rteInViewL!=1) sendGlobSwitchToOtherRte(0); } }
 }

 static void checkPagePriorityCduR()
 {
  if (Routes.anyActiveRte) { if (EiuSystem.navSelectedFo==0) { if (rteInViewL!=0 && rteInViewL!=rteActive) sendGlobSwitchToOtherRte(0); }
                                      else { if (rteInViewR!=0 && rteInViewR!=rteActive) sendGlobSwitchToOtherRte(1); } }
  else { if (EiuSystem.navSelectedFo==0) { if (rteInViewL!=1) sendGlobSwitchToOtherRte(0); }
                          else { if (rteInViewR!=1) sendGlobSwitchToOtherRte(1); } }
 }

 /**
  * Toggles the chosen side's view character: '1' becomes '2', anything else '1'. If that lands on
  * the active route while the other side is on '0', the side goes to '0' too. Example: "20100" for
  * side 0 gives '1', equal to the active '1' with side 1 at '0', so the result is "00100".
  */
 synchronized static void sendGlobSwitchToOtherRte(int inView)
 {
  StringBuilder sbS=new StringBuilder();
  sbS.delete(0,sbS.length()).append(Glob.qs[Glob.qsFmcRteViAcMo].transfer(null,'r',0));
  if (sbS.charAt(inView)=='1') sbS.setCharAt(inView,'2'); else sbS.setCharAt(inView,'1');
  if (sbS.charAt(2)==sbS.charAt(inView) && sbS.charAt(inView^1)=='0') sbS.setCharAt(inView,'0');
  Glob.qs[Glob.qsFmcRteViAcMo].transfer(sbS.toString(),'w',1);
 }

 /**
  * Returns false when it rewrote the view string, at the start of a modification or the end of an
  * exec or erase, and true when nothing applied, such as with no active route.
  */
 static boolean setModAct(int req)
 {
  // These resets run for every request, even when nothing changes later.
  FmcDepArr.vfrRwyInhibited=false;
  Routes.abmPtsStage=0; Routes.routeCopyStage=0;
  Routes.actBody.beenBeforeActWpt=false;
  // A direct-to exec publishes route 0's radius as the active LNAV radius in thousandths (1.5 is
  // sent as 1500) and copies it into the active body.
  if (Routes.dirToPhase!=0 && req==DO_EXEC)
  {
   Glob.qi[Glob.qiActLnavRadius].transfer((int)(Routes.rteBody0.modRadius*1000.0),'w',1);
   Routes.RteBody r=Routes.actBody;
   r.distToActTrkd=99999.0;
   r.lastRadius=Routes.rteBody0.modRadius; r.actRadius=Routes.rteBody0.modRadius;
   // On an approach, unless the active waypoint is nearer than 25 with leg 2 reserved 'D', a flag
   // word is sent and pitch mode 15 is replaced by 16.
   if (Routes.isOnApproach && (r.distToAct>=25.0 || r.leg[2].reserved!='D'))
   {
    FmcGlobal.mem1.trans(true,false,262144);
    if (AfdsHub.pitchEngaged==15) AfdsHub.setPitchModes(16,false);
   }
  }
  // In phase 2 at most one of three cruise adjustments applies, tried in this order.
  if (req==DO_EXEC && FmcVnav.phase==2)
  {
   if (FmcVnav.predA.crzAlt!=FmcVnav.predM.crzAlt && FmcVnav.predM.crzAlt<(FmcVnav.acftAlt+50.0f) && FmcVnav.isCrzAltCaptureInhib)
   { FmcVnav.phase=1; FmcVnav.sendGlobVnavX(20014); FmcVnav.resetCrzPhaseData(false); } else
   if (FmcVnav.predM.tod.legIdx>0) { FmcVnav.predM.tod.legIdx=0; FmcVnav.predM.tod.isDeactivationUpd(); } else
   if (FmcVnav.reClimbRequestPhase==2 && FmcVnav.predM.crzAlt>(FmcVnav.acftAlt+50.0f)) FmcVnav.reClimbRequestPhase=1;
  }
  if (req==DO_EXEC && FmcVnav.clbPhaseRequested && FmcVnav.phase!=0 && FmcVnav.predM.crzAlt>(FmcVnav.acftAlt+50.0f))
  { FmcVnav.clbPhaseRequested=false; FmcVnav.reClimbRequestPhase=1; }
  Routes.dirToPhase=0;
  FmcGlobal.mem1.trans(true,false,65538);
  StringBuilder sbM=new StringBuilder();
  sbM.delete(0,sbM.length()).append(Glob.qs[Glob.qsFmcRteViAcMo].transfer(null,'r',0));
  // Nothing below runs unless a route is active.
  if (sbM.charAt(2)!='0')
  {
   int srcIdxHdr,srcIdxDepRwy,srcIdxArrRwy,srcIdxApts,srcDepArr;
   FmcDepArr.DepArrSelections das;
   if (sbM.charAt(2)=='1')
   {
    srcIdxHdr=Glob.qsFmcRte1; srcIdxDepRwy=Glob.qsFmcDepRwys1; srcIdxArrRwy=Glob.qsFmcArrRwys1; srcIdxApts=Glob.qsFmcRteApts1;
    srcDepArr=Glob.qsDepArrSel1; das=FmcDepArr.depArrSel1;
   }
   else
   {
    srcIdxHdr=Glob.qsFmcRte2; srcIdxDepRwy=Glob.qsFmcDepRwys2; srcIdxArrRwy=Glob.qsFmcArrRwys2; srcIdxApts=Glob.qsFmcRteApts2;
    srcDepArr=Glob.qsDepArrSel2; das=FmcDepArr.depArrSel2;
   }
   Rte rt=(sbM.charAt(2)=='1')?rte1:rte2;
   boolean upd=false;
   // DO_MOD: each side viewing the active route moves to route 0, and only if one did are the
   // active route's slots and predictions copied into slot 0.
   if (req==DO_MOD)
   {
    if (sbM.charAt(0)==sbM.charAt(2)){ sbM.setCharAt(0,'0'); upd=true; }
    if (sbM.charAt(1)==sbM.charAt(2)){ sbM.setCharAt(1,'0'); upd=true; }
    if (upd)
    {
     Glob.qs[Glob.qsFmcRte0].transfer(Glob.qs[srcIdxHdr].transfer(null,'r',0).toString(),'w',1);
     Glob.qs[Glob.qsFmcDepRwys0].transfer(Glob.qs[srcIdxDepRwy].transfer(null,'r',0).toString(),'w',1);
     Glob.qs[Glob.qsFmcArrRwys0].transfer(Glob.qs[srcIdxArrRwy].transfer(null,'r',0).toString(),'w',1);
     Glob.qs[Glob.qsFmcRteApts0].transfer(Glob.qs[srcIdxApts].transfer(null,'r',0).toString(),'w',1);
     // Dep/arr selections are copied only once FmcDepArr.newAptResetPermissionTimer has run out.
     if (FmcDepArr.newAptResetPermissionTimer<=0) Glob.qs[Glob.qsDepArrSel0].transfer(Glob.qs[srcDepArr].transfer(null,'r',0).toString(),'w',1);
     Glob.qs[Glob.qsFmcPredM].transfer(Glob.qs[Glob.qsFmcPredA].transfer(null,'r',0).toString(),'w',1);
     FmcVnav.predM.readGlob(); FmcVnav.predM.copy(FmcVnav.predA);
     Glob.qs[Glob.qsFmcRteViAcMo].transfer(sbM.toString(),'w',1);
     // copy headers
     rte0.rteBody.legsAmo=rt.rteBody.legsAmo; rte0.rteBody.viasAmo=rt.rteBody.viasAmo; rte0.updCaught0=false;
     rte0.rteBody.rtaSegmentInLegs=rt.rteBody.rtaSegmentInLegs; rte0.rteBody.speedSegmIdx1=rt.rteBody.speedSegmIdx1; rte0.rteBody.speedSegmIdx2=rt.rteBody.speedSegmIdx2;
     // Calling runModerato here parses the copied slots into route 0 at once; if its airport slot
     // was not seen as updated, updCaught0 stays false and it is read directly.
     runModerato();
     if (!rte0.updCaught0) rte0.readGlobApts();
     return false;
    }
   }
   else
   {
    // Exec and erase both clear the two lowest uplink bits, and the top bit, which the mask also
    // omits, then publish the result.
    FmcDataLink.addonUplinkBits&=0x7ffffffc; Glob.qi[Glob.qiUplinkBits].transfer(FmcDataLink.addonUplinkBits,'w',1);
    // Erase side effects run before the view check, so they happen even when no side was viewing
    // route 0.
    if (req==DO_ERASE)
    {
     FmcVnav.reClimbRequestPhase=0;
     FmcDepArr.erase(rt); FmcDataLink.erase(); FmcHold.resetPpos(false); FmcVnav.startCduRefreshTimer();
     FmcVnav.startWptDataCalcTimer(false,3);
     if (FmcVnav.isEarlyDesArmed)
     { FmcVnav.isEarlyDesArmed=false; FmcGlobal.mem1.trans(true,false,128|64); }
     if (FmcNg.afDivertionPhase>0) { FmcNg.afDivertionPhase=0; FmcNg.sendGlobAltnFour(true); }
     FmcGlobal.mem1.trans(true,false,536870912);
    }
    // Each side left on route 0 returns to the active route; with neither there the method falls
    // through and returns true.
    if (sbM.charAt(0)=='0'){ sbM.setCharAt(0,sbM.charAt(2)); upd=true; }
    if (sbM.charAt(1)=='0'){ sbM.setCharAt(1,sbM.charAt(2)); upd=true; }
    if (upd)
    {
     if (req==DO_EXEC)
     {
      // A pending PPOS puts the current position into legs 0 to 2 of route 0, with leg 2 named by
      // its formatted lat/lon, before the copy.
      if (FmcHold.pposPending)
      {
       Routes.rteBody0.leg[2].lat=(float)Routes.nrp.lat; Routes.rteBody0.leg[2].lon=(float)Routes.nrp.lon;
       Routes.rteBody0.leg[1].lat=(float)Routes.nrp.lat; Routes.rteBody0.leg[1].lon=(float)Routes.nrp.lon;
       Routes.rteBody0.leg[0].copy(Routes.rteBody0.leg[1]);
       Routes.rteBody0.leg[2].identStrFix=Expression.cduLatLon7(Routes.nrp.lat,Routes.nrp.lon);
       Routes.rteBody0.sendGlob(97888);
      }
      if (Routes.rteBody0.leg[2].reserved=='E' || Routes.rteBody0.leg[2].reserved=='F') Routes.rteBody0.execCrsFromWpt();
      // Slot 0 is copied back over the active route's slots, making the modification active.
      Glob.qs[srcIdxHdr].transfer(Glob.qs[Glob.qsFmcRte0].transfer(null,'r',0).toString(),'w',1);
      Glob.qs[srcIdxDepRwy].transfer(Glob.qs[Glob.qsFmcDepRwys0].transfer(null,'r',0).toString(),'w',1);
      Glob.qs[srcIdxArrRwy].transfer(Glob.qs[Glob.qsFmcArrRwys0].transfer(null,'r',0).toString(),'w',1);
      Glob.qs[srcIdxApts].transfer(Glob.qs[Glob.qsFmcRteApts0].transfer(null,'r',0).toString(),'w',1);
      Glob.qs[srcDepArr].transfer(Glob.qs[Glob.qsDepArrSel0].transfer(null,'r',0).toString(),'w',1);
      FmcDepArr.execute(das,rt);
      FmcThrustLim.manageConThrustLimitAfterExec();
      if (FmcVnav.isErasePromptDisplayed() && !FmcNg.afManualSpd &&
      ((FmcVnav.phase==0 && FmcVnav.predM.clbSpdMode=='o') || (FmcVnav.phase==1 && FmcVnav.predM.crzSpdMode=='o')))
      {
       FmcNg.afIas=2; FmcNg.afMach=0;
       FmcNg.sendGlobAltnFour(true);
      }
      // Modified predictions become the active ones.
      Glob.qs[Glob.qsFmcPredA].transfer(Glob.qs[Glob.qsFmcPredM].transfer(null,'r',0).toString(),'w',1);
      FmcVnav.predA.readGlob(); FmcVnav.predA.copy(FmcVnav.predM);
      // copy header
      rt.rteBody.legsAmo=rte0.rteBody.legsAmo; rt.rteBody.viasAmo=rte0.rteBody.viasAmo; rt.rteBody.rtaSegmentInLegs=rte0.rteBody.rtaSegmentInLegs; rt.rteBody.speedSegmIdx1=rte0.rteBody.speedSegmIdx1; rt.rteBody.speedSegmIdx2=rte0.rteBody.speedSegmIdx2;
      // A changed leg 2 bearing with no offset on either route requests LNAV recapture.
      if (rt.rteBody.leg[2].brgDeg!=rte0.rteBody.leg[2].brgDeg && rte0.rteBody.offsetNm==0 && rt.rteBody.offsetNm==0) makeLnavRecaptReq();
      FmcNg.actOffsStart.exec(FmcNg.modOffsStart);
     }
     // The view string is written before runModerato so the reparse sees the new views.
     Glob.qs[Glob.qsFmcRteViAcMo].transfer(sbM.toString(),'w',1);
     runModerato();
     if (req==DO_EXEC)
     {
      FmcHold.resetPpos(true);
      FmcVnav.copyTransitions(2);
      if (FmcVnav.isEarlyDesArmed) FmcVnav.activateEarlyDescent();
      Fans.copyEmergArptFromRte();
      if (FmcVnav.phase==2 && FmcVnav.predA.desSpdMode!='e') FmcGlobal.mem1.trans(true,true,163840);
      else
      {
       FmcGlobal.mem1.trans(true,true,32768);
       // Phase 0 within 150 of an approach waypoint at leg 2: the cruise altitude may be lowered
       // to a target.
       if (FmcVnav.phase==0 && FmcDepArr.isAppWpt(rt.rteBody.leg[2])
       && Calc.orthodromicDistNm(Routes.nrp.lat,Routes.nrp.lon,rt.rteBody.leg[2].lat,rt.rteBody.leg[2].lon)<150.0)
       {        
        // altTarget is the current altitude rounded to 100 (4537 gives 4500); legAlt is the first
        // positive alt1 from leg 2 on. Below legAlt the target becomes legAlt; otherwise a
        // positive climb rate adds its value times 0.002, rounded, times 100 (1500 adds 300).
        int altTarget=Math.round(FmcVnav.acftAlt*0.01f)*100; int legAlt=0;
        for (int i=2; i<rt.rteBody.legsAmo; i++) if (rt.rteBody.leg[i].alt1>0)
        { legAlt=rt.rteBody.leg[i].alt1; i=rt.rteBody.legsAmo; }
        if (altTarget<legAlt) altTarget=legAlt;
        else
        {
         int rateAdj=Math.round(Aerodynamics.altitudeRate*0.002f)*100; if (rateAdj>0) altTarget+=rateAdj;
        }
        if (altTarget<FmcVnav.predA.crzAltNew) { FmcVnav.predA.crzAltNew=altTarget; FmcVnav.predA.sendGlob(160722); }
        // Already above legAlt, the cruise phase is activated.
        if (FmcVnav.acftAlt>legAlt) FmcVnav.activateCrzPhase();
       }
      }
      FmcGlobal.mem1.trans(true,false,537395200);
      FmcProgress2.vtkErrorDigs=FmcVnavCalc.idlePathErrorDigs+1;
      Routes.wptSeqInhibitTimer=0.0f;
      if (!FmcVnav.isEarlyDesAct) AfdsHub.altConflictPermitTimer=4;
      FmcVnav.unableCrzAltMsgDone=false;
      Glob.qi[Glob.qiScanIls].transfer(1,'w',1);
     }
     FmcHold.checkReturnToLegsPage();
     // Slot 0 is cleared with the blank header once its content has been used.
     Glob.qs[Glob.qsFmcRte0].transfer("bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';",'w',1);
     FmcNg.reset();
     return false;
    }
   }
  }
  return true;
 }

 /**
  * Handles the left view's pending-route requests. A pending route with fewer than four legs is
  * cancelled first. For a left view neither 0 nor active: ACTIVATE marks it pending, returning
  * true if it already is; EXEC or ERASE on the pending route clears the mark, EXEC also making it
  * active and giving the old active route to a right view of 0. Example: "21100" with ACTIVATE
  * becomes "21120", then EXEC gives "21200". Returns false whenever it wrote the string.
  */
 synchronized static boolean setModInactL(int req)
 {
  StringBuilder sbL=new StringBuilder();
  sbL.delete(0,sbL.length()).append(Glob.qs[Glob.qsFmcRteViAcMo].transfer(null,'r',0));
  if (sbL.charAt(3)=='1' && rte1.rteBody.legsAmo<4 || sbL.charAt(3)=='2' && rte2.rteBody.legsAmo<4)
  { sbL.setCharAt(3,'0'); Glob.qs[Glob.qsFmcRteViAcMo].transfer(sbL.toString(),'w',1); return false; }
  if (sbL.charAt(0)!='0' && sbL.charAt(0)!=sbL.charAt(2))
  {
   if (req==TOBEACT_RTE)
   {
    if (sbL.charAt(3)!=sbL.charAt(0))
    {
     if (sbL.charAt(0)=='1') FmcNg.checkCrzAlt(Routes.rteBody1,FmcVnav.predA); else FmcNg.checkCrzAlt(Routes.rteBody2,FmcVnav.predA);
     sbL.setCharAt(3,sbL.charAt(0));
     Glob.qs[Glob.qsFmcRteViAcMo].transfer(sbL.toString(),'w',1);
     return false;
    }
   }
   else if (sbL.charAt(0)==sbL.charAt(3))
   {
    if (req==DO_EXEC)
    { if (sbL.charAt(1)=='0') sbL.setCharAt(1,sbL.charAt(2)); sbL.setCharAt(2,sbL.charAt(3)); FmcVnav.startWptDataCalcTimer(false,4); }
    sbL.setCharAt(3,'0');
    Glob.qs[Glob.qsFmcRteViAcMo].transfer(sbL.toString(),'w',1);
    return false;
   }
  }
  return true;
 }

 /**
  * Right-side mirror of setModInactL, testing view character 1 and giving the old active route to
  * a left view of 0.
  */
 synchronized static boolean setModInactR(int req)
 {
  StringBuilder sbR=new StringBuilder();
  sbR.delete(0,sbR.length()).append(Glob.qs[Glob.qsFmcRteViAcMo].transfer(null,'r',0));
  if (sbR.charAt(3)=='1' && rte1.rteBody.legsAmo<4 || sbR.charAt(3)=='2' && rte2.rteBody.legsAmo<4)
  { sbR.setCharAt(3,'0'); Glob.qs[Glob.qsFmcRteViAcMo].transfer(sbR.toString(),'w',1); return false; }
  if (sbR.charAt(1)!='0' && sbR.charAt(1)!=sbR.charAt(2))
  {
   if (req==TOBEACT_RTE)
   {
    if (sbR.charAt(3)!=sbR.charAt(1))
    {
     if (sbR.charAt(1)=='1') FmcNg.checkCrzAlt(Routes.rteBody1,FmcVnav.predA); else FmcNg.checkCrzAlt(Routes.rteBody2,FmcVnav.predA);
     sbR.setCharAt(3,sbR.charAt(1));
     Glob.qs[Glob.qsFmcRteViAcMo].transfer(sbR.toString(),'w',1);
     return false;
    }
   }
   else if (sbR.charAt(1)==sbR.charAt(3))
   {
    if (req==DO_EXEC)
    { if (sbR.charAt(0)=='0') sbR.setCharAt(0,sbR.charAt(2)); sbR.setCharAt(2,sbR.charAt(3)); FmcVnav.startWptDataCalcTimer(false,5); }
    sbR.setCharAt(3,'0');
    Glob.qs[Glob.qsFmcRteViAcMo].transfer(sbR.toString(),'w',1);
    return false;
   }
  }
  return true;
 }

 /**
  * Any character other than '1' or '2' reads as 0. A change of the pending route resets the climb
  * speed transition. On a parse failure "11000" is written back; the refreshes after the try run
  * either way.
  */
 static void readGlobViewAct()
 {
  // chars: 0 left view, 1 right view, 2 active rte, 3 rte to be activated
  String s=Glob.qs[Glob.qsFmcRteViAcMo].transfer(null,'r',0).toString();
  try
  {
   int rteInViewLex=rteInViewL;
   if (s.charAt(2)=='1') rteActive=1; else if (s.charAt(2)=='2') rteActive=2; else rteActive=0;
   if (s.charAt(3)=='1'){ if (rteToBeAct!=1){ rteToBeAct=1; FmcVnav.resetClbSpdTrans(); } }
   else if (s.charAt(3)=='2'){ if (rteToBeAct!=2){ rteToBeAct=2; FmcVnav.resetClbSpdTrans(); } }
   else rteToBeAct=0;
   if (s.charAt(0)=='1') rteInViewL=1; else if (s.charAt(0)=='2') rteInViewL=2; else rteInViewL=0;
   if (s.charAt(1)=='1') rteInViewR=1; else if (s.charAt(1)=='2') rteInViewR=2; else rteInViewR=0;
   filterNavSourcesAndPages();
   if (rteActive==1) FmcTkofRef.checkRwy(rte1); else if (rteActive==2) FmcTkofRef.checkRwy(rte2);
   Routes.checkCduOffsetLight();
   // The dispatch file name is refreshed only when the left view changed.
   if (rteInViewLex!=rteInViewL) Core.instructor.iSituation.iHuman.iDispatch.setFileNameByCdu(rteInViewL);
  } catch (Exception ex) { ex.printStackTrace(); Glob.qs[Glob.qsFmcRteViAcMo].transfer("11000",'w',1); }
  rte0.rteBody.actWptNameUpdCode++; rte1.rteBody.actWptNameUpdCode++; rte2.rteBody.actWptNameUpdCode++;
  FmcVnav.copyTransitions(3);
  FmcTkofRef.makeCdu6();
  FmcDepArr.refreshCdu();
  Fans.copyEmergArptFromRte();
  if (Core.cduL.page==CduHub.pg[CduHub.pgFmcCommL]) CduHub.pg[CduHub.pgFmcCommL].processAll();
  if (Core.cduR.page==CduHub.pg[CduHub.pgFmcCommR]) CduHub.pg[CduHub.pgFmcCommR].processAll();
  // With no active route, -1 is published as the destination ETA.
  if (rteActive==0) { Glob.qi[Glob.qiActDestEta].transfer(-1,'w',1); }
 }

 /**
  * Writes twelve ';'-ended counters: RTE, LEGS, WINDS, FIX INFO and HOLD pages for both sides,
  * then the two dep/arr counters.
  */
 static void sendGlobPgsOf()
 {
  StringBuilder sbPg=new StringBuilder();
  sbPg.append(CduHub.pg[CduHub.pgRteL].pgOfPages).append(';').append(CduHub.pg[CduHub.pgRteR].pgOfPages).append(';')
  .append(CduHub.pg[CduHub.pgLegsL].pgOfPages).append(';').append(CduHub.pg[CduHub.pgLegsR].pgOfPages).append(';')
  .append(CduHub.pg[CduHub.pgWindsL].pgOfPages).append(';').append(CduHub.pg[CduHub.pgWindsR].pgOfPages).append(';')
  .append(CduHub.pg[CduHub.pgFixInfoL].pgOfPages).append(';').append(CduHub.pg[CduHub.pgFixInfoR].pgOfPages).append(';')
  .append(CduHub.pg[CduHub.pgHoldL].pgOfPages).append(';').append(CduHub.pg[CduHub.pgHoldR].pgOfPages).append(';')
  .append(FmcDepArr.pgOfPagesL).append(';').append(FmcDepArr.pgOfPagesR).append(';');
  Glob.qs[Glob.qsFmcRtePgsOf].transfer(sbPg.toString(),'w',1);
 }

 /**
  * Reads back the first ten counters in the order sendGlobPgsOf writes them; malformed text is
  * replaced by twelve 1s.
  */
 static void readGlobPgsOf()
 {
  String s=Glob.qs[Glob.qsFmcRtePgsOf].transfer(null,'r',0).toString();
  try
  {
   int pre=0,nex;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgRteL].pgOfPages=Integer.parseInt(s.substring(pre,nex)); pre=nex+1;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgRteR].pgOfPages=Integer.parseInt(s.substring(pre,nex)); pre=nex+1;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgLegsL].pgOfPages=Integer.parseInt(s.substring(pre,nex)); pre=nex+1;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgLegsR].pgOfPages=Integer.parseInt(s.substring(pre,nex)); pre=nex+1;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgWindsL].pgOfPages=Integer.parseInt(s.substring(pre,nex)); pre=nex+1;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgWindsR].pgOfPages=Integer.parseInt(s.substring(pre,nex)); pre=nex+1;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgFixInfoL].pgOfPages=Integer.parseInt(s.substring(pre,nex)); pre=nex+1;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgFixInfoR].pgOfPages=Integer.parseInt(s.substring(pre,nex)); pre=nex+1;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgHoldL].pgOfPages=Integer.parseInt(s.substring(pre,nex)); pre=nex+1;
   nex=s.indexOf(';',pre); CduHub.pg[CduHub.pgHoldR].pgOfPages=Integer.parseInt(s.substring(pre,nex));
  }
  catch (Exception ex) { ex.printStackTrace(); Glob.qs[Glob.qsFmcRtePgsOf].transfer("1;1;1;1;1;1;1;1;1;1;1;1;",'w',1); }
 }

 static class ThreadGa extends Thread
 {
  @Override public void run() { goAroundRun(); }
 }

 /**
  * Runs goAroundRun off the caller's thread at minimum priority.
  */
 static void goAround()
 { Thread t=new Thread(new ThreadGa()); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

 /**
  * Turns the active route's destination into its origin: the header's first four characters become
  * the destination code and the origin runway field is removed; the airport text's origin fields
  * get the destination's elevation, position, speed limit, its altitude and transition altitude;
  * the departure runway slot is rebuilt from the destination's runways. Nothing happens when the
  * airport is not found, and other failures are only printed.
  */
 static void goAroundRun()
 {
  Routes.RteBody r=Routes.actBody; String sIcao=r.rteLink.ndDest;
  ScanArpt.Airport apt=ScanArpt.getInfoByIcao(sIcao);
  if (apt!=null)
  {
   try
   {
    int gidxRte=r.rteLink.globIdxHeader; StringBuilder rteText=new StringBuilder(Glob.qs[gidxRte].transfer(null,'r',0).toString()); int parseEnd=rteText.indexOf(";",10);
    if (parseEnd>11) rteText.delete(10,parseEnd);
    Glob.qs[gidxRte].transfer(rteText.replace(0,4,sIcao).toString(),'w',1);
    int gidxApts=r.rteLink.globIdxApts; StringBuilder aptText=new StringBuilder(Glob.qs[gidxApts].transfer(null,'r',0).toString());
    // Each chained replace evaluates its indexOf arguments after the previous replace has run, so
    // positions follow the changed length of the text.
    Glob.qs[gidxApts].transfer(aptText.replace(0,aptText.indexOf("z"),Integer.toString(apt.elev))
    .replace(aptText.indexOf("z")+1,aptText.indexOf("y"),Float.toString(apt.lat))
    .replace(aptText.indexOf("y")+1,aptText.indexOf("x"),Float.toString(apt.lon))
    .replace(aptText.indexOf("u")+1,aptText.indexOf("t"),Integer.toString(apt.spdLimKts))
    .replace(aptText.indexOf("t")+1,aptText.indexOf("s"),Integer.toString(apt.spdLimAlt))
    .replace(aptText.indexOf("s")+1,aptText.indexOf("r"),Integer.toString(apt.transAlt)).toString(),'w',1);
    ScanRunway.RwyInfo[] rwys=ScanRunway.getInfo(sIcao);
    // rteText is reused as the runway list buffer; each length written is the runway length minus
    // its displaced threshold distance.
    rteText.delete(0,rteText.length()).append(rwys.length).append(';');
    for (int i=0; i<rwys.length; i++) rteText.append(rwys[i].rwyStr).append(';').append(rwys[i].lat).append(';').append(rwys[i].lon).append(';')
    .append(rwys[i].truHdg).append(';').append(rwys[i].length-rwys[i].dispThrDist).append(';').append(rwys[i].elev).append(';');
    Glob.qs[r.rteLink.globIdxDepRwys].transfer(rteText.toString(),'w',1);
    // origTransAlt is also set directly, before FmcVnav.copyTransitions runs.
    r.rteLink.origTransAlt=apt.transAlt; FmcVnav.copyTransitions(0);
   }
   catch (Exception e) { e.printStackTrace(); }
  }
 }

 /**
  * Only a non-client drives the display lights; each is requested on or off only when its current
  * state differs.
  */
 static void runLento()
 {
  FmcDepArr.runLento();
  if (Network.notClient())
  {
   final ControlDisplayUnit cduL=Core.cduL,cduR=Core.cduR;
   // isModOrInact: exec light on, or the CDU shows an inactive route while one is active. The
   // light stays on for multi-page WINDS, LEGS or RTE DATA, for those pages when isModOrInact, for
   // RTE past page 2, for DEPARTURES or ARRIVALS when isModOrInact, for a VNAV page not matching
   // FmcVnav.phase, or with the exec light on.
   CduHub.Page pp=cduL.page; boolean isModOrInact=(cduL.ltExec || (Routes.anyActiveRte && rteCduL.rteId!=rteActive));
   if (!((pp==CduHub.pg[CduHub.pgWindsL] || pp==CduHub.pg[CduHub.pgLegsL] || pp==CduHub.pg[CduHub.pgRteDataL]) && (pp.pgOfPages>1 || isModOrInact))
   && !(pp==CduHub.pg[CduHub.pgRteL] && (pp.pgOfPages>2 || isModOrInact)) && !(isModOrInact && (pp==CduHub.pg[CduHub.pgDeparturesL] || pp==CduHub.pg[CduHub.pgArrivalsL]))
   && !(pp==CduHub.pg[CduHub.pgVnavClb] && FmcVnav.phase!=0) && !(pp==CduHub.pg[CduHub.pgVnavCrz] && FmcVnav.phase!=1) && !(pp==CduHub.pg[CduHub.pgVnavDes] && FmcVnav.phase!=2) && !cduL.ltExec)
   { if (cduL.ltDspy) cduL.requestDspyLightOff(); }
   else
   { if (!cduL.ltDspy) cduL.requestDspyLightOn(); }
   pp=cduR.page; isModOrInact=(cduR.ltExec || (Routes.anyActiveRte && rteCduR.rteId!=rteActive));
   if (!((pp==CduHub.pg[CduHub.pgWindsR] || pp==CduHub.pg[CduHub.pgLegsR] || pp==CduHub.pg[CduHub.pgRteDataR]) && (pp.pgOfPages>1 || isModOrInact))
   && !(pp==CduHub.pg[CduHub.pgRteR] && (pp.pgOfPages>2 || isModOrInact)) && !(isModOrInact && (pp==CduHub.pg[CduHub.pgDeparturesR] || pp==CduHub.pg[CduHub.pgArrivalsR]))
   && !(pp==CduHub.pg[CduHub.pgVnavClb] && FmcVnav.phase!=0) && !(pp==CduHub.pg[CduHub.pgVnavCrz] && FmcVnav.phase!=1) && !(pp==CduHub.pg[CduHub.pgVnavDes] && FmcVnav.phase!=2) && !cduR.ltExec)
   { if (cduR.ltDspy) cduR.requestDspyLightOff(); }
   else
   { if (!cduR.ltDspy) cduR.requestDspyLightOn(); }
  }
 }

 /**
  * Synchronized tick: offset, flight number and view string are read before the routes so each
  * route's parse sees current views. Only a non-client drives wings level and exec lights; a
  * client just reads page counts.
  */
 static synchronized void runModerato()
 {
  if (Glob.qs[Glob.qsRteOffsetNg].isUpdated()) FmcNg.actOffsStart.readGlob();
  if (Glob.qs[Glob.qsFmcFltNo].isUpdated()) readGlobFltNo();
  if (Glob.qs[Glob.qsFmcRteViAcMo].isUpdated()) readGlobViewAct();
  rte0.runModerato(); rte1.runModerato(); rte2.runModerato();
  if (Network.notClient())
  {
   // Completes a wings-level request left by makeLnavRecaptReq once bank drops below the smaller
   // threshold, holding heading again if still in roll mode 4.
   if (lnavLastHdgWingsLevelRequested && Aerodynamics.absBank<0.05235987755982989)
   {
    lnavLastHdgWingsLevelRequested=false;
    if (AfdsHub.rollEngaged==4) { setLnavMaintainLastHdg(); AfdsHub.trans(true,20200609); }
   }
   FmcDepArr.runModerato();
   // Both exec lights go off while dep/arr data loads, a climb/descent direct waits, or
   // FmcDepArr.cfBlankTimer runs.
   if (!(FmcDepArr.loading || clbDesDirWaiting || (FmcDepArr.cfBlankTimer>0)))
   {
    // The left exec light is lit for a modifying IRS legs page, for DEPARTURES or ARRIVALS showing
    // the active route's display code while the erase prompt is shown or the view is pending, or
    // for a route page viewing route 0 or the pending route; the last three also need a powered
    // CDU and no data link write.
    CduHub.Page pp=Core.cduL.page; int vi=getViewIdL();
    if (pp==CduHub.pg[CduHub.pgIrsLegsL] && RoutesStby.cduL.isModifying())
    { if (!Core.cduL.ltExec) Core.cduL.requestExecLightOn(); }
    else if (pp==CduHub.pg[CduHub.pgDeparturesL] && ((FmcDepArr.displayL==1 && rteActive==1) || (FmcDepArr.displayL==2 && rteActive==2))
    && (FmcVnav.isErasePromptDisplayed() || vi==rteToBeAct) && Core.cduL.ea.isPowered && !FmcDataLink.isWriting())
    { if (!Core.cduL.ltExec) Core.cduL.requestExecLightOn(); }
    else if (pp==CduHub.pg[CduHub.pgArrivalsL] && (((FmcDepArr.displayL==12 || FmcDepArr.displayL==11) && rteActive==1) || ((FmcDepArr.displayL==22 || FmcDepArr.displayL==21) && rteActive==2))
    && (FmcVnav.isErasePromptDisplayed() || vi==rteToBeAct) && Core.cduL.ea.isPowered && !FmcDataLink.isWriting())
    { if (!Core.cduL.ltExec) Core.cduL.requestExecLightOn(); }
    else if ((pp==CduHub.pg[CduHub.pgRteL] || pp==CduHub.pg[CduHub.pgLegsL] || pp==CduHub.pg[CduHub.pgHoldL] || pp==CduHub.pg[CduHub.pgRteDataL]
    || pp==CduHub.pg[CduHub.pgWindsL] || pp==CduHub.pg[CduHub.pgVnavClb] || pp==CduHub.pg[CduHub.pgVnavCrz] || pp==CduHub.pg[CduHub.pgVnavDes]
    || pp==CduHub.pg[CduHub.pgOffpathDesL] || pp==CduHub.pg[CduHub.pgOffpathDesR] || pp==CduHub.pg[CduHub.pgArrivalsL] || pp==CduHub.pg[CduHub.pgProgress33]
    || pp==CduHub.pg[CduHub.pgAltnArptL]) && (vi==0 || vi==rteToBeAct) && Core.cduL.ea.isPowered && !FmcDataLink.isWriting())
    { if (!Core.cduL.ltExec) Core.cduL.requestExecLightOn(); }
    else { if (Core.cduL.ltExec) Core.cduL.requestExecLightOff(); }
    // Same rules for the right CDU.
    pp=Core.cduR.page; vi=getViewIdR();
    if (pp==CduHub.pg[CduHub.pgIrsLegsR] && RoutesStby.cduR.isModifying())
    { if (!Core.cduR.ltExec) Core.cduR.requestExecLightOn(); }
    else if (pp==CduHub.pg[CduHub.pgDeparturesR] && ((FmcDepArr.displayR==1 && rteActive==1) || (FmcDepArr.displayR==2 && rteActive==2))
    && (FmcVnav.isErasePromptDisplayed() || vi==rteToBeAct) && Core.cduR.ea.isPowered && !FmcDataLink.isWriting())
    { if (!Core.cduR.ltExec) Core.cduR.requestExecLightOn(); }
    else if (pp==CduHub.pg[CduHub.pgArrivalsR] && (((FmcDepArr.displayR==12 || FmcDepArr.displayR==11) && rteActive==1) || ((FmcDepArr.displayR==22 || FmcDepArr.displayR==21) && rteActive==2))
    && (FmcVnav.isErasePromptDisplayed() || vi==rteToBeAct) && Core.cduR.ea.isPowered && !FmcDataLink.isWriting())
    { if (!Core.cduR.ltExec) Core.cduR.requestExecLightOn(); }
    else if ((pp==CduHub.pg[CduHub.pgRteR] || pp==CduHub.pg[CduHub.pgLegsR] || pp==CduHub.pg[CduHub.pgHoldR] || pp==CduHub.pg[CduHub.pgRteDataR]
    || pp==CduHub.pg[CduHub.pgWindsR] || pp==CduHub.pg[CduHub.pgVnavClb] || pp==CduHub.pg[CduHub.pgVnavCrz] || pp==CduHub.pg[CduHub.pgVnavDes]
    || pp==CduHub.pg[CduHub.pgOffpathDesL] || pp==CduHub.pg[CduHub.pgOffpathDesR] || pp==CduHub.pg[CduHub.pgArrivalsR] || pp==CduHub.pg[CduHub.pgProgress33]
    || pp==CduHub.pg[CduHub.pgAltnArptR]) && (vi==0 || vi==rteToBeAct) && Core.cduR.ea.isPowered && !FmcDataLink.isWriting())
    { if (!Core.cduR.ltExec) Core.cduR.requestExecLightOn(); }
    else { if (Core.cduR.ltExec) Core.cduR.requestExecLightOff(); }
   }
   else
   {
    if (Core.cduL.ltExec) Core.cduL.requestExecLightOff();
    if (Core.cduR.ltExec) Core.cduR.requestExecLightOff();
   }
   // The centre CDU's exec light depends only on its IRS legs page modification.
   if (Core.cduC.page==CduHub.pg[CduHub.pgIrsLegsC] && RoutesStby.cduC.isModifying())
   { if (!Core.cduC.ltExec) Core.cduC.requestExecLightOn(); } else { if (Core.cduC.ltExec) Core.cduC.requestExecLightOff(); }
  }
  else if (Glob.qs[Glob.qsFmcRtePgsOf].isUpdated()) readGlobPgsOf();
  // Runs on every tick, client or not; checkLdgAlt counts with Core.deltaModeratoAcc while
  // rteCopyTimer below uses Core.deltaModerato.
  checkLdgAlt();
  if (rteCopyTimer>0.0f)
  {
   rteCopyTimer-=Core.deltaModerato;
   if (rteCopyTimer<=0.0f)
   {
    if (Core.cduL.page==CduHub.pg[CduHub.pgRteL]) CduHub.pg[CduHub.pgRteL].processAll();
    if (Core.cduR.page==CduHub.pg[CduHub.pgRteR]) CduHub.pg[CduHub.pgRteR].processAll();
   }
  }
 }

}
