/**
 * Moves fuel between tanks, engines and the APU in two stages that share the static fields.
 * setFlowConstellation reads pump, valve and engine cutoff state and sets boolean flags: which
 * engines run, which cross-feed, which draw by suction, and which pumps deliver, dump or transfer.
 * It then writes those flags into pump flowOn, engine lowFuelPress and the display bars. runLargo
 * uses the flags left by the most recent setFlowConstellation and the time since its own previous
 * call to change working copies of the tank quantities, then writes them back as integers into
 * each tank's quantNew. The SwitchEvent fields are malfunction selectors whose switching(i) sets
 * leak rates or pump fail flags that these stages read.
 */
class FuelFlow
{
    /**
     * Both rates are multiplied by delta in runLargo; the full rate is also assumed for every tank
     * above its floor when estimating jettison time with both nozzles closed.
     */
    static final float JETTRATE = 0.2F; //Jettison rate with both pumps of a tank running
    static final float JETTRATE_HALF = 0.14F; //Jettison rate with one pump of a tank running

    /**
     * Timestamp of the previous runLargo call, first taken when the class loads, so the first
     * interval runs from then.
     */
    static long millis = System.currentTimeMillis();
    /**
     * Holds the interval between the last two runLargo calls, built in place as minus the old
     * stamp plus the new one.
     */
    static long millisEx = millis;
    /**
     * Scaled elapsed time for the current runLargo pass; every amount moved in that pass is
     * proportional to it, directly or through flowFac.
     */
    static float delta;

    /**
     * Engine 1 leak selector: index 0 gives no leak, 1 gives 500 and any other index 2000.
     * runLargo adds val to engine 1's hourly flow only while its cutoff controls are all open.
     */
    static SwitchEvent seMfLeakEng1 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            // Any index above 1, not only 2, selects the 2000 leak.
            val = i == 0 ? 0 : i == 1 ? 500 : 2000;
        }
    };
    /**
     * Same mapping as engine 1, added to engine 2's hourly flow while its cutoff controls are
     * open.
     */
    static SwitchEvent seMfLeakEng2 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i == 0 ? 0 : i == 1 ? 500 : 2000;
        }
    };
    /**
     * Same mapping, added to engine 3's hourly flow while its cutoff controls are open.
     */
    static SwitchEvent seMfLeakEng3 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i == 0 ? 0 : i == 1 ? 500 : 2000;
        }
    };
    /**
     * Same mapping, added to engine 4's hourly flow while its cutoff controls are open.
     */
    static SwitchEvent seMfLeakEng4 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i == 0 ? 0 : i == 1 ? 500 : 2000;
        }
    };
    /**
     * Centre tank leak selector. runLargo subtracts val times flowFac from the centre tank on
     * every pass, on clients as well, whatever the engines or pumps do.
     */
    static SwitchEvent seMfLeakTankCtr = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i == 0 ? 0 : i == 1 ? 500 : 2000;
        }
    };
    /**
     * Tank 1 leak, subtracted each pass like the centre tank leak.
     */
    static SwitchEvent seMfLeakTank1 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i == 0 ? 0 : i == 1 ? 500 : 2000;
        }
    };
    /**
     * Tank 2 leak, subtracted each pass like the centre tank leak.
     */
    static SwitchEvent seMfLeakTank2 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i == 0 ? 0 : i == 1 ? 500 : 2000;
        }
    };
    /**
     * Tank 3 leak, subtracted each pass like the centre tank leak.
     */
    static SwitchEvent seMfLeakTank3 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i == 0 ? 0 : i == 1 ? 500 : 2000;
        }
    };
    /**
     * Tank 4 leak, subtracted each pass like the centre tank leak.
     */
    static SwitchEvent seMfLeakTank4 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i == 0 ? 0 : i == 1 ? 500 : 2000;
        }
    };
    /**
     * Failure selector for the centre pump pair. Index 0 clears both fail flags, 1 sets only the
     * right pump's flag, and any higher index sets both. Index 1 does not touch the left flag.
     */
    static SwitchEvent seMfPumpCtr = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i;

            if (val == 0)
            {
                Fuel.pumpOvJtCtrL.fail = false;
                Fuel.pumpOvJtCtrR.fail = false;
            }
            else if (val == 1)
            {
                Fuel.pumpOvJtCtrR.fail = true;
            }
            else
            {
                Fuel.pumpOvJtCtrL.fail = true;
                Fuel.pumpOvJtCtrR.fail = true;
            }
        }
    };
    /**
     * Failure selector for tank 1's main pumps. Index 0 clears the aft and forward flags, 1 sets
     * only aft and leaves forward as it was, and higher indices set both. pumpingM1 stays true
     * while either pump still pumps.
     */
    static SwitchEvent seMfPump1 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i;

            if (val == 0)
            {
                Fuel.pumpMnAf1.fail = false;
                Fuel.pumpMnFw1.fail = false;
            }
            else if (val == 1)
            {
                Fuel.pumpMnAf1.fail = true;
            }
            else
            {
                Fuel.pumpMnAf1.fail = true;
                Fuel.pumpMnFw1.fail = true;
            }
        }
    };
    /**
     * Same scheme for tank 2's aft and forward main pumps.
     */
    static SwitchEvent seMfPump2 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i;

            if (val == 0)
            {
                Fuel.pumpMnAf2.fail = false;
                Fuel.pumpMnFw2.fail = false;
            }
            else if (val == 1)
            {
                Fuel.pumpMnAf2.fail = true;
            }
            else
            {
                Fuel.pumpMnAf2.fail = true;
                Fuel.pumpMnFw2.fail = true;
            }
        }
    };
    /**
     * Same scheme for tank 3's aft and forward main pumps.
     */
    static SwitchEvent seMfPump3 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i;

            if (val == 0)
            {
                Fuel.pumpMnAf3.fail = false;
                Fuel.pumpMnFw3.fail = false;
            }
            else if (val == 1)
            {
                Fuel.pumpMnAf3.fail = true;
            }
            else
            {
                Fuel.pumpMnAf3.fail = true;
                Fuel.pumpMnFw3.fail = true;
            }
        }
    };
    /**
     * Same scheme for tank 4's aft and forward main pumps.
     */
    static SwitchEvent seMfPump4 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i;

            if (val == 0)
            {
                Fuel.pumpMnAf4.fail = false;
                Fuel.pumpMnFw4.fail = false;
            }
            else if (val == 1)
            {
                Fuel.pumpMnAf4.fail = true;
            }
            else
            {
                Fuel.pumpMnAf4.fail = true;
                Fuel.pumpMnFw4.fail = true;
            }
        }
    };
    /**
     * Same scheme for tank 2's override pumps: index 1 fails aft only, higher indices fail both.
     */
    static SwitchEvent seMfPumpOvrd2 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i;

            if (val == 0)
            {
                Fuel.pumpOvJtAf2.fail = false;
                Fuel.pumpOvJtFw2.fail = false;
            }
            else if (val == 1)
            {
                Fuel.pumpOvJtAf2.fail = true;
            }
            else
            {
                Fuel.pumpOvJtAf2.fail = true;
                Fuel.pumpOvJtFw2.fail = true;
            }
        }
    };
    /**
     * Same scheme for tank 3's override pumps.
     */
    static SwitchEvent seMfPumpOvrd3 = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i;

            if (val == 0)
            {
                Fuel.pumpOvJtAf3.fail = false;
                Fuel.pumpOvJtFw3.fail = false;
            }
            else if (val == 1)
            {
                Fuel.pumpOvJtAf3.fail = true;
            }
            else
            {
                Fuel.pumpOvJtAf3.fail = true;
                Fuel.pumpOvJtFw3.fail = true;
            }
        }
    };
    /**
     * Same scheme for the stab pumps, but index 1 fails the left pump rather than the right.
     */
    static SwitchEvent seMfPumpStab = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            val = i;

            if (val == 0)
            {
                Fuel.pumpStabL.fail = false;
                Fuel.pumpStabR.fail = false;
            }
            else if (val == 1)
            {
                Fuel.pumpStabL.fail = true;
            }
            else
            {
                Fuel.pumpStabL.fail = true;
                Fuel.pumpStabR.fail = true;
            }
        }
    };
    /**
     * Fuel temperature system failure. Index 2 posts an advisory and a status message and lowers
     * Fuel.fuelTemp by one. Any other index removes both messages and raises fuelTemp by one. The
     * shift happens only when the index differs from the stored val, so picking the same index
     * again changes nothing.
     */
    static SwitchEvent seMfTempSys = new SwitchEvent()
    {
        @Override
        void switching(int i)
        {
            if (i == 2)
            {
                EiuSystem.addAdvi(EiuSystem.messages.aFuelTempSys);
                EiuSystem.addStat(EiuSystem.messages.sFuelTemp);

                if (val != i)
                {
                    Fuel.fuelTemp--;
                }
            }
            else
            {
                EiuSystem.delAdvi(EiuSystem.messages.aFuelTempSys);
                EiuSystem.delStat(EiuSystem.messages.sFuelTemp);

                if (val != i)
                {
                    Fuel.fuelTemp++;
                }
            }

            // Stored last so that the checks above compare against the previous selection.
            val = i;
        }
    };

    /**
     * True when all of that engine's cutoff controls are open; recomputed on every
     * setFlowConstellation call.
     */
    static boolean runningEng1, runningEng2, runningEng3, runningEng4;
    /**
     * Raw pump state. Forced false while jettison is armed with a nozzle open, because those pumps
     * are then dumping instead of feeding.
     */
    static boolean pumpingCtrL, pumpingCtrR;
    static boolean pumpingOvrd2, pumpingOvrd3;
    static boolean pumpingM1, pumpingM2, pumpingM3, pumpingM4;
    /**
     * Main pumps running while that engine's cross-feed valve is open, so they push fuel into the
     * cross-feed.
     */
    static boolean pumpingM1toX1, pumpingM2toX2, pumpingM3toX3, pumpingM4toX4;
    /**
     * Engine takes part in the cross-feed, either running with its X valve open or stopped while
     * its tank pumps into X for another running engine.
     */
    static boolean xfeedingEng1, xfeedingEng2, xfeedingEng3, xfeedingEng4;
    /**
     * A running engine fed without pump pressure. Copied into lowFuelPress and used for the noFuel
     * checks at the end of runLargo.
     */
    static boolean suckingEng1, suckingEng2, suckingEng3, suckingEng4;
    /**
     * The flowing flags record which sources actually deliver in the chosen flow structure; they
     * drive pump flowOn and the display bars.
     */
    static boolean flowingCtrL, flowingCtrR;
    static boolean flowingOvrd2, flowingOvrd3;
    static boolean flowingM1, flowingM2, flowingM3, flowingM4;
    static boolean flowingWingXover;
    static boolean flowingX1, flowingX2, flowingX3, flowingX4;
    static boolean apuRunning;

    /**
     * Transfer flags are set in setFlowConstellation and decide which transfer steps runLargo
     * performs.
     */
    static boolean transferringStab;
    static boolean transferringAux;
    static boolean transferringRes2, transferringRes3;
    static boolean transferringM2, transferringM3;
    static boolean transferringScav2, transferringScav3;
    /**
     * True only while pumpScavenge itself pumps; the scavenge transfer can also run without this
     * flag through the powered electric path.
     */
    static boolean showElecScav;
    /**
     * Dump flags exist only while jettison is armed with a nozzle open. Each is tied to one pump
     * and, for tanks 2, 3 and the centre, to its jettison valve.
     */
    static boolean dumping2Af, dumping3Af;
    static boolean dumpingSl, dumpingCl;
    static boolean dumping2Fw, dumping3Fw;
    static boolean dumpingSr, dumpingCr;
    /**
     * Count of cross-feeding engines from the last setFlowConstellation. runLargo splits pooled
     * demand by it when no main pump pushes into X.
     */
    static int xfeedOpenAmount;
    static float usingCtr;
    static float usingM1, usingM2;
    static float usingM3, usingM4;
    /**
     * Extra APU EGT load: 3 for each pack path counted and 4 for the electrical load, so at most
     * 13.
     */
    static int apuEgtAdd;

    /**
     * The wing crossover flows only when both groups have a cross-feed source: engine 1, engine 2
     * or override 2 on one side and engine 3, engine 4 or override 3 on the other. It reads
     * flowingOvrd2 and flowingOvrd3, so callers set those first.
     */
    private static void prepareWingXoverFlow()
    {
        flowingWingXover = ((xfeedingEng1 || xfeedingEng2 || flowingOvrd2) && (xfeedingEng3 || xfeedingEng4 || flowingOvrd3));
    }

    /**
     * Sets the structure where no fuel crosses between tanks. Crossover, centre, override and X
     * flows are all cleared. Each running engine is fed from its own tank if that tank's main
     * pumps run, and is marked sucking if they do not. A stopped engine neither flows nor sucks.
     * The main-pump branch also uses this when only one engine cross-feeds, so xfeedingEng flags
     * can stay true while every X flow is false.
     */
    private static void prepareNonXfeedFlow()
    {
        flowingWingXover = false;
        flowingCtrL = false;
        flowingCtrR = false;
        flowingOvrd2 = false;
        flowingOvrd3 = false;

        if (runningEng1)
        {
            flowingM1 = pumpingM1;
            suckingEng1 = !pumpingM1;
        }
        else
        {
            flowingM1 = false;
            suckingEng1 = false;
        }

        if (runningEng2)
        {
            flowingM2 = pumpingM2;
            suckingEng2 = !pumpingM2;
        }
        else
        {
            flowingM2 = false;
            suckingEng2 = false;
        }

        if (runningEng3)
        {
            flowingM3 = pumpingM3;
            suckingEng3 = !pumpingM3;
        }
        else
        {
            flowingM3 = false;
            suckingEng3 = false;
        }

        if (runningEng4)
        {
            flowingM4 = pumpingM4;
            suckingEng4 = !pumpingM4;
        }
        else
        {
            flowingM4 = false;
            suckingEng4 = false;
        }

        flowingX1 = false;
        flowingX2 = false;
        flowingX3 = false;
        flowingX4 = false;
    }

    /**
     * Structure used when centre or override pumps drive the cross-feed. A cross-feeding engine
     * takes nothing from its own tank and is not sucking, because the pooled supply reaches it
     * through X. Every other engine draws from its own tank. For these, suckingEng comes from
     * !pumpingM without checking runningEng, so a stopped engine with its pumps off reads as
     * sucking.
     */
    private static void prepareXfeedFlowByOverride()
    {
        // Runs first because it needs only flags the caller has already set, including
        // flowingOvrd2 and flowingOvrd3.
        prepareWingXoverFlow();

        if (xfeedingEng1)
        {
            flowingM1 = false;
            suckingEng1 = false;
        }
        else
        {
            flowingM1 = pumpingM1 && runningEng1;
            suckingEng1 = !pumpingM1;
        }

        if (xfeedingEng2)
        {
            flowingM2 = false;
            suckingEng2 = false;
        }
        else
        {
            flowingM2 = pumpingM2 && runningEng2;
            suckingEng2 = !pumpingM2;
        }

        if (xfeedingEng3)
        {
            flowingM3 = false;
            suckingEng3 = false;
        }
        else
        {
            flowingM3 = pumpingM3 && runningEng3;
            suckingEng3 = !pumpingM3;
        }

        if (xfeedingEng4)
        {
            flowingM4 = false;
            suckingEng4 = false;
        }
        else
        {
            flowingM4 = pumpingM4 && runningEng4;
            suckingEng4 = !pumpingM4;
        }

        flowingX1 = xfeedingEng1;
        flowingX2 = xfeedingEng2;
        flowingX3 = xfeedingEng3;
        flowingX4 = xfeedingEng4;
    }

    /**
     * Recomputes every flow flag in a fixed order. It first decides jettison versus normal use of
     * the override, centre and stab pumps, then sets the main pump and X flags, then the
     * per-engine running and cross-feed decisions. It then picks one flow structure by priority
     * (none, centre, override, main pump, plain main pumps, suction), sets the transfer flags, and
     * finally publishes the results. Later steps read flags set earlier in the same call, so the
     * order of these steps must be kept.
     */
    static void setFlowConstellation()
    {
        // Once jettison is armed and at least one nozzle valve is open, the override, centre and
        // stab pumps stop feeding and can only dump.
        if (Fuel.jettArmed && (Fuel.valveNozzL.isOpen || Fuel.valveNozzR.isOpen))
        {
            pumpingCtrL = false;
            pumpingCtrR = false;
            pumpingOvrd2 = false;
            pumpingOvrd3 = false;
            transferringStab = false;

            // valveJettCrM2 gates tank 2's override pumps and the right centre pump; valveJettClM3
            // gates tank 3's and the left centre pump.
            if (Fuel.valveJettCrM2.isOpen)
            {
                dumping2Af = Fuel.pumpOvJtAf2.isPumping();
                dumping2Fw = Fuel.pumpOvJtFw2.isPumping();
                dumpingCr = Fuel.pumpOvJtCtrR.isPumping();
            }
            else
            {
                dumping2Af = false;
                dumping2Fw = false;
                dumpingCr = false;
            }

            if (Fuel.valveJettClM3.isOpen)
            {
                dumping3Af = Fuel.pumpOvJtAf3.isPumping();
                dumping3Fw = Fuel.pumpOvJtFw3.isPumping();
                dumpingCl = Fuel.pumpOvJtCtrL.isPumping();
            }
            else
            {
                dumping3Af = false;
                dumping3Fw = false;
                dumpingCl = false;
            }

            // Stab pumps dump with no valve condition in this branch.
            dumpingSl = Fuel.pumpStabL.isPumping();
            dumpingSr = Fuel.pumpStabR.isPumping();
        }
        else
        {
            // Jettison armed with both nozzles closed also lands here, so the override and centre
            // pumps still feed the engines then.
            pumpingCtrL = Fuel.pumpOvJtCtrL.isPumping();
            pumpingCtrR = Fuel.pumpOvJtCtrR.isPumping();
            pumpingOvrd2 = Fuel.pumpOvJtAf2.isPumping() || Fuel.pumpOvJtFw2.isPumping();
            pumpingOvrd3 = Fuel.pumpOvJtAf3.isPumping() || Fuel.pumpOvJtFw3.isPumping();
            // Stab transfer needs jettison disarmed, the stab valve open and at least one stab
            // pump running; with jettison armed and both nozzles closed nothing transfers from
            // stab.
            transferringStab = !Fuel.jettArmed && Fuel.valveStab.isOpen && (Fuel.pumpStabL.isPumping() || Fuel.pumpStabR.isPumping());

            // Cleared so that no pump keeps a dump flow from an earlier jettison pass.
            dumping2Fw = dumping2Af = dumpingCl = dumpingCr = dumping3Fw = dumping3Af = dumpingSl = dumpingSr = false;
        }

        // Read in both branches: a tank counts as pumping if either its aft or forward pump is.
        pumpingM1 = Fuel.pumpMnAf1.isPumping() || Fuel.pumpMnFw1.isPumping();
        pumpingM2 = Fuel.pumpMnAf2.isPumping() || Fuel.pumpMnFw2.isPumping();
        pumpingM3 = Fuel.pumpMnAf3.isPumping() || Fuel.pumpMnFw3.isPumping();
        pumpingM4 = Fuel.pumpMnAf4.isPumping() || Fuel.pumpMnFw4.isPumping();

        pumpingM1toX1 = pumpingM1 && Fuel.valveX1.isOpen;
        pumpingM2toX2 = pumpingM2 && Fuel.valveX2.isOpen;
        pumpingM3toX3 = pumpingM3 && Fuel.valveX3.isOpen;
        pumpingM4toX4 = pumpingM4 && Fuel.valveX4.isOpen;

        // A stopped engine's tank may push into the cross-feed only while no centre or override
        // pump is running.
        boolean noOvrdPmpRun = !pumpingCtrL && !pumpingCtrR && !pumpingOvrd2 && !pumpingOvrd3;
        // Counts engines that cross-feed. Example: engines 1 and 2 running with X1 and X2 open,
        // and engines 3 and 4 stopped with their pumps off, give 2.
        int xfeedOpenAmo = 0;

         //Eng#1 PREPARE FLOW
        if (EngineFuel.cont1.allOpen)
        {
            // A running engine with its X valve open always joins the cross-feed and is counted.
            runningEng1 = true;

            if (Fuel.valveX1.isOpen)
            {
                xfeedingEng1 = true;
                xfeedOpenAmo++;
            }
            else
            {
                xfeedingEng1 = false;
            }
        }
        else
        {
            // A stopped engine joins only as a supplier. Its tank must pump into an open X1, no
            // override or centre pump may be running, and at least one other engine must run with
            // its X valve open.
            runningEng1 = false;

            if (pumpingM1toX1 && noOvrdPmpRun)
            {
                if (Fuel.valveX3.isOpen && EngineFuel.cont3.allOpen ||
                    Fuel.valveX2.isOpen && EngineFuel.cont2.allOpen ||
                    Fuel.valveX4.isOpen && EngineFuel.cont4.allOpen)
                {
                    xfeedOpenAmo++;
                    xfeedingEng1 = true;
                }
                else
                {
                    xfeedingEng1 = false;
                }
            }
            else
            {
                xfeedingEng1 = false;
            }
        }


        //Eng#2 PREPARE FLOW

        if (EngineFuel.cont2.allOpen)
        {
            // Same rules for engine 2.
            runningEng2 = true;

            if (Fuel.valveX2.isOpen)
            {
                xfeedingEng2 = true;
                xfeedOpenAmo++;
            }
            else
            {
                xfeedingEng2 = false;
            }
        }
        else
        {
            // Stopped engine 2 can supply engines 1, 3 or 4 under the same conditions as engine 1.
            runningEng2 = false;

            if (pumpingM2toX2 && noOvrdPmpRun)
            {
                if (Fuel.valveX1.isOpen && EngineFuel.cont1.allOpen ||
                    Fuel.valveX3.isOpen && EngineFuel.cont3.allOpen ||
                    Fuel.valveX4.isOpen && EngineFuel.cont4.allOpen)
                {
                    xfeedOpenAmo++;
                    xfeedingEng2 = true;
                }
                else
                {
                    xfeedingEng2 = false;
                }
            }
            else
            {
                xfeedingEng2 = false;
            }
        }


        //Eng#3 PREPARE FLOW

        if (EngineFuel.cont3.allOpen)
        {
            // Same rules for engine 3.
            runningEng3 = true;

            if (Fuel.valveX3.isOpen)
            {
                xfeedingEng3 = true;
                xfeedOpenAmo++;
            }
            else
            {
                xfeedingEng3 = false;
            }
        }
        else
        {
            // Stopped engine 3 can supply engines 1, 2 or 4 under the same conditions.
            runningEng3 = false;

            if (pumpingM3toX3 && noOvrdPmpRun)
            {
                if (Fuel.valveX1.isOpen && EngineFuel.cont1.allOpen ||
                    Fuel.valveX2.isOpen && EngineFuel.cont2.allOpen ||
                    Fuel.valveX4.isOpen && EngineFuel.cont4.allOpen)
                {
                    xfeedOpenAmo++;
                    xfeedingEng3 = true;
                }
                else
                {
                    xfeedingEng3 = false;
                }
            }
            else
            {
                xfeedingEng3 = false;
            }
        }


        //Eng#4 PREPARE FLOW

        if (EngineFuel.cont4.allOpen)
        {
            // Same rules for engine 4.
            runningEng4 = true;

            if (Fuel.valveX4.isOpen)
            {
                xfeedingEng4 = true;
                xfeedOpenAmo++;
            }
            else
            {
                xfeedingEng4 = false;
            }
        }
        else
        {
            // Stopped engine 4 can supply engines 1, 2 or 3 under the same conditions.
            runningEng4 = false;

            if (pumpingM4toX4 && noOvrdPmpRun)
            {
                if (Fuel.valveX1.isOpen && EngineFuel.cont1.allOpen ||
                    Fuel.valveX2.isOpen && EngineFuel.cont2.allOpen ||
                    Fuel.valveX3.isOpen && EngineFuel.cont3.allOpen)
                {
                    xfeedOpenAmo++;
                    xfeedingEng4 = true;
                }
                else
                {
                    xfeedingEng4 = false;
                }
            }
            else
            {
                xfeedingEng4 = false;
            }
        }



        //Set flow structure:
        if (!xfeedingEng1 && !xfeedingEng2 && !xfeedingEng3 && !xfeedingEng4)
        {
            // With no cross-feeding engine, every running engine draws only from its own tank.
            prepareNonXfeedFlow();
        }
        else if (pumpingCtrL || pumpingCtrR)
        {
            //Xfeed structure (highest priority) invoked by center pumps
            flowingCtrL = pumpingCtrL;
            // Centre pumps outrank the override pumps; override flow is cleared here even if those
            // pumps run.
            flowingCtrR = pumpingCtrR;
            flowingOvrd2 = false;
            flowingOvrd3 = false;

            // Shares the per-engine roles with the override case; only the centre and override
            // flags differ.
            prepareXfeedFlowByOverride();
        }
        else if (pumpingOvrd2 || pumpingOvrd3)
        {
            //Xfeed structure invoked by override pumps
            flowingCtrL = false;
            flowingCtrR = false;
            // Either override tank alone is enough; the crossover then needs a cross-feed source
            // on the other side.
            flowingOvrd2 = pumpingOvrd2;
            flowingOvrd3 = pumpingOvrd3;

            prepareXfeedFlowByOverride();
        }
        else if (pumpingM1toX1 || pumpingM2toX2 || pumpingM3toX3 || pumpingM4toX4)
        {
            //Xfeed structure invoked by main pump (still requires two or more engines feeding)
            flowingCtrL = false;
            flowingCtrR = false;
            flowingOvrd2 = false;
            flowingOvrd3 = false;

            // A main-pump cross-feed needs at least two cross-feeding engines. Example: only
            // engine 1 running with X1 open and pumps on gives a count of 1, so the plain per-tank
            // structure is used.
            if (xfeedOpenAmo > 1)
            {
                // Each engine takes one of three roles. It pushes its own pumps into X (flowing to
                // both main and X), or receives through X with no supply of its own, or feeds only
                // from its own tank. A stopped engine with none of these flows nothing.
                if (pumpingM1toX1)
                {
                    flowingX1 = true;
                    flowingM1 = true;
                    suckingEng1 = false;
                }
                else
                {
                    if (xfeedingEng1)
                    {
                        flowingX1 = true;
                        flowingM1 = false;
                        suckingEng1 = false;
                    }
                    else
                    {
                        if (runningEng1)
                        {
                            flowingX1 = false;
                            flowingM1 = pumpingM1;
                            suckingEng1 = !flowingM1;
                        }
                        else
                        {
                            flowingX1 = false;
                            flowingM1 = false;
                            suckingEng1 = false;
                        }
                    }
                }

                if (pumpingM2toX2)
                {
                    flowingX2 = true;
                    flowingM2 = true;
                    suckingEng2 = false;
                }
                else
                {
                    if (xfeedingEng2)
                    {
                        flowingX2 = true;
                        flowingM2 = false;
                        suckingEng2 = false;
                    }
                    else
                    {
                        if (runningEng2)
                        {
                            flowingX2 = false;
                            flowingM2 = pumpingM2;
                            suckingEng2 = !flowingM2;
                        }
                        else
                        {
                            flowingX2 = false;
                            flowingM2 = false;
                            suckingEng2 = false;
                        }
                    }
                }

                if (pumpingM3toX3)
                {
                    flowingX3 = true;
                    flowingM3 = true;
                    suckingEng3 = false;
                }
                else
                {
                    if (xfeedingEng3)
                    {
                        flowingX3 = true;
                        flowingM3 = false;
                        suckingEng3 = false;
                    }
                    else
                    {
                        if (runningEng3)
                        {
                            flowingX3 = false;
                            flowingM3 = pumpingM3;
                            suckingEng3 = !flowingM3;
                        }
                        else
                        {
                            flowingX3 = false;
                            flowingM3 = false;
                            suckingEng3 = false;
                        }
                    }
                }

                if (pumpingM4toX4)
                {
                    flowingX4 = true;
                    flowingM4 = true;
                    suckingEng4 = false;
                }
                else
                {
                    if (xfeedingEng4)
                    {
                        flowingX4 = true;
                        flowingM4 = false;
                        suckingEng4 = false;
                    }
                    else
                    {
                        if (runningEng4)
                        {
                            flowingX4 = false;
                            flowingM4 = pumpingM4;
                            suckingEng4 = !flowingM4;
                        }
                        else
                        {
                            flowingX4 = false;
                            flowingM4 = false;
                            suckingEng4 = false;
                        }
                    }
                }

                // Run after the roles above because it reads the xfeedingEng flags; flowingOvrd2
                // and flowingOvrd3 are false here.
                prepareWingXoverFlow();
            }
            else
            {
                // A single cross-feeding engine has no partner, so no fuel crosses.
                prepareNonXfeedFlow();
            }
        }
        else if (pumpingM1 || pumpingM2 || pumpingM3 || pumpingM4)
        {
            //Non-Xfeed
            prepareNonXfeedFlow();
        }
        else
        {
            //All pumps off: running engines draw by suction
            flowingCtrL = false;
            flowingCtrR = false;
            flowingOvrd2 = false;
            flowingOvrd3 = false;

            flowingX1 = false;
            flowingX2 = false;
            flowingX3 = false;
            flowingX4 = false;

            // With every pump off, each running engine flows from its own tank and is also marked
            // sucking, which sets low fuel pressure for it.
            flowingM1 = runningEng1;
            flowingM2 = runningEng2;
            flowingM3 = runningEng3;
            flowingM4 = runningEng4;

            suckingEng1 = runningEng1;
            suckingEng2 = runningEng2;
            suckingEng3 = runningEng3;
            suckingEng4 = runningEng4;

            flowingWingXover = false;
        }

        // resXfrArmed follows whether either reserve valve is open; it is written only when the
        // value changes.
        if (Fuel.resXfrArmed != (Fuel.valveResA.isOpen || Fuel.valveResB.isOpen))
        {
            Fuel.resXfrArmed = (Fuel.valveResA.isOpen || Fuel.valveResB.isOpen);
        }

        // Reserve transfer runs while armed and the reserve tank holds more than 10. The main tank
        // flags use lagQty rather than quantity.
        transferringRes2 = Fuel.resXfrArmed && Fuel.tankR2.quantity > 10.0F;
        transferringRes3 = Fuel.resXfrArmed && Fuel.tankR3.quantity > 10.0F;
        // runLargo's main-to-main step tests valveMain1 and valveMain4 itself and does not read
        // these two flags.
        transferringM2 = Fuel.valveMain1.isOpen && Fuel.tankM1.lagQty > 80000.0F;
        transferringM3 = Fuel.valveMain4.isOpen && Fuel.tankM4.lagQty > 80000.0F;

        // With Option.fuelHydMecPmp at 0, scavenge feeds only tank 2, either through pumpScavenge
        // or with seSwScavengeElec at 0 and busDc1 powered. Otherwise valveHydMec alone sends
        // scavenge to tanks 2 and 3 together.
        if (Option.fuelHydMecPmp == 0)
        {
            //only show drawing by scav two if pump is fully operative...
            transferringScav3 = false;
            transferringScav2 = Fuel.pumpScavenge.isPumping() ||((Fuel.seSwScavengeElec.val == 0) && Elec.busDc1.isPowered());
            showElecScav = Fuel.pumpScavenge.isPumping();
        }
        else
        {
            transferringScav2 = Fuel.valveHydMec.isOpen;
            transferringScav3 = transferringScav2;
            showElecScav = false;
        }

        // Aux transfer needs the aux valve open and at least one aux pump running.
        transferringAux = Fuel.valveAux.isOpen && (Fuel.pumpAuxL.isPumping() || Fuel.pumpAuxR.isPumping());
        // Published for runLargo, which divides pooled demand by it.
        xfeedOpenAmount = xfeedOpenAmo;

        // Only a sucking engine reports low fuel pressure.
        EngineFuel.cont1.lowFuelPress = suckingEng1;
        EngineFuel.cont2.lowFuelPress = suckingEng2;
        EngineFuel.cont3.lowFuelPress = suckingEng3;
        EngineFuel.cont4.lowFuelPress = suckingEng4;

        // Both pumps of a tank share the tank's flow flag.
        Fuel.pumpMnAf1.flowOn = flowingM1;
        Fuel.pumpMnFw1.flowOn = flowingM1;
        Fuel.pumpMnAf2.flowOn = flowingM2;
        Fuel.pumpMnFw2.flowOn = flowingM2;
        Fuel.pumpMnAf3.flowOn = flowingM3;
        Fuel.pumpMnFw3.flowOn = flowingM3;
        Fuel.pumpMnAf4.flowOn = flowingM4;
        Fuel.pumpMnFw4.flowOn = flowingM4;

        // Override, centre and stab pumps show flow when they feed, dump or transfer.
        Fuel.pumpOvJtAf2.flowOn = flowingOvrd2 || dumping2Af;
        Fuel.pumpOvJtFw2.flowOn = flowingOvrd2 || dumping2Fw;
        Fuel.pumpOvJtAf3.flowOn = flowingOvrd3 || dumping3Af;
        Fuel.pumpOvJtFw3.flowOn = flowingOvrd3 || dumping3Fw;
        Fuel.pumpOvJtCtrL.flowOn = flowingCtrL || dumpingCl;
        Fuel.pumpOvJtCtrR.flowOn = flowingCtrR || dumpingCr;

        Fuel.pumpStabL.flowOn = transferringStab || dumpingSl;
        Fuel.pumpStabR.flowOn = transferringStab || dumpingSr;

        // Display bars are refreshed last, once every flag is final.
        IntegratedDisplaySystem.setFuelFlowBars();
    }

    /**
     * Advances tank quantities by the time since the previous call, using the flags from the last
     * setFlowConstellation. All changes go to float copies, and quantNew is written from them at
     * the end. Reads of Fuel tank quantity later in this method still return the values from
     * before the pass. Steps run in order: jettison, engine burn and cross-feed sharing,
     * transfers, APU burn, leaks, write-back, then the noFuel checks.
     */
    static void runLargo()
    {
        // Takes the old stamp negated and adds the new one, so millisEx ends up as the interval
        // and millis as the new stamp.
        millisEx = -millis;
        millis = System.currentTimeMillis();
        millisEx += millis;

        // The interval is clamped to 1..5000 before scaling, so a long pause moves no more than
        // 5000 worth of fuel. Example: 12000 elapsed with simSpeed 2 and simRate 1 gives delta
        // 5000*2*1 = 10000.
        delta = (millisEx > 5000L ? 5000L : millisEx < 1L ? 1L : millisEx) * Core.simSpeed * Fuel.simRate;

        // Working copies. The aux and reserve tanks are not copied; their quantNew is written
        // directly.
        float tmpTankCe = Fuel.tankCe.quantity;
        float tmpTankM1 = Fuel.tankM1.quantity;
        float tmpTankM2 = Fuel.tankM2.quantity;
        float tmpTankM3 = Fuel.tankM3.quantity;
        float tmpTankM4 = Fuel.tankM4.quantity;
        float tmpTankSt = Fuel.tankSt.quantity;

        /*
         * Jettisoning
         */
        if (Fuel.jettArmed)
        {
            // totalRate collects the amounts dumped in this pass; later it is divided by delta to
            // give a rate for the time estimate.
            float totalRate = 0;
            float rate;

            // A tank dumps only while above its pump floor. Tank 3 also uses pumpOvJtFw2's floor.
            if (tmpTankM2 > Fuel.pumpOvJtFw2.ffFloor && (dumping2Af || dumping2Fw))
            {
                // Both pumps dumping give JETTRATE and one gives JETTRATE_HALF. Example: delta
                // 1000 with both pumps gives 200, cut to the remaining amount above the floor so
                // the tank stops exactly there.
                rate = (dumping2Af && dumping2Fw?JETTRATE: JETTRATE_HALF)*delta;

                if (tmpTankM2 - rate < Fuel.pumpOvJtFw2.ffFloor)
                    rate = tmpTankM2 - Fuel.pumpOvJtFw2.ffFloor;

                // Clients still count the amount for the estimate, but only a non-client removes
                // fuel.
                if (Network.notClient())
                    tmpTankM2 -= rate;

                totalRate += rate;
            }
            if (tmpTankM3 > Fuel.pumpOvJtFw2.ffFloor && (dumping3Af || dumping3Fw))
            {
                rate = (dumping3Af && dumping3Fw?JETTRATE: JETTRATE_HALF)*delta;

                if (tmpTankM3 - rate < Fuel.pumpOvJtFw2.ffFloor)
                    rate = tmpTankM3 - Fuel.pumpOvJtFw2.ffFloor;

                if (Network.notClient())
                    tmpTankM3 -= rate;

                totalRate += rate;
            }

            // The centre tank dumps through either centre pump and stops at pumpOvJtCtrL's floor.
            if (tmpTankCe > Fuel.pumpOvJtCtrL.ffFloor && (dumpingCl || dumpingCr))
            {
                rate = (dumpingCl && dumpingCr?JETTRATE: JETTRATE_HALF)*delta;

                if (tmpTankCe - rate < Fuel.pumpOvJtCtrL.ffFloor)
                    rate = tmpTankCe - Fuel.pumpOvJtCtrL.ffFloor;

                if (Network.notClient())
                    tmpTankCe -= rate;

                totalRate += rate;
            }
            // The stab tank dumps through either stab pump and stops at pumpStabL's floor.
            if (tmpTankSt > Fuel.pumpStabL.ffFloor && (dumpingSl || dumpingSr))
            {
                rate = (dumpingSl && dumpingSr?JETTRATE: JETTRATE_HALF)*delta;

                if (tmpTankSt - rate < Fuel.pumpStabL.ffFloor)
                    rate = tmpTankSt - Fuel.pumpStabL.ffFloor;

                if (Network.notClient())
                    tmpTankSt -= rate;

                totalRate += rate;
            }

            // Guards the division by delta below; otherwise the time is reported as 0.
            if (delta > 0)
            {
                // With both nozzles closed nothing dumps, so the estimate assumes JETTRATE for
                // each tank still above its floor.
                if (!Fuel.valveNozzL.isOpen && !Fuel.valveNozzR.isOpen)
                {
                    if (tmpTankM2 > Fuel.pumpOvJtFw2.ffFloor)
                    totalRate += JETTRATE*delta;
                    if (tmpTankM3 > Fuel.pumpOvJtFw2.ffFloor)
                    totalRate += JETTRATE*delta;
                    if (tmpTankCe > Fuel.pumpOvJtCtrL.ffFloor)
                    totalRate += JETTRATE*delta;
                    if (tmpTankSt > Fuel.pumpStabL.ffFloor)
                    totalRate += JETTRATE*delta;
                }
                // Turns the summed amount into a rate per unit of delta.
                totalRate /= delta;
                // Below 0.1, or once not above the remain target, the time is 0.
                if (Fuel.aboveRemain && totalRate >= 0.1F)
                {
                    // Fuel above the remain target divided by totalRate*60000, rounded. Example:
                    // 120000 above target at totalRate 0.4 gives 120000/24000 = 5; a negative
                    // result becomes 0.
                    rate = (Fuel.totalQty - Fuel.fuelToRemain)/(totalRate*60000F);

                    if (rate < 0.0F)
                        rate = 0.0F;

                    Fuel.timeToJettison = Math.round(rate);
                }
                else
                    Fuel.timeToJettison = 0;
            }
            else
                Fuel.timeToJettison = 0;
        }

        float fuelFlowHour;
        float fuel = 0.0F;
        // Turns hourly flow figures into quantity for this pass. Example: delta 1000 and 16329.327
        // per hour give 100.
        float flowFac = delta / 163293.27F;
        // Burn and transfers run only when Network.notClient(); the tank leaks and the write-back
        // below run on clients too.
        if (Network.notClient())
        {
            fuelFlowHour = EngineEec.eec1.ff;
            // The fuel-used counter gets the engine flow before any leak is added.
            FmcProgress2.fuelUsed1.increase(fuelFlowHour, flowFac);

            if (EngineFuel.cont1.allOpen)
                fuelFlowHour += (float)seMfLeakEng1.val;
            // With its X valve closed, an engine draws directly from its own tank. With it open,
            // its hourly demand is added to the pooled sum, which is scaled once after all four
            // engines.
            if (!Fuel.valveX1.isOpen)
                tmpTankM1 -= fuelFlowHour*flowFac;
            else
                fuel += fuelFlowHour;

            fuelFlowHour = EngineEec.eec2.ff;
            FmcProgress2.fuelUsed2.increase(fuelFlowHour, flowFac);

            if (EngineFuel.cont2.allOpen)
                fuelFlowHour += (float)seMfLeakEng2.val;
            if (!Fuel.valveX2.isOpen)
                tmpTankM2 -= fuelFlowHour*flowFac;
            else
                fuel += fuelFlowHour;

            fuelFlowHour = EngineEec.eec3.ff;
            FmcProgress2.fuelUsed3.increase(fuelFlowHour, flowFac);

            if (EngineFuel.cont3.allOpen)
                fuelFlowHour += (float)seMfLeakEng3.val;
            if (!Fuel.valveX3.isOpen)
                tmpTankM3 -= fuelFlowHour*flowFac;
            else
                fuel += fuelFlowHour;

            fuelFlowHour = EngineEec.eec4.ff;
            FmcProgress2.fuelUsed4.increase(fuelFlowHour, flowFac);

            if (EngineFuel.cont4.allOpen)
                fuelFlowHour += (float)seMfLeakEng4.val;
            if (!Fuel.valveX4.isOpen)
                tmpTankM4 -= fuelFlowHour*flowFac;
            else
                fuel += fuelFlowHour;

            // Pooled cross-feed demand as a quantity for this pass.
            fuel *= flowFac;

            // Supply order matches setFlowConstellation: centre pumps, then both overrides, then
            // one override, then main pumps through X.
            if (flowingCtrL || flowingCtrR)
            {
                // While the centre tank holds under 50000, tanks 1 and 4 pushing into X cover
                // their own engine's demand above 1700 per hour. That share is removed from the
                // pooled sum and clipped at the tank's pump floor.
                if (Fuel.tankCe.quantity < 50000.0F)
                {
                    if (Fuel.valveX1.isOpen && pumpingM1)
                    {
                        fuelFlowHour = EngineEec.eec1.ff;
                        if (fuelFlowHour > 1700.0F && tmpTankM1 > Fuel.pumpMnAf1.ffFloor)
                        {
                            fuelFlowHour *= flowFac;
                            if (tmpTankM1 - fuelFlowHour < Fuel.pumpMnAf1.ffFloor)
                                fuelFlowHour = tmpTankM1 - Fuel.pumpMnAf1.ffFloor;

                            fuel -= fuelFlowHour;
                            tmpTankM1 -= fuelFlowHour;
                        }
                    }
                    if (Fuel.valveX4.isOpen && pumpingM4)
                    {
                        fuelFlowHour = EngineEec.eec4.ff;
                        if (fuelFlowHour > 1700.0F && tmpTankM4 > Fuel.pumpMnAf4.ffFloor)
                        {
                            fuelFlowHour *= flowFac;
                            if (tmpTankM4 - fuelFlowHour < Fuel.pumpMnAf4.ffFloor)
                                fuelFlowHour = tmpTankM4 - Fuel.pumpMnAf4.ffFloor;

                            fuel -= fuelFlowHour;
                            tmpTankM4 -= fuelFlowHour;
                        }
                    }
                }

                // The centre tank supplies the rest of the pooled sum but never goes below its
                // floor; anything beyond the floor is not drawn from any tank.
                if (tmpTankCe > Fuel.pumpOvJtCtrL.ffFloor)
                {
                    tmpTankCe -= fuel;
                    if (tmpTankCe < Fuel.pumpOvJtCtrL.ffFloor)
                        tmpTankCe = Fuel.pumpOvJtCtrL.ffFloor;
                }
            }
            else if (flowingOvrd2 && flowingOvrd3)
            {
                // Both halves are clipped separately, so a tank near its floor gives less and the
                // other does not make up the difference.
                if (tmpTankM2 > Fuel.pumpOvJtFw2.ffFloor)
                {
                    // Each override tank supplies half of the pooled demand when both of them are
                    // flowing.
                    fuelFlowHour = 0.5F*fuel;
                    if (tmpTankM2 - fuelFlowHour < Fuel.pumpOvJtFw2.ffFloor)
                        fuelFlowHour = tmpTankM2 - Fuel.pumpOvJtFw2.ffFloor;

                    tmpTankM2 -= fuelFlowHour;
                }

                if (tmpTankM3 > Fuel.pumpOvJtFw2.ffFloor)
                {
                    fuelFlowHour = 0.5F*fuel;
                    if (tmpTankM3 - fuelFlowHour < Fuel.pumpOvJtFw2.ffFloor)
                        fuelFlowHour = tmpTankM3 - Fuel.pumpOvJtFw2.ffFloor;

                    tmpTankM3 -= fuelFlowHour;
                }
            }
            else if (flowingOvrd2)
            {
                // One override tank supplies the whole pooled sum, down to the shared floor.
                if (tmpTankM2 > Fuel.pumpOvJtFw2.ffFloor)
                {
                    fuelFlowHour = fuel;
                    if (tmpTankM2 - fuelFlowHour < Fuel.pumpOvJtFw2.ffFloor)
                        fuelFlowHour = tmpTankM2 - Fuel.pumpOvJtFw2.ffFloor;

                    tmpTankM2 -= fuelFlowHour;
                }
            }
            else if (flowingOvrd3)
            {
                if (tmpTankM3 > Fuel.pumpOvJtFw2.ffFloor)
                {
                    fuelFlowHour = fuel;
                    if (tmpTankM3 - fuelFlowHour < Fuel.pumpOvJtFw2.ffFloor)
                        fuelFlowHour = tmpTankM3 - Fuel.pumpOvJtFw2.ffFloor;

                    tmpTankM3 -= fuelFlowHour;
                }
            }
            else if (xfeedOpenAmount > 0)
            {
                float pushAmo = Fuel.valveX1.isOpen && pumpingM1 ? 1.0F : 0.0F;
                if (Fuel.valveX2.isOpen && pumpingM2)
                    pushAmo++;
                if (Fuel.valveX3.isOpen && pumpingM3)
                    pushAmo++;
                if (Fuel.valveX4.isOpen && pumpingM4)
                    pushAmo++;

                if (pushAmo == 0)
                {
                    fuelFlowHour = fuel/xfeedOpenAmount;
                    if (Fuel.valveX1.isOpen)
                        tmpTankM1 -= fuelFlowHour;
                    if (Fuel.valveX2.isOpen)
                        tmpTankM2 -= fuelFlowHour;
                    if (Fuel.valveX3.isOpen)
                        tmpTankM3 -= fuelFlowHour;
                    if (Fuel.valveX4.isOpen)
                        tmpTankM4 -= fuelFlowHour;
                }
                else
                {
                    fuelFlowHour = fuel/pushAmo;
                    if (Fuel.valveX1.isOpen && pumpingM1)
                        tmpTankM1 -= fuelFlowHour;
                    if (Fuel.valveX2.isOpen && pumpingM2)
                        tmpTankM2 -= fuelFlowHour;
                    if (Fuel.valveX3.isOpen && pumpingM3)
                        tmpTankM3 -= fuelFlowHour;
                    if (Fuel.valveX4.isOpen && pumpingM4)
                        tmpTankM4 -= fuelFlowHour;
                }
            }

            // Clamped at zero before the transfers, so their room and supply limits start from a
            // non-negative amount.
            if (tmpTankCe < 0.0F)
                tmpTankCe = 0.0F;
            if (tmpTankM1 < 0.0F)
                tmpTankM1 = 0.0F;
            if (tmpTankM2 < 0.0F)
                tmpTankM2 = 0.0F;
            if (tmpTankM3 < 0.0F)
                tmpTankM3 = 0.0F;
            if (tmpTankM4 < 0.0F)
                tmpTankM4 = 0.0F;

            // Stab to centre: 10000 per hour with both pumps or 7000 with one, times 3.4, limited
            // by the centre tank's room and the stab floor. Example: flowFac 0.01 with both pumps
            // gives 340.
            if (transferringStab && (Fuel.pumpStabL.isPumping() || Fuel.pumpStabR.isPumping()) && tmpTankSt > Fuel.pumpStabL.ffFloor)
            {
                fuel = (Fuel.pumpStabL.isPumping() && Fuel.pumpStabR.isPumping() ? 10000 : 7000);
                fuel *= flowFac;
                fuel *= 3.4F;
                if (fuel > Fuel.tankCe.maxQty - tmpTankCe)
                    fuel = Fuel.tankCe.maxQty - tmpTankCe;
                if (tmpTankSt - fuel < Fuel.pumpStabL.ffFloor)
                    fuel = tmpTankSt - Fuel.pumpStabL.ffFloor;

                tmpTankSt -= fuel;
                tmpTankCe += fuel;
            }

            // 12000 per hour with both aux pumps or 8400 with one. The limits use tankAu.quantity,
            // while the amount is taken straight off tankAu.quantNew.
            if (transferringAux && (Fuel.pumpAuxL.isPumping() || Fuel.pumpAuxR.isPumping()) && Fuel.tankAu.quantity > Fuel.pumpAuxL.ffFloor)
            {
                fuel = (Fuel.pumpAuxL.isPumping() && Fuel.pumpAuxR.isPumping() ? 12000 : 8400);
                fuel *= flowFac;
                if (fuel > Fuel.tankCe.maxQty - tmpTankCe)
                    fuel = Fuel.tankCe.maxQty - tmpTankCe;
                if (Fuel.tankAu.quantity - fuel < Fuel.pumpAuxL.ffFloor)
                    fuel = Fuel.tankAu.quantity - Fuel.pumpAuxL.ffFloor;

                Fuel.tankAu.quantNew -= fuel;
                tmpTankCe += fuel;
            }

            // 771 per hour from the centre into tank 2, stopping when tank 2 reaches 600000 or the
            // centre tank is empty. Example: flowFac 0.1 gives 77.1.
            if (transferringScav2)
            {
                fuel = 771.0F*flowFac;
                float cf600000 = 600000.0F - tmpTankM2;
                if (cf600000 < 0.0F)
                    cf600000 = 0.0F;

                if (fuel > cf600000)
                    fuel = cf600000;
                if (fuel > tmpTankCe)
                    fuel = tmpTankCe;

                tmpTankCe -= fuel;
                tmpTankM2 += fuel;
            }
            // Same transfer into tank 3 when both tanks receive scavenge.
            if (transferringScav3)
            {
                fuel = 771.0F*flowFac;
                float cf600000 = 600000.0F - tmpTankM3;
                if (cf600000 < 0.0F)
                    cf600000 = 0.0F;

                if (fuel > cf600000)
                    fuel = cf600000;
                if (fuel > tmpTankCe)
                    fuel = tmpTankCe;

                tmpTankCe -= fuel;
                tmpTankM3 += fuel;
            }

            // Reserve to main at 4000 per hour, limited by the main tank's room and the reserve's
            // content. The reserve's new value is truncated to an int.
            float flowXfr = 4000.0F*flowFac;
            if (transferringRes2)
            {
                fuel = flowXfr;
                if (fuel > Fuel.tankM2.maxQty - tmpTankM2)
                    fuel = Fuel.tankM2.maxQty - tmpTankM2;

                if (fuel > Fuel.tankR2.quantity)
                    fuel = Fuel.tankR2.quantity;

                Fuel.tankR2.quantNew = (int)(Fuel.tankR2.quantity - fuel);
                tmpTankM2 += fuel;
            }
            if (transferringRes3)
            {
                fuel = flowXfr;
                if (fuel > Fuel.tankM3.maxQty - tmpTankM3)
                    fuel = Fuel.tankM3.maxQty - tmpTankM3;

                if (fuel > Fuel.tankR3.quantity)
                    fuel = Fuel.tankR3.quantity;

                Fuel.tankR3.quantNew = (int)(Fuel.tankR3.quantity - fuel);
                tmpTankM3 += fuel;
            }

            // Tank 1 and tank 2 exchange fuel at 16400 per hour, and tanks 4 and 3 likewise below.
            flowXfr = 16400.0F*flowFac;
            // Flow back from tank 2 to tank 1 is allowed only while simSpeed times simRate is
            // below 8.
            boolean revAllowed = Core.simSpeed*Fuel.simRate < 8.0F;
            // Tank 1's amount above 70000 and tank 2's above 730000 are each clamped to 0..110000
            // and divided by 110000. With x and y being these fractions, outbB works out to x
            // squared and inbdB to 2y minus y squared. Example: tank 1 at 180000 and tank 2 at
            // 730000 give 1 against 0, so fuel moves from 1 to 2.
            if (Fuel.valveMain1.isOpen && (tmpTankM1 > 70000.0F || tmpTankM2 > 730000.0F && revAllowed))
            {
                fuel = flowXfr;
                float outbA = tmpTankM1 - 70000.0F;
                float inbdA = tmpTankM2 - 730000.0F;
                if (outbA > 110000.0F)
                    outbA = 110000.0F;
                else if (outbA < 0.0F)
                    outbA = 0.0F;

                if (inbdA > 110000.0F)
                    inbdA = 110000.0F;
                else if (inbdA < 0.0F)
                    inbdA = 0.0F;

                outbA /= 110000.0F;
                inbdA /= 110000.0F;
                outbA -= 1.0F;
                float outbB = 1.0F + ((2.0F + outbA)*outbA);
                float inbdB = (2.0F - inbdA)*inbdA;
                // When the two values are within 0.02 of each other, nothing moves.
                if (outbB > inbdB + 0.02F)
                {
                    if (fuel > Fuel.tankM2.maxQty - tmpTankM2)
                        fuel = Fuel.tankM2.maxQty - tmpTankM2;
                    // Tank 1 is never drawn below 70000 by this step.
                    if (tmpTankM1 - fuel < 70000.0F)
                        fuel = tmpTankM1 - 70000.0F;

                    tmpTankM1 -= fuel;
                    tmpTankM2 += fuel;
                }
                else if (inbdB > outbB + 0.02F && revAllowed)
                {
                    if (fuel > Fuel.tankM1.maxQty - tmpTankM1)
                        fuel = Fuel.tankM1.maxQty - tmpTankM1;
                    // Tank 2 is never drawn below 730000 by the reverse flow.
                    if (tmpTankM2 - fuel < 730000.0F)
                        fuel = tmpTankM2 - 730000.0F;

                    tmpTankM1 += fuel;
                    tmpTankM2 -= fuel;
                }
            }
            // Same balance between tank 4 and tank 3 with the same thresholds.
            if (Fuel.valveMain4.isOpen && (tmpTankM4 > 70000.0F || tmpTankM3 > 730000.0F && revAllowed))
            {
                fuel = flowXfr;
                float outbA = tmpTankM4 - 70000.0F;
                float inbdA = tmpTankM3 - 730000.0F;
                if (outbA > 110000.0F)
                    outbA = 110000.0F;
                else if (outbA < 0.0F)
                    outbA = 0.0F;

                if (inbdA > 110000.0F)
                    inbdA = 110000.0F;
                else if (inbdA < 0.0F)
                    inbdA = 0.0F;

                outbA /= 110000.0F;
                inbdA /= 110000.0F;
                outbA -= 1.0F;
                float outbB = 1.0F + ((2.0F + outbA)*outbA);
                float inbdB = (2.0F - inbdA)*inbdA;
                if (outbB > inbdB + 0.02F)
                {
                    if (fuel > Fuel.tankM3.maxQty - tmpTankM3)
                        fuel = Fuel.tankM3.maxQty - tmpTankM3;
                    if (tmpTankM4 - fuel < 70000.0F)
                        fuel = tmpTankM4 - 70000.0F;

                    tmpTankM4 -= fuel;
                    tmpTankM3 += fuel;
                }
                else if (inbdB > outbB + 0.02F && revAllowed)
                {
                    if (fuel > Fuel.tankM4.maxQty - tmpTankM4)
                        fuel = Fuel.tankM4.maxQty - tmpTankM4;
                    if (tmpTankM3 - fuel < 730000.0F)
                        fuel = tmpTankM3 - 730000.0F;

                    tmpTankM4 += fuel;
                    tmpTankM3 -= fuel;
                }
            }
        }

        boolean apuFuelLow = false;
        // The APU draws fuel while actPh is between 0 and 90000 exclusive or apuSel is above 0,
        // and eaAltnCont is powered. Each start or stop of this state calls checkPmpCommand once
        // on tanks 2 and 3's aft pumps.
        if ((Apu.actPh > 0 && Apu.actPh < 90000 || Apu.apuSel > 0) && Apu.eaAltnCont.isPowered)
        {
            if (!apuRunning)
            {
                apuRunning = true;
                Fuel.pumpMnAf2.checkPmpCommand();
                Fuel.pumpMnAf3.checkPmpCommand();
            }

            // Base 260 per hour, plus 22 for each pack path counted and 20 for the electrical
            // load. Example: two packs and closedA1 give 324 and apuEgtAdd 10.
            fuel = 260.0F;
            int aea = 0;

            if (BleedAir.isoVlvA.open && BleedAir.packTotalPx > 0)
            {
                if (BleedAir.pack1.open && BleedAir.isoVlvL.open)
                {
                    fuel += 22.0F;
                    aea += 3;
                }
                if (BleedAir.pack2.open)
                {
                    fuel += 22.0F;
                    aea += 3;
                }
                if (BleedAir.pack3.open && BleedAir.isoVlvR.open)
                {
                    fuel += 22.0F;
                    aea += 3;
                }
            }

            if (ElecControls.closedA1 || ElecControls.closedA2)
            {
                fuel += 20.0F;
                aea += 4;
            }

            apuEgtAdd = aea;
            fuel *= flowFac;

            if (Network.notClient())
            {
                // With fuelHydMecPmp set and pumpMnAf3 powered, the burn is split between tanks 2
                // and 3, and the caution needs both below 700. Otherwise tank 2 carries it alone.
                if (Option.fuelHydMecPmp != 0 && Fuel.pumpMnAf3.isPowered())
                {
                    tmpTankM2 -= fuel/2.0F;
                    tmpTankM3 -= fuel/2.0F;

                    apuFuelLow = (tmpTankM2 < 700.0F && tmpTankM3 < 700.0F);
                }
                else
                {
                    tmpTankM2 -= fuel;
                    apuFuelLow = (tmpTankM2 < 700.0F);
                }
            }
        }
        else if (apuRunning)
        {
            apuRunning = false;
            Fuel.pumpMnAf2.checkPmpCommand();
            Fuel.pumpMnAf3.checkPmpCommand();
        }

        // Checked on every pass with false whenever the APU is not drawing or on a client, so the
        // caution can clear.
        EiuSystem.checkCaut(EiuSystem.messages.cApuFuel, apuFuelLow);

        // Leaks run even on clients and can drive copies negative; the write-back below turns
        // those into 0.
        tmpTankCe -= (float)seMfLeakTankCtr.val*flowFac;
        tmpTankM1 -= (float)seMfLeakTank1.val*flowFac;
        tmpTankM2 -= (float)seMfLeakTank2.val*flowFac;
        tmpTankM3 -= (float)seMfLeakTank3.val*flowFac;
        tmpTankM4 -= (float)seMfLeakTank4.val*flowFac;

        // quantNew of the reserve tanks may have been set here or elsewhere; clamped either way.
        if (Fuel.tankR2.quantNew < 0)
            Fuel.tankR2.quantNew = 0;

        if (Fuel.tankR3.quantNew < 0)
            Fuel.tankR3.quantNew = 0;

        // Negative copies become 0, and the rest are truncated by the int cast, for example 1000.7
        // becomes 1000.
        Fuel.tankCe.quantNew = tmpTankCe < 0.0F ? 0 : (int)tmpTankCe;
        Fuel.tankM1.quantNew = tmpTankM1 < 0.0F ? 0 : (int)tmpTankM1;
        Fuel.tankM2.quantNew = tmpTankM2 < 0.0F ? 0 : (int)tmpTankM2;
        Fuel.tankM3.quantNew = tmpTankM3 < 0.0F ? 0 : (int)tmpTankM3;
        Fuel.tankM4.quantNew = tmpTankM4 < 0.0F ? 0 : (int)tmpTankM4;
        Fuel.tankSt.quantNew = tmpTankSt < 0.0F ? 0 : (int)tmpTankSt;

        // Within 20 above freezingPoint, engines 1 and 4 get noFuel, and below freezingPoint all
        // four do. Otherwise an engine gets noFuel only when sucking with under 30 in its tank,
        // using the quantity from before this pass.
        if(Fuel.fuelTemp100 < Fuel.freezingPoint + 20)
        {
            EngineFuel.cont1.noFuel = true;
            EngineFuel.cont4.noFuel = true;

            if(Fuel.fuelTemp100 < Fuel.freezingPoint)
            {
                EngineFuel.cont2.noFuel = true;
                EngineFuel.cont3.noFuel = true;
            }
            else
            {
                EngineFuel.cont2.noFuel = suckingEng2 && Fuel.tankM2.quantity < 30.0F;
                EngineFuel.cont3.noFuel = suckingEng3 && Fuel.tankM3.quantity < 30.0F;
            }
        }
        else
        {
            EngineFuel.cont2.noFuel = suckingEng2 && Fuel.tankM2.quantity < 30.0F;
            EngineFuel.cont3.noFuel = suckingEng3 && Fuel.tankM3.quantity < 30.0F;
            EngineFuel.cont1.noFuel = suckingEng1 && Fuel.tankM1.quantity < 30.0F;
            EngineFuel.cont4.noFuel = suckingEng4 && Fuel.tankM4.quantity < 30.0F;
        }
    }
}
