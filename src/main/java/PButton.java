/*
 * A Swing button that adds the instructor key listener, disables rollover and applies Core.font
 * when it is set. Each constructor repeats these steps after the matching JButton constructor.
 */
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class PButton extends JButton {

	PButton () {super();
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}

	PButton (String text) {super (text);
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}

	PButton (Action a) {super (a);
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}

	PButton (String text, Icon icon) {super (text, icon);
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}
}
