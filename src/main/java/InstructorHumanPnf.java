/*
 * Builds the instructor page for a virtual pilot non-flying. It offers a combo of .pilot files
 * found under Audio/Pilots, seat radios, checkboxes for call-outs, silent tasks and step climb,
 * beige help texts, a text area, a checklist pane and a takeoff button. The combo and takeoff
 * button pass values through transfer calls on Glob entries, while the seat radios and checkboxes
 * call Pnf.transModes with flags 1, 2, 4 and 8. All components sit at fixed pixel bounds in
 * panelAll, which has no layout manager. setSilentTasksTxt fills the silent-task help text from
 * Pnf.flapSpdAddStr as it is when called.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class InstructorHumanPnf {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    boolean inhibCombFiles;
    /**
     * After construction, holds the base names of the accepted .pilot files in sorted order, one
     * for each combo entry; the combo listener searches it.
     */
    String[] files;
    PComboBox combFiles;
    /**
     * txtChkL and txtChkR sit side by side in panelChk, which scrollChkLst scrolls; the right one
     * uses dark blue text.
     */
    PTextArea txtStd  = new PTextArea(),
              txtChkL = new PTextArea(),
              txtChkR = new PTextArea(),
              txtTooSit = new PTextArea(),
              txtTooCal = new PTextArea(),
              txtTooSil = new PTextArea();
    PRadioButton rbLeftSeat, rbRightSeat;
    PCheckBox cboxCalls   = new PCheckBox("Makes call-outs"),
              cboxTasks   = new PCheckBox("Performs silent tasks"),
              cboxStepClb = new PCheckBox("Sets S/C alt if VNAV PTH engaged");
    PLabel  labDemoTkof = new PLabel("<html><font color=#003570><b>"
          +"Takeoff controlled by virtual pilot:");
    PButton buttTkof = new PButton();
    PPanel  panelAll = new PPanel(),
            panelChk = new PPanel();
    JScrollPane scrollChkLst = new JScrollPane(panelChk);
    PLabel  lab0 = new PLabel("<html><font color=#003570><b>"
          +"Pilot non-flying (PNF):");


   /**
    * Reads Pnf.flapSpdAddStr at call time, so it must be called again to show a changed value. The
    * constructor styles txtTooSil but never sets its text, so that area stays empty until this
    * runs.
    */
   void setSilentTasksTxt() {
      txtTooSil.setText(
          "PNF will set ...\n"
         +"- Anti-ice when in flight\n"
         +"- Stby & PNF's baro when PF's baro is set\n"
         +"- PNF's clock when PF's clock is set\n"
         +"- Packs to NORM when CLB THR is set\n"
         +"- Gear to OFF when CLB THR set & gear up\n"
         +"- Ldg & logo lights when passing 10000\n"
         +"- Fuel pumps & valves according to EICAS\n"
         +"- PNF's minima when PF's minima are set\n"
         +"- PNF's F/D when PF's F/D has been moved\n"
         +"When descending 15000, PNF will set ...\n"
         +"- VREF on PNF's CDU if not set already\n"
         +"- Autobrakes for landing if not set already\n"
         +"- TCAS mode to BLW\n"
         +"If A/P is disengaged, PNF will set ...\n"
         +"- SPD to flap spd" + Pnf.flapSpdAddStr + " for ldg if MCP not blank\n"
         +"- SPD to VREF+5 for ldg if MCP not blank\n"
         +"- SPD, HDG, ALT according to Voice-ATC"
      );
   }

   InstructorHumanPnf() {
// File.list returns null when the directory cannot be read, which makes Arrays.sort throw; the
// catch prints the trace and falls back to an empty combo.
try {
  files = new File("Audio" +"/"+ "Pilots").list();
  // Sorting the raw listing first keeps the filtered names in lexicographic order, since both
  // passes below preserve it.
  Arrays.sort(files);
		// Count the *.pilot files with a name of 15 to 26 characters
		int n= 0;
		for (int i= 0; i < files.length; i++)
		  if ((files[i].charAt(0) != '.') && (files[i].length() > 14)
			&& (files[i].endsWith(".pilot")) && (files[i].length() <= 26))
			n++;

		// The second pass repeats the same test so it fills exactly n slots; changing one
		// condition without the other would overflow tmpFiles or leave nulls in it.
		String tmpFiles[]= new String[n];
		int m= 0;
		for (int i= 0; i < files.length; i++)
		  if ((files[i].charAt(0) != '.') && (files[i].length() > 14)
			&& (files[i].endsWith(".pilot")) && (files[i].length() <= 26))
          {  tmpFiles[m++]= files[i].substring(0, files[i].length()-6); }
		// Removing six characters drops ".pilot": "abcdefghi.pilot" (15 characters) becomes
		// "abcdefghi", while "abcdefgh.pilot" (14 characters) was already skipped by the length
		// test.
		files= tmpFiles;
  combFiles = new PComboBox(files);
} catch (Exception e) { e.printStackTrace(); combFiles= new PComboBox(); }
// Shows up to 32 names in the popup before it scrolls.
combFiles.setMaximumRowCount(32);
combFiles.addActionListener(new ActionListener() {
  public void actionPerformed(ActionEvent e) {
     // inhibSelection lets code change the combo selection without passing the name on.
     if (combFiles.inhibSelection) return;

     PComboBox selectedChoice= (PComboBox) e.getSource();
     // Passes the first entry of files that equals the selected text with a 'w' transfer; setting
     // i to files.length ends the loop after that match, and a selection with no match writes
     // nothing.
     for (int i= 0; i < files.length; i++)
       if ( selectedChoice.getSelectedItem().equals(files[i]) ) {
         Glob.qs[Glob.qsPnfRef].transfer(files[i], 'w', 1);
         i= files.length;
       }
  }
});
   // The seat actions both use flag 1, with true for the left seat and false for the right; the
   // grouped radios start with neither selected.
   Action acSilTasksLeftSeat = new AbstractAction("Left seat") {
        public void actionPerformed(ActionEvent e) {
            Pnf.transModes(true, true, 1);  // Left seat
        }
    };
   rbLeftSeat = new PRadioButton(acSilTasksLeftSeat);
   Action  acSilTasksRightSeat = new AbstractAction("Right seat") {
        public void actionPerformed(ActionEvent e) {
            Pnf.transModes(true, false, 1);  // Right seat
        }
    };
   rbRightSeat = new PRadioButton(acSilTasksRightSeat);
   ButtonGroup  bSilTasks= new ButtonGroup();
   bSilTasks.add(rbLeftSeat);
   bSilTasks.add(rbRightSeat);
   txtTooSit.setLineWrap(false);
   txtTooSit.setWrapStyleWord(false);
   txtTooSit.setEditable(false);
   txtTooSit.setMargin(new Insets(8, 15, 0, 0));
   txtTooSit.setFont(Core.fontSmall);
   txtTooSit.setText(
         "If the PNF is in the left seat, the PNF uses the\n"
        +"left instruments, else the right instruments."
   );
   // Each checkbox passes its state with its own flag: 2 for call-outs, 4 for silent tasks and 8
   // for step climb. As ItemListeners, they also fire when the boxes are set from code.
   ItemListener listenCalls = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          Pnf.transModes(true, e.getStateChange() == ItemEvent.SELECTED, 2);  // Makes call-outs
        }
    };
   cboxCalls.addItemListener(listenCalls);
   txtTooCal.setLineWrap(false);
   txtTooCal.setWrapStyleWord(false);
   txtTooCal.setEditable(false);
   txtTooCal.setMargin(new Insets(8, 15, 0, 0));
   txtTooCal.setFont(Core.fontSmall);
   txtTooCal.setText(
         "Standard call-outs,\n"
        +"engine failure call-outs,\n"
        +"reminders when deviating from selected\n"
        +"speed, altitude or heading, or when\n"
        +"rudder is unnecessarily out of center."
   );
   ItemListener listenSilent = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          Pnf.transModes(true, e.getStateChange() == ItemEvent.SELECTED, 4);  // Performs silent tasks
        }
    };
   cboxTasks.addItemListener(listenSilent);
   txtTooSil.setLineWrap(false);
   txtTooSil.setWrapStyleWord(false);
   txtTooSil.setEditable(false);
   txtTooSil.setMargin(new Insets(8, 15, 0, 0));
   txtTooSil.setFont(Core.fontSmall);
   ItemListener listenStepClb = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          Pnf.transModes(true, e.getStateChange() == ItemEvent.SELECTED, 8);  // Sets S/C alt
        }
    };
   cboxStepClb.addItemListener(listenStepClb);
   // Does nothing while Pnf.demoTkof is 0 or less; otherwise it writes 2 when demoTkof is 1 and 1
   // for any larger value.
   Action acTkof = new AbstractAction("Initiate") {
        public void actionPerformed(ActionEvent e) {
          if (Pnf.demoTkof <= 0) return;

          Glob.qi[Glob.qiDemoTkof].transfer((Pnf.demoTkof == 1) ? 2 : 1, 'w', 1);
        }
    };
   buttTkof.setAction(acTkof);
   // With no layout manager, every component added below needs setBounds; otherwise it keeps a
   // zero size and does not show.
   panelAll.setLayout(null);

   txtStd.setLineWrap(false);
   txtStd.setWrapStyleWord(false);
   txtStd.setEditable(false);
   txtStd.setMargin(new Insets(10, 15, 0, 0));
   // Courier New is monospaced, so text in txtStd that is aligned with spaces keeps its columns.
   txtStd.setFont(new Font("Courier New", Font.BOLD, 10));

   txtChkL.setLineWrap(false);
   txtChkL.setWrapStyleWord(false);
   txtChkL.setEditable(false);
   txtChkL.setMargin(new Insets(3, 3, 0, 0));

   txtChkR.setLineWrap(false);
   txtChkR.setWrapStyleWord(false);
   txtChkR.setEditable(false);
   txtChkR.setMargin(new Insets(3, 0, 0, 0));
   txtChkR.setForeground(new Color(0x00, 0x35, 0x70));
   panelChk.add(txtChkL);
   panelChk.add(txtChkR);
   panelChk.setBackground(Color.WHITE);
   // Under panelAll's null layout, the bounds set later decide the pane's size, not this preferred
   // size.
   scrollChkLst.setPreferredSize(new Dimension(10, 10));
   JScrollBar cjVbar = new JScrollBar(JScrollBar.VERTICAL);
   JScrollBar cjHbar = new JScrollBar(JScrollBar.HORIZONTAL);
   cjVbar.setUnitIncrement	(12);
   cjHbar.setUnitIncrement	(40);
   scrollChkLst.setVerticalScrollBar(cjVbar);
   scrollChkLst.setHorizontalScrollBar(cjHbar);
   panelAll.add(lab0);
   panelAll.add(combFiles);
   panelAll.add(rbLeftSeat);
   panelAll.add(rbRightSeat);
   panelAll.add(txtTooSit);
   panelAll.add(cboxCalls);
   panelAll.add(txtTooCal);
   panelAll.add(cboxTasks);
   panelAll.add(txtTooSil);
   panelAll.add(cboxStepClb);
   panelAll.add(txtStd);
   panelAll.add(scrollChkLst);
   panelAll.add(labDemoTkof);
   panelAll.add(buttTkof);
   // Turning focus off for the labels, help texts and checklist leaves keyboard focus to the
   // interactive controls.
   panelAll.setFocusable(false);
   lab0.setFocusable(false);
   txtTooSit.setFocusable(false);
   txtTooCal.setFocusable(false);
   txtTooSil.setFocusable(false);
   txtStd.setFocusable(false);
   txtChkL.setFocusable(false);
   txtChkR.setFocusable(false);
   panelChk.setFocusable(false);
   labDemoTkof.setFocusable(false);
   scrollChkLst.setFocusable(false);
   // Three fixed columns: the left controls and help texts start at x 14 to 22 and are up to 255
   // wide, txtStd spans x 278 to 527, and the checklist spans x 540 to 807, with the takeoff label
   // and button below it.
   lab0.setBounds  (14, 1, 200, 50);
   combFiles.setBounds(22, 41, 235, 28);
   rbLeftSeat.setBounds(22, 83, 100, 27);
   rbRightSeat.setBounds(132, 83, 100, 27);
   txtTooSit.setBounds(14, 111, 249, 46);
   cboxCalls.setBounds(22, 170, 200, 27);
   txtTooCal.setBounds(14, 198, 249, 86);
   cboxTasks.setBounds(22, 300, 200, 27);
   txtTooSil.setBounds(14, 328, 249, 255);
   cboxStepClb.setBounds(22, 598, 255, 27);
   txtStd.setBounds(278, 12, 249, 620);
   scrollChkLst.setBounds(540, 12, 267, 532);
   labDemoTkof.setBounds(540, 545, 300, 50);
   buttTkof.setBounds(587, 588, 173, 34);
   txtTooSit.setBackground(Instructor.BEIGE);
   txtTooCal.setBackground(Instructor.BEIGE);
   txtTooSil.setBackground(Instructor.BEIGE);
   txtStd.setBackground(new Color(237, 237, 237));
    panelAll.addComponentListener(new ComponentListener() {
          public void componentHidden(ComponentEvent e) { }
          public void componentMoved(ComponentEvent e) { }
          public void componentResized(ComponentEvent e) { }
          // Passes 9 and 0 to Preferences.setInstructorPage whenever panelAll is made visible.
          public void componentShown(ComponentEvent e) {
             Preferences.setInstructorPage(9, 0);
          }
        });
 }
   
};
