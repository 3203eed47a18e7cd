// All aspects about towing the aircraft.
class Towing                                     
{
static int          Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;        
//
static final int    WAITING_FOR_INIT     = 0;
static final int    WAITING_FOR_PUSH     = 1;
static final int    RUNNING              = 2;
static final int    SLOWINGDOWN          = 3;
static final int    WAITING_FOR_END      = 4;
static final int    PUSHING              = 100000;
static final int    PULLING              = 200000;

/**
 * Milliseconds. The thousands form the state code shared through the towing global: 99 or 80 waits
 * for init, 98 or 79 waits for brake release, 21 to 97 is running, 16 to 20 is slowing down, 11 to
 * 15 waits for the end, and 10 or less is off.
 */
static       int    timer;
/**
 * Target heading in degrees; it occupies the lowest three digits of the shared value.
 */
static       int    targHdg;
static       int    phase;
/**
 * Milliseconds of interphone use, and of silence after it, while parked at standstill; runModerato
 * uses it to leave the wait-for-init state.
 */
static       int    interPhoneTimer;
static       int    pullpush             = PUSHING;                           // Assume PUSHING on start.
static       float  radHdg;                                                   // Pushback heading in radian.

/**
 * setFltPanVol computes pan and vol, and each pushback sound is started with them.
 */
static       float  pan;
static       float  vol;

static       boolean running;
static       boolean pulling;

static       boolean anyFltPtt;

static void situLoadInit()
       {
	   // The update flag is cleared after readGlob, because readGlob has just consumed the value;
	   // otherwise runModerato's next poll would decode it again.
	   interPhoneTimer = 0;
       readGlob();
       Glob.qi[Glob.qiTowing].isUpdated();                                   // Reset update flag.
       // When towing is in progress after a load, the speed target is set to the current airspeed.
       if (running) Aerodynamics.targTasReal = Aerodynamics.iasReal;
      }

static void updateSituStartVars()
       {
       // Writes the state back in the shared encoding. For example, pushing with timer 97400 and
       // heading 270 gives 100000+97000+270 = 197270; the sub-second part of timer is dropped.
       Glob.qi[Glob.qiTowing].transfer(pullpush+1000*(timer/1000)+targHdg,'w',0);
       }

static void setFltPanVol()
       {
	   // True while any flight interphone push-to-talk is pressed on any audio panel. The left
	   // panel's RT key counts only with the VHF switch off and mic selection 3.
	   anyFltPtt = Core.audioL.seFlt.val!=0 || (Core.audioL.seRt.val!=0 && OvhdMisc.swVhf==0 && Core.audioL.micLightSelected==3) ||
                   Core.audioR.anyFltPttOn() || Core.audioC.anyFltPttOn();
	   int  listenOnIdx = 13;
	   float p = 0;
	   // On every panel, key 13 supplies the interphone level and key 20 the speaker level, each
	   // as iAngle/99. The level is zero while a radio push-to-talk is active.
	   float cptLevel = (Core.audioC.key[listenOnIdx].listenOn || Core.audioC.micLightSelected==3) && !RadioVoice.anyPtt ? Core.audioC.key[listenOnIdx].iAngle/99f : 0;  // LISTEN is selected or FLT INT is ON
	   float cptSpk   = !Core.audioC.key[20].listenOn ? 0 : Core.audioC.key[20].iAngle/99f;
	   
	   float mixL = 0;
	   float mixR = 0;
	   // The captain's headphone selection is forced to 0 while the VHF switch is on and the left
	   // radio panel is powered.
	   int headphCp = OvhdMisc.swVhf!=0 && Core.rcpL.ea.isPowered ? 0 : Sound.seHeadphCp.val;
	   
	   float level,spk;
	   if (OvhdMisc.swVhf!=0 && Core.rcpL.ea.isPowered && Sound.seIntphSpkrCp.val==0)
	       {
		   level = 0;
           spk   = 0;
	       }
	   else
	   if (OvhdMisc.swObsAudio==-1) // Intercept
	       {
		   level = cptLevel;
           spk   = cptSpk;
	       }
	   else
	       {
		   level = (Core.audioL.key[listenOnIdx].listenOn || Core.audioL.micLightSelected==3) && !RadioVoice.anyPtt ? Core.audioL.key[listenOnIdx].iAngle/99f : 0;  // LISTEN is selected or FLT INT is ON
           spk   = !Core.audioL.key[20].listenOn ? 0 : Core.audioL.key[20].iAngle/99f;
	       }
	   // A selection of 1 means left, 2 means right and any other nonzero value means both. When
	   // speaker and headphone are on opposite sides, level*spk goes to the speaker side and the
	   // full level to the headphone side; otherwise each adds to its own channels.
	   if (Sound.seIntphSpkrCp.val==1 && headphCp==2)
	       {
		   mixL += level*spk;
           mixR += level;
	       }
	   else
	   if (Sound.seIntphSpkrCp.val==2 && headphCp==1)
	       {
		   mixL += level;
           mixR += level*spk;
	       }
	   else
	       {
		   if (headphCp!=0)
		       {
               if (headphCp==1)      mixL += level;
               else
               if (headphCp==2)      mixR += level;
               else
        	       {
        		   mixL += level;
        		   mixR += level;
        	       }
		       }
           if (Sound.seIntphSpkrCp.val!=0)
        	   {
               if (Sound.seIntphSpkrCp.val==1)      mixL += level*spk;
               else
        	   if (Sound.seIntphSpkrCp.val==2)      mixR += level*spk;
        	   else
        	       {
		           mixL += level*spk;
        		   mixR += level*spk;
        	       }
        	   }
	       }
		   
	   // The first officer side mirrors the captain side, with the observer panel substituted when
	   // the switch is at 1.
	   if (OvhdMisc.swObsAudio==1) // Intercept
	       {
		   level = cptLevel;
           spk   = cptSpk;
	       }
	   else
	       {
		   level = (Core.audioR.key[listenOnIdx].listenOn || Core.audioR.micLightSelected==3) && !RadioVoice.anyPtt ? Core.audioR.key[listenOnIdx].iAngle/99f : 0;  // LISTEN is selected or FLT INT is ON
           spk   = !Core.audioR.key[20].listenOn ? 0 : Core.audioR.key[20].iAngle/99f;
	       }
	   if (Sound.seIntphSpkrFo.val==1 && Sound.seHeadphFo.val==2)
	       {
		   mixL += level*spk;
           mixR += level;
	       }
	   else
	   if (Sound.seIntphSpkrFo.val==2 && Sound.seHeadphFo.val==1)
	       {
		   mixL += level;
           mixR += level*spk;
	       }
	   else
	       {
		   if (Sound.seHeadphFo.val!=0)
		       {
               if (Sound.seHeadphFo.val==1)      mixL += level;
               else
               if (Sound.seHeadphFo.val==2)      mixR += level;
               else
        	       {
        		   mixL += level;
        		   mixR += level;
        	       }
		       }
           if (Sound.seIntphSpkrFo.val!=0)
        	   {
               if (Sound.seIntphSpkrFo.val==1)      mixL += level*spk;
               else
        	   if (Sound.seIntphSpkrFo.val==2)      mixR += level*spk;
        	   else
        	       {
		           mixL += level*spk;
        		   mixR += level*spk;
        	       }
        	   }
	       }
		   
	   // The observer adds only a headphone term, with no speaker term.
	   level = (Core.audioC.key[listenOnIdx].listenOn || Core.audioC.micLightSelected==3) && !RadioVoice.anyPtt ? Core.audioC.key[listenOnIdx].iAngle/99f : 0;  // LISTEN is selected or FLT INT is ON
       if (Sound.seHeadphOb.val==2)      mixR += level;
       else
       if (Sound.seHeadphOb.val==1)      mixL += level;
       else
       if (Sound.seHeadphOb.val!=0)
	       {
		   mixL += level;
		   mixR += level;
	       }
       // The total gain is the sum of both channels divided by three.
       vol = mixL/3.0f+mixR/3.0f;
	   // Pan comes from the ratio of the two channels, and p stays within -0.5 to 0.5. For
	   // example, mixL=1 and mixR=0.5 give p=-0.25, then pan = -0.25*0.015625*4 = -0.015625. The
	   // fourth-power shaping limits pan to ±0.25.
	   if (mixL<0.0001 && mixR<0.0001f) p = 0;
       else
       if (mixL>mixR)                   p = -0.5f+(mixR/mixL)*0.5f;
       else                             p =  0.5f-(mixL/mixR)*0.5f;
       pan = p*Math.abs(p*p*p)*4;
      }

static boolean isTowingImpossible()
       {
	   // Towing is refused while the gear is not in its normal state, the aircraft is airborne,
	   // static thrust exceeds 650, or ground speed exceeds 6.
	   return  GearAttitude.now         != GearAttitude.normal ||
			   !Aerodynamics.ground                            ||
	           EngineBasics.staticTotalThrust > 650           ||
	           Aerodynamics.gsReal > 6;
       }

static void readGlob()
       {
	   // Decodes the shared value. For example, 198270 gives pullpush 100000, heading 270 and code
	   // 98.
	   int code = Glob.qi[Glob.qiTowing].transfer(0,'r',0);
	   pullpush = (code/100000)*100000;
	   if (pullpush==PUSHING) Core.instructor.iSituation.iService.radiobTowingPush.setSelected(true);
	   else                   Core.instructor.iSituation.iService.radiobTowingPull.setSelected(true);
	   code     = code % 100000;
	   targHdg  = code % 1000;
	   radHdg   = targHdg*0.017453292f;
	   // If an active code meets conditions that forbid towing, code 10 is written instead, and
	   // the method returns before the timer, phase or instructor controls change.
	   if ((code=code/1000)>10 && isTowingImpossible())    // If towing now is impossible, set towing off.
		   {
		   Glob.qi[Glob.qiTowing].transfer(pullpush+10000+targHdg,'w',Network.xferType());
		   return;
		   }
	   timer    = code*1000;

	   // Each sound plays only on a phase change, so repeated reads of the same code replay
	   // nothing. The pushing sound on entering RUNNING is skipped when pulling, and the end sound
	   // only plays if towing is possible.
	   if (code==99 || code==80)
	       {
		   phase = WAITING_FOR_INIT;
	       }
	   else
       if (code==98 || code==79)
           {
    	   if (phase!=WAITING_FOR_PUSH)
    	       {
        	   phase = WAITING_FOR_PUSH;
               Sound.cachePlayPanGain(Sound.pb1,pan,vol);
    	       }
           }
	   else
	   if (code>20)
	       {
    	   if (phase!=RUNNING)
    	       {
        	   phase = RUNNING;
        	   if (pullpush==PUSHING) Sound.cachePlayPanGain(Sound.pb2,pan,vol);
    	       }
	       }
	   else
	   if (code>15)
	       {
    	   phase = SLOWINGDOWN;
	       }
	   else
	   if (code>10)
	       {
    	   if (phase!=WAITING_FOR_END)
    	       {
        	   phase = WAITING_FOR_END;
               Sound.cachePlayPanGain(Sound.pb3,pan,vol);
    	       }
	       }
	   else 
	       {
		   if (phase!=WAITING_FOR_INIT)
		       {
			   phase = WAITING_FOR_INIT;
			   if (!isTowingImpossible()) Sound.cachePlayPanGain(Sound.pb4,pan,vol);
		       }
	       }
	   running = code>10;
	   // Codes 81 to 99 select Start and 21 to 80 select Auto, so the waiting codes 79 and 80 show
	   // Auto while 98 and 99 show Start.
	   if (code>80)      Core.instructor.iSituation.iService.radiobTowingStart.setSelected(true);
	   else
	   if (code>20)      Core.instructor.iSituation.iService.radiobTowingAuto.setSelected(true);
	   else              Core.instructor.iSituation.iService.radiobTowingStop.setSelected(true);
       Core.instructor.iSituation.iService.txtPushback.setText(Expression.hdg000(targHdg));
       }

static void checkNoseStrut()
       {
       // The nose strut fails only when the situation has been loaded for over 2 time units, brake
       // power exceeds 700, the nose gear is extended, and its disagree malfunction is not set.
       if (Core.situLoadedTime>2 && Brakes.totalBrakePower>700 && Gear.nose.extent>0 && Gear.nose.seMfDisagree.val==0)           
       	   {
    	   Malfunction.gearNose.activateSevere();
           if (Sound.seEngAirframe.val!=0) Sound.cachePlayPanGain(Sound.ngHard,0,1);
    	   }
      }      

static void stopIfAbnorm()
       {
	   // Unlike readGlob, this write always uses transfer type 1.
	   if (isTowingImpossible()) Glob.qi[Glob.qiTowing].transfer(pullpush+10000+targHdg,'w',1);
       }

static void runModerato()
       {
	   // A changed shared value is decoded first, so the rest of the method works on the current
	   // phase and timer.
	   if (Glob.qi[Glob.qiTowing].isUpdated()) readGlob();

       // At 10000 or less towing is off, and only the interphone counter is reset.
       if (timer>10000)
           {
           // Timers from 79000 up never count down here; for example, a running code 97 stays at
           // 97000 in the branch that only checks the nose strut and abnormal conditions.
           if (timer>=79000)        // Waiting for END or STOP
               {
               if (phase==WAITING_FOR_INIT)
            	   {
                   if (Network.notClient()) stopIfAbnorm();
        		   if (Brakes.parkBrakeLeverPulled && Aerodynamics.gsReal==0)
        			   {
        			   // After more than 2 s of talking, the counter keeps growing only while all
        			   // push-to-talk keys are released. Past 8 s it advances to wait-for-push.
        			   // Pressing a key again holds the counter, and releasing the park brake or
        			   // moving resets it.
        			   if (interPhoneTimer>2000) // Interphone has been used for more than 2 seconds.
        				   {
        				   if (!anyFltPtt)
        					   {
                               interPhoneTimer += Core.deltaModerato;
            				   if (interPhoneTimer>8000 && Network.notClient())
            					   {
            					   // The two tracks stay apart: 99 advances to 98 and 80 advances
            					   // to 79. After brake release they go on to 97 and 78.
            					   Glob.qi[Glob.qiTowing].transfer(pullpush+(timer>90000 ? 98000 : 79000)+targHdg,'w',1);
            					   }
        					   }
        				   }
        			   else
        			   if (anyFltPtt)
        				   {
                           interPhoneTimer += Core.deltaModerato;
        				   }
        			   else interPhoneTimer = 0;
        			   }
        		   else     interPhoneTimer = 0;
            	   }
               else
               if (phase==WAITING_FOR_PUSH)
            	   {
                   if (Network.notClient()) stopIfAbnorm();
            	   // Once all brake power is released, the code goes to 97 or 78; 78 falls below
            	   // 79000 and so starts the countdown in the other branch.
            	   if (Brakes.totalBrakePower==0 && Network.notClient())
            	       {
            		   Glob.qi[Glob.qiTowing].transfer(pullpush+(timer>90000 ? 97000 : 78000)+targHdg,'w',1);
            	       }
            	   }
               else
                   {
    			   if (interPhoneTimer>0) interPhoneTimer -= Core.deltaModerato;
            	   if (Network.notClient())
            		   {
            		   checkNoseStrut();
                       stopIfAbnorm();
            		   }
            	   }
                  
        	   }
           else
               {
               if (phase==RUNNING)
        	       {
                   if (Network.notClient())
            	       {
        	           checkNoseStrut();
                       stopIfAbnorm();
            	       }
        	       // The cast binds before the division. Above 70000 the timer falls by a third of
        	       // the elapsed time, otherwise by half; for example, 300 elapsed gives 100 or
        	       // 150.
        	       int next = timer-(int)Core.deltaModeratoAcc/(timer>70000 ? 3 : 2);
        	       // Below 60000, reaching the target heading within 0.5° cuts the timer straight
        	       // to 20000, which triggers the write of code 20 and so the slowing-down phase.
        	       if (timer<60000 && Math.abs(Calc.getRadDiff(Aerodynamics.trueHeading,radHdg))<0.008726646259971648) timer = 20000;
                   else                                          
            	       {                             
            	       timer = next<0 ? 0 : next;    
            	       }                             
        	       if (timer<=20000 && Network.notClient()) Glob.qi[Glob.qiTowing].transfer(pullpush+20000+targHdg,'w',1);
        	       }
               else
               if (phase==SLOWINGDOWN)
        	       {
        	       int next = timer-(int)Core.deltaModerato/2;
        	       timer = next<0 ? 0 : next;
        	       // Reaching 15000 writes code 15, which readGlob maps to WAITING_FOR_END.
        	       if (timer<=15000 && Network.notClient()) Glob.qi[Glob.qiTowing].transfer(pullpush+15000+targHdg,'w',1);
        	         
        	       }
               else
               if (phase==WAITING_FOR_END)
        	       {
        	       // The final countdown runs only with the park brake set. At 10000 it writes
        	       // code 10, which turns towing off.
        	       if (Brakes.parkBrakeLeverPulled)
        		       {
        		       int next = timer-(int)Core.deltaModerato/2;
        		       timer = next<0 ? 0 : next;
        		       if (timer<=10000 && Network.notClient()) Glob.qi[Glob.qiTowing].transfer(pullpush+10000+targHdg,'w',1);
        		       }
        	       else
                       stopIfAbnorm();
        	       } 
               interPhoneTimer = 0;
               }
           }
       else interPhoneTimer = 0;
      }
     }
