/*
 * A text field that uses its own key listener instead of the instructor one: Alt presses and
 * releases update Core.altPressed, and releasing Escape hides the instructor window. It takes
 * Core.font when set and, except under the Mac look and feel, gets 4-pixel left and right margins.
 */
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class PTextField extends JTextField {
	
	PTextField () {super();
		addKeyListener(keyListener);
		if (Core.font != null) setFont (Core.font);
		if (! Core.isMacLf) setMargin (new Insets (0, 4, 0, 4));}


	PTextField (String text) {super (text);
		addKeyListener(keyListener);
		if (Core.font != null) setFont (Core.font);
		if (! Core.isMacLf) setMargin (new Insets (0, 4, 0, 4));}


	PTextField (String text, int columns) {super (text, columns);
		addKeyListener(keyListener);
		if (Core.font != null) setFont (Core.font);
		if (! Core.isMacLf) setMargin (new Insets (0, 4, 0, 4));}


	/**
	 * Key code 18 is Alt and 27 is Escape. The same listener instance is shared by every
	 * PTextField.
	 */
	static KeyListener keyListener = new KeyListener () {
		public void keyTyped (KeyEvent e) {}

		public void keyPressed (KeyEvent e) {if (e.getKeyCode() == 18) Core.altPressed =true;};

		public void keyReleased (KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == 27) {// escape
				Core.instructor.setVisible (false);
			} else if (keyCode == 18) Core.altPressed = false;}};
}
