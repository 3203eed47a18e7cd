class EicasMessages {

    class ListJob {

        void addFinally(int index) {
        }

        void delFinally(int index) {
        }
    }

    String strPageNumber = "PG 1"; //page number display message
    int recallPage;     //is > 0 as long as page with warning messages is displayed
    float recallFlagTimer;
    float delta; //lento delta
    boolean newStatusMsg = true;

    int uncanceledAmountW; //number of not canceled warning messages that is displayed left upper corner
    int uncanceledAmountC; //number of not canceled caution messages that is displayed left upper corner
    int uncanceledAmountA; //number of not canceled advisory messages that is displayed left upper corner
    int addedAmountW; //number added messages in FIFO of the particular type
    int addedAmountC;
    int addedAmountA;
    int addedAmountM;
    int addedAmountS;
    int arrayBeginDispC; //correct start index of caution array that is displayed for the recalled pages
    int arrayBeginDispA;

    Message[] wMsg; //warning messages
    Message[] cMsg; //caution messages
    Message[] aMsg; //advisory messages
    Message[] mMsg; //memo messages
    Message[] sMsg; //status messages
    int[] cMsgDisp;
    int[] aMsgDisp; //idxs of advisory messages that are added to displaying
    int[] mMsgDisp; //idxs of memo messages that hold actual displaying order
    int[] sMsgDisp; //same for status messages

    int dbAmountW; //message DB amount of particular type
    int dbAmountC;
    int dbAmountA;
    int dbAmountM;
    int dbAmountS;
    int cEng1Shutdown;
    int cEng2Shutdown;
    int cEng3Shutdown;
    int cEng4Shutdown;

    class CautionJob extends ListJob {

        @Override
        void addFinally(int i) {
            // The guard stops the same message being added twice and keeps the list count within
            // dbAmountC.
            if (!cMsg[i].isAdded() && addedAmountC < dbAmountC) {
                cMsg[i].setScreenIdx(addedAmountC);
                cMsgDisp[addedAmountC++] = i;
                uncanceledAmountC++; //mark each coming caution as uncanceled
                // The amber light is not requested during takeoff inhibit or for engine shutdown
                // cautions.
                if (!Mawea.tkofInhibC && !cMsg[i].isEngShutdown) {
                    Mawea.requestAmberLight(true);
                }
                if (cMsg[i].isStarterCutout) {
                    Mawea.beginStarterCutoutInhibTimer();
                } else {
                    Mawea.resetStarterCutoutInhibTimer();
                }
                computeEicasUpr();
            }
        }

        @Override
        void delFinally(int i) {
            if (cMsg[i].isAdded() && addedAmountC > 0) {
                // The removed entry counts as uncanceled when it sits in the newest uncanceled
                // tail of the list. This check needs the count taken before addedAmountC drops.
                // Example: with 5 added and 2 uncanceled, indexes 3 and 4 are uncanceled.
                if (uncanceledAmountC > 0 && cMsg[i].screenIdx >= addedAmountC - uncanceledAmountC) {
                    uncanceledAmountC--;
                }
                // Shift the later entries down one place and renumber them, so each shown
                // message's screenIdx always equals its position in cMsgDisp. Example: removing
                // index 1 of [7,4,9] leaves [7,9] and gives message 9 screenIdx 1.
                for (int j = cMsg[i].screenIdx; j < addedAmountC - 1; j++) {
                    cMsgDisp[j] = cMsgDisp[j + 1];
                    cMsg[cMsgDisp[j]].setScreenIdx(j);
                }
                addedAmountC--;
                cMsg[i].delete();
                // Engine shutdown cautions never turn the amber light on. It is switched off once
                // every caution still listed is a shutdown one. The count is taken after delete(),
                // so the removed message is not included.
                int shutDnMsgAmount = 0;
                if (cMsg[cEng1Shutdown].isAdded()) {
                    shutDnMsgAmount++;
                }
                if (cMsg[cEng2Shutdown].isAdded()) {
                    shutDnMsgAmount++;
                }
                if (cMsg[cEng3Shutdown].isAdded()) {
                    shutDnMsgAmount++;
                }
                if (cMsg[cEng4Shutdown].isAdded()) {
                    shutDnMsgAmount++;
                }
                if (addedAmountC <= shutDnMsgAmount) {
                    Mawea.requestAmberLight(false);
                }
                computeEicasUpr();
            }
        }
    }

    CautionJob cautionJob = new CautionJob();

    void addAdvisory(int i) {
        // Adding or removing goes through the message's timers instead of changing the list
        // directly.
        aMsg[i].startAddTimer();
    }

    void delAdvisory(int i) {
        aMsg[i].startDelTimer();
    }

    void checkAdvisory(int i, boolean add) {
        if (add) {
            addAdvisory(i);
        } else {
            delAdvisory(i);
        }
    }

    class AdvisoryJob extends ListJob {

        @Override
        void addFinally(int i) {
            if (!aMsg[i].isAdded() && addedAmountA < dbAmountA) {
                aMsg[i].setScreenIdx(addedAmountA);
                aMsgDisp[addedAmountA++] = i;
                uncanceledAmountA++; //mark each coming advisory as uncanceled
                computeEicasUpr();
            }
        }

        @Override
        void delFinally(int i) {
            if (aMsg[i].isAdded() && addedAmountA > 0) {
                if (uncanceledAmountA > 0 && aMsg[i].screenIdx >= addedAmountA - uncanceledAmountA) {
                    uncanceledAmountA--;
                }
                for (int j = aMsg[i].screenIdx; j < addedAmountA - 1; j++) {
                    aMsgDisp[j] = aMsgDisp[j + 1];
                    aMsg[aMsgDisp[j]].setScreenIdx(j);
                }
                addedAmountA--;
                aMsg[i].delete();
                computeEicasUpr();
            }
        }
    }

    AdvisoryJob advisoryJob = new AdvisoryJob();

    void addMemo(int i) {
        mMsg[i].startAddTimer();
    }

    void delMemo(int i) {
        mMsg[i].startDelTimer();
    }

    void checkMemo(int i, boolean add) {
        if (add) {
            addMemo(i);
        } else {
            delMemo(i);
        }
    }

    class MemoJob extends ListJob {

        @Override
        void addFinally(int i) {
            if (!mMsg[i].isAdded() && addedAmountM < dbAmountM) {
                mMsg[i].setScreenIdx(addedAmountM);
                mMsgDisp[addedAmountM++] = i;
                computeEicasUpr();
            }
        }

        @Override
        void delFinally(int i) {
            if (mMsg[i].isAdded() && addedAmountM > 0) {
                for (int j = mMsg[i].screenIdx; j < addedAmountM - 1; j++) {
                    mMsgDisp[j] = mMsgDisp[j + 1];
                    mMsg[mMsgDisp[j]].setScreenIdx(j);
                }
                addedAmountM--;
                mMsg[i].delete();
                computeEicasUpr();
            }
        }
    }

    MemoJob memoJob = new MemoJob();

    void addStatus(int i) {
        sMsg[i].startAddTimer();
    }

    void delStatus(int i) {
        sMsg[i].startDelTimer();
    }

    void checkStatus(int i, boolean add) {
        if (add) {
            addStatus(i);
        } else {
            delStatus(i);
        }
    }

    class StatusJob extends ListJob {

        @Override
        void addFinally(int i) {
            if (!sMsg[i].isAdded() && addedAmountS < dbAmountS) {
                sMsg[i].setScreenIdx(addedAmountS);
                sMsgDisp[addedAmountS++] = i;
                // On a non-client, a lower paging value above 8 is set back to 8. Paging state is
                // then published with a leading 1 while status messages exist.
                if (Network.notClient() && Glob.qi[Glob.qiEicasLwrPaging].transfer(0, 'r', 0) > 8) {
                    Glob.qi[Glob.qiEicasLwrPaging].transfer(8, 'w', 1);
                    Glob.qs[Glob.qsEicasMsgPaging].transfer("1;" + recallPage + ";" + uncanceledAmountW + ";" + uncanceledAmountC + ";" + uncanceledAmountA, 'w', 1);
                }
                // newStatusMsg makes the message-update request happen only when status messages
                // first appear or all go away.
                if (!newStatusMsg) {
                    newStatusMsg = true; //if no message is shown yet
                    EiuSystem.eicasMsgUpd.setRequest();
                }

                EiuSystem.statMsgUpd.setRequest();
                updateSituStartVars(1);
            }
        }

        @Override
        void delFinally(int i) {
            if (sMsg[i].isAdded() && addedAmountS > 0) {
                for (int j = sMsg[i].screenIdx; j < addedAmountS - 1; j++) {
                    sMsgDisp[j] = sMsgDisp[j + 1];
                    sMsg[sMsgDisp[j]].setScreenIdx(j);
                }
                addedAmountS--;
                sMsg[i].delete();
                // After the last status message is gone, the paging state is published with a
                // leading 0.
                if (newStatusMsg && addedAmountS == 0 && Network.notClient()) {
                    newStatusMsg = false; //if there are no more status messages
                    Glob.qs[Glob.qsEicasMsgPaging].transfer("0;" + recallPage + ";" + uncanceledAmountW + ";" + uncanceledAmountC + ";" + uncanceledAmountA, 'w', 1);
                    EiuSystem.eicasMsgUpd.setRequest();
                }
                EiuSystem.statMsgUpd.setRequest();
                updateSituStartVars(1);
            }
        }
    }

    StatusJob statusJob = new StatusJob();

    void runDelta() {
        // Clear the update flag before reinitialising, so each request is handled only once.
        if (!Network.notClient() && Glob.qi[Glob.qiEicasMsgUpd].transfer(0, 'r', 0) != 0) {
            Glob.qi[Glob.qiEicasMsgUpd].transfer(0, 'w', 0);
            initSituStartVars();
        }
        if (recallFlagTimer > 0) {
            recallFlagTimer -= Core.delta;
            if (recallFlagTimer <= 0) {
                EiuSystem.sendGlobMemBits(false, 8);
            }
        }
    }

    void recall() {
        // This timer counts down in runDelta by Core.delta. When it runs out, the memory bits are
        // sent once.
        recallFlagTimer = 1000;
        uncanceledAmountW = 0;
        uncanceledAmountC = 0;
        uncanceledAmountA = 0;
        recallPage = 1;
        computeEicasUpr();
    }

    void cancel() {
        uncanceledAmountW = 0;
        uncanceledAmountC = 0;
        uncanceledAmountA = 0;
        // Cancel moves to the next page only while recall is active. Otherwise it just marks
        // everything as canceled.
        if (recallPage > 0) {
            recallPage++;
        }
        computeEicasUpr();
    }

    synchronized void computeEicasUpr() {
        int arrayFwd = 0;
        int freeGap = 0;
        // Clamp the uncanceled counts so they never exceed the number of listed messages.
        if (uncanceledAmountW > addedAmountW) {
            uncanceledAmountW = addedAmountW;
        }
        if (uncanceledAmountC > addedAmountC) {
            uncanceledAmountC = addedAmountC;
        }
        if (uncanceledAmountA > addedAmountA) {
            uncanceledAmountA = addedAmountA;
        }
        // With more than 10 warnings, warnings take the whole screen, so no caution or advisory
        // page is shown.
        if (recallPage >= 1 && addedAmountW <= 10) { //warnings with the amount more than 10 are prior
            // Page 1 starts at the oldest uncanceled entry of each list.
            arrayBeginDispC = addedAmountC - uncanceledAmountC;
            arrayBeginDispA = addedAmountA - uncanceledAmountA;
            if (recallPage > 1) { //if pages were recalled...
                // Rows a recalled page has free for cautions and advisories are 11 minus the
                // warning count, plus the uncanceled warnings. Each further page moves that many
                // entries back. Example: 3 warnings with 1 uncanceled give a gap of 9, so page 3
                // moves back 18.
                freeGap = 11 - addedAmountW;
                freeGap += uncanceledAmountW;
                arrayFwd = freeGap * (recallPage - 1);
                arrayBeginDispC -= arrayFwd;

                // Once paging has gone past every caution, the rest of the shift moves the
                // advisory start.
                if (arrayFwd > addedAmountC) {
                    arrayBeginDispA -= (arrayFwd - addedAmountC);
                }
                // Paging past all cautions and advisories ends recall and clears the page label.
                if (arrayFwd >= addedAmountC + addedAmountA) {
                    recallPage = 0; //unrecall all message
                    strPageNumber = "";
                } else {
                    strPageNumber = "PG " + recallPage;
                }
            } else {
                // With fewer than 12 messages in all, everything fits on one page, so no page
                // label is shown.
                if (recallPage == 1 && addedAmountW + addedAmountC + addedAmountA + addedAmountM < 12) {
                    strPageNumber = ""; //if only page 1 was called, but actually there is only one page
                } else {
                    strPageNumber = "PG 1"; //first page of recalled pages
                }
            }
        } else {
            arrayBeginDispC = -1; //-1 means not to display anything
            arrayBeginDispA = -1;
            strPageNumber = "";
        }
        EiuSystem.eicasMsgUpd.setRequest();
        if (Network.notClient()) {
            updateSituStartVars(1);
        }
    }

    void runLento() {
        // Every message timer runs each cycle, whether or not the message is listed.
        delta = Core.simSpeed;
        for (int i = 0; i < dbAmountW; i++) {
            wMsg[i].runTimer();
        }
        for (int i = 0; i < dbAmountC; i++) {
            cMsg[i].runTimer();
        }
        for (int i = 0; i < dbAmountA; i++) {
            aMsg[i].runTimer();
        }
        for (int i = 0; i < dbAmountM; i++) {
            mMsg[i].runTimer();
        }
        for (int i = 0; i < dbAmountS; i++) {
            sMsg[i].runTimer();
        }
    }
}
