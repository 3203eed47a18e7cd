/*
 * Builds, animates, draws and takes mouse input for an overhead panel section with four EEC
 * switches, four guarded autostart toggles shown only when Option.autoStart is 2, and an ELT
 * switch with its guard, light and battery. init creates the switches; runDelta then reads the
 * shared panel word Glob.qh[Glob.qEltPanel] and battery value Glob.qi[Glob.qiEltBat] each tick,
 * animates the guard, runs the light timer and sets anyUpd and singleUpd, which drawIt uses to
 * decide whether and how narrowly to redraw. mouseWatcher sets hover flags that mouseClicker and
 * mouseWheeler read, and these write back only to the shared variables, so each change returns
 * through runDelta. runLargo drains the battery on non-client instances.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

//###############################################################
// Instrument Panel Overhead Panel Electric & Engine Controls
//###############################################################

class OvhdElecEngCont
{
    //----------------------------------------------------------------------
    // Static field definitions and initialisation
    //----------------------------------------------------------------------
    // Global
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    
    // Panel Position
    private static int x,y;
    /**
     * Half of the panel origin, because background images are drawn under scale(2,2); integer
     * division means an odd x places them one pixel left of x.
     */
    private static int picX,picY;

    // Engine Autostart and EEC Switches
    private static GeneralPath pAutoStart = new GeneralPath();
    /**
     * The autostart toggles are always built, but drawIt, runDelta and mouseWatcher handle them
     * only when Option.autoStart is 2.
     */
    private static BigGuardedToggle autoStart1,
                                    autoStart2,
                                    autoStart3,
                                    autoStart4;
    private static BigSwitch swEec1, swEec2, swEec3, swEec4;
    
    // ELT Panel
    private static final float GUARDCLOSE = (float)Math.PI/2.0F;
    private static final float GUARDOPEN = -0.3F;
    /**
     * Starts at 0, so the first runDelta ticks swing the guard toward GUARDOPEN.
     */
    private static float eltGuardAngle;
    private static float eltGuardAngleTarg = GUARDOPEN;
    /**
     * Horizontal scale of the guard image, recomputed only while the guard moves; it stays 0 until
     * the first movement step.
     */
    private static float eltGuardX;
    /**
     * Local copy of the shared panel word; -1 sets every bit, so before the first read checkEicas
     * treats bit 0x4 as set.
     */
    static int eltBitMask = -1;
    /**
     * Switch position derived from the panel word in runDelta: -1 when bit 0x2 is set, 0 when bit
     * 0x4 is set, 1 when neither is set.
     */
    static int eltSwPos;
    static int eltLocationY;
    /**
     * Signed battery usage: magnitude is the amount used and the sign records the cause, positive
     * for a crash and negative for manual use; the ELT counts as powered while the magnitude is
     * below ELT_LIMIT.
     */
    static int eltBatt;
    /**
     * Last value written to the shared battery variable, so runLargo can skip small changes.
     */
    static int eltBattEx;
    static final int ELT_LIMIT = 56100;
    /**
     * Light timer counted down by Core.deltaAcc from 6000; eltTimerEx keeps the previous value so
     * that each threshold crossing fires only once.
     */
    private static float eltTimer;
    private static float eltTimerEx;
    private static boolean eltLightOn;
    /**
     * Set by a click on the lower switch area and cleared in resetAllHoldFlags, which then returns
     * the switch to bit 0x4.
     */
    private static boolean eltTestHold;
    
    // Update control
    private static boolean eltUpd,
                           eltMouGu,
                           eltMouSwUp,
                           eltMouSwDn,
                           anyUpd,
                           singleUpd;

    // Flags
    static boolean crashed;
    
    //----------------------------------------------------------------------
    // Initialisation
    //----------------------------------------------------------------------
    static void init( int xDown, int yDown )
    {
        // Top Left corner of Panel
        x = xDown;
        y = yDown;
        picX = x/2;
        picY = y/2;
        
        // Engine Autostart and EEC Switches
        autoStart1 =
            new BigGuardedToggle( x+234,y+271,
                                  0,2,2,Glob.qAutoStart1,
                                  EngineEec.eec1.seAutostartSw );
        autoStart2 =
            new BigGuardedToggle( x+366,y+271,
                                  0,2,2,Glob.qAutoStart2,
                                  EngineEec.eec2.seAutostartSw );
        autoStart3 =
            new BigGuardedToggle( x+524,y+271,
                                  0,2,2,Glob.qAutoStart3,
                                  EngineEec.eec3.seAutostartSw );
        autoStart4 =
            new BigGuardedToggle( x+656,y+271,
                                  0,2,2,Glob.qAutoStart4,
                                  EngineEec.eec4.seAutostartSw );
        swEec1 =
            new BigSwitch( x+224,y+534,1,1,0,
                           Lights.colT38,
                           MasterDimAndTest.dimRelayK2b,
				           BigSwitch.WORD_NORM,1,
                           BigSwitch.WORD_ALTN,3,
                           Glob.qEec1, EngineEec.eec1.seEecSw );
        swEec2 =
            new BigSwitch( x+356,y+534,1,1,0,
                           Lights.colT38,
                           MasterDimAndTest.dimRelayK2b,
				           BigSwitch.WORD_NORM,1,
                           BigSwitch.WORD_ALTN,3,
                           Glob.qEec2, EngineEec.eec2.seEecSw );
        swEec3 =
            new BigSwitch( x+514,y+534,1,1,0,
                           Lights.colT38,
                           MasterDimAndTest.dimRelayK2b,
				           BigSwitch.WORD_NORM,1,
                           BigSwitch.WORD_ALTN,3,
                           Glob.qEec3, EngineEec.eec3.seEecSw );
        swEec4 =
            new BigSwitch( x+646,y+534,1,1,0,
                           Lights.colT38,
                           MasterDimAndTest.dimRelayK2b,
				           BigSwitch.WORD_NORM,1,
                           BigSwitch.WORD_ALTN,3,
                           Glob.qEec4, EngineEec.eec4.seEecSw );
        // Must come after all eight switches exist, because it calls into each of them.
        resetAllClickFlags();
        
        // Common Autostart Light Lines
        pAutoStart.reset();
        // The path is in panel-local coordinates and is drawn after translate(x,y); the reset
        // above stops repeated init calls from stacking lines.
        pAutoStart.moveTo(201,260);
        pAutoStart.lineTo(209,252);
        pAutoStart.lineTo(361,252);
        pAutoStart.moveTo(758,260);
        pAutoStart.lineTo(750,252);
        pAutoStart.lineTo(603,252);
        pAutoStart.moveTo(282,467);
        pAutoStart.lineTo(683,467);
    }

    //----------------------------------------------------------------------
    // Static support methods
    //----------------------------------------------------------------------
    static boolean isEltPowered()
    {
        // Both signs are checked because the sign only records the cause: -56099 and 56099 are
        // powered, while ±56100 is exhausted.
        return eltBatt > -ELT_LIMIT && eltBatt < ELT_LIMIT;
    }

    static void crash()
    {
        if ( Network.notClient()
             && isEltPowered()
                && MalfunctionsConseq.crashInhibitTimer <= 0 ) {
            // Writes a positive value one above the used amount, so even 0 becomes 1. Example:
            // -300 becomes 301, which runDelta reads back as crashed and which restarts the timer
            // at 6000.
            Glob.qi[Glob.qiEltBat].transfer( Math.abs(eltBatt) + 1,'w',1 );
        }
    }

    //----------------------------------------------------------------------
    // Set Orientation of all guarded toggles
    //----------------------------------------------------------------------	
    static void setGuardedToggleOrientation()
    {
        // The same option swaps the OFF and ON lettering in drawIt, so the labels follow the
        // mirrored toggles.
        boolean mir = Option.lightsOnUp == 1;
        autoStart1.setMirrored( mir );
        autoStart2.setMirrored( mir );
        autoStart3.setMirrored( mir );
        autoStart4.setMirrored( mir );
    }
    
    //----------------------------------------------------------------------
    // Determine Vertical location of ELT components
    // according to presence of Autostart switches
    //----------------------------------------------------------------------
    static void setEltLocation()
    {
        // The ELT group sits 70 below the panel top when the autostart row is shown and 300 below
        // it otherwise; eltLocationY stays 0 until this runs.
        eltLocationY = y+(Option.autoStart==2?70:300);
    }

    //----------------------------------------------------------------------
    // EICAS part
    //----------------------------------------------------------------------
    static void checkEicas()
    {
        // Raises the advisory when any power is available and either the switch has left the bit
        // 0x4 position or a crash is recorded.
        EiuSystem.messages.checkAdvisory
            ( EiuSystem.messages.aEltOn,
              Mawea.anyPowered &&
              ( (eltBitMask & 0x4)==0 || crashed ) );
    }

    //----------------------------------------------------------------------
    // Draw Instrument
    //----------------------------------------------------------------------
    static void drawIt( Graphics2D g, boolean upd )
    {
        // Check general update
        if ( Lights.updOvhd ) upd = true;
        
        // Check for update
        if ( ( upd || anyUpd ) &&
             g.hitClip( x-10,y-10,854,683 ) ) {
            
            // Reduce update area to elements that need one
            if (    !upd && singleUpd ) {
                // With exactly one changed element, the && chain calls checkUpdAndSetClip in order
                // and stops at the first that returns true; the ELT rectangle is clipped only when
                // none did, otherwise the whole panel redraws.
                if (    !swEec1.checkUpdAndSetClip(g)
                     && !swEec2.checkUpdAndSetClip(g)
                     && !swEec3.checkUpdAndSetClip(g)
                     && !swEec4.checkUpdAndSetClip(g)
                     && !autoStart1.checkUpdAndSetClip(g)
                     && !autoStart2.checkUpdAndSetClip(g)
                     && !autoStart3.checkUpdAndSetClip(g)
                     && !autoStart4.checkUpdAndSetClip(g) ) {
                    if ( eltUpd ) g.clipRect( x+256,eltLocationY+11,373,75 );
                }
            }
            
            // Save transform state
            AffineTransform atOrig = new AffineTransform();
            // The saved transform is restored several times below, because each block applies its
            // own scale and translations.
            atOrig = g.getTransform();
            
            // Draw images
            g.scale(2,2);
            // The EEC background is drawn 273 half-pixels lower, which is 546 screen pixels once
            // scaled by two.
            Pic.draw(g,Pic.ovhdEec,picX,picY+273);
            Pic.draw(g,Option.autoStart==2?Pic.ovhdEltAutoSt:Pic.ovhdElt,picX,picY);
            
            // Draw Switch bodies
            g.setTransform( atOrig );
            // The bodies come before the shadow fill and lettering, and drawLettering comes after,
            // so the lettering lies on top of the shadow.
            swEec1.drawBody(g);
            swEec2.drawBody(g);
            swEec3.drawBody(g);
            swEec4.drawBody(g);
            // The autostart toggles are drawn only when the autostart background image was chosen
            // above.
            if ( Option.autoStart==2 ) {
                autoStart1.drawIt(g);
                autoStart2.drawIt(g);
                autoStart3.drawIt(g);
                autoStart4.drawIt(g);
            }
            
            // ELT Switch & Guard
            Pic.draw(g,
                     (eltSwPos==-1 ? Pic.eltUp
                                   : eltSwPos==1 ? Pic.eltDn : Pic.eltCt ),
                     x+515,eltLocationY);
            // The guard pivots at x+601 minus 75 times its scale: closed (scale 1) its left edge
            // is at x+526, and open (about -0.2955) the origin is near x+623 and the image is
            // mirrored.
            g.translate( x+601-eltGuardX*75,eltLocationY+17 );
            g.scale(eltGuardX,1);
            Pic.draw(g,Pic.eltGuard,0,0);

            // Lettering and collared ball knobs
            g.setTransform( atOrig );
            g.translate( x,y );
            g.setColor( Lights.ovhdShadowCol );
            // Covers the whole panel, including images and switch bodies, with the shadow colour
            // before any lettering is drawn.
            g.fillRect( -2,-2,838,667 );
            g.setStroke( new BasicStroke(
            		Lights.colR8098ab.strokeLettFac*2.0F,
            		BasicStroke.CAP_ROUND,
            		BasicStroke.JOIN_ROUND ) );
            g.setColor( Lights.colR8098ab.colLettBright );
            // Shifts the ELT lettering by the ELT offset from setEltLocation; the next translate
            // undoes it.
            g.translate( 0,eltLocationY-y );
            g.drawRect( 469,-15,159,123 );
            g.setStroke( new BasicStroke(
            		Lights.colR8098ab.strokeLettFac*50.0F,
            		BasicStroke.CAP_ROUND,
            		BasicStroke.JOIN_ROUND ) );
            Core.panelFont.writeWord(g,"ELT",354,-12,.04F);
            Core.panelFont.writeWord(g,"ON",274,3,.033F);
            Core.panelFont.writeWord(g,"ON",437,4,.033F);
            Core.panelFont.writeWord(g,"ARMED",407,40,.033F);
            Core.panelFont.writeWord(g,"TEST/RESET",373,77,.033F);
            g.translate( 0,-(eltLocationY-y) );
            g.setColor( Lights.colT40.colLettBright );
            g.setStroke( new BasicStroke(
            		Lights.colT40.strokeLettFac*2.0F,
            		BasicStroke.CAP_ROUND,
            		BasicStroke.JOIN_ROUND ) );
            g.draw( new RoundRectangle2D.Float(208,512,131,130,19,19) );
            g.draw( new RoundRectangle2D.Float(340,512,131,130,19,19) );
            g.draw( new RoundRectangle2D.Float(498,512,131,130,19,19) );
            g.draw( new RoundRectangle2D.Float(630,512,131,130,19,19) );
            g.setStroke( new BasicStroke(
            		Lights.colT40.strokeLettFac*50.0F,
            		BasicStroke.CAP_ROUND,
            		BasicStroke.JOIN_ROUND ) );
            // The heading moves down 19 when the autostart row is shown.
            Core.panelFont.writeWord(g,"ELEC  ENG  CONTROL",385,Option.autoStart==2?489:470,.04F);
            if ( Option.autoStart==2 ) {
                Core.panelFont.writeWord(g,"ENGINE   AUTOSTART",384,245,.04F);
            	// Label positions swap with the mirrored toggles set in
            	// setGuardedToggleOrientation.
            	if ( Option.lightsOnUp==1 ) {
                    Core.panelFont.writeWord(g,"OFF",467,378,.04F);
                    Core.panelFont.writeWord(g,"ON",469,296,.04F);
            	} else {
                    Core.panelFont.writeWord(g,"OFF",467,296,.04F);
                    Core.panelFont.writeWord(g,"ON",469,378,.04F);
            	}
            	g.setStroke( new BasicStroke(
            			Lights.colT40.strokeLettFac*4.0F,
 	            		BasicStroke.CAP_ROUND,
    	        		BasicStroke.JOIN_ROUND ) );
            	g.draw( pAutoStart  );	
                // This shift stays in effect for the knobs and digits below until setTransform, so
                // with autostart shown they sit 45 higher (500 becomes 455).
                g.translate( 0,-45 );
            }
            // Filled with the T40 lettering colour still set from above; the dark outlines drawn
            // one pixel lower follow.
            g.fillOval(261,500,21,21);
            g.fillOval(393,500,21,21);
            g.fillOval(551,500,21,21);
            g.fillOval(683,500,21,21);
            g.setColor( new Color(20,20,20) );
            g.setStroke( new BasicStroke(
            		2.0F,
            		BasicStroke.CAP_ROUND,
            		BasicStroke.JOIN_ROUND ) );
            g.drawOval(261,501,21,21);
            g.drawOval(393,501,21,21);
            g.drawOval(551,501,21,21);
            g.drawOval(683,501,21,21);
           	g.setStroke( new BasicStroke(
           			50.0F,
           			BasicStroke.CAP_ROUND,
           			BasicStroke.JOIN_ROUND ) );
            Core.panelFont.writeWord(g,"1",267,505,.037F);
            Core.panelFont.writeWord(g,"2",400,505,.037F);
            Core.panelFont.writeWord(g,"3",558,505,.037F);
            Core.panelFont.writeWord(g,"4",689,505,.037F);
            // Resets the transform so the switch lettering and the ELT light use absolute
            // coordinates.
            g.setTransform( atOrig );

            // Switch lettering and ELT Light
            swEec1.drawLettering(g);
            swEec2.drawLettering(g);
            swEec3.drawLettering(g);
            swEec4.drawLettering(g);
            // Drawn last so the light lies above the switch images.
            if ( eltLightOn ) {
                Pic.draw(g,Pic.eltLight,x+265,eltLocationY+27);
            }
            
            // Undo clip path area setting
            g.setClip( Core.visuals.mainClip );
        }
    }

    //----------------------------------------------------------------------
    // Run Large Time Increment Procedure
    //----------------------------------------------------------------------
    static void runLargo()
    {
        // ELT battery consumption
        if ( (crashed || eltSwPos==-1) &&
             isEltPowered() &&
             Network.notClient() ) {
            
            // Increase used battery amount; sign marks crash or manual use
            int step = (int)(Core.simSpeed<1.0F?1:Core.simSpeed);
            // The sign is rewritten on every step, so the current cause always decides the sign.
            // Example: crashed with -100 at simSpeed 4 gives 104, and a manual ON with 100 gives
            // -104.
            if ( crashed ) {
                eltBatt = Math.abs(eltBatt)+step;
            }
            else {
                eltBatt = -(Math.abs(eltBatt))-step;
            }
            
            // No overflow
            if ( eltBatt < -OvhdElecEngCont.ELT_LIMIT ) {
                // Clamps to the limit; reaching it makes isEltPowered false, which stops further
                // drain.
                eltBatt = -OvhdElecEngCont.ELT_LIMIT;
            }
            else if ( eltBatt > OvhdElecEngCont.ELT_LIMIT ) {
                eltBatt = OvhdElecEngCont.ELT_LIMIT;
            }
            
            // Time passed significant?
            if ( Math.abs(eltBattEx-eltBatt) > 5*Core.simSpeed ||
        		 eltBatt==OvhdElecEngCont.ELT_LIMIT ||
                 eltBatt==-OvhdElecEngCont.ELT_LIMIT ) {
            	// Publishes only when the value has moved more than 5 times simSpeed since the
            	// last write, or has hit the limit. At simSpeed 1 a change of 6 triggers a write,
            	// so the limit itself is always published.
            	Glob.qi[Glob.qiEltBat].transfer( eltBatt,'w',1 );
                eltBattEx = eltBatt;
            }
        }
    }
    
    //----------------------------------------------------------------------
    // Run Delta Time Increment Procedure
    //----------------------------------------------------------------------
    static void runDelta()
    {
        // Skip if paused
        if ( Core.isPaused() ) return;
        
        // Update flag
        int updAmount = 0;
        
        // Engine Autostart and EEC Switches
        if ( Option.autoStart==2 ) {
            // Each element reporting a change counts once; the total decides between a
            // single-element clip and a full redraw.
            if ( autoStart1.runDelta(Core.delta) ) updAmount++;
            if ( autoStart2.runDelta(Core.delta) ) updAmount++;
            if ( autoStart3.runDelta(Core.delta) ) updAmount++;
            if ( autoStart4.runDelta(Core.delta) ) updAmount++;
        } else {
        	// Hidden toggles are not run, so their update flags are cleared here to keep drawIt's
        	// clip chain from picking them.
        	autoStart1.upd = false;
        	autoStart2.upd = false;
        	autoStart3.upd = false;
        	autoStart4.upd = false;
        }
        // The EEC switches run whatever the autostart option is set to.
        if ( swEec1.runDelta(Core.delta) ) updAmount++;
        if ( swEec2.runDelta(Core.delta) ) updAmount++;
        if ( swEec3.runDelta(Core.delta) ) updAmount++;
        if ( swEec4.runDelta(Core.delta) ) updAmount++;
            
        // ELT
        eltUpd = false;
        // A dimming change also forces a re-read, because the light state depends on
        // nonDimC614.volt.
        if ( Glob.qh[Glob.qEltPanel].isUpdated() ||
             MasterDimAndTest.nonDimC614.upd ) {
            eltBitMask = Glob.qh[Glob.qEltPanel].transfer(0,'r',0);
            checkEicas();
            // Closing the guard while the switch is at bit 0x2 replaces the whole word with 0x4
            // and writes it back, so the switch drops to the bit 0x4 position and any light bit is
            // cleared.
            if ( (eltBitMask & 0x1)==0x1 ) {
                eltGuardAngleTarg = GUARDCLOSE;
                if ( (eltBitMask & 0x2)==0x2 ) {
                    eltBitMask = 0x4;
                    Glob.qh[Glob.qEltPanel].transfer( eltBitMask,'w',1 );
                }
            }
            else {
                eltGuardAngleTarg = GUARDOPEN;
            }
            // Bit 0x4 takes priority over bit 0x2 when choosing the position; the sound plays only
            // when the position actually changes.
            if ( (eltBitMask & 0x4)==0x4 ) {
                if ( eltSwPos!=0 ) {
                    eltSwPos = 0;
                    Sound.togBigPlay();
                }
            } else {
                // In any position other than bit 0x4, the light timer starts if it is idle.
                if ( (eltBitMask & 0x2)==0x2 ) {
                    if ( eltSwPos!=-1 ) {
                        eltSwPos = -1;
                        Sound.togBigPlay();
                    }
                }
                else if ( eltSwPos!=1 ) {
                    eltSwPos = 1;
                    Sound.togBigPlay();
                }
                // Start Timer (6 seconds x 1000)
                if ( eltTimer <= 0 ) eltTimer = 6000;
                // Mark battery use as not caused by a crash
                if ( Network.notClient() && isEltPowered() ) {
                    // Rewrites the usage as negative; runDelta reads it back, so a recorded crash
                    // is cancelled. Example: 500 becomes -500 and crashed becomes false.
                    Glob.qi[Glob.qiEltBat].transfer( -Math.abs(eltBatt),'w',1 );
                }
            }
            Elt.resetSound();
            // The light needs bit 0x8 or 0x2000, battery capacity left, and more than 12 on
            // nonDimC614.
            eltLightOn = (eltBitMask & 0x2008)!=0 &&
                          isEltPowered() &&
                          MasterDimAndTest.nonDimC614.volt > 12;
            eltUpd = true;
            updAmount++;
        }
        else {
            // Move guard towards target angle
            if ( eltGuardAngle < eltGuardAngleTarg ) {
                // The guard moves 0.007 rad per delta unit and is clamped at the target; the full
                // swing of about 1.87 rad takes about 267 units. It does not move on ticks that
                // re-read the panel word.
                eltGuardAngle += Core.delta*0.007F;
                if ( eltGuardAngle >= eltGuardAngleTarg ) {
                    eltGuardAngle = eltGuardAngleTarg;
                }
                eltGuardX = (float)Math.sin(eltGuardAngle);
                eltUpd = true;
                updAmount++;
            }
            else if ( eltGuardAngle > eltGuardAngleTarg ) {
                eltGuardAngle -= Core.delta*0.007F;
                if ( eltGuardAngle <= eltGuardAngleTarg ) {
                    eltGuardAngle = eltGuardAngleTarg;
                }
                eltGuardX = (float)Math.sin(eltGuardAngle);
                eltUpd = true;
                updAmount++;
            }
        }
        // This also picks up values written by crash, by the manual-use mark above and by
        // runLargo.
        if ( Glob.qi[Glob.qiEltBat].isUpdated() ) {
        	eltBatt = Glob.qi[Glob.qiEltBat].transfer(0,'r',0);
            // Zero and negative values are not a crash, and neither is a value at the limit.
            crashed = eltBatt > 0 && eltBatt < ELT_LIMIT;
            checkEicas();
            if ( crashed ) eltTimer = 6000;
            Elt.resetSound();
        }
        // Only the non-client instance runs the timer; clients see its effect through the shared
        // panel word.
        if ( eltTimer > 0 && Network.notClient() ) {
            eltTimer -= Core.deltaAcc;
            // Set light bit shortly before each 2 second step
            if ( (eltTimer<=150 && eltTimerEx>150) ||
                 (eltTimer<=2150 && eltTimerEx>2150) ||
                 (eltTimer<=4150 && eltTimerEx>4150) ) {
            	// Sets bit 0x8 when the timer crosses 4150, 2150 or 150 and clears it at 4000,
            	// 2000 or 0, giving three pulses of 150 in each 6000 cycle. Comparing with
            	// eltTimerEx makes each edge fire once even when one step skips past a threshold.
            	Glob.qh[Glob.qEltPanel].transfer(
            				Glob.qh[Glob.qEltPanel].transfer(0,'r',0)|0x8,'w',1);
            }
            // Clear light bit at each 2 second step
            if ( (eltTimer<=0 && eltTimerEx>0) ||
                 (eltTimer<=2000 && eltTimerEx>2000) ||
                 (eltTimer<=4000 && eltTimerEx>4000) ) {
            	Glob.qh[Glob.qEltPanel].transfer(
            				Glob.qh[Glob.qEltPanel].transfer(0,'r',0) & 0x7FFFFFF7,'w',1);
            }
            eltTimerEx = eltTimer;
            // Restart if crashed
            if ( crashed && eltTimer<=0 ) {
                // A crash keeps the pulses repeating; otherwise the timer stops at zero until
                // runDelta starts it again.
                eltTimer = 6000;
            }
        }
        
        // Determine flag
        boolean mdtUpd = MasterDimAndTest.dimRelayK2b.upd ||
                MasterDimAndTest.nonDimC614.upd;
        // A clip to one element is allowed only when exactly one element changed and no dimming
        // relay did; a relay change forces a full redraw.
        singleUpd = updAmount == 1 && !mdtUpd;
        anyUpd = updAmount > 0 || mdtUpd;
    }

    //----------------------------------------------------------------------
    // Reset all click flags
    //----------------------------------------------------------------------
    static void resetAllClickFlags()
    {
        autoStart1.resetClickFlag();
        autoStart2.resetClickFlag();
	    autoStart3.resetClickFlag();
	    autoStart4.resetClickFlag();
        swEec1.resetClickFlag();
        swEec2.resetClickFlag();
        swEec3.resetClickFlag();
        swEec4.resetClickFlag();
        // The ELT hover flags are cleared here together with the switch flags, so mouseWatcher
        // starts from a clean state each time.
        eltMouGu = false;
        eltMouSwUp = false;
        eltMouSwDn = false;
    }

    //----------------------------------------------------------------------
    // Reset all hold flags; may change state
    //----------------------------------------------------------------------
    static void resetAllHoldFlags()
    {
        // Releasing after a down-click sets bit 0x4 and keeps the other bits, so the switch
        // springs back from the down position.
        if ( eltTestHold ) {
            eltTestHold = false;
            Glob.qh[Glob.qEltPanel].transfer(
            		Glob.qh[Glob.qEltPanel].transfer(0,'r',0)|4,'w',1 );
        }
    }

    //----------------------------------------------------------------------
    // Check Mouse Flags; returns true if within graphic area
    //----------------------------------------------------------------------
    static boolean mouseWatcher()
    {
        // Reset all flags
        resetAllClickFlags();

        // Check location
        if ( PsxMouseMotion.getMouseFlag(x,y,834,663) ) {
            // The areas are tested in this else-if order, so at most one ELT flag is set. The
            // guard can be grabbed only while bit 0x2 is clear.
            if ( PsxMouseMotion.getMouseFlag(x+575,eltLocationY-22,100,134) ) {
                eltMouGu = (eltBitMask & 0x2)==0;
            } else
            if ( PsxMouseMotion.getMouseFlag(x+515,eltLocationY-22,60,68) ) {
                // Exact equality works because the guard angle is clamped to GUARDOPEN once it
                // arrives.
                eltMouSwUp = eltGuardAngle == GUARDOPEN;
            } else
            if ( PsxMouseMotion.getMouseFlag(x+515,eltLocationY+46,60,66) ) {
                eltMouSwDn = true;
            }
            // Engine Autostart and EEC Switches
            if (    Option.autoStart==2 &&
            	    (    !autoStart1.checkAndSetMouseFlag()
                      && !autoStart2.checkAndSetMouseFlag()
		              && !autoStart3.checkAndSetMouseFlag()
                      && autoStart4.checkAndSetMouseFlag() ) ) ;
            // The empty statements run only for their calls: each chain stops at the first switch
            // that reports the mouse, so at most one switch per group is checked as hit.
            if (    swEec1.checkAndSetMouseFlag() ||
                    swEec2.checkAndSetMouseFlag() ||
                    swEec3.checkAndSetMouseFlag() ||
                    swEec4.checkAndSetMouseFlag() ) ;
            // Set cursor type
            if ( swEec1.mou ||
                 swEec2.mou ||
                 swEec3.mou ||
                 swEec4.mou ||
                 autoStart1.mouSwAny ||
                 autoStart2.mouSwAny ||
                 autoStart3.mouSwAny ||
                 autoStart4.mouSwAny) {
                // Cursor priority: switch cursor first, then guard, then the up arrow, then hold.
                Core.setMouseCursor( Pic.mouMain );
                return true;
            } else
            if ( eltMouGu || autoStart1.mouGu ||
                 autoStart2.mouGu ||
                 autoStart3.mouGu ||
                 autoStart4.mouGu) {
                Core.setMouseCursor( Pic.mouGuard );
                return true;
            } else
            if ( eltMouSwUp ) {
                Core.setMouseCursor( Pic.mouArUp );
                return true;
            } else
            if ( eltMouSwDn ) {
                Core.setMouseCursor( Pic.mouHold );
                return true;
            }
        }
        return false;
    }

    //----------------------------------------------------------------------
    // Use mouse wheel
    // returns true if consumed by the procedure
    //----------------------------------------------------------------------
    static boolean mouseWheeler( int dir )
    {
        // Autostart toggles get the wheel first; the ELT switch responds only when its upper area
        // is under the mouse with the guard open.
        if ( autoStart1.checkAndWheelGlobVar(dir) ) return true;
        if ( autoStart2.checkAndWheelGlobVar(dir) ) return true;
        if ( autoStart3.checkAndWheelGlobVar(dir) ) return true;
        if ( autoStart4.checkAndWheelGlobVar(dir) ) return true;
        if ( eltMouSwUp ) {
            int i = Glob.qh[Glob.qEltPanel].transfer(0,'r',0);
            // Wheel down clears bit 0x2 and sets 0x4; wheel up clears 0x4 and sets 0x2. Bits 0x1,
            // 0x8 and 0x2000 are kept either way.
            if ( dir < 0 ) {
                i &= 0x200d;
                i |= 0x4;
            }
            else {
                i &= 0x200b;
                i |= 0x2;
            }
            Glob.qh[Glob.qEltPanel].transfer( i,'w',1 );
            return true;
        }
        return false;
    }

    //----------------------------------------------------------------------
    // Mouse hold; nothing to do on this panel
    //----------------------------------------------------------------------
    static void mouseHolder()
    {
    }
    
    //----------------------------------------------------------------------
    // Click mouse
    // returns true if consumed by the procedure
    //----------------------------------------------------------------------
    static boolean mouseClicker()
    {
        if ( autoStart1.checkAndClickGlobVar() ) return true;
        if ( autoStart2.checkAndClickGlobVar() ) return true;
        if ( autoStart3.checkAndClickGlobVar() ) return true;
        if ( autoStart4.checkAndClickGlobVar() ) return true;
        if ( swEec1.checkAndClickGlobVar() ) return true;
        if ( swEec2.checkAndClickGlobVar() ) return true;
        if ( swEec3.checkAndClickGlobVar() ) return true;
        if ( swEec4.checkAndClickGlobVar() ) return true;
        // Clicks go to the autostart toggles, then the EEC switches, then the ELT; the first to
        // consume one ends the chain.
        if ( eltMouGu || eltMouSwUp ) {
            int i = Glob.qh[Glob.qEltPanel].transfer(0,'r',0);
            if ( eltMouGu ) {
                // The guard flips with bit 0x1 only while bit 0x2 is clear, matching the hover
                // rule in mouseWatcher.
                if ( (i & 0x2)==0 ) {
                    Glob.qh[Glob.qEltPanel].transfer( i^0x1,'w',1 );
                }
            } else {
                // A click toggles between the 0x2 and 0x4 positions using the same masks as the
                // wheel.
                if ( (i & 0x2)==0x2 ) {
                    i &= 0x200d;
                    i |= 0x4;
                }
                else {
                    i &= 0x200b;
                    i |= 0x2;
                }
                Glob.qh[Glob.qEltPanel].transfer( i,'w',1 );
            }
            return true;
        }
        if ( eltMouSwDn ) {
            // Clears both 0x2 and 0x4, giving position 1, until resetAllHoldFlags sets 0x4 again.
            eltTestHold = true;
        	Glob.qh[Glob.qEltPanel].transfer(
        				Glob.qh[Glob.qEltPanel].transfer(0,'r',0) & 0x2009,'w',1);
            return true;
        }
        // Also returned when no hover flag is set, which includes every click while
        // Option.autoStart is not 2 and the mouse is off the EEC switches and ELT areas.
        return false;
    }
}
