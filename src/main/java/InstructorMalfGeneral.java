/*
 * Builds the instructor page for general malfunctions. It has buttons that cause or clear random
 * bulb, switch and circuit-breaker failures, text fields and check boxes that fail radio stations
 * and marker beacons, and three two-handled sliders that set the random failure complexity for
 * each flight phase. Dragging a slider sets globUpd. runModerato counts that down and then calls
 * sendGlob, which writes the six handle positions to the shared Glob slot qsRandomSld. When that
 * slot reports an update, readGlob parses it back into the sliders and turns the positions into
 * MalfunctionsRandom limits. updateStationGui pushes the current MalfunctionsConseq station state
 * into the fields, and setPhaseLabels moves the Active marker over one phase column.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Arc2D;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;

class InstructorMalfGeneral {

	static final int	YU	= 20,	YL	= 20;
	
	/**
	 * Marker strip for the current flight phase. It starts hidden and is only shown and moved by
	 * setPhaseLabels, over the same x columns (40, 170, 300) as the three sliders.
	 */
	class Active extends PPanel {
		Active() {
			setBounds(300,233, 100,11);
			addKeyListener(Core.keyListenerInstructor);
			setVisible(false);
		}
		public void paintComponent(Graphics gr) {
			Graphics2D	g	= (Graphics2D)gr;
			g.drawImage(Pic.random3, 0,0, null);
			g.dispose();
		}
	}
	Active active = new Active();

	
	
	/**
	 * Fixed explanatory box for the slider graphics. It only paints a background image and text
	 * and holds no state.
	 */
	class Legend extends PPanel {
		Legend() {
			setBounds(562,473, 215,147);
			addKeyListener(Core.keyListenerInstructor);
		}
		public void paintComponent(Graphics gr) {
			Graphics2D	g	= (Graphics2D)gr;
			g.drawImage(Pic.random2, 0,0, null);
			
			// text
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(new Color(0x3c3c3c));
			if (Core.font != null) g.setFont(Core.font);
			g.drawString("Complexity limits:", 14,20);
			g.drawString("- Max allowed",   84,53);
			g.drawString("- Random range",  84,69);
			g.drawString("- Min guaranteed",84,85);
			g.drawString("Complexity probability:",  14,120);
			g.drawString("Less opaque = Less likely",32,136);
			
			g.dispose();
		}
	}
	
	
	/**
	 * Horizontal guide lines behind the sliders, one per complexity level. The panel starts at y
	 * 280, so the line at 34 lands at 314, the middle of labLevel4 (298 plus half of 30), and
	 * every next line is 68 lower, like the labels. Each line colour matches its label's font
	 * colour.
	 */
	class RandomLines extends PPanel {
		RandomLines() {
			setBounds(138,280, 300,340);
			addKeyListener(Core.keyListenerInstructor);
		}
		public void paintComponent(Graphics gr) {
			Graphics2D	g	= (Graphics2D)gr;

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			
			g.setColor(new Color(0x783d59));
			g.drawLine(0,34, 287,34);
			g.setColor(new Color(0x8f514d));
			g.drawLine(0,102, 287,102);
			g.setColor(new Color(0x917144));
			g.drawLine(0,170, 287,170);
			g.setColor(new Color(0x768d74));
			g.drawLine(0,238, 287,238);
			g.setColor(new Color(0x8fa2b6));
			g.drawLine(0,306, 287,306);
			
			g.dispose();
		}
	}

	
	
	/**
	 * Two-handled vertical range slider. maxY is the upper handle and minY the lower one. Dragging
	 * keeps maxY <= minY and both within 8..280, and both start at 280, the bottom, which paints
	 * as OFF.
	 */
	class RandomSlider extends PPanel {
		/** pixel position in panel coord system [8..280]
		 * smaller y means larger probability! */
		int		maxY = 280,	minY = 280,
				startY,	mousingWhat;
		
		RandomSlider(int x) {
			setBounds(x,280, 100,340);
			addKeyListener(Core.keyListenerInstructor);
			
			addMouseMotionListener(new MouseMotionListener() {
				public void mouseMoved(MouseEvent m) {}
				
				// diff is measured from the previous event, and startY moves along with it, so
				// every event applies only its own step. Each changed position sets globUpd to 2,
				// which postpones sending to runModerato.
				public void mouseDragged(MouseEvent m) {
					int	maY = maxY,
						miY = minY,
						diff = m.getY() - startY;
					startY += diff;
					
					
					// Upper handle: if it is pushed past the lower one, it drags the lower one
					// along. For example, maxY 200 and minY 210 with diff +20 gives maxY = minY =
					// 220.
					if (mousingWhat == 1) {
						maY += diff;
						maY = maY < 8 ? 8 : maY > 280 ? 280 : maY;
						if (maxY != maY) {
							maxY = maY;
							if (miY < maY) {
								minY = maY;
							}
							globUpd = 2;
						}
					}
					else if (mousingWhat == -1) {
						miY += diff;
						miY = miY < 8 ? 8 : miY > 280 ? 280 : miY;
						if (minY != miY) {
							minY = miY;
							if (maY > miY) {
								maxY = miY;
							}
							globUpd = 2;
						}
					}
					else {
						maY += diff; miY += diff;
						maY = maY < 8 ? 8 : maY > 280 ? 280 : maY;
						miY = miY < 8 ? 8 : miY > 280 ? 280 : miY;
						if (maxY != maY || minY != miY) {
							maxY = maY;
							minY = miY;
							globUpd = 2;
						}
					}
					
					repaint();
				}
			});
			
			addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent m)	{}
				public void mouseEntered(MouseEvent m)	{}
				public void mouseExited(MouseEvent m)	{}
				public void mouseReleased(MouseEvent m)	{}

				// Hit test. Each 52-pixel arc is drawn from its handle y, so its flat edge lies at
				// y+26. With maxY 100 and minY 200, a press above 126 takes the upper handle,
				// below 226 the lower one, and anything between takes the band.
				public void mousePressed(MouseEvent m) {
					startY = m.getY();
					if (startY < maxY+26)	mousingWhat = 1;
					else if (startY > minY+26) mousingWhat = -1;
					else	mousingWhat = 0;
				}
			});
		}
		
		public void paintComponent(Graphics gr) {
			Graphics2D	g	= (Graphics2D)gr;

			// colored field
			g.scale(100,1);
			g.drawImage(Pic.random1, 0,0,null);
			g.scale(1./100,1);
			
			
		// arcs and milk
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g.setStroke(new BasicStroke(5,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			
			// d is the range height in pixels. A range over 15 gets a gradient from nearly
			// transparent 272 pixels above the lower arc edge to fairly opaque at it. A smaller
			// range gets one alpha of 159 + (15-d)*6, for example 249 at d = 0 and 159 at d = 15,
			// clamped to 0..255.
			int	d = minY - maxY;
			if (d > 15)	g.setPaint(			  // full range: let bulge sink
					new GradientPaint(0,minY+26-272, new Color(255,255,255,15), 0,minY+26, new Color(255,255,255,170)));
			else {		// small range: uniform bulge size
				d = 159 + (15-d)*6;
				g.setColor(new Color(255,255,255, d<0 ? 0 : d>255 ? 255 : d));
			}
			
			// bulge
			g.fillRect(24,maxY+26+3, 52,minY-maxY-5);

			// arcs
			g.draw(new Arc2D.Float( 24,maxY, 52,52,   0,180, Arc2D.PIE));
			
			g.setColor(Color.WHITE);
			g.draw(new Arc2D.Float(24,minY, 52,52, 180,180, Arc2D.PIE));
			
			// maxY at 280 means both handles sit at the bottom, since minY is never above 280 or
			// below maxY, so no range is allowed.
			if (maxY >= 280)  {
				if (Core.font != null)  g.setFont(Core.font);
				g.drawString("OFF",73,337);
			}
			
			g.dispose();
		}
	}
	Legend			legend = new Legend();
	RandomLines		randomLines = new RandomLines();
	/**
	 * The x positions 40, 170 and 300 are the departure, cruise and arrival columns. readGlob maps
	 * slider1, slider2 and slider3 to dep, crz and arr.
	 */
	RandomSlider	slider1 = new RandomSlider(40),
					slider2 = new RandomSlider(170),
					slider3 = new RandomSlider(300);
	
	
	/// other gui
	PLabel	labTitleCockpit	= new PLabel("<html><font color=#003570><b>Set unprepared flight deck:"),
			labTitleReset	= new PLabel("<html><font color=#003570><b>Reset:"),
			labTitleRandom	= new PLabel("<html><font color=#003570><b>Allow random failures within a flight phase:"),
			labDep			= new PLabel("<html><b>Departure"),
			labCrz			= new PLabel("<html><b>Cruise"),
			labArr			= new PLabel("<html><b>Arrival"),
			labPhaseDep		= new PLabel("<html><b>phase"),
			labPhaseCrz		= new PLabel("<html><b>phase"),
			labPhaseArr		= new PLabel("<html><b>phase"),
			labComplex		= new PLabel("<html><b><u>Complexity level:"),
			labLevel4		= new PLabel("<html><font color=#783D59>Excessive <i>(beyond standard emergency operations)"),
			labLevel3		= new PLabel("<html><font color=#8F514D>Critical <i>(immediate landing required)"),
			labLevel2		= new PLabel("<html><font color=#917144>Moderate <i>(landing at next suitable airport required)"),
			labLevel1		= new PLabel("<html><font color=#768D74>Undemanding"),
			labLevel0		= new PLabel("<html><font color=#8FA2B6>No failures");
	
	@SuppressWarnings("serial")
	PButton	buttBulbFailRandom	= new PButton(),
			buttSwitchRandom	= new PButton(),
			buttCbRandom		= new PButton(),
			buttResetCb			= new PButton(),
			buttResetMalf		= new PButton();
	
	
	/**
	 * panelNav only gives the station row its grey background. It is added after the fields, and
	 * Swing paints later-added children underneath the earlier ones.
	 */
	PPanel	panelAll	= new PPanel(),
			panelNav	= new PPanel();		// frame
	PLabel	labFailNav	= new PLabel("<html><font color=#003570><b>Failed radio stations:</html>"),
			labNdb		= new PLabel("NDB:"),
			labVor		= new PLabel("VOR:"),
			labDme		= new PLabel("DME:"),
			labLoc		= new PLabel("LOC:"),
			labGs		= new PLabel("G/S:");
	PTextField	txtNdb	= new PTextField("WWWW"),
				txtVor	= new PTextField("WWWW"),
				txtDme	= new PTextField("WWWW"),
				txtLoc	= new PTextField("WWWW"),
				txtGs	= new PTextField("WWWW");
	PCheckBox	cboxOm	= new PCheckBox("OM"),
				cboxMm	= new PCheckBox("MM"),
				cboxIm	= new PCheckBox("IM");
	/**
	 * On focus loss of any station field, all five fields are read, upper-cased and cut to 3
	 * characters (NDB, VOR) or 4 (DME, LOC, G/S). The first one that fails Calc.isPlainAlpha is
	 * reset to its currently failed id, and the method returns without applying any field. Only
	 * when all five pass are they sent together to failStation.
	 */
	class FocusJob extends FocusAdapter {
		public void focusLost(FocusEvent fe) {
			String	ndb = txtNdb.getText().toUpperCase(),
					vor = txtVor.getText().toUpperCase(),
					dme = txtDme.getText().toUpperCase(),
					loc = txtLoc.getText().toUpperCase(),
					gs  = txtGs .getText().toUpperCase();
			
			// shorten
			if (ndb.length() > 3)  ndb= ndb.substring(0,3);
			if (vor.length() > 3)  vor= vor.substring(0,3);
			if (dme.length() > 4)  dme= dme.substring(0,4);
			if (loc.length() > 4)  loc= loc.substring(0,4);
			if (gs .length() > 4)  gs = gs .substring(0,4);
			
			// plausible and update
			if (!Calc.isPlainAlpha(ndb))  { txtNdb.setText(MalfunctionsConseq.failNdb.id);  return; }
			if (!Calc.isPlainAlpha(vor))  { txtVor.setText(MalfunctionsConseq.failVor.id);  return; }
			if (!Calc.isPlainAlpha(dme))  { txtDme.setText(MalfunctionsConseq.failDme.id);  return; }
			if (!Calc.isPlainAlpha(loc))  { txtLoc.setText(MalfunctionsConseq.failLoc.id);  return; }
			if (!Calc.isPlainAlpha(gs))   { txtGs.setText(MalfunctionsConseq.failGs.id);  return; }

			MalfunctionsConseq.failStation(ndb,vor,dme,loc,gs);
		}
	}
	FocusJob	focusJob = new FocusJob();
	/**
	 * Set while updateStationGui writes the check boxes, so that failMarker ignores the item
	 * events those writes cause.
	 */
	boolean		inhibMarkerUpd;
	
	// check boxes changed; ignored while the gui itself is being updated
	void failMarker() {
		// Any one box changing resends all three marker states together.
		if (!inhibMarkerUpd)  MalfunctionsConseq.failStation(cboxOm.isSelected(),cboxMm.isSelected(),cboxIm.isSelected());
	}
	
	// gui shows current malfunctions
	void updateStationGui() {
		// Without the flag, setting the boxes from MalfunctionsConseq would call failMarker and
		// send partly updated marker states back.
		inhibMarkerUpd = true;
		cboxOm.setSelected(MalfunctionsConseq.failOm);
		cboxMm.setSelected(MalfunctionsConseq.failMm);
		cboxIm.setSelected(MalfunctionsConseq.failIm);
		inhibMarkerUpd = false;
		
		// The text fields are only written here. FocusJob runs on focus loss, not on setText.
		txtNdb.setText(MalfunctionsConseq.failNdb.id);
		txtVor.setText(MalfunctionsConseq.failVor.id);
		txtDme.setText(MalfunctionsConseq.failDme.id);
		txtLoc.setText(MalfunctionsConseq.failLoc.id);
		txtGs.setText(MalfunctionsConseq.failGs.id);
	}
	
	
	
	
	@SuppressWarnings("serial")
	InstructorMalfGeneral() {

		labTitleCockpit.setBounds(165,11, 500,30);
		labTitleReset.setBounds  (618,11, 500,30);
		buttBulbFailRandom.setBounds(38, 49, 138,32);
		buttSwitchRandom.setBounds  (178,49, 138,32);
		buttCbRandom.setBounds		(318,49, 138,32);
		buttResetCb.setBounds		(500,49, 138,32);
		buttResetMalf.setBounds		(640,49, 138,32);
		
		panelNav.setBounds(0,99, 850,80);
		labFailNav.setBounds(349,102, 500,30);
		labNdb.setBounds(39,137,  60,30);  labVor.setBounds(153,137, 60,30);
		labDme.setBounds(267,137, 60,30);  labLoc.setBounds(381,137, 60,30);
		labGs.setBounds (495,137, 60,30);
		txtNdb.setBounds(73,137,  64,30);  txtVor.setBounds(187,137, 64,30);
		txtDme.setBounds(301,137, 64,30);  txtLoc.setBounds(415,137, 64,30);
		txtGs.setBounds (529,137, 64,30);
		cboxOm.setBounds(611,137, 63,30);
		cboxMm.setBounds(674,137, 63,30);
		cboxIm.setBounds(737,137, 63,30);
		
		
		labTitleRandom.setBounds(265,192, 500,30);
		labCrz.setBounds     (199,238, 150,30);
		labArr.setBounds     (327,238, 150,30);
		labDep.setBounds     ( 55,238, 150,30);
		labPhaseDep.setBounds( 70,252,  60,30);
		labPhaseCrz.setBounds(200,252,  60,30);
		labPhaseArr.setBounds(330,252,  60,30);
		labComplex.setBounds (503,251, 500,30);
		labLevel4.setBounds(432,298, 500,30);
		labLevel3.setBounds(432,366, 500,30);
		labLevel2.setBounds(432,434, 500,30);
		labLevel1.setBounds(432,502, 500,30);
		labLevel0.setBounds(432,570, 500,30);
		
		

		// buttons
		Action acBulbFailRandom = new AbstractAction("Blow a bulb") {
			public void actionPerformed(ActionEvent ae) {
				MalfunctionsBulbs.setRandomLightBulbFailures();
			}};
			buttBulbFailRandom.setAction(acBulbFailRandom);
			
		Action acSwitchRandom = new AbstractAction("Move a switch") {
			public void actionPerformed(ActionEvent ae) {
				MalfunctionsBulbs.moveAnySwitch();
			}};
			buttSwitchRandom.setAction(acSwitchRandom);
			
		Action acCbRandom = new AbstractAction("Pull a CB") {
			public void actionPerformed(ActionEvent ae) {
				MalfunctionsBulbs.pullAnyCb();
			}};
			buttCbRandom.setAction(acCbRandom);
			
		Action acResetCb = new AbstractAction("Circuit breakers") {
			public void actionPerformed(ActionEvent ae) {
				MalfunctionsClear.resetAllCircuitBreakers();
			}};
			buttResetCb.setAction(acResetCb);
			
		Action acResetMalf = new AbstractAction("Malfunctions") {
			public void actionPerformed(ActionEvent ae) {
				// Clears all malfunctions, disarms pending long ones, and writes a fixed record to
				// the shared radio-station failure slot.
				MalfunctionsClear.clearAll();
				Malfunction.extDisarmLongAll();
				Glob.qs[Glob.qsRadStatFail].transfer("omi;;;;;;", 'w',1);
			}};
			buttResetMalf.setAction(acResetMalf);
		

		// panel nav
		panelNav.setBackground(new Color(0xdbdee2));
		
		
		// checkboxes (marker beacons)
		cboxOm.setBackground(new Color(0xdbdee2));
			cboxMm.setBackground(new Color(0xdbdee2));
			cboxIm.setBackground(new Color(0xdbdee2));
			// All three boxes use the same handler.
			ItemListener	listenOm = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					failMarker();
				}
			};
			cboxOm.addItemListener(listenOm);
			ItemListener	listenMm = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					failMarker();
				}
			};
			cboxMm.addItemListener(listenMm);
			ItemListener	listenIm = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					failMarker();
				}
			};
			cboxIm.addItemListener(listenIm);


		// station inputs
			Action acNdb = new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {txtNdb.transferFocus();}};
			txtNdb.addActionListener(acNdb);
			txtNdb.addFocusListener(focusJob);
			txtNdb.setHorizontalAlignment(JTextField.CENTER);
			
			Action acVor = new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {txtVor.transferFocus();}};
			txtVor.addActionListener(acVor);
			txtVor.addFocusListener(focusJob);
			txtVor.setHorizontalAlignment(JTextField.CENTER);
			
			Action acDme = new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {txtDme.transferFocus();}};
			txtDme.addActionListener(acDme);
			txtDme.addFocusListener(focusJob);
			txtDme.setHorizontalAlignment(JTextField.CENTER);
			
			Action acLoc = new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {txtLoc.transferFocus();}};
			txtLoc.addActionListener(acLoc);
			txtLoc.addFocusListener(focusJob);
			txtLoc.setHorizontalAlignment(JTextField.CENTER);
			
			Action acGs = new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {txtGs.transferFocus();}};
			txtGs.addActionListener(acGs);
			txtGs.addFocusListener(focusJob);
			txtGs.setHorizontalAlignment(JTextField.CENTER);
			

		panelAll.setLayout(null);
		panelAll.add(labTitleCockpit);
		panelAll.add(labTitleReset);
		panelAll.add(labFailNav);
		panelAll.add(labNdb);
		panelAll.add(labVor);
		panelAll.add(labDme);
		panelAll.add(labLoc);
		panelAll.add(labGs);
		panelAll.add(txtNdb);
		panelAll.add(txtVor);
		panelAll.add(txtDme);
		panelAll.add(txtLoc);
		panelAll.add(txtGs);
		panelAll.add(cboxOm);
		panelAll.add(cboxMm);
		panelAll.add(cboxIm);
		// Added after the station inputs so that it is painted beneath them.
		panelAll.add(panelNav);
		
		panelAll.add(labTitleRandom);
		panelAll.add(labDep);
		panelAll.add(labCrz);
		panelAll.add(labArr);
		panelAll.add(labPhaseDep);
		panelAll.add(labPhaseCrz);
		panelAll.add(labPhaseArr);
		panelAll.add(labComplex);
		panelAll.add(labLevel4);
		panelAll.add(labLevel3);
		panelAll.add(labLevel2);
		panelAll.add(labLevel1);
		panelAll.add(labLevel0);
		panelAll.add(slider1);
		panelAll.add(slider2);
		panelAll.add(slider3);
		panelAll.add(randomLines);
		panelAll.add(legend);
		panelAll.add(buttBulbFailRandom);
		panelAll.add(buttSwitchRandom);
		panelAll.add(buttCbRandom);
		panelAll.add(buttResetCb);
		panelAll.add(buttResetMalf);
		panelAll.add(active);


		panelAll.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e)  {}
			public void componentMoved(ComponentEvent e)   {}
			public void componentResized(ComponentEvent e) {}
			// Each time the page is shown, Preferences is told which instructor page is open.
			public void componentShown(ComponentEvent e)   {Preferences.setInstructorPage(8,10);}
		});
	}
	
	
	
	/**
	 * Reused for every send so that no new builder is created each time.
	 */
	StringBuilder	sb = new StringBuilder();
	/**
	 * Countdown set to 2 by a slider drag and decremented by runModerato. The send happens when it
	 * reaches 0.
	 */
	int	globUpd;
	/**
	 * Record format is "maxY;minY;" for each of the three sliders in order. With all sliders off
	 * it is "280;280;280;280;280;280;".
	 */
	void sendGlob() {
		sb.delete(0,sb.length())
			.append(slider1.maxY).append(';').append(slider1.minY).append(';')
			.append(slider2.maxY).append(';').append(slider2.minY).append(';')
			.append(slider3.maxY).append(';').append(slider3.minY).append(';');
		Glob.qs[Glob.qsRandomSld].transfer(sb.toString(), 'w',1);
	}
	/**
	 * Each value must end with ';'. A missing field makes indexOf return -1 and substring throw.
	 * The exception is printed, sliders parsed before it keep their new values, and the
	 * MalfunctionsRandom limits stay unchanged.
	 */
	void readGlob() {
		String	s = Glob.qs[Glob.qsRandomSld].transfer(null, 'r',0).toString();
		
		try {
			boolean	upd = false;
			// las starts at 0, the start of the first field. Each next field begins just after the
			// previous ';'.
			int		nex  = -1,
					las = nex +1,	i;
			
			
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las,nex));
			i = i>280 ? 280 : i<8 ? 8 : i;
			if (slider1.maxY!=i) {slider1.maxY = i; upd = true;}
			
			las = nex +1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las,nex));
			if (slider1.minY!=i)  {slider1.minY = i; upd = true;}
			// A slider is repainted only if one of its two values changed.
			if (upd)  slider1.repaint();

			
			upd = false;
			las = nex +1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las,nex));
			if (slider2.maxY!=i) {slider2.maxY = i; upd = true;}
			
			las = nex +1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las,nex));
			if (slider2.minY!=i)  {slider2.minY = i; upd = true;}
			if (upd)  slider2.repaint();

			
			upd = false;
			las = nex +1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las,nex));
			if (slider3.maxY!=i) {slider3.maxY = i; upd = true;}
			
			las = nex +1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las,nex));
			if (slider3.minY!=i)  {slider3.minY = i; upd = true;}
			if (upd)  slider3.repaint();

			
			// slider positions to random failure limits
			MalfunctionsRandom.depMax = 100 -(int)((slider1.maxY-8)*.368f);
			MalfunctionsRandom.depMin = 100 -(int)((slider1.minY-8)*.368f);
			MalfunctionsRandom.crzMax = 100 -(int)((slider2.maxY-8)*.368f);
			MalfunctionsRandom.crzMin = 100 -(int)((slider2.minY-8)*.368f);
			MalfunctionsRandom.arrMax = 100 -(int)((slider3.maxY-8)*.368f);
			MalfunctionsRandom.arrMin = 100 -(int)((slider3.minY-8)*.368f);
		}
		catch (Exception ex) {System.out.println(ex);}
	}
	
	/**
	 * Phases 1, 2 and 3 put the marker over the departure, cruise and arrival columns. Any other
	 * value hides it.
	 */
	void setPhaseLabels(int phase) {
		if (phase==1) {
			active.setVisible(true);
			active.setBounds(40,233, 100,11);
		}
		else if (phase==2) {
			active.setVisible(true);
			active.setBounds(170,233, 100,11);
		}
		else if (phase==3) {
			active.setVisible(true);
			active.setBounds(300,233, 100,11);
		}
		else 	active.setVisible(false);
	}

	
	
	
	
	
	/**
	 * Sends only on the call that takes globUpd from 1 to 0. Drags that keep resetting it to 2
	 * postpone the send until they stop for two calls. An updated shared slot, whether from this
	 * page or elsewhere, is then read back.
	 */
	void runModerato() {
		if (globUpd>0) {
			if (--globUpd <= 0)  sendGlob();
		}
		
		if (Glob.qs[Glob.qsRandomSld].isUpdated())  readGlob();
	}
	
}
