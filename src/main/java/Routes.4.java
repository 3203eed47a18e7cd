import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

class Routes {
	/**Max number of waypoints in a route, used in all RteBody stuff.**/
	static int MAX_WPTS = 252;
	static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0); // mod
	static FmcGlobal.Pos nrp;
	static RteBody actBody = rteBody1;
	static float xtrkErrorNmAfds;
	static float wptSeqInhibitTimer;

	/**Route data structure.**/
	static class RteBody {
		/**
		 * This holds MAX_WPTS + 1 entries. Slots 0 to 2 are fixed, so legsAmo 3 is an empty route.
		 */
		RouteWpt[] leg = new RouteWpt[253];
		int legsAmo = 3;

		int lastOffsetIdx;
		int offsetAmo;
		int holdAmo;
		int[] holdPg = new int[64];

		double ndSpread, ndExtent, crsToAct, distToAct, distToActTrkd;

		int offsetNm;
		int termAtAltitudeSafetyTimer;
		Calc.PlaceBearingDistance ndPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance seqPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingPlaceBearing seqPbpb = new Calc.PlaceBearingPlaceBearing();
		boolean busy;
		double actRadius = 1;

		/**
		 * Builds the offset route path in map units around the aircraft at (0, 0), rotated by rot.
		 * Returns the entries used, or 0 without touching the path while sequencing is busy.
		 */
		int makeNdOffset(int md, GeneralPath pRte, float nm2map, double fmcLa, double fmcLo, double rot) {
			if (this.busy)
				return 0;
			pRte.reset();
			pRte.moveTo(0, 0);
			FmcNg.OffsEntry oe;
			oe = (this == rteBody0) ? FmcNg.modOffsStart : FmcNg.actOffsStart;

			//Crs for rotated page.
			double rotM90 = rot - Math.PI / 2;
			boolean disco = false;
			double crx = 0, distPx = 0;
			float rotDeg = (float) (rot / 0.01745329238474369);
			int end = this.offsetAmo;
			// ndSpread is the angle, in radians, that 450 map units span. 3437.747 is nautical
			// miles per radian. Example: at 10 units per nm, 450 / 34377 ≈ 0.0131 rad, about 45
			// nm.
			this.ndSpread = 450D / (3437.746770784939 * nm2map);
			this.ndExtent = ndSpread * 2;

			if (end > 0) {
				// A trailing empty entry is hidden and left out of the returned count.
				if (this.leg[end-1].identStrFix.isEmpty()) {
					this.leg[end-1].showSymbol = false;
					--end;
				}
			}

			for (int i=1; i<end; ++i) {
				// An empty ident from index 2 on is a discontinuity. It is not drawn, and the next
				// leg starts with a pen move instead of a line.
				if (this.leg[i].identStrFix.isEmpty() && i >= 2) {
					disco = true;
					this.leg[i].showSymbol = false;
					continue;
				}

				double crsEx = crx;
				crx = Calc.courseTo(fmcLa, fmcLo, this.leg[i].rteOffsetLat, this.leg[i].rteOffsetLon) + rotM90;
				double oldDistPx = distPx;
				distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, this.leg[i].rteOffsetLat, this.leg[i].rteOffsetLon) * nm2map;

				if (!disco && i > 1 && (i > 2 || !oe.on || !Option.ngFmc)) {
					double fbDstNm = Math.abs(this.leg[i].rteOffsetFlyByDst);
					double legDstNm = this.leg[i].rteOffsetDst;
					int ii = i - 1;
					// Both ends are more than 500 units out. If the course seen from the aircraft
					// turns under 120 degrees, the leg stays off screen and the pen only moves.
					// Otherwise the leg passes near the aircraft, and only a chord of two ndSpread
					// is drawn around the point as far along the leg as the aircraft is from the
					// previous fix.
					if (distPx > 500 + fbDstNm*nm2map*0.5 && oldDistPx > 500) {
						if (Math.abs(Calc.getRadDiff(crsEx, crx)) < 2.0943951023931953 /*pi*2/3*/) {
							this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
							this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
							pRte.moveTo(this.leg[i].ndx, this.leg[i].ndy);
						} else {
							//Approach the venue from both sides.
							double dd = Calc.orthodromicDist(fmcLa, fmcLo, this.leg[ii].rteOffsetLat, this.leg[ii].rteOffsetLon);
							ndPbd.precise(this.leg[ii].rteOffsetLat, this.leg[ii].rteOffsetLon, this.leg[i].rteOffsetBrg, dd - ndSpread);
							//Mid-point approaching left.
							double cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							double distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							float ccx = (float) (Math.cos(cc) * distC);
							float ccy = (float) (Math.sin(cc) * distC);

							pRte.moveTo(ccx, ccy);
							ndPbd.precise(this.leg[ii].rteOffsetLat, this.leg[ii].rteOffsetLon, this.leg[i].rteOffsetBrg, dd + ndSpread);
							//Mid-point approaching right.
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float) (Math.cos(cc) * distC);
							ccy = (float) (Math.sin(cc) * distC);

							pRte.lineTo(ccx, ccy);
							//Final.
							this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
							this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
							pRte.moveTo(this.leg[i].ndx, this.leg[i].ndy);
						}
					} else if (distPx > 1000) {
						ndPbd.precise(this.leg[ii].rteOffsetLat, this.leg[ii].rteOffsetLon, this.leg[i].rteOffsetBrg, ndExtent);
						double cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
						double distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;

						float ccx = (float) (Math.cos(cc) * distC);
						float ccy = (float) (Math.sin(cc) * distC);
						pRte.lineTo(ccx, ccy);
						this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
						this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
						pRte.moveTo(this.leg[i].ndx, this.leg[i].ndy);
					} else if (fbDstNm > 0.1 && legDstNm > 0.2 && i < offsetAmo-1 && i < MAX_WPTS-1 && !this.leg[i+1].identStrFix.isEmpty()) {
						//Draw FlyBy arc.
						float ccx = (float) (Math.cos(crx) * distPx);
						float ccy = (float) (Math.sin(crx) * distPx);

						this.leg[i].ndx = ccx;
						this.leg[i].ndy = ccy;
						if (oldDistPx > 1000) {
							// A far previous fix is replaced by a start point 1000 units back
							// along the leg. Example: a 200 nm leg at 10 units/nm gives 2000
							// units, so fac 0.5. Legs under 1 nm start at the fix itself.
							double fac = legDstNm < 1 ? 1 : 1000 / (legDstNm * nm2map);
							pRte.moveTo(ccx - (ccx - this.leg[ii].ndx) * fac, ccy - (ccy - this.leg[ii].ndy) * fac);
						}

						float radius = (float) (this.leg[i].rteOffsetFlyByRadius * nm2map);
						if (radius > 0.1F && Math.abs(this.leg[i].rteOffsetLat) < 1.5620697F) {
							// The line stops the fly-by distance short of the waypoint. Example: a
							// 10 nm leg with 2 nm fly-by ends 20% of the leg early.
							double fac = fbDstNm / legDstNm;
							ccx -= this.leg[ii].ndx;
							ccx = (float) (this.leg[i].ndx - ccx * fac);
							ccy -= this.leg[ii].ndy;
							ccy = (float) (this.leg[i].ndy - ccy * fac);
							pRte.lineTo(ccx, ccy);

							// This scales the remaining leg vector to the turn radius. Turned by
							// 90 degrees, (aax, aay) gives the offset from the tangent point to
							// the arc centre.
							fac = this.leg[i].rteOffsetFlyByRadius / (legDstNm - fbDstNm);
							float aax = (float) ((ccx - this.leg[ii].ndx) * fac);
							float aay = (float) ((ccy - this.leg[ii].ndy) * fac);

							float dia = radius * 2;
							// The arc is trimmed by a gap that shrinks as the radius grows.
							// Example: radius 20 units gives 11 degrees at each end.
							float gap000 = 220 / radius; // NB: in deg.
							float recip180 = this.leg[i].rteOffsetRecipBrgDeg + 180;
							if (this.leg[i].rteOffsetBrgDiff < 0) {
								float gap180 = 180 - gap000;
								// The angles are negated because Arc2D counts counterclockwise on
								// screen, while bearings and rot run clockwise.
								float startAng = gap180 + (-recip180 - rotDeg);
								float arcAng = this.leg[i].rteOffsetBrgDiffDeg + gap000 * 2;
								pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius, dia, dia, startAng, arcAng, 0), false);
								// A zero-extent arc appended unconnected only moves the pen to
								// that angle on the circle. The next lineTo then leaves from the
								// end of the turn.
								pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius, dia, dia, startAng + arcAng - gap000, 0, 0), false);
							} else {
								float startAng = gap000 + (-recip180 - rotDeg);
								float arcAng = this.leg[i].rteOffsetBrgDiffDeg - gap000 * 2;
								pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius, dia, dia, startAng, arcAng, 0), false);
								pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius, dia, dia, startAng + arcAng + gap000, 0, 0), false);
							}
						} else pRte.lineTo(this.leg[i].ndx, this.leg[i].ndy);
					} else {
						if (oldDistPx > 1000) {
							//Bring the line to the standard circle, where it redraws again.
							float ccx = (float) (Math.cos(crx) * distPx);
							float ccy = (float) (Math.sin(crx) * distPx);
							this.leg[i].ndx = ccx;
							this.leg[i].ndy = ccy;

							// The previous fix is far, so the line restarts ndExtent back along
							// the reciprocal bearing instead of at that fix.
							ndPbd.precise(this.leg[i].rteOffsetLat, this.leg[i].rteOffsetLon, this.leg[i].rteOffsetRecipBrg, ndExtent);
							double cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							double distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float) (Math.cos(cc) * distC);
							ccy = (float) (Math.sin(cc) * distC);
							pRte.moveTo(ccx, ccy);
						} else {
							this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
							this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
						}

						pRte.lineTo(this.leg[i].ndx, this.leg[i].ndy);
					}
				} else if (i <= 2 && oe.on && Option.ngFmc) {
					if (i != 0) {
						if (i == 2) {
							this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
							this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
							pRte.lineTo(this.leg[i].ndx, this.leg[i].ndy);
						} else if (i == 1) {
							float orad = oe.inputRadius * nm2map;
							float odia = orad * 2;
							float odif0 = oe.trk45Diff;
							float obrg0 = oe.trkStart;
							float oExt = oe.trkExt;
							float obend = oe.trkOut;
							obrg0 = -rotDeg - obrg0;
							// A negative sweep starts from the opposite side of the circle.
							if (odif0 < 0) obrg0 += 180;

							//Step-in arc.
							double ocrx = Calc.courseTo(fmcLa, fmcLo, oe.la1, oe.lo1) + rotM90;
							double odistPx = Calc.orthodromicDistNm(fmcLa, fmcLo, oe.la1, oe.lo1) * nm2map;
							float ox = (float) (Math.cos(ocrx) * odistPx) - orad;
							float oy = (float) (Math.sin(ocrx) * odistPx) - orad;
							// The step-in arc is unconnected. The exit arc is appended connected,
							// so the line at i == 2 continues from its end.
							pRte.append(new Arc2D.Float(ox, oy, odia, odia, obrg0, odif0, 0), false);

							//Exit arc, connected to the path.
							ocrx = Calc.courseTo(fmcLa, fmcLo, oe.la3, oe.lo3) + rotM90;
							odistPx = Calc.orthodromicDistNm(fmcLa, fmcLo, oe.la3, oe.lo3) * nm2map;
							ox = (float) (Math.cos(ocrx) * odistPx) - orad;
							oy = (float) (Math.sin(ocrx) * odistPx) - orad;
							pRte.append(new Arc2D.Float(ox, oy, odia, odia, obend - rotDeg, oExt, 0), true);
						}
					}
				} else {
					this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
					this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
					pRte.moveTo(this.leg[i].ndx, this.leg[i].ndy);
				}

				// Only the one leg after a discontinuity is left unconnected.
				disco = false;
				this.leg[i].showSymbol = !this.leg[i].identStrFix.isEmpty();
			}
			return end;
		}

		/**Sequences the route past the active waypoint.**/
		void activateNextWpt() {
			this.termAtAltitudeSafetyTimer = 0;
			if (this.legsAmo > 3 && !this.leg[2].holding) {
				this.distToAct = this.leg[3].dst;
				// Only a non-client sequences, and not while autosequencing is above 1 or the
				// inhibit timer runs.
				if (!Network.notClient() || FmcVnavCalc.autosequencing > 1 || wptSeqInhibitTimer > 0)
					return;
				//A route other than the active one only sequences along with it.
				if (this != actBody && (Math.abs(Calc.getRadDiff(actBody.leg[3].brg, this.leg[3].brg)) > 0.05235987755982989
						|| actBody.leg[2].lat != this.leg[2].lat
						|| actBody.leg[2].lon != this.leg[2].lon || this.leg[3].terminateManually))
					return;
				this.busy = true;
				if (this == actBody) {
					this.distToActTrkd = actBody.leg[3].dstTrkd;
					if (FmcDepArr.termAtAltitude(this.leg[2])) {
						int wptIdx = 3;
						// crs10 is in tenths of a degree, so 450 is 45 and 1350 is 135 degrees. A
						// negative crs10 counts as no course.
						if (this.leg[wptIdx].crs10 >= 0 && Math.abs(Calc.getDegDiff10(this.leg[2].crs10, this.leg[wptIdx].crs10)) < 450 && Math.abs(Calc.getDegDiff10(this.leg[wptIdx].crs10, (int)this.leg[wptIdx].brgDeg * 10)) > 1350 || actBody.leg[2].unableAlt) {
							//Remove leg[3].
							for (int i=wptIdx; i<this.legsAmo - 1; ++i) {
								this.leg[i].copy(this.leg[i + 1]);
							}
							this.legsAmo--;
						}
					}

					if (this.leg[3].dst > 4) wptSeqInhibitTimer=20000;
					FmcVnavCalc.sigmaTimer = 7;
					if (this.legsAmo > 4 && FmcVnav.phase == 2 && FmcDepArr.isOnAppWpt(this.leg[2]) && FmcVnav.predA.eod.legIdx > 2)
						FmcGlobal.mem1.trans(true, true, 0x40000);
					if (FmcGlobal.acquiringConstraint) FmcGlobal.mem1.trans(true, false, 0x10000000);
					Fans.autosequence();

					FmcVnavCalc.autosequence();
					FmcProgress1.autosequence(this.leg[2].identStrFix);

					if (FmcVnav.isIdleDes && FmcVnav.nextVbIdx == 2) {
						FmcVnav.terminateIdleDes(1);
					} else if (FmcVnav.phase == 1
							&& (FmcVnav.predA.tod.legIdx == 2 || (FmcVnav.predA.tod.legIdx == 3
							&& (FmcVnav.predA.tod.totalToGo10 < 12 || FmcVnav.predA.tod.offsNm > this.leg[3].dstTrkd - 10 && this.leg[3].chg135)))
							&& FmcVnavCalc.execTimer < 2000 && !FmcVnav.isErasePromptDisplayed()) {
						//TOD.
						FmcVnav.activateNormalDescent(5);
					}
				}

				// Tenths of a degree to radians. Example: 900 gives 1.571.
				float lastTrk = this.leg[2].crs10*0.017453292519943295f*0.1f;

				boolean actRadiusUpdDone = false;
				if (this.leg[3].pathTerm == 'h') {
					if (!hasAnyCrsFrom(3)) {
						double crsRad = this.leg[3].crs10*0.017453292519943295*0.1;
						// 0.00029 rad is 1 nm and 0.0288 rad is 99 nm.
						seqPbd.precise(this.leg[2].lat, this.leg[2].lon, crsRad, 0.0002908882086657216);
						this.leg[3].lat = (float) seqPbd.lat;
						this.leg[3].lon = (float) seqPbd.lon;
						seqPbd.precise(this.leg[2].lat, this.leg[2].lon, crsRad, 0.02879793265790644);
						this.leg[3].ctrFixLat = (float) seqPbd.lat;
						this.leg[3].ctrFixLon = (float) seqPbd.lon;
					}
				} else if (FmcDepArr.termAtIntercept(this.leg[2]) && this.leg[3].terminateManually) {
					//Copy leg[2] back into leg[1] and leg[0].
					this.leg[1].copy(this.leg[2]);
					this.leg[0].copy(this.leg[1]);
				} else if (FmcDepArr.termAtAltitude(this.leg[2]) && this.leg[1].reserved == 'O') {
					//Move leg[2] abeam the present position.
					c1:
					if (Math.abs(Calc.getRadDiff(this.crsToAct, this.leg[2].brg)) < 1.3962634015954636 /*80 degrees*/) {
						seqPbpb.set(this.leg[2].lat, this.leg[2].lon, this.leg[2].recipBrg, nrp.lat, nrp.lon, this.leg[2].recipBrg + (xtrkErrorNmAfds < 0 ? -Math.PI / 2 : Math.PI / 2));
						// A latitude of 9 is taken as no intersection and leaves leg 2 where it
						// was.
						if (seqPbpb.lat == 9) break c1;
						this.leg[2].lat = (float) seqPbpb.lat;
						this.leg[2].lon = (float) seqPbpb.lon;
					}
				} else if (FmcDepArr.isHdgOrTrkToAlt(this.leg[2])) {
					// 8.73e-5 rad is 0.3 nm ahead of the present position.
					seqPbd.precise(nrp.lat, nrp.lon, this.leg[2].crs10*0.017453292519943295*0.1, 8.726646259971648e-05);
					this.leg[2].lat = (float) seqPbd.lat;
					this.leg[2].lon = (float) seqPbd.lon;

					this.leg[1].blank();
					this.leg[1].lat = (float) nrp.lat;
					this.leg[1].lon = (float) nrp.lon;
					this.leg[0].copy(actBody.leg[1]);
				} else if (this.leg[2].pathTerm == 'p') {
					this.leg[2].pathTerm = 'a';
					this.leg[2].turnDir = 'E';
					this.leg[2].wptCol41 = 'Y';
					this.leg[2].flyOver = true;
				} else if (this.leg[3].pathTerm == 'p') {
					this.leg[2].blank();
					this.leg[2].lat = this.leg[3].lat;
					this.leg[2].lon = this.leg[3].lon;
					this.leg[1].copy(this.leg[2]);
					this.leg[0].copy(this.leg[1]);
				}

				if (this.leg[2].flyOver) {
					float flyOverRadius = Aerodynamics.tasReal;
					// The radius grows with the square of TAS, with a floor of 1. Example: 300
					// gives 3.15.
					flyOverRadius *= flyOverRadius * 3.5e-05f;
					if (flyOverRadius < 1) flyOverRadius = 1;
					this.leg[2].flovRadius = flyOverRadius;
					this.leg[3].flovRadius = flyOverRadius;
					this.actRadius = flyOverRadius;
					if (this == actBody && Network.notClient()) {
						// Sent as an integer in thousandths.
						Glob.qi[Glob.qiActLnavRadius].transfer((int)(this.actRadius * 1000), 'w', 1);
						actRadiusUpdDone = true;
					}
				}

				if (this.leg[3].identStrFix.isEmpty()) {
					this.leg[0].blank();
					this.leg[0].lat = this.leg[2].lat;
					this.leg[0].lon = this.leg[2].lon;
					this.leg[1].copy(this.leg[0]);
				} else if (this.leg[1].flyOver) {
					this.leg[1].flyOver = false;
					this.leg[1].wptCol41 = '_';
					this.leg[1].turnDir = 'E';
					this.leg[1].lat = this.leg[1].flovLat2;
					this.leg[1].lon = this.leg[1].flovLon2;

					if (this == actBody && !actRadiusUpdDone) {
						Glob.qi[Glob.qiActLnavRadius].transfer((int) (this.leg[2].flyByRadius * 1000), 'w', 1);
						this.actRadius = this.leg[2].flyByRadius;
					}
				} else if (this.leg[1].reserved != 'O') {
					// Moves leg 1 along leg 2's bearing by the leg length past fly-by, capped at
					// leg 1's own fly-by distance. The nm are turned into radians.
					double rho = (this.leg[2].dst - this.leg[2].flyByDst);
					if (rho > 0) {
						rho = (rho < this.leg[1].flyByDst) ? rho : this.leg[1].flyByDst;
						seqPbd.precise(this.leg[1].lat, this.leg[1].lon, this.leg[2].brg, rho/3437.74677078493925);
						this.leg[1].lat = (float) seqPbd.lat;
						this.leg[1].lon = (float) seqPbd.lon;
					}
				}

				if (this == actBody && Network.notClient()) {
					if (this.leg[3].holding && this.leg[3].dst < 0.1 && FmcHold.fltPhase == 99) {
						FmcHold.explode(this.leg[3], Aerodynamics.tasReal);
						this.leg[0].blank();
						this.leg[0].lat = this.leg[2].lat;
						this.leg[0].lon = this.leg[2].lon;
						this.leg[1].copy(this.leg[0]);
						this.leg[2].identStrFix = "";
					} else if (this.leg[4].holding) FmcHold.explode(this.leg[4], Aerodynamics.tasReal);
				}

				// Everything shifts down one slot. The last entry stays duplicated until legsAmo
				// drops, and hold page indices follow the shift.
				for (int i=0; i<this.legsAmo - 1; ++i) {
					this.leg[i].copy(this.leg[i+1]);
				}
				for (int i=0; i<this.holdAmo; ++i) this.holdPg[i]--;
				this.leg[2].eta *= 10;

				this.leg[0].identStrFix = "";

				this.legsAmo--;
				// Three or fewer legs leave no route, so the fixed slots 0 to 2 are cleared.
				if (this.legsAmo <= 3) {
					this.leg[0].blank();
					this.leg[1].blank();
					this.leg[2].blank();
				}

				if (this.leg[1].reserved == 'A') {
					this.leg[0].lat = this.leg[1].lat;
					this.leg[0].lon = this.leg[1].lon;
				}

				if (Network.notClient()) {
					if (this == actBody) {
						if (AfdsHub.rollEngaged == 4) {
							if (this.legsAmo <= 3) {
								FmcGlobal.addHiMsg(FmcGlobal.msgs.hiEndOfRoute);
								// A negative track means no course was stored.
								if (lastTrk >= 0) AfdsFcc.heldRad = lastTrk;
								else FmcRte.setLnavMaintainLastHdg();
								AfdsHub.trans(true, 984);
							} else if (this.leg[2].identStrFix.isEmpty()) {
								FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDiscontinuity);
								FmcRte.setLnavMaintainLastHdg();
								AfdsHub.trans(true, 985);
							} else if (this.lastOffsetIdx == 2) {
								FmcGlobal.mem1.trans(true, true, 0x00000200);
								FmcGlobal.addHiMsg(FmcGlobal.msgs.hiEndOfOffset);
								FmcRte.setLnavMaintainLastHdg();
								AfdsHub.trans(true, 986);
							}
						}
						if (Core.situLoadedTime <= 9) RoutesStby.copyFromFmc(1);
					}
					if (this.offsetAmo <= 3) this.offsetNm = 0;
					decSteppers(this);
					sendGlob(1);
				}
			} else if (this.leg[2].holding && this == actBody && FmcHold.fltPhase == 99 && Network.notClient()) {
				FmcHold.explode(this.leg[2], Aerodynamics.tasReal);
				this.leg[0].blank();
				this.leg[0].lat = this.leg[2].lat;
				this.leg[0].lon = this.leg[2].lon;
				this.leg[1].copy(this.leg[0]);
				sendGlob(1000);
			}
		}

		int getLastWptIdx() {
			// Gives 0 for an empty route and skips a trailing discontinuity.
			return this.legsAmo <= 3 ? 0 : this.leg[this.legsAmo - 1].identStrFix.isEmpty() ? this.legsAmo - 2 : this.legsAmo - 1;
		}
	}
}
