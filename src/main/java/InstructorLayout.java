/*
 * Builds the Swing editor for the nine layouts held in Core.visuals.layout. It is a tabbed pane
 * with Save, Load and Setting pages, and the Setting page holds a keypad-shaped grid of nine
 * select buttons with title fields, a copy tool and screen info labels. Title edits reach the
 * layout objects either on Enter or on focus loss, and each stored change is flagged through
 * setLayoutUpdate. The copy controls share the fields copyMode, copyOrig and copyDest: combo
 * listeners write them and the Copy now action reads them. Other classes update the labels through
 * updateFileNameLabel and updateGraphicDataLabel, and copyTitlesToJTextFields pulls titles back
 * into the fields after bulk changes.
 */
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

				class InstructorLayout {
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	// Vars
	FocusJob focusChangeJob[]            = new FocusJob[9];
	final static String REDREG           = "<html><font color=#600000>";
	JScrollPane scrollPane;
	PTextField layoutTitle[]             = new PTextField[9];
	Action actionLayoutTitle[]           = new Action[9];
	Action acSelOneOfNine[]              = new Action[9];
	String fileInUse                     = "Default.9pack";
	PLabel jlabFileName                  = new PLabel(fileInUse);
	PLabel jlabGraphics1b                = new PLabel("-");
	PLabel jlabGraphics2b                = new PLabel("-");
	int copyMode                         = 0;  // Preset: all setting get copied 
	                                           //
	                                           // Other Options:
                                               // 1 Postion: Zoom, PAN, Split-dividers
                                               // 2 Graphic frame position on screen
                                               // 3 Graphic frame size
                                               // 4 Graphic frame title

	int copyOrig                         = 0;  // Preset: 1st instance (array-idx 0)
	/**
	 * Values 0..8 pick one layout, and 9 is the extra "all layouts" entry of strDest. The combo
	 * listeners disable Copy now whenever copyDest equals copyOrig. Because an origin is always
	 * 0..8, the "all" choice never disables it.
	 */
	int copyDest                         = 9; // Preset: all (array-idx 0..8 + 9)
	String strOrig[] = new String[9];
	/**
	 * One entry longer than strOrig so that index 9 can hold the "all layouts" choice.
	 */
	String strDest[] = new String[9+1];
	PComboBox combCopyOf;
	PComboBox combCopyTo;

	// Initialize Tabbed Pane
	PTabbedPane tab                           = new PTabbedPane();

	// Initialize Save/Load panes
	InstructorSaveLayout iFileSave            = new InstructorSaveLayout();
	InstructorLoadLayout iFileLoad            = new InstructorLoadLayout();

//////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Stores the edited layout title when its text field loses focus
	class FocusJob extends FocusAdapter {
		/**
		 * Which layout and text field this listener serves, fixed at construction.
		 */
		int arrayIdx;

		FocusJob (int i) {
			this.arrayIdx = i;
		}
		
		/**
		 * Reads the field and clips it to 80 characters: a 95-character entry keeps its first 80,
		 * and the field is rewritten to show that. Only when the result differs from the stored
		 * title is it saved and the layout flagged with setLayoutUpdate(idx,1). An unchanged title
		 * raises no flag.
		 */
		public void focusLost( FocusEvent e )  {
  			String s = layoutTitle[arrayIdx].getText();

  			// cut new title to 80 char max. 
  			if (s.length() > 80) {
	  			s = s.substring(0,80);
  				layoutTitle[arrayIdx].setText(s.toString());
			}

		    // Title changed?
			if (!s.equals( Core.visuals.layout[arrayIdx].title ) ) {  
				Core.visuals.layout[arrayIdx].title = s.toString();

				// flag the layout for a title update
		        Core.visuals.setLayoutUpdate(arrayIdx,1);
	        }
        }
    }
    
	/**
	 * Pushes the stored titles back into all nine text fields. This is needed after copies that
	 * change titles, since the fields would otherwise keep showing the old text.
	 */
	void copyTitlesToJTextFields() {
		for (int i = 0; i < 9; i++) {
			layoutTitle[i].setText ( Core.visuals.layout[i].title.toString() );
		}
		return;
	}

	/**
	 * Order matters here: the title fields and the combo string arrays must exist before the
	 * panels and listeners that refer to them are built. The labels used by updateFileNameLabel
	 * already exist from the field initializers.
	 */
	InstructorLayout () { // Constructor
		int i;

		for (i = 0; i < 9; i++) {
			layoutTitle[i] =        new PTextField( Core.visuals.layout[i].title.toString() );
			layoutTitle[i].setPreferredSize ( new Dimension( 100, 20 ) );
			focusChangeJob[i] = new FocusJob(i); 
			layoutTitle[i].addFocusListener ( focusChangeJob[i] );
			// Combo labels are 1-based, so index 0 shows "layout 1".
			strOrig[i] = "<html>layout <b>" + (i+1) + "</b></html>";
			strDest[i] = strOrig[i].toString();
		}
		strDest[9] = "<html><b>all</b> layouts</html>";
		combCopyOf =        new PComboBox( strOrig );
		combCopyTo =        new PComboBox( strDest );
		
		// Prepare Label 'File in Use'
		updateFileNameLabel ( fileInUse );
		
		// Prepare Pane for Graphics-Data
		PPanel panelGraphics1 = new PPanel();
		panelGraphics1.setBorder ( BorderFactory.createEmptyBorder(0, 30, 0, 0) ); 
		panelGraphics1.setLayout ( new GridLayout(0, 1) );
		panelGraphics1.add       ( new PLabel("<html><font color=#204590> Physical screen size available:" ) );
		panelGraphics1.add       ( jlabGraphics1b );

		PPanel panelGraphics2 = new PPanel();
		panelGraphics2.setBorder ( BorderFactory.createEmptyBorder(0, 30, 0, 0) ); 
		panelGraphics2.setLayout ( new GridLayout(0, 1) );
		panelGraphics2.add       ( new PLabel("<html><font color=#204590> Desktop screen insets:" ) );
		panelGraphics2.add       ( jlabGraphics2b );
		
		jlabGraphics1b.setVerticalAlignment ( SwingConstants.TOP );
		jlabGraphics2b.setVerticalAlignment ( SwingConstants.TOP );
		
		// Prepare dropdown box
		final PButton jbutCopyNow = new PButton();
		// The position in this array is the copyMode value that the Copy now switch reads: 0 all
		// properties, 1 zoom/pan/dividers, 2 position, 3 size, 4 title. The order must stay in
		// step with the switch cases.
		final String strCopyThis [] = {
			"all properties",
			"zoom, pan, divider settings",
			"frame position",
			"frame size",
			"frame title",
			};
	    final PComboBox combCopyThis                   = new PComboBox(strCopyThis);     
		combCopyThis.setMaximumRowCount(5);  
		// Finds the selected string's position by equality and stores it as copyMode. If nothing
		// matches, copyMode keeps its old value.
		combCopyThis.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
				PComboBox selectedChoice = (PComboBox)e.getSource();
				int i = 0;
				for (i=0; i<strCopyThis.length; i++) {
					if ( selectedChoice.getSelectedItem().equals(strCopyThis[i]) ) {
						copyMode = i;
					}
				}
			}
		}); 

		combCopyOf.setMaximumRowCount(9);  
		// Same lookup for the origin; it also re-checks the button, so picking an origin equal to
		// a single destination disables Copy now.
		combCopyOf.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
				PComboBox selectedChoice = (PComboBox)e.getSource();
				int i = 0;
				for (i=0; i<strOrig.length; i++) {
					if ( selectedChoice.getSelectedItem().equals(strOrig[i]) ) {
						copyOrig = i;
						jbutCopyNow.setEnabled( ( copyDest != copyOrig ) ); 
					}
				}
			}
		}); 

		// The "all" entry is selected before any listener is attached, so no event fires;
		// copyDest's initial value of 9 already matches it.
		combCopyTo.setSelectedItem(strDest[9]);  
		combCopyTo.setMaximumRowCount(9+1);  
		combCopyTo.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
				PComboBox selectedChoice = (PComboBox)e.getSource();
				int i = 0;
				for (i=0; i<strDest.length; i++) {
					if ( selectedChoice.getSelectedItem().equals(strDest[i]) ) {
						copyDest = i;
						jbutCopyNow.setEnabled( ( copyDest != copyOrig ) ); 
					}
				}
			}
		}); 

		Action acCopyNow = new AbstractAction(
			"Copy now" ) {
		                        // Each mode copies from layout copyOrig either into one layout
		                        // (copyDest 0..8) or, when copyDest is 9, into all nine in turn,
		                        // copyOrig itself included. Every mode ends by setting
		                        // Core.visuals.layoutChange to 2. For example, mode 2 with origin
		                        // 0 and destination 9 copies layout 0's window position into
		                        // layouts 0 to 8.
		                        public void actionPerformed(ActionEvent e) {
									int i;
									switch (copyMode) {
									case 0:
										if ( copyDest >= 9 ) {
											for (i=0; i < 9; i++) {
												Core.visuals.layout[i].copySubFramesFrom( Core.visuals.layout[copyOrig] );
												Core.visuals.layout[i].copyWindowPosFrom( Core.visuals.layout[copyOrig] );
												Core.visuals.layout[i].copyWindowSizeFrom( Core.visuals.layout[copyOrig] );
												Core.visuals.layout[i].copyWindowTitleFrom( Core.visuals.layout[copyOrig] );
											}
										}
										else {
											Core.visuals.layout[copyDest].copySubFramesFrom( Core.visuals.layout[copyOrig] );
											Core.visuals.layout[copyDest].copyWindowPosFrom( Core.visuals.layout[copyOrig] );
											Core.visuals.layout[copyDest].copyWindowSizeFrom( Core.visuals.layout[copyOrig] );
											Core.visuals.layout[copyDest].copyWindowTitleFrom( Core.visuals.layout[copyOrig] );
										}
										// Mode 0 also copies titles, so the text fields must be
										// refreshed to match.
										copyTitlesToJTextFields();
										Core.visuals.layoutChange = 2;
										break;
									case 1:
										if ( copyDest >= 9 ) {
											for (i=0; i < 9; i++) {
												Core.visuals.layout[i].copySubFramesFrom( Core.visuals.layout[copyOrig] );
											}
										}
										else {
											Core.visuals.layout[copyDest].copySubFramesFrom( Core.visuals.layout[copyOrig] );
										}
										Core.visuals.layoutChange = 2;
										break;
									case 2:
										if ( copyDest >= 9 ) {
											for (i=0; i < 9; i++) {
												Core.visuals.layout[i].copyWindowPosFrom( Core.visuals.layout[copyOrig] );
											}
										}
										else {
											Core.visuals.layout[copyDest].copyWindowPosFrom( Core.visuals.layout[copyOrig] );
										}
										Core.visuals.layoutChange = 2;
										break;
									case 3:
										if ( copyDest >= 9 ) {
											for (i=0; i < 9; i++) {
												Core.visuals.layout[i].copyWindowSizeFrom( Core.visuals.layout[copyOrig] );
											}
										}
										else {
											Core.visuals.layout[copyDest].copyWindowSizeFrom( Core.visuals.layout[copyOrig] );
										}
										Core.visuals.layoutChange = 2;
										break;
									case 4:
										if ( copyDest >= 9 ) {
											for (i=0; i < 9; i++) {
												Core.visuals.layout[i].copyWindowTitleFrom( Core.visuals.layout[copyOrig] );
											}
										}
										else {
											Core.visuals.layout[copyDest].copyWindowTitleFrom( Core.visuals.layout[copyOrig] );
										}
										// Only the title-changing modes (0 and 4) refresh the
										// fields; modes 1 to 3 leave the text as it is.
										copyTitlesToJTextFields();
										Core.visuals.layoutChange = 2;
										break;
									}
		                        }
		};
        jbutCopyNow.setAction ( acCopyNow );
		

		PButton    jbuttNumpad[]	 = new PButton[9];
		PPanel     panel[]           = new PPanel[9];
		for (i=0; i < 9; i++) {
			final int k = i; // Note: a local non-final var cannot get accessed from an inner class

			// Runs when Enter is pressed in field k; the action command is the field's text. The
			// text is clipped to 80 characters, then stored and flagged without comparing it to
			// the old title, and focus moves on. Any focusLost that follows compares against the
			// title just stored and so raises no second flag.
			actionLayoutTitle[k] = new AbstractAction() {
				                        public void actionPerformed(ActionEvent evt) {
											String s = evt.getActionCommand().toString();

			  								// cut new title to 80 char max. 
											if (s.length() > 80) {
												s = s.substring(0,80);
											}
				                            layoutTitle[k].setText ( s.toString() );
				                            Core.visuals.layout[k].title = s.toString(); 
			        	                    Core.visuals.setLayoutUpdate(k,1);

				                            layoutTitle[k].transferFocus();
				                        }
		    };
	        layoutTitle[k].addActionListener ( actionLayoutTitle[k] );
	        
			// The caption is k+1, so button k selects the layout the user sees numbered k+1.
			acSelOneOfNine[k] = new AbstractAction(
        		"<html><big>" + (k+1) + "</big></html>" ) {
		                        	public void actionPerformed(ActionEvent e) {
										// Only records a requested index in newLayoutIdx, and only
										// when it differs from the active one; clicking the active
										// layout's button does nothing.
										if (Core.visuals.layoutIdx.idx != k) { Core.visuals.newLayoutIdx = k; }
		                        	}
			};
	        
			jbuttNumpad[k] = new PButton( acSelOneOfNine[k] );
			panel[k]       = new PPanel();

			panel[k].add       ( jbuttNumpad[k] );
			panel[k].add       ( layoutTitle[k] );
	   		// A single column stacks the number button above its title field.
	   		panel[k].setLayout ( new GridLayout(0,1) );
	   		panel[k].setBorder ( BorderFactory.createEmptyBorder ( 0, 5, 0, 5 ) );
		}

		PButton buttonReset = new PButton( "Reload all" );
		// No file is read here; the handler only copies the name in currentLayoutFile into
		// layoutFileRequired.
		ActionListener acReset = new ActionListener () { 
			public void actionPerformed(ActionEvent actionEvent) {
				Core.visuals.layoutFileRequired = Core.visuals.currentLayoutFile.toString();
			}
		};
		buttonReset.addActionListener ( acReset );


		// Prepare Arrangement-Panel
		PPanel    panelAll          = new PPanel();
		PPanel    panelSuperTop     = new PPanel();
		PPanel    panelTop          = new PPanel();
		PPanel    panelBottom       = new PPanel();
		PPanel    panel789          = new PPanel();
		PPanel    panel456          = new PPanel();
		PPanel    panel123          = new PPanel();
		PPanel    panelCopyL1       = new PPanel();
		PPanel    panelCopyL2       = new PPanel();
		PPanel    panelCopyR1       = new PPanel();
		PPanel    panelCopyR2       = new PPanel();

		// Vertical stack from top to bottom: file info, the three keypad rows, then the copy and
		// screen-info row.
		panelAll.setLayout       ( new BoxLayout( panelAll, BoxLayout.Y_AXIS ) );
       	panelAll.add             ( panelTop );
		PPanel panelReload = new PPanel();
       	panelReload.setBorder    ( BorderFactory.createEmptyBorder ( 5, 0, 5, 0 ) );
		panelReload.setLayout    ( new BorderLayout() );
		panelReload.add          ( buttonReset, BorderLayout.EAST );
		panelSuperTop.setLayout  ( new GridLayout(0,2) );
		panelTop.setLayout       ( new GridLayout(2,0) );
		
       	panelTop.setBorder       ( BorderFactory.createEmptyBorder ( 0, 30, 0, 10 ) );
       	
       	PLabel labelInUse = new PLabel( "<html><font color=#204590> Last loaded nine-pack file:" );
       	labelInUse.setVerticalAlignment ( SwingConstants.BOTTOM );
       	jlabFileName.setVerticalAlignment ( SwingConstants.TOP );
		panelSuperTop.add        ( labelInUse );
		panelSuperTop.add        ( panelReload );
		panelTop.add             ( panelSuperTop );
		panelTop.add             ( jlabFileName );
		// Rows go in as 7-8-9, then 4-5-6, then 1-2-3, so the grid matches a numeric keypad.
		panel789.setLayout       ( new GridLayout(0,3) );
		panel789.setBorder       ( BorderFactory.createEmptyBorder ( 0, 4, 30, 4 ) );  
		panel789.add             ( panel[6] ); // Upper Left Corner
		panel789.add             ( panel[7] ); // Upper Center
		panel789.add             ( panel[8] ); // Upper Right Corner
		panelAll.add             ( panel789 );
		panel456.setLayout       ( new GridLayout(0,3) );
		panel456.setBorder       ( BorderFactory.createEmptyBorder ( 0, 4, 30, 4 ) );  
		panel456.add             ( panel[3] ); // Middle Left
		panel456.add             ( panel[4] ); // Middle Center
		panel456.add             ( panel[5] ); // Middle Right
		panelAll.add             ( panel456 );
		panel123.setLayout       ( new GridLayout(0,3) );
		panel123.setBorder       ( BorderFactory.createEmptyBorder ( 0, 4, 30, 4 ) );
		panel123.add             ( panel[0] );
		panel123.add             ( panel[1] );
		panel123.add             ( panel[2] );
		panelAll.add             ( panel123 );
		panelCopyL1.setLayout    ( new GridLayout(0,1) );
		panelCopyL1.add          ( new PLabel( "Copy ", SwingConstants.RIGHT ) );
		panelCopyL1.add          ( new PLabel( "... of ", SwingConstants.RIGHT ) );
		panelCopyL2.setLayout    ( new GridLayout(0,1) );
		panelCopyL2.add          ( new PLabel( "... to ", SwingConstants.RIGHT) );
		panelCopyL2.add          ( new PLabel(" ") );
		panelCopyR1.setLayout    ( new GridLayout(0,1) );
		panelCopyR1.add          ( combCopyThis );
		panelCopyR1.add          ( combCopyOf );
		panelCopyR2.setLayout    ( new GridLayout(0,1) );
		panelCopyR2.add          ( combCopyTo );
		panelCopyR2.add          ( jbutCopyNow );
		// Three columns with six components give two rows: screen info, caption labels, then
		// combos or the button.
		panelBottom.setLayout    ( new GridLayout(0,3) );
		panelBottom.setBorder    ( BorderFactory.createEmptyBorder ( 0, 0, 0, 10 ) );
		panelBottom.add          ( panelGraphics1 ); // indicated available Bitmap/Graphics Resolution
		panelBottom.add          ( panelCopyL1 );
		panelBottom.add          ( panelCopyR1 );
		panelBottom.add          ( panelGraphics2 ); // indicated available Actual Resolution (Insets)
		panelBottom.add          ( panelCopyL2 );
		panelBottom.add          ( panelCopyR2 );

		// Finally, 
		panelAll.add             ( panelBottom );
		
		
		// Prepare Scrollpane as a whole: 
		scrollPane = new JScrollPane ( panelAll );

		scrollPane.setPreferredSize(new Dimension
									( 
									  800,
									  500
									));
		// The replacement bars change the scroll step to 12 per unit vertically and 40
		// horizontally.
		JScrollBar jVbar = new JScrollBar( Adjustable.VERTICAL   );
		JScrollBar jHbar = new JScrollBar( Adjustable.HORIZONTAL );
		jVbar.setUnitIncrement   ( 12 );
		jHbar.setUnitIncrement   ( 40 );
		scrollPane.setVerticalScrollBar   ( jVbar );
		scrollPane.setHorizontalScrollBar ( jHbar );

		// Place Comp.s to Tabbed Pane
		tab.addTab("Save",    Pic.icon4, iFileSave.scrollPane);
		tab.addTab("Load",    Pic.icon4, iFileLoad.scrollPane);
		tab.addTab("Setting", Pic.icon4, scrollPane);

		// Reload last editor focus 
		tab.setSelectedComponent((Preferences.iPgLay == 0) ? iFileSave.scrollPane :
								 (Preferences.iPgLay == 1) ? iFileLoad.scrollPane :
																scrollPane);

    	// Remember the shown instructor page

		class MyComponentListener implements ComponentListener {
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			/**
			 * Reports (0,3) to Preferences each time the whole tabbed pane is shown.
			 */
			public void componentShown(ComponentEvent e) {
				Preferences.setInstructorPage ( 0, 3 );
			}
		}
		tab.addComponentListener ( new MyComponentListener() );


    	class MyComponentListener2 implements ComponentListener {
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			/**
			 * Reports (4,2) when the Setting page's scroll pane becomes shown, for example when
			 * its tab is selected.
			 */
			public void componentShown(ComponentEvent e) {
				Preferences.setInstructorPage ( 4, 2 );
			}
		}
		scrollPane.addComponentListener ( new MyComponentListener2() );

	} // InstructorLayout


	/**
	 * Names over 64 characters are cut to 64 and get "..." appended, so a 70-character name shows
	 * as 67 characters. fileInUse keeps that shortened form, not the full name.
	 */
	void updateFileNameLabel( final String s ) {
		fileInUse = s.toString();
		if ( fileInUse.length() > 64 ) {
			fileInUse = fileInUse.substring(0, 64) + "...";
		}
		jlabFileName.setText("<html><font color=#002060> " + fileInUse );
	}

	/**
	 * w and h are shown exactly as given. The second label lists the four insets of Core.psxFrame,
	 * read at call time, in left, right, top, bottom order.
	 */
	void updateGraphicDataLabel( final int w, final int h ) {
		jlabGraphics1b.setText("<html><font color=#002060> " + w + " x " + h );
		jlabGraphics2b.setText("<html><font color=#002060> " +	"L:" + Core.psxFrame.getInsets().left   +
																" - " +
																"R:" + Core.psxFrame.getInsets().right  +
																" - " +
																"Upr:" + Core.psxFrame.getInsets().top    +
																" - " +
																"Lwr:" + Core.psxFrame.getInsets().bottom );
	}

}
