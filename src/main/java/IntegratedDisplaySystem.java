/*
 * Manages six cockpit display boxes and decides which symbology (PFD, ND, primary or secondary
 * EICAS) each one shows, based on selector switch positions, box power, failures and repower
 * delays. Power events from each box's ElecAdapter and selector switch events both run
 * autoSwitching, which calls assignBox on every box; any change blanks that box for a short period
 * before drawing resumes. The static runDelta counts down the blank and repower timers and
 * brightness updates, runAllegro drives failure flicker from a seeded Random that secTimer
 * reseeds, and drawThem paints every box. It also builds the fuel synoptic's green flow and
 * magenta jettison paths from FuelFlow and Fuel state.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.Random;

class IntegratedDisplaySystem {

  //**** ISDU SYSTEM ****


  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Accumulates Core.deltaAllegro in runAllegro; flicker runs once it passes 200, and secTimer
   * resets it.
   */
  static int randTimer;
  /**
   * Fixed initial seed; secTimer later reseeds it from sim minutes, so flicker sequences repeat
   * for the same seed and minute.
   */
  static Random random = new Random(0);
  static float rand;

  static PrimaryFlightDisplay graphPfdCp = new PrimaryFlightDisplay();
  static PrimaryFlightDisplay graphPfdFo = new PrimaryFlightDisplay();
  static NavigationDisplay graphNdCp = new NavigationDisplay();
  static NavigationDisplay graphNdCp2 = new NavigationDisplay();        //ND shown on the lower EICAS box
  static NavigationDisplay graphNdFo = new NavigationDisplay();
  /**
   * graphNdCp2 and graphNdFo2 share the raster WxRadarBasics.ndImgEi (see init), and only one of
   * them can be on the lower EICAS box at a time.
   */
  static NavigationDisplay graphNdFo2 = new NavigationDisplay();
  static EicasDisplayPrimary graphEicasUpr = new EicasDisplayPrimary();
  static EicasDisplayPrimary graphEicasUprL = new EicasDisplayPrimary();         //shown on the CP inboard box
  static EicasDisplayPrimary graphEicasUprR = new EicasDisplayPrimary();         //shown on the FO inboard box
  static EicasDisplaySecondary graphEicasLwr = new EicasDisplaySecondary();
  static EicasDisplaySecondary graphEicasLwrL = new EicasDisplaySecondary();        //shown on the CP inboard box
  static EicasDisplaySecondary graphEicasLwrR = new EicasDisplaySecondary();        //shown on the FO inboard box

  static final int CAPTAIN_FLOOD = 0;
  static final int F_OFFICER_FLOOD = 1;
  static final int AISLE_FLOOD = 2;

  static final int POS_EICAS_UPR = 0;
  static final int POS_EICAS_LWR = 1;
  static final int POS_CAPT_OUTBD = 2;
  static final int POS_CAPT_INBD = 3;
  static final int POS_FO_INBD = 4;
  static final int POS_FO_OUTBD = 5;


  /**
   * Also a marker: Box.runDelta treats blankTime equal to this value as the first cycle after an
   * assignment, blanks once, then counts down.
   */
  static final int BLANKTIME = 100;        //blank period after switching



  /**
   * Top-left screen origins of the boxes; Box compares its poi to these by reference, so a box
   * must be built with these exact instances.
   */
  private static final Point LEFT_OUTBD = new Point(-2320, -357);
  private static final Point LEFT_INBD = new Point(-1528, -357);
  private static final Point RIGHT_OUTBD = new Point(1660, -357);
  private static final Point RIGHT_INBD = new Point(868, -357);
  private static final Point UPR_EICAS = new Point(-330, -337);
  private static final Point LWR_EICAS = new Point(-330, 546);

  //brightness control areas, relative to the box positions
  private static final Rectangle LEFT_OUTBD_RECT = new Rectangle(LEFT_OUTBD.x + 668, LEFT_OUTBD.y + 694, 30, 45);
  /**
   * Each area lies 668 right and 694 down from its box origin, just past the 662 by 685 area
   * drawIdu blanks.
   */
  private static final Rectangle LEFT_INBD_RECT = new Rectangle(LEFT_INBD.x + 668, LEFT_INBD.y + 694, 30, 45);
  private static final Rectangle RIGHT_OUTBD_RECT = new Rectangle(RIGHT_OUTBD.x + 668, RIGHT_OUTBD.y + 694, 30, 45);
  private static final Rectangle RIGHT_INBD_RECT = new Rectangle(RIGHT_INBD.x + 668, RIGHT_INBD.y + 694, 30, 45);
  private static final Rectangle UPR_EICAS_RECT = new Rectangle(UPR_EICAS.x + 668, UPR_EICAS.y + 694, 30, 45);
  private static final Rectangle LWR_EICAS_RECT = new Rectangle(LWR_EICAS.x + 668, LWR_EICAS.y + 694, 30, 45);





  /**
   * Fixed segments of the fuel synoptic in box-local coordinates; setFuelFlowBars appends the ones
   * that carry flow into the green or magenta path.
   */
  static Line2D.Float fuelXfeed2 = new Line2D.Float(232, 217, 168, 244);
  static Line2D.Float fuelXfeed3 = new Line2D.Float(430, 217, 494, 244);
  static Line2D.Float fuelXfeed1 = new Line2D.Float(165, 245, 71, 286);
  static Line2D.Float fuelXfeed4 = new Line2D.Float(497, 245, 591, 286);
  static Line2D.Float fuelEng1 = new Line2D.Float(71, 285, 71, 255);
  static Line2D.Float fuelEng4 = new Line2D.Float(591, 285, 591, 255);
  static Line2D.Float fuelM1 = new Line2D.Float(71, 287, 71, 338);
  static Line2D.Float fuelM4 = new Line2D.Float(591, 287, 591, 338);
  static Line2D.Float fuelEng2 = new Line2D.Float(233, 183, 233, 216);
  static Line2D.Float fuelEng3 = new Line2D.Float(429, 183, 429, 216);
  static Line2D.Float fuelM2 = new Line2D.Float(233, 218, 233, 267);
  static Line2D.Float fuelM3 = new Line2D.Float(429, 218, 429, 267);
  static Line2D.Float fuelOvrd2 = new Line2D.Float(166, 246, 166, 267);
  static Line2D.Float fuelOvrd3 = new Line2D.Float(496, 246, 496, 267);
  static Line2D.Float fuelNonAuxCtrL = new Line2D.Float(312, 122, 312, 148);
  static Line2D.Float fuelWithAuxCtrL = new Line2D.Float(272, 122, 272, 226);
  static Line2D.Float fuelNonAuxCtrR = new Line2D.Float(350, 122, 350, 148);
  static Line2D.Float fuelWithAuxCtrR = new Line2D.Float(390, 122, 390, 226);
  static Line2D.Float fuelNonAuxCtr = new Line2D.Float(313, 120, 349, 120);
  static Line2D.Float fuelWithAuxCtr = new Line2D.Float(273, 120, 389, 120);
  static Line2D.Float fuelXfrM2 = new Line2D.Float(119, 451, 146, 435);
  static Line2D.Float fuelXfrM3 = new Line2D.Float(543, 451, 516, 435);
  static Line2D.Float fuelXfrR2 = new Line2D.Float(201, 467, 201, 435);
  static Line2D.Float fuelXfrR3 = new Line2D.Float(461, 467, 461, 435);
  static Line2D.Float fuelXfrAux = new Line2D.Float(331, 189, 331, 245);
  static Line2D.Float fuelXfrScav = new Line2D.Float(296, 327, 312, 301);
  static Line2D.Float fuelXfrStabWiAux = new Line2D.Float(331, 329, 331, 521);
  static Line2D.Float fuelXfrStabNoAux = new Line2D.Float(331, 276, 331, 521);


  static GeneralPath fuelWithAuxCtrToWingL = new GeneralPath();
  static GeneralPath fuelWithAuxCtrToWingR = new GeneralPath();
  static GeneralPath fuelNonAuxCtrToWingL = new GeneralPath();
  static GeneralPath fuelNonAuxCtrToWingR = new GeneralPath();


  /**
   * These aliases pick the aux or non-aux variant; configEicasFuelSymbols reassigns all six
   * together from Option.fuelAux.
   */
  static Line2D.Float fuelXfrStab = fuelXfrStabWiAux;       //default
  static Line2D.Float fuelCtrL = fuelNonAuxCtrL;
  static Line2D.Float fuelCtrR = fuelNonAuxCtrR;
  static Line2D.Float fuelCtr = fuelNonAuxCtr;
  static GeneralPath fuelCtrToWingL = fuelNonAuxCtrToWingL;
  static GeneralPath fuelCtrToWingR = fuelNonAuxCtrToWingR;
  static GeneralPath fuelNozzL = new GeneralPath();
  static GeneralPath fuelNozzR = new GeneralPath();
  static GeneralPath fuelJettM2 = new GeneralPath();
  static GeneralPath fuelJettM3 = new GeneralPath();
  static GeneralPath fuelJettNoAuxCtrL = new GeneralPath();
  static GeneralPath fuelJettNoAuxCtrR = new GeneralPath();
  static Line2D.Float fuelJettWiAuxCtrL = new Line2D.Float(272, 265, 272, 355);
  static Line2D.Float fuelJettWiAuxCtrR = new Line2D.Float(390, 265, 390, 355);
  static Line2D.Float fuelJettHipL = new Line2D.Float(272, 358, 272, 476);
  static Line2D.Float fuelJettHipR = new Line2D.Float(390, 358, 390, 476);
  static Line2D.Float fuelJettStab = new Line2D.Float(331, 479, 331, 521);
  static Line2D.Float fuelJettBelt = new Line2D.Float(274, 477, 388, 477);
  static Line2D.Float fuelJettBeltL = new Line2D.Float(274, 477, 330, 477);
  static Line2D.Float fuelJettBeltR = new Line2D.Float(332, 477, 388, 477);

  /**
   * Rebuilt from scratch on every setFuelFlowBars call; green holds normal flow, magenta holds
   * jettison routing.
   */
  static GeneralPath fuelGreenFlowSynoptic = new GeneralPath();
  static GeneralPath fuelMagentaFlowSynoptic = new GeneralPath();


  //-------- ISDU Slot management------------------------------------------------

  static class Brightness {
    /**
     * Brightness as a 0..1 fraction of a 0..1000 input, e.g. set(500) gives 0.5; each write raises
     * safeUpd, which Box.runDelta consumes into upd.
     */
    float power = 0.5f;
    boolean upd;
    /**
     * While true, set() is ignored so only fail() can change power; runBrtFlicker clears it when
     * the malfunction ends.
     */
    boolean fail;           //failure state; when cleared, a normal set ends the flickering
    ThreadSafeUpdSignal safeUpd = new ThreadSafeUpdSignal();

    /**
     * Normal brightness path; does nothing while a failure is active.
     */
    void set(int val) {
      if (!fail) {
        power = val / 1000f;
        safeUpd.setRequest();
      }
    }

    /**
     * Writes brightness regardless of the fail flag, so failure effects override pilot settings.
     */
    void fail(int val) {
      power = val / 1000f;
      safeUpd.setRequest();
    }

  }


  /**
   * Malfunction state per box: 1 makes runBrtFlicker flicker the box, 2 darkens it and also makes
   * the box's ElecAdapter report unpowered the next time its power checks run; each change
   * requests an amperage recalculation.
   */
  static SwitchEvent seMfInbdCp = new SwitchEvent() {
    @Override
		void switching(int val) {
      this.val = val;
      Elec.updAmperage.setRequest();
    }
  };


  static SwitchEvent seMfInbdFo = new SwitchEvent() {
    @Override
		void switching(int val) {
      this.val = val;
      Elec.updAmperage.setRequest();
    }
  };

  static SwitchEvent seMfOutbdCp = new SwitchEvent() {
    @Override
		void switching(int val) {
      this.val = val;
      Elec.updAmperage.setRequest();
    }
  };

  static SwitchEvent seMfOutbdFo = new SwitchEvent() {
    @Override
		void switching(int val) {
      this.val = val;
      Elec.updAmperage.setRequest();
    }
  };

  static SwitchEvent seMfEicasLwr = new SwitchEvent() {
    @Override
		void switching(int val) {
      this.val = val;
      Elec.updAmperage.setRequest();
    }
  };

  static SwitchEvent seMfEicasUpr = new SwitchEvent() {
    @Override
		void switching(int val) {
      this.val = val;
      Elec.updAmperage.setRequest();
    }
  };



  /**
   * Ties one physical screen position to its power adapter, malfunction event, brightness and
   * blanking state, and the Idu it currently shows.
   */
  static class Box {                   //Box management adapter class. Note idu can be null for no system assigned
    SwitchEvent malf;

    Brightness brtCont = new Brightness();
    int blankTime;
    boolean blankUpd;
    boolean showUpd;

    /**
     * Power model for the box; both power paths below treat a malfunction value of 2 like lost
     * power.
     */
    ElecAdapter ea = new ElecAdapter(90, 1.7f, null) {

      // Called by the network with the bus voltage; returns stdAmperage while powered and 0
      // otherwise, so a dark box draws no current.
      @Override
			float setVoltAvailGetAmp(float voltage) {      //called from network
        // change ends as 0 when nothing changed, -1 for a voltage change alone, -2 when the
        // powered state flipped; updater ignores -1, so only -2 reruns switching.
        int change = (voltageAvail != voltage ? -1 : 0);  //-1 when the available voltage changed
        voltageAvail = voltage;
        if (cbClosed && voltageAvail >= minimumOperatingVoltage && Box.this.malf.val != 2) {
          if (!isPowered) {
            change = -2;               //powered up
          }
          isPowered = true;
        }
        else {
          if (isPowered) {
            change = -2;               //powered down
          }
          isPowered = false;
        }
        // updater is set by the Box constructor through setUpdater; the null check covers calls
        // before that.
        if (change < 0 && updater != null) {
          updater.switching(change);
        }
        return (isPowered ? stdAmperage : 0);
      }

      // Circuit breaker event: any nonzero value closes it. Power is recomputed at once, and only
      // a change of powered state triggers the switching run.
      SwitchEvent seCb = new SwitchEvent() {

        @Override
				void switching(int val) {
          cbClosed = (val != 0);
          boolean powered = (cbClosed && voltageAvail >= minimumOperatingVoltage && Box.this.malf.val != 2);
          if (isPowered != powered) {
            isPowered = powered;
            if (updater != null) {                           //triggers the auto switching
              updater.switching(-2);
            }
          }
          // Requested even when the powered state is unchanged, so the current draw is always
          // recomputed after a breaker action.
          Elec.updAmperage.setRequest();
        }
      };
    };

    /**
     * Runs on every power-state change of this box (val -2). Sets repower delays, blanks the box,
     * reassigns all boxes and rechecks the display fault message.
     */
    SwitchEvent updater = new SwitchEvent() {
      @Override
			void switching(int val) {

        if (val != -1) {
          if (ea.isPowered) {
            // When an outboard box powers up while its inboard neighbour is powered, the PFD stays
            // inboard for 5000 units of Core.deltaAcc before autoSwitching moves it back out. The
            // upper EICAS box holds the primary EICAS off for 2500.
            if (poi == LEFT_OUTBD) {
              if (inbdCpBox.ea.isPowered) {                           //OutbdCp 
                pfdRepoweredTimerCp = 5000;
              }
            }
            else if (poi == RIGHT_OUTBD) {
              if (inbdFoBox.ea.isPowered) {                    //OutbdFo 
                pfdRepoweredTimerFo = 5000;
              }
            }
            else if (poi == UPR_EICAS) {                                    //EicasUpr
              eicasPriRepoweredTimer = 2500;
            }
          }
          // Set on power-down too, so a box losing power is blanked before drawIdu stops drawing
          // it.
          blankTime = BLANKTIME;                       //short pause before displaying...
          autoSwitching();                             //assigning symbology to the boxes
          checkEicasMsg();
        }
      }
    };


    Point poi;                            //screen position of the box
    Idu idu = null;                       //loaded idu if any


    /**
     * The updater is hooked into ea here, so power events from the network reach autoSwitching
     * only after construction.
     */
    Box(Point position, SwitchEvent malfEvent) {
      this.poi = position;
      ea.setUpdater(updater);
      this.malf = malfEvent;
    }



    /**
     * Called every 200+ units by runAllegro. Malf 1 draws a random roll each run: above 0.8 gives
     * brightness (roll-0.7)*2000, e.g. 0.9 gives 400 or 0.4; above 0.1 gives a dim 60; otherwise
     * full 1000.
     */
    void runBrtFlicker() {         //----------------------BOX Methods-------------

      //malf 1: random flickering, malf 2: dark
      if (malf.val == 1) {
        brtCont.fail = true;
        float roll = random.nextFloat();       //0..1 range
        if (roll > 0.8) {
          brtCont.fail((int) ((roll - 0.70f) * 2000f));
        }
        else if (roll > 0.1) {
          brtCont.fail(60);
        }
        else {
          brtCont.fail(1000);                                      //full brightness
        }
      }
      else if (malf.val == 2) {
        // Malf 2 pins brightness at zero; the box is also reported unpowered by ea.
        brtCont.fail = true;
        brtCont.fail(0);
      }
      else if (brtCont.fail) {       //malf cleared: back to a standard value
        brtCont.fail = false;
        brtCont.set(500);
      }

    }


    /**
     * Per-frame blanking state. On the first cycle after an assignment blankUpd is set and
     * blankTime drops to 99; after that Core.delta is subtracted, e.g. with a delta of 33 it goes
     * 66, 33, 0, and showUpd fires once at 0.
     */
    void runDelta() {

      blankUpd = false;       //presume no action
      showUpd = false;
      if (blankTime > 0) {                                  //after auto or manual switching
        if (blankTime == BLANKTIME) {                               //first cycle: blank the box once
          blankUpd = true;
          blankTime--;
        }
        else {
          blankTime -= Core.delta;
          if (blankTime <= 0) {
            showUpd = true;                                 //ok, one unblank for switching is enough
          }
        }
      }
      brtCont.upd = brtCont.safeUpd.askAndReset();      //trigger box brightness sync


    }

    /**
     * While blankTime is positive, only the one blanking frame paints black and later frames draw
     * nothing. After that the Idu draws only if assigned and powered. The first frame after
     * blanking forces a full redraw through showUpd.
     */
    void drawIdu(Graphics2D g, boolean refresh) {

      if (blankTime > 0) {
        if (blankUpd) {
          g.setColor(Color.BLACK);
          g.fillRect(poi.x, poi.y, 662, 685);         //whole box area
        }
      }
      else if (idu != null && ea.isPowered) {
        idu.drawIt(g, poi, refresh || showUpd);
      }

    }

  } //end Box class



  /**
   * Each box gets its own malfunction event; the position constants decide which brightness area
   * and flood channel assignBox wires up.
   */
  static Box outbdCpBox = new Box(LEFT_OUTBD, seMfOutbdCp);
  static Box outbdFoBox = new Box(RIGHT_OUTBD, seMfOutbdFo);
  static Box inbdCpBox = new Box(LEFT_INBD, seMfInbdCp);
  static Box inbdFoBox = new Box(RIGHT_INBD, seMfInbdFo);
  static Box eicasUprBox = new Box(UPR_EICAS, seMfEicasUpr);
  static Box eicasLwrBox = new Box(LWR_EICAS, seMfEicasLwr);

  //---------- selector switch positions ------------------------

  private static final int CP_SW_INBD_EICAS = 0;
  private static final int CP_SW_INBD_NORM = 1;
  private static final int CP_SW_INBD_PFD = 2;

  private static final int CP_SW_LWR_EICASPRI = 0;
  private static final int CP_SW_LWR_NORM = 1;
  private static final int CP_SW_LWR_ND = 2;

  /**
   * FO positions mirror the CP ones: NORM is 1 on both but the end positions swap, so always
   * compare against the matching side's constants.
   */
  private static final int FO_SW_LWR_ND = 0;
  private static final int FO_SW_LWR_NORM = 1;
  private static final int FO_SW_LWR_EICASPRI = 2;

  private static final int FO_SW_INBD_PFD = 0;
  private static final int FO_SW_INBD_NORM = 1;
  private static final int FO_SW_INBD_EICAS = 2;


  /**
   * Repower delays counted down by Core.deltaAcc in runDelta. While nonzero, autoSwitching keeps
   * that side's PFD off the outboard box (or the primary EICAS off the upper box), and reaching
   * zero reruns autoSwitching.
   */
  static int pfdRepoweredTimerCp;
  static int pfdRepoweredTimerFo;
  static int eicasPriRepoweredTimer;

  /**
   * Selector positions written by the switch events below and read only by autoSwitching.
   */
  static int statusInbdSwitchCp;
  static int statusInbdSwitchFo;
  static int statusLwrSwitchCp;
  static int statusLwrSwitchFo;

  /**
   * Set at the end of autoSwitching: true only when no powered box shows any of the three
   * secondary EICAS instances.
   */
  static boolean eicasCanCompact;




  /**
   * Each selector event stores the new position and reruns autoSwitching at once, so the layout
   * follows the switch without waiting for a timer.
   */
  static class InbdSwitchCp extends SwitchEvent {

    @Override
		void switching(int val) {
      statusInbdSwitchCp = val;
      autoSwitching();
    }
  }


  static class InbdSwitchFo extends SwitchEvent {
    @Override
		void switching(int val) {
      statusInbdSwitchFo = val;
      autoSwitching();
    }
  }

  static class LwrSwitchCp extends SwitchEvent {
    @Override
		void switching(int val) {
      statusLwrSwitchCp = val;
      autoSwitching();
    }
  }

  static class LwrSwitchFo extends SwitchEvent {
    @Override
		void switching(int val) {
      statusLwrSwitchFo = val;
      autoSwitching();
    }
  }



  static InbdSwitchCp inbdSwitchCp = new InbdSwitchCp();
  static InbdSwitchFo inbdSwitchFo = new InbdSwitchFo();
  static LwrSwitchCp lwrSwitchCp = new LwrSwitchCp();
  static LwrSwitchFo lwrSwitchFo = new LwrSwitchFo();



  //---------------------ISDU Module Methods--------------------------------------------------



  static void init() {          //--ISDU - one time presets-----------------------------------
    // Starting layout with PFDs outboard, NDs inboard and both EICAS pages in the centre; each
    // call blanks the box and wires its brightness control.
    assignBox(outbdCpBox, graphPfdCp);          //main graphics assign
    assignBox(inbdCpBox, graphNdCp);
    assignBox(eicasUprBox, graphEicasUpr);
    assignBox(eicasLwrBox, graphEicasLwr);
    assignBox(inbdFoBox, graphNdFo);
    assignBox(outbdFoBox, graphPfdFo);

    // Each ND draws from the raster buffer passed here; both lower-box NDs share ndImgEi.
    graphNdCp.setRasterReference(WxRadarBasics.ndImgCp);            //raster init stuff
    graphNdCp2.setRasterReference(WxRadarBasics.ndImgEi);          
    graphNdFo2.setRasterReference(WxRadarBasics.ndImgEi);          
    graphNdFo.setRasterReference(WxRadarBasics.ndImgFo);


    //====================Fuel synoptic paths-------------------------------------------------------

    fuelWithAuxCtrToWingL.reset();
    // Center-to-wing paths run from the center manifold end across and down to the crossfeed level
    // at y 244; the aux variant starts further out (x 271/391) to meet the wider aux manifold.
    fuelWithAuxCtrToWingL.moveTo(271, 120);
    fuelWithAuxCtrToWingL.lineTo(166, 120);
    fuelWithAuxCtrToWingL.lineTo(166, 244);

    fuelWithAuxCtrToWingR.reset();
    fuelWithAuxCtrToWingR.moveTo(391, 120);
    fuelWithAuxCtrToWingR.lineTo(496, 120);
    fuelWithAuxCtrToWingR.lineTo(496, 244);

    fuelNonAuxCtrToWingL.reset();
    fuelNonAuxCtrToWingL.moveTo(311, 120);
    fuelNonAuxCtrToWingL.lineTo(166, 120);
    fuelNonAuxCtrToWingL.lineTo(166, 244);

    fuelNonAuxCtrToWingR.reset();
    fuelNonAuxCtrToWingR.moveTo(351, 120);
    fuelNonAuxCtrToWingR.lineTo(496, 120);
    fuelNonAuxCtrToWingR.lineTo(496, 244);



    fuelNozzL.reset();
    // Each nozzle path holds two subpaths: the dump line from the nozzle up to the jettison belt,
    // and a separate closed arrowhead, started by a second moveTo.
    fuelNozzL.moveTo(56, 571);    //left nozzle line
    fuelNozzL.lineTo(272, 545);
    fuelNozzL.lineTo(272, 478);

    fuelNozzL.moveTo(51, 601);   //--nozzle arrow
    fuelNozzL.lineTo(51, 583);
    fuelNozzL.lineTo(46, 602);
    fuelNozzL.lineTo(56, 602);
    fuelNozzL.lineTo(51, 583);

    fuelNozzR.reset();
    fuelNozzR.moveTo(606, 571);    //--right nozzle line
    fuelNozzR.lineTo(390, 545);
    fuelNozzR.lineTo(390, 478);

    fuelNozzR.moveTo(611, 601);    //--nozzle arrow
    fuelNozzR.lineTo(611, 583);
    fuelNozzR.lineTo(606, 602);
    fuelNozzR.lineTo(616, 602);
    fuelNozzR.lineTo(611, 583);



    fuelJettM2.reset();
    fuelJettM2.moveTo(166, 344);    //left main tank fuel jett all 3 parts
    fuelJettM2.lineTo(166, 356);
    fuelJettM2.lineTo(271, 356);

    fuelJettM3.reset();
    fuelJettM3.moveTo(496, 344);    //right main tank fuel jett all 3 parts
    fuelJettM3.lineTo(496, 356);
    fuelJettM3.lineTo(391, 356);

    fuelJettNoAuxCtrL.reset();
    fuelJettNoAuxCtrL.moveTo(312, 187);    //no aux center fuel jett left
    fuelJettNoAuxCtrL.lineTo(312, 198);
    fuelJettNoAuxCtrL.lineTo(272, 198);
    fuelJettNoAuxCtrL.lineTo(272, 355);

    fuelJettNoAuxCtrR.reset();
    fuelJettNoAuxCtrR.moveTo(350, 187);    //no aux center fuel jett right
    fuelJettNoAuxCtrR.lineTo(350, 198);
    fuelJettNoAuxCtrR.lineTo(390, 198);
    fuelJettNoAuxCtrR.lineTo(390, 355);

  } //end init





  //--------------Synoptics--------------------------------------------------



  static void configEicasFuelSymbols() {      

    // Must run before setFuelFlowBars builds the green path, since that reads the aliases; this
    // method calls it at the end for that reason.
    if (Option.fuelAux == 0) {
      fuelCtrL = fuelNonAuxCtrL;
      fuelCtrR = fuelNonAuxCtrR;
      fuelCtr = fuelNonAuxCtr;
      fuelCtrToWingL = fuelNonAuxCtrToWingL;
      fuelCtrToWingR = fuelNonAuxCtrToWingR;

      fuelXfrStab = fuelXfrStabNoAux;
    }
    else {
      fuelCtrL = fuelWithAuxCtrL;
      fuelCtrR = fuelWithAuxCtrR;
      fuelCtr = fuelWithAuxCtr;
      fuelCtrToWingL = fuelWithAuxCtrToWingL;
      fuelCtrToWingR = fuelWithAuxCtrToWingR;

      fuelXfrStab = fuelXfrStabWiAux;
    }

    setFuelFlowBars();
  }




  /**
   * Rebuilds both flow paths from the current flags. append with false starts each segment as its
   * own subpath, so separate segments are never joined by stray connecting lines.
   */
  static void setFuelFlowBars() {

    fuelGreenFlowSynoptic.reset();

    // With the wing crossover flowing, the whole center manifold and both wing feeds are green,
    // plus the leg of each running center pump.
    if (FuelFlow.flowingWingXover) {
      fuelGreenFlowSynoptic.append(fuelCtr, false);
      fuelGreenFlowSynoptic.append(fuelCtrToWingL, false);
      fuelGreenFlowSynoptic.append(fuelCtrToWingR, false);
      if (FuelFlow.flowingCtrL) {
        fuelGreenFlowSynoptic.append(fuelCtrL, false);
      }      
      if (FuelFlow.flowingCtrR) {
        fuelGreenFlowSynoptic.append(fuelCtrR, false);
      }
    }
    else if (FuelFlow.flowingCtrL && FuelFlow.flowingCtrR) {       //both running
      fuelGreenFlowSynoptic.append(fuelCtr, false);
      fuelGreenFlowSynoptic.append(fuelCtrL, false);
      fuelGreenFlowSynoptic.append(fuelCtrR, false);
      
      if (FuelFlow.flowingX1 || FuelFlow.flowingX2) {
        fuelGreenFlowSynoptic.append(fuelCtrToWingL, false);
      }
      if (FuelFlow.flowingX3 || FuelFlow.flowingX4) {
        fuelGreenFlowSynoptic.append(fuelCtrToWingR, false);
      }
    }
    else if (FuelFlow.flowingCtrL || FuelFlow.flowingCtrR) {      //one running
      if (FuelFlow.flowingCtrL) {
        fuelGreenFlowSynoptic.append(fuelCtrL, false);
      }
      if (FuelFlow.flowingCtrR) {
        fuelGreenFlowSynoptic.append(fuelCtrR, false);
      }
      if (FuelFlow.flowingX1 || FuelFlow.flowingX2) {
        fuelGreenFlowSynoptic.append(fuelCtrToWingL, false);
        if (FuelFlow.flowingCtrR) {
          fuelGreenFlowSynoptic.append(fuelCtr, false);
        }
      }
      if (FuelFlow.flowingX3 || FuelFlow.flowingX4) {
        fuelGreenFlowSynoptic.append(fuelCtrToWingR, false);
        if (FuelFlow.flowingCtrL) {
          fuelGreenFlowSynoptic.append(fuelCtr, false);
        }
      }
    }
    //else nothing to green

    if (FuelFlow.flowingX1) {
      fuelGreenFlowSynoptic.append(fuelXfeed1, false);
    }

    if (FuelFlow.flowingX2) {
      fuelGreenFlowSynoptic.append(fuelXfeed2, false);
    }
    if (FuelFlow.flowingX3) {
      fuelGreenFlowSynoptic.append(fuelXfeed3, false);
    }
    if (FuelFlow.flowingX4) {
      fuelGreenFlowSynoptic.append(fuelXfeed4, false);
    }

    if (FuelFlow.flowingOvrd2) {
      fuelGreenFlowSynoptic.append(fuelOvrd2, false);
    }
    if (FuelFlow.flowingOvrd3) {
      fuelGreenFlowSynoptic.append(fuelOvrd3, false);
    }

    // When an engine's suction flag is set, neither its main-tank segment nor its engine feed line
    // is drawn.
    if (!FuelFlow.suckingEng1) {
      if (FuelFlow.flowingM1) {
        fuelGreenFlowSynoptic.append(fuelM1, false);
      }
      if (FuelFlow.runningEng1) {
        fuelGreenFlowSynoptic.append(fuelEng1, false);
      }
    }
    if (!FuelFlow.suckingEng2) {
      if (FuelFlow.flowingM2) {
        fuelGreenFlowSynoptic.append(fuelM2, false);
      }
      if (FuelFlow.runningEng2) {
        fuelGreenFlowSynoptic.append(fuelEng2, false);
      }
    }
    if (!FuelFlow.suckingEng3) {
      if (FuelFlow.flowingM3) {
        fuelGreenFlowSynoptic.append(fuelM3, false);
      }
      if (FuelFlow.runningEng3) {
        fuelGreenFlowSynoptic.append(fuelEng3, false);
      }
    }
    if (!FuelFlow.suckingEng4) {
      if (FuelFlow.flowingM4) {
        fuelGreenFlowSynoptic.append(fuelM4, false);
      }
      if (FuelFlow.runningEng4) {
        fuelGreenFlowSynoptic.append(fuelEng4, false);
      }
    }

    if (FuelFlow.transferringAux) {
      fuelGreenFlowSynoptic.append(fuelXfrAux, false);
    }
    if (FuelFlow.transferringStab) {
      fuelGreenFlowSynoptic.append(fuelXfrStab, false);
    }
    if (FuelFlow.transferringM2) {
      fuelGreenFlowSynoptic.append(fuelXfrM2, false);
    }
    if (FuelFlow.transferringM3) {
      fuelGreenFlowSynoptic.append(fuelXfrM3, false);
    }
    if (FuelFlow.transferringRes2) {
      fuelGreenFlowSynoptic.append(fuelXfrR2, false);
    }
    if (FuelFlow.transferringRes3) {
      fuelGreenFlowSynoptic.append(fuelXfrR3, false);
    }

    if (FuelFlow.showElecScav) {
      fuelGreenFlowSynoptic.append(fuelXfrScav, false);
    }



    fuelMagentaFlowSynoptic.reset();
    boolean dumpingLeft = (FuelFlow.dumping2Af || FuelFlow.dumping2Fw);
    boolean dumpingRight = (FuelFlow.dumping3Af || FuelFlow.dumping3Fw);

    // Magenta appears only while at least one of these dump flags is set; each segment below is
    // then added by its own condition.
    if (dumpingLeft || dumpingRight || FuelFlow.dumpingCl || FuelFlow.dumpingCr || FuelFlow.dumpingSl) {
      if (Fuel.valveNozzL.isOpen) {
        fuelMagentaFlowSynoptic.append(fuelNozzL, false);
      }
      if (Fuel.valveNozzR.isOpen) {
        fuelMagentaFlowSynoptic.append(fuelNozzR, false);
      }
      if (dumpingLeft) {
        fuelMagentaFlowSynoptic.append(fuelJettM2, false);
      }
      if (dumpingRight) {
        fuelMagentaFlowSynoptic.append(fuelJettM3, false);
      }


      if (FuelFlow.dumpingCl) {
        fuelMagentaFlowSynoptic.append((Option.fuelAux != 0 ? fuelJettWiAuxCtrL : fuelJettNoAuxCtrL), false);
      }
      if (FuelFlow.dumpingCr) {
        fuelMagentaFlowSynoptic.append((Option.fuelAux != 0 ? fuelJettWiAuxCtrR : fuelJettNoAuxCtrR), false);
      }


      if (FuelFlow.dumpingSl || FuelFlow.dumpingSr) {
        fuelMagentaFlowSynoptic.append(fuelJettStab, false);
      }

      // Hip lines carry a side's main-tank or center dump down to the belt.
      if (dumpingLeft || FuelFlow.dumpingCl) {
        fuelMagentaFlowSynoptic.append(fuelJettHipL, false);
      }
      if (dumpingRight || FuelFlow.dumpingCr) {
        fuelMagentaFlowSynoptic.append(fuelJettHipR, false);
      }
      // The belt is needed when fuel from one side must cross to the opposite open nozzle. With
      // Option.fuelHst the two halves are drawn, leaving a gap at x 331 where the stabilizer line
      // meets. Otherwise one solid line is drawn.
      if ((dumpingLeft || FuelFlow.dumpingCl) && Fuel.valveNozzR.isOpen || (dumpingRight || FuelFlow.dumpingCr) && Fuel.valveNozzL.isOpen) {
        if (Option.fuelHst != 0) {
          fuelMagentaFlowSynoptic.append(fuelJettBeltL, false);
          fuelMagentaFlowSynoptic.append(fuelJettBeltR, false);
        }
        else {
          fuelMagentaFlowSynoptic.append(fuelJettBelt, false);
        }
      }
      else if (FuelFlow.dumpingSl) {
        if (Fuel.valveNozzL.isOpen) {
          fuelMagentaFlowSynoptic.append(fuelJettBeltL, false);
        }
        if (Fuel.valveNozzR.isOpen) {
          fuelMagentaFlowSynoptic.append(fuelJettBeltR, false);
        }
      }
    }
  }





  /**
   * Raises the display-unit status message when any of the six boxes is unpowered, and clears it
   * when all are powered, assuming checkStat uses its boolean as the condition.
   */
  static void checkEicasMsg() {
    EiuSystem.checkStat(EiuSystem.messages.sIdsDu, (
      !outbdCpBox.ea.isPowered || !inbdCpBox.ea.isPowered || !outbdFoBox.ea.isPowered || !inbdFoBox.ea.isPowered
      || !eicasUprBox.ea.isPowered || !eicasLwrBox.ea.isPowered));
  }

  //side queries---------------------------------------------------

  static boolean inbdCpBoxHasNd() {
    // These queries compare by identity; each box slot uses its own Idu instance (e.g.
    // graphEicasUprL only on the CP inboard box), so identity tells which slot holds it.
    return (inbdCpBox.idu == graphNdCp);
  }

  static boolean inbdFoBoxHasNd() {
    return (inbdFoBox.idu == graphNdFo);
  }

  static boolean inbdCpBoxHasEicasUpr() {
    return (inbdCpBox.idu == graphEicasUprL);
  }

  static boolean inbdFoBoxHasEicasUpr() {
    return (inbdFoBox.idu == graphEicasUprR);
  }

  static boolean inbdCpBoxHasEicasLwr() {
    return (inbdCpBox.idu == graphEicasLwrL);
  }

  static boolean inbdFoBoxHasEicasLwr() {
    return (inbdFoBox.idu == graphEicasLwrR);
  }

  static boolean eicasLwrBoxHasNdCp() {
    return (eicasLwrBox.idu == graphNdCp2);
  }

  static boolean eicasLwrBoxHasNdFo() {
    return (eicasLwrBox.idu == graphNdFo2);
  }

  //helper-----------------------------------------------------------

  static void assignBox(Box device, Idu symbology) {
    // Acts only on a real change, so repeated autoSwitching runs with the same result do not
    // re-blank the screens. Assigning null still blanks. A moved Idu takes over the brightness
    // control, flood channel and area of its new box.
    if (device.idu != symbology) {
      device.blankTime = IntegratedDisplaySystem.BLANKTIME;     //blank box first
      device.idu = symbology;
      if (symbology != null) {

        if (device == eicasUprBox) {
          symbology.assignBrightnessCtrl(eicasUprBox.brtCont, CAPTAIN_FLOOD, UPR_EICAS_RECT);
        }
        else if (device == eicasLwrBox) {
          symbology.assignBrightnessCtrl(eicasLwrBox.brtCont, AISLE_FLOOD, LWR_EICAS_RECT);
        }
        else if (device == outbdCpBox) {
          symbology.assignBrightnessCtrl(outbdCpBox.brtCont, CAPTAIN_FLOOD, LEFT_OUTBD_RECT);	
        }
        else if (device == inbdCpBox) {
          symbology.assignBrightnessCtrl(inbdCpBox.brtCont, CAPTAIN_FLOOD, LEFT_INBD_RECT);	
        }
        else if (device == inbdFoBox) {
          symbology.assignBrightnessCtrl(inbdFoBox.brtCont, F_OFFICER_FLOOD, RIGHT_INBD_RECT);	
        }
        else if (device == outbdFoBox) {
          symbology.assignBrightnessCtrl(outbdFoBox.brtCont, F_OFFICER_FLOOD, RIGHT_OUTBD_RECT);	
        }

      }
    }
  }




  //-------------------------Auto Switching-------------------------------------------------------


  static void autoSwitching() {

    //outboard boxes
    if (!outbdCpBox.ea.isPowered || statusInbdSwitchCp == CP_SW_INBD_PFD) {
      // Outboard boxes lose their PFD when dark or when their inboard selector moves the PFD
      // inboard.
      assignBox(outbdCpBox, null);
    }
    if (!outbdFoBox.ea.isPowered || statusInbdSwitchFo == FO_SW_INBD_PFD) {
      assignBox(outbdFoBox, null);
    }


    // If powered but the repower timer is still running, neither branch applies, so the box stays
    // empty until runDelta clears the timer and reruns this method.
    if (outbdCpBox.ea.isPowered && pfdRepoweredTimerCp == 0 && statusInbdSwitchCp != CP_SW_INBD_PFD) {
      assignBox(outbdCpBox, graphPfdCp);
    }
    if (outbdFoBox.ea.isPowered && pfdRepoweredTimerFo == 0 && statusInbdSwitchFo != FO_SW_INBD_PFD) {
      assignBox(outbdFoBox, graphPfdFo);
    }


    //inboard boxes
    if (outbdCpBox.ea.isPowered && pfdRepoweredTimerCp == 0 && statusInbdSwitchCp == CP_SW_INBD_NORM) {
      // ND returns inboard only when the PFD can be outboard again; e.g. right after repower, the
      // timer keeps the PFD inboard for its full delay.
      assignBox(inbdCpBox, graphNdCp);
    }
    if (outbdFoBox.ea.isPowered && pfdRepoweredTimerFo == 0 && statusInbdSwitchFo == FO_SW_INBD_NORM) {
      assignBox(inbdFoBox, graphNdFo);
    }


    // In effect, this fires whenever the selector is at PFD or the outboard box is dark, and runs
    // after the ND rule so it wins in those cases.
    if ((!outbdCpBox.ea.isPowered && statusInbdSwitchCp == CP_SW_INBD_NORM) || statusInbdSwitchCp == CP_SW_INBD_PFD || !outbdCpBox.ea.isPowered) {
      assignBox(inbdCpBox, graphPfdCp);
    }
    if ((!outbdFoBox.ea.isPowered && statusInbdSwitchFo == FO_SW_INBD_NORM) || statusInbdSwitchFo == FO_SW_INBD_PFD || !outbdFoBox.ea.isPowered) {
      assignBox(inbdFoBox, graphPfdFo);
    }


    if (statusInbdSwitchCp == CP_SW_INBD_EICAS && pfdRepoweredTimerCp == 0 && outbdCpBox.ea.isPowered) {
      // CP inboard gets primary EICAS when it would otherwise be lost: both EICAS boxes dark;
      // upper dark with the lower box showing an ND; or upper powered but the primary routed to a
      // dark lower box. In any other case it gets secondary EICAS.
      if ((!eicasUprBox.ea.isPowered && !eicasLwrBox.ea.isPowered) || (!eicasUprBox.ea.isPowered && eicasLwrBox.ea.isPowered && (statusLwrSwitchCp == CP_SW_LWR_ND || (statusLwrSwitchCp == CP_SW_LWR_NORM && statusLwrSwitchFo == FO_SW_LWR_ND)))
        || (eicasUprBox.ea.isPowered && !eicasLwrBox.ea.isPowered && (statusLwrSwitchCp == CP_SW_LWR_EICASPRI || (statusLwrSwitchCp == CP_SW_LWR_NORM && statusLwrSwitchFo == FO_SW_LWR_EICASPRI)))) {
        assignBox(inbdCpBox, graphEicasUprL);
      }
      else {
        assignBox(inbdCpBox, graphEicasLwrL);
      }
    }

    if (statusInbdSwitchFo == FO_SW_INBD_EICAS && pfdRepoweredTimerFo == 0 && outbdFoBox.ea.isPowered) {
      // FO inboard gets secondary EICAS when the CP inboard already shows EICAS, or when a powered
      // EICAS box still shows the primary and the CP inboard is not in need of it. In any other
      // case the FO side takes primary EICAS.
      if ((statusInbdSwitchCp == CP_SW_INBD_EICAS && inbdCpBox.ea.isPowered && outbdCpBox.ea.isPowered)
        || ((eicasUprBox.ea.isPowered || eicasLwrBox.ea.isPowered)
        && !(!eicasUprBox.ea.isPowered && eicasLwrBox.ea.isPowered && (statusLwrSwitchCp == CP_SW_LWR_ND || (statusLwrSwitchCp == CP_SW_LWR_NORM && statusLwrSwitchFo == FO_SW_LWR_ND)))
        && !(eicasUprBox.ea.isPowered && !eicasLwrBox.ea.isPowered && (statusLwrSwitchCp == CP_SW_LWR_EICASPRI || (statusLwrSwitchCp == CP_SW_LWR_NORM && statusLwrSwitchFo == FO_SW_LWR_EICASPRI)))
        && !(statusInbdSwitchCp == CP_SW_INBD_EICAS && !inbdCpBox.ea.isPowered && !eicasUprBox.ea.isPowered))) {
        assignBox(inbdFoBox, graphEicasLwrR);
      }
      else {
        assignBox(inbdFoBox, graphEicasUprR);
      }
    }


    //EICAS boxes
    if (statusLwrSwitchCp != CP_SW_LWR_EICASPRI && statusLwrSwitchFo != FO_SW_LWR_EICASPRI
      && !(statusLwrSwitchCp == CP_SW_LWR_NORM && statusLwrSwitchFo == FO_SW_LWR_NORM && !eicasUprBox.ea.isPowered)
      && !(statusInbdSwitchCp == CP_SW_INBD_EICAS && statusInbdSwitchFo == FO_SW_INBD_EICAS && !eicasUprBox.ea.isPowered && !eicasLwrBox.ea.isPowered)
      && eicasPriRepoweredTimer <= 0) {
      // Upper box shows primary EICAS unless a lower selector moved it, both are NORM with the
      // upper box dark, both inboard selectors are at EICAS with both EICAS boxes dark, or its
      // repower delay is still running.
      assignBox(eicasUprBox, graphEicasUpr);
    }
    else {
      assignBox(eicasUprBox, null);
    }

    // Lower box priority: primary EICAS first, then the CP ND, then the FO ND (only with the CP
    // selector at NORM), and secondary EICAS last.
    if ((statusLwrSwitchCp == CP_SW_LWR_EICASPRI || statusLwrSwitchFo == FO_SW_LWR_EICASPRI || (statusLwrSwitchCp == CP_SW_LWR_NORM && statusLwrSwitchFo == FO_SW_LWR_NORM && !eicasUprBox.ea.isPowered))) {
      assignBox(eicasLwrBox, graphEicasUpr);              //primary EICAS on the lower box
    }
    else if (statusLwrSwitchCp == CP_SW_LWR_ND) {
      assignBox(eicasLwrBox, graphNdCp2);
    }
    else if (statusLwrSwitchCp == CP_SW_LWR_NORM && statusLwrSwitchFo == FO_SW_LWR_ND) {
      assignBox(eicasLwrBox, graphNdFo2);
    }
    else {
      assignBox(eicasLwrBox, graphEicasLwr);
    }

    //compact EICAS when no powered box shows the secondary EICAS
    eicasCanCompact = !(eicasLwrBox.ea.isPowered && eicasLwrBox.idu == graphEicasLwr) && !(inbdCpBox.ea.isPowered && inbdCpBox.idu == graphEicasLwrL)
    && !(inbdFoBox.ea.isPowered && inbdFoBox.idu == graphEicasLwrR);
    // Runs after every switching pass, once all boxes have their final assignment, so the radar
    // and lower-box NDs see the new layout.
    WxRadarBasics.idsSwitching();
    graphNdCp2.setBasicGraphicObjects();
    graphNdFo2.setBasicGraphicObjects();


  }



  //--------------------drawing of all boxes--------------------------------

  static void drawThem(Graphics2D g, boolean refresh) {
    // Order fixes overlap: the EICAS boxes paint last.
    outbdCpBox.drawIdu(g, refresh);
    outbdFoBox.drawIdu(g, refresh);
    inbdCpBox.drawIdu(g, refresh);
    inbdFoBox.drawIdu(g, refresh);
    eicasUprBox.drawIdu(g, refresh);
    eicasLwrBox.drawIdu(g, refresh);
  }




  //----------------------flow control for ISDU------------------------------------------------------

  static void secTimer(int seedBase) {
    // Reseeding with seedBase times the sim minutes plus 7 makes flicker reproducible for the same
    // base and minute. It also restarts the 200-unit flicker interval.
    random.setSeed(seedBase * EarthTime.simMinutes + 7);
    randTimer = 0;
    Tcas.run1HzTriggered();

    // All four ND instances get 1 Hz updates even when not shown, so a newly assigned ND is
    // already current.
    graphNdCp.set1HzItems();
    graphNdCp2.set1HzItems();
    graphNdFo.set1HzItems();
    graphNdFo2.set1HzItems();

  }

  /**
   * Flicker is sampled about every 200 units of Core.deltaAllegro instead of every frame. Each run
   * draws fresh randoms only for boxes with malfunction 1.
   */
  static void runAllegro() {
    randTimer += Core.deltaAllegro;
    if (randTimer > 200) {
      randTimer = 0;
      outbdCpBox.runBrtFlicker();
      outbdFoBox.runBrtFlicker();
      inbdCpBox.runBrtFlicker();
      inbdFoBox.runBrtFlicker();
      eicasLwrBox.runBrtFlicker();
      eicasUprBox.runBrtFlicker();
    }

  }

  /**
   * Per-frame driver: repower timers first, since expiry reruns autoSwitching, which can reset
   * blankTime before the boxes' own runDelta counts it.
   */
  static void runDelta() {

    //repower delays; auto switching again when expired
    if (pfdRepoweredTimerCp > 0) {
      // Clamped to zero because autoSwitching tests the timers for exact zero; e.g. 5000 with a
      // deltaAcc of 1000 expires on the fifth frame.
      pfdRepoweredTimerCp -= Core.deltaAcc;
      if (pfdRepoweredTimerCp <= 0) {
        pfdRepoweredTimerCp = 0;
        autoSwitching();
      }
    }


    if (pfdRepoweredTimerFo > 0) {
      pfdRepoweredTimerFo -= Core.deltaAcc;
      if (pfdRepoweredTimerFo <= 0) {
        pfdRepoweredTimerFo = 0;
        autoSwitching();
      }
    }

    if (eicasPriRepoweredTimer > 0) {
      eicasPriRepoweredTimer -= Core.deltaAcc;
      if (eicasPriRepoweredTimer <= 0) {
        eicasPriRepoweredTimer = 0;
        autoSwitching();
      }
    }


    // Each box updates blank state and takes pending brightness requests before the Idus run their
    // brightness deltas.
    outbdCpBox.runDelta();
    outbdFoBox.runDelta();
    inbdCpBox.runDelta();
    inbdFoBox.runDelta();
    eicasUprBox.runDelta();
    eicasLwrBox.runDelta();

    graphPfdCp.runBrightnessDelta();
    graphPfdFo.runBrightnessDelta();
    graphNdCp.runBrightnessDelta();
    graphNdFo.runBrightnessDelta();

    graphEicasUpr.runBrightnessDelta();
    graphEicasLwr.runBrightnessDelta();

    // The shared-raster NDs update brightness only while shown on the lower box; the four inboard
    // EICAS copies update every frame.
    if (eicasLwrBoxHasNdCp()) {
      graphNdCp2.runBrightnessDelta();
    }
    if (eicasLwrBoxHasNdFo()) {
      graphNdFo2.runBrightnessDelta();
    }
    graphEicasUprL.runBrightnessDelta();
    graphEicasLwrL.runBrightnessDelta();
    graphEicasUprR.runBrightnessDelta();
    graphEicasLwrR.runBrightnessDelta();
  }



} //end class
