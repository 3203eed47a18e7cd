/**
 * Builds and handles the third VNAV page, the descent page, of a flight-management display. The
 * processText methods each format one line from shared static state in FmcVnav, FmcVnavCalc,
 * FmcVnavDes, FmcNg and Routes, and processAll runs them top to bottom. A positive
 * FmcVnavCalc.eodPassedtimer blanks most lines and makes the title read END OF DES. Key handlers
 * either switch pages directly or start a priority-1 worker thread that reads and clears the
 * scratchpad. Those threads change the shared route and prediction state, often marking both route
 * sides modified first, which later redraws reflect.
 */
class CduPgVnavDes extends CduHub.Page {

  CduPgVnavDes (int param, int pageNoParam) {
    super(param, pageNoParam);
  }

  @Override
  void processTitle () {
    // Unlike the data lines, which call FmcVnav.getPred(), the title always reads the active
    // prediction predA.
    FmcVnav.Pred p;

    if (FmcVnavCalc.eodPassedtimer > 0) {
      setDispLine(CduHub.DSP_TIT, FmcVnav.isErasePromptDisplayed() ? "___MOD_END_OF_DES___3/3_++++++++++++++++++++-" : "___ACT_END_OF_DES___3/3_++++++++++++++++++++-");
      return;
    }
    p = FmcVnav.predA;
    // With phase 2 and fewer than 4 legs this falls through to the END OF DES title below, so the
    // plain DES title never hides that case.
    if (!FmcVnav.isVnavDesVisible() && (FmcVnav.phase != 2 || FmcVnav.getVnavRteBody().legsAmo >= 4)) {
      setDispLine(CduHub.DSP_TIT, "_______________DES__3/3_++++++++++++++++++++-");
      return;
    }

    // m selects the extra attribute string for setDispLine; it can be true only when the MOD
    // prompt is shown and Option.ngFmc is set.
    boolean m = false;
    String modActStr = "ACT";
    int i = FmcVnav.titleSpd, y = 7;  // y defines page text layout (that is, location of the speed)
    if (FmcVnav.isErasePromptDisplayed()) {
      modActStr = "MOD";
      m = Option.ngFmc;
    } else if (FmcVnav.phase != 2)  {
      modActStr = "___";
    }
    if (FmcVnav.phase == 2 && FmcVnav.getVnavRteBody().legsAmo < 4) {
      setDispLine(CduHub.DSP_TIT, "___" + modActStr + "_END_OF_DES___3/3_++++++++++++++++++++-", m ? "wwwyyyw" : "");
      return;
    }
    // The base title keeps underscores at columns 6 to 12, which the speed text (columns 7 to 11)
    // or LIM_SPD_DES (columns 7 to 17) overwrite in place, so the title length is unchanged.
    StringBuilder sbDesTit = new StringBuilder("___");
    sbDesTit.append(modActStr).append("_______DES____3/3_++++++++++++++++++++-");

    // The LIM SPD and MCP SPD titles appear only while VNAV is engaged and no modification is
    // pending; a MOD title always shows the planned speed instead.
    if (AfdsHub.isVnavEngaged && !FmcVnav.isErasePromptDisplayed()) {
      if (FmcVnav.limSpdOn) {
        sbDesTit.replace(7, 18, "LIM_SPD_DES");
        setDispLine(CduHub.DSP_TIT, sbDesTit.toString());
        return;
      } else if (FmcVnav.mcpSpdOn && FmcVnav.phase == 2) {
        setDispLine(CduHub.DSP_TIT, "__" + modActStr + "_MCP_SPD_DES___3/3_++++++++++++++++++++-");
        return;                                                       // no speed values in title
      }
    }
    // An active best hold speed in phase 2 overrides ECON mode and keeps the FmcVnav.titleSpd
    // value set above.
    boolean bhsa = FmcHold.bestHoldSpeedActive && FmcVnav.phase == 2;
    if (p.desSpdMode == 'e' && !bhsa) {
      setDispLine(CduHub.DSP_TIT, "____" + modActStr + "_ECON_DES____3/3_++++++++++++++++++++-", m ? "wwwwyyyw" : "");
      return;
    } else if (bhsa) {
      i = FmcVnav.titleSpd;
    } else if (p.desSelIas >= 100 && p.desSelMach >= 400) {
      float a = FmcVnav.phase == 2 ? FmcVnav.acftAlt : p.crzAlt;
      if (a < p.iasMachChangeOverAlt) {
        i = p.desSelIas;
      } else {
        i = p.desSelMach;
      }
    } else if (p.desSelIas >= 100) {
      i = p.desSelIas;
    } else if (p.desSelMach >= 400) {
      i = p.desSelMach;
    }
    // Values outside 100..999 leave the base title without a speed. Below 400 the value is knots,
    // for example 280 gives "280KT" at columns 7 to 11; otherwise it is Mach, for example 780
    // gives ".780M".
    if (i >= 100 && i < 1000) {
      if (i < 400) {
        sbDesTit.replace(y, y + 3, Integer.toString(i));
        sbDesTit.setCharAt(y + 3, 'K');
        sbDesTit.setCharAt(y + 4, 'T');
      } else {
        sbDesTit.replace(y + 1, y + 4, Integer.toString(i));
        sbDesTit.setCharAt(y, '.');
        sbDesTit.setCharAt(y + 4, 'M');
      }
    }
    setDispLine(CduHub.DSP_TIT, sbDesTit.toString(), Expression.getModBc(sbDesTit));
  }

  @Override
  void processText1s () {
    Routes.RteBody r = FmcVnav.getVnavRteBody();

    if (isBlank1LR(r) || FmcVnavCalc.eodPassedtimer > 0) {
      setDispLine(CduHub.DSP_L1S, "________________________");
      return;
    }
    // Starts from the next descent-page constraint index; the same selection is repeated in
    // processText1B so both 1L lines name the same leg.
    int i = FmcVnav.nextDesPgConstrIdx;
    if (Option.ngFmc) {
      int v = Routes.firstActSpdIdx;
      // The override applies only when the first active speed leg is inside the descent and the
      // default index lies past it or is below 2. For example, with v = 12, firstDesWptIdx = 10
      // and i = 15, leg 12 is used.
      if (v >= FmcVnav.firstDesWptIdx && (i > v || i < 2)) {
        i = v;                      // Use the first active speed leg when it lies within the descent
      }
    }
    StringBuilder sbDes1s = new StringBuilder();
    // A holding leg gets the HOLD AT label; both prefixes are 17 characters long, so the ident
    // always starts at the same column.
    if (r.leg[i].holding) {
      sbDes1s.append("_E/D_AT__HOLD_AT_");
    } else {
      sbDes1s.append("_E/D_AT_______AT_");
    }
    sbDes1s.append(r.leg[i].identStrFix);
    CduHub.insert_(sbDes1s, 8, 24);
    setDispLine(CduHub.DSP_L1S, sbDes1s.toString());
  }

  @Override
  void processText1B () {
    Routes.RteBody r = FmcVnav.getVnavRteBody();
    FmcVnav.Pred p = FmcVnav.getPred();
    // The bottom line shows the altitude of the end-of-descent leg, which may differ from the leg
    // whose speed/altitude text follows.
    int eoi = p.eod.legIdx;

    if (isBlank1LR(r) || FmcVnavCalc.eodPassedtimer > 0) {
      setDispLine(CduHub.DSP_L1B, "________________________");
      return;
    }
    StringBuilder sbDes1B = new StringBuilder();
    try {
      int a = r.leg[eoi].alt1;
      // For a 'B' limit type with alt1 above alt2, the lower of the two is shown, for example alt1
      // 12000 and alt2 10000 show 10000.
      if (r.leg[eoi].altLimType == 'B' && a > r.leg[eoi].alt2) {
        a = r.leg[eoi].alt2;
      }
      Expression.appendAltDisp(sbDes1B, FmcVnav.transLvl, a);
      CduHub.insert_(sbDes1B, 0, 5);
      int i = FmcVnav.nextDesPgConstrIdx;
      if (Option.ngFmc) {
        int v = Routes.firstActSpdIdx;
        if (v >= FmcVnav.firstDesWptIdx && (i > v || i < 2)) {
          i = v;                      // Use the first active speed leg when it lies within the descent
        }
      }
      sbDes1B.append("__").append(r.getSpdAltVnavText(i));
      String s = r.leg[eoi].identStrFix.toString();
      // The ident goes in at column 7 only if it fits in the space left in 24 columns; otherwise
      // it is left out and only padding is inserted.
      if (s.length() < 24 - sbDes1B.length()) {
        sbDes1B.insert(7, s);    // Waypoint ident starts at column 7
        CduHub.insert_(sbDes1B, 7 + s.length(), 24);
      } else {
        CduHub.insert_(sbDes1B, 5, 24);
      }
      // The extra attribute string is passed only in phase 2 with no pending modification on NG
      // units.
      setDispLine(CduHub.DSP_L1B, sbDes1B.toString(),
        FmcVnav.phase == 2 && !FmcVnav.isErasePromptDisplayed() && Option.ngFmc ? "m" : "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  void processText2s () {
    if (!FmcVnav.isVnavDesVisible() || FmcVnavCalc.eodPassedtimer > 0) {
      setDispLine(CduHub.DSP_L2S, "________________________");
      return;
    }
    StringBuilder sbDes2s = new StringBuilder();
    FmcVnav.Pred p = FmcVnav.getPred();
    if (p.desSpdMode == 's') {
      sbDes2s.append("_SEL_SPD__");
    } else {
      sbDes2s.append("_ECON_SPD_");
    }
    // The ERROR label is shown under the same condition as the HI/LONG values in processText2B, so
    // label and value appear together.
    if (FmcNg.desErrorHi > 0 && Option.ngFmc && !FmcVnav.isErasePromptDisplayed()) {
      sbDes2s.append("_________ERROR");
    } else {
      sbDes2s.append("______________");
    }
    setDispLine(CduHub.DSP_L2S, sbDes2s.toString());
  }

  @Override
  void processText2B () {
    if (!FmcVnav.isVnavDesVisible() || FmcVnavCalc.eodPassedtimer > 0) {
      setDispLine(CduHub.DSP_L2B, "________________________");
      return;
    }
    // Default attribute strings match the ".MMM/III" layout; the IAS-only and Mach-only branches
    // below swap in shorter ones to match their text.
    String modStr = "yyyyyyyyw";
    // In the active case, below the changeover altitude the attribute string covers the IAS part
    // of the pair, otherwise the Mach part.
    String actStr = FmcVnav.acftAlt < FmcVnav.predA.iasMachChangeOverAlt ? "wwwwwmmmw" : "mmmmw";
    StringBuilder sbDes2B = new StringBuilder();
    FmcVnav.Pred p = FmcVnav.getPred();
    int ia = 0;
    if (p.desSpdMode == 's') {
      // With both selected speeds above 99, the pair is shown as Mach then IAS, for example
      // ".780/280".
      if (p.desSelIas > 99 && p.desSelMach > 99) {
        ia = p.desSelIas;
        sbDes2B.append('.').append(p.desSelMach).append('/').append(p.desSelIas);
      } else if (p.desSelIas > 99) {
        ia = p.desSelIas;
        actStr = "mmmw";
        modStr = "yyyw";
        sbDes2B.append(p.desSelIas).append("_____");
      } else if (p.desSelMach > 99) {
        actStr = "mmmmw";
        modStr = "yyyyw";
        sbDes2B.append('.').append(p.desSelMach).append("____");
      } else {
        sbDes2B.append("________");
      }
    } else {
      ia = p.econIasDes;
      sbDes2B.append('.').append(p.econMachDes).append('/').append(p.econIasDes);
    }
    // The error readout gives the high value and the long value, padded to column 24, followed by
    // one of two trailing strings chosen by whether desErrorLong has two digits (above 9).
    if (FmcNg.desErrorHi > 0 && Option.ngFmc && !FmcVnav.isErasePromptDisplayed()) {
      sbDes2B.append(FmcNg.desErrorHi).append("HI_").append(FmcNg.desErrorLong).append("LONG");
      CduHub.insert_(sbDes2B, 8, 24);
      if (FmcNg.desErrorLong > 9) {
        sbDes2B.append("+++++++++++++++---++-");
      } else {
        sbDes2B.append("++++++++++++++++---+-");
      }
    } else {
      sbDes2B.append("________________");
    }
    if (Option.ngFmc) {
      // On NG units the modified attribute string applies only when predM is shown and the 0x80
      // bit of FmcNg.headBits is set; the active one only for predA in phase 2 without MCP speed.
      setDispLine(CduHub.DSP_L2B, sbDes2B.toString(), (p == FmcVnav.predM && (FmcNg.headBits & 0x80) != 0) ?
        modStr : (p == FmcVnav.predA && FmcVnav.phase == 2 && !FmcVnav.mcpSpdOn) ? actStr : "");
    } else {
      setDispLine(CduHub.DSP_L2B, sbDes2B.toString());
    }
  }

  @Override
  void processText3s () {
    if (FmcVnavCalc.eodPassedtimer > 0) {
      setDispLine(CduHub.DSP_L3S, "________________________");
      return;
    }
    // The SPD TRANS label follows the same isBlank3L test as the value line, and the WPT/ALT label
    // depends only on Option.vertBrg.
    if (isBlank3L()) {
      setDispLine(CduHub.DSP_L3S, Option.vertBrg ? "_________________WPT/ALT" : "________________________");
    } else {
      setDispLine(CduHub.DSP_L3S, Option.vertBrg ? "_SPD_TRANS_______WPT/ALT" : "_SPD_TRANS______________");
    }
  }

  @Override
  void processText3B () {
    if (FmcVnavCalc.eodPassedtimer > 0) {
      setDispLine(CduHub.DSP_L3B, "________________________");
      return;
    }
    FmcVnav.Pred p = FmcVnav.getPred();
    StringBuilder sbDes3B = new StringBuilder(24);
    String colStr = "";
    if (isBlank3L()) {
      sbDes3B.append("_________");
    } else {
      // Speed/altitude pair padded to nine columns, so the vertical-bearing target always starts
      // at column 9.
      sbDes3B.append(p.desSpdTrans.spd).append('/');
      Expression.appendAltDisp(sbDes3B, FmcVnav.transLvl, p.desSpdTrans.alt);
      CduHub.insert_(sbDes3B, 4, 9);
      if (FmcVnav.approachingDesSpdTrans) {
        colStr = "mmmw";
      }
    }
    // The target field is hidden while a modification is pending or while FmcVnavCalc.execTimer is
    // positive, matching the guard in ThreadR3.
    if (Option.vertBrg && !FmcVnav.isErasePromptDisplayed() && FmcVnavCalc.execTimer <= 0) {
      if (FmcVnavDes.vbTrgId.isEmpty()) {
        sbDes3B.append("____-----/-----");
        setDispLine(CduHub.DSP_L3B, sbDes3B.toString());
        return;
      }
      String s = FmcVnavDes.vbTrgId.toString();
      // Rounds the target altitude to the nearest 10, for example 12345 becomes round(1234.5) * 10
      // = 12350; at or above the transition level it is shown as FL123.
      int i = Math.round(FmcVnavDes.vbTrgAlt * 0.1f) * 10;
      sbDes3B.append(s).append('/');
      CduHub.insert_(sbDes3B, 9, 19);
      if (i >= FmcVnav.transLvl) {
        sbDes3B.append("FL");
        i /= 100;
      }
      sbDes3B.append(i);
      CduHub.insert_(sbDes3B, 19, 24);
      // The trailing string is appended only for an automatically chosen target, so a manual entry
      // keeps the plain layout.
      if (!FmcVnavDes.vbManual) {
        sbDes3B.append("+++++++++++-");
      }
    } else {
      sbDes3B.append("_______________");
    }

    if (Option.ngFmc) {
      // The modified attribute string is used when predM is shown and the 0x400 bit of
      // FmcNg.headBits is set; otherwise the approaching-transition string, which may be empty.
      setDispLine(CduHub.DSP_L3B, sbDes3B.toString(), (p == FmcVnav.predM && (FmcNg.headBits & 0x400) != 0) ?
        "yyywyyyyyw" : colStr);
    } else {
      setDispLine(CduHub.DSP_L3B, sbDes3B.toString());
    }
  }

  @Override
  void processText4s () {
    if (FmcVnavCalc.eodPassedtimer > 0) {
      setDispLine(CduHub.DSP_L4S, "________________________");
      return;
    }
    if (FmcVnav.isVnavDesVisible()) {
      if (Option.vertBrg) {
        setDispLine(CduHub.DSP_L4S, "_SPD_RESTR__FPA_V/B__V/S");
      } else {
        setDispLine(CduHub.DSP_L4S, "_SPD_RESTR______________");
      }
    } else if (Option.vertBrg) {
      setDispLine(CduHub.DSP_L4S, "____________FPA_V/B__V/S");
    } else {
      setDispLine(CduHub.DSP_L4S, "________________________");
    }
  }

  @Override
  void processText4B () {
    if (FmcVnavCalc.eodPassedtimer > 0) {
      setDispLine(CduHub.DSP_L4B, "________________________");
      return;
    }
    FmcVnav.Pred p = FmcVnav.getPred();
    StringBuilder sbDes4B = new StringBuilder(24);
    String colStr = "";
    if (FmcVnav.isVnavDesVisible()) {
      // Any status other than 'n' shows dashes, and the same status is used when ThreadL4 stores a
      // new restriction.
      if (p.desSpdRestr.status != 'n') {
        sbDes4B.append("---/-----");
      } else {
        sbDes4B.append(p.desSpdRestr.spd).append('/');
        Expression.appendAltDisp(sbDes4B, FmcVnav.transLvl, p.desSpdRestr.alt);
        CduHub.insert_(sbDes4B, 4, 9);
        if (FmcVnav.approachingDesSpdRestr) {
          colStr = "mmmw";
        }
      }
    } else {
      sbDes4B.append("_________");
    }
    // Vertical-bearing values appear only when a target exists; negative tenths values mean no
    // value and leave blank columns.
    if (Option.vertBrg && !FmcVnav.isErasePromptDisplayed() && !FmcVnavDes.vbTrgId.isEmpty()) {
      int i = FmcVnavDes.vbFp10;
      if (i < 0) {
        sbDes4B.append("______");
      } else {
        // vbFp10 is in tenths, for example 32 shows "3.2".
        sbDes4B.append("___").append(i / 10).append('.').append(i % 10);
      }
      i = FmcVnavDes.vbBg10;
      if (i < 0) {
        sbDes4B.append("_________");
      } else {
        // vbBg10 is also in tenths; from 100 up it is rounded to a whole number, for example 125
        // gives round(12.5) = 13, otherwise 35 gives "3.5".
        if (i > 99) {
          sbDes4B.append("__").append(Math.round(i * 0.1f));
        } else {
          sbDes4B.append('_').append(i / 10).append('.').append(i % 10);
        }
        // The vertical speed is printed right-aligned in four columns with leading underscores,
        // for example 850 gives "_850" and 1250 gives "1250". The V/S value appears only when the
        // bearing value is present.
        i = FmcVnavDes.vbVs;
        sbDes4B.append("_");
        if (i < 1000) sbDes4B.append('_'); else sbDes4B.append(i / 1000);
        if (i < 100) sbDes4B.append('_'); else sbDes4B.append(i % 1000 / 100);
        if (i < 10) sbDes4B.append('_'); else sbDes4B.append(i % 100 / 10);
        sbDes4B.append(i % 10);
      }
    } else {
      sbDes4B.append("_______________");
    }

    // The 0x800 bit tested here is the one ThreadL4 sets through setHeadBit(2048) when a speed
    // restriction is entered.
    if (Option.ngFmc) {
      setDispLine(CduHub.DSP_L4B, sbDes4B.toString(), (p == FmcVnav.predM && (FmcNg.headBits & 0x800) != 0) ?
        "yyywyyyyyw" : colStr);
    } else {
      setDispLine(CduHub.DSP_L4B, sbDes4B.toString());
    }
  }

  @Override
  void processText5B () {
    char c = FmcVnav.getPred().desSpdMode;
    // The ECON prompt is offered only in selected-speed mode with the descent visible, the same
    // test that left5 uses before starting ThreadL5.
    if (c == 's' && FmcVnav.isVnavDesVisible()) {
      setDispLine(CduHub.DSP_L5B, "<ECON__________FORECAST>");
    } else {
      setDispLine(CduHub.DSP_L5B, "_______________FORECAST>");
    }
  }

  @Override
  void processText6B() {
    String s = Option.ngFmc ? "<OFFPATH_DES" : "<OFFPATH____";
    // Without an active route only the OFFPATH prompt remains; the NG variant of that prompt reads
    // OFFPATH DES.
    if (!Routes.anyActiveRte) {
      setDispLine(CduHub.DSP_L6B, s + "____________");

    } else if (Pseu.inAirAltF23 && FmcVnav.phase != 2) {

      // DES NOW is offered in the air only before phase 2 and while early descent is not yet
      // armed; right6 checks this same condition.
      if (Pseu.inAirAltF23 && FmcVnav.phase < 2 && !FmcVnav.isEarlyDesArmed) {
        if (FmcVnav.isErasePromptDisplayed()) {
          setDispLine(CduHub.DSP_L6B, "<ERASE__________DES_NOW>");
        } else {
          setDispLine(CduHub.DSP_L6B, s + "____DES_NOW>");
        }
      } else {
        if (FmcVnav.isErasePromptDisplayed()) {
          setDispLine(CduHub.DSP_L6B, "<ERASE__________________");
        } else {
          setDispLine(CduHub.DSP_L6B, s + "____________");
        }
      }
    } else {
      // Phase 2 or on-ground cases show DES DIR only when FmcVnavCalc.isDesDirEnabled is set.
      if (FmcVnavCalc.isDesDirEnabled) {
        if (FmcVnav.isErasePromptDisplayed()) {
          setDispLine(CduHub.DSP_L6B, "<ERASE__________DES_DIR>");
        } else {
          setDispLine(CduHub.DSP_L6B, s + "____DES_DIR>");
        }
      } else {
        if (FmcVnav.isErasePromptDisplayed()) {
          setDispLine(CduHub.DSP_L6B, "<ERASE__________________");
        } else {
          setDispLine(CduHub.DSP_L6B, s + "____________");
        }
      }
    }
  }

  @Override
  void processAll () {
    // Lines are built only when Network.notClient() returns true; otherwise none is redrawn here.
    if (Network.notClient()) {
      processTitle();
      processText1s();
      processText1B();
      processText2s();
      processText2B();
      processText3s();
      processText3B();
      processText4s();
      processText4B();
      setDispLine(CduHub.DSP_L5S, "------------------------");
      processText5B();
      setDispLine(CduHub.DSP_L6S, "________________________");
      processText6B();
    }
  }

  // Common for 1L/1R
  boolean isBlank1LR(Routes.RteBody r) {

    // Both 1L lines and the 1R key are blank or inactive without an active route, an
    // end-of-descent leg index of 0, a short phase-2 route, or no descent constraint set.
    if (!Routes.anyActiveRte || FmcVnav.getPred().eod.legIdx == 0 ||
        (FmcVnav.phase == 2 && r.legsAmo < 4) || !FmcVnav.isDesConstraintSet) {
      return true;
    }
    return false;
  }

  /**
   * Blank when the descent is hidden, a speed transition is not used or not in status 'n', a
   * selected IAS already at or below the transition speed (for example 240 against 250), or the
   * end-of-descent altitude above the transition altitude.
   */
  boolean isBlank3L () {
    FmcVnav.Pred p = FmcVnav.getPred();
    return !FmcVnav.isVnavDesVisible() || !p.useSpdTrans || p.desSpdTrans.status != 'n' ||
      (p.desSpdMode == 's' && p.desSelIas > 99 && p.desSelIas <= p.desSpdTrans.spd) ||
        (p.eod.legIdx > 0 && Routes.actBody.leg[p.eod.legIdx].alt1 > p.desSpdTrans.alt);
  }

  /**
   * Enters a descent speed from the scratchpad at 2L; the actual parsing and validation happen in
   * FmcVnav.setSpdByCdu.
   */
  class ThreadL2 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL2 (ControlDisplayUnit cduParam) {
      cdu = cduParam;
    }
    @Override
    public void run () {
      // The blank time is set at once, before any early return, so the key press is acknowledged
      // even when nothing is changed.
      cdu.setBlankTime(500);
      if (FmcVnav.isVnavDesVisible() && FmcVnavCalc.eodPassedtimer <= 0) {
        // Non-NG units wait before acting; NG units act at once, and the same split appears in
        // every worker thread here.
        if (!Option.ngFmc) {
          try {
            sleep(200);
          } catch (InterruptedException e) {
          }
        }
        // The scratchpad text is read and trimmed; an empty scratchpad makes the key do nothing.
        StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
        if (!FmcValidEntry.emptyScratchpad(scrpad)) {
          if (cdu.isDeleteArmed()) {
            cdu.fmcMsgBox.addInvalidDeleteMsg();
          } else if (!cdu.ltMsg) {

            if (FmcVnav.setSpdByCdu(scrpad, 2)) {
              cdu.fmcMsgBox.scrPadBlank();
            } else {
              cdu.fmcMsgBox.addInvalidEntryMsg();
            }
          }
        }
      }
    }
  }

  @Override
  void left2 (ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadL2(cdu));
    t.setPriority(1);
    t.start();
  }

  /**
   * At 3L only a delete is accepted, removing the speed transition; any other entry gives an
   * invalid-entry message.
   */
  class ThreadL3 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL3 (ControlDisplayUnit cduParam) {
      cdu = cduParam;
    }
    @Override
    public void run () {
      cdu.setBlankTime(300);
      if (isBlank3L() || FmcVnavCalc.eodPassedtimer > 0) {
        return;
      }
      if (!Option.ngFmc) {
        try {
          sleep(600);
        } catch (InterruptedException e) {
        }
      }
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          // The delete message is removed only when the deletion succeeds; otherwise it stays in
          // the scratchpad.
          if (FmcVnav.delDesSpdTrans()) {
            cdu.fmcMsgBox.removeDeleteMsg();
          }
        } else if (!cdu.ltMsg) {
          cdu.fmcMsgBox.addInvalidEntryMsg();
        }
      }
    }
  }

  @Override
  void left3 (ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadL3(cdu));
    t.setPriority(1);
    t.start();
  }

  class ThreadL4 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL4 (ControlDisplayUnit cduParam) {
      cdu = cduParam;
    }
    @Override
    public void run () {
      cdu.setBlankTime(300);
      if (!FmcVnav.isVnavDesVisible() || FmcVnavCalc.eodPassedtimer > 0) {
        return;
      }
      if (!Option.ngFmc) {
        try {
          sleep(600);
        } catch (InterruptedException e) {
        }
      }
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          if (FmcVnav.delDesSpdRestr()) {
            cdu.fmcMsgBox.removeDeleteMsg();
          }
        } else if (!cdu.ltMsg) {
          // Speed must be 100..399. The altitude arguments are the last waypoint altitude and the
          // lower of aircraft altitude and cruise altitude minus 10, for example aircraft at 20000
          // with cruise 35000 gives 20000.
          FmcValidEntry.SpdAltPair v = new FmcValidEntry.SpdAltPair(scrpad.toString(), 100, 399,
            Routes.actBody.leg[Routes.actBody.lastWptIdx].alt1, (int) (FmcVnav.acftAlt < FmcPerf.crzAlt - 10 ?
             FmcVnav.acftAlt : FmcPerf.crzAlt - 10));
          if (!v.invalid) {
            FmcVnav.Pred p = FmcVnav.getPred();
            // In phase 2 with a selected IAS, a restriction speed at or above that IAS is refused,
            // since it would not restrict anything.
            if (FmcVnav.phase == 2 && p.desSpdMode == 's' && p.desSelIas > 0 && p.desSelIas <= v.spd) {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
            // Both route sides are marked modified only once, when no modification is yet pending.
            if (!FmcVnav.isErasePromptDisplayed()) {
              FmcRte.setModL();
              FmcRte.setModR();
            }
            // The restriction is written to the modified prediction predM and sent with
            // sendGlob(61); the head bit makes 4L draw with the modified attribute string.
            FmcNg.setHeadBit(2048);
            FmcVnav.predM.desSpdRestr.set(v.spd, v.alt, 'n');
            FmcVnav.predM.sendGlob(61);
            cdu.fmcMsgBox.scrPadBlank();
          } else {
            cdu.fmcMsgBox.addInvalidEntryMsg();
          }
        }
      }
    }
  }

  @Override
  void left4 (ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadL4(cdu));
    t.setPriority(1);
    t.start();
  }

  class ThreadL5 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL5 (ControlDisplayUnit cduParam) {
      cdu = cduParam;
    }
    @Override
    public void run () {
      if (!Option.ngFmc) {
        try {
          sleep(400);
        } catch (InterruptedException e) {
        }
      }
      if (FmcVnavCalc.eodPassedtimer <= 0) {
        // Switches to ECON only if the end-of-descent timer is still not running after the wait.
        FmcVnav.setEconByCdu(2);
      }
    }
  }

  @Override
  void left5 (ControlDisplayUnit cdu) {
    // The blank time applies even when the key does nothing; ECON is only possible from
    // selected-speed mode.
    cdu.setBlankTime(800);
    if (!FmcVnav.isVnavDesVisible() || FmcVnav.getPred().desSpdMode != 's') {
      return;
    }
    Thread t = new Thread(new ThreadL5(cdu));
    t.setPriority(1);
    t.start();
  }

  class ThreadL6 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL6 (ControlDisplayUnit cduParam) {
      cdu = cduParam;
    }
    @Override
    public void run () {
      if (!Option.ngFmc) {
        try {
          sleep(500);
        } catch (InterruptedException e) {
        }
      }
      // The erase prompt is checked again after the wait, so a modification executed or erased
      // meanwhile is left alone.
      if (FmcVnav.isErasePromptDisplayed()) {
        FmcVnav.eraseMod();
      }
    }
  }

  @Override
  void left6 (ControlDisplayUnit cdu) {
    cdu.setBlankTime(300);
    // 6L erases a pending modification, or otherwise opens the off-path descent page.
    if (FmcVnav.isErasePromptDisplayed()) {
      Thread t = new Thread(new ThreadL6(cdu));
      t.setPriority(1);
      t.start();
    } else {
      cdu.selectCduPage(CduHub.pg[CduHub.pgOffpathDesL], 500);
    }
  }

  class ThreadR1 extends Thread {
    ControlDisplayUnit cdu;
    ThreadR1 (ControlDisplayUnit cduParam) {
      cdu = cduParam;
    }
    @Override
    public void run() {
      cdu.setBlankTime(300);
      if (isBlank1LR(FmcVnav.getVnavRteBody()) || FmcVnavCalc.eodPassedtimer > 0) {
        return;
      }
      // The constraint that is also the end-of-descent leg cannot be deleted.
      if (FmcVnav.getPred().eod.legIdx == FmcVnav.getVnavRteBody().firstConstraintIdx) {
        cdu.fmcMsgBox.addInvalidDeleteMsg();
        return;
      }
      if (!Option.ngFmc) {
        try {
          sleep(500);
        } catch (InterruptedException e) {
        }
      }
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          // Deletes the speed/altitude of the same constraint that the 1L lines index, working on
          // Routes.rteBody0.
          int i = FmcVnav.nextDesPgConstrIdx;
          if (Routes.anyActiveRte && i > 0) {
            if (!FmcVnav.isErasePromptDisplayed()) {
              FmcRte.setModL();
              FmcRte.setModR();
            }
            Routes.rteBody0.delSpdAlt(i);
            cdu.fmcMsgBox.removeDeleteMsg();
          }
        }
      }
    }
  }

  @Override
  void right1 (ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadR1(cdu));
    t.setPriority(1);
    t.start();
  }

  class ThreadR3 extends Thread {
    ControlDisplayUnit cdu;
    ThreadR3 (ControlDisplayUnit cduParam) {
      cdu = cduParam;
    }
    @Override
    public void run () {
      cdu.setBlankTime(300);
      // The same conditions that hide the target on 3R make the key do nothing.
      if (!Option.vertBrg || FmcVnav.isErasePromptDisplayed() || FmcVnavCalc.eodPassedtimer > 0 ||
          FmcVnavCalc.execTimer > 0) {
        return;
      }
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          // Deleting returns a manual target to automatic selection from the next descent
          // constraint; deleting an automatic target is refused.
          if (!FmcVnavDes.vbManual) {
            cdu.fmcMsgBox.addInvalidDeleteMsg();

          } else {
            FmcVnavDes.setVbAutomatic(FmcVnav.nextDesPgConstrIdx, Routes.actBody);
            cdu.fmcMsgBox.removeDeleteMsg();
          }
        } else if (!cdu.ltMsg) {
          try {
            String s = scrpad.toString();
            // -9999 is the invalid result of FmcValidEntry.alt, and here it also means no altitude
            // given.
            int alt = -9999;
            int sl = s.indexOf('/');
            // While the target is automatic, an entry must be a waypoint, lat/lon, a slash form
            // with an altitude after the slash, or a valid altitude; a trailing slash is refused.
            if (!FmcVnavDes.vbManual && ((sl < 0 && !Calc.isValidAltitude(s)) || sl == s.length() - 1)) {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;

            } else if (sl == 0) {  // Entry "/ALT"
              if (s.length() < 2) {
                cdu.fmcMsgBox.addInvalidEntryMsg();
                return;
              }
              int i = FmcValidEntry.alt(s.substring(1), -1005, 45100);  // ALT: -1005...45100 ft
              if (i == -9999) {
                cdu.fmcMsgBox.addInvalidEntryMsg();
                return;
              }
              FmcVnavDes.vbTrgAlt = i;
              FmcVnavDes.vbManual = true;
              FmcVnavDes.sendGlobVbTrg();
              cdu.fmcMsgBox.scrPadBlank();
              return;

            } else if (sl == s.length() - 1) {  // Entry with trailing "/"
              if (s.length() < 2) {
                cdu.fmcMsgBox.addInvalidEntryMsg();
                return;
              }
              s = s.substring(0, s.length() - 1);
              if (Calc.isValidAltitude(s)) {
                cdu.fmcMsgBox.addInvalidEntryMsg();
                return;
              }
              sl = -1;  // Trailing slash removed
            }
            // A plain altitude changes only the target altitude of the current target; anything
            // else falls through as a waypoint or lat/lon.
            if (sl < 0) {  // Entry without slash: altitude, or wpt/lat-lon
              if (Calc.isValidAltitude(s)) {
                int i = FmcValidEntry.alt(s, -1005, 45100);  // ALT: -1005...45100 ft
                if (i == -9999) {
                  cdu.fmcMsgBox.addInvalidEntryMsg();
                  return;
                }
                FmcVnavDes.vbTrgAlt = i;
                FmcVnavDes.vbManual = true;
                FmcVnavDes.sendGlobVbTrg();
                cdu.fmcMsgBox.scrPadBlank();
                return;
              }
            } else {  // Entry "WPT/ALT", build alt value now
              int i = FmcValidEntry.alt(s.substring(sl + 1), -1005, 45100);  // ALT: -1005...45100 ft
              if (i == -9999) {
                cdu.fmcMsgBox.addInvalidEntryMsg();
                return;
              }
              alt = i;
              s = s.substring(0, sl);   // Continue with wpt from here
            }
            // Identifiers longer than 6 characters are parsed as lat/lon, and the target ident
            // becomes the 7-character lat/lon text.
            if (s.length() > 6) {  // Enter lat/lon wpt
              Calc.LatLonFloat r = new Calc.LatLonFloat();
              r = Expression.getLatLon(s);
              // getLatLon returns null when the entry could not be parsed.
              if (r == null) {
                cdu.fmcMsgBox.addInvalidEntryMsg();
                return;
              }
              if (alt > -9999) {
                FmcVnavDes.vbTrgAlt = alt;
              }
              FmcVnavDes.vbTrgId = Expression.cduLatLon7(r.lat, r.lon);
              FmcVnavDes.vbTrgLat = r.lat;
              FmcVnavDes.vbTrgLon = r.lon;
              FmcVnavDes.vbManual = true;
              FmcVnavDes.sendGlobVbTrg();
              cdu.fmcMsgBox.scrPadBlank();
              return;
            }

            // The remaining entry is a waypoint name, looked up via the desired waypoint of this CDU's side.

            if (alt > -9999) {
              // The altitude is stored as wanted, not applied, because the waypoint is resolved
              // later through the desired-waypoint lookup.
              FmcVnavDes.wantedVbTrgAlt = alt;
            } else {
              FmcVnavDes.wantedVbTrgAlt = FmcVnavDes.vbTrgAlt;
            }
            // Each CDU side uses its own desired-waypoint object, so the left and right units
            // don't overwrite each other's lookups.
            FmcDesiredWpt f = cdu == Core.cduL ? FmcRte.desiredWptL : FmcRte.desiredWptR;
            f.cancel = false;
            int code = f.set(s, 0, Routes.actBody, 8, Routes.nrp.lat, Routes.nrp.lon);
            // Code 2 means not in database and 1 invalid entry; any other code is accepted and the
            // scratchpad is cleared.
            if (code == 2) {
              cdu.fmcMsgBox.addNotInDataBaseMsg();
            } else if (code == 1) {
              cdu.fmcMsgBox.addInvalidEntryMsg();
            } else {
              cdu.fmcMsgBox.scrPadBlank();
            }
          } catch (Exception e) {
            cdu.fmcMsgBox.addInvalidEntryMsg();
          }
        }
      }
    }
  }

  @Override
  void right3 (ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadR3(cdu));
    t.setPriority(1);
    t.start();
  }

  // No timer
  @Override
  void right5 (ControlDisplayUnit cdu) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgDesForecasts], 500);
  }

  class ThreadR6 extends Thread {
    ControlDisplayUnit cdu;
    ThreadR6 (ControlDisplayUnit cduParam) {
      cdu = cduParam;
    }
    @Override
    public void run () {
      if (!Option.ngFmc) {
        try {
          sleep(500);
        } catch (InterruptedException e) {
        }
      }
      // DES DIR takes priority; otherwise early descent needs the MCP altitude below cruise
      // altitude and the aircraft above the MCP altitude.
      if (FmcVnavCalc.isDesDirEnabled) {
        if (!FmcVnav.isErasePromptDisplayed()) {
          FmcRte.setModL();
          FmcRte.setModR();
        }
        Routes.rteBody0.desDir();
      } else if (AfdsFcc.mcpAlt < FmcVnav.predA.crzAlt && FmcVnav.acftAlt > AfdsFcc.mcpAlt) {
        // The mem1.trans call comes before arming, and non-NG units wait again between the two
        // steps.
        FmcGlobal.mem1.trans(true, true, 64);
        if (!Option.ngFmc) {
          try {
            sleep(500);
          } catch (InterruptedException e) {
          }
        }
        FmcVnav.armEarlyDescent();
      }
    }
  }

  @Override
  void right6 (ControlDisplayUnit cdu) {
    cdu.setBlankTime(300);
    // The thread starts only when the 6R line shows DES DIR or DES NOW, using the same conditions
    // as processText6B.
    if (FmcVnavCalc.isDesDirEnabled || (Pseu.inAirAltF23 && FmcVnav.phase < 2 && !FmcVnav.isEarlyDesArmed)) {
      Thread t = new Thread(new ThreadR6(cdu));
      t.setPriority(1);
      t.start();
    }
  }

  @Override
  void pagePrev (ControlDisplayUnit cdu) {
    // Previous and next keys cycle through CLB, CRZ and DES in opposite directions, wrapping at
    // either end.
    if (cdu.page == CduHub.pg[CduHub.pgVnavClb]) {
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 500);
    } else if (cdu.page == CduHub.pg[CduHub.pgVnavDes]) {
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 500);
    } else {  // CRZ page
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 500);
    }
  }

  @Override
  void pageNext (ControlDisplayUnit cdu) {
    if (cdu.page == CduHub.pg[CduHub.pgVnavClb]) {
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 500);
    } else if (cdu.page == CduHub.pg[CduHub.pgVnavCrz]) {
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 500);
    } else {  // Page DES
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 500);
    }
  }
}
