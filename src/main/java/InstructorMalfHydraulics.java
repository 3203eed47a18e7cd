/*
 * Builds the scrolling instructor page for hydraulic malfunctions in the same way as the other
 * malfunction pages. A bar with two page-wide buttons and a time label sits on top, and below it
 * one row per hydraulic item panel drawn from Malfunction. Both buttons pass true to this group's
 * long-form Malfunction methods. Showing the page again sends (8, 7) to Preferences.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class InstructorMalfHydraulics 
{
	/**
	 * Shows dashes until other code writes text into it.
	 */
	PLabel     labelUtc = new PLabel("<html><font color=#002060> --:--:--");
	JScrollPane scrollPane;
	
	InstructorMalfHydraulics() 
	{				
		Action acDisarmAll = new AbstractAction( "Disarm all items on this page" ) {
			// Passes true to the hydraulics variant. The fire, fuel and navigation pages call
			// their own group's methods in the same way.
			public void actionPerformed(ActionEvent e) { Malfunction.extDisarmLongHydraulics(true); } };
		PButton jbDisarmAll = new PButton(acDisarmAll);
	
		Action acRepairAll = new AbstractAction( "Repair all items on this page" )     {
			public void actionPerformed(ActionEvent e) { Malfunction.extRepairLongHydraulics(true);	} };
		PButton jbRepairAll = new PButton(acRepairAll);
	
		PPanel panelTop = new PPanel();
		PPanel blankPan = new PPanel();

		panelTop.setLayout(new FlowLayout(FlowLayout.LEFT));
		jbDisarmAll.setPreferredSize(new Dimension(260, 26));
		jbRepairAll.setPreferredSize(new Dimension(260, 26));
		blankPan.setPreferredSize(new Dimension(30, 26));
		labelUtc.setPreferredSize(new Dimension(120, 26));
		panelTop.add(jbDisarmAll);				
		panelTop.add(jbRepairAll );
		panelTop.add(blankPan );
		panelTop.add(labelUtc );
		
		PPanel panelAll = new PPanel();
		// Counts 20 rows here (top bar, 18 items, blank), and each row gets the same height.
		panelAll.setLayout(new GridLayout(0,1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));

		//----------------------------
		scrollPane = new JScrollPane(panelAll);
		scrollPane.setPreferredSize(new Dimension(800, 100));
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL  );
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		// Replaces the default unit increments. One wheel step moves 12 pixels down and one
		// horizontal click moves 40.
		jVbar.setUnitIncrement(12);	jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);
		//----------------------------

		panelAll.add(panelTop);
	
		panelAll.add(Malfunction.hydim1.panelAll);
		panelAll.add(Malfunction.hydim2.panelAll);
		panelAll.add(Malfunction.hydim3.panelAll);
		panelAll.add(Malfunction.hydim4.panelAll);
		panelAll.add(Malfunction.hydLeak1.panelAll);
		panelAll.add(Malfunction.hydLeak2.panelAll);
		panelAll.add(Malfunction.hydLeak3.panelAll);
		panelAll.add(Malfunction.hydLeak4.panelAll);

		panelAll.add(Malfunction.hydOvht1.panelAll);
		panelAll.add(Malfunction.hydOvht2.panelAll);
		panelAll.add(Malfunction.hydOvht3.panelAll);
		panelAll.add(Malfunction.hydOvht4.panelAll);
		panelAll.add(Malfunction.hydPump1.panelAll);
		panelAll.add(Malfunction.hydPump2.panelAll);
		panelAll.add(Malfunction.hydPump3.panelAll);
		panelAll.add(Malfunction.hydPump4.panelAll);
		panelAll.add(Malfunction.hydRsvr12.panelAll);
		panelAll.add(Malfunction.hydRsvr34.panelAll);
		// A blank panel closes the list with one empty row, as on the sibling pages.
		panelAll.add(new PPanel());
	
		scrollPane.addComponentListener(new ComponentListener(){ 
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {
				// Does not fire when the page first appears, only when it becomes visible again
				// after being hidden.
				Preferences.setInstructorPage(8, 7); 
			}
		});	


	}
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
}
