import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class NavigationDisplay extends Idu {

	AffineTransform
		noTrans = new AffineTransform(),
		preMapTrans = new AffineTransform(),
		transNoHdg = new AffineTransform(),
		transGreenSta = new AffineTransform(),
		transPlnReady = new AffineTransform();
	
	static GeneralPath 
		pGreenClip = new GeneralPath(),
		pRouWpt = new GeneralPath(),
		pLcdPlanClip = new GeneralPath(),
		pLcdPlanAcft = new GeneralPath();
	
	Rectangle rExpClip = new Rectangle(0, 0, 0, 0);
	/**
	 * Map units per nautical mile, computed once at construction. For example, a rangeFac[0] of 10
	 * gives 9 units per nm.
	 */
	float nm2map = 90f / rangeFac[0];
	
	/**
	 * The divisor is nautical miles per foot, so 10 nm gives about 60761 ft. This matches the feet
	 * distances compared in drawTraffic.
	 */
	private float rangeFt = (float) (rangeNm / 0.00016457883);

	int planOffY = -152;
	
	BasicStroke 
		stroke15, 
		stroke20, 
		stroke25, 
		stroke25DashedInactRoute, 
		stroke25DashedModRoute, 
		stroke25DashedOffsetRoute, 
		stroke350,
		stroke500;
	
	Color 
		colUltraWhite = new Color(25, 25, 25),
		colAmber      = new Color(25, 25, 0),
		colMagenta    = new Color(25, 0, 25),
		colRed        = new Color(25, 0, 0),
		colCyan       = new Color(0, 25, 25);

	float trackAdd;
	float rot;
	private boolean tcasTestOn;
	boolean
		centeredAndNoPln,
		tfcOn,
		tcasOffscale,
		dataOn,
		map30Timeout,
		intrudersEnabled;
	int alignPhaseMap;
	boolean hdgNumeralsOn;
	int mode;
	boolean lcdPlan;
	FmcGlobal.Pos stpPos = new FmcGlobal.Pos('S');
	private FmcRte.Rte rteInView;
	private boolean isRteModified;
	double mapLat, mapLon, mapTruHdg;
	
	void drawRteWptWithEta(Graphics2D g, RouteWpt rw, int idx) {
		if (rw.noNdSymbol) return;
		
		g.translate(rw.ndx, rw.ndy);
		g.setStroke(stroke500);
		
		if (rw.pathTerm == 'p') {
			drawProcTurnSymbol(g, rw, idx);
		}
		else if (rw.showRadOrDmeInName) {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 1, .04f);
			if (dataOn || idx == Routes.actBody.firstConstraintIdx) {
				// An altConstrNdX of 99 means no altitude constraint is drawn. The ETA then moves
				// up into the constraint's row.
				if (rw.altConstrNdX != 99) {
					Core.efisFont.writeWord(g, rw.altConstraintDisplay, rw.altConstrNdX, 19, .04f);
					if (Routes.etaDisplayed)
						Core.efisFont.writeWord(g, rw.etaDisplay, 19, 37, .04f);
				}
				else {
					if (Routes.etaDisplayed)
						Core.efisFont.writeWord(g, rw.etaDisplay, 19, 19, .04f);
				}
			}
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);
		}
		else if (rw.showAltInName) {
			Core.efisFont.writeWord(g, rw.altName, 19, 1, .04f);
			if (dataOn && Routes.etaDisplayed)
				Core.efisFont.writeWord(g, rw.etaDisplay, 19, 19, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);
		}
		else {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 21, .04f);
			// Rows are 18 apart. ya counts the extra rows taken by the CSS and lat/lon strings, so
			// the constraint and ETA stack below them.
			int ya = 0;
			
			if (! rw.cssStr.isEmpty()) {
				Core.efisFont.writeWord(g, rw.cssStr, 19, 21 + 18, .04f);			
				ya += 18;
			}
			
			// Full data shows on every waypoint when dataOn is set, but only on the first
			// constraint waypoint otherwise.
			if (dataOn || idx == Routes.actBody.firstConstraintIdx) {
				if (! rw.latlonStr.isEmpty()) {
					Core.efisFont.writeWord(g, rw.latlonStr, 19, 21 + 18 + ya, .04f);
					ya += 18;
				}
				
				if (rw.altConstrNdX != 99) {
					Core.efisFont.writeWord(g, rw.altConstraintDisplay, rw.altConstrNdX, 21 + 18 + ya, .04f);
					if (Routes.etaDisplayed)
						Core.efisFont.writeWord(g, rw.etaDisplay, 19, 21 + 18 + 18 + ya, .04f);
				}
				else {
					if (Routes.etaDisplayed)
						Core.efisFont.writeWord(g, rw.etaDisplay, 19, 21 + 18 + ya, .04f);
				}
			}
			g.setStroke(stroke15);
			g.draw(pRouWpt);		
		}
		// Undoes the translate to the waypoint. This relies on drawRoute having set transPlnReady.
		g.setTransform(transPlnReady);
	}
	
	void drawRteWptNoEta(Graphics2D g, RouteWpt rw, int idx) {
		if (rw.noNdSymbol) return;
		g.translate(rw.ndx, rw.ndy);
		g.setStroke(stroke500);
		
		if (rw.pathTerm == 'p') {
			drawProcTurnSymbol(g, rw, idx);
		}
		else if (rw.showRadOrDmeInName) {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 1, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);			
		}
		else if (rw.showAltInName) {
			Core.efisFont.writeWord(g, rw.altName, 19, 1, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);			
		}
		else {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 21, .04f);
			if (dataOn && rw.altConstrNdX != 99) {
				Core.efisFont.writeWord(g, rw.altConstraintDisplay, rw.altConstrNdX, 39, .04f);
			}
			g.setStroke(stroke15);
			g.draw(pRouWpt);
		}
		g.setTransform(transPlnReady);
	}
	
	void drawRteWptLast(Graphics2D g, RouteWpt rw) {
		if (rw.noNdSymbol) return;
		g.translate(rw.ndx, rw.ndy);
		g.setStroke(stroke500);
			
		if (rw.showRadOrDmeInName) {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 1, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);			
		}
		else if (rw.showAltInName) {
			Core.efisFont.writeWord(g, rw.altName, 19, 1, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);			
		}
		else {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 21, .04f);
			g.setStroke(stroke15);
			g.draw(pRouWpt);
		}
		g.setTransform(transPlnReady);
	}
	
	boolean showSymb(RouteWpt r) {
		// Waypoints reserved as 'D' never get a symbol, even when showSymbol is set.
		return r.showSymbol && r.reserved != 'D';
	}

	GeneralPath
		pRte =  new GeneralPath(),
		pRteZ = new GeneralPath();
	
	FmcRte.Rte rouAct, rouInact;

	Color
		routeCol = Color.BLACK,
		routeColZ = Color.BLACK;
	
	FmcVnav.Pred pred;
	static final float VOR_RAW_RADIAL_MAX = 400.0F;
	
	void drawRoute(Graphics2D g) {
		int endAct, endInact, endMod;

		// The entry transform is kept so the centered, no-plan case can restore it at the end. It
		// also becomes the base the clip is undone against.
		transGreenSta = g.getTransform();

		if (! centeredAndNoPln) {
			g.setTransform(transNoHdg);
			// The clip bounds are read in the no-heading space, and the same space is used to
			// reapply them at the end, so the rectangle lines up again.
			rExpClip = g.getClipBounds();
			g.clip(lcdPlan ? pLcdPlanClip: pGreenClip);
			g.setTransform(transGreenSta);
			// Plan mode shifts the whole route by planOffY before transPlnReady is captured, so
			// every waypoint reset keeps the shift.
			if (mode == 3)
				g.translate(0, planOffY);
		}
		
		// Every waypoint draw method resets to this transform after its own translate. It must be
		// captured before any waypoint is drawn.
		transPlnReady = g.getTransform();

		// rteInView is dereferenced in every branch, so it must be set before drawRoute runs.
		if (FmcRte.rteActive == 1) {
			rouAct = FmcRte.rte1;
			rouInact = rteInView.rteId == 2 ? FmcRte.rte2 : null;
		}
		
		else if (FmcRte.rteActive == 2) {
			rouAct = FmcRte.rte2;
			rouInact = rteInView.rteId == 1 ? FmcRte.rte1 : null;			
		}
		
		else {
			rouAct = null;
			rouInact = rteInView.rteId == 2 ? FmcRte.rte2 : FmcRte.rte1;			
		}
		
		if (rouAct != null) {

			// In plan mode (mode 3) the route is built unrotated, because plan view does not turn
			// with heading.
			endAct = rouAct.rteBody.makeNdAct(pRte, pRteZ, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot);

			routeColZ = colCyan;
			g.setColor(colMagenta);
			routeCol = colMagenta;
			g.setStroke(stroke25);
				
			g.draw(pRte);
			// Holds on legs past 3 that lie before the missed approach take the active colour.
			// Holds on legs 2 and 3 are drawn through FmcHold instead.
			if (! rouAct.rteBody.busy) {
				for (int i=0; i<rouAct.rteBody.holdAmo; i++)
					if (rouAct.rteBody.holdPg[i] > 3
							&& rouAct.rteBody.holdPg[i] < rouAct.rteBody.missedAppIdx) drawHoldSymbol(g, rouAct.rteBody.leg[rouAct.rteBody.holdPg[i]]);
			}

			FmcHold.drawNdAct(g, this, rouAct.rteBody.leg[2]);
			FmcHold.drawNdAct(g, this, rouAct.rteBody.leg[3]);
			
			if (endAct > 0) {

				if (showSymb(rouAct.rteBody.leg[1])) {
					g.setColor(colUltraWhite);
					drawRteWptLast(g, rouAct.rteBody.leg[1]);
				}
				
				if (FmcVnav.isErasePromptDisplayed()) {
					g.setColor(colUltraWhite);
					// Legs run from 3 up to, but not including, the end index from makeNdAct. Leg
					// 2 is drawn after the loop so it sits on top. It is magenta only when this
					// route is the active one.
					for (int i=3; i<endAct; i++) {
						if (showSymb(rouAct.rteBody.leg[i])) {
							drawRteWptNoEta(g, rouAct.rteBody.leg[i], i);
						}
					}
					if (showSymb(rouAct.rteBody.leg[2])) {
							g.setColor(rouAct.rteId == FmcRte.rteActive ? colMagenta : colUltraWhite);
							drawRteWptNoEta(g, rouAct.rteBody.leg[2], 2);
					}
				}
				else {
					g.setColor(colUltraWhite);
					for (int i=3; i<endAct; i++) {
						if (showSymb(rouAct.rteBody.leg[i])) {
							drawRteWptWithEta(g, rouAct.rteBody.leg[i], i);
						}
					}
					if (showSymb(rouAct.rteBody.leg[2])) {
						g.setColor(rouAct.rteId == FmcRte.rteActive ? colMagenta : colUltraWhite);
						drawRteWptWithEta(g, rouAct.rteBody.leg[2], 2);
					}
				}

				if (rouAct.rteBody.lastOffsetIdx > 0) {
					rouAct.rteBody.makeNdOffset(mode, pRte, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot);
					g.setColor(colMagenta);
					routeCol = colMagenta;
					g.setStroke(stroke25DashedOffsetRoute);
					g.draw(pRte);
				}
			}

			// Holds at or after the missed approach index use the second route colour, cyan here,
			// together with the dashed second path.
			g.setColor(routeColZ);
			g.setStroke(stroke25);

			if (! rouAct.rteBody.busy) {
				for (int i=0; i<rouAct.rteBody.holdAmo; i++) {
					if (rouAct.rteBody.holdPg[i] > 3 && rouAct.rteBody.holdPg[i] >= rouAct.rteBody.missedAppIdx) drawHoldSymbol(g, rouAct.rteBody.leg[rouAct.rteBody.holdPg[i]]);
				}
			}
			
			g.setStroke(stroke25DashedInactRoute);
			g.draw(pRteZ);
			FmcDepArr.drawRteApts(g, this, rouAct);
			FmcNg.drawRteApts(g, this);
		}

		if (rouInact != null && ! FmcDepArr.loading) {
			routeCol = colCyan;
			endInact = rouInact.rteBody.makeNdAct(pRte, pRteZ, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot);
			if (endInact > 0) {
				if (showSymb(rouInact.rteBody.leg[1])) {
					g.setColor(colUltraWhite);
					drawRteWptLast(g, rouInact.rteBody.leg[1]);
				}

				g.setColor(colUltraWhite);
				for (int i=3; i<endInact; i++) {
					if (showSymb(rouInact.rteBody.leg[i])) {
						drawRteWptNoEta(g, rouInact.rteBody.leg[i], i);
					}
				}
				if (showSymb(rouInact.rteBody.leg[2])) {
					g.setColor(rouInact.rteId == FmcRte.rteActive ? colMagenta : colUltraWhite);
					drawRteWptNoEta(g, rouInact.rteBody.leg[2], 2);
				}

				// A route waiting to be activated gets a solid white line under its dashed cyan
				// one, so white shows through the gaps.
				if (FmcRte.rteToBeAct != 0 && (FmcRte.rteToBeAct == 1 && rouInact == FmcRte.rte1 || FmcRte.rteToBeAct == 2 && rouInact == FmcRte.rte2)) {
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					g.draw(pRte);
				}
				
				g.setColor(colCyan);
				g.setStroke(stroke25DashedInactRoute);
				g.draw(pRte);
				g.setStroke(stroke25);
				for (int i=0; i<rouInact.rteBody.holdAmo; i++)
					drawHoldSymbol(g, rouInact.rteBody.leg[rouInact.rteBody.holdPg[i]]);
			}

			FmcDepArr.drawRteApts(g, this, rouInact);
			FmcNg.drawRteApts(g, this);
		}
		
		else if (isRteModified && ! FmcDepArr.loading) {
			rouInact = FmcRte.rte0;
			endMod = rouInact.rteBody.makeNdMod(pRte, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot, rouAct.rteBody);			
			if (endMod > 0) {
				g.setColor(colUltraWhite);
				routeCol = colUltraWhite;
				g.setStroke(stroke25DashedModRoute);
				g.draw(pRte);
				FmcHold.drawNdMod(g, this, rouInact.rteBody.leg[2]);
				FmcHold.drawNdMod(g, this, rouInact.rteBody.leg[3]);
				g.setStroke(stroke25);
				for (int i=0; i<rouInact.rteBody.holdAmo; i++) {
					if (rouInact.rteBody.holdPg[i] > 3) {
						drawHoldSymbol(g, rouInact.rteBody.leg[rouInact.rteBody.holdPg[i]]);
					}
				}

				g.setStroke(stroke500);
				// Modified-route waypoints start at rte0FirstIdxNd rather than 3.
				for (int i = rouInact.rteBody.rte0FirstIdxNd; i < endMod;  i++) {
					if (showSymb(rouInact.rteBody.leg[i])) {
						drawRteWptNoEta(g, rouInact.rteBody.leg[i], i);
					}
				}

				if (rouInact.rteBody.lastOffsetIdx > 0) {
					rouInact.rteBody.makeNdOffset(mode, pRte, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot);
					g.setStroke(stroke25DashedOffsetRoute);
					g.draw(pRte);
				}
			}
			
			FmcDepArr.drawRteApts(g, this, rouInact);
			FmcNg.drawRteApts(g, this);
		}

		if (! FmcVnavCalc.hideDonuts) {
				if (FmcVnav.phase == 0 && (Routes.actBody.distToAct < 700 || Aerodynamics.gsReal > 65f) && ! FmcVnav.inhibTocDisplay && pred.res1 == 'x') pred.toc.drawOnNd(g, this);
				if (FmcVnav.phase == 1 && pred.sc.targAlt > pred.crzAlt)                                                             pred.sc.drawOnNd(g, this);
				pred.eod.drawOnNd(g, this);
				pred.tod.drawOnNd(g, this);
				pred.dec1.drawOnNdNoText(g, this);
				pred.dec2.drawOnNdNoText(g, this);

			FmcFixInfo.page1.ea.drawOnNd(g, this);
			FmcFixInfo.page2.ea.drawOnNd(g, this);

			if (Option.ngFmc) {
				FmcFixInfo.page3.ea.drawOnNd(g, this);
				FmcFixInfo.page4.ea.drawOnNd(g, this);

				FmcNg.ppSpd.drawOnNdWithSpeed(g, this);
				FmcNg.ppF[0].drawOnNdWithSpeed(g, this);

				if (mode == 3) {
				FmcNg.ppF[1].drawOnNdWithFlap(g, this);
				FmcNg.ppF[2].drawOnNdWithFlap(g, this);
				FmcNg.ppF[3].drawOnNdWithFlap(g, this);
				FmcNg.ppF[4].drawOnNdWithFlap(g, this);
				}
				else {
					if (FmcNg.ppF[1].forMapMode > 0) FmcNg.ppF[1].drawOnNdWithFlap(g, this);
					if (FmcNg.ppF[2].forMapMode > 0) FmcNg.ppF[2].drawOnNdWithFlap(g, this);
					if (FmcNg.ppF[3].forMapMode > 0) FmcNg.ppF[3].drawOnNdWithFlap(g, this);
					if (FmcNg.ppF[4].forMapMode > 0) FmcNg.ppF[4].drawOnNdWithFlap(g, this);
				}
			}

		}

		if (lcdPlan && alignPhaseMap > 3 && hdgNumeralsOn && ! map30Timeout) {
			double brg = Calc.courseTo(stpPos.lat, stpPos.lon, mapLat, mapLon);
			double dnm = Calc.orthodromicDistNm(stpPos.lat, stpPos.lon, mapLat, mapLon);
			g.rotate(brg);
			g.translate(0,  -dnm * nm2map);
			// The first rotation is undone and the map heading plus track correction is applied.
			// The longitude difference is added as well, so the symbol points along the aircraft
			// heading.
			g.rotate(-brg + (mapTruHdg + trackAdd) + (stpPos.lon - mapLon));
			g.setColor(colUltraWhite);
			g.setStroke(stroke20);
			g.draw(pLcdPlanAcft);
		}

		if (! centeredAndNoPln) {
			// clip() can only shrink the clip, so the main clip is set anew in device space and
			// the saved rectangle is then intersected in the no-heading space.
			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
			g.setTransform(transNoHdg);
			g.clipRect(rExpClip.x, rExpClip.y, rExpClip.width, rExpClip.height);
		}
		else 
			g.setTransform(transGreenSta);
	}
	
	
	private double irsOffRot;
	
	private double tcasCompassEdge;
	
	void drawTraffic(Graphics2D g) {
		// Reset every call, so it only reports offscale traffic found on this pass.
		tcasOffscale = false;
		int rlvl;
		
		if (intrudersEnabled) {
			preMapTrans = g.getTransform();
			double r = irsOffRot;
			g.rotate(r);
			Tcas.setGeom(g, rangeFt);
			// Test mode draws the first four test targets, placed by trg, and skips the live list.
			if (tcasTestOn && tfcOn) {
				for (int i=0; i<4; i++) {
					if (Tcas.nd[i].distLateral < rangeFt) {
						double brg = Tcas.trg[i].bearing;
						g.rotate(brg);
						g.translate(0, -Tcas.trg[i].physLinkDst * nm2map);
						// Rotating back by the map and bearing angles leaves the symbol upright on
						// screen at its placed position.
						g.rotate(-r -brg);
						Tcas.trg[i].draw();
					}
				}
			}
			else {
				for (int i=0; i<Tcas.nd.length; i++) {
					if (Tcas.nd[i].on) {
						// Beyond range, only targets with an alert status above 2 are shown,
						// pinned at the compass edge, and they raise tcasOffscale.
						if (Tcas.nd[i].distLateral > rangeFt) {
							rlvl = Tcas.nd[i].alertStatus;
							if (rlvl > 2) {
								tcasOffscale = true;
								double brg = Tcas.nd[i].bearing;
								g.rotate(brg);
								g.translate(0, tcasCompassEdge);
								g.rotate(-r -brg);
								Tcas.nd[i].draw();
							}
						}
						else {
							double brg = Tcas.nd[i].bearing;
							g.rotate(brg);
							g.translate(0, -Tcas.nd[i].physLinkDst * nm2map);
							g.rotate(-r -brg);
							Tcas.nd[i].draw();
						}
					}
				}
			}

			// Restores the transform saved before the map rotation.
			g.setTransform(preMapTrans);
		}
	}

	void drawTrafficText(Graphics2D g, float fx, float fy1, float fy2) {
		if (Tcas.nd[6].privateNoBrgAlert != 0) {
			g.setStroke(stroke350);
			g.setColor(Tcas.nd[6].isRed ? colRed : colAmber);
		
			Core.efisFont.writeWord(g, Tcas.strNoBrg1, fx, fy1, .05f);
			
			// Entry 6 takes the first line and entry 5 the second. When only entry 5 alerts, its
			// text moves up to the first line.
			if (Tcas.nd[5].privateNoBrgAlert != 0) {
				g.setColor(Tcas.nd[5].isRed ? colRed : colAmber);
				Core.efisFont.writeWord(g, Tcas.strNoBrg2, fx, fy2, .05f);
			}
		}
		else {
			if (Tcas.nd[5].privateNoBrgAlert != 0) {
				g.setStroke(stroke350);
				g.setColor(Tcas.nd[5].isRed ? colRed : colAmber);
			
				Core.efisFont.writeWord(g, Tcas.strNoBrg2, fx, fy1, .05f);
			}
		}
	}	

	static class WasLeft {
		boolean  dashedWasLeft;															
		boolean  rawWasLeft;
	}
	WasLeft wL = new WasLeft(), wR = new WasLeft();
	
	double polarHdgAdd, placeX, placeY, placeDist;
	
	int gridDampTimer;
}
