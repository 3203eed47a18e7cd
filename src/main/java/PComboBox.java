/*
 * A combo box that handles its own keys: Alt presses and releases update Core.altPressed, and
 * releasing Escape hides the instructor window. selectPsxItem changes the selection
 * programmatically and flags that change while it happens.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

public class PComboBox extends JComboBox {

	boolean inhibSelection;	// set while an item is selected by the program rather than by the user


	PComboBox () {super();
		addKeyListener(keyListener);
		if (Core.font != null) setFont (Core.font);}


	PComboBox (Object [] items) {super (items);
		addKeyListener(keyListener);
		if (Core.font != null) setFont (Core.font);}


	static KeyListener keyListener = new KeyListener () {
		public void keyTyped (KeyEvent e) {}

		// Key code 18 is Alt and 27 is Escape.
		public void keyPressed (KeyEvent e) {if (e.getKeyCode() == 18) Core.altPressed =true;};

		public void keyReleased (KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == 27) {// escape
				Core.instructor.setVisible (false);
			} else if (keyCode == 18) Core.altPressed = false;}};


	/**
	 * inhibSelection is true only while setSelectedItem and repaint run, and false again once they
	 * finish.
	 */
	void selectPsxItem(String text) {
		inhibSelection = true;
		setSelectedItem(text);
		repaint();
		inhibSelection = false;}
}
