/*
 * Lays out another malfunction page: a header with disarm-all and repair-all buttons and a time
 * label, followed by 18 Malfunction panels and a blank row in a one-column grid inside a scroll
 * pane. The buttons forward to the bleed variants of the Malfunction bulk methods, and the show
 * listener stores page position 2.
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

class InstructorMalfBleed 
{
    JScrollPane scrollPane;
    PLabel labelUtc = new PLabel ("<html><font color=#002060> --:--:--");

    InstructorMalfBleed  () 
    {
        Action acDisarmAll = new AbstractAction ("Disarm all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extDisarmLongBleed (true);
            }
        }; 
        PButton jbDisarmAll = new PButton (acDisarmAll);
        Action acRepairAll = new AbstractAction ("Repair all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extRepairLongBleed (true);
            }
        }; 
        PButton jbRepairAll = new PButton (acRepairAll);    
        PPanel panelTop = new PPanel ();
        // Empty panel whose only job is a 30-pixel gap between the repair button and the time
        // label.
        PPanel blankPan = new PPanel ();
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
        // The grid becomes the pane's view. The preferred size of 800 by 100 pixels is only a
        // layout hint, and the scroll bars let the taller grid be reached.
        scrollPane = new JScrollPane (panelAll);
        scrollPane.setPreferredSize (new Dimension (800, 100));
        JScrollBar jVbar = new JScrollBar (JScrollBar.VERTICAL);
        JScrollBar jHbar = new JScrollBar (JScrollBar.HORIZONTAL);
        jVbar.setUnitIncrement (12);
        jHbar.setUnitIncrement (40);
        scrollPane.setVerticalScrollBar   (jVbar);
        scrollPane.setHorizontalScrollBar (jHbar);
        panelAll.add (panelTop);
        // Each Malfunction field named here must already refer to an object when this constructor
        // runs, since its panelAll is read immediately; a null one stops construction with a
        // NullPointerException.
        panelAll.add (Malfunction.aftCargoOvht.panelAll);
        panelAll.add (Malfunction.bldDuctLeakL.panelAll);
        panelAll.add (Malfunction.bldDuctLeakC.panelAll);
        panelAll.add (Malfunction.bldDuctLeakR.panelAll);
        panelAll.add (Malfunction.bldOvht1.panelAll);
        panelAll.add (Malfunction.bldOvht2.panelAll);
        panelAll.add (Malfunction.bldOvht3.panelAll);
        panelAll.add (Malfunction.bldOvht4.panelAll);
        panelAll.add (Malfunction.cabinDecomp.panelAll);
        panelAll.add (Malfunction.cabinExplo.panelAll);
        panelAll.add (Malfunction.equipOvht.panelAll);
        panelAll.add (Malfunction.nai1.panelAll);
        panelAll.add (Malfunction.nai2.panelAll);
        panelAll.add (Malfunction.nai3.panelAll);
        panelAll.add (Malfunction.nai4.panelAll);
        panelAll.add (Malfunction.pack1.panelAll);
        panelAll.add (Malfunction.pack2.panelAll);
        panelAll.add (Malfunction.pack3.panelAll);
        panelAll.add (new PPanel());
        scrollPane.addComponentListener (new ComponentListener () 
        {
            @Override public void componentHidden  (ComponentEvent e) {}
            @Override public void componentMoved   (ComponentEvent e) {}
            @Override public void componentResized (ComponentEvent e) {}
            // Runs when the scroll pane changes from hidden to visible, not when it is moved or
            // resized. The first argument is 8 on all five pages here, and the second is this
            // page's position.
            @Override public void componentShown   (ComponentEvent e) 
            {
                // remember this tab as the last shown instructor page
                Preferences.setInstructorPage (8, 2);
            }
        });
    }
}
