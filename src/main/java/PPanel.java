/*
 * A panel with the instructor key listener that, under the Mac look and feel, uses a fixed
 * background color.
 */
import java.awt.Color;

import javax.swing.JPanel;

public class PPanel extends JPanel {
	
	PPanel () {super();
		addKeyListener (Core.keyListenerInstructor);
		if (Core.isMacLf) setBackground (new Color(15592941));}
}
