/*
 * Keeps shared state for route modifications, the route offset start point, alternate airports,
 * descent error, flap and speed profile points, ATC logon fields and vertical RNP and ANP values,
 * and exchanges it with other instances through Glob string and integer slots. Each block follows
 * one pattern: a sendGlob method writes semicolon-separated text, a readGlob method parses and
 * clamps it and writes a default record back when parsing fails, and runLento, runModerato and
 * runDelta poll isUpdated() to re-read changed slots and recompute. init must run before anything
 * touches the object arrays, and situLoadInit reads every slot once after a situation load. The
 * alternate search scans an airport file, ranks candidates by time to go with the wind, and fills
 * per-airport speed, fuel and ETA for the CDU pages and the navigation display.
 */
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FmcNg {

    static int Copyright_2018_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    // Route header modification bits
    static final int HD_DEST = 1 << 0;
    static final int HD_ORIG = 1 << 1;
    static final int HD_RWY = 1 << 2;
    static final int HD_OFFS = 1 << 3;
    static final int HD_CRZAL = 1 << 4;
    static final int HD_CLBSP = 1 << 5;
    static final int HD_CRZSP = 1 << 6;
    static final int HD_DESSP = 1 << 7;
    static final int HD_CLBLI = 1 << 8;
    static final int HD_CLBRE = 1 << 9;
    static final int HD_DESLI = 1 << 10;
    static final int HD_DESRE = 1 << 11;
    static final int HD_RTAFX = 1 << 12;
    static final int HD_RTAZU = 1 << 13;
    static final int HD_RTAMX = 1 << 14;
    static final int HD_RTATO = 1 << 15;
    // Leg modifications
    static final int VIA = 1 << 0;
    /**
     * Each leg's modBit holds these flags. WD0/WS0 through WD3/WS3 pair one direction flag with
     * one speed flag for each of the four wind levels. Mask 8176 covers bits 4 to 12, which are
     * those eight plus OAT. Mask 520207 keeps bits 0 to 3 and 12 to 18, which is everything except
     * the eight wind bits.
     */
    static final int WPT = 1 << 1;
    static final int SPD = 1 << 2;
    static final int ALT = 1 << 3;
    static final int WD0 = 1 << 4;
    static final int WS0 = 1 << 5;
    static final int WD1 = 1 << 6;
    static final int WS1 = 1 << 7;
    static final int WD2 = 1 << 8;
    static final int WS2 = 1 << 9;
    static final int WD3 = 1 << 10;
    static final int WS3 = 1 << 11;
    static final int OAT = 1 << 12;
    static final int HID = 1 << 13;
    static final int HRA = 1 << 14;
    static final int HTD = 1 << 15;
    static final int HLT = 1 << 16;
    static final int HLD = 1 << 17;
    static final int HEF = 1 << 18;

    /**
     * OR of the HD_ flags. setHeadBit adds one, and sendGlobRteMods writes the whole value as the
     * first field of the route mods record. readGlobRteMods sets it to 0 when the record is empty
     * or the value lies outside 0 to 999998.
     */
    static int headBits;
    /**
     * altn1UplPending is set once a valid four-alternate uplink has been applied, and cleared on a
     * rejected uplink or during a diversion. altn2UplPending is set when an alternate list uplink
     * with at least one ident waits in alaUpl.
     */
    static boolean altn1UplPending, altn2UplPending, altnListPurgePending;
    /**
     * Default texts in the layouts that readGlobAltnFour, readGlobAtcLogon and readGlobProfilePts
     * parse. The same texts appear as literals in those methods' failure paths.
     */
    static final String RESET_ALTN_FOUR = "000ets0;0;39000;1;0;;;-0____;0;0;-1;0;-9999;0;-0____;0;0;-1;0;-9999;0;-0____;0;0;-1;0;-9999;0;-0____;0;0;-1;0;-9999;0;";
    static final String RESET_ATCLOGON = "0;;;";
    static final String RESET_PROF_PTS = "9;9;0;9;9;0;9;9;0;9;9;0;9;9;0;9;9;0;";

    // CDU pages 1 & 2 ALTERNATE FOUR
    static class AltnListArpt {
        /**
         * One entry of the 20-slot alternate list. "____" marks an empty slot, and code elsewhere
         * tests for it through the first character '_'.
         */
        String icao = "____";
        float la, lo;
        int elev;
        void copy(AltnListArpt src) {
            icao = src.icao.toString();
            la = src.la;
            lo = src.lo;
            elev = src.elev;
        }
    }

    /**
     * ala holds the alternate list read by readGlobAltnList. When its first ident is blank,
     * updateNearestAltn scans the airport file instead. alaUpl receives uplinked idents from
     * readGlobAltnListUplink.
     */
    static AltnListArpt ala[] = new AltnListArpt[20];
    static AltnListArpt alaUpl[] = new AltnListArpt[20];

    /**
     * One sample point along the route for generateAltn2UplinkData. la -9 marks a point that was
     * never placed, and distToAltn starts at 99999 so that any airport found counts as nearer.
     */
    static class SegmentWpt {
        String icao = "____";
        float la = -9, lo;
        double distToAltn = 99999;
    }

    /**
     * One of the four alternates with its derived data: dist and brg from the reference point,
     * mins2go, eta as hhmm, fuelLbs as remaining fuel divided by 100, and memSpd as the IAS or
     * Mach shown. wndDir -1 and oatAlt -9999 mean no wind or OAT entry. calculating is a countdown
     * that runModerato decrements.
     */
    static class AltnArptOf4 {
        String icao = "____";
        double dist, brg, mins2go;
        float la, lo, elev, calculating;
        int eta, fuelLbs, memSpd, maxGeoAlt, priority, oatAlt = -9999, oatC, wndDir = -1, wndSpd;
        boolean manuallyEntered, ableTod;
        /**
         * Looks the ident up through ScanArpt. When it is found, sets the ident, position and
         * elevation. For an unknown ident it returns false and leaves the slot untouched.
         */
        boolean setCoordsAndIdent(String ident) {
            ScanArpt.Airport apt = ScanArpt.getInfoByIcao(ident);
            if (apt == null)
                return false;
            icao = ident;
            la = apt.lat;
            lo = apt.lon;
            elev = apt.elev;
            return true;
        }
        /**
         * Fills dist and mins2go from distance dd and ground speed gs; 120 nm at 480 gives 15
         * minutes. maxGeoAlt is elevation plus 1000 plus a term proportional to dd, floored to
         * hundreds: elevation 500 and dd 10 give 3092.2, stored as 3000. ableTod requires dd above
         * 0.001, so the ratio never divides by zero.
         */
        void setGeom(double pa, double gs, double dd) {
            double d = 159.2246098723633 * dd;
            maxGeoAlt = (int) ((elev + 1000.0F + d) / 100.0) * 100;
            ableTod = dd > 0.001 && ((pa - elev) * 0.00016457883 / dd) < 0.175;
            dist = dd;
            mins2go = dd * 60 / gs;
        }
        /**
         * Marks an uplinked slot as manually entered so that later rescans keep it. Slots without
         * priority are not marked, and neither are slots whose ident matches either inhibit.
         */
        void acceptUplink() {
            if (!icao.equals(afInhib1) && !icao.equals(afInhib2) && priority > 0)
                manuallyEntered = true;
        }
        /**
         * Clears wind and OAT to their "none" values. updateNearestAltn then falls back to the
         * route wind and the current ISA deviation for this slot.
         */
        void resetWx() {
            wndDir = -1;
            wndSpd = 0;
            oatAlt = -9999;
            oatC = 0;
        }
        /**
         * Copies everything except calculating, so a slot's countdown stays with the slot object
         * when data moves between the arrays.
         */
        void copy(AltnArptOf4 src) {
            icao = src.icao.toString();
            dist = src.dist;
            brg = src.brg;
            mins2go = src.mins2go;
            la = src.la;
            lo = src.lo;
            elev = src.elev;
            eta = src.eta;
            fuelLbs = src.fuelLbs;
            wndDir = src.wndDir;
            wndSpd = src.wndSpd;
            oatAlt = src.oatAlt;
            oatC = src.oatC;
            memSpd = src.memSpd;
            maxGeoAlt = src.maxGeoAlt;
            priority = src.priority;
            manuallyEntered = src.manuallyEntered;
            ableTod = src.ableTod;
        }
        /**
         * Counts the calculating time down by Core.deltaModerato. The call that takes it to zero
         * or below raises afStaticUpdFlag, and FmcNg.runModerato turns that flag into a
         * recalculation and a page refresh.
         */
        void runModerato() {
            if (calculating > 0) {
                calculating -= (float) Core.deltaModerato;
                if (calculating <= 0)
                    afStaticUpdFlag = true;
            }
        }
    }
    /**
     * useAltnArptOf4 is the published list: sendGlobAltnFour writes it and readGlobAltnFour fills
     * it. updateNearestAltn works in sortAltnArptOf4, gathers search hits in getAltnArptOf4, and
     * writes the ranked result back. up1AltnArptOf4 keeps the list as it was before an uplink so
     * rejectAltn1Uplink can restore it; generateAltn1UplinkData also uses it as scratch.
     */
    static AltnArptOf4 useAltnArptOf4[] = new AltnArptOf4[4];
    static AltnArptOf4 getAltnArptOf4[] = new AltnArptOf4[4];
    static AltnArptOf4 sortAltnArptOf4[] = new AltnArptOf4[4];
    static AltnArptOf4 up1AltnArptOf4[] = new AltnArptOf4[4];
    static AltnArptOf4 pendAltnArptOf4[] = new AltnArptOf4[6]; // Upl1 1..4 plus inhb1+2
    static AltnArptOf4 wxrAltnArptOf4[] = new AltnArptOf4[4];
    /**
     * afStaticUpdFlag is raised by a slot whose calculating countdown ends.
     * generateAltnInhibitOnly toggles on each generated uplink while no slot is manual.
     */
    static boolean afStaticUpdFlag, afAltAboveMax, generateAltnInhibitOnly = true;
    static boolean afReserved, afManualAlt, afManualSpd;
    /**
     * Mirror fields of the four-alternate record. afViaMode is 0 to 2, afOffset is clamped to
     * -99..99, afOvhd is a leg index, and afMach is in thousandths. afIas values below 100 are
     * mode codes read by getTas, not speeds.
     */
    static int afDivertionPhase, afViaMode, afOffset, afOvhd, afAlt, afIas, afMach;
    static String afInhib1 = "", afInhib2 = "";
    /**
     * afArptSelIdx is 1-based, with 0 meaning no selection. afArptSelStr keeps the selected ident
     * so the index can follow it after re-sorting. ndSel is the 0-based slot that the navigation
     * display highlights.
     */
    static int afArptSelIdx, afArptSelIdxPre, ndSel;
    static String afArptSelStr = "";
    static int divertMethod;
    /**
     * altnRecalcTimer counts down by Core.deltaModerato in runModerato. At zero a full rescan runs
     * and the timer restarts at 34567. sendGlobAltnFour(true) and readGlobAltnList shorten it to
     * ALTN_REC_DELAY / 8, which is 500. altnFourAmo counts the non-blank slots after the last
     * readGlobAltnFour.
     */
    static int altnRecalcTimer, altnFourAmo, afMemSpd = 0;
    static int viaOffsInvalidTimer;
    static final int ALTN_REC_DELAY = 4000;

    /**
     * Result of getTas: tas, ias, and mach in thousandths, so Mach 0.78 is stored as 780.
     */
    static class TasIasMach {
        double tas;
        int ias, mach;
    }

    /**
     * Scratch projection object reused by updateNearestAltn for the via offset shift.
     */
    static Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();

    static int rcmdAlt = 31000;
    /**
     * vertRnpManual comes from the qiVertRnp integer slot. runLento derives vertRnp from the
     * lateral RNP and vertAnp from air data. prog44_2_upd asks runModerato to redraw the progress
     * page lines.
     */
    static int vertRnpManual, vertRnp, vertAnp, approachRnp, approachRnpCalc;
    static boolean prog44_2_upd;

    /**
     * ATC logon fields exchanged through qsAtcLogonNg; atcMaxUlDelay is clamped to 0..999 on read.
     */
    static String atcOrig = "", atcDest = "";
    static int atcMaxUlDelay;

    // Route offset start point
    static class OffsEntry {
        /**
         * The inputs are the memorised offset start (memLa, memLo, memRecipBrg) and the aircraft
         * position, track and turn radius. calc derives the turn points la1..lo4 and the tracks
         * for drawing, and sets on when the intercept is flyable. Two instances exist,
         * actOffsStart and modOffsStart, and calc picks its route by comparing identity with
         * modOffsStart.
         */
        GeneralPath path = new GeneralPath();
        Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
        Calc.PlaceBearingPlaceBearing pbpb = new Calc.PlaceBearingPlaceBearing();
        boolean on, inhibitTheCheck;
        /**
         * tan of 22.5 degrees (pi/8). The tangent length of a 45-degree turn is the radius times
         * the tangent of half the turn angle.
         */
        static final double TAN22 = Math.tan(0.39269908169872414);
        double radiusRad, memRecipBrg;
        float trkStart, trk45Diff, trkOut, trkExt;
        float la1, lo1, la2, lo2, la3, lo3, la4, lo4;
        float memLa, memLo;
        float inputTrk, inputLa, inputLo, inputRadius;

        /**
         * Writes the state of oe, not of this object, as seven semicolon-terminated numbers in the
         * order readGlob parses. An empty string means off.
         */
        void exec(OffsEntry oe) {
            if (oe.on) {
                StringBuilder sb = new StringBuilder();
                sb.append(oe.memLa).append(';').append(oe.memLo).append(';').append(oe.memRecipBrg)
                        .append(';').append(oe.inputLa).append(';').append(oe.inputLo).append(';')
                        .append(oe.inputTrk).append(';').append(oe.inputRadius).append(';');
                Glob.qs[Glob.qsRteOffsetNg].transfer(sb.toString(), 'w', 1);
            } else {
                Glob.qs[Glob.qsRteOffsetNg].transfer("", 'w', 1);
            }
        }

        void readGlob() {
            String s = Glob.qs[Glob.qsRteOffsetNg].transfer(null, 'r', 0).toString();
            try {
                // An empty slot resets all inputs and switches off without calling calc.
                if (s.isEmpty()) {
                    memLa = 0;
                    memLo = 0;
                    memRecipBrg = 0;
                    inputLa = 0;
                    inputLo = 0;
                    inputTrk = 0;
                    inputRadius = 0;
                    on = false;
                } else {
                    // Each field runs from pre to the next ';'. A missing separator makes indexOf
                    // return -1 and substring throw, and the catch then clears the shared slot.
                    int pre = 0, nex = s.indexOf(';', pre);
                    memLa = Float.parseFloat(s.substring(pre, nex));
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    memLo = Float.parseFloat(s.substring(pre, nex));
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    memRecipBrg = Double.parseDouble(s.substring(pre, nex));
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    inputLa = Float.parseFloat(s.substring(pre, nex));
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    inputLo = Float.parseFloat(s.substring(pre, nex));
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    inputTrk = Float.parseFloat(s.substring(pre, nex));
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    inputRadius = Float.parseFloat(s.substring(pre, nex));
                    on = true;
                    // Makes the next checkForChanges call skip its comparison once.
                    inhibitTheCheck = true;
                    calc();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Glob.qs[Glob.qsRteOffsetNg].transfer("", 'w', 1);
            }
        }

        // Switch off when the route offset has changed
        void checkForChanges() {
            // Only the non-client instance decides this; clients follow through readGlob. After
            // the one-shot skip, and once situLoadedTime exceeds 3, an active entry turns off in
            // two cases. The first is when the active route's offset start lat/lon no longer equal
            // the memorised values. The second is when the modified route has a reciprocal bearing
            // that differs from the memorised one by more than 0.5 degrees (0.0087 rad). Clearing
            // the slot spreads the change.
            if (Network.notClient()) {
                if (inhibitTheCheck) {
                    inhibitTheCheck = false;
                } else if (on && Core.situLoadedTime > 3
                        && (memLa != Routes.actBody.leg[2].rteOffsetLat
                                || memLo != Routes.actBody.leg[2].rteOffsetLon
                                || Routes.rteBody0.leg[2].rteOffsetRecipBrg != 0
                                        && Math.abs(Calc.getRadDiff(memRecipBrg,
                                                Routes.rteBody0.leg[2].rteOffsetRecipBrg)) > 0.008726646259971648)) {
                    on = false;
                    Glob.qs[Glob.qsRteOffsetNg].transfer("", 'w', 1);
                }
            }
        }

        void initFromAcftPos() {
            // With no offset on the modified route there is no start point. While the mouse drags,
            // the values are left alone. Otherwise the method memorises the route's offset start,
            // the aircraft position, the track (true heading plus computed track correction) and
            // the active turn radius, then reruns calc.
            if (Routes.rteBody0.offsetNm == 0) {
                on = false;
            } else if (!Aerodynamics.mouseDragging) {
                memLa = Routes.rteBody0.leg[2].rteOffsetLat;
                memLo = Routes.rteBody0.leg[2].rteOffsetLon;
                memRecipBrg = Routes.rteBody0.leg[2].rteOffsetRecipBrg;
                inputLa = (float) Routes.nrp.lat;
                inputLo = (float) Routes.nrp.lon;
                inputTrk = (float) Routes.nrp.trueHdg + Routes.nrp.iu.computedTrackAdd;
                inputRadius = (float) Routes.actBody.actRadius;
                calc();
            }
        }

        // Turn from the present track onto a 45 degree intercept of the offset path
        private void calc() {
            // modOffsStart works on the modified route rteBody0; any other instance works on the
            // active route.
            Routes.RteBody r = this == modOffsStart ? Routes.rteBody0 : Routes.actBody;
            float fLat = memLa, fLon = memLo;
            double fRecip = memRecipBrg;
            float la = inputLa, lo = inputLo, b0 = inputTrk;
            // Converts nautical miles to radians. 3437.7467 is 10800/pi, the number of nautical
            // miles per radian of arc.
            radiusRad = inputRadius / 3437.746770784939;
            // The sign of rcDiff tells on which side of the offset line's reciprocal bearing the
            // aircraft lies. It decides whether the intercept track b45 is leg 2's bearing plus or
            // minus 45 degrees.
            double rcDiff = Calc.getRadDiff(Calc.courseTo(fLat, fLon, la, lo), fRecip);
            double b45 = r.leg[2].brg + (rcDiff < 0 ? 45 : -45) * 0.017453292519943295;
            double diff = Calc.getRadDiff(b0, b45);
            // trkStart and trk45Diff are in degrees: the present track, and the signed turn needed
            // to reach b45.
            trkStart = b0 / 0.017453292F;
            trk45Diff = (float) -diff / 0.017453292F;
            // Projects a lead point 0.003 times gsReal nautical miles ahead on the present track.
            // Stepping sideways by the radius toward the turn side gives la1/lo1, the first turn's
            // centre. Stepping from there perpendicular to b45 gives la2/lo2, where that turn ends
            // on the intercept track.
            pbd.precise(la, lo, b0, Aerodynamics.gsReal * 0.003 / 3437.746770784939);
            pbd.precise(pbd.lat, pbd.lon, b0 + (diff < 0 ? -1.5707963267948966 : 1.5707963267948966),
                    radiusRad);
            la1 = (float) pbd.lat;
            lo1 = (float) pbd.lon;
            pbd.precise(pbd.lat, pbd.lon, b45 + (diff < 0 ? 1.5707963267948966 : -1.5707963267948966),
                    radiusRad);
            la2 = (float) pbd.lat;
            lo2 = (float) pbd.lon;
            // Intersects the offset line, through the memorised start along fRecip, with the
            // intercept line from la2/lo2 along b45. pbpb.lat 9 means the lines do not meet, and
            // the entry is then not switched on.
            pbpb.set(fLat, fLon, fRecip, pbd.lat, pbd.lon, b45);
            if (pbpb.lat != 9) {
                double b180 = Calc.courseTo(pbpb.lat, pbpb.lon, fLat, fLon);
                // trkOut and trkExt are degrees for the joining turn; trkExt is 45 with its sign
                // chosen by the side of the line.
                trkOut = 270.0F - ((float) b180 / 0.017453292F + (rcDiff < 0 ? -45 : 45));
                trkExt = rcDiff < 0 ? 45.0F : -45.0F;
                // la4/lo4 lies on the offset line, radius times tan 22.5 degrees from the
                // intersection toward the start; a radius of 2 nm gives about 0.83 nm. This is
                // where the 45-degree turn onto the line ends. Stepping sideways by the radius
                // gives la3/lo3, that turn's centre.
                pbd.precise(pbpb.lat, pbpb.lon, b180, radiusRad * TAN22);
                la4 = (float) pbd.lat;
                lo4 = (float) pbd.lon;
                pbd.precise(pbd.lat, pbd.lon,
                        b180 + (rcDiff < 0 ? -1.5707963267948966 : 1.5707963267948966), radiusRad);
                la3 = (float) pbd.lat;
                lo3 = (float) pbd.lon;
                double test1 = Calc.courseTo(fLat, fLon, la4, lo4);
                double test2 = Calc.courseTo(la2, lo2, la3, lo3);
                // The entry is accepted only when three conditions hold: la4 lies within 90
                // degrees of the reciprocal bearing seen from the start, la3 lies ahead of la2
                // along b45, and no direct-to is in progress. Otherwise the modified entry
                // switches off, while the active one keeps its previous state.
                if (Math.abs(Calc.getRadDiff(test1, fRecip)) < 1.5707963267948966
                        && Math.abs(Calc.getRadDiff(test2, b45)) < 1.5707963267948966
                        && !Routes.dirToPhaseOn) {
                    on = true;
                    return;
                }
            }
            if (this == modOffsStart)
                on = false;
        }
    }
    /**
     * actOffsStart follows the active route and is checked by checkForChanges. modOffsStart is
     * rebuilt from the aircraft position on each runModerato.
     */
    static OffsEntry actOffsStart = new OffsEntry();
    static OffsEntry modOffsStart = new OffsEntry();

    /**
     * Descent error state. desErrorHi is the predicted height above the reference constraint in
     * feet, and desErrorLong the extra distance needed in nm; both are 0 when on path.
     * desErrorInhibTimer counts runLento calls, so values appear only after 20 of them.
     * desErrorLoEx remembers the last desErrorHi shown.
     */
    static int desErrorRefAlt = 99999, desErrorRefIdx, desErrorHi, desErrorLong, desErrorLoEx;
    static float desErrorRefDistBeyondAct, desErrorInhibTimer;

    /**
     * ppSpd marks where deceleration for a speed restriction begins. ppF[0..4] are the flap
     * profile points, with lat 9 meaning not shown. setFlapProfilePts fills them, and they are
     * exchanged through qsProfilePtsNg.
     */
    static FmcVnavCalc.ProfilePoint ppSpd = new FmcVnavCalc.ProfilePoint(0, "");
    static FmcVnavCalc.ProfilePoint ppF[] = new FmcVnavCalc.ProfilePoint[5];

    /**
     * lnavBankAngleLimitTimer counts consecutive calls that meet the bank-limit condition.
     * lbalLastDevNm holds the previous cross-track error so a growing deviation can be detected.
     */
    static int lnavBankAngleLimitTimer;
    static float lbalLastDevNm;

    /**
     * Must run before the other methods, since these arrays start filled with null. Sets the
     * labels F1, F5, F10 and F20 on ppF[1..4] and a 3.5 nm spacing on ppF[0..3]; ppF[4] keeps its
     * constructor spacing.
     */
    static void init() {
        for (int i = 0; i < 20; ++i) {
            ala[i] = new AltnListArpt();
            alaUpl[i] = new AltnListArpt();
        }
        for (int i = 0; i < 4; ++i) {
            useAltnArptOf4[i] = new AltnArptOf4();
            getAltnArptOf4[i] = new AltnArptOf4();
            sortAltnArptOf4[i] = new AltnArptOf4();
            up1AltnArptOf4[i] = new AltnArptOf4();
            wxrAltnArptOf4[i] = new AltnArptOf4();
        }
        for (int i = 0; i < 6; ++i)
            pendAltnArptOf4[i] = new AltnArptOf4();
        for (int i = 0; i < 5; ++i)
            ppF[i] = new FmcVnavCalc.ProfilePoint(0, "");
        ppF[1].labelStr = "F1";
        ppF[2].labelStr = "F5";
        ppF[3].labelStr = "F10";
        ppF[4].labelStr = "F20";
        ppF[0].flapOfsNm = 3.5;
        ppF[1].flapOfsNm = 3.5;
        ppF[2].flapOfsNm = 3.5;
        ppF[3].flapOfsNm = 3.5;
    }

    static void situLoadInit() {
        // Clears per-flight counters, then loads each shared slot once. Each read is followed by
        // the isUpdated() call that the periodic methods use as their trigger. vertRnp and vertAnp
        // restart at 400 and 60 until runLento recomputes them.
        viaOffsInvalidTimer = 0;
        actOffsStart.inhibitTheCheck = true;
        altnListPurgePending = false;
        readGlobRteMods();
        Glob.qs[Glob.qsRteMods].isUpdated();
        FmcAppRef.readGlobNg();
        Glob.qs[Glob.qsApproachNg].isUpdated();
        readGlobAltnList();
        Glob.qs[Glob.qsAltnList].isUpdated();
        readGlobAltnFour();
        Glob.qs[Glob.qsAltnFour].isUpdated();
        vertRnpManual = Glob.qi[Glob.qiVertRnp].transfer(0, 'r', 0);
        Glob.qi[Glob.qiVertRnp].isUpdated();
        vertRnp = 400;
        vertAnp = 60;
        readGlobAtcLogon();
        Glob.qs[Glob.qsAtcLogonNg].isUpdated();
        readGlobProfilePts();
        Glob.qs[Glob.qsProfilePtsNg].isUpdated();
    }

    // Turn ECON speed constraints up to the RTA waypoint into RTA speed constraints
    static void manageEconCss() {
        // Scans legs 2 through the RTA leg index. Each 'e' speed type becomes 't' and gets the SPD
        // mod bit. rtaSegmentInLegs takes the first converted leg only if it was below 2; a stored
        // 0 with conversions at legs 4 and 6 gives 4. The mod bits are sent before the segment
        // index is stored, and the route body is sent afterwards.
        int rsil = Routes.rteBody0.rtaSegmentInLegs;
        int z = FmcVnav.predM.rtaIdx;
        for (int i = 2; i <= z; ++i) {
            if (Routes.rteBody0.leg[i].spdLimType == 'e') {
                Routes.rteBody0.leg[i].spdLimType = 't';
                Routes.rteBody0.leg[i].modBit |= SPD;
                if (rsil < 2)
                    rsil = i;
            }
        }
        sendGlobRteMods();
        Routes.rteBody0.rtaSegmentInLegs = rsil;
        Routes.rteBody0.sendGlob(20191001);
    }

    static void deleteRtaCss(Routes.RteBody r) {
        // Turns every 't' speed type on legs 2 to legsAmo-1 back to '0' and clears the RTA segment
        // start.
        int z = r.legsAmo;
        for (int i = 2; i < z; ++i) {
            if (r.leg[i].spdLimType == 't')
                r.leg[i].spdLimType = '0';
        }
        r.rtaSegmentInLegs = 0;
    }

    static void repositionTheTod() {
        // Subtracts 1.5 times the cruise decel distance from the TOD offset on the active route. A
        // negative result moves onto the following legs, adding each leg's tracked distance:
        // offset 2 and decel 4 give -4, and a next leg of 10 nm puts the point at 6 on that leg.
        // The walk stops two legs before legsAmo, and anything still negative is clamped to 0.
        Routes.RteBody r = Routes.actBody;
        int idx = 2;
        int amo = r.legsAmo - 2;
        double newOffsNm = FmcVnav.predA.tod.offsNm - FmcVnav.predA.crzDecelAtTodNm * 1.5F;
        while (newOffsNm < 0 && idx < amo) {
            idx++;
            newOffsNm += r.leg[idx].dstTrkd;
        }
        if (newOffsNm < 0)
            newOffsNm = 0;
        FmcVnav.predA.tod.isLatLonSetUpd(newOffsNm, -newOffsNm, idx, r, 0);
    }

    static int getVertRnpByLatRnp(int rn) {
        // Steps down by lateral value: 200 gives 400, 50 gives 250, 10 gives 125, 2 gives 45, and
        // 1 or less gives 15.
        if (rn > 100)
            return 400;
        if (rn > 30)
            return 250;
        if (rn > 3)
            return 125;
        if (rn > 1)
            return 45;
        return 15;
    }

    static void calcDesError() {
        // The error is computed only when all of these hold: phase 2, idle path error above 50,
        // tracking the next descent constraint, more than 100 ft above it, airborne, aligned, VNAV
        // engaged, not holding and not in idle speed mode. Any other case clears all outputs and
        // the delay.
        if (FmcVnav.phase == 2 && FmcVnavCalc.idlePathErrorAct > 50 && desErrorRefIdx >= 2
                && desErrorRefIdx == FmcVnav.nextDesPgConstrIdx && Routes.anyActiveRte
                && FmcVnav.acftAlt > desErrorRefAlt + 100 && !FmcVnav.isErasePromptDisplayed()
                && Pseu.inAirAltF23 && InertialReference.anyAligned && AfdsHub.isVnavEngaged
                && !Routes.actBody.leg[2].holding && !Autothrottle.idlingSpdMode) {
            // Distance from the active waypoint to the reference constraint
            if (desErrorRefIdx >= 2) {
                // Adds the tracked distance of named legs from leg 3 up to the reference
                // constraint, skipping legs with an empty fix ident; the distance to the active
                // waypoint is added afterwards.
                float f = 0;
                Routes.RteBody r = Routes.actBody;
                for (int i = 3; i <= desErrorRefIdx; ++i) {
                    if (!r.leg[i].identStrFix.isEmpty()) {
                        f += r.leg[i].dstTrkd;
                    }
                }
                desErrorRefDistBeyondAct = f;
            }
            float nm = desErrorRefDistBeyondAct + (float) Routes.actBody.distToAct;
            float altDiff = FmcVnav.acftAlt - desErrorRefAlt;
            // Allows 20 ft per nm of remaining distance, so 10 nm at 6200 ft above gives altDiff
            // 6000. Less than 200 ft, or under 1 nm to go, counts as no error.
            altDiff -= nm * 20;
            float vs = InertialReference.nVs;
            float gs = InertialReference.nGs;
            if (!(altDiff < 200) && !(nm < 1)) {
                if (!(vs > -1) && !(gs < 1)) {
                    // With vertical speed below -1 and ground speed at least 1, compares the time
                    // to reach the constraint with the time to lose altDiff. 10 nm at 300 gives 2
                    // minutes; 6000 at -1000 gives 6 minutes, so the aircraft is high.
                    float minsToGo = nm * 60 / gs;
                    float minsToDes = altDiff / -vs;
                    if (minsToGo > minsToDes) {
                        desErrorInhibTimer = 0;
                        desErrorHi = 0;
                        desErrorLong = 0;
                    } else {
                        if (desErrorInhibTimer <= 0)
                            desErrorInhibTimer = 1;
                        if (desErrorInhibTimer > 20) {
                            // Worked case: aircraft 16200, constraint 10000, vs -1000, 2 minutes
                            // to go. The predicted altitude at the constraint is 14200, (10000 -
                            // 14200) / 10 rounds to -420, and times -10 gives 4200 high.
                            // desErrorLong = -(10 - 300 * 6 / 60) = 20 nm, capped at 99. Heights
                            // under 200 are shown as 0.
                            int i = Math
                                    .round((desErrorRefAlt - (FmcVnav.acftAlt + vs * minsToGo)) / 10)
                                    * -10;
                            desErrorHi = i < 200 ? 0 : i;
                            i = -Math.round(nm - gs * minsToDes / 60);
                            desErrorLong = i > 99 ? 99 : i;
                        }
                    }
                } else {
                    // Not descending
                    if (desErrorInhibTimer <= 0)
                        desErrorInhibTimer = 1;
                    // When not descending, the whole altDiff, truncated to tens, is reported as
                    // height, and the distance is fixed at 99.
                    if (desErrorInhibTimer > 20) {
                        desErrorHi = (int) (altDiff / 10) * 10;
                        desErrorLong = 99;
                    }
                }
            } else {
                desErrorInhibTimer = 0;
                desErrorHi = 0;
                desErrorLong = 0;
            }
        } else {
            desErrorInhibTimer = 0;
            desErrorHi = 0;
            desErrorLong = 0;
        }
        // Only a change in desErrorHi repaints the descent page text.
        if (desErrorLoEx != desErrorHi) {
            desErrorLoEx = desErrorHi;
            if (CduHub.anyCduHas(CduHub.pgVnavDes)) {
                CduHub.pg[CduHub.pgVnavDes].processText2s();
                CduHub.pg[CduHub.pgVnavDes].processText2B();
            }
        }
    }

    static void drawRteApts(Graphics2D g, NavigationDisplay n) {
        // Nothing is drawn when the option is off, when there are no alternates, or on the ground
        // with no selection outside mode 3.
        if (!Option.ngFmc || altnFourAmo == 0
                || (Pseu.pseuGround && afArptSelIdx == 0 && n.mode != 3))
            return;
        // Draws the highlighted slot ndSel; in mode 3 the other filled slots follow. Above 73
        // degrees north or south (1.27409 rad), the polar plan projections replace the
        // mid-latitude one, and the rotation compensates for the view centre's longitude.
        int i = ndSel;
        n.preMapTrans = g.getTransform();
        // Mode 3 keeps the map unrotated; the other modes rotate by n.rot.
        double rr = n.mode == 3 ? 0 : n.rot;
        g.setColor(n.colCyan);
        if (n.stpPos.lat > 1.2740903539558606) {
            n.polarHdgAdd = n.stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI - n.stpPos.lon));
            n.postRotTrans = g.getTransform();
            // When the airport is in view, placeOnMap moves g to it. The label and ring are drawn
            // there, and postRotTrans then restores the rotated frame for the next airport.
            if (n.placeOnMapArcticPlan(g, useAltnArptOf4[i].la, useAltnArptOf4[i].lo, rr)) {
                g.setStroke(n.stroke350);
                Core.efisFont.writeWord(g, useAltnArptOf4[i].icao, 19, 21, 0.04f);
                g.setStroke(n.stroke15);
                g.drawOval(-11, -11, 22, 22);
                g.setTransform(n.postRotTrans);
            }
            if (n.mode == 3) {
                for (int j = 0; j < altnFourAmo; j++) {
                    if (j != i && n.placeOnMapArcticPlan(g, useAltnArptOf4[j].la,
                            useAltnArptOf4[j].lo, rr)) {
                        g.setStroke(n.stroke350);
                        Core.efisFont.writeWord(g, useAltnArptOf4[j].icao, 19, 21, 0.04f);
                        g.setStroke(n.stroke15);
                        g.drawOval(-11, -11, 22, 22);
                        g.setTransform(n.postRotTrans);
                    }
                }
            }
        } else if (n.stpPos.lat < -1.2740903539558606) {
            n.polarHdgAdd = -n.stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI + n.stpPos.lon));
            n.postRotTrans = g.getTransform();
            if (n.placeOnMapAntarcticPlan(g, useAltnArptOf4[i].la, useAltnArptOf4[i].lo, rr)) {
                g.setStroke(n.stroke350);
                Core.efisFont.writeWord(g, useAltnArptOf4[i].icao, 19, 21, 0.04f);
                g.setStroke(n.stroke15);
                g.drawOval(-11, -11, 22, 22);
                g.setTransform(n.postRotTrans);
            }
            if (n.mode == 3) {
                for (int j = 0; j < altnFourAmo; j++) {
                    if (j != i && n.placeOnMapAntarcticPlan(g, useAltnArptOf4[j].la,
                            useAltnArptOf4[j].lo, rr)) {
                        g.setStroke(n.stroke350);
                        Core.efisFont.writeWord(g, useAltnArptOf4[j].icao, 19, 21, 0.04f);
                        g.setStroke(n.stroke15);
                        g.drawOval(-11, -11, 22, 22);
                        g.setTransform(n.postRotTrans);
                    }
                }
            }
        } else {
            n.polarHdgAdd = 0;
            g.rotate(rr);
            n.postRotTrans = g.getTransform();
            if (n.placeOnMapMidLatsPlan(g, useAltnArptOf4[i].la, useAltnArptOf4[i].lo, rr)) {
                g.setStroke(n.stroke350);
                Core.efisFont.writeWord(g, useAltnArptOf4[i].icao, 19, 21, 0.04f);
                g.setStroke(n.stroke15);
                g.drawOval(-11, -11, 22, 22);
                g.setTransform(n.postRotTrans);
            }
            if (n.mode == 3) {
                for (int j = 0; j < altnFourAmo; j++) {
                    if (j != i
                            && n.placeOnMapMidLatsPlan(g, useAltnArptOf4[j].la, useAltnArptOf4[j].lo,
                                    rr)) {
                        g.setStroke(n.stroke350);
                        Core.efisFont.writeWord(g, useAltnArptOf4[j].icao, 19, 21, 0.04f);
                        g.setStroke(n.stroke15);
                        g.drawOval(-11, -11, 22, 22);
                        g.setTransform(n.postRotTrans);
                    }
                }
            }
        }
        // Restores the transform saved on entry so later drawing is unaffected.
        g.setTransform(n.preMapTrans);
    }

    /**
     * Partitions by memSpd in ascending order. Elements are exchanged by copying fields through
     * tmp rather than swapping references, so each slot object keeps its identity. The returned
     * index splits the range for sort.
     */
    static int partition(AltnArptOf4 arr[], int left, int right) {
        int i = left, j = right;
        AltnArptOf4 tmp = new AltnArptOf4();
        int pivot = arr[(left + right) / 2].memSpd;
        while (i <= j) {
            while (arr[i].memSpd < pivot)
                i++;
            while (arr[j].memSpd > pivot)
                j--;
            if (i <= j) {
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
     * Recursive quicksort of arr[left..right] by memSpd; generateAltn1UplinkData calls it on the
     * four up1 slots.
     */
    static void sort(AltnArptOf4 arr[], int left, int right) {
        int index = partition(arr, left, right);
        if (left < index - 1)
            sort(arr, left, index - 1);
        if (index < right)
            sort(arr, index, right);
    }

    // ALTN 1 UPLINK rejected - restore
    static void rejectAltn1Uplink() {
        // Restores the four alternates that readGlobAltnFourUplink saved before applying the
        // uplink, restores the previous selection, and publishes with a quick recalc.
        for (int i = 0; i < 4; ++i)
            useAltnArptOf4[i].copy(up1AltnArptOf4[i]);
        afArptSelIdx = afArptSelIdxPre;
        sendGlobAltnFour(true);
    }

    static void sendAcceptedAltn1() {
        // pendAltnArptOf4[4] and [5] hold uplinked inhibit idents, and a non-blank one replaces
        // the current inhibit. Otherwise an inhibit is cleared when its ident now appears in any
        // of the four slots.
        if (pendAltnArptOf4[4].icao.charAt(0) != '_') {
            afInhib1 = pendAltnArptOf4[4].icao;
        } else if (afInhib1.equals(useAltnArptOf4[0].icao)
                || afInhib1.equals(useAltnArptOf4[1].icao)
                || afInhib1.equals(useAltnArptOf4[2].icao)
                || afInhib1.equals(useAltnArptOf4[3].icao)) {
            afInhib1 = "";
        }
        if (pendAltnArptOf4[5].icao.charAt(0) != '_') {
            afInhib2 = pendAltnArptOf4[5].icao;
        } else if (afInhib2.equals(useAltnArptOf4[0].icao)
                || afInhib2.equals(useAltnArptOf4[1].icao)
                || afInhib2.equals(useAltnArptOf4[2].icao)
                || afInhib2.equals(useAltnArptOf4[3].icao)) {
            afInhib2 = "";
        }
        // Each slot that arrived with a priority and is not inhibited becomes manually entered.
        // The list is then published with a quick recalc.
        useAltnArptOf4[0].acceptUplink();
        useAltnArptOf4[1].acceptUplink();
        useAltnArptOf4[2].acceptUplink();
        useAltnArptOf4[3].acceptUplink();
        sendGlobAltnFour(true);
    }

    static void generateAltn1UplinkData() {
        // While no slot is manual, successive calls alternate between inhibit-only and full
        // uplinks. Any manual slot forces a full uplink.
        if (!useAltnArptOf4[0].manuallyEntered && !useAltnArptOf4[1].manuallyEntered
                && !useAltnArptOf4[2].manuallyEntered && !useAltnArptOf4[3].manuallyEntered) {
            // Alternate between an inhibit-only uplink and a full uplink
            generateAltnInhibitOnly = !generateAltnInhibitOnly;
        } else {
            generateAltnInhibitOnly = false;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Airport file layout: a 37-byte header, then 57-byte records. Each record holds a
            // latitude float, a longitude float, a short runway length, four ident bytes and 43
            // further bytes.
            RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
            Routes.RteBody r = FmcVnav.getVnavRteBody();
            String sDest = r.rteLink.sbDest.toString();
            double rla = Routes.nrp.lat, rlo = Routes.nrp.lon, lastDist;
            double nextDist;
            Calc.PlaceBearingDistance pb = new Calc.PlaceBearingDistance();
            // The reference point is the present position. In via mode it is the last named,
            // non-holding leg up to the overhead index, and in via mode 1 it is shifted sideways
            // by afOffset nm.
            int stopIdx = afOvhd, via = afViaMode;
            int finIdx = 0;
            if (via > 0) {
                // stopIdx is the last leg before the final two when afOvhd is 1 or the via mode is
                // 1. A value below 2 is raised to 2 when the route has more than three legs.
                stopIdx = (stopIdx == 1 || via == 1) ? r.legsAmo - 2 : stopIdx;
                if (stopIdx < 2 && r.legsAmo > 3)
                    stopIdx = 2;
                for (int i = 2; i <= stopIdx; ++i)
                    if (!r.leg[i].identStrFix.isEmpty() && !r.leg[i].holding)
                        finIdx = i;
                if (finIdx > 1) {
                    rla = r.leg[finIdx].lat;
                    rlo = r.leg[finIdx].lon;
                    // Optional offset shift
                    if (via == 1) {
                        int of = afOffset;
                        if (of != 0) {
                            pb.precise(rla, rlo,
                                    r.leg[finIdx].brg + (of < 0 ? -1.5707963267948966 : 1.5707963267948966),
                                    Math.abs(of) / 3437.746770784939);
                            rla = pb.lat;
                            rlo = pb.lon;
                        }
                    }
                }
            }
            byte a[] = new byte[4];
            for (int i = 0; i < 4; ++i) {
                up1AltnArptOf4[i].icao = "____";
                up1AltnArptOf4[i].memSpd = 0;
            }
            // One pass through the airport file per slot, ends at end of file
            for (int i = 0; i < 4; ++i) {
                // Each of the four slots rescans the whole file for the nearest airport not yet
                // chosen and not the destination, so slot i gets the i-th nearest. The
                // EOFException from readFloat at the end of the file ends each scan.
                lastDist = 99999;
                try {
                    file.seek(37);
                    while (true) {
                        float apLa = file.readFloat();
                        float apLo = file.readFloat();
                        int longRwyFt = file.readShort();
                        file.read(a);
                        file.skipBytes(37 + 6);
                        nextDist = Calc.orthodromicDistNm(rla, rlo, apLa, apLo);
                        if (nextDist < lastDist) {
                            // Each ident character is 127 minus its stored byte.
                            sb.delete(0, sb.length()).append((char) (127 - a[0]))
                                    .append((char) (127 - a[1])).append((char) (127 - a[2]))
                                    .append((char) (127 - a[3]));
                            String s = sb.toString();
                            if (!sDest.equals(s) && !up1AltnArptOf4[0].icao.equals(s)
                                    && !up1AltnArptOf4[1].icao.equals(s)
                                    && !up1AltnArptOf4[2].icao.equals(s)
                                    && !up1AltnArptOf4[3].icao.equals(s)) {
                                up1AltnArptOf4[i].icao = s.toString();
                                // memSpd temporarily holds the raw runway length so the quicksort
                                // can order by it.
                                up1AltnArptOf4[i].memSpd = longRwyFt;
                                lastDist = nextDist;
                            }
                        }
                    }
                } catch (IOException ex) {
                }
            }
            if (file != null)
                file.close();
            // Sorts ascending by runway length, with blank slots (length 0) first. A full uplink
            // lists the four from longest runway to shortest, followed by ';'. An inhibit-only
            // uplink is ';' plus the two shortest as inhibits.
            sort(up1AltnArptOf4, 0, 3);
            sb.delete(0, sb.length());
            if (generateAltnInhibitOnly) {
                sb.append(';').append(up1AltnArptOf4[0].icao);
                sb.append(up1AltnArptOf4[1].icao);
            } else {
                sb.append(up1AltnArptOf4[3].icao);
                sb.append(up1AltnArptOf4[2].icao).append(up1AltnArptOf4[1].icao);
                sb.append(up1AltnArptOf4[0].icao).append(';');
            }
            Glob.qs[Glob.qsAltn1Uplink].transfer(sb.toString(), 'w', 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Glob.qs[Glob.qsAltn1Uplink].transfer("invalid", 'w', 1);
        }
    }

    static void generateAltn2UplinkData() {
        StringBuilder sb = new StringBuilder();
        // Without an active route the uplink text is "invalid".
        if (!Routes.anyActiveRte) {
            sb.append("invalid");
        } else {
            Routes.RteBody r = Routes.actBody;
            Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
            // Cuts the distance to the destination into about 20 segments of at least 0.1 nm. The
            // point count is distance over segment plus 2, held between 4 and 20. 1000 nm gives 50
            // nm segments and 22 points, capped at 20; 0.3 nm gives 0.1 nm segments and 5 points.
            double totDst = FmcProgress1.destDtgAfterFirst + Routes.actBody.distToAct;
            double segment = totDst / 20;
            if (segment < 0.1)
                segment = 0.1;
            int samo = (int) (totDst / segment) + 2;
            if (samo > 20) {
                samo = 20;
            } else if (samo < 4) {
                samo = 4;
            }
            SegmentWpt sw[] = new SegmentWpt[samo];
            for (int i = 0; i < samo; ++i)
                sw[i] = new SegmentWpt();
            sw[0].la = (float) Routes.nrp.lat;
            sw[0].lo = (float) Routes.nrp.lon;
            int si = 1;
            double accuNm = 0, nxtAccuLim = segment, legPassed = 0;
            int rmax = r.legsAmo;
            // A last leg without a fix ident is left out of the walk.
            if (r.leg[rmax - 1].identStrFix.isEmpty())
                --rmax;
            // Split the route into equal segments
            for (int i = 2; i < rmax && si < samo; ++i) {
                // accuNm adds each leg's distance minus the part already used. When it passes the
                // next limit, the point goes legSubtr back from the leg's end along its reciprocal
                // bearing, and i-- revisits the same leg. With limit 50, 70 accumulated and a 40
                // nm leg, the point lies 20 nm before the fix and legPassed is 20.
                accuNm += r.leg[i].dst - legPassed;
                if (accuNm > nxtAccuLim) {
                    double legSubtr = accuNm - nxtAccuLim;
                    pbd.precise(r.leg[i].lat, r.leg[i].lon, r.leg[i].recipBrg,
                            legSubtr / 3437.746770784939);
                    legPassed = r.leg[i].dst - legSubtr;
                    accuNm = nxtAccuLim;
                    nxtAccuLim += segment;
                    sw[si].la = (float) pbd.lat;
                    sw[si].lo = (float) pbd.lon;
                    si++;
                    i--;
                } else {
                    legPassed = 0;
                }
            }
            // A route buffer starting with 'b' counts as no origin or destination, and that ident
            // becomes "____".
            String origin = r.rteLink.sbOrig.charAt(0) != 'b' ? r.rteLink.sbOrig.toString()
                    : "____";
            // Unfilled points are dropped. The last used point is moved to the destination when
            // there is one; otherwise it is dropped if it was never placed.
            if (samo > si)
                samo = si;
            si = samo - 1;
            String destin;
            if (r.rteLink.sbDest.charAt(0) != 'b') {
                destin = r.rteLink.sbDest.toString();
                sw[si].la = r.rteLink.destLat;
                sw[si].lo = r.rteLink.destLon;
            } else {
                destin = "____";
                if (sw[si].la == -9)
                    samo--;
            }
            double distAdd, lastDist;
            int lastIdx = 0;
            try {
                RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
                try {
                    byte a[] = new byte[4];
                    file.seek(37);
                    while (true) {
                        float la = file.readFloat();
                        float lo = file.readFloat();
                        int longRwyFt = file.readShort();
                        // A runway short value below 65 adds 200 nm, so that airport wins a point
                        // only when nothing else is within 200 nm more.
                        distAdd = longRwyFt < 65 ? 200 : 0;
                        file.read(a);
                        file.skipBytes(37 + 6);
                        lastDist = 99999;
                        // Each record goes to the single nearest point that it improves on, so
                        // each point ends up with the closest airport assigned to it.
                        for (int i = 0; i < samo; ++i) {
                            if (sw[i].la != -9) {
                                double d = Calc.orthodromicDistNm(la, lo, sw[i].la, sw[i].lo);
                                d += distAdd;
                                if (d < lastDist && d < sw[i].distToAltn) {
                                    lastDist = d;
                                    lastIdx = i;
                                }
                            }
                        }
                        if (lastDist < 99999) {
                            sb.delete(0, sb.length()).append((char) (127 - a[0]))
                                    .append((char) (127 - a[1])).append((char) (127 - a[2]))
                                    .append((char) (127 - a[3]));
                            String s = sb.toString();
                            if (!s.equals(origin) && !s.equals(destin)) {
                                sw[lastIdx].icao = s;
                                sw[lastIdx].distToAltn = lastDist;
                            }
                        }
                    }
                } catch (IOException ex) {
                    try {
                        file.close();
                    } catch (IOException ee) {
                    }
                }
            } catch (FileNotFoundException ex) {
            }
            // Idents of the points that got an airport are concatenated without separators. An
            // empty result gets "invalid".
            sb.delete(0, sb.length());
            for (int i = 0; i < samo; ++i)
                if (sw[i].distToAltn < 99999)
                    sb.append(sw[i].icao);
            if (sb.length() < 4)
                sb.append("invalid");
        }
        Glob.qs[Glob.qsAltn2Uplink].transfer(sb.toString(), 'w', 1);
    }

    /**
     * Returns speeds for flying to an alternate at pressure altitude pa. k and m start from afIas
     * and afMach. Unless speed is manual, 250 is used below 10000 ft, and while a modified plan is
     * pending certain climb or cruise speed modes give code 2 or 3. Codes: 1 is the cost-index
     * TAS, never below the Mach for cost index 0 and raised by headwind; 2 is minimum maneuver IAS
     * plus 10, at least vRefP100; 4 is the company speeds; any other code uses the
     * getLrcTasByCiFac230 TAS.
     */
    static TasIasMach getTas(float oaAlt, float oa, float lbs, int pa, int hw) {
        TasIasMach ti = new TasIasMach();
        float gwKg = lbs / 2.2046225F;
        ti.tas = Aerodynamics.tasReal;
        double ias = 0;
        int k = afIas;
        float m = afMach * 0.001f;
        if (!afManualSpd) {
            if (pa < 10000) {
                k = 250;
                m = 0;
            } else if (FmcVnav.isErasePromptDisplayed()) {
                if (FmcVnav.phase == 0 && FmcVnav.predM.clbSpdMode == 'o') {
                    k = 2;
                    m = 0;
                } else if (FmcVnav.phase == 1 && FmcVnav.predM.crzSpdMode == 'o') {
                    k = 2;
                    m = 0;
                } else if (FmcVnav.phase == 1 && FmcVnav.predM.crzSpdMode == 'q') {
                    k = 3;
                    m = 0;
                }
            }
        }
        // Check OaAlt and OAT
        float isaDev, oat, mslOat;
        // An OAT entry is used only when its altitude lies between -1200 and 50000. The OAT is
        // capped to 60 minus oaAlt/451, which is 60 at sea level and -40 at 45100 ft, then turned
        // into an ISA deviation for pa and for sea level. Otherwise the current ISA deviation
        // applies.
        if (oaAlt > -1200 && oaAlt < 50000) {
            if (oa > Math.round(60.0F - oaAlt / 45100.0F * 100.0F)) {
                oa = Math.round(60.0F - oaAlt / 45100.0F * 100.0F);
            }
            isaDev = oa - Calc.getIsaOat(oaAlt);
            oat = Calc.getIsaOat(pa) + isaDev;
            mslOat = 15.0F + isaDev;
        } else {
            isaDev = Aerodynamics.isaOatDev;
            oat = Calc.getIsaOat(pa) + isaDev;
            mslOat = 15.0F + isaDev;
        }
        // A Mach above 0.39 selects Mach-based flight. With a code speed, the Mach is flown
        // directly. With an IAS, the IAS is flown unless its Mach would exceed m.
        if (m > 0.39) {
            ias = Calc.getIas(pa, m);
            ti.mach = (int) (m * 1000);
            if (k < 100) {
                ti.tas = Calc.getTas(ias, mslOat, oat, pa);
            } else {
                ti.tas = Calc.getTas(k, mslOat, oat, pa);
                double mac = Calc.getMach((float) ti.tas, oat);
                if (mac > m) {
                    ti.tas = Calc.getTas(ias, mslOat, oat, pa);
                }
            }
        } else {
            if (k >= 100) {
                ti.tas = Calc.getTas(k, mslOat, oat, pa);
                ti.mach = (int) (Calc.getMach((float) ti.tas, oat) * 1000);
            } else if (k == 1) {
                ti.tas = FmcVnavCalc.getEconTasByCiFac(gwKg, pa, FmcPerf.costIndex);
                // Warmer than ISA adds half the deviation to the TAS.
                if (isaDev > 0)
                    ti.tas += isaDev * 0.5f;
                // Not slower than the MRC Mach
                float nMach = Calc.getMach((float) ti.tas, oat);
                float mrcMach = Calc.getMach(FmcVnavCalc.getEconTasByCiFac(gwKg, pa, 0), oat);
                // hw adds 0.0001 Mach per unit, so 50 adds 0.005.
                nMach += hw * 0.0001F;
                if (nMach < mrcMach)
                    nMach = mrcMach;
                ti.mach = (int) (nMach * 1000);
            } else if (k == 2) {
                float eo = FmcAppRef.getMinManeuverIas(pa, gwKg) + 10;
                if (eo < FmcVnav.vRefP100)
                    eo = FmcVnav.vRefP100;
                ti.tas = Calc.getTas(eo, mslOat, oat, pa);
                ti.mach = (int) (Calc.getMach((float) ti.tas, oat) * 1000);
            } else if (k == 4) {
                k = Option.useCoSpdIas;
                m = Option.useCoSpdMach * 0.001f;
                if (k < 100) {
                    ias = Calc.getIas(pa, m);
                    ti.tas = Calc.getTas(ias, mslOat, oat, pa);
                    ti.mach = (int) (m * 1000);
                } else {
                    ti.tas = Calc.getTas(k, mslOat, oat, pa);
                    double mac = Calc.getMach((float) ti.tas, oat);
                    ti.mach = (int) (mac * 1000);
                    if (mac > m) {
                        ias = Calc.getIas(pa, m);
                        ti.tas = Calc.getTas(ias, mslOat, oat, pa);
                    }
                }
            } else {
                ti.tas = FmcVnavCalc.getLrcTasByCiFac230(gwKg, pa);
                ti.mach = (int) (Calc.getMach((float) ti.tas, oat) * 1000);
            }
        }
        // Mach is capped at 0.880, and ias is always recomputed from the final TAS.
        if (ti.mach > 880)
            ti.mach = 880;
        ti.ias = (int) Calc.getIas(pa, Calc.getMach((float) ti.tas, oat));
        return ti;
    }

    // Find, calculate and sort the four alternate airports
    static synchronized void updateNearestAltn(boolean rescan) {
        // Runs the whole alternate update under the class lock. It finds the reference point,
        // altitude, wind and speed, and on a rescan searches for new airports. It then recomputes
        // each slot, and either re-ranks them by time to go or keeps their order. Finally it
        // publishes and refreshes the pages when a shown value changed; any exception is printed
        // and the update is abandoned.
        try {
            // No rescan during a diversion or a pending datalink request
            if (afDivertionPhase > 0 || FmcDataLink.altn1ReqTimer != 0)
                rescan = false;
            // reUpdate records whether any shown value changed, which decides the page refresh at
            // the end.
            boolean reUpdate = false, fromDataBase;
            Routes.RteBody r = FmcVnav.getVnavRteBody();
            double lasLa = Routes.nrp.lat;
            double lasLo = Routes.nrp.lon;
            // Start weight, time and fuel default to the present values; in via mode they come
            // from the reference leg's predictions.
            float startLbs = FmcPerf.grWeight;
            float startKgs = startLbs / 2.2046225F;
            float startMins = FmcVnavCalc.getStartMinutes();
            float startFuel = FmcProgress2.refTotFuelQty * 0.1F;
            int stopIdx = afOvhd, via = afViaMode;
            int finIdx = 0;
            if (via > 0) {
                stopIdx = (stopIdx == 1 || via == 1) ? r.legsAmo - 2 : stopIdx;
                if (stopIdx < 2 && r.legsAmo > 3)
                    stopIdx = 2;
                for (int i = 2; i <= stopIdx; ++i)
                    if (!r.leg[i].identStrFix.isEmpty() && !r.leg[i].holding)
                        finIdx = i;
                if (finIdx > 1) {
                    lasLa = r.leg[finIdx].lat;
                    lasLo = r.leg[finIdx].lon;
                    // The leg eta is in hhmm, and leg 2's value is divided by ten first. 1430
                    // becomes 14 * 60 + 30 = 870 minutes.
                    startMins = r.leg[finIdx].eta;
                    if (finIdx == 2)
                        startMins /= 10;
                    startMins = (int) (startMins / 100) * 60 + startMins % 100;
                    // The fuel at the reference leg replaces the current fuel, and the weight
                    // drops by the same difference; leg fuel 123 sets startFuel to 12300.
                    float fuelDiff = startFuel - r.leg[finIdx].fuel * 100;
                    startFuel -= fuelDiff;
                    startLbs -= fuelDiff;
                    startKgs = startLbs / 2.2046225F;
                    // Optional offset shift
                    if (via == 1) {
                        int of = afOffset;
                        if (of != 0) {
                            pbd.precise(lasLa, lasLo,
                                    r.leg[finIdx].brg + (of < 0 ? -1.5707963267948966 : 1.5707963267948966),
                                    Math.abs(of) / 3437.746770784939);
                            lasLa = pbd.lat;
                            lasLo = pbd.lon;
                        }
                    }
                }
            }
            // Without a manual altitude, the level is capped by the selected slot's maxGeoAlt and
            // by the optimum altitude.
            int asx = afArptSelIdx, pa = afAlt;
            if (!afManualAlt) {
                if (asx > 0 && pa > useAltnArptOf4[asx - 1].maxGeoAlt)
                    pa = useAltnArptOf4[asx - 1].maxGeoAlt;
                if (pa > FmcVnav.getPred().optAlt)
                    pa = FmcVnav.getPred().optAlt;
            }
            // Use the navigation database when no alternate list is loaded
            fromDataBase = ala[0].icao.charAt(0) == '_';
            FmcVnavCalc.WptWindSpdDir w;
            // Airborne with a route, the wind is the leg 2 forecast at pa, blended toward the
            // computed wind by nearFac. nearFac is 1 at the present altitude and falls by 0.1 per
            // 1000 ft: 0.7 at 3000 ft away and 0 from 10000 ft. A zero forecast speed takes the
            // computed direction outright. Otherwise the computed wind is used as it is.
            if (!Pseu.pseuGround && Routes.anyActiveRte && r.legsAmo > 2) {
                w = FmcVnavCalc.getWptWind(r.leg[2], pa);
                float nearFac = 1 - 0.0001f * Math.abs(FmcVnav.acftAlt - pa);
                if (nearFac < 0)
                    nearFac = 0;
                if (w.spd == 0) {
                    w.dir = Routes.nrp.iu.computedWindDirRad;
                } else {
                    w.dir += nearFac * Calc.getRadDiff(w.dir, Routes.nrp.iu.computedWindDirRad);
                }
                w.spd += (Routes.nrp.iu.computedWindSpd - w.spd) * nearFac;
            } else {
                w = new FmcVnavCalc.WptWindSpdDir();
                w.dir = Routes.nrp.iu.computedWindDirRad;
                w.spd = Routes.nrp.iu.computedWindSpd;
            }
            // Base speed with no OAT entry, using the headwind along leg 2's bearing.
            TasIasMach ti = getTas(-9999, 0, startLbs, pa, Calc.getHeadWindKts(r.leg[2].brg, w.dir, (int) w.spd));
            double brg, dd, gs, minsToGo, tas = ti.tas;
            float ff;
            int uniSpd, fuelEx, etaEx;
            // bloMachAlt stores the IAS rather than the Mach when below 28640 ft, with speed code
            // 2, or in the listed modified speed modes.
            boolean bloMachAlt = pa < 28640 || afIas == 2 || (FmcVnav.isErasePromptDisplayed()
                    && ((FmcVnav.phase == 0 && FmcVnav.predM.clbSpdMode == 'o')
                            || (FmcVnav.phase == 1 && FmcVnav.predM.crzSpdMode == 'o')));
            uniSpd = bloMachAlt ? ti.ias : ti.mach;
            // A change in the common speed alone is enough to refresh the pages.
            if (afMemSpd != uniSpd) {
                afMemSpd = uniSpd;
                reUpdate = true;
            }
            // Save actually sorted apts
            for (int i = 0; i < 4; ++i) {
                // Works on a copy so the published list stays intact until the end; the
                // found-airport scratch is blanked every time.
                sortAltnArptOf4[i].copy(useAltnArptOf4[i]);
                getAltnArptOf4[i].resetWx();
                getAltnArptOf4[i].icao = "____";
            }
            // Rescans only with a position source. Excluded idents are the manual slots, the
            // destination, both inhibits, the selected airport and airports already found.
            if (rescan && (InertialReference.anyAligned || Gps.anyGpsAvail)) {
                // Store all ICAOs in vars for filtering
                StringBuilder sb = new StringBuilder();
                String s1 = !sortAltnArptOf4[0].manuallyEntered ? "____" :
                        sortAltnArptOf4[0].icao.toString();
                String s2 = !sortAltnArptOf4[1].manuallyEntered ? "____" :
                        sortAltnArptOf4[1].icao.toString();
                String s3 = !sortAltnArptOf4[2].manuallyEntered ? "____" :
                        sortAltnArptOf4[2].icao.toString();
                String s4 = !sortAltnArptOf4[3].manuallyEntered ? "____" :
                        sortAltnArptOf4[3].icao.toString();
                String sDest = r.rteLink.sbDest.toString();
                double lastDist = 0, lastMinsToGo;
                String s;
                int amoFound = 0;
                byte a[] = new byte[4];
                AltnArptOf4 alaFound = new AltnArptOf4();
                RandomAccessFile file = null;
                if (fromDataBase)
                    file = new RandomAccessFile(Core.navFold(null) + "pa.w", "r");
                // Four passes; each picks the airport with the least time to go at ground speed
                // against the wind.
                for (int i = 0; i < 4; ++i) {
                    alaFound.la = -9;
                    lastMinsToGo = 99999;
                    if (fromDataBase) {
                        try {
                            file.seek(37);
                            while (true) {
                                double rla = file.readFloat();
                                double rlo = file.readFloat();
                                // Here the short is multiplied by 100 to give feet, and runways
                                // below Option.alternRwyLenFt are skipped.
                                int longRwyFt = file.readShort() * 100;
                                file.read(a);
                                int ele = file.readShort();
                                file.skipBytes(41);
                                if (longRwyFt >= Option.alternRwyLenFt) {
                                    brg = Calc.courseTo(lasLa, lasLo, rla, rlo);
                                    dd = Calc.orthodromicDistNm(rla, rlo, lasLa, lasLo);
                                    gs = Calc.getGndspd(tas, brg, w.dir, w.spd);
                                    if (gs < 1)
                                        gs = 1;
                                    minsToGo = dd * 60 / gs;
                                    // Short runways get a time penalty
                                    if (lastMinsToGo > minsToGo + (longRwyFt < 6500 ? 40 : 0)) {
                                        sb.delete(0, sb.length()).append((char) (127 - a[0]))
                                                .append((char) (127 - a[1]))
                                                .append((char) (127 - a[2]))
                                                .append((char) (127 - a[3]));
                                        s = sb.toString();
                                        if (!s1.equals(s) && !s2.equals(s) && !s3.equals(s)
                                                && !s4.equals(s) && !sDest.equals(s)
                                                && !afInhib1.equals(s) && !afInhib2.equals(s)
                                                && !afArptSelStr.equals(s)
                                                && !getAltnArptOf4[0].icao.equals(s)
                                                && !getAltnArptOf4[1].icao.equals(s)
                                                && !getAltnArptOf4[2].icao.equals(s)) {
                                            alaFound.icao = s.toString();
                                            alaFound.la = (float) rla;
                                            alaFound.lo = (float) rlo;
                                            alaFound.elev = ele;
                                            alaFound.brg = brg;
                                            alaFound.dist = dd;
                                            lastDist = dd;
                                            lastMinsToGo = minsToGo;
                                        }
                                    }
                                }
                            }
                        } catch (IOException ex) {
                        }
                    } else {
                        // With a loaded alternate list, its non-blank entries are ranked the same
                        // way, without the runway filter, the penalty or the destination
                        // exclusion.
                        for (int j = 0; j < ala.length; ++j) {
                            if (ala[j].icao.charAt(0) != '_') {
                                brg = Calc.courseTo(lasLa, lasLo, ala[j].la, ala[j].lo);
                                dd = Calc.orthodromicDistNm(ala[j].la, ala[j].lo, lasLa, lasLo);
                                gs = Calc.getGndspd(tas, brg, w.dir, w.spd);
                                if (gs < 1)
                                    gs = 1;
                                minsToGo = dd * 60 / gs;
                                s = ala[j].icao;
                                if (lastMinsToGo > minsToGo && !s1.equals(s) && !s2.equals(s)
                                        && !s3.equals(s) && !s4.equals(s) && !afInhib1.equals(s)
                                        && !afInhib2.equals(s) && !afArptSelStr.equals(s)
                                        && !getAltnArptOf4[0].icao.equals(s)
                                        && !getAltnArptOf4[1].icao.equals(s)
                                        && !getAltnArptOf4[2].icao.equals(s)) {
                                    alaFound.icao = s.toString();
                                    alaFound.la = ala[j].la;
                                    alaFound.lo = ala[j].lo;
                                    alaFound.elev = ala[j].elev;
                                    alaFound.brg = brg;
                                    alaFound.dist = dd;
                                    lastDist = dd;
                                    lastMinsToGo = minsToGo;
                                }
                            }
                        }
                    }
                    if (alaFound.la != -9) {
                        boolean same = false;
                        // Keep the data of an airport already in the list
                        for (int g = 0; g < 4 && !same; ++g) {
                            if (alaFound.icao.equals(sortAltnArptOf4[g].icao)) {
                                getAltnArptOf4[amoFound].copy(sortAltnArptOf4[g]);
                                getAltnArptOf4[amoFound].elev = alaFound.elev;
                                same = true;
                            }
                        }
                        if (!same)
                            getAltnArptOf4[amoFound].copy(alaFound);
                        ++amoFound;
                    }
                }
                if (fromDataBase && file != null)
                    file.close();
                // Fill the slots that are neither selected nor manually entered
                int g = 0;
                // Found airports fill, in the order found, the slots that are neither selected nor
                // manual. Leftover slots are blanked with dist 99999.
                for (int i = 0; i < 4; ++i) {
                    if (asx != i + 1 && !sortAltnArptOf4[i].manuallyEntered) {
                        if (g < amoFound) {
                            sortAltnArptOf4[i].copy(getAltnArptOf4[g]);
                            g++;
                        } else {
                            sortAltnArptOf4[i].icao = "____";
                            sortAltnArptOf4[i].dist = 99999;
                        }
                    }
                }
            }
            // Recalculate speed, fuel and ETA for each airport
            for (int i = 0; i < 4; ++i) {
                // Each non-blank slot gets a fresh bearing, ground speed, distance, fuel and ETA.
                // Airborne, a slot's own wind entry overrides the route wind.
                if (sortAltnArptOf4[i].icao.charAt(0) != '_') {
                    sortAltnArptOf4[i].brg = Calc.courseTo(lasLa, lasLo, sortAltnArptOf4[i].la,
                            sortAltnArptOf4[i].lo);
                    double wd, ws;
                    if (sortAltnArptOf4[i].wndDir > -1 && !Pseu.pseuGround) {
                        wd = sortAltnArptOf4[i].wndDir * 0.017453292519943295;
                        ws = sortAltnArptOf4[i].wndSpd;
                    } else {
                        wd = w.dir;
                        ws = w.spd;
                    }
                    // An OAT entry, or speed code 1 with a wind entry, gives the slot its own
                    // speed; otherwise the common TAS and speed apply.
                    if (sortAltnArptOf4[i].oatAlt > -1200) {
                        ti = getTas(sortAltnArptOf4[i].oatAlt, sortAltnArptOf4[i].oatC,
                                startLbs, pa, Calc.getHeadWindKts(sortAltnArptOf4[i].brg, wd, (int) ws));
                        if (sortAltnArptOf4[i].memSpd != ti.ias) {
                            sortAltnArptOf4[i].memSpd = bloMachAlt ? ti.ias : ti.mach;
                            reUpdate = true;
                        }
                    } else if (afIas == 1 && sortAltnArptOf4[i].wndDir > -1) {
                        ti = getTas(-9999, 0, startLbs, pa,
                                Calc.getHeadWindKts(sortAltnArptOf4[i].brg, wd, (int) ws));
                        if (sortAltnArptOf4[i].memSpd != ti.ias) {
                            sortAltnArptOf4[i].memSpd = bloMachAlt ? ti.ias : ti.mach;
                            reUpdate = true;
                        }
                    } else {
                        ti.tas = tas;
                        if (sortAltnArptOf4[i].memSpd != uniSpd) {
                            sortAltnArptOf4[i].memSpd = uniSpd;
                            reUpdate = true;
                        }
                    }
                    // Mins to Go and fuel
                    gs = Calc.getGndspd(ti.tas, sortAltnArptOf4[i].brg, wd, ws);
                    if (gs < 1)
                        gs = 1;
                    dd = Calc.orthodromicDistNm(lasLa, lasLo, sortAltnArptOf4[i].la,
                            sortAltnArptOf4[i].lo);
                    sortAltnArptOf4[i].setGeom(pa, gs, dd);
                    // Fuel burned is the engCf6 fuel flow for the start weight, pa and TAS, times
                    // 4, times 2.2046225 pounds per kilogram, times the hours to go. Remaining
                    // fuel is kept in hundreds and never below 0.
                    ff = Core.engCf6.getUniversalFuelFlow(startKgs, pa, (float) ti.tas) * 4.0F
                            * 2.2046225F * (float) sortAltnArptOf4[i].mins2go / 60.0F;
                    fuelEx = Math.round((startFuel - ff) / 100.0F);
                    if (fuelEx < 0)
                        fuelEx = 0;
                    if (sortAltnArptOf4[i].fuelLbs != fuelEx) {
                        sortAltnArptOf4[i].fuelLbs = fuelEx;
                        reUpdate = true;
                    }
                    // The ETA is start minutes plus minutes to go, as hhmm. A changed ETA also
                    // forces the re-ranking below.
                    etaEx = Calc.getHhMm4((int) (startMins + sortAltnArptOf4[i].mins2go));
                    if (sortAltnArptOf4[i].eta != etaEx) {
                        sortAltnArptOf4[i].eta = etaEx;
                        reUpdate = true;
                        rescan = true;
                    }
                }
            }
            // Re-ranking takes the slots in order of least time to go, skipping blank ones. When
            // none remain, the already blanked slot 3 is copied, so all four entries are always
            // written.
            if (rescan) {
                // Remember the airports shown on the CDU pages
                String sL = null, sR = null;
                // Remembers the ident shown on each alternate airport page so the page can follow
                // it to its new position.
                if (Core.cduL.page == CduHub.pg[CduHub.pgAltnArptL])
                    sL = useAltnArptOf4[CduHub.pg[CduHub.pgAltnArptL].pgOfPages - 1].icao
                            .toString();
                if (Core.cduR.page == CduHub.pg[CduHub.pgAltnArptR])
                    sR = useAltnArptOf4[CduHub.pg[CduHub.pgAltnArptR].pgOfPages - 1].icao
                            .toString();
                int u, lastIdx = -1;
                double lastMinsToGo = 999999;
                // Sort by time to go
                for (u = 0; u < 4; ++u) {
                    for (int i = 0; i < 4; ++i) {
                        if (sortAltnArptOf4[i].icao.charAt(0) != '_'
                                && lastMinsToGo > sortAltnArptOf4[i].mins2go) {
                            lastMinsToGo = sortAltnArptOf4[i].mins2go;
                            lastIdx = i;
                        }
                    }
                    if (lastIdx < 0)
                        lastIdx = 3;
                    useAltnArptOf4[u].copy(sortAltnArptOf4[lastIdx]);
                    sortAltnArptOf4[lastIdx].icao = "____";
                    lastIdx = -1;
                    lastMinsToGo = 999999;
                }
                // Follow the selected airport to its new position
                if (afArptSelIdx != 0 && !afArptSelStr.isEmpty()) {
                    for (u = 0; u < 4; ++u)
                        if (useAltnArptOf4[u].icao.equals(afArptSelStr))
                            afArptSelIdx = u + 1;
                }
                // Keep the CDU pages on the same airports
                if (sL != null) {
                    for (int i = 0; i < 4; ++i) {
                        if (useAltnArptOf4[i].icao.equals(sL)) {
                            if (CduHub.pg[CduHub.pgAltnArptL].pgOfPages != i + 1) {
                                CduHub.pg[CduHub.pgAltnArptL].pgOfPages = i + 1;
                                sendGlobMiscPgsOf(Core.cduL, i + 1);
                            }
                            // Ends the search at the first match, after sendGlobMiscPgsOf has
                            // shared any new page number.
                            i = 4;
                        }
                    }
                }
                if (sR != null) {
                    for (int i = 0; i < 4; ++i) {
                        if (useAltnArptOf4[i].icao.equals(sR)) {
                            if (CduHub.pg[CduHub.pgAltnArptR].pgOfPages != i + 1) {
                                CduHub.pg[CduHub.pgAltnArptR].pgOfPages = i + 1;
                                sendGlobMiscPgsOf(Core.cduR, i + 1);
                            }
                            i = 4;
                        }
                    }
                }
            } else {
                // Without a rescan the order stays, and the recalculated values are copied back.
                for (int i = 0; i < 4; ++i) {
                    useAltnArptOf4[i].copy(sortAltnArptOf4[i]);
                }
            }
            // Always published without a quick recalc; the pages refresh only on a change.
            sendGlobAltnFour(false);
            if (reUpdate) {
                updateAltnCduPages();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each slot's time counts down by Core.deltaModerato in its runModerato. runModerato holds off
     * full rescans until all four reach 0.
     */
    static void setCalculatingStatusAll(int time) {
        // Results are shown as calculating for the given time
        useAltnArptOf4[0].calculating = time;
        useAltnArptOf4[1].calculating = time;
        useAltnArptOf4[2].calculating = time;
        useAltnArptOf4[3].calculating = time;
    }

    /**
     * Thread wrapper so that FmcVnav.eraseMod runs off the caller's thread.
     */
    static class ThreadEraseMod extends Thread {
        @Override
        public void run() {
            FmcVnav.eraseMod();
        }
    }

    static void resetDivertionPhase() {
        // The erase runs only while a modification is pending, on its own low-priority thread.
        if (FmcVnav.isErasePromptDisplayed()) {
            Thread t = new Thread(new ThreadEraseMod());
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    static class ThreadDivert extends Thread {
        @Override
        public void run() {
            // The selected slot must lie within the current count, with an active route and a
            // known airport. Otherwise the diversion phase is cleared and published.
            int n = afArptSelIdx - 1;
            if (n >= 0 && n <= altnFourAmo - 1 && Routes.anyActiveRte) {
                String s = useAltnArptOf4[n].icao.toString();
                float aLa = useAltnArptOf4[n].la, aLo = useAltnArptOf4[n].lo;
                double bg = useAltnArptOf4[n].brg;
                // The altitude constraint at the alternate is its elevation plus 2000, rounded
                // down to hundreds; 433 gives 2400.
                int alt = (int) ((useAltnArptOf4[n].elev + 2000.0F) / 100.0F) * 100;
                ScanArpt.Airport apt = ScanArpt.getInfoByIcao(s);
                if (apt == null) {
                    afDivertionPhase = 0;
                    sendGlobAltnFour(false);
                    return;
                }
                // Starts a modification on both CDUs unless the erase prompt is already shown.
                if (!FmcVnav.isErasePromptDisplayed()) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                try {
                    FmcDepArr.setOffArrSelHoldUp(Core.cduL);
                    FmcDepArr.setOffArrSelHoldUp(Core.cduR);
                    StringBuilder rteSb = new StringBuilder(
                            Glob.qs[Glob.qsFmcRte0].transfer(null, 'r', 0).toString());
                    StringBuilder aptSb = new StringBuilder(
                            Glob.qs[Glob.qsFmcRteApts0].transfer(null, 'r', 0).toString());
                    // Use the transition altitude if there is no transition level
                    if (Option.ngFmc && apt.transLvl == 0 && apt.transAlt > 0) {
                        apt.transLvl = apt.transAlt;
                    }
                    // The destination airport record keeps its layout. The text between each pair
                    // of marker letters is replaced: x to w gets the elevation, w to v the
                    // latitude, v to u the longitude, r to q the speed limit, q to p the speed
                    // limit altitude, and p to o the transition level.
                    Glob.qs[Glob.qsFmcRteApts0].transfer(
                            aptSb
                                    .replace(aptSb.indexOf("x") + 1, aptSb.indexOf("w"),
                                            Integer.toString(apt.elev))
                                    .replace(aptSb.indexOf("w") + 1, aptSb.indexOf("v"),
                                            Float.toString(apt.lat))
                                    .replace(aptSb.indexOf("v") + 1, aptSb.indexOf("u"),
                                            Float.toString(apt.lon))
                                    .replace(aptSb.indexOf("r") + 1, aptSb.indexOf("q"),
                                            Integer.toString(apt.spdLimKts))
                                    .replace(aptSb.indexOf("q") + 1, aptSb.indexOf("p"),
                                            Integer.toString(apt.spdLimAlt))
                                    .replace(aptSb.indexOf("p") + 1, aptSb.indexOf("o"),
                                            Integer.toString(apt.transLvl))
                                    .toString(),
                            'w', 1);
                    // Characters 5 to 8 of the route record take the new destination ident.
                    Glob.qs[Glob.qsFmcRte0]
                            .transfer(rteSb.replace(5, 9, s).toString(), 'w', 1);
                    // Runway list: a count, then six fields per runway, with the length reduced by
                    // the displaced threshold.
                    ScanRunway.RwyInfo rw[] = ScanRunway.getInfo(s);
                    ScanRunway.sort(rw, 0, rw.length - 1);
                    rteSb.delete(0, rteSb.length()).append(rw.length).append(';');
                    for (int i = 0; i < rw.length; ++i) {
                        rteSb.append(rw[i].rwyStr).append(';').append(rw[i].lat).append(';')
                                .append(rw[i].lon).append(';').append(rw[i].truHdg).append(';')
                                .append(rw[i].length - rw[i].dispThrDist).append(';')
                                .append(rw[i].elev).append(';');
                    }
                    Glob.qs[Glob.qsFmcArrRwys0].transfer(rteSb.toString(), 'w', 1);
                    try {
                        // Waits 300 ms before FmcGlobal.mem1.trans; an interrupt only shortens the
                        // wait.
                        sleep(300);
                    } catch (InterruptedException ie) {
                    }
                    FmcGlobal.mem1.trans(true, true, 16);
                    Routes.RteBody r = Routes.rteBody0;
                    // Delete the vertical path for via offset and overhead diversions
                    if (afViaMode == 1 || (afViaMode == 2 && afOvhd >= FmcVnav.firstDesWptIdx)) {
                        // In via mode 1, or in overhead mode at or beyond the first descent
                        // waypoint, every leg's vertical data is blanked. The message appears when
                        // a constraint other than '0' or 's' existed after phase 0.
                        boolean desPathDeleted = false;
                        for (int i = 2; i < r.legsAmo; ++i) {
                            if (FmcVnav.phase > 0 && r.leg[i].altLimType != '0'
                                    && r.leg[i].altLimType != 's')
                                desPathDeleted = true;
                            r.leg[i].blankSeg2();
                            r.leg[i].vertAngle = 0;
                        }
                        if (desPathDeleted)
                            FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDescentPathDeleted);
                    }
                    if (afViaMode == 0) {
                        set(WPT, 2);
                        // Direct mode: the route becomes only leg 2, the alternate with an 'x'
                        // constraint at the computed altitude, flown direct.
                        r.leg[2].blank();
                        r.leg[2].lat = aLa;
                        r.leg[2].lon = aLo;
                        r.leg[2].identStrFix = s;
                        r.leg[2].altLimType = 'x';
                        r.leg[2].alt1 = alt;
                        r.legsAmo = 3;
                        r.makeDirTo(20171);
                    } else if (afViaMode == 1) {
                        // Via mode 1 cuts the route at the first approach or arrival waypoint,
                        // which is blanked. When the route has room, the alternate overwrites the
                        // last leg and afOffset is kept.
                        int found = 0;
                        for (int i = 2; i < r.legsAmo && found == 0; ++i)
                            if (FmcDepArr.isAppWpt(r.leg[i]) || FmcDepArr.isStarWpt(r.leg[i]))
                                found = i;
                        if (found == Routes.MAX_WPTS - 1) {
                            r.leg[found].blank();
                        } else if (found > 0) {
                            r.legsAmo = found + 1;
                            r.leg[found].blank();
                        }
                        if (r.legsAmo < Routes.MAX_WPTS || (r.legsAmo == Routes.MAX_WPTS
                                && r.leg[Routes.MAX_WPTS - 1].identStrFix.isEmpty())) {
                            int i = r.legsAmo - 1;
                            r.leg[i].blank();
                            r.leg[i].lat = aLa;
                            r.leg[i].lon = aLo;
                            r.leg[i].identStrFix = s;
                            r.leg[i].altLimType = 'x';
                            r.leg[i].alt1 = alt;
                            r.offsetNm = afOffset;
                            r.sendGlob(20170709);
                        }
                    } else {
                        // Overhead mode puts the alternate after leg afOvhd, but no earlier than
                        // leg 3, and ends the route there. The preceding leg's turn direction
                        // comes from the sign of the bearing difference to the alternate.
                        int i = afOvhd + 1;
                        if (i < 3)
                            i = 3;
                        if (i <= r.legsAmo && i < Routes.MAX_WPTS) {
                            r.offsetNm = 0;
                            r.legsAmo = i + 1;
                            r.leg[i].blank();
                            r.leg[i].lat = aLa;
                            r.leg[i].lon = aLo;
                            r.leg[i].identStrFix = s;
                            r.leg[i].altLimType = 'x';
                            r.leg[i].alt1 = alt;
                            r.leg[i - 1].turnDir = Calc
                                    .getRadDiff(r.leg[i - 1].brg,
                                            bg) < 0 ? 'L' : 'R';
                            r.sendGlob(20170709);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                afDivertionPhase = 0;
                sendGlobAltnFour(false);
            }
        }
    }
    static void setDivertToMod() {
        // Starts ThreadDivert at minimum priority so the route work runs off the calling thread.
        Thread t = new Thread(new ThreadDivert());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    static void manageAltnOverhead(Routes.RteBody r) {
        // Overhead mode falls back to direct mode in two cases: an overhead leg other than 1 is
        // set on a route of fewer than four legs, or choice 1 is set on a route without a
        // destination.
        if (afViaMode == 2 && (afOvhd != 1 && r.legsAmo < 4
                || afOvhd == 1 && r.rteLink.sbDest.charAt(0) == 'b')) {
            afViaMode = 0;
            afOvhd = 0;
            sendGlobAltnFour(true);
        }
        updateAltnCduPages();
    }

    static void updateAltnCduPages() {
        // Each alternate page is repainted only if some CDU shows it.
        if (CduHub.anyCduHas(CduHub.pgAltnFour))
            CduHub.pg[CduHub.pgAltnFour].processAll();
        if (CduHub.anyCduHas(CduHub.pgAltnArptL))
            CduHub.pg[CduHub.pgAltnArptL].processAll();
        if (CduHub.anyCduHas(CduHub.pgAltnArptR))
            CduHub.pg[CduHub.pgAltnArptR].processAll();
    }
    static void updateSensors() {
        if (CduHub.anyCduHas(CduHub.pgSensorsL))
            CduHub.pg[CduHub.pgSensorsL].processAll();
        if (CduHub.anyCduHas(CduHub.pgSensorsR))
            CduHub.pg[CduHub.pgSensorsR].processAll();
    }

    // Route modification colours
    static void makeColorStringAct(CduHub.Page p, int[] line, int i, int st) {
        // Builds colour codes, one letter per display character. Leg 2 with a fix gets 'm' on its
        // first seven columns. The first active speed leg gets 'm' on its speed, and the next
        // climb or descent constraint leg on its altitude. An empty code string is passed when
        // nothing is highlighted.
        boolean m = false;
        String s = Routes.getBigLeg(Routes.actBody, i, st);
        StringBuilder ca = new StringBuilder();
        if (i == 2 && !Routes.actBody.leg[i].identStrFix.isEmpty()) {
            m = true;
            ca.append("mmmmmmmw");
        } else {
            ca.append("wwwwwwww");
        }
        if (i < Routes.actBody.legsAmo && FmcVnav.wptDataCalcTimer >= 0) {
            // ix is three columns before the first '/' after column 7, where the speed field
            // starts. CduHub.insertChar is called with 8, ix and 'w' before the speed codes are
            // appended at that point.
            int ix = s.indexOf('/', 7) - 3;
            if (ix > 7) {
                CduHub.insertChar(ca, 8, ix, 'w');
                if (i == Routes.firstActSpdIdx) {
                    m = true;
                    ca.append("mmmw");
                } else {
                    ca.append("wwww");
                }
                if (((FmcVnav.phase == 0 && i == FmcVnav.nextClbPgConstrIdx)
                        || (FmcVnav.phase > 0 && i == FmcVnav.nextDesPgConstrIdx))
                        && Routes.actBody.leg[i].altLimType != '0') {
                    m = true;
                    ca.append('m');
                }
            }
        }
        p.setDispLine(line, s, m ? ca.toString() : "");
    }
    static void makeColorStringMod(CduHub.Page p, int[] line, int i, int st, String ax) {
        // Modified route: the WPT bit marks the ident with 'y', SPD the speed, and ALT the
        // altitude. An 'e' speed type's field starts one column earlier and gets a five-letter
        // code. ax, when given, replaces everything after column 8.
        boolean y = false;
        String s = Routes.getBigLeg(Routes.rteBody0, i, st);
        int b = Routes.rteBody0.leg[i].modBit;
        StringBuilder cm = new StringBuilder();
        if (i < Routes.rteBody0.legsAmo) {
            if ((b & WPT) != 0) {
                y = true;
                cm.append("yyyyyyyw");
            } else {
                cm.append("wwwwwwww");
            }
            int ix = s.indexOf('/', 7) - 3;
            boolean eco = Routes.rteBody0.leg[i].spdLimType == 'e';
            if (eco)
                ix--;
            if (ix > 7) {
                CduHub.insertChar(cm, 7, ix, 'w');
                // Legs speed + altitude
                if ((b & SPD) != 0) {
                    y = true;
                    cm.append(eco ? "yyyyw" : "yyyw");
                } else {
                    cm.append("wwww");
                }
                if ((b & ALT) != 0) {
                    y = true;
                    cm.append('y');
                }
            }
        }
        if (ax != null)
            s = s.substring(0, 8) + ax;
        p.setDispLine(line, s, y ? cm.toString() : "");
    }
    static void makeColStrModViaTo(CduHub.Page p, int[] line, int v) {
        // The VIA bit marks the first ten columns with 'y'. The WPT bit adds a 'y' after 'w'
        // padding that is shorter when the VIA codes already precede it.
        boolean y = false;
        StringBuilder cm = new StringBuilder();
        String s = Routes.getBigVia(Routes.rteBody0, v);
        if (v < Routes.rteBody0.viasAmo) {
            int b = Routes.rteBody0.leg[Routes.rteBody0.via[v].refIdx].modBit;
            if ((b & VIA) != 0) {
                cm.append("yyyyyyyyyyw");
                y = true;
            } else {
                cm.append('w');
            }
            if ((b & WPT) != 0) {
                cm.append(y ? "wwwwwy" : "wwwwwwwwwwwwwwwwy");
                y = true;
            }
        }
        p.setDispLine(line, s, y ? cm.toString() : "");
    }
    static String getWindKeyColorString(Routes.RteBody r, int w) {
        // Legs after legsAmo-2 have no wind key. On the active route, leg 2 marks columns 6 to 12
        // with 'm'. On the modified route, any wind or OAT bit (mask 8176) adds a trailing 'y'.
        if (w > r.legsAmo - 2) {
            return "";
        } else if (r == Routes.actBody && w == 2) {
            return "wwwwwwmmmmmmmw";
        } else if (r != Routes.rteBody0) {
            return "";
        } else {
            return (r.leg[w].modBit & 8176) /* wind and OAT bits */ != 0 ? "wwwwwwwwwwwwwwwwwwwwwwy" : "";
        }
    }
    static String getWindDataColorString(RouteWpt w, int alIdx) {
        // After 14 plain columns: both bits give eight 'y'; direction alone gives four 'y' then a
        // 'w'; speed alone gives five 'w' then three 'y'.
        int b = w.winds.windOatAlt[alIdx].modBits;
        StringBuilder sw = new StringBuilder("wwwwwwwwwwwwww");
        // Bit 1: direction modified, bit 2: speed modified
        if ((b & 3) == 3) {
            sw.append("yyyyyyyyw");
        } else {
            sw.append((b & 1) != 0 ? "yyyyw" : "wwwww");
            if ((b & 2) != 0)
                sw.append("yyyw");
        }
        return sw.toString();
    }
    static void setHeadBit(int bit) {
        // Adds a header flag and republishes the whole mods record.
        headBits |= bit;
        sendGlobRteMods();
    }
    static void set(int bit, int idx) {
        // ORs flags into leg idx of the modified route and republishes.
        Routes.rteBody0.leg[idx].modBit |= bit;
        sendGlobRteMods();
    }
    static void modWptWind(RouteWpt w) {
        // 520207 keeps bits 0 to 3 and 12 to 18, clearing the eight wind bits. Those are then
        // rebuilt from each level's own flags: bit 1 gives WDn and bit 2 gives WSn.
        int b = w.modBit & 520207;
        if ((w.winds.windOatAlt[0].modBits & 1) != 0)
            b += WD0;
        if ((w.winds.windOatAlt[0].modBits & 2) != 0)
            b += WS0;
        if ((w.winds.windOatAlt[1].modBits & 1) != 0)
            b += WD1;
        if ((w.winds.windOatAlt[1].modBits & 2) != 0)
            b += WS1;
        if ((w.winds.windOatAlt[2].modBits & 1) != 0)
            b += WD2;
        if ((w.winds.windOatAlt[2].modBits & 2) != 0)
            b += WS2;
        if ((w.winds.windOatAlt[3].modBits & 1) != 0)
            b += WD3;
        if ((w.winds.windOatAlt[3].modBits & 2) != 0)
            b += WS3;
        w.modBit = b;
        sendGlobRteMods();
    }
    static void setSpdAlt(boolean hadSpd, String s, int idx) {
        // A '/' after position 0 means a speed was entered. Under six characters that is a speed
        // only, so "250/" sets SPD while "250/10000" sets both. Without '/', only ALT is set
        // unless a speed existed before, which sets both.
        boolean spd = s.indexOf('/') > 0;
        if (spd && s.length() < 6) {
            set(SPD, idx);
        } else if (!spd && !hadSpd) {
            set(ALT, idx);
        } else {
            set(SPD + ALT, idx);
        }
    }
    static void delSpdAlt(int i) {
        // Flags whichever constraints the leg has now, SPD and/or ALT; with neither it only
        // republishes.
        int b = Routes.rteBody0.leg[i].spdLimType != '0' ? SPD : 0;
        if (Routes.rteBody0.leg[i].altLimType != '0')
            b += ALT;
        set(b, i);
    }

    static void reset() {
        // Clears all mod bits through the empty record, then rechecks the overhead mode.
        Glob.qs[Glob.qsRteMods].transfer("", 'w', 1);
        manageAltnOverhead(FmcVnav.getVnavRteBody());
    }

    // Holding speed limits and LNAV bank angle limit
    static void checkHoldingPatternLimits() {
        // Holding in leg 2 sets an IAS limit by altitude: 265 below 14500 ft, 275 below 20500, and
        // 300 below 34500. Above that, only a Mach over 0.865 triggers the message, through a
        // limit of 0. When not holding, the limit of 9999 keeps the message off.
        int lim = 9999;
        if (Routes.actBody.leg[2].holding) {
            float alt = FmcVnav.acftAlt;
            if (alt < 14500) {
                lim = 265;
            } else if (alt < 20500) {
                lim = 275;
            } else if (alt < 34500) {
                lim = 300;
            } else {
                if (FmcVnav.acftMach > 865)
                    lim = 0;
            }
        }
        if (FmcVnav.acftIas > lim) {
            FmcGlobal.addHiMsg(FmcGlobal.msgs.hiUnableHoldAirspace);
        } else {
            FmcGlobal.delHiMsg(FmcGlobal.msgs.hiUnableHoldAirspace);
        }
        // The bank-limit message shows after more than 15 consecutive calls meeting all of these:
        // holding in phase 80 or 82, roll mode 4, autopilot engaged, bank over 10 degrees, and
        // cross-track error above 0.3 and growing.
        if (Routes.actBody.leg[2].holding && (FmcHold.fltPhase == 80 || FmcHold.fltPhase == 82)
                && AfdsHub.rollEngaged == 4 && AfdsFcc.anyApEngaged
                && Aerodynamics.absBank > 0.17453292519943295
                && Routes.xtrkErrorNmAfdsAbs > 0.3 && lbalLastDevNm < Routes.xtrkErrorNmAfdsAbs) {
            lnavBankAngleLimitTimer++;
        } else {
            lnavBankAngleLimitTimer = 0;
        }
        lbalLastDevNm = Routes.xtrkErrorNmAfdsAbs;
        if (lnavBankAngleLimitTimer > 15) {
            FmcGlobal.addHiMsg(FmcGlobal.msgs.hiLnavBankAngleLimited);
        } else {
            FmcGlobal.delHiMsg(FmcGlobal.msgs.hiLnavBankAngleLimited);
        }
    }

    static void checkOffsetValid() {
        // Counts calls while a via-offset diversion awaits execution. After more than two, with no
        // offset leg on the modified route, the message is shown.
        if (afDivertionPhase == 1 && afViaMode == 1 && afOffset != 0
                && FmcVnav.isErasePromptDisplayed()) {
            viaOffsInvalidTimer++;
        } else {
            viaOffsInvalidTimer = 0;
        }
        if (viaOffsInvalidTimer > 2 && Routes.rteBody0.lastOffsetIdx == 0) {
            FmcGlobal.addHiMsg(FmcGlobal.msgs.hiViaOffsetInvalid);
        } else {
            FmcGlobal.delHiMsg(FmcGlobal.msgs.hiViaOffsetInvalid);
        }
    }

    static void checkCrzAlt(Routes.RteBody r, FmcVnav.Pred p) {
        // Applies only outside phase 2 with a cruise altitude set. The floor is the highest
        // altitude constraint, or the destination elevation plus 1000 rounded down to hundreds
        // when that is higher; elevation 5430 gives 6400. A floor above the cruise altitude
        // becomes the new cruise altitude, with a message.
        if (!Option.ngFmc || FmcVnav.phase == 2 || p.crzAlt < -2000)
            return;
        int highestAlt = r.highestAltConstr;
        // At least 1000 ft above the destination
        if (highestAlt < Routes.rteBody0.rteLink.destElev + 1000) {
            highestAlt = (Routes.rteBody0.rteLink.destElev + 1000) / 100;
            highestAlt *= 100;
        }
        if (highestAlt > p.crzAlt) {
            p.crzAltNew = highestAlt;
            p.sendGlob(20191019);
            setCrzAltChangedToMsg(highestAlt);
        }
    }
    static synchronized void setCrzAltChangedToMsg(int h) {
        if (!Option.ngFmc)
            return;
        // The text is rebuilt each time: above 18000 as a flight level, so 35000 gives FL350, and
        // otherwise in feet.
        FmcGlobal.msgs.hiMsg[FmcGlobal.msgs.hiCrzAltChangedTo___].deleteVisIdxAndDoneFlag();
        FmcGlobal.msgs.hiMsg[FmcGlobal.msgs.hiCrzAltChangedTo___].string =
                h > 18000 ? "CRZ_ALT_CHANGED_TO_FL" + h / 100 : "CRZ_ALT_CHANGED_TO_" + h;
        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiCrzAltChangedTo___);
    }

    // Flap speed profile points before the destination
    static void setFlapProfilePts(Routes.RteBody r, int fi, int si, int fSpd) {
        // Places flap points backwards from the destination, largest flap first, each spaced by
        // its flapOfsNm. It then limits waypoint speeds and places the speed restriction point
        // ppSpd. Any change republishes all profile points.
        boolean updPpNg = false;
        float ias = FmcVnav.acftIas - 6; // Small hysteresis
        int flapIdx = Flaps.eiuLever;
        if (FmcVnav.phase == 0) {
            // In phase 0, ias sits just above ppF[0]'s speed and the lever is treated as 0, so
            // every flap point is considered.
            ias = ppF[0].speedLabel + 1;
            flapIdx = 0;
        }
        if (FmcVnav.predA.desSpdMode == 's')
            ias = FmcVnav.predA.desSelIas;
        // The first point starts 2.3 nm before the destination fix. A final leg over 10 nm puts it
        // 7 nm back on that leg. A shorter final leg adds its shortfall below 5 nm and moves to
        // the previous leg, or adds 5 more when there is none; a 3 nm final leg gives 4.3.
        double ofsRef = 2.3;
        double ofs = ofsRef;
        int dix = r.destIdx;
        double lgd = 0;
        if (dix > 1)
            lgd = r.leg[dix].dstTrkd;
        if (lgd > 10) {
            lgd = 10;
            ofs = 7;
        } else {
            if (lgd < 5)
                ofs += 5 - lgd;
            if (dix > 2)
                dix--;
            else
                ofs += 5;
        }
        // No points lie before the first descent waypoint unless in phase 2.
        if (dix < FmcVnav.firstDesWptIdx && FmcVnav.phase != 2)
            dix = 0;
        for (int i = 4; i >= 0; --i) {
            // Points for flap settings below the current lever are removed. The offset is carried
            // back over the legs until it fits; a route too short removes this point, and dix 0
            // removes all the rest.
            if (dix > 1 && i >= flapIdx) {
                lgd = r.leg[dix].dstTrkd;
                while (ofs > lgd && dix > 2) {
                    ofs -= lgd;
                    dix--;
                    lgd = r.leg[dix].dstTrkd;
                }
                if (ofs > lgd) {
                    if (ppF[i].isDeactivationUpd())
                        updPpNg = true;
                    dix = 0;
                } else if (ofs < 0) {
                    ofs = 0;
                }
                // A point moves back a leg and restarts at the reference offset in two cases. One
                // is when the previous waypoint's speed is below the next smaller flap speed. The
                // other, for the three smallest settings, is an approach waypoint turning more
                // than 55 degrees. ppF[0] is dropped instead.
                while (dix > 2 && ((i > 0 && FmcVnavCalc.wptData[dix - 1].spd < ppF[i - 1].speedLabel) ||
                        (Math.abs(r.leg[dix - 1].brgDiffDeg) > 55 && i < 3 && FmcDepArr.isAppWpt(r.leg[dix - 1])))) {
                    if (i > 0) {
                        dix--;
                        ofs = ofsRef;
                        if (ofs > r.leg[dix].dstTrkd)
                            ofs = r.leg[dix].dstTrkd;
                    } else {
                        dix = 0;
                    }
                }
                // A point is set only past the TOD: ppF[0] when the speed is above its label, the
                // others when beyond the current lever. The next point goes flapOfsNm further
                // back.
                if (dix > 1 && (i > 0 || ias > ppF[i].speedLabel) && (i == 0 || i > flapIdx) && (dix > FmcVnav.predA.tod.legIdx ||
                        FmcVnav.predA.tod.isDesTod || (dix == FmcVnav.predA.tod.legIdx && FmcVnav.predA.tod.offsNm > ofs))) {
                    if (ppF[i].isLatLonSetUpd(ofs, 0, dix, r, 0))
                        updPpNg = true;
                    ofsRef = ppF[i].flapOfsNm;
                    ofs += ofsRef;
                } else {
                    if (ppF[i].isDeactivationUpd())
                        updPpNg = true;
                    dix = 0;
                }
            } else {
                if (ppF[i].isDeactivationUpd())
                    updPpNg = true;
                dix = 0;
            }
        }
        // Limit waypoint speeds by the flap speeds
        int lastSpd = 999, limSpd = fSpd;
        // The landing speed is vRefSel, or focaRef30 when vRefSel is above 399, plus the wind
        // correction.
        int ldgSpd = FmcAppRef.vRefSel;
        if (ldgSpd > 399)
            ldgSpd = FmcAppRef.focaRef30;
        ldgSpd += FmcAppRef.actWindCorrection;
        // fi of 251 or more starts at leg 2.
        if (fi >= 251)
            fi = 2;
        // From fi to the destination, each waypoint speed is fixed at the flap points and at
        // landing speed at the destination. Elsewhere it is never above the previous waypoint's
        // speed, so speeds only fall along the route. The speed just before si becomes the limit
        // for the speed point.
        for (int i = fi; i <= r.destIdx; ++i) {
            if (i == r.destIdx) {
                FmcVnavCalc.wptData[i].spd = ldgSpd;
            } else if (i == ppF[4].legIdx) {
                FmcVnavCalc.wptData[i].spd = ppF[4].speedLabel;
            } else if (i == ppF[3].legIdx) {
                FmcVnavCalc.wptData[i].spd = ppF[3].speedLabel;
            } else if (i == ppF[2].legIdx) {
                FmcVnavCalc.wptData[i].spd = ppF[2].speedLabel;
            } else if (i == ppF[1].legIdx) {
                FmcVnavCalc.wptData[i].spd = ppF[1].speedLabel;
            } else if (i == ppF[0].legIdx) {
                FmcVnavCalc.wptData[i].spd = ppF[0].speedLabel;
            } else {
               if (FmcVnavCalc.wptData[i].spd > lastSpd)
                   FmcVnavCalc.wptData[i].spd = lastSpd;
            }
            lastSpd = FmcVnavCalc.wptData[i].spd;
            if (i + 1 == si && i < r.destIdx) {
                limSpd = lastSpd;
                FmcVnavCalc.wptData[si].spd = lastSpd;
            }
        }
        boolean delTheSpdPoint = false;
        int iox = si;
        // The speed point exists only when fSpd does not exceed the limit, and equal speeds use
        // the current IAS when it is higher. Its distance from Calc.getDecelNm is carried back
        // over the legs from si and clamped within the leg.
        if (iox > 1 && fSpd <= limSpd) {
            if (limSpd <= fSpd) {
                if (limSpd < FmcVnav.acftIas)
                    limSpd = (int) FmcVnav.acftIas;
            }
            double dof = Calc.getDecelNm(fSpd - limSpd, fSpd);
            double dor = r.leg[iox].dstTrkd;
            while (dof > dor && iox > 2) {
                dof -= dor;
                iox--;
                dor = r.leg[iox].dstTrkd;
            }
            if (dof > dor) {
                dof = dor;
            } else if (dof < 0) {
                dof = 0;
            }
            // No speed point beyond a flap point
            for (int i = 0; i < 5; ++i) {
                // Dropped if it would lie beyond any flap point.
                if (iox > ppF[i].legIdx || (iox == ppF[i].legIdx && dof < ppF[i].offsNm)) {
                    delTheSpdPoint = true;
                    break;
                }
            }
            // Republishes when its position or speed label changed.
            if (!delTheSpdPoint && (ppSpd.isLatLonSetUpd(dof, 0, iox, r, 0) || ppSpd.speedLabel != fSpd)) {
                ppSpd.speedLabel = fSpd;
                updPpNg = true;
            }
        } else {
            delTheSpdPoint = true;
        }
        if (delTheSpdPoint && ppSpd.isDeactivationUpd())
            updPpNg = true;
        if (updPpNg)
            sendGlobProfilePts();
    }
    static void setProfilePtsForMapMode() {
        // Gives forMapMode 2, 1, 0, -1 to the valid points among ppF[1..4], in that order. With
        // ppF[1], ppF[3] and ppF[4] valid, they get 2, 1 and 0. ppF[0] always gets 1.
        int m = 2;
        for (int i = 1; i < 5; ++i) {
            if (ppF[i].lat != 9)
                ppF[i].forMapMode = m--;
            else
                ppF[i].forMapMode = 0;
        }
        ppF[0].forMapMode = 1;
    }
    static void setFlapSpeed(int idx) {
        // Only act in phase 2
        if (FmcVnav.phase == 2 && Core.situLoadedTime > 1 && FmcVnavCalc.eodPassedtimer <= 0) {
            // idx above 4 means landing speed; otherwise the target is ppF[idx]'s speed. Only a
            // target below the selected IAS is set, as a selected descent speed, so the speed is
            // never raised.
            float ias = AfdsFcc.selectedIas;
            if (idx > 4) {
                int ldgSpd = FmcAppRef.vRefSel;
                if (ldgSpd > 399)
                    ldgSpd = FmcAppRef.focaRef30;
                ldgSpd += FmcAppRef.actWindCorrection;
                if (ias > ldgSpd) {
                    FmcVnav.predA.desSpdModeNew = 's';
                    FmcVnav.predA.desSelIasNew = ldgSpd;
                    FmcVnav.predA.desSelMachNew = 0;
                    FmcVnav.predA.sendGlob(201911);
                }
            } else {
                if (ias > ppF[idx].speedLabel) {
                    FmcVnav.predA.desSpdModeNew = 's';
                    FmcVnav.predA.desSelIasNew = ppF[idx].speedLabel;
                    FmcVnav.predA.desSelMachNew = 0;
                    FmcVnav.predA.sendGlob(201910);
                }
            }
        }
    }

    static void sendGlobProfilePts() {
        // Six lat;lon;speed triples, ppSpd first and then ppF[0..4], in the order
        // readGlobProfilePts expects.
        StringBuilder sb = new StringBuilder();
        sb.append(ppSpd.lat).append(';').append(ppSpd.lon).append(';').append(ppSpd.speedLabel)
                .append(';');
        for (int i = 0; i < 5; ++i)
        sb.append(ppF[i].lat).append(';').append(ppF[i].lon).append(';').append(ppF[i].speedLabel)
                .append(';');
        Glob.qs[Glob.qsProfilePtsNg].transfer(sb.toString(), 'w', 1);
    }
    static void readGlobProfilePts() {
        String s = Glob.qs[Glob.qsProfilePtsNg].transfer(null, 'r', 0).toString();
        try {
            int pre = 0, nex = s.indexOf(';', pre);
            ppSpd.lat = Float.parseFloat(s.substring(pre, nex));
            pre = nex + 1;
            nex = s.indexOf(';', pre);
            ppSpd.lon = Float.parseFloat(s.substring(pre, nex));
            pre = nex + 1;
            nex = s.indexOf(';', pre);
            int v = Integer.parseInt(s.substring(pre, nex));
            // Speeds under 100 become 0, and speeds over 399 are capped.
            ppSpd.speedLabel = v < 100 ? 0 : (v > 399 ? 399 : v);
            for (int i = 0; i < 5; ++i) {
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                ppF[i].lat = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                ppF[i].lon = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                v = Integer.parseInt(s.substring(pre, nex));
                ppF[i].speedLabel = v < 100 ? 0 : (v > 399 ? 399 : v);
            }
        } catch (Exception ex) {
            // On failure, the slot gets six 9;9;0 triples; latitude 9 is the "not set" value that
            // the flap and map code test.
            ex.printStackTrace();
            Glob.qs[Glob.qsProfilePtsNg]
                    .transfer("9;9;0;9;9;0;9;9;0;9;9;0;9;9;0;9;9;0;", 'w', 1);
        }
    }

    static void sendGlobAtcLogon() {
        StringBuilder sb = new StringBuilder();
        // Writes "delay;orig;dest;".
        sb.append(atcMaxUlDelay).append(';').append(atcOrig).append(';').append(atcDest)
                .append(';');
        Glob.qs[Glob.qsAtcLogonNg].transfer(sb.toString(), 'w', 1);
    }
    static void readGlobAtcLogon() {
        String s = Glob.qs[Glob.qsAtcLogonNg].transfer(null, 'r', 0).toString();
        try {
            int pre = 0, nex = s.indexOf(';', pre);
            int i = Integer.parseInt(s.substring(pre, nex));
            // Fields are read in the order sendGlobAtcLogon writes them. A parse failure rewrites
            // "0;;;".
            atcMaxUlDelay = i < 0 ? 0 : (i > 999 ? 999 : i);
            pre = nex + 1;
            nex = s.indexOf(';', pre);
            atcOrig = s.substring(pre, nex);
            pre = nex + 1;
            nex = s.indexOf(';', pre);
            atcDest = s.substring(pre, nex);
            if (CduHub.anyCduHas(CduHub.pgAtcLogonNg1))
                CduHub.pg[CduHub.pgAtcLogonNg1].processAll();
        } catch (Exception ex) {
            ex.printStackTrace();
            Glob.qs[Glob.qsAtcLogonNg].transfer("0;;;", 'w', 1);
        }
    }

    static void sendGlobRteMods() {
        // Publishes only when Core.ex01 is set. Format: headBits, then the modBit of legs 2 up to
        // legsAmo-1, each followed by ';'.
        if (!Core.ex01)
            return;
        StringBuilder sb = new StringBuilder();
        sb.append(headBits).append(';');
        for (int i = 2; i < Routes.rteBody0.legsAmo; ++i)
            sb.append(Routes.rteBody0.leg[i].modBit).append(';');
        Glob.qs[Glob.qsRteMods].transfer(sb.toString(), 'w', 1);
    }
    static void readGlobRteMods() {
        String s = Glob.qs[Glob.qsRteMods].transfer(null, 'r', 0).toString();
        if (!s.isEmpty()) {
            // ne starts at -1 so the first field begins at 0. Values outside 0..999998 become 0.
            int i = 2, ne = -1, v, la = ne + 1;
            try {
                ne = s.indexOf(';', la);
                if (ne > 0) {
                    v = Integer.parseInt(s.substring(la, ne));
                    headBits = v >= 0 && v < 999999 ? v : 0;
                }
                // Leg bits start at leg 2
                for (la = ne + 1; ne > 0 && la < s.length() && i < Routes.MAX_WPTS; la = ne + 1) {
                    ne = s.indexOf(';', la);
                    if (ne > la) {
                        v = Integer.parseInt(s.substring(la, ne));
                        Routes.rteBody0.leg[i].modBit = v >= 0 && v < 999999 ? v : 0;
                        Routes.rteBody0.leg[i].winds
                                .setModBits(Routes.rteBody0.leg[i].modBit);
                    }
                    i++;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Glob.qs[Glob.qsRteMods].transfer("", 'w', 1);
            }
        } else {
            // An empty record clears headBits and every leg's bits and wind flags across the whole
            // leg array, not just up to legsAmo.
            headBits = 0;
            for (int k = 2; k < Routes.rteBody0.leg.length; ++k) {
                Routes.rteBody0.leg[k].modBit = 0;
                Routes.rteBody0.leg[k].winds.delModBits();
            }
        }
    }

    static int pgOfL = 1, pgOfR = 1;
    static void sendGlobMiscPgsOf(ControlDisplayUnit cdu, int p) {
        StringBuilder sb = new StringBuilder();
        // Records the page for this CDU side and publishes both sides as "l;r;".
        if (cdu.cduId == 'L') {
            pgOfL = p;
        } else {
            pgOfR = p;
        }
        Glob.qs[Glob.qsFmcMiscPgsOf].transfer(pgOfL + ";" + pgOfR + ";", 'w', 1);
    }
    static void readGlobMiscPgsOf() {
        String s = Glob.qs[Glob.qsFmcMiscPgsOf].transfer(null, 'r', 0).toString();
        try {
            int pre = 0, nex = s.indexOf(';', pre);
            int l = Integer.parseInt(s.substring(pre, nex));
            pre = nex + 1;
            nex = s.indexOf(';', pre);
            int r = Integer.parseInt(s.substring(pre, nex));
            // The same per-side number applies to all the listed page pairs; a parse failure
            // rewrites "1;1;".
            CduHub.pg[CduHub.pgFmcCommL].pgOfPages = l;
            CduHub.pg[CduHub.pgFmcCommR].pgOfPages = r;
            CduHub.pg[CduHub.pgSensorsL].pgOfPages = l;
            CduHub.pg[CduHub.pgSensorsR].pgOfPages = r;
            CduHub.pg[CduHub.pgDiscretesL].pgOfPages = l;
            CduHub.pg[CduHub.pgDiscretesR].pgOfPages = r;
            CduHub.pg[CduHub.pgCrossLoadNgL].pgOfPages = l;
            CduHub.pg[CduHub.pgCrossLoadNgR].pgOfPages = r;
            CduHub.pg[CduHub.pgAltnArptL].pgOfPages = l;
            CduHub.pg[CduHub.pgAltnArptR].pgOfPages = r;
            pgOfL = l;
            pgOfR = r;
        } catch (Exception ex) {
            ex.printStackTrace();
            Glob.qs[Glob.qsFmcMiscPgsOf].transfer("1;1;", 'w', 1);
        }
    }
    // Uplink format: up to four ICAOs, ';', then up to two inhibited ICAOs
    static void readGlobAltnFourUplink() {
        String s = Glob.qs[Glob.qsAltn1Uplink].transfer(null, 'r', 0).toString();
        if (afDivertionPhase > 0) { // drop uplink in divertion phase!
            altn1UplPending = false;
            Glob.qs[Glob.qsAltn1Uplink].transfer("", 'w', 1);
        } else {
            // The airport count is sl/4, with sl at 0, 4, 8, 12 or 16. "AAAABBBB;CCCC" has sl 8:
            // AAAA gets priority 1, BBBB priority 2, and CCCC is inhibited. Shorter than five
            // characters counts as no uplink.
            if (s.length() >= 5) {
                boolean error = false;
                try {
                    int len = s.length();
                    int sl = s.indexOf(';');
                    if (sl == 0 || sl == 4 || sl == 8 || sl == 12 || sl == 16) {
                        for (int i = 0; i < 6; ++i) {
                            // All six pending slots are reset first, so unfilled ones stay blank
                            // with priority 0.
                            pendAltnArptOf4[i].memSpd = 250;
                            pendAltnArptOf4[i].icao = "____";
                            pendAltnArptOf4[i].priority = 0;
                        }
                        if (sl > 0) {
                            int amo = sl / 4;
                            for (int i = 0; i < amo; ++i) {
                                int a = i * 4;
                                pendAltnArptOf4[i].memSpd = 250;
                                pendAltnArptOf4[i].priority = i + 1;
                                if (!pendAltnArptOf4[i].setCoordsAndIdent(s.substring(a, a + 4)))
                                    error = true;
                            }
                        }
                        // Inhibit idents follow the ';' when more than four characters remain; a
                        // second one needs more than eight.
                        if (sl + 4 < len) {
                            if (!pendAltnArptOf4[4].setCoordsAndIdent(s.substring(sl + 1, sl + 5)))
                                error = true;
                            if (sl + 8 < len
                                    && !pendAltnArptOf4[5].setCoordsAndIdent(s.substring(sl + 5, sl + 9)))
                                error = true;
                        }
                        // Before applying, the current four are saved in up1AltnArptOf4 for
                        // rejectAltn1Uplink. Non-blank pending slots replace the matching
                        // published ones. A full uplink clears the selection and keeps the old one
                        // in afArptSelIdxPre.
                        if (!error) {
                            for (int i = 0; i < 4; ++i) {
                                up1AltnArptOf4[i].copy(useAltnArptOf4[i]);
                                if (pendAltnArptOf4[i].icao.charAt(0) != '_')
                                    useAltnArptOf4[i].copy(pendAltnArptOf4[i]);
                            }
                            afArptSelIdxPre = afArptSelIdx;
                            if (pendAltnArptOf4[0].priority > 0)
                                afArptSelIdx = 0;
                            updateNearestAltn(false);
                            sendGlobAltnFour(false);
                            FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidAltnUplink);
                            if (sl == 0) {
                                FmcGlobal.addHiMsg(FmcGlobal.msgs.hiAltnInhibitUplink);
                            } else {
                                FmcGlobal.addHiMsg(FmcGlobal.msgs.hiAltnUplink);
                            }
                            altn1UplPending = true;
                        } else {
                            FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidAltnUplink);
                            altn1UplPending = false;
                            Glob.qs[Glob.qsAltn1Uplink].transfer("", 'w', 1);
                        }
                    } else {
                        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidAltnUplink);
                        altn1UplPending = false;
                        Glob.qs[Glob.qsAltn1Uplink].transfer("", 'w', 1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidAltnUplink);
                    altn1UplPending = false;
                    Glob.qs[Glob.qsAltn1Uplink].transfer("", 'w', 1);
                }
            } else {
                altn1UplPending = false;
            }
        }
    }
    static void sendGlobAltnFour(boolean quickRecalc) {
        StringBuilder sb = new StringBuilder();
        // Header: one digit each for selection, diversion phase and via mode; letter flags E/e,
        // T/t and S/s; then offset, overhead, altitude, IAS, Mach and both inhibits as ';' fields.
        // Each slot then adds '+' or '-' for manual, a priority digit with the ident, then
        // latitude, longitude, wind direction, wind speed, OAT altitude and OAT.
        sb.append(afArptSelIdx).append(afDivertionPhase).append(afViaMode)
                .append(afReserved ? 'E' : 'e').append(afManualAlt ? 'T' : 't')
                .append(afManualSpd ? 'S' : 's').append(afOffset).append(';').append(afOvhd)
                .append(';').append(afAlt).append(';').append(afIas).append(';').append(afMach)
                .append(';').append(afInhib1).append(';').append(afInhib2).append(';');
        for (int i = 0; i < 4; ++i)
            sb.append(useAltnArptOf4[i].manuallyEntered ? '+' : '-')
                    .append(useAltnArptOf4[i].priority).append(useAltnArptOf4[i].icao).append(';')
                    .append(useAltnArptOf4[i].la).append(';').append(useAltnArptOf4[i].lo)
                    .append(';').append(useAltnArptOf4[i].wndDir).append(';')
                    .append(useAltnArptOf4[i].wndSpd).append(';').append(useAltnArptOf4[i].oatAlt)
                    .append(';').append(useAltnArptOf4[i].oatC).append(';');
        Glob.qs[Glob.qsAltnFour].transfer(sb.toString(), 'w', 1);
        // A quick recalc shortens the countdown to the next full rescan to 500.
        if (quickRecalc)
            altnRecalcTimer = ALTN_REC_DELAY / 8;
    }
    static void readGlobAltnFour() {
        String s = Glob.qs[Glob.qsAltnFour].transfer(null, 'r', 0).toString();
        // Locks useAltnArptOf4 while the four slots are rewritten.
        synchronized (useAltnArptOf4) {
            try {
                int i, amo, k, a, pre, nex, asx = Expression.getDigitInt(s.charAt(0));
                // The selection is clamped to 0..4 and the via mode to 0..2.
                asx = asx < 0 ? 0 : (asx > 4 ? 4 : asx);
                afDivertionPhase = Expression.getDigitInt(s.charAt(1));
                i = Expression.getDigitInt(s.charAt(2));
                afViaMode = i < 0 ? 0 : (i > 2 ? 2 : i);
                afReserved = s.charAt(3) == 'E';
                afManualAlt = s.charAt(4) == 'T';
                afManualSpd = s.charAt(5) == 'S';
                pre = 6;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                afOffset = i < -99 ? -99 : (i > 99 ? 99 : i);
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                afOvhd = i < 0 ? 0 : (i > Routes.MAX_WPTS - 1 ? Routes.MAX_WPTS - 1 : i);
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                afAlt = i < -1005 ? -1005 : (i > 45100 ? 45100 : i);
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                afIas = i < 0 ? 0 : (i > 399 ? 399 : i);
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                afMach = i < 0 ? 0 : (i > 990 ? 990 : i);
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                // An inhibit counts only when it is exactly four characters long.
                afInhib1 = nex - pre == 4 ? s.substring(pre, nex) : "";
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                afInhib2 = nex - pre == 4 ? s.substring(pre, nex) : "";
                amo = 0;
                for (k = 0; k < 4; ++k) {
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    useAltnArptOf4[k].manuallyEntered = s.charAt(pre) == '+';
                    useAltnArptOf4[k].priority = Expression.getDigitInt(s.charAt(++pre));
                    a = pre + 1;
                    // A slot ident must be exactly four characters, otherwise the slot is blank.
                    // Blank slots are never manual and are not counted.
                    useAltnArptOf4[k].icao = nex - a == 4 ? s.substring(a, nex) : "____";
                    if (useAltnArptOf4[k].icao.charAt(0) == '_') {
                        useAltnArptOf4[k].manuallyEntered = false;
                    } else {
                        ++amo;
                    }
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    useAltnArptOf4[k].la = Float.parseFloat(s.substring(pre, nex));
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    useAltnArptOf4[k].lo = Float.parseFloat(s.substring(pre, nex));
                    // Wind, OAT altitude and OAT
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    // Wind direction below -1 becomes -1 (none), and above 359 becomes 0. Speed is
                    // clamped to 0..250, OAT altitude to -9999..45100, and OAT to -99..60.
                    useAltnArptOf4[k].wndDir = i < -1 ? -1 : (i > 359 ? 0 : i);
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    useAltnArptOf4[k].wndSpd = i < 0 ? 0 : (i > 250 ? 250 : i);
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    useAltnArptOf4[k].oatAlt = i < -9999 ? -9999 : (i > 45100 ? 45100 : i);
                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    useAltnArptOf4[k].oatC = i < -99 ? -99 : (i > 60 ? 60 : i);
                    // Elevation is not part of the record; manual slots look it up only when
                    // Core.loaderPaused is set.
                    if (useAltnArptOf4[k].manuallyEntered && Core.loaderPaused) {
                        ScanArpt.Airport apt = ScanArpt
                                .getInfoByIcao(useAltnArptOf4[k].icao);
                        useAltnArptOf4[k].elev = apt == null ? 0 : apt.elev;
                    }
                    if (k + 1 == asx)
                        afArptSelStr = useAltnArptOf4[k].icao.toString();
                }
                altnFourAmo = amo;
                if (asx == 0)
                    afArptSelStr = "";
                afArptSelIdx = asx;
                // ndSel is the 0-based selected slot, or 0 when nothing is selected or the
                // selection lies beyond the filled count.
                ndSel = asx == 0 ? 0 : (asx > amo ? 0 : asx - 1);
                // Free display if all altn apts cleared
                if (altnFourAmo == 0) {
                    // When every slot is cleared, a CDU showing an alternate airport page returns
                    // to the list page.
                    if (Core.cduL.page == CduHub.pg[CduHub.pgAltnArptL])
                        Core.cduL.selectCduPage(CduHub.pg[CduHub.pgAltnFour], 0);
                    if (Core.cduR.page == CduHub.pg[CduHub.pgAltnArptR])
                        Core.cduR.selectCduPage(CduHub.pg[CduHub.pgAltnFour], 0);
                }
                updateAltnCduPages();
            } catch (Exception ex) {
                ex.printStackTrace();
                Glob.qs[Glob.qsAltnFour].transfer(
                        "000ets0;0;39000;1;0;;;-0____;0;0;-1;0;-9999;0;-0____;0;0;-1;0;-9999;0;-0____;0;0;-1;0;-9999;0;-0____;0;0;-1;0;-9999;0;",
                        'w', 1);
            }
        }
    }

    static void readGlobAltnListUplink() {
        String s = Glob.qs[Glob.qsAltn2Uplink].transfer(null, 'r', 0).toString();
        if (!s.isEmpty()) {
            try {
                int len = s.length();
                // The uplink must be a whole number of four-character idents. More than 20 throws
                // inside the loop, and the catch drops the uplink. The remaining slots are
                // blanked, and pending is set if any ident came.
                if (len % 4 == 0) {
                    int amo = len / 4;
                    int lastIdx = -1;
                    for (int i = 0; i < amo; ++i) {
                        int a = i * 4;
                        alaUpl[i].icao = s.substring(a, a + 4);
                        lastIdx = i;
                    }
                    for (int i = lastIdx + 1; i < 20; ++i)
                        alaUpl[i].icao = "____";
                    altn2UplPending = amo > 0;
                    return;
                }
                FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidAltnListUplink);
                altn2UplPending = false;
                Glob.qs[Glob.qsAltn2Uplink].transfer("", 'w', 1);
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                altn2UplPending = false;
                Glob.qs[Glob.qsAltn2Uplink].transfer("", 'w', 1);
                return;
            }
        }
        altn2UplPending = false;
    }

    static void readGlobAltnList() {
        String s = Glob.qs[Glob.qsAltnList].transfer(null, 'r', 0).toString();
        altnListPurgePending = false;
        synchronized (ala) {
            try {
                // Reads length/4 idents and ignores a trailing partial one. Unknown idents are
                // blanked in place, and the others get position and elevation. Slots after the
                // last ident are blanked, and a quick recalc follows.
                int amo = s.length() / 4;
                int lastIdx = -1;
                for (int i = 0; i < amo; ++i) {
                    int a = i * 4;
                    ala[i].icao = s.substring(a, a + 4);
                    ScanArpt.Airport apt = ScanArpt.getInfoByIcao(ala[i].icao);
                    if (apt == null) {
                        ala[i].icao = "____";
                    } else {
                        ala[i].la = apt.lat;
                        ala[i].lo = apt.lon;
                        ala[i].elev = apt.elev;
                    }
                    lastIdx = i;
                }
                for (int i = lastIdx + 1; i < 20; ++i)
                    ala[i].icao = "____";
                if (CduHub.anyCduHas(CduHub.pgAltnList))
                    CduHub.pg[CduHub.pgAltnList].processAll();
                altnRecalcTimer = ALTN_REC_DELAY / 8;
            } catch (Exception ex) {
                ex.printStackTrace();
                Glob.qs[Glob.qsAltnList].transfer("", 'w', 1);
            }
        }
    }

    static void runLento() {
        if (!Option.ngFmc)
            return;
        // Route message checks and the flap speed run only on the non-client. ppF[0]'s speed is
        // set when its point is on leg 2 and the aircraft is within 0.5 nm of it.
        if (Network.notClient()) {
            checkOffsetValid();
            checkHoldingPatternLimits();
            if (ppF[0].lat != 9 && ppF[0].legIdx == 2
                    && Routes.actBody.distToActTrkd < ppF[0].offsNm + 0.5F)
                setFlapSpeed(0);
        }
        // Via modes never flag the altitude as above maximum. Direct mode compares against the
        // engine-out or the all-engine maximum altitude.
        if (afViaMode > 0) {
            afAltAboveMax = false;
        } else {
            afAltAboveMax = afAlt > (FmcVnav.isEngOutPageDisplayed(FmcVnav.phase) ? FmcVnav.engOutMaxAlt
                    : FmcVnav.getPred().maxAltAllEng);
        }
        if (Glob.qs[Glob.qsAltnList].isUpdated())
            readGlobAltnList();
        // altnListPurgePending is dropped once no CDU shows the list page.
        if (altnListPurgePending && !CduHub.anyCduHas(CduHub.pgAltnList))
            altnListPurgePending = false;
        // Leaving every alternate airport page cancels a diversion in progress and the selection.
        if (afDivertionPhase > 0 && !CduHub.anyCduHas(CduHub.pgAltnArptL)
                && !CduHub.anyCduHas(CduHub.pgAltnArptR)) {
            afDivertionPhase = 0;
            afArptSelIdx = 0;
            sendGlobAltnFour(false);
        }
        // Advances the descent error delay once per call after calcDesError has started it.
        if (desErrorInhibTimer > 0)
            desErrorInhibTimer += 1;
        // Vertical ANP from the difference of the selected air data computers
        int dif = Math.round(Math.abs(AirData.adc[EiuSystem.adcSelectedCp].qnhAltitude
                - AirData.adc[EiuSystem.adcSelectedFo].qnhAltitude));
        // Both ADCs off gives 0. Otherwise the difference, taken as 0 when only one ADC is on, is
        // raised to a Mach-dependent floor and capped at 999. Mach 0.8 gives 148.99 - 96.64 + 32.8
        // + 60, which rounds to 145.
        if (!AirData.adc[EiuSystem.adcSelectedCp].isOn && !AirData.adc[EiuSystem.adcSelectedFo].isOn) {
            dif = 0;
        } else {
            if (AirData.adc[EiuSystem.adcSelectedCp].isOn ^ AirData.adc[EiuSystem.adcSelectedFo].isOn)
                dif = 0;
            float m = Aerodynamics.machReal;
            float mm = m * m;
            int norm = Math.round(291.0F * m * mm - 151.0F * mm + 41.0F * m + 60.0F);
            if (dif < norm)
                dif = norm;
            if (dif > 999)
                dif = 999;
        }
        if (vertAnp != dif) {
            vertAnp = dif;
            prog44_2_upd = true;
        }
        // vertRnp follows the lateral RNP. On a change, the verify message shows when the manual
        // value exceeds it.
        int rn = getVertRnpByLatRnp(Routes.actRnp);
        if (vertRnp != rn) {
            vertRnp = rn;
            prog44_2_upd = true;
            if (vertRnpManual > vertRnp) {
                FmcGlobal.addHiMsg(FmcGlobal.msgs.hiVerifyVertRnpProg4);
            } else {
                FmcGlobal.delHiMsg(FmcGlobal.msgs.hiVerifyVertRnpProg4);
            }
        }
        // A negative or zero approachRnp takes FmcGlobal.rnp when that is above 9, otherwise
        // rnpAbs capped at 50. A positive approachRnp is kept unless FmcGlobal.rnp is above 9.
        int appRn = approachRnp;
        int fgr = FmcGlobal.rnp;
        if (appRn >= 0) {
            if (fgr > 9) {
                appRn = fgr;
            } else if (appRn == 0) {
                appRn = FmcGlobal.rnpAbs < 50 ? FmcGlobal.rnpAbs : 50;
            }
        } else if (fgr > 9) {
            appRn = fgr;
        } else {
            appRn = FmcGlobal.rnpAbs < 50 ? FmcGlobal.rnpAbs : 50;
        }
        if (approachRnpCalc != appRn) {
            approachRnpCalc = appRn;
            prog44_2_upd = true;
        }
    }

    static void runModerato() {
        if (!Option.ngFmc)
            return;
        // modOffsStart is rebuilt from the aircraft position on every call.
        modOffsStart.initFromAcftPos();
        if (Glob.qi[Glob.qiVertRnp].isUpdated()) {
            vertRnpManual = Glob.qi[Glob.qiVertRnp].transfer(0, 'r', 0);
            prog44_2_upd = true;
        }
        if (prog44_2_upd && CduHub.anyCduHas(CduHub.pgProgress44)) {
            prog44_2_upd = false;
            CduHub.pg[CduHub.pgProgress44].processText2B();
            CduHub.pg[CduHub.pgProgress44].processText6B();
        }
        if (Glob.qs[Glob.qsAtcLogonNg].isUpdated())
            readGlobAtcLogon();
        if (Glob.qs[Glob.qsAltnFour].isUpdated())
            readGlobAltnFour();
        if (Glob.qs[Glob.qsProfilePtsNg].isUpdated())
            readGlobProfilePts();
        // The alternate search runs only on the non-client, with a position source, outside the
        // takeoff inhibit, and on the ground only below ground speed 30. The timer counts down by
        // Core.deltaModerato. At zero, on the ground or with no slot still calculating, a full
        // rescan runs and the timer restarts at 34567.
        if (!Mawea.tkofInhibC && Network.notClient() && (InertialReference.anyAligned || Gps.anyGpsAvail)
                && (!Pseu.pseuGround || Aerodynamics.gsReal < 30)) {
            if (altnRecalcTimer > 0) {
                altnRecalcTimer = (int) (altnRecalcTimer - Core.deltaModerato);
            } else if (Pseu.pseuGround || useAltnArptOf4[0].calculating <= 0
                    && useAltnArptOf4[1].calculating <= 0 && useAltnArptOf4[2].calculating <= 0
                    && useAltnArptOf4[3].calculating <= 0) {
                altnRecalcTimer = 34567;
                updateNearestAltn(true);
            }
        }
        // On the ground every slot stays marked as calculating. Airborne, the countdowns run, and
        // one that finishes triggers an update without a rescan.
        if (Pseu.pseuGround) {
            useAltnArptOf4[0].calculating = 1;
            useAltnArptOf4[1].calculating = 1;
            useAltnArptOf4[2].calculating = 1;
            useAltnArptOf4[3].calculating = 1;
        } else {
            afStaticUpdFlag = false;
            useAltnArptOf4[0].runModerato();
            useAltnArptOf4[1].runModerato();
            useAltnArptOf4[2].runModerato();
            useAltnArptOf4[3].runModerato();
            if (afStaticUpdFlag) {
                updateNearestAltn(false);
                updateAltnCduPages();
            }
        }
    }

    static void runDelta() {
        // Polls the route mods slot and the page number slot on every call.
        if (Glob.qs[Glob.qsRteMods].isUpdated())
            readGlobRteMods();
        if (Glob.qs[Glob.qsFmcMiscPgsOf].isUpdated())
            readGlobMiscPgsOf();
    }
}
