/**
 * Other aircraft full simulation.
 */
class Traffic {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * Fixed number of intruders. Traffic.runDelta calls runDelta on in[0] to in[6] one by one, and
     * every wire string carries MAX_INT records, so this value and those places have to change
     * together.
     */
    final static int MAX_INT = 7;

    /**
     * Filled by init(). Every other method indexes this array without a null check, so init() has
     * to run before any of them.
     */
    static Intruder in[] = new Intruder[MAX_INT];
    /**
     * One simulated aircraft. It holds a position in radians (latA, lonA), altitude in feet and
     * track in radians, plus the velocity triple fpm / trkRate / gsKts that is shared over the
     * wire. From these, runDelta derives render data each frame: attitude, body points, light
     * flags and visibility flags.
     */
    static class Intruder {
        // position - velocity
        double latA, lonA, altA, trk, trkRate;
        /**
         * Only readGlobPos reads and writes these, to derive speeds from the difference between
         * two received positions.
         */
        double oldLat, oldLon, oldAlt, oldTrk; // values at the previous position update
        /**
         * Per-intruder scratch for great-circle projections. Each result is read straight after
         * its precise call, because the next call overwrites lat/lon.
         */
        Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
        double bank, pitch;
        /**
         * The vertical speed actually flown. It eases toward the commanded fpm in runDelta instead
         * of jumping to it.
         */
        float fpmAct;
        // other
        double gsKts;
        /**
         * flash and flash2 are countdown timers for runFlasher. distLim is the distance in nm
         * beyond which a receding intruder is placed anew.
         */
        int id, flash, flash2, distLim=46;
        boolean airbus;
        /**
         * dstNmEx is the previous frame's dstNm. Comparing the two tells whether the intruder is
         * closing or opening.
         */
        double dstNm, dstNmEx, fpm;
        /**
         * on means within 40 nm. allOn additionally means inside the visual cone. wireOn means
         * within 17 nm. For in[0], altInfoOn follows BIT_NOALT.
         */
        boolean on, altInfoOn=true, allOn, wireOn, gridSouthOn, gridNorthOn;
        boolean tailStrobeViz, wingStrobeViz, beaconViz, navVizL, navVizR;
        /**
         * Set to 3 whenever the intruder is out of view, then counted down by one per in-view
         * frame.
         */
        int inhibitBlurr;
        /**
         * Smooths the bank angle. runDelta sets a target from trkRate, and runIt advances it by
         * Core.delta.
         */
        SmoothRotator bankRotator = new SmoothRotator(0.01, 0.0005);
        double cosPitch, cosBank;
        /**
         * Front point, left wing tip and right wing tip. runDelta recomputes them every frame from
         * position, track, pitch and bank.
         */
        double latF, lonF, latL, lonL, latR, lonR; // body points
        double altF, altL, altR; // three body points

        /**
         * Odd ids get the airbus light pattern. flash starts at 200 per id, flash2 at 100 per id,
         * and distLim runs from 46 to 52 nm. The seven intruders therefore neither blink nor
         * respawn in lockstep.
         */
        Intruder(int i) {
            id = i;  airbus = (i%2) != 0;
            flash = i*200;  flash2 = i*100;
            distLim += i;
        }

        /**
         * Counts the timers down by Core.delta and turns the remaining time into light flags. The
         * airbus pattern uses one countdown that reloads at 1333+id, so its bands are reached from
         * the highest to the lowest. The other pattern uses two countdowns with periods 1050+id
         * and 1040+id. Because these differ by 10, the beacon and strobe flashes slowly slide in
         * and out of phase.
         */
        void runFlasher() {
            if (airbus) {
                // The timer can go negative by up to one delta before the reload on the next call.
                if (flash > 0) flash -= Core.delta;
                else flash = 1333+id;
                // 0..50 beacon, wingStrobe
                // 50..650 all lights off
                // 650..700 tailStrobe
                // 700..1333 all lights off
                if (flash < 50) {
                    tailStrobeViz = false;  beaconViz = true;  wingStrobeViz = true;
                }
                else if (flash < 650) {
                    tailStrobeViz = false;  beaconViz = false;  wingStrobeViz = false;
                }
                else if (flash < 700) {
                    tailStrobeViz = true;  beaconViz = false;  wingStrobeViz = false;
                }
                else {
                    tailStrobeViz = false;  beaconViz = false;  wingStrobeViz = false;
                }
            }
            else {
                if (flash > 0) flash -= Core.delta;
                else flash = 1050+id;
                // The beacon is lit during the last 50 units of each 1050+id cycle.
                beaconViz = (flash < 50);
                if (flash2 > 0) flash2 -= Core.delta;
                else flash2 = 1040+id;
                wingStrobeViz = (flash2 < 50);
                // On this pattern the tail strobe always flashes together with the wing strobes.
                tailStrobeViz = wingStrobeViz;
            }
        }

        /**
         * Moves the point already held in pbd sideways by Routes.actBody.offsetNm, converted to
         * radians of arc by dividing nm by 3437.746770784939. The caller must set pbd to the base
         * point first. A zero offset leaves pbd untouched. For id6 (h = track, d = π/2) and for
         * id5 (h = track+π, d = −π/2), the same offset sign ends on the same side: positive
         * offsets go to track−π/2 and negative ones to track+π/2.
         */
        void setAwyOffset(double h, double d) {
            double xt = Routes.actBody.offsetNm;
            // An offset of exactly zero returns here, which also skips the random spread below.
            if (xt == 0) return;
            if (xt < 0) {
                xt = -xt;
                pbd.precise(pbd.lat, pbd.lon, h+d, xt / 3437.746770784939);
            }
            else {
                pbd.precise(pbd.lat, pbd.lon, h-d, xt / 3437.746770784939);
                // With a positive offset under 3 nm, 80% of placements get an extra 1 or 2 nm
                // toward h−π/2. This direction uses only h, not d.
                if (xt < 3 && Math.random()<0.8) // small random lateral spread
                    pbd.precise(pbd.lat, pbd.lon, h-Math.PI/2, (Math.random()>0.5 ? 1:2) / 3437.746770784939);
            }
        }

        /**
         * Per-frame update of one intruder, in this order: pole cutoff, distance, respawn when
         * receding, dead reckoning, altitude and turn rules, attitude, visibility, body points,
         * nav-light sectors, flasher, collision test. It reads and writes the static Traffic
         * fields spbd, velUpd, elev500, elev15 and damageRequestTimer.
         */
        void runDelta() {
            double crs, h, d;

            // no traffic close to the poles
            if (Math.abs(Aerodynamics.realLat) > 1.541125729510993) {
                on = allOn = false;
                return;
            }
            // Great-circle distance in nm from the own aircraft. It drives on, wireOn, respawning,
            // the LO turn rule and the collision test.
            dstNm = Calc.orthodromicDistNm(latA, lonA, Aerodynamics.realLat, Aerodynamics.realLon);
            on = dstNm < 40;

            // moving away beyond the distance limit: place it anew
            if (dstNm > distLim && dstNmEx < dstNm && simMode > MODE_EXT && Network.notClient()) {
                h = Aerodynamics.trueHeading;
                // Above 80 kt TAS the wind drift is added, so h becomes the own ground track
                // rather than the heading.
                if (Aerodynamics.tasReal > 80)
                    h += Aerodynamics.driftAngByWind;
                if (simMode == MODE_HI) {
                    // A rare case: 5% of respawns when own ground speed exceeds 200 kt. These
                    // intruders appear on the own track and use spbd, not pbd.
                    if (Math.random()<0.05 && Aerodynamics.gsReal>200) {
                        if (Math.random()<0.6) {
                            // Example: at 450 kt, d is between 300 and 350 kt, so the own aircraft
                            // catches up with the intruder placed 40 nm ahead. The floor is 100
                            // kt.
                            d = Aerodynamics.gsReal - 100 - Math.random()*50;
                            gsKts = d<100 ? 100 : d;
                            // overtake from front, GS difference 100-150
                            spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, 0.011635528346628864); // 40 nm
                        }
                        else {
                            // other direction
                            spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h+Math.PI, 0.010181087303300257); // 35 nm
                            d = Aerodynamics.gsReal + 100 + Math.random()*50;
                            // gsKts not yet
                        }
                        // Both rare branches end here. The track equals the own ground track,
                        // whichever side the intruder was placed on.
                        latA = spbd.lat;  lonA = spbd.lon;
                        trk = h % (2*Math.PI);
                        // Within 100 ft of the own altitude, with the same vertical speed.
                        altA = Aerodynamics.altitudeReal - 100 + Math.random()*200;
                        fpm = Aerodynamics.altitudeRate;
                    }
                    else {
                        // Meeting point: gs/22.5 nm ahead, which the own aircraft reaches in 160 s
                        // (3600/22.5), with a 3 nm minimum. Example: 450 kt gives 20 nm.
                        d = Aerodynamics.gsReal / 22.5;
                        if (d < 3) d = 3;
                        d /= 3437.746770784939;
                        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, d);
                        // Turns the bearing from the meeting point to between 10 and 90 degrees
                        // off the own track, on a random side.
                        if (Math.random()<0.5)
                            h = h-Math.PI/2+Math.random() * 80*0.017453292519943295;
                        else
                            h = h+Math.PI/2-Math.random() * 80*0.017453292519943295;
                        // 0.007757018897752576 rad is 26.67 nm on the file's 3437.7 nm-per-radian
                        // scale. At 612 kt that takes about 157 s, close to the own 160 s. trk =
                        // h+π flies the intruder back to the meeting point, so both arrive at
                        // about the same time.
                        d = 0.007757018897752576;
                        spbd.precise(spbd.lat, spbd.lon, h, d);
                        latA = spbd.lat;  lonA = spbd.lon;
                        trk = (h+Math.PI) % (2*Math.PI);
                        gsKts = 612;
                        // A single random draw d picks the vertical case. 2667 ft at 1000 fpm
                        // takes 160 s, so the climbing and descending intruders reach the own
                        // level right at the meeting point.
                        d = Math.random();
                        if (id == 3)
                            altA = Aerodynamics.altitudeReal + 3500 + d*5000;
                        else if (id == 4)
                            altA = Aerodynamics.altitudeReal - 3500 - d*5000;
                        else if (d < 0.5) {
                            altA = Aerodynamics.altitudeReal - 100 + Math.random()*200;
                            fpm = Aerodynamics.altitudeRate;
                        }
                        else if (d > 0.75) {
                            altA = Aerodynamics.altitudeReal - 2667;
                            fpm = 1000;
                        }
                        else {
                            altA = Aerodynamics.altitudeReal + 2667;
                            fpm = -1000;
                        }
                    }
                }
                else {
                    // LO, PRE and the scenario/test codes. id6 and id5 behave as airway traffic;
                    // the others as crossing traffic 40 nm out.
                    int stsz;
                    // id6 is placed 40 nm ahead, shifted by the route offset, at 455 kt. trk = h+π
                    // at the end makes it fly toward the own aircraft.
                    if (id == 6) {
                        pbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, 0.011635528346628864); // 40 nm
                        setAwyOffset(h, Math.PI/2);
                        gsKts = 455;
                        stsz = FmcPerf.getStepSize();
                        // 1000 or 2000 ft below or above, by a coin flip. 2000 ft is used when the
                        // step size is over 2000, or under 2000 and the own altitude is above
                        // 29500 ft (below case) or 28500 ft (above case). A step size of exactly
                        // 2000 gives 1000 ft.
                        if (Math.random()>0.5) if (stsz > 2000 || (stsz < 2000 && Aerodynamics.altitudeReal > 29500)) altA = Aerodynamics.altitudeReal - 2000; else altA = Aerodynamics.altitudeReal - 1000;
                        else {
                            if (stsz > 2000 || (stsz < 2000 && Aerodynamics.altitudeReal > 28500))
                                altA = Aerodynamics.altitudeReal + 2000;
                            else altA = Aerodynamics.altitudeReal + 1000;
                        }
                        fpm = Aerodynamics.altitudeRate;
                    }
                    else if (id == 5) {
                        // id5 is placed 40 nm behind. trk = h+π at the end restores the own track,
                        // and 100 to 200 kt over own TAS makes it overtake from behind.
                        h += Math.PI; // other direction
                        pbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, 0.011635528346628864); // 40 nm
                        setAwyOffset(h, -Math.PI/2);
                        gsKts = Aerodynamics.tasReal + 100 + Math.random()*100;
                        stsz = FmcPerf.getStepSize();
                        // Puts id5 on the opposite side of in[6] at twice the spacing.
                        // Traffic.runDelta updates in[5] before in[6], so this reads in[6]'s
                        // altitude from before this frame.
                        if (in[6].altA > Aerodynamics.altitudeReal) {
                            if (stsz > 2000 || (stsz < 2000 && Aerodynamics.altitudeReal > 29500))
                                altA = Aerodynamics.altitudeReal - 4000;
                            else altA = Aerodynamics.altitudeReal - 2000;
                        }
                        else {
                            if (stsz > 2000 || (stsz < 2000 && Aerodynamics.altitudeReal > 28500))
                                altA = Aerodynamics.altitudeReal + 4000;
                            else altA = Aerodynamics.altitudeReal + 2000;
                        }
                        fpm = Aerodynamics.altitudeRate;
                    }
                    else {
                        // Crossing traffic on a bearing 20 to 70 degrees either side of the own
                        // track. Outside MODE_PRE, trk = bearing+π heads straight at the own
                        // aircraft's current position. In MODE_PRE, h is replaced by the own
                        // heading plus or minus up to 40 degrees, so the track is roughly
                        // reciprocal to the own heading.
                        if (Math.random()<0.5) {
                            h = h-Math.PI/2+(Math.random()*50+20)*0.017453292519943295;
                            pbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, 0.011635528346628864); // 40 nm
                            if (simMode == MODE_PRE)
                                h = Aerodynamics.trueHeading+Math.random() * 40*0.017453292519943295;
                        }
                        else {
                            h = h+Math.PI/2-(Math.random()*50+20)*0.017453292519943295;
                            pbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, 0.011635528346628864); // 40 nm
                            if (simMode == MODE_PRE)
                                h = Aerodynamics.trueHeading-Math.random() * 40*0.017453292519943295;
                        }
                        // Ids 1 and 2 go 3500 to 8500 ft above, ids 3 and 4 the same distance
                        // below. id0 uses d to pick co-altitude (50%), 2000 ft below climbing
                        // (25%) or 2000 ft above descending (25%).
                        gsKts = Aerodynamics.tasReal + Math.random()*100;  d = Math.random();
                        if (id == 1 || id == 2) altA = Aerodynamics.altitudeReal + 3500 + d*5000;
                        else if (id == 3 || id == 4) altA = Aerodynamics.altitudeReal - 3500 - d*5000;
                        else if (d < 0.5) {
                            altA = Aerodynamics.altitudeReal - 1000 + Math.random()*2000;
                            fpm = Aerodynamics.altitudeRate;
                        }
                        else if (d > 0.75) {
                            altA = Aerodynamics.altitudeReal - 2000;
                            fpm = 1000;
                        }
                        else {
                            altA = Aerodynamics.altitudeReal + 2000;
                            fpm = -1000;
                        }
                    }
                    // This branch placed the intruder with pbd (the HI branch used spbd), so the
                    // position is read from pbd.
                    latA = pbd.lat;  lonA = pbd.lon;
                    trk = (h+Math.PI) % (2*Math.PI);
                }

                // new direction
                trkRate = 0;  velUpd = true;
            }

            // translate position
            pbd.precise(latA, lonA, trk, gsKts*Core.delta/1.237588837482578E10);
            // The divisor on the line above is 3600000 × 3437.746770784939. It turns knots times
            // Core.delta into radians of arc, with delta read as milliseconds, which the 60000
            // below assumes too. Example: 450 kt over 20 ms moves 0.0025 nm.
            latA = pbd.lat;  lonA = pbd.lon;
            // altitude
            fpmAct = Calc.getSmoothExpo((float)fpm, fpmAct, Core.delta*0.001f, 1);
            // Feet gained this frame: 1000 fpm over 20 ms adds 0.33 ft.
            altA += (fpmAct * Core.delta / 60000.0);

            // enforce rules
            if (simMode > MODE_EXT) {
                // Floor at elev500, 500 ft above the terrain at the own position. An intruder
                // below the terrain is snapped onto it with fpm 1199, just under the 1200 cap, so
                // the ramp branch still runs and requests a velocity broadcast. The ramp raises
                // fpm by delta per frame up to 1200.
                if (altA < elev500) {
                    if (altA < Elevation.realElev) {
                        altA = Elevation.realElev;  fpm = 1199;
                    }
                    else if (fpm < 1200) {
                        fpm += Core.delta; if (fpm > 1200) fpm = 1200;
                        requestGlobVelSendIn5000ms();
                    }
                }
                else if (altA > 46000)
                {
                    altA = 46000;  fpm = -1200;
                    requestGlobVelSendIn5000ms();
                }
                // LO-mode avoidance turn. It starts once when the intruder is within 4 nm, closing
                // and within 300 ft vertically, and stops as soon as any of these fails. Each
                // start or stop requests a velocity broadcast.
                if (simMode == MODE_LO) {
                    if (dstNm < 4 && dstNmEx > dstNm && Math.abs(altA - Aerodynamics.altitudeReal) < 300) {
                        if (trkRate == 0) {
                            // determine sign of the turn rate
                            trkRate = altA<Aerodynamics.altitudeReal ? 0.0001 : -0.0001;
                            requestGlobVelSendIn5000ms();
                        }
                    }
                    else if (trkRate != 0) {
                        trkRate = 0;
                        requestGlobVelSendIn5000ms();
                    }
                }
                // Adding 628.318… (100 × 2π) before % keeps the result non-negative, because
                // Java's % takes the sign of the dividend. This holds while trk + trkRate·delta
                // stays above −628.
                trk = (trk+628.3185307179587+trkRate*Core.delta) % (2*Math.PI);
                // pitch and bank derived from vertical speed and turn rate
                pitch = 0.00005 * fpmAct;
                bankRotator.setTargetAngle(trkRate*5000);
            }
            else {
                // MODE_EXT path (MODE_OFF returns in Traffic.runDelta before intruders run). There
                // is no respawn or avoidance here; altitude is only clamped at 15 ft above the
                // terrain.
                trk = (trk+628.3185307179587+trkRate*Core.delta) % (2*Math.PI);
                // At the ground clamp, or below 80 kt, the attitude is levelled.
                if (altA < elev15) {  altA = elev15; pitch = 0; bankRotator.setTargetAngle(0); }
                else if (gsKts < 80) { pitch = 0; bankRotator.setTargetAngle(0); }
                else {
                    pitch = 0.00005 * fpmAct;
                    bankRotator.setTargetAngle(trkRate*5000);
                }
            }

            // The smoothed bank is read only after runIt has advanced this frame.
            bankRotator.runIt(Core.delta);
            bank = bankRotator.getPositive(bankRotator.getSmoothedAngle());

            // Bearing from the own aircraft to the intruder. It is used for the view cone here
            // and, reversed, for the nav-light sectors.
            crs = Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, latA, lonA);
            // visible only within about 40 deg of own heading and when not hidden by weather
            if (Math.abs(Calc.getRadDiff(crs, Aerodynamics.trueHeading))<0.6981316804885864 && (Weather.sceneryInSightTimer<0.5 || Aerodynamics.height>2222 || Weather.visNm>dstNm) && Weather.insideTimer<200) {
                // Reached inside the 40-degree cone when weather allows: not inside scenery, or
                // above 2222 ft height, or visibility beyond the distance, and insideTimer under
                // 200. allOn still needs on (within 40 nm).
                allOn = on;
                if (inhibitBlurr > 0) inhibitBlurr--;
            }
            else {
                // After being out of view, the intruder needs three in-view frames before
                // inhibitBlurr is back at 0.
                allOn = false;  inhibitBlurr = 3;
            }
            wireOn = dstNm < 17;

            cosPitch = Math.cos(pitch);
            cosBank = Math.cos(bank);
            // body points: front and both wing tips (offsets in feet)
            pbd.precise(latA, lonA, trk, cosPitch*160*4.787404104300033e-08);
            latF = pbd.lat;  lonF = pbd.lon;
            pbd.precise(latA, lonA, trk, cosPitch*100*4.787404104300033e-08);
            latL = pbd.lat;  lonL = pbd.lon;
            // The left tip is 100 ft to the left of the point 100 ft ahead, shortened by cos bank.
            // The right tip mirrors that offset in lat/lon about the same point, which treats the
            // 100 ft span as flat.
            pbd.precise(latL, lonL, trk-Math.PI/2, cosBank*100*4.787404104300033e-08);
            latR = latL + (latL - pbd.lat);  lonR = lonL + (lonL - pbd.lon);
            latL = pbd.lat;  lonL = pbd.lon;

            // The nose rises 160·sin(pitch). Both wing tips rise 100·sin(pitch) before bank is
            // applied.
            d = Math.sin(pitch); altF = altA+d*160; altL = altA+d*100; altR = altL;
            // Positive bank raises the left tip and lowers the right one by 100·sin(bank).
            d = Math.sin(bank) * 100; altL += d; altR -= d;

            // nav light visibility sectors
            d = Calc.getRadDiff(trk, crs+Math.PI);
            // d is the angle between the intruder's track and the direction from the intruder to
            // the own aircraft. The left light shows for d between −110 and 50 degrees and the
            // right one between −50 and 110, so both show within 50 degrees of nose-on.
            navVizL = (d > -1.919862151145935 && d < 0.8726646304130554);
            navVizR = (d > -0.8726646304130554 && d < 1.919862151145935);

            // The flasher runs even when the intruder is hidden, so the light phases keep
            // advancing.
            runFlasher();

            // collision check
            if (dstNm < 0.016457883 && Math.abs(altA-Aerodynamics.altitudeReal) < 30 && damageRequestTimer == 0 && damageEnabled)
                damageRequestTimer = 1; // run at next Delta
            // Stored last, so next frame's closing test compares against this frame. The collision
            // test above sets a request only when damageRequestTimer is idle (0) and damage is
            // enabled. It needs dstNm under 0.016457883 and under 30 ft of height difference.
            // Traffic.runDelta acts on the request after all intruders have run.
            dstNmEx = dstNm;
        }
    } // class Intruder

    /**
     * Reused for each broadcast: cleared, refilled from all intruders, then passed as a String.
     */
    static StringBuilder sbPos = new StringBuilder();
    static StringBuilder sbVel = new StringBuilder();


    /**
     * simMode can also hold scenario codes 5 to 16 and test codes from 101. These are above
     * MODE_EXT, so intruders treat them like LO or PRE, without the LO avoidance turn.
     */
    final static int MODE_OFF = 0, MODE_EXT = 1, MODE_HI = 2, MODE_LO = 3, MODE_PRE = 4;
    /**
     * testTimer drives the runLento scripts: 1 to 120, 121 to 240, above 240, and 0 for none.
     * posSendTimer counts down to the next position broadcast. velSendTimer counts up from 1 after
     * a request.
     */
    static int simMode, posSendTimer, velSendTimer, testTimer;
    /**
     * lastPosTime is the Core.presto stamp of the last readGlobPos. lastVelTime is the time since
     * the last complete readGlobVel, accumulated in runDelta.
     */
    static long lastPosTime, lastVelTime;

    /**
     * Shared scratch for the static placement routines and the HI respawn. Its result is read
     * right after each precise call.
     */
    static Calc.PlaceBearingDistance spbd = new Calc.PlaceBearingDistance();
    /**
     * elev500 is refreshed in runDelta and elev15 in runLento. The altitude floors depend on
     * whichever was computed last.
     */
    static float elev500, elev15;
    /**
     * Set when an intruder respawns. Intruders run after the send check in runDelta, so the new
     * velocities go out on the following frame.
     */
    static boolean velUpd;

    static boolean damageEnabled;
    /**
     * Flags in the shared qiTfcBits word. sendGlobBits writes them and readGlobBits decodes them.
     */
    final static int BIT_NOALT = 1, BIT_DAMAGE_ENABLED = 2;
    /**
     * 0 means idle, 1 means a collision request, and a negative value means lockout, counted back
     * up to 0 by delta.
     */
    static int damageRequestTimer;


    /**
     * Creates all seven intruders, then Tcas, which may rely on them existing.
     */
    static void init() {
        int k;
        for (k=0; k<MAX_INT; k++)
            in[k] = new Intruder(k);
        Tcas.init();
    }

    // ----------------------------------------------------------------------------------
    // communications
    // ----------------------------------------------------------------------------------

    static void situLoadInit() {
        // read the loaded traffic state
        readGlobVel(0);  Glob.qs[Glob.qsTfcVel].isUpdated();
        // Velocities are read first so that readGlobVel resets lastVelTime to 0, which disables
        // velocity derivation in this position read. The isUpdated calls consume the pending flags
        // so runDelta does not parse the same data again.
        readGlobPos(0);  Glob.qs[Glob.qsTfcPos].isUpdated();
        readGlobBits();  Glob.qi[Glob.qiTfcBits].isUpdated();

        simMode = Glob.qi[Glob.qiTfcMode].transfer(0,'r',0) % 1000; // clear overrides
        Glob.qi[Glob.qiTfcMode].transfer(simMode,'w',0); // write back (not net)
        Glob.qi[Glob.qiTfcMode].isUpdated(); // throw away a pending update
        // Syncs the instructor's radio buttons with the stripped mode.
        Core.instructor.iSituation.iHuman.iTraffic.setRadButt();
    }

    static void updateSituStartVars() {
        // Broadcasts the current intruder state as the situation's start values.
        sendGlobVel(); sendGlobPos(); // set other start values
    }

    // ----------------------------------------------------------------------------------
    // tests and set-conditions
    // ----------------------------------------------------------------------------------

    static void testPassByHi(int relAl) {
        // Reference point 12 nm out, 50 degrees left of heading. Seven intruders sit 9 nm from it
        // on bearings heading+90° + 2° per id, each flying along its own bearing, level at 300 kt,
        // all at one altitude (offset plus up to 500 ft). testTimer 15 starts runLento's first
        // script five steps before its first change.
        int k;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, Aerodynamics.trueHeading-0.8726646259971648, 0.003490658503988659);
        double la=spbd.lat, lo=spbd.lon, hr=Aerodynamics.trueHeading+Math.PI/2, a;
        a = Aerodynamics.altitudeReal + relAl + Math.random()*500;
        if (a < elev500) a = elev500;
        for (k=0; k<MAX_INT; k++) {
            double h = hr+k*2*0.017453292519943295;
            spbd.precise(la, lo, h, 0.0026179938779914945);
            in[k].latA = spbd.lat;  in[k].lonA = spbd.lon;  in[k].trk = h;  in[k].trkRate = 0;
            in[k].gsKts = 300;  in[k].fpm = 0;  in[k].altA = a;
        }
        testTimer = 15;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    /**
     * All seven start at one point 5 nm ahead, 10 degrees left, crossing at heading+90° and 250
     * kt. They are stacked 200 ft apart with random vertical speeds of ±6000 fpm. testTimer 121
     * runs runLento's shared-turn script.
     */
    static void testPassByVerticalRandom(int relAl) {
        int k;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, Aerodynamics.trueHeading-0.17453292519943295, 0.001454441043328608);
        double la=spbd.lat, lo=spbd.lon, h=(Aerodynamics.trueHeading+Math.PI/2) % (2*Math.PI), a;
        a = Aerodynamics.altitudeReal + relAl;
        if (a < elev500) a = elev500;
        a += Math.random()*500;
        for (k=0; k<MAX_INT; k++) {
            in[k].latA = la;  in[k].lonA = lo;  in[k].trk = h;  in[k].trkRate = 0;
            in[k].gsKts = 250;  in[k].fpm = Math.random()*12000-6000;  in[k].altA = a+k*200;
        }
        testTimer = 121;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    /**
     * Offsets: 5 nm ahead, then 0.4 nm left, then steps of 0.1 nm back to the right per intruder.
     * k=0 starts 0.3 nm left, k=3 is on the centre line and k=6 is 0.3 nm right. hr is the heading
     * plus π, so all face the own aircraft. testTimer 241 runs the random-turn script.
     */
    static void testFacingWithVerticalRandom() {
        int k;
        double h = Aerodynamics.trueHeading;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, 0.001454441043328608);
        h = h-Math.PI/2;
        spbd.precise(spbd.lat, spbd.lon, h, 0.00011635528346628864);
        h = h+Math.PI;
        double hr = (h+Math.PI/2) % (2*Math.PI);

        double a = Aerodynamics.altitudeReal;
        if (a < elev500) a = elev500;
        a += Math.random()*500;
        for (k=0; k<MAX_INT; k++) { // lined up one behind the other
            spbd.precise(spbd.lat, spbd.lon, h, 2.908882086657216e-05);
            in[k].latA = spbd.lat;  in[k].lonA = spbd.lon;  in[k].trk = hr;  in[k].trkRate = 0;
            in[k].gsKts = 250;  in[k].fpm = Math.random()*6000-3000;  in[k].altA = a;
        }
        testTimer = 241;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    /**
     * All start at one point 5 nm ahead, stacked 200 ft apart, either facing the own aircraft or
     * on the same track. Turn rates are 0.002 to 0.012 degrees per delta unit. dir 0 picks each
     * sign randomly, negative forces negative rates and positive forces positive rates.
     */
    static void testFacingBatch(boolean facing, int dir) {
        int k;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, Aerodynamics.trueHeading, 0.001454441043328608);
        float la=(float)spbd.lat, lo=(float)spbd.lon; // reduced precision
        double h=Aerodynamics.trueHeading, a, d;
        if (facing) h = (h+Math.PI) % (2*Math.PI);
        a = Aerodynamics.altitudeReal;
        if (a < elev500) a = elev500;
        a += Math.random()*100;
        for (k=0; k<MAX_INT; k++) {
            in[k].latA = la;  in[k].lonA = lo;  in[k].trk = h;
            d = (0.2+Math.random())*0.01;
            if ((Math.random()<0.5 && dir==0) || dir<0) d = -d;
            in[k].trkRate = d*0.017453292519943295;
            in[k].gsKts = 250;  in[k].fpm = 0;  in[k].altA = a+k*200;
        }
        testTimer = 0;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    /**
     * All start 5 nm ahead facing the own aircraft at 250 kt. in[0] to in[2] get turn rates of −1,
     * −2 and −3 × 0.003 degrees per delta unit, and in[4] to in[6] +1, +2 and +3 ×. in[3] flies
     * straight at relAl from the stack and moves toward the own level at 3000 fpm.
     */
    static void testFacingOneLevel(float relAl) {
        int k;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, Aerodynamics.trueHeading, 0.001454441043328608);
        float la=(float)spbd.lat, lo=(float)spbd.lon; // reduced precision
        double h=(Aerodynamics.trueHeading+Math.PI) % (2*Math.PI), a;
        a = Aerodynamics.altitudeReal;
        if (a < elev500) a = elev500;
        a += Math.random()*500;
        for (k=0; k<3; k++) {
            in[k].latA = la;  in[k].lonA = lo;  in[k].trk = h;  in[k].trkRate = (k+1)*-0.003*0.017453292519943295;
            in[k].gsKts = 250;  in[k].fpm = 0;  in[k].altA = a;
        }
        for (k=4; k<MAX_INT; k++) {
            in[k].latA = la;  in[k].lonA = lo;  in[k].trk = h;  in[k].trkRate = (k-3)*0.003*0.017453292519943295;
            in[k].gsKts = 250;  in[k].fpm = 0;  in[k].altA = a;
        }
        in[3].latA = la;  in[3].lonA = lo;  in[3].trk = h;  in[3].trkRate = 0;
        in[3].gsKts = 250;  in[3].fpm = relAl<0 ? 3000 : -3000;
        a += relAl;
        if (a < elev500) a = elev500;
        in[3].altA = a;
        testTimer = 0;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    // ----------------------------------------------------------------------------------
    // setConditions routines
    static void startAbvDes(boolean noAlt) {
        // Scenario: a single converging descender. The other intruders form background traffic.
        int k;
        double h, d, a;

        // Meeting point at gs/72 nm ahead, 50 s of own flight, with a 3 nm minimum; 360 kt gives 5
        // nm. in[0] starts the same distance from that point on a random bearing within 90 degrees
        // of the track and flies back to it. At 1.05 × gs it arrives after about 47.6 s.
        d = Aerodynamics.gsReal / 72.0;  if (d<3) d = 3;
        d /= 3437.746770784939;
        h = Aerodynamics.trueHeading;
        if (Aerodynamics.tasReal > 80) h += Aerodynamics.driftAngByWind;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, d);
        h = h-Math.PI/2+Math.random()*Math.PI;
        spbd.precise(spbd.lat, spbd.lon, h, d);

        in[0].latA = spbd.lat;  in[0].lonA = spbd.lon;  in[0].trk = (h+Math.PI) % (2*Math.PI);
        d = Aerodynamics.gsReal*1.05; if (d < 130) d = 130;
        // 2000 ft above and descending 2400 fpm faster than the own aircraft, so it closes the
        // 2000 ft in 50 s, at the meeting point.
        in[0].gsKts = d;  in[0].fpm = Aerodynamics.altitudeRate-2400.0;
        d = Aerodynamics.altitudeReal+2000; in[0].altA = d;
        in[0].trkRate = 0;

        // add the rest
        d = Aerodynamics.trueHeading-Math.PI/2;
        // Background: intruders 1 to 6 are 20 to 40 nm away on bearings within 90 degrees of the
        // heading. Each heads straight at the own position, 2500 ft below to 2500 ft above,
        // sharing in[0]'s vertical speed.
        a = Aerodynamics.altitudeReal-2500;
        for (k=1; k<MAX_INT; k++) {
            h = (d+Math.random()*Math.PI) % (2*Math.PI);
            spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, (20+Math.random()*20)/3437.746770784939);
            in[k].latA = spbd.lat;  in[k].lonA = spbd.lon;  in[k].trk = (h+Math.PI) % (2*Math.PI);  in[k].trkRate = 0;
            in[k].gsKts = Aerodynamics.tasReal+Math.random()*100;  in[k].fpm = in[0].fpm;  in[k].altA = a+Math.random()*5000;
            in[k].altInfoOn = true;
        }
        // noAlt sets or clears BIT_NOALT. readGlobBits applies it to in[0] only, and the loop
        // above forces altInfoOn on for the others.
        sendGlobBits(noAlt,BIT_NOALT);
        testTimer = 0;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    static void startSameAlt(boolean noAlt) {
        int k;
        double h, d, a;
        d = Aerodynamics.gsReal / 72.0;  if (d<3) d = 3;
        d /= 3437.746770784939;
        h = Aerodynamics.trueHeading;
        if (Aerodynamics.tasReal > 80) h += Aerodynamics.driftAngByWind;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, d);
        h = h-Math.PI/2+Math.random()*Math.PI;
        // 0.00242406840554768 rad is 8.33 nm. At 612 kt that takes 49 s, against the own 50 s to
        // the meeting point.
        d = 0.00242406840554768;
        spbd.precise(spbd.lat, spbd.lon, h, d);

        in[0].latA = spbd.lat;  in[0].lonA = spbd.lon;  in[0].trk = (h+Math.PI) % (2*Math.PI);
        in[0].gsKts = 612;
        in[0].fpm = Aerodynamics.altitudeRate; // same vertical speed as own aircraft
        // Co-altitude, but never below 500 ft above the terrain.
        d = Aerodynamics.altitudeReal; if (d < elev500) d = elev500;
        in[0].altA = d;
        in[0].trkRate = 0;

        // add the rest
        d = Aerodynamics.trueHeading-Math.PI/2;
        a = Aerodynamics.altitudeReal-2500;
        for (k=1; k<MAX_INT; k++) {
            h = (d+Math.random()*Math.PI) % (2*Math.PI);
            spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, (20+Math.random()*20)/3437.746770784939);
            in[k].latA = spbd.lat;  in[k].lonA = spbd.lon;  in[k].trk = (h+Math.PI) % (2*Math.PI);  in[k].trkRate = 0;
            in[k].gsKts = Aerodynamics.tasReal+Math.random()*100;  in[k].fpm = in[0].fpm;  in[k].altA = a+Math.random()*5000;
            in[k].altInfoOn = true;
        }
        sendGlobBits(noAlt,BIT_NOALT);
        testTimer = 0;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }


    static void startBloClb(boolean noAlt) {
        int k;
        double h, d, a;

        d = Aerodynamics.gsReal / 72.0;  if (d<3) d = 3;
        d /= 3437.746770784939;
        h = Aerodynamics.trueHeading;
        if (Aerodynamics.tasReal > 80) h += Aerodynamics.driftAngByWind;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, d);
        h = h-Math.PI/2+Math.random()*Math.PI;
        spbd.precise(spbd.lat, spbd.lon, h, d);

        in[0].latA = spbd.lat;  in[0].lonA = spbd.lon;  in[0].trk = (h+Math.PI) % (2*Math.PI);
        d = Aerodynamics.gsReal*1.05; if (d < 130) d = 130;
        // Mirror of startAbvDes: 2000 ft below and climbing 2400 fpm faster. The elev500 floor can
        // shrink the gap and shorten the time to co-altitude.
        in[0].gsKts = d;  in[0].fpm = Aerodynamics.altitudeRate+2400.0;
        d = Aerodynamics.altitudeReal-2000; if (d < elev500) d = elev500;
        in[0].altA = d;
        in[0].trkRate = 0;

        // add the rest
        d = Aerodynamics.trueHeading-Math.PI/2;
        a = Aerodynamics.altitudeReal-2500;
        for (k=1; k<MAX_INT; k++) {
            h = (d+Math.random()*Math.PI) % (2*Math.PI);
            spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, (20+Math.random()*20)/3437.746770784939);
            in[k].latA = spbd.lat;  in[k].lonA = spbd.lon;  in[k].trk = (h+Math.PI) % (2*Math.PI);  in[k].trkRate = 0;
            in[k].gsKts = Aerodynamics.tasReal+Math.random()*100;  in[k].fpm = in[0].fpm;  in[k].altA = a+Math.random()*5000;
            in[k].altInfoOn = true;
        }
        sendGlobBits(noAlt,BIT_NOALT);
        testTimer = 0;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    static void startOneAbvOneBlo() {
        int k;
        double h, d, a, w, pLa, pLo;
        // two intruders converging from ahead, one 300 ft below and one 300 ft above
        w = Aerodynamics.tasReal > 80 ? Aerodynamics.driftAngByWind : 0;
        w += Aerodynamics.trueHeading;

        d = Aerodynamics.gsReal / 72.0;  if (d<3) d = 3;
        d /= 3437.746770784939;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, w, d);
        pLa = spbd.lat;  pLo = spbd.lon;
        // From the meeting point, the two intruders start on bearings 5 to 15 degrees either side
        // of the ground track and fly back to it at own TAS, with a 130 kt minimum.
        h = w+0.08726646259971647+Math.random()*10*0.017453292519943295;
        spbd.precise(pLa, pLo, h, d);

        in[0].latA = spbd.lat;  in[0].lonA = spbd.lon;  in[0].trk = (h+Math.PI) % (2*Math.PI);
        h = w-0.08726646259971647-Math.random()*10*0.017453292519943295;
        spbd.precise(pLa, pLo, h, d);

        in[1].latA = spbd.lat;  in[1].lonA = spbd.lon;  in[1].trk = (h+Math.PI) % (2*Math.PI);

        d = Aerodynamics.tasReal; if (d < 130) d = 130;
        in[0].gsKts = d;  in[0].fpm = Aerodynamics.altitudeRate;
        d = Aerodynamics.altitudeReal-300; if (d < elev500) d = elev500; in[0].altA = d;
        in[0].trkRate = 0;
        // in[1] is 600 ft above in[0], which is 300 ft above the own aircraft unless the floor
        // raised in[0]. This routine does not call sendGlobBits, so BIT_NOALT keeps its previous
        // value.
        in[1].gsKts = in[0].gsKts;  in[1].fpm = in[0].fpm;  in[1].altA = in[0].altA+600; in[1].trkRate = 0;

        d = Aerodynamics.trueHeading-Math.PI/2;
        a = Aerodynamics.altitudeReal-2500;
        for (k=2; k<MAX_INT; k++) {
            h = (d+Math.random()*Math.PI) % (2*Math.PI);
            spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, (20+Math.random()*20)/3437.746770784939);
            in[k].latA = spbd.lat;  in[k].lonA = spbd.lon;  in[k].trk = (h+Math.PI) % (2*Math.PI);  in[k].trkRate = 0;
            in[k].gsKts = Aerodynamics.tasReal+Math.random()*100;  in[k].fpm = in[0].fpm;  in[k].altA = a+Math.random()*5000;
            in[k].altInfoOn = true;
        }
        testTimer = 0;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    static void startSlowLateral(boolean noAlt) {
        int k;
        double h, d, a;

        // Meeting point gs/12 nm ahead, 300 s of own flight. Going 177 degrees back from it by the
        // same distance leaves in[0] almost abeam, about 0.052·d to the side. At 480 kt that is 40
        // nm, so 2.1 nm abeam. Flying 3 degrees off the track at 1.01 × gs, it drifts in slowly.
        d = Aerodynamics.gsReal / 12;  if (d<3) d = 3;
        d /= 3437.746770784939;
        h = Aerodynamics.trueHeading;
        if (Aerodynamics.tasReal > 80) h += Aerodynamics.driftAngByWind;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, d);
        h += (Math.random() < 0.5 ? 177 : -177)*0.017453292519943295;
        spbd.precise(spbd.lat, spbd.lon, h, d);

        in[0].latA = spbd.lat;  in[0].lonA = spbd.lon;  in[0].trk = (h+Math.PI) % (2*Math.PI);
        d = Aerodynamics.gsReal*1.01; if (d < 130) d = 130;
        in[0].gsKts = d;  in[0].fpm = Aerodynamics.altitudeRate;
        d = Aerodynamics.altitudeReal; if (d < elev500) d = elev500; in[0].altA = d;
        in[0].trkRate = 0;

        d = Aerodynamics.trueHeading-Math.PI/2;
        a = Aerodynamics.altitudeReal;
        for (k=1; k<MAX_INT; k++) {
            h = (d+Math.random()*Math.PI) % (2*Math.PI);
            spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, (20+Math.random()*20)/3437.746770784939);
            in[k].latA = spbd.lat;  in[k].lonA = spbd.lon;  in[k].trk = (h+Math.PI) % (2*Math.PI);  in[k].trkRate = 0;
            in[k].gsKts = Aerodynamics.tasReal+Math.random()*100;  in[k].fpm = in[0].fpm;
            // Background intruders are kept 1000 to 2500 ft above or below, never co-altitude.
            if (Math.random() < 0.5) in[k].altA = a+1000+Math.random()*1500;
            else in[k].altA = a-1000-Math.random()*1500;
            in[k].altInfoOn = true;
        }
        sendGlobBits(noAlt,BIT_NOALT);
        testTimer = 0;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    static void startSlowVertical(boolean noAlt) {
        int k;
        double h, d, a;
        // vertical offset from the traffic advisory alim of the current layer
        in[0].latA = Aerodynamics.realLat;  in[0].lonA = Aerodynamics.realLon;
        h = Aerodynamics.trueHeading;
        if (Aerodynamics.tasReal > 80) h += Aerodynamics.driftAngByWind;
        in[0].trk = h;
        d = Aerodynamics.gsReal; if (d < 100) d = 100;
        in[0].gsKts = d;
        // The offset is the current layer's TA_ALIM plus 100 ft. The relative vertical speed of
        // 510 fpm crosses those 100 ft in about 12 s.
        d = Tcas.TA_ALIM[Tcas.layer] + 100;
        if (Math.random()<0.5) { // below, climbing
            d = Aerodynamics.altitudeReal - d;
            if (d < elev500) d = elev500; // can't go below
            in[0].altA = d;
            in[0].fpm = Aerodynamics.altitudeRate + 510;
        }
        else { // above, descending
            in[0].altA = Aerodynamics.altitudeReal+d;
            in[0].fpm = Aerodynamics.altitudeRate - 510;
        }
        in[0].trkRate = 0;

        d = Aerodynamics.trueHeading-Math.PI/2;
        a = Aerodynamics.altitudeReal;
        for (k=1; k<MAX_INT; k++) {
            h = (d+Math.random()*Math.PI) % (2*Math.PI);
            spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, (20+Math.random()*20)/3437.746770784939);
            in[k].latA = spbd.lat;  in[k].lonA = spbd.lon;  in[k].trk = (h+Math.PI) % (2*Math.PI);  in[k].trkRate = 0;
            in[k].gsKts = Aerodynamics.tasReal+Math.random()*100;  in[k].fpm = in[0].fpm;
            if (Math.random() < 0.5) in[k].altA = a+1000+Math.random()*1500;
            else in[k].altA = a-1000-Math.random()*1500;
            in[k].altInfoOn = true;
        }
        sendGlobBits(noAlt,BIT_NOALT);
        testTimer = 0;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }

    static void startNoAltInfo() { // chooses one of the common scenarios
        // Uniform draw from 0 to 6. 5 gives startLevel below and 6 gives startLevel above, each
        // with altitude info suppressed.
        int i = (int)(Math.random()*7);
        if (i == 0) startAbvDes(true);
        else if (i == 1) startSameAlt(true);
        else if (i == 2) startBloClb(true);
        else if (i == 3) startSlowLateral(true);
        else if (i == 4) startSlowVertical(true);
        else startLevel(true, i>5);
    }

    static void startLevel(boolean noAlt, boolean above) {
        int k;
        double h, d, a;
        d = Aerodynamics.gsReal / 72.0;  if (d<3) d = 3;
        d /= 3437.746770784939;
        h = Aerodynamics.trueHeading;
        if (Aerodynamics.tasReal > 80) h += Aerodynamics.driftAngByWind;
        spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, d);
        h = h-Math.PI/2+Math.random()*Math.PI;
        d = 0.00242406840554768;
        spbd.precise(spbd.lat, spbd.lon, h, d);

        in[0].latA = spbd.lat;  in[0].lonA = spbd.lon;  in[0].trk = (h+Math.PI) % (2*Math.PI);
        in[0].gsKts = 612;
        in[0].fpm = 0; // level
        // 0.8333 min is 50 s, the time to the meeting point, so this is the altitude the own
        // aircraft will have on arrival. It is pushed to at least 500 ft above or below. Example:
        // climbing 1800 fpm with above set gives 1500 ft above; when level, it is clamped to 500.
        d = Aerodynamics.altitudeReal + Aerodynamics.altitudeRate * 0.8333333f;
        if (above) { if (d < Aerodynamics.altitudeReal+500) d = Aerodynamics.altitudeReal+500; }
        else { if (d > Aerodynamics.altitudeReal-500) d = Aerodynamics.altitudeReal-500; }
        if (d < elev500) d = elev500;
        in[0].altA = d;
        in[0].trkRate = 0;

        // add the rest
        d = Aerodynamics.trueHeading-Math.PI/2;
        a = Aerodynamics.altitudeReal-2500;
        for (k=1; k<MAX_INT; k++) {
            h = (d+Math.random()*Math.PI) % (2*Math.PI);
            spbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, h, (20+Math.random()*20)/3437.746770784939);
            in[k].latA = spbd.lat;  in[k].lonA = spbd.lon;  in[k].trk = (h+Math.PI) % (2*Math.PI);  in[k].trkRate = 0;
            in[k].gsKts = Aerodynamics.tasReal+Math.random()*100;  in[k].fpm = in[0].fpm;  in[k].altA = a+Math.random()*5000;
            in[k].altInfoOn = true;
        }
        sendGlobBits(noAlt,BIT_NOALT);
        testTimer = 0;
        sendGlobVel(); sendGlobPos(); // must know initial position to compute vel
    }


    static void requestGlobVelSendIn5000ms() {
        // Only the non-client broadcasts. An already running count is not restarted, so repeated
        // requests cannot postpone the send past 5000 after the first one.
        if (Network.notClient())
        {
            if (velSendTimer == 0) velSendTimer = 1;
        }
    }

    static synchronized void sendGlobBits(boolean set, int bit) {
        // Read-modify-write of the shared bit word. Both the method lock and the lock on the Glob
        // entry keep concurrent writers from losing a flag.
        synchronized (Glob.qi[Glob.qiTfcBits]) {
            int g = Glob.qi[Glob.qiTfcBits].transfer(0, 'r', 0);
            // Integer.MAX_VALUE − bit has every bit but this one and the sign bit set, so the AND
            // clears the flag.
            if (set) g |= bit;
            else g &= Integer.MAX_VALUE - bit;
            Glob.qi[Glob.qiTfcBits].transfer(g, 'w', 1);
        }
    }

    static void readGlobBits() {
        // Kept in sysBits for other readers. Only in[0]'s altInfoOn and the damage switch are
        // applied here.
        sysBits = Glob.qi[Glob.qiTfcBits].transfer(0,'r',0);
        {
            in[0].altInfoOn = (sysBits & BIT_NOALT) == 0;
            damageEnabled = (sysBits & BIT_DAMAGE_ENABLED) != 0;
            Core.instructor.iSituation.iHuman.iTraffic.cbDamage.setSelected(damageEnabled);
        }
    }

    /**
     * One record per intruder: lat;lon;altitude×10;track in hundredths of a degree;. For example,
     * 35012.34 ft becomes 350123 and a track of π/2 becomes 9000. Casting to int truncates, so 0.1
     * ft and 0.01 degree are lost.
     */
    static void sendGlobPos() {
        sbPos.delete(0,sbPos.length());
        for (int k=0; k<MAX_INT; k++)
            sbPos.append(in[k].latA).append(';').append(in[k].lonA).append(';').append((int)(in[k].altA*10)).append(';').append((int)(in[k].trk*100/(0.017453292519943295))).append(';');
        Glob.qs[Glob.qsTfcPos].transfer(sbPos.toString(),'w',1);
    }

    static void readGlobPos(int netMode) {
        // Walks the string with las/nex cursors, one ';' per field. It expects exactly the layout
        // written by sendGlobPos.
        String s = Glob.qs[Glob.qsTfcPos].transfer(null,'r',netMode).toString();
        double d, newLa, newLo, newAlt, newTrk, time;
        int k, las, nex = -1;
        boolean selfUpdVel; // derive velocities from consecutive positions

        time = Core.presto-lastPosTime;  lastPosTime = Core.presto;
        // Velocities are derived only if the previous position is under 10000 old and no velocity
        // message has arrived for over 3000.
        selfUpdVel = (time<10000 && lastVelTime > 3000);

        try {
            for (k=0; k<MAX_INT; k++) {
                las = nex+1;  nex = s.indexOf(';',las);
                newLa = Double.parseDouble(s.substring(las,nex));  in[k].latA = newLa;
                las = nex+1;  nex = s.indexOf(';',las);
                newLo = Double.parseDouble(s.substring(las,nex));  in[k].lonA = newLo;
                las = nex+1;  nex = s.indexOf(';',las);
                newAlt = Integer.parseInt(s.substring(las,nex));  in[k].altA = newAlt/10d;
                las = nex+1;  nex = s.indexOf(';',las);
                newTrk = Integer.parseInt(s.substring(las,nex)); in[k].trk = newTrk*0.017453292519943295/100;

                if (selfUpdVel && time > 1 && simMode == MODE_EXT) {
                    // Distance in nm × 3600000 over milliseconds gives knots: 1 nm in 8000 gives
                    // 450 kt. Values of 2000 kt or more, and vertical speeds of 20000 fpm or more,
                    // are dropped, keeping the previous value. trkRate comes out in radians per
                    // time unit.
                    d = Calc.orthodromicDistNm(newLa, newLo, in[k].oldLat, in[k].oldLon)*3600000 / time;
                    if (d < 2000) in[k].gsKts = d;
                    d = 60000*(in[k].altA-in[k].oldAlt) / time;
                    if (Math.abs(d) < 20000) in[k].fpm = d;
                    d = Calc.getRadDiff(in[k].oldTrk, in[k].trk);  d = d / time;
                    in[k].trkRate = d;
                }
                in[k].oldLat = in[k].latA;  in[k].oldLon = in[k].lonA;  in[k].oldAlt = in[k].altA;  in[k].oldTrk = in[k].trk;
            }
        }
        catch (Exception e) {
            // On a malformed string, intruders parsed before the bad field keep their new values
            // and the rest keep their old ones. lastPosTime has already advanced.
            e.printStackTrace();
        }
    }

    static void sendGlobVel() {
        sbVel.delete(0,sbVel.length());
        for (int k=0; k<MAX_INT; k++)
            sbVel.append((int)in[k].fpm).append(';').append((int)(in[k].trkRate*10000000/(0.017453292519943295))).append(';').append((int)in[k].gsKts).append(';');
        Glob.qs[Glob.qsTfcVel].transfer(sbVel.toString(),'w',1);
    }

    static void readGlobVel(int netMode) {
        String s = Glob.qs[Glob.qsTfcVel].transfer(null,'r',netMode).toString();
        double d;
        int k, las, nex = -1;

        try {
            for (k=0; k<MAX_INT; k++) {
                las = nex+1;  nex = s.indexOf(';',las);
                in[k].fpm = Integer.parseInt(s.substring(las,nex));
                las = nex+1;  nex = s.indexOf(';',las);
                d = Integer.parseInt(s.substring(las,nex));
                // Inverse of the turn-rate scaling in sendGlobVel.
                in[k].trkRate = d * 0.017453292519943295 / 10000000;
                las = nex+1;  nex = s.indexOf(';',las);
                in[k].gsKts = Integer.parseInt(s.substring(las,nex));
            }
            // Reached only when all seven records parsed, so a malformed message does not suppress
            // velocity derivation in readGlobPos.
            lastVelTime = 0;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ----------------------------------------------------------------------------------
    // run
    // ----------------------------------------------------------------------------------

    static void runLento() {
        // test sequences change turn rates and vertical speeds step by step
        elev15 = Elevation.realElev + 15; // publish this 15 above ground
        // Only the non-client runs the scripts, and each step is broadcast through sendGlobVel.
        // testTimer advances by one per call. The setup routines pick the range, and each range
        // loops back into itself.
        if (Network.notClient()) {
            // Script 1, in steps of 20 ticks: a turn with descents staggered by 1500 fpm per id,
            // then level, climbs, the reverse turn, climbs, then descents. At 120 it is reset to
            // 0, and the increment makes the next call 1.
            if (testTimer > 0 && testTimer <= 120) {
                if (testTimer == 20) {
                    for (int k=0; k<MAX_INT; k++) {
                        in[k].trkRate = 0.0001+Math.random()*0.0001;  in[k].fpm = k*-1500;
                    }
                    sendGlobVel();
                }
                else if (testTimer == 40) {
                    for (int k=0; k<MAX_INT; k++) in[k].fpm = 0;
                    sendGlobVel();
                }
                else if (testTimer == 60) {
                    for (int k=0; k<MAX_INT; k++) in[k].fpm = k*1500;
                    sendGlobVel();
                }
                else if (testTimer == 80) {
                    for (int k=0; k<MAX_INT; k++) {
                        in[k].trkRate = -0.0001-Math.random()*0.0001;  in[k].fpm = 0;
                    }
                    sendGlobVel();
                }
                else if (testTimer == 100) {
                    for (int k=0; k<MAX_INT; k++) in[k].fpm = k*1500;
                    sendGlobVel();
                }
                else if (testTimer == 120) {
                    for (int k=0; k<MAX_INT; k++) in[k].fpm = k*-1500;
                    sendGlobVel();  testTimer = 0;
                }
                testTimer++;
            }
            else if (testTimer > 120 && testTimer <= 240) {
                // same turn rate for all intruders
                if (testTimer == 140) {
                    // Script 2: the same sequence, but every intruder copies in[0]'s turn rate. At
                    // 240 it is set back to 120, and the increment makes the next call 121.
                    in[0].trkRate = 0.0001+Math.random()*0.0001;
                    for (int k=0; k<MAX_INT; k++) {
                        in[k].trkRate = in[0].trkRate;  in[k].fpm = k*-1500;
                    }
                    sendGlobVel();
                }
                else if (testTimer == 160) {
                    for (int k=0; k<MAX_INT; k++) in[k].fpm = 0;
                    sendGlobVel();
                }
                else if (testTimer == 180) {
                    for (int k=0; k<MAX_INT; k++) in[k].fpm = k*1500;
                    sendGlobVel();
                }
                else if (testTimer == 200) {
                    in[0].trkRate = -0.0001-Math.random()*0.0001;
                    for (int k=0; k<MAX_INT; k++) {
                        in[k].trkRate = in[0].trkRate;  in[k].fpm = 0;
                    }
                    sendGlobVel();
                }
                else if (testTimer == 220) {
                    for (int k=0; k<MAX_INT; k++) in[k].fpm = k*1500;
                    sendGlobVel();
                }
                else if (testTimer == 240) {
                    for (int k=0; k<MAX_INT; k++) in[k].fpm = k*-1500;
                    sendGlobVel();  testTimer = 120;
                }
                testTimer++;
            }
            else if (testTimer > 240) {
                // Script 3: every 20 ticks (260 back to 241, then 242), each intruder gets a
                // random turn of 0.00015 to 0.00025 either way and its vertical speed reversed.
                if (testTimer == 260) {
                    for (int k=0; k<MAX_INT; k++) {
                        in[k].trkRate = Math.random()<0.5 ? (-0.00015-Math.random()*0.0001) : (0.00015+Math.random()*0.0001);
                        in[k].fpm = -in[k].fpm;
                    }
                    testTimer = 241;
                    sendGlobVel();
                }
                testTimer++;
            }
        }
    }

    static int sysBits;
    static void runDelta() {
        int i;
        // Order per frame: bits, then mode changes, then the network exchange, then the seven
        // intruders, then the damage request.
        if (Glob.qi[Glob.qiTfcBits].isUpdated()) readGlobBits();
        if (Glob.qi[Glob.qiTfcMode].isUpdated()) {
            i = Glob.qi[Glob.qiTfcMode].transfer(0, 'r', 0);
            i %= 1000; // strip testing commands
            // Only a switch into HI or LO repositions traffic, and only on the non-client after a
            // situation has loaded.
            if ((simMode != MODE_HI && i == MODE_HI) || (simMode != MODE_LO && i == MODE_LO)) {
                if (Network.notClient() && Core.situLoadedTime > 0) startSameAlt(false);
            }
            simMode = i;
            Core.instructor.iSituation.iHuman.iTraffic.setRadButt();

            // Codes above MODE_PRE are written back locally only and dispatched to a setup. 5 and
            // 8, 6 and 9, and 7 and 10 start the same scenarios. Any test code from 112 up runs
            // testFacingOneLevel(500). Codes 17 to 100 change the mode without placing any
            // traffic.
            if (simMode > MODE_PRE) { // testing overrides
                Glob.qi[Glob.qiTfcMode].transfer(simMode, 'w', 0); // no net send
                if (Network.notClient() && Core.situLoadedTime > 0) {
                    if (simMode > 100) {
                        if (simMode == 101) testPassByHi(500);
                        else if (simMode == 102) testPassByHi(-500);
                        else if (simMode == 103) testPassByHi(-1500);
                        else if (simMode == 104) testPassByVerticalRandom(500);
                        else if (simMode == 105) testPassByVerticalRandom(-500);
                        else if (simMode == 106) testPassByVerticalRandom(-1500);
                        else if (simMode == 107) testFacingWithVerticalRandom();
                        else if (simMode == 108) testFacingBatch(true, 0);
                        else if (simMode == 109) testFacingBatch(false, 0);
                        else if (simMode == 110) testFacingBatch(true, Math.random() < 0.5 ? -1 : 1); // convergence turn
                        else if (simMode == 111) testFacingOneLevel(-500);
                        else testFacingOneLevel(500);
                    }
                    else if (simMode == 5) startAbvDes(false);
                    else if (simMode == 6) startSameAlt(false);
                    else if (simMode == 7) startBloClb(false);
                    else if (simMode == 8) startAbvDes(false);
                    else if (simMode == 9) startSameAlt(false);
                    else if (simMode == 10) startBloClb(false);
                    else if (simMode == 11) startOneAbvOneBlo();
                    else if (simMode == 12) startSlowLateral(false);
                    else if (simMode == 13) startSlowVertical(false);
                    else if (simMode == 14) startNoAltInfo();
                    else if (simMode == 15) startLevel(false,true);
                    else if (simMode == 16) startLevel(false,false);
                }
            }
        }
        // While paused or off, nothing moves, nothing is exchanged and the damage lockout does not
        // count down.
        if (Core.paused || simMode == MODE_OFF) return;
        lastVelTime += Core.delta;
        elev500 = Elevation.realElev + 500; // publish this 500 above ground
        // Clients only apply what the non-client broadcast.
        if (Network.notClient() == false) {
            if (Glob.qs[Glob.qsTfcVel].isUpdated())
                readGlobVel(0);
            if (Glob.qs[Glob.qsTfcPos].isUpdated())
                readGlobPos(0);
        }
        else {
            if (simMode == MODE_EXT) {
                // external traffic: receive only
                if (Glob.qs[Glob.qsTfcVel].isUpdated()) readGlobVel(0);
                if (Glob.qs[Glob.qsTfcPos].isUpdated()) readGlobPos(0);
            }
            else {
                // transmit position each 5 secs
                if (posSendTimer > 0) posSendTimer -= Core.delta;
                else {
                    // The position is broadcast every 5000. The isUpdated call consumes the flag
                    // set by this write.
                    posSendTimer = 5000;
                    sendGlobPos();  Glob.qs[Glob.qsTfcPos].isUpdated();
                }
                // transmit velocity when changed or 5 secs after a request
                if (velUpd || velSendTimer > 5000) {
                    // Sent when an intruder respawned, or 5000 after a request from the altitude
                    // or turn rules.
                    velUpd = false;
                    velSendTimer = 0;
                    sendGlobVel();  Glob.qs[Glob.qsTfcVel].isUpdated();
                }
            }
        }
        // rundelta with or without update
        in[0].runDelta();
        in[1].runDelta();
        in[2].runDelta();
        in[3].runDelta();
        in[4].runDelta();
        // in[5]'s airway placement reads in[6].altA, which is still in[6]'s value from before this
        // frame.
        in[5].runDelta();
        in[6].runDelta();

        // Counts up only after a request has set it to 1. At 0 it stays idle.
        if (velSendTimer > 0) velSendTimer += Core.delta;
        if (damageRequestTimer == 1) { // run
            // A lockout of 1000 units starts at once, so touching the collision threshold again
            // cannot re-trigger the damage straight away.
            damageRequestTimer = -1000;
            // A coin flip picks one side. Each side then adds one of three secondary failures,
            // using splits of 0.3, 0.3 and 0.4.
            if (Math.random() < 0.5)
            {   // left side, engines 1 and 2
                Malfunction.stall1.activateSevere();
                Malfunction.fod2.activateSevere();
                double r = Math.random();
                if (r < 0.3) Malfunction.fireEng2NoBtl.activateNonSevere();
                else if (r < 0.6) {
                    Malfunction.fuelLeakTank1.activateSevere();
                    Malfunction.fuelLeakTank2.activateSevere();
                }
                else {
                    Malfunction.hydLeak1.activateSevere();
                    Malfunction.hydLeak2.activateSevere();
                }
            }
            else
            {   // right side, engines 3 and 4
                Malfunction.fod3.activateSevere();
                Malfunction.stall4.activateSevere();
                double r = Math.random();
                if (r < 0.3) Malfunction.fireEng3NoBtl.activateNonSevere();
                else if (r < 0.6) {
                    Malfunction.fuelLeakTank3.activateSevere();
                    Malfunction.fuelLeakTank4.activateSevere();
                }
                else {
                    Malfunction.hydLeak3.activateSevere();
                    Malfunction.hydLeak4.activateSevere();
                }
            }
            Malfunction.cabinExplo.activateSevere(); // either way
        }
        else if (damageRequestTimer < 0) {
            // 1 sec lockout
            damageRequestTimer += Core.delta;
            // The lockout ends back at 0, the only value from which an intruder can raise a new
            // request.
            if (damageRequestTimer > 0) damageRequestTimer = 0;
        }
    }


}
