/*
 * Keeps 48-sample ring buffers of flight altitude, terrain, tropopause, glideslope, wind shear and
 * weather layer heights, and draws them as a vertical profile 744 pixels wide. updateProfile
 * advances pointer and writes one value into every array at that index. Profile.paintComponent
 * then draws each segment between consecutive samples, skipping the segment after pointer so the
 * newest and oldest samples are not joined. The Edge button rotates every array so the newest
 * sample sits at index 0, and the 4:1 check box switches the vertical scale and its height labels.
 * Any new array must be handled by the constructor, the rotation, updateProfile and the painting
 * together.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.AbstractAction;
import javax.swing.Action;

/*
 * Vertical profile of the last 48 samples in a ring buffer,
 * drawn within 744 pixel width -> 15.5 pixel apart.
 */

 class InstructorAnalyseProfile {

    static int				Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    static final int		ARRAYMAX = 48;

    /**
     * Parallel ring buffers: index k of every array belongs to the same sample, so they are
     * written together in updateProfile and rotated together by the Edge action.
     */
    float[]					alt	= new float[ARRAYMAX];
    float[]					elev = new float[ARRAYMAX];
    float[]					trop = new float[ARRAYMAX];
    float[]					gSlo = new float[ARRAYMAX];
    float[]					shear = new float[ARRAYMAX];
    float[]					cbTop = new float[ARRAYMAX];
    float[]					cbBase = new float[ARRAYMAX];
    float[]					cbDist = new float[ARRAYMAX];
    float[]					c1Top = new float[ARRAYMAX];
    float[]					c1Base = new float[ARRAYMAX];
    float[]					c2Top = new float[ARRAYMAX];
    float[]					c2Base = new float[ARRAYMAX];
    float[]					trbTop = new float[ARRAYMAX];
    float[]					trbBase = new float[ARRAYMAX];
    float[]					sigTop = new float[ARRAYMAX];
    float[]					sigBase = new float[ARRAYMAX];

    /**
     * Scratch copy used only by the Edge rotation, so each array can be rotated without an extra
     * allocation.
     */
    float[]					buff = new float[ARRAYMAX];
    /**
     * Index of the newest sample; it starts at 0, so the first updateProfile call writes index 1.
     */
    int						pointer	= 0;

    /**
     * Paths reused for every polygon and reset before each shape, so nothing from an earlier
     * segment carries over.
     */
    GeneralPath 			pGnd = new GeneralPath();
    GeneralPath 			pAny = new GeneralPath();


    class Profile extends PPanel {

        @Override
        public void paintComponent(Graphics g)  {

            // Every height v maps to y = 640 - (v * yFac + 1500) / 73, so 0 ft lands near y 619.5,
            // the MSL grid line at 620, in both scales; 40000 ft at yFac 1 gives 640 - 568.5 =
            // 71.5.
            int high, xPos, buffStart, buffEnd, i, t;
            float yVar;
            // Local copy, so the whole paint uses one scale even if the check box changes yFac
            // meanwhile.
            float yFac = InstructorAnalyseProfile.this.yFac;
            Graphics2D g2 = (Graphics2D) g;
            
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
            
            g2.setColor(new Color(95, 150, 190));
            g2.fillRect(0, 0, 744, 640);
            
            g2.setColor(new Color(130, 90, 0));
            // Segment i spans x(i) to x(i + 1) and joins sample i to sample (i + 1) % 48; for i =
            // 47 it ends at x 744 with sample 0.
            for (i = 0; i < ARRAYMAX; i++) {
            	xPos = (int)(i * 15.5f);
            	// The segment from the newest sample to the next index would join the newest value
            	// to the oldest, so it is left blank.
            	if (i != pointer) {
            		high = (int) ((i + 1) * 15.5f) + 1;
            		// Despite its name this is the right-hand end of the segment, the sample after
            		// i.
            		buffStart = (i + ARRAYMAX + 1) % ARRAYMAX;
            		yVar = 640 - (elev[i] * yFac + 1500) / 73;
            		pGnd.reset();
            		// The ground polygon sits one pixel right of the other shapes' x positions and
            		// closes down to the bottom edge at 640.
            		pGnd.moveTo(xPos + 1, yVar);
            		yVar = 640 - (elev[buffStart] * yFac + 1500) / 73;
            		pGnd.lineTo((float) high, yVar);
            		pGnd.lineTo((float) high, 640);
            		pGnd.lineTo(xPos + 1, 640);
            		g2.fill(pGnd);
            	}
            }

            // The data gap
            g2.setColor(new Color(0, 53, 112));
            g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // Dark vertical line at x(pointer), the position of the newest sample where the blank
            // segment begins.
            g2.drawLine((int)(pointer * 15.5f), 0, (int)(pointer * 15.5f), 640);
            
            // Deep blue grid lines
            g2.drawLine(0, 620, 744, 620);
            // At yFac 1 each step of i is 1000 ft (1000 / 73 is about 13.699 px), so i = 5..45
            // draws a line every 5000 ft; at yFac 4 each step is 200 ft (800 / 73 is about 10.959
            // px), so i = 5..55 draws a line every 1000 ft up to 11000 ft.
            if (yFac == 1) {
            	for (i = 5; i < 47; i += 5) {
            		g2.drawLine(0, Math.round(620 - 13.699f * i), 744, Math.round(620 - 13.699f * i));
            	}
            } else {
            	for (i = 5; i < 57; i += 5) {
            		g2.drawLine(0, Math.round(620 - 10.959f * i), 744, Math.round(620 - 10.959f * i));
            	}
            }
            
            // And fill all other shapes
            for (i = 0; i < ARRAYMAX; i++) {
            	xPos = (int) (i * 15.5f);
            	if (i != pointer) {
            		high = (int) ((i + 1) * 15.5f);
            		buffStart = (i + ARRAYMAX + 1) % ARRAYMAX;
            		buffEnd = i;
            		// Cumulonimbus mass
            		if (cbTop[i] > cbBase[i] && cbTop[buffStart] > cbBase[buffStart]) {
            			pAny.reset();
            			pAny.moveTo(xPos, 640 - (cbTop[buffEnd] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (cbTop[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (cbBase[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo(xPos, 640 - (cbBase[buffEnd] * yFac + 1500) / 73);
            			// Closer cores get redder and more opaque: a distance above 10 gives pale
            			// yellow at alpha 40, 10 gives yellow at alpha 40, 0 gives t = 10 and
            			// colour (255, 125, 120, 170); negative distances are clamped to 0.
            			t = Math.round(cbDist[buffEnd]);
            			if (t > 10) {
            				g2.setColor(new Color(255, 255, 120, 40));
            			} else {
            				if (t < 0)
            					t = 0;
            				t = 10 - t;
            				g2.setColor(new Color(255, 255 - t * 13, t * 12, 40 + t * 13));
            			}
            			g2.fill(pAny);
            		}
            		// High cloud layer
            		if (c1Top[i] > c1Base[i] && c1Top[buffStart] > c1Base[buffStart]) {
            			pAny.reset();
            			pAny.moveTo(xPos, 640 - (c1Top[buffEnd] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (c1Top[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (c1Base[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo(xPos, 640 - (c1Base[buffEnd] * yFac + 1500) / 73);
            			g2.setColor(new Color(110, 40, 0, 40));
            			g2.fill(pAny);
            		}
            		// Low cloud layer
            		if (c2Top[i] > c2Base[i] && c2Top[buffStart] > c2Base[buffStart]) {
            			pAny.reset();
            			pAny.moveTo(xPos, 640 - (c2Top[buffEnd] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (c2Top[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (c2Base[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo(xPos, 640 - (c2Base[buffEnd] * yFac + 1500) / 73);
            			g2.setColor(new Color(110, 40, 0, 60));
            			g2.fill(pAny);
            		}
            		// Width 3 applies to the turbulence outline and the flight line; it is set
            		// back to 1 before the tropopause line and set again on the next segment.
            		g2.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            		// Turbulence layer
            		if (trbTop[i] > trbBase[i] && trbTop[buffStart] > trbBase[buffStart]) {
            			pAny.reset();
            			pAny.moveTo(xPos, 640 - (trbTop[buffEnd] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (trbTop[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (trbBase[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo(xPos, 640 - (trbBase[buffEnd] * yFac + 1500) / 73);
            			g2.setColor(new Color(255, 255, 255, 30));
            			g2.draw(pAny);
            		}
            		// SIGMET area
            		if (sigTop[i] > sigBase[i] && sigTop[buffStart] > sigBase[buffStart]) {
            			pAny.reset();
            			pAny.moveTo(xPos, 640 - (sigTop[buffEnd] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (sigTop[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo((float) high, 640 - (sigBase[buffStart] * yFac + 1500) / 73);
            			pAny.lineTo(xPos, 640 - (sigBase[buffEnd] * yFac + 1500) / 73);
            			g2.setColor(new Color(255, 0, 0, 30));
            			g2.fill(pAny);
            		}
            		// Wind shear band above ground
            		if (shear[i] != 0) {
            			if (shear[i] < 0) {
            				g2.setColor(new Color(255, 0, 0, 40));
            			} else {
            				g2.setColor(new Color(255, 185, 0, 70));
            			}
            			pGnd.reset();
            			pGnd.moveTo(xPos, 640 - (elev[i] * yFac + 1500) / 73);
            			pGnd.lineTo((float) high, 640 - (elev[buffStart] * yFac + 1500) / 73);
            			pGnd.lineTo((float) high, 640 - ((Math.abs(shear[i]) + elev[buffStart]) * yFac + 1500) / 73);
            			pGnd.lineTo(xPos, 640 - ((Math.abs(shear[i]) + elev[buffEnd]) * yFac + 1500) / 73);
            			g2.fill(pGnd);
            		}
            		// Flight profile line
            		g2.setColor(new Color(220, 255, 255));
            		// Initial altitudes of -2000 map to about y 647 at yFac 1, below the 640 high
            		// panel, so unfilled samples stay out of view.
            		g2.draw(new Line2D.Float(xPos, 640 - (alt[buffEnd] * yFac + 1500) / 73, 
            				                     high, 640 - (alt[buffStart] * yFac + 1500) / 73));
            		// Actual tropopause line
            		g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            		g2.setColor(new Color(255, 170, 0));
            		g2.draw(new Line2D.Float(xPos, 640 - (trop[buffEnd] * yFac + 1500) / 73, 
                                             high, 640 - (trop[buffStart] * yFac + 1500) / 73));
            		// Glideslope line
            		if (gSlo[buffEnd] > 0 && gSlo[buffStart] > 0) {
            			g2.setColor(new Color(160, 70, 160));
            			g2.draw(new Line2D.Float(xPos, 640 - (gSlo[buffEnd] * yFac + 1500) / 73, 
                                                 high, 640 - (gSlo[buffStart] * yFac + 1500) / 73));
            		}
            	}
            }
            
            // Distance markers
            g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.setColor(Color.BLACK);
            // Ticks at the left edge, one third, two thirds and the right edge, under the distance
            // labels placed in the constructor.
            g2.drawLine(3, 630, 3, 640);
            g2.drawLine(248, 630, 248, 640);
            g2.drawLine(496, 630, 496, 640);
            g2.drawLine(740, 630, 740, 640);

            g2.dispose();
        }
    }

    Profile				profile	 = new Profile();

    PPanel				panelAll = new PPanel();
    PButton				buttEdge;
    
    PLabel				labDistA  = new PLabel("0 nm");
    PLabel				labDistB = new PLabel("3 nm");
    PLabel				labDistC = new PLabel("6 nm");
    PLabel				lab400	 = new PLabel("<html><font color=#003570>40 000 ft");
    PLabel				lab300   = new PLabel("<html><font color=#003570>30 000 ft");
    PLabel				lab200	 = new PLabel("<html><font color=#003570>20 000 ft");
    PLabel				lab100	 = new PLabel("<html><font color=#003570>10 000 ft");
    PLabel				lab000	 = new PLabel("<html><font color=#003570>MSL");
    
    PLabel				lab10	= new PLabel("<html><font color=#003570>10000 ft");
    PLabel				lab8	= new PLabel("<html><font color=#003570>8000 ft");
    PLabel				lab6	= new PLabel("<html><font color=#003570>6000 ft");
    PLabel				lab4	= new PLabel("<html><font color=#003570>4000 ft");
    PLabel				lab2	= new PLabel("<html><font color=#003570>2000 ft");
    
    PCheckBox			cBox41 = new PCheckBox("4:1", false);

    int					yFac = 1;

    PLabel				labLegendA = new PLabel("<html><font color=#DD8800><b>-</b> Tropopause");
    PLabel				labLegendB = new PLabel("<html><font color=#AA00AA><b>-</b> Glideslope");

    /**
     * Start values keep empty samples out of view: -2000 ft plots below the bottom, 50000 ft plots
     * at about y -65.5 above the top, and equal top and base suppress every layer.
     */
    InstructorAnalyseProfile() {

    	for (int i = 0; i < ARRAYMAX; i++) {
    		alt[i] = -2000;
    		elev[i] = -2000;
    		gSlo[i] = 0;
    		trop[i] = 50000;
    		shear[i] = 0;
    		cbTop[i] = 0;
    		cbBase[i] = 0;
    		cbDist[i] = 999;
    		c1Top[i] = 0;
    		c1Base[i] = 0;
    		c2Top[i] = 0;
    		c2Base[i] = 0;
    		trbTop[i] = 0;
    		trbBase[i] = 0;
    		sigTop[i] = 0;
    		sigBase[i] = 0;
    	}

    	// Rotates each array left by pointer: new[i] = old[(i + p) % 48]; with p = 5, new[0] =
    	// old[5], new[42] = old[47] and new[43] = old[0], so chronological order is kept.
    	Action acEdge = new AbstractAction("Edge") {
    		public void actionPerformed(ActionEvent e) {
    			
                // pointer is copied first because it is reset only after all arrays are rotated.
                int i, p = pointer;
                
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = alt[i];
    			for (i = 0; i < ARRAYMAX; i++) alt[i] = buff[(i + p) % ARRAYMAX];

    			for (i = 0; i < ARRAYMAX; i++) buff[i] = elev[i];
    			for (i = 0; i < ARRAYMAX; i++) elev[i] = buff[(i + p) % ARRAYMAX];
    			
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = trop[i];
    			for (i = 0; i < ARRAYMAX; i++) trop[i] = buff[(i + p) % ARRAYMAX];
    			
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = gSlo[i];
    			for (i = 0; i < ARRAYMAX; i++) gSlo[i] = buff[(i + p) % ARRAYMAX];
    			
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = shear[i];
    			for (i = 0; i < ARRAYMAX; i++) shear[i] = buff[(i + p) % ARRAYMAX];

    			for (i = 0; i < ARRAYMAX; i++) buff[i] = cbTop[i];
    			for (i = 0; i < ARRAYMAX; i++) cbTop[i] = buff[(i + p) % ARRAYMAX];
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = cbBase[i];
    			for (i = 0; i < ARRAYMAX; i++) cbBase[i] = buff[(i + p) % ARRAYMAX];
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = cbDist[i];
    			for (i = 0; i < ARRAYMAX; i++) cbDist[i] = buff[(i + p) % ARRAYMAX];
    			
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = c1Top[i];
    			for (i = 0; i < ARRAYMAX; i++) c1Top[i] = buff[(i + p) % ARRAYMAX];
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = c1Base[i];
    			for (i = 0; i < ARRAYMAX; i++) c1Base[i] = buff[(i + p) % ARRAYMAX];

    			for (i = 0; i < ARRAYMAX; i++) buff[i] = c2Top[i];
    			for (i = 0; i < ARRAYMAX; i++) c2Top[i] = buff[(i + p) % ARRAYMAX];
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = c2Base[i];
    			for (i = 0; i < ARRAYMAX; i++) c2Base[i] = buff[(i + p) % ARRAYMAX];

    			for (i = 0; i < ARRAYMAX; i++) buff[i] = trbTop[i];
    			for (i = 0; i < ARRAYMAX; i++) trbTop[i] = buff[(i + p) % ARRAYMAX];
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = trbBase[i];
    			for (i = 0; i < ARRAYMAX; i++) trbBase[i] = buff[(i + p) % ARRAYMAX];

    			for (i = 0; i < ARRAYMAX; i++) buff[i] = sigTop[i];
    			for (i = 0; i < ARRAYMAX; i++) sigTop[i] = buff[(i + p) % ARRAYMAX];
    			for (i = 0; i < ARRAYMAX; i++) buff[i] = sigBase[i];
    			for (i = 0; i < ARRAYMAX; i++) sigBase[i] = buff[(i + p) % ARRAYMAX];

    			// The newest sample is now index 0, which paint draws at x 744 as the end of
    			// segment 47, so the current position appears at the right edge; the next update
    			// writes index 1.
    			pointer = 0;
    	 		profile.repaint();
    		}
    	};
    	buttEdge = new PButton(acEdge);
   

        buttEdge.setToolTipText("<html>Scrolls the current position<br>to the right display edge");
        
        cBox41.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
        		// Acts only when the new state differs from the current scale, so a repeated event
        		// does not toggle the labels again.
        		if (selected != (yFac == 4)) {
        			if (selected) {
        				yFac = 4;
        				lab400.setVisible(false);
        				lab300.setVisible(false);
        				lab200.setVisible(false);
        				lab100.setVisible(false);
        				lab10.setVisible(true);
        				lab8.setVisible(true);
        				lab6.setVisible(true);
        				lab4.setVisible(true);
        				lab2.setVisible(true);
        			} else {
        				yFac = 1;
        				lab400.setVisible(true);
        				lab300.setVisible(true);
        				lab200.setVisible(true);
        				lab100.setVisible(true);
        				lab10.setVisible(false);
        				lab8.setVisible(false);
        				lab6.setVisible(false);
        				lab4.setVisible(false);
        				lab2.setVisible(false);
        			}
            		profile.repaint();
        		}
        	}
        	
        });
        cBox41.setToolTipText("Vertical magnification by factor 4");
        
        // At start yFac is 1, so only the 10000 ft to 40000 ft labels are shown.
        lab10.setVisible(false);
        lab8.setVisible(false);
        lab6.setVisible(false);
        lab4.setVisible(false);
        lab2.setVisible(false);
        
    	// No layout manager, so every child below needs explicit bounds.
    	panelAll.setLayout(null);

    	panelAll.add(profile);
    	panelAll.add(lab400);
    	panelAll.add(lab300);
    	panelAll.add(lab200);
    	panelAll.add(lab100);
    	panelAll.add(lab000);

    	panelAll.add(lab10);
    	panelAll.add(lab8);
    	panelAll.add(lab6);
    	panelAll.add(lab4);
    	panelAll.add(lab2);
    	
    	panelAll.add(labDistA);
    	panelAll.add(labDistB);
    	panelAll.add(labDistC);
    	panelAll.add(labLegendA);
    	panelAll.add(labLegendB);
    	
    	panelAll.add(cBox41);
    	panelAll.add(buttEdge);

    	labDistA.setBounds(90, 640, 80, 34);
    	labDistB.setBounds(326, 640, 80, 34);
    	labDistC.setBounds(574, 640, 80, 34);
    	labLegendA.setBounds(637, 658, 120, 34);
    	labLegendB.setBounds(752, 658, 120, 34);

    	// The plot starts at x 90 within panelAll, leaving room for the height labels on its left.
    	profile.setBounds(90, 5, 744, 640);

    	// Button and label positions differ depending on the Core look-and-feel and OS flags.
    	if (Core.isMacLf) {
    		cBox41.setBounds(5, 3, 70, 30);
    		buttEdge.setBounds(6, 652, 78, 32);
    		lab400.setBounds(20, 59, 120, 34);
    		lab300.setBounds(20, 197, 120, 34);
    		lab200.setBounds(20, 334, 120, 34);
    		lab100.setBounds(20, 471, 120, 34);
    		lab000.setBounds(54, 609, 120, 34);
    		lab10.setBounds(24, 59, 120, 34);
    		lab8.setBounds(32, 169, 120, 34);
    		lab6.setBounds(32, 279, 120, 34);
    		lab4.setBounds(32, 389, 120, 34);
    		lab2.setBounds(32, 499, 120, 34);
    	} else {
    		cBox41.setBounds(2, 3, 70, 30);
    		buttEdge.setBounds(6, 652, 71, 24);
    		int xx = Core.isMacOs ? 25 : 33;
    		lab400.setBounds(xx, 59, 120, 34);
    		lab300.setBounds(xx, 197, 120, 34);
    		lab200.setBounds(xx, 334, 120, 34);
    		lab100.setBounds(xx, 471, 120, 34);
    		lab000.setBounds(54, 609, 120, 34);
    		lab10.setBounds(35, 59, 120, 34);
    		lab8.setBounds(42, 169, 120, 34);
    		lab6.setBounds(42, 279, 120, 34);
    		lab4.setBounds(42, 389, 120, 34);
    		lab2.setBounds(42, 499, 120, 34);
    	}
        
        // Save user-selected page
        panelAll.addComponentListener(new ComponentListener() {
        	public void componentHidden(ComponentEvent e) {}
        	public void componentMoved(ComponentEvent e) {}
        	public void componentResized(ComponentEvent e) {}
        	public void componentShown(ComponentEvent e) { Preferences.setInstructorPage(3,2); }           	
        });
 
   	}

    /**
     * Each call adds one sample: it advances pointer with wrap-around, so the oldest sample is
     * overwritten, then fills every array at that index.
     */
    void updateProfile() {

    	pointer = (pointer + 1) % ARRAYMAX;

    	alt[pointer] = Aerodynamics.flightDkAlt;
    	elev[pointer] = Elevation.realElev;
    	trop[pointer] = Weather.fTropopause;
    	gSlo[pointer] = NavRadios.glideSlopeAlt;
    	// Shear is recorded only below 1500 ft height; above 25 it is stored positive, otherwise
    	// negative, and a reference height of -9999 falls back to a 1500 ft band.
    	if (Aerodynamics.height > 1500)
    		shear[pointer] = 0;
    	else {
    		if (Weather.windShearInProgress > 25) 
    			shear[pointer] = (Weather.windShearRefHeight == -9999) ? 1500 : Weather.windShearRefHeight;
    		else if (Weather.windShearInProgress > 0) 
    			shear[pointer] = (Weather.windShearRefHeight == -9999) ? -1500 : -Weather.windShearRefHeight;
    		else
    			shear[pointer] = 0;
    	}
    	// The band for a segment uses its left sample, so when shear starts, copying it to the
    	// previous sample lets the band reach the new sample instead of starting a segment later.
    	if (shear[pointer] != 0 && shear[(pointer + ARRAYMAX - 1) % ARRAYMAX] == 0)
    		shear[(pointer + ARRAYMAX - 1) % ARRAYMAX] = shear[pointer];
    	if (Weather.cbLayerExists) {
    		// Layer heights are stored as offsets plus the terrain elevation of the same sample.
    		cbTop[pointer] = Weather.fCbCloudTop + elev[pointer];
    		cbBase[pointer] = Weather.fCbCloudBase + elev[pointer];
    		cbDist[pointer] = Math.round(Weather.coreDist);
    	} else {
    		cbTop[pointer] = 0;
    		cbBase[pointer] = 0;
    		cbDist[pointer] = 999;
    	}
    	if (Weather.hiCloudExists) {
    		c1Top[pointer] = Weather.fHiCloudTop + elev[pointer];
    		c1Base[pointer] = Weather.fHiCloudBase + elev[pointer];
    	} else {
    		c1Top[pointer] = 0;
    		c1Base[pointer] = 0;
    	}
    	if (Weather.loCloudExists) { 
    		c2Top[pointer] = Weather.fLoCloudTop + elev[pointer];
    		c2Base[pointer] = Weather.fLoCloudBase + elev[pointer];
    	} else {
    		c2Top[pointer] = 0;
    		c2Base[pointer] = 0;
    	}
		if (Weather.currZone.turbIntensity > 0) {
    		trbTop[pointer] = Weather.currZone.turbTop + elev[pointer];
    		trbBase[pointer] = Weather.currZone.turbBase + elev[pointer];
    	} else {
    		trbTop[pointer] = 0;
    		trbBase[pointer] = 0;
    	}
		if (WeatherSigmet.on) {
			sigTop[pointer] = WeatherSigmet.sigTop;
			// SIGMET heights below 18000 are taken as relative to terrain and get elevation added;
			// higher values are kept as given.
			if (sigTop[pointer] < 18000)
				sigTop[pointer] += elev[pointer];
			sigBase[pointer] = WeatherSigmet.sigBase;
			if (sigBase[pointer] < 18000)
				sigBase[pointer] += elev[pointer];
		} else {
    		sigTop[pointer] = 0;
    		sigBase[pointer] = 0;
		}
    	// Only the strip around the new and previous samples changes; for pointer 10 the clip runs
    	// from x 138 to 171, covering x(9) = 139.5 through x(11) = 170.5. At pointer 0 the changed
    	// segment 47 sits at the right edge, outside that strip, so everything is repainted.
    	if (pointer == 0) {
    		profile.repaint();
    	} else {
    		profile.repaint((int) ((pointer - 2) * 15.5f) + 14, 0, 33, 640);
    	}
    }
    
    /**
     * The labels sit at one third and two thirds of the width and show 0.03 and 0.06 times
     * timeFac; 100 gives "3 nm" and "6 nm", 50 gives "1.5 nm" and "3.0 nm", and from 100 up values
     * are truncated, so 150 gives "4 nm" and "9 nm".
     */
    void setLabels(int timeFac) {
    	
        if (timeFac < 100) {
        	labDistB.setText((0.03f * timeFac) + " nm");
        	labDistC.setText((0.06f * timeFac) + " nm");
        } else {
        	labDistB.setText((int)(0.03f * timeFac) + " nm");
        	labDistC.setText((int)(0.06f * timeFac) + " nm");
        }
    }

}
