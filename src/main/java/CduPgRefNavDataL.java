/**
 * Draws the left REF NAV DATA page and handles its line select keys. processAll shows three line
 * pairs prepared in FmcRefNavData.fmcL, then either NG FMC blank lines with a NAV OPTIONS prompt
 * or the navaid and VOR-only inhibit rows. A 1L entry is parsed on a low-priority ThreadL1 as a
 * runway, a route waypoint or a database waypoint, with FmcRefNavData.isSearchingDatabase set by
 * left1 and cleared by the thread so that a press during a search starts no second one. The
 * inhibit keys and the VOR toggle act only when Option.ngFmc is false.
 */
class CduPgRefNavDataL extends CduHub.Page
{
    CduPgRefNavDataL (final int id, final int t) { super(id, t); }

    @Override void processAll ()
    {
        // The page stays undrawn until a situation has loaded (situLoadedTime above zero), and
        // only when not a network client.
        if (Network.notClient() && Core.situLoadedTime > 0)
        {
            setDispLine(CduHub.DSP_TIT, "_____REF_NAV_DATA_______");
            setDispLine(CduHub.DSP_L1S, FmcRefNavData.fmcL.line1s);
            setDispLine(CduHub.DSP_L1B, FmcRefNavData.fmcL.line1b);
            setDispLine(CduHub.DSP_L2S, FmcRefNavData.fmcL.line2s);
            setDispLine(CduHub.DSP_L2B, FmcRefNavData.fmcL.line2b);
            setDispLine(CduHub.DSP_L3S, FmcRefNavData.fmcL.line3s);
            setDispLine(CduHub.DSP_L3B, FmcRefNavData.fmcL.line3b);
            if (Option.ngFmc)
            {
                setDispLine(CduHub.DSP_L4S, "________________________");
                setDispLine(CduHub.DSP_L4B, "________________________");
                setDispLine(CduHub.DSP_L5S, "________________________");
                setDispLine(CduHub.DSP_L5B, "________________________");
                setDispLine(CduHub.DSP_L6S, "------------------------");
                setDispLine(CduHub.DSP_L6B, "<INDEX______NAV_OPTIONS>");
            }
            else
            {
                setDispLine(CduHub.DSP_L4S, "_____NAVAID_INHIBIT_____");
                setDispLine(CduHub.DSP_L6S, "-------------VOR/DME_NAV");
                final StringBuilder sb = new StringBuilder();
                // An identifier starting with '-' means none and is shown as "----"; the left one
                // is followed by 15 underscores before the right one.
                if (FmcRefNavData.inhibNavL.strId.charAt(0) != '-')
                    sb.append(FmcRefNavData.inhibNavL.strId).append("_______________");
                else sb.append("----_______________");
                if (FmcRefNavData.inhibNavR.strId.charAt(0) != '-')
                    sb.append(FmcRefNavData.inhibNavR.strId);
                else sb.append("----");
                CduHub.insert_(sb, 5, 24);
                setDispLine(CduHub.DSP_L4B, sb.toString());
                setDispLine(CduHub.DSP_L5S, "____VOR_ONLY_INHIBIT____");
                // While inhibAll is set the VOR row shows ALL on both sides and the prompt offers
                // ENABLE; otherwise it lists the VOR identifiers with an INHIBIT prompt.
                if (!FmcRefNavData.inhibAll)
                {
                    // The same builder is emptied and reused for the VOR row.
                    sb.delete(0, sb.length());
                    if (FmcRefNavData.inhibVorL.strId.charAt(0) != '-')
                        sb.append(FmcRefNavData.inhibVorL.strId).append("_______________");
                    else sb.append("----_______________");
                    if (FmcRefNavData.inhibVorR.strId.charAt(0) != '-')
                        sb.append(FmcRefNavData.inhibVorR.strId);
                    else sb.append("----");
                    CduHub.insert_(sb, 5, 24);
                    setDispLine(CduHub.DSP_L5B, sb.toString());
                    setDispLine(CduHub.DSP_L6B, "<INDEX__________INHIBIT>");
                }
                else
                {
                    setDispLine(CduHub.DSP_L5B, "ALL__________________ALL-");
                    setDispLine(CduHub.DSP_L6B, "<INDEX___________ENABLE>");
                }
            }
        }
    }  // processAll


    /**
     *  1L: runway, route waypoint or database waypoint entry; "VECTORS" is rejected */
    class ThreadL1 extends Thread
    {
        ControlDisplayUnit cdu;
        ThreadL1 (ControlDisplayUnit c) { cdu = c; }

        @Override public void run ()
        {
            // On the non-NG FMC the thread waits 300 ms before reading the scratchpad.
            if (!Option.ngFmc) try { sleep(300); } catch (InterruptedException e) {}
            String s;
            final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx]
                                                 .transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad))
            {
                if (cdu.isDeleteArmed())
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                else
                {
                    if (!cdu.ltMsg)
                    {
                        s = scrpad.toString();
                        //{{{ runway entry:
                        if (s.equals("VECTORS"))
                        {
                            // This early return skips the end of run, so the search flag is
                            // cleared here.
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                            FmcRefNavData.isSearchingDatabase = false;
                            return;
                        }
                        // two leading digits with optional R/L/C/T suffix: prefix "RW" for a runway ID
                        if (s.length() >= 2
                            && Calc.isNumeric(s.charAt(0)) && Calc.isNumeric(s.charAt(1))
                            && (s.length() == 2 || s.length() == 3
                                && (
                                    s.charAt(2) == 'R' || s.charAt(2) == 'L' || s.charAt(2) == 'C' || s.charAt(2) == 'T')))
                            s = "RW" + s;
                        // runway at the destination of the VNAV route
                        Routes.RteBody r = FmcVnav.getVnavRteBody();
                        // isRunway checks s against the destination of the VNAV route: -1 means
                        // not a runway and the search goes on, 2 not in database, 1 invalid, and
                        // any other code accepts it and blanks the scratchpad; thanks to the
                        // prefix above, "27" arrives as "RW27" and "09L" as "RW09L", while "9L"
                        // stays unchanged.
                        int code = FmcRefNavData.fmcL.isRunway(s, r.rteLink.sbDest.toString());
                        if (code != -1)
                        {
                            if (code == 2)
                                cdu.fmcMsgBox.addNotInDataBaseMsg();
                            else if (code == 1)
                                cdu.fmcMsgBox.addInvalidEntryMsg();
                            else cdu.fmcMsgBox.scrPadBlank();
                            FmcRefNavData.isSearchingDatabase = false;
                            return;
                        }
                        //}}}
                        //{{{ waypoint on the route:
                        int v = FmcValidEntry.getRteWptIdxByString(r, s);
                        // Only a positive index counts as a match on the route; the leg found is
                        // then looked up in the world database.
                        if (v > 0)
                        {
                            FmcRefNavData.fmcL.searchEnrouteWptInWorldDb(r.leg[v]);
                            cdu.fmcMsgBox.scrPadBlank();
                            return;
                        }
                        //}}}
                        //{{{ any database waypoint:
                        FmcRte.desiredWptL.cancel = false;
                        // Falls back to any database waypoint, clearing cancel first; the same
                        // result codes as isRunway decide the message.
                        code = FmcRte.desiredWptL.set(s, 0, r, 6, Routes.nrp.lat, Routes.nrp.lon);
                        if (code == 2)
                            cdu.fmcMsgBox.addNotInDataBaseMsg();
                        else if (code == 1)
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                        else cdu.fmcMsgBox.scrPadBlank();
                        //}}}
                    }
                }
            }
            // Reached by every path that does not return early, including an empty scratchpad,
            // delete armed and ltMsg set, so the next 1L press can start a new search.
            FmcRefNavData.isSearchingDatabase = false;
        }  // run
    }  // ThreadL1


    @Override void left1 (final ControlDisplayUnit cdu)
    {
        // The blank time is set on every press, even when a search is already running and no
        // thread is started.
        cdu.setBlankTime(500);
        if (!FmcRefNavData.isSearchingDatabase)
        {
            // The flag is set here before start and cleared by ThreadL1, so presses during a
            // search are ignored.
            FmcRefNavData.isSearchingDatabase = true;
            final Thread t = new Thread(new ThreadL1(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * The inhibit keys act only on the non-NG FMC, where rows 4 and 5 show inhibit fields.
     */
    @Override void left4 (final ControlDisplayUnit cdu)
    { if (!Option.ngFmc) FmcRefNavData.lsk(cdu, 41, FmcRte.desiredWptL); }

    @Override void left5 (final ControlDisplayUnit cdu)
    {
        if (!Option.ngFmc)
        {
            // With all VORs inhibited, 5L only blanks for 500 ms instead of editing a VOR entry.
            if (FmcRefNavData.inhibAll) cdu.setBlankTime(500);
            else FmcRefNavData.lsk(cdu, 51, FmcRte.desiredWptL);
        }
    }

    @Override void left6 (final ControlDisplayUnit cdu)
    { cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 500); }


    @Override void right4 (final ControlDisplayUnit cdu)
    { if (!Option.ngFmc) FmcRefNavData.lsk(cdu, 42, FmcRte.desiredWptL); }

    @Override void right5 (final ControlDisplayUnit cdu)
    {
        if (!Option.ngFmc)
        {
            if (FmcRefNavData.inhibAll) cdu.setBlankTime(500);
            else FmcRefNavData.lsk(cdu, 52, FmcRte.desiredWptL);
        }
    }

    @Override void right6 (final ControlDisplayUnit cdu)
    {
        // 6R opens NAV OPTIONS on the NG FMC; otherwise it toggles the all-VOR inhibit that
        // processAll shows as ALL with an ENABLE prompt.
        if (Option.ngFmc) cdu.selectCduPage(CduHub.pg[CduHub.pgNavOptions], 0);
        else
        {
            cdu.setBlankTime(500);
            FmcRefNavData.toggleVorAll();
        }
    }

}  // CduPgRefNavDataL
