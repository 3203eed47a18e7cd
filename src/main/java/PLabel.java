/*
 * A label with the instructor key listener that uses Core.font when it is set. Each constructor
 * mirrors one JLabel constructor.
 */
import javax.swing.Icon;
import javax.swing.JLabel;

public class PLabel extends JLabel {
	
	PLabel () {super();
		addKeyListener (Core.keyListenerInstructor);
		if (Core.font != null) setFont (Core.font);}

	PLabel (String text) {super (text);
		addKeyListener (Core.keyListenerInstructor);
		if (Core.font != null) setFont (Core.font);}

	PLabel (String text, int horizontalAlignment) {super (text, horizontalAlignment);
		addKeyListener (Core.keyListenerInstructor);
		if (Core.font != null) setFont (Core.font);}

	PLabel (String text, Icon icon, int horizontalAlignment) {super (text, icon, horizontalAlignment);
		addKeyListener (Core.keyListenerInstructor);
		if (Core.font != null) setFont (Core.font);}
}
