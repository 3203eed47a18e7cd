/*
 * Builds a scrollable instructor page for setting engine malfunctions per engine, and keeps it in
 * step with shared values in Glob. Those values are a 56-character string of per-engine flags and
 * "any engine" digits, an integer of miscellaneous failure bits, and an integer of start attempts
 * per engine. User actions only patch these shared values: listeners read the current value,
 * change their part and write it back with transfer(..., 'w', 1). checkGlobSelfInduced is the
 * receiving side. When a value reports an update, it corrects conflicting combinations in the
 * string, then pushes the values into the checkboxes, the menus and the SwitchEvent or static
 * fields of other classes.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

////////////////////////////////////////////////////////////////////
// Instructor page: self-induced malfunctions
////////////////////////////////////////////////////////////////////

class InstructorMalfSelf
{ 
   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
   /**
    * Outer component of the page; it is created and filled in the constructor.
    */
   JScrollPane scrollPane;
   /**
    * Static counter that gives each new Quadro the start of its five-character row in the shared
    * string. qA to qG are created in declaration order, so they get rows 0, 5, 10, 15, 20, 25 and
    * 30.
    */
   static int fiverRow = 0;

   String[] s1 = { "2", "3", "4", "R"};
   String[] s2 = { "2", "3", "4", "R"};
   String[] s3 = { "2", "3", "4", "R"};
   String[] s4 = { "2", "3", "4", "R"};
   /**
    * One start-attempts menu per engine. The listeners in the constructor turn "2", "3" and "4"
    * into those numbers, and any other choice, here "R", into 5.
    */
   PComboBox men1 = new PComboBox(s1);
   PComboBox men2 = new PComboBox(s2);
   PComboBox men3 = new PComboBox(s3);
   PComboBox men4 = new PComboBox(s4);

   /**
    * Each of these three checkboxes drives one bit of the shared integer at Glob.qiMfSelfInduced
    * (FAIL_PACK2, FAIL_APDISC or FAIL_GA) through its listener in the constructor.
    */
   PCheckBox cbFailPack2 = new PCheckBox("Pack 2 fails to autotrip in case of cabin pressure relief");
   PCheckBox cbFailApDisc = new PCheckBox("No A/P disconnection when pushing disconnect switch on yoke");
   PCheckBox cbFailGa = new PCheckBox("TO/GA mode fails to engage when TO/GA switch is pressed");


   /**
    * One row of the page: a title, four engine checkboxes and an "Any engine" checkbox, bound to
    * five characters of the shared string starting at row. Characters row to row+3 are the engine
    * flags, where '_' means off and anything else means on. row+4 is a digit: 0 for no any-engine
    * choice, or 1 to 4 for the engine that was picked.
    */
   class Quadro
   {
      PPanel pan = new PPanel();
      PLabel labTit = new PLabel();
      PCheckBox cbAny = new PCheckBox("Any engine");
      PCheckBox cb1 = new PCheckBox("Eng 1");
      PCheckBox cb2 = new PCheckBox("Eng 2");
      PCheckBox cb3 = new PCheckBox("Eng 3");
      PCheckBox cb4 = new PCheckBox("Eng 4");
      /**
       * Targets told whether each engine's failure is active. process skips a null one.
       */
      SwitchEvent se1, se2, se3, se4;
      int row, any;
      /**
       * Starts true, so no checkbox writes to the shared string before the first process call has
       * loaded the row. process sets it again while it calls setSelected, so those programmatic
       * changes are not sent back.
       */
      boolean inhibitItemEvent = true;

      Quadro(String t, SwitchEvent sw1, SwitchEvent sw2, SwitchEvent sw3, SwitchEvent sw4)
      {
         row = fiverRow;
         fiverRow += 5;
         se1 = sw1;
         se2 = sw2;
         se3 = sw3;
         se4 = sw4;
         labTit.setText("<html><font color=#003570><b>"+t);
         pan.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
         pan.setLayout(new FlowLayout(FlowLayout.LEFT));
         labTit.setPreferredSize(new Dimension(220, 20));
   	   cb1.setPreferredSize(new Dimension(80, 20));
   	   cb2.setPreferredSize(new Dimension(80, 20));
   	   cb3.setPreferredSize(new Dimension(80, 20));
   	   cb4.setPreferredSize(new Dimension(100, 20));
         cbAny.setPreferredSize(new Dimension(120, 20));
         pan.add(labTit);
         pan.add(cb1);
         pan.add(cb2);
         pan.add(cb3);
         pan.add(cb4);
         pan.add(cbAny);
  	   // Each engine checkbox passes its column, 0 to 3, to sendGlobAllQuadros, which patches the
  	   // shared string rather than any local state.
  	   ItemListener listen1 = new ItemListener() { public void itemStateChanged(ItemEvent e) {if (inhibitItemEvent) return; sendGlobAllQuadros(row, 0, e.getStateChange()); }};
  	   ItemListener listen2 = new ItemListener() { public void itemStateChanged(ItemEvent e) {if (inhibitItemEvent) return; sendGlobAllQuadros(row, 1, e.getStateChange()); }};
  	   ItemListener listen3 = new ItemListener() { public void itemStateChanged(ItemEvent e) {if (inhibitItemEvent) return; sendGlobAllQuadros(row, 2, e.getStateChange()); }};
  	   ItemListener listen4 = new ItemListener() { public void itemStateChanged(ItemEvent e) {if (inhibitItemEvent) return; sendGlobAllQuadros(row, 3, e.getStateChange()); }};
  	   // Ticking "Any engine" clears the row's four engine flags and stores a random engine number
  	   // in the digit; unticking only zeroes the digit. The string is read fresh first, so the
  	   // other rows keep their current contents.
  	   ItemListener listenAny = new ItemListener() { public void itemStateChanged(ItemEvent e)
  	   {
         	if (inhibitItemEvent) return;
         	sbl.delete(0, sbl.length()).append(Glob.qs[Glob.qsMfSelfInduced].transfer(null, 'r', 0).toString());
            try
            {
               if (e.getStateChange() == ItemEvent.SELECTED)
               {
                  sbl.replace(row, row+4, "____");
                  // Math.random()*3+1 lies between 1.0 and 4.0 before rounding, so ay is 1 to 4.
                  int ay = (int)Math.round(Math.random()*3+1);
                  sbl.setCharAt(row+4, Expression.getDigitChar(ay));
               }
               else
                  sbl.setCharAt(row+4, '0');
            }
            catch (Exception ex) { ex.printStackTrace();}
            Glob.qs[Glob.qsMfSelfInduced].transfer(sbl.toString(), 'w', 1);
         }
         StringBuilder sbl = new StringBuilder();
      };
      cb1.addItemListener(listen1);
      cb2.addItemListener(listen2);
      cb3.addItemListener(listen3);
      cb4.addItemListener(listen4);
      cbAny.addItemListener(listenAny);
      }

      // switching values for se1..se4:
      // 0 = off
      // 1 = on
      void process(StringBuilder s)
      {
         // Loads this row from s into the checkboxes and switches. An engine is active when its
         // own flag is set or when the any-engine digit names it. Example: "____3" leaves cb1 to
         // cb4 clear, yet switches se3 to 1 and the others to 0. Exceptions are printed, and the
         // listeners are still re-enabled at the end.
         inhibitItemEvent = true;
         try
         {
            // any is read before the four engines so that each engine can be compared with it.
            any = Expression.getDigitInt(s.charAt(row+4));
            boolean on = ! (s.charAt(row+0) == '_');
            cb1.setSelected(on);
            if (se1 != null) se1.switching(on || (any == 1)? 1: 0);
            on = ! (s.charAt(row+1) == '_');
            cb2.setSelected(on);
            if (se2 != null) se2.switching(on || (any == 2)? 1: 0);
            on = ! (s.charAt(row+2) == '_');
            cb3.setSelected(on);
            if (se3 != null) se3.switching(on || (any == 3)? 1: 0);
            on = ! (s.charAt(row+3) == '_');
            cb4.setSelected(on);
            if (se4 != null) se4.switching(on || (any == 4)? 1: 0);
            // cbAny follows the digit, not the engine flags.
            cbAny.setSelected(! (s.charAt(row+4) == '0'));
         }
         catch (Exception e) { e.printStackTrace();}
         // Re-enables the listeners only after every setSelected call above has already fired its
         // event.
         inhibitItemEvent = false;
     }
   }

   /**
    * checkGlobSelfInduced treats qA, qB and qC (rows 0, 5 and 10) as one group of three, so each
    * engine column can have at most one of these three rows set.
    */
   Quadro qA = new Quadro("Engine failure after VR:",
      FmcTkofRef.seMfAfterVReng1, FmcTkofRef.seMfAfterVReng2, FmcTkofRef.seMfAfterVReng3, FmcTkofRef.seMfAfterVReng4);
   Quadro qB = new Quadro("Engine failure after V1:",
      FmcTkofRef.seMfAfterV1eng1, FmcTkofRef.seMfAfterV1eng2, FmcTkofRef.seMfAfterV1eng3, FmcTkofRef.seMfAfterV1eng4);
   Quadro qC = new Quadro("Engine failure before V1:",
      FmcTkofRef.seMfBeforeV1eng1, FmcTkofRef.seMfBeforeV1eng2, FmcTkofRef.seMfBeforeV1eng3, FmcTkofRef.seMfBeforeV1eng4);
   /**
    * qD and qE (rows 15 and 20) form the pair checked by checkTheDuet(15), and qF and qG (rows 25
    * and 30) the pair checked by checkTheDuet(25). delHotSt and delHungSt edit the qD and qE rows
    * directly.
    */
   Quadro qD = new Quadro("Hot start:", 
      EngineAccessories.acc1.seMfHotStart, EngineAccessories.acc2.seMfHotStart, EngineAccessories.acc3.seMfHotStart, EngineAccessories.acc4.seMfHotStart);
   Quadro qE = new Quadro("Hung start:", 
      EngineAccessories.acc1.seMfHungStart, EngineAccessories.acc2.seMfHungStart, EngineAccessories.acc3.seMfHungStart, EngineAccessories.acc4.seMfHungStart);
   Quadro qF = new Quadro("Start air valve fails to close:", 
      EngineAir.asctu1.seMfSavFailsToClose, EngineAir.asctu2.seMfSavFailsToClose, EngineAir.asctu3.seMfSavFailsToClose, EngineAir.asctu4.seMfSavFailsToClose);
   Quadro qG = new Quadro("Start air valve fails to open:", 
      EngineAir.asctu1.seMfSavFailsToOpen, EngineAir.asctu2.seMfSavFailsToOpen, EngineAir.asctu3.seMfSavFailsToOpen, EngineAir.asctu4.seMfSavFailsToOpen);

   PLabel lab001 = new PLabel("<html><font color=#003570><b>Start air valve will not close:");
   PCheckBox cbox0010 = new PCheckBox("Any engine");
   PCheckBox cbox0011 = new PCheckBox("Engine 1");
   PCheckBox cbox0012 = new PCheckBox("Engine 2");
   PCheckBox cbox0013 = new PCheckBox("Engine 3");
   PCheckBox cbox0014 = new PCheckBox("Engine 4");

   PLabel lab002 = new PLabel("<html><font color=#003570><b>Start air valve will not open:");
   PCheckBox cbox0020 = new PCheckBox("Any engine");
   PCheckBox cbox0021 = new PCheckBox("Engine 1");
   PCheckBox cbox0022 = new PCheckBox("Engine 2");
   PCheckBox cbox0023 = new PCheckBox("Engine 3");
   PCheckBox cbox0024 = new PCheckBox("Engine 4");

   class FocusJob extends FocusAdapter
   {
      public void focusLost(FocusEvent e)
      {}
   };
   FocusJob focusJob = new FocusJob();


   /////////////////////////////////////////
   // Constructor

   InstructorMalfSelf()
   {
      lab001.setToolTipText("Once opened, it will ignore any close command");
      lab002.setToolTipText("Once closed, it will ignore any open command");
      // Each engine box of the valve group re-evaluates whether its "Any engine" box may be
      // ticked.
      ItemListener listen1 = new ItemListener() { public void itemStateChanged(ItemEvent e) {checkAnyEngine001();}};
      ItemListener listen2 = new ItemListener() { public void itemStateChanged(ItemEvent e) {checkAnyEngine001();}};
      ItemListener listen3 = new ItemListener() { public void itemStateChanged(ItemEvent e) {checkAnyEngine001();}};
      ItemListener listen4 = new ItemListener() { public void itemStateChanged(ItemEvent e) {checkAnyEngine001();}};
      cbox0011.addItemListener(listen1);
      cbox0012.addItemListener(listen2);
      cbox0013.addItemListener(listen3);
      cbox0014.addItemListener(listen4);

      PPanel panMisc1 = new PPanel();
      PPanel panMisc2 = new PPanel();
      PPanel panMisc3 = new PPanel();
      PPanel panMisc4 = new PPanel();
      panMisc1.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
      panMisc1.setLayout(new FlowLayout(FlowLayout.LEFT));
      panMisc2.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
      panMisc2.setLayout(new FlowLayout(FlowLayout.LEFT));
      panMisc3.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
      panMisc3.setLayout(new FlowLayout(FlowLayout.LEFT));
      panMisc4.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
      panMisc4.setLayout(new FlowLayout(FlowLayout.LEFT));
      panMisc1.add(new PLabel("<html><font color=#003570><b>Miscellaneous:"));
      // Read-modify-write of the shared bit set. Selecting ORs in FAIL_PACK2; deselecting ANDs
      // with a mask whose bit 0 is clear, so the FAIL_APDISC and FAIL_GA bits are kept.
      ItemListener listenFailPack2 = new ItemListener() { public void itemStateChanged(ItemEvent e)
            { if (e.getStateChange() == ItemEvent.SELECTED)
                  Glob.qi[Glob.qiMfSelfInduced].transfer(Glob.qi[Glob.qiMfSelfInduced].transfer(0, 'r', 0) | FAIL_PACK2, 'w', 1);
              else Glob.qi[Glob.qiMfSelfInduced].transfer(Glob.qi[Glob.qiMfSelfInduced].transfer(0, 'r', 0) & 0x7ffffffe, 'w', 1);
      }};
      cbFailPack2.addItemListener(listenFailPack2);
      panMisc2.add(cbFailPack2);
      // Same pattern for FAIL_APDISC; the mask has bit 1 clear, so bits 0 and 2 are kept.
      ItemListener listenFailApDisc = new ItemListener() { public void itemStateChanged(ItemEvent e)
            { if (e.getStateChange() == ItemEvent.SELECTED)
                  Glob.qi[Glob.qiMfSelfInduced].transfer(Glob.qi[Glob.qiMfSelfInduced].transfer(0, 'r', 0) | FAIL_APDISC, 'w', 1);
              else Glob.qi[Glob.qiMfSelfInduced].transfer(Glob.qi[Glob.qiMfSelfInduced].transfer(0, 'r', 0) & 0x7ffffffd, 'w', 1);
      }};
      cbFailApDisc.addItemListener(listenFailApDisc);
      panMisc3.add(cbFailApDisc);
      // Same pattern for FAIL_GA; the mask has bit 2 clear, so bits 0 and 1 are kept.
      ItemListener listenFailGa = new ItemListener() { public void itemStateChanged(ItemEvent e)
            { if (e.getStateChange() == ItemEvent.SELECTED)
                  Glob.qi[Glob.qiMfSelfInduced].transfer(Glob.qi[Glob.qiMfSelfInduced].transfer(0, 'r', 0) | FAIL_GA, 'w', 1);
              else Glob.qi[Glob.qiMfSelfInduced].transfer(Glob.qi[Glob.qiMfSelfInduced].transfer(0, 'r', 0) & 0x7ffffffb, 'w', 1);
      }};
      cbFailGa.addItemListener(listenFailGa);
      panMisc4.add(cbFailGa);
      Color colr = new Color(219,222,226);
      panMisc1.setBackground(colr);
      panMisc2.setBackground(colr);
      panMisc3.setBackground(colr);
      panMisc4.setBackground(colr);
      cbFailPack2.setBackground(colr);
      cbFailApDisc.setBackground(colr);
      cbFailGa.setBackground(colr);

      PPanel panAtt = new PPanel();
      PLabel labAtt = new PLabel("<html><font color=#003570><b>Start attempts required:");
      PButton buttRand = new PButton("< Set random");
      panAtt.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
      panAtt.setLayout(new FlowLayout(FlowLayout.LEFT));
      labAtt.setPreferredSize(new Dimension(220, 23));
      men1.setPreferredSize(new Dimension(80, 23));
      men2.setPreferredSize(new Dimension(80, 23));
      men3.setPreferredSize(new Dimension(80, 23));
      men4.setPreferredSize(new Dimension(80, 23));
      buttRand.setPreferredSize(new Dimension(150, 23));
      panAtt.add(labAtt);
      panAtt.add(men1);
      panAtt.add(men2);
      panAtt.add(men3);
      panAtt.add(men4);
      panAtt.add(buttRand);
      men1.setMaximumRowCount(4);
   	// A choice here sets the attempts for engine 1 only; setAttempts rewrites just that engine's
   	// digit. While men1.inhibSelection is set, the choice is not written.
   	men1.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
         {  if (men1.inhibSelection) return;
            PComboBox p = (PComboBox) e.getSource();
            if (p.getSelectedItem().equals("2")) setAttempts(1, 2);
       	else if (p.getSelectedItem().equals("3")) setAttempts(1, 3);
       	else if (p.getSelectedItem().equals("4")) setAttempts(1, 4);
       	else                                       setAttempts(1, 5);
      }});
      men2.setMaximumRowCount(4);
   	men2.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
         {  if (men2.inhibSelection) return;
            PComboBox p = (PComboBox) e.getSource();
            if (p.getSelectedItem().equals("2")) setAttempts(2, 2);
       	else if (p.getSelectedItem().equals("3")) setAttempts(2, 3);
       	else if (p.getSelectedItem().equals("4")) setAttempts(2, 4);
       	else                                       setAttempts(2, 5);
      }});
      men3.setMaximumRowCount(4);
   	men3.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
         {  if (men3.inhibSelection) return;
            PComboBox p = (PComboBox) e.getSource();
            if (p.getSelectedItem().equals("2")) setAttempts(3, 2);
       	else if (p.getSelectedItem().equals("3")) setAttempts(3, 3);
       	else if (p.getSelectedItem().equals("4")) setAttempts(3, 4);
       	else                                       setAttempts(3, 5);
      }});
      men4.setMaximumRowCount(4);
   	men4.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
         {  if (men4.inhibSelection) return;
            PComboBox p = (PComboBox) e.getSource();
            if (p.getSelectedItem().equals("2")) setAttempts(4, 2);
       	else if (p.getSelectedItem().equals("3")) setAttempts(4, 3);
       	else if (p.getSelectedItem().equals("4")) setAttempts(4, 4);
       	else                                       setAttempts(4, 5);
      }});
   	// checkGlobSelfInduced decodes 5555 as 5 for every engine, so all four menus then show "R".
   	buttRand.addActionListener(new AbstractAction() { public void actionPerformed(ActionEvent e)
   	{
         Glob.qi[Glob.qiStartAttempts].transfer(5555, 'w', 1);
   	}});


      ///////////////////////////////////////////////
      // Build Scroll Pane arrangement

      PPanel panelAll = new PPanel();
      // A single column whose rows all get the same height. The empty PPanels added below act as
      // blank spacer rows between groups.
      panelAll.setLayout(new GridLayout(0, 1));
      panelAll.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
      scrollPane = new JScrollPane(panelAll);
      scrollPane.setPreferredSize(new Dimension(800, 100));
  	   JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
  	   JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
  	   // Each arrow click scrolls 12 pixels vertically or 40 pixels horizontally.
  	   jVbar.setUnitIncrement(12);
  		jHbar.setUnitIncrement(40);
  		scrollPane.setVerticalScrollBar(jVbar);
  	   scrollPane.setHorizontalScrollBar(jHbar);

  	   // Display order: the three take-off failure rows, then the start rows with the attempts
  	   // menus, then the valve rows. The miscellaneous checkboxes come last, with cbFailPack2
  	   // after the other two.
  	   panelAll.add(qA.pan);
  	   panelAll.add(qB.pan);
  	   panelAll.add(qC.pan);
  	   panelAll.add(new PPanel());
  	   panelAll.add(qD.pan);
  	   panelAll.add(qE.pan);
  	   panelAll.add(panAtt);
  	   panelAll.add(new PPanel());
  	   panelAll.add(qF.pan);
  	   panelAll.add(qG.pan);
  	   panelAll.add(new PPanel());
      panelAll.add(panMisc3);
      panelAll.add(panMisc4);
      panelAll.add(panMisc2);
      

      //////////////////////////////////////////////////////
      // remember this page as the current instructor page when shown
      scrollPane.addComponentListener(new ComponentListener()
      { 	public void componentHidden(ComponentEvent e) {}
         public void componentMoved(ComponentEvent e) {}
         public void componentResized(ComponentEvent e) {}
         public void componentShown(ComponentEvent e)
         {
            Preferences.setInstructorPage(8, 9);
         }
      });
   }


   /**
    * Counts the ticked engine boxes of the valve group. With three or four ticked, "Any engine" is
    * unticked and disabled; otherwise it is re-enabled and keeps its state. Example: ticking
    * engines 1, 2 and 3 disables it.
    */
   void checkAnyEngine001()
   {
      int i = 0;
      if (cbox0011.isSelected()) i++;
      if (cbox0012.isSelected()) i++;
      if (cbox0013.isSelected()) i++;
      if (cbox0014.isSelected()) i++;
      if (i > 2)
      {
         cbox0010.setSelected(false);
         cbox0010.setEnabled(false);
      }
      else cbox0010.setEnabled(true);
   }



   // ____0____0____0____0____0____0____0____0____0____0____0_
   // begin A, length 5 x 11 engs + 1 miscel = 56
   StringBuilder sbRe = new StringBuilder("____0____0____0____0____0____0____0____0____0____0____0_");
   /**
    * The string as it was before the latest update. The checks below compare against it to tell
    * which of two conflicting settings is the new one.
    */
   StringBuilder sbReEx = new StringBuilder(sbRe.toString());

   // allow only one of three rows per engine column; the newly set row wins
    boolean assureTripleToggle(int cPos)
    {
       // cPos is one engine column, with its three rows five characters apart. If more than one
       // row is set, the row that is set now but was '_' in sbReEx is kept, testing the first row
       // and then the second. If neither of those is new, the third is kept. Example: before '_'
       // and 'x', now 'x' and 'x' — the first row is new, so the second is cleared. Returns true
       // only when something changed.
       int i = 0;
            if (! (sbRe.charAt(cPos+0) == '_')) i++;
            if (! (sbRe.charAt(cPos+5) == '_')) i++;
            if (! (sbRe.charAt(cPos+10) == '_')) i++;
            if (i > 1)
            {
               if ((! (sbRe.charAt(cPos+0) == '_')) && (sbReEx.charAt(cPos+0) == '_'))
               {
                  sbRe.setCharAt(cPos+5, '_');
                  sbRe.setCharAt(cPos+10, '_');
               }
               else
               if ((! (sbRe.charAt(cPos+5) == '_')) && (sbReEx.charAt(cPos+5) == '_'))
               {
                   sbRe.setCharAt(cPos+0, '_');
                   sbRe.setCharAt(cPos+10, '_');
               }
               else
               {
                  sbRe.setCharAt(cPos+0, '_');
                  sbRe.setCharAt(cPos+5, '_');
               }
               return true;
            }
           return false;
    }

    /**
     * Corrects three consecutive rows starting at trioStart. Each engine column keeps at most one
     * set row. Explicit engine flags and any-engine digits are not both set across the group. No
     * two rows' non-zero digits may match. Returns true when sbRe was changed.
     */
    boolean checkTheTrio(int trioStart)
    {
         boolean corrReq = false;
         if (assureTripleToggle(trioStart+0)) corrReq = true;
         if (assureTripleToggle(trioStart+1)) corrReq = true;
         if (assureTripleToggle(trioStart+2)) corrReq = true;
         if (assureTripleToggle(trioStart+3)) corrReq = true;
         // The any-engine digits of the three rows sit at trioStart+4, +9 and +14.
         if (!(sbRe.charAt(trioStart+4) == '0') || !(sbRe.charAt(trioStart+9) == '0') || !(sbRe.charAt(trioStart+14) == '0'))
         {
            if (!sbRe.substring(trioStart,trioStart+4).equals("____")
                  || !sbRe.substring(trioStart+5,trioStart+9).equals("____")
                  || !sbRe.substring(trioStart+10,trioStart+14).equals("____"))
            {
               // If no digit was set before, the digit is the new setting, so all explicit flags
               // in the group are cleared. Otherwise the flags are the new setting, so all three
               // digits go back to 0.
               if ((sbReEx.charAt(trioStart+4) == '0') && (sbReEx.charAt(trioStart+9) == '0') && (sbReEx.charAt(trioStart+14) == '0'))
               {
                  sbRe.replace(trioStart, trioStart+4, "____");
                  sbRe.replace(trioStart+5, trioStart+9, "____");
                  sbRe.replace(trioStart+10, trioStart+14, "____");
               }
               else
               {
                  sbRe.setCharAt(trioStart+4, '0');
                  sbRe.setCharAt(trioStart+9, '0');
                  sbRe.setCharAt(trioStart+14, '0');
               }
               corrReq = true;
            }
            // Two non-zero digits that match are redrawn, so each any-engine row names a different
            // engine.
            if (((sbRe.charAt(trioStart+4) != '0') && (sbRe.charAt(trioStart+4) == sbRe.charAt(trioStart+9)))
            || ((sbRe.charAt(trioStart+9) != '0') && (sbRe.charAt(trioStart+9) == sbRe.charAt(trioStart+14)))
            || ((sbRe.charAt(trioStart+14) != '0') && (sbRe.charAt(trioStart+14) == sbRe.charAt(trioStart+4))))
            {
               try
               {
                  int r1 = (int)(Math.random()*4)+1;
                  if (sbRe.charAt(trioStart+4) != '0')
                     sbRe.setCharAt(trioStart+4, Expression.getDigitChar(r1));

                  int r2 = (int)(Math.random()*4)+1;
                  if (sbRe.charAt(trioStart+9) != '0')
                  {
                     // Moves r2 one step round the cycle away from r1. For example, r1 = 4 and r2
                     // = 4 gives 4 % 4 + 1 = 1.
                     if (r2 == r1) r2 = (r1 % 4) +1;
                     sbRe.setCharAt(trioStart+9, Expression.getDigitChar(r2));
                  }

                  int r3 = (int)(Math.random()*4)+1;
                  if (sbRe.charAt(trioStart+14) != '0')
                  {
                     // At most two of the four values are excluded, so the loop ends within two
                     // steps. For example, r1 = 2, r2 = 3 and r3 = 2 steps to 3 and then to 4.
                     while ((r3 == r1) || (r3 == r2))
                        r3 = (r3 % 4) +1;
                     sbRe.setCharAt(trioStart+14, Expression.getDigitChar(r3));
                  }
               }
               catch (Exception e) { e.printStackTrace();}
               corrReq = true;
            }
         }
         return corrReq;
    }


    // allow only one of two rows per engine column; the newly set row wins
    boolean assureDualToggle(int cPos)
    {
         // Two rows five apart in one engine column. If both are set, the row that was already set
         // in sbReEx is cleared, leaving the newly set one. If the first row was set before, it is
         // the one cleared.
         if (!(sbRe.charAt(cPos) == '_') && !(sbRe.charAt(cPos+5) == '_'))
         {
               if (! (sbReEx.charAt(cPos) == '_'))
                  sbRe.setCharAt(cPos, '_');
               else
                  sbRe.setCharAt(cPos+5, '_');
               return true;
         }
         return false;
    }

    // two-row variant of checkTheTrio
    boolean checkTheDuet(int duetStart)
    {
         // Applies checkTheTrio's rules to two rows, whose digits sit at duetStart+4 and +9.
         boolean corrReq = false;
         if (assureDualToggle(duetStart+0)) corrReq = true;
         if (assureDualToggle(duetStart+1)) corrReq = true;
         if (assureDualToggle(duetStart+2)) corrReq = true;
         if (assureDualToggle(duetStart+3)) corrReq = true;
         if (!(sbRe.charAt(duetStart+4) == '0') || !(sbRe.charAt(duetStart+9) == '0'))
         {
            if (!sbRe.substring(duetStart,duetStart+4).equals("____")
                  || !sbRe.substring(duetStart+5,duetStart+9).equals("____"))
            {
               if ((sbReEx.charAt(duetStart+4) == '0') && (sbReEx.charAt(duetStart+9) == '0'))
               {
                  sbRe.replace(duetStart, duetStart+4, "____");
                  sbRe.replace(duetStart+5, duetStart+9, "____");
               }
               else
               {
                  sbRe.setCharAt(duetStart+4, '0');
                  sbRe.setCharAt(duetStart+9, '0');
               }
               corrReq = true;
            }
            if (((sbRe.charAt(duetStart+4) != '0') && (sbRe.charAt(duetStart+4) == sbRe.charAt(duetStart+9))))
            {
               try
               {
                  // Adds 0, 1 or 2 to the first digit d and wraps into 1 to 4, which always gives
                  // a value other than d. For d = 3, the results are 4, 1 or 2.
                  sbRe.setCharAt(duetStart+9, Expression.getDigitChar(((Integer.parseInt(sbRe.substring(duetStart+4,duetStart+5)) + (int)(Math.random()*3)) % 4)+1));
               }
               catch (Exception e) { e.printStackTrace();}
               corrReq = true;
            }
         }
         return corrReq;
    }



   ////////////////////////////////////////////
   // Receive Audit

   void checkGlobSelfInduced()
   {
      // Each of the three blocks acts only when its shared value reports an update.
      if (Glob.qs[Glob.qsMfSelfInduced].isUpdated())
      {
         // sbReEx must be saved before sbRe is overwritten, because the toggle checks compare the
         // new value with this previous one.
         sbReEx.delete(0, sbReEx.length()).append(sbRe.toString());
         sbRe.delete(0, sbRe.length()).append(Glob.qs[Glob.qsMfSelfInduced].transfer(null, 'r', 0).toString());
         // The non-short-circuit | makes all four checks run, so every group is corrected in one
         // pass. The groups start at 0 (rows 0, 5 and 10), 15, 25 and 35.
         if (checkTheTrio(0) | checkTheDuet(12+3) | checkTheDuet(12+10+3) | checkTheDuet(12+2*10+3))
         {
            // Only a non-client writes the corrected string back. Either way, this pass returns
            // without loading the rows, so they are not loaded with the uncorrected combination.
            if (Network.notClient())
               Glob.qs[Glob.qsMfSelfInduced].transfer(sbRe.toString(), 'w', 1);
            return;
         }
         qA.process(sbRe);
         qB.process(sbRe);
         qC.process(sbRe);
         qD.process(sbRe);
         qE.process(sbRe);
         qF.process(sbRe);
         qG.process(sbRe);
      }
      if (Glob.qi[Glob.qiMfSelfInduced].isUpdated())
      {
         // qiBits keeps the last value read from the shared integer.
         qiBits = Glob.qi[Glob.qiMfSelfInduced].transfer(0, 'r', 0);
         boolean b = (qiBits & FAIL_PACK2) != 0;
         // Applied only on change. setSelected then fires the checkbox listener, which reads the
         // bits first, so its write leaves this bit as it already is.
         if (CabinPress.pack2TripFail != b)
         {
            CabinPress.pack2TripFail = b;
            cbFailPack2.setSelected(b);
         }
         b = (qiBits & FAIL_APDISC) != 0;
         if (AfdsHub.apDiscFail != b)
         {
            AfdsHub.apDiscFail = b;
            cbFailApDisc.setSelected(b);
         }
         b = (qiBits & FAIL_GA) != 0;
         if (AfdsHub.gaFail != b)
         {
            AfdsHub.gaFail = b;
            cbFailGa.setSelected(b);
         }
      }

      if (Glob.qi[Glob.qiStartAttempts].isUpdated())
      {
         // Four decimal digits, with engine 1 in the thousands: 2345 gives att1 = 2, att2 = 3,
         // att3 = 4 and att4 = 5. Each digit is clamped to 2 to 5, so 0 becomes 2 and 9 becomes 5.
         int i = Glob.qi[Glob.qiStartAttempts].transfer(0, 'r', 0);
         att1 = i / 1000;
         att2 = (i % 1000) /100;
         att3 = (i % 100) /10;
         att4 = i % 10;
       	if      (att1 < 2) att1 = 2; // 2 minimum
       	else if (att1 > 5) att1 = 5;
       	if      (att2 < 2) att2 = 2; // 2 minimum
       	else if (att2 > 5) att2 = 5;
       	if      (att3 < 2) att3 = 2; // 2 minimum
       	else if (att3 > 5) att3 = 5;
       	if      (att4 < 2) att4 = 2; // 2 minimum
       	else if (att4 > 5) att4 = 5;
         // The attEx fields start at 0 and a clamped value is at least 2, so the first update
         // always reaches the menus and engines. Later updates pass only changed engines. 5 is
         // shown as "R".
         if (attEx1 != att1)
         {
      	   attEx1 = att1;
      	   men1.selectPsxItem(att1 == 5? "R": ""+att1);
      	   EngineAccessories.acc1.attemptsRequired = att1;
      	}
         if (attEx2 != att2)
         {
      	   attEx2 = att2;
      	   men2.selectPsxItem(att2 == 5? "R": ""+att2);
      	   EngineAccessories.acc2.attemptsRequired = att2;
      	}
         if (attEx3 != att3)
         {
      	   attEx3 = att3;
      	   men3.selectPsxItem(att3 == 5? "R": ""+att3);
      	   EngineAccessories.acc3.attemptsRequired = att3;
      	}
         if (attEx4 != att4)
         {
      	   attEx4 = att4;
      	   men4.selectPsxItem(att4 == 5? "R": ""+att4);
      	   EngineAccessories.acc4.attemptsRequired = att4;
      	}
      }
   }

   StringBuilder sbS = new StringBuilder();
   /**
    * Patches one engine flag of one row in the current shared string. Selecting stores 'x' and
    * zeroes the row's any digit, so a flag and a digit are not both set in one row; deselecting
    * stores '_'. Conflicts with other rows are left for checkGlobSelfInduced. synchronized keeps
    * two callers from sharing sbS at once.
    */
   private synchronized void sendGlobAllQuadros(int row, int plus, int evi)
   {
      try
      {
         sbS.delete(0, sbS.length()).append(Glob.qs[Glob.qsMfSelfInduced].transfer(null, 'r', 0).toString());
         if (evi == ItemEvent.SELECTED)
         {
            sbS.setCharAt(row+plus, 'x');
            sbS.setCharAt(row+4, '0');
         }
         else
            sbS.setCharAt(row+plus, '_');
         Glob.qs[Glob.qsMfSelfInduced].transfer(sbS.toString(), 'w', 1);
      }
      catch (Exception e) { e.printStackTrace();}
   }


   StringBuilder sbHotSt = new StringBuilder();
   /**
    * Clears the hot-start flag in row 15: id 1 to 4 maps to positions 15 to 18. Position 19, the
    * row's any digit, is reset to 0 as well.
    */
   void delHotSt(int id)
   {
      try
      {
         sbHotSt.delete(0, sbHotSt.length()).append(Glob.qs[Glob.qsMfSelfInduced].transfer(null, 'r', 0).toString());
         sbHotSt.setCharAt(14+id, '_');
         sbHotSt.setCharAt(19, '0');
         Glob.qs[Glob.qsMfSelfInduced].transfer(sbHotSt.toString(), 'w', 1);
      }
      catch (Exception e) { e.printStackTrace();}
   }

   StringBuilder sbHungSt = new StringBuilder();
   /**
    * Clears the hung-start flag in row 20: id 1 to 4 maps to positions 20 to 23. Position 24, the
    * row's any digit, is reset to 0.
    */
   void delHungSt(int id)
   {
      try
      {
         sbHungSt.delete(0, sbHungSt.length()).append(Glob.qs[Glob.qsMfSelfInduced].transfer(null, 'r', 0).toString());
         sbHungSt.setCharAt(19+id, '_');
         sbHungSt.setCharAt(24, '0');
         Glob.qs[Glob.qsMfSelfInduced].transfer(sbHungSt.toString(), 'w', 1);
      }
      catch (Exception e) { e.printStackTrace();}
   }

   StringBuilder sbRepAll = new StringBuilder();

	/**
	 * Writes the string with all flags '_' and all digits 0, which matches sbRe's initial value,
	 * and clears every miscellaneous bit. Start attempts are not changed.
	 */
	void repairAllMalfunctions()
	{
      try
      {
        Glob.qs[Glob.qsMfSelfInduced].transfer("____0____0____0____0____0____0____0____0____0____0____0_", 'w', 1);
      }
      catch (Exception e) { e.printStackTrace();}
      Glob.qi[Glob.qiMfSelfInduced].transfer(0, 'w', 1);
	}

   /**
    * Bit masks within the shared integer at Glob.qiMfSelfInduced.
    */
   static final int FAIL_PACK2 = 0x0001;
   static final int FAIL_APDISC = 0x0002;
   static final int FAIL_GA = 0x0004;
   static int qiBits = 0x0000;

   /**
    * att1 to att4 hold the latest decoded attempts per engine; attEx1 to attEx4 hold the values
    * last pushed to the menus and engines.
    */
   static int att1, att2, att3, att4;
   static int attEx1, attEx2, attEx3, attEx4;

	void setAttempts(int e, int v)
	{
   	int i = Glob.qi[Glob.qiStartAttempts].transfer(0, 'r', 0);
      // Replaces digit e of the four-digit value with v: e 1 is the thousands digit, and any e
      // other than 1 to 3 is the units digit. Example: i = 2345, e = 2, v = 5 gives 2000 + 500 +
      // 45 = 2545.
      if (e == 1) i = v *1000 + i%1000;
      else
      if (e == 2) i = i/1000*1000 + v *100 + i%100;
      else
      if (e == 3) i = i/100*100 + v *10 + i%10;
      else
   	   i = i/10*10 + v;
      Glob.qi[Glob.qiStartAttempts].transfer(i, 'w', 1);
	}
}
