/*
 * A menu that applies Core.font when it is set.
 */
import javax.swing.JMenu;

public class PMenu extends JMenu {
	
	PMenu (String text) {super (text);
	if (Core.font != null) setFont (Core.font);}
}
