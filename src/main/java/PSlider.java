/*
 * A slider with the instructor key listener that uses Core.font when it is set. Each constructor
 * passes its range arguments on to JSlider.
 */
import javax.swing.JSlider;

public class PSlider extends JSlider {
	
	PSlider () {super();
		addKeyListener (Core.keyListenerInstructor);
		if (Core.font != null) setFont (Core.font);}

	PSlider (int orientation, int min, int max, int value) {super (orientation, min, max, value);
		addKeyListener (Core.keyListenerInstructor);
		if (Core.font != null) setFont (Core.font);}

	PSlider (int min, int max, int value) {super (min, max, value);
		addKeyListener (Core.keyListenerInstructor);
		if (Core.font != null) setFont (Core.font);}
}
