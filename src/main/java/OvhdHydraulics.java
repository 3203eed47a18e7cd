/*
 * Builds, paints and handles mouse input for an overhead hydraulic pump panel with four
 * demand-pump selectors, four engine-pump switches and eight lights, all kept in static fields.
 * init must run first: it places every control relative to the panel origin and fills the static
 * tick-mark and divider paths. Each tick, runDelta advances the controls and sets anyUpd and
 * singleUpd. drawIt reads those flags to decide whether to repaint and whether to clip to a single
 * changed control. The mouse handlers poll the controls in a fixed order, and the first control
 * that claims the event wins.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

class OvhdHydraulics {

  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Supplies the frame time that runDelta passes to every selector and switch.
   */
  private static DeltaTime deltaTime = new DeltaTime ();
  private static float delta = 1.0f;

  private static int x, y; // upper left corner absolute coordinates
  /**
   * Half of the origin, because drawIt paints the background picture under a scale of 2; for
   * example, origin (100, 40) gives (50, 20), which lands back at (100, 40). Integer division
   * drops the odd pixel of an odd origin.
   */
  private static int picX, picY;

  /**
   * Both paths use panel-local coordinates and only line up because drawIt draws them after
   * translating by (x, y).
   */
  private static GeneralPath pRotaryScales = new GeneralPath ();
  private static GeneralPath pLightsDivider = new GeneralPath ();

  private static BigSelector seDem1, seDem2, seDem3, seDem4;
  private static BigSwitch swEng1, swEng2, swEng3, swEng4;
  private static BigLight liSysFault1, liSysFault2, liSysFault3, liSysFault4;
  private static BigLight liDemPress1, liDemPress2, liDemPress3, liDemPress4;

  /**
   * Written only by runDelta and read by drawIt: anyUpd allows a repaint, and singleUpd allows the
   * repaint to be clipped to one control.
   */
  private static boolean anyUpd, singleUpd;

  /**
   * Each of the four columns has its own switch, selector and two lights, at x offsets
   * 75/265/471/661, with selectors 5 pixels left and lights 1 pixel left. The drawn rectangles,
   * ovals and labels in drawIt assume these same columns.
   */
  static void init (int originX, int originY) {
    x = originX;
    y = originY;
    picX = (originX / 2);
    picY = (originY / 2);
    swEng1 = new BigSwitch (x + 75, y + 358, 1, 0, 0,
                            Lights.colT38, MasterDimAndTest.dimRelayK6b,
                            BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3,
                            Glob.qHydEng1, Hydraulics.sys1.seEdpSw);
    swEng2 = new BigSwitch (x + 265, y + 358, 1, 0, 0,
                            Lights.colT38, MasterDimAndTest.dimRelayK6b,
                            BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3,
                            Glob.qHydEng2, Hydraulics.sys2.seEdpSw);
    swEng3 = new BigSwitch (x + 471, y + 358, 1, 0, 0,
                            Lights.colT38, MasterDimAndTest.dimRelayK6b,
                            BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3,
                            Glob.qHydEng3, Hydraulics.sys3.seEdpSw);
    swEng4 = new BigSwitch (x + 661, y + 358, 1, 0, 0,
                            Lights.colT38, MasterDimAndTest.dimRelayK6b,
                            BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3,
                            Glob.qHydEng4, Hydraulics.sys4.seEdpSw);

    seDem1 = new BigSelector (x + 70, y + 206,
                              Glob.qHydDem1, 3, BigSelector.DIAL_4_45B, 0,
                              BigSelector.PUSH_4A,Hydraulics.sys1.seDemSw);
    seDem2 = new BigSelector (x + 260, y + 206,
                              Glob.qHydDem2, 3, BigSelector.DIAL_4_45B, 0,
                              BigSelector.PUSH_4A,Hydraulics.sys2.seDemSw);
    seDem3 = new BigSelector (x + 466, y + 206,
                              Glob.qHydDem3, 3, BigSelector.DIAL_4_45B, 0,
                              BigSelector.PUSH_4A,Hydraulics.sys3.seDemSw);
    seDem4 = new BigSelector (x + 656, y + 206,
                              Glob.qHydDem4, 3, BigSelector.DIAL_4_45B, 0,
                              BigSelector.PUSH_4A,Hydraulics.sys4.seDemSw);

    // Fault lights 3 and 4 use dim relays K4a and K2a, while lights 1 and 2 use K6a; runDelta
    // watches all four relays for this reason.
    liSysFault1 = new BigLight (x + 74, y + 34,
                                4, BigLight.WORD_SYSFAULT, 2,
                                Glob.qiHydSysFaultLt1,
				MasterDimAndTest.dimRelayK6a);
    liSysFault2 = new BigLight (x + 264, y + 34,
                                4, BigLight.WORD_SYSFAULT, 2,
                                Glob.qiHydSysFaultLt2,
				MasterDimAndTest.dimRelayK6a);
    liSysFault3 = new BigLight (x + 470, y + 34,
                                4, BigLight.WORD_SYSFAULT, 2,
                                Glob.qiHydSysFaultLt3,
				MasterDimAndTest.dimRelayK4a);
    liSysFault4 = new BigLight (x + 660, y + 34,
                                4, BigLight.WORD_SYSFAULT, 2,
                                Glob.qiHydSysFaultLt4,
				MasterDimAndTest.dimRelayK2a);
    liDemPress1 = new BigLight (x + 74, y + 98,
                                4, BigLight.WORD_PRESS, 2,
                                Glob.qiHydDemPressLt1,
				MasterDimAndTest.dimRelayK6b);
    liDemPress2 = new BigLight (x + 264, y + 98,
                                4, BigLight.WORD_PRESS, 2,
                                Glob.qiHydDemPressLt2,
				MasterDimAndTest.dimRelayK6b);
    liDemPress3 = new BigLight (x + 470, y + 98,
                                4, BigLight.WORD_PRESS, 2,
                                Glob.qiHydDemPressLt3,
				MasterDimAndTest.dimRelayK6b);
    liDemPress4 = new BigLight (x + 660, y + 98,
                                4, BigLight.WORD_PRESS, 2,
                                Glob.qiHydDemPressLt4,
				MasterDimAndTest.dimRelayK6b);

    // Must come after all eight controls are constructed, since it calls methods on each of them.
    resetAllClickFlags ();

    // Reset first so a repeated init does not append duplicate marks; each selector gets three
    // ticks, one upright and two diagonal.
    pRotaryScales.reset ();
    pRotaryScales.moveTo (121, 188); pRotaryScales.lineTo (121, 203);
    pRotaryScales.moveTo (169, 210); pRotaryScales.lineTo (159, 220);
    pRotaryScales.moveTo (73, 210); pRotaryScales.lineTo (83, 220);

    pRotaryScales.moveTo (311, 188); pRotaryScales.lineTo (311, 203);
    pRotaryScales.moveTo (359, 210); pRotaryScales.lineTo (349, 220);
    pRotaryScales.moveTo (263, 210); pRotaryScales.lineTo (273, 220);

    pRotaryScales.moveTo (517, 188); pRotaryScales.lineTo (517, 203);
    pRotaryScales.moveTo (565, 210); pRotaryScales.lineTo (555, 220);
    pRotaryScales.moveTo (469, 210); pRotaryScales.lineTo (479, 220);

    pRotaryScales.moveTo (707, 188); pRotaryScales.lineTo (707, 203);
    pRotaryScales.moveTo (755, 210); pRotaryScales.lineTo (745, 220);
    pRotaryScales.moveTo (659, 210); pRotaryScales.lineTo (669, 220);

    // demand selector 4 aux mark
    pRotaryScales.moveTo (659, 306); pRotaryScales.lineTo (669, 296);

    // Two lines run in from opposite panel edges and stop at 370 and 462, leaving a gap where
    // drawIt writes "PUMPS" at x 389.
    pLightsDivider.reset ();
    pLightsDivider.moveTo (61, 89); pLightsDivider.lineTo (69, 81);
    pLightsDivider.lineTo (370, 81);
    pLightsDivider.moveTo (771, 89); pLightsDivider.lineTo (763, 81);
    pLightsDivider.lineTo (462, 81);
  }

  /**
   * Sets demand selector 1 to the range 0..3 when aux is 1, otherwise 1..3, so position 0 exists
   * only with the aux option. When aux is 0 and the selector currently reads 0, it writes 1 to
   * move it off the position that no longer exists.
   */
  static void setDemPumpAux1 (int aux) {
    Glob.qh [Glob.qHydDem1].setMinMax (aux == 1 ? 0 : 1, 3);
    if (aux == 0)
      if (Glob.qh[Glob.qHydDem1].transfer (0, 'r', 0) == 0)
          Glob.qh[Glob.qHydDem1].transfer (1, 'w', 0);
  }

  /**
   * Repaints only when a full update is forced (by the caller or by Lights.updOvhd) or runDelta
   * found a change, and only if the clip touches the panel area plus a 10-pixel margin.
   */
  static void drawIt (Graphics2D g, boolean updAll) {
    if (Lights.updOvhd) updAll = true;
    if (updAll || anyUpd) {
      if (g.hitClip (x - 10, y - 10, 854, 478 + 16)) {
        // With exactly one change, the || chain stops at the first control that reports an update,
        // and that control narrows the clip to itself. The empty block is intentional: the full
        // painting below then runs but only touches that region.
        if (!updAll && singleUpd)
          if (false
              || seDem1.checkUpdAndSetClip (g) || seDem2.checkUpdAndSetClip (g)
              || seDem3.checkUpdAndSetClip (g) || seDem4.checkUpdAndSetClip (g)
              || swEng1.checkUpdAndSetClip (g) || swEng2.checkUpdAndSetClip (g)
              || swEng3.checkUpdAndSetClip (g) || swEng4.checkUpdAndSetClip (g)
              || liSysFault1.setLightClip (g) || liSysFault2.setLightClip (g)
              || liSysFault3.setLightClip (g) || liSysFault4.setLightClip (g)
              || liDemPress1.setLightClip (g) || liDemPress2.setLightClip (g)
              || liDemPress3.setLightClip (g) || liDemPress4.setLightClip (g))
        {}
        
        // whole painting
        g.scale (2, 2);
        // Drawn at half coordinates under the 2x scale, then the scale is undone so the controls
        // below use unscaled coordinates.
        Pic.draw (g, Pic.ovhdHyd, picX, picY);
        g.scale (.5, .5);

        seDem1.drawBody (g); seDem2.drawBody (g);
        seDem3.drawBody (g); seDem4.drawBody (g);
        swEng1.drawBody (g); swEng2.drawBody (g);
        swEng3.drawBody (g); swEng4.drawBody (g);

        // Painted over the control bodies drawn so far, but before the markers, lettering and
        // lights, so those later items are not covered.
        g.setColor (Lights.ovhdShadowCol);
        g.fillRect (x - 2, y - 2, 838, 478);

	// Markers
        g.setColor (Lights.colT40.colLettBright);
        seDem1.drawMarker (g); seDem2.drawMarker (g);
        seDem3.drawMarker (g); seDem4.drawMarker (g);

        swEng1.drawLettering (g);
        swEng2.drawLettering (g);
        swEng3.drawLettering (g);
        swEng4.drawLettering (g);

        liSysFault1.drawIt (g); liSysFault2.drawIt (g);
        liSysFault3.drawIt (g); liSysFault4.drawIt (g);
        liDemPress1.drawIt (g); liDemPress2.drawIt (g);
        liDemPress3.drawIt (g); liDemPress4.drawIt (g);
        
        // The saved transform is restored at the end; the new AffineTransform is replaced at once
        // and never used.
        AffineTransform noTrans = new AffineTransform();
        noTrans = g.getTransform();

        // Everything from here on, up to the transform restore, is in panel-local coordinates.
        g.translate(x, y);

        // All stroke widths in this block scale with strokeLettFac, so lettering weight follows
        // the light colour scheme.
        g.setStroke (new BasicStroke (2 * Lights.colT40.strokeLettFac,
                                      BasicStroke.CAP_ROUND,
                                      BasicStroke.JOIN_ROUND));
        g.setColor (Lights.colT40.colLettBright);
        g.draw (new RoundRectangle2D.Float (69, 335, 109, 127, 19, 19));
        g.draw (new RoundRectangle2D.Float (259, 335, 109, 127, 19, 19));
        g.draw (new RoundRectangle2D.Float (465, 335, 109, 127, 19, 19));
        g.draw (new RoundRectangle2D.Float (655, 335, 109, 127, 19, 19));

        g.setStroke (new BasicStroke (3.0f * Lights.colT40.strokeLettFac,
                                      BasicStroke.CAP_ROUND,
                                      BasicStroke.JOIN_ROUND));
        g.draw (pRotaryScales);
	// Selector 1 shows an aux tick only when the option is enabled, matching the range set in
	// setDemPumpAux1; selector 4's aux tick is always in pRotaryScales.
	if (Option.hydAux1 == 1)
                g.drawLine (73, 306, 83, 296);

        g.setStroke (new BasicStroke (4.0f * Lights.colT40.strokeLettFac,
                                      BasicStroke.CAP_ROUND,
                                      BasicStroke.JOIN_ROUND));
        g.draw (pLightsDivider);
        
       //lettering
       g.setStroke (new BasicStroke (50.0f * Lights.colT40.strokeLettFac,
                                      BasicStroke.CAP_ROUND,
                                      BasicStroke.JOIN_ROUND));
        g.setColor (Lights.colT40.colLettBright);
      
       if (Option.hydAux1 == 1)
            Core.panelFont.writeWord (g, "AUX", 37.0f, 314, 0.04f);

        // Selector 4 always has an AUX position, so its label is unconditional, unlike selector
        // 1's above.
        Core.panelFont.writeWord (g,"AUX", 623.0f, 314, 0.04f);
        
        Core.panelFont.writeWord (g, "AUTO", 97.0f, 169, 0.04f);
        Core.panelFont.writeWord (g, "AUTO", 287.0f, 169, 0.04f);
        Core.panelFont.writeWord (g, "AUTO", 493.0f, 169, 0.04f);
        Core.panelFont.writeWord (g, "AUTO", 683.0f, 169, 0.04f);

      
       Core.panelFont.writeWord (g, "OFF", 43.0f, 191, 0.04f );
       Core.panelFont.writeWord (g, "OFF", 233.0f, 191, 0.04f );
       Core.panelFont.writeWord (g, "OFF", 439.0f, 191, 0.04f );
       Core.panelFont.writeWord (g, "OFF", 629.0f, 191, 0.04f );

       Core.panelFont.writeWord (g, "ON", 170.0f, 191, 0.04f );
       Core.panelFont.writeWord (g, "ON", 360.0f, 191, 0.04f );
       Core.panelFont.writeWord (g, "ON", 566.0f, 191, 0.04f );
       Core.panelFont.writeWord (g, "ON", 756.0f, 191, 0.04f );

       Core.panelFont.writeWord (g, "PUMPS", 389.0f, 75, 0.04f);
       Core.panelFont.writeWord (g, "HYD", 399.0f, 11, 0.04f);

       Core.panelFont.writeWord (g, "DEMAND", 378.0f, 284, 0.04f);

       Core.panelFont.writeWord (g, "ENGINE", 384.0f, 427, 0.04f);

      // Filled circles take the bright lettering colour; the system numbers are then written on
      // them in dark, and each circle gets a dark outline.
      g.fillOval (107, 319, 31, 31);
      g.fillOval (297, 319, 31, 31);
      g.fillOval (503, 319, 31, 31);
      g.fillOval (693, 319, 31, 31);

      
      // Unlike the strokes above, these widths are fixed and do not scale with strokeLettFac.
      g.setColor (new Color (20, 20, 20)); // the really dark one
      g.setStroke (new BasicStroke (50.0f,
                                      BasicStroke.CAP_ROUND,
                                      BasicStroke.JOIN_ROUND));

      Core.panelFont.writeWord (g, "1", 117.0f, 328, 0.04f);
      Core.panelFont.writeWord (g, "2", 309.0f, 328, 0.04f);
      Core.panelFont.writeWord (g, "3", 515.0f, 328, 0.04f);
      Core.panelFont.writeWord (g, "4", 704.0f, 328, 0.04f);

      g.setStroke (new BasicStroke (2.0f,
                                      BasicStroke.CAP_ROUND,
                                      BasicStroke.JOIN_ROUND));

      g.drawOval (108, 320, 29, 29);
      g.drawOval (298, 320, 29, 29);
      g.drawOval (504, 320, 29, 29);
      g.drawOval (694, 320, 29, 29);

        // Restores the transform and resets the clip to the main clip, undoing both the
        // translation and any single-control clip from above.
        g.setTransform (noTrans);
        g.setClip (Core.visuals.mainClip);
      }
    }
  }

  /**
   * Counts how many controls changed this tick; the delta is fetched even while paused, and when
   * paused the flags keep their previous values.
   */
  static void runDelta () {
    delta = deltaTime.nextDeltaTime ();
    if (Core.isPaused ()) return;

    int updAmount = 0;
    
    if (seDem1.runDelta (delta)) updAmount++;
    if (seDem2.runDelta (delta)) updAmount++;
    if (seDem3.runDelta (delta)) updAmount++;
    if (seDem4.runDelta (delta)) updAmount++;
    if (swEng1.runDelta (delta)) updAmount++;
    if (swEng2.runDelta (delta)) updAmount++;
    if (swEng3.runDelta (delta)) updAmount++;
    if (swEng4.runDelta (delta)) updAmount++;

    // Lights are not advanced here; they are only asked whether they changed.
    if (liSysFault1.isUpd ()) updAmount++;
    if (liSysFault2.isUpd ()) updAmount++;
    if (liSysFault3.isUpd ()) updAmount++;
    if (liSysFault4.isUpd ()) updAmount++;
    if (liDemPress1.isUpd ()) updAmount++;
    if (liDemPress2.isUpd ()) updAmount++;
    if (liDemPress3.isUpd ()) updAmount++;
    if (liDemPress4.isUpd ()) updAmount++;

    // A dim relay change can alter several controls at once, so it counts as an update but rules
    // out the single-control clip.
    boolean mdtUpd = (false
                      || MasterDimAndTest.dimRelayK6a.upd
                      || MasterDimAndTest.dimRelayK6b.upd
                      || MasterDimAndTest.dimRelayK2a.upd
                      || MasterDimAndTest.dimRelayK4a.upd);
    // For example, one light changing with no relay change gives updAmount 1, so singleUpd is true
    // and the repaint is clipped. Two changes, or a relay change, give a full repaint of the panel
    // area.
    singleUpd = updAmount == 1 && !mdtUpd;
    anyUpd = updAmount > 0 || mdtUpd;
  }

  /**
   * Clears hover flags on every selector and switch so that stale flags from the last poll do not
   * affect cursor choice.
   */
  static void resetAllClickFlags () {
    seDem1.resetClickFlags ();
    seDem2.resetClickFlags ();
    seDem3.resetClickFlags ();
    seDem4.resetClickFlags ();
    swEng1.resetClickFlag ();
    swEng2.resetClickFlag ();
    swEng3.resetClickFlag ();
    swEng4.resetClickFlag ();
  }

  /**
   * Hit-tests a rectangle starting at (x+50, y+186) with size 728 by 274, which covers the
   * selectors and switches but not the lights. The first control in the chain that claims the
   * mouse stops the chain, so at most one control is flagged. It returns true only when a cursor
   * was set.
   */
  static boolean mouseWatcher () {
    resetAllClickFlags ();
    if (PsxMouseMotion.getMouseFlag (x + 50, y + 186, 728, 274)) {
      if (false
          || seDem1.checkAndSetMouseFlags ()
          || seDem2.checkAndSetMouseFlags ()
          || seDem3.checkAndSetMouseFlags ()
          || seDem4.checkAndSetMouseFlags ()
          || swEng1.checkAndSetMouseFlag ()
          || swEng2.checkAndSetMouseFlag ()
	  || swEng3.checkAndSetMouseFlag ()
          || swEng4.checkAndSetMouseFlag ())
      {}
      // Cursor priority is selector down, then selector up, then switch.
      if (false
          || seDem1.mouDn
          || seDem2.mouDn
          || seDem3.mouDn
          || seDem4.mouDn)
        { Core.setMouseCursor (Pic.mouMoDn); return true; }
      if (false
          || seDem1.mouUp
          || seDem2.mouUp
          || seDem3.mouUp
          || seDem4.mouUp)
        { Core.setMouseCursor (Pic.mouMoUp); return true; }
      if (false
          || swEng1.mou
          || swEng2.mou
	  || swEng3.mou
          || swEng4.mou)
        { Core.setMouseCursor (Pic.mouMain); return true; }
    }
    return false;
  }

  /**
   * Only the selectors respond to the wheel; the first one that accepts the amount consumes it.
   */
  static boolean mouseWheeler (int wheelAmount) {
    if (seDem1.checkAndWheelGlobVar (wheelAmount)) return true;
    if (seDem2.checkAndWheelGlobVar (wheelAmount)) return true;
    if (seDem3.checkAndWheelGlobVar (wheelAmount)) return true;
    if (seDem4.checkAndWheelGlobVar (wheelAmount)) return true;
    return false;
  }

  /**
   * Selectors are checked before switches, and the first control that handles the click ends the
   * search.
   */
  static boolean mouseClicker () {
    if (seDem1.checkAndClickGlobVar ()) return true;
    if (seDem2.checkAndClickGlobVar ()) return true;
    if (seDem3.checkAndClickGlobVar ()) return true;
    if (seDem4.checkAndClickGlobVar ()) return true;
    if (swEng1.checkAndClickGlobVar ()) return true;
    if (swEng2.checkAndClickGlobVar ()) return true;
    if (swEng3.checkAndClickGlobVar ()) return true;
    if (swEng4.checkAndClickGlobVar ()) return true;
    return false;
  }

}
