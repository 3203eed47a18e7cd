/*
 * Provides one reusable window showing the title and severity tool tip of a malfunction condition.
 * init() must create infoFrame before set() is called; set() places the window near the instructor
 * position once, then either shows a new condition or, for the same condition again, toggles
 * visibility.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.ImageObserver;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class MalfunctionInfo
{
	static InfoFrame infoFrame;

	static void init()
	{
		infoFrame = new InfoFrame();
	}

	static class InfoFrame extends JFrame
	{
		/**
		 * Last condition shown, compared by reference to choose between refreshing and toggling.
		 */
		Malfunction.Condition lastC;
		boolean positioned = false;

		PLabel
			lab1, lab2;

		void set(Malfunction.Condition condition)
		{
			if(!positioned)
			{
				positioned = true;
				// Placed 30 pixels up and left of the stored instructor position, only on the
				// first call so a later user move is kept.
				setLocation(Preferences.instrucX - 30, Preferences.instrucY - 30);
			}

			if(lastC != condition)
			{
				lastC = condition;

				lab1.setText("<html><font color=#003570><b>" + condition.title);
				lab2.setText(condition.cbSev.getToolTipText());

				setVisible(true);
			}
			else setVisible(!isVisible());
		}

		InfoFrame()
		{
			Action acClose = new AbstractAction("Close")
			{
				public void actionPerformed(ActionEvent e)
				{
					// Only hides the frame, so set() can show it again.
					setVisible(false);
				}
			};

			PButton buttClose = new PButton(acClose);

			setTitle("Malfunction info");
			setPreferredSize(new Dimension(500, 210));
			setResizable(false);

			JPanel panAll = new JPanel();
			JPanel panClose = new JPanel();

			// One column of equal-height rows: title, tool tip text, close button panel.
			panAll.setLayout(new GridLayout(0, 1));
			panClose.setLayout(new GridLayout(1, 0));

			panAll.setBorder(BorderFactory.createEmptyBorder(5, 30, 15, 0));
			// 170-pixel side insets narrow the button to the middle of the 500-pixel window.
			panClose.setBorder(BorderFactory.createEmptyBorder(0, 170, 10, 170));

			panClose.add(buttClose);

			lab1 = new PLabel("---");
			lab2 = new PLabel("---");
			lab2.setVerticalAlignment(SwingConstants.TOP);

			panAll.add(lab1);
			panAll.add(lab2);
			panAll.add(panClose);

			add(panAll);

			//==========================================================================================
			// Window Icon
			//==========================================================================================
			pack();

			if(!Core.isMacOs)
			{
				Toolkit tk = getToolkit();
				Image image = tk.getImage("Visuals/iconWinB.gif");

				// Waits until the icon is fully loaded before setting it; a file that fails to load
				// ends the wait.
				while(!tk.prepareImage(image, -1, -1, this)
					&& (tk.checkImage(image, -1, -1, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
				{
					try
					{
						Thread.sleep(100);
					}
					catch(Exception ignored)
					{
					}
				}

				setIconImage(image);
			}
		}
	}
}
