/*
 * Computes and displays the FMC descent aids: the offpath descent clean and drag circles for a
 * constraint waypoint, the vertical bearing data to a target waypoint, four descent forecast wind
 * layers, and a side-view image of the idle descent path. The offpath, vertical-bearing and wind
 * data live in static fields and are exchanged with Glob shared slots as semicolon-separated
 * strings. The send methods encode the fields and write them; the read methods parse, clamp and
 * load them, then refresh the CDU pages. calcOfpa walks a modeled descent outward from the
 * constraint altitude with getAltitudeForNmTo2, and smoothOfpa eases the resulting circle radius
 * for the ND renderer. init must run first, because it creates the wind slots and the image.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

class FmcVnavDes {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    /**
     * One descent forecast wind layer. A deg of -1 marks a layer with no wind, and rad caches deg
     * in radians (deg times pi/180).
     */
    static class FocaWind {
        int alt;
        int deg;
        int spd;
        float rad;
        /**
         * Copies field values rather than swapping references, so the sort moves data between the
         * four fixed slots of focaWind while each slot object stays in place.
         */
        void copy(FocaWind f) {
            alt = f.alt;
            deg = f.deg;
            spd = f.spd;
            rad = f.rad;
        }
        /**
         * Returns an empty string for a windless layer (deg below zero); otherwise the direction
         * formatted by Expression.hdg000, a slash and the speed.
         */
        String getWindScratchpadText() {
            if (deg < 0) return "";
            StringBuilder sb = new StringBuilder();
            sb.append(Expression.hdg000(deg)).append('/').append(spd);
            return sb.toString();
        }
        /**
         * Loads values already clamped by readGlobFoca without broadcasting them back, unlike the
         * CDU setters; rad is recomputed from w.
         */
        void setByGlobLoad(int a,int w,int v) {
            alt=a;
            deg=w;
            spd=v;
            rad=w*0.017453292f;
        }
        /**
         * Marks the layer windless but keeps its altitude, then broadcasts all layers.
         */
        void deleteWind() {
            deg=-1;
            spd=0;
            rad=0;
            sendGlobFoca();
        }
        /**
         * Accepts three CDU forms and returns false on any other form or on a parse failure.
         * 'DDD/S..' sets both values, 'DDD/' sets direction only, and plain digits set speed only.
         * The two partial forms need an existing wind (deg at least zero). Example: '270/45' gives
         * deg 270 and spd 45; '360/20' is stored as direction 0.
         */
        boolean setDirSpdByCdu(String s) {
            int slsh=s.indexOf('/');
            int len=s.length();
            try {
                // Slash at index 3 with at least one character after it: a full direction/speed
                // entry.
                if (slsh == 3 && len > 4) {
                    int d=Integer.parseInt(s.substring(0, slsh));
                    if (d < 0 || d > 360) return false;
                    // 360 is folded to 0 so stored directions stay in 0..359, matching the clamp
                    // in readGlobFoca.
                    if (d == 360) d = 0;
                    int v = Integer.parseInt(s.substring(slsh+1));
                    if (v < 0 || v > 250) return false;
                    deg = d;
                    rad = d * 0.017453292f;
                    spd = v;
                    sendGlobFoca();
                    return true;
                }
                // Partial entries only modify an existing wind.
                if (deg < 0) return false;
                // Here the slash is at index 3 and is the last character, so only the three
                // direction digits are parsed.
                if (slsh == 3) {
                    int d = Integer.parseInt(s.substring(0, 3));
                    if (d < 0 || d > 360) return false;
                    if (d == 360) d = 0;
                    deg = d;
                    rad = d * 0.017453292f;
                    sendGlobFoca();
                    return true;
                }
                // Anything else must be a whole number in 0..250; a slash elsewhere makes parsing
                // fail and ends in the catch.
                int v = Integer.parseInt(s);
                if (v < 0 || v > 250) return false;
                spd = v;
                sendGlobFoca();
                return true;
            }
            catch (Exception e) { }
            return false;
        }
    }
    /**
     * Four forecast layers kept in ascending altitude order by sort. Cleared layers carry altitude
     * -9999 and so sort to the front.
     */
    static FocaWind[] focaWind = new FocaWind[4];
    /**
     * Altitude fed to getAltitudeForNmTo2 as taiOnAlt; it is the first field of the forecast
     * string.
     */
    static int taiOnAlt;
    /**
     * Must run before any other method here, since it creates the wind slots and the 330 by 300
     * profile image.
     */
    static void init() {
        focaWind[0] = new FocaWind();
        focaWind[1] = new FocaWind();
        focaWind[2] = new FocaWind();
        focaWind[3] = new FocaWind();
        GraphicsConfiguration gfxConf=GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        // Image geometry used by updatePathImage: 1 pixel per nautical mile across and 150 feet
        // per pixel down.
        bufImg = gfxConf.createCompatibleImage(330,300);
        Graphics2D g=(Graphics2D)bufImg.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        // Background of alternating bands: a 36-pixel top band and four 66-pixel bands. Each
        // 66-pixel band is 9900 feet at the 150-feet-per-pixel scale.
        g.setColor(new Color(21,66,100));
        g.fillRect(0,0,330,36);
        g.setColor(new Color(11,56,90));
        g.fillRect(0,36,330,66);
        g.setColor(new Color(21,66,100));
        g.fillRect(0, 102, 330, 66);
        g.setColor(new Color(11,56,90));
        g.fillRect(0,168,330,66);
        g.setColor(new Color(21,66,100));
        g.fillRect(0,234,330,66);
        g.dispose();
    }
    /**
     * Reloads the offpath and vertical-bearing state from the shared slots after a situation load.
     * firstXY is cleared so no motion line is drawn from a position held before the load.
     */
    static void situLoadInit() {
        firstXY = false;
        readGlobOfpa();
        // The isUpdated() result is discarded; the call follows the read of the same slot.
        Glob.qs[Glob.qsFmcOffpath].isUpdated();
        readGlobVbTrg();
        Glob.qs[Glob.qsVertBrgTrg].isUpdated();
    }
    /**
     * Reused for every redraw; reset() clears the previous profile first.
     */
    static GeneralPath descentPath=new GeneralPath();
    static BufferedImage bufImg;
    /**
     * ofpaDisplayed comes from the first character of the offpath string. ofpaManEntry is true for
     * a CDU entry and false when the constraint is picked from the route.
     */
    static boolean ofpaDisplayed,ofpaManEntry;
    /**
     * Redraws the idle descent profile from FmcVnavCalc.analys when at least two points exist;
     * otherwise it clears the image once. Coordinates are x = 330 - nm and y = 300 - alt/150, so a
     * point 100 nm out at 15000 ft lands at (230, 200).
     */
    static void updatePathImage(float acftDev) {
        if (FmcVnavCalc.analysAmo>1) {
            Graphics2D g=(Graphics2D)bufImg.getGraphics();
            // Half-transparent band fills (alpha 160) fade earlier strokes instead of erasing
            // them, so previous profiles and the aircraft track leave fading trails.
            g.setColor(new Color(21,66,100,160));
            g.fillRect(0,0,330,36);
            g.setColor(new Color(11,56,90,160));
            g.fillRect(0,36,330,66);
            g.setColor(new Color(21,66,100,160));
            g.fillRect(0, 102, 330, 66);
            g.setColor(new Color(11,56,90,160));
            g.fillRect(0,168,330,66);
            g.setColor(new Color(21,66,100,160));
            g.fillRect(0,234,330,66);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_PURE);
            g.setStroke(new BasicStroke(1,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER));
            descentPath.reset();
            float xxx=330-FmcVnavCalc.analys[0].nm;
            float yyy=300-FmcVnavCalc.analys[0].alt/150;
            float f=0;
            // If the second point lies below the first, it is raised to the first point's altitude
            // in the shared analys array. The second point and all later points are then drawn f
            // nm further right.
            if (FmcVnavCalc.analys[1].alt < FmcVnavCalc.analys[0].alt) {
                FmcVnavCalc.analys[1].alt = FmcVnavCalc.analys[0].alt;
                f = FmcVnavCalc.analys[1].nm;
            }
            descentPath.moveTo(xxx, yyy);
            final int mm = FmcVnavCalc.analysAmo;
            for (int k = 1; k < mm; k++) {
                xxx = 330-(FmcVnavCalc.analys[k].nm-f);
                yyy = 300-FmcVnavCalc.analys[k].alt/150;
                descentPath.lineTo(xxx, yyy);
            }
            // The aircraft marker, motion line and vertical cursor are drawn only during idle
            // descent and while no erase prompt is shown.
            if (FmcVnav.isIdleDes && !FmcVnav.isErasePromptDisplayed()) {
                // The marker sits at the path's last point, offset vertically by the aircraft's
                // deviation at the same 150 feet per pixel.
                yyy -= acftDev / 150;
                // The green line is drawn only from the second idle frame on, when the marker
                // moved right since the last frame and desActivationTimer is below 20.
                if (firstXY && xxx>oldX && FmcVnavCalc.desActivationTimer<20) {
                    g.setColor(new Color(0, 200, 0));
                    // The line runs from the old position through the current one and beyond it by
                    // 50/simSpeed times the last movement.
                    float fac = 50f/Core.simSpeed;
                    g.draw(new Line2D.Float(oldX, oldY, xxx + (xxx - oldX) * fac, yyy + (yyy - oldY) * fac));
                }
                else firstXY = true;
                oldX = xxx;
                oldY = yyy;
                g.setColor(new Color(255,127,255));
                g.draw(descentPath);
                g.setColor(Color.WHITE);
                g.draw(new Ellipse2D.Float(xxx - 2, yyy - 2, 4, 4));
                g.setColor(new Color(255, 255, 255, 31));
                g.draw(new Line2D.Float(xxx, 0, xxx, 300));
            }
            else {
                // Leaving idle descent clears firstXY, so the next idle frame does not draw a line
                // from a stale position.
                firstXY = false;
                g.setColor(new Color(255,127,255));
                g.draw(descentPath);
            }
            g.dispose();
            Core.instructor.iAnalysis.iAnalyseNavig.idlePath.repaint(0,0, 330, 300);
            // Clearing blank lets the else branch repaint opaque bands once when the profile next
            // becomes unavailable.
            blank = false;
        }
        else {
            // blank ensures that the opaque clear and repaint happen only on the first call
            // without profile data.
            if (!blank) {
                blank=true;
                Graphics2D g=(Graphics2D)bufImg.getGraphics();
                g.setColor(new Color(21,66,100));
                g.fillRect(0,0,330,36);
                g.setColor(new Color(11,56,90));
                g.fillRect(0,36,330,66);
                g.setColor(new Color(21,66,100));
                g.fillRect(0, 102, 330, 66);
                g.setColor(new Color(11,56,90));
                g.fillRect(0,168,330,66);
                g.setColor(new Color(21,66,100));
                g.fillRect(0,234,330,66);
                g.dispose();
                Core.instructor.iAnalysis.iAnalyseNavig.idlePath.repaint(0,0, 330, 300);
            }
        }
    }
    /**
     * The drag distance is 60 percent of the clean distance, both in calcOfpa and in smoothOfpa.
     */
    static final float DRAGFAC = 0.60f;
    /**
     * Last marker position, used by the motion line in updatePathImage.
     */
    static float oldX, oldY;
    static boolean firstXY, blank;
    /**
     * ND overlay for the offpath waypoint: the symbol, an optional name, and the clean and drag
     * circles.
     */
    static NdJobs ndOfpa = new NdJobs() {
        @Override
        void render(Graphics2D g,NavigationDisplay nd) {
            g.setColor(nd.colGreen);
            g.setStroke(nd.stroke20);
            g.draw(NavigationDisplay.pBlueWpt);
            if (ofpaManEntry) {
                g.setStroke(nd.stroke350B);
                Core.efisFont.writeWord(g, ofpaName, 19, 20, 0.04f);
            }
            // ofpaCleanNdTrg falls to about -1000 when calcOfpa sends -99999 to mean no circle, so
            // this test hides both circles in that case.
            if (ofpaCleanNdTrg > -999) {
                // Distance to go, converted to map units with the display's nm2map scale.
                ofpaDtgNd = ofpaDtg*nd.nm2map;
                ofpaNdClean.drawOnNd(g, nd, nd.colCyan, nd.stroke25DashedOffpathDes, ofpaCleanNd, ofpaDtgNd, ofpaBrg);
                // A negative target means calcOfpa found the clean distance larger than the
                // distance to go; only then is the drag circle added.
                if (ofpaCleanNdTrg < 0)
                    ofpaNdDrag.drawOnNd(g, nd, nd.colUltraWhite, nd.stroke25DashedOffpathDes, ofpaDragNd, ofpaDtgNd, ofpaBrg);
            }
        }
    };
    static NdPreparer ofpaPreparer = new NdPreparer(ndOfpa);
    static NdCircle ofpaNdClean = new NdCircle();
    static NdCircle ofpaNdDrag = new NdCircle();
    /**
     * Signed clean distance in nm read from the shared slot (its sign flags that clean exceeds
     * distance to go), plus its absolute value.
     */
    static float ofpaCleanNdTrg,ofpaCleanNdTrgAbs;
    /**
     * Smoothed radii in nm that are actually drawn on the ND.
     */
    static float ofpaCleanNd,ofpaDragNd;
    static float ofpaDtgNd,ofpaDrag;
    static String ofpaName="";
    static float ofpaLat,ofpaLon,ofpaDtg,ofpaClean;
    static float ofpaBrg;
    static int ofpaSpd,ofpaAlt,ofpaDessAmo;
    /**
     * Rounded CDU values with their last-shown copies; 9999 means no value. The copies drive the
     * change-only page refresh at the end of calcOfpa.
     */
    static int ofpaCleanDisp,ofpaCleanDispEx;
    static int ofpaDragDisp,ofpaDragDispEx;
    static int ofpaDtgDisp, ofpaDtgDispEx;
    static final float CORR=0.92f;
    static final float TAI_FAC=1.15f;
    /**
     * Sentinel for an absent altitude constraint.
     */
    static final int NO_ALT=-9999;
    static boolean onNdL,onNdR;
    static final StringBuilder sbOfpa=new StringBuilder();
    /**
     * Empty offpath record in the layout written by sendGlobOfpa: no ND display, automatic, empty
     * name, speed 0, altitude -9999 and coordinates 0.
     */
    static final String BLANKOFPA="0a;0;-9999;0;0;";
    static final String BLANKFOCA="-9999;-9999;-1;0;-9999;-1;0;-9999;-1;0;-9999;-1;0;";
    /**
     * Countdown decremented once per calcOfpa call; reaching zero triggers a fresh checkOfpaIdx.
     */
    static int ofpaWptSequenceTimer;
    /**
     * Runs only on the non-client, with no manual entry and once situLoadedTime exceeds 10. Keeps
     * the offpath waypoint in step with the route constraint picked by getOfpaIdx, and deletes it
     * when the index is out of range or the leg has no altitude limit.
     */
    static void checkOfpaIdx() {
        if (Network.notClient() && !ofpaManEntry && Core.situLoadedTime>10) {
            final int eoi = getOfpaIdx();
            final Routes.RteBody r = Routes.actBody;
            if (eoi >= 2 && eoi < r.legsAmo) {
                // setOfpaConstraintsByRte runs first and always, updating ofpaSpd and ofpaAlt even
                // when the name or position check alone would trigger.
                if (setOfpaConstraintsByRte(r.leg[eoi]) || !ofpaName.equals(r.leg[eoi].identStrFix) || ofpaLat != r.leg[eoi].lat || ofpaLon != r.leg[eoi].lon) {
                    // -9999 from setOfpaConstraintsByRte means the leg has no altitude limit.
                    if (ofpaAlt == -9999) deleteOfpa();
                    else {
                        ofpaName = r.leg[eoi].identStrFix;
                        ofpaLat = r.leg[eoi].lat;
                        ofpaLon = r.leg[eoi].lon;
                        sendGlobOfpa(3);
                    }
                }
            }
            else deleteOfpa();
        }
    }
    /**
     * Drops a manual entry, broadcasts that, and lets checkOfpaIdx pick the route constraint
     * again.
     */
    static void flightCompletion() {
        if (ofpaManEntry) {
            ofpaManEntry = false;
            sendGlobOfpa(51);
            checkOfpaIdx();
        }
    }
    /**
     * Copies a leg's limits into ofpaSpd and ofpaAlt and returns whether either changed. A between
     * limit ('B') takes the lower of alt1 and alt2; no altitude limit ('0') forces speed 0 and
     * altitude -9999. Example: type 'B' with alt1 12000 and alt2 10000 gives 10000.
     */
    static boolean setOfpaConstraintsByRte(RouteWpt rw) {
        int s = rw.spdLimType == '0' ? 0 : rw.spdLim;
        final int a;
        if (rw.altLimType=='B') a = rw.alt1 < rw.alt2 ? rw.alt1 : rw.alt2;
        else if (rw.altLimType != '0') a = rw.alt1;
        else {
            s=0;
            a=-9999;
        }
        if (ofpaSpd != s || ofpaAlt != a) {
            ofpaSpd = s;
            ofpaAlt = a;
            return true;
        }
        else return false;
    }
    /**
     * Chooses the route leg index for the offpath constraint, defaulting to the predicted
     * end-of-descent leg. Fewer than four legs yields 0, which checkOfpaIdx treats as no
     * constraint.
     */
    static int getOfpaIdx() {
        if (Routes.actBody.legsAmo < 4) return 0;
        final Routes.RteBody r=Routes.actBody;
        final int i=FmcVnav.predA.eod.legIdx;
        // An exact coordinate match keeps the current selection on the default leg.
        if (ofpaLat == r.leg[i].lat && ofpaLon == r.leg[i].lon) return i;
        if (FmcVnav.phase == 2 && !FmcVnav.isIdleDes) return i;
        // Uses the real altitude when the standard baro setting is selected, otherwise the FMC
        // altitude.
        final float acftAlt=AirData.adc[AirData.getAvailAdc()].ecp.all.isBaroStd() ? Aerodynamics.altitudeReal : FmcVnav.acftAlt;
        // A constraint above the aircraft or less than 150 ft below it cannot be descended to, so
        // the default leg is kept.
        if (ofpaAlt > acftAlt - 150) return i;
        final int v=FmcVnav.nextDesPgConstrIdx;
        // Otherwise the next constraint from the descent page is used. Index 1 is lifted to 2
        // because the callers reject indices below 2.
        if (v > 0) {
            if (v == 1) return 2;
            else return v;
        }
        else return i;
    }

    /**
     * Parses a CDU offpath entry. 'SSS/' changes the speed only and needs an existing altitude;
     * 'SSS/ALT' sets both; any other entry is taken as an altitude alone and clears the speed. The
     * speed must be 100..399, and the altitude is validated by FmcValidEntry.alt in -1000..45000.
     * Each accepted entry becomes a manual entry and is broadcast. Example: '250/10000' gives
     * speed 250 and the altitude parsed from '10000'.
     */
    static boolean setOfpaSpdAlt(String s) {
        try {
            int spd = ofpaSpd;
            final int len = s.length();
            final int islsh = s.indexOf('/');
            if (islsh > 2) {
                // Rejects a slash at index 4 or later, and rejects a speed-only entry while no
                // altitude is stored (below -1000).
                if (islsh != 3 || islsh == len - 1 && ofpaAlt < -1000) return false;
                spd = Integer.parseInt(s.substring(0, islsh));
                if (spd < 100 || spd >= 400) return false;
                if (islsh == len - 1) {
                    ofpaSpd = spd;
                    ofpaManEntry = true;
                    sendGlobOfpa(1);
                    return true;
                }
                else s = s.substring(islsh + 1);
            }
            else spd = 0;
            // -9999 is the rejection value of FmcValidEntry.alt here.
            final int alt = FmcValidEntry.alt(s, -1000, 45000);
            if (alt == -9999) return false;
            ofpaSpd = spd;
            ofpaAlt = alt;
            ofpaManEntry = true;
            sendGlobOfpa(2);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
    static final StringBuilder sbFoca=new StringBuilder();
    /**
     * Sets the offpath waypoint without broadcasting. A null name selects the route constraint
     * when one with an altitude limit exists; otherwise it clears the name and stores la/lo with
     * speed and altitude 0. A named entry is stored with altitude -9999, so calcOfpa shows nothing
     * until an altitude is entered.
     */
    static void setOfpaNameAndCoordsByCdu(String s, float la, float lo) {
        if (s == null) {
            final Routes.RteBody r = Routes.actBody;
            final int eoi = getOfpaIdx();
            if (eoi >= 2 && eoi < r.legsAmo && r.leg[eoi].altLimType!='0') {
                setOfpaConstraintsByRte(r.leg[eoi]);
                ofpaName = r.leg[eoi].identStrFix;
                ofpaLat = r.leg[eoi].lat;
                ofpaLon = r.leg[eoi].lon;
            }
            else {
                ofpaName = "";
                ofpaSpd = 0;
                ofpaAlt = 0;
                ofpaLat = la;
                ofpaLon = lo;
                ofpaDisplayed = false;
            }
        }
        else {
            ofpaName = s;
            ofpaLat = la;
            ofpaLon = lo;
            ofpaSpd = 0;
            ofpaAlt = -9999;
        }
    }

    /**
     * Acts only when a waypoint is set, so repeated calls do not rebroadcast.
     */
    static void deleteOfpa() {
        if (!ofpaName.isEmpty()) {
            ofpaName = "";
            ofpaSpd = 0;
            ofpaAlt = 0;
            ofpaLat = 0;
            ofpaLon = 0;
            ofpaDisplayed = false;
            sendGlobOfpa(4);
        }
    }
    /**
     * Synchronized because it reuses the static builder sbOfpa.
     */
    static synchronized void sendGlobOfpa(int debug) {
        sbOfpa.delete(0, sbOfpa.length());
        // ND flag digit: bit 0 is the left display and bit 1 the right, so both give '3'.
        // readGlobOfpa decodes it with the same masks.
        sbOfpa.append(onNdR && onNdL ? '3' : onNdL ? '1' : onNdR ? '2' : '0');
        sbOfpa.append(ofpaManEntry?'m':'a');
        sbOfpa.append(ofpaName).append(';').append(ofpaSpd).append(';').append(ofpaAlt).append(';');
        sbOfpa.append(ofpaLat).append(';').append(ofpaLon).append(';');
        Glob.qs[Glob.qsFmcOffpath].transfer(sbOfpa.toString(), 'w', 1);
    }

    /**
     * Parses the offpath string written by sendGlobOfpa and clamps each field. It then recomputes
     * with calcOfpa without page refresh, hands position and visibility to the ND preparer, and
     * redraws both offpath CDU pages in full.
     */
    static void readGlobOfpa() {
        final String s = Glob.qs[Glob.qsFmcOffpath].transfer(null, 'r', 0).toString();
        int i,pre,nex,a;
        try {
            i=Expression.getDigitInt(s.charAt(0));
            ofpaDisplayed=(i != 0);
            onNdL=((i & 0x01) != 0);
            onNdR=((i & 0x02) != 0);
            ofpaManEntry = s.charAt(1)=='m';
            pre=2;
            nex=s.indexOf(';',pre);
            // The name is cut to at most seven characters.
            ofpaName=s.substring(pre,nex>pre+7?pre+7:nex);
            pre=nex+1;
            nex=s.indexOf(';',pre);
            a=Integer.parseInt(s.substring(pre,nex));
            // Speeds under 100 become 0 (no speed) and speeds over 399 become 399. The altitude
            // keeps -9999 and is otherwise held in -1000..45100.
            ofpaSpd=a<100?0:a>399?399:a;
            pre=nex+1;
            nex=s.indexOf(';',pre);
            a=Integer.parseInt(s.substring(pre,nex));
            ofpaAlt=a==-9999?a:a<-1000?-1000:a>45100?45100:a;
            pre=nex+1;
            nex=s.indexOf(';',pre);
            ofpaLat=Float.parseFloat(s.substring(pre,nex));
            pre=nex+1;
            nex=s.indexOf(';',pre);
            ofpaLon=Float.parseFloat(s.substring(pre,nex));
            calcOfpa(false);
            ofpaPreparer.lat=ofpaLat;
            ofpaPreparer.lon=ofpaLon;
            ofpaPreparer.isDisplayed=ofpaDisplayed;
            if (CduHub.anyCduHas(CduHub.pgOffpathDesL)) CduHub.pg[CduHub.pgOffpathDesL].processAll();
            if (CduHub.anyCduHas(CduHub.pgOffpathDesR)) CduHub.pg[CduHub.pgOffpathDesR].processAll();
        }
        catch (Exception e) {
            e.printStackTrace();
            Glob.qs[Glob.qsFmcOffpath].transfer(BLANKOFPA, 'w', 1);
        }
    }

    /**
     * Computes distance to go, bearing, and the clean and drag distances for the offpath
     * constraint. It then refreshes only the CDU lines whose rounded value changed, and only when
     * updAllowed is true.
     */
    static void calcOfpa(boolean updAllowed) {
        if (ofpaWptSequenceTimer>0) {
            ofpaWptSequenceTimer--;
            if (ofpaWptSequenceTimer<=0) {
                checkOfpaIdx();
            }
        }
        // No waypoint or no altitude (-9999): show 9999 and, if a circle target is active, send
        // -99999 to remove it.
        if (ofpaName.isEmpty() || ofpaAlt < -1000) {
            ofpaCleanDisp = 9999;
            if (ofpaCleanNdTrg > -999)
                Glob.qi[Glob.qiOffpath].transfer(-99999, 'w', 1);
        }
        else {
            ofpaDtg = (float)Calc.orthodromicDistNm( Routes.nrp.lat,  Routes.nrp.lon, ofpaLat, ofpaLon);
            // Uses the FMC altitude unless the standard baro setting is selected or the loader is
            // paused; in those cases the real altitude is used.
            final float acftAlt=!AirData.adc[AirData.getAvailAdc()].ecp.all.isBaroStd() && !Core.loaderPaused ? FmcVnav.acftAlt : Aerodynamics.altitudeReal;
            // A constraint that is not at least 150 ft below the aircraft gives no solution.
            if (ofpaAlt > acftAlt - 150) {
                // Network clients stop here and take the circle from the shared slot.
                if (!Network.notClient()) return;
                ofpaCleanDisp = 9999;
                if (ofpaCleanNdTrg > -999)
                    Glob.qi[Glob.qiOffpath].transfer(-99999, 'w', 1);
                else if (FmcVnav.phase != 0) {
                    // With no circle active and a nonzero phase, a manual entry is dropped and the
                    // route constraint is reselected.
                    ofpaManEntry = false;
                    sendGlobOfpa(5);
                    checkOfpaIdx();
                }
            }
            else {
                // The bearing is computed before the client return, so clients still have it for
                // the ND.
                ofpaBrg = (float)Calc.courseTo( Routes.nrp.lat,  Routes.nrp.lon, ofpaLat, ofpaLon);
                if (!Network.notClient()) return;
                final FmcVnav.Pred pred=FmcVnav.getPred();
                // Difference between the FMC altitude and the real altitude. Speed-transition and
                // restriction altitudes above the transition level are reduced by it.
                int qnhAltDif =(int)(FmcVnav.acftAlt -Aerodynamics.altitudeReal);
                int alt240=pred.desSpdTrans.alt;
                int altRes=pred.desSpdRestr.alt;
                if (alt240 > FmcVnav.transLvl) alt240 -=qnhAltDif;
                if (altRes > FmcVnav.transLvl) altRes -=qnhAltDif;
                // profileAlt starts at the constraint altitude and rises with each 2 nm step as
                // getAltitudeForNmTo2 builds the descent outward from the constraint.
                float profileAlt = ofpaAlt;
                float desNm=0,mslOat=15,ofInGs,tas;
                float ia = FmcVnav.idleStartIas;
                float adcTas= Aerodynamics.tasReal;
                float desPathRefIas=FmcVnav.idleStartIas;
                float gwKgs = FmcPerf.grWeight/ 2.2046225f;
                float nextAltConstr =  ofpaAlt;
                float altOat, floa =  Aerodynamics.isaOatDev;
                // Speed at the constraint: the entered speed; else 170 when the constraint is
                // below destination elevation plus 2000 ft; else 999, so no waypoint deceleration
                // segment is built.
                int wptIas=ofpaSpd>0?ofpaSpd:ofpaAlt<Routes.actBody.rteLink.destElev+2000?170:999;
                final float baroCorr=AirData.adc[AirData.getAvailAdc()].qnhAltitude-Aerodynamics.altitudeReal;
                float baroCorrCrzAlt=acftAlt;
                // Above the transition level, the aircraft altitude target is shifted by the ADC
                // QNH altitude minus the real altitude.
                if (FmcVnav.acftAlt >= FmcVnav.transLvl && nextAltConstr >= FmcVnav.transLvl) baroCorrCrzAlt +=baroCorr;
                // The search covers at most 300 nm of ground distance in 2 nm steps.
                float currentLegDst = 300;
                float segNmSum=0;
                double seg_Nm=2;
                boolean stop=false;
                while (segNmSum<currentLegDst && !stop) {
                    float predFac=1;
                    // predFac blends toward present conditions near aircraft altitude. For a gap
                    // d: 1 when d is 16000 ft or more; 1-(16000-d)/22000 above 5000 ft (d=10000
                    // gives 0.727); (d-1000)/6000 above 1000 ft (d=4000 gives 0.5); and 0 within
                    // 1000 ft.
                    float altDif = acftAlt -profileAlt;
                    if (altDif < 16000) {
                        if (altDif > 5000) predFac = 1 - (16000 - altDif) / 22000f;
                        else {
                            if (altDif > 1000) predFac = (altDif - 1000) / 6000f;
                            else predFac = 0;
                        }
                    }
                    // The measured ISA deviation applies fully near the aircraft and fades out as
                    // predFac reaches 1.
                    altOat = Calc.getIsaOat(profileAlt)+floa - floa *predFac;
                    FmcVnavCalc.WptWindSpdDir wx;
                    // Within the first 5 air miles from the constraint the entered speed is flown,
                    // otherwise the idle-start IAS. The speed transition and restriction then cap
                    // it below their altitudes.
                    if (desNm<5 && ofpaSpd>0) {
                        ofInGs = ofpaSpd;
                        tas = (float)Calc.getTas(ofInGs,mslOat, altOat,profileAlt)/FmcMaintenance.facDrag;
                    }
                    else {
                        ofInGs = ia;
                        tas = (float)Calc.getTas(ia,mslOat, altOat,profileAlt)/FmcMaintenance.facDrag;
                    }
                    if (pred.useSpdTrans && profileAlt < pred.desSpdTrans.alt && ofInGs > pred.desSpdTrans.spd) {
                        ofInGs = pred.desSpdTrans.spd;
                        tas = (float)Calc.getTas(ofInGs, mslOat, altOat, profileAlt)/FmcMaintenance.facDrag;
                    }
                    if (pred.useSpdRestr && profileAlt < pred.desSpdRestr.alt && ofInGs > pred.desSpdRestr.spd) {
                        ofInGs = pred.desSpdRestr.spd;
                        tas = (float)Calc.getTas(ofInGs, mslOat, altOat, profileAlt)/FmcMaintenance.facDrag;
                    }
                    // Forecast wind at this altitude, weighted by 1-predFac.
                    wx=FmcVnavCalc.getWptWindDescent(null,profileAlt,0, ofpaDessAmo,1-predFac);
                    // Ground speed is TAS minus the wind component along the bearing to the
                    // waypoint. With the bearing equal to the wind direction, the full wind speed
                    // is subtracted.
                    final float gs=tas- (float)(Math.cos(ofpaBrg- wx.dir)*wx.spd);
                    // TAS blends from the measured ADC value near the aircraft to the predicted
                    // value far below it.
                    final float ta = adcTas + (tas - adcTas) * predFac;
                    // Both are floored at 1 kt so the ratio stays finite and positive.
                    final float finalTas=ta<1?1:ta;
                    final float finalGs=gs<1?1:gs;
                    // Air miles per ground mile: each 2 nm ground step adds 2*TAS/GS air miles to
                    // desNm, which getAltitudeForNmTo2 turns into an altitude.
                    final float airMileFac= finalTas /finalGs;
                    desNm+= seg_Nm *airMileFac;
                    segNmSum+=seg_Nm;
                    float profileAltEx=profileAlt;
                    profileAlt =FmcVnavDes.getAltitudeForNmTo2(pred,desNm, desPathRefIas,gwKgs,nextAltConstr,wptIas,alt240,altRes,qnhAltDif);
                    // Once the profile reaches aircraft altitude, the crossing is interpolated
                    // inside the last step. Example: a step ending at 40 nm with altitudes 9500
                    // then 10300 and a target of 10000 gives a fraction of 500/800 = 0.625, so
                    // clean = 38 + 1.25 = 39.25 nm.
                    if (profileAlt>=acftAlt) {
                        double cf=profileAlt-profileAltEx;
                        // The floor of 1 ft keeps the divisor positive.
                        if (cf<1.0) cf=1.0;
                        cf=(baroCorrCrzAlt-profileAltEx)/cf;
                        cf= segNmSum - seg_Nm + seg_Nm*cf;
                        ofpaClean=(float)cf;
                        // Distance to go minus clean distance; with 50 nm to go and 39.25 clean,
                        // the display shows 11.
                        int i=Math.round(ofpaDtg-ofpaClean);
                        // The clean distance is sent in hundredths and negated when it exceeds the
                        // distance to go, so 39.25 becomes 3925 or -3925. smoothOfpa scales it
                        // back.
                        Glob.qi[Glob.qiOffpath].transfer((int)(ofpaClean*(i<0?-100f:100f)), 'w', 1);
                        ofpaCleanDisp=i<-999?-999:i>9999?9999:i;
                        // The drag distance is 60 percent of clean, e.g. 23.55 nm for 39.25.
                        ofpaDrag=ofpaClean*DRAGFAC;
                        i=Math.round(ofpaDtg-ofpaDrag);
                        ofpaDragDisp=i<-999?-999:i>9999?9999:i;
                        stop=true;
                    }
                }
            }
            ofpaDtgDisp=Math.round(ofpaDtg);
        }
        // Each CDU line is refreshed only when its rounded value changed.
        if (ofpaDtgDispEx!=ofpaDtgDisp) {
            ofpaDtgDispEx=ofpaDtgDisp;
            if (updAllowed)  {
                if (CduHub.anyCduHas(CduHub.pgOffpathDesL)) CduHub.pg[CduHub.pgOffpathDesL].processText1B();
                if (CduHub.anyCduHas(CduHub.pgOffpathDesR)) CduHub.pg[CduHub.pgOffpathDesR].processText1B();
            }
        }
        if (ofpaCleanDispEx!=ofpaCleanDisp) {
            // When the clean value crosses zero or the 9999 no-value mark, the drag copy is offset
            // by 99. The drag line below then also registers a change and is redrawn.
            if ((ofpaCleanDispEx < 0) != (ofpaCleanDisp < 0) || (ofpaCleanDispEx < 9999) != (ofpaCleanDisp < 9999)) {
                ofpaDragDispEx +=99;
            }
            ofpaCleanDispEx=ofpaCleanDisp;
            if (updAllowed)  {
                if (CduHub.anyCduHas(CduHub.pgOffpathDesL)) CduHub.pg[CduHub.pgOffpathDesL].processText2B();
                if (CduHub.anyCduHas(CduHub.pgOffpathDesR)) CduHub.pg[CduHub.pgOffpathDesR].processText2B();
            }
        }
        if (ofpaDragDispEx!=ofpaDragDisp) {
            ofpaDragDispEx=ofpaDragDisp;
            if (updAllowed)  {
                if (CduHub.anyCduHas(CduHub.pgOffpathDesL)) CduHub.pg[CduHub.pgOffpathDesL].processText3B();
                if (CduHub.anyCduHas(CduHub.pgOffpathDesR)) CduHub.pg[CduHub.pgOffpathDesR].processText3B();
            }
        }
    }
    /**
     * Eases the drawn circle radii toward the target from the shared slot. It uses a faster rate
     * (0.015) when more than 2 nm away and a slow one (0.0008) otherwise, both scaled by
     * Core.deltaAllegro. The radii drop to 0 when the waypoint is hidden or no circle is set.
     */
    static void smoothOfpa() {
        if (Glob.qi[Glob.qiOffpath].isUpdated()) {
            // Stored in hundredths, so -99999 becomes -999.99, below the -999 no-circle threshold.
            ofpaCleanNdTrg=Glob.qi[Glob.qiOffpath].transfer(0,'r',0)*0.01f;
            ofpaCleanNdTrgAbs=Math.abs(ofpaCleanNdTrg);
        }
        if (ofpaDisplayed && ofpaCleanNdTrg > -999) {
            ofpaCleanNd=Calc.getSmoothExpo(ofpaCleanNdTrgAbs, ofpaCleanNd, Core.deltaAllegro*(Math.abs(ofpaCleanNdTrgAbs-ofpaCleanNd) >2 ? 0.015f: 0.0008f), 0.002f);
            ofpaDragNd=ofpaCleanNd*DRAGFAC;
        }
        else {
            ofpaCleanNd=0;
            ofpaDragNd=0;
        }
    }
    /**
     * Vertical bearing and required vertical speed to the target, from the altitude difference and
     * the great-circle distance. A gs below 1 kt or a distance under 0.01 nm yields bearing -1 and
     * speed 0.
     */
    static void calculateVbData() {
        int i;
        final double gs=Aerodynamics.gsReal,ad=FmcVnav.acftAlt-vbTrgAlt,ds=Calc.orthodromicDistNm(Routes.nrp.lat,Routes.nrp.lon,vbTrgLat,vbTrgLon);
        if (gs < 1 || ds < 0.01) {
            vbBg10=-1;
            vbVs=0;
        }
        else {
            // Feet are converted to nautical miles (1/6076.12), atan gives radians, and division
            // by pi/1800 gives tenths of a degree. Example: 6076 ft over 19.1 nm gives 30, i.e.
            // 3.0 degrees.
            i=Math.round((float)(Math.atan(ad *0.00016457883/ds))/0.0017453292f);
            vbBg10=i<-1?-1:i>900?900:i;
            // Ground speed times the descent gradient, converted to feet per minute; 300 kt on
            // that 3-degree gradient gives about 1590.
            i=(int)( gs *(ad *0.00016457883/ds)/0.0098747298);
            vbVs=i<0?0:i>9999?9999:i;
        }
        // Flight path angle from fpv with its sign negated, in tenths of a degree (times 1800/pi),
        // clamped to -1..99.
        i=(int)(-Aerodynamics.fpv*572.9578f);
        vbFp10=i<-1?-1:i>99?99:i;
        refreshVbDisplay();
    }
    /**
     * Redraws the vertical-bearing lines of the descent page when any compared value differs from
     * its stored copy.
     */
    static void refreshVbDisplay() {
        if (vbAlEx !=vbAl || vbFp10Ex !=vbFp10 || vbBg10Ex !=vbBg10 || vbVsEx !=vbVs || !vbTrgIdEx.equals(vbTrgId)) {
            vbAlEx =vbAl;
            vbFp10Ex =vbFp10;
            vbBg10Ex =vbBg10;
            vbVsEx =vbVs;
            if (CduHub.anyCduHas(CduHub.pgVnavDes)) {
                CduHub.pg[CduHub.pgVnavDes].processText3s();
                CduHub.pg[CduHub.pgVnavDes].processText3B();
                CduHub.pg[CduHub.pgVnavDes].processText4s();
                CduHub.pg[CduHub.pgVnavDes].processText4B();
            }
        }
    }
    /**
     * Deceleration segments gain 10 ft per knot before a waypoint speed and 20 ft per knot at the
     * speed transition or restriction, and are flown at 100 ft per nm.
     */
    static final float DECEL_FAC=100,DECEL_FAC_W=10,DECEL_FAC_B=20;
    /**
     * Picks leg n as the vertical-bearing target; n below 2 clears the target and the shared slot.
     * For a between limit, the upper limit is used while the aircraft is above it, else the lower.
     * Example: limits 12000 and 10000 give 12000 at 15000 ft and 10000 at 11000 ft.
     */
    static void setVbAutomatic(int n,Routes.RteBody r) {
        if (n < 2) {
            resetVbTrg();
            Glob.qs[Glob.qsVertBrgTrg].transfer("", 'w', Network.xferType());
        }
        else {
            vbTrgId=r.leg[n].identStrFix.toString();
            vbTrgLat=r.leg[n].lat;
            vbTrgLon=r.leg[n].lon;
            if (r.leg[n].altLimType=='B') {
                int aHi, aLo;
                if (r.leg[n].alt1 > r.leg[n].alt2) {
                    aHi = r.leg[n].alt1;
                    aLo = r.leg[n].alt2;
                }
                else {
                    aHi = r.leg[n].alt2;
                    aLo = r.leg[n].alt1;
                }
                vbTrgAlt = FmcVnav.acftAlt > aHi ? aHi : aLo;
            }
            else vbTrgAlt= r.leg[n].alt1;
            vbManual = false;
            sendGlobVbTrg();
        }
    }
    /**
     * vbTrgIdEx starts as '-' so it differs from the empty id.
     */
    static String vbTrgId="",vbTrgIdEx="-";
    static int vbTrgAlt,wantedVbTrgAlt;
    static float vbTrgLat,vbTrgLon;
    static boolean vbManual;
    /**
     * Displayed values and their copies compared by refreshVbDisplay; vbBg10 and vbFp10 are in
     * tenths of a degree.
     */
    static int vbAl,vbFp10,vbBg10,vbVs,vbAlEx,vbFp10Ex,vbBg10Ex,vbVsEx;
    static void resetVbTrg() {
        vbTrgId="";
        vbTrgAlt=0;
        vbTrgLat=0;
        vbTrgLon=0;
        vbManual=false;
    }
    /**
     * Record layout: an optional '-' for manual, then id, altitude, latitude and longitude, each
     * ended by ';'.
     */
    static void sendGlobVbTrg() {
        StringBuilder sv=new StringBuilder();
        if (vbManual) sv.append('-');
        sv.append(vbTrgId).append(';').append(vbTrgAlt).append(';').append(vbTrgLat).append(';').append(vbTrgLon).append(';');
        Glob.qs[Glob.qsVertBrgTrg].transfer(sv.toString(), 'w',1);
    }
    /**
     * Parses the vertical-bearing record. The id must be 1 to 7 characters, a leading '-' marks a
     * manual target, the altitude is clamped to -1005..45100, and latitude and longitude are taken
     * modulo pi/2 and pi. Any failure clears the target and the slot; an empty record just clears
     * the target.
     */
    static void readGlobVbTrg() {
        final String s=Glob.qs[Glob.qsVertBrgTrg].transfer(null, 'r', 0).toString();
        if (!s.isEmpty()) {
            try {
                int i,pre=0,nex=s.indexOf(';');
                i=nex-pre;
                if (i<1 || i > 7) {
                    resetVbTrg();
                    Glob.qs[Glob.qsVertBrgTrg].transfer("",'w', Network.xferType());
                    return;
                }
                // The '-' counts as a manual flag only if at least one id character follows it.
                if (s.charAt(0)=='-' && nex>pre+1) {
                    vbManual=true;
                    vbTrgId=s.substring(pre+1,nex);
                }
                else {
                    vbManual=false;
                    vbTrgId =s.substring(pre,nex);
                }
                pre=nex+1;
                nex=s.indexOf(';',pre);
                i=Integer.parseInt( s.substring(pre,nex));
                vbTrgAlt =i<-1005?-1005:i>45100?45100:i;
                pre=nex+1;
                nex=s.indexOf(';', pre);
                float f=Float.parseFloat(s.substring(pre,nex));
                vbTrgLat =f%1.5707964f;
                pre=nex+1;
                nex=s.indexOf(';', pre);
                f=Float.parseFloat(s.substring( pre,nex));
                vbTrgLon =f%3.1415927f;
                // Recomputing immediately refreshes the descent page lines for the new target.
                calculateVbData();
            }
            catch (Exception e) {
                e.printStackTrace();
                resetVbTrg();
                refreshVbDisplay();
                Glob.qs[Glob.qsVertBrgTrg].transfer("",'w', Network.xferType());
            }
        }
        else {
            resetVbTrg();
            refreshVbDisplay();
        }
        // The page redraw runs on every path, including failures.
        if (CduHub.anyCduHas(CduHub.pgVnavDes)) CduHub.pg[CduHub.pgVnavDes].processAll();
    }
    /**
     * Parses the forecast record: taiOnAlt, then altitude, direction and speed for each of the
     * four layers. Altitudes keep the -9999 sentinel and are otherwise limited to -1005..45100.
     * Directions below -1 become -1 and above 359 become 0, and speeds are held in 0..250.
     */
    static void readGlobFoca() {
        final String s=Glob.qs[Glob.qsFmcDesFoca].transfer(null, 'r', 0).toString();
        int pre,nex,w,v,a;
        try {
            pre=0;
            nex=s.indexOf(';');
            a=Integer.parseInt(s.substring(0, nex));
            if (a < -1005 && a != -9999) a=-1005;
            else if (a > 45100) a=45100;
            taiOnAlt=a;
            for (int k=0;k<4;k++) {
                pre=nex+1;
                nex=s.indexOf(';', pre);
                a=Integer.parseInt(s.substring(pre, nex));
                if (a < -1005 && a != -9999) a=-1005;
                else if (a > 45100) a=45100;
                pre=nex+1;
                nex=s.indexOf(';', pre);
                w=Integer.parseInt(s.substring(pre, nex));
                if (w < -1) w=-1;
                else if (w > 359) w=0;
                pre=nex+1;
                nex=s.indexOf(';', pre);
                v=Integer.parseInt(s.substring(pre, nex));
                if (v < 0) v=0;
                else if (v > 250) v=250;
                focaWind[k].setByGlobLoad(a,w,v);
            }
            if (CduHub.anyCduHas(CduHub.pgDesForecasts)) CduHub.pg[CduHub.pgDesForecasts].processAll();
            // A forecast change restarts the waypoint data calculation timer.
            FmcVnav.startWptDataCalcTimer(true,654);
        }
        catch (Exception e) {
            e.printStackTrace();
            // This literal matches BLANKFOCA: no taiOnAlt and four empty layers.
            Glob.qs[Glob.qsFmcDesFoca].transfer("-9999;-9999;-1;0;-9999;-1;0;-9999;-1;0;-9999;-1;0;",'w',1);
        }
    }

    /**
     * Sets layer i's altitude from a CDU entry, or clears the layer when sb is null, then re-sorts
     * and broadcasts. An altitude already used by another layer is rejected; re-entering the
     * layer's own altitude succeeds without change.
     */
    static boolean setAltByCdu(StringBuilder sb,final int i) {
        if (sb==null) {
            focaWind[i].alt=-9999;
            focaWind[i].deg=-1;
            focaWind[i].spd=0;
            // The cleared layer gets -9999 and moves to the front.
            sort(focaWind,0,focaWind.length-1);
            sendGlobFoca();
            return true;
        }
        final int v=FmcValidEntry.alt(sb,-1005,45100);
        if (v==-9999) return false;
        if (focaWind[i].alt==v) return true;
        if (focaWind[0].alt == v || focaWind[1].alt ==v || focaWind[2].alt==v || focaWind[3].alt==v) return false;
        focaWind[i].alt=v;
        sort(focaWind,0,focaWind.length-1);
        sendGlobFoca();
        return true;
    }
    /**
     * Quicksort by altitude over arr[left..right]; partition returns the start of the right part.
     */
    private static void sort(FocaWind[] arr,int left,int right) {
        int index=partition(arr,left,right);
        if (left<index-1) sort(arr,left,index-1);
        if (index<right) sort(arr,index,right);
    }
    private static int partition(FocaWind[] arr,int left,int right) {
        int i=left,j=right;
        // Scratch object for the copy swap, so slot identities never change.
        FocaWind tmp=new FocaWind();
        // Uses the middle element's altitude as the pivot. The inner scans stop at elements equal
        // to it, which keeps them inside the range.
        int pivot=arr[(left+right)/2].alt;
        while (i<=j) {
            while (arr[i].alt<pivot) i++;
            while (arr[j].alt>pivot) j--;
            if (i<=j) {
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
     * Synchronized because it reuses the static builder; readGlobFoca parses the same layout.
     */
    static synchronized void sendGlobFoca() {
        sbFoca.delete(0,sbFoca.length());
        sbFoca.append(taiOnAlt).append(';');
        sbFoca.append(focaWind[0].alt).append(';').append(focaWind[0].deg).append(';').append(focaWind[0].spd).append(';');
        sbFoca.append(focaWind[1].alt).append(';').append(focaWind[1].deg).append(';').append(focaWind[1].spd).append(';');
        sbFoca.append(focaWind[2].alt).append(';').append(focaWind[2].deg).append(';').append(focaWind[2].spd).append(';');
        sbFoca.append(focaWind[3].alt).append(';').append(focaWind[3].deg).append(';').append(focaWind[3].spd).append(';');
        Glob.qs[Glob.qsFmcDesFoca].transfer(sbFoca.toString(),'w',1);
    }
    /**
     * Running point of the built profile: distance from the start in nm, altitude, and whether the
     * wanted distance was passed.
     */
    static class Trigo {
        float nm=0,alt;
        boolean done=false;
        Trigo(float a) {
            alt=a;
        }
    }
    /**
     * Extends the profile from its current point up to altitude aHi at pathFac feet per nm. If
     * that overshoots nWanted, the altitude at nWanted is interpolated and done is set. Example:
     * at 10 nm and 5000 ft, aHi 8000 and pathFac 300 reach 20 nm; with nWanted 15 the altitude
     * becomes 6500.
     */
    private static void accumulate(Trigo t,float nWanted,float aHi,float pathFac) {
        final float nLo=t.nm;
        final float aDiff=aHi-t.alt;
        final float nDiff=aDiff/pathFac;
        t.nm+=nDiff;
        if (t.nm> nWanted) {
            t.done=true;
            // Interpolates only for a segment of positive length. t.nm is left past nWanted, which
            // callers also test.
            if (nDiff>0) t.alt+=aDiff*(nWanted-nLo)/nDiff;
        }
        else t.alt+=aDiff;
    }
    /**
     * Descent gradient in feet per nm: blends 308.936 to 615.296 by speed (280..345 below 400,
     * otherwise 820..880), then toward 237.82 by weight over 190000..400000 kg. Example: 300 kt
     * gives about 403.2, and 250000 kg then gives about 355.9.
     */
    private static float getAltForNmTo(float spd,float kgs) {
        float fac;
        if (spd<400) fac=spd<280?0:spd>345?1:(spd-280)/65f;
        else fac=spd<820?0:spd>880?1:(spd-820)/60f;
        final float a1=308.936f;
        final float a2=615.296f;
        final float a0=a1+(a2-a1)*fac;
        fac=kgs<190000?0:kgs>400000?1:(kgs-190000)/210000f;
        final float b0=237.82f;
        return a0+(b0-a0)*fac;
    }
    static float idleDesFac=1;
    /**
     * The gradient is capped at 400 and reduced by 0.07 percent per nm beyond 80 - 0.004*startAlt
     * nm, then scaled by idleDesFac. Example: a start at 10000 ft gives 40 nm, so at 60 nm the
     * gradient is multiplied by 0.986.
     */
    static float getPth(final float  nm,final float  spd,final float gWeightKgs,final float startAlt) {
        float deg3Fac=getAltForNmTo(spd,gWeightKgs);
        if (deg3Fac > 400) deg3Fac = 400;
        float startNm = 80 - startAlt * 0.004f;
        if (startNm < 0) startNm = 0;
        if (nm > startNm) deg3Fac *= 1 - (nm - startNm) * 0.0007f;
        return deg3Fac*idleDesFac;
    }
    /**
     * Altitude of the descent profile nm air miles from a constraint at startAlt, built outward.
     * Depending on which speed restriction and transition apply above startAlt, it stacks
     * deceleration segments at 100 ft per nm and idle segments at the path gradient via
     * accumulate. It returns as soon as the wanted distance falls inside a segment.
     */
    static float getAltitudeForNmTo2(FmcVnav.Pred p,float  nm,float  spd,float gWeightKgs,float startAlt
        ,int wptIas,int alt240,int altRes,int qnhD) {
        // Distances over 50000 nm return 99999.
        if (nm>50000) return 99999;
        float deg3Fac= getPth(nm,spd,gWeightKgs,startAlt);
        // taiOnAlt above the transition level is reduced by qnhD. When it lies above startAlt, the
        // gradient is divided by 1.15 until the profile climbs past it.
        float tai= taiOnAlt;
        if (tai > FmcVnav.transLvl) tai-=qnhD;
        Trigo t=new Trigo(startAlt);
        boolean taiOn=false;
        if (tai>t.alt) {
            deg3Fac /= 1.15f;
            taiOn=true;
        }
        // Both the restriction and the transition apply and both lie above the start; the lower of
        // the two is handled first.
        if (p.useSpdRestr && p.useSpdTrans && t.alt < altRes && t.alt<alt240) {
            if (altRes<alt240) {
                if (p.desSpdRestr.spd > wptIas) {
                    // Deceleration from the waypoint speed at 10 ft per knot, capped at the
                    // restriction altitude. Example: restriction 250 and waypoint 170 give 800 ft.
                    float a = t.alt + (p.desSpdRestr.spd - wptIas)*DECEL_FAC_W;
                    if (a > altRes) a = altRes;
                    accumulate(t, nm, a, 100);
                    if (t.done) return t.alt;
                }
                // Idle descent up to the restriction altitude, then a 20-ft-per-knot deceleration
                // to the lower of spd and the transition speed.
                if (t.alt < altRes && (spd > p.desSpdRestr.spd || spd > p.desSpdTrans.spd)) {
                    accumulate(t, nm, altRes, deg3Fac);
                    if (t.done) return t.alt;
                    accumulate(t, nm, altRes + ((spd<p.desSpdTrans.spd?spd:p.desSpdTrans.spd) - p.desSpdRestr.spd)*DECEL_FAC_B, 100);
                    if (t.nm > nm) return t.alt;
                }
                // Once the profile is above taiOnAlt, the normal gradient is restored.
                if (taiOn && tai < t.alt) {
                    deg3Fac *= 1.15f;
                    taiOn=false;
                }
                if (spd > p.desSpdTrans.spd) {
                    float a = t.alt < alt240 ? alt240 : t.alt;
                    accumulate(t, nm, a, deg3Fac);
                    if (t.done) return t.alt;
                    accumulate(t, nm, a + (spd - p.desSpdTrans.spd)*DECEL_FAC_B, 100);
                    if (t.nm > nm) return t.alt;
                }
            }
            else {
                // Mirror of the branch above, for a transition lower than the restriction.
                if (p.desSpdTrans.spd > wptIas) {
                    float a = t.alt + (p.desSpdTrans.spd - wptIas)*DECEL_FAC_W;
                    if (a > alt240) a = alt240;
                    accumulate(t, nm, a, 100);
                    if (t.done) return t.alt;
                }
                if (t.alt < alt240 && (spd > p.desSpdRestr.spd || spd > p.desSpdTrans.spd)) {
                    accumulate(t, nm, alt240, deg3Fac);
                    if (t.done) return t.alt;
                    accumulate(t, nm, alt240 + ((spd<p.desSpdRestr.spd?spd:p.desSpdRestr.spd) - p.desSpdTrans.spd)*DECEL_FAC_B, 100);
                    if (t.nm > nm) return t.alt;
                }
                if (taiOn && tai < t.alt) {
                    deg3Fac *= 1.15f;
                    taiOn=false;
                }
                if (spd > p.desSpdRestr.spd) {
                    float a = t.alt < altRes ? altRes : t.alt;
                    accumulate(t, nm, a, deg3Fac);
                    if (t.done) return t.alt;
                    accumulate(t, nm, a + (spd - p.desSpdRestr.spd)*DECEL_FAC_B, 100);
                    if (t.nm > nm) return t.alt;
                }
            }
        }
        else if (p.useSpdTrans && t.alt < alt240) {
            // Transition only: waypoint deceleration, idle descent to alt240, then deceleration
            // from spd.
            if (p.desSpdTrans.spd > wptIas) {
                float a = t.alt + (p.desSpdTrans.spd - wptIas)*DECEL_FAC_W;
                if (a > alt240) a = alt240;
                accumulate(t, nm, a, 100);
                if (t.done) return t.alt;
            }
            if (t.alt < alt240 && spd > p.desSpdTrans.spd) {
                accumulate(t, nm, alt240, deg3Fac);
                if (t.done) return t.alt;
                accumulate(t, nm, alt240 + (spd - p.desSpdTrans.spd)*DECEL_FAC_B, 100);
                if (t.nm > nm) return t.alt;
            }
        }
        else if (p.useSpdRestr && t.alt < altRes) {
            // The same structure for the restriction alone.
            if (p.desSpdRestr.spd > wptIas) {
                float a = t.alt + (p.desSpdRestr.spd - wptIas)*DECEL_FAC_W;
                if (a > altRes) a = altRes;
                accumulate(t, nm, a, 100);
                if (t.done) return t.alt;
            }
            if (t.alt < altRes && spd > p.desSpdRestr.spd) {
                accumulate(t, nm, altRes, deg3Fac);
                if (t.done) return t.alt;
                accumulate(t, nm, altRes + (spd - p.desSpdRestr.spd)*DECEL_FAC_B, 100);
                if (t.nm > nm) return t.alt;
            }
        }
        else if (spd>wptIas) {
            // No restriction or transition above the start leaves only the waypoint deceleration;
            // e.g. 280 kt to 170 adds 1100 ft over 11 nm.
            accumulate(t, nm, t.alt + (spd-wptIas)*DECEL_FAC_W, 100);
            if (t.done) return t.alt;
        }
        // If taiOnAlt is still above the profile, idle descent at the reduced gradient reaches it
        // first, then the gradient is restored.
        if (taiOn) {
            if (tai>t.alt) {
                accumulate(t, nm, tai, deg3Fac);
                if (t.nm>nm) return t.alt;
            }
            deg3Fac*=1.15f;
        }
        // The final idle segment aims at 99999 ft, so the wanted distance falls inside it and the
        // altitude there is interpolated.
        accumulate(t, nm, 99999, deg3Fac);
        return t.alt;
    }
}
