import java.awt.Insets;

import javax.swing.JTextArea;

/**
 * Text area of the instructor pages. Like PTextField it takes the text field key listener, so
 * typed keys do not reach the simulator shortcuts, and adds a 4-pixel left and right margin
 * except with the Mac look and feel.
 */
public class PTextArea extends JTextArea {

	/**
	 * Both constructors set up the area the same way, so a change to one belongs in the other.
	 */
	PTextArea () {super();
		addKeyListener(PTextField.keyListener);
		// Without a configured font, the look and feel's default font stays.
		if (Core.font != null) setFont (Core.font);
		if (! Core.isMacLf) setMargin (new Insets (0, 4, 0, 4));}


	PTextArea (String text) {super (text);
		addKeyListener(PTextField.keyListener);
		if (Core.font != null) setFont (Core.font);
		if (! Core.isMacLf) setMargin (new Insets (0, 4, 0, 4));}
}
