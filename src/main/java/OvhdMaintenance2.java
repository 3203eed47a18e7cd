/*
 * Draws a maintenance overhead panel and handles its input: eight guarded hydraulic valve toggles
 * (four tail, four wing), eight valve-closed lights and an APU start source switch. init places
 * every control relative to an origin and must run first, since the other methods use the static
 * fields it fills. runDelta advances the toggles, reads the start-source variable and counts
 * changes into anyUpd and singleUpd; drawIt uses those flags to skip drawing or to clip to the one
 * changed control. mouseWatcher records which control is under the cursor, and mouseWheeler and
 * mouseClicker act on those flags, so mouseWatcher has to run before them.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class OvhdMaintenance2 {
 static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited  = 0;
	/**
	 * deltaTime supplies the elapsed time that each toggle's runDelta receives; delta holds the
	 * latest value and starts at 1.
	 */
	private static DeltaTime deltaTime = new DeltaTime();
	private static float delta = 1f;
	/**
	 * Panel origin set by init; every drawing, clip and mouse-region offset below is added to it.
	 */
	private static int x,y;
	private static BigGuardedToggle
		tail1, tail2, tail3, tail4,
		wing1, wing2, wing3, wing4;
	private static BigLight
		ltTail1, ltTail2, ltTail3, ltTail4,
		ltWing1, ltWing2, ltWing3, ltWing4; 

	/**
	 * runDelta recomputes anyUpd and singleUpd and drawIt reads them; mouseWatcher sets
	 * apuSourceMou and the wheel and click handlers read it; apuSourceUpd marks a start-source
	 * change in the latest runDelta.
	 */
	private static boolean 
		anyUpd,
		singleUpd,
		apuSourceMou,
	    apuSourceUpd;
	
	/**
	 * Last value read from the APU start source variable; drawIt compares it with 1 to pick the
	 * switch picture.
	 */
	static int apuSource;

	static void init(int x, int y) {
		OvhdMaintenance2.x = x; OvhdMaintenance2.y = y;
	    // Each toggle gets its own Glob variable index and the matching Hydraulics valve switch;
	    // tail toggles sit at y+70 and wing toggles at y+304, in columns at 61, 171, 321 and 431.
	    tail1 = new BigGuardedToggle(x+61, y+70,
	    		3,2,0, Glob.qHydValveTail1, Hydraulics.sovTail1.seSw);
	    tail2 = new BigGuardedToggle(x+171, y+70,
	    		3,2,0, Glob.qHydValveTail2, Hydraulics.sovTail2.seSw);
	    tail3 = new BigGuardedToggle(x+321, y+70,
	    		3,2,0, Glob.qHydValveTail3, Hydraulics.sovTail3.seSw);
	    tail4 = new BigGuardedToggle(x+431, y+70,
	    		3,2,0, Glob.qHydValveTail4, Hydraulics.sovTail4.seSw);
	    wing1 = new BigGuardedToggle(x+61, y+304,
	    		3,2,0, Glob.qHydValveWing1, Hydraulics.sovWing1.seSw);
	    wing2 = new BigGuardedToggle(x+171, y+304,
	    		3,2,0, Glob.qHydValveWing2, Hydraulics.sovWing2.seSw);
	    wing3 = new BigGuardedToggle(x+321, y+304,
	    		3,2,0, Glob.qHydValveWing3, Hydraulics.sovWing3.seSw);
	    wing4 = new BigGuardedToggle(x+431, y+304,
	    		3,2,0, Glob.qHydValveWing4, Hydraulics.sovWing4.seSw);
	    // Each light sits 11 px left of its toggle's column; tail lights take dimRelayK8a and wing
	    // lights take dimRelayK4b, whose upd flags runDelta also watches.
	    ltTail1 = new BigLight(x+50, y+225, 4, BigLight.WORD_VALVECLSD,2, 
	    		Glob.qiHydValveLtTail1, MasterDimAndTest.dimRelayK8a);
	    ltTail2 = new BigLight(x+160, y+225, 4, BigLight.WORD_VALVECLSD,2, 
	    		Glob.qiHydValveLtTail2, MasterDimAndTest.dimRelayK8a);
	    ltTail3 = new BigLight(x+310, y+225, 4, BigLight.WORD_VALVECLSD,2, 
	    		Glob.qiHydValveLtTail3, MasterDimAndTest.dimRelayK8a);
	    ltTail4 = new BigLight(x+420, y+225, 4, BigLight.WORD_VALVECLSD,2, 
	    		Glob.qiHydValveLtTail4, MasterDimAndTest.dimRelayK8a);
	    ltWing1 = new BigLight(x+50, y+459, 4, BigLight.WORD_VALVECLSD,2, 
	    		Glob.qiHydValveLtWing1, MasterDimAndTest.dimRelayK4b);
	    ltWing2 = new BigLight(x+160, y+459, 4, BigLight.WORD_VALVECLSD,2, 
	    		Glob.qiHydValveLtWing2, MasterDimAndTest.dimRelayK4b);
	    ltWing3 = new BigLight(x+310, y+459, 4, BigLight.WORD_VALVECLSD,2, 
	    		Glob.qiHydValveLtWing3, MasterDimAndTest.dimRelayK4b);
	    ltWing4 = new BigLight(x+420, y+459, 4, BigLight.WORD_VALVECLSD,2, 
	    		Glob.qiHydValveLtWing4, MasterDimAndTest.dimRelayK4b);
	}
	static void setGuardedToggleOrientation() {
		// Only the eight toggles are mirrored here; drawIt handles lightsOnUp for the start-source
		// switch and the labels itself.
		boolean mirror = Option.lightsOnUp == 1;
		tail1.setMirrored(mirror);
		tail2.setMirrored(mirror);
		tail3.setMirrored(mirror);
		tail4.setMirrored(mirror);
		wing1.setMirrored(mirror);
		wing2.setMirrored(mirror);
		wing3.setMirrored(mirror);
		wing4.setMirrored(mirror);
	}
	static void drawIt(Graphics2D g, boolean updAll) {
		// Does nothing unless a full repaint is requested, something changed or Lights.updOvhd is
		// set, and the panel area meets the current clip.
		if ((updAll || anyUpd || Lights.updOvhd) &&
				g.hitClip(x-10, y-10, 579+9, 710*2+2)) {
			// When exactly one control changed, the clip is narrowed to it. The start-source
			// switch has a fixed rectangle; otherwise the OR chain stops at the first toggle or
			// light that reports an update and sets its clip. The empty body means the chain runs
			// only for that side effect.
			if (!updAll && !Lights.updOvhd && singleUpd) {
				if (apuSourceUpd) {
					g.clipRect(x+245, y+537, 79, 100); 
				}
				else if (
						   tail1.checkUpdAndSetClip(g) 
						|| tail2.checkUpdAndSetClip(g)
						|| tail3.checkUpdAndSetClip(g) 
						|| tail4.checkUpdAndSetClip(g)
						|| wing1.checkUpdAndSetClip(g) 
						|| wing2.checkUpdAndSetClip(g)
						|| wing3.checkUpdAndSetClip(g) 
						|| wing4.checkUpdAndSetClip(g)
						|| ltTail1.setLightClip(g) 
						|| ltTail2.setLightClip(g)
						|| ltTail3.setLightClip(g) 
						|| ltTail4.setLightClip(g)
						|| ltWing1.setLightClip(g) 
						|| ltWing2.setLightClip(g)
						|| ltWing3.setLightClip(g) 
						|| ltWing4.setLightClip(g)
						) {}
			}
			AffineTransform noTrans = new AffineTransform();
			// Keeps the caller's transform so the background can be drawn at double scale and the
			// toggles can then draw in absolute coordinates.
			noTrans = g.getTransform();
			g.translate(x, y);
			g.scale(2, 2);
			Pic.draw(g,Pic.maint2,0,0);
			g.setTransform(noTrans);
			tail1.drawIt(g);
			tail2.drawIt(g);
			tail3.drawIt(g);
			tail4.drawIt(g);
			wing1.drawIt(g);
			wing2.drawIt(g);
			wing3.drawIt(g);
			wing4.drawIt(g);
			// Labels and the switch picture use panel-relative coordinates from here until
			// setTransform restores the saved transform.
			g.translate(x, y);
			// With lightsOnUp equal to 1, the switch shows down for any source other than 1;
			// otherwise it shows down only for source 1. The picture therefore flips with
			// orientation.
			if (Option.lightsOnUp == 1) {
				Pic.draw(g, (apuSource != 1) ? Pic.towSwDn : Pic.towSwUp, 255, 537);
			}
			else {
				Pic.draw(g, (apuSource == 1) ? Pic.towSwDn : Pic.towSwUp, 255, 537);
			}
			g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.setColor(new Color(180,170,160));
			Core.panelFont.writeWord(g, "FLT CONTROL HYD POWER", 199.f, 17.f, 0.03f);
			Core.panelFont.writeWord(g, "1", 94.f, 40.f, 0.03f);
			Core.panelFont.writeWord(g, "2", 207.f, 40.f, 0.03f);
			Core.panelFont.writeWord(g, "3", 356.f, 40.f, 0.03f);
			Core.panelFont.writeWord(g, "4", 466.f, 40.f, 0.03f);
			// Label heights swap with orientation so they follow the switch direction; for
			// example, TR moves from 542 to 621.
			if (Option.lightsOnUp == 1) {
				Core.panelFont.writeWord(g, "NORM", 265.f, 193.f, 0.03f);
				Core.panelFont.writeWord(g, "TAIL", 272.f, 158.f, 0.03f);
				Core.panelFont.writeWord(g, "SHUT", 270.f, 117.f, 0.03f);
				Core.panelFont.writeWord(g, "OFF", 274.f, 133.f, 0.03f);
				Core.panelFont.writeWord(g, "NORM", 265.f, 426.f, 0.03f);
				Core.panelFont.writeWord(g, "WING", 267.f, 391.f, 0.03f);
				Core.panelFont.writeWord(g, "SHUT", 270.f, 350.f, 0.03f);
				Core.panelFont.writeWord(g, "OFF", 274.f, 366.f, 0.03f);
				Core.panelFont.writeWord(g, "TR", 278.f, 621.f, 0.03f);
				Core.panelFont.writeWord(g, "APU BATTERY", 238.f, 542.f, 0.03f);
			}
			else {
				Core.panelFont.writeWord(g, "NORM", 265.f, 90.f, 0.03f);
				Core.panelFont.writeWord(g, "TAIL", 272.f, 126.f, 0.03f);
				Core.panelFont.writeWord(g, "SHUT", 270.f, 152.f, 0.03f);
				Core.panelFont.writeWord(g, "OFF", 274.f, 168.f, 0.03f);
				Core.panelFont.writeWord(g, "NORM", 265.f, 323.f, 0.03f);
				Core.panelFont.writeWord(g, "WING", 267.f, 359.f, 0.03f);
				Core.panelFont.writeWord(g, "SHUT", 270.f, 385.f, 0.03f);
				Core.panelFont.writeWord(g, "OFF", 274.f, 401.f, 0.03f);
				Core.panelFont.writeWord(g, "TR", 278.f, 542.f, 0.03f);
				Core.panelFont.writeWord(g, "APU BATTERY", 238.f, 621.f, 0.03f);
			}
			Core.panelFont.writeWord(g, "APU START SOURCE", 212.f, 525.f, 0.03f);
			// The shadow fill covers the whole panel after the labels and before the lights, so
			// the lights drawn next stay on top of it.
			g.setColor(Lights.maintShadowCol);
			g.fillRect(-2,-2, 572, 1406);
			g.setTransform(noTrans);
			ltTail1.drawIt(g);
			ltTail2.drawIt(g);
			ltTail3.drawIt(g);
			ltTail4.drawIt(g);
			ltWing1.drawIt(g);
			ltWing2.drawIt(g);
			ltWing3.drawIt(g);
			ltWing4.drawIt(g);
			// Restores the main clip, undoing any clip narrowed in the single-update path.
			g.setClip(Core.visuals.mainClip);
		}
	}
	static void runDelta() {
		delta = deltaTime.nextDeltaTime();
		apuSourceUpd = false;
		int updAmount = 0;
		// When paused, the method returns before recounting, so anyUpd and singleUpd keep their
		// previous values while apuSourceUpd is already cleared.
		if (Core.isPaused()) {
			return;
		}
		if (tail1.runDelta(delta)) ++updAmount;
		if (tail2.runDelta(delta)) ++updAmount;
		if (tail3.runDelta(delta)) ++updAmount;
		if (tail4.runDelta(delta)) ++updAmount;
		if (wing1.runDelta(delta)) ++updAmount;
		if (wing2.runDelta(delta)) ++updAmount;
		if (wing3.runDelta(delta)) ++updAmount;
		if (wing4.runDelta(delta)) ++updAmount;
		if (Glob.qh[Glob.qApuStartSource].isUpdated()) {
			// transfer(0,'r',0) supplies the new switch value; a click sound plays and the switch
			// counts as one change.
			apuSource = Glob.qh[Glob.qApuStartSource].transfer(0,'r',0);
			Sound.togSmaPlay();
			apuSourceUpd = true;
			++updAmount;
		}
		if (ltTail1.isUpd()) ++updAmount;
		if (ltTail2.isUpd()) ++updAmount;
		if (ltTail3.isUpd()) ++updAmount;
		if (ltTail4.isUpd()) ++updAmount;
		if (ltWing1.isUpd()) ++updAmount;
		if (ltWing2.isUpd()) ++updAmount;
		if (ltWing3.isUpd()) ++updAmount;
		if (ltWing4.isUpd()) ++updAmount;
		// A dim-relay change affects the lights, so it forces anyUpd and rules out the
		// single-control clip. Example: one toggle moved and no relay change gives updAmount 1 and
		// singleUpd true; two changes give singleUpd false and a full panel redraw.
		final boolean mdtUpd = MasterDimAndTest.dimRelayK8a.upd || MasterDimAndTest.dimRelayK4b.upd;
		singleUpd = updAmount == 1 && !mdtUpd;
		anyUpd = updAmount > 0 || mdtUpd;
	}
	static void resetAllClickFlags() {
		apuSourceMou = false;
		tail1.resetClickFlag();
		tail2.resetClickFlag();
		tail3.resetClickFlag();
		tail4.resetClickFlag();
		wing1.resetClickFlag();
		wing2.resetClickFlag();
		wing3.resetClickFlag();
		wing4.resetClickFlag();
	}
	static boolean mouseWatcher() {
		// Flags are cleared first so hover state from the previous pass cannot reach the wheel or
		// click handlers.
		resetAllClickFlags();
		// Controls are tested only inside the panel region, 568 by 1402; outside it the method
		// returns false.
		if (PsxMouseMotion.getMouseFlag(x+20, y+40, 568, 701*2)) {
			apuSourceMou = PsxMouseMotion.getMouseFlag(x+235, y+537, 102, 100);
			// The chain stops at the first toggle that returns true, so later toggles are not
			// tested in this pass.
			if (
				tail1.checkAndSetMouseFlag() || tail2.checkAndSetMouseFlag()
			   || tail3.checkAndSetMouseFlag() || tail4.checkAndSetMouseFlag()
			   || wing1.checkAndSetMouseFlag() || wing2.checkAndSetMouseFlag()
			   || wing3.checkAndSetMouseFlag() || wing4.checkAndSetMouseFlag()
					) {}
			// test cursor image 
			if (
			tail1.mouGu || tail2.mouGu || tail3.mouGu || tail4.mouGu
		 || wing1.mouGu || wing2.mouGu || wing3.mouGu || wing4.mouGu
				) {
				// Hovering over a guard takes priority over hovering over a switch.
				Core.setMouseCursor(Pic.mouGuard);
				return true;
			}
			if (apuSourceMou 
			  || tail1.mouSwAny || tail2.mouSwAny || tail3.mouSwAny || tail4.mouSwAny
			  || wing1.mouSwAny || wing2.mouSwAny || wing3.mouSwAny || wing4.mouSwAny
					) {
				Core.setMouseCursor(Pic.mouMain);
				return true;
			}
		}
		return false;
	}
	static boolean mouseWheeler(int wheelRotation) {
		if (apuSourceMou) {
			// The wheel direction is inverted when lightsOnUp is not 1, matching the flipped
			// switch picture.
			Click.jerkByWheel(Glob.qApuStartSource, 
			    (Option.lightsOnUp == 1) ? wheelRotation : -wheelRotation);
			return true;
		}
		// Toggles are tried in order, and the first one that handles the wheel ends the search.
		if (tail1.checkAndWheelGlobVar(wheelRotation)) return true;
		if (tail2.checkAndWheelGlobVar(wheelRotation)) return true;
		if (tail3.checkAndWheelGlobVar(wheelRotation)) return true;
		if (tail4.checkAndWheelGlobVar(wheelRotation)) return true;
		if (wing1.checkAndWheelGlobVar(wheelRotation)) return true;
		if (wing2.checkAndWheelGlobVar(wheelRotation)) return true;
		if (wing3.checkAndWheelGlobVar(wheelRotation)) return true;
		if (wing4.checkAndWheelGlobVar(wheelRotation)) return true;
		return false;
	}
	static boolean mouseClicker() {
		// The start-source switch takes precedence; otherwise the first toggle that accepts the
		// click handles it.
		if (apuSourceMou) {
			Click.toggle(Glob.qApuStartSource);
			return true;
		}
		if (tail1.checkAndClickGlobVar()) return true;
		if (tail2.checkAndClickGlobVar()) return true;
		if (tail3.checkAndClickGlobVar()) return true;
		if (tail4.checkAndClickGlobVar()) return true;
		if (wing1.checkAndClickGlobVar()) return true;
		if (wing2.checkAndClickGlobVar()) return true;
		if (wing3.checkAndClickGlobVar()) return true;
		if (wing4.checkAndClickGlobVar()) return true;
		return false;
	}
	
} // OvhdMaintenance2
