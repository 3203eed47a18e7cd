/*
 * Edits the data uplinked to the PERF INIT and TAKEOFF REF pages: one perf-init block plus a
 * standard and an alternate takeoff block, each held by a TkofPanel. Each committed field edit
 * validates the text, stores an integer (N when blank), rebuilds that block's semicolon-separated
 * fragment and calls sendGlob, which joins all three fragments into one record for the Glob.qs
 * slot at qsInitRefUplink. runModerato polls that slot, and readGlob parses an incoming record
 * back into fields and widgets, falling back to P + T + T on failure. The copy methods emit the
 * values in a second format, and runLargo reverts to simulator data after lift-off.
 */
import java.awt.Color;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.ImageObserver;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
class UplinkInitRef extends JFrame {
    /**
     * Sentinel meaning "no value entered" for every numeric field; it survives clamping in both
     * readGlob methods because each range check is skipped when a value equals N, and it is shown
     * as an empty text field.
     */
    static final int N = -999;
    /**
     * Default takeoff fragment in exactly the layout makeGlobFrag writes for a freshly built
     * TkofPanel: '#', empty runway ID and shift, flap 2, then each numeric field as N except to,
     * assUnit, clb and cond, which are 0. readGlob's fallback record uses it for both takeoff
     * blocks.
     */
    static final String T = "#;;2;" + N + ";0;" + 0 + ';' + N + ';' + N + ';' + N + ';' + N + ';' + N + ';' + N + ';' + N + ';' + 0 + ';' + N + ';' + N + ';' + N + ';' + N + ';' + N + ';' + 0 + ';';
    /**
     * Default perf-init fragment in the layout makePerfInitFrag writes: '0' for
     * simulator-generated uplink followed by the six perf-init values, all N.
     */
    static final String P = "0;" + N + ';' + N + ';' + N + ';' + N + ';' + N + ';' + N + ';';

    /**
     * Holds one takeoff data set together with the widgets that edit it. Focus listeners and radio
     * actions write the fields and call makeGlobFrag, and readGlob pushes values from an incoming
     * fragment back into the widgets; the outer frame owns two instances and places their pan
     * panels.
     */
    class TkofPanel {
        /**
         * Last fragment produced or received for this panel; sendGlob concatenates it unchanged,
         * so it must always start with '#' for the outer readGlob to find the block boundaries.
         */
        String globFrag = T;
        String rwyId = "";
        String rwyPos = "";
        /**
         * 1 selects "Flaps 10" and 2 selects "Flaps 20"; readGlob clamps incoming values into
         * 1..2.
         */
        int flap = 2;
        /**
         * Stored in tenths, 0..400, so 253 is shown as 25.3.
         */
        int cg = N;
        /**
         * Takeoff thrust choice 0, 1 or 2 for TO, TO 1 and TO 2; getTkofRefData sends it as to +
         * 3, giving 3..5.
         */
        int to = 0;
        /**
         * Assumed temperature is always stored in Celsius, 0..99; assUnit only changes how it is
         * typed and displayed.
         */
        int ass = N;
        /**
         * 0 for Celsius and 1 for Fahrenheit display of the assumed temperature.
         */
        int assUnit = 0;
        int v1 = N;
        int vR = N;
        int v2 = N;
        int togw = N;
        int eoAcc = N;
        int acc = N;
        int clb = 0;
        int thrRed = N;
        int oat = N;
        int wDir = N;
        int wSpd = N;
        /**
         * Runway slope in tenths of a unit, -20..20; negative means down, so -15 is displayed as
         * D1.5.
         */
        int slope = N;
        int cond = 0;

        /**
         * Reports whether none of the 13 numeric inputs has a value. The runway ID, position shift
         * and the radio-button choices are not checked, so a panel with only a runway ID still
         * counts as empty for copyTkofInitUplinkData.
         */
        boolean noData() {
            return cg == N && ass == N && v1 == N && vR == N && v2 == N && togw == N && eoAcc == N && acc == N && thrRed == N && oat == N && wDir == N && wSpd == N && slope == N;
        }

        /**
         * Builds the downstream takeoff record, which differs from globFrag: it has no leading
         * '#', sends assUnit as 'c' or 'f' and to as to + 3, and uses another field order that
         * puts cond after slope and ends with eoAcc, acc, thrRed and clb. Fields still at N are
         * written as the sentinel value itself.
         */
        String getTkofRefData() {
            StringBuilder sb = new StringBuilder(200);
            // Field order here is fixed by whatever reads the qsTkofRefUplink slot and must not be
            // aligned with makeGlobFrag's order.
            sb.append(rwyId).append(';')
            .append(rwyPos).append(';')
            .append(assUnit == 0 ? 'c' : 'f').append(';')
            .append(ass).append(';')
            .append(to + 3).append(';')
            .append(flap).append(';')
            .append(cg).append(';')
            .append(v1).append(';')
            .append(vR).append(';')
            .append(v2).append(';')
            .append(togw).append(';')
            .append(oat).append(';')
            .append(wDir).append(';')
            .append(wSpd).append(';')
            .append(slope).append(';')
            .append(cond).append(';')
            .append(eoAcc).append(';')
            .append(acc).append(';')
            .append(thrRed).append(';')
            .append(clb).append(';');
            return sb.toString();
        }

        /**
         * Rebuilds globFrag in the order readGlob parses it (runway ID, shift, flap, cg, to,
         * assUnit, ass, speeds, weight, heights, clb, thrRed, oat, wind, slope, cond). Adding or
         * moving a field here requires the same change in readGlob and in the default string T.
         */
        void makeGlobFrag() {
            StringBuilder sb = new StringBuilder(200);
            sb.append('#')
            .append(rwyId).append(';')
            .append(rwyPos).append(';')
            .append(flap).append(';')
            .append(cg).append(';')
            .append(to).append(';')
            .append(assUnit).append(';')
            .append(ass).append(';')
            .append(v1).append(';')
            .append(vR).append(';')
            .append(v2).append(';')
            .append(togw).append(';')
            .append(eoAcc).append(';')
            .append(acc).append(';')
            .append(clb).append(';')
            .append(thrRed).append(';')
            .append(oat).append(';')
            .append(wDir).append(';')
            .append(wSpd).append(';')
            .append(slope).append(';')
            .append(cond).append(';');
            globFrag = sb.toString();
            // Any edit in either panel republishes the whole record, including the perf-init
            // fragment and the other panel's last fragment.
            sendGlob();
        }

        /**
         * Parses a fragment produced by makeGlobFrag. Each field is cut out between consecutive
         * ';' characters, clamped into its valid range (N passes through where the field allows
         * blank), and written to the field and its widget only when it differs from the stored
         * value. No send is triggered, so applying incoming data does not echo it back. A missing
         * ';' or a non-integer throws, and the outer readGlob handles that.
         */
        void readGlob(String s) throws Exception {
            /*
             * globFrag = '#' +
             * rwyId + ';' +
             * rwyPos + ';' +
             * flap + ';' +
             * cg + ';' +
             * to + ';' +
             * assUnit + ';' +
             * ass + ';' +
             * v1 + ';' +
             * vR + ';' +
             * v2 + ';' +
             * togw + ';' +
             * eoAcc + ';' +
             * acc + ';' +
             * clb + ';' +
             * thrRed + ';' +
             * oat + ';' +
             * wDir + ';' +
             * wSpd + ';' +
             * slope + ';' +
             * cond + ';';
             */
            globFrag = s.toString();
            // Starts at index 1 to skip the leading '#'.
            int pre = 1;
            int nex = s.indexOf(';', pre);
            String t = s.substring(pre, nex);
            // A runway ID longer than three characters, which FocusRwyId never produces, is
            // treated as blank.
            if (t.length() > 3) {
                t = "";
            }
            // Comparing first keeps the text field untouched when nothing changed, so a poll does
            // not overwrite what the user is typing.
            if (!rwyId.equals(t)) {
                rwyId = t.toString();
                txtRwyId.setText(rwyId);
            }
            
            pre = nex + 1;
            nex = s.indexOf(';', pre);
            t = s.substring(pre, nex);
            // Position shifts longer than five characters are dropped; FocusShift stores at most
            // four letters or a signed number of feet.
            if (t.length() > 5) {
                t = "";
            }
            if (!rwyPos.equals(t)) {
                rwyPos = t.toString();
                // The shift text is not set directly because its display depends on the
                // metres/feet option; setShiftUnit converts rwyPos for display.
                setShiftUnit();
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            int i = Integer.parseInt(s.substring(pre, nex));
            // Flap is clamped to 1..2 so exactly one of the two radio buttons matches.
            if (i < 1) {
                i = 1;
            } else if (i > 2) {
                i = 2;
            }
            if (flap != i) {
                flap = i;
                if (i == 1) {
                    rFlap10.setSelected(true);
                } else {
                    rFlap20.setSelected(true);
                }
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            // cg is clamped to 0..400 tenths unless it is the N sentinel.
            if (i != N) {
                if (i < 0) {
                    i = 0;
                } else if (i > 400) {
                    i = 400;
                }
            }
            if (cg != i) {
                cg = i;
                // Splits tenths into whole and fractional parts, e.g. 253 becomes "25.3" and 5
                // becomes "0.5".
                txtCg.setText(i == N ? "" : Integer.toString(i / 10) + '.' + Integer.toString(i % 10));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i < 0) {
                i = 0;
            } else if (i > 2) {
                i = 2;
            }
            if (to != i) {
                to = i;
                if (i == 0) {
                    rTo.setSelected(true);
                } else if (i == 1) {
                    rTo1.setSelected(true);
                } else {
                    rTo2.setSelected(true);
                }
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i < 0) {
                i = 0;
            } else if (i > 1) {
                i = 1;
            }
            if (assUnit != i) {
                assUnit = i;
                if (i == 0) {
                    rAssCel.setSelected(true);
                } else {
                    rAssFah.setSelected(true);
                }
                // The displayed temperature depends on both unit and value, so it is redrawn
                // whenever either one changes.
                setAssumedTempUnits();
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 0) {
                    i = 0;
                } else if (i > 99) {
                    i = 99;
                }
            }
            if (ass != i) {
                ass = i;
                setAssumedTempUnits();
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            // V1, VR and V2 share the range 100..300, matching what FocusV1, FocusVR and FocusV2
            // accept.
            if (i != N) {
                if (i < 100) {
                    i = 100;
                } else if (i > 300) {
                    i = 300;
                }
            }
            if (v1 != i) {
                v1 = i;
                txtV1.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 100) {
                    i = 100;
                } else if (i > 300) {
                    i = 300;
                }
            }
            if (vR != i) {
                vR = i;
                txtVR.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 100) {
                    i = 100;
                } else if (i > 300) {
                    i = 300;
                }
            }
            if (v2 != i) {
                v2 = i;
                txtV2.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                // Takeoff weight is clamped to 350000..950000 in stored units; display goes
                // through getWeightStr, which divides by Option.lbsFac.
                if (i < 350000) {
                    i = 350000;
                } else if (i > 950000) {
                    i = 950000;
                }
            }
            if (togw != i) {
                togw = i;
                txtTogw.setText(UplinkInitRef.getWeightStr(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 400) {
                    i = 0;
                } else if (i > 9999) {
                    i = 9999;
                }
            }
            if (eoAcc != i) {
                eoAcc = i;
                txtEoAccel.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 400) {
                    i = 0;
                } else if (i > 9999) {
                    i = 9999;
                }
            }
            if (acc != i) {
                acc = i;
                txtAccel.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i < 0) {
                i = 0;
            } else if (i > 2) {
                i = 2;
            }
            if (clb != i) {
                clb = i;
                if (i == 0) {
                    rClb.setSelected(true);
                } else if (i == 1) {
                    rClb1.setSelected(true);
                } else {
                    rClb2.setSelected(true);
                }
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            // 1 and 5 are accepted as they are, outside the 400..9999 height range, just as
            // FocusThrRed allows.
            if (i != N && i != 1 && i != 5) {
                if (i < 400) {
                    i = 400;
                } else if (i > 9999) {
                    i = 9999;
                }
            }
            if (thrRed != i) {
                thrRed = i;
                txtThrRed.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < -54) {
                    i = -54;
                } else if (i > 99) {
                    i = 99;
                }
            }
            if (oat != i) {
                oat = i;
                txtOat.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 0) {
                    i = 0;
                } else if (i > 360) {
                    i = 360;
                }
            }
            if (wDir != i) {
                wDir = i;
                // Wind direction is 0..360 and is formatted by Expression.hdg000 both here and in
                // FocusWndDir.
                txtWndDir.setText(i == N ? "" : Expression.hdg000(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 0) {
                    i = 0;
                } else if (i > 99) {
                    i = 99;
                }
            }
            if (wSpd != i) {
                wSpd = i;
                txtWndSpd.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < -20) {
                    i = -20;
                } else if (i > 20) {
                    i = 20;
                }
            }
            if (slope != i) {
                slope = i;
                // i becomes the magnitude for the digits, while the sign of slope picks the 'D' or
                // 'U' prefix.
                i = Math.abs(i);
                txtSlope.setText(slope == N ? "" : (slope < 0 ? 'D' : 'U') + Integer.toString(i / 10) + '.' + Integer.toString(i % 10));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i < 0) {
                i = 0;
            } else if (i > 2) {
                i = 2;
            }
            if (cond != i) {
                cond = i;
                if (i == 0) {
                    rDry.setSelected(true);
                } else if (i == 1) {
                    rWet.setSelected(true);
                } else {
                    rSkr.setSelected(true);
                }
            }
        }

        /**
         * Refreshes every unit-dependent display of this panel from the stored values: the shift
         * label and text through setShiftUnit, and the weight label and value from
         * Option.weightsInKg and getWeightStr. Stored values are not changed.
         */
        void setWeightUnits() {
            setShiftUnit();

            if (Option.weightsInKg) {
                labTogw.setText("Takeoff gross weight - KGS:");
            } else {
                labTogw.setText("Takeoff gross weight - LBS:");
            }
            txtTogw.setText(UplinkInitRef.getWeightStr(togw));
        }

        /**
         * Shows ass in the selected unit; Fahrenheit is round(C × 1.8 + 32), so 50 is shown as
         * 122.
         */
        void setAssumedTempUnits() {
            txtAssTmp.setText(ass == N ? "" : Integer.toString(assUnit != 1 ? ass : Math.round((ass * 1.8f) + 32)));
        }

        /**
         * The panel that the outer constructor places; the bounds set in the TkofPanel constructor
         * are replaced there.
         */
        PPanel pan = new PPanel();
        PRadioButton rFlap10, rFlap20;
        PRadioButton rTo, rTo1, rTo2;
        PRadioButton rAssCel, rAssFah;
        PRadioButton rClb, rClb1, rClb2;
        PRadioButton rDry, rWet, rSkr;
        PLabel labCg = new PLabel("CG:");
        PTextField txtCg = new PTextField();
        /**
         * Commits the CG text when focus leaves the field, for example after Enter moves focus on.
         * A blank field clears cg to N. Unparseable or out-of-range text keeps the previous cg and
         * the field is rewritten from it. makeGlobFrag then runs in every case.
         */
        class FocusCg extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtCg.getText().isEmpty()) {
                    cg = N;
                } else {
                    StringBuilder sb = new StringBuilder(txtCg.getText());
                    try {
                        // Accepts a comma as the decimal separator by replacing the first one with
                        // a dot before Float.parseFloat.
                        int idx = sb.indexOf(",");
                        if (idx >= 0) {
                            sb.setCharAt(idx, '.');
                        }
                        // Converts to tenths with rounding: "25.34" becomes round(253.4) = 253,
                        // which is in range; "41" gives 410 and is rejected.
                        int i = Math.round(Float.parseFloat(sb.toString()) * 10);
                        if (i >= 0 && i <= 400) {
                            cg = i;
                        }
                    } catch (Exception ex) {}
                    // The text is rebuilt from cg, so input that was rejected reverts to the last
                    // valid value, and "25" becomes "25.0".
                    if (cg == N) {
                        txtCg.setText("");
                    } else {
                        sb.delete(0, sb.length());
                        sb.append(cg / 10).append('.').append(cg % 10);
                        txtCg.setText(sb.toString());
                    }
                }
                // Called even when nothing changed, which republishes the record.
                makeGlobFrag();
            }
        }
        FocusCg focusCg = new FocusCg();

        PLabel labAssTmp = new PLabel("Assumed temp:");
        PTextField txtAssTmp = new PTextField();
        class FocusAssTmp extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtAssTmp.getText().isEmpty()) {
                    ass = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtAssTmp.getText());
                        // In Fahrenheit mode, 32..210 is accepted and converted to Celsius: 122
                        // gives round(90 × 5/9) = 50. Celsius input must be 0..99.
                        if (assUnit == 1) {
                            if (v > 31 && v < 211) {
                                ass = Math.round((v - 32) * (5f / 9f));
                            }
                        } else {
                            if (v > -1 && v < 100) {
                                ass = v;
                            }
                        }
                    } catch (Exception ex) {}
                    // Redisplays in the current unit, so rejected input reverts and Fahrenheit
                    // input shows its rounded round trip.
                    setAssumedTempUnits();
                }
                makeGlobFrag();
            }
        }
        FocusAssTmp focusAssTmp = new FocusAssTmp();

        PLabel labRwyId = new PLabel("Runway ID:");
        PTextField txtRwyId = new PTextField();
        /**
         * Normalises a runway designator. An optional trailing L, C, R or T is split off when the
         * text has at least two characters, the rest must be an integer 1..36, a single digit gets
         * a leading zero, and the suffix is appended again. Anything else keeps the previous
         * rwyId.
         */
        class FocusRwyId extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtRwyId.getText().isEmpty()) {
                    rwyId = "";
                } else {
                    try {
                        StringBuilder sb = new StringBuilder(txtRwyId.getText());
                        char c = '-';
                        // A one-character entry is never checked for a suffix, so "L" on its own
                        // fails parseInt and is rejected.
                        if (sb.length() > 1) {
                            c = Expression.getUpperCaseChar(sb.charAt(sb.length() - 1));
                            if (c == 'L' || c == 'C' || c == 'R' || c == 'T') {
                                sb.delete(sb.length() - 1, sb.length());
                            } else {
                                c = '-';
                            }
                        }
                        int i = Integer.parseInt(sb.toString());
                        // Example: "9L" gives suffix 'L' and number 9, the remaining "9" is padded
                        // to "09", and the stored ID is "09L"; "37" and "0" are rejected.
                        if (i > 0 && i < 37) {
                            if (sb.length() == 1) {
                                sb.insert(0, '0');
                            }
                            if (c != '-') {
                                sb.append(c);
                            }
                            rwyId = sb.toString();
                        }
                    } catch (Exception ex) {}
                    // Shows the stored ID, which is either the normalised form or the previous
                    // value.
                    txtRwyId.setText(rwyId);
                }
                makeGlobFrag();
            }
        }
        FocusRwyId focusRwyId = new FocusRwyId();

        PLabel labShift = new PLabel("Pos shift -   :");
        PTextField txtShift = new PTextField();
        /**
         * Commits the takeoff position shift. Text ending in "00" is read as a signed distance in
         * the unit of the current option and stored in feet. Other text up to four characters that
         * passes Calc.isAlphanumeric and fails Calc.isNumeric is stored as it is. Rejected or
         * unparseable input calls setShiftUnit, which redisplays the previous rwyPos.
         */
        class FocusShift extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtShift.getText().isEmpty()) {
                    rwyPos = "";
                } else {
                    try {
                        String s = txtShift.getText().toUpperCase();
                        // Only multiples of 100 are taken as numbers, so "250" goes to the name
                        // branch and is rejected there by Calc.isNumeric.
                        if (s.endsWith("00")) {
                            int i = Integer.parseInt(s);
                            if (Option.fmcTogaShiftInMtrs) {
                                if (Math.abs(i) > 3000) {
                                    setShiftUnit();
                                } else {
                                    // Metres up to ±3000 are converted to feet: 300 becomes
                                    // round(300 × 3.28084) = 984.
                                    rwyPos = Integer.toString(Math.round(i * 3.28084f));
                                }
                            } else {
                                // Feet are accepted up to ±9900 and stored as they are.
                                if (Math.abs(i) > 9900) {
                                    setShiftUnit();
                                } else {
                                    rwyPos = Integer.toString(i);
                                }
                            }
                        } else {
                            if (s.length() > 4 || !Calc.isAlphanumeric(s) || Calc.isNumeric(s)) {
                                setShiftUnit();
                            } else {
                                // Stored in upper case because the text was upper-cased at the
                                // start.
                                rwyPos = s.toString();
                                txtShift.setText(rwyPos);
                            }
                        }
                    } catch (Exception ex) {
                        setShiftUnit();
                    }
                }
                makeGlobFrag();
            }
        }
        FocusShift focusShift = new FocusShift();

        /**
         * Writes the shift label with its unit and redisplays rwyPos. Numeric values (or those
         * starting with '-') are shown rounded to hundreds, and names are shown as they are. Any
         * exception, such as a parse failure, leaves the display as it was.
         */
        void setShiftUnit() {
            try {
                if (Option.fmcTogaShiftInMtrs) {
                    labShift.setText("Pos shift - M:");
                    if (!rwyPos.isEmpty()) {
                        if (Calc.isNumeric(rwyPos) || rwyPos.charAt(0) == '-') {
                            int i = Integer.parseInt(rwyPos);
                            // Feet are converted back to metres and cut to whole hundreds by
                            // integer division: 984 gives round(299.93) = 300, then 300 / 100 ×
                            // 100 = 300.
                            txtShift.setText(Integer.toString(Math.round(i / 3.28084f) / 100 * 100));
                        } else {
                            txtShift.setText(rwyPos);
                        }
                    } else {
                        txtShift.setText("");
                    }
                } else {
                    labShift.setText("Pos shift - FT:");
                    if (!rwyPos.isEmpty()) {
                        if (Calc.isNumeric(rwyPos) || rwyPos.charAt(0) == '-') {
                            // Keeps all but the last two characters and appends "00", so 1250 is
                            // shown as 1200.
                            txtShift.setText(rwyPos.substring(0, rwyPos.length() - 2) + "00");
                        } else {
                            txtShift.setText(rwyPos);
                        }
                    } else {
                        txtShift.setText("");
                    }
                }
            } catch (Exception ex) {}
        }

        PLabel labV1 = new PLabel("V1:");
        PTextField txtV1 = new PTextField();
        /**
         * V1, VR and V2 each accept only whole numbers 100..300 (the v > 99 && v < 301 tests) and
         * otherwise keep their previous value; the field is then rewritten from the stored value.
         */
        class FocusV1 extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtV1.getText().isEmpty()) {
                    v1 = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtV1.getText());
                        if (v > 99 && v < 301) {
                            v1 = v;
                        }
                    } catch (Exception ex) {}
                    txtV1.setText(v1 == N ? "" : Integer.toString(v1));
                }
                makeGlobFrag();
            }
        }
        FocusV1 focusV1 = new FocusV1();

        PLabel labVR = new PLabel("VR:");
        PTextField txtVR = new PTextField();
        class FocusVR extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtVR.getText().isEmpty()) {
                    vR = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtVR.getText());
                        if (v > 99 && v < 301) {
                            vR = v;
                        }
                    } catch (Exception ex) {}
                    txtVR.setText(vR == N ? "" : Integer.toString(vR));
                }
                makeGlobFrag();
            }
        }
        FocusVR focusVR = new FocusVR();

        PLabel labV2 = new PLabel("V2:");
        PTextField txtV2 = new PTextField();
        class FocusV2 extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtV2.getText().isEmpty()) {
                    v2 = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtV2.getText());
                        if (v > 99 && v < 301) {
                            v2 = v;
                        }
                    } catch (Exception ex) {}
                    txtV2.setText(v2 == N ? "" : Integer.toString(v2));
                }
                makeGlobFrag();
            }
        }
        FocusV2 focusV2 = new FocusV2();

        PLabel labTogw = new PLabel("Takeoff gross weight -    :");
        PTextField txtTogw = new PTextField();
        /**
         * Commits the takeoff gross weight. The typed value is multiplied by Option.lbsFac into
         * stored units; a result of 350..950 is taken as thousands and multiplied by 1000; only
         * 350000..950000 is then kept. getWeightStr reverses the factor for display.
         */
        class FocusTogw extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtTogw.getText().isEmpty()) {
                    togw = N;
                } else {
                    try {
                        StringBuilder sb = new StringBuilder(txtTogw.getText());
                        int idx = sb.indexOf(",");
                        if (idx >= 0) {
                            sb.setCharAt(idx, '.');
                        }
                        float f = Float.parseFloat(sb.toString()) * Option.lbsFac;
                        // Lets the user type "560" for 560000 stored units; a value already in
                        // full units passes unchanged to the next check.
                        if (f >= 350 && f <= 950) {
                            f *= 1000;
                        }
                        if (f >= 350000 && f <= 950000) {
                            togw = Math.round(f);
                        }
                    } catch (Exception ex) {}
                    txtTogw.setText(UplinkInitRef.getWeightStr(togw));
                }
                makeGlobFrag();
            }
        }
        FocusTogw focusTogw = new FocusTogw();

        PLabel labEoAccel = new PLabel("EO accel height:");
        PTextField txtEoAccel = new PTextField();
        class FocusEoAccel extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtEoAccel.getText().isEmpty()) {
                    eoAcc = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtEoAccel.getText());
                        // Both acceleration heights accept 400..9999 in the same way.
                        if (v >= 400 && v <= 9999) {
                            eoAcc = v;
                        }
                    } catch (Exception ex) {}
                    txtEoAccel.setText(eoAcc == N ? "" : Integer.toString(eoAcc));
                }
                makeGlobFrag();
            }
        }
        FocusEoAccel focusEoAccel = new FocusEoAccel();

        PLabel labAccel = new PLabel("Accel height:");
        PTextField txtAccel = new PTextField();
        class FocusAccel extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtAccel.getText().isEmpty()) {
                    acc = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtAccel.getText());
                        if (v >= 400 && v <= 9999) {
                            acc = v;
                        }
                    } catch (Exception ex) {}
                    txtAccel.setText(acc == N ? "" : Integer.toString(acc));
                }
                makeGlobFrag();
            }
        }
        FocusAccel focusAccel = new FocusAccel();

        PLabel labOat = new PLabel("OAT \u00b0C:");
        PTextField txtOat = new PTextField();
        class FocusOat extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtOat.getText().isEmpty()) {
                    oat = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtOat.getText());
                        if (v >= -54 && v <= 99) {
                            oat = v;
                        }
                    } catch (Exception ex) {}
                    txtOat.setText(oat == N ? "" : Integer.toString(oat));
                }
                makeGlobFrag();
            }
        }
        FocusOat focusOat = new FocusOat();

        PLabel labThrRed = new PLabel("Thrust reduction:");
        PTextField txtThrRed = new PTextField();
        class FocusThrRed extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtThrRed.getText().isEmpty()) {
                    thrRed = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtThrRed.getText());
                        // 1 and 5 are accepted besides the 400..9999 range; readGlob lets the same
                        // two values through unclamped.
                        if ((v >= 400 && v <= 9999) || v == 1 || v == 5) {
                            thrRed = v;
                        }
                    } catch (Exception ex) {}
                    txtThrRed.setText(thrRed == N ? "" : Integer.toString(thrRed));
                }
                makeGlobFrag();
            }
        }
        FocusThrRed focusThrRed = new FocusThrRed();

        PLabel labWndDir = new PLabel("Wind direction:");
        PTextField txtWndDir = new PTextField();
        class FocusWndDir extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtWndDir.getText().isEmpty()) {
                    wDir = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtWndDir.getText());
                        // 0 and 360 are both accepted and kept as different values.
                        if (v >= 0 && v <= 360) {
                            wDir = v;
                        }
                    } catch (Exception ex) {}
                    txtWndDir.setText(wDir == N ? "" : Expression.hdg000(wDir));
                }
                makeGlobFrag();
            }
        }
        FocusWndDir focusWndDir = new FocusWndDir();

        PLabel labWndSpd = new PLabel("Wind speed:");
        PTextField txtWndSpd = new PTextField();
        class FocusWndSpd extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtWndSpd.getText().isEmpty()) {
                    wSpd = N;
                } else {
                    try {
                        int v = Integer.parseInt(txtWndSpd.getText());
                        if (v >= 0 && v <= 99) {
                            wSpd = v;
                        }
                    } catch (Exception ex) {}
                    txtWndSpd.setText(wSpd == N ? "" : Integer.toString(wSpd));
                }
                makeGlobFrag();
            }
        }
        FocusWndSpd focusWndSpd = new FocusWndSpd();

        PLabel labSlope = new PLabel("Runway slope:");
        PTextField txtSlope = new PTextField();
        /**
         * Commits the runway slope. A leading d, D or '-' marks it as down and u, U or '+' as up;
         * the rest is read with a comma or dot decimal, converted to tenths, and kept only when it
         * is 0..20 (0.0 to 2.0). The field is then rewritten as D or U plus one decimal.
         */
        class FocusSlope extends FocusAdapter {
            public void focusLost(FocusEvent e) {
                if (txtSlope.getText().isEmpty()) {
                    slope = N;
                } else {
                    StringBuilder sb = new StringBuilder(txtSlope.getText());
                    boolean down = false;
                    try {
                        char c = sb.charAt(0);
                        if (c == 'd' || c == 'D' || c == '-') {
                            down = true;
                            sb.delete(0, 1);
                        } else if (c == 'u' || c == 'U' || c == '+') {
                            sb.delete(0, 1);
                        }
                        int idx = sb.indexOf(",");
                        if (idx >= 0) {
                            sb.setCharAt(idx, '.');
                        }
                        // Example: "D1,5" drops 'D', becomes "1.5", then round(15.0) = 15, stored
                        // as -15 and redisplayed as "D1.5"; "2.1" gives 21 and is rejected.
                        int i = Math.round(Float.parseFloat(sb.toString()) * 10);
                        if (i >= 0 && i <= 20) {
                            slope = down ? -i : i;
                        }
                    } catch (Exception ex) {}
                    if (slope == N) {
                        txtSlope.setText("");
                    } else {
                        int i = Math.abs(slope);
                        sb.delete(0, sb.length()).append(slope < 0 ? 'D' : 'U').append(i / 10).append('.').append(i % 10);
                        txtSlope.setText(sb.toString());
                    }
                }
                makeGlobFrag();
            }
        }
        FocusSlope focusSlope = new FocusSlope();

        /**
         * Builds the widgets for one takeoff data set under a titled border. Each radio button's
         * action sets its field and republishes. Each text field commits through its focus
         * listener and moves focus on when Enter fires its action.
         */
        TkofPanel(String t) {
            TitledBorder tit = new TitledBorder(t);
            if (Core.font != null) {
                tit.setTitleFont(Core.font);
            }
            pan.setBorder(tit);
            // Overwritten by the outer constructor, which sets 772 × 257.
            pan.setBounds(0, 0, 772, 200);
            Action acFlap10 = new AbstractAction("Flaps 10") {
                public void actionPerformed(ActionEvent e) {
                    flap = 1;
                    makeGlobFrag();
                }
            };
            rFlap10 = new PRadioButton(acFlap10);
            Action acFlap20 = new AbstractAction("Flaps 20") {
                public void actionPerformed(ActionEvent e) {
                    flap = 2;
                    makeGlobFrag();
                }
            };
            rFlap20 = new PRadioButton(acFlap20);
            ButtonGroup bGroupFlap = new ButtonGroup();
            bGroupFlap.add(rFlap10);
            bGroupFlap.add(rFlap20);
            // Initial selections match the field defaults (flap 2, to 0, assUnit 0, clb 0, cond 0)
            // and therefore the string T.
            rFlap20.setSelected(true);

            Action acTo = new AbstractAction("TO") {
                public void actionPerformed(ActionEvent e) {
                    to = 0;
                    makeGlobFrag();
                }
            };
            rTo = new PRadioButton(acTo);
            Action acTo1 = new AbstractAction("TO 1") {
                public void actionPerformed(ActionEvent e) {
                    to = 1;
                    makeGlobFrag();
                }
            };
            rTo1 = new PRadioButton(acTo1);
            Action acTo2 = new AbstractAction("TO 2") {
                public void actionPerformed(ActionEvent e) {
                    to = 2;
                    makeGlobFrag();
                }
            };
            rTo2 = new PRadioButton(acTo2);
            ButtonGroup bToThrust = new ButtonGroup();
            bToThrust.add(rTo);
            bToThrust.add(rTo1);
            bToThrust.add(rTo2);
            rTo.setSelected(true);

            // Enter moves focus to the next component, and the resulting focusLost runs the same
            // commit as tabbing away.
            Action acCg = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtCg.transferFocus();
                }
            };
            txtCg.addActionListener(acCg);
            txtCg.addFocusListener(focusCg);
            txtCg.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acAssTmp = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtAssTmp.transferFocus();
                }
            };
            txtAssTmp.addActionListener(acAssTmp);
            txtAssTmp.addFocusListener(focusAssTmp);
            txtAssTmp.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acAssCel = new AbstractAction("\u00b0C") {
                public void actionPerformed(ActionEvent e) {
                    assUnit = 0;
                    setAssumedTempUnits();
                    makeGlobFrag();
                }
            };
            rAssCel = new PRadioButton(acAssCel);
            Action acAssFah = new AbstractAction("\u00b0F") {
                public void actionPerformed(ActionEvent e) {
                    assUnit = 1;
                    setAssumedTempUnits();
                    makeGlobFrag();
                }
            };
            rAssFah = new PRadioButton(acAssFah);
            ButtonGroup bGroupAssUnit = new ButtonGroup();
            bGroupAssUnit.add(rAssCel);
            bGroupAssUnit.add(rAssFah);
            rAssCel.setSelected(true);

            Action acRwyId = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtRwyId.transferFocus();
                }
            };
            txtRwyId.addActionListener(acRwyId);
            txtRwyId.addFocusListener(focusRwyId);
            txtRwyId.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acShift = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtShift.transferFocus();
                }
            };
            txtShift.addActionListener(acShift);
            txtShift.addFocusListener(focusShift);
            txtShift.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acV1 = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtV1.transferFocus();
                }
            };
            txtV1.addActionListener(acV1);
            txtV1.addFocusListener(focusV1);
            txtV1.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acVR = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtVR.transferFocus();
                }
            };
            txtVR.addActionListener(acVR);
            txtVR.addFocusListener(focusVR);
            txtVR.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acV2 = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtV2.transferFocus();
                }
            };
            txtV2.addActionListener(acV2);
            txtV2.addFocusListener(focusV2);
            txtV2.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acTogw = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtTogw.transferFocus();
                }
            };
            txtTogw.addActionListener(acTogw);
            txtTogw.addFocusListener(focusTogw);
            txtTogw.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acEoAccel = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtEoAccel.transferFocus();
                }
            };
            txtEoAccel.addActionListener(acEoAccel);
            txtEoAccel.addFocusListener(focusEoAccel);
            txtEoAccel.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acAccel = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtAccel.transferFocus();
                }
            };
            txtAccel.addActionListener(acAccel);
            txtAccel.addFocusListener(focusAccel);
            txtAccel.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acClb = new AbstractAction("CLB") {
                public void actionPerformed(ActionEvent e) {
                    clb = 0;
                    makeGlobFrag();
                }
            };
            rClb = new PRadioButton(acClb);
            Action acClb1 = new AbstractAction("CLB 1") {
                public void actionPerformed(ActionEvent e) {
                    clb = 1;
                    makeGlobFrag();
                }
            };
            rClb1 = new PRadioButton(acClb1);
            Action acClb2 = new AbstractAction("CLB 2") {
                public void actionPerformed(ActionEvent e) {
                    clb = 2;
                    makeGlobFrag();
                }
            };
            rClb2 = new PRadioButton(acClb2);
            ButtonGroup bClbThrust = new ButtonGroup();
            bClbThrust.add(rClb);
            bClbThrust.add(rClb1);
            bClbThrust.add(rClb2);
            rClb.setSelected(true);

            Action acOat = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtOat.transferFocus();
                }
            };
            txtOat.addActionListener(acOat);
            txtOat.addFocusListener(focusOat);
            txtOat.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acThrRed = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtThrRed.transferFocus();
                }
            };
            txtThrRed.addActionListener(acThrRed);
            txtThrRed.addFocusListener(focusThrRed);
            txtThrRed.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acWndDir = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtWndDir.transferFocus();
                }
            };
            txtWndDir.addActionListener(acWndDir);
            txtWndDir.addFocusListener(focusWndDir);
            txtWndDir.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acWndSpd = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtWndSpd.transferFocus();
                }
            };
            txtWndSpd.addActionListener(acWndSpd);
            txtWndSpd.addFocusListener(focusWndSpd);
            txtWndSpd.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acSlope = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    txtSlope.transferFocus();
                }
            };
            txtSlope.addActionListener(acSlope);
            txtSlope.addFocusListener(focusSlope);
            txtSlope.setHorizontalAlignment(SwingConstants.RIGHT);

            Action acDry = new AbstractAction("Dry") {
                public void actionPerformed(ActionEvent e) {
                    cond = 0;
                    makeGlobFrag();
                }
            };
            rDry = new PRadioButton(acDry);
            Action acWet = new AbstractAction("Wet") {
                public void actionPerformed(ActionEvent e) {
                    cond = 1;
                    makeGlobFrag();
                }
            };
            rWet = new PRadioButton(acWet);
            Action acSkr = new AbstractAction("Skid-resistant") {
                public void actionPerformed(ActionEvent e) {
                    cond = 2;
                    makeGlobFrag();
                }
            };
            rSkr = new PRadioButton(acSkr);
            ButtonGroup bCond = new ButtonGroup();
            bCond.add(rDry);
            bCond.add(rWet);
            bCond.add(rSkr);
            rDry.setSelected(true);

            // rows are 38 px apart
            rFlap10.setBounds(12, 20, 100, 30);
            rFlap20.setBounds(128, 20, 100, 30);
            labCg.setBounds(255, 20, 42, 30);
            txtCg.setBounds(281, 20, 54, 30);

            rTo.setBounds(12, 58, 80, 30);
            rTo1.setBounds(113, 58, 80, 30);
            rTo2.setBounds(215, 58, 80, 30);

            labAssTmp.setBounds(19, 96, 120, 30);
            txtAssTmp.setBounds(121, 96, 54, 30);
            rAssCel.setBounds(200, 96, 60, 30);
            rAssFah.setBounds(271, 96, 60, 30);

            labRwyId.setBounds(19, 134, 90, 30);
            txtRwyId.setBounds(93, 134, 54, 30);

            labShift.setBounds(162, 134, 110, 30);
            txtShift.setBounds(257, 134, 77, 30);

            labV1.setBounds(19, 172, 40, 30);
            txtV1.setBounds(44, 172, 54, 30);
            labVR.setBounds(139, 172, 40, 30);
            txtVR.setBounds(164, 172, 54, 30);
            labV2.setBounds(255, 172, 40, 30);
            txtV2.setBounds(280, 172, 54, 30);

            labTogw.setBounds(19, 210, 190, 30);
            txtTogw.setBounds(199, 210, 135 , 30);

            labEoAccel.setBounds(439, 20, 110, 30);
            txtEoAccel.setBounds(544, 20, 54, 30);

            labAccel.setBounds(618, 20, 100, 30);
            txtAccel.setBounds(704, 20, 54, 30);

            rClb.setBounds(434, 58, 80, 30);
            rClb1.setBounds(535, 58, 80, 30);
            rClb2.setBounds(637, 58, 80, 30);

            labOat.setBounds(439, 96, 70, 30);
            txtOat.setBounds(494, 96, 54, 30);

            labThrRed.setBounds(591, 96, 120, 30);
            txtThrRed.setBounds(704, 96, 54, 30);

            labWndDir.setBounds(439, 134, 110, 30);
            txtWndDir.setBounds(544, 134, 54, 30);

            labWndSpd.setBounds(624, 134, 110, 30);
            txtWndSpd.setBounds(704, 134, 54, 30);

            labSlope.setBounds(439, 172, 110, 30);
            txtSlope.setBounds(544, 172, 54, 30);

            rDry.setBounds(434, 210, 70, 30);
            rWet.setBounds(535, 210, 70, 30);
            rSkr.setBounds(637, 210, 130, 30);

            // Absolute positioning: every component relies on the setBounds calls above.
            pan.setLayout(null);
            // With ContainerOrderFocusTraversalPolicy, the order of the pan.add calls below is the
            // Tab order, and focus cycles within this panel.
            pan.setFocusCycleRoot(true);
            pan.setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());

            pan.add(rFlap10);
            pan.add(rFlap20);
            pan.add(labCg);
            pan.add(txtCg);
            pan.add(rTo);
            pan.add(rTo1);
            pan.add(rTo2);
            pan.add(labAssTmp);
            pan.add(txtAssTmp);
            pan.add(rAssCel);
            pan.add(rAssFah);
            pan.add(labRwyId);
            pan.add(txtRwyId);
            pan.add(labShift);
            pan.add(txtShift);
            pan.add(labV1);
            pan.add(txtV1);
            pan.add(labVR);
            pan.add(txtVR);
            pan.add(labV2);
            pan.add(txtV2);
            pan.add(labTogw);
            pan.add(txtTogw);
            pan.add(labEoAccel);
            pan.add(txtEoAccel);
            pan.add(labAccel);
            pan.add(txtAccel);
            pan.add(rClb);
            pan.add(rClb1);
            pan.add(rClb2);
            pan.add(labOat);
            pan.add(txtOat);
            pan.add(labThrRed);
            pan.add(txtThrRed);
            pan.add(labWndDir);
            pan.add(txtWndDir);
            pan.add(labWndSpd);
            pan.add(txtWndSpd);
            pan.add(labSlope);
            pan.add(txtSlope);
            pan.add(rDry);
            pan.add(rWet);
            pan.add(rSkr);

            // Labels are taken out of the focus cycle so Tab moves only between inputs and
            // buttons.
            labCg.setFocusable(false);
            labAssTmp.setFocusable(false);
            labRwyId.setFocusable(false);
            labShift.setFocusable(false);
            labV1.setFocusable(false);
            labVR.setFocusable(false);
            labV2.setFocusable(false);
            labTogw.setFocusable(false);
            labEoAccel.setFocusable(false);
            labAccel.setFocusable(false);
            labOat.setFocusable(false);
            labThrRed.setFocusable(false);
            labWndDir.setFocusable(false);
            labWndSpd.setFocusable(false);
            labSlope.setFocusable(false);
        }

    }
    /**
     * The two takeoff sets; sendGlob sends the standard one first, and readGlob assigns the first
     * '#' block to it.
     */
    TkofPanel panTkofStd = new TkofPanel("TAKEOFF REF (Standard)");
    TkofPanel panTkofAlt = new TkofPanel("TAKEOFF REF (Alternate)");

    PPanel panPerfInit = new PPanel();
    PRadioButton rUplMan;
    PRadioButton rUplSim;
    PButton buttonClose;
    /**
     * Perf-init values, N when blank; weights are in stored units (display divides by
     * Option.lbsFac), and crzCg is in tenths.
     */
    int zfw = N;
    int res = N;
    int ballast = N;
    int ci = N;
    int crzCg = N;
    int crzAlt = N;
    /**
     * Perf-init fragment as last built or received; sendGlob puts it before both takeoff
     * fragments.
     */
    String perfInitStr = P;

    /**
     * Builds the perf-init fragment in the order the outer readGlob parses it: the custom-uplink
     * flag as '1' or '0', then zfw, res, ballast, crzAlt, ci and crzCg. It then republishes the
     * whole record.
     */
    void makePerfInitFrag() {
        StringBuilder sb = new StringBuilder(100);
        sb.append(uplinkCustom ? '1' : '0').append(';')
        .append(zfw).append(';')
        .append(res).append(';')
        .append(ballast).append(';')
        .append(crzAlt).append(';')
        .append(ci).append(';')
        .append(crzCg).append(';');
        perfInitStr = sb.toString();
        sendGlob();
    }

    /**
     * Rewrites the perf-init weight labels for the current unit and redisplays the three stored
     * weights through getWeightStr; stored values are not changed.
     */
    void setPerfInitWeightUnits() {
        if (Option.weightsInKg) {
            labZfw.setText("Zero fuel weight - KGS:");
            labRes.setText("Fuel reserves - KGS:");
            labBallast.setText("Ballast fuel - KGS:");
        } else {
            labZfw.setText("Zero fuel weight - LBS:");
            labRes.setText("Fuel reserves - LBS:");
            labBallast.setText("Ballast fuel - LBS:");
        }
        txtZfw.setText(UplinkInitRef.getWeightStr(zfw));
        txtRes.setText(UplinkInitRef.getWeightStr(res));
        txtBallast.setText(UplinkInitRef.getWeightStr(ballast));
    }

    PLabel labZfw = new PLabel("Zero fuel weight -    :");
    PTextField txtZfw = new PTextField();
    /**
     * Commits the zero fuel weight in the same way as FocusTogw, but with the range 330..650 taken
     * as thousands and 330000..650000 accepted.
     */
    class FocusZfw extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            if (txtZfw.getText().isEmpty()) {
                zfw = N;
            } else {
                try {
                    StringBuilder sb = new StringBuilder(txtZfw.getText());
                    int idx = sb.indexOf(",");
                    if (idx >= 0) {
                        sb.setCharAt(idx, '.');
                    }
                    float f = Float.parseFloat(sb.toString()) * Option.lbsFac;
                    if (f >= 330 && f <= 650) {
                        f *= 1000;
                    }
                    if (f >= 330000 && f <= 650000) {
                        zfw = Math.round(f);
                    }
                } catch (Exception ex) {}
                txtZfw.setText(UplinkInitRef.getWeightStr(zfw));
            }
            makePerfInitFrag();
        }
    }
    FocusZfw focusZfw = new FocusZfw();

    PLabel labRes = new PLabel("Fuel reserves -    :");
    PTextField txtRes = new PTextField();
    class FocusRes extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            if (txtRes.getText().isEmpty()) {
                res = N;
            } else {
                try {
                    StringBuilder sb = new StringBuilder(txtRes.getText());
                    int idx = sb.indexOf(",");
                    if (idx >= 0) {
                        sb.setCharAt(idx, '.');
                    }
                    // Reserves of 0..240 are taken as thousands, so with a factor that leaves 200
                    // unchanged, "200" means 200000, while "5000" stays 5000; the result must be
                    // 0..240000.
                    float f = Float.parseFloat(sb.toString()) * Option.lbsFac;
                    if (f >= 0 && f <= 240) {
                        f *= 1000;
                    }
                    if (f >= 0 && f <= 240000) {
                        res = Math.round(f);
                    }
                } catch (Exception ex) {}
                txtRes.setText(UplinkInitRef.getWeightStr(res));
            }
            makePerfInitFrag();
        }
    }
    FocusRes focusRes = new FocusRes();

    PLabel labBallast = new PLabel("Ballast fuel -    :");
    PTextField txtBallast = new PTextField();
    class FocusBallast extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            if (txtBallast.getText().isEmpty()) {
                ballast = N;
            } else {
                try {
                    StringBuilder sb = new StringBuilder(txtBallast.getText());
                    int idx = sb.indexOf(",");
                    if (idx >= 0) {
                        sb.setCharAt(idx, '.');
                    }
                    float f = Float.parseFloat(sb.toString()) * Option.lbsFac;
                    // Ballast of 0..99.9 is taken as thousands (e.g. 12.5 becomes 12500), and the
                    // result must be 0..99900.
                    if (f >= 0 && f <= 99.9f) {
                        f *= 1000;
                    }
                    if (f >= 0 && f <= 99900) {
                        ballast = Math.round(f);
                    }
                } catch (Exception ex) {}
                txtBallast.setText(UplinkInitRef.getWeightStr(ballast));
            }
            makePerfInitFrag();
        }
    }
    FocusBallast focusBallast = new FocusBallast();

    PLabel labCrzAlt = new PLabel("Cruise altitude:");
    PTextField txtCrzAlt = new PTextField();
    class FocusCrzAlt extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            if (txtCrzAlt.getText().isEmpty()) {
                crzAlt = N;
            } else {
                try {
                    int v = Integer.parseInt(txtCrzAlt.getText());
                    // Values 10..450 are read as hundreds of feet, so 350 becomes 35000; the
                    // result must be 1000..45000.
                    if (v >= 10 && v <= 450) {
                        v *= 100;
                    }
                    if (v >= 1000 && v <= 45000) {
                        crzAlt = v;
                    }
                } catch (Exception ex) {}
                txtCrzAlt.setText(crzAlt == N ? "" : Integer.toString(crzAlt));
            }
            makePerfInitFrag();
        }
    }
    FocusCrzAlt focusCrzAlt = new FocusCrzAlt();

    PLabel labCi = new PLabel("Cost index:");
    PTextField txtCi = new PTextField();
    class FocusCi extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            if (txtCi.getText().isEmpty()) {
                ci = N;
            } else {
                try {
                    int v = Integer.parseInt(txtCi.getText());
                    if (v >= 0 && v <= 9999) {
                        ci = v;
                    }
                } catch (Exception ex) {}
                txtCi.setText(ci == N ? "" : Integer.toString(ci));
            }
            makePerfInitFrag();
        }
    }
    FocusCi focusCi = new FocusCi();

    PLabel labCrzCg = new PLabel("Cruise CG:");
    PTextField txtCrzCg = new PTextField();
    class FocusCrzCg extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            if (txtCrzCg.getText().isEmpty()) {
                crzCg = N;
            } else {
                StringBuilder sb = new StringBuilder(txtCrzCg.getText());
                try {
                    int idx = sb.indexOf(",");
                    if (idx >= 0) {
                        sb.setCharAt(idx, '.');
                    }
                    int i = Math.round(Float.parseFloat(sb.toString()) * 10);
                    // Cruise CG is stored in tenths, 85..330 (8.5 to 33.0), using the same parsing
                    // and redisplay as FocusCg.
                    if (i >= 85 && i <= 330) {
                        crzCg = i;
                    }
                } catch (Exception ex) {}
                if (crzCg == N) {
                    txtCrzCg.setText("");
                } else {
                    sb.delete(0, sb.length());
                    sb.append(crzCg / 10).append('.').append(crzCg % 10);
                    txtCrzCg.setText(sb.toString());
                }
            }
            makePerfInitFrag();
        }
    }
    FocusCrzCg focusCrzCg = new FocusCrzCg();

    PPanel panelAll = new PPanel();
    /**
     * True when the editor's data set is uplinked, false when simulator-generated data is used;
     * sent as the first character of the record.
     */
    boolean uplinkCustom;
    /**
     * Last ground state seen by runLargo; starts false.
     */
    boolean onGround;

    /**
     * Colours the frame, both uplink radio buttons and the dispatch panel's INIT REF panel with
     * one tint when custom data is selected and another when it is not, so the mode is visible
     * outside this window too.
     */
    void setUplinkCustom() {
        if (uplinkCustom) {
            panelAll.setBackground(new Color(0xc0e0cb));
            rUplMan.setBackground(new Color(0xc0e0cb));
            rUplSim.setBackground(new Color(0xc0e0cb));
            Core.instructor.iSituation.iHuman.iDispatch.panInitRef.setBackground(new Color(0xc0e0cb));
        } else {
            panelAll.setBackground(new Color(0xededed));
            rUplMan.setBackground(new Color(0xededed));
            rUplSim.setBackground(new Color(0xededed));
            Core.instructor.iSituation.iHuman.iDispatch.panInitRef.setBackground(Instructor.GREYBACK);
        }
    }

    /**
     * Builds the frame: the uplink-source radio pair, the PERF INIT panel with its six fields, and
     * the two takeoff panels, all in absolute layouts. It starts in simulator-generated mode and
     * is positioned relative to Core.instructor, which must already exist.
     */
    UplinkInitRef() {
        setAlwaysOnTop(Preferences.instructorOnTop != 0);
        setTitle("INIT REF uplink editor");

        // Switching the source updates the flag, the colours and the perf-init fragment, so the
        // change is published at once.
        Action acUplMan = new AbstractAction("Uplink the data set below") {
            public void actionPerformed(ActionEvent e) {
                uplinkCustom = true;
                setUplinkCustom();
                makePerfInitFrag();
            }
        };
        rUplMan = new PRadioButton(acUplMan);
        Action acUplSim = new AbstractAction("Uplink simulator-generated data") {
            public void actionPerformed(ActionEvent e) {
                uplinkCustom = false;
                setUplinkCustom();
                makePerfInitFrag();
            }
        };
        rUplSim = new PRadioButton(acUplSim);
        ButtonGroup bGroupUpl = new ButtonGroup();
        bGroupUpl.add(rUplMan);
        bGroupUpl.add(rUplSim);
        rUplSim.setSelected(true);

        TitledBorder tit = new TitledBorder("PERF INIT");
        if (Core.font != null) {
            tit.setTitleFont(Core.font);
        }
        panPerfInit.setBorder(tit);

        Action acClose = new AbstractAction("Close") {
            public void actionPerformed(ActionEvent e) {
                // Close only hides the frame; all values and widgets are kept for the next
                // showing.
                setVisible(false);
            }
        };
        buttonClose = new PButton(acClose);

        Action acZfw = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtZfw.transferFocus();
            }
        };
        txtZfw.addActionListener(acZfw);
        txtZfw.addFocusListener(focusZfw);
        txtZfw.setHorizontalAlignment(SwingConstants.RIGHT);

        Action acRes = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtRes.transferFocus();
            }
        };
        txtRes.addActionListener(acRes);
        txtRes.addFocusListener(focusRes);
        txtRes.setHorizontalAlignment(SwingConstants.RIGHT);

        Action acBallast = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtBallast.transferFocus();
            }
        };
        txtBallast.addActionListener(acBallast);
        txtBallast.addFocusListener(focusBallast);
        txtBallast.setHorizontalAlignment(SwingConstants.RIGHT);

        Action acCrzAlt = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtCrzAlt.transferFocus();
            }
        };
        txtCrzAlt.addActionListener(acCrzAlt);
        txtCrzAlt.addFocusListener(focusCrzAlt);
        txtCrzAlt.setHorizontalAlignment(SwingConstants.RIGHT);

        Action acCi = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtCi.transferFocus();
            }
        };
        txtCi.addActionListener(acCi);
        txtCi.addFocusListener(focusCi);
        txtCi.setHorizontalAlignment(SwingConstants.RIGHT);

        Action acCrzCg = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtCrzCg.transferFocus();
            }
        };
        txtCrzCg.addActionListener(acCrzCg);
        txtCrzCg.addFocusListener(focusCrzCg);
        txtCrzCg.setHorizontalAlignment(SwingConstants.RIGHT);

        panPerfInit.setLayout(null);
        panPerfInit.setFocusCycleRoot(true);
        panPerfInit.setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());

        panelAll.setLayout(null);
        // Focus cycles within panelAll in add order: the radio pair, Close, then the perf-init
        // panel and the two takeoff panels.
        panelAll.setFocusCycleRoot(true);
        panelAll.setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());

        panelAll.add(rUplMan);
        panelAll.add(rUplSim);
        panelAll.add(buttonClose);
        panelAll.add(panPerfInit);
        panelAll.add(panTkofStd.pan);
        panelAll.add(panTkofAlt.pan);

        panPerfInit.add(labZfw);
        panPerfInit.add(txtZfw);
        panPerfInit.add(labRes);
        panPerfInit.add(txtRes);
        panPerfInit.add(labBallast);
        panPerfInit.add(txtBallast);
        panPerfInit.add(labCrzAlt);
        panPerfInit.add(txtCrzAlt);
        panPerfInit.add(labCi);
        panPerfInit.add(txtCi);
        panPerfInit.add(labCrzCg);
        panPerfInit.add(txtCrzCg);

        labZfw.setFocusable(false);
        labRes.setFocusable(false);
        labBallast.setFocusable(false);
        labCrzAlt.setFocusable(false);
        labCi.setFocusable(false);
        labCrzCg.setFocusable(false);

        rUplMan.setBounds(143, 14, 210, 30);
        rUplSim.setBounds(388, 14, 260, 30);
        buttonClose.setBounds(682, 10, 102, 38);
        // The perf-init panel and the two takeoff panels stack vertically, and each takeoff panel
        // gets 257 px of height for its seven rows.
        panPerfInit.setBounds(13, 52, 772, 105);
        panTkofStd.pan.setBounds(13, 163, 772, 257);
        panTkofAlt.pan.setBounds(13, 426, 772, 257);

        // rows are 38 px apart
        labZfw.setBounds(19, 20, 160, 30);
        txtZfw.setBounds(168, 20, 70, 30);
        labRes.setBounds(297, 20, 140, 30);
        txtRes.setBounds(427, 20, 70, 30);
        labBallast.setBounds(572, 20, 120, 30);
        txtBallast.setBounds(688, 20, 70, 30);
        labCrzAlt.setBounds(66, 58, 110, 30);
        txtCrzAlt.setBounds(168, 58, 70, 30);
        labCi.setBounds(348, 58, 90, 30);
        txtCi.setBounds(427, 58, 70, 30);
        labCrzCg.setBounds(616, 58, 80, 30);
        txtCrzCg.setBounds(688, 58, 70, 30);

        getContentPane().add(panelAll);
        // The window icon is set only on systems other than macOS.
        if (!Core.isMacOs) {
            Toolkit tk = getToolkit();
            Image image = tk.getImage("Visuals/iconWinB.gif");
            // Waits until the icon is fully loaded before setting it; the loop ends early if the
            // image cannot be prepared.
            while (!tk.prepareImage(image, -1, -1, this)
                    && (tk.checkImage(image, -1, -1, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {}
            }
            setIconImage(image);
        }
        if (!Core.isMacOs) {
            // The frame size differs on macOS.
            setSize(813, 734);
        } else {
            setSize(796, 718);
        }
        // Placed 100 px left of the instructor window at the same height.
        setLocation(Core.instructor.getX() - 100, Core.instructor.getY());
    }

    /**
     * Converts a stored weight for display by dividing by Option.lbsFac and rounding; N gives an
     * empty string.
     */
    static String getWeightStr(int i) {
        return i == N ? "" : Integer.toString(Math.round(i / Option.lbsFac));
    }

    /**
     * Refreshes every weight and shift display after a unit option changes.
     */
    void setWeightUnits() {
        panTkofStd.setWeightUnits();
        panTkofAlt.setWeightUnits();
        setPerfInitWeightUnits();
    }

    /**
     * Joins the perf-init fragment and both takeoff fragments; each takeoff fragment starts with
     * '#', which readGlob uses to split them again. The result goes to Glob.qs[qsInitRefUplink]
     * with mode 'w'.
     */
    void sendGlob() {
        StringBuilder sb = new StringBuilder(300);
        sb.append(perfInitStr).append(panTkofStd.globFrag).append(panTkofAlt.globFrag);
        Glob.qs[Glob.qsInitRefUplink].transfer(sb.toString(), 'w', 1);
    }

    /**
     * Applies a record read from the qsInitRefUplink slot. It sets the uplink mode from the first
     * character, parses the six perf-init values, then splits the rest at the two '#' characters
     * and hands each part to its TkofPanel. Any parse failure prints the stack trace and writes
     * the default record P + T + T to the slot.
     */
    void readGlob() {
        String s = Glob.qs[Glob.qsInitRefUplink].transfer(null, 'r', 0).toString();
        try {
            boolean b = s.charAt(0) == '1';
            // The radio button and colours are touched only when the mode actually changes.
            if (uplinkCustom != b) {
                uplinkCustom = b;
                if (b) {
                    rUplMan.setSelected(true);
                } else {
                    rUplSim.setSelected(true);
                }
                setUplinkCustom();
            }

            // Starts after the flag character and its ';'.
            int pre = 2;
            int nex = s.indexOf(';', pre);
            int i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                // Zero fuel weight is clamped to the 330000..650000 range that FocusZfw accepts.
                if (i < 330000) {
                    i = 330000;
                } else if (i > 650000) {
                    i = 650000;
                }
            }
            if (zfw != i) {
                zfw = i;
                txtZfw.setText(UplinkInitRef.getWeightStr(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 0) {
                    i = 0;
                } else if (i > 240000) {
                    i = 240000;
                }
            }
            if (res != i) {
                res = i;
                txtRes.setText(UplinkInitRef.getWeightStr(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 0) {
                    i = 0;
                } else if (i > 99900) {
                    i = 99900;
                }
            }
            if (ballast != i) {
                ballast = i;
                txtBallast.setText(UplinkInitRef.getWeightStr(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 1000) {
                    i = 1000;
                } else if (i > 45000) {
                    i = 45000;
                }
            }
            if (crzAlt != i) {
                crzAlt = i;
                txtCrzAlt.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 0) {
                    i = 0;
                } else if (i > 9999) {
                    i = 9999;
                }
            }
            if (ci != i) {
                ci = i;
                txtCi.setText(i == N ? "" : Integer.toString(i));
            }

            pre = nex + 1;
            nex = s.indexOf(';', pre);
            i = Integer.parseInt(s.substring(pre, nex));
            if (i != N) {
                if (i < 85) {
                    i = 85;
                } else if (i > 330) {
                    i = 330;
                }
            }
            if (crzCg != i) {
                crzCg = i;
                txtCrzCg.setText(i == N ? "" : Integer.toString(i / 10) + '.' + Integer.toString(i % 10));
            }

            // Searching from the end of the last perf-init field finds the first '#', and the next
            // '#' after it starts the alternate block, so neither takeoff fragment may contain '#'
            // elsewhere.
            pre = s.indexOf('#', nex);
            nex = s.indexOf('#', pre + 1);
            // Keeps the incoming perf-init prefix as it is, so the next sendGlob republishes it in
            // its received form.
            perfInitStr = s.substring(0, pre);
            panTkofStd.readGlob(s.substring(pre, nex));
            panTkofAlt.readGlob(s.substring(nex));
        } catch (Exception e) {
            e.printStackTrace();
            // Resets the slot to the default record so that later polls read a well-formed record.
            Glob.qs[Glob.qsInitRefUplink].transfer(P + T + T, 'w', 1);
        }
    }

    /**
     * Writes the perf-init values in the downstream format: zfw, res, crzAlt, ci, ballast, crzCg,
     * with N replaced by -1. If all six are blank, an empty string is written instead.
     */
    void copyPerfInitUplinkData() {
        if (zfw == N && res == N && crzAlt == N && ci == N && ballast == N && crzCg == N) {
            Glob.qs[Glob.qsPerfInitUplink].transfer("", 'w', 1);
        } else {
            StringBuilder sb = new StringBuilder();
            int i = zfw;
            // The order here differs from makePerfInitFrag, which places ballast before crzAlt.
            sb.append(i == N ? -1 : i).append(';');
            i = res;
            sb.append(i == N ? -1 : i).append(';');
            i = crzAlt;
            sb.append(i == N ? -1 : i).append(';');
            i = ci;
            sb.append(i == N ? -1 : i).append(';');
            i = ballast;
            sb.append(i == N ? -1 : i).append(';');
            i = crzCg;
            sb.append(i == N ? -1 : i).append(';');
            Glob.qs[Glob.qsPerfInitUplink].transfer(sb.toString(), 'w', 1);
        }
    }

    /**
     * Writes both takeoff records separated by '#', standard first, or an empty string when
     * neither panel has any numeric value according to noData.
     */
    void copyTkofInitUplinkData() {
        if (panTkofStd.noData() && panTkofAlt.noData()) {
            Glob.qs[Glob.qsTkofRefUplink].transfer("", 'w', 1);
        } else {
            Glob.qs[Glob.qsTkofRefUplink].transfer(panTkofStd.getTkofRefData() + '#' + panTkofAlt.getTkofRefData(), 'w', 1);
        }
    }

    /**
     * On each ground/air transition it records the new state. On lift-off, when
     * Core.situLoadedTime is above 10, it switches the uplink back to simulator-generated data and
     * republishes.
     */
    void runLargo() {
        if (onGround != Aerodynamics.ground) {      // going from ground to air or viceversa
            onGround = Aerodynamics.ground;
            // The situLoadedTime check stops a ground state change right after a situation loads
            // from resetting the mode.
            if (!onGround && Core.situLoadedTime > 10) {
                uplinkCustom = false;
                rUplSim.setSelected(true);
                setUplinkCustom();
                makePerfInitFrag();
            }
        }
    }

    /**
     * Applies the shared record only when the slot reports an update, so unchanged data is not
     * parsed again on each call.
     */
    void runModerato() {
        if (Glob.qs[Glob.qsInitRefUplink].isUpdated()) {
            readGlob();
        }
    }

}
