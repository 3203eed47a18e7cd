/*
 * Builds a scrolling, read-only, word-wrapped text view in green bold monospace on a dark
 * background, and fills it with Elec.analysisText when the object is constructed. The text area
 * sits in a panel with a null layout, and the panel's preferred size is taken from the area's
 * bounds. Each time the scroll pane is shown, it reports the pair 3, 4 to
 * Preferences.setInstructorPage.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class InstructorAnalyseElec
{
    JScrollPane scrollPane;
    PTextArea txtArea = new PTextArea();

    InstructorAnalyseElec()
    {
        txtArea.setLineWrap (true);
        txtArea.setWrapStyleWord (true);
        txtArea.setEditable (false);
        txtArea.setMargin (new Insets (10, 15, 0, 0));
        txtArea.setFont (new Font ("Courier New", Font.BOLD, 11));
        txtArea.setText (Elec.analysisText);
        txtArea.setBackground (new Color (24, 25, 38));
        txtArea.setForeground (new Color (119, 215, 134));

        PPanel panelAll = new PPanel();
        PPanel panelTxt = new PPanel();
        panelTxt.add (txtArea);
        // A Swing component has only one parent, so this second add moves the text area into
        // panelAll.
        panelAll.add (txtArea);

        panelAll.setLayout (null);
        txtArea.setBounds (15, 3, 800, 675);
        // The preferred size becomes 815 by 678 (15 + 800 wide, 3 + 675 high), so the scroll pane
        // shows scrollbars whenever its view is smaller than that.
        panelAll.setPreferredSize (new Dimension (txtArea.getX() + txtArea.getWidth(), txtArea.getY() + txtArea.getHeight()));

        scrollPane = new JScrollPane (panelAll);
        scrollPane.setPreferredSize (new Dimension (800, 100));
        JScrollBar jVbar = new JScrollBar (JScrollBar.VERTICAL),
                   jHbar = new JScrollBar (JScrollBar.HORIZONTAL);
        // The vertical scrollbar moves 12 pixels per step and the horizontal one 40 pixels, the
        // same values as the About/Quit page.
        jVbar.setUnitIncrement (12); jHbar.setUnitIncrement (40);
        scrollPane.setVerticalScrollBar (jVbar);
        scrollPane.setHorizontalScrollBar (jHbar);

        scrollPane.addComponentListener (new ComponentListener()
        {
            public void componentHidden (ComponentEvent e) {}
            public void componentMoved (ComponentEvent e) {}
            public void componentResized (ComponentEvent e) {}
            public void componentShown (ComponentEvent e) { Preferences.setInstructorPage (3, 4); }
        });
    }
}
