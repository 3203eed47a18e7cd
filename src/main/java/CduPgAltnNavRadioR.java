/**
 * Right ALTN NAV RADIOS.
 */
class CduPgAltnNavRadioR extends CduHub.Page
{
    CduPgAltnNavRadioR (int gwIdx_, int side_) {
        super(gwIdx_, side_);
    }


    /**
     * Writes a rendered line into the shared slot Glob.qs[lineNo[1]], but only while this object
     * is the page Core.cduR.page refers to; the check and the write happen under that page
     * object's lock, so the test cannot go stale between them.
     */
    void setDispLine (int[] lineNo, String str) {   /* Synchronizes (for the CDU_R page) */
        synchronized (Core.cduR.page) {
            if (Core.cduR.page == this)
                Glob.qs[lineNo[1]].transfer(str, 'w', 1);
        }
    }


    void processText1B() {
        int n;
        StringBuilder b = new StringBuilder(48);

        // The VOR frequency is an integer with two implied decimals. Only 10800–11799 with a tune
        // mode other than 'Z' is shown: 11350 with mode 'M' becomes "113.50M". Otherwise the field
        // is seven placeholder characters of the same width.
        n = NavRadios.vorR.freq;
        if (n >= 10800 && n < 11800 && NavRadios.vorR.tuneMode != 'Z')
            b.append(n).insert(3, '.').append(NavRadios.vorR.tuneMode);
        else
            b.append("------_");
        // Every path above yields seven characters, so this fixed tail always starts at the same
        // column.
        b.append("_________________++++++-");
        setDispLine(CduHub.DSP_L1B, b.toString());
    }


    void processText2B() {
        int n;
        StringBuilder b = new StringBuilder(48);

        // A course appears only under the same three conditions ThreadL2 needs before it accepts a
        // course entry; otherwise three fill characters hold the place.
        if (NavRadios.vorR.tuneMode == 'M' && NavRadios.vorR.ea.isPowered && NavRadios.vorR.typeIdx != 2) {
            // Divides radians by pi/180 to get degrees, rounds, then adds 180 for the reciprocal:
            // 0.5236 rad gives 30, shown as 210. Java's remainder keeps the sign, so a large
            // negative angle can leave n negative, and the next check turns that into dashes.
            n = (int) (Math.round (NavRadios.vorR.crsRadSelected / 0.017453292519943295) + 180) % 360;
            // 720 in crsDegSelected matches the marker the entry threads write into the course
            // slot when the frequency changes or the course is deleted; it shows as dashes.
            if (n < 0 || n >= 360 || NavRadios.vorR.crsDegSelected == 720)
                b.append("---");
            else {
                // Zero-pads to three digits: 5 becomes "005" and 45 becomes "045".
                if (n < 10)
                    b.append("00");
                else if (n < 100)
                    b.append('0');
                b.append(n);
            }
        }
        else
            b.append("___");
        b.append("_____________________");
        setDispLine(CduHub.DSP_L2B, b.toString());
    }


    void processText3B() {
        int n, f;
        StringBuilder b = new StringBuilder(48);

        // The ADF frequency carries one implied decimal. A typeIdx of 3, or a value below 1900,
        // shows six dashes.
        n = NavRadios.adfR.typeIdx;
        f = NavRadios.adfR.freq;
        if (f < 1900 || n == 3)
            b.append("------");
        else
            b.append(f).insert(b.length() - 1, ".");
        // typeIdx 2 and 1 add a three-letter tag; any other value adds three fill characters, so
        // frequency plus tag is 8 or 9 characters.
        if (n == 2)
            b.append("BFO");
        else if (n == 1)
            b.append("ANT");
        else
            b.append("___");
        // Pads the shorter case, such as "350.5ANT" with 8 characters, to 9, so every case reaches
        // the tail at the same column.
        if (b.length() < 9) b.append('_');
        b.append("_______________++++++-");
        // Index 29 is the last '+' of the tail. It becomes '-' when a four-digit frequency is
        // shown, which shortens the '+' run by one.
        b.setCharAt(29, f < 10000 && n != 3 ? '-' : '+');
        setDispLine(CduHub.DSP_L3B, b.toString());
    }


    void processText4B() {
        int n;
        StringBuilder b = new StringBuilder(48);

        // ILS values from 50000 to 69999 are shown with the last two digits dropped (53350 becomes
        // "533"), followed by '/' and the course.
        n = NavRadios.ilsR.freq;
        if (n >= 50000 && n < 70000) {
            b.append(n / 100).append('/');
            // Uses the same radian-to-degree conversion as the VOR course, but without the
            // 180-degree reciprocal.
            n = (int) Math.round (NavRadios.ilsR.crsRadSelected / 0.017453292519943295) % 360;
            if (n < 10)
                b.append("00");
            else if (n < 100)
                b.append('0');
            b.append(n).append(NavRadios.ilsR.tuneMode).append("________________+++++++-");
        }
        else if (NavRadios.ilsR.tuneMode == 'Z')
            b.append("PARK____________________");
        else if (n >= 10800 && n < 11800) {
            // In this branch n still holds the frequency, because it is only reassigned inside the
            // first branch. 11090 becomes "110.90/", followed by the course, the letter 'o' and
            // the tune mode.
            b.append(n).insert(3, '.').append('/');
            n = (int) Math.round (NavRadios.ilsR.crsRadSelected / 0.017453292519943295) % 360;
            if (n < 10)
                b.append("00");
            else if (n < 100)
                b.append('0');
            b.append(n).append('o').append(NavRadios.ilsR.tuneMode).append("____________+++++++++++-");
        }
        else
            b.append("PARK____________________");
        setDispLine(CduHub.DSP_L4B, b.toString());
    }


    void processText6B() {
        StringBuilder b = new StringBuilder(48);

        // Left half: the stored left preselection is padded with underscores and cut back to
        // exactly 12 characters, so a longer value is truncated. An empty one shows six dashes.
        if (NavRadios.cduRPreselL.isEmpty())
            b.append("------______");
        else {
            b.append(NavRadios.cduRPreselL).append("____________");
            b.delete(12, b.length());
        }
        // Right half: underscores are inserted at index 12 until the line reaches 24, which
        // right-aligns the right preselection. If it is longer than 12, nothing is inserted and
        // the line exceeds 24.
        if (NavRadios.cduRPreselR.isEmpty())
            b.append("______------");
        else {
            b.append(NavRadios.cduRPreselR);
            for (int i = 0, n = 24 - b.length(); i < n; i++) b.insert(12, '_');
        }
        setDispLine(CduHub.DSP_L6B, b.toString());
    }


    void processAll() {
        // Only a non-client instance renders the page. The ...S lines get fixed labels and the
        // ...B lines get values built from NavRadios by the processText methods.
        if (Network.notClient()) {
            setDispLine(CduHub.DSP_TIT, "_____ALTN_NAV_RADIO_____");

            setDispLine(CduHub.DSP_L1S, "_VOR____________________");
            processText1B();

            setDispLine(CduHub.DSP_L2S, "_CRS____________________");
            processText2B();

            setDispLine(CduHub.DSP_L3S, "_ADF____________________");
            processText3B();

            // The ILS label drops "-MLS" when Option.ngFmc is set.
            setDispLine(CduHub.DSP_L4S, Option.ngFmc ? "_ILS____________________" : "_ILS-MLS________________");
            processText4B();

            // Both lines of row 5 are blanked, because this page has no fifth entry.
            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "________________________");

            setDispLine(CduHub.DSP_L6S, "________PRESELECT_______");
            processText6B();
        }
    }


    class ThreadL1 extends Thread
    {
        /**
         * The CDU whose scratchpad and message box run() reads and updates.
         */
        ControlDisplayUnit cdu;

        ThreadL1 (ControlDisplayUnit cdu_) {
            cdu = cdu_;
        }

        public void run() {
            StringBuilder b, c;
            FmcValidEntry.AltnVorAndRadial v;

            // When Option.ngFmc is off, the thread waits half a second before reading the
            // scratchpad.
            cdu.setBlankTime(300);
            if (!Option.ngFmc)
                try {Thread.sleep(500L);} catch (InterruptedException e) {}
            // A trimmed snapshot of this CDU's scratchpad, read from the shared slot at
            // globScrPadIdx; every decision below uses this copy.
            b = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(b)) {
                // The VOR frequency cannot be deleted, so an armed delete only posts the
                // invalid-delete message.
                if (cdu.isDeleteArmed())
                    cdu.altnMsgBox.addInvalidDeleteMsg();
                else if (!cdu.ltMsg) {
                    v = new FmcValidEntry.AltnVorAndRadial();
                    v.check(b.toString());
                    // Rejected when no frequency parsed, or when a slash was typed without a valid
                    // course.
                    if (v.frq == -1 || (v.hasSlash && v.crs == -1))
                        cdu.altnMsgBox.addInvalidEntryMsg();
                    else {
                        // This is the settings string shared through Glob.qs[Glob.qsNavRadSet].
                        // Offsets 18–23 hold the right VOR frequency and 'M', and 24–26 hold its
                        // course. Replacing that span with frq + "M" keeps later offsets in place
                        // only when frq has five digits.
                        c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        // An unchanged frequency keeps the stored course. A new one also writes
                        // 720 into the course slot, which processText2B shows as dashes until a
                        // course is entered.
                        if (NavRadios.vorR.freq == v.frq)
                            c.replace(18, 24, v.frq + "M");
                        else  // New freq, set con
                            c.replace(18, 27, v.frq + "M720");
                        // A typed course overrides the course slot after either branch above.
                        if (v.hasSlash)
                            c.replace(24, 27, Expression.hdg000(v.crs));
                        Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                        // The scratchpad is blanked only after a successful write; the error paths
                        // never reach scrPadBlank.
                        cdu.altnMsgBox.scrPadBlank();
                    }
                }
            }
        }
    } // End class ThreadL1


    void left1 (ControlDisplayUnit cdu) {
        // Runs the entry on a separate minimum-priority thread, so the caller returns at once
        // instead of waiting through the sleep and the update of the shared string.
        Thread t = new Thread ( new ThreadL1(cdu) );
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    class ThreadL2 extends Thread
    {
        ControlDisplayUnit cdu;

        ThreadL2 (ControlDisplayUnit cdu_) {
            cdu = cdu_;
        }

        public void run() {
            int n;
            StringBuilder b, c;
            FmcValidEntry.VorAndRadial v;

            cdu.setBlankTime(300);
            // Same condition processText2B uses to show a course. When it fails, the key does
            // nothing and posts no message.
            if (NavRadios.vorR.tuneMode == 'M' && NavRadios.vorR.ea.isPowered && NavRadios.vorR.typeIdx != 2) {
                if (!Option.ngFmc)
                    try {Thread.sleep(500L);} catch (InterruptedException e) {}
                b = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
                if (!FmcValidEntry.emptyScratchpad(b)) {
                    // Deleting the course writes 720 into the course slot, which blanks the course
                    // display.
                    if (cdu.isDeleteArmed()) {
                        c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        c.replace(24, 27, "720"); // Set con
                        Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                        cdu.altnMsgBox.removeDeleteMsg();
                    }
                    else if (!cdu.ltMsg) {
                        c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        // Up to three characters means a course alone: "45" is checked by
                        // vorCourse and written into offsets 24–26, and the frequency is left
                        // unchanged.
                        if (b.length() < 4) {
                            n = FmcValidEntry.vorCourse(b.toString());
                            if (n == -1) {
                                cdu.altnMsgBox.addInvalidEntryMsg();
                                return;
                            }
                            c.replace(24, 27, Expression.hdg000(n));
                        }
                        else {
                            // Longer entries must have the form frequency/course and are rejected
                            // before parsing if they lack a slash. These early returns skip
                            // scrPadBlank.
                            if (b.toString().indexOf('/') == -1) {
                                cdu.altnMsgBox.addInvalidEntryMsg();
                                return;
                            }
                            v = new FmcValidEntry.VorAndRadial();
                            v.check(b.toString());
                            if (v.frq == -1 || (v.hasSlash && v.crs == -1)) {
                                cdu.altnMsgBox.addInvalidEntryMsg();
                                return;
                            }
                            // Unlike ThreadL1, this does not reset the course slot to 720, so the
                            // old course stays unless the entry carries one.
                            c.replace(18, 24, v.frq + "M");
                            if (v.hasSlash)
                                c.replace(24, 27, Expression.hdg000(v.crs));
                        }
                        Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                        cdu.altnMsgBox.scrPadBlank();
                    }
                }
            }
        }
    } // End class ThreadL2


    void left2 (ControlDisplayUnit cdu) {
        Thread t = new Thread ( new ThreadL2(cdu) );
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    class ThreadL3 extends Thread
    {
        ControlDisplayUnit cdu;


        ThreadL3 (ControlDisplayUnit cdu_) {
            cdu = cdu_;
        }


        public void run() {
            int n, len;
            char l;
            StringBuilder b, c;

            cdu.setBlankTime(300);
            if (!Option.ngFmc)
                try {Thread.sleep(500L);} catch (InterruptedException e) {}
            b = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(b)) {
                if (cdu.isDeleteArmed()) {
                    c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                    // Offset 40 holds the ADF mode letter. 'F' and 'Z' cannot be deleted; any
                    // other letter is reset to 'F'.
                    l = c.charAt(40);
                    if (l == 'F' || l == 'Z')
                        cdu.altnMsgBox.addInvalidDeleteMsg();
                    else {
                        c.setCharAt(40, 'F');   // Set con
                        Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                        cdu.altnMsgBox.removeDeleteMsg();
                    }
                }
                else if (!cdu.ltMsg) {
                    len = b.length();
                    l = b.charAt(len - 1);
                    // A single A or B changes only the mode at offset 40; any other single
                    // character is invalid.
                    if (len == 1) {
                        if (l == 'A' || l == 'B') {
                            c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            c.replace(40, 41, b.toString());
                            Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                            cdu.altnMsgBox.scrPadBlank();
                        }
                        else
                            cdu.altnMsgBox.addInvalidEntryMsg();
                        return;
                    }
                    // A trailing A or B is taken as the mode and stripped before the frequency
                    // check; otherwise the mode is 'F'. "3505B" gives the frequency text "3505"
                    // with mode B.
                    if (l == 'A' || l == 'B')
                        b.delete(len - 1, len);
                    else
                        l = 'F';
                    n = FmcValidEntry.adfFreq(b.toString());
                    if (n == -1)
                        cdu.altnMsgBox.addInvalidEntryMsg();
                    else {
                        c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        // Offsets 35–40 hold a five-digit frequency plus the mode, so values below
                        // 10000 get a leading zero: 3505 with mode B becomes "03505B".
                        if (n < 10000)
                            c.replace(35, 41, "0" + n + l);
                        else
                            c.replace(35, 41, Integer.toString(n) + l);
                        Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                        cdu.altnMsgBox.scrPadBlank();
                    }
                }
            }
        }
    } // End class ThreadL3


    void left3 (ControlDisplayUnit cdu) {
        Thread t = new Thread ( new ThreadL3(cdu) );
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    class ThreadL4 extends Thread
    {
        ControlDisplayUnit cdu;

        ThreadL4 (ControlDisplayUnit cdu_) {
            cdu = cdu_;
        }

        public void run() {
            StringBuilder b, c;
            FmcValidEntry.IlsAndRadial l;

            cdu.setBlankTime(300);
            if (!Option.ngFmc)
                try {Thread.sleep(500L);} catch (InterruptedException e) {}
            b = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(b)) {
                if (cdu.isDeleteArmed())
                    cdu.altnMsgBox.addInvalidDeleteMsg();
                else if (!cdu.ltMsg) {
                    // A course-only entry (leading '/') is refused while the ILS mode is 'Z',
                    // which processText4B shows as PARK.
                    if (b.charAt(0) == '/' && NavRadios.ilsR.tuneMode == 'Z') {
                        cdu.altnMsgBox.addInvalidEntryMsg();
                        return;
                    }
                    l = new FmcValidEntry.IlsAndRadial();
                    l.check(b.toString());
                    // A frequency is required unless the entry is course-only, and a slash needs a
                    // valid course.
                    if ((!l.hasCrsOnly && l.frq == -1) || (l.hasSlash && l.crs == -1))
                        cdu.altnMsgBox.addInvalidEntryMsg();
                    else {
                        c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        // Every accepted entry sets the mode at offset 67 to 'M'. Offsets 62–66
                        // take the frequency and 68–70 the course, so "/123" changes only the mode
                        // and the course.
                        c.replace(67, 68, "M");
                        if (!l.hasCrsOnly) c.replace(62, 67, l.frq + "");
                        if (l.hasSlash)
                            c.replace(68, 71, Expression.hdg000(l.crs));
                        Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                        cdu.altnMsgBox.scrPadBlank();
                    }
                }
            }
        }
    } // End class ThreadL4


    void left4 (ControlDisplayUnit cdu) {
        Thread t = new Thread ( new ThreadL4(cdu) );
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    class ThreadL6 extends Thread
    {
        ControlDisplayUnit cdu;

        ThreadL6 (ControlDisplayUnit cdu_) {
            cdu = cdu_;
        }

        public void run() {
            int next, last, len;
            StringBuilder b, c;

            cdu.setBlankTime(300);
            if (!Option.ngFmc)
                try {Thread.sleep(500L);} catch (InterruptedException e) {}
            b = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            // With an empty scratchpad, the key copies the stored left preselection into the
            // scratchpad instead.
            if (FmcValidEntry.emptyScratchpad(b)) {
                if (!NavRadios.cduRPreselL.isEmpty())
                    cdu.altnMsgBox.scrPadNew(NavRadios.cduRPreselL);
            }
            else if (cdu.isDeleteArmed()) {
                c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                try {
                    // Walks the semicolons found from offset 72. Afterwards last sits just past
                    // the fourth one and next on the fifth, and the text between them, the field
                    // this key edits, is removed.
                    next = c.indexOf(";", 72);
                    last = c.indexOf(";", 72) + 1;
                    next = c.indexOf(";", last);
                    last = next + 1;
                    next = c.indexOf(";", last);
                    next = c.indexOf(";", last);
                    last = next + 1;
                    next = c.indexOf(";", last);
                    last = next + 1;
                    next = c.indexOf(";", last);
                    c.delete(last, next);
                    Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                }
                catch (Exception e) {
                    System.out.println("qsNavRadSet 05");
                }
                cdu.altnMsgBox.removeDeleteMsg();   // In any case
            }
            else if (!cdu.ltMsg) {
                len = b.length();
                // Only the first three characters (fewer if the entry is shorter) are tested. The
                // entry must start with '/' or a numeric prefix before navRadPreselect validates
                // it.
                if (len > 3) len = 3;
                if (b.charAt(0) == '/' || Calc.isNumeric(b.substring(0, len))) {
                    if (!FmcValidEntry.navRadPreselect(b.toString()))
                        cdu.altnMsgBox.addInvalidEntryMsg();
                    else {
                        // Same semicolon walk as the delete branch, but with no catch. The field
                        // between the fourth and fifth semicolon is replaced by the entry.
                        c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        next = c.indexOf(";", 72);
                        last = c.indexOf(";", 72) + 1;
                        next = c.indexOf(";", last);
                        last = next + 1;
                        next = c.indexOf(";", last);
                        next = c.indexOf(";", last);
                        last = next + 1;
                        next = c.indexOf(";", last);
                        last = next + 1;
                        next = c.indexOf(";", last);
                        c.delete(last, next);
                        c.insert(last, b);
                        Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                        cdu.altnMsgBox.scrPadBlank();
                    }
                }
                else
                    cdu.altnMsgBox.addInvalidEntryMsg();
            }
        }
    } // End class ThreadL6


    void left6 (ControlDisplayUnit cdu) {
        Thread t = new Thread ( new ThreadL6(cdu) );
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    class ThreadR6 extends Thread
    {
        ControlDisplayUnit cdu;

        ThreadR6 (ControlDisplayUnit cdu_) {
            cdu = cdu_;
        }

        public void run() {
            int next, last, len;
            StringBuilder b, c;

            cdu.setBlankTime(300);
            if (!Option.ngFmc)
                try {Thread.sleep(500L);} catch (InterruptedException e) {}
            b = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(b)) {
                if (!NavRadios.cduRPreselR.isEmpty())
                    cdu.altnMsgBox.scrPadNew(NavRadios.cduRPreselR);
            }
            else if (cdu.isDeleteArmed()) {
                c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                try {
                    // Walks the same semicolons from offset 72 and ends with next on the fifth.
                    // Everything after it is cut to the end of the string.
                    next = c.indexOf(";", 72);
                    last = next + 1;
                    next = c.indexOf(";", last);
                    next = c.indexOf(";", last);
                    last = next + 1;
                    next = c.indexOf(";", last);
                    last = next + 1;
                    next = c.indexOf(";", last);
                    next = c.indexOf(";", last);
                    last = next + 1;
                    next = c.indexOf(";", last);
                    c.delete(next + 1, c.length());
                    Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                }
                catch (Exception e) {
                    System.out.println("qsNavRadSet 06");
                }
                cdu.altnMsgBox.removeDeleteMsg();   // In any case
            }
            else if (!cdu.ltMsg) {
                len = b.length();
                if (len > 3) len = 3;
                if (b.charAt(0) == '/' || Calc.isNumeric(b.substring(0, len))) {
                    if (!FmcValidEntry.navRadPreselect(b.toString()))
                        cdu.altnMsgBox.addInvalidEntryMsg();
                    else {
                        c = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        next = c.indexOf(";", 72);
                        last = next + 1;
                        next = c.indexOf(";", last);
                        next = c.indexOf(";", last);
                        last = next + 1;
                        next = c.indexOf(";", last);
                        last = next + 1;
                        next = c.indexOf(";", last);
                        next = c.indexOf(";", last);
                        last = next + 1;
                        next = c.indexOf(";", last);
                        // Cuts everything after the fifth semicolon and appends the entry, so the
                        // right preselection is always the last field.
                        c.delete(next + 1, c.length());
                        c.append(b);
                        Glob.qs[Glob.qsNavRadSet].transfer(c.toString(), 'w', 1);
                        cdu.altnMsgBox.scrPadBlank();
                    }
                }
                else
                    cdu.altnMsgBox.addInvalidEntryMsg();
            }
        }
    } // End class ThreadR6


    /**
     * Same threading pattern as left1, so the caller never waits for the entry to be processed.
     */
    void right6 (ControlDisplayUnit cdu) {
        Thread t = new Thread ( new ThreadR6(cdu) );
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

} // End class CduPgAltnNavRadioR
