/**
 * Fills a control display unit progress page from route, VNAV-prediction and progress state, and
 * handles its line-select and page keys. processAll writes only when Network.notClient() holds: it
 * sets the fixed labels and calls the processText methods. When Option.ngFmc is set, the
 * last-waypoint row is dropped and each data row moves up one line. The TO, NEXT and destination
 * rows share one layout: ident, distance to go, ETA with Z, then fuel, built from FmcProgress1
 * indices and route legs. Left3 (NG) or left4 (classic) starts a ThreadL4 guarded by
 * FmcProgress1.altnWptSearchBusy, which acts on the scratchpad text.
 */
class CduPgProgress13 extends CduHub.Page {

  CduPgProgress13(int tS, int tB) {  super(tS, tB);  }

  @Override
  void processTitle() {  setDispLine(CduHub.DSP_TIT, FmcRte.progr13Str);  }

  @Override
  void processText1B() {
    if(Option.ngFmc) return;  // NG does set display in processText2B()
    String s = FmcProgress1.lastWptCduStr.toString();
    // With no last waypoint recorded the row is blanked; otherwise the ident is followed by Z, the
    // five-character fuel from FmcProgress1.lastFuelLbs5 and a trailing dash.
    if(s.isEmpty()) { setDispLine(CduHub.DSP_L1B, "________________________"); return; }
    StringBuilder sb1B = new StringBuilder(s);
    sb1B.append("Z_").append(Expression.fuel5(FmcProgress1.lastFuelLbs5)).append('-');
    setDispLine(CduHub.DSP_L1B, sb1B.toString());
    return;
  }

  @Override
  void processText2B() {
    if(FmcVnavCalc.autosequencing > 1) return;
    // line is blank during autosequencing

    int ix = FmcProgress1.idx2;
    // Any of these blanks the TO row: no active route, dashed leg data, an empty fix ident at
    // idx2, or no aligned inertial reference. The blank row is written to L1B in NG layout and to
    // L2B otherwise.
    if(! Routes.anyActiveRte || FmcVnav.isLegDataDashed(Routes.actBody)
                    || Routes.actBody.leg[ix].identStrFix.isEmpty()
                    || ! InertialReference.anyAligned ) {
      setDispLine(Option.ngFmc ? CduHub.DSP_L1B : CduHub.DSP_L2B, "________________________");
      return;
    }
    StringBuilder sb2B = new StringBuilder( Routes.actBody.getWptIdent(ix) );
    // 07 is an octal literal with value 7; it and 12 are the column positions passed to insert_
    // around the distance-to-go text.
    CduHub.insert_(sb2B, sb2B.length(), 07);
    sb2B.append( FmcProgress1.dispDtg2 );
    CduHub.insert_(sb2B, 07, 12);
    // Without ETA display, seven underscores fill the ETA field, but fuel is still appended after
    // it.
    if(!Routes.etaDisplayed) sb2B.append("_______");
    else {
      int eta = Routes.actBody.leg[ix].eta;
      if(ix == 2) {
         // this leg's eta has one more decimal: round to minutes, carry into the hour
         eta = Math.round(eta/10f);
         // Worked example: eta 14596 rounds to 1460, and 60 minutes carries to (1+14)%24*100 =
         // 1500. Likewise 23596 gives 2360, which wraps past midnight to 0.
         if(eta%100 >= 60) eta = (1+eta/100)%24*100;
      }
      sb2B.append('_').append( Expression.zulu0000(eta) ).append("Z_");
    }
    // While FmcVnavCalc.maxAltExceeded is set, the five-character fuel field shows underscores.
    sb2B.append(  (FmcVnavCalc.maxAltExceeded? "_____" :
                   Expression.fuel5(Routes.actBody.leg[ix].fuel))  )
    .append("+++++++++++++++++-+");

    if(Option.ngFmc) setDispLine(CduHub.DSP_L1B, sb2B.toString(), "mmmmmmmw");
    else setDispLine(CduHub.DSP_L2B, sb2B.toString());
  }

  @Override
  void processText3B() {
    if(FmcVnavCalc.autosequencing > 1) return;
    // line is blank during autosequencing

    int ix = FmcProgress1.idx3;
    // Same blanking rules as the TO row, plus a leg-count check: with legsAmo 3 and idx3 3, 3 < 4
    // blanks the row.
    if(! Routes.anyActiveRte || FmcVnav.isLegDataDashed(Routes.actBody)
                  || Routes.actBody.leg[ix].identStrFix.isEmpty()
                  || Routes.actBody.legsAmo < ix+1
                  || ! InertialReference.anyAligned) {
      setDispLine(Option.ngFmc ? CduHub.DSP_L2B : CduHub.DSP_L3B, "________________________");
      return;
    }

    StringBuilder sb3B = new StringBuilder( Routes.actBody.getWptIdent(ix) );

    CduHub.insert_(sb3B, sb3B.length(), 07);

    sb3B.append( FmcProgress1.dispDtg3 );

    CduHub.insert_(sb3B, 07,12);

    if(!Routes.etaDisplayed) sb3B.append("_______");
    else sb3B.append('_').append( Expression.zulu0000(Routes.actBody.leg[ix].eta) )
             .append("Z_");

    sb3B.append(  (FmcVnavCalc.maxAltExceeded? "_____" :
                   Expression.fuel5(Routes.actBody.leg[ix].fuel))  )
        .append("+++++++++++++++++-+");
    setDispLine(Option.ngFmc ? CduHub.DSP_L2B : CduHub.DSP_L3B, sb3B.toString());
  }

  @Override
  void processText4s() {
    // Label priority: an enroute waypoint index above 0, then a non-empty alternate ident, then a
    // destination ident not starting with 'b'; otherwise the row is blank. The MOD prefix follows
    // FmcVnav.isErasePromptDisplayed().
    if(FmcProgress1.enrouteIdx > 0) {
      setDispLine(Option.ngFmc ? CduHub.DSP_L3S : CduHub.DSP_L4S,
                     FmcVnav.isErasePromptDisplayed()? "_MOD_ENROUTE_WPT________"
                                             :"_ENROUTE_WPT____________");
    }
    else if(!FmcProgress1.altnWptIdentStr.isEmpty()) {
     setDispLine(Option.ngFmc ? CduHub.DSP_L3S : CduHub.DSP_L4S,"_DIR_TO_ALTERNATE_______");
    }
    else if(FmcVnav.getVnavRteBody().rteLink.sbDest.charAt(0) != 'b')
      setDispLine(Option.ngFmc ? CduHub.DSP_L3S : CduHub.DSP_L4S,
                       FmcVnav.isErasePromptDisplayed()? "_MOD_DEST_______________"
                                             :"_DEST___________________");
    else setDispLine(Option.ngFmc ? CduHub.DSP_L3S : CduHub.DSP_L4S,
                       "________________________");
  }

  @Override
  void processText4B() {
    if(FmcVnavCalc.autosequencing > 1) return;
    // line is blank during autosequencing

    if(Routes.anyActiveRte && (InertialReference.anyAligned || FmcGlobal.irsPosEntered)) {
      Routes.RteBody r = FmcVnav.getVnavRteBody();
      boolean etaDisp = Routes.etaDisplayed;
      StringBuilder sb4B = new StringBuilder();

      String identStr    = r.rteLink.sbDest.toString();
      int eta = 0;
      int fuel5 = 0;

      // getDestIdx is read up front but used only when neither an enroute waypoint nor an
      // alternate is pending.
      int nopi = FmcVnavCalc.getDestIdx();

      if(FmcProgress1.enrouteIdx > 0) {
        identStr = FmcProgress1.altnWptIdentStr;
        eta   = r.leg[FmcProgress1.enrouteIdx].eta;
        // Leg index 2 keeps ETA with one extra digit; here it is truncated rather than rounded as
        // in processText2B, so 14596 gives 1459.
        if(FmcProgress1.enrouteIdx == 2) eta /= 10;
        fuel5 = r.leg[FmcProgress1.enrouteIdx].fuel;
      } else if(!FmcProgress1.altnWptIdentStr.isEmpty()) {
        identStr = FmcProgress1.altnWptIdentStr;
        eta = FmcProgress1.dirAltnEta;
        fuel5 = FmcProgress1.dirAltnFuel;
        // For direct-to-alternate, ETA and fuel come from FmcProgress1 and are shown only while
        // not on the ground.
        etaDisp = Aerodynamics.ground? false : true;
      } else {
        if(nopi > 0) {
          eta = r.leg[nopi].eta;
          if(nopi == 2) eta /= 10;
          fuel5 = r.leg[nopi].fuel;
        } else {
          // With no destination leg index, a destination ident starting with 'b' blanks the row;
          // any other ident is shown with its distance but without ETA or fuel.
          if(identStr.charAt(0) == 'b')
          {  setDispLine(Option.ngFmc ? CduHub.DSP_L3B : CduHub.DSP_L4B, "________________________"); return; }
          etaDisp = false;
        }
      }

      sb4B.append( identStr );

      CduHub.insert_(sb4B, sb4B.length(), 07);

      sb4B.append( FmcProgress1.dispDtg4 );

      CduHub.insert_(sb4B, 07,12);

      // Twelve underscores cover both ETA and fuel, so on this row fuel appears only together with
      // the ETA.
      if(!etaDisp) sb4B.append("____________");
      else sb4B.append('_').append( Expression.zulu0000(eta) ).append("Z_")
       .append( FmcVnavCalc.maxAltExceeded? "_____" :
                       Expression.fuel5(fuel5) )
       .append("+++++++++++++++++-+");
      setDispLine(Option.ngFmc ? CduHub.DSP_L3B : CduHub.DSP_L4B, sb4B.toString());
      return;
    } else {
      setDispLine(Option.ngFmc ? CduHub.DSP_L3B : CduHub.DSP_L4B, "________________________");
      return;
    }
  }

  @Override
  void processText5s() {
    // check VNAV modes

    StringBuilder sb5s = new StringBuilder();

    // predA supplies the speed modes and the profile points. The speed column takes the first
    // match in this order: LIM, MCP, RTA, SEL, the phase's ECON mode 'e', cruise LRC 'q' or 'r',
    // climb or cruise E/O 'o', and SEL as the fallback.
    FmcVnav.Pred p = FmcVnav.predA;

    if (! FmcVnav.isVnavClbVisible() && ! FmcVnav.isVnavCrzVisible()
           || ! Routes.anyActiveRte) {
      // no path, no display
      setDispLine(Option.ngFmc ? CduHub.DSP_L4S : CduHub.DSP_L5S, "________________________");
      return;
    }

    // first column, speed mode (phase 0 = climb, 1 = cruise, 2 = descent)
          if(FmcVnav.limSpdOn)         sb5s.append("_LIM_SPD____");
    else if(FmcVnav.mcpSpdOn)          sb5s.append("_MCP_SPD____");
    else if(p.isRtaRunning())          sb5s.append("_RTA_SPD____");
    else if(FmcVnav.fmcSelSpdOn)       sb5s.append("_SEL_SPD____");
    else if((FmcVnav.phase == 0 && p.clbSpdMode == 'e')
       || (FmcVnav.phase == 1 && p.crzSpdMode == 'e')
       || (FmcVnav.phase == 2 && p.desSpdMode == 'e'))
                                       sb5s.append("_ECON_SPD___");
    else if(FmcVnav.phase == 1
       && (p.crzSpdMode == 'q' || p.crzSpdMode == 'r'))
                                       sb5s.append("_LRC_SPD____");
    else if((FmcVnav.phase == 0 && p.clbSpdMode == 'o')
       || (FmcVnav.phase == 1 && p.crzSpdMode == 'o'))
                                       sb5s.append("_E/O_SPD____");
    else                               sb5s.append("_SEL_SPD____");

    // second field, next VNAV event
    if((FmcVnav.isTodWithin(200)
        || FmcVnav.desPhaseActivationInhibitTimer > 0)
       && (FmcVnav.phase == 1
           || (FmcVnav.phase == 0 && p.toc.legIdx > 0
                && p.tod.legIdx > 0 && p.toc.totalToGo10 >= p.tod.totalToGo10)
           || FmcVnav.desPhaseActivationInhibitTimer > 0))
                                        sb5s.append("______TO_T/D");

    else if(FmcVnav.phase == 2 && p.eod.legIdx > 0)
                                        sb5s.append("______TO_E/D");

    else if(FmcVnav.phase == 0) {
      // T/D has already taken precedence when isTodWithin(200) holds or the inhibit timer runs,
      // and the phase is cruise, or climb with both points present and T/C's totalToGo10 not below
      // T/D's. Otherwise T/C needs a top-of-climb leg and a clear inhibTocDisplay.
      if(p.toc.legIdx > 0 && !FmcVnav.inhibTocDisplay)
                                        sb5s.append("______TO_T/C");
      else                              sb5s.append("____________");
    }

    else if(FmcVnav.crzAltRelativity == 2)
                                        sb5s.append("____LEVEL_AT");

    else if(FmcVnav.phase != 2 && FmcVnav.isStepToDisplayed())
                                        sb5s.append("_TO_STEP_CLB");

    else                                sb5s.append("____________");

    // processText5B tests the same conditions in the same order for its ETA/distance field, adding
    // a step-point branch before the step check.
    setDispLine(Option.ngFmc ? CduHub.DSP_L4S : CduHub.DSP_L5S, sb5s.toString());
  } // END processText5s

    /**
     * Appends ETA and distance for one profile point. Under 100 tenths the distance is shown with
     * one decimal from totalToGo10; otherwise it is whole miles from totalToGo, clamped to
     * 0..9999.
     */
    private void appendEtaDist(StringBuilder stbu, FmcVnavCalc.ProfilePoint pp) {
      int tg10 = pp.totalToGo10;
      if(tg10 < 100) {
        if(tg10 < 0) tg10 = 0;
        stbu.append('_');
        if (!Routes.etaDisplayed) stbu.append("______");
        else stbu.append( Expression.zulu0000(pp.eta) ).append("Z/");
        // Examples: tg10 57 gives "5.7", tg10 7 gives "0.7", and a negative value has already been
        // clamped to "0.0".
        if(tg10 < 10) stbu.append("0.").append(tg10);
        else stbu.append(tg10/10).append('.').append(tg10%10);
        stbu.append   ("NM+++++++++++++++++-++++-");
      } else {
        int tg = pp.totalToGo;
        if(tg > 9999) tg = 9999;
           else if (tg < 0) tg = 0;
        // Padding keeps short distances aligned: tg 45 yields "_", then the ETA and "Z/", then
        // "_45". At 1000 or more the leading underscore is dropped.
        if(tg < 1000) stbu.append('_');
        if (!Routes.etaDisplayed) stbu.append("______");
        else stbu.append( Expression.zulu0000(pp.eta) ).append("Z/");
        if     (tg < 10) stbu.append("__");
        else if(tg < 100)  stbu.append('_');
        stbu.append(tg);
        if(tg < 1000)  stbu.append   ("NM+++++++++++++++++-++++-");
         else     stbu.append(           "NM++++++++++++++++-+++++-");
      }
    }

  @Override
  void processText5B() {  // target speed and ETA/distance to the next VNAV event
    if(! (FmcVnav.isVnavClbVisible() || FmcVnav.isVnavCrzVisible())
       || !Routes.anyActiveRte || !InertialReference.anyAligned) {
      setDispLine(Option.ngFmc ? CduHub.DSP_L4B : CduHub.DSP_L5B, "________________________");
    } else {
      StringBuilder sb5B = new StringBuilder();
      FmcVnav.Pred p = FmcVnav.predA;
        	  // With MCP speed on, the target is the selected Mach if positive, else the selected
        	  // IAS, cast to int. With RTA running it is the economy cruise Mach, otherwise
        	  // FmcVnav.titleSpd. So 250 prints "250_" and 780 prints ".780".
        	  int tt = FmcVnav.mcpSpdOn?
                    (int) (AfdsFcc.selectedMach > 0? AfdsFcc.selectedMach :
                           AfdsFcc.selectedIas)
                    :p.isRtaRunning()? p.econMachCrz : FmcVnav.titleSpd;
          // values of 400 and above are Mach numbers
          if(tt < 400) sb5B.append(tt).append('_');
          else  sb5B.append('.').append(tt);
      // An erase prompt or a negative wptDataCalcTimer blanks the whole ETA/distance part after
      // the speed.
      if(FmcVnav.isErasePromptDisplayed() || FmcVnav.wptDataCalcTimer < 0) sb5B.append("____________________");
      else {
          sb5B.append("________");
        if((FmcVnav.isTodWithin(200)
            || FmcVnav.desPhaseActivationInhibitTimer > 0)
           && (FmcVnav.phase == 1
               || (FmcVnav.phase == 0 && p.toc.legIdx > 0
                    && p.tod.legIdx > 0 && p.toc.totalToGo10 >= p.tod.totalToGo10)
               || FmcVnav.desPhaseActivationInhibitTimer > 0)) {
          // While the descent-activation inhibit timer runs, NOW replaces the T/D ETA and
          // distance.
          if(FmcVnav.desPhaseActivationInhibitTimer > 0)
                                                        sb5B.append("_________NOW");
          else                                          appendEtaDist(sb5B, p.tod);
        }

        else if(FmcVnav.phase == 2 && p.eod.legIdx > 0)
                                                        appendEtaDist(sb5B, p.eod);

        else if(FmcVnav.phase == 0) {
          if(p.toc.legIdx > 0 && !FmcVnav.inhibTocDisplay)
                                                        appendEtaDist(sb5B, p.toc);
          else                                          sb5B.append("____________");
        }

        else if(FmcVnav.crzAltRelativity == 2)
                                                        appendEtaDist(sb5B, p.eod);

        else if(p.sc.legIdx != 0 && !FmcVnavCalc.isNone) {
          // A step point in p.sc with totalToGo below 2 shows NOW instead of an ETA and distance.
          if(p.sc.totalToGo < 2)                        sb5B.append("_________NOW");
          else                                          appendEtaDist(sb5B, p.sc);
        }

        else if(FmcVnav.phase != 2
                         && FmcVnav.isStepToDisplayed())
                                                        sb5B.append("________NONE");

        else                                            sb5B.append("____________");

      } // END not erase

      if(Option.ngFmc) setDispLine(CduHub.DSP_L4B, sb5B.toString(),
                          (FmcVnav.mcpSpdOn && !AfdsHub.isVnavEngaged)?
                                                 "" :"mmmmw");
      else setDispLine(CduHub.DSP_L5B, sb5B.toString());
    }
  } // END processText5B

  StringBuilder sb6B = new StringBuilder("________________________");

  @Override
  void processText6B() {
    setDispLine(CduHub.DSP_L6B, sb6B.toString());
    return;
  }

  @Override
  void processAll() {
    // Labels are written before their data rows; the NG branch skips processText1B and fills the
    // freed fifth row with underscores.
    if(Network.notClient()) {
      processTitle();
      if(Option.ngFmc) {
        setDispLine(CduHub.DSP_L1S , "_TO______DTG__ETA___FUEL");
        processText2B();
        setDispLine(CduHub.DSP_L2S, "_NEXT___________________");
        processText3B();
        processText4s();
        processText4B();

        processText5s();
        processText5B();

        setDispLine(CduHub.DSP_L5S, "________________________");
        setDispLine(CduHub.DSP_L5B, "________________________");
        setDispLine(CduHub.DSP_L6S,"------------------------");
      } else {
        setDispLine(CduHub.DSP_L1S , "_LAST___ALT___ATA___FUEL");
        processText1B();
        setDispLine(CduHub.DSP_L2S , "_TO_____DTG___ETA_______");
        processText2B();
        setDispLine(CduHub.DSP_L3S , "_NEXT___________________");
        processText3B();
        processText4s();
        processText4B();
        processText5s();
        processText5B();
        setDispLine(CduHub.DSP_L6S,"________________________");
      }
      setDispLine(CduHub.DSP_L6B,"<POS_REPORT_____POS_REF>");
    }
  }

  // ------------------------ Enter intermediate ----------------------------

  class ThreadL4 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL4(ControlDisplayUnit c) { cdu = c; };
    /**
     * run reads the scratchpad once and acts on it. Every outcome except the last alternate-search
     * branch clears FmcProgress1.altnWptSearchBusy, so a later key press can start a new thread.
     */
    public void run() {
      // In classic layout the thread waits 300 ms before reading; an interrupt only ends the wait
      // early.
      if(!Option.ngFmc) try {sleep(300);} catch(InterruptedException ie) {}
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                       Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      // An empty scratchpad releases altnWptSearchBusy, so a later press is accepted.
      if(FmcValidEntry.emptyScratchpad(scrpad)) { FmcProgress1.altnWptSearchBusy = false; return; } // ignore

      // A pending delete removes the alternate and its delete message instead of using the
      // scratchpad text.
      if     (cdu.isDeleteArmed()) {
        FmcProgress1.deleteAltn();
        cdu.fmcMsgBox.removeDeleteMsg();

        FmcProgress1.altnWptSearchBusy = false;

      } else if(cdu.ltMsg) { FmcProgress1.altnWptSearchBusy = false; return; }
      else {
        String s = scrpad.toString();
        // VECTORS is refused with an invalid-entry message.
        if(s.equals("VECTORS")) {
          cdu.fmcMsgBox.addInvalidEntryMsg();
          FmcProgress1.altnWptSearchBusy = false;

          return;
        }

        // two digits with an optional side letter are taken as a runway
        if(s.length()>=2 &&
            Calc.isNumeric(s.charAt(0)) && Calc.isNumeric(s.charAt(1))
            && (s.length() == 2 || (s.length() == 3 &&
                     (s.charAt(2) == 'R' || s.charAt(2) == 'L' || s.charAt(2) == 'C' || s.charAt(2) == 'T')))) {
             // For example, "25" becomes "RW25" and "25L" becomes "RW25L", while "250" or "2A"
             // stay as typed.
             s = "RW" + s;
         }

           // A positive index means the text names a waypoint already in the VNAV route, and it is
           // added as an enroute waypoint. Otherwise an alternate search starts against the
           // desired-waypoint list of the pressing unit's side.
           int v = FmcValidEntry.getRteWptIdxByString(FmcVnav.getVnavRteBody(), s);
           if(v > 0) { FmcProgress1.addEnrouteWpt(s, v);
                       cdu.fmcMsgBox.scrPadBlank();

            FmcProgress1.altnWptSearchBusy = false;

           } else {
             int code = FmcProgress1.startAddAltn(
                                cdu == Core.cduL? FmcRte.desiredWptL : FmcRte.desiredWptR, s);
             // Code 2 shows not-in-database and code 1 invalid-entry; any other code blanks the
             // scratchpad and leaves altnWptSearchBusy set here.
             if     (code == 2) { cdu.fmcMsgBox.addNotInDataBaseMsg();
                  FmcProgress1.altnWptSearchBusy = false;

              } else if(code == 1) {
                cdu.fmcMsgBox.addInvalidEntryMsg();
                FmcProgress1.altnWptSearchBusy = false;

              }
             else
               cdu.fmcMsgBox.scrPadBlank();
           }
        } // END scrpad
    } // END run
  } // END Thread

  @Override
  void left3(ControlDisplayUnit cdu) {
    // In NG layout this key starts the entry thread only when a destination not starting with 'b'
    // exists and no search is busy. The flag is set before start, so a second press is ignored. In
    // classic layout it only calls setBlankTime(300).
    if(Option.ngFmc) {
      if(Routes.anyActiveRte
               && FmcVnav.getVnavRteBody().rteLink.sbDest.charAt(0) != 'b') {
        if(!FmcProgress1.altnWptSearchBusy) {
          FmcProgress1.altnWptSearchBusy = true;
          // Wrapping ThreadL4 in a new Thread runs its run() on the outer thread; the ThreadL4
          // object itself is never started.
          Thread t = new Thread(new ThreadL4(cdu));
          t.setPriority(Thread.MIN_PRIORITY);
          t.start();
        } else return;
      } else return; // no active route
    }
    else cdu.setBlankTime(300);
    // MSGs sent from the entry thread
  }

  @Override
  void left4(ControlDisplayUnit cdu) {
    // Classic-layout counterpart of left3: the same guard and thread, after setBlankTime(500).
    if(Option.ngFmc) return;
    cdu.setBlankTime(500);
    if(Routes.anyActiveRte
               && FmcVnav.getVnavRteBody().rteLink.sbDest.charAt(0) != 'b') {
      if(!FmcProgress1.altnWptSearchBusy) {
        FmcProgress1.altnWptSearchBusy = true;
        Thread t = new Thread(new ThreadL4(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
      } else return;
    } else return; // no active route
    // msgs sent from the entry thread
  }

  @Override
  void left6(ControlDisplayUnit cdu) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgPosReport],
                      500);
  }

  @Override
  void right6(ControlDisplayUnit cdu) {
    cdu.selectCduPage(
        CduHub.pg[Option.ngFmc? CduHub.pgPosRefNg24L : CduHub.pgPosRef23L],
                      500);
  }

  @Override
  void pagePrev(ControlDisplayUnit cdu) {
    // Going back from this page selects the 4/4 progress page in NG layout and the 3/3 page
    // otherwise.
    cdu.selectCduPage(
         CduHub.pg[Option.ngFmc? CduHub.pgProgress44 : CduHub.pgProgress33], 500);
  }
  @Override
  void pageNext(ControlDisplayUnit cdu) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgProgress23], 500);
  }

} // END Class
