/**
 * Tracks, for each of four engines, whether its fuva and sov valves are open, and shares all eight
 * states through one global string. When a powered adapter's switch event fires with state -2,
 * computeBothValves works out new states from that engine's accessory fire and fuel switches and,
 * when not a client, writes the string. runAllegro polls the shared slot and, once it is updated,
 * reads the string back into every Control. Any changed valve sets Fuel.managementUpd.
 */
class EngineFuel {

  static class Control {
    int id;  // 1,2,3,4

    ElecAdapter eaCont  = new ElecAdapter(19.7f,0.001f,null);
    ElecAdapter eaSov   = new ElecAdapter(19.7f,0.0001f,null);

    /**
     * The ...New flags hold locally computed states until the read-back copies them into fuvaOpen
     * and sovOpen.
     */
    boolean sovOpen, sovOpenNew, noFuel,   lowFuelPress, fuvaOpen, fuvaOpenNew, allOpen, allClosed;
    float   maxFuelPressN1 = 1999;
    
    EngineAccessories.Accessory accessory;

    SwitchEvent seCont = new SwitchEvent() {void switching(int dcState) {
      if (Core.loaderPaused) return;
      
      // Only state -2 while powered triggers a recompute; any other state leaves both valves as
      // they were.
      if (dcState==-2 &&
          eaCont.isPowered) computeBothValves();
    }};

    SwitchEvent seSov  = new SwitchEvent() {void switching(int dcState) {
      if (Core.loaderPaused) return;
      
      if (dcState==-2 &&
          eaSov.isPowered) computeBothValves();
    }};

    Control(int engId) {
      id = engId;
      
      eaCont.setUpdater(seCont);
      eaSov.setUpdater(seSov);

      // An id outside 1 to 4 leaves accessory null, so setFuelContRef below would throw a
      // NullPointerException.
      switch (id) {
        case 1: accessory = EngineAccessories.acc1; break;
        case 2: accessory = EngineAccessories.acc2; break;
        case 3: accessory = EngineAccessories.acc3; break;
        case 4: accessory = EngineAccessories.acc4; break;
      }
      accessory.setFuelContRef(this);
    }

    // Valves open unless fire switch is pulled or fuel switch is at cutoff; only updated while powered
    void computeBothValves() {
      if (eaCont.isPowered) fuvaOpenNew = !accessory.fireSwPulled && !accessory.fuelSwCutoff;
      if (eaSov.isPowered)   sovOpenNew = !accessory.fireSwPulled && !accessory.fuelSwCutoff;
      sendGlobFuelValveStatus();
    }
    
    char getFuva() {
      return fuvaOpenNew ? 'O' : 'c';
    }

    char getSov() {
      return sovOpenNew ? 'O' : 'c';
    }
    
    void setFuva(char value) {
      if (fuvaOpen != (value=='O')) {
        fuvaOpen = value=='O';
        Fuel.managementUpd = true;
      }
      // Resets the pending state to the one just read, dropping any local change not yet read
      // back.
      fuvaOpenNew = fuvaOpen;
    }

    void setSov(char value) {
      if (sovOpen != (value=='O')) {
        sovOpen = value=='O';
        Fuel.managementUpd = true;
      }
      sovOpenNew = sovOpen;
      
      // allOpen and allClosed are refreshed only here, so setSov must run after setFuva for the
      // same engine, as readGlobFuelValveStatus does.
      allOpen   =  fuvaOpen &&  sovOpen;
      allClosed = !fuvaOpen && !sovOpen;
    }
  }
  // class Control ############################################

  static Control 
    cont1 = new Control(1),
    cont2 = new Control(2),
    cont3 = new Control(3),
    cont4 = new Control(4);
    
  /**
   * Positions 0 to 3 are the fuva of engines 1 to 4 and positions 4 to 7 their sov, 'O' open and
   * 'c' closed. Example: engine 2 fuva and engine 1 sov open gives "cOccOccc".
   */
  static StringBuilder sbGetEngFuel = new StringBuilder("cccccccc");
  
  static void sendGlobFuelValveStatus() {   // Not on clients
    if (Network.notClient()) {
      sbGetEngFuel.setCharAt(0, cont1.getFuva());
      sbGetEngFuel.setCharAt(1, cont2.getFuva());
      sbGetEngFuel.setCharAt(2, cont3.getFuva());
      sbGetEngFuel.setCharAt(3, cont4.getFuva());
      sbGetEngFuel.setCharAt(4,  cont1.getSov());
      sbGetEngFuel.setCharAt(5,  cont2.getSov());
      sbGetEngFuel.setCharAt(6,  cont3.getSov());
      sbGetEngFuel.setCharAt(7,  cont4.getSov());
      Glob.qs[Glob.qsEngFuel].transfer(sbGetEngFuel.toString(), 'w', 1);
    }
  }

  static void readGlobFuelValveStatus() {
    String s = Glob.qs[Glob.qsEngFuel].transfer(null,'r',0).toString();
    // A string shorter than eight characters makes charAt throw, and the catch prints it. Controls
    // set before that point keep their new values, and the instructor analysis is skipped.
    try {
      cont1.setFuva(s.charAt(0));
      cont2.setFuva(s.charAt(1));
      cont3.setFuva(s.charAt(2));
      cont4.setFuva(s.charAt(3));
        
      cont1.setSov (s.charAt(4));
      cont2.setSov (s.charAt(5));
      cont3.setSov (s.charAt(6));
      cont4.setSov (s.charAt(7));

      Core.instructor.iAnalysis.iAnalyseMisc.engineFuel(s);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static void runAllegro() {
    if (Glob.qs[Glob.qsEngFuel].isUpdated()) readGlobFuelValveStatus();
  }
  
}// class EngineFuel
