/*
 * Assembles a second malfunction page the same way: a header row, one grid row per listed
 * Malfunction panel and a blank row, all inside a scroll pane. Its bulk buttons call the alert
 * variants of the Malfunction disarm and repair methods, and showing the pane stores page position
 * 1.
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

class InstructorMalfAlerts 
{
    JScrollPane scrollPane;
    /**
     * Starts as a dashed placeholder in HTML markup; the field is package-visible, so classes in
     * the same package can change its text.
     */
    PLabel labelUtc = new PLabel ("<html><font color=#002060> --:--:--");

    InstructorMalfAlerts () 
    {
        // The constructor string becomes the action's NAME value. actionPerformed does nothing but
        // forward to Malfunction with the argument true, so this page itself holds no malfunction
        // state.
        Action acDisarmAll = new AbstractAction ("Disarm all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extDisarmLongAlerts (true);
            }
        }; 
        PButton jbDisarmAll = new PButton (acDisarmAll);
        Action acRepairAll = new AbstractAction ("Repair all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extRepairLongAlerts (true);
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
        // Empty border of 5 pixels on top and 10 on the left, none below or to the right.
        panelAll.setBorder  (BorderFactory.createEmptyBorder (5, 10, 0, 0));
        scrollPane = new JScrollPane (panelAll);
        scrollPane.setPreferredSize (new Dimension (800, 100));
        JScrollBar jVbar = new JScrollBar (JScrollBar.VERTICAL);
        JScrollBar jHbar = new JScrollBar (JScrollBar.HORIZONTAL);
        // JScrollPane's own bars are swapped for plain ones carrying fixed unit increments: an
        // arrow step scrolls 12 pixels up or down and 40 sideways.
        jVbar.setUnitIncrement (12);
        jHbar.setUnitIncrement (40);
        scrollPane.setVerticalScrollBar   (jVbar);
        scrollPane.setHorizontalScrollBar (jHbar);
        panelAll.add (panelTop);
        // The order of these calls is the top-to-bottom order of rows; 18 malfunction panels
        // follow the header.
        panelAll.add (Malfunction.altAlert.panelAll);
        panelAll.add (Malfunction.altCallout.panelAll);
        panelAll.add (Malfunction.configAlert.panelAll);
        panelAll.add (Malfunction.eicasDsp.panelAll);
        panelAll.add (Malfunction.iduCtrUpr.panelAll);
        panelAll.add (Malfunction.iduCtrLwr.panelAll);
        panelAll.add (Malfunction.indN1Rev1.panelAll);
        panelAll.add (Malfunction.indN1Rev2.panelAll);
        panelAll.add (Malfunction.indN1Rev3.panelAll);
        panelAll.add (Malfunction.indN1Rev4.panelAll);
        panelAll.add (Malfunction.indEgtFf1.panelAll);
        panelAll.add (Malfunction.indEgtFf2.panelAll);
        panelAll.add (Malfunction.indEgtFf3.panelAll);
        panelAll.add (Malfunction.indEgtFf4.panelAll);
        panelAll.add (Malfunction.mawea.panelAll);
        panelAll.add (Malfunction.tcasRa.panelAll);
        panelAll.add (Malfunction.tcasNd.panelAll);
        panelAll.add (Malfunction.windshear.panelAll);
        // Blank trailing panel that takes one more equal-height grid row below the last
        // malfunction.
        panelAll.add (new PPanel());
        scrollPane.addComponentListener (new ComponentListener () 
        {
            @Override public void componentHidden  (ComponentEvent e) {}
            @Override public void componentMoved   (ComponentEvent e) {}
            @Override public void componentResized (ComponentEvent e) {}
            @Override public void componentShown   (ComponentEvent e) 
            {
                // remember this tab as the last shown instructor page
                Preferences.setInstructorPage (8, 1);
            }
        });
    }
}
