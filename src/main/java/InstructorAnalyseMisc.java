/*
 * Builds a Swing instructor page that shows miscellaneous simulator state as rows of bold title
 * and value labels, laid out in two columns inside a scroll pane. The constructor assembles the
 * layout once. The update methods then rewrite only the value labels, either from strings the
 * caller passes in or from static state they read from classes such as CabinPress, Ice, Fuel and
 * FlightControls. Every value text starts with the same HTML font-colour prefix. The StringBuilder
 * fields are reused by cutting them back to that prefix before each new value is appended. When
 * the scroll pane is shown, it reports the page to Preferences.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class InstructorAnalyseMisc {
	/**
	 * Set by the constructor to the scroll pane that wraps both columns; it is the component that
	 * carries the whole page.
	 */
	JScrollPane scrollPane;
	
	/**
	 * Each builder starts with the colour prefix followed by dashes. Updates delete everything
	 * after the prefix length and append the new value, so the prefix is kept and the placeholder
	 * dashes disappear on the first update.
	 */
	StringBuilder 	sbNsGr	 	= new StringBuilder("<html><font color=#003570>---");
	StringBuilder	sbMnGr		= new StringBuilder("<html><font color=#003570>---");
	StringBuilder 	sbCwtDel  	= new StringBuilder("<html><font color=#003570>---");
	StringBuilder 	sbLdgLts  	= new StringBuilder("<html><font color=#003570>---");
	StringBuilder 	sbElevFeel 	= new StringBuilder("<html><font color=#003570>---");
	StringBuilder 	sbIce 	 	= new StringBuilder("<html><font color=#003570>---");

	
	/**
	 * Value labels show dashes until their update method first runs; they are fields so the update
	 * methods can reach them after the constructor returns.
	 */
	PLabel 	labCpcsPrim     = new PLabel("---"),
			labCrzClamp     = new PLabel("---"),
			labCabDes       = new PLabel("---"),
			labPackReset    = new PLabel("---"),
			labEeGndExhOpen = new PLabel("---"),
			labEeBypVlvOpen = new PLabel("---"),
			labEeInbdExhOpen= new PLabel("---"),
			labEeSupVlvOpen = new PLabel("---"),
			labEeE6E9Open   = new PLabel("---");
	
	PLabel	labEngPrsov	= new PLabel("----"),
	 		labEngSav	= new PLabel("----"), 
	 		labEngSov	= new PLabel("----"),
	 		labEngFuva	= new PLabel("----"),
	 		labEngIgn	= new PLabel("----");
	
	PLabel	labEngRunt = new PLabel("----");
	
	PLabel	labWiNaIce = new PLabel("----"),
			labPitotIce= new PLabel("----");
	
	PLabel 	labBrkTmpTarg	= new PLabel("---"),
			labApuDoor		= new PLabel("--"),
			labTankToEng 	= new PLabel("--");
	
 	/**
 	 * Initialised from the builders' text, so before any update these labels already carry the
 	 * prefix-plus-dashes form that later updates overwrite.
 	 */
 	PLabel 	labCwtDelays	= new PLabel(sbCwtDel.toString()),
			labLdgLights	= new PLabel(sbLdgLts.toString()),
			labElevFeel		= new PLabel(sbElevFeel.toString());
	
	/**
	 * Left empty until setPaxSigns gives each sign label its text.
	 */
	PLabel 	labPaxSeatbelts		= new PLabel(),
			labPaxNoSmoking		= new PLabel(),
			labPaxReturnToSeat	= new PLabel();
	
	/**
	 * Value labels read "No command" until setAutostart writes to them; the four title labels get
	 * their text from setAutostartLabels in the constructor.
	 */
	PLabel 	labAutostart1 	= new PLabel("No command"),
			labAutostart2 	= new PLabel("No command"),
			labAutostart3 	= new PLabel("No command"),
			labAutostart4 	= new PLabel("No command"),
 			labAutostTit1	= new PLabel(),
 			labAutostTit2	= new PLabel(),
 			labAutostTit3	= new PLabel(),
 			labAutostTit4	= new PLabel();

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	
	InstructorAnalyseMisc() {
		// Field initialisers have already run at this point, so the title labels exist and can be
		// given their engine-model text before they are placed in the layout.
		setAutostartLabels();

		//-----------------------------------------------------------------------------
		// Allocate all panels
		//-----------------------------------------------------------------------------
		PPanel panelCpcsPrim = new PPanel();
		// Zero rows with two columns lets the grid grow as needed, putting the title in the left
		// cell and the value in the right cell of the same height.
		panelCpcsPrim.setLayout(new GridLayout(0, 2));
		PLabel labCpcsPrimTitle = new PLabel("<html><font color=#003570><b>Cab alt controller in use:");
		panelCpcsPrim.add(labCpcsPrimTitle);
		panelCpcsPrim.add(labCpcsPrim);

		PPanel panelCabDes = new PPanel();
		panelCabDes.setLayout(new GridLayout(0, 2));
		PLabel labCabDesTitle = new PLabel("<html><font color=#003570><b>Cabin alt descent mode:");
		panelCabDes.add(labCabDesTitle);
		panelCabDes.add(labCabDes);

		PPanel panelPackReset = new PPanel();
		panelPackReset.setLayout(new GridLayout(0, 2));
		PLabel labPackResetTitle = new PLabel("<html><font color=#003570><b>Pack 2 autotripped:");
		panelPackReset.add(labPackResetTitle);
		panelPackReset.add(labPackReset);

		PPanel panelEeBypVlvOpen = new PPanel();
		panelEeBypVlvOpen.setLayout(new GridLayout(0, 2));
		PLabel labEeBypVlvOpenTitle = new PLabel("<html><font color=#003570><b>EE cooling bypass valve:");
		panelEeBypVlvOpen.add(labEeBypVlvOpenTitle);
		panelEeBypVlvOpen.add(labEeBypVlvOpen);

		PPanel panelEeE6E9Open = new PPanel();
		panelEeE6E9Open.setLayout(new GridLayout(0, 2));
		PLabel labEeE6E9OpenTitle = new PLabel("<html><font color=#003570><b>EE cooling E6/E9 valve:");
		panelEeE6E9Open.add(labEeE6E9OpenTitle);
		panelEeE6E9Open.add(labEeE6E9Open);

		PPanel panelEeGndExhOpen = new PPanel();
		panelEeGndExhOpen.setLayout(new GridLayout(0, 2));
		PLabel labEeGndExhOpenTitle = new PLabel("<html><font color=#003570><b>EE clng gnd exh valve:");
		panelEeGndExhOpen.add(labEeGndExhOpenTitle);
		panelEeGndExhOpen.add(labEeGndExhOpen);

		PPanel panelEeInbdExhOpen = new PPanel();
		panelEeInbdExhOpen.setLayout(new GridLayout(0, 2));
		PLabel labEeInbdExhOpenTitle = new PLabel("<html><font color=#003570><b>EE clng inbd exh valve:");
		panelEeInbdExhOpen.add(labEeInbdExhOpenTitle);
		panelEeInbdExhOpen.add(labEeInbdExhOpen);

		PPanel panelEeSupVlvOpen = new PPanel();
		panelEeSupVlvOpen.setLayout(new GridLayout(0, 2));
		PLabel labEeSupVlvOpenTitle = new PLabel("<html><font color=#003570><b>EE clng inbd sup valve:");
		panelEeSupVlvOpen.add(labEeSupVlvOpenTitle);
		panelEeSupVlvOpen.add(labEeSupVlvOpen);

		PPanel panelEngPrsov = new PPanel();
		panelEngPrsov.setLayout(new GridLayout(0, 2));
		PLabel labEngPrsovTitle = new PLabel("<html><font color=#003570><b>Air PRSOVs engines 1234:");
		panelEngPrsov.add(labEngPrsovTitle);
		panelEngPrsov.add(labEngPrsov);

		PPanel panelEngSav = new PPanel();
		panelEngSav.setLayout(new GridLayout(0, 2));
		PLabel labEngSavTitle = new PLabel("<html><font color=#003570><b>Start air valves eng 1234:");
		panelEngSav.add(labEngSavTitle);
		panelEngSav.add(labEngSav);

		PPanel panelEngSov = new PPanel();
		panelEngSov.setLayout(new GridLayout(0, 2));
		PLabel labEngSovTitle = new PLabel("<html><font color=#003570><b>Fuel SOVs engines 1234:");
		panelEngSov.add(labEngSovTitle);
		panelEngSov.add(labEngSov);

		PPanel panelEngFuva = new PPanel();
		panelEngFuva.setLayout(new GridLayout(0, 2));
		PLabel labEngFuvaTitle = new PLabel("<html><font color=#003570><b>Fuel valves engines 1234:");
		panelEngFuva.add(labEngFuvaTitle);
		panelEngFuva.add(labEngFuva);

		PPanel panelEngIgn = new PPanel();
		panelEngIgn.setLayout(new GridLayout(0, 2));
		PLabel labEngIgnTitle = new PLabel("<html><font color=#003570><b>Ignition exciters eng 1234:");
		panelEngIgn.add(labEngIgnTitle);
		panelEngIgn.add(labEngIgn);

		PPanel panelEngRunt = new PPanel();
		panelEngRunt.setLayout(new GridLayout(0, 2));
		PLabel labEngRuntTitle = new PLabel("<html><font color=#003570><b>Time fuel-sw-run  1;2;3;4:");
		panelEngRunt.add(labEngRuntTitle);
		panelEngRunt.add(labEngRunt);

		PPanel panelWiNaIce = new PPanel();
		panelWiNaIce.setLayout(new GridLayout(0, 2));
		PLabel labWiNaIceTitle = new PLabel("<html><font color=#003570><b>Ice wL;wR;e1;e2;e3;e4:");
		panelWiNaIce.add(labWiNaIceTitle);
		panelWiNaIce.add(labWiNaIce);

		PPanel panelPitotIce = new PPanel();
		panelPitotIce.setLayout(new GridLayout(0, 2));
		PLabel labPitotIceTitle = new PLabel("<html><font color=#003570><b>Ice pAL;pAR;pCp;pFo:");
		panelPitotIce.add(labPitotIceTitle);
		panelPitotIce.add(labPitotIce);

		PPanel panelBrkTmpTarg = new PPanel();
		panelBrkTmpTarg.setLayout(new GridLayout(0, 2));
		PLabel labBrkTmpTargTitle = new PLabel("<html><font color=#003570><b>Brake temp targets L;R:");
		panelBrkTmpTarg.add(labBrkTmpTargTitle);
		panelBrkTmpTarg.add(labBrkTmpTarg);

		PPanel panelApuDoor = new PPanel();
		panelApuDoor.setLayout(new GridLayout(0, 2));
		PLabel labApuDoorTitle = new PLabel("<html><font color=#003570><b>APU door (degrees):");
		panelApuDoor.add(labApuDoorTitle);
		panelApuDoor.add(labApuDoor);

		PPanel panelTankToEng = new PPanel();
		panelTankToEng.setLayout(new GridLayout(0, 2));
		PLabel labTankToEngTitle = new PLabel("<html><font color=#003570><b>Tank-to-engine timer:");
		panelTankToEng.add(labTankToEngTitle);
		panelTankToEng.add(labTankToEng);

		PPanel panelCrzClamp = new PPanel();
		panelCrzClamp.setLayout(new GridLayout(0, 2));
		PLabel labCrzClampTitle = new PLabel("<html><font color=#003570><b>Cruise clamp set:");
		panelCrzClamp.add(labCrzClampTitle);
		panelCrzClamp.add(labCrzClamp);

		PPanel panelCwtDelays = new PPanel();
		panelCwtDelays.setLayout(new GridLayout(0, 2));
		PLabel labCwtDelaysTitle = new PLabel("<html><font color=#003570><b>CWT delays L;R;Final:");
		panelCwtDelays.add(labCwtDelaysTitle);
		panelCwtDelays.add(labCwtDelays);

		PPanel panelLdgLights = new PPanel();
		panelLdgLights.setLayout(new GridLayout(0, 2));
		PLabel labLdgLightsTitle = new PLabel("<html><font color=#003570><b>Exterior lights power:");
		panelLdgLights.add(labLdgLightsTitle);
		panelLdgLights.add(labLdgLights);

		PPanel panelElevFeel = new PPanel();
		panelElevFeel.setLayout(new GridLayout(0, 2));
		PLabel labElevFeelTitle = new PLabel("<html><font color=#003570><b>Elevator feel (psi):");
		panelElevFeel.add(labElevFeelTitle);
		panelElevFeel.add(labElevFeel);

		PPanel panelPsxSign1 = new PPanel();
		panelPsxSign1.setLayout(new GridLayout(0, 2));
		PLabel labPsxSign1Title = new PLabel("<html><font color=#003570><b>Illuminated signs:");
		panelPsxSign1.add(labPsxSign1Title);
		panelPsxSign1.add(labPaxSeatbelts);

		PPanel panelPsxSign2 = new PPanel();
		panelPsxSign2.setLayout(new GridLayout(0, 2));
		// An empty panel fills the title cell, so the no-smoking value sits directly under the
		// seatbelt value beneath the single "Illuminated signs" title.
		panelPsxSign2.add(new JPanel());
		panelPsxSign2.add(labPaxNoSmoking);

		PPanel panelPsxSign3 = new PPanel();
		panelPsxSign3.setLayout(new GridLayout(0, 2));
		panelPsxSign3.add(new JPanel());
		panelPsxSign3.add(labPaxReturnToSeat);
		//-----------------------------------------------------------------------------

		labEngPrsov	.setFont(new Font("Courier New", Font.BOLD, 15));
		// Each engine row gets a bold 15-point fixed-width font, so its characters line up in
		// columns across those rows.
		labEngSav	.setFont(new Font("Courier New", Font.BOLD, 15));
		labEngSov	.setFont(new Font("Courier New", Font.BOLD, 15));
		labEngFuva	.setFont(new Font("Courier New", Font.BOLD, 15));
		labEngIgn	.setFont(new Font("Courier New", Font.BOLD, 15));


		//-----------------------------------------------------------------------------
		// AllPanel
		//-----------------------------------------------------------------------------
		PPanel panelAll   = new PPanel();
		
		//-----------------------------------------------------------------------------
		// Panel_Left
		//-----------------------------------------------------------------------------
		PPanel panelLeft  = new PPanel();
		PPanel panelRight = new PPanel();

		panelAll.add(panelLeft);
		panelAll.add(panelRight);
		// GridLayout arranges whatever children are present when layout runs, so setting the
		// layout after the two columns were added still places them side by side at equal widths.
		panelAll	.setLayout(new GridLayout(0, 2));
		panelLeft	.setLayout(new GridLayout(0, 1));
		panelRight	.setLayout(new GridLayout(0, 1));
		
		// Empty borders only add padding: 20 pixels at the top and 15 at the bottom, with a
		// slightly larger left inset on the left column.
		panelLeft.setBorder (BorderFactory.createEmptyBorder(20, 25, 15, 0));
		panelRight.setBorder(BorderFactory.createEmptyBorder(20, 20, 15, 0));
		
		scrollPane = new JScrollPane(panelAll);
		// The preferred height of 100 is small, so the parent decides the visible height and the
		// scroll bars cover the rest.
		scrollPane.setPreferredSize(new Dimension(800, 100));
		
		// Replacement scroll bars set the scroll step per arrow click or wheel notch: 12 pixels
		// vertically and 40 horizontally.
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);
		jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);

		// Key presses made while the scroll pane has focus go to the shared instructor key
		// listener.
		scrollPane.addKeyListener(Core.keyListenerInstructor);
		
		// The left column gets 21 rows, and the right column below also gets 21. Because each
		// single-column grid splits its height evenly, equal counts keep the rows of both columns
		// aligned; adding a row on one side only shifts that side's rows.
		panelLeft.add(panelCpcsPrim);
		panelLeft.add(panelCrzClamp);
		panelLeft.add(panelCabDes);	
		panelLeft.add(panelPackReset);
		panelLeft.add(panelEeBypVlvOpen);
		panelLeft.add(panelEeE6E9Open);
		panelLeft.add(panelEeSupVlvOpen);
		panelLeft.add(panelEeInbdExhOpen);
		panelLeft.add(panelEeGndExhOpen);
		// A blank panel acts as a spacer row between the valve group and the fuel group.
		panelLeft.add(new JPanel());
		panelLeft.add(panelTankToEng);
		panelLeft.add(panelCwtDelays);
		panelLeft.add(panelLdgLights);
		panelLeft.add(panelPitotIce);
		panelLeft.add(panelWiNaIce);
		panelLeft.add(panelElevFeel);
		panelLeft.add(panelBrkTmpTarg);
		panelLeft.add(panelApuDoor);
		panelLeft.add(panelPsxSign1);
		panelLeft.add(panelPsxSign2);
		panelLeft.add(panelPsxSign3);
		
		// The right column holds engine timing and valve rows, then title/value pairs for
		// autostart on engines 1 to 4, with blank spacer rows between them.
		panelRight.add(panelEngRunt);
		panelRight.add(new JPanel());
		panelRight.add(panelEngPrsov);	
		panelRight.add(panelEngSav);
		panelRight.add(panelEngSov);
		panelRight.add(panelEngFuva);
		panelRight.add(panelEngIgn);
		panelRight.add(new JPanel());
		panelRight.add(labAutostTit1);
		panelRight.add(labAutostart1);
		panelRight.add(new JPanel());
		panelRight.add(labAutostTit2);
		panelRight.add(labAutostart2);
		panelRight.add(new JPanel());
		panelRight.add(labAutostTit3);
		panelRight.add(labAutostart3);
		panelRight.add(new JPanel());
		panelRight.add(labAutostTit4);
		panelRight.add(labAutostart4);
		// Two trailing spacers bring the right column to the same 21-row count as the left one.
		panelRight.add(new JPanel());
		panelRight.add(new JPanel());
		
		
		// ComponentListener requires all four methods, so the three unused events get empty
		// bodies; only showing the pane does any work.
		scrollPane.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {
				// The arguments evaluate to 3 and 6 and are passed each time the scroll pane
				// becomes visible.
				Preferences.setInstructorPage(1+2, 5+1);
			}
		
		});
	}


	/**
	 * The caller's string is shown verbatim after the colour prefix, so its format decides the
	 * alignment of the row.
	 */
	void enginePrsov(String str) {
		labEngPrsov.setText("<html><font color=#003570>" + str);
	}

	
	void engineSav(String str) {
		labEngSav.setText("<html><font color=#003570>" + str);
	}
	

	/**
	 * Splits one string across two rows: the first four characters go to the fuel-valve row and
	 * the rest to the SOV row. For "ABCDEFGH" the fuel valves show "ABCD" and the SOVs show
	 * "EFGH". A string shorter than four characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	void engineFuel(String str) {
		labEngSov.setText("<html><font color=#003570>" + str.substring(4));
		labEngFuva.setText("<html><font color=#003570>" + str.substring(0,4));
	}
	

	void engineIgn(String str) {
		labEngIgn.setText("<html><font color=#003570>" + str);
	}
	

	void engineRunt(String str) {
		labEngRunt.setText("<html><font color=#003570>" + str);
	}
	

	/**
	 * Reads static flags from CabinPress and BleedAir and turns each one into readable text: A/B
	 * for the controller in use, Yes/No for the mode flags, and Open/Closed for the EE cooling
	 * valves.
	 */
	void setAirBits() {
		labCpcsPrim    .setText("<html><font color=#003570>" + ((CabinPress.isPrimCpcA)  ? "A" : "B"));
		labCrzClamp    .setText("<html><font color=#003570>" + ((CabinPress.crzClamp)    ? "Yes" : "No"));
		labCabDes      .setText("<html><font color=#003570>" + ((CabinPress.cabInDes)    ? "Yes" : "No"));
		labPackReset   .setText("<html><font color=#003570>" + ((BleedAir.pack2resetRequired) ? "Yes" : "No"));
		labEeGndExhOpen.setText("<html><font color=#003570>" + ((CabinPress.isEeGndExhOpen) ? "Open" : "Closed"));
		labEeBypVlvOpen.setText("<html><font color=#003570>" + ((CabinPress.isEeBypassVlvOpen) ? "Open" : "Closed"));
		labEeInbdExhOpen.setText("<html><font color=#003570>" + ((CabinPress.isEeInbdExhOpen) ? "Open" : "Closed"));
		labEeSupVlvOpen.setText("<html><font color=#003570>" + ((CabinPress.isEeSupVlvOpen)  ? "Open" : "Closed"));
		labEeE6E9Open  .setText("<html><font color=#003570>" + ((CabinPress.isEeE6E9VlvOpen) ? "Open" : "Closed"));
	}


	/**
	 * Rebuilds the ice row from six ice masses. The two wing values are scaled by 0.0495 and the
	 * four nacelle values by 1.98, and each is truncated toward zero by the int cast. With iceKgs
	 * of 100, a wing shows 4 (4.95 truncated) and a nacelle shows 198. A semicolon follows every
	 * value, including the last.
	 */
	void iceWiNa() {
		sbIce.delete("<html><font color=#003570>".length(), sbIce.length())
		  	  .append((int) (Ice.wingL   .iceKgs * 0.0495f)).append(';')
		  	  .append((int) (Ice.wingR   .iceKgs * 0.0495f)).append(';')
		  	  .append((int) (Ice.nacelle1.iceKgs * 1.98f)).append(';')
		  	  .append((int) (Ice.nacelle2.iceKgs * 1.98f)).append(';')
		  	  .append((int) (Ice.nacelle3.iceKgs * 1.98f)).append(';')
		  	  .append((int) (Ice.nacelle4.iceKgs * 1.98f)).append(';');
		// toString copies the builder's text, so later edits to sbIce do not change what the label
		// shows.
		labWiNaIce.setText(sbIce.toString());
	}


	void icePitot(String str) {
		labPitotIce.setText("<html><font color=#003570>" + str);
	}
	

	void brakeTempTarg(String str) {
		labBrkTmpTarg.setText("<html><font color=#003570>" + str);
	}
	

	/**
	 * The integer is appended after the prefix exactly as given; the title shows it in degrees.
	 */
	void apuDoor(int i) {
		labApuDoor.setText("<html><font color=#003570>" + i);
	}

	
	/**
	 * Integer division drops the remainder, so 250 displays as 2 and 99 as 0; negative inputs
	 * truncate toward zero, so -150 gives -1.
	 */
	void tankToEngTimer(int i) {
		labTankToEng.setText("<html><font color=#003570>" + (i/100));
	}
	

	/**
	 * Each of the three delays becomes one character: 0 gives '0', exactly 1200 gives '5', and any
	 * other value gives '*'. Left=0, right=1200 and final=600 produce "0;5;*".
	 */
	void setCwtDelays() {
		sbCwtDel.delete("<html><font color=#003570>".length(), sbCwtDel.length())
  	  	  		.append((Fuel.cwtPmpDelayL == 0) ? '0' : ((Fuel.cwtPmpDelayL==1200) ? '5' :  '*'))
  	  	  		.append(';')
  	  	  		.append((Fuel.cwtPmpDelayR == 0) ? '0' : ((Fuel.cwtPmpDelayR==1200) ? '5' :  '*'))
  	  	  		.append(';')
  	  	  		.append((Fuel.cwtPmpDelayFinal == 0) ? '0' : ((Fuel.cwtPmpDelayFinal==1200) ? '5' :  '*'));
		labCwtDelays.setText(sbCwtDel.toString());
	}

	
	/**
	 * Appends the caller's builder contents as they are at the time of the call; later changes to
	 * that builder do not reach the label until this method runs again.
	 */
	void setLdgLights(StringBuilder sb) {
		sbLdgLts.delete("<html><font color=#003570>".length(), sbLdgLts.length())
  	  	  		.append(sb);
		labLdgLights.setText(sbLdgLts.toString());
	}
	

	/**
	 * Appends the current elevator feel pressure in append's default text form, with no rounding
	 * or units added.
	 */
	void setElevFeel() {
		sbElevFeel.delete("<html><font color=#003570>".length(), sbElevFeel.length())
  	  	  		.append(FlightControls.elevFeelPsi);
		labElevFeel.setText(sbElevFeel.toString());
	}

	
	/**
	 * Bits of i switch each sign: 1 for seatbelts, 2 for no smoking, 4 for return to seat. For
	 * i=5, bits 1 and 4 are set, so seatbelts and return-to-seat show text and no smoking shows
	 * "---".
	 */
	void setPaxSigns(int i) {
		labPaxSeatbelts   .setText("<html><font color=#003570>" + (((i&1)!=0) ? "FASTEN SEAT BELT" : "---"));
		labPaxNoSmoking   .setText("<html><font color=#003570>" + (((i&2)!=0) ? "NO SMOKING" : "---"));
		labPaxReturnToSeat.setText("<html><font color=#003570>" + (((i&4)!=0) ? "RETURN TO SEAT" : "---"));
	}

	
	/**
	 * Only ids 1 to 3 are checked; any other id, including 0 or 5, writes to the engine 4 label.
	 * The string is set as given, without the colour prefix.
	 */
	void setAutostart(int id, String str) {
		if(id==1)
			labAutostart1.setText(str);
		else if(id==2)
			labAutostart2.setText(str);
		else if(id==3)
			labAutostart3.setText(str);
		else
			labAutostart4.setText(str);
	}


	/**
	 * Option.engineModel 0 selects CF6 titles and 1 selects PW4000; any other value falls through
	 * to RB211. All four titles always get the same model name.
	 */
	void setAutostartLabels() {
		if(Option.engineModel == 0) {
			labAutostTit1.setText("<html><font color=#003570><b>CF6 autostart program engine 1:");
			labAutostTit2.setText("<html><font color=#003570><b>CF6 autostart program engine 2:");
			labAutostTit3.setText("<html><font color=#003570><b>CF6 autostart program engine 3:");
			labAutostTit4.setText("<html><font color=#003570><b>CF6 autostart program engine 4:");
		} else if(Option.engineModel == 1) {
			labAutostTit1.setText("<html><font color=#003570><b>PW4000 autostart program engine 1:");
			labAutostTit2.setText("<html><font color=#003570><b>PW4000 autostart program engine 2:");
			labAutostTit3.setText("<html><font color=#003570><b>PW4000 autostart program engine 3:");
			labAutostTit4.setText("<html><font color=#003570><b>PW4000 autostart program engine 4:");
		} else {
			labAutostTit1.setText("<html><font color=#003570><b>RB211 autostart program engine 1:");
			labAutostTit2.setText("<html><font color=#003570><b>RB211 autostart program engine 2:");
			labAutostTit3.setText("<html><font color=#003570><b>RB211 autostart program engine 3:");
			labAutostTit4.setText("<html><font color=#003570><b>RB211 autostart program engine 4:");
		}
	}
}
