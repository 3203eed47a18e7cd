import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/*
	Value of a text field with a min/max range, driven by a shared slider through SlideBoxLinker.
*/


class SlideParameter extends FocusAdapter
{
	// Constructor.
	SlideParameter(int minimum, int maximum, int modelType, SwitchEvent afterParse, SlideBoxLinker linker, PTextField textField)
	{
		min = minimum;
		max = maximum;
		// Outside min..max, so the first parse always counts as a change and fires seAfterParse.
		act = max + 1;
		// Value per slider step. Example: min 0, max 1200 gives incr 2.0, so position 300 means
		// 600. With min == max, incr is 0, the later float divisions give NaN, and Math.round(NaN)
		// is 0.
		incr = (max - min) / 600.0F;

		model = modelType;
		seAfterParse = afterParse;
		sbLinker = linker;
		field = textField;
		field.addFocusListener(this);

		// Return key event
		Action a = new AbstractAction() {
				public void actionPerformed(ActionEvent evt)
				{
					// focusLost calls parse again. That second call finds act unchanged and fires
					// no callback.
					field.transferFocus();
					parse();
				}
		};
		field.addActionListener(a);
	}


	// Set new minimum/maximum range for sliding.
	void setMinMax(int minimum, int maximum)
	{
		min = minimum;
		max = maximum;
		act = max + 1;
		incr = (max - min) / 600.0F;
	}


	// Set text box from sliding value.
	void setTxt()
	{
		int i = act;
		if (model == RWY_MODEL)						// runway model: "01" etc..
			field.setText((i < 10 ? "0" : "") + Integer.toString(i));
		else
			if (model == FRED_MODEL)				// fred model: "120.34"
			{
				// Example: act 12005 shows as "120.05", and 12034 as "120.34".
				int sub = i % 100;					// 00-99
				field.setText(Integer.toString(i / 100) + (sub < 10 ? ".0" : ".") + sub);
			}
			else
				if (model == DEGREE_MODEL)			// degree model: "009"
					field.setText( (i < 10 ? "00" : i < 100 ? "0" : "") + Integer.toString(i));
				else
					field.setText(Integer.toString(i));	// normal model: "1330"
	}


	// Parse value.
	void parse()
	{
		try
		{
			int i;
			if (model == FRED_MODEL)				// fred model: "120.34"
			{
				// Only a comma at index 1 or 2 is replaced. Example: "12,5" becomes "12.5", giving
				// 1250.
				StringBuffer s = new StringBuffer(field.getText());	// accept (German) comma use instead of dot :)
				if (s.length() > 2)
				{
					if (s.charAt(1) == ',')
						s.setCharAt(1, '.');
					else
						if (s.charAt(2) == ',')
							s.setCharAt(2, '.');
				}
				i = (int) (100 * Float.parseFloat(s.toString()));
			}
			else
				i = Integer.parseInt(field.getText());

			if (i < min)
				i = min;
			else
				if (i > max)
					i = max;
			// The callback fires only when the clamped value differs from act.
			if (act != i)
			{
				act = i;
				// Example: min 0, incr 2.0, i 601 gives round(300.5) = 301.
				lastSlidePos = Math.round((i - min) / incr);
				if (seAfterParse != null)
					seAfterParse.switching(act);
			}
		}
		catch (NumberFormatException nex) {field.setText(Integer.toString(act));}
		catch (StringIndexOutOfBoundsException e) {field.setText(Integer.toString(act));}
		// Always reformats, so "9" in the degree model becomes "009".
		setTxt();
	}


	// Update internal act value, and also display if slider is on this.
	int setActValue(int val)
	{
		if (val < min)
			val = min;
			else
				if (val > max)
					val = max;

		// Unlike parse, this does not call seAfterParse. It returns the clamped value.
		if (act != val)
		{
			act = val;
			setTxt();
			lastSlidePos = Math.round((val - min) / incr);

			// moveSlider sets isAdjusting, so this does not loop back into slideIt.
			if (sbLinker.sp == this)
				sbLinker.moveSlider();
		}
		return val;
	}



	// Slide.
	void slideIt(int newPos)
	{
		field.setBackground(new Color(255, 240, 200));
		lastSlidePos = newPos;
		// The fraction is truncated, and the result is not clamped to min..max. The callback fires
		// even if act is unchanged.
		act = min + (int) (incr * newPos);

		setTxt();
		if (seAfterParse != null)
			seAfterParse.switching(act);
	}


	// Return last slider position.
	int getLastSlidePos()
	{
		return lastSlidePos;
	}



	// Focus events from the text field.
	public void focusLost(FocusEvent e) {parse();}
	public void focusGained(FocusEvent e)
	{
		sbLinker.assignSlideParam(this);
	}


/// Model constants.
	final static int NORM_MODEL = 0;
	final static int DEGREE_MODEL = 1;
	final static int FRED_MODEL = 2;
	final static int RWY_MODEL = 3;

/// Sliding variables.
	int min;
	int max;
	int act;
	float incr;

	boolean focusLostInhib;

	int lastSlidePos;
	int model;									// Text format model
	PTextField field;
	SwitchEvent seAfterParse;
	SlideBoxLinker sbLinker;						// Reference to slider
}
