/*
 * Builds the scrolling instructor page for navigation and instrument malfunctions. It follows the
 * layout of the other malfunction pages: a top bar of two buttons and a time label, then one row
 * per item panel from Malfunction, then a blank row. The buttons pass true to
 * Malfunction.extDisarmLongNavigation and extRepairLongNavigation. A component listener sends (8,
 * 8) to Preferences whenever the page is shown again.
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

class InstructorMalfNavigation 
{
	/**
	 * Placeholder text until another part of the program updates this label.
	 */
	PLabel     labelUtc = new PLabel("<html><font color=#002060> --:--:--");
	JScrollPane scrollPane;
	
	InstructorMalfNavigation() 
	{				
		Action acDisarmAll = new AbstractAction( "Disarm all items on this page" ) {
			public void actionPerformed(ActionEvent e) { Malfunction.extDisarmLongNavigation(true);	} };
		PButton jbDisarmAll = new PButton(acDisarmAll);
	
		Action acRepairAll = new AbstractAction( "Repair all items on this page" )     {
			public void actionPerformed(ActionEvent e) { Malfunction.extRepairLongNavigation(true);	} };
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
		// This page holds 21 components, 19 items plus the top bar and the blank row. It is the
		// longest of these pages, so each row's equal share of the panel height is the smallest
		// here.
		panelAll.setLayout(new GridLayout(0,1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));

		//-------------------------------
		scrollPane = new JScrollPane(panelAll);
		// The real size comes from the enclosing container. A bar shows only when the rows
		// overflow the visible area.
		scrollPane.setPreferredSize(new Dimension(800, 100));
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL  );
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);	jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);
		//-------------------------------

		panelAll.add(panelTop);
		// Each panelAll is moved into this panel, because Swing allows only one parent. Adding the
		// same item to a second page would take it off this one.
		panelAll.add(Malfunction.fccL.panelAll);
		panelAll.add(Malfunction.fccC.panelAll);
		panelAll.add(Malfunction.fccR.panelAll);
	
		panelAll.add(Malfunction.fmcL.panelAll);
		panelAll.add(Malfunction.fmcR.panelAll);
		panelAll.add(Malfunction.gpsSignal.panelAll);
		panelAll.add(Malfunction.gndStaGs.panelAll);
		panelAll.add(Malfunction.gndStaLoc.panelAll);
	
		panelAll.add(Malfunction.iduNdCp.panelAll);
		panelAll.add(Malfunction.iduNdFo.panelAll);
		panelAll.add(Malfunction.iduPfdCp.panelAll);
		panelAll.add(Malfunction.iduPfdFo.panelAll);
	
		panelAll.add(Malfunction.irsAtt.panelAll);
		panelAll.add(Malfunction.irsDrift.panelAll); 
		panelAll.add(Malfunction.irsFail.panelAll); 
	
		panelAll.add(Malfunction.rcpFailL.panelAll);
		panelAll.add(Malfunction.rcpFailC.panelAll);
		panelAll.add(Malfunction.rcpFailR.panelAll);
	
		panelAll.add(Malfunction.stbyInstr.panelAll);
		// Ends the list with an empty row of the same height as the item rows.
		panelAll.add(new PPanel());
	
		scrollPane.addComponentListener(new ComponentListener(){ 
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {
				// Repeats on every hide-then-show of the scroll pane, not on every repaint.
				Preferences.setInstructorPage(8, 8); 
			}
		});	


	}
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
}
