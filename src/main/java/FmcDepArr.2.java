import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Holds the departure/arrival selection packs; SID and runway lists are filled from the nav data
 * files pd.w and its index pd0.w.
 */
class FmcDepArr {
    /**
     * Fixed capacity of 200 SIDs, every slot filled in the constructor so no entry is null;
     * arrayLen is the count actually in use.
     */
    static class SidPack {
        String apt = "____";
        SidList[] sl = new SidList[200];
        int arrayLen;

        SidPack() {
            for (int i = 0; i < 200; i++) sl[i] = new SidList();
        }
    }

    static boolean loading;

    static boolean wasArcCorr;
    static int newAptResetPermissionTimer;

    static DepArrSelections depArrSel0 = new DepArrSelections(Glob.qsDepArrSel0);

    static int depArrBlankTimer;

    static class DepTransPack {
        FmcRte.Rte rteLnk;
        boolean showSidTransPack;
        String apt = "____";
        String selSid = "", selTra = "", selRwy = "";
        boolean selSidDone, selTraDone, selRwyDone, allRwys;
        String[] sidAndTrans = new String[200];
        String[] rwy = new String[30];
        int arrayLenSidAndTrans, transStartIdx, arrayLenRwys, maxLen, maxPage;

        /**
         * Handles one line selection: iSid below transStartIdx picks a SID, iSid at or above it
         * picks a transition, otherwise iRwy picks a runway. Then it rebuilds the lists from the
         * file and commits the selection once a runway or an all-runway SID is known.
         */
        synchronized void set(FmcRte.Rte rt, SidPack sp, int iSid, int iRwy, ControlDisplayUnit cdu) {
            // These two run even when the selection is rejected by an early return below.
            Routes.cancelPendingDirTo();
            depArrBlankTimer = 10;
            int i = 0, r = arrayLenRwys, iTra = -1;
            // sidAndTrans holds SIDs in [0, transStartIdx) and transitions after them, so one
            // index covers both lists.
            if (iSid >= this.transStartIdx) {
                if (iSid < arrayLenSidAndTrans) {
                    iTra = iSid;
                    iSid = -1;
                } else return;
            }
            this.apt = sp.apt.toString();
            try {
                if (iSid >= 0) {
                    if (!this.selSidDone) {
                        if (!this.selRwyDone) {
                            r = 0;
                            if (iSid < sp.arrayLen) this.selSid = sp.sl[iSid].ident.toString();
                            else return;
                        } else {
                            // With a runway already chosen, the SID list is the filtered
                            // sidAndTrans, not the full SidPack list.
                            if (iSid < this.arrayLenSidAndTrans && iSid < this.transStartIdx) {
                                this.selSid = this.sidAndTrans[iSid].toString();
                                this.selTraDone = false;
                            } else return;
                        }
                        this.selSidDone = true;
                        // After a SID is chosen, the list shrinks to the SID at 0, then an already
                        // chosen transition at 1, then the transitions read below.
                        this.sidAndTrans[0] = this.selSid.toString();
                        this.transStartIdx = 1;
                        if (!this.selTraDone) i = this.transStartIdx;
                        else {
                            this.sidAndTrans[1] = this.selTra.toString();
                            // A transition kept from before sits at 1, so appending starts at 2.
                            i = this.transStartIdx + 1;
                        }
                        this.allRwys = false;
                    } else return;
                } else if (iTra >= 0) {
                    if (!this.selTraDone) {
                        this.selTra = this.sidAndTrans[iTra].toString();
                        this.sidAndTrans[1] = this.selTra.toString();
                    } else return;
                    this.selTraDone = true;
                    i = 2;
                    this.transStartIdx = 1;
                } else if (iRwy >= 0) {
                    if (!this.selRwyDone) {
                        if (!this.selSidDone) {
                            // With no SID chosen, runways index the airport's full runway list;
                            // afterwards they index the SID-filtered rwy list.
                            if (iRwy < rt.depRwyArrayLen) this.selRwy = rt.depRwy[iRwy].rwyStr.toString();
                            else return;
                        } else {
                            if (iRwy < this.arrayLenRwys) this.selRwy = this.rwy[iRwy].toString();
                            else return;
                        }
                        this.selRwyDone = true;
                        this.rwy[0] = this.selRwy.toString();
                        r = 1;
                        i = this.arrayLenSidAndTrans;
                        this.apt = sp.apt.toString();
                    } else return;
                } else return;
            } catch (Exception e) {
                // A failure here is only printed, and the file is still read with whatever state
                // was set.
                e.printStackTrace();
            }

            // identifiers are stored in the files as 127 - character
            String sa = sp.apt;
            // sp.apt must have at least four characters. This runs outside the try blocks, so a
            // shorter value throws out of set. Example: 'A' (65) is stored as 62.
            byte ic0 = (byte) (127 - sa.charAt(0)), ic1 = (byte) (127 - sa.charAt(1));
            byte ic2 = (byte) (127 - sa.charAt(2)), ic3 = (byte) (127 - sa.charAt(3));
            // 32 is a space, the padding for SIDs shorter than six characters; only the first six
            // characters are compared.
            byte sid0 = 32, sid1 = 32, sid2 = 32, sid3 = 32, sid4 = 32, sid5 = 32;
            if (this.selSidDone) {
                sid0 = (byte) (127 - this.selSid.charAt(0));
                sid1 = (byte) (127 - (this.selSid.length() < 2 ? ' ' : this.selSid.charAt(1)));
                sid2 = (byte) (127 - (this.selSid.length() < 3 ? ' ' : this.selSid.charAt(2)));
                sid3 = (byte) (127 - (this.selSid.length() < 4 ? ' ' : this.selSid.charAt(3)));
                sid4 = (byte) (127 - (this.selSid.length() < 5 ? ' ' : this.selSid.charAt(4)));
                sid5 = (byte) (127 - (this.selSid.length() < 6 ? ' ' : this.selSid.charAt(5)));
            }
            Proc f = new Proc();
            boolean over = false, loadAll = false;
            StringBuilder sb = new StringBuilder();
            int skipped = 1;
            String[] br = new String[30];
            try {
                RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pd.w", "r");
                try {
                    file.seek(37);
                    RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pd0.w", "r");
                    idxFile.seek(37);
                    long fPoi;
                    // Index entries are an airport ident followed by an 8-byte offset into pd.w.
                    // If the airport is absent, the loop ends at end of file and pd.w is scanned
                    // from its header end.
                    while (skipped > 0) {
                        idxFile.read(f.aptIcao);
                        if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
                            skipped = 0; //quit the loop
                            file.seek(idxFile.readLong());
                        } else skipped = idxFile.skipBytes(8);
                    }
                    try {
                        idxFile.close();
                    } catch (IOException ignored) {
                    }
                    skipped = 1;
                    while (skipped > 0 && !over) {
                        fPoi = file.getFilePointer();
                        file.read(f.aptIcao);
                        // Every loop reads and skips exactly one record's worth of bytes; changing
                        // one count without the others misaligns all later reads.
                        skipped = file.skipBytes(57);
                        if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
                            over = true;
                            file.seek(fPoi); //back to the beginning of the record
                            if (iSid >= 0) {
                                if (!this.selTraDone) {
                                    boolean found = false;
                                    // Matching records of one SID are assumed to be contiguous;
                                    // the loop below stops at the first record with another ident.
                                    do { // look for the first record of the selected SID
                                        fPoi = file.getFilePointer();
                                        skipped = file.skipBytes(4);
                                        skipped = file.read(f.procIdent);
                                        skipped = file.skipBytes(51);
                                        if (f.procIdent[0] == sid0 && f.procIdent[1] == sid1 && f.procIdent[2] == sid2 && f.procIdent[3] == sid3 && f.procIdent[4] == sid4 && f.procIdent[5] == sid5)
                                            found = true;
                                    } while (skipped > 0 && !found);
                                    if (!found) {
                                        try {
                                            file.close();
                                        } catch (IOException ignored) {
                                        }
                                        // A SID not found leaves the lists and lengths as they
                                        // were, and the CDU is not refreshed.
                                        return;
                                    }
                                    // Rewind so the loop below reads the first matching record
                                    // again.
                                    file.seek(fPoi);
                                    transLoop:
                                    while (skipped > 0 && found && i < 200) {
                                        skipped = file.skipBytes(4);
                                        skipped = file.read(f.procIdent);
                                        if (skipped > 0) {
                                            if (f.procIdent[0] != sid0 || f.procIdent[1] != sid1 || f.procIdent[2] != sid2 || f.procIdent[3] != sid3 || f.procIdent[4] != sid4 || f.procIdent[5] != sid5) {
                                                found = false;
                                                continue transLoop;
                                            }
                                            f.rteType = (char) file.readByte();
                                            skipped = file.read(f.transIdent);
                                            sb.delete(0, sb.length());
                                            sb.append((char) (byte) (127 - f.transIdent[0]));
                                            sb.append((char) (byte) (127 - f.transIdent[1]));
                                            sb.append((char) (byte) (127 - f.transIdent[2]));
                                            sb.append((char) (byte) (127 - f.transIdent[3]));
                                            sb.append((char) (byte) (127 - f.transIdent[4]));
                                            if (f.rteType == 'E') {
                                                String ts = sb.toString().trim();
                                                // Only consecutive duplicates are dropped, which
                                                // relies on the record order.
                                                if (i == this.transStartIdx || !this.sidAndTrans[i - 1].equals(ts))
                                                    this.sidAndTrans[i++] = ts;
                                            } else {
                                                // Each non-'E' record overwrites this, so the last
                                                // one read decides.
                                                this.allRwys = sb.toString().equals("ALL  ");
                                                // Once a runway is chosen, rwy already holds just
                                                // that runway and is not rebuilt.
                                                if (!this.selRwyDone && (sb.charAt(0) == 'R' && sb.charAt(1) == 'W')) {
                                                    String ts = sb.substring(2).trim();
                                                    if (r == 0 || !br[r - 1].equals(ts)) br[r++] = ts;
                                                }
                                            }
                                            skipped = file.skipBytes(45);
                                        } else found = false;
                                    }
                                    if (!this.selRwyDone) {
                                        int brl = 0;
                                        if (r > 0) {// expand 'B' runway entries to the matching airport runways
                                            for (int h = 0; h < r; h++) {
                                                // Example: "27B" expands to every airport runway of
                                                // three or more characters starting with "27", such
                                                // as "27L" and "27R".
                                                if (br[h].length() > 2 && br[h].charAt(2) == 'B') {
                                                    for (int hh = 0; hh < rt.depRwyArrayLen; hh++) {
                                                        if (rt.depRwy[hh].rwyStr.length() > 2 && rt.depRwy[hh].rwyStr.substring(0, 2).equals(br[h].substring(0, 2)))
                                                            this.rwy[brl++] = rt.depRwy[hh].rwyStr.toString();
                                                    }
                                                } else this.rwy[brl++] = br[h].toString();
                                            }
                                        } else {
                                            // A SID with no runway records is offered for every
                                            // airport runway.
                                            brl = rt.depRwyArrayLen;
                                            for (int h = 0; h < brl; h++) this.rwy[h] = rt.depRwy[h].rwyStr.toString();
                                        }
                                        r = brl;
                                    }
                                }
                            } else if (iRwy >= 0) {
                                if (!this.selSidDone) {
                                    boolean rfPassed = false;
                                    String tsEx = "", lastSid = "";
                                    boolean found = true;
                                    rwyLoop:
                                    while (skipped > 0 && found && i < 200) {
                                        skipped = file.read(f.aptIcao);
                                        if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
                                            skipped = file.read(f.procIdent);
                                            if (skipped > 0) {
                                                f.rteType = (char) file.readByte();
                                                skipped = file.read(f.transIdent);
                                                skipped = file.skipBytes(14);
                                                char rfChar = (char) file.readByte();
                                                skipped = file.skipBytes(30);
                                                if (f.rteType != 'E') {
                                                    sb.delete(0, sb.length());
                                                    sb.append((char) (byte) (127 - f.transIdent[0]));
                                                    sb.append((char) (byte) (127 - f.transIdent[1]));
                                                    sb.append((char) (byte) (127 - f.transIdent[2]));
                                                    sb.append((char) (byte) (127 - f.transIdent[3]));
                                                    sb.append((char) (byte) (127 - f.transIdent[4]));
                                                    String ts = sb.toString().trim(), tsn;
                                                    boolean all = ts.equals("ALL");
                                                    // The whole record has been consumed here, so
                                                    // skipping it keeps alignment.
                                                    if (!(ts.startsWith("RW")) && !all) continue;
                                                    tsn = sb.substring(2).trim();
                                                    // A SID qualifies through its exact runway, a 'B'
                                                    // entry with the same first two characters, or an
                                                    // "ALL" entry.
                                                    if ((tsn.length() > 2 && tsn.charAt(2) == 'B' && tsn.substring(0, 2).equals(this.selRwy.substring(0, 2))) || tsn.equals(this.selRwy) || all) {
                                                        sb.delete(0, sb.length());
                                                        sb.append((char) (byte) (127 - f.procIdent[0]));
                                                        sb.append((char) (byte) (127 - f.procIdent[1]));
                                                        sb.append((char) (byte) (127 - f.procIdent[2]));
                                                        sb.append((char) (byte) (127 - f.procIdent[3]));
                                                        sb.append((char) (byte) (127 - f.procIdent[4]));
                                                        sb.append((char) (byte) (127 - f.procIdent[5]));
                                                        lastSid = sb.toString();
                                                        ts = lastSid.trim();
                                                        // SIDs with an 'x' marked leg are left out unless the NG FMC option is set
                                                        if (rfPassed && !(tsEx.equals(ts))) rfPassed = false;
                                                        if (Option.ngFmc || !rfPassed && rfChar != 'x') {
                                                            if (i != 0 && this.sidAndTrans[i - 1].equals(ts)) continue;
                                                            this.sidAndTrans[i++] = ts;
                                                        } else {
                                                            rfPassed = true;
                                                            tsEx = ts.toString();
                                                            // Drops a SID already listed when a later record of
                                                            // the same SID carries the mark.
                                                            if (i > 0 && this.sidAndTrans[i - 1].equals(ts)) i--;
                                                        }
                                                    }
                                                }
                                                continue rwyLoop;
                                            }
                                            skipped = file.skipBytes(45);
                                            continue rwyLoop;
                                        }
                                        // The first record of another airport ends the list.
                                        found = false;
                                    }
                                }
                            }
                        }
                    }
                    this.arrayLenSidAndTrans = i;
                    this.arrayLenRwys = r;
                    this.maxLen = this.arrayLenSidAndTrans > this.arrayLenRwys ? this.arrayLenSidAndTrans : this.arrayLenRwys;

                    // keep the stored selections only if they are still in the lists
                    if (!this.selSidDone) {
                        String vStr = this.rteLnk.depArrSel.selSid.toString();
                        boolean valid = false;
                        // A stored SID is kept only if it is among the SID entries, never among
                        // transitions.
                        int lim = this.transStartIdx < this.arrayLenSidAndTrans ? this.transStartIdx : this.arrayLenSidAndTrans;
                        for (int v = 0; !valid && v < lim; v++)
                            valid = vStr.equals(this.sidAndTrans[v]);
                        this.selSid = valid ? vStr : "";
                    }
                    if (!this.selTraDone) {
                        // The stored transition is restored without checking it against the list;
                        // if only the SID is listed it is appended at 1.
                        if (!this.selSidDone && !this.selSid.isEmpty()) {
                            this.selTra = this.rteLnk.depArrSel.selSidTrans.toString();
                            this.selTraDone = true;
                            if (this.arrayLenSidAndTrans == 1) {
                                this.sidAndTrans[1] = this.selTra.toString();
                                this.transStartIdx = 1;
                                this.arrayLenSidAndTrans++;
                                this.maxLen = this.arrayLenSidAndTrans > this.arrayLenRwys ? this.arrayLenSidAndTrans : this.arrayLenRwys;
                            }
                        } else this.selTra = "";
                    }
                    if (!this.selRwyDone) {
                        String vStr = this.rteLnk.depArrSel.selSidRwy.toString();
                        boolean valid = false;
                        for (int v = 0; !valid && v < this.arrayLenRwys; v++)
                            valid = vStr.equals(this.rwy[v]);
                        this.selRwy = valid ? vStr : "";
                    }
                    // Five lines per page. Example: maxLen 10 gives 2 pages by the first formula
                    // and 3 by the second; maxLen 11 gives 3 by both.
                    this.maxPage = this.selRwy.isEmpty() || !this.selSid.isEmpty() ? (this.maxLen - 1) / 5 + 1 : this.maxLen / 5 + 1;
                    // The selection is committed only when a runway is chosen or the SID applies
                    // to all runways.
                    if (!this.selRwy.isEmpty() || this.allRwys) {
                        // The active route publishes through the shared depArrSel0 on channel 700;
                        // other routes use their own selection on 700 plus the route id.
                        if (this.rteLnk.rteId == FmcRte.rteActive) {
                            newAptResetPermissionTimer = 2;
                            if (!FmcVnav.isErasePromptDisplayed()) FmcRte.setModAct(0);
                            depArrSel0.selSid = this.selSid.toString();
                            depArrSel0.selSidTrans = this.selTra.toString();
                            depArrSel0.selSidRwy = this.selRwy.toString();
                            depArrSel0.sendGlob(700);
                        } else {
                            this.rteLnk.depArrSel.selSid = this.selSid.toString();
                            this.rteLnk.depArrSel.selSidTrans = this.selTra.toString();
                            this.rteLnk.depArrSel.selSidRwy = this.selRwy.toString();
                            this.rteLnk.depArrSel.sendGlob(700 + this.rteLnk.rteId);
                        }
                        loadAll = true;
                    }
                } catch (Exception ignored) {
                }
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Reached even when pd.w is missing, so the page is redrawn with whatever lists
            // remain.
            this.showSidTransPack = true;
            FmcDepArr.refreshCdu();

            if (loadAll) {
                // loading is set only around the waypoint load that follows a committed selection.
                loading = true;
                wasArcCorr = false;
                loadDepWaypoints(cdu);
                loading = false;
            }
        }
    }
}
