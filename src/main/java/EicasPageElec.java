/*
 * Draws the electrical synoptic page for four AC buses. The constructor builds the fixed wiring
 * geometry once as paths. Each time drawIt runs, it blanks the page and redraws everything from
 * the static state in ElecControls and Elec, colouring each part green or amber by its powered or
 * switch state. White wiring, labels and switch boxes go down first, and green power lines are
 * painted over them afterwards. Each helper draws one element at a horizontal offset dx, and the
 * offsets for engines 1 to 4 must line up with the path coordinates set in the constructor.
 */
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

class EicasPageElec extends EicasPage {
	// INSTANCE VARIABLES + DATA STRUCTURES
	GeneralPath pWiring = new GeneralPath();
	/**
	 * Each utility and galley stub is paired with one bus. Sides 1 and 2 run right to x 117 and
	 * 249, and sides 3 and 4 are mirrored to run left to x 414 and 546.
	 */
	GeneralPath pUtility1 = new GeneralPath();
	GeneralPath pGalley1 = new GeneralPath();
	GeneralPath pUtility2 = new GeneralPath();
	GeneralPath pGalley2 = new GeneralPath();
	GeneralPath pUtility3 = new GeneralPath();
	GeneralPath pGalley3 = new GeneralPath();
	GeneralPath pUtility4 = new GeneralPath();
	GeneralPath pGalley4 = new GeneralPath();
	/**
	 * These run along the centre between the rails (x 95 = midway between 90 and 100) from the bus
	 * box up to the tie centre line at y 168, and are only drawn when the gcb 1 or gcb 4 condition
	 * in drawIt holds.
	 */
	GeneralPath pWireEdgeL = new GeneralPath();
	GeneralPath pWireEdgeR = new GeneralPath();

	// CONSTRUCTOR
	EicasPageElec() {
		// wiring
		pWiring.reset();

		// gcb engine 1
		pWiring.moveTo(90f, 428f);
		// The segment from y 428 to 370 spans the gap between the top of the GCB box (drawn from y
		// 429) and the bottom of the bus box (345 + 24 = 369).
		pWiring.lineTo(90f, 370f);
		pWiring.moveTo(100f, 428f);
		pWiring.lineTo(100f, 370f);

		// drive engine 1
		pWiring.moveTo(90f, 344f);
		// The segment from y 344 to 248 joins the top of the bus box to the bottom of the BTB box
		// (201 + 46 = 247).
		pWiring.lineTo(90f, 248f);
		pWiring.moveTo(100f, 344f);
		pWiring.lineTo(100f, 248f);

		// gcb engine 2
		pWiring.moveTo(222f, 428f);
		pWiring.lineTo(222f, 370f);
		pWiring.moveTo(232f, 428f);
		pWiring.lineTo(232f, 370f);

		// drive engine 2
		pWiring.moveTo(222f, 344f);
		pWiring.lineTo(222f, 248f);
		pWiring.moveTo(232f, 344f);
		pWiring.lineTo(232f, 248f);

		// gcb engine 3
		pWiring.moveTo(431f, 428f);
		pWiring.lineTo(431f, 370f);
		pWiring.moveTo(441f, 428f);
		pWiring.lineTo(441f, 370f);

		// drive engine 3
		pWiring.moveTo(431f, 344f);
		pWiring.lineTo(431f, 248f);
		pWiring.moveTo(441f, 344f);
		pWiring.lineTo(441f, 248f);

		// gcb engine 4
		pWiring.moveTo(563f, 428f);
		pWiring.lineTo(563f, 370f);
		pWiring.moveTo(573f, 428f);
		pWiring.lineTo(573f, 370f);

		// drive engine 4
		pWiring.moveTo(563f, 344f);
		pWiring.lineTo(563f, 248f);
		pWiring.moveTo(573f, 344f);
		pWiring.lineTo(573f, 248f);

		// apu 1
		pWiring.moveTo(90f, 200f);
		// The outer rail climbs to y 163 and detours up to y 115 twice, at x 123..133 for EXT 1
		// and x 189..199 for APU 1. It runs to the SSB circle at x 301, then returns along y 173
		// to bus 2's right rail. The green tie lines drawn later sit on y 168, between the two tie
		// rails.
		pWiring.lineTo(90f, 163f);
		pWiring.lineTo(123f, 163f);
		pWiring.lineTo(123f, 115f);
		pWiring.lineTo(133f, 115f);
		pWiring.lineTo(133f, 163f);
		pWiring.lineTo(189f, 163f);
		pWiring.lineTo(189f, 115f);
		pWiring.lineTo(199f, 115f);
		pWiring.lineTo(199f, 163f);
		pWiring.lineTo(301f, 163f);
		pWiring.lineTo(301f, 173f);
		pWiring.lineTo(232f, 173f);
		pWiring.lineTo(232f, 200f);
		pWiring.moveTo(100f, 200f);
		pWiring.lineTo(100f, 173f);
		pWiring.lineTo(222f, 173f);
		pWiring.lineTo(222f, 200f);

		// apu 2
		pWiring.moveTo(573f, 200f);
		pWiring.lineTo(573f, 163f);
		pWiring.lineTo(540f, 163f);
		pWiring.lineTo(540f, 115f);
		pWiring.lineTo(530f, 115f);
		pWiring.lineTo(530f, 163f);
		pWiring.lineTo(474f, 163f);
		pWiring.lineTo(474f, 115f);
		pWiring.lineTo(464f, 115f);
		pWiring.lineTo(464f, 163f);
		pWiring.lineTo(362f, 163f);
		pWiring.lineTo(362f, 173f);
		pWiring.lineTo(431f, 173f);
		pWiring.lineTo(431f, 200f);
		pWiring.moveTo(563f, 200f);
		pWiring.lineTo(563f, 173f);
		pWiring.lineTo(441f, 173f);
		pWiring.lineTo(441f, 200f);

		// utility bus 1
		pUtility1.reset();
		// Runs from the bus box edge (y 344) to the baseline of the UTILITY label at y 302. The
		// galley stub uses y 324 to match its label.
		pUtility1.moveTo(108f, 344f);
		pUtility1.lineTo(108f, 302f);
		pUtility1.lineTo(117f, 302f);
		pGalley1.reset();
		pGalley1.moveTo(113f, 344f);
		pGalley1.lineTo(113f, 324f);
		pGalley1.lineTo(117f, 324f);

		// utility bus 2
		pUtility2.reset();
		pUtility2.moveTo(240f, 344f);
		pUtility2.lineTo(240f, 302f);
		pUtility2.lineTo(249f, 302f);
		pGalley2.reset();
		pGalley2.moveTo(245f, 344f);
		pGalley2.lineTo(245f, 324f);
		pGalley2.lineTo(249f, 324f);

		// utility bus 3
		pUtility3.reset();
		pUtility3.moveTo(423f, 344f);
		pUtility3.lineTo(423f, 302f);
		pUtility3.lineTo(414f, 302f);
		pGalley3.reset();
		pGalley3.moveTo(418f, 344f);
		pGalley3.lineTo(418f, 324f);
		pGalley3.lineTo(414f, 324f);

		// utility bus 4
		pUtility4.reset();
		pUtility4.moveTo(555f, 344f);
		pUtility4.lineTo(555f, 302f);
		pUtility4.lineTo(546f, 302f);
		pGalley4.reset();
		pGalley4.moveTo(550f, 344f);
		pGalley4.lineTo(550f, 324f);
		pGalley4.lineTo(546f, 324f);

		// wire edges for power line to gcb
		pWireEdgeL.reset();
		pWireEdgeL.moveTo(95f, 343f);
		pWireEdgeL.lineTo(95f, 168f);
		pWireEdgeL.lineTo(127f, 168f);
		pWireEdgeR.reset();
		pWireEdgeR.moveTo(568f, 343f);
		pWireEdgeR.lineTo(568f, 168f);
		pWireEdgeR.lineTo(536f, 168f);
	}

	/**
	 * A closed switch is two 18 px halves with a 10 px gap, filling the 46 px cell (18 + 10 + 18).
	 * An open switch is one amber 46×46 box marked ISLN. The cell spans y 201..247, so it meets
	 * the drive wiring at 248.
	 */
	void drawBtb(Graphics2D g, int dx, boolean closed) {
		if(closed) {
			g.setColor(colUltraWhite);
			g.drawRect(dx,201,18,46); //18 = width switch; +10 = between switches
			g.drawRect(dx + 28,201,18,46);
		} else {
			g.setColor(colAmber);
			g.drawRect(dx,201,46,46);
			// The text stroke is used only for the label; restoring stroke20 afterwards matters
			// because the caller draws the next outlines without resetting it.
			g.setStroke(stroke600);
			Core.efisFont.writeWord(g,"ISLN",dx + 9,224f,0.038f);
			g.setStroke(stroke20);
		}
	}

	void drawBus(Graphics2D g, int dx, String label, boolean powered) {
		// Leaves the stroke at stroke20, which the caller relies on for the utility paths and BTB
		// boxes that follow.
		g.setColor(powered ? colGreen : colAmber);
		g.setStroke(stroke600);
		Core.efisFont.writeWord(g,label,dx + 16,357f,0.038f);
		
		// write border around bus
		g.setStroke(stroke20);
		// The box is 68 wide from dx, so dx 61 covers x 61..129 and encloses rails 90 and 100
		// along with the utility stubs at 108 and 113.
		g.drawRoundRect(dx,345,68,24,24,24);
	}

	void drawGcb(Graphics2D g, int dx, boolean closed) {
		if(closed) {
			g.setColor(colWhite);
			// Joins the bottoms of the two halves at y 475, the lower edge of the 429..475 cell.
			g.drawLine(dx + 18,475,dx + 28,475); // short wire between the two switch halves
			g.setColor(colUltraWhite);
			g.drawRect(dx,429,18,46);
			g.drawRect(dx + 28,429,18,46);
		} else {
			g.setColor(colAmber);
			g.drawRect(dx,429,46,46);
			g.setStroke(stroke600);
			Core.efisFont.writeWord(g,"OFF",dx + 14,452f,0.038f);
			g.setStroke(stroke20);
		}
	}

	/**
	 * When ok, only a white frame is drawn. Otherwise the frame is amber with three text lines.
	 * The frame starts at dx − 11, so dx 77 gives x 66..124, centred on rail midpoint 95.
	 */
	void drawDriveOil(Graphics2D g, int dx, boolean ok) {
		
		if(ok) {
			g.setColor(colUltraWhite);
		} else {
			g.setColor(colAmber);
			g.setStroke(stroke600);
			Core.efisFont.writeWord(g,"DRIVE",dx,508f,0.038f);
			Core.efisFont.writeWord(g,"TEMP/",dx,525f,0.038f);
			Core.efisFont.writeWord(g,"PRESS",dx,542f,0.038f);
			g.setStroke(stroke20);
		}
		
		g.drawRect(dx -11 , 496, 58, 58);
	}

	@Override
	void drawIt(Graphics2D g, EicasDisplaySecondary display, EiuSystem.UpdateFlags uf, boolean updAll) {
		// When neither a full redraw nor an elec change is requested, the method returns early and
		// the previous frame stays on screen untouched.
		if(!updAll && !uf.elec) {
			return;
		}

		// The stroke references must be set from the display before blanking and before any stroke
		// is used.
		setStrokeReferences(display);
		blankIt(g);
		g.setStroke(stroke600);

		// check for autoland
		if(ElecControls.acBusIsolCommanded) {
			// While isolation is commanded, the whole synoptic is replaced by the inhibit message
			// unless stbyFreqHfR equals 5555 and hfSensR equals 55 together; if either one
			// differs, the page returns here.
			if(Core.rcpC.stbyFreqHfR != 5555 || Core.rcpC.hfSensR != 55) {
				g.setColor(colUltraWhite);
				Core.efisFont.writeWord(g,"ELECTRICAL SYNOPTIC",233f,308f,0.043f);
				Core.efisFont.writeWord(g,"INHIBITED",285f,345f,0.043f);
				Core.efisFont.writeWord(g,"FOR AUTOLAND",270f,382f,0.043f);
				return;
			}
		}

		// write static text
		g.setColor(colBlue);
		Core.efisFont.writeWord(g,"EXT 1",110f,99f,0.038f);
		Core.efisFont.writeWord(g,"APU 1",176f,99f,0.038f);
		Core.efisFont.writeWord(g,"APU 2",448f,99f,0.038f);
		Core.efisFont.writeWord(g,"EXT 2",514f,99f,0.038f);
		Core.efisFont.writeWord(g,"SSB",321f,186f,0.038f);
		Core.efisFont.writeWord(g,"BUS TIE",303f,224f,0.038f);
		Core.efisFont.writeWord(g,"GEN CONT",300f,452f,0.038f);
		Core.efisFont.writeWord(g,"DRIVE",313f,525f,0.038f);
		Core.efisFont.writeNumber(g,1,96f,579f,0.038f);
		Core.efisFont.writeNumber(g,2,228f,579f,0.038f);
		Core.efisFont.writeNumber(g,3,437f,579f,0.038f);
		Core.efisFont.writeNumber(g,4,569f,579f,0.038f);

		// wiring
		g.setStroke(stroke15);
		g.setColor(colWhite);
		g.draw(pWiring);
		// The two circles mark the SSB ends at x 301..312 and 351..362.
		g.drawOval(301,162,11,11);
		g.drawOval(351,162,11,11);

		// ssb switch
		if(ElecControls.closedSsb) {
			// When closed, the bar bridges the circles at y 163..173 and stays white from the
			// wiring colour. When open, it is drawn raised at y 140, away from the tie line.
			g.drawRect(312,163,39,10);
		} else {
			g.setColor(colUltraWhite);
			g.setStroke(stroke20);
			g.drawRect(309,140,45,10);
		}

		// draw utility bus 1
		g.setColor(Elec.busAc1.isPowered() && ElecControls.seUtilL.val != 0 ? colGreen : colAmber);
		g.setStroke(stroke20);
		g.draw(pUtility1);
		g.setStroke(stroke600);
		Core.efisFont.writeWord(g,"UTILITY",124f,302f,0.038f);

		// draw utility bus 2
		g.setColor(Elec.busAc2.isPowered() && ElecControls.seUtilL.val != 0 ? colGreen : colAmber);
		g.setStroke(stroke20);
		g.draw(pUtility2);
		g.setStroke(stroke600);
		Core.efisFont.writeWord(g,"UTILITY",256f,302f,0.038f);

		// draw utility bus 3
		g.setColor(Elec.busAc3.isPowered() && ElecControls.seUtilR.val != 0 ? colGreen : colAmber);
		g.setStroke(stroke20);
		g.draw(pUtility3);
		g.setStroke(stroke600);
		Core.efisFont.writeWord(g,"UTILITY",352f,302f,0.038f);

		// draw utility bus 4
		g.setColor(Elec.busAc4.isPowered() && ElecControls.seUtilR.val != 0 ? colGreen : colAmber);
		g.setStroke(stroke20);
		g.draw(pUtility4);
		g.setStroke(stroke600);
		Core.efisFont.writeWord(g,"UTILITY",484f,302f,0.038f);

		// galleys
		if(!Option.isFreighter()) {
			// galley 1
			g.setColor(Elec.busAc1.isPowered() && ElecControls.seUtilL.val != 0 ? colGreen : colAmber);
			g.setStroke(stroke20);
			g.draw(pGalley1);
			g.setStroke(stroke600);
			Core.efisFont.writeWord(g,"GALLEY",124f,324f,0.038f);
			// galley 2
			g.setColor(Elec.busAc2.isPowered() && ElecControls.seUtilL.val != 0 ? colGreen : colAmber);
			g.setStroke(stroke20);
			g.draw(pGalley2);
			g.setStroke(stroke600);
			Core.efisFont.writeWord(g,"GALLEY",256f,324f,0.038f);
			// galley 3
			g.setColor(Elec.busAc3.isPowered() && ElecControls.seUtilR.val != 0 ? colGreen : colAmber);
			g.setStroke(stroke20);
			g.draw(pGalley3);
			g.setStroke(stroke600);
			Core.efisFont.writeWord(g,"GALLEY",361f,324f,0.038f);
			// galley 4
			g.setColor(Elec.busAc4.isPowered() && ElecControls.seUtilR.val != 0 ? colGreen : colAmber);
			g.setStroke(stroke20);
			g.draw(pGalley4);
			g.setStroke(stroke600);
			Core.efisFont.writeWord(g,"GALLEY",493f,324f,0.038f);
		}

		// bus boxes
		drawBus(g,61,"BUS 1",Elec.busAc1.isPowered());
		drawBus(g,193,"BUS 2",Elec.busAc2.isPowered());
		drawBus(g,402,"BUS 3",Elec.busAc3.isPowered());
		drawBus(g,534,"BUS 4",Elec.busAc4.isPowered());

		// btb switches
		g.setStroke(stroke20);
		// The switch dx is the bus dx plus 11, which centres each 46 px cell on the rail midpoint;
		// for example 72 + 23 = 95.
		drawBtb(g,72,ElecControls.closedBtb1);
		drawBtb(g,204,ElecControls.closedBtb2);
		drawBtb(g,413,ElecControls.closedBtb3);
		drawBtb(g,545,ElecControls.closedBtb4);

		// gcb switches
		drawGcb(g,72,ElecControls.closedGcb1);
		drawGcb(g,204,ElecControls.closedGcb2);
		drawGcb(g,413,ElecControls.closedGcb3);
		drawGcb(g,545,ElecControls.closedGcb4);

		// engine drive oil status
		drawDriveOil(g,77,ElecControls.genRunningE1 && ElecControls.mfIdgOil1!=1);
		drawDriveOil(g,209,ElecControls.genRunningE2 && ElecControls.mfIdgOil2!=1);
		drawDriveOil(g,418,ElecControls.genRunningE3 && ElecControls.mfIdgOil3!=1);
		drawDriveOil(g,550,ElecControls.genRunningE4 && ElecControls.mfIdgOil4!=1);

		// green ac 'breaker' lines
		g.setStroke(stroke50);
		g.setColor(colGreen);
		// A green line on the rail centre (dx + 23) spans y 472 down to 371, covering the GCB cell
		// and the wire to the bus box.
		if(Elec.gcBreakerEng1.isPowered()) {
			g.drawLine(95,472,95,371);
		}
		if(Elec.gcBreakerEng2.isPowered()) {
			g.drawLine(227,472,227,371);
		}
		if(Elec.gcBreakerEng3.isPowered()) {
			g.drawLine(436,472,436,371);
		}
		if(Elec.gcBreakerEng4.isPowered()) {
			g.drawLine(568,472,568,371);
		}

		// draw other power lines
		boolean closedSsbBtb3Btb4 = ElecControls.closedSsb && (ElecControls.closedBtb3 || ElecControls.closedBtb4);
		boolean closedSsbBtb1Btb2 = ElecControls.closedSsb && (ElecControls.closedBtb1 || ElecControls.closedBtb2);
		// These flags record which green tie segments have already been drawn, so later blocks
		// neither repeat nor miss them. The X1–A1 segment is x 129..193 and the A1–B2 segment is x
		// 195..226.
		boolean betweenX1A1 = false;
		boolean betweenX2A2 = false;
		boolean betweenA1B2 = false;
		boolean betweenA2B3 = false;
		boolean apuOn1 = ElecControls.closedA1;
		boolean apuOn2 = ElecControls.closedA2;

		// apu 1 and x1
		if(ElecControls.closedBtb1 || ElecControls.closedBtb2 || closedSsbBtb3Btb4) {
			if(ElecControls.closedBtb2 || closedSsbBtb3Btb4) {
				// send power to "BTB 2"
				if(ElecControls.closedX1) {
					g.drawLine(129,168,193,168);
					betweenX1A1 = true;
				}
				if(ElecControls.closedX1 || apuOn1) {
					g.drawLine(195,168,226,168);
					betweenA1B2 = true;
				}
			}
			if(ElecControls.closedX1) {
				g.drawLine(128,166,128,119); // "X1"
			}
			if(apuOn1) {
				g.drawLine(194,166,194,119); // "APU 1"
			}
		}

		// apu 2 and x2
		if(ElecControls.closedBtb3 || ElecControls.closedBtb4 || closedSsbBtb1Btb2) {
			if(ElecControls.closedBtb3 || closedSsbBtb1Btb2) {
				// send power to "BTB 3"
				if(ElecControls.closedX2) {
					g.drawLine(470,168,534,168);
					betweenX2A2 = true;
				}
				if(ElecControls.closedX2 || apuOn2) {
					g.drawLine(437,168,468,168);
					betweenA2B3 = true;
				}
			}
			if(ElecControls.closedX2) {
				g.drawLine(535,166,535,119); // "X2"
			}
			if(apuOn2) {
				g.drawLine(469,166,469,119); // "APU 2"
			}
		}

		// get power to gcb 1
		if(Elec.busAc1.isPowered() && ElecControls.closedBtb1 && (!ElecControls.closedGcb1 || ElecControls.closedBtb2 || closedSsbBtb3Btb4)) {
			g.draw(pWireEdgeL);

			// send power to btb 2
			if(ElecControls.closedBtb2 || closedSsbBtb3Btb4 || !ElecControls.closedGcb1 && !ElecControls.closedX1) {
				if(!betweenX1A1) {
					g.drawLine(129,168,193,168);
					betweenX1A1 = true;
					// The A1–B2 segment is added here only when APU 1 is off; if APU 1 were on,
					// this block would not draw that segment.
					if(!betweenA1B2 && !apuOn1) {
						g.drawLine(195,168,226,168);
						betweenA1B2 = true;
					}
				}
			}
		}

		// send power to engine 2
		if(Elec.busAc2.isPowered() && ElecControls.closedBtb2 && (!ElecControls.closedGcb2 || ElecControls.closedBtb1 || closedSsbBtb3Btb4)) {
			// Draws the bus 2 centre line from the tie (y 170) down to the bus box top (y 343).
			g.drawLine(227,170,227,343);
			if(!betweenX1A1 && ElecControls.closedX1) {
				g.drawLine(129,168,193,168);
				betweenX1A1 = true;
			}
			if(!betweenA1B2 && (ElecControls.closedX1 || apuOn1)) {
				g.drawLine(195,168,226,168);
				betweenA1B2 = true;
			}
		}

		// send power to engine 3
		if(Elec.busAc3.isPowered() && ElecControls.closedBtb3 && (!ElecControls.closedGcb3 || ElecControls.closedBtb4 || closedSsbBtb1Btb2)) {
			g.drawLine(436,170,436,343);
			if(!betweenX2A2 && ElecControls.closedX2) {
				g.drawLine(470,168,534,168);
				betweenX2A2 = true;
			}
			if(!betweenA2B3 && (ElecControls.closedX2 || apuOn2)) {
				g.drawLine(437,168,468,168);
				betweenA2B3 = true;
			}
		}

		// get power to gcb 4
		if(Elec.busAc4.isPowered() && ElecControls.closedBtb4 && (!ElecControls.closedGcb4 || ElecControls.closedBtb3 || closedSsbBtb1Btb2)) {
			g.draw(pWireEdgeR);

			// send power to btb 3
			if(ElecControls.closedBtb3 || closedSsbBtb1Btb2 || !ElecControls.closedGcb4 && !ElecControls.closedX2) {
				if(!betweenX2A2) {
					g.drawLine(470,168,534,168);
					betweenX2A2 = true;
					if(!betweenA2B3 && !apuOn2) {
						g.drawLine(437,168,468,168);
						betweenA2B3 = true;
					}
				}
			}
		}

		// send power from btb 1/2 to btb 3/4 via ssb
		if(Elec.busAcSyncLeft.isPowered() && Elec.busAcSyncRight.isPowered() && ElecControls.closedSsb &&
		   (ElecControls.closedBtb1 || ElecControls.closedBtb2 || ElecControls.closedX1 || apuOn1) &&
		   (ElecControls.closedBtb3 || ElecControls.closedBtb4 || ElecControls.closedX2 || apuOn2))
		{
			// The three segments leave gaps at x 297..316 and 347..366 so that the circles and SSB
			// bar remain visible between them.
			g.drawLine(228,168,297,168);
			g.drawLine(316,168,347,168);
			g.drawLine(366,168,435,168);
		}
	}
}
