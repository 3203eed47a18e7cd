class EicasMessages {

    /**
     * Base class with empty hooks that subclasses override.
     */
    class ListJob {
        void addFinally(int idx) {

        }
        void delFinally(int idx) {

        }
    }

    int recallPage;

    boolean newStatusMsg = true;

    /**
     * Counts of uncanceled messages, which are always the last entries of the matching display
     * list.
     */
    int uncanceledAmountW;
    int uncanceledAmountC;
    int uncanceledAmountA;

    int addedAmountW;
    int addedAmountC;
    int addedAmountA;
    int addedAmountM;
    int addedAmountS;

    Message[] wMsg;
    Message[] cMsg;
    Message[] aMsg;
    Message[] mMsg;
    Message[] sMsg;

    /**
     * Database indices in screen order; only the first addedAmount entries of each array are in
     * use.
     */
    int[] wMsgDisp;
    int[] cMsgDisp;
    int[] aMsgDisp;
    int[] mMsgDisp;
    int[] sMsgDisp;

    int dbAmountW;
    int dbAmountC;
    int dbAmountA;
    int dbAmountM;
    int dbAmountS;

    int wOverspeed;
    int wConfigFlaps;
    int wConfigStab;

    /**
     * Shared buffer, cleared before each string is built.
     */
    StringBuffer sb = new StringBuffer();

    /**
     * Saves the five display lists and the paging state in the formats initSituStartVars parses
     * back.
     */
    void updateSituStartVars(int netMode) {
        sb.delete(0, sb.length());
        // Each list is written as database indices in screen order, each followed by ';', e.g.
        // "3;7;". An empty list gives "".
        for (int i = 0; i < addedAmountW; i++) {
            sb.append(wMsgDisp[i]).append(";");
        }
        Glob.qs[Glob.qsEicasW].transfer(sb.toString(), 'w', netMode);
        sb.delete(0, sb.length());
        for (int i = 0; i < addedAmountC; i++) {
            sb.append(cMsgDisp[i]).append(";");
        }
        Glob.qs[Glob.qsEicasC].transfer(sb.toString(), 'w', netMode);
        sb.delete(0, sb.length());
        for (int i = 0; i < addedAmountA; i++) {
            sb.append(aMsgDisp[i]).append(";");
        }
        Glob.qs[Glob.qsEicasA].transfer(sb.toString(), 'w', netMode);
        sb.delete(0, sb.length());
        for (int i = 0; i < addedAmountM; i++) {
            sb.append(mMsgDisp[i]).append(";");
        }
        Glob.qs[Glob.qsEicasM].transfer(sb.toString(), 'w', netMode);
        sb.delete(0, sb.length());
        for (int i = 0; i < addedAmountS; i++) {
            sb.append(sMsgDisp[i]).append(";");
        }
        Glob.qs[Glob.qsEicasS].transfer(sb.toString(), 'w', netMode);
        // The paging state uses the same field order that initSituStartVars reads, with the status
        // written as 1 or 0.
        sb.delete(0, sb.length())
                .append(newStatusMsg?"1;":"0;").append(recallPage)
                .append(";").append(uncanceledAmountW)
                .append(";").append(uncanceledAmountC)
                .append(";").append(uncanceledAmountA);
        Glob.qs[Glob.qsEicasMsgPaging].transfer(sb.toString(), 'w', netMode);
        // Pulses the update flag: 1 is written, read back, then 0 is written, so the flag ends
        // cleared.
        Glob.qi[Glob.qiEicasMsgUpd].transfer(1,'w', 1);
        Glob.qi[Glob.qiEicasMsgUpd].transfer(0,'r', 0);
        Glob.qi[Glob.qiEicasMsgUpd].transfer(0,'w', 0);
    }

    /**
     * Clears the timer of every database message, whether it is displayed or not.
     */
    void situLoadInit() {
        for (int i = 0; i < dbAmountW; i++) {
            wMsg[i].timer = 0;
        }
        for (int i = 0; i < dbAmountC; i++) {
            cMsg[i].timer = 0;
        }
        for (int i = 0; i < dbAmountA; i++) {
            aMsg[i].timer = 0;
        }
        for (int i = 0; i < dbAmountM; i++) {
            mMsg[i].timer = 0;
        }
        for (int i = 0; i < dbAmountS; i++) {
            sMsg[i].timer = 0;
        }
    }

    void initSituStartVars() {
        int x = 0;
        // Current messages are deleted before the lists are rebuilt, so a loaded state replaces
        // the shown one instead of merging with it.
        for (int i = 0; i < addedAmountW; i++) {
            wMsg[wMsgDisp[i]].delete();
        }
        addedAmountW = 0;
        String s = Glob.qs[Glob.qsEicasW].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                // Only text followed by ';' is parsed, so the list must end with ';' as
                // updateSituStartVars writes it. For example, "3;7;" restores database indices 3
                // and 7 at screen slots 0 and 1, and any text after the last ';' is dropped.
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    // Indices at or above dbAmountW are logged and skipped, which keeps the screen
                    // slots contiguous.
                    if (x < dbAmountW) {
                        wMsgDisp[addedAmountW] = x;
                        wMsg[wMsgDisp[addedAmountW]].setScreenIdx(addedAmountW++);
                    } else {
                        System.out.println("Error w-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                // Entries parsed before the bad one stay displayed, and the stored list is then
                // cleared.
                System.out.println(Glob.qs[Glob.qsEicasW].varName + " NumberFormatException (corr): " + s);
                Glob.qs[Glob.qsEicasW].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasW].varName + " StrIdxOutOfBounds (corr): " + s);
                Glob.qs[Glob.qsEicasW].transfer("", 'w', 1);
            }
        }
        for (int i = 0; i < addedAmountC; i++) {
            cMsg[cMsgDisp[i]].delete();
        }
        addedAmountC = 0;
        s = Glob.qs[Glob.qsEicasC].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    if (x < dbAmountC) {
                        cMsgDisp[addedAmountC] = x;
                        cMsg[cMsgDisp[addedAmountC]].setScreenIdx(addedAmountC++);
                    } else {
                        System.out.println("Error c-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                System.out.println(Glob.qs[Glob.qsEicasC].varName + " NumberFormatException (corr): " + s);
                Glob.qs[Glob.qsEicasC].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasC].varName + " StrIdxOutOfBounds (corr): " + s);
                Glob.qs[Glob.qsEicasC].transfer("", 'w', 1);
            }
        }
        for (int i = 0; i < addedAmountA; i++) {
            aMsg[aMsgDisp[i]].delete();
        }
        addedAmountA = 0;
        s = Glob.qs[Glob.qsEicasA].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    if (x < dbAmountA) {
                        aMsgDisp[addedAmountA] = x;
                        aMsg[aMsgDisp[addedAmountA]].setScreenIdx(addedAmountA++);
                    } else {
                        System.out.println("Error a-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                System.out.println(Glob.qs[Glob.qsEicasA].varName + " NumberFormatException (corr): " + s);
                Glob.qs[Glob.qsEicasA].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasA].varName + " StrIdxOutOfBounds (corr): " + s);
                Glob.qs[Glob.qsEicasA].transfer("", 'w', 1);
            }
        }
        for (int i = 0; i < addedAmountM; i++) {
            mMsg[mMsgDisp[i]].delete();
        }
        addedAmountM = 0;
        s = Glob.qs[Glob.qsEicasM].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    if (x < dbAmountM) {
                        mMsgDisp[addedAmountM] = x;
                        mMsg[mMsgDisp[addedAmountM]].setScreenIdx(addedAmountM++);
                    } else {
                        System.out.println("Error m-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                System.out.println(Glob.qs[Glob.qsEicasM].varName + " NumberFormatException (corr): " + s);
                Glob.qs[Glob.qsEicasM].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasM].varName + " StrIdxOutOfBounds (corr): " + s);
                Glob.qs[Glob.qsEicasM].transfer("", 'w', 1);
            }
        }
        for (int i = 0; i < addedAmountS; i++) {
            sMsg[sMsgDisp[i]].delete();
        }
        addedAmountS = 0;
        s = Glob.qs[Glob.qsEicasS].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    if (x < dbAmountS) {
                        sMsgDisp[addedAmountS] = x;
                        sMsg[sMsgDisp[addedAmountS]].setScreenIdx(addedAmountS++);
                    } else {
                        System.out.println("Error s-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                System.out.println(Glob.qs[Glob.qsEicasS].varName + " NumberFormatException (corr): " + s);
                Glob.qs[Glob.qsEicasS].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasS].varName + " StrIdxOutOfBounds (corr): " + s);
                Glob.qs[Glob.qsEicasS].transfer("", 'w', 1);
            }
        }
        // paging state: "<newStatus>;<recallPage>;<uncanceledW>;<uncanceledC>;<uncanceledA>"
        s = Glob.qs[Glob.qsEicasMsgPaging].transfer(null,'r', 0).toString();
        try {
            // An empty string throws here and falls through to the reset below. Fields parsed
            // before a failure keep their new values.
            newStatusMsg = s.charAt(0) != '0';
            int firstStop = 0;
            int nextStop = s.indexOf((char) ';');
            firstStop = nextStop + 1;
            nextStop = s.indexOf((char) ';', firstStop);
            recallPage = Integer.parseInt(s.substring(firstStop, nextStop));
            firstStop = nextStop + 1;
            nextStop = s.indexOf((char) ';', firstStop);
            uncanceledAmountW = Integer.parseInt(s.substring(firstStop, nextStop));
            firstStop = nextStop + 1;
            nextStop = s.indexOf((char) ';', firstStop);
            uncanceledAmountC = Integer.parseInt(s.substring(firstStop, nextStop));
            // The last field has no trailing ';', unlike the message lists. Example: "1;2;0;1;0".
            uncanceledAmountA = Integer.parseInt(s.substring(nextStop + 1));
        } catch (NumberFormatException nex) {
            System.out.println(Glob.qs[Glob.qsEicasMsgPaging].varName + " NumberFormatException (corr): " + s);
            Glob.qs[Glob.qsEicasMsgPaging].transfer("0;0;0;0;0", 'w', 1);
        } catch (StringIndexOutOfBoundsException e) {
            System.out.println(Glob.qs[Glob.qsEicasMsgPaging].varName + " StrIdxOutOfBounds (corr): " + s);
            Glob.qs[Glob.qsEicasMsgPaging].transfer("0;0;0;0;0", 'w', 1);
        }
        // Recomputed once, after all five lists and the paging state are restored.
        computeEicasUpr();
        EiuSystem.statMsgUpd.setRequest();
    }

    void addWarning(int idx) {
        // Only starts the add timer and leaves the display list untouched; WarningJob.addFinally
        // changes the list.
        wMsg[idx].startAddTimer();
    }

    void delWarning(int idx) {
        wMsg[idx].startDelTimer();
    }

    void checkWarning(int idx, boolean trigger) {
        if (trigger) addWarning(idx);
        else delWarning(idx);
    }

    class WarningJob extends ListJob {
        void addFinally(int idx) {
            // isAdded prevents duplicates, and the count check keeps wMsgDisp within dbAmountW
            // entries.
            if (!wMsg[idx].isAdded() && addedAmountW < dbAmountW) {
                wMsg[idx].setScreenIdx(addedAmountW);
                // New warnings are appended at the end, which is the uncanceled tail.
                wMsgDisp[addedAmountW++] = idx;
                uncanceledAmountW++;
                // Under takeoff inhibit only indices above wOverspeed request the light, and
                // indices from wConfigFlaps to wConfigStab inclusive never do.
                if ((!Mawea.tkofInhibW || idx > wOverspeed) &&
                    (idx < wConfigFlaps || idx > wConfigStab)
                ) {
                    Mawea.requestRedLight(true);
                }
                computeEicasUpr();
            }
        }
        void delFinally(int idx) {
            if (wMsg[idx].isAdded() && addedAmountW > 0) {
                // The uncanceled warnings are the last uncanceledAmountW screen slots. With 5
                // added and 2 uncanceled, removing slot 3 or 4 lowers the count, while removing
                // slots 0 to 2 does not.
                if (uncanceledAmountW > 0 && wMsg[idx].screenIdx >= addedAmountW - uncanceledAmountW) {
                    uncanceledAmountW--;
                }
                // Shift later entries left by one slot and renumber them, so screen slots stay
                // gapless and in the same order.
                for (int i = wMsg[idx].screenIdx; i < addedAmountW-1; i++) {
                    wMsgDisp[i] = wMsgDisp[i+1];
                    wMsg[wMsgDisp[i]].setScreenIdx(i);
                }
                addedAmountW--;
                wMsg[idx].delete();
                // The red light is released only when no warning is left, not when the one that
                // set it goes.
                if (addedAmountW == 0) Mawea.requestRedLight(false);
                computeEicasUpr();
            }
        }
    }

    WarningJob warningJob = new WarningJob();

    void addCaution(int idx) {
        cMsg[idx].startAddTimer();
    }

    void delCaution(int idx) {
        cMsg[idx].startDelTimer();
    }

    void checkCaution(int idx, boolean trigger) {
        if (trigger) addCaution(idx);
        else delCaution(idx);
    }

}
