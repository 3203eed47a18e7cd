/*
 * Runs a terrain look-ahead check and a terrain clearance floor check, and picks the active runway
 * from the nearby runway list. scanRibbon starts a ScanThread that projects six RibbonProbe points
 * along the ground track and reads their elevations from a 16-bit terrain grid file. Each point
 * ahead is measured from the one before it. The thread sets alertNew and the timers, and
 * runModerato then turns them into aurals, lights and the shared alert level. calcActRwy publishes
 * the runway as a semicolon record, and readGlobActRwy parses that record back into the actRwy
 * fields.
 */
import java.io.IOException;
import java.io.RandomAccessFile;

/*******************************************************************************************************/
class EgpwsTerr {

    static final String BLANK = "0;0;0;-9999;0;0;0;";
    /**
     * GREEN, YELLOW and RED are also reused as side selectors elsewhere in the class: a side of
     * GREEN (0) means the captain display, and any other value means the first officer display.
     */
    static final int GREEN = 0,
            YELLOW = 1,
            RED = 2,
            MINDIFF = -5,
            MINELEV = 94;           // =308 Feet AMSL

    /**
     * alertNew is the level the scan thread last found, and alert is the level only after
     * runModerato's timer has fired. The timers count down by Core.deltaModerato on each
     * runModerato call.
     */
    static int alert, alertNew,
               dispAlert,
               timer1, timer2, timer3;
    static float orthoAlertRadius,
                 polarAlertRadius;

    /**
     * conflictElevMtrsNew collects the lowest conflicting probe elevation during one scan, using
     * 99999 as its start value. It is copied to conflictElevMtrs after all six probes have been
     * read.
     */
    static int conflictElevMtrs, conflictElevMtrsNew,
                    actRwyElev = -9999,         // meters!
                    actRwySlopeDeg1000;
    static float    actRwyLat,
                    actRwyLon,
                    actRwyTruRad;
    static boolean  tcfAlert, mapScanReq, fail;
    /**
     * Both values are set by runLargo from the gear lever. refNeg5 is in 100 ft units and is the
     * green/yellow threshold for the peak colour.
     */
    static int      refNeg500inM, refNeg5;

    /*********************************************************************/
    static SwitchEvent seTerrDisp = new SwitchEvent() {
        void switching(int _pos) {
            // Only position -2 of the switch triggers a recheck of the failure state.
            if (_pos == -2) {
                checkFail();
            }
        }
    };
    static ElecAdapter eaTerrDisp = new ElecAdapter(15, 0.06f, seTerrDisp);

    /*********************************************************************/
    static class Display {
        int peakCol, lowCol,
                terrHi, terrLo, anyLowPeakCount;
        String  strTerrHi = "000", 
                strTerrLo = "000";

        double  peakMinus5pc = 99999, peakMinus35pc = 99999, peakMinus50pc = 99999;
        boolean anyTerrainAlert, anyLowPeak;

        /**********************************************************/
        void recalc(int _peak, int _lowestEle) {

                                    // aircraft altitude in 100ft units
            final int acft = (int)(0.01f *Aerodynamics.altitudeReal);
                                    // ignore
            if (_peak < 0)          _peak = 0;
            // The lowest elevation is clamped into the range 0 to _peak, so peakMinusLowEle below
            // is never negative.
            if (_lowestEle < 0)     _lowestEle = 0;
            else if (_lowestEle > _peak)    _lowestEle = _peak;
                                    // calculate color:
            terrHi = Math.round(_peak *3.28084f *0.01f);                // in 100ft units!
            strTerrHi = Expression.hdg000(terrHi);                      // string 000 - 999
            int diff = terrHi -acft;
            // Example with the gear up (refNeg5 -5): a peak of 1000 m gives terrHi 33. At 3000 ft
            // acft is 30, so diff is 3, which is at least -5 and below 20, giving YELLOW.
            peakCol = diff < refNeg5 ? GREEN :      // refNeg5 in 100ft units
                      diff < 20 ? YELLOW : RED;
                                    // lowest elevation
            final int lowestEle = Math.round(_lowestEle *3.28084f *0.01f);
                                    // peak minus lowest elevation m
            final int peakMinusLowEle = _peak -_lowestEle;

                                    // lower limit
            if (peakCol != GREEN) {
                // When the peak is coloured, the lower band starts 2000 ft below the aircraft,
                // never below 2, and is raised to the lowest terrain if that is higher. Example:
                // acft 30 and lowestEle 13 give minTerrLo 10, so terrLo becomes 13.
                int minTerrLo = (int)(acft -20);
                if (minTerrLo < 2)     minTerrLo = 2;
                terrLo = minTerrLo < lowestEle ? lowestEle : minTerrLo;
                anyTerrainAlert = true;
            }
            else {
                            // normal calculation = half of peak
                terrLo = Math.round((_peak -peakMinusLowEle /2f) *3.28084f *0.01f);
                // In the green case terrLo is the midpoint of peak and lowest. Example: a peak of
                // 1000 m and a lowest of 400 m give 700 m, which rounds to 23.
                anyTerrainAlert = false;
            }

            // anyLowPeakCount counts consecutive recalcs where terrHi did not exceed terrLo,
            // stopping at 20, and any recalc with a visible peak resets it.
            anyLowPeak = terrHi > terrLo;

            if (anyLowPeak == false) {
                if (anyLowPeakCount < 20) anyLowPeakCount ++;
            }
            else    anyLowPeakCount = 0;

            strTerrLo = Expression.hdg000(terrLo);                      // string 000 - 999
            diff = terrLo -acft;
            // Unlike peakCol, this uses the fixed MINDIFF of -5 and does not use the
            // gear-dependent refNeg5.
            lowCol = diff < MINDIFF ? GREEN :
                     diff < 20 ? YELLOW : RED;

            // These three values stay in metres and sit 5, 35 and 50 percent of the way down from
            // the peak toward the lowest elevation.
            peakMinus5pc = _peak -peakMinusLowEle *0.05;
            peakMinus35pc = _peak -peakMinusLowEle *0.35;
            peakMinus50pc = _peak -peakMinusLowEle *0.5;
        }

    }   // ~Display

    static Display cp = new Display(), fo = new Display();
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /*********************************************************************/
    static class RibbonProbe {
        double lat, lon;
        float secToGo, elev, acftAlt;
        long seek;
        boolean conflict;

        /**
         * secToGo is 12 seconds per probe number, so rp0 is 0 s and rp6 is 72 s.
         */
        RibbonProbe(int _no) {
            secToGo = 12 *_no;
        }
            // our geodesic tools
        Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();

        void setPos(RibbonProbe _parent, float _bearing, double _dist, float _acftAlt) {
            // The position is projected from the parent probe and not from the aircraft, so each
            // probe lies one more step further ahead.
            pbd.precise(_parent.lat, _parent.lon, _bearing, _dist);
            lat = pbd.lat;
            lon = pbd.lon;
                        // terrain file is 16-bit  short ints
            seek = 86400 *Math.round(21600 * ((Math.PI/2 - lat)/Math.PI));
            // The grid has 43200 two-byte columns per row, so each row is 86400 bytes. The row
            // comes from colatitude over 21600 rows, and the column comes from longitude shifted
            // to 0..2π.
            seek += 2 *Math.round(43200 * ((lon +Math.PI)/(2 *Math.PI)));
            // The clamp keeps the offset at or below 86400·21600 − 2, the last two-byte cell of a
            // 21600-row grid.
            if (seek > 1866239998)  seek = 1866239998;
            acftAlt = _acftAlt;
        }

        void setElev(short _elevM) {
            // Converts metres to feet. The conflict test then needs the predicted altitude to stay
            // 500 ft above the terrain. Example: 300 m is 984 ft, so a probe altitude of 1400 ft
            // conflicts.
            elev = _elevM *3.28084f;
                                // 12 sec ribbon:
            if (acftAlt < (elev + 500)) {
                                // is it acft actual runway?
                if (actRwyElev != -9999) {
                    // With an active runway known, terrain within 6 nm of its threshold does not
                    // count as a conflict, so a normal approach does not trigger the alert.
                    if (Calc.orthodromicDistNm(lat, lon, actRwyLat, actRwyLon) > 6d)
                        conflict = true;
                    else    conflict = false;
                }
                else    conflict = true;
                                // keep lowest conflicting elevation
                if (conflict) { if (conflictElevMtrsNew > _elevM)
                                    conflictElevMtrsNew = _elevM;
                                }
            }
            else    conflict = false;
        }
    }       // ~class RibbonProbe

    /*********************************************************************/
    static RibbonProbe rp0 = new RibbonProbe(0), rp1 = new RibbonProbe(1), rp2 = new RibbonProbe(2),
                       rp3 = new RibbonProbe(3), rp4 = new RibbonProbe(4), rp5 = new RibbonProbe(5), 
                       rp6 = new RibbonProbe(6);

    /*******************************************************************************************************/
    static void situLoadInit() {
        // Clears all alert state and both alert radii when a situation is loaded, then takes the
        // active runway from the shared record.
        alert = 0;
        dispAlert = 0;
        alertNew = 0;
        timer1 = 0;
        timer2 = 0;

        orthoAlertRadius = 0f;
        polarAlertRadius = 0f;

        readGlobActRwy();
        Glob.qs[Glob.qsActRwy].isUpdated();
    }

    /*******************************************************************************************************/
    static void setTerrPeaks(int _side, int _peakM, int _lowM) {
        // Any _side other than GREEN updates the first officer display.
        if (_side == GREEN)     cp.recalc(_peakM, _lowM);
        else                    fo.recalc(_peakM, _lowM);
    }
    static double getPeakMinus5pc(int _side)    { 
        return (_side == GREEN ? cp.peakMinus5pc : fo.peakMinus5pc); 
    }
    static double getPeakMinus35pc(int _side)   { 
        return (_side == GREEN ? cp.peakMinus35pc : fo.peakMinus35pc); 
    }
    static double getPeakMinus50pc(int _side)   { 
        return (_side == GREEN ? cp.peakMinus50pc : fo.peakMinus50pc); 
    }
    /**
     * An active display alert overrides the per-side colour result.
     */
    static boolean terrainAlert(int _side) {
        return dispAlert > 0 ? true : 
                (_side == GREEN ? cp.anyTerrainAlert : fo.anyTerrainAlert);
    }
    /**
     * Reports whether terrHi was above terrLo on the last recalc of that side.
     */
    static boolean getAnyPeakDisplayed(int _side) {
        return _side == GREEN ? cp.anyLowPeak : fo.anyLowPeak;
    }

    /**************************************************************************************************/
    static class ScanThread implements Runnable {

        ScanThread() {
        }

        public void run() {
            try {
                // The aircraft state below is read only after this 1.1 s sleep. An interrupt just
                // ends the sleep early.
                Thread.sleep(1100l);
            }
            catch (InterruptedException ir) {
            }
                                    // get all six rp lat/lon:
            double radAhead12sec = Aerodynamics.gsReal /300f /3437.746770784939;
                    
            // The bearing is track plus heading, shifted by the bank angle, which is clamped to
            // ±π/2 radians.
            float brg = InertialReference.nTrackAdd +InertialReference.nHdg;

            float att = InertialReference.nBank;
            if (att < -1.5707964f)        att = -1.5707964f;
            else if (att > 1.5707964f)    att = 1.5707964f;
            brg -= att;

            // Each later probe adds another 0.2 × altitudeRate to its predicted altitude, so rp6
            // uses 1.2 × the rate.
            final float acftAlt = Aerodynamics.altitudeReal,
                        acftVs = Aerodynamics.altitudeRate;

            // rp0 is the start of the ribbon, taken from GPS when any is available and otherwise
            // from the IRU chosen for the EGPWS.
            if (Gps.anyGpsAvail) {
                rp0.lat = Aerodynamics.realLat;
                rp0.lon = Aerodynamics.realLon;
            }
                        // no GPS: use the EGPWS IRU position
            else {
                rp0.lat = InertialReference.iru[Mawea.egpwsIruIdx].lat;
                rp0.lon = InertialReference.iru[Mawea.egpwsIruIdx].lon;
            }
            // The step distance radAhead12sec is in radians: ground speed divided by 300 is the
            // nautical miles covered in 12 s, and 3437.7468 is the nautical miles per radian.
            rp1.setPos(rp0, brg, radAhead12sec, acftAlt +acftVs *0.2f);
            rp2.setPos(rp1, brg, radAhead12sec, acftAlt +acftVs *0.4f);
            rp3.setPos(rp2, brg, radAhead12sec, acftAlt +acftVs *0.6f);
            rp4.setPos(rp3, brg, radAhead12sec, acftAlt +acftVs *0.8f);
            rp5.setPos(rp4, brg, radAhead12sec, acftAlt +acftVs *1f);
            rp6.setPos(rp5, brg, radAhead12sec, acftAlt +acftVs *1.2f);
                                // Finally go fetch the data in file:
            try {
                RandomAccessFile raf = new RandomAccessFile("Terrain/awGlobal.terrain", "r");
                try {
                    // Resetting to 99999 before the reads lets each setElev keep only the minimum
                    // conflicting elevation.
                    conflictElevMtrsNew = 99999;
                    raf.seek(rp1.seek);
                    rp1.setElev(raf.readShort());
                    raf.seek(rp2.seek);
                    rp2.setElev(raf.readShort());
                    raf.seek(rp3.seek);
                    rp3.setElev(raf.readShort());
                    raf.seek(rp4.seek);
                    rp4.setElev(raf.readShort());
                    raf.seek(rp5.seek);
                    rp5.setElev(raf.readShort());
                    raf.seek(rp6.seek);
                    rp6.setElev(raf.readShort());
                    // Published only after all six reads have succeeded. An IOException part way
                    // through leaves the previous value in place.
                    conflictElevMtrs = conflictElevMtrsNew;
                                    // evaluate the ribbon
                    if (rp1.conflict || rp2.conflict || rp3.conflict) {

                                    // we compare with Level!! 1 and 2:
                        if (EgpwsM123457.alert1  < 2 && EgpwsM123457.alert2 < 2) {
                            // Probes 1–3 (up to 36 s ahead) give RED, but only while neither
                            // alert1 nor alert2 is at 2 or above. The message is sent only when
                            // the level changes, so repeated scans do not restart timer2.
                            if (alertNew != RED) {
                                alertNew = RED;

                                // 16000 makes runModerato first count down to below 10000, then
                                // play the terrain aural and set timer2 to 1000. After that it
                                // counts to zero and starts the pull-up cycle.
                                timer2 = 16000;
                                if (Network.notClient())
                                    Mawea.sendGlobTerrBits(alert, RED);
                            }
                        }
                    }
                    else if (rp4.conflict || rp5.conflict || rp6.conflict) {
                        // Probes 4–6 (48 to 72 s ahead) give YELLOW. timer1 starts at 8000 and
                        // plays the caution when it reaches zero.
                        if (alertNew != YELLOW) {
                            alertNew = YELLOW;

                            timer1 = 8000;
                            if (Network.notClient())
                                Mawea.sendGlobTerrBits(alert, YELLOW);
                        }
                    }
                    else    resetAlert();
                }
                catch (IOException ios) {
                    ios.printStackTrace();
                    resetAlert();
                }
                // close is only reached when the read block finishes or catches an IOException.
                // Any other exception skips it and is caught by the outer handler.
                raf.close();
            }
            catch (Exception ioe) {
                // Failing to open the terrain file, or any other error, clears the alert.
                ioe.printStackTrace();
                resetAlert();
            }
        }   // ~run

    }   // ~class ScanThread
    
/*********************************************************************/
    static void scanRibbon() {
        // Clears the alert and skips the scan when there is no position source, at sim speed 2 or
        // above, when the scan is not requested, while alert1 or alert2 is at level 2 or above, or
        // on the ground.
        if ((Gps.anyGpsAvail == false && Mawea.egpwsIruOn == false) || !(Core.simSpeed <2)
                        || mapScanReq == false || EgpwsM123457.alert1 >= 2 ||
                        EgpwsM123457.alert2 >= 2 || Aerodynamics.ground == true)
            resetAlert();
        else {
            // Both radii scale with ground speed and are zeroed again by resetAlert or by
            // setDispAlert(0).
            orthoAlertRadius = 5.0000003e-06f *Aerodynamics.gsReal;
            polarAlertRadius = 0.06666667f *Aerodynamics.gsReal;
                                // ask for my own thread
            Thread t1 = new Thread(new ScanThread());
            // Each call starts a new thread, so the scans run alongside the caller and update the
            // shared fields when they finish.
            t1.setPriority(Thread.MIN_PRIORITY);
            t1.start();
        }
    }   // ~scanRibbon

    /*******************************************************************************************************/
    static void resetAlert() {
        // The reset only acts when alert or dispAlert is nonzero. Non-client instances also clear
        // the shared terrain bits and both lights.
        if (alert != 0 || dispAlert != 0) {
            alert = 0;
            alertNew = 0;
            dispAlert = 0;

            if (Network.notClient()) {
                Mawea.sendGlobTerrBits(0, 0);
                Mawea.requestGndProx(false);
                Mawea.requestRedLight(false);
            }
                            // in case scanRibbon does not follow
            orthoAlertRadius = 0f;
            polarAlertRadius = 0f;
        }
    }
    static void setAlert(int _level) {
        alert = _level;
    }
    static void setDispAlert(int _level) {
        dispAlert = _level;
        // Clearing the display alert also collapses both alert radii.
        if (dispAlert == 0) {
            orthoAlertRadius = 0f;
            polarAlertRadius = 0f;
        }
    }

    /*******************************************************************************************************/
                            // returns orthodromic distance + amplitude dev
    static double getGndVote(int _i, double _lat, double _lon) {
        // The vote adds nautical miles and degrees, so one degree weighs the same as one nautical
        // mile. Lower is better.
        double dist = Calc.orthodromicDistNm(_lat, _lon, ScanRunway.near[_i].fLat, ScanRunway.near[_i].fLon);
                            // we are standing on;
        if (dist < 0.03)    return dist;

        // Within 0.03 nm of the threshold the bare distance is returned, so it almost always wins
        // the lowest vote.
        double vote = dist;
                            // sort for most close to center:
        double brg = Calc.courseTo(ScanRunway.near[_i].fLat, ScanRunway.near[_i].fLon, _lat, _lon),
                brgRad = Math.abs(Calc.getRadDiffFloat((float)ScanRunway.near[_i].truHdg, (float)brg));
                            // if target is BEHIND us, the deviation goes UP to 180:
        dist = Math.abs(brgRad /0.017453292519943295);
                            // target is BEHIND us, fold it back below 90:
        if (dist > 90)      dist = 180 -dist;
        // The lateral deviation from the extended centreline is folded into 0..90 degrees, so a
        // position behind the threshold also scores by its offset. Example: 1.5 nm away and 10°
        // off the centreline gives 11.5 before the track term.
        vote += dist;
                            // Secondly, sort for parallelity
        dist = Math.abs(Calc.getRadDiffFloat(InertialReference.nTrackAdd +InertialReference.nHdg, (float)ScanRunway.near[_i].truHdg) /0.017453292519943295);
        // Adds the angle between the aircraft track and the runway heading. Example: a 5°
        // difference brings 11.5 to 16.5.
        vote += dist;
                            // result
        return  vote;
    }
    
    /*******************************************************************************************************/
    static void readGlobActRwy() {
        // The first field (the runway) is skipped. Only latitude, longitude and elevation are
        // parsed, by walking from one semicolon to the next.
        String gtg =  Glob.qs[Glob.qsActRwy].transfer(null, 'r', 0).toString();
                            // Format: runway;lat;lon;elev;...
                            // 0;0;0;-9999;0;0;0;
        int semi0 = -1, semi, elev = -9999;
        float lat, lon;
        try {
            semi0 = gtg.indexOf(';') + 1;
            semi = gtg.indexOf(';', semi0);
            lat = Float.parseFloat(gtg.substring(semi0, semi));
            actRwyLat = lat;
            
            semi0 = semi + 1;
            semi = gtg.indexOf(';', semi0);
            lon = Float.parseFloat(gtg.substring(semi0, semi));
            actRwyLon = lon;
            
            semi0 = semi + 1;
            semi = gtg.indexOf(';', semi0);
            elev = Integer.parseInt(gtg.substring(semi0, semi));
            // The elevation is clamped to -5000..20000. The -9999 "no runway" value therefore only
            // comes from a failed parse or resetActRwy.
            actRwyElev = elev < -5000 ? -5000 : elev > 20000 ? 20000 : elev;
        }
        catch (Exception po) {
            po.printStackTrace();
            // On a malformed record the shared record is overwritten with BLANK. Fields parsed
            // before the error keep their new values.
            Glob.qs[Glob.qsActRwy].transfer(BLANK, 'w', 1);
        }
    }

        // resets elevation
    static void resetActRwy() {
        // actRwyLat of 0 is used as the "no runway" marker, so a repeated reset does nothing and
        // writes nothing.
        if (actRwyLat != 0f) {
            actRwyLat = 0f;
            actRwyLon = 0f;
            actRwyElev = -9999;
            actRwySlopeDeg1000 = 0;

            if (Network.notClient())
                Glob.qs[Glob.qsActRwy].transfer(BLANK, 'w', 1);
        }
    }

    /**
     * actRwyCode is the runway number plus 100 for no letter, 200 for L, 300 for C, 400 for R and
     * 500 for any other letter. Example: 27L gives 227.
     */
    static int actRwyCode, displacedThreshold;
    static StringBuilder sbRwy = new StringBuilder();
    
        // runway, lat, lon, elevM, slope1000, truHdgC, aptId, dispThrLengthM
        // where lat/lon are the runway threshold GPS coordinates
    static void calcActRwy() {

                            // demo takeoff
        if (Pnf.demoTkof > 1) { Weather.wxLock = ""; return; }

                            // no runways nearby
        if (ScanRunway.rwyAmount == 0) {
            // With no runways in range, the active runway and the weather lock are both cleared.
            resetActRwy();
            Weather.wxLock = "";
            return;
        }

                            // get the runway:
        double lat = Aerodynamics.realLat;
        double lon = Aerodynamics.realLon;
        double showKnob = 99999;
        int knobIdx = 0, amo = ScanRunway.rwyAmount;
        // Picks the runway end with the lowest getGndVote. Ties keep the earlier index.
        for (int i=0; i<amo; i++) {

            double vote = getGndVote(i, lat, lon);
            if (showKnob > vote) {
                showKnob = vote;
                knobIdx = i;
            }
        }
                            // runway ends come in pairs: even index and the following odd index
        int oppIdx;
        // An odd index pairs with the one before it, and an even index with the one after it. An
        // even last index has no partner, so the runway is reset.
        if (knobIdx > 0 && knobIdx %2 != 0)         oppIdx = knobIdx -1;
        else if (knobIdx < amo -1 && knobIdx %2 == 0)  oppIdx = knobIdx +1;
        else {
            resetActRwy();
            Weather.wxLock = "";
            return;
        }

        actRwyTruRad = (float) ScanRunway.near[knobIdx].truHdg;
        // Runway data is rebuilt only when the selected threshold changes or during the first
        // seconds after a situation load. Otherwise only actRwyTruRad is refreshed.
        if (actRwyLat != ScanRunway.near[knobIdx].fLat || Core.situLoadedTime < 6) {
            actRwyCode = ScanRunway.near[knobIdx].rwyNumber +
                    (ScanRunway.near[knobIdx].rwyLetter == ' ' ? 100 :
                    ScanRunway.near[knobIdx].rwyLetter == 'L' ? 200 :
                    ScanRunway.near[knobIdx].rwyLetter == 'C' ? 300 :
                    ScanRunway.near[knobIdx].rwyLetter == 'R' ? 400 : 500);

            actRwyLat = ScanRunway.near[knobIdx].fLat;
            actRwyLon = ScanRunway.near[knobIdx].fLon;
                            // lock weather to the airport when within 7 nm
            if (Calc.orthodromicDistNm(lat, lon, actRwyLat, actRwyLon) < 7)
                Weather.wxLock = "" +
                        (char)(byte)(127 - ScanRunway.near[knobIdx].aptId[0]) +
                        (char)(byte)(127 - ScanRunway.near[knobIdx].aptId[1]) +
                        (char)(byte)(127 - ScanRunway.near[knobIdx].aptId[2]) +
                        (char)(byte)(127 - ScanRunway.near[knobIdx].aptId[3]);
            else    Weather.wxLock = "";

            actRwyElev = ScanRunway.near[knobIdx].elev;
            displacedThreshold = ScanRunway.near[knobIdx].dispThrDist;

            Strike.setActRwy(actRwyLat, actRwyLon, actRwyTruRad);

            if (Network.notClient()) {
                // The slope uses the opposite end's elevation over the runway length, with the
                // length floored at 1000 so the ratio stays small.
                float gironzoli = ScanRunway.near[oppIdx].length;
                                // spacer safety
                if (gironzoli < 1000f) gironzoli = 1000f;
                // asin gives radians, and 57295.78 turns them into thousandths of a degree.
                // Example: a 10 rise over 2000 gives 0.005 rad, which is stored as 286.
                actRwySlopeDeg1000 = (int)(Math.asin((ScanRunway.near[oppIdx].elev -ScanRunway.near[knobIdx].elev) /gironzoli)
                        *57295.77951308232);

                // Builds the record runway;lat;lon;elev;slope;heading;airport;displaced threshold;
                // with the heading in hundredths of a degree. readGlobActRwy reads this same
                // layout.
                sbRwy.delete(0, sbRwy.length()).append(ScanRunway.near[knobIdx].rwyNumber);

                if ((char)ScanRunway.near[knobIdx].rwyLetter != ' ')
                    sbRwy.append((char)ScanRunway.near[knobIdx].rwyLetter);
                                // true heading in 1/100 degrees
                sbRwy.append(';').append(actRwyLat).append(';').append(actRwyLon).append(';')
                            .append(actRwyElev).append(';').append(actRwySlopeDeg1000).append(';')
                            .append((int)(ScanRunway.near[knobIdx].truHdg *5729.578125)).append(';')
                            .append((char)(byte)(127 - ScanRunway.near[knobIdx].aptId[0]))
                            .append((char)(byte)(127 - ScanRunway.near[knobIdx].aptId[1]))
                            .append((char)(byte)(127 - ScanRunway.near[knobIdx].aptId[2]))
                            .append((char)(byte)(127 - ScanRunway.near[knobIdx].aptId[3]))
                            .append(';').append(displacedThreshold).append(';');
                                // other workers read from globals if client
                Glob.qs[Glob.qsActRwy].transfer(sbRwy.toString(), 'w', 1);
            }
        }
    }   // ~calcActRwy

    /*******************************************************************************************************/
    static void checkFail() {
        // Fails on loss of either power supply, if neither IRU is aligned, or if no air data is
        // on. Failing also stops the map scan.
        if (eaTerrDisp.isPowered == false ||
            EgpwsM123457.eaGndProx.isPowered == false ||
            (InertialReference.iru[0].isAligned == false &&
             InertialReference.iru[1].isAligned == false) ||
            AirData.anyOn == false) {
                fail = true;
                mapScanReq = false;
        }
        else {
            fail = false;
            // The scan is requested only while the terrain override switch is at 0.
            mapScanReq = Mawea.seSwTerrOvrd.val == 0;
        }
        
        // The terrain system message is shown only when failed while at least one IRU is aligned.
        EiuSystem.checkStat(EiuSystem.messages.sTerrSys,
                    fail && (InertialReference.iru[0].isAligned ||
                             InertialReference.iru[1].isAligned));
    }

    /*******************************************************************************************************/

    static void runLargo() {

        calcActRwy();

        // A negative gear lever value selects the smaller margins, -250 ft and -300 ft.
        if (Gear.lever < 0) {
            refNeg500inM = -76;     // -250ft
            refNeg5 = -3;           // -300ft, 100ft units
        }
        else {
            refNeg500inM = -152;    // -500ft
            refNeg5 = -5;           // -500ft, 100ft units
        }
    }   // ~runLargo

    /*******************************************************************************************************/
    static void runModerato() {
        // Alert sequencing runs only after the first 4 units of situLoadedTime, only on non-client
        // instances, and only while the scan is requested.
        if (Core.situLoadedTime <= 4 || !Network.notClient() ||
            mapScanReq == false)    return;

        if (alertNew == RED) {
            // When timer2 runs out, the pull-up cycle repeats every 1700: it sends the bits, sets
            // alert, requests the aural and turns on the red light. It waits while alert1 or
            // alert2 is at 2 or above.
            if (timer2 <= 0) {
                if (EgpwsM123457.alert1 < 2 && EgpwsM123457.alert2 < 2) {
                    timer2 = 1700;
                    Mawea.sendGlobTerrBits(alertNew, RED);
                    alert = alertNew;
                
                    Mawea.requestEgpwsAural(Mawea.pullUp);
                    Mawea.requestGndProx(false);
                    Mawea.requestRedLight(true);
                }
            }
            else  {
                timer2 -= Core.deltaModerato;
                // This branch fires only once, during the first countdown from 16000, because the
                // later resets to 1700 or 1000 stay below the window.
                if (timer2 > 1700 && timer2 < 10000) {
                    timer2 = 1000;
                    Mawea.requestEgpwsAural(Mawea.terrain);
                }
            }
        }
        else if (alertNew == YELLOW) {
            if (timer1 <= 0) {
                // The caution repeats every 7000 while alertNew stays YELLOW.
                timer1 = 7000;
                Mawea.sendGlobTerrBits(alertNew, YELLOW);
                alert = alertNew;
            
                Mawea.requestEgpwsAural(Mawea.cautionTerr);
                Mawea.requestGndProx(true);
                Mawea.requestRedLight(false);
            }
            else    timer1 -= Core.deltaModerato;
        }
                            // terrain clearance floor: radio altitude between 30 and 700 ft
        else if (RadioAltimeters.display < 700 && 
                 RadioAltimeters.display > 30 &&
                         RadioAltimeters.anyPowered) {

            // Without an active runway the floor stays at 700, so any radio altitude between 30
            // and 700 ft triggers the check.
            float floor = 700;
            if (actRwyElev != -9999) {
            
                float radioDistNm;
                if (Gps.anyGpsAvail)
                    radioDistNm = (float) Calc.orthodromicDistNm(actRwyLat, actRwyLon, Aerodynamics.realLat, Aerodynamics.realLon);
                else
                    radioDistNm = (float) Calc.orthodromicDistNm(actRwyLat, actRwyLon, InertialReference.iru[Mawea.egpwsIruIdx].lat, InertialReference.iru[Mawea.egpwsIruIdx].lon);

                        // floor by distance to the runway:
                floor = radioDistNm < 2 ? 0 :
                        radioDistNm < 6 ? (radioDistNm -2) *100 :
                        radioDistNm < 14 ? 400 :
                        radioDistNm < 17 ? 400 +(radioDistNm -14) *100 :
                        700;
            }
            // The clearance alert is held off during level 2 or higher alerts from alert1 or
            // alert2, and during any windshear.
            if (RadioAltimeters.display < floor &&
                    EgpwsM123457.alert1  < 2 &&
                    EgpwsM123457.alert2 < 2 &&
                    EgpwsM123457.windshearType == 0) {

                tcfAlert = true;

                // The "too low terrain" aural repeats every 2400 while the condition lasts.
                if (timer3 <= 0) {
                    timer3 = 2400;
                    Mawea.requestEgpwsAural(Mawea.tooLowTerrain);
                    Mawea.requestGndProx(true);
                }
                else    timer3 -= Core.deltaModerato;
            }
            else if (tcfAlert) {
                // Leaving the floor condition clears the alert once and turns the ground proximity
                // light off.
                tcfAlert = false;
                timer3 = 0;
                Mawea.requestGndProx(false);
            }
        }
        else if (tcfAlert) {
            // The same clearing happens when a look-ahead alert is active or the radio altitude
            // leaves the 30–700 ft band.
            tcfAlert = false;
            timer3 = 0;
            Mawea.requestGndProx(false);
        }
    }   // ~runModerato

}   // ~class EgpwsTerr
