/*
 * Builds an instructor page of buttons that invoke SysComms call methods for VHF, HF, interphone
 * and cabin stations, plus controls for the passenger entertainment state and the EVAC switch. The
 * constructor gives each control an anonymous Action or ItemListener that either calls SysComms
 * directly or passes a value to a transfer call on a Glob entry. It then arranges the controls
 * into three grid columns inside a scroll pane. setCabinByVariant relabels and enables the cabin
 * controls for the freighter or passenger variant, enableCabCalls toggles only the five cabin call
 * buttons, and setSelVidPaInUse mirrors an outside entertainment value back into the radio
 * buttons.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class InstructorHumanCalls {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * The page's outer component; the constructor fills it, and the componentShown listener is
     * attached to it.
     */
    JScrollPane scrollPane;
    /**
     * Kept as fields, unlike the sky and ground buttons, because setCabinByVariant and
     * enableCabCalls change their text and enabled state after construction.
     */
    PButton jButtCallCabin1, jButtCallCabin2,
          jButtCallCabin3, jButtCallCabinReady,
          jButtCallCabinRm;
    PRadioButton radiobNoneInUse, radiobPaInUse,
               radiobVidInUse;
    PCheckBox cboxEvacOn;

    /**
     * Only builds and wires the controls; the cabin buttons start with the passenger-variant names
     * in their Actions until setCabinByVariant relabels them.
     */
    InstructorHumanCalls() {
       Action acCallVhfL = new AbstractAction("VHF L") {
            public void actionPerformed(ActionEvent e) {
                SysComms.callVhfL();
            }
        };
       PButton jButtCallVhfL = new PButton(acCallVhfL);
       Action acCallVhfC = new AbstractAction("VHF C") {
            public void actionPerformed(ActionEvent e) {
                SysComms.callVhfC();
            }
        };
       PButton jButtCallVhfC = new PButton(acCallVhfC);
       Action acCallVhfR = new AbstractAction("VHF R") {
            public void actionPerformed(ActionEvent e) {
                SysComms.callVhfR();
            }
        };
       PButton jButtCallVhfR = new PButton(acCallVhfR);
       Action acCallHfL = new AbstractAction("HF L") {
            public void actionPerformed(ActionEvent e) {
                SysComms.callHfL();
            }
        };
       PButton jButtCallHfL = new PButton(acCallHfL);
       Action acCallHfR = new AbstractAction("HF R") {
            public void actionPerformed(ActionEvent e) {
                SysComms.callHfR();
            }
        };
       PButton jButtCallHfR = new PButton(acCallHfR);
       // The action labelled "Nose gear" calls SysComms.callIntph, and its button is placed in the
       // Ground column.
       Action acCallIntph = new AbstractAction("Nose gear") {
            public void actionPerformed(ActionEvent e) {
                SysComms.callIntph();
            }
        };
       PButton jButtCallIntph = new PButton(acCallIntph);
       Action acCallCabin1 = new AbstractAction("Pilot Alert") {
            public void actionPerformed(ActionEvent e) {
                // In the freighter variant, the result of transfer(0, 'r', 0) is ORed with 1 and
                // passed back with 'w'. The three freighter buttons use 1, 2 and 4, so a press
                // keeps bits set by the other two; for example, pressing this after the third
                // gives 4 | 1 = 5.
                if (Option.isFreighter())
                    Glob.qi[Glob.qiCallCargoStat].transfer(Glob.qi[Glob.qiCallCargoStat].transfer(0, 'r', 0) | 1, 'w', 1);
                else
                    SysComms.callCabin(77, true);  // Pilot Alert
            }
        };
       jButtCallCabin1 = new PButton(acCallCabin1);
       Action acCallCabin2 = new AbstractAction("All Call") {
            public void actionPerformed(ActionEvent e) {
                if (Option.isFreighter())
                    Glob.qi[Glob.qiCallCargoStat].transfer(Glob.qi[Glob.qiCallCargoStat].transfer(0, 'r', 0) | 2, 'w', 1);
                else
                    SysComms.callCabin(55, true);  // All Call
            }
        };
       jButtCallCabin2 = new PButton(acCallCabin2);
       Action acCallCabin3 = new AbstractAction("Priority Pilot") {
            public void actionPerformed(ActionEvent e) {
                if (Option.isFreighter())
                    Glob.qi[Glob.qiCallCargoStat].transfer(Glob.qi[Glob.qiCallCargoStat].transfer(0, 'r', 0) | 4, 'w', 1);
                else
                    SysComms.callCabin(33, true);  // Priority Pilot
            }
        };
       jButtCallCabin3 = new PButton(acCallCabin3);
       Action acCallCabinRm = new AbstractAction("Random station") {
            public void actionPerformed(ActionEvent e) {
                // Passes 0 and, unlike the three buttons above, has no freighter branch;
                // setCabinByVariant disables this button in that variant instead.
                SysComms.callCabin(0, true);
            }
        };
       jButtCallCabinRm = new PButton(acCallCabinRm);
       Action acCallCabinReady = new AbstractAction("Cabin ready") {
            public void actionPerformed(ActionEvent e) {
                SysComms.callCabin(67, true);  // Cabin ready
            }
        };
       jButtCallCabinReady = new PButton(acCallCabinReady);
       Action acNoneInUse = new AbstractAction("None in use") {
            public void actionPerformed(ActionEvent e) {
                // The three entertainment actions write 0, 1 and 2 in turn. The button stored in
                // radiobPaInUse shows "Video in use" and writes 1, and the one in radiobVidInUse
                // shows "PA in use" and writes 2, which is the same mapping setSelVidPaInUse uses
                // to reselect them.
                Glob.qi[Glob.qiPaVidInUse].transfer(0, 'w', 1);
            }
        };
       Action acPaInUse = new AbstractAction("Video in use") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiPaVidInUse].transfer(1, 'w', 1);
            }
        };
       Action acVidInUse = new AbstractAction("PA in use") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiPaVidInUse].transfer(2, 'w', 1);
            }
        };
       radiobNoneInUse = new PRadioButton(acNoneInUse);
       radiobNoneInUse.setToolTipText("Passenger entertainment system");
       radiobPaInUse = new PRadioButton(acPaInUse);
       radiobPaInUse.setToolTipText("Passenger entertainment system");
       radiobVidInUse = new PRadioButton(acVidInUse);
       radiobVidInUse.setToolTipText("Passenger entertainment system");
       // Grouping makes the three radios mutually exclusive. Selecting "None in use" here only
       // sets the initial view; setSelected fires no ActionEvent, so nothing is written at
       // construction.
       ButtonGroup bGroupPaVidInUse = new ButtonGroup();
       bGroupPaVidInUse.add(radiobNoneInUse);
       bGroupPaVidInUse.add(radiobPaInUse);
       bGroupPaVidInUse.add(radiobVidInUse);
       radiobNoneInUse.setSelected(true);
       ItemListener listenEvacOn = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // An ItemListener, unlike an Action, also fires when the box is changed from code
                // with setSelected, so any such change writes 1 or 0 as well.
                Glob.qi[Glob.qiEvacOnByCabin].transfer((e.getStateChange() == ItemEvent.SELECTED) ? 1 : 0, 'w', 1);
            }
       };
       cboxEvacOn = new PCheckBox("EVAC switched on", false);
       cboxEvacOn.addItemListener(listenEvacOn);
       cboxEvacOn.setToolTipText("<html>Evacuation signal switch<br>on flight attendant's panel");
   PPanel panelAll = new PPanel();
   PPanel panelSky = new PPanel();
   PPanel panelCab = new PPanel();
   PPanel panelGnd = new PPanel();
   // Zero rows and three columns give as many rows as needed; panelAll gets exactly three children
   // (sky, cabin, ground), so they sit in one row of equal width.
   panelAll.setLayout(new GridLayout(0, 3));
   // One-column grids split the height evenly among rows. Each column is padded with empty PPanels
   // to 11 rows (sky 1+5+5, cabin 1+5+3+1+1, ground 1+1+9), so the rows line up across the three
   // columns.
   panelSky.setLayout(new GridLayout(0, 1));
   panelCab.setLayout(new GridLayout(0, 1));
   panelGnd.setLayout(new GridLayout(0, 1));
   panelAll.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
   panelSky.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 40));
   panelCab.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 40));
   panelGnd.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 40));
    scrollPane = new JScrollPane(panelAll);
    scrollPane.setPreferredSize(new Dimension(800, 100));
    // 1 and 0 are JScrollBar.VERTICAL and HORIZONTAL; replacing the default bars sets a scroll
    // step of 12 pixels vertically and 40 horizontally.
    JScrollBar jVbar = new JScrollBar(1);
    JScrollBar jHbar = new JScrollBar(0);
    jVbar.setUnitIncrement(12);
    jHbar.setUnitIncrement(40);
    scrollPane.setVerticalScrollBar(jVbar);
    scrollPane.setHorizontalScrollBar(jHbar);
    panelAll.add(panelSky);
    panelAll.add(panelCab);
    panelAll.add(panelGnd);
    PLabel labelSky = new PLabel("<html><font color=#003570><b>"
          +"Sky:");
    PLabel labelCab = new PLabel("<html><font color=#003570><b>"
          +"Cabin:");
    PLabel labelGnd = new PLabel("<html><font color=#003570><b>"
          +"Ground:");
    panelSky.add(labelSky);
    panelSky.add(jButtCallVhfL);
    panelSky.add(jButtCallVhfC);
    panelSky.add(jButtCallVhfR);
    panelSky.add(jButtCallHfL);
    panelSky.add(jButtCallHfR);
    // Fillers for the Sky column: the label, five buttons and these five make 11 rows.
    panelSky.add(new PPanel());
    panelSky.add(new PPanel());
    panelSky.add(new PPanel());
    panelSky.add(new PPanel());
    panelSky.add(new PPanel());
    panelCab.add(labelCab);
    panelCab.add(jButtCallCabin1);
    panelCab.add(jButtCallCabin2);
    panelCab.add(jButtCallCabin3);
    panelCab.add(jButtCallCabinReady);
    panelCab.add(jButtCallCabinRm);
    panelCab.add(radiobPaInUse);
    panelCab.add(radiobVidInUse);
    panelCab.add(radiobNoneInUse);
    panelCab.add(cboxEvacOn);
    // The Cabin column's single filler brings it to 11 rows.
    panelCab.add(new PPanel());
    panelGnd.add(labelGnd);
    panelGnd.add(jButtCallIntph);
    // The Ground column has only a label and one button, so nine fillers make 11 rows.
    panelGnd.add(new PPanel());
    panelGnd.add(new PPanel());
    panelGnd.add(new PPanel());
    panelGnd.add(new PPanel());
    panelGnd.add(new PPanel());
    panelGnd.add(new PPanel());
    panelGnd.add(new PPanel());
    panelGnd.add(new PPanel());
    panelGnd.add(new PPanel());
    // Only componentShown acts, passing 9 and 5 to Preferences.setInstructorPage whenever the
    // scroll pane is made visible; the other callbacks are required by the interface.
    scrollPane.addComponentListener(new ComponentListener() {
          public void componentHidden(ComponentEvent e) { }
          public void componentMoved(ComponentEvent e) { }
          public void componentResized(ComponentEvent e) { }
          public void componentShown(ComponentEvent e) {
             Preferences.setInstructorPage(9, 5);
          }
        });
 }

   /**
    * Clears two Glob entries, one with the string "0" and one with 0, before switching the cabin
    * column between variants. In freighter mode buttons 1 to 3 get crew rest and cargo labels and
    * are enabled, while every other cabin control is disabled. In passenger mode the labels revert
    * and the other controls are re-enabled, but the enabled state of buttons 1 to 3 is left as it
    * was.
    */
   void setCabinByVariant() {
      Glob.qs[Glob.qsCabCallBuffer].transfer("0", 'w', 1);
      Glob.qi[Glob.qiCallFrCabin].transfer(0, 'w', 1);
      if (Option.isFreighter()) {
         jButtCallCabin1.setText("Crew rest left");
         jButtCallCabin2.setText("Crew rest right");
         jButtCallCabin3.setText("Cargo");
         jButtCallCabin1.setEnabled(true);
         jButtCallCabin2.setEnabled(true);
         jButtCallCabin3.setEnabled(true);
         jButtCallCabinReady.setEnabled(false);
         jButtCallCabinRm.setEnabled(false);
         radiobNoneInUse.setEnabled(false);
         radiobPaInUse.setEnabled(false);
         radiobVidInUse.setEnabled(false);
         cboxEvacOn.setEnabled(false);
      } else {
         jButtCallCabin1.setText("Pilot Alert");
         jButtCallCabin2.setText("All Call");
         jButtCallCabin3.setText("Priority Pilot");
         jButtCallCabinReady.setEnabled(true);
         jButtCallCabinRm.setEnabled(true);
         radiobNoneInUse.setEnabled(true);
         radiobPaInUse.setEnabled(true);
         radiobVidInUse.setEnabled(true);
         cboxEvacOn.setEnabled(true);
      }
   }

   /**
    * Touches only the five call buttons, not the radios or the EVAC box; calling it with true in
    * freighter mode also enables Cabin ready and Random station, which setCabinByVariant had
    * disabled.
    */
   void enableCabCalls(boolean enable) {
      jButtCallCabin1.setEnabled(enable);
      jButtCallCabin2.setEnabled(enable);
      jButtCallCabin3.setEnabled(enable);
      jButtCallCabinReady.setEnabled(enable);
      jButtCallCabinRm.setEnabled(enable);
   }

   /**
    * Updates the radios from an outside value without writing back, since setSelected fires no
    * ActionEvent. In a ButtonGroup, setSelected(false) cannot clear the chosen button, so only the
    * matching true call changes anything. For sel 2, the first two calls do nothing and the third
    * selects radiobVidInUse; a value outside 0 to 2 keeps the previous choice.
    */
   void setSelVidPaInUse(int sel) {
      radiobNoneInUse.setSelected(sel == 0);
      radiobPaInUse.setSelected(sel == 1);
      radiobVidInUse.setSelected(sel == 2);
   }
}
