/*
 * strike contains all data of damaged airframe/gear.
 * also used for distributing all TOUCHDOWN data to all network clients
*/

class Strike {

  /**
   * Incremented before every send and wrapped with % 10, so it cycles 1..9, 0. Two successive
   * messages therefore never have the same text, even when all data is equal. readGlob skips this
   * digit.
   */
  static int contDigit; // rolling message counter digit
  /**
   * Received nose tire state as applied by readGlob. 'S' sets the scrub marker on the analysis
   * panel, and resetNonNormals restores 'i' once Gear.nwSkid is 0.
   */
  static char noseScrub = 'i'; // tire status
  /**
   * Received lateral state. 'w' is the cleared value, '1' or '4' marks a pod strike and 'L' or 'R'
   * a wing strike; the letter is chosen by the sign of Aerodynamics.bank.
   */
  static char lateralStat = 'w';

  // damage status
  static boolean aeroPodStrike, aeroWingStrike, aeroTailStrike; // mirrors Aerodynamics.tailstrike etc, used for data
                                                                // distribution
  // sinkrate for analysis panel. directed downwards
  static int noseFpm, mainFpm;
  // touchdown data, drawn on analysis panel
  static int vrefDev = 9999, rwyCtrOffFt = 99999, rwyTdzOffFt = 999999,
      pitDeg10 = 99, bnkDeg10 = 999, crabDeg10 = 99;

  /**
   * The fields ending in New are the sender's values that sendGlob serializes. The fields without
   * the suffix hold what readGlob last applied from the touchdown queue, and only readGlob passes
   * values to the analysis panel.
   */
  static char noseScrubNew = 'i';
  static char lateralStatNew = 'w';

  static boolean aeroPodStrikeNew, aeroWingStrikeNew, aeroTailStrikeNew;

  /**
   * Sinkrates are stored with the sign that setNose and setMain give them from the gear state;
   * readGlob reads a negative value as a strike.
   */
  static int noseFpmNew, mainFpmNew, vrefDevNew, rwyCtrOffFtNew, rwyTdzOffFtNew, pitDeg10New, bnkDeg10New,
      crabDeg10New;

  /**
   * Set by setPodStrikeByGearAtt and cleared by resetNoseAndPodStrikeByGearAtt or by a zero nose
   * value in setNoseAndMain. While it is true, runAllegro keeps a '1' or '4' lateral state when
   * Aerodynamics.podstrike goes false.
   */
  static boolean isPodStrikeByGearAtt; // data overwrite protection while internal strike
  /**
   * Stored by setActRwy; setMainTdData measures the aircraft position against this point and hdg.
   */
  static float lat, lon; // reference position of the active runway
  static double hdg;
  /**
   * Latch for one vref deviation per approach: runAllegro sets it below height 24 and clears it
   * above height 100.
   */
  static boolean isVrefDevDone;

  /**
   * One builder is reused for every message and emptied at the start of sendGlob.
   */
  static StringBuilder sb = new StringBuilder();

  /**
   * Clears the panel's non-normal markers and resets the outgoing lateral state to 'w' without
   * sending; the next sendGlob carries the reset value.
   */
  static void situLoadInit() {
    Core.instructor.iAnalysis.iAnalyseTouch.resetNonNormals();
    lateralStatNew = 'w';
  }

  static void sendGlob() {
    // Only a non-client builds and sends messages; every node receives them through readGlob.
    if( Network.notClient() ) {
      contDigit = ++contDigit % 10;
      sb.delete( 0, sb.length() );
      // Layout: the digit, the nose scrub char, the lateral char and 'T' or 'u' for a tail strike.
      // Then come eight integers, each closed by ';', in the order readGlob parses them: nose fpm,
      // main fpm, centerline offset, threshold offset, pitch, bank, crab and vref deviation.
      // Example: 3iwu;0;-250;12;1500;35;-10;5;4;
      sb.append( contDigit ).append( noseScrubNew ).append( lateralStatNew ).append( aeroTailStrikeNew ? 'T' : 'u' )
          .append( ';' ).append( noseFpmNew ).append( ';' ).append( mainFpmNew ).append( ';' ).append( rwyCtrOffFtNew )
          .append( ';' ).append( rwyTdzOffFtNew ).append( ';' ).append( pitDeg10New ).append( ';' ).append( bnkDeg10New )
          .append( ';' ).append( crabDeg10New ).append( ';' ).append( vrefDevNew ).append( ';' );
      Glob.qs[ Glob.qsTouchdown ].transfer( sb.toString(), 'w', 1 );
    }
  }

  static void readGlob() {

    if( Core.situLoadedTime < 3 ) return;  // ignore data shortly after a situation was loaded

    // Each field is applied only when it differs from the stored value, so a panel setter fires
    // once per change and not once per message.
    String msg = Glob.qs[ Glob.qsTouchdown ].transfer( null, 'r', 0 ).toString();
    try {
      int last, next;
      char ch;
      ch = msg.charAt( 1 );  // digit index ignored, any change accepted
      if( noseScrub != ch ) {
        noseScrub = ch;
        if( noseScrub == 'S' )
          Core.instructor.iAnalysis.iAnalyseTouch.setScrub();
      }
      ch = msg.charAt( 2 );
      if( lateralStat != ch ) {
        lateralStat = ch;
        if( lateralStat != 'w' ) {
          soundLateralStrike();
          Core.instructor.iAnalysis.iAnalyseTouch.setLateral( ch );
        }
      }
      ch = msg.charAt( 3 );
      if( aeroTailStrike != ( ch == 'T' ) ) {
        aeroTailStrike = ( ch == 'T' );
        if( aeroTailStrike ) {
          soundCenterStrike();
          Core.instructor.iAnalysis.iAnalyseTouch.setTail();
        }
      }
      // The first ';' is at index 4, so the integers start at index 5; each later field runs from
      // one past the previous ';' to the next one. A missing ';' makes indexOf return -1, and
      // substring then throws.
      last = msg.indexOf( ';', 4 ) + 1;
      next = msg.indexOf( ';', last );
      int v = Integer.parseInt( msg.substring( last, next ) );
      if( noseFpm != v ) {
        // Clamped to ±99999, while the change test uses the raw value. A negative value, e.g.
        // -320, gives setNoseGear(0) and setNoseStrike(320). A positive value is a gear sinkrate
        // with no strike. Zero is stored but the panel is not touched.
        noseFpm = v > 99999 ? 99999 : v < -99999 ? -99999 : v;
        if( noseFpm < 0 ) {  // crash!
          soundCenterStrike();
          Core.instructor.iAnalysis.iAnalyseTouch.setNoseGear( 0 );
          Core.instructor.iAnalysis.iAnalyseTouch.setNoseStrike( -noseFpm );
        } else if( noseFpm > 0 ) {
          Core.instructor.iAnalysis.iAnalyseTouch.setNoseGear( noseFpm );
          Core.instructor.iAnalysis.iAnalyseTouch.setNoseStrike( 0 );
        }
      }
      last = next + 1;
      next = msg.indexOf( ';', last );
      v = Integer.parseInt( msg.substring( last, next ) );
      if( mainFpm != v ) {
        // Same encoding as the nose value, but a main gear strike plays no sound here.
        mainFpm = v > 99999 ? 99999 : v < -99999 ? -99999 : v;
        if( mainFpm < 0 ) {  // crash!
          Core.instructor.iAnalysis.iAnalyseTouch.setMainGear( 0 );
          Core.instructor.iAnalysis.iAnalyseTouch.setMainStrike( -mainFpm );
        } else if( mainFpm > 0 ) {
          Core.instructor.iAnalysis.iAnalyseTouch.setMainGear( mainFpm );
          Core.instructor.iAnalysis.iAnalyseTouch.setMainStrike( 0 );
        }
      }
      last = next + 1;
      next = msg.indexOf( ';', last );
      v = Integer.parseInt( msg.substring( last, next ) );
      if( rwyCtrOffFt != v ) {
        // An absolute value over 9999 is replaced by 9999. The threshold, pitch, bank, crab and
        // speed values below follow the same pattern of compare, clamp and set, each with its own
        // limit.
        rwyCtrOffFt = Math.abs( v ) > 9999 ? 9999 : v;
        Core.instructor.iAnalysis.iAnalyseTouch.setOffset( rwyCtrOffFt );
      }
      last = next + 1;
      next = msg.indexOf( ';', last );
      v = Integer.parseInt( msg.substring( last, next ) );
      if( rwyTdzOffFt != v ) {
        rwyTdzOffFt = Math.abs( v ) > 99999 ? 99999 : v;
        Core.instructor.iAnalysis.iAnalyseTouch.setThresh( rwyTdzOffFt );
      }
      last = next + 1;
      next = msg.indexOf( ';', last );
      v = Integer.parseInt( msg.substring( last, next ) );
      if( pitDeg10 != v ) {
        pitDeg10 = v > 900 ? 900 : v < -900 ? -900 : v;
        Core.instructor.iAnalysis.iAnalyseTouch.setPitch( pitDeg10 );
      }
      last = next + 1;
      next = msg.indexOf( ';', last );
      v = Integer.parseInt( msg.substring( last, next ) );
      if( bnkDeg10 != v ) {
        bnkDeg10 = v > 1800 ? 1800 : v < -1800 ? -1800 : v;
        Core.instructor.iAnalysis.iAnalyseTouch.setBank( bnkDeg10 );
      }
      last = next + 1;
      next = msg.indexOf( ';', last );
      v = Integer.parseInt( msg.substring( last, next ) );
      if( crabDeg10 != v ) {
        crabDeg10 = v > 900 ? 900 : v < -900 ? -900 : v;
        Core.instructor.iAnalysis.iAnalyseTouch.setCrab( crabDeg10 );
      }
      last = next + 1;
      next = msg.indexOf( ';', last );
      v = Integer.parseInt( msg.substring( last, next ) );
      if( vrefDev != v ) {
        vrefDev = v > 999 ? 999 : v < -999 ? -999 : v;
        Core.instructor.iAnalysis.iAnalyseTouch.setSpeedDev( vrefDev );
      }
    } catch( NumberFormatException nex ) {
      // A malformed number, or a message that is too short or lacks a ';', only prints the trace;
      // values applied before the failing field are kept.
      nex.printStackTrace();
    } catch( StringIndexOutOfBoundsException e ) {
      e.printStackTrace();
    }
  }

  static void soundLateralStrike() {
    // Silent when the airframe sound setting is 0. Wing strikes ('L', 'R') play at pitch 1.3 and
    // pod strikes at 1.7. Pan is -0.05 for 'L', -0.005 for '1', 0.005 for '4' and 0.05 for
    // anything else, 'R' included.
    if( Sound.seEngAirframe.val == 0 ) return;
    Sound.setPitch( Sound.ngSoft, ( lateralStat == 'L' || lateralStat == 'R' ) ?
        1.3f : 1.7f );
    Sound.cachePlayPanGain( Sound.ngSoft,
        lateralStat == 'L' ?
            -0.05f : lateralStat == '1' ?
            -0.005f : lateralStat == '4' ? 0.005f : 0.05f,
        // pan value
        0.15f );  // gain
  }

  static void soundCenterStrike() {
    if( Sound.seEngAirframe.val == 0 ) return;
    // Pitch 1.8 while a tail strike is stored, otherwise 2.5 (e.g. a nose strike from readGlob);
    // always centered at gain 0.3.
    Sound.setPitch( Sound.ngSoft, aeroTailStrike ? 1.8f : 2.5f );
    Sound.cachePlayPanGain( Sound.ngSoft, 0, 0.3f );
  }

  static void resetNonNormals() {
    // Resets the received states directly, with no message. The nose scrub resets when Gear.nwSkid
    // is 0, the lateral state when off the ground or banked under 4 degrees, and the tail flag
    // when Aerodynamics.tailstrike is false.
    if( Gear.nwSkid == 0 ) noseScrub = 'i';
    if( ! Aerodynamics.ground || Aerodynamics.absBank < 0.06981317f ) // 4 deg
      lateralStat = 'w';
    if( ! Aerodynamics.tailstrike ) aeroTailStrike = false;
  }

  static void setActRwy( float la, float lo, double h ) {
    lat = la;
    lon = lo;
    hdg = h;
  }

  ///////////// scrubs

  static void setScrub( char scrub ) {
    noseScrubNew = scrub;
    sendGlob();
  }

  ////////////// touchdown data

  static void setMainTdData() { // angles in tenths of a degree
    // 0.0017453292 rad is 0.1 degree, so the division gives tenths: a pitch of 0.0523599 rad (3
    // degrees) becomes 30. Bank and crab are divided by the negated constant, which flips their
    // sign.
    pitDeg10New = Math.round( Aerodynamics.pitch / 0.0017453292f );
    bnkDeg10New = Math.round( Aerodynamics.bank / -0.0017453292f );
    crabDeg10New = Math.round( InertialReference.nTrackAdd / -0.0017453292f );
    // Bearing from the runway reference to the aircraft, relative to the runway heading. Sin times
    // distance gives the sideways offset and cos the offset along the runway. Example: 2000 ft at
    // 0.05 rad gives (int) 99.96 = 99 and (int) 1997.5 = 1997.
    double rad = Calc.courseTo( lat, lon, Aerodynamics.realLat, Aerodynamics.realLon );
    rad = Calc.getRadDiff( hdg, rad );
    double dist = Calc.orthodromicDistFt( lat, lon, Aerodynamics.realLat, Aerodynamics.realLon );
    int off = ( int ) ( Math.sin( rad ) * dist );
    rwyCtrOffFtNew = Math.abs( off ) > 9999 ? 9999 : off;
    off = ( int ) ( Math.cos( rad ) * dist );
    rwyTdzOffFtNew = Math.abs( off ) > 99999 ? 99999 : off;
  }

  static void setNose( int noseSinkrate ) {
    // Zero always clears and sends, even while crashInhibitTimer is positive; a non-zero value is
    // then dropped without sending.
    if( noseSinkrate == 0 ) noseFpmNew = 0;
    else {
      if( MalfunctionsConseq.crashInhibitTimer > 0 ) return;
      noseFpmNew = Gear.nose.down ? -noseSinkrate : noseSinkrate;
    }
    sendGlob();
  }

  static void setMain( int mainSinkrate ) {
    if( mainSinkrate == 0 ) mainFpmNew = 0;
    else {
      if( MalfunctionsConseq.crashInhibitTimer > 0 ) return;
      // Negated unless all main gear are up; the touchdown geometry is captured at the same
      // moment.
      mainFpmNew = Gear.allMainUp ? mainSinkrate : -mainSinkrate;
      setMainTdData();
    }
    sendGlob();
  }

  static void setNoseAndMain( int noseSinkrate, int mainSinkrate ) {
    // A zero nose value clears both sinkrates and the gear-attitude pod flag, and mainSinkrate is
    // then ignored.
    if( noseSinkrate == 0 ) {
      noseFpmNew = 0;
      mainFpmNew = 0;
      isPodStrikeByGearAtt = false;  // reset gear-att-based podstrike
    } else {
      if( MalfunctionsConseq.crashInhibitTimer > 0 ) return;
      noseFpmNew = Gear.nose.down ? -noseSinkrate : noseSinkrate;
      mainFpmNew = Gear.allMainUp ? mainSinkrate : -mainSinkrate;
      setMainTdData();
    }
    sendGlob();
  }

  static void resetNoseAndPodStrikeByGearAtt() {
    isPodStrikeByGearAtt = false;  // data overwrite protection while internal strike
    // Java precedence groups this as noseFpm < 0 || (('1' or '4') && no aerodynamic pod strike). A
    // stored nose strike alone therefore clears both the nose value and the lateral state.
    if( noseFpm < 0 || ( lateralStat == '1' || lateralStat == '4' )
        && ! Aerodynamics.podstrike ) {
      noseFpmNew = 0;
      lateralStatNew = 'w';
      sendGlob();
    }
  }

  static void setNoseStrikeByGearAtt() {
    // Skipped while a nose strike (negative noseFpm) is stored, so the strike is not overwritten.
    if( noseFpm >= 0 && Aerodynamics.ground ) {
      noseFpmNew = Gear.getNoseFpm();
      sendGlob();
    }
  }

  static void setPodStrikeByGearAtt() {
    if( Aerodynamics.ground ) {
      isPodStrikeByGearAtt = true;  // data overwrite protection while internal strike
      // Sends only when no pod state is shown yet: positive bank gives '1', otherwise '4'.
      if( lateralStat != '1' && lateralStat != '4' ) {
        lateralStatNew = ( Aerodynamics.bank > 0 ) ? '1' : '4';
        sendGlob();
      }
    }
  }

  static void runAllegro() {
    if( Network.notClient() ) {
      // Hysteresis: the deviation is taken once below height 24 and rearmed only above 100.
      // Example: 142.6 IAS with 138 selected sends 5.
      if( isVrefDevDone && Aerodynamics.height > 100 ) isVrefDevDone = false;
      else if( Aerodynamics.height < 24 && ! isVrefDevDone ) {
        isVrefDevDone = true;  // once before touchdown
        vrefDevNew = Math.round( Aerodynamics.iasReal - AfdsFcc.selectedIas );
        sendGlob();
      }
      // Compared against the received lateralStat, so an existing pod state is not sent again.
      // When the pod strike ends, '1' or '4' is cleared only if the gear-attitude flag is not
      // holding it.
      if( aeroPodStrike != Aerodynamics.podstrike ) {
        aeroPodStrike = Aerodynamics.podstrike;
        if( aeroPodStrike ) {
          if( lateralStat != '1' && lateralStat != '4' ) {
            lateralStatNew = ( Aerodynamics.bank > 0 ) ? '1' : '4';
            sendGlob();
          }
        } else if( ! isPodStrikeByGearAtt
            && ( lateralStat == '1' || lateralStat == '4' ) ) {
          lateralStatNew = 'w';
          sendGlob();
        }
      }
      if( aeroWingStrike != Aerodynamics.wingstrike ) {
        aeroWingStrike = Aerodynamics.wingstrike;
        // A wing strike ('L' for positive bank, else 'R') replaces a pod state; clearing only
        // affects 'L' or 'R'.
        if( aeroWingStrike ) {
          if( lateralStat != 'L' && lateralStat != 'R' ) {
            lateralStatNew = ( Aerodynamics.bank > 0 ) ? 'L' : 'R';
            sendGlob();
          }
        } else if( lateralStat == 'L' || lateralStat == 'R' ) {
          lateralStatNew = 'w';
          sendGlob();
        }
      }
      // aeroTailStrike changes only in readGlob and resetNonNormals, so this sends again on each
      // call until the received value matches Aerodynamics.tailstrike.
      if( aeroTailStrike != Aerodynamics.tailstrike ) {
        aeroTailStrikeNew = Aerodynamics.tailstrike;
        sendGlob();
      }
    }
    // Runs on every node, client or not, whenever the touchdown queue reports new data.
    if( Glob.qs[ Glob.qsTouchdown ].isUpdated() ) {
      readGlob();
    }
  }
}
