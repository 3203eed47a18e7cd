/*
 * Builds the instructor's navigation analysis page: a scroll pane holding a two-column grid of
 * label rows and a painted idle-path graph, plus setter methods that rewrite single labels from
 * arguments or from static simulator state. irsTest stores the sine and cosine of a sensed
 * latitude in sinS and cosS, then has three IrsTest helpers compare each inertial reference unit's
 * latitude against them. Because of that, the shared fields must be set before every update call.
 * The helpers cache title and data states so unchanged labels are not rewritten. Showing the
 * scroll pane records this page through Preferences.setInstructorPage(3, 5).
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Navigation analysis page of the instructor window.
 */
class InstructorAnalyseNavig
{
    /**
     * Root component of the page, assigned in the constructor; every other panel built there is
     * nested inside it.
     */
    JScrollPane scrollPane;

    /**
     * Holds one inertial reference unit's four label rows: title with state, applied latitude,
     * sine difference and cosine difference, all refreshed by update.
     */
    class IrsTest
    {
        /**
         * Reused buffer for label text; each use clears it with delete first, so nothing carries
         * over between labels.
         */
        StringBuilder sb = new StringBuilder();
        String title;
        /**
         * Remembers the title last written so the off and ATT titles are set only on a change; the
         * aligning title is rewritten every call.
         */
        int titleMode; // 0=off 1=ATT 2=aligning
        /**
         * Only the placeholder state is guarded by this cache; the data rows are rebuilt on every
         * qualifying update.
         */
        int dataMode; // 0=data 1=off
        /**
         * Shows this fixed title until update first writes lab1, whatever name the constructor
         * received.
         */
        PLabel lab1 = new PLabel("<html><u><b>IRU L");
        PLabel lab2 = new PLabel("<html><font color=#204590> Applied: ---");
        PLabel lab3 = new PLabel("<html><font color=#204590> Sin diff: ---");
        PLabel lab4 = new PLabel("<html><font color=#204590> Cos diff: ---");

        IrsTest(String s)
        {
            // Prefix for every lab1 text; update appends the state in parentheses after it.
            title = "<html><u><b>" + s + "</u></b> ";
        }
        /**
         * idx selects the InertialReference.iru entry; the differences use the outer sinS and
         * cosS, so those must already hold the current sensed values.
         */
        void update(int idx)
        {
            // set title
            if (InertialReference.iru[idx].mode == 3) // ATT mode
            {
                // Writes the label only on entering ATT mode, avoiding a setText on every refresh.
                if (titleMode != 1)
                {
                    titleMode = 1;
                    lab1.setText(title + "(ATT mode)");
                }
            }
            else
            {
                // A decisAligned of zero is shown as off.
                if (InertialReference.iru[idx].decisAligned == 0) // off
                {
                    if (titleMode != 0)
                    {
                        titleMode = 0;
                        lab1.setText(title + "(off)");
                    }
                }
                else // aligning
                {
                    // Rewritten every call because the shown count changes; it is decisAligned /
                    // 6000 in integer division, so 12000 shows 2 and 59999 shows 9.
                    titleMode = 2;
                    sb.delete(0, sb.length());
                    sb.append(title);
                    sb.append("(Aligned: ");
                    sb.append(InertialReference.iru[idx].decisAligned / 6000);
                    sb.append(" min)");
                    lab1.setText(sb.toString());
                }
            }
            // set or clear data
            if (InertialReference.iru[idx].decisAligned > 59000
                    && (InertialReference.iru[idx].isAligned || FmcGlobal.irsPosEntered))
                {
                    dataMode = 0;
                    // lat is treated as radians, matching the sensed value that irsTest feeds to
                    // Math.sin and Math.cos.
                    float lat = (float)InertialReference.iru[idx].lat;
                    float sinA = (float)Math.sin(lat);
                    float cosA = (float)Math.cos(lat);
                    // Differences are taken before the truncation below, so the pass/fail tests
                    // use the full float values.
                    float sinDiff = Math.abs(sinS - sinA);
                    float cosDiff = Math.abs(cosS - cosA);
                    // Truncates toward zero to four decimals for display: 0.70719 becomes 0.7071
                    // and -0.12345 becomes -0.1234.
                    sinA = (int)(sinA * 10000.0f) / 10000.0f;
                    cosA = (int)(cosA * 10000.0f) / 10000.0f;
                    sb.delete(0, sb.length()).append("<html>");
                    sb.append("<font color=#204590> ");
                    sb.append("Applied: ");
                    sb.append("<font color=#002060> ");
                    // Dividing by radians per degree shows degrees, e.g. 0.5 rad gives about
                    // 28.65°.
                    sb.append(lat / 0.017453292f);
                    sb.append("\u00b0");
                    sb.append(" (sin ");
                    sb.append(sinA);
                    sb.append(", cos ");
                    sb.append(cosA);
                    sb.append(')');
                    lab2.setText(sb.toString());
                    sb.delete(0, sb.length()).append("<html>");
                    sb.append("<font color=#204590> ");
                    sb.append("Sin diff: ");
                    sb.append("<font color=#002060> ");
                    sb.append(sinDiff);
                    // The comparison is strict, so a difference of exactly 0.15 passes; a failure
                    // switches to a darker red color before the note.
                    if (sinDiff > 0.15)
                        sb.append("<font color=#600000>").append(" (max 0.15 test failed)");
                    else
						sb.append(" (max 0.15 test passed)");
                    lab3.setText(sb.toString());
                    sb.delete(0, sb.length()).append("<html>");
                    sb.append("<font color=#204590> ");
                    sb.append("Cos diff: ");
                    sb.append("<font color=#002060> ");
                    sb.append(cosDiff);
                    // Same strict test with a tighter 0.012 limit for the cosine.
                    if (cosDiff > 0.012)
						sb.append("<font color=#600000>").append(" (max 0.012 test failed)");
                    else
						sb.append(" (max 0.012 test passed)");
					lab4.setText(sb.toString());
                }
                else
                    if (dataMode != 1)
	                {
                        dataMode = 1;
	                    lab2.setText("<html><font color=#204590> Applied: ---");
	                    lab3.setText("<html><font color=#204590> Sin diff: ---");
	                    lab4.setText("<html><font color=#204590> Cos diff: ---");
	                }
        }
    }

    /**
     * Each instance owns its labels; irsTest maps L to index 0, C to index 2 and R to index 1.
     */
    IrsTest irsL = new IrsTest("IRU L");
    IrsTest irsC = new IrsTest("IRU C");
    IrsTest irsR = new IrsTest("IRU R");
	/**
	 * Buffer for the sensed-latitude line, cleared before each rebuild in irsTest.
	 */
	StringBuilder testIrsSb = new StringBuilder();
    PLabel labGraph = new PLabel("<html><font color=#003570><b>VNAV idle path prediction:");

    /**
     * Written by irsTest and read by each IrsTest.update; both stay 0 until the first irsTest
     * call.
     */
    float sinS, cosS;
    PLabel labSns = new PLabel("Sensed: ---");

    /**
     * Value labels start with placeholders and change only when their setter runs.
     */
    PLabel labSrceIlsCp = new PLabel("------");
    PLabel labSrceIlsFo = new PLabel("------");
    PLabel labSrceRaCp = new PLabel("------");
    PLabel labSrceRaFo = new PLabel("------");
    PLabel labXpndr = new PLabel("------");
    PLabel labAttRpm = new PLabel("---");
    PLabel labBloDesSpdCon = new PLabel("<html><font color=#003570>Not passed yet");
    PLabel labVnavOnApp = new PLabel("<html><font color=#003570>Inactive");
    PLabel labCrzAcquire = new PLabel("<html><font color=#003570>Inactive");
    PLabel labDesAngle = new PLabel("<html><font color=#003570>Inactive");
    PLabel labVbIdent = new PLabel("<html><font color=#003570>Inactive");
    PLabel labVbAngle = new PLabel("<html><font color=#003570>--- ---");
    /**
     * Starts empty until setAdcRelay is called.
     */
    PLabel labAdcRelay = new PLabel();

    /**
     * Draws FmcVnavDes.bufImg at the origin; on a client it paints a 330 by 330 notice over the
     * image instead.
     */
    class IdlePath extends PPanel
    {
		IdlePath()
        {
            // Lets instructor key handling work while this panel has focus.
            addKeyListener(Core.keyListenerInstructor);
            setOpaque(false);
        }
        @Override
        public void paintComponent(Graphics g)
        {
            Graphics2D g2 = (Graphics2D)g;
            g2.drawImage(FmcVnavDes.bufImg, 0, 0, null);
            // notClient returning false means this instance is a client, so the graph is hidden.
            if (! Network.notClient())
            {
				g2.setColor(new Color(120, 144, 170));
                g2.fillRect(0, 0, 330, 330);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(new Color(255, 255, 255));
                // Falls back to the default font when Core.font is null.
                if (Core.font != null)
					g2.setFont(Core.font);
				g2.drawString("Graph is intended for server only and", 48, 155);
				g2.drawString("is intentionally deactivated on client.", 48, 175);
            }
            g2.dispose();
        }
    }
    IdlePath idlePath = new IdlePath();

    /**
     * Builds one two-cell panel per value (bold title left, value right), then arranges them in
     * four quadrant panels inside panelAll.
     */
    InstructorAnalyseNavig()
    {
		PPanel panelAttRpm = new PPanel();
		// Zero rows with two columns lets the grid grow to any row count while keeping title and
		// value side by side.
		panelAttRpm.setLayout(new GridLayout(0, 2));
		PLabel labAttRpmTitle = new PLabel("<html><font color=#003570><b>Stby attitude gyro RPM:");
		panelAttRpm.add(labAttRpmTitle);
		panelAttRpm.add(labAttRpm);

        PPanel panelBloDesSpdCon = new PPanel();
        panelBloDesSpdCon.setLayout(new GridLayout(0, 2));
        PLabel labBloDesSpdConTitle = new PLabel("<html><font color=#003570><b>1st DES SPD restriction:");
        panelBloDesSpdCon.add(labBloDesSpdConTitle);
        panelBloDesSpdCon.add(labBloDesSpdCon);

        PPanel panelVnavOnApp = new PPanel();
        panelVnavOnApp.setLayout(new GridLayout(0, 2));
        PLabel labVnavOnAppTitle = new PLabel("<html><font color=#003570><b>VNAV on-approach:");
        panelVnavOnApp.add(labVnavOnAppTitle);
        panelVnavOnApp.add(labVnavOnApp);

        PPanel panelCrzAcquire = new PPanel();
        panelCrzAcquire.setLayout(new GridLayout(0, 2));
        PLabel labCrzAcquireTitle = new PLabel("<html><font color=#003570><b>CRZ SPD acceleration:");
        panelCrzAcquire.add(labCrzAcquireTitle);
        panelCrzAcquire.add(labCrzAcquire);

		PPanel panelDesPathType = new PPanel();
		panelDesPathType.setLayout(new GridLayout(0, 2));
		PLabel labDesAngleTitle = new PLabel("<html><font color=#003570><b>DES path type:");
        panelDesPathType.add(labDesAngleTitle);
        panelDesPathType.add(labDesAngle);

		PPanel panelVbTarget = new PPanel();
		panelVbTarget.setLayout(new GridLayout(0, 2));
		PLabel labVbIdTitle= new PLabel("<html><font color=#003570><b>DES target FIX ALT:");
        panelVbTarget.add(labVbIdTitle);
        panelVbTarget.add(labVbIdent);

		PPanel panelVbAngle = new PPanel();
		panelVbAngle.setLayout(new GridLayout(0, 2));
		PLabel labVbAngleTitle = new PLabel("<html><font color=#003570><b>DES target V/B V/S:");
        panelVbAngle.add(labVbAngleTitle);
        panelVbAngle.add(labVbAngle);

		PPanel panelAdcRelay = new PPanel();
		panelAdcRelay.setLayout(new GridLayout(0, 2));
		PLabel labAdcRelayTitle= new PLabel("<html><font color=#003570><b>ADC C relayed to:");
		panelAdcRelay.add(labAdcRelayTitle);
        panelAdcRelay.add(labAdcRelay);

        PPanel panelXpndr = new PPanel();
        panelXpndr.setLayout(new GridLayout(0, 2));
        PLabel labXpndrTitle = new PLabel("<html><font color=#003570><b>Transponder modes:");
        panelXpndr.add(labXpndrTitle);
        panelXpndr.add(labXpndr);

		PPanel panelSrceIlsCp = new PPanel();
		panelSrceIlsCp.setLayout(new GridLayout(0, 2));
		PLabel labSrceIlsCpTitle = new PLabel("<html><font color=#003570><b>ILS source - Captain:");
		panelSrceIlsCp.add(labSrceIlsCpTitle);
		panelSrceIlsCp.add(labSrceIlsCp);

		PPanel panelSrceIlsFo = new PPanel();
		panelSrceIlsFo.setLayout(new GridLayout(0, 2));
		PLabel labSrceIlsFoTitle = new PLabel("<html><font color=#003570><b>ILS source - F/O:");
		panelSrceIlsFo.add(labSrceIlsFoTitle);
		panelSrceIlsFo.add(labSrceIlsFo);

		PPanel panelSrceRaCp = new PPanel();
		panelSrceRaCp.setLayout(new GridLayout(0, 2));
		PLabel labSrceRaCpTitle = new PLabel("<html><font color=#003570><b>RA source - Captain:");
		panelSrceRaCp.add(labSrceRaCpTitle);
		panelSrceRaCp.add(labSrceRaCp);

		PPanel panelSrceRaFo = new PPanel();
		panelSrceRaFo.setLayout(new GridLayout(0, 2));
		PLabel labSrceRaFoTitle = new PLabel("<html><font color=#003570><b>RA source - F/O:");
		panelSrceRaFo.add(labSrceRaFoTitle);
		panelSrceRaFo.add(labSrceRaFo);

        PPanel panelAll = new PPanel();
        PPanel panelLeftHi = new PPanel();
        PPanel panelLeftLo = new PPanel();
        PPanel panelRightHi = new PPanel();
        PPanel panelRightLo = new PPanel();
        panelAll.add(panelLeftHi);
        panelAll.add(panelRightHi);
        panelAll.add(panelLeftLo);
        panelAll.add(panelRightLo);
        // The grid fills row by row, so LeftHi and RightHi form the top row and LeftLo and RightLo
        // the bottom row.
        panelAll.setLayout(new GridLayout(0, 2));
		panelLeftHi.setLayout(new GridLayout(0, 1));
		panelLeftLo.setLayout(new GridLayout(0, 1));
		panelRightHi.setLayout(new GridLayout(0, 1));
		panelRightLo.setLayout(new GridLayout(0, 1));
		// Empty borders only offset the quadrants; the top pair shares the 20-pixel top inset.
		panelLeftHi.setBorder(BorderFactory.createEmptyBorder(20, 25, 0, 0));
		panelLeftLo.setBorder(BorderFactory.createEmptyBorder(0, 25, 5, 0));
		panelRightHi.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 0));
		panelRightLo.setBorder(BorderFactory.createEmptyBorder(5, 20, 37, 67));

        scrollPane = new JScrollPane(panelAll);
        scrollPane.setPreferredSize(new Dimension(800, 100));
        // Replacement bars set the scroll step to 12 pixels vertically and 40 horizontally.
        JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
        JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
        jVbar.setUnitIncrement(12);
        jHbar.setUnitIncrement(40);
        scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);
        scrollPane.addKeyListener(Core.keyListenerInstructor);
		panelLeftHi.add(new PLabel("<html><font color=#003570><b>IRS latitude sine/cosine test:"));
        panelLeftHi.add(labSns);
        panelLeftHi.add(irsL.lab1);
        panelLeftHi.add(irsL.lab2);
        panelLeftHi.add(irsL.lab3);
        panelLeftHi.add(irsL.lab4);
        panelLeftHi.add(irsC.lab1);
        panelLeftHi.add(irsC.lab2);
        panelLeftHi.add(irsC.lab3);
        panelLeftHi.add(irsC.lab4);
        panelLeftHi.add(irsR.lab1);
        panelLeftHi.add(irsR.lab2);
        panelLeftHi.add(irsR.lab3);
		panelLeftHi.add(irsR.lab4);
		// Empty JPanels are spacer cells; in a one-column GridLayout every cell gets equal height,
		// so each spacer is one row tall.
		panelLeftHi.add(new JPanel());
		panelLeftHi.add(labGraph);
		panelLeftLo.add(idlePath);

        panelRightHi.add(panelXpndr);
        panelRightHi.add(new JPanel());
        panelRightHi.add(panelAttRpm);
        panelRightHi.add(new JPanel());
        panelRightHi.add(panelSrceIlsCp);
        panelRightHi.add(panelSrceIlsFo);
		panelRightHi.add(new JPanel());
        panelRightHi.add(panelSrceRaCp);
        panelRightHi.add(panelSrceRaFo);
        panelRightHi.add(new JPanel());
        panelRightHi.add(panelAdcRelay);
        panelRightHi.add(new JPanel());

        panelRightLo.add(panelCrzAcquire);
        panelRightLo.add(new JPanel());
        panelRightLo.add(panelBloDesSpdCon);
        panelRightLo.add(new JPanel());
        panelRightLo.add(panelVnavOnApp);
		panelRightLo.add(new JPanel());
        panelRightLo.add(panelDesPathType);
        panelRightLo.add(new JPanel());
        panelRightLo.add(panelVbTarget);
		panelRightLo.add(panelVbAngle);
        panelRightLo.add(new JPanel());
        panelRightLo.add(new JPanel());

        // Only componentShown does work; the other callbacks are required by the interface.
        scrollPane.addComponentListener(new ComponentListener()
        {
            @Override
            public void componentHidden(ComponentEvent e){}
            @Override
            public void componentMoved(ComponentEvent e){}
            @Override
            public void componentResized(ComponentEvent e){}
            @Override
            public void componentShown(ComponentEvent e)
            {
                Preferences.setInstructorPage(3, 5);
            }
        });
    }

    /**
     * s is the sensed latitude in radians; sinS and cosS are set first because the three updates
     * below compare against them.
     */
    void irsTest(float s)
    {
        sinS = (float)Math.sin(s);
        cosS = (float)Math.cos(s);
		testIrsSb.delete(0, testIrsSb.length()).append("Sensed: ");
		// Converted to degrees for display only; the stored sine and cosine use the radian value.
		testIrsSb.append(s / 0.017453292f);
		testIrsSb.append("\u00b0");
		testIrsSb.append(" (sin ");
		// Same four-decimal truncation used for the applied values.
		testIrsSb.append((int)(sinS * 10000.0f) / 10000.0f);
		testIrsSb.append(", cos ");
		testIrsSb.append((int)(cosS * 10000.0f) / 10000.0f);
		testIrsSb.append(')');
        labSns.setText(testIrsSb.toString());
        // Unit C reads index 2 and R reads index 1, matching the field order noted above.
        irsL.update(0);
        irsC.update(2);
        irsR.update(1);
    }

	void stbyAttRpm(int i)
	{
		// Any negative value shows "---" instead of a number.
		if (i < 0)
			labAttRpm.setText("<html><font color=#003570>---");
		else
			labAttRpm.setText("<html><font color=#003570>" + i);
	}

    void setXpndr(int i)
    {
        // The integer is shown as-is, with no decoding into mode names.
        labXpndr.setText("<html><font color=#003570>" + Integer.toString(i));
    }

	void setSrceIlsCp()
	{
		// Shows the efisName of the source EiuSystem currently gives priority for the Captain's
		// ILS; the three setters below do the same for their sources.
		labSrceIlsCp.setText("<html><font color=#003570>" + EiuSystem.ilsPriorityCp.efisName);
	}

	void setSrceIlsFo()
	{
		labSrceIlsFo.setText("<html><font color=#003570>" + EiuSystem.ilsPriorityFo.efisName);
	}

	void setSrceRaCp()
	{
		labSrceRaCp.setText("<html><font color=#003570>" + EiuSystem.raPriorityCp.efisName);
	}

	void setSrceRaFo()
	{
		labSrceRaFo.setText("<html><font color=#003570>" + EiuSystem.raPriorityFo.efisName);
	}

    void setBloDesSpdCon(boolean b)
    {
        // true shows "Passed", false shows "Not passed yet".
        labBloDesSpdCon.setText("<html><font color=#003570>" + (b ? "Passed" : "Not passed yet"));
    }

    void setVnavOnApproach(boolean b)
    {
        // true shows "Active", false "Inactive"; setCrzAcquire uses the same mapping.
        labVnavOnApp.setText("<html><font color=#003570>" + (b ? "Active" : "Inactive"));
    }

    void setCrzAcquire(boolean b)
    {
        labCrzAcquire.setText("<html><font color=#003570>" + (b ? "Active" : "Inactive"));
    }

	void setDesType(int i)
	{
		// Checked in order: a positive eodPassedtimer or 0 gives Inactive; 9999 and 8888 are path
		// types; any other value is hundredths of a degree, so 300 shows "Final 3.0°".
		labDesAngle.setText("<html><font color=#003570>" +
                (FmcVnavCalc.eodPassedtimer > 0 || i == 0 ? "Inactive" :
                 i == 9999 ? (Option.ngFmc ? "Off-idle path" : "Idle path") :
                 i == 8888 ? "Non-idle path" :
                 "Final " + i * 0.01 + "\u00b0"));
	}

	void setDesVbTarg()
	{
		// Ident and altitude appear only with a constraint on, a non-empty ident and
		// eodPassedtimer at or below zero.
		labVbIdent.setText("<html><font color=#003570>" +
                (FmcVnav.isNextAltConstraintOn && !FmcVnav.ibId.isEmpty() && FmcVnavCalc.eodPassedtimer <= 0 ?
                 FmcVnav.ibId + ' ' + FmcVnav.ibAl : "Inactive"));
	}

	void setDesVbData()
	{
		StringBuilder s = new StringBuilder("<html><font color=#003570>");
		// Uses the same conditions as setDesVbTarg, and also needs both values non-negative;
		// ibBg10Ex is shown in tenths, so 35 and 1200 print as "3.5 1200".
		if (FmcVnav.isNextAltConstraintOn && !FmcVnav.ibId.isEmpty() && FmcVnavCalc.eodPassedtimer <= 0 &&
				FmcVnav.ibVsEx >= 0 && FmcVnav.ibBg10Ex >= 0)
			s.append(FmcVnav.ibBg10Ex / 10).append('.').append(FmcVnav.ibBg10Ex % 10).append(' ').append(FmcVnav.ibVsEx);
		else
			s.append("--- ---");
		labVbAngle.setText(s.toString());
	}

    void setAdcRelay(int i)
    {
        // 0 shows Null, 1 Captain, and any other value F/O.
        labAdcRelay.setText("<html><font color=#003570>" +
			(i == 0 ? "Null" : i == 1 ? "Captain" : "F/O"));
    }

	void setLabelGraph()
	{
		// Uses the same Option.ngFmc choice as the 9999 wording in setDesType, so the heading and
		// path type agree.
		labGraph.setText("<html><font color=#003570><b>" +
				(Option.ngFmc ? "VNAV off-idle path prediction:" : "VNAV idle path prediction:"));
	}
}
