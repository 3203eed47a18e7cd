/*
 * Works out what follows from malfunctions. It keeps the set of failed radio stations and marker
 * beacons, writes it into a shared string slot and parses it back. For each engine it turns engine
 * fires and long EGT exceedances into further malfunctions. It also decides when long fires end in
 * fatal damage. setFatal requests fatal damage through a shared integer slot, and runAllegro picks
 * that up, sets fatalDamage for drawFatal and pauses. A crash-inhibit timer, mirrored in its own
 * shared slot, blocks setFatal while it is positive. runLargo runs the slower engine and fire
 * checks only when this instance is not a client and the sim is not paused.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

class MalfunctionsConseq
{
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    // general
    static AffineTransform noTrans = new AffineTransform();
    static BufferedImage buff;

    // troubles
    static boolean fatalDamage, fatalDamageNew;
    /**
     * fatalX and fatalY place the text in drawFatal. Because -999 is below 70, the first draw on a
     * large frame picks a fresh start position.
     */
    static float osci1 = 1.0F, osci2 = 1.5F, fatalX = -999.0F, fatalY = 200.0F;
    /**
     * uniFireTimer counts largo ticks during a cargo, wheel well or APU fire. crashInhibitTimer is
     * reduced by Core.deltaAllegro, and setFatal does nothing while it is positive.
     */
    static int uniFireTimer, crashInhibitTimer;

    /**
     * Holds the identifier of one failed station. The failed flag is set only by set, from a
     * parsed field.
     */
    static class FailedStation
    {
        boolean failed;
        String id = "";
        /**
         * Takes the substring from start up to end, not including end. If end is not greater than
         * start, including an indexOf result of -1, the station is cleared. For example,
         * "Omi;AB;..." with start 4 and end 6 gives "AB".
         */
        void set(int start, int end, String str)
        {
            if(end > start)
            {
                id = str.substring(start, end);
                failed = true;
            }
            else
            {
                id = "";
                failed = false;
            }
        }
        boolean isOff(String s)
        {
            return s.equals(id);
        }
    }
    static FailedStation failNdb = new FailedStation();
    static FailedStation failVor = new FailedStation();
    static FailedStation failDme = new FailedStation();
    static FailedStation failLoc = new FailedStation();
    static FailedStation failGs = new FailedStation();
    static boolean failOm;
    static boolean failMm;
    static boolean failIm;
    /**
     * Publishes only when at least one identifier differs from the stored one, and leaves the
     * markers as they are. The format is three marker letters, uppercase when failed, then five
     * identifiers, each ended by ';'. So OM failed, NDB "AB" and the rest empty gives
     * "Omi;AB;;;;;".
     */
    static void failStation(String ndb, String vor, String dme, String loc, String gs)
    {
        if(!ndb.equals(failNdb.id) || !vor.equals(failVor.id) || !dme.equals(failDme.id) || !loc.equals(failLoc.id) || !gs.equals(failGs.id))
        {
            failNdb.id = ndb.toString();
            failVor.id = vor.toString();
            failDme.id = dme.toString();
            failLoc.id = loc.toString();
            failGs.id = gs.toString();

            StringBuilder sb = new StringBuilder();
            sb.append(failOm ? 'O' : 'o').append(failMm ? 'M' : 'm').append(failIm ? 'I' : 'i').append(';');
            sb.append(failNdb.id).append(';');
            sb.append(failVor.id).append(';');
            sb.append(failDme.id).append(';');
            sb.append(failLoc.id).append(';');
            sb.append(failGs.id).append(';');

            // Writes to the same slot that readGlobStationFailure reads back with 'r'.
            Glob.qs[Glob.qsRadStatFail].transfer(sb.toString(), 'w', 1);
        }
    }
    /**
     * Unlike the identifier overload, this one always publishes, even when nothing changed.
     */
    static void failStation(boolean om, boolean mm, boolean im)
    {
        failOm = om;
        failMm = mm;
        failIm = im;

        StringBuilder sb = new StringBuilder();
        sb.append(failOm ? 'O' : 'o').append(failMm ? 'M' : 'm').append(failIm ? 'I' : 'i').append(';');
        sb.append(failNdb.id).append(';');
        sb.append(failVor.id).append(';');
        sb.append(failDme.id).append(';');
        sb.append(failLoc.id).append(';');
        sb.append(failGs.id).append(';');

        Glob.qs[Glob.qsRadStatFail].transfer(sb.toString(), 'w', 1);
    }
    /**
     * Index 0 clears the outer marker, 1 the middle and 2 the inner. Any other value clears
     * nothing but still republishes the full string.
     */
    static void resetMarker(int m)
    {
        if(m == 0)
            failOm = false;
        else if(m == 1)
            failMm = false;
        else if(m == 2)
            failIm = false;
        
        StringBuilder sb = new StringBuilder();
        sb.append(failOm ? 'O' : 'o').append(failMm ? 'M' : 'm').append(failIm ? 'I' : 'i').append(';');
        sb.append(failNdb.id).append(';');
        sb.append(failVor.id).append(';');
        sb.append(failDme.id).append(';');
        sb.append(failLoc.id).append(';');
        sb.append(failGs.id).append(';');

        Glob.qs[Glob.qsRadStatFail].transfer(sb.toString(), 'w', 1);
    }
    /**
     * Parses the format written by failStation. Tracing "Omi;AB;;;;;": the markers come from
     * characters 0 to 2. The NDB field runs from 4 to the ';' at 6, giving "AB", and the
     * post-increment moves past that ';' to 7. The next ';' is also at 7, so the VOR field is
     * empty. The last field skips the increment because no field follows it.
     */
    static void readGlobStationFailure()
    {
        String s = Glob.qs[Glob.qsRadStatFail].transfer(null, 'r', 0).toString();

        try
        {
            failOm = s.charAt(0) == 'O';
            failMm = s.charAt(1) == 'M';
            failIm = s.charAt(2) == 'I';

            int stop1 = 4;
            int stop2 = s.indexOf(';', stop1);
            failNdb.set(stop1, stop2++, s);
            stop1 = stop2;
            stop2 = s.indexOf(';', stop1);
            failVor.set(stop1, stop2++, s);
            stop1 = stop2;
            stop2 = s.indexOf(';', stop1);
            failDme.set(stop1, stop2++, s);
            stop1 = stop2;
            stop2 = s.indexOf(';', stop1);
            failLoc.set(stop1, stop2++, s);
            stop1 = stop2;
            stop2 = s.indexOf(';', stop1);
            failGs.set(stop1, stop2, s);

            // Once the identifiers change, refreshDme is called on each nav receiver and the
            // instructor station GUI is updated.
            NavRadios.vorL.refreshDme();
            NavRadios.vorR.refreshDme();
            NavRadios.ilsL.refreshDme();
            NavRadios.ilsC.refreshDme();
            NavRadios.ilsR.refreshDme();
            Core.instructor.iSituation.iMalfunctions.iMalfUnprep.updateStationGui();
        }
        catch(NumberFormatException nex)
        {
            nex.printStackTrace();
            Glob.qs[Glob.qsRadStatFail].transfer("omi;;;;;;", 'w', 1);
        }
        catch(StringIndexOutOfBoundsException e)
        {
            e.printStackTrace();
            Glob.qs[Glob.qsRadStatFail].transfer("omi;;;;;;", 'w', 1);
        }
    }
    
    /**
     * Holds the escalation state of one engine. The constructor binds it to that engine's
     * conditions and EEC unit, and any id other than 1, 2 or 3 maps to engine 4.
     */
    static class EngConseq
    {
        /**
         * timer counts largo ticks while a fire condition of this engine is on. egtFireTimer
         * counts up while EGT red time is above 1900 and counts down otherwise. egtSoul is this
         * engine's threshold in ticks.
         */
        int id, timer;
        int postTouchDownSelfExtinguishTimer;
        int egtFireTimer;
        int egtSoul;
        Malfunction.Condition mcFireBtl, mcFireNoBtl;
        Malfunction.Condition mcNacOvht, mcOilOvht, mcIdgOvht, mcBleedOvht, mcEdpFail, mcHydFluidLoss;
        Malfunction.Condition mcFod;
        EngineEec.Unit eecLink;

        EngConseq(int engineId)
        {
            this.id = engineId;
            if(id == 1)
            {
                mcFireBtl = Malfunction.fireEng1Btl;
                mcFireNoBtl = Malfunction.fireEng1NoBtl;
                mcNacOvht = Malfunction.ovhtEng1Nac;
                mcOilOvht = Malfunction.oilTemp1;
                mcIdgOvht = Malfunction.idgOil1;
                mcBleedOvht = Malfunction.bldOvht1;
                mcEdpFail = Malfunction.hydPump1;
                mcHydFluidLoss = Malfunction.hydLeak1;
                mcFod = Malfunction.fod1;
                eecLink = EngineEec.eec1;
                egtSoul = 19;
            }
            else if(id == 2)
            {
                mcFireBtl = Malfunction.fireEng2Btl;
                mcFireNoBtl = Malfunction.fireEng2NoBtl;
                mcNacOvht = Malfunction.ovhtEng2Nac;
                mcOilOvht = Malfunction.oilTemp2;
                mcIdgOvht = Malfunction.idgOil2;
                mcBleedOvht = Malfunction.bldOvht2;
                mcEdpFail = Malfunction.hydPump2;
                mcHydFluidLoss = Malfunction.hydLeak2;
                mcFod = Malfunction.fod2;
                eecLink = EngineEec.eec2;
                egtSoul = 15;
            }
            else if(id == 3)
            {
                mcFireBtl = Malfunction.fireEng3Btl;
                mcFireNoBtl = Malfunction.fireEng3NoBtl;
                mcNacOvht = Malfunction.ovhtEng3Nac;
                mcOilOvht = Malfunction.oilTemp3;
                mcIdgOvht = Malfunction.idgOil3;
                mcBleedOvht = Malfunction.bldOvht3;
                mcEdpFail = Malfunction.hydPump3;
                mcHydFluidLoss = Malfunction.hydLeak3;
                mcFod = Malfunction.fod3;
                eecLink = EngineEec.eec3;
                egtSoul = 29;
            }
            else
            {
                mcFireBtl = Malfunction.fireEng4Btl;
                mcFireNoBtl = Malfunction.fireEng4NoBtl;
                mcNacOvht = Malfunction.ovhtEng4Nac;
                mcOilOvht = Malfunction.oilTemp4;
                mcIdgOvht = Malfunction.idgOil4;
                mcBleedOvht = Malfunction.bldOvht4;
                mcEdpFail = Malfunction.hydPump4;
                mcHydFluidLoss = Malfunction.hydLeak4;
                mcFod = Malfunction.fod4;
                eecLink = EngineEec.eec4;
                egtSoul = 11;
            }
        }

        void reset()
        {
            timer = 0;
            egtFireTimer = 0;
        }

        void setPostTouchDown(int seconds)
        {
            postTouchDownSelfExtinguishTimer = seconds;
        }

        /**
         * Does nothing until Core.situLoadedTime reaches 3.
         */
        void runLargo()
        {
            if(Core.situLoadedTime < 3)
                return;

            // sustained EGT exceedance ends in either FOD or an engine fire
            if(eecLink.eiu.egtRedTime > 1900.0F)
            {
                // The timer stops at egtSoul, so the FOD-or-fire choice, each with a 50% chance,
                // fires once per climb. For engine 2 that is after 15 ticks. It cannot fire again
                // until red time drops and the timer climbs back up.
                if(egtFireTimer < egtSoul)
                {
                    egtFireTimer++;
                    if(egtFireTimer >= egtSoul)
                    {
                        if(Math.random() < 0.5)
                            mcFod.activateSevere();
                        else
                            mcFireBtl.activateNonSevere();
                    }
                }
            }
            else if(egtFireTimer > 0)
                egtFireTimer--;

            // The post-touchdown countdown comes first. While it runs, escalation is skipped and
            // timer is not reset, and when it reaches zero both fire conditions are repaired.
            if(postTouchDownSelfExtinguishTimer > 0)
            {
                postTouchDownSelfExtinguishTimer--;
                if(postTouchDownSelfExtinguishTimer <= 0)
                {
                    mcFireBtl.extRepair();
                    mcFireNoBtl.extRepair();
                }
            }
            else if(mcFireBtl.oc() || mcFireNoBtl.oc())
            {
                timer++;
                // r is 0 to 39, so each of cases 1 to 7 has a 1-in-40 chance per tick, but only
                // once timer passes its threshold, which grows in steps of 40. At timer 100, for
                // example, only the nacelle and oil overheats can start. Case 7 also needs more
                // than 1000 of fuel.
                int r = (int)(Math.random()*40);
                switch(r)
                {
                    case 1:
                    if(timer > 40)
                        mcNacOvht.activateSevere();
                    break;
                    case 2:
                    if(timer > 80)
                        mcOilOvht.activateSevere();
                    break;
                    case 3:
                    if(timer > 120)
                        mcIdgOvht.activateNonSevere();
                    break;
                    case 4:
                    if(timer > 160)
                        mcBleedOvht.activateSevere();
                    break;
                    case 5:
                    if(timer > 200)
                        mcEdpFail.activateNonSevere();
                    break;
                    case 6:
                    if(timer > 240)
                        mcHydFluidLoss.activateNonSevere();
                    break;
                    case 7:
                    if(timer > 280 && Fuel.totalQty > 1000)
                        setFatal(2);
                    break;
                }
            }
            else
                timer = 0;

            // overheats clear once the engine has spun down
            if((Option.engineModel == 2 && eecLink.n3 < 580) || (Option.engineModel != 2 && eecLink.n2 < 590))
            {
                // The spin-down threshold depends on the engine model: N3 below 580 for model 2,
                // otherwise N2 below 590.
                mcNacOvht.extRepair();
                mcOilOvht.extRepair();
                mcIdgOvht.extRepair();
                mcBleedOvht.extRepair();
            }
        }
    }
    /**
     * One instance per engine, numbered 1 to 4.
     */
    static EngConseq engConseq1 = new EngConseq(1);
    static EngConseq engConseq2 = new EngConseq(2);
    static EngConseq engConseq3 = new EngConseq(3);
    static EngConseq engConseq4 = new EngConseq(4);

    /*
     * init
     */

    static void init()
    {
        // Creates a 500 by 400 image compatible with the default screen.
        GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        buff = gfxConf.createCompatibleImage(500, 400);
    }

    static void situLoadInit()
    {
        // Starts 2000 units of crash inhibit, counted down by Core.deltaAllegro in runAllegro.
        setCrashInhibit(2000);

        engConseq1.reset();
        engConseq2.reset();
        engConseq3.reset();
        engConseq4.reset();
    }
    
    /**
     * Sets both the local timer and the shared slot. runAllegro reloads the shared value whenever
     * it changes, so other instances follow.
     */
    static void setCrashInhibit(int ticks)
    {
        crashInhibitTimer = ticks;
        Glob.qi[Glob.qiCrashInhib].transfer(ticks, 'w', 1);
    }


    /*
     * fatal damage
     */

    static void resetFatal()
    {
        // Acts only when fatal damage is active. It clears both flags and the fire timer, restarts
        // crash inhibit and the engine timers through situLoadInit, and asks the visuals for a
        // full update.
        if(fatalDamage)
        {
            fatalDamage = false;
            fatalDamageNew = false;
            uniFireTimer = 0;
            situLoadInit();
            Core.visuals.setBigFatUpdate();
        }
    }

    /**
     * Only a non-client can request fatal damage, once per latch and only after inhibit expires.
     * The level is passed on, and runAllegro plays the sound only for levels above 1.
     */
    static void setFatal(int level)
    {
        // no fatal damage while the crash inhibit timer is running
        if(Network.notClient() && !fatalDamageNew && crashInhibitTimer <= 0)
        {
            fatalDamageNew = true;
            Glob.qi[Glob.qiFatal].transfer(level, 'w', 1);
            Glob.qi[Glob.qiSimPaused].transfer(3, 'w', 1);
        }
    }
    
    /**
     * Fills the frame dark red. On frames of at least 500 by 400, the text moves left by
     * Core.delta*0.03 per call. Once fatalX falls below 70 it restarts at frameW-330 with a random
     * y in the middle half, so a 400-high frame gives a y from 100 to 300. Smaller frames show it
     * fixed near the center.
     */
    static void drawFatal(Graphics2D g, int frameW, int frameH, float alf)
    {
        g.setColor(new Color(40, 0, 0));
        g.fillRect(0, 0, frameW, frameH);
        if(frameW >= 500 && frameH >= 400)
        {
            if(fatalX < 70)
            {
                fatalX = frameW-330;
                fatalY = frameH/2-frameH/4 + (float)(Math.random()*(frameH/2.0));
            }
            else
                fatalX -= Core.delta*0.03f;
        }
        else
        {
            fatalX = frameW/2-130;
            fatalY = frameH/2-30;
        }
        g.setColor(new Color(100, 100, 100));
        g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, 1));
        Core.efisFont.writeWord(g, "FATAL DAMAGE", fatalX, fatalY, 0.1f);
    }

    /*
     * largo / allegro
     */

    static void runLargo()
    {
        // Skipped on clients and whenever the shared pause state is not zero.
        if(Network.notClient() && Core.globSimPaused == 0)
        {
            engConseq1.runLargo();
            engConseq2.runLargo();
            engConseq3.runLargo();
            engConseq4.runLargo();

            // long-burning cargo, wheel well or APU fire may become fatal
            if(Fire.seMfFireLwrDkCgoAft.val == 0 && Fire.seMfFireLwrDkCgoFwd.val == 0 && Fire.seMfFireMnDkCgo.val == 0 && Fire.seMfWellFire.val == 0 && Fire.detectorApu.seMfFireNb.val == 0)
                uniFireTimer = 0;
            else
            {
                // After 600 ticks the counter stops at 601, and each tick then has a 2% chance of
                // fatal damage.
                if(uniFireTimer > 600)
                {
                    if(Math.random() > 0.98)
                        setFatal(2);
                }
                else
                    uniFireTimer++;
            }

            // FOD on engines 2 and 3 when running high with gear up on the ground
            if(Gear.allMainUp && Aerodynamics.ground)
            {
                // One draw is shared by both engines, so engine 2 (r below 0.2) and engine 3 (r
                // above 0.8) can never both trigger in the same tick.
                double r = Math.random();
                if(EngineAccessories.acc2.hpRpm > 850.0F && r < 0.2)
                    Malfunction.fod2.activateNonSevere();
                if(EngineAccessories.acc3.hpRpm > 870.0F && r > 0.8)
                    Malfunction.fod3.activateNonSevere();

            }
        }
    }

    /**
     * Per-frame part: keeps crash inhibit in step with the shared slot, counts it down, and
     * applies any fatal damage posted to the shared slot.
     */
    static void runAllegro()
    {
        // observe crash inhibit timer
        if(Glob.qi[Glob.qiCrashInhib].isUpdated())
        {
            crashInhibitTimer = Glob.qi[Glob.qiCrashInhib].transfer(0, 'r', 0);
            if(crashInhibitTimer == 20102)
                Elevation.reposPostInhib = 20000;
        }
        if(crashInhibitTimer > 0)
        {
            // When the countdown expires, only a non-client writes zero back, so every instance
            // sees the expiry.
            crashInhibitTimer -= Core.deltaAllegro;
            if(crashInhibitTimer <= 0)
            {
                if(Network.notClient())
                    Glob.qi[Glob.qiCrashInhib].transfer(0, 'w', 1);
            }
        }

        // observe global fatal damage
        if(Glob.qi[Glob.qiFatal].isUpdated())
        {
            // Any update to the fatal slot clears these inputs, even when the value read is zero.
            Usb.thrMover = 0;
            PsxKeys.cduKeyb = 0;

            int fatal = Glob.qi[Glob.qiFatal].transfer(0, 'r', 0);
            if(fatal != 0)
            {
                // Centers the text for the current view. The code then writes zero back to the
                // fatal slot and sets the pause state to 3.
                fatalX = Core.visuals.getWidth()/2-130;
                fatalY = Core.visuals.getHeight()/2-30;
                fatalDamage = true;
                Glob.qi[Glob.qiFatal].transfer(0, 'w', 0);
                Glob.qi[Glob.qiSimPaused].transfer(3, 'w', 0);
                Mawea.waitingId = 0;
                Mawea.readGlobEgpwsAural();

                if(fatal > 1)
                    Sound.cachePlayPanGain(Sound.fatal, 0f, 0.25f);
            }
            
            // Any pending situation reload is pushed to 5000.
            if(Core.situReload > 0)
                Core.situReload = 5000;
        }
    }
}
