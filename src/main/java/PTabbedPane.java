/*
 * A tabbed pane with the instructor key listener that uses Core.font when it is set.
 */
import javax.swing.JTabbedPane;

public class PTabbedPane extends JTabbedPane {
	
	PTabbedPane () {super();
		addKeyListener (Core.keyListenerInstructor);
		if (Core.font != null) setFont (Core.font);}
}
