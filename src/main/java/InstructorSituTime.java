/*
 * Builds the instructor page's time tab as one scrollable Swing panel, with controls for session
 * freeze, fuel flow, time acceleration, time jumps, simulated UTC daytime and season, and dusk
 * colouring, plus read-only host clock and timezone labels. User input leaves through listeners
 * and actions that write values into Glob.qi entries or call Core, EarthTime and Preferences
 * directly. Simulator state comes back through the set* methods, which move the controls and
 * recolour their panels. The slider setters raise static inhibit flags around setValue so that the
 * slider listeners return early and do not write the value back. runModerato is the periodic poll:
 * it syncs the red-dusk checkbox from its qi entry and carries out requested time jumps.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class InstructorSituTime {
	
	/**
	 * HTML prefixes put in front of label text; Swing renders a label whose text starts with
	 * <html> as HTML, so these tint, bolden or shrink whatever text follows them.
	 */
	final static String   SMALL    = "<html><small> ";
	final static String   REDBOLD  = "<html><font color=#600000><b> ";
	final static String   REDREG   = "<html><font color=#600000> ";
	final static String   REDSMALL = "<html><font color=#600000><small> ";	
	/**
	 * Background for the default state; setFuel, setSimSpeedSlider, setAllPause and setMotionStop
	 * switch their panels to a tint when not in that state and back to this colour otherwise.
	 */
	final static Color    GREYCYAN = new Color(219,222,226);         

	JScrollPane                 scrollPane;
	
	Calendar    cal          = Calendar.getInstance();
	/**
	 * Raw offset excludes daylight saving, which labelOs4 shows separately; hours and minutes are
	 * taken as absolute values and the sign is printed on its own, e.g. -19800000 ms gives
	 * offsetHrs 5 and offsetMin 30.
	 */
	long        offsetMillis = cal.getTimeZone().getRawOffset();
	int         offsetHrs    = (int) Math.abs(offsetMillis / 3600000);
	int         offsetMin    = (int) Math.abs((offsetMillis % 3600000) / 60000);

	PLabel      labelOs1		 = new PLabel("<html><font color=#204590> Operating system: <font color=#002060> "+
										       System.getProperty("os.name")+", v"+System.getProperty("os.version")+" ("+System.getProperty("os.arch")+")");
	PLabel      labelOs2		 = new PLabel("<html><font color=#204590> - System timezone:  <font color=#002060> "+
										       cal.getTimeZone().getID());
	/**
	 * Zero-pads both parts, so the -19800000 ms example prints "-05:30" and +3600000 prints
	 * "+01:00".
	 */
	PLabel      labelOs3		 = new PLabel("<html><font color=#204590> - Offset from UTC: <font color=#002060> "+
										       (offsetMillis >= 0 ? "+" : "-")+(offsetHrs < 10 ? "0" : "")+offsetHrs+(offsetMin < 10 ? ":0" : ":")+offsetMin);
	/**
	 * Filled in by the constructor with the DST hour; labelOs6 stays empty until
	 * updatePlatformInfo runs.
	 */
	PLabel      labelOs4		 = new PLabel("");
	/**
	 * Evaluated once when the object is built, so it keeps the start time while labelOs6 shows the
	 * current real UTC.
	 */
	PLabel      labelOs5		 = new PLabel("<html><font color=#204590> Simulator start (UTC): <font color=#002060> "+
										       Expression.getUtcString(EarthTime.realCal));
	PLabel      labelOs6		 = new PLabel("");

	PSlider     sliderSimSpeed = new PSlider(0,8,0);
	/**
	 * Range 0 to 2400 with labels every 300 that read as hours, so each 100 of slider value is
	 * labelled one hour; the listener passes the raw value on unchanged.
	 */
	PSlider     sliderUtc      = new PSlider(0,2400,1200);
	/**
	 * Day index 0 to 365; the label table marks month starts, and the initial 90 sits on the APR
	 * label.
	 */
	PSlider     sliderDate     = new PSlider(0,365,90);                        
	PButton     buttTimeJump, buttProfileJump;
	PCheckBox   cboxRed, cboxPause, cboxMotion;
	PRadioButton radiobFuelNorm       = new PRadioButton();        
	PRadioButton radiobFuelFast       = new PRadioButton();
	PRadioButton radiobFuelConstant   = new PRadioButton();
	PPanel       panelPauMoBot		  = new PPanel();
	PPanel       panelAllPause        = new PPanel();
	PPanel       panelMotionStop      = new PPanel();
	PPanel       panelFuelBot         = new PPanel();
	PPanel       panelSlider          = new PPanel();
	PLabel       labelEngStart        = new PLabel(REDREG+"Max 2 during engine start");
	
	/**
	 * Set only while setSimUtcSlider or setSimDateSlider moves a slider, so both the UTC and the
	 * date listeners skip their EarthTime call; one flag serves both sliders.
	 */
	static boolean inhibitSceneryBrtnessOutput;
	/**
	 * Raised by setSimSpeedSlider around its setValue so the speed listener does not write a
	 * programmatic move back to qiTimeAccel.
	 */
	static boolean inhibitSimSpeedOutput;
	
	
	
	
// Instructor page time tab	
	InstructorSituTime() {
		
		// DST_OFFSET is in milliseconds and is shown in whole hours; a zero offset prints a space
		// instead of a sign, e.g. 3600000 gives "+1" and 0 gives " 0".
		int dst            = cal.get(Calendar.DST_OFFSET);
		labelOs4.setText(  "<html><font color=#204590> - DST hour at simulator start: <font color=#002060> "+
					          (dst > 0 ? "+" : " ")+(dst / 3600000));
		
		// Positions 0 to 8 match the label table below, and 2 is the 1x position selected at
		// start.
		sliderSimSpeed     = new PSlider(0,8,2);	
		sliderSimSpeed.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (inhibitSimSpeedOutput) return;
				int speedIndex = ((PSlider)e.getSource()).getValue();
				// While the current speed is 2 and an engine is starting, any position above 3 is
				// cut back to 3; labelEngStart shows the same limit to the user.
				if (Core.simSpeed == 2f && EngineAir.anyEngStarting 
						&& speedIndex > 3) 
					speedIndex = 3; // 3=2x
				// Positions 0 and 1 give 0.25 and 0.5, and the rest give powers of two, e.g. 2
				// gives 1, 5 gives 8 and 8 gives 64.
				float rate;
				if (speedIndex == 0) rate = 0.25f;
				else
				if (speedIndex == 1) rate = 0.5f; else
			    rate = (1 << (speedIndex - 2));
				
				// Sent as hundredths, e.g. position 5 sends 800; setSimSpeedSlider maps such
				// values back to positions with matching thresholds.
				Glob.qi[Glob.qiTimeAccel].transfer((int)(rate * 100), 'w', 1);
			}
		});
		sliderSimSpeed.setPaintTicks(true);
		sliderSimSpeed.setMajorTickSpacing(1);
		sliderSimSpeed.setSnapToTicks(true);		
		
		sliderSimSpeed.setPaintLabels(true);
		// Keys equal the slider positions; only the 1x label is bold, and rates other than 1x are
		// shown in red.
		Hashtable<Integer,PLabel> simSpeedTable = new Hashtable<Integer,PLabel>();
		simSpeedTable.put(new Integer(0), new PLabel(REDSMALL+".25"));
		simSpeedTable.put(new Integer(1), new PLabel(REDSMALL+".50"));
		simSpeedTable.put(new Integer(2), new PLabel("<html><b>1"));
		simSpeedTable.put(new Integer(3), new PLabel(REDREG+"2"));
		simSpeedTable.put(new Integer(4), new PLabel(REDREG+"4"));
		simSpeedTable.put(new Integer(5), new PLabel(REDREG+"8"));
		simSpeedTable.put(new Integer(6), new PLabel(REDREG+"16"));
		simSpeedTable.put(new Integer(7), new PLabel(REDREG+"32"));
		simSpeedTable.put(new Integer(8), new PLabel(REDREG+"64"));
		sliderSimSpeed.setLabelTable(simSpeedTable);
		sliderSimSpeed.setOpaque(false);
		
		PPanel panelInnerSlider = new PPanel();		
		panelInnerSlider.setLayout(new GridLayout(1,1));
		// Narrower side insets under the Mac look and feel.
		int ins = Core.isMacLf ? 5 : 10;
		panelInnerSlider.setBorder(BorderFactory.createEmptyBorder(0,ins,0,ins));
		panelInnerSlider.add(sliderSimSpeed);
		panelInnerSlider.setOpaque(false);
		
		panelSlider.setLayout(new GridLayout(1,1));			
		panelSlider.add(panelInnerSlider);
		
		PPanel panelTimeLab = new PPanel();
		panelTimeLab.setLayout(new GridLayout(1,2));	
		panelTimeLab.setBorder(BorderFactory.createEmptyBorder(0,0,3,0));
		PLabel labelSimSpd = new PLabel("<html><font color=#003570><b>Time acceleration:");
		labelSimSpd.setVerticalAlignment(SwingConstants.BOTTOM);
		panelTimeLab.add(labelSimSpd);
		labelEngStart.setVerticalAlignment(SwingConstants.BOTTOM);
		panelTimeLab.add(labelEngStart);
		
		Action acGetRealWorldUtc = new AbstractAction("Copy real world UTC to simulated UTC") {
			public void actionPerformed(ActionEvent e) {
				EarthTime.copyRealWorldToSimulator();
			}
		};
		final PButton jButtGetRealWorldUtc = new PButton(acGetRealWorldUtc);
																				
		sliderUtc.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (inhibitSceneryBrtnessOutput) return;
				EarthTime.setSimMillis(((PSlider)e.getSource()).getValue());
			}
		});
		sliderUtc.setPaintTicks(true);
		sliderUtc.setMinorTickSpacing(50);
		sliderUtc.setMajorTickSpacing(100);
		sliderUtc.setValueIsAdjusting(false);	
		sliderUtc.setPaintLabels(true);	
		Hashtable<Integer,PLabel> utcTable = new Hashtable<Integer,PLabel>();
		utcTable.put(new Integer(   0), new PLabel("00:00")); 	
		utcTable.put(new Integer( 300), new PLabel("03:00")); 	
		utcTable.put(new Integer( 600), new PLabel("06:00")); 	
		utcTable.put(new Integer( 900), new PLabel("09:00")); 	
		utcTable.put(new Integer(1200), new PLabel("12:00")); 	
		utcTable.put(new Integer(1500), new PLabel("15:00")); 	
		utcTable.put(new Integer(1800), new PLabel("18:00")); 	
		utcTable.put(new Integer(2100), new PLabel("21:00")); 	
		utcTable.put(new Integer(2400), new PLabel("24:00")); 	
		sliderUtc.setLabelTable(utcTable);
		
		sliderDate.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (inhibitSceneryBrtnessOutput) return;
				EarthTime.setSimDate(((PSlider)e.getSource()).getValue());
			}
		});
		sliderDate.setPaintTicks(true);
		sliderDate.setMinorTickSpacing(7);
		sliderDate.setValueIsAdjusting(false);	
		sliderDate.setPaintLabels(true);	
		// Keys are the cumulative day counts of a non-leap year starting from day 0, e.g. FEB at
		// 31 and MAR at 59.
		Hashtable<Integer,PLabel> dateTable = new Hashtable<Integer,PLabel>();
		dateTable.put(new Integer(  0), new PLabel("JAN")); 	
		dateTable.put(new Integer( 31), new PLabel("FEB")); 	
		dateTable.put(new Integer( 59), new PLabel("MAR")); 	
		dateTable.put(new Integer( 90), new PLabel("APR")); 	
		dateTable.put(new Integer(120), new PLabel("MAY")); 	
		dateTable.put(new Integer(151), new PLabel("JUN")); 	
		dateTable.put(new Integer(181), new PLabel("JUL")); 	
		dateTable.put(new Integer(212), new PLabel("AUG")); 	
		dateTable.put(new Integer(243), new PLabel("SEP")); 	
		dateTable.put(new Integer(273), new PLabel("OCT")); 	
		dateTable.put(new Integer(304), new PLabel("NOV")); 	
		dateTable.put(new Integer(334), new PLabel("DEC")); 				
		sliderDate.setLabelTable(dateTable);	      
		
		// Starts checked; setAllPause moves it later.
		cboxPause = new PCheckBox("All paused",true);
		ItemListener listenPause = new ItemListener()
		{
			public void itemStateChanged( final ItemEvent e )
			{
				// Checked sends mode 3 and unchecked sends mode 4 on channel 0; the motion box
				// uses the same values on channel 1. No inhibit flag guards this listener, so a
				// setSelected call that changes the state also reaches it.
				if (e.getStateChange() == ItemEvent.SELECTED) Core.setGlobPauseMode(0,3);
				else                                        Core.setGlobPauseMode(0,4);
			}
		};
		cboxPause.addItemListener(listenPause);
		cboxPause.setToolTipText("<html>Pauses entire simulation,<br>including flight deck controls");
		
		panelAllPause.setLayout(new GridLayout(1,1));	
		panelAllPause.add(cboxPause);
		
		cboxMotion = new PCheckBox("Motion stopped",true);
		ItemListener listenMotion = new ItemListener()
		{
			public void itemStateChanged( final ItemEvent e )
			{
				if (e.getStateChange() == ItemEvent.SELECTED) Core.setGlobPauseMode(1,3); // Freeze motion
				else                                        Core.setGlobPauseMode(1,4);
			}
		};
		cboxMotion.addItemListener(listenMotion);
		cboxMotion.setToolTipText("<html>Freezes aircraft motion,<br>including strut compression");
		
		panelMotionStop.setLayout(new GridLayout(1,1));	
		panelMotionStop.add(cboxMotion);
		
		PPanel panelPauMo                               = new PPanel();
		// Two rows with the column count derived: the heading row above the two checkbox panels.
		panelPauMo.setLayout(new GridLayout(2,0));	
		PPanel panelPauMoTop = new PPanel();
		panelPauMoTop.setLayout(new GridLayout(1,1));
		panelPauMoTop.setBorder(BorderFactory.createEmptyBorder(0,0,3,0));				
												
		panelPauMoBot.setLayout(new GridLayout(1,2));
												
		
		PLabel labelSefr           = new PLabel("<html><font color=#003570><b>Session freeze:");	
		labelSefr.setVerticalAlignment(SwingConstants.BOTTOM);
		panelPauMoTop.add(labelSefr);
		panelPauMoBot.add(panelAllPause);
		panelPauMoBot.add(panelMotionStop);

		panelPauMo.add(panelPauMoTop);
		panelPauMo.add(panelPauMoBot);
				
//      fuel flow
		radiobFuelNorm.setAction (new AbstractAction("Normal") {
			public void actionPerformed(ActionEvent e) {
				Glob.qi[Glob.qiFuelFlow].transfer( 1,'w', 1); // NORMAL fuel flow		
			}
	    });
		radiobFuelNorm.setToolTipText("Fuel flow as per time acceleration");

		radiobFuelFast.setAction (new AbstractAction("x 100") {
			public void actionPerformed(ActionEvent e) {
				Glob.qi[Glob.qiFuelFlow].transfer(100, 'w', 1); // 100x the normal fuel flow
			}
		});
		radiobFuelFast.setForeground(new Color(96,0,0));
		radiobFuelFast.setToolTipText("<html>Fuel flow multiplied by 100,<br>enabled if time acceleration is 1");

		radiobFuelConstant.setAction (new AbstractAction("x 0") {
			public void actionPerformed(ActionEvent e) {
				Glob.qi[Glob.qiFuelFlow].transfer(0, 'w', 1);  // Fuel quantity in tanks remains constant			
			}
	    });
		radiobFuelConstant.setForeground(new Color(96,0,0));
		radiobFuelConstant.setToolTipText("<html>Fuel quantity in tanks<br>remains constant");
		
		// Makes the three fuel choices mutually exclusive.
		ButtonGroup bGroupFuel = new ButtonGroup();
		bGroupFuel.add(radiobFuelNorm);	
		bGroupFuel.add(radiobFuelFast);
		bGroupFuel.add(radiobFuelConstant);
		
		PPanel panelFuel = new PPanel();
		panelFuel.setLayout(new GridLayout(2,0));	
		
		PPanel panelFuelTop = new PPanel();
		panelFuelTop.setLayout(new GridLayout(1,1));
		panelFuelTop.setBorder(BorderFactory.createEmptyBorder(0,0,3,0));				
		PLabel labelFf              = new PLabel("<html><font color=#003570><b>Fuel flow:");      		
		labelFf.setVerticalAlignment(SwingConstants.BOTTOM);
										
		panelFuelBot.setLayout(new GridLayout(1,3));
		panelFuelBot.setBorder(BorderFactory.createEmptyBorder(0,40,0,0));
		
		panelFuelTop.add(labelFf);

		// Added in the order x0, Normal, x100, which fixes their left-to-right placement.
		panelFuelBot.add(radiobFuelConstant);
		panelFuelBot.add(radiobFuelNorm);
		panelFuelBot.add(radiobFuelFast);
		
		panelFuel.add(panelFuelTop);
		panelFuel.add(panelFuelBot);
		
		radiobFuelConstant.setOpaque(false);
		radiobFuelNorm.setOpaque(false);
		radiobFuelFast.setOpaque(false);
		
		// Requests jump type 1; afterwards any fuel-flow value above 1, such as the 100 set by the
		// x100 button, is written back to 1.
		Action acTimeJump = new AbstractAction("-----") {
			public void actionPerformed(ActionEvent e) {
				Glob.qi[Glob.qiTimeJump].transfer(1,'w',1); // Time-jump type 1: to ETA and location of active waypoint
				if (Glob.qi[Glob.qiFuelFlow].transfer(0,'r', 0) > 1) Glob.qi[Glob.qiFuelFlow].transfer( 1,'w', 1); // Normal fuel flow			
			}
		};
		buttTimeJump = new PButton(acTimeJump); 		
		buttTimeJump.setToolTipText("<html>Advances time, fuel and aircraft to<br>ETA and location of active waypoint.<br>Not available in standby navigation.");
		
		PPanel panelJump = new PPanel();
		panelJump.setLayout(new GridLayout(1,3));
		panelJump.setBorder(BorderFactory.createEmptyBorder(30,0,0,0));	
		panelJump.add(new PLabel("<html><font color=#003570><b>Time-jump to:"));
		panelJump.add(buttTimeJump);
		// Both jump buttons start disabled; nothing in this class enables them.
		buttTimeJump.setEnabled(false);

		Action acProfileJump = new AbstractAction("T/C") {
			public void actionPerformed(ActionEvent e) {
				// Same follow-up as the other jump button, but it requests type 2.
				Glob.qi[Glob.qiTimeJump].transfer(2,'w',1); // Time-jump type 2: to ETA and location of T/C or T/D
				if (Glob.qi[Glob.qiFuelFlow].transfer(0,'r', 0) > 1) Glob.qi[Glob.qiFuelFlow].transfer( 1,'w', 1); // Normal fuel flow			
			}
		};
		buttProfileJump = new PButton(acProfileJump); 
		buttProfileJump.setToolTipText("<html>Advances time, fuel and aircraft<br>to ETA and location of T/C or T/D.<br>Not available in standby navigation.");
		panelJump.add(buttProfileJump);
		buttProfileJump.setEnabled(false);
		
		cboxRed = new PCheckBox("Intensive red dusk and dawn",true);
		ItemListener listenRed = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// Writes 1 when checked and 0 when cleared; runModerato reads the same entry back
				// into Core.veryRed.
				Glob.qi[Glob.qiVeryRed].transfer(e.getStateChange()==ItemEvent.SELECTED ? 1 : 0, 'w',1);	
			}        
		};
		cboxRed.addItemListener(listenRed);
		cboxRed.setToolTipText("Effective when sky clear (above cloud top always intensive)");
		
		PPanel panelAll                                               = new PPanel();
		PPanel panelLeftTop                                           = new PPanel();
		PPanel panelRightTop                                          = new PPanel();
		PPanel panelUpr                                               = new PPanel();
		PPanel panelLwr													= new PPanel();
		
		PPanel panelOs                                                = new PPanel();
		
		panelOs.setBorder(BorderFactory.createEmptyBorder(16,34,0,30));			
		// Single column with as many rows as labels, so the host info, the start time, the real
		// time and the copy button stack vertically.
		panelOs.setLayout(new GridLayout(0,1));
		panelOs.add(labelOs1);
		panelOs.add(labelOs2);
		panelOs.add(labelOs3);
		panelOs.add(labelOs4);
		panelOs.add(labelOs5);
		panelOs.add(labelOs6);
		panelOs.add(jButtGetRealWorldUtc);

		// panelAll stacks the upper and lower halves; panelUpr puts the control column and the
		// host-info column side by side.
		panelAll.setLayout(new GridLayout(0,1));
		panelLeftTop.setLayout(new GridLayout(0,1));
		panelRightTop.setLayout(new GridLayout(0,1));
		panelUpr.setLayout(new GridLayout(1,0));	
		panelLwr.setLayout(new GridLayout(0,1));
		
		
		panelAllPause.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));		
		panelMotionStop.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));		
		panelLeftTop.setBorder(BorderFactory.createEmptyBorder(0,10,0,20));	
		panelLwr.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));	
		panelAll.setBorder(BorderFactory.createEmptyBorder(20,10,20,10));				
		PLabel labelUtc = new PLabel("<html><font color=#003570><b>Simulated UTC daytime:");		
		PLabel labelDate = new PLabel("<html><font color=#003570><b>Simulated UTC season:");		

		labelUtc.setVerticalAlignment(SwingConstants.BOTTOM);
		labelDate.setVerticalAlignment(SwingConstants.BOTTOM);		

		// Add order sets the top-to-bottom order: freeze, fuel, speed heading, speed slider, then
		// the jumps.
		panelLeftTop.add(panelPauMo);
		panelLeftTop.add(panelFuel);
		panelLeftTop.add(panelTimeLab);
		panelLeftTop.add(panelSlider);	
		panelLeftTop.add(panelJump);
		panelRightTop.add(panelOs);

		panelUpr.add(panelLeftTop);
		panelUpr.add(panelRightTop);

		panelLwr.add(labelUtc);
		panelLwr.add(sliderUtc);
		panelLwr.add(labelDate);
		panelLwr.add(sliderDate);
		panelLwr.add(cboxRed);
		
		panelAll.add(panelUpr);
		panelAll.add(panelLwr);
						
		// scrollPane is the only container kept in a field, so it is the tab's root component.
		scrollPane = new JScrollPane(panelAll);
	    scrollPane.setPreferredSize(new Dimension(820,600));   
	    
	    JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		
		// Pixels scrolled per arrow or wheel step, with a larger step horizontally.
		jVbar.setUnitIncrement(12);
		jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);
	    // Only componentShown does anything: each time the tab becomes visible it records the page
	    // in Preferences.
	    scrollPane.addComponentListener(new ComponentListener(){
	    	public void componentHidden(ComponentEvent e) {}
	    	public void componentMoved (ComponentEvent e) {}
			public void componentResized (ComponentEvent e){}
			public void componentShown (ComponentEvent e) 
			{
				Preferences.setInstructorPage(1,4);// 4 = time tab
			}
		});				
				
	}
	
	
	/**
	 * Refreshes the current real-world UTC line from EarthTime.realCal; the start-time label is
	 * never updated here.
	 */
	void updatePlatformInfo() {
		labelOs6.setText(  "<html><font color=#204590> Real world UTC now: <font color=#002060> "+
				        Expression.getUtcString(EarthTime.realCal));		
	}

// ----------------------------------
	void setFastFuelFlowInhibit() {
		// x100 is available only when simSpeed is exactly 1. At any other speed it is disabled and
		// any fuel flow above 1 is reset to 1; the radio selection itself changes only when
		// setFuel runs.
		if (Core.simSpeed != 1.f) {
			radiobFuelFast.setEnabled(false);
			if (Glob.qi[Glob.qiFuelFlow].transfer(0,'r',0) > 1) Glob.qi[Glob.qiFuelFlow].transfer(1,'w',1); // fuel flow back to normal			
		}
		else radiobFuelFast.setEnabled(true);
	}	
	
	/**
	 * Maps Fuel.simRate to a button: 0 selects x0, 1 selects Normal, and any other value selects
	 * x100. Calling setSelected does not fire the buttons' actions, so nothing is written back to
	 * qiFuelFlow. The panel is tinted unless Normal ends up selected.
	 */
	void setFuel() {
		if (Fuel.simRate == 0.f)
			radiobFuelConstant.setSelected(true);
		else
		if (Fuel.simRate == 1.f)
			radiobFuelNorm.setSelected(true); else
			radiobFuelFast.setSelected(true);    			
		panelFuelBot.setBackground(radiobFuelNorm.isSelected() ? GREYCYAN : new Color(234,212,234)); // reddish pink
	}	
	
	
	/**
	 * Converts a rate in hundredths to a slider position; each band rounds up to the next power of
	 * two, e.g. 300 lands in the 400 band and gives position 4 (4x), while 100 gives position 2.
	 */
	void setSimSpeedSlider(int sliderPos) {
	    inhibitSimSpeedOutput = true;
	    if (sliderPos <= 25) sliderPos = 0; else
	    if (sliderPos <= 50) sliderPos = 1; else
	    if (sliderPos <= 100) sliderPos = 2; else
	    if (sliderPos <= 200) sliderPos = 3; else
	    if (sliderPos <= 400) sliderPos = 4; else
	    if (sliderPos <= 800) sliderPos = 5; else
	    if (sliderPos <= 1600) sliderPos = 6; else
	    if (sliderPos <= 3200) sliderPos = 7; else
		sliderPos = 8;
	    sliderSimSpeed.setValue(sliderPos);
    	inhibitSimSpeedOutput = false;
    	// Tinted whenever the position is not 1x; the engine-start hint shows only above 1x and
    	// only when Core.limitSimSpeed2 is set.
    	panelSlider.setBackground(sliderPos == 2 ? GREYCYAN : new Color(237,217,217)); // reddish pink
    	labelEngStart.setVisible(sliderPos > 2 && Core.limitSimSpeed2);    	
	}
	
	/**
	 * Takes the raw slider value and moves the slider without calling EarthTime, because the
	 * shared flag is up during setValue.
	 */
	void setSimUtcSlider(int utc) {
		inhibitSceneryBrtnessOutput = true;
		sliderUtc.setValue(utc);
		inhibitSceneryBrtnessOutput = false;
	}
	
	/**
	 * Same guard as setSimUtcSlider, applied to the season slider.
	 */
	void setSimDateSlider(int day) {
		inhibitSceneryBrtnessOutput = true;
		sliderDate.setValue(day);
		inhibitSceneryBrtnessOutput = false;
	}
	
	
	/**
	 * Syncs the freeze checkbox and tints both it and its panel while paused; this setSelected can
	 * also trigger listenPause.
	 */
	void setAllPause(boolean stopped) {	
		cboxPause.setSelected(stopped);
		if (stopped) {
			panelAllPause.setBackground(new Color(240,234,181)); // yellowish tan
			cboxPause.setBackground(new Color(240,234,181));
		}
		else {
			panelAllPause.setBackground(GREYCYAN);
			cboxPause.setBackground(GREYCYAN);	
		}		
	}
	
	/**
	 * Same pattern as setAllPause for motion freeze, using its own tint colour.
	 */
	void setMotionStop(boolean stopped) {
		cboxMotion.setSelected(stopped);
		if (stopped) {
			panelMotionStop.setBackground(new Color(240,217,182)); // light reddish orange
			cboxMotion.setBackground(new Color(240,217,182));
		}
		else {
			panelMotionStop.setBackground(GREYCYAN);
			cboxMotion.setBackground(GREYCYAN);	
		}		
	}	
	
// -----------------------------------
	void runModerato() {

	    // Copies an updated red-dusk value into Core.veryRed and mirrors it on the checkbox.
	    if (Glob.qi[Glob.qiVeryRed].isUpdated()) {
	    	Core.veryRed = Glob.qi[Glob.qiVeryRed].transfer(0, 'r',0);		
	    	cboxRed.setSelected(Core.veryRed != 0);
	    }	
		
		// On a jump request it restarts jumpedTimer and rechecks the profile button, then reads
		// the requested type. It writes 0 back to the entry and polls isUpdated once more,
		// discarding the result.
		if (Glob.qi[Glob.qiTimeJump].isUpdated()) {
			RouteTools.jumpedTimer = 7000;
			RouteTools.checkProfileJumpButton();
			int jumpType = Glob.qi[Glob.qiTimeJump].transfer(0,'r', 0);
			Glob.qi[Glob.qiTimeJump].transfer(0,'w', 0);
			Glob.qi[Glob.qiTimeJump].isUpdated();
			// The jump itself runs only when Core.situLoadedTime is above 2 and
			// Network.notClient() is true; the timer and the button check above run in every case.
			if (Core.situLoadedTime > 2 && Network.notClient())
				RouteTools.timeJump(jumpType);
		}
		
		// Counts down by Core.deltaModerato on each call, starting from 7000; it is decremented
		// only while positive, so the last step can leave it at or below zero.
		if (RouteTools.jumpedTimer > 0) RouteTools.jumpedTimer -= Core.deltaModerato;
	}
	
}
