//Nav Radio Page
class CduPgNavRad extends CduHub.Page {

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    CduPgNavRad(int iTit, int iSide) {
        super(iTit, iSide);
    }

    /**
     * Builds the VOR frequency row. The left receiver shows frequency, mode letter and ident; the
     * right receiver is mirrored as ident, mode letter and frequency, so both sides sit flush with
     * the row edges. Example: vorL.freq 11370, mode 'M', ident "ABC" gives "113.70MABC".
     */
    @Override
    void processText1B() {
        StringBuilder sb1b = new StringBuilder(48);
        int n = NavRadios.vorL.freq;
        // Only 10800–11799 (108.00–117.99 once the dot is inserted) with a mode other than 'Z' is
        // shown; anything else gives six dashes.
        if ((n < 10800) || (n >= 11800) || (NavRadios.vorL.tuneMode == 'Z')) {
            sb1b.append("------____");
        } else {
            // The builder is still empty here, so insert(3) lands after the third digit;
            // vorIdEnteredL is expected to be three cells wide so the left half stays ten cells.
            sb1b.append(n).insert(3, '.').append(NavRadios.vorL.tuneMode).
                append(NavRadios.vorIdEnteredL);
        }
        // Four separator cells bring the left half to fourteen cells, which the insert at index 21
        // below depends on.
        sb1b.append("____");
        n = NavRadios.vorR.freq;
        if ((n < 10800) || (n >= 11800) || NavRadios.vorR.tuneMode == 'Z') {
            sb1b.append("____------");
        } else {
            // A shorter ident is stored with trailing underscores; here it is shifted right by
            // leading underscores so it ends just before the mode letter. Example: "AB_" becomes
            // "_AB".
            if (NavRadios.vorIdEnteredR.charAt(1) == '_') {
                sb1b.append('_').append('_').append(NavRadios.vorIdEnteredR.charAt(0));
            } else if (NavRadios.vorIdEnteredR.charAt(2) == '_') {
                sb1b.append('_').append(NavRadios.vorIdEnteredR.substring(0, 2));
            } else {
                sb1b.append(NavRadios.vorIdEnteredR);
            }
            // Trace: 14 cells, 3 ident cells and 1 mode letter put the five frequency digits at
            // 18–22, so inserting the dot at 21 turns 11370 into 113.70 in the last six cells.
            sb1b.append(NavRadios.vorR.tuneMode).append(n).insert(21, '.');
        }
        // The two '-' flags fall on cells 6 and 17, the two mode letters.
        sb1b.append("++++++-++++++++++-+");
        if (Option.ngFmc) {
            // The color string copies the flag pattern: 'w' on the two mode letters, 'g'
            // elsewhere.
            setDispLine(CduHub.DSP_L1B, sb1b.toString(), "ggggggwggggggggggwg");
        } else {
            setDispLine(CduHub.DSP_L1B, sb1b.toString());
        }
    }

    /**
     * Builds the course/radial row. A side shows its selected course only in mode 'M' while
     * powered, and the received radial only while receiving and powered; typeIdx 2 blanks the
     * whole side. Left is course then radial, right is radial then course, each three digits,
     * giving 12 + 2 + 10 cells.
     */
    @Override
    void processText2B() {
        StringBuilder sb2b = new StringBuilder(48);
        boolean greenL=false, greenR=false;

        if (NavRadios.vorL.typeIdx != 2) {
            if (NavRadios.vorL.tuneMode == 'M' && NavRadios.vorL.ea.isPowered) {
                // Radians to whole degrees, turned by 180 and reduced mod 360. Example: 0.5236 rad
                // rounds to 30, giving 210. A negative angle stays negative after %, and the range
                // check below then shows dashes.
                int n = (int) (Math.round(NavRadios.vorL.crsRadSelected / 0.017453292519943295) + 180) % 360;
                // 720 is what ThreadL2 and ThreadR2 write on delete, so it marks no course and
                // also shows dashes.
                if ((n >= 0) && (n < 360) && (NavRadios.vorL.crsDegSelected != 720)) {
                    // Zero-pad to three digits: 5 becomes "005", 45 becomes "045".
                    if (n < 10) {
                        sb2b.append("00");
                    } else if (n < 100) {
                        sb2b.append('0');
                    }
                    sb2b.append(n);
                    // Marks the left course cells for green in the ngFmc color string.
                    greenL = true;
                } else {
                    sb2b.append("---");
                }
            } else {
                sb2b.append("___");
            }
            sb2b.append("______");
            if (NavRadios.vorL.isReceiving && NavRadios.vorL.ea.isPowered) {
                // Split into three digits so 47 shows as "047"; values are taken to be below 1000.
                int n = NavRadios.vorL.radialDegReceived;
                sb2b.append(n / 100).append((n % 100) / 10).append(n % 10);
            } else {
                sb2b.append("___");
            }
        } else {
            // Twelve blank cells, the same width as course, gap and radial.
            sb2b.append("____________");
        }
        sb2b.append("__");
        if (NavRadios.vorR.typeIdx != 2) {
            if (NavRadios.vorR.isReceiving && NavRadios.vorR.ea.isPowered) {
                int n = NavRadios.vorR.radialDegReceived;
                sb2b.append(n / 100).append((n % 100) / 10).append(n % 10);
            } else {
                sb2b.append("___");
            }
            sb2b.append("____");
            if (NavRadios.vorR.tuneMode == 'M' && NavRadios.vorR.ea.isPowered) {
                int n = (int) (Math.round(NavRadios.vorR.crsRadSelected / 0.017453292519943295) + 180) % 360;
                if ((n >= 0) && (n < 360) && (NavRadios.vorR.crsDegSelected != 720)) {
                    if (n < 10) {
                        sb2b.append("00");
                    } else if (n < 100) {
                        sb2b.append('0');
                    }
                    sb2b.append(n);
                    greenR = true;
                } else {
                    sb2b.append("---");
                }
            } else {
                sb2b.append("___");
            }
        } else {
            // Ten blank cells, matching radial, gap and course on this side.
            sb2b.append("__________");
        }
        if (Option.ngFmc) {
            // A color string is sent only when at least one course is shown; "gggw" covers the
            // left course cells, and "wwww" keeps them white when only the right course is green.
            if(greenL||greenR) {
                StringBuilder cc=new StringBuilder(24);
                cc.append(greenL ? "gggw":"wwww");
                if(greenR) {
                    cc.append("wwwwwwwwwwwwwwwwwg");
                }
                setDispLine(CduHub.DSP_L2B, sb2b.toString(),cc.toString());
            } else {
                setDispLine(CduHub.DSP_L2B, sb2b.toString());
            }
        } else {
            setDispLine(CduHub.DSP_L2B, sb2b.toString());
        }
    }

    /**
     * Builds the ADF row. Each side shows the frequency with one decimal and, for typeIdx 1 or 2,
     * a three-letter mode label; typeIdx 3 or a frequency below 1900 shows dashes. The left text
     * is padded to nine cells plus three separator cells, and the right text is pushed to the row
     * end by underscores inserted at cell 12.
     */
    @Override
    void processText3B() {
        StringBuilder sb3b = new StringBuilder(48);
        int fl=NavRadios.adfL.freq;
        int kindL=NavRadios.adfL.typeIdx;
        if ((fl < 1900) || (kindL == 3)) {
            sb3b.append("------");
        } else {
            sb3b.append(fl);
            // The dot goes before the last digit: 3550 becomes "355.0", 17505 becomes "1750.5".
            sb3b.insert(sb3b.length() - 1, ".");
        }
        // On the left any other typeIdx gets three blank cells; the right side gets no blank
        // label, and the fill below makes up the width.
        if (kindL == 2) {
            sb3b.append("BFO");
        } else if (kindL == 1) {
            sb3b.append("ANT");
        } else {
            sb3b.append("___");
        }
        // Only a four-digit frequency gives eight cells here ("355.0ANT"), so one pad keeps the
        // left text at nine cells and the separators end at cell 11.
        if (sb3b.length() < 9) {
            sb3b.append('_');
        }
        sb3b.append("___");
        int fr=NavRadios.adfR.freq;
        int kindR=NavRadios.adfR.typeIdx;
        if ((fr < 1900) || (kindR == 3)) {
            sb3b.append("------");
        } else {
            sb3b.append(fr);
            sb3b.insert(sb3b.length() - 1, ".");
        }
        if (kindR == 2) {
            sb3b.append("BFO");
        } else if (kindR == 1) {
            sb3b.append("ANT");
        }
        // Example: right text "415.0ANT" is 8 cells, so the length is 20 and four underscores go
        // in at 12, leaving the right text in cells 16–23.
        int fill = 24 - sb3b.length();
        for (int x = 0; x < fill; x++) {
            sb3b.insert(12, '_');
        }
        // With typeIdx 3 every flag is '+'. Otherwise cells 6–8 get '-', matching the left label
        // after a five-digit frequency, and for a four-digit frequency cell 5 also gets '-',
        // because that label starts one cell earlier.
        if (kindL == 3) {
            sb3b.append("++++++++++++++++++++++++");
        } else {  
            sb3b.append("++++++---+++++++++++++++");
            sb3b.setCharAt(29, (fl < 10000) ? '-' : '+');
        }
        // Marks cells 21–23, where the right label sits after right-alignment.
        if (kindR != 0 && kindR != 3) {
            sb3b.replace(45, 48, "---");
        }
        if (Option.ngFmc) {
            StringBuilder cc=new StringBuilder(24);
            //left mode label (ANT/BFO) in white, frequency in cyan
            int c=sb3b.indexOf("ANT");
            // The left label is searched only within cells 3–11, so a right label cannot match. cc
            // gets cyan up to the label, white over it, then one more cyan letter.
            if((c>2)&&(c<12)) {
                CduHub.insertChar(cc, 0, c,'c');
                CduHub.insertChar(cc, c,c+3,'w');
                cc.append('c');
            } else {
                c=sb3b.indexOf("BFO");
                if((c>2)&&(c<12)) {
                    CduHub.insertChar(cc, 0, c,'c');
                    CduHub.insertChar(cc, c,c+3,'w');
                    cc.append('c');
                }
            }
            // The right-side underscores run from 12 to 11 plus the pad count, so the last one is
            // below 17 only when the right text is longer than six cells, which happens only with
            // a label. Example: "415.0ANT" pads 4, the last underscore is 15, cyan is filled to
            // cell 21 and the label is white.
            c=sb3b.lastIndexOf("_");
            if(c<17) {
                CduHub.insertChar(cc, cc.length(), 21,'c');
                cc.append('w');
            } else {
                cc.append('c');
            }
            setDispLine(CduHub.DSP_L3B, sb3b.toString(), cc.toString());
        } else {
            setDispLine(CduHub.DSP_L3B, sb3b.toString());
        }
    }

    /**
     * Builds the ILS row from ilsL alone. Mode 'A' outside display mode 2 shows PARK; in display
     * mode 1 with a valid frequency it shows a '<' prompt with frequency and course before PARK.
     * Otherwise a frequency in 10800–11799 shows as frequency/course, and anything else shows
     * PARK.
     */
    @Override
    void processText4B() {
        StringBuilder sb4b = new StringBuilder(48);
        int nL = NavRadios.ilsL.freq;
        // Values 50000–69999 show only freq/100, e.g. 53400 gives "534/".
        if ((nL >= 50000) && (nL < 70000)) {
            sb4b.append(nL / 100).append('/');
            // This course is not turned by 180, unlike the VOR courses in processText2B.
            nL = (int) Math.round(NavRadios.ilsL.crsRadSelected / 0.017453292519943295) % 360;
            if (nL < 10) {
                sb4b.append("00");
            } else if (nL < 100) {
                sb4b.append('0');
            }
            sb4b.append(nL);
            sb4b.append(NavRadios.ilsL.tuneMode);
            sb4b.append("________________+++++++-");
        }
        else if ((NavRadios.ilsL.tuneMode == 'A') && (FmcGlobal.ilsDispMode != 2)) {
            // ThreadL4 acts on this prompt when the scratchpad is empty, switching the ILS to
            // manual.
            if((FmcGlobal.ilsDispMode == 1)&&(nL >= 10800) && (nL < 11800)) {
                sb4b.append('<');
                // The '<' already occupies cell 0, so the dot goes at 4: 10950 gives "<109.50/".
                sb4b.append(nL).insert(4, '.').append('/');
                //show approach course
                sb4b.append(Expression.hdg000((int)(Math.round(NavRadios.ilsL.crsRadSelected / 0.017453292519943295)%360)));
                sb4b.append("oPARK________------------+");
            } else {
                sb4b.append("PARK____________________");
            }
        } else if ((nL >= 10800) && (nL < 11800)) {
            // Example: 10950 with course 45 and mode 'M' builds "109.50/045oM".
            sb4b.append(nL).insert(3, '.').append('/');
            nL = (int) Math.round(NavRadios.ilsL.crsRadSelected / 0.017453292519943295) % 360;
            if (nL < 10) {
                sb4b.append("00");
            } else if (nL < 100) {
                sb4b.append('0');
            }
            sb4b.append(nL).append('o').append(NavRadios.ilsL.tuneMode);
            sb4b.append("____________+++++++++++-");
        } else {
            sb4b.append("PARK____________________");
        }
        setDispLine(CduHub.DSP_L4B, sb4b.toString());
    }

    /**
     * Shows the left preselect in the first twelve cells. The right preselect is right-aligned by
     * inserting underscores at cell 12 until the row is 24 cells. An empty preselect shows six
     * dashes on its side.
     */
    @Override
    void processText6B() {
        StringBuilder sb6b = new StringBuilder(48);
        if (NavRadios.cduLPreselL.isEmpty()) {
            sb6b.append("------______");
        } else {
            // Pads first, then cuts at 12, so "ABC" is followed by nine underscores and a longer
            // entry loses its tail.
            sb6b.append(NavRadios.cduLPreselL).append("____________");
            sb6b.delete(12, sb6b.length());
        }
        if (NavRadios.cduLPreselR.isEmpty()) {
            sb6b.append("______------");
        } else {
            sb6b.append(NavRadios.cduLPreselR);
            for (int fill = 24 - sb6b.length(); fill > 0; fill--) {
                sb6b.insert(12, '_');
            }
        }
        setDispLine(CduHub.DSP_L6B, sb6b.toString());
    }

    /**
     * Repaints the rows only when Network.notClient() is true; each label row is set before its
     * content row, and row 5 is left blank.
     */
    @Override
    void processAll() {
        if(Network.notClient()) {
            setDispLine(CduHub.DSP_TIT, (Option.ngFmc)?
                "_______NAV_RADIO____1/2_++++++++++++++++++++-" : "________NAV_RADIO_______");
            setDispLine(CduHub.DSP_L1S, "_VOR_L_____________VOR_R");
            processText1B();
            setDispLine(CduHub.DSP_L2S, "_CRS______RADIAL_____CRS");
            processText2B();
            setDispLine(CduHub.DSP_L3S, "_ADF_L_____________ADF_R");
            processText3B();
            setDispLine(CduHub.DSP_L4S, (Option.ngFmc)? 
                "_ILS____________________" : "_ILS-MLS________________");
            processText4B();
            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "________________________");
            setDispLine(CduHub.DSP_L6S, "________PRESELECT_______");
            processText6B();
        }
    }

    /**
     * Handles L1 for VOR L. It calls setBlankTime(300) and, without ngFmc, waits half a second;
     * then it reads the trimmed scratchpad and does nothing if it is empty. With delete armed it
     * clears a manual setting. Otherwise, when cdu.ltMsg is false, it parses a frequency, an
     * optional course after '/' and an ident, and edits settings cells 0–2 and 8–16.
     */
    class ThreadL1 extends Thread {
        ControlDisplayUnit cdu;

        ThreadL1(ControlDisplayUnit c) {
            cdu = c;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                }
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {
                if (cdu.isDeleteArmed()) {//delete
                    try {
                        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        // Cell 13 holds the VOR L mode letter. Delete is accepted only when it is
                        // 'M', and writes "A720": mode 'A' with no course.
                        if (e.charAt(13) != 'M') {
                            cdu.fmcMsgBox.addInvalidDeleteMsg();
                        } else {
                            e.replace(13, 17, "A720");
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);//L1 delete action
                            cdu.fmcMsgBox.removeDeleteMsg();
                        }
                    } catch (Exception ex) {
                    }
                } else if (!cdu.ltMsg) {	//L1  VPad active
                    FmcValidEntry.VorAndRadial vr = new FmcValidEntry.VorAndRadial();
                    vr.check(scrpad.toString());
                    // Rejected when no frequency was parsed, or when a '/' is present but the
                    // course after it did not parse.
                    if ((vr.frq == -1) || (vr.hasSlash && (vr.crs == -1))) {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    } else {
                        try {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            //insert Freq
                            if (NavRadios.vorL.freq == vr.frq) {
                                // The same frequency keeps the stored course, since only cells
                                // 8–13 change; a new frequency also resets the course to 720. Both
                                // forms assume a five-digit frequency, so later offsets do not
                                // shift.
                                e.replace(8, 14, vr.frq + "M");
                            } else {
                                e.replace(8, 17, vr.frq + "M720");
                            }
                            int idLen = -1;
                            //insert Radial
                            if (vr.hasSlash) {
                                e.replace(14, 17, Expression.hdg000(vr.crs));
                                // The ident length is the number of characters before '/'. Without
                                // '/', an entry of up to three characters counts entirely as
                                // ident.
                                idLen = scrpad.indexOf("/", 0);
                            } else if (scrpad.length() < 4) {
                                idLen = scrpad.length();
                            }
                            //insert ID
                            if ((idLen > 0) && (idLen < 4)) {
                                // An ident of 1–3 characters is stored left-aligned and padded
                                // with '_' to three cells. Otherwise the ident comes from
                                // ScanVorDme.search250ByFreq for the frequency, as for "/090"
                                // (idLen 0) or "11370/090" (idLen 5).
                                if (idLen == 1) {
                                    e.replace(0, 3, scrpad.substring(0, 1) + "__");
                                } else if (idLen == 2) {
                                    e.replace(0, 3, scrpad.substring(0, 2) + "_");
                                } else if (idLen == 3) {
                                    e.replace(0, 3, scrpad.substring(0, 3));
                                }
                            } else {
                                e.replace(0, 3, ScanVorDme.search250ByFreq(vr.frq));
                            }
                            // The scratchpad is blanked only after this write; an exception before
                            // it is swallowed and leaves both the settings and the entry
                            // unchanged.
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.scrPadBlank();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the L1 handler on a separate minimum-priority thread so the key call returns at once;
     * ThreadL1 serves only as the Runnable of a new Thread.
     */
    @Override
        //L1 VOR_L
    void left1(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL1(cdu));
        t.setPriority(1);
        t.start();
    }

    /**
     * Mirror of ThreadL1 for VOR R: the mode letter is at 23, the frequency at 18–22, the course
     * at 24–26 and the ident at 4–6 of the settings string.
     */
    class ThreadR1 extends Thread {

        ControlDisplayUnit cdu;

        ThreadR1(ControlDisplayUnit c) {
            cdu = c;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                }
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {
                if (cdu.isDeleteArmed()) {//delete
                    try {
                        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        // The delete is accepted only when the VOR R mode letter is 'M'.
                        if (e.charAt(23) != 'M') {
                            cdu.fmcMsgBox.addInvalidDeleteMsg();
                        } else {
                            e.replace(23, 27, "A720");
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.removeDeleteMsg();
                        }
                    } catch (Exception ex) {
                    }
                } else if (!cdu.ltMsg) {	//R1 VPad active
                    FmcValidEntry.VorAndRadial vr = new FmcValidEntry.VorAndRadial();
                    vr.check(scrpad.toString());
                    if ((vr.frq == -1) || (vr.hasSlash && (vr.crs == -1))) {
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    } else {
                        try {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            //insert Freq
                            if (NavRadios.vorR.freq == vr.frq) {
                                // Same rule as L1: an unchanged frequency keeps the stored course,
                                // and a new one resets it to 720.
                                e.replace(18, 24, vr.frq + "M");
                            } else {
                                e.replace(18, 27, vr.frq + "M720");
                            }
                            //insert Radial
                            int idLen = -1;
                            if (vr.hasSlash) {
                                e.replace(24, 27, Expression.hdg000(vr.crs));
                                idLen = scrpad.indexOf("/", 0);
                            } else if (scrpad.length() < 4) {
                                idLen = scrpad.length();
                            }
                            //insert ID
                            if ((idLen > 0) && (idLen < 4)) {
                                if (idLen == 1) {
                                    e.replace(4, 7, scrpad.substring(0, 1) + "__");
                                } else if (idLen == 2) {
                                    e.replace(4, 7, scrpad.substring(0, 2) + "_");
                                } else if (idLen == 3) {
                                    e.replace(4, 7, scrpad.substring(0, 3));
                                }
                            } else {
                                e.replace(4, 7, ScanVorDme.search250ByFreq(vr.frq));
                            }
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.scrPadBlank();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts ThreadR1 the same way left1 starts ThreadL1.
     */
    @Override
        //R1 VOR_R
    void right1(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR1(cdu));
        t.setPriority(1);
        t.start();
    }

    /**
     * Handles L2, the VOR L course. It acts only when the row shows an editable course (mode 'M',
     * powered, typeIdx not 2); otherwise the press is ignored. Delete writes 720 to cells 14–16
     * with no further checks.
     */
    class ThreadL2 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL2(ControlDisplayUnit c) {
            cdu = c;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if ((NavRadios.vorL.tuneMode == 'M') &&
                NavRadios.vorL.ea.isPowered && (NavRadios.vorL.typeIdx != 2)) {
                if (!Option.ngFmc) {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
                StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

                if (!FmcValidEntry.emptyScratchpad(scrpad)) {
                    if (cdu.isDeleteArmed()) {//delete
                        try {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            e.replace(14, 17, "720");
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.removeDeleteMsg();
                        } catch (Exception ex) {
                        }
                    } else if (!cdu.ltMsg) {	//L2 VPad active
                        try {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            // Up to three characters are a course only; for example, if vorCourse
                            // returns 90, "090" is written. Longer entries must contain '/' and
                            // are read as frequency/course.
                            if (scrpad.length() < 4) {
                                int tmp = FmcValidEntry.vorCourse(scrpad.toString());
                                if (tmp == -1) {
                                    cdu.fmcMsgBox.addInvalidEntryMsg();
                                    return;
                                } else {
                                    //Insert radial
                                    e.replace(14, 17, Expression.hdg000(tmp));
                                }
                            } else {
                                //dont have Slash
                                if (scrpad.toString().indexOf('/') == -1) {
                                    cdu.fmcMsgBox.addInvalidEntryMsg();
                                    return;
                                }
                                // Unlike L1, only cells 8–16 change here; the ident cells are left
                                // as they are.
                                FmcValidEntry.VorAndRadial vr = new FmcValidEntry.VorAndRadial();
                                vr.check(scrpad.toString());
                                if ((vr.frq == -1) || (vr.hasSlash && (vr.crs == -1))) {
                                    cdu.fmcMsgBox.addInvalidEntryMsg();
                                    return;
                                } else {
                                    //Insert Freq
                                    e.replace(8, 14, vr.frq + "M");
                                    //Insert Radial
                                    if (vr.hasSlash) {
                                        e.replace(14, 17, Expression.hdg000(vr.crs));
                                    }
                                }
                            }
                            // Reached only with a valid entry, since each rejection returns before
                            // this write.
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.scrPadBlank();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts ThreadL2 on a minimum-priority thread.
     */
    @Override
        //L2 VOR_L
    void left2(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL2(cdu));
        t.setPriority(1);
        t.start();
    }

    /**
     * Mirror of ThreadL2 for VOR R, using course cells 24–26 and frequency cells 18–23.
     */
    class ThreadR2 extends Thread {

        ControlDisplayUnit cdu;

        ThreadR2(ControlDisplayUnit c) {
            cdu = c;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if ((NavRadios.vorR.tuneMode == 'M') &&
                NavRadios.vorR.ea.isPowered && (NavRadios.vorR.typeIdx != 2)) {
                if (!Option.ngFmc) {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
                StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
                if (!FmcValidEntry.emptyScratchpad(scrpad)) {
                    if (cdu.isDeleteArmed()) {//delete
                        try {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            e.replace(24, 27, "720");
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.removeDeleteMsg();
                        } catch (Exception ex) {
                        }
                    } else if (!cdu.ltMsg) {	//R2 VPad active
                        try {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            if (scrpad.length() < 4) {
                                int tmp = FmcValidEntry.vorCourse(scrpad.toString());
                                if (tmp == -1) {
                                    cdu.fmcMsgBox.addInvalidEntryMsg();
                                    return;
                                } else {
                                    //Insert radial
                                    e.replace(24, 27, Expression.hdg000(tmp));
                                }
                            } else {
                                //dont have Slash
                                if (scrpad.toString().indexOf('/') == -1) {
                                    cdu.fmcMsgBox.addInvalidEntryMsg();
                                    return;
                                }
                                FmcValidEntry.VorAndRadial vr = new FmcValidEntry.VorAndRadial();
                                vr.check(scrpad.toString());
                                if ((vr.frq == -1) || (vr.hasSlash && (vr.crs == -1))) {
                                    cdu.fmcMsgBox.addInvalidEntryMsg();
                                    return;
                                } else {
                                    //Insert Freq
                                    e.replace(18, 24, vr.frq + "M");
                                    //Insert Radial
                                    if (vr.hasSlash) {
                                        e.replace(24, 27, Expression.hdg000(vr.crs));
                                    }
                                }
                            }
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.scrPadBlank();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts ThreadR2 on a minimum-priority thread.
     */
    @Override
        //R2 VOR_R
    void right2(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR2(cdu));
        t.setPriority(1);
        t.start();
    }

    /**
     * Handles L3 for ADF L, whose settings field is a five-digit frequency in cells 28–32 with a
     * mode letter at 33. Delete sets the letter to 'F' unless it is already 'F' or 'Z', which
     * counts as an invalid delete.
     */
    class ThreadL3 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL3(ControlDisplayUnit c) {
            cdu = c;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                }
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {
                if (cdu.isDeleteArmed()) {//delete
                    try {
                        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        char ch = e.charAt(33);
                        if ((ch != 'F') && (ch != 'Z')) {
                            e.setCharAt(33, 'F');
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.removeDeleteMsg();
                        } else {
                            cdu.fmcMsgBox.addInvalidDeleteMsg();
                        }
                    } catch (Exception ex) {
                    }
                } else if (!cdu.ltMsg) {
                    try {
                        int len = scrpad.length();
                        char c = scrpad.charAt(len - 1);
                        // A lone 'A' or 'B' changes only the mode letter; any other single
                        // character is rejected.
                        if (len == 1) {
                            if ((c == 'A') || (c == 'B')) {
                                StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                                e.replace(33, 34, scrpad.toString());
                                Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                                cdu.fmcMsgBox.scrPadBlank();
                            } else {
                                cdu.fmcMsgBox.addInvalidEntryMsg();
                            }
                            return;
                        }
                        // A trailing 'A' or 'B' is stripped and kept as the mode letter; otherwise
                        // the mode becomes 'F'.
                        if ((c == 'A') || (c == 'B')) {
                            scrpad.delete(len - 1, len);
                        } else {
                            c = 'F';
                        }
                        int tmp = FmcValidEntry.adfFreq(scrpad.toString());
                        if (tmp == -1) {
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                        } else {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            // Zero-pads to five digits so the field keeps six cells: tmp 3550 with
                            // 'B' writes "03550B".
                            if (tmp < 10000) {
                                e.replace(28, 34, "0" + tmp + c);
                            } else {
                                e.replace(28, 34, Integer.toString(tmp) + c);
                            }
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.scrPadBlank();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Starts ThreadL3 on a minimum-priority thread.
     */
    @Override
        //L3 ADF_L
    void left3(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL3(cdu));
        t.setPriority(1);
        t.start();
    }

    /**
     * Mirror of ThreadL3 for ADF R, using frequency cells 35–39 and the mode letter at 40.
     */
    class ThreadR3 extends Thread {

        ControlDisplayUnit cdu;

        ThreadR3(ControlDisplayUnit c) {
            cdu = c;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                }
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {
                if (cdu.isDeleteArmed()) {//delete
                    try {
                        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        char ch = e.charAt(40);
                        if ((ch != 'F') && (ch != 'Z')) {
                            e.setCharAt(40, 'F');
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.removeDeleteMsg();
                        } else {
                            cdu.fmcMsgBox.addInvalidDeleteMsg();
                        }
                    } catch (Exception ex) {
                    }
                } else if (!cdu.ltMsg) {
                    try {
                        int len = scrpad.length();
                        char c = scrpad.charAt(len - 1);
                        if (len == 1) {
                            if ((c == 'A') || (c == 'B')) {
                                StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                                e.replace(40, 41, scrpad.toString());
                                Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                                cdu.fmcMsgBox.scrPadBlank();
                            } else {
                                cdu.fmcMsgBox.addInvalidEntryMsg();
                            }
                            return;
                        }
                        if ((c == 'A') || (c == 'B')) {
                            scrpad.delete(len - 1, len);
                        } else {
                            c = 'F';
                        }
                        int tmp = FmcValidEntry.adfFreq(scrpad.toString());
                        if (tmp == -1) {
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                        } else {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            if (tmp < 10000) {
                                e.replace(35, 41, "0" + tmp + c);
                            } else {
                                e.replace(35, 41, Integer.toString(tmp) + c);
                            }
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.scrPadBlank();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    @Override
        //R3 ADF_R
    void right3(ControlDisplayUnit cdu) {
        // Starts ThreadR3 on a minimum-priority thread.
        Thread t = new Thread(new ThreadR3(cdu));
        t.setPriority(1);
        t.start();
    }

    /**
     * Handles L4 for the ILS, writing the same value to three ILS fields: frequency 42–46, 52–56,
     * 62–66; mode letter 47, 57, 67; course 48–50, 58–60, 68–70. Delete returns all three to mode
     * 'A', and an entry sets mode 'M' with a new frequency and/or course.
     * FmcGlobal.ilsTuningInhibited blocks manual switching and entries with a message, and makes
     * delete invalid.
     */
    class ThreadL4 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL4(ControlDisplayUnit c) {
            cdu = c;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) try {
                    sleep(500);
                } catch (InterruptedException e) {
                }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                // Switching to manual keeps the current frequencies and courses and changes only
                // the three mode letters.
                if (FmcGlobal.ilsDispMode == 1 && NavRadios.ilsL.tuneMode == 'A') {
                    if (FmcGlobal.ilsTuningInhibited) {
                        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiIlsTuneInhibitedMcp);
                    } else {
                        try {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            e.setCharAt(47, 'M');
                            e.setCharAt(57, 'M');
                            e.setCharAt(67, 'M');
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                        } catch (Exception ex) {
                        }
                    }
                } else if (FmcGlobal.ilsDispMode == 2 || NavRadios.ilsL.tuneMode == 'M') {
                    //copy frequency/course to the scratchpad
                    StringBuilder sb = new StringBuilder();
                    // Example: freq 10950 and course 45 put "109.50/045" in the scratchpad; the
                    // dot at 3 assumes a five-digit frequency.
                    int n = NavRadios.ilsL.freq;
                    sb.append(n).insert(3, '.').append('/');
                    n = (int) Math.round(NavRadios.ilsL.crsRadSelected / 0.017453292519943295) % 360;
                    if (n < 10) {
                        sb.append("00");
                    } else if (n < 100) {
                        sb.append('0');
                    }
                    sb.append(n);
                    cdu.fmcMsgBox.scrPadNew(sb.toString());
                }
            } else if (cdu.isDeleteArmed()) {
                // Delete is valid only when none of ilsL, ilsC or ilsR is already in 'A' and
                // tuning is not inhibited.
                if (NavRadios.ilsL.tuneMode == 'A' || NavRadios.ilsC.tuneMode == 'A' ||
                    NavRadios.ilsR.tuneMode == 'A' ||
                    FmcGlobal.ilsTuningInhibited) {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                } else {
                    try {
                        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        e.setCharAt(47, 'A');
                        e.setCharAt(57, 'A');
                        e.setCharAt(67, 'A');
                        Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.removeDeleteMsg();
                        NavRadios.setIlsAutotune(true);
                    } catch (Exception ex) {
                    }
                }
            } else if (!cdu.ltMsg) {
                if (!FmcGlobal.ilsTuningInhibited) {
                    try {
                        // A course-only entry starting with '/' needs the ILS already in manual
                        // mode.
                        if ((scrpad.charAt(0) == '/') && (NavRadios.ilsL.tuneMode != 'M')) {
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                            return;
                        }
                        FmcValidEntry.IlsAndRadial ir = new FmcValidEntry.IlsAndRadial();
                        ir.check(scrpad.toString());
                        // Invalid when neither a frequency nor a course-only form was parsed, or
                        // when a '/' is present but the course did not parse.
                        if (((!ir.hasCrsOnly && (ir.frq == -1))) || (ir.hasSlash && (ir.crs == -1))) {
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                        } else {
                            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                            //insert manual mode
                            e.replace(47, 48, "M");
                            e.replace(57, 58, "M");
                            e.replace(67, 68, "M");
                            //insert Freq
                            if (!ir.hasCrsOnly) {
                                // Each frequency replaces five cells, so only a five-digit value
                                // keeps the mode and course cells in place; a course-only entry
                                // leaves the frequencies as they are.
                                e.replace(42, 47, ir.frq + "");
                                e.replace(52, 57, ir.frq + "");
                                e.replace(62, 67, ir.frq + "");
                            }
                            //insert Radial
                            if (ir.hasSlash) {
                                e.replace(48, 51, Expression.hdg000(ir.crs));
                                e.replace(58, 61, Expression.hdg000(ir.crs));
                                e.replace(68, 71, Expression.hdg000(ir.crs));
                            }
                            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                            cdu.fmcMsgBox.scrPadBlank();
                        }
                    } catch (Exception ex) {
                    }
                } else {
                    FmcGlobal.addHiMsg(FmcGlobal.msgs.hiIlsTuneInhibitedMcp);
                }
            }
        }
    }

    @Override
        //L4 ILS/MLS
    void left4(ControlDisplayUnit cdu) {
        // Starts ThreadL4 on a minimum-priority thread.
        Thread t = new Thread(new ThreadL4(cdu));
        t.setPriority(1);
        t.start();
    }

    /**
     * Handles L6, the left preselect. From cell 72 the settings string holds ';'-separated fields:
     * the left preselect uses the 1st, 3rd and 5th, and ThreadR6 uses the 2nd, 4th and the tail
     * after the fifth ';'. An empty scratchpad recalls cduLPreselL into it, delete empties those
     * fields, and a valid entry replaces them.
     */
    class ThreadL6 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL6(ControlDisplayUnit c) {
            cdu = c;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                }
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            //VPad is empty
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                if (NavRadios.cduLPreselL.isEmpty()) {
                    return;
                }
                cdu.fmcMsgBox.scrPadNew(NavRadios.cduLPreselL);
            } else if (cdu.isDeleteArmed()) {
                StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                try {
                    // Trace for "a;b;c;d;e;f": empty field 1, step over field 2, empty field 3,
                    // step over field 4, empty field 5, giving ";b;;d;;f".
                    int next = e.indexOf(";", 72);
                    e.delete(72, next);
                    int last = e.indexOf(";", 72) + 1;
                    next = e.indexOf(";", last);
                    last = next + 1;
                    next = e.indexOf(";", last);
                    e.delete(last, next);
                    next = e.indexOf(";", last);
                    last = next + 1;
                    next = e.indexOf(";", last);
                    last = next + 1;
                    next = e.indexOf(";", last);
                    e.delete(last, next);
                    Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The delete prompt is removed even when the edit threw, in which case nothing was
                // written.
                cdu.fmcMsgBox.removeDeleteMsg();
            } //VPad >0 And FmcMsgBox empty
            else if (!cdu.ltMsg) {
                if (!FmcValidEntry.navRadPreselect(scrpad.toString())) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                } else {
                    try {
                        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        //Left Nav Radio NAV_preselect
                        int next = e.indexOf(";", 72);
                        e.delete(72, next);
                        // Each emptied field gets the scratchpad text inserted at the same point,
                        // so "a;b;c;d;e;f" with entry X becomes "X;b;X;d;X;f".
                        e.insert(72, scrpad);
                        int last = e.indexOf(";", 72) + 1;
                        next = e.indexOf(";", last);
                        last = next + 1;
                        next = e.indexOf(";", last);
                        e.delete(last, next);
                        e.insert(last, scrpad);
                        next = e.indexOf(";", last);
                        last = next + 1;
                        next = e.indexOf(";", last);
                        last = next + 1;
                        next = e.indexOf(";", last);
                        e.delete(last, next);
                        e.insert(last, scrpad);
                        Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.scrPadBlank();
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    @Override
        //L6 Preselect L
    void left6(ControlDisplayUnit cdu) {
        // Starts ThreadL6 on a minimum-priority thread.
        Thread t = new Thread(new ThreadL6(cdu));
        t.setPriority(1);
        t.start();
    }

    /**
     * Mirror of ThreadL6 for the right preselect, using cduLPreselR and the 2nd, 4th and last
     * fields.
     */
    class ThreadR6 extends Thread {

        ControlDisplayUnit cdu;

        ThreadR6(ControlDisplayUnit c) {
            cdu = c;
        }

        @Override
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc) {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                }
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            //VPad is empty
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                if (NavRadios.cduLPreselR.isEmpty()) {
                    return;
                }
                cdu.fmcMsgBox.scrPadNew(NavRadios.cduLPreselR);
            } else if (cdu.isDeleteArmed()) {
                StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                try {
                    // Trace for "a;b;c;d;e;f": empty field 2, step over 3, empty 4, step over 5,
                    // then cut everything after the fifth ';', giving "a;;c;;e;".
                    int next = e.indexOf(";", 72);
                    int last = next + 1;
                    next = e.indexOf(";", last);
                    e.delete(last, next);
                    next = e.indexOf(";", last);
                    last = next + 1;
                    next = e.indexOf(";", last);
                    last = next + 1;
                    next = e.indexOf(";", last);
                    e.delete(last, next);
                    next = e.indexOf(";", last);
                    last = next + 1;
                    next = e.indexOf(";", last);
                    // Cutting to the end also drops any fields past the sixth.
                    e.delete(next + 1, e.length());
                    Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                cdu.fmcMsgBox.removeDeleteMsg();
            } //VPad >0 And FmcMsgBox empty 
            else if (!cdu.ltMsg) {
                if (!FmcValidEntry.navRadPreselect(scrpad.toString())) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                } else {
                    try {
                        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                        int next = e.indexOf(";", 72);
                        int last = next + 1;
                        next = e.indexOf(";", last);
                        e.delete(last, next);
                        e.insert(last, scrpad);
                        next = e.indexOf(";", last);
                        last = next + 1;
                        next = e.indexOf(";", last);
                        last = next + 1;
                        next = e.indexOf(";", last);
                        e.delete(last, next);
                        e.insert(last, scrpad);
                        next = e.indexOf(";", last);
                        last = next + 1;
                        next = e.indexOf(";", last);
                        e.delete(next + 1, e.length());
                        // The new text becomes the last field, so entry Y turns "a;b;c;d;e;f" into
                        // "a;Y;c;Y;e;Y".
                        e.append(scrpad);
                        Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.scrPadBlank();
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    @Override
        //R6 Preselect R
    void right6(ControlDisplayUnit cdu) {
        // Starts ThreadR6 on a minimum-priority thread.
        Thread t = new Thread(new ThreadR6(cdu));
        t.setPriority(1);
        t.start();
    }

    /**
     * With ngFmc, which titles this page 1/2, the previous-page key goes to the nav options page;
     * otherwise it does nothing.
     */
    @Override
    void pagePrev(ControlDisplayUnit cdu) {
        if (Option.ngFmc) {
            cdu.selectCduPage(CduHub.pg[CduHub.pgNavOptions], 0);
        }
    }

    /**
     * Same target as pagePrev, so both keys lead to the nav options page.
     */
    @Override
    void pageNext(ControlDisplayUnit cdu) {
        if (Option.ngFmc) {
            cdu.selectCduPage(CduHub.pg[CduHub.pgNavOptions], 0);
        }
    }
}
