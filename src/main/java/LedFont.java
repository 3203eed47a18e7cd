/*
 * Draws fixed words, plus and minus signs and decimal numbers in a seven-segment style onto a
 * Graphics2D by filling polygon segments. The constructor builds every segment once as a
 * GeneralPath in a 100 by 164 unit cell and shears most of them by the italic factor; after that
 * the paths are only read. Each write method saves the graphics transform, moves to (x, y), scales
 * by fontScale, fills segment sets cell by cell while stepping left by kern, then restores the
 * saved transform, so calls may come in any order. Colour comes from whatever paint is already set
 * on g. Glyphs are laid out right to left: (x, y) is the top-left corner of the rightmost cell
 * unless a method offsets its first glyph.
 */
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class LedFont {
	/**
	 * In glyph units, pUpr, pMid and pLwr are the horizontal bars at the top (y 0 to 20), middle
	 * (70 to 90) and bottom (144 to 164). The pLe and pRi paths are vertical bars on the left (x 0
	 * to 20) and right (x 80 to 100), with the upper halves ending near y 78 and the lower halves
	 * starting near y 82.
	 */
	private java.awt.geom.GeneralPath pUpr = new java.awt.geom.GeneralPath();
	private java.awt.geom.GeneralPath pLwr = new java.awt.geom.GeneralPath();
	private java.awt.geom.GeneralPath pLeU = new java.awt.geom.GeneralPath();
	private java.awt.geom.GeneralPath pLeL = new java.awt.geom.GeneralPath();
	private java.awt.geom.GeneralPath pRiU = new java.awt.geom.GeneralPath();
	private java.awt.geom.GeneralPath pRiL = new java.awt.geom.GeneralPath();
	private java.awt.geom.GeneralPath pMid = new java.awt.geom.GeneralPath();
	/**
	 * pMinus has the same outline as pMid, and pMinusBig is that bar widened to x 2 to 98. Neither
	 * is passed to the shear in the constructor, so both stay level whatever italic is.
	 */
	private java.awt.geom.GeneralPath pMinus = new java.awt.geom.GeneralPath();
	private java.awt.geom.GeneralPath pMinusBig = new java.awt.geom.GeneralPath();
	/**
	 * pPluFrag and pI each hold two subpaths in the centre column (x 40 to 60), one above and one
	 * below the middle bar; fill closes each subpath on its own. pI's blocks reach further toward
	 * the top and bottom bars than the plus stubs do.
	 */
	private java.awt.geom.GeneralPath pPluFrag = new java.awt.geom.GeneralPath();
	/**
	 * pDiagU runs from near the upper-left corner (26, 25) down to about x 52 at the middle gap,
	 * and pDiagL continues from y 95 down to the lower right (75, 140); together they form the
	 * slanted stroke of the N-shaped glyphs.
	 */
	private java.awt.geom.GeneralPath pDiagU = new java.awt.geom.GeneralPath();
	private java.awt.geom.GeneralPath pDiagL = new java.awt.geom.GeneralPath();
	private java.awt.geom.GeneralPath pI = new java.awt.geom.GeneralPath();
	/**
	 * Horizontal step between cells in unscaled glyph units. It is applied after scaling, so the
	 * step on screen is kern times fontScale: 110 and 0.25 give 27.5 pixels. Since a cell is 100
	 * units wide, a kern under 100 makes neighbouring cells overlap.
	 */
	private float kern;

	/**
	 * italic is the horizontal shear factor for the segments, and k is the cell step kept in kern.
	 */
	LedFont(float italic, float k) {
		kern = k;

		pUpr.reset();
		// Every coordinate is a grid value times 4 (2f * 2f), so the 25 by 41 grid becomes the 100
		// by 164 unit cell.
		pUpr.moveTo(12, 2f * 2f * 0);
		pUpr.lineTo(2f * 2f * 22, 2f * 2f * 0);
		pUpr.lineTo(2f * 2f * 23, 2f * 2f * 1);
		pUpr.lineTo(2f * 2f * 19, 2f * 2f * 5);
		pUpr.lineTo(2f * 2f * 6, 2f * 2f * 5);
		pUpr.lineTo(2f * 2f * 2f, 2f * 2f * 1);

		pLwr.reset();
		pLwr.moveTo(12, 2f * 2f * 41);
		pLwr.lineTo(2f * 2f * 22, 2f * 2f * 41);
		pLwr.lineTo(2f * 2f * 23, 2f * 2f * 40);
		pLwr.lineTo(2f * 2f * 19, 2f * 2f * 36);
		pLwr.lineTo(2f * 2f * 6, 2f * 2f * 36);
		pLwr.lineTo(2f * 2f * 2f, 2f * 2f * 40);

		pLeU.reset();
		pLeU.moveTo(0, 2f * 2f * 3);
		pLeU.lineTo(2f * 2f * 1, 2f * 2f * 2);
		pLeU.lineTo(2f * 2f * 5, 2f * 2f * 6);
		pLeU.lineTo(2f * 2f * 5, 2f * 2f * 15.5f);
		pLeU.lineTo(2f * 2f * 1, 2f * 2f * 19.5f);
		pLeU.lineTo(0, 2f * 2f * 18.5f);

		pRiU.reset();
		pRiU.moveTo(2f * 2f * 25, 2f * 2f * 3);
		pRiU.lineTo(2f * 2f * 24, 2f * 2f * 2);
		pRiU.lineTo(2f * 2f * 20, 2f * 2f * 6);
		pRiU.lineTo(2f * 2f * 20, 2f * 2f * 15.5f);
		pRiU.lineTo(2f * 2f * 24, 2f * 2f * 19.5f);
		pRiU.lineTo(2f * 2f * 25, 2f * 2f * 18.5f);

		pLeL.reset();
		pLeL.moveTo(0, 2f * 2f * 21.5f);
		pLeL.lineTo(2f * 2f * 1, 2f * 2f * 20.5f);
		pLeL.lineTo(2f * 2f * 5, 2f * 2f * 24.5f);
		pLeL.lineTo(2f * 2f * 5, 2f * 2f * 35);
		pLeL.lineTo(2f * 2f * 1, 2f * 2f * 39);
		pLeL.lineTo(0, 2f * 2f * 38);

		pRiL.reset();
		pRiL.moveTo(2f * 2f * 25, 2f * 2f * 21.5f);
		pRiL.lineTo(2f * 2f * 24, 2f * 2f * 20.5f);
		pRiL.lineTo(2f * 2f * 20, 2f * 2f * 24.5f);
		pRiL.lineTo(2f * 2f * 20, 2f * 2f * 35);
		pRiL.lineTo(2f * 2f * 24, 2f * 2f * 39);
		pRiL.lineTo(2f * 2f * 25, 2f * 2f * 38);

		pMid.reset();
		pMid.moveTo(2f * 2f * 5, 2f * 2f * 17.5f);
		pMid.lineTo(2f * 2f * 20, 2f * 2f * 17.5f);
		pMid.lineTo(2f * 2f * 22.5f, 2f * 2f * 20);
		pMid.lineTo(2f * 2f * 20, 2f * 2f * 22.5f);
		pMid.lineTo(2f * 2f * 5, 2f * 2f * 22.5f);
		pMid.lineTo(2f * 2f * 2.5f, 2f * 2f * 20);

		pMinus.reset();
		pMinus.moveTo(2f * 2f * 5, 2f * 2f * 17.5f);
		pMinus.lineTo(2f * 2f * 20, 2f * 2f * 17.5f);
		pMinus.lineTo(2f * 2f * 22.5f, 2f * 2f * 20);
		pMinus.lineTo(2f * 2f * 20, 2f * 2f * 22.5f);
		pMinus.lineTo(2f * 2f * 5, 2f * 2f * 22.5f);
		pMinus.lineTo(2f * 2f * 2.5f, 2f * 2f * 20);

		pMinusBig.reset();
		pMinusBig.moveTo(2f * 2f * 3, 2f * 2f * 17.5f);
		pMinusBig.lineTo(2f * 2f * 22, 2f * 2f * 17.5f);
		pMinusBig.lineTo(2f * 2f * 24.5f, 2f * 2f * 20);
		pMinusBig.lineTo(2f * 2f * 22, 2f * 2f * 22.5f);
		pMinusBig.lineTo(2f * 2f * 3, 2f * 2f * 22.5f);
		pMinusBig.lineTo(2f * 2f * 0.5f, 2f * 2f * 20);

		pPluFrag.reset();
		pPluFrag.moveTo(2f * 2f * 10, 2f * 2f * 16.5f);
		pPluFrag.lineTo(2f * 2f * 10, 2f * 2f * 10.5f);
		pPluFrag.lineTo(2f * 2f * 12.5f, 2f * 2f * 8);
		pPluFrag.lineTo(2f * 2f * 15, 2f * 2f * 10.5f);
		pPluFrag.lineTo(2f * 2f * 15, 2f * 2f * 16.5f);

		pPluFrag.moveTo(2f * 2f * 15, 2f * 2f * 23.5f);
		pPluFrag.lineTo(2f * 2f * 15, 2f * 2f * 29.5f);
		pPluFrag.lineTo(2f * 2f * 12.5f, 2f * 2f * 32);
		pPluFrag.lineTo(2f * 2f * 10, 2f * 2f * 29.5f);
		pPluFrag.lineTo(2f * 2f * 10, 2f * 2f * 23.5f);

		pI.reset();
		pI.moveTo(2f * 2f * 10, 2f * 2f * 16.5f);
		pI.lineTo(2f * 2f * 10, 2f * 2f * 6.5f);
		pI.lineTo(2f * 2f * 15, 2f * 2f * 6.5f);
		pI.lineTo(2f * 2f * 15, 2f * 2f * 16.5f);

		pI.moveTo(2f * 2f * 15, 2f * 2f * 23.5f);
		pI.lineTo(2f * 2f * 15, 2f * 2f * 34.5f);
		pI.lineTo(2f * 2f * 10, 2f * 2f * 34.5f);
		pI.lineTo(2f * 2f * 10, 2f * 2f * 23.5f);

		pDiagU.reset();
		pDiagU.moveTo((float) 2f * 2f * 6.5f, (float) 2f * 2f * 6.25f);
		pDiagU.lineTo((float) 2f * 2f * 13, (float) 2f * 2f * 16.25f);
		pDiagU.lineTo((float) 2f * 2f * 8, (float) 2f * 2f * 16.25f);
		pDiagU.lineTo((float) 2f * 2f * 6.5, (float) 2f * 2f * 14);

		pDiagL.reset();
		pDiagL.moveTo((float) 2f * 2f * 15.25f, (float) 2f * 2f * 23.75f);
		pDiagL.lineTo((float) 2f * 2f * 18.75, (float) 2f * 2f * 28.75f);
		pDiagL.lineTo((float) 2f * 2f * 18.75, (float) 2f * 2f * 35);
		pDiagL.lineTo((float) 2f * 2f * 10.5f, (float) 2f * 2f * 23.75f);

		// setToShear(italic, 0) maps each point (x, y) to (x + italic * y, y), so lower points
		// move most. With italic -0.1, a point at y 164 shifts 16.4 units left of the top, making
		// glyphs lean right. The shear is done once here, so every later fill reuses the slanted
		// outlines.
		AffineTransform at = new AffineTransform();
		at.setToShear(italic, 0);
		pUpr.transform(at);
		pLwr.transform(at);
		pLeU.transform(at);
		pLeL.transform(at);
		pRiU.transform(at);
		pRiL.transform(at);
		pMid.transform(at);
		pPluFrag.transform(at);
		pI.transform(at);
		pDiagU.transform(at);
		pDiagL.transform(at);
	}

	/**
	 * Fills four cells whose segment sets, read left to right, have the shapes P, A, S, S. The
	 * step here is kern times kernFac, and the rightmost glyph already sits one step left of x;
	 * for example, kern 110 and kernFac 0.5 put it 55 glyph units left of x.
	 */
	void writePass(Graphics2D g, float x, float y, float fontScale, float kernFac) {
		AffineTransform noTrans = new AffineTransform();
		// The saved transform lets the final setTransform undo both translations and the scale;
		// without it the caller's later drawing would inherit this offset and scale.
		noTrans = g.getTransform();

		g.translate(x, y);
		// tKern is negative when kern and kernFac are positive, so each translate moves the origin
		// left.
		float tKern = -kern * kernFac;
		g.scale(fontScale, fontScale);
		// Because this follows scale, tKern is in glyph units and is multiplied by fontScale on
		// screen.
		g.translate(tKern, 0);
		g.fill(pMid);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pRiL);
		g.translate(tKern, 0);
		g.fill(pMid);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pRiL);
		g.translate(tKern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.translate(tKern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.setTransform(noTrans);
	}

	/**
	 * Fills three cells shaped S, E, N from left to right. The first translate skips three steps,
	 * so the rightmost glyph starts 3 times kern glyph units left of x.
	 */
	void writeSen(Graphics2D g, float x, float y, float fontScale) {
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();

		g.translate(x, y);
		g.scale(fontScale, fontScale);
		g.translate(-kern * 3, 0);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pDiagU);
		g.fill(pDiagL);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pLeL);
		g.translate(-kern, 0);
		g.fill(pMid);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pRiL);
		g.setTransform(noTrans);
	}

	/**
	 * Fills five cells shaped P, A, N, E, L from left to right, with the rightmost one kern step
	 * left of x.
	 */
	void writePanel(Graphics2D g, float x, float y, float fontScale) {
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();

		g.translate(x, y);
		g.scale(fontScale, fontScale);
		g.translate(-kern, 0);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pLwr);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pLeL);
		g.translate(-kern, 0);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pDiagU);
		g.fill(pDiagL);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLeU);
		g.fill(pRiU);
		g.fill(pLeL);
		g.setTransform(noTrans);
	}
			
	void writeFail(Graphics2D g, float x, float y, float fontScale) {
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();

		g.translate(x, y);
		g.scale(fontScale, fontScale);
		g.translate(-kern, 0);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pLwr);
		g.translate(-kern, 0);
		g.fill(pI);
		g.fill(pUpr);
		g.fill(pLwr);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLeU);
		g.fill(pLeL);
		g.setTransform(noTrans);
	}

	/**
	 * Fills four cells shaped I, N, O, P from left to right, starting one kern step left of x.
	 */
	void writeInop(Graphics2D g, float x, float y, float fontScale) {
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();

		g.translate(x, y);
		g.scale(fontScale, fontScale);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.translate(-kern, 0);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pDiagU);
		g.fill(pDiagL);
		g.translate(-kern, 0);
		g.fill(pI);
		g.fill(pUpr);
		g.fill(pLwr);
		g.setTransform(noTrans);
	}

	/**
	 * Fills four cells shaped D, A, T, A from left to right. T is the top bar over pI, and D uses
	 * pI as its stem beside the right-hand bars.
	 */
	void writeData(Graphics2D g, float x, float y, float fontScale) {
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();

		g.translate(x, y);
		g.scale(fontScale, fontScale);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pI);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pMid);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pI);
		g.setTransform(noTrans);
	}

	/**
	 * Fills six cells, the first at x with no offset, each further one a kern step left. Every
	 * cell gets all seven bars, and the five left cells add strokes: pDiagL in the second, pI in
	 * the third, fifth and sixth, and both diagonals in the fourth.
	 */
	void writeRcpAllSegs(Graphics2D g, float x, float y, float fontScale) {
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();

		g.translate(x, y);
		g.scale(fontScale, fontScale);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pMid);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pMid);
		g.fill(pDiagL);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pMid);
		g.fill(pI);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pMid);
		g.fill(pDiagU);
		g.fill(pDiagL);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pMid);
		g.fill(pI);
		g.translate(-kern, 0);
		g.fill(pUpr);
		g.fill(pLwr);
		g.fill(pLeU);
		g.fill(pLeL);
		g.fill(pRiU);
		g.fill(pRiL);
		g.fill(pMid);
		g.fill(pI);

		g.setTransform(noTrans);
	}

	/**
	 * Draws one cell with no kern step. The stubs are sheared but pMinusBig is not, so with a
	 * non-zero italic the vertical parts lean while the bar stays level.
	 */
	void writePlus(Graphics2D g, float x, float y, float fontScale) {
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();

		g.translate(x, y);
		g.scale(fontScale, fontScale);
		g.fill(pPluFrag);
		g.fill(pMinusBig);
		g.setTransform(noTrans);
	}

	/**
	 * Draws one unsheared middle bar in a single cell at x, with no kern step.
	 */
	void writeMinus(Graphics2D g, float x, float y, float fontScale) {
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();

		g.translate(x, y);
		g.scale(fontScale, fontScale);
		g.fill(pMinus);
		g.setTransform(noTrans);
	}
		
	/**
	 * Same as writeMinus but uses the wider bar, which spans x 2 to 98.
	 */
	void writeMinusBig(Graphics2D g, float x, float y, float fontScale) {
		AffineTransform noTrans = new AffineTransform();
		noTrans = g.getTransform();

		g.translate(x, y);
		g.scale(fontScale, fontScale);
		g.fill(pMinusBig);
		g.setTransform(noTrans);
	}
		
	/**
	 * Fills the last digitAmount decimal digits of the absolute value of i, with the least
	 * significant digit in the cell at x. Positions past the number's own digits come out as 0, so
	 * 42 with digitAmount 4 reads 0042. Higher digits are dropped, so 12345 with digitAmount 3
	 * reads 345.
	 */
	void writeNumber(Graphics2D g, int i, float x, float y, float fontScale, int digitAmount) {
		// The sign is discarded and no minus is drawn here; writeMinus draws one separately.
		i = Math.abs(i);
		// Values of one million or more draw nothing and leave g untouched.
		if (i < 1000000) {
			AffineTransform noTrans = new AffineTransform();
			noTrans = g.getTransform();

			g.translate(x, y);
			g.scale(fontScale, fontScale);

			// Digits are drawn from the least significant one, moving left
			for (int c = 0; c < digitAmount; c++) {
				// Digit c is i mod 10^(c+1) divided by 10^c in double arithmetic, truncated by the
				// cast. For i 472 and c 1: 472 mod 100 is 72, 72 over 10 is 7.2, giving 7.
				int n = (int) (i % Math.pow(10, c + 1) / Math.pow(10, c));
				switch (n) {
					case 0:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pLeL);
						g.fill(pRiU);
						g.fill(pRiL);
						break;
					case 1:
						g.fill(pRiU);
						g.fill(pRiL);
						break;
					case 2:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeL);
						g.fill(pRiU);
						g.fill(pMid);
						break;
					case 3:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pRiU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 4:
						g.fill(pLeU);
						g.fill(pRiU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 5:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 6:
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pLeL);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 7:
						g.fill(pUpr);
						g.fill(pRiU);
						g.fill(pRiL);
						break;
					case 8:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pLeL);
						g.fill(pRiU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 9:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pRiU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
				}
				// Runs after every digit, zeros included, so digitAmount cells always take
				// digitAmount steps regardless of the value.
				g.translate(-kern, 0);
			}
			// With a digitAmount of 0 or less the loop never runs, and this restore undoes the
			// translate and scale.
			g.setTransform(noTrans);
		}
	}

	// Same as writeNumber, but the 6 is drawn with its upper bar.
	void writeNum6da(Graphics2D g, int i, float x, float y, float fontScale, int digitAmount) {
		i = Math.abs(i);
		if (i < 1000000) {
			AffineTransform noTrans = new AffineTransform();
			noTrans = g.getTransform();

			g.translate(x, y);
			g.scale(fontScale, fontScale);

			for (int c = 0; c < digitAmount; c++) {
				// Worked case: i 6 with digitAmount 2 fills a 6 with its top bar at x and a 0 one
				// kern step to its left.
				int n = (int) (i % Math.pow(10, c + 1) / Math.pow(10, c));
				switch (n) {
					case 0:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pLeL);
						g.fill(pRiU);
						g.fill(pRiL);
						break;
					case 1:
						g.fill(pRiU);
						g.fill(pRiL);
						break;
					case 2:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeL);
						g.fill(pRiU);
						g.fill(pMid);
						break;
					case 3:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pRiU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 4:
						g.fill(pLeU);
						g.fill(pRiU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 5:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 6:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pLeL);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 7:
						g.fill(pUpr);
						g.fill(pRiU);
						g.fill(pRiL);
						break;
					case 8:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pLeL);
						g.fill(pRiU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
					case 9:
						g.fill(pUpr);
						g.fill(pLwr);
						g.fill(pLeU);
						g.fill(pRiU);
						g.fill(pRiL);
						g.fill(pMid);
						break;
				}
				g.translate(-kern, 0);
			}
			g.setTransform(noTrans);
		}
	}
}
