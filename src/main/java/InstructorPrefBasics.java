/*
 * Builds a scrollable Swing panel of instructor preferences and keeps it in step with the static
 * fields of Preferences. The panel covers start options, main network client settings, the frame
 * rate limit, flight deck control options and a USB elevator ratio slider. Listeners and actions
 * created in the constructor write each control's state into Preferences as the user changes it,
 * mostly as 1/0 flags or small index numbers. setGuiStatus works the other way, pushing stored
 * Preferences values back into the controls, so it needs the constructor to have built every
 * control first. The three text fields share one focus listener, and setHostAddressLabel refreshes
 * the label showing this machine's address.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class InstructorPrefBasics
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	//*******************************************************************************************************************************************
	//         Instructor Preferences, most controls
	//*******************************************************************************************************************************************

	JScrollPane scrollPane;					// Allows scrolling, ...
		// ... if the window is too small to show the complete panel.

	PCheckBox cboxRotaryWrapAround;
	PCheckBox cboxThrottleHumanizer;
	PCheckBox cboxWeakAilTrim;
	PCheckBox cboxAllowEventRcd;
	PCheckBox cboxRealUtcStart;
	PCheckBox cboxWdoMaximStart;
	PCheckBox cboxAllowMultiMon;
	PCheckBox cboxMetDownload;					// METAR download
	PCheckBox cboxLayoutSync;					// Synchronize layout selection among clients
	/**
	 * One ButtonGroup holds these three; their actions store 0 (off), 1 (client) or 2 (server) in
	 * Preferences.netStart1.
	 */
	PRadioButton radiobNoNetStart, radiobServerStart, radiobClientStart;
	PCheckBox cboxSpecialNetStart;
	PCheckBox cboxClientReconnect;
	/**
	 * One ButtonGroup holds these five; their actions store fpsLimit 0 to 4 in the order A to E.
	 */
	PRadioButton radiobFpsA, radiobFpsB, radiobFpsC, radiobFpsD, radiobFpsE;
	PTextField txtStartSitu;
	PTextField txtStartLayout;
	PTextField txtHostName;
	PRadioButton radiobPort747;					// Port number of local main network
	PRadioButton radiobPort748;					// Port number of local main network


	/**
	 * Last address text written into labHost; the constructor's call to setHostAddressLabel
	 * overwrites "---" before the label is first shown.
	 */
	String serverStr = "---";
	/**
	 * Created at field initialisation so setHostAddressLabel can set its text before the
	 * constructor adds it to the panel.
	 */
	PLabel labHost = new PLabel();



		// USB elevator ratio bias
	class ElevRatio extends PPanel
	{
		/**
		 * Registers the shared instructor key listener so key events on this panel reach the same
		 * handler as the rest of the instructor pages; not opaque, so the parent's background
		 * shows wherever the image leaves gaps.
		 */
		ElevRatio()
		{
			addKeyListener( Core.keyListenerInstructor );
			setOpaque( false );
		}
		/**
		 * Draws whatever image Preferences.bufImgEle holds at paint time at the top-left corner,
		 * so a new image only appears after the next repaint.
		 */
		public void paintComponent( Graphics gi )
		{
			Graphics2D g = (Graphics2D)gi;
			g.drawImage( Preferences.bufImgEle, 0,0, null );
			
			g.dispose();
		}
	}
	/**
	 * Sits left of the slider in panelRightLo's single row.
	 */
	ElevRatio elevRatio = new ElevRatio();	
	/**
	 * Vertical slider from -100 to 100 starting at 0; the tooltip reads these values as percent.
	 */
	PSlider slide = new PSlider( PSlider.VERTICAL, -100, 100, 0 );



		// Save keyboard entries to variables
	class FocusJob extends FocusAdapter
	{
		/**
		 * Copies all three text fields into Preferences whichever one lost focus, so leaving any
		 * field also saves the current text of the other two.
		 */
		public void focusLost( FocusEvent e )
		{
			Preferences.startSitu = txtStartSitu.getText();
			Preferences.startLayout = txtStartLayout.getText();

			// Host name
			String s = txtHostName.getText();
			s = s.replace( ',' , '.' );	// Standardize host names to aaa.bbb.ccc.ddd
			txtHostName.setText( s );
			Preferences.host = s;
			// Refreshes the local address label; that address comes from this machine, not from
			// the host name just typed.
			setHostAddressLabel();
		}
	}
	/**
	 * A single instance is attached to the host, situation and layout fields.
	 */
	FocusJob focusJob = new FocusJob();



    /*****************************************************************************************************/



	InstructorPrefBasics()
	{

 		// USB elevator ratio bias
		slide.addChangeListener
		(
			new ChangeListener()
			{
				// Forwards every value change, including intermediate values while the knob is
				// dragged, because the listener does not check getValueIsAdjusting.
				public void stateChanged( ChangeEvent e )
				{
					Preferences.setUsbElevRatio( ((PSlider) e.getSource()).getValue(), false );
				}
			}
		);

		slide.setPaintTicks( true );
		slide.setMinorTickSpacing( 10 );
		slide.setMajorTickSpacing( 20 );
		// Only clears the current adjusting flag; later drags still set it and still fire change
		// events.
		slide.setValueIsAdjusting( false );
		// Labels appear at the major ticks, so with spacing 20 the scale reads -100, -80 and so on
		// through 0 to 100, with unlabelled minor ticks every 10.
		slide.setPaintLabels( true );
		slide.setToolTipText(  "<html>Set 0 % for average quality sticks,"
								+ "<br>50 % for very large or heavy sticks,"  
								+ "<br>-50 % for very small or light sticks."
								);




		// Item listeners

		ItemListener listenRotaryWrapAround = new ItemListener()
		{  
			public void itemStateChanged( ItemEvent e )  
			{
				// Preferences keeps each option as an int flag: 1 when the box is checked, 0
				// otherwise; the other checkbox listeners follow the same rule.
				Preferences.wraparound = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;
			}  
		};

			// The initial state is set before the listener is attached, so building the box writes
			// nothing to Preferences; setGuiStatus later applies the stored value.
			cboxRotaryWrapAround = new PCheckBox( "Rotary switch wraparound", false );
			cboxRotaryWrapAround.addItemListener( listenRotaryWrapAround );
			cboxRotaryWrapAround.setToolTipText(  "<html>E.g. if ND range is 640, "
												+ "<br>clicking clock-wise will "
												+ "<br>return the selector to 5"
												); 
			

		ItemListener listenThrottleHumanizer = new ItemListener()
		{  
			public void itemStateChanged( ItemEvent e )  
			{
				Preferences.thrHuman = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;
			}  
		};

			cboxThrottleHumanizer = new PCheckBox( "Thrust lever humanizer", false );
			cboxThrottleHumanizer.addItemListener( listenThrottleHumanizer );
			cboxThrottleHumanizer.setToolTipText(  "<html>Slight random misalignments when"
												+ "<br>mouse or keyboard moves four levers"
												+ "<br>(simulating a human hand)" 
												); 
			

		ItemListener listenWeakAilTrim = new ItemListener()
		{  
			public void itemStateChanged( ItemEvent e )  
			{
				Preferences.weakAilTrim = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;
			}  
		};

			cboxWeakAilTrim = new PCheckBox( "Aileron trim requires manual assistance", false );
			cboxWeakAilTrim.addItemListener( listenWeakAilTrim );
			cboxWeakAilTrim.setToolTipText(  "<html>If checked (realistic mode), extreme"
											+ "<br>trim settings can only be achieved if"
											+ "<br>aileron control wheel is sufficiently"
											+ "<br>deflected during trimming"
											); 




		// Preferences: button and item listeners


			cboxAllowEventRcd = new PCheckBox( "Allow situation saving through EVENT RCD button", false);

			ItemListener listenAllowEventRcd = new ItemListener()
			{  
				public void itemStateChanged( ItemEvent e )  
				{
					Preferences.allowEventRcd = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;
				}  
			};
			cboxAllowEventRcd.addItemListener( listenAllowEventRcd );
			cboxAllowEventRcd.setToolTipText( "Note: EVENT RCD button is located above upper EICAS display" ); 


			// Starts checked, but Preferences.realUtcStart is untouched until the user toggles the
			// box or setGuiStatus changes its state.
			cboxRealUtcStart = new PCheckBox( "Start with real-world UTC", true );

			ItemListener listenRealUtcStart = new ItemListener()
			{  
				public void itemStateChanged( ItemEvent e )  
				{
					Preferences.realUtcStart = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;
				}  
			};
			cboxRealUtcStart.addItemListener( listenRealUtcStart );
			cboxRealUtcStart.setToolTipText( "Otherwise uses time stored in initial situation file" ); 
	


			cboxWdoMaximStart = new PCheckBox( "Start with maximized window on single monitor", true );

			ItemListener listenWdoMaximStart = new ItemListener()
			{  
				public void itemStateChanged( ItemEvent e )  
				{
					Preferences.wdoMaximizedStart = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;
				}  
			};
			cboxWdoMaximStart.addItemListener( listenWdoMaximStart );
			cboxWdoMaximStart.setToolTipText( "Otherwise uses window size stored in initial layout file" ); 
		
				
			// For multi monitor workstations using one graphic card
			cboxAllowMultiMon = new PCheckBox( "Allow frame stretching across multiple monitors", true );

			ItemListener listenAllowMultiMon = new ItemListener()
			{  
				public void itemStateChanged( ItemEvent e )  
				{
					// Runs on each toggle and also when setGuiStatus changes the box's state,
					// since setSelected fires item events whenever the state actually changes.
					Preferences.allowMultiMon = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;

					// Maximized bounds span all monitors only if stretching is allowed
					Core.psxFrame.setMaximizedBounds( ( Preferences.allowMultiMon != 0 ) ? Core.virtualBounds : null );
					
					if( Preferences.allowMultiMon != 0 )
					{
						// Unchecking the maximize box fires its own listener, which also sets
						// Preferences.wdoMaximizedStart to 0; unchecking stretching later
						// re-enables the box but does not restore its previous tick.
						cboxWdoMaximStart.setSelected( false );
						cboxWdoMaximStart.setEnabled( false );
					}
					else
						cboxWdoMaximStart.setEnabled( true );
				}  
			};

			cboxAllowMultiMon.addItemListener( listenAllowMultiMon );
			cboxAllowMultiMon.setToolTipText( "For multimonitor graphic cards on a single computer" );




			// METAR auto-download
			
			cboxMetDownload = new PCheckBox( "Allow METAR files download from Internet", false);
	
			ItemListener listenMetDownload = new ItemListener()
			{  
				public void itemStateChanged( ItemEvent e )  
				{
					// While either WeatherLoader flag is set, toggling changes only the checkbox:
					// Preferences.metarDownload keeps its value and setAutoWxr is not called.
					if( ( ! WeatherLoader.connectionError )
						&&
						( ! WeatherLoader.unknownHost )
						)
					{
					
						Preferences.metarDownload = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;
		
						// Called after the flag is written, so setAutoWxr sees the new value.
						Preferences.setAutoWxr();
					}
				}  
			};
			cboxMetDownload.addItemListener( listenMetDownload );
			cboxMetDownload.setToolTipText(  "<html>Automatically downloads two files of world-wide"
										   + "<br>METAR data from the Internet twice an hour."
										   + "<br>Enabled only on server of main network, or when"
										   + "<br>disconnected from main network."
										   ); 
			


			// Layout sync: synchronizes only the layout selector, not the layout design itself
			
			cboxLayoutSync = new PCheckBox( "This client gets layout selection commands", false);
	
			ItemListener listenLayoutSync = new ItemListener()
			{  
				public void itemStateChanged( ItemEvent e )  
				{
					Preferences.layoutSync = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;
				}  
			};
			cboxLayoutSync.addItemListener( listenLayoutSync );
			cboxLayoutSync.setToolTipText(  "<html>E.g. selecting layout #7 on the server will cause this client"
										   + "<br>to select its layout #7. Note that this only synchronizes"
										   + "<br>the layout number selection, not the layout design."
											); 

			
			
			
		// Client: Host name, text box
			
			txtHostName = new PTextField( Network.hostName );
		
			// Enter moves focus out of the field, which triggers focusJob.focusLost; pressing
			// Enter therefore saves the field the same way as clicking elsewhere.
			Action acHostname = new AbstractAction()
			{
				public void actionPerformed( ActionEvent evt )
				{
					txtHostName.transferFocus();
				}
			};
			txtHostName.addActionListener( acHostname );
			txtHostName.addFocusListener( focusJob );
			txtHostName.setPreferredSize( new Dimension( 100,20 ) );




			// Radio buttons for network port number


		Action acPort747 = new AbstractAction( "-----" )
		{
			public void actionPerformed( ActionEvent e )
			{
				// Index 0 selects the first port, 1 the second; the "-----" captions are replaced
				// in setGuiStatus by Preferences.port747 and port748.
				Preferences.clientPortSel = 0;
			}
		};

		Action acPort748 = new AbstractAction( "-----" )
		{
			public void actionPerformed( ActionEvent e )
			{
				Preferences.clientPortSel = 1;
			}
		};

			radiobPort747 = new PRadioButton( acPort747 );
			radiobPort747.setToolTipText( "Precision Simulator (direct)" );


			radiobPort748 = new PRadioButton( acPort748 );
			radiobPort748.setToolTipText( "Router (indirect)" );

			ButtonGroup bGroupPortNumber = new ButtonGroup();
			bGroupPortNumber.add( radiobPort747 );
			bGroupPortNumber.add( radiobPort748 );
			
			
			cboxSpecialNetStart = new PCheckBox( "Start with boost server on", false );




			
		ItemListener listenSpecialNetStart = new ItemListener()
			{  
				public void itemStateChanged( ItemEvent e )  
				{		
					// Stored separately from netStart1, so this option combines with any of the
					// three main network start choices.
					Preferences.netStart2 = ( e.getStateChange() == ItemEvent.SELECTED ) ? 1 : 0;
				}  
			};

			cboxSpecialNetStart.addItemListener( listenSpecialNetStart );
			cboxSpecialNetStart.setToolTipText( "Activate this only if an add-on needs it"); 




			// This client tries to reconnect every 5 seconds after a server error
			cboxClientReconnect = new PCheckBox( "This client reconnects after server error", false );
			ItemListener listenClientReconnect = new ItemListener()
			{  
				public void itemStateChanged( ItemEvent e )  
				{
					// Reset to 5 on every toggle, unchecking included.
					Network.reconnectTimer = 5;		// Start 5 seconds after switching it on
					
					if( e.getStateChange() == ItemEvent.SELECTED )
						Preferences.clientReconnect = 1;
					else
						Preferences.clientReconnect = 0;
				}  
			};
			cboxClientReconnect.addItemListener( listenClientReconnect );
			cboxClientReconnect.setToolTipText( "Tries reconnection every 5 seconds"); 

			


			Action acNoNetStart = new AbstractAction( "Start with main network off" )
			{
				public void actionPerformed( ActionEvent e )
				{
					Preferences.netStart1 = 0;
				}
			};


			Action acClientStart = new AbstractAction( "Start with main client on" )
			{
				public void actionPerformed( ActionEvent e )
				{
					Preferences.netStart1 = 1;
				}
			};


			Action acServerStart = new AbstractAction( "Start with main server on" )
			{
				public void actionPerformed( ActionEvent e )
				{
					Preferences.netStart1 = 2;
				}
			};


			radiobNoNetStart = new PRadioButton( acNoNetStart );
			radiobNoNetStart.setToolTipText( "Server or client can be started manually" );

			radiobClientStart = new PRadioButton( acClientStart );
			radiobClientStart.setToolTipText( "Automatic main client start" );


			radiobServerStart = new PRadioButton( acServerStart );
			radiobServerStart.setToolTipText( "Automatic main server start" );


	
			ButtonGroup bGroupNetStart= new ButtonGroup();
			bGroupNetStart.add( radiobNoNetStart );
			bGroupNetStart.add( radiobServerStart );
			bGroupNetStart.add( radiobClientStart );
			// setSelected fires no action event, so this default leaves Preferences.netStart1
			// unchanged; setGuiStatus later shows the stored choice.
			radiobNoNetStart.setSelected( true );




			// Frame per second limit
			Action acFpsA = new AbstractAction( "48/3" )
			{
				// Each FPS action stores its index and then calls Core.schedulePresto, so the new
				// limit takes effect without restarting; per the tooltips, "48/3" means at most 48
				// frames with the boost server sending every third frame.
				public void actionPerformed( ActionEvent e )
				{
					Preferences.fpsLimit = 0;
					Core.schedulePresto();
				}
			};

			Action acFpsB = new AbstractAction( "60/3" )
			{
				public void actionPerformed( ActionEvent e )
				{
					Preferences.fpsLimit = 1;
					Core.schedulePresto();
				}
			};

			Action acFpsC = new AbstractAction( "48/2" )
			{
				public void actionPerformed( ActionEvent e )
				{
					Preferences.fpsLimit = 2;
					Core.schedulePresto();
				}
			};

			Action acFpsD = new AbstractAction( "60/2" )
			{
				public void actionPerformed( ActionEvent e )
				{
					Preferences.fpsLimit = 3;
					Core.schedulePresto();
				}
			};

			Action acFpsE = new AbstractAction( "73" )
			{
				public void actionPerformed( ActionEvent e )
				{
					Preferences.fpsLimit = 4;
					Core.schedulePresto();
				}
			};
			
			
			radiobFpsA = new PRadioButton( acFpsA );
			radiobFpsA.setToolTipText(  "<html>Max 48 and boost server sends"
												+ "<br>in every <b>third</b> frame" 
												); 
		


			radiobFpsB = new PRadioButton( acFpsB );
			radiobFpsB.setToolTipText(  "<html>Max 60 and boost server sends"
												+ "<br>in every <b>third</b> frame" 
												); 
	


			radiobFpsC = new PRadioButton( acFpsC );
			radiobFpsC.setToolTipText(  "<html>Max 48 and boost server sends"
												+ "<br>in every <b>second</b> frame" 
												); 



			radiobFpsD = new PRadioButton( acFpsD );
			radiobFpsD.setToolTipText(  "<html>Max 60 and boost server sends"
												+ "<br>in every <b>second</b> frame" 
												); 
	


			radiobFpsE = new PRadioButton( acFpsE );
			radiobFpsE.setToolTipText(  "<html>Max 73 and boost server sends"
												+ "<br>in <b>every</b> frame" 
												); 
		
	
			// Apply
			ButtonGroup bGroupFps = new ButtonGroup();
			bGroupFps.add( radiobFpsA );
			bGroupFps.add( radiobFpsB );
			bGroupFps.add( radiobFpsC );
			bGroupFps.add( radiobFpsD );
			bGroupFps.add( radiobFpsE );

			// Visual default only; no action fires, so Preferences.fpsLimit stays as loaded until
			// the user clicks a button.
			radiobFpsC.setSelected( true );


			// Standard situation

			txtStartSitu = new PTextField( "Situations/Default.situ" );

			Action acStartSitu = new AbstractAction()
			{
				public void actionPerformed( ActionEvent evt )
				{
					txtStartSitu.transferFocus();
				}
			};
			txtStartSitu.addActionListener( acStartSitu );
			txtStartSitu.addFocusListener( focusJob );
			txtStartSitu.setPreferredSize( new Dimension( 100,20 ) );


			
			// Initial layout

			txtStartLayout = new PTextField( "Layouts/Default.9pack" );
		
			Action acStartLay = new AbstractAction()
			{
				public void actionPerformed( ActionEvent evt )
				{
					txtStartLayout.transferFocus();
				}
			};
			txtStartLayout.addActionListener( acStartLay );
			txtStartLayout.addFocusListener( focusJob );
			txtStartLayout.setPreferredSize( new Dimension( 100,20 ) );


		
			// The indentation mirrors nesting: panelAll holds a left and a right column, and the
			// left column holds one row panel per option.
			PPanel panelAll = new PPanel();

				PPanel panelLeft = new PPanel();

					PPanel panelWindHair = new PPanel();
	
					PPanel panelMouse = new PPanel();

					PPanel panelFps = new PPanel();
						PPanel panelHost = new PPanel();
						PPanel panelPort = new PPanel();
						PPanel panelSitu = new PPanel();
						PPanel panel9pack = new PPanel();
						PPanel panelUtc = new PPanel();
						PPanel panelMaxWdo = new PPanel();
						PPanel panelStrtch = new PPanel();

				PPanel panelRight = new PPanel();

					PPanel panelRightHi = new PPanel();
					PPanel panelRightLo = new PPanel();



		panelRight.add( panelRightHi );
		panelRight.add( panelRightLo );


		// GridLayout(0,1) makes one column with any number of equal-height rows; GridLayout(1,0)
		// makes one row of equal-width cells.
		panelRightHi.setLayout( new GridLayout( 0,1 ) );
		panelRightLo.setLayout( new GridLayout( 1,0 ) );


		panelRightHi.setBorder( BorderFactory.createEmptyBorder( 0,  0,0, 0 ) );
		// The 60-pixel bottom inset keeps the slider's lowest labels clear of the panel's bottom
		// edge.
		panelRightLo.setBorder( BorderFactory.createEmptyBorder( 0,  0,60, 0 ) );




		panelAll.add( panelLeft );
		panelAll.add( panelRight );
		// Two columns of equal width place panelLeft and panelRight side by side in the order they
		// were added.
		panelAll.setLayout( new GridLayout( 0,2 ) );

		panelLeft.setLayout( new GridLayout( 0,1 ) );
		panelRight.setLayout( new GridLayout( 0,1 ) );

		panelWindHair.setLayout( new GridLayout( 1,0 ) );
		panelMouse.setLayout( new GridLayout( 1,0 ) );

		panelFps.setLayout( new GridLayout( 1,0 ) );
		panelHost.setLayout( new GridLayout( 1,0 ) );
		panelPort.setLayout( new GridLayout( 1,0 ) );
		panelSitu.setLayout( new GridLayout( 1,0 ) );
		panel9pack.setLayout( new GridLayout( 1,0 ) );
		panelUtc.setLayout( new GridLayout( 1,0 ) );
		panelMaxWdo.setLayout( new GridLayout( 1,0 ) );
		panelStrtch.setLayout( new GridLayout( 1,0 ) );



		panelLeft.setBorder( BorderFactory.createEmptyBorder( 20,  20,20, 0 ) );
		panelRight.setBorder( BorderFactory.createEmptyBorder( 20,  20,20, 20 ) );

		panelWindHair.setBorder( BorderFactory.createEmptyBorder( 0,  0,0, 40 ) );
		panelMouse.setBorder( BorderFactory.createEmptyBorder( 0,  0,0, 40 ) );

		panelFps.setBorder( BorderFactory.createEmptyBorder( 0,  0,0, 30 ) );
		panelHost.setBorder( BorderFactory.createEmptyBorder( 0,  6,0, 30 ) );
		// The large left inset pushes the port label and its two buttons to the right within their
		// row.
		panelPort.setBorder( BorderFactory.createEmptyBorder( 0,  104,0, 20 ) );
		panelSitu.setBorder( BorderFactory.createEmptyBorder( 0,  25,0, 13 ) );
		panel9pack.setBorder( BorderFactory.createEmptyBorder( 0,  25,0, 13 ) );
		panelUtc.setBorder( BorderFactory.createEmptyBorder( 0, 21,0, 13 ) );
		panelMaxWdo.setBorder( BorderFactory.createEmptyBorder( 0,  21,0, 13 ) );
		panelStrtch.setBorder( BorderFactory.createEmptyBorder( 0,  21,0, 13 ) );



			// Scroll pane

			scrollPane = new JScrollPane( panelAll );
			// A preferred height of only 100 keeps the pane from requesting the full panel height;
			// content beyond the visible area is reached with the scroll bars.
			scrollPane.setPreferredSize( new Dimension( 800, 100 ) );
		
				// Replacing the default bars lets each arrow click or wheel notch move 12 pixels
				// vertically and 40 horizontally.
				JScrollBar jVbar = new JScrollBar( JScrollBar.VERTICAL );
				JScrollBar jHbar = new JScrollBar( JScrollBar.HORIZONTAL );

				// Speed up for smoother response
				jVbar.setUnitIncrement( 12 );
				jHbar.setUnitIncrement( 40 );

				scrollPane.setVerticalScrollBar( jVbar );
				scrollPane.setHorizontalScrollBar( jHbar );


					

			// panelLeft is a single-column grid, so each add call appends one equal-height row in
			// top-to-bottom order, and the empty PPanels serve as blank spacer rows.
			panelLeft.add( new PLabel( "<html><font color=#003570><b>Simulator start:" ) );

				panelLeft.add( new PLabel( "  Start with situation:" ) );
				panelSitu.add( txtStartSitu );
				panelLeft.add( panelSitu );

				panelUtc.add( cboxRealUtcStart );
				panelLeft.add( panelUtc );
				
				panelLeft.add( new PLabel( "  Start with layout:" ) );
				panel9pack.add( txtStartLayout );
				panelLeft.add( panel9pack );

				panelMaxWdo.add( cboxWdoMaximStart );
				panelLeft.add( panelMaxWdo );

				panelStrtch.add( cboxAllowMultiMon );
				panelLeft.add( panelStrtch );

				panelLeft.add( radiobNoNetStart );
				panelLeft.add( radiobClientStart  );
				panelLeft.add( radiobServerStart );

				panelLeft.add( cboxSpecialNetStart );


				panelLeft.add( new PPanel() );
				// Sets the address text before labHost is added, so the label is filled when the
				// panel first appears.
				setHostAddressLabel();
				panelLeft.add( labHost );

 
			panelLeft.add( new PPanel() );

			panelLeft.add( new PLabel( "<html><font color=#003570><b>Main network:" ) );

				panelHost.add( new PLabel( "This client connects to:" ) );
				panelHost.add( txtHostName );
				panelLeft.add( panelHost );

				panelPort.add( new PLabel( "On port:" ) );
					panelPort.add( radiobPort747 );
					panelPort.add( radiobPort748 );
				panelLeft.add( panelPort );

				panelLeft.add( cboxClientReconnect );

				panelLeft.add( cboxLayoutSync );

				panelLeft.add( cboxMetDownload );


			panelLeft.add( new PPanel() );


			// Right panel
			panelRightHi.add( new PLabel( "<html><font color=#003570><b>Frame rate limit - FPS:" ) );
				
				panelFps.add( radiobFpsA );
				panelFps.add( radiobFpsB );
				panelFps.add( radiobFpsC );
				panelFps.add( radiobFpsD );
				panelFps.add( radiobFpsE );

			panelRightHi.add( panelFps );
			panelRightHi.add( new PPanel() );

		
			panelRightHi.add( new PLabel( "<html><font color=#003570><b>Flight deck controls:" ) );
				panelRightHi.add( cboxRotaryWrapAround );
				panelRightHi.add( cboxAllowEventRcd );
				panelRightHi.add( cboxThrottleHumanizer );
				panelRightHi.add( cboxWeakAilTrim );
		
				panelRightHi.add( new PPanel() );
				

			panelRightHi.add( new PPanel() );

			panelRightHi.add( new PLabel( "<html><font color=#003570><b>USB elevator ratio bias:" ) );

				panelRightLo.add( elevRatio );
				panelRightLo.add( slide );

				
				
			// Set page No. of this scroll pane to be shown, as soon as it is activated
			// within instructor page system
			scrollPane.addComponentListener
			(
				new ComponentListener()
				{
					public void componentHidden( ComponentEvent e )
					{}
				
					public void componentMoved( ComponentEvent e )
					{}
				
					public void componentResized( ComponentEvent e )
					{}
				
					public void componentShown( ComponentEvent e )
					{
						// Runs each time the scroll pane becomes visible, not only the first time.
						Preferences.setInstructorPage( 6, 4 );		// panel No. 6, sub panel No. (not named, not counted) 4
					}
				}
			);
	}



	/**
	 * Call after Preferences has been loaded; radio buttons are selected by value with fallbacks,
	 * so an fpsLimit outside 0 to 3 selects the fifth FPS button and a netStart1 other than 0 or 1
	 * selects server start. Radio button setSelected fires no actions, so it neither writes
	 * Preferences nor calls Core.schedulePresto; checkbox setSelected does fire item listeners
	 * when the state changes, and they write the same values back.
	 */
	void setGuiStatus()
	{

		radiobFpsA.setSelected( false );
		radiobFpsB.setSelected( false );
		radiobFpsC.setSelected( false );
		radiobFpsD.setSelected( false );
		radiobFpsE.setSelected( false );

		if( Preferences.fpsLimit == 0 )
			radiobFpsA.setSelected( true );
		else if( Preferences.fpsLimit == 1 )
			radiobFpsB.setSelected( true );
		else if( Preferences.fpsLimit == 2 )
			radiobFpsC.setSelected( true );
		else if( Preferences.fpsLimit == 3 )
			radiobFpsD.setSelected( true );
		else
			radiobFpsE.setSelected( true );
		

		// Setting the text directly does not trigger focusJob, so Preferences.host is left as it
		// is.
		txtHostName.setText( Preferences.host );
		
		if( Preferences.clientPortSel == 0 )
		{
			radiobPort747.setSelected( true );
			radiobPort748.setSelected( false );
		}
		else
		{
			radiobPort747.setSelected( false );
			radiobPort748.setSelected( true );
		}


		// Shows the configured port numbers as the captions of the two port buttons.
		radiobPort747.setText( Integer.toString( Preferences.port747 ) );
		radiobPort748.setText( Integer.toString( Preferences.port748 ) );


		cboxRotaryWrapAround.setSelected( Preferences.wraparound != 0 );

		cboxThrottleHumanizer.setSelected( Preferences.thrHuman != 0 );
		
		
		cboxWeakAilTrim.setSelected( Preferences.weakAilTrim != 0 );
		

		cboxAllowEventRcd.setSelected( Preferences.allowEventRcd != 0 );
		cboxRealUtcStart.setSelected( Preferences.realUtcStart != 0 );	

		
		// Order matters: checking stretching first lets its listener disable the maximize box
		// before that box is set, while unchecking it re-enables the box before the stored
		// maximize value is applied.
		if( Preferences.allowMultiMon != 0 )
		{
			cboxAllowMultiMon.setSelected( true );
			cboxWdoMaximStart.setSelected( false );
			cboxWdoMaximStart.setEnabled( false );
		}
		else
		{
			cboxAllowMultiMon.setSelected( false );
			cboxWdoMaximStart.setSelected( Preferences.wdoMaximizedStart != 0 );
			cboxWdoMaximStart.setEnabled( true );
		}



		// USB ON
		Core.instructor.iPreferences.iPrefUsb.cboxUsb.setSelected( Preferences.usbOn != 0 );


		// If the state changes and neither WeatherLoader flag is set, the listener writes the same
		// value back and also calls Preferences.setAutoWxr.
		cboxMetDownload.setSelected( Preferences.metarDownload != 0 );
		cboxLayoutSync.setSelected( Preferences.layoutSync != 0 );
		cboxClientReconnect.setSelected( Preferences.clientReconnect != 0 );

		// As with the host name, these setText calls do not trigger focusJob.
		txtStartSitu.setText( Preferences.startSitu );
		txtStartLayout.setText( Preferences.startLayout );



		radiobNoNetStart.setSelected( false );
		radiobClientStart.setSelected( false );
		radiobServerStart.setSelected( false );


		if( Preferences.netStart1 == 0 )
			radiobNoNetStart.setSelected( true );
		else if( Preferences.netStart1 == 1 )
			radiobClientStart.setSelected( true );
		else
			radiobServerStart.setSelected( true );
		

		cboxSpecialNetStart.setSelected( Preferences.netStart2 != 0 );

		// Reaches the USB checkbox on the USB preferences panel through Core.instructor, so that
		// panel must already exist when this method runs.
		Core.instructor.iPreferences.iPrefUsb.cboxUsb.setSelected( Preferences.usbOn != 0 );
	}


	
	/*********************************************************************************************************************************************/
	


	void  setHostAddressLabel()
	{
		try
		{
			// Looked up on every call rather than cached, so the label follows address changes
			// each time a text field loses focus.
			serverStr = InetAddress.getLocalHost().getHostAddress();
		}
		catch( UnknownHostException e1 )
		{
			serverStr = "Currently unknown"; // No longer keep an old address
		}

		// The label shows this machine's address for both the main and the boost network.
		labHost.setText( "<html><i>This host address (main and boost): " + serverStr );
	}

	
};
