import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;

/**
 * Navigation display state, refreshed each frame. The upd flags tell drawing what changed, so
 * unchanged parts need no redraw.
 */
class NavigationDisplay extends Idu {

    private float delt = 1;
    private DeltaTime deltTime = new DeltaTime();

    /**
     * Range for each range index 0 to 7.
     */
    static int[] rangeNmExp = {5, 10, 20, 40, 80, 160, 320, 640};

    float nm2pix = 0.7567f / rangeFac[0];

    private Cdi cdi = new Cdi();
    private WxRadarBasics.NdImage raster;

    /**
     * Default gap lines, 227 px centered and 454 px expanded. They are replaced whenever the trend
     * vector is rebuilt.
     */
    private Line2D.Float vecGapCtr = new Line2D.Float(0, -227, 0, -7);

    private Line2D.Float vecGapExp = new Line2D.Float(0, -454, 0, -7);
    private int magFlash;
    private boolean magFlashUpd;
    int planOffY = -152;

    float strokeAdd, strokeAddEx;

    Color colGreen = new Color(0, 25, 0);
    Color colCyan = new Color(0, 25, 25);
    private Color rmiColorL = colGreen;
    private Color rmiColorR = colGreen;

    float magVar, heading, headingEx = -9;
    float trackAdd, trackAddEx = -9;
    float mapUpAngle, rot;
    private double hdgBug;
    private int ndNoBlueIdxL, ndNoBlueIdxR;
    private int deciHdgDeg, hdgDig1, hdgDig2, hdgDig3, gridHdg;
    private boolean gridHdgOn;
    private boolean hdgFail;
    private boolean tcasTestOn;
    private double roseRotMarks, roseRotDigits;
    private double hdgBugRot;
    private double rmiRotL, rmiRotR;

    boolean centered;
    boolean tfcOn, anyNavMapOn, wxrOn;
    boolean staOn, wptOn, arptOn, dataOn, posOn, terrOn;
    private boolean updNd, updHeading, updTas, updGroundSpd, updRange;
    private boolean hdgUp;
    boolean map30Timeout, map30TimeoutUpd;
    boolean intrudersEnabled;
    boolean map01Timeout;

    private boolean rasterDisplayed, mcpAnyPowered, vtkDevVisible;
    private boolean blankAll, efisSideL, mapRangeDisagree, windUpd, windDisplayed, anyAlignTimeDispNd;
    private StringBuffer windStr = new StringBuffer(16);
    private float gSpeed, gSpeed10, tas, relWindRad, altRangeArc, targAltRangeArc;
    private float windDir, windSpd;
    private Shape trendVectorShape = null;
    private BasicStroke trendVectorStroke = null;
    private boolean eiuIsPowered, iruIsPowered, fccIsPowered;

    int alignPhaseAi, alignPhaseAltnHdg, alignPhaseMap;
    boolean hdgNumeralsOn;
    int frameSkip, rangeChangedTimer;
    int mode;
    int excessDataInhbTimer;
    boolean excessDataOn, lcdPlan;
    boolean updActWptEta, rangeRingOn;

    private int rmiL, rmiR;
    private int actWptEtaUpdCode;
    private float bank, irsRefBoxedTimer;

    private float attTimer = 45.0f;
    private float mapOffTimer;

    private String irsRefStr = null;
    private NavRadios.Ils srceIls = NavRadios.ilsL;
    private NavRadios.Ils srceIlsEx = NavRadios.ilsL;

    FmcGlobal.Pos fmcPos;
    FmcGlobal.Pos stpPos = new FmcGlobal.Pos('S');
    private FmcRte.Rte rteInView;
    private FmcRte.Rte rteAct;
    private boolean isRteModified, actWptNameUpd, actWptDistUpd;

    private InertialReference.InertialReferenceUnit iruAltnHdg;

    int range = 0;
    /**
     * Frames between heading refreshes when the raster does not drive them. It is 10 at start and
     * 2 after any range change.
     */
    int skipper = 10;
    int actWptNameUpdCode;
    int actWptDist;
    int cduWptNameUpdCode;
    int cduWptTtgUpdCode;
    int cduWptDistUpdCode;
    double mapLat, mapLon, mapTruHdg, mapPolarX, mapPolarY;
    Calc.AzimuthalEquidistProj cduProjection = new Calc.AzimuthalEquidistProj();
    Calc.AzimuthalEquidistProj mapProjection = cduProjection;
    boolean cduNavOn;
    RoutesStby.Cdu cduNavLink;
    FmcVnav.Pred pred;
    int gridDampTimer;

    /**
     * Resets the update flags, resolves the active route and map position source, then raises
     * flags for each value that changed since the last frame.
     */
    void setDataFromEiu(AfdsFcc.Fcc fcc, final int navSrce, FmcRte.Rte cduRte, EiuSystem.Eiu eiu, InertialReference.InertialReferenceUnit iru, InertialReference.InertialReferenceUnit iruForAltnHdg, int iruForAltnHdgDropout, AirData.AirDataComputer adc, EfisControlPanel efisCtrlPnl) {

        delt = deltTime.nextDeltaTime();
        efisSideL = efisCtrlPnl.side == 0;

// update flags, false unless the value changed this frame
        updNd = InertialReference.updHdgRefMag;
        updRange = false;
        updHeading = raster.upd && Core.delta < 30;
        updGroundSpd = false;
        updTas = false;
        map30TimeoutUpd = false;
        actWptNameUpd = false;
        actWptDistUpd = false;
        updActWptEta = false;

        // While paused only updNd may be set, from updHdgRefMag. All other state stays as it was
        // last frame.
        if (Core.isPaused()) {
            updHeading = false;
            return;
        }

        if (magFlash != InertialReference.magWarnFlash) {
            magFlash = InertialReference.magWarnFlash;
            magFlashUpd = true;
        } else {
            magFlashUpd = false;
        }

        iruAltnHdg = iruForAltnHdg;

// Resolve rte In View
        rteInView = cduRte;
// Resolve rteActive

        if (rteInView.rteId == 0) {
            isRteModified = FmcRte.legsModified;
            // For route id 0 only rte1 or rte2 can be active. The flag is raised only when the
            // active route object changes.
            if (rteAct != ((FmcRte.rteActive == 1) ? FmcRte.rte1 : FmcRte.rte2)) {
                rteAct = ((FmcRte.rteActive == 1) ? FmcRte.rte1 : FmcRte.rte2);
                actWptNameUpd = true;
            }
        } else {
            isRteModified = false;
            // For other route ids, the route in view is used when neither route is active.
            if (rteAct != ((FmcRte.rteActive == 1) ? FmcRte.rte1 : (FmcRte.rteActive == 2) ? FmcRte.rte2 : rteInView)) {
                rteAct = ((FmcRte.rteActive == 1) ? FmcRte.rte1 : (FmcRte.rteActive == 2) ? FmcRte.rte2 : rteInView);
                actWptNameUpd = true;
            }
        }

// Resolve map position source
        int iruIdx;
        pred = FmcVnav.predA;
        cduNavLink = RoutesStby.cduL;

        if (navSrce == 0) {  // L
            // Leaving a CDU source raises all waypoint flags once so the labels are redrawn.
            if (cduNavOn) {
                cduNavOn = false;
                actWptNameUpd = true;
                actWptDistUpd = true;
                updActWptEta = true;
            }
            fmcPos = FmcGlobal.posL;
            mapOffTimer = fmcPos.mapOffTimer;
            iruIdx = fmcPos.iruIdx;
            mapLat = fmcPos.lat;
            mapLon = fmcPos.lon;
            mapTruHdg = fmcPos.trueHdg;
            mapProjection = fmcPos.projection;
            mapPolarX = fmcPos.polarX;
            mapPolarY = fmcPos.polarY;
            if (efisCtrlPnl.all.ndMode == 3) {
                FmcGlobal.setPlanStepCoords(stpPos, rteInView.rteBody, Routes.stepL);
            } else {
                stpPos.lat = fmcPos.lat;
                stpPos.lon = fmcPos.lon;
            }
        } else if (navSrce == 1) {  // R
            if (cduNavOn) {
                cduNavOn = false;
                actWptNameUpd = true;
                actWptDistUpd = true;
                updActWptEta = true;
            }
            fmcPos = FmcGlobal.posR;
            mapOffTimer = fmcPos.mapOffTimer;
            iruIdx = fmcPos.iruIdx;
            mapLat = fmcPos.lat;
            mapLon = fmcPos.lon;
            mapTruHdg = fmcPos.trueHdg;
            mapProjection = fmcPos.projection;
            mapPolarX = fmcPos.polarX;
            mapPolarY = fmcPos.polarY;
            if (efisCtrlPnl.all.ndMode == 3) {
                FmcGlobal.setPlanStepCoords(stpPos, rteInView.rteBody, Routes.stepR);
            } else {
                stpPos.lat = fmcPos.lat;
                stpPos.lon = fmcPos.lon;
            }
        } else {  // CDUs
            // Entering a CDU source raises all waypoint flags once. CDU sources never time out
            // because mapOffTimer is 0.
            if (!cduNavOn) {
                cduNavOn = true;
                actWptNameUpd = true;
                actWptDistUpd = true;
                updActWptEta = true;
            }
            mapOffTimer = 0;
            if (navSrce == 2) {  // CDU L
                mapRangeDisagree = false;
                fmcPos = FmcGlobal.posL;
                iruIdx = 0;
                mapLat = RoutesStby.cduL.iru.lat;
                mapLon = RoutesStby.cduL.iru.lon;
                mapTruHdg = RoutesStby.cduL.iru.computedHdgT;
                if (efisCtrlPnl.all.ndMode == 3) {
                    // The plan step position comes from leg 2 of the CDU route in use.
                    stpPos.lat = RoutesStby.cduL.rteUse.leg[2].lat;
                    stpPos.lon = RoutesStby.cduL.rteUse.leg[2].lon;
                } else {
                    stpPos.lat = mapLat;
                    stpPos.lon = mapLon;
                }
            } else if (navSrce == 3) {  // CDU R
                mapRangeDisagree = false;
                cduNavLink = RoutesStby.cduR;
                fmcPos = FmcGlobal.posR;
                iruIdx = 1;
                mapLat = RoutesStby.cduR.iru.lat;
                mapLon = RoutesStby.cduR.iru.lon;
                mapTruHdg = RoutesStby.cduR.iru.computedHdgT;
                if (efisCtrlPnl.all.ndMode == 3) {
                    stpPos.lat = RoutesStby.cduR.rteUse.leg[2].lat;
                    stpPos.lon = RoutesStby.cduR.rteUse.leg[2].lon;
                } else {
                    stpPos.lat = mapLat;
                    stpPos.lon = mapLon;
                }
            } else {  // CDU C
                // range disagree is flagged only on the right side
                mapRangeDisagree = !efisSideL && Core.efisControlPanelL.all.ndRange != Core.efisControlPanelR.all.ndRange;
                cduNavLink = RoutesStby.cduC;
                fmcPos = FmcGlobal.posL;
                iruIdx = 2;
                mapLat = RoutesStby.cduC.iru.lat;
                mapLon = RoutesStby.cduC.iru.lon;
                mapTruHdg = RoutesStby.cduC.iru.computedHdgT;
                if (efisCtrlPnl.all.ndMode == 3) {
                    stpPos.lat = RoutesStby.cduC.rteUse.leg[2].lat;
                    stpPos.lon = RoutesStby.cduC.rteUse.leg[2].lon;
                } else {
                    stpPos.lat = mapLat;
                    stpPos.lon = mapLon;
                }
            }

            mapProjection = cduProjection;

            // polar coordinates near the poles
            if (mapLat > 1.2566370614359172) {
                double p = 1.5707963267948966 - mapLat;
                mapPolarX = Math.sin(mapLon) * p;
                mapPolarY = Math.sqrt((p * p) - (mapPolarX * mapPolarX));
                if ((mapLon > 1.5707963267948966) || (mapLon < -1.5707963267948966)) {
                    mapPolarY = -mapPolarY;
                }
            } else if (mapLat < -1.2566370614359172) {
                double p = 1.5707963267948966 + mapLat;
                mapPolarX = Math.sin(mapLon) * p;
                mapPolarY = Math.sqrt((p * p) - (mapPolarX * mapPolarX));
                if ((mapLon < 1.5707963267948966) && (mapLon > -1.5707963267948966)) {
                    mapPolarY = -mapPolarY;
                }
            }

            // Projection constants are refreshed only below this latitude, using bounds 0.0349 rad
            // either side of mapLat. Above it cduProjection keeps its last constants.
            if (Math.abs(mapLat) < 1.3089969389957472) {
                cduProjection.setConstants(mapLat - 0.03490658503988659, mapLat + 0.03490658503988659, mapLat, mapLon);
            }


        }

        // The flags are raised only on the frame the timeout state flips.
        if (map30Timeout != (mapOffTimer > 30)) {
            map30Timeout = (mapOffTimer > 30);
            map30TimeoutUpd = true;
            actWptNameUpd = true;

        }
        if (map01Timeout != (mapOffTimer > 1)) {
            map01Timeout = (mapOffTimer > 1);
            actWptDistUpd = true;
            updActWptEta = true;
        }
        stpPos.setProjectionConstants();
        stpPos.calcPolarGrid();

// update flags if a value has changed
        if ((actWptNameUpdCode != rteAct.rteBody.actWptNameUpdCode) ||
                (cduWptNameUpdCode != cduNavLink.rteA.actWptNameUpdCode)) {
            actWptNameUpdCode = rteAct.rteBody.actWptNameUpdCode;
            cduWptNameUpdCode = cduNavLink.rteA.actWptNameUpdCode;
            actWptNameUpd = true;
            actWptDistUpd = true;
        }
        if (cduWptDistUpdCode != cduNavLink.rteA.actWptDistUpdCode) {
            cduWptDistUpdCode = cduNavLink.rteA.actWptDistUpdCode;
            actWptDistUpd = true;
        }
        // Below 1000, ndDistToAct10 is shown, otherwise ndDistToAct. Both feed actWptDist, so
        // crossing 1000 raises the flag if the two values differ.
        if (rteAct.rteBody.ndDistToAct10 < 1000) {
            if (actWptDist != rteAct.rteBody.ndDistToAct10) {
                actWptDist = rteAct.rteBody.ndDistToAct10;
                actWptDistUpd = true;
            }
        } else {
            if (actWptDist != rteAct.rteBody.ndDistToAct) {
                actWptDist = rteAct.rteBody.ndDistToAct;
                actWptDistUpd = true;
            }
        }
        if ((actWptEtaUpdCode != Routes.actWptEtaUpdCode) ||
                (cduWptTtgUpdCode != cduNavLink.prog.actWptTtgUpdCode)) {
            actWptEtaUpdCode = Routes.actWptEtaUpdCode;
            cduWptTtgUpdCode = cduNavLink.prog.actWptTtgUpdCode;
            updActWptEta = true;
        }

        if ((attTimer != iru.attTimer) || (tcasTestOn != Tcas.testOn)) {
            attTimer = iru.attTimer;
            tcasTestOn = Tcas.testOn;
            updNd = true;
        }

// Resolve no-blue station pointer indices, 999 hides a duplicate
        ndNoBlueIdxL = NavRadios.vorL.ndNoBlueIdx;
        // When both sides share an index and the right course is 720 or equal to the left course,
        // the right pointer gets 999. Otherwise, the left gets 999 when the indices match, the
        // right course is not 720 and the left course is 720.
        ndNoBlueIdxR = ((NavRadios.vorR.ndNoBlueIdx == ndNoBlueIdxL)
                && ((NavRadios.vorR.crsDegSelected == 720) ||
                (NavRadios.vorR.crsDegSelected == NavRadios.vorL.crsDegSelected)))
                ? 999 : NavRadios.vorR.ndNoBlueIdx;
        if ((ndNoBlueIdxL == ndNoBlueIdxR) && (NavRadios.vorR.crsDegSelected != 720) && (NavRadios.vorL.crsDegSelected == 720)) {
            ndNoBlueIdxL = 999;
        }

        if (alignPhaseMap != InertialReference.iru[iruIdx].alignPhase) {
            alignPhaseMap = InertialReference.iru[iruIdx].alignPhase;
            updNd = true;
        }
// IRS reference label, boxed for a while after a change
        if ((FmcGlobal.goodIrusAmount == 3)
                && (!FmcGlobal.splitIrsOperation)) {
            if (irsRefStr != "IRS(3)") {
                irsRefStr = "IRS(3)";
                // The label stays boxed for 10000 units of delt after each change.
                irsRefBoxedTimer = 10000;
            }
        } else if (FmcGlobal.goodIrusAmount == 0) {
            if (irsRefStr != null) {
                irsRefStr = null;
                irsRefBoxedTimer = 10000;
            }
        } else {
            if (irsRefStr != InertialReference.iru[iruIdx].ndStr) {
                irsRefStr = InertialReference.iru[iruIdx].ndStr;
                irsRefBoxedTimer = 10000;
            }
        }
        if (irsRefBoxedTimer > 0) irsRefBoxedTimer -= delt;

        srceIls = efisSideL ? EiuSystem.ilsPriorityCp : EiuSystem.ilsPriorityFo;
        if (srceIlsEx != srceIls) {
            srceIlsEx = srceIls;
            updNd = true;
        }

        boolean b = ((InertialReference.iru[iruIdx].alignPhase == 4) && InertialReference.iru[iruIdx].windOn && hdgNumeralsOn && (InertialReference.iru[iruIdx].adcTas > 100));
        if (windDisplayed != b) {
            windDisplayed = b;
            updNd = true;
        }
// align timers are shown only if the option is set and no wind is displayed
        b = (Option.irsAlignTimers && InertialReference.anyAlignTimeDispNd && !windDisplayed);
        if (anyAlignTimeDispNd != b) {
            anyAlignTimeDispNd = b;
            updNd = true;
        }


// RMI source selection
        if (rmiL != efisCtrlPnl.all.adfL) {
            rmiL = efisCtrlPnl.all.adfL;
            // Selector 1 colors the pointer green, any other value cyan.
            rmiColorL = rmiL == 1 ? colGreen : colCyan;
            updNd = true;
        }
        if (rmiR != efisCtrlPnl.all.adfR) {
            rmiR = efisCtrlPnl.all.adfR;
            rmiColorR = rmiR == 1 ? colGreen : colCyan;
            updNd = true;
        }

        if (centered != (efisCtrlPnl.all.ctr != 0)) {
            centered = (efisCtrlPnl.all.ctr != 0);
            // Centering changes the graphic objects and the TCAS reference, so both are rebuilt.
            setBasicGraphicObjects();
            setTcasRef();
            updNd = true;
        }

        if (mode != efisCtrlPnl.all.ndMode) {
            mode = efisCtrlPnl.all.ndMode;
            // The trend vector exists only in mode 2.
            if (mode != 2) trendVectorShape = null;
            setBasicGraphicObjects();
            updNd = true;
        }

        if (alignPhaseAi != iru.alignPhase) {
            alignPhaseAi = iru.alignPhase;
            updNd = true;
        }
        if (alignPhaseAltnHdg != iruForAltnHdg.alignPhase) {
            alignPhaseAltnHdg = iruForAltnHdg.alignPhase;
            updNd = true;
            updGroundSpd = true;
        }
        // Modes below 2 are always heading-up.
        if (hdgUp != (Option.mapHdgUp || (mode < 2))) {
            hdgUp = Option.mapHdgUp || (mode < 2);
            updNd = true;
        }
// heading failure flag and heading numerals visibility
        boolean hf = (alignPhaseAltnHdg < 2) && ((iruForAltnHdg.attTimer < 10.0f) || !hdgUp || (MainPanels.hdgTru != 0));
        boolean hno = (!hf && (iruForAltnHdgDropout <= 0) && iruForAltnHdg.showsHeading());

        if ((hdgNumeralsOn != hno) || (hdgFail != hf)) {
            hdgNumeralsOn = hno;
            hdgFail = hf;
            updNd = true;
            updGroundSpd = true;
        }

        if (Option.lcdIds == 0) {
            lcdPlan = false;
            planOffY = -164;
        } else {
            lcdPlan = (mode == 3);
            planOffY = -174;
        }

        if (raster.blank) updNd = true;

        rangeChangedTimer = efisCtrlPnl.rangeChangedTimer;

// range change
        if (range != efisCtrlPnl.all.ndRange) {
            range = efisCtrlPnl.all.ndRange;
            // After a range change the heading refreshes every 2 counted frames instead of 10.
            // skipper is not restored here.
            skipper = 2;
            setMapRanges();
            setTcasRef();
            updNd = true;
            updRange = true;
        }

// heading update every skipper frames
        if (!raster.upd || Core.delta >= 30) {
            frameSkip++;
            if (frameSkip >= skipper) {
                frameSkip = 0;
                updHeading = true;
            }
        }

        if (tas != (int) InertialReference.iru[iruIdx].adcTas) {
            // At Mach 1 or more TAS shows 99.
            if (AirData.adc[InertialReference.iru[iruIdx].adcSourceIdx].computedMach >= 1.0f) tas = 99;
            else tas = (int) InertialReference.iru[iruIdx].adcTas;
            updTas = true;
        }

// update ground speed only when the whole-knot value changes
        if (gSpeed != (int) Aerodynamics.gsReal) {
            gSpeed = (int) Aerodynamics.gsReal;
            updGroundSpd = true;
        }
// trend vector
        if ((Math.abs(bank - InertialReference.iru[iruIdx].computedBank) > 0.001f) ||
                ((Aerodynamics.gsReal < 160.0f) && (Math.abs(Aerodynamics.actHdgVelPerSec) > 0.001f))
                || updNd || (gSpeed10 != (int) (Aerodynamics.gsReal * 3)) || updRange || map30TimeoutUpd || (strokeAddEx != strokeAdd)) {
            strokeAddEx = strokeAdd;
            // The trend vector is built only in mode 2, above 30 kt, with the map IRU alignPhase
            // above 3 and the map not timed out.
            if ((gSpeed > 30) && (mode == 2) && (alignPhaseMap > 3) && !map30Timeout) {
                float gSpd = Aerodynamics.gsReal;

                // below 160 kt blend bank with the heading rate, below 110 kt use the heading rate only
                bank = InertialReference.iru[iruIdx].computedBank;
                if (gSpd < 160.0f) {
                    // The heading rate scaled by -2.5 is used as the bank value.
                    float hvps = Aerodynamics.actHdgVelPerSec * -2.5f;
                    if (gSpd < 110.0f) bank = hvps;
                    else {
                        // gf runs from 0 at 160 kt to 1 at 110 kt. For example, at 135 kt gf is
                        // 0.5, so bank is half the scaled heading rate and half the IRU bank.
                        float gf = (160.0f - gSpd) / 50.0f;
                        bank = (hvps * gf) + (bank * (1.0f - gf));
                    }
                }
                gSpeed10 = (int) (gSpd * 3);

                // The segment is capped at 450 px before range scaling.
                float tVecSegLength = gSpd * nm2pix;
                if (tVecSegLength > 450.0f) tVecSegLength = 450.0f;
                float visibleSeg;

                // The dash pattern is visibleSeg drawn then a 7 px gap, and phase visibleSeg makes
                // it start with the gap. At range 0 it is one dash, 3.5 px shorter than the
                // segment.
                if (range == 0) {
                    visibleSeg = tVecSegLength - 3.5f;
                } else if (range < 3) {
                    tVecSegLength *= range;
                    visibleSeg = (tVecSegLength - (range * 7)) / range;
                } else if ((range > 5) || ((range == 5) && (gSpd < 300.0f))) {
                    tVecSegLength *= range / 2.0f;
                    visibleSeg = tVecSegLength;
                } else {
                    tVecSegLength *= 3;
                    if (tVecSegLength < 22.0f) visibleSeg = 0.33333334f;
                    else visibleSeg = (tVecSegLength - 21.0f) / 3.0f;
                }
                // BasicStroke rejects a negative dash length, so no vector is drawn when
                // visibleSeg is zero or below (range 0 with a segment under 3.5 px).
                if (visibleSeg > 0) {
                    float[] dash = {visibleSeg, 7};
                    trendVectorStroke = new BasicStroke(2.5f + strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, dash, visibleSeg);

                    if (Math.abs(bank) < 0.001f) {
                        trendVectorShape = new Line2D.Float(0, 0, 0, -tVecSegLength);
                    } else {
                        // turn radius from ground speed and bank
                        float radius = ((gSpd * gSpd) * 0.001339f)
                                / Math.abs((float) Math.sin(bank)) * nm2pix;
                        float diameter = radius * 2;
                        // This is the arc extent in degrees that covers the segment length. A
                        // segment equal to the circumference gives 360.
                        float angle = (tVecSegLength / (diameter * (float) Math.PI)) * 360;
                        // Negative bank draws on the circle right of the aircraft, positive on the
                        // one to its left. Both arcs start at the origin and run up the screen.
                        trendVectorShape = (bank < 0) ?
                                new Arc2D.Float(0, -radius, diameter, diameter, 180, -angle, Arc2D.OPEN) :
                                new Arc2D.Float(-diameter, -radius, diameter, diameter, 0, angle, Arc2D.OPEN);
                    }
                    // The gap line ends 10 px beyond the vector tip, clamped to -398 for the
                    // expanded view and -178 for the centered one.
                    float f = -tVecSegLength - 10;
                    if (f < -398) {
                        f = -398;
                    }

                    vecGapExp = new Line2D.Float(0, -454, 0, f);
                    if (f < -178) {
                        f = -178;
                    }
                    vecGapCtr = new Line2D.Float(0, -227, 0, f);

                } else trendVectorShape = null;

                updHeading = true;

            } else trendVectorShape = null;

        }

        // trackAdd stays 0 until the map IRU is aligned.
        trackAdd = (InertialReference.iru[iruIdx].isAligned) ? iruForAltnHdg.computedTrackAdd : 0;

        heading = -iruForAltnHdg.computedHdg;
        magVar = -iruForAltnHdg.unitHdgVar;

        // heading is the negated IRU heading, raised by one full turn if negative.
        if (heading < 0) heading += 6.283185307179586;

// compass rose and heading digits
        if (updHeading || updNd ||
                (Math.abs(headingEx - heading) > 0.001)
                || (Math.abs(trackAddEx - trackAdd) > 0.001)) {
            headingEx = heading;
            trackAddEx = trackAdd;

            rot = heading + magVar;
            // In track-up the track offset is also taken out.
            if (!hdgUp) rot -= trackAdd;

            // 6.2831855f is 2 pi.
            mapUpAngle = 6.2831855f - (rot + InertialReference.worldWideVar);

            float roseTotal = heading;
            if (!hdgUp) roseTotal -= trackAdd;
            roseTotal = (float) (roseTotal % 6.283185307179586);

            if (roseTotal < 0) roseTotal += 6.283185307179586;

            // This turns the rose angle back into a rounded heading. For example, roseTotal 5.5
            // rad is 315 degrees, and 360 - 315 = 45 gives digits 0, 4, 5. The % 360 turns a
            // rounded 360 into 0.
            hdgDig1 = (360 - (int) ((roseTotal / 0.017453292519943295) + 0.5)) % 360;

            hdgDig2 = (hdgDig1 / 10) % 10;
            hdgDig3 = hdgDig1 % 10;
            hdgDig1 /= 100;
            // Index of the 30 degree sector, 0 to 11.
            deciHdgDeg = (int) (roseTotal / 0.017453292519943295) / 30;
            // Remainder within one 30 degree step, shifted by a quarter turn, so the digit labels
            // only rotate within one step.
            roseRotDigits = roseTotal % 0.5235987755982988 + -1.5707963267948966;
            // Tick marks work the same way: remainder within 10 degrees plus a third of a turn.
            roseRotMarks = roseTotal % 0.17453292519943295 + 2.0943951023931953;
            updHeading = true;

        }


        if (mcpAnyPowered != ModeControlPanel.anyPowered) {
            mcpAnyPowered = ModeControlPanel.anyPowered;
            updHeading = true;
        }

// heading bug rotation
        if (updHeading || (hdgBug != AfdsFcc.hdgBugRad)) {
            updHeading = true;
            hdgBug = AfdsFcc.hdgBugRad;
            hdgBugRot = heading + hdgBug;
        }

// RMI rotation
        if (rmiL == 1) {  // VOR
            rmiRotL = NavRadios.vorL.brgRota;
            if (NavRadios.vorL.brgRotaUpd) updHeading = true;
        } else if (rmiL == -1) {  // ADF
            rmiRotL = NavRadios.adfL.rota;
            if (NavRadios.adfL.rotaUpd) updHeading = true;
        }
        if (rmiR == 1) {  // VOR
            rmiRotR = NavRadios.vorR.brgRota;
            if (NavRadios.vorR.brgRotaUpd) updHeading = true;
        } else if (rmiR == -1) {  // ADF
            rmiRotR = NavRadios.adfR.rota;
            if (NavRadios.adfR.rotaUpd) updHeading = true;
        }


// excess data, inhibited for a while after a map option is switched on
        if (excessDataInhbTimer > 0) {
            excessDataInhbTimer -= delt;
        } else {
            excessDataOn = ((mode == 2) && (alignPhaseMap > 3)) &&
                    ((arptOn && (ScanArpt.excessRange < rangeNmExp[range]))
                            || (wptOn && (ScanWpt.excessRange < rangeNmExp[range]))
                            || (staOn && (ScanVorDme.excessRange < rangeNmExp[range])));
        }

        // Switching any map layer on clears excess data and inhibits it for 3000 units of delt.
        if (arptOn != ((efisCtrlPnl.all.mArpt == 1)
                && !(Option.noArptAt640 && range >= 7))) {
            arptOn = (efisCtrlPnl.all.mArpt == 1)
                    && !(Option.noArptAt640 && range >= 7);
            if (arptOn) {
                excessDataInhbTimer = 3000;
                excessDataOn = false;
            }
        }
        // Waypoints are shown only up to range index 3.
        if (wptOn != ((efisCtrlPnl.all.mWpt == 1) && (range < 4))) {
            wptOn = (efisCtrlPnl.all.mWpt == 1) && (range < 4);
            if (wptOn) {
                excessDataInhbTimer = 3000;
                excessDataOn = false;
            }
        }
        if (staOn != ((efisCtrlPnl.all.mSta == 1)
                && !(Option.noStaAt640 && range >= 7))) {
            staOn = (efisCtrlPnl.all.mSta == 1)
                    && !(Option.noStaAt640 && range >= 7);
            if (staOn) {
                excessDataInhbTimer = 3000;
                excessDataOn = false;
            }
        }
        anyNavMapOn = staOn || wptOn || arptOn;
        dataOn = (efisCtrlPnl.all.mData == 1);
        posOn = (efisCtrlPnl.all.mPos == 1);

// Resolve wxr, tfc, terr and intruders
        if (centered && (mode != 2) || (mode == 3)
                || (hdgFail && !hdgUp)) {
            wxrOn = false;
            terrOn = false;
            if (rasterDisplayed) updNd = true;
            rasterDisplayed = false;

            intrudersEnabled = false;
            tfcOn = false;
        } else {
            tfcOn = (efisCtrlPnl.all.tfc == 1);
            intrudersEnabled = tfcOn && Tcas.intrudersOnNd && (InertialReference.anyAligned || hdgUp);

            // Terrain wins over weather. If there is no terrain alert, Pws.alert 2 forces weather
            // on.
            if ((EgpwsTerr.alert > 0)
                    && (Core.efisControlPanelL.all.mTerr == 0)
                    && (Core.efisControlPanelR.all.mTerr == 0)) {
                // terrain alert pops up terrain if neither side shows it
                wxrOn = false;
                terrOn = true;

            } else if (Pws.alert == 2) {
                wxrOn = true;
                terrOn = false;
            } else {
                wxrOn = (efisCtrlPnl.all.mWxr == 1);
                terrOn = (efisCtrlPnl.all.mTerr == 1) && EgpwsTerr.eaTerrDisp.isPowered;
            }

            // The raster follows terrain only while this side's low-peak count is under 10.
            // Otherwise it follows weather when the radar is powered.
            if (terrOn && (efisSideL
                    ? (EgpwsTerr.cp.anyLowPeakCount < 10)
                    : (EgpwsTerr.fo.anyLowPeakCount < 10))) {
                if (rasterDisplayed != raster.on) {
                    rasterDisplayed = raster.on;
                    updNd = true;
                }
            } else if (wxrOn && WxRadarBasics.isPowered) {
                if (rasterDisplayed != raster.on) {
                    rasterDisplayed = raster.on;
                    updNd = true;
                }
            } else {
                if (rasterDisplayed) updNd = true;
                rasterDisplayed = false;
            }
        }

// wind
        relWindRad = InertialReference.iru[iruIdx].computedRelWindRad;
        if (!hdgUp) relWindRad -= trackAdd;

        if ((windDir != InertialReference.iru[iruIdx].computedWindDir) ||
                (windSpd != InertialReference.iru[iruIdx].computedWindSpd)) {
            windDir = InertialReference.iru[iruIdx].computedWindDir;
            windSpd = InertialReference.iru[iruIdx].computedWindSpd;

            // The buffer is cleared and refilled. Direction is zero-padded to three digits and
            // speed capped at 999. For example, 5 and 12.4 give "005o/12".
            windStr.delete(0, 16);
            if (windDir < 10) windStr.append("00");
            else if (windDir < 100) windStr.append("0");
            windStr.append((int) windDir).append("o/").append((windSpd > 999) ? 999 : Math.round(windSpd));
            windUpd = true;
        } else {
            windUpd = false;
        }

        if (cdi.copyFrom()) updHeading = true;

// grid heading at high latitudes or while not fully aligned
        gridHdgOn = ((mapLat > 1.2740903539558606) || (mapLat < -1.0471975511965976) || (alignPhaseAltnHdg < 4))
                && (mode > 1) && (alignPhaseAltnHdg > 1) && (MainPanels.hdgTru == 0);

// near the pole the grid heading is updated only periodically
        if (FmcGlobal.pole88Operation) {
            if (gridDampTimer < 400) gridDampTimer += delta;
            else {
                gridDampTimer = 0;
                gridHdg = FmcGlobal.gridHdg;
            }
        } else gridHdg = FmcGlobal.gridHdg;

// altitude range arc
        float altDiff = (AfdsFcc.selectedAlt * 100) - adc.computedOatDepPressAlt;
        // The correction is applied only when |baroMode| is 1, relative to 101325.
        if (Math.abs(efisCtrlPnl.all.baroMode) == 1) altDiff -= (efisCtrlPnl.all.hPa - 101325) * 0.27f;
        if ((Math.abs(iru.computedVs) < 50) || !fccIsPowered || !adc.isOn
                || !(adc.ecp.ea.isPowered || Core.isCduPoweredLorR)
                || cduNavOn) {
            // 601 lies above the 599 cap of the computed value.
            targAltRangeArc = 601;
        } else {
            if ((Math.abs(altDiff) > 50) && (Aerodynamics.gsReal > 10) && !Aerodynamics.ground) {
                // This is positive only when the selected altitude lies in the direction of
                // vertical speed. For example, a difference of 2000 at a vertical speed of 1000
                // gives 2. Zero or negative gives no arc.
                float minutesToGo = altDiff / iru.computedVs;
                if (minutesToGo > 0) {
                    targAltRangeArc = Aerodynamics.gsReal * minutesToGo * nm2pix * 2;
                    if (targAltRangeArc > 599) targAltRangeArc = 599;
                } else {
                    targAltRangeArc = 0;
                }
            } else {
                targAltRangeArc = 0;
            }
        }
        // The arc is eased toward the target, then clamped to 227 when centered or 454 when
        // expanded.
        altRangeArc = Calc.getSmoothExpo(targAltRangeArc, altRangeArc, 0.01f * delt, 1);
        if (centered) {
            if (altRangeArc > 227) altRangeArc = 227;
        } else {
            if (altRangeArc > 454) altRangeArc = 454;
        }


// power state changes
        if (eiuIsPowered != eiu.ea.isPowered) {
            eiuIsPowered = eiu.ea.isPowered;
            // blankAll is true only on the frame EIU power goes off.
            blankAll = !eiuIsPowered;
            updNd = true;
        } else {
            blankAll = false;
        }
        if (iruIsPowered != iru.isPowered) {
            iruIsPowered = iru.isPowered;
            updNd = true;
        }
        if (fccIsPowered != fcc.eaPow.isPowered) {
            fccIsPowered = fcc.eaPow.isPowered;
            updNd = true;
        }


        vtkDevVisible = adc.ecp.ea.isPowered || Core.isCduPoweredLorR;


        // The range ring needs traffic on and a range index below 5.
        rangeRingOn = Option.rangeRing && tfcOn && (range < 5);

    }

}
