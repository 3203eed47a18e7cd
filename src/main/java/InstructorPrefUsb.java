/*
 * Builds the instructor's USB preferences page: a single on/off check box above either the
 * detected USB device panels or a centred notice when no usable device was found. Toggling the box
 * first clears Usb's event queue and writes Preferences.usbOn. Switching it on also resets Usb's
 * counters, reruns Usb.init and reloads the selected preference file. resetUsb then rebuilds the
 * page. Showing the scroll pane reports page (6, 2).
 */
import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class InstructorPrefUsb {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	PPanel panelAll = new PPanel();
	PPanel panUsb = new PPanel();

	PCheckBox cboxUsb = new PCheckBox("USB on");

	JScrollPane scrollPane;

	InstructorPrefUsb() {
		panelAll.setLayout(new GridLayout(0, 1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		scrollPane = new JScrollPane(panelAll);
		scrollPane.setPreferredSize(new Dimension(800, 100));
		final JScrollBar jVbar = new JScrollBar(Adjustable.VERTICAL);
		final JScrollBar jHbar = new JScrollBar(Adjustable.HORIZONTAL);
		jVbar.setUnitIncrement(12);
		jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);

		final ItemListener listenUsb = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// Clears the queue before any state changes, in both directions.
				Usb.dumpEventQueue();
				if (e.getStateChange()==ItemEvent.SELECTED) {
					Preferences.usbOn = 1;
					// Counters are zeroed before Usb.init so that detection starts from an empty
					// device list.
					Usb.staticSeq = 0;
					Usb.staticPovFloat = 0f;
					Usb.partCount = 0;
					Usb.deviceCount = 0;
					Usb.init();
					// Runs after init so the reload sees the newly detected devices.
					Preferences.load(Core.instructor.iPreferences.iPrefLoad.selectedFileName,2);
				} else {
					Preferences.usbOn = 0;
				}
				resetUsb();
			}
		};
		cboxUsb.addItemListener(listenUsb);
		cboxUsb.setBackground(Instructor.GREYBACK);
		panUsb.setBackground(Instructor.GREYBACK);
		panUsb.add(cboxUsb);

		resetUsb();

		scrollPane.addComponentListener(new ComponentListener() {
			public void componentHidden(final ComponentEvent e) { }
			public void componentMoved(final ComponentEvent e) { }
			public void componentResized(final ComponentEvent e) { }
			public void componentShown(final ComponentEvent e) {
				Preferences.setInstructorPage(6, 2);
			}
		});
	}

	void resetUsb() {
		panelAll.removeAll();
		panelAll.add(panUsb);
		// An empty first slot means no device part exists, so polling is stopped.
		if (Usb.part[0] == null) {
			Usb.pollOn = false;
			// Nine fillers above and eleven below put the notice, or a blank filler, in row 11 of
			// a 22-row grid, with row 1 holding the check box.
			for (int i=0; i<9; i++) panelAll.add(new PPanel());
			if (Usb.usbFail) {
				panelAll.add(new PLabel("No usable USB device found. Please quit the simulator before connecting a USB device.", SwingConstants.CENTER));
			} else panelAll.add(new PPanel());
			for (int i=0; i<11; i++) panelAll.add(new PPanel());
		} else {
			// Polling follows the saved preference only while devices exist.
			Usb.pollOn = Preferences.usbOn != 0;
			for (int i=0; i<Usb.partCount; i++) {
				panelAll.add(Usb.part[i]);
			}
		}
		// Needed after removeAll and the new adds so the panel is laid out again.
		panelAll.validate();
	}
}
