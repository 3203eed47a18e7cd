/*
 * Builds a scrollable Swing page for editing the shared static settings in RadioAtcBasis: the call
 * sign, flight number, origin, destination, cruise level, the hold and go-around modes, the LNAV
 * flags, and each station's frequency and voice. Every edit writes a RadioAtcBasis field (for the
 * check boxes and radio buttons, the matching "New" field) and then calls
 * RadioAtcBasis.sendGlobBasics. loadData does the reverse and copies the current values into the
 * widgets, including each StationLine. setPhase marks which station is responsible for a given
 * phase number. When the origin or destination changes, loadFreqs picks ground, tower and centre
 * frequencies from ScanComm records. loadData and setPhase depend on widgets and station lines
 * that exist only once the constructor has finished.
 */
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class InstructorHumanVoiceAtc
{
	/**
	 * Top-level container, assigned at the end of the constructor. Its componentShown listener
	 * calls Preferences.setInstructorPage( 9, 3) every time it is shown.
	 */
	JScrollPane scrollPane;
	
	/**
	 * These check boxes and their listeners: each listener set up in the constructor writes a
	 * RadioAtcBasis "New" field, while loadData reads the plain field of the same name.
	 */
	PCheckBox cboxEnabled							= new PCheckBox( "Talks to us");
	PCheckBox cboxPttForInitOnly					= new PCheckBox( "Talks to others");
	PCheckBox cboxLnavDep							= new PCheckBox( "LNAV DEP");
	PCheckBox cboxLnavCrz							= new PCheckBox( "LNAV CRZ");
	PCheckBox cboxLnavArr							= new PCheckBox( "LNAV ARR");

	PComboBox combCallSign;
	/**
	 * The default "1234" passes the FocusJobFltNo check, which wants one to four characters that
	 * Calc.isNumeric accepts.
	 */
	PTextField txtFltId								= new PTextField( "1234");
	PTextField txtOrig								= new PTextField();
	PTextField txtDest								= new PTextField();
	PTextField txtCrzFl								= new PTextField();

	/**
	 * Created in the constructor from Actions that set holdModeNew to 0..3. A ButtonGroup keeps
	 * exactly one selected.
	 */
	PRadioButton rbHold0;
	PRadioButton rbHold1;
	PRadioButton rbHold2;
	PRadioButton rbHold3;

	/**
	 * Same scheme as the hold buttons, but these set gaModeNew.
	 */
	PRadioButton rbGa0;
	PRadioButton rbGa1;
	PRadioButton rbGa2;
	PRadioButton rbGa3;

	/**
	 * Shown and hidden only through checkCpdlcLabel.
	 */
	PLabel labCpdlc									= new PLabel( "> CPDLC prevails");
	
	static int reserved;

	
	/**
	 * Text fields are compared before setText, so a field whose content already matches keeps its
	 * text and caret. Must not run before the constructor has created combCallSign and the radio
	 * buttons.
	 */
	void loadData()
	{
		cboxEnabled.setSelected( RadioAtcBasis.talkToUs);
		cboxPttForInitOnly.setSelected( RadioAtcBasis.talkToOthers);
		cboxLnavDep.setSelected( RadioAtcBasis.lnavClb);
		cboxLnavCrz.setSelected( RadioAtcBasis.lnavCrz);
		cboxLnavArr.setSelected( RadioAtcBasis.lnavDes);

		// Any holdMode other than 1, 2 or 3 selects rbHold0. For example, holdMode 2 selects
		// rbHold2, and the ButtonGroup clears the others.
		if ( RadioAtcBasis.holdMode == 1)
			rbHold1.setSelected( true);

		else if ( RadioAtcBasis.holdMode == 2)
			rbHold2.setSelected( true);

		else if ( RadioAtcBasis.holdMode == 3)
			rbHold3.setSelected( true);

		else
			rbHold0.setSelected( true);

		// The same mapping for gaMode. Out-of-range values fall to rbGa0.
		if ( RadioAtcBasis.gaMode == 1)
			rbGa1.setSelected( true);

		else if ( RadioAtcBasis.gaMode == 2)
			rbGa2.setSelected( true);

		else if ( RadioAtcBasis.gaMode == 3)
			rbGa3.setSelected( true);

		else
			rbGa0.setSelected( true);

		combCallSign.selectPsxItem( RadioAtcBasis.myCallSign);

		if ( !RadioAtcBasis.myFltId.equals( txtFltId.getText()))
			txtFltId.setText( RadioAtcBasis.myFltId);

		if ( !RadioAtcBasis.orig.equals( txtOrig.getText()))
			txtOrig.setText( RadioAtcBasis.orig);

		if ( !RadioAtcBasis.dest.equals( txtDest.getText()))
			txtDest.setText( RadioAtcBasis.dest);

		// crzFl is held as an int and shown as plain digits, e.g. 350 -> "350".
		String crzText = Integer.toString( RadioAtcBasis.crzFl);

		if ( !crzText.equals( txtCrzFl.getText()))
			txtCrzFl.setText( crzText);

		// Each station line refreshes its airport label, frequency text and voice selection from
		// its linked Station.
		staGndOrig.loadData();
		staTwrOrig.loadData();
		staDepOrig.loadData();
		staEnr1.loadData();
		staEnr2.loadData();
		staAppDest.loadData();
		staTwrDest.loadData();
		staGndDest.loadData();
	}

	
	/**
	 * Shows exactly one "Responsible now:" label. Phase < 2 marks ground origin, 2-8 tower origin,
	 * 9-11 departure, 12-14 enroute 1, 15-17 enroute 2, 18-31 approach, 32-37 tower destination,
	 * and 38 or more ground destination. Negative phases fall in the first branch.
	 */
	void setPhase( int phase)
	{
		if ( phase < 2)
		{
			cboxLnavArr.setEnabled( true);
			
			staGndOrig.labNow.setVisible( true);
			staTwrOrig.labNow.setVisible( false);
			staDepOrig.labNow.setVisible( false);
			staEnr1.labNow.setVisible( false);
			staEnr2.labNow.setVisible( false);
			staAppDest.labNow.setVisible( false);
			staTwrDest.labNow.setVisible( false);
			staGndDest.labNow.setVisible( false);
		}

		else if ( phase < 9)
		{
			cboxLnavArr.setEnabled( true);
			
			staGndOrig.labNow.setVisible( false);
			staTwrOrig.labNow.setVisible( true);
			staDepOrig.labNow.setVisible( false);
			staEnr1.labNow.setVisible( false);
			staEnr2.labNow.setVisible( false);
			staAppDest.labNow.setVisible( false);
			staTwrDest.labNow.setVisible( false);
			staGndDest.labNow.setVisible( false);
		}

		else if ( phase < 12)
		{
			cboxLnavArr.setEnabled( true);
		
			staGndOrig.labNow.setVisible( false);
			staTwrOrig.labNow.setVisible( false);
			staDepOrig.labNow.setVisible( true);
			staEnr1.labNow.setVisible( false);
			staEnr2.labNow.setVisible( false);
			staAppDest.labNow.setVisible( false);
			staTwrDest.labNow.setVisible( false);
			staGndDest.labNow.setVisible( false);
		}

		else if ( phase < 15)
		{
			cboxLnavArr.setEnabled( true);
		
			staGndOrig.labNow.setVisible( false);
			staTwrOrig.labNow.setVisible( false);
			staDepOrig.labNow.setVisible( false);
			staEnr1.labNow.setVisible( true);
			staEnr2.labNow.setVisible( false);
			staAppDest.labNow.setVisible( false);
			staTwrDest.labNow.setVisible( false);
			staGndDest.labNow.setVisible( false);
		}

		else if ( phase < 18)
		{
			cboxLnavArr.setEnabled( true);
		
			staGndOrig.labNow.setVisible( false);
			staTwrOrig.labNow.setVisible( false);
			staDepOrig.labNow.setVisible( false);
			staEnr1.labNow.setVisible( false);
			staEnr2.labNow.setVisible( true);
			staAppDest.labNow.setVisible( false);
			staTwrDest.labNow.setVisible( false);
			staGndDest.labNow.setVisible( false);
		}

		else if ( phase < 32)
		{
			// Within this band, LNAV ARR stays enabled for phases 18-20 and is disabled from 21.
			// Together with the next branch, it is off for all phases 21-37.
			cboxLnavArr.setEnabled( phase < 21);
		
			staGndOrig.labNow.setVisible( false);
			staTwrOrig.labNow.setVisible( false);
			staDepOrig.labNow.setVisible( false);
			staEnr1.labNow.setVisible( false);
			staEnr2.labNow.setVisible( false);
			staAppDest.labNow.setVisible( true);
			staTwrDest.labNow.setVisible( false);
			staGndDest.labNow.setVisible( false);
		}

		else if ( phase < 38)
		{
			cboxLnavArr.setEnabled( false);
		
			staGndOrig.labNow.setVisible( false);
			staTwrOrig.labNow.setVisible( false);
			staDepOrig.labNow.setVisible( false);
			staEnr1.labNow.setVisible( false);
			staEnr2.labNow.setVisible( false);
			staAppDest.labNow.setVisible( false);
			staTwrDest.labNow.setVisible( true);
			staGndDest.labNow.setVisible( false);
		}

		else
		{
			cboxLnavArr.setEnabled( true);
		
			staGndOrig.labNow.setVisible( false);
			staTwrOrig.labNow.setVisible( false);
			staDepOrig.labNow.setVisible( false);
			staEnr1.labNow.setVisible( false);
			staEnr2.labNow.setVisible( false);
			staAppDest.labNow.setVisible( false);
			staTwrDest.labNow.setVisible( false);
			staGndDest.labNow.setVisible( true);
		}
	}

	
	/**
	 * One row per ATC station, bound through staLink to a RadioAtcBasis.Station. Frequency and
	 * voice edits write straight into that Station and call sendGlobBasics.
	 */
	class StationLine
	{
		/**
		 * Set only for indexes outside 0..3. It allows HF frequencies and keeps the label text
		 * fixed in loadData.
		 */
		boolean enroute								= false;
		RadioAtcBasis.Station staLink;
		
		PPanel pan									= new PPanel();
		PPanel panL									= new PPanel();
		PPanel panFreq								= new PPanel();

		PLabel labNow								= new PLabel( "Responsible now:");
		PLabel lab									= new PLabel();
		PComboBox combVoice							= new PComboBox( RadioAtcBasis.comboNames);
		PTextField txtFreq							= new PTextField();

		/**
		 * The index only chooses the label text and the enroute flag: 0 ground, 1 tower, 2
		 * departure, 3 approach, anything else enroute.
		 */
		StationLine( int index, RadioAtcBasis.Station station)
		{
			staLink = station;

			class FocusJob extends FocusAdapter
			{
				@Override
				public void focusLost( FocusEvent e)
				{
					// Parses the typed text as MHz and stores kHz. Everything from the first space
					// on is dropped (this removes the " HF" suffix that setFrqTxt adds), and the
					// first comma becomes a dot. The result is scaled by 1000 and cut to int, e.g.
					// "121,8" -> "121.8" -> 121800.
					StringBuilder sb = new StringBuilder( txtFreq.getText() );
					
					if ( sb.length() > 0)
					{
						int spaceAt = sb.indexOf( " ");
						
						// With a leading space the buffer becomes empty, parseFloat throws, and
						// the catch falls through to setFrqTxt, which restores the stored value.
						if ( spaceAt > -1)
							sb.delete( spaceAt, sb.length() );
						
						int commaAt = sb.indexOf( ",");
						
						if ( commaAt > -1)
							sb.setCharAt( commaAt, '.' );

						try
						{
							int freq = (int) ( 1000.f * Float.parseFloat( sb.toString() ) );

							// Enroute stations may use HF below the VHF band
							if ( freq < 118000 && enroute)
							{
								if ( freq < 2800)
									freq = 2800;

								else if ( freq > 23999)
									freq = 23999;
							}

							else
								freq = RadioAtcBasis.getValidVhfFreq( freq);

							// Only a changed value is stored and sent. The return skips setFrqTxt,
							// so the field keeps the text as typed until loadData reformats it.
							if ( staLink.frq != freq)
							{
								staLink.frq = freq;
								RadioAtcBasis.sendGlobBasics();
								return;
							}
						}

						catch ( Exception ex)
						{
						}
					}

					// Reached for empty, unparsable or unchanged input. Rewrites the field in
					// canonical form from staLink.frq.
					setFrqTxt();
				}
			};

			FocusJob focusJob = new FocusJob();

			// Enter moves focus away, so the focusLost handler is the single place where a typed
			// frequency is committed.
			Action acFreq = new AbstractAction() { @Override public void actionPerformed( ActionEvent evt) { txtFreq.transferFocus(); } };
			txtFreq.addActionListener( acFreq);
			txtFreq.addFocusListener( focusJob);

			combVoice.setMaximumRowCount( 44);

			combVoice.addActionListener( new ActionListener()
			{
				@Override
				public void actionPerformed( ActionEvent e)
				{
					// Action events that arrive while combVoice.inhibSelection is set change
					// nothing and send nothing.
					if ( combVoice.inhibSelection)
						return;

					PComboBox selectedChoice = (PComboBox) e.getSource();

					staLink.comboName = selectedChoice.getSelectedItem().toString();
					RadioAtcBasis.sendGlobBasics();
				}
			});

			labNow.setForeground( new Color( 0, 99, 0) );
			labNow.setVisible( false);

			if ( index == 0)
				lab.setText( "---- Ground:");

			else if ( index == 1)
				lab.setText( "---- Tower:");

			else if ( index == 2)
				lab.setText( "---- Departure:");

			else if ( index == 3)
				lab.setText( "---- Approach:");

			else
			{
				enroute = true;
				lab.setText( "Enroute Center:");
			}

			// GridLayout( 1, 0) gives one row with as many equal-width columns as components
			// added.
			panL.setLayout(	new GridLayout( 1, 0) );
			pan.setLayout( new GridLayout( 1, 0) );
			panFreq.setLayout( new GridLayout( 1, 0) );

			panFreq.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 30) );
			pan.setBorder( BorderFactory.createEmptyBorder( 0, 22, 10, 20) );

			panFreq.add( txtFreq);

			panL.add( labNow);
			panL.add( lab);
			panL.add( panFreq);

			pan.add( panL);
			pan.add( combVoice);
		}

		/**
		 * Replaces the four-character prefix with the airport code, e.g. "---- Tower:" -> "
		 * Tower:" -> "EDDF Tower:". Each call strips four characters again, so the label stays
		 * stable only while arpt is exactly four characters long.
		 */
		void loadData()
		{
			if ( !enroute)
				lab.setText( staLink.arpt + lab.getText().substring( 4) );

			setFrqTxt();
			combVoice.selectPsxItem( staLink.comboName);
		}

		/**
		 * Puts a dot before the last three digits of the kHz value, e.g. 121800 -> "121.800" and
		 * 2800 -> "2.800 HF". frq needs at least three digits, or insert gets a negative index.
		 */
		void setFrqTxt()
		{
			StringBuilder sb = new StringBuilder();
			
			sb.append( staLink.frq);
			sb.insert( sb.length() - 3, '.');

			// The space before "HF" is what focusLost cuts at when the text is parsed again.
			if ( staLink.frq < 118000)
				sb.append( " HF");

			txtFreq.setText( sb.toString() );
		}
	}


	/**
	 * These field initializers run before the constructor body, so the panels exist when the
	 * constructor adds them to panelAll. Indexes 4 and 5 make the two enroute lines; destination
	 * tower and ground reuse indexes 1 and 0.
	 */
	StationLine staGndOrig						= new StationLine( 0, RadioAtcBasis.staOrigGnd);
	StationLine staTwrOrig						= new StationLine( 1, RadioAtcBasis.staOrigTwr);
	StationLine staDepOrig						= new StationLine( 2, RadioAtcBasis.staOrigDep);
	StationLine staEnr1							= new StationLine( 4, RadioAtcBasis.staEnr1);
	StationLine staEnr2							= new StationLine( 5, RadioAtcBasis.staEnr2);
	StationLine staAppDest						= new StationLine( 3, RadioAtcBasis.staDestApp);
	StationLine staTwrDest						= new StationLine( 1, RadioAtcBasis.staDestTwr);
	StationLine staGndDest						= new StationLine( 0, RadioAtcBasis.staDestGnd);


	class FocusJobFltNo extends FocusAdapter
	{
		@Override
		public void focusLost( FocusEvent e)
		{
			String text = txtFltId.getText();

			// Accepts one to four characters that Calc.isNumeric allows. For example, "12345" is
			// too long and the field is reset to myFltId. An accepted value is sent even if it
			// equals the current one.
			if ( !text.isEmpty() && text.length() < 5 && Calc.isNumeric( text) )
			{
				RadioAtcBasis.myFltId = text.toString();
				RadioAtcBasis.sendGlobBasics();
			}

			else
				txtFltId.setText( RadioAtcBasis.myFltId);
		}
	};

	FocusJobFltNo focusJobFltNo = new FocusJobFltNo();


	class FocusJobOrig extends FocusAdapter
	{
		@Override
		public void focusLost( FocusEvent e)
		{
			// The text is upper-cased before the check. It is rejected if ScanArpt knows no
			// airport for it, and it is skipped if it equals origNew. In both cases the field is
			// rewritten from origNew.
			String text = txtOrig.getText().toUpperCase();

			if ( ScanArpt.getInfoByIcao( text) == null || RadioAtcBasis.origNew.equals( text) )
				txtOrig.setText( RadioAtcBasis.origNew);

			else
			{
				// Frequencies are loaded before origNew is set, so the following sendGlobBasics
				// carries the new airport and its frequencies together.
				loadFreqs( text, true);
				RadioAtcBasis.origNew = text.toString();
				RadioAtcBasis.sendGlobBasics();
			}
		}
	};

	FocusJobOrig focusJobOrig = new FocusJobOrig();


	class FocusJobDest extends FocusAdapter
	{
		@Override
		public void focusLost( FocusEvent e)
		{
			String text = txtDest.getText().toUpperCase();

			// Same check as the origin, but against destNew. loadFreqs fills the destination
			// stations instead.
			if ( ScanArpt.getInfoByIcao( text) == null || RadioAtcBasis.destNew.equals( text) )
				txtDest.setText( RadioAtcBasis.destNew);

			else
			{
				loadFreqs( text, false);
				RadioAtcBasis.destNew = text.toString();
				RadioAtcBasis.sendGlobBasics();
			}
		}
	};

	FocusJobDest focusJobDest = new FocusJobDest();


	class FocusJobCrzFl extends FocusAdapter
	{
		@Override
		public void focusLost( FocusEvent e)
		{
			String text = txtCrzFl.getText();

			// Up to three characters. The value is clamped to 10..450, e.g. "500" -> 450, "5" ->
			// 10 and "-5" -> 10. Text that is not a number throws, and the field is reset from
			// crzFl.
			if ( !text.isEmpty() && text.length() < 4)
			{
				try
				{
					int fl = Integer.parseInt( text);

					if ( fl < 10)
						fl = 10;

					else if ( fl > 450)
						fl = 450;

					if ( RadioAtcBasis.crzFl != fl)
					{
						RadioAtcBasis.crzFl = fl;
						RadioAtcBasis.sendGlobBasics();
						return;
					}
				}

				catch ( Exception ex)
				{
				}
			}

			txtCrzFl.setText( Integer.toString( RadioAtcBasis.crzFl) );
		}
	};

	FocusJobCrzFl focusJobCrzFl = new FocusJobCrzFl();


	/**
	 * Chooses ground, tower and centre frequencies from ScanComm records, using ordered searches
	 * that each stop at the first match. No search ever takes 121500. If comms is null, all three
	 * stay at 118000.
	 */
	void loadFreqs( String icao, boolean origin)
	{
		ScanComm.Comm comms[] = ScanComm.getInfo( icao, false);

		int gndFreq = 118000;
		int twrFreq = gndFreq;
		int ctrFreq = gndFreq;

		if ( comms != null)
		{
			int i;
			boolean gndFound = false;

			// Ground priority: GND, then CLD, CPT, GCO, GTE and finally RMP. A later loop runs
			// only while no earlier one has matched.
			for ( i = 0; i < comms.length && !gndFound; i++)
			{
				if ( comms[ i].jobStr.equals( "GND") && comms[ i].freq != 121500)
				{
					gndFreq = comms[ i].freq;
					gndFound = true;
				}
			}

			for ( i = 0; i < comms.length && !gndFound; i++)
			{
				if ( comms[ i].jobStr.equals( "CLD") && comms[ i].freq != 121500)
				{
					gndFreq = comms[ i].freq;
					gndFound = true;
				}
			}

			for ( i = 0; i < comms.length && !gndFound; i++)
			{
				if ( comms[ i].jobStr.equals( "CPT") && comms[ i].freq != 121500)
				{
					gndFreq = comms[ i].freq;
					gndFound = true;
				}
			}

			for ( i = 0; i < comms.length && !gndFound; i++)
			{
				if ( comms[ i].jobStr.equals( "GCO") && comms[ i].freq != 121500)
				{
					gndFreq = comms[ i].freq;
					gndFound = true;
				}
			}

			for ( i = 0; i < comms.length && !gndFound; i++)
			{
				if ( comms[ i].jobStr.equals( "GTE") && comms[ i].freq != 121500)
				{
					gndFreq = comms[ i].freq;
					gndFound = true;
				}
			}

			for ( i = 0; i < comms.length && !gndFound; i++)
			{
				if ( comms[ i].jobStr.equals( "RMP") && comms[ i].freq != 121500)
				{
					gndFreq = comms[ i].freq;
					gndFound = true;
				}
			}

			boolean twrFound = false;

			for ( i = 0; i < comms.length && !twrFound; i++)
			{
				if ( comms[ i].jobStr.equals( "TWR") && comms[ i].freq != 121500)
				{
					twrFreq = comms[ i].freq;
					twrFound = true;
				}
			}

			// Tower fallback after TWR: any of these eight job codes, then UNI.
			for ( i = 0; i < comms.length && !twrFound; i++)
			{
				if ( ( comms[ i].jobStr.equals( "TMA") || comms[ i].jobStr.equals( "TML") || comms[ i].jobStr.equals( "TCA") || comms[ i].jobStr.equals( "CTL") ||
					comms[ i].jobStr.equals( "CTF") || comms[ i].jobStr.equals( "CTA") || comms[ i].jobStr.equals( "CCA") || comms[ i].jobStr.equals( "CBA") ) && comms[ i].freq != 121500)
				{
					twrFreq = comms[ i].freq;
					twrFound = true;
				}
			}

			for ( i = 0; i < comms.length && !twrFound; i++)
			{
				if ( comms[ i].jobStr.equals( "UNI") && comms[ i].freq != 121500)
				{
					twrFreq = comms[ i].freq;
					twrFound = true;
				}
			}

			// Last tower fallback: the first entry whose job is not one of the six listed codes.
			// This includes entries such as GND or APP, so tower is found whenever any usable
			// entry exists.
			for ( i = 0; i < comms.length && !twrFound; i++)
			{
				if ( !comms[ i].jobStr.equals( "ASO") && !comms[ i].jobStr.equals( "ATI") && !comms[ i].jobStr.equals( "AWI") && !comms[ i].jobStr.equals( "AWO") &&
					!comms[ i].jobStr.equals( "AWS") && !comms[ i].jobStr.equals( "PAL") && comms[ i].freq != 121500)
				{
					twrFreq = comms[ i].freq;
					twrFound = true;
				}
			}

			boolean ctrFound = false;

			// The origin prefers DEP, then APP or ARR. The destination prefers APP, then ARR, then
			// DEP. After that, both try ACC, DIR, RDR or RSA.
			if ( origin)
			{
				for ( i = 0; i < comms.length && !ctrFound; i++)
				{
					if ( comms[ i].jobStr.equals( "DEP") && comms[ i].freq != 121500)
					{
						ctrFreq = comms[ i].freq;
						ctrFound = true;
					}
				}

				for ( i = 0; i < comms.length && !ctrFound; i++)
				{
					if ( ( comms[ i].jobStr.equals( "APP") || comms[ i].jobStr.equals( "ARR") ) && comms[ i].freq != 121500)
					{
						ctrFreq = comms[ i].freq;
						ctrFound = true;
					}
				}
			}

			else
			{
				for ( i = 0; i < comms.length && !ctrFound; i++)
				{
					if ( comms[ i].jobStr.equals( "APP") && comms[ i].freq != 121500)
					{
						ctrFreq = comms[ i].freq;
						ctrFound = true;
					}
				}

				for ( i = 0; i < comms.length && !ctrFound; i++)
				{
					if ( comms[ i].jobStr.equals( "ARR") && comms[ i].freq != 121500)
					{
						ctrFreq = comms[ i].freq;
						ctrFound = true;
					}
				}

				for ( i = 0; i < comms.length && !ctrFound; i++)
				{
					if ( comms[ i].jobStr.equals( "DEP") && comms[ i].freq != 121500)
					{
						ctrFreq = comms[ i].freq;
						ctrFound = true;
					}
				}
			}

			for ( i = 0; i < comms.length && !ctrFound; i++)
			{
				if ( ( comms[ i].jobStr.equals( "ACC") || comms[ i].jobStr.equals( "DIR") || comms[ i].jobStr.equals( "RDR") || comms[ i].jobStr.equals( "RSA") ) && comms[ i].freq != 121500)
				{
					ctrFreq = comms[ i].freq;
					ctrFound = true;
				}
			}


			// Fill any missing station frequency from one that was found
			if ( gndFound || twrFound || ctrFound)
			{
				if ( !gndFound)
					gndFreq = twrFound ? twrFreq : ctrFreq;

				if ( !twrFound)
					twrFreq = ctrFound ? ctrFreq : gndFreq;

				if ( !ctrFound)
					ctrFreq = twrFound ? twrFreq : gndFreq;
			}
		}

		if ( origin)
		{
			RadioAtcBasis.staOrigGnd.frq = gndFreq;
			RadioAtcBasis.staOrigTwr.frq = twrFreq;
			RadioAtcBasis.staOrigDep.frq = ctrFreq;

			// On the ground, an origin change also calls ScanComm.setEnr1Freq.
			if ( Aerodynamics.ground)
				ScanComm.setEnr1Freq();
		}

		else
		{
			RadioAtcBasis.staDestApp.frq = ctrFreq;
			RadioAtcBasis.staDestTwr.frq = twrFreq;
			RadioAtcBasis.staDestGnd.frq = gndFreq;

			if ( Aerodynamics.ground)
				RadioAtcBasis.staEnr2.frq = (int) ( Math.random() * 21200) + 2800;
		}
	}


	/**
	 * Connects each widget to its RadioAtcBasis field, creates the call-sign combo, the text
	 * fields and the radio buttons, and then nests the panels into panelAll inside scrollPane.
	 */
	InstructorHumanVoiceAtc()
	{
		ItemListener listenEnabled	= new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent e)
			{
				RadioAtcBasis.talkToUsNew = ( e.getStateChange() == ItemEvent.SELECTED );

				// A new required squawk is drawn from getRandomizedSquawk only when the box
				// switches on while talkToUs is still false. It is set before sendGlobBasics so
				// both are sent together.
				if ( !RadioAtcBasis.talkToUs && RadioAtcBasis.talkToUsNew)
					RadioAtcBasis.requiredSquawk = RadioAtcBasis.getRandomizedSquawk();

				RadioAtcBasis.sendGlobBasics();
			}
		};

		cboxEnabled.addItemListener( listenEnabled);

		ItemListener listenPttForInitOnly = new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent e)
			{
				RadioAtcBasis.talkToOthersNew = ( e.getStateChange() == ItemEvent.SELECTED );
				RadioAtcBasis.sendGlobBasics();
			}
		};

		cboxPttForInitOnly.addItemListener( listenPttForInitOnly);

		ItemListener listenLnavDep	= new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent e)
			{
				RadioAtcBasis.lnavClbNew = ( e.getStateChange() == ItemEvent.SELECTED );
				RadioAtcBasis.sendGlobBasics();
			}
		};

		cboxLnavDep.addItemListener( listenLnavDep);

		ItemListener listenLnavCrz = new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent e)
			{
				RadioAtcBasis.lnavCrzNew = ( e.getStateChange() == ItemEvent.SELECTED );
				RadioAtcBasis.sendGlobBasics();
			}
		};

		cboxLnavCrz.addItemListener( listenLnavCrz);

		ItemListener listenLnavArr = new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent e)
			{
				RadioAtcBasis.lnavDesNew = ( e.getStateChange() == ItemEvent.SELECTED );
				RadioAtcBasis.sendGlobBasics();
			}
		};

		cboxLnavArr.addItemListener( listenLnavArr);

		// Lists RadioAtcBasis.callSign. Events while inhibSelection is set are ignored, as for the
		// voice combos.
		combCallSign = new PComboBox( RadioAtcBasis.callSign);
		combCallSign.setMaximumRowCount( 44);

		combCallSign.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e)
			{
				if ( combCallSign.inhibSelection)
					return;

				PComboBox selectedChoice = (PComboBox) e.getSource();

				RadioAtcBasis.myCallSign = selectedChoice.getSelectedItem().toString();
				RadioAtcBasis.sendGlobBasics();
			}
		});

		// Enter moves focus away, which commits the field through its focus listener. The three
		// fields below use the same pattern.
		Action acFltNo = new AbstractAction() { @Override public void actionPerformed( ActionEvent evt) { txtFltId.transferFocus(); } };
		txtFltId.addActionListener( acFltNo);
		txtFltId.addFocusListener( focusJobFltNo);
		txtFltId.setPreferredSize( new Dimension( 100, 20) );

		txtOrig = new PTextField( "EDDF");
		Action acOrig = new AbstractAction() { @Override public void actionPerformed( ActionEvent evt) { txtOrig.transferFocus(); } };
		txtOrig.addActionListener( acOrig);
		txtOrig.addFocusListener( focusJobOrig);
		txtOrig.setPreferredSize( new Dimension( 100, 20) );

		txtDest = new PTextField( "YSSY");
		Action acDest = new AbstractAction() { @Override public void actionPerformed( ActionEvent evt) { txtDest.transferFocus(); } };
		txtDest.addActionListener( acDest);
		txtDest.addFocusListener( focusJobDest);
		txtDest.setPreferredSize( new Dimension( 100, 20) );

		txtCrzFl = new PTextField( "350");
		Action acCrzFl = new AbstractAction() { @Override public void actionPerformed( ActionEvent evt) { txtCrzFl.transferFocus(); } };
		txtCrzFl.addActionListener( acCrzFl);
		txtCrzFl.addFocusListener( focusJobCrzFl);
		txtCrzFl.setPreferredSize( new Dimension( 100, 20) );

		// Each hold option writes its mode 0..3 to holdModeNew and sends right away. The go-around
		// group below does the same with gaModeNew.
		Action acHold0 = new AbstractAction( "Never") { @Override public void actionPerformed( ActionEvent e) { RadioAtcBasis.holdModeNew = 0; RadioAtcBasis.sendGlobBasics(); } };
		rbHold0 = new PRadioButton( acHold0);
		Action acHold1 = new AbstractAction( "Unlikely") { @Override public void actionPerformed( ActionEvent e) { RadioAtcBasis.holdModeNew = 1; RadioAtcBasis.sendGlobBasics(); } };
		rbHold1 = new PRadioButton( acHold1);
		Action acHold2 = new AbstractAction( "Perhaps") { @Override public void actionPerformed( ActionEvent e) { RadioAtcBasis.holdModeNew = 2; RadioAtcBasis.sendGlobBasics(); } };
		rbHold2 = new PRadioButton( acHold2);
		Action acHold3 = new AbstractAction( "Armed") { @Override public void actionPerformed( ActionEvent e) { RadioAtcBasis.holdModeNew = 3; RadioAtcBasis.sendGlobBasics(); } };
		rbHold3 = new PRadioButton( acHold3);

		ButtonGroup bHold = new ButtonGroup();
		bHold.add( rbHold0);
		bHold.add( rbHold1);
		bHold.add( rbHold2);
		bHold.add( rbHold3);

		Action acGa0 = new AbstractAction( "Never") { @Override public void actionPerformed( ActionEvent e) { RadioAtcBasis.gaModeNew = 0; RadioAtcBasis.sendGlobBasics(); } };
		rbGa0 = new PRadioButton( acGa0);
		Action acGa1 = new AbstractAction( "Unlikely") { @Override public void actionPerformed( ActionEvent e) { RadioAtcBasis.gaModeNew = 1; RadioAtcBasis.sendGlobBasics(); } };
		rbGa1 = new PRadioButton( acGa1);
		Action acGa2 = new AbstractAction( "Perhaps") { @Override public void actionPerformed( ActionEvent e) { RadioAtcBasis.gaModeNew = 2; RadioAtcBasis.sendGlobBasics(); } };
		rbGa2 = new PRadioButton( acGa2);
		Action acGa3 = new AbstractAction( "Armed") { @Override public void actionPerformed( ActionEvent e) { RadioAtcBasis.gaModeNew = 3; RadioAtcBasis.sendGlobBasics(); } };
		rbGa3 = new PRadioButton( acGa3);

		ButtonGroup bGa = new ButtonGroup();
		bGa.add( rbGa0);
		bGa.add( rbGa1);
		bGa.add( rbGa2);
		bGa.add( rbGa3);

		PPanel panelCallSign = new PPanel();
		PPanel panel02L = new PPanel();
		PPanel panel02R = new PPanel();
		PPanel panel03L = new PPanel();
		PPanel panel03R = new PPanel();
		PPanel panel04L = new PPanel();
		PPanel panel04R = new PPanel();
		PPanel panel05L = new PPanel();
		PPanel panel05R = new PPanel();

		panelCallSign.setLayout( new GridLayout( 1, 0) );
		panel02L.setLayout( new GridLayout( 1, 0) );
		panel02R.setLayout( new GridLayout( 1, 0) );
		panel03L.setLayout( new GridLayout( 1, 0) );
		panel03R.setLayout( new GridLayout( 1, 0) );
		panel04L.setLayout( new GridLayout( 1, 0) );
		panel04R.setLayout( new GridLayout( 1, 0) );
		panel05L.setLayout( new GridLayout( 1, 0) );
		panel05R.setLayout( new GridLayout( 1, 0) );

		panelCallSign.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 0) );
		// Each left/right panel pair forms one row: a row of labels above a row of inputs.
		panel02L.setBorder( BorderFactory.createEmptyBorder( 15, 8, 0, 53) );
		panel03L.setBorder( BorderFactory.createEmptyBorder( 0, 0, 15, 50) );
		panel04L.setBorder( BorderFactory.createEmptyBorder( 15, 8, 0, 47) );
		panel05L.setBorder( BorderFactory.createEmptyBorder( 0, 5, 15, 50) );
		panel02R.setBorder( BorderFactory.createEmptyBorder( 15, 0, 0, 0) );
		panel03R.setBorder( BorderFactory.createEmptyBorder( 0, 0, 15, 0) );
		panel04R.setBorder( BorderFactory.createEmptyBorder( 15, 0, 0, 0) );
		panel05R.setBorder( BorderFactory.createEmptyBorder( 0, 0, 15, 0) );
		
		panel02L.add( new PLabel( "<html><font color=#003570><b>Call sign:"));
		panel02L.add( new PLabel( "<html><font color=#003570><b>Flight identification:"));
		panel02R.add( new PLabel( "<html><font color=#003570><b>Instructs a hold on arrival:"));

		panelCallSign.add( combCallSign);
		panel03L.add( panelCallSign);
		panel03L.add( txtFltId);

		panel03R.add( rbHold0);
		panel03R.add( rbHold1);
		panel03R.add( rbHold2);
		panel03R.add( rbHold3);

		panel04L.add( new PLabel( "<html><font color=#003570><b>Origin:"));
		panel04L.add( new PLabel( "<html><font color=#003570><b>Destination:"));
		panel04L.add( new PLabel( "<html><font color=#003570><b>Initial cruise FL:"));

		panel04R.add( new PLabel( "<html><font color=#003570><b>Instructs a go-around:"));

		panel05L.add( txtOrig);
		panel05L.add( txtDest);
		panel05L.add( txtCrzFl);

		panel05R.add( rbGa0);
		panel05R.add( rbGa1);
		panel05R.add( rbGa2);
		panel05R.add( rbGa3);

		PPanel panelAll = new PPanel();
		PPanel panel01 = new PPanel();
		PPanel panel02 = new PPanel();
		PPanel panel03 = new PPanel();
		PPanel panel04 = new PPanel();
		PPanel panel05 = new PPanel();
		PPanel panel06 = new PPanel();

		// GridLayout( 0, 1) gives one column that grows with each panel added. The six header rows
		// and the eight station rows all get equal height.
		panelAll.setLayout( new GridLayout( 0, 1) );
		panel01.setLayout( new GridLayout( 1, 0) );
		panel02.setLayout( new GridLayout( 1, 0) );
		panel03.setLayout( new GridLayout( 1, 0) );
		panel04.setLayout( new GridLayout( 1, 0) );
		panel05.setLayout( new GridLayout( 1, 0) );
		panel06.setLayout( new GridLayout( 1, 0) );

		panelAll.setBorder( BorderFactory.createEmptyBorder( 13, 0, 10, 0) );
		panel01.setBorder( BorderFactory.createEmptyBorder( 0, 21, 0, 0) );
		panel02.setBorder( BorderFactory.createEmptyBorder( 0, 20, 0, 0) );
		panel03.setBorder( BorderFactory.createEmptyBorder( 0, 20, 0, 0) );
		panel04.setBorder( BorderFactory.createEmptyBorder( 0, 20, 0, 0) );
		panel05.setBorder( BorderFactory.createEmptyBorder( 0, 20, 0, 0) );
		panel06.setBorder( BorderFactory.createEmptyBorder( 0, 17, 0, 3) );

		panelAll.add( panel01);
		panelAll.add( panel02);
		panelAll.add( panel03);
		panelAll.add( panel04);
		panelAll.add( panel05);
		panelAll.add( panel06);

		panel01.add( cboxEnabled);
		panel01.add( cboxPttForInitOnly);
		// Empty panels fill grid cells so the columns line up.
		panel01.add( new PPanel() );
		panel01.add( cboxLnavDep);
		panel01.add( cboxLnavCrz);
		panel01.add( cboxLnavArr);

		panel02.add( panel02L);
		panel02.add( panel02R);
		panel03.add( panel03L);
		panel03.add( panel03R);
		panel04.add( panel04L);
		panel04.add( panel04R);
		panel05.add( panel05L);
		panel05.add( panel05R);

		labCpdlc.setForeground( new Color( 133, 16, 133) );
		panel06.add( labCpdlc);
		panel06.add( new PPanel() );
		panel06.add( new PLabel( "<html><font color=#003570><b>Frequencies:"));
		panel06.add( new PLabel( "<html><font color=#003570><b>Controllers:"));
		panel06.add( new PPanel() );
		panel06.add( new PPanel() );

		panelAll.add( staGndOrig.pan);
		panelAll.add( staTwrOrig.pan);
		panelAll.add( staDepOrig.pan);
		panelAll.add( staEnr1.pan);
		panelAll.add( staEnr2.pan);
		panelAll.add( staAppDest.pan);
		panelAll.add( staTwrDest.pan);
		panelAll.add( staGndDest.pan);

		scrollPane = new JScrollPane( panelAll);
		scrollPane.setPreferredSize( new Dimension( 800, 100) );

		// Replacement scroll bars that scroll 12 pixels vertically and 40 horizontally per unit
		// step.
		JScrollBar jVbar = new JScrollBar( Adjustable.VERTICAL);
		JScrollBar jHbar = new JScrollBar( Adjustable.HORIZONTAL);

		jVbar.setUnitIncrement( 12);
		jHbar.setUnitIncrement( 40);

		scrollPane.setVerticalScrollBar( jVbar);
		scrollPane.setHorizontalScrollBar( jHbar);

		scrollPane.addComponentListener( new ComponentListener()
		{
			public void componentHidden( ComponentEvent e) { }
			public void componentMoved( ComponentEvent e) { }
			public void componentResized( ComponentEvent e) { }
			public void componentShown( ComponentEvent e)
			{
				Preferences.setInstructorPage( 9, 3);
			}
		});
	}


	/**
	 * Changes visibility only when fansOn differs from the current state of the label.
	 */
	void checkCpdlcLabel( boolean fansOn)
	{
		if ( fansOn != labCpdlc.isVisible() )
			labCpdlc.setVisible( fansOn);
	}
}
