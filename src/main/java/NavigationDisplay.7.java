import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

// Drawing of VOR stations, runways, IRS and GPS positions on the map, flags, and the projection
// helpers that place those items on the screen.
class NavigationDisplay extends Idu {

    AffineTransform noTrans = new AffineTransform();
    AffineTransform preMapTrans = new AffineTransform();
    AffineTransform postRotTrans = new AffineTransform();

    AffineTransform transNoHdg = new AffineTransform();
    AffineTransform transGreenSta = new AffineTransform();
    AffineTransform transPlnReady = new AffineTransform();
    static GeneralPath[] pBlue = new GeneralPath[3];
    private static GeneralPath pIrs = new GeneralPath();
    static GeneralPath pGreenClip = new GeneralPath();
    static GeneralPath pLcdPlanClip = new GeneralPath();
    Rectangle rExpClip = new Rectangle(0, 0, 0, 0);
    private Shape gpsShape;

    BasicStroke strokeRawRadial;
    /**
     * All three scales divide by rangeFac[0], so they stay in proportion. extRwyCtrLine is 14.2 nm
     * converted with nm2map.
     */
    float nm2map = 90f / rangeFac[0];
    private float compassRadius = 312147.4f / rangeFac[0];
    private float midLatsScale = 490000f / rangeFac[0];

    private float extRwyCtrLine = nm2map * 14.2f;
    int planOffY = -152;

    BasicStroke stroke15;
    BasicStroke stroke20;
    BasicStroke stroke350;
    BasicStroke stroke500;

    Color colUltraWhite = new Color(25, 25, 25);
    Color colAmber = new Color(25, 25, 0);
    Color colGreen = new Color(0, 25, 0);

    float magVar;

    float mapUpAngle;
    float rot;
    private int ndNoBlueIdxL;
    private int ndNoBlueIdxR;
    boolean centeredAndNoPln;
    boolean posOn;
    int mode;
    boolean lcdPlan;

    private int placeOnMapLimiter = 397;
    FmcGlobal.Pos stpPos = new FmcGlobal.Pos('S');
    int range = 0;
    double mapLat;
    double mapLon;
    double mapPolarX;
    double mapPolarY;
    Calc.AzimuthalEquidistProj mapProjection = cduProjection;

    /**
     * This holds the side each label was last drawn on, kept between frames for the hysteresis.
     */
    static class WasLeft {
        boolean dashedWasLeft;
        boolean rawWasLeft;
    }

    WasLeft wL = new WasLeft();
    WasLeft wR = new WasLeft();

    double polarHdgAdd;

    double placeX;
    double placeY;
    double placeDist;

    void drawSingleGreenSta(Graphics2D g, NavRadios.Vor vor, WasLeft w, double ro) {
        transGreenSta = g.getTransform();

        // The max-range ring clip is applied under transNoHdg, and the bounds before it are saved
        // for the restore below.
        if (!centeredAndNoPln) {
            g.setTransform(transNoHdg);
            rExpClip = g.getClipBounds();
            g.clip(lcdPlan ? pLcdPlanClip : pGreenClip); // Cap visible entities to max range's ring
            g.setTransform(transGreenSta);
            if (mode == 3) {
                g.translate(0, planOffY);
            }
        }
        transPlnReady = g.getTransform();

        g.setStroke(stroke500);
        Core.efisFont.writeWord(g, vor.identReceived, 19, 21, 0.04f);

        g.setStroke(stroke20);
        g.draw(pBlue[vor.typeIdx]);

        // A crsDegSelected of 720 suppresses the course line and its labels, and typeIdx 2 never
        // gets them.
        if (vor.crsDegSelected != 720 && vor.typeIdx != 2) {
            g.setStroke(strokeRawRadial);
            g.rotate(vor.crsRota + ro + InertialReference.worldWideVar);
            float r = (float) placeDist;

            // The course line is limited to what can reach the screen. A point within 400 units of
            // the centre lies between r - 400 and r + 400 from a station r units away, so a far
            // station only needs those two segments. A near station gets the whole line, with a 28
            // unit gap either side of its symbol.
            if (placeDist < 400) {
                g.draw(new Line2D.Float(0, -28, 0, -r - 400));
                g.draw(new Line2D.Float(0, 28, 0, r + 400));
                g.setStroke(stroke500);
                // In mode 3 the label side is chosen directly, without hysteresis.
                if (mode == 3) {
                    if (Calc.isLeftOf(vor.crsRota, -InertialReference.worldWideVar)) {
                        g.rotate(Math.PI / 2);
                        Core.efisFont.writeWord(g, vor.ndCourseDegStr, 58, 10, 0.04f);
                        Core.efisFont.writeWord(g, vor.ndCrsRecipDegStr, -79, 10, 0.04f);
                    } else {
                        g.rotate(-Math.PI / 2);
                        Core.efisFont.writeWord(g, vor.ndCourseDegStr, -79, 10, 0.04f);
                        Core.efisFont.writeWord(g, vor.ndCrsRecipDegStr, 58, 10, 0.04f);
                    }
                } else {
                    // 3 degree hysteresis keeps the labels from flipping sides
                    boolean rear = Math.abs(Calc.getRadDiff(vor.crsRota, mapUpAngle)) > Math.PI / 2;
                    // The left/right test shifts its threshold 3 degrees toward the side the label
                    // was last on, so a course near map-up must move past it before the labels
                    // swap. For courses more than 90 degrees off map-up the shift is mirrored. The
                    // state lives in the WasLeft passed in, so each receiver keeps its own memory
                    // across frames.
                    if (!rear && (!w.dashedWasLeft && Calc.isLeftOf(vor.crsRota, mapUpAngle - 0.05235987755982989)
                            || w.dashedWasLeft && Calc.isLeftOf(vor.crsRota, mapUpAngle + 0.05235987755982989))
                            || rear && (!w.dashedWasLeft && Calc.isLeftOf(vor.crsRota, mapUpAngle + 0.05235987755982989)
                            || w.dashedWasLeft && Calc.isLeftOf(vor.crsRota, mapUpAngle - 0.05235987755982989))) {
                        w.dashedWasLeft = true;
                        g.rotate(Math.PI / 2);
                        Core.efisFont.writeWord(g, vor.ndCourseDegStr, 58, 10, 0.04f);
                        Core.efisFont.writeWord(g, vor.ndCrsRecipDegStr, -79, 10, 0.04f);
                    } else {
                        w.dashedWasLeft = false;
                        g.rotate(-Math.PI / 2);
                        Core.efisFont.writeWord(g, vor.ndCourseDegStr, -79, 10, 0.04f);
                        Core.efisFont.writeWord(g, vor.ndCrsRecipDegStr, 58, 10, 0.04f);
                    }
                }
            } else {
                g.draw(new Line2D.Float(0, -(r - 400), 0, -(r + 400)));
                g.draw(new Line2D.Float(0, r - 400, 0, r + 400));
            }
        }

        // Graphics2D can only narrow a clip, so the range-ring clip is undone by resetting to
        // mainClip in device space and narrowing again to the bounds saved earlier. The earlier
        // clip comes back as its bounding rectangle.
        if (!centeredAndNoPln) {
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(transNoHdg);
            g.clipRect(rExpClip.x, rExpClip.y, rExpClip.width, rExpClip.height);
        }
        g.setTransform(postRotTrans);

        if (posOn && mode < 3 && vor.isOperative() && vor.typeIdx != 2) {
            g.rotate(vor.crsRadReceived - magVar - polarHdgAdd);
            g.setStroke(stroke20);

            // Without a usable DME (typeIdx 1, an unpowered DME or a failed paired DME), or with
            // the station beyond 401 units, the raw radial is a fixed line from 53 to 401 units
            // out. Otherwise it ends at the station distance with a crossbar, and a station closer
            // than 53 units shows only the crossbar.
            if (vor.typeIdx == 1 || !vor.refDme.ea.isPowered || vor.refDme.pairedVor.dmeFail) {
                g.drawLine(0, -401, 0, -53);
            } else {
                float f = -vor.groundDistNm * nm2map;
                if (f < -401)
                    g.drawLine(0, -401, 0, -53);
                else if (f >= -53)
                    g.draw(new Line2D.Float(16, f, -16, f));
                else {
                    g.draw(new Line2D.Float(0, f, 0, -53));
                    g.draw(new Line2D.Float(16, f, -16, f));
                }

            }

            g.setStroke(stroke500);

            // vr is the received radial less both variations. It is compared with mapUpAngle to
            // pick the label side.
            double vr = vor.crsRadReceived - InertialReference.worldWideVar - magVar;
            boolean rear = Math.abs(Calc.getRadDiff(vr, mapUpAngle)) > Math.PI / 2;
            // Same hysteresis as the course labels, but using rawWasLeft so the radial label and
            // the course labels flip independently.
            if (!rear && (!w.rawWasLeft && Calc.isLeftOf(vr, mapUpAngle - 0.05235987755982989)
                    || w.rawWasLeft && Calc.isLeftOf(vr, mapUpAngle + 0.05235987755982989))
                    || rear && (!w.rawWasLeft && Calc.isLeftOf(vr, mapUpAngle + 0.05235987755982989)
                    || w.rawWasLeft && Calc.isLeftOf(vr, mapUpAngle - 0.05235987755982989))) {
                w.rawWasLeft = true;
                g.rotate(Math.PI / 2);
                Core.efisFont.writeWord(g, vor.ndRadialDegStr, -95, -10, 0.04f);
            } else {
                w.rawWasLeft = false;
                g.rotate(-Math.PI / 2);
                Core.efisFont.writeWord(g, vor.ndRadialDegStr, 57, -10, 0.04f);
            }
            g.setTransform(postRotTrans);
        }
    }

    void drawGreenSta(Graphics2D g) {
        preMapTrans = g.getTransform();
        // In mode 3 the map is not rotated.
        double rr = mode == 3 ? 0 : rot;
        g.setColor(colGreen);

        // Beyond this latitude in radians the polar plot replaces the azimuthal projection. The
        // map is turned by the step longitude, and polarHdgAdd carries that angle into the raw
        // radial rotation.
        if (stpPos.lat > 1.2740903539558606) {
            polarHdgAdd = stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI - stpPos.lon));
            postRotTrans = g.getTransform();
            // A value of 999 in ndNoBlueIdxL or ndNoBlueIdxR skips that receiver's station.
            if (ndNoBlueIdxL != 999 && placeOnMapArcticPlan(g, (float) NavRadios.vorL.lat, (float) NavRadios.vorL.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorL, wL, rr);
            if (ndNoBlueIdxR != 999 && placeOnMapArcticPlan(g, (float) NavRadios.vorR.lat, (float) NavRadios.vorR.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorR, wR, rr);

        } else if (stpPos.lat < -1.2740903539558606) {
            polarHdgAdd = -stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI + stpPos.lon));
            postRotTrans = g.getTransform();
            if (ndNoBlueIdxL != 999 && placeOnMapAntarcticPlan(g, (float) NavRadios.vorL.lat, (float) NavRadios.vorL.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorL, wL, rr);
            if (ndNoBlueIdxR != 999 && placeOnMapAntarcticPlan(g, (float) NavRadios.vorR.lat, (float) NavRadios.vorR.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorR, wR, rr);

        } else {
            polarHdgAdd = 0;
            g.rotate(rr);
            postRotTrans = g.getTransform();
            if (ndNoBlueIdxL != 999 && placeOnMapMidLatsPlan(g, (float) NavRadios.vorL.lat, (float) NavRadios.vorL.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorL, wL, rr);
            if (ndNoBlueIdxR != 999 && placeOnMapMidLatsPlan(g, (float) NavRadios.vorR.lat, (float) NavRadios.vorR.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorR, wR, rr);
        }
        g.setTransform(preMapTrans);
    }

    void drawRunway(Graphics2D g, FmcRte.Rwy rw) {
        if (rw.name.isEmpty())
            return;
        preMapTrans = g.getTransform();
        double rr = 0;

        if (mode == 3)
            g.translate(0, planOffY);
        else
            rr = rot;

        if (stpPos.lat > 1.2740903539558606) {
            polarHdgAdd = stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI - stpPos.lon));
            postRotTrans = g.getTransform();
            if (placeOnMapArcticPlan(g, rw.lat, rw.lon, rr))
                drawRwy(g, rw, rr);

        } else if (stpPos.lat < -1.2740903539558606) {
            polarHdgAdd = -stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI + stpPos.lon));
            postRotTrans = g.getTransform();
            if (placeOnMapAntarcticPlan(g, rw.lat, rw.lon, rr))
                drawRwy(g, rw, rr);

        } else {
            polarHdgAdd = 0;
            g.rotate(rr);
            postRotTrans = g.getTransform();
            if (placeOnMapMidLatsPlan(g, rw.lat, rw.lon, rr))
                drawRwy(g, rw, rr);
        }
        g.setTransform(preMapTrans);
    }

    /**
     * This method leaves g rotated; drawRunway restores preMapTrans afterwards.
     */
    void drawRwy(Graphics2D g, FmcRte.Rwy rw, double ro) {
        transGreenSta = g.getTransform();

        if (!centeredAndNoPln) {
            g.setTransform(transNoHdg);
            rExpClip = g.getClipBounds();
            g.clip(lcdPlan ? pLcdPlanClip : pGreenClip); // Cap visible entities to max range's ring
            g.setTransform(transGreenSta);
        }
        g.setColor(colUltraWhite);

        double r = rw.truHdg + ro;
        // Below range 4 the runway is drawn to scale from its position along the true heading,
        // with an extended centreline of extRwyCtrLine past each end. At larger ranges only a
        // circle with a heading tick and the airport and runway names are drawn.
        if (range < 4) {
            g.setStroke(stroke500);
            g.rotate(r);
            // The label is offset in the runway's frame, then the rotation is taken back before
            // writing. translate(-32, 8) returns to the runway origin before the outline.
            g.translate(32, -8);
            if (mode == 3) {
                g.rotate(-rw.truHdg);
                Core.efisFont.writeWord(g, rw.name, -9, 0, 0.04f);
                g.rotate(rw.truHdg);
            } else {
                g.rotate(-r);
                Core.efisFont.writeWord(g, rw.name, -9, 0, 0.04f);
                g.rotate(r);
            }
            g.translate(-32, 8);

            g.setStroke(stroke20);
            float f = rw.ldgLen * -nm2map;
            g.draw(new Line2D.Float(5, f, 5, 0));
            g.draw(new Line2D.Float(-5, f, -5, 0));

            g.setStroke(strokeRawRadial);
            g.draw(new Line2D.Float(0, f, 0, f - extRwyCtrLine));
            g.draw(new Line2D.Float(0, 0, 0, extRwyCtrLine));

        } else {
            g.setStroke(stroke500);
            if (mode == 3) {
                g.rotate(ro);
                Core.efisFont.writeWord(g, rw.arpt, 22, -39, 0.04f);
                Core.efisFont.writeWord(g, rw.name, 22, -23, 0.04f);
                g.rotate(-ro);
            } else {
                Core.efisFont.writeWord(g, rw.arpt, 22, -39, 0.04f);
                Core.efisFont.writeWord(g, rw.name, 22, -23, 0.04f);
            }

            g.setStroke(stroke15);
            g.drawOval(-11, -11, 22, 22);
            g.rotate(r);
            g.drawLine(0, -22, 0, 0);
        }

        if (!centeredAndNoPln) {
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(transNoHdg);
            g.clipRect(rExpClip.x, rExpClip.y, rExpClip.width, rExpClip.height);
        }
    }

    /**
     * Placement here uses the map centre (mapLat, mapLon, mapPolarX/Y), while stations and runways
     * are placed relative to stpPos.
     */
    void drawIrsGps(Graphics2D g) {
        if (!posOn)
            return;

        g.setColor(colUltraWhite);
        g.setStroke(stroke20);
        preMapTrans = g.getTransform();

        if (mapLat > 1.2740903539558606) {
            g.rotate(rot - (Math.PI - mapLon));
            postRotTrans = g.getTransform();

            // The GPS mark shows once either unit's initTimer is zero.
            if ((Gps.suL.initTimer == 0 || Gps.suR.initTimer == 0)
                    && placeOnMapArctic(g, (float) FmcGlobal.latSelectedGps, (float) FmcGlobal.lonSelectedGps)) {
                g.draw(gpsShape);
                // Each placement moves g, so the rotated map frame is restored before the next
                // item.
                g.setTransform(postRotTrans);
            }
            for (int i = 0; i < 3; ++i) {
                if (InertialReference.iru[i].isAligned
                        && placeOnMapArctic(g, (float) InertialReference.iru[i].lat, (float) InertialReference.iru[i].lon)) {
                    g.draw(pIrs);
                    g.setTransform(postRotTrans);
                }
            }

        } else if (mapLat < -1.2740903539558606) {
            g.rotate(rot - (Math.PI + mapLon));
            postRotTrans = g.getTransform();

            if ((Gps.suL.initTimer == 0 || Gps.suR.initTimer == 0)
                    && placeOnMapAntarctic(g, (float) FmcGlobal.latSelectedGps, (float) FmcGlobal.lonSelectedGps)) {
                g.draw(gpsShape);
                g.setTransform(postRotTrans);
            }
            for (int i = 0; i < 3; ++i) {
                if (InertialReference.iru[i].isAligned
                        && placeOnMapAntarctic(g, (float) InertialReference.iru[i].lat, (float) InertialReference.iru[i].lon)) {
                    g.draw(pIrs);
                    g.setTransform(postRotTrans);
                }
            }

        } else {
            g.rotate(rot);
            postRotTrans = g.getTransform();

            if ((Gps.suL.initTimer == 0 || Gps.suR.initTimer == 0)
                    && placeOnMapMidLats(g, (float) FmcGlobal.latSelectedGps, (float) FmcGlobal.lonSelectedGps)) {
                g.draw(gpsShape);
                g.setTransform(postRotTrans);
            }
            for (int i = 0; i < 3; ++i) {
                if (InertialReference.iru[i].isAligned
                        && placeOnMapMidLats(g, (float) InertialReference.iru[i].lat, (float) InertialReference.iru[i].lon)) {
                    g.draw(pIrs);
                    g.setTransform(postRotTrans);
                }
            }
        }
        g.setTransform(preMapTrans);
    }

    void drawMapDisagreeFlag(Graphics2D g, int worY) {
        g.setColor(colAmber);
        g.setStroke(stroke350);
        Core.efisFont.writeWord(g, "MAP RANGE DISAGREE", -103, worY, 0.05f);
    }

    void drawMapFlag(Graphics2D g, int recY, int worY) {
        g.setColor(colAmber);
        g.setStroke(stroke20);

        g.drawRect(-21, recY - 1, 43, 23);
        g.setStroke(stroke350);
        Core.efisFont.writeWord(g, "MAP", -12, worY, 0.05f);
    }

    /**
     * On success g is moved to the point and the map rotation is cancelled, and the caller must
     * restore the transform. placeX, placeY and placeDist stay in fields even when false is
     * returned, and drawSingleGreenSta reads placeDist afterwards.
     */
    boolean placeOnMapMidLats(Graphics2D g, float la, float lo) {

        mapProjection.calc(la, lo);
        placeX = mapProjection.easting * midLatsScale;
        placeY = mapProjection.northing * midLatsScale;

        placeDist = Math.sqrt(placeY * placeY + placeX * placeX);
        // Items 397 units or more from the centre are not placed, and g is left untouched.
        if (placeDist < placeOnMapLimiter) {
            g.translate(placeX, placeY);
            g.rotate(-rot);
            return true;
        }
        return false;
    }

    boolean placeOnMapArctic(Graphics2D g, float la, float lo) {
        // hyp is the angular distance from the North Pole. With x = sin(lo)·hyp and y =
        // |cos(lo)|·hyp, and the sign restored past ±90°, longitude 0 lies along +y. Example: la =
        // π/2 - 0.1, lo = π gives hyp 0.1, x ≈ 0, y = -0.1.
        double hyp = Math.PI / 2 - la;

        placeX = Math.sin(lo) * hyp;
        placeY = Math.sqrt(hyp * hyp - placeX * placeX);
        if (lo > Math.PI / 2 || lo < -Math.PI / 2)
            placeY = -placeY;

        placeX = (placeX - mapPolarX) * compassRadius;
        placeY = (placeY - mapPolarY) * compassRadius;

        placeDist = Math.sqrt(placeX * placeX + placeY * placeY);
        if (placeDist < placeOnMapLimiter) {
            g.translate(-placeX, -placeY);
            g.rotate(-(rot - (Math.PI - mapLon)));
            return true;
        }
        return false;
    }

    boolean placeOnMapAntarctic(Graphics2D g, float la, float lo) {
        // Mirror of the Arctic case: hyp is the distance from the South Pole and y = -cos(lo)·hyp,
        // so longitude 0 lies along -y.
        double hyp = Math.PI / 2 + la;

        placeX = Math.sin(lo) * hyp;
        placeY = Math.sqrt(hyp * hyp - placeX * placeX);
        if (lo < Math.PI / 2 && lo > -Math.PI / 2)
            placeY = -placeY;

        placeX = (placeX - mapPolarX) * compassRadius;
        placeY = (placeY - mapPolarY) * compassRadius;

        placeDist = Math.sqrt(placeX * placeX + placeY * placeY);
        if (placeDist < placeOnMapLimiter) {
            g.translate(-placeX, -placeY);
            g.rotate(-(rot - (Math.PI + mapLon)));
            return true;
        }
        return false;
    }

    boolean placeOnMapMidLatsPlan(Graphics2D g, float la, float lo, double ro) {

        stpPos.projection.calc(la, lo);
        placeX = stpPos.projection.easting * midLatsScale;
        placeY = stpPos.projection.northing * midLatsScale;

        placeDist = Math.sqrt(placeY * placeY + placeX * placeX);
        if (placeDist < placeOnMapLimiter) {
            g.translate(placeX, placeY);
            g.rotate(-ro);
            return true;
        }
        return false;
    }

    boolean placeOnMapArcticPlan(Graphics2D g, float la, float lo, double ro) {
        double hyp = Math.PI / 2 - la;

        placeX = Math.sin(lo) * hyp;
        placeY = Math.sqrt(hyp * hyp - placeX * placeX);
        if (lo > Math.PI / 2 || lo < -Math.PI / 2)
            placeY = -placeY;

        placeX = (placeX - stpPos.polarX) * compassRadius;
        placeY = (placeY - stpPos.polarY) * compassRadius;

        placeDist = Math.sqrt(placeX * placeX + placeY * placeY);
        if (placeDist < placeOnMapLimiter) {
            g.translate(-placeX, -placeY);
            g.rotate(-(ro - (Math.PI - stpPos.lon)));
            return true;
        }
        return false;
    }

    boolean placeOnMapAntarcticPlan(Graphics2D g, float la, float lo, double ro) {
        double hyp = Math.PI / 2 + la;

        placeX = Math.sin(lo) * hyp;
        placeY = Math.sqrt(hyp * hyp - placeX * placeX);
        if (lo < Math.PI / 2 && lo > -Math.PI / 2)
            placeY = -placeY;

        placeX = (placeX - stpPos.polarX) * compassRadius;
        placeY = (placeY - stpPos.polarY) * compassRadius;

        placeDist = Math.sqrt(placeX * placeX + placeY * placeY);
        if (placeDist < placeOnMapLimiter) {
            g.translate(-placeX, -placeY);
            g.rotate(-(ro - (Math.PI + stpPos.lon)));
            return true;
        }
        return false;
    }
}
