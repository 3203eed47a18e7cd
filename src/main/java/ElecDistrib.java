// Power distribution and external interaction.
// see Elec.class

class ElecDistrib {


  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
  /**
   * Bit masks within elecSysBitsSub; the two bits are tested together by isGndServToAltn and
   * cleared together by toggleGndServSw.
   */
  static final int GNDSERVSW_EXT = 1;
  static final int GNDSERVSW_APU = 2;

	/**
	 * Local copy of the shared Glob.qi[qiElecSysBitsSub] word, loaded in situLoadInit and
	 * refreshed only through hasChangedGlobElecSysBitsSub; toggleGndServSw writes the shared word,
	 * not this field.
	 */
	static int elecSysBitsSub;  // bits 1, 2.. ground service switch source (GNDSERVSW_EXT, GNDSERVSW_APU)
    /**
     * Starts true but is overwritten from bit 0 of the battery switch word in situLoadInit and by
     * seBatSw.
     */
    static boolean batSwOn = true;
    /**
     * Raw malfunction switch values, stored by seMfApBatOvht and seMfMnBatOvht before each
     * distribution recompute.
     */
    static int mfApBatOvht;
    static int mfMnBatOvht;
    /**
     * Standby power selector position; changes go through seStbySel, which requests a switcher
     * update instead of recomputing directly.
     */
    static int stbySel;
    static int altnEfisSel;
    /**
     * Set by setTowSw and loaded in situLoadInit, where any nonzero stored value counts as on.
     */
    static boolean towSwOn;

    // P7 contactors
    static SwitchEvent cP7A18  = new SwitchEvent() {void switching(int val) { Elec.cP7A18.closed  = val != 0; Elec.computeVoltagesDistrib(); }};
    /**
     * Every contactor handler here and in the P6 group below works the same way: any nonzero
     * switch value marks the same-named contactor in Elec as closed, zero opens it, and the whole
     * distribution is recomputed at once. A new entry must name a contactor that exists in Elec.
     */
    static SwitchEvent cP7A19  = new SwitchEvent() {void switching(int val) { Elec.cP7A19.closed  = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP7B25 = new SwitchEvent() {void switching(int val) { Elec.cP7B25.closed = val != 0; Elec.computeVoltagesDistrib(); }};

    // P6 contactors
    static SwitchEvent cP6A2 = new SwitchEvent() {void switching(int val) { Elec.cP6A2.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    /**
     * Same pattern as the P7 handlers: nonzero closes the Elec contactor of the same name, then
     * distribution is recomputed.
     */
    static SwitchEvent cP6A5 = new SwitchEvent() {void switching(int val) { Elec.cP6A5.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A6 = new SwitchEvent() {void switching(int val) { Elec.cP6A6.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A7 = new SwitchEvent() {void switching(int val) { Elec.cP6A7.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A8 = new SwitchEvent() {void switching(int val) { Elec.cP6A8.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A9 = new SwitchEvent() {void switching(int val) { Elec.cP6A9.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A10 = new SwitchEvent() {void switching(int val) { Elec.cP6A10.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A11 = new SwitchEvent() {void switching(int val) { Elec.cP6A11.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A14 = new SwitchEvent() {void switching(int val) { Elec.cP6A14.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A17 = new SwitchEvent() {void switching(int val) { Elec.cP6A17.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A18 = new SwitchEvent() {void switching(int val) { Elec.cP6A18.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A20 = new SwitchEvent() {void switching(int val) { Elec.cP6A20.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A23 = new SwitchEvent() {void switching(int val) { Elec.cP6A23.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A24 = new SwitchEvent() {void switching(int val) { Elec.cP6A24.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A25 = new SwitchEvent() {void switching(int val) { Elec.cP6A25.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A26 = new SwitchEvent() {void switching(int val) { Elec.cP6A26.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A27 = new SwitchEvent() {void switching(int val) { Elec.cP6A27.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A28 = new SwitchEvent() {void switching(int val) { Elec.cP6A28.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A29 = new SwitchEvent() {void switching(int val) { Elec.cP6A29.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A32 = new SwitchEvent() {void switching(int val) { Elec.cP6A32.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A35 = new SwitchEvent() {void switching(int val) { Elec.cP6A35.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6A36 = new SwitchEvent() {void switching(int val) { Elec.cP6A36.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B2 = new SwitchEvent() {void switching(int val) { Elec.cP6B2.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B5 = new SwitchEvent() {void switching(int val) { Elec.cP6B5.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B7 = new SwitchEvent() {void switching(int val) { Elec.cP6B7.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B9 = new SwitchEvent() {void switching(int val) { Elec.cP6B9.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B10 = new SwitchEvent() {void switching(int val) { Elec.cP6B10.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B11 = new SwitchEvent() {void switching(int val) { Elec.cP6B11.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B14 = new SwitchEvent() {void switching(int val) { Elec.cP6B14.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B20 = new SwitchEvent() {void switching(int val) { Elec.cP6B20.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B23 = new SwitchEvent() {void switching(int val) { Elec.cP6B23.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B24 = new SwitchEvent() {void switching(int val) { Elec.cP6B24.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B26 = new SwitchEvent() {void switching(int val) { Elec.cP6B26.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B27 = new SwitchEvent() {void switching(int val) { Elec.cP6B27.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6B28 = new SwitchEvent() {void switching(int val) { Elec.cP6B28.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6D19 = new SwitchEvent() {void switching(int val) { Elec.cP6D19.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6E19 = new SwitchEvent() {void switching(int val) { Elec.cP6E19.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6E20 = new SwitchEvent() {void switching(int val) { Elec.cP6E20.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6E21 = new SwitchEvent() {void switching(int val) { Elec.cP6E21.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6E22 = new SwitchEvent() {void switching(int val) { Elec.cP6E22.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6E23 = new SwitchEvent() {void switching(int val) { Elec.cP6E23.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6E24 = new SwitchEvent() {void switching(int val) { Elec.cP6E24.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6E26 = new SwitchEvent() {void switching(int val) { Elec.cP6E26.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6E27 = new SwitchEvent() {void switching(int val) { Elec.cP6E27.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6F22 = new SwitchEvent() {void switching(int val) { Elec.cP6F22.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6F23 = new SwitchEvent() {void switching(int val) { Elec.cP6F23.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6F24 = new SwitchEvent() {void switching(int val) { Elec.cP6F24.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6G6 = new SwitchEvent() {void switching(int val) { Elec.cP6G6.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6G7 = new SwitchEvent() {void switching(int val) { Elec.cP6G7.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6G9 = new SwitchEvent() {void switching(int val) { Elec.cP6G9.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6J1 = new SwitchEvent() {void switching(int val) { Elec.cP6J1.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6J4 = new SwitchEvent() {void switching(int val) { Elec.cP6J4.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6J5 = new SwitchEvent() {void switching(int val) { Elec.cP6J5.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6J6 = new SwitchEvent() {void switching(int val) { Elec.cP6J6.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6J7 = new SwitchEvent() {void switching(int val) { Elec.cP6J7.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6J8 = new SwitchEvent() {void switching(int val) { Elec.cP6J8.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6J9 = new SwitchEvent() {void switching(int val) { Elec.cP6J9.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6J18 = new SwitchEvent() {void switching(int val) { Elec.cP6J18.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6K1 = new SwitchEvent() {void switching(int val) { Elec.cP6K1.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6K2 = new SwitchEvent() {void switching(int val) { Elec.cP6K2.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6K3 = new SwitchEvent() {void switching(int val) { Elec.cP6K3.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6K4 = new SwitchEvent() {void switching(int val) { Elec.cP6K4.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6K5 = new SwitchEvent() {void switching(int val) { Elec.cP6K5.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6K6 = new SwitchEvent() {void switching(int val) { Elec.cP6K6.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6K7 = new SwitchEvent() {void switching(int val) { Elec.cP6K7.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6K8 = new SwitchEvent() {void switching(int val) { Elec.cP6K8.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6K9 = new SwitchEvent() {void switching(int val) { Elec.cP6K9.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6L1 = new SwitchEvent() {void switching(int val) { Elec.cP6L1.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6L2 = new SwitchEvent() {void switching(int val) { Elec.cP6L2.closed = val != 0; Elec.computeVoltagesDistrib(); }};
    static SwitchEvent cP6L3 = new SwitchEvent() {void switching(int val) { Elec.cP6L3.closed = val != 0; Elec.computeVoltagesDistrib(); }};

    // malfunctions
	static SwitchEvent seMfStrike = new SwitchEvent() { void switching(int val) {
      // The value is stored before the pause check, so the switch position is kept even while the
      // loader is paused and no malfunction is triggered.
      this.val = val;
      if (Core.loaderPaused) return;
      // Value 2 pairs buses 1 with 2 and 3 with 4; a separate coin flip per pair makes one bus of
      // each pair severe and the other non-severe, e.g. a first draw of 0.3 gives bus 1 non-severe
      // and bus 2 severe.
      if (this.val == 2) {
          if (Math.random() < 0.5) {
              Malfunction.acBus1.activateNonSevere();
              Malfunction.acBus2.activateSevere();
          }
          else {
              Malfunction.acBus1.activateSevere();
              Malfunction.acBus2.activateNonSevere();
          }
          if (Math.random() < 0.5) {
              Malfunction.acBus3.activateNonSevere();
              Malfunction.acBus4.activateSevere();
          }
          else {
              Malfunction.acBus3.activateSevere();
              Malfunction.acBus4.activateNonSevere();
          }
      }
      else if (val == 1) {
          Malfunction.acBus1.activateNonSevere();
          Malfunction.acBus2.activateNonSevere();
          Malfunction.acBus3.activateNonSevere();
          Malfunction.acBus4.activateNonSevere();
      }
    }};
	static SwitchEvent seMfBatBusMn = new SwitchEvent() { void switching(int val) {
        // Writes only when neither the old nor the new value is 1, on a non-client, and after the
        // situation has been loaded for over 1 time unit; value 2 drains the main battery to 0,
        // other values restore 2800, which situLoadInit reads back as 28.0 V.
        if (this.val != 1 && val != 1 && Network.notClient() && Core.situLoadedTime > 1)
            Glob.qi[Glob.qiBatVoltMain].transfer(val == 2 ? 0 : 2800, 'w', 1);
        // Assigned after the test so the condition above compares against the previous position,
        // e.g. 0 to 2 writes 0 while 2 to 1 writes nothing.
        this.val = val;
    }};
	static SwitchEvent seMfBatBusAp = new SwitchEvent() { void switching(int val) {
        // Same rule as the main battery handler, applied to the APU battery voltage word.
        if (this.val != 1 && val != 1 && Network.notClient() && Core.situLoadedTime > 1)
            Glob.qi[Glob.qiBatVoltApu].transfer(val == 2 ? 0 : 2800, 'w', 1);
        this.val = val;
    }};
	static SwitchEvent seMfMnBatOvht =new SwitchEvent() {void switching(int val) {
		// Stored as the raw switch value, then the distribution is recomputed so the overheat
		// takes effect at once.
		mfMnBatOvht = val;
		Elec.computeVoltagesDistrib();
    }};
	static SwitchEvent seMfApBatOvht =new SwitchEvent() {void switching(int val) {
		mfApBatOvht = val;
		Elec.computeVoltagesDistrib();
	}};

	static SwitchEvent seAltnEfisSel = new SwitchEvent() {void switching(int val) {
		// Unlike the standby selector, this selector recomputes the distribution directly.
		altnEfisSel = val;
		Elec.computeVoltagesDistrib();
    }};

	static SwitchEvent seStbySel = new SwitchEvent() {void switching(int val) {
		// Only flags a request on ElecControls.switcherUpdate; the effect on power appears when
		// that request is serviced.
		stbySel = val;
		ElecControls.switcherUpdate.setRequest();
	}};
	static SwitchEvent seBatSw = new SwitchEvent() {void switching(int val) {
		// Any nonzero value turns the battery switch on; like the standby selector, this defers
		// work to the switcher update.
		batSwOn = val != 0;
		ElecControls.switcherUpdate.setRequest();
	}};


  /**
   * Stores the tow switch state and recomputes the distribution right away.
   */
  static void setTowSw(boolean on) {	towSwOn = on;  Elec.computeVoltagesDistrib();  }

  /**
   * True if any bit of the mask is set, so is(0x3) holds when either ground service source is
   * selected.
   */
  static boolean is(int mask) {  return (elecSysBitsSub & mask) != 0;  }

  /**
   * Changes only the local field, not the shared Glob word.
   */
  static void set(int mask, boolean on) {
    if (on)  elecSysBitsSub |= mask;
    else     elecSysBitsSub &= 0x7FFFFFFF - mask;
  }

  static void toggleGndServSw() {
    // Starts from the shared word, not the local field, so a change made elsewhere and not yet
    // polled is kept.
    int elecSysSub0 = Glob.qi[Glob.qiElecSysBitsSub].transfer(0, 'r', 0);
    // If AC bus 1 is powered or a source is already selected, both source bits are cleared
    // (0x7FFFFFFC), so pressing again switches ground service off.
    if (Elec.busAc1.isPowered() || is(0x3))  elecSysSub0 &= 0x7FFFFFFC;
    else if (ElecBcu.ea1.isPowered) {
      if      (Elec.genExt1.isPowered())  elecSysSub0 |= GNDSERVSW_EXT;
      else if (Elec.genApu1.isPowered())  elecSysSub0 |= GNDSERVSW_APU;
    }
    // The result reaches elecSysBitsSub and the distribution only on the next
    // hasChangedGlobElecSysBitsSub call.
    Glob.qi[Glob.qiElecSysBitsSub].transfer(elecSysSub0, 'w', 1);
  }

  /**
   * True when either the external or the APU source bit is set.
   */
  static boolean isGndServToAltn() {  return is(GNDSERVSW_APU+GNDSERVSW_EXT);  }

  /**
   * Reloads every external-interaction field from the shared stores after a situation load; it
   * does not recompute the distribution itself.
   */
  static void situLoadInit() {
      elecSysBitsSub = Glob.qi[Glob.qiElecSysBitsSub].transfer(0, 'r', 0);
      // Only bit 0 of the battery word counts as the switch state.
      batSwOn = (Glob.qh[Glob.qElecBattery].transfer(0, 'r', 0) & 0x1) != 0;
      stbySel = Glob.qh[Glob.qElecStbyPow].transfer(0, 'r', 0);
      altnEfisSel = Glob.qh[Glob.qAltnEfis].transfer(0, 'r', 0);
      towSwOn = Glob.qh[Glob.qTowPower].transfer(0, 'r', 0) != 0;
      // Battery voltages are stored in hundredths of a volt, so a stored 2800 becomes 28.0 V.
      Elec.batMain.outVolt = Glob.qi[Glob.qiBatVoltMain].transfer(0, 'r', 0) / 100f;
      Elec.batApu.outVolt = Glob.qi[Glob.qiBatVoltApu].transfer(0, 'r', 0) / 100f;
  }
  /**
   * Polling hook: copies the shared word only when it differs, recomputes the distribution in that
   * case, and reports whether anything changed.
   */
  static boolean hasChangedGlobElecSysBitsSub() {
    int val = Glob.qi[Glob.qiElecSysBitsSub].transfer(0, 'r', 0);
    if (elecSysBitsSub != val) {
      elecSysBitsSub = val;
      Elec.computeVoltagesDistrib();
      return true;
    }
    return false;
  }
  
  /**
   * Packs 22 power flags, bits 0 to 21, into one word for the shared store; a network client skips
   * this entirely and writes nothing.
   */
  static void sendPowerBits() {
	  if (Network.notClient()) {
	      // Each flag adds its own power of two, e.g. left clock and left CDU powered alone give 1
	      // + 524288 = 524289.
	      int v = Core.clockL.eaC10530.isPowered ? 1 : 0;				// #0.. left clock
	      if (Elec.cP6F22.isPowered()) 	v += 2;							// #1.. circuit P6F22
	      if (Elec.cP6F23.isPowered()) 	v += 4;							// #2.. circuit P6F23
	      if (Core.standbyRmiL.ea.isPowered) v += 8;					// #3.. standby rmi left
	      if (Core.standbyRmiR.ea.isPowered) v += 16;					// #4.. standby rmi right
	      if (FlightControls.eaRudTrimInd.isPowered) v += 32;			// #5.. rudder trim indicator 
	      // Both utility bus bits need their AC bus above 27 V and the matching utility switch at
	      // any nonzero value.
	      if (Elec.busAc2.outVolt > 27 && ElecControls.seUtilL.val != 0)  	v += 64;	// #6.. utility bus left
	      if (Elec.busAc3.outVolt > 27 && ElecControls.seUtilR.val != 0)  	v += 128;	// #7.. utility bus right
	      if (AisleSeatbelts.eaC1087.isPowered) v += 256;				// #8.. aisle stand seat belts
	      if (ModeControlPanel.eaL.isPowered) v += 512;					// #9.. mode control panel left
	      if (ModeControlPanel.eaR.isPowered) v += 1024;				// #10.. mode control panel right
	      if (IntegratedDisplaySystem.outbdCpBox.ea.isPowered) v += 2048;	// #11.. outbd captain displays	
	      if (IntegratedDisplaySystem.inbdCpBox.ea.isPowered) v += 4096;	// #12.. inbd captain displays	
	      if (IntegratedDisplaySystem.eicasUprBox.ea.isPowered) v += 8192;	// #13.. eicas upper displays	
	      if (IntegratedDisplaySystem.eicasLwrBox.ea.isPowered) v += 16384;	// #14.. eicas lower displays			
	      if (IntegratedDisplaySystem.inbdFoBox.ea.isPowered) v += 32768;	// #15.. inbd co pilot displays	
	      if (IntegratedDisplaySystem.outbdFoBox.ea.isPowered) v += 65536;	// #16.. outbd co pilot displays	
	      if (AisleTcas.eaL.isPowered) v += 131072;						// #17.. TCAS left			
	      if (AisleTcas.eaR.isPowered) v += 262144;						// #18.. TCAS right			
	      if (Core.cduL.ea.isPowered)  v += 524288;						// #19.. CDU left			
	      if (Core.cduR.ea.isPowered)  v += 1048576;					// #20.. CDU right			
	      if (Core.cduC.ea.isPowered)  v += 2097152;					// #21.. CDU center			
		  // The word is written in full every call, so any unit without power clears its bit.
		  Glob.qi[Glob.qiPowerBits].transfer(v, 'w', 1);
	  }
  }

} // ElecDistrib
