//##################################################################################################
class RadioAtcTalk
//##################################################################################################
{
    /**
     * Destination codes spoken by other traffic in randomTalk. Each entry is spelled with
     * setAlphaNumeric at indexes 0 to 3, so every entry needs at least four characters, and only
     * the first four are spoken.
     */
    static String anyArpt[] =
            { "PANC", "KLAX", "CYYZ", "CYVR", "KORD", "KJFK", "MMMX", "SLLP", "SBGL", "SCEL",
              "SAEZ", "EIDW", "EGLL", "LEMD", "LFPG", "EHAM", "EBBR", "ELLX", "EDDH", "LSZH",
              "LOWI", "LIRF", "LGAV", "LLBG", "EPWA", "UUDD", "ESSA", "ENVA", "EFHK", "HECA",
              "FAOR", "HKJK", "VIDP", "VABB", "VTBD", "RJAA", "VHHH", "WSSS", "WMKK", "PHNL",
              "YSSY", "YPPH", "WIII", "RPLL", "VVNB", "NZAA", "NTAA" };

    //##############################################################################################
    //##############################################################################################
    // Radio talk utility
    //##############################################################################################
    //##############################################################################################

    static int updater = 0;
    /**
     * The counter runs 1, 2, …, 9, 0, 1 over successive calls. Its digit leads every message built
     * by setMyCallSign and setRandomCallsign. The method is synchronized because the increment and
     * store are a read-modify-write on shared static state.
     */
    static synchronized int getUpdater()
    {
        updater = ++updater % 10;
        return updater;
    }

    /**
     * Each randGooday call flips this flag and returns the new value, so the two greeting tokens
     * alternate instead of being drawn at random.
     */
    static boolean goodayRand;
    static boolean randGooday()
    {
        return goodayRand = !goodayRand;
    }

    /**
     * Flip-flop shared by setDigit, setMyCallSign, setRwy and the heading encoders. The 000 or 001
     * prefix any one digit gets therefore depends on how many digits were encoded before it,
     * across all messages.
     */
    static boolean numRand;
    static boolean randNum()
    {
        return numRand = !numRand;
    }

    /**
     * Unlike randNum and randGooday, this is an independent 50% draw with no shared state.
     */
    static boolean rand()
    {
        return Math.random() < 0.5d;
    }

    /**
     * Before phase 18 the origin code decides, and from 18 on the destination code. A first letter
     * of K, P or C gives false; anything else gives true. The result picks the last-digit form of
     * the own callsign and the token that carries the frequency hundreds digit.
     */
    static boolean isIcao()
    {
        final char c = (RadioAtcBasis.phase < 18) ? RadioAtcBasis.orig.charAt(0) : RadioAtcBasis.dest.charAt(0);
        return (c != 'K' && c != 'P' && c != 'C');
    }

    /**
     * At phases below 15, an altitude equal to the transition altitude already counts as a flight
     * level (>=). From phase 15 on, an altitude equal to the transition level does not (>).
     * Example with both at 18000: 18000 counts in phase 10 but not in phase 20.
     */
    static boolean isFltLevel(final int a)
    {
        return ((RadioAtcBasis.phase < 15 && a >= RadioAtcBasis.transAlt) || (RadioAtcBasis.phase >= 15 && a > RadioAtcBasis.transLvl));
    }

    /**
     * Picks the LNAV permission flag for the phase band: climb below 12, cruise from 12 to 17,
     * descent from 18.
     */
    static boolean isLnavDenied()
    {
        return (!RadioAtcBasis.lnavClb && RadioAtcBasis.phase < 12) ||
               (!RadioAtcBasis.lnavCrz && RadioAtcBasis.phase >= 12 && RadioAtcBasis.phase < 18) ||
               (!RadioAtcBasis.lnavDes && RadioAtcBasis.phase >= 18);
    }

    /**
     * Same test setSpeed uses to decide whether it appends a speed token, so vectors can know in
     * advance whether a speed instruction would say anything. A new speed of 100 or less, other
     * than 0, never counts.
     */
    static boolean hasNewSpd(final int newSpd)
    {
        return ((newSpd > 100 && (RadioAtcBasis.assignedSpd != newSpd || RadioAtcBasis.confirmedWait < 3)) || (RadioAtcBasis.assignedSpd > 0 && newSpd == 0));
    }

    /**
     * All three must hold before vectors or sayHold read route legs or FMC predictions.
     */
    static boolean isFmcValid()
    {
        return (Routes.anyActiveRte && InertialReference.anyHasPos && FmcGlobal.anyFmcAvail);
    }

    /**
     * Looks only at the route leg at index 2. A missing fix identifier, a manually terminated leg
     * or reserved code 'C' each make vectors steer by heading toward a later leg.
     */
    static boolean isVectorRequired()
    {
        return Routes.actBody.leg[2].identStrFix.isEmpty() || Routes.actBody.leg[2].terminateManually || Routes.actBody.leg[2].reserved == 'C';
    }

    //##############################################################################################
    // Encode
    //##############################################################################################

    static void setMyCallSign(final StringBuilder msg)
    {
        // Layout: a cycle digit, the own callsign token, then one token per flight-id character
        // built as "00", an alternating 0 or 1, and the character. The last character gets "009"
        // instead when isIcao is false. Example with id "123", non-ICAO, numRand starting false:
        // "0001;0012;0093;".
        msg.append(getUpdater()).append(RadioAtcBasis.myCallSignWav).append(';');
        final String f = RadioAtcBasis.myFltId.toString();
        // x is the last index, so the loop stops one short and leaves the final character to the
        // branch below.
        for (int i = 0, x = f.length() - 1; i < x; i++) msg.append("00").append(randNum()?'0':'1').append(f.charAt(i)).append(';');
        if (!isIcao()) msg.append("009");
        else msg.append("00").append(randNum()?'0':'1');
        msg.append(f.charAt(f.length() - 1)).append(';');
    }

    static void setRadarContact(final StringBuilder msg)
    {
        // Runs once per clearing of squawkOk. vectors clears the flag after a squawk instruction,
        // so the next message calling this gets the radar-contact token, and vectorTimer restarts
        // at 1.
        if (!RadioAtcBasis.squawkOk)
        {
            RadioAtcBasis.squawkOk = true;
            msg.append("0274;");
            RadioAtcBasis.vectorTimer = 1;
        }
    }

    /**
     * Longitude in radians divided by pi/12 gives whole hours east, truncated toward zero. Adding
     * 48 keeps the sum positive for western longitudes before the modulo. Example: realLon -1.5
     * gives -5; with simHours 10, (-5 + 10 + 48) % 24 = 5, which appends "0263;".
     */
    static void setGreeting(final StringBuilder msg)
    {
        // local hours from longitude, 15 degrees per hour
        final int zuluHs = ((int)(Aerodynamics.realLon / 0.2617993877991494d) + EarthTime.simHours + 48) % 24;
        // Hours below 3 share the token used from 17 on, because the hour count wraps past
        // midnight.
        if (zuluHs < 3) msg.append("0265;"); // evening
        else if (zuluHs < 12) msg.append("0263;"); // day
        else if (zuluHs < 17) msg.append("0264;"); // afternoon
        else msg.append("0265;"); // evening
    }

    /**
     * Builds a turn-to-heading instruction toward la/lo and sets the heading bug. The heading is
     * snapped to tens of degrees, offset by 5 at flight levels, and moved 20 degrees away when it
     * lies within 10 degrees of the present heading, so the instruction always calls for a turn.
     * It is then made magnetic and spoken as tens.
     */
    static void setMyHdg(final StringBuilder msg, final float la, final float lo, final int alt)
    {
        // Calc.courseTo returns a true course in radians; nTrackAdd is subtracted from it before
        // conversion.
        final double crs = Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, la, lo);
        // Magnetic variation at the aircraft, divided by 10 and rounded. Below, it is subtracted
        // from headings as whole degrees.
        final int tcMag = Math.round(Calc.getMagvarPoint((int)(Aerodynamics.realLat / 0.01745329238474369d),
                                                         (int)(Aerodynamics.realLon / 0.01745329238474369d)) / 10);
        // Radians are converted to tens of degrees, rounded, then multiplied back to degrees, so
        // nHdg is a multiple of 10 here. Example: course 1.57 rad with nTrackAdd 0 gives 1.57 *
        // 0.1 / 0.01745 ≈ 9.0, so nHdg is 90.
        int nHdg = Math.round((((float)(crs - (double)(InertialReference.nTrackAdd)) * 0.1f) / 0.017453292f )) * 10;
        if (isFltLevel(alt)) nHdg += 5d;
        final double diff = Calc.getRadDiff(Aerodynamics.trueHeading, nHdg * 0.017453292519943295d);
        // Example: with true heading 95 and nHdg 90 the difference is under 10 degrees, so nHdg
        // becomes 110 or 430. The 430 is reduced to 70 by the modulo that follows.
        if (Math.abs(diff) < 0.17453292519943295d) // within 10 degrees of current heading
            nHdg += (diff > 0d) ? +20 : 340;
        nHdg = (nHdg + 360) % 360;
        // The sign of the turn from the present true heading to the new one picks "016" or "017".
        // setAppHdg makes the same choice from its crsLeft flag.
        final double dsc = Calc.getDegDiff((int)(Aerodynamics.trueHeading / 0.017453292519943295d), nHdg);
        // True heading to magnetic. The added 360 keeps the value non-negative before the modulo.
        nHdg = (nHdg + 360 - tcMag) % 360;
        // From here nHdg is in tens of degrees, 0 to 36.
        nHdg = Math.round((float)nHdg / 10f);
        msg.append((dsc < 0 ) ? "016" : "017");
        if (isFltLevel(alt))
        {
            if (nHdg == 36) nHdg = 0;
            // The bug is ten times the tens plus 5, matching the trailing five appended below.
            setHdgBug(nHdg * 10 + 5);
            msg.append(nHdg / 10).append(';');
            setDigit(msg, nHdg % 10);
            // The trailing five goes through the same alternating 000/001 prefixes that setDigit
            // uses.
            msg.append(randNum() ? "0005;" : "0015;");
        }
        else
        {
            setHdgBug(nHdg * 10);
            // The bug already got 0, so only the spoken value becomes 36. Example: 240 true with
            // variation 3 gives 237, rounded to 24; the bug is set to 240 and the message holds
            // "0162;" or "0172;" followed by "0054;".
            if (nHdg == 0) nHdg = 36;
            msg.append(nHdg / 10).append(';');
            msg.append("005").append(nHdg % 10).append(';');
        }
    }

    /**
     * hdg is in degrees. The appVec callers pass multiples of 5 in 0 to 355, so a value not
     * divisible by 10 ends in 5 and is spoken as tens plus a trailing five. Example: 245 sets the
     * bug to 245, then appends "0162;" or "0172;", digit 4 and the five token. A heading of 0 is
     * spoken as 36, but the bug stays at 0.
     */
    static void setAppHdg(final StringBuilder msg, int hdg, final boolean crsLeft)
    {
        msg.append((crsLeft) ? "016" : "017");
        if (hdg % 10 != 0)
        {
            setHdgBug(hdg);
            hdg /= 10;
            msg.append(hdg / 10).append(';');
            setDigit(msg, hdg % 10);
            msg.append(randNum() ? "0005;" : "0015;");
        }
        else
        {
            setHdgBug(hdg);
            hdg /= 10;
            if (hdg == 0) hdg = 36;
            msg.append(hdg / 10).append(';');
            msg.append("005").append(hdg % 10).append(';');
        }
    }

    /**
     * Heading for other traffic: 1 to 35 tens, with a random turn direction and no bug change. At
     * flight levels it ends with the trailing five, as setMyHdg does.
     */
    static void setRandHdg(final StringBuilder msg, final int alt)
    {
        final int x = (int)(Math.random() * 35d) + 1;
        msg.append(randNum() ? "016" : "017");
        msg.append(x / 10).append(';');
        if (isFltLevel(alt))
        {
            setDigit(msg, x % 10);
            msg.append(randNum() ? "0005;" : "0015;");
        }
        else msg.append("005").append(x % 10).append(';');
    }

    /**
     * Spells the first two characters with alternating prefixes and maps a third character L, R or
     * C to its own token. Any other third character, and anything after it, adds nothing; strings
     * shorter than two characters add nothing at all. Example: "09L" can give "0000;0019;0222;".
     */
    static void setRwy(final StringBuilder msg, final String rs)
    {
        if (rs.length() > 1)
        {
            msg.append(randNum() ? "000" : "001").append(rs.charAt(0));
            msg.append(randNum() ? ";000" : ";001").append(rs.charAt(1));
            if (rs.length() > 2)
            {
                final char c = rs.charAt(2);
                if (c == 'L') msg.append(";0222");
                else if (c == 'R') msg.append(";0224");
                else if (c == 'C') msg.append(";0223");
            }
            msg.append(';');
        }
    }

    /**
     * Weather.currZone.fred feeds both forms. Example with fred 2992: the ICAO form gives 2992 *
     * 0.33863887 ≈ 1013.2, so q is 1013 and the output is "0230;0011;0003;". The other form gives
     * "0226;0019;0002;". The leading token carries the hundreds; the fixed 001 and 000 prefixes
     * carry tens and units.
     */
    static void setQnh(final StringBuilder msg, final boolean isICAO)
    {
        float qnh = Weather.currZone.fred;
        if (isICAO)
        {
            qnh = qnh * 0.33863887f;
            final int q = Math.round(qnh);
            msg.append((q < 1000) ? "0229" : "0230").append(";001").append((q % 100) / 10).append(";000").append(q % 10).append(';');
        }
        else
        {
            final int q = Math.round(qnh);
            if (q < 2800 || q > 3199) // leave impossible qnh values out
                return;
            // The leading token stands for hundreds 28, 29, 30 or 31, which is why only q from
            // 2800 to 3199 is spoken.
            msg.append((q < 2900) ? "0225" : (q < 3000) ? "0226" : (q < 3100) ? "0227" : "0228").append(";001").append((q % 100) / 10).append(";000").append(q % 10).append(';');
        }
    }

    /**
     * A character code below 58 (digits '0' to '9' are 48 to 57) becomes "000" plus the digit. Any
     * other character becomes "00" plus its code minus 4, so 'A' (65) gives "0061;" and 'Z' gives
     * "0086;". An index past the string end throws; every caller wraps the call in a try.
     */
    static void setAlphaNumeric(final StringBuilder msg, final String str, final int i) throws Exception
    {
        final int c = (int)str.charAt(i);
        if (c < 58) msg.append("000").append(c - 48).append(';');
        else msg.append("00").append(c - 4).append(';');
    }

    /**
     * x must be a single digit 0 to 9 to form a four-character token. The prefix alternates
     * between 000 and 001 through the shared randNum flag.
     */
    static void setDigit(final StringBuilder msg, final int x)
    {
        msg.append(randNum() ? "000" : "001").append(x).append(';');
    }

    /**
     * Four separate digits, thousands first. Example: 7421 gives digits 7, 4, 2, 1 after one of
     * the two leading tokens.
     */
    static void setSquawk(final StringBuilder msg, final int sqk)
    {
        msg.append(rand() ? "0205;" : "0206;");
        setDigit(msg, sqk / 1000);
        setDigit(msg, (sqk % 1000) / 100);
        setDigit(msg, (sqk % 100) / 10);
        setDigit(msg, sqk % 10);
    }

    /**
     * Appends the ten-thousands and thousands digits, then the hundreds digit under "002" or "052"
     * depending on isIcao. Tens and units follow only where the corresponding remainder is
     * nonzero. Example: 18250 gives 1, 8, hundreds 2, tens 5, and the units are dropped. With
     * 18205 the tens 0 is still spoken, because frq % 100 is 5.
     */
    static void setTwrFreq(final StringBuilder msg, final int frq)
    {
        msg.append(rand() ? "0213;" : "0212;");
        setDigit(msg, (frq % 100000) / 10000);
        setDigit(msg, (frq % 10000) / 1000);
        msg.append(isIcao() ? "002" : "052").append((frq % 1000) / 100).append(';');
        int v = frq % 100;
        if (v > 0) setDigit(msg, v / 10);
        v = frq % 10;
        if (v > 0) setDigit(msg, v);
        // Adds a greeting with 70% chance once confirmedWait exceeds 1; randGooday alternates
        // between the two greeting tokens.
        if (Math.random() < 0.7d && RadioAtcBasis.confirmedWait > 1)
        {
            msg.append(randGooday() ? "0261;" : "0262;"); // day | good morning
        }
    }

    /**
     * A value below 100000 gets "0591;", plus a leading digit only when it is 10000 or more. A
     * larger value gets "0590;" and its ten-thousands digit; higher digits are dropped by %
     * 100000. Example: 2800 from randomTalk gives "0591;", digit 2 and hundreds 8, with tens and
     * units omitted.
     */
    static void setCtrFreq(final StringBuilder msg, final int frq)
    {
        if (frq < 100000)
        {
            msg.append("0591;");
            if (frq >= 10000) setDigit(msg, (frq % 100000) / 10000);
        }
        else
        {
            msg.append("0590;");
            setDigit(msg, (frq % 100000) / 10000);
        }
        setDigit(msg, (frq % 10000) / 1000);
        msg.append(isIcao() ? "002" : "052").append((frq % 1000) / 100).append(';');
        int v = frq % 100;
        if (v > 0) setDigit(msg, v / 10);
        v = frq % 10;
        if (v > 0) setDigit(msg, v);
        if (Math.random() < 0.7d && RadioAtcBasis.confirmedWait > 1)
        {
            msg.append(randGooday() ? "0261;" : "0262;"); // day | good morning
        }
    }

    static void setFreq(final StringBuilder msg, final int frq, final int idxCode)
    {
        // idxCode plus the ten-thousands digit forms the first token. Callers pass 208, 213 or
        // 216; example: 208 with 21900 gives "0210;". The greeting below is never added for 208 or
        // in phase 36.
        msg.append('0').append(idxCode + (frq % 100000) / 10000).append(';');
        setDigit(msg, (frq % 10000) / 1000);
        msg.append(isIcao() ? "002" : "052").append((frq % 1000) / 100).append(';');
        int v = frq % 100;
        if (v > 0) setDigit(msg, v / 10);
        v = frq % 10;
        if (v > 0) setDigit(msg, v);
        if (Math.random() < 0.7d && idxCode != 208 && RadioAtcBasis.confirmedWait > 1 && RadioAtcBasis.phase != 36)
        {
            msg.append(randGooday() ? "0261;" : "0262;"); // day | good morning
        }
    }

    /**
     * When gust is below 3, a single token is appended and neither direction nor speed follows,
     * whatever the speed. Otherwise the direction is spoken in tens after subtracting variation,
     * then the speed, then the gust only when it exceeds the speed.
     */
    static void setWind(final StringBuilder msg)
    {
        final int speed = Weather.currZone.arptWindSpd;
        final int gust  = Weather.currZone.arptWindGust;
        // Rounded variation in degrees; kept as a float because it is subtracted from arptWindDir.
        final float tcMag = Math.round(Calc.getMagvarPoint((int)(Weather.currZone.lat / 0.017453292f),
                                                           (int)(Weather.currZone.lon / 0.017453292f)) / 10f);
        if (gust < 3) msg.append("0235;");
        else
        {
            // Example: direction 274 with variation 4 gives round(27.0) = 27, which appends
            // "0238;0057;". Direction 356 with variation 0 gives round(35.6) = 36, which wraps to
            // 0 and takes the 0 branch below.
            int dir = (Math.round((Weather.currZone.arptWindDir - tcMag) / 10f) + 36) % 36;
            // Whole tens 10, 20 and 30 end in "0030;". Tens 0 reuses the 3 token followed by digit
            // 6, the same form the general branch gives 36.
            if (dir == 10) msg.append("0237;0030;");
            else if (dir == 20) msg.append("0238;0030;");
            else if (dir == 30) msg.append("0239;0030;");
            else if (dir == 0) msg.append("0239;0056;");
            else
            {
                final char  dc = Expression.getDigitChar(dir % 10);
                dir /= 10;
                msg.append((dir == 0) ? "0236;005" : (dir == 1) ? "0237;005" : (dir == 2) ? "0238;005" : "0239;005").append(dc).append(';');
            }
            // Speed above 9 appends "024" plus tens, then "001" plus units; below 10 only "024"
            // plus the speed, with 0 raised to 1. Example: 12 gives "0241;0012;".
            if (speed > 9)
                    msg.append("024").append(Expression.getDigitChar(speed / 10)).append(";001").append(Expression.getDigitChar(speed % 10)).append(';');
            else
                msg.append("024").append(Expression.getDigitChar((speed < 1) ? 1 : speed)).append(';');

            // Example: gust 20 over speed 12 appends "0240;0002;0010;".
            if (gust > speed)
            {
                msg.append("0240");
                if (gust > 9)
                    msg.append(";000").append(Expression.getDigitChar(gust / 10)).append(";001").append(Expression.getDigitChar(gust % 10)).append(';');
                else
                    msg.append(";000").append(Expression.getDigitChar(gust)).append(';');
            }
        }
    }

    /**
     * a is in feet. With reportQnh true the instruction is for the own aircraft: a verb is chosen,
     * assignedAlt is stored and the altitude bug is set. With false, for other traffic, only the
     * number is spoken. The "reach" verb is picked at random only when a different altitude was
     * already assigned and a lies more than 100 feet from the aircraft.
     */
    static void setAltitude(final StringBuilder msg, int a, boolean reportQnh)
    {
        if (reportQnh)
        {
            if (rand() && RadioAtcBasis.assignedAlt > 0 && RadioAtcBasis.assignedAlt != a && Math.abs(a - FmcVnav.acftAlt) > 100f) msg.append(rand() ? "0271;" : "0272;"); // reach
            else if (a < (FmcVnav.acftAlt - 100f)) msg.append(rand() ? "0269;" : "0270;"); // descend
            else if (a > (FmcVnav.acftAlt + 100f)) msg.append(rand() ? "0267;" : "0268;"); // climb
            else msg.append("0273;"); // maintain
            RadioAtcBasis.assignedAlt = a;
            setAltBug(RadioAtcBasis.assignedAlt);
        }
        if (isFltLevel(a))
        {
            // Flight level: a becomes hundreds of feet. Examples: 35000 gives 350, spoken as
            // "0283;" then digits 5 and 0. 30000 gives 300, spoken as "0283;0030;". At flight
            // level, 9000 gives 90, spoken as "0280;" with 9 and then digit 0.
            a /= 100;
            final int a1 = a / 100;
            if (a1 > 0) msg.append("028").append(a1).append(';');
            if (a > 99 && a % 100 == 0) msg.append("0030;");
            else
            {
                final int a2 = (a % 100) / 10;
                if (a1 == 0 && a2 > 0) msg.append(rand() ? "0280;000" : "0280;001").append(a2).append(';');
                else setDigit(msg, a2);
                setDigit(msg, a % 10);
            }
            // Records that a flight level was assigned during descent. The first later assignment
            // below flight level appends QNH and clears the flag.
            if (reportQnh && RadioAtcBasis.phase >= 18) sayDesQnh = true;
        }
        else
        {
            // Below flight level the order is: ten-thousands digit, thousands digit, a thousands
            // token, hundreds digit, then "0030;" or "005" plus tens. Examples: 4000 gives digit 4
            // and the thousands token; 12500 gives 1, 2, thousands token, 5, "0030;"; 850 gives 8,
            // "0055;".
            final int a1 = a / 10000;
            if (a1 > 0) setDigit(msg, a1);
            final int a2 = (a % 10000) / 1000;
            if (a2 > 0 || a1 > 0) setDigit(msg, a2);
            final int a3 = a % 1000;
            if ((a2 > 0 || a1 > 0) && a3 == 0) msg.append(rand() ? "0040;" : "0041;");
            else
            {
                if ((a2 > 0 || a1 > 0) && a3 % 100 == 0) msg.append(rand() ? "0040;" : "0041;");
                setDigit(msg, a3 / 100);
                final int a4 = a3 % 100;
                if (a4 == 0) msg.append("0030;");
                else msg.append("005").append(a4 / 10).append(';');
            }
            if (reportQnh && sayDesQnh && RadioAtcBasis.phase >= 18)
            {
                sayDesQnh = false;
                setQnh(msg, RadioAtcBasis.destIsIcao);
            }
        }
    }

    static void setSpeedForOthers(final StringBuilder msg, final int spd)
    {
        // Tens 0 is spoken as 1, so 200 says 2 and 1. randomTalk passes 170 to 250 here.
        if (spd > 100)
        {
            msg.append(rand() ? "0207;" : "0208;"); // decrease | reduce
            setDigit(msg, spd / 100);
            int spd1 = (spd % 100) / 10;
            if (spd1 == 0) spd1 = 1;
            msg.append("003").append(spd1).append(';');
        }
    }

    /**
     * Tens 0 is raised by 10 before speaking, and the raised value is stored: 200 becomes 210 in
     * assignedSpd and on the bug. A speed equal to the assignment says nothing once confirmedWait
     * reaches 3.
     */
    static void setSpeed(final StringBuilder msg, int spd)
    {
        if (spd > 100 && (RadioAtcBasis.assignedSpd != spd || RadioAtcBasis.confirmedWait < 3))
        {
            msg.append(rand() ? "0207;" : "0208;"); // decrease | reduce
            setDigit(msg, spd / 100);
            if ((spd % 100) / 10 == 0) spd += 10;
            msg.append("003").append((spd % 100) / 10).append(';');
        }
        else if (RadioAtcBasis.assignedSpd > 0 && spd == 0) msg.append("0293;"); // resume normal speed
        // Stored and sent to the bug on every call, whether or not a token was appended.
        RadioAtcBasis.assignedSpd = spd;
        setSpeedBug(RadioAtcBasis.assignedSpd);
    }

    static void setRandomCallsign(final StringBuilder msg, final boolean isICAO)
    {
        // Index tokens are "0" plus 100 plus a random callSign index, e.g. "0100" to "0139" for 40
        // entries. Zero to three inner digits of 1 to 9 follow. The last digit uses "009" for
        // non-ICAO on a coin flip, and always when fewer than three inner digits were drawn.
        final int x = (int)(Math.random() * RadioAtcBasis.callSign.length) + 100;
        msg.append(getUpdater()).append('0').append(x).append(';');
        final int len = (int)(Math.random() * 4d);
        for (int i = 0; i < len; i++) msg.append("00").append(rand()?'0':'1').append((int)(Math.random() * 9d) + 1).append(';');
        if (!isICAO && (Math.random() < 0.5d || len < 3)) msg.append("009");
        else msg.append("00").append(rand()?'0':'1');
        msg.append((int)(Math.random() * 9d) + 1).append(';');
    }

    /**
     * Builds one chatter message from other traffic, branching on phase bands: below 2, 2 to 9, 10
     * to 31, 32 to 37, and 38 or more. A random v picks the message type in each band. Any
     * exception, such as one from setAlphaNumeric, is printed and that message is dropped.
     */
    static void randomTalk()
    {
        try
        {
            final StringBuilder msg = new StringBuilder();
            // v is 0 to 9; the later bands redraw it from a wider range.
            int v = (int)(Math.random() * 10d);
            if (RadioAtcBasis.phase < 2) // taxiing, gnd freq
            {
                setRandomCallsign(msg, isIcao());
                final int ap = anyArpt.length;
                if (v < 4 && ap > 0)
                {
                    int i = (int)(Math.random() * ap);
                    String str = anyArpt[i];
                    // If the draw hits the destination, the next entry (wrapping) is used. The
                    // second check skips the airport tokens if that entry matches as well, yet the
                    // squawk below is still appended.
                    if (RadioAtcBasis.dest.equals(str)) str = anyArpt[(i + 1) % ap];
                    if (!RadioAtcBasis.dest.equals(str))
                    {
                        msg.append(rand() ? "0203;" : "0204;");  // departure | heading
                        setAlphaNumeric(msg, str, 0);
                        setAlphaNumeric(msg, str, 1);
                        setAlphaNumeric(msg, str, 2);
                        setAlphaNumeric(msg, str, 3);
                    }
                    setSquawk(msg, RadioAtcBasis.getRandomizedSquawk());
                }
                else if (v < 6)
                {
                    setGreeting(msg);
                    setSquawk(msg, RadioAtcBasis.getRandomizedSquawk());
                }
                else if (v < 8 && RadioAtcBasis.staOrigTwr.frq != RadioAtcBasis.staOrigGnd.frq) setTwrFreq(msg, RadioAtcBasis.staOrigTwr.frq);
                else if (v < 9) msg.append(RadioAtcBasis.origIsIcao ? "0254;" : "0554;");
                else msg.append("0255;"); // have a good day
            }
            else if (RadioAtcBasis.phase < 10) // holding
            {
                // Phase 9 sends nothing.
                if (RadioAtcBasis.phase == 9) return;
                setRandomCallsign(msg, isIcao());
                if (v < 2)
                {
                    msg.append(rand() ? "0220;" : "0221;");
                    final String rs = RadioAtcBasis.origRwy.toString();
                    if (!rs.isEmpty()) setRwy(msg, rs);
                }
                else if (v < 4)
                {
                    msg.append("0257;"); // wilco
                    if (RadioAtcBasis.phase >= 4) // replace with random craft
                    {
                        // From phase 4 the acknowledgement carries a random callsign index,
                        // encoded as index plus 100 like setRandomCallsign. A fixed set of indices
                        // is first folded onto others; for example 0 and 1 become 2, and 17
                        // becomes 3.
                        int z = (int)(Math.random() * RadioAtcBasis.callSign.length);
                        if      (z < 2) z = 2;
                        else if (z > 4  && z < 7) z = 7;
                        else if (z == 8) z = 7;
                        else if (z == 17) z = 3;
                        else if (z > 18 && z < 22) z = 22;
                        else if (z == 25) z = 26;
                        else if (z > 27 && z < 31) z = 27;
                        else if (z > 33 && z < 36) z = 36;
                        else if (z > 37 && z < 40) z = 40;
                        else if (z == 41) z = 43;
                        msg.append('0').append(z + 100);
                    }
                    else msg.append(RadioAtcBasis.myCallSignWav); // replace with own callsign
                    msg.append(';').append("0258;"); // monitoring twr
                }
                else if (v == 4)
                    setQnh(msg, RadioAtcBasis.origIsIcao);
                else if (v == 5)
                    setSquawk(msg, RadioAtcBasis.getRandomizedSquawk());
                else if (v == 6 && RadioAtcBasis.staOrigTwr.frq != RadioAtcBasis.staOrigGnd.frq)
                    setFreq(msg, RadioAtcBasis.staOrigGnd.frq, 208); // gnd freq
                else if (v == 7 && RadioAtcBasis.staOrigTwr.frq != RadioAtcBasis.staOrigDep.frq)
                    setFreq(msg, RadioAtcBasis.staOrigDep.frq, 216); // dep freq
                else if (v == 8)
                    msg.append(RadioAtcBasis.origIsIcao ? "0254;" : "0554;");
                else if (RadioAtcBasis.phase < 4)
                    msg.append((Math.random() < 0.8d) ? "0290;" : "0291;");
                else
                {
                    if (Math.random() < 0.1d) msg.append("0291;");
                    else msg.append("0255;"); // have a good day
                }
                RadioAtcBasis.otherLanderDoneCode = 0; // reset for next take off
            }
            else if (RadioAtcBasis.phase < 32)  // departure / enroute, ctr freq
            {
                // Each other-aircraft clearance records its step in otherLanderDoneCode so it is
                // not said again until the code changes. The callsign is built in a separate
                // buffer and kept in otherLander, including its own cycle digit, so later messages
                // repeat exactly the same callsign string.
                if ((RadioAtcBasis.phase == 23 || RadioAtcBasis.phase == 24 || (RadioAtcBasis.phase == 19 && !isLnavDenied() && Aerodynamics.height < 25000f))
                    && RadioAtcBasis.otherLanderDoneCode != 1 && Math.random() < 0.5d)
                {
                    RadioAtcBasis.otherLanderDoneCode = 1; // done
                    final StringBuilder other = new StringBuilder();
                    // true forces the last-digit form that never uses "009".
                    setRandomCallsign(other, true);
                    RadioAtcBasis.otherLander = other.toString();
                    msg.append(RadioAtcBasis.otherLander).append("0277;"); // cleared for land
                    final String rs = RadioAtcBasis.destRwy.toString();
                    if (!rs.isEmpty()) setRwy(msg, rs);
                }
                else if ((RadioAtcBasis.phase == 25 || RadioAtcBasis.phase == 26 || (RadioAtcBasis.phase == 19 && !isLnavDenied() && Aerodynamics.height < 18000f))
                    && RadioAtcBasis.otherLanderDoneCode != 2 && Math.random() < 0.5d)
                {
                    RadioAtcBasis.otherLanderDoneCode = 2; // done
                    final StringBuilder other = new StringBuilder();
                    setRandomCallsign(other, true);
                    RadioAtcBasis.otherLander = other.toString();
                    msg.append(RadioAtcBasis.otherLander).append("0278;"); // cleared for approach
                    final String rs = RadioAtcBasis.destRwy.toString();
                    if (!rs.isEmpty()) setRwy(msg, rs);
                    setTwrFreq(msg, RadioAtcBasis.staDestTwr.frq); // twr freq
                }
                else
                {
                    setRandomCallsign(msg, isIcao());
                    // v is 0 to 32. Before phase 19 the altitude is 14000 to 41000. From 19 it is
                    // the destination elevation in whole thousands plus 3000 to 11000; example:
                    // destElev 2400 gives 5000 to 13000.
                    v = (int)(Math.random() * 33d);
                    int a;
                    if (RadioAtcBasis.phase < 19) a = (int)(Math.random() * 28d + 14d) * 1000; // enroute
                    else a = (int)(Math.random() * 9d + (double)(RadioAtcBasis.destElev/1000) + 3d) * 1000;
                    // v below 10 gives a heading only. 10 to 25 give an optional heading plus
                    // climb, descend, reach or maintain with an altitude. 26 to 30 give fixed
                    // phrases. 31 and 32 give a centre frequency from 2800 to 23999.
                    if (v < 10) setRandHdg(msg, a);
                    else if (v < 26)
                    {
                        if (rand()) setRandHdg(msg, a);
                        if (v < 14) msg.append(rand() ? "0267;" : "0268;"); // climb | climb to
                        else if (v < 18) msg.append(rand() ? "0269;" : "0270;"); // descend | descend to
                        else if (v < 22) msg.append(rand() ? "0271;" : "0272;"); // reach
                        else msg.append("0273;"); // maintain
                        setAltitude(msg, a, false);
                    }
                    else if (v == 26)
                    {
                        if      (RadioAtcBasis.phase < 14) msg.append(RadioAtcBasis.origIsIcao ? "0254;" : "0554;");
                        else                               msg.append(RadioAtcBasis.destIsIcao ? "0254;" : "0554;");
                    }
                    else if (v == 27)
                        msg.append("0255;"); // have a good day
                    else if (v == 28)
                        msg.append("0259;"); // resume own navigation
                    else if (v == 29)
                        msg.append("0293;"); // resume normal speed
                    else if (v == 30)
                    {
                        setGreeting(msg);
                        setSquawk(msg, RadioAtcBasis.getRandomizedSquawk());
                    }
                    else setCtrFreq(msg, (int)(Math.random() * 21200d) + 2800);
                }
            }
            else if (RadioAtcBasis.phase < 38) // approach / final / go around
            {
                // Each branch stores its step in otherLanderDoneCode, so it fires at most once
                // until the code is reset. The steps stored as 3 and 4 reuse otherLander,
                // addressing the aircraft named by an earlier clearance.
                if (RadioAtcBasis.phase == 22 && RadioAtcBasis.otherLanderDoneCode != 1)
                {
                    RadioAtcBasis.otherLanderDoneCode = 1;
                    setRandomCallsign(msg, isIcao());
                    setWind(msg);
                    msg.append("0290;"); // cleared | wind
                }
                else if ((RadioAtcBasis.phase == 23 || RadioAtcBasis.phase == 24) && RadioAtcBasis.otherLanderDoneCode != 2)
                {
                    RadioAtcBasis.otherLanderDoneCode = 2; // done
                    final StringBuilder other = new StringBuilder();
                    setRandomCallsign(other, true);
                    RadioAtcBasis.otherLander = other.toString();
                    msg.append(RadioAtcBasis.otherLander).append("0278;"); // cleared for approach
                    final String rs = RadioAtcBasis.destRwy.toString();
                    if (!rs.isEmpty()) setRwy(msg, rs);
                }
                else if ((RadioAtcBasis.phase == 25 || RadioAtcBasis.phase == 26) && RadioAtcBasis.otherLanderDoneCode != 3)
                {
                    RadioAtcBasis.otherLanderDoneCode = 3; // done
                    msg.append(RadioAtcBasis.otherLander).append("0279;0293;"); // slow procedure and cleared to land | back to norm speed
                    setQnh(msg, RadioAtcBasis.destIsIcao);
                }
                else if ((RadioAtcBasis.phase == 27 || RadioAtcBasis.phase == 28) && RadioAtcBasis.otherLanderDoneCode != 4)
                {
                    RadioAtcBasis.otherLanderDoneCode = 4; // done
                    msg.append(RadioAtcBasis.otherLander);
                    setWind(msg);
                    msg.append("0290;"); // cleared | wind
                }
                else
                {
                    // The reset applies only when phase lies outside 21 to 26.
                    if (RadioAtcBasis.phase < 21 || RadioAtcBasis.phase > 26) RadioAtcBasis.otherLanderDoneCode = 0; // reset outside own landing phases
                    v = (int)(Math.random() * 33d);
                    setRandomCallsign(msg, isIcao());
                    // Altitude is the destination thousands plus 3000 to 11000. Speeds drawn below
                    // are 170 to 250 in steps of 10.
                    final int a = (int)(Math.random() * 9d + (double)(RadioAtcBasis.destElev/1000) + 3d) * 1000;
                    if (v < 10) setSpeedForOthers(msg, (int)(Math.random() * 9d + 17d) * 10);
                    else if (v < 26)
                    {
                        if (v < 14) msg.append(rand() ? "0267;" : "0268;"); // climb | climb to
                        else if (v < 18) msg.append(rand() ? "0269;" : "0270;"); // descend | descend to
                        else if (v < 22) msg.append(rand() ? "0271;" : "0272;"); // reach
                        else msg.append("0273;"); // maintain
                        setAltitude(msg, a, false);
                        if (rand()) setSpeedForOthers(msg, (int)(Math.random() * 9d + 17d) * 10);
                    }
                    else if (v == 26)
                    {
                        if      (RadioAtcBasis.phase < 14) msg.append(RadioAtcBasis.origIsIcao ? "0254;" : "0554;");
                        else                               msg.append(RadioAtcBasis.destIsIcao ? "0254;" : "0554;");
                    }
                    else if (v == 27)
                        msg.append("0255;"); // have a good day
                    else if (v == 28)
                        msg.append("0259;"); // resume own navigation
                    else if (v == 29)
                        msg.append("0293;"); // resume normal speed
                    else setFreq(msg, RadioAtcBasis.staDestGnd.frq, 208); // gnd freq
                }
            }
            else // dest gnd
            {
                // Destination-ground choices for v: 0 is an acknowledgement, using a random
                // callsign when ground speed is below 10. 1 is the runway, 2 a departure code with
                // squawk, and 3 to 5 a greeting with squawk. 6 and 7 give the tower frequency, but
                // when tower and ground share a frequency they fall through to the token chosen
                // for 8. 9 is the farewell.
                setRandomCallsign(msg, isIcao());
                final int ap = anyArpt.length;
                if (v == 0)
                {
                    msg.append("0257;"); // wilco
                    if (Aerodynamics.gsReal < 10f)
                    {
                        int x = (int)(Math.random() * RadioAtcBasis.callSign.length);
                        if      (x < 2) x = 2;
                        else if (x > 4  && x < 7) x = 7;
                        else if (x == 8) x = 7;
                        else if (x == 17) x = 3;
                        else if (x > 18 && x < 22) x = 22;
                        else if (x == 25) x = 26;
                        else if (x > 27 && x < 31) x = 27;
                        else if (x > 33 && x < 36) x = 36;
                        else if (x > 37 && x < 40) x = 40;
                        else if (x == 41) x = 43;
                        msg.append('0').append(x + 100);
                    }
                    else msg.append(RadioAtcBasis.myCallSignWav);
                    msg.append(';').append("0258;"); // monitoring twr
                }
                else if (v == 1)
                {
                    msg.append(rand() ? "0220;" : "0221;");
                    final String rs = RadioAtcBasis.destRwy.toString();
                    if (!rs.isEmpty()) setRwy(msg, rs);
                }
                else if (v == 2 && ap > 0)
                {
                    int i = (int)(Math.random() * ap);
                    String str = anyArpt[i];
                    if (RadioAtcBasis.dest.equals(str)) str = anyArpt[(i + 1) % ap];
                    if (!RadioAtcBasis.dest.equals(str))
                    {
                        msg.append(rand() ? "0203;" : "0204;"); // departure | heading
                        setAlphaNumeric(msg, str, 0);
                        setAlphaNumeric(msg, str, 1);
                        setAlphaNumeric(msg, str, 2);
                        setAlphaNumeric(msg, str, 3);
                    }
                    setSquawk(msg, RadioAtcBasis.getRandomizedSquawk());
                }
                else if (v < 6)
                {
                    setGreeting(msg);
                    setSquawk(msg, RadioAtcBasis.getRandomizedSquawk());
                }
                else if (v < 8 && RadioAtcBasis.staDestTwr.frq != RadioAtcBasis.staDestGnd.frq)
                    setTwrFreq(msg, RadioAtcBasis.staDestTwr.frq);
                else if (v < 9)
                    msg.append(RadioAtcBasis.destIsIcao ? "0254;" : "0554;");
                else
                    msg.append("0255;"); // have a good day
            }
            // The finished string goes out through transfer on the Glob.qsAtcTalk slot.
            Glob.qs[Glob.qsAtcTalk].transfer(msg.toString(), 'w', 1);
        }
        catch (final Exception e) { e.printStackTrace(); }
    }

    //##############################################################################################
    //##############################################################################################
    // ATC instructions for own aircraft
    //##############################################################################################
    //##############################################################################################

    static void resumeOwnNav()
    {
        // Hands lateral control back to the crew. When a speed is assigned, it also clears it,
        // updates the bug and adds the resume-speed token. vectors calls this after holds and
        // after repeated route vectors.
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        msg.append("0259;"); // resume own navigation
        if (RadioAtcBasis.assignedSpd > 0) // if required, return to own firmware spd control
        {
            RadioAtcBasis.assignedSpd = 0;
            setSpeedBug(RadioAtcBasis.assignedSpd);
            msg.append("0293;"); // resume normal speed
        }
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void beforeStart()
    {
        try
        {
            // Spells four destination characters and the required squawk. The try is needed
            // because setAlphaNumeric declares Exception.
            final StringBuilder msg = new StringBuilder();
            setMyCallSign(msg);
            msg.append(randNum() ? "0203;" : "0204;"); // departure | heading
            setAlphaNumeric(msg, RadioAtcBasis.dest, 0);
            setAlphaNumeric(msg, RadioAtcBasis.dest, 1);
            setAlphaNumeric(msg, RadioAtcBasis.dest, 2);
            setAlphaNumeric(msg, RadioAtcBasis.dest, 3);
            setSquawk(msg, RadioAtcBasis.requiredSquawk);
            RadioAtcBasis.finalizeMyMsg(msg);
        }
        catch (final Exception e) { e.printStackTrace(); }
    }

    static void afterStart()
    {
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        setTwrFreq(msg, RadioAtcBasis.staOrigTwr.frq); // twr freq
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void taxiToRwy()
    {
        // Runway first, then origin QNH in the form chosen by origIsIcao.
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        msg.append(randNum() ? "0220;" : "0221;");
        final String rs = RadioAtcBasis.origRwy.toString();
        if (!rs.isEmpty()) setRwy(msg, rs);
        setQnh(msg, RadioAtcBasis.origIsIcao);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void taxiIntoPos()
    {
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        msg.append("0233;");
        final String rs = RadioAtcBasis.origRwy.toString();
        if (!rs.isEmpty()) setRwy(msg, rs);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void clrdForTkof()
    {
        // Takeoff clearance followed by the current wind report.
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        msg.append("0234;");
        setWind(msg);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void callDep()
    {
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        setFreq(msg, RadioAtcBasis.staOrigDep.frq, 216); // dep freq
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void callCtr1()
    {
        // Resume-own-navigation is said only when climb LNAV was denied and cruise LNAV is
        // allowed. The frequency is added only when the first enroute station differs from
        // departure. Clearing assignedAlt after sending makes the cruise branch of vectors
        // announce a fresh cruise altitude on its next call.
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        if (!RadioAtcBasis.lnavClb && RadioAtcBasis.lnavCrz) msg.append("0259;"); // resume own navigation
        msg.append("0293;"); // resume normal speed
        if (RadioAtcBasis.staOrigDep.frq != RadioAtcBasis.staEnr1.frq) setCtrFreq(msg, RadioAtcBasis.staEnr1.frq); // first atc freq
        RadioAtcBasis.finalizeMyMsg(msg);
        RadioAtcBasis.assignedAlt = 0;
        RadioAtcBasis.assignedSpd = 0;
        setSpeedBug(RadioAtcBasis.assignedSpd);
    }

    static void callCtr2()
    {
        // Zeroing assignedAlt after sending again makes vectors' cruise branch re-announce the
        // cruise altitude.
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        setCtrFreq(msg, RadioAtcBasis.staEnr2.frq); // second atc freq
        RadioAtcBasis.finalizeMyMsg(msg);
        RadioAtcBasis.assignedAlt = 0;
    }

    static void callApp()
    {
        // When approach shares the first enroute frequency, no frequency is added, and the message
        // may hold only the callsign.
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        if (!RadioAtcBasis.lnavCrz && RadioAtcBasis.lnavDes) msg.append("0259;"); // resume own navigation
        if      (RadioAtcBasis.staDestApp.frq != RadioAtcBasis.staEnr1.frq) setFreq(msg, RadioAtcBasis.staDestApp.frq, 213);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void callAppForGoAround()
    {
        // Nothing is sent when approach and tower share a frequency.
        if      (RadioAtcBasis.staDestApp.frq != RadioAtcBasis.staDestTwr.frq)
        {
            final StringBuilder msg = new StringBuilder();
            setMyCallSign(msg);
            setFreq(msg, RadioAtcBasis.staDestApp.frq, 213);
            RadioAtcBasis.finalizeMyMsg(msg);
        }
    }

    static void callDestTwr()
    {
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        setTwrFreq(msg, RadioAtcBasis.staDestTwr.frq); // twr freq
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    /**
     * First approach vector, skipped when descent LNAV is allowed. The runway true course in
     * degrees is turned by +80 or -80 plus a drift of simMinutes / 3, the side chosen by heading
     * versus runway. Example: runway 90, left side, minute 30: 90 + 80 + 10 = 180; variation 3
     * gives 897, truncated to 895, modulo 360 gives 175. Altitude is elevation truncated to
     * hundreds plus 4500, e.g. 430 gives 4900.
     */
    static void appVec1()
    {
        if (RadioAtcBasis.lnavDes) return;
        double radVal = RadioAtcBasis.destRwyTruRad / 0.017453292f;
        if (Calc.getRadDiff(Aerodynamics.trueHeading, RadioAtcBasis.destRwyTruRad) < 0d) radVal += 80d + (EarthTime.simMinutes / 3);
        else                                                                              radVal += 280d - (EarthTime.simMinutes / 3);
        radVal = radVal % 360d;
        final int tcMag = Math.round(Calc.getMagvarPoint((int)(Aerodynamics.realLat / 0.01745329238474369d),
                                                         (int)(Aerodynamics.realLon / 0.01745329238474369d)) / 10);
        int degVal = Math.round((float)radVal + 720f - tcMag);
        // Adding 720 keeps the value non-negative; (x / 5) * 5 truncates down to a multiple of 5
        // before the modulo, matching setAppHdg's expectation.
        degVal = (degVal / 5) * 5 % 360;
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        // The turn side compares the present true heading with the true, not magnetic, target.
        setAppHdg(msg, degVal, Calc.getRadDiff(Aerodynamics.trueHeading, radVal * 0.01745329238474369d) < 0d);
        setAltitude(msg, (RadioAtcBasis.destElev/100 + 45) * 100, true);
        setSpeed(msg, (EarthTime.simMinutes < 30) ? 220 : 230);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void appVec2()
    {
        // Second vector, flown on the runway reciprocal offset by 5 + simMinutes / 10 toward the
        // side where the course to the destination lies. Altitude is elevation plus 3400; speed is
        // 190 before minute 30, otherwise 210.
        if (RadioAtcBasis.lnavDes) return;
        double radVal = RadioAtcBasis.destRwyTruRad / 0.017453292f + 180f;
        final double crs = Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon,
                                         RadioAtcBasis.destLa, RadioAtcBasis.destLo);
        if (Calc.getRadDiff(crs, RadioAtcBasis.destRwyTruRad) > 0d) radVal -= 5 + (EarthTime.simMinutes / 10);
        else                                                        radVal += 5 + (EarthTime.simMinutes / 10);
        radVal = radVal % 360d;
        final int tcMag = Math.round(Calc.getMagvarPoint((int)(Aerodynamics.realLat / 0.01745329238474369d),
                                                         (int)(Aerodynamics.realLon / 0.01745329238474369d)) / 10);
        int degVal = Math.round((float)radVal + 360f - tcMag);
        degVal = (degVal / 5) * 5 % 360;
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        setAppHdg(msg, degVal, Calc.getRadDiff(Aerodynamics.trueHeading, radVal * 0.01745329238474369d) < 0d);
        setAltitude(msg, (RadioAtcBasis.destElev/100 + 34) * 100, true);
        setSpeed(msg, (EarthTime.simMinutes < 30) ? 190 : 210);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void appVec3()
    {
        // Works like appVec1, but the side comes from the course to the destination rather than
        // the heading. Altitude is elevation plus 2500; speed is 170 or 180.
        if (RadioAtcBasis.lnavDes) return;
        final double crs = Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon,
                                         RadioAtcBasis.destLa, RadioAtcBasis.destLo);
        double radVal = RadioAtcBasis.destRwyTruRad / 0.017453292f;
        if (Calc.getRadDiff(crs, RadioAtcBasis.destRwyTruRad) < 0d) radVal += 80d + (double)(EarthTime.simMinutes / 3);
        else                                                        radVal += 280d - (double)(EarthTime.simMinutes / 3);
        radVal = radVal % 360d;
        final int tcMag = Math.round(Calc.getMagvarPoint((int)(Aerodynamics.realLat / 0.01745329238474369d),
                                                         (int)(Aerodynamics.realLon / 0.01745329238474369d)) / 10);
        int degVal = Math.round((float)radVal + 720f - tcMag);
        degVal = (degVal / 5) * 5 % 360;
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        setAppHdg(msg, degVal, Calc.getRadDiff(Aerodynamics.trueHeading, radVal * 0.01745329238474369d) < 0d);
        setAltitude(msg, (RadioAtcBasis.destElev/100 + 25) * 100, true);
        setSpeed(msg, (EarthTime.simMinutes < 30) ? 170 : 180);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void appVec4()
    {
        // Final intercept: runway course turned by a fixed 45 degrees to one side, with no
        // altitude or speed.
        if (RadioAtcBasis.lnavDes) return;
        final double crs = Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon,
                                         RadioAtcBasis.destLa, RadioAtcBasis.destLo);
        double radVal = RadioAtcBasis.destRwyTruRad / 0.017453292f;
        if (Calc.getRadDiff(crs, RadioAtcBasis.destRwyTruRad) < 0d) radVal += 45d;
        else                                                        radVal += 315d;
        radVal = radVal % 360d;
        final int tcMag = Math.round(Calc.getMagvarPoint((int)(Aerodynamics.realLat / 0.01745329238474369d),
                                                         (int)(Aerodynamics.realLon / 0.01745329238474369d)) / 10);
        int degVal = Math.round((float)radVal + 720f - tcMag);
        degVal = (degVal / 5) * 5 % 360;
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        setAppHdg(msg, degVal, Calc.getRadDiff(Aerodynamics.trueHeading, radVal * 0.01745329238474369d) < 0d);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void appVec5()
    {
        if (RadioAtcBasis.lnavDes) return;
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        msg.append("0277;"); // cleared for land
        final String rs = RadioAtcBasis.destRwy.toString();
        if (!rs.isEmpty()) setRwy(msg, rs);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void final1()
    {
        // Tower frequency is added only when approach and tower differ.
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        msg.append("0278;"); // cleared for approach
        final String rs = RadioAtcBasis.destRwy.toString();
        if (!rs.isEmpty()) setRwy(msg, rs);
        if (RadioAtcBasis.staDestApp.frq != RadioAtcBasis.staDestTwr.frq) setTwrFreq(msg, RadioAtcBasis.staDestTwr.frq);
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void final2()
    {
        // The assigned speed and bug are cleared after the message is handed off.
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        msg.append("0279;0293;"); // slow procedure and cleared to land | back to norm speed
        setQnh(msg, RadioAtcBasis.destIsIcao);
        RadioAtcBasis.finalizeMyMsg(msg);
        RadioAtcBasis.assignedSpd = 0;
        setSpeedBug(RadioAtcBasis.assignedSpd);
    }

    static void final3()
    {
        // Only once confirmedWait exceeds 2; otherwise a say-again is requested. A go-around is
        // ordered with 5% chance for gaMode 1, 50% for 2 and always for 3, and gaDone limits it to
        // one per flight. Mode 3 also resets gaModeNew and calls sendGlobBasics. The speed
        // assignment is cleared in every case.
        if (RadioAtcBasis.confirmedWait > 2)
        {
            final StringBuilder msg = new StringBuilder();
            setMyCallSign(msg);
            if (!RadioAtcBasis.gaDone && ((RadioAtcBasis.gaMode == 1 && Math.random() < 0.05d) ||
                                          (RadioAtcBasis.gaMode == 2 && Math.random() < 0.5d) ||
                                           RadioAtcBasis.gaMode == 3))
            {
                if (RadioAtcBasis.gaMode == 3)
                {
                    RadioAtcBasis.gaModeNew = 0;
                    RadioAtcBasis.sendGlobBasics();
                }
                RadioAtcBasis.gaDone = true;
                msg.append("0291;"); // go around
            }
            else
            {
                setWind(msg);
                msg.append("0290;"); // wind, cleared
            }
            RadioAtcBasis.finalizeMyMsg(msg);
        }
        else RadioAtcBasis.sayAgainEvent = true;
        RadioAtcBasis.assignedSpd = 0;
        setSpeedBug(RadioAtcBasis.assignedSpd);
    }

    static void callDestGnd()
    {
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        setFreq(msg, RadioAtcBasis.staDestGnd.frq, 208); // gnd freq
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void toTheGate()
    {
        final StringBuilder msg = new StringBuilder();
        setMyCallSign(msg);
        // The greeting is added only when confirmedWait exceeds 1.
        msg.append("0292;");
        if (RadioAtcBasis.confirmedWait > 1)
        {
            msg.append(randGooday() ? "0261;" : "0262;"); // day | good morning
        }
        RadioAtcBasis.finalizeMyMsg(msg);
    }

    static void sayHold()
    {
        // State machine on holdDone. 1 builds a hold clearance and moves to 2 first, so an
        // exception leaves it at 2. It drops to 0 when neither a route hold nor a VOR fits. Values
        // 2 and 3 each step up and request a say-again, reaching 4, where this method does nothing
        // more. vectors ends the hold when the expect-further-clearance time nears.
        if (RadioAtcBasis.holdDone == 1)
        {
            RadioAtcBasis.holdDone = 2;
            final StringBuilder msg = new StringBuilder();
            boolean onRtePoint = false;
            try
            {
                // Route hold: the first leg from index 3 with its holding flag set; the first
                // token differs for a leg beyond index 3.
                if (isFmcValid() && Routes.actBody.legsAmo > 3)
                {
                    final Routes.RteBody r = Routes.actBody;
                    for (int i = 3, x = r.legsAmo; i < x; i++)
                    {
                        if (r.leg[i].holding)
                        {
                            onRtePoint = true;
                            setMyCallSign(msg);
                            msg.append((i > 3) ? "0350;" : "0351;");
                            String str = r.leg[i].identStrFix.toString();
                            for (int di = 0; di < str.length(); di++) setAlphaNumeric(msg, str, di);
                            final RouteWpt rw = r.leg[i];
                            final int hDist = rw.legDist;
                            int tc = rw.getCrs();
                            // Course to magnetic, +720 keeping it positive, then reversed.
                            // Example: leg course 90 with variation 0 gives 270, which falls in
                            // the 248 to 292 sector and appends "0406;". The eight tokens cover
                            // 45-degree sectors centred on 0, 45, and so on.
                            tc = (tc + 720 - Math.round(Calc.getMagvar(rw.lat, rw.lon) / 10f)) % 360;
                            tc = (tc + 180) % 360;
                            if      (tc > 337 || tc < 23 ) msg.append("0400;");
                            else if (tc < 68 ) msg.append("0401;");
                            else if (tc < 113) msg.append("0402;");
                            else if (tc < 158) msg.append("0403;");
                            else if (tc < 203) msg.append("0404;");
                            else if (tc < 248) msg.append("0405;");
                            else if (tc < 293) msg.append("0406;");
                            else               msg.append("0407;");
                            // legDist selects one of four tokens: below -15, -15 to -1, 0 to 150,
                            // or above 150.
                            if      (hDist < 0  ) msg.append((hDist < -15) ? "0424;" : "0423;");
                            else                  msg.append((hDist > 150) ? "0422;" : "0421;");
                            msg.append((rw.turnDir == 'L') ? "0425;" : "0426;");
                            // Adds 100, truncates to a multiple of 50, scales by 5/50 and wraps at
                            // 1440. Example: 7230 gives 7330 / 50 = 146, times 5 = 730. efcMins
                            // keeps this for vectors' time comparison, and the zulu string's first
                            // character picks one of three tokens.
                            int replyMins = (Calc.getDecaMinutes(rw.eta * 10) + 100) / 50 * 5 % 1440;
                            RadioAtcBasis.efcMins = replyMins;
                            replyMins = Calc.getHhMm4(replyMins);
                            str = Expression.zulu0000(replyMins);
                            final char z = str.charAt(0);
                            msg.append((z == '0') ? "0427;" : (z == '1') ? "0428;" : "0429;");
                            setAlphaNumeric(msg, str, 1);
                            setAlphaNumeric(msg, str, 2);
                            setAlphaNumeric(msg, str, 3);
                            RadioAtcBasis.finalizeMyMsg(msg);
                            break;
                        }
                    }
                }
                // Fallback to a VOR: left receiver first, then right. A receiver qualifies when
                // typeIdx is not 2, distReceived is between 50 and 800 exclusive, and the station
                // bears within 80 degrees of the true heading. The empty statement after the test
                // keeps the candidate.
                NavRadios.Vor vor = null;
                if (!onRtePoint) // check if within range of a vor station
                {
                    vor = NavRadios.vorL;
                    if (vor.typeIdx != 2 && vor.distReceived > 50 && vor.distReceived < 800 &&
                        Math.abs(Calc.getRadDiff(Aerodynamics.trueHeading,
                                Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon,
                                              vor.lat, vor.lon))) < 1.3962634015954636d);
                    else
                    {
                        vor = NavRadios.vorR;
                        if (vor.typeIdx != 2 && vor.distReceived > 50 && vor.distReceived < 800 &&
                            Math.abs(Calc.getRadDiff(Aerodynamics.trueHeading,
                                    Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon,
                                                  vor.lat, vor.lon))) < 1.3962634015954636d);
                        else vor = null;
                    }
                }
                if (vor != null)
                {
                    setMyCallSign(msg);
                    msg.append("0350;");
                    String str = vor.identReceived;
                    for (int i = 0; i < str.length(); i++) setAlphaNumeric(msg, str, i);
                    // dg is 10 to 360 in steps of 10 and picks one of eight 45-degree sector
                    // tokens. It is then spoken in tens with a hundreds token plus "005" and the
                    // units. Example: 250 gives "0415;", then "0419;0055;".
                    int dg = ((int)(Math.random() * 36d)) * 10 + 10;
                    if      (dg > 337 || dg < 23 ) msg.append("0409;");
                    else if (dg < 68 ) msg.append("0410;");
                    else if (dg < 113) msg.append("0411;");
                    else if (dg < 158) msg.append("0412;");
                    else if (dg < 203) msg.append("0413;");
                    else if (dg < 248) msg.append("0414;");
                    else if (dg < 293) msg.append("0415;");
                    else               msg.append("0416;");
                    for (int i = 0; i < str.length(); i++) setAlphaNumeric(msg, str, i);
                    dg /= 10;
                    final int h1 = dg / 10;
                    msg.append((h1 == 0 ) ? "0417;" : (h1 == 1 ) ? "0418;" : (h1 == 2 ) ? "0419;" : "0420;");
                    msg.append("005").append(dg % 10).append(';');
                    // Leg-length and turn-direction tokens are random here; they have no source
                    // like the route hold's legDist and turnDir.
                    final int v = (int)(Math.random() * 4d);
                    if (v < 2) msg.append((v < 1) ? "0424;" : "0423;");
                    else       msg.append((v < 3) ? "0422;" : "0421;");
                    msg.append((Math.random() < 0.5d) ? "0425;" : "0426;");
                    // Same rounding as the route hold, applied to the current sim time written as
                    // hhmm times 10, with 250 added instead of 100.
                    final int replyMins = (Calc.getDecaMinutes((EarthTime.simHours * 100 + EarthTime.simMinutes) * 10) + 250) / 50 * 5 % 1440;
                    RadioAtcBasis.efcMins = replyMins;
                    str = Expression.zulu0000(Calc.getHhMm4(replyMins));
                    final char z = str.charAt(0);
                    msg.append((z == '0') ? "0427;" : (z == '1') ? "0428;" : "0429;");
                    setAlphaNumeric(msg, str, 1);
                    setAlphaNumeric(msg, str, 2);
                    setAlphaNumeric(msg, str, 3);
                    RadioAtcBasis.finalizeMyMsg(msg);
                }
                else RadioAtcBasis.holdDone = 0; // no hold instructions possible
            }
            catch (final Exception e) { e.printStackTrace(); }
        }
        else if (RadioAtcBasis.holdDone > 1 && RadioAtcBasis.holdDone < 4)
        {
            RadioAtcBasis.holdDone += 1;
            // Two further say-again requests follow before holdDone reaches 4.
            RadioAtcBasis.sayAgainEvent = true;
        }
    }

    static void vectors()
    {
        // Checked in order: a hold in progress, then a squawk mismatch. Otherwise target altitude
        // and speed are worked out for climb (phase below 11), cruise (11 to 17) or descent (18
        // on). Heading, altitude and speed then go out toward a route leg or the destination, or
        // control is handed back. assignedAlt, assignedSpd, confirmedWait, fmcVecCount and
        // altTargetSet carry state between calls.
        if (RadioAtcBasis.holdDone > 0)
        {
            final int nowDec = Calc.getDecaMinutes((EarthTime.simHours * 100 + EarthTime.simMinutes) * 10);
            // Both times are compared in the same deca units. Under 10 ends the hold: own
            // navigation is resumed only when LNAV is allowed, and holdDone returns to 0.
            final int msDiff = Calc.getDecaDayMinutesDiff(nowDec, RadioAtcBasis.efcMins * 10);
            if (RadioAtcBasis.holdDone > 1 && msDiff < 10) // get back to lateral
            {
                // articulate back to fmc after hold
                if (!isLnavDenied()) resumeOwnNav();
                RadioAtcBasis.holdDone = 0;
            }
            else sayHold();
        }
        else if (RadioAtcBasis.mySquawk != RadioAtcBasis.requiredSquawk)
        {
            final StringBuilder msg = new StringBuilder();
            setMyCallSign(msg);
            // The greeting is said once in phase 18; greatingDone is reset by the branch below
            // once the squawk matches.
            if (RadioAtcBasis.phase == 18 && !greatingDone)
            {
                greatingDone = true;
                setGreeting(msg);
            }
            setSquawk(msg, RadioAtcBasis.requiredSquawk);
            RadioAtcBasis.finalizeMyMsg(msg);
            // Clearing squawkOk makes the next setRadarContact call add the radar-contact token.
            RadioAtcBasis.squawkOk = false;
        }
        else
        {
            greatingDone = false;
            boolean vsc = false;
            int alt = 0;
            int spd = 0;
            if (RadioAtcBasis.phase < 11) // climb calcs
            {
                // A new climb target is chosen when none is assigned or the aircraft is above a
                // point 200 feet under the assignment. The next constraint, truncated to hundreds,
                // is replaced by a random value when it is below 1000, below the assignment or
                // below the aircraft, or on a coin flip. Example: acftAlt 8400 gives 11000 to
                // 21000, raised to crzFeet when within 5000 of it.
                if (RadioAtcBasis.assignedAlt == 0 || FmcVnav.acftAlt > RadioAtcBasis.assignedAlt - 200)
                {
                    alt = (FmcVnav.nextAltConstraint1/100) * 100;
                    if (alt < 1000 || alt < RadioAtcBasis.assignedAlt || rand() || alt < FmcVnav.acftAlt)
                    {
                        alt = (int)(FmcVnav.acftAlt / 1000f + 3f + Math.random() * 10d) * 1000;
                        if (alt > RadioAtcBasis.crzFeet - 5000) alt = RadioAtcBasis.crzFeet;
                    }
                    altTargetSet = false;
                }
                else if ((Aerodynamics.altitudeRate < 50f && FmcVnav.acftAlt < RadioAtcBasis.assignedAlt - 200) || (RadioAtcBasis.confirmedWait < 3 && !altTargetSet))
                {
                    // Repeats the assignment when the climb has stalled more than 200 feet below
                    // it, or while it is unconfirmed and no target is marked reached.
                    alt = RadioAtcBasis.assignedAlt;
                    altTargetSet = false;
                }
                else
                {
                    // Otherwise steps 4000 to 10000 above the assignment, capped to crzFeet. At
                    // cruise the target is marked reached, which stops unconfirmed reminders.
                    if (RadioAtcBasis.assignedAlt < RadioAtcBasis.crzFeet)
                    {
                        alt = RadioAtcBasis.assignedAlt + 4000 + (int)(Math.random() * 7d) * 1000;
                        if (alt > RadioAtcBasis.crzFeet - 4000) alt = RadioAtcBasis.crzFeet;
                    }
                    else altTargetSet = true;
                }
                // With a valid route in FMC phase 0, the speed transition limit, the climb
                // restriction and the next SID constraint each only lower spd, or set it when spd
                // is 0. Without that, below 10000 feet, vRefP100 is used with a floor of 250.
                if (isFmcValid() && FmcVnav.phase == 0)
                {
                    if (FmcVnav.predA.clbSpdTrans.status == 'n' && ((FmcVnav.predA.clbSpdRestr.status != 'n') || (FmcVnav.predA.clbSpdRestr.alt < FmcVnav.predA.clbSpdTrans.alt)))
                        if (FmcVnav.acftAlt <= FmcVnav.predA.clbSpdTrans.alt) spd = FmcVnav.clbLimSpd;
                    if (FmcVnav.predA.clbSpdRestr.status == 'n')
                        if (FmcVnav.acftAlt <= FmcVnav.predA.clbSpdRestr.alt) if (spd > FmcVnav.predA.clbSpdRestr.spd || spd == 0) spd = FmcVnav.predA.clbSpdRestr.spd;
                    if (FmcVnavCalc.nextSidIasConstr > 0) if (spd > FmcVnavCalc.nextSidIasConstr || spd == 0) spd = FmcVnavCalc.nextSidIasConstr;
                }
                else
                {
                    if (FmcVnav.acftAlt < 10000f)
                    {
                        spd = FmcVnav.vRefP100;
                        if (spd < 250) spd = 250;
                    }
                }
                // Clamped to 170 to 320; values in range round up to tens, e.g. 243 becomes 250
                // and 165 becomes 170.
                if (spd > 0)
                {
                    if      (spd < 170)    spd = 170;
                    else if (spd > 320)    spd = 320;
                    else if (spd % 10 != 0)spd = (spd / 10 + 1) * 10;
                }
            }
            else if (RadioAtcBasis.phase < 18) // cruise calcs
            {
                // With no assignment, for instance after callCtr1 or callCtr2, the higher of the
                // predicted cruise altitude and crzFeet is stored. It is announced with radar
                // contact only when LNAV is allowed; either way alt stays 0, so nothing more about
                // altitude is said this call.
                if (RadioAtcBasis.assignedAlt == 0)
                {
                    final int crzAlt = FmcVnav.predA.crzAlt;
                    RadioAtcBasis.assignedAlt = (crzAlt > RadioAtcBasis.crzFeet) ? crzAlt : RadioAtcBasis.crzFeet;
                    if (!isLnavDenied())
                    {
                        final StringBuilder msg = new StringBuilder();
                        setMyCallSign(msg);
                        setRadarContact(msg);
                        setAltitude(msg, RadioAtcBasis.assignedAlt, true);
                        RadioAtcBasis.finalizeMyMsg(msg);
                    }
                }
                else
                {
                    // Near a step climb and within 200 feet of cruise, the next step truncated to
                    // thousands becomes the target. vsc lets it be sent even when vectorsValid is
                    // false.
                    if (FmcVnav.withinStepClbDist(200) && Math.abs(FmcVnav.acftAlt - FmcVnav.predA.crzAlt) < 200f)
                    {
                        final int nextAlt = FmcVnav.getStepClbAlt()/1000;
                        if (nextAlt > 0)
                        {
                            alt = nextAlt * 1000;
                            altTargetSet = false;
                            vsc = true;
                        }
                    }
                    else if ((Aerodynamics.altitudeRate < 50f && FmcVnav.acftAlt < RadioAtcBasis.assignedAlt - 200) || (Aerodynamics.altitudeRate > -50f && FmcVnav.acftAlt > RadioAtcBasis.assignedAlt + 200) || (RadioAtcBasis.confirmedWait < 3 && !altTargetSet))
                    {
                        // Repeats the assignment when the aircraft drifts more than 200 feet below
                        // without climbing or above without descending, or while it is
                        // unconfirmed.
                        alt = RadioAtcBasis.assignedAlt;
                        altTargetSet = false;
                    }
                    else altTargetSet = true;
                }
            }
            else // descend calcs
            {
                // Destination elevation truncated to hundreds plus 1500, e.g. 430 gives 1900.
                int minFeet = (RadioAtcBasis.destElev/100 + 15) * 100;
                if (!isLnavDenied() && isFmcValid() && Routes.actBody.legsAmo > 3)
                {
                    // Beyond 90 on distB below phase 20, the target is minFeet + 22000, unless the
                    // next descent constraint is higher; otherwise it is that constraint. Flight
                    // levels are truncated to thousands.
                    if (RadioAtcBasis.distB > 90d && RadioAtcBasis.phase < 20)
                    {
                        alt = minFeet + 22000;
                        if (alt < FmcVnav.nextDesPgConstrAlt) alt = FmcVnav.nextDesPgConstrAlt;
                    }
                    else alt = FmcVnav.nextDesPgConstrAlt;
                    if (isFltLevel(alt)) alt = (alt / 1000) * 1000;
                }
                else
                {
                    // Without route guidance the target steps with distance. Example: distB 70 in
                    // phase 19 gives 1900 + 4000 + 13500 = 19400, which becomes 19000 when it is a
                    // flight level.
                    alt = minFeet;
                    if (RadioAtcBasis.phase < 20)
                    {
                        alt += 4000;
                        if (RadioAtcBasis.distB > 90d)      alt += 18000;
                        else if (RadioAtcBasis.distB > 60d) alt += 13500;
                        else if (RadioAtcBasis.distB > 30d) alt += 9000;
                    }
                    if (isFltLevel(alt)) alt = (alt / 1000) * 1000;
                }
                if (alt < minFeet) alt = minFeet;
                // alt 0 marks "no new altitude"; every later altitude test requires alt > 0.
                if (alt == RadioAtcBasis.assignedAlt) alt = 0;
                // In FMC descent the transition speed applies within 2000 feet of its decel
                // altitude, a restriction may lower it, and so may a '-' speed limit on leg 2
                // within 12 of the active point. Otherwise 250 is used below 10000 feet.
                if (isFmcValid() && FmcVnav.phase == 2)
                {
                    if (FmcVnav.predA.useSpdTrans && (FmcVnav.acftAlt <= FmcVnav.predA.transDecelAlt + 2000)) spd = FmcVnav.predA.desSpdTrans.spd;
                    if (FmcVnav.predA.useSpdRestr && (FmcVnav.acftAlt <= FmcVnav.predA.restrDecelAlt + 2000))
                        if (spd > FmcVnav.predA.desSpdRestr.spd || spd == 0) spd = FmcVnav.predA.desSpdRestr.spd;
                    final int kts = Routes.actBody.leg[2].spdLim;
                    if (Routes.actBody.legsAmo > 3 && Routes.actBody.distToAct < 12d && Routes.actBody.leg[2].spdLimType == '-')
                        if (spd > kts || spd == 0) spd = kts;
                }
                else
                {
                    if (FmcVnav.acftAlt < 10000f)
                        spd = 250;
                }
            }
            // With route guidance unavailable or LNAV denied, there is an 80% chance that a
            // heading goes along with any altitude or speed.
            boolean vectorsValid = ((isLnavDenied() || !isFmcValid() || Routes.actBody.legsAmo <= 3) && (Math.random() < 0.8d));
            if (!isLnavDenied() && isFmcValid() && Routes.actBody.legsAmo > 3) // check hdg correction vs needed ltrl
            {
                // The heading points at the position of the leg at index legAmo, past the leg that
                // needs vectors.
                if (isVectorRequired())
                {
                    int legAmo = 2;
                    if (isVectorRequired())
                    {
                        legAmo += 1;
                        if (Routes.actBody.legsAmo > 5) legAmo += 1;
                    }
                    else if (Routes.actBody.distToAct < 15d && Routes.actBody.legsAmo > 4 && !(Routes.actBody.leg[2].identStrFix.isEmpty()))
                    {
                        legAmo += 1;
                    }
                    // Only confirmed vectors are counted. After the third, control is handed back
                    // and timeTillNextEvent is set to 20.
                    if (RadioAtcBasis.confirmedWait > 2) RadioAtcBasis.fmcVecCount += 1;
                    if (RadioAtcBasis.fmcVecCount > 2)
                    {
                        RadioAtcBasis.fmcVecCount = 0;
                        RadioAtcBasis.timeTillNextEvent = 20; // cd further vector events
                        resumeOwnNav();
                    }
                    else
                    {
                        final StringBuilder msg = new StringBuilder();
                        setMyCallSign(msg);
                        setRadarContact(msg);
                        setMyHdg(msg, Routes.actBody.leg[legAmo].lat, Routes.actBody.leg[legAmo].lon, alt);
                        if (alt > 0 && (alt != RadioAtcBasis.assignedAlt || RadioAtcBasis.confirmedWait > 0)) setAltitude(msg, alt, true);
                        RadioAtcBasis.assignedAlt = alt;
                        setSpeed(msg, spd);
                        RadioAtcBasis.finalizeMyMsg(msg);
                    }
                }
                else if ((alt > 0 && (alt != RadioAtcBasis.assignedAlt || RadioAtcBasis.confirmedWait > 0) && (vsc || vectorsValid || RadioAtcBasis.confirmedWait > 0)) || hasNewSpd(spd))
                {
                    // After route vectors, the next altitude or speed change first hands control
                    // back and resets the count; the change itself waits for a later call.
                    if (RadioAtcBasis.fmcVecCount != 0)
                    {
                        RadioAtcBasis.fmcVecCount = 0;
                        resumeOwnNav();
                    }
                    else
                    {
                        final StringBuilder msg = new StringBuilder();
                        setMyCallSign(msg);
                        setRadarContact(msg);
                        if (vectorsValid)
                        {
                            setMyHdg(msg, RadioAtcBasis.destLa, RadioAtcBasis.destLo, alt);
                        }
                        if (alt > 0 && (alt != RadioAtcBasis.assignedAlt || RadioAtcBasis.confirmedWait > 0)) setAltitude(msg, alt, true);
                        RadioAtcBasis.assignedAlt = alt;
                        setSpeed(msg, spd);
                        RadioAtcBasis.finalizeMyMsg(msg);
                    }
                }
            }
            else
            {
                // Without LNAV route guidance the same hand-back applies; otherwise the heading
                // always points at the destination, and assignedAlt changes only inside
                // setAltitude.
                if (RadioAtcBasis.fmcVecCount != 0)
                {
                    RadioAtcBasis.fmcVecCount = 0;
                    resumeOwnNav();
                }
                else
                {
                    final StringBuilder msg = new StringBuilder();
                    setMyCallSign(msg);
                    setRadarContact(msg);
                    setMyHdg(msg, RadioAtcBasis.destLa, RadioAtcBasis.destLo, alt);
                    if (alt > 0 && (alt != RadioAtcBasis.assignedAlt || RadioAtcBasis.confirmedWait > 0)) setAltitude(msg, alt, true);
                    setSpeed(msg, spd);
                    RadioAtcBasis.finalizeMyMsg(msg);
                }
            }
        }
    }

    //##############################################################################################
    // Pilot not flying
    //##############################################################################################

    static boolean sayDesQnh;
    /**
     * Set once a climb or cruise target is reached and stable; it suppresses unconfirmed repeats
     * and is cleared whenever a new target is picked.
     */
    static boolean altTargetSet;
    /**
     * Limits the phase-18 greeting in vectors to one per squawk sequence.
     */
    static boolean greatingDone;
    /**
     * Last values handed to the panel helpers in degrees, feet and knots; a repeat of the same
     * value starts no new knob thread.
     */
    static int pnfHdg, pnfAlt, pnfSpd;

    static boolean mcpChangeStartDenied()
    {
        // Panel changes are not started unless Pnf tasks are enabled, Network.notClient holds, ATC
        // talks to us and the panel is powered.
        return (!Pnf.tasksEnabled || !Network.notClient() || !RadioAtcBasis.talkToUs || !ModeControlPanel.anyPowered);
    }

    static boolean mcpChangeInvalid()
    {
        // Threads re-check this before each step, so they also stop while situLoadedTime is below
        // 15 or any autopilot is engaged.
        return (mcpChangeStartDenied() || Core.situLoadedTime < 15 || AfdsFcc.anyApEngaged);
    }

    static boolean spdChangeInvalid()
    {
        // Also aborts once the speed assignment has been cleared to 0.
        return (mcpChangeInvalid() || pnfSpd == 0);
    }

    /**
     * Waits 13 s, pulls the blank speed window first, then makes three turns with an exact window
     * write at the end. Each pause is followed by a validity check, so the sequence can stop at
     * any step.
     */
    static class ThreadSpeedBug extends Thread
    {
        int spd;

        ThreadSpeedBug(final int i)
        {
            spd = i;
        }

        @Override
        public void run()
        {
            try { sleep(13000); } catch (final InterruptedException e) {}
            if (spdChangeInvalid()) return;
            if (ModeControlPanel.spdBlank) // don't set by mech turn while blank, pull first
            {
                Glob.qh[Glob.qMcpPshSpdSel].transfer(1, 'w', 1);
                try { sleep(1000); } catch (final InterruptedException e) {}
                if (spdChangeInvalid()) return;
            }
            // k moves 200 ms between the two middle pauses; their total stays 1000 ms either way.
            final int k = (Math.random() < 0.5d) ? -200 : 200;
            try { sleep(2800); } catch (final InterruptedException e) {}
            if (spdChangeInvalid()) return;
            // Half the gap between target and spdModulo, re-read before each turn. Example: target
            // 250 with spdModulo 210 gives 20.
            int l = (spd - ModeControlPanel.spdModulo) / 2;
            Glob.qh[Glob.qMcpTurnSpd].transfer(l, 'w', 1);
            try { sleep(500 - k); } catch (final InterruptedException e) {}
            if (spdChangeInvalid()) return;
            l = (spd - ModeControlPanel.spdModulo) / 2;
            Glob.qh[Glob.qMcpTurnSpd].transfer(l, 'w', 1);
            try { sleep(500 + k); } catch (final InterruptedException e) {}
            if (spdChangeInvalid()) return;
            l = (spd - ModeControlPanel.spdModulo) / 2;
            Glob.qh[Glob.qMcpTurnSpd].transfer(l, 'w', 1);
            try { sleep(200); } catch (final InterruptedException e) {}
            if (spdChangeInvalid()) return;
            // The final write sets the exact value whatever the turns left over.
            Glob.qi[Glob.qiMcpWdoSpd].transfer(spd, 'w', 1);
        }
    }

    static void setSpeedBug(final int i)
    {
        // pnfSpd and Pnf.spdBug are updated whenever the instruction is audible and new, even when
        // the panel change cannot start. The thread object is passed to new Thread as a Runnable,
        // at minimum priority.
        if (RadioAtcBasis.isInstructionAudible() && pnfSpd != i)
        {
            pnfSpd = i;
            Pnf.spdBug = i;
            if (!mcpChangeStartDenied())
            {
                final Thread t = new Thread(new ThreadSpeedBug(pnfSpd));
                t.setPriority(1);
                t.start();
            }
        }
    }

    static class ThreadHdgBug extends Thread
    {
        int hdg;

        ThreadHdgBug(final int i)
        {
            // Reduced to 0 to 359, so setMyHdg's 365 never reaches here, but 360 from other
            // callers becomes 0.
            hdg = i % 360;
        }

        @Override
        public void run()
        {
            // Waits 5 s, then three turns of half the Calc.getDegDiff gap from the current window
            // value, then an exact write. After 1.3 s more, heading select is pushed unless
            // AfdsHub.rollEngaged is 3.
            final int k = (Math.random() < 0.5d) ? -200 : 200;
            try { sleep(5000); } catch (final InterruptedException e) {}
            if (mcpChangeInvalid()) return;
            int l = Calc.getDegDiff(ModeControlPanel.infinHdg.wdoVal, hdg) / 2;
            Glob.qh[Glob.qMcpTurnHdg].transfer(l, 'w', 1);
            try { sleep(500 - k); } catch (final InterruptedException e) {}
            if (mcpChangeInvalid()) return;
            l = Calc.getDegDiff(ModeControlPanel.infinHdg.wdoVal, hdg) / 2;
            Glob.qh[Glob.qMcpTurnHdg].transfer(l, 'w', 1);
            try { sleep(500 + k); } catch (final InterruptedException e) {}
            if (mcpChangeInvalid()) return;
            l = Calc.getDegDiff(ModeControlPanel.infinHdg.wdoVal, hdg) / 2;
            Glob.qh[Glob.qMcpTurnHdg].transfer(l, 'w', 1);
            try { sleep(200); } catch (final InterruptedException e) {}
            if (mcpChangeInvalid()) return;
            Glob.qi[Glob.qiMcpWdoHdg].transfer(hdg, 'w', 1);
            try { sleep(1300); } catch (final InterruptedException e) {}
            if (AfdsHub.rollEngaged != 3)
            {
                if (mcpChangeInvalid()) return;
                Glob.qh[Glob.qMcpPshHdgSel].transfer(1, 'w', 1);
            }
        }
    }

    /**
     * Started from setMyHdg and setAppHdg with degrees; pnfHdg filters out repeats.
     */
    static void setHdgBug(final int i)
    {
        if (RadioAtcBasis.isInstructionAudible() && pnfHdg != i)
        {
            pnfHdg = i;
            if (!mcpChangeStartDenied())
            {
                final Thread t = new Thread(new ThreadHdgBug(pnfHdg));
                t.setPriority(1);
                t.start();
            }
        }
    }

    static class ThreadAltBug extends Thread
    {
        int alt;

        ThreadAltBug(final int i)
        {
            // Stored in hundreds of feet to match infinAlt.wdoVal, e.g. 4900 becomes 49.
            alt = i / 100;
        }

        @Override
        public void run()
        {
            // Waits 9 s, three halving turns, then an exact write. After 1.3 s, altitude select is
            // pushed when VNAV is engaged, otherwise FLC when pitchEngaged is 9.
            final int k = (Math.random() < 0.5d) ? -200 : 200;
            try { sleep(9000); } catch (final InterruptedException e) {}
            if (mcpChangeInvalid()) return;
            int l = (alt - ModeControlPanel.infinAlt.wdoVal) / 2;
            Glob.qh[Glob.qMcpTurnAlt].transfer(l, 'w', 1);
            try { sleep(500 - k); } catch (final InterruptedException e) {}
            if (mcpChangeInvalid()) return;
            l = (alt - ModeControlPanel.infinAlt.wdoVal) / 2;
            Glob.qh[Glob.qMcpTurnAlt].transfer(l, 'w', 1);
            try { sleep(500 + k); } catch (final InterruptedException e) {}
            if (mcpChangeInvalid()) return;
            l = (alt - ModeControlPanel.infinAlt.wdoVal) / 2;
            Glob.qh[Glob.qMcpTurnAlt].transfer(l, 'w', 1);
            try { sleep(200); } catch (final InterruptedException e) {}
            if (mcpChangeInvalid()) return;
            Glob.qi[Glob.qiMcpWdoAlt].transfer(alt, 'w', 1);
            try { sleep(1300); } catch (final InterruptedException e) {}
            if (AfdsHub.isVnavEngaged)
            {
                if (mcpChangeInvalid()) return;
                Glob.qh[Glob.qMcpPshAltSel].transfer(1, 'w', 1);
            }
            else if (AfdsHub.pitchEngaged == 9)
            {
                if (mcpChangeInvalid()) return;
                Glob.qh[Glob.qMcpPshFlc].transfer(1, 'w', 1);
            }
        }
    }

    static void setAltBug(final int i)
    {
        // setAltitude calls this with assignedAlt in feet; pnfAlt filters out repeats.
        if (RadioAtcBasis.isInstructionAudible() && pnfAlt != i)
        {
            pnfAlt = i;
            if (!mcpChangeStartDenied())
            {
                final Thread t = new Thread(new ThreadAltBug(pnfAlt));
                t.setPriority(1);
                t.start();
            }
        }
    }
}
