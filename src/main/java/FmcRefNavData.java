/**
 * Keeps the state behind the left and right nav data reference pages, plus the shared list of
 * inhibited navigation aids. Each Fmc instance turns a looked-up waypoint, navaid or runway into
 * three pairs of 24-character display lines and redraws its page when that page is shown. A line
 * select key press starts a background ThreadInhib, which reads the scratchpad and then either
 * clears an inhibit slot or hands the entry to FmcDesiredWpt.set. The four Inhib slots and the
 * all-VOR flag are written to a shared Glob string by sendGlob, and readGlob parses that string
 * back in when runLento sees it updated. The isInhibited overloads test a VOR/DME record or an ILS
 * against the stored positions.
 */
class FmcRefNavData
{
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited ;

    /**
     * Result of the ScanVorDme and ScanApp lookups; freq is stored as plain digits and shown with
     * a dot inserted after the third digit.
     */
    static class FreqElev
    {
        int freq ;
        int elev ;
    }

    static class Fmc
    {
        char id = 0 ;
        String strId = "" ;
        String strFreq = "" ;
        String strLat = "" ;
        String strLon = "" ;
        String str3L = "" ;
        String strElev = "" ;
        /**
         * Index into CduHub.pg of this side's page; the page is redrawn only while cdu.page is
         * that entry.
         */
        int pgIdx ;
        int pgDesiredWpt ;
        ControlDisplayUnit cdu ;
        /**
         * Lines ending in s and b are the small and big text rows of the three label/data pairs;
         * '_' pads each row to 24 characters.
         */
        String line1s = "_IDENT__________________" ;
        String line1b = "------__________________" ;
        String line2s = "________________________" ;
        String line2b = "________________________" ;
        String line3s = "________________________" ;
        String line3b = "________________________" ;

        Fmc(char name) { id = name ; }

        /**
         * Copies whatever the CDU rows hold, and sets a non-empty strId so runLento later resets
         * the page once the CDU shows another page.
         */
        void situLoadInit()
        {
            strId = "X" ;
            line1s = cdu.scr1s.strEx.toString() ;
            line1b = cdu.scr1b.strEx.toString() ;
            line2s = cdu.scr2s.strEx.toString() ;
            line2b = cdu.scr2b.strEx.toString() ;
            line3s = cdu.scr3s.strEx.toString() ;
            line3b = cdu.scr3b.strEx.toString() ;
        }

        void setData (FmcDesiredWpt fdw, int idx)
        {
            strId = fdw.nameStr.toString() ;
            // Rounds to the nearest 10: 1234 becomes 123.4, then 123, then 1230.
            int ele = Math.round(fdw.wpt[idx].elev/10f)*10 ;
            // Types above 2 except 16 get a frequency; type 3 then shows no MAG VAR or ELEV, and
            // type 16 shows only the elevation.
            if (fdw.wpt[idx].type > 2 && fdw.wpt[idx].type != 16)
            {
                String s = Integer.toString(fdw.wpt[idx].freq) ;
                // A frequency of 11370 becomes "113.70"; this assumes at least three digits.
                strFreq = s.substring(0,3) + '.' + s.substring(3) ;
                if (fdw.wpt[idx].type != 3)
                {
                    float mv = Calc.getMagvar(fdw.wpt[idx].lat,fdw.wpt[idx].lon) ;
                    if (mv < 0) { mv = -mv ;  str3L = "W" ; }
                    else { str3L = "E" ; }
                    // The sign chooses W or E, and the magnitude divided by ten is rounded, so
                    // -123 gives "W12".
                    str3L += Integer.toString(Math.round(mv/10)) ;
                    strElev = Integer.toString(ele) ;
                }
                else { str3L = strElev = "" ; }
            }
            else
            {
                strFreq = str3L = "" ;
                if (fdw.wpt[idx].type == 16) strElev = Integer.toString(ele) ;
                else strElev = "" ;
            }

            // The combined position string holds latitude in its first 8 characters and longitude
            // in the rest.
            String s = Expression.cduLatLon17(fdw.wpt[idx].lat,fdw.wpt[idx].lon) ;
            strLat = s.substring(0, 8) ;
            strLon = s.substring(8) ;
            sendToCdu() ; 
            // Clears the outer, shared busy flag so that a new key press can start another search.
            isSearchingDatabase = false ;
        }

        void searchEnrouteWptInWorldDb (RouteWpt rw)
        {
            strId = rw.identStrFix.toString() ;

            String s = Expression.cduLatLon17(rw.lat, rw.lon) ;
            strLat = s.substring(0, 8) ;
            strLon = s.substring(8) ;
            float mv = Calc.getMagvar(rw.lat, rw.lon) ;
            if (mv < 0) { mv = -mv ; str3L = "W" ; }
            else { str3L = "E" ; }
            str3L += Integer.toString(Math.round(mv/10)) ;

            // Tries a VOR/DME match on ident and position first, then ScanApp; with neither, only
            // the position and MAG VAR rows are filled.
            FreqElev fe = ScanVorDme.getByIdLatLon (strId, rw.lat, rw.lon) ;
            if (fe != null)
            {
                int ele = Math.round(fe.elev/10f)*10 ;
                s = Integer.toString(fe.freq) ;
                strFreq = s.substring(0,3) + '.' + s.substring(3) ;
                // Elevations below -9000 count as absent, and they blank the MAG VAR text as well.
                if (ele < -9000) strElev = str3L = "" ;
                else strElev = Integer.toString(ele) ;
            }
            else 
            {
                fe = ScanApp.getByIdLatLon (strId, rw.lat, rw.lon) ;
                if (fe != null)
                {
                    s = Integer.toString(fe.freq) ;
                    strFreq = s.substring(0,3) + '.' + s.substring(3) ;
                    strElev = Integer.toString(Math.round(fe.elev/10f)*10) ;
                }
                else strElev = strFreq = "" ;
                // A ScanApp match shows no MAG VAR, so sendToCdu uses the plain ELEV layout.
                str3L = "" ;
            }

            sendToCdu() ;
            isSearchingDatabase = false ;
        }

        // Returns 0 if found, 1 if invalid, 2 if not in database, -1 if not a runway identifier
        int isRunway (String rwy, String destId)
        {
            // Accepts "RW" plus two digits and an optional R, L, C or T, for example "RW27L"; any
            // other text returns -1 without touching the display.
            if (rwy.length() >= 4 && rwy.startsWith("RW") && Calc.isNumeric(rwy.charAt(2)) && Calc.isNumeric(rwy.charAt(3)) &&
                (rwy.length() == 4 || rwy.length() == 5 && (rwy.charAt(4) == 'R' || rwy.charAt(4) == 'L' || rwy.charAt(4) == 'C' || rwy.charAt(4) == 'T')))
            {
                if (destId.length() >= 4 && destId.charAt(0) != 'b')
                {
                    ScanRunway.RwyInfo[] rwyData = ScanRunway.getInfo(destId) ;
                    // The part after "RW" ("27L") is compared with each runway string of the
                    // destination.
                    String rwyNumStr = rwy.substring(2) ;
                    if (rwyData == null) return 1 ;
                
                    for (int i=0; i < rwyData.length; i++)
                    {
                        if (rwyData[i].rwyStr.equals(rwyNumStr))
                        {
                            strId = rwy.toString() ;
                            strFreq = "" ;
                            // For a 10000 ft runway this gives "10000FT3048"; being longer than
                            // four characters, it picks the LENGTH layout in sendToCdu.
                            str3L = rwyData[i].length + "FT" + Integer.toString(Math.round(rwyData[i].length/3.28084f)) ;
                            strElev = Integer.toString(Math.round(rwyData[i].elev/10f)*10) ;
                            String s = Expression.cduLatLon17(rwyData[i].lat,rwyData[i].lon) ;
                            strLat = s.substring(0, 8) ;
                            strLon = s.substring(8) ;
                            sendToCdu() ; 
                            return 0 ;
                        }
                    }
                    return 2 ;
                }
                else return 1 ;
            }
            else return -1 ;
        }

        void sendToCdu()
        {
            StringBuilder sb = new StringBuilder() ;
            try 
            {
                // A non-empty frequency adds the FREQ label and places it on the same row as the
                // ident.
                if (!strFreq.isEmpty())
                {
                    line1s = "_IDENT______________FREQ" ;
                    sb.append(strId).append("__________").append(strFreq) ;
                    CduHub.insert_(sb,10,24) ;
                    line1b = sb.toString() ;
                }
                else
                {
                    line1s = "_IDENT__________________" ;
                    sb.append(strId).append("________________") ;
                    CduHub.insert_(sb,10,24) ;
                    line1b = sb.toString() ;
                }
                line2s = "_LATITUDE______LONGITUDE" ;
                // The builder is reused, so it is emptied before each row is built.
                sb.delete(0, sb.length()) ;
                sb.append(strLat).append("_______").append(strLon) ;
                line2b = sb.toString() ;
                sb.delete(0, sb.length()) ;
                // Runway length text from isRunway is longer than four characters; shorter
                // non-empty text is treated as magnetic variation.
                if (str3L.length() > 4)
                {
                    line3s = "_LENGTH_____________ELEV" ;
                    // The text is followed by a 24-character run of '+' and '-', which
                    // CduHub.insert_ processes together with it.
                    sb.append(str3L).append("M___").append(strElev).append("FT++++++++++++++++++++++-") ;
                    CduHub.insert_(sb,13,47) ;
                    // Sets a '-' 24 characters past the first "FT", and the next step does the
                    // same past the first "M", so the unit letters get their own mark in the
                    // trailing run.
                    int idx = sb.indexOf("FT") + 24 ;
                    sb.replace(idx,idx+2,"--") ;
                    idx = sb.indexOf("M") + 24 ;
                    sb.replace(idx,idx+1,"-") ;
                    line3b = sb.toString() ;
                }
                else if (!str3L.isEmpty())
                {
                    line3s = "_MAG_VAR____________ELEV" ;
                    sb.append(str3L).append("__________").append(strElev).append("FT++++++++++++++++++++++-") ;
                    CduHub.insert_(sb,7,47) ;
                    line3b = sb.toString() ;
                }
                else if (str3L.isEmpty() && !strElev.isEmpty())
                {
                    line3s = "____________________ELEV" ;
                    sb.append("______________").append(strElev).append("FT++++++++++++++++++++++-") ;
                    CduHub.insert_(sb,0,47) ;
                    line3b = sb.toString() ;
                }
                else
                {
                    line3s = "________________________" ;
                    line3b = "________________________" ;
                }
                // Lines are always updated, but the page is only redrawn when this CDU is showing
                // it.
                if (cdu.page == CduHub.pg[pgIdx]) CduHub.pg[pgIdx].processAll() ;
            }
            catch (Exception e) { e.printStackTrace() ; }
        }

        void resetIdent()
        {
            strId = "" ;
            line1s = "_IDENT__________________" ;
            line1b = "------__________________" ;
            line2s = "________________________" ;
            line2b = "________________________" ;
            line3s = "________________________" ;
            line3b = "________________________" ;
            // Unlike sendToCdu, this redraws the page whether or not it is shown.
            CduHub.pg[pgIdx].processAll() ;
        }

        void flightCompletion()
        {
            if (!strId.isEmpty()) resetIdent() ;
        }

        void runLento()
        {
            // The ident stays while the CDU shows either the nav data page or the desired-waypoint
            // page; it is cleared once both have been left.
            if (!strId.isEmpty() && cdu.page != CduHub.pg[pgIdx] && cdu.page != CduHub.pg[pgDesiredWpt]) resetIdent() ;
        }
    }

    /**
     * One instance per CDU side, each identified by its side letter.
     */
    static Fmc fmcL = new Fmc('L') ;
    static Fmc fmcR = new Fmc('R') ;

    static void situLoadInit()
    {
        readGlob() ;
        // The result is discarded here; runLento uses the same call to decide whether readGlob
        // must run.
        Glob.qs[Glob.qsFmcNavInhib].isUpdated() ;
        fmcL.situLoadInit() ;
        fmcR.situLoadInit() ;
    }

    static void flightCompletion()
    {
        fmcL.flightCompletion() ;
        fmcR.flightCompletion() ;
        // Writes the empty state: four "-;0;0" slots and 'e' for the all-VOR flag cleared.
        Glob.qs[Glob.qsFmcNavInhib].transfer("-;0;0@-;0;0@-;0;0@-;0;0@e", 'w', 1) ;
    }

    /**************************************** PB INHIBIT [all]  ****************************************/

    static boolean inhibAll ;

    /**************************************** INHIBIT, UNINHIBIT ****************************************/

    static boolean isSearchingDatabase ;

    /**
     * Handles one line select key press on a background thread, so the database search does not
     * run on the caller's thread.
     */
    static class ThreadInhib extends Thread
    {
        ControlDisplayUnit cdu ;
        int lsk ;
        FmcDesiredWpt fdw ;

        ThreadInhib (ControlDisplayUnit c, int i, FmcDesiredWpt f) { cdu = c ;  lsk = i ;  fdw = f ; }

        public void run()
        {
            // Waits 500 ms unless Option.ngFmc is set.
            if (!Option.ngFmc) { try { sleep(500) ; } catch (InterruptedException e) {} }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0))) ;
            if (!FmcValidEntry.emptyScratchpad(scrpad))
            {
                // With delete armed, the key clears that slot instead of reading the entry.
                if (cdu.isDeleteArmed()) { delData(lsk) ;  cdu.fmcMsgBox.removeDeleteMsg() ; }
                else
                {
                    if (cdu.ltMsg) { }
                    else
                    {
                        String s = scrpad.toString() ;
                        // Keys above 50 (the VOR slots) reject entries longer than three
                        // characters.
                        if (lsk > 50 && s.length() > 3) cdu.fmcMsgBox.addInvalidEntryMsg() ;
                        else
                        {
                            Routes.RteBody r = FmcVnav.getVnavRteBody() ;
                            fdw.cancel = false ;
                            // A return of 2 shows NOT IN DATA BASE and 1 shows INVALID ENTRY; any
                            // other value blanks the scratchpad.
                            int code = fdw.set(s, lsk, r, 7, Routes.nrp.lat, Routes.nrp.lon) ;
                            if (code == 2) cdu.fmcMsgBox.addNotInDataBaseMsg() ;
                            else if (code == 1) cdu.fmcMsgBox.addInvalidEntryMsg() ;
                            else cdu.fmcMsgBox.scrPadBlank() ;
                        }
                    }
                }
            }
            // Runs on every path, including an empty scratchpad, so a later key press is not
            // blocked.
            isSearchingDatabase = false ;
        }
    }

    /**
     * Only one search runs at a time; presses made while isSearchingDatabase is set only set the
     * blank time and are otherwise ignored.
     */
    static void lsk (ControlDisplayUnit cdu, int l, FmcDesiredWpt f)
    {
        cdu.setBlankTime(500) ;

        if (!isSearchingDatabase)
        {
            isSearchingDatabase = true ;
            // The ThreadInhib runs inside a new low-priority Thread, which calls its run method.
            Thread t = new Thread (new ThreadInhib (cdu, l, f)) ;
            t.setPriority(Thread.MIN_PRIORITY) ;
            t.start() ;
        }
    }

    /**
     * One inhibit slot; ident "-" with position 0,0 means empty.
     */
    static class Inhib
    {
        String strId = "-" ;
        float lat, lon ;

        void add (FmcDesiredWpt fdw, int idx)
        {
            strId = fdw.nameStr ;
            lat = fdw.wpt[idx].lat ;
            lon = fdw.wpt[idx].lon ;
        }
    
        void del() { strId = "-" ;  lat = lon = 0 ; }

        /**
         * Appends "id;lat;lon@", the record format that readGlob splits on '@' and parse splits on
         * ';'.
         */
        void append (StringBuilder sb) { sb.append(strId).append(';').append(lat).append(';').append(lon).append('@') ; }

        /**
         * Expects one record without its '@'; a missing ';' makes substring throw, which readGlob
         * catches.
         */
        void parse(String s) throws Exception
        {
            int pre = 0 ;
            int nex = s.indexOf(';', pre) ;
            strId = s.substring(pre, nex) ;
            pre = nex+1 ;
            nex = s.indexOf(';', pre) ;
            lat = Float.parseFloat(s.substring(pre, nex)) ;
            lon = Float.parseFloat(s.substring(nex+1)) ;
        }
    }

    static Inhib inhibNavL = new Inhib() ;
    static Inhib inhibNavR = new Inhib() ;
    static Inhib inhibVorL = new Inhib() ;
    static Inhib inhibVorR = new Inhib() ;

    static void toggleVorAll()
    {
        // Turning the all-VOR inhibit on also clears both single VOR slots, while turning it off
        // leaves them empty.
        if (inhibAll) inhibAll = false ;
        else { inhibAll = true ; inhibVorL.del() ;  inhibVorR.del() ; }
        sendGlob() ;
    }

    static void delData (int lsk)
    {
        // Key 41 is nav L, 42 nav R, 51 VOR L; any other key falls through to VOR R.
        if      (lsk == 41) inhibNavL.del() ;
        else if (lsk == 42) inhibNavR.del() ;
        else if (lsk == 51) inhibVorL.del() ;
        else inhibVorR.del() ;
        sendGlob() ;
    }

    static void addData (FmcDesiredWpt fdw, int idx, int lsk)
    {
        if      (lsk == 41) inhibNavL.add (fdw, idx) ;
        else if (lsk == 42) inhibNavR.add (fdw, idx) ;
        else if (lsk == 51) inhibVorL.add (fdw, idx) ;
        else inhibVorR.add (fdw, idx) ;
        sendGlob() ;
    }

    /**
     * Synchronized because it is reached both from the key thread and from toggleVorAll; the
     * output looks like "ABC;12.5;-3.25@-;0.0;0.0@-;0.0;0.0@-;0.0;0.0@i".
     */
    static synchronized void sendGlob()
    {
        StringBuilder sb = new StringBuilder() ;
        inhibNavL.append(sb) ;
        inhibNavR.append(sb) ;
        inhibVorL.append(sb) ;
        inhibVorR.append(sb) ;
        sb.append(inhibAll? 'i': 'e') ;
        Glob.qs[Glob.qsFmcNavInhib].transfer(sb.toString(), 'w', 1) ;
    }

    static void readGlob()
    {
        // The string holds four '@'-terminated records followed by one character, 'i' or 'e', for
        // the all-VOR flag.
        String s = Glob.qs[Glob.qsFmcNavInhib].transfer(null, 'r', 0).toString() ; 
        try 
        {
            int pre=0, nex ;
            nex = s.indexOf('@', pre) ;
            inhibNavL.parse(s.substring(pre, nex)) ;
            pre = nex+1 ;
            nex = s.indexOf('@', pre) ;
            inhibNavR.parse(s.substring(pre, nex)) ;
            pre = nex+1 ;
            nex = s.indexOf('@', pre) ;
            inhibVorL.parse(s.substring(pre, nex)) ;
            pre = nex+1 ;
            nex = s.indexOf('@', pre) ;
            inhibVorR.parse(s.substring(pre, nex)) ;
            inhibAll = s.charAt(s.length()-1) == 'i' ; 

            // After parsing, only those pages that are on screen are redrawn.
            if (Core.cduL.page == CduHub.pg[CduHub.pgNavDataL]) CduHub.pg[CduHub.pgNavDataL].processAll() ;
            if (Core.cduR.page == CduHub.pg[CduHub.pgNavDataR]) CduHub.pg[CduHub.pgNavDataR].processAll() ;
            if (CduHub.anyCduHas(CduHub.pgNavOptions)) CduHub.pg[CduHub.pgNavOptions].processAll() ;
            // Flips the value between -1 and 1; any positive value becomes -1.
            Scan.acftLatForSta = Scan.acftLatForSta > 0 ? -1f: 1f ;
            FmcGlobal.processTextLineAvailPosRef23() ;
        }
        catch (Exception e) 
        {
            e.printStackTrace() ;
            // On any failure, the empty state is written back so that the next read can succeed.
            Glob.qs[Glob.qsFmcNavInhib].transfer("-;0;0@-;0;0@-;0;0@-;0;0@e", 'w', 1) ;
        } 
    }

    static boolean isInhibited(ScanVorDme.GenArrayRec g)
    {
        // VOR records (typeIdx 1) are inhibited by the all-VOR flag or by a VOR slot; any record
        // whose position exactly equals a nav slot is also inhibited.
        if (g.typeIdx == 1 && (inhibAll || inhibVorL.lat == g.fLat && inhibVorL.lon == g.fLon
                                                         || inhibVorR.lat == g.fLat && inhibVorR.lon == g.fLon)
            || (inhibNavL.lat == g.fLat && inhibNavL.lon == g.fLon || inhibNavR.lat == g.fLat && inhibNavR.lon == g.fLon))
        {
            return true ;
        }
        else return false ;
    }

    static boolean isInhibited(NavRadios.Ils g)
    {
        // An ILS is blocked by FmcGlobal.dmeInhibit or by a nav slot position; the VOR slots and
        // inhibAll do not apply.
        if (FmcGlobal.dmeInhibit || inhibNavL.lat == g.lat && inhibNavL.lon == g.lon || inhibNavR.lat == g.lat && inhibNavR.lon == g.lon)
        { return true ; }
        else return false ;
    }

    static void runLento()
    {
        fmcL.runLento() ;
        fmcR.runLento() ;
        // Parses the shared inhibit string again only when the Glob entry reports an update.
        if (Glob.qs[Glob.qsFmcNavInhib].isUpdated()) readGlob() ;
    }
}
