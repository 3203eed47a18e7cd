/**
 * Models the temperatures of 13 cabin and cargo zones, each with a target and an actual Fahrenheit
 * value plus a master target. The "New" fields are pending values that sendGlob writes into one
 * shared Glob string. readGlob parses that string back into the current fields and asks the
 * display to update when anything changed. Selector knob events turn knob positions into zone
 * targets or manual mode, and runLargo works out how much outside air mixes in and keeps the cabin
 * zones on the master. randomRun moves one zone per call toward its target, in shuffled order.
 * init must run before situLoadInit, which reads the string, sets manual flags from the knobs and
 * checks trim air.
 */
class CabinTemp
{
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Current master target as last read from the shared string; masterFahrenhNew is the pending
   * value that sendGlob publishes, and readGlob sets both together.
   */
  static int masterFahrenh = 24;
  static int masterFahrenhNew = 24;
  /**
   * readGlob clears both flags before parsing; any zone that fails to parse sets globReadError,
   * and any value that differs from the current one sets anyUpd.
   */
  static boolean globReadError, anyUpd;


  static boolean trimAirActive;
  /**
   * tatFac is the weight of outside air in a zone's target, where 0 means none. tatMix is the
   * outside contribution already multiplied by that weight. runLargo computes them and
   * runLargoRandom reads them.
   */
  static float tatFac, tatFahrenh, tatMix;

  /**
   * Indexed by the zone constants below; this order is also the order of the "targ,act;" pairs in
   * the shared string.
   */
  static Zone[] zone = new Zone[13];


  static int zoneFd = 0;		//Flight Deck
  static int zoneUd = 1;		//Upr Deck
  static int zoneCr = 2;		//Crew rest
  static int zoneMnDkCgoFwd = 3;	//main deck cargo fwd
  static int zoneMnDkCgoAft = 4;	//main deck cargo aft
  static int zoneLoDkCgoFwd = 5;	//lower hold fwd
  static int zoneLoDkCgoAft = 6;	//lower hold aft
  static int zoneA = 7;
  static int zoneB = 8;
  static int zoneC = 9;
  static int zoneD = 10;
  static int zoneE = 11;
  static int zoneBulk = 12;

  /**
   * A shuffled copy of zone that randomRun walks downward from randomIdx; when randomIdx reaches 0
   * the array is shuffled again.
   */
  static Zone[] randomZone = new Zone[13];
  static int randomIdx = 13;


  static class Zone
  {
    int id;
    int actFahrenh;
    /**
     * targFahrenh and actFahrenh hold the values last read from the shared string, while the New
     * fields hold the values waiting to be written.
     */
    int targFahrenh=74;
    int actFahrenhNew;
    int targFahrenhNew=74;

    /**
     * Offset from the master target that setTargCab applies at cruise; situLoadInit seeds it from
     * the loaded target.
     */
    int purserDev;
    int randomCount;
    /**
     * While true, setTargCab leaves this zone's target alone; knob end positions set it and knob
     * positions inside the range clear it.
     */
    boolean manual;
    ElecAdapter eaSensFan1,eaSensFan2;


    Zone(int thisId,ElecAdapter ea1,ElecAdapter ea2)
    {
      id = thisId;
      eaSensFan1 = ea1;
      eaSensFan2 = ea2;
    }

    void situLoadInit()
    {
      randomizePurserDelay();
      // Keeps a loaded deviation; for example, a target of 72 with a master of 75 gives -3.
      purserDev = targFahrenhNew - masterFahrenh;
    }

    void randomizePurserDelay()
    {
      // Gives a delay of 100 to 199 ticks plus the zone id, so zones whose random draws are equal
      // still run out at different ticks.
      randomCount = (int) (100*Math.random()) + 100 + id;	//diff für alle
    }

    /**
     * Expects "target,actual". The target is accepted from 39 to 85 and the actual from -99 to
     * 199. A missing comma makes substring(0,-1) throw, which is caught. Any rejected input sets
     * globReadError and keeps the old values.
     */
    void setByGlob(String splitstring)
    {
      try
      {
        int comma = splitstring.indexOf(',');
        int t = Integer.parseInt(splitstring.substring(0,comma));
        int a = Integer.parseInt(splitstring.substring(comma+1));
        if (t > 38 && t < 86 && a > -100 && a < 200)
        {
          if (targFahrenh != t)
          {
            targFahrenh = t;
            targFahrenhNew = t;
            anyUpd = true;
          }
          if (actFahrenh != a)
          {
            actFahrenh = a;
            actFahrenhNew = a;
            anyUpd = true;
          }
          return;
        }
      }
      catch (NumberFormatException nex) {nex.printStackTrace();}
      catch (StringIndexOutOfBoundsException e) {e.printStackTrace();}
      globReadError = true;
    }

    /**
     * t is the raw knob position, and only positions at or beyond ±2800 act. For the first two
     * units of situLoadedTime, manual is flagged with no target change. Otherwise the first entry
     * into manual sets the target to ref, and later calls at exactly ±2800 step it one degree
     * within 39 to 85. For example, already manual at +2800 with a target of 80 gives 81.
     */
    void checkManual(int t,int ref)	//only change if exceeding threshold
    {
      if (t > - 2800 && t < 2800)
        return;
      if (Core.situLoadedTime < 2)
      {
        if (! manual)
        {
          manual = true;
          EiuSystem.ecsTemperatureUpd.setRequest();
        }
        return;
      }
      if (! manual)
      {
        manual = true;
        EiuSystem.ecsTemperatureUpd.setRequest();
        targFahrenhNew = ref;
        sendGlob();
      }
      else if (t == -2800)
      {
        if (targFahrenhNew > 39)
        {
          targFahrenhNew --;
          sendGlob();
        }
      }
      else if (t == 2800)
      {
        if (targFahrenhNew < 85)
        {
          targFahrenhNew ++;
          sendGlob();
        }
      }
    }

    void setTarg75BytrimAir()
    {
      // Does not publish; checkTrimAir calls sendGlob once after setting all zones.
      targFahrenhNew = 75;
    }

    void setTarg75ByMasterAction()
    {
      targFahrenhNew = 75;

      if (! manual)
      {
        manual = true;
        EiuSystem.ecsTemperatureUpd.setRequest();
      }
    }

    /**
     * Shifts the target by the master's change and clamps it to 65..85; for example, 84 with i =
     * +3 gives 87, which becomes 85. Also leaves manual mode.
     */
    void adjustTargByMasterAction(int i)
    {
      i = targFahrenhNew + i;
      targFahrenhNew = i > 85 ? 85 : i < 65 ? 65 : i;

      if (manual)
      {
        manual = false;
        EiuSystem.ecsTemperatureUpd.setRequest();
      }
    }

    /**
     * Below or at 25000 ft, or without the cruise clamp, the target follows the master exactly.
     * Above that, a new purserDev is drawn each time randomCount runs out, and the target becomes
     * master plus deviation. If that sum leaves 65..85 the deviation is dropped; for example,
     * master 82 with +5 gives 87, so the target is set to 82.
     */
    void setTargCab()
    {
      if (manual || ! trimAirActive)
        return;

      if (! CabinPress.crzClamp || Aerodynamics.altitudeDamper <= 25000)
      {
        if (targFahrenhNew != masterFahrenh)
        {
          targFahrenhNew = masterFahrenh;
          purserDev = 0;
          sendGlob();
        }
      }
      else
      {
        if (! CabinPress.eaEcsMiscAssy.isPowered)
          purserDev = 0;
        else if (randomCount == 0)
        {
          randomizePurserDelay();
          // (int)(11*random) is 0..10, so the deviation is 5 minus that, from -5 to +5.
          purserDev = 5 - (int) (11*Math.random());	// -5..5 Fahrenh
        }
        else
          randomCount --;	//pausiert wenn unpowered

        if (targFahrenhNew != masterFahrenh + purserDev)
        {
          if (masterFahrenh + purserDev > 85 || masterFahrenh + purserDev < 65)
            purserDev = 0;

          targFahrenhNew = masterFahrenh + purserDev;
          sendGlob();
        }
      }
    }

    /**
     * Taking a non-manual knob position always clears manual mode; the target is published only
     * when it changes.
     */
    void setTargNonCab(int t)
    {
      if (manual)
      {
        manual = false;
        EiuSystem.ecsTemperatureUpd.setRequest();
      }

      if (targFahrenhNew != t)
      {
        targFahrenhNew = t;
        sendGlob();
      }
    }

    void setAct(int a)
    {
      if (actFahrenhNew != a)
      {
        actFahrenhNew = a;
        sendGlob();
      }
    }


    /**
     * Works on copies of the last read values and publishes only through setAct. With outside air,
     * t = round(t*(1-tatFac)+tatMix) plus 0..2; for example, a target of 75 with tatFac 1 and
     * tatMix 20 gives 20 to 22. With both sensor supplies unpowered, t is offset by 5°F: lower
     * when the actual is below the target, higher otherwise.
     */
    void runLargoRandom()
    {
      int a = actFahrenh, t = targFahrenh;// own copy
      if (tatFac > 0)
      {
        t = Math.round(t * (1 - tatFac) + tatMix);	//mix in outside air
        t += (int) (3*Math.random());
      }
      else if (! eaSensFan1.isPowered && ! eaSensFan2.isPowered)	//sensors unpowered
        t += (actFahrenh < targFahrenh ? -5 : 5);

      // With the aft cargo overheat malfunction active, and heat switch on, duct C above 10 psi
      // and the cargo heat advisory not yet shown, the actual jumps to at least 85 and the target
      // to 92. Otherwise, once the actual passes 90 with malfunction value 1, the malfunction is
      // repaired.
      if (id == zoneLoDkCgoAft && seMfAftCgoOvht.val > 0)	//aft cargo overheat malfunction
      {
        if (BleedAir.seAftCgoHeatSw.val != 0 && BleedAir.ductC.psi > 10 && ! EiuSystem.messages.aMsg[EiuSystem.messages.aTempCargoHeat].isAdded())
        {
          if (a < 85)
            a = 85;
          t = 92;
        }
        else if (a > 90 && seMfAftCgoOvht.val == 1)
          Malfunction.aftCargoOvht.extRepair();
      }
      else if (tatFac <= 1)
      {
        // Variants 2 and 4 decide from pack 3 and cargo airflow alone; other variants use the
        // per-hold flow selector and the pack that feeds each hold.
        if (Option.variant == 2 || Option.variant == 4)
	{
          // && binds before ||, so this branch is taken when pack 3 is open with cargo flow, or
          // for any zone other than the aft hold and bulk; within it only the forward lower hold
          // falls back to outside air.
          if (BleedAir.pack3.open && BleedAir.cargoAirFlow != 0 || id != zoneLoDkCgoAft && id != zoneBulk)
          {
            if (id == zoneLoDkCgoFwd)
            {
	      // TAT in Celsius converted to Fahrenheit and floored at 38; for example, -10 °C gives
	      // 14, which becomes 38.
	      t = 32 + (int) (1.8f * Aerodynamics.tat);
              t = (t < 38 ? 38 : t);
            }
          }
          else
          {
	    t = 32 + (int) (1.8f * Aerodynamics.tat);
            if (id == zoneLoDkCgoAft)
            {
              // The aft hold runs 4°F above outside air with a floor of 36, bulk has a floor of
              // 33, and cargo heat with duct C above 10 psi lifts either to at least 41.
              t += 4;
              t = (t < 36 ? 36 : t);
            }
            else
              t = (t < 33 ? 33 : t);
            if (BleedAir.seAftCgoHeatSw.val != 0 && BleedAir.ductC.psi > 10 && t < 41)
              t = 41;
          }
	}
        else
        {
          if (id == zoneLoDkCgoFwd)
          {
            // The forward hold falls to outside air when there is no cargo flow, the flow selector
            // is 1 or 5, or pack 3 is closed; aft and bulk check selector 2 or 4 and pack 2
            // instead.
            if (BleedAir.cargoAirFlow == 0 || BleedAir.seCargoFlowNonpax.val == 1 || BleedAir.seCargoFlowNonpax.val == 5 || ! BleedAir.pack3.open)
            {
              t = 32 + (int) (1.8f * Aerodynamics.tat);	//outside air temperature in Fahrenheit
              t = (t < 38 ? 38 : t);
            }
          }
          else if (id == zoneLoDkCgoAft || id == zoneBulk)
          {
            if (BleedAir.cargoAirFlow == 0 || BleedAir.seCargoFlowNonpax.val == 2 || BleedAir.seCargoFlowNonpax.val == 4 || ! BleedAir.pack2.open)
            {
              t = 32 + (int) (1.8f * Aerodynamics.tat);
              if (id == zoneLoDkCgoAft)
              {
                t += 4;
                t = (t < 36 ? 36 : t);
              }
              else
                t = (t < 33 ? 33 : t);
              if (BleedAir.seAftCgoHeatSw.val != 0 && BleedAir.ductC.psi > 10 && t < 41)
                t = 41;
            }
          }
        }
      }

      //move actual temperature toward target
      if (a < t)
      {
        // Steps by the sim-speed increment without overshooting; for example, 70 toward 74 in
        // steps of 3 gives 73 and then 74.
        a += Core.largoModeratoSimSpeed;
        if (a > t)
          a = t;
        setAct(a);
      }
      else if (a > t)
      {
        a -= Core.largoModeratoSimSpeed;
        if (a < t)
          a = t;
        setAct(a);
      }
    }

  }






  /**
   * Each zone gets two sensor power adapters, and the zone counts as unsensed only when both are
   * unpowered. randomZone starts in index order, so before the first reshuffle randomRun runs the
   * zones from 12 down to 0.
   */
  static void init()
  {
    zone[zoneFd] = new Zone(zoneFd,eaSnsFltDkB,eaSnsFltDkB);
    zone[zoneUd] = new Zone(zoneUd,eaSnsUprDkA,eaSnsUprDkA);
    zone[zoneCr] = new Zone(zoneCr,eaSnsUprDkA,eaSnsUprDkA);
    zone[zoneMnDkCgoFwd] = new Zone(zoneMnDkCgoFwd,eaSnsBC,eaSnsBC);
    zone[zoneMnDkCgoAft] = new Zone(zoneMnDkCgoAft,eaSnsCD,eaSnsCD);
    zone[zoneLoDkCgoFwd] = new Zone(zoneLoDkCgoFwd,eaSnsLoCgo,eaSnsLoCgo);
    zone[zoneLoDkCgoAft] = new Zone(zoneLoDkCgoAft,eaSnsLoCgo,eaSnsLoCgo);
    zone[zoneA] = new Zone(zoneA,eaSnsUprDkA,eaSnsUprDkA);
    zone[zoneB] = new Zone(zoneB,eaSnsBC,eaSnsBC);
    zone[zoneC] = new Zone(zoneC,eaSnsBC,eaSnsCD);
    zone[zoneD] = new Zone(zoneD,eaSnsCD,eaSnsDE);
    zone[zoneE] = new Zone(zoneE,eaSnsDE,eaSnsDE);
    zone[zoneBulk] = new Zone(zoneBulk,eaSnsLoCgo,eaSnsLoCgo);

    for (int i=0; i<13; i++)
      randomZone[i] = zone[i];
  }


  static void situLoadInit()
  {
    // Reads the shared string first so that each zone's situLoadInit computes purserDev from the
    // loaded targets and master.
    readGlob();
    Glob.qs[Glob.qsCabTemps].isUpdated();
    for (int i=0; i<13; i++)
      zone[i].situLoadInit();


    int t;
    // A knob position inside ±2800 means automatic and anything beyond means manual. On the
    // freighter the flight deck knob governs flight deck, upper deck and crew rest; on the
    // passenger layout one knob sets upper deck and A to E, and one sets the three holds.
    if (Option.isFreighter())
    {
      t = Glob.qh[Glob.qTempFlightDeck].transfer(0,'r',0);
      if (t > -2800 && t < 2800)
      {
        zone[zoneFd].manual = false;
        zone[zoneUd].manual = false;
        zone[zoneCr].manual = false;
      }
      else
      {
        zone[zoneFd].manual = true;
        zone[zoneUd].manual = true;
        zone[zoneCr].manual = true;
      }

      t = Glob.qh[Glob.qTempMainDkFwd].transfer(0,'r',0);
      if (t > -2800 && t < 2800)
        zone[zoneMnDkCgoFwd].manual = false;
      else
        zone[zoneMnDkCgoFwd].manual = true;

      t = Glob.qh[Glob.qTempMainDkAft].transfer(0,'r',0);
      if (t > -2800 && t < 2800)
        zone[zoneMnDkCgoAft].manual = false;
      else
        zone[zoneMnDkCgoAft].manual = true;

      t = Glob.qh[Glob.qTempLwrLobeFwd].transfer(0,'r',0);
      if (t > -2800 && t < 2800)
        zone[zoneLoDkCgoFwd].manual = false;
      else
        zone[zoneLoDkCgoFwd].manual = true;

      t = Glob.qh[Glob.qTempLwrLobeAft].transfer(0,'r',0);
      if (t > -2800 && t < 2800)
        zone[zoneLoDkCgoAft].manual = false;
      else
        zone[zoneLoDkCgoAft].manual = true;
    }
    else
    {
      t = Glob.qh[Glob.qTempPassenger].transfer(0,'r',0);
      if (t > -2800 && t < 2800)
      {
        zone[zoneUd].manual = false;
        zone[zoneA].manual = false;
        zone[zoneB].manual = false;
        zone[zoneC].manual = false;
        zone[zoneD].manual = false;
        zone[zoneE].manual = false;
      }
      else
      {
        zone[zoneUd].manual = true;
        zone[zoneA].manual = true;
        zone[zoneB].manual = true;
        zone[zoneC].manual = true;
        zone[zoneD].manual = true;
        zone[zoneE].manual = true;
      }

      t = Glob.qh[Glob.qTempCargo].transfer(0,'r',0);
      if (t > -2800 && t < 2800)
      {
        zone[zoneBulk].manual = false;
        zone[zoneLoDkCgoFwd].manual = false;
        zone[zoneLoDkCgoAft].manual = false;
      }
      else
      {
        zone[zoneBulk].manual = true;
        zone[zoneLoDkCgoFwd].manual = true;
        zone[zoneLoDkCgoAft].manual = true;
      }
    }

    checkTrimAir();
  }


  /**
   * Replays each selector's stored position through its own handler so the targets are applied
   * again, for example when trim air comes back on.
   */
  static void masterTempEvent()
  {
     seSelFd.switching(seSelFd.val);
     if (Option.isFreighter())
     {
       seSelCgoMdFwd.switching(seSelCgoMdFwd.val);
       seSelCgoMdAft.switching(seSelCgoMdAft.val);
       seSelCgoLoFwd.switching(seSelCgoLoFwd.val);
       seSelCgoLoAft.switching(seSelCgoLoAft.val);
     }
     else
     {
       seSelPass.switching(seSelPass.val);
       seSelCargo.switching(seSelCargo.val);
     }
  }


  static int getDisplayMaster()
  {
    if (Option.ecsFahrenheit)
      return masterFahrenh;
    else
      return Math.round((masterFahrenh - 32)/1.8f);
  }

  static int getDisplayTarg(int idx)
  {
    if (Option.ecsFahrenheit)
      return zone[idx].targFahrenh;
    else
      return Math.round((zone[idx].targFahrenh - 32)/1.8f);
  }

  static int getDisplayAct(int idx)
  {
    if (Option.ecsFahrenheit)
      return zone[idx].actFahrenh;
    else
      return Math.round((zone[idx].actFahrenh - 32)/1.8f);
  }


  static void checkTrimAir()
  {
    // Trim air counts as off when the switch is off, any of the three controller supplies is
    // unpowered, duct C is at or below 10 psi, or the cargo is depressurized.
    if (BleedAir.seTrimAirSw.val == 0 || ! eaContAc.isPowered || ! eaContDc.isPowered || ! eaMastTrim.isPowered || BleedAir.ductC.psi <= 10 || BleedAir.cargoDepressed)
    {
      if (trimAirActive)
      {
        trimAirActive = false;
        // Only after a situation has loaded and only when not a network client: the master and
        // cabin zones are reset to 75, published, and bit 0x100 is set in the zone reset word.
        if (Core.situLoadedTime > 0 && Network.notClient())
        {
          masterFahrenhNew = 75;
          zone[zoneFd].targFahrenhNew = 75;
          zone[zoneUd].setTarg75BytrimAir();
          zone[zoneCr].setTarg75BytrimAir();
          zone[zoneUd].setTarg75BytrimAir();
          zone[zoneA].setTarg75BytrimAir();
          zone[zoneB].setTarg75BytrimAir();
          zone[zoneC].setTarg75BytrimAir();
          zone[zoneD].setTarg75BytrimAir();
          zone[zoneE].setTarg75BytrimAir();
          sendGlob();
          Glob.qh[Glob.qZoneReset].transfer(Glob.qh[Glob.qZoneReset].transfer(0,'r',0) | 0x100,'w',1);	//set zone reset bit
        }
        EiuSystem.ecsTemperatureUpd.setRequest();
      }
    }
    else if (! trimAirActive)
    {
      trimAirActive = true;
      if (Network.notClient())
      {
        // The mask clears bit 8, the zone reset bit, and also bit 31.
        Glob.qh[Glob.qZoneReset].transfer(Glob.qh[Glob.qZoneReset].transfer(0,'r',0) & 0x7fff_feff,	//clear zone reset bit
	  'w',1);
        masterTempEvent();
      }

      EiuSystem.ecsTemperatureUpd.setRequest();
    }
    checkTrimAirMsg();
  }


  static void checkTrimAirMsg()
  {
    // inhibit holds when all three packs have actMode 0 while a pack controller is powered and the
    // cargo is not depressurized. It suppresses the zone temperature message and removes the trim
    // air off advisory.
    boolean inhibit = BleedAir.pack1.actMode == 0 && BleedAir.pack2.actMode == 0 && BleedAir.pack3.actMode == 0
      && (BleedAir.eaPackContA.isPowered || BleedAir.eaPackContB.isPowered) && ! BleedAir.cargoDepressed;

    if (eaMastTrim.isPowered && ! BleedAir.cargoDepressed && BleedAir.seTrimAirSw.val != 0
      && (EngineAir.asctu1.bleedAirSwPushed || EngineAir.asctu2.bleedAirSwPushed
      || EngineAir.asctu3.bleedAirSwPushed || EngineAir.asctu4.bleedAirSwPushed || ! (apuPsi < 9))
      || inhibit)
      EiuSystem.delAdvi(EiuSystem.messages.aTrimAirOff);
    else
      EiuSystem.addAdvi(EiuSystem.messages.aTrimAirOff);

    // Uses the cached duct C pressure, which runLargo refreshes only when the 10 psi threshold is
    // crossed.
    if (cDuctPsi <= 10 && ! inhibit && (Elec.busDc3.isPowered() || Elec.busDc4.isPowered()))
    {
      EiuSystem.addAdvi(EiuSystem.messages.aTempZone);
      EiuSystem.addStat(EiuSystem.messages.sZoneTemp);
    }
    else
    {
      EiuSystem.delAdvi(EiuSystem.messages.aTempZone);
      EiuSystem.delStat(EiuSystem.messages.sZoneTemp);
    }
  }


  /**
   * Expects 13 "targ,act;" pairs followed by "master;", with the master accepted from 10 to 99. A
   * bad zone entry does not stop the parse, but any error, or a missing ';' that makes substring
   * throw, ends in the all-75 default string being written back.
   */
  static void readGlob()
  {
    String s = Glob.qs[Glob.qsCabTemps].transfer(null,'r',0).toString();

    try
    {
      globReadError = false;
      anyUpd = false;

      int last,next = s.indexOf(';');
      zone[0].setByGlob(s.substring(0,next));
      for (int i=1; i<13; i++)
      {
        last = next+1;
      	next = s.indexOf(';',last);
      	zone[i].setByGlob(s.substring(last,next));
      }
      last = next+1;
      next = s.indexOf(';',last);
      int m = Integer.parseInt(s.substring(last,next));
      if (m > 9 && m < 100)
      {
        if (masterFahrenh != m)
        {
          masterFahrenh = m;
          masterFahrenhNew = m;
          anyUpd = true;
        }
      }
      else
        globReadError = true;

      if (! globReadError)
      {
        if (anyUpd)
          EiuSystem.ecsTemperatureUpd.setRequest();
        return;
      }
    }
    catch (NumberFormatException nex) {nex.printStackTrace();}
    catch (StringIndexOutOfBoundsException e) {e.printStackTrace();}


    //reset to defaults on read error
    Glob.qs[Glob.qsCabTemps].transfer("75,75;75,75;75,75;75,75;75,75;75,75;75,75;75,75;75,75;75,75;75,75;75,75;75,75;75;",'w',1);
  }



  /**
   * Reused buffer; synchronized keeps concurrent calls from interleaving into it.
   */
  static StringBuilder sb = new StringBuilder();
  static synchronized void sendGlob()
  {
    // Only the non-client side writes the shared string; clients receive values through readGlob.
    if (Network.notClient())
    {
      sb.delete(0,sb.length());
      for (int i=0; i<13; i++)
        sb.append(zone[i].targFahrenhNew).append(',').append(zone[i].actFahrenhNew).append(';');
      sb.append(masterFahrenhNew).append(';');
      Glob.qs[Glob.qsCabTemps].transfer(sb.toString(),'w',1);
    }
  }


  /**
   * Each call runs one zone, so 13 calls cover every zone, and the 14th only reshuffles. The
   * shuffle picks a random slot and probes forward to the next empty one; for example, if slot 4
   * is taken, r = 4 becomes 5.
   */
  static void randomRun()
  {
    if (randomIdx > 0)
    {
      randomIdx --;
      randomZone[randomIdx].runLargoRandom();
    }
    else
    {
      randomIdx = 13;
      for (int i=0; i<13; i++)
        randomZone[i] = null;

      int r;
      for (int i=0; i<13; i++)
      {
        r = (int) (13*Math.random());
        while (randomZone[r] != null)
          r = (r + 1) % 13;
        randomZone[r] = zone[i];
      }
    }
  }







  static void runLargo()
  {
    // Re-evaluates the messages only when the APU pressure crosses 9 or duct C crosses 10 psi, and
    // caches the new values.
    if (BleedAir.apuPsi < 9 != apuPsi < 9 || BleedAir.ductC.psi <= 10 != cDuctPsi <= 10)
    {
      apuPsi = BleedAir.apuPsi;
      cDuctPsi = BleedAir.ductC.psi;
      checkTrimAirMsg();
    }

    if (Network.notClient())
    {
      // At sim speeds above 8, runModerato calls randomRun instead.
      if (Core.simSpeed <= 8)
        randomRun();

      // Below -73 °C, outside air is pinned at -99°F.
      tatFahrenh = Aerodynamics.tat < -73 ? -99 : 32 + 1.8f * Aerodynamics.tat;
      if (Doors.multipleOpen)
      {
        // Open doors: tatFac is 1 above 100 kt; below, 1 - (1 - ias/100) * (packTotalPx/5000). For
        // example, 50 kt and 2500 gives 1 - 0.5*0.5 = 0.75.
        tatFac = Aerodynamics.iasReal > 100 ? 1 : 1 - (1 - Aerodynamics.iasReal/100) * (BleedAir.packTotalPx/5000f);
        tatMix = tatFac * tatFahrenh;
      }
      else if (CabinPress.seMfCabinDecomp.val == 2 || BleedAir.cargoDepressed)
      {
        // Decompression: 0.5 above 100 kt; below, the pack term uses 2500/1.5, about 1667, as
        // divisor.
        tatFac = Aerodynamics.iasReal > 100 ? 0.5f : 1 - (1 - Aerodynamics.iasReal/100) * (BleedAir.packTotalPx/(2500/1.5f));
        tatMix = tatFac * tatFahrenh;
      }
      else if (! BleedAir.anyPackOn)
      {
        if (BleedAir.extAirconOn)
        {
          tatFac = 1;
          tatMix = 72;
        }
        else
        {
          // With no packs and no external air the zones follow outside air. Below 37°F they are
          // blended toward 37 by 0.9 times the outflow valve closure factor; for example, a factor
          // of 1 and 0°F give 33.3.
          tatFac = 1;
          if (tatFahrenh > 37)
            tatMix = tatFahrenh;
          else
          {
            float normLeakFac = 0.9f*CabinPress.outflVlvClosureFac;
            tatMix = 37*normLeakFac + tatFahrenh*(1-normLeakFac);
          }
        }
      }
      else
        tatFac = 0;

      zone[zoneUd].setTargCab();

      if (Option.isFreighter())
        zone[zoneCr].setTargCab();
      else
      {
        zone[zoneA].setTargCab();
        zone[zoneB].setTargCab();
        zone[zoneC].setTargCab();
        zone[zoneD].setTargCab();
        zone[zoneE].setTargCab();
      }

      // The cargo heat advisory has hysteresis: it appears above 89°F and stays until the aft hold
      // is at or below 85°F, and only with the cruise clamp and the heat switch on.
      EiuSystem.checkAdvi(EiuSystem.messages.aTempCargoHeat,((! EiuSystem.messages.aMsg[EiuSystem.messages.aTempCargoHeat].isAdded() &&
        zone[zoneLoDkCgoAft].actFahrenh > 89) || (EiuSystem.messages.aMsg[EiuSystem.messages.aTempCargoHeat].isAdded() &&
        zone[zoneLoDkCgoAft].actFahrenh > 85)) && CabinPress.crzClamp && BleedAir.seAftCgoHeatSw.val != 0);
    }
  }


  static void runModerato()
  {
    // Re-reads only when the shared string reports an update.
    if (Glob.qs[Glob.qsCabTemps].isUpdated())
      readGlob();

    if (Core.simSpeed > 8 && Network.notClient())
      randomRun();
  }


  /**
   * vol is the current cooling sound gain; apuPsi and cDuctPsi are the cached pressures that
   * runLargo compares against.
   */
  static float vol, apuPsi, cDuctPsi, pkVolMax = 2.8f, pkVolRate = 0.000004f;
  static void runAllegro()
  {
    if (! Sound.soundInitiated)
      vol = 0;
    else
    {
      // Target gain is v * pkVolMax; for example, packTotalPx 1000 with no recirculation or
      // external air gives 0.004 * 2.8 = 0.0112. Calc.getLinear gets a step of deltaAllegro *
      // pkVolRate.
      float v = 0;
      if (Sound.seCool.val != 0 && ! Core.isPaused())
      {
        if (BleedAir.packTotalPx > 0)
          v = 0.003f + 0.000001f*BleedAir.packTotalPx;
        v += BleedAir.recircFlowLwr*0.2f;
        if (BleedAir.extAirconOn)
           v += 0.003f;
      }
      vol = Calc.getLinear(v * pkVolMax,vol,Core.deltaAllegro * pkVolRate);
      Sound.setGain(Sound.cool,vol);
    }
  }



  /**
   * Holds the malfunction state read in runLargoRandom, where value 1 allows automatic repair.
   */
  static SwitchEvent seMfAftCgoOvht = new SwitchEvent()
  {
    void switching(int i)
    {
      val = i;
    }
  };
  static ElecAdapter eaSnsFltDkB = new ElecAdapter(89,0.05f,null);
  static ElecAdapter eaSnsUprDkA = new ElecAdapter(89,0.05f,null);
  static ElecAdapter eaSnsBC = new ElecAdapter(89,0.05f,null);
  static ElecAdapter eaSnsCD = new ElecAdapter(89,0.05f,null);
  static ElecAdapter eaSnsDE = new ElecAdapter(89,0.05f,null);
  static ElecAdapter eaSnsLoCgo = new ElecAdapter(89,0.05f,null);
  static ElecAdapter eaSensCrRest = new ElecAdapter(89,0.05f,null);


  /**
   * On event code -2 from its power adapter, trim air is re-evaluated; the DC and master trim
   * handlers below do the same.
   */
  static SwitchEvent seContAc = new SwitchEvent()
  {
    void switching(int i)
    {
      if (i == -2)
        checkTrimAir();
    }
  };
  static ElecAdapter eaContAc = new ElecAdapter(89,0.05f,seContAc);

  static SwitchEvent seContDc = new SwitchEvent()
  {
    void switching(int i)
    {
      if (i == -2)
        checkTrimAir();
    }
  };
  static ElecAdapter eaContDc = new ElecAdapter(19,0.05f,seContDc);

  static SwitchEvent seMastTrim = new SwitchEvent()
  {
    void switching(int i)
    {
      if (i == -2)
        checkTrimAir();
    }
  };
  static ElecAdapter eaMastTrim = new ElecAdapter(19,0.05f,seMastTrim);


  static SwitchEvent seDoorHeat = new SwitchEvent()
  {
    void switching(int i)
    {}
  };
  static ElecAdapter eaDoorHeat = new ElecAdapter(19,0.05f,seDoorHeat);

  static SwitchEvent seAutoMan = new SwitchEvent()
  {
    void switching(int i)
    {}
  };
  static ElecAdapter eaAutoMan = new ElecAdapter(19,0.05f,seAutoMan);


  /**
   * Ignored unless instructorSet. Inside ±2400 with the trim switch off, manual is cleared and the
   * target set straight to 75. Otherwise, unless the loader is paused, the position maps to 75 +
   * i/220, clamped to 65 or 85 beyond ±2200; for example, 1100 gives 80. On the freighter this
   * knob is the master, and its change is passed on to upper deck and crew rest.
   */
  static SwitchEvent seSelFd = new SwitchEvent()
  {
    void switching(int i)
    {
      if (! Core.instructorSet)
        return;

      val = i;

      if (i > - 2400 && i < 2400)
      {
        if (BleedAir.seTrimAirSw.val == 0)
        {
          if (zone[zoneFd].manual)
          {
            zone[zoneFd].manual = false;
            zone[zoneFd].targFahrenhNew = 75;
            zone[zoneFd].targFahrenh = 75;
            EiuSystem.ecsTemperatureUpd.setRequest();
          }
          return;
        }
        if (! Core.loaderPaused)
        {
          i = i < -2200 ? 65 : i > 2200 ? 85 : 75 + i/220;

          zone[zoneFd].setTargNonCab(i);

          if (Option.isFreighter())
          {
            int m = masterFahrenhNew;
            masterFahrenhNew = i;
            m = masterFahrenhNew - m;
            zone[zoneUd].adjustTargByMasterAction(m);
            zone[zoneCr].adjustTargByMasterAction(m);
            sendGlob();
          }
        }
      }
      else
      {
        // Positions between 2400 and 2799 reach checkManual, which ignores them.
        zone[zoneFd].checkManual(i,75);
        if (Option.isFreighter())
        {
          masterFahrenhNew = 75;
          zone[zoneUd].setTarg75ByMasterAction();
          zone[zoneCr].setTarg75ByMasterAction();
          sendGlob();
        }
      }
    }
  };

  /**
   * Beyond ±2800 everything resets to 75 in manual; 2400 to 2799, or a paused loader inside ±2800,
   * does nothing. Otherwise the master becomes 75 + i/220. For example, -660 gives 72, so moving
   * from 75 passes -3 to each cabin zone.
   */
  static SwitchEvent seSelPass = new SwitchEvent()
  {
    void switching(int i)
    {
      if (! Core.instructorSet)
        return;

      val = i;

      if (Core.loaderPaused || i <= -2400 || i >= 2400)
      {
        if (i <= -2800 || i >= 2800)
        {
          masterFahrenhNew = 75;
          zone[zoneUd].setTarg75ByMasterAction();
          zone[zoneA].setTarg75ByMasterAction();
          zone[zoneB].setTarg75ByMasterAction();
          zone[zoneC].setTarg75ByMasterAction();
          zone[zoneD].setTarg75ByMasterAction();
          zone[zoneE].setTarg75ByMasterAction();
          sendGlob();
        }
      }
      else if (BleedAir.seTrimAirSw.val == 0 || ! BleedAir.anyPackOn)
        return;
      else
      {
        int m = masterFahrenhNew;
        masterFahrenhNew = i < -2200 ? 65 : i > 2200 ? 85 : 75 + i/220;
        m = masterFahrenhNew - m;
        zone[zoneUd].adjustTargByMasterAction(m);
        zone[zoneA].adjustTargByMasterAction(m);
        zone[zoneB].adjustTargByMasterAction(m);
        zone[zoneC].adjustTargByMasterAction(m);
        zone[zoneD].adjustTargByMasterAction(m);
        zone[zoneE].adjustTargByMasterAction(m);
        sendGlob();
      }
    }
  };
  static SwitchEvent seSelCargo = new SwitchEvent()
  {
    void switching(int i)
    {
      if (! Core.instructorSet)
        return;

      val = i;

      if (Core.loaderPaused || i <= -2400 || i >= 2400)
      {
        zone[zoneBulk].checkManual(i,60);
        zone[zoneLoDkCgoFwd].checkManual(i,60);
        zone[zoneLoDkCgoAft].checkManual(i,60);
      }
      else if (BleedAir.seTrimAirSw.val == 0 || BleedAir.cargoAirFlow == 0)
        return;
      else
      {
        // Maps to 60 + i/104; at ±2200 that is 60 ± 21, so the ends clamp to 39 and 81 without a
        // jump.
        i = i < -2200 ? 39 : i > 2200 ? 81 : 60 + i/104;

        zone[zoneBulk].setTargNonCab(i);
        zone[zoneLoDkCgoFwd].setTargNonCab(i);
        zone[zoneLoDkCgoAft].setTargNonCab(i);

      }
    }
  };

  static SwitchEvent seSelCgoMdFwd = new SwitchEvent()
  {
    void switching(int i)
    {
      if (! Core.instructorSet)
        return;

      val = i;

      if (Core.loaderPaused || i <= -2400 || i >= 2400)
        zone[zoneMnDkCgoFwd].checkManual(i,62);
      else if (BleedAir.seTrimAirSw.val == 0)
        return;
      else
      {
        // Maps to 62 + i/95; at ±2200 that is 62 ± 23, matching the clamps of 39 and 85.
        i = i < -2200 ? 39 : i > 2200 ? 85 : 62 + i/95;

        zone[zoneMnDkCgoFwd].setTargNonCab(i);
      }
    }
  };
  static SwitchEvent seSelCgoMdAft = new SwitchEvent()
  {
    void switching(int i)
    {
      if (! Core.instructorSet)
        return;

      val = i;

      if (Core.loaderPaused || i <= -2400 || i >= 2400)
        zone[zoneMnDkCgoAft].checkManual(i,62);
      else if (BleedAir.seTrimAirSw.val == 0)
        return;
      else
      {
        i = i < -2200 ? 39 : i > 2200 ? 85 : 62 + i/95;

        zone[zoneMnDkCgoAft].setTargNonCab(i);
      }
    }
  };
  static SwitchEvent seSelCgoLoFwd = new SwitchEvent()
  {
    void switching(int i)
    {
      if (! Core.instructorSet)
        return;

      val = i;

      if (Core.loaderPaused || i <= -2400 || i >= 2400)
        zone[zoneLoDkCgoFwd].checkManual(i,60);
      else if (BleedAir.seTrimAirSw.val == 0 || BleedAir.cargoAirFlow == 0)
        return;
      else
      {
        i = i < -2200 ? 39 : i > 2200 ? 81 : 60 + i/104;

        zone[zoneLoDkCgoFwd].setTargNonCab(i);
      }
    }
  };

  static SwitchEvent seSelCgoLoAft = new SwitchEvent()
  {
    void switching(int i)
    {
      if (! Core.instructorSet)
        return;

      val = i;

      if (Core.loaderPaused || i <= -2400 || i >= 2400)
        zone[zoneLoDkCgoAft].checkManual(i,60);
      else if (BleedAir.seTrimAirSw.val == 0 || BleedAir.cargoAirFlow == 0)
        return;
      else
      {
        i = i < -2200 ? 39 : i > 2200 ? 81 : 60 + i/104;

        zone[zoneLoDkCgoAft].setTargNonCab(i);
      }
    }
  };



  static SwitchEvent seSwZoneReset = new SwitchEvent()
  {
    void switching(int i)
    {
    }
  };

}
