import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FmcDepArr {
    static  int         displayL, displayR
                        , pgOfPagesL = 1, pgOfPagesR = 1;
    static  String      otherL = "", otherR = "";
    static  boolean     vfrRwyInhibited = false;
    static  HoldUp  holdUpL = new HoldUp(true), holdUpR = new HoldUp(false);
    static  DepArrSelections  depArrSel0 = new DepArrSelections(Glob.qsDepArrSel0)
                        ,depArrSel1 = new DepArrSelections(Glob.qsDepArrSel1)
                        ,depArrSel2 = new DepArrSelections(Glob.qsDepArrSel2);
    static  DepTransPack    depTransPk1 = new DepTransPack(1), depTransPk2 = new DepTransPack(2);
    static class ArrTransPack {
        int   dispIdOrig, dispIdDest;
        boolean showArrTransPack;
        ArrTransPack(int dispOrig,int dispDest) {
            this.dispIdOrig=dispOrig; this.dispIdDest=dispDest;
        }
        // resets the pack once neither CDU shows its arrivals page with one of its displays
        void runModerato() {
            if (this.showArrTransPack) {
                if(Core.cduL.page!=CduHub.pg[CduHub.pgArrivalsL]
                || (FmcDepArr.displayL!=this.dispIdOrig && FmcDepArr.displayL!=this.dispIdDest)) {
                    if(Core.cduR.page!=CduHub.pg[CduHub.pgArrivalsR]
                    || (FmcDepArr.displayR!=this.dispIdOrig && FmcDepArr.displayR!=this.dispIdDest) ) {
                        this.reset();
                    }
                }
            }
        }
    }
    static  ArrTransPack    arrTransPk1 = new ArrTransPack(12, 11)
                                        ,arrTransPk2 = new ArrTransPack(22, 21);
    static  GeneralPath pProcTurnL = new GeneralPath(), pProcTurnR = new GeneralPath()
                        ,pProcTurnBig = new GeneralPath();
    static  boolean     wasArcCorr = false;
    static  boolean     wasSpdConstraintWithoutAlt = false;
    static  int         newAptResetPermissionTimer
                        ,depArrBlankTimer, cfBlankTimerUnlocker = 0, cfBlankTimer = 0;
    static  boolean     depPackBusy = false, arrPackBusy = false, appPackBusy=false;

    static void eotest() {
        StringBuilder sb = new StringBuilder();

        Proc pagePd = new Proc();
        int             skip  = 1, cnt = 0;
        final String    keyS = "1234";
        byte            k0  = (byte)(127-keyS.charAt(0))
                        ,k1 = (byte)(127-keyS.charAt(1))
                        ,k2 = (byte)(127-keyS.charAt(2))
                        ,k3 = (byte)(127-keyS.charAt(3));
        try {
            RandomAccessFile navFilePd = new RandomAccessFile(Core.navFold(null)+"pd.w", "r");
            try {
                navFilePd.seek((long)37);
                // Reads fixed-size records until skipBytes reports no bytes left. A readByte past
                // the end throws and ends the loop through the empty catch, so cnt can include a
                // final partial record.
                while (skip > 0) {
                    navFilePd.read(pagePd.aptIcao);
                    cnt++;
                    k0 = pagePd.aptIcao[0];
                    k1 = pagePd.aptIcao[1];
                    k2 = pagePd.aptIcao[2];
                    k3 = pagePd.aptIcao[3];
                    // ICAO characters are stored as 127 minus the character code
                    sb.delete(0,sb.length()) ;
                    sb.append((char)(byte)(127-pagePd.aptIcao[0])).append((char)(byte)(127-pagePd.aptIcao[1]))
                      .append((char)(byte)(127-pagePd.aptIcao[2])).append((char)(byte)(127-pagePd.aptIcao[3]));
                    skip = navFilePd.skipBytes(6);
                    pagePd.rteType = (char)navFilePd.readByte();
                    // Only records whose route-type byte is 'B' are printed.
                    if(pagePd.rteType=='B')  System.out.println(sb + "<<< E/O");
                    skip = navFilePd.skipBytes(50);
                }
            } catch (Exception e)   {       }
            try { navFilePd.close();
            } catch (IOException e) { }
        } catch (FileNotFoundException eeee) { System.out.println(eeee); }
        System.out.println("SID legs: "+cnt);
    }

    static void init() {
        AffineTransform at = new AffineTransform();
        // Each path is reset first so calling init() again does not append a second copy.
        pProcTurnL.reset();
        pProcTurnL.moveTo(0F,0F);
        pProcTurnL.append(new Arc2D.Float(-32.4F,-49.6F,24F,24F,225F,-180F, Arc2D.OPEN), true);
        pProcTurnL.lineTo(0,-34.17056F);
        pProcTurnL.lineTo(0,-8F);
        pProcTurnL.closePath();
        // setToScale replaces the whole transform, so one AffineTransform can be reused for every
        // path. L is flipped vertically only, R is flipped on both axes, and Big is mirrored
        // horizontally.
        at.setToScale(1,-1);
        pProcTurnL.transform(at);
        // R
        pProcTurnR.reset();
        pProcTurnR.moveTo(0F,0F);
        pProcTurnR.append(new Arc2D.Float(-32.4F,-49.6F,24F,24F,225F,-180F, Arc2D.OPEN), true);
        pProcTurnR.lineTo(0F,-34.17056F);
        pProcTurnR.lineTo(0F,-8F);
        pProcTurnR.closePath();
        at.setToScale(-1,-1);
        pProcTurnR.transform(at);
        // Big
        pProcTurnBig.reset();
        pProcTurnBig.moveTo(0F,0F);
        pProcTurnBig.append(new Arc2D.Float(0F,-7F,24F,24F,180F,45F,                Arc2D.OPEN), true);
        pProcTurnBig.append(new Arc2D.Float(4.514719F,31.485283F,24F,24F,45F,-180F, Arc2D.OPEN), true);
        pProcTurnBig.append(new Arc2D.Float(0F,27F,24F,24F,-135F,-45F,              Arc2D.OPEN), true);
        pProcTurnBig.lineTo(0F,15F);
        pProcTurnBig.moveTo(0F,0F);
        at.setToScale(-1,1);
        pProcTurnBig.transform(at);
    }

    static void situLoadInit() {
        holdUpL.situLoadInit();                  holdUpR.situLoadInit();
        vfrRwyInhibited     = false;
        depArrBlankTimer    =10;
        newAptResetPermissionTimer=2;
        depTransPk1.reset();    depTransPk2.reset();
        arrTransPk1.reset();    arrTransPk2.reset();
        pgOfPagesL          = pgOfPagesR    = 1;
        otherL              = otherR        = "";
        depArrSel0.situLoadInit();  depArrSel1.situLoadInit();  depArrSel2.situLoadInit();
        // The "other" entries are cleared before readGlob so a value it does not restore stays
        // empty and the re-entry below is skipped.
        readGlob();
        Glob.qs[Glob.qsDepArr].isUpdated();
        if(!otherL.isEmpty()) {
            // Display 3 re-enters the other SIDs and display 30 the other STARs; any other display
            // ignores the stored entry.
            if(FmcDepArr.displayL==3)       enterByCduOtherSids(Core.cduL, otherL);
            else if(FmcDepArr.displayL==30) enterByCduOtherStars(Core.cduL, otherL);
        }
        if(!otherR.isEmpty()) {
            if(FmcDepArr.displayR==3)       enterByCduOtherSids(Core.cduR, otherR);
            else if(FmcDepArr.displayR==30) enterByCduOtherStars(Core.cduR, otherR);
        }
    }



    static void drawProcTurn(final int legType, GeneralPath pRte
                            ,final float x,final float y, final float nm2map, final double rot, final RouteWpt w) {
        // The procedure-turn symbol is drawn only for leg types 2 and 3, and only when the map
        // scale is large enough (nm2map above 4). Otherwise the pen just moves to x,y so the next
        // leg starts there without a line from the previous point.
        if( (legType==2 || legType==3) && nm2map>4 ) {
            AffineTransform at = new AffineTransform();   at.translate(x,y);
            // Rotate by the leg's course on top of the map rotation.
            at.rotate(rot+ w.crs10*0.017453292519943295*0.1);// crs10 is in tenths of a degree
            final double scale = (Routes.actBody.actRadius * nm2map * 0.07);
            // A turnDir of 'L' keeps the template's handedness; any other value mirrors it
            // horizontally.
            at.scale  ( (w.turnDir=='L'?scale:-scale),scale);
            // Work on a copy so the shared template built in init() is never changed by this
            // transform.
            GeneralPath pPt= new GeneralPath(pProcTurnBig);
            pPt.transform(at);
            pRte.append(pPt, false);
        }else pRte.moveTo(x,y);
    }

    static void drawDmeArc(GeneralPath pRte ,final float nm2map
                                ,final double fmcLa, final double fmcLo, final float rotDeg, final double rot
                                ,final RouteWpt w) {
        // legDist is scaled by 0.1 before conversion, so legDist 120 with nm2map 5 gives r = 60
        // and dia = 120.
        final float r= w.legDist*0.1F *nm2map, dia = r*2F;
        final double crs= Calc.courseTo(fmcLa, fmcLo, w.ctrFixLat, w.ctrFixLon) +rot, dst
                    = Calc.orthodromicDistNm(fmcLa, fmcLo, w.ctrFixLat, w.ctrFixLon) *nm2map;
        // The centre fix is placed relative to the FMC position with y negated for screen
        // coordinates. Subtracting r turns the centre into the top-left corner of the arc's
        // bounding box.
        final float arcX = (float)(Math.sin(crs)*dst) -r, arcY = (float)(Math.cos(crs)*-dst) -r
                    ,arcDeg = w.univ/10F, brgDeg = w.brgDeg;
        // Negative bearing because Arc2D angles run counterclockwise. Both branches extend the arc
        // by 5 degrees past its nominal end. An arcDeg of exactly 1 draws nothing.
        if (arcDeg < 1.0F)  pRte.append(new Arc2D.Float(arcX,arcY ,dia,dia, -brgDeg-rotDeg, arcDeg-5.0F, Arc2D.OPEN), false);
        else if (arcDeg > 1.0F)    pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, -brgDeg+180-rotDeg, arcDeg+5.0F, Arc2D.OPEN), false);
    }

    static void drawFlyOver(GeneralPath pRte ,final float nm2map
                                ,final double fmcLa, final double fmcLo, final float rotDeg, final double rot
                                ,final RouteWpt w) {
        final float r= w.flovRadius *nm2map, dia = r*2F;
        final boolean isRf = w.priorRfLeg;
        if(w.wptCol41 == 'B') {
            // pRte must already have a current point, since getCurrentPoint returns null on an
            // empty path. The point is restored below so the route carries on from where it was
            // before this arc.
            Point2D p = pRte.getCurrentPoint();
            final double crs= Calc.courseTo(fmcLa, fmcLo, w.flovLat, w.flovLon) +rot, dst
                        = Calc.orthodromicDistNm(fmcLa, fmcLo, w.flovLat, w.flovLon) *nm2map;
            final float arcX = (float)(Math.sin(crs)*dst) -r, arcY = (float)(Math.cos(crs)*-dst) -r;
            // The gap in degrees shrinks as the radius grows, so the trimmed length on screen
            // stays the same: 220/r degrees on radius r is about 3.84 map units, e.g. r = 44 gives
            // a 5 degree gap.
            final float gap000= 220.0F/r, brgDeg = w.brgDeg, arcDeg = -w.flovDeg;
            // An arcDeg of exactly 1 matches neither branch and draws nothing.
            if (arcDeg < 1) {
                final float gap180 = 180-gap000;
                pRte.append(new Arc2D.Float(arcX,arcY ,dia,dia,           gap180+(-brgDeg-rotDeg), arcDeg+gap000*2F,                    Arc2D.OPEN), false);
                // This zero-extent arc only places the pen on the circle one gap back from the
                // drawn arc's end. It is joined by a line only when the previous leg is an RF leg.
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, gap180+(-brgDeg-rotDeg)+
                                        (arcDeg+gap000*2F)-gap000,              0,      Arc2D.OPEN), isRf);
            }else if (arcDeg > 1)     {
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia,           gap000+(-brgDeg-rotDeg), arcDeg-gap000*2F,                    Arc2D.OPEN), false);
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, gap000+(-brgDeg-rotDeg)+
                                        (arcDeg-gap000*2F)+gap000,              0,      Arc2D.OPEN), isRf);
            }
            pRte.moveTo((float)p.getX(),(float)p.getY());
        }else {
            final double crs= Calc.courseTo(fmcLa, fmcLo, w.flovLat, w.flovLon) +rot, dst
                        = Calc.orthodromicDistNm(fmcLa, fmcLo, w.flovLat, w.flovLon) *nm2map;
            final float arcX = (float)(Math.sin(crs)*dst) -r, arcY = (float)(Math.cos(crs)*-dst) -r;
            final float gap000= 220.0F/r, brgDeg = w.brgDeg, arcDeg = -w.flovDeg;
            if (arcDeg < 1) {
                final float gap180 = 180-gap000;
                pRte.append(new Arc2D.Float(arcX,arcY ,dia,dia,           gap180+(-brgDeg-rotDeg), arcDeg+gap000*2F,                    Arc2D.OPEN), false);
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, gap180+(-brgDeg-rotDeg)+
                                        (arcDeg+gap000*2F)-gap000,              0,      Arc2D.OPEN), isRf);
            }else if (arcDeg > 1)     {
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia,           gap000+(-brgDeg-rotDeg), arcDeg-gap000*2F,                    Arc2D.OPEN), false);
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, gap000+(-brgDeg-rotDeg)+
                                        (arcDeg-gap000*2F)+gap000,              0,      Arc2D.OPEN), isRf);
            }
        }
    }
    static void drawRteApts(Graphics2D g2d, NavigationDisplay ndy, FmcRte.Rte rteWpk) {
        // Nothing to draw when neither the origin nor the destination airport is switched on.
        if(!rteWpk.ndDestOn && !rteWpk.ndOrigOn)  return;
        ndy.preMapTrans = g2d.getTransform();
        // In mode 3 the map is not rotated.
        final double rot =(ndy.mode!=3)?ndy.rot:0;
        g2d.setColor(ndy.colCyan);
        // Each branch sets polarHdgAdd and the base rotation for its projection, then saves
        // postRotTrans so the transform can be reset after each airport is placed.
        if(ndy.stpPos.lat>1.2740903539558606) {// north of 73 degrees
            ndy.polarHdgAdd = Math.PI+ndy.stpPos.lon;
            g2d.rotate(rot-(Math.PI-ndy.stpPos.lon));
            ndy.postRotTrans = g2d.getTransform();
            if( rteWpk.ndOrigOn && ndy.placeOnMapArcticPlan(g2d, rteWpk.origLat,rteWpk.origLon, rot) ) {
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndOrig, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                // Drawn only when placement succeeds; the transform goes back to the rotated base
                // so the destination is placed independently of the origin.
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
            if( rteWpk.ndDestOn && ndy.placeOnMapArcticPlan(g2d, rteWpk.destLat,rteWpk.destLon, rot) ){
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndDest, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
        }else if(ndy.stpPos.lat<-1.2740903539558606) {// south of 73 degrees
            ndy.polarHdgAdd = -ndy.stpPos.lon+Math.PI;
            g2d.rotate(rot-( Math.PI +ndy.stpPos.lon));
            ndy.postRotTrans = g2d.getTransform();
            if( rteWpk.ndOrigOn && ndy.placeOnMapAntarcticPlan(g2d, rteWpk.origLat,rteWpk.origLon, rot) ) {
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndOrig, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
            if( rteWpk.ndDestOn && ndy.placeOnMapAntarcticPlan(g2d, rteWpk.destLat,rteWpk.destLon, rot) ){
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndDest, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
        } else {
            ndy.polarHdgAdd = 0D;
            g2d.rotate(rot);
            ndy.postRotTrans = g2d.getTransform();
            if( rteWpk.ndOrigOn && ndy.placeOnMapMidLatsPlan(g2d, rteWpk.origLat,rteWpk.origLon, rot) ) {
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndOrig, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
            if( rteWpk.ndDestOn && ndy.placeOnMapMidLatsPlan(g2d, rteWpk.destLat,rteWpk.destLon, rot) ){
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndDest, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
        }
        // Restore the caller's transform so later drawing is unaffected by the map rotation.
        g2d.setTransform(ndy.preMapTrans);
    }



}
