/**
 * Builds the fourth RNP progress page of the CDU and takes RNP and vertical RNP entries from its
 * line select keys. processAll fills the title and all six line pairs, but only when
 * Network.notClient() holds, reading shared state from Routes, FmcGlobal, FmcNg and Option. Each
 * big line carries its text followed by a run of '+' and '-' flag characters, which the builders
 * append or patch by index. The 2L and 2R keys hand scratchpad parsing to low-priority threads
 * that write results into the Glob queues and report through the CDU message box, while prev and
 * next link to the third and first progress pages.
 */
class CduPgProgress44 extends CduHub.Page
{
    CduPgProgress44 (final int id, final int t) { super(id, t); }

    @Override void processText1s ()
    {
        // Leg 2 is shown only when a route is active and its body has at least four legs;
        // otherwise the small line is blanked.
        if (Routes.anyActiveRte && Routes.actBody.legsAmo > 3)
            setDispLine(CduHub.DSP_L1S, Routes.getSmaLeg(Routes.actBody, 2));
        else
            setDispLine(CduHub.DSP_L1S, "________________________");
    }

    @Override void processText1B ()
    {
        if (Routes.anyActiveRte && Routes.actBody.legsAmo > 3)
            FmcNg.makeColorStringAct(this, CduHub.DSP_L1B, 2, 0);
        else
            setDispLine(CduHub.DSP_L1B, "________________________");
    }

    @Override void processText2B ()
    {
        final StringBuilder sb = new StringBuilder(48);
        final StringBuilder tb = new StringBuilder(24);
        // A negative rnp is printed by its magnitude; neg only selects the flag prefix, a '-' run
        // instead of a '+' run.
        int rn = FmcGlobal.rnp;
        boolean neg = false;
        if (rn < 0) { neg = true; rn = -rn; }
        // Hundredths are printed as whole and decimal digits: rn = 200 gives "2.00", while rn =
        // 1234 gives "12.3" because four-digit values drop their last digit, so the field stays
        // four characters wide.
        sb.append(rn/100).append('.').append(rn%100/10);
        if (Math.abs(rn) < 1000) sb.append(rn%10);
        sb.append('/');
        // With no good IRU and no GPS in use, the actual value is blanked with underscores and a
        // fixed flag run replaces the computed one.
        if (FmcGlobal.goodIrusAmount == 0 && !FmcGlobal.gpsInUse)
        {
            sb.append("__________");
            tb.append(neg ? "----+++++++++++---++++-"
                          : "+++++++++++++++---++++-");
        }
        else
        {
            final int an = FmcGlobal.getDisplayAnp();
            // Same hundredths format but always with two decimals: an = 50 gives "0.50", an = 1250
            // gives "12.50".
            sb.append(an/100).append('.').append(an%100/10).append(an%10);
            sb.append("NM___");
            tb.append(neg ? "----":"++++");
            // A three-digit anp prints one character less, so one '_' pads it to the width of the
            // four-digit form, and the flag run differs to match.
            if (an < 1000) { sb.append('_'); tb.append("+++++--++"); }
            else tb.append("++++++--+");
        }
        // vert rnp/vertical accuracy:
        if (Option.ngNoVertRnp)
            sb.append("_________");
        else
        {
            // Flag run for the vertical part, appended after the lateral flags.
            tb.append("++---++++-");
            int vrm = FmcNg.vertRnpManual;
            int vr = FmcNg.vertRnp;
            // A manual vertical RNP above 9 overrides the automatic value and turns indices 15 to
            // 17 of tb into '+'.
            if (vrm > 9) { vr = vrm; tb.setCharAt(15, '+');
                                     tb.setCharAt(16, '+');
                                     tb.setCharAt(17, '+');
            }
            final int a = FmcNg.vertAnp;
            // Values below 100 get a leading '_' so a two-digit value still takes three columns,
            // e.g. 75 becomes "_75".
            if (vr < 100) sb.append('_');
            sb.append(vr);
            // vertical accuracy below 10 ft is shown blank
            if (a < 10) sb.append("/_____");
            else
                sb.append(a < 100 ? "/_":"/").append(a).append("FT");
        }
        // Flags go after the complete text, so all text must be built before this append.
        sb.append(tb.toString());
        setDispLine(CduHub.DSP_L2B, sb.toString());
    }

    @Override void processText3B ()
    {
        // The track error text is built elsewhere in FmcProgress2.sbTrkError; this page only
        // copies it.
        setDispLine(CduHub.DSP_L3B, FmcProgress2.sbTrkError.toString());
    }

    @Override void processText6B ()
    {
        // A negative approach RNP blanks the whole line.
        final int l = FmcNg.approachRnpCalc;
        if (l < 0)
            setDispLine(CduHub.DSP_L6B, "________________________");
        else
        {
            final StringBuilder sb = new StringBuilder(48);
            // determine in use vert rnp
            int v = FmcNg.vertRnpManual;
            // small stays true only when a manual vertical RNP is in use, which later sets flags
            // 43 to 45.
            boolean small = true;
            if (v < 10) // no manual vert. rnp, get automatic
            { small = false;
                // Without a manual value, the automatic vertical RNP is derived from a lateral
                // RNP: the approach value l when FmcGlobal.rnp is negative, else Routes.actRnp.
                v = FmcNg.getVertRnpByLatRnp(FmcGlobal.rnp < 0 ? l : Routes.actRnp);
            }
            // l = 30 gives "0.30NM____________" (18 characters) and gets one more '_'; l = 1234
            // gives "12.34NM____________", already 19, so the text before the vertical part is
            // always 19 columns.
            sb.append(l/100).append('.').append(l%100/10).append(l%10);
            sb.append("NM____________");
            if (sb.length() < 19) sb.append('_');
            if (Option.ngNoVertRnp)
            {
                // With vertical RNP disabled, five underscores finish the 24 text columns and the
                // flag run starts at index 24.
                sb.append("_____-------+");
                // A non-negative rnp turns flags 24 to 27 into '+', and 28 as well when l has four
                // digits and its text is one character longer.
                if (FmcGlobal.rnp >= 0)
                { sb.setCharAt(24, '+');
                  sb.setCharAt(25, '+');
                  sb.setCharAt(26, '+');
                  sb.setCharAt(27, '+');
                  if (l > 999) sb.setCharAt(28, '+');
                }
            }
            else
            {
                // Vertical RNP is right-aligned in three columns plus "FT": 5 becomes "__5FT", 250
                // becomes "250FT", ending the text at 24 columns.
                if (v < 10) sb.append("__");
                else if (v < 100) sb.append('_');
                sb.append(v).append("FT");
                // The flag run starts at index 24; its first part depends on whether l printed
                // four or five characters.
                sb.append(l < 1000 ? "------++" : "-------+");
                sb.append("+++++++++++----");
                // Same patch as the no-vertical case, since the columns before index 24 are laid
                // out identically in both branches.
                if (FmcGlobal.rnp >= 0)
                { sb.setCharAt(24, '+');
                  sb.setCharAt(25, '+');
                  sb.setCharAt(26, '+');
                  sb.setCharAt(27, '+');
                  if (l > 999) sb.setCharAt(28, '+');
                }
                // Indices 43 to 45 are patched only for a manual vertical RNP.
                if (small)
                { sb.setCharAt(43, '+');
                  sb.setCharAt(44, '+');
                  sb.setCharAt(45, '+');
                }
            }
            setDispLine(CduHub.DSP_L6B, sb.toString());
        }
    }

    @Override void processAll ()
    {
        // Nothing is drawn on this page unless Network.notClient() holds.
        if (Network.notClient())
        {
            setDispLine(CduHub.DSP_TIT, "______RNP_PROGRESS__4/4_++++++++++++++++++++-");
            processText1s();
            processText1B();
            setDispLine(CduHub.DSP_L2S, Option.ngNoVertRnp ? "_RNP_ACTUAL_____________"
                                                           : "_RNP_ACTUAL_VERT_RNP/ANP");
            processText2B();
            setDispLine(CduHub.DSP_L3S, "_XTK_ERROR_____VTK_ERROR");
            processText3B();
            setDispLine(CduHub.DSP_L4S, "________________________");
            setDispLine(CduHub.DSP_L4B, "________________________");
            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "________________________");
            setDispLine(CduHub.DSP_L6S, Option.ngNoVertRnp ? "RNP--APPROACH-----------"
                                                           : "RNP--APPROACH---VERT_RNP");
            processText6B();
        }
    }


    /**  2L: RNP entry */
    class ThreadL2 extends Thread
    {
        ControlDisplayUnit cdu;
        ThreadL2 (ControlDisplayUnit c) { cdu = c; }

        @Override public void run ()
        {
            // The scratchpad is read through its queue and trimmed before any check.
            final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx]
                                  .transfer(null, 'r', 0)).toString());
            // The position init record is a ';'-separated string whose third field holds the RNP
            // entry.
            final StringBuilder sb = new StringBuilder(Glob.qs[Glob.qsFmcPosInit]
                                             .transfer(null, 'r', 0).toString());
            try {
                // After these three steps sep2 is the start of the third field and sep1 the ';'
                // that ends it: for "a;b;150;x", sep2 = 4 and sep1 = 7, so [sep2, sep1) is "150".
                int sep1 = sb.indexOf(";");
                int sep2 = sb.indexOf(";", ++sep1);
                sep1 = sb.indexOf(";", ++sep2);
                if (!FmcValidEntry.emptyScratchpad(scrpad))
                {
                    // With delete armed, a field starting with '-' cannot be deleted; otherwise it
                    // is reset to Routes.actLegRnpStr, and the record is written back in both
                    // cases.
                    if (cdu.isDeleteArmed())
                    {
                        if (sb.charAt(sep2) == '-')
                            cdu.fmcMsgBox.addInvalidDeleteMsg();
                        else
                        {
                            sb.replace(sep2, sep1, Routes.actLegRnpStr);
                            cdu.fmcMsgBox.removeDeleteMsg();
                        }
                        Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
                    }
                    else
                    {
                        if (!cdu.ltMsg)
                        {
                            // More than four characters is rejected before parsing, so "0.30"
                            // passes but "10.50" does not.
                            if (scrpad.length() > 4)
                                cdu.fmcMsgBox.addInvalidEntryMsg();
                            else
                            {
                                // Moving the point right by two turns NM into hundredths: "0.3"
                                // gives 30, "1" gives 100, "12.5" gives 1250; non-numeric text
                                // throws and reaches the catch below.
                                int i = new java.math.BigDecimal(scrpad.toString()).movePointRight(2).intValue();
                                  // 0.01 to 99.99 NM
                                if (i >= 1 && i <= 9999)
                                {
                                    sb.replace(sep2, sep1, Integer.toString(i));
                                    Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
                                    cdu.fmcMsgBox.scrPadBlank();
                                    // The entry is kept even when it exceeds the route RNP or lies
                                    // under the displayed ANP; only a verify message follows,
                                    // after a one-second sleep on this thread.
                                    if (i > Routes.actRnp || i < FmcGlobal.getDisplayAnp()) // entry above default RNP or below ANP
                                    {
                                        try { sleep(1000); } catch (InterruptedException e) {}
                                        FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loVerifyRnpEntry);
                                    }
                                }
                                else
                                    cdu.fmcMsgBox.addInvalidEntryMsg();
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception, including a NumberFormatException from the parse, ends as an
                // invalid entry message.
                cdu.fmcMsgBox.addInvalidEntryMsg();
            }
        }
    }  // class ThreadL2

    @Override void left2 (final ControlDisplayUnit cdu)
    {
        // ThreadL2 is itself a Thread but is passed as the Runnable of a new one at minimum
        // priority, so parsing and the one-second sleep never run on the calling thread.
        final Thread t = new Thread(new ThreadL2(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    /**
     *  2R: VERT RNP entry */
    class ThreadR2 extends Thread
    {
        ControlDisplayUnit cdu;
        ThreadR2 (ControlDisplayUnit c) { cdu = c; }

        @Override public void run ()
        {
            final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx]
                                  .transfer(null, 'r', 0)).toString());
            try {
                if (!FmcValidEntry.emptyScratchpad(scrpad))
                {
                    if (cdu.isDeleteArmed())
                    {
                        // A manual vertical RNP below 10 counts as none set, so there is nothing
                        // to delete; otherwise 0 is written to clear it.
                        if (FmcNg.vertRnpManual < 10)
                            cdu.fmcMsgBox.addInvalidDeleteMsg();
                        else
                        {
                            Glob.qi[Glob.qiVertRnp].transfer(0, 'w', 1);
                            cdu.fmcMsgBox.removeDeleteMsg();
                        }
                    }
                    else
                    {
                        if (!cdu.ltMsg)
                        {
                            // Whole feet only: "250" is accepted, while "250.5" or letters throw
                            // and give an invalid entry message; the accepted range is 10 to 999.
                            int i = Integer.parseInt(scrpad.toString());
                            if (i >= 10 && i <= 999)
                            {
                                Glob.qi[Glob.qiVertRnp].transfer(i, 'w', 1);
                                cdu.fmcMsgBox.scrPadBlank();
                                if (i > FmcNg.vertRnp || i < FmcNg.vertAnp) // entry above vert. rnp
                                {                                           // or below vert. anp
                                    try { sleep(1000); } catch (InterruptedException e) {}
                                    FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loVerifyVertRnpEntry);
                                }
                            }
                            else
                                cdu.fmcMsgBox.addInvalidEntryMsg();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                cdu.fmcMsgBox.addInvalidEntryMsg();
            }
        }
    }  // class ThreadR2

    @Override void right2 (ControlDisplayUnit cdu)
    {
        if (!Option.ngNoVertRnp)
        {
            final Thread t = new Thread(new ThreadR2(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * Previous goes to the third progress page.
     */
    @Override void pagePrev (final ControlDisplayUnit cdu)
    { cdu.selectCduPage(CduHub.pg[CduHub.pgProgress33], 0); }

    /**
     * Next wraps to the first progress page, closing the 4/4 cycle.
     */
    @Override void pageNext (final ControlDisplayUnit cdu)
    { cdu.selectCduPage(CduHub.pg[CduHub.pgProgress13], 0); }

}  // class CduPgProgress44
