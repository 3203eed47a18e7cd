/*
 * A check box set up like the other P components: instructor key listener, no rollover, and
 * Core.font when it is non-null.
 */
import javax.swing.JCheckBox;

public class PCheckBox extends JCheckBox {

	PCheckBox () {super();
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}

	PCheckBox (String text) {super (text);
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}

	PCheckBox (String text, boolean selected) {super (text, selected);
		addKeyListener (Core.keyListenerInstructor);
		setRolloverEnabled (false);
		if (Core.font != null) setFont (Core.font);}
}
