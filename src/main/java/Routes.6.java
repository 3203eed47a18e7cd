// Route body editing: deleting sequences and approaches, and adding or
// removing airway (via) entries in the leg list.
class Routes {
    static class AwyWpt {
        String fixStr;
        String viaStr;
        float lat, lon;
        char wptCol41;
        int rnp;
        AwyWpt() {
            fixStr = viaStr = "";
            wptCol41 = '_';
        }
    }

	static int MAX_WPTS = 252;
    static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0);
    static RouteWpt[] abmPt = new RouteWpt[MAX_WPTS + 1];
    static int abmPtsAmo;
    static FmcGlobal.Pos nrp;

    static class RteBody {
        RouteWpt[] leg;
        Via[] via;
        int legsAmo;
        int viasAmo;
        boolean boxedDirTo;

        RteBody(Object qs) {
            leg = new RouteWpt[MAX_WPTS + 1];
            via = new Via[MAX_WPTS + 1];
            legsAmo = 3;
            viasAmo = 1;
        }

        void delSequence(int legIdxInScratchpad, int idx) {
            abmPtsAmo = 0;
            // When the first leg to delete is a holding at the same position as the target, both
            // bounds move up by one. The bound checks keep idx + 1 inside the array.
            if (leg[idx].holding
                    && idx < MAX_WPTS - 2 && legIdxInScratchpad < MAX_WPTS - 2) {
                if (leg[idx].lat == leg[legIdxInScratchpad].lat
                        && leg[idx].lon == leg[legIdxInScratchpad].lon) {
                    idx++;
                    legIdxInScratchpad++;
                }
            }
            // Only when deleting from the first route leg of rteBody0 are the removed legs 2 to
            // target - 1 copied into abmPt. In every other case abmPtsAmo stays 0.
            if (idx == 2 && legIdxInScratchpad > 2 && this == rteBody0) {
                if (leg[2].reserved == 'A') {
                    leg[2].reserved = '*';
                }
                boxedDirTo = leg[legIdxInScratchpad - 1].identStrFix.isEmpty();
                for (int i = 2; i < legIdxInScratchpad; i++) {
                    abmPt[i].copy(leg[i]);
                }
                abmPtsAmo = legIdxInScratchpad;
            }
            // The target leg gets a new predecessor, so its airway no longer applies.
            leg[legIdxInScratchpad].identStrVia = "";
            if (this == rteBody0) {
                FmcVnav.Pred p = FmcVnav.predM;
                if (p.isRtaActive()) {
                    // The RTA fix lies in the deleted range [idx, target).
                    if (p.rtaIdx >= idx && p.rtaIdx < legIdxInScratchpad) {
                        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiRtaFixDeleted);
                    }
                }
            }
            // For example, idx 3 and target 6 remove 3 legs, and old leg 6 moves to index 3. An
            // equal pair moves nothing.
            int delAmo = legIdxInScratchpad - idx;
            for (int i = idx; i < legsAmo - delAmo; i++) {
                leg[i].copy(leg[i + delAmo]);
            }
            legsAmo -= delAmo;
            if (isDirToPermitted() && idx == 2) {
                makeDirTo(1);
            } else {
                sendGlob(4);
            }
        }

        void deleteApproach() {
            int found = 0;
            // The search starts at leg 2, so found == 0 can serve as "no approach leg". It stops
            // at the first match.
            for (int i = 2; i < legsAmo && found == 0; i++) {
                if (FmcDepArr.isAppWpt(leg[i])) {
                    found = i;
                }
            }
            // At the last usable slot the leg is only blanked. Otherwise the list is cut so the
            // blanked leg becomes its final entry.
            if (found == MAX_WPTS - 1) {
                leg[found].blank();
                sendGlob(1941);
            } else if (found > 0) {
                legsAmo = found + 1;
                leg[found].blank();
                sendGlob(1942);
            }
        }

        void delViaAwy(int viaLineIdx) {
            // refIdx is the leg that holds this via line's fix.
            int idx = via[viaLineIdx].refIdx;
            String s = leg[idx].identStrVia;
            // A line with no airway: its leg is removed by blanking, and the next leg loses its
            // via.
            if (s.isEmpty()) {
                leg[idx].blank();
                if (idx + 1 < legsAmo) {
                    leg[idx + 1].identStrVia = "";
                }
            } else {
                // An airway line with no end fix only loses its airway name.
                if (leg[idx].identStrFix.isEmpty()) {
                    leg[idx].identStrVia = "";
                } else {
                    int delAmo = -1;
                    int fiw = (viaLineIdx > 0) ? via[viaLineIdx - 1].refIdx + 1 : 2;
                    // Walks backwards from the fix over every leg carrying the same airway,
                    // stopping at the first leg of this via line. delAmo starts at -1, so one
                    // blanked leg is not removed and stays behind as an empty slot. For example,
                    // legs 4 to 6 on the airway blank all three, leave idx at 3 and delAmo at 2.
                    while (idx >= fiw && leg[idx].identStrVia.equals(s)) {
                        leg[idx--].blank();
                        delAmo++;
                    }
                    // Steps over the kept empty slot, so the shift starts just past it. In the
                    // example, idx becomes 5, legs 5 and 6 are removed and old leg 7 moves to 5.
                    idx += 2;
                    if (delAmo > 0) {
                        for (int i = idx; i < legsAmo - delAmo; i++) {
                            leg[i].copy(leg[i + delAmo]);
                        }
                        legsAmo -= delAmo;
                    }
                    if (idx < legsAmo) {
                        leg[idx].identStrVia = "";
                    }
                }
            }
            // Merges empty neighbours so that at most one empty slot stays between fixes.
            if (leg[idx].identStrFix.isEmpty() && leg[idx].identStrVia.isEmpty()) {
                if (idx > 2 && leg[idx - 1].identStrFix.isEmpty()
                        && leg[idx - 1].identStrVia.isEmpty()) {
                    for (int i = idx - 1; i < legsAmo - 1; i++) {
                        leg[i].copy(leg[i + 1]);
                    }
                    legsAmo--;
                }
                if (idx < MAX_WPTS - 1 && leg[idx + 1].identStrFix.isEmpty()
                    && leg[idx + 1].identStrVia.isEmpty()) {
                    for (int i = idx; i < legsAmo - 1; i++) {
                        leg[i].copy(leg[i + 1]);
                    }
                    legsAmo--;
                }
            }
            if (this == rteBody0 && idx > 2) {
                FmcNg.set(2, idx - 1);
            }
            sendGlob(5);
        }

        /**
         * Return codes: 0 is success, 1 is a rejected entry, 3 means the list was full or
         * truncated, and other values come from ScanAwy. On an exception it returns whatever code
         * had been reached.
         */
        int addViaAwy(int viaLineIdx, String awyStr) {
            int code = 0;
            try {
                String thisFixStr = leg[via[viaLineIdx].refIdx].identStrFix;

                // DIRECT removes every leg between the previous line's fix and this fix. For
                // example, idx1 4 and idx2 7 remove legs 4 to 6. It is refused when nothing lies
                // between them or this fix is empty.
                if (awyStr.equals("DIRECT")) {
                    int idx1 = viaLineIdx <= 0 ? 2 : via[viaLineIdx - 1].refIdx + 1;
                    int idx2 = via[viaLineIdx].refIdx;
                    int delAmo = idx2 - idx1;
                    if (delAmo > 0) {
                        if (thisFixStr.isEmpty()) {
                            return 1;
                        }
                        for (int i = idx1; i < legsAmo - delAmo; i++) {
                            leg[i].copy(leg[i + delAmo]);
                        }
                        leg[idx1].identStrVia = "";
                        legsAmo -= delAmo;
                        sendGlob(7);
                        if (this == rteBody0) {
                            FmcNg.set(1, idx1);
                        }
                    } else {
                        return 1;
                    }
                    return 0;
                }

                if (viaLineIdx == 0) {
                    if (!thisFixStr.isEmpty()) {
                        int lgsAmo = legsAmo;
                        // Checked before any shift, so leg[lgsAmo] below stays inside the array.
                        if (lgsAmo >= MAX_WPTS) {
                            return 3;
                        }
                        AwyWpt aw = ScanAwy.getWptDataOnAwy(awyStr, thisFixStr);
                        
                        if (aw != null && leg[via[viaLineIdx].refIdx].identStrVia.isEmpty()) {
                            /** Rescan to get the first airway waypoint for the current fix */
                            RouteWpt r = new RouteWpt();
                            r.identStrFix = thisFixStr.toString();
                            r.lat = aw.lat;
                            r.lon = aw.lon;
                            // Finds the airway point to start from, relative to nrp, then builds
                            // the list anchored at that point.
                            aw = ScanAwy.getFirstAwyWptByVia(awyStr, r, (float) nrp.lat, (float) nrp.lon);
                            if (aw == null) {
                                return 1;
                            }
                            r.identStrFix = aw.fixStr.toString();
                            r.lat = aw.lat;
                            r.lon = aw.lon;
                            /**
                             * Scan again to produce result for mainline
                             */
                            AwyWpt[] awyWpt = ScanAwy.getAwyWptsWithAnchor(awyStr, r, thisFixStr);
                            if (ScanAwy.getAwyWptsErrorCode == 0 && awyWpt != null) {
                                int awIdx = -1;
                                // The anchor leg at refIdx is overwritten by the first airway
                                // point, so only length - 1 legs are new. For example, legsAmo 6
                                // with 3 airway points gives maxIdx 7 and 8 legs afterwards.
                                int maxIdx = lgsAmo + awyWpt.length - 2;
                                code = 0;
                                if (maxIdx > MAX_WPTS - 1) {
                                    maxIdx = MAX_WPTS - 1;
                                    code = 3;
                                }
                                if (viaLineIdx < MAX_WPTS - 1) {
                                    int restStartIdx = via[viaLineIdx].refIdx + awyWpt.length;
                                    if (restStartIdx > MAX_WPTS - 1) {
                                        restStartIdx = MAX_WPTS - 1;
                                    }
                                    int seqLen = awyWpt.length - 1;
                                    // Copies from the top down so that no leg is overwritten
                                    // before it has moved. The i >= seqLen bound keeps i - seqLen
                                    // from going below zero.
                                    for (int i = maxIdx; i >= restStartIdx && i >= seqLen; i--) {
                                        leg[i].copy(leg[i - seqLen]);
                                    }
                                }
                                int seqStartIdx = via[viaLineIdx].refIdx;
                                int lastSeqIdx = 2;
                                int maxInc = seqStartIdx + awyWpt.length;
                                if (maxInc > MAX_WPTS) {
                                    maxInc = MAX_WPTS;
                                    code = 3;
                                }
                                for (int i = seqStartIdx; i < maxInc; i++) {
                                    // awIdx starts at -1, so awyWpt[0] lands on seqStartIdx
                                    // itself. The loop stops at whichever runs out first: the
                                    // airway points or the array capacity.
                                    if (++awIdx >= awyWpt.length) {
                                        break;
                                    }
                                    leg[i].blank();
                                    leg[i].identStrFix = awyWpt[awIdx].fixStr.toString();
                                    leg[i].identStrVia = awyStr.toString();
                                    leg[i].lat = awyWpt[awIdx].lat;
                                    leg[i].lon = awyWpt[awIdx].lon;
                                    leg[i].rnp = awyWpt[awIdx].rnp;
                                    lastSeqIdx = i;
                                    // Only on rteBody0: 0x01 marks every inserted leg after leg 2,
                                    // and 0x02 marks every inserted leg except the last.
                                    if (this == rteBody0) {
                                        if (i > 2) {
                                            leg[i].modBit |= 0x01;
                                        }
                                        if (i < maxInc - 1) {
                                            leg[i].modBit |= 0x02;
                                        }
                                    }
                                }
                                if (this == rteBody0) {
                                    FmcNg.sendGlobRteMods();
                                }
                                // The first route leg carries no airway.
                                leg[2].identStrVia = "";
                                legsAmo = maxIdx + 1;
                                /** Place a point just behind the first leg, opposite to its course */
                                double c = Calc.courseTo(leg[2].lat, leg[2].lon, leg[3].lat, leg[3].lon);
                                Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
                                p.precise(leg[2].lat, leg[2].lon, c + Math.PI, 2.908882086657216e-06);
                                // A leg 1 reserved as 'O' is kept. Otherwise legs 1 and 0 both
                                // become the computed point.
                                if (leg[1].reserved != 'O') {
                                    leg[1].blank();
                                    leg[1].lat = (float) p.lat;
                                    leg[1].lon = (float) p.lon;
                                    leg[0].copy(leg[1]);
                                }
                                leg[2].reserved = 'A';
                                sendGlob(91);
                                return code;
                            } else {
                                return ScanAwy.getAwyWptsErrorCode;
                            }
                        } else {
                            // The airway is not found at this fix, or the leg already has a via:
                            // validate the name and insert an empty leg at 2 carrying only the
                            // airway.
                            int err = ScanAwy.isAwyValid(awyStr);
                            if (err != 0) {
                                return err;
                            } else {
                                for (int i = lgsAmo; i > 2; i--) {
                                    leg[i].copy(leg[i - 1]);
                                }
                                leg[2].blank();
                                leg[2].identStrVia = awyStr;
                                leg[3].identStrVia = "";
                                legsAmo++;
                                sendGlob(90);
                                if (this == rteBody0) {
                                    FmcNg.set(1, 2);
                                }
                                return 0;
                            }
                        }
                    } else {
                        int err = ScanAwy.isAwyValid(awyStr);
                        // Only error 2 rejects here. Other nonzero results still set the airway.
                        if (err == 2) {
                            return 2;
                        }
                        leg[via[viaLineIdx].refIdx].identStrVia = awyStr;
                        // Editing the last via line appends a blank leg for the next entry, as
                        // long as there is room.
                        if (legsAmo  < MAX_WPTS - 1 && viasAmo < MAX_WPTS - 1
                                && via[viaLineIdx].refIdx < MAX_WPTS - 1
                                && viaLineIdx == viasAmo - 1) {
                            leg[legsAmo].blank();
                            legsAmo++;
                        }
                        if (this == rteBody0) {
                            FmcNg.set(1, via[viaLineIdx].refIdx);
                        }
                    }
                } else {
                    String prevFixStr = leg[via[viaLineIdx - 1].refIdx].identStrFix;
                    // Airway-to-airway: the previous line has no fix, or its fix is 'X' plus this
                    // airway, and it uses a different airway. Needs viaLineIdx > 1 because line
                    // viaLineIdx - 2 is read.
                    if (   viaLineIdx > 1
                        && (   prevFixStr.isEmpty()
                            || prevFixStr.equals('X' + awyStr))
                        && !leg[via[viaLineIdx - 1].refIdx].identStrVia.equals(awyStr)) {
                        AwyWpt[] awyWpt = ScanAwy.getAwyAwy(
                                leg[via[viaLineIdx - 1].refIdx].identStrVia,
                                awyStr, leg[via[viaLineIdx - 2].refIdx],
                                prevFixStr.isEmpty() ? "" : thisFixStr);
                        if (awyWpt == null) {
                            return 1;
                        }
                        if (prevFixStr.isEmpty()) {
                            // With no previous fix, the intersection points go directly after the
                            // fix two lines up.
                            int firstSeqIdx = via[viaLineIdx - 2].refIdx;
                            int seqLen = awyWpt.length - 1;
                            // Caps the growth so legsAmo never exceeds MAX_WPTS. For example,
                            // legsAmo 250 with 5 points leaves seqLen 2 instead of 4, and code
                            // becomes 3.
                            if (legsAmo + seqLen > MAX_WPTS) {
                                seqLen = MAX_WPTS - legsAmo;
                                code = 3;
                            }
                            legsAmo += seqLen;
                            for (int i = legsAmo - 1; i > firstSeqIdx + seqLen; i--) {
                                leg[i].copy(leg[i - seqLen]);
                            }
                            int awIdx = 0;
                            via[viaLineIdx].refIdx = 0;
                            for (int i = firstSeqIdx + 1;
                                 i <= firstSeqIdx + seqLen && awIdx < awyWpt.length; awIdx++, i++) {
                                leg[i].blank();
                                leg[i].wptCol41 = awyWpt[awIdx].wptCol41;
                                leg[i].identStrFix = awyWpt[awIdx].fixStr;
                                leg[i].identStrVia = awyWpt[awIdx].viaStr;
                                leg[i].lat = awyWpt[awIdx].lat;
                                leg[i].lon = awyWpt[awIdx].lon;
                                leg[i].rnp = awyWpt[awIdx].rnp;
                            }
                            // The leg after the inserted points takes the new airway as its via.
                            int k = firstSeqIdx + seqLen + 1;
                            if (k < MAX_WPTS) {
                                leg[k].identStrVia = awyStr;
                                if (this == rteBody0) {
                                    FmcNg.set(1, k);
                                }
                            }
                        } else {
                            // With an 'X' fix, the points go directly before this line's leg.
                            int firstSeqIdx = via[viaLineIdx].refIdx - 1;
                            int seqLen = awyWpt.length - 1;
                            if (legsAmo + seqLen > MAX_WPTS) {
                                seqLen = MAX_WPTS - legsAmo;
                                code = 3;
                            }
                            legsAmo += seqLen;
                            for (int i = legsAmo - 1; i > firstSeqIdx + seqLen; i--) {
                                leg[i].copy(leg[i - seqLen]);
                            }
                            int awIdx = 0;
                            via[viaLineIdx].refIdx = 0;
                            for (int i = firstSeqIdx + 1;
                                    i <= firstSeqIdx + seqLen && awIdx < awyWpt.length; awIdx++, i++) {
                                leg[i].blank();
                                leg[i].identStrFix = awyWpt[awIdx].fixStr;
                                leg[i].identStrVia = awyWpt[awIdx].viaStr;
                                leg[i].lat = awyWpt[awIdx].lat;
                                leg[i].lon = awyWpt[awIdx].lon;
                                leg[i].rnp = awyWpt[awIdx].rnp;
                            }
                            int k = firstSeqIdx + seqLen + 1;
                            if (k < MAX_WPTS) {
                                leg[k].identStrVia = awyStr;
                                if (this == rteBody0) {
                                    FmcNg.set(1, k);
                                }
                            }
                        }
                        sendGlob(6);
                        return code;
                    } else if (   !prevFixStr.isEmpty()
                               && thisFixStr.isEmpty()) {
                        // Only the previous fix is known: the airway is checked against its
                        // position and then just recorded.
                        int err = ScanAwy.isAwyValid(awyStr, prevFixStr,
                                leg[via[viaLineIdx - 1].refIdx].lat, leg[via[viaLineIdx - 1].refIdx].lon);
                        if (err == 0) {
                            leg[via[viaLineIdx].refIdx].identStrVia = awyStr;
                            if (legsAmo  < MAX_WPTS - 1 && viasAmo < MAX_WPTS - 1
                                    && via[viaLineIdx].refIdx < MAX_WPTS - 1
                                    && viaLineIdx == viasAmo - 1) {
                                leg[legsAmo].blank();
                                legsAmo++;
                            }
                            if (this == rteBody0) {
                                FmcNg.set(1, via[viaLineIdx].refIdx);
                            }
                        } else {
                            return err;
                        }
                    } else if (prevFixStr.isEmpty() || thisFixStr.isEmpty()) {
                        return 1;
                    } else {
                        // Both fixes are known: expand the airway between them.
                        AwyWpt[] awyWpt = ScanAwy.getAwyWptsByVia(awyStr,
                                leg[via[viaLineIdx - 1].refIdx],
                                leg[via[viaLineIdx].refIdx]);
                        if (ScanAwy.getAwyWptsErrorCode == 0 && awyWpt != null) {
                            int awIdx = -1;
                            int maxIdx = legsAmo + awyWpt.length - 2;
                            if (maxIdx > MAX_WPTS - 1) {
                                maxIdx = MAX_WPTS - 1;
                            }
                            if (viaLineIdx < MAX_WPTS - 1) {
                                int restStartIdx = via[viaLineIdx].refIdx + awyWpt.length;
                                if (restStartIdx > MAX_WPTS - 1) {
                                    restStartIdx = MAX_WPTS - 1;
                                }
                                int seqLen = awyWpt.length - 1;
                                for (int i = maxIdx; i >= restStartIdx && i >= seqLen; i--) {
                                    leg[i].copy(leg[i - seqLen]);
                                }
                            }
                            int seqStartIdx = via[viaLineIdx].refIdx;
                            int maxInc = seqStartIdx + awyWpt.length;
                            if (maxInc > MAX_WPTS) {
                                maxInc = MAX_WPTS;
                                code = 3;
                            }
                            for (int i = seqStartIdx; i < maxInc; i++) {
                                if (++awIdx >= awyWpt.length) {
                                    break;
                                }
                                leg[i].blank();
                                leg[i].identStrFix = awyWpt[awIdx].fixStr;
                                leg[i].identStrVia = awyStr;
                                leg[i].lat = awyWpt[awIdx].lat;
                                leg[i].lon = awyWpt[awIdx].lon;
                                leg[i].rnp = awyWpt[awIdx].rnp;
                                if (this == rteBody0) {
                                    leg[i].modBit |= 0x01;
                                    if (i < maxInc - 1) {
                                        leg[i].modBit |= 0x02;
                                    }
                                }
                            }
                            if (this == rteBody0) {
                                FmcNg.sendGlobRteMods();
                            }
                            legsAmo = maxIdx + 1;
                        } else {
                            int err = ScanAwy.isAwyValid(awyStr, prevFixStr,
                                    leg[via[viaLineIdx - 1].refIdx].lat,
                                    leg[via[viaLineIdx - 1].refIdx].lon);
                            // Expansion failed but the airway is valid: insert an empty leg
                            // carrying the airway after the previous fix.
                            if (err == 0) {
                                int maxIdx = legsAmo;
                                if (maxIdx > MAX_WPTS - 1) {
                                    return 3;
                                }
                                legsAmo++;
                                // Copies top-down from the old legsAmo, which is at most MAX_WPTS
                                // - 1, so the array is not overrun.
                                for (int minIdx = via[viaLineIdx - 1].refIdx + 1, i = maxIdx; i >= minIdx; i--) {
                                    leg[i].copy(leg[i - 1]);
                                }
                                leg[via[viaLineIdx - 1].refIdx + 1].blank();
                                leg[via[viaLineIdx - 1].refIdx + 1].identStrVia = awyStr;
                            } else {
                                return err;
                            }
                        }
                    }
                }
                sendGlob(8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return code;
        }
    }
}
