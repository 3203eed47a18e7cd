/**
 * Draws the left CDU's alternate nav radio page and handles entries typed at its line select keys.
 * processAll writes the fixed labels and calls the processText*B methods, which format VOR,
 * course, ADF, ILS and preselect values from NavRadios into fixed-width strings where '_' fills
 * blank cells. setDispLine sends each line to its queue only while this page is the one shown on
 * Core.cduL. Each key method starts a low-priority thread that reads the scratchpad and validates
 * it. It then edits fixed character positions of the shared settings string in
 * Glob.qs[Glob.qsNavRadSet], writes it back, and blanks the scratchpad or posts a message through
 * altnMsgBox.
 */
class CduPgAltnNavRadioL extends CduHub.Page {

    CduPgAltnNavRadioL(int queueQsIdx, int queueQsSet) {
        super(queueQsIdx, queueQsSet);
    }

    @Override
    void setDispLine(int[] line, String txt) {
        // Locking the current page object and checking identity stops a page that has just been
        // replaced from writing its lines over the new page; line[0] selects the display queue.
        synchronized (Core.cduL.page) {
            if (Core.cduL.page == this) {
                Glob.qs[line[0]].transfer(txt, 'w', 1);
            }
        }
    }

    @Override
    void processText1B() {
        StringBuilder disp = new StringBuilder(8 + 25 + 8 + 7);
        // VOR frequencies are held as five-digit integers, and a '.' is inserted after the third
        // digit. For example, 11370 with mode 'M' shows as "113.70M". The dash form has the same
        // seven-character width, so the trailing fill stays aligned.
        int f = NavRadios.vorL.freq;
        // A 'Z' tune mode shows dashes even when the frequency is in range.
        if (f >= 10800 && f < 11800 && NavRadios.vorL.tuneMode != 'Z') {
            disp.append(f).insert(3, '.').append(NavRadios.vorL.tuneMode);
        } else {
            disp.append("------_");
        }
        disp.append("_________________++++++-");
        setDispLine(CduHub.DSP_L1B, disp.toString());
    }

    @Override
    void processText2B() {
        StringBuilder disp = new StringBuilder(48);
        // A course is shown only for manual tuning on a powered receiver whose typeIdx is not 2.
        // ThreadL2 checks the same condition before it accepts an entry, so a blank course cell
        // can't be edited.
        if (NavRadios.vorL.tuneMode == 'M' && NavRadios.vorL.ea.isPowered
                && NavRadios.vorL.typeIdx != 2) {
            // Converts radians to whole degrees and adds 180, so the reciprocal of the stored
            // course is shown: 90° displays as 270 and 200° as 20. Inputs below -180° leave h
            // negative, and the range check below turns those into dashes.
            int h =
                    (int) (Math.round(NavRadios.vorL.crsRadSelected / 0.017453292519943295) + 180L)
                            % 360;
            // A crsDegSelected of 720 shows dashes. The L1 and L2 handlers write "720" into the
            // course field when no course is set.
            if (h >= 0 && h < 360 && NavRadios.vorL.crsDegSelected != 720) {
                // Zero-pads to three digits, so 5 becomes "005" and 45 becomes "045".
                if (h < 10) {
                    disp.append("00");
                } else if (h < 100) {
                    disp.append('0');
                }
                disp.append(h);
            } else {
                disp.append("---");
            }
        } else {
            disp.append("___");
        }
        disp.append("_____________________");
        setDispLine(CduHub.DSP_L2B, disp.toString());
    }

    @Override
    void processText3B() {
        StringBuilder disp = new StringBuilder(48);
        int t = NavRadios.adfL.typeIdx;
        int f = NavRadios.adfL.freq;
        // ADF frequencies below 1900, or typeIdx 3, show dashes. Otherwise '.' goes before the
        // last digit, so 3505 shows as "350.5" and 12345 as "1234.5".
        if (f >= 1900 && t != 3) {
            disp.append(f).insert(disp.length() - 1, ".");
        } else {
            disp.append("------");
        }
        if (t == 2) {
            disp.append("BFO");
        } else if (t == 1) {
            disp.append("ANT");
        } else {
            disp.append("___");
        }
        // A four-digit frequency gives 8 characters ("350.5ANT"), while the five-digit and dash
        // forms give 9. One '_' evens them out so the fill that follows lines up.
        if (disp.length() < 9) {
            disp.append('_');
        }
        disp.append("_______________++++++-");
        // Overwrites character 29 of the finished line: '-' for frequencies below 10000 or typeIdx
        // 3, '+' otherwise.
        disp.setCharAt(29, f < 10000 && t != 3 ? '-' : '+');
        setDispLine(CduHub.DSP_L3B, disp.toString());
    }

    @Override
    void processText4B() {
        StringBuilder disp = new StringBuilder(48);
        int f = NavRadios.ilsL.freq;
        // Values from 50000 to 69999 show their first three digits, then the course with no
        // reciprocal and the tune mode; 53450 shows as "534/". This branch is tested before the
        // 'Z' check, so such a value is still shown when parked.
        if (f >= 50000 && f < 70000) {
            disp.append(f / 100).append('/');
            int c = ((int) Math.round(NavRadios.ilsL.crsRadSelected / 0.017453292519943295) % 360);
            if (c < 10) {
                disp.append("00");
            } else if (c < 100) {
                disp.append('0');
            }
            disp.append(c).append(NavRadios.ilsL.tuneMode).append(
                    "________________+++++++-");
        } else if (NavRadios.ilsL.tuneMode == 'Z') {
            disp.append("PARK____________________");
        } else if (f >= 10800 && f < 11800) {
            disp.append(f).insert(3, '.').append('/');
            int c = ((int) Math.round(NavRadios.ilsL.crsRadSelected / 0.017453292519943295) % 360);
            if (c < 10) {
                disp.append("00");
            } else if (c < 100) {
                disp.append('0');
            }
            disp.append(c).append('o').append(NavRadios.ilsL.tuneMode).append(
                    "____________+++++++++++-");
        } else {
            disp.append("PARK____________________");
        }
        setDispLine(CduHub.DSP_L4B, disp.toString());
    }

    @Override
    void processText6B() {
        StringBuilder disp = new StringBuilder(48);
        // The left preselect is padded with 12 underscores and then cut back to exactly 12
        // characters, so the right half always starts at index 12.
        if (NavRadios.cduLPreselL.isEmpty()) {
            disp.append("------______");
        } else {
            disp.append(NavRadios.cduLPreselL).append("____________");
            disp.delete(12, disp.length());
        }
        if (NavRadios.cduLPreselR.isEmpty()) {
            disp.append("______------");
        } else {
            // The right preselect is right-aligned to a total of 24 characters by inserting '_' at
            // index 12. For example, "116.80" leaves 18 characters, so 6 are inserted. A value
            // longer than 12 gives a negative fill and gets no padding.
            disp.append(NavRadios.cduLPreselR);
            int e = 6 + 6 + 12;
            int fill = e - disp.length();
            for (int i = 0; i < fill; i++) {
                disp.insert(12, '_');
            }
        }
        setDispLine(CduHub.DSP_L6B, disp.toString());
    }

    @Override
    void processAll() {
        // Nothing is drawn when Network.notClient() returns false.
        if (Network.notClient()) {
            setDispLine(CduHub.DSP_TIT, "_____ALTN_NAV_RADIO_____");
            setDispLine(CduHub.DSP_L1S, "_VOR____________________");
            processText1B();

            setDispLine(CduHub.DSP_L2S, "_CRS____________________");
            processText2B();

            setDispLine(CduHub.DSP_L3S, "_ADF____________________");
            processText3B();

            // The label depends on Option.ngFmc; the layout of the value line below does not
            // change.
            setDispLine(CduHub.DSP_L4S, Option.ngFmc
                    ? "_ILS____________________"
                    : "_ILS-MLS________________");
            processText4B();

            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "________________________");
            setDispLine(CduHub.DSP_L6S, "________PRESELECT_______");
            processText6B();
        }
    }

    class ThreadL1 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL1(ControlDisplayUnit cdu) {
            this.cdu = cdu;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            // Without Option.ngFmc, the thread waits 500 ms before reading the scratchpad. An
            // interrupt skips the rest of the wait, and the entry is still read.
            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {
                    // go on reading the scratchpad
                }
            }
            // Reads the trimmed scratchpad text of the CDU whose key was pressed.
            StringBuilder scrpad =
                    new StringBuilder(
                            CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(
                                    null, 'r', 0)));
            // An empty scratchpad makes the key press do nothing.
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                return;
            }
            // The VOR frequency can't be deleted, so an armed delete only posts an invalid-delete
            // message.
            if (cdu.isDeleteArmed()) {
                cdu.altnMsgBox.addInvalidDeleteMsg();
            } else if (!cdu.ltMsg) {
                FmcValidEntry.AltnVorAndRadial vr = new FmcValidEntry.AltnVorAndRadial();
                vr.check(scrpad.toString());
                // Rejects an entry with no usable frequency, or one with a slash but no valid
                // course.
                if (vr.frq == -1 || vr.hasSlash && vr.crs == -1) {
                    cdu.altnMsgBox.addInvalidEntryMsg();
                } else {
                    // In the settings string, characters 8–12 hold the five-digit VOR frequency,
                    // 13 holds the tune mode and 14–16 hold the course.
                    StringBuilder e =
                            new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r',
                                    0));
                    if (NavRadios.vorL.freq == vr.frq) { // same station: keep the selected course
                        e.replace(8, 14, (vr.frq + "M"));
                    } else {
                        // A new station replaces the frequency, forces mode 'M' and sets the
                        // course to 720 (none). For example, 11370 writes "11370M720" over
                        // characters 8–16.
                        e.replace(8, 17, (vr.frq + "M720"));
                    }
                    // An explicit "/course" in the entry overwrites the three-character course
                    // field after the frequency is set.
                    if (vr.hasSlash) {
                        e.replace(14, 17, Expression.hdg000(vr.crs));
                    }
                    Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                    cdu.altnMsgBox.scrPadBlank();
                }
            }
        }
    }

    @Override
    void left1(ControlDisplayUnit cdu) {
        // ThreadL1 is itself a Thread but serves here only as the Runnable of a new
        // minimum-priority thread. Its static sleep call still pauses the running thread, and the
        // key handler returns at once.
        Thread t = new Thread(new ThreadL1(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadL2 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL2(ControlDisplayUnit cdu) {
            this.cdu = cdu;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            // Entries are refused unless the course cell is shown, using the same test as
            // processText2B.
            if (!(NavRadios.vorL.tuneMode == 'M' && NavRadios.vorL.ea.isPowered
                    && NavRadios.vorL.typeIdx != 2)) {
                return;
            }
            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {
                    // go on reading the scratchpad
                }
            }
            StringBuilder scrpad =
                    new StringBuilder(
                            CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(
                                    null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                return;
            }
            // Deleting the course writes 720 into characters 14–16, which processText2B then shows
            // as dashes.
            if (cdu.isDeleteArmed()) {
                StringBuilder e =
                        new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                e.replace(14, 17, "720");
                Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                cdu.altnMsgBox.removeDeleteMsg();
            } else if (!cdu.ltMsg) {
                StringBuilder e =
                        new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r',
                                0));
                int wpVa;
                // Up to three characters are a course on its own, checked by vorCourse. For
                // example, "45" is written as the course through hdg000.
                if (scrpad.length() < 4) {
                    if ((wpVa = FmcValidEntry.vorCourse(scrpad.toString())) == -1) {
                        cdu.altnMsgBox.addInvalidEntryMsg();
                        return;
                    }
                    e.replace(14, 17, Expression.hdg000(wpVa));
                } else {
                    // Longer entries must contain '/', and are parsed as frequency/course.
                    if (scrpad.toString().indexOf('/') == -1) {
                        cdu.altnMsgBox.addInvalidEntryMsg();
                        return;
                    }
                    FmcValidEntry.VorAndRadial vr = new FmcValidEntry.VorAndRadial();
                    vr.check(scrpad.toString());
                    if (vr.frq == -1 || vr.hasSlash && vr.crs == -1) {
                        cdu.altnMsgBox.addInvalidEntryMsg();
                        return;
                    }
                    // Unlike ThreadL1, changing the frequency here keeps the stored course unless
                    // the entry gives a new one.
                    e.replace(8, 14, (vr.frq + "M"));
                    if (vr.hasSlash) {
                        e.replace(14, 17, Expression.hdg000(vr.crs));
                    }
                }
                Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                cdu.altnMsgBox.scrPadBlank();
            }
        }
    }

    @Override
    void left2(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL2(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadL3 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL3(ControlDisplayUnit cdu) {
            this.cdu = cdu;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {
                    // go on reading the scratchpad
                }
            }
            StringBuilder scrpad =
                    new StringBuilder(
                            CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(
                                    null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                return;
            }
            if (cdu.isDeleteArmed()) {
                StringBuilder e =
                        new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                // Character 33 is the ADF mode, and characters 28–32 hold the five-digit
                // frequency.
                char mod = e.charAt(33);
                // Delete resets the mode to 'F'. It is refused when the mode is already 'F' or is
                // 'Z'.
                if (mod == 'F' || mod == 'Z') {
                    cdu.altnMsgBox.addInvalidDeleteMsg();
                } else {
                    e.setCharAt(33, 'F');
                    Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                    cdu.altnMsgBox.removeDeleteMsg();
                }
            } else if (!cdu.ltMsg) {
                int le = scrpad.length();
                // The empty check above guarantees at least one character, so le - 1 is a valid
                // index.
                char modeC = scrpad.charAt(le - 1);
                // A single 'A' or 'B' changes only the mode; any other single character is
                // invalid.
                if (le == 1) {
                    if (modeC != 'A' && modeC != 'B') {
                        cdu.altnMsgBox.addInvalidEntryMsg();
                    } else {
                        StringBuilder e =
                                new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null,
                                        'r', 0));
                        e.replace(33, 34, scrpad.toString());
                        Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                        cdu.altnMsgBox.scrPadBlank();
                    }
                    return;
                }
                // A trailing 'A' or 'B' is stripped off and used as the mode; otherwise the mode
                // defaults to 'F'.
                if (modeC == 'A' || modeC == 'B') {
                    scrpad.delete(le - 1, le);
                } else {
                    modeC = 'F';
                }
                int wpVa;
                if ((wpVa = FmcValidEntry.adfFreq(scrpad.toString())) == -1) {
                    cdu.altnMsgBox.addInvalidEntryMsg();
                    return;
                }
                StringBuilder e =
                        new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                // Values below 10000 get a leading '0' so the field stays six characters. For
                // example, 3505 with mode B writes "03505B".
                if (wpVa < 10000) {
                    e.replace(28, 34, ("0" + wpVa + modeC));
                } else {
                    e.replace(28, 34, (Integer.toString(wpVa) + modeC));
                }
                Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                cdu.altnMsgBox.scrPadBlank();
            }
        }
    }

    @Override
    void left3(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL3(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadL4 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL4(ControlDisplayUnit cdu) {
            this.cdu = cdu;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {
                    // go on reading the scratchpad
                }
            }
            StringBuilder scrpad =
                    new StringBuilder(
                            CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(
                                    null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                return;
            }
            if (cdu.isDeleteArmed()) {
                cdu.altnMsgBox.addInvalidDeleteMsg();
            } else if (!cdu.ltMsg) {
                // A course-only entry (leading '/') is refused while the ILS is parked ('Z').
                if (scrpad.charAt(0) == '/' && NavRadios.ilsL.tuneMode == 'Z') {
                    cdu.altnMsgBox.addInvalidEntryMsg();
                    return;
                }
                FmcValidEntry.IlsAndRadial ir = new FmcValidEntry.IlsAndRadial();
                ir.check(scrpad.toString());
                // Accepts a course-only entry or any entry with a frequency, but a slash must be
                // followed by a valid course.
                if (ir.hasCrsOnly || ir.frq != -1) {
                    if (ir.hasSlash && ir.crs == -1) {
                        cdu.altnMsgBox.addInvalidEntryMsg();
                        return;
                    }
                } else {
                    cdu.altnMsgBox.addInvalidEntryMsg();
                    return;
                }
                StringBuilder e =
                        new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                // Character 47 is the ILS tune mode and is always set to 'M', even for a
                // course-only entry. Characters 42–46 hold the frequency and 48–50 the course.
                e.replace(47, 48, "M");
                if (!ir.hasCrsOnly) {
                    e.replace(42, 47, (ir.frq + ""));
                }
                if (ir.hasSlash) {
                    e.replace(48, 51, Expression.hdg000(ir.crs));
                }
                Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                cdu.altnMsgBox.scrPadBlank();
            }
        }
    }

    @Override
    void left4(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL4(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadL6 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL6(ControlDisplayUnit cdu) {
            this.cdu = cdu;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {
                    // go on reading the scratchpad
                }
            }
            StringBuilder scrpad =
                    new StringBuilder(
                            CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(
                                    null, 'r', 0)));
            // Pressing the key with an empty scratchpad copies the current left preselect into the
            // scratchpad.
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                if (!NavRadios.cduLPreselL.isEmpty()) {
                    cdu.altnMsgBox.scrPadNew(NavRadios.cduLPreselL);
                }
            } else if (cdu.isDeleteArmed()) {
                StringBuilder e =
                        new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                try {
                    // The left preselect runs from index 72 to the first ';' after it. If no ';'
                    // follows, the delete throws, the exception is caught, and the string is not
                    // written, but the delete message is still removed.
                    e.delete(72, (e.indexOf(";", 72)));
                    Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cdu.altnMsgBox.removeDeleteMsg();
            } else if (!cdu.ltMsg) {
                int le = scrpad.length();
                if (le > 3) {
                    le = 3;
                }
                // Only entries that start with '/' or whose first three characters (or fewer) are
                // numeric go on to navRadPreselect validation.
                if (scrpad.charAt(0) == '/'
                        || Calc.isNumeric(scrpad.substring(0, le))) {
                    if (!FmcValidEntry.navRadPreselect(scrpad.toString())) {
                        cdu.altnMsgBox.addInvalidEntryMsg();
                    } else {
                        StringBuilder e =
                                new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r',
                                        0));
                        // Replaces the old left preselect with the scratchpad text in place, so
                        // later fields keep their order.
                        e.delete(72, (e.indexOf(";", 72)));
                        e.insert(72, scrpad);
                        Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                        cdu.altnMsgBox.scrPadBlank();
                    }
                } else {
                    cdu.altnMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    @Override
    void left6(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL6(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadR6 extends Thread {

        ControlDisplayUnit cdu;

        ThreadR6(ControlDisplayUnit cdu) {
            this.cdu = cdu;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {
                    // go on reading the scratchpad
                }
            }
            StringBuilder scrpad =
                    new StringBuilder(
                            CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(
                                    null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                // An empty scratchpad copies the right preselect into the scratchpad.
                if (!NavRadios.cduLPreselR.isEmpty()) {
                    cdu.altnMsgBox.scrPadNew(NavRadios.cduLPreselR);
                }
            } else if (cdu.isDeleteArmed()) {
                StringBuilder e =
                        new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                try {
                    // The right preselect lies between the first and second ';' after index 72.
                    // For example, in "…116.80;ABC;" only "ABC" is removed.
                    int fm = e.indexOf(";", 72);
                    int to = fm + 1;
                    to = e.indexOf(";", to);
                    e.delete(fm + 1, to);
                    Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cdu.altnMsgBox.removeDeleteMsg();
            } else if (!cdu.ltMsg) {
                int le = scrpad.length();
                if (le > 3) {
                    le = 3;
                }
                if (scrpad.charAt(0) == '/'
                        || Calc.isNumeric(scrpad.substring(0, le))) {
                    if (!FmcValidEntry.navRadPreselect(scrpad.toString())) {
                        cdu.altnMsgBox.addInvalidEntryMsg();
                    } else {
                        StringBuilder e =
                                new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null,
                                        'r', 0));
                        // Locates the right preselect field the same way as the delete path, then
                        // inserts the new text at its start. This branch has no try/catch.
                        int fm = e.indexOf(";", 72);
                        int to = fm + 1;
                        to = e.indexOf(";", to);
                        e.delete(fm + 1, to);
                        e.insert(fm + 1, scrpad);
                        Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                        cdu.altnMsgBox.scrPadBlank();
                    }
                } else {
                    cdu.altnMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    @Override
    void right6(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR6(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
}
