import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

class Routes {
	static int MAX_WPTS = 252;
	static FmcGlobal.Pos nrp;

	static class RteBody {
		RouteWpt leg[] = new RouteWpt[253];
		int legsAmo = 3;
		int lastRteIdx;
		double ndSpread, ndExtent;
		Calc.PlaceBearingDistance ndPbd = new Calc.PlaceBearingDistance();
		boolean busy;
		int missedAppIdx;

		GeneralPath pRte;

		int makeNdAct(GeneralPath pRteA, GeneralPath pRteZ, float nm2map, double fmcLa, double fmcLo, double rot) {
			// While busy, neither path is touched and zero legs are reported.
			if (busy) {
				return 0;
			}

			pRteZ.reset();
			pRte = pRteA;
			pRte.reset();
			pRte.moveTo(0f, 0f);

			double rotM90, cc, crx, distC = 0.0, distPx = 0.0, crx2 = 0.0, distPx2 = 0.0;
			float radius, recip180, startAng, arcAng, dia, rr, deg, r2, wfoX = 0, wfoY = 0;
			float ccx1, ccy1, ccx2, ccy2, rad;
			boolean disco = false, isCurrPostVec, wasFlyOver = false;
			float rotDeg = (float) (rot / 0.017453292f);
			// Subtracting 90 degrees makes a course of zero with no rotation plot straight up
			// (negative y).
			rotM90 = rot - Math.PI / 2.0;

			crx = 0.0;
			int end = legsAmo;
			// angular distance (radians) covering 450 map pixels
			ndSpread = 450.0 / (3437.746770784939 * nm2map);
			// With nm2map 10 px/nm, ndSpread is about 0.0131 rad (45 nm) and ndExtent twice that.
			ndExtent = 2 * ndSpread;

			// A trailing unnamed leg is hidden and left out of the returned count.
			if (end > 0 && leg[(end - 1)].identStrFix.isEmpty()) {
				leg[(end - 1)].showSymbol = false;
				end--;
			}

			for (int i = 0; i < end; i++) {
				// An unnamed leg from index 2 on breaks the line: the next named leg starts with
				// moveTo.
				if (leg[i].identStrFix.isEmpty() && i >= 2) {
					disco = true;
					leg[i].showSymbol = false;
					continue;
				}
				// From the leg after missedAppIdx onward, drawing goes into pRteZ, starting where
				// pRteA ended so the two paths join.
				if (i - 1 == missedAppIdx) {
					pRte = pRteZ;
					pRte.moveTo((float) pRteA.getCurrentPoint().getX(), (float) pRteA.getCurrentPoint().getY());
				}

				double crsEx = crx;
				double oldDistPx = distPx;
				isCurrPostVec = FmcDepArr.isPostVector(leg[i]);
				// After a vector leg, the previous leg's screen point is moved to this leg's
				// centre fix.
				if (i > 0 && isCurrPostVec) {
					crx = Calc.courseTo(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) + rotM90;
					distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) * nm2map;
					leg[(i + -1)].ndx = (float) (distPx * Math.cos(crx));
					leg[(i + -1)].ndy = (float) (distPx * Math.sin(crx));
					pRte.moveTo(leg[(i + -1)].ndx, leg[(i + -1)].ndy);
				}
				int ip1 = i + 1;
				crx = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rotM90;
				distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;

				// The first leg, the leg after a break, or leg 2 marked 'A' only moves the pen.
				if (disco || i == 0 || (i == 2 && leg[i].reserved == 'A')) {
					leg[i].ndx = (float) (distPx * Math.cos(crx));
					leg[i].ndy = (float) (distPx * Math.sin(crx));
					pRte.moveTo(leg[i].ndx, leg[i].ndy);

				} else if (leg[i].terminateManually) {
					if (i == 2 && leg[i].pathTerm == 't' && rot != 0) {
						distPx = leg[i].vecLength * nm2map;
						rad = nrp.iu.computedHdgT;
						rad = Calc.getRadDiffFloat(rad, leg[i].getCrs() * 0.017453292f);
						deg = rad / 0.017453292f;
						rr = Aerodynamics.tasReal;
						// Turn radius in nm grows with TAS squared, at least 1 nm: 250 kt gives
						// 62500 * 0.000028 = 1.75 nm.
						rr *= rr * 0.000035f * 0.8f;
						if (rr < 1) {
							rr = 1.0f;
						}

						rr = 1.0f * rr * nm2map;
						r2 = rr * 2;
						pRte.moveTo(0f, 0f);
						if (deg < 0) {
							pRte.append(new Arc2D.Float(-r2, -rr, r2, r2, 0, -deg, Arc2D.OPEN), false);
						} else {
							pRte.append(new Arc2D.Float(0, -rr, r2, r2, 180, -deg, Arc2D.OPEN), false);
						}

						Point2D pt = pRte.getCurrentPoint();
						pRte.lineTo((float) (pt.getX() + distPx * Math.sin(rad)), (float) (pt.getY() + -distPx * Math.cos(rad)));
					} else {
						crx = Calc.courseTo(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) + rotM90;
						distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) * nm2map;
						leg[i].ndx = (float) (distPx * Math.cos(crx));
						leg[i].ndy = (float) (distPx * Math.sin(crx));
						pRte.lineTo(leg[i].ndx, leg[i].ndy);
					}

				} else {
					double fbDstNm = Math.abs(leg[i].flyByDst);
					double legDstNm = leg[i].dstNd;
					if (leg[i].pathTerm == 'p') {
						leg[i].ndx = (float) (distPx * Math.cos(crx));
						leg[i].ndy = (float) (distPx * Math.sin(crx));
						FmcDepArr.drawProcTurn(i, pRte, leg[i].ndx, leg[i].ndy, nm2map, rot, leg[i]);

					} else if (distPx > 500 + fbDstNm * nm2map * .5 && oldDistPx > 500 && !leg[i].flyOver && !wasFlyOver) {
						if (i > 0 && isCurrPostVec) {
							crx = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rotM90;
							distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;
							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.lineTo(leg[i].ndx, leg[i].ndy);

						} else if (Math.abs(Calc.getRadDiff(crsEx, crx)) < 2.0943951023931953d) {
							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						} else {
							double dd = Calc.orthodromicDist(fmcLa, fmcLo, leg[(i + -1)].lat, leg[(i + -1)].lon);
							ndPbd.precise(leg[(i + -1)].lat, leg[(i + -1)].lon, leg[i].brg, dd - ndSpread);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							float ccx, ccy;
							ccx = (float) (distC * Math.cos(cc));
							ccy = (float) (distC * Math.sin(cc));
							pRte.moveTo(ccx, ccy);
							ndPbd.precise(leg[(i + -1)].lat, leg[(i + -1)].lon, leg[i].brg, dd + ndSpread);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float) (distC * Math.cos(cc));
							ccy = (float) (distC * Math.sin(cc));
							pRte.lineTo(ccx, ccy);

							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						}

					} else if (distPx > 1000 && !leg[i].flyOver && !wasFlyOver) {
						if (i > 0 && isCurrPostVec) {
							crx = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rotM90;
							distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;
							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.lineTo(leg[i].ndx, leg[i].ndy);

						} else {
							ndPbd.precise(leg[(i + -1)].lat, leg[(i + -1)].lon, leg[i].brg, ndExtent);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							float ccx, ccy;
							ccx = (float) (distC * Math.cos(cc));
							ccy = (float) (distC * Math.sin(cc));
							pRte.lineTo(ccx, ccy);

							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						}

					} else if ((fbDstNm > 0.1 || leg[i].flyOver || wasFlyOver) && legDstNm > 0.2 && i < legsAmo - 1
							&& i < MAX_WPTS - 1 && i < lastRteIdx) {

						// After a fly-over the leg starts at the previous leg's exit point. A zero
						// latitude or longitude counts as unset.
						if (wasFlyOver && !isCurrPostVec && leg[(i + -1)].flovLat2 != 0 && leg[(i + -1)].flovLon2 != 0) {
							crx2 = Calc.courseTo(fmcLa, fmcLo, leg[(i + -1)].flovLat2, leg[(i + -1)].flovLon2);
							crx2 = crx2 + rotM90;
							distPx2 = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[(i + -1)].flovLat2, leg[(i + -1)].flovLon2);
							distPx2 = distPx2 * nm2map;
							wfoX = (float) (distPx2 * Math.cos(crx2));
							wfoY = (float) (distPx2 * Math.sin(crx2));
						} else {
							wfoX = leg[(i + -1)].ndx;
							wfoY = leg[(i + -1)].ndy;
						}
						float ccx = (float) (distPx * Math.cos(crx));
						float ccy = (float) (distPx * Math.sin(crx));
						leg[i].ndx = ccx;
						leg[i].ndy = ccy;
						if (oldDistPx > 1000 && !isCurrPostVec && !leg[i].flyOver && !wasFlyOver) {
							// Starts the line 1000 px back toward the previous point: a leg of
							// 2000 px gives fac 0.5, its midpoint. Legs under 1 nm start at the
							// previous point.
							double fac = legDstNm < 1.0 ? 1 : 1000 / (legDstNm * nm2map);
							pRte.moveTo((float) (ccx - (ccx - wfoX) * fac), (float) (ccy - (ccy - wfoY) * fac));
						}

						radius = (float) (leg[i].flyByRadius * nm2map);
						wasFlyOver = false;
						// && binds tighter than ||, so a fly-over or 'p' leg takes this branch
						// even with no radius; a fly-by arc needs radius above 0.1 px and |lat|
						// under 1.5620697 rad (about 89.5 degrees).
						if (radius > 0.1f && Math.abs(leg[i].lat) < 1.5620697f || leg[i].flyOver
								|| leg[i].pathTerm == 'p') {
							if (leg[i].flyOver) {
								if (leg[i].pathTerm == 'x' && distPx > 10000) {
									pRte.moveTo(ccx, ccy);
								} else {
									if (leg[i].pathTerm == 'q') {
										FmcDepArr.drawDmeArc(pRte, nm2map, fmcLa, fmcLo, rotDeg, rot, leg[i]);
									} else {
										pRte.lineTo(ccx, ccy);
									}
									if (i >= 1) {
										if (i >= MAX_WPTS - 1 || leg[ip1].pathTerm != 'p') {
											// Any wptCol41 but 'B' makes the next leg start from
											// this fly-over's exit point.
											wasFlyOver = leg[i].wptCol41 != 'B';
											if (i > 1 || !leg[ip1].terminateManually) {
												FmcDepArr.drawFlyOver(pRte, nm2map, fmcLa, fmcLo, rotDeg, rot, leg[i]);
											}
										}
									}
								}
							} else {
								// The line stops short of the waypoint by fbDstNm/legDstNm of the
								// leg: a 10 nm leg with 2 nm fly-by distance ends 20% short.
								double fac = fbDstNm / legDstNm;
								ccx -= wfoX;
								ccx = (float) (leg[i].ndx - ccx * fac);
								ccy -= wfoY;
								ccy = (float) (leg[i].ndy - ccy * fac);
								pRte.lineTo(ccx, ccy);

								// aax/aay is a vector of flyByRadius length along the leg;
								// swapping it to (-aay, aax) or (aay, -aax) puts the turn centre
								// on the inside of the turn.
								fac = leg[i].flyByRadius / (legDstNm - fbDstNm);
								float aax = (float) ((ccx - wfoX) * fac);
								float aay = (float) ((ccy - wfoY) * fac);

								dia = radius * 2;
								// Gap in degrees trimmed from each arc end, shrinking as the arc
								// grows: a 44 px radius gives 5 degrees.
								float gap000 = 220f / radius;
								recip180 = leg[i].recipBrgDeg + 180;
								float arcAngA;
								if (leg[i].brgDiffDeg < 0) {
									// Arc2D angles run counterclockwise on screen, the opposite
									// sense to bearings, hence the negation and the rotation term.
									startAng = -recip180 - rotDeg;
									startAng += (180f - gap000);
									if (leg[ip1].chg135) {
										arcAng = -(leg[i].clawAngle - 2f * gap000);
									} else {
										arcAng = (leg[i].brgDiffDeg + 2f * gap000);
									}
									pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius, dia, dia, startAng, arcAng, Arc2D.OPEN), false);
									arcAngA = arcAng;
									// A zero-extent arc draws nothing and only moves the pen one
									// gap beyond the drawn arc's end, so the next segment starts
									// there.
									pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius, dia, dia,
											startAng + arcAngA - gap000, 0.0f, Arc2D.OPEN), false);
								} else {
									startAng = -recip180 - rotDeg;
									startAng += gap000;
									if (leg[ip1].chg135) {
										arcAng = leg[i].clawAngle - 2f * gap000;
									} else {
										arcAng = (leg[i].brgDiffDeg - 2f * gap000);
									}
									pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius, dia, dia, startAng, arcAng, Arc2D.OPEN), false);
									arcAngA = arcAng;
									pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius, dia, dia,
											startAng + arcAngA + gap000, 0.0f, Arc2D.OPEN), false);
								}
								if (leg[ip1].chg135ng) {
									ccx1 = (float) pRte.getCurrentPoint().getX();
									ccy1 = (float) pRte.getCurrentPoint().getY();
									cc = Calc.courseTo(fmcLa, fmcLo, leg[i].clawLat1, leg[i].clawLon1) + rotM90;
									distC = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].clawLat1, leg[i].clawLon1)
											* nm2map;
									ccx2 = (float) (distC * Math.cos(cc));
									ccy2 = (float) (distC * Math.sin(cc));
									recip180 = leg[ip1].brgDeg + 180;
									if (leg[i].brgDiffDeg < 0) {
										startAng = -recip180 - rotDeg;
										startAng += (180f - gap000);
										arcAng = -45f + 2f * gap000;
										pRte.append(new Arc2D.Float(ccx2 - radius, ccy2 - radius, dia, dia, startAng, arcAng, Arc2D.OPEN), false);
										pRte.append(new Arc2D.Float(ccx2 - radius, ccy2 - radius, dia, dia, startAng + arcAng - gap000, 0.0f, Arc2D.OPEN), false);
									} else {
										startAng = -recip180 - rotDeg;
										startAng += gap000;
										arcAng = 45f - 2f * gap000;
										pRte.append(new Arc2D.Float(ccx2 - radius, ccy2 - radius, dia, dia, startAng, arcAng, Arc2D.OPEN), false);
										pRte.append(new Arc2D.Float(ccx2 - radius, ccy2 - radius, dia, dia, startAng + arcAng + gap000, 0.0f, Arc2D.OPEN), false);
									}
									pRte.lineTo(ccx1, ccy1);
									cc = Calc.courseTo(fmcLa, fmcLo, leg[i].clawLat2, leg[i].clawLon2) + rotM90;
									distC = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].clawLat2, leg[i].clawLon2)
											* nm2map;
									ccx = (float) (distC * Math.cos(cc));
									ccy = (float) (distC * Math.sin(cc));
									pRte.moveTo(ccx, ccy);

								} else if (leg[ip1].chg135) {
									pRte.moveTo(leg[i].ndx, leg[i].ndy);
								}
							}

						} else {
							pRte.lineTo(leg[i].ndx, leg[i].ndy);
						}

					} else {
						// When the previous point was far, the line starts ndExtent back along the
						// reciprocal bearing.
						if (oldDistPx > 1000 && (i <= 0 || !isCurrPostVec)) {
							float ccx = (float) (distPx * Math.cos(crx));
							float ccy = (float) (distPx * Math.sin(crx));
							leg[i].ndx = ccx;
							leg[i].ndy = ccy;
							ndPbd.precise(leg[i].lat, leg[i].lon, leg[i].recipBrg, ndExtent);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float) (distC * Math.cos(cc));
							ccy = (float) (distC * Math.sin(cc));
							pRte.moveTo(ccx, ccy);

						} else {
							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
						}
						pRte.lineTo(leg[i].ndx, leg[i].ndy);
					}
				}
				disco = false;
				leg[i].showSymbol = !leg[i].identStrFix.isEmpty();
			}
			return end;
		}

	}
}
