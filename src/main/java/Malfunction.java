/*
 * Builds and runs the instructor's malfunction rows. Each Condition owns one row of Swing widgets,
 * one slot in Glob.qs that holds its state as the text "severe;mode;value", and a SwitchEvent that
 * receives 0, 1 or 2 when the failure is cleared, occurs non-severe or occurs severe. Widget
 * actions, the per-second trigger checks and the bulk repair and disarm helpers never change a row
 * directly: they write that slot and raise the shared Glob.qi[qiMfEvent] flag. runDelta polls the
 * flag, clears it and calls readGlob on every condition, which validates the text, updates the
 * widgets, installs a trigger checker or calls now() or repair(); checkSummary then recolours the
 * category tabs. init must run first because it creates every condition, situLoadInit replays a
 * loaded situation, and secondTimer polls the triggers where Network.notClient() holds.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingConstants;

//*******************************************************************************************
//*******************************************************************************************
/** Malfunction panel for all malfunction events between instructor and simulator aircraft. */
class Malfunction
{ 

/**
 * One malfunction row. mode picks the trigger (0 airspeed, 1 altitude, 2 heading, 3 distance, 4
 * time, 5 random, 6 manual) and value holds its target; in mode 6 a value other than -99 is the
 * occurrence time hhmmss, which oc() reports as occurred. mode and value are assigned only in
 * readGlob, so they always hold the last text accepted from the Glob slot, while the widget
 * listeners only write new text to that slot.
 */
static class Condition
{ 

  /**
   * Commits the target field when it loses focus. Pressing Enter in the field ends up here too,
   * because the field's action only moves focus away.
   */
  class FocusJob extends FocusAdapter
  {
    public void focusLost(FocusEvent e)
    { readValueFromField(); }
  }

  /**
   * One listener instance, attached to the field in init.
   */
  FocusJob focusJob = new FocusJob();

  PsxKeys keyJob = new PsxKeys();
  /**
   * The order matters: entry i is the label of mode i. setComboAndUnitLabel selects the entry with
   * setSelectedIndex(mode), and the combo listener maps the chosen text back to a mode by
   * comparing it with these strings.
   */
  String[] strCond = {"When airspeed is:","When altitude is:","When heading is:","At distance to DEST:","At simulated UTC:","At random:","Manual activation:"};

  /**
   * Built from strCond, so its indexes are the mode numbers; init shows all seven entries without
   * scrolling.
   */
  PComboBox combo = new PComboBox(strCond);
  /**
   * Severity choice; its listener sends the new severity with the current mode and target, and it
   * is locked while the failure has occurred.
   */
  PCheckBox cbSev = new PCheckBox("Severe");
  PPanel panelAll = new PPanel();
  /**
   * Target entry for armed modes; swapped in for the button by setComboAndUnitLabel and read by
   * readValueFromField.
   */
  final PTextField field = new PTextField();
  PLabel labelTitle = new PLabel();
  PLabel labelUnit = new PLabel();
  /**
   * Shown in place of the combo once a manual occurrence time is known; readGlob sets its text to
   * "Occurred hh:mm:ss".
   */
  PLabel labelTime = new PLabel("",SwingConstants.CENTER);
  /**
   * Starts with the Activate action; now() switches it to Repair and repair() switches it back.
   */
  PButton button = new PButton();
  PButton infoButt = new PButton("Info");
  /**
   * Actions created in init; acNow and acRepair are swapped on the button by repair() and now().
   */
  Action acNow,acRepair,acInfo;

  /**
   * Row title as given to the constructor; redrawn blue or dark red depending on state.
   */
  String title;
  /**
   * Value part of the slot text as last accepted or typed; "-99" means no target. In mode 4 it
   * holds the compact hhmmss digits.
   */
  String strValue = "-99";
  /**
   * Index of this row's slot in Glob.qs, used by every read and write of its state text.
   */
  int globIdx;
  /**
   * A new row starts in manual mode with no target, which is the cleared state.
   */
  int mode = 6;                                        // (0:ias,1:alt,2:hdg,3:dist,4:time,5:random,6:manual)
  /**
   * Target time for mode 4, set when a time is typed or read; TimeCheck compares them with the
   * simulated clock.
   */
  int vHour,vMinute,vSecond;
  /**
   * Numeric target. -99 means off; 9999999 marks mode 4, whose real target lives in vHour, vMinute
   * and vSecond; in mode 6 any other value is the occurrence time read as a number, so 093015 is
   * held as 93015.
   */
  long value = -99;   
  /**
   * Severity of the last accepted state; activate() and the Repair action send it back unchanged.
   */
  boolean severe;
  /**
   * Latch set by now() and cleared by repair() and situLoadInit; activateSevere and
   * activateNonSevere do nothing while it is set, so a recorded occurrence time is not overwritten
   * by a later activation.
   */
  boolean done;
  /**
   * Read at the end of init to choose the grey background, so the constructors that take isDark
   * assign it before calling init.
   */
  boolean dark;
  /**
   * comboActionInhibit and severeInhibit are set while code changes the combo or severity box
   * itself, so the widget's listener ignores the event instead of writing the same state back to
   * Glob.
   */
  boolean focusLostInhibit, comboActionInhibit, severeInhibit;  
  /**
   * Receives the switching value from now(), repair() and situLoadInit; it may be null, so each of
   * those checks it first.
   */
  SwitchEvent switchEvent;

  //**********************************************************************************************
  // Checkers
  //**********************************************************************************************
  
  class Idle
  {
    /**
     * Do-nothing trigger used while the row is neither armed nor waiting; secondTimer calls it
     * through listen each tick and the subclasses override it.
     */
    void check()
    {}
  }

  //**********************************************************************************************
  //**********************************************************************************************
  class AirspeedCheck extends Idle
  {
    /**
     * Fires once indicated airspeed has risen to the target or above.
     */
    class HighTargetChecker
    {
      void watch()
      {
        // The comparison is inclusive, so landing exactly on the target fires.
        if (Aerodynamics.iasReal >= value)
        { activate(); }
      }
    }

    /**
     * Fires once airspeed has fallen to the target or below; extending HighTargetChecker lets
     * director hold either kind.
     */
    class LowTargetChecker extends HighTargetChecker
    {
      void watch()
      {
        if (Aerodynamics.iasReal <= value)
        { activate(); }
      }
    }

    /**
     * Checker chosen in the constructor; check() only delegates to it.
     */
    HighTargetChecker director;

    /**
     * The direction is fixed when the checker is built, from the speed at that moment. At 250 kt
     * with a target of 300 the high checker is chosen and fires at 300 or more; with a target of
     * 200 the low checker waits for 200 or less. A target equal to the current speed picks the low
     * checker, which fires on the first check. readGlob assigns value before building this object,
     * so the new target is used here.
     */
    AirspeedCheck()
    { super();
      director =  Aerodynamics.iasReal < value ?  new HighTargetChecker() : new LowTargetChecker();
    }

    /**
     * Each call compares the current speed once; activate() then writes the occurrence to Glob.
     */
    void check()
    { director.watch(); }
  }

  /**
   * Trigger polled by secondTimer. readGlob installs a new checker each time it accepts an armed
   * state, and now() and repair() put back an Idle, so a row that has occurred or been cleared is
   * not polled for its old target.
   */
  Idle listen = new Idle();

  //**********************************************************************************************
  //**********************************************************************************************
  class AltitudeCheck extends Idle
  {
    /**
     * Same pattern as the airspeed trigger, comparing the corrected altitude AirData.nCorrAlt with
     * the target in feet.
     */
    class HighTargetChecker
    {
      void watch()
      {
        if (AirData.nCorrAlt >= value)
        { activate(); }
      }
    }

    /**
     * Used when the target lies at or below the altitude at arming.
     */
    class LowTargetChecker extends HighTargetChecker
    {
      void watch()
      {
        if (AirData.nCorrAlt <= value)
        { activate(); }
      }
    }

    HighTargetChecker director;

    /**
     * Direction chosen from the altitude at arming: at 5000 ft with a target of 15000 the high
     * checker waits for 15000 or more; at the target altitude itself the low checker fires on the
     * first check.
     */
    AltitudeCheck()
    { super();
      director =  AirData.nCorrAlt < value ?  new HighTargetChecker() : new LowTargetChecker();
    }

    void check()
    { director.watch(); }
  }

  //**********************************************************************************************
  //**********************************************************************************************
  class HeadingCheck extends Idle
  {
    /**
     * Heading trigger. The circle is split by the target heading and its reciprocal; the
     * fragmented part is the arc below hi or above lo, which wraps through 0. A boundary crossing
     * is seen when membership of that arc changes, and the turn direction tells whether the
     * crossed boundary was the target or the reciprocal.
     */
    class LeftFragmentedChecker
    {
      /**
       * Used for targets of 0 to 179 degrees: true when the heading has decreased since the last
       * check.
       */
      boolean turningToFragHalf()
      { return hdgEx > directionCheckHdg; }
    }

    class RightFragmentedChecker extends LeftFragmentedChecker
    {
      /**
       * Used for targets of 180 degrees and above: true when the heading has increased since the
       * last check.
       */
      boolean turningToFragHalf()
      { return hdgEx < directionCheckHdg; }
    }

    /**
     * Checker chosen in the constructor from the target's half of the circle.
     */
    LeftFragmentedChecker director;
    /**
     * hi and lo bound the fragmented arc in radians; hdgEx is the heading at the previous check;
     * directionCheckHdg is the current heading, shifted by a full turn when needed so it can be
     * compared with hdgEx.
     */
    float hdgEx,hi,lo,directionCheckHdg;
    /**
     * Arc membership at this check and at the previous one.
     */
    boolean nowInFrag, exInFrag;

    /**
     * Converts the target from degrees to radians and seeds hdgEx with the current heading so the
     * first check has a previous value. For a target of 90 degrees targ is about 1.571, so lo =
     * (1.571 + pi) mod 2pi, about 4.712 (270 degrees), hi is 1.571, and the arc is below 90 or
     * above 270 with the target on the hi side.
     */
    HeadingCheck()
    { super();
      float targ = value*0.017453292F;
      hdgEx = Aerodynamics.publicLongiHdg;
      // For a target of 270 degrees lo is about 4.712 and hi = (4.712 + pi) mod 2pi, about 1.571;
      // the arc is the same as for 90, but the target is now the lo boundary, so the right-turn
      // checker is used.
      if (value>179)
      {
        lo = targ;
        hi = (targ+3.1415927F)%6.2831855F;
        director = new RightFragmentedChecker();
      }
      else
      {
        lo = (targ+3.1415927F)%6.2831855F;
        hi = targ;
        director = new LeftFragmentedChecker();
      }
    }

    void check()
    { nowInFrag = Aerodynamics.publicLongiHdg<hi || Aerodynamics.publicLongiHdg>lo;    // Is fragmented part of circle
      // exInFrag is recomputed from hdgEx on every call with the same hi/lo test, so a difference
      // from nowInFrag means a boundary was crossed since the last check.
      exInFrag = hdgEx<hi || hdgEx>lo;
      if (nowInFrag!=exInFrag)                                                         // Crossing boundary between fractions
      { directionCheckHdg = Aerodynamics.publicLongiHdg;
        if (Math.abs(directionCheckHdg-hdgEx)>3.1415927F)                              // Crossing 0 degree must be detected
        { if (directionCheckHdg<hdgEx)
          { directionCheckHdg+=6.2831855F; }
          else
          { directionCheckHdg-=6.2831855F; }
        }
        // Example with target 90 and the left checker: 100 to 80 enters the arc while turning
        // left, true equals true, fires; 80 to 100 leaves it while turning right, false equals
        // false, fires. Crossing the reciprocal 270 in either direction gives a mismatch and
        // nothing happens.
        if (director.turningToFragHalf()==nowInFrag)                                   // Desired value shall be active aircraft state
        { activate(); }
      }
      hdgEx = Aerodynamics.publicLongiHdg;                                             // Update for next loop
    }
  }

  //**********************************************************************************************
  //**********************************************************************************************
  class DistanceCheck extends Idle
  {
    /**
     * Fires once FmcVnavCalc.distToDestForMalfunction is at or below the target in nautical miles;
     * the combo's default of 0 waits until that distance is 0 or less.
     */
    void check()
    {
      if (FmcVnavCalc.distToDestForMalfunction <= value)
      { activate(); }
    }
  }

  //**********************************************************************************************
  //**********************************************************************************************
  class TimeCheck extends Idle
  {
    /**
     * Matches the simulated clock against vHour, vMinute and vSecond. Above a simulation speed of
     * 16 the seconds are not compared, so the trigger still fires within the target minute even if
     * no check sees the exact second.
     */
    void check()
    {
      if (EarthTime.simHours==vHour && EarthTime.simMinutes==vMinute && (EarthTime.simSeconds==vSecond || Core.simSpeed>16))
      { activate(); }
    }
  }

  //**********************************************************************************************
  //**********************************************************************************************
  class RandomCheck extends Idle
  {
    /**
     * Chance of firing on any single check.
     */
    double d;

    /**
     * 2592000 is the number of seconds in 30 days (30 x 86400). With a target of 10 events per
     * month d is about 0.0000039, so at one check per second the row fires on average ten times in
     * 30 days; after the first firing now() replaces this checker with an Idle.
     */
    RandomCheck()
    { super();
      d = value/2592000d;
    }

    void check()
    {
      // Checks made while the simulation is paused never fire, so paused time does not count
      // toward the rate.
      if (Math.random()<d && Core.globSimPaused==0)    // On average 'value' times per month at one check per second
      { activate(); }
    }
  }

  /**
   * Opens the shared info window for this row through MalfunctionInfo.infoFrame.
   */
  void showInfo()
  { MalfunctionInfo.infoFrame.set(this); }

  //**********************************************************************************************
  //**********************************************************************************************
  void init(int gi, String st, SwitchEvent se, String tooltip1, String tooltip2)
  {
    // Called once from each constructor. It stores the slot index, title and switch event, wires
    // every widget listener and lays out the row. The listeners only write to Glob; the row
    // changes later, when readGlob accepts the new state.
    globIdx = gi;
    title = st;
    switchEvent = se;
    // Blue bold title for the clear or armed state; now() redraws it in dark red.
    labelTitle.setText("<html><font color=#003570><b>"+title);

    // The Info button opens the info window for this row through showInfo.
    acInfo = new AbstractAction("Info")
    { public void actionPerformed(ActionEvent e)
      { Condition.this.showInfo(); }
    };
    infoButt.setAction(acInfo);

    ItemListener listenSevere = new ItemListener()                   // Send severe state with current mode and value
    { public void itemStateChanged(ItemEvent e)
      { if (!severeInhibit)
        { sendGlob(e.getStateChange()==ItemEvent.SELECTED, mode, strValue,0); }
      }
    };
    // readGlob sets severeInhibit around cbSev.setSelected, so loading a severity into the box
    // does not send it straight back.
    cbSev.addItemListener(listenSevere);
    // Rows built without tooltip texts get a fixed tooltip about a fire in the aft main deck;
    // among the rows the static init creates, only fireMnDk uses such a constructor.
    if (tooltip1==null)
    { cbSev.setToolTipText("<html>(Combi and freighter only)<br><u>Severe</u>: Big fire in aft main deck<br><u>Else</u>: Small fire in aft main deck"); }
    else
    { cbSev.setToolTipText("<html><u>Severe</u>: "+tooltip1+"<br><u>Else</u>: "+tooltip2); }

    // Enter only moves focus on; the FocusJob then commits the value, so Enter and clicking
    // elsewhere both go through readValueFromField.
    Action acFieldEdited = new AbstractAction()
    { public void actionPerformed(ActionEvent evt)
      { field.transferFocus(); }
    };
    field.addActionListener(acFieldEdited);
    field.addFocusListener(focusJob);

    // Activate writes an occurrence with the current timestamp and severity; nothing changes on
    // screen until readGlob processes it and calls now().
    acNow = new AbstractAction("Activate")
    { public void actionPerformed(ActionEvent e)
      { activate(); }
    };
    button.setAction(acNow);

    // Repair writes manual mode with no value and keeps the severity; readGlob then calls
    // repair(). now() installs this action on the button.
    acRepair = new AbstractAction("<html><font color=#AA0000>Repair")
    { public void actionPerformed(ActionEvent e)
      { sendGlob(severe, 6, "-99",2); }
    };
    // Shows all seven trigger types without scrolling.
    combo.setMaximumRowCount(7);
    // Selecting a trigger type proposes a target derived from the current aircraft state and sends
    // it at once, which arms the row with that default. The listener returns early while
    // setComboAndUnitLabel changes the selection itself.
    combo.addActionListener(new ActionListener()
    { public void actionPerformed(ActionEvent e)
      { if (comboActionInhibit) return;
        // The chosen text, not the index, decides the new mode.
        PComboBox selectedChoice = (PComboBox)e.getSource();
        String s = selectedChoice.getSelectedItem().toString();
        int m = mode;
        long v = value;
        boolean newTime=false;
        // The working copies start from the current state, so reselecting the same entry sends
        // nothing.
        String strV = strValue.toString();
        // Manual clears any target: mode 6 with -99 is the cleared state.
        if (s.equals(strCond[6])) 
        { m = 6; v = -99; strV ="-99"; }
        else
        { if (s.equals(strCond[0]))
          { m = 0;
            // Default speed: rounded down to tens plus 100 kt, or 100 kt below if that would
            // exceed 350. At 253 kt, 25 + 10 = 35 gives 350; at 265 kt, 26 + 10 = 36 is over 35,
            // minus 20 gives 16, that is 160.
            v = (int)Aerodynamics.iasReal/10+10;
            if (v >35) v -=20;
            v *=10;
            strV =""+v;
          }
          else if (s.equals(strCond[1]))
          { m = 1;
            // Default altitude: 10000 ft above, or 10000 ft below if that would exceed 39000. At
            // 5000 ft, 500 + 1000 = 1500 gives 15000; at 35000 ft, 3500 + 1000 = 4500 exceeds
            // 3900, minus 2000 gives 2500, that is 25000.
            v =(int)Aerodynamics.altitudeReal/10+1000;
            if (v>3900) v -=2000;
            v *=10;
            strV =""+v;
          }
          else if (s.equals(strCond[2]))
          { m = 2;
            // Default heading: the reciprocal of the current heading, rounded down to ten degrees.
            // At 95 degrees, 9 + 18 = 27 gives 270; at 200 degrees, 20 + 18 = 38, mod 36 gives 2,
            // that is 20.
            v = ((int)(Aerodynamics.publicLongiHdg/0.017453292F))/10+18;
            v = (v%36)*10;
            strV =""+v;
          }
          else if (s.equals(strCond[3]))
          { m = 3;
            // Default distance 0, which waits until the distance reaches 0 or less.
            v = 0;
            strV =""+v;
          }
          else if (s.equals(strCond[4]))
          { m = 4;
            // Default time: one hour after the current simulated time as hhmmss, wrapping at
            // midnight, so 23:05:09 gives 000509.
            int hh = (EarthTime.simHours+1)%24;
            strV =(hh<10?"0":"")+hh;
            strV +=(EarthTime.simMinutes<10?"0":"")+EarthTime.simMinutes;
            strV +=(EarthTime.simSeconds<10?"0":"")+EarthTime.simSeconds;
            // 9999999 is the marker readGlob also stores for mode 4, so comparing v with value
            // cannot tell two times apart; newTime forces the send instead.
            v = 9999999;
            newTime = true;
          }
          else
          { m = 5;
            // Default rate of one event per 30 days.
            v = 1;
            strV =""+v;
          }
          if (mode!=6 && combo.hasFocus()) combo.transferFocus();       // Leave combo if already armed
        }
        // Only a change of mode or target, or any time selection, is written.
        if (m!=mode || v!=value || newTime)
        { sendGlob(severe, m, strV,3); }
      }
    });

    // Initial row: info button, title, severe box, combo, Activate button and unit label.
    // setComboAndUnitLabel later swaps the field in for the button and labelTime in for the combo.
    panelAll.setLayout(new FlowLayout(FlowLayout.LEFT));
    // FlowLayout sizes each component at its preferred size, so the fixed sizes give every row the
    // same column widths.
    infoButt.setPreferredSize(new Dimension(64,26));  
    labelTitle.setPreferredSize(new Dimension(200,26));
    cbSev.setPreferredSize(new Dimension(75,26));
    combo.setPreferredSize(new Dimension(180,26));
    labelTime.setPreferredSize(new Dimension(180,26));
    button.setPreferredSize(new Dimension(120,26));
    field.setPreferredSize(new Dimension(120,26));
    labelUnit.setPreferredSize(new Dimension(100,26));
    field.setHorizontalAlignment(SwingConstants.RIGHT);
    panelAll.add(infoButt);
    panelAll.add(labelTitle);
    panelAll.add(cbSev);
    panelAll.add(combo);
    panelAll.add(button);
    panelAll.add(labelUnit);
    // Dark rows colour the severe box as well as the panel, so the box matches the row's
    // background.
    if (dark)
    { cbSev.setBackground(new Color(219,222,226)); 
      panelAll.setBackground(new Color(219,222,226)); 
    }
  }

  /**
   * The constructors differ only in tooltip texts and the dark flag; all of them finish in init.
   */
  Condition(int gi, String st, SwitchEvent se)
  { init(gi, st, se, null, null); }

  /**
   * Must come before init, which applies the grey background only if dark is already true.
   */
  Condition(int gi, String st, SwitchEvent se, boolean isDark)
  { dark = isDark;
    init(gi, st, se, null, null);
  }

  Condition(int gi, String st, SwitchEvent se, String tooltip1, String tooltip2)
  { init(gi, st, se, tooltip1, tooltip2); }

  /**
   * Full form used by most rows in the static init: slot, title, switch event, both tooltip texts
   * and the dark flag.
   */
  Condition(int gi, String st, SwitchEvent se, String tooltip1, String tooltip2, boolean isDark)
  { dark = isDark;
    init(gi, st, se, tooltip1, tooltip2);
  }

  //**********************************************************************************************
  // Apply loaded state to the switch event
  //**********************************************************************************************
  void situLoadInit()
  { if (switchEvent!=null)
    { readGlob();
      // readGlob applies the loaded text first; the switch event is then set explicitly, 2 for a
      // severe occurrence, 1 for a non-severe one, 0 for anything armed or clear.
      switchEvent.switching(mode==6 && value!=-99 ? (severe ? 2 : 1) : 0);
      // Clears the done latch that readGlob's call to now() may have set.
      done=false;
    }
  }

  /**
   * Modes 0 to 5 count as armed whatever the value; readGlob turns an armed mode without a target
   * into manual off, so such a state does not stay.
   */
  boolean armed()
  { return mode<6; }

  /**
   * Occurred means manual mode with a recorded time; checkSummary combines this with armed() for
   * the tab colours.
   */
  boolean oc()
  { return value != -99 && mode==6; }

  /**
   * Reused by getTimeStamp, whose synchronized modifier keeps two callers from interleaving in
   * this buffer.
   */
  StringBuilder sBuffTimeStamp = new StringBuilder();                  // Reused buffer

  synchronized String getTimeStamp()                                   // Return sim time in "hhmmss"
  {
    // Each part is padded to two digits, so 9:05:30 gives 090530, the six-character form readGlob
    // requires for a manual occurrence.
    sBuffTimeStamp.delete(0,sBuffTimeStamp.length());
    int i = EarthTime.simHours;
    if (i<10) sBuffTimeStamp.append('0');
    sBuffTimeStamp.append(i);
    i = EarthTime.simMinutes;
    if (i<10) sBuffTimeStamp.append('0');
    sBuffTimeStamp.append(i);
    i = EarthTime.simSeconds;
    if (i<10) sBuffTimeStamp.append('0');
    sBuffTimeStamp.append(i);
    return sBuffTimeStamp.toString();
  }

  //**********************************************************************************************
  // Activate failure
  //**********************************************************************************************
  void activate()
  { if (!done)
    { sendGlob(severe, 6, getTimeStamp(),1); }      // Record occurrence time
  }

  /**
   * Forces a severe occurrence regardless of the checkbox. Like activate it only writes to Glob;
   * the done latch is set when readGlob later calls now().
   */
  void activateSevere()
  { if (!done)
    { sendGlob(true, 6, getTimeStamp(),1); } 
  }

  /**
   * Non-severe counterpart of activateSevere.
   */
  void activateNonSevere()
  { if (!done)
    { sendGlob(false, 6, getTimeStamp(),1); }
  }

  //**********************************************************************************************
  //**********************************************************************************************
  void setComboAndUnitLabel()
  { if (mode==6)
    { if (value==-99)
      { panelAll.remove(labelTime);
        // Manual mode with no value is the clear state and shows the combo; with a recorded time,
        // labelTime takes its place.
        panelAll.add(combo);
      }
      else
      { panelAll.remove(combo);
        panelAll.add(labelTime);
      }
      // Manual rows show the Activate or Repair button instead of the target field.
      panelAll.remove(field);
      panelAll.add(button);
      panelAll.remove(labelUnit);                     // Place at end always
      // labelUnit is not added again in this branch, so manual rows show no unit; validate lays
      // the panel out again after the swaps.
      panelAll.validate(); 
    }
    else
    { panelAll.remove(labelTime);
      panelAll.add(combo);
      panelAll.remove(button);
      panelAll.add(field);
      panelAll.remove(labelUnit);                    // Place at end always
      // Removing and adding again makes the unit label the last component, after the field.
      panelAll.add(labelUnit);
      panelAll.validate(); 
      // Unit text for the chosen trigger; mode 5, the only remaining case, is a rate per month.
      StringBuffer sb = new StringBuffer("<html>");
      sb.append("<font color=#204590> ");
      if (mode==0) labelUnit.setText(sb.append("KIAS").toString());
      else if (mode==1) labelUnit.setText(sb.append("feet MSL").toString());
      else if (mode==2) labelUnit.setText(sb.append("TRU HDG").toString());
      else if (mode==3) labelUnit.setText(sb.append("nm").toString());
      else if (mode==4) labelUnit.setText(sb.append("HHMMSS").toString());
      else labelUnit.setText(sb.append("events/month").toString());
    }
    // setSelectedIndex fires the combo's action listener; the inhibit flag makes it return at
    // once, so the selection is not sent back as a new state. The index is the mode because
    // strCond lists the modes in order.
    comboActionInhibit = true;
    combo.setSelectedIndex(mode);
    comboActionInhibit = false;
    // Repaints after any layout change made above.
    panelAll.repaint();
  }

  //**********************************************************************************************
  //**********************************************************************************************
  void repair()
  {
    // Reverses now(): Activate button, editable severity and trigger type, blue title, Idle
    // trigger, cleared latch and switch event 0. readGlob calls it for manual mode with value -99.
    button.setAction(acNow);
    cbSev.setEnabled(true);
    combo.setEnabled(true);
    labelTitle.setText("<html><font color=#003570><b>"+title);
    panelAll.repaint();
    listen = new Idle();
    done = false;
    if (switchEvent!=null) switchEvent.switching(0);
  }

  //**********************************************************************************************
  //**********************************************************************************************
  void now()
  {
    // Marks the row as occurred: Repair button, severity and trigger type locked, red title,
    // trigger dropped, latch set, and the switch event set to 2 or 1 from the accepted severity.
    button.setAction(acRepair);
    cbSev.setEnabled(false);
    combo.setEnabled(false);
    labelTitle.setText("<html><font color=#AA0000><b>"+title);
    panelAll.repaint();
    listen = new Idle();
    done = true;
    if (switchEvent!=null) switchEvent.switching(severe ? 2 : 1);
  }

  //**********************************************************************************************
  //**********************************************************************************************
  int checkRange(int i, int min, int max)
  { if (i<min) i = min;
    else if (i>max) i = max;
    // Clamps into the closed range: checkRange(700, 0, 600) returns 600 and checkRange(-5, 0, 359)
    // returns 0.
    return i;
  }

  //**********************************************************************************************
  // User action
  //**********************************************************************************************
  void readValueFromField()
  {
    // Commits what the user typed in the target field. Numbers are clamped to the mode's range
    // rather than rejected; a time must parse and be in range, otherwise the field shows ERROR and
    // nothing is sent. An empty field turns the trigger off. The result goes to Glob with the
    // current mode and severity; the row changes when readGlob accepts it.
    String s = field.getText().toString();
    if (s.length()>0)
    { try
      { if (mode!=4)
        { int v = Integer.parseInt(s);
          // The limits match those readGlob accepts: 0 to 600 kt, -90 to 50000 ft, 0 to 359
          // degrees, 0 to 9999 nm and 1 to 9999 events per month. Typing 700 in airspeed mode
          // sends 600.
          if (mode==0) v = checkRange(v,0,600);
          else if (mode==1) v = checkRange(v,-90,50000);
          else if (mode==2) v = checkRange(v,0,359);
          else if (mode==3) v = checkRange(v,0,9999);
          else if (mode==5) v = checkRange(v,1,9999);
          // The clamped number is written back so the field shows what was sent.
          strValue = v+"";
          field.setText(strValue);
        }
        else                       //"hhmmss" | "hh:mm:ss"
        { StringBuffer vs = new StringBuffer(s.toString());
          // With two colons the separators are removed, so 07:05:09 becomes 070509. With only one
          // colon the text is kept, so 12:30 fails to parse and shows ERROR.
          int dPos = s.indexOf(':');
          if (dPos>-1)
          { int dPos2 = s.indexOf(':',dPos+1);
            if (dPos2>-1)
            { vs = new StringBuffer().append(s.substring(0,dPos)).append(s.substring(dPos+1,dPos2)).append(s.substring(dPos2+1));}
            s = vs.toString(); 
          }
          // The compact form needs at least five characters: 0705 parses the seconds from an empty
          // string and throws NumberFormatException, while 07 throws
          // StringIndexOutOfBoundsException; both are caught below.
          int iHour = Integer.parseInt(s.substring(0,2));
          int iMinute = Integer.parseInt(s.substring(2,4));
          int iSecond = Integer.parseInt(s.substring(4));
          // An out-of-range time leaves the stored state unchanged; only the event flag is raised.
          if (iHour<0 || iHour>23 || iMinute<0 || iMinute>59 || iSecond<0 || iSecond>59)
          { field.setText("ERROR");
            setGlobUpdFlag();
            return;
          }
          vHour = iHour;
          vMinute = iMinute;
          vSecond = iSecond;
          // strValue keeps the compact digits; the field shows the padded hh:mm:ss form built
          // next.
          strValue = vs.toString();  
          // Each part is padded to two digits: 7, 5 and 9 show as 07:05:09.
          vs = new StringBuffer(vHour<10 ? "0" : "").append(vHour).append(vMinute<10 ? ":0" : ":").append(vMinute).append(vSecond<10 ? ":0" : ":").append(vSecond);
          field.setText(vs.toString());
        }   
      } 
      catch (NumberFormatException nex)
      { field.setText("ERROR");
        setGlobUpdFlag();
        return;
      }
      catch (StringIndexOutOfBoundsException e)
      { field.setText("ERROR");
        setGlobUpdFlag();
        return;
      }
    }
    else
    { strValue = "-99";
      field.setText("OFF");
    }
    sendGlob(severe, mode, strValue,4);
  }

  /**
   * Raises the shared flag that runDelta polls, so every row's slot is examined on its next call.
   */
  void setGlobUpdFlag()
  { Glob.qi[Glob.qiMfEvent].transfer(1, 'w', 1);                    // Signal changed for situation aggregation
  }

  /**
   * Writes the state text severe;mode;value, so true, 0 and "250" give 1;0;250, then raises the
   * flag. Every change this row makes goes through here except the bulk helpers, which write the
   * slot directly.
   */
  void sendGlob(boolean se, int m, String v , int debugId)
  { Glob.qs[globIdx].transfer((se?"1;":"0;")+m+";"+v,'w', 1);
    setGlobUpdFlag();
  }

  //**********************************************************************************************
  // Read global state
  //**********************************************************************************************
  void readGlob()
  { 
    // Applies the slot text only when Glob reports it updated. Most malformed or out-of-range
    // parts are answered by writing manual off to the slot and returning before anything is
    // applied; that written text is read on a later pass.
    if (Glob.qs[globIdx].isUpdated())
    { String s = Glob.qs[globIdx].transfer(null,'r',0).toString();    // "severe;mode;value"
      // Working copies, so a rejected text leaves mode, value and severe untouched.
      int m = mode;
      long v = value;
      boolean se = severe;
      try
      {
        // The severe part must be at least one character, so the first separator cannot be at
        // index 0.
        int cPos=s.indexOf(';');
        if (cPos<1) { sendGlob(severe, 6, "-99",5); return; }
        // Any first character other than 0 counts as severe.
        se = s.charAt(0)!='0';                                          // Severe field
        // The second separator must be at index 3 or later, which leaves at least one character
        // for the mode.
        cPos=s.indexOf(';',cPos+1);
        if (cPos<3) { sendGlob(severe, 6, "-99",6); return; }
        // Only the single character before the second separator is read as the mode: in 1;0;250
        // the separators are at 1 and 3 and the mode is 0.
        m = Integer.parseInt(s.substring(cPos-1,cPos));
        if (m<0 || m>6) { sendGlob(severe, 6, "-99",7); return; }
        // Time mode: the value part is hhmmss, stored in vHour, vMinute and vSecond and shown as
        // hh:mm:ss, and value becomes the 9999999 marker.
        if (m==4)
        { s = s.substring(cPos+1);
          int iHour = Integer.parseInt(s.substring(0,2));
          int iMinute = Integer.parseInt(s.substring(2,4));
          int iSecond = Integer.parseInt(s.substring(4));
          if (iHour>=0 && iHour<=23 && iMinute>=0 && iMinute<=59 && iSecond>=0 && iSecond<=59)
          { vHour = iHour;
            vMinute = iMinute;
            vSecond = iSecond;
            // strValue keeps the compact digits; s is then reused for the display text.
            strValue = s;
            s = (vHour<10 ? "0" : "")+vHour;
            s += (vMinute<10 ? ":0" : ":")+vMinute;
            s += (vSecond<10 ? ":0" : ":")+vSecond;
            v = 9999999;
            field.setText(s);
          }
          else
          { sendGlob(severe, 6, "-99",8); }
        }
        else
        { v = Integer.parseInt(s.substring(cPos+1));
          // Out-of-range targets are rejected with the same limits readValueFromField clamps to.
          if (m==0) { if ((v<0 || v>600) && v!=-99) { sendGlob(severe, 6, "-99",9); return; } }
          else if (m==1) { if ((v<-90 || v>50000) && v!=-99) { sendGlob(severe, 6, "-99",10); return; } }
          else if (m==2) { if ((v<0 || v>359) && v!=-99) { sendGlob(severe, 6, "-99",11); return; } }
          else if (m==3) { if ((v<0 || v>9999) && v!=-99) { sendGlob(severe, 6, "-99",12); return; } }
          else if (m==5) { if ((v<1 || v>9999) && v!=-99) { sendGlob(severe, 6, "-99",13); return; } }
          else if (m==6 && v!=-99)
          { if (v<0 || v>(235959) || s.substring(cPos+1).length()!=6)
            { sendGlob(severe, 6, "-99",14); return; }
            labelTime.setText(new StringBuffer().append("<html><font color=#AA0000>Occurred ").append(s.substring(cPos+1,cPos+3)).append(":").append(s.substring(cPos+3,cPos+5)).append(":").append(s.substring(cPos+5)).toString());
          }
        }
        // From here the text is accepted; severity is applied to the box with severeInhibit set,
        // so its listener does not send it back.
        severe = se;
        severeInhibit = true;
        cbSev.setSelected(severe);
        severeInhibit = false;
        // An armed mode with no target is rewritten as manual off.
        if (m!=6 && v==-99) { field.setText("OFF"); sendGlob(severe, 6, "-99",15); return; }
        // Time mode already filled the field above.
        if (v!=9999999)
        { if (m==2)
          { strValue = (v< 10 ? "00" : v <100 ? "0" : "")+v;
            field.setText(strValue);                               // Display value as "..hhh" (inclusive leading zeros)
          }
          else
          { strValue = v+"";
            field.setText(strValue);
          } 
        }
        // mode and value are committed before setComboAndUnitLabel and the checker constructors,
        // which read them.
        mode = m;
        value = v;
        setComboAndUnitLabel();
        // Manual mode shows the occurred or the cleared state through now() or repair().
        if (mode==6)
        { if (value != -99) now(); else repair(); }
        else
        { labelTitle.setText("<html><font color=#003570><b>"+title);
          if (value>-99)
          { if (mode==0) listen = new AirspeedCheck();
            else if (mode==1) listen = new AltitudeCheck();
            else if (mode==2) listen = new HeadingCheck();
            else if (mode==3) listen = new DistanceCheck();
            else if (mode==4) listen = new TimeCheck();
            else listen = new RandomCheck();
          }
          else listen = new Idle();
        }
        // Trigger type and severity stay editable except while the failure has occurred.
        combo.setEnabled(mode!=6 || value==-99);
        cbSev.setEnabled(mode!=6 || value==-99);
      }
      catch (NumberFormatException nex)
      { nex.printStackTrace();
        sendGlob(severe, 6, "-99",16);
      }
      catch (StringIndexOutOfBoundsException e)
      { e.printStackTrace();
        sendGlob(severe, 6, "-99",17);
      }
    }
  }

  /**
   * Clears an occurred failure by writing manual off straight to the slot without raising the
   * flag; the group helpers raise it once after the whole batch.
   */
  void extRepairLong()
  { if (mode==6 && value!=-99)
    { Glob.qs[globIdx].transfer(severe?"1;6;-99":"0;6;-99",'w', 1); }
  }

  /**
   * Disarms an armed trigger the same way; manual rows, occurred or not, are left alone.
   */
  void extDisarmLong()
  { if (mode!=6)
    { Glob.qs[globIdx].transfer(severe?"1;6;-99":"0;6;-99",'w', 1); }
  }

  /**
   * Single-row repair that raises the flag through sendGlob.
   */
  void extRepair()
  { if (mode==6 && value!=-99)
    { sendGlob(severe, 6, "-99",77); }
  }

} // EOC Condition

//*******************************************************************************************
// Conditions
//*******************************************************************************************

static Condition ailLockOut,apuN1,apuOil,flapCtrl,flapLe,flapTeOutbdL,flapTeInbdL,flapTeInbdR,flapTeOutbdR,
  antiskid,gearNose,gearWingL,gearWingR,gearBodyL,gearBodyR,gearTire,iceDetect,pitotLoL,pitotUpL,pitotLoR,
  pitotUpR,stabTrimHard,stabTrimSoft,altAlert,altCallout,configAlert,eicasDsp,iduCtrLwr,iduCtrUpr,indN1Rev1,
  indN1Rev2,indN1Rev3,indN1Rev4,indEgtFf1,indEgtFf2,indEgtFf3,indEgtFf4,mawea,tcasRa,tcasNd,windshear,
  aftCargoOvht,bldDuctLeakL,bldDuctLeakC,bldDuctLeakR,bldOvht1,bldOvht2,bldOvht3,bldOvht4,cabinDecomp,cabinExplo,
  equipOvht,nai1,nai2,nai3,nai4,pack1,pack2,pack3,acBus1,acBus2,acBus3,acBus4,batBusMn,batBusApu,mnBatOvht,
  apBatOvht,dcBus1,dcBus2,dcBus3,dcBus4,idgOil1,idgOil2,idgOil3,idgOil4,strike,stall1,stall2,stall3,
  stall4,flameOut1,flameOut2,flameOut3,flameOut4,fod1,fod2,fod3,fod4,ignitEng1,ignitEng2,ignitEng3,
  ignitEng4,lowOilPrSw1,lowOilPrSw2,lowOilPrSw3,lowOilPrSw4,oilPress1,oilPress2,oilPress3,oilPress4,oilTemp1,
  oilTemp2,oilTemp3,oilTemp4,squib1,squib2,squib3,squib4,
  afolts1,afolts2,afolts3,afolts4,loop1,loop2,loop3,loop4,fireApu,fireMnDk,fireLwrDkFwd,fireLwrDkAft,fireWheel,
  fireEng1Btl,fireEng2Btl,fireEng3Btl,fireEng4Btl,fireEng1NoBtl,fireEng2NoBtl,fireEng3NoBtl,fireEng4NoBtl,
  ovhtEng1Nac,ovhtEng2Nac,ovhtEng3Nac,ovhtEng4Nac,fuelLeakEng1,fuelLeakEng2,fuelLeakEng3,fuelLeakEng4,
  fuelLeakTankCtr,fuelLeakTank1,fuelLeakTank2,fuelLeakTank3,fuelLeakTank4,fuelPumpCtr,fuelPump1,
  fuelPump2,fuelPump3,fuelPump4,fuelPumpOvrd2,fuelPumpOvrd3,fuelPumpStab,fuelTempSys,
  hydim1,hydim2,hydim3,hydim4,hydLeak1,hydLeak2,hydLeak3,hydLeak4,hydOvht1,hydOvht2,hydOvht3,hydOvht4,
  hydPump1,hydPump2,hydPump3,hydPump4,hydRsvr12,hydRsvr34,
  fccL,fccC,fccR,fmcL,fmcR,gpsSignal,gndStaLoc,gndStaGs,iduNdCp,iduNdFo,iduPfdCp,
  iduPfdFo,irsAtt,irsDrift,irsFail,rcpFailL,rcpFailC,rcpFailR,stbyInstr;

/**
 * Last tab state per category; checkSummary recolours a tab only when its pair of flags changes.
 */
static boolean anyDoneAirframe,anyDoneAlerts,anyDoneBleed,anyDoneElec,anyDoneEng,anyDoneFire,anyDoneFuel,anyDoneHyd,
  anyDoneNav,anyArmedAirframe,anyArmedAlerts,anyArmedBleed,anyArmedElec,anyArmedEng,anyArmedFire,anyArmedFuel,anyArmedHyd,
  anyArmedNav;
/**
 * Used by getTabCol when a category has nothing armed and nothing occurred.
 */
static Color loLightCol = new Color(0,0,0);    // Tab text color when nothing is armed or occurred

//**********************************************************************************************
//**********************************************************************************************
static void init()
{
  // Replaced with dark grey unless Core.isMacLf is set.
  if (!Core.isMacLf) loLightCol = new Color(51,51,51);                 // Tab text color when nothing is armed or occurred

  // Arguments: Glob.qs slot, row title, switch event driven by now() and repair(), tooltip texts
  // for the severe and the non-severe variant, and optionally the dark flag.
  ailLockOut = new Condition(Glob.qsMfAilLockout,"Aileron lockout failure",FlightControls.seMfAilLockout,"Outboard aileron stays locked out","Outboard aileron stays unlocked",true);
  apuN1 = new Condition(Glob.qsMfApuN1,"APU failure - N1/N2",Apu.seMfApuN1,"N1 underspeed (less than 90.0%)","N2 overspeed (greater than 103.2%)",false);
  apuOil = new Condition(Glob.qsMfApuOil,"APU failure - oil/door",Apu.seMfApuOil,"Oil pressure below 50 psig due to oil leak","Air inlet door stuck in current position",false);
  flapCtrl = new Condition(Glob.qsMfFlapCtrl,"Flap control failure",Flaps.seMfCtrl,"Internal failure of all three FCUs","Internal failure of all three flap lever RVDTs",true);
  flapLe = new Condition(Glob.qsMfFlapLe,"Flap disagree - LE",Flaps.seMfLe,"Asymmetric single drive failure (randomly selected)","Symmetric multiple drive failure (randomly selected)",true);
  flapTeOutbdL = new Condition(Glob.qsMfFlapTeOutL,"Flap disagree - TE outbd L",Flaps.seMfTeOutbL,"No motion","Motion only by electric drive",true);
  flapTeInbdL = new Condition(Glob.qsMfFlapTeInL,"Flap disagree - TE inbd L",Flaps.seMfTeInbdL,"No motion","Motion only by electric drive",true);
  flapTeInbdR = new Condition(Glob.qsMfFlapTeInR,"Flap disagree - TE inbd R",Flaps.seMfTeInbdR,"No motion","Motion only by electric drive",true);
  flapTeOutbdR = new Condition(Glob.qsMfFlapTeOutR,"Flap disagree - TE outbd R",Flaps.seMfTeOutbR,"No motion","Motion only by electric drive",true);
  antiskid = new Condition(Glob.qsMfAntiskid,"Gear - antiskid failure",Gear.seMfAntiskid,"Antiskid power loss on all wheels","Fault in antiskid system",false);
  gearNose =  new Condition(Glob.qsMfGearNose,"Gear disagree - nose",Gear.nose.seMfDisagree,"Gear does not extend","Gear does not retract",false);
  gearWingL = new Condition(Glob.qsMfGearWingL,"Gear disagree - wing L", Gear.wingL.seMfDisagree,"Gear does not extend","Gear does not retract",false);
  gearWingR = new Condition(Glob.qsMfGearWingR,"Gear disagree - wing R",Gear.wingR.seMfDisagree,"Gear does not extend","Gear does not retract",false);
  gearBodyL = new Condition(Glob.qsMfGearBodyL,"Gear disagree - body L",Gear.bodyL.seMfDisagree,"Gear does not extend","Gear does not retract",false);
  gearBodyR = new Condition(Glob.qsMfGearBodyR,"Gear disagree - body R",Gear.bodyR.seMfDisagree,"Gear does not extend","Gear does not retract",false);
  gearTire = new Condition(Glob.qsMfGearTire,"Gear - tire pressure low",Gear.seMfTire,"Lower brake efficiency and poor steering control","Low tire pressure in one main gear group",false);
  iceDetect = new Condition(Glob.qsMfIceDetect,"Ice detector fault",BleedAir.seMfIceDetect,"Left and right detector fails","Left detector fails",true);
  pitotLoL = new Condition(Glob.qsMfPitotLoL,"Pitot failure - Aux L",AirData.pitotLoL.seMfFail,"Clogged by ash, pressure trapped","System leak, no pressure",true);
  pitotUpL = new Condition(Glob.qsMfPitotUpL,"Pitot failure - Capt",AirData.pitotUpL.seMfFail,"Clogged by ash, pressure trapped","System leak, no pressure",true);
  pitotLoR = new Condition(Glob.qsMfPitotLoR,"Pitot failure - Aux R",AirData.pitotLoR.seMfFail,"Clogged by ash, pressure trapped","System leak, no pressure",true);
  pitotUpR = new Condition(Glob.qsMfPitotUpR,"Pitot failure - F/O",AirData.pitotUpR.seMfFail,"Clogged by ash, pressure trapped","System leak, no pressure",true);
  // Rows created without the last argument keep dark false.
  stabTrimHard = new Condition(Glob.qsMfStabTrimMotion,"Stab trim runaway no cutout",FlightControls.seMfStabMotionNoCut,"Unscheduled nose down motion (cutout impossible)","Unscheduled nose up motion (cutout impossible)");
  stabTrimSoft = new Condition(Glob.qsMfStabTrimRunaway,"Stab trim runaway stoppable",FlightControls.seMfStabMotionStoppable,"Runaway after trim switch activity, auto cutout fails","Runaway after trim switch activity, auto cutout operative");
  altAlert = new Condition(Glob.qsMfAltAlert,"Altitude alert fault",Mawea.seMfAltAlert,"No data input","Erroneous data input",true);
  altCallout = new Condition(Glob.qsMfAltCall,"Altitude callout fault",Mawea.seMfAltCall,"Total loss","Intermittent loss");
  configAlert = new Condition(Glob.qsMfCfgAlert,"Configuration alert fault",Mawea.seMfConfig,"Total loss","False alert",true);
  eicasDsp = new Condition(Glob.qsMfEicasDsp,"EICAS display select fault",EicasDispSelPanel.seMf,"No output from EICAS display select panel","One switch fails mechanically (random)");
  iduCtrUpr = new Condition(Glob.qsMfIduCtrUpr,"IDU fault - EICAS primary",IntegratedDisplaySystem.seMfEicasUpr,"Blackout","Unstable display");
  iduCtrLwr = new Condition(Glob.qsMfIduCtrLwr,"IDU fault - EICAS secondary",IntegratedDisplaySystem.seMfEicasLwr,"Blackout","Unstable display");
  indN1Rev1 = new Condition(Glob.qsMfIndN1Rev1,"Invalid display N1/REV - 1",EiuSystem.eng1.seMfIndN1Rev,"N1 display set to 0.0 (invalid ARINC 429 signal)","Amber REV displayed (indicator fault only)",true);
  indN1Rev2 = new Condition(Glob.qsMfIndN1Rev2,"Invalid display N1/REV - 2",EiuSystem.eng2.seMfIndN1Rev,"N1 display set to 0.0 (invalid ARINC 429 signal)","Amber REV displayed (indicator fault only)",true);
  indN1Rev3 = new Condition(Glob.qsMfIndN1Rev3,"Invalid display N1/REV - 3",EiuSystem.eng3.seMfIndN1Rev,"N1 display set to 0.0 (invalid ARINC 429 signal)","Amber REV displayed (indicator fault only)",true);
  indN1Rev4 = new Condition(Glob.qsMfIndN1Rev4,"Invalid display N1/REV - 4",EiuSystem.eng4.seMfIndN1Rev,"N1 display set to 0.0 (invalid ARINC 429 signal)","Amber REV displayed (indicator fault only)",true);
  indEgtFf1 = new Condition(Glob.qsMfIndEgtFf1,"Invalid display EGT/FF - 1",EiuSystem.eng1.seMfIndEgtFf,"EGT display blanks (invalid ARINC 429 signal)","FF display blanks (invalid ARINC 429 signal)");
  indEgtFf2 = new Condition(Glob.qsMfIndEgtFf2,"Invalid display EGT/FF - 2",EiuSystem.eng2.seMfIndEgtFf,"EGT display blanks (invalid ARINC 429 signal)","FF display blanks (invalid ARINC 429 signal)");
  indEgtFf3 = new Condition(Glob.qsMfIndEgtFf3,"Invalid display EGT/FF - 3",EiuSystem.eng3.seMfIndEgtFf,"EGT display blanks (invalid ARINC 429 signal)","FF display blanks (invalid ARINC 429 signal)");
  indEgtFf4 = new Condition(Glob.qsMfIndEgtFf4,"Invalid display EGT/FF - 4",EiuSystem.eng4.seMfIndEgtFf,"EGT display blanks (invalid ARINC 429 signal)","FF display blanks (invalid ARINC 429 signal)");
  mawea = new Condition(Glob.qsMfMawea,"MAWEA power supply fault",Mawea.seMfMaweaPwr,"MAWEA A and B fail","MAWEA A fails",true);
  tcasRa = new Condition(Glob.qsMfTcasRa,"TCAS fault - advisories",Tcas.seMfRa,"No resolution advisories","No aural input to MAWEA");
  tcasNd = new Condition(Glob.qsMfTcasNd,"TCAS fault - map display",Tcas.seMfNd,"No map data","General lack of bearing data");
  windshear = new Condition(Glob.qsMfWindshear,"Windshear alert fault",Mawea.seMfWindshear,"Loss of predictive and reactive alert","Loss of predictive alert",true);
  aftCargoOvht = new Condition(Glob.qsMfAftCgoOvht,"Aft cargo overheat",CabinTemp.seMfAftCgoOvht,"Persistent overheat in aft cargo compartment","Short-term overheat in aft cargo compartment",true);
  bldDuctLeakL = new Condition(Glob.qsMfDuctLeakL,"Bleed duct leak - L",BleedAir.seMfDuctLeakL,"Large leak","Small leak");
  bldDuctLeakC = new Condition(Glob.qsMfDuctLeakC,"Bleed duct leak - C",BleedAir.seMfDuctLeakC,"Large leak","Small leak");
  bldDuctLeakR = new Condition(Glob.qsMfDuctLeakR,"Bleed duct leak - R",BleedAir.seMfDuctLeakR,"Large leak","Small leak");
  bldOvht1 = new Condition(Glob.qsMfBleedOvht1,"Bleed overheat - 1",EngineAir.asctu1.seMfBleedOvht,"Overheat and PRV autoclosure fails","Overheat and PRV autocloses",true);
  bldOvht2 = new Condition(Glob.qsMfBleedOvht2,"Bleed overheat - 2",EngineAir.asctu2.seMfBleedOvht,"Overheat and PRV autoclosure fails","Overheat and PRV autocloses",true);
  bldOvht3 = new Condition(Glob.qsMfBleedOvht3,"Bleed overheat - 3",EngineAir.asctu3.seMfBleedOvht,"Overheat and PRV autoclosure fails","Overheat and PRV autocloses",true);
  bldOvht4 = new Condition(Glob.qsMfBleedOvht4,"Bleed overheat - 4",EngineAir.asctu4.seMfBleedOvht,"Overheat and PRV autoclosure fails","Overheat and PRV autocloses",true);
  cabinDecomp =  new Condition(Glob.qsMfCabDecomp,"Cabin depress - gradual",CabinPress.seMfCabinDecomp,"Rapid (cabin door not fully closed)","Slow (small leak, no exceedance with 3 packs below FL350)");
  cabinExplo = new Condition(Glob.qsMfCabExplo,"Cabin depress - explosive",CabinPress.seMfCabinExplo,"Fuselage damage, abnormal aerodynamics","Fuselage damage, normal aerodynamics");
  equipOvht = new Condition(Glob.qsMfEquipOvht,"Equipment cooling failure",CabinPress.seMfEquipOvht,"Air supply overheat","Air supply fan failure",true);
  nai1 =  new Condition(Glob.qsMfNai1,"NAI valve disagree - 1", BleedAir.nai1.seMf,"Valve fails to open","Valve fails to close");
  nai2 =  new Condition(Glob.qsMfNai2,"NAI valve disagree - 2", BleedAir.nai2.seMf,"Valve fails to open","Valve fails to close");
  nai3 =  new Condition(Glob.qsMfNai3,"NAI valve disagree - 3", BleedAir.nai3.seMf,"Valve fails to open","Valve fails to close");
  nai4 =  new Condition(Glob.qsMfNai4,"NAI valve disagree - 4", BleedAir.nai4.seMf,"Valve fails to open","Valve fails to close");
  pack1 = new Condition(Glob.qsMfPack1,"Pack fault - 1",BleedAir.pack1.seMf,"Non-resettable fault","Single controller fault",true);
  pack2 = new Condition(Glob.qsMfPack2,"Pack fault - 2",BleedAir.pack2.seMf,"Non-resettable fault","Single controller fault",true);
  pack3 = new Condition(Glob.qsMfPack3,"Pack fault - 3",BleedAir.pack3.seMf,"Non-resettable fault","Single controller fault",true);
  acBus1 = new Condition(Glob.qsMfAcBus1,"AC bus short circuit - 1",ElecControls.seMfAcBus1,"Unresetable by crew","Resettable as per abnormal list",true);
  acBus2 = new Condition(Glob.qsMfAcBus2,"AC bus short circuit - 2",ElecControls.seMfAcBus2,"Unresetable by crew","Resettable as per abnormal list",true);
  acBus3 = new Condition(Glob.qsMfAcBus3,"AC bus short circuit - 3",ElecControls.seMfAcBus3,"Unresetable by crew","Resettable as per abnormal list",true);
  acBus4 = new Condition(Glob.qsMfAcBus4,"AC bus short circuit - 4",ElecControls.seMfAcBus4,"Unresetable by crew","Resettable as per abnormal list",true);
  batBusMn = new Condition(Glob.qsMfBatBusMn,"Battery bus failure - main",ElecDistrib.seMfBatBusMn,"Battery cell open circuit and charger inactive","Battery internally discharges to 17 volt");
  batBusApu = new Condition(Glob.qsMfBatBusAp,"Battery bus failure - APU",ElecDistrib.seMfBatBusAp,"Battery cell open circuit and charger inactive","Battery internally discharges to 17 volt");
  mnBatOvht = new Condition(Glob.qsMfMnBatOvht,"Battery overheat - main",ElecDistrib.seMfMnBatOvht,"Persistent overheat","Recooling at random");
  apBatOvht = new Condition(Glob.qsMfApBatOvht,"Battery overheat - APU",ElecDistrib.seMfApBatOvht,"Persistent overheat","Recooling at random");
  dcBus1 = new Condition(Glob.qsMfDcBus1,"DC bus failure - 1",ElecControls.seMfDcBus1,"TRU fails and DC isolation relay opens","TRU fails",true);
  dcBus2 = new Condition(Glob.qsMfDcBus2,"DC bus failure - 2",ElecControls.seMfDcBus2,"TRU fails and DC isolation relay opens","TRU fails",true);
  dcBus3 = new Condition(Glob.qsMfDcBus3,"DC bus failure - 3",ElecControls.seMfDcBus3,"TRU fails and DC isolation relay opens","TRU fails",true);
  dcBus4 = new Condition(Glob.qsMfDcBus4,"DC bus failure - 4",ElecControls.seMfDcBus4,"TRU fails and DC isolation relay opens","TRU fails",true);
  idgOil1 = new Condition(Glob.qsMfIdgOil1,"Generator failure - 1",ElecControls.seMfIdgOil1,"Generator diode fault (GCB trips and remains open)","Oil temperature in caution range 186-198°C (GCB will not trip)",false);
  idgOil2 = new Condition(Glob.qsMfIdgOil2,"Generator failure - 2",ElecControls.seMfIdgOil2,"Generator diode fault (GCB trips and remains open)","Oil temperature in caution range 186-198°C (GCB will not trip)",false);
  idgOil3 = new Condition(Glob.qsMfIdgOil3,"Generator failure - 3",ElecControls.seMfIdgOil3,"Generator diode fault (GCB trips and remains open)","Oil temperature in caution range 186-198°C (GCB will not trip)",false);
  idgOil4 = new Condition(Glob.qsMfIdgOil4,"Generator failure - 4",ElecControls.seMfIdgOil4,"Generator diode fault (GCB trips and remains open)","Oil temperature in caution range 186-198°C (GCB will not trip)",false);
  strike = new Condition(Glob.qsMfStrike,"Lightning strike",ElecDistrib.seMfStrike,"All BTBs and GCBs trip (partially resettable)","All BTBs and GCBs trip (fully resettable)",true);
  stall1 = new Condition(Glob.qsMfStall1,"Compressor surge/stall - 1",EngineAccessories.acc1.seMfStall,"Surge and flame-out","Stall",true);
  stall2 = new Condition(Glob.qsMfStall2,"Compressor surge/stall - 2",EngineAccessories.acc2.seMfStall,"Surge and flame-out","Stall",true);
  stall3 = new Condition(Glob.qsMfStall3,"Compressor surge/stall - 3",EngineAccessories.acc3.seMfStall,"Surge and flame-out","Stall",true);
  stall4 = new Condition(Glob.qsMfStall4,"Compressor surge/stall - 4",EngineAccessories.acc4.seMfStall,"Surge and flame-out","Stall",true);
  flameOut1 = new Condition(Glob.qsMfFlameOut1,"Flame-out - engine 1",EngineAccessories.acc1.seMfFlameOut,"Relight possible after random delay","Self-relight promptly if ignition is on");
  flameOut2 = new Condition(Glob.qsMfFlameOut2,"Flame-out - engine 2",EngineAccessories.acc2.seMfFlameOut,"Relight possible after random delay","Self-relight promptly if ignition is on");
  flameOut3 = new Condition(Glob.qsMfFlameOut3,"Flame-out - engine 3",EngineAccessories.acc3.seMfFlameOut,"Relight possible after random delay","Self-relight promptly if ignition is on");
  flameOut4 = new Condition(Glob.qsMfFlameOut4,"Flame-out - engine 4",EngineAccessories.acc4.seMfFlameOut,"Relight possible after random delay","Self-relight promptly if ignition is on");
  fod1 = new Condition(Glob.qsMfFod1,"Foreign object damage - 1",EngineAccessories.acc1.seMfFod,"Severe damage and turbine shaft stops rotating","High vibration and engine keeps running",true);
  fod2 = new Condition(Glob.qsMfFod2,"Foreign object damage - 2",EngineAccessories.acc2.seMfFod,"Severe damage and turbine shaft stops rotating","High vibration and engine keeps running",true);
  fod3 = new Condition(Glob.qsMfFod3,"Foreign object damage - 3",EngineAccessories.acc3.seMfFod,"Severe damage and turbine shaft stops rotating","High vibration and engine keeps running",true);
  fod4 = new Condition(Glob.qsMfFod4,"Foreign object damage - 4",EngineAccessories.acc4.seMfFod,"Severe damage and turbine shaft stops rotating","High vibration and engine keeps running",true);
  ignitEng1 = new Condition(Glob.qsMfIgnit1,"Ignition failure - engine 1",EngineAccessories.acc1.seMfIgnition,"No light-up with both igniters","No light-up with a single igniter");
  ignitEng2 = new Condition(Glob.qsMfIgnit2,"Ignition failure - engine 2",EngineAccessories.acc2.seMfIgnition,"No light-up with both igniters","No light-up with a single igniter");
  ignitEng3 = new Condition(Glob.qsMfIgnit3,"Ignition failure - engine 3",EngineAccessories.acc3.seMfIgnition,"No light-up with both igniters","No light-up with a single igniter");
  ignitEng4 = new Condition(Glob.qsMfIgnit4,"Ignition failure - engine 4",EngineAccessories.acc4.seMfIgnition,"No light-up with both igniters","No light-up with a single igniter");
  lowOilPrSw1 = new Condition(Glob.qsMfLowOilPrSw1,"Low oil press switch fail - 1",EngineAccessories.acc1.seMfLowOilPrSwitch,"Switch fails to close (no advisory message)","Switch fails to open (unreliable advisory message)",true);
  lowOilPrSw2 = new Condition(Glob.qsMfLowOilPrSw2,"Low oil press switch fail - 2",EngineAccessories.acc2.seMfLowOilPrSwitch,"Switch fails to close (no advisory message)","Switch fails to open (unreliable advisory message)",true);
  lowOilPrSw3 = new Condition(Glob.qsMfLowOilPrSw3,"Low oil press switch fail - 3",EngineAccessories.acc3.seMfLowOilPrSwitch,"Switch fails to close (no advisory message)","Switch fails to open (unreliable advisory message)",true);
  lowOilPrSw4 = new Condition(Glob.qsMfLowOilPrSw4,"Low oil press switch fail - 4",EngineAccessories.acc4.seMfLowOilPrSwitch,"Switch fails to close (no advisory message)","Switch fails to open (unreliable advisory message)",true);
  oilPress1 = new Condition(Glob.qsMfOilPress1,"Oil pressure low - engine 1",EngineAccessories.acc1.seMfOilPress,"Oil leak","Oil filter partially clogged");
  oilPress2 = new Condition(Glob.qsMfOilPress2,"Oil pressure low - engine 2",EngineAccessories.acc2.seMfOilPress,"Oil leak","Oil filter partially clogged");
  oilPress3 = new Condition(Glob.qsMfOilPress3,"Oil pressure low - engine 3",EngineAccessories.acc3.seMfOilPress,"Oil leak","Oil filter partially clogged");
  oilPress4 = new Condition(Glob.qsMfOilPress4,"Oil pressure low - engine 4",EngineAccessories.acc4.seMfOilPress,"Oil leak","Oil filter partially clogged");
  oilTemp1 = new Condition(Glob.qsMfOilTemp1,"Oil temp high - engine 1",EngineAccessories.acc1.seMfOilTemp,"Exceeds operating limit","Avoidable by thrust reduction",true);
  oilTemp2 = new Condition(Glob.qsMfOilTemp2,"Oil temp high - engine 2",EngineAccessories.acc2.seMfOilTemp,"Exceeds operating limit","Avoidable by thrust reduction",true);
  oilTemp3 = new Condition(Glob.qsMfOilTemp3,"Oil temp high - engine 3",EngineAccessories.acc3.seMfOilTemp,"Exceeds operating limit","Avoidable by thrust reduction",true);
  oilTemp4 = new Condition(Glob.qsMfOilTemp4,"Oil temp high - engine 4",EngineAccessories.acc4.seMfOilTemp,"Exceeds operating limit","Avoidable by thrust reduction",true);
  squib1 = new Condition(Glob.qsMfSquib1,"Bottle squib failure - eng 1",Fire.seMfBottleSquib1,"Squibs A + B no detonation (test circuits are intact)","Squib A no detonation (test circuit is intact)",true);
  squib2 = new Condition(Glob.qsMfSquib2,"Bottle squib failure - eng 2",Fire.seMfBottleSquib2,"Squibs A + B no detonation (test circuits are intact)","Squib A no detonation (test circuit is intact)",true);
  squib3 = new Condition(Glob.qsMfSquib3,"Bottle squib failure - eng 3",Fire.seMfBottleSquib3,"Squibs A + B no detonation (test circuits are intact)","Squib A no detonation (test circuit is intact)",true);
  squib4 = new Condition(Glob.qsMfSquib4,"Bottle squib failure - eng 4",Fire.seMfBottleSquib4,"Squibs A + B no detonation (test circuits are intact)","Squib A no detonation (test circuit is intact)",true);
  afolts1 = new Condition(Glob.qsMfAfolts1,"Card failure - AFOLTS 1",Fire.detector1.seMfAfolts,"Fire detection not available","Overheat detection not available");   
  afolts2 = new Condition(Glob.qsMfAfolts2,"Card failure - AFOLTS 2",Fire.detector2.seMfAfolts,"Fire detection not available","Overheat detection not available");
  afolts3 = new Condition(Glob.qsMfAfolts3,"Card failure - AFOLTS 3",Fire.detector3.seMfAfolts,"Fire detection not available","Overheat detection not available");
  afolts4 = new Condition(Glob.qsMfAfolts4,"Card failure - AFOLTS 4",Fire.detector4.seMfAfolts,"Fire detection not available","Overheat detection not available");
  loop1 = new Condition(Glob.qsMfDetLp1,"Detector loop open - eng 1",Fire.detector1.seMfLoop,"Fire detector loop A + B open circuit","Fire detector loop A open circuit",true);
  loop2 = new Condition(Glob.qsMfDetLp2,"Detector loop open - eng 2",Fire.detector2.seMfLoop,"Fire detector loop A + B open circuit","Fire detector loop A open circuit",true);
  loop3 = new Condition(Glob.qsMfDetLp3,"Detector loop open - eng 3",Fire.detector3.seMfLoop,"Fire detector loop A + B open circuit","Fire detector loop A open circuit",true);
  loop4 = new Condition(Glob.qsMfDetLp4,"Detector loop open - eng 4",Fire.detector4.seMfLoop,"Fire detector loop A + B open circuit","Fire detector loop A open circuit",true);
  fireApu = new Condition(Glob.qsMfFireApu,"Fire - APU",Fire.detectorApu.seMfFireNb,"Bottle required","No bottle required");
  fireWheel = new Condition(Glob.qsMfFireWheel,"Fire - wheel well",Fire.seMfWellFire,"Very high brake temperature","High brake temperature");
  // Built without tooltip texts, so init gives it the fixed aft main deck fire tooltip.
  fireMnDk = new Condition(Glob.qsMfFireMdDk,"Fire - cargo main deck",Fire.seMfFireMnDkCgo);
  fireLwrDkFwd =  new Condition(Glob.qsMfFireLoFwd,"Fire - cargo lower deck fwd",Fire.seMfFireLwrDkCgoFwd,"Forward zone 1 + 2","Forward zone 2");
  fireLwrDkAft =  new Condition(Glob.qsMfFireLoAft,"Fire - cargo lower deck aft",Fire.seMfFireLwrDkCgoAft,"Aft zone 3 + 4","Aft zone 3");
  fireEng1Btl = new Condition(Glob.qsMfFireEn1bt,"Fire - eng 1 - (btl required)",Fire.detector1.seMfFireBtl,"Two bottles required","One bottle required",true);
  fireEng2Btl = new Condition(Glob.qsMfFireEn2bt,"Fire - eng 2 - (btl required)",Fire.detector2.seMfFireBtl,"Two bottles required","One bottle required",true);
  fireEng3Btl = new Condition(Glob.qsMfFireEn3bt,"Fire - eng 3 - (btl required)",Fire.detector3.seMfFireBtl,"Two bottles required","One bottle required",true);
  fireEng4Btl = new Condition(Glob.qsMfFireEn4bt,"Fire - eng 4 - (btl required)",Fire.detector4.seMfFireBtl,"Two bottles required","One bottle required",true);
  fireEng1NoBtl = new Condition(Glob.qsMfFireEn1nb,"Fire - eng 1 - (no bottles)",Fire.detector1.seMfFireNb,"Inextinguishable","Extinguishable by shutdown (no bottle required)");
  fireEng2NoBtl = new Condition(Glob.qsMfFireEn2nb,"Fire - eng 2 - (no bottles)",Fire.detector2.seMfFireNb,"Inextinguishable","Extinguishable by shutdown (no bottle required)");
  fireEng3NoBtl = new Condition(Glob.qsMfFireEn3nb,"Fire - eng 3 - (no bottles)",Fire.detector3.seMfFireNb,"Inextinguishable","Extinguishable by shutdown (no bottle required)");
  fireEng4NoBtl = new Condition(Glob.qsMfFireEn4nb,"Fire - eng 4 - (no bottles)",Fire.detector4.seMfFireNb,"Inextinguishable","Extinguishable by shutdown (no bottle required)");
  ovhtEng1Nac = new Condition(Glob.qsMfOvhtNac1,"Overheat - nacelle 1",EngineAccessories.acc1.seMfOvhtNac,"Persistent overheat","Avoidable by thrust reduction",true);
  ovhtEng2Nac = new Condition(Glob.qsMfOvhtNac2,"Overheat - nacelle 2",EngineAccessories.acc2.seMfOvhtNac,"Persistent overheat","Avoidable by thrust reduction",true);
  ovhtEng3Nac = new Condition(Glob.qsMfOvhtNac3,"Overheat - nacelle 3",EngineAccessories.acc3.seMfOvhtNac,"Persistent overheat","Avoidable by thrust reduction",true);
  ovhtEng4Nac = new Condition(Glob.qsMfOvhtNac4,"Overheat - nacelle 4",EngineAccessories.acc4.seMfOvhtNac,"Persistent overheat","Avoidable by thrust reduction",true);
  fuelLeakEng1 = new Condition(Glob.qsMfFuelLkE1,"Leak - engine 1",FuelFlow.seMfLeakEng1,"2000 kg / 4400 lb per hour","500 kg / 1100 lb per hour",true);
  fuelLeakEng2 = new Condition(Glob.qsMfFuelLkE2,"Leak - engine 2",FuelFlow.seMfLeakEng2,"2000 kg / 4400 lb per hour","500 kg / 1100 lb per hour",true);
  fuelLeakEng3 = new Condition(Glob.qsMfFuelLkE3,"Leak - engine 3",FuelFlow.seMfLeakEng3,"2000 kg / 4400 lb per hour","500 kg / 1100 lb per hour",true);
  fuelLeakEng4 = new Condition(Glob.qsMfFuelLkE4,"Leak - engine 4",FuelFlow.seMfLeakEng4,"2000 kg / 4400 lb per hour","500 kg / 1100 lb per hour",true);
  fuelLeakTankCtr = new Condition(Glob.qsMfFuelTkCt,"Leak - tank center",FuelFlow.seMfLeakTankCtr,"2000 kg / 4400 lb per hour","500 kg / 1100 lb per hour");
  fuelLeakTank1 = new Condition(Glob.qsMfFuelTk1,"Leak - tank main 1",FuelFlow.seMfLeakTank1,"2000 kg / 4400 lb per hour","500 kg / 1100 lb per hour");
  fuelLeakTank2 = new Condition(Glob.qsMfFuelTk2,"Leak - tank main 2",FuelFlow.seMfLeakTank2,"2000 kg / 4400 lb per hour","500 kg / 1100 lb per hour");
  fuelLeakTank3 = new Condition(Glob.qsMfFuelTk3,"Leak - tank main 3",FuelFlow.seMfLeakTank3,"2000 kg / 4400 lb per hour","500 kg / 1100 lb per hour");
  fuelLeakTank4 = new Condition(Glob.qsMfFuelTk4,"Leak - tank main 4",FuelFlow.seMfLeakTank4,"2000 kg / 4400 lb per hour","500 kg / 1100 lb per hour");
  fuelPumpCtr = new Condition(Glob.qsMfFuelPumpC,"Pump fail - center L/R",FuelFlow.seMfPumpCtr,"Override/jettison pumps center L + R fail","Override/jettison pump center R fails",true);
  fuelPump1 = new Condition(Glob.qsMfFuelPump1,"Pump fail - main 1 aft/fwd",FuelFlow.seMfPump1,"Boost pumps 1 aft + fwd fail","Boost pump 1 aft fails",true);
  fuelPump2 = new Condition(Glob.qsMfFuelPump2,"Pump fail - main 2 aft/fwd",FuelFlow.seMfPump2,"Boost pumps 2 aft + fwd fail","Boost pump 2 aft fails",true);
  fuelPump3 = new Condition(Glob.qsMfFuelPump3,"Pump fail - main 3 aft/fwd",FuelFlow.seMfPump3,"Boost pumps 3 aft + fwd fail","Boost pump 3 aft fails",true);
  fuelPump4 = new Condition(Glob.qsMfFuelPump4,"Pump fail - main 4 aft/fwd",FuelFlow.seMfPump4,"Boost pumps 4 aft + fwd fail","Boost pump 4 aft fails",true);
  fuelPumpOvrd2 = new Condition(Glob.qsMfFuelPumpJ2,"Pump fail - ovrd 2 aft/fwd",FuelFlow.seMfPumpOvrd2,"Override/jettison pumps 2 aft + fwd fail","Override/jettison pump 2 aft fails",true);
  fuelPumpOvrd3 = new Condition(Glob.qsMfFuelPumpJ3,"Pump fail - ovrd 3 aft/fwd",FuelFlow.seMfPumpOvrd3,"Override/jettison pumps 3 aft + fwd fail","Override/jettison pump 3 aft fails",true);
  fuelPumpStab = new Condition(Glob.qsMfFuelPumpS,"Pump fail - stabilizer L/R",FuelFlow.seMfPumpStab,"Stabilizer pumps L + R fail","Stabilizer pump L fails",true);
  fuelTempSys = new Condition(Glob.qsMfFuelTemp,"Temperature system failure",FuelFlow.seMfTempSys,"Fuel temperature is not available","Erroneous fuel temperature indication");
  hydim1 = new Condition(Glob.qsMfHydim1,"HYDIM failure - system 1",Hydraulics.sys1.seMfHydim,"Persistent failure","Resettable by cycling HYDIM CB (if GHB off)",true);
  hydim2 = new Condition(Glob.qsMfHydim2,"HYDIM failure - system 2",Hydraulics.sys2.seMfHydim,"Persistent failure","Resettable by cycling HYDIM CB",true);
  hydim3 = new Condition(Glob.qsMfHydim3,"HYDIM failure - system 3",Hydraulics.sys3.seMfHydim,"Persistent failure","Resettable by cycling HYDIM CB",true);
  hydim4 = new Condition(Glob.qsMfHydim4,"HYDIM failure - system 4",Hydraulics.sys4.seMfHydim,"Persistent failure","Resettable by cycling HYDIM CB (if GHB off)",true);
  hydLeak1 = new Condition(Glob.qsMfHydLeak1,"Fluid leak - system 1",Hydraulics.sys1.seMfLeak,"Total fluid loss","Partial fluid loss");
  hydLeak2 = new Condition(Glob.qsMfHydLeak2,"Fluid leak - system 2",Hydraulics.sys2.seMfLeak,"Total fluid loss","Partial fluid loss");
  hydLeak3 = new Condition(Glob.qsMfHydLeak3,"Fluid leak - system 3",Hydraulics.sys3.seMfLeak,"Total fluid loss","Partial fluid loss");
  hydLeak4 = new Condition(Glob.qsMfHydLeak4,"Fluid leak - system 4",Hydraulics.sys4.seMfLeak,"Total fluid loss","Partial fluid loss");
  hydOvht1 = new Condition(Glob.qsMfHydOvht1,"Overheat - system 1",Hydraulics.sys1.seMfTemp,"Caused by EDP and demand pump","Caused by EDP",true);
  hydOvht2 = new Condition(Glob.qsMfHydOvht2,"Overheat - system 2",Hydraulics.sys2.seMfTemp,"Caused by EDP and demand pump","Caused by EDP",true);
  hydOvht3 = new Condition(Glob.qsMfHydOvht3,"Overheat - system 3",Hydraulics.sys3.seMfTemp,"Caused by EDP and demand pump","Caused by EDP",true);
  hydOvht4 = new Condition(Glob.qsMfHydOvht4,"Overheat - system 4",Hydraulics.sys4.seMfTemp,"Caused by EDP and demand pump","Caused by EDP",true);
  hydPump1 = new Condition(Glob.qsMfHydPump1,"Pump failure - system 1",Hydraulics.sys1.seMfPump,"EDP failure","Demand pump failure");
  hydPump2 = new Condition(Glob.qsMfHydPump2,"Pump failure - system 2",Hydraulics.sys2.seMfPump,"EDP failure","Demand pump failure");
  hydPump3 = new Condition(Glob.qsMfHydPump3,"Pump failure - system 3",Hydraulics.sys3.seMfPump,"EDP failure","Demand pump failure");
  hydPump4 = new Condition(Glob.qsMfHydPump4,"Pump failure - system 4",Hydraulics.sys4.seMfPump,"EDP failure","Demand pump failure");
  hydRsvr12 = new Condition(Glob.qsMfRsvr12,"Reservoir press low - 1, 2",Hydraulics.seMfRsvr12,"Reservoir air pressure low in system 1 and 2","Reservoir air pressure low in system 1",true);
  hydRsvr34 = new Condition(Glob.qsMfRsvr34,"Reservoir press low - 3, 4",Hydraulics.seMfRsvr34,"Reservoir air pressure low in system 3 and 4","Reservoir air pressure low in system 3",true);
  fccL = new Condition(Glob.qsMfFccL,"FCC failure - L",AfdsFcc.fcc[0].seMf,"Erroneous attitude command and no auto-disconnect","Erroneous attitude command followed by auto-disconnect",true);
  fccC = new Condition(Glob.qsMfFccC,"FCC failure - C",AfdsFcc.fcc[2].seMf,"Erroneous attitude command and no auto-disconnect","Erroneous attitude command followed by auto-disconnect",true);
  fccR = new Condition(Glob.qsMfFccR,"FCC failure - R",AfdsFcc.fcc[1].seMf,"Erroneous attitude command and no auto-disconnect","Erroneous attitude command followed by auto-disconnect",true);
  fmcL = new Condition(Glob.qsMfFmcL,"FMC failure - L",FmcGlobal.seMfL,"Persistent power supply failure","Temporary fault, cleared by resyncing if other FMC is operative");
  fmcR = new Condition(Glob.qsMfFmcR,"FMC failure - R",FmcGlobal.seMfR,"Persistent power supply failure","Temporary fault, cleared by resyncing if other FMC is operative");
  gpsSignal = new Condition(Glob.qsMfGpsSignal,"GPS failure",Gps.seMfDropout,"Left and right GPS units fail","Left GPS unit fails",true);
  gndStaGs = new Condition(Glob.qsMfGndStaGs,"Ground station error - G/S",NavRadios.seMfGsLoss,"Permanent interference, G/S mode fault","Intermittent interference, no mode fault");
  gndStaLoc =  new Condition(Glob.qsMfGndStaLoc,"Ground station error - LOC",NavRadios.seMfLocLoss,"Permanent interference, LOC mode fault","Intermittent interference, no mode fault");
  iduNdCp = new Condition(Glob.qsMfIduInbdCp,"IDU fault - inboard Capt",IntegratedDisplaySystem.seMfInbdCp, "Blackout","Unstable display",true); 
  iduNdFo = new Condition(Glob.qsMfIduInbdFo,"IDU fault - inboard F/O",IntegratedDisplaySystem.seMfInbdFo,"Blackout","Unstable display",true);
  iduPfdCp = new Condition(Glob.qsMfIduOutbdCp,"IDU fault - outboard Capt",IntegratedDisplaySystem.seMfOutbdCp,"Blackout","Unstable display",true);
  iduPfdFo = new Condition(Glob.qsMfIduOutbdFo,"IDU fault - outboard F/O",IntegratedDisplaySystem.seMfOutbdFo,"Blackout","Unstable display",true);
  irsAtt = new Condition(Glob.qsMfIrsAtt,"IRS attitude failure",InertialReference.seMfAtt,"Attitude fault in IRUs L and R","Attitude fault in IRU L");
  irsDrift = new Condition(Glob.qsMfIrsDrift,"IRS excessive map drift",InertialReference.seMfDrift,"Left and right IRUs drift over 30 NM (temporary track errors)","Left IRU drifts over 30 NM (temporary track error)");
  irsFail = new Condition(Glob.qsMfIrsFail,"IRS NAV mode failure",InertialReference.seMfFail,"Navigation mode failures in two randomly selected IRUs","Navigation mode failure in one randomly selected IRU");
  rcpFailL =  new Condition(Glob.qsMfRcpL,"RCP failure - L",Core.rcpL.seRcpFail,"Persistent failure","Resettable by cycling VHF CB",true);
  rcpFailC =  new Condition(Glob.qsMfRcpC,"RCP failure - C",Core.rcpC.seRcpFail,"Persistent failure","Resettable by cycling VHF CB",true);
  rcpFailR =  new Condition(Glob.qsMfRcpR,"RCP failure - R",Core.rcpR.seRcpFail,"Persistent failure","Resettable by cycling VHF CB",true);
  stbyInstr = new Condition(Glob.qsMfStby,"Standby instrument fault",Core.seMfStbyInstr,"Internal airspeed fault","Gyro system failure");

  // Hand the fire conditions to their detectors

  Fire.detector1.postInit(fireEng1NoBtl,fireEng1Btl); 
  // Each engine detector gets its no-bottle row first and its bottle row second.
  Fire.detector2.postInit(fireEng2NoBtl,fireEng2Btl); 
  Fire.detector3.postInit(fireEng3NoBtl,fireEng3Btl); 
  Fire.detector4.postInit(fireEng4NoBtl,fireEng4Btl); 
  // The APU detector gets fireApu in both positions.
  Fire.detectorApu.postInit(fireApu,fireApu);         

} // init

//*******************************************************************************************
// Apply all conditions after loading a situation
//*******************************************************************************************
static void situLoadInit()
{
  // Applies the loaded state of every row in turn; init must already have created them.
  ailLockOut.situLoadInit();
  apuN1.situLoadInit();
  apuOil.situLoadInit();
  flapCtrl.situLoadInit();
  flapLe.situLoadInit();
  flapTeOutbdL.situLoadInit();
  flapTeInbdL.situLoadInit();
  flapTeInbdR.situLoadInit();
  flapTeOutbdR.situLoadInit();
  antiskid.situLoadInit();
  gearNose.situLoadInit();
  gearWingL.situLoadInit();
  gearWingR.situLoadInit();
  gearBodyL.situLoadInit();
  gearBodyR.situLoadInit();
  gearTire.situLoadInit();
  iceDetect.situLoadInit();
  pitotLoL.situLoadInit();
  pitotUpL.situLoadInit();
  pitotLoR.situLoadInit();
  pitotUpR.situLoadInit();
  stabTrimHard.situLoadInit();
  stabTrimSoft.situLoadInit();
  altAlert.situLoadInit();
  altCallout.situLoadInit(); 
  configAlert.situLoadInit(); 
  eicasDsp.situLoadInit(); 
  iduCtrUpr.situLoadInit();
  iduCtrLwr.situLoadInit();
  indN1Rev1.situLoadInit();
  indN1Rev2.situLoadInit();
  indN1Rev3.situLoadInit();
  indN1Rev4.situLoadInit();
  indEgtFf1.situLoadInit();
  indEgtFf2.situLoadInit();
  indEgtFf3.situLoadInit();
  indEgtFf4.situLoadInit();
  mawea.situLoadInit();
  tcasRa.situLoadInit();
  tcasNd.situLoadInit();
  windshear.situLoadInit();
  aftCargoOvht.situLoadInit(); 
  bldDuctLeakL.situLoadInit();
  bldDuctLeakC.situLoadInit();
  bldDuctLeakR.situLoadInit();
  bldOvht1.situLoadInit();
  bldOvht2.situLoadInit();
  bldOvht3.situLoadInit();
  bldOvht4.situLoadInit();
  cabinDecomp.situLoadInit();
  cabinExplo.situLoadInit();
  equipOvht.situLoadInit(); 
  nai1.situLoadInit();
  nai2.situLoadInit();
  nai3.situLoadInit();
  nai4.situLoadInit(); 
  pack1.situLoadInit();
  pack2.situLoadInit();
  pack3.situLoadInit();
  acBus1.situLoadInit(); 
  acBus2.situLoadInit(); 
  acBus3.situLoadInit(); 
  acBus4.situLoadInit(); 
  batBusMn.situLoadInit(); 
  batBusApu.situLoadInit(); 
  mnBatOvht.situLoadInit(); 
  apBatOvht.situLoadInit(); 
  dcBus1.situLoadInit(); 
  dcBus2.situLoadInit(); 
  dcBus3.situLoadInit(); 
  dcBus4.situLoadInit(); 
  idgOil1.situLoadInit(); 
  idgOil2.situLoadInit(); 
  idgOil3.situLoadInit(); 
  idgOil4.situLoadInit(); 
  strike.situLoadInit(); 
  stall1.situLoadInit(); 
  stall2.situLoadInit(); 
  stall3.situLoadInit(); 
  stall4.situLoadInit(); 
  flameOut1.situLoadInit(); 
  flameOut2.situLoadInit(); 
  flameOut3.situLoadInit(); 
  flameOut4.situLoadInit(); 
  fod1.situLoadInit(); 
  fod2.situLoadInit(); 
  fod3.situLoadInit(); 
  fod4.situLoadInit(); 
  ignitEng1.situLoadInit(); 
  ignitEng2.situLoadInit(); 
  ignitEng3.situLoadInit(); 
  ignitEng4.situLoadInit(); 
  lowOilPrSw1.situLoadInit();
  lowOilPrSw2.situLoadInit();
  lowOilPrSw3.situLoadInit();
  lowOilPrSw4.situLoadInit();
  oilPress1.situLoadInit(); 
  oilPress2.situLoadInit(); 
  oilPress3.situLoadInit(); 
  oilPress4.situLoadInit(); 
  oilTemp1.situLoadInit(); 
  oilTemp2.situLoadInit(); 
  oilTemp3.situLoadInit(); 
  oilTemp4.situLoadInit(); 
  squib1.situLoadInit(); 
  squib2.situLoadInit(); 
  squib3.situLoadInit(); 
  squib4.situLoadInit(); 
  afolts1.situLoadInit(); 
  afolts2.situLoadInit(); 
  afolts3.situLoadInit(); 
  afolts4.situLoadInit(); 
  loop1.situLoadInit(); 
  loop2.situLoadInit(); 
  loop3.situLoadInit(); 
  loop4.situLoadInit(); 
  fireApu.situLoadInit(); 
  fireWheel.situLoadInit();
  fireMnDk.situLoadInit(); 
  fireLwrDkFwd.situLoadInit(); 
  fireLwrDkAft.situLoadInit(); 
  fireEng1Btl.situLoadInit(); 
  fireEng2Btl.situLoadInit(); 
  fireEng3Btl.situLoadInit(); 
  fireEng4Btl.situLoadInit(); 
  fireEng1NoBtl.situLoadInit();
  fireEng2NoBtl.situLoadInit();
  fireEng3NoBtl.situLoadInit();
  fireEng4NoBtl.situLoadInit();
  ovhtEng1Nac.situLoadInit(); 
  ovhtEng2Nac.situLoadInit(); 
  ovhtEng3Nac.situLoadInit(); 
  ovhtEng4Nac.situLoadInit(); 
  fuelLeakEng1.situLoadInit(); 
  fuelLeakEng2.situLoadInit(); 
  fuelLeakEng3.situLoadInit(); 
  fuelLeakEng4.situLoadInit(); 
  fuelLeakTankCtr.situLoadInit(); 
  fuelLeakTank1.situLoadInit(); 
  fuelLeakTank2.situLoadInit(); 
  fuelLeakTank3.situLoadInit(); 
  fuelLeakTank4.situLoadInit();
  fuelPumpCtr.situLoadInit(); 
  fuelPump1.situLoadInit(); 
  fuelPump2.situLoadInit(); 
  fuelPump3.situLoadInit(); 
  fuelPump4.situLoadInit(); 
  fuelPumpOvrd2.situLoadInit(); 
  fuelPumpOvrd3.situLoadInit(); 
  fuelPumpStab.situLoadInit(); 
  fuelTempSys.situLoadInit(); 
  hydim1.situLoadInit(); 
  hydim2.situLoadInit(); 
  hydim3.situLoadInit(); 
  hydim4.situLoadInit(); 
  hydLeak1.situLoadInit(); 
  hydLeak2.situLoadInit(); 
  hydLeak3.situLoadInit(); 
  hydLeak4.situLoadInit(); 
  hydOvht1.situLoadInit(); 
  hydOvht2.situLoadInit(); 
  hydOvht3.situLoadInit(); 
  hydOvht4.situLoadInit(); 
  hydPump1.situLoadInit(); 
  hydPump2.situLoadInit(); 
  hydPump3.situLoadInit(); 
  hydPump4.situLoadInit();
  hydRsvr12.situLoadInit(); 
  hydRsvr34.situLoadInit(); 
  fccL.situLoadInit(); 
  fccC.situLoadInit(); 
  fccR.situLoadInit(); 
  fmcL.situLoadInit(); 
  fmcR.situLoadInit(); 
  gpsSignal.situLoadInit();
  gndStaLoc.situLoadInit();
  gndStaGs.situLoadInit(); 
  iduNdCp.situLoadInit(); 
  iduNdFo.situLoadInit(); 
  iduPfdCp.situLoadInit(); 
  iduPfdFo.situLoadInit(); 
  irsAtt.situLoadInit(); 
  irsDrift.situLoadInit(); 
  irsFail.situLoadInit(); 
  rcpFailL.situLoadInit();
  rcpFailC.situLoadInit();
  rcpFailR.situLoadInit();
  stbyInstr.situLoadInit();

  Glob.qi[Glob.qiMfEvent].transfer(1, 'w', 1);    // Force update for aggregations
  runDelta();                                       // Apply to all (situcheck)
}

//**********************************************************************************************
//**********************************************************************************************
static void extRepairLongAll()
{
  // Each group is called with false, so the flag is raised once at the end instead of once per
  // group.
  extRepairLongAirframe(false);
  extRepairLongAlerts(false);
  extRepairLongBleed(false);
  extRepairLongElectrical(false);
  extRepairLongEngines(false);
  extRepairLongFire(false);
  extRepairLongFuel(false);
  extRepairLongHydraulics(false);
  extRepairLongNavigation(false);
  flagGlobUpd();
}

/**
 * Same write as Condition.setGlobUpdFlag, for the static helpers.
 */
static void flagGlobUpd()
{ Glob.qi[Glob.qiMfEvent].transfer(1,'w',1); }

/**
 * Disarms the airframe rows, the same set checkSummary shows on tab 2; with updAll false the
 * caller raises the flag.
 */
static void extDisarmLongAirframe(boolean updAll)
{
  ailLockOut.extDisarmLong();
  apuN1.extDisarmLong();
  apuOil.extDisarmLong();
  flapCtrl.extDisarmLong();
  flapLe.extDisarmLong();
  flapTeOutbdL.extDisarmLong();
  flapTeInbdL.extDisarmLong();
  flapTeInbdR.extDisarmLong();
  flapTeOutbdR.extDisarmLong();
  antiskid.extDisarmLong();
  gearNose.extDisarmLong();
  gearWingL.extDisarmLong();
  gearWingR.extDisarmLong();
  gearBodyL.extDisarmLong();
  gearBodyR.extDisarmLong();
  gearTire.extDisarmLong();
  iceDetect.extDisarmLong();
  pitotLoL.extDisarmLong();
  pitotUpL.extDisarmLong();
  pitotLoR.extDisarmLong();
  pitotUpR.extDisarmLong();
  stabTrimHard.extDisarmLong();
  stabTrimSoft.extDisarmLong();
  // Set only when the group is used alone; the "All" helpers pass false and raise the flag
  // themselves.
  if (updAll) flagGlobUpd();
}

/**
 * Alerts rows, the set shown on tab 3.
 */
static void extDisarmLongAlerts(boolean updAll)
{
  altAlert.extDisarmLong();
  altCallout.extDisarmLong();
  configAlert.extDisarmLong();
  eicasDsp.extDisarmLong();
  iduCtrUpr.extDisarmLong();
  iduCtrLwr.extDisarmLong();
  indN1Rev1.extDisarmLong();
  indN1Rev2.extDisarmLong();
  indN1Rev3.extDisarmLong();
  indN1Rev4.extDisarmLong();
  indEgtFf1.extDisarmLong();
  indEgtFf2.extDisarmLong();
  indEgtFf3.extDisarmLong();
  indEgtFf4.extDisarmLong();
  mawea.extDisarmLong();
  tcasRa.extDisarmLong();
  tcasNd.extDisarmLong();
  windshear.extDisarmLong();
  if (updAll) flagGlobUpd();
}

/**
 * Bleed and pressurisation rows, the set shown on tab 4.
 */
static void extDisarmLongBleed(boolean updAll)
{
  aftCargoOvht.extDisarmLong(); 
  bldDuctLeakL.extDisarmLong();
  bldDuctLeakC.extDisarmLong();
  bldDuctLeakR.extDisarmLong();
  bldOvht1.extDisarmLong();
  bldOvht2.extDisarmLong();
  bldOvht3.extDisarmLong();
  bldOvht4.extDisarmLong();
  cabinDecomp.extDisarmLong();
  cabinExplo.extDisarmLong();
  equipOvht.extDisarmLong(); 
  nai1.extDisarmLong();
  nai2.extDisarmLong();
  nai3.extDisarmLong();
  nai4.extDisarmLong();
  pack1.extDisarmLong();
  pack2.extDisarmLong();
  pack3.extDisarmLong();
  if (updAll) flagGlobUpd();
}

/**
 * Electrical rows, the set shown on tab 5.
 */
static void extDisarmLongElectrical(boolean updAll)
{
  acBus1.extDisarmLong(); 
  acBus2.extDisarmLong(); 
  acBus3.extDisarmLong(); 
  acBus4.extDisarmLong(); 
  batBusMn.extDisarmLong(); 
  batBusApu.extDisarmLong(); 
  mnBatOvht.extDisarmLong(); 
  apBatOvht.extDisarmLong(); 
  dcBus1.extDisarmLong(); 
  dcBus2.extDisarmLong(); 
  dcBus3.extDisarmLong(); 
  dcBus4.extDisarmLong(); 
  idgOil1.extDisarmLong(); 
  idgOil2.extDisarmLong(); 
  idgOil3.extDisarmLong(); 
  idgOil4.extDisarmLong(); 
  strike.extDisarmLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Engine rows, the set shown on tab 6.
 */
static void extDisarmLongEngines(boolean updAll)
{
  stall1.extDisarmLong(); 
  stall2.extDisarmLong(); 
  stall3.extDisarmLong(); 
  stall4.extDisarmLong(); 
  flameOut1.extDisarmLong(); 
  flameOut2.extDisarmLong(); 
  flameOut3.extDisarmLong(); 
  flameOut4.extDisarmLong(); 
  fod1.extDisarmLong(); 
  fod2.extDisarmLong(); 
  fod3.extDisarmLong(); 
  fod4.extDisarmLong(); 
  ignitEng1.extDisarmLong(); 
  ignitEng2.extDisarmLong(); 
  ignitEng3.extDisarmLong(); 
  ignitEng4.extDisarmLong(); 
  lowOilPrSw1.extDisarmLong();
  lowOilPrSw2.extDisarmLong();
  lowOilPrSw3.extDisarmLong();
  lowOilPrSw4.extDisarmLong();
  oilPress1.extDisarmLong(); 
  oilPress2.extDisarmLong(); 
  oilPress3.extDisarmLong(); 
  oilPress4.extDisarmLong(); 
  oilTemp1.extDisarmLong(); 
  oilTemp2.extDisarmLong(); 
  oilTemp3.extDisarmLong(); 
  oilTemp4.extDisarmLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Fire and overheat rows, the set shown on tab 7.
 */
static void extDisarmLongFire(boolean updAll)
{
  squib1.extDisarmLong(); 
  squib2.extDisarmLong(); 
  squib3.extDisarmLong(); 
  squib4.extDisarmLong(); 
  afolts1.extDisarmLong(); 
  afolts2.extDisarmLong(); 
  afolts3.extDisarmLong(); 
  afolts4.extDisarmLong(); 
  loop1.extDisarmLong(); 
  loop2.extDisarmLong(); 
  loop3.extDisarmLong(); 
  loop4.extDisarmLong(); 
  fireApu.extDisarmLong(); 
  fireWheel.extDisarmLong();
  fireMnDk.extDisarmLong(); 
  fireLwrDkFwd.extDisarmLong(); 
  fireLwrDkAft.extDisarmLong(); 
  fireEng1Btl.extDisarmLong(); 
  fireEng2Btl.extDisarmLong(); 
  fireEng3Btl.extDisarmLong(); 
  fireEng4Btl.extDisarmLong(); 
  fireEng1NoBtl.extDisarmLong();
  fireEng2NoBtl.extDisarmLong();
  fireEng3NoBtl.extDisarmLong();
  fireEng4NoBtl.extDisarmLong();
  ovhtEng1Nac.extDisarmLong(); 
  ovhtEng2Nac.extDisarmLong(); 
  ovhtEng3Nac.extDisarmLong(); 
  ovhtEng4Nac.extDisarmLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Fuel rows, the set shown on tab 8.
 */
static void extDisarmLongFuel(boolean updAll)
{
  fuelLeakEng1.extDisarmLong(); 
  fuelLeakEng2.extDisarmLong(); 
  fuelLeakEng3.extDisarmLong(); 
  fuelLeakEng4.extDisarmLong(); 
  fuelLeakTankCtr.extDisarmLong(); 
  fuelLeakTank1.extDisarmLong(); 
  fuelLeakTank2.extDisarmLong(); 
  fuelLeakTank3.extDisarmLong(); 
  fuelLeakTank4.extDisarmLong();
  fuelPumpCtr.extDisarmLong(); 
  fuelPump1.extDisarmLong(); 
  fuelPump2.extDisarmLong(); 
  fuelPump3.extDisarmLong(); 
  fuelPump4.extDisarmLong(); 
  fuelPumpOvrd2.extDisarmLong(); 
  fuelPumpOvrd3.extDisarmLong(); 
  fuelPumpStab.extDisarmLong(); 
  fuelTempSys.extDisarmLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Hydraulic rows, the set shown on tab 9.
 */
static void extDisarmLongHydraulics(boolean updAll)
{
  hydim1.extDisarmLong(); 
  hydim2.extDisarmLong(); 
  hydim3.extDisarmLong(); 
  hydim4.extDisarmLong(); 
  hydLeak1.extDisarmLong(); 
  hydLeak2.extDisarmLong(); 
  hydLeak3.extDisarmLong(); 
  hydLeak4.extDisarmLong(); 
  hydOvht1.extDisarmLong(); 
  hydOvht2.extDisarmLong(); 
  hydOvht3.extDisarmLong(); 
  hydOvht4.extDisarmLong(); 
  hydPump1.extDisarmLong(); 
  hydPump2.extDisarmLong(); 
  hydPump3.extDisarmLong(); 
  hydPump4.extDisarmLong();
  hydRsvr12.extDisarmLong(); 
  hydRsvr34.extDisarmLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Navigation and display rows, the set shown on tab 10.
 */
static void extDisarmLongNavigation(boolean updAll)
{
  fccL.extDisarmLong(); 
  fccC.extDisarmLong(); 
  fccR.extDisarmLong(); 
  fmcL.extDisarmLong(); 
  fmcR.extDisarmLong(); 
  gpsSignal.extDisarmLong();
  gndStaLoc.extDisarmLong();
  gndStaGs.extDisarmLong(); 
  iduNdCp.extDisarmLong(); 
  iduNdFo.extDisarmLong(); 
  iduPfdCp.extDisarmLong(); 
  iduPfdFo.extDisarmLong(); 
  irsAtt.extDisarmLong(); 
  irsDrift.extDisarmLong(); 
  irsFail.extDisarmLong(); 
  rcpFailL.extDisarmLong();
  rcpFailC.extDisarmLong();
  rcpFailR.extDisarmLong();
  stbyInstr.extDisarmLong();
  if (updAll) flagGlobUpd();
}

static void extDisarmLongAll()
{
  // Only the last group is passed true, so the flag is raised once, after the whole batch is
  // written.
  extDisarmLongAirframe(false);
  extDisarmLongAlerts(false);
  extDisarmLongBleed(false);
  extDisarmLongElectrical(false);
  extDisarmLongEngines(false);
  extDisarmLongFire(false);
  extDisarmLongFuel(false);
  extDisarmLongHydraulics(false);
  extDisarmLongNavigation(true);
}

/**
 * Repairs the occurred airframe rows; same grouping and flag rule as the disarm helpers.
 */
static void extRepairLongAirframe(boolean updAll)
{
  ailLockOut.extRepairLong();
  apuN1.extRepairLong();
  apuOil.extRepairLong();
  flapCtrl.extRepairLong();
  flapLe.extRepairLong();
  flapTeOutbdL.extRepairLong();
  flapTeInbdL.extRepairLong();
  flapTeInbdR.extRepairLong();
  flapTeOutbdR.extRepairLong();
  antiskid.extRepairLong();
  gearNose.extRepairLong();
  gearWingL.extRepairLong();
  gearWingR.extRepairLong();
  gearBodyL.extRepairLong();
  gearBodyR.extRepairLong();
  gearTire.extRepairLong();
  iceDetect.extRepairLong();
  pitotLoL.extRepairLong();
  pitotUpL.extRepairLong();
  pitotLoR.extRepairLong();
  pitotUpR.extRepairLong();
  stabTrimHard.extRepairLong();
  stabTrimSoft.extRepairLong();
  if (updAll) flagGlobUpd();
}

/**
 * Alerts rows; repaired only if occurred.
 */
static void extRepairLongAlerts(boolean updAll)
{
  altAlert.extRepairLong();
  altCallout.extRepairLong();
  configAlert.extRepairLong();
  eicasDsp.extRepairLong();
  iduCtrUpr.extRepairLong();
  iduCtrLwr.extRepairLong();
  indN1Rev1.extRepairLong();
  indN1Rev2.extRepairLong();
  indN1Rev3.extRepairLong();
  indN1Rev4.extRepairLong();
  indEgtFf1.extRepairLong();
  indEgtFf2.extRepairLong();
  indEgtFf3.extRepairLong();
  indEgtFf4.extRepairLong();
  mawea.extRepairLong();
  tcasRa.extRepairLong();
  tcasNd.extRepairLong();
  windshear.extRepairLong();
  if (updAll) flagGlobUpd();
}

/**
 * Bleed and pressurisation rows; repaired only if occurred.
 */
static void extRepairLongBleed(boolean updAll)
{
  aftCargoOvht.extRepairLong(); 
  bldDuctLeakL.extRepairLong();
  bldDuctLeakC.extRepairLong();
  bldDuctLeakR.extRepairLong();
  bldOvht1.extRepairLong();
  bldOvht2.extRepairLong();
  bldOvht3.extRepairLong();
  bldOvht4.extRepairLong();
  cabinDecomp.extRepairLong();
  cabinExplo.extRepairLong();
  equipOvht.extRepairLong(); 
  nai1.extRepairLong();
  nai2.extRepairLong();
  nai3.extRepairLong();
  nai4.extRepairLong(); 
  pack1.extRepairLong();
  pack2.extRepairLong();
  pack3.extRepairLong();
  if (updAll) flagGlobUpd();
}

/**
 * Electrical rows; repaired only if occurred.
 */
static void extRepairLongElectrical(boolean updAll)
{
  acBus1.extRepairLong(); 
  acBus2.extRepairLong(); 
  acBus3.extRepairLong(); 
  acBus4.extRepairLong(); 
  batBusMn.extRepairLong(); 
  batBusApu.extRepairLong(); 
  mnBatOvht.extRepairLong(); 
  apBatOvht.extRepairLong(); 
  dcBus1.extRepairLong(); 
  dcBus2.extRepairLong(); 
  dcBus3.extRepairLong(); 
  dcBus4.extRepairLong(); 
  idgOil1.extRepairLong(); 
  idgOil2.extRepairLong(); 
  idgOil3.extRepairLong(); 
  idgOil4.extRepairLong(); 
  strike.extRepairLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Engine rows; repaired only if occurred.
 */
static void extRepairLongEngines(boolean updAll)
{
  stall1.extRepairLong(); 
  stall2.extRepairLong(); 
  stall3.extRepairLong(); 
  stall4.extRepairLong(); 
  flameOut1.extRepairLong(); 
  flameOut2.extRepairLong(); 
  flameOut3.extRepairLong(); 
  flameOut4.extRepairLong(); 
  fod1.extRepairLong(); 
  fod2.extRepairLong(); 
  fod3.extRepairLong(); 
  fod4.extRepairLong(); 
  ignitEng1.extRepairLong(); 
  ignitEng2.extRepairLong(); 
  ignitEng3.extRepairLong(); 
  ignitEng4.extRepairLong(); 
  lowOilPrSw1.extRepairLong();
  lowOilPrSw2.extRepairLong();
  lowOilPrSw3.extRepairLong();
  lowOilPrSw4.extRepairLong();
  oilPress1.extRepairLong(); 
  oilPress2.extRepairLong(); 
  oilPress3.extRepairLong(); 
  oilPress4.extRepairLong(); 
  oilTemp1.extRepairLong(); 
  oilTemp2.extRepairLong(); 
  oilTemp3.extRepairLong(); 
  oilTemp4.extRepairLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Fire and overheat rows; repaired only if occurred.
 */
static void extRepairLongFire(boolean updAll)
{
  squib1.extRepairLong(); 
  squib2.extRepairLong(); 
  squib3.extRepairLong(); 
  squib4.extRepairLong(); 
  afolts1.extRepairLong(); 
  afolts2.extRepairLong(); 
  afolts3.extRepairLong(); 
  afolts4.extRepairLong(); 
  loop1.extRepairLong(); 
  loop2.extRepairLong(); 
  loop3.extRepairLong(); 
  loop4.extRepairLong(); 
  fireApu.extRepairLong(); 
  fireWheel.extRepairLong();
  fireMnDk.extRepairLong(); 
  fireLwrDkFwd.extRepairLong(); 
  fireLwrDkAft.extRepairLong(); 
  fireEng1Btl.extRepairLong(); 
  fireEng2Btl.extRepairLong(); 
  fireEng3Btl.extRepairLong(); 
  fireEng4Btl.extRepairLong(); 
  fireEng1NoBtl.extRepairLong();
  fireEng2NoBtl.extRepairLong();
  fireEng3NoBtl.extRepairLong();
  fireEng4NoBtl.extRepairLong();
  ovhtEng1Nac.extRepairLong(); 
  ovhtEng2Nac.extRepairLong(); 
  ovhtEng3Nac.extRepairLong(); 
  ovhtEng4Nac.extRepairLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Fuel rows; repaired only if occurred.
 */
static void extRepairLongFuel(boolean updAll)
{
  fuelLeakEng1.extRepairLong(); 
  fuelLeakEng2.extRepairLong(); 
  fuelLeakEng3.extRepairLong(); 
  fuelLeakEng4.extRepairLong(); 
  fuelLeakTankCtr.extRepairLong(); 
  fuelLeakTank1.extRepairLong(); 
  fuelLeakTank2.extRepairLong(); 
  fuelLeakTank3.extRepairLong(); 
  fuelLeakTank4.extRepairLong();
  fuelPumpCtr.extRepairLong(); 
  fuelPump1.extRepairLong(); 
  fuelPump2.extRepairLong(); 
  fuelPump3.extRepairLong(); 
  fuelPump4.extRepairLong(); 
  fuelPumpOvrd2.extRepairLong(); 
  fuelPumpOvrd3.extRepairLong(); 
  fuelPumpStab.extRepairLong(); 
  fuelTempSys.extRepairLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Hydraulic rows; repaired only if occurred.
 */
static void extRepairLongHydraulics(boolean updAll)
{
  hydim1.extRepairLong(); 
  hydim2.extRepairLong(); 
  hydim3.extRepairLong(); 
  hydim4.extRepairLong(); 
  hydLeak1.extRepairLong(); 
  hydLeak2.extRepairLong(); 
  hydLeak3.extRepairLong(); 
  hydLeak4.extRepairLong(); 
  hydOvht1.extRepairLong(); 
  hydOvht2.extRepairLong(); 
  hydOvht3.extRepairLong(); 
  hydOvht4.extRepairLong(); 
  hydPump1.extRepairLong(); 
  hydPump2.extRepairLong(); 
  hydPump3.extRepairLong(); 
  hydPump4.extRepairLong();
  hydRsvr12.extRepairLong(); 
  hydRsvr34.extRepairLong(); 
  if (updAll) flagGlobUpd();
}

/**
 * Navigation and display rows; repaired only if occurred.
 */
static void extRepairLongNavigation(boolean updAll)
{
  fccL.extRepairLong(); 
  fccC.extRepairLong(); 
  fccR.extRepairLong(); 
  fmcL.extRepairLong(); 
  fmcR.extRepairLong(); 
  gpsSignal.extRepairLong();
  gndStaLoc.extRepairLong();
  gndStaGs.extRepairLong(); 
  iduNdCp.extRepairLong(); 
  iduNdFo.extRepairLong(); 
  iduPfdCp.extRepairLong(); 
  iduPfdFo.extRepairLong(); 
  irsAtt.extRepairLong(); 
  irsDrift.extRepairLong(); 
  irsFail.extRepairLong();
  rcpFailL.extRepairLong();
  rcpFailC.extRepairLong();
  rcpFailR.extRepairLong();
  stbyInstr.extRepairLong();
  if (updAll) flagGlobUpd();
}

//**********************************************************************************************
//**********************************************************************************************
static Color getTabCol(boolean don, boolean arm)
{ return arm && don ? (new Color(120,0,150)) : don ? (new Color(160,0,0)) : arm ? (new Color(0,80,200)) : loLightCol; }

//**********************************************************************************************
//**********************************************************************************************
static void checkSummary()
{
  // For each category, works out whether any row has occurred and whether any is armed, and
  // recolours that tab only when the pair changed. getTabCol gives purple for both, red for
  // occurred only, blue for armed only, and loLightCol otherwise.
  boolean armed = false;
  boolean occu = ailLockOut.oc() || apuN1.oc() || apuOil.oc() || flapCtrl.oc() || flapLe.oc() || flapTeOutbdL.oc() || flapTeInbdL.oc() || flapTeInbdR.oc()|| flapTeOutbdR.oc() || 
    antiskid.oc() || gearNose.oc() || gearWingL.oc() || gearWingR.oc() || gearBodyL.oc() || gearBodyR.oc() || gearTire.oc() || iceDetect.oc() || pitotLoL.oc() || pitotUpL.oc() || pitotLoR.oc() || 
    pitotUpR.oc() || stabTrimHard.oc() || stabTrimSoft.oc();
  armed = ailLockOut.armed() || apuN1.armed() || apuOil.armed() || flapCtrl.armed() || flapLe.armed() || flapTeOutbdL.armed() || flapTeInbdL.armed() || flapTeInbdR.armed()|| flapTeOutbdR.armed() || 
    antiskid.armed() || gearNose.armed() || gearWingL.armed() || gearWingR.armed() || gearBodyL.armed() || gearBodyR.armed() || gearTire.armed() || iceDetect.armed() || pitotLoL.armed() || 
    pitotUpL.armed() || pitotLoR.armed() || pitotUpR.armed() || stabTrimHard.armed() || stabTrimSoft.armed();
  // Comparing with the stored flags keeps the tab from being recoloured on every pass.
  if (anyDoneAirframe!=occu || anyArmedAirframe!=armed)
  { anyDoneAirframe = occu;
    anyArmedAirframe = armed;
    // Airframe is tab index 2; the categories follow in order up to navigation at index 10.
    Core.instructor.iSituation.iMalfunctions.tab.setForegroundAt(2,getTabCol(occu,armed));
  }
  // Alerts: the same two tests over the rows that extDisarmLongAlerts and extRepairLongAlerts
  // cover.
  occu = altAlert.oc() || altCallout.oc() || configAlert.oc() || eicasDsp.oc() || iduCtrLwr.oc() || iduCtrUpr.oc() || indN1Rev1.oc() || indN1Rev2.oc() || indN1Rev3.oc() || indN1Rev4.oc() || 
    indEgtFf1.oc() || indEgtFf2.oc() || indEgtFf3.oc() || indEgtFf4.oc() || mawea.oc() || tcasRa.oc() || tcasNd.oc() || windshear.oc();
  armed = altAlert.armed() || altCallout.armed() || configAlert.armed() || eicasDsp.armed() || iduCtrLwr.armed() || iduCtrUpr.armed() || indN1Rev1.armed() || indN1Rev2.armed() || 
    indN1Rev3.armed() || indN1Rev4.armed() || indEgtFf1.armed() || indEgtFf2.armed() || indEgtFf3.armed() || indEgtFf4.armed() || mawea.armed() || tcasRa.armed() || 
    tcasNd.armed() || windshear.armed();
  if (anyDoneAlerts!=occu || anyArmedAlerts!=armed)
  { anyDoneAlerts = occu;
    anyArmedAlerts = armed;
    Core.instructor.iSituation.iMalfunctions.tab.setForegroundAt(3,getTabCol(occu,armed));
  }
  // Bleed and pressurisation rows, coloured on tab 4.
  occu = aftCargoOvht.oc() || bldDuctLeakL.oc() || bldDuctLeakC.oc() || bldDuctLeakR.oc() || bldOvht1.oc() || bldOvht2.oc() || bldOvht3.oc() || bldOvht4.oc() || cabinDecomp.oc() || 
    cabinExplo.oc() || equipOvht.oc() || nai1.oc() || nai2.oc() || nai3.oc() || nai4.oc() || pack1.oc() || pack2.oc() || pack3.oc();
  armed = aftCargoOvht.armed() || bldDuctLeakL.armed() || bldDuctLeakC.armed() || bldDuctLeakR.armed() || bldOvht1.armed() || bldOvht2.armed() || bldOvht3.armed() || bldOvht4.armed() || 
    cabinDecomp.armed() || cabinExplo.armed() || equipOvht.armed() || nai1.armed() || nai2.armed() || nai3.armed() || nai4.armed() || pack1.armed() || pack2.armed() || pack3.armed();
  if (anyDoneBleed!=occu || anyArmedBleed!=armed)
  { anyDoneBleed = occu;
    anyArmedBleed = armed;
    Core.instructor.iSituation.iMalfunctions.tab.setForegroundAt(4,getTabCol(occu,armed));
  }
  // Electrical rows, coloured on tab 5.
  occu = acBus1.oc() || acBus2.oc() || acBus3.oc() || acBus4.oc() || batBusMn.oc() || batBusApu.oc() || mnBatOvht.oc() || apBatOvht.oc() || dcBus1.oc() || dcBus2.oc() || dcBus3.oc() || 
    dcBus4.oc() || idgOil1.oc() || idgOil2.oc() || idgOil3.oc() || idgOil4.oc() || strike.oc();
  armed = acBus1.armed() || acBus2.armed() || acBus3.armed() || acBus4.armed() || batBusMn.armed() || batBusApu.armed() || mnBatOvht.armed() || apBatOvht.armed() || dcBus1.armed() || dcBus2.armed() || 
    dcBus3.armed() || dcBus4.armed() || idgOil1.armed() || idgOil2.armed() || idgOil3.armed() || idgOil4.armed() || strike.armed();
  if (anyDoneElec!=occu || anyArmedElec!=armed)
  { anyDoneElec = occu;
    anyArmedElec = armed;
    Core.instructor.iSituation.iMalfunctions.tab.setForegroundAt(5,getTabCol(occu,armed));
  }
  // Engine rows, coloured on tab 6.
  occu = stall1.oc() || stall2.oc() || stall3.oc() || stall4.oc() || flameOut1.oc() || flameOut2.oc() || flameOut3.oc() || flameOut4.oc() || fod1.oc() || fod2.oc() || fod3.oc() || fod4.oc() || 
    ignitEng1.oc() || ignitEng2.oc() || ignitEng3.oc() || ignitEng4.oc() || lowOilPrSw1.oc() || lowOilPrSw2.oc() || lowOilPrSw3.oc() || lowOilPrSw4.oc() ||
    oilPress1.oc() || oilPress2.oc() || oilPress3.oc() || oilPress4.oc() || oilTemp1.oc() || oilTemp2.oc() || oilTemp3.oc() || oilTemp4.oc();
  armed = stall1.armed() || stall2.armed() || stall3.armed() || stall4.armed() || flameOut1.armed() || flameOut2.armed() || flameOut3.armed() || flameOut4.armed() || fod1.armed() || fod2.armed() || 
    fod3.armed() || fod4.armed() || ignitEng1.armed() || ignitEng2.armed() || ignitEng3.armed() || ignitEng4.armed() || lowOilPrSw1.armed() || lowOilPrSw2.armed() || lowOilPrSw3.armed() || 
    lowOilPrSw4.armed() || oilPress1.armed() || oilPress2.armed() || oilPress3.armed() || oilPress4.armed() || oilTemp1.armed() || oilTemp2.armed() || oilTemp3.armed() || oilTemp4.armed();
  if (anyDoneEng!=occu || anyArmedEng!=armed)
  { anyDoneEng  = occu;
    anyArmedEng = armed;
    Core.instructor.iSituation.iMalfunctions.tab.setForegroundAt(6,getTabCol(occu,armed));
  }
  // Fire rows, including the squib, detector card and loop faults and the nacelle overheats,
  // coloured on tab 7.
  occu = squib1.oc() || squib2.oc() || squib3.oc() || squib4.oc() || afolts1.oc() || afolts2.oc() || afolts3.oc() || afolts4.oc() || loop1.oc() || loop2.oc() || loop3.oc() || loop4.oc() || 
    fireApu.oc() || fireMnDk.oc() || fireLwrDkFwd.oc() || fireLwrDkAft.oc() || fireWheel.oc() || fireEng1Btl.oc() || fireEng2Btl.oc() || fireEng3Btl.oc() || fireEng4Btl.oc() || fireEng1NoBtl.oc() || 
    fireEng2NoBtl.oc() || fireEng3NoBtl.oc() || fireEng4NoBtl.oc() || ovhtEng1Nac.oc() || ovhtEng2Nac.oc() || ovhtEng3Nac.oc() || ovhtEng4Nac.oc();
  armed = squib1.armed() || squib2.armed() || squib3.armed() || squib4.armed() || afolts1.armed() || afolts2.armed() || afolts3.armed() || afolts4.armed() || loop1.armed() || loop2.armed() || 
    loop3.armed() || loop4.armed() || fireApu.armed() || fireMnDk.armed() || fireLwrDkFwd.armed() || fireLwrDkAft.armed() || fireWheel.armed() || fireEng1Btl.armed() || fireEng2Btl.armed() || 
    fireEng3Btl.armed() || fireEng4Btl.armed() || fireEng1NoBtl.armed() || fireEng2NoBtl.armed() || fireEng3NoBtl.armed() || fireEng4NoBtl.armed() || ovhtEng1Nac.armed() || ovhtEng2Nac.armed() || 
    ovhtEng3Nac.armed() || ovhtEng4Nac.armed();
  if (anyDoneFire!=occu || anyArmedFire!=armed)
  { anyDoneFire = occu;
    anyArmedFire = armed;
    Core.instructor.iSituation.iMalfunctions.tab.setForegroundAt(7,getTabCol(occu,armed));
  }
  // Fuel rows, coloured on tab 8.
  occu = fuelLeakEng1.oc() || fuelLeakEng2.oc() || fuelLeakEng3.oc() || fuelLeakEng4.oc() || fuelLeakTankCtr.oc() || fuelLeakTank1.oc() || fuelLeakTank2.oc() || fuelLeakTank3.oc() || fuelLeakTank4.oc() || 
    fuelPumpCtr.oc() || fuelPump1.oc() || fuelPump2.oc() || fuelPump3.oc() || fuelPump4.oc() || fuelPumpOvrd2.oc() || fuelPumpOvrd3.oc() || fuelPumpStab.oc() || fuelTempSys.oc();
  armed = fuelLeakEng1.armed() || fuelLeakEng2.armed() || fuelLeakEng3.armed() || fuelLeakEng4.armed() || fuelLeakTankCtr.armed() || fuelLeakTank1.armed() || fuelLeakTank2.armed() || 
    fuelLeakTank3.armed() || fuelLeakTank4.armed() || fuelPumpCtr.armed() || fuelPump1.armed() || fuelPump2.armed() || fuelPump3.armed() || fuelPump4.armed() || fuelPumpOvrd2.armed() || 
    fuelPumpOvrd3.armed() || fuelPumpStab.armed() || fuelTempSys.armed();
  if (anyDoneFuel!=occu || anyArmedFuel!=armed)
  { anyDoneFuel = occu;
    anyArmedFuel = armed;
    Core.instructor.iSituation.iMalfunctions.tab.setForegroundAt(8,getTabCol(occu,armed));
  }
  // Hydraulic rows, coloured on tab 9.
  occu = hydim1.oc() || hydim2.oc() || hydim3.oc() || hydim4.oc() || hydLeak1.oc() || hydLeak2.oc() || hydLeak3.oc() || hydLeak4.oc() || hydOvht1.oc() || hydOvht2.oc() || hydOvht3.oc() || hydOvht4.oc() || 
    hydPump1.oc() || hydPump2.oc() || hydPump3.oc() || hydPump4.oc() || hydRsvr12.oc() || hydRsvr34.oc();
  armed = hydim1.armed() || hydim2.armed() || hydim3.armed() || hydim4.armed() || hydLeak1.armed() || hydLeak2.armed() || hydLeak3.armed() || hydLeak4.armed() || hydOvht1.armed() || hydOvht2.armed() || 
    hydOvht3.armed() || hydOvht4.armed() || hydPump1.armed() || hydPump2.armed() || hydPump3.armed() || hydPump4.armed() || hydRsvr12.armed() || hydRsvr34.armed();
  if (anyDoneHyd!=occu || anyArmedHyd!=armed)
  { anyDoneHyd = occu;
    anyArmedHyd = armed;
    Core.instructor.iSituation.iMalfunctions.tab.setForegroundAt(9,getTabCol(occu,armed));
  }
  // Navigation and display rows, coloured on tab 10.
  occu = fccL.oc() || fccC.oc() || fccR.oc() || fmcL.oc() || fmcR.oc() || gpsSignal.oc() || gndStaLoc.oc() || gndStaGs.oc() || iduNdCp.oc() || iduNdFo.oc() || iduPfdCp.oc() 
    || iduPfdFo.oc() || irsAtt.oc() || irsDrift.oc() || irsFail.oc() || rcpFailL.oc() || rcpFailC.oc() || rcpFailR.oc() || stbyInstr.oc();
  armed = fccL.armed() || fccC.armed() || fccR.armed() || fmcL.armed() || fmcR.armed() || gpsSignal.armed() || gndStaLoc.armed() || gndStaGs.armed() || iduNdCp.armed() || iduNdFo.armed() || 
    iduPfdCp.armed() || iduPfdFo.armed() || irsAtt.armed() || irsDrift.armed() || irsFail.armed() || rcpFailL.armed() || rcpFailC.armed() || rcpFailR.armed() || stbyInstr.armed();
  if (anyDoneNav!=occu || anyArmedNav!=armed)
  { anyDoneNav = occu;
    anyArmedNav = armed;
    Core.instructor.iSituation.iMalfunctions.tab.setForegroundAt(10,getTabCol(occu,armed));
  }
}

//**********************************************************************************************
//**********************************************************************************************
static void secondTimer()
{
  // Polls every row's trigger once per call, and only where Network.notClient() holds, so a client
  // never fires a trigger itself. A trigger only writes to Glob, and the result appears when
  // runDelta next processes the flag.
  if (Network.notClient())
  { ailLockOut.listen.check();
    apuN1.listen.check();
    apuOil.listen.check();
    flapCtrl.listen.check();
    flapLe.listen.check();
    flapTeOutbdL.listen.check();
    flapTeInbdL.listen.check();
    flapTeInbdR.listen.check();
    flapTeOutbdR.listen.check();
    antiskid.listen.check();
    gearNose.listen.check();
    gearWingL.listen.check();
    gearWingR.listen.check();
    gearBodyL.listen.check();
    gearBodyR.listen.check();
    gearTire.listen.check();
    iceDetect.listen.check();
    pitotLoL.listen.check();
    pitotUpL.listen.check();
    pitotLoR.listen.check();
    pitotUpR.listen.check();
    stabTrimHard.listen.check();
    stabTrimSoft.listen.check();
    altAlert.listen.check();
    altCallout.listen.check(); 
    configAlert.listen.check(); 
    eicasDsp.listen.check(); 
    iduCtrUpr.listen.check();
    iduCtrLwr.listen.check();
    indN1Rev1.listen.check();
    indN1Rev2.listen.check();
    indN1Rev3.listen.check();
    indN1Rev4.listen.check();
    indEgtFf1.listen.check();
    indEgtFf2.listen.check();
    indEgtFf3.listen.check();
    indEgtFf4.listen.check();
    mawea.listen.check();
    tcasRa.listen.check();
    tcasNd.listen.check();
    windshear.listen.check();
    // Bleed and pressurisation rows.
    aftCargoOvht.listen.check(); 
    bldDuctLeakL.listen.check();
    bldDuctLeakC.listen.check();
    bldDuctLeakR.listen.check();
    bldOvht1.listen.check();
    bldOvht2.listen.check();
    bldOvht3.listen.check();
    bldOvht4.listen.check();
    cabinDecomp.listen.check();
    cabinExplo.listen.check();
    equipOvht.listen.check(); 
    nai1.listen.check();
    nai2.listen.check();
    nai3.listen.check();
    nai4.listen.check(); 
    pack1.listen.check();
    pack2.listen.check();
    pack3.listen.check();
    // Electrical rows.
    acBus1.listen.check(); 
    acBus2.listen.check(); 
    acBus3.listen.check(); 
    acBus4.listen.check(); 
    batBusMn.listen.check(); 
    batBusApu.listen.check(); 
    mnBatOvht.listen.check(); 
    apBatOvht.listen.check(); 
    dcBus1.listen.check(); 
    dcBus2.listen.check(); 
    dcBus3.listen.check(); 
    dcBus4.listen.check(); 
    idgOil1.listen.check(); 
    idgOil2.listen.check(); 
    idgOil3.listen.check(); 
    idgOil4.listen.check(); 
    strike.listen.check(); 
    // Engine rows.
    stall1.listen.check(); 
    stall2.listen.check(); 
    stall3.listen.check(); 
    stall4.listen.check(); 
    flameOut1.listen.check(); 
    flameOut2.listen.check(); 
    flameOut3.listen.check(); 
    flameOut4.listen.check(); 
    fod1.listen.check(); 
    fod2.listen.check(); 
    fod3.listen.check(); 
    fod4.listen.check(); 
    ignitEng1.listen.check(); 
    ignitEng2.listen.check(); 
    ignitEng3.listen.check(); 
    ignitEng4.listen.check(); 
    lowOilPrSw1.listen.check();
    lowOilPrSw2.listen.check();
    lowOilPrSw3.listen.check();
    lowOilPrSw4.listen.check();
    oilPress1.listen.check(); 
    oilPress2.listen.check(); 
    oilPress3.listen.check(); 
    oilPress4.listen.check(); 
    oilTemp1.listen.check(); 
    oilTemp2.listen.check(); 
    oilTemp3.listen.check(); 
    oilTemp4.listen.check(); 
    // Fire and overheat rows.
    squib1.listen.check(); 
    squib2.listen.check(); 
    squib3.listen.check(); 
    squib4.listen.check(); 
    afolts1.listen.check(); 
    afolts2.listen.check(); 
    afolts3.listen.check(); 
    afolts4.listen.check(); 
    loop1.listen.check(); 
    loop2.listen.check(); 
    loop3.listen.check(); 
    loop4.listen.check(); 
    fireApu.listen.check(); 
    fireWheel.listen.check();
    fireMnDk.listen.check(); 
    fireLwrDkFwd.listen.check(); 
    fireLwrDkAft.listen.check(); 
    fireEng1Btl.listen.check(); 
    fireEng2Btl.listen.check(); 
    fireEng3Btl.listen.check(); 
    fireEng4Btl.listen.check(); 
    fireEng1NoBtl.listen.check();
    fireEng2NoBtl.listen.check();
    fireEng3NoBtl.listen.check();
    fireEng4NoBtl.listen.check();
    ovhtEng1Nac.listen.check(); 
    ovhtEng2Nac.listen.check(); 
    ovhtEng3Nac.listen.check(); 
    ovhtEng4Nac.listen.check(); 
    // Fuel rows.
    fuelLeakEng1.listen.check(); 
    fuelLeakEng2.listen.check(); 
    fuelLeakEng3.listen.check(); 
    fuelLeakEng4.listen.check(); 
    fuelLeakTankCtr.listen.check(); 
    fuelLeakTank1.listen.check(); 
    fuelLeakTank2.listen.check(); 
    fuelLeakTank3.listen.check(); 
    fuelLeakTank4.listen.check(); 
    fuelPumpCtr.listen.check(); 
    fuelPump1.listen.check(); 
    fuelPump2.listen.check(); 
    fuelPump3.listen.check(); 
    fuelPump4.listen.check(); 
    fuelPumpOvrd2.listen.check(); 
    fuelPumpOvrd3.listen.check(); 
    fuelPumpStab.listen.check(); 
    fuelTempSys.listen.check(); 
    // Hydraulic rows.
    hydim1.listen.check(); 
    hydim2.listen.check(); 
    hydim3.listen.check(); 
    hydim4.listen.check(); 
    hydLeak1.listen.check(); 
    hydLeak2.listen.check(); 
    hydLeak3.listen.check(); 
    hydLeak4.listen.check(); 
    hydOvht1.listen.check(); 
    hydOvht2.listen.check(); 
    hydOvht3.listen.check(); 
    hydOvht4.listen.check(); 
    hydPump1.listen.check(); 
    hydPump2.listen.check(); 
    hydPump3.listen.check(); 
    hydPump4.listen.check(); 
    hydRsvr12.listen.check(); 
    hydRsvr34.listen.check(); 
    // Navigation and display rows.
    fccL.listen.check(); 
    fccC.listen.check(); 
    fccR.listen.check(); 
    fmcL.listen.check(); 
    fmcR.listen.check(); 
    gpsSignal.listen.check();
    gndStaLoc.listen.check();
    gndStaGs.listen.check(); 
    iduNdCp.listen.check(); 
    iduNdFo.listen.check(); 
    iduPfdCp.listen.check(); 
    iduPfdFo.listen.check(); 
    irsAtt.listen.check(); 
    irsDrift.listen.check(); 
    irsFail.listen.check(); 
    rcpFailL.listen.check();
    rcpFailC.listen.check();
    rcpFailR.listen.check();
    stbyInstr.listen.check();
  }
} // secondTimer

//**********************************************************************************************
// Deltas
//**********************************************************************************************
static void runDelta()
{
  // Reads the shared flag; zero means no slot has changed since the last pass.
  int i = Glob.qi[Glob.qiMfEvent].transfer(0, 'r', 0);                      // Check if something changed
  if (i!=0)
  { Glob.qi[Glob.qiMfEvent].transfer(0, 'w', 0);                            // Reset flag 
    // Each readGlob returns at once unless its own slot was updated.
    ailLockOut.readGlob();
    apuN1.readGlob();
    apuOil.readGlob();
    flapCtrl.readGlob();
    flapLe.readGlob();
    flapTeOutbdL.readGlob();
    flapTeInbdL.readGlob();
    flapTeInbdR.readGlob();
    flapTeOutbdR.readGlob();
    antiskid.readGlob();
    gearNose.readGlob();
    gearWingL.readGlob();
    gearWingR.readGlob();
    gearBodyL.readGlob();
    gearBodyR.readGlob();
    gearTire.readGlob();
    iceDetect.readGlob();
    pitotLoL.readGlob();
    pitotUpL.readGlob();
    pitotLoR.readGlob();
    pitotUpR.readGlob();
    stabTrimHard.readGlob();
    stabTrimSoft.readGlob();
    altAlert.readGlob();
    altCallout.readGlob(); 
    configAlert.readGlob(); 
    eicasDsp.readGlob(); 
    iduCtrUpr.readGlob();
    iduCtrLwr.readGlob();
    indN1Rev1.readGlob();
    indN1Rev2.readGlob();
    indN1Rev3.readGlob();
    indN1Rev4.readGlob();
    indEgtFf1.readGlob();
    indEgtFf2.readGlob();
    indEgtFf3.readGlob();
    indEgtFf4.readGlob();
    mawea.readGlob();
    tcasRa.readGlob();
    tcasNd.readGlob();
    windshear.readGlob();
    aftCargoOvht.readGlob(); 
    bldDuctLeakL.readGlob();
    bldDuctLeakC.readGlob();
    bldDuctLeakR.readGlob();
    bldOvht1.readGlob();
    bldOvht2.readGlob();
    bldOvht3.readGlob();
    bldOvht4.readGlob();
    cabinDecomp.readGlob();
    cabinExplo.readGlob();
    equipOvht.readGlob(); 
    nai1.readGlob();
    nai2.readGlob();
    nai3.readGlob();
    nai4.readGlob(); 
    pack1.readGlob();
    pack2.readGlob();
    pack3.readGlob();
    acBus1.readGlob(); 
    acBus2.readGlob(); 
    acBus3.readGlob(); 
    acBus4.readGlob(); 
    batBusMn.readGlob(); 
    batBusApu.readGlob(); 
    mnBatOvht.readGlob(); 
    apBatOvht.readGlob(); 
    dcBus1.readGlob(); 
    dcBus2.readGlob(); 
    dcBus3.readGlob(); 
    dcBus4.readGlob(); 
    idgOil1.readGlob(); 
    idgOil2.readGlob(); 
    idgOil3.readGlob(); 
    idgOil4.readGlob(); 
    strike.readGlob(); 
    stall1.readGlob(); 
    stall2.readGlob(); 
    stall3.readGlob(); 
    stall4.readGlob(); 
    flameOut1.readGlob(); 
    flameOut2.readGlob(); 
    flameOut3.readGlob(); 
    flameOut4.readGlob(); 
    fod1.readGlob(); 
    fod2.readGlob(); 
    fod3.readGlob(); 
    fod4.readGlob(); 
    ignitEng1.readGlob(); 
    ignitEng2.readGlob(); 
    ignitEng3.readGlob(); 
    ignitEng4.readGlob(); 
    lowOilPrSw1.readGlob();
    lowOilPrSw2.readGlob();
    lowOilPrSw3.readGlob();
    lowOilPrSw4.readGlob();
    oilPress1.readGlob(); 
    oilPress2.readGlob(); 
    oilPress3.readGlob(); 
    oilPress4.readGlob(); 
    oilTemp1.readGlob(); 
    oilTemp2.readGlob(); 
    oilTemp3.readGlob(); 
    oilTemp4.readGlob(); 
    squib1.readGlob(); 
    squib2.readGlob(); 
    squib3.readGlob(); 
    squib4.readGlob(); 
    afolts1.readGlob(); 
    afolts2.readGlob(); 
    afolts3.readGlob(); 
    afolts4.readGlob(); 
    loop1.readGlob(); 
    loop2.readGlob(); 
    loop3.readGlob(); 
    loop4.readGlob(); 
    fireApu.readGlob(); 
    fireWheel.readGlob();
    fireMnDk.readGlob(); 
    fireLwrDkFwd.readGlob(); 
    fireLwrDkAft.readGlob(); 
    fireEng1Btl.readGlob(); 
    fireEng2Btl.readGlob(); 
    fireEng3Btl.readGlob(); 
    fireEng4Btl.readGlob(); 
    fireEng1NoBtl.readGlob();
    fireEng2NoBtl.readGlob();
    fireEng3NoBtl.readGlob();
    fireEng4NoBtl.readGlob();
    ovhtEng1Nac.readGlob(); 
    ovhtEng2Nac.readGlob(); 
    ovhtEng3Nac.readGlob(); 
    ovhtEng4Nac.readGlob(); 
    fuelLeakEng1.readGlob(); 
    fuelLeakEng2.readGlob(); 
    fuelLeakEng3.readGlob(); 
    fuelLeakEng4.readGlob(); 
    fuelLeakTankCtr.readGlob(); 
    fuelLeakTank1.readGlob(); 
    fuelLeakTank2.readGlob(); 
    fuelLeakTank3.readGlob(); 
    fuelLeakTank4.readGlob(); 
    fuelPumpCtr.readGlob(); 
    fuelPump1.readGlob(); 
    fuelPump2.readGlob(); 
    fuelPump3.readGlob(); 
    fuelPump4.readGlob(); 
    fuelPumpOvrd2.readGlob(); 
    fuelPumpOvrd3.readGlob(); 
    fuelPumpStab.readGlob(); 
    fuelTempSys.readGlob(); 
    hydim1.readGlob(); 
    hydim2.readGlob(); 
    hydim3.readGlob(); 
    hydim4.readGlob(); 
    hydLeak1.readGlob(); 
    hydLeak2.readGlob(); 
    hydLeak3.readGlob(); 
    hydLeak4.readGlob(); 
    hydOvht1.readGlob(); 
    hydOvht2.readGlob(); 
    hydOvht3.readGlob(); 
    hydOvht4.readGlob(); 
    hydPump1.readGlob(); 
    hydPump2.readGlob(); 
    hydPump3.readGlob(); 
    hydPump4.readGlob(); 
    hydRsvr12.readGlob(); 
    hydRsvr34.readGlob(); 
    fccL.readGlob(); 
    fccC.readGlob(); 
    fccR.readGlob(); 
    fmcL.readGlob(); 
    fmcR.readGlob(); 
    gpsSignal.readGlob();
    gndStaLoc.readGlob();
    gndStaGs.readGlob(); 
    iduNdCp.readGlob(); 
    iduNdFo.readGlob(); 
    iduPfdCp.readGlob(); 
    iduPfdFo.readGlob(); 
    irsAtt.readGlob(); 
    irsDrift.readGlob(); 
    irsFail.readGlob(); 
    rcpFailL.readGlob();
    rcpFailC.readGlob();
    rcpFailR.readGlob();
    stbyInstr.readGlob();
    // Tab colours are recomputed after every row has taken its new state.
    checkSummary();
  }
}

} // EOC
