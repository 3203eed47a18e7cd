/**
 * Models an aircraft fuel system as static state: nine tanks, pumps that spin toward a target rpm,
 * motorised valves that travel toward a commanded position, and the alert, status and light
 * outputs derived from them. Tank quantities, valve-open and imbalance flags, lagged quantities
 * and centre-pump delays are exchanged through Glob entries, as one packed bit integer and as
 * semicolon-separated strings. Most writes happen only when Network.notClient() holds, and every
 * node rebuilds its local state in the readGlob methods. Switch, power and sensor events store
 * their input and set managementUpd; runDelta then calls managementEvent once prestoSkip has
 * accumulated 333 of Core.delta, and managementEvent re-derives valve and pump commands and
 * message states. The run methods advance pump rpm, valve travel, lag quantities, refueling, fuel
 * temperature and timers, and configOptions sets the tank capacities that every quantity clamp
 * depends on.
 */
class Fuel 
{

   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;


   // display colours of valves and pumps
   static final int
      BLANK = 0,
      CYAN = 1, AMBER = 2, GREEN = 3;


   /**
    * Each flag is one bit of the shared fuel-bits integer. sendGlobBits sets or clears a single
    * flag with a read-modify-write, and readGlobBits decodes all of them back into gate flags,
    * valve open states, imbalance flags and inCruise.
    */
   static final int  // use bitwise ORs to combine
      BIT_GATE1_ON = 0x01,
      BIT_GATE3_ON = 0x02,

      BIT_VLVOPEN_X1 = 0x04,
      BIT_VLVOPEN_X2 = 0x08,
      BIT_VLVOPEN_X3 = 0x10,
      BIT_VLVOPEN_X4 = 0x20,

      BIT_VLVOPEN_AUX   = 0x40,
      BIT_VLVOPEN_STAB  = 0x80,
      BIT_VLVOPEN_SCAV  = 0x100,
      BIT_VLVOPEN_RESA  = 0x200,
      BIT_VLVOPEN_RESB  = 0x400,
      BIT_VLVOPEN_M1    = 0x800,
      BIT_VLVOPEN_M4    = 0x1000,

      BIT_IMBAL14       = 0x2000,
      BIT_IMBAL23       = 0x4000,
      BIT_IMBALSYM      = 0x8000,

      BIT_NOZZOPENL     = 0x10000,
      BIT_NOZZOPENR     = 0x20000,
      BIT_JETT_CLM3     = 0x40000,
      BIT_JETT_CRM2     = 0x80000,

      BIT_INCRUISE      = 0x100000;


	/**
	 * One tank. quantity is the amount accepted from the shared quantity string, and quantNew is
	 * the value that the next sendGlobQtyFinally publishes. lagQty trails quantity and is the
	 * value the messages and imbalance logic read, and eiuQty is lagQty rounded for the displays.
	 */
	static class Tank 
   {
	   int id, col;
      int eiuQty;  // lagged quantity as shown on the displays
      
      /**
       * maxQty stays at 999999 until configOptions calls checkMaxQty, so no clamp applies before
       * then.
       */
      int
         maxQty = 999999,
         quantNew; // 0.1 lbs units

      boolean
         amber = false; // imbalance or low quantity

      float
         quantity; // 0.1 lbs units

      /**
       * lagRate is multiplied by Core.deltaModeratoAcc in runModerato, so the lag per call grows
       * with the time step.
       */
      float 
         lagQty, // lagged fuel quantity, follows quantity slowly
         lagRate = 2.8e-05F;

      /**
       * Instructor field for this tank. postInit must set it before refreshInstructor,
       * checkAndSetFromGlob or configOptions run, because they call it without a check.
       */
      PTextField
         txtField;

	   Tank(int i)
      {
		   id = i;
	   }

	   void postInit(PTextField t) 
      {
         txtField = t;
	   }

	   /**
	    * Converts kg to 0.1 lb units: 4017 kg gives 4017 × 10 × 2.2046225 = 88559.7, rounded to
	    * 88560. A capacity of 0 gives maxQty 0, which later disables the text field.
	    */
	   void checkMaxQty(float f) 
      {
		   // f is the capacity in kg
		   maxQty = Math.round(f * 10 * 2.2046225F);
		   
		   // Only quantNew is lowered here. quantity itself is clamped when the published value
		   // comes back through checkAndSetFromGlob.
		   if (quantity > maxQty) 
         {
			   quantNew = maxQty;
         }
	   }
	   
	   void refreshInstructor() 
      {
         // Converts 0.1 lb units to whole pounds and then divides by Option.lbsFac. For example,
         // 292928 gives 29293 when lbsFac is 1.
         txtField.setText(Integer.toString(Math.round(quantity * .1f / Option.lbsFac)));
	   }
	
	   void checkAndSetFromGlob(int i) 
      {
         // The field can be edited only while no refuel preselect is running and the tank has a
         // capacity above zero.
         txtField.setEnabled(! preselectActive && maxQty > 0);
         
         // Out-of-range input is clamped into 0..maxQty and qtyExcessUpd is raised, so readGlobQty
         // republishes the corrected string. For example, 100000 sent to a tank with maxQty 88560
         // is stored as 88560.
         if (i < 0) 
         {
            i = 0;
            qtyExcessUpd = true;
         }
         else if (i > maxQty) 
            {
                i = maxQty;
                qtyExcessUpd = true;
            }

		   
            // Both quantity and quantNew change only when the value differs, which keeps the next
            // published string consistent with what was accepted.
            if (quantity != i) 
            {
                quantity = i;
                quantNew = Math.round(quantity);

				
                // The text is left alone while the instructor is typing into the field, so the
                // user's edit is not overwritten.
                if (!txtField.hasFocus()) 
                    txtField.setText(Integer.toString(Math.round(i * .1f / Option.lbsFac)));
            
            }
	   }
	   
	   
	   void checkAndSetLagFromGlob(int i) 
      {
         // Uses the same 0..maxQty clamp as checkAndSetFromGlob, but raises no flag, so a clamped
         // lag value is not republished.
         lagQty = i < 0 ? 0 : i > maxQty ? maxQty : i;
	   }


	   void resetLag() 
      {
		   // Snaps the lag to quantNew, the value about to be published, so the display jumps
		   // instead of trailing slowly.
		   lagQty = quantNew;
	   }
	   

	   // used when the fuel flow rate is not realistic (simRate != 1)
	   void runModeratoFast()
      { 
         // The smoothing is skipped and the lag equals quantity at once. eiuQty is lagQty/1000
         // before the lbsFac division, so 292928 becomes 293.
         lagQty = quantity; 
         eiuQty = Math.round(lagQty * .001f / Option.lbsFac) ; 
      }
	   void runModerato()
      {
		   // Calc.getMinLimitedExpo receives the target quantity, the current lag and two step
		   // parameters, both proportional to Core.deltaModeratoAcc.
		   lagQty = Calc.getMinLimitedExpo(quantity, lagQty, Core.deltaModeratoAcc * lagRate, Core.deltaModeratoAcc * .02f, 1f);
		   eiuQty = Math.round(lagQty * .001f / Option.lbsFac);
	   }

	}  

	/**
	 * The nine tanks, in the same order as the fields of the shared quantity and lag strings
	 * written and parsed below.
	 */
	static Tank
		tankM1 = new Tank(1),
		tankM2 = new Tank(2),
		tankM3 = new Tank(3),
		tankM4 = new Tank(4),
		
		tankR2 = new Tank(5),
		tankR3 = new Tank(6),
		
		tankCe = new Tank(7),
		tankSt = new Tank(8),
		tankAu = new Tank(9);



	/**
	 * A power node that can be shared by several pumps. Pump.isPowered requires
	 * cont.eaPow.isPowered, so losing one control stops every pump attached to it.
	 */
	static class PumpControl 
   {
	   int id;
	
	   SwitchEvent
		   sePow = new SwitchEvent() { void switching(int i) { } };
	   
	   ElecAdapter 
		   eaPow = new ElecAdapter(17, .1f, sePow);

	   PumpControl(int i) 
      {
		   id = i;
	   }
	}

	/**
	 * Pairs of pumps share one control; for example, contBoostAf1Fwd4 feeds pumpMnAf1 and
	 * pumpMnFw4. powerEvent derives the power of contBoostAft2Sum instead of reading it from its
	 * own adapter.
	 */
	static PumpControl
		contBoostAf1Fwd4 = new PumpControl(1),
		contBoostAf2Fwd3 = new PumpControl(2),
		contBoostAf3Fwd2 = new PumpControl(3),
		contBoostAf4Fwd1 = new PumpControl(4),
		
		contOvrdJettCtrL = new PumpControl(5),
		contOvrdJettCtrR = new PumpControl(6),
		contOvrdJettAf23 = new PumpControl(7),
		contOvrdJettFw23 = new PumpControl(8),
		
		contAuxSystem = new PumpControl(9),
		contBoostAft2Sum = new PumpControl(0);





	/**
	 * One pump. rpmAct moves toward rpmTarg each runModerato call, pressLow reflects the switch,
	 * tank level and rpm, and col is the display colour that updateRpmStatus picks.
	 */
	static class Pump 
   {
	   boolean
		   rpmMatching,
		   isApuPump = false,
		   fail, 
		   managementWantsItToRun = true, 
		   pressLow, pressLowNew, 
		   extraPowOn = true,
		   flowOn;

	   int id;
	   int gIdx; // global index of the pump light
	   int col;
	   /**
	    * The constructor replaces this per id range. The same threshold decides isPumping and
	    * isNotMaxPress, together with rpm.
	    */
	   int lowPressMinimum = 500; 
      int ffFloor;

	   float 
		   fuelFlow, 
		   rpmAct, rpmTarg, 
		   rpmTargRef = 3000;
	
	   Tank 
		   tank;
	   PumpControl 
		   cont;

		/**
		 * Stores the switch position, recomputes the rpm target and requests a management pass.
		 */
		SwitchEvent seSw = new SwitchEvent()
      {
         void switching(int i) 
         {
            val = i;
            checkPmpCommand();

            // low pressure until the pump has spun up
            if (val != 0 && managementWantsItToRun)
			      pressLow = true;
            
            // A switch change can alter advisories and lights, so managementEvent has to run
            // again.
            managementUpd = true;
         }

      };      

		/**
		 * Only the -2 event, a power change, re-evaluates the command; other values are ignored.
		 */
		SwitchEvent sePow = new SwitchEvent()
      {
         void switching(int i)  {  if (i == -2) checkPmpCommand();  }

      };
	   
	   /**
	    * Current reported through setStdAmperage while the pump runs at its target rpm; 0 is
	    * reported otherwise.
	    */
	   static final float AC_AMP = 29.850746F;
	   ElecAdapter 
		   eaPow = new ElecAdapter(87, AC_AMP, sePow);



	   /**
	    * Sets the reference rpm and low-pressure threshold from the id, which therefore has to
	    * follow the numbering used in the pump list.
	    */
	   Pump(int i, PumpControl pc, Tank t, int gi) 
      {
		   id = i;
		   
		   // The switch of the pump with id 19 starts on, so manageRun alone decides whether it
		   // runs.
		   if (id == 19) // scavenge pump
			   seSw.val = 1;
		   cont = pc;
		   tank = t;
		   
		   gIdx = gi;

		   // For example, id 7 gives 3000 − 700 = 2300 and id 13 gives 3000 − 300 = 2700. Ids from
		   // 17 up are set to 5000 below.
		   rpmTargRef -= id % 10 * 100; // slightly different rpm per pump

		   // Thresholds by id: 9–12 use 70000, 13–14 use 20000, 15–16 use 1100, 17 and above use
		   // 30, and 1–8 keep 500.
		   if (id >= 9 && id <= 12) 
		      lowPressMinimum = 70000;
		   else 
      {
		      if (id == 13 || id == 14) 
			      lowPressMinimum = 20000;
            else
            {
               if (id == 15 || id == 16) 
                  lowPressMinimum = 1100;
               else
                  if (id >= 17) 
                  {
				         lowPressMinimum = 30;
				         rpmTargRef = 5000;
                  }
            }
		   }
         ffFloor = lowPressMinimum - 5;
	   }

	   /**
	    * All four conditions must hold: the shared control powered, the pump's own adapter
	    * powered, no failure, and extraPowOn, which the stabiliser transfer events switch.
	    */
	   boolean isPowered() { return cont.eaPow.isPowered && eaPow.isPowered && ! fail && extraPowOn; }  
      /**
       * True while the pump is spinning up or the tank is below lowPressMinimum. This is the exact
       * negation of isPumping.
       */
      boolean isNotMaxPress() { return rpmAct < rpmTargRef || tank.quantity < lowPressMinimum; }
	   /**
	    * A status message needs the pump switched on; a pump turned off raises none, however low
	    * its pressure.
	    */
	   boolean hasStatusMsgMainPump() { return isNotMaxPress() && seSw.val != 0; }

      /**
       * True only at or above the reference rpm with the tank holding at least lowPressMinimum.
       */
      boolean isPumping() { return rpmAct >= rpmTargRef && tank.quantity >= lowPressMinimum; }

      /**
       * Read-modify-write of bit 0x100 in the entry at gIdx. Clearing masks with 0x7FFFFEFF, which
       * drops bit 0x100 and the top bit and keeps the rest.
       */
      void setGlobLight(boolean alert)
      {
		   if (alert)
		      Glob.qh[gIdx].transfer(Glob.qh[gIdx].transfer(0,'r',0) | 0x100, 'w',1);
		   else
		      Glob.qh[gIdx].transfer(Glob.qh[gIdx].transfer(0,'r',0) & 0x7F_FF_FE_FF, 'w',1);
	   }

	   /**
	    * Records the management request and recomputes the target, so the change takes effect on
	    * the next runModerato.
	    */
	   void manageRun(boolean runIt)
      {
		   managementWantsItToRun = runIt;
       checkPmpCommand();
	   }

	   
	   /**
	    * Precedence groups this as (switch on and management wants it) or (APU pump while
	    * FuelFlow.apuRunning). An APU pump therefore runs with the APU even when its switch is
	    * off.
	    */
	   void checkPmpCommand() 
      {
		   if ((seSw.val != 0 && managementWantsItToRun) || 
			   isApuPump && FuelFlow.apuRunning)
         {
			   rpmTarg = rpmTargRef;
         }
		   else
         {
			   rpmTarg = 0;
         }
		   
		   updateRpmStatus();
	   }


	   /**
	    * Sets the colour and current draw from whether rpm has reached its target. At target with
	    * the switch off the pump is blank and draws nothing; at target above zero it draws AC_AMP
	    * and is green, or amber while pressLow.
	    */
	   void updateRpmStatus() 
      {
		   // Exact float equality. It holds once Calc.getLinear lands rpmAct on rpmTarg.
		   if (rpmTarg == rpmAct) 
         {
			   rpmMatching = true;
			   
			   if (seSw.val == 0) 
            {
				   eaPow.setStdAmperage(0f, 0);
				   col = BLANK;
            }
			   else 
            {
				if (rpmTarg > 0) 
               {
					   eaPow.setStdAmperage(AC_AMP, 0);
					   col = pressLow ? AMBER : GREEN ;
               }
					   
				   else 
               {
					   eaPow.setStdAmperage(0f, 0);
					   
					   if (seSw.val == 0) 
						   col = rpmAct > 0 ? AMBER : BLANK;
					   else 
								if (! managementWantsItToRun) 
                  {
									col = pressLow ? AMBER : CYAN;
								}
                  else 
                  {
									col = AMBER;
                  }
					   
				   }
            }
         }
		   else 
         {
			   // While spinning up or down the pump always shows amber and reports no current.
			   rpmMatching = false;
			   col = AMBER;
			   eaPow.setStdAmperage(0f, 0);
			   }	   
	   }


	   /**
	    * Unpowered pumps are driven toward 0 rpm whatever their target, so the spin-down is
	    * gradual.
	    */
	   void runModerato() 
      {
		
		   rpmAct = Calc.getLinear(isPowered() ? rpmTarg : 0, rpmAct, sysModeratoAcc) ;
		   


		   // Precedence groups this as (switch on and tank below minimum) or (rpm not at target).
		   // A pump that is switched off but still spinning down therefore also counts as low
		   // pressure.
		   pressLowNew = seSw.val != 0 && (tank.quantity < lowPressMinimum) || rpmTarg != rpmAct;

		   // Acts only on a change of state, so the colour and managementUpd are touched once per
		   // transition.
		   if (pressLow != pressLowNew) 
         {
			   pressLow = pressLowNew;
			   
			   if (pressLow)
				   col = AMBER;
			   else
				   rpmAct += 1;
			   
            managementUpd = true;		
		   }


		   // Re-runs the status only when the at-target state flips, so the current draw and
		   // colour follow spin-up and spin-down edges.
		   if (rpmMatching != (rpmTarg == rpmAct)) 
         {
			   updateRpmStatus();
			   managementUpd = true;
		   }
		   }
	}


	/**
	 * The id chosen here sets each pump's thresholds and rpm. pumpMnAf2 uses contBoostAft2Sum,
	 * whose power powerEvent derives, and pumpScavenge gets light index 0.
	 */
	static Pump
		pumpMnFw1  = new Pump(1, contBoostAf4Fwd1, tankM1, Glob.qFuelMain1Fwd),
		pumpMnAf1  = new Pump(2, contBoostAf1Fwd4, tankM1, Glob.qFuelMain1Aft),
		
		pumpMnFw2  = new Pump(3, contBoostAf3Fwd2, tankM2, Glob.qFuelMain2Fwd),
		pumpMnAf2  = new Pump(4, contBoostAft2Sum, tankM2, Glob.qFuelMain2Aft),
		
		pumpMnFw3  = new Pump(5, contBoostAf2Fwd3, tankM3, Glob.qFuelMain3Fwd),
		pumpMnAf3  = new Pump(6, contBoostAf3Fwd2, tankM3, Glob.qFuelMain3Aft),
		
		pumpMnFw4  = new Pump(7, contBoostAf1Fwd4, tankM4, Glob.qFuelMain4Fwd),
		pumpMnAf4  = new Pump(8, contBoostAf4Fwd1, tankM4, Glob.qFuelMain4Aft),


		pumpOvJtFw2 = new Pump(9, contOvrdJettFw23, tankM2, Glob.qFuelOvrd2Fwd),
		pumpOvJtAf2 = new Pump(10, contOvrdJettAf23, tankM2, Glob.qFuelOvrd2Aft),
		pumpOvJtFw3 = new Pump(11, contOvrdJettFw23, tankM3, Glob.qFuelOvrd3Fwd),
		pumpOvJtAf3 = new Pump(12, contOvrdJettAf23, tankM3, Glob.qFuelOvrd3Aft),
		pumpOvJtCtrL = new Pump(13, contOvrdJettCtrL, tankCe, Glob.qFuelCtrL),
		pumpOvJtCtrR = new Pump(14, contOvrdJettCtrR, tankCe, Glob.qFuelCtrR),

		pumpStabL = new Pump(15, contOvrdJettCtrL, tankSt, Glob.qFuelStabL),
		pumpStabR = new Pump(16, contOvrdJettCtrR, tankSt, Glob.qFuelStabR),

		pumpAuxL = new Pump(17, contAuxSystem, tankAu, Glob.qFuelAuxL),
		pumpAuxR = new Pump(18, contAuxSystem, tankAu, Glob.qFuelAuxR),

		pumpScavenge = new Pump(19, contOvrdJettCtrL, tankCe, 0); 




	/**
	 * A motorised valve. vlvPosAct travels toward vlvPosTarg (openRef or 0), and isOpen turns true
	 * only when the position equals openRef exactly. Changes are published as bitRef in the shared
	 * fuel bits.
	 */
	static class Valve 
   {

	   int bitRef, colEx, col;

	   /**
	    * globLtIdx −1 means the valve has no light. openRef is the fully open position, and
	    * lightBit is the bit set in the light entry on disagreement.
	    */
	   int globLtIdx = -1, openRef = 4000, lightBit = 0x80;

	   float fuelFlow;

	   float vlvPosTarg, vlvPosAct;
	   float vlvMotionRate = 1; // 2 when closing

	   boolean isOpen,
		   isOpenNew,
		   managementWantsToOpen = true;
	
		/**
		 * Switch handler: stores the position and recomputes the target position.
		 */
		SwitchEvent seSw = new SwitchEvent()
      {
         void switching(int i) 
         {
            val = i;
            checkVlvCommand();

         }

      };

		/**
		 * Only the -2 event, a power change, re-evaluates the command.
		 */
		SwitchEvent seVlvPow = new SwitchEvent()
      {

         void switching(int i) {  if (i == -2) checkVlvCommand();  }

      };

	   ElecAdapter 
		   eaVlvPow = new ElecAdapter(17, .2f, seVlvPow);

  
      /**
       * Valves built this way have their switch value fixed on, so only manageOpen decides the
       * target. valveHydMec passes 0 as bitRef, so it never writes a shared bit.
       */
      Valve(int i)  // no light, no physical switch
      {
         bitRef = i;
         seSw.val = 1;
      }

      /**
       * The switch value is left as the SwitchEvent default, so the physical switch drives it.
       */
      Valve(int i, int gi) // with light
      {
         bitRef = i; 
         globLtIdx = gi;
         
         // These valves travel to 4200 instead of 4000, so they take proportionally longer to
         // report open.
         if (bitRef == BIT_VLVOPEN_X2 || bitRef == BIT_VLVOPEN_M4) 
            openRef = 4200;

         // The nozzle valves use bit 0x100 of their light entry instead of 0x80.
         if (bitRef == BIT_NOZZOPENL || bitRef == BIT_NOZZOPENR)
            lightBit = 0x100;
      }


	   void situLoadInit() { }

	   /**
	    * Amber means the valve is not at its target or is unpowered, which is the disagree
	    * condition.
	    */
	   boolean disagr() { return col == AMBER; }
	   /**
	    * An unpowered valve is treated as open. This suppresses the engine pressure cautions and
	    * affects anyXfeedOpen and aXfeedConfig.
	    */
	   boolean saysOpen() { return isOpen || ! eaVlvPow.isPowered; }
		
	   /**
	    * Applies the shared bit to isOpen on every node. The commanded target is left untouched.
	    */
	   void processBitSetting(int b) 
      {
	
		if ((b & bitRef) != 0)
		{
		    isOpen = true;

		    // While Core.loaderPaused, the position snaps to match the bit, so a loaded situation
		    // does not animate valve travel.
		    if (Core.loaderPaused)
			    vlvPosAct = openRef;

		}

	    else 
	    {
		    isOpen = false;

		    if (Core.loaderPaused)
			    vlvPosAct = 0;
	
		}
        
	   }

  
	   /**
	    * Clears the local state and the shared bit, then commands the valve closed.
	    */
	   void resetOpenBit() 
      {
		   isOpen = false;
		   
		   // bitRef > 0 skips valveHydMec, and only a non-client writes shared bits.
		   if (bitRef > 0 && Network.notClient())
			   sendGlobBits(false, bitRef);
		   
		   manageOpen(false);
	   } 
	   

	   void manageOpen(boolean openIt) 
       {
		   managementWantsToOpen = openIt;
		   checkVlvCommand();
	   }

	   /**
	    * Opening needs both the switch and management. Closing runs at twice the rate, so a full
	    * close of 4000 takes half the time of an open.
	    */
	   void checkVlvCommand() 
       {
		   if (seSw.val != 0 && managementWantsToOpen) 
          {
			   vlvPosTarg = openRef;
			   vlvMotionRate = 1;
          }
		   else 
          {
			   vlvPosTarg = 0;
			   vlvMotionRate = 2f;
          }
	   }

	   /**
	    * Advances the position, derives colour and open state, and publishes changes.
	    */
	   void runModerato() 
       {	
		   // An unpowered valve keeps its position, and the next line then shows it amber.
		   if (eaVlvPow.isPowered)
			   vlvPosAct = Calc.getLinear(vlvPosTarg, vlvPosAct, sysModeratoAcc * vlvMotionRate) ;

		   col = vlvPosAct == vlvPosTarg && eaVlvPow.isPowered ? GREEN : AMBER;
		   // Exact equality with openRef: a valve halfway through its travel reports closed.
		   isOpenNew = vlvPosAct == openRef;
		    
		   // Before Core.situLoadedTime passes 3 nothing is recorded, so colEx stays stale and the
		   // change is picked up on the first call after that time.
		   if ((colEx != col || isOpen != isOpenNew) && Core.situLoadedTime > 3) 
           {
			   colEx = col;
			   isOpen = isOpenNew;
			   
			   // Clients keep their local colEx and isOpen but leave the shared bit and light
			   // entry to the non-client.
			   if (Network.notClient()) 
               {

				   if (bitRef > 0)
					   sendGlobBits(isOpen, bitRef);

				   // globLtIdx is −1 for valves built without a light, so only the crossfeed and
				   // nozzle valves reach this.
				   if (globLtIdx > 0)
               {
					   if (disagr())
						   Glob.qh[globLtIdx].transfer(Glob.qh[globLtIdx].transfer(0,'r',0) | lightBit, 'w',1);
					   else
						   Glob.qh[globLtIdx].transfer(Glob.qh[globLtIdx].transfer(0,'r',0) & (0x7F_FF_FF_FF - lightBit), 'w',1);
               }
            }               			 			
			   
			   managementUpd = true;				
		   }
	   }
	}

	/**
	 * The two-argument valves have lights; the rest are driven only by management and shared bits.
	 */
	static Valve
	   valveX1 = new Valve(BIT_VLVOPEN_X1, Glob.qFuelXfeed1),
	   valveX2 = new Valve(BIT_VLVOPEN_X2, Glob.qFuelXfeed2),
	   valveX3 = new Valve(BIT_VLVOPEN_X3, Glob.qFuelXfeed3),
	   valveX4 = new Valve(BIT_VLVOPEN_X4, Glob.qFuelXfeed4),

	   valveAux = new Valve(BIT_VLVOPEN_AUX),
	   valveStab = new Valve(BIT_VLVOPEN_STAB),
	   valveScav = new Valve(BIT_VLVOPEN_SCAV),
      valveHydMec = new Valve(0),

	   valveResA = new Valve(BIT_VLVOPEN_RESA), 
	   valveResB = new Valve(BIT_VLVOPEN_RESB), 

	   valveMain1 = new Valve(BIT_VLVOPEN_M1), 
	   valveMain4 = new Valve(BIT_VLVOPEN_M4), 

	   valveNozzL = new Valve(BIT_NOZZOPENL, Glob.qJettNozzleL), 
	   valveNozzR = new Valve(BIT_NOZZOPENR, Glob.qJettNozzleR), 

	   valveJettClM3 = new Valve(BIT_JETT_CLM3),
	   valveJettCrM2 = new Valve(BIT_JETT_CRM2);   



	/**
	 * Power-change handler for the left stabiliser transfer supply. The stab valve is powered
	 * while either side is, and the left stab pump is enabled only by its own side.
	 */
	static SwitchEvent
	seTransStabL = new SwitchEvent() 
	{


		void switching(int i) 
		{
			if (i == -2) // power change
			{
				// The same assignment appears in the right handler, so either event yields the
				// same combined result.
				valveStab.eaVlvPow.isPowered = eaTransStabL.isPowered || eaTransStabR.isPowered;
				
				pumpStabL.extraPowOn = eaTransStabL.isPowered;
				pumpStabL.setGlobLight(pumpStabL.pressLow && eaTransStabL.isPowered);
			}
		}


	};   



	/**
	 * Built with no updater; init() attaches seTransStabL and seTransStabR, so power events before
	 * init reach no handler.
	 */
	static ElecAdapter
	eaTransStabL = new ElecAdapter(17, .2f, null) , // updater set in init()
	eaTransStabR = new ElecAdapter(17, .2f, null);

	    


	static SwitchEvent
	seTransStabR = new SwitchEvent() 
	{


	void switching(int i) 
	{
		if (i == -2) // power change
		{
			valveStab.eaVlvPow.isPowered = eaTransStabL.isPowered || eaTransStabR.isPowered;
			pumpStabR.extraPowOn = eaTransStabR.isPowered ;
			pumpStabR.setGlobLight(pumpStabR.pressLow && eaTransStabR.isPowered);
		}
	}
	};



	static SwitchEvent
		seApuDcPump = new SwitchEvent()
   {


		void switching(int i) { } 




	   };


	/**
	 * Its updater does nothing; runModerato reads isPowered directly to decide apuGetsFuel.
	 */
	static ElecAdapter
		eaApuDcPump = new ElecAdapter(17, .2f, seApuDcPump);    



	/**
	 * A power change on either jettison controller only requests a management pass, which
	 * re-evaluates jettArmed and the jettison messages.
	 */
	static SwitchEvent
		seJettContA = new SwitchEvent()
    {


		void switching(int i) { if (i == -2) managementUpd = true; } 

	};


	static ElecAdapter
		eaJettContA = new ElecAdapter(17, .2f, seJettContA);    



	static SwitchEvent
	seJettContB = new SwitchEvent()
    {

		void switching(int i) { if (i == -2) managementUpd = true; } 

	};


	static ElecAdapter
	eaJettContB = new ElecAdapter(17, .2f, seJettContB);    





   /**
    * Adapters without updaters. powerEvent reads their isPowered values to derive anyCardPowered
    * and anyFqisPowered.
    */
   static ElecAdapter
   eaFsmCh1 = new ElecAdapter(17, .2f, null),
   eaFsmCh2 = new ElecAdapter(17, .2f, null),
   eaFsmCardA = new ElecAdapter(17, .2f, null),
   eaFsmCardB = new ElecAdapter(17, .2f, null),
   eaQty1 = new ElecAdapter(17, .2f, null),
   eaQty2 = new ElecAdapter(17, .2f, null);


	static SwitchEvent
	seEicasIntfc = new SwitchEvent()
   {
		void switching(int i) 
      {
			if (i == -2) 
				managementUpd = true;
		} 
	};


	static ElecAdapter
	eaEicasIntfc = new ElecAdapter(17, .2f, seEicasIntfc); 
	 
 	

   /**
    * Stores the switch position; managementEvent reads it for the scavenge-pump advisory.
    */
   static SwitchEvent
   seSwScavengeElec = new SwitchEvent()
   {
      void switching(int i)
      {
         val = i;
         managementUpd = true;
      } 
   };


 	static SwitchEvent
	seSwTransferAux = new SwitchEvent()
   {
		void switching(int i) 
      {
			val = i;
			managementUpd = true;
		} 
	};
	  

	/**
	 * Moving to a non-zero position after the situation has loaded clears both reserve valve bits
	 * and closes them. checkValveRes then reopens them if its conditions allow.
	 */
	static SwitchEvent 
	seSwTransferRes = new SwitchEvent()
   {
		void switching(int i) 
      {
			// All three must hold: situation loaded, a real change, and a non-zero target
			// position.
			if (Core.situLoadedTime > 0 && val != i && i != 0) 
         {
            valveResA.resetOpenBit();
            valveResB.resetOpenBit();

			}

			val = i;
			managementUpd = true;
		}
	};
	
	
	static SwitchEvent 
	seSwTransferM14 = new SwitchEvent()
   {
		void switching(int i) 
      {
			val = i;
			managementUpd = true;
		} 
	};

	/**
	 * Maps the selector to the active controller and the MLW mode. With the MLW option, positions
	 * 0 and 1 choose controller 1, position 2 none, and 3 or higher controller 2; MLW is on at 1
	 * and 3.
	 */
	static SwitchEvent
	seSelJettCont = new SwitchEvent()
   {
		void switching(int i) 
      {

			val = i;

			if (Option.jettisonMlw != 0)  
            {
				
            mlwOn = val == 1 || val == 3;
				jettControllerAct = val < 2 ? 1 : val > 2 ? 2 : 0;
				
			   }

			else {

				// Without the option, position 0 means no controller, 1 means controller 1 and
				// anything higher means controller 2.
				mlwOn = false;
				jettControllerAct = val > 1 ? 2 : val; 
         
			   }

			// Recomputes the remain target, which changes only while a controller is active.
			setFuelToRemain();

		}

	};


	static SwitchEvent 
	seSelFuelRemain = new SwitchEvent()
   {
		void switching(int i) 
      {
			val = i;
			setFuelToRemain();

		}

	};
	

	/**
	 * preselect is in pounds, compared with totalFuelLimit and with totalQty/10, and preselectNew
	 * is the value to publish. flaps is −1 until updateFlapStatus runs.
	 */
	static int
		freezingPoint, // 1/100 deg C

		preselect, preselectNew,
		
		totalFuelLimit, totalFuelLimit10,

		fuelBlitz = 12,

		flaps = -1,

		scavMonitorTimer;

		 


	/**
	 * managementUpd is set by any event that requires managementEvent to run, and runDelta clears
	 * it when the pass runs. imbal14, imbal23, imbalSym and inCruise mirror shared bits and change
	 * only in readGlobBits.
	 */
	static boolean
		preselectActive, preselectActiveNew,

		updGlobQty,

		allegroSkip,

		qtyExcessUpd,

		fuelingPowered,

		anyCardPowered,
		anyXfeedOpen,
		fuelingStab, fuelingAux,

		ground,

		fsmcGate3on,
		fsmcGate1on,

		anyFqisPowered,


		imbal14, imbal23, imbalSym,

		tempShown,

		managementUpd, inCruise, apuGetsFuel = true,

		resXfrArmed, scavElecArmed, jettArmed,
   
		belowRemainFlash, compactRefresh, 
      
		drawJettPumpsMagenta,

		mlwOn, aboveRemain;

	/**
	 * totalQty and totalQtyLag are sums over all nine tanks in 0.1 lb units. flapTkofDelay counts
	 * down from 40000, and inCruiseTimer runs from 0 to 600.
	 */
	static float 
		totalQty,
		totalQtyLag,

		simRate,

		refuelRate, flapTkofDelay, fuelTemp100, // fuel temperature in 1/100 deg C

      fuelToRemain, 
      
      inCruiseTimer;

	/**
	 * jettControllerAct is 0 (none), 1 (controller A) or 2 (controller B). belowRemainTimer and
	 * belowFlashTimer count in Core.delta steps.
	 */
	static int
		fuelTemp,

		jettControllerAct,
		fuelToRemainDisp,
		timeToJettison, belowRemainTimer, belowFlashTimer;
      

	/**
	 * Time step for pump rpm and valve travel. runModerato sets it on each call, and it is scaled
	 * up when simRate is 100.
	 */
	static float
		sysModeratoAcc; 

   static boolean mainTanksEqual; 
	
   /**
    * Each delay runs from 0 to 1200 in runCwtDelays. density is set only when a refuel stops.
    */
   static int 
      cwtPmpDelayL, cwtPmpDelayR, cwtPmpDelayFinal,

      density;

   static float suppliedLitres, lbsBefore; 

   static int fuelTempAlert; 
   
   static boolean eicasLinked;



   static float 
      msgTimerFuelLoStabL,  msgTimerFuelLoStabR,
      msgTimerFuelLowCtrL, msgTimerFuelLowCtrR;


	/**
	 * Negative values count toward 0 airborne, positive values count up to 12000, and 0 means not
	 * equal. mainTanksEqual is true whenever the timer is non-zero.
	 */
	static int mnTnksEqualTimer;




	/**
	 * Must run before stab transfer power events arrive. It also marks pumpMnAf2 as the APU pump,
	 * so checkPmpCommand runs it whenever the APU runs.
	 */
	static void init() 
   {
      eaTransStabL.setUpdater(seTransStabL);
      eaTransStabR.setUpdater(seTransStabR);

      pumpMnAf2.isApuPump = true;
	}

		 


	/**
	 * Rebuilds local state from the shared entries after a situation load. Each read is followed
	 * by isUpdated() on the same entry, the call the run methods poll before re-reading it.
	 */
	static void situLoadInit() 
   {
		// The stored timer sets mainTanksEqual and is handed to the instructor analysis display.
		mnTnksEqualTimer = Glob.qi[Glob.qiMainTanksEqual].transfer(0,'r',0); Glob.qi[Glob.qiMainTanksEqual].isUpdated();

		mainTanksEqual = mnTnksEqualTimer != 0; 

		Core.instructor.iAnalysis.iAnalyseMisc.tankToEngTimer(mnTnksEqualTimer); 

		readGlobCwtDelays();
		        
		Glob.qs[Glob.qsFuelCwtTd].isUpdated();

		scavMonitorTimer = 0;


		flapTkofDelay = Glob.qi[Glob.qiFuelFlapDelay].transfer(0,'r',0);

		updateFlapStatus(Flaps.eiuLever);

		// readGlobStartStop ends by calling readGlobQty, so the quantities are parsed twice during
		// a load.
		readGlobStartStop();

		Glob.qi[Glob.qiRefueling].isUpdated();

		// Reads valve, gate and imbalance bits, which also set the crossfeed 2 and 3 commands from
		// gate 1.
		readGlobBits();

		Glob.qi[Glob.qiFuelBits].isUpdated();
	
		readGlobType();

		Glob.qi[Glob.qiFuelType].isUpdated();

		readGlobFlow();
		
		Glob.qi[Glob.qiFuelFlow].isUpdated();

		readGlobQty();

		Glob.qs[Glob.qsFuelQty].isUpdated();


		readGlobQtyLag();

		Glob.qs[Glob.qsFuelLag].isUpdated();


		valveX1.situLoadInit();
		valveX2.situLoadInit();
		valveX3.situLoadInit();
		valveX4.situLoadInit();

		valveStab.situLoadInit();

		// Without the hydromechanical pump, the scavenge valve and pump commands are re-issued
		// from the loaded open bit, so they do not start from stale requests.
		if (Option.fuelHydMecPmp == 0)
      {
			valveScav.manageOpen(valveScav.isOpen);
			pumpScavenge.manageRun(valveScav.isOpen);
      }



    belowRemainFlash = true;

	EngineFuel.cont1.noFuel = false;
	EngineFuel.cont2.noFuel = false;
	EngineFuel.cont3.noFuel = false;
	EngineFuel.cont4.noFuel = false;

	apuGetsFuel = true;

    // runDelta runs managementEvent only when managementUpd is set. With prestoSkip at 999 the
    // first pass is not delayed by the 333 accumulation.
    prestoSkip = 999; // run managementEvent() at once
   }		


	/**
	 * Writes the current flap delay, lag quantities and centre-pump delays back to the shared
	 * entries, so a saved situation carries them.
	 */
	static void updateSituStartVars()
   {
      Glob.qi[Glob.qiFuelFlapDelay].transfer(Math.round(flapTkofDelay), 'w', 0);
      sendGlobQtyLagFinally();
      sendGlobCwtDelays();
   }


	/**
	 * Applies the aircraft options: tank capacities in kg, stab and aux availability, the APU pump
	 * choice, and the derived total limit. Tanks that are switched off get capacity 0.
	 */
	static void configOptions() 
   {
		tankCe.checkMaxQty(52163);

		tankM2.checkMaxQty(38128);
		tankM3.checkMaxQty(38128);

      if (Option.engineModel == 0) 
      {
			tankM1.checkMaxQty(13287);
			tankM4.checkMaxQty(13287);
			}

		else
      {
			tankM1.checkMaxQty(13621);
			tankM4.checkMaxQty(13621);
			}

		tankR2.checkMaxQty(4017);
		tankR3.checkMaxQty(4017);

		// Without the stab tank, the valve and pumps are forced idle and every stab message is
		// removed. The shared bit and message deletion are done only by a non-client.
		if (Option.fuelHst == 0) 
      {
			tankSt.checkMaxQty(0);
			tankSt.txtField.setEnabled(false);
			
			valveStab.vlvPosAct = 0;
			pumpStabL.rpmAct = 0;
			pumpStabR.rpmAct = 0;


			if (Network.notClient()) 
         {
				sendGlobBits(false, BIT_VLVOPEN_STAB);
				
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPmpStbL);
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPmpStbR);
				
				EiuSystem.delStat(EiuSystem.messages.sFuelPmpStabL);
				EiuSystem.delStat(EiuSystem.messages.sFuelPmpStabR);
				
				EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabL);
				EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabR);
				
				EiuSystem.delCaut(EiuSystem.messages.cFuelPresStabL);
				EiuSystem.delCaut(EiuSystem.messages.cFuelPresStabR);
         }
		   }
		else 
      {
			tankSt.checkMaxQty(10029);
			tankSt.txtField.setEnabled(true);
			}

		if (Option.fuelAux == 0) 
      {
			tankAu.checkMaxQty(0);
			tankAu.txtField.setEnabled(false);
			
			EiuSystem.delAdvi(EiuSystem.messages.aFuelAuxL);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelAuxR);
			}

		else {
			tankAu.checkMaxQty(9750);
			tankAu.txtField.setEnabled(true);
			}


		// The option decides which pump feeds the APU. Without the hydromechanical pump pumpMnAf3
		// stops being an APU pump; with it the scavenge valve and pump are zeroed instead.
		if (Option.fuelHydMecPmp == 0) 
      {
			valveHydMec.vlvPosAct = 0;
			valveHydMec.isOpen = false;
			pumpMnAf3.isApuPump = false;
			}

		else 
      {
			EiuSystem.delStat(EiuSystem.messages.sFuelScavPump);
		
			pumpScavenge.rpmAct = 0;
			valveScav.vlvPosAct = 0;
			valveScav.isOpen = false;
			pumpMnAf3.isApuPump = true;
			}

		

		// Reapplies the command, because isApuPump just changed and the target rpm depends on it.
		pumpMnAf3.checkPmpCommand();


		// The total capacity in 0.1 lb units, the sum of all nine maxQty values.
		totalFuelLimit10 = 
			tankCe.maxQty + 
			tankR2.maxQty + 
			tankR3.maxQty + 
			tankM1.maxQty + 
			tankM2.maxQty + 
			tankM3.maxQty + 
			tankM4.maxQty +
			tankSt.maxQty + 
			tankAu.maxQty;

		// Integer division converts to pounds, dropping the tenths.
		totalFuelLimit = totalFuelLimit10 / 10;

      // The aerodynamics scale gets 200 extra when the aux tank is present. refreshInstructor
      // later sets the plain limit.
      Core.instructor.iSituation.iAerodynamics.setFuelScale(totalFuelLimit + (Option.fuelAux == 0 ? 0 : 200));

		// A preselect above the new limit is lowered through preselectNew, so the next publish
		// carries the reduced value.
		if (preselect > totalFuelLimit)
			preselectNew = totalFuelLimit;

      // For example, 252454 in 0.1 lb units gives 252 when lbsFac is 1.
      fuelToRemainDisp = Math.round(fuelToRemain * .001f / Option.lbsFac);
      
		// Republishes the quantity string, so values above a reduced capacity are clamped on their
		// way back through checkAndSetFromGlob.
		if (Network.notClient())
			requestSendGlobQty();

      FuelFlow.setFlowConstellation();

		IntegratedDisplaySystem.configEicasFuelSymbols();
	
		managementUpd = true;
		Elec.updAmp1Sec.setRequest();
      FmcGlobal.checkBallastSysAvail();
	
		FmcProgress2.tankReconfig(totalQty);
	}


	/**
	 * Sets the remain target only while a jettison controller is active; otherwise the previous
	 * value is kept. Either way it requests a management pass.
	 */
	static void setFuelToRemain()
   {
      if (jettControllerAct != 0) 
      {

         // In MLW mode the target comes from FmcPerf.zfWeight. Otherwise it comes from the
         // selector: position 1000 gives 198416 + 54038 = 252454.
         if (mlwOn)
            fuelToRemain = 6322857.0F - FmcPerf.zfWeight * 10.0F;
         else  
            fuelToRemain = 198416 + Math.round(seSelFuelRemain.val * 54.037624f);

         fuelToRemainDisp = Math.round(fuelToRemain * .001f / Option.lbsFac);
      
      } 

      managementUpd = true;
   }

		

	/**
	 * Ground is true if either PSEU signal reports ground.
	 */
	static void airGroundRelay() 
   {
		ground = Pseu.onGndPriF22H8 || Pseu.onGndAltF23; 

		managementUpd = true;
	}




	static void updateFlapStatus(int i) 
   {
      flaps = i;
		managementUpd = true;
   }



	/**
	 * Recomputes the derived power flags after an electrical change and requests a management pass
	 * and a fuel-weight refresh.
	 */
	static void powerEvent() 
   {
      // This control has no power of its own here: it counts as powered when contBoostAf2Fwd3 is
      // or when transRectGhbB supplies.
      contBoostAft2Sum.eaPow.isPowered = contBoostAf2Fwd3.eaPow.isPowered ||  Elec.transRectGhbB.isPowered();

    fuelingPowered =  Elec.busHotBatMnK1.outVolt > 19 || Elec.transRectGhbA.isPowered();

    // Precedence groups this as qty1 or qty2 or (fueling power and preselect active). The block
    // below runs only when the result changes.
    if (anyFqisPowered != (eaQty1.isPowered || eaQty2.isPowered || fuelingPowered && preselectActive)) 
    {
        anyFqisPowered = eaQty1.isPowered || eaQty2.isPowered || fuelingPowered && preselectActive;

        // On power-up the tank-to-engine timer is re-derived from the current tank levels.
        if (anyFqisPowered)
            resetTankToEngTimer(); 

		if (Network.notClient())
			FmcPerf.updatePerfInitText();
		}

	valveAux.eaVlvPow.isPowered = Elec.busDc1.isPowered();

	// Needs at least one card and at least one channel powered.
	anyCardPowered = (eaFsmCardA.isPowered || eaFsmCardB.isPowered) && (eaFsmCh1.isPowered || eaFsmCh2.isPowered);
	    
	eicasLinked = eaEicasIntfc.isPowered && anyCardPowered;

	EiuSystem.fuelWeightUpd.setRequest();	
	managementUpd = true;
   }




	static void eraseLatchedMsgs() 
   {
		EiuSystem.delStat(EiuSystem.messages.sFuelScavPump);
		checkValveScavHydroMec();
	}

	

	/**
	 * For each engine the pair of main pumps and its crossfeed valve select either the engine
	 * pressure caution or the per-pump advisories. Because saysOpen counts an unpowered valve as
	 * open, an unpowered crossfeed suppresses the caution.
	 */
	static void checkMainPmpAdvisoriesAndPressEngCautions() 
   {
		// Both pumps short of full pressure with the crossfeed reporting closed gives the engine
		// caution, replacing the pump advisories; both lights are on.
		if (pumpMnAf1.isNotMaxPress() && pumpMnFw1.isNotMaxPress() && ! valveX1.saysOpen()) 
      {
			EiuSystem.addCaut(EiuSystem.messages.cFuelPressEng1);
			
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPump1Aft);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPump1Fwd);

			pumpMnAf1.setGlobLight(true);
			pumpMnFw1.setGlobLight(true);
         }

		else 
      {
			// Otherwise each pump gets its own advisory and light, set from its own pressure
			// state.
			EiuSystem.delCaut(EiuSystem.messages.cFuelPressEng1);
			
			if (pumpMnAf1.isNotMaxPress()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelPump1Aft);
				pumpMnAf1.setGlobLight(true);
            }
			else 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPump1Aft);
				pumpMnAf1.setGlobLight(false);
	         }

			if (pumpMnFw1.isNotMaxPress()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelPump1Fwd);
				pumpMnFw1.setGlobLight(true);
            }
			else 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPump1Fwd);
				pumpMnFw1.setGlobLight(false);
            }
         }

		
      if (pumpMnAf2.isNotMaxPress() && pumpMnFw2.isNotMaxPress() && ! valveX2.saysOpen()) 
      {
			EiuSystem.addCaut(EiuSystem.messages.cFuelPressEng2);
			
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPump2Aft);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPump2Fwd);

			pumpMnAf2.setGlobLight(true);
			pumpMnFw2.setGlobLight(true);
         }

		else {
			EiuSystem.delCaut(EiuSystem.messages.cFuelPressEng2);
			
			if (pumpMnAf2.isNotMaxPress()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelPump2Aft);
				pumpMnAf2.setGlobLight(true);
            }
			else 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPump2Aft);
				pumpMnAf2.setGlobLight(false);
	         }

			if (pumpMnFw2.isNotMaxPress()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelPump2Fwd);
				pumpMnFw2.setGlobLight(true);
            }
			else 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPump2Fwd);
				pumpMnFw2.setGlobLight(false);
            }
         }


      if (pumpMnAf3.isNotMaxPress() && pumpMnFw3.isNotMaxPress() && ! valveX3.saysOpen()) 
      {
			EiuSystem.addCaut(EiuSystem.messages.cFuelPressEng3);
			
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPump3Aft);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPump3Fwd);

			pumpMnAf3.setGlobLight(true);
			pumpMnFw3.setGlobLight(true);
         }

		else {
			EiuSystem.delCaut(EiuSystem.messages.cFuelPressEng3);
			
			if (pumpMnAf3.isNotMaxPress()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelPump3Aft);
				pumpMnAf3.setGlobLight(true);
            }
			else 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPump3Aft);
				pumpMnAf3.setGlobLight(false);
	         }

			if (pumpMnFw3.isNotMaxPress()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelPump3Fwd);
				pumpMnFw3.setGlobLight(true);
            }
			else 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPump3Fwd);
				pumpMnFw3.setGlobLight(false);
            }
         }


      if (pumpMnAf4.isNotMaxPress() && pumpMnFw4.isNotMaxPress() && ! valveX4.saysOpen()) 
      {
			EiuSystem.addCaut(EiuSystem.messages.cFuelPressEng4);
			
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPump4Aft);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPump4Fwd);

			pumpMnAf4.setGlobLight(true);
			pumpMnFw4.setGlobLight(true);
         }

		else {
			EiuSystem.delCaut(EiuSystem.messages.cFuelPressEng4);
			
			if (pumpMnAf4.isNotMaxPress()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelPump4Aft);
				pumpMnAf4.setGlobLight(true);
            }
			else 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPump4Aft);
				pumpMnAf4.setGlobLight(false);
	         }

			if (pumpMnFw4.isNotMaxPress()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelPump4Fwd);
				pumpMnFw4.setGlobLight(true);
            }
			else 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelPump4Fwd);
				pumpMnFw4.setGlobLight(false);
            }
         }
		}


	/**
	 * Re-derives gate bits, imbalance flags, tank amber flags, jettison arming, valve and pump
	 * commands, and most fuel messages. runDelta calls it and then FuelFlow.setFlowConstellation.
	 * The shared-bit writes and most message updates are limited to non-clients.
	 */
	static void managementEvent()
   {  

      // crossfeeds
		anyXfeedOpen =
			valveX1.saysOpen() ||
			valveX2.saysOpen() ||
			valveX3.saysOpen() ||
			valveX4.saysOpen();

      // Gate 3 turns on once on the ground with flapTkofDelay back at its 40000 reset value, and
      // turns off airborne. Gate 1 turns on when the delay has counted down to 0 with gate 3 on,
      // and off when the delay is reset to 40000.
      if (anyCardPowered && Network.notClient()) 
      {
		   if (ground) 
         {
			   // The local flag changes at once, so the bit is sent only once.
			   if (flapTkofDelay >= 40_000f && ! fsmcGate3on) 
            {
                  fsmcGate3on = true;
				      sendGlobBits(true, BIT_GATE3_ON);
			   	}
			}

		   else 
         {
			   if (fsmcGate3on) 
            {
				   fsmcGate3on = false;
				   sendGlobBits(false, BIT_GATE3_ON);
            }
         }

		   if (flapTkofDelay == 0 && fsmcGate3on) 
         {
			   if (! fsmcGate1on) 
            {
				   fsmcGate1on = true;
				   sendGlobBits(true, BIT_GATE1_ON);
            }
			}

		   else if (flapTkofDelay >= 40_000f && fsmcGate1on) 
         {
			   // readGlobBits reopens crossfeeds 2 and 3 when it sees gate 1 cleared.
			   fsmcGate1on = false;
				   sendGlobBits(false, BIT_GATE1_ON);
            }
		   }

		// imbalances
      
		if (Network.notClient()) 
      {
         // The sums stay 0 unless the quantity system is powered and main 2 or 3 is below 292930.
         // The zero difference then raises no symmetric imbalance and clears an existing one.
         float outerQty = 0, innerQty = 0;
            if (anyFqisPowered && (tankM2.lagQty < 292930 || tankM3.lagQty < 292930))
            {
                outerQty = tankM1.lagQty + tankM4.lagQty + tankR2.lagQty + tankR3.lagQty;
                innerQty = tankM2.lagQty + tankM3.lagQty;	
            }
  
			// Hysteresis: the bit is set above 60000 and cleared only below 10000. A difference of
			// 70000 sets it, and it stays set until the difference falls under 10000.
			if (Math.abs(outerQty - innerQty) > 60_000) 
         {
				if (! imbalSym)
					sendGlobBits(true, BIT_IMBALSYM);
            } 

			else 
         {
				if (imbalSym && Math.abs(outerQty - innerQty) < 10_000)
					sendGlobBits(false, BIT_IMBALSYM);
				}

			// Mains 1 and 4 use a lower set threshold of 30000, with the same 10000 release.
			if (Math.abs(tankM1.lagQty - tankM4.lagQty) > 30_000) 
         {
				if (! imbal14)
					sendGlobBits(true, BIT_IMBAL14);
            } 

			else 
         {
				if (imbal14 && Math.abs(tankM1.lagQty - tankM4.lagQty) < 10_000)
					sendGlobBits(false, BIT_IMBAL14);
				}

			if (Math.abs(tankM2.lagQty - tankM3.lagQty) > 60_000) 
         {
				if (! imbal23)
					sendGlobBits(true, BIT_IMBAL23); 
            } 

			else 
         {
				if (imbal23 && Math.abs(tankM2.lagQty - tankM3.lagQty) < 10_000)
					sendGlobBits(false, BIT_IMBAL23); 
            }

			}



		// Without quantity power no main tank is amber. Otherwise an imbalance makes the affected
		// tanks amber, and each remaining tank is amber below 20000.
		if (! anyFqisPowered) 
      {
			tankM1.amber = false;
			tankM2.amber = false;
			tankM3.amber = false;
			tankM4.amber = false;
         }
		else {
			if (imbalSym) 
         {
				tankM1.amber = true;
				tankM2.amber = true;
				tankM3.amber = true;
				tankM4.amber = true;
         }
			else 
         {
				if (imbal14) 
            {
					tankM1.amber = true;
					tankM4.amber = true;
               }
				else 
            {
					tankM1.amber = tankM1.lagQty < 20000;
					tankM4.amber = tankM4.lagQty < 20000;
               }

				if (imbal23) 
            {
					tankM2.amber = true;
					tankM3.amber = true;
               }
				else 
            {
					tankM2.amber = tankM2.lagQty < 20000;
					tankM3.amber = tankM3.lagQty < 20000;
               }
            }
         }

  

		// jettison

		if (jettControllerAct == 1 && eaJettContA.isPowered || jettControllerAct == 2 && eaJettContB.isPowered) 
      {
			// Armed while the selected controller is powered.
			jettArmed = true;
	
			// In MLW mode the remain target follows the current zero-fuel weight on every pass.
			if (mlwOn)
			{
				fuelToRemain = 6322857.0F - FmcPerf.zfWeight * 10.0F;
				fuelToRemainDisp = Math.round(fuelToRemain * .001f / Option.lbsFac);
            }


         // With the quantity system unpowered, the fuel is treated as above the target, so
         // jettison keeps running.
         if (fuelToRemain < totalQtyLag || ! anyFqisPowered) 
         {
            aboveRemain = true;
            belowRemainFlash = true;
            belowRemainTimer = 0;
            }

         else
         {
            // On the first pass below the target a 5000 flash period starts; runDelta counts it
            // down and toggles belowRemainFlash.
            if (aboveRemain)
            {
               aboveRemain = false;
               belowRemainTimer = 5000; // flash duration
            }
         }


			// Magenta only while fuel remains above target and at least one nozzle valve is open.
			drawJettPumpsMagenta = aboveRemain && (valveNozzL.isOpen || valveNozzR.isOpen);

			// The jettison transfer valves stay commanded open only while fuel is above the remain
			// target.
			valveJettClM3.manageOpen(aboveRemain);
			valveJettCrM2.manageOpen(aboveRemain);

			}


		else 
      {

         drawJettPumpsMagenta = false;

			aboveRemain = false;
			
			// On disarming, the stab pumps drop to 0 rpm at once and, after the situation has
			// loaded, an open stab valve has its bit cleared.
			if (jettArmed) 
         {
				jettArmed = false;
				pumpStabL.rpmAct = 0;
				pumpStabR.rpmAct = 0;
				
				if (Core.situLoadedTime > 3 && valveStab.isOpen)
					valveStab.resetOpenBit();
			}

			valveJettClM3.manageOpen(false);
			valveJettCrM2.manageOpen(false);
         }


		// The checks run after jettArmed and drawJettPumpsMagenta are updated, because the stab,
		// M14 and override checks read them.
		checkValveScavElec();
			
		checkValveStab();
		checkValveAux();				
		checkValveRes();
		checkValveM14();
		checkValveScavHydroMec();

		checkPumpsOvrdJett23();


		if (Network.notClient()) 
      {
			checkMainPmpAdvisoriesAndPressEngCautions();


			// These messages need the EICAS interface, a card and quantity power, and either
			// airborne or below 300 thrustTas. Otherwise the else branch clears them.
			if (eaEicasIntfc.isPowered && anyCardPowered && anyFqisPowered && (! ground || Aerodynamics.thrustTas < 300)) 
         {
				// The tank-to-engine advisory needs every main tank at 20000 or more, the timer at
				// its 12000 maximum, no active jettison, and crossfeed 1 or 4 reporting open.
				EiuSystem.checkAdvi(EiuSystem.messages.aFuelTankEng,

             !(tankM1.lagQty < 20000) &&
             !(tankM2.lagQty < 20000) &&
             !(tankM3.lagQty < 20000) &&
             !(tankM4.lagQty < 20000) &&

             mnTnksEqualTimer >= 12000 &&

             (! jettArmed || ! aboveRemain || ! valveNozzL.isOpen && ! valveNozzR.isOpen) &&

             (valveX1.saysOpen() ||
             valveX4.saysOpen()));


			if (valveX1.disagr())
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelXFeed1);
				EiuSystem.addStat(EiuSystem.messages.sFuelXFeed1);
            }

			else {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelXFeed1);
				EiuSystem.delStat(EiuSystem.messages.sFuelXFeed1);
            	}

			if (valveX2.disagr()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelXFeed2);
				EiuSystem.addStat(EiuSystem.messages.sFuelXFeed2);
            	}

			else {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelXFeed2);
				EiuSystem.delStat(EiuSystem.messages.sFuelXFeed2);
	            }

			if (valveX3.disagr()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelXFeed3);
				EiuSystem.addStat(EiuSystem.messages.sFuelXFeed3);
            	}

			else {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelXFeed3);
				EiuSystem.delStat(EiuSystem.messages.sFuelXFeed3);
	            }

			if (valveX4.disagr()) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelXFeed4);
				EiuSystem.addStat(EiuSystem.messages.sFuelXFeed4);
            	}

			else {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelXFeed4);
				EiuSystem.delStat(EiuSystem.messages.sFuelXFeed4);
            }

        	// Crossfeed configuration: crossfeed 2 or 3 not open while the flap delay is at its
        	// 40000 reset, or crossfeed 1 or 4 not open while the main tanks are not equal.
        	EiuSystem.checkAdvi(EiuSystem.messages.aXfeedConfig, 
			(!valveX2.saysOpen() || !valveX3.saysOpen()) && flapTkofDelay >= 40000 || (!valveX1.saysOpen() || !valveX4.saysOpen()) && !mainTanksEqual);

		   // The override pump statuses apply only while the tank holds more than 100000.
		   if (tankM2.lagQty > 100_000) 
         {
			   EiuSystem.checkStat(EiuSystem.messages.sFuelOvrd2Aft, pumpOvJtAf2.pressLow);
			   EiuSystem.checkStat(EiuSystem.messages.sFuelOvrd2Fwd, pumpOvJtFw2.pressLow);
            }
		   else 
         {
			   EiuSystem.delStat(EiuSystem.messages.sFuelOvrd2Aft);
			   EiuSystem.delStat(EiuSystem.messages.sFuelOvrd2Fwd);
			   }

		   if (tankM3.lagQty > 100_000) 
         {
			   EiuSystem.checkStat(EiuSystem.messages.sFuelOvrd3Aft, pumpOvJtAf3.pressLow);
			   EiuSystem.checkStat(EiuSystem.messages.sFuelOvrd3Fwd, pumpOvJtFw3.pressLow);
            }
		else 
      {
			EiuSystem.delStat(EiuSystem.messages.sFuelOvrd3Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelOvrd3Fwd);
         }


		// The advisory clears only when pressure is normal and either the main tanks are equal or
		// the pump switch is on.
		if (! pumpOvJtAf2.pressLow && (mainTanksEqual || pumpOvJtAf2.seSw.val != 0)) 
      {
			EiuSystem.delAdvi(EiuSystem.messages.aFuelOvrd2Aft);
         }
		else 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelOvrd2Aft);  	
         }

		pumpOvJtAf2.setGlobLight(pumpOvJtAf2.pressLow);


		if (! pumpOvJtAf3.pressLow && (mainTanksEqual || pumpOvJtAf3.seSw.val != 0)) 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelOvrd3Aft);  	
            }
		else 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelOvrd3Aft);  	
         }

		pumpOvJtAf3.setGlobLight(pumpOvJtAf3.pressLow);

		if (! pumpOvJtFw2.pressLow && (mainTanksEqual || pumpOvJtFw2.seSw.val != 0)) 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelOvrd2Fwd);
            }
		else 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelOvrd2Fwd);  	
         }

		pumpOvJtFw2.setGlobLight(pumpOvJtFw2.pressLow);

		if (! pumpOvJtFw3.pressLow && (mainTanksEqual || pumpOvJtFw3.seSw.val != 0)) 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelOvrd3Fwd);  	
            }
		else 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelOvrd3Fwd);  	
         }

		pumpOvJtFw3.setGlobLight(pumpOvJtFw3.pressLow);

		// The aux advisory shows when the tank is below 5000 with its pump on, or when it is at
		// 5000 or more with its pump off. Only the first case lights the pump.
		if (Option.fuelAux != 0) 
      {

			if (pumpAuxL.tank.lagQty < 5000 && pumpAuxL.seSw.val != 0) 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelAuxL);
				pumpAuxL.setGlobLight(true);
            }
			else 
         {
				EiuSystem.checkAdvi(EiuSystem.messages.aFuelAuxL, pumpAuxL.tank.lagQty >= 5000 && pumpAuxL.seSw.val == 0);
				pumpAuxL.setGlobLight(false);
				}

		if (pumpAuxR.tank.lagQty < 5000 && pumpAuxR.seSw.val != 0) 
         {
			EiuSystem.addAdvi(EiuSystem.messages.aFuelAuxR);
			pumpAuxR.setGlobLight(true);
            }
			else {
				EiuSystem.checkAdvi(EiuSystem.messages.aFuelAuxR, pumpAuxR.tank.lagQty >= 5000 && pumpAuxR.seSw.val == 0);
				pumpAuxR.setGlobLight(false);
				}
            }


        	// The centre override status needs low pressure with more than 60000 still in the
        	// centre tank.
        	EiuSystem.checkStat(EiuSystem.messages.sFuelOvrdCtrL, pumpOvJtCtrL.pressLow && pumpOvJtCtrL.tank.lagQty > 60000);
		   EiuSystem.checkStat(EiuSystem.messages.sFuelOvrdCtrR, pumpOvJtCtrR.pressLow && pumpOvJtCtrR.tank.lagQty > 60000);

		// pitch limit is 5 degrees
		boolean tmpBool = inCruise && tankCe.lagQty >= 40000 && Aerodynamics.pitch <= 0.08726646F || ground && tankCe.lagQty >= 170000;

		// With the ballast system available, the advisory also needs more fuel in the centre tank
		// than the ballast amount times 10.
		if (FmcGlobal.ballastSysAvail)
			tmpBool &= tankCe.lagQty > FmcPerf.ballast * 10;

		EiuSystem.checkAdvi(EiuSystem.messages.aFuelOvdCtrL, tmpBool && pumpOvJtCtrL.seSw.val == 0);
		EiuSystem.checkAdvi(EiuSystem.messages.aFuelOvdCtrR, tmpBool && pumpOvJtCtrR.seSw.val == 0);

		// Reused for the stab pumps: cruise with pitch below the 5 degree limit.
		tmpBool = inCruise && Aerodynamics.pitch < 0.08726646F;

		if (Option.fuelHst != 0)
		{
 			// Advisory when a stab pump is on while on the ground, or off in cruise with the stab
 			// tank above the side's threshold (36000 left, 23000 right).
 			EiuSystem.checkAdvi(EiuSystem.messages.aFuelPmpStbL, pumpStabL.seSw.val != 0 && ground || 
            pumpStabL.seSw.val == 0 && tmpBool && tankSt.lagQty >= 36000);

   			EiuSystem.checkAdvi(EiuSystem.messages.aFuelPmpStbR, pumpStabR.seSw.val != 0 && ground || 
            pumpStabR.seSw.val == 0 && tmpBool && tankSt.lagQty >= 23000);

			EiuSystem.checkStat(EiuSystem.messages.sFuelPmpStabL, pumpStabL.pressLow && pumpStabL.tank.lagQty > 25000);
			EiuSystem.checkStat(EiuSystem.messages.sFuelPmpStabR, pumpStabR.pressLow && pumpStabR.tank.lagQty > 25000);
		}
		else
		{
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPmpStbL);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPmpStbR);
		}


		// Main pump status messages only airborne; on the ground all eight are removed.
		if (! ground) 
         {
			EiuSystem.checkStat(EiuSystem.messages.sFuelPump1Aft, pumpMnAf1.hasStatusMsgMainPump());
			EiuSystem.checkStat(EiuSystem.messages.sFuelPump1Fwd, pumpMnFw1.hasStatusMsgMainPump());

			EiuSystem.checkStat(EiuSystem.messages.sFuelPump2Aft, pumpMnAf2.hasStatusMsgMainPump());
			EiuSystem.checkStat(EiuSystem.messages.sFuelPump2Fwd, pumpMnFw2.hasStatusMsgMainPump());

			EiuSystem.checkStat(EiuSystem.messages.sFuelPump3Aft, pumpMnAf3.hasStatusMsgMainPump());
			EiuSystem.checkStat(EiuSystem.messages.sFuelPump3Fwd, pumpMnFw3.hasStatusMsgMainPump()); 

			EiuSystem.checkStat(EiuSystem.messages.sFuelPump4Aft, pumpMnAf4.hasStatusMsgMainPump());
			EiuSystem.checkStat(EiuSystem.messages.sFuelPump4Fwd, pumpMnFw4.hasStatusMsgMainPump()); 
	
	         }

		else {

			EiuSystem.delStat(EiuSystem.messages.sFuelPump1Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump1Fwd);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump2Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump2Fwd);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump3Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump3Fwd);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump4Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump4Fwd);
			}


      // Caution when the centre tank is at or below the ballast amount while either centre pump is
      // still delivering.
      EiuSystem.checkCaut(EiuSystem.messages.cFuelBallast, FmcGlobal.ballastSysAvail && tankCe.lagQty <= FmcPerf.ballast * 10 && (pumpOvJtCtrL.isPumping() || pumpOvJtCtrR.isPumping() ));
      EiuSystem.delCaut(EiuSystem.messages.cFuelBallastSys);
		EiuSystem.delStat(EiuSystem.messages.sFuelBallastSys);


			} 

		else
      {

			// Clears every message and light that the powered branch controls. The ballast-system
			// caution is the exception, evaluated separately below.
			EiuSystem.delAdvi(EiuSystem.messages.aFuelTankEng);

			EiuSystem.delAdvi(EiuSystem.messages.aFuelXFeed1);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelXFeed2);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelXFeed3);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelXFeed4);

			EiuSystem.delAdvi(EiuSystem.messages.aXfeedConfig);

			EiuSystem.delStat(EiuSystem.messages.sFuelXFeed1);
			EiuSystem.delStat(EiuSystem.messages.sFuelXFeed2);
			EiuSystem.delStat(EiuSystem.messages.sFuelXFeed3);
			EiuSystem.delStat(EiuSystem.messages.sFuelXFeed4);

			EiuSystem.delStat(EiuSystem.messages.sFuelOvrd2Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelOvrd2Fwd);		

			EiuSystem.delStat(EiuSystem.messages.sFuelOvrd3Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelOvrd3Fwd);

		EiuSystem.delAdvi(EiuSystem.messages.aFuelOvrd2Aft);
		EiuSystem.delAdvi(EiuSystem.messages.aFuelOvrd3Aft);

		EiuSystem.delAdvi(EiuSystem.messages.aFuelOvrd2Fwd);
		EiuSystem.delAdvi(EiuSystem.messages.aFuelOvrd3Fwd);

		pumpOvJtAf2.setGlobLight(false);
		pumpOvJtAf3.setGlobLight(false);

		pumpOvJtFw2.setGlobLight(false);
		pumpOvJtFw3.setGlobLight(false);

			EiuSystem.delStat(EiuSystem.messages.sFuelOvrdCtrL);
			EiuSystem.delStat(EiuSystem.messages.sFuelOvrdCtrR);

			EiuSystem.delAdvi(EiuSystem.messages.aFuelOvdCtrL);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelOvdCtrR);

			EiuSystem.delAdvi(EiuSystem.messages.aFuelLowCtrL);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelLowCtrR);

      	EiuSystem.delCaut(EiuSystem.messages.cFuelPressCtrL);
			EiuSystem.delCaut(EiuSystem.messages.cFuelPressCtrR);

		pumpOvJtCtrL.setGlobLight(false);
		pumpOvJtCtrR.setGlobLight(false);


			EiuSystem.delStat(EiuSystem.messages.sFuelPmpStabL);
			EiuSystem.delStat(EiuSystem.messages.sFuelPmpStabR);

			EiuSystem.delAdvi(EiuSystem.messages.aFuelPmpStbL);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelPmpStbR);

			EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabL);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabR);

			EiuSystem.delCaut(EiuSystem.messages.cFuelPresStabL);
			EiuSystem.delCaut(EiuSystem.messages.cFuelPresStabR);


		pumpStabL.setGlobLight(false);
		pumpStabR.setGlobLight(false);

			EiuSystem.delStat(EiuSystem.messages.sFuelPump1Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump1Fwd);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump2Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump2Fwd);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump3Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump3Fwd);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump4Aft);
			EiuSystem.delStat(EiuSystem.messages.sFuelPump4Fwd);


      // The ballast-system caution shows when a centre pump is switched on but the FMC reports no
      // ballast system; the status is added whenever this branch runs.
      if (Option.variant == 0 && FmcGlobal.anyFmcAvail)
      {
         EiuSystem.checkCaut(EiuSystem.messages.cFuelBallastSys, (pumpOvJtCtrL.seSw.val != 0 || pumpOvJtCtrR.seSw.val != 0) && ! FmcGlobal.ballastSysAvail);
         EiuSystem.addStat(EiuSystem.messages.sFuelBallastSys);
      }
      else 
         {
			EiuSystem.delCaut(EiuSystem.messages.cFuelBallastSys);
			EiuSystem.delStat(EiuSystem.messages.sFuelBallastSys);
         }
  
      EiuSystem.delCaut(EiuSystem.messages.cFuelBallast);
			}


	// The quantity system drives the low-quantity caution, the imbalance advisories and the main
	// 1/4 transfer advisory. Without it only the quantity-system status remains.
	if (anyFqisPowered) 
      {
			EiuSystem.delStat(EiuSystem.messages.sFuelQtySys);

         EiuSystem.checkCaut(EiuSystem.messages.cFuelQtyLow, 
            tankM1.lagQty < 20000 ||
			   tankM2.lagQty < 20000 ||
			   tankM3.lagQty < 20000 ||
			   tankM4.lagQty < 20000);

   		EiuSystem.checkAdvi(EiuSystem.messages.aFuelImbal14, imbal14);
		   EiuSystem.checkAdvi(EiuSystem.messages.aFuelImbal23, imbal23);
		   EiuSystem.checkAdvi(EiuSystem.messages.aFuelImbalance, imbalSym);

		   // Transfer advisory while the M14 switch is on and the tanks are not equal, or on the
		   // ground.
		   EiuSystem.checkAdvi(EiuSystem.messages.aFuelXfer14, seSwTransferM14.val != 0 && (! mainTanksEqual || ground));

      } 
      
   else {
         EiuSystem.addStat(EiuSystem.messages.sFuelQtySys);

         EiuSystem.delCaut(EiuSystem.messages.cFuelQtyLow);

   		EiuSystem.delAdvi(EiuSystem.messages.aFuelImbal14);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelImbal23);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelImbalance);

	    	EiuSystem.delAdvi(EiuSystem.messages.aFuelXfer14);
	   	}


		// nozzles open below fuel to remain, or no jettison controller powered
		if (((jettArmed && (! aboveRemain &&  
			(valveNozzL.isOpen || valveNozzR.isOpen))) || (! eaJettContA.isPowered && ! eaJettContB.isPowered)))
      {
			// The jettison system caution replaces both controller advisories when nozzles are
			// open below the remain target or when neither controller is powered.
			EiuSystem.addCaut(EiuSystem.messages.cFuelJettSys);

			EiuSystem.delAdvi(EiuSystem.messages.aFuelJettA);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelJettB);

         }
	   
	else 
   {
		EiuSystem.delCaut(EiuSystem.messages.cFuelJettSys);

		EiuSystem.checkAdvi(EiuSystem.messages.aFuelJettA, ! eaJettContA.isPowered);
		EiuSystem.checkAdvi(EiuSystem.messages.aFuelJettB, ! eaJettContB.isPowered);

			} 

	// Controller statuses follow power alone, whichever branch ran.
	EiuSystem.checkStat(EiuSystem.messages.sFuelJettA, ! eaJettContA.isPowered);
	EiuSystem.checkStat(EiuSystem.messages.sFuelJettB, ! eaJettContB.isPowered);


			} 


	// This block is outside the non-client guard, so every node evaluates these messages.
	if (eaEicasIntfc.isPowered && anyCardPowered) 
   {

		// Suggests the scavenge pump on the ground only with the electric scavenge arrangement,
		// its pump powered, the centre tank at 30 or less, the switch at 0 and DC bus 1 powered.
		EiuSystem.checkAdvi(EiuSystem.messages.aScavPumpOn, ground 
			&& Option.fuelHydMecPmp == 0 
			&& pumpScavenge.eaPow.isPowered 
			&& tankCe.quantity <= 30 && seSwScavengeElec.val == 0 && Elec.busDc1.isPowered()); 

		// A valve counts as settled when at its target and powered; otherwise its statuses are
		// shown.
		if (valveResA.vlvPosAct == valveResA.vlvPosTarg && valveResA.eaVlvPow.isPowered) 
      {
			EiuSystem.delStat(EiuSystem.messages.sRes2aXfrVlv);
			EiuSystem.delStat(EiuSystem.messages.sRes3aXfrVlv);
         } 
		else 
        {
			EiuSystem.addStat(EiuSystem.messages.sRes2aXfrVlv);
			EiuSystem.addStat(EiuSystem.messages.sRes3aXfrVlv);
			}

		// The reserve transfer advisories need both A and B unsettled. B alone only adds its
		// statuses.
		if (valveResB.vlvPosAct == valveResB.vlvPosTarg && valveResB.eaVlvPow.isPowered) 
   {	
			EiuSystem.delStat(EiuSystem.messages.sRes2bXfrVlv);
			EiuSystem.delStat(EiuSystem.messages.sRes3bXfrVlv);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelResXfr2);
			EiuSystem.delAdvi(EiuSystem.messages.aFuelResXfr3);
	         } 
		else 
        {
			EiuSystem.addStat(EiuSystem.messages.sRes2bXfrVlv);
			EiuSystem.addStat(EiuSystem.messages.sRes3bXfrVlv);
	
			if (valveResA.vlvPosAct == valveResA.vlvPosTarg && valveResA.eaVlvPow.isPowered) 
         {
				EiuSystem.delAdvi(EiuSystem.messages.aFuelResXfr2);
				EiuSystem.delAdvi(EiuSystem.messages.aFuelResXfr3);
	         } 
			else 
         {
				EiuSystem.addAdvi(EiuSystem.messages.aFuelResXfr2);
				EiuSystem.addAdvi(EiuSystem.messages.aFuelResXfr3);
				}
					
			}


		// Any unpowered stab transfer supply or stab valve travel shows the status, provided the
		// stab tank is installed.
		EiuSystem.checkStat(EiuSystem.messages.sStabXfrVlv, Option.fuelHst != 0 && (! eaTransStabL.isPowered || 
         ! eaTransStabR.isPowered || valveStab.vlvPosAct != valveStab.vlvPosTarg)); 	
			EiuSystem.checkStat(EiuSystem.messages.sFuelXfrVlv1, valveMain1.vlvPosAct != valveMain1.vlvPosTarg || 
         ! valveMain1.eaVlvPow.isPowered);
		EiuSystem.checkStat(EiuSystem.messages.sFuelXfrVlv4, valveMain4.vlvPosAct != valveMain4.vlvPosTarg || 
         ! valveMain4.eaVlvPow.isPowered);
		

		EiuSystem.checkStat(EiuSystem.messages.sJettXfrValve, ! valveJettClM3.eaVlvPow.isPowered || 
         ! valveJettCrM2.eaVlvPow.isPowered || 
         valveJettClM3.vlvPosAct != valveJettClM3.vlvPosTarg || 
         valveJettCrM2.vlvPosAct != valveJettCrM2.vlvPosTarg);		
			
}


	else
	{

		EiuSystem.delStat(EiuSystem.messages.sRes2aXfrVlv);
 
      	EiuSystem.delStat(EiuSystem.messages.sRes3aXfrVlv);
		EiuSystem.delStat(EiuSystem.messages.sRes2bXfrVlv);
		EiuSystem.delStat(EiuSystem.messages.sRes3bXfrVlv);
		EiuSystem.delAdvi(EiuSystem.messages.aFuelResXfr2);
		EiuSystem.delAdvi(EiuSystem.messages.aFuelResXfr3);		
		EiuSystem.delAdvi(EiuSystem.messages.aScavPumpOn);

		EiuSystem.delStat(EiuSystem.messages.sStabXfrVlv);
		EiuSystem.delStat(EiuSystem.messages.sFuelXfrVlv1);
		EiuSystem.delStat(EiuSystem.messages.sFuelXfrVlv4);
		EiuSystem.delStat(EiuSystem.messages.sJettXfrValve);
		}


	// Nozzle messages are shown regardless of the EICAS and card state, whenever a nozzle valve is
	// unpowered or still moving.
	if (valveNozzL.vlvPosAct == valveNozzL.vlvPosTarg && valveNozzL.eaVlvPow.isPowered) 
   {
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozzleL);
		EiuSystem.delStat(EiuSystem.messages.sJettNozzleL);
      } 
	else 
      {
		EiuSystem.addAdvi(EiuSystem.messages.aJettNozzleL);
		EiuSystem.addStat(EiuSystem.messages.sJettNozzleL);
		}

	if (valveNozzR.vlvPosAct == valveNozzR.vlvPosTarg && valveNozzR.eaVlvPow.isPowered) 
   {
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozzleR);
		EiuSystem.delStat(EiuSystem.messages.sJettNozzleR);
      } 
	else 
   {
		EiuSystem.addAdvi(EiuSystem.messages.aJettNozzleR);
		EiuSystem.addStat(EiuSystem.messages.sJettNozzleR);
		}


 	// Exactly one of the three nozzle-on advisories is shown: both nozzles, left only or right
 	// only; none when both are closed.
 	if (valveNozzL.isOpen && valveNozzR.isOpen) 
      {
		EiuSystem.addAdvi(EiuSystem.messages.aJettNozOn);
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozOnL);
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozOnR);
      } 
	else if (valveNozzL.isOpen) 
    {
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozOn);
		EiuSystem.addAdvi(EiuSystem.messages.aJettNozOnL);
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozOnR);
            
	  }
    else if (valveNozzR.isOpen) 
      {
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozOn);
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozOnL);
		EiuSystem.addAdvi(EiuSystem.messages.aJettNozOnR);
      } 
	else {
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozOn);
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozOnL);
		EiuSystem.delAdvi(EiuSystem.messages.aJettNozOnR);
		}


	EiuSystem.checkStat(EiuSystem.messages.sFseic, ! eaEicasIntfc.isPowered);

   // With no air data and the aux tank installed, both card statuses are forced on. Otherwise they
   // follow the cards' power once a channel is powered.
   if (! AirData.anyOn && Option.fuelAux != 0)
   {
		EiuSystem.addStat(EiuSystem.messages.sFsmcA);
		EiuSystem.addStat(EiuSystem.messages.sFsmcB);
   }
   else 
   {
		if (! eaFsmCh1.isPowered && ! eaFsmCh2.isPowered)  
        {
			EiuSystem.delStat(EiuSystem.messages.sFsmcA);
			EiuSystem.delStat(EiuSystem.messages.sFsmcB);
			}

		else {
				EiuSystem.checkStat(EiuSystem.messages.sFsmcA, ! eaFsmCardA.isPowered);
				EiuSystem.checkStat(EiuSystem.messages.sFsmcB, ! eaFsmCardB.isPowered);
			}
	   }


	// True while management requests the stab valve open and it has not yet reached the open
	// position, including during normal travel.
	EiuSystem.checkCaut(EiuSystem.messages.cFuelStabXfr, valveStab.managementWantsToOpen && ! valveStab.isOpen);


	// Centre override lights need the pump switched on as well as low pressure.
	pumpOvJtCtrL.setGlobLight(pumpOvJtCtrL.pressLow && pumpOvJtCtrL.seSw.val != 0);
	pumpOvJtCtrR.setGlobLight(pumpOvJtCtrR.pressLow && pumpOvJtCtrR.seSw.val != 0);


	if (Option.fuelHst != 0) 
   {

		pumpStabL.setGlobLight(pumpStabL.pressLow && eaTransStabL.isPowered);
		pumpStabR.setGlobLight(pumpStabR.pressLow && eaTransStabR.isPowered);

		}

	// no lights for aux pumps

} 






/**
 * The timer starts at −48000 only on the ground with quantity power, main 2 within 10000 of main 1
 * and main 3 within 10000 of main 4. For example, main 1 at 200000 and main 2 at 205000 pass since
 * 205000 < 210000.
 */
static void resetTankToEngTimer()
{
   if (Network.notClient() && Core.situLoadedTime > 2) 
   {

      if (anyFqisPowered && ground &&
         tankM2.lagQty < tankM1.lagQty + 10_000  && 
         tankM3.lagQty < tankM4.lagQty + 10_000)
         mnTnksEqualTimer = -48_000;

      else
         mnTnksEqualTimer = 0;

      // Written to the shared entry, so all nodes see the same timer.
      Glob.qi[Glob.qiMainTanksEqual].transfer(mnTnksEqualTimer, 'w', 1);
   }
}




	/**
	 * Runs the main-tank timer and the low-level stab and centre messages, under the same power
	 * and ground conditions as the main message block. The escalation timers add Core.simSpeed per
	 * call.
	 */
	static void lentoMessages() 
   {

		if (eaEicasIntfc.isPowered && anyCardPowered && anyFqisPowered && (! ground || Aerodynamics.thrustTas < 300))
      {
			// Jettison counts as active when armed, above the remain target, and with a nozzle
			// open.
			boolean duringJettison = jettArmed && aboveRemain && (valveNozzL.isOpen || valveNozzR.isOpen);

			// Full inner tanks (both above 320000) end a positive count.
			if (tankM2.lagQty > 320000 && tankM3.lagQty > 320000 && mnTnksEqualTimer > 0) 
         {	
				mnTnksEqualTimer = 0;
				Glob.qi[Glob.qiMainTanksEqual].transfer(mnTnksEqualTimer, 'w', 1);
			
		      }

			else if (mnTnksEqualTimer <= 0 && ! (tankM2.lagQty <= tankM1.lagQty) && ! (tankM3.lagQty <= tankM4.lagQty) )
         {
				// With main 2 above main 1 and main 3 above main 4, a negative timer climbs toward
				// 0, but only airborne. At simSpeed 1 the −48000 start takes 480 calls.
				if (mnTnksEqualTimer < 0 && ! ground) 
            {

               mnTnksEqualTimer += (int)(Core.simSpeed * 100);

               if (mnTnksEqualTimer > 0)
                  mnTnksEqualTimer = 0;

					Glob.qi[Glob.qiMainTanksEqual].transfer(mnTnksEqualTimer, 'w', 1);
               }

            }

			else if (mnTnksEqualTimer < 12_000) 
            {
					// Once the inner-tank condition fails, a negative value restarts from 0 and
					// counts up to 12000. At simSpeed 1 that is 120 calls, and 11950 plus 100 is
					// capped at 12000.
					if (mnTnksEqualTimer < 0)
						mnTnksEqualTimer = 0;
					
					mnTnksEqualTimer += (int)(Core.simSpeed * 100);
					if (mnTnksEqualTimer > 12_000) mnTnksEqualTimer = 12_000;
					Glob.qi[Glob.qiMainTanksEqual].transfer(mnTnksEqualTimer, 'w', 1);
               }
            

			// Any non-zero timer, negative or positive, counts as equal tanks.
			mainTanksEqual = mnTnksEqualTimer != 0;


			if (Option.fuelHst != 0) 
         {
				if (ground) 
            {
					msgTimerFuelLoStabL = 0;
					EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabL);
					EiuSystem.delCaut(EiuSystem.messages.cFuelPresStabL);

					msgTimerFuelLoStabR = 0;
					EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabR);
					EiuSystem.delCaut(EiuSystem.messages.cFuelPresStabR);

            }

				else {
					// Thresholds: 80000 by default, 26000 left and 13000 right in cruise below 5
					// degrees pitch, and 0 during jettison, which suppresses the low message.
					int refQtyL = 80000, refQtyR = 80000; 

					if (duringJettison) 
               {
						refQtyL = 0;
						refQtyR = 0;
               } 
					else if (inCruise && Aerodynamics.pitch < 0.08726646F) 
               {
						refQtyL = 26000;
						refQtyR = 13000;
               }

               // Above the threshold or with the pump off, the timer resets and the caution
               // depends only on low pressure with the valve open.
               if (tankSt.lagQty > refQtyL || pumpStabL.seSw.val == 0)
               {
						msgTimerFuelLoStabL = 0;
						EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabL);
						EiuSystem.checkCaut(EiuSystem.messages.cFuelPresStabL, pumpStabL.pressLow && valveStab.isOpen);
               }

					else {


						// Below the threshold the advisory shows for up to 35 of simSpeed, then
						// gives way to the caution.
						if (msgTimerFuelLoStabL < 35) 
                  {
							msgTimerFuelLoStabL += Core.simSpeed;

							// If the caution is already shown, or the pump is low with the valve
							// open, the timer jumps to 35, so the next call gives the caution.
							if (! EiuSystem.messages.cMsg[EiuSystem.messages.cFuelPresStabL].isAdded() && (! pumpStabL.pressLow || ! valveStab.isOpen))
								EiuSystem.addAdvi(EiuSystem.messages.aFuelLoStabL);
							else 
								msgTimerFuelLoStabL = 35; // go straight to the caution
						}
						else {
							EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabL);
							EiuSystem.addCaut(EiuSystem.messages.cFuelPresStabL);
							}
                  }


					if (tankSt.lagQty > refQtyR || pumpStabR.seSw.val == 0)
               {
						msgTimerFuelLoStabR = 0;
						EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabR);
						EiuSystem.checkCaut(EiuSystem.messages.cFuelPresStabR, pumpStabR.pressLow && valveStab.isOpen);
               }

					else {


						if (msgTimerFuelLoStabR < 35) 
                  {
							msgTimerFuelLoStabR += Core.simSpeed;

							if (! EiuSystem.messages.cMsg[EiuSystem.messages.cFuelPresStabR].isAdded() && (! pumpStabR.pressLow || ! valveStab.isOpen))
								EiuSystem.addAdvi(EiuSystem.messages.aFuelLoStabR);
							else 
								msgTimerFuelLoStabR = 35; // go straight to the caution
						}
						else {
							EiuSystem.delAdvi(EiuSystem.messages.aFuelLoStabR);
							EiuSystem.addCaut(EiuSystem.messages.cFuelPresStabR);
							}
                  }
               }

	   	}
	

			// Centre thresholds: 20000 during jettison, 170000 on the ground, 70000 above 5
			// degrees pitch, and 30000 otherwise.
			int refQty = duringJettison ? 20000 : ground ? 170000 : Aerodynamics.pitch > 0.08726646F ? 70000 : 30000;
		
			if (tankCe.lagQty > refQty || pumpOvJtCtrL.seSw.val == 0)
         {
			   msgTimerFuelLowCtrL = 0;
				EiuSystem.delAdvi(EiuSystem.messages.aFuelLowCtrL);
		      EiuSystem.checkCaut(EiuSystem.messages.cFuelPressCtrL, pumpOvJtCtrL.seSw.val != 0 && pumpOvJtCtrL.pressLow);
         }

			else {


					// The advisory phase lasts up to 65. An early switch to the caution happens
					// only after the timer passes 4.
					if (msgTimerFuelLowCtrL < 65) 
               {
						msgTimerFuelLowCtrL += Core.simSpeed;


						if (! EiuSystem.messages.cMsg[EiuSystem.messages.cFuelPressCtrL].isAdded() && (pumpOvJtCtrL.seSw.val == 0 || ! pumpOvJtCtrL.pressLow))
							EiuSystem.addAdvi(EiuSystem.messages.aFuelLowCtrL);
						else if (msgTimerFuelLowCtrL > 4)
							msgTimerFuelLowCtrL = 65;
                  }
					else {
			         EiuSystem.delAdvi(EiuSystem.messages.aFuelLowCtrL);
							EiuSystem.addCaut(EiuSystem.messages.cFuelPressCtrL);
							}
				}	


			if (tankCe.lagQty > refQty || pumpOvJtCtrR.seSw.val == 0)
            {
			   msgTimerFuelLowCtrR = 0;
				EiuSystem.delAdvi(EiuSystem.messages.aFuelLowCtrR);
				EiuSystem.checkCaut(EiuSystem.messages.cFuelPressCtrR, pumpOvJtCtrR.seSw.val != 0 && pumpOvJtCtrR.pressLow);
         }

			else {

					if (msgTimerFuelLowCtrR < 65) 
                  {
						msgTimerFuelLowCtrR += Core.simSpeed;

						if (! EiuSystem.messages.cMsg[EiuSystem.messages.cFuelPressCtrR].isAdded() && (pumpOvJtCtrR.seSw.val == 0 || ! pumpOvJtCtrR.pressLow))
							EiuSystem.addAdvi(EiuSystem.messages.aFuelLowCtrR);
						else if (msgTimerFuelLowCtrR > 4)  
							msgTimerFuelLowCtrR = 65; 
                  }
					else {
			         EiuSystem.delAdvi(EiuSystem.messages.aFuelLowCtrR);
							EiuSystem.addCaut(EiuSystem.messages.cFuelPressCtrR);
							}	
				}
		}
	}  



	/**
	 * Decides whether the override/jettison pumps of mains 2 and 3 run. They stop once the
	 * centre-pump delay has completed with a centre pump switched on, unless jettison is drawing
	 * fuel with quantity power.
	 */
	static void checkPumpsOvrdJett23() 
   {
   	if (cwtPmpDelayFinal >= 1200 && (pumpOvJtCtrL.seSw.val != 0 || pumpOvJtCtrR.seSw.val != 0) && (! drawJettPumpsMagenta || ! anyFqisPowered)) 
      {
			pumpOvJtAf2.manageRun(false);
			pumpOvJtFw2.manageRun(false);

			pumpOvJtAf3.manageRun(false);
			pumpOvJtFw3.manageRun(false);
      } 

   else 
     if (drawJettPumpsMagenta && anyFqisPowered) 
     {
         
         // During jettison each side runs unless it is more than 40000 below the other. With main
         // 2 at 300000 and main 3 at 350000, main 2 stops (300000 > 310000 is false) and main 3
         // runs.
         if (tankM2.lagQty > tankM3.lagQty - 40_000) 
         {
			   pumpOvJtAf2.manageRun(true);
			   pumpOvJtFw2.manageRun(true);
         }
			
         else {
			   pumpOvJtAf2.manageRun(false);
			   pumpOvJtFw2.manageRun(false);
         }

			if (tankM3.lagQty > tankM2.lagQty - 40_000) 
         {
			   pumpOvJtAf3.manageRun(true);
			   pumpOvJtFw3.manageRun(true);
         }
			
         else {
			   pumpOvJtAf3.manageRun(false);
			   pumpOvJtFw3.manageRun(false);
         }
     }

   else 
         {
			// In every other case all four run.
			pumpOvJtAf2.manageRun(true);
			pumpOvJtFw2.manageRun(true);
         
			pumpOvJtAf3.manageRun(true);
			pumpOvJtFw3.manageRun(true);
			}
}





/**
 * Sets isOpen directly, with no travel or power check. Opening needs the hydromechanical option,
 * centre fuel above 30, main 2 or 3 below 600000, and any main or override 2/3 pump delivering.
 */
static void checkValveScavHydroMec()
{
   if (Option.fuelHydMecPmp != 0 && tankCe.quantity > 30 && 
      (tankM2.quantity < 600_000 || tankM3.quantity < 600_000) &&  
      (pumpMnFw1.isPumping() || pumpMnAf1.isPumping() || 
      pumpMnFw2.isPumping() || pumpMnAf2.isPumping() ||
      pumpMnFw3.isPumping() || pumpMnAf3.isPumping() ||
      pumpMnFw4.isPumping() || pumpMnAf4.isPumping() ||
      pumpOvJtFw2.isPumping() || pumpOvJtAf2.isPumping() ||
      pumpOvJtFw3.isPumping() || pumpOvJtAf3.isPumping()))
   {
      // With variant 0 and a ballast value set, the valve stays closed even when the other
      // conditions hold.
      if (Option.variant == 0 && FmcPerf.ballast > 0)
         valveHydMec.isOpen = false;
      else
         valveHydMec.isOpen = true;
   }

   else 
   {
		valveHydMec.isOpen = false;
	}
}





	/**
	 * Without the hydromechanical option, the command changes only while a card is powered and
	 * after the situation has loaded; otherwise the last command is kept.
	 */
	static void checkValveScavElec() 
   {
      if (Option.fuelHydMecPmp != 0)
      {
			valveScav.manageOpen(false);
			pumpScavenge.manageRun(false);
			scavElecArmed = false;
      }

		else 
         if (anyCardPowered && Core.situLoadedTime > 1) 
         {
			   // Opens airborne with centre fuel above 30 and no refuel running, when the reserve
			   // transfer is armed, the centre delay is incomplete, or the valve is already open
			   // with both centre pumps off.
			   if (! preselectActive && ! ground &&  
				   (resXfrArmed || cwtPmpDelayFinal < 1200 || valveScav.isOpen && 
               pumpOvJtCtrL.seSw.val == 0 && pumpOvJtCtrR.seSw.val == 0) && 
				   tankCe.quantity > 30) 
            {	
					// Ballast operation keeps the valve shut and latches the scavenge status,
					// which eraseLatchedMsgs removes.
					if (Option.variant == 0 &&	FmcPerf.ballast > 0)
					{
						valveScav.manageOpen(false);
						
						EiuSystem.addStat(EiuSystem.messages.sFuelScavPump);
						}
					else
						valveScav.manageOpen(true);
					}
               
					else
					valveScav.manageOpen(false);

            } 
      }




	/**
	 * The stab valve opens for normal transfer or for jettison. The transfer path needs the
	 * quantity system, airborne, a stab pump switched on, centre fuel low or the valve already
	 * open, no jettison arming, stab fuel above 3, a card, and flaps at 0 or no flap computer.
	 */
	static void checkValveStab() 
   {
		if (Option.fuelHst != 0 &&
			anyFqisPowered &&
			! ground &&
			(pumpStabL.seSw.val != 0 || pumpStabR.seSw.val != 0) &&

			((tankCe.lagQty < 804687.2f || valveStab.isOpen) &&
			! jettArmed && 
			tankSt.quantity > 3 && 
			anyCardPowered &&
			(flaps == 0 || ! Flaps.anyFcuPowered) ||

			drawJettPumpsMagenta && tankSt.lagQty > 15_000)) 
      {

			// Each stab pump runs only if its own switch is on.
			valveStab.manageOpen(true);
			pumpStabL.manageRun(pumpStabL.seSw.val != 0);
			pumpStabR.manageRun(pumpStabR.seSw.val != 0);
      } 


		else 
        {
			// After the situation has loaded, an open valve also has its shared bit cleared before
			// being commanded closed.
			if (Core.situLoadedTime > 3 && valveStab.isOpen) 
         {
				valveStab.resetOpenBit();
         }

			valveStab.manageOpen(false);
			pumpStabL.manageRun(false);
			pumpStabR.manageRun(false);
			}
	}




	/**
	 * Without the aux option the valve is commanded closed. Otherwise it changes only while a card
	 * is powered, and keeps its last command without one.
	 */
	static void checkValveAux() 
   {
		if (Option.fuelAux == 0) 
      {
			valveAux.manageOpen(false);
      } 

		else 
    {
		if (anyCardPowered) 
      {
			// Needs no refuel, the fire arm switch at 0, and a low enough cabin altitude (or a
			// higher one with both named buses powered). Then either the transfer switch at 0 or a
			// low stab tank with quantity power and an aux pump switched on.
			if  (! preselectActive && 
				Fire.seSwArmFwd.val == 0 &&
				
				(CabinPress.cabAltAct < 15790 ||
				CabinPress.cabAltAct < 23450 && 
				Elec.busGndServ28Ac.isPowered() && 
				Elec.busDc2.isPowered()) && 
	
				(seSwTransferAux.val == 0 || 
				((tankSt.lagQty < 5000 || 
				   tankSt.lagQty < 25000 && pumpStabL.seSw.val == 0 && pumpStabR.seSw.val == 0) && anyFqisPowered &&
				(pumpAuxL.seSw.val != 0 || pumpAuxR.seSw.val != 0)))) 
        {
					valveAux.manageOpen(true);
				} 

				else {
					valveAux.manageOpen(false);
					}
				}
            }
	  }




	/**
	 * Switch at 0 opens both reserve valves. Otherwise they close on the ground, without a card or
	 * quantity power, or during refueling.
	 */
	static void checkValveRes() 
   {
		if (seSwTransferRes.val == 0) 
      {
			valveResA.manageOpen(true);
			valveResB.manageOpen(true); 
      } 

		else {
			
			if (ground || ! anyCardPowered || ! anyFqisPowered || preselectActive) 
         { 
				valveResA.manageOpen(false);
				valveResB.manageOpen(false); 
         } 
		         
	      else {
			
				// The valves stay closed while both inner tanks hold at least 400000 and neither
				// valve is open. Once open they stay commanded open, so a later rise above 400000
				// does not close them.
				if (! (tankM2.lagQty < 400_000) && 
					! (tankM3.lagQty < 400_000) &&
					! valveResA.isOpen && ! valveResB.isOpen) 
            {
					valveResA.manageOpen(false);
					valveResB.manageOpen(false); 
            } 

				else {
					valveResA.manageOpen(true);
					valveResB.manageOpen(true); 
               }
            }

		}
            
}




	static void checkValveM14() 
   {
		// Opens for jettison with quantity power, no refuel and an inner tank below 200000, or
		// whenever the transfer switch is on.
		if ((jettArmed && anyFqisPowered && ! preselectActive && 
			(tankM2.lagQty < 200_000 || tankM3.lagQty < 200_000) ||
			seSwTransferM14.val != 0)) 
      {		
			valveMain1.manageOpen(true);
			valveMain4.manageOpen(true);
      } 
      
   else 
      {
			valveMain1.manageOpen(false);
		   valveMain4.manageOpen(false);
		   }
	     
}




	/**
	 * Refreshes every instructor value in the current unit and re-applies the remain target.
	 */
	static void refreshInstructor() 
{
	Core.instructor.iSituation.iService.labFuelDistrib.setText("<html><font color=#003570><b>Fuel distribution" + Option.strServUnits); 
	Core.instructor.iSituation.iService.labFueling.setText("<html><font color=#003570><b>Fueling" + Option.strServUnits); 
	Core.instructor.iSituation.iService.labWeights.setText("<html><font color=#003570><b>Weights" + Option.strServUnits); 

	tankM1.refreshInstructor();
	tankM2.refreshInstructor();
	tankM3.refreshInstructor();
	tankM4.refreshInstructor();
	
	tankR2.refreshInstructor();
	tankR3.refreshInstructor();
	
	tankCe.refreshInstructor();
	tankSt.refreshInstructor();
	tankAu.refreshInstructor();


	Core.instructor.iSituation.iService.txtFuelPresel.setText(Integer.toString(Math.round(preselect / Option.lbsFac)));
	
	Core.instructor.iSituation.iService.txtFuelTotal.setText(Integer.toString(Math.round(totalQty * .1f / Option.lbsFac)));


   WgtBal.refreshInstructor();

   // Uses the plain limit, without the 200 added by configOptions for the aux tank.
   Core.instructor.iSituation.iAerodynamics.setFuelScale(totalFuelLimit); 

	setFuelToRemain();
		
}




	/**
	 * Fills mains 1 and 4 with a quarter of engSpecificQty each, tops mains 2 and 3 to a fixed
	 * combined level, fills the reserves to a fixed total, and puts the rest of totQty into mains
	 * 2 and 3. It returns what was assigned.
	 */
	private static int setWingTanks(float engSpecificQty, float totQty) 
	{
		int t = 0, i;

		i = Math.round(engSpecificQty / 4);

		tankM1.quantNew = i;
		tankM4.quantNew = i;
		t += i * 2;

		// i still holds the main 1 value, so mains 2 and 3 each get that plus half of what remains
		// up to the fixed level.
		i += Math.round((1.4931909E06F - i*4) / 2);

		tankM2.quantNew = i;
		tankM3.quantNew = i;
		t += i * 2;

		// t already counts all four mains, so each reserve gets half of the gap to the fixed
		// total.
		i = Math.round((1.6697811E06F - t) / 2);  
		
		tankR2.quantNew = i;
		tankR3.quantNew = i;
		t += i * 2;


		// the rest goes into main tanks 2 and 3
		i = Math.round((totQty - t) / 2);

		// Rounding can make the total differ from totQty: a remainder of 101 gives i = 51, and t
		// grows by 102.
		tankM2.quantNew += i;
		tankM3.quantNew += i;

	    t += i * 2;
		return t;
}




	/**
	 * Clears the reserve and stab open bits and snaps every tank lag to its pending quantity, then
	 * publishes the lag string.
	 */
	static void resetAllLag() 
   {
      valveResA.resetOpenBit();
      valveResB.resetOpenBit();

      valveStab.resetOpenBit();

		tankM1.resetLag();
		tankM2.resetLag();
		tankM3.resetLag();
		tankM4.resetLag();

		tankR2.resetLag();
		tankR3.resetLag();

		tankCe.resetLag();
		tankSt.resetLag();
		tankAu.resetLag();

		sendGlobQtyLagFinally();
	}




	/**
	 * Splits a total across the tanks in fill order: mains first, then the reserves, then the
	 * inner mains, then the centre and optional tanks. The argument is in display units, converted
	 * back by lbsFac. It sets only quantNew; the values take effect once the published string is
	 * read back.
	 */
	static synchronized void distribute(float f) 
   {
		boolean fuelingStb = false;

		float s, g;

		f *= Option.lbsFac;

		// The engine model changes the main 1/4 share s and the wing-full point g.
		if (Option.engineModel == 0) 
      {
			s = 1.1717128E06F;
			g = 2.4436035E06F;
			}
		else {
			s = 1.2011665E06F;
			g = 2.4583305E06F;
			}


		// A small total is split evenly with a 20 offset. For f = 400000, i = 100000, giving
		// 100020 for mains 1 and 4 and 99980 for mains 2 and 3; the sum is still 400000.
		if (f <= s) 
		{
 
			int i = Math.round(f/4);


			tankM1.quantNew = i + 20;
			tankM2.quantNew = i - 20;
			tankM3.quantNew = i - 20;
			tankM4.quantNew = i + 20;

			tankR2.quantNew = 0;
			tankR3.quantNew = 0;
			tankCe.quantNew = 0;
			tankSt.quantNew = 0;
			tankAu.quantNew = 0;

		} 
		
		else if (f < 1.4931909E06F) 
		{
			 
			// Mains 1 and 4 are held at a quarter of s, and mains 2 and 3 share what exceeds that.
			int i = Math.round(s/4);

			tankM1.quantNew = i;
			tankM4.quantNew = i;

			i += Math.round((f - i * 4) / 2);

			tankM2.quantNew = i;
			tankM3.quantNew = i;

			tankR2.quantNew = 0;
			tankR3.quantNew = 0;
			tankCe.quantNew = 0;
			tankSt.quantNew = 0;
			tankAu.quantNew = 0;

		} 
		
		else if (f <= 1.6697811E06F) 
		{
			// The four mains are at their fixed levels; the reserves take equal halves of the
			// rest.
			int i = Math.round(s/4);

			tankM1.quantNew = i;
			tankM4.quantNew = i;

			i += Math.round((1.4931909E06F - i * 4) / 2);

			tankM2.quantNew = i;
			tankM3.quantNew = i;

			i = tankM1.quantNew + tankM2.quantNew + tankM3.quantNew + tankM4.quantNew;

			i = Math.round((f - i) / 2);
			tankR2.quantNew = i;
			tankR3.quantNew = i;


			tankCe.quantNew = 0;
			tankSt.quantNew = 0;
			tankAu.quantNew = 0;

		} 
		
		else if (f <= g) 
		{
			setWingTanks(s, f);

			tankCe.quantNew = 0;
			tankSt.quantNew = 0;
			tankAu.quantNew = 0;

		} 

		else {
			// Above g the wing tanks are filled as at g, and t is the excess for the centre and
			// optional tanks.
			float t = f - setWingTanks(s, g);
	
			if (Option.fuelHst != 0 && Option.fuelAux != 0) 
         {

				// With both optional tanks, the first 61729.43 goes to the centre alone, and the
				// rest is split by factors that sum to 1. An excess of 100000 above it gives
				// 133123 centre, 14505 stab and 14101 aux.
				if (t <= 61729.43f) 
            {
					tankCe.quantNew = Math.round(t);
					tankSt.quantNew = 0;
					tankAu.quantNew = 0;
				} 
				else {
					t -= 61729.43f;

					tankCe.quantNew = Math.round(61729.43f + t * .7139365f);
					tankSt.quantNew = Math.round(t * .14504932f);
					tankAu.quantNew = Math.round(t * .14101414f);
					
					fuelingStb = true;
					}
            }

			else if (Option.fuelHst != 0)
			{
				if (t <= 330693.38f) 
				{
					tankCe.quantNew = Math.round(t);
					tankSt.quantNew = 0;
					tankAu.quantNew = 0;
				} 
				else {
					t -= 330693.38f;

					// With only one optional tank, the centre takes up to 330693.38 alone and the
					// rest is split by two factors that sum to 1.
					tankCe.quantNew = Math.round(330693.38f + t * .7874852f);
					tankSt.quantNew = Math.round(t * .21251483f);
					tankAu.quantNew = 0;
		 
					fuelingStb = true;
				}

			} 

			else if (Option.fuelAux != 0) 
         {
				if (t <= 330693.38f) 
            {
					tankCe.quantNew = Math.round(t);
					tankSt.quantNew = 0;
					tankAu.quantNew = 0;
				} 
				else {
					t -= 330693.38f;

					tankCe.quantNew = Math.round(330693.38f + t * .7874852f);
					tankSt.quantNew = 0;
					tankAu.quantNew = Math.round(t * .21251483f);

					}
            }

			else { 
				// With neither optional tank, everything above the wing tanks goes to the centre.
				tankCe.quantNew = Math.round(t);
				tankSt.quantNew = 0;
				tankAu.quantNew = 0;				
			}

		} 

		// fuelingStab is true only when the stab tank received fuel in this call.
		fuelingStab = fuelingStb;
		requestSendGlobQty();
	}




	/**
	 * Read-modify-write of one flag, synchronized on the class so concurrent callers do not lose
	 * each other's bits. Clearing 0x08 from 0x0C leaves 0x04; the clear mask also drops the top
	 * bit.
	 */
	static synchronized void sendGlobBits(boolean set, int bit)
   {
		int g = Glob.qi[Glob.qiFuelBits].transfer(0,'r',0);

		if (set) 
			g |= bit;

		else
			g &= 0x7F_FF_FF_FF - bit;

		Glob.qi[Glob.qiFuelBits].transfer(g, 'w', 1);
		}




	/**
	 * Applies the shared bits to local state. Gate 1 closes crossfeeds 2 and 3; every other valve
	 * mirrors its own bit, and changes in the imbalance and cruise flags request a management
	 * pass.
	 */
	static void readGlobBits() 
   {
		int g = Glob.qi[Glob.qiFuelBits].transfer(0,'r',0);

		fsmcGate3on = (g & BIT_GATE3_ON) != 0;

		// Gate 1 changes the crossfeed 2 and 3 commands, not their shared bits; the valves then
		// move and publish their own state.
		if ((g & BIT_GATE1_ON) != 0) 
      {
			fsmcGate1on = true;

			valveX2.manageOpen(false);
			valveX3.manageOpen(false);
         } 

      else 
      {
			fsmcGate1on = false;
			valveX2.manageOpen(true);
			valveX3.manageOpen(true);
			}

      valveX1.processBitSetting(g);
      valveX2.processBitSetting(g);
      valveX3.processBitSetting(g);
      valveX4.processBitSetting(g);

		valveAux.processBitSetting(g);
      valveStab.processBitSetting(g);

      valveScav.processBitSetting(g);
      
      valveResA.processBitSetting(g);
      valveResB.processBitSetting(g);


      valveMain1.processBitSetting(g);
      valveMain4.processBitSetting(g);

      valveNozzL.processBitSetting(g);
      valveNozzR.processBitSetting(g);

      valveJettClM3.processBitSetting(g);
		valveJettCrM2.processBitSetting(g);


		if (imbal14 != ((g & BIT_IMBAL14) != 0)) 
      {
			imbal14 = (g & BIT_IMBAL14) != 0;
			managementUpd = true;
			}

		if (imbal23 != ((g & BIT_IMBAL23) != 0)) 
      {
			imbal23 = (g & BIT_IMBAL23) != 0;
			managementUpd = true;
			}

		if (imbalSym != ((g & BIT_IMBALSYM) != 0)) 
      {
			imbalSym = (g & BIT_IMBALSYM) != 0;
			managementUpd = true;
			}


		// The timer snaps to 600 or 0 to match the bit, so runLento's counting agrees with the
		// shared state.
		if (inCruise != ((g & BIT_INCRUISE) != 0))
         {
				if ((g & BIT_INCRUISE) != 0)
            {
					inCruise = true;
					inCruiseTimer = 600; 
            }

				else {
					inCruise = false;
					inCruiseTimer = 0;
					}
						
				managementUpd = true;
         }

}




	/**
	 * Only sets a flag; runAllegro writes the string, so several requests in one tick become a
	 * single write.
	 */
	static void requestSendGlobQty() 
   {
		updGlobQty = true;
	}




	/**
	 * A non-zero value starts refueling and zero stops it. Each transition happens once, guarded
	 * by preselectActive, and the instructor controls are disabled while fueling runs.
	 */
	static void readGlobStartStop() 
   {
		
		int i = Glob.qi[Glob.qiRefueling].transfer(0,'r',0);

		if (i != 0) {
			// If the aircraft is moving, fueling is refused: a non-client clears the request, and
			// the method returns before re-enabling controls or reading quantities.
			if (Aerodynamics.gsReal != 0) 
         {
				// no fueling while moving
				if (Network.notClient()) 
					Glob.qi[Glob.qiRefueling].transfer(0, 'w', 1);
				return;
				}

			if (! preselectActive) 
         {
				preselectActive = true;
				
				Elec.updAmp1Sec.setRequest();

				// The starting total is kept so the supplied amount can be computed at stop.
				lbsBefore = totalQty;

				Acars.fuelBefore = lbsBefore;
				Acars.fuelVol = 0;
			
				if (CduHub.anyCduHas(CduHub.pgAcarsRefuelRep))	
					CduHub.pg[CduHub.pgAcarsRefuelRep].processAll();
            }

			if (! Core.instructor.iSituation.iService.radiobFuelingStart.isSelected())
				Core.instructor.iSituation.iService.radiobFuelingStart.setSelected(true);	
			}


		else
      {
			if (preselectActive) 
         {
				preselectActive = false;

				resetTankToEngTimer();
		
				Elec.updAmp1Sec.setRequest();

				// The bill is computed only when stopped at zero or negative ground speed.
				if (Aerodynamics.gsReal <= 0) 
            {
					// fuelType above 1 uses 800. Otherwise the latitude, converted from radians to
					// degrees, adds 0 to 2: |lat| of 45.5 degrees gives 800 + 1.
					if (fuelType > 1)
						density = 800;
					else 
						density = 800 + (int)(Math.abs((float) Aerodynamics.realLat / 0.017453292F) % 3.0F);

					// Converts the added 0.1 lb units into litres. With density 800 the divisor is
					// 17.637, so an increase of 100000 gives about 5670 litres.
					suppliedLitres = (totalQty - lbsBefore) / (density * .01f * 2.2046225F);

					// The bill is issued only for more than 3 litres.
					if (suppliedLitres > 3)
						FuelingBill.give();
               }
				}

			if (! Core.instructor.iSituation.iService.radiobFuelingStop.isSelected())
				Core.instructor.iSituation.iService.radiobFuelingStop.setSelected(true);	
			}


		Core.instructor.iSituation.iService.buttFuelNorm.setEnabled(! preselectActive);
		Core.instructor.iSituation.iService.txtFuelTotal.setEnabled(! preselectActive);
		Core.instructor.iSituation.iAerodynamics.sliderFuelWt.setEnabled(! preselectActive);


		// Quantities are re-read after every start or stop, so totals and the preselect bounds are
		// current.
		readGlobQty();
	}




   static StringBuilder sbQty = new StringBuilder();
   /**
    * Builds the shared quantity string: a 'P' or 'd' flag, the nine tank values, the preselect and
    * the integer fuel temperature. Every field ends with ';', and readGlobQty relies on that
    * order.
    */
   private static void sendGlobQtyFinally() 
   {
      sbQty.delete(0, sbQty.length()).
         append(preselectActiveNew ? 'P' : 'd').
         append(tankM1.quantNew).append(';').
            append(tankM2.quantNew).append(';').
            append(tankM3.quantNew).append(';').
            append(tankM4.quantNew).append(';').
         
            append(tankR2.quantNew).append(';').
            append(tankR3.quantNew).append(';').

            append(tankCe.quantNew).append(';').
            append(tankSt.quantNew).append(';').
            append(tankAu.quantNew).append(';').
         
            append(preselectNew).append(';').
            append((int)fuelTemp100).append(';');

      Glob.qs[Glob.qsFuelQty].transfer(sbQty.toString(), 'w', 1);
   }




/**
 * Parses the shared quantity string into the tanks, the preselect and the fuel temperature, then
 * refreshes totals, weights and displays. A malformed string only prints a stack trace; tanks
 * parsed before the error keep their new values.
 */
static void readGlobQty() 
{
	String s = Glob.qs[Glob.qsFuelQty].transfer(null, 'r', 0).toString();
	int last, next;

	 int i;

 
	try 
   {
		qtyExcessUpd = false;

		// Parsing starts at index 1, so the preselect flag character is skipped.
		last = 1; // skip the preselect flag
		next = s.indexOf(';');
		tankM1.checkAndSetFromGlob(Integer.parseInt(s.substring(last, next)));

		last = next + 1;
		next = s.indexOf(';', last);
		tankM2.checkAndSetFromGlob(Integer.parseInt(s.substring(last, next)));

		last = next + 1;
		next = s.indexOf(';', last);
		tankM3.checkAndSetFromGlob(Integer.parseInt(s.substring(last, next)));

		last = next + 1;
		next = s.indexOf(';', last);
		tankM4.checkAndSetFromGlob(Integer.parseInt(s.substring(last, next)));

		last = next + 1;
		next = s.indexOf(';', last);
		tankR2.checkAndSetFromGlob(Integer.parseInt(s.substring(last, next)));

		last = next + 1;
		next = s.indexOf(';', last);
		tankR3.checkAndSetFromGlob(Integer.parseInt(s.substring(last, next)));

		last = next + 1;
		next = s.indexOf(';', last);
		tankCe.checkAndSetFromGlob(Integer.parseInt(s.substring(last, next)));

		last = next + 1;
		next = s.indexOf(';', last);
		tankSt.checkAndSetFromGlob(Integer.parseInt(s.substring(last, next)));

		last = next + 1;
		next = s.indexOf(';', last);	 
		tankAu.checkAndSetFromGlob(Integer.parseInt(s.substring(last, next)));

		// The total uses the clamped quantities, not the raw published values.
		totalQty =
			tankM1.quantity +
			tankM2.quantity +
			tankM3.quantity +
			tankM4.quantity +

			tankR2.quantity +
			tankR3.quantity +

			tankCe.quantity +
			tankSt.quantity +
			tankAu.quantity; 


		last = next + 1;
		next = s.indexOf(';', last);	 



		i = Integer.parseInt(s.substring(last, next));

		// The preselect cannot go below the fuel already aboard: totalQty 500000 gives a minimum
		// of 50000 pounds. It cannot exceed totalFuelLimit either.
		int min = Math.round(totalQty * .1f);

		if (i < min)  
      {
			i = min;
			qtyExcessUpd = true;
			} 

		else if (i > totalFuelLimit) 
      {
			i = totalFuelLimit;
			qtyExcessUpd = true;
			}


		if (preselect != i) 
      {
			preselect = i;
 
			Core.instructor.iSituation.iService.txtFuelPresel.setText(Integer.toString(Math.round(preselect / Option.lbsFac)));

			EiuSystem.fuelWeightUpd.setRequest();

			}
		
		// preselectNew follows the accepted value, so the next publish repeats it.
		preselectNew = preselect;



		last = next + 1;
		next = s.indexOf(';', last);
	
		fuelTemp100 = Integer.parseInt(s.substring(last, next));

		// With the temperature source set to 1, the displayed value comes from OAT and IAS instead
		// of the shared temperature.
		if (FuelFlow.seMfTempSys.val == 1) 
         fuelTemp = Math.round(Aerodynamics.oat + Aerodynamics.iasReal * .015f) + 1;
		else 
			fuelTemp = Math.round(fuelTemp100 / 100f);

		// The alert limit is the FMC minimum when the NG FMC options allow it, raised by 3 when
		// fuelFrzNotMin is set; otherwise −37.
		int r =  FmcPerf.minFuelTemp;
	
		if (Option.ngFmc && ! Option.ngNoFuelTmp)
		{
			if (r == 0)
				r = -37;
			else if (Option.fuelFrzNotMin)
				r += 3;
		}
		else
			r = -37;


		fuelTempAlert = r;

			
		// totalQty × 0.0001 gives thousands of pounds before the lbsFac division.
		Core.instructor.iSituation.iAerodynamics.setFuelQty(
        Math.round(totalQty * .0001f  / Option.lbsFac));

		if (! Core.instructor.iSituation.iService.txtFuelTotal.hasFocus()) 
      {
			Core.instructor.iSituation.iService.txtFuelTotal.setText(Integer.toString(
            Math.round(totalQty * .1f  / Option.lbsFac)));
		}
		Aerodynamics.setFuelWeightKgs(totalQty * .1f / 2.2046225F);
		WgtBal.setGrWt();

		// A clamped value is republished by a non-client; otherwise only a management pass is
		// requested.
		if (qtyExcessUpd) 
      {
			if (Network.notClient()) 
				requestSendGlobQty();
         }
		else
         managementUpd = true;


		if (Network.notClient())
			EiuSystem.checkAdvi(EiuSystem.messages.aFuelTempLow, fuelTemp < fuelTempAlert);
		WgtBal.checkCgByFuel();
	} 
   
   catch (NumberFormatException nex) 
   {
		nex.printStackTrace();
	} 
   
   catch (StringIndexOutOfBoundsException e) 
   {
		e.printStackTrace();
	}
}




   static StringBuilder sbLag = new StringBuilder();
	/**
	 * Writes the nine lag values, truncated to int and each ending with ';', in the same tank
	 * order as readGlobQtyLag expects.
	 */
	private static synchronized void sendGlobQtyLagFinally()
   {
      sbLag.delete(0, sbLag.length()).

		append((int)tankM1.lagQty).append(';').
 		append((int)tankM2.lagQty).append(';').
		append((int)tankM3.lagQty).append(';').
		append((int)tankM4.lagQty).append(';').
	
 		append((int)tankR2.lagQty).append(';').
		append((int)tankR3.lagQty).append(';').

		append((int)tankCe.lagQty).append(';').
		append((int)tankSt.lagQty).append(';').
		append((int)tankAu.lagQty).append(';');

      Glob.qs[Glob.qsFuelLag].transfer(sbLag.toString(), 'w', 1);
   }



/**
 * Same parsing as readGlobQty, but without a leading flag character and without totals or
 * republishing.
 */
static void readGlobQtyLag() 
{
String s = Glob.qs[Glob.qsFuelLag].transfer(null,'r',0).toString();
int last, next;

try 
{

	last = 0;
	next = s.indexOf(';');
	tankM1.checkAndSetLagFromGlob(Integer.parseInt(s.substring(last, next)));

	last = next + 1;
	next = s.indexOf(';', last);
	tankM2.checkAndSetLagFromGlob(Integer.parseInt(s.substring(last, next)));

	last = next + 1;
	next = s.indexOf(';', last);
	tankM3.checkAndSetLagFromGlob(Integer.parseInt(s.substring(last, next)));

	last = next + 1;
	next = s.indexOf(';', last);
	tankM4.checkAndSetLagFromGlob(Integer.parseInt(s.substring(last, next)));

	last = next + 1;
	next = s.indexOf(';', last);
	tankR2.checkAndSetLagFromGlob(Integer.parseInt(s.substring(last, next)));

	last = next + 1;
	next = s.indexOf(';', last);
	tankR3.checkAndSetLagFromGlob(Integer.parseInt(s.substring(last, next)));

	last = next + 1;
	next = s.indexOf(';', last);
	tankCe.checkAndSetLagFromGlob(Integer.parseInt(s.substring(last, next)));

	last = next + 1;
	next = s.indexOf(';', last);
	tankSt.checkAndSetLagFromGlob(Integer.parseInt(s.substring(last, next)));

	last = next + 1;
	next = s.indexOf(';', last);	 
	tankAu.checkAndSetLagFromGlob(Integer.parseInt(s.substring(last, next)));
		} 
catch (NumberFormatException nex) 
   {
		nex.printStackTrace();
	} 
catch (StringIndexOutOfBoundsException e) 
   {
		e.printStackTrace();
	}
}



 
static StringBuilder
	sbCwtDelays = new StringBuilder();

static int fuelType, largoSkip, allegroSkipper, prestoSkip; 

/**
 * Three fields; the last one has no trailing ';', which matches the substring-to-end parse in
 * readGlobCwtDelays.
 */
private static void sendGlobCwtDelays() 
{
   sbCwtDelays.delete(0, sbCwtDelays.length()).
      append(cwtPmpDelayL).append(';').
      append(cwtPmpDelayR).append(';').
      append(cwtPmpDelayFinal);
            
   Glob.qs[Glob.qsFuelCwtTd].transfer(sbCwtDelays.toString(), 'w', 1);

}



/**
 * On success the method returns after updating the instructor view. On malformed data the entry is
 * reset to "0;0;0", which clears the delays on the next read.
 */
static void readGlobCwtDelays() 
{
   
   String s = Glob.qs[Glob.qsFuelCwtTd].transfer(null,'r',0).toString();

   int last, next;

   try 
   {
      last = 0;
      next = s.indexOf(';');     

      cwtPmpDelayL = Integer.parseInt(s.substring(last, next));
      
      last = next + 1;
      next = s.indexOf(';', last);
      
      cwtPmpDelayR = Integer.parseInt(s.substring(last, next));
      cwtPmpDelayFinal = Integer.parseInt(s.substring(next + 1));

      
         Core.instructor.iAnalysis.iAnalyseMisc.setCwtDelays();
         return;
   
		} 
   
   catch (NumberFormatException nex) 
   {
		nex.printStackTrace();
	}
   catch (StringIndexOutOfBoundsException e) 
   {
		e.printStackTrace();
	}

      // invalid data: reset
      Glob.qs[Glob.qsFuelCwtTd].transfer("0;0;0", 'w', 1);
}



 
/**
 * Maps the fuel type to its instructor radio button and a freezing point in 1/100 °C; type 1 gives
 * −4900, that is −49.0 °C. Any value above 2 falls to the default.
 */
static void readGlobType()
{
   fuelType = Glob.qi[Glob.qiFuelType].transfer(0,'r',0); 
    

	switch (fuelType)
	{
	case 0:

		Core.instructor.iSituation.iService.radiobFuelJetA.setSelected(true);
		freezingPoint = -4200; break;
	case 1:

		Core.instructor.iSituation.iService.radiobFuelJetA1.setSelected(true);
		freezingPoint = -4900; break;
	case 2:

		Core.instructor.iSituation.iService.radiobFuelTs1.setSelected(true);
		freezingPoint = -5700; break;
	default:	
		
	   Core.instructor.iSituation.iService.radiobFuelJetB.setSelected(true);   
      freezingPoint = -6200; break;
	}
}




static void readGlobFlow()
{
		
    // The integer rate is stored as a float. 1 is normal flow, and runModerato scales the time
    // step by 100 when it is 100.
    simRate = Glob.qi[Glob.qiFuelFlow].transfer(0,'r',0);
    
	Core.instructor.iSituation.iTime.setFuel();
		 
}
 


/**
 * Runs nothing during the first 4 of Core.situLoadedTime. Each side's delay grows by simSpeed × 4
 * up to 1200 while its pump switch is on, which takes 300 calls at simSpeed 1, and resets to 0
 * when the switch is off.
 */
static void runCwtDelays() 
{   
   if (Core.situLoadedTime < 4) return; 

   // Publishes only on reset, start and completion, not on every increment.
   boolean upd = false;

   if (pumpOvJtCtrL.seSw.val == 0)
   {
      if (cwtPmpDelayL != 0)
      {
         cwtPmpDelayL = 0;
         upd = true;
      } 

   } else if (cwtPmpDelayL < 1200)
      {
         if (cwtPmpDelayL == 0)
            upd = true;

         cwtPmpDelayL += Core.simSpeed * 4;

         if (cwtPmpDelayL >= 1200) 
         {
            cwtPmpDelayL = 1200; 
            upd = true;
         }
		   
      }
               

 
	if (pumpOvJtCtrR.seSw.val == 0)
   {
      if (cwtPmpDelayR != 0)
      {
         cwtPmpDelayR = 0;
         upd = true;
      }
	 
	} else if (cwtPmpDelayR < 1200 ) 
   {
      if (cwtPmpDelayR == 0)
         upd = true;
      
		cwtPmpDelayR += Core.simSpeed * 4;
      if (cwtPmpDelayR >= 1200) 
      {
         cwtPmpDelayR = 1200; 
         upd = true;
      } 
	 
	}
         
         
	// A completed side with low pump pressure restarts the final delay from 0. Otherwise it grows
	// like the side delays and, once complete, stops the override 2/3 pumps in
	// checkPumpsOvrdJett23.
	if (cwtPmpDelayL == 1200 && pumpOvJtCtrL.pressLow || cwtPmpDelayR == 1200 && pumpOvJtCtrR.pressLow) 
   {
	    
		if (cwtPmpDelayFinal != 0) 
      {	
         cwtPmpDelayFinal = 0;
         upd = true;
		}

	} 

   else if (cwtPmpDelayFinal < 1200) 
   {
		if (cwtPmpDelayFinal == 0)
			upd = true;

		cwtPmpDelayFinal += Core.simSpeed*4;

		if (cwtPmpDelayFinal >= 1200) 
      {
         cwtPmpDelayFinal = 1200;   
			upd = true;
		   }

	}


    			  
	if (upd)
		sendGlobCwtDelays();
}




/**
 * Moves the fuel temperature toward a target derived from TAT and thrust. Both the step and how
 * often it is applied depend on the remaining difference.
 */
static void runLargo()
{

    FuelFlow.runLargo();

	if (Network.notClient()) 
   {
		float 

		// target fuel temperature in 1/100 deg C
		trg = Aerodynamics.tat * 100 + EngineBasics.staticTotalThrust * .4f + 100,
		rtFac, 
		diff = Math.abs(fuelTemp100 - trg);


		// Larger gaps move faster: a difference above 3500 uses factor 3, above 2500 factor 2,
		// otherwise 1.
		rtFac =
			diff > 3500 ? 3 : 
			diff > 2500 ? 2 : 1; 

      // During powered refueling the target is clamped to −3200..2300, the rate follows simRate,
      // and every call applies a step.
      if (preselectActive && fuelingPowered) 
      {	 
         largoSkip = 0;

         if (trg < -3200) trg = -3200;
         else if (trg > 2300) trg = 2300;


			rtFac =  simRate * 7;  
      }

		if (largoSkip > 0) largoSkip--;

      else {
			// After a step, 0, 1 or 2 calls are skipped. A difference of 1500 skips one, so the
			// temperature updates every other call.
			largoSkip = diff > 2000 ? 0 : diff > 1000 ? 1 : 2;

			fuelTemp100 = Calc.getLinear(trg, fuelTemp100, Core.simSpeed * rtFac);
		}
 
      // Requested on every call on a non-client, even when the step was skipped.
      requestSendGlobQty();

	}


	compactRefresh = ! compactRefresh;

}




/**
 * Updates the low-level messages and centre delays on a non-client, then the cruise timer.
 * tempShown and the tank-to-engine display are updated on every node.
 */
static void runLento()
{


	if (Network.notClient()) 
   {
		lentoMessages();	
		runCwtDelays();
   }

   if (! ground) 
   {
		if (Aerodynamics.pitch < 0.08726646F) // 5 degrees
      {
			
         // Airborne below 5 degrees pitch the timer counts up by simSpeed; reaching 600 sets the
         // cruise bit.
         if (inCruiseTimer < 600) 
         {
				inCruiseTimer += Core.simSpeed;

				if (inCruiseTimer >= 600) 
            {
					inCruiseTimer = 600;

					if (Network.notClient())
						sendGlobBits(true, BIT_INCRUISE);

            }
         }

      } 

		else if (Network.notClient()) 
      {
				// Above 5 degrees the bit is cleared, and readGlobBits zeroes the timer when it
				// sees the cleared bit.
				if (inCruiseTimer > 0)
				sendGlobBits(false, BIT_INCRUISE);

		   }

   } 

	else  
      if (inCruiseTimer > 0) 
      {
			// On the ground the timer decays ten times faster than it rises and clears the bit at
			// 0.
			inCruiseTimer -= Core.simSpeed*10;

			if (inCruiseTimer <= 0) 
         {
		      inCruiseTimer = 0;

			  if (Network.notClient())
				   sendGlobBits(false, BIT_INCRUISE);

	          } 
         }



 
	tempShown = FuelFlow.seMfTempSys.val != 2 && eaEicasIntfc.isPowered; 


	if (Glob.qi[Glob.qiMainTanksEqual].isUpdated()) 
   {
		Core.instructor.iAnalysis.iAnalyseMisc.tankToEngTimer(Glob.qi[Glob.qiMainTanksEqual].transfer(0,'r',0));
	}
   
}



/**
 * Advances valves, pumps, tank lags, the flap delay and refueling by one step. The valves run
 * before the pumps, and the tanks last.
 */
static void runModerato() 
{
   // At simRate 100 the step for valves and pumps is multiplied by 100.
   if (simRate == 100) 
   {
		sysModeratoAcc = Core.deltaModerato * 100;
		} 
   else 
   {
		sysModeratoAcc = Core.deltaModeratoAcc;
		}


	totalQtyLag =
		tankM1.lagQty +
		tankM2.lagQty +
		tankM3.lagQty +
		tankM4.lagQty +

		tankR2.lagQty +
		tankR3.lagQty +

		tankCe.lagQty +
		tankSt.lagQty +
		tankAu.lagQty;


	// With the inboard flap extension between 700 and 1300 the delay counts down, and reaching 0
	// requests a management pass. Outside that range it resets to 40000.
	if (Flaps.teInbdL.ext >= 700 && Flaps.teInbdL.ext <= 1300)
   {
		if (flapTkofDelay > 0) 
      { 
			flapTkofDelay -= Core.deltaModeratoAcc; 

			if (flapTkofDelay <= 0) 
         {
				flapTkofDelay = 0;

				managementUpd = true;
		   } 
      }

   } 

	else if (flapTkofDelay < 40_000f) 
      {
			flapTkofDelay = 40_000f; 

			managementUpd = true;
		   }
	


	// fuelBlitz cycles from 12 down to 0 while simRate is not 1, and stays at 12 otherwise.
	if (simRate != 1) 
      if (fuelBlitz <= 0)
			fuelBlitz = 12;
      
		else 
			fuelBlitz--;
	
	else 
		fuelBlitz = 12;


	if (Network.notClient() && preselectActive) 
   {

		// Ground movement after 6 of Core.situLoadedTime ends refueling through the shared flag.
		if (Aerodynamics.gsReal > 0 && Core.situLoadedTime > 6)
			Glob.qi[Glob.qiRefueling].transfer(0, 'w', 1);

		else
         if (fuelingPowered) 
         {

            // Adds deltaModeratoAcc × simRate × 1.778 per call until the total reaches preselect ×
            // 10. When a step would pass it, the total is set to that value and refueling is
            // stopped.
            float t = totalQty, p = preselect * 10;

            if (t < p)
            {   
               t += Core.deltaModeratoAcc * simRate * 1.778f;
					
               if (t >= p) 
               {
						Glob.qi[Glob.qiRefueling].transfer(0, 'w', 1);

						t = p;

						totalQty = t;
						// Divided by lbsFac because distribute multiplies by it again, so the
						// tanks receive t itself.
						distribute(t / Option.lbsFac);
                  }

               else {
						totalQty = t;
						distribute(t / Option.lbsFac);
					}
               }

            else fuelingStab = false;

         } 

         else fuelingStab = false;
   }
		
		
	if (Glob.qi[Glob.qiFuelBits].isUpdated())
		readGlobBits();

	if (Glob.qi[Glob.qiFuelType].isUpdated())
		readGlobType();



	// Acts only on a change, so manageRun is not called on every step.
	if (scavElecArmed != (valveScav.isOpen && Option.fuelHydMecPmp == 0)) 
   {
		scavElecArmed = valveScav.isOpen && Option.fuelHydMecPmp == 0;

		pumpScavenge.manageRun(scavElecArmed);
   }


	valveX1.runModerato();
	valveX2.runModerato();
	valveX3.runModerato();
	valveX4.runModerato();


   valveResA.runModerato();
	valveResB.runModerato();

   valveMain1.runModerato();
	valveMain4.runModerato();


	if (Option.fuelHydMecPmp == 0) 
   {
		valveScav.runModerato();
		pumpScavenge.runModerato();

		// The APU gets fuel when the DC pump or pumpMnAf2 is powered and main 2 holds more than 9.
		// With the hydromechanical option, pumpMnAf3 with main 3 above 9 also counts.
		apuGetsFuel = (eaApuDcPump.isPowered || pumpMnAf2.isPowered()) && tankM2.quantity > 9;
      }
   
	else 
      apuGetsFuel = (eaApuDcPump.isPowered || pumpMnAf2.isPowered()) && tankM2.quantity > 9 || pumpMnAf3.isPowered() && tankM3.quantity > 9;
	

   valveNozzL.runModerato();
   valveNozzR.runModerato();


   valveJettClM3.runModerato();
	valveJettCrM2.runModerato();



	pumpMnFw1.runModerato();
	pumpMnAf1.runModerato();

	pumpMnFw2.runModerato();
	pumpMnAf2.runModerato();

	pumpMnFw3.runModerato();
	pumpMnAf3.runModerato();

	pumpMnFw4.runModerato();
	pumpMnAf4.runModerato();


	pumpOvJtFw2.runModerato();
	pumpOvJtAf2.runModerato();

	pumpOvJtFw3.runModerato();
	pumpOvJtAf3.runModerato();

	pumpOvJtCtrL.runModerato();
	pumpOvJtCtrR.runModerato();
	
	
	// When simRate is not 1 the lag tracks quantity directly; otherwise it is smoothed.
	if (simRate != 1) 
   {

		tankM1.runModeratoFast();
		tankM2.runModeratoFast();
		tankM3.runModeratoFast();
		tankM4.runModeratoFast();

		tankR2.runModeratoFast();
		tankR3.runModeratoFast();
		
		tankCe.runModeratoFast();
		} 

	else 
      {

		tankM1.runModerato();
		tankM2.runModerato();
		tankM3.runModerato();
		tankM4.runModerato();

		tankR2.runModerato();
		tankR3.runModerato();

		tankCe.runModerato();
		}



	// The stab and aux parts advance only when their options are installed, so their rpm and lag
	// stay frozen otherwise.
	if (Option.fuelHst != 0)
      {

		valveStab.runModerato();

		pumpStabL.runModerato();
		pumpStabR.runModerato();

		if (simRate != 1) 
         {

			tankSt.runModeratoFast();
         }
		else {
			tankSt.runModerato();
			}
	}
		

	if (Option.fuelAux != 0) 
   {

		valveAux.runModerato();
		pumpAuxL.runModerato();
		pumpAuxR.runModerato();
				
		if (simRate != 1) 
      {
			tankAu.runModeratoFast();
         }
		else {
			tankAu.runModerato();
			}
	}
} 




/**
 * The quantity publish, quantity read, lag handling and WgtBal run every other call. The centre
 * delays are read on every call.
 */
static void runAllegro() 
{
	if (allegroSkip)
		allegroSkip = false;
		

	else {

      allegroSkip = true;


		if (updGlobQty) 
      {
			updGlobQty = false;
			sendGlobQtyFinally();
		} 

		
      if (Glob.qs[Glob.qsFuelQty].isUpdated()) readGlobQty();


      // The lag string is published on one active call in 245, that is about once every 490 calls
      // in total.
      if (allegroSkipper < 244)
         allegroSkipper++;
         
	    
      else { 
         allegroSkipper = 0;

			if (Network.notClient())
				sendGlobQtyLagFinally();
	   	}

      if (Glob.qs[Glob.qsFuelLag].isUpdated()) 
         readGlobQtyLag();

		WgtBal.runSemiAllegro();	

	}	

   if (Glob.qs[Glob.qsFuelCwtTd].isUpdated()) 
      readGlobCwtDelays();
}

	



/**
 * Flow and refuel changes are read even while paused; everything after the pause check is not.
 */
static void runDelta()
{  
   if (Glob.qi[Glob.qiFuelFlow].isUpdated())
      readGlobFlow();

   if (Glob.qi[Glob.qiRefueling].isUpdated())
	  readGlobStartStop();
   if (Core.paused) return;
  
   // Throttles managementEvent: Core.delta accumulates until 333. With a delta of 20, the pass
   // runs on the 18th call after the flag was set.
   if (managementUpd) 
   {	
      if (prestoSkip < 333)  
         prestoSkip += Core.delta;
      
      else {
         prestoSkip = 0;
         managementUpd = false;

        managementEvent();
        FuelFlow.setFlowConstellation();
        EiuSystem.fuelManifoldUpd.setRequest();
				
        }

   }
   

	// While the below-remain flash period runs, the flag toggles each time 125 of delta has
	// accumulated. It ends steady on (true) when the period expires.
	if (belowRemainTimer > 0) 
   {
	    belowRemainTimer -= Core.delta;

		if (belowFlashTimer < 125) 
			belowFlashTimer += Core.delta;
		 

        else {
			belowFlashTimer = 0;
			belowRemainFlash = ! belowRemainFlash;
			}

		if (belowRemainTimer <= 0)
			belowRemainFlash = true;
		 
	}
}
}
