/**
 * Builds the VNAV cruise page of the CDU (titled 2/3) and handles its line-select keys. processAll
 * calls processTitle and then the row methods in display order. Each one reads shared static state
 * in FmcVnav, FmcVnavCalc, Routes and Option, builds a fixed-width row padded with underscores and
 * passes it to setDispLine. Rows that show predictions take them from FmcVnav.getPred(), while the
 * title always uses FmcVnav.predA. crzSpdMode picks the selected, econ, LRC, engine-out or RTA
 * variant of each row. The key handlers do their work on low-priority threads that read the
 * scratchpad, check it and write through FmcVnav setters or Glob transfers, while pagePrev and
 * pageNext cycle through the VNAV climb, cruise and descent pages.
 */
class CduPgVnavCrz extends CduHub.Page {
  CduPgVnavCrz(int id,int t) { super(id,t); }

  //--------------------------------------------------------! RTA active in this page
  boolean isRtaAct(FmcVnav.Pred p) {return p.isRtaRunning(); }

  //---------------------------------------------------------! Show Opt/Rcmd/Max
  boolean showOptMax() { return FmcVnav.phase!=2 || FmcVnav.crzAltMod; }

    /**
     * Builds the title row through a chain of cases that return as soon as a title is written.
     * Only the selected-speed, best-hold, 'p' and unmatched modes fall through to the shared
     * speed-insertion code at the end.
     */
    @Override //===================================================================================
    void processTitle() {
      FmcVnav.Pred p = FmcVnav.predA;

      if((FmcVnav.isVnavCrzVisible() || (p.crzSpdMode=='o')) && showOptMax()) {
        // The band is 150 either side of CRZ alt, and outside it crzDes or crzClb drives the
        // CLB/DES suffix. For example, with crzAlt 35000, an acftAlt of 35200 sets crzDes, while
        // 34900 sets neither.
        boolean crzDes = FmcVnav.acftAlt > (p.crzAlt + 150);
        boolean crzClb = FmcVnav.acftAlt < (p.crzAlt - 150);  // climbing or descending away from CRZ alt
        boolean eo2 = (EiuSystem.engRunAmount < 3);           // two engines inoperative

        // title IAS/Mach value
        int i = FmcVnav.titleSpd;
        // MOD title gets colour codes on the NG FMC
        boolean modColored = false;

        //------------------------------------------------------!! Row 1 data
        String modActStr;
        // y is the column where the speed digits are written into sbCrzTit, and each mode branch
        // moves it to fit the label that branch inserts.
        int y=7;
        // A pending modification shows MOD ahead of ACT; with no modification pending, any phase
        // other than 1 shows '___'.
        if(FmcVnav.isErasePromptDisplayed()) {
          modActStr = "MOD";
          modColored = Option.ngFmc;
        }
        else if (FmcVnav.phase != 1) modActStr = "___";
        else modActStr = "ACT";

        // Update title IAS/Mach speed
        if(FmcVnav.phase != 1)
          i = (FmcVnav.acftAlt < p.iasMachChangeOverAlt)?
                 p.crzSelIas : p.crzSelMach;

        // prepare CRZ title for following updates
        StringBuilder sbCrzTit = new StringBuilder("___"+modActStr+"_______CRZ_____2/3++++++++++++++++++++-");

          // This case applies only with VNAV engaged in phase 1, and it returns before any
          // speed-mode logic. For example, ACT at CRZ alt gives '___ACT_LIM_SPD_CRZ___2/3'.
          if ((AfdsHub.isVnavEngaged && FmcVnav.phase == 1) && (FmcVnav.limSpdOn || FmcVnav.mcpSpdOn)) {
            // LIM SPD or MCP SPD active in CRZ phase, with CLB/DES when away from CRZ alt
            if(!crzDes && !crzClb) {
              setDispLine(CduHub.DSP_TIT, sbCrzTit.replace(7, 18, (FmcVnav.limSpdOn)?"LIM_SPD_CRZ":"MCP_SPD_CRZ").toString());
            }
            else {
              // Dropping two leading characters and inserting two at 10 keeps the row length and
              // leaves room for the longer label. The replaces then give, for example,
              // '_ACT_LIM_SPD_CRZ_CLB_2/3' when climbing.
              sbCrzTit.delete(0,2).insert(10,"__").replace(5,8,((FmcVnav.limSpdOn)? "LIM":"MCP")).replace(8, 17,"_SPD_CRZ_").replace(17, 20,(crzClb)? "CLB":"DES");
              setDispLine(CduHub.DSP_TIT, sbCrzTit.toString());
            }
            return;
          }
          else if (FmcVnav.fmcSelSpdOn) {
            // With no usable speed (below 100), the MOD/ACT tag is dropped as well.
            if (i < 100) { // FMC SEL SPD active but no speed available
              setDispLine(CduHub.DSP_TIT, "_________CRZ________2/3_++++++++++++++++++++-");
              return;
            }
            else {
              // A char plus a String concatenates, so 14 characters replace 14 and the length is
              // kept, giving '____ACT_______CRZ____2/3'.
              sbCrzTit.replace(3,17,'_'+modActStr+"_______CRZ");
              y=8;
              // Values below 400 are knots, so 280 at y=8 gives '____ACT_280KT_CRZ'. Values of 400
              // and above are shown as Mach, so 784 gives '____ACT_.784M_CRZ'. The layout relies
              // on three digits.
              if(i < 400) {
                sbCrzTit.replace(y, y + 3, Integer.toString(i));
                sbCrzTit.setCharAt(y + 3, 'K');
                sbCrzTit.setCharAt(y + 4, 'T');
              }
              else {
                sbCrzTit.replace(y+1, y + 4, Integer.toString(i));
                sbCrzTit.setCharAt(y, '.');
                sbCrzTit.setCharAt(y + 4, 'M');
              }
              // The colour codes come from Expression.getModBc applied to the finished title, not
              // from a fixed string as in the mode branches.
              setDispLine(CduHub.DSP_TIT, sbCrzTit.toString(), Expression.getModBc(sbCrzTit));
              return;
            }
          }

          // Possible CRZ modes: Sel,E/O,LRC,Econ,RTA
          boolean bhsa = FmcHold.bestHoldSpeedActive && FmcVnav.phase == 1;
          // Selected speed and best hold speed only set the column here; the speed itself is
          // chosen after the chain.
          if(p.crzSpdMode=='s' || bhsa) // Selected CRZ speed or best hold speed
          {
            sbCrzTit.replace(3,17,'_'+modActStr+"_______CRZ");
            y=8;
          }
          else if (p.isRtaRunning()) {
            // The RTA title carries no speed. The colour string is passed only when modColored is
            // set, and is empty otherwise.
            setDispLine(CduHub.DSP_TIT, ("_____"+modActStr+"_RTA_CRZ____2/3_++++++++++++++++++++-"), (modColored?"wwwwwyyyw":""));
            return;
          }
          else if (p.crzSpdMode=='p') {
            // crzAltRelativity 2 writes D/D over CRZ and keeps y=7. Otherwise the E/O or 2E/O
            // label pushes the speed to column 9 or 10.
            if(FmcVnav.crzAltRelativity == 2) {
              sbCrzTit.replace(13,16,"D/D");
              y=7;
            }
            else {
              if(!eo2) {
                // The 17 characters replace positions 1 to 17, giving '_ACT_E/O_______CRZ___2/3'
                // with the speed slot starting at 9.
                sbCrzTit.replace(1,18,modActStr + "_E/O_______CRZ");
                y=9;
              }
              else {
                // '2E/O' is one character longer, so 18 characters replace positions 1 to 18 and y
                // moves to 10.
                sbCrzTit.replace(1,19,modActStr + "_2E/O_______CRZ");
                y=10;
              }
            }
          }
          else if (p.crzSpdMode=='q') { // engine-out long range cruise
            // Each engine-out LRC title is complete as written: no speed and no CLB/DES suffix is
            // added.
            if(FmcVnav.crzAltRelativity == 2) {
              setDispLine(CduHub.DSP_TIT, "____" + modActStr + "_LRC_D/D_____2/3_++++++++++++++++++++-", (modColored?"wwwwyyyw":""));
              return;
            }
            else {
              if(eo2)
                setDispLine(CduHub.DSP_TIT, "__" +modActStr + "_2E/O_LRC_CRZ__2/3_++++++++++++++++++++-", (modColored?"wwyyyw":""));
              else
                setDispLine(CduHub.DSP_TIT, "__" +modActStr + "_E/O_LRC_CRZ___2/3_++++++++++++++++++++-", (modColored?"wwyyyw":""));
            }
            return;
          }
          else if (p.crzSpdMode=='o') { // engine-out cruise
            // Engine-out cruise picks one of four fixed titles from D/D and eo2 and, like 'q',
            // never shows a speed.
            if(FmcVnav.crzAltRelativity == 2) {
              if(eo2)
                setDispLine(CduHub.DSP_TIT, "____" +modActStr + "_2E/O_D/D____2/3_++++++++++++++++++++-", (modColored?"wwwwyyyw":""));
              else
                setDispLine(CduHub.DSP_TIT, "____" +modActStr + "_E/O_D/D_____2/3_++++++++++++++++++++-", (modColored?"wwwwyyyw":""));
            }
            else {
              if(eo2)
                setDispLine(CduHub.DSP_TIT, "____" +modActStr + "_2E/O_CRZ____2/3_++++++++++++++++++++-", (modColored?"wwwwyyyw":""));
              else
                setDispLine(CduHub.DSP_TIT, "____" +modActStr + "_E/O_CRZ_____2/3_++++++++++++++++++++-", (modColored?"wwwwyyyw":""));
            }
            return;
          }
          else if (p.crzSpdMode=='r') { // long range cruise
            // LRC adds CLB or DES whenever the aircraft is away from CRZ alt, in any phase,
            // whereas econ checks for phase 1 first.
            setDispLine(CduHub.DSP_TIT, "____" + modActStr + "_LRC_CRZ_" + ((crzClb) ? "CLB" : (crzDes) ? "DES" : "___") + "_2/3_++++++++++++++++++++-", (modColored?"wwwwyyyw":""));
            return;
          }
          else if (p.crzSpdMode=='e') { // Econ cruise
            // in CRZ phase, show CLB/DES when away from CRZ alt
            if ((FmcVnav.phase == 1)) {
              // This uses the same 150 band as crzDes and crzClb but only in phase 1. Otherwise,
              // or inside the band, the plain ECON CRZ title below is written.
              if (FmcVnav.acftAlt > (p.crzAlt + 150)) {
                setDispLine(CduHub.DSP_TIT, "___" + modActStr + "_ECON_CRZ_DES_2/3_++++++++++++++++++++-", (modColored?"wwwyyyw":""));
                return;
              } else if (FmcVnav.acftAlt < (p.crzAlt - 150)) {
                setDispLine(CduHub.DSP_TIT, "___" + modActStr + "_ECON_CRZ_CLB_2/3_++++++++++++++++++++-", (modColored?"wwwyyyw":""));
                return;
              }
            }
              setDispLine(CduHub.DSP_TIT, "____"+modActStr + "_ECON_CRZ____2/3_++++++++++++++++++++-", (modColored?"wwwwyyyw":""));
              return;
          }

        // Title speed: best hold speed, else selected IAS or Mach
        if(bhsa) i = FmcVnav.titleSpd;
          else if (p.crzSelIas >= 100 && p.crzSelMach >= 400) {
            // both selected: choose by CRZ alt against changeover alt
            i = (p.crzAlt >= p.iasMachChangeOverAlt) ? p.crzSelMach : p.crzSelIas;
          } else if (p.crzSelIas >= 100)
            i = p.crzSelIas;
          else if (p.crzSelMach >= 400)
            i = p.crzSelMach;

        // By here i holds titleSpd for best hold, or else the selected IAS or Mach. When both are
        // set, a crzAlt at or above the changeover alt picks Mach. A value below 100 means no
        // speed, and the plain title is written.
        if (i < 100) { // no speed available
          setDispLine(CduHub.DSP_TIT, "_________CRZ________2/3_++++++++++++++++++++-");
          return;
        } else {
          // update title speed
          if (i < 400) {
            // Same knots/Mach formatting as the FMC SEL SPD branch, written at the column the mode
            // branch chose.
            sbCrzTit.replace(y, y + 3, Integer.toString(i));
            sbCrzTit.setCharAt(y + 3, 'K');
            sbCrzTit.setCharAt(y + 4, 'T');
          } else {
              sbCrzTit.replace(y+1,y+4, Integer.toString(i));
              sbCrzTit.setCharAt(y,'.');
              sbCrzTit.setCharAt(y+4,'M');
            }
            // Dropping the first character and inserting one at 20 keeps the length and leaves 17
            // to 19 as underscores for the suffix. For example, 's' mode climbing gives
            // '___ACT_280KT_CRZ_CLB_2/3'.
            sbCrzTit.delete(0,1).insert(20,"_");

            // The suffix is added only in phase 1; in other phases 17 to 19 stay underscores.
            if (FmcVnav.phase == 1) {
              if(crzClb)
                sbCrzTit.replace(17,20,"CLB");
              else if (crzDes)
                sbCrzTit.replace(17,20,"DES");
            }

              setDispLine(CduHub.DSP_TIT, sbCrzTit.toString(), Expression.getModBc(sbCrzTit));
          }
      } else {
        // This is the title used when cruise data is hidden, outside engine-out mode, or when
        // showOptMax is false.
        setDispLine(CduHub.DSP_TIT, "_________CRZ________2/3_++++++++++++++++++++-");
      }
    }

    /**
     * The STEP TO label uses the same condition as the right field of processText1B and as right1,
     * so the label, the value and the key enable together.
     */
    @Override //===================================================================================
    void processText1s() {
      if(!FmcVnav.isVnavCrzVisible() || !FmcVnav.isStepToDisplayed() || FmcVnav.isErasePromptDisplayed() || FmcVnav.crzAltRelativity == 2) {
        setDispLine(CduHub.DSP_L1S, "_CRZ_ALT________________");
      } else
        setDispLine(CduHub.DSP_L1S, "_CRZ_ALT_________STEP_TO");
    }

    /**
     * The left 8 columns hold CRZ ALT and the right 16 hold STEP TO. A crzAlt of -9999, or
     * showOptMax false, gives the 'bbbbb___' field instead.
     */
    @Override //===================================================================================
    void processText1B() {
      StringBuilder sbCrz1B = new StringBuilder();
      FmcVnav.Pred p = FmcVnav.getPred();

      // Optimum/selected crz alt on left
      if ((p.crzAlt == -9999) || !showOptMax())
        sbCrz1B.append("bbbbb___");
      else
      {
        // The altitude is formatted against transLvl, then insert_ aligns it to 8 columns so the
        // right field starts at the same place in both branches.
        Expression.appendAltDisp(sbCrz1B, FmcVnav.transLvl, p.crzAlt);
        // Align 1bL left side
        CduHub.insert_(sbCrz1B, sbCrz1B.length(), 8);
      }

      if(!FmcVnav.isVnavCrzVisible() || !FmcVnav.isStepToDisplayed() || FmcVnav.isErasePromptDisplayed() || FmcVnav.crzAltRelativity == 2) {
        sbCrz1B.append("________________");
      }
      else
      {
        // A pilot-entered stepToAlt comes first, then a step taken from the legs, then, when
        // sc.legIdx is nonzero, the computed target sc.targAlt. Only the computed target gets the
        // '+++++++-' tail.
        if(p.stepToAlt > 0) {
          // Ten underscores followed by insert_ from 10 to 24 right-align the altitude at the end
          // of the row.
          sbCrz1B.append("__________");
          Expression.appendAltDisp(sbCrz1B, FmcVnav.transLvl, p.stepToAlt);
          CduHub.insert_(sbCrz1B, 10, 24);
        } // no entered step: next step from the legs or the computed step
        else if (p.sc.legIdx != 0 || FmcVnavCalc.nextStepAltInLegs != -9999) {
          sbCrz1B.append("__________");
          if(FmcVnavCalc.nextStepAltInLegs != -9999) {
            Expression.appendAltDisp(sbCrz1B, FmcVnav.transLvl, FmcVnavCalc.nextStepAltInLegs);
            CduHub.insert_(sbCrz1B, 10, 24);
          }
          else {
            Expression.appendAltDisp(sbCrz1B, FmcVnav.transLvl, p.sc.targAlt);
            CduHub.insert_(sbCrz1B, 10, 24);
            sbCrz1B.append("+++++++-");
          }
        }
        else
          sbCrz1B.append("________________");

      }
      // On NG, 'yyyyyw' is used for predM when bit 0x10 of FmcNg.headBits is set, and 'mmmmmw' for
      // predA in phase 1; otherwise no colours are passed. The classic FMC passes no colours at
      // all.
      if(Option.ngFmc)
        setDispLine(CduHub.DSP_L1B, sbCrz1B.toString(), (p ==FmcVnav.predM) && (FmcNg.headBits & 0x10)!=0 ? "yyyyyw":(p == FmcVnav.predA && FmcVnav.phase == 1) ? "mmmmmw":"");
      else
        setDispLine(CduHub.DSP_L1B, sbCrz1B.toString());
    }

    /**
     * The left 10 columns name the speed mode, and the right 14 name what the distance in
     * processText2B refers to, tested in a similar order of cases.
     */
    @Override //===================================================================================
    void processText2s() {
      if (!FmcVnav.isVnavCrzVisible() || !showOptMax()) {
        setDispLine(CduHub.DSP_L2S, "________________________");
      } else {
        StringBuilder sbCrz2s = new StringBuilder();
        FmcVnav.Pred p = FmcVnav.getPred();
        char c = p.crzSpdMode;

        // SPEED CRZ MODE or RTA ?
        if (isRtaAct(p)) sbCrz2s.append("_RTA_SPD__");
        else if ((c == 's') || (c == 'p')) sbCrz2s.append("_SEL_SPD__");
        else if (c == 'e')  sbCrz2s.append("_ECON_SPD_");
        else if ((c == 'q') || (c == 'r')) sbCrz2s.append("_LRC_SPD__");
        else {
          sbCrz2s.append("_E/O_SPD__"); // for eo mode or unknown calc
        }
        // && binds tighter than ||, so TO T/D shows when tod200 is set outside phase 2, or
        // whenever the descent inhibit timer is running.
        if (FmcVnav.isErasePromptDisplayed())
          sbCrz2s.append("______________");
          // T/D close or descent activation inhibited
        else if (FmcVnav.phase != 2 && FmcVnav.tod200 || FmcVnav.desPhaseActivationInhibitTimer > 0F)
          sbCrz2s.append("________TO_T/D");
        else if (FmcVnav.crzAltRelativity == 2) {
          sbCrz2s.append("_____TO_");
          Expression.appendAltDisp(sbCrz2s, FmcVnav.transLvl, p.crzAlt);
          CduHub.insert_(sbCrz2s, 10, 24);
        }
        else if(!FmcVnav.isStepToDisplayed())
          sbCrz2s.append("______________");
          // CRZ-ALT subphase
        else if (FmcVnavCalc.isAvailAt || p.sc.legIdx == 0 || FmcVnavCalc.isNone) {
          // AVAIL AT also covers the no-step cases: legIdx 0 or isNone.
          sbCrz2s.append("______AVAIL_AT");
        } else { // display AT xxxxx
          // Shows the ident of the first pilot-entered step waypoint in the active route; an index
          // below 2 falls back to a bare 'AT'.
          if(FmcVnavCalc.firstPilotEnteredStepWptIdx >= 2) {
            sbCrz2s.append("____AT_");
            sbCrz2s.append(Routes.actBody.leg[FmcVnavCalc.firstPilotEnteredStepWptIdx].identStrFix);
            CduHub.insert_(sbCrz2s, 10, 24);
          } else { // no pilot-entered step waypoint
            sbCrz2s.append("____________AT");
          }
        }
        setDispLine(CduHub.DSP_L2S, sbCrz2s.toString());
      }
    }

    //---Distance to go, with tenths below 10 NM
    private void dspDst(int ttg10, int ttg, StringBuilder sb) {
      // ttg10 is in tenths: 57 gives '_5.7', 5 gives '_0.5' and a negative value gives '_0.0'.
      // From 100 tenths up, the whole ttg is used instead, capped at 9999 and padded to four
      // columns, so 42 gives '__42'.
      if (ttg10 < 100) {
        if (ttg10 < 10)
          sb.append("_0.").append((ttg10 < 0)? 0:ttg10);
        else
          sb.append('_').append(ttg10 / 10).append('.').append(ttg10 % 10);
      } else {
        if (ttg > 9999) ttg = 9999;
        if (ttg < 10) sb.append("___");
        else if (ttg < 100) sb.append("__");
        else if (ttg < 1000) sb.append('_');
        sb.append(ttg);
      }
      // 'NM' completes a 6-column distance field, and the '+'/'-' tail is appended as is.
      sb.append("NM++++++++++++++++-+++++-");
    }

    /**
     * The left 12 columns show the cruise speed for the current mode, and the right 12 show the
     * ETA and distance to T/D, E/D or the step point.
     */
    @Override //===================================================================================
    void processText2B() {
      if (!FmcVnav.isVnavCrzVisible() || !showOptMax()) {
        setDispLine(CduHub.DSP_L2B, "________________________");
      } else {
        // Display optimum/selected CRZ speed
        StringBuilder sbCrz2B = new StringBuilder();
        FmcVnav.Pred p = FmcVnav.getPred();

        // Defaults to the selected IAS and Mach. RTA shows econ Mach only (IAS 0), engine-out
        // cruise shows IAS only, and both LRC modes show the LRC pair.
        int ia = p.crzSelIas;
        int ma = p.crzSelMach;
        if (isRtaAct(p)) {
          ia = 0;
          ma = p.econMachCrz;
        } else if (p.crzSpdMode == 'e') {
          ia = p.econIasCrz;
          ma = p.econMachCrz;
        }
        else if (p.crzSpdMode == 'o') {
          ia = p.eoCrzIas;
          ma = 0;
        } // engine-out CRZ speed
        else if (p.crzSpdMode == 'r' || p.crzSpdMode == 'q') {
          ia = p.lrcIas;
          ma = p.lrcMach;
        }


        // Optimum/selected crz speed on left
        // for crz alt below chg-over
        if (ma > 99 && ia > 99) {
          // With both speeds valid, phase 0 compares crzAlt with 28640 and the other phases
          // compare aircraft alt with the changeover alt. For example, ia 290 below changeover
          // gives '290_________', and ma 785 above it gives '.785________'; both fill 12 columns.
          if (FmcVnav.phase == 0) {
            if (p.crzAlt < 28640) {
              sbCrz2B.append(ia).append("_________");
            } else sbCrz2B.append('.').append(ma).append("________");
          } else if (FmcVnav.acftAlt < p.iasMachChangeOverAlt) {
            sbCrz2B.append(ia).append("_________");
          } else sbCrz2B.append('.').append(ma).append("________");
        } else if (ma > 99) sbCrz2B.append('.').append(ma).append("________");
        else  if (ia > 99) sbCrz2B.append(ia).append("_________");
        else sbCrz2B.append("____________");


        // ETA and distance to T/D, E/D or step point
        if (FmcVnav.isErasePromptDisplayed() || (FmcVnav.wptDataCalcTimer < 0) || !InertialReference.anyHasPos)
          sbCrz2B.append("____________");
          // T/D close or descent activation inhibited
        else if (FmcVnav.phase != 2 && FmcVnav.tod200 || FmcVnav.desPhaseActivationInhibitTimer > 0F) {
          // ETA and distance are shown only while the inhibit timer is idle and T/D is still
          // ahead; otherwise the field shows NOW.
          if (!(FmcVnav.desPhaseActivationInhibitTimer > 0F) && p.tod.totalToGo10 > 0) {
            // no Eta ?
            if(!Routes.etaDisplayed)
              sbCrz2B.append("______");
            else
              sbCrz2B.append(Expression.zulu0000(p.tod.eta)).append("Z/");
            // The distance follows either the ETA or its six-underscore blank.
            dspDst(p.tod.totalToGo10, p.tod.totalToGo, sbCrz2B);
          } // NOW
          else sbCrz2B.append("_________NOW");
        }
        else if (FmcVnav.crzAltRelativity == 2) {
          // When crzAltRelativity is 2, the value is the ETA and distance to E/D, matching the
          // 'TO' altitude label in processText2s.
          if(!Routes.etaDisplayed) sbCrz2B.append("______");
          else sbCrz2B.append(Expression.zulu0000(p.eod.eta)).append("Z/");
          dspDst(p.eod.totalToGo10, p.eod.totalToGo, sbCrz2B);
        }
        else if (!FmcVnav.isStepToDisplayed())
          sbCrz2B.append("____________");
        // subphase crz alt
        else if (p.sc.legIdx == 0 || FmcVnavCalc.isNone) { // no step alt
          // With no step point the field shows NONE, and with under 2 left to go the step shows as
          // NOW.
          sbCrz2B.append("________NONE");
        } else if (p.sc.totalToGo < 2) { // NOW
          sbCrz2B.append("_________NOW");
        } else {
            if(!Routes.etaDisplayed) sbCrz2B.append("______"); // no zulu eta
            else sbCrz2B.append(Expression.zulu0000(p.sc.eta)).append("Z/");
            dspDst(p.sc.totalToGo10, p.sc.totalToGo, sbCrz2B);
        }
        // On NG, 'yyyyw' is used for predM when bit 0x40 of FmcNg.headBits is set, and 'mmmmw' for
        // predA in phase 1 unless MCP speed is on.
        if(Option.ngFmc)
          setDispLine(CduHub.DSP_L2B, sbCrz2B.toString(), (p == FmcVnav.predM) && (FmcNg.headBits & 0x40)!=0 ? "yyyyw":(p == FmcVnav.predA && FmcVnav.phase == 1 && !FmcVnav.mcpSpdOn) ? "mmmmw":"" );
        else
          setDispLine(CduHub.DSP_L2B, sbCrz2B.toString());
        // end optimum/selected crz speed
      }
    }

    /**
     * The left 11 columns head the engine setting (N1 when engineModel is 0, else EPR), blanked
     * during a modification or outside phase 1 unless vnavCursorMode is 1. The right 13 head the
     * destination ETA/FUEL.
     */
    @Override //===================================================================================
    void processText3s() {
      if(!FmcVnav.isVnavCrzVisible()) {
        setDispLine(CduHub.DSP_L3S, "________________________");
        return;
      }

      StringBuilder sbCrz3s = new StringBuilder();

      if (FmcVnav.isErasePromptDisplayed() || (FmcVnav.phase != 1 && AfdsHub.vnavCursorMode != 1)) {
        sbCrz3s.append("___________");
      } else if (Option.engineModel == 0) {
        sbCrz3s.append("_N1________");
      } else
        sbCrz3s.append("_EPR_______");

      // Destination ETA/fuel header
      Routes.RteBody r = FmcVnav.getVnavRteBody();

      // The header stays blank when the destination text starts with 'b' or the destination index
      // is 0. processText3B likewise needs an index above 0 to show values.
      if(r.rteLink.sbDest.charAt(0)=='b' || (FmcVnavCalc.getDestIdx() == 0)) {
          sbCrz3s.append("_____________");
      } else {
        sbCrz3s.append(r.rteLink.sbDest).append("_ETA/FUEL");
      }
      setDispLine(CduHub.DSP_L3S,sbCrz3s.toString());
    }

    /**
     * Value row under processText3s: the engine setting, then the destination ETA and fuel.
     */
    @Override //===================================================================================
    void processText3B() {
      if (!FmcVnav.isVnavCrzVisible()) {
        setDispLine(CduHub.DSP_L3B, "________________________");
        return;
      } else {
        StringBuilder sbCrz3B = new StringBuilder();

        // Display optimum/selected CRZ engine setting
        if (FmcVnav.isErasePromptDisplayed() || (FmcVnav.phase != 1) && (AfdsHub.vnavCursorMode != 1))
          sbCrz3B.append("______");
        else if (Option.engineModel == 0) {
          // crzN1 is in tenths: 853 gives '_85.3%' and 1002 gives '100.2%', six columns either
          // way.
          if (FmcVnav.crzN1 < 1000)
            sbCrz3B.append('_');
          sbCrz3B.append(FmcVnav.crzN1 / 10).append('.').append(FmcVnav.crzN1 % 10).append('%');
        } else if (Option.ngFmc) {
          // NG EPR is in thousandths, with each digit taken separately so inner zeros survive:
          // 1523 gives '1.523_' and 1050 gives '1.050_'.
          int i = (FmcVnav.crzEprNg % 1000);
          sbCrz3B.append(FmcVnav.crzEprNg / 1000).append('.').append((i / 100)).append(((i % 100) / 10)).append(i % 10).append('_');
        } else {
          // Classic EPR is in hundredths: 152 gives '1.52__' and 105 gives '1.05__'.
          int i = (FmcVnav.crzEpr % 100);
          sbCrz3B.append(FmcVnav.crzEpr / 100).append('.').append((i / 10)).append(((i % 10))).append('_').append('_');
        }

        // Destination ETA and fuel
        Routes.RteBody r = FmcVnav.getVnavRteBody();
        int i = FmcVnavCalc.getDestIdx();
        // Destination data needs a destination index above 0, a non-negative wptDataCalcTimer and
        // a position from any inertial reference; otherwise the field is 18 underscores. Fuel
        // comes from that leg and is blanked while maxAltExceeded is set.
        if (i > 0 && FmcVnav.wptDataCalcTimer >= 0 && InertialReference.anyHasPos) {
          // W/MOD marker while a modification is pending
          sbCrz3B.append(FmcVnav.isErasePromptDisplayed() ? "_W/MOD_" : "_______");

          if(!Routes.etaDisplayed) sbCrz3B.append("______");
          else {
            // Expression.autoZulu0000 writes the ETA of leg i of route r straight into the
            // builder.
            Expression.autoZulu0000(sbCrz3B, r, i);
            sbCrz3B.append('Z').append('/');
          }

          // Display fuel
          sbCrz3B.append((FmcVnavCalc.maxAltExceeded) ? "_____" : (Expression.fuel5(r.leg[i].fuel))).append("+++++++-----+++++-+");
        }
        else sbCrz3B.append("__________________");

        setDispLine(CduHub.DSP_L3B, sbCrz3B.toString());
      }
    }

    /**
     * The step size fills columns 0 to 3, followed by OPT and MAX, plus RECMD on NG.
     */
    @Override //===================================================================================
    void processText4B() {
      FmcVnav.Pred p = FmcVnav.getPred();
      StringBuilder sbCrz4B = new StringBuilder();

      // Step size
      int i = FmcPerf.getStepSize();
      // -2 shows RVSM, any other negative value shows ICAO, 0 to 999 shows '0___', and anything
      // else shows the number itself, for example 2000.
      sbCrz4B.append((i==-2)? "RVSM": ((i<0)? "ICAO": ((i<1000)? "0___" : Integer.toString(i))));

      // The altitudes are hidden in RTA, while cruise data is hidden, or when showOptMax is false;
      // the step size still shows.
      if (!FmcVnav.isVnavCrzVisible() || isRtaAct(p) || !showOptMax())
        sbCrz4B.append("____________________");
      else
      {
        // NG: optimum, max and recommended altitudes
        if(Option.ngFmc) {
          // On NG, OPT is aligned to end at 12, MAX at 18 and RECMD at 24.
          sbCrz4B.append("___");
          // On the engine-out page, OPT and the engine-out max are rounded down to a multiple of
          // 10 by integer division, so 35127 becomes 35120. On other pages, OPT and
          // currentModeMaxAlt are used as they are.
          if (FmcVnav.isEngOutPageDisplayed(1)) {
            Expression.appendAltDisp(sbCrz4B, FmcVnav.transLvl, (p.optAlt  / 10) * 10);
            // Aligns right side
            CduHub.insert_(sbCrz4B, 5, 12);
            sbCrz4B.append('_');
            Expression.appendAltDisp(sbCrz4B, FmcVnav.transLvl, (FmcVnav.engOutMaxAlt  / 10) * 10);
          } else {
            Expression.appendAltDisp(sbCrz4B, FmcVnav.transLvl, (p.optAlt));
            // Aligns right side
            CduHub.insert_(sbCrz4B, 5, 12);
            sbCrz4B.append('_');
            Expression.appendAltDisp(sbCrz4B, FmcVnav.transLvl, FmcVnav.currentModeMaxAlt);
          }
          // Aligns right side
          CduHub.insert_(sbCrz4B, 12, 18);
          // Dash rcmd if no leg data. Display recommended alt
          if(FmcVnav.isLegDataDashed(Routes.rteBody0))
            sbCrz4B.append("______");
          else {
            // RECMD comes from FmcNg.rcmdAlt and is replaced by underscores when the leg data of
            // rteBody0 is dashed.
            sbCrz4B.append('_');
            Expression.appendAltDisp(sbCrz4B, FmcVnav.transLvl, FmcNg.rcmdAlt);
            // Aligns right side
            CduHub.insert_(sbCrz4B, 18, 24);
          }
        }  // end display recmd alt or dashes
        else {
            // Optimum and max altitudes
            sbCrz4B.append("________");
            // The classic layout has no RECMD column, so OPT aligns to 18 and MAX to 24.
            if (FmcVnav.isEngOutPageDisplayed(1)) {
              Expression.appendAltDisp(sbCrz4B, FmcVnav.transLvl, (p.optAlt / 10) * 10);
              // Aligns right side
              CduHub.insert_(sbCrz4B, 5, 18);
              sbCrz4B.append('_');
              Expression.appendAltDisp(sbCrz4B, FmcVnav.transLvl, (FmcVnav.engOutMaxAlt / 10) * 10);
            } else {
              Expression.appendAltDisp(sbCrz4B, FmcVnav.transLvl, (p.optAlt));
              // Aligns right side
              CduHub.insert_(sbCrz4B, 5, 18);
              sbCrz4B.append('_');
              Expression.appendAltDisp(sbCrz4B, FmcVnav.transLvl, FmcVnav.currentModeMaxAlt);
            }
          // Aligns right side
          CduHub.insert_(sbCrz4B, 18, 24);
        }
      } // end vnav crz visible
      setDispLine(CduHub.DSP_L4B, sbCrz4B.toString());
    }

    /**
     * The ECON prompt goes on the left and ENG OUT or ALL ENG on the right, chosen by mode. The
     * row is blank with no active route, with mode 'o' while cruise data is hidden, or when
     * showOptMax is false.
     */
    @Override //===================================================================================
    void processText5B() {
      FmcVnav.Pred p = FmcVnav.getPred();
      char c = p.crzSpdMode;

      if (!Routes.anyActiveRte || ((!FmcVnav.isVnavCrzVisible()) && ((c == 'o')))) {
        setDispLine(CduHub.DSP_L5B, "________________________");

      } else
      if (!showOptMax()) {
        setDispLine(CduHub.DSP_L5B, "________________________");

      } else if (isRtaAct(p))
        setDispLine(CduHub.DSP_L5B, "<ECON___________ENG_OUT>");

      else if (c == 'e')
        setDispLine(CduHub.DSP_L5B, "________________ENG_OUT>");

      else if ((c == 's') || (c == 'r'))
        setDispLine(CduHub.DSP_L5B, "<ECON___________ENG_OUT>");

      else if ((c == 'p') || (c=='q'))
        setDispLine(CduHub.DSP_L5B, "<E/O_SPD________ALL_ENG>");
      else if (c == 'o') {
        // Engine-out cruise offers only ALL ENG.
        setDispLine(CduHub.DSP_L5B, "________________ALL_ENG>");
      } else  // unknown mode
        setDispLine(CduHub.DSP_L5B, "________________________");
    }

    /**
     * While a modification is pending, the row shows ERASE; otherwise it shows RTA PROGRESS and
     * LRC, depending on phase and mode.
     */
    @Override //===================================================================================
    void processText6B() {
      FmcVnav.Pred p = FmcVnav.getPred();
      char c = p.crzSpdMode;

      // LRC is offered beside ERASE in RTA, or when the mode is neither 'q' nor 'r' and
      // eodPassedtimer is not positive. This matches the timer test in ThreadR6.
      if (FmcVnav.isErasePromptDisplayed()) {
        // Display erase prompt, with LRC unless LRC active or E/D passed
        if ((c != 'q' && c != 'r' && FmcVnavCalc.eodPassedtimer <= 0) || isRtaAct(p))
          setDispLine(CduHub.DSP_L6B, "<ERASE______________LRC>");
        else
          setDispLine(CduHub.DSP_L6B, "<ERASE__________________");

      } else {
        // Phase 2 and above blanks the row, and 'q' or no active route hides LRC. 'r' is already
        // LRC, so only RTA PROGRESS shows.
        if (FmcVnav.phase >= 2)
          setDispLine(CduHub.DSP_L6B, "________________________");
        else if (isRtaAct(p))
          setDispLine(CduHub.DSP_L6B, "<RTA_PROGRESS_______LRC>");
        else if (c == 'q' || !Routes.anyActiveRte)
          setDispLine(CduHub.DSP_L6B, "________________________"); // inhibit LRC
        else if (c == 'o' || c == 'p') // eo mode. can do lrc
          setDispLine(CduHub.DSP_L6B, "____________________LRC>");
        else if (c == 'r') // lrc active
          setDispLine(CduHub.DSP_L6B, "<RTA_PROGRESS___________");
        else // other mode. lrc available
          setDispLine(CduHub.DSP_L6B, "<RTA_PROGRESS_______LRC>");

      } // not erase
    }

    /**
     * Repaints the whole page in row order; when Network.notClient() is false, nothing is drawn
     * here. The L4S header is built inline with the same RTA and showOptMax test as processText4B,
     * and gets its OPT/MAX labels only while cruise data is visible.
     */
    @Override //===================================================================================
    void processAll() {
      if(!Network.notClient()) return;

      processTitle();
      processText1s();
      processText1B();
      processText2s();
      processText2B();
      processText3s();
      processText3B();

      // Step size header, with OPT/MAX when shown
      if (isRtaAct(FmcVnav.getPred()) || !showOptMax())
        setDispLine(CduHub.DSP_L4S, Option.ngFmc? "_STEP___________________":"_STEP_SIZE______________");
      else
        setDispLine(CduHub.DSP_L4S, Option.ngFmc ?
                (FmcVnav.isVnavCrzVisible()? "_STEP____OPT___MAX_RECMD" : "_STEP___________________") :
                (FmcVnav.isVnavCrzVisible()? "_STEP_SIZE____OPT____MAX" : "_STEP_SIZE______________"));

      processText4B();
      // L5S and L6S are fixed lines, while their B rows carry the prompts.
      setDispLine(CduHub.DSP_L5S, "------------------------");
      processText5B();
      setDispLine(CduHub.DSP_L6S, "________________________");
      processText6B();
    }

  //---------------------------------------------------- LSK-1: CRZ ALT entry
  class ThreadL1 extends Thread {
    /**
     * This is the CDU whose key was pressed; its scratchpad slot, message box and blank time are
     * the ones used. Each handler thread holds its CDU the same way.
     */
    ControlDisplayUnit cdu;
    ThreadL1(ControlDisplayUnit cd) { cdu = cd; }
    /**
     * LSK 1: an empty scratchpad receives a copy of CRZ ALT, and a delete gets
     * addInvalidDeleteMsg. Any other entry goes to FmcVnav.setCrzAltByCdu.
     */
    public void run() {
      cdu.setBlankTime(500);

      // delay on the classic FMC
      if(!Option.ngFmc) {try {sleep(200);} catch(InterruptedException e) {}}

      // Reads this CDU's scratchpad through its Glob.qs slot with an 'r' transfer and trims it;
      // ThreadL2, ThreadL4 and ThreadR1 read it the same way.
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if(FmcValidEntry.emptyScratchpad(scrpad)){
        // Copy CRZ ALT to the scratchpad
        int i = FmcVnav.getPred().crzAlt;
        // Only a crzAlt of -1005 or more is copied; otherwise scrPadNew receives the builder
        // unchanged.
        if (i >= -1005)
          Expression.appendAltDispScratchpad(scrpad, i, FmcVnav.transAlt);
        cdu.fmcMsgBox.scrPadNew(scrpad.toString());
      }
      else if(cdu.isDeleteArmed()) {
        cdu.fmcMsgBox.addInvalidDeleteMsg();
      }
      else if(!cdu.ltMsg) {
        // Reached only when ltMsg is false; with ltMsg set, the press does nothing.
        FmcVnav.setCrzAltByCdu(cdu, scrpad);
      }

    }
  }

  /**
   * Runs ThreadL1 on a new minimum-priority thread, so the key call returns at once and the
   * classic-FMC sleep happens off the caller's thread. The other key handlers that start threads
   * do the same.
   */
  @Override //===================================================================================
  void left1(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadL1(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  //---------------------------------------------------- LSK-2: CRZ speed entry
  class ThreadL2 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL2(ControlDisplayUnit cd) { cdu = cd; }
    /**
     * LSK 2: a speed entry is taken only while cruise data is visible and showOptMax holds; an
     * empty scratchpad does nothing.
     */
    public void run() {
      cdu.setBlankTime(500);
      if(!FmcVnav.isVnavCrzVisible() || !showOptMax())
        return;

      // delay on the classic FMC
      if(!Option.ngFmc) {try {sleep(200);} catch(InterruptedException e) {}}

        StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
        if(FmcValidEntry.emptyScratchpad(scrpad))
          return;

      if(cdu.isDeleteArmed()) {
        cdu.fmcMsgBox.addInvalidDeleteMsg();
        return;
      } else if(!cdu.ltMsg) {
        // On success, the max-altitude message check runs before the scratchpad is cleared. On
        // failure, addInvalidEntryMsg is shown and the scratchpad is kept.
        if(FmcVnav.setSpdByCdu(scrpad, 1)) {
          FmcVnav.checkMaxAltMsg(cdu);
          cdu.fmcMsgBox.scrPadBlank();
        } else {
          cdu.fmcMsgBox.addInvalidEntryMsg();
        }
      }
    }
  }

  @Override //===================================================================================
  void left2(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadL2(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  //---------------------------------------------------- LSK-4: step size entry
  class ThreadL4 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL4(ControlDisplayUnit cd) { cdu = cd; }
    /**
     * LSK 4 handles the step size entry. NG stores it through Glob.qi; the classic FMC edits the
     * character after 'g' in the perf-init string and writes the whole string back with a 'w'
     * transfer.
     */
    @SuppressWarnings("static-access")
    public void run() {
      cdu.setBlankTime(300);

      // delay on the classic FMC
      if(!Option.ngFmc) {try {sleep(500);} catch(InterruptedException e) {}}

      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
      // The step size is the character at ix, and each classic entry also sets ix+1 to '-'.
      int ix = e.indexOf("g") + 1; // step size follows the 'g' marker

      if(FmcValidEntry.emptyScratchpad(scrpad))
        return;
        if(cdu.isDeleteArmed()) {
          // A delete on NG writes -2 to the NG step-size slot, while the classic FMC puts '-' at
          // ix; both then remove the delete message.
          if (Option.ngFmc) {
            Glob.qi[Glob.qiStepSizeNg].transfer(-2, 'w', 1);
            cdu.fmcMsgBox.removeDeleteMsg();
            return;
          }
          try {
            e.setCharAt(ix, '-');
            Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
            cdu.fmcMsgBox.removeDeleteMsg();
          } catch(Exception ex) {ex.printStackTrace();}
        }
        else if(!cdu.ltMsg)
        {
          String s = scrpad.toString();
          try{
            if(Option.ngFmc) {
              // Only the boolean from FmcValidEntry.stepSizeNg is used here: true clears the
              // scratchpad and false shows addInvalidEntryMsg.
              if(FmcValidEntry.stepSizeNg(s)) {
                cdu.fmcMsgBox.scrPadBlank();
              } else {
                cdu.fmcMsgBox.addInvalidEntryMsg();
              }
              return;
            }
            e.setCharAt(ix+1, '-');
            // 'I' or 'ICAO' stores '-', and '0' stores '0'. A four-character entry of a digit
            // followed by '000' stores that digit, so '2000' stores '2'. Anything else is rejected
            // before the write.
            if(s.equals("I") || s.equals("ICAO"))
              e.setCharAt(ix, '-');
            else
              if(s.equals("0"))
                e.setCharAt(ix, '0');
              else if(!(scrpad.length() == 4 && Calc.isNumeric(scrpad.charAt(0)) && scrpad.substring(1).equals("000")))
                {
                  // only whole thousands are valid
                  cdu.fmcMsgBox.addInvalidEntryMsg();
                  return;
                }
              else e.setCharAt(ix, scrpad.charAt(0));
            // write the new step size
            Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
            cdu.fmcMsgBox.scrPadBlank();
          } catch (Exception ex) {
            // Any exception from the edit or the write, such as an index outside e, gives
            // addInvalidEntryMsg.
            cdu.fmcMsgBox.addInvalidEntryMsg();
          }
          return;
        }
      }
    }

  @Override //===================================================================================
  void left4(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadL4(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  //---------------------------------------------------- LSK-5 CRZ ECON
  class ThreadL5 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL5(ControlDisplayUnit cd) { cdu = cd; }
    /**
     * LSK 5: when showOptMax holds, calls FmcVnav.setEconByCdu(1) after the classic-FMC delay.
     */
    public void run() {
      cdu.setBlankTime(300);
      if(showOptMax()) {
        // delay on the classic FMC
        if(!Option.ngFmc) {try {sleep(600);} catch(InterruptedException e) {}}
        FmcVnav.setEconByCdu(1);
      }
    }
  }

  @Override //===================================================================================
  void left5(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadL5(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  //---------------------------------------------------- LSK-6: ERASE
  class ThreadL6 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL6(ControlDisplayUnit cd) { cdu = cd; }
    /**
     * LSK 6: erases the pending modification after a 500 ms sleep on the classic FMC.
     */
    public void run() {
      // delay on the classic FMC
      if(!Option.ngFmc) {try {sleep(500);} catch(InterruptedException e) {}}
      FmcVnav.eraseMod();
    }
  }

  /**
   * Sets the blank time itself and puts only the erase on a thread. With no modification pending,
   * it opens the progress page directly when the mode is not 'q', 'o' or 'p', a route is active
   * and the phase is below 2.
   */
  @Override //===================================================================================
  void left6(ControlDisplayUnit cdu) {
    cdu.setBlankTime(800);
    char c = FmcVnav.getPred().crzSpdMode;
    if (FmcVnav.isErasePromptDisplayed()) {
      Thread t = new Thread(new ThreadL6(cdu));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();

    }
    else if (! ((c=='q') || (c=='o')  || (c=='p')) && Routes.anyActiveRte && (FmcVnav.phase < 2)) {
      cdu.selectCduPage(CduHub.pg[CduHub.pgProgress33], 0);
    }
  }

  //---------------------------------------------------- RSK-1: STEP TO entry
  class ThreadR1 extends Thread {
    ControlDisplayUnit cdu;
    ThreadR1(ControlDisplayUnit cd) { cdu = cd; }
    /**
     * RSK 1: an empty scratchpad receives predA's entered step, or the computed step target when
     * none is entered.
     */
    public void run() {

    // delay on the classic FMC
    if(!Option.ngFmc) {try {sleep(500);} catch(InterruptedException e) {}}

      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if(FmcValidEntry.emptyScratchpad(scrpad)){
        // Copy step altitude to the scratchpad
        Expression.appendAltDispScratchpad(scrpad,(FmcVnav.predA.stepToAlt > 0) ? FmcVnav.predA.stepToAlt:FmcVnav.predA.sc.targAlt , FmcVnav.transLvl);
        cdu.fmcMsgBox.scrPadNew(scrpad.toString());
      }
      else if (cdu.isDeleteArmed()) {
        cdu.fmcMsgBox.addInvalidDeleteMsg();
      }
      else if (!cdu.ltMsg) { // not allowed while a step is entered in the legs
        // A step already entered in the legs rejects the entry, and because || short-circuits the
        // setter is then not called.
        if(FmcVnavCalc.nextStepAltInLegs != -9999 || !FmcVnav.setStepToAltByCdu(scrpad))
          cdu.fmcMsgBox.addInvalidEntryMsg();
        else
          cdu.fmcMsgBox.scrPadBlank();
      }
    }
  }

  /**
   * Acts only while the STEP TO field is shown, under the same test as processText1s and
   * processText1B.
   */
  @Override //===================================================================================
  void right1(ControlDisplayUnit cdu) {
    cdu.setBlankTime(300);
    if (FmcVnav.isVnavCrzVisible() && FmcVnav.isStepToDisplayed() && !FmcVnav.isErasePromptDisplayed() && FmcVnav.crzAltRelativity != 2) {
      Thread t = new Thread(new ThreadR1(cdu));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }

  //---------------------------------------------------- RSK-5: ENG OUT / ALL ENG
  class ThreadR5 extends Thread {
    ControlDisplayUnit cdu;
    ThreadR5(ControlDisplayUnit cd) { cdu = cd; }
    /**
     * RSK 5: when showOptMax holds, calls FmcVnav.setEngOutOrAllEngPageByCdu(1).
     */
    public void run() {
      cdu.setBlankTime(300);
      if(showOptMax()) {
        // delay on the classic FMC
        if(!Option.ngFmc) {try {sleep(600);} catch(InterruptedException e) {}}
        FmcVnav.setEngOutOrAllEngPageByCdu(1);
      }
    }
  }

  @Override //===================================================================================
  void right5(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadR5(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  //---------------------------------------------------- RSK-6: LRC
  class ThreadR6 extends Thread {
    ControlDisplayUnit cdu;
    ThreadR6(ControlDisplayUnit cd) { cdu = cd; }
    public void run() {
      cdu.setBlankTime(300);
      // LRC is refused once eodPassedtimer is positive, the same test processText6B uses for the
      // LRC prompt beside ERASE.
      if(showOptMax() && (FmcVnavCalc.eodPassedtimer <= 0)) {
        // delay on the classic FMC
        if(!Option.ngFmc) {try {sleep(600);} catch(InterruptedException e) {}}
        FmcVnav.setLrcByCdu();
      }
    }
  }

  @Override //===================================================================================
  void right6(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadR6(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  //---------------------------------------------------- PREV/NEXT PAGE
  @Override
  void pagePrev(ControlDisplayUnit cdu) {
    // Cycles the three VNAV pages backwards: CLB goes to DES, DES to CRZ, and any other page, this
    // one included, to CLB. Each change passes 500 to selectCduPage.
    if(cdu.page == CduHub.pg[CduHub.pgVnavClb])
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 500);
    else if(cdu.page == CduHub.pg[CduHub.pgVnavDes])
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 500);
    else  // vnav crz
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 500);
  }
  @Override
  void pageNext(ControlDisplayUnit cdu) {
    // Cycles forward: CLB goes to CRZ and CRZ to DES, and any other page returns to CLB.
    if(cdu.page == CduHub.pg[CduHub.pgVnavClb])
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 500);
    else if(cdu.page == CduHub.pg[CduHub.pgVnavCrz])
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 500);
    else
      cdu.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 500);
  }
}
