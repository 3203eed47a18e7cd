class Routes {

    static int MAX_WPTS = 252;

    static class RteBody {
        RouteWpt[] leg = new RouteWpt[253];
        int legsAmo = 3;
        int globIdx;
        int lastOffsetIdx;
        StringBuilder sb = new StringBuilder();
        FmcRte.Rte rteLink;
        double crsToAct;
        double distToAct;
        double distToActTrkd;
        int intCrsToAct;
        int cduDistToAct;
        int ndDistToAct10;
        int ndDistToAct;
        int offsetNm;
        int offsetEndRefNm;
        int lastUsedPilotEnteredSeqId;
        int missedAppIdx;

        double actRadius = 1f;
        double lastRadius;
        boolean onFlyOverArc;
        boolean dirToStraight;
        boolean dirToStraightEx;
        double modRadius = 1f;


        synchronized void calcActWptData(int job) {
            if (job >= 0) {
                makeCrsTo2(job);
                return;
            }

            boolean setOfoa = false;

            // For a procedure turn leg while its timer runs, the distance is 8.4·actRadius minus
            // the distance to leg[2], never below 4.2·actRadius. With radius 1 at 2 nm this gives
            // 6.4; at 5 nm it gives 3.4, raised to 4.2.
            if (leg[2].pathTerm == 'p' && procTurnTimer < 9999.0f) {
                double dst = 4.2 * actRadius + 4.2 * actRadius
                        - Calc.orthodromicDistNm(nrp.lat, nrp.lon, leg[2].lat, leg[2].lon);
                distToAct = dst < 4.2 * actRadius ? 4.2 * actRadius : dst;

            } else if (leg[2].terminateManually) {
                if (FmcVnav.phase == 2)
                    distToAct = 3d;
                else
                    distToAct = 0.04d;

            } else if (this != actBody || FmcHold.fltPhase == 99) {
                if (leg[2].pathTerm == 'q') {
                    // remaining arc length around the centre fix
                    double brgFromT = Calc.courseTo(leg[2].ctrFixLat, leg[2].ctrFixLon, nrp.lat, nrp.lon);
                    // univ is the arc angle in tenths of a degree, and its sign gives the turn
                    // side. legDist·0.1 is the radius in nm, so 100 means 10 nm.
                    double arcRad = leg[2].univ * 0.1 * 0.017453292519943295;
                    if (arcRad < 0) {

                        double trueToT = leg[2].brg + 1.5707963267948966;
                        arcRad = -Calc.getRadDiff(brgFromT, trueToT);
                    } else {

                        double trueToT = leg[2].brg - 1.5707963267948966;
                        arcRad = Calc.getRadDiff(brgFromT, trueToT);
                    }
                    // Keep the remaining angle in [0, 2π).
                    if (arcRad < 0) {
                        arcRad += 6.283185307179586;
                    }

                    double dst = arcRad * leg[2].legDist * 0.1d;
                    // The arc distance is used only if more than 6 nm remain and less than 350
                    // degrees (6.1087 rad) are left. Otherwise the great-circle distance below
                    // applies.
                    if (dst > 6 && arcRad < 6.1086523819801535) {
                        distToAct = dst;
                        setOfoa = true;
                    }

                } else if (leg[1].flyOver && leg[1].wptCol41 != 'B') {

                    double df = Math.abs(Calc.getRadDiff(leg[2].brg, nrp.trueHdg + nrp.iu.computedTrackAdd));
                    double offf = Calc.orthodromicDistNm(nrp.lat, nrp.lon, leg[1].lat, leg[1].lon);

                    // This applies only while the track still differs from leg[2]'s course by more
                    // than 20 degrees (0.349 rad), that is, while turning after the fly-over.
                    if (df > 0.3490658503988659) {
                        // still on the fly-over turn arc: interpolate the distance along it
                        double br = Calc.courseTo(leg[1].flovLat, leg[1].flovLon, nrp.lat, nrp.lon);
                        double x = leg[1].flovDeg * 0.017453292519943295;
                        if (x < 0) {

                            double begin = leg[1].brg + 1.5707963267948966;
                            double arcDf = Calc.getRadDiff(br, begin);
                            if (arcDf < 0) arcDf += 6.283185307179586;
                            // The arc needs a total sweep over 1 rad and a position still inside
                            // it. Otherwise the straight-line distance is used.
                            if (arcDf < -x && x < -1) {
                                distToAct = leg[2].dst - leg[2].dstNd;
                                // Linear interpolation along the arc. With dst 10, dstNd 4 and
                                // half the arc swept, the result is 4 + 0.5·6 = 7.
                                distToAct = (1f - arcDf / -x) * distToAct + leg[2].dstNd;
                                setOfoa = true;
                            }
                        } else {

                            double begin = leg[1].brg - 1.5707963267948966;
                            double arcDf = Calc.getRadDiff(br, begin);
                            if (arcDf > 0) arcDf += -6.283185307179586;
                            if (-arcDf < x && x > 1) {
                                distToAct = leg[2].dst - leg[2].dstNd;
                                distToAct = (1f - -arcDf / x) * distToAct + leg[2].dstNd;
                                setOfoa = true;
                            }
                        }

                        // Near leg[1], within 0.6 nm or 0.002·gs (0.6 nm at 300 kt): if airborne
                        // with leg[1] less than 90 degrees off track, the flag keeps distToAct as
                        // it was. The great-circle distance is not recomputed.
                        if (offf < 0.002d * Aerodynamics.gsReal || offf <= 0.6d) {

                            if (!Aerodynamics.ground) {

                                double da = Math.abs(Calc.getRadDiff(Calc.courseTo(nrp.lat, nrp.lon, leg[1].lat, leg[1].lon), nrp.trueHdg + nrp.iu.computedTrackAdd));
                                if (da < 1.5707963267948966) {
                                    setOfoa = true;

                                }
                            }
                        }
                    }
                }
                if (!setOfoa) {
                    distToAct = Calc.orthodromicDistNm(nrp.lat, nrp.lon, leg[2].lat, leg[2].lon);
                }
            }

            // onFlyOverArc is true only when distToAct came from one of the arc paths above.
            onFlyOverArc = setOfoa;

            // Radians to whole degrees. The ND value is in tenths of a nm, so 12.34 nm becomes
            // 123.
            intCrsToAct = Math.round((float) crsToAct / 0.017453292F);
            ndDistToAct10 = Math.round((float) distToAct * 10f);
            ndDistToAct = Math.round((float) distToAct);

            // The active body shows the tracked distance on the CDU; other bodies show the
            // computed one.
            if (this == actBody) {
                cduDistToAct = Math.round((float) distToActTrkd);
            } else {
                cduDistToAct = Math.round((float) distToAct);
            }

            if (dirToPhase1 && this == rteBody0) {
                leg[1].brgDiff = 0d;
				leg[1].flyByRadius = 0d;
                leg[1].flyByDst = 0d;
                leg[0].brgDiff = 0d;
				leg[0].flyByRadius = 0d;
                leg[0].flyByDst = 0d;
                double r = Calc.getFlightRadius(2);
                double tr = nrp.trueHdg + nrp.iu.computedTrackAdd;
                // Half the bank, minus a 5 degree deadband, clamped to ±10 degrees. A 20 degree
                // bank gives 5 degrees; 40 gives 10. This is taken off the track to lead the turn.
                double bk = Aerodynamics.bank * 0.5;
                if (bk > 0.08726646259971647) {
                    bk -= 0.08726646259971647;
                } else if (bk < -0.08726646259971647) {
                    bk += 0.08726646259971647;
                } else {
                    bk = 0d;
                }
                if (bk > 0.17453292519943295) {
                    bk = 0.17453292519943295;
                } else if (bk < -0.17453292519943295) {
                    bk = -0.17453292519943295;
                }

                tr -= bk;


                float nrpLat = (float) nrp.lat, nrpLon = (float) nrp.lon;

                // On the ground with an origin runway, the direct-to starts from the runway
                // position and heading.
                if (!rteLink.origRwy.name.isEmpty() && Aerodynamics.ground) {
                    nrpLat = rteLink.origRwy.lat;
                    nrpLon = rteLink.origRwy.lon;
                    tr = rteLink.origRwy.truHdg;
                }
                double si = Calc.getRadDiff(Calc.courseTo(nrpLat, nrpLon, leg[2].lat, leg[2].lon), tr);

                // If a turn of radius r cannot line up before leg[2], fly straight. legs 0 and 1
                // collapse onto the start point and leg[2] becomes a plain course from it.
                if (r * Math.abs(Math.sin(si)) * 2d > Calc.orthodromicDistNm(nrpLat, nrpLon, leg[2].lat, leg[2].lon)) {
                    leg[1].lat = nrpLat;
                    leg[1].lon = nrpLon;
                    leg[0].lat = leg[1].lat;
                    leg[0].lon = leg[1].lon;
                    leg[2].brg = crsToAct;
                    leg[2].recipBrg = Calc.courseTo(leg[2].lat, leg[2].lon, nrpLat, nrpLon);
                    // This constant is the float value of radians per degree.
                    leg[2].brgDeg = (float) (leg[2].brg / 0.01745329238474369);
                    leg[2].recipBrgDeg = (float) (leg[2].recipBrg / 0.01745329238474369);
                    leg[2].dst = distToAct;
                    dirToStraight = true;
                } else {
                    modRadius = r;
                    Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
                    int im = 1;
                    leg[im].flyOver = true;
                    leg[im].wptCol41 = '_';
                    leg[0].pathTerm = leg[im].pathTerm = 'a';
                    leg[2].pathTerm = 'd';
                    leg[im].brg = tr;
                    leg[0].lat = nrpLat;
                    leg[0].lon = nrpLon;
                    // leg[1] is placed ahead on the current track by 0.3 + 0.001·TAS nm, which is
                    // 0.55 nm at 250 kt. Dividing by 3437.7468, the nm per radian, turns this into
                    // an angle.
                    p.precise(leg[0].lat, leg[0].lon, leg[im].brg, (0.3d + 0.001d * Aerodynamics.tasDamper) / 3437.746770784939d);
                    leg[im].lat = (float) p.lat;
                    leg[im].lon = (float) p.lon;
                    leg[im].brgDeg = (float) leg[im].brg / 0.017453292F;
                    leg[im].turnDirValid = false;
                    leg[im].turnDir = Calc.getRadDiff(Calc.courseTo(nrpLat, nrpLon, leg[2].lat, leg[2].lon), leg[im].brg) > 0d ? 'L' : 'R';
                    Calc.setFlyOver(p, this, 2);
                    dirToStraight = false;
                }
                // Send only on a change of mode, and never from a network client.
                if (dirToStraightEx != dirToStraight) {
                    dirToStraightEx = dirToStraight;
                    if (Network.notClient())
                        sendGlob(444);
                }
                double d = 0d;
                int f1 = 3;

                // A fly-by at leg[2] needs leg[3] to be an identified fix.
                if ((f1 < legsAmo) && !leg[f1].identStrFix.isEmpty()) {

                    d = Calc.getRadDiff(leg[f1].brg, leg[2].recipBrg + 3.141592653589793);

                    // Above 179 degrees (3.1241 rad) the turn is near a reversal, so no fly-by is
                    // built.
                    if (Math.abs(d) > 3.12413936106985) {
                        leg[2].brgDiff = 0d;
                        leg[2].flyByRadius = 0d;
                        leg[2].flyByDst = 0d;

                    } else {
                        leg[2].brgDiff = d;
                        leg[2].flyByRadius = Calc.getLnavPhiNomRadiusNm(Aerodynamics.tasDamper, d / 0.017453292519943295, false);
                        // Turn lead distance is r·tan(d/2). A 90 degree turn with r = 2 nm starts
                        // 2 nm before the fix.
                        d = Math.abs(Math.tan(d * 0.5) * leg[2].flyByRadius);

                        // The fly-by is dropped when either adjoining leg is shorter than the lead
                        // distance.
                        if ((leg[2].dst < d) || (leg[f1].dst < d)) {
                            leg[2].brgDiff = 0d;
                            leg[2].flyByRadius = 0d;
                            leg[2].flyByDst = 0d;
                        } else {
                            leg[2].flyByDst = d;
                        }
                    }
                } else {
                    leg[2].brgDiff = 0d;
                    leg[2].flyByRadius = 0d;
                    leg[2].flyByDst = 0d;
                }
                leg[2].brgDiffDeg = (float) (leg[2].brgDiff / 0.01745329238474369);

            } else {

                // The radius uses the larger of IRS ground speed and TAS less the headwind along
                // leg[3]. Arc legs use a fixed 2 nm.
                double r = irsGs;


                float ags = Aerodynamics.tasDamper - (float) (Math.cos(actBody.leg[3].brg - nrp.iu.computedWindDirRad) * nrp.iu.computedWindSpd);
                if (r < ags)
                    r = ags;
                if (leg[3].pathTerm == 'q') {
                    r = 2d;
                } else {
                    r = Calc.getLnavPhiNomRadiusNm(r, leg[2].brgDiffDeg, leg[3].holding);
                }

                // actRadius is frozen while inside leg[2]'s turn anticipation or during a
                // fly-over. While still within leg[1]'s turn exit, lastRadius takes it over. Only
                // a non-client with a loaded situation updates it.
                if ((distToAct < leg[2].flyByDst) || ((leg[1].flyOver) && (leg[3].pathTerm != 'p'))) {
                } else if ((leg[2].dst - distToAct) < leg[1].flyByDst) {
                    lastRadius = actRadius;
                } else {
                    if (Network.notClient() && Core.situLoadedTime > 1)
                        actRadius = r;
                }

                if (this == actBody && Network.notClient()) {
                    // The value is sent in thousandths of a nm, so 2.5 becomes 2500.
                    Glob.qi[Glob.qiActLnavRadius].transfer((int) (actRadius * 1000f), 'w', 1);
                    if (lastOffsetIdx == 2 && distToAct < offsetEndRefNm && Core.situLoadedTime > 3)
                        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiEndOfOffset);
                }

                double d = leg[2].brgDiff;

                // There is no fly-by at leg[2] without a bearing change, on a fly-over, without a
                // next ident, or with four or fewer legs.
                if (d == 0d || leg[2].flyOver || (leg[3].identStrFix.isEmpty()) || (legsAmo <= 4)) {
                    leg[2].flyByDst = 0d;
                    leg[2].flyByRadius = 0d;
                    leg[2].rteOffsetFlyByDst = 0d;
                    leg[2].rteOffsetFlyByRadius = 0d;

                } else {
                    double dd;
                    if (leg[1].flyOver) {
                        dd = Math.abs(Math.tan(d * 0.5) * r);
                        leg[2].flyByDst = dd;
                        leg[2].flyByRadius = r;
                        leg[2].rteOffsetFlyByDst = dd;
                        leg[2].rteOffsetFlyByRadius = r;
                    } else {
                        dd = Math.abs(Math.tan(d * 0.5) * actRadius);
                        leg[2].flyByDst = dd;
                        leg[2].flyByRadius = actRadius;
                        leg[2].rteOffsetFlyByDst = dd;
                        leg[2].rteOffsetFlyByRadius = actRadius;
                    }
                    if (leg[3].chg135) {
                        Calc.drop(leg[2], leg[3]);
                    }
                    // leg[1] keeps lastRadius, the radius in effect when its turn began.
                    dd = Math.abs(Math.tan(d * 0.5) * lastRadius);
                    leg[1].flyByDst = dd;
                    leg[1].flyByRadius = lastRadius;
                    leg[1].rteOffsetFlyByDst = dd;
                    leg[1].rteOffsetFlyByRadius = lastRadius;
                }

                d = leg[1].brgDiff;
                if (d == 0d || leg[1].flyOver) {
                } else {
                    double dd;
                    if (leg[2].chg135) {
                        dd = Math.abs(Math.tan(d * 0.5) * actRadius);
                        leg[1].flyByDst = dd;
                        leg[1].flyByRadius = actRadius;
                        dd = Math.abs(Math.tan(d * 0.5) * lastRadius);
                        Calc.drop(leg[1], leg[2]);
                    } else {
                        dd = Math.abs(Math.tan(d * 0.5) * lastRadius);
                        leg[1].flyByDst = dd;
                        leg[1].flyByRadius = lastRadius;
                    }
                    leg[0].flyByDst = dd;
                    leg[0].flyByRadius = lastRadius;
                    leg[1].rteOffsetFlyByDst = dd;
                    leg[1].rteOffsetFlyByRadius = lastRadius;
                    leg[0].rteOffsetFlyByDst = dd;
                    leg[0].rteOffsetFlyByRadius = lastRadius;
                }
            }
        }

        void delRtaSegments() {

            for (int i0 = 0; i0 < legsAmo; i0++) {
                if (leg[i0].spdLimType == 't') {
                    leg[i0].spdLimType = '0';
                    leg[i0].spdLim = 0;
                }
            }
        }

        /**
         * The result is the index just before the last run of 'z' legs, scanning back no lower
         * than 2. It is 9999 when there is no such run or the option is off.
         */
        synchronized void findMissedAppIdx() {

            if (Option.ngFmc) {

                int z0 = 0, zm = 9999;
                for (int i0 = legsAmo - 1; i0 >= 2 && zm == 9999; i0--) {
                    if (leg[i0].rteType == 'z' && z0 == 0)
                        z0 = i0;
                    else if (z0 != 0 && leg[i0].rteType != 'z')
                        zm = i0;
                }
                missedAppIdx = zm;

            } else {
                missedAppIdx = 9999;
            }
        }

        synchronized void sendGlob(int senderId) {
            if (globIdx == -1)
                return;

            if (senderId != 747400 && !isInactive())
                FmcGlobal.mem1.trans(true, true, 16);


            // This keeps exactly one blank leg at the end. If the last leg has an ident, a blank
            // is appended, up to MAX_WPTS, which keeps the index within the 253-slot array.
            // Otherwise trailing blanks are trimmed down to one, and legsAmo never falls below 3.
            if (legsAmo > 2 && legsAmo < MAX_WPTS && !leg[legsAmo - 1].identStrFix.isEmpty()) {
                leg[legsAmo++].blank();
            } else {
                int newLength = legsAmo;
                for (int i = legsAmo - 1; i >= 2; i--) {
                    if (leg[i].identStrFix.isEmpty())
                        newLength = i + 1;
                    else break;
                }
                legsAmo = newLength;
            }


            try {

                sb.delete(0, sb.length()).append(Glob.qs[globIdx].transfer(null, 'r', 0));
                rteLink.etaFuel.saveAllAltToFile(sb);

                // replace the last two header fields before '#' with the offset and the pilot entered seq id
                int lq = sb.indexOf("#");
                lq--;
                while (lq > 10) {
                    if (sb.charAt(lq) == ';')
                        break;
                    lq--;
                }
                lq--;
                while (lq > 10) {
                    if (sb.charAt(lq) == ';')
                        break;
                    lq--;
                }
                if (lq > 0 && sb.charAt(lq) == ';') {
                    sb.replace(lq + 1, sb.indexOf("#"), Integer.toString(offsetNm) + ';' + Integer.toString(lastUsedPilotEnteredSeqId));
                }

                String headerStr = sb.substring(0, sb.indexOf("#") + 1);
                sb.delete(0, sb.length());

                for (int i = 0; i < legsAmo; i++) {
                    int len = leg[i].identStrFix.length();
                    // Idents over 7 characters keep the first 5 and last 2, so ABCDEFGHI becomes
                    // ABCDEHI. The leg itself is changed.
                    if (len > 7)
                        leg[i].identStrFix = leg[i].identStrFix.substring(0, 5) + leg[i].identStrFix.substring(len - 2);

                    // Each record is ten single characters followed by quote-terminated fields,
                    // and ends with ';'.
                    sb.append(leg[i].rteType)
                            .append(leg[i].pathTerm)
                            .append(leg[i].turnDir)
                            .append(leg[i].turnDirValid ? 'Y' : 'N')
                            .append(leg[i].spdLimType)
                            .append(leg[i].altLimType)
                            .append(leg[i].reserved)
                            .append(leg[i].wptCol41)
                            .append(leg[i].wptCol42)
                            .append(leg[i].wptCol43)
                            .append(leg[i].identStrFix)
                            .append('\'')
                            .append(leg[i].identStrVia)
                            .append('\'')
                            .append(leg[i].optionStr)
                            .append('\'')
                            .append(leg[i].lat)
                            .append('/')
                            .append(leg[i].lon)
                            .append('\'')
                            .append(leg[i].eta)
                            .append('\'')
                            .append(leg[i].fuel)
                            .append('\'')
                            .append(leg[i].rnp)
                            .append('\'');

                    if (rteLink.anyWindAltEntered)
                        leg[i].winds.appendWptWindsOat(sb);

                    // The optional tails come in a fixed order: crs10, then speed and altitudes,
                    // then the extended fields. b2 implies b1, so a reader can tell which are
                    // present by counting fields. efc -1 and centre fix 9.0 count as empty here.
                    boolean b2 = !leg[i].identStrReqNav.isEmpty() || leg[i].univ != 0 || leg[i].legDist != 0 || leg[i].efc != -1
                            || leg[i].vertAngle != 0 || leg[i].ctrFixLat != 9.0F || leg[i].ctrFixLon != 9.0F;

                    boolean b1 = b2 || leg[i].spdLim != 0 || leg[i].altLimType != '0';


                    if (b1 || leg[i].crs10 >= 0) {
                        sb.append(leg[i].crs10).append('\'');
                    }

                    if (b1) {
                        sb.append(leg[i].spdLim).append('\'')
                                .append(leg[i].alt1).append('\'')
                                .append(leg[i].alt2).append('\'');
                    }

                    if (b2) {
                        sb.append(leg[i].identStrReqNav).append('\'')
                                .append(leg[i].univ).append('\'')
                                .append(leg[i].legDist).append('\'')
                                .append(leg[i].efc).append('\'')
                                .append(leg[i].vertAngle).append('\'')
                                .append(leg[i].ctrFixLat).append('/')
                                .append(leg[i].ctrFixLon).append('\'');
                    }


                    sb.append(';');
                }
                Glob.qs[globIdx].transfer(headerStr + sb.toString(), 'w', 1);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The steppers run even if building the string failed.
            checkStepperL();
            checkStepperR();
            sendGlobStep(2);
        }
    }

    static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0);
    static boolean dirToPhase1;
    static float procTurnTimer;
    static FmcGlobal.Pos nrp;
    static float irsGs;
    static RteBody actBody = rteBody1;
}
