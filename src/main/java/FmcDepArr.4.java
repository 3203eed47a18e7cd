import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FmcDepArr {

    static boolean loading = false;

    /**
     * Holds the active route's arrival selection, sent on channel 800.
     */
    static DepArrSelections depArrSel0 = new DepArrSelections(Glob.qsDepArrSel0);

    static class ArrPack {
        /**
         * Default of four characters keeps the four charAt calls in set() valid before an airport
         * is loaded.
         */
        String apt = "____";

        /**
         * All 200 entries are created up front. arrayLen counts the ones in use.
         */
        ArrList[] li = new ArrList[200];

        int arrayLen;

        ArrPack() {
            for (int i = 0; i < 200; i++) {
                li[i] = new ArrList();
            }
        }
    }

    static class AppPack {
        String apt = "____";

        AppList[] li = new AppList[200];

        int arrayLen;
        /**
         * Index into li. set() compares the selected approach index against it to decide
         * vfrStartIdx.
         */
        int rwyStart;

        AppPack() {
            for (int i = 0; i < 200; i++) {
                li[i] = new AppList();
            }
        }
    }

    /**
     * Cleared after every selection.
     */
    static boolean wasArcCorr;

    /**
     * Set to 2 each time a selection on the active route completes.
     */
    static int newAptResetPermissionTimer;

    /**
     * Reset to 10 on every call to set().
     */
    static int depArrBlankTimer;

    static class ArrTransPack {
        FmcRte.Rte rteLnk;
        boolean showArrTransPack;                // when this pack is already set
        String apt = "____";
        String selStar = "";     // star ident
        String selStarTra = "";  // star trans
        String selApp = "";      // app ident
        String selAppTra = "";   // app trans
        boolean selStarDone;
        boolean selStarTraDone;
        boolean selAppDone;
        boolean selAppTraDone;

        String[] starAndTrans = new String[200];    // STARs, or the selected STAR followed by its transitions
        String[] appAndTrans = new String[200];     // approaches, or the selected approach followed by its transitions

        int arrayLenStarAndTrans;
        int starTraStartIdx;

        int arrayLenAppAndTrans;
        int appTraStartIdx;
        int vfrStartIdx;       // 200 if only IFR procs

        int maxLen;
        int maxPage;

        boolean hasVfrFa;

        /**
         * Synchronized so that two selections on the same pack cannot interleave their updates to
         * the shared lists and counters.
         */
        synchronized void set(FmcRte.Rte rt, ArrPack arr, AppPack app, int iLeft, int iRight, ControlDisplayUnit cdu) {
            // Handles a left (STAR / STAR transition) or right (approach / approach transition) selection:
            // fills starAndTrans and appAndTrans from the procedure files, stores the selection in the
            // route and loads the waypoints once the choice is complete.

            FmcDepArr.depArrBlankTimer = 10;

            // l and r are the next free slots in starAndTrans and appAndTrans. Each branch sets
            // them to the part of the list it keeps.
            int l = 0;
            int r = arrayLenAppAndTrans;
            String comp = "";
            boolean loadLeft = false;

            apt = arr.apt.toString();
            if (iLeft >= 0) {
                loadLeft = true;
                if (!selStarDone) {
                    // selStar was not set
                    if (!selAppDone) {
                        // iLeft is a STAR ident, not a trans (app and trans not set)
                        vfrStartIdx = app.rwyStart;
                        if (iLeft >= arr.arrayLen) return;
                        selStar = arr.li[iLeft].ident.toString();
                        // Choosing a STAR first rebuilds the approach list from scratch, filtered
                        // by the STAR's runways.
                        r = 0;
                    } else {
                        // iLeft indexes the STARs matching the selected approach
                        if (iLeft >= arrayLenStarAndTrans) return;
                        selStar = starAndTrans[iLeft].toString();
                    }
                    selStarDone = true;
                    // From here on, slot 0 holds the chosen STAR and its transitions start at slot
                    // 1.
                    starAndTrans[0] = selStar.toString();
                    starTraStartIdx = 1;
                    l = 1;
                } else {
                    // selStar was set
                    if (iLeft >= arrayLenStarAndTrans || iLeft < starTraStartIdx || starTraStartIdx >= arrayLenStarAndTrans) return;
                    selStarTra = starAndTrans[iLeft].toString();
                    starAndTrans[1] = selStarTra.toString();
                    // Clearing both indexes makes every file-scan block below skip itself. Only
                    // the list lengths, the route update and the waypoint load still run.
                    iLeft = -1;
                    iRight = -1;
                    // After this, the left list holds just the STAR (slot 0) and its chosen
                    // transition (slot 1).
                    l = 2;
                    selStarTraDone = true;
                }
            } else if (iRight >= 0 && !selAppDone) {
                if (!selStarDone) {
                    if (iRight >= app.arrayLen) return;
                    selApp = app.li[iRight].ident.toString();
                } else {
                    if (iRight >= arrayLenAppAndTrans) return;
                    selApp = appAndTrans[iRight].toString();
                }

                if (!selStarDone) {
                    // An index at or past rwyStart sets vfrStartIdx to 0. Otherwise it becomes
                    // 200.
                    vfrStartIdx = iRight >= app.rwyStart ? 0 : 200;
                } else {
                    vfrStartIdx = iRight >= vfrStartIdx ? 0 : 200;
                }
                selAppDone = true;
                appAndTrans[0] = selApp.toString();
                r = 1;
                appTraStartIdx = 1;
                // The left list is kept as it is, and the approach list restarts with the approach
                // in slot 0.
                l = arrayLenStarAndTrans;
                apt = arr.apt.toString();
            } else {
                // Slot 0 holds the approach itself, so a transition index must be at least 1. The
                // index must also be inside the list, with the approach chosen and no transition
                // chosen yet.
                if (iRight <= 0 || !selAppDone || selAppTraDone || iRight >= arrayLenAppAndTrans || appTraStartIdx != 1 || appTraStartIdx >= arrayLenAppAndTrans) return;
                selAppTra = appAndTrans[iRight].toString();
                appAndTrans[1] = selAppTra.toString();
                selAppTraDone = true;
                iLeft = -1;
                iRight = -1;
                l = arrayLenStarAndTrans;
                r = 2;
            }

            boolean anyTransIndependentStarFound = false;

            String sa = arr.apt;
            // Airport codes are stored as 127 minus each character, so the key is encoded once
            // here and compared byte for byte with raw records. For example, 'A' (65) is stored as
            // 62.
            byte ic0 = (byte) (127 - sa.charAt(0));
            byte ic1 = (byte) (127 - sa.charAt(1));
            byte ic2 = (byte) (127 - sa.charAt(2));
            byte ic3 = (byte) (127 - sa.charAt(3));

            byte star0 = 32;
            byte star1 = 32;
            byte star2 = 32;
            byte star3 = 32;
            byte star4 = 32;
            byte star5 = 32;

            if (selStarDone) {
                star0 = (byte) (127 - selStar.charAt(0));
                // Idents shorter than six characters are padded with spaces before encoding, so
                // the encoded key matches space-padded record fields. When no STAR is chosen, the
                // key stays at byte 32.
                star1 = (byte) (127 - (selStar.length() < 2 ? ' ' : selStar.charAt(1)));
                star2 = (byte) (127 - (selStar.length() < 3 ? ' ' : selStar.charAt(2)));
                star3 = (byte) (127 - (selStar.length() < 4 ? ' ' : selStar.charAt(3)));
                star4 = (byte) (127 - (selStar.length() < 5 ? ' ' : selStar.charAt(4)));
                star5 = (byte) (127 - (selStar.length() < 6 ? ' ' : selStar.charAt(5)));
            }

            StringBuilder sb = new StringBuilder();
            String[] br = new String[200]; // runways served by the selected STAR

            Proc proc = new Proc();
            boolean over = false;
            boolean loadAll = false;
            int skipped = 1;

            try {
                // If either file is missing, every lookup is skipped, but the page is still
                // refreshed below.
                RandomAccessFile fileE = new RandomAccessFile(Core.navFold(null) + "pe.w", "r");
                RandomAccessFile fileF = new RandomAccessFile(Core.navFold(null) + "pf.w", "r");
                try {
                    fileE.seek(37L);

                    RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pe0.w", "r");
                    idxFile.seek(37L);
                    // Index entries are an airport code followed by an 8-byte offset into the data
                    // file. If the airport is never found, the loop ends at end of file and the
                    // data file is scanned from byte 37.
                    while (skipped > 0) {
                        idxFile.read(proc.aptIcao);
                        if (proc.aptIcao[0] == ic0 && proc.aptIcao[1] == ic1 && proc.aptIcao[2] == ic2 && proc.aptIcao[3] == ic3) {
                            skipped = 0;
                            fileE.seek(idxFile.readLong());
                        } else {
                            skipped = idxFile.skipBytes(8);
                        }
                    }
                    try {
                        idxFile.close();
                    } catch (IOException ignored) {
                    }
                    skipped = 1;

                    // The scan stops at the first record of the airport. "over" limits the work to
                    // that one contiguous block, and the pointer is rewound so the inner loops
                    // reread the whole record.
                    while (skipped > 0 && !over) {
                        long fPoi = fileE.getFilePointer();
                        fileE.read(proc.aptIcao);
                        // The skip counts in each loop over this file must add up to the same
                        // record stride as this skip. Otherwise every later record is read out of
                        // alignment.
                        skipped = fileE.skipBytes(56);
                        if (skipped <= 0 || proc.aptIcao[0] != ic0
                                || proc.aptIcao[1] != ic1
                                || proc.aptIcao[2] != ic2
                                || proc.aptIcao[3] != ic3
                        ) continue;

                        over = true;
                        fileE.seek(fPoi);
                        if (iLeft >= 0) {
                            if (selStarTra.isEmpty()) {
                                boolean found = false;
                                // Finds the first record of the selected STAR. If there is none,
                                // the method returns without changing the list lengths or
                                // refreshing the CDU.
                                do {
                                    fPoi = fileE.getFilePointer();
                                    skipped = fileE.skipBytes(4);
                                    skipped = fileE.read(proc.procIdent);
                                    skipped = fileE.skipBytes(50);

                                    if (proc.procIdent[0] == star0
                                            && proc.procIdent[1] == star1
                                            && proc.procIdent[2] == star2
                                            && proc.procIdent[3] == star3
                                            && proc.procIdent[4] == star4
                                            && proc.procIdent[5] == star5
                                    ) found = true;
                                } while (skipped > 0 && !found);

                                if (!found) {
                                    try {
                                        fileE.close();
                                    } catch (IOException ignored) {
                                    }
                                    return;
                                }

                                fileE.seek(fPoi);

                                // Records of one STAR are contiguous, so the loop ends at the
                                // first differing ident. l < 200 keeps it inside the array.
                                while (skipped > 0 && found && l < 200) {
                                    skipped = fileE.skipBytes(4);
                                    skipped = fileE.read(proc.procIdent);
                                    if (skipped <= 0
                                            || proc.procIdent[0] != star0
                                            || proc.procIdent[1] != star1
                                            || proc.procIdent[2] != star2
                                            || proc.procIdent[3] != star3
                                            || proc.procIdent[4] != star4
                                            || proc.procIdent[5] != star5
                                    ) {
                                        found = false;
                                        continue;
                                    }

                                    proc.rteType = (char) fileE.readByte();
                                    skipped = fileE.read(proc.transIdent);

                                    sb.delete(0, sb.length());
                                    sb  .append((char) (byte) (127 - proc.transIdent[0]))
                                            .append((char) (byte) (127 - proc.transIdent[1]))
                                            .append((char) (byte) (127 - proc.transIdent[2]))
                                            .append((char) (byte) (127 - proc.transIdent[3]))
                                            .append((char) (byte) (127 - proc.transIdent[4]));

                                    // "RW" transitions name the runways the STAR serves. They are
                                    // collected only while no approach is chosen, because they are
                                    // used only to filter the approach list.
                                    if (!selAppDone && sb.charAt(0) == 'R' && sb.charAt(1) == 'W') { // loaded rwy
                                        final String ts = sb.substring(2).trim();

                                        if (r == 0 || !br[r - 1].equals(ts)) {  // skip consecutive duplicates
                                            br[r++] = ts;   // only if app not set
                                        }
                                    } else if (proc.rteType == 'G') {
                                        anyTransIndependentStarFound = true;
                                    } else if (proc.rteType == 'F') {   // STAR transition
                                        final String ts = sb.toString().trim();

                                        // The first transition is always added, even if it equals
                                        // the STAR ident in slot 0. After that, only consecutive
                                        // duplicates are dropped.
                                        if (l == starTraStartIdx || !starAndTrans[l - 1].equals(ts)) {
                                            starAndTrans[l++] = ts;
                                        }
                                    }

                                    skipped = fileE.skipBytes(44);
                                }

                                if (!selAppDone) {
                                    int brl = 0;
                                    if (r > 0) {
                                        int vfr = 200;
                                        boolean isVfr = false;
                                        boolean seen;

                                        for (int u = 0; u < app.arrayLen; u++) {
                                            seen = false;
                                            // isVfr is never reset, so every approach after the
                                            // first 'C' ident counts. vfr becomes the list index
                                            // of the first kept approach from that point on, and
                                            // stays 200 if there is none.
                                            if (app.li[u].ident.charAt(0) == 'C') isVfr = true;
                                            // Characters 1–3 of the approach ident give its
                                            // runway, and trailing '_' is dropped. For example,
                                            // "X27_" gives "27".
                                            comp = app.li[u].ident.substring(1, 4);
                                            if (comp.charAt(2) == '_') comp = comp.substring(0, 2);

                                            for (int h = 0; !seen && h < r; h++) {
                                                // A runway whose third character is 'B' matches any
                                                // approach with the same first two characters. "ALL"
                                                // approaches match every runway.
                                                if ((br[h].length() > 2 && br[h].charAt(2) == 'B' && comp.length() > 2 && br[h].substring(0, 2).equals(comp.substring(0, 2)))
                                                        || comp.equals(br[h]) || comp.equals("ALL")) {
                                                    if (vfr == 200 && isVfr) vfr = brl;
                                                    appAndTrans[brl++] = app.li[u].ident.toString();
                                                    seen = true;
                                                }
                                            }
                                        }
                                        vfrStartIdx = vfr;
                                    } else {
                                        brl = app.arrayLen;
                                        for (int h = 0; h < brl; h++) {
                                            appAndTrans[h] = app.li[h].ident.toString();
                                        }
                                    }
                                    r = brl;
                                }
                            }
                        } else if (iRight >= 0 && !selStarDone) {
                            String lastStar = "";
                            comp = selApp.substring(1, 4).trim();

                            if (comp.charAt(2) == '_') comp = comp.substring(0, 2);
                            boolean found = true;
                            while (skipped > 0 && found && l < 200) {
                                skipped = fileE.read(proc.aptIcao);
                                if (skipped <= 0
                                        || proc.aptIcao[0] != ic0
                                        || proc.aptIcao[1] != ic1
                                        || proc.aptIcao[2] != ic2
                                        || proc.aptIcao[3] != ic3
                                ) {
                                    found = false;
                                    continue;
                                }
                                skipped = fileE.read(proc.procIdent);
                                proc.rteType = (char) fileE.readByte();
                                skipped = fileE.read(proc.transIdent);

                                // 'F' records are STAR transitions and carry no runway, so they
                                // cannot filter STARs for an approach.
                                if (proc.rteType == 'F') {
                                    skipped = fileE.skipBytes(44);
                                    continue;
                                }

                                sb.delete(0, sb.length());
                                sb  .append((char) (byte) (127 - proc.transIdent[0]))
                                        .append((char) (byte) (127 - proc.transIdent[1]))
                                        .append((char) (byte) (127 - proc.transIdent[2]))
                                        .append((char) (byte) (127 - proc.transIdent[3]))
                                        .append((char) (byte) (127 - proc.transIdent[4]));

                                String ts = sb.toString().trim();
                                boolean all = ts.equals("ALL");

                                // Only runway or "ALL" records decide whether a STAR serves the
                                // chosen approach's runway.
                                if (!ts.startsWith("RW") && !all) {
                                    skipped = fileE.skipBytes(44);
                                    continue;
                                }
                                // For "ALL" this gives "L", but the "all" flag already accepts it.
                                ts = sb.substring(2).trim();
                                if ((ts.length() > 2 && ts.charAt(2) == 'B' && ts.substring(0, 2).equals(comp.substring(0, 2)))
                                        || ts.equals(comp) || all) {

                                    sb.delete(0, sb.length());
                                    sb  .append((char) (byte) (127 - proc.procIdent[0]))
                                            .append((char) (byte) (127 - proc.procIdent[1]))
                                            .append((char) (byte) (127 - proc.procIdent[2]))
                                            .append((char) (byte) (127 - proc.procIdent[3]))
                                            .append((char) (byte) (127 - proc.procIdent[4]))
                                            .append((char) (byte) (127 - proc.procIdent[5]));

                                    lastStar = sb.toString();
                                    ts = lastStar.trim();
                                    // Each STAR has several records, so consecutive duplicates are
                                    // collapsed into one list entry.
                                    if (l == 0 || !starAndTrans[l - 1].equals(ts)) {
                                        starAndTrans[l++] = ts;
                                    }
                                }
                                skipped = fileE.skipBytes(44);

                            }
                        }
                    }

                    if (iRight >= 0 && !selAppTraDone) {
                        ProcApp e = new ProcApp();

                        over = false;
                        comp = selApp;
                        fileF.seek(37L);

                        idxFile = new RandomAccessFile(Core.navFold(null) + "pf0.w", "r");
                        idxFile.seek(37L);
                        while (skipped > 0) {
                            skipped = idxFile.read(proc.aptIcao);
                            if (skipped > 0 && proc.aptIcao[0] == ic0 && proc.aptIcao[1] == ic1 && proc.aptIcao[2] == ic2 && proc.aptIcao[3] == ic3) {
                                skipped = 0;
                                fileF.seek(idxFile.readLong());
                            } else {
                                skipped = idxFile.skipBytes(8);
                            }
                        }
                        try {
                            idxFile.close();
                        } catch (IOException ec) {
                        }
                        skipped = 1;

                        while (skipped > 0 && !over) {
                            long fPoi = fileF.getFilePointer();
                            fileF.read(e.aptIcao);
                            skipped = fileF.skipBytes(60);
                            if (skipped <= 0 || e.aptIcao[0] != ic0 || e.aptIcao[1] != ic1 || e.aptIcao[2] != ic2 || e.aptIcao[3] != ic3) continue;

                            over = true;
                            boolean found = true;
                            fileF.seek(fPoi);
                            while (skipped > 0 && found && l < 200) {
                                skipped = fileF.read(e.aptIcao);
                                if (skipped <= 0
                                        || e.aptIcao[0] != ic0
                                        || e.aptIcao[1] != ic1
                                        || e.aptIcao[2] != ic2
                                        || e.aptIcao[3] != ic3
                                ) {
                                    found = false;
                                    continue;
                                }
                                e.appType = (char) fileF.readByte();
                                skipped = fileF.read(e.approachIdent);
                                e.multi = (char) fileF.readByte();
                                e.rteType = (char) fileF.readByte();
                                // Only 'A' records are approach transitions. Each skip after this
                                // point keeps the stride equal to the 60-byte skip after the
                                // airport code.
                                if (e.rteType != 'A') {
                                    skipped = fileF.skipBytes(54);
                                    continue;
                                }

                                // Only the three ident bytes are decoded here. appType and multi
                                // are compared with selApp exactly as read.
                                e.approachIdent[0] = (byte) (127 - e.approachIdent[0]);
                                e.approachIdent[1] = (byte) (127 - e.approachIdent[1]);
                                e.approachIdent[2] = (byte) (127 - e.approachIdent[2]);

                                if (selApp.charAt(0) != e.appType
                                        || selApp.charAt(1) != e.approachIdent[0]
                                        || selApp.charAt(2) != e.approachIdent[1]
                                        || selApp.charAt(3) != e.approachIdent[2]
                                        || selApp.charAt(4) != e.multi
                                ) {
                                    skipped = fileF.skipBytes(54);
                                    continue;
                                }


                                skipped = fileF.read(e.transIdent);
                                String ts;

                                sb.delete(0, sb.length());
                                sb  .append((char) (byte) (127 - e.transIdent[0]))
                                        .append((char) (byte) (127 - e.transIdent[1]))
                                        .append((char) (byte) (127 - e.transIdent[2]))
                                        .append((char) (byte) (127 - e.transIdent[3]))
                                        .append((char) (byte) (127 - e.transIdent[4]));
                                ts = sb.toString().trim();     // add trans

                                // Slot 0 is the approach itself, so the first transition is always
                                // added, and after that only consecutive duplicates are dropped.
                                if (r == 1 || !appAndTrans[r - 1].equals(ts)) {
                                    appAndTrans[r++] = ts;
                                }
                                skipped = fileF.skipBytes(49);

                            }
                        }
                    }

                    arrayLenStarAndTrans = l;
                    arrayLenAppAndTrans = r;

                    maxLen = arrayLenStarAndTrans > arrayLenAppAndTrans ? arrayLenStarAndTrans : arrayLenAppAndTrans;
                    // Five entries per page: maxLen 11 gives (10 / 5) + 1 = 3 pages, and maxLen 0
                    // gives 1 page.
                    maxPage = (maxLen - 1) / 5 + 1;

                    // An approach-side call always completes the selection. A STAR-side call
                    // completes it only with a transition, a 'G' record, or an approach already
                    // chosen.
                    if (!loadLeft
                            || loadLeft && (anyTransIndependentStarFound || !selStarTra.isEmpty() || !selApp.isEmpty())) {
                        // The active route writes to the shared depArrSel0 and channel 800. Other
                        // routes write to their own selection on channel 800 plus the route id.
                        if (rteLnk.rteId == FmcRte.rteActive) {
                            FmcDepArr.newAptResetPermissionTimer = 2;     // selection done

                            if (!FmcVnav.isErasePromptDisplayed()) FmcRte.setModAct(0);

                            if (!selStar.isEmpty()) FmcDepArr.depArrSel0.selStar = selStar.toString();
                            if (!selStarTra.isEmpty()) FmcDepArr.depArrSel0.selStarTrans = selStarTra.toString();
                            if (!selApp.isEmpty()) FmcDepArr.depArrSel0.selApp = selApp.toString();
                            if (!selAppTra.isEmpty()) FmcDepArr.depArrSel0.selAppTrans = selAppTra.toString();

                            FmcDepArr.depArrSel0.sendGlob(800);

                            // arrival airport differs from the route's destination
                            if (!apt.equals(FmcRte.rte0.sbDest.toString())) {
                                FmcDepArr.setOrigToDestArpt(FmcRte.rte0);
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e1) {
                                }
                            }
                        } else {
                            if (!selStar.isEmpty()) rteLnk.depArrSel.selStar = selStar.toString();
                            if (!selStarTra.isEmpty()) rteLnk.depArrSel.selStarTrans = selStarTra.toString();
                            if (!selApp.isEmpty()) rteLnk.depArrSel.selApp = selApp.toString();
                            if (!selAppTra.isEmpty()) rteLnk.depArrSel.selAppTrans = selAppTra.toString();

                            rteLnk.depArrSel.sendGlob(800 + rteLnk.rteId);

                            // arrival airport differs from the route's destination
                            if (!apt.equals(rteLnk.sbDest.toString())) {
                                FmcDepArr.setOrigToDestArpt(rteLnk);
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e1) {
                                }
                            }
                        }

                        loadAll = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fileE.close();
                } catch (IOException ignored) {
                }
                try {
                    fileF.close();
                } catch (IOException ignored) {
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // This runs even when a procedure file could not be opened, so the page is still shown
            // with whatever lists it holds.
            showArrTransPack = true;
            FmcDepArr.refreshCdu();
            FmcDepArr.wasArcCorr = false;


            // "loading" stays true only while waypoints load for a completed selection.
            if (loadAll) {
                FmcDepArr.loading = true;
                // A STAR-side call loads the STAR and, if an approach is already chosen, the
                // approach with hasVfrFa. An approach-side call always passes false.
                if (loadLeft) {
                    loadStarWaypoints(cdu);
                    if (!selApp.isEmpty()) {
                        loadAppWaypoints(cdu, hasVfrFa);
                    }
                } else {
                    if (!selStar.isEmpty()) {
                        loadStarWaypoints(cdu);
                    }

                    loadAppWaypoints(cdu, false);
                }
                FmcDepArr.loading = false;
            }
        }
    }

}
