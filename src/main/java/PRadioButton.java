/*
 * A radio button with the instructor key listener, rollover disabled, and Core.font when it is
 * non-null, repeated in each of the four constructors.
 */
import javax.swing.Action;
import javax.swing.JRadioButton;

public class PRadioButton extends JRadioButton {
	
	PRadioButton () {super();
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}

	PRadioButton (String text) {super (text);
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}

	PRadioButton (String text, boolean selected) {super (text, selected);
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}

	PRadioButton (Action a) {super (a);
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}
}
