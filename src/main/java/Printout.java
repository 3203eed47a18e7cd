import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

////////////////////////////////////////////////////////////////////////////////
// presentation frame of a string
////////////////////////////////////////////////////////////////////////////////
class Printout extends JFrame
{
	static int pFrameLocOffset;

	Printout(String text, int pHeight)
	{
		// creation the view
		setTitle("Paper from flightdeck printer");
		setUndecorated(false);
		int moveX = 100;
		// Each new printout is placed 24 pixels lower and further right than the last, cycling
		// back to 24 once the offset passes 240.
		setLocation(pFrameLocOffset + moveX, pFrameLocOffset);
		if (pFrameLocOffset > 240)
			pFrameLocOffset = 24;
		else
			pFrameLocOffset += 24;
		// determine the amount of lines to calculate the needed height
		int lfAmo = 0, idx = -1;
		// Counts newline characters; each found newline adds 22 pixels of height below.
		do
			{idx++; idx = text.indexOf('\n', idx); if (idx >= 0) lfAmo++;}
			while (idx >= 0);
		// determine the height of the window
		lfAmo *= 22;
		pHeight *= 3;
		// The height is three times the requested value, raised to fit the lines and capped at the
		// screen height minus 24 and the current offset.
		if (pHeight < lfAmo) pHeight = lfAmo;
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		dim.height -= 24 + pFrameLocOffset;
		if (pHeight > dim.height) pHeight = dim.height;
		setSize(422, pHeight);
		// insert string into a text area
		JTextArea t = new JTextArea(text);
		t.setFont(new Font("Courier New", Font.PLAIN, 15));
		t.setMargin(new Insets(20, 20, 20, 20));
		// Only an empty printout can be edited.
		t.setEditable(text.length() == 0);
		getContentPane().add(new JScrollPane(t));
		// setup the window
		setVisible(true);
		setAlwaysOnTop(true);
		// position the window in a very simple animation
		for (int i = 0; i < 5; i++)
		{
			// Five 10 ms steps slide the window 100 pixels left onto its final place.
			try {Thread.sleep(10);} catch (InterruptedException e) {/**/}
			moveX -= 20;
			setLocation(pFrameLocOffset + moveX, pFrameLocOffset);
		}
	}
}
