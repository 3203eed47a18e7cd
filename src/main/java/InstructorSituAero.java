/*
 * Builds a scrollable instructor page of sliders and check boxes that set the simulated aircraft's
 * situation: true airspeed, altitude, heading, stabilizer trim, center of gravity, fuel quantity
 * and zero fuel weight. Each slider's change listener converts the slider value and either calls
 * into Aerodynamics, WgtBal and Fuel or writes through a Glob.qi entry with transfer(value,'w',1).
 * The set methods work the other way, moving a slider to match the simulation while a per-slider
 * inhibit flag stops the listener from writing that value back. The three check boxes share one
 * flag word in Glob.qi[Glob.qiAeroCkBxs], using bits 1, 2 and 4. When that word is marked updated,
 * runModerato copies its bits into Core, WgtBal and Aerodynamics and back onto the boxes.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class InstructorSituAero {

	/**
	 * Prefixes joined to label text so Swing renders it as HTML; the tags are left open.
	 */
	static final String SMALL = "<html><small><font color=#002060> ";
	static final String REDBOLD = "<html><font color=#600000><b> ";
	static final String REDREG = "<html><font color=#600000> ";


	PSlider sliderHdg = new PSlider(0,360,10);
	PSlider sliderStab = new PSlider(1,0,300,140);
	PSlider sliderCg = new PSlider(1,0,245,125);
	PSlider sliderFuelWt = new PSlider(1,0,193,100);
	PSlider sliderZfw = new PSlider(1,400,600,490);
	PSlider sliderAirspeed = new PSlider(1,0,600,200);
	PSlider sliderAltitude = new PSlider(1,0,450,100);
	
	/**
	 * Kept as fields so setKgsLbs can switch both captions between kg and lb.
	 */
	PLabel labWtUnit1 = new PLabel(SMALL+"x 1000 kg");
	PLabel labWtUnit2 = new PLabel(SMALL+"x 1000 kg");

	/**
	 * Each flag is true only while a set method moves its slider from code; the matching listener
	 * tests it so a value that came from the simulation is not sent back as instructor input.
	 */
	boolean inhibitAirspeedOutput, inhibitAltitudeOutput, inhibitHdgOutput,
	 inhibitStabOutput, inhibitCgOutput, inhibitFuelWtOutput, inhibitZfwOutput;

	/**
	 * The component that displays this page; it wraps every panel built in the constructor.
	 */
	JScrollPane scrollPane;
	
	PCheckBox cboxCalAltOn=new PCheckBox("Altitude indicators with OAT error");
	PCheckBox cboxCgByFuelOn, cboxFifthEngine;
	


	//********************************************************************************
	//*                          Initialize window                                   *
	//********************************************************************************

	InstructorSituAero () {

		// The listener fields are declared further down but are initialized before this
		// constructor body runs, so they are non-null here.
		cboxCalAltOn.addItemListener(listenCalAltOn);
		cboxCalAltOn.setToolTipText
			("<html>Internet ATC may require this to be off.<br>" +
			 "If <b>on</b> (realistic mode), flightdeck instruments show<br>" +
			 "a higher altitude when OAT is colder than ISA,<br>" +
			 "and a lower altitude when warmer than ISA.<br>" +
			 "The error will not occur in the upper airspace.");

		cboxCgByFuelOn = new PCheckBox("CG varies with fuel distribution");
		cboxCgByFuelOn.addItemListener(listenCgByFuelOn);
		cboxCgByFuelOn.setToolTipText
			("Center of gravity varies with fuel distribution in tanks");

		cboxFifthEngine = new PCheckBox("5th engine installed");
		cboxFifthEngine.addItemListener(listenFifthEngine);
		cboxFifthEngine.setToolTipText
			("<html>Spare engine is installed under left wing, and<br>" +
			 "systems are in spare engine carriage mode.<br>" +
			 "<b>Note:</b> CF6 engines cannot be carried.");

		sliderHdg.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (! inhibitHdgOutput) {
					int hdg = ((PSlider)e.getSource()).getValue();
					// 0.017453292 is pi/180, so radians become degrees; the result is the current
					// target heading shifted by how far the slider sits from longiHdg, e.g. target
					// 90, longiHdg 80 and slider 100 give 110.
					hdg = Math.round((float)Aerodynamics.targTrueHeading/0.017453292f
					 + (hdg - Aerodynamics.longiHdg/0.017453292f));
					// Java's % keeps the sign, so adding 360 and taking % again brings any result
					// above -360 into 0..359, e.g. -10 becomes 350 and 370 becomes 10.
					hdg = hdg % 360;
					hdg = hdg + 360;
					hdg = hdg % 360; 
					Aerodynamics.setTrueHeading(hdg);
					// Copies the target into trueHeading so both hold the same value before
					// lateralProgress runs.
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					Aerodynamics.lateralProgress();
				}
			}
		});

		sliderHdg.setPaintTicks(true);
		sliderHdg.setMinorTickSpacing(10);
		sliderHdg.setMajorTickSpacing(30);
		sliderHdg.setValueIsAdjusting(false);
		sliderHdg.setPaintLabels(true);
		Hashtable<Integer,PLabel> hdgTable = new Hashtable<Integer,PLabel>();
		hdgTable.put(new Integer(0), new PLabel("000"));
		hdgTable.put(new Integer(90), new PLabel("090"));
		hdgTable.put(new Integer(180), new PLabel("180"));
		hdgTable.put(new Integer(270), new PLabel("270"));
		hdgTable.put(new Integer(360), new PLabel("360"));
		sliderHdg.setLabelTable(hdgTable);

		sliderStab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (! inhibitStabOutput) {
					// Slider steps are 50 trim counts, reversed: 0 gives 15000, 140 gives 8000 and
					// 300 gives 0; the clamp keeps out-of-range values within 0..15000.
					int trim = 15000 - ((PSlider)e.getSource()).getValue()*50;
					if (trim > 15000) trim = 15000;
					else if (trim < 0) trim = 0;
					Glob.qi[Glob.qiStabTrim].transfer(trim, 'w', 1);
				}
			}
		});
		
		sliderStab.setPaintTicks(false);
		sliderStab.setValueIsAdjusting(false);
		sliderStab.setPaintLabels(true);
		Hashtable<Integer,PLabel> stabTable = new Hashtable<Integer,PLabel>();
		// Label keys are placed one by one and are not evenly spaced, so they do not follow the
		// 50-per-step formula exactly.
		stabTable.put(new Integer(0),   new PLabel("-15"));
		stabTable.put(new Integer(20),  new PLabel("-14"));
		stabTable.put(new Integer(38),  new PLabel("-"));
		stabTable.put(new Integer(58),  new PLabel("-12"));
		stabTable.put(new Integer(79),  new PLabel("-"));
		stabTable.put(new Integer(99),  new PLabel("-10"));
		stabTable.put(new Integer(121), new PLabel("-"));
		stabTable.put(new Integer(142), new PLabel("-8"));
		stabTable.put(new Integer(165), new PLabel("-"));
		stabTable.put(new Integer(187), new PLabel("-6"));
		stabTable.put(new Integer(208), new PLabel("-"));
		stabTable.put(new Integer(228), new PLabel("-4"));
		stabTable.put(new Integer(248), new PLabel("-"));
		stabTable.put(new Integer(267), new PLabel("-2"));
		stabTable.put(new Integer(284), new PLabel("-"));
		stabTable.put(new Integer(300), new PLabel("-0"));
		sliderStab.setLabelTable(stabTable);

		sliderCg.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (! inhibitCgOutput)
				 WgtBal.setCg(330 - ((PSlider)e.getSource()).getValue());
			}
		});

		sliderCg.setPaintTicks(true);
		sliderCg.setMinorTickSpacing(10);
		sliderCg.setMajorTickSpacing(20);
		sliderCg.setValueIsAdjusting(false);
		sliderCg.setPaintLabels(true);
		Hashtable<Integer,PLabel> cgTable = new Hashtable<Integer,PLabel>();
		// Each label sits 20 slider steps apart, which is 2.0 % MAC on the reversed scale.
		cgTable.put(new Integer(0),   new PLabel("33.0"));
		cgTable.put(new Integer(20),  new PLabel("31.0"));
		cgTable.put(new Integer(40),  new PLabel("29.0"));
		cgTable.put(new Integer(60),  new PLabel("27.0"));
		cgTable.put(new Integer(80),  new PLabel("25.0"));
		cgTable.put(new Integer(100), new PLabel("23.0"));
		cgTable.put(new Integer(120), new PLabel("21.0"));
		cgTable.put(new Integer(140), new PLabel("19.0"));
		cgTable.put(new Integer(160), new PLabel("17.0"));
		cgTable.put(new Integer(180), new PLabel("15.0"));
		cgTable.put(new Integer(200), new PLabel("13.0"));
		cgTable.put(new Integer(220), new PLabel("11.0"));
		cgTable.put(new Integer(245), new PLabel(" 8.5"));
		sliderCg.setLabelTable(cgTable);

		sliderFuelWt.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (! inhibitFuelWtOutput) {
					// Multiplies by 10,000, undoing the 0.0001 factor setKgsLbs uses to set this
					// slider from Fuel.totalQty; the tank lags are reset and the FMC is notified
					// after each new distribution.
					Fuel.distribute(((PSlider)e.getSource()).getValue()*1.e4f);
					Fuel.resetAllLag();
					FmcProgress2.instructorEvent();
				}
			}
		});

		sliderFuelWt.setPaintTicks(true);
		sliderFuelWt.setMinorTickSpacing(5);
		sliderFuelWt.setMajorTickSpacing(20);
		sliderFuelWt.setValueIsAdjusting(false);
		sliderFuelWt.setPaintLabels(true);
		PPanel panelFuelWeightLabel = new PPanel();
		PPanel panelFuelWeightLabelSqueezeMid = new PPanel();
		// The inner ten-row grid pads the caption with blank rows, and the outer three-row grid
		// adds empty panels above and below, so the caption sits in the middle beside its slider.
		panelFuelWeightLabel.setLayout(new GridLayout(0,1));
		panelFuelWeightLabelSqueezeMid.setLayout(new GridLayout(0,1));
		panelFuelWeightLabelSqueezeMid.add(new PLabel(""));
		panelFuelWeightLabelSqueezeMid.add(new PLabel(""));
		panelFuelWeightLabelSqueezeMid.add(new PLabel(""));
		panelFuelWeightLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>Fuel"));
		panelFuelWeightLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>quan-"));
		panelFuelWeightLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>tity"));
		panelFuelWeightLabelSqueezeMid.add(labWtUnit1);
		panelFuelWeightLabelSqueezeMid.add(new PLabel(""));
		panelFuelWeightLabelSqueezeMid.add(new PLabel(""));
		panelFuelWeightLabelSqueezeMid.add(new PLabel(""));
		panelFuelWeightLabel.add(new PPanel());
		panelFuelWeightLabel.add(panelFuelWeightLabelSqueezeMid);
		panelFuelWeightLabel.add(new PPanel());

		sliderZfw.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (! inhibitZfwOutput) {
					// The slider is in thousands, so 490 with Option.lbsFac at 1 writes 490000;
					// the product is rounded to an int before transfer.
					Glob.qi[Glob.qiTrueZfw].transfer(
					 Math.round(((PSlider)e.getSource()).getValue()*1.e3f*Option.lbsFac), 'w', 1);
				}
			}
		});

		sliderZfw.setPaintTicks(true);
		sliderZfw.setMinorTickSpacing(2);
		sliderZfw.setMajorTickSpacing(10);
		sliderZfw.setValueIsAdjusting(false);
		sliderZfw.setPaintLabels(true);
		PPanel panelZfwLabel = new PPanel();
		PPanel panelZfwLabelSqueezeMid = new PPanel();
		panelZfwLabelSqueezeMid.setLayout(new GridLayout(0,1));
		panelZfwLabel.setLayout(new GridLayout(0,1));
		panelZfwLabelSqueezeMid.add(new PLabel(""));
		panelZfwLabelSqueezeMid.add(new PLabel(""));
		panelZfwLabelSqueezeMid.add(new PLabel(""));
		panelZfwLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>Zero"));
		panelZfwLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>fuel"));
		panelZfwLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>weight"));
		panelZfwLabelSqueezeMid.add(labWtUnit2);
		panelZfwLabelSqueezeMid.add(new PLabel(""));
		panelZfwLabelSqueezeMid.add(new PLabel(""));
		panelZfwLabelSqueezeMid.add(new PLabel(""));
		panelZfwLabel.add(new PPanel());
		panelZfwLabel.add(panelZfwLabelSqueezeMid);
		panelZfwLabel.add(new PPanel());

		sliderAirspeed.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (! inhibitAirspeedOutput)
				 Aerodynamics.setTrueAirspeed(((PSlider)e.getSource()).getValue());
			}
		});

		sliderAirspeed.setPaintTicks(true);
		sliderAirspeed.setMinorTickSpacing(10);
		sliderAirspeed.setMajorTickSpacing(50);
		sliderAirspeed.setValueIsAdjusting(false);
		sliderAirspeed.setPaintLabels(true);
		PPanel panelAirspeedLabel = new PPanel();
		PPanel panelAirspeedLabelSqueezeMid = new PPanel();
		panelAirspeedLabelSqueezeMid.setLayout(new GridLayout(0,1));
		panelAirspeedLabel.setLayout(new GridLayout(0,1));
		panelAirspeedLabelSqueezeMid.add(new PLabel(""));
		panelAirspeedLabelSqueezeMid.add(new PLabel(""));
		panelAirspeedLabelSqueezeMid.add(new PLabel(""));
		panelAirspeedLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>True"));
		panelAirspeedLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>air-"));
		panelAirspeedLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>speed"));
		panelAirspeedLabelSqueezeMid.add(new PLabel(SMALL+"knots"));
		panelAirspeedLabelSqueezeMid.add(new PLabel(""));
		panelAirspeedLabelSqueezeMid.add(new PLabel(""));
		panelAirspeedLabelSqueezeMid.add(new PLabel(""));
		panelAirspeedLabel.add(new PPanel());
		panelAirspeedLabel.add(panelAirspeedLabelSqueezeMid);
		panelAirspeedLabel.add(new PPanel());

		sliderAltitude.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (! inhibitAltitudeOutput)
				 Aerodynamics.setTrueAltitude(100 * ((PSlider)e.getSource()).getValue());
			}
		});

		sliderAltitude.setPaintTicks(true);
		sliderAltitude.setMinorTickSpacing(10);
		sliderAltitude.setMajorTickSpacing(50);
		sliderAltitude.setValueIsAdjusting(false);
		sliderAltitude.setPaintLabels(true);
		PPanel panelAltitudeLabel = new PPanel();
		PPanel panelAltitudeLabelSqueezeMid = new PPanel();
		panelAltitudeLabelSqueezeMid.setLayout(new GridLayout(0,1));
		panelAltitudeLabel.setLayout(new GridLayout(0,1));
		panelAltitudeLabelSqueezeMid.add(new PLabel(""));
		panelAltitudeLabelSqueezeMid.add(new PLabel(""));
		panelAltitudeLabelSqueezeMid.add(new PLabel(""));
		panelAltitudeLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>True"));
		panelAltitudeLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>alti-"));
		panelAltitudeLabelSqueezeMid.add(new PLabel("<html><font color=#003570><b>tude"));
		panelAltitudeLabelSqueezeMid.add(new PLabel(SMALL+"x 100 ft"));
		panelAltitudeLabelSqueezeMid.add(new PLabel(""));
		panelAltitudeLabelSqueezeMid.add(new PLabel(""));
		panelAltitudeLabelSqueezeMid.add(new PLabel(""));
		panelAltitudeLabel.add(new PPanel());
		panelAltitudeLabel.add(panelAltitudeLabelSqueezeMid);
		panelAltitudeLabel.add(new PPanel());

		PPanel panelAll = new PPanel();
			PPanel panelLeft = new PPanel();
			PPanel panelMid = new PPanel();
				PPanel panelMidTop = new PPanel();
				PPanel panelMidBot = new PPanel();
			PPanel panelRight = new PPanel();
				PPanel panelCgStabLabels = new PPanel();
				PPanel panelHdgLabels = new PPanel();
				PPanel panelChkBxs = new PPanel();

		// Custom scroll bars set how far one arrow click scrolls: 12 pixels vertically, 40
		// horizontally.
		scrollPane = new JScrollPane(panelAll);
		scrollPane.setPreferredSize(new Dimension(820,600));
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);
		jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);

		// GridLayout(1,0) is one row with any number of columns; GridLayout(0,1) is one column
		// with any number of rows.
		panelAll.setLayout(new GridLayout(1,0));
		panelLeft.setLayout(new GridLayout(1,0));
		panelMid.setLayout(new GridLayout(0,1));
		panelMidTop.setLayout(new GridLayout(0,1));
		panelMidBot.setLayout(new GridLayout(1,0));
		panelRight.setLayout(new GridLayout(1,0));
		// Two columns so the stabilizer and CG captions line up over their sliders, which are
		// added to panelMidBot in the same order.
		panelCgStabLabels.setLayout(new GridLayout(0,2));
		panelHdgLabels.setLayout(new GridLayout(0,1));
		panelChkBxs.setLayout(new GridLayout(0,1));

		panelAll.setBorder(BorderFactory.createEmptyBorder(10,10,10,0));
		panelMid.setBorder(BorderFactory.createEmptyBorder(15,0,0,10));

		// squeeze hdg slider closer to cb
		PLabel labelHdg = new PLabel("<html><font color=#003570><b>True heading", PLabel.CENTER);
		// Bottom and top alignment pull caption and unit text together at the row boundary.
		labelHdg.setVerticalAlignment(SwingConstants.BOTTOM);
		PLabel labelHdgUnits = new PLabel((SMALL)+"degrees", PLabel.CENTER);
		labelHdgUnits.setVerticalAlignment(SwingConstants.TOP);
		panelHdgLabels.add(labelHdg);
		panelHdgLabels.add(labelHdgUnits);
		// The top border pushes the heading caption down toward its slider.
		panelHdgLabels.setBorder(BorderFactory.createEmptyBorder(45,0,0,0));

		// build groupbox for check boxes
		panelChkBxs.add(cboxFifthEngine);
		panelChkBxs.add(cboxCalAltOn);
		panelChkBxs.add(cboxCgByFuelOn);

		// The boxes get the panel's color too, so the group shows as one shaded block.
		panelChkBxs.setBackground(new Color(219,222,226));
		cboxCalAltOn.setBackground(new Color(219,222,226));
		cboxCgByFuelOn.setBackground(new Color(219,222,226));
		cboxFifthEngine.setBackground(new Color(219,222,226));

		panelMidTop.add(panelChkBxs);
		panelMidTop.add(panelHdgLabels);
		panelMidTop.add(sliderHdg);

		panelAll.add(panelLeft);
		panelAll.add(panelMid);
		panelAll.add(panelRight);

		PLabel labelStab = new PLabel("<html><font color=#003570><b>Stabilizer", PLabel.CENTER);
		PLabel labelCg = new PLabel("<html><font color=#003570><b>Center of gravity", PLabel.CENTER);
		labelStab.setVerticalAlignment(SwingConstants.BOTTOM);
		labelCg.setVerticalAlignment(SwingConstants.BOTTOM);
		panelCgStabLabels.add(labelStab);
		panelCgStabLabels.add(labelCg);
		PLabel labelStabUnits = new PLabel((SMALL)+"trim units", PLabel.CENTER);
		PLabel labelCgUnits = new PLabel((SMALL)+"% MAC", PLabel.CENTER);
		labelStabUnits.setVerticalAlignment(SwingConstants.TOP);
		labelCgUnits.setVerticalAlignment(SwingConstants.TOP);
		panelCgStabLabels.add(labelStabUnits);
		panelCgStabLabels.add(labelCgUnits);
		panelMidTop.add(panelCgStabLabels);

		panelMidBot.add(sliderStab);
		panelMidBot.add(sliderCg);

		panelMid.add(panelMidTop);
		panelMid.add(panelMidBot);

		panelLeft.add(sliderAirspeed);
		panelLeft.add(panelAirspeedLabel);
		panelLeft.add(sliderAltitude);
		panelLeft.add(panelAltitudeLabel);

		panelRight.add(sliderFuelWt);
		panelRight.add(panelFuelWeightLabel);
		panelRight.add(sliderZfw);
		panelRight.add(panelZfwLabel);

		// remember displayed version of this page
		scrollPane.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) { }
			public void componentMoved(ComponentEvent e) { }
			public void componentResized(ComponentEvent e) { }
			public void componentShown(ComponentEvent e) {
				// Runs each time the scroll pane is shown, recording this page as the one last
				// displayed.
				Preferences.setInstructorPage(1,2);
			}
		});
	}



	/**
	 * Skipped while the user is dragging, so the simulation does not pull the knob out from under
	 * them; setValue fires stateChanged on this thread, so the flag is already set when the
	 * listener tests it.
	 */
	void setAirspeed(int value) {
		if (! sliderAirspeed.getValueIsAdjusting()) {
			inhibitAirspeedOutput = true;
			sliderAirspeed.setValue(value);
			inhibitAirspeedOutput = false;
		}
	}

	void setAltitude(int value) {
		if (! sliderAltitude.getValueIsAdjusting()) {
			inhibitAltitudeOutput = true;
			sliderAltitude.setValue(value);
			inhibitAltitudeOutput = false;
		}
	}

	/**
	 * Takes a value in slider terms; the reverse heading conversion is the caller's job.
	 */
	void setHdg(int value) {
		if (! sliderHdg.getValueIsAdjusting()) {
			inhibitHdgOutput = true;
			sliderHdg.setValue(value);
			inhibitHdgOutput = false;
		}
	}

	void setStab(int value) {
		if (! sliderStab.getValueIsAdjusting()) {
			inhibitStabOutput = true;
			// Inverse of the listener's mapping: 8000 gives 140; integer division truncates, so
			// 8020 also gives 140.
			sliderStab.setValue((15000 - value)/50);
			inhibitStabOutput = false;
		}
	}

	void setCg(int value) {
		if (! sliderCg.getValueIsAdjusting()) {
			inhibitCgOutput = true;
			// Same 330-minus mapping as the listener, which undoes itself, e.g. 205 gives 125.
			sliderCg.setValue(330 - value);
			inhibitCgOutput = false;
		}
	}

	/**
	 * No dragging check here; changing the maximum can clamp the current value and fire a change,
	 * which the flag blocks; a scale of 193000 with Option.lbsFac at 1 gives 193.
	 */
	void setFuelScale(int scale) {
		inhibitFuelWtOutput = true;
		sliderFuelWt.setMaximum(Math.round(scale/Option.lbsFac*0.001f));
		inhibitFuelWtOutput = false;
	}

	/**
	 * Expects the value already in slider units, the same scale setKgsLbs uses.
	 */
	void setFuelQty(int qty) {
		if (! sliderFuelWt.getValueIsAdjusting()) {
			inhibitFuelWtOutput = true;
			sliderFuelWt.setValue(qty);
			inhibitFuelWtOutput = false;
		}
	}

	/**
	 * Value is in thousands of the unit currently shown on the slider.
	 */
	void setZfw(int zfw) {
		if (! sliderZfw.getValueIsAdjusting()) {
			inhibitZfwOutput = true;
			sliderZfw.setValue(zfw);
			inhibitZfwOutput = false;
		}
	}

	/**
	 * The ZFW minimum marks which units are on screen (160 for kg, 350 for lb), so a repeat call
	 * with the same units changes nothing; the initial minimum of 400 matches neither, so the
	 * first call always rescales.
	 */
	void setKgsLbs(float unitFactor) {
		if (unitFactor == 1.0f) {
			// Kg branch: e.g. WgtBal.zfw of 220000 with Option.lbsFac at 1 puts the ZFW slider at
			// 220 within 160..290.
			if (sliderZfw.getMinimum() != 160) {
				inhibitZfwOutput = true;
				sliderZfw.setMinimum(160);
				sliderZfw.setMaximum(290);
				sliderZfw.setValue(Math.round(WgtBal.zfw*0.001f/Option.lbsFac));
				inhibitZfwOutput = false;

				inhibitFuelWtOutput = true;
				sliderFuelWt.setMinimum(0);
				// Fuel is rescaled under its own flag so moving the knob does not redistribute
				// fuel.
				sliderFuelWt.setMaximum(Math.round(0.001f*Fuel.totalFuelLimit));
				sliderFuelWt.setValue(Math.round(0.0001f*Fuel.totalQty/Option.lbsFac));
				inhibitFuelWtOutput = false;

				labWtUnit1.setText("<html><small><font color=#002060> x 1000 kg");
				labWtUnit2.setText("<html><small><font color=#002060> x 1000 kg");
			}
		}
		else {
			// Lb branch: ZFW range becomes 350..640, and the fuel maximum is multiplied by
			// unitFactor.
			if (sliderZfw.getMinimum() != 350) {
				inhibitZfwOutput = true;
				sliderZfw.setMinimum(350);
				sliderZfw.setMaximum(640);
				sliderZfw.setValue(Math.round(WgtBal.zfw*0.001f));
				inhibitZfwOutput = false;
	
				inhibitFuelWtOutput = true;
				sliderFuelWt.setMinimum(0);
				sliderFuelWt.setMaximum(Math.round(0.001f*unitFactor*Fuel.totalFuelLimit));
				sliderFuelWt.setValue(Math.round(0.0001f*Fuel.totalQty));
				inhibitFuelWtOutput = false;

				labWtUnit1.setText("<html><small><font color=#002060> x 1000 lb");
				labWtUnit2.setText("<html><small><font color=#002060> x 1000 lb");
			}
		}
	}

	void testFifthEng() {
		// When engineModel is 0 the box is disabled, and, unless this side is a network client,
		// bit 4 is cleared in the shared flag word.
		if (Option.engineModel == 0) {  // CF6
			cboxFifthEngine.setEnabled(false);
			if (Network.notClient())
			 Glob.qi[Glob.qiAeroCkBxs].transfer
			  (Glob.qi[Glob.qiAeroCkBxs].transfer(0,'r',0) & 0x7fffffff-4, 'w', 1);
		}
		else
		 cboxFifthEngine.setEnabled(true);
	}



	//********************************************************************************
	//*                          Event handlers                                      *
	//********************************************************************************

	ItemListener listenCalAltOn = new ItemListener() {
		// Each listener reads the whole flag word, changes only its own bit and writes it back,
		// leaving the other boxes' bits as they were.
		public void itemStateChanged(ItemEvent e) {
			int flags = Glob.qi[Glob.qiAeroCkBxs].transfer(0,'r',0);
			if (e.getStateChange() == ItemEvent.SELECTED)
			 Glob.qi[Glob.qiAeroCkBxs].transfer(flags | 1, 'w', 1);
			else
			 Glob.qi[Glob.qiAeroCkBxs].transfer(flags & 0x7fffffff-1, 'w', 1);
		}
	};

	
	ItemListener listenCgByFuelOn = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			int flags = Glob.qi[Glob.qiAeroCkBxs].transfer(0,'r',0);
			if (e.getStateChange() == ItemEvent.SELECTED)
			 Glob.qi[Glob.qiAeroCkBxs].transfer(flags | 2, 'w', 1);
			else
			 Glob.qi[Glob.qiAeroCkBxs].transfer(flags & 0x7fffffff-2, 'w', 1);
		}
	};

	
	ItemListener listenFifthEngine = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			int flags = Glob.qi[Glob.qiAeroCkBxs].transfer(0,'r',0);
			if (e.getStateChange() == ItemEvent.SELECTED)
			 Glob.qi[Glob.qiAeroCkBxs].transfer(flags | 4, 'w', 1);
			else
			 Glob.qi[Glob.qiAeroCkBxs].transfer(flags & 0x7fffffff-4, 'w', 1);
		}
	};



	//********************************************************************************
	//*                                MODERATO                                      *
	//********************************************************************************

	void runModerato() {

		// Does nothing unless the flag word is marked updated, so unchanged boxes are not reset on
		// every call.
		if (Glob.qi[Glob.qiAeroCkBxs].isUpdated()) {

			// setup checkbox flags
			int flags = Glob.qi[Glob.qiAeroCkBxs].transfer(0,'r',0);
			// Bit 1 drives the altitude OAT error and bit 2 the CG-by-fuel mode; setSelected below
			// fires the item listeners only when a box changes state, and they rewrite the bit
			// with the value it already holds.
			Core.calAltOn = ((flags & 1) != 0);
			WgtBal.cgByFuelEnabled = ((flags & 2) != 0);

			// display checkbox states
			cboxCalAltOn.setSelected(Core.calAltOn);
			
			if (WgtBal.cgByFuelEnabled) {
				// Runs the CG-by-fuel check before the box is ticked whenever bit 2 is set.
				WgtBal.checkCgByFuel();
				cboxCgByFuelOn.setSelected(true);
			}
			else cboxCgByFuelOn.setSelected(false);

			// check if 5th engine installed but engines have changed to CF6
			Aerodynamics.fifthEngine = ((flags & 4) != 0 && Option.engineModel != 0);
			// A set bit 4 with engineModel 0 shows as not installed, so the box and
			// Aerodynamics.fifthEngine both read false; FmcAppRef is then updated from the result.
			cboxFifthEngine.setSelected(Aerodynamics.fifthEngine);
			FmcAppRef.setFifthEngOps();
		}
	}
}
