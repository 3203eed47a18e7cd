/*
 * Simulates the aircraft's radio navigation receivers: two VOR/DME receivers, two ADFs, three ILS
 * receivers that share two DME units, and marker-beacon audio. Station data come in through each
 * receiver's setReceivedRefs. runModerato parses the shared nav-radio settings string and updates
 * distances, reception and identification timers. runAllegro computes received bearings and the
 * needle and glide-slope targets, and runDelta smooths needles and pointers and steps the marker
 * beat ring. runLento picks the active marker and runLargo tracks antenna states. State is shared
 * through static fields, and init must pair the DMEs and build the beat ring before power events
 * or marker playback use them.
 */
import java.util.Random;

/**
 * NAV navigation RADios.
 * <BR><BR>
 * Manage two VORs and three ILSs including DMEs, two ADFs, three sets of LOC/GS
 * antennas plus radio markers.<BR>
 * Include lightning effects and marker sounds.
 */
class NavRadios {

    /**
     * Written back to the settings slot whenever runModerato fails to parse it. It parses cleanly
     * at the same offsets: VOR frequencies at 8 and 18 with tune 'A' and course 000, ADF tune
     * chars 'Z' at 33 and 40 (so both ADFs become NCD), ILS frequency, 'A' and 000 at 42, 52 and
     * 62, and six empty preset fields from index 72.
     */
    static final String BLANK = "___;___;10800A000;11795A000;01900Z;17500Z;10830A000;10830A000;10830A000;;;;;;";
    static final int WITH_DME=0, NO_DME=1, JUST_DME=2; // Vor's typeIdx.
    static final int ADF=0, ANT=1, BFO=2, NCD=3; // Adf's typeIdx.
    /**
     * Added back as antennaOffset and subtracted from flight-deck altitude in the glide-slope
     * angle whenever runLargo selects the lower glide-slope antenna.
     */
    static final float GS_ANT_OFFS=7.5f;

    static boolean ilsFreqDisagree;
    static boolean ilsCrsDisagree;
    static boolean anyIlsPowered;
    /**
     * Written only by the receiver whose eicasMsgIdx is sIlsL, once per runIlsCrsReceived pass. It
     * is 0 unless that pass computed a glide-slope altitude.
     */
    static float glideSlopeAlt;
    /**
     * Previous projected glide-slope distance, so the next pass can tell whether the aircraft is
     * closing on the glide-slope site.
     */
    static double glideSlopeDistEx;

    /**
     * Fixed seed 0 until secTimer reseeds it; feeds Vor.setRandom, whose bearing is shown when a
     * VOR is confused.
     */
    static Random random = new Random(0);
    static int randTimer;

    /**
     * Grow by Core.deltaModeratoAcc in runModerato, up to 13000, while the signal is degraded, and
     * drop to 0 once it is good. While non-zero, runIlsCrsReceived adds a position-dependent
     * static error to the localizer or glide-slope deviation.
     */
    static int locErrorTimer;
    static int gsErrorTimer;

    /**
     * Written by every ILS in runIlsCrsReceived. runAllegro runs ilsL, ilsC and ilsR in that
     * order, so runModerato reads the value that ilsR wrote.
     */
    static boolean locAntennaHidden;
    static boolean navInvalidTune = false;

    /**
     * Set by setIlsAutotune when no ILS of the destination airport matches the reference runway.
     */
    static boolean parkIls;
    static boolean rwyIlsCompatible=true;

    /**
     * Only store the switched value. In runIlsCrsReceived, val 1 makes the localizer needle jump
     * during part of every 20 seconds. In runModerato, val 2 keeps locErrorTimer counting.
     */
    static SwitchEvent seMfLocLoss = new SwitchEvent() {
      void switching( int v ) {
        val = v;
      }
    };
    /**
     * Same as seMfLocLoss but for the glide slope: val 1 masks the deviation in part of every 20
     * seconds, and val 2 keeps gsErrorTimer counting.
     */
    static SwitchEvent seMfGsLoss = new SwitchEvent() {
      void switching( int v ) {
        val = v;
      }
    };

    // Common VHF NAV receiver, base of VOR and ILS.
    static class Vhf {
      /**
       * Smooths the displayed course rotation toward crsRadSelected; runCdi advances it each
       * frame.
       */
      SmoothRotator srr_crs = new SmoothRotator( 0.05d, 0.01d );
      /**
       * crsDegSelected is 720 when the course is not available; runCdi leaves that value alone.
       */
      int freq=10800, crsDegSelected = 0; // Degrees.
      /**
       * Slant distance in tenths of a nautical mile, as the DME string formatting shows; 9999
       * forces out-of-range.
       */
      int distReceived;
      /**
       * cdi moves toward cdiTrg in runCdi; cdiTrg is clamped to ±128 by the course passes.
       */
      double crsRadSelected, cdi;
      double cdiTrg, brgRota, crsRota;
      double gsDev, gsAngle;

      String identReceived="", dmeString=" ---", compStr="";
      /**
       * refresher, while true, stops runIlsDistReceived from overwriting distReceived; encoded is
       * set only when an encode countdown ends with the receiver still receiving.
       */
      boolean refresher, encoded=false, isFrom, isReceiving=false, isIlsType;
      boolean gsOff, locOff;

      Dme refDme;
      int typeIdx;
      char tuneMode='M';
      int eicasMsgIdx;

      /**
       * On a power change (v == -2), identification restarts if the receiver has no DME, its DME
       * is unpowered, or it is powered and not DME-only. An unpowered VOR then drops its course to
       * 720 (not available) before procedure tuning is rechecked.
       */
      SwitchEvent se = new SwitchEvent() {
        void switching( int v ) {
          if( v == -2 ) { // Power change.
            if( typeIdx == NO_DME || ! refDme.ea.isPowered ||
                ( ea.isPowered && typeIdx != JUST_DME ) ) {
              encoded = false;
              startEncoder();
            }

            EiuSystem.setPriorityVhf();
            EiuSystem.checkStat( eicasMsgIdx, ! ea.isPowered );
            Gps.setMsgEventFlag();
            powerEvent();
           if( ! ea.isPowered && ! isIlsType ) { // VOR.
              crsDegSelected = 720;
              CduHub.processTextLineAvailNavRad( 2 );
            }
            checkProcedureTuning();
          }
        }
      };
      ElecAdapter ea = new ElecAdapter( 91, 0.72f, se );

      /**
       * Clears refresher after a one-second sleep, so a DME reading set by refreshDme holds for
       * that long.
       */
      class ThreadDmeRefresh extends Thread {
        public void run() {
          try {
            sleep( 1000 ); // Hold the DME reading for one second.
          }
          catch( InterruptedException e ) {}
          refresher = false;
        }
      }

      /**
       * Registers the power handler as the adapter's updater, so later power changes reach
       * se.switching.
       */
      Vhf( int eMsgIdx, Dme d ) {
        eicasMsgIdx = eMsgIdx;
        refDme = d;
        ea.setUpdater( se );
      }

      /**
       * Bumps distReceived by one tenth so the next distance pass sees a change and reformats the
       * string. It sets refresher to hold the value in the ILS pass, and starts a low-priority
       * thread that clears refresher after one second.
       */
      void refreshDme() {
        refresher = true;
        distReceived++;
        Thread t = new Thread( new ThreadDmeRefresh() );
        t.setPriority( Thread.MIN_PRIORITY );
        t.start();
      }

      /**
       * Does nothing in the base class; Vor and Ils override it to arm encodeTimer.
       */
      void startEncoder() {}

      boolean isOperative() { return ea.isPowered && isReceiving; }

      /**
       * Eases cdi linearly toward cdiTrg at Core.delta * 0.15 per call, then derives
       * crsDegSelected from the smoothed rotation. VOR courses are stored with 180° added (see
       * runModerato), so that branch adds 180 back. For example, course 090 is stored as 270° in
       * radians, and (270 + 180) % 360 gives 90.
       */
      void runCdi( boolean vorCrsType ) {
        cdi =
            Calc.getLinear( (float) cdiTrg, (float) cdi, Core.delta * 0.15f );
        srr_crs.setTargetAngle( crsRadSelected );
        if( srr_crs.runIt( Core.delta ) )
          crsRotaUpd = true;
        crsRota = srr_crs.getPositive( srr_crs.getSmoothedAngle() );

        // The else below belongs to the inner if, so a course of 720 is never touched by either
        // branch.
        if( crsDegSelected != 720 ) // Means N/A.
        if( vorCrsType )
          crsDegSelected =
              ( Math.round( (float) crsRota / 0.017453292f ) + 180 ) % 360;
        else
          crsDegSelected = Math.round( (float) crsRota / 0.017453292f ) % 360;
      }

      /**
       * Set when a rotator moved during this frame; runDelta clears them before each frame's
       * update.
       */
      boolean crsRotaUpd, brgRotaUpd;
    }

    static class Vor extends Vhf {
      /**
       * 999 is never a valid radial, so the first computed radial always counts as a change and
       * builds the ND string.
       */
      int radialDegReceived = 999, encodeTimer;
      /**
       * Set to 999 by setReceivedRefs when no station was found.
       */
      int ndNoBlueIdx;
      int crsDegSelEx;
      double lat, lon, elev;
      double crsRadReceived;
      float groundDistNm;
      String ndRadialDegStr="R-360", ndCourseDegStr="360",
             ndCrsRecipDegStr="180";
      StringBuilder sbDme=new StringBuilder( 8 );
      StringBuilder sbRmi=new StringBuilder( 8 );
      StringBuilder sbCduPosRefIcao=new StringBuilder( 3 );
      String cduPosRefIcao="";
      SmoothRotator srr_brg;
      boolean modLoading;
      /**
       * Random bearing in radians in [0, 2π), refreshed from the shared Random roughly every 400
       * Allegro time units.
       */
      float rand;
      boolean confused = false, dmeFail;

      Vor( int eMsgIdx, double damp, Dme d ) {
        super( eMsgIdx, d );
        // damp differs between vorL and vorR, so the two bearing pointers settle at slightly
        // different speeds.
        srr_brg = new SmoothRotator( 0.05d, damp, 0.2d );
      }

      void setRandom() { rand = Math.abs( random.nextFloat() ) * 6.2831855f; }

      /**
       * Identification delay: 90 right after a situation load, otherwise 10000 plus 100 per unit
       * of freq % 100. For example, freq 11795 gives 95 * 100 + 10000 = 19500.
       */
      void startEncoder() { encodeTimer = Core.situLoadedTime < 2 ?
                                            90 : freq % 100 * 100 + 10000; }

      /**
       * Counts down while the receiver is powered, or while a DME-capable station's paired DME is
       * powered. On expiry encoded copies isReceiving, and the CDU nav-radio and
       * position-reference lines refresh.
       */
      void runEncoder() {
        if( encodeTimer > 0 && ( ea.isPowered || typeIdx != NO_DME &&
                                                 refDme.ea.isPowered ) ) {
          encodeTimer -= Core.deltaModeratoAcc;
          if( encodeTimer <= 0 ) {
            encoded = isReceiving;
            CduHub.processTextLineAvailNavRad( 1 );
            CduHub.processTextLineAvailNavRad( 2 );
            FmcGlobal.processTextLineAvailPosRef23();
          }
        }
      }

      /**
       * Compares the slant distance with line-of-sight and rated range and updates isReceiving,
       * the DME string and dmeFail. Tune mode 'Z' forces 9999 and leaves e at 99999. The
       * line-of-sight limit √(1.1326 · 99999) · 10 ≈ 3365 is then below 9999, so reception is
       * always lost.
       */
      void runVorDistReceived() {
        double d, e=99999; int i;

        if( tuneMode == 'Z' ) {
          i = 9999;
        }
        else {
          d = Calc.orthodromicDistFt(
                         Aerodynamics.realLat, Aerodynamics.realLon, lat, lon );
          groundDistNm = (float)( d * 0.00016457883 );
          e = Math.abs( Aerodynamics.altitudeReal + 63 - elev );
          // Slant range from ground distance d and height difference e, in tenths of a nautical
          // mile, rounded. For example, d = 60761 ft with little height difference gives about
          // 100, shown as "10.0".
          i = (int)( Math.sqrt( d * d + e * e ) * 0.0016457883000000001 + 0.5 );
        }

        if( distReceived != i ) {
          distReceived = i;
          // Line-of-sight limit in tenths: with e = 10000 ft, √11326 · 10 ≈ 1064 (106.4 NM).
          // Stations whose range is not 'H' are also capped at 700 + elev % 100 tenths, and a
          // station at lat/lon 0/0 means none.
          if( distReceived > Math.sqrt( 1.1326 * e ) * 10 ||
              range != 'H' && distReceived > 700 + elev % 100 ||
              lat == 0 && lon == 0 ) {
            if( isReceiving ) {
              isReceiving = false;
              encoded = false;
              dmeString = " ---";
              CduHub.processTextLineAvailNavRad( 1 );
              CduHub.processTextLineAvailNavRad( 2 );
              FmcGlobal.processTextLineAvailPosRef23();
              RadioIdent.requestUpdate();
            }
          }
          else {
            if( ! isReceiving ) {
              isReceiving = true;
              startEncoder();
              RadioIdent.requestUpdate();
            }
            if( typeIdx == NO_DME ||
                MalfunctionsConseq.failDme.failed &&
                MalfunctionsConseq.failDme.isOff( compStr ) ) {
              dmeString = " ---";
              dmeFail = true;
            }
            else {
              // Above 99.4 NM the whole mile is shown, so 1234 becomes "123". Below that, one
              // decimal is inserted before the last digit: 57 becomes " 5.7", and 5 becomes " 05"
              // and then " 0.5".
              if( distReceived > 994 ) {
                sbDme.delete( 0, 8 );
                sbDme.append( Math.round( distReceived / 10.0d ) );
                dmeString = sbDme.toString();
                dmeFail = false;
              }
              else {
                sbDme.delete( 0, 8 );
                if( distReceived < 10 ) sbDme.append( " 0" );
                else if( distReceived < 100 ) sbDme.append( " " );
                sbDme.append( distReceived ).insert( sbDme.length() - 1, "." );
                dmeString = sbDme.toString();
                dmeFail = false;
              }
            }
          }
        }
      }

      /**
       * Works out the magnetic bearing to the station, the radial (bearing + 180), the TO/FROM
       * flag and the clamped CDI target. Inside the overhead cone (distReceived ≤ height · 0.0025)
       * or with the VOR failed, the bearing is the random value and confused is set.
       */
      void runVorCrsReceived() {

        int i;
        if( isReceiving && typeIdx != JUST_DME ) {
          if( distReceived > Aerodynamics.height * 0.0025f &&
              ( ! MalfunctionsConseq.failVor.failed ||
                ! MalfunctionsConseq.failVor.isOff( compStr ) ) ) {
            crsRadReceived = ( Calc.courseTo(
                                                              Aerodynamics.realLat,
                                                              Aerodynamics.realLon,
                                                              lat, lon )
                               - Aerodynamics.magVar + 6.283185307179586 ) % 6.283185307179586;
            confused = false;
          }
          else {
            crsRadReceived = rand;
            confused = true;
          }

          i = ( (int)( crsRadReceived / 0.017453292519943295 + 0.5d ) + 180 ) % 360;

          // crsRadSelected carries the extra 180°. With course 090 (stored as 270°) and a bearing
          // of 270° to the station, d is 0 and isFrom is true, because the aircraft sits on the
          // 090 radial.
          double d = crsRadSelected - crsRadReceived;

          if( d > Math.PI )
            d -= 6.283185307179586;
          else if( d < - Math.PI )
            d += 6.283185307179586;
          // A difference beyond ±90° is reflected about ±π, so the needle still reads the offset
          // from the course line, and the flag switches to TO.
          if( d > 1.5707963267948966 ) {
            d = Math.PI - d;
            isFrom = false;
          }
          else if( d < - 1.5707963267948966 ) {
            d = - Math.PI - d;
            isFrom = false;
          }
          else
            isFrom = true;
          // For example, a 0.1 rad offset gives about -59.6. The clamp at ±128 saturates near
          // 0.215 rad.
          d *= -595.8760000000001;
          if( d > 128 )
            d = 128;
          else if( d < -128 )
            d = -128;
          cdiTrg = d;

          if( radialDegReceived != i ) {
            radialDegReceived = i;
            ndRadialDegStr =
                                                                 i < 10 ? "R-00" + i :
                                                                 i < 100 ? "R-0" + i :
                                                                 "R-" + i;
            CduHub.processTextLineAvailNavRad( 2 );
          }
        }

        // The ND course strings are rebuilt only when the selected course changes, so no strings
        // are made every pass.
        if( crsDegSelEx != crsDegSelected ) {
          crsDegSelEx = crsDegSelected;
          ndCourseDegStr = Expression.hdg000( crsDegSelected );
          ndCrsRecipDegStr = Expression.hdg360( ( crsDegSelected + 180 ) % 360 );
        }
      }

      /**
       * The RMI pointer target is the station bearing minus the displayed heading plus the heading
       * variation, smoothed and kept positive.
       */
      void runRmi() {
        srr_brg.setTargetAngle( crsRadReceived );
        if( srr_brg.runIt( Core.delta ) )
          brgRotaUpd = true;
        brgRota = srr_brg.getPositive( srr_brg.getSmoothedAngle()
                                     - Aerodynamics.publicLongiHdg
                                     + InertialReference.hdgVar );
      }

      /**
       * dist ≥ 99999 means the scan found no station. Clearing lat/lon then makes the next
       * distance pass drop reception. A new ident restarts identification and builds cduPosRefIcao
       * with '_' for blank second and third characters ("AB " becomes "AB_"). compStr is cut at
       * the first space ("AB") and is the key for failure lookups.
       */
      void setReceivedRefs( ScanVorDme.GenArrayRec gvr, int dist,
                            int ndBlue ) {
        if( dist < 99999 ) {
          ndNoBlueIdx = ndBlue;
          lat = gvr.fLat;
          lon = gvr.fLon;
          String id = "" + (char)gvr.icao[ 0 ] + (char)gvr.icao[ 1 ] + (char)gvr.icao[ 2 ];
          if( ! identReceived.equals( id ) ) { // VOR.
            identReceived = id;
            int i = identReceived.indexOf( ' ' );
            if( i > 0 ) compStr = identReceived.substring( 0, i );
            else compStr = identReceived.toString();
            encoded = false;
            startEncoder();
            sbCduPosRefIcao.delete( 0, 3 ).append( id.charAt( 0 ) );
            if( id.charAt( 1 ) != ' ' ) sbCduPosRefIcao.append( id.charAt( 1 ) ); else sbCduPosRefIcao.append( '_' );
            if( id.charAt( 2 ) != ' ' ) sbCduPosRefIcao.append( id.charAt( 2 ) ); else sbCduPosRefIcao.append( '_' );
            cduPosRefIcao = sbCduPosRefIcao.toString();
            RadioIdent.requestUpdate();
          }
          range = (char)gvr.range;
          fomerit = gvr.fomerit;
          elev = gvr.elev;
          typeIdx = gvr.typeIdx;
        }
        else { // No VOR.
          ndNoBlueIdx = 999;
          lat = 0;
          lon = 0;
          dmeString = " ---";
        }
      }
      /**
       * range 'H' removes the 700-tenths cap in runVorDistReceived.
       */
      byte fomerit;
      char range;
    }

    static class Adf {
      int freq, eicasMsgIdx;
      int radialDegReceived = 999, distReceived;
      int encodeTimer;
      double lat, lon, elev;
      double crsRadReceived, rota, distNm, dayDist, requiredDist;
      String identReceived="";
      boolean encoded=false, isFrom, isReceiving, rotaUpd;
      boolean bfoModeAgree, bfoFail;
      /**
       * range selects the day-range formula in runAdfDistReceived; bfo 'B' marks a station that
       * runEncoder only identifies in BFO mode.
       */
      char range,
           bfo;

      /**
       * allegroCutter counts Allegro passes within one simulated second for the iSoul time offset.
       */
      int typeIdx, allegroCutter;
      int lightningIntensity;
      String compStr="";
      StringBuilder sbRmi=new StringBuilder( 8 );
      SmoothRotator srr_brg;
      /**
       * soul scales the reception range. iSoul is 6 only when soulFactor > 1 (adfR with 1.05),
       * which shifts that receiver's noise timing away from adfL's.
       */
      float soul;
      int sec, secEx, iSoul;
      boolean modLoading;

      /**
       * On a power change, updates the EICAS status and requests an ident refresh.
       */
      SwitchEvent se = new SwitchEvent() {
        void switching( int v ) {
          if( v == -2 ) { // Power change.
            if( Network.notClient() && ! ea.isPowered ) {}
            EiuSystem.checkStat( eicasMsgIdx, ! ea.isPowered );
            powerEvent();
          }
        }
      };
      ElecAdapter ea = new ElecAdapter( 91, 0.72f, se );

      Adf( int eMsgIdx, double damp, float soulFactor ) {
        eicasMsgIdx = eMsgIdx;
        ea.setUpdater( se );
        srr_brg = new SmoothRotator( 0.05d, damp, 0.2d );
        // Different values sneak noises in and out.
        soul = soulFactor;
        if( soulFactor > 1 ) iSoul = 6;
      }

      /**
       * Same delay rule as Vor.startEncoder; 90 right after a situation load.
       */
      void startEncoder() { encodeTimer = Core.situLoadedTime < 2 ? 90 :
                                           freq % 100 * 100 + 10000; }

      /**
       * NCD mode keeps the ADF silent even when it receives.
       */
      boolean isAudible() { return isReceiving && ea.isPowered &&
                                   typeIdx != NCD; }

      boolean isOperative() { return ea.isPowered && isReceiving; }

      /**
       * If the station's BFO flag and the selected mode disagree, identification is held off and
       * encodeTimer is reset to 10000. bfoFail is set when the station needs BFO but the mode is
       * not BFO. Otherwise the countdown runs, but only while this ADF itself is powered.
       */
      void runEncoder() {
        if( ( bfo == 'B' ) != ( typeIdx == BFO ) ) { // BFO mode mismatch.
          encoded = false;
          encodeTimer = 10000;
          bfoFail = ( bfo == 'B' );
          if( bfoModeAgree ) {
            bfoModeAgree = false;
            RadioIdent.requestUpdate();
          }
        }
        else {
          bfoFail = false;
          if( ! bfoModeAgree ) {
            bfoModeAgree = true;
            RadioIdent.requestUpdate();
          }
          if( encodeTimer > 0 && ea.isPowered ) {
            encodeTimer -= Core.deltaModeratoAcc;
            if( encodeTimer <= 0 ) {
              encoded = isReceiving;
              RadioIdent.requestUpdate();
            }
          }
        }
      }

      void runAdfDistReceived() {
        // Day range in NM from the frequency digits: 'L' with freq 1900 gives 60 + 0 = 60, 'M'
        // with freq 17500 gives 80 + 50 = 130, and any other range with 17500 gives 2000 - 750 =
        // 1250.
        dayDist = range == 'L' ?  60 + freq / 10 % 10 :
                    range == 'M' ? 80 + (double)(freq / 10 % 100) :
                    2000 - (double)(freq / 10 % 1000);
        // Range doubles in darkness.
        requiredDist = EarthTime.earthBrtness < 400 ? dayDist * 2 : dayDist;
        requiredDist *= soul;
        distNm = Calc.orthodromicDistNm( Aerodynamics.realLat,
                                         Aerodynamics.realLon, lat, lon );
        // Reception is lost beyond the required range, with no station (0/0), when unpowered, in
        // NCD mode, or with this NDB failed. Regaining it restarts the identification delay.
        if( distNm >= requiredDist || lat == 0 && lon == 0 ||
            ! ea.isPowered || typeIdx == NCD ||
            ( MalfunctionsConseq.failNdb.failed &&
              MalfunctionsConseq.failNdb.isOff( compStr ) ) ) {
          if( isReceiving ) {
            isReceiving = false;
            encoded = false;
            RadioIdent.requestUpdate();
          }
        }
        else {
          if( ! isReceiving ) {
            isReceiving = true;
            startEncoder();
          }
        }
      }

      /**
       * Works out the bearing relative to the aircraft nose: lightning swings, dusk or
       * edge-of-range noise, or the true geometric bearing corrected for bank and elevation.
       */
      void runAdfCrsReceived() {
        double crsRec, z, bank;
        if( isReceiving ) {
          // During lightning, the first four seconds of every six load the intensity with 7, 9, 11
          // or 13. Each later call lowers it by one, swinging the needle through (intensity - 5) ·
          // 10°. From 13 it goes 70°, 60°, and so on, down to -50°.
          if( Windshield.lightningDuration > 1 ) {
            int sss = EarthTime.simSeconds % 6;
            if( sss < 4 )
              lightningIntensity = sss * 2 + 7;
          }
          // For the receiver with iSoul set, after a few passes in the same second, sec jumps to
          // that second plus 6, so its noise is out of step with the other ADF.
          if( iSoul != 0 ) {
            if( secEx != EarthTime.simSeconds ) {
              secEx = EarthTime.simSeconds;
              allegroCutter = 0;
            }
            else if( allegroCutter++ > 1 ) {
              allegroCutter = 0;
              sec = secEx + iSoul;
            }
          }
          else
            sec = EarthTime.simSeconds;

          if( lightningIntensity-- > 0 ) {
            crsRadReceived =
                ( lightningIntensity - 5 ) * 10 * 0.017453292519943295;
          }
          else if( distNm > dayDist && EarthTime.earthBrtness > 300 &&
                 EarthTime.earthBrtness < 400 &&
                 sec % 12 < ( EarthTime.earthBrtness - 300 ) / 10f ||
               distNm > requiredDist * 0.9 ) {
            crsRadReceived = ( iSoul + sec * sec ) * 0.1d * 6.283185307179586 % 6.283185307179586;
            startEncoder();
            encoded = false;
          }
          else {
            crsRec =
                Calc.courseTo( Aerodynamics.realLat, Aerodynamics.realLon, lat,
                               lon );

            // flatBrg is the bearing relative to the heading. aheadAbmPoint is the distance ahead
            // of the aircraft in feet, kept at least 1e-6 from zero so the atan division below
            // cannot divide by zero.
            double flatBrg = Calc.getRadDiff( Aerodynamics.longiHdg, crsRec );
            double aheadAbmPoint = Math.cos( flatBrg ) * ( distNm / 0.00016457883 );
            if( Math.abs( aheadAbmPoint ) < 1.0e-6 )
              if( aheadAbmPoint < 0 )
                aheadAbmPoint = -1.0e-6;
              else
                aheadAbmPoint = 1.0e-6;
            double vertRad = Math.atan( Aerodynamics.height / aheadAbmPoint );

            // Elevation adds, bank remove relative bearing.
            z = Math.sin( Math.abs( flatBrg ) );
            // The bank factor is cos²(bank) + sin²(flatBrg), clamped to 1 and negated when
            // inverted. Wings level gives 1, so the bearing is flatBrg minus sinBank · vertRad.
            if( Aerodynamics.cosBank < 0 ) {
              bank = - Aerodynamics.cosBank * Aerodynamics.cosBank - z * z;
              if( bank < -1 )
                bank = -1;
            }
            else {
              bank = Aerodynamics.cosBank * Aerodynamics.cosBank + z * z;
              if( bank > 1 )
                bank = 1;
            }

            // For stations behind the aircraft, scaling is applied about ±π, so the bank factor
            // pulls the needle toward the tail and not the nose.
            if( aheadAbmPoint < 0 )
              if( flatBrg < 0 )
                crsRadReceived =
                    -Math.PI - bank * ( -Math.PI - flatBrg ) -
                    Aerodynamics.sinBank * vertRad;
              else
                crsRadReceived =
                    Math.PI - bank * ( Math.PI - flatBrg ) -
                    Aerodynamics.sinBank * vertRad;
            else
              crsRadReceived = bank * flatBrg - Aerodynamics.sinBank * vertRad;
          }
        }
      }

      void runRmi() {
        srr_brg.setTargetAngle( crsRadReceived );
        if( srr_brg.runIt( Core.delta ) )
          rotaUpd = true;
        // The ADF bearing is already relative, so unlike the VOR RMI no heading is subtracted.
        rota = srr_brg.getPositive( srr_brg.getSmoothedAngle() );
      }

      /**
       * tmpDist ≥ 999999 means no NDB found; clearing lat/lon then drops reception in the next
       * range pass. The frequency is taken from the scan result, and a new ident restarts
       * identification and cuts compStr at the first space.
       */
      void setReceivedRefs( ScanNdb.ScannedPhysicalNdb sn ) {
        if( sn.tmpDist < 999999 ) {
          freq = sn.freq;
          lat = sn.lat;
          lon = sn.lon;
          String id = "" + (char)sn.icao[ 0 ] + (char)sn.icao[ 1 ] + (char)sn.icao[ 2 ];
          if( ! identReceived.equals( id ) ) { // ADF.
            identReceived = id;
            int i = identReceived.indexOf( ' ' );
            if( i > 0 ) compStr = identReceived.substring( 0, i );
            else compStr = identReceived.toString();
            encoded = false;
            startEncoder();
            RadioIdent.requestUpdate();
          }
          range = (char)sn.c30;
          bfo = (char)sn.c32;
        }
        else { // No ADF.
          lat = 0;
          lon = 0;
        }
      }
    }

    static class Ils extends Vhf {
      int radialDegReceived = 999, encodeTimer;
      /**
       * bias is subtracted from the computed slant distance before display.
       */
      int bias, sMsgIdxLocAntenna;
      double lat, lon, elev;
      /**
       * locRadInstalled is the scanned course plus π, so the localizer test compares against its
       * reciprocal.
       */
      double crsRadReceived, locRadInstalled;
      double gsLat, gsLon;
      double dmeLat, dmeLon;
      StringBuilder sbDme=new StringBuilder( 8 );
      StringBuilder sbRmi=new StringBuilder( 8 );
      StringBuilder sbCduPosRefIcao=new StringBuilder( 4 );
      String cduPosRefIcao="";
      String efisName;
      boolean modLoading, locAntUpr, gsAntLower, gsUpr, approaching, isBkcrs,
          gsAntennaHidden;
      /**
       * locRateTarg is the per-tick change of goodLocCdi from runIlsDistReceived; locRateAct is
       * its smoothed value.
       */
      float locRateAct, locRateTarg;
      /**
       * antennaOffset is GS_ANT_OFFS when runLargo selects the lower glide-slope antenna, else 0.
       */
      float cdiB, cdiA, antennaOffset;
      double goodLocCdi, goodGsCdi, locDistFt;
      /**
       * ±0.2 from the parity of the field elevation; scales the static localizer and glide-slope
       * errors.
       */
      float statErrFacLoc, statErrFacGs;

      SwitchEvent seAntSw = new SwitchEvent() {
        void switching( int v ) {}
      };
      /**
       * Its power state alone decides, in runLargo, whether the upper glide-slope antenna can be
       * used.
       */
      ElecAdapter eaAntSw = new ElecAdapter( 21, 0.01f, seAntSw );

      Ils( int eMsgIdx, Dme d, String name, int locAntMsgIdx ) {
        super( eMsgIdx, d );
        isIlsType = true;
        efisName = name;
        sMsgIdxLocAntenna = locAntMsgIdx;
      }

      /**
       * Resets antenna selection and the DME hold for a freshly loaded situation.
       */
      void situLoadInit() {
        refresher = false;
        locAntUpr = false;
        gsAntLower = true;
        locRateTarg = locRateAct = 0;
      }

      void startEncoder() {
        encodeTimer =
            Core.situLoadedTime < 2 ? 90 : freq % 100 * 100 + 10000; }

      /**
       * locOff and gsOff also gate the error timers in runModerato. A gsAngle of 0 (no glide
       * slope) counts as off. With localizer, glide slope and DME all off, identification is held
       * and the timer reset to 5000. Unlike the VOR, expiry here triggers no CDU refresh.
       */
      void runEncoder() {
        locOff = MalfunctionsConseq.failLoc.failed &&
                 MalfunctionsConseq.failLoc.isOff( compStr );
        gsOff = gsAngle <= 0 || MalfunctionsConseq.failGs.failed &&
                                MalfunctionsConseq.failGs.isOff( compStr );
        if( locOff && gsOff &&
            ( typeIdx == NO_DME || MalfunctionsConseq.failDme.failed &&
                                   MalfunctionsConseq.failDme.isOff( compStr ) ) ) {
          encoded = false;
          encodeTimer = 5000;
        }
        else if( encodeTimer > 0 && ( ea.isPowered ||
                                      typeIdx != NO_DME && refDme.ea.isPowered ) ) {
          encodeTimer -= Core.deltaModeratoAcc;
          if( encodeTimer <= 0 )
            encoded = isReceiving;
        }
      }

      /**
       * In auto tune mode with FmcGlobal.ilsDispMode other than 2 the distance is forced to 9999.
       * Otherwise the slant range to the separate DME site is used, or to the localizer when no
       * DME site is given, minus bias.
       */
      void runIlsDistReceived() {
        double d, e=99999; int i;
        if( FmcGlobal.ilsDispMode != 2 && tuneMode == 'A' ) {
          i = 9999;
        }
        else {
          locDistFt = Calc.orthodromicDistFt(
                         Aerodynamics.realLat, Aerodynamics.realLon, lat, lon );
          if( dmeLat == 0 && dmeLon == 0 ) d = locDistFt; // No separate DME site.
          else
            d = Calc.orthodromicDistFt(
                         Aerodynamics.realLat, Aerodynamics.realLon, dmeLat, dmeLon );
          e = Math.abs( Aerodynamics.altitudeReal - elev );
          i = (int) Math.abs( Math.sqrt( d * d + e * e ) *
                              0.0016457883000000001 + 0.5 - bias );
        }
        if( distReceived != i ) {
          // approaching is true when the distance shrinks. During a refreshDme hold the old
          // distReceived stays, and it is also what the range check below uses.
          approaching = distReceived > i;
          if( ! refresher )
            distReceived = i;
          // The ILS range cap is 200 + elev % 100 tenths: elev 1234 gives 234, that is 23.4 NM.
          if( distReceived > 200 + elev % 100 || lat == 0 && lon == 0 ) {
            if( isReceiving ) {
              isReceiving = false;
              encoded = false;
              dmeString = " ---";
              CduHub.processTextLineAvailNavRad( 1 );
              CduHub.processTextLineAvailNavRad( 2 );
              FmcGlobal.processTextLineAvailPosRef23();
              RadioIdent.requestUpdate();
            }
          }
          else {
            if( ! isReceiving ) {
              isReceiving = true;
              startEncoder();
            }
            if( typeIdx == NO_DME ||
                    MalfunctionsConseq.failDme.failed &&
                    MalfunctionsConseq.failDme.isOff( compStr ) ) {
              dmeString = " ---";
            }
            else {
              // Same DME formatting as the VOR: above 99.4 NM whole miles, below that one decimal
              // inserted before the last digit.
              if( distReceived > 994 ) {
                sbDme.delete( 0, 8 );
                sbDme.append( Math.round( distReceived / 10.0d ) );
                dmeString = sbDme.toString();
              }
              else {
                sbDme.delete( 0, 8 );
                if( distReceived < 10 ) sbDme.append( " 0" );
                else if( distReceived < 100 ) sbDme.append( " " );
                sbDme.append( distReceived ).insert( sbDme.length() - 1, "." );
                dmeString = sbDme.toString();
              }
            }
          }
        }

        // Localizer deviation rate.
        cdiA = (float)goodLocCdi;
        // Previous minus current localizer deviation per Core.deltaModeratoAcc; runIlsCrsReceived
        // smooths it into locRateAct.
        locRateTarg = ( cdiB - cdiA ) / Core.deltaModeratoAcc;
        cdiB = cdiA;
      }

      /**
       * Works out localizer deviation, back-course and TO/FROM flags, the glide-slope deviation
       * including false lobes and static errors, and the glide-slope altitude shown for the left
       * receiver.
       */
      void runIlsCrsReceived() {
        boolean gsUpper = false;
        float gs = 0;
        if( isReceiving ) {

          crsRadReceived = Calc.courseTo( Aerodynamics.realLat, Aerodynamics.realLon, lat, lon );
          double d = locRadInstalled;

          // A selected course more than 90° from locRadInstalled is tested against the reciprocal,
          // and isBkcrs is false. Within 90° the installed value is used and isBkcrs is true.
          if( Math.abs( Calc.getRadDiffFloat( (float)crsRadSelected,
                                              (float)locRadInstalled ) ) > 1.5707964f ) {
            d = ( locRadInstalled + 3.1415927410125732 ) % 6.2831854820251465;
            isBkcrs = false;
          }
          else
            isBkcrs = true;

          d -= crsRadReceived;
          d = - d;
          if( d > Math.PI )
            d -= 6.283185307179586;
          else if( d < - Math.PI )
            d += 6.283185307179586;
          if( d > 1.5707963267948966 ) {
            d = Math.PI - d;
            isFrom = false;
          }
          else if( d < - 1.5707963267948966 ) {
            d = - Math.PI - d;
            isFrom = false;
          }
          else
            isFrom = true;

          // Four times the VOR scale (595.876 · 4), so 0.02 rad gives about -47.7 and the ±128
          // clamp is reached near 0.054 rad.
          d *= -2383.504;

          if( locErrorTimer > 0 ) {
            // The two modulo terms sum to between 0 and 0.0002. Times 4,000,000 that is 0 to 800,
            // shifted to -400 to 400 and scaled by ±0.2, so the error is within ±80 and drifts
            // with position.
            d += (double)( ( -400f + (float)( Math.abs( Aerodynamics.realLat ) %
                     0.00008f + Math.abs( Aerodynamics.realLon ) %
                                0.00012f ) * 4000000f ) * statErrFacLoc );
          }

          if( d > 128 )
            d = 128;
          else if( d < -128 )
            d = -128;
          goodLocCdi = d;

          // The localizer antenna counts as hidden when the heading, flipped when FROM, is within
          // 90° of the selected true course and the upper antenna is not selected.
          float trkOff = (float)Aerodynamics.trueHeading;
          if( isFrom )
            trkOff = ( trkOff + (float)Math.PI ) % 6.2831855f;
          trkOff = Math.abs( Calc.getRadDiffFloat( trkOff,
                                                   (float)crsRadSelected + InertialReference.worldWideVar ) );
          locAntennaHidden = trkOff < 1.5707964f && ! locAntUpr;

          // With the intermittent loss switched to 1 and the needle near center, the first 6 of
          // every 20 seconds show a jumpy value between -64 and 64 from the height.
          if( Math.abs( goodLocCdi ) < 20 && locErrorTimer == 0 &&
              seMfLocLoss.val == 1 && EarthTime.simSeconds % 20 < 6 )
            cdiTrg = -64 + Math.abs( Aerodynamics.height ) % 128f;
          else
            cdiTrg = d;

          if( gsOff )
            gsDev = 999;
          else {
            double f = Calc.orthodromicDistFt( Aerodynamics.realLat, Aerodynamics.realLon,
                                   gsLat, gsLon );
            // The distance to the glide-slope site is projected onto the localizer axis by |cos|
            // of the bearing offset from the reciprocal of locRadInstalled.
            double gsDevCos =
                Math.abs( Math.cos( Calc.courseTo( Aerodynamics.realLat, Aerodynamics.realLon, gsLat,
                                                   gsLon ) - locRadInstalled - Math.PI ) );

            f = gsDevCos * f;

            // Only the left ILS computes the altitude, and only while closing on the site within
            // 200000 ft with gsAngle below 0.2. The result is atan(gsAngle) · f + elev.
            if( eicasMsgIdx == EiuSystem.messages.sIlsL &&
                glideSlopeDistEx > f && f < 200000 &&
                gsAngle < 0.2 )
              gs = (float)( Math.atan( gsAngle ) * f + elev );

            glideSlopeDistEx = f;

            // Right on the site (f < 1) or on the TO side of the localizer, the deviation is
            // pinned at 128.
            if( f < 1 || ! isFrom ) {
              gsDev = 128;
            }
            else {
              // Deviation in degrees from the glide-path angle, times 148.57. For example, 0.7°
              // above gives 104, and the ±128 clamp is reached near 0.86°.
              f = Math.atan( ( Aerodynamics.flightDkAlt - antennaOffset - elev ) /
                             f ) - gsAngle;
              f /= 0.017453292519943295;
              f *= 148.57142857142858;

              // Static glide-slope error: the modulo sum times 4,000,000 is 0 to 800, times ±0.2
              // is 0 to 160 with one fixed sign. While this timer runs, the false lobes below are
              // skipped.
              if( gsErrorTimer > 0 ) {
                f += (double)( (float)( Math.abs( Aerodynamics.realLat ) %
                                 0.00012f + Math.abs( Aerodynamics.realLon ) %
                                            0.00008f ) * 4000000f * statErrFacGs );
              }
              else {
                // False glide slope lobes above the real one.
                if( f > 1350 ) { f -= 1800; gsUpper = true; }
                else if( f > 450 ) { f -= 900; gsUpper = true; }
              }
              if( f < -128 ) f = -128; else if( f > 128 ) f = 128;
              goodGsCdi = f;

              // A hidden antenna, or the intermittent loss in the last 5 of every 20 seconds,
              // shows a jumpy value between -64 and 64 in place of the real deviation.
              if( gsAntennaHidden || Math.abs( goodGsCdi ) < 20 && gsErrorTimer == 0 &&
                  seMfGsLoss.val == 1 && EarthTime.simSeconds % 20 > 14 )
                gsDev = -64 + Math.abs( Aerodynamics.height ) % 128f;
              else
                gsDev = f;
            }
          }
        }
        if( eicasMsgIdx == EiuSystem.messages.sIlsL )
          glideSlopeAlt = gs;
        gsUpr = gsUpper;
        // Smooths the localizer rate toward its target every pass, even without reception.
        locRateAct = Calc.getSmoothExpo( locRateTarg, locRateAct, Core.deltaAllegro * 0.001f, 0.00001f );
      }

      /**
       * tmpDist ≥ 999999 means no approach was found, so all positions are cleared and reception
       * drops at once. Glide-slope angles outside 0 to 1.3962634 rad become 0 (no glide slope). No
       * DME coordinates means NO_DME.
       */
      void setReceivedRefs( ScanApp.ScannedPhysicalApp spa ) {
        if( spa.tmpDist < 999999 ) {
          lat = spa.lat;
          lon = spa.lon;
          StringBuilder sb = new StringBuilder();
          sb.append( (char)spa.locId[ 0 ] ).append( (char)spa.locId[ 1 ] )
            .append( (char)spa.locId[ 2 ] ).append( (char)spa.locId[ 3 ] );
          freq = spa.freq;
          locRadInstalled = ( spa.crs + Math.PI ) % 6.283185307179586;
          gsLat = spa.gsLat;
          gsLon = spa.gsLon;
          gsAngle =
              spa.gsAngle < 0 ||
              spa.gsAngle > 1.3962634f ?
              0 :
              spa.gsAngle;
          elev = spa.elev;
          dmeLat = spa.dmeLat;
          dmeLon = spa.dmeLon;
          bias = spa.bias;
          typeIdx = dmeLat == 0 && dmeLon == 0 ? NO_DME : WITH_DME;
          // Parity of the elevation sets the error signs: elev 1234 gives +0.2 for the localizer
          // (1234 even) and -0.2 for the glide slope (123 odd).
          statErrFacLoc = (int)elev % 2 == 0 ? 0.2f : -0.2f;
          statErrFacGs = (int)elev / 10 % 2 == 0 ? 0.2f : -0.2f;
          if( ! identReceived.equals( sb.toString() ) ) { // ILS.
            identReceived = sb.toString();
            int i = identReceived.indexOf( ' ' );
            if( i > 0 ) compStr = identReceived.substring( 0, i );
            else compStr = identReceived.toString();
            encoded = false;
            startEncoder();
            // Unlike the VOR, blank characters are dropped and not replaced with '_', so "IAB "
            // becomes "IAB".
            sbCduPosRefIcao.delete( 0, 4 ).append( sb.charAt( 0 ) );
            if( sb.charAt( 1 ) != ' ' ) sbCduPosRefIcao.append( sb.charAt( 1 ) );
            if( sb.charAt( 2 ) != ' ' ) sbCduPosRefIcao.append( sb.charAt( 2 ) );
            if( sb.charAt( 3 ) != ' ' ) sbCduPosRefIcao.append( sb.charAt( 3 ) );
            cduPosRefIcao = sbCduPosRefIcao.toString();
            RadioIdent.requestUpdate();
          }
        }
        else { // No ILS.
          lat = 0;
          lon = 0;
          gsLat = 0;
          gsLon = 0;
          gsAngle = 0;
          dmeLat = 0;
          dmeLon = 0;
          bias = 0;
          if( isReceiving ) {
            isReceiving = false;
            encoded = false;
            dmeString = " ---";
            RadioIdent.requestUpdate();
          }
        }
      }

    }

    /**
     * Shared by one VOR and one ILS, both set in init, which must run before any power event
     * reaches se. On power loss the paired VOR restarts identification if it is unpowered or
     * DME-only, and the paired ILS if it is unpowered.
     */
    static class Dme {
      Vor pairedVor;
      Ils pairedIls;
      SwitchEvent se = new SwitchEvent() {
        void switching( int v ) {
          if( v == -2 ) { // Power change.
            if( ! ea.isPowered ) { // DME lost power.
              if( ! pairedVor.ea.isPowered ||
                  pairedVor.typeIdx == JUST_DME ) {
                pairedVor.encoded = false;
                pairedVor.startEncoder();
              }
              if( ! pairedIls.ea.isPowered ) {
                pairedIls.encoded = false;
                pairedIls.startEncoder();
              }
            }
            EiuSystem.checkStat( eicasMsgIdx, ! ea.isPowered );
            powerEvent();
          }
        }
      };
      ElecAdapter ea = new ElecAdapter( 91, 0.72f, se );
      int eicasMsgIdx;
      Dme( int eMsgIdx ) {
        eicasMsgIdx = eMsgIdx;
        ea.setUpdater( se );
      }
    }

    static Dme dmeL = new Dme( EiuSystem.messages.sDmeL );
    static Dme dmeR = new Dme( EiuSystem.messages.sDmeR );

    static Vor vorL = new Vor( EiuSystem.messages.sVorL, 0.005, dmeL );
    static Vor vorR = new Vor( EiuSystem.messages.sVorR, 0.0065, dmeR );

    static Adf adfL = new Adf( EiuSystem.messages.sAdfL, 0.005, 1 );
    static Adf adfR = new Adf( EiuSystem.messages.sAdfR, 0.0065, 1.05f );

    /**
     * ilsL and ilsC share dmeL; ilsR uses dmeR.
     */
    static Ils ilsL = new Ils( EiuSystem.messages.sIlsL, dmeL, "ILS L", EiuSystem.messages.sLocAntennaL );
    static Ils ilsC = new Ils( EiuSystem.messages.sIlsC, dmeL, "ILS C", EiuSystem.messages.sLocAntennaC );
    static Ils ilsR = new Ils( EiuSystem.messages.sIlsR, dmeR, "ILS R", EiuSystem.messages.sLocAntennaR );

    /**
     * Six preset strings, parsed from the ';'-separated tail of the settings string starting at
     * index 72.
     */
    static String cduLPreselL="", cduLPreselR="", cduCPreselL="",
        cduCPreselR = "",
        cduRPreselL = "", cduRPreselR = "";
    static String vorIdEnteredL="___", vorIdEnteredR = "___";

    static final int OFF=0, FT=1, IM=2, MM=3, OM=4, AWY=5;
    /**
     * markerCurrIdx walks the markerBeat ring; markerTimer counts how long the current slot has
     * lasted.
     */
    static int markerMode, markerTimer, markerCurrIdx;
    static int blindMarkerMode;
    static boolean markerHi;

    /**
     * One slot of the marker pattern: how long it lasts, whether a tone plays at its start, and
     * which slot follows.
     */
    static class MarkerBeat {
      int nextIdx, ms=125;
      boolean hi;
    }
    static MarkerBeat[] markerBeat = new MarkerBeat[ 10 ];

    /**
     * Pairs the DMEs and builds the ten-slot beat ring 0→1→…→9→0, with the last slot lasting 375.
     */
    static void init() {
      dmeL.pairedIls = ilsL;
      dmeL.pairedVor = vorL;
      dmeR.pairedIls = ilsR;
      dmeR.pairedVor = vorR;
      for( int i = 0; i < markerBeat.length; i++ ) {
        markerBeat[ i ] = new MarkerBeat();
        markerBeat[ i ].nextIdx = ( i + 1 ) % markerBeat.length;
      }
      markerBeat[ 9 ].ms = 375;
    }

    /**
     * Restores the ILS tune modes at offsets 47, 57 and 67 of the settings string; shorter strings
     * keep the current modes. Both error timers start at 1000, so static errors apply until
     * runModerato finds the signals good.
     */
    static void situLoadInit() {
      MalfunctionsConseq.readGlobStationFailure();
      Glob.qs[ Glob.qsRadStatFail ].isUpdated();
      String s = Glob.qs[ Glob.qsNavRadSet ].transfer( null, 'r', 0 ).toString();
      try {
        ilsL.tuneMode = s.charAt( 47 );
        ilsC.tuneMode = s.charAt( 57 );
        ilsR.tuneMode = s.charAt( 67 );
      }
      catch( IndexOutOfBoundsException e ) { // Old format.
      }
      // Force a reload of the settings.
      Glob.qs[ Glob.qsNavRadSet ].updated = true;

      navInvalidTune = false;
      ilsL.situLoadInit();
      ilsC.situLoadInit();
      ilsR.situLoadInit();

      locErrorTimer = 1000;
      gsErrorTimer = 1000;
    }

    static void powerEvent() { RadioIdent.requestUpdate(); }

    /**
     * Each Morse symbol takes two slots starting at morseIdx · 2: a tone (375 for a dash, 125 for
     * a dot) and a silent gap that links onward. Any other character makes a silent slot whose gap
     * links back to slot 0, which ends the pattern. Gap durations keep whatever value the slot
     * already had.
     */
    static void setAwyMarkerBeat( int mIdx, int morseIdx ) {
      int beatIdx = morseIdx * 2;
      if( ScanMarker.marker[ mIdx ].morse[ morseIdx ] == '-' ) {
        markerBeat[ beatIdx + 1 ].nextIdx = beatIdx + 2;
        markerBeat[ beatIdx + 2 ].nextIdx = beatIdx + 3;
        markerBeat[ beatIdx ].ms = 375; // 3 times the high note.
        markerBeat[ beatIdx ].hi = true;
        markerBeat[ beatIdx + 1 ].hi = false;
      }
      else if( ScanMarker.marker[ mIdx ].morse[ morseIdx ] == '.' ) {
        markerBeat[ beatIdx + 1 ].nextIdx = beatIdx + 2;
        markerBeat[ beatIdx + 2 ].nextIdx = beatIdx + 3;
        markerBeat[ beatIdx ].ms = 125;
        markerBeat[ beatIdx ].hi = true;
        markerBeat[ beatIdx + 1 ].hi = false;
      }
      else { // Repeat.
        markerBeat[ beatIdx + 1 ].nextIdx = 0;
        markerBeat[ beatIdx ].ms = 125;
        markerBeat[ beatIdx ].hi = false;
        markerBeat[ beatIdx + 1 ].hi = false;
      }
    }

    /**
     * Works out the marker mode from all scanned markers while vorL is powered, counting only
     * markers less than 25678 ft below the aircraft or with power 'H'. A later marker in the list
     * that qualifies replaces an earlier one. A failed marker sets the blind mode, and beat
     * patterns are loaded only when the mode changes.
     */
    static void runMarker() {
      int m = 0, blindM = m;
      if( vorL.ea.isPowered ) {
        for( int i = 0; i < ScanMarker.markerAmount; i++ ) {
          float heightAbove = Aerodynamics.height - ScanMarker.marker[ i ].elev;
          if( heightAbove < 25678 || ScanMarker.marker[ i ].power == 'H' ) {
            double d = Calc.orthodromicDistFt(
                         Aerodynamics.realLat, Aerodynamics.realLon, ScanMarker.marker[ i ].lat, ScanMarker.marker[ i ].lon );
            if( ScanMarker.marker[ i ].markerMode == OM ) {
              if( d < 2100 ) {
                double e = Calc.courseTo( Aerodynamics.realLat, Aerodynamics.realLon,
                                                   ScanMarker.marker[ i ].lat, ScanMarker.marker[ i ].lon );
                // The outer-marker cone shrinks along its minor axis: bearing aligned with
                // minAxBrg gives cos 1, so the aircraft must be within 2100 - 900 = 1200 ft.
                // Perpendicular it may be 2100 ft away.
                e = Math.abs( Math.cos( ScanMarker.marker[ i ].minAxBrg - e ) ) *
                    900;
                if( d < 2100 - e ) {
                  if( MalfunctionsConseq.failOm ) blindM = OM;
                  else {
                    m = OM;
                    if( m != markerMode ) {
                      // Outer-marker pattern: 375 tone, 125 gap, repeat.
                      markerBeat[ 0 ].nextIdx = 1;
                      markerBeat[ 1 ].nextIdx = 0;
                      markerBeat[ 2 ].nextIdx = 0;
                      markerBeat[ 3 ].nextIdx = 0;
                      markerBeat[ 0 ].ms = 375;
                      markerBeat[ 1 ].ms = 125;
                      markerBeat[ 0 ].hi = true;
                      markerBeat[ 1 ].hi = false;
                    }
                  }
                }
              }
            }

            else if( ScanMarker.marker[ i ].markerMode == MM ) {
              if( d < 600 ) {
                if( MalfunctionsConseq.failMm ) blindM = MM;
                else {
                  m = MM;
                  if( m != markerMode ) {
                    // Middle-marker pattern: 125 tone, 125 gap, 375 tone, 125 gap, repeat.
                    markerBeat[ 0 ].nextIdx = 1;
                    markerBeat[ 1 ].nextIdx = 2;
                    markerBeat[ 2 ].nextIdx = 3;
                    markerBeat[ 3 ].nextIdx = 0;
                    markerBeat[ 0 ].ms = 125;
                    markerBeat[ 1 ].ms = 125;
                    markerBeat[ 2 ].ms = 375;
                    markerBeat[ 3 ].ms = 125;
                    markerBeat[ 0 ].hi = true;
                    markerBeat[ 1 ].hi = false;
                    markerBeat[ 2 ].hi = true;
                    markerBeat[ 3 ].hi = false;
                  }
                }
              }
            }

            else if( ScanMarker.marker[ i ].markerMode == IM ) {
              if( d < 300 ) {
                if( MalfunctionsConseq.failIm ) blindM = IM;
                else {
                  m = IM;
                  if( m != markerMode ) {
                    // Inner-marker pattern: 125 tone, 125 gap, repeat.
                    markerBeat[ 0 ].nextIdx = 1;
                    markerBeat[ 1 ].nextIdx = 0;
                    markerBeat[ 2 ].nextIdx = 0;
                    markerBeat[ 3 ].nextIdx = 0;
                    markerBeat[ 0 ].ms = 125;
                    markerBeat[ 1 ].ms = 125;
                    markerBeat[ 0 ].hi = true;
                    markerBeat[ 1 ].hi = false;
                  }
                }
              }
            }
            else {
              // Other markers: the reach is cut by 3% of the height above the marker. Without a
              // minor-axis bearing the cone stays round at 2100 ft. A failure here reuses the
              // inner-marker flag, and the pattern comes from the marker's first four Morse
              // symbols.
              d -= heightAbove * 0.03f;
              if( d < 2100 ) {
                double e = 0;
                if( ScanMarker.marker[ i ].minAxBrg != 0 ) {
                  e = Calc.courseTo( Aerodynamics.realLat, Aerodynamics.realLon,
                                                   ScanMarker.marker[ i ].lat, ScanMarker.marker[ i ].lon );
                  e = Math.abs( Math.cos( ScanMarker.marker[ i ].minAxBrg - e ) ) *
                      900;
                }
                if( d < 2100 - e ) {
                  if( MalfunctionsConseq.failIm ) blindM = IM;
                  else {
                    m = AWY;
                    if( m != markerMode ) {
                      setAwyMarkerBeat( i, 0 );
                      setAwyMarkerBeat( i, 1 );
                      setAwyMarkerBeat( i, 2 );
                      setAwyMarkerBeat( i, 3 );
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Leaving the cone of a failed marker resets that marker failure, on all but network
      // clients.
      if( blindMarkerMode == OM && blindM != OM ) {
        if( MalfunctionsConseq.failOm && Network.notClient() )
          MalfunctionsConseq.resetMarker( 0 );
      }
      if( blindMarkerMode == MM && blindM != MM ) {
        if( MalfunctionsConseq.failMm && Network.notClient() )
          MalfunctionsConseq.resetMarker( 1 );
      }
      if( blindMarkerMode == IM && blindM != IM ) {
        if( MalfunctionsConseq.failIm && Network.notClient() )
          MalfunctionsConseq.resetMarker( 2 );
      }
      blindMarkerMode = blindM;
      markerMode = m;
    }

    /**
     * Reseeds with i · simMinutes and restarts the interval after which runAllegro draws new VOR
     * random bearings.
     */
    static void secTimer( int i ) { random.setSeed( i * EarthTime.simMinutes ); randTimer = 0; }

    /**
     * Looks up the destination's ILS for the reference runway (the back-course runway when set),
     * respecting an ILS already chosen in the route. In auto mode it writes the frequency and
     * course into all three ILS fields. In manual mode it raises frequency and course mismatch
     * messages within 50 NM.
     */
    static synchronized void setIlsAutotune( boolean deletionRequest ) {
      if( FmcGlobal.isRelayOnGoodFmc() && Pseu.inAirAltF23 || deletionRequest ) {

        Routes.RteBody r = Routes.actBody;
        int freq = 0, magCrs = 0;
        float mv = Calc.getMagvar( r.rteLink.destLat, r.rteLink.destLon );
        ScanApp.AppInfo[] ils = ScanApp.getInfo( r.rteLink.sbDest.toString() );

        String s = Routes.bcrsRefRwy.isEmpty() ? r.rteLink.destRwyNameEx.toString() :
                   Routes.bcrsRefRwy;
        boolean newPark = true;

        if( ils != null )
        for( int j = 0; j < ils.length; j++ )
        if( ils[ j ].rwyStr.equals( s ) && ! ils[ j ].idStr.isEmpty() ) {
          newPark = false;
          if( r.actIlsStr.isEmpty() ||
              r.actIlsStr.equals( ils[ j ].idStr ) ) {
            freq = ils[ j ].freq;
            // Course in degrees minus mv · 0.1, plus 360, or 540 for a back course, which adds the
            // reciprocal. For example, 90° with mv 0 gives 90 normally and 270 for a back course.
            magCrs = ( Math.round( (float)ils[ j ].crs / 0.017453292f - mv * 0.1f ) +
                       ( Routes.bcrsRefRwy.isEmpty() ? 360 : 540 ) ) % 360;
            j = ils.length; // Stop searching.
          }
        }
        parkIls = newPark;

        if( freq != 0 ) {
          // After a deletion, right after a load, or when no receiver is manual, the messages are
          // cleared. The settings are rewritten only when all three are non-manual, with 'A', the
          // frequency and the course at each ILS block (offsets 42, 52 and 62).
          if( deletionRequest || Core.situLoadedTime <= 4 ||
              ilsL.tuneMode != 'M' && ilsC.tuneMode != 'M' &&
              ilsR.tuneMode != 'M' ) {
            rwyIlsCompatible = true;
            FmcGlobal.delHiMsg( FmcGlobal.msgs.hiRwIlsFreqError );
            FmcGlobal.delHiMsg( FmcGlobal.msgs.hiRwIlsCrsError );
            if( ilsL.tuneMode != 'M' && ilsC.tuneMode != 'M' &&
                ilsR.tuneMode != 'M' ) {
              StringBuilder e = new StringBuilder( Glob.qs[ Glob.qsNavRadSet ].transfer( null, 'r', 0 ) );
              e.setCharAt( 47, 'A' );
              e.setCharAt( 57, 'A' );
              e.setCharAt( 67, 'A' );
              s = Integer.toString( freq );
              e.replace( 42, 47, s );
              e.replace( 52, 57, s );
              e.replace( 62, 67, s );
              s = Expression.hdg000( magCrs );
              e.replace( 48, 51, s );
              e.replace( 58, 61, s );
              e.replace( 68, 71, s );
              Glob.qs[ Glob.qsNavRadSet ].transfer( e.toString(), 'w', 1 );
            }
          }
          else {
            // rwyIlsCompatible holds only when both frequency and course pass, or are not checked
            // because the destination is 50 NM or more away.
            int ric = 0;
            if( freq != ilsL.freq && FmcGlobal.halfRuleNmDest < 50 )
              FmcGlobal.addHiMsg( FmcGlobal.msgs.hiRwIlsFreqError );
            else {
              FmcGlobal.delHiMsg( FmcGlobal.msgs.hiRwIlsFreqError );
              ric++;
            }
            if( magCrs != ilsL.crsDegSelected && FmcGlobal.halfRuleNmDest < 50 )
              FmcGlobal.addHiMsg( FmcGlobal.msgs.hiRwIlsCrsError );
            else {
              FmcGlobal.delHiMsg( FmcGlobal.msgs.hiRwIlsCrsError );
              ric++;
            }
            rwyIlsCompatible = ric > 1;
          }
        }
      }
    }

    /**
     * Writes 'A' at pos in the settings string unless that VOR is already in 'A' or 'Z' mode.
     */
    private static void initAutoTune( Vor vor, int pos ) {
      if( vor.tuneMode != 'A' && vor.tuneMode != 'Z' ) {
        StringBuilder sb = new StringBuilder( Glob.qs[ Glob.qsNavRadSet ].transfer(
            null, 'r', 0 ) );
        sb.setCharAt( pos, 'A' );
        Glob.qs[ Glob.qsNavRadSet ].transfer( sb.toString(), 'w', 1 );
      }
    }

    /**
     * Builds a three-character ident from s at g, padded with '_'. If it or the mode differs, it
     * writes the decoded frequency at 8 + fPos, the tune char at 13 + fPos and the ident at aPos.
     * Assigning vorIdEntered changes only the local parameter; the static fields pick the ident up
     * when runModerato reparses.
     */
    private static void ff( String vorIdEntered, String s, final Vor vor, int g,
                            int aPos, final int fPos, char tune ) {
      try {
          StringBuilder comp = new StringBuilder();
          comp.append( s.charAt( g ) );
          comp.append( s.length() > g + 1 ? s.charAt( g + 1 ) : '_' );
          comp.append( s.length() > g + 2 ? s.charAt( g + 2 ) : '_' );
          if( ! vorIdEntered.equals( comp.toString() ) ||
              vor.tuneMode != tune ) {
            int fr = FmcValidEntry.vorFreq( s.substring( g ), 100 );
            if( fr > 0 ) {
              vorIdEntered = comp.toString();
              StringBuilder sb = new StringBuilder( Glob.qs[ Glob.qsNavRadSet ].transfer(
                                                        null,
                                                        'r',
                                                        0 ) );

              sb.replace( 8 + fPos, 13 + fPos, Integer.toString( fr ) );
              sb.setCharAt( 13 + fPos, tune );
              sb.setCharAt( aPos, vorIdEntered.charAt( 0 ) );
              sb.setCharAt( aPos + 1, vorIdEntered.charAt( 1 ) );
              sb.setCharAt( aPos + 2, vorIdEntered.charAt( 2 ) );
              Glob.qs[ Glob.qsNavRadSet ].transfer( sb.toString(), 'w', 1 );
            }
          }
      }
      catch( Exception ex ) { ex.printStackTrace(); }
    }

    /**
     * Once the situation has run for a while and the relay is on a good FMC, this chooses how to
     * tune the VORs for the active leg. The left VOR gets first choice, and when it takes a
     * procedure or route station a non-manual right VOR is set back to 'A'. If neither VOR can
     * tune, a procedure ident raises the invalid-tune message once, until conditions clear.
     */
    static synchronized void checkProcedureTuning() {
      if( FmcGlobal.isRelayOnGoodFmc() && Core.situLoadedTime >= 2 ) {
        RouteWpt r = Routes.actBody.leg[ 2 ];

        String s = r.identStrReqNav.toString();

        if( vorL.tuneMode != 'M' && vorL.ea.isPowered ) {
          if( singleTuningChecked( r, s, vorIdEnteredL, vorL, 0, 0 ) &&
              vorR.tuneMode != 'M' && vorR.ea.isPowered )
            initAutoTune( vorR, 23 );
          FmcGlobal.delHiMsg( FmcGlobal.msgs.hiNavInvalidTune___ );
          navInvalidTune = false;
        }
        else if( vorR.tuneMode != 'M' && vorR.ea.isPowered ) {
          singleTuningChecked( r, s, vorIdEnteredR, vorR, 4, 10 );
          FmcGlobal.delHiMsg( FmcGlobal.msgs.hiNavInvalidTune___ );
          navInvalidTune = false;
        }
        else if( s.length() > 1 && s.length() < 5 && s.charAt( 0 ) == 'a' &&
                 ( r.rteType == 'r' || r.rteType == 'h' ||
                   r.rteType == 'd' || r.rteType == 's' ||
                   r.rteType == 'v' ) ) {
          if( ! navInvalidTune ) {
            navInvalidTune = true;
            synchronized( FmcGlobal.msgs ) {
              FmcGlobal.msgs.setNavInvalidTuneMsgString( s.substring( 1 ) );
            }
            FmcGlobal.addHiMsg( FmcGlobal.msgs.hiNavInvalidTune___ );
          }
        }
        else {
          FmcGlobal.delHiMsg( FmcGlobal.msgs.hiNavInvalidTune___ );
          navInvalidTune = false;
        }
      }
    }

    /**
     * Returns true after ff tunes a procedure ident ('P') or a short route fix ('R') near the
     * aircraft. Otherwise the VOR is set to 'A' and it returns false. fPos + 13 is 13 for vorL and
     * 23 for vorR, their tune-char offsets.
     */
    static boolean singleTuningChecked( RouteWpt r, String s, String vorIdEntered,
                                        Vor vor, int aPos, final int fPos ) {
      try {
        if( s.length() > 1 && s.charAt( 0 ) == 'a' ) {
          ff( vorIdEntered, s, vor, 1, aPos, fPos, 'P' );
          return true;
        }
        else if( Routes.actBody.distToAct < 100 ) {
          s = r.identStrFix.toString();
          if( ! s.isEmpty() ) {
            char c = s.charAt( 0 );
            if( s.length() < 4 && c != 'a' && c != 'i' && c != 'b' ) {
              ff( vorIdEntered, s, vor, 0, aPos, fPos, 'R' );
              return true;
            }
          }
        }
        else {
          r = Routes.actBody.leg[ 1 ];
          if( Calc.orthodromicDistNm( r.lat, r.lon, Routes.nrp.lat, Routes.nrp.lon ) < 100 ) {
            s = r.identStrFix.toString();
            if( ! s.isEmpty() ) {
              char c = s.charAt( 0 );
              if( s.length() < 4 && c != 'a' && c != 'i' && c != 'b' ) {
                ff( vorIdEntered, s, vor, 0, aPos, fPos, 'R' );
                return true;
              }
            }
          }
        }
        initAutoTune( vor, fPos + 8 + 5 );
      }
      catch( Exception ex ) { ex.printStackTrace(); }
      return false;
    }

    /**
     * True when the selected left ILS course, made true, is within 45° of the track or of its
     * reciprocal.
     */
    static boolean goodIlsTracking() {
      double d = Math.abs( Calc.getRadDiff( ilsL.crsRadSelected
                                          + InertialReference.worldWideVar,
                                            Routes.nrp.trueHdg + Routes.nrp.iu.computedTrackAdd ) );
      return d < Math.PI * 0.25 || d > Math.PI * 0.75;
    }
    /**
     * Disagreement counts only when both receivers are powered, so an unpowered one never raises
     * it.
     */
    static boolean isCrsDisagree( Ils ilsA, Ils ilsB ) {
      return ilsA.crsDegSelected != ilsB.crsDegSelected && ilsA.ea.isPowered && ilsB.ea.isPowered;
    }
    static boolean isFreqDisagree( Ils ilsA, Ils ilsB ) {
      return ilsA.freq != ilsB.freq && ilsA.ea.isPowered && ilsB.ea.isPowered;
    }

    /**
     * Counts upper localizer antenna failures from three flight control computers. With the nose
     * gear down, all glide-slope antennas use the lower position. In flight each receiver needs
     * its switch power and bus power for the upper antenna, else it marks the antenna hidden and
     * posts a status. The caution needs more than one failure of either kind.
     */
    static void runLargo() {

      int locFailAmo = 0, gsFailAmo = 0;
      if( AfdsFcc.fcc[ 0 ].checkUprLocAnt() ) locFailAmo++;
      if( AfdsFcc.fcc[ 2 ].checkUprLocAnt() ) locFailAmo++;
      if( AfdsFcc.fcc[ 1 ].checkUprLocAnt() ) locFailAmo++;

      if( Gear.nose.down ) {
        ilsL.gsAntLower = true;
        ilsR.gsAntLower = true;
        ilsC.gsAntLower = true;
        ilsL.antennaOffset = GS_ANT_OFFS;
        ilsR.antennaOffset = GS_ANT_OFFS;
        ilsC.antennaOffset = GS_ANT_OFFS;
        ilsL.gsAntennaHidden = false;
        ilsR.gsAntennaHidden = false;
        ilsC.gsAntennaHidden = false;
        EiuSystem.delStat( EiuSystem.messages.sGsAntennaL );
        EiuSystem.delStat( EiuSystem.messages.sGsAntennaR );
        EiuSystem.delStat( EiuSystem.messages.sGsAntennaC );
      }
      else {
        if( ilsL.eaAntSw.isPowered && Pseu.eaF22.isPowered ) {
          ilsL.gsAntLower = false;
          ilsL.antennaOffset = 0;
          ilsL.gsAntennaHidden = false;
          EiuSystem.delStat( EiuSystem.messages.sGsAntennaL );
        }
        else {
          ilsL.gsAntLower = true;
          ilsL.antennaOffset = GS_ANT_OFFS;
          ilsL.gsAntennaHidden = true;
          EiuSystem.addStat( EiuSystem.messages.sGsAntennaL );
          gsFailAmo++;
        }
        if( ilsR.eaAntSw.isPowered && Pseu.eaF23.isPowered ) {
          ilsR.gsAntLower = false;
          ilsR.antennaOffset = 0;
          ilsR.gsAntennaHidden = false;
          EiuSystem.delStat( EiuSystem.messages.sGsAntennaR );
        }
        else {
          ilsR.gsAntLower = true;
          ilsR.antennaOffset = GS_ANT_OFFS;
          ilsR.gsAntennaHidden = true;
          EiuSystem.addStat( EiuSystem.messages.sGsAntennaR );
          gsFailAmo++;
        }
        if( ilsC.eaAntSw.isPowered && Mawea.anyPowered &&
            ( Pseu.eaF22.isPowered || Pseu.eaF23.isPowered ) ) {
          ilsC.gsAntLower = false;
          ilsC.antennaOffset = 0;
          ilsC.gsAntennaHidden = false;
          EiuSystem.delStat( EiuSystem.messages.sGsAntennaC );
        }
        else {
          ilsC.gsAntLower = true;
          ilsC.antennaOffset = GS_ANT_OFFS;
          ilsC.gsAntennaHidden = true;
          EiuSystem.addStat( EiuSystem.messages.sGsAntennaC );
          gsFailAmo++;
        }
      }
      EiuSystem.checkCaut( EiuSystem.messages.cIlsAntenna,
                           locFailAmo > 1 || gsFailAmo > 1 );
    }

    static void runLento() {
      runMarker();
      anyIlsPowered = ilsL.ea.isPowered || ilsR.ea.isPowered || ilsC.ea.isPowered;
    }

    /**
     * New random VOR bearings are drawn once randTimer passes 400, then every bearing and
     * deviation is recomputed.
     */
    static void runAllegro() {

      randTimer += Core.deltaAllegro;
      if( randTimer > 400 ) {
        randTimer = 0;
        vorL.setRandom();
        vorR.setRandom();
      }

      vorL.runVorCrsReceived();
      vorR.runVorCrsReceived();
      adfL.runAdfCrsReceived();
      adfR.runAdfCrsReceived();
      ilsL.runIlsCrsReceived();
      ilsC.runIlsCrsReceived();
      ilsR.runIlsCrsReceived();
    }

    static void runModerato() {

      // The localizer timer resets only with no loss switch at 2, antenna visible and localizer
      // not failed, and AfdsHub is notified once on that reset. Otherwise both timers grow up to
      // 13000.
      if( seMfLocLoss.val != 2 && ! locAntennaHidden && ! ilsL.locOff ) {
        if( locErrorTimer > 0 ) {
          locErrorTimer = 0;
          if( Network.notClient() )
            AfdsHub.trans( false, 201709 );
        }
      }
      else if( locErrorTimer < 13000 )
        locErrorTimer += Core.deltaModeratoAcc;
      if( seMfGsLoss.val != 2 && ! ilsL.gsOff )
        gsErrorTimer = 0;
      else if( gsErrorTimer < 13000 )
        gsErrorTimer += Core.deltaModeratoAcc;

      if( Glob.qs[ Glob.qsRadStatFail ].isUpdated() )
        MalfunctionsConseq.readGlobStationFailure();

      // Distances run before encoders, so each countdown sees this pass's isReceiving.
      vorL.runVorDistReceived();
      vorR.runVorDistReceived();
      vorL.runEncoder();
      vorR.runEncoder();

      adfL.runAdfDistReceived();
      adfR.runAdfDistReceived();
      adfL.runEncoder();
      adfR.runEncoder();

      ilsL.runIlsDistReceived();
      ilsC.runIlsDistReceived();
      ilsR.runIlsDistReceived();
      ilsL.runEncoder();
      ilsC.runEncoder();
      ilsR.runEncoder();


      // Reparses the settings string only when it changed. Each field is compared with the
      // receiver's state, and only the consumers of changed fields are refreshed or rescanned.
      if( Glob.qs[ Glob.qsNavRadSet ].isUpdated() ) {
        String s = Glob.qs[ Glob.qsNavRadSet ].transfer( null, 'r', 0 ).toString();
        int v, next, last;
        char c;


        boolean lineUpd, vordmeRetuneRequired = false;
        try {
          lineUpd = false;
          if( ! vorIdEnteredL.equals( s.substring( 0, 3 ) ) ) {
            vorIdEnteredL = s.substring( 0, 3 );
            lineUpd = true;
          }
          if( ! vorIdEnteredR.equals( s.substring( 4, 7 ) ) ) {
            vorIdEnteredR = s.substring( 4, 7 );
            lineUpd = true;
          }
          v = Integer.parseInt( s.substring( 8, 13 ) );
          if( vorL.freq != v ) {
            vorL.freq = v;
            vorL.encoded = false;
            vorL.isReceiving = false;
            vorL.dmeString = " ---";
            vordmeRetuneRequired = true;
            lineUpd = true;
          }
          c = s.charAt( 13 );
          if( vorL.tuneMode != c ) {
            vorL.tuneMode = c;
            vordmeRetuneRequired = true;
            lineUpd = true;
          }
          v = Integer.parseInt( s.substring( 18, 23 ) );
          if( vorR.freq != v ) {
            vorR.freq = v;
            vorR.encoded = false;
            vorR.isReceiving = false;
            vorR.dmeString = " ---";
            vordmeRetuneRequired = true;
            lineUpd = true;
          }
          c = s.charAt( 23 );
          if( vorR.tuneMode != c ) {
            vorR.tuneMode = c;
            vordmeRetuneRequired = true;
            lineUpd = true;
          }
          if( lineUpd ) {
            CduHub.processTextLineAvailNavRad( 1 );
            FmcGlobal.processTextLineAvailPosRef23();
          }
          v = Integer.parseInt( s.substring( 14, 17 ) );
          if( vorL.crsDegSelected != v ) {
            // VOR courses are stored with 180° added, which runCdi removes. For example, 720
            // becomes (900 % 360) = 180°, that is π. Only the 720 sentinel is written here; runCdi
            // derives other values, and leaving 720 resets to 0 so runCdi resumes.
            vorL.crsRadSelected = ( v + 180 ) % 360 * 0.017453292519943295;
            if( v == 720 )
              vorL.crsDegSelected = v;
            else if( vorL.crsDegSelected == 720 )
              vorL.crsDegSelected = 0;
            // Centers the needle target until the next course pass computes a real deviation.
            vorL.cdiTrg = 0;
            lineUpd = true;
          }
          v = Integer.parseInt( s.substring( 24, 27 ) );
          if( vorR.crsDegSelected != v ) {
            vorR.crsRadSelected = ( v + 180 ) % 360 * 0.017453292519943295;
            if( v == 720 )
              vorR.crsDegSelected = v;
            else if( vorR.crsDegSelected == 720 )
              vorR.crsDegSelected = 0;
            vorR.cdiTrg = 0;
            lineUpd = true;
          }
          if( lineUpd )
            CduHub.processTextLineAvailNavRad( 2 );

          lineUpd = false;
          v = Integer.parseInt( s.substring( 28, 33 ) );
          if( adfL.freq != v ) {
            adfL.freq = v;
            lineUpd = true;
          }
          v = Integer.parseInt( s.substring( 35, 40 ) );
          if( adfR.freq != v ) {
            adfR.freq = v;
            lineUpd = true;
          }
          // A changed ADF frequency starts a low-priority rescan of the two physical NDBs around
          // the current position.
          if( lineUpd ) {
            Scan.acftLatForPhysNdb = (float)Aerodynamics.realLat;
            Scan.acftLonForPhysNdb = (float)Aerodynamics.realLon;
            Thread t = new Thread( new Scan.TwoNdbReloadThread( false ) );
            t.setPriority( Thread.MIN_PRIORITY );
            t.start();
          }
          c = s.charAt( 33 );
          // 'B' selects BFO, 'A' ANT, 'Z' NCD, any other char ADF.
          v = c == 'B' ? BFO : c == 'A' ? ANT : c == 'Z' ? NCD : ADF;
          if( adfL.typeIdx != v ) {
            adfL.typeIdx = v;
            lineUpd = true;
          }
          c = s.charAt( 40 );
          v = c == 'B' ? BFO : c == 'A' ? ANT : c == 'Z' ? NCD : ADF;
          if( adfR.typeIdx != v ) {
            adfR.typeIdx = v;
            lineUpd = true;
          }
          if( lineUpd )
            CduHub.processTextLineAvailNavRad( 3 );

          lineUpd = false;
          v = Integer.parseInt( s.substring( 42, 47 ) );
          synchronized( ilsL ) {
            if( ilsL.freq != v ) {
              ilsL.modLoading = true;
              ilsL.freq = v;
              lineUpd = true;
              // A new left ILS frequency clears the EGPWS glide-slope inhibit.
              EgpwsM123457.gsInhibited = false;
            }
            c = s.charAt( 47 );
            if( ilsL.tuneMode != c ) {
              ilsL.modLoading = true;
              ilsL.tuneMode = c;
              lineUpd = true;
            }
            v = Integer.parseInt( s.substring( 48, 51 ) );
            if( ilsL.crsDegSelected != v ) {
              ilsL.modLoading = true;
              // ILS courses are stored without the 180° offset, matching runCdi( false ).
              ilsL.crsRadSelected = v * 0.017453292519943295;
              if( v == 720 )
                ilsL.crsDegSelected = v;
              else if( ilsL.crsDegSelected == 720 )
                ilsL.crsDegSelected = 0;

              lineUpd = true;
            }
          }
          v = Integer.parseInt( s.substring( 52, 57 ) );
          synchronized( ilsC ) {
            if( ilsC.freq != v ) {
              ilsC.modLoading = true;
              ilsC.freq = v;
              lineUpd = true;
            }
            c = s.charAt( 57 );
            if( ilsC.tuneMode != c ) {
              ilsC.modLoading = true;
              ilsC.tuneMode = c;
              lineUpd = true;
            }
            v = Integer.parseInt( s.substring( 58, 61 ) );
            if( ilsC.crsDegSelected != v ) {
              ilsC.modLoading = true;
              ilsC.crsRadSelected = v * 0.017453292519943295;
              if( v == 720 )
                ilsC.crsDegSelected = v;
              else if( ilsC.crsDegSelected == 720 )
                ilsC.crsDegSelected = 0;
              lineUpd = true;
            }
          }
          v = Integer.parseInt( s.substring( 62, 67 ) );
          synchronized( ilsR ) {
            if( ilsR.freq != v ) {
              ilsR.modLoading = true;
              ilsR.freq = v;
              lineUpd = true;
            }
            c = s.charAt( 67 );
            if( ilsR.tuneMode != c ) {
              ilsR.modLoading = true;
              ilsR.tuneMode = c;
              lineUpd = true;
            }
            v = Integer.parseInt( s.substring( 68, 71 ) );
            if( ilsR.crsDegSelected != v ) {
              ilsR.modLoading = true;
              ilsR.crsRadSelected = v * 0.017453292519943295;
              if( v == 720 )
                ilsR.crsDegSelected = v;
              else if( ilsR.crsDegSelected == 720 )
                ilsR.crsDegSelected = 0;
              lineUpd = true;
            }
          }
          // Any ILS change starts an approach rescan and rechecks autotune against the destination
          // runway.
          if( lineUpd ) {
            Scan.acftLatForPhysApp = (float)Aerodynamics.realLat;
            Scan.acftLonForPhysApp = (float)Aerodynamics.realLon;
            Thread t = new Thread( new Scan.ThreeAppReloadThread( false ) );
            t.setPriority( Thread.MIN_PRIORITY );
            t.start();
            CduHub.processTextLineAvailNavRad( 4 );
            setIlsAutotune( false );
          }

          lineUpd = false;
          // Five ';'-terminated preset fields follow index 72, and the last field runs to the end.
          // A missing ';' makes indexOf return -1, the substring throws, and the catch writes
          // BLANK.
          next = s.indexOf( ";", last = 72 );
          if( ! cduLPreselL.equals( s.substring( last, next ) ) ) {
            lineUpd = true;
            cduLPreselL = s.substring( last, next );
          }

          last = next + 1;
          next = s.indexOf( ";", last );
          if( ! cduLPreselR.equals( s.substring( last, next ) ) ) {
            lineUpd = true;
            cduLPreselR = s.substring( last, next );
          }

          last = next + 1;
          next = s.indexOf( ";", last );
          if( ! cduCPreselL.equals( s.substring( last, next ) ) ) {
            lineUpd = true;
            cduCPreselL = s.substring( last, next );
          }

          last = next + 1;
          next = s.indexOf( ";", last );
          if( ! cduCPreselR.equals( s.substring( last, next ) ) ) {
            lineUpd = true;
            cduCPreselR = s.substring( last, next );
          }

          last = next + 1;
          next = s.indexOf( ";", last );
          if( ! cduRPreselL.equals( s.substring( last, next ) ) ) {
            lineUpd = true;
            cduRPreselL = s.substring( last, next );
          }

          last = next + 1;
          if( last >= s.length() ) {
            if( cduRPreselR.length() != 0 ) {
              lineUpd = true;
              cduRPreselR = "";
            }
          }
          else if( ! cduRPreselR.equals( s.substring( last ) ) ) {
            lineUpd = true;
            cduRPreselR = s.substring( last );
          }

          if( lineUpd )
            CduHub.processTextLineAvailNavRad( 6 );
          RadioIdent.requestUpdate();
        }
        catch( NumberFormatException nex ) { nex.printStackTrace(); Glob.qs[ Glob.qsNavRadSet ].transfer( BLANK, 'w', 1 ); }
        catch( StringIndexOutOfBoundsException e ) {
          e.printStackTrace();
          Glob.qs[ Glob.qsNavRadSet ].transfer( BLANK, 'w', 1 );
        }
        // A VOR frequency or mode change starts a low-priority station rescan from both the FMC
        // and the real position.
        if( vordmeRetuneRequired ) {
          Scan.acftLatForSta = (float)FmcGlobal.posL.lat;
          Scan.acftLonForSta = (float)FmcGlobal.posL.lon;
          Scan.acftLatForPhysVor = (float)Aerodynamics.realLat;
          Scan.acftLonForPhysVor = (float)Aerodynamics.realLon;
          Thread t = new Thread( new Scan.GenStaReloadThread( false ) );
          t.setPriority( Thread.MIN_PRIORITY );
          t.start();
        }
      } // If updated.
      // Both flags are recomputed every Moderato pass from all three ILS pairs.
      ilsFreqDisagree =
          isFreqDisagree( ilsL, ilsR ) ||
          isFreqDisagree( ilsC, ilsR ) ||
          isFreqDisagree( ilsC, ilsL );
      ilsCrsDisagree =
          isCrsDisagree( ilsL, ilsR ) ||
          isCrsDisagree( ilsC, ilsR ) ||
          isCrsDisagree( ilsC, ilsL );
    }

    static void runDelta() {
      // The update flags are cleared before the pause check, so while paused they stay false.
      vorL.brgRotaUpd = false;
      vorR.brgRotaUpd = false;
      adfL.rotaUpd = false;
      adfR.rotaUpd = false;
      vorL.crsRotaUpd = false;
      vorR.crsRotaUpd = false;
      ilsL.crsRotaUpd = false;
      ilsR.crsRotaUpd = false;

      if( Core.isPaused() ) return;

      vorL.runRmi();
      vorR.runRmi();
      adfL.runRmi();
      adfR.runRmi();

      vorL.runCdi( true );
      vorR.runCdi( true );
      ilsL.runCdi( false );
      ilsC.runCdi( false );
      ilsR.runCdi( false );

      if( markerMode != OFF ) {
        markerTimer += Core.delta;
        // When the current slot's time is up, the ring moves to the next slot, and a tone slot
        // starts a sound. The outer marker always uses markO, the middle marker plays markM only
        // for its short tone, and others use the long or short 3000 sound by duration.
        if( markerTimer >= markerBeat[ markerCurrIdx ].ms ) {
          markerTimer = 0;
          markerCurrIdx = markerBeat[ markerCurrIdx ].nextIdx;
          markerHi = markerBeat[ markerCurrIdx ].hi;
          if( markerHi ) {
            if( markerMode == OM ) {
              Sound.cachePlayPanGain( Sound.markO, RadioIdent.marker.pan,
                                      RadioIdent.marker.vol );
            }
            else if( markerMode == MM ) {
              if( markerBeat[ markerCurrIdx ].ms < 300 )
                Sound.cachePlayPanGain( Sound.markM, RadioIdent.marker.pan,
                                        RadioIdent.marker.vol );
            }
            else {
              Sound.cachePlayPanGain( markerBeat[ markerCurrIdx ].ms > 300 ? Sound.m3000L : Sound.m3000S, RadioIdent.marker.pan,
                                      RadioIdent.marker.vol );
            }
          }
        }
      }
      else
        markerHi = false;
    }
}
