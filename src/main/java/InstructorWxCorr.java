/*
 * Builds the wind and OAT corridor panel of the weather page and connects its controls to static
 * state in WeatherCorrScan. The checkbox, the random-deviation slider and the format combo box
 * each store a selection there and then call sendGlobSel. The buttons start a scan, or use one
 * button for two jobs: clearing the corridor text or loading a demo corridor, chosen by the
 * button's current label. Edits in the text area only set an edit timer in WeatherCorrScan. Most
 * controls are laid out only when Core.ex01 is true; otherwise the panel shows a single notice
 * label.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class InstructorWxCorr {
	
	/**
	 * Tooltip texts: rt is shared by the slider and its label, db belongs to the delete button and
	 * da to the checkbox.
	 */
	static String rt = "<html>Allows some values in weather model to randomly deviate from text.<br><b>At Min:</b> Wind & OAT deviations will be nearly zero.<br><b>At Max:</b> Wind may vary by max. 40\u00B0 and 10-40kt, OAT by max. 7\u00B0C.";
	static String db = "<html>The text below can be deleted<br>if the data is never embedded<br>(to reduce the size of the next<br>situation file to be saved)";
	static String da = "Data in text below will be applied to weather model";
	
	PLabel windLabel = new PLabel("Wind & OAT random deviations:   ");
	PPanel panelAll = new PPanel();
	
	PCheckBox chb = new PCheckBox("Special wind & OAT corridor embedded in planet weather model");
	/**
	 * Slider range 0 to 8, starting at 0.
	 */
	PSlider sli = new PSlider(0,8,0);
	PComboBox cmb;
	String[] format = new String[5];
	PButton buttScan, buttDel;
	PTextArea txt = new PTextArea();
	PLabel lab = new PLabel();
	
	
	boolean inhibitSlideOutput, inhibitStabOutput, inhibitCgOutput;
	
	
	
	
	// GENERATE ====================================================================================
	
	
	InstructorWxCorr()
	{
		// checkbox to enable ----------------------------------------------------------------------
		
		ItemListener listenChb = new ItemListener() {
			public void itemStateChanged(ItemEvent e) { 
				// Sets the flag to true only on SELECTED, so a deselect event turns it off. The
				// position page is reached through Core.instructor, so this handler relies on that
				// object and its situation page already existing when the box is toggled.
				WeatherCorrScan.on = e.getStateChange() == ItemEvent.SELECTED;
				WeatherCorrScan.sendGlobSel();
				Weather.startMetMapReloadTimer();
				Core.instructor.iSituation.iPosition.setFirstMet();
			}
		};
		chb.addItemListener(listenChb);  
		chb.setToolTipText(da);
		
		// random slider --------------------------------------------------------------------------- 
		
		sli.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) { 
				// Stores the raw slider position; with snapToTicks and spacing 1 it can take each
				// whole value from 0 to 8.
				WeatherCorrScan.randomSel = ((PSlider)e.getSource()).getValue();
				WeatherCorrScan.sendGlobSel();
			}	
		});
		sli.setPaintTicks(true);
		sli.setMajorTickSpacing(1);
		sli.setValueIsAdjusting(false);
		sli.setPaintLabels(true);
		sli.setSnapToTicks(true);
		// Labels only the two ends of the slider, 0 as Min and 8 as Max, so the seven ticks
		// between them stay unlabelled.
		Hashtable<Integer, PLabel> hdgTable = new Hashtable<Integer, PLabel>();
		hdgTable.put(new Integer(0), new PLabel("Min"));
		hdgTable.put(new Integer(8), new PLabel("Max"));
		sli.setLabelTable(hdgTable);
		sli.setToolTipText(rt);
		windLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		windLabel.setToolTipText(rt);
		
		// format choice box ------------------------------------------------------------------------ 
		
		String ps = Core.isMacLf ? "" : "  ";  // no padding under Mac look and feel
		format[0] = ps + "Set 6 wind records per leg";
		format[1] = ps + "Set 5 wind records per leg (4 columns)";
		format[2] = ps + "Set 5 wind records per leg (3 columns)";
		format[3] = ps + "Set 5 wind records per leg (3 columns & lat/lon)";
		format[4] = ps + "Set 4 wind records per leg";

		cmb = new PComboBox(format);
		cmb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {   
				PComboBox selectedChoice = (PComboBox) e.getSource();
				// Maps the chosen text back to its array index; for example, the third entry sets
				// formatSel to 2. If no entry matches, formatSel keeps its old value, but
				// sendGlobSel below still runs.
				if (selectedChoice.getSelectedItem().equals(format[0])) 
					WeatherCorrScan.formatSel = 0;
				else if (selectedChoice.getSelectedItem().equals(format[1])) 
					WeatherCorrScan.formatSel = 1;
				else if (selectedChoice.getSelectedItem().equals(format[2])) 
					WeatherCorrScan.formatSel = 2;
				else if (selectedChoice.getSelectedItem().equals(format[3])) 
					WeatherCorrScan.formatSel = 3;
				else if (selectedChoice.getSelectedItem().equals(format[4])) 
					WeatherCorrScan.formatSel = 4;
				WeatherCorrScan.sendGlobSel();
			}
		});
		cmb.setToolTipText("Text format to be generated by next internal weather scan");		

		// buttons ----------------------------------------------------------------------------------
		
		Action acScan = new AbstractAction("Scan and set now") { 
			public void actionPerformed(ActionEvent e) {
				WeatherCorrScan.scan();
			}
		};
		buttScan = new PButton(acScan);
		buttScan.setToolTipText("<html>Scans simulator's present internal weather along current FMC route<br>(excluding current corridor data) and generates textual data<br>that can be edited for special wind & OAT scenarios.");
		
		Action acDelete = new AbstractAction("Delete corridor") { 
			public void actionPerformed(ActionEvent e) {
				// Both branches disable the buttons, set buttActionWait to 2 and send text through
				// the same qs slot, using mode 'w' and argument 1.
				WeatherCorrScan.disableButt();
				chb.transferFocus();
				// The button's label acts as its mode flag: text starting with "D" means the
				// corridor is being deleted, and any other label means a demo corridor is being
				// loaded.
				if (buttDel.getText().startsWith("D")) { // was in Delete Corridor mode?
					WeatherCorrScan.setButtDel(true);
					WeatherCorrScan.buttActionWait = 2;
					// Clears the parse cache and the status label before sending "#" alone, a text
					// with no data rows.
					WeatherCorrParse.resetCache();
					lab.setText("");
					Glob.qs[Glob.qsWxCorridorTxt].transfer("#", 'w',1);
				} else {			 // was in reset mode
					WeatherCorrScan.setButtDel(false);
					WeatherCorrScan.buttActionWait = 2;

					// demo wind corridor
					Glob.qs[Glob.qsWxCorridorTxt].transfer( "#              21000    25000    31000    33000    35000    37000^" +
									"S45W036     25043M46 28050M48 27056M64 28053M64 27050M64 27047M64^" +
									"S40W028     27043M39 28050M48 27056M64 28053M64 27050M64 27047M64^" + 
									"S35W020     29043M36 28050M48 27056M64 28053M64 27050M64 27047M64^" + 
									"S30W012     29043M36 28050M48 27056M64 28053M64 27050M64 27047M64^" + 
									"S25W004     28043M36 27050M48 28056M64 27053M64 26050M64 28047M64^" + 
									"S20E004     27043M35 26049M47 29057M63 28053M63 27050M63 29048M63^" +
									"S15E012     26043M35 25049M46 28057M63 27054M63 26051M63 27048M63^", 'w',1);
				}
			}
		};
		buttDel = new PButton(acDelete);
		buttDel.setToolTipText(db);
		
		// corridor input field ------------------------------------------------------------------------------------
		
		CaretListener listenTxt = new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				// Caret events fire on every cursor move as well as on typing, so clicking inside
				// the text also sets the edit timer.
				WeatherCorrScan.setEditTimer();
			}
		};
		txt.addCaretListener(listenTxt);
		
		// layout ----------------------------------------------------------------------------------
		
		panelAll.setLayout(new GridBagLayout());
		panelAll.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
		// One constraints object is reused for every add. GridBagLayout copies the constraints
		// when a component is added, but every field left unchanged carries over to the next add,
		// so the order of the settings below matters.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0; 
		constraints.gridy = 0;
		constraints.gridwidth = 1; 
		constraints.gridheight = 1;
		constraints.weightx = 1f; 
		constraints.weighty = 0f;
		
		PPanel chbPanel = new PPanel();  
		chbPanel.setLayout(new GridLayout(1,0));
		// The 190-pixel right border keeps the checkbox away from the delete button in column 1.
		chbPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,190));
		chbPanel.add(chb);
		if (Core.ex01) panelAll.add(chbPanel, constraints);
		constraints.gridx = 1; 
		// Column 1 gets weight 0, so extra width goes to the checkbox column.
		constraints.weightx = 0f;
		if (Core.ex01) panelAll.add(buttDel, constraints);
		
		PPanel sliderRowPanel = new PPanel();
		PPanel sliderHolder = new PPanel();
		sliderRowPanel.setLayout(new GridLayout(1,0));
		sliderHolder.setLayout(new GridLayout(1,0));
		sliderRowPanel.add(windLabel);
		sliderHolder.add(sli);
		// In a one-row GridLayout the empty panel takes half of sliderHolder, which limits the
		// slider to half the width of its cell.
		sliderHolder.add(new PPanel());
		sliderRowPanel.add(sliderHolder);
		constraints.gridx = 0; 
		constraints.gridy = 1;
		constraints.gridwidth = 2; 
		// These insets also apply inside scanPanel, because they are not reset until the scanPanel
		// itself is added below.
		constraints.insets = new Insets(5,0,1,0);
		if (Core.ex01) panelAll.add(sliderRowPanel, constraints);
		
		PPanel scanPanel = new PPanel();  
		scanPanel.setLayout(new GridBagLayout());
		PPanel scanLabelPanel = new PPanel();  
		scanLabelPanel.setLayout(new GridLayout(1,0));
		PPanel scanRowPanel = new PPanel();  
		scanRowPanel.setLayout(new GridLayout(1,0));
		PPanel cmbPanel = new PPanel();
		cmbPanel.setLayout(new GridLayout(1,0));
		PPanel buttScanPanel = new PPanel();
		buttScanPanel.setLayout(new GridLayout(1,0));
		scanPanel.setBackground(new Color(219,222,226)); 
		scanLabelPanel.setBackground(new Color(219,222,226)); 
		scanRowPanel.setBackground(new Color(219,222,226)); 
		cmbPanel.setBackground(new Color(219,222,226)); 
		buttScanPanel.setBackground(new Color(219,222,226)); 
		// Mirrored borders (29/13 and 13/29) leave equal outer margins and a 26-pixel gap between
		// the combo box and the scan button.
		cmbPanel.setBorder(BorderFactory.createEmptyBorder(0,29,8,13));
		buttScanPanel.setBorder(BorderFactory.createEmptyBorder(0,13,8,29));
		PLabel scanLabel = new PLabel();
		scanLabel.setText("Scan planet weather model along current FMC route to set editable corridor:");
		scanLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scanLabelPanel.add(scanLabel);
		cmbPanel.add(cmb);
		buttScanPanel.add(buttScan);
		scanRowPanel.add(cmbPanel);
		scanRowPanel.add(buttScanPanel);
		// gridx is still 0 here, so both inner rows of scanPanel stack in a single column.
		constraints.gridy = 0;
		constraints.gridwidth = 1; 
		constraints.weightx = 1f;
		scanPanel.add(scanLabelPanel, constraints);
		constraints.gridy = 1;
		scanPanel.add(scanRowPanel, constraints);
		constraints.gridx = 0; 
		constraints.gridy = 2;
		constraints.gridwidth = 2;
		constraints.weightx = 0f;
		constraints.insets = new Insets(8,0,0,0);
		// The scan panel spans both columns of row 2, and the 8-pixel top inset separates it from
		// the slider row.
		if (Core.ex01) panelAll.add(scanPanel, constraints);
		
		constraints.insets = new Insets(11,0,11,0);
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		if (Core.ex01) panelAll.add(lab, constraints);
		constraints.gridx = 1;
		// A blank label fills column 1 of row 3, so the status label stays in column 0.
		if (Core.ex01) panelAll.add(new PLabel(" "), constraints);
		// A monospaced font keeps the fixed-width columns of the corridor text aligned.
		txt.setFont(new Font("Courier New", Font.PLAIN, 15));
		txt.setMargin(new Insets(12,12,12,12)); // top, left, bottom, right
		JScrollPane scrollPane = new JScrollPane(txt);
		scrollPane.setPreferredSize(new Dimension(700, 100));
		// Replacement scroll bars, so the arrow step can be set to 12 pixels vertically and 40
		// pixels horizontally.
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);
		jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);				
		scrollPane.setHorizontalScrollBar(jHbar);
		constraints.insets = new Insets(0,0,0,0);
		constraints.gridx = 0; 
		constraints.gridy = 4; 
		constraints.gridwidth = 2; 
		constraints.weightx = 1f; 
		// Row 4 is the only row with vertical weight, so the text area takes all extra height when
		// the panel grows.
		constraints.weighty = 1f;
		// Without ex01 only this notice label is added, with the constraints still set for row 4.
		if (Core.ex01) panelAll.add(scrollPane, constraints); else panelAll.add(new PLabel("Corridor tools require Aerowinx NG FMC license"));
		
		
		panelAll.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) { }
			public void componentMoved(ComponentEvent e) { }
			public void componentResized(ComponentEvent e) { }
			public void componentShown(ComponentEvent e) { 
				// Reports this panel as shown with the arguments 7 and 8; the situation tab pane
				// above reports 0,0 when it is shown.
				Preferences.setInstructorPage(7,8);
			}		
		});
	}
	
}
