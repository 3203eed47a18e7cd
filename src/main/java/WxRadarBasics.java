/*
 * Simulates two weather radar display channels, one per side, each with a Control for mode, gain
 * and tilt and three WxRadarScan/WxRadarImage buffers, plus three NdImage canvases: one per side
 * and one shared lower EICAS canvas. Switch events and setters feed the Control objects, which
 * push settings into their own scans and, when the other side is on TFR, into that side's scans
 * too. runDelta is the per-frame driver: it advances a shared sweep angle, starts or blanks each
 * raster, rotates image indices A–D at fixed angles, triggers scans and redraws pie sectors. All
 * state is static, so init must run before any switch event or frame call.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;

class WxRadarBasics
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Holds Core.delta for the frame; runDelta later multiplies it by the sim speed factor (at
	 * most 4).
	 */
	private static float delta = 1;
	/**
	 * Sweep angle in degrees, kept in 0..360 by modulo; sweepEx is the angle at the last redraw;
	 * syncSweep is 999 when no sync is pending, and since it starts at 0 the first runDelta sets
	 * sweep to 0.
	 */
	static float sweep, sweepEx, syncSweep;
	/**
	 * Countdowns in scaled delta units; a side's raster turns on only once its countdown is no
	 * longer positive.
	 */
	static float startDelayCp = 500, startDelayFo = 500;
	/**
	 * Indices into the three-element image arrays: A/B paint the half where sweep is at most 180,
	 * C/D the mirrored half. In double sweep they cycle through 0..2, in single sweep they toggle
	 * between 0 and 1.
	 */
	static int imageIdxA = 0, imageIdxB = 0, imageIdxC = 0, imageIdxD = 0;
	/**
	 * One-shot latches so each index rotation and scan trigger happens once per pass through its
	 * sweep sector.
	 */
	static boolean renewedAB, renewedCD, renewedSingleCp, renewedSingleFo;
	/**
	 * doubSweep marks that every canvas uses SWEEP_BOTH; rightOn picks the electrical adapter
	 * checked by powerCheck.
	 */
	static boolean doubSweep, autoOn, anyEgpwsOn, isPowered=true, rightOn;
	static float waitNextSweepCp, waitNextSweepFo;
	
	final static int EICAS_OFF = 0, EICAS_CP = 1, EICAS_FO = 2; //EICAS image is "re-used" either CP or FO 
	/**
	 * range values are compared with the panel ndRange each frame, so they re-sync on the first
	 * run; auralWxrTestTimer at 999 means idle, below 20 it steps in runLento.
	 */
	static int eicasRef = 0, rangeCp = 9, rangeFo = 9, testSw = 0, auralWxrTestTimer = 999;
	static boolean testOn, attFail;
	
	final static String
		MODE_STR_WXR = "WXR", MODE_STR_WXT = "WX+T", 
		MODE_STR_MAP = "MAP", MODE_STR_TEST = "TEST", BLANK_STR = "",
		GAIN_STR_MIN = "MIN", GAIN_STR_M6 = "-G6", GAIN_STR_M4 = "-G4",
		GAIN_STR_M3 = "-G3", GAIN_STR_M2 = "-G2", GAIN_STR_M1 = "-G1", 
		GAIN_STR_CAL = "", GAIN_STR_P2 = "+G2", GAIN_STR_P4 = "+G4",
		GAIN_STR_MAX = "MAX", GAIN_STR_VAR = "VAR";

	/**
	 * One 120x80 display canvas filled with pie sectors painted from radar images, then darkened
	 * by a black overlay of alpha alphaTotal.
	 */
	static class NdImage {
		BufferedImage buff;
		Control cont;
		/**
		 * on decides whether the canvas is drawn; upd is set after a draw and cleared every frame;
		 * earlyStart means the raster started while sweep was below 180.
		 */
		boolean on, upd, blank, lastRenewedAB, earlyStart, sessionStart = true; 
		int brtAlphaV, alphaTotal, sensorAlphaAdd;
		/**
		 * sweepStartCounter counts degrees swept since raster start; at 360 the canvas uses normal
		 * sweeping.
		 */
		float sweepStartAngle, startAcftHdg, sweepStartCounter = 360;
		final static int SWEEP_BOTH = 0, SWEEP_CP = 1, SWEEP_FO = 2;;
		int sweepMode = 0;
		boolean wasMidStart;
		
		NdImage() {
		    GraphicsConfiguration gfxConf = GraphicsEnvironment.
		            getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		    buff = gfxConf.createCompatibleImage(120, 80);
		}
		void assignCont(Control c) {
			cont = c;
		}
		/**
		 * Uses the larger of the brightness and sensor alphas and squares it back into 0..255,
		 * e.g. 200 gives 200*200/255 = 156.9, rounded to 157.
		 */
		void setAlphaTotal() {
			int sensorVal = sensorAlphaAdd < brtAlphaV ? brtAlphaV : sensorAlphaAdd; 
			alphaTotal = Math.round(sensorVal * sensorVal * (1/255f));
		}
		/**
		 * Larger k means smaller alpha, so a brighter picture; k of 1000 gives about zero overlay.
		 */
		void setAlphaV(int k) {
			brtAlphaV = 255 - (int)((float)k * 0.255f);
			setAlphaTotal(); // call setAlphaTotal() !
		}
		/**
		 * f of 1 gives 0 and f of 0 gives 255.
		 */
		void setSensorAlphaAdd(float f) {
			sensorAlphaAdd = 255 - (int)(f*255);
			setAlphaTotal(); // call setAlphaTotal() !
		}
		/**
		 * Turns the canvas on only when the overlay alpha is at most 230 and b holds, and then
		 * only at sim speed 4 or below; otherwise a canvas that was on is switched off and flagged
		 * blank.
		 */
		void calcActivationConditions(boolean b) {
			if  (alphaTotal <= 230 && b)
					on = Core.simSpeed <= 4;
			else if (on) {
				on = false;
				blank = true;
			}
		}
		void blankReset() { 
		   blank = false;
		}
		void blankIt() {
			blank = true;
			on = false;
			Graphics2D gfx = (Graphics2D) buff.getGraphics();
			gfx.setColor(Color.BLACK);
            gfx.fillRect(0, 0, 160, 80);
			gfx.dispose();
		}
		/**
		 * Stores sweep and heading at raster start; sweepStartCounter = sweep - 180, so starting
		 * at sweep 100 gives -80 and earlyStart, and the counter reaches 0 after another 80
		 * degrees of sweep.
		 */
		void setSweepStart() { // compensate horizontal rasters for acft turn dependent of rotation direction 
			sweepStartAngle = sweep;
			sweepStartCounter = sweep-180;
			earlyStart = sweepStartCounter < 0;
			startAcftHdg = Aerodynamics.longiHdg / 0.017453292f; // radians to degrees
			lastRenewedAB = renewedAB;
		}
		/**
		 * Advances by the degrees swept this frame and clamps at 360, after which drawNdImage
		 * stays in its normal branch.
		 */
		void checkSweepStart(float delt) {
			if (sweepStartCounter < 360) {
				sweepStartCounter += delt;
				if (sweepStartCounter > 360) sweepStartCounter = 360;
			}
		}
		/**
		 * Shifts the stored start angle by the heading change since start, the sign chosen by f,
		 * then folds it into 0..360: start 350, heading change 20, f true gives 330; f false gives
		 * 370, which folds to 10. The add-360 step handles negative remainders, e.g. -30 becomes
		 * 330.
		 */
		float getCorrectedStartAngle(boolean f) { // compensate horizontal rasters for acft turn dependent of rotation direction 
			float startAngle;
			startAngle = sweepStartAngle;
			if (f)	
				startAngle -= Aerodynamics.longiHdg / 0.017453292f - startAcftHdg;
			else	
				startAngle += Aerodynamics.longiHdg / 0.017453292f - startAcftHdg;
			startAngle %= 360;
			startAngle += 360;
			startAngle %= 360;
			return(startAngle);
		}
		/**
		 * The 160x160 circle's left edge is at -20, so its center is (60,80), the bottom middle of
		 * the canvas; Arc2D angles run counterclockwise from 3 o'clock, so 0..180 covers the
		 * visible upper half.
		 */
		void fillPie(Graphics2D g, float start, float took) {
			g.fill(new Arc2D.Float(-(160 - 120)/2f, 0, 160, 160, start, took, Arc2D.PIE));
		}
		/**
		 * Picks which image paints which sector from the start phase (sweepStartCounter) and
		 * sweepMode; in the start phases it returns without drawing while sweep is in the half
		 * that phase does not handle.
		 */
		void drawNdImage(WxRadarImage[] image) {		
			if (!on) return;
			
			Graphics2D gfx = (Graphics2D) buff.getGraphics();
			gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			float startAngle, sweep_;
			sweep_ = sweep;
			if (sweepStartCounter < 0) { // raster started in the second half of the sweep
	            // dispose before the early return releases the graphics context.
	            if (!(WxRadarBasics.sweep < 180)) { gfx.dispose(); return; }
				if (sweepMode != SWEEP_CP) {
					startAngle = getCorrectedStartAngle(false);
					gfx.setPaint(image[imageIdxB].painting);
					fillPie(gfx, startAngle, sweep_ - startAngle);		
				}
		    } else if (sweepStartCounter < 180) { // first half sweep after start
		    	if (!(WxRadarBasics.sweep > 180)) { gfx.dispose(); return; }
				startAngle = getCorrectedStartAngle(!earlyStart);
				// Sweep above 180 is mirrored into 0..180, e.g. 250 becomes 110.
				sweep_ = 360 - sweep_;
				float mirroredStart = 360 - startAngle;
				if (sweepMode == SWEEP_BOTH) {
					if (earlyStart) {
						gfx.setPaint(image[imageIdxC].painting);
						fillPie(gfx, startAngle, sweep_ - startAngle);		
					}
					gfx.setPaint(image[imageIdxD].painting);
					fillPie(gfx, mirroredStart, sweep_ - mirroredStart);		
				} else if (sweepMode == SWEEP_CP) {
					gfx.setPaint(image[imageIdxD].painting);
					fillPie(gfx, mirroredStart, sweep_ - mirroredStart);		
				} else if (sweepMode == SWEEP_FO) {
					gfx.setPaint(image[imageIdxA].painting);
					fillPie(gfx, startAngle, 180 - startAngle); 
					// wasMidStart keeps the sector from the start angle in use in the normal
					// branch until it is cleared.
					wasMidStart = true;
				}
		    } else if (sweepStartCounter < 360 && !earlyStart) { // second half sweep after start
		    	if (!(WxRadarBasics.sweep < 180)) { gfx.dispose(); return; }
		    	startAngle = getCorrectedStartAngle(true);
		    	startAngle = 360 - startAngle;
		    	if (sweepMode == SWEEP_BOTH) {
					gfx.setPaint(image[imageIdxA].painting);
					fillPie(gfx, startAngle, sweep_ - startAngle);		
					gfx.setPaint(image[imageIdxB].painting);
					fillPie(gfx, 0, sweep_);		
				} else if (sweepMode == SWEEP_CP) {
					gfx.setPaint(image[imageIdxC].painting);
					fillPie(gfx, 0, startAngle);		
					wasMidStart = true;
				} else if (sweepMode == SWEEP_FO) {
					gfx.setPaint(image[imageIdxB].painting);
					fillPie(gfx, 0, sweep_);		
				}
		    } else { // normal sweeping
		    	// E.g. sweep 60: B covers 0–60 and A covers 60–180; sweep 300 mirrors to 60, C
		    	// covers 0–60 and D the rest.
		    	if (sweepMode == SWEEP_BOTH) {
			    	if (WxRadarBasics.sweep <= 180) {
						gfx.setPaint(image[imageIdxB].painting);
						fillPie(gfx, 0, sweep_);
						gfx.setPaint(image[imageIdxA].painting);
						fillPie(gfx, sweep_, 180 - sweep_);
					} else {
						sweep_ = 360 - sweep_;
						gfx.setPaint(image[imageIdxC].painting);
						fillPie(gfx, 0, sweep_);		
						gfx.setPaint(image[imageIdxD].painting);
						fillPie(gfx, sweep_, 180 - sweep_);
					}
				} else if (sweepMode == SWEEP_CP) {
					if (WxRadarBasics.sweep <= 180) { 
						gfx.setPaint(image[imageIdxC].painting);
						fillPie(gfx, 0, 180);
						// The mid-start sector is dropped once sweep falls below 90 in this half.
						if (WxRadarBasics.sweep < 90) wasMidStart = false;
					} else {
						sweep_ = 360 - sweep_;
						gfx.setPaint(image[imageIdxC].painting);
						if (wasMidStart) {
							startAngle = 360 - getCorrectedStartAngle(true);
							fillPie(gfx, 0, startAngle);
						} else 
							fillPie(gfx, 0, sweep_);
						gfx.setPaint(image[imageIdxD].painting);
						fillPie(gfx, sweep_, 180 - sweep_);
					}
				} else if (sweepMode == SWEEP_FO) {
					if (WxRadarBasics.sweep <= 180) {
						gfx.setPaint(image[imageIdxA].painting);
						if (wasMidStart) {
							startAngle = getCorrectedStartAngle(false);
							fillPie(gfx, startAngle, 180 - startAngle);
						} else 
							fillPie(gfx, sweep_, 180 - sweep_);
						gfx.setPaint(image[imageIdxB].painting);
						fillPie(gfx, 0, sweep_);		
					} else {
						sweep_ = 360 - sweep_;
						gfx.setPaint(image[imageIdxA].painting);
						fillPie(gfx, 0, 180);						
						// Same reset for the FO side, in the mirrored half once sweep is below
						// 270.
						if (WxRadarBasics.sweep < 270) wasMidStart = false;
					}
				}
			}
				
			if (alphaTotal > 10) { // darken according to brightness setting
				gfx.setColor(new Color(0,0,0,alphaTotal));
				gfx.fillRect(0, 0, 160, 80);
			}

			gfx.dispose();
			// runDelta clears upd every frame, so it marks only canvases redrawn in this frame.
			upd = true;
		}
	}
	
	static NdImage ndImgCp = new NdImage(), ndImgFo = new NdImage(), ndImgEi = new NdImage();
	static WxRadarScan[] scanCp = new WxRadarScan[3], scanFo = new WxRadarScan[3];
	static WxRadarImage[] imageCp = new WxRadarImage[3], imageFo = new WxRadarImage[3];
	static boolean rasterOnCp, rasterOnFo;
	
	/**
	 * One side's radar settings; modeSw, gainSw and tiltPot keep the raw switch values even during
	 * test or TFR so they can be replayed later.
	 */
	static class Control {
		WxRadarScan[] wScan;
		Control otherCont;
		String modeStr=BLANK_STR, gainStr=BLANK_STR, tiltStr=BLANK_STR;
		int modeSw, gainSw, tiltPot, wxrOrTerr;
		float rangeChangedTimer, tiltAntenna;
		boolean tfrOn;
		
		void assignReferences(WxRadarScan[] scan, Control otherCont) {
			wScan = scan;
			this.otherCont = otherCont;
		}
		/**
		 * mode 1..3 map to WXR, WX+T and MAP. The raw mode is stored and the gain ramp timer armed
		 * before the test check, so leaving test can replay it.
		 */
		void setMode(int mode) {
			modeSw = mode;	
			if (multiScanInitTimer <= 0) multiScanInitTimer = 1;
			if (testSw != 0) return; 
			if (mode == 0) {  // TFR: take over the other side's settings
				tfrOn = true;
				// If both sides are on TFR, both go to test mode and no scan mode is set here.
				if (areBothOnTfr()) return;
				// If the other side shows none of these three strings, mode stays 0 and modeStr is
				// left unchanged.
				if (otherCont.modeStr == MODE_STR_WXR) { modeStr = MODE_STR_WXR; mode = 1; } else	
				if (otherCont.modeStr == MODE_STR_WXT) { modeStr = MODE_STR_WXT; mode = 2; } else	
				if (otherCont.modeStr == MODE_STR_MAP) { modeStr = MODE_STR_MAP; mode = 3; }
				gainStr = otherCont.gainStr;
				wScan[0].setGain(otherCont.gainSw);
				wScan[1].setGain(otherCont.gainSw);
				wScan[2].setGain(otherCont.gainSw);
				tiltStr = otherCont.tiltStr;			
				wScan[0].setTilt(otherCont.tiltAntenna); 
				wScan[1].setTilt(otherCont.tiltAntenna); 
				wScan[2].setTilt(otherCont.tiltAntenna);
			} else {
				if 		(mode == 1) modeStr = MODE_STR_WXR; 
				else if (mode == 2) modeStr = MODE_STR_WXT; 
				else if (mode == 3) modeStr = MODE_STR_MAP;
				// Leaving TFR replays the other side's raw mode and restores this side's own gain
				// and tilt, which had held the other side's values.
				if (tfrOn) { // leaving TFR
					tfrOn = false;
					otherCont.setMode(otherCont.modeSw);
					setGain(gainSw);
					setTilt(tiltPot);
				}
				if (otherCont.tfrOn) { // other side is on TFR and follows this one
					otherCont.modeStr = modeStr;
					otherCont.wScan[0].setMode(mode);
					otherCont.wScan[1].setMode(mode);
					otherCont.wScan[2].setMode(mode);
					otherCont.setGain(otherCont.gainSw); // take over also in other cont !							
				}
			}
			// Reached with mode 0 only when TFR found nothing to copy.
			wScan[0].setMode(mode);
			wScan[1].setMode(mode);
			wScan[2].setMode(mode);
		}
		/**
		 * Sets all scans to mode 4 with fixed labels; arms the aural test sequence only if either
		 * panel has WXR selected and the aircraft is on the ground or above 2300 by radio
		 * altitude.
		 */
		void setTestMode() {
			wScan[0].setMode(4);
			wScan[1].setMode(4);
			wScan[2].setMode(4);
			modeStr = MODE_STR_TEST; 
			tiltStr = "0"; 
			gainStr = BLANK_STR;
			if ((Core.efisControlPanelL.all.mWxr != 0 || Core.efisControlPanelR.all.mWxr != 0) 
					&& (RadioAltimeters.computedHeight > 2300 || Aerodynamics.ground))
				auralWxrTestTimer  = 0; 
		}
		void loadRangeChangedTimer() {
			rangeChangedTimer = 876;
		}
		/**
		 * Counted down with the unscaled frame delta; may end slightly below zero.
		 */
		void checkRangeChangedTimer(float delta) {
			if (rangeChangedTimer > 0) rangeChangedTimer -= (float)delta;
		}
		/**
		 * During test only the raw value is kept; on TFR the other side owns the gain. In auto
		 * mode only the label changes (CAL for 0, VAR otherwise) while runDelta ramps the scan
		 * gain. Unlisted values show the CAL label.
		 */
		void setGain(int val) {
			gainSw = val;
			if (testSw != 0) return; 
			if (!tfrOn) {
				if (autoOn) 	{
					gainStr = val == 0 ? GAIN_STR_CAL : GAIN_STR_VAR;
				}
				else {
					switch (val) {
						case  3:	gainStr = GAIN_STR_MAX;	break;
						case  2:	gainStr = GAIN_STR_P4;	break;
						case  1:	gainStr = GAIN_STR_P2;	break;
						case -1:	gainStr = GAIN_STR_M1;	break;
						case -2: 	gainStr = GAIN_STR_M2;	break;
						case -3: 	gainStr = GAIN_STR_M3;	break;
						case -4: 	gainStr = GAIN_STR_M4;	break;
						case -5: 	gainStr = GAIN_STR_M6;	break;
						case -6: 	gainStr = GAIN_STR_MIN;	break;
						default:	gainStr = GAIN_STR_CAL;	break;
					}
					wScan[0].setGain(val);
					wScan[1].setGain(val);
					wScan[2].setGain(val);							
					if (otherCont.tfrOn) { 
						otherCont.wScan[0].setGain(val);
						otherCont.wScan[1].setGain(val);
						otherCont.wScan[2].setGain(val);							
					}
				}
				if (otherCont.tfrOn) otherCont.gainStr = gainStr; 
			}
		}
		/**
		 * Maps the pot value piecewise to tilt in degrees: 100 or less gives -15, 2360 gives 0,
		 * 3830 gives 5, 4570 or more gives 15, with linear segments between.
		 */
		void setTilt(int val) {
			tiltPot = val;
			if (testSw != 0) return; 
			if (!tfrOn) {
				if (val < 100) tiltAntenna = -15; else 
				if (val < 890) tiltAntenna = -5 - (10 - ((float)(val - 100) / 80)); else										
				if (val <2360) tiltAntenna = (float)(val-2360) / 294;	else				
				if (val <3830) tiltAntenna = (float)(val-2360) / 294;	else				
				if (val <4570) tiltAntenna = 5 + ((float)(val-3830) / 74); else				
					tiltAntenna = 15;
				// Label is the rounded tilt plus A or M, with a plus sign only above zero: 5.4
				// manual gives "+5M", -3.6 gives "-4M".
				tiltStr = Math.round(tiltAntenna) + (autoOn ? "A" : "M"); 
				if (Math.round(tiltAntenna) > 0) tiltStr = "+" + tiltStr;									
				wScan[0].setTilt(tiltAntenna); 
				wScan[1].setTilt(tiltAntenna); 
				wScan[2].setTilt(tiltAntenna);	
				if (otherCont.tfrOn) {
					otherCont.tiltStr = tiltStr; 
					otherCont.wScan[0].setTilt(tiltAntenna);
					otherCont.wScan[1].setTilt(tiltAntenna);
					otherCont.wScan[2].setTilt(tiltAntenna);
				}
			}
		}
		/**
		 * Sets 1 for weather, 2 for terrain, 0 for neither, weather winning when both are set;
		 * scans are told only when the value changes.
		 */
		void checkWxrOrTerr(int wxr, int terr) {
			if (wxr != 0) {
				if (wxrOrTerr != 1) {
					wxrOrTerr = 1;
					wScan[0].setWxrOrTerr(1);
					wScan[1].setWxrOrTerr(1);
					wScan[2].setWxrOrTerr(1);
				}
			}
			else if (terr != 0) {
				if (wxrOrTerr != 2) {
					wxrOrTerr = 2;
					wScan[0].setWxrOrTerr(2);
					wScan[1].setWxrOrTerr(2);
					wScan[2].setWxrOrTerr(2);							
				}					
			} else {
				if (wxrOrTerr != 0) {
					wxrOrTerr = 0;
					wScan[0].setWxrOrTerr(0);
					wScan[1].setWxrOrTerr(0);
					wScan[2].setWxrOrTerr(0);
				}
			}
		}
		void setGrClutt(boolean onOff) {
			// Turning clutter off re-arms the gain ramp timer if it has run out.
			if (!onOff && multiScanInitTimer <= 0) multiScanInitTimer = 1;
			if (!tfrOn) {
				wScan[0].setGrClutter(onOff);
				wScan[1].setGrClutter(onOff);
				wScan[2].setGrClutter(onOff);
				if (otherCont.tfrOn) {
					otherCont.wScan[0].setGrClutter(onOff);
					otherCont.wScan[1].setGrClutter(onOff);
					otherCont.wScan[2].setGrClutter(onOff);
				}
			} 
		}
	}
	
	static Control contCp = new Control(), contFo = new Control();
	static ElecAdapter eaL = new ElecAdapter(90, (float)1.7, null);
	static ElecAdapter eaR = new ElecAdapter(90, (float)1.8, null);
	/**
	 * Re-evaluates power when the adapter reports -2.
	 */
	static SwitchEvent seL = new SwitchEvent() {
		void switching(int val) {
			if (val == -2) powerCheck();
		}
	};
	static SwitchEvent seR = new SwitchEvent() {
		void switching(int val) {
			if (val == -2) powerCheck();
		}
	};
	
	/**
	 * Power comes from the left adapter unless rightOn selects the right one; with no power, each
	 * side's scan buffers are blanked if its panel has WXR selected.
	 */
	static void powerCheck() {
		isPowered = eaL.isPowered && !rightOn || eaR.isPowered && rightOn;
		if (!isPowered) {
			if (Core.efisControlPanelL.all.mWxr != 0) {
				scanCp[0].blankIt();
				scanCp[1].blankIt();
				scanCp[2].blankIt();
			}
			if (Core.efisControlPanelR.all.mWxr != 0) {
				scanFo[0].blankIt();
				scanFo[1].blankIt();
				scanFo[2].blankIt();
			}
		}
	}
	/**
	 * Creates the scans and images before linking them, since the controls and canvases only store
	 * references; ends in single sweep mode.
	 */
	static void init() {
		eaL.setUpdater(seL);
		eaR.setUpdater(seR);
		scanCp[0] = new WxRadarScan(0);
		scanCp[1] = new WxRadarScan(0);
		scanCp[2] = new WxRadarScan(0);
		imageCp[0] = new WxRadarImage(0);
		imageCp[1] = new WxRadarImage(0);
		imageCp[2] = new WxRadarImage(0);
		scanFo[0] = new WxRadarScan(1);
		scanFo[1] = new WxRadarScan(1);
		scanFo[2] = new WxRadarScan(1);
		imageFo[0] = new WxRadarImage(1);
		imageFo[1] = new WxRadarImage(1);
		imageFo[2] = new WxRadarImage(1);
		contCp.assignReferences(scanCp, contFo);
		contFo.assignReferences(scanFo, contCp);
		ndImgCp.assignCont(contCp);
		ndImgFo.assignCont(contFo);
		ndImgEi.assignCont(contCp);
		changeSweepRate(false);
	}
	
	static void idsSwitching() {
		// The EICAS canvas follows the control of whichever side's display the lower box shows.
		ndImgEi.cont = IntegratedDisplaySystem.eicasLwrBoxHasNdCp() ? ndImgCp.cont : ndImgFo.cont;
		
	}
	static boolean areBothOnTfr() {
		if (contCp.tfrOn && contFo.tfrOn) {
			contCp.setTestMode();
			contFo.setTestMode();
			return(true);						
		}
		return(false);
	}
	static void terminateRadarTest() {
		// The abort phrase is requested only while the sequence is still running (timer below 13);
		// 999 stops it.
		if (auralWxrTestTimer < 13)
			Mawea.requestEgpwsAural(Mawea.radarTestTerminated);
		auralWxrTestTimer = 999; // terminate all 
	}
	static void setModeCp(int mode) {
		// Changing mode outside test aborts any aural test.
		if (testSw == 0) terminateRadarTest();
		contCp.setMode(mode);
	}
	static void setModeFo(int mode) {
		if (testSw == 0) terminateRadarTest();
		contFo.setMode(mode);
	}
	static void setGrCluttCp(boolean onOff) {
		contCp.setGrClutt(onOff);
	}
	static void setGrCluttFo(boolean onOff) {
		contFo.setGrClutt(onOff);
	}
	static void setTiltCp(int val) {
		// In auto mode runLento drives the tilt from altitude instead.
		if (!autoOn) contCp.setTilt(val);
	}
	static void setTiltFo(int val) {
		if (!autoOn) contFo.setTilt(val);
	}
	static void setGainCp(int val) {
		contCp.setGain(val);
	}
	static void setGainFo(int val) {
		contFo.setGain(val);
	}
	static SwitchEvent seModeTfrCp = new SwitchEvent() {
		void switching(int val) {
			// Mode buttons act only on a nonzero value.
			if (val != 0) setModeCp(0);
		}
	};
	static SwitchEvent seModeWxrCp = new SwitchEvent() {
		void switching(int val) {
			if (val != 0) setModeCp(1);
		}
	};
	static SwitchEvent seModeTurbCp = new SwitchEvent() {
		void switching(int val) {
			if (val != 0) setModeCp(2);
		}
	};
	static SwitchEvent seModeMapCp = new SwitchEvent() {
		void switching(int val) {
			if (val != 0) setModeCp(3);
		}
	};
	static SwitchEvent seModeTfrFo = new SwitchEvent() {
		void switching(int val) {
			if (val != 0) setModeFo(0);
		}
	};
	static SwitchEvent seModeWxrFo = new SwitchEvent() {
		void switching(int val) {
			if (val != 0) setModeFo(1);
		}
	};
	static SwitchEvent seModeTurbFo = new SwitchEvent() {
		void switching(int val) {
			if (val != 0) setModeFo(2);
		}
	};
	static SwitchEvent seModeMapFo = new SwitchEvent() {
		void switching(int val) {
			if (val != 0) setModeFo(3);
		}
	};
	static SwitchEvent seTiltCp = new SwitchEvent() {
		void switching(int val) {
			setTiltCp(val);
		}
	};
	static SwitchEvent seTiltFo = new SwitchEvent() {
		void switching(int val) {
			setTiltFo(val);
		}
	};
	static SwitchEvent seGainCp = new SwitchEvent() {
		void switching(int val) {setGainCp(val);
		}
	};
	static SwitchEvent seGainFo = new SwitchEvent() {
		void switching(int val) {setGainFo(val);
		}
	};
	
	static SwitchEvent seLeftRight = new SwitchEvent() {
		void switching(int val) {
			// Any nonzero value selects the right adapter.
			rightOn = val != 0;
			powerCheck();
		}
	};
	static SwitchEvent seTest = new SwitchEvent() {
		void switching(int val) {
			// Each test switch change aborts the aural sequence first.
			testSw = val;
			terminateRadarTest();
			
			if (val == 0) {
				// When CP is on TFR, FO is restored first so CP copies FO's restored labels.
				if (contCp.tfrOn) {
					contFo.setMode(contFo.modeSw);
					contCp.setMode(contCp.modeSw);
				} else {
					contCp.setMode(contCp.modeSw);
					contFo.setMode(contFo.modeSw);
				}
				contCp.setTilt(contCp.tiltPot);
				contFo.setTilt(contFo.tiltPot);						
				contCp.setGain(contCp.gainSw);
				contFo.setGain(contFo.gainSw);
			} else {
				contCp.setTestMode();
				contFo.setTestMode();
			}
		}
	};
	/**
	 * deltTransLimit caps the delta passed to image processing; multiScanInitTimer drives the auto
	 * gain ramp; multiScanMemoryTimer runs after auto is turned off.
	 */
	static float deltTransLimit, multiScanInitTimer, multiScanMemoryTimer;
	
	static void setBrightnessCp(int val) {ndImgCp.setAlphaV(val);}
	static void setBrightnessFo(int val) {ndImgFo.setAlphaV(val);}
	static void setBrightnessEi(int val) {ndImgEi.setAlphaV(val);}
	static SwitchEvent seAuto = new SwitchEvent() {
		void switching(int val) {
			if (val != 0) {
				autoOn = true;
				changeSweepRate(true);
				// A full ramp of 16000 starts at gain 16000*0.0005625 - 6 = 3 and falls to -6; if
				// auto returns before the memory timer expires, the ramp is 1 and ends at once.
				multiScanInitTimer = multiScanMemoryTimer <= 0 ? 16000 : 1;
			} else {
				autoOn = false;
				// Single sweep is restored only when both panels have WXR selected.
				if (Core.efisControlPanelL.all.mWxr != 0 && Core.efisControlPanelR.all.mWxr != 0)
					changeSweepRate(false);
				multiScanMemoryTimer = 38000;
			}
			contCp.setTilt(contCp.tiltPot);
			contFo.setTilt(contFo.tiltPot);						
			contCp.setGain(contCp.gainSw);
			contFo.setGain(contFo.gainSw);
		}
	};
	/**
	 * Indices are reset only when the sweep mode actually changes, since index ranges differ
	 * between modes (0..2 versus 0..1).
	 */
	static void changeSweepRate(boolean doubSwp) {
		if (doubSwp) {
			ndImgCp.sweepMode = NdImage.SWEEP_BOTH;
			ndImgFo.sweepMode = NdImage.SWEEP_BOTH;
			ndImgEi.sweepMode = NdImage.SWEEP_BOTH;
			if (!doubSweep) {
				doubSweep = true;
				imageIdxA=0;imageIdxB=0;imageIdxC=0;imageIdxD=0;
			}
		} else {
			ndImgCp.sweepMode = NdImage.SWEEP_CP;
			ndImgFo.sweepMode = NdImage.SWEEP_FO;
			ndImgEi.sweepMode = eicasRef == EICAS_CP ? NdImage.SWEEP_CP : NdImage.SWEEP_FO;
			if (doubSweep) {
				doubSweep = false;
				imageIdxA=0;imageIdxB=0;imageIdxC=0;imageIdxD=0;
			}
		}
	}
	static void validateScanTriggers(int i) {
		// With both rasters on, the CP scan is run with the FO scan as overlay; the FO scan runs
		// alone only when CP is off.
		if (rasterOnCp) 
			scanCp[i].scan(rasterOnFo ? scanFo[i] : null); // overlay
		else if (rasterOnFo) 
			scanFo[i].scan(null);						
	}
	static void situLoadInit() {
		scanCp[0].blankIt(); scanCp[1].blankIt(); scanCp[2].blankIt();
		scanFo[0].blankIt(); scanFo[1].blankIt(); scanFo[2].blankIt();
		auralWxrTestTimer = 999;
	} 
	/**
	 * Turns min into a multiple of 45 degrees and adds an offset from now, e.g. min 3 and now 500
	 * give 135 + 22.5 - 45 = 112.5; sync is skipped at 0 or 180.
	 */
	static void syncSweep(float min, float now) {
		if (Core.simSpeed <= 4) {
			min = min % 8 * (360/8);
			if (min != 0 && min != 180) {
				syncSweep = min + (now * 0.045f - 45);
			}
		}
	}
	
	static void runLento() {
		// E.g. height 10000 gives pot 3000, about +2.2 degrees; height 30000 gives 1000, clamped
		// to 1700.
		if (autoOn) { // automatic tilt derived from altitude
			int tilt = (int)((40000 - Aerodynamics.height) * 0.1);
			if 		(tilt < 1700) tilt = 1700;
			else if (tilt > 3800) tilt = 3800;
			contCp.setTilt(tilt);
			contFo.setTilt(tilt);
		}	
		else {
			int tilt;
			// Manual tilt reads the rotary angle scaled by 1000 and calls setTilt only when it
			// changes.
			tilt = (int)(AisleWxRadar.rotaryCp.outerAngle * 1000);
			if (tilt != contCp.tiltPot) contCp.setTilt(tilt);
			tilt = (int)(AisleWxRadar.rotaryFo.outerAngle * 1000);			
			if (tilt != contFo.tiltPot) contFo.setTilt(tilt);
		}
		// Steps once per call, requesting phrases at 1, 8 and 11 and stopping at 20.
		if (auralWxrTestTimer < 20) {
			++auralWxrTestTimer;
			if (auralWxrTestTimer == 1)
				Mawea.requestEgpwsAural(Mawea.monitorRadarDisp);
			else if (auralWxrTestTimer == 8)
				Mawea.requestEgpwsAural(Mawea.goAroundWndsh);
			else if (auralWxrTestTimer == 11)
					Mawea.requestEgpwsAural(Mawea.wndshAhead);
		 }
	}
	
	static void runDelta() {
		// Speed factor, capped at 4 so faster sim speeds do not speed the sweep further.
		float f = Core.simSpeed <= 4 ? Core.simSpeed : 4;

		delta = Core.delta; 
		deltTransLimit = f * 80;
		if (autoOn && multiScanInitTimer > 0) {
			multiScanInitTimer -= (float)delta * f;
			int g = (int) (multiScanInitTimer * 0.0005625) - 6;
			contCp.wScan[0].setGain(g);
			contCp.wScan[1].setGain(g);
			contCp.wScan[2].setGain(g);
			contFo.wScan[0].setGain(g);
			contFo.wScan[1].setGain(g);
			contFo.wScan[2].setGain(g);
			if (multiScanInitTimer <= 0) {
				multiScanInitTimer = 0;
				contCp.wScan[0].setGain(-6);
				contCp.wScan[1].setGain(-6);
				contCp.wScan[2].setGain(-6);
				contFo.wScan[0].setGain(-6);
				contFo.wScan[1].setGain(-6);
				contFo.wScan[2].setGain(-6);
			}
		}
		if (multiScanMemoryTimer > 0) {
			multiScanMemoryTimer -=((float)delta * f);
			if (multiScanMemoryTimer <= 0) multiScanMemoryTimer = 0;
		}
		
		contCp.checkRangeChangedTimer((float)delta);
		contFo.checkRangeChangedTimer((float)delta);
		// While paused only the timers above advance.
		if (Core.isPaused()) return;
		delta = (float)delta * f;	// from here on allways incorporate accel !
		
		// Terrain switches count only when EgpwsTerr requests a map scan.
		int swL = (EgpwsTerr.mapScanReq) ? Core.efisControlPanelL.all.mTerr : 0;
		int swR = (EgpwsTerr.mapScanReq) ? Core.efisControlPanelR.all.mTerr : 0;
		if (swL == 0 && swR == 0) anyEgpwsOn = false; else {
			if (anyEgpwsOn == false) {
				anyEgpwsOn = true;
				if (!autoOn) changeSweepRate(true);
			}
		}
		// Single sweep only with WXR on both panels and auto off; otherwise both canvases share a
		// double sweep.
		if (Core.efisControlPanelL.all.mWxr != 0 && Core.efisControlPanelR.all.mWxr != 0) { 
			if (!autoOn && doubSweep) changeSweepRate(false);
		} else {
			if (!doubSweep) changeSweepRate(true);
		}
		
		// A range change resizes all three scans of that side and restarts its range timer.
		if (rangeCp != Core.efisControlPanelL.all.ndRange) {
			rangeCp = Core.efisControlPanelL.all.ndRange;
			scanCp[0].setRange(rangeCp);
			scanCp[1].setRange(rangeCp);
			scanCp[2].setRange(rangeCp);
			contCp.loadRangeChangedTimer();
		}
		if (rangeFo != Core.efisControlPanelR.all.ndRange) {
			rangeFo = Core.efisControlPanelR.all.ndRange;
			scanFo[0].setRange(rangeFo);
			scanFo[1].setRange(rangeFo);
			scanFo[2].setRange(rangeFo);
			contFo.loadRangeChangedTimer();
		}
		
		// The blank flag lasts only for the frame in which a canvas was switched off.
		ndImgCp.blankReset();
		ndImgFo.blankReset();
		ndImgEi.blankReset();

		// Mouse dragging stops both rasters and keeps the canvases off.
		boolean b = Aerodynamics.mouseDragging;
		if (!b && (Core.efisControlPanelL.all.mWxr != 0 || swL != 0 || Pws.alert == 2 || EgpwsTerr.alert != 0)) {
			if (!rasterOnCp) {
				if (startDelayCp > 0)
					startDelayCp -= (float)delta;
				else {
					rasterOnCp = true;
					ndImgCp.setSweepStart();
					if (IntegratedDisplaySystem.eicasLwrBoxHasNdCp()) 
						ndImgEi.setSweepStart();
				}
			}
		}
		else if (rasterOnCp) {
			// Switching a raster off blanks its images and canvas, and the EICAS canvas if it
			// shows this side.
			rasterOnCp = false;
			imageCp[0].blankIt();
			imageCp[1].blankIt();
			imageCp[2].blankIt();
			ndImgCp.blankIt();
			if (eicasRef == EICAS_CP) 
				ndImgEi.blankIt();
			if (startDelayCp == 0)
				startDelayCp = 500;
		}
		if (!b && (Core.efisControlPanelR.all.mWxr != 0 || swR != 0 || Pws.alert == 2 || EgpwsTerr.alert != 0)) {
			if (!rasterOnFo) {
				if (startDelayFo > 0)
					startDelayFo -= (float)delta;
				else {
					rasterOnFo = true;
					ndImgFo.setSweepStart();
					if (IntegratedDisplaySystem.eicasLwrBoxHasNdFo()) 
						ndImgEi.setSweepStart();
				}
			}
		}
		else if (rasterOnFo) {
			rasterOnFo = false;
			imageFo[0].blankIt();
			imageFo[1].blankIt();
			imageFo[2].blankIt();
			ndImgFo.blankIt();
			if (eicasRef == EICAS_FO) 
				ndImgEi.blankIt();
			if (startDelayFo == 0)
				startDelayFo = 500;
		}
		if (!rasterOnCp && !rasterOnFo || b) { // nd images stay blanked while rasters are off
			ndImgEi.calcActivationConditions(false);
			ndImgCp.calcActivationConditions(false);
			ndImgFo.calcActivationConditions(false);
		}
		// Priority: terrain alert without terrain switches, then Pws alert 2, then weather only,
		// then terrain only when unpowered, else both switches.
		if (EgpwsTerr.alert > 0 && swL == 0 && swR == 0) {
			contCp.checkWxrOrTerr(0, 1);
			contFo.checkWxrOrTerr(0, 1);
		} else if (Pws.alert == 2) { 
			contCp.checkWxrOrTerr(1, 0);
			contFo.checkWxrOrTerr(1, 0);
		} else if (!EgpwsTerr.mapScanReq) {
			contCp.checkWxrOrTerr(Core.efisControlPanelL.all.mWxr, 0);
			contFo.checkWxrOrTerr(Core.efisControlPanelR.all.mWxr, 0);
		} else	if (!isPowered) {
			contCp.checkWxrOrTerr(0, swL);
			contFo.checkWxrOrTerr(0, swR);
		} else {
			contCp.checkWxrOrTerr(Core.efisControlPanelL.all.mWxr, swL);
			contFo.checkWxrOrTerr(Core.efisControlPanelR.all.mWxr, swR);
		}
		
		// 45 degrees per 1000 delta units, e.g. scaled delta 20 advances 0.9 degrees.
		f = delta * (45f/1000); // sweep advance in degrees
		ndImgCp.checkSweepStart(f);
		ndImgFo.checkSweepStart(f);
		ndImgEi.checkSweepStart(f);

		// A pending sync replaces the sweep once; the next frame resumes normal advance.
		if (syncSweep != 999) {
			sweep = syncSweep;
			syncSweep = 999;
		} else { 
			sweep += f;
			sweep %= 360;					
		}
		
		if (ndImgCp.sweepMode == NdImage.SWEEP_BOTH) {
			// Example: with D at 1, past 210 A becomes 1 and B becomes 2; past 30 C becomes 2 and
			// D becomes 0, so a fresh scan always goes into the index not being shown.
			if (sweep > 210) { 
				if (!renewedAB) {
					renewedAB = true;
					imageIdxA = imageIdxD;
					imageIdxB = (imageIdxA+1)%3; // allways ensure opposite to CD
					validateScanTriggers(imageIdxB);
				}							
				renewedCD = false;
			} else
			if	(sweep > 30) { 
				if (!renewedCD) {
					renewedCD = true;
					imageIdxC = imageIdxB;
					imageIdxD = (imageIdxC+1)%3; // allways ensure opposite to AB
					validateScanTriggers(imageIdxD);
					EgpwsTerr.scanRibbon();
				}							
				renewedAB = false;
			}
		} else {
			// Single sweep toggles between indices 0 and 1; the FO scan runs past 210 and the CP
			// scan past 30.
			if (sweep > 180) {
				if (!renewedAB) { 
					renewedAB = true;
					imageIdxA = (imageIdxA+1) % 2;
					imageIdxB = imageIdxA ^ 1; 
				}							
				renewedCD = false;
				if (!renewedSingleFo && sweep > 210) {
					renewedSingleFo = true;
					if (rasterOnFo) scanFo[imageIdxB].scan(null);
				}
				renewedSingleCp = false;
			} else { 
				if (!renewedCD) {
					renewedCD = true;
					imageIdxC = (imageIdxC+1) % 2;
					imageIdxD = imageIdxC ^ 1;
				}							
				renewedAB = false;
				if (!renewedSingleCp && sweep > 30) { 
					renewedSingleCp = true;
					if (rasterOnCp) scanCp[imageIdxD].scan(null);
					EgpwsTerr.scanRibbon();
				}
				renewedSingleFo = false;
			}
		}
			
		ndImgEi.upd = false;
		ndImgCp.upd = false;
		ndImgFo.upd = false;
		// The side images are processed only when their own canvas or the EICAS canvas shows them.
		if (Math.abs(sweepEx - sweep) > 1.5) { // redraw only after the sweep has advanced enough
			sweepEx = sweep;
			if (IntegratedDisplaySystem.eicasLwrBoxHasNdCp() && rasterOnCp) {
				eicasRef = 1;
				ndImgEi.sweepMode = doubSweep ? NdImage.SWEEP_BOTH : NdImage.SWEEP_CP;
			} else if (IntegratedDisplaySystem.eicasLwrBoxHasNdFo() && rasterOnFo) { 
				eicasRef = 2;
				ndImgEi.sweepMode = doubSweep ? NdImage.SWEEP_BOTH : NdImage.SWEEP_FO;
			}					
			else { 
				eicasRef = 0;
			}
			ndImgEi.calcActivationConditions(eicasRef != 0 );
			ndImgCp.calcActivationConditions(IntegratedDisplaySystem.inbdCpBoxHasNd() && rasterOnCp);
			ndImgFo.calcActivationConditions(IntegratedDisplaySystem.inbdFoBoxHasNd() && rasterOnFo);
			// Caps the delta given to process at 80 times the speed factor.
			if (delta > deltTransLimit) delta = deltTransLimit;
			if (ndImgCp.on || (ndImgEi.on && eicasRef == EICAS_CP)) {
				imageCp[0].process(scanCp[0], delta);
				imageCp[1].process(scanCp[1], delta);
				imageCp[2].process(scanCp[2], delta);
				ndImgCp.drawNdImage(imageCp);
				if (ndImgEi.on && eicasRef == EICAS_CP) ndImgEi.drawNdImage(imageCp);
			}
			if (ndImgFo.on || (ndImgEi.on && eicasRef == EICAS_FO)) {
				imageFo[0].process(scanFo[0], delta);
				imageFo[1].process(scanFo[1], delta);
				imageFo[2].process(scanFo[2], delta);
				ndImgFo.drawNdImage(imageFo);
				if (ndImgEi.on && eicasRef == EICAS_FO) ndImgEi.drawNdImage(imageFo);
			}
		}
	}

}
