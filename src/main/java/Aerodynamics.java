/**
 * Runs a per-frame flight model held entirely in static fields. runDelta eases bank, pitch, yaw,
 * vertical speed, true airspeed, altitude and heading toward target values, then lateralProgress
 * moves the latitude/longitude position, either on the sphere or, near the poles, on a flat polar
 * grid. Attitude, altitude, airspeed and position are exchanged through Glob's shared slots as
 * semicolon-separated strings: sendSlowUpdater and updateStartPiBaHeAlVsTas write them, and
 * readPiBaHeAlVs and readStartPiBaHeAlVsTas parse them. Instructor set-commands write damper
 * values and briefly block display feedback. runAllegro and runLento do slower work: ram-air
 * sound, magnetic variation, plotting and weight-based constants.
 */
class Aerodynamics {

   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

   /**
    * An arc in radians times this gives nautical miles. lateralProgress uses it for polar-grid
    * distances and, through radPerFrFac, to turn true airspeed into arc per frame.
    */
   static final double RAD2NM = 3437.746770784939;
   static final float DEG2RAD = 0.017453292f;
   static final float PI_TWICE = 6.2831855f;
   static final float PI_HALF = 1.5707964f;
   static final float PI = 3.1415927f;
   static final float FRIC = 27.0f;

   /**
    * Double-precision copies of the float angle constants, used where headings and positions are
    * held as double for modulo and sphere math.
    */
   static final double DEG2RAD64 = Math.PI / 180.0;
   static final double PI_TWICE64 = Math.PI * 2;
   static final double PI_HALF64 = Math.PI / 2;
   static final double PI64 = Math.PI;


   /**
    * Core attitude and vertical state. Each targ* field is the value its plain partner (pitch,
    * bank, vtVel, ywVel, bkVel) is eased toward every frame. The impulse* fields are one-shot
    * disturbances set from the weather impulse channel in runDelta; each decays back to zero.
    * altitudeRealEx starts at -9999, so the first check in runDelta always differs by more than
    * 100 and pushes the altitude to the instructor display.
    */
   static  float impulseVs, impulseBank, impulseYaw, impulseTas,
                 impulseTasAsin, smoothImpulseTas,
                 ptVel, bkVel, targBkVel, ywVel, vtVel, pitchRate,
                 targVtVel, targYwVel, rudderRef, ywTrkAddAct,
                 gearPitchDn, gearPitchUp=1f, strut, realElevWithStrut, targPitch, targBank, pitch, bank, slip, totalPitch, taildamp, absBank,
                 crabBankAdd, gndBank, cosBankForHdg, sinBankForHdg,
                 bankDrag = 50f, gndBankTarg, bankInertia = 1000f, bkVelAccel, bankBackForce = 0.00001f,
                 pitchDrag = 10000f, pitchInertia=1300f, pitchBackForce = 0.00001f,
                 elev, altitudeRealEx = -9999, altitudeReal,
                 altitudeDamper       = -2000f,
                 height, flightDkAlt, lastAltitudeRealForFpv, targAltitudeRate,
                 vsInertia = 1, vtVelTrend, vertTasPathAngle,
                 fpv;
   /**
    * Counts completed 200 ms ground altitude-sampling periods in runDelta, capped at 8.
    * pitchProgress pins pitch to the nose-gear limit only once this count has reached 8.
    */
   static       int fpvOnGndCount;
   /**
    * grWeightReal is rebuilt from the zero-fuel and fuel parts at every runDelta, so the setters
    * change only the parts. tasRealEx starts at -9999 for the same first-push reason as
    * altitudeRealEx.
    */
   static       float altitudeRate, fpvAltRate, fuelWeightReal = 100000f, zeroFuelWeightReal = 280000f, // kgs
                 grWeightReal = zeroFuelWeightReal + fuelWeightReal, gForceWeight=1f,
                 tasInertia = 250000.0f, brokenAway,
                 brakeAwayThrust, iasReal, tasRealEx = -9999, tasReal, tasDamper, targTasReal, tasDamperDelta,
                 thrustTas, tasWithGust, reverserTasAdd, rollBack;
   static final float WINDTURNDELAYMAX = 10000.0f;
   static       float diffBrakeVec, pushWind, targPushWind, machReal, latTas,
                 gsReal, gsRealEx, gsAccel, gsAccelDamped, noseGearCompress;
   /**
    * Ground speed scaled by the same 101.27 factor that angleOfAttack applies to latTas, so
    * fpvAltRate / gsFeet in lateralProgress forms a climb-to-speed ratio.
    */
   static       double gsFeet;
   static       float milliMach2ias = 1f,
                 idleDesDrag, idleDesDragTarg, airspeedTrendAct,  airspeedTrendTarg, remindLastIas, pitch0ias=250,
                 groundWindFac, headWind, crossWind, relativeWindDir,
                 headGustAdd, crossGustAdd, topDownLift;
   /**
    * groundEx holds the previous frame's ground flag. runDelta compares the two and runs touchdown
    * or liftoff handling once per change.
    */
   static       boolean topDown, ground, tailstrike, podstrike, wingstrike, groundEx;
   /**
    * +1 when upright and -1 when bankCulminator finds the aircraft inverted. It multiplies
    * g-force, angle of attack and phugoid damping, so their signs flip in inverted flight.
    */
   static       int topDnFac=1;
   /**
    * Headings are in radians. headingCulminator keeps trueHeading within 0..2π and shifts
    * targTrueHeading by the same wrap.
    */
   static       double trueHeading, hdgExForDisplay, targTrueHeading,
                 driftAngByWind, hdgVelPerFrame;
   static       float headingInertia = 200f, hdgVelByPitch,
                 hdgVelDeltaTimer, targHdgVelPerSec, actHdgVelPerSec,
                 gndSlip, cosBank, sinBank, cosPitch, sinPitch,
                 noseGearOsc, noseGearOscSine, noseGearAmpl,
                 rawThrustSym, targThrustSym, actThrustSym, engSpoolTrend, finalSym;
   static       float thrustPitch, slopeTas, oat, tat, isaOatDev, pressAlt;
   /**
    * ctrOfGravFac must stay equal to 48 - ctrOfGrav. setCtrOfGrav recomputes it together with
    * pitchEffectivity.
    */
   static       float stabTrimFac = -4f, pitchEffectivity, angleOfAttack, ctrOfGrav = 21f, ctrOfGravFac = 48-ctrOfGrav;
   static       float groundEffect, gndEffPitch;
   static       float gForce=1, stallSpeed, shakeSpeed, targShakeSpeed;
   static       boolean stalling, movingBackwards;
   /**
    * On the first paused frame, runDelta runs pitchProgress once and then clears this flag.
    */
   static       boolean sessionStart = true;
   static       float sideForceTarg, sideForce, sideRad;

   /**
    * Millisecond countdowns set to 1000 by the setTrue* methods and decremented by Core.delta in
    * runDelta. While a countdown is positive, runDelta does not overwrite the matching instructor
    * field with the simulated value.
    */
   static       int setTrueHeadingInhibitor, setTrueAirspeedInhibitor, setTrueAltitudeInhibitor;

   static final float MAG_NPOL_LAT = 1.4433873f;
   static final float MAG_NPOL_LON = -1.9966567f;
   static final float MAG_SPOL_LAT = -1.1082841f;
   static final float MAG_SPOL_LON = 2.4085543f;

   /**
    * shearTimeOut counts down milliseconds in runDelta; when it runs out, a non-client writes the
    * neutral windshear string. actHeadShear eases toward targHeadShear and reaches airspeed
    * through totalShear.
    */
   static          float actHeadShear, targHeadShear, vertShear, totalShear, shearTimeOut;
   /**
    * First character of the windshear string. readGlobWindshear treats the null character together
    * with zero shears as no windshear.
    */
   static          char pws;


   /**
    * bouncer is 1 after a touchdown hard enough to arm a bounce, -1 once the bounce impulse has
    * been sent, and 0 again when runLento sees height above 30. mainGearStrutCycle counts down
    * from 900 after touchdown and drives the strut sine in runDelta.
    */
   static          int bouncer;
   static          float mainGearStrut, mainGearStrutCycle, mainGearStrutMax, flapExtension, ail, rud, crossFac, slipDrag, laggedFlapDrag;

   /**
    * Ground-model values that tasProgress saves on every ground frame. After liftoff, gndairTime
    * counts down from GNDAIR; tas1 keeps following the ground model while tas2 follows the air
    * model, and the two are blended.
    */
   static          float gndairTime, gndTrgTas, gndTrgAccel, gndBrkAccel, tas1, tas2;
   /**
    * Length in milliseconds of the ground-to-air airspeed blend in tasProgress.
    */
   static final    float GNDAIR = 5000.0f;
   static          boolean fifthEngine;
   static          float fifthEngBnk, fifthEngDrag;
   /**
    * Millisecond countdown shared through Glob.qiAeroInhib. While positive, headingProgress snaps
    * heading straight to its target and holds slip at zero.
    */
   static          int aeroInhib;
   static          float cosRelWindDir, sinRelWindDir;

   /**
    * Touchdown de-crab. runDelta sets the target from drift at touchdown; headingProgress ramps
    * selfDecrabAct toward it, clears the target on arrival, then ramps the actual value back to
    * zero.
    */
   static          double selfDecrabTarg, selfDecrabAct;

   /**
    * Millisecond countdown set to 1000 when a start state is loaded. lateralProgress decrements it
    * and, while it is positive, zeroes roll and yaw rates, plus vertical and pitch terms on the
    * ground.
    */
   static          int situInitLoop;

   /**
    * Resets touchdown, strut, side-force, stall and windshear state after a situation load, and
    * arms a reload of the start-state string. The ground flag is read first because
    * Pnf.airGroundEvent is called right after it.
    */
   static void situLoadInit() {
	   ground = (Glob.qi[Glob.qiOnGround].transfer(0,'r',0)!=0);
	   // groundEx is set opposite to ground, so the first runDelta sees an air/ground change and
	   // runs its touchdown or liftoff handling.
	   groundEx = !ground;
	   Glob.qi[Glob.qiOnGround].isUpdated();
	   Pnf.airGroundEvent();
	   gndairTime = 0;
	   crossFac = 1;
	   bouncer = 0;
	   mainGearStrutMax = 0;
	   mainGearStrutCycle = 0;
	   mainGearStrut = 0;
	   sideForceTarg = 0;
	   sideForce = 0;
	   // Marks the start-state string so the next readStartPiBaHeAlVsTas parses it again.
	   armStartPiBaHeAlVsTas();
	   // Provisional speeds, used until runDelta's shaker smoothing moves them toward
	   // targShakeSpeed.
	   shakeSpeed = 100;
	   stallSpeed = 95;
	   targShakeSpeed = 100;
	   readGlobWindshear();
	   Glob.qs[Glob.qsWindshear].isUpdated();
	   // Any shear left active is zeroed and shearTimeOut set to 1 ms. The next non-client
	   // runDelta then expires it at once and writes the neutral string.
	   if (targHeadShear!=0 || vertShear!=0 || shearTimeOut>0) {
	      targHeadShear = vertShear = 0;
	      shearTimeOut = 1;
	   }
	   actHeadShear = 0;
	   // Default value until runLento computes the weight-based one.
	   brakeAwayThrust = 200;
	   selfDecrabAct = selfDecrabTarg = 0;
   }


   /**
    * Parses the shared windshear string: one flag character, then the head shear as an integer up
    * to the first ';', then the vertical shear in thousandths up to an optional second ';' or the
    * end.
    */
   static void readGlobWindshear() {
      String s = Glob.qs[Glob.qsWindshear].transfer(null,'r',0);
      try {

         pws = s.charAt(0);
         int p1 = s.indexOf(";");
         // Example: "N20;1500" gives pws 'N', targHeadShear 20, vertShear 1.5 and shearTimeOut
         // 30000.
         float f = Integer.parseInt(s.substring(1,p1));
         // Head shear is clamped to ±99; vertical shear, after scaling, to ±5.
         targHeadShear = f < -99 ? -99 : (f > 99 ? 99 : f);
         p1++;
         int p2 = s.indexOf(";",p1);
         // Without a second ';' the vertical field runs to the end of the string.
         if (p2<0) {
            f = Integer.parseInt(s.substring(p1));
         }
         else {
            f = Integer.parseInt(s.substring(p1,p2));
         }
         f *= 0.001f;
         vertShear = f < -5 ? -5 : (f > 5 ? 5 : f);
         // The timeout is 0 only when the flag is the null character and both shears are zero. Any
         // other content runs for 30000 ms of runDelta countdown.
         shearTimeOut = (pws=='\0'  &&  targHeadShear==0  &&  vertShear==0) ? 0 : 30000;
      }
      catch (NumberFormatException nex) {
         Glob.qs[Glob.qsWindshear].transfer("N0;0",'w',1);
      }
      catch (StringIndexOutOfBoundsException e) {
         Glob.qs[Glob.qsWindshear].transfer("N0;0",'w',1);
      }
   }


   /**
    * Subtracts a 0.0001 dead band toward zero and stays continuous: 0.0005 becomes 0.0004, -0.0003
    * becomes -0.0002, and anything within ±0.0001 becomes 0. headingProgress scales rawThrustSym
    * into targThrustSym.
    */
   static void setThrustSymmetry(float f) {
      if (f < -0.0001) {
         f = (float) (f + 0.0001);
      }
      else if (f > 0.0001) {
         f = (float) (f - 0.0001);
      }
      else {
         f = 0;
      }
      rawThrustSym = f;
   }


   /**
    * thrustTas is the input divided by Option.facDrag, while thrustPitch uses the undivided input.
    * In the air, input above 380 adds a pitch term: 1000 gives (1000 - 380) × 0.018 = 11.16,
    * clamped to 0..300. On the ground thrustPitch is always 0.
    */
   static void setThrustTas(float f) {
      thrustTas = f / Option.facDrag;
      if (ground) {
         thrustPitch = 0;
      }
      else {
         f -= 380f;
         f *= 0.018f;
         if (f < 0) {
            f = 0;
         }
         else if (f > 300) {
            f = 300;
         }
         thrustPitch = f;
      }
   }


   static void setRevTasAdd(float revthr) {
      reverserTasAdd = revthr;
   }

   /**
    * Stores engine spool trend for pitchProgress, scaled by 30 and clamped to ±15: 0.2 gives 6,
    * and 0.6 gives 18, clamped to 15. It stays 0 while Core.situLoadedTime is below 10.
    */
   static void setSpoolTrend(float f) {
	          if (Core.situLoadedTime<10) {
	             engSpoolTrend = 0;
	          }
	          else {
	                f *= 30;
	                if (f>15) {
	                   engSpoolTrend = 15;
	                }
	                else {
	                   if (f<-15) {
	                      engSpoolTrend = -15;
	                   }
	                   else {
	                      engSpoolTrend = f;
	                   }
	                }
	          }
   }


   /**
    * Instructor heading command in degrees. Besides setting the target, it snaps magVar,
    * broadcasts the state and blocks display feedback for 1000 ms. If aeroInhib is below 3500 it
    * raises it to 4000 and publishes it, which makes headingProgress jump straight to the target.
    */
   static void setTrueHeading(int i) {
      targTrueHeading = i * DEG2RAD64;
      magVar = magVarNew;
      sendSlowUpdater(1);
      setTrueHeadingInhibitor = 1000;
      if (aeroInhib < 3500) {
         aeroInhib = 4000;
         Glob.qi[Glob.qiAeroInhib].transfer(aeroInhib,'w',1);
      }
   }

   /**
    * Sets only the airspeed damper; tasProgress and runDelta then ease tasReal toward it.
    * airspeedTrendAct, which goes to AirData, is zeroed.
    */
   static void setTrueAirspeed(int i) {
      tasDamper = i;
      airspeedTrendAct = 0;
      sendSlowUpdater(1);
      setTrueAirspeedInhibitor = 1000;
   }


   /**
    * A request of 0 becomes -2500, the lowest value readStartPiBaHeAlVsTas accepts. runDelta then
    * raises altitudeDamper to realElevWithStrut, so 0 puts the aircraft on the ground. Crash
    * detection is inhibited for 5000.
    */
   static void setTrueAltitude(int i) {
      if (i==0) {
         i = -2500;
      }
      altitudeDamper = i;
      airspeedTrendAct = 0;
      sendSlowUpdater(1);
      setTrueAltitudeInhibitor = 1000;
      MalfunctionsConseq.setCrashInhibit(5000);
   }


   /**
    * Plain setter; grWeightReal is rebuilt from both weight parts at the next runDelta.
    */
   static void setFuelWeightKgs(float f) {
      fuelWeightReal = f;
   }


   static void setZeroFuelWeight(float f) {
      zeroFuelWeightReal = f;
   }


   /**
    * Linear map from trim setting to the pitch-moment term that pitchProgress adds to elevator
    * input: 7500 gives -46, and 8500 gives -46 + 1000 × -0.0025 = -48.5.
    */
   static void setStabTrimFac(float f) {
      stabTrimFac = -46 + (f-7500) * -0.0025f;
   }


   /**
    * Input is in tenths: 250 gives 25.0, then the value is clamped to 8.5..33. The derived values
    * follow: ctrOfGravFac = 23 and pitchEffectivity = 0.5 + 25/66 ≈ 0.879. Takeoff trim is
    * recalculated after ctrOfGrav is stored.
    */
   static void setCtrOfGrav(int i) {
      ctrOfGrav = i/10f;
      if (ctrOfGrav > 33) {
         ctrOfGrav = 33;
      }
      else if (ctrOfGrav < 8.5f) {
         ctrOfGrav = 8.5f;
      }
      ctrOfGravFac = 48 - ctrOfGrav;
      FmcTkofRef.calcBestTrim();
      pitchEffectivity = 0.5f + ctrOfGrav/66;
   }


   /**
    * Keeps pitch within ±π/2 by turning a loop over the top into the equivalent attitude. Pitch is
    * mirrored about ±π/2, bank and heading each turn by π, and both are rewrapped. Example: pitch
    * 1.7 becomes π - 1.7 ≈ 1.44, bank 0.2 becomes -2.94, and heading gains π.
    */
   static void pitchCulminator() {

      // Java % keeps the sign, so these leave values within (-2π, 2π) before the range checks
      // below.
      targPitch %= PI_TWICE;
      pitch %= PI_TWICE;

      if (pitch > PI_HALF) {
         if (pitch > PI_HALF*3) {
            pitch = pitch - PI_TWICE;
         }
         else {
            pitch = PI-pitch;
         }
         // targPitch is mirrored by the same rule as pitch, so the gap between them carries over.
         if (targPitch > PI_HALF*3) {
            targPitch = targPitch - PI_TWICE;
         }
         else {
            targPitch = PI-targPitch;
         }
         targBank = targBank - PI;
         bank = bank - PI;
         targTrueHeading = targTrueHeading + PI;
         trueHeading = trueHeading + PI;
         bankCulminator();
         headingCulminator();
      }
      else if (pitch < -PI_HALF) {
	     // In the nose-down branch, the target first moves a further 5 degrees down before
	     // mirroring.
	     targPitch -= DEG2RAD*5;
         if (pitch < -PI_HALF*3) {
            pitch = pitch + PI_TWICE;
         }
         else {
            pitch = -PI-pitch;
         }
         if (targPitch < -PI_HALF*3) {
            targPitch = targPitch + PI_TWICE;
         }
         else {
            targPitch = -PI-targPitch;
         }
         targBank = targBank - PI;
         bank = bank - PI;
         targTrueHeading = targTrueHeading + PI;
         trueHeading = trueHeading + PI;
         bankCulminator();
         headingCulminator();
      }
   }


   /**
    * Rewraps bank into -π..π and shifts targBank by the same 2π after reducing it modulo 2π, so
    * the easing in bankProgress still takes the short way. topDown and topDnFac come from absBank,
    * which bankProgress computes before calling this.
    */
   static void bankCulminator() {
      if (bank > PI) {
         targBank %= PI_TWICE;
         targBank -= PI_TWICE;
         bank -= PI_TWICE;
      }
      else if (bank < -PI) {
         targBank %= PI_TWICE;
         targBank += PI_TWICE;
         bank += PI_TWICE;
      }
      if (absBank > PI_HALF) {
         topDown = true;
         topDnFac = -1;
      }
      else {
         topDown = false;
         topDnFac = 1;
      }
   }


   /**
    * Rewraps trueHeading into 0..2π and moves targTrueHeading by the same turn. Example: -0.1
    * becomes (-0.1 % 2π) + 2π ≈ 6.183.
    */
   static void headingCulminator() {
      if (trueHeading > PI_TWICE) {
         targTrueHeading %= PI_TWICE;
         trueHeading %= PI_TWICE;
      }
      else if (trueHeading < 0) {
         targTrueHeading = (targTrueHeading % PI_TWICE) + PI_TWICE;
         trueHeading = (trueHeading % PI_TWICE) + PI_TWICE;
      }
   }


   /**
    * Reused buffer for sendSlowUpdater, cleared at each call.
    */
   static  StringBuffer s3 = new StringBuffer(200);


   /**
    * Broadcasts the fields readPiBaHeAlVs parses, in the same order: pitch and bank × 100000 as
    * integers, heading as a decimal, altitude and airspeed dampers × 1000 as integers, then
    * latitude and longitude. Example: targPitch 0.05 is sent as 5000. Synchronized on the class
    * because callers share s3.
    */
   static synchronized void sendSlowUpdater(int netMode) {
      s3.delete(0,s3.length());
      s3    .append((int)(targPitch*100000f))        .append(';')
            .append((int)(targBank*100000f))         .append(';')
            .append(targTrueHeading)       .append(';')
            .append((int)(altitudeDamper*1000))      .append(';')
            .append((int)(tasDamper*1000))           .append(';')
            .append(realLat)                      .append(';')
            .append(realLon);
      Glob.qs[Glob.qsPiBaHeAlTas].transfer(s3.toString(),'w',netMode);
   }


   /**
    * Reused buffer for updateStartPiBaHeAlVsTas.
    */
   static  StringBuffer s4 = new StringBuffer(200);

   /**
    * Writes the full start state that readStartPiBaHeAlVsTas reads. Fields in order: c as the
    * flag; pitch, bank and heading × 1000; altitude; target vertical speed × 54.945053; airspeed;
    * yaw rate × 1000; latitude; longitude; elevation × 10. The reader ignores a leading 0 and
    * reloads on anything else; runDelta treats 2 as a mouse drag in progress.
    */
   static void updateStartPiBaHeAlVsTas(int c) {
      s4.delete(0,s4.length());
      s4  .append(c)                            .append(';')
          .append((int)(targPitch*1000f))       .append(';')
          .append((int)(targBank*1000f))        .append(';')
          .append((int)(targTrueHeading*1000))  .append(';')
          .append((int)altitudeDamper)          .append(';')
          .append((int)(targVtVel*54.945053f))  .append(';')
          .append((int)tasDamper)               .append(';')
          .append((int)(targYwVel*1000f))       .append(';')
          .append(realLat)                      .append(';')
          .append(realLon)                      .append(';')
          .append((int)(Elevation.realElev*10));
      // With c == 0 the string is stored with netMode 0 and the IAS integer is published alongside
      // it. Any other flag is written with netMode 1.
      if (c==0) {
         Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer(s4.toString(),'w',0);
         Glob.qi[Glob.qiIas].transfer((int)iasReal*1000,'w',0);
      }
      else {
         Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer(s4.toString(),'w',1);
      }
   }


   /**
    * Clears ground push, roll-back and reverser terms. On a non-client it sets the flag character
    * of the stored start state to '1', so readStartPiBaHeAlVsTas reloads the same values.
    */
   static void armStartPiBaHeAlVsTas() {
      pushWind = rollBack = reverserTasAdd = 0;
      if (Network.notClient()) {
         // Copies the current string so that only its first character changes.
         StringBuffer s = new StringBuffer(Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer(null,'r',0));
         s.setCharAt(0,'1');
         Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer(s.toString(),'w',1);
      }
   }


   /**
    * Reused parse buffer for readStartPiBaHeAlVsTas.
    */
   static  StringBuffer s2 = new StringBuffer(200);

   static void readStartPiBaHeAlVsTas() {
      // Called every runDelta frame, but acts only when the flag character is not '0'. A load
      // zeroes flight-path, impulse and side-force state, sets situInitLoop and writes the flag
      // back to '0'. It then parses the eleven fields in the order updateStartPiBaHeAlVsTas writes
      // them, copying each target into its actual value.
      if (Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer(null,'r',0).charAt(0) != '0') {
         situInitLoop = 1000;
         fpv = fpvAltRate = 0;
         Elevation.resetAltRate();
         impulseVs    = 0;  impulseBank = 0; impulseYaw = 0;
         impulseTas   = 0;  smoothImpulseTas = 0; impulseTasAsin = 0;
         sideForce = sideForceTarg = 0;
         ywTrkAddAct = 0;

         s2.delete(0,s2.length());
         s2.append(Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer(null,'r',0));
         // The flag is cleared before parsing. A malformed string is therefore reported and
         // replaced once, not parsed again every frame.
         s2.setCharAt(0,'0');
         Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer(s2.toString(),'w',0);
         try {
            // Each field runs from just after one ';' to the next; the first step skips the flag
            // field.
            int firstStop = s2.indexOf(";")+1;
            int nextStop  = s2.indexOf(";",firstStop);
            targPitch = Integer.parseInt(s2.substring(firstStop,nextStop)) / 1000f;
            // Pitch, bank and heading are wrapped while only the target is set, then copied, so
            // the actual attitude starts equal to the target.
            pitchCulminator();
            pitch = targPitch;

            firstStop = nextStop+1;
            nextStop  = s2.indexOf(";",firstStop);
            targBank = Integer.parseInt(s2.substring(firstStop,nextStop)) / 1000f;
            bankCulminator();
            bank = targBank;

            firstStop = nextStop+1;
            nextStop  = s2.indexOf(";",firstStop);
            targTrueHeading = Integer.parseInt(s2.substring(firstStop,nextStop)) / 1000f;
            headingCulminator();
            trueHeading = targTrueHeading;

            firstStop = nextStop+1;
            nextStop  = s2.indexOf(";",firstStop);
            altitudeDamper = Integer.parseInt(s2.substring(firstStop,nextStop));
            // Altitude is limited to -2500..55000; values near the ground are snapped to elevation
            // further down.
            if (altitudeDamper > 55000f) {
               altitudeDamper = 55000f;
            }
            else if (altitudeDamper < -2500) {
               altitudeDamper = -2500;
            }

            firstStop = nextStop+1;
            nextStop  = s2.indexOf(";",firstStop);
            // Undoes the 54.945053 scaling applied when writing: an encoded 549 gives about 10.
            targVtVel = Integer.parseInt(s2.substring(firstStop,nextStop)) / 54.945053f;
            vtVel = targVtVel;

            firstStop = nextStop+1;
            nextStop  = s2.indexOf(";",firstStop);
            // Airspeed, its damper and thrustTas all start equal, so tasProgress begins from a
            // balanced state rather than a step.
            tasDamper = Integer.parseInt(s2.substring(firstStop,nextStop));
            tasReal   = tasDamper;
            thrustTas = tasReal;

            firstStop = nextStop+1;
            nextStop  = s2.indexOf(";",firstStop);
            targYwVel = Integer.parseInt(s2.substring(firstStop,nextStop)) / 1000f;
            ywVel = targYwVel;


            firstStop = nextStop+1;
            nextStop  = s2.indexOf(";",firstStop);
            realLat = Double.parseDouble(s2.substring(firstStop,nextStop));

            firstStop = nextStop+1;
            nextStop  = s2.indexOf(";",firstStop);
            realLon = Double.parseDouble(s2.substring(firstStop,nextStop));

            // The last field runs to the end of the string and is in tenths: 1234 gives 123.4.
            Elevation.realElev = Integer.parseInt(s2.substring(nextStop+1)) * 0.1f;
            Elevation.targRealElev = Elevation.realElev;
            Elevation.sceneryElev = Elevation.realElev;
            elev = Elevation.realElev;

            // An altitude below the loaded elevation or within 2 above it is set to the elevation,
            // so the load starts on the ground.
            if (altitudeDamper <= Elevation.realElev+2) {
               altitudeDamper = Elevation.realElev;
            }
            altitudeReal = altitudeDamper;
            lastAltitudeRealForFpv = altitudeReal;
            height = altitudeReal - Elevation.realElev;
            realElevWithStrut = Elevation.realElev;

            // The previous position is set equal to the loaded one, so lateralProgress's
            // meridian-convergence heading correction starts from the loaded position.
            realLatEx = realLat;
            realLonEx = realLon;

            // On the very first load only, a position beyond the polar threshold turns the grid
            // flag on directly. lateralProgress then treats the loaded heading as already
            // grid-referenced and skips converting it on entry.
            if (!simInitDone) {
               simInitDone = true;
               if (realLat > 1.5533430342749532) {
                  gridNorthOn = true;
               }
               else if  (realLat < -1.5533430342749532) {
                  gridSouthOn = true;
               }
            }

            // Recomputes longiHdg and the position-derived values for the loaded state before they
            // are published.
            lateralProgress();
            publicLongiHdg = longiHdg;
            magVarNew = Calc.getMagvar(realLat,realLon) * DEG2RAD * 0.1f;
            magVar = magVarNew;

            Core.instructor.iSituation.iPosition.plottTerrain.addDragDot();
            setTextForPosAndHdg();
         }
         catch (NumberFormatException nex) {
            nex.printStackTrace();
            Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer("0;0;0;0;0;0;0;0;0;0;0",'w',1);
         }
         catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer("0;0;0;0;0;0;0;0;0;0;0",'w',1);
         }
      }
   }


   /**
    * frameSkipDelta accumulates milliseconds over the frames between trend samples, and frameSkip
    * counts those frames.
    */
   static float frameSkipDelta = 1;
   static float altRateSlow;
   static int  frameSkip;
   /**
    * Milliseconds since the last sendSlowUpdater broadcast; runDelta sends every 200.
    */
   static int  networkTimer;

   /**
    * Applies a state string from sendSlowUpdater and undoes its scaling: pitch and bank ÷ 100000,
    * altitude and airspeed dampers ÷ 1000. Only targets and dampers are set; the progress methods
    * then ease the actual values toward them.
    */
   static void readPiBaHeAlVs(String s1) {
      try {
         int firstStop = 0;
         int nextStop  = s1.indexOf(";");
         targPitch = Integer.parseInt(s1.substring(firstStop,nextStop)) / 100000f;
         pitchCulminator();

         firstStop = nextStop+1;
         nextStop  = s1.indexOf(";",firstStop);
         targBank = Integer.parseInt(s1.substring(firstStop,nextStop)) / 100000f;
         bankCulminator();

         firstStop = nextStop+1;
         nextStop  = s1.indexOf(";",firstStop);
         targTrueHeading = Double.parseDouble(s1.substring(firstStop,nextStop));
         headingCulminator();

         firstStop = nextStop+1;
         nextStop  = s1.indexOf(";",firstStop);
         altitudeDamper = Integer.parseInt(s1.substring(firstStop,nextStop)) /1000f;

         firstStop = nextStop+1;
         nextStop  = s1.indexOf(";",firstStop);
         tasDamper = Integer.parseInt(s1.substring(firstStop,nextStop)) / 1000f;
         // A positive airspeed ends the standstill that tasProgress enforces once brokenAway
         // reaches 3000.
         if (tasDamper > 0) {
            brokenAway = 0;
         }

         firstStop = nextStop+1;
         nextStop  = s1.indexOf(";",firstStop);
         double d = Double.parseDouble(s1.substring(firstStop,nextStop));
         // The threshold is in radians. Below it the position closes 3% of the gap per call: a gap
         // of 0.00001 shrinks by 0.0000003.
         if (Math.abs(d - realLat) > 2.3937020521500164e-05) { // Jump on large difference
            realLat = d;
         }
         else {
            realLat +=  (d-realLat) * 0.03; // Otherwise converge smoothly
         }


         d = Double.parseDouble(s1.substring(nextStop+1));
         if (Math.abs(d - realLon) > 2.3937020521500164e-05) {
            realLon = d;
         }
         else {
            realLon += (d-realLon) * 0.03;
         }
      }
      catch (NumberFormatException nex) {
         nex.printStackTrace();
         // A malformed string is replaced by an all-zero seven-field one.
         Glob.qs[Glob.qsPiBaHeAlTas].transfer("0;0;0;0;0;0;0",'w',1);
      }
      catch (StringIndexOutOfBoundsException e) {
         e.printStackTrace();
         Glob.qs[Glob.qsPiBaHeAlTas].transfer("0;0;0;0;0;0;0",'w',1);
      }
   }


   /**
    * Set when the start-state flag reads '2'. runDelta clears it once the flag changes, and while
    * it is set runDelta skips inertial-reference output and network state exchange.
    */
   static boolean mouseDragging;
   /**
    * Set on the first start-state load, so the polar grid flags are chosen from the loaded
    * latitude only once.
    */
   static boolean simInitDone;
   static boolean rateSlowTrig;

   /**
    * One simulation frame, where order matters. Inputs and network state are read first. Then
    * bankProgress runs (it sets xw and ail), then pitchProgress (it sets realElevWithStrut), then
    * yaw, vertical speed, tasProgress, altitude and ground contact, headingProgress, and finally
    * lateralProgress. When the sim or loader is paused, it only eases altitude, heading and
    * airspeed toward their dampers and returns early.
    */
   static void runDelta() {

      // stopByNan sets this flag; from then on every frame returns at once.
      if (nanStop) {
    	  return;
      }

      checkNan(0);

      // aeroInhib counts down by Core.delta. If a value at or above 3500 would drop below it this
      // frame, the decremented value is written to the shared slot instead of being applied
      // locally; the isUpdated read below picks it up. The final expiry to 0 is also published.
      if (aeroInhib > 0) {
         if (aeroInhib>=3500  &&  aeroInhib - Core.delta < 3500) {
            Glob.qi[Glob.qiAeroInhib].transfer(aeroInhib-(int)Core.delta,'w',1);
         }
         else {
            aeroInhib -= Core.delta;
            if (aeroInhib <= 0) {
               aeroInhib = 0;
               Glob.qi[Glob.qiAeroInhib].transfer(aeroInhib,'w',1);
            }
         }
      }
      if (Glob.qi[Glob.qiAeroInhib].isUpdated()) {
         aeroInhib = Glob.qi[Glob.qiAeroInhib].transfer(0,'r',0);
      }

      flapExtension = Flaps.totalExtension;
      // Flap drag is copied directly while Core.situLoadedTime is below 7. After that it lags
      // behind, twenty times slower while flaps are partly extended (above 0 and below 22) than
      // otherwise.
      if (Core.situLoadedTime < 7) {
         laggedFlapDrag = Flaps.drag;
      }
      else {
         laggedFlapDrag = Calc.getSmoothExpo(Flaps.drag,
                                             laggedFlapDrag,
                                             Core.deltaAcc * ((flapExtension > 0  &&  flapExtension < 22) ? 0.00005f : 0.001f),
                                             1/10f);
      }

      if (fifthEngine) {
         // A heavier aircraft gets less roll from the fifth engine: at 280000 the value is 0.02 -
         // 0.0056 = 0.0144.
         fifthEngBnk = 0.02f - grWeightReal*0.00000002f;
         fifthEngDrag = iasReal * 0.03f;
      }
      else {
         fifthEngBnk = fifthEngDrag = 0;
      }

      // Only a non-client counts the windshear down and writes the neutral string when it expires.
      if (shearTimeOut > 0  &&  Network.notClient()) {
         shearTimeOut -= Core.delta;
         if (shearTimeOut <= 0) {
            Glob.qs[Glob.qsWindshear].transfer("N0;0",'w',1);
         }
      }
      // Head shear eases in and out instead of stepping.
      actHeadShear = Calc.getSmoothExpo(targHeadShear,actHeadShear,Core.deltaAcc * 0.0003f,1/100f);

	  // Decodes one weather impulse per frame and clears the slot. The magnitude range picks the
	  // effect: above 900 lightning, 401-900 gust, 301-400 airspeed, 201-300 yaw, 101-200 roll,
	  // exactly 90 bounce, otherwise vertical speed. The last two digits give the size.
	  int imp = Glob.qi[Glob.qiWxImpulse].transfer(0,'r',0);
      if (imp!=0) {
         Glob.qi[Glob.qiWxImpulse].transfer(0,'w',0);
         // code is taken before abs, so a negative impulse keeps its sign: -315 gives code -15 and
         // imp 315, which is an airspeed impulse of -3.
         float code = imp%100;
         imp = Math.abs(imp);
         if (imp > 900) {
            Windshield.setLightning(code);
         }
         else {
            if (imp > 400) {
               Weather.setGust(imp);
               // Gust size is imp - 400 projected onto the head-wind axis and clamped to ±30: imp
               // 420 with cosRelWindDir 1 gives 20.
               headGustAdd = cosRelWindDir * (imp-400);
               if (headGustAdd > 30) {
			      headGustAdd = 30;
			   }
			   else if (headGustAdd < -30) {
			      headGustAdd = -30;
			   }
			   if (ground) {
                  // On the ground a gust only yaws, by ±0.0005 chosen by the parity of code, and
                  // only above ground speed 45 when no yaw impulse is running.
                  if (impulseYaw == 0  &&  gsReal > 45)
				     impulseYaw = (code % 2 == 0) ? -0.0005f : 0.0005f;
			   }
			   else {
				     // Airborne gusts add vertical speed (0.8 of the head component) and yaw from
				     // the cross component clamped to ±20, each only when that channel is idle.
				     if (impulseVs == 0)  impulseVs  = headGustAdd * 0.8f;
                     crossGustAdd = sinRelWindDir * (imp-400);
                     if (crossGustAdd > 20) {
					    crossGustAdd = 20;
					 }
					 else if (crossGustAdd < -20) {
					 	crossGustAdd = -20;
					 }
                     if (impulseYaw == 0)  impulseYaw = crossGustAdd * -0.00006f;
			   }
			   // An airspeed pulse starts only when tasProgress has finished the previous one,
			   // that is, when impulseTasAsin is back at 0.
			   if (impulseTasAsin  == 0)  impulseTas = headGustAdd * 0.2f;
            }
            else {
               if (imp > 300) {  // Airspeed
                  if (impulseTasAsin  == 0)  impulseTas = code * 0.2f;
               }
               else if (imp > 200) {  // Yaw
                  impulseYaw = code * -0.00001f;
               }
               else if (imp > 100) { // Roll
                  impulseBank = code * 0.0001f;
               }
               else {
                  // 90 is the touchdown bounce that runDelta itself sends through this channel
                  // from the strut cycle.
                  if (imp==90) { // Touchdown bounce
                     impulseVs = 35;
                  }
                  else {
                     // Plain vertical-speed impulses are ignored on the ground.
                     if (!ground) {
                        impulseVs = code * 0.25f;
                     }
                  }
               }
            }
         }
      }

      // While an instructor set is recent, its field is left alone. Afterwards each field is
      // refreshed only when the value has moved past a threshold since the last push.
      if (setTrueHeadingInhibitor > 0) {
         setTrueHeadingInhibitor -= Core.delta;
      }
      else {
         if (Math.abs(hdgExForDisplay-longiHdg) > 0.02) {
           hdgExForDisplay = trueHeading;
           Core.instructor.iSituation.iAerodynamics.setHdg((int) (longiHdg/DEG2RAD));
         }
      }

      if (setTrueAltitudeInhibitor > 0) {
         setTrueAltitudeInhibitor -= Core.delta;
      }
      else {
         if (Math.abs(altitudeRealEx - altitudeReal) > 100) {
            altitudeRealEx = altitudeReal;
            // Altitude is sent to the display in hundreds, after a change of more than 100.
            Core.instructor.iSituation.iAerodynamics.setAltitude((int)altitudeReal / 100);
         }
      }

      if (setTrueAirspeedInhibitor > 0) {
         setTrueAirspeedInhibitor -= Core.delta;
      }
      else {
         if (Math.abs(tasRealEx - tasReal) > 5) {
            tasRealEx = tasReal;
            Core.instructor.iSituation.iAerodynamics.setAirspeed((int)tasReal);
         }
      }
      AirData.setData(altitudeReal,
                      oat,
                      tat,
                      tasWithGust,
                      iasReal,
                      machReal,
                      airspeedTrendAct,
                      shakeSpeed,
                      pressAlt,
                      angleOfAttack);

      // The '2' flag from updateStartPiBaHeAlVsTas marks a mouse drag. It is latched here and
      // released after the pause block below, once the flag changes.
      if (!mouseDragging) {
         if (Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer(null,'r',0).charAt(0) == '2') {
		    mouseDragging = true;
         }
         // The drift passed to the inertial reference is 0 below ground speed 0.1.
         InertialReference.setData(totalPitch,
                                   bank,
                                   altitudeRate,
                                   publicLongiHdg,
                                   slip,
                                   gsReal < 0.1 ? 0 : (float) driftAngByWind,
                                   fpv,
                                   gsReal);
      }

      if (!mouseDragging) {
         // Every 200 ms a non-client broadcasts the state, and incoming state strings are applied
         // only while not dragging. During a drag, a non-client keeps crash detection inhibited
         // for 20000.
         if ((networkTimer += Core.delta) >= 200) {
            networkTimer = 0;
            if (Network.notClient()) {
               sendSlowUpdater(1);
            }
         }
         if (Glob.qs[Glob.qsPiBaHeAlTas].isUpdated()) {
            readPiBaHeAlVs(Glob.qs[Glob.qsPiBaHeAlTas].transfer(null,'r',0).toString());
         }
      }
      else if (Network.notClient()) {
         MalfunctionsConseq.setCrashInhibit(20000);
      }

      // Checked every frame; it parses only when the start-state flag is set.
      readStartPiBaHeAlVsTas();

      cosPitch = (float) Math.cos(pitch);
      // sinPitch uses totalPitch, which includes nose-gear oscillation and compression, while
      // cosPitch uses plain pitch.
      sinPitch = (float) Math.sin(totalPitch);
      cosBank =  (float) Math.cos(bank);
      sinBank =  (float) Math.sin(bank);

      // Weight times g-force, clamped to 100000..600000, feeds the shaker-speed calculation.
      grWeightReal = zeroFuelWeightReal + fuelWeightReal;
      float gfw = grWeightReal * gForce;
      gForceWeight = gfw < 100000 ? 100000 : (gfw > 600000 ? 600000 : gfw);
      // Each hPa below 1013.25 raises pressure altitude by 27: 1003.25 hPa adds 270.
      pressAlt = altitudeReal - (Weather.fHpa - 1013.25f) * 27;
      oat      = Weather.fTemp;
      // The ram temperature rise grows with the square of airspeed: 500 adds 250000/7592 ≈ 32.9.
      // The result is capped at 99.
      tat      = oat + (tasReal * tasReal / 7592);
      if (tat > 99) {
		  tat = 99;
      }
      isaOatDev = oat - Calc.getIsaOat(altitudeReal);

      // On the ground below airspeed 80, wind is measured against heading; otherwise against
      // track, which is heading plus drift.
      if (ground  &&  tasReal < 80) {
         relativeWindDir = Weather.fWindDir * DEG2RAD - longiHdg;
      }
      else {
         relativeWindDir = (float) (Weather.fWindDir * DEG2RAD - (longiHdg + driftAngByWind));
      }
      cosRelWindDir = (float) Math.cos(relativeWindDir);
      sinRelWindDir = (float) Math.sin(relativeWindDir);
      headWind  = cosRelWindDir * Weather.totalWindSpd;
      crossWind = sinRelWindDir * Weather.totalWindSpd;

      totalShear = smoothImpulseTas + actHeadShear;  // Total effect on TAS

      float taWiGu = tasReal + totalShear;
      // On the ground the gusted airspeed never falls below head wind plus shear plus signed
      // ground speed. Example: head wind 10, no shear and 30 forward raise a raw 35 to 40.
      if (ground) {
	     movingBackwards = Math.abs(driftAngByWind) >  PI_HALF;
	     float tapeLim = headWind + totalShear + (movingBackwards ? -gsReal : gsReal);
		 tasWithGust = taWiGu < tapeLim ? tapeLim : taWiGu;
      }
      else {
		 movingBackwards = false;
		 tasWithGust = taWiGu;
	  }

      // Mach uses gusted airspeed less roll-back, and IAS is derived from that Mach and pressure
      // altitude.
      machReal = Calc.getMach(tasWithGust-rollBack,oat);
      iasReal  = Calc.getIas(pressAlt,machReal);
      if (Float.isNaN(iasReal)   || Float.isNaN(tasWithGust) || Float.isNaN(oat) || Float.isNaN(altitudeReal) || Float.isNaN(machReal)) { // NaN fallback
         iasReal = 400;
         System.out.println("iasReal: "+iasReal+"  tasWithGust: "+tasWithGust + "  oat: "+oat + "  altReal: " + altitudeReal + "  machReal: " + machReal + "  rollBack: " + rollBack +
                            "  taWiGu: " + taWiGu + "  revTasAdd: " + reverserTasAdd);
      }

      // Paused sim or loader: no forces are computed. Altitude (except when the loader is paused),
      // heading and airspeed only ease toward the values set by the instructor or network, then
      // the frame ends.
      if ( (Core.globSimPaused != 0)  ||  Core.loaderPaused) {

         if (sessionStart) {
            sessionStart = false;
            pitchProgress();
         }

         if (!Core.loaderPaused) {
            // The easing fraction is deltaAcc/200 capped at 1, so a 20 ms frame closes 10% of the
            // gap.
            float altDamperDelta = Core.deltaAcc / 200f;
            if (altDamperDelta >= 1) {
               altDamperDelta = 1;
            }
            if (altitudeDamper <= realElevWithStrut) {
               altitudeDamper = realElevWithStrut;
            }
  		    altitudeReal   = Calc.getSmoothExpo(altitudeDamper, altitudeReal,
			                                    altDamperDelta, 1/10f);
			height         = altitudeReal - Elevation.realElev;
			flightDkAlt    = altitudeReal + 28.412073f + 92.5f*sinPitch;
         }

         float headingInertiaDelta = Core.deltaAcc / headingInertia;
         if (headingInertiaDelta >= 1) {
            headingInertiaDelta = 1;
         }
         // Heading eases the short way round. With trueHeading 6.2 and target 0.1 the gap of 6.1
         // exceeds π, so the step uses 0.1 - (6.2 - 2π) ≈ 0.183 times the inertia fraction.
         if (trueHeading - targTrueHeading > PI) {
            hdgVelPerFrame =  (targTrueHeading - (trueHeading-PI_TWICE))* headingInertiaDelta;
         }
         else if (targTrueHeading - trueHeading > PI) {
            hdgVelPerFrame = (targTrueHeading - PI_TWICE - trueHeading)* headingInertiaDelta;
         }
         else {
        	hdgVelPerFrame = (targTrueHeading - trueHeading) * headingInertiaDelta;
         }
         trueHeading += hdgVelPerFrame;
         headingCulminator();

         // Paused frames skip lateralProgress, so longiHdg is copied from the heading here.
         publicLongiHdg = (float)trueHeading;
         longiHdg = publicLongiHdg;

         tasDamperDelta = Core.deltaAcc / 200f;
         if (tasDamperDelta >= 1) {
            tasDamperDelta = 1;
         }
         float tmpTasReal = tasReal + (tasDamper - tasReal) * tasDamperDelta;
         // Airspeed never goes below zero.
         if (tmpTasReal < 0) {
            tasReal = 0;
         }
         else {
            tasReal = tmpTasReal;
         }

         return;
      }

      // When a drag ends near a pole, the heading is converted between true and grid reference by
      // adding (north) or subtracting (south) longitude, then reapplied through setTrueHeading.
      if (Core.globSimPaused==0) {
         if (mouseDragging  &&  Glob.qs[Glob.qsStartPiBaHeAlVsTasYw].transfer(null,'r',0).charAt(0) != '2')
         {
            mouseDragging = false;
            if (realLat > 1.5533430222421885) { // North pole grid after reposition
               trueHeading = (trueHeading + realLon);
               targTrueHeading = trueHeading ;
               gridHdg = (float)trueHeading ;
               setTrueHeading((int) (trueHeading /DEG2RAD));
            }
            else if  (realLat < -1.5533430222421885) { // South pole grid after reposition
               trueHeading = (trueHeading - realLon);
               targTrueHeading = trueHeading ;
               gridHdg = (float)trueHeading;
               setTrueHeading((int) (trueHeading /DEG2RAD));
            }

            Core.instructor.iSituation.iPosition.plottTerrain.startRepaint();
         }
      }

      // Trend values are sampled every fifth frame; the four frames in between only add their
      // durations to frameSkipDelta.
      if (frameSkip < 4) {
         frameSkip++;
         frameSkipDelta += Core.deltaAcc;  // For changes per second calculations
      }
      else {

         // The shaker target is 50 on the ground with the nose below 5 degrees or IAS below 40;
         // otherwise it comes from flaps, weight, pressure altitude and CG.
         targShakeSpeed  = (ground  &&  (pitch<DEG2RAD*5  ||  iasReal<40)) ? 50
                                                                            : Calc.getShakerSpeed(flapExtension,gForceWeight,pressAlt,ctrOfGrav);


         checkNan(32);
         // remindLastIas holds the previous sample negated, so adding the current sample yields
         // the change. Below 30, the value 30 replaces IAS. Example: 200 then 201 over 400 ms
         // gives 1 × 7000/400 = 17.5, then clamped to ±70.
         if (iasReal<30) {
            airspeedTrendTarg = remindLastIas + 30;   // Differential filter ignoring 0 deadspot
            remindLastIas     = -30;
         }
         else {
			airspeedTrendTarg = remindLastIas + iasReal;
			remindLastIas     = -iasReal;
		 }

         airspeedTrendTarg *= 7000f/frameSkipDelta;
         if (airspeedTrendTarg > 70) {
		    airspeedTrendTarg  = 70;
		 }
		 else if (airspeedTrendTarg < -70) {
		    airspeedTrendTarg = -70;
		 }

         // Ground-speed change per second: a change of 2 over 400 ms gives 5, clamped to ±50.
         gsAccel = (gsReal-gsRealEx) * (1000f/frameSkipDelta);
         checkNan(33);
         if (gsAccel > 50) {
            gsAccel = 50;
         }
         else if (gsAccel < -50) {
            gsAccel = -50;
         }
         gsRealEx      = gsReal;
         frameSkip     = 0;
         frameSkipDelta = 0;
      }

      // Smoothing fraction deltaAcc/800, fixed at 0.1 for frames longer than 80 ms; a 20 ms frame
      // gives 0.025.
      float safeDelta = Core.deltaAcc > 80 ? 0.1f : Core.deltaAcc*(1/800f);
      // When the trend target reverses sign, the displayed trend first drops to zero instead of
      // gliding back through the old direction.
      if (  (airspeedTrendAct < 0 && airspeedTrendTarg > 0)  ||  (airspeedTrendAct > 0 && airspeedTrendTarg < 0)  ) {
		  airspeedTrendAct = 0;
      }
      airspeedTrendAct += (airspeedTrendTarg - airspeedTrendAct) * safeDelta;
      checkNan(34);
      // During a start-state load, the damped acceleration is held at zero.
      if (situInitLoop  >  0) {
		 gsAccelDamped = 0;
      }
      else {
         gsAccelDamped = Calc.getSmoothExpo(gsAccel,gsAccelDamped,safeDelta, 1/10f);
      }
      checkNan(35);
      if (gsAccelDamped > 50) {
         gsAccelDamped = 50;
      }
      else if (gsAccelDamped < -50) {
         gsAccelDamped = -50;
      }

      checkNan(36);
      // IAS per thousandth of Mach, with Mach floored at 0.001 for the division.
      milliMach2ias = (machReal < 0.001f ? 0.001f : iasReal / (machReal * 1000f));

      checkNan(37);
      // bankProgress runs first because it sets xw and ail, which yawProgressOfRudderAndAileron
      // and the side force below use. pitchProgress sets realElevWithStrut, which the ground
      // checks later in this frame use.
      bankProgress();

      pitchProgress();

      yawProgressOfRudderAndAileron();

      // Ground side force comes from crosswind, fades in between ground speeds 50 and 100 (75
      // gives 0.5), grows with precipitation, and acts perpendicular to the heading.
      if (ground) {
         float gsf = gsReal;
         if (gsf < 50) {
            gsf = 0;
         }
         else {
            if (gsf < 100) {
               gsf = (gsf - 50) / 50;
            }
            else {
               gsf = 1;
            }
         }
         sideForceTarg = xw * -0.05f * (1+Weather.fPrecipLevel*0.005f) * gsf;
         sideRad = (float)(trueHeading + PI_HALF64) % PI_TWICE;
      }
      else {
         // Airborne side force applies only with symmetric thrust, no gear asymmetry and rudder
         // opposite to bank. f = (rudderRef × -20 + sinBank) × -100, clamped to ±10.
         if (  (Math.abs(actThrustSym) < 0.0000007  &&  Gear.airSym==0 && ((rudderRef < 0 && sinBank > 0) || (rudderRef > 0 && sinBank < 0)))
               )
         {
            float f = (rudderRef * -20 + sinBank) * -100;
            sideForceTarg = f < -10 ? -10 : (f > 10 ? 10 : f);
            sideRad = (float)(trueHeading + PI_HALF64) % PI_TWICE;
         }
         else {
            sideForceTarg = 0;
         }
      }
      // Side force follows its target fifty times faster on the ground than in the air.
      sideForce = Calc.getSmoothExpo(sideForceTarg,sideForce,Core.deltaAcc * (ground ? 0.0005f : 0.00001f), 1/10f);


      // Minimum vertical speed relative to air mass
      float iasCoeff = iasReal;
      // Below 250 the IAS deficit is tripled: 200 gives 250 - 150 = 100.
      if (iasCoeff < 250) {
         iasCoeff = 250 - (250-iasCoeff) * 3;
      }

      // The IAS at which the lift term is neutral rises with weight: 380000 gives 490. Within 14
      // of stall, airborne and upright, it rises a further 20 per unit below stall + 14, and jumps
      // to +280 below stall.
      pitch0ias = 300 + grWeightReal/2000;
      if (iasReal < stallSpeed + 14  &&  !topDown  &&  !ground) {
         if (iasReal<stallSpeed) {
			pitch0ias += 280;
		 }
		 else {
            pitch0ias += (stallSpeed + 14 - iasReal) * 20;

		 }
      }

      checkNan(66);
      // Example: at height 60 the term is 60 × 0.12 = 7.2 below IAS 170, and half that at IAS 220.
      if (height < 120  &&  iasReal < 270) { // Enhanced lift near ground
         if (iasReal > 170) {
            groundEffect = (120-height) * 0.12f * ((270-iasReal) / 100);
         }
         else {
           groundEffect = (120-height) * 0.12f;
        }
      }
      else {
         groundEffect = 0;
      }

      // Ground-effect pitch between heights 100 and 300: positive above 200 and negative below.
      // Its size is 1.6 below IAS 170 and zero above 270.
      if (height < 300  &&  height > 100) {
         float iasf;
         if (iasReal > 270) {
            iasf = 0;
         }
         else if (iasReal < 170) {
            iasf = 1.6f;
         }
         else {
            iasf = (270 - iasReal) * 0.016f;
         }
         gndEffPitch = (height > 200) ? iasf : -iasf;
      }
      else {
         gndEffPitch = 0;
      }


      // Inverted flight uses shake speed less 4 as the stall limit, and ground effect lowers the
      // limit. Damper altitude of 55000 or more also counts as stalling, but never on the ground.
      float stsp = topDown ? shakeSpeed - 4 : stallSpeed;
      stalling =  (iasReal < stsp-groundEffect || altitudeDamper >= 55000)  &&  !ground;
      if (stalling) {
         // While stalled, the target sink grows by 0.005 per ms, down to -10.
         targVtVel -= Core.deltaAcc*0.005f;
         if (targVtVel < -10) {
            targVtVel = -10;
         }
         checkNan(67);
      }
      else {
         // Lift term: the sine of an IAS, flap, CG and pitch angle, times airspeed, plus the
         // impulse, minus a bank loss. Airborne it adds ground effect and vertical shear and
         // subtracts ice lift loss.
         targVtVel = (float) Math.sin((iasCoeff + Flaps.lift + (ctrOfGrav-20) - pitch0ias)/3000 + pitch * 0.9f)
                               * (tasReal<0 ? 0 : tasReal * 0.0927368f)
                               + impulseVs
                               - sinBank*sinBank*1.5f;
         if (!ground) {
            targVtVel += groundEffect*0.015f + vertShear - Ice.antiLift;
         }

         // Near the ground, with flaps below 25, accelerating and pitched above 0.105, extra climb
         // is added in proportion to each of these.
         if (height < 20  &&  flapExtension < 25  &&  airspeedTrendAct>0  &&  pitch>0.10471976f) {
            targVtVel += airspeedTrendAct*(20-height)*(pitch-0.10471976f)*0.02f;
         }
         checkNan(68);
      }

      // Inverted flight turns lift through cosBank, scaled by 4.
      topDownLift = (topDown) ? -cosBank : 0;
      targVtVel -= topDownLift * 4;

      // Vertical impulses decay by 0.1 per ms toward zero, so the bounce of 35 lasts 350 ms.
      if (impulseVs > 0) {
         impulseVs -= Core.deltaAcc * 0.1f;
         if (impulseVs < 0) {
            impulseVs = 0;
         }
      }
      else if (impulseVs < 0) {
         impulseVs += Core.deltaAcc * 0.1f;
         if (impulseVs > 0) {
            impulseVs = 0;
         }
      }
      if (targVtVel < -50) {
         targVtVel = -50;
      }
      else if (targVtVel > 50) {
         targVtVel = 50;
      }

      // Pitch within ±0.122 counts as level. Beyond that, the excess, scaled by 1.0843374, tilts
      // the speed vector, and tasProgress reduces latTas by its cosine.
      if (Math.abs(pitch) < 0.12217305f) {
	     vertTasPathAngle = 0;
      }
      else {
         vertTasPathAngle = (pitch<0) ? pitch + 0.12217305f : pitch - 0.12217305f;
         checkNan(69);
         vertTasPathAngle *= 1.0843374f;
         checkNan(70);
      }

      // Vertical-speed inertia is 1900 during impulses or stall, weight-based on the ground
      // (280000 gives 196, floored at 10), and decaying toward 1 in the air.
      if (  (Math.abs(impulseVs) > 0)  ||  stalling ) {
	     vsInertia = 1900;
      }
      else if (ground) {
         vsInertia = grWeightReal*0.0007f;
         if (vsInertia < 10) {
            vsInertia = 10;
         }
      }
      else {
         if (vsInertia > 1) {
            // Large inertia or a fast descent decays quickly and, once at or below 400, drops
            // straight to 1 through the floor below. Otherwise it decays slowly and also damps the
            // target.
            if (vsInertia > 400  ||  altitudeRate < -100) {
               vsInertia -= Core.deltaAcc * 0.5f;
               if (vsInertia <= 400) {
                  vsInertia = 0;
               }
            }
            else {
               vsInertia -= Core.deltaAcc * 0.01f;
               targVtVel /= 1f + (vsInertia-1) * 0.005f;
            }
            if (vsInertia < 1) {
               vsInertia = 1;
            }
         }
      }

      // vtVel closes deltaAcc/vsInertia of the gap each frame and snaps to the target once that
      // fraction reaches 1.
      float vtVelRate = Core.deltaAcc / vsInertia;
      if (vtVelRate >= 1) {
		 vtVel = targVtVel;
      }
      else {
         vtVelTrend = (targVtVel - vtVel) * vtVelRate;
		 vtVel += vtVelTrend;
      }

      // tasProgress runs after vtVel is known, because climb and descent enter its target
      // airspeed.
      tasProgress();

      // This factor times 60000 gives the 1092 used for altitudeRate, so the two agree. Example:
      // vtVel 10 over 20 ms adds 3.64.
      float vtRate = vtVel*Core.deltaAcc * 0.0182f; // Altitude change per frame
      if (vtRate > 100) {
         vtRate = 100;
      }
      else if (vtRate < -100) {
         vtRate = -100;
      }
      altitudeDamper += vtRate;


      // Hard ceiling of 65000 for the damper, logged when hit.
      if (altitudeDamper > 65000f) {
         System.out.println("EXCEED "+altitudeDamper+" "+vtRate);
	     altitudeDamper = 65000f;
	     vtRate = -10;
      }

      // After touchdown the strut follows sin(cycle × 0.2 degrees) × mainGearStrutMax. A cycle of
      // 450 gives full amplitude; 900 and 0 give none.
      if (mainGearStrutCycle > 0) {
         mainGearStrutCycle -= Core.deltaAcc;
         if (mainGearStrutCycle <= 0) {
            mainGearStrutCycle = 0;
         }
         else {
            // When under 300 ms of the cycle remain, a bounce is armed and no vertical impulse is
            // running, a non-client on the ground sends bounce impulse 90 once. Speed-brake drag
            // of 66 or more prevents it.
            if (mainGearStrutCycle < 300  &&  bouncer > 0  &&  impulseVs==0  &&  ground  &&  FlightControls.spdBrkAirDrag < 66  &&  Network.notClient())  {
               bouncer = -1;  // Only bounce once
               Glob.qi[Glob.qiWxImpulse].transfer(90,'w',1);
            }
         }
         mainGearStrut = (float) (Math.sin(mainGearStrutCycle*0.2f*DEG2RAD)*mainGearStrutMax);
      }
      else {
         mainGearStrut = 0;
      }


      checkNan(84);
      // Within 2 of the strut-adjusted ground, the damper is floored to it and a non-client
      // publishes on-ground. The ground flag itself changes only when read back below.
      if (altitudeDamper  < realElevWithStrut + 2) {
         if (altitudeDamper <= realElevWithStrut) {
		    altitudeDamper     = realElevWithStrut;
		 }
		 checkNan(85);
         if (!ground  &&  Network.notClient()) {
            Glob.qi[Glob.qiOnGround].transfer(1,'w',1);
         }
      }
      else {
		 // When stopped on the ground but above the surface, the damper settles linearly down to
		 // it.
		 if (gsReal == 0  &&  ground  &&  altitudeDamper > realElevWithStrut) {
            altitudeDamper = Calc.getLinear(realElevWithStrut,altitudeDamper,Core.delta*0.001f);
		 }
         // Liftoff is published only more than 10 above ground, outside a start-state load, and
         // once Elevation.quickTransTimer is not positive.
         if (situInitLoop <= 0  &&  ground  &&  altitudeDamper > realElevWithStrut+10  &&  Elevation.quickTransTimer <= 0  &&  Network.notClient()) {
            Glob.qi[Glob.qiOnGround].transfer(0,'w',1);
         }
	  }

      if (Glob.qi[Glob.qiOnGround].isUpdated()) {
         ground = (Glob.qi[Glob.qiOnGround].transfer(0,'r',0)!= 0);
      }

      // Air/ground transition, handled once per change of the flag.
      if (groundEx != ground) {

         groundEx = ground;

         if (ground) {
            mainGearStrutCycle = 900;
            // her is the height rate at touchdown; below -1500 the aircraft crashes.
            float her = Elevation.heightRate;
            Gear.firstTouchDown();
            if (her < -1500)  OvhdElecEngCont.crash();

            // A bounce is armed when the descent is faster than 0.003 × weight (900 at 300000) but
            // slower than 2000, with main gear down and not stalling.
            if (her < grWeightReal * -0.003f  &&  her > -2000  &&  !Gear.allMainUp  &&  !stalling) {
               bouncer = 1;
            }
            // Strut amplitude is 0.003 per unit of descent: -300 gives 0.9, -900 and beyond give
            // 3, and a rising touchdown gives 0.
            mainGearStrutMax   = her >       0 ? 0 : (her < -900 ? 3 : her*-0.003f);
            FmcVnav.situSafeAirGround();
            Acars.airGround();
            Pnf.airGroundEvent();
            Fire.trueTouchDown();
            EngineAutostart.reset();

            // The de-crab target is half of drift less four times the heading rate per second; the
            // fraction is a little lower for precipitation levels 100, 200 and 300. The result is
            // clamped to ±0.15.
            if (Core.situLoadedTime > 4) {
               selfDecrabTarg = driftAngByWind -  (actHdgVelPerSec * 4);
               if (Weather.fPrecipLevel == 100 ) {
                  selfDecrabTarg *= 0.47;
               }
               else if (Weather.fPrecipLevel == 200 ) {
                  selfDecrabTarg *= 0.44;
               }
               else if (Weather.fPrecipLevel == 300) {
                  selfDecrabTarg *= 0.41;
               }
               else{
                  selfDecrabTarg *= 0.5;
               }
               if (selfDecrabTarg < -0.15) {
                  selfDecrabTarg = -0.15;
               }
               else if (selfDecrabTarg > 0.15) {
                  selfDecrabTarg = 0.15;
               }
            }

            // Fatal landing: descent faster than 2000, or main gear up with descent faster than
            // 500 or pitch below 0.054. The code passed is 2 for positive pitch and 1 otherwise.
            if (  (her < -2000)  ||
                  (Gear.allMainUp  && (  her < -500
                                       || (pitch < 0.05410520639270544)
                                      )
                  )
               )
            {
               MalfunctionsConseq.setFatal(pitch > 0 ? 2 : 1);
            }
            else if (Gear.allMainUp  &&  her < -137) {
                 if (her < -234) {
                     if (bank > -DEG2RAD*2) {
                        if (bank > 0) {
                           Malfunction.fod2.activateSevere();
                        }
                        else {
                           Malfunction.fod2.activateNonSevere();
                        }
                     }
                     if (bank < DEG2RAD*2) {
                        if (bank > 0) {
                           Malfunction.fod3.activateNonSevere();
                        }
                        else {
                           Malfunction.fod3.activateSevere();
                        }
                     }
                 }
                 else {
                    if (bank > -DEG2RAD*2) {
                       Malfunction.fod2.activateNonSevere();
                    }
                    if (bank < DEG2RAD*2) {
                       Malfunction.fod3.activateNonSevere();
                    }
                 }
                 if (bank > DEG2RAD*2.5f) {
                    Malfunction.fod1.activateNonSevere();
                 }
                 if (bank < -DEG2RAD*2.5f) {
                    Malfunction.fod4.activateNonSevere();
                 }
            } // fod
            else {
               // Gear-down touchdowns with bank beyond ±0.122 activate fod1 for positive bank or
               // fod4 for negative.
               if (bank > 0.12217305f) {
                  Malfunction.fod1.activateNonSevere();
               }
               else if (bank < -0.12217305f) {
                  Malfunction.fod4.activateNonSevere();
               }
            }
         }
         else {
            // Liftoff notifies the same subsystems as touchdown, except gear and fire.
            FmcVnav.situSafeAirGround();
            Acars.airGround();
            Pnf.airGroundEvent();
            EngineAutostart.reset();
         }
      }


      // altitudeReal eases toward the damper at deltaAcc/200 per frame, and both are capped at
      // 55000.
      float altDampDelta = Core.deltaAcc  / 200f;
      checkNan(86);
      if (altDampDelta >= 1) {
         altDampDelta = 1;
      }
  	  altitudeReal   = Calc.getSmoothExpo(altitudeDamper, altitudeReal,
	 		                                altDampDelta, 1/10000f);
	  if (altitudeDamper > 55000f  ||  altitudeReal > 55000f) {
		    altitudeDamper     = altitudeReal         = 55000f;
      }
      checkNan(87);

      elev = Elevation.realElev;
	  if (situInitLoop <= 0  ||  !ground) {
	      height = altitudeReal - Elevation.realElev; // No recalc while repositioning on ground
      }
      checkNan(88);

   	  // Flight-deck altitude: fixed offsets plus the pitch term, less strut compression.
   	  flightDkAlt = altitudeReal + 28.412073f + 92.5f*sinPitch - mainGearStrut;
      checkNan(89);

      // On the ground, altitude rate is measured every 200 ms from the altitude change: a rise of
      // 1 over 200 ms gives 1/200 × 60000 = 300, clamped to ±9999.
      if (ground) {
         if (altRateSlow < 200) {
	        altRateSlow += Core.deltaAcc;
		    if (altRateSlow >= 200) {
	           targAltitudeRate = (altitudeReal - lastAltitudeRealForFpv) / altRateSlow * 60000f;
               checkNan(90);
			   if (targAltitudeRate > 9999) {
			      targAltitudeRate =  9999f;
			   }
			   else if (targAltitudeRate < -9999) {
			      targAltitudeRate = -9999f;
	           }
	           lastAltitudeRealForFpv = altitudeReal;
	           altRateSlow = 0;
		       if (ground) {
				   if (fpvOnGndCount < 8) {
				       fpvOnGndCount++;
				   }
			   }
			   else {
               	   fpvOnGndCount = 0;
               }
		    }
         }
         // The flight-path altitude rate is driven to zero below gsFeet 1000, or below 3000 when
         // decelerating. Otherwise it follows Elevation.altRate, slowly below 3000 and faster
         // above.
         if (gsFeet < 1000  ||  (gsFeet < 3000  &&  gsAccelDamped < 0)) {
            fpvAltRate += (0 - fpvAltRate) * altDampDelta * 0.07;	// Dummy ground physics to prevent crazy FPV
         }
	     else if (gsFeet < 3000) {
            fpvAltRate += (Elevation.altRate - fpvAltRate) * altDampDelta * 0.07;
         }
	     else {
	        fpvAltRate += (Elevation.altRate - fpvAltRate) * altDampDelta * 0.2;
	     }
      }
      else {
         // In the air the ground sampler is reset, and the target rate is vtVel × 1092.
         altRateSlow = 0;
         lastAltitudeRealForFpv = altitudeReal;
         targAltitudeRate = vtVel * 1092;
         fpvAltRate += (targAltitudeRate - fpvAltRate) * altDampDelta * 0.1;
      }
      altitudeRate += (targAltitudeRate - altitudeRate) * altDampDelta * 0.1;
      checkNan(91);

      // Heading runs after altitude, so it sees this frame's bank, yaw and thrust asymmetry.
      headingProgress();
      checkNan(100);
      // Load factor: 1/|cos bank| - 1 + cos pitch - 30 × pitch rate, with the sign flipped when
      // inverted. cos bank is floored at 0.17. At 60 degrees bank, level pitch and no pitch rate
      // it gives 2 - 1 + 1 = 2.
      float cosB = Math.abs(cosBank);
      if (cosB < 0.17f) { // 80 degrees
		  cosB = 0.17f;
	  }
      // If heading velocity from pitch opposes the bank, cosB blends toward 1 by 100 × its size,
      // removing the bank term entirely at 0.01 or more.
      if ( (bank < 0 && hdgVelByPitch > 0) || (bank > 0 && hdgVelByPitch < 0)) {
         float hvp = Math.abs(hdgVelByPitch) * 100;
         if (hvp > 1) {
			cosB = 1;
		 }
		 else {
            cosB = cosB * (1-hvp) + hvp;
		 }
      }
      gForce = (Math.abs(1/cosB) -1 +  cosPitch - ptVel*30) * topDnFac;


      checkNan(101);

      // Shaker speed moves linearly on the ground and eases in the air; stall speed sits
      // Flaps.stallBuffet below it.
      if (ground) {
         shakeSpeed = Calc.getLinear(targShakeSpeed,shakeSpeed,Core.deltaAcc*0.017f);
      }
      else {
         shakeSpeed = Calc.getSmoothExpo(targShakeSpeed,shakeSpeed,Core.deltaAcc*(1/1000f), 1/10f);
      }

      stallSpeed = shakeSpeed - Flaps.stallBuffet;

      checkNan(102);
      lateralProgress();

      publicLongiHdg = longiHdg;
      // Magnetic variation is refreshed every frame only near a pole or above simulation speed 1.
      // Otherwise runLento refreshes it, and together the two conditions cover every latitude.
      if (Math.abs(realLat) > 1.5699236621688994  ||  Core.simSpeed > 1) {
         magVarNew = Calc.getMagvar((float)realLat,(float)realLon) * DEG2RAD * 0.1f;
         checkNan(107);
      }
      magVar = magVarNew;
   } // runDelta() end

   // -----------------------------------------------------------------------------------------------------------------

   static void bankProgress() {

      // Roll model. The target roll rate comes from aileron, elevator-bank coupling and thrust
      // asymmetry, and is integrated into targBank with drag and a centring force. Ground, pod and
      // wing clearance limits apply, and bank eases toward targBank plus ground, crab,
      // fifth-engine, ice and fuel offsets. xw is read here for the rest of the frame.
      xw = Weather.realXwind;

      ail = FlightControls.getAerodynamicAileron();
      // Above IAS 97, roll rate scales with IAS/280; below it, aileron has no effect.
      if (iasReal > 97f) {
	     targBkVel = ail*0.0018f + FlightControls.getAerodynamicElevator()*-0.0001f*sinPitch*sinBank;
	     targBkVel *= iasReal/280f;
	     // With strong thrust asymmetry, bank beyond 0.471 on the same side and a matching
	     // finalSym, the asymmetry adds roll into the bank, unless inverted.
	     if ( (  (actThrustSym<-0.0000007f && bank<-0.47123888f && finalSym<-0.000002f)
		          ||
                 (actThrustSym> 0.0000007f && bank> 0.47123888f && finalSym> 0.000002f)
                )  &&  !topDown
		    ) {
	       targBkVel -= actThrustSym*sinBank*sinBank*2500f - ail*0.001f;
	     }
      }
      else {
         targBkVel = 0f;
      }

      checkNan(39);

      float bankInertiaDelta = Core.deltaAcc / bankInertia;
	  if (ground) {
         // On the ground, a bank beyond 0.1134 counts as a pod strike and makes roll five times
         // stiffer.
         if (absBank > 0.1134464f) {
            podstrike = true;

            bankInertiaDelta *= 5;
         }
         else {
            podstrike = false;
         }

         // The gear attitude adjusts targBank. When it reports a bank limit, targBkVel is pushed
         // by ±0.01 divided by sim speed.
         targBank = GearAttitude.now.getBank(targBank);
         if (GearAttitude.now.bLim > 0) {
            targBkVel += 0.01f / Core.simSpeed;
         }
         else if (GearAttitude.now.bLim < 0) {
            targBkVel += -0.01f / Core.simSpeed;
         }

         wingstrike = false;

         crabBankAdd = 0;
         if (!Gear.allMainUp) {
            // Ground bank target: crosswind tilt of xw/25 degrees, minus aileron and slip, with
            // slip fading out between IAS 50 and 100.
            gndBankTarg = DEG2RAD* (xw/25f);
            // Aileron tilt grows with IAS above 20 and is clamped to ±3 degrees: input 0.5 at IAS
            // 120 gives 0.5 × 0.003 × 100 = 0.15.
            float ai = iasReal < 20 ? 0 : ail*0.003f*(iasReal-20);
            if (ai>3) {
			    ai = 3;
			}
			else if (ai<-3) {
			    ai = -3;
			}
            if (iasReal < 50) {
               gndBankTarg -= (ai + slip)*DEG2RAD;
            }
            else {
               if (iasReal < 100) {
                  gndBankTarg -= (ai + slip * (100-iasReal) / 50f)*DEG2RAD;
               }
               else {
			      gndBankTarg -= ai*DEG2RAD;
			   }
            }
            // The ground bank target is clamped to ±0.0524.
            if (gndBankTarg > 0.05235988f) {
               gndBankTarg = 0.05235988f;
            }
            else if (gndBankTarg < -0.05235988f) {
               gndBankTarg = -0.05235988f;
            }
            // Once the nose is raised above the nose-gear limit, crosswind adds more tilt.
            if (pitch > gearPitchDn + DEG2RAD * 0.5f) {
               gndBankTarg += xw*0.0005f;
            }
            // Below IAS 20 the target shrinks, to 0.4 of itself at standstill and full size at 20.
            if (iasReal < 20) {
               gndBankTarg *= 0.4f + iasReal * 0.03f;
            }
         }
         else {
            gndBankTarg = 0;
         }
      }
      else {
         gndBankTarg = 0;

         // A stall pushes the roll rate in the direction that deepens the current bank.
         if (stalling) {
		    targBkVel += bank<0 ? 0.001f : -0.001f;
	     }

         // Damper
         if (Math.abs(pitch) < 1.0471975511965976) {
            if (absBank < 0.5235987755982988) {
               targBkVel -= slip * 0.004f;
            }
            else if (absBank < 1.0471975511965976) {
               float f = 1 - (absBank-0.5235988f) / 0.5235988f;
               targBkVel -= slip * 0.004f * f;
            }
         }

		 // Below height 30, bank is limited by pod clearance asin(height/68) + 0.1134, which is
		 // 0.1134 at height 0. Exceeding it clamps targBank, sets podstrike and stiffens roll
		 // fivefold.
		 if (height < 30) {
			 float podClearance = (float) Math.asin(height/68f) + 0.1134464f;
			 if (bank > podClearance) {
				 targBank = podClearance;
				 podstrike = true;
				 bankInertiaDelta *= 5;
			 }
			 else if (bank < -podClearance) {
				 targBank = -podClearance;
				 podstrike = true;
				 bankInertiaDelta *= 5;
			 }
			 else {
				 podstrike = false;
			 }
			 wingstrike = false;
		 }
		 else if (height < 105) {
			 // Between heights 30 and 105, wing clearance asin(height/105) + 0.192 applies the
			 // same way and sets wingstrike.
			 float wingClearance = (float) Math.asin(height/105f) + 0.19198622f;
			 if (bank > wingClearance) {
				 targBank = wingClearance;
				 wingstrike = true;
				 bankInertiaDelta *= 5;
			 }
			 else if (bank < -wingClearance) {
				 targBank = -wingClearance;
				 wingstrike = true;
				 bankInertiaDelta *= 5;
			 }
			 else {
				 wingstrike = false;
			 }
			 podstrike = false;
		 }
		 else {
			 podstrike = false;
			 wingstrike = false;
		 }
		 // Airborne thrust asymmetry adds crab bank, which the heading turn then excludes.
		 crabBankAdd = actThrustSym * -1000;
      }

      // gndBank eases to its target in the air as well, so it returns to zero after liftoff.
      gndBank = Calc.getSmoothExpo(gndBankTarg,gndBank,Core.deltaAcc*0.005f, 1/10000f);



      // The per-frame step is capped at 1000 ms, so a long frame cannot overshoot.
      float bankDragDelta = Core.deltaAcc;
      if (bankDragDelta > 1000) {
         bankDragDelta = 1000;
      }

      checkNan(40);
      bkVelAccel = Core.deltaAcc * 0.003f;
      if (bkVelAccel > 1) {
         bkVelAccel = 1;
      }
      bkVel += (targBkVel - bkVel) * bkVelAccel;
      // Roll rate, offset by finalSym × 350, is integrated into targBank, scaled by frame time
      // over bankDrag. The bank impulse applies here, then ramps to zero.
      targBank -= (bkVel - finalSym*350)*(bankDragDelta/bankDrag) + impulseBank;
      impulseBank = Calc.getLinear(0,impulseBank,Core.deltaAcc * 0.00001f);

      checkNan(41);
      // Centring force toward level: targBank (capped at ±0.785) times cos pitch times 0.00003,
      // kept within 0.000003..0.002 per ms, and never pushing past zero. Level pitch at 0.5 bank
      // loses 0.000015 × 20 = 0.0003 in a 20 ms frame.
      if (targBank != 0) {
         float tb = targBank;
         if (tb > 0.7853982f) {
            tb = 0.7853982f;
         }
         else if (tb < -0.7853982f) {
            tb = -0.7853982f;
         }
         bankBackForce = tb * cosPitch * 0.00003f;
         checkNan(42);
         if (targBank > 0) {
            if (bankBackForce > 0.002f) {
               bankBackForce = 0.002f;
            }
            else if (bankBackForce < 0.000003f) {
               bankBackForce = 0.000003f;
            }
            targBank -= bankDragDelta * bankBackForce;
            if (targBank < 0) {
               targBank = 0;
            }
         }
         else {
            if (bankBackForce < -0.002f) {
               bankBackForce = -0.002f;
            }
            else if (bankBackForce > -0.000003f) {
               bankBackForce = -0.000003f;
            }
            targBank -= bankDragDelta * bankBackForce;
            checkNan(43);
            if (targBank > 0) {
               targBank = 0;
            }
         }
      }
      checkNan(44);
      if (bankInertiaDelta >= 1) {
      	bankInertiaDelta = 1;
      }
      checkNan(45);
      // Bank closes deltaAcc/bankInertia of the gap to targBank plus offsets. On the ground the
      // fifth-engine and fuel offsets are scaled down, and crab and ice are left out.
      if (ground) {
		 bank += (targBank + gndBank + fifthEngBnk*0.2f + WgtBal.fuelSym*0.1f - bank) * bankInertiaDelta;
      }
      else {
		 bank += (targBank + gndBank + crabBankAdd + fifthEngBnk + Ice.liftSym + WgtBal.fuelSym - bank) * bankInertiaDelta;
	  }
      absBank = Math.abs(bank);
      // The bank used for turning excludes crab bank. It is zeroed below airspeed 50, scaled
      // between 50 and 100 (75 gives half), and clamped to ±0.7.
      cosBankForHdg = (float) Math.cos(bank-crabBankAdd);
      sinBankForHdg = (float) Math.sin(bank-crabBankAdd);
      if (tasReal < 100) {
         if (tasReal < 50) {
            sinBankForHdg = 0;
         }
         else {
            sinBankForHdg *= (tasReal-50) / 50f;
         }
      }
      if (sinBankForHdg > 0.7f) {
         sinBankForHdg = 0.7f;
      }
      else if (sinBankForHdg < -0.7f) {
         sinBankForHdg = -0.7f;
      }

      checkNan(46);
      // The rewrap comes last, after absBank is updated, so topDown reflects this frame's bank.
      bankCulminator();
      checkNan(47);
   } // bankProgress() end



   static void pitchProgress() {
	  // Pitch model. Elevator, trim, speed, damping, ground-effect, tail, thrust and CG terms are
	  // summed into ptVel, which is integrated into targPitch. Pitch then eases toward targPitch
	  // within tail and nose-gear limits. phugoidDamp is vertical speed × 0.2, sign-flipped when
	  // inverted.
	  float phugoidDamp = vtVel * topDnFac * 0.2f;

	  float aeTrim = stabTrimFac;
      // Trim authority grows below pressure altitude 20000: at 10000 it adds -7.
      if (pressAlt < 20000) {
	     aeTrim -= (20000-pressAlt) * 0.0007f;
   	  }

      float rotAcc = 0;
   	  // The ground-effect rotation boost grows with airspeed trend above 5, reaching 0.1 at 15.
   	  if (airspeedTrendAct  > 15) {
   	     rotAcc = 0.1f;
   	  }
   	  else {
         if (airspeedTrendAct > 5) {
			rotAcc = (airspeedTrendAct-5)*0.01f;
      	 }
   	  }

      // On the ground, controls lose effect at low IAS: full above 110, none below 70, and 0.5 at
      // 90.
      float flightCtrl = (  FlightControls.getAerodynamicElevator()*(1+groundEffect*rotAcc) + aeTrim + Doors.pitch + FlightControls.spdBrkPitchAdd)
                            *
                            (  (iasReal > 110  ||  !ground)  ?  1  :  iasReal < 70  ?  0  :  (iasReal-70)/40  );


	  // Tail damping near the ground grows with nose-up pitch above 4 degrees and with closeness
	  // to the ground below height 60.
	  if (height < 60  &&  pitch > DEG2RAD * 4) {
		 taildamp = (60-height) * 4*(pitch-DEG2RAD*4);
	  }
	  else {
		 taildamp = 0;
	  }
      // Pitch acceleration. Every term is subtracted from targPitch below, and the sum is scaled
      // by CG effectivity over pitchDrag.
      ptVel =   ( flightCtrl
                  - (iasReal - pitch0ias) * 0.1f
                  + phugoidDamp
                  - gndEffPitch
                  + taildamp
                  - engSpoolTrend
                  - thrustPitch
                  + ctrOfGravFac
                ) * pitchEffectivity / pitchDrag;


      checkNan(48);

      if (ground) {
         // Ground terms: acceleration and IAS, a CG-weighted seesaw term below IAS 100 when not
         // decelerating, and a constant 0.001 when accelerating nose-low with flaps below 25.
         ptVel += -gsAccelDamped/5000f + (200-iasReal)/50000f;
         if (gsAccelDamped >= 0  &&  GearAttitude.now.seesaw  &&  iasReal < 100) {
            ptVel -= ctrOfGrav * 0.0000041f * (100-iasReal);
         }
         hdgVelByPitch = 0;
         if (airspeedTrendAct > 0  &&  pitch < 0.05235988f  &&  flapExtension < 25) {
            ptVel += 0.001;
         }
      }
      else {
         // Airborne, elevator input in a bank gives heading velocity proportional to sin² bank,
         // signed by bank side and eased in.
         hdgVelByPitch = Calc.getSmoothExpo((flightCtrl + 55) * 0.7f * sinBank*sinBank* (sinBank < 0 ? 0.0004f : -0.0004f),hdgVelByPitch,Core.deltaAcc*0.003f,0.0001f);
         checkNan(50);
	     // The pitch rate splits by bank: the cos-bank part stays in pitch, yaw rate enters
	     // through sin bank, and steep banks beyond sin 0.5 add pitch drop.
	     ptVel = ptVel*cosBank  +  ywVel*0.2f* sinBank  + sinBank*sinBank*0.001f * cosPitch;
	     float steepBnkFall = Math.abs(sinBank);
         if (steepBnkFall > 0.5f) {
	        ptVel += (steepBnkFall-0.5f) * 0.003f;
	     }
	     checkNan(51);
      }
	  if (stalling) {
		 // A stall adds a fixed pitch term every frame.
		 ptVel += 0.003f;
      }
      checkNan(52);

      // Pitch inertia grows with weight: 300000 gives deltaAcc/1200.
      float pitchInertiaDelta = Core.deltaAcc / (600 + grWeightReal*0.002f);
      checkNan(53);
      if (pitchInertiaDelta >= 1) {
         pitchInertiaDelta = 1;
      }
      float pitchDragDelta = Core.deltaAcc;
      if (pitchDragDelta > 1000) {  // No overshooting
         pitchDragDelta = 1000;
      }
      // targPitch moves by ptVel × frame × 0.0182, the same per-ms factor used for altitude. On
      // the ground it is capped at 0.5236.
      targPitch -=  ptVel*pitchDragDelta * 0.0182f;
      if (ground  &&  targPitch > 0.5235988f) {
         targPitch = 0.5235988f;
      }


	  checkNan(54);
	  // Strut height moves linearly to the gear attitude value and lifts the reference ground
	  // elevation.
	  strut         = Calc.getLinear(GearAttitude.now.strut,strut,Core.deltaAcc * 0.0006f);
      realElevWithStrut = elev + strut;
      // ptch is the candidate pitch after this frame's easing; the limits below are checked before
      // it is committed.
      float ptch = pitch+(targPitch-pitch)*pitchInertiaDelta;
      // On the ground the tail limit follows the gear attitude plus flight path. Exceeding it sets
      // tailstrike and pins pitch with zero rate.
      if (ground) {
		 gearPitchUp = Calc.getLinear(GearAttitude.now.pLimUp+fpv,gearPitchUp,Core.deltaAcc * 0.00001f);
		 gearPitchDn = Calc.getLinear(GearAttitude.now.pLimDn+fpv,gearPitchDn,Core.deltaAcc * 0.00001f);

		 if (ptch > gearPitchUp) {
			pitchRate = 0;
			pitch = gearPitchUp;
			tailstrike = true;
		 }
		 else {
			 pitchRate = pitch - ptch;
			 pitch = ptch;
			 tailstrike  = false;
		 }
      }
	  else if (height < 105) {
		 gearPitchUp = GearAttitude.now.pLimUp;
         gearPitchDn = GearAttitude.now.pLimDn;
         float clearance = (float) Math.asin(height/105f) + 0.21816616f + fpv;
         if (ptch > clearance) {
            pitchRate = 0;
            pitch = clearance;
            tailstrike = true;
         }
         else {
            pitchRate = pitch - ptch;
            pitch = ptch;
            tailstrike = false;
         }
	  }
	  else {
		 gearPitchUp = GearAttitude.now.pLimUp;
         gearPitchDn = GearAttitude.now.pLimDn;
         pitchRate = pitch - ptch;
         pitch = ptch;
         tailstrike = false;
	  }

      // Nose gear on the ground. After 8 ground samples, pitch below the nose limit is pinned to
      // it; before that, negative pitch sets targPitch to zero. noseGearOsc acts as a phase: -2π
      // means armed, a touchdown sets 4π with an amplitude from pitch rate, and it then decays to
      // 0.
      if (ground) {
         if (fpvOnGndCount >= 8) {
 		     if (pitch < gearPitchDn) {
				pitchInertiaDelta *= 9-fpvOnGndCount;
		        if (noseGearOsc == -PI_TWICE) {
		           noseGearAmpl = pitchRate*10 / Core.deltaAcc;
		           noseGearOsc = PI_TWICE*2;
		        }
		        pitch = targPitch = gearPitchDn;
		     }
		     else if (noseGearOsc==0  &&  pitch > gearPitchDn + DEG2RAD) {
		        noseGearOsc = -PI_TWICE;
		     }
	     }
         else {
			if (pitch + 0.001745329238474369 < 0) {
                targPitch = 0;
                pitchInertiaDelta *= 20;
              	if (noseGearOsc == -PI_TWICE) {
				  noseGearAmpl = pitchRate*10 / Core.deltaAcc;
                  noseGearOsc = PI_TWICE*2;
				}
			}
            else {
  	           if (noseGearOsc == 0 && pitch > gearPitchDn) {
                  noseGearOsc = -PI_TWICE;
                }
            }
         }
     }
     else {

		 if (noseGearOsc == 0) {
			 noseGearOsc = -PI_TWICE;
		 }
		 if (stalling  &&  targPitch > 0.82030475f) {
			 targPitch -= 0.0001f * Core.deltaAcc;
         }
     }


     // The phase decays with pitch inertia, and the sine is weighted by phase²/2π so the wobble
     // fades as it runs. A start-state load or a gear attitude without nose damping cancels it.
     if (noseGearOsc  > 0) {  // Nose gear oscillation after touchdown
	   if (situInitLoop > 0  ||  !GearAttitude.now.noseDampened) {
         noseGearAmpl = 0;
         noseGearOsc  = 0;
       }

        noseGearOsc -= pitchInertiaDelta * 5.5f; // Attenuation

        if (noseGearOsc <= 0) {
			noseGearOsc = 0;
		}
        noseGearOscSine = (float) Math.sin(noseGearOsc) * noseGearAmpl *  ( noseGearOsc * noseGearOsc / PI_TWICE );

     }
     // Braking deceleration compresses the nose gear in proportion, quickly when no oscillation is
     // running. Otherwise the compression relaxes to zero.
     if (Gear.noseGearTouchedDown  &&  gsAccelDamped < 0  &&  GearAttitude.now.noseDampened
         &&   (!movingBackwards  ||  gsReal < 0.1)
         )
     {
         noseGearCompress = Calc.getSmoothExpo(gsAccelDamped * DEG2RAD * 0.1f, noseGearCompress,
                                               pitchInertiaDelta * (noseGearOsc == 0 ? 10 : 1), 0);
     }
     else {
        noseGearCompress = Calc.getSmoothExpo(0, noseGearCompress, pitchInertiaDelta * 10, 0);
     }

     // totalPitch feeds sinPitch and the inertial reference; pitch alone drives the rest of the
     // model.
     totalPitch = pitch + noseGearOscSine + noseGearCompress;

     checkNan(56);
     // Pitch is rewrapped last, which may turn bank and heading over.
     pitchCulminator();
     checkNan(57);

   } // pitchProgress


   // ...................................................................................................................

   static void yawProgressOfRudderAndAileron() {
	   // Yaw model. The yaw rate target comes from rudder, aileron cross-coupling, gear, spoiler
	   // and engine asymmetries and yaw impulses, and ywVel eases toward it with IAS-dependent
	   // inertia. The yaw impulse first ramps linearly toward zero.
	   impulseYaw = Calc.getLinear(0,impulseYaw,Core.deltaAcc * 0.000001f);
	   float rudRatio = 1;
	   float theta = 3f;
	   // Above IAS 155.5 the rudder divisor falls linearly from 1 to 0.46875 at 450; at 300 it is
	   // about 0.739.
	   if (iasReal > 155.5f) {
		   if (iasReal > 450) {
			   rudRatio = 0.15625f*theta;
		   }
		   else {
			   rudRatio = 1 - (iasReal-155.5f)*(1-0.15625f*theta)/294.5f;
		   }
	   }

	   float iasf = iasReal;
	   // Low IAS is lifted: 60 becomes 90, and 10 becomes 40. Both formulas give 80 at 20.
	   if (iasf < 100) {
		   if (iasf > 20) {
			   iasf = iasf + (100-iasf)  * 0.75f;
		   }
		   else {
			   iasf *= 4;
		   }
	   }

       rud      = FlightControls.getAerodynamicRudder();
       targYwVel = rud * iasf /rudRatio;

       float crossFacTarg = 1;

        // With aileron and rudder of the same sign while airborne, yaw is cut by up to half and
        // slip drag of 200 × the cut is added. Thrust asymmetry of 1/80000 or more cancels this.
        if ( ((ail > 0) == (rud > 0))  && !ground ) {
          // Crossed aileron and rudder reduce yaw and add slip drag
          crossFacTarg = Math.abs(rud*ail*6000);
          if (crossFacTarg > 0.5f) {
			crossFacTarg = 0.5f;
	      }
          float thra = 1 - Math.abs(actThrustSym)*80000f;
          if (thra < 0) {
			 thra = 0;
		  }
          crossFacTarg *= thra;
          slipDrag = crossFacTarg * 200;
          crossFacTarg = 1 - crossFacTarg;
        }
		else {
			slipDrag = 0;
		}
		// crossFac moves linearly toward its target at 1/5000 per ms.
		crossFac = Calc.getLinear(crossFacTarg,crossFac,Core.deltaAcc * (1/5000f));


		targYwVel *= crossFac;


	   targYwVel *= 0.8f;
       targYwVel += Gear.airSym * iasReal;
       // rudderRef, read by runDelta's side-force check, is the yaw target before the ground,
       // aileron and impulse terms.
       rudderRef = targYwVel;

       checkNan(58);
       // On the ground, spoiler asymmetry adds yaw. Without towing, yaw is zero below ground speed
       // 20 and ramps to full at 60.
       if (ground) {
          targYwVel += FlightControls.spoilerSym * iasReal;
          if (!Towing.running) {
             if (gsReal < 60) {
                if (gsReal < 20) {
                   targYwVel = 0;
                }
                else {
                   targYwVel *= (gsReal-20) / 40f;
                }
             }
          }
       }
       else {
		  // Airborne adverse yaw from aileron shrinks in proportion to the yaw damper factor.
		  targYwVel += ail * 0.0003f * (1-FlightControls.getYawDamperFactor()) * iasReal/280f;
       }

      if (fifthEngine) {
		  targYwVel += 0.0000005f*iasReal;
      }

      checkNan(59);

      checkNan(60);

      targYwVel += impulseYaw * 5;
      checkNan(61);

      // Yaw inertia fraction: IAS 200 over 20 ms gives 0.02, held within 0.01..1.
      float yawInertiaDelta = Core.deltaAcc * iasReal * 0.000005f;

      if (yawInertiaDelta >= 1) {
          yawInertiaDelta = 1;
      }
      else if (yawInertiaDelta < 0.01f) {
        yawInertiaDelta = 0.01f;
      }
      checkNan(62);

      ywVel = Calc.getSmoothExpo(targYwVel,ywVel,yawInertiaDelta,1/1000000000f);

      checkNan(65);
   }   // yawProgressOfRudderAndAileron()


   // ...................................................................................................................

   static void headingProgress() {
	   // Heading model. targTrueHeading is built from bank turn, pitch-induced rate, de-crab,
	   // ground steering or towing, crosswind and thrust asymmetry; trueHeading then eases toward
	   // it, and heading rate and slip are derived. During a reposition inhibit above 15000 at
	   // airspeed below 80, it returns at once.
	   if (Elevation.reposPostInhib > 15000  &&  tasReal < 80) {
		   return;
	   }

	   // Turn rate scales with 1/tas. Below 2 the factor is fixed at 3.0576/2 = 1.5288, so it
	   // stays continuous.
	   float tasFac = tasReal<2 ? 1.5288f : 3.0576f/tasReal;

       // De-crab ramps at 0.00005 per ms. It is held at zero while situLoadedTime is below 5.
       if (Core.situLoadedTime < 5) {
		   selfDecrabAct = selfDecrabTarg = 0;
       }
       else {
           if (selfDecrabTarg != 0) {
        	   if (selfDecrabAct < selfDecrabTarg) {
                   selfDecrabAct += Core.deltaAcc * 0.00005f;
                   if (selfDecrabAct >= selfDecrabTarg) {
     	              selfDecrabAct = selfDecrabTarg;
           		      selfDecrabTarg = 0;
                   }
        	   }
        	   else if (selfDecrabAct > selfDecrabTarg) {
                   selfDecrabAct -= Core.deltaAcc * 0.00005f;
            	   if (selfDecrabAct <= selfDecrabTarg) {
  		             selfDecrabAct = selfDecrabTarg;
       	             selfDecrabTarg = 0;
            	   }
        	   }
        	   else {
                   selfDecrabTarg = 0;
        	   }
    	   }
    	   else {
            if (selfDecrabAct < 0) {
                selfDecrabAct += Core.deltaAcc * 0.00005f;
                if (selfDecrabAct>0) {
                    selfDecrabAct = 0;
                }
         	   }
         	   else if (selfDecrabAct > 0) {
                selfDecrabAct -= Core.deltaAcc * 0.00005f;
                if (selfDecrabAct < 0) {
                   selfDecrabAct = 0;
                }
         	   }
    	   }
	   }


       if (ground) {
          if (tasReal > 1) {
             // The bank term is halved below 0.1 and reduced by 0.05 above it; both give 0.05 at
             // 0.1.
             targTrueHeading -=   (hdgVelByPitch - selfDecrabAct * 0.035  + (Math.abs(sinBankForHdg) < 0.1f ? sinBankForHdg * 0.5f : (sinBankForHdg<0 ? sinBankForHdg+0.05f : sinBankForHdg-0.05f)) * cosPitch * 0.001f )
                                        * Core.deltaAcc * tasFac;
          }

          if (gsReal > 0) {
             if (Towing.running) {
                int till = 0;
            	double d = 0;
            	// Tow steering outside the timer window 66000..96000. The step r grows with ground
            	// speed above 4 and is capped at 5 degrees.
            	if (gsReal > 0  &&  (Towing.timer < 66000  ||  Towing.timer > 96000)) {
                   float r = Core.deltaAcc * 0.00007f * (gsReal-4);
            	   if (r > DEG2RAD * 5) {
            		   r = DEG2RAD * 5;
            	   }
            	   else if (r < 0) {
            		   r = 0;
            	   }
            	   if (gsReal > 4) {
            		   d = Calc.getRadDiff(targTrueHeading,Towing.radHdg);
	            	   // Beyond ±0.0873 from the tow heading, the target turns by r with tiller
	            	   // ±400. Closer in it turns proportionally with ±200, and within ±0.00087 it
	            	   // snaps.
	            	   if (d < -0.0872664600610733) {
		            	   d = (targTrueHeading - r) % PI_TWICE;
		            	   targTrueHeading = (d + PI_TWICE) % PI_TWICE;
                	       till = -400;
		               }
		               else if (d > 0.0872664600610733) {
		            	   targTrueHeading = (targTrueHeading + r) % PI_TWICE;
                	       till = 400;
		               }
		               else if (d < -0.0008726646192371845) {
		            	   d = (targTrueHeading + d*r*16) % PI_TWICE;
		            	   targTrueHeading = (d + PI_TWICE) % PI_TWICE;
		            	   till = -200;
		               }
		               else if (d > 0.0008726646192371845) {
		            	   targTrueHeading = (targTrueHeading + d*r*16) % PI_TWICE;
                           till = 200;
		               }
		               else {
		            	   targTrueHeading = Towing.radHdg;
		               }
            		}
            	}
               // The tiller sign follows the direction of movement, and only a non-client
               // publishes it.
               if (Network.notClient()) {
                  if (movingBackwards) {
                     till = -till;
                  }
                  Glob.qh[Glob.qTiller].transfer(till,'w',1);
               }
             }
             else {
                float dBrk;
                float dWheel;
                // Moving backwards reverses differential braking and steering.
                if (movingBackwards) {
                   dBrk = -Brakes.diffBrake;
                   dWheel = -FlightControls.getWheelSteering() * 0.07007f * DEG2RAD;
                }
                else {
                   dBrk = Brakes.diffBrake;
                   dWheel = FlightControls.getWheelSteering() * 0.07007f * DEG2RAD;
                }

                // Differential braking fades in between ground speeds 10 and 50.
                if (gsReal < 10) {
                   dBrk = 0;
                }
                else if (gsReal < 50) {
                   dBrk *= 1 - (50-gsReal)/40f;
                }

                // Nosewheel turn rate grows with ground speed and fades above 20 by the cube of
                // (220 - gs)/200: 120 gives 0.125, and 220 or more gives 0.
                dWheel = (float) Math.sin(dWheel)*gsReal * 0.00026f * 1.2f;
                if (gsReal > 220) {
                   dWheel = 0;
                }
                else if (gsReal > 20) {
                   float wo = (220-gsReal)/200f;
                   dWheel *= wo*wo*wo;
                }

                // At ground speed below 80 with thrust above 500, steering grip drops to no less
                // than 0.3. The loss grows with thrust and slowness and is offset by elevator
                // input.
                if ( gsReal < 80  &&  thrustTas > 500) { // Less nose wheel grip at high thrust
                  float contact = (thrustTas-500)*0.1f - FlightControls.getAerodynamicElevator();
                  contact = 1 - contact * 0.03f * (80-gsReal)/80f;
                  if (contact < 0.3f) {
                    contact = 0.3f;
                  }
                  else if (contact > 1) {
                     contact = 1;
                  }

                  dWheel *= contact;
                }

                gndSlip = dBrk+dWheel;

            	targTrueHeading += gndSlip * Core.deltaAcc * 0.07f;
                 diffBrakeVec = dBrk;


                 // Crosswind weathervaning fades in between ground speeds 20 and 60. It grows with
                 // precipitation while the nose wheel is down and uses a larger fixed gain once
                 // the nose is up.
                 float gsf = gsReal;
                 if (gsf < 20) {
                    gsf = 0;
                 }
                 else {
                    if (gsf < 60) {
                       gsf = (gsf-20) / 40f;
                    }
                    else {
                       gsf = 1;
                    }
                 }
                 if (pitch < gearPitchDn + DEG2RAD * 0.5f) {
                   targTrueHeading += (xw*0.000005f*(1+Weather.fPrecipLevel*0.002f)) * gsf;
                 }
                 else {
                  targTrueHeading += (xw*0.000009f) * gsf;
                 }
             }

          } // gsReal >
          else {
             diffBrakeVec = 0;
             gndSlip = 0;
          }

          // Ground asymmetry: zero when stopped with thrust below 200, scaled by (gs + 5)/55 below
          // ground speed 50, and fixed factors above.
          if (gsReal < 50) {
             if (gsReal == 0  &&  thrustTas < 200) {
		        targThrustSym = 0;
		     }
		     else {
			    targThrustSym = rawThrustSym * ((gsReal + 5) / 55f)* 0.0015f;
             }
          }
          else {
           if (pitch < gearPitchDn + DEG2RAD * 0.5f) {
             targThrustSym = rawThrustSym * 0.0027f;
			  }
			  else {
			  targThrustSym = rawThrustSym * 0.0030f;
			 }
		  }
      } // ground


      else {
         // Airborne bank turn, using the same dead band as on the ground with a larger gain.
         if (tasReal > 1) {

              targTrueHeading -= (  hdgVelByPitch
                                  +
                                    ((Math.abs(sinBankForHdg) < 0.1f ? sinBankForHdg * 0.5f :
                                                                      (sinBankForHdg<0 ? sinBankForHdg+0.05f : sinBankForHdg-0.05f))
                                                                          * cosPitch * 0.0078f * 1.4
                                    )
                                 ) * Core.deltaAcc * tasFac;

         } // tasReal > 1
         diffBrakeVec = 0;
         gndSlip = 0;
         // Airborne asymmetry is scaled by cos bank.
         targThrustSym = rawThrustSym * cosBank * 0.003f;
      } // !ground


      // Reverse thrust cuts asymmetry to a tenth.
      if (EngineAccessories.anyInThrustReverse) {
         targThrustSym *= 0.1f;
      }
      actThrustSym = Calc.getSmoothExpo(targThrustSym,actThrustSym,Core.delta*0.0027f, 1/100000000f);

      // Moving backwards, asymmetry turns the heading directly. Otherwise finalSym combines yaw
      // rate and asymmetry, loses a 0.0000005 dead band toward zero, is halved, and turns the
      // heading through cos bank.
      if (movingBackwards) {
         targTrueHeading -= actThrustSym * Core.deltaAcc * 5;
         finalSym = 0;
      }
      else {
         finalSym  =  (ywVel / 150f)  +  actThrustSym;
         if (finalSym < 0) {
	    	finalSym += 0.0000005;
			if (finalSym > 0) {
				finalSym = 0;
			}
		 }
		 else {
		 	finalSym -= 0.0000005;
			if (finalSym < 0) {
				finalSym = 0;
			}
		 }
		 finalSym *= 0.5f;
         targTrueHeading -= finalSym * cosBankForHdg * Core.deltaAcc * 5;
      }

      checkNan(92);

      if (stalling  &&  tasReal < 80) {
	     targTrueHeading -= sinBank*0.02f;
      }
      checkNan(93);

      // Heading inertia fraction, forced to 1 while aeroInhib runs, then cut to a tenth when
      // towing on the ground.
      float headingInertiaDelta = Core.deltaAcc / headingInertia;
      if (headingInertiaDelta >= 1  ||  aeroInhib > 0) {
         headingInertiaDelta = 1;
      }

      if (Towing.running  &&  ground) {
    	  headingInertiaDelta *= 0.1f;
      }

      if (trueHeading - targTrueHeading > PI) {
         hdgVelPerFrame =  (targTrueHeading - (trueHeading-PI_TWICE))* headingInertiaDelta;
         checkNan(94);
      }
      else if (targTrueHeading - trueHeading > PI) {
         hdgVelPerFrame = (targTrueHeading - PI_TWICE - trueHeading)* headingInertiaDelta;
         checkNan(95);
      }
      else {
    	  hdgVelPerFrame = (targTrueHeading - trueHeading) * headingInertiaDelta;
      }
      checkNan(96);


      trueHeading += hdgVelPerFrame;

      checkNan(97);
      headingCulminator();
      checkNan(99);

      // Heading rate per second from this frame's step. actHdgVelPerSec follows it at 0.002 per ms
      // of the gap, at least 0.00001 per frame, without overshooting.
      targHdgVelPerSec = (float)hdgVelPerFrame * (1000f/Core.deltaAcc);
      float hdgVelPerSecRate = (targHdgVelPerSec-actHdgVelPerSec)*Core.delta * 0.002f;
      float ahvp = actHdgVelPerSec;
      if (ahvp < targHdgVelPerSec) {
         ahvp += hdgVelPerSecRate < 0.00001f ? 0.00001f : hdgVelPerSecRate;
         actHdgVelPerSec = ahvp > targHdgVelPerSec ? targHdgVelPerSec : ahvp;
      }
      else if (ahvp > targHdgVelPerSec) {
         ahvp += hdgVelPerSecRate > -0.00001f ? -0.00001f : hdgVelPerSecRate;
         actHdgVelPerSec = ahvp < targHdgVelPerSec ? targHdgVelPerSec : ahvp;
      }


      // Slip comes from heading rate, bank, finalSym and ground slip, eased in. It is zero while
      // aeroInhib runs or while situLoadedTime is below 4. Moving backwards negates the sum and
      // uses raw bank.
      if (aeroInhib <= 0  &&  Core.situLoadedTime >= 4) {
	      if (movingBackwards) {
	         slip = Calc.getSmoothExpo(-((actHdgVelPerSec * (tasReal * -0.12f) + bank * -3.4f) * 0.3f
                                         + finalSym * 100000f - gndSlip * 600f), slip, Core.delta * 0.002f, 0.0001f);
		  }
		  else {
		  	 float br = bank; // Bank effect doubled beyond 35 degrees, limited to 85 degrees
              if (br < -0.61086524f) {
	        	 br = -0.61086524f + (br + 0.61086524f)*2;
		  	  }
              else if (br > 0.61086524f) {
	        	 br =  0.61086524f + (br - 0.61086524f)*2;
		  	  }

              if (br < -1.4835298f) {
	        	 br = -1.4835298f;
		  	  }
              else if (br > 1.4835298f) {
	        	 br =  1.4835298f;
		  	  }


              // Slip here uses the reshaped bank br in place of raw bank.
              slip = Calc.getSmoothExpo((actHdgVelPerSec * (tasReal * -0.12f) + br * -3.4f) * 0.3f
                                        + finalSym * 100000f - gndSlip * 600f, slip, Core.delta * 0.002f, 0.0001f);
		   }
	  }
      else {
		  slip = 0;
      }
   }  // headingProgress() end





   // ...................................................................................................................

   static void tasProgress() {

      // Airspeed model. Airspeed impulses run as a cosine pulse: the phase starts at ±2π and moves
      // to 0, and smoothImpulseTas = impulseTas × (1 - cos phase), peaking at twice the impulse at
      // ±π.
      if (impulseTas > 0) {
         if (impulseTasAsin == 0) {
			 impulseTasAsin  =  PI_TWICE;
		 }
      }
      else if (impulseTas < 0) {
         if (impulseTasAsin == 0) {
			 impulseTasAsin  =  -PI_TWICE;
		 }
      }
      else {
         impulseTasAsin = 0;
      }

      // Positive pulses advance 0.0007 per ms, about 9000 ms for 2π. Negative ones move at that
      // rate until -π, then slow to 0.0002.
      if (impulseTasAsin > 0) {
         impulseTasAsin -= Core.deltaAcc * 0.0007f;
         if (impulseTasAsin <= 0) {
            impulseTasAsin = 0;
            impulseTas = 0;
         }
         // On the ground the pulse value is updated only while smoothImpulseTas is positive.
         if (smoothImpulseTas > 0  ||  !ground) {
		    smoothImpulseTas = (impulseTas - (float) Math.cos(impulseTasAsin) * impulseTas);
		 }
      }
      else if (impulseTasAsin < 0) {
         if (impulseTasAsin < -PI ) {
            impulseTasAsin += Core.deltaAcc * 0.0007f;
         }
         else {
            impulseTasAsin += Core.deltaAcc * 0.0002f;
         }
         if (impulseTasAsin >= 0) {
            impulseTasAsin = 0;
            impulseTas = 0;
         }
         if (smoothImpulseTas > 0  ||  !ground) {
		    smoothImpulseTas = (impulseTas - (float) Math.cos(impulseTasAsin) * impulseTas);
         }
      }
      // On the ground, a negative residue decays linearly.
      if (smoothImpulseTas < 0  &&  ground) { // Recover back to zero on ground
         smoothImpulseTas = Calc.getLinear(0,smoothImpulseTas,Core.deltaAcc*0.01f);
      }

      // Idle descent drag needs thrust below 380 and IAS above 290. Thrust of 130 or less at IAS
      // 305 gives 1 × 15/30 × 150 = 75; at IAS 330 it gives 1.3 × 150 = 195.
      float tt = thrustTas;
      if  (tt < 380) {
         if (iasReal > 290) {
            if (tt < 130) {
               tt = 1;
            }
            else {
               tt = 1 - (tt-130)/250f;
            }
            if (iasReal > 320) {
			    tt *= 1 + (iasReal-320)*0.03f;
			}
			else {
               tt *= (iasReal-290)/30f;
			}
            idleDesDragTarg = tt * 150;
         }
         else {
			 idleDesDragTarg = 0;
         }
      }
      else {
		  idleDesDragTarg = 0;
      }
	  // Copied directly while situLoadedTime is below 5, then ramped.
	  if (Core.situLoadedTime < 5) {
	  	idleDesDrag = idleDesDragTarg;
	  }
	  else {
		  idleDesDrag = Calc.getLinear(idleDesDragTarg,idleDesDrag,Core.deltaAcc*0.005f);
	  }
	  if (targTasReal > 700) {
		targTasReal = 700;
	  }

      // Speed inertia grows with weight: 380000 gives 195000. While accelerating it drops to half,
      // or near the ground to between 0.2 and 0.5 of itself, lower when closer to the target,
      // lower and heavier.
      tasInertia = 117000 + (grWeightReal - 180000)*0.39f;
      if (gsAccel > 0) {
         if (height < 200  &&  targTasReal > 1  &&  targTasReal > tasDamper) {
            float boost = tasDamper / targTasReal;
            boost *= 1 - height/200f;
            float gw = grWeightReal;
            if (gw > 200000) {
               if (gw < 400000) {
				   boost *= (gw-200000)/200000f;
               }
               float f = 0.5f-boost*0.5f;
              tasInertia *= f<0.2f ? 0.2f : f;
            }
            else {
				tasInertia *= 0.5f;
            }
         }
         else {
			 tasInertia *= 0.5f;
         }
      }

      float tasDeltaAccel = Core.deltaAcc / tasInertia;
      if (tasDeltaAccel > 1) {
         tasDeltaAccel = 1;
      }

      if (ground) {
         // Towing: phase 2 with pullpush 200000 pulls toward 4.5. Any other pull-push value sets
         // the reverser add to 150 and ramps to 0, and other phases also ramp to 0. The damper
         // follows directly.
         if (Towing.running) {
            if (Towing.phase != 2) {
               reverserTasAdd = 0;
        	   targTasReal = Calc.getLinear(0,targTasReal,Core.delta * 0.0005f);
        	   tasDamper = targTasReal;
            }
            else {
	            if (Towing.pullpush == 200000) {
	               reverserTasAdd = 0;
        	       targTasReal = Calc.getLinear(4.5f,targTasReal,Core.delta * 0.00025f);
                   tasDamper = targTasReal;
	            }
	            else {
	               reverserTasAdd = 150;
        	   	   targTasReal = Calc.getLinear(0,targTasReal,Core.delta * 0.0005f);
                   tasDamper = targTasReal;
            	}
            }

            targPushWind = 0;
            brokenAway = 0;
         }
         else if (gsReal <= 0  &&  Weather.totalWindSpd < 27  &&  reverserTasAdd < 230  &&  thrustTas < brakeAwayThrust)  {
            if (brokenAway < 3000) {
               brokenAway += Core.delta;
            }
         }
         else {
            brokenAway = 0;
            // Wind push on the ground is scaled by airspeed below 100: 50 gives half.
            targPushWind = (tasReal > 100) ? Weather.totalWindSpd : Weather.totalWindSpd * tasReal / 100;


            // Slope effect from flight path: full below airspeed 75, fading to 0 at 125.
            if (tasReal < 75) {
               slopeTas = fpv * 10000f;
            }
            else {
               if (tasReal < 125) {
                  slopeTas = fpv * (10000f - (tasReal - 75) * 200);
               }
               else {
                  slopeTas = 0;
               }
            }

            // Held by friction below ground speed 10 with thrust below 300: the target is 0.
            if (GearAttitude.now.frict > 0  &&  gsReal < 10  &&  thrustTas < 300)
            {
               targTasReal = 0;
            }
            else {
               // Target ground airspeed: thrust minus gear, flap, APU, fifth-engine, slope,
               // acceleration-penalty, AoA, pitch-flap and speed-brake drag, all times the brake
               // release factor.
               targTasReal = (    thrustTas
                                - Gear.gndDrag
                                - Flaps.drag
                                - Apu.drag
                                - fifthEngDrag
                                - slopeTas
                                - ((tasDamper < targTasReal) ? 70 : 0)
                                - (  angleOfAttack < DEG2RAD * 4
                                          ? 0
                                          : (angleOfAttack-DEG2RAD*4) * altitudeReal * 0.2f)
                                - (  pitch > DEG2RAD * 2  &&  flapExtension > 0
                                          ? (pitch-DEG2RAD*2) * flapExtension * 10
                                          : 0
                                  )
                                - FlightControls.spdBrkGndDrag
                               ) * Brakes.unbrakeFac;
            }
         }

         // Reverser and speed-brake drag speed up the easing, fading in with airspeed up to 75.
         if (tasReal > 75) {
            tasDeltaAccel *= 1 + (reverserTasAdd+FlightControls.spdBrkGndDrag)*75 * 0.00005f;
         }
         else {
			tasDeltaAccel *= 1 + (reverserTasAdd+FlightControls.spdBrkGndDrag)*tasReal * 0.00005f;
		 }
         // When accelerating at low ground speed, easing is faster (× 2.2 at 0) but is also cut by
         // (100 - gs) × 0.008, less so with wind.
         if ((gsReal < 80) && (targTasReal > tasDamper)) {
			tasDeltaAccel *= 1 + (80-gsReal) * 0.015f;
		 }

         if ((gsReal < 100) && (targTasReal > tasDamper)) {
            tasDeltaAccel *= 1.0 - (100-gsReal) * 0.008 * (1-Weather.totalWindSpd/75);
         }

         // Braking rate comes from brake power and is lower for heavier aircraft and higher
         // thrust. Low-speed reverse and gear-up terms are added, and the result is capped at 1.
         float brkDeltaAccel = Core.deltaAcc * Brakes.totalBrakePower * (0.00252f - grWeightReal * 0.0000000027f)
                               / (100+(thrustTas < 93 ? 93 : thrustTas));
       	 if (reverserTasAdd > 230  &&  gsReal < 70) {
       		brkDeltaAccel += (70-gsReal)/70f * (reverserTasAdd-230) * 0.0001f;
       	 }
       	 if (Gear.allMainUp  &&  gsReal < 30) {
       		brkDeltaAccel  += (30-gsReal) * 0.002f;
       	 }
		 if (brkDeltaAccel > 1) {
           	brkDeltaAccel = 1;
       	 }

         // Accelerating uses the normal rate. When within 20 above a target that is above 20, the
         // brake rate blends toward it.
         if (tasDamper<targTasReal) {
		    brkDeltaAccel = tasDeltaAccel;
		 }
		 else if (targTasReal > 20  &&  tasDamper < targTasReal + 20) {
		    brkDeltaAccel +=  (   tasDeltaAccel
		   					   - brkDeltaAccel
                              ) *
                              (1-(tasDamper-targTasReal)/20f);
		 }

         if (targTasReal < 0) {
            targTasReal = 0;
         }

         // The damper moves toward the target with separate rates for rising and falling.
         tasDamper = Calc.getMinLimitedExpo(targTasReal,tasDamper,tasDeltaAccel,brkDeltaAccel, 1/100f);


         // Saved on every ground frame for the post-liftoff blend.
         gndairTime = GNDAIR;
         gndTrgTas   = targTasReal;
         gndTrgAccel = tasDeltaAccel;
         gndBrkAccel = brkDeltaAccel;
         tas1        = tasDamper;
         tas2        = tasDamper;

        } // Ground
        else { // Air

           brokenAway  = 0;
           // In the air the target is thrust less a climb cost of 9 × vtVel × weight/40000, or a
           // weight-based factor when descending.
           targTasReal = thrustTas;


           if (vtVel > 0) {
              targTasReal -= (vtVel-topDownLift) * 9 * (grWeightReal/40000f);
           }
           else {
        	  // Descent factor example: 240000 gives 20 × (1.206 - 0.36) = 16.92.
        	  float descentSpdFac = (grWeightReal/12000f) * (1.206f-(grWeightReal/12000f)*0.018f);
              targTasReal -= (vtVel-topDownLift) * 9 * descentSpdFac;
           }


        	  // Pitch above 0.3665 cuts the target in proportion, reaching zero at 0.3665 +
        	  // 1.2043.
        	  if (pitch > 0.36651915f) {
                  targTasReal *= 1 - (pitch-0.36651915f) / 1.2042772f;
        	  }


           if (targTasReal > 700) {
		      targTasReal = 700;
		   }

           if (topDown && stalling) {
			  targTasReal *= 0.9f;
		   }


           float drag = reverserTasAdd
                        + Gear.airDrag
                        + Apu.drag
                        + fifthEngDrag
                        + laggedFlapDrag
                        + idleDesDrag
                        + slipDrag
                        + FlightControls.spdBrkAirDrag;


            // The AoA drag threshold rises linearly from 4 degrees at 40000 by 1 degree at 45500,
            // then falls back to 4 degrees at 46500.
            float gam = 4f*DEG2RAD;
         	if (altitudeReal > 40000  &&  altitudeReal < 46500) {
	        	if (altitudeReal > 45500) {
	        		gam += 1f*DEG2RAD - (altitudeReal - 45500) * 1.7453292e-05f;
	        	}
	        	else {
	        		gam += (altitudeReal - 40000) * 3.173326e-06f;
	        	}
         	}

            if (altitudeReal > 5000  &&  angleOfAttack > gam ) {
               drag += (angleOfAttack-gam) * (altitudeReal-5000) * 0.3f;
            }

            // Low thrust with AoA above 4 degrees adds drag that grows with weight.
            if (thrustTas < 500  &&  angleOfAttack > DEG2RAD*4) {
               float g0 = (grWeightReal - 200000)*0.00002f + 10;
               if (thrustTas > 300) {
                  drag += (angleOfAttack-DEG2RAD*4) * (500-thrustTas) * g0;
               }
               else {
                  drag += (angleOfAttack-DEG2RAD*4) * 200 * g0;
               }
            }

            // Pitch drag grows linearly from 0.2618 and becomes constant beyond 0.4363.
            if (pitch > 0.2617994f) {
               if (pitch > 0.43633232f) {
				  drag += 523.59875f;
			   }
			   else {
 		          drag += (pitch - 0.2617994f) * 3000;
			   }
            }

            // Below 8000 drag is scaled down, to 0.712 at 0.
            if (altitudeReal < 8000) {
			   drag *= 1 - (8000-altitudeReal) * 0.000036f;
		    }

            if (pitch > DEG2RAD * 8 && flapExtension > 0) {
               drag += (pitch-DEG2RAD*8) * flapExtension * 10;
            }

            // Nose-down pitch reduces drag, by half below -0.2618.
            if (pitch < -0.2617994f) {
                drag *= 0.5f;
            }
            else if (pitch < -DEG2RAD * 5) {
			   drag *= 1 - ((-pitch - DEG2RAD * 5) / 0.20943952f);
			}

            // The final target is limited to no less than -100.
            float finTas = targTasReal - drag;
            if (finTas < -100) {
				finTas = -100;
			}

            // High pitch speeds up slowing toward a lower target.
            if (pitch > DEG2RAD*8  &&  finTas < tasDamper) {
               double rd = pitch > 0.3490658503988659 ?  0.3490658503988659  :  pitch;
               tasDeltaAccel *= (1 + (rd-0.13962634015954636) * 10);
            }


         if (gndairTime > 0) { // Blend from ground to air speed model after liftoff
            gndairTime -= Core.deltaAcc;
            if (gndairTime < 0) {
			   gndairTime = 0;
			}
            tas1 = Calc.getMinLimitedExpo(gndTrgTas,tas1,gndTrgAccel,gndBrkAccel, 1/100f);
            tas2 = Calc.getSmoothExpo    (finTas,tas2,tasDeltaAccel, 1/10f);
            // The ground weight falls from 1 to 0 over GNDAIR, so 2500 ms after liftoff the two
            // models count equally.
            float tf = gndairTime/GNDAIR;
            tasDamper = (tas2 + (tas1-tas2)*tf);
         } else {
        	  tasDamper = Calc.getSmoothExpo    (finTas,tasDamper,tasDeltaAccel, 1/10f);
         }


         targPushWind = Weather.totalWindSpd;
      } // Air

      // Wind push eases toward its target.
      pushWind = Calc.getSmoothExpo(targPushWind,pushWind,Core.deltaAcc * 0.001f, 1/10f);

      // Below the standstill count, tasReal follows the damper and latTas is its horizontal part
      // less rollBack.
      if (brokenAway < 3000) {
         tasDamperDelta = Core.deltaAcc / 200f;
         if (tasDamperDelta >= 1) {
            tasDamperDelta = 1;
         }
         float tmpTasReal = Calc.getSmoothExpo(tasDamper,tasReal,tasDamperDelta, 1/10f);
         if (tmpTasReal < 0) {
            tasReal = 0;
         }
         else {
            tasReal = tmpTasReal;
         }

         latTas = tasReal * Math.abs((float) Math.cos(vertTasPathAngle));


         // Without towing, only reverser add above 250 produces roll-back, doubled: 300 gives 100.
         float revta = reverserTasAdd;
  	     if (!Towing.running) {
  	    	revta = (reverserTasAdd-250)*2;
  	    	if (revta < 0) {
                revta = 0;
  	        }
	     }

    		 // rollBack ramps toward a target that is much larger when moving backwards, at a rate
    		 // that grows with brake power.
    		 rollBack = Calc.getLinear((movingBackwards ? 0.03f : 0.0001f) * revta * Brakes.unbrakeFac, rollBack, Core.deltaAcc*(400+Brakes.totalBrakePower) * 0.000001f);
         latTas -= rollBack;
      }
      else { // Standing still with brakes
    	 tasDamper = tasReal = latTas = rollBack = 0;
      }

   } // tasProgress() end






   // ...................................................................................................................

   static double cosRealLat, sinRealLat;
   /**
    * Map projection, recentred on the aircraft by lateralProgress outside polar latitudes.
    */
   static Calc.AzimuthalEquidistProj projection = new Calc.AzimuthalEquidistProj();

   static double sinRadPerFrame;
   static double acftRadPerFr;
   private static double flexHdg;
   private static double nmGridX;
   private static double nmGridY;
   /**
    * Smooths the track heading; lateralProgress sets its damper every frame.
    */
   private static SmoothRotator flexHdgRotator = new SmoothRotator(0.01, 0.001);
   static double gridHypotenuse;
   static double gridHypotenuse2;
   static double windRadPerFr;

   static float ramVol;


   static double lonDiff;
   /**
    * Position in radians, starting at a fixed default until a start state is loaded.
    */
   static double realLat = 0.5447569108468706;
   static double realLon = 0.618971586071039;
   static double realLatEx = realLat;
   static double realLonEx = realLon;
   /**
    * True while positions advance on a polar grid, during which trueHeading is grid-referenced.
    */
   static boolean gridNorthOn, gridSouthOn;

   /**
    * True-north heading. Away from the poles it equals trueHeading; near them it comes from grid
    * heading and longitude.
    */
   static float longiHdg;
   static float gridHdg;
   static float publicLongiHdg;
   static float magVar, magVarNew;

   /**
    * Crosswind from Weather.realXwind, read in bankProgress and used by runDelta and
    * headingProgress.
    */
   static float xw;

   /**
    * Moves the aircraft along flexHdg by latTas, downwind by pushWind and sideways by sideForce,
    * each converted to arc per frame. Near the poles it works on a flat polar grid; elsewhere it
    * uses spherical destination formulas and corrects heading for meridian convergence. Ground
    * speed and drift come from the old and new positions, and flight path and angle of attack
    * follow.
    */
   static    void lateralProgress() {

      // During a start-state load, rates are zeroed, and on the ground the vertical, pitch and
      // speed terms too.
      if (situInitLoop > 0) {
	      situInitLoop -= Core.delta;
	      bkVel = 0;
	      targBkVel = 0;
	      ywVel = 0;
	      targYwVel = 0;
	      if (ground) {
        	 vtVel = 0; targVtVel = 0; height = 0; pitch = 0; targPitch = 0; ptVel = 0; rollBack = 0; reverserTasAdd = 0; latTas = 0;
	      }
		  flexHdgRotator.angleEx = flexHdg = trueHeading;
      }

      double tmpLon = realLon;
      realLatEx = realLat;
      checkNan(108);
      // Right after an instructor heading set, the track equals the heading.
      if (setTrueHeadingInhibitor > 0) {
	     flexHdgRotator.angleEx = flexHdg = trueHeading;
      }
      else {
	      float ywTrkAdd=0;
          if (!ground) {
            // Yaw skews the track by a factor of 30 - (IAS - 160) × 0.15 clamped to 3..30 (IAS 250
            // gives 16.5), then compressed by a signed square root times 0.15.
            float ytaFac = 30 - (iasReal-160) * 0.15f;
            ytaFac = ytaFac < 3 ? 3 :(ytaFac > 30 ? 30 : ytaFac);
	        ywTrkAdd = ywVel * ytaFac*Math.abs(cosBankForHdg);
	        if (ywTrkAdd < 0) {
	      	    ywTrkAdd = (float)-Math.sqrt(-ywTrkAdd) * 0.15f;
	      	}
	     	else if (ywTrkAdd > 0) {
	      	    ywTrkAdd = (float)Math.sqrt(ywTrkAdd) * 0.15f;
	      	}
	      	// The track damper depends on bank in the air, and on gear attitude and precipitation
	      	// level on the ground.
	      	flexHdgRotator.damper = absBank > DEG2RAD*25 ? 0.01 : absBank*0.0205+0.0001;
	      }
	      else {
	      	if (GearAttitude.now != GearAttitude.normal) {
	      		flexHdgRotator.damper = 0.0001;
	      	}
	      	else {
	      	    if (Weather.fPrecipLevel == 0) {
		      	    flexHdgRotator.damper = 0.001;
		      	}
		      	else {
		      	    if (Weather.fPrecipLevel == 100) {
			      	    flexHdgRotator.damper = 0.0008;
			      	}
			      	else {
			      	    if (Weather.fPrecipLevel == 200) {
				      	    flexHdgRotator.damper = 0.0006;
				      	}
				      	else {
						    flexHdgRotator.damper = 0.0004;
				    	}
				    }
			    }
			}
	      }
	      ywTrkAddAct = Calc.getSmoothExpo(ywTrkAdd,ywTrkAddAct,Core.delta*0.003f, 1/10000f);
	      flexHdgRotator.setTargetAngle(trueHeading + ywTrkAddAct);
	      flexHdgRotator.runIt(Core.deltaAcc);
	      flexHdg = flexHdgRotator.getPositive(flexHdgRotator.getSmoothedAngle());
      }


      checkNan(109);
      // Equals 3600000 × RAD2NM, so dividing a speed in knots by it gives the radians of arc
      // covered in one frame of deltaAcc milliseconds.
      double radPerFrFac = 1.237588837482578E10 / Core.deltaAcc;
      checkNan(110);
      acftRadPerFr = latTas / radPerFrFac;
      checkNan(111);
      windRadPerFr = pushWind / radPerFrFac;
      checkNan(112);
      // Wind direction plus 180 degrees, so the displacement goes downwind.
      double windDirRad = (Weather.fWindDir+180.0)* DEG2RAD64;
      checkNan(113);
      double windSinRadPerFr = Math.sin(windRadPerFr);
      checkNan(114);
      cosRealLat = Math.cos(realLat);
      checkNan(115);
      sinRealLat = Math.sin(realLat);
      checkNan(116);

      // North polar grid. On entry, heading is converted to grid by subtracting longitude. The
      // position becomes x,y nautical miles from the pole, gets the aircraft and wind displacement
      // added, and is converted back to latitude and longitude.
      if (realLat > 1.5533430342749532) { // North pole grid
         if (gridSouthOn) {
            gridSouthOn = false;
            trueHeading = ((trueHeading - (float)realLon)) % PI_TWICE;
            targTrueHeading = trueHeading;
            flexHdg = ((flexHdg - (float)realLon)) % PI_TWICE;
            flexHdgRotator.angleEx = flexHdg;
            flexHdgRotator.setTargetAngle(flexHdg);
         }
         if (!gridNorthOn) {
            gridNorthOn = true;
            trueHeading = ((trueHeading - (float)realLon)) % PI_TWICE;
            targTrueHeading = trueHeading;
            flexHdg = ((flexHdg - (float)realLon)) % PI_TWICE;
            flexHdgRotator.angleEx = flexHdg;
            flexHdgRotator.setTargetAngle(flexHdg);
         }
         float loHd = (float) ((trueHeading + realLon) % PI_TWICE) + PI_TWICE;
         longiHdg = loHd % PI_TWICE;
         gridHdg = (float)(trueHeading);
         gridHypotenuse = (PI_HALF64 - realLat) * RAD2NM;
         nmGridX = Math.sin(realLon) * gridHypotenuse;
         nmGridY = Math.cos(realLon) * gridHypotenuse;
         nmGridX += (Math.sin(flexHdg) * acftRadPerFr * RAD2NM) + (Math.sin(windDirRad-realLon) * windRadPerFr * RAD2NM);
         nmGridY += (Math.cos(flexHdg) * -acftRadPerFr * RAD2NM) + (Math.cos(windDirRad-realLon) * -windRadPerFr * RAD2NM);
         gridHypotenuse2 = Math.sqrt(nmGridX*nmGridX + nmGridY*nmGridY);
         // Longitude is updated only when there was movement, with the quadrant taken from the
         // signs of x and y.
         if (gridHypotenuse2 != 0  &&  acftRadPerFr + windRadPerFr > 0) {
            if (nmGridY < 0) {
               if (nmGridX < 0) { tmpLon = -3.141592566167013 - Math.asin(nmGridX / gridHypotenuse2);
               } else { tmpLon = PI - Math.asin(nmGridX / gridHypotenuse2);
               }
            }
            else {
               tmpLon = Math.asin(nmGridX / gridHypotenuse2);
            }
         }
         double tmpLat = PI_HALF64 - gridHypotenuse2 / RAD2NM;
         double radDist = Calc.orthodromicDist(realLat,realLon,tmpLat,tmpLon) * RAD2NM;
         // Example: 0.01 NM in 100 ms gives 0.01 × 36000 = 360.
         float gs = (float) (radDist * (3600*1000.0/Core.deltaAcc));  // NM per frame to knots
         // On the ground with friction, a speed below 1 counts as stopped.
         gsReal = (ground && (GearAttitude.now.frict > 0) && gs < 1) ? 0 : gs;
         gsFeet = gsReal * 101.26858333333332;
         // Drift is wrapped into ±π.
         driftAngByWind = (Calc.courseTo(realLat,realLon,tmpLat,tmpLon) - longiHdg) % PI_TWICE;


         if (driftAngByWind > PI) {
   		     driftAngByWind -= PI_TWICE;
   		  }
   		  else {
             if (driftAngByWind < -PI) {
   		     driftAngByWind += PI_TWICE;
   		    }
   		  }

   		  realLat = tmpLat;
   		  realLon = tmpLon;
      }
      else {
         // South polar grid, mirroring the north case with signs flipped.
         if (realLat < -1.5533430342749532) { // South pole grid
            if (gridNorthOn) {
               gridNorthOn = false;
               trueHeading = ((trueHeading + (float)realLon)) % PI_TWICE;
               targTrueHeading = trueHeading;
               flexHdg = ((flexHdg + (float)realLon)) % PI_TWICE;
               flexHdgRotator.angleEx = flexHdg;
               flexHdgRotator.setTargetAngle(flexHdg);
            }
            if (!gridSouthOn) {
               gridSouthOn = true;
               trueHeading = ((trueHeading + (float)realLon)) % PI_TWICE;
               targTrueHeading = trueHeading;
               flexHdg = ((flexHdg + (float)realLon)) % PI_TWICE;
               flexHdgRotator.angleEx = flexHdg;
               flexHdgRotator.setTargetAngle(flexHdg);
            }
        	float loHd = (float) ((trueHeading - realLon) % PI_TWICE) + PI_TWICE;
            longiHdg = loHd % PI_TWICE;
            gridHdg = (float)(trueHeading);
            gridHypotenuse = (realLat + PI_HALF64) * RAD2NM;
            nmGridX = Math.sin(realLon) * gridHypotenuse;
            nmGridY = Math.cos(realLon) * -gridHypotenuse;
            nmGridX += (Math.sin(flexHdg) * acftRadPerFr * RAD2NM) + (Math.sin(windDirRad+realLon) * windRadPerFr * RAD2NM);
    	    nmGridY += (Math.cos(flexHdg) * -acftRadPerFr * RAD2NM) + (Math.cos(windDirRad+realLon) * -windRadPerFr * RAD2NM);
            gridHypotenuse2 = Math.sqrt(nmGridX*nmGridX + nmGridY*nmGridY);
            if (gridHypotenuse2 != 0  &&  acftRadPerFr + windRadPerFr > 0) {
               if (nmGridY > 0) {
                  if (nmGridX < 0) {
				    tmpLon = -3.141592566167013 - Math.asin(nmGridX / gridHypotenuse2);
				  }
				  else {
				    tmpLon = PI - Math.asin(nmGridX / gridHypotenuse2);
				  }
               }
               else {
		  		  tmpLon = Math.asin(nmGridX / gridHypotenuse2);
              }
            }
            double tmpLat = -PI_HALF64 + gridHypotenuse2 / RAD2NM;
            double radDist = Calc.orthodromicDist(realLat,realLon,tmpLat,tmpLon) * RAD2NM;
            float gs = (float) (radDist * (3600*1000.0/Core.deltaAcc));  // NM per frame to knots
            gsReal = (ground && (GearAttitude.now.frict > 0) && gs < 1) ? 0 : gs;
            gsFeet = gsReal * 101.26858333333332;
            driftAngByWind = (Calc.courseTo(realLat,realLon,tmpLat,tmpLon) - longiHdg) % PI_TWICE;
            if (driftAngByWind > PI) {
  		       driftAngByWind -= PI_TWICE;
  		     }
  		     else {
               if (driftAngByWind < -PI) {
  		        driftAngByWind += PI_TWICE;
  		       }
  		     }
             realLat = tmpLat;
             realLon = tmpLon;
         }
         else {


           // Leaving a grid converts the heading back by undoing the longitude offset.
           if (gridSouthOn) {
              gridSouthOn = false;
              trueHeading = ((trueHeading - (float)realLon)) % PI_TWICE;
              checkNan(117);
              targTrueHeading = trueHeading;
              flexHdg = ((flexHdg - (float)realLon)) % PI_TWICE;
              flexHdgRotator.angleEx = flexHdg;
              flexHdgRotator.setTargetAngle(flexHdg);
           }
           if (gridNorthOn) {
              gridNorthOn = false;
              trueHeading = ((trueHeading + (float)realLon)) % PI_TWICE;
              checkNan(118);
              targTrueHeading = trueHeading;
              flexHdg = ((flexHdg + (float)realLon)) % PI_TWICE;
              flexHdgRotator.angleEx = flexHdg;
              flexHdgRotator.setTargetAngle(flexHdg);
           }
           longiHdg = (float)trueHeading;
           if (realLat > 0 ) {
              gridHdg = (float)(trueHeading - realLon) % PI_TWICE;
           } else {
              gridHdg = (float)(trueHeading + realLon) % PI_TWICE;
           }
           checkNan(119);

           sinRadPerFrame = Math.sin(acftRadPerFr);
           checkNan(120);
           // Spherical destination: new latitude asin(sin lat cos d + cos lat sin d cos θ),
           // longitude offset asin(sin θ sin d / cos lat), wrapped into -π..π. This is applied for
           // the aircraft, then for wind, then for side force.
           double tmpLat = Math.asin(Math.sin(realLat)*Math.cos(acftRadPerFr) + cosRealLat*sinRadPerFrame*Math.cos(flexHdg));
           checkNan(121);
           if (cosRealLat != 0) {
              tmpLon = (realLon + Math.asin(Math.sin(flexHdg)*sinRadPerFrame / cosRealLat) + PI64) % PI_TWICE64 - PI64;
           }

           checkNan(122);
           if (tmpLon < -PI64) {
              tmpLon = tmpLon + PI_TWICE64;
           }

           double cosTmpLat = Math.cos(tmpLat);
           tmpLat = Math.asin(Math.sin(tmpLat)*Math.cos(windRadPerFr) + cosTmpLat*windSinRadPerFr * Math.cos(windDirRad));
           if (cosTmpLat != 0) {
              tmpLon = (tmpLon + Math.asin(Math.sin(windDirRad)*windSinRadPerFr / cosTmpLat) + PI64) % PI_TWICE64 - PI64;
           }

           if (tmpLon < -PI64) {
              tmpLon = tmpLon + PI_TWICE64;
           }

           // Side force moves the position along sideRad, as set in runDelta.
           if (sideForce != 0) {
              cosTmpLat = Math.cos(tmpLat);
              double sidePerFr = sideForce / radPerFrFac;
              double sideSinRadPerFr = Math.sin(sidePerFr);
              tmpLat = Math.asin(Math.sin(tmpLat)*Math.cos(sidePerFr) + cosTmpLat * sideSinRadPerFr * Math.cos(sideRad));
              if (cosTmpLat != 0) {
                 tmpLon = (tmpLon + Math.asin(Math.sin(sideRad)*sideSinRadPerFr / cosTmpLat) + PI64) % PI_TWICE64 - PI64;
              }
              if (tmpLon < -PI64) {
                 tmpLon = tmpLon + PI_TWICE64;
              }
           }

           double radDist = Calc.orthodromicDist(realLat,realLon,tmpLat,tmpLon) * RAD2NM;
           checkNan(127);
           float gs = (float) (radDist * (3600*1000.0/Core.deltaAcc));  // NM per frame to knots
           gsReal = (ground && (GearAttitude.now.frict > 0) && gs < 1) ? 0 : gs;
           gsFeet = gsReal * 101.26858333333332;
           checkNan(128);
           driftAngByWind = (Calc.courseTo(realLat,realLon,tmpLat,tmpLon) - trueHeading) % PI_TWICE;
           checkNan(129);
           if (driftAngByWind > PI) {
		      driftAngByWind -= PI_TWICE;
		   }
		   else {
              if (driftAngByWind < -PI) {
		      driftAngByWind += PI_TWICE;
		     }
		   }
		   realLat = tmpLat;
  		   realLon = tmpLon;
  		   checkNan(130);
  		   // Longitude change, unwrapped across the antimeridian.
  		   lonDiff = realLonEx - realLon;
 		   if (Math.abs(lonDiff) > PI) {
			  if (lonDiff < 0) {
	            lonDiff += PI_TWICE;
			  }
			  else {
				 lonDiff -= PI_TWICE;
			  }
		   }

  		   // Heading is corrected by the longitude change × sin latitude, using whichever end lies
  		   // farther from the equator.
  		   if (Core.situLoadedTime > 1) { // Keep heading relative to meridian convergence
		      if (Math.abs(realLat) > Math.abs(realLatEx)) {
		    	  targTrueHeading -= lonDiff * Math.sin(realLat);
		      }
		      else {
		          targTrueHeading -= lonDiff * Math.sin(realLatEx);
		      }
		      targTrueHeading %= PI_TWICE;
		      targTrueHeading += PI_TWICE;
		      targTrueHeading %= PI_TWICE;
		   }

		   checkNan(131);
         }
      }

      realLonEx = realLon;

      checkNan(132);
      // Flight path angle is atan(fpvAltRate / gsFeet) with gsFeet floored at 3000, negated when
      // moving backwards.
      if (gsFeet < 3000) {
         fpv = (movingBackwards ? (float) -Math.atan(fpvAltRate/3000f) : (float) Math.atan(fpvAltRate/3000f));
      }
      else {
         fpv = (movingBackwards ? (float) -Math.atan(fpvAltRate/gsFeet) : (float) Math.atan(fpvAltRate/gsFeet));
      }


      // Angle of attack: pitch minus the climb angle from altitudeRate over latTas (latTas taken
      // as 1 when below it), flipped when inverted.
      if (latTas < 1) {
         angleOfAttack = (pitch - (float) Math.atan(altitudeRate / 101.26858333333332)) * topDnFac;
      }
      else {
         angleOfAttack = (pitch - (float) Math.atan(altitudeRate / (latTas * 101.26858333333332))) * topDnFac;
      }
      checkNan(135);
      // The projection is recentred on the position with a ±0.0349 latitude band.
      if (Math.abs(realLat) < 1.3089969158172607) {
         projection.setConstants(realLat-0.03490658476948738,realLat+0.03490658476948738,realLat,realLon);
      }

   	  // Polar plot coordinates: arc distance from the pole split by longitude, with polarY's sign
   	  // taken from the longitude half.
   	  if (realLat > 1.2566370964050293) {
         double hyp = PI_HALF64 - realLat;
         polarX = Math.sin(realLon) * hyp;
         polarY = Math.sqrt(hyp*hyp - polarX*polarX);
         if (realLon > PI_HALF64 || realLon < -PI_HALF64) {
   		  polarY = -polarY;
   		 }
   	  }
   	  else {
	   	  if (realLat < -1.2566370964050293) {
	         double hyp = PI_HALF64 + realLat;
	         polarX = Math.sin(realLon) * hyp;
	         polarY = Math.sqrt(hyp*hyp - polarX*polarX);
	         if (realLon < PI_HALF64 && realLon > -PI_HALF64) {
	   		  polarY = -polarY;
	   		 }
	      }
	   }
   }  // lateralProgress()



   // ...........................................................................................
            static double polarX, polarY;
            /**
             * Counts runLento calls for the every-third plot.
             */
            static int plotTimer;


   /**
    * After an instructor reposition, converts longiHdg back to a grid heading when a polar grid is
    * active.
    */
   static void finalizeInstructorReposition() {
      if (gridNorthOn) {
         trueHeading = (longiHdg - (float)realLon) % PI_TWICE;
         checkNan(136);
         targTrueHeading = trueHeading;
      }
      else if (gridSouthOn) {
         trueHeading = (longiHdg + (float)realLon) % PI_TWICE;
         checkNan(137);
         targTrueHeading = trueHeading;
      }
   }


   // ...........................................................................................
   static void runAllegro() {

      // Ram-air sound level from IAS, with a cabin-rate term beyond 1000, smoke evacuation, and
      // gear vibration above shake speed.
      float f = Math.abs(CabinPress.cabAltFpmDampened);
      if (f > 1000) {
		  f = (iasReal + (f-1000)*0.03f) * 40;
      }
      else {
		f = iasReal * 40;
      }
      f += CabinPress.smokeEvacSoundAdd;
      f /= 20000f;

      if (Gear.vibesVol > 0  &&  machReal < 0.89  &&  iasReal > shakeSpeed+10  &&  !ground) {
         f += Gear.vibesVol * 10;
      }

      float v = 0;
      if ( ! Sound.soundInitiated ) {
         ramVol = 0;
      }
      else {
         if (Sound.ram.se.val > 0  &&  Core.situLoadedTime > 0  &&  !Core.isPaused())
         {
       	  // Volume curve: below 0.1 silent; 0.3 gives 0.2² × 2.8125 = 0.1125; 0.5 gives 0.45,
       	  // matching the cap above.
       	  v = f > 0.5f  ?  0.45f  :   f < 0.1f   ?   0   :  (f-0.1f) * (f-0.1f) * 2.8125f;
         }
      }


      // Volume ramps linearly; the sound pitch is floored at 0.5 and the gain halved.
      ramVol  = Calc.getLinear(v,ramVol,Core.deltaAllegro * 0.0003f);
      Sound.setPitchAndGain(Sound.ram,f<0.5f ? 0.5f : f,ramVol/2);

      // Windshear updates from other instances are applied here.
      if (Glob.qs[Glob.qsWindshear].isUpdated()) {
         readGlobWindshear();
      }
   }



   // ..........................................................................................................

   static    void runLento() {

      // Slow tasks. Roll inertia grows with fuel: 100000 gives 1200.
      bankInertia = 600 + fuelWeightReal*0.006f;

      // Magnetic variation away from the poles; runDelta covers the rest.
      if (Math.abs(realLat) <= 1.5699236621688994) {
         magVarNew = Calc.getMagvar(realLat,realLon) * DEG2RAD * 0.1f;
      }

      plotTimer++;
      // On every third call while unpaused, a low-priority thread plots the position and refreshes
      // instructor fields.
      if (plotTimer % 3 == 0  &&  Core.globSimPaused == 0) {
         Thread t6 = new Thread(new ThreeSecThread());
         t6.setPriority(Thread.MIN_PRIORITY);
         t6.start();
      }

      // Mach above 1.05 triggers Malfunction.cabinExplo on a non-client.
      if (machReal > 1.05  &&  Network.notClient() ) {
         Malfunction.cabinExplo.activateSevere();
      }

      if (height > 30) {
		  bouncer = 0;
      }

      // Breakaway thrust is 100 at 180000 plus 0.000185 per unit of weight, capped at 118: 280000
      // gives 118.5, capped to 118.
      float bat = (grWeightReal - 180000) * 0.000185f + 100;
      brakeAwayThrust = (bat > 118 ? 118 : bat);
   }

   /**
    * Plots the position and refreshes the instructor speed field (ground speed on the ground,
    * airspeed in the air) and the altitude field, skipping any field that has focus.
    */
   static class ThreeSecThread implements Runnable {
      public void run() {


         Core.plotter.write(realLat,realLon);

         Core.instructor.iSituation.iPosition.appendPlot();

         if (!Core.instructor.iSituation.iPosition.txtTas.hasFocus()) {
            Core.instructor.iSituation.iPosition.txtTas.setText(Integer.toString((int) (ground ? gsReal : tasReal)));
         }

         if (!Core.instructor.iSituation.iPosition.txtAlt.hasFocus()) {
            Core.instructor.iSituation.iPosition.txtAlt.setText(Integer.toString((int) (altitudeDamper)));
         }

         setTextForPosAndHdg();
      }
   }

   /**
    * Refreshes the position and heading text unless focused. Heading rounds to the nearest degree,
    * and 360 shows as 0.
    */
   static void setTextForPosAndHdg() {
         if (!Core.instructor.iSituation.iPosition.txtAcftPos.hasFocus()) {
            Core.instructor.iSituation.iPosition.txtAcftPos.setText(Expression.latlonInstructor(realLat,realLon));
            checkNan(138);
         }

         if (!Core.instructor.iSituation.iPosition.txtHdg.hasFocus()) {
            Core.instructor.iSituation.iPosition.txtHdg.setText(Expression.hdg000((int)(longiHdg/DEG2RAD+0.5f) % 360));
            checkNan(139);
         }
   }

   /**
    * Set by stopByNan; runDelta then returns immediately on every frame.
    */
   static    boolean nanStop = false;

   static  void checkNan(int i) {
   }

   /**
    * Prints the location tag and message, then stops further frames.
    */
   static  void stopByNan(int i, String s) {
         System.out.println(i+" Nan: "+s);
         nanStop = true;
   }


}
