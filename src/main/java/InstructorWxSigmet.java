/*
 * Builds the instructor panel for SIGMET weather reports: two checkboxes, a download button, a
 * delete/restore button, a status label and a scrollable text editor, all in one GridBagLayout on
 * panelAll. The controls hold no SIGMET state themselves. The checkboxes and the download button
 * set or clear bits in the shared integer Glob.qi[Glob.qiSigmetOn], and the delete button writes
 * the shared string Glob.qs[Glob.qsWxSigmet]. The editor reports caret moves to WeatherSigmet.
 * Every control except a notice label is added only when Core.ex01 is true, and showing the panel
 * records it through Preferences.setInstructorPage.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class InstructorWxSigmet {

	
	//*************************************************************************
	static int Copyright_2018_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	//*************************************************************************

	
	boolean	inhibitSlideOutput;
	boolean	inhibitStabOutput;
	boolean	inhibitCgOutput;

	/**
	 * Root container for every component built in the constructor.
	 */
	PPanel			panelAll		= new PPanel();

	PCheckBox		chb				= new PCheckBox("SIGMETs embedded in planet weather model");
	PCheckBox		chD				= new PCheckBox("Download SIGMETs when downloading METARs");

	PButton			buttDel;
	PButton			buttLoad;

	PTextArea		txt				= new PTextArea();
	PLabel			lab				= new PLabel();
	
	//*************************************************************************
	InstructorWxSigmet() {
	//*************************************************************************


		// Actions and listeners.


		ItemListener listenChb = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				// Item events fired before Core.situLoadedTime reaches 1 are ignored, so no flag
				// is written while that counter is still 0 or below.
				if (Core.situLoadedTime < 1) return;

				// The current flag word is read first so the write below keeps the bits owned by
				// the other controls; for example a stored 6 (bits 2 and 4) becomes 7 when this
				// box is selected and stays 6 when it is cleared.
				int i = Glob.qi[Glob.qiSigmetOn].transfer(0, 'r', 0);

				if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)		Glob.qi[Glob.qiSigmetOn].transfer((i |  1), 'w', 1);
				else																Glob.qi[Glob.qiSigmetOn].transfer((i &= 0x7ffffffe), 'w', 1);

				// A change of the embedded flag starts the weather map reload timer; the download
				// checkbox below does not.
				Weather.startMetMapReloadTimer();
			}
		};
		chb.addItemListener(listenChb);
		chb.setToolTipText(InstructorWxCorr.da);
		
		
		ItemListener listenDown = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				// Same guard as the embedded checkbox: nothing is written before a situation load
				// time of at least 1.
				if (Core.situLoadedTime < 1) return;

				int i = Glob.qi[Glob.qiSigmetOn].transfer(0, 'r', 0);

				// This box owns bit value 2; for example 7 becomes 7 | 2 = 7 on selection, and
				// clearing it gives 7 & 0x7ffffffd = 5, with bits 1 and 4 left as they were.
				if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)		Glob.qi[Glob.qiSigmetOn].transfer((i |  2), 'w', 1);
				else																Glob.qi[Glob.qiSigmetOn].transfer((i &= 0x7ffffffd), 'w', 1);
			}
		};
		chD.addItemListener(listenDown);


		chD.setToolTipText("<html>Autodownloads SIGMETs from Internet into text editor<br>whenever METAR world files are autodownloaded<br>(circa every 30 minutes)");

		
		Action acDownNow = new AbstractAction("Download now") {
			public void actionPerformed(ActionEvent e) {
				
				// WeatherSigmet.disableAll runs before bit 4 is ORed onto the current flag word,
				// so bits 1 and 2 are untouched and a repeat click writes the same value.
				WeatherSigmet.disableAll();
				Glob.qi[Glob.qiSigmetOn].transfer((Glob.qi[Glob.qiSigmetOn].transfer(0, 'r', 0)  | 4), 'w', 1);
			}
		};
		buttLoad = new PButton(acDownNow);
		
		buttLoad.setToolTipText("<html>Downloads SIGMETs from Internet into text editor now<br>(or from cache if clicked within 3 minutes of last download)");

		
		
		Action acDelete = new AbstractAction("Delete SIGMETs") {
			public void actionPerformed(ActionEvent e) {
				
				// The branch is chosen by the button's current label: a label starting with "D",
				// as the initial "Delete SIGMETs" does, empties the status label and writes "#"
				// into the shared SIGMET text. Any other label writes a fixed set of example
				// reports instead, and WeatherSigmet.setButtDel is told which of the two paths
				// ran.
				WeatherSigmet.disableButt();
				chb.transferFocus();
				if (buttDel.getText().startsWith("D")) {
					
					WeatherSigmet.setButtDel(true);
					lab.setText("");
					Glob.qs[Glob.qsWxSigmet].transfer("#", 'w', 1);
				}
				else {
					WeatherSigmet.setButtDel(false);
					Glob.qs[Glob.qsWxSigmet].transfer(
							"#EXAMPLE^-------^^WSMS31 WMKK 171258^WBFC SIGMET B02 VALID 171345/171945 WBKK-^WBFC KOTA KINABALU FIR EMBD TSGR OBS WI N0525 E11250 - N0405 E11503 -^N0308 E11308 - N0345 E11238 - N0525 E11250 TOP FL520 MOV NW NC=^^WSCN05 CWAO 171258^CZUL SIGMET E2 VALID 171345/171945 CWUL-^CZUL MONTREAL FIR SEV TURB FCST WI N4742 W08629 - N4801 W07735 -^N4515 W07100 - N4428 W07557 - N4529 W07943 - N4539 W08304 -^N4742 W08629 FL270/360 MOV NNE 25KT NC=^^WSSP32 LEMM 171258^LECB SIGMET 1 VALID 171345/171945 LEVA-^LECB BARCELONA UIR SEV MTW OBS AT 0831Z WI N4224 W00008 -^N4203 E00212 - N4222 E00222 - N4244 E00004 - N4224 W00008^FL350/400 STNR NC=^^WCAU01 APRF 171258^YMMM SIGMET S03 VALID 171345/171945 YPRF -^YMMM MELBOURNE FIR TC KENANGA PSN S1251 E08637 CB OBS AT 1200Z^WI 140NM OF TC CENTRE TOP FL600 MOV WSW 11KT INTSF=^^WSZA21 FAOR 171258^FACA SIGMET C01 VALID 171345/171945 FAOR-^FACA CAPE TOWN FIR SEV ICE FCST WI S3118 E02858 - S3236 E03118 -^S3328 E03002 - S3220 E02733 - S3159 E02838 ABV FL140=^^WVCH31 SCEL 171258^SCEZ SIGMET 05 VALID 171345/171945 SCEL-^SCEZ SANTIAGO FIR VA ERUPTION MT PLANCHON PETEROA PSN S3514 W07034^VA CLD OBS AT 1900Z WI S3511 W07033 - S3604 W06849 - S3704 W06648 -^S3751 W06717 - S3519 W07035 - S3511 W07033 FL210 MOV SE 35KT NC=^^WSSD20 OEJD 171258^OEJD SIGMET 03 VALID 171345/171945 OEJD-^OEJD JEDDAH FIR HVY DS OBS WI N2900 E043 -^N3000 E049 - N2700 E048 - N2800 E044 INTSF=", 'w', 1);
				}
			}
		};
		buttDel = new PButton(acDelete);
		buttDel.setToolTipText(InstructorWxCorr.db);


		

		// Every caret move in the editor, whether from typing or clicking, calls
		// WeatherSigmet.setEditTimer; the listener never reads the text itself.
		CaretListener listenTxt = new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				WeatherSigmet.setEditTimer();
			}
		};
		txt.addCaretListener(listenTxt);

		




		// Layout.



		// General layout.

		panelAll.setLayout(new GridBagLayout());
		panelAll.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		
		// One GridBagConstraints object is reused for every cell; GridBagLayout stores a copy at
		// each add, so later changes to c affect only components added afterwards.
		GridBagConstraints c = new GridBagConstraints();

		c.fill			= GridBagConstraints.BOTH;


		c.gridx			= 0;
		c.gridy			= 0;
		c.gridwidth		= 1;
		c.gridheight	= 1;
		c.weightx		= 1.0d;
		c.weighty		= 0.0d;

		
		// Checkbox.

		PPanel pChb = new PPanel();
		pChb.setLayout(new GridLayout(1, 0));
		// The 300-pixel right border leaves empty space beside the checkbox inside its
		// single-column grid cell.
		pChb.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 300));

		pChb.add(chb);
		c.insets = new Insets(0, 0, 8, 0);

		if (Core.ex01) {
			panelAll.add(pChb, c);
		}
			
			
		// Text editor delete button.

		c.gridx			= 1;
		// Column 1 gets weightx 0, so spare width goes to column 0 and the delete button keeps its
		// preferred width.
		c.weightx		= 0.0d;

		if (Core.ex01) {
			panelAll.add(buttDel, c);
		}
		

		// Second row with download checkbox and button.

		PPanel pRow = new PPanel();
		pRow.setLayout(new GridLayout(1, 0));

		PPanel pRowLeft = new PPanel();
		pRowLeft.setLayout(new GridLayout(1, 0));
		PPanel pRowRight = new PPanel();
		pRowRight.setLayout(new GridLayout(1, 0));

		pRow		.setBackground(new Color(219, 222, 226));
		pRowLeft	.setBackground(new Color(219, 222, 226));
		pRowRight	.setBackground(new Color(219, 222, 226));
		chD			.setBackground(new Color(219, 222, 226));


		pRowLeft	.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 0));
		// The row is split into two equal GridLayout halves: the checkbox is right-aligned in the
		// left half, and the right half pads the download button by 73 and 167 pixels so it stays
		// narrower than its half.
		pRowRight	.setBorder(BorderFactory.createEmptyBorder(8, 73, 8, 167));

		chD		.setHorizontalAlignment(PCheckBox.RIGHT);

		pRowLeft.add(chD);
		pRowRight.add(buttLoad);

		pRow.add(pRowLeft);
		pRow.add(pRowRight);


		c.gridx			= 0;
		c.gridy			= 1;
		// The second row spans both columns; its weightx of 0 does not shrink column 0, which
		// already has weight 1 from the first row.
		c.gridwidth		= 2;
		c.weightx		= 0.0d;

		c.insets = new Insets(0, 0, 0, 0);

		if (Core.ex01) {
			panelAll.add(pRow, c);
		}

	
		// Info label.

		c.insets = new Insets(11, 0, 11, 0);

		c.gridx			= 0;
		c.gridy			= 2;
		c.gridwidth		= 1;

		if (Core.ex01) {
			
			panelAll.add(lab, c);

			// Second column.
	
			c.gridx			= 1;
	
			panelAll.add(new PLabel(" "), c);
				// Just filler.
		}


		// Scrollpane and text editor.

		txt.setFont(new Font("Courier New", Font.PLAIN, 15));
		txt.setMargin(new Insets(12, 12, 12, 12));
		
		JScrollPane scrollPane = new JScrollPane(txt);
		// The preferred size sets the editor's starting size. With weighty 1.0 set below, the
		// scroll pane is the only row that grows vertically, because every earlier row uses
		// weighty 0.
		scrollPane.setPreferredSize(new Dimension(700, 100));

		// Dedicated scrollbars replace the defaults so that each unit step moves 12 pixels
		// vertically and 40 horizontally.
		JScrollBar jVbar	= new JScrollBar(JScrollBar.VERTICAL);
		JScrollBar jHbar	= new JScrollBar(JScrollBar.HORIZONTAL);

		jVbar.setUnitIncrement(12);
		jHbar.setUnitIncrement(40);

		scrollPane.setVerticalScrollBar(jVbar);		
		scrollPane.setHorizontalScrollBar(jHbar);		


		c.insets = new Insets(0, 0, 0, 0);

		c.gridx			= 0;
		c.gridy			= 3;
		c.gridwidth		= 2;
		c.weightx		= 1.0d;
		c.weighty		= 1.0d;
		
		if (Core.ex01) {
			panelAll.add(scrollPane, c);
		}
		else {
			// When Core.ex01 is false, this notice is the only component added, and it uses
			// default constraints because no c is passed.
			panelAll.add(new PLabel("SIGMET tools require Aerowinx NG FMC license"));
		}

		
		
		// Main listener.

		panelAll.addComponentListener(new ComponentListener(){
		    public void componentHidden(ComponentEvent e) {}
		    public void componentMoved(ComponentEvent e) {}
		    public void componentResized(ComponentEvent e) {}
		    public void componentShown(ComponentEvent e) {
				// Each time the panel becomes visible it reports the fixed pair 7 and 9; the other
				// three callbacks do nothing.
				Preferences.setInstructorPage(7, 9);
		    }
		});
	}
}
