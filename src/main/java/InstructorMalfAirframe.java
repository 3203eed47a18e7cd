/*
 * Builds an instructor page as a scroll pane over a single-column grid: a header row holding two
 * bulk buttons, a spacer and a time label, then the display panel of each listed Malfunction
 * object, then a blank row. Everything is assembled once in the constructor. Afterwards the page
 * only reacts to two things: the buttons, which forward to static Malfunction methods, and being
 * shown, which records its page index in Preferences.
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

class InstructorMalfAirframe 
{
    /**
     * Outer component of the page; the grid it wraps is a constructor local, so scrollPane is the
     * only handle other code has on the layout.
     */
    JScrollPane scrollPane;
    PLabel labelUtc = new PLabel ("<html><font color=#002060> --:--:--");

    InstructorMalfAirframe  () 
    {
        Action acDisarmAll = new AbstractAction ("Disarm all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extDisarmLongAirframe (true);
            }
        }; 
        PButton jbDisarmAll = new PButton (acDisarmAll);
        Action acRepairAll = new AbstractAction ("Repair all items on this page") 
        {
            @Override public void actionPerformed        (ActionEvent e) 
            {
                Malfunction.extRepairLongAirframe (true);
            }
        }; 
        PButton jbRepairAll = new PButton (acRepairAll);    
        PPanel panelTop = new PPanel ();
        PPanel blankPan = new PPanel ();
        panelTop.setLayout (new FlowLayout (FlowLayout.LEFT));
        // Header widths are 260 + 260 + 30 + 120 = 670 pixels. FlowLayout's default 5-pixel gap
        // before and after each of the four parts adds 25, giving 695. That fits beside the
        // 10-pixel left border inside the 800-pixel preferred width, so the row stays on one line
        // unless the pane is made narrower.
        jbDisarmAll.setPreferredSize (new Dimension (260, 26));
        jbRepairAll.setPreferredSize (new Dimension (260, 26));
        blankPan.   setPreferredSize (new Dimension ( 30, 26));
        labelUtc.   setPreferredSize (new Dimension (120, 26));    
        panelTop.add (jbDisarmAll);
        panelTop.add (jbRepairAll);
        panelTop.add (blankPan);
        panelTop.add (labelUtc);        
        PPanel panelAll = new PPanel ();
        // Zero rows and one column let the grid take any number of children, placed one per row in
        // add order, with every row as tall as the tallest child's preferred height.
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
        // Each panel here is read from a static Malfunction object at construction time. A Swing
        // component has a single parent, so adding one of these panels to another container would
        // remove it from this page.
        panelAll.add (Malfunction.ailLockOut.panelAll);
        panelAll.add (Malfunction.apuN1.panelAll);
        panelAll.add (Malfunction.apuOil.panelAll);
        panelAll.add (Malfunction.flapCtrl.panelAll);
        panelAll.add (Malfunction.flapLe.panelAll);
        panelAll.add (Malfunction.flapTeOutbdL.panelAll);
        panelAll.add (Malfunction.flapTeInbdL.panelAll);
        panelAll.add (Malfunction.flapTeInbdR.panelAll);
        panelAll.add (Malfunction.flapTeOutbdR.panelAll);
        panelAll.add (Malfunction.antiskid.panelAll);
        panelAll.add (Malfunction.gearNose.panelAll);
        panelAll.add (Malfunction.gearWingL.panelAll);
        panelAll.add (Malfunction.gearWingR.panelAll);
        panelAll.add (Malfunction.gearBodyL.panelAll);
        panelAll.add (Malfunction.gearBodyR.panelAll);
        panelAll.add (Malfunction.gearTire.panelAll);
        panelAll.add (Malfunction.iceDetect.panelAll);
        panelAll.add (Malfunction.pitotLoL.panelAll);
        panelAll.add (Malfunction.pitotLoR.panelAll);
        panelAll.add (Malfunction.pitotUpL.panelAll);
        panelAll.add (Malfunction.pitotUpR.panelAll);
        panelAll.add (Malfunction.stabTrimHard.panelAll);
        panelAll.add (Malfunction.stabTrimSoft.panelAll);
        panelAll.add (new PPanel());
        scrollPane.addComponentListener (new ComponentListener () 
        {
            @Override public void componentHidden  (ComponentEvent e) {}
            @Override public void componentMoved   (ComponentEvent e) {}
            @Override public void componentResized (ComponentEvent e) {}
            @Override public void componentShown   (ComponentEvent e) 
            {
                // remember this tab as the last shown instructor page
                Preferences.setInstructorPage (8, 0);
            }
        });
    }
}
