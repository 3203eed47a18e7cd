class Routes {
    /**
     * Upper bound checked before a stepper reads leg at the next index.
     */
    static int MAX_WPTS = 202 + 50;

    static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0);
    static RteBody rteBody1 = new RteBody(Glob.qsFmcRte1);
    static RteBody rteBody2 = new RteBody(Glob.qsFmcRte2);

    /**
     * Starts on route 1. getSmaLeg compares against it to choose the bearing source for leg 2.
     */
    static RteBody actBody = Routes.rteBody1;

    static boolean anyActiveRte;
    static FmcGlobal.Pos nrp;
    static Calc.PlaceBearingDistance acPbd = new Calc.PlaceBearingDistance();
    static boolean etaDisplayed;

    static int dirToPhase;
    static int abmPtsStage = 0;
    static int routeCopyStage = 0;

    static int newStepL, newStepR;

    /**
     * Builds the 24-character small-font line above a leg. Index 2 takes its distance from
     * cduDistToAct and its bearing from a position. It never gets the discontinuity or THEN text.
     */
    static String getSmaLeg(RteBody rteBody, int legIdx) {
        int leng = rteBody.legsAmo;
        if (legIdx < leng && !rteBody.hasAnyCrsFrom(legIdx)) {
            if (legIdx > 2 && rteBody.leg[legIdx - 1].identStrFix.isEmpty()) {
                return "--_ROUTE_DISCONTINUITY_-";
            }
            if (rteBody.leg[legIdx].identStrFix.isEmpty()) {
                if (legIdx < leng - 1 && legIdx != 2) {
                    return "_THEN___________________";
                }
                return "________________________";
            }
            if (rteBody.leg[legIdx].wptCol43 != 'H' && rteBody.leg[legIdx].wptCol43 != 'C') {
                StringBuilder sbSmLeg = new StringBuilder(24);
                sbSmLeg.append('_');
                int goType = 0;     // 0 = course, 1 = track, 2 = heading
                boolean blnk = false;
                boolean mag = false;
                int dist;
                int deg;
                if (legIdx == 2) {
                    dist = rteBody.cduDistToAct;
                    blnk = !InertialReference.anyAligned;
                    if (rteBody == rteBody0) {
                        // Reverses the reciprocal bearing: recipBrgDeg 90 gives 270.
                        deg = (Math.round(rteBody.leg[legIdx].recipBrgDeg) + 180) % 360;
                    } else if (rteBody == actBody && anyActiveRte) {
                        // distance in nm converted to radians of earth radius
                        acPbd.precise(rteBody.leg[legIdx].lat, rteBody.leg[legIdx].lon, rteBody.leg[legIdx].recipBrg,
                                rteBody.distToAct / 3437.746770784939);
                        // Projects a point back from the fix along recipBrg by distToAct, then
                        // takes the course from that point to the fix. Dividing by 0.017453292
                        // turns radians into degrees.
                        deg = Math.round((float) Calc.courseTo(acPbd.lat, acPbd.lon, rteBody.leg[legIdx].lat,
                                rteBody.leg[legIdx].lon) / 0.017453292F);
                    } else {
                        deg = Math.round((float) Calc.courseTo(nrp.lat, nrp.lon, rteBody.leg[legIdx].lat,
                                rteBody.leg[legIdx].lon) / 0.017453292F);
                    }
                } else {
                    deg = Math.round(rteBody.leg[legIdx].brgDeg);
                    // % 100000 keeps at most five digits. Anything above 9998 prints as blanks
                    // below.
                    dist = (int) Math.round(rteBody.leg[legIdx].dstTrkd) % 100000;
                }
                // && binds tighter than ||, so this reads as (index 2 with reserved 'A') or (index
                // above 4 after a manually terminated leg, unless this leg's pathTerm is 'c').
                if (legIdx == 2 && rteBody.leg[2].reserved == 'A' || legIdx > 4
                        && rteBody.leg[legIdx - 1].terminateManually && rteBody.leg[legIdx].pathTerm != 'c') {
                    sbSmLeg.append("---o___________________");
                } else if (rteBody.leg[legIdx].pathTerm == 'p') {
                    sbSmLeg.append("PROC_TURN______________");
                } else if (rteBody.leg[legIdx].pathTerm == 'q') {
                    // legDist is handled in tenths: dd 125 prints 12.5. The longer underscore run
                    // for dd under 100 keeps the line at 24 characters.
                    int dd = Math.round(rteBody.leg[legIdx].legDist % 1000);
                    sbSmLeg.append(dd / 10).append('.').append(dd % 10)
                            .append(rteBody.leg[legIdx].univ < 0 ? "_ARC_L" : "_ARC_R");
                    sbSmLeg.append(dd < 100 ? "______________" : "_____________");
                } else {
                    if (rteBody.leg[legIdx].pathTerm == 'h') {
                        deg = rteBody.leg[legIdx].getCrs();
                    } else if (!FmcDepArr.trkType(rteBody.leg[legIdx])
                            && (rteBody.leg[legIdx].pathTerm != 'c' || !rteBody.leg[legIdx - 1].terminateManually)) {
                        if (FmcDepArr.hdgType(rteBody.leg[legIdx])) {
                            deg = rteBody.leg[legIdx].getCrs();
                            if (dist > 999) {
                                // 10000 is above the 9998 limit checked below, so heading legs
                                // longer than 999 NM print a blank distance field.
                                dist = 10000;
                            }
                            goType = 2;
                        }
                    } else {
                        deg = rteBody.leg[legIdx].getCrs();
                        if (dist > 999) {
                            // As in the heading case, track legs over 999 NM get a blank distance
                            // field.
                            dist = 10000;
                        }
                        goType = 1;
                    }
                    if (InertialReference.isMag(rteBody.leg[legIdx].lat)) {
                        if (legIdx == 2) {
                            // Adding 720 keeps the sum non-negative before % 360, since Java's %
                            // keeps the sign. Example: deg 5 and getMagvar 150 give 5 + 720 - 15 =
                            // 710, then 350.
                            deg = (deg + 720 - Math.round(Calc.getMagvar(nrp.lat, nrp.lon) / 10.0F)) % 360;
                        } else {
                            deg = (deg + 720 - Math.round(Calc.getMagvar(rteBody.leg[legIdx].lat,
                                    rteBody.leg[legIdx].lon) / 10.0F)) % 360;
                        }
                        mag = true;
                    }
                    sbSmLeg.append(blnk ? "---" : Expression.hdg000(deg));
                    sbSmLeg.append(goType == 0 ? mag ? "o___" : "oT__" : goType == 1 ? "oTRK" : "oHDG");
                    if (dist <= 9998 && !blnk && !rteBody.leg[legIdx].terminateManually) {
                        if (dist < 1000) {
                            sbSmLeg.append(dist < 10 ? "___" : dist < 100 ? "__" : "_");
                        }
                        sbSmLeg.append(dist).append("NM__");
                    } else {
                        sbSmLeg.append("________");
                    }
                    // gp / 100 is the whole part and gp % 100 the fraction: vertAngle -300 gives
                    // gp 300, whole part 3, fraction 0. Zero or positive vertAngle blanks the
                    // field.
                    int gp = -rteBody.leg[legIdx].vertAngle;
                    if (gp > 0) {
                        sbSmLeg.append("GP_").append(gp / 100).append('.').append(Expression.numSuffix00(gp % 100))
                                .append('o');
                    } else {
                        sbSmLeg.append("________");
                    }
                }
                return sbSmLeg.toString();
            }
            return "_HOLD_AT________________";
        }
        return "________________________";
    }

    /**
     * Builds the big-font leg line: 24 characters of text, then a font mask. The leg equal to step
     * gets <CTR>.
     */
    static String getBigLeg(RteBody rteBody, int legIdx, int step) {
        int leng = rteBody.legsAmo;
        if (legIdx < leng) {
            boolean isDataDashed = FmcVnav.isLegDataDashed(rteBody)
                    || legIdx >= FmcVnav.firstDesWptIdx && !FmcVnav.isDesConstraintSet;
            int bigCode = 0;
            char sco = rteBody.leg[legIdx].spdLimType;
            int spd = rteBody.leg[legIdx].spdLim;
            char aco = rteBody.leg[legIdx].altLimType;
            int a1 = rteBody.leg[legIdx].alt1;
            int a2 = rteBody.leg[legIdx].alt2;
            // Below, an a1 >= flLvl prints as a flight level. With transAlt + 1, an altitude equal
            // to transAlt stays in feet.
            int flLvl = legIdx < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1
                    : FmcVnav.transLvl;
            StringBuilder sbBiLeg = new StringBuilder(24);
            StringBuilder sbSpdAlt = new StringBuilder(24);
            if (rteBody.hasAnyCrsFrom(legIdx)) {
                sbBiLeg.append('(').append(Expression.hdg000(rteBody.getCrsFromWpt(legIdx))).append("o)");
            } else {
                sbBiLeg.append(rteBody.leg[legIdx].identStrFix);
                if (sbBiLeg.length() == 0) {
                    // With an empty ident, the last leg shows dashes and any other leg shows
                    // bbbbb.
                    return legIdx >= leng - 1 ? "-----___________________" : "bbbbb___________________";
                }
            }
            if (sco == '0') {
                // sco '0' means no entered speed, so the predicted speed is shown. Holding legs
                // past index 2 show the previous waypoint's prediction.
                spd = FmcVnavCalc.wptData[legIdx].spd;
                if (rteBody.leg[legIdx].holding && legIdx > 2) {
                    spd = FmcVnavCalc.wptData[legIdx - 1].spd;
                }
            }
            if ((!isDataDashed && (rteBody.leg[legIdx].rteType != 'z' || rteBody.leg[2].rteType == 'z') || sco != '0')
                    && spd >= 100) {
                if (sco == '0') {
                    if (spd >= 400) {
                        sbSpdAlt.append('.');
                    } else {
                        sbSpdAlt.append('_');
                    }
                    sbSpdAlt.append(spd).append('/');
                } else if (sco == 'e') {
                    sbSpdAlt.append("ECON/");
                    // bigCode 1 marks an entered speed. The altitude branches raise it to 4 with a
                    // predicted altitude or 3 with an altitude constraint. An altitude constraint
                    // alone gives 2.
                    bigCode = 1;
                } else if (sco == 'r') {
                    sbSpdAlt.append("_LRC/");
                    bigCode = 1;
                } else if (sco == 't') {
                    sbSpdAlt.append("_RTA/");
                    bigCode = 1;
                } else {
                    if (spd >= 400) {
                        sbSpdAlt.append('.');
                    } else {
                        sbSpdAlt.append('_');
                    }
                    sbSpdAlt.append(spd).append('/');
                    bigCode = 1;
                }
            } else {
                sbSpdAlt.append("_---/");
            }
            if (aco == '0' && (isDataDashed || rteBody.leg[legIdx].rteType == 'z' && rteBody.leg[2].rteType != 'z'
                    || FmcVnavCalc.wptData[legIdx].alt <= -9999)) {
                sbSpdAlt.append("------");
            } else if (aco == '0') {
                int a = FmcVnavCalc.wptData[legIdx].alt;
                if (rteBody.leg[legIdx].holding && legIdx > 2) {
                    a = FmcVnavCalc.wptData[legIdx - 1].alt;
                }
                if (FmcVnav.isEarlyDesAct && a > FmcVnav.acftAlt) {
                    // During early descent, a predicted altitude above the current one is replaced
                    // by the current altitude cut to tens: 12345 gives 12340.
                    a = (int) FmcVnav.acftAlt;
                    a = a / 10 * 10;
                }
                Expression.appendAltDisp(sbSpdAlt, flLvl, a);
                sbSpdAlt.append('_');
                CduHub.insert_(sbSpdAlt, 5, 11);
                if (bigCode == 1) {
                    bigCode = 4;
                }
            } else if (aco == 'B') {
                Expression.appendAltDisp(sbSpdAlt, flLvl, a1);
                // The higher limit gets 'B' and the lower gets 'A', whichever order they are
                // stored in. Equal limits give a1 'B' and a2 'A'.
                sbSpdAlt.append(a2 > a1 ? 'A' : 'B');
                CduHub.insert_(sbSpdAlt, 5, 11);
                Expression.appendAltDisp(sbSpdAlt, flLvl, a2);
                sbSpdAlt.append(a2 > a1 ? 'B' : 'A');
                CduHub.insert_(sbSpdAlt, 11, 17);
                bigCode = bigCode == 1 ? 3 : 2;
            } else {
                // Clamped to 0..50000, rounded to hundreds and zero-padded to three digits: 8500
                // prints FL085, 35000 prints FL350.
                if (a1 >= flLvl) {
                    sbSpdAlt.append("FL");
                    if (a1 < 0) {
                        a1 = 0;
                    } else if (a1 > 50000) {
                        a1 = 50000;
                    }
                    a1 = Math.round(a1 / 100.0F);
                    if (a1 < 10) {
                        sbSpdAlt.append("00");
                    } else if (a1 < 100) {
                        sbSpdAlt.append('0');
                    }
                    sbSpdAlt.append(a1);
                } else {
                    // Right-aligns feet in five columns: 250 becomes __250, and -5 becomes ___-5.
                    if (a1 >= 0 && a1 < 10) {
                        sbSpdAlt.append("____");
                    } else if (a1 > -10 && a1 < 100) {
                        sbSpdAlt.append("___");
                    } else if (a1 > -100 && a1 < 1000) {
                        sbSpdAlt.append("__");
                    } else if (a1 > -1000 && a1 < 10000) {
                        sbSpdAlt.append('_');
                    }
                    sbSpdAlt.append(a1);
                }
                sbSpdAlt.append(aco == '+' ? 'A' : aco == '-' ? 'B' : aco == 's' ? 'S' : '_');
                bigCode = bigCode == 1 ? 3 : 2;
            }
            CduHub.insert_(sbBiLeg, sbBiLeg.length(), 24 - sbSpdAlt.length());
            sbBiLeg.append(sbSpdAlt.toString());
            // Speed/altitude text of at most 11 characters starts at column 13 or later, so <CTR>
            // in columns 8 to 12 cannot overwrite it.
            if (step == legIdx && sbSpdAlt.length() <= 11) {
                sbBiLeg.replace(8, 13, "<CTR>");
            }
            // second half of the line holds the big/small font mask
            if (bigCode == 4) {
                CduHub.insertChar(sbBiLeg, sbBiLeg.length(), 48 - sbSpdAlt.length(), '+');
                sbBiLeg.append("+++++-");
            } else if (bigCode == 0) {
                CduHub.insertChar(sbBiLeg, sbBiLeg.length(), 48 - sbSpdAlt.length(), '+');
                sbBiLeg.append('-');
            } else if (bigCode == 2) {
                CduHub.insertChar(sbBiLeg, sbBiLeg.length(), 48 - sbSpdAlt.length(), '+');
                sbBiLeg.append("-----+");
            }
            return sbBiLeg.toString();
        }
        return "________________________";
    }

    static String getRteDataLn(RteBody rteBody, int legIdx) {
        int leng = rteBody.legsAmo;
        if (legIdx < leng) {
            if (rteBody.leg[legIdx].identStrFix.isEmpty()) {
                if (legIdx == leng - 1) {
                    return "________________________";
                }
                return "--_ROUTE_DISCONTINUITY_--";
            }
            StringBuilder sbRd = new StringBuilder(24);
            // A linked route that is set but not active shows only the ident, without ETA, fuel or
            // wind.
            if (rteBody.rteLink.rteId != 0 && rteBody.rteLink.rteId != FmcRte.rteActive) {
                sbRd.append("______").append(rteBody.leg[legIdx].identStrFix);
                CduHub.insert_(sbRd, sbRd.length(), 14);
                sbRd.append("_________>+");
            } else if (etaDisplayed && !FmcVnav.isLegDataDashed(rteBody) && InertialReference.anyHasPos) {
                sbRd.append(rteBody.leg[legIdx].etaDisplay).append('_').append(rteBody.leg[legIdx].identStrFix);
                CduHub.insert_(sbRd, sbRd.length(), 14);
                // maxAltExceeded blanks the fuel field.
                sbRd.append(FmcVnavCalc.maxAltExceeded ? "_____" : Expression.fuel5(rteBody.leg[legIdx].fuel))
                        .append("___").append(rteBody.leg[legIdx].winds.getCduCharW()).append(">------+++++++-------+");
            } else {
                sbRd.append("______").append(rteBody.leg[legIdx].identStrFix);
                CduHub.insert_(sbRd, sbRd.length(), 14);
                sbRd.append("________").append(rteBody.leg[legIdx].winds.getCduCharW()).append(">------+++++++-------+");
            }
            return sbRd.toString();
        }
        return "________________________";
    }

    static String getWindDisplayLine(RteBody rb, int wpIdx, int alIdx) {
        int a = rb.rteLink.etaFuel.windOatAlt[alIdx].alt;
        // Altitudes outside -990..45100 count as no entry. Row 3 then shows dashes and other rows
        // show blanks.
        if (a >= -990 && a <= 45100) {
            StringBuilder sbAl = new StringBuilder(24);
            int flLvl = wpIdx < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1
                    : FmcVnav.transLvl;
            Expression.appendAltDisp(sbAl, flLvl, a);
            CduHub.insert_(sbAl, 0, 5);
            int oat = rb.leg[wpIdx].winds.windOatAlt[alIdx].propOat;
            // An oat of 99 or more means no temperature and blanks the field. Otherwise the value
            // is right-aligned with an explicit '+': 5 prints ___+5oC__ and -15 prints __-15oC__.
            if (oat >= 99) {
                sbAl.append("_________");
            } else if (oat == 0) {
                sbAl.append("____0oC__");
            } else {
                if (Math.abs(oat) > 99) {
                    sbAl.append('_');
                } else if (Math.abs(oat) > 9) {
                    sbAl.append("__");
                } else {
                    sbAl.append("___");
                }
                if (oat > 0) {
                    sbAl.append('+');
                }
                sbAl.append(oat).append("oC__");
            }
            int wd = rb.leg[wpIdx].winds.windOatAlt[alIdx].windDirDeg;
            // A negative direction means no wind and dashes both fields.
            if (wd < 0) {
                sbAl.append("---o/---");
            } else {
                sbAl.append(Expression.hdg000(wd)).append("o/");
                int ws = rb.leg[wpIdx].winds.windOatAlt[alIdx].windSpd;
                if (ws < 10) {
                    sbAl.append("__");
                } else if (ws < 100) {
                    sbAl.append('_');
                }
                sbAl.append(ws);
            }
            if (rb.leg[wpIdx].winds.oatRef == 99) {
                sbAl.append("KT+++++++-----++");
            } else {
                sbAl.append("KT+++++++++++-++");
            }
            if (!rb.leg[wpIdx].winds.windOatAlt[alIdx].windBig && wd >= 0) {
                sbAl.append('-');
            } else {
                sbAl.append("++++++++-");
            }
            return sbAl.toString();
        }
        if (alIdx == 3) {
            return "-----___________________";
        }
        return "________________________";
    }

    /**
     * Shared buffer: the first 12 characters are never rebuilt, and everything from index 12 is
     * rewritten on each call.
     */
    private static StringBuilder sbWptWindCdu5B = new StringBuilder("_____________-----/---oC+++++++++++++++++++++++-");

    static String getAltOatEntryLine(RteBody rb, int wpIdx) {
        // oatRef 99 means no reference temperature was entered.
        if (rb.leg[wpIdx].winds.oatRef != 99) {
            sbWptWindCdu5B.delete(12, sbWptWindCdu5B.length());
            int flLvl = wpIdx < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1
                    : FmcVnav.transLvl;
            int v = rb.leg[wpIdx].winds.oatRefAlt;
            Expression.appendAltDisp(sbWptWindCdu5B, flLvl, v);
            v = rb.leg[wpIdx].winds.oatRef;
            // Pads the sign so every value takes the same width: 5 gives /_+5, 15 gives /+15, -5
            // gives /_-5, and -15 gives /-15.
            if (v == 0) {
                sbWptWindCdu5B.append("/__");
            } else if (v > 9) {
                sbWptWindCdu5B.append("/+");
            } else if (v > 0) {
                sbWptWindCdu5B.append("/_+");
            } else if (v < -9) {
                sbWptWindCdu5B.append('/');
            } else {
                sbWptWindCdu5B.append("/_");
            }
            sbWptWindCdu5B.append(v).append("oC+++++++++++++++++++++++-");
            CduHub.insert_(sbWptWindCdu5B, 0, 48);
            return sbWptWindCdu5B.toString();
        }
        if (!rb.rteLink.anyWindAltEntered) {
            return "________________________";
        }
        return "_____________-----/---oC+++++++++++++++++++++++-";
    }

    /**
     * Resets dirToPhase, abmPtsStage and routeCopyStage to 0 after the two mem1 transfers.
     */
    static void cancelPendingDirTo() {
        FmcGlobal.mem1.trans(true, false, 2);
        FmcGlobal.mem1.trans(true, false, 65536);
        dirToPhase = 0;
        abmPtsStage = 0;
        routeCopyStage = 0;
    }

    static void checkCduOffsetLight() {
        // Lights are written only when Network.notClient() is true. Other bits of each light word
        // are kept.
        if (Network.notClient()) {
            if (anyActiveRte && actBody.offsetAmo > 0) {
                Glob.qi[Glob.qiLightsCduL].transfer(Glob.qi[Glob.qiLightsCduL].transfer(0, 'r', 0) | 0x10, 'w', 1);
                Glob.qi[Glob.qiLightsCduR].transfer(Glob.qi[Glob.qiLightsCduR].transfer(0, 'r', 0) | 0x10, 'w', 1);
            } else {
                // Clears bit 0x10 by read-modify-write. The mask also clears the top bit.
                Glob.qi[Glob.qiLightsCduL].transfer(Glob.qi[Glob.qiLightsCduL].transfer(0, 'r', 0) & 0x7fffffef, 'w', 1);
                Glob.qi[Glob.qiLightsCduR].transfer(Glob.qi[Glob.qiLightsCduR].transfer(0, 'r', 0) & 0x7fffffef, 'w', 1);
            }
        }
    }

    static void delOffsets() {
        // Only a route that is not active loses its offset.
        if (FmcRte.rteActive != 1 && rteBody1.offsetNm != 0) {
            rteBody1.offsetNm = 0;
            rteBody1.sendGlob(500);
        }
        if (FmcRte.rteActive != 2 && rteBody2.offsetNm != 0) {
            rteBody2.offsetNm = 0;
            rteBody2.sendGlob(500);
        }
    }

    /**
     * Steps back the stepper of whichever CDU shows body, checking left first. At index 2 or
     * below, it moves forward instead when that leg is an empty placeholder.
     */
    static void decSteppers(RteBody body) {
        if (FmcRte.rteCduL.rteBody == body) {
            if (newStepL > 2) {
                --newStepL;
                sendGlobStep(3);
            } else if (body.leg[newStepL].identStrFix.isEmpty()) {
                ++newStepL;
                sendGlobStep(4);
            }
        } else if (FmcRte.rteCduR.rteBody == body) {
            if (newStepR > 2) {
                --newStepR;
                sendGlobStep(5);
            } else if (body.leg[newStepR].identStrFix.isEmpty()) {
                ++newStepR;
                sendGlobStep(6);
            }
        }
    }

    /**
     * The left stepper follows the left CDU route while eaL is powered and navSelectedCp is 0.
     * Otherwise, with ndMode 3, it follows the right CDU route. Only one empty leg is skipped, and
     * the stepper never reaches legsAmo.
     */
    static void incStepperL() {
        boolean eaLpwrOn = FmcGlobal.eaL.isPowered;
        if (eaLpwrOn && EiuSystem.navSelectedCp == 0) {
            int nextIdxL = newStepL + 1;
            // skip placeholder wpt
            if (nextIdxL < MAX_WPTS && FmcRte.rteCduL.rteBody.leg[nextIdxL].identStrFix.isEmpty()) {
                ++nextIdxL;
            }
            if (nextIdxL < FmcRte.rteCduL.rteBody.legsAmo) {
                newStepL = nextIdxL;
            }
        } else if (Core.efisControlPanelR.all.ndMode == 3) {
            int nextIdxL = newStepL + 1;
            // skip placeholder wpt
            if (nextIdxL < MAX_WPTS && FmcRte.rteCduR.rteBody.leg[nextIdxL].identStrFix.isEmpty()) {
                ++nextIdxL;
            }
            if (nextIdxL < FmcRte.rteCduR.rteBody.legsAmo) {
                newStepL = nextIdxL;
            }
        }
    }

    /**
     * Mirror of incStepperL: navSelectedFo 1 selects the right CDU route, and ndMode 3 otherwise
     * selects the left one.
     */
    static void incStepperR() {
        boolean eaRpwrOn = FmcGlobal.eaR.isPowered;
        if (eaRpwrOn && EiuSystem.navSelectedFo == 1) {
            int nextIdxR = newStepR + 1;
            // skip placeholder wpt
            if (nextIdxR < MAX_WPTS && FmcRte.rteCduR.rteBody.leg[nextIdxR].identStrFix.isEmpty()) {
                ++nextIdxR;
            }
            if (nextIdxR < FmcRte.rteCduR.rteBody.legsAmo) {
                newStepR = nextIdxR;
            }
        } else if (Core.efisControlPanelR.all.ndMode == 3) {
            int nextIdxR = newStepR + 1;
            // skip placeholder wpt
            if (nextIdxR < MAX_WPTS && FmcRte.rteCduL.rteBody.leg[nextIdxR].identStrFix.isEmpty()) {
                ++nextIdxR;
            }
            if (nextIdxR < FmcRte.rteCduL.rteBody.legsAmo) {
                newStepR = nextIdxR;
            }
        }
    }

    /**
     * Does nothing until situLoadedTime reaches 2. Moves off an empty leg and falls back to index
     * 2 when the result is at or past legsAmo.
     */
    static void checkStepperL() {
        if (Core.situLoadedTime < 2) return;
        boolean eaLpwrOn = FmcGlobal.eaL.isPowered;
        if (eaLpwrOn && EiuSystem.navSelectedCp == 0) {
            int nextIdxL = newStepL;
            // skip placeholder wpt
            if (nextIdxL < MAX_WPTS && FmcRte.rteCduL.rteBody.leg[nextIdxL].identStrFix.isEmpty()) {
                ++nextIdxL;
            }
            newStepL = nextIdxL < FmcRte.rteCduL.rteBody.legsAmo ? nextIdxL : 2;
        } else if (Core.efisControlPanelR.all.ndMode == 3) {
            int nextIdxL = newStepL;
            // skip placeholder wpt
            if (nextIdxL < MAX_WPTS && FmcRte.rteCduR.rteBody.leg[nextIdxL].identStrFix.isEmpty()) {
                ++nextIdxL;
            }
            newStepL = nextIdxL < FmcRte.rteCduR.rteBody.legsAmo ? nextIdxL : 2;
        }
    }

    /**
     * Mirror of checkStepperL for the right stepper, using navSelectedFo 1.
     */
    static void checkStepperR() {
        if (Core.situLoadedTime < 2) return;
        boolean eaRpwrOn = FmcGlobal.eaR.isPowered;
        if (eaRpwrOn && EiuSystem.navSelectedFo == 1) {
            int nextIdxR = newStepR;
            // skip placeholder wpt
            if (nextIdxR < MAX_WPTS && FmcRte.rteCduR.rteBody.leg[nextIdxR].identStrFix.isEmpty()) {
                ++nextIdxR;
            }
            newStepR = nextIdxR < FmcRte.rteCduR.rteBody.legsAmo ? nextIdxR : 2;
        } else if (Core.efisControlPanelR.all.ndMode == 3) {
            int nextIdxR = newStepR;
            // skip placeholder wpt
            if (nextIdxR < MAX_WPTS && FmcRte.rteCduL.rteBody.leg[nextIdxR].identStrFix.isEmpty()) {
                ++nextIdxR;
            }
            newStepR = nextIdxR < FmcRte.rteCduL.rteBody.legsAmo ? nextIdxR : 2;
        }
    }
}
