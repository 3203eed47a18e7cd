/*
 * Records simulator flight data to CSV files under Logs/ in one of three selectable layouts, and
 * builds the Swing panel that holds the start/stop button, the format chooser and the file labels.
 * The start method for the chosen layout opens and truncates a file, writes its header, sets
 * millisRun to 0 and locks the chooser. After that, runAllegro drives the row writer for the first
 * layout and runModerato drives the other two, each only while millisRun is non-negative and a
 * file is open. Each row writer builds its line in the shared StringBuilder sb, appends it to the
 * file, and adds the cycle's elapsed milliseconds to millisRun and millisTotal. Pressing the
 * button while recording only sets stopArmed; the next row-writer call runs stop, which also fires
 * once millisTotal passes 20 hours.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**************************************************************************************************************************
 	InstructorAnalyseRec. The Analyse recorder is for external application purposes.
 	If nobody needs it instructors should not bother to run it.
 	Presto is the Embry-Riddle Aeronautical University FDR format at 20 Hz
 	Moderato is the Tacview track format at 5 Hz
 	Every second moderato cycle gives the CloudAhoy 2.5-Hz track format
**************************************************************************************************************************/
class InstructorAnalyseRec
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	JScrollPane scrollPane;
	PPanel panelAll =    new PPanel();
	PLabel lab3 =        new PLabel("<html><font color=#003570><b>Writing to:");
	PLabel labLastFile = new PLabel("<html><font color=#204590>-");
	PLabel labNewFile =  new PLabel("<html><font color=#204590>-");
	PButton buttStart =  new PButton("Start");
    PComboBox combFormats;
    /**
     * Display names for the chooser, indexed by the MODE_ constants; the listener maps the
     * selected name back to its index, so the order here defines the mode numbers.
     */
    String[] format = new String[3];
	static final int MODE_EMBRY1 =   0;
	static final int MODE_TACVIEW1 = 1;
	static final int MODE_CLOUD1 =   2;
    /**
     * Selected layout. The button handler reads it to pick a start method, and runAllegro and
     * runModerato read it to pick a writer; the chooser is disabled while recording, so the value
     * stays fixed for one file.
     */
    int mode = MODE_EMBRY1;
    static Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

	/**************************************************************************************************************************
		Constructor
	**************************************************************************************************************************/
	InstructorAnalyseRec()
	{
		format[MODE_EMBRY1] =   "Embry-Riddle-1 CSV (20 Hz)";
		format[MODE_TACVIEW1] = "Tacview-1 CSV (5 Hz)";
		format[MODE_CLOUD1] =   "CloudAhoy-1 CSV (2.5 Hz)";
        combFormats = new PComboBox(format);
        combFormats.setMaximumRowCount(3);
        // Linear search for the chosen display name. Setting i to format.length ends the loop
        // after the first match, and mode keeps its old value if no entry matches.
        combFormats.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
            PComboBox selectedChoice = (PComboBox) e.getSource();
            for (int i=0; i<format.length; i++) {
                if (selectedChoice.getSelectedItem().equals(format[i])) {
                    mode = i;
                    i = format.length;
                }
            }
        }});

		// Buttons
		buttStart.addActionListener(new AbstractAction() {public void actionPerformed(ActionEvent e)
		{
			// millisRun below zero means no recording, so start the chosen layout; otherwise only
			// request a stop, which the next row-writer call carries out through stop().
			if (millisRun < 0)
			{
				if (mode == MODE_EMBRY1)
				{
					startEmbry1();
				}
                else if (mode == MODE_TACVIEW1)
                {
                    startTacview1();
                }
                else if (mode == MODE_CLOUD1)
                {
                    startCloud1();
                }
			}
			else
			{
				// The qualified this reaches the outer recorder from inside the anonymous action.
				InstructorAnalyseRec.this.stopArmed = true;
			}
		}});
		buttStart.setToolTipText("<html>Stops or starts flight data recording to a new file.<br>Recording time is limited to 20 hours per file.<br>This function is for external analysis purposes;<br>do not run the recorder if you do not need it.");
		PLabel lab1 = new PLabel("<html><font color=#003570><b>File format:");
		PLabel lab2 = new PLabel("<html><font color=#003570><b>Last record:");
		lab1.setHorizontalAlignment(PLabel.RIGHT);
		lab2.setHorizontalAlignment(PLabel.RIGHT);
		lab3.setHorizontalAlignment(PLabel.RIGHT);
		PPanel panelTop =  new PPanel();
		PPanel panelTopL = new PPanel();
		PPanel panelTopR = new PPanel();
		PPanel panelTopL1 = new PPanel();
		PPanel panelTopL2 = new PPanel();
		PPanel panelCombo = new PPanel();
		panelAll.setLayout(new GridLayout(0, 1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 0));

		panelTop.setLayout(new GridLayout(0, 2));
		panelTop.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		panelTopL.setLayout(new GridLayout(0, 2));
		panelTopL.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		panelTopR.setLayout(new GridLayout(0, 1));
		panelTopR.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
		panelTopL1.setLayout(new GridLayout(0, 1));
		// The Mac look and feel gets slightly smaller top and bottom padding around the button
		// column.
		panelTopL1.setBorder(Core.isMacLf ? BorderFactory.createEmptyBorder(10, 0, 70, 0)
													: BorderFactory.createEmptyBorder(12, 0, 82, 0));
		panelTopL2.setLayout(new GridLayout(0, 1));
		panelTopL2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		panelCombo.setLayout(new GridLayout(0, 1));
		panelCombo.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));
		panelTopL1.add(buttStart);
		panelTopL1.add(new PPanel());
		panelTopL1.add(new PPanel());
		panelTopL1.add(new PPanel());
		panelTopL2.add(lab1);
		panelTopL2.add(lab2);
		panelTopL2.add(lab3);
        panelTopL2.add(new PPanel());
		panelTopL.add(panelTopL1);
		panelTopL.add(panelTopL2);
		panelCombo.add(combFormats);
		panelTopR.add(panelCombo);
		panelTopR.add(labLastFile);
		panelTopR.add(labNewFile);
        panelTopR.add(new PPanel());
		panelTop.add(panelTopL);
		panelTop.add(panelTopR);
		panelAll.add(panelTop);
		panelAll.add(new PPanel());
        panelAll.add(new PPanel());

		scrollPane = new JScrollPane(panelAll);
		scrollPane.setPreferredSize(new Dimension(800, 100));
		// Custom scroll bars give 12-pixel vertical and 40-pixel horizontal unit increments.
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);
		jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);
		scrollPane.addComponentListener(new ComponentListener() {public void componentResized(ComponentEvent e){}
																 public void componentMoved(ComponentEvent e){}
																 // Whenever the scroll pane becomes visible it passes
																 // fixed page values to Preferences.
																 public void componentShown(ComponentEvent e)
																 {Preferences.setInstructorPage(3, 7);
																 }
																 public void componentHidden(ComponentEvent e){}});
	}

	/**
	 * Milliseconds into the current run, with -1 marking the recorder idle; both runModerato and
	 * runAllegro test it before writing.
	 */
	int millisRun = -1;
	/**
	 * Milliseconds since start, not cleared by reset, so the 20-hour limit of 72,000,000 ms
	 * (within int range) counts across runs.
	 */
	int millisTotal;
	int run = 0;	   // run counter, increments with every reset
	/**
	 * Distance in feet for the current run, integrated from ground speed in runPrestoEmbry1 and
	 * cleared on start and reset.
	 */
	float distFt;
	float pitotKnots;
	/**
	 * Set by the button while recording and cleared by each start method; the row writers check it
	 * after writing and then call stop.
	 */
	boolean stopArmed;
	/**
	 * Toggle used only by runModeratoCloud1 so that it writes on every second call.
	 */
	boolean skipModerato1;
	/**
	 * Maps the flap lever index Flaps.eiuLever, from 0 to 6, to the detent value written in
	 * FLAP_LEV; for example, index 3 writes 10.
	 */
	int[] flapcom = {0, 1, 5, 10, 20, 25, 30};
	/**
	 * One builder shared by all writers and cleared before each row.
	 */
	StringBuilder sb = new StringBuilder();
	RandomAccessFile file = null;
	/**
	 * Name of the file most recently closed. A start whose new name equals it returns without
	 * opening, so two recordings started in the same second cannot share and truncate one file.
	 */
	String lastName = "-erau1-150604-000000.csv";
	String newName =  "-erau1-150604-000000.csv";


	/**************************************************************************************************************************
		Stop
	**************************************************************************************************************************/
	synchronized void stop()
	{
		// Has no effect when no file is open, so repeated calls after closing change nothing.
		if (file != null)
		{
			// Returning millisRun to -1 makes runAllegro and runModerato skip writing from the
			// next cycle on.
			millisRun = -1;
			run = 0;
			try {file.close(); file = null;} catch (IOException e) {e.printStackTrace();}
			buttStart.setText("Start");
			// lastName takes the closed file's name for the duplicate-name check in the start
			// methods and for the Last record label.
			lastName = newName.toString();
			lab3.setText("<html><font color=#003570><b>Writing to:");
			labLastFile.setText("<html><font color=#204590>Logs/" + lastName);
			labNewFile.setText("-");
			combFormats.setEnabled(true);
		}
	}
    /**************************************************************************************************************************
        Reset
    **************************************************************************************************************************/
    void reset()
    {
        // Acts only while run is positive. startEmbry1 sets run to 1, stop sets it back to 0, and
        // the other start methods leave it alone, so a reset begins a new numbered run inside the
        // same Embry file, restarting TIME and DIST but not millisTotal.
        if (run > 0)
        {
            millisRun = 0;
            distFt = 0;
            run++;
        }
    }


	/**************************************************************************************************************************
		Start Embry1
	**************************************************************************************************************************/
	void startEmbry1()
	{
		if (file == null)
		{
			// Stamps the shared real-time calendar with the wall clock and rearranges substrings
			// of its UTC text into the file name, with a format tag in front and .csv after.
			EarthTime.realCal.setTimeInMillis(System.currentTimeMillis());
			String s = Expression.getUtcStringWithSec(EarthTime.realCal);
			StringBuilder sbfn = new StringBuilder("-erau1 ");
			sbfn.append(s.substring(18)).append('-').append(s.substring(14, 17)).append('-').append(s.substring(11, 13));
			sbfn.append(' ').append(s.substring(0, 2)).append('-').append(s.substring(3, 5)).append('-').append(s.substring(6, 8));
			sbfn.append(".csv");
			newName = sbfn.toString();
			if (newName.equals(lastName)) return;
			// Mode rw creates the file if needed. If opening fails, file stays null and the
			// recorder stays idle.
			try {file = new RandomAccessFile("Logs/" + newName, "rw");} catch(FileNotFoundException e) {e.printStackTrace(); return;}
			try {
				// Truncates any existing content so the file starts with the two header lines,
				// column names first and then units.
				file.setLength(0);
				file.writeBytes("RUN,TIME,DIST,WEIGHT,FF,FLAP_LEV,FLAP_SUM,STAB_TRIM,OAT,TAT,WIND_DIR,WIND_SPD,GS,TAS,IAS,MACH,"
				                +"MAG_VAR,TRU_HDG,BETA,TURN_RATE,BANK,PITCH,ALPHA,GAMMA,VS,ALT_MSL,HEIGHT_AGL\n"
				                +"id,ms,ft,lb_(0.3Hz),lb/hr,deg,factor,deg,C,C,deg,kt,kt,kt,kt,#,deg,deg,deg,deg/s,deg,deg,deg,deg,ft/min,ft,ft\n");
			} catch (IOException e) {e.printStackTrace();}
			buttStart.setText("<html><font color=#600000><b>Stop");
			lab3.setText("<html><font color=#600000><b>Writing to:");
			labNewFile.setText("<html><font color=#600000>Logs/" + newName);
			// millisRun 0 together with the open file enables runAllegro's writes, and run starts
			// at 1 for the RUN column.
			stopArmed = false;
			run = 1;
			distFt = 0;
			millisTotal = 0;
			millisRun = 0;
			combFormats.setEnabled(false);
		}
	}

	/**************************************************************************************************************************
		runPresto      running the FDR record
	**************************************************************************************************************************/
	void runPrestoEmbry1()
	{
		// While Core.isPaused() is true no row is written and no time accumulates, but the stop
		// check at the end still runs, so a stop request or the limit is still honoured.
		if (!Core.isPaused())
		{
			sb.delete(0, sb.length());
			sb.append(run).append(',');
			sb.append(millisRun).append(',');
			sb.append(distFt).append(',');

			// WEIGHT FF
			sb.append(Aerodynamics.grWeightReal * 2.2046225f).append(',');
			// Weight and the summed fuel flow of the four engines are multiplied by 2.2046225 to
			// turn kilograms into pounds.
			sb.append((EngineEec.eec1.ff + EngineEec.eec2.ff + EngineEec.eec3.ff + EngineEec.eec4.ff) * 2.2046225f).append(',');

			// FLAPS STAB
			sb.append(flapcom[Flaps.eiuLever]).append(',');
			sb.append(Flaps.totalExtension * 0.021786492f).append(',');
			sb.append(FlightControls.stabSrfcDeg * 0.001f).append(',');

			// OAT TAT
			sb.append(Aerodynamics.oat).append(',');
			sb.append(Aerodynamics.tat).append(',');

			// WIND DIR, WIND SPD
			sb.append(InertialReference.iru[EiuSystem.iruSelectedCp].computedWindDirF).append(',');
			sb.append(InertialReference.iru[EiuSystem.iruSelectedCp].computedWindSpd).append(',');

			// GS TAS IAS MACH
			sb.append(Aerodynamics.gsReal).append(',');
			// With zero indicated airspeed, TAS, IAS and Mach are all written as 0.0 instead of
			// the live values.
			if (Aerodynamics.iasReal == 0)
			{sb.append(0.0f).append(',');
			 sb.append(0.0f).append(',');
			 sb.append(0.0f).append(',');
			}
			else
			{sb.append(Aerodynamics.tasWithGust).append(',');
			 sb.append(Aerodynamics.iasReal).append(',');
			 sb.append(Aerodynamics.machReal).append(',');
			}

			// HEADINGS, TURN RATE
			sb.append(Aerodynamics.magVar / 0.017453292f).append(',');
			sb.append((float)Aerodynamics.trueHeading / 0.017453292f).append(',');
			sb.append(InertialReference.nTrackAdd / 0.017453292f).append(',');
			sb.append(Aerodynamics.targHdgVelPerSec / 0.017453292f).append(',');

			// BANK PITCH
			sb.append(-Aerodynamics.bank / 0.017453292f).append(',');
			// Bank is negated before conversion for the BANK column, and pitch is written with its
			// own sign.
			sb.append(Aerodynamics.pitch / 0.017453292f).append(',');

			// AOA FPV
			if (Aerodynamics.gsReal < 50)
			{sb.append(0.0f).append(',');
			 sb.append(0.0f).append(',');
			}
			else
			{sb.append(Aerodynamics.angleOfAttack / 0.017453292f).append(',');
			 sb.append(Aerodynamics.fpv / 0.017453292f).append(',');
			}

			// VERTICAL SPEED
			sb.append(Aerodynamics.altitudeRate).append(',');

			// ALT, RALT
			sb.append(Aerodynamics.altitudeReal).append(',');
			// The last column ends the row with a newline instead of a comma.
			sb.append(Aerodynamics.height).append('\n');

			// A failed write is printed and that row is lost, but the counters below still
			// advance.
			try {file.writeBytes(sb.toString());} catch(IOException e) {e.printStackTrace();}

			// While globSimPaused is non-zero, rows are still written and TIME still advances, but
			// DIST does not grow.
			if (Core.globSimPaused == 0)
			{
				// Ground speed in knots times milliseconds, divided by 592.483788, gives feet: one
				// knot over 1000 ms adds about 1.688 ft.
				distFt += Aerodynamics.gsReal * Core.deltaAllegroAcc / 592.483788;   // knots * ms to feet
			}
			// Core.deltaAllegroAcc is the step of the cycle that calls this writer, so TIME
			// advances by real cycle lengths rather than a fixed count.
			millisRun += Core.deltaAllegroAcc;
			millisTotal += Core.deltaAllegroAcc;
		}
		// 20*3600*1000 equals 72,000,000 ms. The check sits after the write, so a stop armed by
		// the button ends the file on the writer's own cycle.
		if (millisTotal > 20*3600*1000 || stopArmed) stop();   // stop logging automatically after 20 hours
	}


	/**************************************************************************************************************************
		Start Tacview1
	**************************************************************************************************************************/
	void startTacview1()
	{
		if (file == null)
		{
			EarthTime.realCal.setTimeInMillis(System.currentTimeMillis());
			String s = Expression.getUtcStringWithSec(EarthTime.realCal);
			StringBuilder sbfn = new StringBuilder("-tacview1 ");
			sbfn.append(s.substring(18)).append('-').append(s.substring(14, 17)).append('-').append(s.substring(11, 13));
			sbfn.append(' ').append(s.substring(0, 2)).append('-').append(s.substring(3, 5)).append('-').append(s.substring(6, 8));
			sbfn.append(".csv");
			newName = sbfn.toString();
			if (newName.equals(lastName)) return;
			try {file = new RandomAccessFile("Logs/" + newName, "rw");} catch(FileNotFoundException e) {e.printStackTrace(); return;}
			try {
				file.setLength(0);
				// A single header line; unlike startEmbry1, this start leaves run and distFt
				// untouched.
				file.writeBytes("Time,Longitude,Latitude,Altitude,Roll,Pitch,Yaw,AOA,TAS,CAS,IAS,Mach\n");
			} catch (IOException e) {e.printStackTrace();}
			buttStart.setText("<html><font color=#600000><b>Stop");
			lab3.setText("<html><font color=#600000><b>Writing to:");
			labNewFile.setText("<html><font color=#600000>Logs/" + newName);
			stopArmed = false;
			millisTotal = 0;
			millisRun = 0;
			combFormats.setEnabled(false);
		}
	}

	/**************************************************************************************************************************
		runModeratoTacview1      running the Tacview track record
	**************************************************************************************************************************/
	void runModeratoTacview1()
	{
		// While Core.isPaused() is true nothing is written or counted, but the stop check below
		// still runs.
		if (! Core.isPaused())
		{
			// Unlike the Embry writer, no row is written while globSimPaused is non-zero, yet
			// millisRun and millisTotal keep growing below.
			if (Core.globSimPaused == 0)
			{
				sb.delete(0, sb.length());

		        // seconds with two decimals
				long l = Core.moderato;
		        // TIME comes from Core.moderato, not millisRun, printed as seconds with two
		        // decimals: 12345 ms gives 12 and 345/10 = 34, so 12.34, while a 50 ms remainder
		        // gives 5, padded to 12.05.
		        sb.append(l / 1000).append('.');
		        l = (l % 1000) / 10;
		        if (l < 10) sb.append('0');
		        sb.append(l).append(',');

		        // Longitude, Latitude, Altitude, Roll, Pitch, Yaw, AOA
		        sb.append(Aerodynamics.realLon / 0.017453292519943295).append(',');
				sb.append(Aerodynamics.realLat / 0.017453292519943295).append(',');
		        // Altitude is divided by 3.28084 to turn feet into metres.
		        sb.append(Aerodynamics.altitudeReal / 3.28084f).append(',');
		        sb.append(-Aerodynamics.bank / 0.017453292f).append(',');
		        sb.append(Aerodynamics.pitch / 0.017453292f).append(',');
		        // The Yaw column holds the true heading in degrees.
		        sb.append((float)Aerodynamics.trueHeading / 0.017453292f).append(',');
				// AOA is forced to 0.0 below 50 knots of ground speed, as in the Embry writer.
				sb.append(Aerodynamics.gsReal < 50 ? "0.0" : Aerodynamics.angleOfAttack / 0.017453292f).append(',');

				// TAS, CAS, IAS, MACH (speeds in m/s)
				if (Aerodynamics.iasReal == 0)
				{sb.append("0.0,").append("0.0,").append("0.0,").append("0.0\n");}
				else
				{pitotKnots = AirData.pitotLoL.ias + Core.stbyIasError;
					if (! AirData.pitotLoL.failed) pitotKnots += AirData.rndErrAct;
					sb.append(Aerodynamics.tasWithGust * 0.5144445f).append(',');
					sb.append(Aerodynamics.iasReal * 0.5144445f).append(',');
					sb.append(pitotKnots * 0.5144445f).append(',');
					sb.append(Aerodynamics.machReal).append('\n');
				}

				try {file.writeBytes(sb.toString());} catch(IOException e) {e.printStackTrace();}
			}
			// Time counts even on rows skipped because globSimPaused is non-zero.
			millisRun += Core.deltaModeratoAcc;
			millisTotal += Core.deltaModeratoAcc;
		}
		if (millisTotal > 20*3600*1000 || stopArmed) stop();   // stop logging automatically after 20 hours
	}


    /**************************************************************************************************************************
        Start Cloud1
    **************************************************************************************************************************/
    void startCloud1()
    {
        // write CloudAhoy CSV
        if (file == null)
        {
            EarthTime.realCal.setTimeInMillis(System.currentTimeMillis());
            String s = Expression.getUtcStringWithSec(EarthTime.realCal);
            StringBuilder sbfn = new StringBuilder("-cloudahoy1 ");
            sbfn.append(s.substring(18)).append('-').append(s.substring(14, 17)).append('-').append(s.substring(11, 13));
            sbfn.append(' ').append(s.substring(0, 2)).append('-').append(s.substring(3, 5)).append('-').append(s.substring(6, 8));
            sbfn.append(".csv");
            newName = sbfn.toString();
            if (newName.equals(lastName)) return;
            try {file = new RandomAccessFile("Logs/" + newName, "rw");} catch(FileNotFoundException e) {e.printStackTrace(); return;}
            try {
                file.setLength(0);
                // Metadata block: GMT holds Core.moderato in whole seconds and the tail comes from
                // Option.strRego, then a blank line and the data marker come before the column
                // header.
                file.writeBytes("metadata,CA_CSV.3\n"
                        +"GMT,"+Long.toString(Core.moderato / 1000)+"\n"
                        +"tail,"+Option.strRego+"\n"
                        +"airframe,Boeing 747-400\n"
                        +"system_id,simulator_ps"+Core.version+"\n"
                        +"\n"
                        +"data\n"
                        +"seconds/t,degrees/lat,degrees/lon,feet/alt(GPS),degrees/HDG,degrees/pitch,degrees/roll,knots/IAS,knots/TAS,down/gear\n");
            } catch (IOException e) {e.printStackTrace();}
            buttStart.setText("<html><font color=#600000><b>Stop");
            lab3.setText("<html><font color=#600000><b>Writing to:");
            labNewFile.setText("<html><font color=#600000>Logs/" + newName);
            stopArmed = false;
            millisTotal = 0;
            millisRun = 0;
            // With skipModerato1 false, the first runModeratoCloud1 call writes a row.
            skipModerato1 = false;
            combFormats.setEnabled(false);
        }
    }

    /**************************************************************************************************************************
        runModeratoCloud1 records every second moderato cycle to CloudAhoy CSV
    **************************************************************************************************************************/
    void runModeratoCloud1()
    {
        if (! Core.isPaused())
        {
            // A written row sets skipModerato1 and the next call clears it without writing, so
            // rows come on every second call. While globSimPaused is non-zero neither happens and
            // the flag keeps its state.
            if (skipModerato1)
            {
                skipModerato1 = false;
            }
            else if (Core.globSimPaused == 0)
            {
                skipModerato1 = true;
                sb.delete(0, sb.length());

                // seconds
                int i = millisRun;
                // Seconds with three decimals, padded by hand: millisRun 12345 gives 12.345, and
                // 12007 gives 12.007.
                sb.append(i / 1000).append('.');
                i %= 1000;
                if (i < 10) sb.append("00");
                else if (i < 100) sb.append('0');
                sb.append(i).append(',');

                // latitude
                i = Math.round((float)Aerodynamics.realLat * 57295780.0f);
                if (i < 0) sb.append('-');
                i = Math.abs(i);
                sb.append(i / 1000000).append('.');
                i %= 1000000;
                // getLeadingZeros pads the fractional micro-degrees to six digits so that 5000
                // prints as 005000, not 5000.
                sb.append(getLeadingZeros(i)).append(i).append(',');

                // longitude
                i = Math.round((float)Aerodynamics.realLon * 57295780.0f);
                if (i < 0) sb.append('-');
                i = Math.abs(i);
                sb.append(i / 1000000).append('.');
                i %= 1000000;
                sb.append(getLeadingZeros(i)).append(i).append(',');

                // altitude
                i = Math.round(Aerodynamics.altitudeReal * 10);
                if (i < 0 && i > -10) sb.append('-');   // i / 10 drops the sign here
                // Altitude is kept in tenths of a foot: 1234.56 ft rounds to 12346 and prints as
                // 1234.6, and -25 prints as -2.5.
                sb.append(i / 10).append('.');
                sb.append(Math.abs(i) % 10).append(',');

                // heading
                i = Math.round((float)Aerodynamics.trueHeading * 572.9578f) % 3600;
                // Heading, pitch and roll use 572.9578 (ten times 180/pi) for tenths of a degree,
                // reduced modulo 3600; for example, 1.0 rad gives 573, printed as 57.3.
                sb.append(i / 10).append('.');
                sb.append(Math.abs(i) % 10).append(',');

                // pitch
                i = Math.round(Aerodynamics.pitch * 572.9578f) % 3600;
                // Same sign guard as for altitude, needed because -5 / 10 is 0 in Java.
                if (i < 0 && i > -10) sb.append('-');
                sb.append(i / 10).append('.');
                sb.append(Math.abs(i) % 10).append(',');

                // roll
                i = Math.round(-Aerodynamics.bank * 572.9578f) % 3600;
                // Roll is the negated bank, matching the other two writers.
                if (i < 0 && i > -10) sb.append('-');
                sb.append(i / 10).append('.');
                sb.append(Math.abs(i) % 10).append(',');

                // IAS and TAS
                if (Aerodynamics.iasReal == 0)
                {sb.append("0.0,").append("0.0");}
                else
                {i = Math.round(Aerodynamics.iasReal * 10);
                    // IAS and then TAS in tenths of a knot, both 0.0 when indicated airspeed is
                    // zero. No trailing comma here, because the gear column adds its own.
                    sb.append(i / 10).append('.');
                    sb.append(Math.abs(i) % 10).append(',');
                    i = Math.round(Aerodynamics.tasWithGust * 10);
                    sb.append(i / 10).append('.');
                    sb.append(Math.abs(i) % 10);
                }

                // gear
                sb.append(',').append(Gear.allDown ? 1 : 0).append('\n');

                // write buffer to file
                try {file.writeBytes(sb.toString());} catch(IOException e) {e.printStackTrace();}
            }
            // The skipped call's time still counts, so the seconds column steps by two calls'
            // worth per row.
            millisRun += Core.deltaModeratoAcc;
            millisTotal += Core.deltaModeratoAcc;
        }
        // Same 20-hour and stop-request check as the other writers, reached even on skipped or
        // paused calls.
        if (millisTotal > 20*3600*1000 || stopArmed) stop();   // stop logging automatically after 20 hours
    }
    /**
     * Returns the zeros that pad a micro-degree remainder from 0 to 999,999 to six digits: 5000
     * gets "00", and 123456 gets nothing.
     */
    String getLeadingZeros(int i)
    {return i < 10 ? "00000" : i < 100 ? "0000" : i < 1000 ? "000" : i < 10000 ? "00" : i < 100000 ? "0" : "";}


	/**************************************************************************************************************************
		runModerato
	**************************************************************************************************************************/
	void runModerato()
	{
		// Dispatches the two moderato-driven layouts; MODE_EMBRY1 is ignored here and handled by
		// runAllegro.
		if (millisRun > -1 && file != null)
		{
			if (mode == MODE_TACVIEW1) runModeratoTacview1();
            else if (mode == MODE_CLOUD1) runModeratoCloud1();
		}
	}
	/**************************************************************************************************************************
		runAllegro
	**************************************************************************************************************************/
	void runAllegro()
	{
		// Drives only the Embry layout. Its writer adds Core.deltaAllegroAcc from this cycle to
		// its timers.
		if (millisRun > -1 && file != null)
		{
			if (mode == MODE_EMBRY1) runPrestoEmbry1();
		}
	}
}
