/*
 * Builds the scrolling instructor page for fuel malfunctions with the same structure as the fire
 * page. A button bar comes first, then one full-width row per item panel from Malfunction, then a
 * blank row. The two buttons pass true to Malfunction.extDisarmLongFuel and extRepairLongFuel.
 * Each time the page is shown again, it sends (8, 6) to Preferences.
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

class InstructorMalfFuel 
{
	/**
	 * Placeholder time text. It is a field, so code outside the constructor can replace it.
	 */
	PLabel     labelUtc = new PLabel("<html><font color=#002060> --:--:--");
	JScrollPane scrollPane;
	
	InstructorMalfFuel() 
	{				
		Action acDisarmAll = new AbstractAction( "Disarm all items on this page" ) {
			public void actionPerformed(ActionEvent e) { Malfunction.extDisarmLongFuel(true);	} };
		PButton jbDisarmAll = new PButton(acDisarmAll);
	
		Action acRepairAll = new AbstractAction( "Repair all items on this page" )     {
			public void actionPerformed(ActionEvent e) { Malfunction.extRepairLongFuel(true);	} };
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
		// The panel holds 20 components: the top bar, 18 items and the blank row. Each one gets an
		// equal share, one twentieth, of the panel's height.
		panelAll.setLayout(new GridLayout(0,1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));

		//----------------------------
		scrollPane = new JScrollPane(panelAll);
		// Only the preferred size is fixed here, and the enclosing container decides the real
		// size. The default policy shows a bar only when the rows are taller or wider than the
		// visible area.
		scrollPane.setPreferredSize(new Dimension(800, 100));
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL  );
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);	jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);
		//----------------------------

		panelAll.add(panelTop);

		// Rows appear top to bottom in the order they are added, so moving one of these lines
		// moves that item on the page. Leaks come first, then pumps, then the remaining fuel
		// items.
		panelAll.add(Malfunction.fuelLeakEng1.panelAll);
		panelAll.add(Malfunction.fuelLeakEng2.panelAll);
		panelAll.add(Malfunction.fuelLeakEng3.panelAll);
		panelAll.add(Malfunction.fuelLeakEng4.panelAll);
		panelAll.add(Malfunction.fuelLeakTankCtr.panelAll);
		panelAll.add(Malfunction.fuelLeakTank1.panelAll);
		panelAll.add(Malfunction.fuelLeakTank2.panelAll);
		panelAll.add(Malfunction.fuelLeakTank3.panelAll);
		panelAll.add(Malfunction.fuelLeakTank4.panelAll);
	
		panelAll.add(Malfunction.fuelPumpCtr.panelAll);
		panelAll.add(Malfunction.fuelPump1.panelAll);
		panelAll.add(Malfunction.fuelPump2.panelAll);
		panelAll.add(Malfunction.fuelPump3.panelAll);
		panelAll.add(Malfunction.fuelPump4.panelAll);
		
		panelAll.add(Malfunction.fuelPumpOvrd2.panelAll);
		panelAll.add(Malfunction.fuelPumpOvrd3.panelAll);
		panelAll.add(Malfunction.fuelPumpStab.panelAll);
		panelAll.add(Malfunction.fuelTempSys.panelAll);
		
		panelAll.add(new PPanel());
	
		scrollPane.addComponentListener(new ComponentListener(){ 
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {
				// Runs on every hide-then-show of the scroll pane, so the call repeats each time
				// this page is brought back.
				Preferences.setInstructorPage(8, 6); 
			}
		});	


	}
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
}
