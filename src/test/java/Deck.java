import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

/**
 * Test support for the flight deck: keys and mouse events go to the listeners that the program
 * adds to its canvas (PsxKeys, PsxMouse, PsxMouseMotion, PsxMouseWheel), on the event thread as
 * AWT delivers them; instructor buttons are pushed as a user pushes them.
 */
final class Deck {

	/**
	 * Current values of a switch slot and of an integer slot.
	 */
	static int qh(int i) { return Glob.qh[i].transfer(0, 'r', 0); }
	static int qi(int i) { return Glob.qi[i].transfer(0, 'r', 0); }

	static void onEdt(Runnable r) {
		try { SwingUtilities.invokeAndWait(r); } catch (Exception e) { throw new AssertionError(e); }
	}

	static void sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new AssertionError(e); }
	}

	static void keyDown(int code) {
		Component c = Core.visuals;
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
		// The event is built on the test thread and handed to every key listener on the event
		// thread.
		onEdt(() -> { for (KeyListener l : c.getKeyListeners()) l.keyPressed(e); });
	}

	static void keyUp(int code) {
		Component c = Core.visuals;
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
		onEdt(() -> { for (KeyListener l : c.getKeyListeners()) l.keyReleased(e); });
	}

	/** Presses a key, holds it for the given milliseconds and releases it. */
	static void key(int code, long ms) {
		keyDown(code);
		sleep(ms);
		keyUp(code);
	}

	static void key(int code) { key(code, 100); }

	/**
	 * Control goes down and up as separate events around the key. The key event itself carries no
	 * modifier mask.
	 */
	static void ctrlKey(int code) {
		keyDown(KeyEvent.VK_CONTROL);
		key(code);
		keyUp(KeyEvent.VK_CONTROL);
	}

	/**
	 * Pans the upper left view so that the panel point (vx, vy) lies in its middle, as a drag with
	 * the right button does, and moves the mouse there. Returns the screen point.
	 */
	static int[] pointAt(int vx, int vy) {
		Component c = Core.visuals;
		int[] s = new int[2];
		// The index and the layout it names are read and changed under one lock on layoutIdx.
		synchronized (Core.visuals.layoutIdx) {
			Layout l = Core.visuals.layout[Core.visuals.layoutIdx.idx];
			// Middle of the upper left view. For example, a width of 1600 and dividerUpX 0.5 give
			// 400.
			s[0] = (int) (c.getWidth() * l.dividerUpX / 2);
			s[1] = (int) (c.getHeight() * l.dividerLeY / 2);
			// Chosen so that pos + zoom * v equals the middle point. With zoom 2, v 100 and middle
			// 400, pos becomes 200.
			l.posUpLeX = s[0] - l.zoomUpLe * vx;
			l.posUpLeY = s[1] - l.zoomUpLe * vy;
			l.updUpLe = true;
		}
		// The pointer is moved there first, so the listeners see it over the point before a press
		// or wheel turn.
		MouseEvent m = new MouseEvent(c, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, s[0], s[1], 0, false, 0);
		onEdt(() -> { for (MouseMotionListener k : c.getMouseMotionListeners()) k.mouseMoved(m); });
		return s;
	}

	/** Left click on the panel point (vx, vy), holding the button for the given milliseconds. */
	static void click(int vx, int vy, long ms) {
		Component c = Core.visuals;
		int[] s = pointAt(vx, vy);
		// Button 1 down with click count 1. The release carries no mask.
		MouseEvent p = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, s[0], s[1], 1, false, MouseEvent.BUTTON1);
		onEdt(() -> { for (MouseListener k : c.getMouseListeners()) k.mousePressed(p); });
		sleep(ms);
		MouseEvent r = new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, s[0], s[1], 1, false, MouseEvent.BUTTON1);
		onEdt(() -> { for (MouseListener k : c.getMouseListeners()) k.mouseReleased(r); });
	}

	static void click(int vx, int vy) { click(vx, vy, 150); }

	/** Turns the mouse wheel over the panel point (vx, vy); a negative rotation turns it up. */
	static void wheel(int vx, int vy, int rotation) {
		Component c = Core.visuals;
		int[] s = pointAt(vx, vy);
		// Unit scrolling, one unit per notch, rotation notches.
		MouseWheelEvent w = new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, s[0], s[1], 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation);
		onEdt(() -> { for (MouseWheelListener k : c.getMouseWheelListeners()) k.mouseWheelMoved(w); });
	}

	/**
	 * Moves an instructor slider as a drag does: while the knob is held the program leaves the
	 * slider alone, so its own updates cannot swallow the new value.
	 */
	static void slide(JSlider s, int value) {
		// With the knob held, the program leaves the slider alone. After 200 ms the new value and
		// the release go in one event thread task.
		onEdt(() -> s.setValueIsAdjusting(true));
		sleep(200);
		onEdt(() -> {
			s.setValue(value);
			s.setValueIsAdjusting(false);
		});
	}

	static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			// Depth first. The first button with exactly this text wins, and null means none.
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Pushes the instructor button with this text. */
	static void push(String text) {
		// A text with no matching button throws NullPointerException here.
		onEdt(() -> button(Core.instructor.getContentPane(), text).doClick());
	}

	/**
	 * Loads the default situation through the Load tab and waits until it runs and the first
	 * seconds, in which the program holds the aircraft on the ground, are over.
	 */
	static void loadDefault() {
		InstructorLoadSitu ld = Core.instructor.iSituation.iLoad;
		onEdt(() -> {
			ld.selectedFileName = "Default.situ";
			ld.buttonLoad.doClick();
		});
		// Waits until the loader is no longer paused and the situation has run at least 4 s.
		Sim.waitFor(() -> !Core.loaderPaused && Core.situLoadedTime >= 4, 60000);
	}

	static void setOn(int q) {
		// Operated only while bit 0 is clear, so switches already on stay on.
		if ((qh(q) & 1) == 0) PsxKeys.bigSw(q);
	}

	/**
	 * From the default situation to an aircraft ready for take-off, as a user gets there: fuel,
	 * batteries and repairs from the instructor, the switches that the cold flight deck has off,
	 * trim 5.5, flaps 10, the parking brake released, then "Start engines"; motion runs at 1x.
	 */
	static void readyForTakeoff() {
		loadDefault();
		InstructorSituServ sv = Core.instructor.iSituation.iService;
		onEdt(() -> {
			sv.txtFuelTotal.setText("150000");
			// Every focus listener gets focusLost, so the fuel figure is taken as if the user had
			// left the field.
			for (FocusListener f : sv.txtFuelTotal.getFocusListeners()) f.focusLost(new FocusEvent(sv.txtFuelTotal, FocusEvent.FOCUS_LOST));
		});
		push("Service batteries");
		push("Malfunctions");
		for (int q : new int[] {Glob.qElecBattery, Glob.qElecBusTie1, Glob.qElecBusTie2, Glob.qElecBusTie3, Glob.qElecBusTie4,
				Glob.qElecGenCont1, Glob.qElecGenCont2, Glob.qElecGenCont3, Glob.qElecGenCont4,
				Glob.qHydEng1, Glob.qHydEng2, Glob.qHydEng3, Glob.qHydEng4}) setOn(q);
		Glob.qh[Glob.qElecStbyPow].transfer(1, 'w', 1);
		for (int q : new int[] {Glob.qIrsL, Glob.qIrsC, Glob.qIrsR}) Glob.qh[q].transfer(2, 'w', 1);
		for (int q : new int[] {Glob.qHydValveTail1, Glob.qHydValveTail2, Glob.qHydValveTail3, Glob.qHydValveTail4,
				Glob.qHydValveWing1, Glob.qHydValveWing2, Glob.qHydValveWing3, Glob.qHydValveWing4}) Glob.qh[q].transfer(3, 'w', 1);
		Glob.qh[Glob.qStabTrimCut2].transfer(5, 'w', 1);
		Glob.qh[Glob.qStabTrimCut3].transfer(5, 'w', 1);
		Glob.qh[Glob.qFlapLever].transfer(3, 'w', 1);
		// M is pressed only while bit 1 of the pause value is set.
		if ((qi(Glob.qiSimPaused) & 2) != 0) key(KeyEvent.VK_M);
		key(KeyEvent.VK_SPACE, 1000);	// a full push on the toe brakes releases the parking brake
		Sim.waitFor(() -> !Brakes.parkBrakeLeverPulled && Brakes.totalToeForceEx == 0, 10000);
		slide(Core.instructor.iSituation.iTime.sliderSimSpeed, 2);
		slide(Core.instructor.iSituation.iAerodynamics.sliderStab, 190);
		push("Align IRS & standby gyro");
		push("Start engines");
		// AC buses 1 and 4, hydraulic systems 1 and 4 and a good FMC relay are the signs the
		// engines run.
		Sim.waitFor(() -> Elec.busAc1.isPowered() && Elec.busAc4.isPowered() && !Hydraulics.sys1.sysPrLow
				&& !Hydraulics.sys4.sysPrLow && FmcGlobal.isRelayOnGoodFmc(), 60000);
	}
}
