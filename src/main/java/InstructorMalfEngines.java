/*
 * Builds the largest malfunction page here: a header with two bulk buttons and a time label, 28
 * Malfunction panels in one column and a blank row, all inside a scroll pane. The buttons call the
 * engine variants of the Malfunction bulk methods with true, and the listener stores page position
 * 4 each time the pane becomes visible.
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

class InstructorMalfEngines 
{
    /**
     * The scroll pane is the page's outer component and the only layout handle kept after the
     * constructor; the inner grid is not stored.
     */
    JScrollPane scrollPane;
    PLabel labelUtc = new PLabel ("<html><font color=#002060> --:--:--");

    InstructorMalfEngines  () 
    {
        Action acDisarmAll = new AbstractAction ("Disarm all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extDisarmLongEngines (true);
            }
        }; 
        PButton jbDisarmAll = new PButton (acDisarmAll);
        Action acRepairAll = new AbstractAction ("Repair all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extRepairLongEngines (true);
            }
        }; 
        PButton jbRepairAll = new PButton (acRepairAll);    
        PPanel panelTop = new PPanel ();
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
        scrollPane = new JScrollPane (panelAll);
        // At the preferred 100-pixel height, every grid row is at least 36 pixels tall, since the
        // header's 26-pixel parts get FlowLayout's 5-pixel gap above and below. So fewer than
        // three rows are visible, and the vertical bar reaches the rest.
        scrollPane.setPreferredSize (new Dimension (800, 100));
        JScrollBar jVbar = new JScrollBar (JScrollBar.VERTICAL);
        JScrollBar jHbar = new JScrollBar (JScrollBar.HORIZONTAL);
        jVbar.setUnitIncrement (12);
        jHbar.setUnitIncrement (40);
        scrollPane.setVerticalScrollBar   (jVbar);
        scrollPane.setHorizontalScrollBar (jHbar);
        panelAll.add (panelTop);
        // Seven groups of four panels, 28 in all, follow the header, so the grid has 30 equal rows
        // including the trailing blank. At 36 pixels per row that is at least 30 × 36 + 5 = 1085
        // pixels of content.
        panelAll.add (Malfunction.stall1.panelAll);
        panelAll.add (Malfunction.stall2.panelAll);
        panelAll.add (Malfunction.stall3.panelAll);
        panelAll.add (Malfunction.stall4.panelAll);
        panelAll.add (Malfunction.flameOut1.panelAll);
        panelAll.add (Malfunction.flameOut2.panelAll);
        panelAll.add (Malfunction.flameOut3.panelAll);
        panelAll.add (Malfunction.flameOut4.panelAll);
        panelAll.add (Malfunction.fod1.panelAll);
        panelAll.add (Malfunction.fod2.panelAll);
        panelAll.add (Malfunction.fod3.panelAll);
        panelAll.add (Malfunction.fod4.panelAll);
        panelAll.add (Malfunction.ignitEng1.panelAll);
        panelAll.add (Malfunction.ignitEng2.panelAll);
        panelAll.add (Malfunction.ignitEng3.panelAll);
        panelAll.add (Malfunction.ignitEng4.panelAll);
        panelAll.add (Malfunction.lowOilPrSw1.panelAll);
        panelAll.add (Malfunction.lowOilPrSw2.panelAll);
        panelAll.add (Malfunction.lowOilPrSw3.panelAll);
        panelAll.add (Malfunction.lowOilPrSw4.panelAll);
        panelAll.add (Malfunction.oilPress1.panelAll);
        panelAll.add (Malfunction.oilPress2.panelAll);
        panelAll.add (Malfunction.oilPress3.panelAll);
        panelAll.add (Malfunction.oilPress4.panelAll);
        panelAll.add (Malfunction.oilTemp1.panelAll);
        panelAll.add (Malfunction.oilTemp2.panelAll);
        panelAll.add (Malfunction.oilTemp3.panelAll);
        panelAll.add (Malfunction.oilTemp4.panelAll);
        panelAll.add (new PPanel());
        scrollPane.addComponentListener (new ComponentListener () 
        {
            @Override public void componentHidden  (ComponentEvent e) {}
            @Override public void componentMoved   (ComponentEvent e) {}
            @Override public void componentResized (ComponentEvent e) {}
            // Fires on each hidden-to-visible change of the scroll pane, so returning to this page
            // rewrites the stored position every time.
            @Override public void componentShown   (ComponentEvent e) 
            {
                // remember this tab as the last shown instructor page
                Preferences.setInstructorPage (8, 4);
            }
        });
    }
}
