/*
 * Looks up an instructor's entry as an airport code or a navaid name and shows the matches in a
 * scrolling window whose buttons move the map center, the aircraft, or the volcanic ash cloud.
 * select() starts a SwingWorker whose background run of work() fills panelAll in one of two ways:
 * for an airport, with one Rwy row per runway plus gate buttons; for navaids, with one Block per
 * match, sorted by distance from the aircraft. A single navaid hit is applied at once and no
 * window is shown. The shared fields who, string, magVar, busy and closed are set by select() and
 * work() and are read later by the button actions when they are clicked. busy keeps searches from
 * overlapping and is cleared when a search ends without a list or when the window is closed.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

/**
	Display of search result lists from which entries can be selected
	for map center, aircraft position, or volcano ash cloud position.
*/
@SuppressWarnings("serial")
class Selection extends JFrame
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Reusable record for one navaid result: its position, its distance from the aircraft in whole
	 * nautical miles as set by work(), and two label lines.
	 */
	static class Sel
	{
		float   lat;
		float   lon;
		int   dist;
		String infoStr1 ="";
		String infoStr2 ="";

		/**
		 * Copies field by field, so the sort exchanges contents while every array slot keeps its
		 * own Sel object.
		 */
		void copy(Sel c)
		{
			lat  = c.lat;
			lon  = c.lon;
			dist = c.dist;
			infoStr1 = c.infoStr1.toString();
			infoStr2 = c.infoStr2.toString();
		}
	}

	/**
	 * Preallocated in the constructor and reused by every navaid search; only the first
	 * selAllLastIdx entries are valid.
	 */
	Sel[] selAll = new Sel[ 350];

	/**
	 * Reusable record for one runway: threshold position, true heading in radians, elevation,
	 * displaced-threshold distance in feet, and the ILS or localizer data found for it.
	 */
	static class RwySel
	{
		float   lat;
		float   lon;
		double truHdg;
		short  elev;
		int   dispThrDist;
		String rwyStr ="";
		int   freq;  // ILS frequency if data available - either ILS or LOC
		int   crs;
		boolean locOnly;
		String arptIcao = "EHAM";
	}

	/**
	 * Up to 30 runway records, reused by each airport search; work() stops filling at this length.
	 */
	RwySel[] selRwy = new RwySel[ 30];
	/**
	 * Shared result holder for the projections. Each runway action reads pbd.lat and pbd.lon right
	 * after calling precise. The intercept and holding actions start their second projection from
	 * the first one's result.
	 */
	Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();

	/**
	 * Count of valid entries in selAll, or of runway rows in selRwy for an airport, for the
	 * current search.
	 */
	int selAllLastIdx;
	/**
	 * Running window height in pixels, grown row by row by work() and setGates() and later capped
	 * to the screen.
	 */
	int y;
	JScrollPane scrollPane;

	PPanel panelAll = new PPanel();
	PPanel panCanc = new PPanel();
	PLabel labIdent = new PLabel();
	PLabel labCount = new PLabel();
	PRadioButton radbMap = new PRadioButton( "Move map center");
	PRadioButton radbArcft = new PRadioButton( "Move aircraft");
	PButton buttCanc;

	/**
	 * Upper-cased search text; it also serves as the ICAO code for the runway, approach and gate
	 * lookups.
	 */
	String string;
	/**
	 * Reused buffer for runway labels; it is cleared before each use.
	 */
	StringBuilder sb = new StringBuilder();

	/**
	 * True until the first list is shown; that list is placed next to the instructor window, while
	 * later lists keep the user's position.
	 */
	boolean firstPop = true;
	boolean closed = true;

	/**
	 * Values of who, choosing what a selection moves.
	 */
	static final int SEL_MAP  = 0;
	static final int SEL_ACFT = 1;
	static final int SEL_VOLC = 2;


	int magVar;         // magnetic variation in degrees
	int who;            // SEL_MAP, SEL_ACFT, etc.
	int colCode;        // for even/odd colouring
	boolean white;      // same
	boolean busy;       // while a search is in progress or its list is shown

	/**
	 * Builds the fixed parts of the window once: the header (identifier, count, the map/aircraft
	 * radio pair and Close), the scrolling one-column panel, and the preallocated records.
	 */
	Selection()
	{
		setAlwaysOnTop( Preferences.instructorOnTop != 0);
		Action acCanc = new AbstractAction( "Close")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				busy = false;
				setVisible( false);
				closed = true;
			}
		};
		buttCanc = new PButton( acCanc);

		Action acMoveMap = new AbstractAction( "Move map center")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// Switching the radio only changes who and the title. Rows already shown use the
				// new target on their next click, because their actions read who at click time.
				who = SEL_MAP;
				setTitle( "Move map center to " + string);
			}
		};
		radbMap = new PRadioButton( acMoveMap);

		Action acMoveAcft = new AbstractAction( "Move aircraft")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				who = SEL_ACFT;
				setTitle( "Move aircraft to " + string);
			}
		};
		radbArcft = new PRadioButton( acMoveAcft);
		ButtonGroup bGroupMove = new ButtonGroup();
		bGroupMove.add( radbMap);
		bGroupMove.add( radbArcft);

		panCanc.setLayout( new GridLayout( 1, 0));
		panCanc.setBorder( BorderFactory.createEmptyBorder( 5, 20, 5, 20));

		PPanel panRadio = new PPanel();
		panRadio.setLayout( new GridLayout( 2, 0));
		panRadio.add( radbMap);
		panRadio.add( radbArcft);

		panCanc.add( labIdent);
		panCanc.add( labCount);
		panCanc.add( panRadio);
		panCanc.add( buttCanc);

		// Zero rows and one column, so every header, block or runway row added stacks vertically
		// at full width.
		panelAll.setLayout( new GridLayout( 0, 1));
		scrollPane = new JScrollPane( panelAll);
		scrollPane.setPreferredSize( new Dimension( 800, 100)); // fixed width
		JScrollBar jVbar = new JScrollBar( JScrollBar.VERTICAL);
		JScrollBar jHbar = new JScrollBar( JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement( 12);
		jHbar.setUnitIncrement( 40);
		scrollPane.setVerticalScrollBar( jVbar);
		scrollPane.setHorizontalScrollBar( jHbar);
		getContentPane().add( scrollPane);

		// Closing through the title bar resets the same flags as the Close button, so the next
		// select() starts a fresh search instead of taking the busy branch.
		addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing( WindowEvent e)
			{
				busy = false;
				closed = true;
			}
		});

		// Filled once here, so work() and the sort can overwrite fields without allocating on each
		// search.
		for ( int j=0; j<selAll.length; j++)
			selAll[ j] = new Sel();
		for ( int j=0; j<selRwy.length; j++)
			selRwy[ j] = new RwySel();

		if ( ! Core.isMacOs)
		{
			// wait until the window icon is loaded:
			Toolkit tk = getToolkit();
			Image image = tk.getImage( "Visuals/iconWinB.gif");
			// prepareImage returns true only once the image is fully loaded, so the constructor
			// blocks here, polling every 100 ms, until then or until the image fails to load.
			while ( ! tk.prepareImage( image, -1, -1, this)
					&& (tk.checkImage( image, -1, -1, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
			{
				try
				{ Thread.sleep( 100l); }
				catch ( Exception e) {}
			}
			setIconImage( image);
		}
	}

	/**
	 * Hoare-style partition of arr[left..right] by dist around the middle element's value. It
	 * returns the first index of the right part: entries before it have dist not above the pivot,
	 * and entries from it on have dist not below. Example: dists 5,1,3 give pivot 1; i stays at 0
	 * and j moves to 1; after the swap the array is 1,5,3 and 1 is returned.
	 */
	static int partition( Sel[] arr, int left, int right)
	{
		int i = left;
		int j = right;
		Sel tmp = new Sel();
		int pivot = arr[ (left + right) / 2].dist;
		while ( i <= j)
		{
			while ( arr[ i].dist < pivot)
				i++;
			while ( arr[ j].dist > pivot)
				j--;
			if ( i <= j)
			{
				// The three copies exchange contents through tmp, a fresh Sel made on each call.
				tmp.copy( arr[ i]);
				arr[ i].copy( arr[ j]);
				arr[ j].copy( tmp);
				i++;
				j--;
			}
		};
		return i;
	}

	/**
	 * Recursive quicksort of arr[left..right] in ascending dist; it recurses only into parts with
	 * at least two elements. work() calls it on the range 0..selAllLastIdx-1.
	 */
	static void sort( Sel[] arr, int left, int right)
	{
		int index = partition( arr, left, right);
		if ( left < index - 1)
			sort( arr, left, index - 1);
		if ( index < right)
			sort( arr, index, right);
	}

	/**
	 * Entry point for a search. Because it is synchronized like work(), a call made while a
	 * background work() is running waits until that work() finishes. If a previous search is still
	 * busy, for example with its list shown, the window is hidden, busy is cleared and the call
	 * repeats itself to launch the new search; the repeat then takes the first branch.
	 */
	synchronized void select( String s, int wh)
	{
		if ( ! busy)
		{
			busy = true;
			// string and who must be set before the worker starts, because work() reads them on
			// the background thread.
			string = s.toUpperCase();
			who = wh;
			new Worker().execute();
		}
		else
		{
			setVisible( false);
			busy = false;
			// drop the current list and start the new search:
			select( s, wh);
		}
	}

	/*
		Builds the result list in the background.
	*/
	class Worker extends SwingWorker<Object, Object>
	{
		/**
		 * Runs the whole search and panel building off the event thread; the returned value is
		 * unused.
		 */
		@Override
		public Object doInBackground()
		{
			work();
			return null;
		}
		/**
		 * Runs on the event thread after work() returns, so the rebuilt panel is laid out even
		 * when work() returned early.
		 */
		@Override
		protected void done()
		{
			try
			{
				panelAll.revalidate();
				panelAll.setVisible( true);
			}
			catch ( Exception e)
			{ e.printStackTrace(); }
		}
	}

	/*
		One result list entry with a Select button.
	*/
	class Block
	{
		Sel selb;
		PPanel pan = new PPanel();
		PPanel panL = new PPanel();
		PPanel panR = new PPanel();
		PLabel lab1 = new PLabel();
		PLabel lab2 = new PLabel();

		/**
		 * Reads who at click time. For map or aircraft the window stays open, so further entries
		 * can be tried. Choosing the ash cloud position closes the list and ends the search.
		 */
		Action ac = new AbstractAction( "Select")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( selb.lat, selb.lon);
				else
				if ( who == SEL_ACFT)
					Core.instructor.iSituation.iPosition.setFinalPos( selb.lat, selb.lon);
				else // who = SEL_VOLC
				{
					Core.instructor.iSituation.iWeather.setVolcAshText(
						Expression.latlonInstructor( selb.lat, selb.lon));
					Weather.setVolcCoords( selb.lat, selb.lon);
					busy = false;
					setVisible( false);
					closed = true;
				}
			}
		};
		PButton butt = new PButton( ac);

		/**
		 * Builds a two-column row (two text lines, then the Select button) and appends it to
		 * panelAll. white flips on every block, so every other block, starting with the first
		 * after work() sets white, gets the grey background.
		 */
		Block( Sel se)
		{
			selb = se;
			pan.setLayout( new GridLayout( 1, 0));
			panL.setLayout( new GridLayout( 0, 1));
			panR.setLayout( new GridLayout( 0, 1));
			panL.setBorder( BorderFactory.createEmptyBorder( 16, 20, 16, 0));
			panR.setBorder( BorderFactory.createEmptyBorder( 10, 50, 10, 50));
			lab1.setText( selb.infoStr1);
			lab2.setText( selb.infoStr2);
			lab1.setAlignmentX( 0f);
			lab2.setAlignmentX( 0f);
			lab1.setAlignmentY( 0.5f);
			lab2.setAlignmentY( 0.5f);

			panL.add( lab1);
			panL.add( lab2);
			panR.add( butt);
			pan.add( panL);
			pan.add( panR);
			if ( white)
			{
				white = false;
				panL.setBackground( new Color( 219, 222, 226));
				panR.setBackground( new Color( 219, 222, 226));
				pan.setBackground( new Color( 219, 222, 226));
			}
			else
				white = true;
			panelAll.add( pan);
		}
	}

	/*
		One runway row with buttons to place the aircraft or map center
		at typical positions around the runway.
	*/
	class Rwy
	{
		/**
		 * Runway record that this row acts on.
		 */
		RwySel selb;

		/**
		 * Each runway action projects a point from the threshold, with bearings in radians and
		 * distances given as angles in radians; one nautical mile is one arcminute, so 2 nm is 2 ×
		 * π/10800 ≈ 0.000582. With who == SEL_MAP only the map center moves. Otherwise the
		 * aircraft's elevation, altitude, heading, speed and position are reset, and a heading is
		 * passed to Glob.qi[Glob.qiMcpWdoHdg].
		 */
		Action acDwL = new AbstractAction( "Downwind L")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// Downwind flies opposite to the runway: the true heading is converted to degrees
				// (0.017453292 is π/180) and turned by 180. Example: a runway of 090° true gives
				// 270.
				int hdg = ( Math.round( (float) selb.truHdg / 0.017453292f) + 180) % 360;
				// The left downwind point lies 2 nm to the left of the threshold, at bearing
				// runway heading minus 90°.
				pbd.precise( selb.lat, selb.lon, selb.truHdg - Math.PI * 0.5,
					0.0005817764173314432); // 2 nm
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					// Altitude is reset only when height is below 10000; above that the current
					// altitude is kept. The other airborne actions below follow the same rule.
					if ( Aerodynamics.height < 10000f)
						Aerodynamics.altitudeReal = selb.elev + 1500;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					// Raises true airspeed to 160 only if the aircraft is slower; a faster
					// aircraft keeps its speed.
					if ( Aerodynamics.tasReal < 160f)
						Aerodynamics.setTrueAirspeed( 160);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					// With an ILS or LOC, the reciprocal of its magnetic course is sent. Otherwise
					// the downwind heading minus magVar is sent, with +360 keeping the value
					// non-negative before the modulo. Example: hdg 270 and magVar 3 give 267.
					if ( selb.freq != 0)
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (selb.crs + 180) % 360, 'w', 1);
					else
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 360 - magVar) % 360, 'w', 1);
					Mawea.sendGlobBits( false, 256);
					FmcVnav.setDesPhaseByInstructor();
				}
			}
		};
		PButton buttDwL = new PButton( acDwL);

		Action acDwR = new AbstractAction( "Downwind R")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				int hdg = ( Math.round( (float) selb.truHdg / 0.017453292f) + 180) % 360;
				// Mirror of the left downwind: 2 nm at runway heading plus 90°, set 50 ft higher.
				pbd.precise( selb.lat, selb.lon, selb.truHdg + Math.PI * 0.5,
					0.0005817764173314432); // 2 nm
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					if ( Aerodynamics.height < 10000f)
						Aerodynamics.altitudeReal = selb.elev + 1550;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					if ( Aerodynamics.tasReal < 160f)
						Aerodynamics.setTrueAirspeed( 160);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					if ( selb.freq != 0)
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (selb.crs + 180) % 360, 'w', 1);
					else
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 360 - magVar) % 360, 'w', 1);
					Mawea.sendGlobBits( false, 256);
					FmcVnav.setDesPhaseByInstructor();
				}
			}
		};
		PButton buttDwR = new PButton( acDwR);

		Action acFin6 = new AbstractAction( "Final 6 nm")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// Final approach keeps the runway heading; the point lies 6 nm behind the
				// threshold, at bearing heading plus 180°.
				int hdg = Math.round( (float) selb.truHdg / 0.017453292f);
				pbd.precise( selb.lat, selb.lon, selb.truHdg + Math.PI,
					0.0017453292519943296); // 6 nm
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					if ( Aerodynamics.height < 10000f)
						Aerodynamics.altitudeReal = selb.elev + 1950;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					if ( Aerodynamics.tasReal < 160f)
						Aerodynamics.setTrueAirspeed( 160);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					// On final the localizer course itself is sent, not its reciprocal.
					if ( selb.freq != 0)
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( selb.crs, 'w', 1);
					else
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 360 - magVar) % 360, 'w', 1);
					Mawea.sendGlobBits( false, 256);
					FmcVnav.setDesPhaseByInstructor();
				}
			}
		};
		PButton buttFin6 = new PButton( acFin6);

		Action acFin3 = new AbstractAction( "Final 3 nm")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// Same pattern as the 6 nm final, but 3 nm out, 1000 ft above the runway and with
				// a speed floor of 140.
				int hdg = Math.round( (float) selb.truHdg / 0.017453292f);
				pbd.precise( selb.lat, selb.lon, selb.truHdg + Math.PI,
					0.0008726646259971648); // 3 nm
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					if ( Aerodynamics.height < 10000f)
						Aerodynamics.altitudeReal = selb.elev + 1000;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					if ( Aerodynamics.tasReal < 140f)
						Aerodynamics.setTrueAirspeed( 140);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					if ( selb.freq != 0)
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( selb.crs, 'w', 1);
					else
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 360 - magVar) % 360, 'w', 1);
					Mawea.sendGlobBits( false, 256);
					FmcVnav.setDesPhaseByInstructor();
				}
			}
		};
		PButton buttFin3 = new PButton( acFin3);

		Action acFin500 = new AbstractAction( "Final 500 ft")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				int hdg = Math.round( (float) selb.truHdg / 0.017453292f);
				// Point 1.6 nm behind the threshold, 550 ft above it, with a speed floor of 120.
				pbd.precise( selb.lat, selb.lon, selb.truHdg + Math.PI,
					0.00046542113386515457); // 1.6 nm
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					if ( Aerodynamics.height < 10000f)
						Aerodynamics.altitudeReal = selb.elev + 550;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					if ( Aerodynamics.tasReal < 120f)
						Aerodynamics.setTrueAirspeed( 120);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					if ( selb.freq != 0)
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( selb.crs, 'w', 1);
					else
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 360 - magVar) % 360, 'w', 1);
					Mawea.sendGlobBits( false, 256);
					FmcVnav.setDesPhaseByInstructor();
				}
			}
		};
		PButton buttFin500 = new PButton( acFin500);

		Action acIntL = new AbstractAction( "Intercept L")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// Intercept L heads 45° right of the runway heading; for example, a runway of 090°
				// gives 135°. The position is 9 nm out on the extended centerline, then 3 nm
				// further at bearing heading plus 225°, so the set heading converges back on the
				// centerline.
				int hdg = ( Math.round( (float) selb.truHdg / 0.017453292f) + 45) % 360;
				pbd.precise( selb.lat, selb.lon, selb.truHdg + Math.PI,
					0.0026179938779914945); // 9 nm
				pbd.precise( pbd.lat, pbd.lon, selb.truHdg + Math.PI + Math.PI * 0.25,
					0.0008726646259971648); // 3 nm
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					if ( Aerodynamics.height < 10000f)
						Aerodynamics.altitudeReal = selb.elev + 2050;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					if ( Aerodynamics.tasReal < 160f)
						Aerodynamics.setTrueAirspeed( 160);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					// No ILS check here: the intercept heading, converted to magnetic, is sent in
					// every case.
					Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 360 - magVar) % 360, 'w', 1);
					Mawea.sendGlobBits( false, 256);
					FmcVnav.setDesPhaseByInstructor();
				}
			}
		};
		PButton buttIntL = new PButton( acIntL);

		Action acIntR = new AbstractAction( "Intercept R")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// Mirror of Intercept L: 45° left of the runway heading, with the offset at
				// bearing heading plus 135°. Example: a runway of 090° gives 045° and a point
				// south of the centerline.
				int hdg = ( Math.round( (float) selb.truHdg / 0.017453292f) - 45) % 360;
				pbd.precise( selb.lat, selb.lon, selb.truHdg + Math.PI,
					0.0026179938779914945); // 9 nm
				pbd.precise( pbd.lat, pbd.lon, selb.truHdg + Math.PI - Math.PI * 0.25,
					0.0008726646259971648); // 3 nm
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					if ( Aerodynamics.height < 10000f)
						Aerodynamics.altitudeReal = selb.elev + 2050;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					if ( Aerodynamics.tasReal < 160f)
						Aerodynamics.setTrueAirspeed( 160);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 360 - magVar) % 360, 'w', 1);
					Mawea.sendGlobBits( false, 256);
					FmcVnav.setDesPhaseByInstructor();
				}
			}
		};
		PButton buttIntR = new PButton( acIntR);

		Action acHoldL = new AbstractAction( "Holding L")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// The holding point faces 90° right of the runway, 550 ft left of the centerline
				// at the displaced threshold. 4.787e-08 is the angle in radians of one foot
				// (π/10800 divided by 6076.12 ft per nm), so 550 ft gives 2.633e-05.
				int hdg = ( Math.round( (float) selb.truHdg / 0.017453292f) + 90) % 360;
				pbd.precise( selb.lat, selb.lon, selb.truHdg + Math.PI,
					selb.dispThrDist * 4.787404104300033e-08); // displaced threshold in ft
				pbd.precise( pbd.lat, pbd.lon, selb.truHdg - Math.PI * 0.5,
					2.633072257365018e-05); // 550 ft
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					// Ground placement: altitude equals the runway elevation whatever the current
					// height, and speed is set to zero. There is no speed floor and no
					// descent-phase call here.
					Aerodynamics.altitudeReal = selb.elev;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					Aerodynamics.setTrueAirspeed( 0);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					// Without an ILS the value sent is hdg plus 270, which undoes the +90 turn, so
					// the runway heading is sent in magnetic. Example: runway 090°, hdg 180 and
					// magVar 2 give (180 + 270 − 2) % 360 = 88.
					if ( selb.freq != 0)
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( selb.crs, 'w', 1);
					else
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 270 - magVar) % 360, 'w', 1);
				}
			}
		};
		PButton buttHoldL = new PButton( acHoldL);

		Action acTkof = new AbstractAction( "Takeoff")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// Takeoff lines up on the runway heading at the displaced threshold, on the
				// ground.
				int hdg = Math.round( (float) selb.truHdg / 0.017453292f);
				pbd.precise( selb.lat, selb.lon, selb.truHdg + Math.PI,
					selb.dispThrDist * 4.787404104300033e-08); // displaced threshold in ft
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					Aerodynamics.altitudeReal = selb.elev;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					Aerodynamics.setTrueAirspeed( 0);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					if ( selb.freq != 0)
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( selb.crs, 'w', 1);
					else
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 360 - magVar) % 360, 'w', 1);
				}
			}
		};
		PButton buttTkof = new PButton( acTkof);

		Action acHoldR = new AbstractAction( "Holding R")
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// Holding R faces 90° left and sits 550 ft right of the centerline. Below, hdg
				// plus 450 equals the runway heading plus 720, so the runway heading is again
				// sent. Example: runway 090° gives hdg 000, and with magVar 0 the value sent is
				// 90.
				int hdg = ( Math.round( (float) selb.truHdg / 0.017453292f) + 270) % 360;
				pbd.precise( selb.lat, selb.lon, selb.truHdg + Math.PI,
					selb.dispThrDist * 4.787404104300033e-08); // displaced threshold in ft
				pbd.precise( pbd.lat, pbd.lon, selb.truHdg + Math.PI * 0.5,
					2.633072257365018e-05); // 550 ft
				if ( who == SEL_MAP)
					Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( pbd.lat, pbd.lon);
				else
				{
					Elevation.sceneryElev = selb.elev;
					Elevation.targRealElev = selb.elev;
					Elevation.realElev = selb.elev;
					Elevation.altRate = 0f;
					Aerodynamics.altitudeReal = selb.elev;
					Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
					Aerodynamics.setTrueHeading( hdg);
					Aerodynamics.trueHeading = Aerodynamics.targTrueHeading;
					Aerodynamics.setTrueAirspeed( 0);
					Core.instructor.iSituation.iPosition.setFinalPos( pbd.lat, pbd.lon);
					if ( selb.freq != 0)
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( selb.crs, 'w', 1);
					else
						Glob.qi[ Glob.qiMcpWdoHdg].transfer( (hdg + 450 - magVar) % 360, 'w', 1);
				}
			}
		};
		PButton buttHoldR = new PButton( acHoldR);

		/**
		 * Its label is set in the constructor from the ILS data. With a frequency, the nav radio
		 * setting string is read, edited at fixed offsets and written back. In either case the
		 * airport's route and runway strings are built on a background thread.
		 */
		Action acFmc = new AbstractAction()
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				// tune the nav radios to this runway's ILS/LOC:
				if ( selb.freq != 0)
				{
					StringBuilder navSet = new StringBuilder(
						Glob.qs[ Glob.qsNavRadSet].transfer( null, 'r', 0));
					// Three slots ten characters apart each get "M" at offset 47/57/67, a
					// five-character frequency at 42/52/62 and a three-character course at
					// 48/58/68. The fixed offsets hold only while each inserted text has the
					// length of the text it replaces; any other length shifts every later
					// position.
					navSet.replace( 47, 48, "M");
					navSet.replace( 57, 58, "M");
					navSet.replace( 67, 68, "M");
					navSet.replace( 42, 47, selb.freq + "");
					navSet.replace( 52, 57, selb.freq + "");
					navSet.replace( 62, 67, selb.freq + "");
					navSet.replace( 48, 51, Expression.hdg000( selb.crs));
					navSet.replace( 58, 61, Expression.hdg000( selb.crs));
					navSet.replace( 68, 71, Expression.hdg000( selb.crs));
					Glob.qs[ Glob.qsNavRadSet].transfer( navSet.toString(), 'w', 1);
				}
				// ThreadSetFmc is itself a Thread but here only serves as the Runnable of a new
				// minimum-priority thread, which keeps the lookup and the string building off the
				// event thread.
				Thread t = new Thread( new ThreadSetFmc( selb.arptIcao));
				t.setPriority( Thread.MIN_PRIORITY);
				t.start();
			}
		};
		PButton buttFmc = new PButton( acFmc);

		/**
		 * Builds a grid of two rows and six columns: the label and the five approach buttons on
		 * top; the FMC button, both downwinds, Holding L, Takeoff and Holding R below. colCode % 4
		 * < 2 shades rows in pairs: rows 0 and 1 light, rows 2 and 3 darker, and so on.
		 */
		Rwy( RwySel se)
		{
			selb = se;
			buttFmc.setText( ( selb.freq == 0)?
				"Set FMC" : ( selb.locOnly)? "Set FMC/LOC" : "Set FMC/ILS");
			PPanel pan = new PPanel();
			PPanel pan0 = new PPanel();
			PPanel panL = new PPanel();
			PPanel panR = new PPanel();
			PLabel lab1 = new PLabel();
			pan.setLayout( new GridLayout( 2, 0));
			panL.setLayout( new GridLayout( 0, 1));
			panR.setLayout( new GridLayout( 0, 1));
			panL.add( lab1);
			panR.add( buttFmc);
			panL.setBorder( BorderFactory.createEmptyBorder( 0, 22, 0, 0));
			panR.setBorder( BorderFactory.createEmptyBorder( 0, 11, 0, 9));
			pan.setBorder( BorderFactory.createEmptyBorder( 4, 0, 4, 2));
			lab1.setText( selb.rwyStr);
			pan.add( panL);
			pan.add( buttIntL);
			pan.add( buttIntR);
			pan.add( buttFin6);
			pan.add( buttFin3);
			pan.add( buttFin500);
			pan.add( buttFmc);
			pan.add( buttDwL);
			pan.add( buttDwR);
			pan.add( buttHoldL);
			pan.add( buttTkof);
			pan.add( buttHoldR);
			Color col = new Color( 0, 100, 150);
			buttDwL.setForeground( col);
			buttDwR.setForeground( col);
			buttFin6.setForeground( col);
			buttFin3.setForeground( col);
			buttFin500.setForeground( col);
			buttIntL.setForeground( col);
			buttIntR.setForeground( col);
			buttFmc.setForeground( new Color( 150, 0, 150));
			col = new Color( 150, 100, 0);
			buttHoldL.setForeground( col);
			buttTkof.setForeground( col);
			buttHoldR.setForeground( col);
			Color ccc = ( colCode % 4 < 2)?
				new Color( 203, 217, 232) : new Color( 156, 177, 198);
			colCode++;
			pan0.setBackground( ccc);
			panL.setBackground( ccc);
			panR.setBackground( ccc);
			pan.setBackground( ccc);
			panelAll.add( pan);
		}
	}

	/*
		Button moving the map center or the aircraft to a gate.
	*/
	class GateButt
	{
		/**
		 * One gate button. Its position and elevation are captured when it is built, while who is
		 * read at click time.
		 */
		float lat;
		float lon;
		int elev;
		PButton butt;
		GateButt( float la, float lo, String s, int ele)
		{
			lat = la;
			lon = lo;
			elev = ele;
			Action ac = new AbstractAction( s)
			{
				@Override
				public void actionPerformed( ActionEvent e)
				{
					if ( who == SEL_MAP)
						Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords( lat, lon);
					else
					{
						// Places the aircraft on the ground at the given elevation minus 50, with
						// speed zero; the heading is left unchanged.
						Elevation.sceneryElev = elev - 50;
						Elevation.targRealElev = elev - 50;
						Elevation.realElev = elev - 50;
						Elevation.altRate = 0f;
						Aerodynamics.altitudeReal = elev - 50;
						Aerodynamics.altitudeDamper = Aerodynamics.altitudeReal;
						Aerodynamics.setTrueAirspeed( 0);
						Core.instructor.iSituation.iPosition.setFinalPos( lat, lon);
					}
				}
			};
			butt = new PButton( ac);
		}
	}

	/**
	 * Appends a "Gates" header and rows of 16 gate buttons for the airport in string, at most 80
	 * rows (1280 gates). It returns without adding anything when no gate data exists. ele is the
	 * airport elevation given to every gate button.
	 */
	void setGates( int ele)
	{
		ScanGate.AllData[] gates = ScanGate.getAllData( string);
		if ( gates == null)
			return;
		PPanel panTit = new PPanel();
		panTit.setLayout( new GridLayout( 1, 0));
		panTit.setBorder( BorderFactory.createEmptyBorder( 48, 22, 12, 0));
		panTit.setBackground( new Color( 226, 222, 200));
		PLabel lab = new PLabel( "<html><b>Gates");
		panTit.add( lab);
		panelAll.add( panTit);
		y += 80;

		int amoIdx = 0;
		int amoMax = gates.length;
		// Example: 20 gates fill one row of 16, then a second row with 4 buttons and 12 empty
		// panels. The empty panels keep the cells the same width in the 2×8 grid, and y grows by
		// 80 for the header plus 80 per row.
		for ( int i=0; i<80 && amoIdx<amoMax; i++)
		{
			PPanel pan = new PPanel();
			pan.setLayout( new GridLayout( 2, 0));
			pan.setBorder( BorderFactory.createEmptyBorder( 0, 11, 0, 6));
			pan.setBackground( new Color( 226, 222, 200));
			for ( int j=0; j<16; j++)
			{
				if ( amoIdx < amoMax)
				{
					GateButt gb = new GateButt(
						gates[ amoIdx].lat, gates[ amoIdx].lon, gates[ amoIdx].id, ele);
					pan.add( gb.butt);
					amoIdx++;
				}
				else
				{
					PPanel panNull = new PPanel();
					panNull.setBackground( new Color( 226, 222, 200));
					pan.add( panNull);
				}
			}
			panelAll.add( pan);
			y += 80;
		}
	}

	/*
		Searches the entered string as airport or navaid and builds the list.
		A single navaid hit is applied directly without showing the list.
	*/
	synchronized void work()
	{
		// Runs on the SwingWorker thread. It resets the height counter to the header's 60 px and
		// empties panelAll before adding the header again.
		y = 60;
		panelAll.removeAll(); // entry list rebuild
		// Sets the title and clears the status text for the current target. The map/aircraft radio
		// pair is shown for map and aircraft searches and hidden for the ash cloud, which cannot
		// be switched.
		if ( who == SEL_MAP)
		{
			radbMap.setSelected( true);
			Core.instructor.iSituation.iPosition.setMapCtrText( "");
			setTitle( "Move map center to " + string);
			radbMap.setVisible( true);
			radbArcft.setVisible( true);
		}
		else
		if ( who == SEL_ACFT)
		{
			radbArcft.setSelected( true);
			Core.instructor.iSituation.iPosition.setAcftPosText( "");
			setTitle( "Move aircraft to " + string);
			radbMap.setVisible( true);
			radbArcft.setVisible( true);
		}
		else // who == SEL_VOLC
		{
			Core.instructor.iSituation.iWeather.setVolcAshText( "");
			setTitle( "Move volcanic ash cloud to " + string);
			radbMap.setVisible( false);
			radbArcft.setVisible( false);
		}
		setSize( new Dimension( 750, 100));
		panelAll.add( panCanc);
		labIdent.setText( "<html><font color=#003570><b><big>" + string);
		white = true;

		// either airport or navaid(s);
		// 4-letter entries not starting with 'I' are looked up as airports first
		boolean isArpt = false;
		// Strings of six or more characters skip the search and report "invalid entry".
		selAllLastIdx = 0;
		if ( string.length() < 6)
		{
			ScanArpt.Airport arpt = null;
			// Example: "ABCD" is tried as an airport, while "IABC" or "VOR" go to the navaid
			// search.
			if ( string.length() == 4 && string.charAt( 0) != 'i' && string.charAt( 0) != 'I')
				arpt = ScanArpt.getInfoByIcao( string);
			if ( arpt != null)
			{
				isArpt = true;
				y += 50;
				// mv comes in tenths of a degree. Example: mv = 25 (2.5°) gives Math.round(2.5f) =
				// 3 for magVar.
				float mv = Calc.getMagvar( arpt.lat, arpt.lon); // 1/10 of deg
				magVar = Math.round( mv / 10f);
				ScanRunway.RwyInfo[] rwyData = ScanRunway.getInfo( string);
				// An airport without runway data ends the search here with a message and no
				// window.
				if ( rwyData == null)
				{
					if ( who == SEL_MAP)
						Core.instructor.iSituation.iPosition.setMapCtrText( "not in database");
					else
					if ( who == SEL_ACFT)
						Core.instructor.iSituation.iPosition.setAcftPosText( "not in database");
					else
						Core.instructor.iSituation.iWeather.setVolcAshText( "not in database");
					busy = false;
					return; // no runways
				}
				// Restarts the row shading, so each airport list begins with the light colour.
				colCode = 0;
				ScanApp.AppInfo[] ils = ScanApp.getInfo( string);
				// Runway i goes to selRwy[i]; selAllLastIdx counts the rows and stops the loop at
				// 30 records.
				for ( int i=0; i<rwyData.length && selAllLastIdx<selRwy.length; i++)
				{
					selRwy[ i].lat = rwyData[ i].lat;
					selRwy[ i].lon = rwyData[ i].lon;
					selRwy[ i].elev = rwyData[ i].elev;
					selRwy[ i].truHdg = rwyData[ i].truHdg;
					selRwy[ i].dispThrDist = rwyData[ i].dispThrDist;
					sb.delete( 0, sb.length()).append(
						"<html><b>Rwy ").append( rwyData[ i].rwyStr);
					selRwy[ i].rwyStr = sb.toString();
					selAllLastIdx++;

					// Default when no approach matches. locOnly keeps its earlier value; it only
					// matters when freq is nonzero.
					selRwy[ i].freq = 0; // in case of missing ILS
					selRwy[ i].arptIcao = string;
					if ( ils != null)
					{
						// take the first approach for this runway; later ones replace it
						// only if their category starts with "CAT":
						boolean locFound = false;
						for ( int j=0; j<ils.length; j++)
							if ( ils[ j].rwyStr.equals( rwyData[ i].rwyStr)
							&&   ( ! locFound || ils[ j].catStr.startsWith( "CAT")))
							{
								// A glide slope angle of zero marks a localizer-only approach.
								// Course example: 1.5708 rad is 90.0°; with mv = 25 the value is
								// 90 − 2.5 = 87.5, which rounds to 88, and (88 + 360) % 360 = 88.
								locFound = true;
								selRwy[ i].freq = ils[ j].freq;
								selRwy[ i].locOnly = ( ils[ j].gsAngle == 0f);
								// true course in radians to magnetic degrees:
								selRwy[ i].crs = ( Math.round( (float) ils[ j].crs / 0.017453292f
									- mv * 0.1f) + 360) % 360;
							}
					}
				} // for rwys
			} // if arpt
			else
			{
				// The navaid scanners are given the search text. The count tested below is
				// whatever selAllLastIdx holds after these calls, and the results are read from
				// selAll.
				ScanApp.setSelection( string);
				ScanVorDme.setSelection( string);
				ScanNdb.setSelection( string);
				ScanWpt.setSelection( string);
			}
			if ( selAllLastIdx > 0) // anything found
			{
				// Applies the only match just as a Block's Select button would, but ends the
				// search for every target, and no window is shown.
				if ( selAllLastIdx == 1 && ! isArpt) // single navaid: apply directly
				{
					if ( who == SEL_MAP)
						Core.instructor.iSituation.iPosition.plottTerrain.setMapCoords(
							selAll[ 0].lat, selAll[ 0].lon);
					else
					if ( who == SEL_ACFT)
						Core.instructor.iSituation.iPosition.setFinalPos( selAll[ 0].lat, selAll[ 0].lon);
					else
					{
						Core.instructor.iSituation.iWeather.setVolcAshText(
							Expression.latlonInstructor( selAll[ 0].lat, selAll[ 0].lon));
						Weather.setVolcCoords( selAll[ 0].lat, selAll[ 0].lon);
					}
					busy = false;
					closed = true;
					return;
				}
				if ( isArpt)
				{
					for ( int i=0; i<selAllLastIdx; i++)
					{
						new Rwy( selRwy[ i]);
						y += 80;
					}
					// arpt is non-null whenever isArpt is true, so the gates get the airport
					// elevation.
					setGates( ( arpt != null)? ( int) arpt.elev : 0);
					labCount.setText( "");
				}
				else
				{
					// Distances are measured from the aircraft's current position and truncated to
					// whole nautical miles; the list is then sorted nearest first.
					double la = Aerodynamics.realLat;
					double lo = Aerodynamics.realLon;
					for ( int i=0; i<selAllLastIdx; i++)
						selAll[ i].dist = (int) Calc.orthodromicDistNm(
							la, lo, selAll[ i].lat, selAll[ i].lon);
					sort( selAll, 0, selAllLastIdx - 1);
					for ( int i=0; i<selAllLastIdx; i++)
					{
						new Block( selAll[ i]);
						y += 80;
					}
					labCount.setText( selAllLastIdx + " objects found");
				}
				// Example: 60 for the header, 50 for the airport and 4 runways × 80 give 430 px,
				// unless that exceeds the screen height minus 60.
				if ( y > Core.visuals.screenHeight-60)
					y = Core.visuals.screenHeight-60;
				setSize( new Dimension( 770, y));
				// The first display is placed left of the instructor window by the list's width
				// (745 or 765, depending on look and feel), clamped at the screen's left edge and
				// set at the top.
				Point poi = Core.instructor.getLocation();
				if ( firstPop)
				{
					firstPop = false; // subsequent location as set by user
					poi.x -= ( Core.isMacLf)? 745 : 765;
					if ( poi.x < 0)
						poi.x = 0;
					poi.y = 0;
				}
				else
				{
					// Later displays keep the user's horizontal position, clamped so that x stays
					// between 0 and screen width minus 300; the window is always moved to the top.
					poi = getLocation();
					if ( poi.x < 0)
						poi.x = 0;
					else
					if ( poi.x > Core.visuals.screenWidth-300)
						poi.x = Core.visuals.screenWidth - 300;
					poi.y = 0;
				}
				// busy stays true while the list is shown. It is cleared by Close, by the
				// title-bar close, by an ash cloud selection, or by the next select().
				setVisible( true);
				setLocation( poi);
				closed = false;
				return;
			} // scanned successfully
			// Nothing matched.
			if ( who == SEL_MAP)
				Core.instructor.iSituation.iPosition.setMapCtrText( "not in database");
			else
			if ( who == SEL_ACFT)
				Core.instructor.iSituation.iPosition.setAcftPosText( "not in database");
			else
				Core.instructor.iSituation.iWeather.setVolcAshText( "not in database");
			busy = false;
			return;
		} // arpt or navaid request
		// Reached only for entries of six or more characters.
		if ( who == SEL_MAP)
			Core.instructor.iSituation.iPosition.setMapCtrText( "invalid entry");
		else
		if ( who == SEL_ACFT)
			Core.instructor.iSituation.iPosition.setAcftPosText( "invalid entry");
		else
			Core.instructor.iSituation.iWeather.setVolcAshText( "invalid entry");
		busy = false;
	}

	/**
	 * Loads the selected airport as both ends of a route, together with its airport data and its
	 * sorted runways, into shared strings. It runs on its own thread; when the airport lookup
	 * fails, nothing is written.
	 */
	class ThreadSetFmc extends Thread
	{
		String icao;
		ThreadSetFmc( String s)
		{
			icao = s;
		}
		@Override
		public void run()
		{
			ScanArpt.Airport apt = ScanArpt.getInfoByIcaoForInstructor( icao);
			if ( apt == null)
				return;
			int rteIdx;
			int aptIdx;
			int depIdx;
			int arrIdx;
			String rte;
			// The second route slot is used when a route is active in a body other than rteBody1;
			// otherwise the first slot is used. The two templates differ only in one number field.
			if ( Routes.anyActiveRte && Routes.actBody != Routes.rteBody1)
			{
				rteIdx = Glob.qsFmcRte2;
				aptIdx = Glob.qsFmcRteApts2;
				depIdx = Glob.qsFmcDepRwys2;
				arrIdx = Glob.qsFmcArrRwys2;
				rte = ( "bbbb;bbbb;;;;;;;;0;99#AbEN00*___'''9.0/9.0'0'0'0';"
					+ "AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';").substring( 9);
			}
			else
			{
				rteIdx = Glob.qsFmcRte1;
				aptIdx = Glob.qsFmcRteApts1;
				depIdx = Glob.qsFmcDepRwys1;
				arrIdx = Glob.qsFmcArrRwys1;
				rte = ( "bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';"
					+ "AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';").substring( 9);
			}
			StringBuilder aptBuf = new StringBuilder(
				Glob.qs[ aptIdx].transfer( null, 'r', 0));
			// The template's first nine characters were cut off above; the next line puts the
			// airport code twice, separated by a semicolon, in their place.
			try
			{
				// route from and to the selected airport:
				rte = icao + ';' + icao + rte;
				Glob.qs[ rteIdx].transfer( rte, 'w', 1);
				// fill the airport fields between the marker letters:
				aptBuf.replace( 0, aptBuf.indexOf( "z"), Integer.toString( apt.elev)).
					replace( aptBuf.indexOf( "z")+1, aptBuf.indexOf( "y"), Float.toString( apt.lat)).
					replace( aptBuf.indexOf( "y")+1, aptBuf.indexOf( "x"), Float.toString( apt.lon)).
					replace( aptBuf.indexOf( "u")+1, aptBuf.indexOf( "t"), Integer.toString( apt.spdLimKts)).
					replace( aptBuf.indexOf( "t")+1, aptBuf.indexOf( "s"), Integer.toString( apt.spdLimAlt)).
					replace( aptBuf.indexOf( "s")+1, aptBuf.indexOf( "r"), Integer.toString( apt.transAlt)).
					replace( aptBuf.indexOf( "x")+1, aptBuf.indexOf( "w"), Integer.toString( apt.elev)).
					replace( aptBuf.indexOf( "w")+1, aptBuf.indexOf( "v"), Float.toString( apt.lat)).
					replace( aptBuf.indexOf( "v")+1, aptBuf.indexOf( "u"), Float.toString( apt.lon)).
					replace( aptBuf.indexOf( "r")+1, aptBuf.indexOf( "q"), Integer.toString( apt.spdLimKts)).
					replace( aptBuf.indexOf( "q")+1, aptBuf.indexOf( "p"), Integer.toString( apt.spdLimAlt)).
					replace( aptBuf.indexOf( "p")+1, aptBuf.indexOf( "o"), Integer.toString( apt.transLvl));
				// The chain above re-evaluates every indexOf after the previous replacement. A
				// value longer or shorter than the old text therefore does not misplace later
				// fields.
				Glob.qs[ aptIdx].transfer( aptBuf.toString(), 'w', 1);

				// The runway string holds the count, then six semicolon-terminated fields per
				// runway: designator, lat, lon, true heading, length minus displaced threshold,
				// and elevation. Example: two runways give "2;" followed by twelve fields. Any
				// exception is caught and printed, and the writes already made stay in place.
				ScanRunway.RwyInfo[] rw = ScanRunway.getInfo( icao);
				ScanRunway.sort( rw, 0, rw.length - 1);
				StringBuilder rwyBuf = new StringBuilder();
				rwyBuf.append( rw.length).append( ';');
				for ( int i=0; i<rw.length; i++)
				{
					rwyBuf.append( rw[ i].rwyStr).append( ';').
						append( rw[ i].lat).append( ';').
						append( rw[ i].lon).append( ';').
						append( rw[ i].truHdg).append( ';').
						append( rw[ i].length - rw[ i].dispThrDist).append( ';').
						append( rw[ i].elev).append( ';');
				}
				// The same runway list is written to both the departure slot and the arrival slot.
				Glob.qs[ depIdx].transfer( rwyBuf.toString(), 'w', 1);
				Glob.qs[ arrIdx].transfer( rwyBuf.toString(), 'w', 1);
			}
			catch ( Exception ex)
			{ ex.printStackTrace(); }
		}
	}

}
