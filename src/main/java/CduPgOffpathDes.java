class CduPgOffpathDes extends CduHub.Page
{
  char cduId = ' ';
  /**
   * Set and cleared within the same left1 call around starting ThreadL1.
   */
  boolean isSearchingDatabase;


  CduPgOffpathDes( int id, int t ) { super(id,t); }


  /**
   * True when the line-3 speed transition must show blank: descent VNAV not visible, no speed
   * transition in use, a status other than 'n', a selected IAS above 99 that does not exceed the
   * transition speed, or an end-of-descent leg index above 0 whose alt1 lies above the transition
   * altitude; shared by the label and the data line so both agree.
   */
  boolean isBlank3L()
  {
    FmcVnav.Pred p = FmcVnav.getPred();

    return !FmcVnav.isVnavDesVisible() ||
           !p.useSpdTrans              ||
           p.desSpdTrans.status != 'n' ||
           ( p.desSpdMode == 's' && p.desSelIas > 99 && p.desSelIas <= p.desSpdTrans.spd ) ||
           ( p.eod.legIdx > 0 && Routes.actBody.leg[p.eod.legIdx].alt1 > p.desSpdTrans.alt );
  }


  void processText1B()
  {
    // With no off-path point, only the entry placeholder is shown and no DTG or constraint.
    if( FmcVnavDes.ofpaName.isEmpty() )
    {
      setDispLine( CduHub.DSP_L1B, "bbbbb___________________" );
    }

    else
    {
      int dtg = FmcVnavDes.ofpaDtgDisp;
      StringBuilder sb = new StringBuilder( FmcVnavDes.ofpaName );

      // The insert_ bounds 8, 14 and 24 lay the name, DTG and SPD/ALT fields under the DES_TO, DTG
      // and SPD/ALT headings of DSP_L1S.
      CduHub.insert_( sb, sb.length(), 8 );

      // An ofpaAlt below -1000 counts as no constraint, so fill characters replace DTG and
      // SPD/ALT.
      if( FmcVnavDes.ofpaAlt < -1000 )
      {
        sb.append( "___________bbbbb" );
        setDispLine( CduHub.DSP_L1B, sb.toString() );
      }

      else
      {
        // With a speed above 99 the field reads speed, slash, altitude; for example speed 240
        // gives "240/" followed by the altitude text from appendAltDisp, with transLvl passed in;
        // otherwise four fill characters stand in for the speed.
        if( FmcVnavDes.ofpaSpd > 99 )
        {
          sb.append( dtg );
          CduHub.insert_( sb, 8, 14 );

          sb.append( FmcVnavDes.ofpaSpd ).append( '/' );
          Expression.appendAltDisp( sb, FmcVnav.transLvl, FmcVnavDes.ofpaAlt );
          CduHub.insert_( sb, 14, 24 );
          setDispLine( CduHub.DSP_L1B, sb.toString() );
        }

        else
        {
          sb.append( dtg );
          CduHub.insert_( sb, 8, 14 );

          sb.append( "____" );
          Expression.appendAltDisp( sb, FmcVnav.transLvl, FmcVnavDes.ofpaAlt );
          CduHub.insert_( sb, 14, 24 );
          setDispLine( CduHub.DSP_L1B, sb.toString() );
        }
      }
    }
  }


  void processText2s() {

    // The NG layout puts TO_CLEAN at the right; on both layouts the left label follows desSpdMode,
    // 's' for selected and anything else for econ.
    if(Option.ngFmc)
      setDispLine( CduHub.DSP_L2S,
          !FmcVnav.isVnavDesVisible() ? "________________TO_CLEAN" :
              FmcVnav.getPred().desSpdMode == 's' ? "_SEL_SPD________TO_CLEAN" : "_ECON_SPD_______TO_CLEAN");
    else
      setDispLine( CduHub.DSP_L2S,
        !FmcVnav.isVnavDesVisible() ? "__________CLEAN_CIRCLE__" :
                  FmcVnav.getPred().desSpdMode == 's' ? "_SEL_SPD__CLEAN_CIRCLE__" : "_ECON_SPD_CLEAN_CIRCLE__" );
  }


  void processText2B()
  {
    if( !FmcVnav.isVnavDesVisible() )
      setDispLine( CduHub.DSP_L2B, "________________________" );

    else   //L2B
    {
      String modStr = "yyyyyyyyw";
      // Masks for the NG setDispLine call: the default depends on whether acftAlt is below
      // predA.iasMachChangeOverAlt, and the single-value branches below swap in shorter masks that
      // match their shorter speed text.
      String actStr = FmcVnav.acftAlt < FmcVnav.predA.iasMachChangeOverAlt ? "wwwwwmmmw" : "mmmmw";
      StringBuilder sbDes2B = new StringBuilder();
      FmcVnav.Pred p = FmcVnav.getPred();
      int ia = 0;

      if( p.desSpdMode == 's' )
      {
        // Both values above 99 give ".mach/ias", for example mach 78 and IAS 280 give ".78/280";
        // IAS alone gives "280_____"; mach alone gives ".78____"; neither gives fill characters.
        if( p.desSelIas > 99 && p.desSelMach > 99 )
        {
          ia = p.desSelIas;
          sbDes2B.append('.').append(p.desSelMach).append('/').append(p.desSelIas);
        }

        else if( p.desSelIas > 99 )
        {
          ia = p.desSelIas;
          actStr = "mmmw";
          modStr = "yyyw";
          sbDes2B.append(p.desSelIas).append("_____");
        }

        else if( p.desSelMach > 99 )
        {
          actStr = "mmmmw";
          modStr = "yyyyw";
          sbDes2B.append('.').append(p.desSelMach).append("____");
        }

        else
          sbDes2B.append("________");
      }

      else  //desEconSpd
      {
        // Econ mode always shows the econ mach and IAS pair in the same ".mach/ias" form.
        ia = p.econIasDes;
        sbDes2B.append('.').append(p.econMachDes).append('/').append(p.econIasDes);
      }

      // A clean distance below 9999 is shown; 9999 or more blanks the field; the NG form adds
      // padding and an NM suffix.
      if( FmcVnavDes.ofpaCleanDisp < 9999 )
      {
        if(Option.ngFmc) {
          sbDes2B.append("________").append(FmcVnavDes.ofpaCleanDisp);
          CduHub.insert_(sbDes2B, 8, 22);
          sbDes2B.append("NM++++++++++++++++++++++-");
        }
        else {
          sbDes2B.append(FmcVnavDes.ofpaCleanDisp);
          CduHub.insert_(sbDes2B, 8, 14);
          sbDes2B.append( "__________" );
        }
      }

      else
         sbDes2B.append( "________________" );

      if(Option.ngFmc) {
        // The NG mask is modStr for predM when headBits bit 0x80 is set, actStr for predA in phase
        // 2, and empty otherwise.
        setDispLine(CduHub.DSP_L2B, sbDes2B.toString(), p == FmcVnav.predM && ( FmcNg.headBits & 0x80 ) != 0 ? modStr :
              p == FmcVnav.predA && FmcVnav.phase == 2 ? actStr : "");
      }
      else {
        setDispLine(CduHub.DSP_L2B, sbDes2B.toString());
      }

    }
  }


  void processText3s()
  {

    if(Option.ngFmc)
      setDispLine( CduHub.DSP_L3S, isBlank3L() ? "_________________TO_DRAG" : "_SPD_TRANS_______TO_DRAG");
    else
      setDispLine( CduHub.DSP_L3S, isBlank3L() ? "___________DRAG_CIRCLE__" : "_SPD_TRANS_DRAG_CIRCLE__");
  }


  void processText3B()
  {
    FmcVnav.Pred p = FmcVnav.getPred();
    StringBuilder sbDes3B = new StringBuilder(24);
    String colStr = "";

    // A blank transition still takes 9 characters so that the drag field starts at column 9 either
    // way.
    if( isBlank3L() )
      sbDes3B.append("_________");

    else
    {
      // For example, speed 240 gives "240/" plus the altitude text, with insert_ from 4 to 9
      // closing the field.
      sbDes3B.append(p.desSpdTrans.spd).append('/');
      Expression.appendAltDisp( sbDes3B, FmcVnav.transLvl, p.desSpdTrans.alt );
      CduHub.insert_(sbDes3B, 4, 9);

      if( FmcVnav.approachingDesSpdTrans )
        colStr = "mmmw";
    }

    // The drag distance is shown only while ofpaCleanDisp is negative.
    if( FmcVnavDes.ofpaCleanDisp < 0 )
    {
      if(Option.ngFmc) {
        sbDes3B.append("_______").append( FmcVnavDes.ofpaDragDisp);
        CduHub.insert_( sbDes3B, 9, 22 );
        sbDes3B.append( "NM++++++++++++++++++++++-" );
      }
      else {
        sbDes3B.append( FmcVnavDes.ofpaDragDisp );
        CduHub.insert_( sbDes3B, 9, 14 );
        sbDes3B.append( "__________" );
      }

    }

    else
      sbDes3B.append( "_______________" );

    // For predM, headBits bit 0x400 selects a fixed mask; otherwise colStr is used, which marks an
    // approaching transition.
    if(Option.ngFmc)
      setDispLine( CduHub.DSP_L3B, sbDes3B.toString(), p == FmcVnav.predM && (FmcNg.headBits & 0x400) != 0 ? "yyywyyyyyw" : colStr );
    else
      setDispLine( CduHub.DSP_L3B, sbDes3B.toString());
  }


  void processText4s()
  {

    if( FmcVnav.isVnavDesVisible() )
      setDispLine( CduHub.DSP_L4S, "_SPD_RESTR______________" );
    else
      setDispLine( CduHub.DSP_L4S, "________________________");
  }


  void processText4B()
  {
    if( !FmcVnav.isVnavDesVisible() )
      setDispLine( CduHub.DSP_L4B, "________________________" );

    else
    {
      FmcVnav.Pred p = FmcVnav.getPred();
      StringBuilder sbDes4B = new StringBuilder(24);
      String colStr = "";

      // Any status other than 'n' shows the dashed placeholder, 9 characters, the same width as
      // the value form.
      if( p.desSpdRestr.status != 'n' )
        sbDes4B.append("---/-----");

      else
      {
        sbDes4B.append( p.desSpdRestr.spd ).append('/');
        Expression.appendAltDisp( sbDes4B, FmcVnav.transLvl, p.desSpdRestr.alt );
        CduHub.insert_(sbDes4B, 4, 9);

        if( FmcVnav.approachingDesSpdRestr )
          colStr = "mmmw";
      }

      sbDes4B.append("_______________");

      if(Option.ngFmc)
        setDispLine( CduHub.DSP_L4B, sbDes4B.toString(), p == FmcVnav.predM && (FmcNg.headBits & 0x800) != 0 ? "yyywyyyyyw" : colStr );
      else
        setDispLine( CduHub.DSP_L4B, sbDes4B.toString());
    }
  }


  void processText5B() {
    // ECON appears only when descent is visible in selected-speed mode, which is the case left5
    // accepts; the non-NG layout always keeps FORECAST>, which right5 opens.
    if (FmcVnav.isVnavDesVisible() && FmcVnav.getPred().desSpdMode == 's')
      setDispLine(CduHub.DSP_L5B, Option.ngFmc ? "<ECON___________________" : "<ECON__________FORECAST>");
    else
      setDispLine(CduHub.DSP_L5B, Option.ngFmc ? "________________________" : "_______________FORECAST>");
  }


  void processText6B()
  {
    // The prompt reads <ERASE while a modification is pending; left6 then erases instead of
    // changing page.
    String s = FmcVnav.isErasePromptDisplayed() ? "<ERASE" : "<DES__";

    // No display toggle is offered without a name and a valid altitude; right6 gates the toggle on
    // the same two fields.
    if( FmcVnavDes.ofpaName.isEmpty() || FmcVnavDes.ofpaAlt < -1000 )
      setDispLine( CduHub.DSP_L6B, s + "__________________" );

    else if( (cduId == 'L') ? FmcVnavDes.onNdL : FmcVnavDes.onNdR )
    {
      if(Option.ngFmc)
        setDispLine( CduHub.DSP_L6B, s + "__________OFFlrON>++++++++++++++++-----+", "wwwwwwwwwwwwwwwwwwwwwggw" );
      else
        setDispLine( CduHub.DSP_L6B, s + "_______SELECT_OFF>" );
    }

    else
    {
      if(Option.ngFmc)
        setDispLine( CduHub.DSP_L6B, s + "__________OFFlrON>+++++++++++++++++++----+", "wwwwwwwwwwwwwwwwgggw" );
      else
        setDispLine( CduHub.DSP_L6B, s + "________SELECT_ON>" );
    }
  }


  void processAll()
  {
    if( Network.notClient() )
    {
      if( FmcVnav.isErasePromptDisplayed() )
        setDispLine( CduHub.DSP_TIT, "___MOD_OFFPATH_DES______");
      else
        setDispLine( CduHub.DSP_TIT, "_______OFFPATH_DES______");

      setDispLine( CduHub.DSP_L1S, "_DES_TO____DTG___SPD/ALT" );
      processText1B();

      processText2s();
      processText2B();
      processText3s();
      processText3B();
      processText4s();
      processText4B();

      setDispLine( CduHub.DSP_L5S, "------------------------" );
      processText5B();
      setDispLine( CduHub.DSP_L6S, "_________________DISPLAY" );
      processText6B();
    }
  }


  /**
   * Enters or deletes the off-path point from the scratchpad.
   */
  class ThreadL1 extends Thread
  {
    ControlDisplayUnit cdu;

    ThreadL1( ControlDisplayUnit cdu ) { this.cdu = cdu; }


    public void run()
    {
      // The non-NG layout waits 500 ms before reading the scratchpad.
      if( !Option.ngFmc )
        try { sleep( 500 ); } catch( InterruptedException e ) { }

      StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer( null, 'r', 0 ) ) );

      if( !FmcValidEntry.emptyScratchpad( scrpad ) )
      {
        // Delete is accepted only for a manually entered point: it clears the name and coordinates
        // and sends message 102.
        if( cdu.isDeleteArmed() )
        {
          if( FmcVnavDes.ofpaManEntry )
          {
            FmcVnavDes.ofpaManEntry = false;
            FmcVnavDes.setOfpaNameAndCoordsByCdu( null, 0.0f, 0.0f );
            FmcVnavDes.sendGlobOfpa( 102 );
            cdu.fmcMsgBox.removeDeleteMsg();
          }

          else
            cdu.fmcMsgBox.addInvalidDeleteMsg();
        }

        else // Not DEL
        {
          if( !cdu.ltMsg ) //NOT LT!
          {
            String s = scrpad.toString();
            Routes.RteBody r = FmcVnav.getVnavRteBody();

            // A bare runway number gets the RW prefix, for example "25L" becomes "RW25L"; "250" is
            // left as is because the third character must be R, L, C or T.
            if( s.length() >= 2 && Calc.isNumeric( s.charAt( 0 ) ) && Calc.isNumeric( s.charAt( 1 ) ) &&
                ( s.length() == 2 || (s.length() == 3 && ( s.charAt(2) == 'R' || s.charAt(2) == 'L' || s.charAt(2) == 'C' || s.charAt(2) == 'T' )) ) )
              s = "RW" + s;

            int v = FmcValidEntry.getRteWptIdxByString( r, s );

            // Only an index above 0 counts as a route match; the point then takes that leg's
            // coordinates and constraints, message 103 is sent, and the method returns early.
            if( v > 0 )
            {
              FmcVnavDes.ofpaManEntry = true;
              FmcVnavDes.setOfpaNameAndCoordsByCdu( s, r.leg[v].lat, r.leg[v].lon );
              FmcVnavDes.setOfpaConstraintsByRte( r.leg[v] );
              FmcVnavDes.sendGlobOfpa( 103 );
              cdu.fmcMsgBox.scrPadBlank();
              return;
            }

            // Otherwise each unit uses its own desired-waypoint helper, with cancel cleared first;
            // code 2 means not in the database, code 1 means an invalid entry, and any other code
            // blanks the scratchpad.
            FmcDesiredWpt f = cdu == Core.cduL ? FmcRte.desiredWptL : FmcRte.desiredWptR;
            f.cancel = false;

            int code = f.set( s, 0, r, 5, Routes.nrp.lat, Routes.nrp.lon );

            if( code == 2 )
              cdu.fmcMsgBox.addNotInDataBaseMsg();

            else if( code == 1 )
              cdu.fmcMsgBox.addInvalidEntryMsg();

            else
              cdu.fmcMsgBox.scrPadBlank();
          }
        }
      }
    }
  }


  void left1( ControlDisplayUnit cdu )
  {
    // The blank time is set on every press, even when no thread is started.
    cdu.setBlankTime( 500 );

    if( !isSearchingDatabase )
    {
      isSearchingDatabase = true;
      Thread t = new Thread( new ThreadL1( cdu ) );
      t.setPriority( Thread.MIN_PRIORITY );
      t.start();
      isSearchingDatabase = false;
    }
  }


  /**
   * Enters a descent speed through setSpdByCdu, passing 2.
   */
  class ThreadL2 extends Thread
  {
    ControlDisplayUnit cdu;

    ThreadL2( ControlDisplayUnit cdu ) { this.cdu = cdu; }


    public void run()
    {
      cdu.setBlankTime( 500 );

      // Does nothing when descent is not visible; the blank time has already been set.
      if( !FmcVnav.isVnavDesVisible() )
        return;

      if( !Option.ngFmc )
        try { sleep( 200 ); } catch( InterruptedException e ) { }

      StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer( null, 'r', 0) ) );

      if( !FmcValidEntry.emptyScratchpad( scrpad ) )
      {
        if( cdu.isDeleteArmed() )
          cdu.fmcMsgBox.addInvalidDeleteMsg();

        else if( !cdu.ltMsg ) //NOT LT!
          if( FmcVnav.setSpdByCdu( scrpad, 2 ) )
            cdu.fmcMsgBox.scrPadBlank();

          else
            cdu.fmcMsgBox.addInvalidEntryMsg();
      }
    }
  }


  void left2( ControlDisplayUnit cdu )
  {
    Thread t = new Thread( new ThreadL2( cdu ) );
    t.setPriority( Thread.MIN_PRIORITY );
    t.start();
  }


  /**
   * Only a delete is accepted for the speed transition; any other entry is invalid; the gate
   * mirrors the first three conditions of isBlank3L.
   */
  class ThreadL3 extends Thread
  {
    ControlDisplayUnit cdu;

    ThreadL3( ControlDisplayUnit cdu ) { this.cdu = cdu; }


    public void run()
    {
      cdu.setBlankTime( 300 );

      if( !FmcVnav.isVnavDesVisible() || !FmcVnav.getPred().useSpdTrans || FmcVnav.getPred().desSpdTrans.status != 'n' )
        return;

      if( !Option.ngFmc )
        try { sleep( 600 ); } catch( InterruptedException e ) { }

      StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer( null, 'r', 0 ) ) );

      if( !FmcValidEntry.emptyScratchpad( scrpad ) )
      {
        if( cdu.isDeleteArmed() )
        {
          if( FmcVnav.delDesSpdTrans() )
            cdu.fmcMsgBox.removeDeleteMsg();
        }

        else if( !cdu.ltMsg ) //NOT LT!
          cdu.fmcMsgBox.addInvalidEntryMsg();
      }
    }
  }


  void left3( ControlDisplayUnit cdu )
  {
    Thread t = new Thread( new ThreadL3( cdu ) );
    t.setPriority( Thread.MIN_PRIORITY );
    t.start();
  }


  class ThreadL4 extends Thread
  {
    ControlDisplayUnit cdu;

    ThreadL4( ControlDisplayUnit cdu ) { this.cdu = cdu; }


    public void run()
    {
      cdu.setBlankTime( 300 );

      if( !FmcVnav.isVnavDesVisible() )
        return;

      if( !Option.ngFmc )
        try { sleep( 600 ); } catch( InterruptedException e ) { }

      StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer( null, 'r', 0 ) ) );

      if( !FmcValidEntry.emptyScratchpad( scrpad ) )
      {
        if( cdu.isDeleteArmed() )
        {
          if( FmcVnav.delDesSpdRestr() )
            cdu.fmcMsgBox.removeDeleteMsg();
        }

        else if( !cdu.ltMsg ) //NOT LT!
        {
          // Speed must be 100 to 399; the altitude limits are the last waypoint's alt1 and the
          // lower of acftAlt and crzAlt-10; for example acftAlt 36000 with crzAlt 35000 gives
          // 34990.
          FmcValidEntry.SpdAltPair v = new FmcValidEntry.SpdAltPair( scrpad.toString(), 100, 399,
            Routes.actBody.leg[Routes.actBody.lastWptIdx].alt1, (int) (FmcVnav.acftAlt < FmcPerf.crzAlt-10 ? FmcVnav.acftAlt : FmcPerf.crzAlt-10) );

          if( !v.invalid )
          {
            // Both route sides are marked modified only if no modification is already pending.
            if( !FmcVnav.isErasePromptDisplayed() )
            {
              FmcRte.setModL();
              FmcRte.setModR();
            }

            // The new restriction goes to predM with status 'n', the value processText4B shows,
            // and is sent as message 61.
            FmcVnav.predM.desSpdRestr.set( v.spd, v.alt, 'n' );
            FmcVnav.predM.sendGlob( 61 );
            cdu.fmcMsgBox.scrPadBlank();
          }

          else
            cdu.fmcMsgBox.addInvalidEntryMsg();
        }
      }
    }
  }


  void left4( ControlDisplayUnit cdu )
  {
    Thread t = new Thread( new ThreadL4( cdu ) );
    t.setPriority( Thread.MIN_PRIORITY );
    t.start();
  }


  /**
   * Returns descent speed to econ through setEconByCdu, passing 2.
   */
  class ThreadL5 extends Thread
  {
    ControlDisplayUnit cdu;

    ThreadL5( ControlDisplayUnit cdu ) { this.cdu = cdu; }


    public void run()
    {
      if( !Option.ngFmc )
        try { sleep( 400 ); } catch( InterruptedException e ) { }

      FmcVnav.setEconByCdu( 2 );
    }
  }


  void left5( ControlDisplayUnit cdu )
  {
    cdu.setBlankTime( 800 );

    // Acts only while the ECON prompt is shown.
    if( FmcVnav.isVnavDesVisible() && FmcVnav.getPred().desSpdMode == 's' )
    {
      Thread t = new Thread( new ThreadL5( cdu ) );
      t.setPriority( Thread.MIN_PRIORITY );
      t.start();
    }
  }


  class ThreadL6 extends Thread
  {
    ControlDisplayUnit cdu;

    ThreadL6( ControlDisplayUnit cdu ) { this.cdu = cdu; }


    public void run()
    {
      if( !Option.ngFmc )
        try { sleep( 500 ); } catch( InterruptedException e ) { }

      // Checked again after the delay before erasing.
      if( FmcVnav.isErasePromptDisplayed() )
        FmcVnav.eraseMod();
    }
  }


  void left6( ControlDisplayUnit cdu )
  {
    cdu.setBlankTime( 300 );

    // Erases through a thread when a modification is pending; otherwise opens the VNAV descent
    // page.
    if( FmcVnav.isErasePromptDisplayed() )
    {
      Thread t = new Thread( new ThreadL6( cdu ) );
      t.setPriority( Thread.MIN_PRIORITY );
      t.start();
    }

    else
      cdu.selectCduPage( CduHub.pg[CduHub.pgVnavDes], 500 );
  }


  /**
   * Sets the off-path speed and altitude from the scratchpad, with no delay on either layout.
   */
  class ThreadR1 extends Thread
  {
    ControlDisplayUnit cdu;

    ThreadR1( ControlDisplayUnit cdu ) { this.cdu = cdu; }


    public void run()
    {
      StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer( null, 'r', 0 ).toString() ) );

      if( !FmcValidEntry.emptyScratchpad( scrpad ) )
      {
        if( cdu.isDeleteArmed() )
          cdu.fmcMsgBox.addInvalidDeleteMsg();

        else if( !cdu.ltMsg ) //NOT LT!
          if( FmcVnavDes.setOfpaSpdAlt( scrpad.toString() ) )
            cdu.fmcMsgBox.scrPadBlank();

          else
            cdu.fmcMsgBox.addInvalidEntryMsg();
      }
    }
  }


  void right1( ControlDisplayUnit cdu )
  {
    cdu.setBlankTime( 500 );

    // Ignored when no off-path point has been entered.
    if( !FmcVnavDes.ofpaName.isEmpty() )
    {
      Thread t = new Thread( new ThreadR1( cdu ) );
      t.setPriority( Thread.MIN_PRIORITY );
      t.start();
    }
  }


  void right5( ControlDisplayUnit cdu) {
    // Only the non-NG layout shows the FORECAST> prompt, so only it opens that page.
    if(!Option.ngFmc)
      cdu.selectCduPage( CduHub.pg[ CduHub.pgDesForecasts ], 500 );
  }


  void right6( ControlDisplayUnit cdu )
  {
    cdu.setBlankTime( 300 );

    // Flips this side's navigation-display flag and sends message 101.
    if( !FmcVnavDes.ofpaName.isEmpty() && FmcVnavDes.ofpaAlt > -999 )
    {
      if( cduId == 'L' ) FmcVnavDes.onNdL = !FmcVnavDes.onNdL;
      else               FmcVnavDes.onNdR = !FmcVnavDes.onNdR;

      FmcVnavDes.sendGlobOfpa( 101 );
    }
  }
}
