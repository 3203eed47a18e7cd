/**
 * Builds a weather-corridor text that lists forecast wind and temperature at several altitudes
 * along a route, and keeps it in step with two shared GlobQ slots: one holds the text, the other
 * holds the on/random/format selection. scan starts one of four scan classes, chosen by formatSel.
 * Each one picks a route with getRte, walks its legs, emits a waypoint once the accumulated leg
 * distance passes 80 (or at fixed indices), probes FmcDataLink there, and writes the result to the
 * text slot only while editTimer is zero. runLento reads a changed selection slot, counts down
 * buttActionWait and editTimer, and then either pushes the edited field text with sendGlobTxt or
 * pulls a changed slot into the field with readGlobTxt. Slot text starts with '#' and uses '^' for
 * line breaks, while the field uses '\n'.
 */
class WeatherCorrScan {

    /**
     * on mirrors the first selection character, where '2' means on. busy is set by scan and
     * cleared by each scan thread as its last step. While busy is true, sendGlobTxt leaves the
     * buttons disabled.
     */
    static boolean                  on, busy;
    /**
     * randomSel and formatSel travel as the second and third selection characters, and formatSel
     * decides the scan layout in scan. buttActionWait and editTimer are tick countdowns run by
     * runLento. While editTimer is above zero, the text slot is neither read into the field nor
     * overwritten by a scan.
     */
    static int randomSel, formatSel, buttActionWait, editTimer;

    static int Copyright_2018_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;


    //********************************************************
    static void situLoadInit() {
    //********************************************************
        WeatherCorrParse.situLoadInit();
        // The isUpdated results are discarded here, so both the selection and the text are read
        // unconditionally during a situation load.
        Glob.qs[Glob.qsWxCorridorSel].isUpdated();
           readGlobSel();
        Glob.qs[Glob.qsWxCorridorTxt].isUpdated();
           readGlobTxt();
        // An editTimer of 8 makes runLento wait eight ticks before sending the field text to the
        // slot, and runLento skips slot reads until then.
        WeatherCorrScan.editTimer = 8;
        WeatherCorrScan.buttActionWait = 0;
        WeatherCorrScan.busy = false;
        // The buttons stay disabled until sendGlobTxt, a buttActionWait expiry or a finished scan
        // enables them again.
        WeatherCorrScan.disableButt();
    }
    //********************************************************
    static synchronized void sendGlobTxt() {
    //********************************************************
        String s =
            '#' + Core.instructor.iSituation.iWeather.iCorridor.txt.getText().toUpperCase();
        // The slot text is the uppercased field text with '#' in front, cut to the slot's max. For
        // example, with max 10 a 12-character field becomes '#' plus its first 9 characters, and
        // the field is shortened to match.
        if (s.length() > Glob.qs[Glob.qsWxCorridorTxt].max) {
               s = s.substring(0, Glob.qs[Glob.qsWxCorridorTxt].max);
            // the text field holds the text without the leading '#':
            Core.instructor.iSituation.iWeather.iCorridor.txt.setText(s.substring(1));
        }
        // The slot is written only when this string differs from what the slot currently returns.
        if (!s.equals(Glob.qs[Glob.qsWxCorridorTxt].transfer(null, 'r', 0))) {

            // repair linefeeds for GlobQ transfer:
            StringBuilder sb = new StringBuilder();
            // Replaces each '\n' with '^'. "#AB\nCD" becomes "#AB^CD", and a trailing newline in
            // "#AB\n" gives "#AB^" because nothing remains after it.
            try {
                    int  last = 0, next = 0;
                    while (next >= 0) {
                           next = s.indexOf('\n', last);
                           if (next >= 0) {
                                  sb.append(s.substring(last, next))
                                    .append('^');
                                  last = next+1;
                    }
                    else {
                           if (s.length() > last)
                                  sb.append(s.substring(last));
                    }}
                    // Mode 'w' with 1 writes the converted text, while mode 'r' with null and 0 is
                    // used everywhere to read.
                    Glob.qs[Glob.qsWxCorridorTxt].transfer(sb.toString(), 'w', 1);
                }
            catch (Exception e) {e.printStackTrace();}
        }
        // re-enable the buttons unless a scan or parse is still running:
        if (!busy  &&  WeatherCorrParse.threadAmo == 0)
               enableButt();
    }
    //********************************************************
    static void readGlobTxt() {
    //********************************************************
        try {
            // Drops the leading '#' before parsing. If the slot returns an empty string,
            // substring(1) throws, so parsing and the field update are skipped, but enableTxt
            // below still runs.
            String s = Glob.qs[Glob.qsWxCorridorTxt].transfer(null, 'r', 0)
                           .substring(1) // '#'
                           .toUpperCase();

                  // The parser receives the text with '^' separators still in place, before any
                  // conversion for display.
                  WeatherCorrParse.parse(s);
            // repair linefeeds:
            StringBuilder sb = new StringBuilder();
                   // Reverses the sendGlobTxt conversion, so "AB^CD" becomes "AB\nCD" for the text
                   // field.
                   int  last = 0, next = 0;
                   while (next >= 0) {
                          next = s.indexOf('^', last);
                          if (next >= 0) {
                                 sb.append(s.substring(last, next))
                                   .append('\n');
                                 last = next+1;
                          }
                          else {
                                if (s.length() > last)
                                       sb.append(s.substring(last));
                          }
                    }
                    s = sb.toString();
            // The field is replaced only when its content differs, so identical text is left
            // untouched.
            if (!s.equals(Core.instructor.iSituation.iWeather.iCorridor.txt.getText())) {
                        Core.instructor.iSituation.iWeather.iCorridor.txt.setText(s);
                    }
            // display suggestion of example, if no text exists yet:
              setButtDel(s.length() <= 1);
        }
        catch (Exception e) {e.printStackTrace();}
             // Sits outside the try, so the field is re-enabled even when reading or parsing
             // threw.
             enableTxt(true);
    }
    //********************************************************
    static synchronized void sendGlobSel() {
    //********************************************************
        StringBuilder sb = new StringBuilder();
            // Encodes on as '2' or '1', followed by randomSel and formatSel as decimal numbers.
            // For example, on with random 4 and format 1 gives "241", which readGlobSel decodes by
            // character position.
            sb.append(on ? '2' : '1')
              .append(randomSel).append(formatSel);
            Glob.qs[Glob.qsWxCorridorSel].transfer(sb.toString(), 'w', 1);
    }
    //********************************************************
    static void readGlobSel() {
    //********************************************************
        String s = Glob.qs[Glob.qsWxCorridorSel].transfer(null, 'r', 0).toString();
        try {
            // A selection shorter than three characters is ignored completely.
            if (s.length() >= 3) {
                // Each field is compared with the current value, so controls are updated and side
                // effects fire only on an actual change.
                if (WeatherCorrScan.on != (s.charAt(0) == '2')) {
                    WeatherCorrScan.on = (s.charAt(0) == '2');
                    Core.instructor.iSituation.iWeather.iCorridor.chb.setSelected(on);
                           // Turning the corridor on or off also resets the first met data at the
                           // position and starts the met map reload timer.
                           Core.instructor.iSituation.iPosition.setFirstMet();
                           Weather.startMetMapReloadTimer();
                }
                // The second character is converted with Expression.getDigitInt and pushed to the
                // slider only when it differs from randomSel.
                int i = Expression.getDigitInt(s.charAt(1));
                    if (WeatherCorrScan.randomSel != i) {
                        WeatherCorrScan.randomSel  = i;
                        Core.instructor.iSituation.iWeather.iCorridor.sli.setValue(i);
                    }
                i = Expression.getDigitInt(s.charAt(2));
                    if (WeatherCorrScan.formatSel != i) {
                        WeatherCorrScan.formatSel  = i;
                        // Changing formatSel here changes which scan class the next scan call
                        // creates.
                        Core.instructor.iSituation.iWeather.iCorridor.cmb.setSelectedIndex(i);
                    }
                }
            }
            catch (Exception e) {e.printStackTrace();}
    }

    //********************************************************
    static void setEditTimer() {
    //********************************************************
        if (WeatherCorrScan.editTimer == 0)
               disableButt();
        // Each call restarts a three-tick countdown. The buttons are disabled only when a new
        // editing burst begins, that is, when the timer was already zero. After three quiet
        // runLento ticks, sendGlobTxt sends the text.
        WeatherCorrScan.editTimer = 3;
    }
    //********************************************************
    static void setButtDel(boolean example) {
    //********************************************************
        if (example) {
               // With example true (a field of at most one character), the delete button is
               // relabelled to offer sample corridor points instead of deleting.
               Core.instructor.iSituation.iWeather.iCorridor.buttDel.setText("     Example     ");
               Core.instructor.iSituation.iWeather.iCorridor.buttDel.setToolTipText(
                      "<html>Writes some sample<br>corridor points<br>that can be edited");
        }
        else {
               // Once text exists, the button reverts to deleting, with InstructorWxCorr.db as its
               // tooltip.
               Core.instructor.iSituation.iWeather.iCorridor.buttDel.setText("Delete corridor");
               Core.instructor.iSituation.iWeather.iCorridor.buttDel.setToolTipText(
                      InstructorWxCorr.db);
        }
    }
    /**
     * Disables both the scan and delete buttons. It is called at the start of every scan and of
     * every editing burst.
     */
    static void disableButt() {Core.instructor.iSituation.iWeather.iCorridor.buttScan.setEnabled(false);
                               Core.instructor.iSituation.iWeather.iCorridor.buttDel .setEnabled(false);
    }
    /**
     * Re-enables both buttons. It is called from sendGlobTxt, from runLento when buttActionWait
     * expires, and at the end of a scan thread.
     */
    static void enableButt() {Core.instructor.iSituation.iWeather.iCorridor.buttDel .setEnabled(true);
                               Core.instructor.iSituation.iWeather.iCorridor.buttScan.setEnabled(true);
    }
    /**
     * Enables or disables the corridor text field. Scan threads switch it off while they build
     * text that will replace it.
     */
    static void enableTxt(boolean b){Core.instructor.iSituation.iWeather.iCorridor.txt.setEnabled(b);}
    //********************************************************
    static boolean isUseable(Routes.RteBody r) {
    //********************************************************
        for (int i = 2; i < r.legsAmo; i++)
                  if (!r.leg[i].identStrFix.isEmpty()
                    &&  !FmcDepArr.isConditionalWpt(r.leg[i]) && r.leg[i].pathTerm != 'p')
                                 return true;
        // A route counts as usable only if some leg from index 2 up to legsAmo-1 has a fix ident,
        // is not conditional and has a path terminator other than 'p'. With legsAmo of 2 or less
        // the loop never runs and the result is false.
        return false;
    }
    //********************************************************
    static Routes.RteBody getRte() {
    //********************************************************
        if (Routes.anyActiveRte) {
               // With an active route, rteBody1 or rteBody2 is preferred when it is the active
               // body and is usable.
               if (Routes.rteBody1 == Routes.actBody
                 && isUseable(Routes.rteBody1))
                      return Routes.rteBody1;
               if (Routes.rteBody2 == Routes.actBody
                 &&  isUseable(Routes.rteBody2))
                      return Routes.rteBody2;
        }
        // Otherwise the first usable body in the order 0, 1, 2 is returned. A null result makes
        // every scan thread show the empty-routes message and stop.
        if (isUseable(Routes.rteBody0)) return Routes.rteBody0;
        if (isUseable(Routes.rteBody1)) return Routes.rteBody1;
        if (isUseable(Routes.rteBody2)) return Routes.rteBody2;
        return null;
    }

    //********************************************************
    static class ThreadScan4r extends Thread {
    //********************************************************
        FmcDataLink.GndData gndData
                               = new FmcDataLink.GndData();
        /**
         * probe is reassigned on every FmcDataLink call; this initial object is only a placeholder
         * until then.
         */
        FmcDataLink.WxProbe probe
                               = new FmcDataLink.WxProbe();
        /**
         * alt1 to alt4 are the four wind columns, from lowest to highest. lastBrgDisStrIdx marks
         * the start of the heading/distance cell of the most recently appended row and is -1
         * before the first row.
         */
        int                    gndDirDeg, gndSpd, gndOat, gndElev,
                               lastBrgDisStrIdx = -1,
                               alt1, alt2, alt3, alt4;
        /**
         * distAcc sums rounded leg distances since the last written row. probeFl is the level
         * whose temperature the row prints. alt3Ex is the alt3 of the last altitude header row; a
         * different alt3 triggers a new header.
         */
        int                    distAcc = 0, probeFl, alt3Ex;

        /**
         * Appends one row: position, ident padded to seven characters, heading, a right-justified
         * distance, probe level and temperature, then the wind at alt1 to alt4, ending with '^'.
         * brg -2 replaces the position part with a WIND label and omits the level and temperature.
         */
        void attach(StringBuilder sb, float la, float lo, String id, float brg, int dis, int probeFl)  {
                if (brg == -2) {
                    // special DESC row, requested by the caller with brg -2:
                     sb.append("WIND                                      ");
                } else {
                    // The position comes from Expression.cduLatLon15, followed by the ident, so
                    // the heading cell starts at a fixed offset only for idents of up to seven
                    // characters.
                    sb.append(Expression.cduLatLon15(la, lo)).append(' ').append(id).append(' ');
                        // insert blanks between lat/lon/wpt-id and wpt hdg:
                           for (int f = 7 - id.length(); f > 0; f--)
                                  sb.append(' ');
                           // A negative brg, such as the -1 passed for the origin row, leaves the
                           // heading blank.
                           sb.append(brg < 0 ? "   " : (Expression.hdg000(Math.round(brg))));
                            // distance cells are right-justified:
                               if (dis < 0)         sb.append("       ");
                               else                 sb.append(
                                                      dis < 10    ? "     " :
                                                      dis < 100   ? "    " :
                                                      dis < 1000  ? "   " :
                                                      dis < 10000 ? "  " : " ").append(dis).append(' ');
                    // Copies this row's nine-character heading/distance cell over the previous
                    // row's cell, so each row ends up showing the values of the leg to the next
                    // row. For example, if row A wrote "090    45" and row B writes "120   130",
                    // row A now shows "120   130". The first row is skipped because the index is
                    // still -1.
                    if (lastBrgDisStrIdx > 22 && lastBrgDisStrIdx + 9 < sb.length())
                              sb.replace(lastBrgDisStrIdx, lastBrgDisStrIdx+9,
                                        // repair distance right-justification after sub sequent appending:
                                        sb.substring(sb.length()-10, sb.length()-1));
                    // Ten characters back from the end is where this row's heading cell starts,
                    // since a three-character heading plus the fixed seven-character distance
                    // field was just appended.
                    lastBrgDisStrIdx = sb.length() - 10;
                }
                // Ground data is fetched for every row, including the DESC row, and is passed to
                // each probe call below.
                gndData = FmcDataLink.getGroundData(la, lo);
                gndDirDeg = gndData.dirDeg;
                gndSpd = gndData.spd;
                gndOat = gndData.oat;
                gndElev = gndData.elev;
                    if (brg > -2) {
                        // The temperature is printed as 'P' above zero and 'M' otherwise, so zero
                        // prints as 'M'.
                        sb.append(Expression.fl(probeFl)).append(' ');
                        probe = FmcDataLink.getWxProbe(la, lo, probeFl, gndData, false);
                        sb.append(probe.oat > 0 ? 'P' : 'M')
                          .append(Expression.numSuffix00(Math.abs(probe.oat)))
                          .append(' ');
                    }
                // Each wind cell is the direction divided by ten and rounded, followed by the
                // speed. For example, 274 degrees gives 27.4, which rounds to 27. The cells run
                // from alt1 to alt4, and the last one ends the row with '^'.
                probe = FmcDataLink.getWxProbe(la, lo, alt1, gndData, false);
                sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f)))
                  .append(Expression.hdg000(probe.spd))
                  .append(' ');
                probe = FmcDataLink.getWxProbe(la, lo, alt2, gndData, false);
                sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f)))
                  .append(Expression.hdg000(probe.spd))
                  .append(' ');
                probe = FmcDataLink.getWxProbe(la, lo, alt3, gndData, false);
                sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f)))
                  .append(Expression.hdg000(probe.spd))
                  .append(' ');
                probe = FmcDataLink.getWxProbe(la, lo, alt4, gndData, false);
                sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f)))
                  .append(Expression.hdg000(probe.spd))
                  .append('^');
        }

        public void run() {
            Routes.RteBody
            r = getRte();
            // Without a usable route, the empty-routes message shows for three seconds, then the
            // progress display is cleared and busy is reset; the field and buttons are left
            // unchanged.
            if (r == null) {
                WeatherCorrParse.dispRtesAreEmpty();
                try {sleep(3000);} catch (InterruptedException e) {}
                WeatherCorrParse.info(-1);
                busy = false;
                return;
            }
            // The field and buttons are locked for the whole scan and unlocked at the end of run.
            enableTxt(false);
            disableButt();
            // The current hint is kept so it can be restored if the scan produces the same text as
            // before.
            String lastHint = WeatherCorrParse.getLastHint();
            WeatherCorrParse.green();
            WeatherCorrParse.info(0);
            boolean desDone = false;
            float lastLa = 0, lastLo = 0;
                    // Field elevations are truncated to thousands and raised by 3000. For example,
                    // an origin elevation of 1450 gives 4000.
                    int elOrig3 = (r.rteLink.origElev/1000)*1000 + 3000,
                        elDest3 = (r.rteLink.destElev/1000)*1000 + 3000;

                    distAcc = 0;
                    // alt4 is the cruise altitude truncated to thousands, with a floor of 28000,
                    // and alt3 sits 4000 below it. With elOrig3 at 10000, alt1 is raised from
                    // 10000 to 11000. For example, a cruise of 35500 gives columns
                    // 10000/20000/31000/35000.
                    alt4 = (FmcVnav.predA.crzAlt/1000) * 1000;
                    if (alt4 < 28000)
                        alt4 = 28000;
                    alt3 = alt4 - 4000;
                    alt2 = 20000;
                    alt1 = 10000;
                    if (alt1 < elOrig3 + 1000)
                        alt1 = ((elOrig3 + 1000)/1000) * 1000;
                    // initialize probe alt with origin elevation:
                    probeFl = elOrig3;

            StringBuilder
            sb = new StringBuilder("#");
            // The slot text starts with '#' followed by a fixed column header and an empty line.
            sb.append("LAT    LONG     WAYPT   ITT   DIS FL  TMP      SECTOR W/V^^");
            // Rows start at leg 2 unless leg 1 carries an ident.
            int startIdx = 2;

                // in phase 0, insert the origin as first row, unless it is the first route wpt:
                    if (FmcVnav.phase == 0 && r.rteLink.sbOrig.charAt(0) != 'b'
                      && !r.rteLink.ndOrig.equals(r.leg[2].identStrFix)) {
                        // Altitude header row: blanks under the position columns, then the four
                        // levels formatted by Expression.fl, aligned above the wind cells.
                        sb.append("                                           ").append(Expression.fl(alt1)).append("   ")
                                                                                 .append(Expression.fl(alt2)).append("   ")
                                                                                 .append(Expression.fl(alt3)).append("   ")
                                                                                 .append(Expression.fl(alt4)).append('^');
                        // The origin row passes -1 for brg and dis, so its cell stays blank until
                        // the next row's leg values are copied into it.
                        attach(sb, r.rteLink.origLat, r.rteLink.origLon, r.rteLink.ndOrig, -1, -1, probeFl);
                        // Recording alt3 here keeps the loop from writing a duplicate header for
                        // the first waypoint when the levels have not changed.
                        alt3Ex = alt3;
                    } else {
                        // An alt3Ex of 0 forces a header before the first waypoint row, because
                        // alt3 is at least 22000 on every path.
                        alt3Ex = 0;
                        if (!r.leg[1].identStrFix.isEmpty())
                            startIdx = 1;
                    }
                    // Legs before fcw use the climb branch and legs from fdw onward use the
                    // descent branch. For a route that is not the active body, fcw is 0 and fdw is
                    // MAX_WPTS-1, so climb never applies and only indices from MAX_WPTS-1 count as
                    // descent.
                    int fcw = FmcVnav.firstCrzWptIdx,  fdw = FmcVnav.firstDesWptIdx;
                    if (r != Routes.actBody) {
                        fcw = 0;
                        fdw = Routes.MAX_WPTS - 1;
                    }
                    // The last leg is excluded, and a trailing holding leg is also dropped when
                    // more than three legs remain.
                    int len = r.legsAmo - 1;
                    if (len > 3 && r.leg[len-1].holding)
                        len--;
        // The loop also ends as soon as Core.situLoadedTime is no longer above 6.
        for (int i = startIdx; i < len && Core.situLoadedTime > 6; i++) {
            if (!r.leg[i].identStrFix.isEmpty()) {
                   // Leg 1 adds 0. Leg 2 adds the great-circle distance from leg 1 when rows start
                   // at leg 1, or cduDistToAct otherwise. Every later leg adds dstTrkd. Each value
                   // is rounded before it is added, and legs without an ident add nothing.
                   distAcc += (int) Math.round(
                                         i == 1
                                       ? 0
                                       : startIdx == 1 && i == 2
                                       ? Calc.orthodromicDistNm(r.leg[1].lat, r.leg[1].lon, r.leg[2].lat, r.leg[2].lon)
                                       : i == 2
                                       ? r.cduDistToAct
                                       : r.leg[i].dstTrkd);
                // A row is written once the accumulated distance exceeds 80, and always for leg 1,
                // the last kept leg and the destination index, provided the leg is not conditional
                // and not 'p'.
                if (!FmcDepArr.isConditionalWpt(r.leg[i]) && r.leg[i].pathTerm != 'p'
                  && (distAcc > 80 || i == 1 || i == len-1 ||  i == r.destIdx)) {
                    // the accumulated distance is shown as the row's distance
                    WeatherCorrParse.info(Math.round((float) i / len * 100f));
                    // The probe level is the cruise altitude for a non-active route, or the
                    // predicted altitude at this waypoint. A value of -9999 falls back to 22000.
                    probeFl = r != Routes.actBody ? FmcVnav.predA.crzAlt : FmcVnavCalc.wptData[i].alt;
                    if (probeFl == -9999)
                        probeFl = 22000;
                    // During climb, the probe level is never below origin elevation plus 3000.
                    if (i < fcw) {
                        if (probeFl < elOrig3)
                            probeFl = elOrig3;
                        }
                        else
                    if (i >= fdw) {
                        // During descent, the probe level is never below destination elevation
                        // plus 3000.
                        if (probeFl < elDest3)
                            probeFl = elDest3;
                        if (!desDone) {
                            // reset the altitude columns only at the very first descent wpt:
                            desDone = true;
                            // The descent columns build on the last cruise alt3. For example, an
                            // alt3 of 35000 gives alt4 35000 and alt3 31000.
                            alt4 = alt3;
                            if (alt4 < 28000)
                                alt4 = 28000;
                            alt3 = alt4 - 4000;
                            alt2 = 20000;
                            alt1 = 10000;
                            if (alt1 < elDest3)
                                alt1 = elDest3;
                        }
                    } else {
                        // In cruise, alt3 is the probe level truncated to thousands with a floor
                        // of 22000, and the other columns are spaced 2000 apart. For example, a
                        // probe level of 37400 gives 33000/35000/37000/39000.
                        alt3 = (probeFl/1000)*1000;
                        if (alt3 < 22000)
                            alt3 = 22000;
                        alt4 = alt3 + 2000;
                        alt2 = alt3 - 2000;
                        alt1 = alt3 - 4000;
                    }
                    // A new header row appears only when the column levels actually changed.
                    if (alt3Ex != alt3) {
                        alt3Ex = alt3;
                        sb.append("                                           ").append(Expression.fl(alt1)).append("   ")
                                                                                 .append(Expression.fl(alt2)).append("   ")
                                                                                 .append(Expression.fl(alt3)).append("   ")
                                                                                 .append(Expression.fl(alt4)).append('^');
                    }
                    // The last written point is remembered so the final heading and distance can
                    // be measured from it to the destination.
                    lastLa = r.leg[i].lat;
                    lastLo = r.leg[i].lon;
                    attach(sb, r.leg[i].lat, r.leg[i].lon, r.leg[i].identStrFix, r.leg[i].brgDeg, distAcc, probeFl);
                    distAcc = 0;
                }
            }
        }
            // When sbDest starts with 'b', no DESC section is added and the last row's cell is
            // blanked instead.
            if (r.rteLink.sbDest.charAt(0) != 'b') {
                // adjust bearing and distance to destination:
                if (lastBrgDisStrIdx > 22 && lastBrgDisStrIdx + 9 < sb.length()) {
                        // The course from the last row to the destination is divided by the
                        // constant, rounded, and written over the three heading characters of the
                        // last row's cell.
                        int de = Math.round((float) (Calc.courseTo(lastLa, lastLo, r.rteLink.destLat, r.rteLink.destLon)
                                                        / 0.01745329238474369));
                        sb.replace(lastBrgDisStrIdx, lastBrgDisStrIdx+3,
                                   Expression.hdg000(Math.round(de)));
                        de = Math.round((float)Calc.orthodromicDistNm(lastLa, lastLo, r.rteLink.destLat, r.rteLink.destLon));
                        // q is the offset at which the number must start so that it ends at cell
                        // position 8. For example, a distance of 245 has three digits, so q is 6
                        // and the digits fill positions 6 to 8.
                        int q = de < 10 ? 8 : de < 100 ? 7 : de < 1000 ? 6 : de < 10000 ? 5 : 4;
                        // clear the distance cell, then write the right-justified value:
                        sb.replace(lastBrgDisStrIdx+4, lastBrgDisStrIdx+9,
                                   "     ");
                        sb.replace(lastBrgDisStrIdx+q, lastBrgDisStrIdx+9,
                                   Integer.toString(de));
                }
                // The descent columns take alt4 2000 lower, with a floor of 28000, and alt3 4000
                // below that. alt1 is raised to destination elevation plus 4000, rounded to
                // thousands, when needed. For example, an alt4 of 39000 gives 37000 and 33000.
                alt4 -= 2000;
                if (alt4 < 28000) alt4 = 28000;
                alt3 = alt4 - 4000;
                alt2 = 20000;
                alt1 = 10000;
                if (alt1 < elDest3+1000)
                    alt1 = ((elDest3+1000)/1000) * 1000;
                // DESC header row with the descent levels; the WIND row appended next carries
                // their winds.
                sb.append("DESC                                   FL  ").append(Expression.fl(alt1)).append("   ")
                                                                         .append(Expression.fl(alt2)).append("   ")
                                                                         .append(Expression.fl(alt3)).append("   ")
                                                                         .append(Expression.fl(alt4)).append('^');
                // special DESC wpt, definable by brg as magic nr. -2:
                attach(sb, r.rteLink.destLat, r.rteLink.destLon, r.rteLink.ndDest, -2f, 0, probeFl);
            }  else {
                // blank the bearing/distance cell of the last row:
               if (lastBrgDisStrIdx > 22 && lastBrgDisStrIdx + 9 < sb.length())
                   sb.replace(lastBrgDisStrIdx, lastBrgDisStrIdx+9, "         ");
            }
            // Text equal to the slot means nothing changed, so the previous hint returns and the
            // display turns pale. Otherwise progress shows 100 for half a second.
            if (sb.toString().equals(Glob.qs[Glob.qsWxCorridorTxt].transfer(null, 'r', 0))) {
                WeatherCorrParse.dispGreen(lastHint);
                WeatherCorrParse.displayPale();
            } else {
                WeatherCorrParse.info(100);
                try {sleep(500);} catch (InterruptedException e) {}
                WeatherCorrParse.info(-1);
            }
            // While the user is editing, the scan result is discarded so typed text is not
            // overwritten.
            if (WeatherCorrScan.editTimer == 0)
                   Glob.qs[Glob.qsWxCorridorTxt].transfer(sb.toString(), 'w', 1);
            // After a 1.1 s pause, the buttons come back only if no edit countdown or parse thread
            // is active. busy is cleared last so sendGlobTxt cannot enable the buttons mid-scan.
            try {sleep(1100);} catch (InterruptedException e) {}
            if (WeatherCorrScan.editTimer == 0 && WeatherCorrParse.threadAmo == 0)
                   enableButt();
            enableTxt(true);
            WeatherCorrScan.busy = false;
       }
    }


    //********************************************************
    static class ThreadScan5r3 extends Thread {
    //********************************************************
        FmcDataLink.GndData lifo1, lifo2, lifo3;
                               /**
                                * probe is replaced on every FmcDataLink call, like the ground data
                                * in lifo1 to lifo3, which belong to the up to three waypoints of
                                * the current block.
                                */
                               FmcDataLink.WxProbe probe;
        /**
         * alts[1] to alts[5] hold the five probed levels from highest to lowest. Index 0 is never
         * probed because columns 0 and below are the ident, lat and lon lines.
         */
        int[]                  alts    = new int[6];
        /**
         * fdw is the first descent index. len is legsAmo-1, and isGood and attachDat treat indices
         * at or above it as absent.
         */
        int                    elOrig3, elDest3, fdw,
                               len;
        /**
         * distAcc is a field because isGood reads it, so the search loops must update it before
         * each call.
         */
        double                 distAcc;
        String                 id;
        boolean                climb;
        /**
         * inclOrigin makes index 1 stand for the origin in the first block only. withLalo adds
         * latitude and longitude lines below the ident line.
         */
        boolean                inclOrigin = false,
                               withLalo;

        ThreadScan5r3(boolean p) {
             lifo1 = new FmcDataLink.GndData();
             lifo2 = new FmcDataLink.GndData();
             lifo3 = new FmcDataLink.GndData();
             probe = new FmcDataLink.WxProbe();
             // scan passes true for formatSel 3 and false for formatSel 2.
             withLalo = p;
        }
        /**
         * Applies the same waypoint selection rule as ThreadScan4r, plus the bound i < len, and
         * uses the current field distAcc.
         */
        boolean isGood(Routes.RteBody r, int i) {
            return i < len && !r.leg[i].identStrFix.isEmpty() && !FmcDepArr.isConditionalWpt(r.leg[i]) &&
                                                                      r.leg[i].pathTerm != 'p'      &&
                   (distAcc > 80 || i == 1 || i == len-1 || i == r.destIdx);
        }
        /**
         * The text is laid out in blocks of up to three waypoints side by side, and each col value
         * is one text line across them. next is the index of the waypoint to the right; 9999 means
         * this cell is the rightmost, so the line ends with '^'.
         */
        void attachDat(StringBuilder sb, FmcDataLink.GndData g, Routes.RteBody r, int i, int col, int next) {
            if (i < len) { // unfilled columns (idx 9999) produce no output
                // The ident line is column -2 when lat/lon lines are shown, and column 0
                // otherwise.
                if      (col == -2 && withLalo
                       || col == 0 && !withLalo) {
                    // For the included origin, index 1 shows the origin ident instead of leg 1.
                    if (i == 1 && inclOrigin)
                           id = r.rteLink.ndOrig.toString();
                    else   id = r.leg[i].identStrFix.toString();
                    sb.append(id);
                    if (next == 9999)
                           sb.append('^');
                    else {
                           // insert blanks between data and next wpt ident:
                           for (int f = 7 - id.length(); f > 0; f--)
                                  sb.append(' ');
                           // Pads the cell to 23 characters for idents of up to seven characters,
                           // so the next waypoint's ident lines up with its data.
                           sb.append("                ");
                    }
                }
                else
                if (col == -1 && withLalo) {
                    // The latitude line is column -1 and the longitude line is column 0, each
                    // followed by filler when another waypoint follows.
                    sb.append(Expression.getLat(r.leg[i].lat));
                    if (next == 9999)
                           sb.append('^');
                    else   sb.append("                ");
                }
                else
                if (col == 0 && withLalo) {
                    sb.append(Expression.getLon(r.leg[i].lon));
                    if (next == 9999)
                           sb.append('^');
                    else   sb.append("               ");
                }
                else {
                    // The climb layout applies to indices up to 2 in phase 0, and the descent
                    // layout from fdw onward.
                    if (i <= 2 && climb || i >= fdw) {
                        // in climb and desc, spread the levels between field elevation and cruise altitude:
                        alts[5] = (i >= fdw ? elDest3 : elOrig3)/1000 * 1000;
                           alts[1] = FmcVnav.predA.crzAlt;
                           if (alts[1] == -9999)
                                      alts[1] = 28000;
                              alts[1] = (alts[1] / 1000) * 1000;
                              // ensure min. 4000 difference between lowest and highest column:
                              if (alts[1] < alts[5]+4000)
                                     alts[1] = alts[5]+4000;
                           // da is truncated to thousands, so the gap between alts[1] and alts[2]
                           // can be larger than the others. For example, a span of 30000 gives da
                           // 7000, with alts[2] 24000 below an alts[1] of 33000.
                           int da = ((alts[1] - alts[5]) / 4000) * 1000;
                           alts[4] = alts[5] + da;
                           alts[3] = alts[5] + da * 2;
                           alts[2] = alts[5] + da * 3;
                    }
                    else {
                        // in cruise, display levels around the cruise altitude in steps of 2000:
                     alts[3] = r != Routes.actBody ? FmcVnav.predA.crzAlt : FmcVnavCalc.wptData[i == 1 ? 2 : i].alt;
                           if (alts[3] == -9999)
                                  alts[3] = 22000;
                           // ensure min. 4000 gap above origin and destination:
                           if (alts[3] < elOrig3 + 4000)
                               alts[3] = elOrig3 + 4000;
                           if (alts[3] < elDest3 + 4000)
                               alts[3] = elDest3 + 4000;
                           alts[3] = (alts[3] / 1000) * 1000;
                           alts[1] = alts[3] + 4000;
                           alts[2] = alts[3] + 2000;
                           alts[4] = alts[3] - 2000;
                           alts[5] = alts[3] - 4000;
                    }
                    // The included origin is probed at the origin coordinates rather than at leg
                    // 1.
                    if  (i == 1 && inclOrigin)
                            probe = FmcDataLink.getWxProbe(r.rteLink.origLat, r.rteLink.origLon, alts[col], g, false);
                        else
                            probe = FmcDataLink.getWxProbe(r.leg[i].lat,      r.leg[i].lon,      alts[col], g, false);
                    // Above the transition level (in descent) or the transition altitude
                    // (otherwise), the level prints as FL. Below that it prints in feet, with a
                    // leading blank under 10000: 8000 becomes " 8000".
                    if (alts[col] > (i >= fdw ? FmcVnav.transLvl : FmcVnav.transAlt))
                           sb.append("FL").append(Expression.fl(alts[col]));
                    else { if (alts[col] < 10000)
                                  sb.append(' ');
                           sb.append(alts[col]);
                    }
                    // Wind prints as ddd/sss. The temperature sign is blank for zero, '+' above
                    // and '-' below, with a blank in front of single digits: -5 gives " -5" and 0
                    // gives "  0".
                    sb.append("  ").append(Expression.hdg000(probe.dirDeg)).append('/')
                      .append(Expression.hdg000(probe.spd)).append(' ');
                    int t = Math.abs(probe.oat);
                    if (t < 10)  sb.append(' ');
                    sb.append(probe.oat == 0 ? ' ' : probe.oat > 0 ? '+' : '-').append(t);
                    if (next == 9999)
                           sb.append('^');
                    else   sb.append("     ");
                }
            }
        }
        public void run() {
            Routes.RteBody
            r = getRte();
            if (r == null) {
                WeatherCorrParse.dispRtesAreEmpty();
                try {sleep(3000);} catch (InterruptedException e) {}
                WeatherCorrParse.info(-1);
                busy = false;
                return;
            }
            enableTxt(false);
            disableButt();
            String lastHint = WeatherCorrParse.getLastHint();
            WeatherCorrParse.green();
            WeatherCorrParse.info(0);

            StringBuilder sb = new StringBuilder("#");
            boolean desDone = false;
                    // Unlike ThreadScan4r, these elevations are not truncated to thousands before
                    // 3000 is added.
                    elOrig3 = r.rteLink.origElev + 3000;
                    elDest3 = r.rteLink.destElev + 3000;
                    climb = FmcVnav.phase == 0;
                    len = r.legsAmo - 1;
                    // For a route that is not the active body, fdw is MAX_WPTS-1, so the descent
                    // layout applies only from that index.
                    fdw = r != Routes.actBody ? Routes.MAX_WPTS - 1 : FmcVnav.firstDesWptIdx;
            int w = 2; // start at idx 2, or at idx 1 if the origin or the first leg is included
                    // ancOn means leg 1 has an ident and the origin is not included, so the
                    // distance to leg 2 is measured from leg 1 by great circle.
                    boolean ancOn = false;
                    if (FmcVnav.phase == 0 && r.rteLink.sbOrig.charAt(0) != 'b'
                      && !r.rteLink.ndOrig.equals(r.leg[2].identStrFix)) {
                        // in phase 0, insert the origin as first wpt, unless it is the first route wpt:
                        w = 1;
                        inclOrigin = true;
                    } else if (!r.leg[1].identStrFix.isEmpty()) {
                        w = 1;
                        ancOn = true;
                    }
            // Each pass builds one block. w is shared by the three searches, so each one resumes
            // right after the previous hit, and the next pass continues from there.
            while (w < len && Core.situLoadedTime > 6) {
               // Resume at old w idx, look for first new good wpt:
               int  i1 = 9999, i2 = 9999, i3 = 9999;
                    // Each search starts from zero distance, so spacing is measured from the
                    // previous chosen waypoint.
                    distAcc = 0;
                    boolean stop = false;
                    while (w < len && !stop) {
                       // The included origin becomes the first column at once, without a distance
                       // check. w then moves on to 2.
                       if (inclOrigin && w == 1) {
                              i1 = w;
                              lifo1 = FmcDataLink.getGroundData(r.rteLink.origLat, r.rteLink.origLon);
                              stop = true;
                       }
                       else {
                              // Same distance rule as the row scan in ThreadScan4r: 0 for index 1,
                              // great circle from leg 1 for index 2 with ancOn, cduDistToAct for
                              // index 2 otherwise, and dstTrkd after that.
                              distAcc += (int) Math.round(w == 1 ? 0 : ancOn && w == 2
                                                                          ? Calc.orthodromicDistNm(r.leg[1].lat, r.leg[1].lon, r.leg[2].lat, r.leg[2].lon)
                                                                          : w == 2
                                                                          ? r.cduDistToAct : r.leg[w].dstTrkd);
                              if (isGood(r, w)) {
                                     i1 = w;
                                      lifo1 = FmcDataLink.getGroundData(r.leg[w].lat, r.leg[w].lon);
                                      stop = true;
                       }}     w++; }
                       // Progress is w as a percentage of len. For example, w 10 of len 40 shows
                       // 25.
                       WeatherCorrParse.info(Math.round((float) w / len * 100f));
                       distAcc = 0;
                       stop = false;
                    // Check until next first good wpt, look for second new good wpt:
                    while (w < len && !stop) {
                             distAcc += (int) Math.round(w == 1 ? 0 : ancOn && w == 2
                                                                          ? Calc.orthodromicDistNm(r.leg[1].lat, r.leg[1].lon, r.leg[2].lat, r.leg[2].lon)
                                                                          : w == 2
                                                                          ? r.cduDistToAct : r.leg[w].dstTrkd);
                             if (isGood(r, w)) {
                                     i2 = w;
                                      lifo2 = FmcDataLink.getGroundData(r.leg[w].lat, r.leg[w].lon);
                                      stop = true;
                             }    w++; }
                             WeatherCorrParse.info(Math.round((float) w / len * 100f));
                             distAcc = 0;
                             stop = false;
                    // Check until next second good wpt, look for third new good wpt:
                    while (w < len && !stop) {
                             // By the third search w is at least 3, so dstTrkd alone covers every
                             // leg reached here.
                             distAcc += r.leg[w].dstTrkd;
                     if (isGood(r, w)) {
                                     i3 = w;
                                      lifo3 = FmcDataLink.getGroundData(r.leg[w].lat, r.leg[w].lon);
                                      stop = true;
                             }    w++; }
                             WeatherCorrParse.info(Math.round((float) w / len * 100f));
                    // Now up to three new wpts have been found.
                    // Insert their data column by column:
                    int firstCol = withLalo ? -2 : 0;
                     for (int col = firstCol; col < 6; col++) {
                          // Writing line by line across the three waypoints produces their cells
                          // side by side. An index left at 9999 marks a missing waypoint, and the
                          // neighbour to its left ends the line.
                          attachDat(sb, lifo1, r, i1, col, i2);
                          attachDat(sb, lifo2, r, i2, col, i3);
                          attachDat(sb, lifo3, r, i3, col, 9999);
                    }     if (w < len)
                               sb.append('^');
                    // Only one origin inclusion is allowed:
                    inclOrigin = false;
            }
            // Same finish as ThreadScan4r: compare with the slot, write only while no edit is
            // pending, re-enable after 1.1 s, and clear busy last.
            if (sb.toString().equals(Glob.qs[Glob.qsWxCorridorTxt].transfer(null, 'r', 0))) {
                WeatherCorrParse.dispGreen(lastHint);
                WeatherCorrParse.displayPale();
            } else {
                WeatherCorrParse.info(100);
                try {sleep(500);} catch (InterruptedException e) {}
                WeatherCorrParse.info(-1);
            }
            if (WeatherCorrScan.editTimer == 0)
                   Glob.qs[Glob.qsWxCorridorTxt].transfer(sb.toString(), 'w', 1);
            try {sleep(1100);} catch (InterruptedException e) {}
            if (WeatherCorrScan.editTimer == 0 && WeatherCorrParse.threadAmo == 0)
                   enableButt();
            enableTxt(true);
            WeatherCorrScan.busy = false;
       }
   }


   //********************************************************
   static class ThreadScan5r4 extends Thread {
   //********************************************************
       FmcDataLink.GndData lifo1, lifo2, lifo3, lifo4;
                              /**
                               * probe and lifo1 to lifo4 are replaced by FmcDataLink calls for the
                               * up to four waypoints of each block.
                               */
                              FmcDataLink.WxProbe probe;
       /**
        * Uses the same five-level layout as ThreadScan5r3, except that column 0 is always the
        * ident line and there are no lat/lon lines.
        */
       int[]                  alts    = new int[6];
       int                    elOrig3, elDest3, fdw,
                              len;
       double                    distAcc;
       String                 id;
       boolean                climb;
       boolean                inclOrigin = false;

       /**
        * Always lays out four waypoints per block and takes no lat/lon option.
        */
       ThreadScan5r4() {
            lifo1 = new FmcDataLink.GndData();
            lifo2 = new FmcDataLink.GndData();
            lifo3 = new FmcDataLink.GndData();
            lifo4 = new FmcDataLink.GndData();
            probe = new FmcDataLink.WxProbe();
       }
       /**
        * Same selection rule as ThreadScan5r3, reading the field distAcc.
        */
       boolean isGood(Routes.RteBody r, int i) {
           return i < len && !r.leg[i].identStrFix.isEmpty() && !FmcDepArr.isConditionalWpt(r.leg[i]) &&
                                                                     r.leg[i].pathTerm != 'p'      &&
                  (distAcc > 80 || i == 1 || i == len-1 || i == r.destIdx);
       }
       /**
        * Same block layout as ThreadScan5r3, but with four waypoints per line, narrower cells and
        * levels always written through Expression.fl.
        */
       void attachDat(StringBuilder sb, FmcDataLink.GndData g, Routes.RteBody r, int i, int col, int next) {
           if (i < len) {
               if (col == 0) {
                   if (i == 1 && inclOrigin)
                          id = r.rteLink.ndOrig.toString();
                   else   id = r.leg[i].identStrFix.toString();
                   sb.append(id);
                   if (next == 9999)
                          sb.append('^');
                   else {
                          // insert blanks between data and next wpt ident:
                          for (int f = 7 - id.length(); f > 0; f--)
                                 sb.append(' ');
                          // Pads the ident cell to 16 characters for idents of up to seven
                          // characters.
                          sb.append("         ");
                   }
               }
               else {
                   // Climb and descent spread levels between field and cruise; cruise centres them
                   // on the waypoint's predicted altitude, with the same numbers as ThreadScan5r3.
                   if (i <= 2 && climb || i >= fdw) {
                       // in climb and desc, spread the levels between field elevation and cruise altitude:
                       alts[5] = (i >= fdw ? elDest3 : elOrig3)/1000 * 1000;
                       alts[1] = FmcVnav.predA.crzAlt;
                          if (alts[1] == -9999)
                                 alts[1] = 28000;
                          alts[1] = (alts[1] / 1000) * 1000;
                          // ensure min. 4000 difference between lowest and highest column:
                          if (alts[1] < alts[5]+4000)
                                 alts[1] = alts[5]+4000;
                       int da = ((alts[1] - alts[5]) / 4000) * 1000;
                       alts[4] = alts[5] + da;
                       alts[3] = alts[5] + da * 2;
                       alts[2] = alts[5] + da * 3;
                   }
                   else {
                       // in cruise, display levels around the cruise altitude in steps of 2000:
                    alts[3] = r != Routes.actBody ? FmcVnav.predA.crzAlt : FmcVnavCalc.wptData[i == 1 ? 2 : i].alt;
                       if (alts[3] == -9999)
                              alts[3] = 22000;
                       // ensure min. 4000 gap above origin and destination:
                       if (alts[3] < elOrig3 + 4000)
                           alts[3] = elOrig3 + 4000;
                       if (alts[3] < elDest3 + 4000)
                           alts[3] = elDest3 + 4000;
                       alts[3] = (alts[3] / 1000) * 1000;
                       alts[1] = alts[3] + 4000;
                       alts[2] = alts[3] + 2000;
                       alts[4] = alts[3] - 2000;
                       alts[5] = alts[3] - 4000;
                   }
                   if  (i == 1 && inclOrigin)
                           probe = FmcDataLink.getWxProbe(r.rteLink.origLat, r.rteLink.origLon, alts[col], g, false);
                       else
                           probe = FmcDataLink.getWxProbe(r.leg[i].lat,      r.leg[i].lon,      alts[col], g, false);
                       // Each cell is the level, ddd/sss wind and a signed two-digit temperature.
                       // -5 gives "-05" and 0 gives " 00".
                       sb.append(Expression.fl(alts[col])).append(' ').append(Expression.hdg000(probe.dirDeg)).append('/')
                                                                      .append(Expression.hdg000(probe.spd)).append(' ');
                       int t = Math.abs(probe.oat);
                       sb.append(probe.oat == 0 ? ' ' : probe.oat > 0 ? '+' : '-');
                       if (t < 10)  sb.append('0');
                       sb.append(t);
                       if (next == 9999)
                              sb.append('^');
                       else   sb.append(' ');
               }
           }
       }
       public void run() {
           Routes.RteBody
           r = getRte();
           if (r == null) {
               WeatherCorrParse.dispRtesAreEmpty();
               try {sleep(3000);} catch (InterruptedException e) {}
               WeatherCorrParse.info(-1);
               busy = false;
               return;
           }
           enableTxt(false);
           disableButt();
           String lastHint = WeatherCorrParse.getLastHint();
           WeatherCorrParse.green();
           WeatherCorrParse.info(0);

           StringBuilder sb = new StringBuilder("#");
           boolean desDone = false;
                   // As in ThreadScan5r3, the elevations are offset by 3000 without truncation.
                   elOrig3 = r.rteLink.origElev + 3000;
                   elDest3 = r.rteLink.destElev + 3000;
                   climb = FmcVnav.phase == 0;
                   len = r.legsAmo - 1;
                   fdw = r != Routes.actBody ? Routes.MAX_WPTS - 1 : FmcVnav.firstDesWptIdx;
           int w = 2; // start at idx 2, or at idx 1 if the origin or the first leg is included
                   boolean ancOn = false;
                   if (FmcVnav.phase == 0 && r.rteLink.sbOrig.charAt(0) != 'b'
                     && !r.rteLink.ndOrig.equals(r.leg[2].identStrFix)) {
                       // in phase 0, insert the origin as first wpt, unless it is the first route wpt:
                       w = 1;
                       inclOrigin = true;
                   } else if (!r.leg[1].identStrFix.isEmpty()) {
                       w = 1;
                       ancOn = true;
                   }
           // Each pass finds up to four waypoints with four successive searches that share w, then
           // writes them as one block.
           while (w < len && Core.situLoadedTime > 6) {
              // Resume at old w idx, look for first new good wpt:
              int  i1 = 9999, i2 = 9999, i3 = 9999, i4 = 9999;
                   distAcc = 0;
                   boolean stop = false;
                   while (w < len && !stop) {
                      if (inclOrigin && w == 1) {
                             i1 = w;
                             lifo1 = FmcDataLink.getGroundData(r.rteLink.origLat, r.rteLink.origLon);
                             stop = true;
                      }
                      else {
                             distAcc += (int) Math.round(w == 1 ? 0 : ancOn && w == 2
                                                                         ? Calc.orthodromicDistNm(r.leg[1].lat, r.leg[1].lon, r.leg[2].lat, r.leg[2].lon)
                                                                         : w == 2
                                                                         ? r.cduDistToAct : r.leg[w].dstTrkd);
                             if (isGood(r, w)) {
                                    i1 = w;
                                     lifo1 = FmcDataLink.getGroundData(r.leg[w].lat, r.leg[w].lon);
                                     stop = true;
                      }     }
                            w++; }
                            WeatherCorrParse.info(Math.round((float) w / len * 100f));
                      distAcc = 0;
                      stop = false;
                   // Check until next first good wpt, look for second new good wpt:
                   while (w < len && !stop) {
                            distAcc += (int) Math.round(w == 1 ? 0 : ancOn && w == 2
                                                                         ? Calc.orthodromicDistNm(r.leg[1].lat, r.leg[1].lon, r.leg[2].lat, r.leg[2].lon)
                                                                         : w == 2
                                                                         ? r.cduDistToAct : r.leg[w].dstTrkd);
                            if (isGood(r, w)) {
                                    i2 = w;
                                     lifo2 = FmcDataLink.getGroundData(r.leg[w].lat, r.leg[w].lon);
                                     stop = true;
                            }    w++; }
                            WeatherCorrParse.info(Math.round((float) w / len * 100f));
                            distAcc = 0;
                            stop = false;
                   // Check until next second good wpt, look for third new good wpt:
                   while (w < len && !stop) {
                            // As with the third search, w is past index 2 here, so dstTrkd is
                            // added directly.
                            distAcc += r.leg[w].dstTrkd;
                            if (isGood(r, w)) {
                                    i3 = w;
                                     lifo3 = FmcDataLink.getGroundData(r.leg[w].lat, r.leg[w].lon);
                                     stop = true;
                            }    w++; }
                            WeatherCorrParse.info(Math.round((float) w / len * 100f));
                            distAcc = 0;
                            stop = false;
                   // Check until next third good wpt, look for fourth new good wpt:
                   while (w < len && !stop) {
                            distAcc += r.leg[w].dstTrkd;
                            if (isGood(r, w)) {
                                    i4 = w;
                                     lifo4 = FmcDataLink.getGroundData(r.leg[w].lat, r.leg[w].lon);
                                     stop = true;
                            }    w++; }
                            // After the last search, progress reflects how far w has moved through
                            // the legs.
                            WeatherCorrParse.info(Math.round((float) w / len * 100f));
                   // Now up to four new wpts have been found.
                   // Insert their data column by column:
                   for (int col = 0; col < 6; col++) {
                         // Six lines per block, the ident line and five levels, each spanning the
                         // four waypoints. An index of 9999 marks a missing waypoint.
                         attachDat(sb, lifo1, r, i1, col, i2);
                         attachDat(sb, lifo2, r, i2, col, i3);
                         attachDat(sb, lifo3, r, i3, col, i4);
                         attachDat(sb, lifo4, r, i4, col, 9999);
                   }
                   // A blank line separates blocks, but only when more legs remain.
                   if (w < len)
                          sb.append('^');
                   // Only one origin inclusion is allowed:
                   inclOrigin = false;
            }
            // Same finish as the other scan classes: an unchanged result restores the hint, and
            // the slot is written only while editTimer is zero.
            if (sb.toString().equals(Glob.qs[Glob.qsWxCorridorTxt].transfer(null, 'r', 0))) {
               WeatherCorrParse.dispGreen(lastHint);
               WeatherCorrParse.displayPale();
            } else {
               WeatherCorrParse.info(100);
               try {sleep(500);} catch (InterruptedException e) {}
               WeatherCorrParse.info(-1);
            }
            if (WeatherCorrScan.editTimer == 0)
                   Glob.qs[Glob.qsWxCorridorTxt].transfer(sb.toString(), 'w', 1);
            try {sleep(1100);} catch (InterruptedException e) {}
            if (WeatherCorrScan.editTimer == 0 && WeatherCorrParse.threadAmo == 0)
                   enableButt();
            enableTxt(true);
            WeatherCorrScan.busy = false;
       }
   }


    //********************************************************
    static class ThreadScan6r extends Thread {
    //********************************************************
        FmcDataLink.GndData       gndData
                                  = new FmcDataLink.GndData();
        /**
         * probe is reassigned for each of the six levels in attach.
         */
        FmcDataLink.WxProbe    probe
                                  = new FmcDataLink.WxProbe();
        /**
         * alt1 to alt6 are the six levels of each row, from lowest to highest.
         */
        int                     gndDirDeg, gndSpd, gndOat, gndElev,
                                alt1, alt2, alt3, alt4, alt5, alt6;
        int                     distAcc = 0;

        /**
         * One row per waypoint: the ident plus padding, then six cells of direction divided by
         * ten, speed, P/M and absolute temperature, separated by blanks and ending with '^'.
         */
        void attach(StringBuilder sb, float la, float lo, String id) {
            sb.append(id).append("     ");
            // insert blanks between wpt-id and data:
            for (int f = 7 - id.length(); f > 0; f--)
                sb.append(' ');
            gndData = FmcDataLink.getGroundData(la, lo);
            gndDirDeg = gndData.dirDeg;
            gndSpd = gndData.spd;
            gndOat = gndData.oat;
            gndElev = gndData.elev;
            // The probe uses the same ground data for all six levels of the row.
            probe = FmcDataLink.getWxProbe(la, lo, alt1, gndData, false);
            sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f))).append(Expression.hdg000(probe.spd))
                                                                                      .append(probe.oat > 0 ? 'P' : 'M')
                                                                                      .append(Expression.numSuffix00(Math.abs(probe.oat))).append(' ');
            probe = FmcDataLink.getWxProbe(la, lo, alt2, gndData, false);
            sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f))).append(Expression.hdg000(probe.spd))
                                                                                      .append(probe.oat > 0 ? 'P' : 'M')
                                                                                      .append(Expression.numSuffix00(Math.abs(probe.oat))).append(' ');
            probe = FmcDataLink.getWxProbe(la, lo, alt3, gndData, false);
            sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f))).append(Expression.hdg000(probe.spd))
                                                                                      .append(probe.oat > 0 ? 'P' : 'M')
                                                                                      .append(Expression.numSuffix00(Math.abs(probe.oat))).append(' ');
            probe = FmcDataLink.getWxProbe(la, lo, alt4, gndData, false);
            sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f))).append(Expression.hdg000(probe.spd))
                                                                                      .append(probe.oat > 0 ? 'P' : 'M')
                                                                                      .append(Expression.numSuffix00(Math.abs(probe.oat))).append(' ');
            probe = FmcDataLink.getWxProbe(la, lo, alt5, gndData, false);
            sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f))).append(Expression.hdg000(probe.spd))
                                                                                      .append(probe.oat > 0 ? 'P' : 'M')
                                                                                      .append(Expression.numSuffix00(Math.abs(probe.oat))).append(' ');
            probe = FmcDataLink.getWxProbe(la, lo, alt6, gndData, false);
            sb.append(Expression.numSuffix00(Math.round(probe.dirDeg * 0.1f))).append(Expression.hdg000(probe.spd))
                                                                                      .append(probe.oat > 0 ? 'P' : 'M')
                                                                                      .append(Expression.numSuffix00(Math.abs(probe.oat))).append('^');
        }

        public void run() {
            Routes.RteBody
            r = getRte();
            if (r == null) {
                WeatherCorrParse.dispRtesAreEmpty();
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                }
                WeatherCorrParse.info(-1);
                busy = false;
                return;
            }
            enableTxt(false);
            disableButt();
            String lastHint = WeatherCorrParse.getLastHint();
            WeatherCorrParse.green();
            WeatherCorrParse.info(0);

            distAcc = 0;
            // alt3 is the cruise altitude truncated to thousands and clamped to 28000 to 39000.
            // The other levels are offsets of -10000, -6000, +2000, +4000 and +6000. For example,
            // a cruise of 35000 gives 25000/29000/35000/37000/39000/41000.
            alt3 = (FmcVnav.predA.crzAlt / 1000) * 1000;
            if (alt3 < 28000) alt3 = 28000;
            else if (alt3 > 39000) alt3 = 39000;
            alt6 = alt3 + 6000;
            alt5 = alt3 + 4000;
            alt4 = alt3 + 2000;
            alt2 = alt3 - 6000;
            alt1 = alt3 - 10000;

            StringBuilder
            sb = new StringBuilder("#");
            // The header lists the six levels as plain numbers, each followed by four blanks, so
            // they sit above the row cells.
            sb.append("              ").append(alt1).append("    ").append(alt2).append("    ").append(alt3).append("    ")
                                                                                  .    append(alt4).append("    ").append(alt5).append("    ")
                                                                                  .    append(alt6).append('^');
            int startIdx = 2;

            // in phase 0, insert the origin as first row, unless it is the first route wpt:
            if (FmcVnav.phase == 0 && r.rteLink.sbOrig.charAt(0) != 'b'
                    && !r.rteLink.ndOrig.equals(r.leg[2].identStrFix))
                attach(sb, r.rteLink.origLat, r.rteLink.origLon, r.rteLink.ndOrig);
            else {
                // When the origin is not inserted, rows start at leg 1 if it has an ident.
                if (!r.leg[1].identStrFix.isEmpty())
                    startIdx = 1;
            }
            // As in ThreadScan4r, the last leg and a trailing holding leg are left out.
            int len = r.legsAmo - 1;
            if (len > 3 && r.leg[len - 1].holding)
                len--;
            for (int i = startIdx; i < len && Core.situLoadedTime > 6; i++) {
                // Unlike ThreadScan4r, distance is added for every leg, including legs without a
                // fix ident.
                distAcc += (int) Math.round(
                                   i == 1
                                   ? 0
                                   : startIdx == 1 && i == 2
                                   ? Calc.orthodromicDistNm(r.leg[1].lat, r.leg[1].lon, r.leg[2].lat, r.leg[2].lon)
                                   : i == 2
                                   ? r.cduDistToAct
                                   : r.leg[i].dstTrkd);
                if (!r.leg[i].identStrFix.isEmpty()
                    && !FmcDepArr.isConditionalWpt(r.leg[i])
                    && r.leg[i].pathTerm != 'p') {
                    // A row is written once the accumulated distance exceeds 80, and always for
                    // leg 1, the last kept leg and the destination. The sum carries over legs that
                    // are not eligible.
                    if (distAcc > 80 || i == 1 || i == len - 1 || i == r.destIdx) {
                        WeatherCorrParse.info(Math.round((float) i / len * 100f));
                        attach(sb, r.leg[i].lat, r.leg[i].lon, r.leg[i].identStrFix);
                        distAcc = 0;
                    }
                }
            }
            // Same finish as the other scan classes: an unchanged result leaves the slot alone,
            // and a new one is written only while editTimer is zero.
            if (sb.toString().equals(Glob.qs[Glob.qsWxCorridorTxt].transfer(null, 'r', 0))) {
                WeatherCorrParse.dispGreen(lastHint);
                WeatherCorrParse.displayPale();
            } else {
                WeatherCorrParse.info(100);
                try {
                    sleep(500);
                } catch (InterruptedException e) {}
                WeatherCorrParse.info(-1);
            }
            if (WeatherCorrScan.editTimer == 0)
                Glob.qs[Glob.qsWxCorridorTxt].transfer(sb.toString(), 'w', 1);
            try {
                sleep(1100);
            } catch (InterruptedException e) {}
            if (WeatherCorrScan.editTimer == 0 && WeatherCorrParse.threadAmo == 0)
                enableButt();
            enableTxt(true);
            WeatherCorrScan.busy = false;
       }
    }

    //********************************************************
    static void scan() {
    //********************************************************
        WeatherCorrScan.busy = true;
        // The zone-scanning stop flag is cleared before the scan starts.
        WeatherLoader.zoneScanningMustStop = false;
        // formatSel 0 selects six-level rows, 1 four-waypoint blocks, 2 three-waypoint blocks, 3
        // three-waypoint blocks with lat/lon, and any other value ThreadScan4r. Each scan object
        // is a Thread but is passed as the Runnable of t, so its run executes on t and its static
        // sleep calls pause t.
        Thread t = new Thread(
                 formatSel == 0 ? new ThreadScan6r()
               : formatSel == 1 ? new ThreadScan5r4()
               : formatSel == 2 ? new ThreadScan5r3(false)
               : formatSel == 3 ? new ThreadScan5r3(true)
               :                  new ThreadScan4r());
        // The scan runs at minimum priority; busy stays true until run clears it.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    //********************************************************
    static void runLento() {
    //********************************************************
        if (Glob.qs[Glob.qsWxCorridorSel].isUpdated())
               readGlobSel();
        // Counts buttActionWait down once per call. When it reaches zero, the buttons and the text
        // field are enabled again.
        if (buttActionWait > 0) {
               --buttActionWait;
               if (buttActionWait <= 0) {
                  enableButt();
                  enableTxt(true);
               }
        }
        // While editTimer counts down, the slot is not read, so remote text cannot overwrite local
        // typing. For example, after setEditTimer sets 3, the third call reaches zero and sends
        // the text.
        if (editTimer > 0) {
               --editTimer;
               if (editTimer <= 0)
                   sendGlobTxt();
        } else if (Glob.qs[Glob.qsWxCorridorTxt].isUpdated())
               readGlobTxt();
    }
}
