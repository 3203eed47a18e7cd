/*
 * Constructs a malfunction page from a header row and 17 Malfunction panels stacked in a
 * one-column grid inside a scroll pane, ending with a blank row. The two header buttons call the
 * electrical variants of the Malfunction bulk methods, and the component listener records page
 * position 3 whenever the pane is shown.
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

class InstructorMalfElectrical 
{
    JScrollPane scrollPane;
    PLabel labelUtc = new PLabel ("<html><font color=#002060> --:--:--");

    InstructorMalfElectrical () 
    {
        // Both actions pass true. The disarm button reaches extDisarmLongElectrical and the repair
        // button reaches extRepairLongElectrical; neither touches the panels directly.
        Action acDisarmAll = new AbstractAction ("Disarm all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extDisarmLongElectrical (true);
            }
        }; 
        PButton jbDisarmAll = new PButton (acDisarmAll);
        Action acRepairAll = new AbstractAction ("Repair all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extRepairLongElectrical (true);
            }
        }; 
        PButton jbRepairAll = new PButton (acRepairAll);    
        PPanel panelTop = new PPanel ();
        PPanel blankPan = new PPanel ();
        // Left-aligned FlowLayout keeps the header parts in add order from the left edge and wraps
        // them onto another line if the width runs short.
        panelTop.setLayout (new FlowLayout (FlowLayout.LEFT));
        jbDisarmAll.setPreferredSize (new Dimension (260, 26));
        jbRepairAll.setPreferredSize (new Dimension (260, 26));
        blankPan.   setPreferredSize (new Dimension ( 30, 26));
        labelUtc.   setPreferredSize (new Dimension (120, 26));    
        panelTop.add (jbDisarmAll);
        panelTop.add (jbRepairAll);
        panelTop.add (blankPan);
        panelTop.add (labelUtc);        
        PPanel panelAll = new PPanel ();
        panelAll.setLayout  (new GridLayout (0,1));
        panelAll.setBorder  (BorderFactory.createEmptyBorder (5, 10, 0, 0));
        scrollPane = new JScrollPane (panelAll);
        scrollPane.setPreferredSize (new Dimension (800, 100));
        JScrollBar jVbar = new JScrollBar (JScrollBar.VERTICAL);
        JScrollBar jHbar = new JScrollBar (JScrollBar.HORIZONTAL);
        jVbar.setUnitIncrement (12);
        jHbar.setUnitIncrement (40);
        scrollPane.setVerticalScrollBar   (jVbar);
        scrollPane.setHorizontalScrollBar (jHbar);
        panelAll.add (panelTop);
        // With the header, 17 malfunction panels and the trailing blank, the grid has 19 rows of
        // equal height and no gaps. If the tallest child is H pixels high, the grid prefers 19 × H
        // plus the 5-pixel top border.
        panelAll.add (Malfunction.acBus1.panelAll);
        panelAll.add (Malfunction.acBus2.panelAll);
        panelAll.add (Malfunction.acBus3.panelAll);
        panelAll.add (Malfunction.acBus4.panelAll);
        panelAll.add (Malfunction.batBusMn.panelAll);
        panelAll.add (Malfunction.batBusApu.panelAll);
        panelAll.add (Malfunction.mnBatOvht.panelAll);
        panelAll.add (Malfunction.apBatOvht.panelAll);
        panelAll.add (Malfunction.dcBus1.panelAll);
        panelAll.add (Malfunction.dcBus2.panelAll);
        panelAll.add (Malfunction.dcBus3.panelAll);
        panelAll.add (Malfunction.dcBus4.panelAll);
        panelAll.add (Malfunction.idgOil1.panelAll);
        panelAll.add (Malfunction.idgOil2.panelAll);
        panelAll.add (Malfunction.idgOil3.panelAll);
        panelAll.add (Malfunction.idgOil4.panelAll);
        panelAll.add (Malfunction.strike.panelAll);
        panelAll.add (new PPanel());
        scrollPane.addComponentListener (new ComponentListener () 
        {
            // The three empty handlers are required because ComponentListener is an interface
            // rather than an adapter class.
            @Override public void componentHidden  (ComponentEvent e) {}
            @Override public void componentMoved   (ComponentEvent e) {}
            @Override public void componentResized (ComponentEvent e) {}
            @Override public void componentShown   (ComponentEvent e) 
            {
                // remember this tab as the last shown instructor page
                Preferences.setInstructorPage (8, 3);
            }
        });
    }
}
