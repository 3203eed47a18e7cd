/*
 * Simulates and draws a standby magnetic compass card. runDelta, called each frame, derives the
 * card heading from the aircraft heading minus magnetic variation, blends in a pole-relative
 * course near the poles, adds acceleration, turn, deviation and oscillation errors, and damps the
 * result. It also computes the card's pitch offset, bank, slip and lighting colours, and sets
 * updCompass when the change is large enough to redraw. drawIt reads that shared static state
 * around the centre given to init, and runAllegro streams the heading over the network.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

//**************************************************************************************************
//	StandbyCompass class
//**************************************************************************************************
class StandbyCompass {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Copied from Core.delta at the start of each runDelta and used to scale every easing and
	 * decay rate, so the motion follows elapsed time rather than call count.
	 */
	private static float delta = 1f;
	private static DeltaTime deltaTime = new DeltaTime();
	private static final float DEG2RAD = (float)Math.PI / 180f, PI_TWICE = (float)Math.PI * 2f, PI = (float)Math.PI;
	/**
	 * Compass centre in panel coordinates; init must set it before drawIt, which translates here.
	 */
	private static int x, y;
	
	/**
	 * radHdg stays in [0, 2π) and degHdg in [0, 360); degHdgEx holds the heading at the last
	 * redraw trigger.
	 */
	static float radHdg,									// get Hdg, deviation corrected, standby magnetic compass
			degHdg, degHdgEx;
	/**
	 * cPitch is a vertical pixel offset clamped to ±30 and cBank an angle in radians clamped to
	 * ±0.31; the Ex values hold the state at the last redraw, and the fac values tint the card
	 * from brtness.
	 */
	private static float cPitch, cBank, cPitchEx, cBankEx, slip, facRed, facGreen, facBlue, brtness;
	private static Color lubberLineCol = new Color(0, 0, 0);
	private static final BasicStroke STROKE_2 = new BasicStroke(2, 1, 1),
			STROKE_4 = new BasicStroke(4, 1, 1),
			STROKE_60 = new BasicStroke(60, 1, 1);
	/**
	 * Cleared at the start of every runDelta and set again only on a visible change, so drawIt
	 * repaints just after such frames unless updAll forces it.
	 */
	private static boolean updCompass;

	static void init(int ix, int iy) {
		x = ix; y = iy;
	}

	static void drawIt(Graphics2D g, boolean updAll) {
		if(updCompass || updAll) {
			AffineTransform noTrans = new AffineTransform();
			noTrans = g.getTransform();								// save
			g.translate(x, y);										// to compass center coordinates
			// Nothing is drawn when the 180×180 box around the centre misses the clip; the
			// transform is still restored.
			if(!g.hitClip(-90, -90, 180, 180)) {					// area out of clip?
				g.setTransform(noTrans);
			} else {
				AffineTransform justBezel = new AffineTransform();
				justBezel = g.getTransform();						// this much for the bezel
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g.setColor(Color.BLACK);
				// The background is filled with antialiasing off so its edges stay hard.
				g.fillRect(-89, -73, 178, 119);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setStroke(STROKE_2);
				// -----------------------------------------------------------------------------
				//	qd-standby compass
				// -----------------------------------------------------------------------------
				// only pitch, bank
				g.translate(0, cPitch);
				g.rotate(cBank);
				// The mask picture follows both pitch and bank, then justBezel drops them again
				// before the rose gets bank alone.
				Pic.draw(g, Pic.stbyCompQ, -45, -35);				// mask QD pic
				g.setTransform(justBezel);

				g.rotate(cBank);

				AffineTransform justBank = new AffineTransform();
				justBank = g.getTransform();						// and this much with bank
				// Only marks within 50° of the heading are drawn, measured the short way round: at
				// degHdg 350 the 20° mark gives |350−20| = 330, folded to 30, so it is drawn.
				for(int i = 0; i < 72; i++) {						// compass rose, 5 deg steps
					int loopDeg = (i*5)%360;
					float ctrOffset = Math.abs(degHdg - loopDeg);
					if(ctrOffset > 180) ctrOffset = 360 - ctrOffset;
					if(ctrOffset < 50) {
						// The offset angle fakes a cylindrical card: sin moves a mark up to 100 px
						// sideways, and cos narrows it as it turns away. At degHdg 30 the N mark
						// has iRad 30°, so it sits 50 px left of centre at 0.866 width.
						float iRad = ((degHdg - loopDeg)%360)*DEG2RAD,
								iSin = (float)Math.sin(iRad), iCos = (float)Math.cos(iRad);
						g.translate(iSin*100, iCos*cPitch);
						g.scale(iCos, 1d);
						g.shear(iSin*0.7, iSin*cPitch*-0.01);

						// Marks darken toward the sides; at the 50° limit |sin| ≈ 0.766 gives 255
						// − 235 ≈ 20, which keeps the value above zero.
						int digColor = 255-(int)(Math.abs(iSin*307));			// keep positive
						g.setColor(new Color((int)(digColor*facRed), (int)(digColor*facGreen), (int)(digColor*facBlue)));

						if(loopDeg%30 == 0) {							// numbers/letters
							g.setStroke(STROKE_60);
							// number or N, S, W, E
							switch(loopDeg) {
							case 0: Core.panelFont.writeWord(g, "N", -6, -27, 0.045f);
									break;
							case 90: Core.panelFont.writeWord(g, "E", -4, -27, 0.045f);
									break;
							case 180: Core.panelFont.writeWord(g, "S", -5, -27, 0.045f);
									break;
							case 270: Core.panelFont.writeWord(g, "W", -8, -27, 0.045f);
									break;
							// Other 30° marks show degrees divided by ten, e.g. 120 prints 12;
							// three-digit values start further right.
							default: Core.panelFont.writeNumber(g, loopDeg/10, loopDeg < 100 ? -5 : 2, -27, 0.045f);
							}
							g.setStroke(STROKE_4);
							g.draw(new Line2D.Float(0, -8, 0, -1));	// thick dash every 30 deg
							g.setStroke(STROKE_2);
						} else {
							g.draw(new Line2D.Float(0, loopDeg%10 == 0 ? -8 : -4, 0, 0));	// long dash every 10 deg, short every 5 deg
						}

						// Restoring justBank after each mark keeps each mark's translate, scale
						// and shear from adding up.
						g.setTransform(justBank);
					}
				}
				g.setTransform(justBezel);

				// -----------------------------------------------------------------------------
				//	standby compass lubber line
				// -----------------------------------------------------------------------------
				g.setColor(lubberLineCol);
				g.setStroke(STROKE_2);
				g.draw(new Line2D.Float(0, -69, 0, 44));
				// reset
				g.setTransform(noTrans);
			}
		}
	}

	private static float dampedHdg, hardPitch, osci, ampli;
	static boolean deviationOn;
	static int netDeg10, netDeg10ex = -1;

	
	/**
	 * Only the streaming side sends the heading. netDeg10 is in tenths of a degree rounded to half
	 * degrees: 123.4 gives round(246.8) = 247, times 5 = 1235. The ex value starts at −1, so the
	 * first value is always sent.
	 */
	static void runAllegro() {
		if(Demand.stbyHdg.isOn && Network.notClient()) {
			netDeg10 = Math.round(degHdg*2)*5;
			if(netDeg10ex != netDeg10) {			// net streaming in 0.5 deg steps, only on change
				netDeg10ex = netDeg10;
				Glob.qi[Glob.qiStbyCompass].transfer(netDeg10, 'w', 1);
			}
		}
	}
	
	
	/**
	 * When paused, every step is skipped, so the card freezes and updCompass stays false.
	 */
	static void runDelta() {
		delta = Core.delta;
		updCompass = false;
		if(!Core.isPaused()) {
			// **********************
			// * recalculate pitch *
			// **********************
			double magRadN = Calc.orthodromicDist(Aerodynamics.realLat, Aerodynamics.realLon, 1.5091862041994968, -3.1199505708650634),
					magRadS = Calc.orthodromicDist(Aerodynamics.realLat, Aerodynamics.realLon, -1.1201523139299607, 2.375218579039083);
			
			// heading correction near the magnetic poles, calculated from the orthodrome to the pole
			float h = (Aerodynamics.publicLongiHdg - Aerodynamics.magVar);
			// Within the inner radius of the north reference point the heading is replaced by the
			// course-relative one. Between inner and outer radius, dm runs linearly from 0 at the
			// outer edge to 1 at the inner edge, because the divisor equals the gap between the
			// two radii.
			if(magRadN < 0.1454441043328608) {
				float hm = (float)Calc.getRadDiff(
						Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, 1.5091862041994968, -3.1199505708650634), Aerodynamics.publicLongiHdg);

				if(magRadN < 0.11635528346628864) h = hm;
				else {
					float dm = (float)((0.1454441043328608 - magRadN)/0.02908882086657216);
					h += (float)Calc.getRadDiff(h, hm)*dm;
					h = (h + PI_TWICE)%PI_TWICE;
				}
			} else if(magRadS < 0.4945099547317267) {
				float hm = (float)Calc.getRadDiff(
						Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, -1.1201523139299607, 2.375218579039083), Aerodynamics.publicLongiHdg);
				
				// Adding π turns the course-to-pole into a course away from it, so headings read
				// the other way in the south.
				hm = (hm + PI)%PI_TWICE;
				if(magRadS < 0.46542113386515455) h = hm;
				else {
					float dm = (float)((0.4945099547317267 - magRadS)/0.02908882086657216);
					h += (float)Calc.getRadDiff(h, hm)*dm;
					h = (h + PI_TWICE)%PI_TWICE;
				}
			}

			float cosHdg = (float)Math.cos(h), sinHdg = (float)Math.sin(h);
			double magLat = magRadN + magRadS;
			// magLat is 0 when both distances are equal and reaches ±0.45π at either point, which
			// sets how strongly the card dips and tilts.
			if(magLat > 0) magLat = (magRadS/magLat - 0.5)*Math.PI*0.9; else magLat = 0;	// 81 deg lat, not 90
			double tanLat = Math.tan(-magLat);

			float lambda = Aerodynamics.gsAccelDamped*-0.02f;
			// Ground-speed acceleration is clamped to ±0.12 before atan, so the acceleration error
			// cannot grow without bound.
			if(lambda > 0.12f) lambda = 0.12f; else if(lambda < -0.12f) lambda = -0.12f;
			lambda = (float)Math.atan(lambda);
			
			float accelError = (float)Math.atan2(sinHdg,
					cosHdg*Math.cos(lambda) + tanLat*Math.sin(lambda));		// Hdg error if accelerated
			float turnError;
			if(Aerodynamics.ground)	turnError = (float)Math.atan2(sinHdg*Math.cos(Aerodynamics.slip/2)
						- tanLat*Math.sin(Aerodynamics.slip/2), cosHdg);
					// on ground the side slip tilts the compass
			else	turnError = (float)Math.atan2(sinHdg*Aerodynamics.cosBank
						- tanLat*Aerodynamics.sinBank, cosHdg);

			// The nose tilt combines the latitude dip, the aircraft pitch and acceleration, and it
			// is clamped to ±30 below.
			hardPitch = (float)-magLat*cosHdg*3 - Aerodynamics.totalPitch*70 - Aerodynamics.gsAccel*7;	// nose tilting against the equator
			cBank = (float)-magLat*sinHdg*0.03f;

			// Slip eases toward half the aircraft slip on the ground and a tenth in the air, so
			// the card lags behind sudden side forces.
			slip += ((Aerodynamics.ground ? 0.5f : 0.1f)*Aerodynamics.slip - slip)*delta*0.005f;
			cBank -= slip;

			// *****************
			// * small limiter *
			// *****************
			if(hardPitch > 30)
				hardPitch = 30;
			else if(hardPitch < -30)
				hardPitch = -30;

			// *****************
			// * big limiter *
			// *****************
			cPitch += (hardPitch - cPitch)*delta*0.001f;
			if(cPitch > 30)
				cPitch = 30;
			else if(cPitch < -30)
				cPitch = -30;
			if(cBank > 0.31f)
				cBank = 0.31f;
			else if(cBank < -0.31f)
				cBank = -0.31f;

			// **********************
			// * recalculate Hdg *
			// **********************
			osci += delta*0.001;
			// osci is an endless phase kept within one turn; ampli decays toward zero by
			// delta×0.0001 and is clamped at zero so it never overshoots.
			osci %= PI_TWICE;
			if(ampli > 0) {
				ampli -= delta*0.0001f;
				if(ampli < 0) ampli = 0;
			} else if(ampli < 0) {
				ampli += delta*0.0001f;
				if(ampli > 0) ampli = 0;
			}

			float deviationError = 0;					// heading dependent deviation error
			if(deviationOn) {
				// A piecewise heading-dependent offset applies only in three heading bands and
				// stays zero elsewhere.
				if(h < 0.17453292f)
						deviationError = (h - 0.17453292f)/-10f;
				else if(h > 4.0142574f)			deviationError = 0.04363323f - Math.abs(h - 5.2359877f)/35f;
				else if((h > 1.2217305f) && (h < 2.9670596f))
														deviationError = -0.04363323f + Math.abs(h - 2.0943952f)/25f;
			}

			// turnError and accelError each stay close to h, so turnError + (accelError − h) gives
			// roughly h plus both errors. The modulo, add, modulo steps that follow fold negative
			// Java remainders into [0, 2π).
			h = turnError + (accelError - h) + deviationError + (float)Math.sin(osci)*ampli;
			h %= PI_TWICE;
			h += PI_TWICE;
			h %= PI_TWICE;

			// damp towards h the short way round
			if(dampedHdg - h > PI) dampedHdg += (h - (dampedHdg - PI_TWICE))*delta*0.0012f;
			else if(h - dampedHdg > PI) dampedHdg += (h - PI_TWICE - dampedHdg)*delta*0.0012f;
			else dampedHdg += (h - dampedHdg)*delta*0.0012f;
			dampedHdg %= PI_TWICE;
			dampedHdg += PI_TWICE;
			dampedHdg %= PI_TWICE;

			radHdg = dampedHdg;
			degHdg = radHdg/DEG2RAD;

			// *******************
			// * adjust lighting *
			// *******************
			if(Lights.updGlareshield || Lights.sideLcpIllumL.upd) {
				updCompass = true;
				brtness = (Lights.domeLight + Lights.windowBrtness*3)/5000f;
				if(Option.stbyCompLtCp == 1) brtness += Lights.getPanelPowerLeft();
				else brtness += Lights.getPanelPowerGlareshield();
				if(brtness > 1f) brtness = 1f;
				facRed = 0.4f + 0.6f*brtness;
				facGreen = 0.36f + 0.54f*brtness;
				facBlue = 0.3f + 0.5f*brtness;
				lubberLineCol = new Color((int)(140f*facRed), (int)(140f*facGreen), (int)(140f*facBlue));
			}

			// *************************
			// * redraw on change *
			// *************************
			if(Math.abs(degHdgEx - degHdg) > 0.1f || Math.abs(cPitchEx - cPitch) > 0.1f || Math.abs(cBankEx - cBank) > 0.001f) {
				degHdgEx = degHdg;
				cPitchEx = cPitch;
				cBankEx = cBank;
				updCompass = true;
			}
		}
	}
}
//////////////////////////////////////////////// End of StandbyCompass class
