/**
 * Simulates the aircraft ACARS data link. oooi turns ground speed, door state and ground state
 * into OUT, OFF, ON and IN times, and each step, like sendEta, hands a text telex to a background
 * ThreadTelexDn. Atis.search turns a METAR into an ATIS text: it corrects the wind by magnetic
 * variation, rewrites the dew point and time, adds an information letter, and adds an expected
 * runway and transition level. The metar threads collect these texts for the uplink and the
 * printer. The non-client side publishes all shared state as one semicolon record through
 * sendGlob, and clients parse it back with readGlob. runLargo is the periodic entry that drives
 * the polling, and init must run before any ATIS slot is used.
 */
class Acars {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * Values held in phase. oooi advances them one step at a time from 0 to 4, and checkReset
     * returns from PH_IN to PH_BLANK.
     */
    static final int PH_BLANK = 0;
    static final int PH_OUT = 1;
    static final int PH_OFF = 2;
    static final int PH_ON = 3;
    static final int PH_IN = 4;
    /**
     * Unit codes matching fuelUnits. The OUT telex prints UG or IG for these codes and LT for any
     * other value.
     */
    static final int LT = 0;
    static final int UG = 1;
    static final int IG = 2;

    // TELEX DL RECIPIENT ADDRESSES:
    static final int TEL_DISPATCH = 0;
    static final int TEL_OPS = 1;
    static final int TEL_CREW = 2;
    static final int TEL_TROUBLE = 3;
    static final int TEL_STATION = 4;
    static final int TEL_STAORIG = 5;
    static final int TEL_STADEST = 6;
    static final int TEL_MAINTORIG = 7;
    static final int TEL_MAINTDEST = 8;
    static final int TEL_SITA = 9;

    // OOOI PHASE:
    static int phase;  // 0 BLK 1 OUT 2 OFF 3 ON 4 IN

    // TELEX DOWNLINK SEND SEQUENCE: 0 idle 1 sending 2 sent
    static int posRepSendSeq;

    /**
     * Pan, volume and pitch settings reused for every chime played by instructorChime.
     */
    static Sound.PanVolPitch chimePvp = new Sound.PanVolPitch();

    /**
     * Set back to true after each accepted Failure entry or deletion, and on situation load.
     */
    static boolean sendAvail = true;
    /**
     * ThreadMetars clears this about ten seconds after it starts, once the uplink is written and
     * the second wait has passed.
     */
    static boolean metarBusy; // requesting or (un-)receiving
    /**
     * Set by ThreadAltnMetars: 2 while the alternate weather request is pending, 1 after the text
     * has gone to the printer, and 0 when idle or aborted.
     */
    static int altnMetarBusy;

    // INTERACTIVE VARIABLES, INITIALISED, CAN CHANGE IN SIMULATION:
    static int fplBlock;
    /**
     * Like fplBlock and fplMatow, readGlob clamps this to 0..9999 when reading it back.
     */
    static int fplTaxi;
    static int fplMatow;
    /**
     * The OUT telex treats this as litres and converts it when fuelUnits is 1 or 2. readGlob
     * clamps it to 0..250000.
     */
    static int fuelVol;
    static int fuelUnits;  // 0 Litres 1 US gallons 2 IMP gallons
    static int telAdrCode;
    /**
     * Multiplied by the volume to give kilograms in the OUT telex. readGlob clamps it to 0.7..0.9,
     * and it is printed in thousandths, so 0.8 shows as DENS .800.
     */
    static float fuelDens = 0.8f; /* DEFAULT */
    /**
     * Printed as BEFORE in the OUT telex after dividing by 1000 times Option.lbsFac. readGlob
     * clamps it to 0..9999000.
     */
    static float fuelBefore;
    /**
     * Survives readGlob only when exactly two characters long; otherwise it comes back as XX.
     */
    static String fuelSupplier = "SH";
    /**
     * Up to five characters survive readGlob; longer values come back as XXXXX.
     */
    static String fuelType = "JETA1"; /* JET A1 */
    /**
     * readGlob keeps it only when exactly seven characters long; otherwise it becomes empty.
     */
    static String sita = ""; /* SITA 7 CHAR */
    /**
     * readGlob keeps it only when exactly four characters long; otherwise it becomes empty.
     */
    static String lastSta = ""; /* LAST STA 4 CHAR */

    /**
     * Four free-text lines carried in the shared record. readGlob turns any line longer than 24
     * characters into an empty one.
     */
    static String[] dlTel = { "", "", "", "" }; /* FREE TEXT */
    /**
     * Last downlink text read by runLargo, which splits it at carets into the instructor's
     * five-line display.
     */
    static String telexDn = "";
    /**
     * Last uplinked telex. It is loaded on situation load and replaced by runLargo while the data
     * link is on.
     */
    static String telexUp = "";
    /**
     * Caret-separated ATIS block written by ThreadMetars. runLargo replaces it when the queue
     * reports an update with the data link on.
     */
    static String metarsUp = "EHAM UNAVAIL";

    // AUTO-COPIED ARGUMENTS, IDENTIFICATION:
    static String fltNo = "";
    /**
     * Kept as four characters or the placeholder ****. checkReset copies both codes from the
     * active route, and sendEta needs aptDest to be set.
     */
    static String aptOrig = "****";
    static String aptDest = "****";

    // AUTO-COPIED ARGUMENTS, OOOI PAGE:
    static String oooiOut = "****";
    static String oooiOff = "****";
    static String oooiOn = "****";
    static String oooiIn = "****";
    /**
     * Minute counts from getMins at each OOOI event. A 0 means no time source was running, and
     * oooi computes no duration when either end is 0.
     */
    static int minsOut;
    static int minsOff;
    static int minsOn;
    static int minsIn;
    /**
     * Block time (IN minus OUT) and flight time (ON minus OFF), in minutes. The earlier OOOI
     * events reset them to 0.
     */
    static int minsBlock;
    static int minsFlight;

    /**
     * ATIS text for one airport, built from a METAR. icao is the code shared through sendGlob and
     * readGlob, apt is the code actually searched, and metar holds the finished text after search.
     */
    static class Atis {
        String icao = "----";
        String apt = "----";
        String metar = "";

        /**
         * Copies the stored code into apt. ThreadMetars calls this before search so the search
         * uses the latest shared code.
         */
        void prepare() {
            apt = icao.toString();
        }

        /**
         * Any value not exactly four characters long becomes ----, which ThreadMetars treats as an
         * empty slot.
         */
        void readGlob(String s) {
            icao = s.length() != 4 ? "----" : s;
        }

        void search() {
            // Looks first in the seven weather slots, wx1 to wx7 in order, by airport code. Only
            // when none matches and dynamic METARs are on does it read the world file. An empty s
            // at the end yields apt followed by UNAVAIL.
            String s = "";
            if (Weather.wx1.arptIcao.equals(apt))
                s = Weather.wx1.iPage.txaMetar.getText();
            else if (Weather.wx2.arptIcao.equals(apt))
                s = Weather.wx2.iPage.txaMetar.getText();
            else if (Weather.wx3.arptIcao.equals(apt))
                s = Weather.wx3.iPage.txaMetar.getText();
            else if (Weather.wx4.arptIcao.equals(apt))
                s = Weather.wx4.iPage.txaMetar.getText();
            else if (Weather.wx5.arptIcao.equals(apt))
                s = Weather.wx5.iPage.txaMetar.getText();
            else if (Weather.wx6.arptIcao.equals(apt))
                s = Weather.wx6.iPage.txaMetar.getText();
            else if (Weather.wx7.arptIcao.equals(apt))
                s = Weather.wx7.iPage.txaMetar.getText();
            else if (Weather.dynamicMetarOn) {
                // Tries the sbDate2 file first and falls back to sbDate1 only when that returns
                // null.
                s = WeatherLoader.getMetarFromWorldFile(apt,
                        WeatherLoader.sbDate2);
                if (s == null)
                    s = WeatherLoader.getMetarFromWorldFile(apt,
                            WeatherLoader.sbDate1);
                // A result of five characters or fewer counts as missing; a longer one loses its
                // first two characters before use.
                if (s != null && s.length() > 5) {
                    s = s.substring(2);
                } else
                    s = "";
            }

            // sb starts as a copy of s and is edited in place. The wind and dew point edits use
            // positions found in s, so they must run before any insert that would shift the text.
            StringBuilder sb = new StringBuilder();
            if (!s.isEmpty()) {
                try {
                    sb.append(s);
                    // destRwy stays 36C only when runway data exists but no runway passes the
                    // filter below. transLvl is replaced whenever airport data is found.
                    String dest = "EHAM";
                    String destRwy = "36C";
                    int wndDir = 0;
                    int transLvl = 180;

                    // The first four characters of the METAR are taken as the airport code.
                    // Without airport data, only the time and the information letter are changed.
                    dest = s.substring(0, 4);
                    ScanArpt.Airport destData = ScanArpt.getInfoByIcao(dest);
                    if (destData != null) {
                        // Wind correct by magvar:
                        int next = 13;
                        int last = next + 1;
                        next = s.indexOf("KT", last);
                        if (next == -1)
                            next = s.indexOf("MPS", last);
                        if (next > 5) {
                            int i = next;
                            while (--i > 0 && s.charAt(i) != ' ') {}
                            if (s.charAt(i) == ' ')
                                last = i + 1;
                            // A variable wind keeps its VRB text and counts as direction 0 for the
                            // runway choice.
                            if (s.substring(last, last + 3).equals("VRB"))
                                wndDir = 0;
                            else {
                                // Example: 275 with a variation term of 3 gives (275 + 360 - 3) %
                                // 360 = 272, which is rounded to 270 and written over the three
                                // digits. wndDir keeps the reported 275 for the runway choice. A
                                // non-numeric direction throws, and the outer catch empties the
                                // whole text.
                                int n = Integer.parseInt(s.substring(last, last + 3));
                                if (n >= 0 && n <= 360)
                                    wndDir = n % 360;
                                // Airport lat and lon are divided by pi/180 to give degrees. The
                                // variation result is divided by ten and rounded before it is
                                // subtracted.
                                int m = (wndDir + 360
                                        - Math.round(Calc.getMagvarPoint(
                                                        (int) (destData.lat / 0.017453292F),
                                                        (int) (destData.lon / 0.017453292F)) / 10f)) % 360;
                                // Round to ten degrees:
                                m = Math.round(m * 0.1f) * 10;
                                sb.setCharAt(last, Expression.getDigitChar(m / 100));
                                sb.setCharAt(last + 1, Expression.getDigitChar(m % 100 / 10));
                                sb.setCharAt(last + 2, Expression.getDigitChar(m % 10));
                            }
                        }

                        // Baro corrected for trans level:
                        int fred = 0; // baroSet
                        // fred puts both pressure forms on one scale. A Q group in 914..1083 is
                        // divided by 0.33863887, so Q1013 becomes 2991, while an A group in
                        // 2700..3200 is used as it stands. fred stays 0 when neither parses.
                        boolean baroFound = false;
                        next = 5;
                        int n = next;
                        // indexOf already searches forward, but the loop retries from each later
                        // start until a match appears or n passes length - 5. A match within the
                        // last five characters is rejected below, because four digits must follow
                        // it.
                        do {
                            n++;
                            next = s.indexOf(" Q", n);
                        } while (n < s.length() - 5 && next == -1);

                        if (next > -1 && next < s.length() - 5) {
                            baroFound = true;
                            try {
                                n = Integer.parseInt(s.substring(next + 2,
                                        next + 6).trim());
                                if (n >= 914 && n <= 1083)
                                    fred = Math.round(n / 0.33863887F);
                            } catch (Exception nex) {}
                        } else {
                            // Starts after the wind group and keeps advancing while there is no
                            // match or a ' AU' sequence still lies ahead, so a match taken from
                            // inside such a sequence is skipped.
                            next = last;
                            n = last;
                            do {
                                n++;
                                next = s.indexOf(" A", n);
                            } while (n < s.length() - 5
                                    && (next == -1 || s.indexOf(" AU", n) != -1));
                            if (next > -1 && next < s.length() - 5) {
                                baroFound = true;
                                try {
                                    n = Integer.parseInt(s.substring(next + 2,
                                            next + 6).trim());
                                    if (n >= 2700 && n <= 3200)
                                        fred = n;
                                } catch (Exception nex) {}
                            }
                        }

                        // Dewpoint set to oat minus 3 C
                        if (baroFound) {
                            // Scans back from five characters before the pressure group for a
                            // slash that has a space or an M three places before it, which marks a
                            // two-digit temperature group.
                            n = next - 5;
                            if (n > 6) {
                                do {
                                    next = s.indexOf('/', n--);
                                } while (n > 6
                                        && (next < 3 || (s.charAt(next - 3) != ' '
                                                && s.charAt(next - 3) != 'M')));
                                if (next > 2) {
                                    int oat = 99;
                                    try {
                                        // Examples: 12/08 gives oat 12 and dew 9, written as
                                        // 12/09. M02/M04 gives -2 and -5, written as M02/M05.
                                        // 05/M01 gives dew 2, so the M is deleted and the result
                                        // is 05/02.
                                        n = Integer.parseInt(s.substring(
                                                next - 2, next));
                                        if (s.charAt(next - 3) == 'M')
                                            n = -n;
                                        if (n >= -80 && n <= 50) {
                                            oat = n;
                                            int dew = n - 3;
                                            next++;
                                            // A negative dew point needs an M prefix: it is added
                                            // if absent, and next steps past it. A positive one
                                            // drops any M, so the two digits land right after the
                                            // slash.
                                            if (dew < 0) {
                                                dew = -dew;
                                                if (sb.charAt(next) != 'M')
                                                    sb.insert(next, "M");
                                                next++;
                                            }
                                            else {  // dew >= 0
                                                if (sb.charAt(next) == 'M')
                                                    sb.delete(next, next + 1);
                                            }
                                            sb.setCharAt(next, Expression.getDigitChar(dew / 10));
                                            sb.setCharAt(next + 1, Expression.getDigitChar(dew % 10));
                                        }
                                    } catch (Exception nex) {
                                        nex.printStackTrace();
                                    }
                                }
                            }
                        }

                        // Transition level and expected destination runway:
                        transLvl = destData.transLvl;
                        // Derived only when the airport data gives no transition level. Example:
                        // transAlt 5000 and fred 2991 give 7000, which is above the floor of
                        // round(elev / 1000) + 3000, and 7000 / 100 = 70. With fred 3010 the
                        // result is 60, and with fred 0 (no pressure found) it is 80.
                        if (transLvl == 0) {
                            transLvl = destData.transAlt + 2000;
                            if (fred > 3098)
                                transLvl -= 2000;
                            else if (fred > 2992)
                                transLvl -= 1000;
                            else if (fred < 2885)
                                transLvl += 1000;
                            if (destData.transAlt > 17000)
                                transLvl -= 1000;
                            int e3 = Math.round(destData.elev / 1000f) + 3000;
                            if (transLvl < e3)
                                transLvl = e3;
                        }
                        transLvl = transLvl / 100;

                        // Pick the runway best aligned with the wind, preferring long ones:
                        ScanRunway.RwyInfo[] rwyDat = ScanRunway.getInfo(dest);
                        // A runway is considered when it differs from the wind by less than the
                        // last considered difference plus 10, and is either longer than 4500 or
                        // first in the list. It replaces the choice when it is closer to the wind
                        // or longer than the last chosen runway.
                        if (rwyDat != null) {
                            int w = wndDir;
                            int lastDiff = 999;
                            int lastRwyLen = 0;
                            for (int i = 0; i < rwyDat.length; i++) {
                                // truHdg is in radians and is divided by the radians-per-degree
                                // factor before comparison. Example with wind 270: 27L at 0
                                // degrees and 12000 is chosen first. 27R at 0 degrees and 8000 is
                                // considered but is neither closer nor longer, so 27L stays.
                                int diff = Math.abs(Calc.getDegDiff(w, (int) (rwyDat[i].truHdg / 0.01745329238474369)));
                                int rwyLen = rwyDat[i].length;
                                if (diff < lastDiff + 10 && (rwyLen > 4500 || i == 0)) {
                                    if (diff < lastDiff || rwyLen > lastRwyLen) {
                                        lastRwyLen = rwyLen;
                                        destRwy = rwyDat[i].rwyStr.toString();
                                    }
                                    lastDiff = diff;
                                }
                            }
                            // A C in the third position of the runway name is replaced by R.
                            if (destRwy.length() > 2 && destRwy.charAt(2) == 'C')
                                destRwy = destRwy.substring(0, 2) + 'R';

                            // Inserted at 13, after the airport code and time group. This happens
                            // before the information letter insert at 4 shifts the text.
                            sb.insert(13, " EXPECT RWY " + destRwy
                                    + " TRANS LVL " + transLvl + ' ');
                        }
                    }

                    // Date and time of observation:
                    StringBuilder sbT = new StringBuilder();
                    // Rounds the sim time back to the last :20 or :50 mark. Example: 14:35 gives
                    // the day plus 1420, 14:55 gives 1450, and 14:10 gives 1350. From 00:00 to
                    // 00:19 the time is 2350 with the current day left unchanged.
                    int ed = EarthTime.simDayOfMonth;
                    if (ed < 10)
                        sbT.append('0');
                    sbT.append(ed);
                    int eh = EarthTime.simHours;
                    int eh_1 = eh - 1;
                    int em = EarthTime.simMinutes;
                    if (eh == 0 && em < 20)
                        sbT.append("2350");
                    else {
                        if (eh < 10) {
                            sbT.append('0');
                            sbT.append((em < 20 ? eh_1 : eh) % 10);
                        } else {
                            if (em < 20) {
                                if (eh_1 < 10)
                                    sbT.append('0');
                                sbT.append(eh_1);
                            } else
                                sbT.append(eh);
                        }
                        sbT.append(em >= 20 && em < 50 ? "20" : "50");
                    }
                    // Overwrites positions 5 to 10, the six digits after the airport code. A METAR
                    // shorter than 11 characters throws here, and the whole text is emptied.
                    sb.setCharAt(5, sbT.charAt(0));
                    sb.setCharAt(6, sbT.charAt(1));
                    sb.setCharAt(7, sbT.charAt(2));
                    sb.setCharAt(8, sbT.charAt(3));
                    sb.setCharAt(9, sbT.charAt(4));
                    sb.setCharAt(10, sbT.charAt(5));

                    // ATIS information letter A-Z:
                    int h = eh * 2;
                    if (em >= 50)
                        h += 2;
                    else if (em >= 20)
                        h += 1;
                    h = h % 26;
                    h += 'A';
                    sb.insert(4, " " + ((char) h));
                }
                catch (Exception e) {
                    // Any failure in the parsing above discards the whole text, which is then
                    // reported as UNAVAIL.
                    sb.delete(0, sb.length());
                }
            }

            // Replace every third space by a caret line break:
            int len = sb.length();
            // The extra space means indexOf always finds a space at len, so idx never becomes -1
            // inside the loop. substring(0, len) removes it again.
            sb.append(' ');
            if (len == 0)
                metar = apt + " UNAVAIL";
            else {
                // Every third space after index 5 becomes a caret. m counts 1, then 2, and on the
                // third space it is above 1, so that space is replaced and m resets. safety caps
                // the loop at 100 passes.
                int m = 0;
                int idx = 5;
                int safety = 0;
                while (idx < len && safety++ < 100) {
                    idx = sb.indexOf(" ", idx + 1);
                    if (m > 1) {
                        m = 0;
                        sb.setCharAt(idx, '^');
                    } else
                        m++;
                }
                metar = sb.substring(0, len);
            }
        }
    } // -- end of Atis class

    static Atis[] atis = new Atis[5];
    static Atis[] altnAtis = new Atis[4];

    /**
     * One failure code of at most ten characters. It is shared through sendGlob and readGlob and
     * entered from a CDU line select key.
     */
    static class Failure {
        String code = "";

        /**
         * Shows ten dashes while no code is set.
         */
        String get() {
            return code.isEmpty() ? "----------" : code;
        }

        /**
         * A value longer than ten characters clears the code rather than being cut short.
         */
        void readGlob(String s) {
            code = s.length() > 10 ? "" : s;
        }

        /**
         * An empty scratchpad does nothing. With delete armed, the code is cleared. Otherwise the
         * entry is ignored while cdu.ltMsg is set, and a scratchpad over ten characters gets an
         * invalid entry message. Each accepted change calls sendGlob and sets sendAvail.
         */
        void lsk(ControlDisplayUnit cdu) {
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                        Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad))
                return;
            if (cdu.isDeleteArmed()) {
                code = "";
                sendGlob();
                cdu.acarsMsgBox.removeDeleteMsg();
                sendAvail = true;
            } else {
                if (cdu.ltMsg)
                    return;
                String s = scrpad.toString();
                if (s.length() > 10) {
                    cdu.acarsMsgBox.addInvalidEntryMsg();
                    return;
                }
                code = s;
                sendGlob();
                cdu.acarsMsgBox.scrPadBlank();
                sendAvail = true;
            }
        }
    } // -- end of Failure class

    /**
     * Nine failure slots, written and read in this order as fields 31 to 39 of the shared record.
     */
    static Failure fail1 = new Failure();
    static Failure fail2 = new Failure();
    static Failure fail3 = new Failure();
    static Failure fail4 = new Failure();
    static Failure fail5 = new Failure();
    static Failure fail6 = new Failure();
    static Failure fail7 = new Failure();
    static Failure fail8 = new Failure();
    static Failure fail9 = new Failure();

    //-----------------------------------------------------------------------//

    // FOR INSTRUCTOR REQUESTS
    static boolean acarsAtisBusy;

    /**
     * Fills both ATIS arrays. search, readGlob and the metar threads use these slots, so init must
     * run before any of them.
     */
    static void init() {
        atis[0] = new Atis();
        atis[1] = new Atis();
        atis[2] = new Atis();
        atis[3] = new Atis();
        atis[4] = new Atis();
        Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited = 47881079;
        altnAtis[0] = new Atis();
        altnAtis[1] = new Atis();
        altnAtis[2] = new Atis();
        altnAtis[3] = new Atis();
    }

    /**
     * After a situation load, resets the busy and send state, reloads the shared record and the
     * last uplinks, then calls isUpdated on both uplink queues with the result discarded. runLargo
     * uses the same check to announce new uplinks.
     */
    static void situLoadInit() {
        acarsAtisBusy = false;
        posRepSendSeq = 0;
        sendAvail = true;
        readGlob();
        metarsUp = Glob.qs[Glob.qsMetarsUp].transfer(null, 'r', 0).toString();
        telexUp = Glob.qs[Glob.qsAcarsTelexUp].transfer(null, 'r', 0).toString();
        Glob.qs[Glob.qsMetarsUp].isUpdated();
        Glob.qs[Glob.qsAcarsTelexUp].isUpdated();
    }

    //-----------------------------------------------------------------------//

    // ADDITIONAL ATIS FOR INSTRUCTOR MAY DIFFER FROM STANDARD ATIS

    static Atis acarsAtis = new Atis();

    /**
     * Answers one instructor ATIS request using the single shared acarsAtis. runLargo starts it
     * only while acarsAtisBusy is false and sets that flag, and run clears it at the end. The
     * constructor sets apt directly, so prepare is not needed.
     */
    static class ThreadAddonAtis extends Thread {
        ThreadAddonAtis(String n) {
            acarsAtis.apt = n;
        }

        public void run() {
            StringBuilder sb = new StringBuilder();
            acarsAtis.search();
            sb.append(acarsAtis.metar).append("^^");
            // The reply is held back five seconds, then written to the ATIS queue followed by two
            // carets.
            try { sleep(5000); }
            catch (InterruptedException e) {}
            Glob.qs[Glob.qsAcarsAtis].transfer(sb.toString(), 'w', 1);
            acarsAtisBusy = false;
        }
    } // -- end of ThreadAddonAtis class

    /**
     * Builds the uplink from the atis slots in order and stops at the first slot whose code begins
     * with '-', so a filled slot after an empty one is never searched. Each ATIS is followed by
     * two carets.
     */
    static class ThreadMetars extends Thread {
        public void run() {
            StringBuilder sb = new StringBuilder();
            atis[0].prepare();
            atis[1].prepare();
            atis[2].prepare();
            atis[3].prepare();
            atis[4].prepare();
            if (atis[0].apt.charAt(0) != '-') {
                atis[0].search();
                sb.append(atis[0].metar).append("^^");
                if (atis[1].apt.charAt(0) != '-') {
                    atis[1].search();
                    sb.append(atis[1].metar).append("^^");
                    if (atis[2].apt.charAt(0) != '-') {
                        atis[2].search();
                        sb.append(atis[2].metar).append("^^");
                        if (atis[3].apt.charAt(0) != '-') {
                            atis[3].search();
                            sb.append(atis[3].metar).append("^^");
                            if (atis[4].apt.charAt(0) != '-') {
                                atis[4].search();
                                sb.append(atis[4].metar).append("^^");
                            }
                        }
                    }
                }
            }
            // Two five-second waits: one before the uplink is written, and one before metarBusy is
            // cleared and the ATIS request page is redrawn.
            try { sleep(5000); } catch (InterruptedException e) {}
            Glob.qs[Glob.qsMetarsUp].transfer(sb.toString(), 'w', 1);
            try { sleep(5000); } catch (InterruptedException e) {}
            metarBusy = false;
            if (CduHub.anyCduHas(CduHub.pgAcarsAtisReq))
                CduHub.pg[CduHub.pgAcarsAtisReq].processText6B();
        }
    }

    static class ThreadAltnMetars extends Thread {
        public void run() {
            // Redraws the alternate page, then copies each chosen alternate into its weather slot
            // and searches under its code. The chain below stops at the first code starting with
            // '_'.
            if (CduHub.anyCduHas(CduHub.pgAltnFour))
                CduHub.pg[CduHub.pgAltnFour].processAll();
            for (int i = 0; i < 4; i++) {
                FmcNg.wxrAltnArptOf4[i].copy(FmcNg.useAltnArptOf4[i]);
                altnAtis[i].apt = FmcNg.wxrAltnArptOf4[i].icao.toString();
            }

            StringBuilder sb = new StringBuilder("ACARS D-ATIS:^^");
            if (altnAtis[0].apt.charAt(0) != '_') {
                altnAtis[0].search();
                sb.append(altnAtis[0].metar).append("^^");
                if (altnAtis[1].apt.charAt(0) != '_') {
                    altnAtis[1].search();
                    sb.append(altnAtis[1].metar).append("^^");
                    if (altnAtis[2].apt.charAt(0) != '_') {
                        altnAtis[2].search();
                        sb.append(altnAtis[2].metar).append("^^");
                        if (altnAtis[3].apt.charAt(0) != '_') {
                            altnAtis[3].search();
                            sb.append(altnAtis[3].metar).append("^^");
                        }
                    }
                }
            }
            // The printout ends with the UTC time, including seconds.
            sb.append(Expression.getUtcStringWithSec(FmcGlobal.getCalendar()));

            // After three seconds, the request is dropped if situLoadedTime is below 3. Otherwise
            // altnMetarBusy goes to 2 and the page shows the pending state.
            try { sleep(3000); } catch (InterruptedException e) {}
            if (Core.situLoadedTime < 3) {
                altnMetarBusy = 0;
                return;
            } else
                altnMetarBusy = 2;
            if (CduHub.anyCduHas(CduHub.pgAltnFour))
                CduHub.pg[CduHub.pgAltnFour].processAll();
            // The wait is divided by Core.simSpeed_1_2 using integer milliseconds; at a value of 2
            // it is 3000.
            try { sleep(6000 / Core.simSpeed_1_2); }
            catch (InterruptedException e) {}
            FmcDataLink.getAltnWx();
            // Polls every three seconds until the aisle printer is powered and neither feeding nor
            // busy. The thread waits as long as that takes.
            while (!AislePrinter.powered || AislePrinter.feeding
                    || AislePrinter.busy) {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {}
            }
            // Checked after the printer wait, so a reload or this option set in the meantime still
            // cancels the printout.
            if (Core.situLoadedTime < 9 || Option.ngNoAltnReq) {
                altnMetarBusy = 0;
                return;
            }
            // altnMetarBusy 1 marks the printed state for the page. It stays for 9000 /
            // simSpeed_1_2 ms before returning to 0.
            Glob.qs[Glob.qsPrinterText].transfer(sb.toString(), 'w', 1);
            altnMetarBusy = 1;
            if (CduHub.anyCduHas(CduHub.pgAltnFour))
                CduHub.pg[CduHub.pgAltnFour].processAll();

            try { sleep(9000 / Core.simSpeed_1_2); }
            catch (InterruptedException e) {}
            altnMetarBusy = 0;
            if (CduHub.anyCduHas(CduHub.pgAltnFour))
                CduHub.pg[CduHub.pgAltnFour].processAll();
        }
    }

    /**
     * Delivers an uplinked telex after five seconds, but only if situLoadedTime is above 5 by
     * then; otherwise the text is dropped.
     */
    static class ThreadTelexUp extends Thread {
        String s;

        ThreadTelexUp(String n) {
            s = n;
        }

        public void run() {
            try { sleep(5000); } catch (InterruptedException e) {}
            if (Core.situLoadedTime > 5)
                Glob.qs[Glob.qsAcarsTelexUp].transfer(s, 'w', 1);
        }
    } // -- end of ThreadTelexUp class

    /**
     * Sends one downlink telex and moves posRepSendSeq through 1, 2 and 0, redrawing the position
     * report page at each step. Callers wrap it in a plain Thread, so run and its sleeps execute
     * on that outer thread.
     */
    static class ThreadTelexDn extends Thread {
        String s;

        ThreadTelexDn(String n) {
            s = n;
        }

        public void run() {

            // SEND SEQUENCE SHOWN ON POS REPORT PAGE:
            posRepSendSeq = 1;
            if (CduHub.anyCduHas(CduHub.pgPosReport))
                CduHub.pg[CduHub.pgPosReport].processText6B();

            try { sleep(3000); } catch (InterruptedException e) {}
            // When the situation is too fresh, nothing is sent, and the page goes from 1 straight
            // back to 0 after two more seconds.
            if (Core.situLoadedTime > 5) {
                Glob.qs[Glob.qsAcarsTelexDn].transfer(s, 'w', 1);
                posRepSendSeq = 2;
                if (CduHub.anyCduHas(CduHub.pgPosReport))
                    CduHub.pg[CduHub.pgPosReport].processText6B();
            }
            try { sleep(2000); } catch (InterruptedException e) {}
            posRepSendSeq = 0;
            if (CduHub.anyCduHas(CduHub.pgPosReport))
                CduHub.pg[CduHub.pgPosReport].processText6B();
        }
    } // -- end of ThreadTelexDn class

    /**
     * Downlinks an ETA only with a flight number, the data link on and a destination set. The
     * route must also have more than three legs, with the destination index from 2 to legsAmo - 1.
     * The text is the flight number, ETA, the time appended by Expression.autoZulu0000, Z and a
     * caret.
     */
    static void sendEta() {
        if (!fltNo.isEmpty() && FmcDataLink.isDataLinkOn
                && aptDest.charAt(0) != '*') {
            int i = Routes.actBody.destIdx;
            Routes.RteBody r = Routes.actBody;
            if (r.legsAmo <= 3 || i < 2 || i >= r.legsAmo)
                return;

            StringBuilder sb = new StringBuilder(fltNo);
            sb.append(" ETA ");
            Expression.autoZulu0000(sb, r, i);
            sb.append("Z^");
            Thread t = new Thread(new ThreadTelexDn(sb.toString()));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * Redraws the ACARS index page. When airborne, it sends a CDU showing the flight plan data
     * report or the refuel report back to the index. The checks run centre, left, right with
     * else-if, so each call moves at most one CDU off each of those two pages.
     */
    static void airGround() {
        if (CduHub.anyCduHas(CduHub.pgAcarsIndex))
            CduHub.pg[CduHub.pgAcarsIndex].processAll();
        if (!Pseu.pseuGround) {

            // USER COULD BE LEFT IN BLANK REPORT PAGES:
            if (Core.cduC.page == CduHub.pg[CduHub.pgAcarsFplDataRep])
                Core.cduC.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);
            else if (Core.cduL.page == CduHub.pg[CduHub.pgAcarsFplDataRep])
                Core.cduL.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);
            else if (Core.cduR.page == CduHub.pg[CduHub.pgAcarsFplDataRep])
                Core.cduR.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);

            // USER COULD BE LEFT IN BLANK REFUEL REPORT PAGE:
            if (Core.cduC.page == CduHub.pg[CduHub.pgAcarsRefuelRep])
                Core.cduC.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);
            else if (Core.cduL.page == CduHub.pg[CduHub.pgAcarsRefuelRep])
                Core.cduL.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);
            else if (Core.cduR.page == CduHub.pg[CduHub.pgAcarsRefuelRep])
                Core.cduR.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);
        }
    }

    /**
     * Redraws the 2B text line of the OOOI status page when any CDU shows that page.
     */
    static void minTrigger() {
        if (CduHub.anyCduHas(CduHub.pgAcarsOooiStat))
            CduHub.pg[CduHub.pgAcarsOooiStat].processText2B();
    }

    /**
     * Runs only when not a network client and after situLoadedTime passes 1. In PH_IN, a new
     * origin, destination or non-empty flight number clears all OOOI times and returns to
     * PH_BLANK. In other phases, while flightCompletedTimer is below 57, it refreshes the
     * destination and flight number, and the origin only on the ground with no engine running. It
     * publishes only when something changed.
     */
    static void checkReset() {
        if (Network.notClient() && Core.situLoadedTime > 1) {
            boolean upd = false;
            if (phase == PH_IN) {
                // A route code whose first character is 'b' is not compared, and when copied it
                // becomes ****.
                if (Routes.actBody.rteLink.sbOrig.charAt(0) != 'b'
                        && !Routes.actBody.rteLink.ndOrig.equals(aptOrig))
                    upd = true;
                if (Routes.actBody.rteLink.sbDest.charAt(0) != 'b'
                        && !Routes.actBody.rteLink.ndDest.equals(aptDest))
                    upd = true;
                if (upd) {
                    if (Routes.actBody.rteLink.sbOrig.charAt(0) != 'b') {
                        aptOrig = Routes.actBody.rteLink.sbOrig.toString();
                    } else {
                        aptOrig = "****";
                    }
                    if (Routes.actBody.rteLink.sbDest.charAt(0) != 'b') {
                        aptDest = Routes.actBody.rteLink.sbDest.toString();
                    } else {
                        aptDest = "****";
                    }
                }
                if (!FmcRte.fltNumberStr.isEmpty()
                        && !FmcRte.fltNumberStr.equals(fltNo)) {
                    upd = true;
                    fltNo = FmcRte.fltNumberStr.toString();
                }
                if (upd) {
                    phase = PH_BLANK;
                    oooiOut = "****";
                    oooiOff = "****";
                    oooiOn = "****";
                    oooiIn = "****";
                    minsOut = 0;
                    minsOff = 0;
                    minsOn = 0;
                    minsIn = 0;
                    minsBlock = 0;
                    minsFlight = 0;
                    sendGlob();
                    if (CduHub.anyCduHas(CduHub.pgAcarsOooiStat))
                        CduHub.pg[CduHub.pgAcarsOooiStat].processAll();
                    else if (CduHub.anyCduHas(CduHub.pgAcarsIndex))
                        CduHub.pg[CduHub.pgAcarsIndex].processAll();
                }
            }
            else if (FmcGlobal.flightCompletedTimer < 57.0f) {
                // The old value is kept in tmp so a change can be detected after each copy.
                String tmp = aptOrig.toString();

                if (Pseu.pseuGround && !EiuSystem.anyEngRunning) {
                    if (Routes.actBody.rteLink.sbOrig.charAt(0) != 'b') {
                        aptOrig = Routes.actBody.rteLink.sbOrig.toString();
                    } else {
                        aptOrig = "****";
                    }
                }
                if (!tmp.equals(aptOrig))
                    upd = true;
                tmp = aptDest.toString();
                if (Routes.actBody.rteLink.sbDest.charAt(0) != 'b') {
                    aptDest = Routes.actBody.rteLink.sbDest.toString();
                } else {
                    aptDest = "****";
                }
                if (!tmp.equals(aptDest))
                    upd = true;
                tmp = fltNo.toString();
                fltNo = FmcRte.fltNumberStr.toString();
                if (!tmp.equals(fltNo))
                    upd = true;

                if (upd) {
                    sendGlob();
                    if (CduHub.anyCduHas(CduHub.pgAcarsOooiStat))
                        CduHub.pg[CduHub.pgAcarsOooiStat]
                                .processText1B();
                    else if (CduHub.anyCduHas(CduHub.pgAcarsIndex))
                        CduHub.pg[CduHub.pgAcarsIndex].processAll();
                }
            }
        }
    }

    /**
     * Source choice: with ACARS DC power (0), or with DC off but a GPS available (2), it uses the
     * first four characters of the GPS UTC string. With neither (1), it uses the manual UTC string
     * if either clock's GMT is running, else ****.
     */
    static String getZulu() {
        int i = FmcDataLink.eaAcarsDc.isPowered ? 0
                : !Gps.anyGpsAvail ? 1 : 2;
        if (i == 0)
            return FmcGlobal.utcGpsStr.substring(0, 4);
        else if (i == 2)
            return FmcGlobal.utcGpsStr.substring(0, 4);
        else if (Core.clockL.isGmtRunning()
                || Core.clockR.isGmtRunning())
            return FmcGlobal.utcManStr.substring(0, 4);
        else
            return "****";
    }

    /**
     * Same source choice as getZulu, giving whole minutes from the millisecond counters. The left
     * clock is checked before the right, and the result is 0 when no source is running.
     */
    static int getMins() {
        int i = FmcDataLink.eaAcarsDc.isPowered ? 0
                : !Gps.anyGpsAvail ? 1 : 2;
        if (i == 0)
            return (int) (EarthTime.simMillis / 60000L);
        else if (i == 2)
            return (int) (EarthTime.simMillis / 60000L);
        else if (Core.clockL.isGmtRunning())
            return (int) (Core.clockL.gmtMillis / 60000L);
        else if (Core.clockR.isGmtRunning())
            return (int) (Core.clockR.gmtMillis / 60000L);
        else
            return 0;
    }

    /**
     * Same choice as getMins, without the division by 60000.
     */
    static long getMillis() {
        int i = FmcDataLink.eaAcarsDc.isPowered ? 0
                : !Gps.anyGpsAvail ? 1 : 2;
        if (i == 0)
            return EarthTime.simMillis;
        else if (i == 2)
            return EarthTime.simMillis;
        else if (Core.clockL.isGmtRunning())
            return Core.clockL.gmtMillis;
        else if (Core.clockR.isGmtRunning())
            return Core.clockR.gmtMillis;
        else
            return 0L;
    }

    /**
     * Advances at most one phase per call, and nothing happens until situLoadedTime reaches 7.
     * Each step records the time, redraws the OOOI page, downlinks a telex when there is a flight
     * number and the data link is on, and publishes through sendGlob.
     */
    static void oooi() {

        // See also static void checkReset()

        if (Core.situLoadedTime < 7)
            return;

        // OUT requires ground speed above 1.06 with every door closed.
        if (phase == PH_BLANK) {
            if (Aerodynamics.gsReal > 1.06
                    && Doors.openBits == 0) {
                phase = PH_OUT;
                oooiOut = getZulu();
                minsOut = getMins();
                minsBlock = 0;
                minsFlight = 0;
                if (CduHub.anyCduHas(CduHub.pgAcarsOooiStat))
                    CduHub.pg[CduHub.pgAcarsOooiStat].processAll();
                else if (CduHub.anyCduHas(CduHub.pgAcarsIndex))
                    CduHub.pg[CduHub.pgAcarsIndex].processAll();

                // Example for 10000 litres at 0.8: VOL is 10000 LT and DENS .800. 10000 * 0.8 *
                // 2.2046225 / 100 is about 176.4, which is divided by Option.lbsFac and rounded.
                // The unit text starts with 00, so the figure reads in hundreds, for example 17600
                // LB when lbsFac is 1.
                if (!fltNo.isEmpty() && FmcDataLink.isDataLinkOn) {
                    float v = fuelVol;
                    if (fuelUnits == 1)
                        v *= 0.26417205F;
                    else if (fuelUnits == 2)
                        v *= 0.21996924F;
                    // BEFORE is fuelBefore divided by 1000 times lbsFac, also printed with the 00
                    // suffix.
                    int b = Math.round(fuelBefore / (1000f * Option.lbsFac));
                    float f = fuelVol * fuelDens * 2.2046225f / 100f;
                    int i = Math.round(f / Option.lbsFac);
                    String units = Option.weightsInKg ? "00 KG^" : "00 LB^";
                    StringBuilder sb = new StringBuilder(fltNo);
                    sb.append(" OUT ").append(oooiOut).append("Z^VOL ")
                            .append(Math.round(v)).append(fuelUnits == UG ? " UG"
                                    : fuelUnits == IG ? " IG" : " LT")
                            .append("  DENS .").append((int) (fuelDens * 1000f))
                            .append('^').append(fuelType).append("       ")
                            .append("SUPPLIER ").append(fuelSupplier)
                            .append("^BEFORE ")
                            .append(b)
                            .append(units)
                            .append("SUPPLIED ")
                            .append(i)
                            .append(units);
                    Thread t = new Thread(new ThreadTelexDn(sb.toString()));
                    t.setPriority(Thread.MIN_PRIORITY);
                    t.start();
                }
                sendGlob();
            }
        } else if (phase == PH_OUT) {
            // OFF occurs as soon as the aircraft is no longer on the ground.
            if (!Pseu.pseuGround) {
                phase = PH_OFF;
                oooiOff = getZulu();
                minsOff = getMins();
                minsBlock = 0;
                minsFlight = 0;
                if (CduHub.anyCduHas(CduHub.pgAcarsOooiStat))
                    CduHub.pg[CduHub.pgAcarsOooiStat].processAll();
                else if (CduHub.anyCduHas(CduHub.pgAcarsIndex))
                    CduHub.pg[CduHub.pgAcarsIndex].processAll();

                if (!fltNo.isEmpty() && FmcDataLink.isDataLinkOn) {
                    StringBuilder sb = new StringBuilder(fltNo);
                    sb.append(" OOOI STATUS^").append("OFF ").append(oooiOff)
                            .append("Z^");
                    Thread t = new Thread(new ThreadTelexDn(sb.toString()));
                    t.setPriority(Thread.MIN_PRIORITY);
                    t.start();
                }
                sendGlob();
            }
        } else if (phase == PH_OFF) {
            if (Pseu.pseuGround) {
                phase = PH_ON;
                oooiOn = getZulu();
                minsOn = getMins();
                minsBlock = 0;
                // Flight time needs both times non-zero and ON not before OFF; otherwise it is 0.
                // Example: OFF at minute 600 and ON at 735 give 135, which is sent as i / 60 % 100
                // = 2 and i % 60 = 15.
                if (minsOn != 0 && minsOff != 0 && minsOn >= minsOff)
                    minsFlight = minsOn - minsOff;
                else
                    minsFlight = 0;
                if (CduHub.anyCduHas(CduHub.pgAcarsOooiStat))
                    CduHub.pg[CduHub.pgAcarsOooiStat].processAll();
                else if (CduHub.anyCduHas(CduHub.pgAcarsIndex))
                    CduHub.pg[CduHub.pgAcarsIndex].processAll();

                if (!fltNo.isEmpty() && FmcDataLink.isDataLinkOn) {
                    int i = minsFlight;
                    StringBuilder sb = new StringBuilder(fltNo);
                    sb.append(" OOOI STATUS^").append("ON ").append(oooiOn)
                            .append("Z^FLT TIME ")
                            .append(Expression.numSuffix00(i / 60 % 100))
                            .append(':')
                            .append(Expression.numSuffix00(i % 60))
                            .append('^');
                    Thread t = new Thread(new ThreadTelexDn(sb.toString()));
                    t.setPriority(Thread.MIN_PRIORITY);
                    t.start();
                }
                sendGlob();
            }
        } else if (phase == PH_ON) {
            // IN occurs when any door opens. Block time follows the same rules as flight time, and
            // this step has no fallback redraw of the index page.
            if (Doors.openBits != 0) {
                phase = PH_IN;
                oooiIn = getZulu();
                minsIn = getMins();
                if (minsIn != 0 && minsOut != 0 && minsIn >= minsOut)
                    minsBlock = minsIn - minsOut;
                else
                    minsBlock = 0;
                if (CduHub.anyCduHas(CduHub.pgAcarsOooiStat))
                    CduHub.pg[CduHub.pgAcarsOooiStat].processAll();

                if (!fltNo.isEmpty() && FmcDataLink.isDataLinkOn) {
                    int i = minsBlock;
                    StringBuilder sb = new StringBuilder(fltNo);
                    sb.append(" OOOI STATUS^").append("IN ").append(oooiIn)
                            .append("Z^BLK TIME ")
                            .append(Expression.numSuffix00(i / 60 % 100))
                            .append(':')
                            .append(Expression.numSuffix00(i % 60))
                            .append('^');
                    Thread t = new Thread(new ThreadTelexDn(sb.toString()));
                    t.setPriority(Thread.MIN_PRIORITY);
                    t.start();
                }
                sendGlob();
            }
        }
    }

    /**
     * Publishes all shared ACARS state as one record of 44 fields, each ending in ';'. A client
     * returns at once, so only the non-client side writes. The order must match readGlob field by
     * field, and no text field may contain ';', or later fields shift.
     */
    static void sendGlob() {
        if (!Network.notClient())
            return;
        StringBuilder sb = new StringBuilder();
        sb.append(phase).append(';').append(fplBlock).append(';')
                .append(fplTaxi).append(';').append(fplMatow).append(';')
                .append(fuelVol).append(';').append(fuelUnits).append(';')
                .append(telAdrCode).append(';').append(fuelDens).append(';')
                .append(fuelBefore).append(';').append(fuelSupplier)
                .append(';').append(fuelType)
                .append(';').append(sita).append(';').append(lastSta)
                .append(';').append(dlTel[0]).append(';').append(dlTel[1])
                .append(';').append(dlTel[2]).append(';').append(dlTel[3])
                .append(';').append(fltNo).append(';').append(aptOrig)
                .append(';').append(aptDest).append(';').append(oooiOut)
                .append(';').append(oooiOff).append(';').append(oooiOn)
                .append(';').append(oooiIn).append(';').append(minsOut)
                .append(';').append(minsOff).append(';').append(minsOn)
                .append(';').append(minsIn).append(';').append(minsBlock)
                .append(';').append(minsFlight).append(';').append(fail1.code)
                .append(';').append(fail2.code).append(';').append(fail3.code)
                .append(';').append(fail4.code).append(';').append(fail5.code)
                .append(';').append(fail6.code).append(';').append(fail7.code)
                .append(';').append(fail8.code).append(';').append(fail9.code)
                .append(';').append(atis[0].icao)
                .append(';').append(atis[1].icao).append(';')
                .append(atis[2].icao).append(';').append(atis[3].icao)
                .append(';').append(atis[4].icao).append(';');
        Glob.qs[Glob.qsAcarsData].transfer(sb.toString(), 'w', 1);
    }

    /**
     * Parses the record written by sendGlob. phase is taken from the single character at 0 and the
     * next field starts at 2, so the phase must be one digit. Each field runs from la to the next
     * ';' at ne. A parse failure leaves the fields before it updated and those after it unchanged.
     */
    static void readGlob() {
        String s = Glob.qs[Glob.qsAcarsData].transfer(null, 'r', 0).toString();
        try {
            phase = Expression.getDigitInt(s.charAt(0));
            int ne = s.indexOf(';', 2);
            int la = 2;
            int i = Integer.parseInt(s.substring(la, ne));
            fplBlock = (i < 0) ? 0 : (i > 9999) ? 9999 : i;
            la = ne + 1;
            ne = s.indexOf(';', la);
            i = Integer.parseInt(s.substring(la, ne));
            fplTaxi = (i < 0) ? 0 : (i > 9999) ? 9999 : i;
            la = ne + 1;
            ne = s.indexOf(';', la);
            i = Integer.parseInt(s.substring(la, ne));
            fplMatow = (i < 0) ? 0 : (i > 9999) ? 9999 : i;
            la = ne + 1;
            ne = s.indexOf(';', la);
            i = Integer.parseInt(s.substring(la, ne));
            fuelVol = (i < 0) ? 0 : (i > 250000) ? 250000 : i;
            la = ne + 1;
            ne = s.indexOf(';', la);
            // fuelUnits and telAdrCode are taken without clamping.
            fuelUnits = Integer.parseInt(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            telAdrCode = Integer.parseInt(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            float f = Float.parseFloat(s.substring(la, ne));
            fuelDens = (f < 0.7f) ? 0.7f : (f > 0.9f) ? 0.9f : f;
            la = ne + 1;
            ne = s.indexOf(';', la);
            f = Float.parseFloat(s.substring(la, ne));
            fuelBefore = (f < 0f) ? 0f : (f > 9999000f) ? 9999000f : f;
            la = ne + 1;
            ne = s.indexOf(';', la);
            fuelSupplier = (ne - la != 2) ? "XX" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            fuelType = (ne - la > 5) ? "XXXXX" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            sita = (ne - la != 7) ? "" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            lastSta = (ne - la != 4) ? "" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            dlTel[0] = (ne - la > 24) ? "" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            dlTel[1] = (ne - la > 24) ? "" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            dlTel[2] = (ne - la > 24) ? "" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            dlTel[3] = (ne - la > 24) ? "" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            fltNo = (ne - la > 8) ? "" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            aptOrig = (ne - la != 4) ? "****" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            aptDest = (ne - la != 4) ? "****" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            oooiOut = (ne - la != 4) ? "****" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            oooiOff = (ne - la != 4) ? "****" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            oooiOn = (ne - la != 4) ? "****" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            oooiIn = (ne - la != 4) ? "****" : s.substring(la, ne);
            la = ne + 1;
            ne = s.indexOf(';', la);
            // Minute counts are taken without clamping.
            minsOut = Integer.parseInt(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            minsOff = Integer.parseInt(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            minsOn = Integer.parseInt(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            minsIn = Integer.parseInt(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            minsBlock = Integer.parseInt(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            minsFlight = Integer.parseInt(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            fail1.readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            fail2.readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            fail3.readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            fail4.readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            fail5.readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            fail6.readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            fail7.readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            fail8.readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            fail9.readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            atis[0].readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            atis[1].readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            atis[2].readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            atis[3].readGlob(s.substring(la, ne));
            la = ne + 1;
            ne = s.indexOf(';', la);
            atis[4].readGlob(s.substring(la, ne));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------

    static void addAcarsUplinkMsg() {
        // Adds the uplink alert only on the non-client side, and only once situLoadedTime exceeds
        // 2. The lock on AcarsGlobal.msgs orders this against delAcarsUplinkMsg.
        if (!Network.notClient() || Core.situLoadedTime <= 2)
            return;

        synchronized(AcarsGlobal.msgs) {
            AcarsGlobal.msgs.addHiMsg(AcarsGlobal.msgs.hiAcarsUplink);
        }
    }

    static void delAcarsUplinkMsg() {
        if (!Network.notClient())
            return;

        synchronized(AcarsGlobal.msgs) {
            AcarsGlobal.msgs.delHiMsg(AcarsGlobal.msgs.hiAcarsUplink);
        }
    }

    /**
     * Plays only after situLoadedTime exceeds 5, and only above 1500 height or below 30 ground
     * speed.
     */
    static void instructorChime() {
        if (Core.situLoadedTime <= 5)
            return;

        if (Aerodynamics.height > 1500.0f || Aerodynamics.gsReal < 30.0f) {
            Sound.singlePlay("Basics/instructorChime.wav", chimePvp);
        }
    }

    /**
     * Periodic driver. The non-client side runs oooi while ACARS is powered and starts instructor
     * ATIS requests, while a client only reloads the shared record. All sides then handle METAR
     * and telex uplinks and the downlink display.
     */
    static void runLargo() {
        if (Network.notClient()) {
            if (FmcDataLink.isAcarsPowered)
                oooi();
            if (Glob.qs[Glob.qsAcarsAtis].isUpdated()) {
                String sn = Glob.qs[Glob.qsAcarsAtis]
                        .transfer(null, 'r', 0)
                        .toString();
                // A request starts only for a four-character code not beginning with '#', and only
                // while no other request runs; a request that arrives meanwhile is dropped, not
                // queued.
                if (sn.length() == 4 && sn.charAt(0) != '#'
                        && (!acarsAtisBusy)) {
                    acarsAtisBusy = true;
                    Thread t = new Thread(new ThreadAddonAtis(sn));
                    t.setPriority(Thread.MIN_PRIORITY);
                    t.start();
                }
            }
        } else if (Glob.qs[Glob.qsAcarsData].isUpdated())
            readGlob();

        // isUpdated comes first in the condition, so it is evaluated even with the data link off.
        // Both uplink kinds raise the memo and the uplink alert, but the comm chime sounds only
        // above pressure altitude 10000.
        if (Glob.qs[Glob.qsMetarsUp].isUpdated()
                && FmcDataLink.isDataLinkOn) {
            metarsUp = Glob.qs[Glob.qsMetarsUp].transfer(null, 'r', 0).toString();
            EiuSystem.addMemo(EiuSystem.messages.mAcarsMessage);
            if (AirData.nPressAlt > 10000.0f)
                Mawea.requestCommChime();
            addAcarsUplinkMsg();
        }
        if (Glob.qs[Glob.qsAcarsTelexUp].isUpdated()
                && FmcDataLink.isDataLinkOn) {
            telexUp = Glob.qs[Glob.qsAcarsTelexUp]
                    .transfer(null, 'r', 0).toString();
            EiuSystem.addMemo(EiuSystem.messages.mAcarsMessage);
            if (AirData.nPressAlt > 10000.0f)
                Mawea.requestCommChime();

            addAcarsUplinkMsg();
            if (CduHub.anyCduHas(CduHub.pgAcarsTelexDisp))
                CduHub.pg[CduHub.pgAcarsTelexDisp].processAll();
        }
        // Handled on every side whatever the data link state: the downlink is shown to the
        // instructor as up to five lines.
        if (Glob.qs[Glob.qsAcarsTelexDn].isUpdated()) {
            telexDn = Glob.qs[Glob.qsAcarsTelexDn].transfer(null, 'r', 0).toString();
            try {
                StringBuilder sb = new StringBuilder();
                String s0 = "";
                String s1 = "";
                String s2 = "";
                String s3 = "";
                String s4 = "";
                // Each line must end in '^'. Text after the last caret is dropped, and each line
                // is cut to 24 characters. Example: XY12 ETA 1432Z^ gives that text as line one
                // and four empty lines.
                int i = telexDn.indexOf('^');
                int iex = 0;
                if (i >= 0) {
                    s0 = telexDn.substring(iex, i);
                    if (s0.length() > 24) s0 = s0.substring(0, 24);
                    iex = i + 1;
                    i = telexDn.indexOf('^', iex);
                    if (i >= iex) {
                        s1 = telexDn.substring(iex, i);
                        if (s1.length() > 24) s1 = s1.substring(0, 24);
                        iex = i + 1;
                        i = telexDn.indexOf('^', iex);
                        if (i >= iex) {
                            s2 = telexDn.substring(iex, i);
                            if (s2.length() > 24) s2 = s2.substring(0, 24);
                            iex = i + 1;
                            i = telexDn.indexOf('^', iex);
                            if (i >= iex) {
                                s3 = telexDn.substring(iex, i);
                                if (s3.length() > 24) s3 = s3.substring(0, 24);
                                iex = i + 1;
                                i = telexDn.indexOf('^', iex);
                                if (i >= iex) {
                                    s4 = telexDn.substring(iex, i);
                                    if (s4.length() > 24) s4 = s4.substring(0, 24);
                                }
                            }
                        }
                    }
                }
                sb.append(s0)
                        .append("\n").append(s1)
                        .append("\n").append(s2)
                        .append("\n").append(s3)
                        .append("\n").append(s4);
                Core.instructor.iSituation.iHuman.iDispatch.txtAcarsRecv.setText(sb.toString());
                instructorChime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

} // -- end of Acars class
