/**
 * Class for the Predictive Wind Shear system.
 *
 */
class Pws {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * wsDistance is distBit / 10, so the starting 32.0 is far above any alert distance; wsBrg is
     * chosen from the bearing bits in readGlob.
     */
    static float wsDistance = 32.0f, wsBrg;
    /**
     * The shared word holds the distance in its low six bits and bearing bits 64, 128 or 256, so
     * adding brgBitNew and distBitNew never overlaps. alert is 0, 1 or 2, and holdTimer delays
     * clearing during takeoff.
     */
    static int brgBit, distBit, brgBitNew, distBitNew, alert, holdTimer;
    /**
     * One-shot flags so each aural plays once until reset clears them.
     */
    static boolean v1Done, v2Done, v3Done;
    static int ndMsg;

    //---------------------------------------- situLoadInit ---
    static void situLoadInit() {
        brgBit = 1024;
        reset();
        readGlob();
        // Consumes the pending update so runAllegro does not decode the same word again.
        Glob.qi[Glob.qiPws].isUpdated();
    }

    //---------------------------------------- reset ---
    static void reset() {
        v1Done = false;
        v2Done = false;
        v3Done = false;
    }

    //---------------------------------------- vMonitorRadarDisplay ---
    static void vMonitorRadarDisplay() {
        if (!v1Done) {
            v1Done = true;
            Mawea.requestEgpwsAural(Mawea.monitorRadarDisp);
        }
    }

    //--------------------------------------------------vGoAroundWsAhead------------------------
    static void vGoAroundWsAhead() {
        if (!v2Done) {
            v2Done = true;
            Mawea.requestEgpwsAural(Mawea.goAroundWndsh);
            Mawea.requestRedLight(true);
        }
    }

    //--------------------------------------------------vWsAheadWsAhead------------------------
    static void vWsAheadWsAhead() {
        if (!v3Done) {
            v3Done = true;
            Mawea.requestEgpwsAural(Mawea.wndshAhead);
            Mawea.requestRedLight(true);
        }
    }

    //---------------------------------------- readGlob ---
    static void readGlob() {
        int word = Glob.qi[Glob.qiPws].transfer(0, 'r', 0);
        // Bearing bits 0x40, 0x80 and 0x100 give -30, a varying value near -5, and 30; with none
        // of them set the result is 180.
        brgBit = word & 0x1c0;
        distBit = word & 0x3f;
        wsDistance = distBit / 10.0f;
        wsBrg = (word & 0x40) != 0 ? -30.0f : (word & 0x80) != 0 ? -5 + (EarthTime.simHours % 10) : (word & 0x100) != 0 ? 30.0f : 180.0f;

        // alert & aural msgs
        if (distBit > 30) {
            alert = 0;
            reset();

        } else {
            float tas = AirData.adc[EiuSystem.adcSelectedCp].computedTas;

            // Below 80 knots, a bearing of 128 gives alert 2 and any other bearing alert 1; at 80
            // knots or more any bearing gives 2.
            if (tas < 80 && brgBit > 0) {
                alert = brgBit == 128 ? 2 : 1;
            } else {
                alert = brgBit != 0 ? 2 : 0;
            }

            // above 50ft
            if (RadioAltimeters.display > 50) {
                if (brgBit != 0) {
                    vGoAroundWsAhead();
                } else {
                    reset();
                }

                // below 50ft, below 80kn, wind shear detected
            } else if (tas < 80 && brgBit > 0) {
                if (brgBit == 128) {
                    vWsAheadWsAhead();
                } else {
                    vMonitorRadarDisplay();
                }

                // below 50ft, below 100kn
            } else if (tas < 100) {
                if (brgBit != 0) {
                    vWsAheadWsAhead();
                } else {
                    reset();
                }

                // below 50ft, 100kn and above
            } else {
                reset();
            }
        }

        // The red light is switched off here only; it is switched on by the aural methods.
        if (alert == 0 && !Core.loaderPaused) {
            Mawea.requestRedLight(false);
        }
    }

    //---------------------------------------- setBrg ---
    static boolean setBrg() {
        // Maps microburst modes 0 and 2 to 128, 1 to 256 and 3 to 64; any other mode clears the
        // bearing and returns false.
        if (Weather.fMicroburstMode == 0) {
            brgBitNew = 128;
            return true;
        } else if (Weather.fMicroburstMode == 1) {
            brgBitNew = 256;
            return true;
        } else if (Weather.fMicroburstMode == 2) {
            brgBitNew = 128;
            return true;
        } else if (Weather.fMicroburstMode == 3) {
            brgBitNew = 64;
            return true;
        }

        brgBitNew = 0;
        return false;
    }
    
    static boolean isPwsInjected()
    {
    	// Any value other than 'N' forces distance 2 with bearing 64, 128 or 256 for 'R', 'C' or
    	// 'L', and 0 for other letters.
    	char pwsChar = Aerodynamics.pws;
    	
    	if(pwsChar != 'N')
    	{
    		distBitNew = 2;
    		brgBitNew = pwsChar == 'R' ? 64 : pwsChar == 'C' ? 128 : pwsChar == 'L' ? 256 : 0;
    		
    		return true;
    	}
    	
    	return false;
    }

    //---------------------------------------- runLento ---
    static void runLento() {
        // && binds tighter than ||, so each test-timer range is checked on its own: between 1 and
        // 5 gives message 1, and between 8 and 17 gives message 2.
        if (alert == 1 || WxRadarBasics.auralWxrTestTimer > 1 && WxRadarBasics.auralWxrTestTimer < 5) {
            ndMsg = 1; 
        }        
        else if (alert == 2 || WxRadarBasics.auralWxrTestTimer > 8 && WxRadarBasics.auralWxrTestTimer < 17) {
            ndMsg = 2;
        }        
        else {
            ndMsg = 0;
        }

        // above 1200ft don't worry
        if (Aerodynamics.height > 1200
        || (Math.abs(Aerodynamics.actHdgVelPerSec) > 0.06f && Aerodynamics.pws == 'N')
             || !Weather.currZone.anyClouds
             || !EiuSystem.anyEiuPowered || !WxRadarBasics.isPowered || !RadioAltimeters.anyPowered
             || !AirData.anyOn || Mawea.seMfWindshear.val != 0
             || !Network.notClient()) {

            // On a non-client this writes distance 32 with no bearing once, so readGlob clears the
            // alert; later calls skip the write because distBit is then 32.
            if (Network.notClient() && distBit != 32) {
                distBitNew = 32;
                Glob.qi[Glob.qiPws].transfer(distBitNew, 'w', 1);
            }
            return;
        }

        if (holdTimer > 0) {
            // The hold counts down by simSpeed * 4 per call; while it is above 0, low thrust or
            // low speed does not clear a takeoff warning.
            holdTimer -= Core.simSpeed * 4.0f;
        }

        if (Weather.windShearArmedForDes || (Aerodynamics.pws != 'N' && !Aerodynamics.ground)) {
            // descent
            float climbVel = Aerodynamics.altitudeRate;
            
            if(!isPwsInjected())
            {
            	// Climbing faster than 300 clears the warning and skips setBrg, so the bearing
            	// from the last call is kept.
            	if (climbVel > 300) {
                    distBitNew = 32;
                } else {
                    // Any rate above -100, level flight included, is treated as -100, so the
                    // division below never uses zero or a small climb.
                    if (climbVel > -100) {
                        climbVel = -100;
                    }

                    float ad = Weather.windShearRefHeight - Aerodynamics.height;
                    // Example: reference height 500 at height 1100 gives ad -600; at rate -1000
                    // that is 0.6 / 6 = 0.1, and at ground speed 140 the distance is 14. If the
                    // result is not positive, the previous distBitNew stays.
                    float minutesToGo = ad / climbVel / 6.0f;

                    if (minutesToGo > 0) {
                        ad = Aerodynamics.gsReal * minutesToGo; // distance ahead

                        distBitNew = (int) (ad > 30.0f ? 32.0f : ad);
                    }

                    setBrg();
                }
            }

        } else if ((Weather.windShearArmedForClb || Aerodynamics.pws != 'N' && Aerodynamics.ground)
                && EngineEec.eec2.anyPowered && EngineEec.eec3.anyPowered) {
            // climb
            if (EngineEec.eec2.leverAngle < 250 && EngineEec.eec3.leverAngle < 250 || Aerodynamics.gsReal < 30) {

                if (holdTimer <= 0) {
                    distBitNew = 32;
                }

            } else if(!isPwsInjected()) {
            	if (setBrg()) {
                    float t = Aerodynamics.gsReal;

                    // Closer warning at higher speed: 100 knots gives (200 - 100) * 0.15 = 15, and
                    // 200 or more gives 0.
                    distBitNew = (int) (t >= 200 ? 0.0f : (200.0f - t) * 0.15f);

                    holdTimer = 120;
                }
            }

        } else {
            // no climb or descent status assigned
            distBitNew = 32;
        }

        // Writes only on change. The write raises the Glob update that runAllegro turns into
        // readGlob.
        if (distBitNew != distBit || brgBitNew != brgBit) {
            Glob.qi[Glob.qiPws].transfer(brgBitNew + distBitNew, 'w', 1);
        }
    }

    //---------------------------------------- runAllegro ---
    static void runAllegro() {
        if (Glob.qi[Glob.qiPws].isUpdated()) {
            readGlob();
        }
    }
}
