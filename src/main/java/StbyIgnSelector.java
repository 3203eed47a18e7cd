/*
 * Draws a rotary selector knob for BigSelector from pre-rendered images. drawBody rotates about
 * the knob centre at x+45, y+45 and picks a picture by angle band, mirroring the images for the
 * far half of the circle. drawMarker draws a pointer bar rotated by actAngle.
 */
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

//**************************************************************************************************
//	StbyIgnSelector class
//**************************************************************************************************
class StbyIgnSelector extends BigSelector {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

	StbyIgnSelector(int xPos, int yPos, int graphicVariant, int cursorType, float[] frames, int startOffset, boolean[] flags,
			SwitchEvent actionListener) {
		super(xPos, yPos, graphicVariant, cursorType, frames, startOffset, flags, actionListener);
	}

	@Override
	void drawBody(Graphics2D g) {
		AffineTransform atOrig = new AffineTransform();
		atOrig = g.getTransform();

		// Angles are folded into [0, 2π) so a single set of bands covers the whole circle.
		double r = (actAngle + 6.2831855f)%6.2831855f;		// uses only positive angle values
		g.rotate(r, x+45, y+45);

		Image i360 = Pic.rotStbyIgn360, i045 = Pic.rotStbyIgn045, i090 = Pic.rotStbyIgn045, i135 = Pic.rotStbyIgn045;
		if(r > 6 || r < 0.4) Pic.draw(g, i360, x, y);
		else if(r < 1.2) Pic.draw(g, i045, x, y);
		else if(r < 2.0) Pic.draw(g, i090, x, y);
		else if(r < 3.2) Pic.draw(g, i135, x, y);

		else {
			// Mirroring flips x, so drawing at −x−90 puts the 90-pixel span back over x; the
			// second scale undoes the flip before the transform is restored.
			g.scale(-1, 1);
			if(r < 4.3) Pic.draw(g, i135, -x-90, y);	// mirrored
			else if(r < 5.1) Pic.draw(g, i090, -x-90, y);
			else Pic.draw(g, i045, -x-90, y);
			g.scale(-1, 1);
		}
		g.setTransform(atOrig);
	}

	@Override
	void drawMarker(Graphics2D g) {
		AffineTransform atOrig = new AffineTransform();
		atOrig = g.getTransform();

		double r = actAngle;
		
		// The pointer is a 4×42 bar from near the top edge toward the centre, turned with the
		// knob.
		g.rotate(r, x+45, y+45);
		g.fillRect(x+43, y+2, 4, 42);

		g.setTransform(atOrig);
	}
}
//////////////////////////////////////////////// End of StbyIgnSelector class
