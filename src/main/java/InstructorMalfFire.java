/*
 * Builds a scrolling instructor page for the fire-related malfunction items. A top bar holds two
 * page-wide buttons and a time label, and below it sits one full-width row for each item panel
 * taken from static fields of Malfunction. The buttons pass true to Malfunction's long-form disarm
 * and repair methods for this group. The page reports itself to Preferences each time its scroll
 * pane is shown again. After construction, other code can reach only the labelUtc and scrollPane
 * fields.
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

class InstructorMalfFire 
{
	/**
	 * Starts with a dashed placeholder in HTML. Unlike the buttons, it is kept as a field, so it
	 * stays reachable for text updates after the constructor returns.
	 */
	PLabel     labelUtc = new PLabel("<html><font color=#002060> --:--:--");
	JScrollPane scrollPane;
	
	InstructorMalfFire() 
	{				
		Action acDisarmAll = new AbstractAction( "Disarm all items on this page" ) {
			public void actionPerformed(ActionEvent e) { Malfunction.extDisarmLongFire(true);	} };
		PButton jbDisarmAll = new PButton(acDisarmAll);
	
		Action acRepairAll = new AbstractAction( "Repair all items on this page" )     {
			public void actionPerformed(ActionEvent e) { Malfunction.extRepairLongFire(true);	} };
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
		// Zero rows and one column let the grid add one row per component. Every row gets the same
		// height, so the tallest item panel sets the height of all rows, the top bar included.
		panelAll.setLayout(new GridLayout(0,1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));

		//----------------------------
		scrollPane = new JScrollPane(panelAll);
		scrollPane.setPreferredSize(new Dimension(800, 100));
		// New scroll bars replace the defaults so their unit increments can be set. Each arrow
		// click or wheel step then moves 12 pixels vertically and 40 horizontally.
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL  );
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);	jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);
		//----------------------------

		panelAll.add(panelTop);
		// A Swing component has only one parent, so adding an item's panelAll here takes it out of
		// any container it was in before. Each item panel can therefore show on only one page at a
		// time.
		panelAll.add(Malfunction.squib1.panelAll);
		panelAll.add(Malfunction.squib2.panelAll);
		panelAll.add(Malfunction.squib3.panelAll);
		panelAll.add(Malfunction.squib4.panelAll);
		panelAll.add(Malfunction.afolts1.panelAll);
		panelAll.add(Malfunction.afolts2.panelAll);
		panelAll.add(Malfunction.afolts3.panelAll);
		panelAll.add(Malfunction.afolts4.panelAll);
		panelAll.add(Malfunction.loop1.panelAll);
		panelAll.add(Malfunction.loop2.panelAll);
		panelAll.add(Malfunction.loop3.panelAll);
		panelAll.add(Malfunction.loop4.panelAll);
		panelAll.add(Malfunction.fireApu.panelAll);
		panelAll.add(Malfunction.fireMnDk.panelAll);
		panelAll.add(Malfunction.fireLwrDkFwd.panelAll);
		panelAll.add(Malfunction.fireLwrDkAft.panelAll);
		panelAll.add(Malfunction.fireWheel.panelAll);
		panelAll.add(Malfunction.fireEng1Btl.panelAll);
		panelAll.add(Malfunction.fireEng2Btl.panelAll);
		panelAll.add(Malfunction.fireEng3Btl.panelAll);
		panelAll.add(Malfunction.fireEng4Btl.panelAll);
		panelAll.add(Malfunction.fireEng1NoBtl.panelAll);
		panelAll.add(Malfunction.fireEng2NoBtl.panelAll);
		panelAll.add(Malfunction.fireEng3NoBtl.panelAll);
		panelAll.add(Malfunction.fireEng4NoBtl.panelAll);
		panelAll.add(Malfunction.ovhtEng1Nac.panelAll);
		panelAll.add(Malfunction.ovhtEng2Nac.panelAll);
		panelAll.add(Malfunction.ovhtEng3Nac.panelAll);
		panelAll.add(Malfunction.ovhtEng4Nac.panelAll);
		// Adds an empty final row, as tall as the others, below the last item.
		panelAll.add(new PPanel());
	
		scrollPane.addComponentListener(new ComponentListener(){ 
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			// Fires when the scroll pane becomes visible after being hidden, not when it is first
			// laid out. This page passes (8, 5); the fuel, hydraulics and navigation pages pass
			// (8, 6), (8, 7) and (8, 8).
			public void componentShown(ComponentEvent e) {
				Preferences.setInstructorPage(8, 5); 
			}
		});	


	}
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
}
