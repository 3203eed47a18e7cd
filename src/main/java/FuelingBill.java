/*
 * Builds a fuel-supplier receipt from the static Fuel values and the simulation clock. The receipt
 * is shown in a small always-on-top window that slides up into place. give runs this on a
 * low-priority thread so its sleeps never block the caller.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class FuelingBill extends JFrame {
	
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

/**
 * Cascades successive bills by 24 pixels, wrapping back to 24 once the offset passes 240.
 */
static int pFrameLocOffset = 100;


	FuelingBill() {
		String	txt;
		
		setTitle("Paper from fuel supplier");
		
		txt = "SUPPLIED VOLUME:\n\n  ";
		txt += Math.round(Fuel.suppliedLitres);
		txt += " LITERS (LT)\n  ";
		txt += Math.round(Fuel.suppliedLitres * 0.26417205f);
		txt += " US GALLONS (UG)\n  ";
		txt += Math.round(Fuel.suppliedLitres * 0.21996924f);
		txt += " UK GALLONS (IG)\n\n";
		// Fuel.density is printed after "0.", e.g. 803 gives 0.803.
		txt += "DENSITY: 0.";
		txt += Fuel.density;
		txt += "\n\n";
		if (Fuel.fuelType == 0) {
			txt += "TYPE: JETA\n\nFREEZING PT: -40 C";
		} else if (Fuel.fuelType == 1) {
			txt += "TYPE: JETA1\n\nFREEZING PT: -47 C";
		} else if (Fuel.fuelType == 2) {
			txt += "TYPE: TS1\n\nFREEZING PT: -55 C";
		} else {
			txt += "TYPE: JETB\n\nFREEZING PT: -60 C";
		}
		txt += "\n\nITEM # " + (int)(EarthTime.simMillis / 60000L + EarthTime.simSeconds);
		txt += "\n" + Expression.getUtcStringWithSec(EarthTime.simCal);
			
		try {	// short delay before the bill appears
			Thread.sleep(3000l);
		} catch (InterruptedException e1) {
		}

		setUndecorated(false);
		setAlwaysOnTop(true);
		int move = 200;
		setLocation(pFrameLocOffset + (move / 2), pFrameLocOffset + move);
		if (pFrameLocOffset > 240) {
			pFrameLocOffset = 24;
		} else {
			pFrameLocOffset += 24;
		}
		setSize(280, 330);

		JTextArea t = new JTextArea(txt);
		t.setFont(new Font("Courier New", Font.PLAIN, 15));
		t.setMargin(new Insets(20, 20, 20, 20));
		// txt is never empty here, so the text stays read-only.
		t.setEditable(txt.length() == 0);
		t.setBackground(new Color(0xff, 0xdc, 0xff));
		setResizable(false);
		getContentPane().add(new JScrollPane(t));
		setVisible(true);

		// Ten 20 ms steps move the window 20 pixels up and 10 left each, ending at the offset
		// itself.
		for (int i=0; i<10; i++) {
			try {
				Thread.sleep(20l);
			} catch (InterruptedException e) {
			}
			move -= 20;
			setLocation(pFrameLocOffset + (move / 2), pFrameLocOffset + move);
		}
	}

	
	static class ThreadWork extends Thread {
		
	@Override
	public void run() {
		new FuelingBill();
	}
	}
	
	
	/**
	 * Does nothing unless Preferences.allowPrintSep is nonzero.
	 */
	static void give() {
		if (Preferences.allowPrintSep != 0) {
			Thread t = new Thread(new ThreadWork());
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
}
