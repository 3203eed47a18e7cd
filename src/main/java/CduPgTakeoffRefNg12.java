/**
 * The first of two NG takeoff ref pages.
 */

class CduPgTakeoffRefNg12 extends CduHub.Page {
    static final int VT = 2;

    CduPgTakeoffRefNg12(int id, int t) {
        super(id, t);
    }

    /**
     * True only while the V-speed state is 'v', at least one inertial reference is aligned and
     * FmcTkofRef reports that V speeds can be computed; the display methods use it to decide
     * whether a REF label may appear over a small computed speed.
     */
    boolean canSmall() {
        return FmcTkofRef.vSpdOn == 'v' && InertialReference.anyAligned && FmcTkofRef.canComputeV();
    }

    /**
     * V1/V2/etc. remain empty
     * @return  true meaning no V speeds are present
     */
    boolean isOff() {
        // Any one condition is enough: an update timer above 0 (several edit handlers below set it
        // to 2), an unpowered ADC, or an airborne timer that has reached 0 or more. The display
        // rows and the R1–R3 handlers check this before touching V speeds.
        return FmcTkofRef.updVspdTimer > 0 || !FmcThrustLim.adcPowered || FmcTkofRef.airborneTimer >= 0f;
    }

    void processText1s() {
        StringBuilder sb = new StringBuilder("_FLAPS________");
        // A request timer of exactly -15 selects the uplink view everywhere on this page;
        // processAll switches the title to the UPLINK title on the same test.
        if (FmcDataLink.tkofRefReqTimer == -15f) {
            sb.append("REF_____V1");
        } else {
            // Outside the uplink view, the left label loses its REF prefix in the 'v' state. The
            // right label reads REF_V1 only when a small computed V1 of 100 or more may be shown,
            // and _V1MIN when an entered (big) V1 is below v1min.
            sb .append(FmcTkofRef.vSpdOn == 'v' ? "____" : "REF_")
                .append(isOff() ? "____V1" : !FmcTkofRef.v1Big && FmcTkofRef.v1 > 99 && !Preferences.hideV1 && !Option.hideV1 && canSmall() ? "REF_V1" : FmcTkofRef.v1Big && FmcTkofRef.v1 < FmcTkofRef.v1min ? "_V1MIN" : "____V1");
        }
        setDispLine(CduHub.DSP_L1S, sb.toString());
    }

    void processText1B() {
        // The row is 24 text characters followed by a per-character marker string. Speeds are
        // appended only when at least 100, so that a three-digit value fills its three-character
        // slot.
        StringBuilder sb = new StringBuilder();
        if (FmcDataLink.tkofRefReqTimer == -15f) {
            String s = "-";
            int i = FmcTkofRef.uplRef.flap;
            // An uplinked flap outside 1..2 falls back to the locally selected flap, and the
            // marker suffix becomes "++-" instead of "-". Example: uplink flap 0 with local flap 2
            // prints "20o".
            if (i < 1 || i > 2) {
                i = FmcTkofRef.tkofFlap;
                s = "++-";
            }
            if (i >= 1 && i <= 2) {
                sb.append(i).append("0o");
            } else {
                sb.append("___");
            }
            sb.append("___________");
            i = FmcTkofRef.ngRefV1;
            // The reference V1 column is also blanked while blankUplRefV is set, even when a value
            // of 100 or more exists.
            if (i < 100 || FmcTkofRef.blankUplRefV) {
                sb.append("___");
            } else {
                sb.append(i);
            }
            sb.append("____");
            i = FmcTkofRef.uplRef.v1;
            if (i < 100) {
                sb.append("___");
            } else {
                sb.append(i);
            }
            sb.append(s);
        } else {
            // Flap codes 1 and 2 print as 10 and 20; any other code, including 0 for no flap,
            // shows the "bb_" placeholder.
            sb .append(FmcTkofRef.tkofFlap == 1 ? "10o" : FmcTkofRef.tkofFlap == 2 ? "20o" : "bb_")
                .append("___________");
            // The reference V1 column stays blank in the 'v' state, below 100, without a big-font
            // gross weight, with no flap, while an update is pending, or without ADC power.
            if (FmcTkofRef.vSpdOn == 'v' || FmcTkofRef.ngRefV1 < 100 || !FmcTkofRef.getFmcGwBig() || FmcTkofRef.tkofFlap == 0 || FmcTkofRef.updVspdTimer > 0 || !FmcThrustLim.adcPowered) {
                sb.append("___");
            } else {
                sb.append(FmcTkofRef.ngRefV1);
            }
            sb.append("___");
            if (isOff()) {
                sb.append("____");
            } else if (FmcTkofRef.v1Big) {
                sb .append('_')
                    .append(FmcTkofRef.v1 < FmcTkofRef.v1min ? FmcTkofRef.v1min : FmcTkofRef.v1)
                    .append(FmcTkofRef.vSpdOn != 'v' && FmcTkofRef.ngRefV1 >= 100 ? "+++--------------+" : "+");
            } else if (!FmcTkofRef.v1Big && FmcTkofRef.ngRefV1 >= 100 && InertialReference.anyAligned && !Preferences.hideV1 && !Option.hideV1 && FmcTkofRef.getFmcGwBig() && FmcTkofRef.tkofFlap != 0) {
                sb.append(FmcTkofRef.ngRefV1).append(">+++-");
            } else {
                // This is the fallback when no speed can be offered; the marker choice still
                // depends on the reference column.
                sb.append("_---+++--------------+");
            }
        }
        setDispLine(CduHub.DSP_L1B, sb.toString());
    }

    void processText2s() {
        // This row mirrors the V1 label for VR. It uses only Option.hideVr, not a Preferences
        // flag, and shows VRMIN when an entered VR is below vRmin.
        setDispLine(CduHub.DSP_L2S, !isOff() && FmcDataLink.tkofRefReqTimer != -15f ? ( !FmcTkofRef.vrBig && FmcTkofRef.vr > 99 && !Option.hideVr && canSmall() ? "_THRUST___________REF_VR" : FmcTkofRef.vrBig && FmcTkofRef.vr < FmcTkofRef.vRmin ? "_THRUST____________VRMIN" : "_THRUST_______________VR") : "_THRUST_______________VR");
    }

    /**
     * Appends exactly 12 text characters for the assumed temperature and rating, and returns a
     * 12-character marker string. Temperatures arrive in Celsius and are converted only for
     * display. When uplinked, the text is built the same way but the returned markers are all '-'.
     */
    String getThrStr(StringBuilder sb, boolean fah, float tmp, int mode, boolean uplinked) {
        String s;
        // A local field with no takeoff thrust limit or no ADC power is left blank; an uplinked
        // field is always formatted.
        if ((!FmcThrustLim.hasTkofThrLim() || !FmcThrustLim.adcPowered) && !uplinked) {
            sb.append("____________");
            s = "++++++++++++";
        } else {
            int ass;
            if (!fah) {
                ass = Math.round(tmp);
            } else {
                // Example: tmp 25 with fah true gives round(25*1.8+32) = 77.
                ass = Math.round(tmp * 1.8f + 32f);
            }
            // A negative result, such as the -99 stored by the 2L delete, shows dashes instead of
            // a temperature and a rating without the D- prefix.
            if (ass < 0) {
                sb.append("---___");
                // Modes 4 and 5 add the _1 and _2 rating suffixes; every other mode shows the
                // plain rating.
                if (mode == 4) {
                    sb.append("TO_1__");
                } else if (mode == 5) {
                    sb.append("TO_2__");
                } else {
                    sb.append("TO____");
                }
                s = "++++++++++++";
            } else {
                // Padding after the unit shrinks as digits grow, so the field stays 12 characters:
                // 5 gives "5oC__", 45 gives "45oC_", 104 gives "104oF". In each case the single
                // '-' in the marker string lands on the unit letter.
                if (ass < 10) {
                    sb.append(ass).append(fah ? "oF__" : "oC__");
                    s = "++-+++++++++";
                } else if (ass < 100) {
                    sb.append(ass).append(fah ? "oF_" : "oC_");
                    s = "+++-++++++++";
                } else {
                    sb.append(ass).append(fah ? "oF" : "oC");
                    s = "++++-+++++++";
                }
                if (mode == 4) {
                    sb.append("_D-TO_1");
                } else if (mode == 5) {
                    sb.append("_D-TO_2");
                } else {
                    sb.append("_D-TO__");
                }
            }
        }
        return uplinked ? "------------" : s;
    }

    void processText2B() {
        StringBuilder sb = new StringBuilder();
        if (FmcDataLink.tkofRefReqTimer == -15f) {
            String s;
            // A thrust mode of 0 or more means the uplink carries thrust data; otherwise the local
            // assumed temperature and mode are shown, even in the uplink view.
            if (FmcTkofRef.uplRef.thrustMode >= 0) {
                s = getThrStr(sb, FmcTkofRef.uplRef.assTempUnit == 'f', FmcTkofRef.uplRef.assC, FmcTkofRef.uplRef.thrustMode, true);
            } else {
                s = getThrStr(sb, FmcThrustLim.fahrenheit, FmcThrustLim.assumedC, FmcThrustLim.selThrLimMode, false);
            }
            sb.append("__");
            int i = FmcTkofRef.ngRefVr;
            if (i < 100 || FmcTkofRef.blankUplRefV) {
                sb.append("___");
            } else {
                sb.append(i);
            }
            sb.append("____");
            i = FmcTkofRef.uplRef.vR;
            if (i < 100) {
                sb.append("___");
            } else {
                sb.append(i);
            }
            // The 12 thrust characters, 2 spaces, two 3-character speeds and 4 spaces make the 24
            // text characters. The thrust markers and a final '-' follow them.
            sb.append(s).append('-');
        } else {
            String s = getThrStr(sb, FmcThrustLim.fahrenheit, FmcThrustLim.assumedC, FmcThrustLim.selThrLimMode, false);
            sb.append("__");
            // Same blanking rules as the reference V1 column, applied to the reference VR.
            if (FmcTkofRef.vSpdOn == 'v' || FmcTkofRef.ngRefVr < 100 || !FmcTkofRef.getFmcGwBig() || FmcTkofRef.tkofFlap == 0 || FmcTkofRef.updVspdTimer > 0 || !FmcThrustLim.adcPowered) {
                sb.append("___");
            } else {
                sb.append(FmcTkofRef.ngRefVr);
            }
            sb.append("___");
            // In each branch the thrust markers are inserted before the VR markers, because
            // getThrStr's text comes first in the row.
            if (isOff()) {
                sb.append("____").append(s);
            } else if (FmcTkofRef.vrBig) {
                // An entered VR below vRmin is shown as vRmin, for example vr 138 with vRmin 140
                // prints "_140".
                sb .append('_')
                    .append(FmcTkofRef.vr < FmcTkofRef.vRmin ? FmcTkofRef.vRmin : FmcTkofRef.vr)
                    .append(s).append(FmcTkofRef.vSpdOn != 'v' && FmcTkofRef.ngRefVr >= 100 ? "-----+" : "+");
            } else if (!FmcTkofRef.vrBig && FmcTkofRef.ngRefVr >= 100 && InertialReference.anyAligned && !Option.hideVr && FmcTkofRef.getFmcGwBig() && FmcTkofRef.tkofFlap != 0) {
                sb.append(FmcTkofRef.ngRefVr).append('>').append(s).append('-');
            } else {
                sb.append("_---").append(s).append(FmcTkofRef.vSpdOn != 'v' && FmcTkofRef.ngRefVr >= 100 ? "-----+" : "+");
            }
        }
        setDispLine(CduHub.DSP_L2B, sb.toString());
    }

    void processText3s() {
        StringBuilder sb = new StringBuilder("_CG____");
        // The TRIM label is hidden in the uplink view, while a CG entry is pending, once
        // inAirAltF23 is set, with no CG (below 0), or while the CG is still small font ('c'). The
        // V2 label then follows the same rules as V1, but V2MIN also needs a big-font gross
        // weight.
        sb .append(FmcDataLink.tkofRefReqTimer == -15f || FmcTkofRef.trimEntryTimer > 0f ||  Pseu.inAirAltF23 ? "____" : FmcTkofRef.ngCg < 0 || FmcTkofRef.cgBig == 'c' ? "____" : "TRIM")
            .append(!isOff() && FmcDataLink.tkofRefReqTimer != -15f ? ( !FmcTkofRef.v2Big && FmcTkofRef.v2 > 99 && !Option.hideV2 && canSmall() ? "_______REF_V2" : FmcTkofRef.v2Big && FmcTkofRef.v2 < FmcTkofRef.v2min && FmcTkofRef.getFmcGwBig() ? "________V2MIN" : "___________V2") : "___________V2");
        setDispLine(CduHub.DSP_L3S, sb.toString());
    }

    /**
     * Appends the CG and trim text and returns the matching markers. cg and trim are in tenths, so
     * cg 255 prints 25.5 and trim 15 prints +1.5.
     */
    String getCgTrimStr(StringBuilder sb, boolean big, float lbs, int cg, int trim, boolean uplinked) {
        String s = "";
        // In flight the whole field is blanked, whatever the CG.
        if ( Pseu.inAirAltF23) {
            sb.append("_____________");
            s = "-------------";
        } else if (cg < 0 || !big) {
            if (cg >= 0 && FmcPerf.wbsPowered && Option.wbs != 0) {
                sb.append('<').append(cg / 10).append('.').append(cg % 10).append(cg < 100 ? "_______" : "________");
                s = "-------------";
            } else {
                sb.append(uplinked ? "____" : "bb.b").append("_________");
                s = "+++++++++++++";
            }
        } else {
            // Example: cg 255 gives "25.5%__" and cg 85 gives "8.5%___"; both are 7 characters, so
            // the trim column starts at the same place.
            sb .append(cg / 10).append('.').append(cg % 10).append(cg < 100 ? "%___" : "%__");
            // Trim shows only when the weight exceeds 570997.25 lbs or the CG exceeds 12.0%, no
            // trim entry is pending, the data is local and trim is positive. Example: cg 255 with
            // trim 123 appends "+12.3_".
            if ((lbs > 570997.25f || cg > 120) && FmcTkofRef.trimEntryTimer <= 0f && !uplinked && trim > 0) {
                sb.append('+').append(trim / 10).append('.').append(trim % 10).append(trim < 100 ? "__" : "_");
            } else {
                sb.append("______");
            }
            s = uplinked ? "-" : "+++++--------";
        }
        return s;
    }

    void processText3B() {
        StringBuilder sb = new StringBuilder();
        if (FmcDataLink.tkofRefReqTimer == -15f) {
            int i = FmcTkofRef.ngCg;
            String s;
            // With no uplinked CG but a locally entered big-font CG, the local value is shown. It
            // passes weight and trim as 0, so no trim appears.
            if (FmcTkofRef.uplRef.cg < 0 && FmcTkofRef.cgBig == 'C' && i >= 0) {
                s = getCgTrimStr(sb, true, 0f, i, 0, false);
            } else {
                i = FmcTkofRef.uplRef.cg;
                if (i < 0) {
                    sb.append("_____________");
                    s = "-------------";
                } else {
                    s = getCgTrimStr(sb, true, 0f, i, 0, true);
                }
            }
            sb.append('_');
            i = FmcTkofRef.ngRefV2;
            if (i < 100 || FmcTkofRef.blankUplRefV) {
                sb.append("___");
            } else {
                sb.append(i);
            }
            sb.append("____");
            i = FmcTkofRef.uplRef.v2;
            if (i < 100) {
                sb.append("___");
            } else {
                sb.append(i);
            }
            sb.append(s).append('-');
        } else {
            // The local view passes the gross weight and recommended trim, which drive the trim
            // visibility test in getCgTrimStr.
            String s = getCgTrimStr(sb, FmcTkofRef.cgBig == 'C', FmcPerf.grWeight, FmcTkofRef.ngCg, FmcTkofRef.recommendedTrim, false);
            sb.append('_');
            // Same blanking rules as the reference V1 column, applied to the reference V2.
            if (FmcTkofRef.vSpdOn == 'v' || FmcTkofRef.ngRefV2 < 100 || !FmcTkofRef.getFmcGwBig() || FmcTkofRef.tkofFlap == 0 || FmcTkofRef.updVspdTimer > 0 || !FmcThrustLim.adcPowered) {
                sb.append("___");
            } else {
                sb.append(FmcTkofRef.ngRefV2);
            }
            sb.append("___");
            if (isOff()) {
                sb.append("____").append(s);
            } else if (FmcTkofRef.v2Big) {
                // Unlike V1 and VR, the v2min floor applies only when the gross weight is in big
                // font.
                sb .append('_')
                    .append(FmcTkofRef.v2 < FmcTkofRef.v2min && FmcTkofRef.getFmcGwBig() ? FmcTkofRef.v2min : FmcTkofRef.v2);
                sb.append(s).append("----+");
            } else if (!FmcTkofRef.v2Big && FmcTkofRef.ngRefV2 >= 100 && InertialReference.anyAligned && !Option.hideV2 && FmcTkofRef.getFmcGwBig() && FmcTkofRef.tkofFlap != 0) {
                sb.append(FmcTkofRef.ngRefV2).append('>').append(s).append('-');
            } else {
                sb.append("_---").append(s).append("----+");
            }
        }
        setDispLine(CduHub.DSP_L3B, sb.toString());
    }

    void processText4s() {
        setDispLine(CduHub.DSP_L4S, "_RWY/POS____GR_WT___TOGW");
    }

    void processText4B() {
        // Builds the runway/position, gross weight and TOGW row. The runway/exit text goes to
        // CduHub.insert_ with width 11, then a space, 5 weight characters, 2 spaces and 5 TOGW
        // characters. The marker string starts after those 24 text characters.
        StringBuilder sb = new StringBuilder();
        char sl = '/';
        String su = "__";
        String sr;
        String se;
        String sp;
        if (FmcDataLink.tkofRefReqTimer == -15f) {
            // The uplink view prefers the uplinked runway, marked "----", over the local one,
            // marked "++++". Two-character runways get a trailing underscore, so "25" becomes
            // "25_".
            sr = FmcTkofRef.uplRef.rwy.toString();
            if (!sr.isEmpty()) {
                se = "----";
                if (sr.length() == 2) {
                    sr += '_';
                }
            } else {
                sr = FmcTkofRef.rwy.toString();
                se = "++++";
                if (sr.isEmpty()) {
                    sr = "---";
                } else if (sr.length() == 2) {
                    sr += '_';
                }
            }
            // The exit follows the same rule and adds one marker character to se: '-' for
            // uplinked, '+' for local.
            sp = FmcTkofRef.uplRef.rwyExit.toString();
            if (!sp.isEmpty()) {
                se += '-';
            } else {
                sp = FmcTkofRef.rwyExit.toString();
                se += '+';
                if (sp.isEmpty()) {
                    sp = "----";
                }
            }
        } else {
            // The local view shows the runway only with an active route whose origin does not
            // start with 'b' and before the airborne timer starts. Otherwise the field is blank
            // and the slash is replaced by '_'.
            if ( Routes.anyActiveRte && Routes.actBody.rteLink.sbOrig.charAt(0) != 'b' && !(FmcTkofRef.airborneTimer >= 0f)) {
                sr = FmcTkofRef.rwy.toString();
                if (sr.isEmpty()) {
                    sr = "---";
                    sp = "----";
                } else {
                    if (sr.length() == 2) {
                        sr += '_';
                    }
                    sp = FmcTkofRef.rwyExit.toString();
                    if (sp.isEmpty()) {
                        sp = "----";
                    }
                }
            } else {
                sr = "___";
                sp = "";
                sl = '_';
            }
            se = "+";
        }
        boolean isExitNumeric = false;
        // A signed numeric exit is a position shift stored in feet. It is converted to metres when
        // that option is set and truncated to hundreds. Example: a stored 1640 in metre mode gives
        // 1640/3.28084 = 499.9, which rounds to 500 and prints "+500M_". Stored 1500 in feet
        // prints "+1500FT". Named exits keep su as "__".
        if (Calc.isNumericSigned(sp)) {
            try {
                float f = java.lang.Math.round(Integer.parseInt(sp));
                if (Option.fmcTogaShiftInMtrs) {
                    f /= 3.28084f;
                    su = "M_";
                } else {
                    su = "FT";
                }
                // Integer division truncates toward zero, so 457 becomes 400 and -457 becomes
                // -400; only positive results get a '+'.
                int i = java.lang.Math.round(f) / 100 * 100;
                sp = i > 0 ? '+' + Integer.toString(i) : Integer.toString(i);
                isExitNumeric = true;
            } catch (Exception e) {
                sp = "----";
                e.printStackTrace();
            }
        }
        sb.append(sr).append(sl).append(sp).append(su);
        CduHub.insert_(sb, sb.length(), 11);
        sb.append('_');
        // Weights print in hundreds of display units with one decimal: lbs divided by lbsFac*100.
        // Example with lbsFac 1: 150000 becomes 1500, which prints "150.0". A small-font weight is
        // forced to 0 and, like anything outside 1000..9999, prints blanks.
        int i = !FmcPerf.grWtBig ? 0 : Math.round(FmcPerf.grWeight / (Option.lbsFac * 100f));
        if (i < 1000 || i > 9999) {
            sb.append("_____");
        } else {
            sb.append(i / 10).append('.').append(i % 10);
        }
        sb.append("__");
        // TOGW comes from the uplink in the uplink view. Its final marker is '+' only for a local
        // value of at least 1000. A deleted TOGW of -1 rounds to 0 and prints "---.-".
        int t = Math.round((FmcDataLink.tkofRefReqTimer == -15f ? FmcTkofRef.uplRef.toGwLbs : FmcTkofRef.toGwLbs) / (Option.lbsFac * 100f));
        char e = '-';
        if (t >= 1000 && FmcDataLink.tkofRefReqTimer != -15f) {
            e = '+';
        }
        if (t < 1000 || t > 9999) {
            sb.append("---.-");
        } else {
            sb.append(t / 10).append('.').append(t % 10);
        }
        sb.append(se);
        CduHub.insertChar(sb, sb.length(), 34, sb.charAt(sb.length() - 1));
        sb.append("+++++++").append(e);
        // The search starts at index 4, past the runway. Adding 24 moves from the unit's text
        // position to the same position in the marker string, so "FT" or "M_" get '-' markers.
        if (isExitNumeric) {
            int p = sb.indexOf("FT", 4);
            if (p < 0) {
                p = sb.indexOf("M_", 4);
            }
            if (p > 0) {
                p += 24;

                sb.replace(p, p + 2, "--");
            }
        }
        setDispLine(CduHub.DSP_L4B, sb.toString());
    }

    void processText5s() {
        // The label depends first on the data link: link off, then uplink view (timer exactly
        // -15), then the normal request prompt.
        setDispLine(CduHub.DSP_L5S, !FmcDataLink.isDataLinkOn ? "_DATA_LINK______REF_SPDS" : FmcDataLink.tkofRefReqTimer == -15f ? "-----_TAKEOFF_DATA_-----" : "_REQUEST________REF_SPDS");
    }

    void processText5B() {
        // The template is 24 text characters followed by 24 markers. replace(0, 9) swaps the left
        // prompt text, and replace(29, 33) sets the markers under text positions 5–8.
        StringBuilder sb = new StringBuilder("________________OFFlrON>++++++++++++++++-----+++");
        if (!FmcDataLink.isDataLinkOn) {
            sb .replace(0, 9, FmcDataLink.cduCommFaultL + "__")
                .replace(29, 33, "++++");
        } else if (FmcDataLink.tkofRefReqTimer <= -15f) {
            sb .replace(0, 9, "<REJECT__")
                .replace(29, 33, "++++");
        } else if (FmcDataLink.tkofRefReqTimer <= -8f) {
            sb .replace(0, 9, "<SENDSENT")
                .replace(29, 33, "----");
        } else if (FmcDataLink.tkofRefReqTimer <= -1f) {
            sb .replace(0, 9, "SENDING__")
                .replace(29, 33, "++++");
        } else {
            sb .replace(0, 9, "<SEND____")
                .replace(29, 33, "++++");
        }
        // In the uplink view the right side becomes the accept prompt and the whole marker part is
        // deleted, leaving 24 characters.
        if (FmcDataLink.tkofRefReqTimer == -15f) {
            sb .replace(16, 24, "_ACCEPT>")
                .delete(24, sb.length());
            setDispLine(CduHub.DSP_L5B, sb.toString());
        } else {
            // In the 'v' state, the markers under "OFFlrON" become "+++----".
            if (FmcTkofRef.vSpdOn == 'v') {
                sb.replace(40, 47, "+++----");
            }
            // A second per-character string is passed as well; the 'V' state gets the longer one.
            setDispLine(CduHub.DSP_L5B, sb.toString(), FmcTkofRef.vSpdOn == 'V' ? "wwwwwwwwwwwwwwwwwwwwwggw" : "wwwwwwwwwwwwwwwwgggw");
        }
    }

    void processText6s() {
        // Row 6 is built elsewhere in FmcTkofRef and copied through unchanged.
        setDispLine(CduHub.DSP_L6S, FmcTkofRef.sb6s.toString());
    }

    void processText6B() {
        setDispLine(CduHub.DSP_L6B, FmcTkofRef.sb6B.toString());
    }

    /**
     * Entry point for updating the CDU screen
     * and calling all the other text processing methods.
     */
    void processAll() {
        // Only instances for which Network.notClient() is true build the display lines; other
        // instances leave them untouched.
        if ( Network.notClient()) {
            setDispLine(CduHub.DSP_TIT, FmcDataLink.tkofRefReqTimer == -15f ? "_TAKEOFF_REF_UPLINK_1/2_++++++++++++++++++++-" : "______TAKEOFF_REF___1/2_++++++++++++++++++++-");
            processText1s();
            processText1B();
            processText2s();
            processText2B();
            processText3s();
            processText3B();
            processText4s();
            processText4B();
            processText5s();
            processText5B();
            processText6s();
            processText6B();
        }
    }

    /**
     * Flap entry for 1L, run on its own low-priority thread. Character 0 of the FmcTkofRef record
     * string is the flap code it writes: '1' for 10, '2' for 20 and '0' on delete.
     */
    class ThreadL1 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL1(ControlDisplayUnit c) {
            cdu = c;
        }
        public void run() {
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
            // An empty scratchpad does nothing.
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
            } else if (cdu.isDeleteArmed()) {
                // Deleting is refused when no flap is set.
                if (FmcTkofRef.tkofFlap == 0) {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                } else {
                    try {
                        // Setting the update timer to 2 blanks the V speeds through isOff while it
                        // stays above 0, so stale speeds are not shown for the new flap.
                        FmcTkofRef.updVspdTimer = 2;
                        e.setCharAt(0, '0');
                        Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.removeDeleteMsg();
                    } catch (Exception ex) {
                    }
                }
            } else if (!cdu.ltMsg) {
                try {
                    int len = scrpad.length();
                    // Only exactly "10" or "20" is accepted; entries such as "5", "15" or "10.0"
                    // get the invalid-entry message.
                    if (len == 2) {
                        if (scrpad.toString().equals("10")) {
                            e.setCharAt(0, '1');
                        } else if (scrpad.toString().equals("20")) {
                            e.setCharAt(0, '2');
                        } else {
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                            return;
                        }
                        FmcTkofRef.updVspdTimer = 2;
                        Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.scrPadBlank();
                    } else {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    }
                } catch (Exception ex) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void left1(ControlDisplayUnit cdu) {
        // Flap entry is inactive in the uplink view.
        if (FmcDataLink.tkofRefReqTimer != -15f) {
            Thread t = new Thread( new ThreadL1(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * Assumed-temperature entry for 2L. It edits the thrust-setting record: character 2 holds the
     * derate code, character 4 the unit letter, and the temperature digits follow from character
     * 5.
     */
    class ThreadL2 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL2(ControlDisplayUnit c) {
            cdu = c;
        }
        public void run() {
            // This timer is set to 6 on every press, before the scratchpad is even checked.
            FmcThrustLim.assumedTmpCheckInhibitTimer = 6;
            StringBuilder scrpad = CduHub.getScrpadStringBuilder(cdu);
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
            } else if (cdu.isDeleteArmed()) {
                // Delete keeps the first four characters and writes unit 'C' with -99. getThrStr
                // then shows that negative value as dashes.
                StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0));
                e.delete(4, e.length());
                e.append("C-99");
                FmcTkofRef.updVspdTimer = 2;
                Glob.qs[Glob.qsFmcThrSet].transfer(e.toString(), 'w', 1);
                cdu.fmcMsgBox.removeDeleteMsg();
            } else if (!cdu.ltMsg) {
                FmcValidEntry.AssumedTmp assTmp = new FmcValidEntry.AssumedTmp(scrpad.toString());
                // An entry is rejected if it does not parse (tmp -99), the aircraft is not on the
                // ground, or throttle mode is 21.
                if (assTmp.tmp == -99 || !Aerodynamics.ground || AfdsHub.throttleMode == 21) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                } else {
                    try {
                        // The scratchpad is blanked and the thread then waits 1 s. The write
                        // happens only if finalThreadCompletionAllowed is still true after the
                        // wait and situLoadedTime is at least 2; otherwise the entry is dropped.
                        cdu.fmcMsgBox.scrPadBlank();
                        finalThreadCompletionAllowed = true;
                        sleep(1000);
                        if (Core.situLoadedTime < 2) {
                            return;
                        }
                        if (finalThreadCompletionAllowed) {
                            int c = assTmp.tmp;
                            if (assTmp.fahrenheit) {
                                // Fahrenheit entries are capped by the RB211 EPR OAT limit when
                                // engine model 2 is selected, and at 145 otherwise. They are then
                                // converted to Celsius for the derate test. Example: 100F gives
                                // (68)*0.5555556 = 37.8, truncated to 37.
                                if (Option.engineModel == 2) {
                                    float fm = Core.engRb211.getTkofEprOatLim(FmcThrustLim.pressAlt) * 1.8f + 32f;
                                    if (assTmp.tmp > fm) {
                                        assTmp.tmp = (int)fm;
                                    }
                                } else if (assTmp.tmp > 145) {
                                    assTmp.tmp = 145;
                                }
                                c = (int) ((assTmp.tmp - 32) * 0.5555556f);
                            } else {
                                // Celsius entries are capped by the same RB211 limit, or at 63.
                                if (Option.engineModel == 2) {
                                    float fm = Core.engRb211.getTkofEprOatLim(FmcThrustLim.pressAlt);
                                    if (assTmp.tmp > fm) {
                                        assTmp.tmp = (int)fm;
                                    }
                                } else if (assTmp.tmp > 63) {
                                    assTmp.tmp = 63;
                                }
                            }
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0));
                            // The derate code depends on how far the temperature exceeds OAT, and
                            // is written only when it differs from the armed mode. Example: OAT 15
                            // and c 40: 40 is not above 45 but is above 30, so the code is '1'.
                            if (c > Aerodynamics.oat + 30f) {
                                if (FmcThrustLim.armThrLimMode != 2)
                                    e.setCharAt(2, '2');
                            } else if (c > Aerodynamics.oat + 15f) {
                                if (FmcThrustLim.armThrLimMode != 1)
                                    e.setCharAt(2, '1');
                            } else {
                                if (FmcThrustLim.armThrLimMode != 0)
                                    e.setCharAt(2, '0');
                            }
                            // The unit letter and the possibly capped entry are stored as typed,
                            // not in Celsius. Example: a Fahrenheit entry of 100 ends the record
                            // with "F100".
                            e.replace(4, 5, assTmp.fahrenheit ? "F" : "C");
                            e.delete(5, e.length());
                            e.append(assTmp.tmp);
                            FmcTkofRef.updVspdTimer = 2;
                            Glob.qs[Glob.qsFmcThrSet].transfer(e.toString(), 'w', 1);
                        }
                    } catch (Exception e) {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    }
                }
            }
        }
    }

    void left2(ControlDisplayUnit cdu) {
        // The handler starts only when a takeoff thrust limit exists, the ADC is powered and the
        // page is not in the uplink view.
        if (FmcThrustLim.hasTkofThrLim() && FmcThrustLim.adcPowered && FmcDataLink.tkofRefReqTimer != -15f) {
            Thread t = new Thread(new ThreadL2(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * CG entry for 3L. It sets ngCg in tenths of a percent and marks it big ('C') before
     * sendGlobNg.
     */
    class ThreadL3 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL3(ControlDisplayUnit c) {
            cdu = c;
        }
        public void run() {
            // CG cannot be changed once inAirAltF23 is set.
            if ( Pseu.inAirAltF23) {
                return;
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            // Processing continues with scratchpad text, unless a message is showing and delete is
            // not armed. All other presses fall to the small-CG acceptance branch at the end.
            if (!FmcValidEntry.emptyScratchpad(scrpad) && !(cdu.ltMsg && !cdu.isDeleteArmed())) {
                if (cdu.isDeleteArmed()) {
                    // A small-font CG cannot be deleted; deleting an entered CG clears the trim
                    // entry timer and lets checkCg re-derive it.
                    if (FmcTkofRef.cgBig == 'c') {
                        cdu.fmcMsgBox.addInvalidDeleteMsg();
                    } else {
                        FmcTkofRef.trimEntryTimer = 0f;
                        FmcTkofRef.checkCg();
                        cdu.fmcMsgBox.removeDeleteMsg();
                    }
                } else if (!cdu.ltMsg) {
                    try {
                        int fac = 1;
                        // "25.5" has its dot removed and parses as 255. Any other form is
                        // multiplied by 10: "25" gives 250. "25.55" keeps its dot, fails to parse
                        // and is rejected.
                        int p = scrpad.indexOf(".");
                        int l = scrpad.length();
                        if (l > 2 && p == l -2) {
                            scrpad.deleteCharAt(p);
                        } else {
                            fac = 10;
                        }
                        int v = Integer.parseInt(scrpad.toString()) * fac;
                        // The accepted range 0..400 is 0.0% to 40.0%.
                        if (v < 0 || v > 400) {
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                        } else {
                            // The trim timer is set before ngCg changes, which hides the TRIM
                            // label and trim value until the timer clears. The short sleep comes
                            // before sendGlobNg.
                            FmcTkofRef.trimEntryTimer = 2f;
                            FmcTkofRef.cgBig = 'C';
                            FmcTkofRef.ngCg = v;
                            cdu.fmcMsgBox.scrPadBlank();
                            try {
                                sleep(200);
                            } catch (InterruptedException ex) {
                            }
                            FmcTkofRef.sendGlobNg();
                        }
                    } catch (Exception ex) {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    }
                }
            } else if (FmcTkofRef.cgBig == 'c' && FmcTkofRef.ngCg > -1) {
                if (FmcPerf.wbsPowered && Option.wbs != 0) {
                    FmcTkofRef.trimEntryTimer = 2f;
                    FmcTkofRef.cgBig = 'C';
                    FmcTkofRef.sendGlobNg();
                }
            }
        }
    }

    void left3(ControlDisplayUnit cdu) {
        if (FmcDataLink.tkofRefReqTimer != -15f) {
            Thread t = new Thread(new ThreadL3(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * Runway and position-shift entry for 4L. It accepts "RWY", "RWY/EXIT", "RWY/" or "/EXIT".
     */
    class ThreadL4 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL4(ControlDisplayUnit c) {
            cdu = c;
        }
        public void run() {
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
            } else if (cdu.isDeleteArmed()) {
                // Delete first restores the route's origin runway if a different one was entered,
                // also clearing the exit, resetting winds and sharing the result. Otherwise it
                // clears only the exit. With neither to undo, the delete is refused.
                if (!FmcTkofRef.rwy.equals(Routes.actBody.rteLink.origRwy.name)) {
                    FmcTkofRef.rwy = Routes.actBody.rteLink.origRwy.name;
                    FmcTkofRef.rwyExit = "";
                    FmcTkofRef.updVspdTimer = 2;
                    FmcTkofRef.wndDir = -1;
                    FmcTkofRef.wndSpd = -1;
                    FmcTkofRef.hWnd = 999;
                    FmcTkofRef.xWnd = 999;
                    FmcTkofRef.sendGlobNg();
                    cdu.fmcMsgBox.removeDeleteMsg();
                } else if (!FmcTkofRef.rwyExit.isEmpty()) {
                    FmcTkofRef.rwyExit = "";
                    FmcTkofRef.sendGlobNg();
                    cdu.fmcMsgBox.removeDeleteMsg();
                } else {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
            } else if (!cdu.ltMsg) {
                try {
                    String sr = "";
                    String sp = "";
                    int len = scrpad.length();
                    int sl = scrpad.indexOf("/");
                    // Examples: "25L/1500" splits into "25L" and "1500"; "25L/" gives only a
                    // runway; "25L" has no slash. "/1500" is accepted only when a runway is
                    // already set. Inputs of 12 or more characters with an inner slash are
                    // rejected.
                    if (len > 2 && len < 12 && sl > 0 && sl < len - 1) {
                        sr = scrpad.substring(0, sl);
                        sp = scrpad.substring(sl + 1);
                    } else if (len > 1 && sl == len - 1) {
                        sr = scrpad.substring(0, len - 1);
                        len--;
                        sl = -1;
                    } else if (sl < 0) {
                        sr = scrpad.toString();
                    } else if (sl == 0 && len > 1 && !FmcTkofRef.rwy.isEmpty()) {
                        sp = scrpad.substring(1);
                    } else {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                        return;
                    }
                    // An "RW" prefix is stripped, so "RW25L" becomes "25L"; "RW" alone is
                    // rejected.
                    if (sr.startsWith("RW")) {
                        if (sr.length() == 2) {
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                            return;
                        } else {
                            sr = sr.substring(2);
                            len = scrpad.length();
                            sl = scrpad.indexOf("/");
                        }
                    }
                    if (!sr.isEmpty()) {
                        // Single digits and digit-letter pairs get a leading zero: "5" becomes
                        // "05" and "5L" becomes "05L".
                        if (sr.length() == 1 || sr.length() == 2 && Calc.isPlainAlpha(sr.charAt(1))) {
                            sr = '0' + sr;
                        }
                        // Only two digits, or two digits plus a letter, pass. "25LL", "L25" and
                        // "2X5" are rejected.
                        if (sr.length() < 2 || sr.length() > 3 || sr.length() == 3 && (!Calc.isNumeric(sr.substring(0, 2)) || !Calc.isPlainAlpha(sr.charAt(2))) || // e.g. 15L
                            sr.length() == 2 && !Calc.isNumeric(sr)) {
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                            return;
                        }

                        boolean found = false;
                        // The runway must match a departure runway of the active route, or the
                        // not-in-database message is shown.
                        int m = Routes.actBody.rteLink.depRwyArrayLen;
                        for (int i = 0; i < m && !found; i++) {
                            found = sr.equals(Routes.actBody.rteLink.depRwy[i].rwyStr);
                        }
                        if (!found) {
                            cdu.fmcMsgBox.addNotInDataBaseMsg();
                            return;
                        }
                    }
                    if (!sp.isEmpty()) {
                        // Text ending in "00" is a numeric shift, converted from metres to feet
                        // when metre mode is on and rejected at 10000 feet or more. Example: "500"
                        // in metres becomes 1640. Other text is an exit name of up to 4 letters
                        // and digits that is not all digits.
                        if (sp.endsWith("00")) {
                            int i = Integer.parseInt(sp);
                            if (Option.fmcTogaShiftInMtrs) {
                                i = Math.round(i * 3.28084f);
                            }
                            if (java.lang.Math.abs(i) >= 10000) {
                                cdu.fmcMsgBox.addInvalidEntryMsg();
                                return;
                            }
                            sp = Integer.toString(i);
                        } else {
                            if (sp.length() > 4 || !Calc.isAlphanumeric(sp) || Calc.isNumeric(sp)) {
                                cdu.fmcMsgBox.addInvalidEntryMsg();
                                return;
                            }
                        }

                    }
                    if (sr.isEmpty() && sp.isEmpty()) {
                        return;
                    }
                    if (!sr.isEmpty()) {
                        // The V-speed update timer is started only when the runway actually
                        // changes.
                        if (!FmcTkofRef.rwy.equals(sr)) {
                            FmcTkofRef.updVspdTimer = 2;
                        }
                        FmcTkofRef.rwy = sr;
                    }
                    // The exit is always overwritten, so a runway-only entry clears any earlier
                    // exit. Every accepted entry resets the wind values to -1 and 999.
                    FmcTkofRef.rwyExit = sp;

                    FmcTkofRef.wndDir = -1;
                    FmcTkofRef.wndSpd = -1;
                    FmcTkofRef.hWnd = 999;
                    FmcTkofRef.xWnd = 999;
                    FmcTkofRef.sendGlobNg();
                    cdu.fmcMsgBox.scrPadBlank();
                } catch (Exception ex) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void left4(ControlDisplayUnit cdu) {
        // Entry is allowed only before takeoff, with an active route whose origin does not start
        // with 'b', and outside the uplink view.
        if (FmcDataLink.tkofRefReqTimer != -15f && FmcTkofRef.airborneTimer < 0f && Routes.anyActiveRte && Routes.actBody.rteLink.sbOrig.charAt(0) != 'b') {
            Thread t = new Thread(new ThreadL4(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    class ThreadL5 extends Thread {
        public void run() {
            FmcDataLink.cduTakeoffRefPush5L();
        }
    }

    /**
     * 5L always hands off to FmcDataLink, in every view.
     */
    void left5(ControlDisplayUnit cdu) {
        Thread t = new Thread( new ThreadL5());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void left6(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 0);
    }

    /**
     * V1 entry for 1R. It edits the FmcTkofRef record, where a flag character sits at
     * indexOf('e')+2 and the V1 digits run from the next character up to 'f'.
     */
    class ThreadR1 extends Thread {
        ControlDisplayUnit cdu;
        ThreadR1(ControlDisplayUnit c) {
            cdu = c;
        }
        public void run() {
            if (isOff()) {
                return;
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
            // VR and V2 use the same layout, with the flag directly after 'f' or 'g' and digits
            // ending at 'g' or 'h'.
            int pm = e.indexOf("e") + 2;
            if (FmcValidEntry.emptyScratchpad(scrpad) || cdu.ltMsg && !cdu.isDeleteArmed()) {
                // Pressing with no entry, while a small computed V1 is visible, writes 'Z' to the
                // flag and leaves the digits unchanged.
                if (!FmcTkofRef.v1Big && FmcTkofRef.v1 > 99 && !Preferences.hideV1) {
                    if (FmcTkofRef.canComputeV()) {
                        try {
                            e.setCharAt(pm, 'Z');
                            Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                        } catch (Exception ex) {
                        }
                    }
                }
            } else if (cdu.isDeleteArmed()) {
                try {
                    // Delete writes 'z' and replaces the digits with a fresh V1, or "0" when none
                    // can be computed. The first calc argument is true unless flap code 2 is set,
                    // and rwyWet picks the wet or dry V1.
                    e.setCharAt(pm, 'z');
                    if (FmcTkofRef.canComputeV()) {
                        FmcTkofV.V vx = new FmcTkofV.V();
                        vx.calc( FmcTkofRef.tkofFlap != 2, FmcTkofRef.getLbsForVspeeds(), (int) Aerodynamics.pressAlt, FmcTkofRef.getOatForVspeeds(), FmcTkofRef.getHwindForVspeeds(), FmcTkofRef.slope, FmcThrustLim.selThrLimMode, (int) FmcThrustLim.assumedC);
                        e.replace(pm + 1, e.indexOf("f"), Integer.toString(FmcTkofRef.rwyWet ? vx.v1wet : vx.v1dry));
                    } else {
                        e.replace(pm + 1, e.indexOf("f"), "0");
                    }
                    Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                    cdu.fmcMsgBox.removeDeleteMsg();
                } catch (Exception ex) {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
            } else if (!cdu.ltMsg) {
                try {
                    int v = Integer.parseInt(scrpad.toString());
                    // Entries must parse as whole numbers from 100 to 300; they are stored with
                    // flag 'Z'.
                    if (v < 100 || v > 300) {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    } else {
                        e.setCharAt(pm, 'Z');
                        e.replace(pm + 1, e.indexOf("f"), Integer.toString(v));
                        Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.scrPadBlank();
                    }
                } catch (Exception ex) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void right1(ControlDisplayUnit cdu) {
        if (FmcDataLink.tkofRefReqTimer != -15f) {
            Thread t = new Thread( new ThreadR1(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * VR entry for 2R, following the same steps as 1R. Its no-entry press does not consult a hide
     * option, and its delete stores vx.vr.
     */
    class ThreadR2 extends Thread {
        ControlDisplayUnit cdu;
        ThreadR2(ControlDisplayUnit c) {
            cdu = c;
        }
        public void run() {
            if (isOff()) {
                return;
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
            int pm = e.indexOf("f") + 1;
            if (FmcValidEntry.emptyScratchpad(scrpad) || cdu.ltMsg && !cdu.isDeleteArmed()) {
                if (!FmcTkofRef.vrBig && FmcTkofRef.vr > 99) {
                    if (FmcTkofRef.canComputeV()) {
                        try {
                            e.setCharAt(pm, 'Z');
                            Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                        } catch (Exception ex) {
                        }
                    }
                }
            } else if (cdu.isDeleteArmed()) {
                try {
                    e.setCharAt(pm, 'z');
                    if (FmcTkofRef.canComputeV()) {
                        FmcTkofV.V vx = new FmcTkofV.V();
                        vx.calc( FmcTkofRef.tkofFlap != 2, FmcTkofRef.getLbsForVspeeds(), (int) Aerodynamics.pressAlt, FmcTkofRef.getOatForVspeeds(), FmcTkofRef.getHwindForVspeeds(), FmcTkofRef.slope, FmcThrustLim.selThrLimMode, (int) FmcThrustLim.assumedC);
                        e.replace(pm + 1, e.indexOf("g"), Integer.toString(vx.vr));
                    } else {
                        e.replace(pm + 1, e.indexOf("g"), "0");
                    }
                    Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                    cdu.fmcMsgBox.removeDeleteMsg();
                } catch (Exception ex) {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
            } else if (!cdu.ltMsg) {
                try {
                    int v = Integer.parseInt(scrpad.toString());
                    if (v < 100 || v > 300) {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    } else {
                        e.setCharAt(pm, 'Z');
                        e.replace(pm + 1, e.indexOf("g"), Integer.toString(v));
                        Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.scrPadBlank();
                    }
                } catch (Exception ex) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void right2(ControlDisplayUnit cdu) {
        if (FmcDataLink.tkofRefReqTimer != -15f) {
            Thread t = new Thread( new ThreadR2(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * V2 entry for 3R, following the same steps as 1R. Its no-entry press does not consult a hide
     * option, and its delete stores vx.v2.
     */
    class ThreadR3 extends Thread {
        ControlDisplayUnit cdu;
        ThreadR3(ControlDisplayUnit c) {
            cdu = c;
        }
        public void run() {
            if (isOff()) {
                return;
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
            int pm = e.indexOf("g") + 1;
            if (FmcValidEntry.emptyScratchpad(scrpad) || cdu.ltMsg && !cdu.isDeleteArmed()) {
                if (!FmcTkofRef.v2Big && FmcTkofRef.v2 > 99) {
                    if (FmcTkofRef.canComputeV()) {
                        try {
                            e.setCharAt(pm, 'Z');
                            Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                        } catch (Exception ex) {
                        }
                    }
                }
            } else if (cdu.isDeleteArmed()) {
                try {
                    e.setCharAt(pm, 'z');
                    if (FmcTkofRef.canComputeV()) {
                        FmcTkofV.V vx = new FmcTkofV.V();
                        vx.calc( FmcTkofRef.tkofFlap != 2, FmcTkofRef.getLbsForVspeeds(), (int) Aerodynamics.pressAlt, FmcTkofRef.getOatForVspeeds(), FmcTkofRef.getHwindForVspeeds(), FmcTkofRef.slope, FmcThrustLim.selThrLimMode, (int) FmcThrustLim.assumedC);
                        e.replace(pm + 1, e.indexOf("h"), Integer.toString(vx.v2));
                    } else {
                        e.replace(pm + 1, e.indexOf("h"), "0");
                    }
                    Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                    cdu.fmcMsgBox.removeDeleteMsg();
                } catch (Exception ex) {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
            } else if (!cdu.ltMsg) {
                try {
                    int v = Integer.parseInt(scrpad.toString());
                    if (v < 100 || v > 300) {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    } else {
                        e.setCharAt(pm, 'Z');
                        e.replace(pm + 1, e.indexOf("h"), Integer.toString(v));
                        Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.scrPadBlank();
                    }
                } catch (Exception ex) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void right3(ControlDisplayUnit cdu) {
        if (FmcDataLink.tkofRefReqTimer != -15f) {
            Thread t = new Thread( new ThreadR3(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * TOGW entry for 4R. Values are stored in lbs in toGwLbs, and each change starts the V-speed
     * update timer.
     */
    class ThreadR4 extends Thread {
        ControlDisplayUnit cdu;
        ThreadR4(ControlDisplayUnit c) {
            cdu = c;
        }
        public void run() {
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad) || cdu.ltMsg && !cdu.isDeleteArmed()) {
            } else if (cdu.isDeleteArmed()) {
                // Delete is allowed only when a TOGW exists; it stores -1, which the display shows
                // as "---.-".
                if (FmcTkofRef.toGwLbs > 0) {
                    FmcTkofRef.updVspdTimer = 2;
                    FmcTkofRef.toGwLbs = -1;
                    FmcTkofRef.sendGlobNg();
                    cdu.fmcMsgBox.removeDeleteMsg();
                } else {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
            } else if (!cdu.ltMsg) {
                try {
                    int len = scrpad.length();
                    // "155" becomes 155000 and "155.5" becomes 155500; any other length or dot
                    // position is rejected.
                    if (len == 3) {
                        scrpad.append("000");
                    } else if (len == 5 && scrpad.charAt(3) == '.') {
                        scrpad.delete(3, 4).append("00");
                    } else {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                        return;
                    }
                    int gw = Integer.parseInt(scrpad.toString());
                    gw = java.lang.Math.round(gw * Option.lbsFac);
                    // After scaling by lbsFac, the value must lie between 351637 and 885000 lbs,
                    // or 920000 when variant is above 2.
                    if (gw > (Option.variant > 2 ? 920000 : 885000) || gw < 351637) {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                        return;
                    }
                    FmcTkofRef.toGwLbs = gw;
                    FmcTkofRef.updVspdTimer = 2;
                    FmcTkofRef.sendGlobNg();
                    cdu.fmcMsgBox.scrPadBlank();
                } catch (Exception ex) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void right4(ControlDisplayUnit cdu) {
        if (FmcDataLink.tkofRefReqTimer != -15f) {
            Thread t = new Thread( new ThreadR4(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * In the uplink view 5R goes to the data link; otherwise it toggles the V-speed state between
     * 'v' and 'V'.
     */
    class ThreadR5 extends Thread {
        public void run() {
            if (FmcDataLink.tkofRefReqTimer == -15f) {
                FmcDataLink.cduTakeoffRefPush5R();
            } else {
                FmcTkofRef.vSpdOn = FmcTkofRef.vSpdOn == 'v' ? 'V' : 'v';
                FmcTkofRef.sendGlobNg();
            }
        }
    }

    void right5(ControlDisplayUnit cdu) {
        Thread t = new Thread( new ThreadR5());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void right6(ControlDisplayUnit cdu) {
        // The prompt leads to the first unfinished step in order: position init, route,
        // performance init, then thrust limits.
        if (!FmcTkofRef.posInitDone) {
            cdu.selectCduPage(CduHub.pg[CduHub.pgPosInit13L], 0);
        } else if (!Routes.anyActiveRte) {
            cdu.selectCduPage(CduHub.pg[CduHub.pgRteL], 0);
        } else if (!FmcPerf.isPerfInitDone()) {
            cdu.selectCduPage(CduHub.pg[CduHub.pgPerfInit], 0);
        } else {
            cdu.selectCduPage(CduHub.pg[CduHub.pgThrustLim], 0);
        }
    }

    /**
     * Both paging keys open the second takeoff ref page, so this page and that one form a two-page
     * cycle.
     */
    void pagePrev(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgTakeoffRefNg22], 0);
    }

    void pageNext(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgTakeoffRefNg22], 0);
    }
}
