/**
 * Simulates ten flap groups: six leading-edge groups moved by bleed-duct pressure or an electric
 * drive, and four trailing-edge groups moved by hydraulic pressure or an electric drive. From them
 * it derives the lever detent, targets, EICAS tape, status and caution messages, lift, drag and
 * stall buffet. Each static runAllegro call reads the lever angle, runs every group's runAllegro,
 * then sets new targets and mode, so groups act on the targets, mode and anyTimeout left by the
 * previous call. runLento counts drive faults, posts cautions and may inject overspeed damage.
 * Positions, timers, relief and LE failure bits pass through Glob slots, positions and timers as
 * ';'-separated strings.
 */
class Flaps
{
    /**
     * Four airspeed thresholds for the relief logic in runAllegro: f30i and f25i are tested with
     * ias greater-than to set relief, and f30d and f25d with ias less-than to clear it.
     */
    static class Relief
    {

        Relief(int ias30Up, int ias25Up, int ias30Down, int ias25Down)
        {
            super();
            this.f30i = ias30Up;
            this.f25i = ias25Up;
            this.f30d = ias30Down;
            this.f25d = ias25Down;
        }

        int f30i;
        int f25i;
        int f30d;
        int f25d;
    }

    /**
     * One flap control unit; only isPowered is kept, and checkFcuPower rewrites it. It starts true
     * so anyFcuPowered and the units agree before the first check.
     */
    static class Fcu
    {

        boolean isPowered;

        Fcu()
        {
            isPowered = true;
        }
    }

    /**
     * A leading-edge group whose ext runs from 0 (retracted) to 500 (extended). failBit is its
     * single bit in the shared leFailBitMask, and groupA marks the mid and inboard groups.
     */
    static class LeGroup extends Group
    {

        /**
         * Damages the group only if it sits exactly at 500. The int cast of Math.random()*400
         * gives 0..399, so ext lands in 40..439. The returned bits are OR-ed into the Glob fail
         * mask by runLento.
         */
        int failIt(int bits)
        {
            if(ext == 500F)
            {
                ext = (int)(Math.random() * 400D) + 40;
                return bits | failBit;
            } else
            {
                return bits;
            }
        }

        /**
         * Accepts 0..500 inclusive and stores it as ext. On a rejected value ext keeps its old
         * value and true is returned, which readGlobFlaps turns into an all-zero reset.
         */
        boolean readCheckError(int value)
        {
            if(value < 0 || value > 500)
            {
                return true;
            } else
            {
                ext = value;
                return false;
            }
        }

        /**
         * Counts as a drive fault on timeout, or while moving on the electric drive in normal
         * control. elecDelay is 99999 only while seAltnPush is active, so alternate operation is
         * excluded.
         */
        boolean driveFault()
        {
            return timeout || elecDriven && elecDelay != 99999F && inTransit;
        }

        /**
         * status follows the NORM/AMBER/CROSS constants (0/1/2). AMBER needs a timeout outside
         * mode 2, and mode here is the value from the previous static runAllegro.
         */
        void runAllegro()
        {
            if(amberX)
            {
                anyCross = true;
                status = 2;
            } else
            {
                status = timeout && mode != 2 ? 1 : 0;
            }
            // A duct pressure of exactly 7 psi or less, or a lost primary power pair, leaves the
            // group without pneumatic drive.
            pneuDriven = priPowered && duct.psi > 7F;
            // In alternate mode elecDelay is parked at 99999, which passes the elecDelay >=
            // elecDelayLim test below at once and is the value driveFault and getFaultTimerSeconds
            // look for. With seAltnSel at ALTN_OFF (1) the group neither moves nor updates its
            // transit or fault state.
            if(seAltnPush.val != 0)
            {
                elecDriven = true;
                elecDelay = 99999F;
                if(seAltnSel.val == 1)
                    return;
            } else
            {
                // While the engine accessory retract timer runs, group A groups with duct pressure
                // are driven to 0, overriding the lever target.
                if(EngineAccessories.flapRetractTimer > 0.0F && groupA && pneuDriven)
                    targ = 0.0F;
                // Switching to the electric drive needs a pending move and no pneumatic drive. The
                // wait before it may move is 15000 when Pseu.inAirFcuSrmYdm is false, otherwise
                // 35000 when extending (targ >= ext) and 25000 when retracting. Example: in-air
                // extension from 0 to 500 waits until elecDelay reaches 35000.
                if(targ != ext && !pneuDriven)
                {
                    elecDriven = true;
                    elecDelayLim = !Pseu.inAirFcuSrmYdm ? 15000F : targ >= ext ? 35000F : 25000F;
                    // elecDelay stops rising once it reaches 35000, the largest limit, so it never
                    // grows without bound.
                    if(elecDelay < 35000F)
                        elecDelay += Core.deltaAllegroAcc;
                    if(elecDelay >= elecDelayLim)
                        anyElecDriven = true;
                } else
                {
                    // Target reached or pneumatic drive available: the group returns to pneumatic
                    // mode, although elecDelay is kept until it stops.
                    elecDriven = false;
                }
            }
            // A target of 999 means hold, so no motion happens. A set fail bit freezes the group,
            // for example at the random position set by failIt. Electric motion also needs drive
            // power and the elapsed delay.
            if(targ != 999F && (leFailBitMask & failBit) == 0 && (!elecDriven && pneuDriven || elecDrPowered && elecDelay >= elecDelayLim))
            {
                float rate;
                // Per-unit-delta rates: electric 0.005556, pneumatic 0.05556 above 15 psi and
                // 0.03333 at or below. A full 0-to-500 stroke takes about 90000, 9000 or 15000 of
                // Core.deltaAllegroAcc respectively.
                if(elecDriven)
                    rate = 0.005556F;
                else
                    rate = duct.psi <= 15F ? 0.03333F : 0.05556F;
                ext = Calc.getLinear(targ, ext, Core.deltaAllegroAcc * rate);
            }
            // Only a position strictly between the ends counts as in transit. At 0 or 500 the
            // group clears transit only once it equals its target, so holding at an end with targ
            // 999 leaves inTransit unchanged.
            if(ext > 0.0F && ext < 500F)
            {
                anyLePneuInTransitNew = !elecDriven;
                inTransit = true;
            } else
            if(targ == ext)
            {
                inTransit = false;
                elecDelay = 0.0F;
            }
            if(ext != targ)
                magentaLever = true;
            // The fault timer runs while ext has not moved toward targ since the last call: extEx
            // <= ext with targ below means no retraction happened, and extEx >= ext with targ
            // above means no extension. A group standing still off-target therefore counts, and a
            // held group (targ 999) is exempt.
            if(targ != 999F && (extEx <= ext && targ < ext || extEx >= ext && targ > ext))
            {
                faultTimer += Core.deltaAllegroAcc;
                // Capping at 140000 keeps the timer above every timeout threshold while bounding
                // the value that getFaultTimerSeconds saves.
                if(faultTimer > 140000F)
                    faultTimer = 140000F;
                // Timeout thresholds are 135000 on the electric drive. On the pneumatic drive they
                // are 15000 when Pseu.inAirFcuSrmYdm is false, otherwise 35000 extending and 25000
                // retracting, matching the electric wait limits chosen above.
                if(!Pseu.inAirFcuSrmYdm)
                    timeout = faultTimer > (elecDriven ? 135000 : 15000);
                else
                    timeout = targ >= ext ? faultTimer > (elecDriven ? 135000 : 35000) : faultTimer > (elecDriven ? 135000 : 25000);
            } else
            {
                faultTimer = 0.0F;
                timeout = false;
            }
            // anyUpd asks the static runAllegro to publish positions on its next network send.
            // extEx is updated last so the fault test above compares against the previous call.
            if(extEx != ext)
            {
                extEx = ext;
                anyUpd = true;
            }
        }

        /**
         * Bit value 1, 2, 4, 8, 16 or 32 as assigned to the six static groups; seMfLe and runLento
         * build leFailBitMask from these.
         */
        int failBit;
        boolean groupA;
        boolean pneuDriven;
        float elecDelayLim;
        /**
         * Bleed duct whose psi selects pneumatic drive and rate; left groups use ductL and right
         * groups use ductR.
         */
        BleedAir.BleedDuct duct;

        LeGroup(int f, boolean a, BleedAir.BleedDuct d)
        {
            super();
            failBit = f;
            groupA = a;
            duct = d;
        }
    }

    /**
     * State shared by leading- and trailing-edge groups: position ext, previous position extEx,
     * target targ, drive mode and the timers saved by sendGlobTimersForSituStart.
     */
    static class Group
    {

        void setTarg(float t)
        {
            targ = t;
        }

        /**
         * 'S' for electric and 'p' for primary drive form the first ten characters of the saved
         * timer string; readModeChar treats any character other than 'p' as electric.
         */
        char getModeChar()
        {
            return elecDriven ? 'S' : 'p';
        }

        void readModeChar(char c)
        {
            if(c != 'p')
                elecDriven = true;
            else
                elecDriven = false;
        }

        /**
         * Saves whichever timer is larger, except that the 99999 alternate-mode value of elecDelay
         * is never saved. Example: faultTimer 12400 and elecDelay 30000 give 30; faultTimer 5600
         * with elecDelay 99999 gives 6.
         */
        int getFaultTimerSeconds()
        {
            return Math.round(((faultTimer > elecDelay) || elecDelay == 99999F ? faultTimer : elecDelay) / 1000F);
        }

        /**
         * Loads both timers with the same milliseconds and treats any nonzero value as a move in
         * progress. extEx = ext restarts fault detection from the loaded position, so ext must
         * already be loaded; that is why situLoadInit reads positions before timers.
         */
        void readFaultTimer(int seconds)
        {
            faultTimer = seconds * 1000;
            elecDelay = faultTimer;
            inTransit = elecDelay > 0.0F;
            extEx = ext;
        }

        void runAllegro()
        {
        }

        /**
         * Set by the checkPriPower methods when both the AC and the DC adapter of the group's pair
         * are powered.
         */
        boolean priPowered;
        /**
         * Set by powerEvent from a drive-control adapter and an AC bus; electric motion needs it.
         */
        boolean elecDrPowered;
        float ext;
        float extEx;
        float targ;
        /**
         * Trailing-edge display value set at the end of TeGroup.runAllegro; leading-edge groups
         * never set it.
         */
        float eicasTape;
        boolean inTransit;
        float faultTimer;
        float elecDelay;
        boolean timeout;
        boolean amberX;
        int malf;
        /**
         * 0 NORM, 1 AMBER, 2 CROSS, recomputed on each group runAllegro call that reaches the
         * status step.
         */
        int status;
        boolean elecDriven;

        Group()
        {
            priPowered = true;
            elecDrPowered = true;
            inTransit = false;
            timeout = false;
        }
    }

    /**
     * A trailing-edge group whose ext runs from 0 to 2250, driven by its hydraulic system or an
     * electric drive, and paired through asymDetect with its mirror group by init.
     */
    static class TeGroup extends Group
    {

        /**
         * Accepts 0..2250 inclusive into ext; a rejected value leaves ext unchanged and reports an
         * error.
         */
        boolean readCheckError(int value)
        {
            if(value < 0 || value > 2250)
            {
                return true;
            } else
            {
                ext = value;
                return false;
            }
        }

        void runAllegro()
        {
            if(amberX)
            {
                anyCross = true;
                status = 2;
            } else
            {
                status = timeout && mode != 2 ? 1 : 0;
            }
            // Alternate mode: forced to the electric drive, and ALTN_OFF (1) freezes the group, as
            // on the leading edge.
            if(seAltnPush.val != 0)
            {
                elecDriven = true;
                elecDelay = 99999F;
                if(seAltnSel.val == 1)
                    return;
            } else
            {
                // Normal hydraulic operation needs pressure, no malfunction and primary power. It
                // still switches to electric when the mirror group has malf 1 and lies within 10
                // of this ext. The relief limit clamps only hydraulic targets, so flapRelief 1750
                // turns a 2250 command into 1750.
                if(!hyd.sysPrLow && malf == 0 && priPowered)
                {
                    elecDriven = asymDetect.malf == 1 && Math.abs(asymDetect.ext - ext) < 10F;
                    elecDelay = 0.0F;
                    if(targ > flapRelief && !elecDriven)
                        targ = flapRelief;
                } else
                if(inTransit)
                    elecDriven = true;
                else
                if(ext == 0.0F && targ == 0.0F)
                    elecDriven = false;
                // elecDelay only decides when anyElecDriven is raised; the motion step below does
                // not test it. The limit is 42000 when Gear.normalPhase is 0 and any of the gear
                // units checked for this side lacks altExtCommanded, otherwise 7000. Inboard
                // groups check nose and both body gear, outboard groups both wing gear.
                if(elecDriven)
                {
                    if(this == teInbdL || this == teInbdR)
                    {
                        if(elecDelay < (Gear.normalPhase == 0 && (!Gear.nose.altExtCommanded || !Gear.bodyL.altExtCommanded || !Gear.bodyR.altExtCommanded) ? 42000 : 7000))
                            elecDelay += Core.deltaAllegroAcc;
                        else
                            anyElecDriven = true;
                    } else
                    if(elecDelay < (Gear.normalPhase == 0 && (!Gear.wingL.altExtCommanded || !Gear.wingR.altExtCommanded) ? 42000 : 7000))
                        elecDelay += Core.deltaAllegroAcc;
                    else
                        anyElecDriven = true;
                }
            }
            // During alternate operation a group already beyond 1750 is held where it is instead
            // of being driven back to the 1750 alternate target; a retract target of 0 is not
            // affected.
            if(seAltnPush.val != 0 && targ >= 1750F && ext > 1750F)
                targ = ext;
            // malf 2 freezes the group. If the mirror group has malf 2 and lies within 10, this
            // group is frozen too, unless either side shows amberX or alternate mode is on.
            // Electric motion also needs drive power.
            if(malf != 2 && (asymDetect.malf != 2 || asymDetect.amberX || amberX || Math.abs(asymDetect.ext - ext) >= 10F || seAltnPush.val != 0) && (elecDrPowered || !elecDriven))
                if(elecDriven)
                    ext = Calc.getLinear(targ, ext, Core.deltaAllegroAcc * (ext <= 1750F ? (ext <= 1250F ? (ext <= 750F ? (ext <= 250F ? 0.0011F : 0.0206F) : 0.0168F) : 0.0258F) : 0.0258F));
                else
                    ext = Calc.getLinear(targ, ext, Core.deltaAllegroAcc * (ext <= 1750F ? (ext <= 1250F ? (ext <= 750F ? (ext <= 250F ? 0.0083F : 0.16F) : 0.093F) : 0.26F) : 0.156F));
            // Unlike the leading edge, any difference between ext and targ counts as in transit
            // and lights the magenta lever, and reaching the target clears the timers.
            if(ext == targ)
            {
                inTransit = false;
                faultTimer = 0.0F;
                timeout = false;
            } else
            {
                inTransit = true;
                magentaLever = true;
                // Same no-progress test as the leading edge. The timeout is 67000 when
                // Gear.normalPhase is 0 and 32000 otherwise, capped at 140000 like the leading
                // edge.
                if(extEx <= ext && targ < ext || extEx >= ext && targ > ext)
                {
                    faultTimer += Core.deltaAllegroAcc;
                    if(faultTimer > 140000F)
                        faultTimer = 140000F;
                    timeout = faultTimer > (Gear.normalPhase == 0 ? 67000 : 32000);
                } else
                {
                    faultTimer = 0.0F;
                    timeout = false;
                }
            }
            if(extEx != ext)
            {
                extEx = ext;
                anyUpd = true;
            }
            // Two linear segments meet at 20 when ext is 250: ext 125 gives 10, and ext 2250 gives
            // 20 + 2000 * 0.0407 = 101.4.
            if(ext <= 250F)
                eicasTape = ext * 0.08F;
            else
                eicasTape = 20F + (ext - 250F) * 0.0407F;
        }

        int id;
        Hydraulics.Sys hyd;
        /**
         * Mirror group on the other wing, set by init; runAllegro dereferences it, so init must
         * run before the first call.
         */
        TeGroup asymDetect;

        TeGroup(int i, Hydraulics.Sys h)
        {
            super();
            id = i;
            hyd = h;
        }
    }


    /**
     * Links each trailing-edge group with its mirror for the asymmetry checks and attaches to each
     * primary power adapter the switch event that reruns the matching checkPriPower method.
     */
    static void init()
    {
        teOutbdL.asymDetect = teOutbdR;
        teOutbdR.asymDetect = teOutbdL;
        teInbdL.asymDetect = teInbdR;
        teInbdR.asymDetect = teInbdL;
        eaPriTeAc.setUpdater(sePriTeAc);
        eaPriTeDc.setUpdater(sePriTeDc);
        eaPriLeAcA.setUpdater(sePriLeAcA);
        eaPriLeDcA.setUpdater(sePriLeDcA);
        eaPriLeAcB.setUpdater(sePriLeAcB);
        eaPriLeDcB.setUpdater(sePriLeDcB);
    }

    /**
     * Restores a saved situation: positions first, then the LE fail mask and last lever command.
     * The lever is sent through processLeverSetting, and totalExtensionCom is rebuilt as leverPos
     * * 7.65 (lever 3 gives 22.95, the same value runAllegro uses). Timers follow, since
     * readFaultTimer copies ext into extEx.
     */
    static void situLoadInit()
    {
        readGlobFlaps();
        // The return value is discarded; the call is made only for its effect on the slot's update
        // state.
        Glob.qs[Glob.qsFlaps].isUpdated();
        leFailBitMask = Glob.qi[Glob.qiLeFlapFail].transfer(0, 'r', 0);
        Glob.qi[Glob.qiLeFlapFail].isUpdated();
        leverPos = Glob.qi[Glob.qiLastFlapCom].transfer(0, 'r', 0);
        eiuLever = leverPos;
        processLeverSetting(leverPos);
        totalExtensionCom = (float)leverPos * 7.65F;
        netTimer = 0;
        // -9 can never equal a drive-fault count of 0..6, so the next runLento always reposts the
        // drive messages.
        leFailAmount = -9;
        readGlobTimers();
        // Only leading-edge timeouts are counted here; runLento adds the trailing-edge ones.
        anyTimeout = leOuL.timeout || leMiL.timeout || leInL.timeout || leInR.timeout || leMiR.timeout || leOuR.timeout;
    }

    /**
     * Saves timers and then positions so a later situLoadInit can restore them.
     */
    static void updateSituStartVars()
    {
        sendGlobTimersForSituStart();
        sendGlobFlaps();
    }

    /**
     * Outboard leading-edge groups need both their B adapters; one unpowered adapter removes
     * primary power from both sides.
     */
    static void checkPriPowerLeB()
    {
        if(eaPriLeAcB.isPowered && eaPriLeDcB.isPowered)
        {
            leOuL.priPowered = true;
            leOuR.priPowered = true;
        } else
        {
            leOuL.priPowered = false;
            leOuR.priPowered = false;
        }
    }

    /**
     * The mid and inboard groups, group A, share the A adapter pair.
     */
    static void checkPriPowerLeA()
    {
        if(eaPriLeAcA.isPowered && eaPriLeDcA.isPowered)
        {
            leMiL.priPowered = true;
            leInL.priPowered = true;
            leInR.priPowered = true;
            leMiR.priPowered = true;
        } else
        {
            leMiL.priPowered = false;
            leInL.priPowered = false;
            leInR.priPowered = false;
            leMiR.priPowered = false;
        }
    }

    /**
     * All four trailing-edge groups share one AC/DC adapter pair.
     */
    static void checkPriPowerTe()
    {
        if(eaPriTeAc.isPowered && eaPriTeDc.isPowered)
        {
            teInbdL.priPowered = true;
            teInbdR.priPowered = true;
            teOutbdL.priPowered = true;
            teOutbdR.priPowered = true;
        } else
        {
            teInbdL.priPowered = false;
            teInbdR.priPowered = false;
            teOutbdL.priPowered = false;
            teOutbdR.priPowered = false;
        }
    }

    /**
     * Electric drive power per pair of groups: a control adapter plus an AC bus. The mid groups
     * accept either of two control adapters and either of two buses.
     */
    static void powerEvent()
    {
        if(eaLeElecDrCtrl1.isPowered)
        {
            leOuL.elecDrPowered = Elec.busAc2.isPowered();
            leOuR.elecDrPowered = Elec.busAc2.isPowered();
        } else
        {
            leOuL.elecDrPowered = false;
            leOuR.elecDrPowered = false;
        }
        if(eaLeElecDrCtrl2.isPowered || eaLeElecDrCtrl3.isPowered)
        {
            leMiL.elecDrPowered = Elec.busAc3.isPowered() || Elec.busAc4.isPowered();
            leMiR.elecDrPowered = Elec.busAc3.isPowered() || Elec.busAc4.isPowered();
        } else
        {
            leMiL.elecDrPowered = false;
            leMiR.elecDrPowered = false;
        }
        if(eaLeElecDrCtrl4.isPowered)
        {
            leInL.elecDrPowered = Elec.busAc2.isPowered();
            leInR.elecDrPowered = Elec.busAc2.isPowered();
        } else
        {
            leInL.elecDrPowered = false;
            leInR.elecDrPowered = false;
        }
        if(eaTeOutbdElecDrCtrl.isPowered)
        {
            teOutbdL.elecDrPowered = Elec.busAc3.isPowered();
            teOutbdR.elecDrPowered = Elec.busAc3.isPowered();
        } else
        {
            teOutbdL.elecDrPowered = false;
            teOutbdR.elecDrPowered = false;
        }
        if(eaTeInbdElecDrCtrl.isPowered)
        {
            teInbdL.elecDrPowered = Elec.busAc4.isPowered();
            teInbdR.elecDrPowered = Elec.busAc4.isPowered();
        } else
        {
            teInbdL.elecDrPowered = false;
            teInbdR.elecDrPowered = false;
        }
    }

    /**
     * Recomputes the three unit power states, with seMfCtrl value 2 forcing all of them off.
     * Right-side trailing-edge groups show amberX unless feAc1L or feAc2L is on, left-side ones
     * unless feAc2R is on. Leading-edge groups show amberX only when all four are off. Status
     * messages depend on mode, so runAllegro calls this whenever mode changes.
     */
    static void checkFcuPower()
    {
        fcuL.isPowered = seMfCtrl.val != 2 && (FlightControls.feAc1L || FlightControls.feAc2L);
        fcuC.isPowered = seMfCtrl.val != 2 && FlightControls.feAc1R;
        fcuR.isPowered = seMfCtrl.val != 2 && FlightControls.feAc2R;
        if(!fcuL.isPowered && !fcuC.isPowered && !fcuR.isPowered)
        {
            anyFcuPowered = false;
            teOutbdR.amberX = true;
            teInbdR.amberX = true;
            teOutbdL.amberX = true;
            teInbdL.amberX = true;
        } else
        {
            anyFcuPowered = true;
            if(FlightControls.feAc1L || FlightControls.feAc2L)
            {
                teOutbdR.amberX = false;
                teInbdR.amberX = false;
            } else
            {
                teOutbdR.amberX = true;
                teInbdR.amberX = true;
            }
            if(FlightControls.feAc2R)
            {
                teOutbdL.amberX = false;
                teInbdL.amberX = false;
            } else
            {
                teOutbdL.amberX = true;
                teInbdL.amberX = true;
            }
        }
        if(!FlightControls.feAc1L && !FlightControls.feAc2L && !FlightControls.feAc1R && !FlightControls.feAc2R)
        {
            leOuL.amberX = true;
            leMiL.amberX = true;
            leInL.amberX = true;
            leInR.amberX = true;
            leMiR.amberX = true;
            leOuR.amberX = true;
        } else
        {
            leOuL.amberX = false;
            leMiL.amberX = false;
            leInL.amberX = false;
            leInR.amberX = false;
            leMiR.amberX = false;
            leOuR.amberX = false;
        }
        if(mode == 2)
        {
            EiuSystem.addStat(EiuSystem.messages.sFlapControlL);
            EiuSystem.addStat(EiuSystem.messages.sFlapControlC);
            EiuSystem.addStat(EiuSystem.messages.sFlapControlR);
        } else
        {
            EiuSystem.checkStat(EiuSystem.messages.sFlapControlL, !fcuL.isPowered);
            EiuSystem.checkStat(EiuSystem.messages.sFlapControlC, !fcuC.isPowered);
            EiuSystem.checkStat(EiuSystem.messages.sFlapControlR, !fcuR.isPowered);
        }
        // The monitor message appears only while some but not all units are powered; with none
        // powered the control messages cover it.
        if(anyFcuPowered && (!fcuL.isPowered || !fcuC.isPowered || !fcuR.isPowered))
            EiuSystem.addStat(EiuSystem.messages.sFlapSysMonitor);
        else
            EiuSystem.delStat(EiuSystem.messages.sFlapSysMonitor);
        EngineAccessories.updateIgnitionSystemAllEngines(2001);
    }

    /**
     * Writes ten mode characters in fixed group order, then ten timer seconds joined by ';'. With
     * no activity the text is "pppppppppp0;0;0;0;0;0;0;0;0;0". readGlobTimers parses the same
     * order, so both must change together. synchronized keeps concurrent calls from sharing the
     * reused builder mid-build.
     */
    private static synchronized void sendGlobTimersForSituStart()
    {
        sbTimers.delete(0, sbTimers.length()).append(leOuL.getModeChar()).append(leMiL.getModeChar()).append(leInL.getModeChar()).append(leInR.getModeChar()).append(leMiR.getModeChar()).append(leOuR.getModeChar()).append(teOutbdL.getModeChar()).append(teInbdL.getModeChar()).append(teInbdR.getModeChar()).append(teOutbdR.getModeChar()).append(leOuL.getFaultTimerSeconds()).append(';').append(leMiL.getFaultTimerSeconds()).append(';').append(leInL.getFaultTimerSeconds()).append(';').append(leInR.getFaultTimerSeconds()).append(';').append(leMiR.getFaultTimerSeconds()).append(';').append(leOuR.getFaultTimerSeconds()).append(';').append(teOutbdL.getFaultTimerSeconds()).append(';').append(teInbdL.getFaultTimerSeconds()).append(';').append(teInbdR.getFaultTimerSeconds()).append(';').append(teOutbdR.getFaultTimerSeconds());
        Glob.qs[Glob.qsFlapTime].transfer(sbTimers.toString(), 'w', 0);
    }

    /**
     * Parses the string written by sendGlobTimersForSituStart: characters 0-9 are modes, then
     * ';'-separated seconds (59 is the code of ';'). On a malformed string the exception is only
     * printed; groups parsed before the failure keep their new values and the rest keep their old
     * ones.
     */
    static void readGlobTimers()
    {
        String s = Glob.qs[Glob.qsFlapTime].transfer(null, 'r', 0).toString();
        int next;
        int last;
        try
        {
            leOuL.readModeChar(s.charAt(0));
            leMiL.readModeChar(s.charAt(1));
            leInL.readModeChar(s.charAt(2));
            leInR.readModeChar(s.charAt(3));
            leMiR.readModeChar(s.charAt(4));
            leOuR.readModeChar(s.charAt(5));
            teOutbdL.readModeChar(s.charAt(6));
            teInbdL.readModeChar(s.charAt(7));
            teInbdR.readModeChar(s.charAt(8));
            teOutbdR.readModeChar(s.charAt(9));
            next = s.indexOf(59);
            leOuL.readFaultTimer(Integer.parseInt(s.substring(10, next)));
            last = next + 1;
            next = s.indexOf(59, last);
            leMiL.readFaultTimer(Integer.parseInt(s.substring(last, next)));
            last = next + 1;
            next = s.indexOf(59, last);
            leInL.readFaultTimer(Integer.parseInt(s.substring(last, next)));
            last = next + 1;
            next = s.indexOf(59, last);
            leInR.readFaultTimer(Integer.parseInt(s.substring(last, next)));
            last = next + 1;
            next = s.indexOf(59, last);
            leMiR.readFaultTimer(Integer.parseInt(s.substring(last, next)));
            last = next + 1;
            next = s.indexOf(59, last);
            leOuR.readFaultTimer(Integer.parseInt(s.substring(last, next)));
            last = next + 1;
            next = s.indexOf(59, last);
            teOutbdL.readFaultTimer(Integer.parseInt(s.substring(last, next)));
            last = next + 1;
            next = s.indexOf(59, last);
            teInbdL.readFaultTimer(Integer.parseInt(s.substring(last, next)));
            last = next + 1;
            next = s.indexOf(59, last);
            teInbdR.readFaultTimer(Integer.parseInt(s.substring(last, next)));
            // The last field has no trailing ';', so it runs to the end of the string.
            teOutbdR.readFaultTimer(Integer.parseInt(s.substring(next + 1)));
        }
        catch(NumberFormatException nex)
        {
            nex.printStackTrace();
        }
        catch(StringIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Publishes rounded positions in the same group order readGlobFlaps expects. Fully extended
     * this is "500;500;500;500;500;500;2250;2250;2250;2250". runAllegro calls it at most once per
     * network interval, and runLento calls it at once after LE damage.
     */
    static synchronized void sendGlobFlaps()
    {
        sbFlaps.delete(0, sbFlaps.length()).append(Math.round(leOuL.ext)).append(';').append(Math.round(leMiL.ext)).append(';').append(Math.round(leInL.ext)).append(';').append(Math.round(leInR.ext)).append(';').append(Math.round(leMiR.ext)).append(';').append(Math.round(leOuR.ext)).append(';').append(Math.round(teOutbdL.ext)).append(';').append(Math.round(teInbdL.ext)).append(';').append(Math.round(teInbdR.ext)).append(';').append(Math.round(teOutbdR.ext));
        Glob.qs[Glob.qsFlaps].transfer(sbFlaps.toString(), 'w', 1);
    }

    /**
     * Each in-range field is stored as soon as it is parsed, so a bad field leaves the earlier
     * groups updated. Any bad or unparsable field makes it publish the all-retracted string
     * instead. A clean read starts pnfCallEnableTimer at 20, which runLento counts down once per
     * call.
     */
    static void readGlobFlaps()
    {
        String s = Glob.qs[Glob.qsFlaps].transfer(null, 'r', 0).toString();
        int last;
        int next;
        boolean error;
        try
        {
            error = false;
            next = s.indexOf(59);
            if(leOuL.readCheckError(Integer.parseInt(s.substring(0, next))))
                error = true;
            last = next + 1;
            next = s.indexOf(59, last);
            if(leMiL.readCheckError(Integer.parseInt(s.substring(last, next))))
                error = true;
            last = next + 1;
            next = s.indexOf(59, last);
            if(leInL.readCheckError(Integer.parseInt(s.substring(last, next))))
                error = true;
            last = next + 1;
            next = s.indexOf(59, last);
            if(leInR.readCheckError(Integer.parseInt(s.substring(last, next))))
                error = true;
            last = next + 1;
            next = s.indexOf(59, last);
            if(leMiR.readCheckError(Integer.parseInt(s.substring(last, next))))
                error = true;
            last = next + 1;
            next = s.indexOf(59, last);
            if(leOuR.readCheckError(Integer.parseInt(s.substring(last, next))))
                error = true;
            last = next + 1;
            next = s.indexOf(59, last);
            if(teOutbdL.readCheckError(Integer.parseInt(s.substring(last, next))))
                error = true;
            last = next + 1;
            next = s.indexOf(59, last);
            if(teInbdL.readCheckError(Integer.parseInt(s.substring(last, next))))
                error = true;
            last = next + 1;
            next = s.indexOf(59, last);
            if(teInbdR.readCheckError(Integer.parseInt(s.substring(last, next))))
                error = true;
            if(teOutbdR.readCheckError(Integer.parseInt(s.substring(next + 1))))
                error = true;
            // Out-of-range values reset all flap positions to retracted
            if(error)
                Glob.qs[Glob.qsFlaps].transfer("0;0;0;0;0;0;0;0;0;0", 'w', 1);
            else
                pnfCallEnableTimer = 20;
        }
        catch(NumberFormatException nex)
        {
            nex.printStackTrace();
            Glob.qs[Glob.qsFlaps].transfer("0;0;0;0;0;0;0;0;0;0", 'w', 1);
        }
        catch(StringIndexOutOfBoundsException e)
        {
            e.printStackTrace();
            Glob.qs[Glob.qsFlaps].transfer("0;0;0;0;0;0;0;0;0;0", 'w', 1);
        }
    }

    /**
     * Runs on each lever change. Only a non-client publishes the command and updates the FMC, but
     * every instance notifies the hydraulics, fuel and alert code. Callers set eiuLever first,
     * since the FMC reset tests it.
     */
    private static void processLeverSetting(int pos)
    {
        if(Network.notClient())
        {
            Glob.qi[Glob.qiLastFlapCom].transfer(pos, 'w', 1);
            if(!FmcAppRef.initialFlapRetDone && !Gear.aeroGround && eiuLever < 4 && Core.situLoadedTime > 1)
            {
                FmcGlobal.mem1.trans(true, true, 1);
                FmcTkofRef.resetVspeeds(false);
            }
            if(Option.ngFmc)
                FmcNg.setFlapSpeed(pos);
        }
        Hydraulics.updateFlapStatus(pos);
        Fuel.updateFlapStatus(pos);
        Mawea.checkAltAlertSysStatus();
    }

    /**
     * l1 drives the outboard leading-edge pair, l23 the mid and inboard pairs, and t all
     * trailing-edge groups. 999 makes leading-edge groups hold their position; none of the calls
     * here pass 999 for t.
     */
    static void setTargets(float l1, float l23, float t)
    {
        leOuL.setTarg(l1);
        leMiL.setTarg(l23);
        leInL.setTarg(l23);
        leInR.setTarg(l23);
        leMiR.setTarg(l23);
        leOuR.setTarg(l1);
        teInbdL.setTarg(t);
        teOutbdL.setTarg(t);
        teOutbdR.setTarg(t);
        teInbdR.setTarg(t);
    }

    /**
     * Linear in weight through midVal at 300000, reaching lowVal at 200000 and highVal at 400000,
     * and extrapolating past them. Example: weight 250000 with (30, -20, -40) gives -20 - (-50) *
     * 0.5 = 5.
     */
    static float getLift(float weight, float lowVal, float midVal, float highVal)
    {
        if(weight < 300000F)
            return midVal - (midVal - lowVal) * (300000F - weight) * 1.0E-005F;
        else
            return midVal + (highVal - midVal) * (weight - 300000F) * 1.0E-005F;
    }

    /**
     * Drive-fault messages change only when the count changes: one fault posts the single-drive
     * message, two or more the multiple-drive one.
     */
    static void runLento()
    {
        if(pnfCallEnableTimer > 0)
            pnfCallEnableTimer--;
        int driveCount = leOuL.driveFault() ? 1 : 0;
        if(leMiL.driveFault())
            driveCount++;
        if(leInL.driveFault())
            driveCount++;
        if(leInR.driveFault())
            driveCount++;
        if(leMiR.driveFault())
            driveCount++;
        if(leOuR.driveFault())
            driveCount++;
        if(leFailAmount != driveCount)
        {
            leFailAmount = driveCount;
            if(leFailAmount == 1)
            {
                EiuSystem.addStat(EiuSystem.messages.sLeSingleDrive);
                EiuSystem.delStat(EiuSystem.messages.sLeMultDrive);
            } else
            if(leFailAmount > 1)
            {
                EiuSystem.delStat(EiuSystem.messages.sLeSingleDrive);
                EiuSystem.addStat(EiuSystem.messages.sLeMultDrive);
            } else
            {
                EiuSystem.delStat(EiuSystem.messages.sLeSingleDrive);
                EiuSystem.delStat(EiuSystem.messages.sLeMultDrive);
            }
        }
        teFailure = teOutbdL.timeout || teOutbdR.timeout || teInbdL.timeout || teInbdR.timeout;
        anyTimeout = leOuL.timeout || leMiL.timeout || leInL.timeout || leInR.timeout || leMiR.timeout || leOuR.timeout || teFailure;
        if(Network.notClient())
        {
            EiuSystem.checkStat(EiuSystem.messages.sTeFlaps, teFailure || teOutbdL.elecDriven || teOutbdR.elecDriven || teInbdL.elecDriven || teInbdR.elecDriven);
            // Caution priority: control (alternate mode, no unit powered or seMfCtrl value 1) over
            // drive (any timeout) over primary (any group on the electric drive past its wait).
            // Only one caution is kept at a time.
            if(seAltnPush.val != 0 || !anyFcuPowered || seMfCtrl.val == 1)
            {
                EiuSystem.addCaut(EiuSystem.messages.cFlapsControl);
                EiuSystem.delCaut(EiuSystem.messages.cFlapsDrive);
                EiuSystem.delCaut(EiuSystem.messages.cFlapsPrimary);
            } else
            if(anyTimeout)
            {
                EiuSystem.delCaut(EiuSystem.messages.cFlapsControl);
                EiuSystem.addCaut(EiuSystem.messages.cFlapsDrive);
                EiuSystem.delCaut(EiuSystem.messages.cFlapsPrimary);
            } else
            if(anyElecDriven)
            {
                EiuSystem.addCaut(EiuSystem.messages.cFlapsPrimary);
                EiuSystem.delCaut(EiuSystem.messages.cFlapsDrive);
                EiuSystem.delCaut(EiuSystem.messages.cFlapsControl);
            } else
            {
                EiuSystem.delCaut(EiuSystem.messages.cFlapsPrimary);
                EiuSystem.delCaut(EiuSystem.messages.cFlapsDrive);
                EiuSystem.delCaut(EiuSystem.messages.cFlapsControl);
            }

            // Overspeed damage applies when real IAS exceeds maxFlap by more than 50; maxFlap is
            // 999 when retracted, so retracted flaps are exempt. Each call draws 0..19 and only
            // draws 0-3 hit a trailing-edge group, which must be extended and undamaged, giving
            // each a 1-in-20 chance.
            if(Core.globSimPaused == 0 && Core.situLoadedTime > 7 && Aerodynamics.iasReal > FmcAppRef.maxFlap + 50F)
            {
                switch((int)(Math.random() * 20D))
                {
                case 0:
                    if(teOutbdL.ext > 0.0F && teOutbdL.malf == 0)
                        Malfunction.flapTeOutbdL.activateSevere();
                    break;

                case 1:
                    if(teInbdL.ext > 0.0F && teInbdL.malf == 0)
                        Malfunction.flapTeInbdL.activateSevere();
                    break;

                case 2:
                    if(teInbdR.ext > 0.0F && teInbdR.malf == 0)
                        Malfunction.flapTeInbdR.activateSevere();
                    break;

                case 3:
                    if(teOutbdR.ext > 0.0F && teOutbdR.malf == 0)
                        Malfunction.flapTeOutbdR.activateSevere();
                    break;
                }
                // Above 333 the leading-edge malfunction is activated on every qualifying call. A
                // group is damaged only on draws 0-5 and only if failIt finds it at exactly 500.
                if(Aerodynamics.iasReal > 333F && seMfLe.val == 0)
                {
                    Malfunction.flapLe.activateSevere();
                    int failBits = 0;
                    switch((int)(Math.random() * 20D))
                    {
                    case 0:
                        failBits = leOuL.failIt(failBits);
                        break;

                    case 1:
                        failBits = leMiL.failIt(failBits);
                        break;

                    case 2:
                        failBits = leInL.failIt(failBits);
                        break;

                    case 3:
                        failBits = leInR.failIt(failBits);
                        break;

                    case 4:
                        failBits = leMiR.failIt(failBits);
                        break;

                    case 5:
                        failBits = leOuR.failIt(failBits);
                        break;
                    }
                    if(failBits > 0)
                    {
                        // Merges the new bits into the stored mask rather than replacing it, then
                        // publishes the positions failIt randomized.
                        Glob.qi[Glob.qiLeFlapFail].transfer(Glob.qi[Glob.qiLeFlapFail].transfer(0, 'r', 0) | failBits, 'w', 1);
                        sendGlobFlaps();
                    }
                }
            }
        }
        // Group A means the mid and inboard groups, matching the groupA flag given to their
        // constructors.
        anyLeGrpAExtended = leInL.ext > 0.0F || leInR.ext > 0.0F || leMiL.ext > 0.0F || leMiR.ext > 0.0F;
        anyLeExtended = anyLeGrpAExtended || leOuL.ext > 0.0F || leOuR.ext > 0.0F;
    }

    static void runAllegro()
    {
        // Groups only ever set these flags true, so they are cleared before the groups run each
        // call.
        anyElecDriven = false;
        magentaLever = false;
        anyCross = false;
        // Flap lever angle in degrees
        int rvdt = Math.round(ThrStand.actFlapLevRelRadAng / 0.017453292F);
        // With seMfCtrl value 1 the lever is not read and leverPos keeps its value. Detents sit
        // every 13 degrees from -39 to 39 and map to 0..6 with totalExtensionCom = leverPos *
        // 7.65. An angle between detents sets leverPos to -1, which leaves all targets as they
        // were.
        if(seMfCtrl.val != 1)
            if(rvdt == -39)
            {
                if(leverPos != 0)
                {
                    leverPos = 0;
                    eiuLever = leverPos;
                    totalExtensionCom = 0.0F;
                    processLeverSetting(leverPos);
                }
            } else
            if(rvdt == -26)
            {
                if(leverPos != 1)
                {
                    leverPos = 1;
                    eiuLever = leverPos;
                    totalExtensionCom = 7.65F;
                    processLeverSetting(leverPos);
                }
            } else
            if(rvdt == -13)
            {
                if(leverPos != 2)
                {
                    leverPos = 2;
                    eiuLever = leverPos;
                    totalExtensionCom = 15.3F;
                    processLeverSetting(leverPos);
                }
            } else
            if(rvdt == 0)
            {
                if(leverPos != 3)
                {
                    leverPos = 3;
                    eiuLever = leverPos;
                    totalExtensionCom = 22.95F;
                    processLeverSetting(leverPos);
                }
            } else
            if(rvdt == 13)
            {
                if(leverPos != 4)
                {
                    leverPos = 4;
                    eiuLever = leverPos;
                    totalExtensionCom = 30.6F;
                    processLeverSetting(leverPos);
                }
            } else
            if(rvdt == 26)
            {
                if(leverPos != 5)
                {
                    leverPos = 5;
                    eiuLever = leverPos;
                    totalExtensionCom = 38.25F;
                    processLeverSetting(leverPos);
                }
            } else
            if(rvdt == 39)
            {
                if(leverPos != 6)
                {
                    leverPos = 6;
                    eiuLever = leverPos;
                    totalExtensionCom = 45.9F;
                    processLeverSetting(leverPos);
                }
            } else
            {
                leverPos = -1;
            }
        // Cleared before the leading-edge groups run and copied to anyLePneuInTransit right after
        // them, before the trailing-edge groups.
        anyLePneuInTransitNew = false;
        // Groups stay untouched until a situation has been loaded.
        if(Core.situLoadedTime > 0)
        {
            leOuL.runAllegro();
            leMiL.runAllegro();
            leInL.runAllegro();
            leInR.runAllegro();
            leMiR.runAllegro();
            leOuR.runAllegro();
            anyLePneuInTransit = anyLePneuInTransitNew;
            teOutbdL.runAllegro();
            teInbdL.runAllegro();
            teInbdR.runAllegro();
            teOutbdR.runAllegro();
        }
        if(anyCross)
            magentaLever = true;
        // Mode 2 (ALT) when alternate is pushed or no unit is powered, 1 (SEC) for any cross,
        // timeout or electric drive, else 0 (PRI). anyTimeout here is the value left by the last
        // runLento.
        if(seAltnPush.val != 0 || !anyFcuPowered)
            mode = 2;
        else
        if(anyCross || anyTimeout || anyElecDriven)
            mode = 1;
        else
            mode = 0;
        if(modeEx != mode)
        {
            modeEx = mode;
            checkFcuPower();
        }
        // teSlowest picks the trailing-edge group furthest behind: the largest ext while
        // retracting, the smallest while extending. Example: extending to lever 3 with groups at
        // 700, 750, 750 and 760 gives 700.
        float teSlowest = 0.0F;
        if(totalExtensionCom < totalExtension)
        {
            if(teOutbdL.ext > teSlowest)
                teSlowest = teOutbdL.ext;
            if(teOutbdR.ext > teSlowest)
                teSlowest = teOutbdR.ext;
            if(teInbdL.ext > teSlowest)
                teSlowest = teInbdL.ext;
            if(teInbdR.ext > teSlowest)
                teSlowest = teInbdR.ext;
        } else
        {
            teSlowest = 2250F;
            if(teOutbdL.ext < teSlowest)
                teSlowest = teOutbdL.ext;
            if(teOutbdR.ext < teSlowest)
                teSlowest = teOutbdR.ext;
            if(teInbdL.ext < teSlowest)
                teSlowest = teInbdL.ext;
            if(teInbdR.ext < teSlowest)
                teSlowest = teInbdR.ext;
        }
        // In mode 2 only the alternate selector sets targets. ALTN_RET retracts the trailing edge
        // first and holds the leading edge (999) until both inboard groups read 0. ALTN_EXT
        // commands 500 and 1750. Without the push, mode 2 leaves the last targets in place.
        if(mode == 2)
        {
            if(seAltnPush.val != 0)
            {
                if(seAltnSel.val == 0)
                {
                    if(teInbdL.ext + teInbdR.ext == 0.0F)
                        setTargets(0.0F, 0.0F, 0.0F);
                    else
                        setTargets(999F, 999F, 0.0F);
                } else
                if(seAltnSel.val == 2)
                    setTargets(500F, 500F, 1750F);
                magentaLever = true;
            }
        } else
        {
            if(teSlowest == 0.0F)
            {
                // With the trailing edge fully retracted the tape shows the leading edge: lever 1
                // uses the smallest mid/inboard ext, otherwise the largest of all six. 500 gives
                // 23, any partial value 11.5, and 0 gives 0.
                float leSlowest = 0.0F;
                if(leverPos == 1)
                {
                    leSlowest = 500F;
                    if(leMiL.ext < leSlowest)
                        leSlowest = leMiL.ext;
                    if(leInL.ext < leSlowest)
                        leSlowest = leInL.ext;
                    if(leInR.ext < leSlowest)
                        leSlowest = leInR.ext;
                    if(leMiR.ext < leSlowest)
                        leSlowest = leMiR.ext;
                } else
                {
                    if(leOuL.ext > leSlowest)
                        leSlowest = leOuL.ext;
                    if(leMiL.ext > leSlowest)
                        leSlowest = leMiL.ext;
                    if(leInL.ext > leSlowest)
                        leSlowest = leInL.ext;
                    if(leInR.ext > leSlowest)
                        leSlowest = leInR.ext;
                    if(leMiR.ext > leSlowest)
                        leSlowest = leMiR.ext;
                    if(leOuR.ext > leSlowest)
                        leSlowest = leOuR.ext;
                }
                normEicasTape = leSlowest != 0.0F ? leSlowest != 500F ? 11.5F : 23F : 0.0F;
            } else
            if(teSlowest <= 250F)
                normEicasTape = 23F + teSlowest * 0.092F;
            else
                normEicasTape = 46F + (teSlowest - 250F) * 0.046F;
            // On retraction the outboard leading-edge groups hold until both inboard trailing-edge
            // groups are below 225. The mid and inboard groups hold until both outboard
            // trailing-edge groups reach 0.
            if(leverPos == 0)
                setTargets(teInbdL.ext < 225F & teInbdR.ext < 225F ? 0.0F : 999F, teOutbdL.ext == 0.0F && teOutbdR.ext == 0.0F ? 0.0F : 999F, 0.0F);
            else
            if(leverPos == 1)
                setTargets(teInbdL.ext < 225F & teInbdR.ext < 225F ? 0.0F : 999F, 500F, 0.0F);
            else
            if(leverPos == 2)
                setTargets(500F, 500F, 250F);
            else
            if(leverPos == 3)
                setTargets(500F, 500F, 750F);
            else
            if(leverPos == 4)
                setTargets(500F, 500F, 1250F);
            else
            if(leverPos == 5)
                setTargets(500F, 500F, 1750F);
            else
            if(leverPos == 6)
                setTargets(500F, 500F, 2250F);
        }
        // In normal mode a tape within 10 of the detent value snaps to it. For example 115 becomes
        // 116 at lever 5, and the leading-edge 23 becomes 22 at lever 1.
        if(mode == 0 && leverPos > 0 && Math.abs(normEicasTape - FLAPDET[leverPos]) < 10F)
        {
            magentaLever = anyCross;
            normEicasTape = FLAPDET[leverPos];
        }
        // The lever stays magenta while a group A leading-edge group is short of 500 with the
        // lever beyond 0, or whenever relief is active.
        if(leverPos > 0 && (leInL.ext < 500F || leInR.ext < 500F || leMiL.ext < 500F || leMiR.ext < 500F) || flapRelief < 2250)
            magentaLever = true;
        // magentaLeverNew follows magentaLever only after they have disagreed for at least 500 of
        // accumulated Core.deltaAllegroAcc, so brief flickers are filtered out.
        if(magentaLeverNew != magentaLever)
        {
            if(magentaDelay < 500F)
                magentaDelay += Core.deltaAllegroAcc;
            else
                magentaLeverNew = magentaLever;
        } else
        {
            magentaDelay = 0.0F;
        }
        if(Network.notClient())
        {
            // Positions are published at most once per netTimer cycle of just over 4100
            // Core.deltaAllegro, and only if some group moved.
            if(netTimer < 4100)
                netTimer += Core.deltaAllegro;
            else
            {
                netTimer = 0;
                if(anyUpd)
                {
                    anyUpd = false;
                    sendGlobFlaps();
                }
            }
            // No relief unless the selected air data computer is on, the trailing edge is at 1250
            // or beyond, the lever is at 5 or 6, and no trailing-edge group is electric. Otherwise
            // any active relief is cancelled.
            if(!AirData.adc[EiuSystem.adcSelectedCp].isOn || teSlowest < 1250F || leverPos <= 4 || teOutbdL.elecDriven || teOutbdR.elecDriven || teInbdL.elecDriven || teInbdR.elecDriven)
            {
                if(flapRelief < 2250)
                    Glob.qi[Glob.qiFlapRelief].transfer(2250, 'w', 1);
            } else
            {
                // Hysteresis using relief (reliefNm 178, 203, 170, 195): at lever 6 with the
                // trailing edge at 2250, IAS 180 sets 1750. At 1750, IAS 180 changes nothing, 205
                // sets 1250, below 195 from 1250 returns to 1750, and below 170 clears to 2250.
                // Values are written to the Glob slot; flapRelief changes only when the slot
                // reports an update below.
                float ias = AirData.adc[EiuSystem.adcSelectedCp].computedIas;
                if(teSlowest > 1750F && ias > relief.f30i)
                {
                    if(flapRelief != 1750)
                        Glob.qi[Glob.qiFlapRelief].transfer(1750, 'w', 1);
                } else
                if(ias > relief.f25i)
                {
                    if(flapRelief != 1250)
                        Glob.qi[Glob.qiFlapRelief].transfer(1250, 'w', 1);
                } else
                if(flapRelief < 2250 && ias < relief.f30d)
                    Glob.qi[Glob.qiFlapRelief].transfer(2250, 'w', 1);
                else
                if((flapRelief < 1750 || leverPos < 6) && ias < relief.f25d)
                    Glob.qi[Glob.qiFlapRelief].transfer(leverPos < 6 ? 2250 : 1750, 'w', 1);
            }
        }
        if(Glob.qs[Glob.qsFlaps].isUpdated())
            readGlobFlaps();
        if(Glob.qi[Glob.qiFlapRelief].isUpdated())
        {
            flapRelief = Glob.qi[Glob.qiFlapRelief].transfer(0, 'r', 0);
            EiuSystem.checkAdvi(EiuSystem.messages.aFlapRelief, flapRelief < 2250);
        }
        if(Glob.qi[Glob.qiLeFlapFail].isUpdated())
            leFailBitMask = Glob.qi[Glob.qiLeFlapFail].transfer(0, 'r', 0);
        // Sums all ten positions into one extension value: the group A leading-edge groups at 500
        // give 7.65, all six at 500 plus the trailing edge at 250 give 15.3, and everything
        // extended gives 12000 * 0.003825 = 45.9.
        totalExtension = (leOuL.ext + leMiL.ext + leInL.ext + leInR.ext + leMiR.ext + leOuR.ext + teInbdL.ext + teOutbdL.ext + teInbdR.ext + teOutbdR.ext) * 0.003825F;
        if(totalExtensionEx != totalExtension)
        {
            // Ignition is updated only when extension crosses between zero and nonzero.
            if((totalExtensionEx == 0.0F) != (totalExtension == 0.0F))
                EngineAccessories.updateIgnitionSystemAllEngines(2000);
            totalExtensionEx = totalExtension;
        }
        float gw = Aerodynamics.grWeightReal;
        // Lift is interpolated between values at 7.65 steps, but band edges sit at 8, 16, 23, 31
        // and 39, so frac can slightly exceed 1 near an edge. Example: 11.475 at 300000 gives frac
        // 0.5 and -20 from both ends. Above 31 fixed formulas take over: 45.9 gives about 228.9.
        if(totalExtension == 0.0F)
            lift = 0.0F;
        else
        if(totalExtension < 8F)
            lift = getLift(gw, 30F, -20F, -40F) * totalExtension / 7.65F;
        else
        if(totalExtension < 16F)
        {
            float frac = (totalExtension - 7.65F) / 7.65F;
            lift = getLift(gw, 30F, -20F, -40F) * (1.0F - frac) + getLift(gw, 30F, -20F, -50F) * frac;
        } else
        if(totalExtension < 23F)
        {
            float frac = (totalExtension - 15.3F) / 7.6500006F;
            lift = getLift(gw, 30F, -20F, -50F) * (1.0F - frac) + getLift(gw, 70F, 10F, -10F) * frac;
        } else
        if(totalExtension < 31F)
        {
            float frac = (totalExtension - 22.95F) / 7.6499996F;
            lift = getLift(gw, 70F, 10F, -10F) * (1.0F - frac) + getLift(gw, 110F, 90F, 10F) * frac;
        } else
        if(totalExtension < 39F)
        {
            float frac = (totalExtension - 30.6F) / 7.6499996F;
            lift = getLift(gw, 110F, 90F, 10F) * (1.0F - frac) + ((totalExtension - 31F) * 8F + 92F) * frac;
        } else
        {
            float frac = (totalExtension - 38.25F) / 7.6500015F;
            lift = ((totalExtension - 31F) * 8F + 92F) * (1.0F - frac) + ((totalExtension - 39F) * 10.571F + 156F) * frac;
        }
        // The flap limit speed falls in steps as extension grows, with variants 3 and above using
        // 5 higher for all but the last step. Below 7 outside mode 0 the first step applies
        // instead of 999.
        if(Option.variant < 3)
        {
            if(totalExtension < 7F && mode == 0 || totalExtension == 0.0F)
                FmcAppRef.maxFlap = 999F;
            else
            if(totalExtension < 13F)
                FmcAppRef.maxFlap = 280F;
            else
            if(totalExtension < 18F)
                FmcAppRef.maxFlap = 260F;
            else
            if(totalExtension < 27F)
                FmcAppRef.maxFlap = 240F;
            else
            if(totalExtension < 34F)
                FmcAppRef.maxFlap = 230F;
            else
            if(totalExtension < 42F)
                FmcAppRef.maxFlap = 205F;
            else
                FmcAppRef.maxFlap = 180F;
        } else
        if(totalExtension < 7F && mode == 0 || totalExtension == 0.0F)
            FmcAppRef.maxFlap = 999F;
        else
        if(totalExtension < 13F)
            FmcAppRef.maxFlap = 285F;
        else
        if(totalExtension < 18F)
            FmcAppRef.maxFlap = 265F;
        else
        if(totalExtension < 27F)
            FmcAppRef.maxFlap = 245F;
        else
        if(totalExtension < 34F)
            FmcAppRef.maxFlap = 235F;
        else
        if(totalExtension < 42F)
            FmcAppRef.maxFlap = 210F;
        else
            FmcAppRef.maxFlap = 180F;
        // pa grows from 0 at 2000 pressure altitude to 2 at 6000 and is clamped to that range,
        // dividing drag by up to 3.
        float pa = (Aerodynamics.pressAlt - 2000F) / 2000F;
        if(pa < 0.0F)
            pa = 0.0F;
        else
        if(pa > 2.0F)
            pa = 2.0F;
        // Example: extension 22.95, IAS 150, pa 0 gives 22.95 * 150 * 0.49 * 0.075 of about 126.5.
        float dragVal = totalExtension * Aerodynamics.iasReal * 0.49F / (1.0F + pa) * 0.075F;
        // Beyond 31 extra drag grows with extension times au + gf. au runs from 6 to 11 with
        // altitude, and gf from -1.5 to 2.5 with weight: 200000 gives -1, 300000 gives 2.
        if(totalExtension > 31F)
        {
            float gf = gw;
            float au = 6F + (Aerodynamics.pressAlt - 2000F) * 0.0025F;
            if(au < 6F)
                au = 6F;
            else
            if(au > 11F)
                au = 11F;
            if(gf < 250000F)
            {
                gf = (250000F - gf) / -50000F;
                if(gf < -1.5F)
                    gf = -1.5F;
            } else
            {
                gf = (gf - 250000F) / 25000F;
                if(gf > 2.5F)
                    gf = 2.5F;
            }
            dragVal += (totalExtension - 31F) * (au + gf);
        }
        float gs = Aerodynamics.gsReal;
        // Below ground speed 20 drag fades linearly to zero: at 10 it is halved.
        if(gs < 20F)
            dragVal *= 1.0F - (20F - gs) * 0.05F;
        drag = dragVal;
        if(totalExtension == 0.0F)
        {
            dragSym = 0.0F;
            liftSym = 0.0F;
        } else
        {
            // Left-minus-right differences per group pair give the asymmetric drag and lift; fully
            // retracted flaps zero both.
            float leO = leOuL.ext - leOuR.ext;
            float leM = leMiL.ext - leMiR.ext;
            float leI = leInL.ext - leInR.ext;
            float teO = teOutbdL.ext - teOutbdR.ext;
            float teI = teInbdL.ext - teInbdR.ext;
            dragSym = leO * 5E-009F + leM * 3E-009F + leI * 2.0E-009F + teO * 1.0E-008F + teI * 1.0E-008F;
            liftSym = leO * 0.007F + leM * 0.005F + leI * 0.003F + teO * 0.007F + teI * 0.007F;
            // Hydraulic systems 1 and 4 recheck their modes only when overall trailing-edge
            // transit changes, and only while any flap is extended.
            if(anyTeInTransit != (teOutbdL.inTransit || teOutbdR.inTransit || teInbdL.inTransit || teInbdR.inTransit))
            {
                anyTeInTransit = teOutbdL.inTransit || teOutbdR.inTransit || teInbdL.inTransit || teInbdR.inTransit;
                Hydraulics.sys1.checkTargetsAndModes();
                Hydraulics.sys4.checkTargetsAndModes();
            }
        }
        // Piecewise linear stall buffet meeting at the detents: 26 at 0, 18 at 7.65, 12 at 15.3, 8
        // at 22.95, 7 at 30.6 and 6 at 38.25 and beyond.
        if(totalExtension > 38.25F)
            stallBuffet = 6F;
        else
        if(totalExtension < 7.65F)
            stallBuffet = 26F - totalExtension * 1.0458F;
        else
        if(totalExtension < 15.3F)
            stallBuffet = 18F - (totalExtension - 7.65F) * 0.7843F;
        else
        if(totalExtension < 22.95F)
            stallBuffet = 12F - (totalExtension - 15.3F) * 0.5229F;
        else
        if(totalExtension < 30.6F)
            stallBuffet = 8F - (totalExtension - 22.95F) * 0.1307F;
        else
            stallBuffet = 7F - (totalExtension - 30.6F) * 0.1307F;
    }

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    private static boolean anyUpd;
    /**
     * Collected during one static runAllegro call and passed to magentaLeverNew after the delay.
     */
    private static boolean magentaLever;
    private static boolean anyElecDriven;
    private static boolean anyCross;
    static boolean teFailure;
    static boolean magentaLeverNew;
    static boolean anyLeExtended;
    static boolean anyLeGrpAExtended;
    static boolean anyTeInTransit;
    static boolean anyLePneuInTransit;
    static boolean anyLePneuInTransitNew;
    static boolean anyTimeout;
    /**
     * Tape value per lever detent, indexed by leverPos; index 0 is never used because the snap
     * needs leverPos > 0.
     */
    static final int FLAPDET[] = {
        -1, 22, 46, 69, 92, 116, 139
    };
    /**
     * Values of mode.
     */
    static final int PRI = 0;
    static final int SEC = 1;
    static final int ALT = 2;
    /**
     * Values of seAltnSel.val.
     */
    static final int ALTN_RET = 0;
    static final int ALTN_OFF = 1;
    static final int ALTN_EXT = 2;
    /**
     * Values of Group.status.
     */
    static final int NORM = 0;
    static final int AMBER = 1;
    static final int CROSS = 2;
    /**
     * Set to 20 by a clean readGlobFlaps and decremented once per runLento down to 0.
     */
    static int pnfCallEnableTimer;
    /**
     * 0..6 at a detent, -1 between detents.
     */
    static int leverPos;
    static int netTimer;
    static int leFailAmount;
    static int leFailBitMask;
    static int eiuLever;
    static int rvdtAmount = 3;
    /**
     * Trailing-edge limit from the Glob slot; 2250 means no relief. TeGroup clamps hydraulic
     * targets to it.
     */
    static int flapRelief;
    static Relief reliefNm = new Relief(178, 203, 170, 195);
    static Relief reliefEr = new Relief(180, 210, 172, 202);
    /**
     * Threshold set used by the relief logic; the static initializer selects reliefNm.
     */
    static Relief relief;
    static int mode;
    static int modeEx;
    static float normEicasTape;
    static float magentaDelay;
    static float totalExtensionEx;
    static float totalExtension;
    static float totalExtensionCom;
    static float lift;
    static float drag;
    static float dragSym;
    static float liftSym;
    static float stallBuffet;
    /**
     * Releasing alternate with more than 17 psi in either duct returns all six leading-edge groups
     * to pneumatic drive at once. Otherwise each group leaves electric mode only when its own
     * runAllegro finds pneumatic drive or the target reached.
     */
    static SwitchEvent seAltnPush = new SwitchEvent() {

        void switching(int value)
        {
            val = value;
            if(value == 0 && (BleedAir.ductL.psi > 17F || BleedAir.ductR.psi > 17F))
            {
                leInL.elecDriven = false;
                leInR.elecDriven = false;
                leMiL.elecDriven = false;
                leMiR.elecDriven = false;
                leOuL.elecDriven = false;
                leOuR.elecDriven = false;
            }
        }

    };
    static SwitchEvent seAltnSel = new SwitchEvent() {

        void switching(int value)
        {
            val = value;
        }

    };
    /**
     * failBit values 1, 2, 4, 8, 16 and 32 give each leading-edge group its own bit; group A is
     * the mid and inboard pairs.
     */
    static LeGroup leOuL = new LeGroup(1, false, BleedAir.ductL);
    static LeGroup leMiL = new LeGroup(2, true, BleedAir.ductL);
    static LeGroup leInL = new LeGroup(4, true, BleedAir.ductL);
    static LeGroup leInR = new LeGroup(8, true, BleedAir.ductR);
    static LeGroup leMiR = new LeGroup(16, true, BleedAir.ductR);
    static LeGroup leOuR = new LeGroup(32, false, BleedAir.ductR);
    static TeGroup teOutbdL = new TeGroup(1, Hydraulics.sys4);
    static TeGroup teInbdL = new TeGroup(2, Hydraulics.sys1);
    static TeGroup teInbdR = new TeGroup(3, Hydraulics.sys1);
    static TeGroup teOutbdR = new TeGroup(4, Hydraulics.sys4);
    static SwitchEvent seMfCtrl = new SwitchEvent() {

        void switching(int value)
        {
            val = value;
            checkFcuPower();
        }

    };
    /**
     * On a non-client, value 2 fails one random leading-edge group (1 shifted by 0..5). Value 1
     * fails a symmetric pair: 33 (both outboard) with chance 0.33, else 18 (both mid) or 12 (both
     * inboard) at about 0.335 each. Value 0 clears the mask.
     */
    static SwitchEvent seMfLe = new SwitchEvent() {

        void switching(int value)
        {
            val = value;
            if(Network.notClient() && !Core.loaderPaused)
                if(value == 2)
                {
                    value = 1 << (int)(Math.random() * 6D);
                    Glob.qi[Glob.qiLeFlapFail].transfer(value, 'w', 1);
                } else
                if(value == 1)
                {
                    if(Math.random() < 0.33000000000000002D)
                        value = 33;
                    else
                    if(Math.random() < 0.5D)
                        value = 18;
                    else
                        value = 12;
                    Glob.qi[Glob.qiLeFlapFail].transfer(value, 'w', 1);
                } else
                if(value == 0)
                    Glob.qi[Glob.qiLeFlapFail].transfer(value, 'w', 1);
        }

    };
    /**
     * malf 2 freezes the group and any nonzero malf takes it off the hydraulic path; malf 1 lets
     * the mirror group switch to electric drive.
     */
    static SwitchEvent seMfTeOutbL = new SwitchEvent() {

        void switching(int value)
        {
            teOutbdL.malf = value;
        }

    };
    static SwitchEvent seMfTeInbdL = new SwitchEvent() {

        void switching(int value)
        {
            teInbdL.malf = value;
        }

    };
    static SwitchEvent seMfTeInbdR = new SwitchEvent() {

        void switching(int value)
        {
            teInbdR.malf = value;
        }

    };
    static SwitchEvent seMfTeOutbR = new SwitchEvent() {

        void switching(int value)
        {
            teOutbdR.malf = value;
        }

    };
    static ElecAdapter eaPriTeAc = new ElecAdapter(98F, 0.07F, null);
    /**
     * Only the value -2 triggers a recheck of trailing-edge primary power; other values are
     * ignored.
     */
    static SwitchEvent sePriTeAc = new SwitchEvent() {

        void switching(int value)
        {
            if(value == -2)
                checkPriPowerTe();
        }

    };
    static ElecAdapter eaPriTeDc = new ElecAdapter(17F, 0.07F, null);
    static SwitchEvent sePriTeDc = new SwitchEvent() {

        void switching(int value)
        {
            if(value == -2)
                checkPriPowerTe();
        }

    };
    static ElecAdapter eaPriLeAcA = new ElecAdapter(95F, 1.5F, null);
    static SwitchEvent sePriLeAcA = new SwitchEvent() {

        void switching(int value)
        {
            if(value == -2)
                checkPriPowerLeA();
        }

    };
    static ElecAdapter eaPriLeDcA = new ElecAdapter(16F, 0.07F, null);
    static SwitchEvent sePriLeDcA = new SwitchEvent() {

        void switching(int value)
        {
            if(value == -2)
                checkPriPowerLeA();
        }

    };
    static ElecAdapter eaPriLeAcB = new ElecAdapter(96F, 0.91F, null);
    static SwitchEvent sePriLeAcB = new SwitchEvent() {

        void switching(int value)
        {
            if(value == -2)
                checkPriPowerLeB();
        }

    };
    static ElecAdapter eaPriLeDcB = new ElecAdapter(16.9F, 0.07F, null);
    static SwitchEvent sePriLeDcB = new SwitchEvent() {

        void switching(int value)
        {
            if(value == -2)
                checkPriPowerLeB();
        }

    };
    static ElecAdapter eaTeOutbdElecDrCtrl = new ElecAdapter(16F, 0.07F, null);
    static ElecAdapter eaTeInbdElecDrCtrl = new ElecAdapter(16.5F, 0.07F, null);
    static ElecAdapter eaLeElecDrCtrl1 = new ElecAdapter(16F, 0.07F, null);
    static ElecAdapter eaLeElecDrCtrl2 = new ElecAdapter(15F, 0.07F, null);
    static ElecAdapter eaLeElecDrCtrl3 = new ElecAdapter(16F, 0.07F, null);
    static ElecAdapter eaLeElecDrCtrl4 = new ElecAdapter(17F, 0.07F, null);
    static Fcu fcuL = new Fcu();
    static Fcu fcuC = new Fcu();
    static Fcu fcuR = new Fcu();
    static boolean anyFcuPowered = true;
    static StringBuilder sbFlaps = new StringBuilder();
    static StringBuilder sbTimers = new StringBuilder();

    /**
     * mode starts at 1 so group status and the group steps read a defined mode before the first
     * static runAllegro computes one.
     */
    static 
    {
        relief = reliefNm;
        mode = 1;
    }



}
