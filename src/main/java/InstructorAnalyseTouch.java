/*
 * Builds the instructor's touchdown-analysis page and provides the setters that rewrite its
 * readouts. The constructor places three titled sections in a scroll pane: sink rates at first
 * ground contact, values taken at main touchdown, and non-normal events with a reset button. Each
 * readout pairs a StringBuilder with a PLabel. Every setter cuts its builder back to the shared
 * HTML colour prefix, appends the new text and pushes the result into the label. The main-gear and
 * pod sink-rate setters also call resetNose, which clears the nose readings while the nose gear
 * has not touched down.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

class InstructorAnalyseTouch
{
JScrollPane scrollPane;

/**
 * The setters delete from the length of the literal prefix "<html><font color=#003570>", so each
 * initial text here must begin with exactly that prefix.
 */
StringBuilder sbNsGr = new StringBuilder("<html><font color=#003570>---");
StringBuilder sbMnGr = new StringBuilder("<html><font color=#003570>---");
StringBuilder sbNsFu = new StringBuilder("<html><font color=#003570>---");
StringBuilder sbMnFu = new StringBuilder("<html><font color=#003570>---");
/**
 * Labels start with their builder's initial text; after that, label text comes only from the
 * builder.
 */
PLabel labNsGr = new PLabel(sbNsGr.toString());
PLabel labMnGr = new PLabel(sbMnGr.toString());
PLabel labNsFu = new PLabel(sbNsFu.toString());
PLabel labMnFu = new PLabel(sbMnFu.toString());

StringBuilder sbOffs = new StringBuilder("<html><font color=#003570>0 ft, 0 m");
StringBuilder sbThr = new StringBuilder("<html><font color=#003570>0 ft, 0 m");
StringBuilder sbPitch = new StringBuilder("<html><font color=#003570>0.0\u00B0");
StringBuilder sbBank = new StringBuilder("<html><font color=#003570>0.0\u00B0");
StringBuilder sbCrab = new StringBuilder("<html><font color=#003570>0.0\u00B0");
StringBuilder sbSpdDev = new StringBuilder("<html><font color=#003570>0 kt");
PLabel labOffs = new PLabel(sbOffs.toString());
PLabel labThr = new PLabel(sbThr.toString());
PLabel labPitch = new PLabel(sbPitch.toString());
PLabel labBank = new PLabel(sbBank.toString());
PLabel labCrab = new PLabel(sbCrab.toString());
PLabel labSpdDev = new PLabel(sbSpdDev.toString());

/**
 * Non-normal flags start at "No", which is the same text that resetNonNormals writes back.
 */
StringBuilder sbScrb = new StringBuilder("<html><font color=#003570>No");
StringBuilder sbPod1 = new StringBuilder("<html><font color=#003570>No");
StringBuilder sbPod4 = new StringBuilder("<html><font color=#003570>No");
StringBuilder sbWgL = new StringBuilder("<html><font color=#003570>No");
StringBuilder sbWgR = new StringBuilder("<html><font color=#003570>No");
StringBuilder sbTail = new StringBuilder("<html><font color=#003570>No");
PLabel labScrub = new PLabel(sbScrb.toString());
PLabel labPod1 = new PLabel(sbPod1.toString());
PLabel labPod4 = new PLabel(sbPod4.toString());
PLabel labWgL = new PLabel(sbWgL.toString());
PLabel labWgR = new PLabel(sbWgR.toString());
PLabel labTail = new PLabel(sbTail.toString());

PButton buttReset = new PButton("Reset");

/**
 * Lays out three sections stacked vertically, each with a title column and a value column, and
 * puts the whole stack in a scroll pane with a key listener and a page-shown hook.
 */
InstructorAnalyseTouch()
{
	PPanel panel1 = new PPanel();
	PPanel panel2 = new PPanel();
	PPanel panel3 = new PPanel();
	
	TitledBorder tit1 = new TitledBorder("Component sinkrate on respective initial ground contact");
	TitledBorder tit2 = new TitledBorder("Data recorded on main touchdown");
	TitledBorder tit3 = new TitledBorder("Non-normal events");
	
	// Title fonts are changed only when Core.font is set; otherwise the borders keep their default
	// font.
	if (Core.font != null) {
		tit1.setTitleFont(Core.font);
		tit2.setTitleFont(Core.font);
		tit3.setTitleFont(Core.font);
	}
	
	panel1.setBorder(tit1);
	panel2.setBorder(tit2);
	panel3.setBorder(tit3);

	panel1.setLayout(new GridLayout(0,2));	
	panel2.setLayout(new GridLayout(0,2));
	panel3.setLayout(new GridLayout(0,3));

	// The title column is indented 38 px and the value column is not; both use six rows so each
	// title lines up with its value.
	PPanel panel1a = new PPanel();
	panel1a.setLayout(new GridLayout(6,0));
	panel1a.setBorder(BorderFactory.createEmptyBorder(10,38,10,0));
	PPanel panel1b = new PPanel();
	panel1b.setLayout(new GridLayout(6,0));
	panel1b.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));	

	PLabel labNsGrTit = new PLabel("<html><font color=#003570><b>Nose gear </b><i><font color=#92A0AC>(aim for circa 80 fpm)</i>");
	PLabel labMnGrTit = new PLabel("<html><font color=#003570><b>Main gear </b><i><font color=#92A0AC>(aim for circa 200 fpm)</i>");
	PLabel labNsFuTit = new PLabel("<html><font color=#003570><b>Nose fuselage </b><i><font color=#92A0AC>(if nose gear up)</i>");
	PLabel labMnFuTit = new PLabel("<html><font color=#003570><b>Inboard engine pods </b><i><font color=#92A0AC>(if main gear up)</i>");
		
	panel1a.add(labNsGrTit);
	panel1a.add(labNsFuTit);
	// An empty panel in the third of six rows, placed in both columns, separates the nose rows
	// from the main rows and keeps the two columns aligned.
	panel1a.add(new PPanel());
	panel1a.add(labMnGrTit);	
	panel1a.add(labMnFuTit);
	
	panel1b.add(labNsGr);
	panel1b.add(labNsFu);
	panel1b.add(new PPanel());
	panel1b.add(labMnGr);
	panel1b.add(labMnFu);

	panel1.add(panel1a);
	panel1.add(panel1b);

	PPanel panel2a = new PPanel();
	panel2a.setLayout(new GridLayout(6,0));
	panel2a.setBorder(BorderFactory.createEmptyBorder(10,38,10,0));
	PPanel panel2b = new PPanel();
	panel2b.setLayout(new GridLayout(6,0));
	panel2b.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
	
	PLabel labCtrOffsTit = new PLabel("<html><font color=#003570><b>Offset from centerline </b><i><font color=#92A0AC>(aim for \uFF1C35 ft)</i>");
	PLabel labThrDistTit = new PLabel("<html><font color=#003570><b>Distance from threshold </b><i><font color=#92A0AC>(aim for 1500 ft)</i>");
	PLabel labPitchTit = new PLabel("<html><font color=#003570><b>Pitch </b><i><font color=#92A0AC>(with flaps 30 aim for 4\u00B0, else 5\u00B0)</i>");
	PLabel labBankTit = new PLabel("<html><font color=#003570><b>Bank </b><i><font color=#92A0AC>(aim for \uFF1C4\u00B0)</i>");
	PLabel labCrabTit = new PLabel("<html><font color=#003570><b>Crab </b><i><font color=#92A0AC>(aim for \uFF1C7\u00B0 if dry, \uFF1C12\u00B0 if wet)</i>");
	PLabel labVrefTit = new PLabel("<html><font color=#003570><b>Speed deviation at 25 ft </b><i><font color=#92A0AC>(aim for 0 to +5 kt)</i>");

	panel2a.add(labCtrOffsTit);
	panel2a.add(labThrDistTit);
	panel2a.add(labPitchTit);
	panel2a.add(labBankTit);
	panel2a.add(labCrabTit);
	panel2a.add(labVrefTit);
	
	panel2b.add(labOffs);
	panel2b.add(labThr);
	panel2b.add(labPitch);
	panel2b.add(labBank);
	panel2b.add(labCrab);
	panel2b.add(labSpdDev);

	panel2.add(panel2a);
	panel2.add(panel2b);

	PPanel panel3a = new PPanel();
	panel3a.setLayout(new GridLayout(6,0));
	panel3a.setBorder(BorderFactory.createEmptyBorder(10,38,10,0));
	PPanel panel3b = new PPanel();
	panel3b.setLayout(new GridLayout(6,0));
	panel3b.setBorder(BorderFactory.createEmptyBorder(10,0,10,0));
	PPanel panel3c = new PPanel();
	panel3c.setLayout(new GridLayout(1,0));
	// This third column holds only the reset button. The 45 px top and bottom padding and 38 px
	// side padding limit how much of the cell the button fills.
	panel3c.setBorder(BorderFactory.createEmptyBorder(45,38,45,38));
	
	PLabel labScrubTit = new PLabel("<html><font color=#003570><b>Nose wheel scrubbing");
	PLabel labPod1Tit = new PLabel("<html><font color=#003570><b>Pod strike engine 1");
	PLabel labPod4Tit = new PLabel("<html><font color=#003570><b>Pod strike engine 4");
	PLabel labWlTit = new PLabel("<html><font color=#003570><b>Wing strike left");
	PLabel labWrTit = new PLabel("<html><font color=#003570><b>Wing strike right");
	PLabel labTailTit = new PLabel("<html><font color=#003570><b>Tail strike");

	panel3a.add(labScrubTit);
	panel3a.add(labPod1Tit);
	panel3a.add(labPod4Tit);
	panel3a.add(labWlTit);
	panel3a.add(labWrTit);
	panel3a.add(labTailTit);

	panel3b.add(labScrub);
	panel3b.add(labPod1);
	panel3b.add(labPod4);
	panel3b.add(labWgL);
	panel3b.add(labWgR);
	panel3b.add(labTail);

	panel3.add(panel3a);
	panel3.add(panel3b);
	panel3.add(panel3c);
	
	// The button clears only the six non-normal indications; sink rates and touchdown data are
	// left as they are.
	buttReset.addActionListener(new AbstractAction() 
	{
		public void actionPerformed(ActionEvent event) 
		{
			resetNonNormals();
		}
	});
	
	buttReset.setToolTipText("<html>Resets non-normal event indications<br>(indications are also autoreset<br>during situation file loading)");
	
	panel3c.add(buttReset);

	PPanel panelAll = new PPanel();
	panelAll.add(panel1);
	panelAll.add(panel2);
	panelAll.add(panel3);
	// Three equal-height rows, one per section, in the order they were added.
	panelAll.setLayout(new GridLayout(3,0));
	panelAll.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
	
	scrollPane = new JScrollPane(panelAll);
	// The 100 px height is small, so the vertical scroll bar shows whenever the window cannot fit
	// all three sections.
	scrollPane.setPreferredSize(new Dimension(800,100));
	
	JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
	JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
	// Each arrow step scrolls 12 px vertically or 40 px horizontally.
	jVbar.setUnitIncrement(12);
	jHbar.setUnitIncrement(40);
	scrollPane.setVerticalScrollBar(jVbar);
	scrollPane.setHorizontalScrollBar(jHbar);
	
	// The instructor key listener from Core is shared here, so key handling works while this page
	// has focus.
	scrollPane.addKeyListener(Core.keyListenerInstructor);
	
	scrollPane.addComponentListener(new ComponentListener() 
	{
		public void componentHidden(ComponentEvent e) {}
		public void componentMoved(ComponentEvent e) {}
		public void componentResized(ComponentEvent e) {}
		
		public void componentShown(ComponentEvent e) 
		{
			// Passes 3 as the second argument each time the page is shown. 3 is also the iPgAna
			// value that InstructorAnalysis maps to this page.
			Preferences.setInstructorPage(3,3);
		}
	});
}

/**
 * Clears both nose readings, but only while Gear.noseGearTouchedDown is false. If the nose gear
 * has already touched down, its values stay.
 */
void resetNose()
{
	if (!Gear.noseGearTouchedDown) {
		setNoseGear(0);
		setNoseStrike(0);
	}
}

void setNoseGear(int fpm)
{
	// Deleting from the prefix length to the end keeps the colour tag, so only the text after it
	// is replaced.
	sbNsGr.delete("<html><font color=#003570>".length(),sbNsGr.length());
	// A value of 0 shows "---", so a true zero sink rate cannot be displayed; 180 shows "180 fpm".
	if (fpm == 0) {
		sbNsGr.append("---");
	} else {
		sbNsGr.append(fpm).append(" fpm");
	}
	labNsGr.setText(sbNsGr.toString());
}

void setNoseStrike(int fpm)
{
	sbNsFu.delete("<html><font color=#003570>".length(),sbNsFu.length());
	if (fpm == 0) {
		sbNsFu.append("---");
	} else {
		sbNsFu.append(fpm).append(" fpm");
	}
	labNsFu.setText(sbNsFu.toString());
}

void setMainGear(int fpm)
{
	sbMnGr.delete("<html><font color=#003570>".length(),sbMnGr.length());
	if (fpm == 0) {
		sbMnGr.append("---");
	} else {
		sbMnGr.append(fpm).append(" fpm");
		// Only a nonzero main reading triggers resetNose, so calling this with 0 clears the main
		// gear readout and leaves the nose readouts alone.
		resetNose();
	}
	labMnGr.setText(sbMnGr.toString());
}

void setMainStrike(int fpm)
{
	sbMnFu.delete("<html><font color=#003570>".length(),sbMnFu.length());
	if (fpm == 0) {
		sbMnFu.append("---");
	} else {
		sbMnFu.append(fpm).append(" fpm");
		// Works the same way as setMainGear: a nonzero pod contact also clears the nose readings
		// if the nose gear is still up.
		resetNose();
	}
	labMnFu.setText(sbMnFu.toString());
}

void setOffset(int ft)
{
	sbOffs.delete("<html><font color=#003570>".length(),sbOffs.length());
	// 9999 is shown as "Invalid" instead of a distance.
	if (ft == 9999) {
		sbOffs.append("Invalid");
	} else {
		int absFt = Math.abs(ft);
		// The side comes from the sign and the distance from the magnitude. For example, -50 gives
		// 50 ft and round(50 / 3.28084 = 15.24) = 15 m, so the label reads "50 ft, 15 m « left". A
		// value of 0 gets no side.
		sbOffs.append(absFt).append(" ft, ").append(Math.round(absFt / 3.28084f)).append(" m");
		if (ft != 0) {
			sbOffs.append(ft < 0 ? " \u00AB left" : " \u00BB right");
		}
	}
	labOffs.setText(sbOffs.toString());
}

void setThresh(int ft)
{
	sbThr.delete("<html><font color=#003570>".length(),sbThr.length());
	// This setter treats 99999, not 9999, as invalid. There is no abs here, so a negative distance
	// is shown with its minus sign in both units.
	if (ft == 99999) {
		sbThr.append("Invalid");
	} else {
		sbThr.append(ft).append(" ft, ").append(Math.round(ft / 3.28084f)).append(" m");
	}
	labThr.setText(sbThr.toString());
}

void setPitch(int tenthsDeg)
{
	sbPitch.delete("<html><font color=#003570>".length(),sbPitch.length());
	// Sign written separately so values between -1.0 and 0 keep it
	if (tenthsDeg < 0) {
		sbPitch.append('-');
	}
	int mag = Math.abs(tenthsDeg);
	// Tenths are split into whole and fractional digits. For example, -5 becomes "-0.5°" and 43
	// becomes "4.3°".
	sbPitch.append(mag / 10).append('.').append(mag % 10).append("\u00B0");
	labPitch.setText(sbPitch.toString());
}

void setBank(int tenthsDeg)
{
	sbBank.delete("<html><font color=#003570>".length(),sbBank.length());
	int mag = Math.abs(tenthsDeg);
	// The magnitude is formatted the same way as pitch, and the sign becomes a side. For example,
	// -35 reads "3.5° « left" and 0 reads "0.0°".
	sbBank.append(mag / 10).append('.').append(mag % 10).append("\u00B0");
	if (tenthsDeg != 0) {
		sbBank.append(tenthsDeg < 0 ? " \u00AB left" : " \u00BB right");
	}
	labBank.setText(sbBank.toString());
}

void setCrab(int tenthsDeg)
{
	sbCrab.delete("<html><font color=#003570>".length(),sbCrab.length());
	int mag = Math.abs(tenthsDeg);
	// Uses the same scheme as setBank: 120 reads "12.0° » right".
	sbCrab.append(mag / 10).append('.').append(mag % 10).append("\u00B0");
	if (tenthsDeg != 0) {
		sbCrab.append(tenthsDeg < 0 ? " \u00AB left" : " \u00BB right");
	}
	labCrab.setText(sbCrab.toString());
}

void setSpeedDev(int kt)
{
	sbSpdDev.delete("<html><font color=#003570>".length(),sbSpdDev.length());
	// A plus sign is added only for positive values. 3 reads "+3 kt", 0 reads "0 kt", and -2 reads
	// "-2 kt", because the minus comes from the int itself.
	if (kt > 0) {
		sbSpdDev.append('+');
	}
	sbSpdDev.append(kt).append(" kt");
	labSpdDev.setText(sbSpdDev.toString());
}

void resetNonNormals()
{
	sbPod1.delete("<html><font color=#003570>".length(),sbPod1.length()).append("No");
	labPod1.setText(sbPod1.toString());
	sbPod4.delete("<html><font color=#003570>".length(),sbPod4.length()).append("No");
	labPod4.setText(sbPod4.toString());
	sbWgL.delete("<html><font color=#003570>".length(),sbWgL.length()).append("No");
	labWgL.setText(sbWgL.toString());
	sbWgR.delete("<html><font color=#003570>".length(),sbWgR.length()).append("No");
	labWgR.setText(sbWgR.toString());
	sbTail.delete("<html><font color=#003570>".length(),sbTail.length()).append("No");
	labTail.setText(sbTail.toString());
	sbScrb.delete("<html><font color=#003570>".length(),sbScrb.length()).append("No");
	labScrub.setText(sbScrb.toString());
		
	// The labels are reset first, then Strike.resetNonNormals() is called, so this single call
	// resets both the display and Strike's own record.
	Strike.resetNonNormals();
}

/**
 * Accepts only '1', '4', 'L' and 'R', for pod 1, pod 4, left wing and right wing. Any other char
 * changes nothing. Setting "Occurred" again has no further effect.
 */
void setLateral(char pod)
{
	if (pod == '1') {
		sbPod1.delete("<html><font color=#003570>".length(),sbPod1.length()).append("Occurred");
		labPod1.setText(sbPod1.toString());
	} else if (pod == '4') {
		sbPod4.delete("<html><font color=#003570>".length(),sbPod4.length()).append("Occurred");
		labPod4.setText(sbPod4.toString());
	} else if (pod == 'L') {
		sbWgL.delete("<html><font color=#003570>".length(),sbWgL.length()).append("Occurred");
		labWgL.setText(sbWgL.toString());
	} else if (pod == 'R') {
		sbWgR.delete("<html><font color=#003570>".length(),sbWgR.length()).append("Occurred");
		labWgR.setText(sbWgR.toString());
	}
}

/**
 * Sets the flag to "Occurred"; only resetNonNormals sets it back to "No".
 */
void setTail()
{
	sbTail.delete("<html><font color=#003570>".length(),sbTail.length()).append("Occurred");
	labTail.setText(sbTail.toString());
}

/**
 * Like setTail, the scrubbing flag stays at "Occurred" until resetNonNormals runs.
 */
void setScrub()
{
	sbScrb.delete("<html><font color=#003570>".length(),sbScrb.length()).append("Occurred");
	labScrub.setText(sbScrb.toString());
}
}
