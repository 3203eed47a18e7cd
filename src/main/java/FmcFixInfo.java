/*
 * Keeps up to four fix-info pages. Each page has a reference fix, three bearing/distance lines, an
 * abeam line and an ETA-or-altitude point, and from these the code builds CDU text,
 * navigation-display drawing and route predictions. CDU entry methods (enterByCdu,
 * selectAbeamByCdu, enter6R, startAddNg, setIdentAndCoordsByCdu) change a page and then call
 * sendGlob, which writes every page into a shared Glob slot as ';'-separated text joined by '@'.
 * runAllegro reads that slot back through readGlobPart and parseGlob when it changes, and those
 * rebuild display flags, predicted crossings and strings. A prediction pass must run initPrCheck,
 * then checkPr once per profile point in order, then finalizePr. predictionBusy is set during the
 * pass so runLento does not push half-computed values to the CDUs. Pages 3 and 4 take part in
 * predictions, job runs and serialisation only when Option.ngFmc is set.
 */
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/** Implements the Fmc Fix Info page */
class FmcFixInfo {

    /**
     * Two empty pages in the layout appendGlob writes: symbol and ident, latitude, longitude, four
     * intersection fields, ETA/altitude mode with value, then its latitude and longitude.
     * readGlob12 writes this back to the shared slot when parsing fails.
     */
    static final String BLANK = "w;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;";
    /**
     * Four-page counterpart of BLANK for the NG layout, where each page carries an extra empty
     * downSelTxt field after the ident; readGlobNg falls back to it.
     */
    static final String BLANK_NG = "w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;";

    static class Intersection {
        int cduLn;  // 2..5
        Page pg;
        char entry = 'n'; // n none, b bearing, d distance, a bearing and distance
        /**
         * The Ex fields keep the last values seen so parseGlob and runLento can tell a real change
         * from a repeated value.
         */
        char entryEx;
        int brg; // 0-3600
        int brgEx;
        int dis; // 0-5110
        int disEx;
        int dis10; // 0-511
        int eta; // hhmm
        int etaEx;
        int dtg; // tenths of nm
        int dtgEx;
        int alt;
        int altEx;
        /**
         * Taken over from newUseTrLvl by finalizePr; set when the crossing lies beyond pg.pred.toc
         * or the VNAV phase is past 0.
         */
        boolean useTrLvl;
        boolean ndCircOn;
        boolean ndBrgOn;
        float ndDis; // nm
        float ndDisTarg; // for search
        float ndBrg; // rad
        float ndBrgTarg; // for search
        /**
         * Set to the end index ip1 of the leg holding the crossing; index 2 is treated as the leg
         * ending at the active waypoint, and autosequence erases lines found there.
         */
        int legIdx; // where intersection is found
        float predBrg = -1; // -1 if none
        float predDis = -1; // -1 if none
        /**
         * True for lines whose other value comes from route geometry (bearing-only, distance-only,
         * abeam); only those lines take part in checkPr and runLento.
         */
        boolean predCalcRequired;
        /**
         * Along-route nm from the active waypoint to the crossing: negative on leg 2 before that
         * waypoint, positive beyond it. runLento adds distToAct to get distance to go, and checkPr
         * compares it with profile distances offset the same way.
         */
        float dtgBeyondAct; // signed
        /**
         * Set by parseGlob on a changed entry and cleared by finalizePr, so it marks a line whose
         * predictions are not yet recomputed.
         */
        boolean quickBlank;

        /**
         * Bearing/distance field text built by makeStrings; this placeholder is its content before
         * any entry.
         */
        String cduPre = "________";
        /**
         * Pattern string makeStrings picks by entry type and Option.ngFmc.
         */
        String cduPost = "";
        String ndBrgStr = "000";

        NdCircle ndCirc = new NdCircle();

        /**
         * Scratch transforms for restoring the Graphics2D state after label rotations: at1 in
         * render/renderPlan, at2 in drawAbeam/drawRadial.
         */
        AffineTransform at1 = new AffineTransform();
        AffineTransform at2 = new AffineTransform();
        /**
         * Remembers the side the bearing label was drawn on last time, giving the side choice a
         * hysteresis band.
         */
        NavigationDisplay.WasLeft wl = new NavigationDisplay.WasLeft();

        /**
         * Reused great-circle solvers; after set, a latitude of 9 marks "no intersection", a value
         * outside the ±π/2 range of real latitudes.
         */
        Calc.PlaceBearingPlaceBearing pbpb = new Calc.PlaceBearingPlaceBearing();
        Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();

        Intersection(int line) {
            cduLn = line;
        }

        /**
         * Draws the abeam line from the fix out to ndDis nm, then labels it with ndBrgStr when
         * pg.placeDist is below 400. Expects the transform to sit at the fix, as postRender sets
         * atMain, and restores the saved transform at the end.
         */
        void drawAbeam(Graphics2D g, NavigationDisplay nd, double r) {
            at2 = g.getTransform();
            g.setStroke(nd.strokeRawRadial);
            // Bearing on the projected map: true bearing plus the stereographic correction the
            // page's render job computed.
            double nnn = ndBrg + pg.stereoCorr;

            g.rotate(nnn + r);
            // Screen y grows downward, so after rotating, negative y runs along the bearing;
            // nm2map turns nm into map units.
            g.draw(new Line2D.Float(0, 0, 0, -ndDis * nd.nm2map));
            float r_ = (float) pg.placeDist;
            if (r_ < 400) {
                g.setStroke(nd.stroke500);
                // Mode 3 is the branch postRender serves through renderPlan; there the label side
                // depends only on where the line points relative to angle 0.
                if (nd.mode == 3) {
                    if (Calc.isLeftOf(nnn, 0)) {
                        // The two branches turn the text a quarter turn opposite ways and use x
                        // offsets -79 and 58 so it sits on opposite sides of the line.
                        g.rotate(1.5707963267948966);
                        Core.efisFont.writeWord(g, ndBrgStr, -79, 10, .04f);
                    } else {
                        g.rotate(-1.5707963267948966);
                        Core.efisFont.writeWord(g, ndBrgStr, 58, 10, .04f);
                    }
                } else {
                    // Map-up direction in the same angle frame as nnn: a full turn minus the map
                    // rotation.
                    double mapUp = 6.283185307179586 - r;
                    // A line more than 90° from map-up lies in the rear half, where left and right
                    // swap, so the 3° offsets below are mirrored.
                    boolean rear = Math.abs(Calc.getRadDiff(nnn, mapUp)) > 1.5707963267948966;
                    // Hysteresis of 3° (0.0524 rad): a label keeps its side until the line moves
                    // 3° past map-up, so a near-vertical line does not flip the label every frame.
                    if ((!rear
                        && (!wl.dashedWasLeft && Calc.isLeftOf(nnn, mapUp - 0.05235987755982989)
                        || wl.dashedWasLeft && Calc.isLeftOf(nnn, mapUp + 0.05235987755982989)))
                        || (rear
                        && (!wl.dashedWasLeft && Calc.isLeftOf(nnn, mapUp + 0.05235987755982989)
                        || wl.dashedWasLeft && Calc.isLeftOf(nnn, mapUp - 0.05235987755982989)))
                    ) {
                        wl.dashedWasLeft = true;
                        g.rotate(1.5707963267948966);
                        Core.efisFont.writeWord(g, ndBrgStr, -79, 10, .04f);
                    } else {
                        wl.dashedWasLeft = false;
                        g.rotate(-1.5707963267948966);
                        Core.efisFont.writeWord(g, ndBrgStr, 58, 10, .04f);
                    }
                }
            }
            // Restores the transform saved on entry so the next line drawn starts from the fix
            // again.
            g.setTransform(at2);
        }

        /**
         * Same drawing and labelling as drawAbeam, but the line is a fixed 700 nm long instead of
         * ndDis.
         */
        void drawRadial(Graphics2D g, NavigationDisplay nd, double r) {
            at2 = g.getTransform();
            g.setStroke(nd.strokeRawRadial);
            double nnn = ndBrg + pg.stereoCorr;

            g.rotate(nnn + r);
            g.draw(new Line2D.Float(0, 0, 0, -700 * nd.nm2map));
            float r_ = (float) pg.placeDist;
            if (r_ < 400) {
                g.setStroke(nd.stroke500);
                if (nd.mode == 3) {
                    if (Calc.isLeftOf(nnn, 0)) {
                        g.rotate(1.5707963267948966);
                        Core.efisFont.writeWord(g, ndBrgStr, -79, 10, .04f);
                    } else {
                        g.rotate(-1.5707963267948966);
                        Core.efisFont.writeWord(g, ndBrgStr, 58, 10, .04f);
                    }
                } else {
                    double mapUp = 6.283185307179586 - r;
                    boolean rear = Math.abs(Calc.getRadDiff(nnn, mapUp)) > 1.5707963267948966;
                    if ((!rear
                        && (!wl.dashedWasLeft && Calc.isLeftOf(nnn, mapUp - 0.05235987755982989)
                        || wl.dashedWasLeft && Calc.isLeftOf(nnn, mapUp + 0.05235987755982989)))
                        || (rear
                        && (!wl.dashedWasLeft && Calc.isLeftOf(nnn, mapUp + 0.05235987755982989)
                        || wl.dashedWasLeft && Calc.isLeftOf(nnn, mapUp - 0.05235987755982989)))
                    ) {
                        wl.dashedWasLeft = true;
                        g.rotate(1.5707963267948966);
                        Core.efisFont.writeWord(g, ndBrgStr, -79, 10, .04f);
                    } else {
                        wl.dashedWasLeft = false;
                        g.rotate(-1.5707963267948966);
                        Core.efisFont.writeWord(g, ndBrgStr, 58, 10, .04f);
                    }
                }
            }
            g.setTransform(at2);
        }

        /**
         * Draws the ring with its whole-nm label and then the radial or abeam line in the
         * heading-rotated map; acftDisMetric is the fix's distance to Routes.nrp in map units. The
         * abeam line (cduLn 5) never gets a ring here.
         */
        void render(Graphics2D g, NavigationDisplay nd, float acftDisMetric) {
            if (ndCircOn && cduLn != 5) { // not on abeam entry
                g.setStroke(nd.stroke350B);
                float ddd = nd.nm2map * ndDis;
                // Threshold shrinks as the ring grows: with ddd = 50 the fixed spot below the ring
                // is used while acftDisMetric is under 270; farther away the label moves round the
                // ring.
                if (acftDisMetric < 420 - ddd - 100) {
                    Core.efisFont.writeNumber(g, dis10, 15, ddd + 15, .04f);
                } else {
                    // Rotate by -rot, step ddd + 18 down, rotate back by rot: the text lands on
                    // the ring toward Routes.nrp and stays upright.
                    float rot = -(nd.rot + pg.truRadBrgTo);
                    at1 = g.getTransform();
                    g.rotate(-rot);
                    g.translate(0, ddd + 18);
                    g.rotate(rot);
                    Core.efisFont.writeNumber(g, dis10, 8, 0, .04f);
                    g.setTransform(at1);
                }
                ndCirc.drawOnNd(g, nd, nd.colGreen, nd.stroke25DashedFixCircle, ndDis,
                        acftDisMetric, pg.truRadBrgTo);
            }
            // Abeam lines stop at the computed point; the other lines draw the long radial.
            if (ndBrgOn) {
                if (cduLn == 5) {
                    drawAbeam(g, nd, nd.rot);
                } else {
                    drawRadial(g, nd, nd.rot);
                }
            }
        }

        /**
         * Plan-mode counterpart of render. The map is north-up, so the lines use rotation 0, and
         * the ring label follows acftStereo, the course from the plan centre to the fix, with
         * acftDisMetric their map distance.
         */
        void renderPlan(Graphics2D g, NavigationDisplay nd, float acftDisMetric, float acftStereo) {
            if (ndCircOn && cduLn != 5) { // not on abeam entry
                g.setStroke(nd.stroke350B);
                float ddd = nd.nm2map * ndDis;
                if (acftDisMetric < 420 - ddd - 100) {
                    Core.efisFont.writeNumber(g, dis10, 15, ddd + 15, .04f);
                } else {
                    at1 = g.getTransform();
                    // Rotate by acftStereo, step ddd + 20 down, rotate back: the label sits on the
                    // side of the ring facing the plan centre, upright.
                    g.rotate(acftStereo);
                    g.translate(0, ddd + 20);
                    g.rotate(-acftStereo);
                    Core.efisFont.writeNumber(g, dis10, 8, 0, .04f);
                    g.setTransform(at1);
                }
                ndCirc.drawOnNdPlan(g, nd, nd.colGreen, nd.stroke25DashedFixCircle, ndDis,
                        acftDisMetric, acftStereo);
            }
            if (ndBrgOn) {
                if (cduLn == 5) {
                    drawAbeam(g, nd, 0);
                } else {
                    drawRadial(g, nd, 0);
                }
            }
        }

        /**
         * Clears the entry so it serialises as 'n0/0'; display flags and predictions stay as they
         * are until parseGlob reads an 'n' entry.
         */
        void erase() {
            entry = 'n';
            brg = 0;
            dis = 0;
            legIdx = 0;
        }

        /**
         * Called on route sequencing: a line whose crossing is on leg 2 is erased, and the shared
         * flag makes the static autosequence send the new state once for all pages.
         */
        void autosequence() {
            if (legIdx == 2) {
                erase();
                anyAutoSequenceErasure = true;
            }
        }

        /**
         * Writes entry, bearing and distance, e.g. 'b900/0;' for a 90.0° radial, the form
         * parseGlob reads back.
         */
        void appendGlob(StringBuilder sb) {
            sb.append(entry).append(brg).append('/').append(dis).append(';');
        }

        /**
         * Rebuilds everything derived from one 'entry brg/dis' field: targets in nm and radians,
         * which of ring and radial are drawn, predictions and CDU strings. It runs on every read
         * of the shared slot, so the Ex fields are what detect a real change.
         */
        void parseGlob(String s) throws Exception {
            entry = s.charAt(0);
            if (entry != 'n') {
                int slsh = s.indexOf('/');
                // Brings any bearing into 0..3599 tenths: -10 becomes (-10 + 3600) % 3600 = 3590,
                // and 3600 becomes 0.
                brg = (Integer.parseInt(s.substring(1, slsh)) % 3600 + 3600) % 3600;
                dis = Integer.parseInt(s.substring(slsh + 1));
                dis10 = dis / 10;

                // dis is in tenths of nm: 255 gives dis10 = 25 for the ring label and ndDisTarg =
                // 25.5 nm.
                ndDisTarg = dis / 10f;
                // Tenths of degrees to radians: 900 gives 90.0°, about 1.5708 rad.
                ndBrgTarg = brg * 0.017453292F / 10f; // rad

                ndBrg = ndBrgTarg;
                ndDis = ndDisTarg;
                // A bearing-and-distance entry fixes a point, so ring and radial are both shown
                // and no crossing is searched; only the abeam line recomputes its point.
                if (entry == 'a') {
                    ndBrgOn = true;
                    ndCircOn = true;

                    // findAbeam overwrites brg and dis with the current abeam point and sets the
                    // entry to 'n' when none is found.
                    if (cduLn == 5) {
                        predCalcRequired = true;
                        findAbeam();
                    } else {
                        predCalcRequired = false;
                    }
                    predBrg = -1;
                    predDis = -1;
                } else {
                    // For 'b' only the radial is shown and for 'd' only the ring. findDisIntc
                    // works only without a ring and findBrgIntc only without a radial, so at most
                    // one of them searches.
                    ndCircOn = entry == 'd';
                    ndBrgOn = entry == 'b';

                    predCalcRequired = true;
                    findDisIntc();
                    findBrgIntc();
                }
                makeStrings();
            } else {
                // No entry: clear values and flags so nothing is drawn or predicted.
                brg = 0;
                dis = 0;
                ndDis = ndBrg = 0;

                ndCircOn = ndBrgOn = false;
                predCalcRequired = false;
            }
            // A real change since the last read raises quickBlank, which holds until finalizePr
            // stores fresh predictions.
            if (entryEx != entry || brgEx != brg || disEx != dis) {
                entryEx = entry;
                brgEx = brg;
                disEx = dis;
                quickBlank = true;
            }
        }

        /**
         * Uses the predicted bearing if there is one, else the entered one. It shows the predicted
         * distance if it lies strictly between 0 and 512 nm, else the entered distance when a ring
         * is drawn. Bearings are stored true in tenths and shown magnetic where
         * InertialReference.isMag says so.
         */
        void makeStrings() {
            float b = predBrg >= 0 ? predBrg : brg;
            if (InertialReference.isMag(pg.iLat)) {
                // True to magnetic in tenths: 3550 with mag -10 gives (3550 + 7200 + 100) % 3600 =
                // 50, shown as bearing 5; the 7200 keeps the sum positive before the modulo.
                b = (b + 7200 - pg.mag * 10) % 3600;
            }
            ndBrgStr = Expression.hdg000(Math.round(b / 10));
            StringBuilder stbu = new StringBuilder();
            // The bearing field is '___' at a pole fix, and also when no radial is drawn and no
            // bearing is predicted.
            stbu.append(ndBrgOn || predBrg >= 0 ? pg.isPole ? "___" : ndBrgStr : "___")
                .append('/')
                .append(predDis > 0 && predDis < 512 ? Integer.toString(Math
                    .round(predDis))
                    : ndCircOn ? Integer.toString(Math.round(dis / 10f)) : "___");
            CduHub.insert_(stbu, stbu.length(), 8);
            cduPre = stbu.toString();

            if (Option.ngFmc) {
                cduPost = entry == 'b' ? "++++----+++++++++++-" : entry == 'd'
                    ? "---++++++++++++++++-" : "+++++++++++++++++++-";
            } else {
                cduPost = entry == 'b' ? "++++----++++-++++++-" : entry == 'd'
                    ? "---+++++++++-++++++-" : "++++++++++++-++++++-";
            }
        }

        // --predictions--
        double lastDist, lastMins, lastAlt, prop;
        /**
         * Crossing values found during a pass; only finalizePr moves them into eta, alt and
         * useTrLvl. They are not reset in initPrCheck, so a pass with no crossing re-publishes the
         * previous pass's values.
         */
        int tEta, tAlt;
        boolean newUseTrLvl;

        /**
         * Seeds the previous profile point with the start of the pass, so the first checkPr has a
         * segment to test.
         */
        void initPrCheck(double dist, double mins, double al) {
            lastDist = dist;
            lastMins = mins;
            lastAlt = al;
        }

        /**
         * Tests whether dtgBeyondAct lies on the profile segment from the previous point to this
         * one, in either direction, and if so interpolates time and altitude linearly. Always
         * stores this point as the previous one for the next call.
         */
        void checkPr(double dist, double mins, double al, int idx) {
            if (predCalcRequired && idx > 0) {
                // Half-open ranges (lastDist, dist] and (dist, lastDist] keep a crossing that
                // falls exactly on a profile point from counting on two segments.
                if (dist > lastDist && dtgBeyondAct > lastDist && dtgBeyondAct <= dist || // ->
                    dist < lastDist && dtgBeyondAct <= lastDist && dtgBeyondAct > dist) { // <-
                    // Guard against dividing by zero when two points share a distance.
                    prop = dist - lastDist;
                    if (prop == 0) {
                        prop = .1;
                    }
                    // Fraction of the segment: lastDist 10, dist 20 and dtgBeyondAct 14 give 0.4.
                    prop = (dtgBeyondAct - lastDist) / prop;
                    // With lastMins 100 and mins 105 this is minute 102, turned into the hhmm form
                    // by Calc.getHhMm4.
                    tEta = Calc.getHhMm4(Math
                        .round((float) (lastMins + (mins - lastMins) * prop)));
                    // Truncated to whole tens: lastAlt 5000, al 8000 and prop 0.4 give 6200, and
                    // 6207 would also give 6200.
                    tAlt = (int) (lastAlt + (al - lastAlt) * prop) / 10 * 10;
                    // Flag set past pg.pred.toc, by leg index or distance, or in any VNAV phase
                    // after 0.
                    newUseTrLvl = idx > pg.pred.toc.legIdx
                        || dist > pg.pred.toc.toGoAfterActWpt || FmcVnav.phase > 0;
                }
            }
            lastDist = dist;
            lastMins = mins;
            lastAlt = al;
        }

        /**
         * Publishes the finished pass and ends the blank period started by parseGlob.
         */
        void finalizePr() {
            eta = tEta;
            alt = tAlt;
            useTrLvl = newUseTrLvl;
            quickBlank = false;
        }

        /** Predicts the bearing at which the distance circle crosses the active route. */
        void findBrgIntc() {
            // Searches only for lines without a radial at a non-pole fix; otherwise predBrg
            // becomes -1.
            if (!ndBrgOn && !pg.isPole) {
                Routes.RteBody r = Routes.actBody;
                // Legs are walked as pairs leg[i] to leg[ip1], so the last index used is legsAmo -
                // 1.
                int len = r.legsAmo - 1;
                double
                    fullLeg = 1,
                    dba = 0,
                    theta = 0,
                    legIntcDis = 0;
                boolean found = false, error = false;
                // Stops at the first leg the ring touches; found is also set on errors, which ends
                // the loop there.
                for (int i = 1; i < len && !found; i++) {
                    int ip1 = i + 1;
                    // Running sum of tracked length from leg 2 through the current leg, used later
                    // to place the crossing relative to the active waypoint.
                    dba += r.leg[ip1].dstTrkd;
                    // Only legs ending at a named fix are tested, and their start must be named
                    // too unless it is leg 1.
                    if (!r.leg[ip1].identStrFix.isEmpty() && (!r.leg[i].identStrFix
                        .isEmpty() || i < 2)) {
                        // Route passes through the fix and the leg is long enough: the crossing is
                        // ndDisTarg back along the leg. A 40 nm leg and a 10 nm ring give 30 nm
                        // from the leg start, at bearing recipBrg.
                        if (r.leg[ip1].lat == pg.iLat && r.leg[ip1].lon == pg.iLon
                            && ndDisTarg <= r.leg[ip1].dstTrkd) {
                            // leg end matches
                            fullLeg = r.leg[ip1].dstTrkd;
                            legIntcDis = fullLeg - ndDisTarg;
                            legIdx = ip1;
                            theta = r.leg[ip1].recipBrg;
                            found = true;
                        } else {
                            // Great-circle distances from the fix to both leg ends decide whether
                            // the ring can cross the leg.
                            double sigma1 = Calc.orthodromicDistNm(pg.iLat, pg.iLon,
                                r.leg[i].lat, r.leg[i].lon),
                                sigma2 = Calc.orthodromicDistNm(pg.iLat, pg.iLon,
                                    r.leg[ip1].lat, r.leg[ip1].lon);
                            boolean abeamFound = false;
                            // Both ends outside the ring, but the leg may still pass inside it, so
                            // the foot of the perpendicular from the fix is sought.
                            if (sigma1 > ndDisTarg && sigma2 > ndDisTarg) {
                                // fix is off alignment of leg
                                double zeta = (r.leg[ip1].recipBrg + 1.5707963267948966) % 6.283185307179586;
                                pbpb.set(r.leg[ip1].lat, r.leg[ip1].lon, r.leg[ip1].recipBrg,
                                        pg.iLat, pg.iLon, zeta);
                                if (pbpb.lat == 9) {
                                    zeta = (zeta + Math.PI) % 6.283185307179586;
                                    pbpb
                                        .set(r.leg[ip1].lat, r.leg[ip1].lon, r.leg[ip1].recipBrg,
                                                pg.iLat, pg.iLon, zeta);
                                }
                                // With a first foot found, zeta is redone at right angles to the
                                // course from that foot to the leg start and the intersection
                                // recomputed. A foot 2000 nm or more from the start is dropped and
                                // the opposite ray tried.
                                if (pbpb.lat != 9) {
                                    double my = Calc.courseTo(pbpb.lat, pbpb.lon, r.leg[i].lat,
                                            r.leg[i].lon);
                                    if (Calc.orthodromicDistNm(pbpb.lat, pbpb.lon, r.leg[i].lat,
                                            r.leg[i].lon) < 2000) {
                                        zeta = (my + 4.71238898038469) % 6.283185307179586;
                                        pbpb.set(r.leg[ip1].lat, r.leg[ip1].lon,
                                            r.leg[ip1].recipBrg, pg.iLat, pg.iLon, zeta);
                                    } else {
                                        pbpb.lat = 9;
                                    }
                                    if (pbpb.lat == 9) {
                                        zeta = (zeta + Math.PI) % 6.283185307179586;
                                        pbpb
                                            .set(r.leg[ip1].lat, r.leg[ip1].lon,
                                                r.leg[ip1].recipBrg, pg.iLat, pg.iLon, zeta);
                                    }
                                    // The foot counts only if it lies inside the ring.
                                    if (pbpb.lat != 9 && Calc
                                        .orthodromicDistNm(pg.iLat, pg.iLon, pbpb.lat, pbpb.lon) < ndDisTarg) {
                                        abeamFound = true;
                                    }
                                }
                            }
                            // The ring crosses the leg when the foot is inside it or when exactly
                            // one leg end is inside; the 1/0 comparison tests the second case.
                            if (abeamFound
                                || (sigma1 < ndDisTarg ? 1 : 0) != (sigma2 < ndDisTarg ? 1
                                : 0)) { // circle crosses leg
                                double
                                    zDis = 1,
                                    alph, alph2,
                                    diff,
                                    addFac;
                                // addFac sets which way theta moves when the ray hits the leg too
                                // far out: -1 when bracketing between leg start and foot,
                                // otherwise by which end is nearer.
                                if (abeamFound) { // abeam is inbetween
                                    addFac = -1;
                                    alph2 = Calc.courseTo(pg.iLat, pg.iLon, pbpb.lat,
                                        pbpb.lon);
                                } else {
                                    addFac = sigma1 < sigma2 ? 1 : -1;
                                    alph2 = Calc.courseTo(pg.iLat, pg.iLon, r.leg[ip1].lat,
                                        r.leg[ip1].lon);
                                }
                                alph = Calc.courseTo(pg.iLat, pg.iLon, r.leg[i].lat,
                                    r.leg[i].lon);
                                // theta starts halfway between the rays to the two bracketing
                                // points, using the signed difference from getRadDiff.
                                diff = Calc.getRadDiff(alph, alph2) / 2;
                                theta = (alph + diff + Math.PI * 2) % (Math.PI * 2);
                                // this is now the bisector of both rays

                                if (i == 1 && r.leg[i].lat == pg.iLat
                                    && r.leg[i].lon == pg.iLon) {
                                    // no fromPt supplied
                                    theta = r.leg[2].brg;
                                    zDis = ndDisTarg;
                                } else {
                                    // adapt theta by interval subdivision
                                    for (int z = 0; z < 16; z++) {
                                        // Bisection: intersect the ray at theta with the leg,
                                        // compare the hit distance with the ring radius and move
                                        // theta by a step that halves each time. After 16 steps
                                        // the step is the starting half-angle divided by 65536.
                                        pbpb.set(r.leg[i].lat, r.leg[i].lon, r.leg[ip1].brg,
                                                pg.iLat, pg.iLon, theta);
                                        if (pbpb.lat != 9) {
                                            zDis = Calc
                                                .orthodromicDistNm(pg.iLat, pg.iLon, pbpb.lat,
                                                        pbpb.lon);
                                            diff /= 2;
                                            // Hit beyond the ring: move one way; inside it: the
                                            // other.
                                            if (zDis > ndDisTarg) {
                                                theta = (theta + Math.PI * 2 - diff * addFac) % (Math.PI * 2);
                                            } else {
                                                theta = (theta + Math.PI * 2 + diff * addFac) % (Math.PI * 2);
                                            }
                                        } else { // not found
                                            // No intersection ends the bisection and the whole
                                            // search, marked as unusable.
                                            z = 16;
                                            error = true;
                                            found = true;
                                        }
                                    }
                                }

                                // A leg starting at a fly-over fix or with path terminator 'q'
                                // gives no crossing, and the search stops here instead of trying
                                // later legs.
                                if (r.leg[i].flyOver || r.leg[i].pathTerm == 'q') {
                                    error = true;
                                    found = true;
                                } else {
                                    // compute distance of intersection to start of leg
                                    pbd.precise(pg.iLat, pg.iLon, theta, zDis
                                        / 3437.746770784939);
                                    // Crossing point from the fix along theta at zDis nm (divided
                                    // by 3437.7 nm per radian of arc), then its distance from the
                                    // leg start.
                                    legIntcDis = Calc
                                        .orthodromicDistNm(r.leg[i].lat, r.leg[i].lon, pbd.lat,
                                                pbd.lon);
                                    fullLeg = r.leg[ip1].dstTrkd;
                                    legIdx = ip1;
                                    found = true;
                                }
                            }
                        }
                    }
                }
                if (!found || error) {
                    predBrg = -1;
                } else { // found
                    // Beyond the active leg, crossings inside the fly-by distance at either end of
                    // the leg are discarded.
                    if (legIdx > 2) {
                        if (legIntcDis < r.leg[legIdx - 1].flyByDst
                            || fullLeg - legIntcDis < r.leg[legIdx].flyByDst) {
                            predBrg = -1;
                        } else {
                            // dba included leg 2, which is removed so the count starts at the
                            // active waypoint. Leg 2 = 15, leg 3 = 20, leg 4 = 30 with a crossing
                            // 10 nm into leg 4: dba 65 - 15 = 50, and 50 - 30 + 10 = 30 nm past
                            // the waypoint.
                            dba -= r.leg[2].dstTrkd;
                            dtgBeyondAct = (float) (dba - fullLeg + legIntcDis);
                            // Radians to tenths of degrees: 1.5708 rad gives about 900.
                            predBrg = (float) theta * 10 / 0.017453292F;
                        }
                    } else { // find time/distance before actual leg
                        // On the active leg the crossing lies before the active waypoint: a 40 nm
                        // leg with the crossing 25 nm in gives -15.
                        dtgBeyondAct = (float) -(fullLeg - legIntcDis);
                        // Rejected when inside the fly-by distance of the active waypoint.
                        if (-dtgBeyondAct < r.leg[legIdx].flyByDst) {
                            predBrg = -1;
                        } else {
                            predBrg = (float) theta * 10 / 0.017453292F;
                        }
                    }
                }
            } else {
                predBrg = -1;
            }
        }

        /**
         * Radial counterpart of findBrgIntc: for lines without a ring, finds the first leg the
         * radial from the fix meets and predicts the distance from the fix to that point.
         */
        void findDisIntc() {
            if (!ndCircOn) {
                Routes.RteBody r = Routes.actBody;
                int len = r.legsAmo - 1;
                double
                    fullLeg = 1,
                    dba = 0,
                    legIntcDis = 0;
                boolean found = false;
                for (int i = 1; i < len && !found; i++) {
                    int ip1 = i + 1;
                    dba += r.leg[ip1].dstTrkd;
                    // Same leg filter as findBrgIntc, but fly-over and 'q' starts are skipped
                    // rather than ending the search.
                    if (!r.leg[ip1].identStrFix.isEmpty()
                        && !r.leg[i].flyOver && r.leg[i].pathTerm != 'q'
                        && (!r.leg[i].identStrFix.isEmpty() || i < 2)) {
                        // Intersection of the leg's great circle, from its start along its
                        // bearing, with the radial ndBrgTarg from the fix.
                        pbpb.set(
                            r.leg[i].lat, r.leg[i].lon, r.leg[ip1].brg, pg.iLat, pg.iLon, ndBrgTarg);
                        if (pbpb.lat != 9) {
                            legIntcDis = Calc.orthodromicDistNm(r.leg[i].lat, r.leg[i].lon,
                                    pbpb.lat, pbpb.lon);
                            // Only a hit no farther from the leg start than the leg length counts;
                            // otherwise the next leg is tried.
                            if (legIntcDis <= r.leg[ip1].dstTrkd) {
                                found = true;
                                legIdx = ip1;
                                fullLeg = r.leg[ip1].dstTrkd;
                            }
                        }
                    }
                }
                if (!found) {
                    predDis = -1;
                } else { // found
                    // Same fly-by rejection and dtgBeyondAct placement as findBrgIntc; the
                    // prediction is the nm from the hit to the fix.
                    if (legIdx > 2) {
                        if (legIntcDis < r.leg[legIdx - 1].flyByDst
                            || fullLeg - legIntcDis < r.leg[legIdx].flyByDst) {
                            // fly-by stop
                            predDis = -1;
                        } else {
                            dba -= r.leg[2].dstTrkd;
                            dtgBeyondAct = (float) (dba - fullLeg + legIntcDis);
                            predDis = (float) Calc.orthodromicDistNm(pbpb.lat, pbpb.lon,
                                    pg.iLat, pg.iLon);
                        }
                    } else {
                        dtgBeyondAct = (float) -(fullLeg - legIntcDis);
                        if (-dtgBeyondAct < r.leg[legIdx].flyByDst) {
                            predDis = -1;
                        } else {
                            predDis = (float) Calc.orthodromicDistNm(pbpb.lat, pbpb.lon,
                                    pg.iLat, pg.iLon);
                        }
                    }
                }
            } else {
                predDis = -1;
            }
        }

        /**
         * Stores in brg and dis (tenths) the bearing and distance from the fix to its foot on the
         * first eligible leg that has the fix between the perpendiculars at both ends. Returns
         * false and sets entry to 'n' when no leg qualifies or the entry was already 'n'.
         */
        boolean findAbeam() {
            if (entry != 'n') {
                Routes.RteBody r = Routes.actBody;
                int len = r.legsAmo - 1, ip1 = 0;
                double dba = 0, gg = 0, theta = 0, rho1, asin = 0;
                boolean good;
                // Unlike the crossing searches, the loop returns as soon as a point is accepted.
                for (int i = 1; i < len; i++) {
                    ip1 = i + 1;
                    dba += r.leg[ip1].dstTrkd;
                    if (!r.leg[ip1].identStrFix.isEmpty() && !r.leg[i].flyOver
                        && r.leg[i].pathTerm != 'q'
                        && (!r.leg[i].identStrFix.isEmpty() || i < 2)) {
                        good = false;
                        // Course from the leg start to the fix; its difference from the leg
                        // bearing tells which side of the leg the fix is on.
                        rho1 = Calc
                            .courseTo(r.leg[i].lat, r.leg[i].lon, pg.iLat, pg.iLon);
                        if (Calc.getRadDiff(r.leg[ip1].brg, rho1) < 0) {
                            // On this side asin is the course to the fix measured from the leg
                            // bearing plus 3π/2, and must be positive to lie past the
                            // perpendicular at the leg start; the other branch mirrors this with
                            // π/2.
                            asin = Calc.getRadDiff(r.leg[ip1].brg + 4.71238898038469, rho1);
                            if (asin > 0) {
                                double rho2 = Calc
                                    .courseTo(r.leg[ip1].lat, r.leg[ip1].lon, pg.iLat,
                                            pg.iLon);
                                // The fix must also lie on the near side of the perpendicular at
                                // the leg end, seen from the end along the reverse bearing.
                                if (Calc.getRadDiff(r.leg[ip1].recipBrg + 1.5707963267948966, rho2) < 0) {
                                    good = true;
                                }
                            }
                        } else {
                            asin = Calc.getRadDiff(r.leg[ip1].brg + 1.5707963267948966, rho1);
                            if (asin < 0) {
                                double rho2 = Calc
                                    .courseTo(r.leg[ip1].lat, r.leg[ip1].lon, pg.iLat,
                                            pg.iLon);
                                if (Calc.getRadDiff(r.leg[ip1].recipBrg + 4.71238898038469, rho2) > 0) {
                                    good = true;
                                }
                            }
                        }
                        if (good) {
                            // Along-track distance on a flat approximation: the sine of the angle
                            // from the perpendicular times the distance to the fix. 20 nm at 30°
                            // from the perpendicular gives 10 nm along the leg.
                            gg = Math.sin(Math.abs(asin))
                                * Calc.orthodromicDistNm(r.leg[i].lat, r.leg[i].lon, pg.iLat,
                                    pg.iLon);
                            // The foot must fall inside the leg.
                            if (gg < r.leg[ip1].dstTrkd) {
                                pbd.precise(r.leg[i].lat, r.leg[i].lon, r.leg[ip1].brg, gg
                                    / 3437.746770784939);
                                theta = Calc.courseTo(pg.iLat, pg.iLon, pbd.lat, pbd.lon);
                                double eps = Calc.orthodromicDistNm(pg.iLat, pg.iLon, pbd.lat,
                                    pbd.lon);
                                // Accepted under 511.5 nm, so the whole-nm value rounds to at most
                                // 511, and clear of fly-by turns at both ends; the start's fly-by
                                // is ignored on the active leg (ip1 ≤ 2).
                                if (eps < 511.5 && (gg >= r.leg[i].flyByDst || ip1 <= 2)
                                    && r.leg[ip1].dstTrkd - gg >= r.leg[ip1].flyByDst) {
                                    // Stored in tenths: 12.34 nm becomes 123, and 1.5708 rad
                                    // becomes 900.
                                    dis = (int) Math.round((float) eps * 10);
                                    brg = (int) Math
                                        .round((float) theta * 10 / 0.017453292F);

                                    legIdx = ip1;
                                    if (legIdx > 2) {
                                        // Same distance-from-active-waypoint rule as findBrgIntc,
                                        // with gg as the distance into the leg.
                                        dtgBeyondAct = (float) (dba + gg - r.leg[ip1].dstTrkd
                                            - r.leg[2].dstTrkd);
                                    } else {
                                        dtgBeyondAct = (float) -(r.leg[ip1].dstTrkd - gg);
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            brg = dis = 0;
            entry = 'n';
            return false;
        }

        /**
         * Places the abeam line from the route; rejected at a pole fix.
         */
        boolean selectAbeamByCdu() {
            if (pg.isPole) {
                return false;
            }
            // 'N' only lets findAbeam pass its entry != 'n' guard: success replaces it with 'a',
            // and failure makes findAbeam set 'n'.
            entry = 'N';
            if (findAbeam()) {
                entry = 'a';
                sendGlob(pg.pgId, 1001);
                FmcVnav.startWptDataCalcTimer(false, 4443);
                return true;
            }
            return false;
        }

        boolean enterByCdu(String s) {
            if (s != null) {
                try {
                    int len = s.length(), slsh = s.indexOf('/'), v, d;
                    if (slsh == 0 && len > 1) {
                        v = Integer.parseInt(s.substring(1));
                        if (v > 0 && v < 512) {
                            // '/25' gives dis 250 and entry 'd'.
                            dis = v * 10;
                            brg = 0;
                            entry = 'd';
                            sendGlob(pg.pgId, 1003);
                            FmcVnav.startWptDataCalcTimer(false, 4446);
                            return true;
                        }
                    } else if (slsh == 3 && len > 4) {
                        v = Integer.parseInt(s.substring(4));
                        if (v > 0 && v < 512 && !pg.isPole) {
                            d = v;
                            v = Integer.parseInt(s.substring(0, 3));
                            if (v >= 0 && v <= 360) {
                                dis = d * 10;
                                // Entered magnetic bearings become true tenths: 090 with mag -5
                                // gives (90 + 720 - 5) * 10 = 8050, and 8050 % 3600 = 850, i.e.
                                // 85.0°.
                                if (InertialReference.isMag(pg.iLat)) {
                                    brg = (Math.round((v + 720 + pg.mag) * 10) % 3600);
                                } else {
                                    brg = v * 10;
                                }
                                entry = 'a';
                                sendGlob(pg.pgId, 1004);
                                FmcVnav.startWptDataCalcTimer(false, 4445);
                                return true;
                            }
                        }
                    } else {
                        // A bearing-only entry is exactly three characters, optionally followed by
                        // a slash.
                        if (slsh < 0 && len == 3 || slsh == 3 && len == 4) {
                            v = Integer.parseInt(s.substring(0, 3));
                            if (v >= 0 && v <= 360 && !pg.isPole) {
                                if (InertialReference.isMag(pg.iLat)) {
                                    brg = (Math.round((v + 720 + pg.mag) * 10) % 3600);
                                } else {
                                    brg = v * 10;
                                }
                                dis = 0;
                                entry = 'b';
                                sendGlob(pg.pgId, 1005);
                                FmcVnav.startWptDataCalcTimer(false, 4444);
                                return true;
                            }
                        }
                    }
                } catch (Exception x) {
                }
            } else {
                // Delete request: the line is cleared and shared, yet the method reports false.
                erase();
                sendGlob(pg.pgId, 1002);
                return false;
            }
            return false;
        }

        String getScratchpad() {
            if (ndCircOn && ndBrgOn && cduLn != 5) {
                return null;
            }
            if (entry == 'a' || entry == 'b' || entry == 'd') {
                int c, d;
                StringBuilder stbu = new StringBuilder(pg.fixIdent);
                if (entry == 'a') { // bearing and distance
                    c = brg;
                    d = dis;
                } else if (entry == 'b') { // bearing, predicted distance
                    if (predDis < 0) {
                        return null;
                    }
                    c = brg;
                    d = Math.round(predDis * 10);
                } else { // distance, predicted bearing
                    if (predBrg < 0) {
                        return null;
                    }
                    c = Math.round(predBrg);
                    d = dis;
                }
                // Shown magnetic where applicable, the same way as in makeStrings.
                if (InertialReference.isMag(pg.iLat)) {
                    c = Math.round(c + 7200 - pg.mag * 10) % 3600;
                }
                // With c 455 and d 1234 the text is ident, hdg000(45), '.5/', hdg000(123), '.4'.
                // Above 9999 tenths the whole part goes in as plain digits instead of through
                // hdg000.
                stbu.append(Expression.hdg000(c / 10)).append('.').append(c % 10).append('/')
                    .append(d > 9999 ? (d / 10) : Expression.hdg000(d / 10)).append('.')
                    .append(d % 10);
                return stbu.toString();
            }
            return null;
        }

        /**
         * Pushes this line to each CDU showing this page when distance to go, ETA or altitude
         * changed enough.
         */
        void runLento() {
            if (predCalcRequired) {
                // Distance to go in tenths: distToAct 12.0 and dtgBeyondAct 30 give 420.
                dtg = Math.round(((float) pg.rte.distToAct + dtgBeyondAct) * 10);
                int dd = Math.abs(dtgEx - dtg);
                // Under 10 nm any change of a tenth refreshes; farther out it takes 1.0 nm or
                // more, unless ETA or altitude changed.
                if ((Math.abs(dtg) < 100 && dd > 0) || dd > 9 || etaEx != eta
                    || altEx != alt) {
                    dtgEx = dtg;
                    etaEx = eta;
                    altEx = alt;
                    // Each CDU is checked on its own and refreshed only if it shows the fix-info
                    // page for this pgId, and then only this line's text.
                    if (Core.cduL.page == CduHub.pg[CduHub.pgFixInfoL]
                        && Core.cduL.page.pgOfPages == pg.pgId) {
                        switch (cduLn) {
                            case 2:
                                CduHub.pg[CduHub.pgFixInfoL].processText2B();
                                break;
                            case 3:
                                CduHub.pg[CduHub.pgFixInfoL].processText3B();
                                break;
                            case 4:
                                CduHub.pg[CduHub.pgFixInfoL].processText4B();
                                break;
                            case 5:
                                CduHub.pg[CduHub.pgFixInfoL].processText5B();
                                break;
                        }
                    }
                    if (Core.cduR.page == CduHub.pg[CduHub.pgFixInfoR]
                        && Core.cduR.page.pgOfPages == pg.pgId) {
                        switch (cduLn) {
                            case 2:
                                CduHub.pg[CduHub.pgFixInfoR].processText2B();
                                break;
                            case 3:
                                CduHub.pg[CduHub.pgFixInfoR].processText3B();
                                break;
                            case 4:
                                CduHub.pg[CduHub.pgFixInfoR].processText4B();
                                break;
                            case 5:
                                CduHub.pg[CduHub.pgFixInfoR].processText5B();
                                break;
                        }
                    }
                }
            }
        }

    }

    /**
     * One fix-info page: the reference fix with symbol and position, its four lines, the
     * ETA/altitude point, the display jobs that draw them, and the NG entry parser.
     */
    static class Page {
        int pgId;
        String title = "";
        String fixIdent = "";
        /**
         * Fix position in radians, compared exactly with leg coordinates to decide whether the fix
         * is on the route.
         */
        float
            iLat,
            iLon;
        float eaLat, eaLon;
        /**
         * Whole-degree bearing and whole-nm distance from the fix to Routes.nrp, set by
         * runAllegro; -1 until first computed.
         */
        int iBrg = -1, iDis = -1;
        boolean isOnRte;
        boolean updLine1;
        String identCdu1B = "";
        /**
         * Entry text kept for the fix on NG pages; serialised only in the NG layout.
         */
        String downSelTxt = "";

        Intersection
            intc2 = new Intersection(2),
            intc3 = new Intersection(3),
            intc4 = new Intersection(4),
            intcA = new Intersection(5); // abreast
        /**
         * hhmm in ETA mode, altitude in altitude mode, clamped to -1000..45000 when read.
         */
        int eaValue;
        char eaMode = 'z'; // x none, z UTC, f FL
        /**
         * Set by a new ETA/altitude entry, cleared by finalizePr.
         */
        boolean eaQuickBlank;
        FmcVnavCalc.ProfilePoint ea = new FmcVnavCalc.ProfilePoint(0, "");

        Shape shape;
        /**
         * Symbol letter read in readGlobPart: 'y', 'd', 'v' and 'w' pick display shapes, anything
         * else a radius-11 circle.
         */
        char ndSymbol = 'w';
        StringBuilder sbPbd = new StringBuilder();
        /**
         * Set for a fix at about ±90° latitude; bearings then show as '___' and bearing entries
         * are rejected.
         */
        boolean isPole;

        /**
         * Display job: draws the fix symbol and ident unless the fix is on the route. It also
         * captures the transform, display range and stereographic bearing correction that
         * postRender and the line drawing use later.
         */
        NdJobs ndJobs = new NdJobs() {
            void render(Graphics2D g, NavigationDisplay nd) {
                if (!isOnRte) {
                    g.setColor(nd.colCyan);
                    g.setStroke(nd.stroke15);
                    g.draw(shape);
                    g.setStroke(nd.stroke350);
                    Core.efisFont.writeWord(g, fixIdent, 19, 21, .04f);
                }
                atMain = g.getTransform();
                placeDist = nd.placeDist;
                if (nd.mode == 3) {
                    // Longitude difference between fix and projection centre, sign flipped south
                    // of the equator; mode 3 centres on nd.stpPos, other modes on Routes.nrp.
                    stereoCorr = iLat < 0 ? iLon - nd.stpPos.lon : nd.stpPos.lon - iLon;
                } else {
                    stereoCorr = iLat < 0 ? iLon - Routes.nrp.lon : Routes.nrp.lon
                        - iLon;
                }
            }
        };
        NdPreparer ndPreparer = new NdPreparer(ndJobs);
        String eaLabel = "";
        String eaValueStr = "-----";
        double eaMinutes;

        /**
         * && binds tighter than ||, so an active ETA/altitude entry makes the page hot even
         * without a fix.
         */
        boolean isAnyHot() {
            return !fixIdent.isEmpty()
                && (intc2.predCalcRequired || intc3.predCalcRequired
                || intc4.predCalcRequired || intcA.predCalcRequired) || eaMode != 'x';
        }

        // --- NG function ---

        boolean ngWptSearchBusy;

        /**
         * True when fdw's CDU shows the desired-waypoint page of its own side; the waits in
         * startAddNg stop once this is false.
         */
        boolean hasSelDesWptPage(FmcDesiredWpt fdw) {
            return fdw.cdu.cduId == 'L' && fdw.cdu.page == CduHub.pg[CduHub.pgDesiredWptL]
                || fdw.cdu.cduId == 'R'
                && fdw.cdu.page == CduHub.pg[CduHub.pgDesiredWptR];
        }

        /**
         * Parses an NG fix entry and returns 0 when accepted, 1 when rejected, or the
         * FmcDesiredWpt.set code for forms needing a search. Forms are tried in order: along-track
         * 'IDENT/±D', coordinates, place bearing/distance, place bearing/place bearing, then a
         * plain ident search.
         */
        int startAddNg(FmcDesiredWpt fdw, String s) {
            Routes.RteBody r = FmcVnav.getVnavRteBody();
            int naLen = s.length(), slsh = s.indexOf('/'), poi = s.indexOf('.');
            fdw.cancel = false;
            // Clear the route body's request fields so a later search does not reuse an earlier
            // bearing/distance or intersection request.
            r.pbdRequestedDst = 0;
            r.pbpbStep = 0;
            // Entries in parentheses are rejected.
            if (s.startsWith("(")) {
                return 1;
            }
            try {
                boolean alongTrk = false;
                int fi = 0;
                // Along-track form: a slash inside the text, not preceded by three digits (that
                // would be a bearing), followed by a digit or '-'.
                if (slsh > 0 && slsh < naLen - 1 && (slsh < 4 || !Calc.isNumeric(s
                    .substring(slsh - 3, slsh)))
                    && (Calc.isNumeric(s.charAt(slsh + 1)) || s.charAt(slsh + 1) == '-')) {
                    String alo = s.substring(0, slsh);
                    // Legs from index 2 are searched for the ident; the first match wins.
                    for (int i = 2; i < r.legsAmo && fi == 0; i++) {
                        if (r.leg[i].identStrFix.equals(alo)) {
                            fi = i;
                            alongTrk = true;
                        }
                    }
                }
                if (alongTrk) {
                    int i = Integer.parseInt(s.substring(slsh + 1));
                    Calc.PlaceBearingDistance cpbd = new Calc.PlaceBearingDistance();
                    // along track places
                    if (i < 0) {
                        // Negative distances go back along the leg into the fix: 'ABC/-10' gives a
                        // point 10 nm from ABC along recipBrg, and the leg must be longer than 10
                        // nm.
                        if (r.leg[fi].dst > -i) {
                            cpbd.precise(r.leg[fi].lat, r.leg[fi].lon, r.leg[fi].recipBrg, -i
                                / 3437.746770784939);
                            // Ident is the first three characters (fewer if the name is shorter),
                            // '-', and the digit character for pgId.
                            setIdentAndCoordsByCdu(
                                    s.substring(0, slsh > 3 ? 3 : slsh) + "-"
                                        + Expression.getDigitChar(pgId), r
                                        .getWptScratchpadText(fi), (float) cpbd.lat, (float) cpbd.lon,
                                    pgId, 'w');
                        } else { // too far preceding leg
                            return 1;
                        }
                    } else if (i > 0 && fi < r.legsAmo - 1
                        && !r.leg[fi + 1].identStrFix.isEmpty()) {
                        // Positive distances go forward along the next leg, which must exist, end
                        // at a named fix and be longer than the distance.
                        if (r.leg[fi + 1].dst > i) {
                            cpbd.precise(r.leg[fi].lat, r.leg[fi].lon, r.leg[fi + 1].brg, i
                                / 3437.746770784939);
                            setIdentAndCoordsByCdu(
                                    s.substring(0, slsh > 3 ? 3 : slsh) + "-"
                                        + Expression.getDigitChar(pgId), r
                                        .getWptScratchpadText(fi),
                                    (float) cpbd.lat, (float) cpbd.lon, pgId, 'w');
                        } else { // too far following leg
                            return 1;
                        }
                    } else {
                        return 1;
                    }
                    return 0;
                }
            } catch (Exception x) {
                return 1;
            }
            // Without a slash and over five characters the entry must be a coordinate; lengths
            // other than 15 and 7 are rejected.
            if (naLen > 5 && slsh < 0) {
                // may be det, dmm.m or ddd fix
                ngWptSearchBusy = false;
                try {
                    // Form like N4530.5E01230.2: hemisphere letters at 0 and 7, degrees, minutes
                    // and tenths at fixed positions; characters 5 and 13 are not checked. N4530.5
                    // gives 45 + 30.5/60 = 45.508°.
                    if (naLen == 15) {
                        // detailed
                        int laDeg = Integer.parseInt(s.substring(1, 3)), laMin = Integer
                            .parseInt(s.substring(3, 5)), laMinTenth = Integer.parseInt(s
                                .substring(6, 7));
                        if (laDeg < 0 || laDeg > 90 || laMin < 0 || laMin > 59) {
                            return 1;
                        }
                        // 90° latitude and 180° longitude are accepted only with zero minutes and
                        // tenths.
                        if (laDeg > 89 && (laMin > 0 || laMinTenth > 0)) {
                            return 1;
                        }
                        int loDeg = Integer.parseInt(s.substring(8, 11)), loMin = Integer
                            .parseInt(s.substring(11, 13)), loMinTenth = Integer
                                .parseInt(s
                                    .substring(14, 15));
                        if (loDeg < 0 || loDeg > 180 || loMin < 0 || loMin > 59) {
                            return 1;
                        }
                        if (loDeg > 179 && (loMin > 0 || loMinTenth > 0)) {
                            return 1;
                        }
                        float la = laDeg + (laMin + laMinTenth * .1f) / 60;
                        if (s.charAt(0) == 'S') {
                            la = -la;
                        } else if (s.charAt(0) != 'N') {
                            return 1;
                        }
                        float lo = loDeg + (loMin + loMinTenth * .1f) / 60;
                        if (s.charAt(7) == 'W') {
                            lo = -lo;
                        } else if (s.charAt(7) != 'E') {
                            return 1;
                        }
                        // Ident is the first three characters plus characters 7 to 10, e.g.
                        // 'N45E012'; degrees become radians.
                        setIdentAndCoordsByCdu(s.substring(0, 3)
                            + s.substring(7, 11), s, la * 0.017453292F, lo * 0.017453292F,
                                pgId, 'w');
                        return 0;
                    }
                    // Whole-degree form like N45E012; the full form with zero minutes becomes
                    // downSelTxt.
                    if (naLen == 7) {
                        // degree
                        float la = Integer.parseInt(s.substring(1, 3)), lo;
                        if (la < 0 || la > 90) {
                            return 1;
                        }
                        lo = Integer.parseInt(s.substring(4));
                        if (lo < 0 || lo > 180) {
                            return 1;
                        }
                        if (s.charAt(0) == 'S') {
                            la = -la;
                        } else if (s.charAt(0) != 'N') {
                            return 1;
                        }
                        if (s.charAt(3) == 'W') {
                            lo = -lo;
                        } else if (s.charAt(3) != 'E') {
                            return 1;
                        }
                        setIdentAndCoordsByCdu(s, s.substring(0, 3) + "00.0"
                            + s.substring(3) + "00.0", la * 0.017453292F,
                                lo * 0.017453292F, pgId, 'w');
                        return 0;
                    } else {
                        return 1;
                    }
                } catch (Exception x) {
                    return 1;
                }
            }
            // Place bearing/distance form such as 'ABC090/25': at most five characters after a
            // slash that starts with a digit.
            if (naLen > 5 && slsh > 3 && naLen - slsh < 7 && naLen > slsh + 1
                && Calc.isNumeric(s.charAt(slsh + 1))) {
                try {
                    int brgStart;
                    // Bearing field is 'BBB.B', 'BBB.' or 'BBB', depending on where a point sits
                    // before the slash.
                    if (s.charAt(slsh - 2) == '.') {
                        brgStart = slsh - 5;
                    } else if (s.charAt(slsh - 1) == '.') {
                        brgStart = slsh - 4;
                    } else {
                        brgStart = slsh - 3;
                    }
                    String strBrg = s.substring(brgStart, slsh), strDst = s
                        .substring(slsh + 1);
                    double
                        brg = Double.parseDouble(strBrg),
                        dst;
                    if (!(brg >= 0 && brg <= 360)) {
                        throw new Exception();
                    }
                    dst = Double.parseDouble(strDst);
                    // Distance must be over 0 and at most 700 nm. It is stored on the route body
                    // in radians of arc (nm / 3437.7), and the text is cut back to the place name.
                    if (dst > 0 && dst <= 700) {
                        r.pbdRequestedBrg = brg * 0.017453292519943295;
                        r.pbdRequestedDst = dst / 3437.746770784939;
                        s = s.substring(0, brgStart);
                    } else {
                        throw new Exception();
                    }
                    ngWptSearchBusy = true;
                    // The place is looked up with Routes.nrp as reference; ngWptSearchBusy stays
                    // set for the search.
                    return fdw.set(s, pgId, r, 3,
                            Routes.nrp.lat, Routes.nrp.lon);
                } catch (Exception x) {
                    ngWptSearchBusy = false;
                    return 1;
                }
            }
            // bearing intersection
            if (naLen >= 9 && slsh >= 0 && slsh < naLen - 4) {
                // Place bearing/place bearing form such as 'ABC090/DEF180'; any exception here
                // falls through to the plain ident search at the end.
                try {
                    double brg, pbpbRequestedBrg1, pbpbRequestedBrg2;
                    String strBrg1, strBrg2, strName1, strName2;
                    // A point two characters before the slash means the first bearing has a tenth.
                    if (poi == slsh - 2) {
                        strBrg1 = s.substring(slsh - 5, slsh);
                        strName1 = s.substring(0, slsh - 5);
                    } else {
                        strBrg1 = s.substring(slsh - 3, slsh);
                        strName1 = s.substring(0, slsh - 3);
                    }
                    // Same test for the second bearing at the end of the text.
                    int poi2 = s.indexOf('.', slsh);
                    if (poi2 > 0 && poi2 == naLen - 2) {
                        strBrg2 = s.substring(naLen - 5);
                        strName2 = s.substring(slsh + 1, naLen - 5);
                    } else {
                        strBrg2 = s.substring(naLen - 3);
                        strName2 = s.substring(slsh + 1, naLen - 3);
                    }

                    brg = Double.parseDouble(strBrg1);
                    if (!(brg >= 0 && brg <= 360)) {
                        // not a bearing: fall back to a plain ident search
                        throw new Exception();
                    }
                    pbpbRequestedBrg1 = brg * 0.017453292519943295;
                    int ib = Math.round((float) brg * 10);

                    brg = Double.parseDouble(strBrg2);
                    if (!(brg >= 0 && brg <= 360)) {
                        ngWptSearchBusy = false;
                        return 1;
                    }
                    pbpbRequestedBrg2 = brg * 0.017453292519943295;

                    double refLa = Routes.nrp.lat, refLo = Routes.nrp.lon;

                    // The wait loops below expect pbpbStep to fall to 1 after the first place and
                    // to 0 after the second; pbdRequestedDst is 1 only during each set call.
                    r.pbpbStep = 2;
                    r.pbdRequestedDst = 1;
                    r.pbpbFixName = "";
                    r.pbpbNavName = "";
                    ngWptSearchBusy = true;

                    int code = fdw.set(strName1, pgId, r,
                            3, refLa, refLo);
                    r.pbdRequestedDst = 0;
                    // A resolved name from the search replaces the typed one in the result text.
                    if (!r.pbpbFixName.isEmpty()) {
                        strName1 = r.pbpbFixName.toString();
                    }
                    if (code != 0) {
                        r.pbpbStep = 0;
                        ngWptSearchBusy = false;
                        return code;
                    }
                    // Blocks the calling thread in 200 ms steps while the first place is pending,
                    // the desired-waypoint page is shown and the search is still busy.
                    while (r.pbpbStep > 1 && hasSelDesWptPage(fdw) && ngWptSearchBusy) {
                        Thread.sleep(200);
                    }
                    // Acts only if the search is no longer marked busy.
                    remoteResetDesiredWpt(false);

                    // If the step did not reach 1, no first place was taken; this returns 0 rather
                    // than a rejection.
                    if (r.pbpbStep != 1) {
                        r.pbpbStep = 0;
                        ngWptSearchBusy = false;
                        // not rejected:
                        return 0;
                    }
                    r.pbdRequestedDst = 1;
                    code = fdw.set(strName2, pgId, r, 3,
                        refLa, refLo);
                    r.pbdRequestedDst = 0;

                    // Second wait, now until the step reaches 0.
                    while (r.pbpbStep > 0 && hasSelDesWptPage(fdw) && ngWptSearchBusy) {
                        Thread.sleep(200);
                    }
                    remoteResetDesiredWpt(false);
                    if (r.pbpbStep > 0) {
                        r.pbpbStep = 0;
                        ngWptSearchBusy = false;
                        return 0; // not rejected
                    }
                    if (code != 0) {
                        r.pbpbStep = 0;
                        ngWptSearchBusy = false;
                        return code;
                    }

                    // bearing intersection
                    Calc.PlaceBearingPlaceBearing
                        fixPbpb = new Calc.PlaceBearingPlaceBearing();
                    // With magnetic reference each bearing is made true with the variation at its
                    // own place; Calc.getMagvar is scaled as tenths of degrees, hence the division
                    // by 10.
                    if (InertialReference.hdgRefMag) {
                        pbpbRequestedBrg1 = (pbpbRequestedBrg1 + 6.2831854820251465 + Calc
                            .getMagvar(r.pbpbLa1, r.pbpbLo1)
                            * 0.017453292F / 10.0F) % 6.2831854820251465;

                        pbpbRequestedBrg2 = (pbpbRequestedBrg2 + 6.2831854820251465 + Calc
                            .getMagvar(r.pbpbLa2, r.pbpbLo2)
                            * 0.017453292F / 10.0F) % 6.2831854820251465;
                    }

                    // Intersection of the two bearing lines; rejected if there is none or it lies
                    // more than 700 nm from either place.
                    fixPbpb.set(r.pbpbLa1, r.pbpbLo1, pbpbRequestedBrg1,
                            r.pbpbLa2, r.pbpbLo2, pbpbRequestedBrg2);
                    double
                        d1 = Calc.orthodromicDistNm(r.pbpbLa1, r.pbpbLo1,
                            fixPbpb.lat, fixPbpb.lon);
                    if (!(fixPbpb.lat != 9 && d1 <= 700 && Calc.orthodromicDistNm(r.pbpbLa2,
                        r.pbpbLo2, fixPbpb.lat, fixPbpb.lon) <= 700)) {
                        ngWptSearchBusy = false;
                        return 1;
                    }
                    // Named after the first place, its bearing and the distance from it: 90.0° and
                    // 123.4 nm give ib 900 and id 1234.
                    int id = Math.round((float) d1 * 10);
                    StringBuilder su = new StringBuilder();
                    su.append(strName1).append(Expression.hdg000(ib / 10)).append('.')
                        .append(ib % 10).append('/')
                        .append(id > 9999 ? (id / 10) : Expression.hdg000(id / 10)).append('.')
                        .append(id % 10);
                    setIdentAndCoordsByCdu(
                            (strName1.length() > 3 ? strName1.substring(0, 3) : strName1)
                                + "-" + Expression.getDigitChar(pgId), su.toString(),
                            (float) fixPbpb.lat, (float) fixPbpb.lon, pgId, 'w');
                    return 0;
                } catch (Exception x) {
                }
            }
            // Plain ident search for everything not taken above.
            ngWptSearchBusy = false;
            return fdw
                .set(s, pgId, r, 3, Routes.nrp.lat,
                        Routes.nrp.lon);
        }

        /**
         * Ends the NG search and returns any shown desired-waypoint page, but only when
         * ngWptSearchBusy equals busy; startAddNg passes false, so there it acts only once the
         * search is no longer busy.
         */
        void remoteResetDesiredWpt(boolean busy) {
            if (ngWptSearchBusy == busy) {
                ngWptSearchBusy = false;
                if (CduHub.anyCduHas(CduHub.pgDesiredWptL)) {
                    FmcRte.desiredWptL.returnToTargetPage();
                }
                if (CduHub.anyCduHas(CduHub.pgDesiredWptR)) {
                    FmcRte.desiredWptR.returnToTargetPage();
                }
            }
        }

        // ---

        AffineTransform atMain = new AffineTransform();
        /**
         * Range copied from the display by the render job; bearing labels are drawn only below
         * 400.
         */
        double placeDist;
        /**
         * Angle added to bearings when drawing lines, set by the render job.
         */
        double stereoCorr;

        /**
         * Draws the fix ring and all four lines after the map, inside the plan clip, then restores
         * the clip. Mode 3 uses renderPlan with distance and course from the plan centre; other
         * modes use render with iDis in map units.
         */
        void postRender(Graphics2D g, NavigationDisplay nd) {
            if (!fixIdent.isEmpty()) {
                nd.transGreenSta = g.getTransform();
                // In the heading-free frame, the current clip bounds are saved in nd.rExpClip and
                // then intersected with the plan or green-area shape.
                if (!nd.centeredAndNoPln) {
                    g.setTransform(nd.transNoHdg); // plan clip
                    nd.rExpClip = g.getClipBounds();
                    g
                        .clip(nd.lcdPlan ? NavigationDisplay.pLcdPlanClip
                            : NavigationDisplay.pGreenClip);
                }
                // atMain is the fix-position transform captured by the render job, so the
                // radius-18 ring is centred on the fix.
                g.setTransform(atMain);
                g.setColor(nd.colGreen);
                g.setStroke(nd.stroke25);
                g.drawOval(-18, -18, 36, 36);
                if (nd.mode == 3) {
                    float
                        d = nd.nm2map * (float) Calc.orthodromicDistNm(nd.stpPos.lat,
                                nd.stpPos.lon, iLat, iLon),
                        b = (float) Calc.courseTo(nd.stpPos.lat, nd.stpPos.lon, iLat, iLon);
                    intc2.renderPlan(g, nd, d, b);
                    intc3.renderPlan(g, nd, d, b);
                    intc4.renderPlan(g, nd, d, b);
                    intcA.renderPlan(g, nd, d, b);
                } else {
                    // iDis is whole nm, so this distance moves in 1 nm steps.
                    float acftDisMetric = iDis * nd.nm2map;
                    intc2.render(g, nd, acftDisMetric);
                    intc3.render(g, nd, acftDisMetric);
                    intc4.render(g, nd, acftDisMetric);
                    intcA.render(g, nd, acftDisMetric);
                }
                // Undo the clipping: main clip in untransformed space, then the saved bounds
                // re-applied in the heading-free frame.
                if (!nd.centeredAndNoPln) {
                    g.setTransform(nd.noTrans); // restore plan clip
                    g.setClip(Core.visuals.mainClip);

                    g.setTransform(nd.transNoHdg);
                    g
                        .clipRect(nd.rExpClip.x, nd.rExpClip.y, nd.rExpClip.width,
                                nd.rExpClip.height);
                } else {
                    g.setTransform(nd.transGreenSta);
                }
            }
        }

        Page(int id) {
            pgId = id;
            title = "______FIX_INFO______" + id;
        }

        /**
         * Gives each line its back reference to this page; must run before the lines are used, as
         * most of their methods read pg.
         */
        void init() {
            intc2.pg = intc3.pg = intc4.pg = intcA.pg = this;
        }

        /**
         * On sequencing, the ETA/altitude point's leg index moves down one with the route, and
         * lines on leg 2 are erased.
         */
        void autosequence() {
            if (ea.legIdx > 0) {
                ea.legIdx--;
            }
            intc2.autosequence();
            intc3.autosequence();
            intc4.autosequence();
            intcA.autosequence();
        }

        /**
         * After an active-route change, recomputes the predicted half of bearing-only and
         * distance-only lines and the abeam point, then rebuilds the strings of every predicted
         * line.
         */
        void actRteUpdateEvent() {
            if (!fixIdent.isEmpty()) {
                if (intc2.entry == 'b') {
                    intc2.findDisIntc();
                }
                if (intc2.entry == 'd') {
                    intc2.findBrgIntc();
                }

                if (intc3.entry == 'b') {
                    intc3.findDisIntc();
                }
                if (intc3.entry == 'd') {
                    intc3.findBrgIntc();
                }

                if (intc4.entry == 'b') {
                    intc4.findDisIntc();
                }
                if (intc4.entry == 'd') {
                    intc4.findBrgIntc();
                }
                if (intcA.entry != 'n') {
                    intcA.findAbeam();
                    // If the abeam point vanished or moved, the new values are shared; brgEx and
                    // disEx are updated here.
                    if (intcA.entry == 'n' || intcA.brgEx != intcA.brg || intcA.disEx != intcA.dis) {
                        intcA.brgEx = intcA.brg;
                        intcA.disEx = intcA.dis;
                        sendGlob(pgId, 1006);
                    }
                }
                if (intc2.predCalcRequired) {
                    intc2.makeStrings();
                }
                if (intc3.predCalcRequired) {
                    intc3.makeStrings();
                }
                if (intc4.predCalcRequired) {
                    intc4.makeStrings();
                }
                if (intcA.predCalcRequired) {
                    intcA.makeStrings();
                }
            }
        }

        /**
         * Rebuilds the text of every line with an entry, as hdgRefSwEvent needs after a
         * magnetic/true switch.
         */
        void makeAllStrings() {
            if (!fixIdent.isEmpty()) {
                if (intc2.entry != 'n') {
                    intc2.makeStrings();
                }
                if (intc3.entry != 'n') {
                    intc3.makeStrings();
                }
                if (intc4.entry != 'n') {
                    intc4.makeStrings();
                }
                if (intcA.entry != 'n') {
                    intcA.makeStrings();
                }
            }
        }

        //@formatter:off
        void appendGlob(StringBuilder sb, boolean ng) {
            // Each field ends with ';': symbol and ident, downSelTxt only in NG, latitude,
            // longitude, the four lines, ETA/altitude mode with value, and its latitude and
            // longitude.
            sb.append(ndSymbol)
                .append(fixIdent)
                .append(';');
            if (ng) {
                sb.append(downSelTxt).append(';');
            }
                sb.append(iLat)
                .append(';')
                .append(iLon)
                .append(';');
            intc2.appendGlob(sb);
            intc3.appendGlob(sb);
            intc4.appendGlob(sb);
            intcA.appendGlob(sb);
            // e.g. 'z1230;' for an ETA of 1230 hhmm, followed by the point's position.
            sb.append(eaMode)
                .append(eaValue)
                .append(';')
                .append(ea.lat)
                .append(';')
                .append(ea.lon)
                .append(';');
        }
        
        /**
         * Parses one page in appendGlob's layout and rebuilds everything derived from it; a
         * malformed field throws, and the callers then reset the shared slot. pre and nex walk the
         * ';' separators, so the read order must match appendGlob.
         */
        void readGlobPart(String s, boolean ng) throws Exception {
            ndSymbol = s.charAt(0);
            if (ndSymbol == 'y') {
                shape = NavigationDisplay.pBlue[0];
            } else if (ndSymbol == 'd') {
                shape = NavigationDisplay.pBlue[2];
            } else if (ndSymbol == 'v') {
                shape = NavigationDisplay.pBlue[1];
            } else if (ndSymbol == 'w') {
                shape = NavigationDisplay.pBlueWpt;
            } else {
                shape = new Ellipse2D.Float(-11, -11, 22, 22);
            }

            // The ident starts after the one-letter symbol.
            int pre = 1, nex = s.indexOf(';');
            
                fixIdent = s.substring(pre, nex);
                StringBuilder sb = new StringBuilder(fixIdent);
                CduHub.insert_(sb, sb.length(), 8);
                identCdu1B = sb.toString();

            if (ng) { pre = nex + 1;
                nex = s.indexOf(';', pre);
                    downSelTxt = s.substring(pre, nex);
            }
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                iLat = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                iLon = Float.parseFloat(s.substring(pre, nex));
                
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                intc2.parseGlob(s.substring(pre, nex));
                
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                intc3.parseGlob(s.substring(pre, nex));
                
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                intc4.parseGlob(s.substring(pre, nex));
                
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                intcA.parseGlob(s.substring(pre, nex));
                
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                    // Mode letter first, value in the rest of the field.
                    eaMode = s.charAt(pre);
                    eaValue = Integer.parseInt(s.substring(pre + 1, nex));

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                eaLat = Float.parseFloat(s.substring(pre, nex));
                
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                eaLon = Float.parseFloat(s.substring(pre, nex));
            //@formatter:on
            if (eaMode == 'z') { // ETA
                // An invalid time becomes 0; eaMinutes is the same time in minutes for the
                // prediction checks.
                if (!FmcValidEntry.utc5(eaValue * 10)) {
                    eaValue = 0;
                }
                eaLabel = Expression.getCduUtcStringZ(eaValue);
                ea.labelStr = eaLabel;
                eaValueStr = eaLabel + "++++++++++++++++--+++++-";
                eaMinutes = Calc.getDecaMinutes(eaValue * 10) / 10f;
            } else if (eaMode == 'f') { // altitude
                // Altitude entries are clamped to -1000..45000.
                if (eaValue < -1000) {
                    eaValue = -1000;
                } else if (eaValue > 45000) {
                    eaValue = 45000;
                }
                StringBuilder sbaa = new StringBuilder();
                // Label formatting uses transition altitude + 1 in phase 0 and the transition
                // level otherwise.
                Expression.appendAltDisp(sbaa, FmcVnav.phase == 0 ? FmcVnav.transAlt + 1 : FmcVnav.transLvl,
                        eaValue);
                ea.labelStr = sbaa.toString();
                eaValueStr = "-----";
            } else {
                eaValueStr = "-----";
            }
            // A zero totalToGo on an active entry becomes 9999, marking it as not yet predicted.
            if (eaMode != 'x' && ea.totalToGo == 0) { // not predicted
                ea.totalToGo = 9999;
            }
            // When the loader is paused or this side is a network client, the point's position
            // comes from the shared data.
            if (Core.loaderPaused || !Network.notClient()) {
                ea.readLaLo(eaLat, eaLon);
            }
            if (!fixIdent.isEmpty()) {
                // getMagvarPoint takes whole degrees and is divided by 10 to give degrees: a
                // result of -35 becomes -3.5.
                mag = Calc
                    .getMagvarPoint((int) (iLat / 0.017453292F), (int) (iLon / 0.017453292F))
                    / 10f;
                ndPreparer.lat = iLat;
                ndPreparer.lon = iLon;
                ndPreparer.isDisplayed = true;
                boolean found = false;
                if (Routes.anyActiveRte) {
                    Routes.RteBody r = Routes.actBody;
                    int len = r.legsAmo;
                    // On the route only if a leg matches position and ident exactly.
                    for (int i = 1; i < len && !found; i++) {
                        if (iLat == r.leg[i].lat && iLon == r.leg[i].lon
                            && r.leg[i].identStrFix.equals(fixIdent)) {
                            found = true;
                        }
                    }
                }
                isOnRte = found;
                // 1.5707964 rad is about 90°.
                isPole = Math.abs(iLat) >= 1.5707964F;
                updLine1 = Network.notClient();
            } else {
                ndPreparer.isDisplayed = false;
            }
        }

        float mag; // magnetic variation at the fix, degrees

        /**
         * Active route captured at the start of a pass and used by finalizePr.
         */
        Routes.RteBody rte;
        FmcVnav.Pred pred;
        double lastDist, lastMins, lastAlt, prop; // predictions
        /**
         * Distance of the ETA/altitude crossing, relative to the active waypoint as in checkPr.
         */
        float tDist;
        /**
         * Profile point index where the crossing was found; 0 means none yet in this pass.
         */
        int tIdx
        ; // temp
        /**
         * inhibitRecalc is set when ea.totalToGo is below 3 and skips the search and placement for
         * that pass.
         */
        boolean newUseTrLvl, inhibitRecalc;

        synchronized boolean enter6R(String s, int debug) {
            inhibitRecalc = false;
            if (s == null) {
                if (eaMode != 'x') {
                    eaValue = 0;
                    eaMode = 'x';
                    ea.isDeactivationUpd();
                    sendGlob(pgId, 1009);
                    return true;
                }
            } else if (s.length() == 5 && s.charAt(4) == 'Z') {
                try {
                    // Time part checked as hhmm: '1230Z' gives 1230.
                    int i = Integer.parseInt(s.substring(0, 4));
                    if (!FmcValidEntry.utc5(i * 10)) {
                        return false;
                    }
                    eaValue = i;
                    eaMode = 'z';
                    ea.isDeactivationUpd();
                    eaQuickBlank = true;
                    tIdx
                        = 1;
                    ea.totalToGo = 9999;
                    sendGlob(pgId, 1010);
                    FmcVnav.startWptDataCalcTimer(false, 4448);
                    return true;
                } catch (Exception x) {
                }
            } else {
                // FmcValidEntry.alt returns -9999 for an entry it rejects.
                int i = FmcValidEntry.alt(s, -1000, FmcPerf.crzAlt - 5);
                if (i != -9999) {
                    eaValue = i;
                    eaMode = 'f';
                    ea.isDeactivationUpd();
                    eaQuickBlank = true;
                    tIdx
                        = 1;
                    ea.totalToGo = 9999;
                    sendGlob(pgId, 1011);
                    FmcVnav.startWptDataCalcTimer(false, 4449);
                    return true;
                }
            }
            return false;
        }

        /**
         * Starts a pass for the page: first drops an ETA/altitude entry that can no longer be
         * reached, then seeds the previous-point values for the page and its lines.
         */
        void initPrCheck(double dist, double mins, double al) {
            rte = Routes.actBody;
            if (eaMode != 'x') {

                // On the active leg, a point farther back than the leg length or than the distance
                // to the active waypoint lies behind the aircraft.
                if (ea.legIdx == 2
                    && (-ea.toGoAfterActWpt > rte.leg[2].dstTrkd || -ea.toGoAfterActWpt > rte.distToAct)) {
                    enter6R(null, 2001); // out of range
                } else if (eaMode == 'z') {
                    // An ETA earlier than the pass's start time is dropped.
                    if (Calc.isRefLater((int) FmcVnavCalc.getStartMinutes(), (int) eaMinutes)) {
                        enter6R(null, 2002);
                    }
                } else if (eaMode == 'f') {
                    // In phase 0 an altitude below the aircraft is dropped, in other phases one
                    // above it.
                    if (FmcVnav.phase == 0) {
                        if (eaValue < FmcVnav.acftAlt) {
                            enter6R(null, 2003);
                        }
                    } else {
                        if (eaValue > FmcVnav.acftAlt) {
                            enter6R(null, 2004);
                        }
                    }
                }
            }
            if (ea.totalToGo < 3) {
                inhibitRecalc = true;
            }

            tIdx
                = 0;
            pred = FmcVnav.predA;
            lastDist = dist;
            lastMins = mins;
            lastAlt = al;
            if (!fixIdent.isEmpty()) {
                intc2.initPrCheck(dist, mins, al);
                intc3.initPrCheck(dist, mins, al);
                intc4.initPrCheck(dist, mins, al);
                intcA.initPrCheck(dist, mins, al);
            }
        }

        /**
         * Feeds one profile point to the lines, then looks for the ETA or altitude target being
         * passed between the previous point and this one, storing the interpolated distance in
         * tDist.
         */
        void checkPr(double dist, double mins, double al, int idx) {
            if (!fixIdent.isEmpty()) {
                intc2.checkPr(dist, mins, al, idx);
                intc3.checkPr(dist, mins, al, idx);
                intc4.checkPr(dist, mins, al, idx);
                intcA.checkPr(dist, mins, al, idx);
            }
            if (idx > 0 && !inhibitRecalc) {
                if (eaMode == 'z') {
                    // Time order is tested with Calc.isRefLater and the fraction with
                    // getDayMinutesDiff; both directions are accepted.
                    if (Calc.isRefLater(mins, lastMins) && Calc.isRefLater(eaMinutes, lastMins)
                        && Calc.isRefLater(mins, eaMinutes) || // ->
                        Calc.isRefLater(lastMins, mins) && Calc.isRefLater(lastMins, eaMinutes)
                            && Calc.isRefLater(eaMinutes, mins)) { // <-
                        // lastMins 600, mins 610 and eaMinutes 604 give prop 0.4, so tDist lies
                        // 40% of the way from lastDist to dist.
                        prop = Calc.getDayMinutesDiff(lastMins, mins);
                        if (prop == 0) {
                            prop = .1;
                        }
                        prop = Calc.getDayMinutesDiff(lastMins, eaMinutes) / prop;
                        tIdx
                            = idx;
                        tDist = (float) (lastDist + (dist - lastDist) * prop);
                    }
                } else if (eaMode == 'f') {
                    // In phase 0 only the first altitude crossing is kept; in later phases each
                    // new crossing replaces the last.
                    if (tIdx == 0 || FmcVnav.phase > 0) {
                        // Crossings after the destination index are ignored unless no destination
                        // is set.
                        if (idx <= rte.destIdx || rte.destIdx == 0) {
                            if (al > lastAlt && eaValue > lastAlt && eaValue <= al || // ->
                                al < lastAlt && eaValue <= lastAlt && eaValue > al) { // <-
                                prop = al - lastAlt;
                                if (prop == 0) {
                                    prop = .1;
                                }
                                prop = (eaValue - lastAlt) / prop;
                                tIdx
                                    = idx;
                                tDist = (float) (lastDist + (dist - lastDist) * prop);
                            }
                        }
                    }
                }
            }
            lastDist = dist;
            lastMins = mins;
            lastAlt = al;
        }

        /**
         * Commits the pass: lines publish their values, and the ETA/altitude point is placed on
         * the route at tDist or cleared when no crossing was found.
         */
        void finalizePr() {
            if (!fixIdent.isEmpty()) {
                intc2.finalizePr();
                intc3.finalizePr();
                intc4.finalizePr();
                intcA.finalizePr();
            }
            if (!inhibitRecalc) {
                if (eaMode != 'x' && tIdx > 0) {
                    if (tIdx == 2) {
                        // On the active leg a positive distance is clamped to 0, keeping the point
                        // at or before the active waypoint.
                        if (tDist > 0) {
                            tDist = 0;
                        }

                        if (ea.isLatLonSetUpd(-tDist, tDist, 2, rte, 0)) {
                            sendGlob(pgId, 1007);
                        }
                    } else {
                        // Walks named legs from 3 until their summed length passes tDist. Legs of
                        // 20 and 30 nm with tDist 25 stop at detIdx 4 with dd 50, so the point
                        // lies 25 nm before the end of leg 4.
                        int detIdx = 2;
                        double dd = 0;
                        int max = rte.legsAmo;
                        while (++detIdx < max && dd <= tDist) {
                            if (!rte.leg[detIdx].identStrFix.isEmpty()) {
                                dd += rte.leg[detIdx].dstTrkd;
                            }
                        }
                        detIdx
                            --;
                        float ofs = (float) (dd - tDist);
                        if (ea.isLatLonSetUpd(ofs, tDist, detIdx, rte, 0)) {
                            sendGlob(pgId, 1008);
                        }
                    }
                    if (eaMode == 'f') {
                        StringBuilder sbaa = new StringBuilder();
                        Expression.appendAltDisp(sbaa,
                                FmcVnav.phase == 0 ? FmcVnav.transAlt + 1 : FmcVnav.transLvl, eaValue);
                        ea.labelStr = sbaa.toString();
                    }
                } else {
                    // No crossing: an active entry is cleared; isDeactivationUpd runs first either
                    // way.
                    if (ea.isDeactivationUpd() || eaMode != 'x') {
                        enter6R(null, 2005);
                    }
                }
            }
            eaQuickBlank = false;
        }

        void runLento() {
            if (!fixIdent.isEmpty() && Network.notClient()) {
                if (!predictionBusy) {
                    rte = Routes.actBody;
                    intc2.runLento();
                    intc3.runLento();
                    intc4.runLento();
                    intcA.runLento();
                }
                if (updLine1) {
                    updLine1 = false;
                    synchronized (sbPbd) {
                        sbPbd.delete(0, sbPbd.length()).append(identCdu1B);
                        if (Option.ngFmc) {
                            // NG and classic layouts order ident, bearing and distance
                            // differently; a pole fix shows '___' for bearing.
                            sbPbd.append("______").append(isPole ? "___" : Expression.hdg000(iBrg))
                                .append("/_").append(iDis);
                        } else {
                            sbPbd.append(isPole ? "___" : Expression.hdg000(iBrg)).append('/')
                                .append(iDis).append("_______");
                        }
                        // The finished line goes through CduHub.insert_ with width 24.
                        CduHub.insert_(sbPbd, sbPbd.length(), 24);
                    }
                    if (Core.cduL.page == CduHub.pg[CduHub.pgFixInfoL]
                        && Core.cduL.page.pgOfPages == pgId) {
                        CduHub.pg[CduHub.pgFixInfoL].processText1B();
                    }
                    if (Core.cduR.page == CduHub.pg[CduHub.pgFixInfoR]
                        && Core.cduR.page.pgOfPages == pgId) {
                        CduHub.pg[CduHub.pgFixInfoR].processText1B();
                    }
                }
            }
        }

        /**
         * Course from the fix to Routes.nrp plus π, in radians, used to place ring labels.
         */
        float truRadBrgTo;

        void runAllegro() {
            if (!fixIdent.isEmpty()) {
                float
                    b = (float) Calc.courseTo(iLat, iLon, Routes.nrp.lat, Routes.nrp.lon), d = (float) Calc.orthodromicDistNm(
                    iLat, iLon, Routes.nrp.lat, Routes.nrp.lon);
                truRadBrgTo = b + 3.1415927F;
                b /= 0.017453292F;
                // Magnetic where applicable: 350.4° with mag 12 gives 1058.4, rounded 1058, % 360
                // = 338. A true 359.6° rounds to 360 and wraps to 0.
                if (InertialReference.isMag(iLat)) {
                    b = b + 720 - mag;
                }
                int
                    iB = Math.round(b) % 360,
                    iD = Math.round(d);

                if (iBrg != iB || iDis != iD) {
                    iBrg = iB;
                    iDis = iD;
                    updLine1 = Network.notClient();
                }
            }
        }

    }

    /**
     * The four pages; 3 and 4 are predicted, run and serialised only with Option.ngFmc.
     */
    static Page page1 = new Page(1), page2 = new Page(2), page3 = new Page(3),
        page4 = new Page(4);

    /**
     * True from initPrCheck to finalizePr; Page.runLento leaves lines alone meanwhile.
     */
    static boolean predictionBusy;
    /**
     * Collects whether any line was erased during one autosequence call.
     */
    static boolean anyAutoSequenceErasure;

    static void init() {
        page1.init();
        page2.init();
        page3.init();
        page4.init();
    }

    /**
     * Clears ETA/altitude labels and leg indices when a situation is loaded.
     */
    static void situLoadInit() {
        page1.ea.labelStr = "";
        page2.ea.labelStr = "";
        page3.ea.labelStr = "";
        page4.ea.labelStr = "";
        page1.ea.legIdx = 0;
        page2.ea.legIdx = 0;
        page3.ea.legIdx = 0;
        page4.ea.legIdx = 0;
    }

    static void remoteResetDesiredWpt(boolean busy) {
        page1.remoteResetDesiredWpt(busy);
        page2.remoteResetDesiredWpt(busy);
        page3.remoteResetDesiredWpt(busy);
        page4.remoteResetDesiredWpt(busy);
    }

    /**
     * Pages 3 and 4 count only with Option.ngFmc.
     */
    static boolean isAnyHot() {
        return page1.isAnyHot() || page2.isAnyHot() || Option.ngFmc && (page3.isAnyHot() || page4.isAnyHot());
    }

    /**
     * Sequences all pages unless leg 3 has path terminator 'p'; if anything was erased, both
     * layouts are sent.
     */
    static void autosequence() {
        if (Routes.actBody.leg[3].pathTerm != 'p') {
            anyAutoSequenceErasure = false;
            page1.autosequence();
            page2.autosequence();
            page3.autosequence();
            page4.autosequence();
            if (anyAutoSequenceErasure) {
                sendGlob12(1012);
                sendGlobNg(1012);
            }
        }
    }

    static void actRteUpdateEvent() {
        Routes.RteBody r = Routes.actBody;
        // With fewer than four legs, every ETA/altitude point placed on a leg is dropped.
        if (r.legsAmo < 4 && Network.notClient()) {
            if (page1.ea.legIdx > 0) {
                page1.enter6R(null, 2006);
            }
            if (page2.ea.legIdx > 0) {
                page2.enter6R(null, 2007);
            }
            if (page3.ea.legIdx > 0) {
                page3.enter6R(null, 2008);
            }
            if (page4.ea.legIdx > 0) {
                page4.enter6R(null, 2009);
            }
        }
        if (!page1.fixIdent.isEmpty() || !page2.fixIdent.isEmpty()
            || !page3.fixIdent.isEmpty() || !page4.fixIdent.isEmpty()) {
            boolean
                p1 = !page1.fixIdent.isEmpty(), cov1 = false,
                p2 = !page2.fixIdent.isEmpty(), cov2 = false,
                p3 = !page3.fixIdent.isEmpty(), cov3 = false,
                p4 = !page4.fixIdent.isEmpty(), cov4 = false;

            // Here isOnRte matches position against every named leg, without comparing idents.
            for (int i = 1, len = r.legsAmo; i < len; i++) {
                if (!r.leg[i].identStrFix.isEmpty()) {
                    if (p1 && page1.iLat == r.leg[i].lat && page1.iLon == r.leg[i].lon) {
                        cov1 = true;
                    }
                    if (p2 && page2.iLat == r.leg[i].lat && page2.iLon == r.leg[i].lon) {
                        cov2 = true;
                    }
                    if (p3 && page3.iLat == r.leg[i].lat && page3.iLon == r.leg[i].lon) {
                        cov3 = true;
                    }
                    if (p4 && page4.iLat == r.leg[i].lat && page4.iLon == r.leg[i].lon) {
                        cov4 = true;
                    }
                }
            }
            page1.isOnRte = cov1;
            page2.isOnRte = cov2;
            page3.isOnRte = cov3;
            page4.isOnRte = cov4;

            // Only the predicting side recomputes lines and refreshes CDUs.
            if (Network.notClient()) {
                if (p1) {
                    page1.actRteUpdateEvent();
                }
                if (p2) {
                    page2.actRteUpdateEvent();
                }
                if (p3) {
                    page3.actRteUpdateEvent();
                }
                if (p4) {
                    page4.actRteUpdateEvent();
                }
                if (Core.cduL.page == CduHub.pg[CduHub.pgFixInfoL]) {
                    CduHub.pg[CduHub.pgFixInfoL].processAll();
                }
                if (Core.cduR.page == CduHub.pg[CduHub.pgFixInfoR]) {
                    CduHub.pg[CduHub.pgFixInfoR].processAll();
                }
            }
        }

    }

    /**
     * A magnetic/true switch changes every shown bearing, so all strings are rebuilt.
     */
    static void hdgRefSwEvent() {
        page1.makeAllStrings();
        page2.makeAllStrings();
        page3.makeAllStrings();
        page4.makeAllStrings();
    }

    /**
     * Layout chosen by Option.ngFmc; every page of that layout is sent, whichever page changed.
     */
    static void sendGlob(int pg, int debug) {
        if (Option.ngFmc) {
            sendGlobNg(debug);
        } else {
            sendGlob12(debug);
        }
    }

    /**
     * Pages 1 and 2 joined by '@'; nothing is sent while the loader is paused.
     */
    static synchronized void sendGlob12(int debug) {
        if (Core.loaderPaused) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        page1.appendGlob(sb, false);
        sb.append('@');
        page2.appendGlob(sb, false);
        Glob.qs[Glob.qsFmcFixInfo].transfer(sb.toString(), 'w', 1);
    }

    /**
     * Four pages joined by '@', each including downSelTxt.
     */
    static synchronized void sendGlobNg(int debug) {
        if (Core.loaderPaused) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        page1.appendGlob(sb, true);
        sb.append('@');
        page2.appendGlob(sb, true);
        sb.append('@');
        page3.appendGlob(sb, true);
        sb.append('@');
        page4.appendGlob(sb, true);
        Glob.qs[Glob.qsFmcFixInfoNg].transfer(sb.toString(), 'w', 1);
    }

    /**
     * Reads the classic layout; pages parsed before an error keep their new values, and the slot
     * is then overwritten with BLANK.
     */
    static void readGlob12() {
        String s = Glob.qs[Glob.qsFmcFixInfo].transfer(null, 'r', 0).toString();
        try {
            // Text before the first '@' is page 1, the rest page 2.
            int split = s.indexOf('@');
            page1.readGlobPart(s.substring(0, split), false);
            page2.readGlobPart(s.substring(split + 1), false);
            if (Network.notClient()) {
                if (Core.cduL.page == CduHub.pg[CduHub.pgFixInfoL]) {
                    CduHub.pg[CduHub.pgFixInfoL].processAll();
                }
                if (Core.cduR.page == CduHub.pg[CduHub.pgFixInfoR]) {
                    CduHub.pg[CduHub.pgFixInfoR].processAll();
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
            Glob.qs[Glob.qsFmcFixInfo].transfer(BLANK, 'w', 1);
        }
    }

    /**
     * Three '@' splits give pages 1 to 4; a missing separator makes substring throw, which resets
     * the slot to BLANK_NG.
     */
    static void readGlobNg() {
        String s = Glob.qs[Glob.qsFmcFixInfoNg].transfer(null, 'r', 0).toString();
        try {
            int next, prev = next = 0;
            next = s.indexOf('@');
            page1.readGlobPart(s.substring(prev, next), true);
            prev = next + 1;
            next = s.indexOf('@', prev);
            page2.readGlobPart(s.substring(prev, next), true);
            prev = next + 1;
            next = s.indexOf('@', prev);
            page3.readGlobPart(s.substring(prev, next), true);
            page4.readGlobPart(s.substring(next + 1), true);
            if (Network.notClient()) {
                if (Core.cduL.page == CduHub.pg[CduHub.pgFixInfoL]) {
                    CduHub.pg[CduHub.pgFixInfoL].processAll();
                }
                if (Core.cduR.page == CduHub.pg[CduHub.pgFixInfoR]) {
                    CduHub.pg[CduHub.pgFixInfoR].processAll();
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
            Glob.qs[Glob.qsFmcFixInfoNg].transfer(BLANK_NG, 'w', 1);
        }
    }

    /** idx: 1,2,3,4 */
    static void setIdentAndCoordsByCdu(String si, String sd, float lat, float lon, int i,
            char symb) {
        // Any index other than 1 to 3 selects page 4.
        Page p = i == 1 ? page1 : i == 2 ? page2 : i == 3 ? page3 : page4;
        p.fixIdent = si.toString();
        p.downSelTxt = sd.toString();
        p.iLat = lat;
        p.iLon = lon;
        p.ndSymbol = symb;
        // A new fix invalidates all lines, so they are cleared before sharing.
        p.intc2.erase();
        p.intc3.erase();
        p.intc4.erase();
        p.intcA.erase();
        sendGlob(p.pgId, 1013);
    }

    /**
     * Clears a page's fix and lines and shares the result; does nothing when no fix is set.
     */
    static void eraseFixByCdu(Page p) {
        if (!p.fixIdent.isEmpty()) {
            p.fixIdent = "";
            p.downSelTxt = "";
            p.sbPbd.delete(0, p.sbPbd.length()).append("bbbbb___________________");
            p.ndSymbol = 'w';
            p.iLat = 0;
            p.iLon = 0;
            p.intc2.erase();
            p.intc3.erase();
            p.intc4.erase();
            p.intcA.erase();
            sendGlob(p.pgId, 1014);
        }
    }

    // predictions

    static void initPrCheck(double mins, double alt) {
        // Profile distances are relative to the active waypoint, so the pass starts at minus the
        // distance to it.
        predictionBusy = true;
        page1.initPrCheck(-Routes.actBody.distToAct, mins, alt);
        page2.initPrCheck(-Routes.actBody.distToAct, mins, alt);
        if (Option.ngFmc) {
            page3.initPrCheck(-Routes.actBody.distToAct, mins, alt);
            page4.initPrCheck(-Routes.actBody.distToAct, mins, alt);
        }
    }

    static void checkPr(double dist, double mins, double alt, int idx, int debug) {
        // No point is processed while the erase prompt is shown.
        if (!FmcVnav.isErasePromptDisplayed()) {
            // Distances are shifted to the active waypoint except in phase 2 or later during idle
            // descent.
            if (FmcVnav.phase < 2 || !FmcVnav.isIdleDes) {
                dist -= Routes.actBody.distToAct;
            }
            page1.checkPr(dist, mins, alt, idx);
            page2.checkPr(dist, mins, alt, idx);
            if (Option.ngFmc) {
                page3.checkPr(dist, mins, alt, idx);
                page4.checkPr(dist, mins, alt, idx);
            }
        }
    }

    /**
     * Commits all pages, then lets runLento refresh lines again.
     */
    static void finalizePr() {
        page1.finalizePr();
        page2.finalizePr();
        if (Option.ngFmc) {
            page3.finalizePr();
            page4.finalizePr();
        }
        predictionBusy = false;
    }

    // job runners

    static void runLento() {
        page1.runLento();
        page2.runLento();
        if (Option.ngFmc) {
            page3.runLento();
            page4.runLento();
        }
    }

    static void runAllegro() {
        // Shared data is read only once Core.situLoadedTime exceeds 1, and only when the slot
        // reports an update.
        if (Core.situLoadedTime > 1) {
            if (Option.ngFmc) {
                if (Glob.qs[Glob.qsFmcFixInfoNg].isUpdated()) {
                    readGlobNg();
                }
            } else {
                if (Glob.qs[Glob.qsFmcFixInfo].isUpdated()) {
                    readGlob12();
                }
            }
        }
        page1.runAllegro();
        page2.runAllegro();
        if (Option.ngFmc) {
            page3.runAllegro();
            page4.runAllegro();
        }
    }

}
