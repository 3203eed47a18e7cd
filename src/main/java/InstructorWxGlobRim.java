/*
 * Builds the instructor's planet-wide weather page: a world chart of four jet streams whose core
 * points can be dragged, jet speed fields, tropopause altitude, temperature and wind choices, and
 * volcanic ash, clear air turbulence and auto-download toggles. A tabbed pane holds this page,
 * seven zone pages, a corridor page and a SIGMET page. Drag edits write straight into the shared
 * Weather.jetX and Weather.jetY arrays, which painting reads back. Radio button clicks call
 * Weather setters. The setRadButton... methods only bring the controls in line with a given state;
 * the wind variant also enables or disables the jet stream controls and repaints the chart.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.ContainerOrderFocusTraversalPolicy;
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
import java.awt.geom.GeneralPath;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JTextField;

// Weather conditions outside local zones (seasons and planet)

class InstructorWxGlobRim {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	// Box height by components.
	static final int BOXHEIGHT_MAC = 30;
	static final int BOXHEIGHT_JAVA = 26;

	// Button height by components.
	static final int BUTTONHEIGHT_MAC = 32; // "buttonJetRandom"
	static final int BUTTONHEIGHT_JAVA = 24;



	/**
	 * Tab order set in the constructor: index 0 is this page, 1 to 7 the zone pages, 8 the
	 * corridor page and 9 the SIGMET page; setForegroundAt and the stored page number rely on
	 * these indices.
	 */
	PTabbedPane tab = new PTabbedPane();
	InstructorWxCorr iCorridor = new InstructorWxCorr();
	InstructorWxSigmet iSigmet = new InstructorWxSigmet();

	// Weather rims of the seven main airport zones.
	InstructorWxZoneRim core1 = new InstructorWxZoneRim("----", false);
	InstructorWxZoneRim core2 = new InstructorWxZoneRim("----", false);
	InstructorWxZoneRim core3 = new InstructorWxZoneRim("----", false);
	InstructorWxZoneRim core4 = new InstructorWxZoneRim("----", false);
	InstructorWxZoneRim core5 = new InstructorWxZoneRim("----", false);
	InstructorWxZoneRim core6 = new InstructorWxZoneRim("----", false);
	InstructorWxZoneRim core7 = new InstructorWxZoneRim("----", false);

	PPanel panelAll = new PPanel();

	/**
	 * True only while setJetStreamChart runs; while it is set, a drag still edits Weather but does
	 * not call Weather.sendJetStreamsToNetwork.
	 */
	boolean jetStreamAdjusting;

	// Jet stream graphics chart.
	class Chart extends PPanel {
		/**
		 * Mouse position of the previous press or drag event, so each drag step applies only the
		 * movement since the last event.
		 */
		int startY, startX;
		/**
		 * Row 0..3 picks the jet stream and column 0..5 picks its core point, in
		 * Weather.jetY[row][col] and Weather.jetX[row][col].
		 */
		int yStartIdx, xStartIdx;	// Index of the grabbed point.
		/**
		 * Set only when the last press landed within 10 px of a core point; drags are ignored
		 * otherwise.
		 */
		boolean mouseHot;
		GeneralPath[] pJet = new GeneralPath[4];
		/**
		 * Per-row bounds for jetY: rows 0 and 3 are held to 45..75 and rows 1 and 2 to 17..43.
		 */
		int[] min = {45, 17, 17, 45};	// Limitations
		int[] max = {75, 43, 43, 75};
		/**
		 * Rows 0 and 1 are drawn above y=100 and rows 2 and 3 below, so the sign flips for the
		 * south. A point in either half then follows the mouse: dragging up raises a northern jetY
		 * and lowers a southern one.
		 */
		int[] hemi = {1, 1, -1, -1};

		Chart() {
			setLayout(null);
			// Null layout at a fixed 400 x 200 size; getX and getY scale the stored values onto
			// exactly this area.
			setBounds(14, 35, 400, 200);

			pJet[0] = new GeneralPath();
			pJet[1] = new GeneralPath();
			pJet[2] = new GeneralPath();
			pJet[3] = new GeneralPath();

			addMouseMotionListener(new MouseMotionListener() {
				public void mouseMoved(MouseEvent e) {}

				public void mouseDragged(MouseEvent e) {
					// With a fixed tropopause wind the chart shows only stub lines, so the core
					// points are locked.
					if (!mouseHot || Weather.tropoWindFixed) return;
					boolean hasChanged = false;
					int oldVal = Weather.jetY[yStartIdx][xStartIdx];
					// Example: row 1 with jetY 30, mouse moving from y=120 to y=115 gives 30 + 5 *
					// 1 = 35, which lies inside 17..43 and is kept.
					int newVal = oldVal + (startY - e.getY()) * hemi[yStartIdx];
					if (newVal > max[yStartIdx]) newVal = max[yStartIdx];
					else if (newVal < min[yStartIdx]) newVal = min[yStartIdx];
					if (newVal != oldVal) {
						Weather.jetY[yStartIdx][xStartIdx] = newVal;
						hasChanged = true;
					}
					oldVal = Weather.jetX[yStartIdx][xStartIdx];
					newVal = oldVal + (e.getX() - startX);
					// Column j stays within j*10+10 .. j*10+300. For j=2 that is 30..320, so five
					// points spaced 10 apart always fit on either side.
					if (newVal < xStartIdx * 10 + 10) newVal = xStartIdx * 10 + 10;
					else if (newVal > xStartIdx * 10 + 300) newVal = xStartIdx * 10 + 300;

					if (newVal != oldVal) {
						Weather.jetX[yStartIdx][xStartIdx] = newVal;
						hasChanged = true;
					}
					// Pushes left neighbours so each point stays at least 10 units left of the
					// next, cascading down to column 0. Example: moving column 3 to 100 with
					// column 2 at 95 sets column 2 to 90, then column 1 is checked against 90.
					for (int k = xStartIdx; k > 0; k--)
						if (Weather.jetX[yStartIdx][k - 1] > Weather.jetX[yStartIdx][k] - 10)
							Weather.jetX[yStartIdx][k - 1] = Weather.jetX[yStartIdx][k] - 10;
					// Same push to the right; k stops at 4 so k + 1 never passes column 5.
					for (int k = xStartIdx; k < 5; k++)
						if (Weather.jetX[yStartIdx][k + 1] < Weather.jetX[yStartIdx][k] + 10)
							Weather.jetX[yStartIdx][k + 1] = Weather.jetX[yStartIdx][k] + 10;
					if (hasChanged) {
						if (!jetStreamAdjusting) Weather.sendJetStreamsToNetwork();
						repaint();
					}
					// Updated even when the value was clamped, so a clamped drag does not build up
					// a backlog of movement.
					startX = e.getX();
					startY = e.getY();
				}
			});	// End MouseMotionListener().

			addMouseListener(new MouseListener() {
				public void mouseExited(MouseEvent e) {}

				public void mousePressed(MouseEvent e) {
					// Cleared first so a press away from every point leaves nothing grabbed. When
					// several points lie within 10 px, the last one in loop order wins: highest
					// row, then highest column.
					mouseHot = false;
					startX = e.getX();
					startY = e.getY();
					for (int i = 0; i < 4; i++)
						for (int j = 0; j < 6; j++)
							if (Math.abs(startX - getX(i, j)) < 10
									&& Math.abs(startY - getY(i, j)) < 10) {
								yStartIdx = i;
								xStartIdx = j;
								mouseHot = true;
							}
				}

				public void mouseReleased(MouseEvent e) {}
				public void mouseClicked(MouseEvent e) {}
				public void mouseEntered(MouseEvent e) {}
			});	// End of MouseListener().
		}

		public void paintComponent(Graphics gi) {
			Graphics2D g = (Graphics2D)gi;
			// World image drawn first so the curves and markers sit on top.
			g.drawImage(Pic.world01, 0, 0, null);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			// In place of curves, four short lines at the right edge, fading from transparent at
			// x=380 to the colour's alpha at x=402. They use the same colour pairing as the
			// curves.
			if (Weather.tropoWindFixed) {
				g.setStroke(new BasicStroke(3.f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
				g.setPaint(new GradientPaint(380, 0, new Color(180, 255, 0, 0),
						402, 0, new Color(180, 255, 0, 170)));
				g.drawLine(365, 33, 398, 33);
				g.drawLine(365, 165, 398, 165);

				g.setPaint(new GradientPaint(380, 0, new Color(150, 0, 0, 0),
						402, 0, new Color(150, 0, 0, 150)));
				g.drawLine(365, 66, 398, 66);
				g.drawLine(365, 132, 398, 132);
			}
			else {
				// Rows 0 and 3 share one colour and rows 1 and 2 another, matching the pairing of
				// the kt labels beside the speed fields.
				drawPath(g, 0, new Color(180, 255, 0, 170));
				drawPath(g, 1, new Color(150, 0, 0, 150));
				drawPath(g, 2, new Color(150, 0, 0, 150));
				drawPath(g, 3, new Color(180, 255, 0, 170));
			}
			g.dispose();
		}

		float getX(int pIdx, int i) {
			// Scale of 1.1111 maps a jetX of 360 to the right edge at 400 px.
			return Weather.jetX[pIdx][i] * 1.1111f; // (Back to screen range).
		}

		float getY(int pIdx, int i) {
			// Row 0 with jetY 60 gives 100 - 66.7 = 33.3 px; row 2 with jetY 30 gives 100 + 33.3 =
			// 133.3 px. A jetY of 90 reaches the top or bottom edge.
			if (pIdx < 2)
				return 100 - Weather.jetY[pIdx][i] * 1.1111f;
			else return 100 + Weather.jetY[pIdx][i] * 1.1111f;
		}

		// Bezier control offset: a quarter of the distance to the next point.
		float getBez(int pIdx, int i) {
			// The last point's gap runs to the first point shifted one chart width (400) to the
			// right. Example: x0 = 20, x5 = 350 gives (20 + 400 - 350) / 4 = 17.5.
			if (i > 4)	// (Wraps around to the first point).
				return (getX(pIdx, 0) + 400 - getX(pIdx, 5)) / 4;
			return (getX(pIdx, i + 1) - getX(pIdx, i)) / 4;
		}

		// Closed curve through the six points, repeated left and right
		// of the chart for the wrap-around.
		void drawPath(Graphics2D g, int pIdx, Color col) {
			// Each gap between neighbouring points is two quadratic segments. The first runs from
			// point i, with its control at point i's height, to the midpoint at x + 2*bez. The
			// second runs to point i+1, with its control at that point's height. The curve
			// therefore passes each core horizontally.
			float bez = getBez(pIdx, 4);
			// One GeneralPath per row is reused and cleared on every paint.
			pJet[pIdx].reset();
			// Starts from copies of points 4 and 5 shifted 400 px left, so the curve enters from
			// beyond the left edge. Only the part inside the panel is visible.
			pJet[pIdx].moveTo(getX(pIdx, 4) + bez - 400, getY(pIdx, 4));
			pJet[pIdx].quadTo(getX(pIdx, 4) + bez - 400, getY(pIdx, 4),
					getX(pIdx, 4) + bez * 2 - 400,
					getY(pIdx, 4) + (getY(pIdx, 5) - getY(pIdx, 4)) / 2);
			pJet[pIdx].quadTo(getX(pIdx, 5) - bez - 400, getY(pIdx, 5),
					getX(pIdx, 5) - 400, getY(pIdx, 5));
			bez = getBez(pIdx, 5);
			pJet[pIdx].quadTo(getX(pIdx, 5) + bez - 400, getY(pIdx, 5),
					getX(pIdx, 5) + bez * 2 - 400,
					getY(pIdx, 5) + (getY(pIdx, 0) - getY(pIdx, 5)) / 2);
			pJet[pIdx].quadTo(getX(pIdx, 0) - bez, getY(pIdx, 0),
					getX(pIdx, 0), getY(pIdx, 0));
			// Main run through the visible points 0 to 5.
			for (int i = 0; i < 5; i++) {
				bez = getBez(pIdx, i);
				pJet[pIdx].quadTo(getX(pIdx, i) + bez, getY(pIdx, i),
						getX(pIdx, i) + bez * 2,
						getY(pIdx, i) + (getY(pIdx, i + 1) - getY(pIdx, i)) / 2);
				pJet[pIdx].quadTo(getX(pIdx, i + 1) - bez, getY(pIdx, i + 1),
						getX(pIdx, i + 1), getY(pIdx, i + 1));
			}
			// Closes with the gap from point 5 to point 0's copy at +400, so the curve leaves past
			// the right edge at the height where it entered.
			bez = getBez(pIdx, 5);
			pJet[pIdx].quadTo(getX(pIdx, 5) + bez, getY(pIdx, 5),
					getX(pIdx, 5) + bez * 2,
					getY(pIdx, 5) + (getY(pIdx, 0) - getY(pIdx, 5)) / 2);
			pJet[pIdx].quadTo(getX(pIdx, 0) - bez + 400, getY(pIdx, 0),
					getX(pIdx, 0) + 400, getY(pIdx, 0));
			g.setStroke(new BasicStroke(3.f, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			g.setColor(col);
			g.draw(pJet[pIdx]);
			if (!Weather.tropoWindFixed) {	// Cores
				g.setStroke(new BasicStroke(1.f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
				g.setColor(Color.CYAN);
				// Each core is marked by a 6 px circle centred on the point, the same point that
				// mousePressed hit-tests.
				for (int i = 0; i < 6; i++)
					g.draw(new Arc2D.Float(getX(pIdx, i) - 3, getY(pIdx, i) - 3,
							6, 6, 0, 360, Arc2D.OPEN));
			}
		}
	}

	Chart panelJetChart = new Chart();


	// Components of the jet stream area (before panelWxBasic).
	PSlider sliderCtrl = new PSlider(1, 0, 600, 300);
	PLabel labCtrl = new PLabel("<html><b><font color=#DD8800>Set");
	PTextField txtJetSpeed1 = new PTextField("---");
	PTextField txtJetSpeed2 = new PTextField("---");
	PTextField txtJetSpeed3 = new PTextField("---");
	PTextField txtJetSpeed4 = new PTextField("---");
	PLabel	labJetKt1 = new PLabel("<html><font color=#448800>kt"),
			labJetKt2 = new PLabel("<html><font color=#550000>kt"),
			labJetKt3 = new PLabel("<html><font color=#550000>kt"),
			labJetKt4 = new PLabel("<html><font color=#448800>kt"),
			labTropoAltTitle = new PLabel("<html><font color=#003570><b>Altitude of tropopause:"),
			labTropoAltFt = new PLabel("ft"),
			labTropoTempTitle = new PLabel("<html><font color=#003570><b>Temperature at tropopause:"),
			labTropoTempDeg = new PLabel("\u00b0C");
	PRadioButton radiobTropoAltVary = new PRadioButton(),
			radiobTropoAltFixed = new PRadioButton(),
			radiobTropoTempVary = new PRadioButton(),
			radiobTropoTempFixed = new PRadioButton(),
			radiobTropoWindVary = new PRadioButton(),
			radiobTropoWindFixed = new PRadioButton();
	PTextField txtTropoAlt, txtTropoTemp;
	/**
	 * Created in the constructor at (486, 225) on panelAll; it is enabled only while the
	 * tropopause wind is fixed.
	 */
	InstructorWxFrame.WindData windTropo;

	SlideBoxLinker slideBoxLinker = new SlideBoxLinker(sliderCtrl);

	PButton buttonJetRandom;

	// Weather data block, bottom.
	InstructorWxFrame panelWxBasic = new InstructorWxFrame("Planet weather outside local zones", true);
	PCheckBox cboxVolcano, cboxCat, cboxDownloadAuto;
	PTextField txtVolcano = new PTextField("N-- --.- E--- --.-");
	PLabel labDownLoadStat = new PLabel("<html><font color=#204590> Disk:"),
			labDownLoadStatVal = new PLabel("---");

	// Focus and actions for the volcanic ash complex:
	void setVolcAshText(String s) {
		// Keeps the field and Weather.volcStr holding the same text.
		txtVolcano.setText(s);
		Weather.volcStr = s.toString();
	}

	class FocusVolcAsh extends FocusAdapter {
		public void focusGained(FocusEvent e) {}

		/**
		 * Input is uppercased first. Entries shorter than 4 characters, 4 characters starting with
		 * I, or exactly 5 characters go to Core.selection.select. Everything else goes through
		 * Expression.getLatLon.
		 */
		public void focusLost(FocusEvent e) {
			// Can be a coordinate, airport or navaid station.
			String s = txtVolcano.getText().toUpperCase();
			// Empty input leaves the previous text and Weather coordinates untouched.
			if (s.isEmpty()) return;
			if (s.length() < 4 || (s.length() == 4
					&& (s.charAt(0) == 'i' || s.charAt(0) == 'I'))
					|| s.length() == 5) {
				// Weather coordinates are not set on this path; the method returns right after
				// handing the text on.
				Core.selection.select(s, 2);
				return;
			}
			Calc.LatLonFloat lalo = Expression.getLatLon(s);
			if (lalo == null) {
				// Unparsed entries of other lengths get a trailing space before being handed to
				// the selection.
				s += ' ';
				Core.selection.select(s, 2);
				return;
			}
			// A resolved 4-character entry is replaced by the formatted lat/lon text. Longer
			// entries are kept as typed, uppercased.
			if (s.length() != 4)
				setVolcAshText(s);
			else setVolcAshText(Expression.latlonInstructor(lalo.lat, lalo.lon));
			// Reached only after a successful parse, so Weather coordinates never change on
			// unresolved input.
			Weather.setVolcCoords(lalo.lat, lalo.lon);
		}
	}

	/**
	 * A single instance, registered on txtVolcano in the constructor.
	 */
	FocusVolcAsh focusVolcAsh = new FocusVolcAsh();


	/**
	 * Creates listeners and actions, lays out every control by absolute bounds chosen by
	 * Core.isMacLf, and adds them to panelAll. It then fills the tab pane and restores the page
	 * last used from Preferences.iPgSituWx.
	 */
	InstructorWxGlobRim() {
		txtJetSpeed1.setToolTipText("<html>Speed of northern<br>polar front jet stream");
		txtJetSpeed2.setToolTipText("<html>Speed of northern<br>subtropical jet stream");
		txtJetSpeed3.setToolTipText("<html>Speed of southern<br>subtropical jet stream");
		txtJetSpeed4.setToolTipText("<html>Speed of southern<br>polar front jet stream");
		txtJetSpeed1.setHorizontalAlignment(JTextField.RIGHT);
		txtJetSpeed2.setHorizontalAlignment(JTextField.RIGHT);
		txtJetSpeed3.setHorizontalAlignment(JTextField.RIGHT);
		txtJetSpeed4.setHorizontalAlignment(JTextField.RIGHT);

		ItemListener listenVolcano = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Weather.setVolcOn(e.getStateChange() == ItemEvent.SELECTED);
			}
		};
		cboxVolcano = new PCheckBox("Volcanic ash cloud:", false);
		cboxVolcano.addItemListener(listenVolcano);

		Action acVolcano = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				// Enter moves focus out of the field, which fires FocusVolcAsh.focusLost and so
				// parses the entry.
				txtVolcano.transferFocus();
			}
		};
		txtVolcano.addActionListener(acVolcano);
		txtVolcano.addFocusListener(focusVolcAsh);
		cboxVolcano.setToolTipText("Near tropopause with radius 200 nm");
		txtVolcano.setToolTipText("<html>Enter coordinates, or airport ICAO code,<br>"
				+ "or identifier of navaid or waypoint.");
		// Clear air turbulence on or off.
		ItemListener listenCat = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Weather.setCat(e.getStateChange() == ItemEvent.SELECTED);
			}
		};

		cboxCat = new PCheckBox("<html>Clear air<br>turbulence", false);
		cboxCat.addItemListener(listenCat);
		cboxCat.setToolTipText("<html>Random turbulence above and <br>below jet stream cores");
		Action acJetRandom = new AbstractAction("Randomize jet streams based on season") {
			public void actionPerformed(ActionEvent e) {
				Weather.randomize();
			}
		};
		buttonJetRandom = new PButton(acJetRandom);
		buttonJetRandom.setToolTipText("Resets trajectories and speeds");
		txtTropoAlt = new PTextField("-----");
		txtTropoAlt.setToolTipText("True altitude above MSL");
		txtTropoAlt.setHorizontalAlignment(JTextField.RIGHT);
		// Disabled until "Constantly:" is chosen; the two radio actions toggle it together with
		// the Weather flag.
		txtTropoAlt.setEnabled(false);
		Action acTropoAltVary = new AbstractAction("Variable by latitude and season") {
			public void actionPerformed(ActionEvent e) {
				txtTropoAlt.setEnabled(false);
				Weather.setTropoAltFixed(false);
			}};
		radiobTropoAltVary.setAction(acTropoAltVary);
		Action acTropoAltFixed = new AbstractAction("Constantly:") {
			public void actionPerformed(ActionEvent e) {
				txtTropoAlt.setEnabled(true);
				Weather.setTropoAltFixed(true);
			}};
		radiobTropoAltFixed.setAction(acTropoAltFixed);
			ButtonGroup bGroupTropoAlt = new ButtonGroup();
		bGroupTropoAlt.add(radiobTropoAltVary);
		bGroupTropoAlt.add(radiobTropoAltFixed);
		// Default choice, matching the disabled field above.
		radiobTropoAltVary.setSelected(true);

		txtTropoTemp = new PTextField("---");
		txtTropoTemp.setToolTipText("<html>Towards the surface,<br>temperatures will be interpolated");
		txtTropoTemp.setHorizontalAlignment(JTextField.RIGHT);
		// Same pattern as the altitude field: enabled only under the fixed choice.
		txtTropoTemp.setEnabled(false);
		Action acTropoTempVary = new AbstractAction("Variable by latitude and season") {
			public void actionPerformed(ActionEvent e) {
				txtTropoTemp.setEnabled(false);
				Weather.setTropoTmpFixed(false);
			}};
		radiobTropoTempVary.setAction(acTropoTempVary);
		Action acTropoTempFixed = new AbstractAction("Constantly:") {
			public void actionPerformed(ActionEvent e) {
				txtTropoTemp.setEnabled(true);
				Weather.setTropoTmpFixed(true);
			}};
		radiobTropoTempFixed.setAction(acTropoTempFixed);

		ButtonGroup bGroupTropoTemp = new ButtonGroup();
		bGroupTropoTemp.add(radiobTropoTempVary);
		bGroupTropoTemp.add(radiobTropoTempFixed);
		radiobTropoTempVary.setSelected(true);

		ItemListener listenDownloadAuto = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Weather.setDownloadEveryOn(e.getStateChange() == ItemEvent.SELECTED);
			}
		};
		cboxDownloadAuto = new PCheckBox("-", false);
		cboxDownloadAuto.addItemListener(listenDownloadAuto);
		cboxDownloadAuto.setToolTipText("<html>Monitors the aircraft position and copies the<br>"
				+ "identifiers, locations and METARs of the seven<br>"
				+ "nearest weather stations to the seven zone pages.");

		// Two hand-tuned layouts: the Mac look and feel gets taller boxes and buttons (30 and 32
		// px instead of 26 and 24) and slightly different offsets and widths.
		if (Core.isMacLf) {
			// Mac boxes start 2 px higher than the other layout's base row to centre the taller
			// height.
			txtJetSpeed1.setBounds(416, 56 - 2, 46 - 2, BOXHEIGHT_MAC);
			txtJetSpeed2.setBounds(416, 88 - 2, 46 - 2, BOXHEIGHT_MAC);
			txtJetSpeed3.setBounds(416, 155 - 2, 46 - 2, BOXHEIGHT_MAC);
			txtJetSpeed4.setBounds(416, 187 - 2, 46 - 2, BOXHEIGHT_MAC);
			buttonJetRandom.setBounds(9, 237 + 1, 410, BUTTONHEIGHT_MAC);
			radiobTropoTempFixed.setBounds(486, 177, 115, 20);
			radiobTropoAltFixed.setBounds(486, 79, 115, 20);
			radiobTropoWindFixed.setBounds(486, 275, 86, 20);
			txtVolcano.setBounds(161, 289, 147, BOXHEIGHT_MAC);
			txtTropoAlt.setBounds(587, 74, 60, BOXHEIGHT_MAC);
			txtTropoTemp.setBounds(587, 172, 42, BOXHEIGHT_MAC);
			cboxVolcano.setBounds(9, 291, 160, 25);
			cboxDownloadAuto.setBounds(9, 610, 450, 25);
			labDownLoadStat.setBounds(447, 613, 160, 20);
			labDownLoadStatVal.setBounds(484, 613, 305, 20);
			sliderCtrl.setBounds(786, 22, 30, 620);
		}
		else {
			txtJetSpeed1.setBounds(419, 56, 38, BOXHEIGHT_JAVA);
			txtJetSpeed2.setBounds(419, 88, 38, BOXHEIGHT_JAVA);
			txtJetSpeed3.setBounds(419, 155, 38, BOXHEIGHT_JAVA);
			txtJetSpeed4.setBounds(419, 187, 38, BOXHEIGHT_JAVA);
			buttonJetRandom.setBounds(14, 237 + 1, 400, BUTTONHEIGHT_JAVA);
			radiobTropoTempFixed.setBounds(486, 177, 100, 20);
			radiobTropoAltFixed.setBounds(486, 79, 100, 20);
			radiobTropoWindFixed.setBounds(486, 275, 74, 20);
			txtVolcano.setBounds(162, 289 + 2, 137, BOXHEIGHT_JAVA);
			txtTropoAlt.setBounds(587, 76, 58, BOXHEIGHT_JAVA);
			txtTropoTemp.setBounds(587, 174, 40, BOXHEIGHT_JAVA);
			cboxVolcano.setBounds(10, 291, 150, 25);
			cboxDownloadAuto.setBounds(9, 611, 430, 25);
			labDownLoadStat.setBounds(451, 613, 160, 20);
			labDownLoadStatVal.setBounds(488, 613, 300, 20);
			sliderCtrl.setBounds(786, 27, 30, 600);
		}

		labCtrl.setBounds(789, 7, 40, 20);
		labJetKt1.setBounds(460, 59, 35, 20);
		labJetKt2.setBounds(460, 91, 35, 20);
		labJetKt3.setBounds(460, 158, 35, 20);
		labJetKt4.setBounds(460, 190, 35, 20);
		cboxCat.setBounds(353, 279, 120, 50);
		labTropoAltTitle.setBounds(493, 29, 290, 20);
		radiobTropoAltVary.setBounds(486, 54, 290, 20);
		labTropoAltFt.setBounds(648, 79, 35, 20);
		labTropoTempTitle.setBounds(493, 127, 290, 20);
		radiobTropoTempVary.setBounds(486, 152, 290, 20);
		labTropoTempDeg.setBounds(630, 177, 35, 20);
		radiobTropoWindVary.setBounds(486, 250, 290, 20);
		panelWxBasic.setBounds(13, 338, 771, 270);

		// Panel building and tabbedPane.
		panelAll.setLayout(null);
		panelAll.setFocusCycleRoot(true);
		// Tab moves through the components in the order of the add calls below, so reordering them
		// changes keyboard navigation.
		panelAll.setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());
		panelAll.add(panelJetChart);
		panelAll.add(labJetKt1);
		panelAll.add(labJetKt2);
		panelAll.add(labJetKt3);
		panelAll.add(labJetKt4);
		panelAll.add(txtJetSpeed1);
		panelAll.add(txtJetSpeed2);
		panelAll.add(txtJetSpeed3);
		panelAll.add(txtJetSpeed4);
		panelAll.add(buttonJetRandom);
		panelAll.add(cboxVolcano);
		panelAll.add(txtVolcano);
		panelAll.add(cboxCat);
		panelAll.add(labTropoAltTitle);
		panelAll.add(radiobTropoAltVary);
		panelAll.add(radiobTropoAltFixed);
		panelAll.add(txtTropoAlt);
		panelAll.add(labTropoAltFt);
		panelAll.add(labTropoTempTitle);
		panelAll.add(radiobTropoTempVary);
		panelAll.add(radiobTropoTempFixed);
		panelAll.add(txtTropoTemp);
		panelAll.add(labTropoTempDeg);
		panelAll.add(radiobTropoWindVary);
		panelAll.add(radiobTropoWindFixed);

		// Tropopause wind data.
		windTropo = new InstructorWxFrame.WindData(486, 225, panelAll, true);
		panelAll.add(cboxDownloadAuto);
		panelAll.add(labDownLoadStat);
		panelAll.add(labDownLoadStatVal);
		panelAll.add(labCtrl);
		panelAll.add(panelWxBasic);
		panelAll.add(sliderCtrl);

		// Labels take no focus.
		labJetKt1.setFocusable(false);
		labJetKt2.setFocusable(false);
		labJetKt3.setFocusable(false);
		labJetKt4.setFocusable(false);
		labTropoAltTitle.setFocusable(false);
		labTropoAltFt.setFocusable(false);
		labTropoTempTitle.setFocusable(false);
		labTropoTempDeg.setFocusable(false);
		labDownLoadStat.setFocusable(false);
		labDownLoadStatVal.setFocusable(false);
		labCtrl.setFocusable(false);

		// tabbedPane building.
		tab.addTab("Planet", panelAll);
		// Zone tabs take their titles from each zone's arptStr, which is "----" as constructed
		// above.
		tab.addTab(core1.arptStr, Pic.iconMetM, core1.panelAll);
		tab.addTab(core2.arptStr, Pic.iconMetM, core2.panelAll);
		tab.addTab(core3.arptStr, Pic.iconMetM, core3.panelAll);
		tab.addTab(core4.arptStr, Pic.iconMetM, core4.panelAll);
		tab.addTab(core5.arptStr, Pic.iconMetM, core5.panelAll);
		tab.addTab(core6.arptStr, Pic.iconMetM, core6.panelAll);
		tab.addTab(core7.arptStr, Pic.iconMetM, core7.panelAll);
		tab.addTab("Corridor", iCorridor.panelAll);
		tab.addTab("SIGMET", iSigmet.panelAll);
		// Values 0 to 8 select the matching page by the tab order above; any other value selects
		// the SIGMET page.
		tab.setSelectedComponent(Preferences.iPgSituWx == 0 ? panelAll
				: Preferences.iPgSituWx == 1 ? core1.panelAll
				: Preferences.iPgSituWx == 2 ? core2.panelAll
				: Preferences.iPgSituWx == 3 ? core3.panelAll
				: Preferences.iPgSituWx == 4 ? core4.panelAll
				: Preferences.iPgSituWx == 5 ? core5.panelAll
				: Preferences.iPgSituWx == 6 ? core6.panelAll
				: Preferences.iPgSituWx == 7 ? core7.panelAll
				: Preferences.iPgSituWx == 8 ? iCorridor.panelAll
				: iSigmet.panelAll);
		// Only the title colour of tabs 8 and 9 is grayed; the tabs stay in the pane.
		if (!Core.ex01) {	// Corridor and SIGMET tabs.
			tab.setForegroundAt(8, new Color(129, 129, 129));
			tab.setForegroundAt(9, new Color(129, 129, 129));
		}

		// Special listeners.
		panelAll.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) {	}
			public void componentMoved(ComponentEvent e) { }
			public void componentResized(ComponentEvent e) { }
			public void componentShown(ComponentEvent e) {
				// Records this page as the current instructor page each time it becomes visible.
				Preferences.setInstructorPage(7, 0);
			}
		});

		Action acTropoWindVary = new AbstractAction("Variable by jet stream constellation") {
			public void actionPerformed(ActionEvent e) {
				Weather.setTropoWindFixed(false);
				// Weather is updated before the controls, so checkCatGui and the chart repaint
				// read the new wind state.
				setRadButtonTropoWindFixed(false);
			}};
		radiobTropoWindVary.setAction(acTropoWindVary);
		Action acTropoWindFixed = new AbstractAction(
				Core.isMacLf ? "Dir var:" : " Dir var:") {
			public void actionPerformed(ActionEvent e) {
				Weather.setTropoWindFixed(true);
				setRadButtonTropoWindFixed(true);
			}};
		radiobTropoWindFixed.setAction(acTropoWindFixed);

		ButtonGroup bGroupTropoWind = new ButtonGroup();
		bGroupTropoWind.add(radiobTropoWindVary);
		bGroupTropoWind.add(radiobTropoWindFixed);

		// Starts in the variable state with the tropopause wind inputs disabled; the jet stream
		// controls keep their default enabled state.
		radiobTropoWindVary.setSelected(true);	// Default.
		windTropo.makeEnabled(false);

		// Remembers the instructor page when the tab pane is shown.
		tab.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {
				// Records the page whenever the whole tab pane is shown, separately from the
				// planet panel's own listener.
				Preferences.setInstructorPage(1, 5);
			}
		});
	}

	// The 4 jet streams on the global chart:
	void setJetStreamChart() {
		// Marks the span of this call so that chart updates made here are not sent to the network.
		jetStreamAdjusting = true;
		panelJetChart.repaint();	// Vector trajectories.
		jetStreamAdjusting = false;
	}

	void setMonth(String s) {
		// Replaces the button text set by acJetRandom's name; the action itself still runs
		// Weather.randomize.
		buttonJetRandom.setText("Randomize jet streams for " + s);
	}

	void setRadButtonTropoAltFixed(boolean b) {
		// Only updates the controls; unlike the radio actions, it does not call
		// Weather.setTropoAltFixed.
		if (b) radiobTropoAltFixed.setSelected(true);
		else radiobTropoAltVary.setSelected(true);
		txtTropoAlt.setEnabled(b);
	}

	void setRadButtonTropoTempFixed(boolean b) {
		// Same as the altitude variant for the temperature controls; Weather is not called here.
		if (b) radiobTropoTempFixed.setSelected(true);
		else radiobTropoTempVary.setSelected(true);
		txtTropoTemp.setEnabled(b);
	}

	// Fixed tropopause wind disables the jet stream controls.
	void setRadButtonTropoWindFixed(boolean b) {
		if (b) radiobTropoWindFixed.setSelected(true);
		else radiobTropoWindVary.setSelected(true);
		// The fixed wind inputs and the jet stream controls are always in opposite enabled states.
		windTropo.makeEnabled(b);
		txtJetSpeed1.setEnabled(!b);
		txtJetSpeed2.setEnabled(!b);
		txtJetSpeed3.setEnabled(!b);
		txtJetSpeed4.setEnabled(!b);
		buttonJetRandom.setEnabled(!b);
		cboxCat.setEnabled(!b);
		// Reads Weather.tropoWindFixed, so Weather must already hold the new state for the colour
		// to match.
		checkCatGui();
		setJetStreamChart();
	}

	// CAT checkbox is grayed when the tropopause wind is fixed,
	// red when CAT is active.
	void checkCatGui() {
		// A fixed wind takes priority: the box is grayed even when CAT is active.
		if (Weather.tropoWindFixed) {
			if (Core.isMacLf) cboxCat.setForeground(new Color(130, 130, 130));
			else cboxCat.setForeground(new Color(154, 154, 154));
		}
		else if (Weather.catActive)
			cboxCat.setForeground(new Color(187, 0, 0));
		else cboxCat.setForeground(Core.isMacLf ? Color.BLACK : new Color(51, 51, 51));
	}

	void setDownloadAutoOn(boolean b) {
		// Sets only the checkbox; listenDownloadAuto is what forwards the state to Weather.
		cboxDownloadAuto.setSelected(b);
	}
}
