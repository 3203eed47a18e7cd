/*
 * Builds the instructor's screen-preferences page. It is made of radio-button groups and check
 * boxes that write mouse, lighting, windshield, frame and layout settings into Preferences as soon
 * as the user changes them. Some of them also update Core, Lights or the visuals right away. The
 * constructor creates each control with its listener, lays the controls out in two padded columns
 * inside a scroll pane, and reports page (6, 5) to Preferences whenever the pane is shown.
 * setGuiStatus works the other way: it copies current Preferences values back into the controls so
 * the page matches settings that were set elsewhere.
 */
import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class InstructorPrefScreen {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Outer component of the page; every panel and control built in the constructor ends up inside
	 * it.
	 */
	JScrollPane scrollPane;

	/**
	 * Mouse-cursor choices, in the order of the values 0, 1 and 2 that their actions pass to
	 * Preferences.setShowMouse and that setGuiStatus reads back from Preferences.hideMouse.
	 */
	PRadioButton radiobShowMouseAlways;
	PRadioButton radiobShowMouse3sec;
	PRadioButton radiobShowMouseNever;

	/**
	 * Flight-deck sunlight choices; their actions pass 0, 1 and 2 to Preferences.setBrightness,
	 * and setGuiStatus selects them by Preferences.fltDkSunlight using the same numbers.
	 */
	PRadioButton jradFltDkBrtnessUnfixed;
	PRadioButton jradFltDkBrtnessFixedAtDusk;
	PRadioButton jradFltDkBrtnessFixedAlways;

	/**
	 * Windshield alignment-hair choices for the values 0 to 3 of Preferences.windshieldHair.
	 */
	PRadioButton radiobWindshieldHairOff;
	PRadioButton radiobWindshieldHairPale;
	PRadioButton radiobWindshieldHairMedium;
	PRadioButton radiobWindshieldHairStrong;

	/**
	 * Each check box mirrors a 0/1 int in Preferences, or in two cases one bit of
	 * Preferences.customCode.
	 */
	PCheckBox cboxSceneryOn;
	PCheckBox cboxWhiteBacklight;
	PCheckBox cboxNdRastAa;

	PCheckBox cboxInstructOnTop;
	PCheckBox cboxNoActOnFocusClk;
	PCheckBox cboxDecorationOn;
	PCheckBox cboxFltContDisp;
	PCheckBox cboxAllowPrint;
	PCheckBox cboxDivsInBlack;
	PCheckBox cboxLockLayout;
	PCheckBox cboxHideBezels;


	InstructorPrefScreen() {

		// The Action supplies both the button's text and what a click does, so the label shown and
		// the stored value are defined together here.
		final Action acShowMouseAlways = new AbstractAction("Never") {
			public void actionPerformed(final ActionEvent e) {
				Preferences.setShowMouse(0);
			}
		};
		final Action acShowMouse3sec = new AbstractAction("After 7 sec.") {
			public void actionPerformed(final ActionEvent e) {
				Preferences.setShowMouse(1);
			}
		};
		final Action acShowMouseNever = new AbstractAction("Always") {
			public void actionPerformed(final ActionEvent e) {
				Preferences.setShowMouse(2);
			}
		};
		this.radiobShowMouseAlways = new PRadioButton(acShowMouseAlways);
		this.radiobShowMouseAlways.setToolTipText("Note: Does not affect Instructor window");
		this.radiobShowMouse3sec = new PRadioButton(acShowMouse3sec);
		this.radiobShowMouse3sec.setToolTipText("Note: Does not affect Instructor window");
		this.radiobShowMouseNever = new PRadioButton(acShowMouseNever);
		this.radiobShowMouseNever.setToolTipText("Note: Does not affect Instructor window");
		// The group keeps at most one of the three buttons selected, so choosing one clears the
		// others without any extra code.
		final ButtonGroup bGroupShowMouse = new ButtonGroup();
		bGroupShowMouse.add(this.radiobShowMouseAlways);
		bGroupShowMouse.add(this.radiobShowMouse3sec);
		bGroupShowMouse.add(this.radiobShowMouseNever);
		// This only sets a starting choice before any preferences are applied; setGuiStatus
		// replaces it with the stored value.
		this.radiobShowMouse3sec.setSelected(true);

		final Action acFltDkBrtnessUnfixed = new AbstractAction("Dynamic") {
			public void actionPerformed(final ActionEvent e) {
				Preferences.setBrightness(0);
			}
		};
		final Action acFltDkBrtnessFixedAtDusk = new AbstractAction("Fixed during dusk and dawn") {
			public void actionPerformed(final ActionEvent e) {
				Preferences.setBrightness(1);
			}
		};
		final Action acFltDkBrtnessFixedAlways = new AbstractAction("Fixed 24 hours") {
			public void actionPerformed(final ActionEvent e) {
				Preferences.setBrightness(2);
			}
		};
		this.jradFltDkBrtnessUnfixed = new PRadioButton(acFltDkBrtnessUnfixed);
		this.jradFltDkBrtnessUnfixed.setToolTipText("Recommended for fast computers or during cruise flight");
		this.jradFltDkBrtnessFixedAtDusk = new PRadioButton(acFltDkBrtnessFixedAtDusk);
		this.jradFltDkBrtnessFixedAtDusk.setToolTipText("Recommended for better graphic performance during dusk and dawn");
		this.jradFltDkBrtnessFixedAlways = new PRadioButton(acFltDkBrtnessFixedAlways);
		this.jradFltDkBrtnessFixedAlways.setToolTipText("Recommended when time acceleration is set to 8 or higher");
		final ButtonGroup bGroupFltDkBrtness = new ButtonGroup();
		bGroupFltDkBrtness.add(this.jradFltDkBrtnessUnfixed);
		bGroupFltDkBrtness.add(this.jradFltDkBrtnessFixedAtDusk);
		bGroupFltDkBrtness.add(this.jradFltDkBrtnessFixedAlways);
		this.jradFltDkBrtnessUnfixed.setSelected(true);

		final Action acWindshieldHairOff = new AbstractAction("Off") {
			public void actionPerformed(final ActionEvent e) {
				// The field is assigned directly, with no setter, so nothing else is recalculated
				// when the hair strength changes.
				Preferences.windshieldHair = 0;
			}
		};
		final Action acWindshieldHairPale = new AbstractAction("Pale") {
			public void actionPerformed(final ActionEvent e) {
				Preferences.windshieldHair = 1;
			}
		};
		final Action acWindshieldHairMedium = new AbstractAction("Medium") {
			public void actionPerformed(final ActionEvent e) {
				Preferences.windshieldHair = 2;
			}
		};
		final Action acWindshieldHairStrong = new AbstractAction("Strong") {
			public void actionPerformed(final ActionEvent e) {
				Preferences.windshieldHair = 3;
			}
		};
		this.radiobWindshieldHairOff = new PRadioButton(acWindshieldHairOff);
		this.radiobWindshieldHairOff.setToolTipText("No visual aids on windshield");
		this.radiobWindshieldHairPale = new PRadioButton(acWindshieldHairPale);
		this.radiobWindshieldHairPale.setToolTipText("<html>Appears on windshield whenever any<br>flight control is manually out of neutral<br>and aircraft is out of clouds");
		this.radiobWindshieldHairMedium = new PRadioButton(acWindshieldHairMedium);
		this.radiobWindshieldHairMedium.setToolTipText("<html>Appears on windshield whenever any<br>flight control is manually out of neutral<br>and aircraft is out of clouds");
		this.radiobWindshieldHairStrong = new PRadioButton(acWindshieldHairStrong);
		this.radiobWindshieldHairStrong.setToolTipText("<html>Appears on windshield whenever any<br>flight control is manually out of neutral<br>and aircraft is out of clouds");
		final ButtonGroup bWindshieldHair = new ButtonGroup();
		bWindshieldHair.add(this.radiobWindshieldHairOff);
		bWindshieldHair.add(this.radiobWindshieldHairPale);
		bWindshieldHair.add(this.radiobWindshieldHairMedium);
		bWindshieldHair.add(this.radiobWindshieldHairStrong);
		this.radiobWindshieldHairMedium.setSelected(true);

		final ItemListener listenSceneryOn = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// Maps the event to 1 when the box becomes selected and 0 when it is cleared; the
				// other listeners use the same form.
				Preferences.windshieldOn = e.getStateChange()==ItemEvent.SELECTED ? 1 : 0;
				// A full visuals update is requested only when the view is switched off, not when
				// it is switched back on.
				if (Preferences.windshieldOn==0) {
					Core.visuals.setBigFatUpdate();
				}
			}
		};
		this.cboxSceneryOn = new PCheckBox("Windshield view active", true);
		this.cboxSceneryOn.addItemListener(listenSceneryOn);
		this.cboxSceneryOn.setToolTipText("If inactive, graphic performance may be increased");

		final ItemListener listenWhiteBacklight = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				Preferences.whiteBacklight = e.getStateChange()==ItemEvent.SELECTED ? 1 : 0;
				// Sets flighDeckBrtnessEx one above windowBrtness so the two values differ, and
				// then asks the visuals for a full update.
				Lights.flighDeckBrtnessEx = Lights.windowBrtness + 1;
				Core.visuals.setBigFatUpdate();
			}
		};
		this.cboxWhiteBacklight = new PCheckBox("White panel backlight", false);
		this.cboxWhiteBacklight.addItemListener(listenWhiteBacklight);
		this.cboxWhiteBacklight.setToolTipText("<html>Replaces reddish tungsten bulb<br>backlight by pure white backlight");

		final ItemListener listenFastNdRaster = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				Preferences.ndRastAa = e.getStateChange()==ItemEvent.SELECTED ? 1 : 0;
				// Anti-aliasing is turned on only if the preference is set and
				// Core.isJavaVers16orNotMac is true; for example, a preference of 1 with that flag
				// false still leaves ndAntiAliasOn false.
				Core.ndAntiAliasOn = Preferences.ndRastAa!=0 && Core.isJavaVers16orNotMac;
			}
		};
		this.cboxNdRastAa = new PCheckBox("Anti-alias on ND WXR/TERR raster", false);
		this.cboxNdRastAa.addItemListener(listenFastNdRaster);
		this.cboxNdRastAa.setToolTipText("<html>Smoother radar & terrain display on ND.<br>(Disabled on Mac OS X with Java 1.7).");

		final ItemListener listenInstructOnTop = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				Preferences.instructorOnTop = e.getStateChange()==ItemEvent.SELECTED ? 1 : 0;
				// The same on-top state is applied to the instructor, selection and uplInitRef
				// windows, so the three always change together.
				Core.instructor.setAlwaysOnTop(Preferences.instructorOnTop != 0);
				Core.selection.setAlwaysOnTop(Preferences.instructorOnTop != 0);
				Core.uplInitRef.setAlwaysOnTop(Preferences.instructorOnTop != 0);
			}
		};
		this.cboxInstructOnTop = new PCheckBox("Instructor frame always on top", false);
		this.cboxInstructOnTop.addItemListener(listenInstructOnTop);
		this.cboxInstructOnTop.setToolTipText("Stays in foreground when another frame has the focus");

		final ItemListener listenNoActOnFocusClk = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// Only stores the flag; this listener does nothing else.
				Preferences.noFltDkActionOnFocusClick = e.getStateChange()==ItemEvent.SELECTED ? 1 : 0;
			}
		};
		this.cboxNoActOnFocusClk = new PCheckBox("No flight deck action on get-focus click", false);
		this.cboxNoActOnFocusClk.addItemListener(listenNoActOnFocusClk);
		this.cboxNoActOnFocusClk.setToolTipText("<html>E.g. the gear lever will not move when the<br>mouse clicks the lever while the flight deck<br>frame has not the desktop focus.");

		final ItemListener listenDecorationOn = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				Preferences.setShowTitle(e.getStateChange()==ItemEvent.SELECTED ? 1 : 0);
			}
		};
		this.cboxDecorationOn = new PCheckBox("Show title, border and buttons of flight deck frame", true);
		this.cboxDecorationOn.addItemListener(listenDecorationOn);
		this.cboxDecorationOn.setToolTipText("Note: When hidden, frame cannot be resized");

		// The box is created before its listener is attached, so setting its initial state to true
		// fires nothing here.
		this.cboxFltContDisp = new PCheckBox("Show info tags", true);
		final ItemListener listenFltContDisp = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				Preferences.setYokeIndic(e.getStateChange()==ItemEvent.SELECTED ? 1 : 0);
			}
		};
		this.cboxFltContDisp.addItemListener(listenFltContDisp);
		this.cboxFltContDisp.setToolTipText("Displayed in top left corner of flight deck frame");

		this.cboxAllowPrint = new PCheckBox("Simulate paper sheets as desktop frames", true);
		final ItemListener listenAllowPrint = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				Preferences.allowPrintSep = e.getStateChange()==ItemEvent.SELECTED ? 1 : 0;
			}
		};
		this.cboxAllowPrint.addItemListener(listenAllowPrint);
		this.cboxAllowPrint.setToolTipText("<html>Throws virtual paper from printer<br>or fuel supplier onto the desktop");

		final ItemListener listenDivsInBlack = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange()==ItemEvent.SELECTED) {
					// Bit value 8 of customCode holds the black-divider choice; other bits are
					// left as they are.
					Preferences.customCode |= 8;
				} else {
					// Integer.MAX_VALUE - 8 is 0x7FFFFFF7, so the AND clears bit value 8 together
					// with the sign bit and keeps every other bit.
					Preferences.customCode &= Integer.MAX_VALUE - 8;
				}
				// Runs after the bit has changed so that setDivColor sees the new value of
				// customCode.
				Preferences.setDivColor();
			}
		};
		this.cboxDivsInBlack = new PCheckBox("Subframe dividers in black", false);
		this.cboxDivsInBlack.addItemListener(listenDivsInBlack);
		this.cboxDivsInBlack.setToolTipText("Otherwise in dark cyan");

		final ItemListener listenLockLayout = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				Preferences.layoutLocked = e.getStateChange()==ItemEvent.SELECTED ? 1 : 0;
				// The flag is stored first so that setLayoutLockedGui works with the new value.
				Preferences.setLayoutLockedGui();
			}
		};
		this.cboxLockLayout = new PCheckBox("Lock subframe divider, pan, and zoom settings", false);
		this.cboxLockLayout.addItemListener(listenLockLayout);
		this.cboxLockLayout.setToolTipText("When locked, mouse cannot change layouts");

		final ItemListener listenHideBezels = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange()==ItemEvent.SELECTED) {
					// Bit value 16 of customCode holds the bezel choice, separate from the divider
					// bit 8.
					Preferences.customCode |= 16;
				} else {
					// The same mask pattern: 0x7FFFFFEF clears bit value 16 and the sign bit.
					Preferences.customCode &= Integer.MAX_VALUE - 16;
				}
				// Called after the bit changes, in either branch, so the bezels follow the new
				// state.
				Preferences.setHideBezels();
			}
		};
		this.cboxHideBezels = new PCheckBox("EFIS/EICAS/CDU bezels removed", false);
		this.cboxHideBezels.addItemListener(listenHideBezels);
		this.cboxHideBezels.setToolTipText("Shows black background in bezel areas");

		final PPanel panelAll = new PPanel();
		final PPanel panelLeft = new PPanel();
		final PPanel panelRight = new PPanel();
		final PPanel panelWindHair = new PPanel();
		final PPanel panelMouse = new PPanel();

		panelAll.add(panelLeft);
		panelAll.add(panelRight);
		// Zero rows with two columns lets GridLayout add rows as needed and give the left and
		// right halves equal width.
		panelAll.setLayout(new GridLayout(0, 2));
		panelRight.setLayout(new GridLayout(0, 1));
		panelLeft.setLayout(new GridLayout(0, 1));
		panelWindHair.setLayout(new GridLayout(1, 0));
		panelMouse.setLayout(new GridLayout(1, 0));
		// The right panel has no right inset, so its right edge lines up with the scroll pane.
		panelRight.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 0));
		panelLeft.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		panelWindHair.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
		panelMouse.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));

		this.scrollPane = new JScrollPane(panelAll);
		this.scrollPane.setPreferredSize(new Dimension(800, 100));
		final JScrollBar jVbar = new JScrollBar(Adjustable.VERTICAL);
		final JScrollBar jHbar = new JScrollBar(Adjustable.HORIZONTAL);
		// One arrow or wheel step scrolls 12 pixels vertically and 40 pixels horizontally.
		jVbar.setUnitIncrement(12);
		jHbar.setUnitIncrement(40);
		this.scrollPane.setVerticalScrollBar(jVbar);
		this.scrollPane.setHorizontalScrollBar(jHbar);

		panelLeft.add(new PLabel("<html><font color=#003570><b>Flight deck visuals:"));
		panelLeft.add(this.cboxSceneryOn);
		panelLeft.add(this.cboxHideBezels);
		panelLeft.add(this.cboxWhiteBacklight);
		panelLeft.add(this.cboxNdRastAa);
		panelLeft.add(this.cboxAllowPrint);

		// An empty panel takes one grid row and acts as a blank line between the two groups.
		panelLeft.add(new PPanel());
		panelLeft.add(new PLabel("<html><font color=#003570><b>Frame handling:"));
		panelLeft.add(this.cboxInstructOnTop);
		panelLeft.add(this.cboxDecorationOn);
		panelLeft.add(this.cboxFltContDisp);
		panelLeft.add(this.cboxNoActOnFocusClk);
		panelLeft.add(this.cboxDivsInBlack);
		panelLeft.add(this.cboxLockLayout);


		// fill remaining space of the column with eight empty panels
		{
			// The column has 14 real rows (2 labels, 11 check boxes, 1 spacer); these 8 fillers
			// bring it to 22 rows, the same as the right column, so rows of equal height line up
			// across both halves.
			panelLeft.add(new PPanel());
			panelLeft.add(new PPanel());
			panelLeft.add(new PPanel());
			panelLeft.add(new PPanel());
			panelLeft.add(new PPanel());
			panelLeft.add(new PPanel());
			panelLeft.add(new PPanel());
			panelLeft.add(new PPanel());
		}
		panelRight.add(new PLabel("<html><font color=#003570><b>Hide mouse cursor:"));
		// panelMouse is one row with as many columns as needed, so the three buttons share a
		// single row of the right column.
		panelMouse.add(this.radiobShowMouseAlways);
		panelMouse.add(this.radiobShowMouse3sec);
		panelMouse.add(this.radiobShowMouseNever);
		panelRight.add(panelMouse);
		panelRight.add(new PPanel());

		panelRight.add(new PLabel("<html><font color=#003570><b>Sunlight intensity on flight deck:"));
		// Unlike the other two groups, these buttons are added straight to the column, so each
		// takes its own row.
		panelRight.add(this.jradFltDkBrtnessUnfixed);
		panelRight.add(this.jradFltDkBrtnessFixedAtDusk);
		panelRight.add(this.jradFltDkBrtnessFixedAlways);
		panelRight.add(new PPanel());

		panelRight.add(new PLabel("<html><font color=#003570><b>Alignment hairs on windshield:"));
		panelWindHair.add(this.radiobWindshieldHairOff);
		panelWindHair.add(this.radiobWindshieldHairPale);
		panelWindHair.add(this.radiobWindshieldHairMedium);
		panelWindHair.add(this.radiobWindshieldHairStrong);
		panelRight.add(panelWindHair);

		// fill remaining space
		{
			// The right column holds 10 real rows (3 labels, 2 one-row button panels, 3 buttons, 2
			// spacers); these 12 fillers bring it to 22 rows, matching the left column.
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel());
			panelRight.add(new PPanel()); // fills remaining space in column
		}

		// Only the shown event does anything; the other three methods are empty because the
		// interface requires them.
		this.scrollPane.addComponentListener(new ComponentListener() {
			public void componentHidden(final ComponentEvent e) { }
			public void componentMoved(final ComponentEvent e) { }
			public void componentResized(final ComponentEvent e) { }
			// Each time the page becomes visible, the pair (6, 5) is passed to
			// Preferences.setInstructorPage.
			public void componentShown(final ComponentEvent e) {
				Preferences.setInstructorPage(6, 5);
			}
		});
	}


	/**
	 * Copies current Preferences values into the controls. Each radio choice is set explicitly,
	 * including setting the other buttons to false, and each check box is set from a 0/1 field or
	 * a customCode bit.
	 */
	void setGuiStatus() {
		// 0 and 1 select the first two buttons; any other value, for example 2 or 7, falls to the
		// else branch and selects the third.
		if (Preferences.hideMouse==0){
			radiobShowMouseAlways.setSelected(true);
			radiobShowMouse3sec.setSelected(false);
			radiobShowMouseNever.setSelected(false);
		} else if (Preferences.hideMouse == 1) {
			radiobShowMouseAlways.setSelected(false);
			radiobShowMouse3sec.setSelected(true);
			radiobShowMouseNever.setSelected(false);
		} else {
			radiobShowMouseAlways.setSelected(false);
			radiobShowMouse3sec.setSelected(false);
			radiobShowMouseNever.setSelected(true);
		}

		// Reads fltDkSunlight, not a field written by the brightness actions shown here; 0, 1 and
		// any other value map to the three buttons in order.
		if (Preferences.fltDkSunlight == 0) {
			jradFltDkBrtnessUnfixed.setSelected(true);
			jradFltDkBrtnessFixedAtDusk.setSelected(false);
			jradFltDkBrtnessFixedAlways.setSelected(false);
		} else if (Preferences.fltDkSunlight == 1) {
			jradFltDkBrtnessUnfixed.setSelected(false);
			jradFltDkBrtnessFixedAtDusk.setSelected(true);
			jradFltDkBrtnessFixedAlways.setSelected(false);
		} else {
			jradFltDkBrtnessUnfixed.setSelected(false);
			jradFltDkBrtnessFixedAtDusk.setSelected(false);
			jradFltDkBrtnessFixedAlways.setSelected(true);
		}


		// 0, 1 and 2 select Off, Pale and Medium; 3 or any other value selects Strong.
		if (Preferences.windshieldHair==0){
			radiobWindshieldHairOff.setSelected(true);
			radiobWindshieldHairPale.setSelected(false);
			radiobWindshieldHairMedium.setSelected(false);
			radiobWindshieldHairStrong.setSelected(false);
		} else if (Preferences.windshieldHair == 1) {
			radiobWindshieldHairOff.setSelected(false);
			radiobWindshieldHairPale.setSelected(true);
			radiobWindshieldHairMedium.setSelected(false);
			radiobWindshieldHairStrong.setSelected(false);
		} else if (Preferences.windshieldHair == 2) {
			radiobWindshieldHairOff.setSelected(false);
			radiobWindshieldHairPale.setSelected(false);
			radiobWindshieldHairMedium.setSelected(true);
			radiobWindshieldHairStrong.setSelected(false);
		} else {
			radiobWindshieldHairOff.setSelected(false);
			radiobWindshieldHairPale.setSelected(false);
			radiobWindshieldHairMedium.setSelected(false);
			radiobWindshieldHairStrong.setSelected(true);
		}

		// Any nonzero value counts as on, matching the 1/0 that the listeners store.
		this.cboxSceneryOn.setSelected(Preferences.windshieldOn != 0);
		this.cboxWhiteBacklight.setSelected(Preferences.whiteBacklight != 0);
		this.cboxNdRastAa.setSelected(Preferences.ndRastAa != 0);
		this.cboxInstructOnTop.setSelected(Preferences.instructorOnTop != 0);
		this.cboxNoActOnFocusClk.setSelected(Preferences.noFltDkActionOnFocusClick != 0);
		this.cboxDecorationOn.setSelected(Preferences.showTitle != 0);
		this.cboxFltContDisp.setSelected(Preferences.yokeIndic != 0);
		this.cboxAllowPrint.setSelected(Preferences.allowPrintSep != 0);
		// Tests the same bit values, 8 and 16, that the divider and bezel listeners set and clear.
		this.cboxDivsInBlack.setSelected((Preferences.customCode & 8) != 0);
		this.cboxHideBezels.setSelected((Preferences.customCode & 16) != 0);
	}
}
