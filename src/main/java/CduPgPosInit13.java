class CduPgPosInit13 extends CduHub.Page {

    CduPgPosInit13(int pgId, int lineId) {
        super(pgId, lineId);
    }

    void processText2B() {
        // A 24-character line means a reference airport is set. Without one, the placeholder has
        // leading dashes on the ground and is all fill characters when Pseu.inAirAltF23 is set.
        if (FmcGlobal.posInitArptLine.length() == 24)
            setDispLine(CduHub.DSP_L2B, FmcGlobal.posInitArptLine);            // airp/pos name lat/lon inv
        else
            if (!Pseu.inAirAltF23)
                setDispLine(CduHub.DSP_L2B, "----____________________");       // no airp/pos
            else
                setDispLine(CduHub.DSP_L2B, "________________________");       // no airp/pos
    }

    void processText3B() {
        // The gate placeholder shows dashes only once a 24-character airport line exists, since
        // the gate lookup in ThreadL3 needs the airport code.
        if (FmcGlobal.posInitGateLine.length() == 24)
            setDispLine(CduHub.DSP_L3B, FmcGlobal.posInitGateLine);             // gate name lat/lon inv
        else
            if (FmcGlobal.posInitArptLine.length() == 24)
                setDispLine(CduHub.DSP_L3B, "----____________________");        // no gate
            else
                setDispLine(CduHub.DSP_L3B, "________________________");        // no gate
    }

    void processText4s() {
        // Label priority is GPS time first, then manual time if either clock has GMT running, else
        // no source.
        if (Gps.anyGpsAvail)
            setDispLine(CduHub.DSP_L4S, "_UTC_(GPS)_______GPS POS");
        else
        if (Core.clockL.isGmtRunning() || Core.clockR.isGmtRunning())
            setDispLine(CduHub.DSP_L4S, "_UTC_(MAN)_______GPS POS");
        else
            setDispLine(CduHub.DSP_L4S, "_UTC_____________GPS POS");
    }

    void processText4B() {
        // Uses the same three-way priority as processText4s, so label and value always agree; only
        // the GPS case also shows the current position.
        if (Gps.anyGpsAvail)
            setDispLine(CduHub.DSP_L4B, FmcGlobal.utcGpsStr +
                Expression.cduLatLon(
                    Aerodynamics.realLat,
                    Aerodynamics.realLon) + "++++-+");
        else
            if (Core.clockL.isGmtRunning() || Core.clockR.isGmtRunning())
                setDispLine(CduHub.DSP_L4B, FmcGlobal.utcManStr + "__________________++++-+");
            else
                setDispLine(CduHub.DSP_L4B, "________________________");
    }


    void processText5s() {
        if (InertialReference.anyInAttMode)
            setDispLine(CduHub.DSP_L5S, "SET_HDG______SET_IRS_POS");
        else
            setDispLine(CduHub.DSP_L5S, "_____________SET_IRS_POS");
    }

    void processText5B() {
        String preStr;
        // Builds a six-character heading prefix: the entered heading while its timer runs, dashes
        // while awaiting entry in attitude mode, and fill otherwise.
        if (InertialReference.anyInAttMode) {
            if (InertialReference.hdgEnteredTimer > 0)
                preStr = Expression.hdg360(InertialReference.hdgEntered) + "o__";
            else
                preStr = "---o__";
        }
        else
            preStr = "______";

        // The position field appears only while some IRU aligns on the ground. Until an IRS
        // position is entered, it shows the entry prompt.
        if (InertialReference.anyInAlignMode && !Pseu.inAirAltF23)
            if (FmcGlobal.irsPosEntered) {
                // Takes the first aligning unit of iru[0] and iru[1], and falls back to iru[2]
                // when neither aligns.
                int idx = 2;
                if (InertialReference.iru[0].aligning)
                    idx = 0;
                else if (InertialReference.iru[1].aligning)
                    idx = 1;
                setDispLine(CduHub.DSP_L5B, preStr + Expression.cduLatLon(
                    InertialReference.iru[idx].lat,
                    InertialReference.iru[idx].lon));
            }
            else
                setDispLine(CduHub.DSP_L5B, preStr + "bbbobb.b_bbbbobb.b");         // nav inv
        else
            setDispLine(CduHub.DSP_L5B, preStr + "__________________");
    }

    void processAll() {
        // Returns without drawing anything when Network.notClient() is false.
        if (!Network.notClient()) {
            return;
        }

        // The page count in the title depends on the NG option: four pages with it, three without.
        setDispLine(CduHub.DSP_TIT, Option.ngFmc ?
                "______POS_INIT______1/4_++++++++++++++-" :
                "______POS_INIT______1/3_++++++++++++++-");

        setDispLine(CduHub.DSP_L1S, "________________LAST_POS");

        // processText1B is defined in the L and R subclasses, which read navCp or navFo
        // respectively.
        processText1B();
        setDispLine(CduHub.DSP_L2S, "_REF_AIRPORT____________");
        processText2B();

        setDispLine(CduHub.DSP_L3S,  "_GATE___________________");
        processText3B();

        processText4s();
        processText4B();

        processText5s();
        processText5B();

        setDispLine(CduHub.DSP_L6S,  "------------------------");
        setDispLine(CduHub.DSP_L6B,  "<INDEX____________ROUTE>");
   }

    class ThreadL2 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL2(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            // Every worker in this class calls setBlankTime(300) before any early return.
            cdu.setBlankTime(300);

            // we are airborne..
            if (Pseu.inAirAltF23)
                return;

            // The non-NG FMC waits 500 ms before reading the scratchpad; an interrupt just skips
            // the wait.
            if (!Option.ngFmc)
                try { sleep(500); } catch (InterruptedException e) {};

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {
                // With delete armed, the first two fields of the stored record (airport and gate)
                // are both reset to '-'.
                if (cdu.isDeleteArmed()) {
                    StringBuilder e = new StringBuilder(
                        Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0));
                    // sep1 is the index of the second ';', so replace(0, sep1, ...) covers fields
                    // one and two, e.g. "ABCD__pos;A1__pos;x" becomes "-;-;x". With fewer than two
                    // separators sep1 is -1, replace throws, and the catch prints the trace
                    // without writing.
                    int sep1 = e.indexOf(";", (e.indexOf(";") + 1));
                    try {
                        e.replace(0, sep1, "-;-");
                        Glob.qs[Glob.qsFmcPosInit].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.removeDeleteMsg();
                    } catch (Exception ex) { ex.printStackTrace(); }
                } else
                if (!cdu.ltMsg) {
                    // Airport entries must be exactly four characters; anything else gets the
                    // invalid-entry message before any lookup.
                    if (scrpad.length() != 4)
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    else {
                        ScanArpt.Airport apt = ScanArpt.getInfoByIcao(scrpad.toString());
                        if (apt == null)
                            cdu.fmcMsgBox.addNotInDataBaseMsg();
                        else {
                            StringBuilder e = new StringBuilder(
                                Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0));
                            int sep1 = e.indexOf(";", (e.indexOf(";") + 1));
                            try {
                                // Writes code + "__" + coordinates as field one and '-' as field
                                // two, so a new airport always clears the gate, e.g.
                                // "ABCD__<pos>;-;rest".
                                e.replace(0, sep1, scrpad + "__" + Expression.cduLatLon(apt.lat, apt.lon) + ";-");
                                Glob.qs[Glob.qsFmcPosInit].transfer(e.toString(), 'w', 1);
                                // The scratchpad is cleared only after the write succeeds; if an
                                // exception is thrown, the entry stays.
                                cdu.fmcMsgBox.scrPadBlank();
                            } catch (Exception ex) { ex.printStackTrace(); }
                        }
                    }
                }
            }
        }
    }
    void left2(ControlDisplayUnit cdu) {
        // Runs off the calling thread at minimum priority, so the 500 ms sleep and database
        // lookups do not hold up the caller.
        Thread t = new Thread(new ThreadL2(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    class ThreadL3 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL3(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            cdu.setBlankTime(300);

            // we are airborne, or no ref airport/pos..
            if (Pseu.inAirAltF23 || FmcGlobal.posInitArptLine.length() != 24)
                return;
            if (!Option.ngFmc)
                try { sleep(500); } catch (InterruptedException e) {};

            StringBuilder e = new StringBuilder(
                Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0));
            // sep1 is the start of field two and sep2 its end, so replace(sep1, sep2, ...)
            // rewrites only the gate field.
            int sep1 = e.indexOf(";") + 1;
            int sep2 = e.indexOf(";", sep1);
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {
                if (cdu.isDeleteArmed()) {
                    try {
                        e.replace(sep1, sep2, "-");
                        Glob.qs[Glob.qsFmcPosInit].transfer(e.toString(), 'w', 1);
                        cdu.fmcMsgBox.removeDeleteMsg();
                    } catch (Exception ex) { ex.printStackTrace(); }
                } else
                if (!cdu.ltMsg) {
                    // Gate names of up to five characters are accepted.
                    if (scrpad.length() > 5)
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    else {
                        // The lookup key is the first four characters of the stored record, the
                        // airport code, followed by the entered gate.
                        Calc.LatLonFloat c = ScanGate.getCoords(e.substring(0, 4) + scrpad.toString());
                        if (c == null)
                            cdu.fmcMsgBox.addNotInDataBaseMsg();
                        else {
                            // Pads to five characters and then adds one fill and the coordinates,
                            // e.g. "A1" becomes "A1____" + position. This gives the six-character
                            // prefix that ThreadR3 skips with substring(6, 24).
                            while (scrpad.length() < 5)
                                scrpad.append('_');
                            scrpad.append("_").append(Expression.cduLatLon(c.lat, c.lon));
                            try {
                                e.replace(sep1, sep2, scrpad.toString());
                                Glob.qs[Glob.qsFmcPosInit].transfer(e.toString(), 'w', 1);
                                cdu.fmcMsgBox.scrPadBlank();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
    void left3(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL3(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadL5 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL5(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            cdu.setBlankTime(300);

            // not in att mode, or hdg already entered..
            if (InertialReference.hdgEnteredTimer > 0 ||
                    !InertialReference.anyInAttMode)
                return;

            if (!Option.ngFmc)
                try { sleep(500); } catch (InterruptedException e) {};

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad) &&
                !cdu.isDeleteArmed() && !cdu.ltMsg) {
                // Headings must be three characters; non-numeric text fails parseInt and lands in
                // the catch as an invalid entry.
                if (scrpad.length() != 3)
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                else try {
                    int i = Integer.parseInt(scrpad.toString());
                    // Accepts 0 to 360 inclusive, and stores 0 as 360.
                    if (i < 0 || i > 360)
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    else {
                        InertialReference.hdgEntered = i == 0 ? 360 : i;
                        // While the timer is positive, processText5B shows this heading and the
                        // check at the top of run rejects further L5 entries.
                        InertialReference.hdgEnteredTimer = 3;
                        // Heading error is the entry minus the current heading converted from
                        // radians to whole degrees; adding 3600 keeps the modulo non-negative.
                        // E.g. entry 090 with a heading of 80.4 degrees gives (90-80+3600)%360 =
                        // 10, stored as 1000 after scaling by 100.
                        i = (i - (int)Math.round(Aerodynamics.publicLongiHdg / 0.017453292519943295) + 3600) % 360;
                        i *= 100;
                        Glob.qi[Glob.qiIrsHdgErr].transfer(i, 'w', 1);
                        InertialReference.hdgDrift = i;
                        cdu.fmcMsgBox.scrPadBlank();
                        processText5B();
                    }
                } catch (Exception e) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void left5(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL5(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void left6(ControlDisplayUnit cdu) {
        // Jumps to the init-ref page with a delay argument of 500.
        cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 500);
    }

    class ThreadR2 extends Thread {
        ControlDisplayUnit cdu;
        ThreadR2(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            cdu.setBlankTime(300);
            // we are airborne, or no ref airport/pos..
            if (Pseu.inAirAltF23)
                return;

            if (!Option.ngFmc)
                try { sleep(500); } catch (InterruptedException e) {};

            // Copies only into an empty scratchpad; a non-empty one is left as is, with no
            // message.
            if (FmcValidEntry.emptyScratchpad(new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)))))
                if (FmcGlobal.posInitArptLine.length() == 24)
                    cdu.fmcMsgBox.scrPadNew(Expression.latLon18TolatLon15(
                        FmcGlobal.posInitArptLine.substring(6, 24)));
        }
    }
    void right2(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR2(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadR3 extends Thread {
        ControlDisplayUnit cdu;
        ThreadR3(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            cdu.setBlankTime(300);
            // we are airborne, or no ref airport/pos..
            if (Pseu.inAirAltF23)
                return;

            if (!Option.ngFmc)
                try { sleep(500); } catch (InterruptedException e) {};

            if (FmcValidEntry.emptyScratchpad(new StringBuilder(CduHub.getTrimmed(
                Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)))))
                if (FmcGlobal.posInitGateLine.length() == 24)
                    cdu.fmcMsgBox.scrPadNew(Expression.latLon18TolatLon15(
                        FmcGlobal.posInitGateLine.substring(6, 24)));
        }
    }

    void right3(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR3(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadR4 extends Thread {
        ControlDisplayUnit cdu;
        ThreadR4(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            cdu.setBlankTime(300);
            if (!Option.ngFmc)
                try { sleep(500); } catch (InterruptedException e) {};

            // Copies the preDelta position only when any GPS is available. Unlike the other
            // workers, this one has no airborne check.
            if (FmcValidEntry.emptyScratchpad(new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)))))
                if (Gps.anyGpsAvail)
                    cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(
                        FmcGlobal.preDeltaLat, FmcGlobal.preDeltaLon));
        }
    }
    void right4(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR4(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadR5 extends Thread {
        ControlDisplayUnit cdu;
        ThreadR5(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            cdu.setBlankTime(300);

            // no alignment possible..
            if (!InertialReference.anyInAlignMode || Pseu.inAirAltF23)
                return;

            if (!Option.ngFmc)
                try { sleep(500); } catch (InterruptedException e) {};

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                // Re-checks align mode after the sleep, and picks the IRU by the same index rule
                // as processText5B.
                if (InertialReference.anyInAlignMode && !Pseu.inAirAltF23)
                    if (FmcGlobal.irsPosEntered) {
                        int idx = 2;
                        if (InertialReference.iru[0].aligning)
                            idx = 0;
                        else if (InertialReference.iru[1].aligning)
                            idx = 1;
                        cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(
                            InertialReference.iru[idx].lat,
                            InertialReference.iru[idx].lon));
                    }
            }
            else
                if (!cdu.isDeleteArmed() && !cdu.ltMsg) {
                    Calc.LatLonFloat p = Expression.getRadCoords15(scrpad.toString());        // careful, scrpad could be 6807.1_7235.5 !!
                    // A parsed latitude of exactly 9.0f is how this code recognizes a rejected
                    // entry.
                    if (p.lat == 9.0f)
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    else {
                        // A valid position goes to InertialReference, then the scratchpad is
                        // cleared.
                        InertialReference.setDataFromCduPosInitPage(p);
                        cdu.fmcMsgBox.scrPadBlank();
                    }
                }
        }
    }

    void right5(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR5(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void right6(ControlDisplayUnit cdu) {
        // Jumps to the route page with a delay argument of 500.
        cdu.selectCduPage(CduHub.pg[CduHub.pgRteL], 500);
    }
}
