/**
 * Builds the RTA progress page, numbered 3/4 when Option.ngFmc is set and 3/3 otherwise, from the
 * current VNAV prediction (FmcVnav.getPred()) and the VNAV route body. The process methods each
 * write one display line. processAll calls them in top-to-bottom order. Line select keys start a
 * minimum-priority thread. That thread reads the scratchpad and hands it to an FmcVnav setter, or
 * hands null when delete is armed. pagePrev and pageNext chain this page to the other progress
 * pages.
 */
class CduPgProgress33 extends CduHub.Page {

    CduPgProgress33(int id, int addrBits) {
        super(id, addrBits);
    }

    /**
     * The title has three forms. It shows MOD whenever the erase prompt is shown. It shows ACT
     * only in phase 1 with an active route and neither the RTA fix nor its UTC deleted. Otherwise
     * it carries no prefix.
     */
    void processTitle() {
        FmcVnav.Pred p = FmcVnav.getPred();

        if (FmcVnav.isErasePromptDisplayed()) {
            // The third argument "wwyyyw" is passed only on the NG variant; otherwise an empty
            // string is given.
            setDispLine(CduHub.DSP_TIT, Option.ngFmc ? "__MOD_RTA_PROGRESS__3/4_++++++++++++++++++++-"
                                                     : "__MOD_RTA_PROGRESS__3/3_++++++++++++++++++++-", Option.ngFmc ? "wwyyyw" : "");
        } else if (FmcVnav.phase == 1 && Routes.anyActiveRte && !p.isRtaFixDeleted() && !p.isRtaUtcDeleted()) {
            setDispLine(CduHub.DSP_TIT, Option.ngFmc ? "__ACT_RTA_PROGRESS__3/4_++++++++++++++++++++-"
                                                     : "__ACT_RTA_PROGRESS__3/3_++++++++++++++++++++-");
        } else {
            setDispLine(CduHub.DSP_TIT, Option.ngFmc ? "______RTA_PROGRESS__3/4_++++++++++++++++++++-"
                                                     : "______RTA_PROGRESS__3/3_++++++++++++++++++++-");
        }
    }

    /**
     * The RTA label over the right field appears only when an RTA exists and its fix is not
     * deleted, matching the condition right1 checks before accepting an entry.
     */
    void processText1s() {
        if (!FmcVnav.isRtaBlank() && !FmcVnav.getPred().isRtaFixDeleted())
            setDispLine(CduHub.DSP_L1S, "_FIX_________________RTA");
        else
            setDispLine(CduHub.DSP_L1S, "_FIX____________________");
    }

    /**
     * The fix field is blank when no RTA is set. It shows the "bbbbb" placeholder when there is no
     * active route or the fix is deleted. Otherwise it shows the fix name, the RTA time with a Z,
     * and a suffix.
     */
    void processText1B() {
        if (FmcVnav.isRtaBlank()) {
            setDispLine(CduHub.DSP_L1B, "________________________");
        } else if (Routes.anyActiveRte) {
            FmcVnav.Pred p = FmcVnav.getPred();
            // m selects the extra per-character string, used only for the predM prediction on the
            // NG variant.
            boolean m = (p == FmcVnav.predM && Option.ngFmc);

            if (p.isRtaFixDeleted()) {
                setDispLine(CduHub.DSP_L1B, "bbbbb___________________", m && (FmcNg.headBits & 0x1000) != 0 ? "yyyyyw" : "");
                return;
            }
            // The fix name is padded out to 7 characters, so a 5-character fix gets 2 fill
            // characters before the 9-underscore gap.
            StringBuilder sb1B = new StringBuilder(p.rtaFixStr);

            CduHub.insert_(sb1B, sb1B.length(), 7);                     // pad right
            sb1B.append("_________");
            // A deleted UTC keeps the fix shown but replaces the time with the "bbbb.bZb"
            // placeholder.
            if (p.isRtaFixDeleted() || p.isRtaUtcDeleted()) {
                sb1B.append("bbbb.bZb");
            } else {
                sb1B.append(Expression.zulu00000(p.rtaFixHhMmm)).append('Z');
                // A suffix of 'T' is drawn as '_'; any other suffix character is shown as is.
                sb1B.append(p.rtaSuffix == 'T' ? '_' : p.rtaSuffix);
            }
            sb1B.append("++++++++++++++++++++++-+");

            // The text is saved in s, and sb1B is reused to build the per-character string from
            // headBits. Bit 0x1000 covers the fix part and bit 0x2000 covers the time part.
            if (m) {
                String s = sb1B.toString();

                sb1B.delete(0, sb1B.length());

                if ((FmcNg.headBits & 0x1000) != 0)
                    sb1B.append("yyyyyyyw");
                // The length test keeps the final 'y' at index 16 either way: with 0x1000 set it
                // is 8 + 9 = 17 characters, and without it the 17-character string stands alone.
                if ((FmcNg.headBits & 0x2000) != 0)
                    sb1B.append(sb1B.length() == 8 ? "wwwwwwwwy" : "wwwwwwwwwwwwwwwwy");
                setDispLine(CduHub.DSP_L1B, s, sb1B.toString());
            } else {
                setDispLine(CduHub.DSP_L1B, sb1B.toString());
            }

        } else {
            setDispLine(CduHub.DSP_L1B, "bbbbb___________________");
        }
    }

    /**
     * The RTA SPD label is added only while the RTA is active; the ALT/ETA labels need a set RTA
     * with an undeleted fix.
     */
    void processText2s() {
        if (!FmcVnav.isRtaBlank() && !FmcVnav.getPred().isRtaFixDeleted())
            setDispLine(CduHub.DSP_L2S, FmcVnav.getPred().isRtaActive() ? "_RTA_SPD_________ALT_ETA" : "_________________ALT_ETA");
        else
            setDispLine(CduHub.DSP_L2S, "________________________");
    }

    /**
     * The line is built as the speed field, then the altitude, '/', the ETA and "Z". It is shown
     * only with an active route and an undeleted RTA fix.
     */
    void processText2B() {
        FmcVnav.Pred p = FmcVnav.getPred();

        if (Routes.anyActiveRte && !p.isRtaFixDeleted()) {
            Routes.RteBody r = FmcVnav.getVnavRteBody();
            StringBuilder sb2B = new StringBuilder();

            if (!p.isRtaActive()) {
                sb2B.append("__________");
            } else {
                // The speed defaults to the cruise econ Mach. A positive rtaSegmentInLegs switches
                // it to the predicted speed at that waypoint, printed after a '.'.
                int rm = p.econMachCrz, ri;

                if ((ri = r.rtaSegmentInLegs) > 0)
                    rm = FmcVnavCalc.wptData[ri].spd;
                sb2B.append('.').append(rm).append("______");
            }

            // A leg whose altitude constraint type is 's' shows its alt1. Otherwise the predicted
            // altitude at the RTA waypoint is shown.
            Expression.appendAltDisp (sb2B, FmcVnav.transLvl,
                                      r.leg[p.rtaIdx].altLimType == 's' ? r.leg[p.rtaIdx].alt1 : FmcVnavCalc.wptData[p.rtaIdx].alt);
            sb2B.append('/');
            // For an RTA index above 2, rtaDispEta5 is preferred when it is non-negative, the UTC
            // is not deleted and the phase is not 2. Otherwise the leg ETA is used, scaled by 10.
            if (p.rtaIdx > 2) {
                if (FmcVnavCalc.rtaDispEta5 >= 0 && !p.isRtaUtcDeleted() && FmcVnav.phase != 2)
                    sb2B.append(Expression.zulu00000(FmcVnavCalc.rtaDispEta5));
                else
                    sb2B.append(Expression.zulu00000(r.leg[p.rtaIdx].eta * 10));
            } else if (p.rtaIdx == 2 && FmcVnav.isErasePromptDisplayed()) {
                // Same preference as above, but the fallback leg ETA is passed without the factor
                // of 10.
                if (FmcVnavCalc.rtaDispEta5 >= 0 && !p.isRtaUtcDeleted() && FmcVnav.phase != 2)
                    sb2B.append(Expression.zulu00000(FmcVnavCalc.rtaDispEta5));
                else
                    sb2B.append(Expression.zulu00000(r.leg[p.rtaIdx].eta));
            } else {
                // In the remaining cases the ready-made ETA string of the live or active waypoint
                // is used, chosen by liveWptEtaOn.
                sb2B.append(Routes.liveWptEtaOn ? Routes.liveWptEtaStr : Routes.actWptEtaStr);
            }

            CduHub.insert_(sb2B, 6, 22);                                // pad left
            sb2B.append("Z_++++-");
            // The "mmmmw" string is applied only on NG, for predA in phase 1 while the RTA is
            // running.
            setDispLine(CduHub.DSP_L2B, sb2B.toString(), Option.ngFmc && p == FmcVnav.predA && FmcVnav.phase == 1 && p.isRtaRunning() ? "mmmmw" : "");
        } else {
            setDispLine(CduHub.DSP_L2B, "________________________");
        }
    }

    /**
     * On the ground the T/O label is shown, with RECMD added when no takeoff time is set (value -1
     * or lower) and the RTA is active. In the air a speed segment label appears when speedSegmIdx1
     * exceeds 1.
     */
    void processText3s() {
        if (Routes.anyActiveRte && Aerodynamics.ground) {
            FmcVnav.Pred p = FmcVnav.getPred();

            setDispLine(CduHub.DSP_L3S, p.rtaTkofHhMmm <= -1 && p.isRtaActive() ? "_______________RECMD_T/O" : "_____________________T/O");
        } else if (Routes.anyActiveRte && FmcVnav.getVnavRteBody().speedSegmIdx1 > 1) {
            setDispLine(CduHub.DSP_L3S, "_START__SPD_SEGMENT__END");
        } else {
            setDispLine(CduHub.DSP_L3S, "________________________");
        }
    }

    /**
     * On the ground this shows a takeoff time. In the air with a speed segment it shows the
     * segment's start and end; otherwise it is blank.
     */
    void processText3B() {
        if (Routes.anyActiveRte && Aerodynamics.ground) {

            FmcVnav.Pred p = FmcVnav.getPred();
            // Only the predM prediction on NG with headBits bit 0x8000 set gets the per-character
            // string.
            boolean m = (p == FmcVnav.predM && Option.ngFmc && (FmcNg.headBits & 0x8000) != 0);

            // With no takeoff time entered and the RTA active, the recommended time is shown; a
            // negative recommendation reads NOW.
            if (p.rtaTkofHhMmm < 0 && p.isRtaActive()) {
                int i = p.recmdTkofUtc;

                if (i < 0) {
                    setDispLine(CduHub.DSP_L3B, "_____________________NOW",              m ? "wwwwwwwwwwwwwwwwwwwwwy" : "");
                } else {
                    setDispLine(CduHub.DSP_L3B, "________________" + Expression.zulu00000(i) + "Z_++++++++++++++++++++++-",
                                                                                           m ? "wwwwwwwwwwwwwwwwwy" : "");
                }
            } else {
                setDispLine(CduHub.DSP_L3B, p.rtaTkofStr,                                  m ? "wwwwwwwwwwwwwwwwwy" : "");
            }
        } else if (Routes.anyActiveRte && FmcVnav.getVnavRteBody().speedSegmIdx1 > 1) {
            Routes.RteBody r = FmcVnav.getVnavRteBody();
            FmcVnav.Pred p = FmcVnav.getPred();
            // x holds the first segment leg's speed limit type. Type 'm' prints '.' plus the
            // limit, 'e' prints ECON, 'r' prints LRC, and any other type prints RTA.
            int i = r.speedSegmIdx1, x = r.leg[i].spdLimType, fill;
            StringBuilder sb = new StringBuilder();

            if (x == 'm') {
                sb.append('.').append(r.leg[i].spdLim);
            } else {
                sb.append(x == 'e' ? "ECON" : x == 'r' ? "LRC" : "RTA");
            }
            sb.append('/').append(r.leg[i].identStrFix);

            // fill records where the start text ends, so the gap can be inserted between the start
            // and end texts.
            fill = sb.length();
            // The second leg is used only if it lies after the first. For an RTA-type start ('t')
            // it must also not lie past the RTA waypoint.
            if ((i = r.speedSegmIdx2) > r.speedSegmIdx1 && (x != 't' || i <= p.rtaIdx)) {
                if ((x = r.leg[i].spdLimType) == 'm') {
                    sb.append('.').append(r.leg[i].spdLim);
                } else {
                    sb.append(x == 'e' ? "ECON" : x == 'r' ? "LRC" : "RTA");
                }
                sb.append('/').append(r.leg[i].identStrFix);
            } else {
                // Here x is still the first leg's type. An RTA segment that ends at a later,
                // undeleted RTA fix shows ECON/fix; anything else ends at T/D.
                if (x == 't' && p.rtaIdx > r.speedSegmIdx1 && !p.isRtaFixDeleted())
                    sb.append("ECON/").append(p.rtaFixStr);
                else
                    sb.append("_________T/D");
            }

            // The gap is inserted at fill so the end text reaches column 24. For example, an
            // 8-character start and 9-character end get 7 fill characters between them.
            CduHub.insert_(sb, fill, 24);
            CduHub.insertChar(sb, 24, 24 + fill, '-');
            sb.append('+');

            setDispLine(CduHub.DSP_L3B, sb.toString());
        } else {
            setDispLine(CduHub.DSP_L3B, "________________________");
        }
    }

    /**
     * The max speed entry is shown as stored; the "yyyyw" string applies only for predM on NG with
     * headBits bit 0x4000 set.
     */
    void processText5B() {
        FmcVnav.Pred p = FmcVnav.getPred();

        setDispLine(CduHub.DSP_L5B, p.rtaMaxSpdStr,                p  == FmcVnav.predM && Option.ngFmc && (FmcNg.headBits & 0x4000) != 0 ? "yyyyw" : "");
    }

    /**
     * The ERASE half follows the erase prompt, and the PRIOR RTA half follows
     * isRtaPriorToPromptOn. These are the same conditions left6 and right6 check.
     */
    void processText6B() {
        if (FmcVnav.isErasePromptDisplayed()) {
            if (FmcVnav.getPred().isRtaPriorToPromptOn())
                setDispLine(CduHub.DSP_L6B, "<ERASE________PRIOR_RTA>");
            else
                setDispLine(CduHub.DSP_L6B, "<ERASE__________________");
        } else if (FmcVnav.getPred().isRtaPriorToPromptOn())
            setDispLine(CduHub.DSP_L6B, "______________PRIOR_RTA>");
        else
            setDispLine(CduHub.DSP_L6B, "________________________");
    }

    /**
     * Rows 4 and the row 5 label are fixed text; row 6's label is a row of dashes. Nothing is
     * drawn unless Network.notClient() holds.
     */
    void processAll() {

        if (Network.notClient()) {
            processTitle();
            processText1s();
            processText1B();
            processText2s();
            processText2B();
            processText3s();
            processText3B();
            setDispLine(CduHub.DSP_L4S, "________________________");
            setDispLine(CduHub.DSP_L4B, "________________________");
            setDispLine(CduHub.DSP_L5S, "_MAX_SPD________________");
            processText5B();
            setDispLine(CduHub.DSP_L6S, "------------------------");
            processText6B();
        }
    }


    /**
     * Handles the fix entry for left1. The pattern below is repeated by the other key threads,
     * each with its own FmcVnav setter.
     */
    class ThreadL1 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL1(ControlDisplayUnit c)  {
            cdu = c;
        }

        public void run() {
            // On the non-NG variant the thread first waits 500 ms before reading the scratchpad.
            if (!Option.ngFmc)
                try { Thread.sleep(500); } catch (InterruptedException ie) {}

            // The scratchpad is read through the global queue at this CDU's index and trimmed; an
            // empty result does nothing.
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {

                // An armed delete clears the value by passing null. Otherwise the text is applied
                // unless ltMsg is set; success blanks the scratchpad and failure posts an invalid
                // entry message.
                if (cdu.isDeleteArmed()) {
                    FmcVnav.setRtaFixByCdu(null);
                    cdu.fmcMsgBox.removeDeleteMsg();
                }

                else
                    if (!cdu.ltMsg)
                        if (FmcVnav.setRtaFixByCdu(scrpad))
                            cdu.fmcMsgBox.scrPadBlank();
                        else
                            cdu.fmcMsgBox.addInvalidEntryMsg();
            }
        }
    }

    /**
     * The entry is accepted only when an RTA exists, so a blank RTA ignores the key after setting
     * the blank time.
     */
    void left1(ControlDisplayUnit cdu) {
        cdu.setBlankTime(300);
        if (!FmcVnav.isRtaBlank()) {
            Thread t = new Thread(new ThreadL1(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }


    class ThreadL5 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL5(ControlDisplayUnit c)  {
            cdu = c;
        }

        public void run() {
            // Unlike the other keys, the blank time for this key is set from inside the worker
            // thread.
            cdu.setBlankTime(300);

            if (!Option.ngFmc)
                try { Thread.sleep(500); } catch (InterruptedException ie) {}

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {

                if (cdu.isDeleteArmed()) {
                    FmcVnav.setRtaMaxMachByCdu(null);
                    cdu.fmcMsgBox.removeDeleteMsg();
                }

                else
                    if (!cdu.ltMsg)
                        if (FmcVnav.setRtaMaxMachByCdu(scrpad))
                            cdu.fmcMsgBox.scrPadBlank();
                        else
                            cdu.fmcMsgBox.addInvalidEntryMsg();
            }
        }
    }

    /**
     * The max speed key starts its thread unconditionally.
     */
    void left5(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL5(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    class ThreadL6 extends Thread {

        ControlDisplayUnit cdu;

        ThreadL6(ControlDisplayUnit c)  {
            cdu = c;
        }

        public void run() {
            if (!Option.ngFmc)
                try { Thread.sleep(500); } catch (InterruptedException ie) {}
            // ERASE discards the modification through eraseMod after the same non-NG delay.
            FmcVnav.eraseMod();
        }
    }

    /**
     * ERASE only acts while the erase prompt is displayed.
     */
    void left6(ControlDisplayUnit cdu) {
        cdu.setBlankTime(300);
        if (FmcVnav.isErasePromptDisplayed()) {
            Thread t = new Thread(new ThreadL6(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }


    class ThreadR1 extends Thread {

        ControlDisplayUnit cdu;

        ThreadR1(ControlDisplayUnit c)  {
            cdu = c;
        }

        public void run() {
            if (!Option.ngFmc)
                try { Thread.sleep(500); } catch (InterruptedException ie) {}

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {

                if (cdu.isDeleteArmed()) {
                    FmcVnav.setRtaUtcByCdu(null);
                    cdu.fmcMsgBox.removeDeleteMsg();
                }

                else
                    if (!cdu.ltMsg)
                        if (FmcVnav.setRtaUtcByCdu(scrpad))
                            cdu.fmcMsgBox.scrPadBlank();
                        else
                            cdu.fmcMsgBox.addInvalidEntryMsg();
            }
        }
    }

    /**
     * A time entry needs an existing RTA whose fix is not deleted.
     */
    void right1(ControlDisplayUnit cdu) {
        cdu.setBlankTime(300);
        if (!FmcVnav.isRtaBlank() && !FmcVnav.getPred().isRtaFixDeleted()) {
            Thread t = new Thread(new ThreadR1(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }


    class ThreadR3 extends Thread {

        ControlDisplayUnit cdu;

        ThreadR3(ControlDisplayUnit c)  {
            cdu = c;
        }

        public void run() {
            if (!Option.ngFmc)
                try { Thread.sleep(500); } catch (InterruptedException ie) {}

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (!FmcValidEntry.emptyScratchpad(scrpad)) {

                if (cdu.isDeleteArmed()) {
                    FmcVnav.setRtaTkofByCdu(null);
                    cdu.fmcMsgBox.removeDeleteMsg();
                }

                else
                    if (!cdu.ltMsg)
                        if (FmcVnav.setRtaTkofByCdu(scrpad))
                            cdu.fmcMsgBox.scrPadBlank();
                        else
                            cdu.fmcMsgBox.addInvalidEntryMsg();
            }
        }
    }

    /**
     * A takeoff time can only be entered on the ground with an active route, when processText3B
     * shows the T/O field.
     */
    void right3(ControlDisplayUnit cdu) {
        cdu.setBlankTime(300);
        if (Routes.anyActiveRte && Aerodynamics.ground) {
            Thread t = new Thread(new ThreadR3(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }


    class ThreadR6 extends Thread {

        ControlDisplayUnit cdu;

        ThreadR6(ControlDisplayUnit c)  {
            cdu = c;
        }

        public void run() {
            if (!Option.ngFmc)
                try { Thread.sleep(500); } catch (InterruptedException ie) {}
            // Restores the previous RTA through FmcVnav.restorePriorRta.
            FmcVnav.restorePriorRta();
        }
    }

    /**
     * The prior RTA key only acts while that prompt is shown.
     */
    void right6(ControlDisplayUnit cdu) {
        cdu.setBlankTime(300);
        if (FmcVnav.getPred().isRtaPriorToPromptOn()) {
            Thread t = new Thread(new ThreadR6(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }


    /**
     * Goes back to the progress 2 page with a 500 argument.
     */
    void pagePrev(ControlDisplayUnit cdu) {cdu.selectCduPage(CduHub.pg[CduHub.pgProgress23], 500);}

    /**
     * Goes forward to page 4/4 on NG; otherwise it wraps to page 1 of 3.
     */
    void pageNext(ControlDisplayUnit cdu) {cdu.selectCduPage(CduHub.pg[Option.ngFmc ? CduHub.pgProgress44 : CduHub.pgProgress13], 500);}
}
