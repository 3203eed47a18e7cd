/*
 * Builds the instructor page that starts and stops the network booster. A two-column grid shows
 * the control side on the left and caution text on the right, inside a scroll pane. One button,
 * butMaster, carries either the Start or the Stop action. The constructor installs Start, and
 * setButtonStartAction swaps the two actions and refreshes the window titles. writeStatusMsg
 * rewrites the status label, and both methods lock on the same instance.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class InstructorNetBoost 
{
	/**
	 * Its single-space text is replaced by the constructor's call to writeStatusMsg.
	 */
	PLabel		   labStatusMsg = new PLabel(" ");
	Action         acStop;
	Action         acStart;
	/**
	 * Carries no action of its own. Its label and behaviour come entirely from whichever Action is
	 * set on it.
	 */
	PButton        butMaster = new PButton();
	PPanel		   panelLeft = new PPanel();
	JScrollPane scrollPane;

	InstructorNetBoost()
	{
		acStop  = new AbstractAction(  "Stop" ) {	public void actionPerformed(ActionEvent e) { 
			NetBooster.shutdownBooster();    		
		} };

		acStart = new AbstractAction(  "Start" ) {	public void actionPerformed(ActionEvent e) { 
			// Starts the booster only if Core.sessionStartTime exceeds 7 or Preferences.netStart2
			// is 0. For example, with 5 and 1 the click does nothing.
			if (Core.sessionStartTime > 7 || Preferences.netStart2 == 0) NetBooster.startBooster();    		
		} };
		
		// The button begins on Start, and only setButtonStartAction switches it to Stop.
		butMaster.setAction(acStart);

		PPanel panelAll  = new PPanel();
		PPanel panelRight = new PPanel();
		PPanel panel0 = new PPanel();
		panelAll.add(panelLeft);
		panelAll.add(panelRight);
		// Setting the layout after the panels are added still works, because GridLayout reads the
		// children at layout time. The result is two equal columns.
		panelAll.setLayout(new GridLayout(0, 2));
		panelLeft.setLayout(new GridLayout(0, 1));
		panelRight.setLayout(new GridLayout(0, 1));
		panel0.setLayout(new GridLayout(0, 1));
		// The 475-pixel bottom inset pushes the left column's five rows into the top part of the
		// panel. Those rows are the title, a blank, the button holder, a blank and the status
		// label.
		panelLeft.setBorder(BorderFactory.createEmptyBorder(29, 20, 475, 20));		
		panelRight.setBorder(BorderFactory.createEmptyBorder(29, 20, 475, 20));
		// The 120-pixel side insets narrow the cell that holds butMaster.
		panel0.setBorder( BorderFactory.createEmptyBorder(0, 120, 0, 120));

		//-------------------------------
		scrollPane = new JScrollPane(panelAll);
		scrollPane.setPreferredSize(new Dimension(800, 100));
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL  );
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);	jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);
		//-------------------------------
		
		writeStatusMsg("-");
		panelLeft.add(new PLabel("<html><font color=#003570><b>This Precision Simulator as a boost server:"));
		panel0.add(butMaster);
		panelLeft.add(new PPanel());
		panelLeft.add(panel0);
		panelLeft.add(new PPanel());
		panelLeft.add(labStatusMsg);
		
		panelRight.setBackground( new Color(21, 66, 100));
		panelRight.add(new PLabel("<html><b><font color=#FFCC00>Caution! Boost server causes high data traffic."));
		panelRight.add(new PLabel("<html><b><font color=#FFCC00>- Do not use via Internet"));		
		panelRight.add(new PLabel("<html><b><font color=#FFCC00>- Not required to connect Precision Simulators"));		
		panelRight.add(new PLabel("<html><b><font color=#FFCC00>- Use only if a local add-on requires it"));
		
		scrollPane.addComponentListener(new ComponentListener(){ 
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {
				// Sends (5, 1) to Preferences each time the scroll pane is shown again after being
				// hidden.
				Preferences.setInstructorPage(5, 1); 
			}
		});	
	}
	
	/**
	 * Setting an Action also sets the button's text from that action's name, so the label flips
	 * between Start and Stop. The window titles are refreshed after each swap.
	 */
	synchronized void setButtonStartAction(boolean start) {
		butMaster.setAction(start ? acStart : acStop); 
		Network.setWindowTitles();
	}
	
	synchronized void writeStatusMsg(String s) 
	{
		// Every message is shown behind a fixed "Last event:" prefix. A new message replaces the
		// old one rather than being appended.
		labStatusMsg.setText("<html><font color=#204590> Last event: <font color=#002060> " + s); 
	}
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
}
