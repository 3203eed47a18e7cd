/*
 * Draws an environmental-control synoptic page with three regions: cabin zone temperatures, two
 * outflow valve dials, and a pneumatic manifold diagram of isolation valves, packs, engine valves
 * and a green flow overlay. prepareHighSpeedData copies state from the CabinPress, BleedAir and
 * EngineAir objects into the nested helper objects and page fields, and it raises update flags
 * when a displayed value changes. Outflow angles are read on every call; the rest are read only
 * when the frameSkip countdown runs out. When anything on the manifold changes, calcFlow rebuilds
 * the shared pFlow path from the cached states. drawIt then repaints only the regions whose flags
 * are set, erasing each with a black rectangle first, so prepareHighSpeedData has to run before
 * each drawIt.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

class EicasPageEcs extends EicasPage {

/**
 * Outline paths built once in the constructor in page coordinates: the manifold ducts, the
 * freighter and passenger zone frames, and the outflow dial faces.
 */
GeneralPath pManifold = new GeneralPath();
GeneralPath pTempsFreighter = new GeneralPath();
GeneralPath pTempsPax = new GeneralPath();
GeneralPath pOutflow = new GeneralPath();
/**
 * Valve symbols in a local 50 by 50 box, shared by several Valve and Prsov objects and drawn after
 * translating to each valve's corner. The open shapes are two arcs that leave gaps where the duct
 * passes through. The closed shapes are a full circle with two bars across the duct direction.
 */
GeneralPath pFlowVert = new GeneralPath();
GeneralPath pFlowHori = new GeneralPath();
GeneralPath pClosedVert = new GeneralPath();
GeneralPath pClosedHori = new GeneralPath();
/**
 * Green flow overlay, emptied and refilled by calcFlow and by Prsov.pFlowStart; it holds only the
 * duct segments currently shown as carrying air.
 */
GeneralPath pFlow = new GeneralPath();

/**
 * Countdown that throttles the slower reads in prepareHighSpeedData. Each call reduces it by
 * Core.delta, and it is reloaded to 200 when it reaches zero or below; resetSkipper zeroes it so
 * the next call reads everything.
 */
int frameSkip;
/**
 * Cached displayed duct pressures, compared with BleedAir on each slow read so that ductUpdL and
 * ductUpdR are raised only on change.
 */
int ductPsiL, ductPsiR;
boolean waiL, waiR;
boolean extAirOn;
boolean anyPackControllerPowered;
boolean inhibEcsFlow;
/**
 * Cached BleedAir timers: timerVlvs decides when each valve symbol is blanked to an outline and
 * when the flow overlay is hidden, and the duct timers decide when the duct pressure numbers
 * appear.
 */
int timerDuctL, timerDuctR, timerVlvs;
/**
 * Per-call change flags: prepareHighSpeedData clears all of them at its start and drawIt reads
 * them, so each flag covers only the changes found in the latest call.
 */
boolean anyOutflowUpd, anyCpcsUpd, anyManifoldUpd, ductUpdL, ductUpdR;

/**
 * One outflow valve's displayed needle angle and auto/manual mode. mx is the left edge of the mode
 * text, and nx, 20 pixels to its right, is the needle pivot; this lines up with the dial centre in
 * pOutflow (477 plus 20 gives 497).
 */
class Outflow {
	int mx, nx;
	float angle;
	boolean manOutflowOn;
	boolean isModeVisible;
	CabinPress.OutflowValve eiuRef;
	Outflow(CabinPress.OutflowValve eiuValve, int x) {
		eiuRef = eiuValve;
		mx = x;
		nx = x + 20;
	}
	/**
	 * Copies the valve angle only when it moved by more than 0.005, so tiny changes do not force
	 * the dial region to repaint on every call.
	 */
	void setOutflowFromEiu() {
		if (Math.abs(angle - eiuRef.vlvDisp) > 0.005f) {
			angle = eiuRef.vlvDisp;
			anyOutflowUpd = true;
		}
	}
	/**
	 * A mode change raises anyOutflowUpd as well as anyCpcsUpd because the black fill for the mode
	 * area in drawIt also covers both dials, which then have to be redrawn.
	 */
	void setCpcsFromEiu() {
		if (manOutflowOn != eiuRef.manOutflowOn) {
			manOutflowOn = eiuRef.manOutflowOn;
			anyCpcsUpd = true;
			anyOutflowUpd = true;
		}
	}
	/**
	 * Relies on eicasTrans having been captured at the start of drawIt. The 24-pixel needle points
	 * straight up from the pivot at angle zero, and rotating by the negated angle turns it
	 * counterclockwise on screen for positive values; resetting to eicasTrans undoes both the
	 * translate and the rotate.
	 */
	void drawNeedle(Graphics2D g) {
		g.translate(nx, 133);
		g.rotate(-angle);
		g.drawLine(0,0, 0,-24);
		g.setTransform(eicasTrans);
	}
	/**
	 * MAN is drawn in amber and 4 pixels further right than AUTO, which is drawn in white.
	 */
	void drawMode(Graphics2D g) {
		if (manOutflowOn) {
			g.setColor(colAmber);
			Core.efisFont.writeWord(g, "MAN", mx+4, 177,.038f);
		} else {
			g.setColor(colUltraWhite);
			Core.efisFont.writeWord(g, "AUTO", mx, 177,.038f);
		}
	}
}
Outflow outflowL = new Outflow(CabinPress.outflowL, 477);
Outflow outflowR = new Outflow(CabinPress.outflowR, 559);

/**
 * Cached state of one pack: ix is the left edge of its 50-pixel circle, mode picks the A or B
 * letter, and hiFlo drives a separate HI FLOW caption with its own flag.
 */
class Pack {
	int ix;
	int mode;
	boolean inTransit;
	boolean open;
	boolean hiFlo;
	boolean hiFloUpd;
	BleedAir.Pack eiuPack;
	Pack(int x, BleedAir.Pack ep) {
		ix = x;
		eiuPack = ep;
	}
	/**
	 * A pack reported in transit is stored as not open, and open is compared only while the pack
	 * is not in transit, so changes to open during transit do not trigger a repaint. Any change
	 * raises anyManifoldUpd, which also recomputes the flow overlay.
	 */
	void setDataFromEiu() {
		if (mode != eiuPack.actMode || inTransit != eiuPack.inTransit || ( ! eiuPack.inTransit && open != eiuPack.open)) {
			mode = eiuPack.actMode;
			if (eiuPack.inTransit) {
				open = false;
				inTransit = true;
			} else {
				open = eiuPack.open;
				inTransit = false;
			}
			anyManifoldUpd = true;
		}
		if (hiFlo != eiuPack.hiFlow) {
			hiFlo = eiuPack.hiFlow;
			hiFloUpd = true;
		}
	}
	/**
	 * The status text appears only when the pack is not in transit and some pack controller is
	 * powered. It reads OFF when closed; otherwise it shows A when mode is 2 and B for any other
	 * mode. The closing translate returns the transform to where it was for the next pack.
	 */
	void drawPackCircle(Graphics2D g) {
		g.setStroke(stroke20);
		g.translate(ix, 290);
		g.setColor(colUltraWhite);
		g.drawOval(0,0, 50,50);
		if( ! inTransit && anyPackControllerPowered) {
			g.setStroke(stroke600);
			if( ! open) {
				Core.efisFont.writeWord(g, "OFF", 15,25,.038f);
			} else {
				Core.efisFont.writeWord(g, (mode==2) ? "A":"B", 25,25,.038f);
			}
		}
		g.translate(-ix, -290);
	}
	/**
	 * Erases and redraws its own 70 by 21 box above the circle whenever its flag or updAll is set;
	 * when hiFlo is false the box is left black.
	 */
	void drawPackHiFlow(Graphics2D g, boolean updAll) {
		if (hiFloUpd || updAll) {
			g.setColor(Color.BLACK);
			g.fillRect(ix-10, 246, 70, 21);
			if (hiFlo) {
				g.setColor(colUltraWhite);
				g.setStroke(stroke600);
				Core.efisFont.writeWord(g, "HI FLOW", ix-2, 257,.038f);
			}
		}
	}
}
Pack pack1 = new Pack(61, BleedAir.pack1);
Pack pack2 = new Pack(306, BleedAir.pack2);
Pack pack3 = new Pack(551, BleedAir.pack3);

/**
 * Cached state of one of the three isolation-type valves, with a blanking window given by
 * negBlankTimeRef and posBlankTimeRef.
 */
class Valve {
	int ix, iy;
	int posBlankTimeRef;
	int negBlankTimeRef;
	GeneralPath pOpen, pClosed;
	boolean open;
	boolean inTransit;
	BleedAir.IsoValve eiuIsoVlv;
	Valve(int x, int y, GeneralPath pO, GeneralPath pC, BleedAir.IsoValve isoVlv) {
		ix = x; iy = y;
		pOpen = pO;
		pClosed = pC;
		eiuIsoVlv = isoVlv;
	}
	/**
	 * A change in either field marks the manifold for repaint and flow recalculation.
	 */
	void setDataFromEiu() {
		if (open != eiuIsoVlv.open || inTransit != eiuIsoVlv.inTransit) {
			open = eiuIsoVlv.open;
			inTransit = eiuIsoVlv.inTransit;
			anyManifoldUpd = true;
		}
	}
	/**
	 * While timerVlvs lies strictly inside the blanking window, only a plain circle outline is
	 * drawn in the current colour. For isoL, whose window runs from -3 to 20, a timer of 0 gives
	 * the outline and 20 gives the full symbol. A valve in transit is shown amber with its open
	 * shape.
	 */
	void drawIt(Graphics2D g) {
		if (timerVlvs > negBlankTimeRef && timerVlvs < posBlankTimeRef) {
			g.drawOval(ix, iy, 50,50);
		} else {
			g.translate(ix, iy);
			g.setColor(inTransit?colAmber:colUltraWhite);
			g.draw((open || inTransit) ? pOpen : pClosed);
			g.translate(-ix, -iy);
		}
	}
}
Valve isoL = new Valve(183, 359, pFlowHori, pClosedVert, BleedAir.isoVlvL);
Valve isoR = new Valve(429, 359, pFlowHori, pClosedVert, BleedAir.isoVlvR);
Valve apu = new Valve(306, 419, pFlowVert, pClosedHori, BleedAir.isoVlvA);

/**
 * Cached state of one engine bleed valve: prsov, savReal and engPsi are snapshots of the asctu
 * values. From them the code derives open, reverse, inTransit and flowFromEng for calcFlow, while
 * fail and ext turn the symbol amber.
 */
class Prsov {
	int ix, iy;
	int posBlankTimeRef;
	int negBlankTimeRef;
	float prsov, savReal, engPsi;
	boolean open, reverse, naiOn;
	boolean inTransit;
	boolean flowFromEng;
	boolean fail;
	boolean ext;
	EngineAir.Asctu asctu;
	BleedAir.Nai nai;
	Prsov(int x, int y, EngineAir.Asctu asctuSrc, BleedAir.Nai naiSrc) {
		ix = x; iy = y;
		asctu = asctuSrc;
		nai = naiSrc;
	}
	/**
	 * Compares categories rather than raw values: fully open at 2000, closed at 0, the reverse
	 * case of -2000 with savReal 600, engPsi zero or at least 12, plus the anti-ice, overheat and
	 * external-air flags. A move between two intermediate positions, such as 900 to 1000, matches
	 * none of these and leaves the cached state untouched.
	 */
	void setDataFromEiu() {
		if (((prsov==2000f) != (asctu.prsovReal==2000f))
		|| ((prsov==0f) != (asctu.prsovReal==0f))
		|| (((prsov==-2000f && savReal==600f)) != (asctu.prsovReal==-2000f && asctu.savReal==600f))
		|| (naiOn != nai.open)
		|| ((engPsi==0f) != (asctu.engPsi==0f)) || ((engPsi>=12) != (asctu.engPsi>=12)) // for flowFromEng
		|| (fail != (asctu.seMfBleedOvht.val != 0))
		|| (ext != (asctu.prsovClosedByExtAir > 0f))) {
			prsov = asctu.prsovReal;
			savReal = asctu.savReal;
			engPsi = asctu.engPsi;
			naiOn = nai.open;
			fail = (asctu.seMfBleedOvht.val != 0);
			ext = (asctu.prsovClosedByExtAir > 0f);
			// Reverse applies at -2000 with either savReal at 600 or nacelle anti-ice open. The
			// valve is then shown open with flowFromEng forced false, and calcFlow treats the
			// engine as a user of manifold air.
			if (prsov==-2000f && (savReal==600f || naiOn)) {
				inTransit = false;
				open = true;
				reverse = true;
				flowFromEng = false;
			} else {
				flowFromEng = (engPsi>=12);
				if (prsov==2000f) {
					inTransit = false;
					open = true;
					reverse = false;
				} else if (prsov==0f) {
					inTransit = false;
					open = false;
					reverse = false;
				} else {
					inTransit = open;
					open = true;
					reverse = false;
				}
			}
			anyManifoldUpd = true;
		}
	}
	/**
	 * Sets its own stroke because the OFF text below leaves stroke600 in place for the next
	 * engine. External-air closure forces the OFF circle even when open is set.
	 */
	void drawIt(Graphics2D g) {
		g.setStroke(stroke20);
		if (timerVlvs > negBlankTimeRef && timerVlvs < posBlankTimeRef) {
			g.drawOval(ix, iy, 50,50);
		} else {
			g.translate(ix, iy);
			g.setColor((inTransit || fail || ext)?colAmber:colUltraWhite);
			if (open && !ext) {
				g.draw(pFlowVert);
			} else {
				g.drawOval(0,0, 50,50);
				g.setStroke(stroke600);
				Core.efisFont.writeWord(g, "OFF", 15,25,.038f);
			}
			g.translate(-ix, -iy);
		}
	}
	/**
	 * Appends the engine feed below the valve to the shared pFlow. It draws a line at the valve
	 * centre (ix plus 25, so x 86 for engine 1) from 621 up to 609, then a small upward-pointing
	 * triangle outline, then continues up to 590. calcFlow calls it only after resetting pFlow.
	 */
	void pFlowStart() {
		pFlow.moveTo(ix+25, 621);
		pFlow.lineTo(ix+25, 609);
		pFlow.lineTo(ix+21, 625);
		pFlow.lineTo(ix+29, 625);
		pFlow.lineTo(ix+25, 609);
		pFlow.lineTo(ix+25, 590);
	}
}
/**
 * Engines 1 and 2 feed the left side of the manifold and engines 3 and 4 the right side, as paired
 * in calcFlow.
 */
Prsov eng1 = new Prsov(61, 513, EngineAir.asctu1, BleedAir.nai1);
Prsov eng2 = new Prsov(207, 513, EngineAir.asctu2, BleedAir.nai2);
Prsov eng3 = new Prsov(405, 513, EngineAir.asctu3, BleedAir.nai3);
Prsov eng4 = new Prsov(551, 513, EngineAir.asctu4, BleedAir.nai4);

/**
 * The blanking windows differ per valve, so symbols drop to outlines at staggered timer values;
 * the flow overlay is hidden over -16 to 24, which spans all of these windows. Each path is reset
 * before it is built.
 */
EicasPageEcs() {
	eng1.posBlankTimeRef=12; eng2.posBlankTimeRef=10; eng3.posBlankTimeRef=10; eng4.posBlankTimeRef=12;
	isoL.posBlankTimeRef=20; isoR.posBlankTimeRef=22; apu.posBlankTimeRef=22;
	eng1.negBlankTimeRef=-11; eng2.negBlankTimeRef=-13; eng3.negBlankTimeRef=-13; eng4.negBlankTimeRef=-11;
	isoL.negBlankTimeRef=-3; isoR.negBlankTimeRef=-1; apu.negBlankTimeRef=-1;
	/* basic frames */
	pTempsFreighter.reset();
	// Freighter zone frames: each frame is an open rectangle whose top edge is split to leave room
	// for its label, with short bars and vertical dividers between neighbouring zones.
	pTempsFreighter.moveTo(39, 56);pTempsFreighter.lineTo(28, 56);pTempsFreighter.lineTo(28, 93);pTempsFreighter.lineTo(232, 93);pTempsFreighter.lineTo(232, 56);pTempsFreighter.lineTo(221, 56);
	pTempsFreighter.moveTo(85, 56);pTempsFreighter.lineTo(107, 56);
	pTempsFreighter.moveTo(96, 57);pTempsFreighter.lineTo(96, 92);
	pTempsFreighter.moveTo(153, 56);pTempsFreighter.lineTo(175, 56);
	pTempsFreighter.moveTo(164, 57);pTempsFreighter.lineTo(164, 92);
	
	pTempsFreighter.moveTo(90, 112);pTempsFreighter.lineTo(28, 112);pTempsFreighter.lineTo(28, 149);pTempsFreighter.lineTo(368, 149);pTempsFreighter.lineTo(368, 112);pTempsFreighter.lineTo(306, 112);
	pTempsFreighter.moveTo(136, 112);pTempsFreighter.lineTo(260, 112);
	pTempsFreighter.moveTo(198, 113);pTempsFreighter.lineTo(198, 148);
	
	pTempsFreighter.moveTo(73, 168);pTempsFreighter.lineTo(62, 168);pTempsFreighter.lineTo(62, 207);pTempsFreighter.lineTo(130, 207);pTempsFreighter.lineTo(130, 168);pTempsFreighter.lineTo(119, 168);
	pTempsFreighter.moveTo(277, 168);pTempsFreighter.lineTo(266, 168);pTempsFreighter.lineTo(266, 207);pTempsFreighter.lineTo(334, 207);pTempsFreighter.lineTo(334, 168);pTempsFreighter.lineTo(323, 168);

	pTempsPax.reset();
	pTempsPax.moveTo(39 , 56);pTempsPax.lineTo(28, 56);pTempsPax.lineTo(28, 93);pTempsPax.lineTo(164, 93);pTempsPax.lineTo(164, 56);pTempsPax.lineTo(153, 56);
	pTempsPax.moveTo(85 , 56);pTempsPax.lineTo(107, 56);
	pTempsPax.moveTo(96 , 57);pTempsPax.lineTo(96, 92);
	
	pTempsPax.moveTo(47 , 112);pTempsPax.lineTo(28, 112);pTempsPax.lineTo(28, 149);pTempsPax.lineTo(368, 149);pTempsPax.lineTo(368, 112);pTempsPax.lineTo(349, 112);
	pTempsPax.moveTo(77 , 112);pTempsPax.lineTo(115, 112);
	pTempsPax.moveTo(96 , 113);pTempsPax.lineTo(96, 148);
	
	pTempsPax.moveTo(145 , 112);pTempsPax.lineTo(183, 112);
	pTempsPax.moveTo(164 , 113);pTempsPax.lineTo(164, 148);
	
	pTempsPax.moveTo(213 , 112);pTempsPax.lineTo(251, 112);
	pTempsPax.moveTo(232 , 113);pTempsPax.lineTo(232, 148);
	
	pTempsPax.moveTo(281 , 112);pTempsPax.lineTo(319, 112);
	pTempsPax.moveTo(300 , 113);pTempsPax.lineTo(300, 148);

	pTempsPax.moveTo(73, 168);pTempsPax.lineTo(62, 168);pTempsPax.lineTo(62, 207);pTempsPax.lineTo(130, 207);pTempsPax.lineTo(130, 168);pTempsPax.lineTo(119, 168);
	pTempsPax.moveTo(209, 168);pTempsPax.lineTo(198, 168);pTempsPax.lineTo(198, 207);pTempsPax.lineTo(334, 207);pTempsPax.lineTo(334, 168);pTempsPax.lineTo(323, 168);
	pTempsPax.moveTo(255, 168);pTempsPax.lineTo(277, 168);
	pTempsPax.moveTo(266, 169);pTempsPax.lineTo(266, 206);

	// Two dial arcs centred at 497,133 and 579,133 with radius 27, open on their right side, plus
	// tick marks at the top, bottom and left of each.
	pOutflow.reset();
	pOutflow.append(new Arc2D.Float(470,106, 54,54, 61,238, 1), false);
	pOutflow.append(new Arc2D.Float(552,106, 54,54, 61,238, 1), false);
	pOutflow.moveTo(497,108); pOutflow.lineTo(497,113);
	pOutflow.moveTo(497,153); pOutflow.lineTo(497,158);
	pOutflow.moveTo(472,133); pOutflow.lineTo(477,133);
	pOutflow.moveTo(579,108); pOutflow.lineTo(579,113);
	pOutflow.moveTo(579,153); pOutflow.lineTo(579,158);
	pOutflow.moveTo(554,133); pOutflow.lineTo(559,133);
	
	// Left half of the duct network; the right half mirrors it about x 331 (81 and 581 sum to
	// 662). The small rectangle ends the left half and frames the left duct pressure number, which
	// drawIt erases with a black fill just inside it.
	pManifold.reset();
	pManifold.moveTo(326,341); pManifold.lineTo(326,379); pManifold.lineTo(234,379);
	pManifold.moveTo(182,379); pManifold.lineTo(91,379); pManifold.lineTo(91,341);
	
	pManifold.moveTo(81,341); pManifold.lineTo(81,435); pManifold.lineTo(61,435); pManifold.lineTo(56,440); pManifold.lineTo(61,445); pManifold.lineTo(81,445); pManifold.lineTo(81,512);
	pManifold.moveTo(91,512); pManifold.lineTo(91,474); pManifold.lineTo(227,474); pManifold.lineTo(227,512);
	pManifold.moveTo(237,512); pManifold.lineTo(237,464); pManifold.lineTo(91,464); pManifold.lineTo(91,389); pManifold.lineTo(182,389);
	pManifold.moveTo(234,389); pManifold.lineTo(326,389); pManifold.lineTo(326,419);
	
	pManifold.moveTo(81,564); pManifold.lineTo(81,593); pManifold.lineTo(81,609); pManifold.lineTo(76,629); pManifold.lineTo(96,629); pManifold.lineTo(91,609);
	pManifold.lineTo(91,593); pManifold.lineTo(111,593); pManifold.lineTo(116,588); pManifold.lineTo(111,583); pManifold.lineTo(91,583); pManifold.lineTo(91,564);
	pManifold.moveTo(237,564); pManifold.lineTo(237,593); pManifold.lineTo(237,609); pManifold.lineTo(242,629); pManifold.lineTo(222,629); pManifold.lineTo(227,609);
	pManifold.lineTo(227,593); pManifold.lineTo(207,593); pManifold.lineTo(202,588); pManifold.lineTo(207,583); pManifold.lineTo(227,583); pManifold.lineTo(227,564);
	pManifold.moveTo(56,384); pManifold.lineTo(80,384); pManifold.append(new Rectangle2D.Float(22,370, 33,28), false);

	pManifold.moveTo(336,341); pManifold.lineTo(336,379); pManifold.lineTo(428,379);
	pManifold.moveTo(480,379); pManifold.lineTo(571,379); pManifold.lineTo(571,341);
	
	pManifold.moveTo(581,341); pManifold.lineTo(581,435); pManifold.lineTo(601,435); pManifold.lineTo(606,440); pManifold.lineTo(601,445); pManifold.lineTo(581,445); pManifold.lineTo(581,512);
	pManifold.moveTo(571,512); pManifold.lineTo(571,474); pManifold.lineTo(435,474); pManifold.lineTo(435,512);
	pManifold.moveTo(425,512); pManifold.lineTo(425,464); pManifold.lineTo(571,464); pManifold.lineTo(571,389); pManifold.lineTo(480,389);
	pManifold.moveTo(428,389); pManifold.lineTo(336,389); pManifold.lineTo(336,419);
	
	pManifold.moveTo(581,564); pManifold.lineTo(581,593); pManifold.lineTo(581,609); pManifold.lineTo(586,629); pManifold.lineTo(566,629); pManifold.lineTo(571,609);
	pManifold.lineTo(571,593); pManifold.lineTo(551,593); pManifold.lineTo(546,588); pManifold.lineTo(551,583); pManifold.lineTo(571,583); pManifold.lineTo(571,564);
	pManifold.moveTo(425,564); pManifold.lineTo(425,593); pManifold.lineTo(425,609); pManifold.lineTo(420,629); pManifold.lineTo(440,629); pManifold.lineTo(435,609);
	pManifold.lineTo(435,593); pManifold.lineTo(455,593); pManifold.lineTo(460,588); pManifold.lineTo(455,583); pManifold.lineTo(435,583); pManifold.lineTo(435,564);
	pManifold.moveTo(606,384); pManifold.lineTo(582,384); pManifold.append(new Rectangle2D.Float(607,370, 33,28), false);
	
	// Each arc pair spans 156 degrees twice, leaving 24-degree gaps centred on the duct direction:
	// top and bottom for the vertical shape, left and right for the horizontal one.
	pFlowVert.reset();
	pFlowVert.append(new Arc2D.Float(0,0, 50,50, 102,156, 1), false);
	pFlowVert.append(new Arc2D.Float(0,0, 50,50, -78,156, 1), false);
	
	pFlowHori.reset();
	pFlowHori.append(new Arc2D.Float(0,0, 50,50, 12,156, 1), false);
	pFlowHori.append(new Arc2D.Float(0,0, 50,50, 192,156, 1), false);
	
	pClosedVert.reset();
	pClosedVert.append(new Arc2D.Float(0,0, 50,50, 0,360, 1), false);
	pClosedVert.moveTo(20,2); pClosedVert.lineTo(20,48);
	pClosedVert.moveTo(30,2); pClosedVert.lineTo(30,48);
	
	pClosedHori.reset();
	pClosedHori.append(new Arc2D.Float(0,0, 50,50, 0,360, 1), false);
	pClosedHori.moveTo(2,20); pClosedHori.lineTo(48,20);
	pClosedHori.moveTo(2,30); pClosedHori.lineTo(48,30);
}

/**
 * Rebuilds the green overlay from the cached states. engUpstrmN means engine N is pushing air into
 * the manifold, and ductOkC, ductOkL and ductOkR say whether the centre, left and right ducts have
 * any source. The Job flags say whether air from a side has somewhere to go, counting open packs,
 * wing anti-ice and engines in reverse. Segments are then added one at a time, each guarded by a
 * source on one side and a user on the other.
 */
void calcFlow() {
	pFlow.reset();
	// With flow inhibited the method returns right after the reset, so the overlay stays empty and
	// drawIt paints no green lines.
	if (inhibEcsFlow) return;
	// An engine counts as feeding only when its valve is fully open, forward, not in transit and
	// has engine pressure of at least 12.
	boolean engUpstrm1 = (eng1.open && ! eng1.reverse && eng1.flowFromEng && ! eng1.inTransit);
	boolean engUpstrm2 = (eng2.open && ! eng2.reverse && eng2.flowFromEng && ! eng2.inTransit);
	boolean engUpstrm3 = (eng3.open && ! eng3.reverse && eng3.flowFromEng && ! eng3.inTransit);
	boolean engUpstrm4 = (eng4.open && ! eng4.reverse && eng4.flowFromEng && ! eng4.inTransit);
	boolean ductOkC = apu.open || extAirOn || (isoL.open && (engUpstrm1 || engUpstrm2)) || (isoR.open && (engUpstrm3 || engUpstrm4));
	boolean ductOkL = (isoL.open && ductOkC) || engUpstrm1 || engUpstrm2;
	boolean ductOkR = (isoR.open && ductOkC) || engUpstrm3 || engUpstrm4;
	// Left air has somewhere to go through the centre if isoL is open and pack 2 takes it, or if
	// isoR is also open and something on the right uses it.
	boolean left2ctrRiJob = isoL.open && (pack2.open || (isoR.open && (pack3.open || waiR || eng3.reverse || eng4.reverse)));
	boolean right2ctrLeJob = isoR.open && (pack2.open || (isoL.open && (pack1.open || waiL || eng1.reverse || eng2.reverse)));
	boolean engJobL = waiL || pack1.open || left2ctrRiJob;
	boolean engJobR = waiR || pack3.open || right2ctrLeJob;
	// Centre air reaches the left duct through isoL when the APU valve or external air supplies
	// the centre, or when the right engines feed it through an open isoR.
	boolean ctr2ductL = isoL.open && (apu.open || extAirOn || (isoR.open && (engUpstrm3 || engUpstrm4)));
	boolean ctr2ductR = isoR.open && (apu.open || extAirOn || (isoL.open && (engUpstrm1 || engUpstrm2)));
	
	// An engine also starts its feed line when it supplies its own nacelle anti-ice, and a
	// neighbour in reverse counts as a user for the other engine on that side.
	if ((engUpstrm1 && (engJobL || eng2.reverse)) || (eng1.naiOn && eng1.flowFromEng)) eng1.pFlowStart();
	if ((engUpstrm2 && (engJobL || eng1.reverse)) || (eng2.naiOn && eng2.flowFromEng)) eng2.pFlowStart();
	if ((engUpstrm3 && (engJobR || eng4.reverse)) || (eng3.naiOn && eng3.flowFromEng)) eng3.pFlowStart();
	if ((engUpstrm4 && (engJobR || eng3.reverse)) || (eng4.naiOn && eng4.flowFromEng)) eng4.pFlowStart();
	
	// nacelle anti-ice taps
	if (eng1.naiOn && (eng1.flowFromEng || (eng1.reverse && ductOkL))) { pFlow.moveTo(88,588); pFlow.lineTo(110,588); }
	if (eng2.naiOn && (eng2.flowFromEng || (eng2.reverse && ductOkL))) { pFlow.moveTo(230,588); pFlow.lineTo(208,588); }
	if (eng3.naiOn && (eng3.flowFromEng || (eng3.reverse && ductOkR))) { pFlow.moveTo(432,588); pFlow.lineTo(454,588); }
	if (eng4.naiOn && (eng4.flowFromEng || (eng4.reverse && ductOkR))) { pFlow.moveTo(574,588); pFlow.lineTo(552,588); }
	
	// engine PRSOV to manifold
	if ((engUpstrm1 && (engJobL || eng2.reverse)) || (eng1.reverse && ductOkL)) { pFlow.moveTo(86,586); pFlow.lineTo(86,471); }
	if ((engUpstrm2 && (engJobL || eng1.reverse)) || (eng2.reverse && ductOkL)) { pFlow.moveTo(232,586); pFlow.lineTo(232,469); pFlow.lineTo(88,469); }
	if ((engUpstrm3 && (engJobR || eng4.reverse)) || (eng3.reverse && ductOkR)) { pFlow.moveTo(430,586); pFlow.lineTo(430,469); pFlow.lineTo(574,469); }
	if ((engUpstrm4 && (engJobR || eng3.reverse)) || (eng4.reverse && ductOkR)) { pFlow.moveTo(576,586); pFlow.lineTo(576,471); }
	
	// manifold to wing anti-ice junction
	if (((engUpstrm1 || engUpstrm2) && engJobL)
	|| ((eng1.reverse || eng2.reverse) && ctr2ductL)) { pFlow.moveTo(86,467); pFlow.lineTo(86,442); }
	if (((engUpstrm3 || engUpstrm4) && engJobR)
	|| ((eng3.reverse || eng4.reverse) && ctr2ductR)) { pFlow.moveTo(576,467); pFlow.lineTo(576,442); }
	
	// wing anti-ice taps
	if (waiL && ductOkL) { pFlow.moveTo(62,440); pFlow.lineTo(84,440); }
	if (waiR && ductOkR) { pFlow.moveTo(578,440); pFlow.lineTo(600,440); }
	
	// wing anti-ice junction up to pack duct
	if (((engUpstrm1 || engUpstrm2) && (pack1.open || left2ctrRiJob))
	|| ((eng1.reverse || eng2.reverse || waiL) && ctr2ductL)) { pFlow.moveTo(86,438); pFlow.lineTo(86,386); }
	if (((engUpstrm3 || engUpstrm4) && (pack3.open || right2ctrLeJob))
	|| ((eng3.reverse || eng4.reverse || waiR) && ctr2ductR)) { pFlow.moveTo(576,438); pFlow.lineTo(576,386); }
	
	// pack down to outlet
	if (pack1.open && ductOkL) { pFlow.moveTo(86,344); pFlow.lineTo(86,382); }
	if (pack3.open && ductOkR) { pFlow.moveTo(576,344); pFlow.lineTo(576,382); }
	
	// left to/from ctr
	if (isoL.open && (((engUpstrm1 || engUpstrm2) && left2ctrRiJob)
	                  || ((waiL || pack1.open || eng1.reverse || eng2.reverse) && (apu.open || extAirOn || ((engUpstrm3 || engUpstrm4) && isoR.open)))
	                 )) { pFlow.moveTo(88,384); pFlow.lineTo(329,384); }
	// ctr to/from right
	if (isoR.open && (((engUpstrm3 || engUpstrm4) && right2ctrLeJob)
	                  || ((waiR || pack3.open || eng3.reverse || eng4.reverse) && (apu.open || extAirOn || ((engUpstrm1 || engUpstrm2) && isoL.open)))
	                 )) { pFlow.moveTo(574,384); pFlow.lineTo(333,384); }
	
	// from ctr to pack2
	if (ductOkC && pack2.open) { pFlow.moveTo(331,344); pFlow.lineTo(331,382); }
	
	// APU into ctr duct
	if (apu.open && (pack2.open
	                 || (isoL.open && (pack1.open || waiL || eng1.reverse || eng2.reverse))
	                 || (isoR.open && (pack3.open || waiR || eng3.reverse || eng4.reverse))
	                )) { pFlow.moveTo(331,466); pFlow.lineTo(331,386); }
}

@Override
void resetSkipper() {
	// Zeroing the countdown makes the next prepareHighSpeedData do the full slow read.
	frameSkip=0;
}

@Override
void prepareHighSpeedData() {
	// All flags are cleared first so that drawIt sees only the changes found in this call.
	anyManifoldUpd=anyOutflowUpd=ductUpdL=ductUpdR=pack1.hiFloUpd=pack2.hiFloUpd=pack3.hiFloUpd=anyCpcsUpd=false;
	outflowL.setOutflowFromEiu();
	outflowR.setOutflowFromEiu();
	// Example: with Core.delta at 50 on every call, a reading call reloads 200, the next four
	// calls count down to 0, and the one after reads again, so the slow block runs on every fifth
	// call.
	if (frameSkip > 0) frameSkip -= Core.delta;
	else {
		frameSkip = 200;
		outflowL.setCpcsFromEiu();
		outflowR.setCpcsFromEiu();
		pack1.setDataFromEiu();
		pack2.setDataFromEiu();
		pack3.setDataFromEiu();
		isoL.setDataFromEiu();
		isoR.setDataFromEiu();
		apu.setDataFromEiu();
		eng1.setDataFromEiu();
		eng2.setDataFromEiu();
		eng3.setDataFromEiu();
		eng4.setDataFromEiu();
		
		if (anyPackControllerPowered != BleedAir.anyPackControllerPowered) { anyPackControllerPowered = BleedAir.anyPackControllerPowered; anyManifoldUpd=true; }
		if (waiL != BleedAir.wai.hotL) { waiL = BleedAir.wai.hotL; anyManifoldUpd = true; }
		if (waiR != BleedAir.wai.hotR) { waiR = BleedAir.wai.hotR; anyManifoldUpd = true; }
		if (extAirOn != BleedAir.trueExtBleedOn) { extAirOn = BleedAir.trueExtBleedOn; anyManifoldUpd = true; }
		if (inhibEcsFlow != BleedAir.inhibEcsFlow) { inhibEcsFlow = BleedAir.inhibEcsFlow; anyManifoldUpd = true; }
		if (ductPsiL != BleedAir.ductL.dispPsi) { ductPsiL = BleedAir.ductL.dispPsi; ductUpdL = true; }
		if (ductPsiR != BleedAir.ductR.dispPsi) { ductPsiR = BleedAir.ductR.dispPsi; ductUpdR = true; }
		if (timerVlvs != BleedAir.snptcTimerVlvs) { timerVlvs = BleedAir.snptcTimerVlvs; anyManifoldUpd = true; }
		// A change in either duct timer flags both duct numbers, because each number's visibility
		// test looks at both timers.
		if (timerDuctL != BleedAir.snptcTimerDuctL || timerDuctR != BleedAir.snptcTimerDuctR) { timerDuctL = BleedAir.snptcTimerDuctL; timerDuctR = BleedAir.snptcTimerDuctR; ductUpdL = true; ductUpdR = true; }
		// A manifold repaint clears the area under both duct pressure boxes, so both numbers are
		// flagged for redraw. The flow overlay is rebuilt here, before drawIt uses it.
		if (anyManifoldUpd) { ductUpdL = true; ductUpdR = true; calcFlow(); }
	}
}

@Override
void drawIt(Graphics2D g, EicasDisplaySecondary display, EiuSystem.UpdateFlags uf, boolean updAll) {
// Skips all drawing when nothing changed and no full redraw is asked for. eicasTrans is captured
// before any needle is drawn because drawNeedle restores the transform to it.
if (updAll || uf.ecsTemperature || anyOutflowUpd || anyManifoldUpd || ductUpdL || ductUpdR || pack1.hiFloUpd || pack2.hiFloUpd || pack3.hiFloUpd) {
	setStrokeReferences(display);
	eicasTrans = g.getTransform();
	/*********** pressurization outflow ***********/
	if (updAll || anyCpcsUpd) {
		// Antialiasing is switched off only for the black erase fills and back on for text and
		// lines. When updAll is set, a strip between the temperature and manifold regions is also
		// cleared.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setColor(Color.BLACK);
		g.fillRect(405,0, 257,230);
		if (updAll) g.fillRect(0,227 , 662,41);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g.setStroke(stroke600);
		g.setColor(colBlue);		
		Core.efisFont.writeWord(g, "OUTFLOW VALVES", 478,70, .038f);
		Core.efisFont.writeWord(g, "L", 497,90, .038f);
		Core.efisFont.writeWord(g, "R", 579,90, .038f);
		Core.efisFont.writeWord(g, "OP", 528,105, .038f);
		Core.efisFont.writeWord(g, "CL", 528,161, .038f);
		
		outflowL.drawMode(g);
		outflowR.drawMode(g);
	}
	if (updAll || anyOutflowUpd) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setColor(Color.BLACK);
		// The old needle is removed by clearing each dial area, so the dial face is redrawn before
		// the new needle.
		g.fillRect(463,99, 55,68);
		g.fillRect(545,99, 55,68);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		g.setStroke(stroke25);
		g.setColor(colWhite);
		g.draw(pOutflow);
		
		g.setColor(colUltraWhite);
		outflowL.drawNeedle(g);
		outflowR.drawNeedle(g);
	}
	/*********** temperature ***********/
	if (updAll || uf.ecsTemperature) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setColor(Color.BLACK);
		g.fillRect(0,0, 410,230);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// The flight deck target and the lower deck forward cargo actual need both eaContAc and
		// eaContDc powered; the flight deck and upper deck actuals also appear when only a pack
		// controller is powered.
		if (CabinTemp.eaContAc.isPowered && CabinTemp.eaContDc.isPowered) {
			g.setStroke(stroke600);
			g.setColor(colMagenta);
			// targets
			if ( ! CabinTemp.zone[CabinTemp.zoneFd].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneFd), 48, 80, .038f);
			g.setStroke(stroke500);
			// lower deck forward cargo actual
			g.setColor(colUltraWhite);
			Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneLoDkCgoFwd), 120,192, .05f);
		}
		// flight deck and upper deck actuals
		if ((CabinTemp.eaContAc.isPowered && CabinTemp.eaContDc.isPowered) || BleedAir.anyPackControllerPowered) {
			g.setStroke(stroke500);
			g.setColor(colUltraWhite);
			Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneFd), 86,78, .05f);
			Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneUd), 154,78, .05f);
		}
		// zone labels
		g.setStroke(stroke600);
		g.setColor(colBlue);
		if (Option.isFreighter()) {
			Core.efisFont.writeWord(g, "F/D", 53,56, .038f);
			Core.efisFont.writeWord(g, "U/D", 121,56, .038f);
			Core.efisFont.writeWord(g, "C/R", 189,56, .038f);
			
			Core.efisFont.writeWord(g, "FWD", 104,112, .038f);
			Core.efisFont.writeWord(g, "AFT", 274,112, .038f);
	
			Core.efisFont.writeWord(g, "FWD", 87,168, .038f);
			Core.efisFont.writeWord(g, "AFT", 291,168, .038f);
			
			Core.efisFont.writeWord(g, (Option.ecsFahrenheit?"TEMP oF":"TEMP oC"), 269,62, .038f);
			g.setStroke(stroke25);
			g.drawLine(266, 73, 327, 73);
		
			// target temps
			g.setStroke(stroke600);
			g.setColor(colMagenta);
			// Since && binds tighter than ||, the U/D and C/R targets show when any pack is on, or
			// when neither pack controller A nor B is powered.
			if (BleedAir.anyPackOn || ! BleedAir.eaPackContA.isPowered && ! BleedAir.eaPackContB.isPowered) {
				if ( ! CabinTemp.zone[CabinTemp.zoneUd].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneUd), 117,80, .038f);
				if ( ! CabinTemp.zone[CabinTemp.zoneCr].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneCr), 185,80, .038f);
			}
			if (CabinTemp.trimAirActive) {
				if ( ! CabinTemp.zone[CabinTemp.zoneMnDkCgoFwd].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneMnDkCgoFwd), 99,136, .038f);
				if ( ! CabinTemp.zone[CabinTemp.zoneMnDkCgoAft].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneMnDkCgoAft), 269,136, .038f);
				if (BleedAir.cargoAirFlow != 0) {
					// Lower deck cargo targets depend on seCargoFlowNonpax: values 1 and 5
					// suppress the forward one, 2 and 4 the aft one, and zero cargo air flow
					// suppresses both.
					if (BleedAir.seCargoFlowNonpax.val != 1 && BleedAir.seCargoFlowNonpax.val != 5 && ! CabinTemp.zone[CabinTemp.zoneLoDkCgoFwd].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneLoDkCgoFwd), 82,194, .038f);
					if (BleedAir.seCargoFlowNonpax.val != 2 && BleedAir.seCargoFlowNonpax.val != 4 && ! CabinTemp.zone[CabinTemp.zoneLoDkCgoAft].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneLoDkCgoAft), 286,194, .038f);
				}
			}
			//current temperatures (shown when powered)
			if ((CabinTemp.eaContAc.isPowered && CabinTemp.eaContDc.isPowered) || BleedAir.anyPackControllerPowered) {
				g.setStroke(stroke500);
				g.setColor(colUltraWhite);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneCr), 222,78, .05f);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneMnDkCgoFwd), 137,134, .05f);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneMnDkCgoAft), 307,134, .05f);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneLoDkCgoAft), 324,192, .05f);
			}
			// zone frames
			g.setStroke(stroke15);
			g.setColor(colWhite);
			g.draw(pTempsFreighter);
			
		} else {
			//target labels
			Core.efisFont.writeWord(g, "MASTER", 222,80, .038f);
			Core.efisFont.writeWord(g, "F/D", 53,56, .038f);
			Core.efisFont.writeWord(g, "U/D", 121,56, .038f);
	
			Core.efisFont.writeWord(g, "A", 61,112, .038f);
			Core.efisFont.writeWord(g, "B", 129,112, .038f);
			Core.efisFont.writeWord(g, "C", 197,112, .038f);
			Core.efisFont.writeWord(g, "D", 265,112, .038f);
			Core.efisFont.writeWord(g, "E", 333,112, .038f);
			
			Core.efisFont.writeWord(g, "FWD", 87,168, .038f);
			Core.efisFont.writeWord(g, "AFT", 223,168, .038f);
			Core.efisFont.writeWord(g, "BULK", 286,168, .038f);
	
			Core.efisFont.writeWord(g, (Option.ecsFahrenheit?"TEMP oF":"TEMP oC"), 240,46, .038f);
			g.setStroke(stroke25);
			g.drawLine(237, 57, 298, 57);
			
			// target temps
			g.setColor(colMagenta);
			g.setStroke(stroke600);
			// Every passenger-layout target sits inside this trimAirActive test. The upper deck
			// and zones A to E also need a pack on or no pack controller powered.
			if (CabinTemp.trimAirActive) {
			if (BleedAir.anyPackOn || ! BleedAir.anyPackControllerPowered) {
				if ( ! CabinTemp.zone[CabinTemp.zoneUd].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneUd), 117,80, .038f);
				if ( ! CabinTemp.zone[CabinTemp.zoneA].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneA), 48,136, .038f);
				if ( ! CabinTemp.zone[CabinTemp.zoneB].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneB), 116,136, .038f);
				if ( ! CabinTemp.zone[CabinTemp.zoneC].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneC), 184,136, .038f);
				if ( ! CabinTemp.zone[CabinTemp.zoneD].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneD), 252,136, .038f);
				if ( ! CabinTemp.zone[CabinTemp.zoneE].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneE), 320,136, .038f);
			}
			// Variant 0 also shows the lower deck forward target and filters by seCargoFlowNonpax;
			// other variants show only the aft and bulk targets whenever cargo air flows.
			if (Option.variant == 0) {
				if (BleedAir.cargoAirFlow != 0) {
					if (BleedAir.seCargoFlowNonpax.val != 1 && BleedAir.seCargoFlowNonpax.val != 5 && ! CabinTemp.zone[CabinTemp.zoneLoDkCgoFwd].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneLoDkCgoFwd), 82,194, .038f);
					if (BleedAir.seCargoFlowNonpax.val != 2 && BleedAir.seCargoFlowNonpax.val != 4) {
						if ( ! CabinTemp.zone[CabinTemp.zoneLoDkCgoAft].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneLoDkCgoAft), 218,194, .038f);
						if ( ! CabinTemp.zone[CabinTemp.zoneBulk].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneBulk), 286,194, .038f);
					}
				}
			} else if (BleedAir.cargoAirFlow != 0) {
				if ( ! CabinTemp.zone[CabinTemp.zoneLoDkCgoAft].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneLoDkCgoAft), 218,194, .038f);
				if ( ! CabinTemp.zone[CabinTemp.zoneBulk].manual) Core.efisFont.writeNumber(g, CabinTemp.getDisplayTarg(CabinTemp.zoneBulk), 286,194, .038f);
			}
			}
			g.setStroke(stroke500);
			// The master value is written while the colour is still magenta, so it appears as a
			// target. The colour is switched to white after it on both branches, so the actuals
			// below are white.
			if (CabinTemp.eaContAc.isPowered && CabinTemp.eaContDc.isPowered) {
				//master
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayMaster(), 303,78, .05f);
				
				// lower deck aft and bulk actuals
				g.setColor(colUltraWhite);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneLoDkCgoAft), 256,192, .05f);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneBulk), 324,192, .05f);
			} else {
				g.setColor(colUltraWhite);
			}
			//current temperatures
			if ((CabinTemp.eaContAc.isPowered && CabinTemp.eaContDc.isPowered) || BleedAir.anyPackControllerPowered) {
				// current row 2 actual: passenger
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneA), 86,134, .05f);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneB), 154,134, .05f);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneC), 222,134, .05f);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneD), 290,134, .05f);
				Core.efisFont.writeNumber(g, CabinTemp.getDisplayAct(CabinTemp.zoneE), 358,134, .05f);
			}
			// master box and zone frames
			g.setStroke(stroke25);
			// Box around the master value, drawn in the current white before the frames switch to
			// colWhite.
			g.drawRect(281,66, 31,25);
			g.setStroke(stroke15);
			g.setColor(colWhite);
			g.draw(pTempsPax);
		}
	}
	/*********** pneumatic system synoptic page ***********/
	if (updAll || anyManifoldUpd) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setColor(Color.BLACK);
		// Erases the whole lower area from y 266 down, which also covers the duct pressure boxes;
		// this is why prepareHighSpeedData flags both duct numbers with any manifold change.
		g.fillRect(0,266, 662,419);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g.setStroke(stroke600);
		g.setColor(colBlue);
		Core.efisFont.writeNumber(g, 1, 86,643, .038f);
		Core.efisFont.writeNumber(g, 2, 232,643, .038f);
		Core.efisFont.writeNumber(g, 3, 430,643, .038f);
		Core.efisFont.writeNumber(g, 4, 576,643, .038f);
		Core.efisFont.writeWord(g, "PACK CONTROL", 157,315, .038f);
		Core.efisFont.writeWord(g, "PACK CONTROL", 403,315, .038f);
		Core.efisFont.writeNumber(g, 1, 86,275, .038f);
		Core.efisFont.writeNumber(g, 2, 331,275, .038f);
		Core.efisFont.writeNumber(g, 3, 576,275, .038f);
		Core.efisFont.writeWord(g, "APU", 322,487, .038f);
		Core.efisFont.writeWord(g, "DUCT", 26,340, .038f);
		Core.efisFont.writeWord(g, "PSI", 31,357, .038f);
		Core.efisFont.writeWord(g, "DUCT", 611,340, .038f);
		Core.efisFont.writeWord(g, "PSI", 616,357, .038f);
		Core.efisFont.writeWord(g, "WING", 26,431, .038f);
		Core.efisFont.writeWord(g, "TAI", 31,448, .038f);
		Core.efisFont.writeWord(g, "WING", 611,431, .038f);
		Core.efisFont.writeWord(g, "TAI", 616,448, .038f);
		Core.efisFont.writeWord(g, "NAC", 151,579, .038f);
		Core.efisFont.writeWord(g, "TAI", 151,596, .038f);
		Core.efisFont.writeWord(g, "NAC", 495,579, .038f);
		Core.efisFont.writeWord(g, "TAI", 495,596, .038f);
		Core.efisFont.writeWord(g, "ENG", 151,643, .038f);
		Core.efisFont.writeWord(g, "ENG", 495,643, .038f);

		g.setStroke(stroke600);
		// EXT AIR appears only while external air is on and flow is not inhibited.
		if (extAirOn && ! inhibEcsFlow) {
			g.setColor(colGreen);
			Core.efisFont.writeWord(g, "EXT", 295,365, .038f);
			Core.efisFont.writeWord(g, "AIR", 348,365, .038f);
		}
		g.setStroke(stroke15);
		g.setColor(colWhite);
		g.draw(pManifold);

		// Valve objects draw with the stroke20 set here; Prsov sets stroke20 itself because its
		// OFF text switches the stroke.
		g.setStroke(stroke20);
		isoL.drawIt(g);
		isoR.drawIt(g);
		apu.drawIt(g);
		pack1.drawPackCircle(g);
		pack2.drawPackCircle(g);
		pack3.drawPackCircle(g);
		eng1.drawIt(g);
		eng2.drawIt(g);
		eng3.drawIt(g);
		eng4.drawIt(g);
		
		// The overlay is shown only outside -16 to 24, a range that covers every valve's blanking
		// window, so green lines are never drawn while a valve shows only its outline.
		if (timerVlvs < -16 || timerVlvs > 24) {
			g.setStroke(stroke50);
			g.setColor(colGreen);
			g.draw(pFlow);
		}
	}
	pack1.drawPackHiFlow(g, updAll);
	pack2.drawPackHiFlow(g, updAll);
	pack3.drawPackHiFlow(g, updAll);
	
	if (ductUpdL || updAll) {
		g.setColor(Color.BLACK);
		g.fillRect(24,372, 28,24);
		// Because && binds before ||, the left number shows when timerDuctL is above 13, or when
		// timerDuctR is above 9 but not above 13. For example, timerDuctL 5 with timerDuctR 11
		// shows it. Values below 12 are amber.
		if (timerDuctL > 13 || timerDuctR > 9 && timerDuctR <= 13) {
			g.setColor((ductPsiL < 12)?colAmber:colUltraWhite);
			g.setStroke(stroke500);
			Core.efisFont.writeNumber(g, ductPsiL, 44,384, .05f);
		}
	}

	if (ductUpdR || updAll) {
		g.setColor(Color.BLACK);
		g.fillRect(609,372, 28,24);
		// Mirrors the left number with the two timers swapped.
		if (timerDuctR > 13 || timerDuctL > 9 && timerDuctL <= 13) {
			g.setColor((ductPsiR < 12)?colAmber:colUltraWhite);
			g.setStroke(stroke500);
			Core.efisFont.writeNumber(g, ductPsiR, 630,384, .05f);
		}
	}
}
}

}
