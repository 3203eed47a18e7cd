/*
 * Draws one map item at a stored position on a navigation display, leaving the painting itself to
 * an NdJobs object once the graphics context has been moved to the item. Each draw method first
 * saves the incoming transform on the display and narrows the clip to the display's shape. It then
 * rotates the map by one of three branches, chosen by the reference latitude. The matching
 * placeOnMap method is asked to move to the item, and the item is rendered only if that placement
 * succeeds. Afterwards the clip and transform are reset so the next item starts from the same
 * state.
 */
import java.awt.Graphics2D;

class NdPreparer {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    /**
     * Position handed unchanged to the placeOnMap methods, which decide whether the item can be
     * placed.
     */
    float lat;
    float lon;
    /**
     * Gate for both draw methods: when false they touch neither the graphics state nor the display
     * and return false.
     */
    boolean isDisplayed;
    NdJobs ndJobs = new NdJobs();


    /**
     * Replaces the NdJobs created by the field initialiser with the one supplied.
     */
    NdPreparer (NdJobs ndJobs) {
        this.ndJobs = ndJobs;
    }

    /**
     * Returns true only when placement succeeded and render ran. The transform on entry is kept in
     * nd.transGreenSta; both the clip setup and the final reset are relative to it.
     */
    boolean drawOnNd (Graphics2D g, NavigationDisplay nd) {
        boolean done = false;
        if (isDisplayed) {
            nd.transGreenSta = g.getTransform();
            // In centeredAndNoPln mode no extra clip is applied. Otherwise the clip shape is
            // applied under transNoHdg, and the previous clip bounds are kept in rExpClip so they
            // can be restored below.
            if (!nd.centeredAndNoPln) {
                g.setTransform(nd.transNoHdg);
                nd.rExpClip = g.getClipBounds();
                g.clip(nd.lcdPlan ? NavigationDisplay.pLcdPlanClip : NavigationDisplay.pGreenClip);
                // Back to the entry transform, so the rotation below composes with it rather than
                // with transNoHdg.
                g.setTransform(nd.transGreenSta);
            }
            // The polar branches fold the reference longitude into the rotation, because they use
            // their own placement method. The same threshold, negated, selects the antarctic
            // branch.
            if (nd.fmcPos.lat > 1.2740903539558606) {        // Arctic
                g.rotate(nd.rot - (Math.PI - nd.fmcPos.lon));
                // Saved so the transform can be put back after render has moved the context to the
                // item.
                nd.postRotTrans = g.getTransform();
                if (nd.placeOnMapArctic(g, lat, lon)) {
                    ndJobs.render(g, nd);
                    g.setTransform(nd.postRotTrans);
                    done = true;
                }
            } else if (nd.fmcPos.lat < -1.2740903539558606) {
                g.rotate(nd.rot - (Math.PI + nd.fmcPos.lon));
                nd.postRotTrans = g.getTransform();
                if (nd.placeOnMapAntarctic(g, lat, lon)) {
                    ndJobs.render(g, nd);
                    g.setTransform(nd.postRotTrans);
                    done = true;
                }
            } else {
                g.rotate(nd.rot);
                nd.postRotTrans = g.getTransform();
                if (nd.placeOnMapMidLats(g, lat, lon)) {
                    ndJobs.render(g, nd);
                    g.setTransform(nd.postRotTrans);
                    done = true;
                }
            }
            // Restoring the clip takes two steps. The clip is first reset to the main clip in
            // untransformed space, then intersected with the saved bounds under transNoHdg, the
            // space rExpClip was captured in. In the centered case no clip was added, so only the
            // transform is reset.
            if (!nd.centeredAndNoPln) {
                g.setTransform(nd.noTrans);
                g.setClip(Core.visuals.mainClip);
                g.setTransform(nd.transNoHdg);
                g.clipRect(nd.rExpClip.x, nd.rExpClip.y, nd.rExpClip.width, nd.rExpClip.height);
            } else {
                g.setTransform(nd.transGreenSta);
            }
        }
        return done;
    }

    /**
     * Plan variant: the map is shifted by planOffY, is not rotated by nd.rot, and is placed
     * relative to stpPos instead of fmcPos. The clip is always narrowed and restored here,
     * whatever centeredAndNoPln says.
     */
    boolean drawOnNdPlan(Graphics2D g, NavigationDisplay nd) {
        boolean done = false;
        if (isDisplayed) {
            nd.transGreenSta = g.getTransform();
            g.setTransform (nd.transNoHdg);
            nd.rExpClip = g.getClipBounds();
            g.clip(nd.lcdPlan ? NavigationDisplay.pLcdPlanClip : NavigationDisplay.pGreenClip);
            g.setTransform(nd.transGreenSta);
            g.translate(0, nd.planOffY);
            nd.preMapTrans = g.getTransform();
            if (nd.stpPos.lat > 1.2740903539558606) {        // Arctic
                // polarHdgAdd is written in every branch, so a value left by a polar draw never
                // carries over into a mid-latitude draw.
                nd.polarHdgAdd = nd.stpPos.lon + Math.PI;
                g.rotate(0 - (Math.PI - nd.stpPos.lon));
                nd.postRotTrans = g.getTransform();
                if (nd.placeOnMapArcticPlan(g, lat, lon, 0.0)) {
                    ndJobs.render(g, nd);
                    done = true;
                }
            } else if (nd.stpPos.lat < -1.2740903539558606) {
                nd.polarHdgAdd = -nd.stpPos.lon + Math.PI;
                g.rotate(0 - (Math.PI + nd.stpPos.lon));
                nd.postRotTrans = g.getTransform();
                if (nd.placeOnMapAntarcticPlan(g, lat, lon, 0.0)) {
                    ndJobs.render(g, nd);
                    done = true;
                }
            } else {
                nd.polarHdgAdd = 0.0;
                // A zero rotation keeps the three branches alike: postRotTrans is captured at the
                // same point in each.
                g.rotate(0);
                nd.postRotTrans = g.getTransform();
                if (nd.placeOnMapMidLatsPlan(g, lat, lon, 0.0)) {
                    ndJobs.render(g, nd);
                    done = true;
                }
            }
            g.setTransform(nd.noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(nd.transNoHdg);
            g.clipRect(nd.rExpClip.x, nd.rExpClip.y, nd.rExpClip.width, nd.rExpClip.height);
        }
        return done;
    }
}
