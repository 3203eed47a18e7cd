import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
	Interlink between SlideParameter and its slider.
*/



class SlideBoxLinker extends FocusAdapter
{
	SlideBoxLinker(PSlider s)
	{
		slider = s;
		slider.setValueIsAdjusting(false);
		
		slider.setPaintLabels(false);
		
		ChangeListener changer = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// isAdjusting is set while moveSlider positions the slider. Without it, slideIt
				// would recompute act from the slider position and overwrite the parsed value.
				if (isAdjusting == false)
					if (sp != null)
						sp.slideIt(((PSlider) e.getSource()).getValue());
			}
		};
		slider.addChangeListener(changer);
		slider.addFocusListener(this);
	}
	
	
	void assignSlideParam(SlideParameter newSp)
	{
		// Clears the highlight on the previously linked field before switching.
		if (sp != null)
			if (sp != newSp)
				sp.field.setBackground(Color.WHITE);
		
		sp = newSp;
		moveSlider();
	}
	
	
	// Set slider position from SlideParameter.
	void moveSlider()
	{
		isAdjusting = true;
		// sp must be non-null here, so assignSlideParam must not be given null.
		slider.setValue(sp.getLastSlidePos());
		isAdjusting = false;
	}
	
	
	// Focus events from the slider.
	public void focusLost(FocusEvent e) {}
	/**
	 * Same colour slideIt uses, marking the field the slider now drives.
	 */
	public void focusGained(FocusEvent e)
	{
		if (sp != null)
			sp.field.setBackground(new Color(255, 240, 200));	// Highlight the linked text field
	}
	
	
	
	
	final static String SETCOL = "<html><b><font color=#DD8800>Set";	// Orange "Set" label text
	PSlider slider;
	SlideParameter sp;									// Parameter currently linked to the slider

	boolean isAdjusting;								// If set, don't fire slide updates
}
