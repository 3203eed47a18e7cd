import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

// Primary EICAS display: alert messages, TAT, thrust limit mode and engine displays.
class EicasDisplayPrimary extends Idu {

  private BasicStroke stroke500, stroke600;

  private Color colUltraWhite = new Color(25, 25, 25);
  private Color colWhite      = new Color(25, 25, 25);
  private Color colAmber      = new Color(25, 25, 0);
  private Color colRed        = new Color(25, 0, 0);
  private Color colGreen      = new Color(0, 25, 0);
  private Color colBlue       = new Color(0, 25, 25);
  private Color colMagenta    = new Color(25, 0, 25);

  private AffineTransform noTrans = new AffineTransform();
  private boolean  blankUpd;
  private boolean  anyReverse;
  private int      tat;                // TAT (displayed)
  private int      thrLimMode;         // FMC thrust limit mode in effect
  private int      assumedTmp;         // Assumed temperature
  private boolean  tatUpd;             // TAT update flag
  private boolean  thrModeUpd;         // Thrust limit mode update flag

  private boolean  adcOn;              // ADC is on
  private boolean  fmcPowered;         // FMC is powered
  private boolean  allHeated;

  boolean waiOnL;
  boolean waiOnR;
  boolean pneuOn;

  Cf6Display cf6eng1 = new Cf6Display(1);
  Cf6Display cf6eng2 = new Cf6Display(2);
  Cf6Display cf6eng3 = new Cf6Display(3);
  Cf6Display cf6eng4 = new Cf6Display(4);
  PwDisplay pwEng1 = new PwDisplay(1);
  PwDisplay pwEng2 = new PwDisplay(2);
  PwDisplay pwEng3 = new PwDisplay(3);
  PwDisplay pwEng4 = new PwDisplay(4);
  RbDisplay rbEng1 = new RbDisplay(1);
  RbDisplay rbEng2 = new RbDisplay(2);
  RbDisplay rbEng3 = new RbDisplay(3);
  RbDisplay rbEng4 = new RbDisplay(4);

  boolean eiuIsPowered;
  boolean compacted;
  boolean updAll;
  boolean compactN2;
  boolean compactOil;
  boolean compactVib;
  boolean compactStartModeL;
  boolean compactStartModeR;
  boolean compactFuelCutL;
  boolean compactFuelCutR;
  boolean compactXbL;
  boolean compactXbR;
  int eicasPage;

  EiuSystem.UpdateFlags updFlags = new EiuSystem.UpdateFlags();

  @Override
  void drawIt(Graphics2D g, Point pos, boolean updateAll) {

    int x = pos.x, y = pos.y;

    // Nothing is drawn when the display area is outside the clip.
    if (!g.hitClip(x, y, 662, 685)) {
      return;
    }

    // Without power only a blank fill is done, and only when blankUpd is set. The transform is
    // never changed on this path.
    if (!eiuIsPowered) {
      if (blankUpd) {
        g.setColor(Color.BLACK);
        g.fillRect(x, y, 662, 685);
      }
      return;
    }

    // The caller's transform is saved before the translate below. Each engine branch restores it
    // so that the engine displays, which are given x and y, work in untranslated coordinates.
    noTrans = g.getTransform();

    g.translate(x, y);

    // Any of these forces a full redraw. The whole 662x685 area is cleared, and every section
    // below redraws regardless of its own update flag.
    boolean u = updateAll || sensorUpd || brtVoltage.upd || blankUpd || updAll;

    if (u) {
      g.setColor(Color.BLACK);
      g.fillRect(0, 0, 662, 685);
    }

    // Alert messages

    if (u || updFlags.alertMsg) {

      g.setColor(Color.BLACK);
      // The message area is cleared before every message redraw, because messages can disappear as
      // well as appear.
      g.fillRect(412, 18, 250, 302);

      // Message coordinates below are relative to this offset. It must be undone at the end of the
      // block, or every later section would be drawn shifted.
      g.translate(433, 43);

      // Message arrays and counts are read under the messages lock for the whole block, so they
      // stay consistent with each other while drawing.
      synchronized (EiuSystem.messages) {

        g.setColor(colWhite);
        g.setStroke(stroke600);

        if (EiuSystem.isRecall) {
          Core.efisFont.writeWord(g, "RECALL", -1, 262, 0.037f);
        }
        // RECALL, page number and cues sit on line 262, just below the last message line at 240.
        Core.efisFont.writeWord(g, EiuSystem.messages.strPageNumber, 143, 262, 0.037f);

        // The exceed cue takes precedence over the STATUS cue at the same spot. STATUS also waits
        // until starterCutoutInhibTimer is zero.
        if (EiuSystem.exceedCue) {
          g.setColor(colBlue);
          Core.efisFont.writeWord(g, "VVVVVV", 69, 262, 0.037f);
        } else if (EiuSystem.messages.newStatusMsg && Mawea.starterCutoutInhibTimer == 0) {
          g.setColor(colBlue);
          Core.efisFont.writeWord(g, "STATUS", 69, 262, 0.037f);
        }

        g.setStroke(stroke500);
        int i = 0;
        int e;

        // Warning messages

        g.setColor(colRed);
        e = EiuSystem.messages.addedAmountW;
        // Lines are 24 apart from 0, so i < 264 allows at most eleven lines (0 to 240). Warnings
        // are read from the end of wMsgDisp, newest first.
        while (e > 0 && i < 264) {
          Core.efisFont.writeWord(g, EiuSystem.messages.wMsg[EiuSystem.messages.wMsgDisp[--e]].string, 0, i, 0.05f);
          i += 24;
        }

        // Caution messages

        g.setColor(colAmber);

        // During starter cutout, the four starter cutout entries replace the caution list, and
        // advisories and memos are skipped. A line is consumed only when isEsdAdded returns true.
        if (EiuSystem.isStarterCutout) {

          if (isEsdAdded(g, EiuSystem.messages.cStarterCutout1, i)) {
            i += 24;
          }

          if (isEsdAdded(g, EiuSystem.messages.cStarterCutout2, i)) {
            i += 24;
          }

          if (isEsdAdded(g, EiuSystem.messages.cStarterCutout3, i)) {
            i += 24;
          }

          if (isEsdAdded(g, EiuSystem.messages.cStarterCutout4, i)) {
            i += 24;
          }

        } else {

          if (EiuSystem.messages.uncanceledAmountC > 0) {
            e = EiuSystem.messages.addedAmountC;
            // Uncanceled cautions are the top entries of cMsgDisp, read newest first. With
            // addedAmountC 5 and uncanceledAmountC 2, indexes 4 and 3 are drawn.
            while (e > EiuSystem.messages.addedAmountC - EiuSystem.messages.uncanceledAmountC && i < 264) {
              Core.efisFont.writeWord(g, EiuSystem.messages.cMsg[EiuSystem.messages.cMsgDisp[--e]].string, 0, i, 0.05f);
              i += 24;
            }
          }

          // The remaining cautions then run from arrayBeginDispC - 1 down to 0, below the
          // uncanceled ones.
          e = EiuSystem.messages.arrayBeginDispC;
          while (e > 0 && i < 264) {
            Core.efisFont.writeWord(g, EiuSystem.messages.cMsg[EiuSystem.messages.cMsgDisp[--e]].string, 0, i, 0.05f);
            i += 24;
          }
        }

        if (!EiuSystem.isStarterCutout) {

          // Advisory messages, indented

          if (EiuSystem.messages.uncanceledAmountA > 0) {
            e = EiuSystem.messages.addedAmountA;
            while (e > EiuSystem.messages.addedAmountA - EiuSystem.messages.uncanceledAmountA && i < 264) {
              Core.efisFont.writeWord(g, EiuSystem.messages.aMsg[EiuSystem.messages.aMsgDisp[--e]].string, 12, i, 0.05f);
              i += 24;
            }
          }

          e = EiuSystem.messages.arrayBeginDispA;
          while (e > 0 && i < 264) {
            Core.efisFont.writeWord(g, EiuSystem.messages.aMsg[EiuSystem.messages.aMsgDisp[--e]].string, 12, i, 0.05f);
            i += 24;
          }

          // Memo messages, drawn upward from the bottom line until they reach the last alert line

          if (i < 264) {
            // Memos fill upward from the bottom line (240) and stop above the last line used by
            // alerts. With three alert lines, i is 72 and lastPosY is 48, so memos fill 240 down
            // to 72: eight lines. With no alerts, lastPosY is -24 and all eleven lines are
            // available.
            int lastPosY = i - 24;
            i = 240;
            g.setColor(colUltraWhite);
            e = EiuSystem.messages.addedAmountM;
            while (e > 0 && i > lastPosY) {
              Core.efisFont.writeWord(g, EiuSystem.messages.mMsg[EiuSystem.messages.mMsgDisp[--e]].string, 0, i, 0.05f);
              i -= 24;
            }
          }
        }
      }
      g.translate(-433, -43);
    }

    // Inflight start level/speed

    if (u || updFlags.infltStart) {
      // The box is cleared on each update, so the readout vanishes when infltStartOn goes false.
      g.setColor(Color.BLACK);
      g.fillRect(422, 318, 196, 27);

      if (EiuSystem.infltStartOn) {
        g.setColor(colMagenta);
        g.setStroke(stroke600);
        Core.efisFont.writeWord(g, "FL", 432, 333, 0.037f);
        Core.efisFont.writeWord(g, "KTS", 591, 333, 0.037f);
        g.setStroke(stroke500);
        Core.efisFont.writeWord(g, EiuSystem.strInfltStart, 453, 331, 0.05f);
      }
    }

    // TAT

    if (u || tatUpd) {
      // Antialiasing is off for the clearing fill so the black box covers whole pixels. It is
      // turned back on for the text.
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      g.setColor(Color.BLACK);
      g.fillRect(98, 30, 55, 28);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      if (adcOn) {
        g.setStroke(stroke500);
        g.setColor(colUltraWhite);
        Core.efisFont.writeNumberPlus(g, tat, 131, 44, 0.05f);
        g.setStroke(stroke600);
        Core.efisFont.writeWord(g, "C", 144, 45.5f, 0.04f);
      }
    }

    // Thrust limit mode and assumed temperature

    if (u || thrModeUpd) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      g.setColor(Color.BLACK);
      g.fillRect(174, 30, 173, 28);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      // Unless all four conditions hold, the box stays blank after the clear above.
      if (adcOn && allHeated && fmcPowered && !anyReverse) {

        g.setStroke(stroke500);
        g.setColor(colGreen);

        // Modes 3 to 5 are the takeoff modes. An assumedTmp of -99 gives plain TO, TO 1 or TO 2;
        // any other value gives the D-TO form followed by the temperature.
        if (thrLimMode >= 3 && thrLimMode <= 5) {

          if (assumedTmp == -99) {
            Core.efisFont.writeWord(g, (thrLimMode == 3) ? "TO" : (thrLimMode == 4 ? "TO 1" : "TO 2"), 185, 44, 0.05f);
          } else {
            Core.efisFont.writeWord(g, (thrLimMode == 3) ? "D-TO" : (thrLimMode == 4 ? "D-TO 1" : "D-TO 2"), 185, 44, 0.05f);
            Core.efisFont.writeNumberPlus(g, assumedTmp, 325, 44, 0.05f);
            g.setStroke(stroke600);
            Core.efisFont.writeWord(g, "C", 338, 45.5f, 0.04f);
          }

        } else {
          // Mode 0 is CLB. Modes 1 and 2 read CLB when their abvClb flag is set, otherwise CLB 1
          // or CLB 2. Mode 7 is G/A and 8 is CON. Any other value, including 6, reads CRZ.
          Core.efisFont.writeWord(g, (thrLimMode == 0 || (thrLimMode == 1 && FmcThrustLim.abvClb1) || (thrLimMode == 2 && FmcThrustLim.abvClb2)) ? "CLB" : (thrLimMode == 1 ? "CLB 1" : (thrLimMode == 2 ? "CLB 2" : (thrLimMode == 7 ? "G/A" : (thrLimMode == 8 ? "CON" : "CRZ")))), 185, 44, 0.05f);
        }
      }
    }

    // Engine labels, different on each engine model

    if (Option.engineModel == 0) {

      // Labels are static and are drawn only on a full redraw. Partial updates clear smaller boxes
      // that leave them intact.
      if (u) {

        // "WAI" for each side

        if (waiOnL) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 108, 293, 0.05f);
        }

        if (waiOnR) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 306, 293, 0.05f);
        }

        g.setStroke(stroke600);
        g.setColor(colBlue);

        // TAT Label

        Core.efisFont.writeWord(g, "TAT", 66, 46, 0.04f);

        Core.efisFont.writeWord(g, "N", 212, 175, 0.04f);
        Core.efisFont.writeNumber(g, 1, 223, 180, 0.04f);

        // The compact layout moves EGT up. Page 3 draws brake temperature frames instead of the
        // oil, vibration and N2 labels, and page 5 draws none of them.
        if (!compacted) {
          Core.efisFont.writeWord(g, "EGT", 208, 455, 0.04f);
        } else {
          Core.efisFont.writeWord(g, "EGT", 208, 344, 0.037f);
          if (eicasPage == 3) {
            drawBrakeTempFrames(g);
          } else if (eicasPage != 5) {
            if (compactOil) {
              Core.efisFont.writeWord(g, "OIL P", 201, 479, 0.037f);
              Core.efisFont.writeWord(g, "OIL T", 201, 509, 0.037f);
              Core.efisFont.writeWord(g, "OIL Q", 201, 539, 0.037f);
            }
            if (compactVib) {
              Core.efisFont.writeWord(g, "VIB", 210, 569, 0.037f);
            }
            if (compactN2) {
              Core.efisFont.writeWord(g, "N", 212, 395, 0.037f);
              Core.efisFont.writeNumber(g, 2, 223, 400, 0.037f);
              Core.efisFont.writeWord(g, "FF", 212, 431, 0.037f);
              if (compactFuelCutL) {
                g.setColor(colMagenta);
                if (compactXbL) {
                  Core.efisFont.writeWord(g, "XB", 117, 383, 0.037f);
                }
                Core.efisFont.writeNumber(g, 15, 126, 398, 0.037f);
              }
              if (compactFuelCutR) {
                g.setColor(colMagenta);
                if (compactXbR) {
                  Core.efisFont.writeWord(g, "XB", 316, 383, 0.037f);
                }
                Core.efisFont.writeNumber(g, 15, 325, 398, 0.037f);
              }
            }
          }
          // These red numbers are drawn in the compact layout on every page.
          g.setColor(colRed);
          if (compactStartModeL) {
            Core.efisFont.writeNumber(g, 750, 126, 344, 0.037f);
          }
          if (compactStartModeR) {
            Core.efisFont.writeNumber(g, 750, 324.5f, 344, 0.037f);
          }
        }
      }

      // Engine displays are drawn on every call with u, so they can update their own parts even
      // when u is false.
      g.setTransform(noTrans);
      cf6eng1.drawComponent(g, u, x, y);
      cf6eng2.drawComponent(g, u, x, y);
      cf6eng3.drawComponent(g, u, x, y);
      cf6eng4.drawComponent(g, u, x, y);

    } else if (Option.engineModel == 1) {

      if (u) {

        // "WAI" for each side

        if (waiOnL) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 108, 418, 0.05f);
        }

        if (waiOnR) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 306, 418, 0.05f);
        }

        g.setStroke(stroke600);
        g.setColor(colBlue);
        Core.efisFont.writeWord(g, "TAT", 66, 46, 0.04f);
        Core.efisFont.writeWord(g, "EPR", 208, 166, 0.04f);

        if (!compacted) {
          Core.efisFont.writeWord(g, "N", 212, 359, 0.04f);
          Core.efisFont.writeNumber(g, 1, 223, 364, 0.04f);
          Core.efisFont.writeWord(g, "EGT", 208, 524, 0.04f);
        } else {
          Core.efisFont.writeWord(g, "N", 213.8f, 294, 0.035f);
          Core.efisFont.writeNumber(g, 1, 221, 299, 0.035f);
          Core.efisFont.writeWord(g, "EGT", 207.8f, 344, 0.037f);
          if (eicasPage == 3) {
            drawBrakeTempFrames(g);
          } else if (eicasPage != 5) {
            if (compactOil) {
              Core.efisFont.writeWord(g, "OIL P", 201, 479, 0.037f);
              Core.efisFont.writeWord(g, "OIL T", 201, 509, 0.037f);
              Core.efisFont.writeWord(g, "OIL Q", 201, 539, 0.037f);
            }
            if (compactVib) {
              Core.efisFont.writeWord(g, "VIB", 210, 569, 0.037f);
            }
            if (compactN2) {
              Core.efisFont.writeWord(g, "N", 212, 395, 0.037f);
              Core.efisFont.writeNumber(g, 2, 223, 400, 0.037f);
              Core.efisFont.writeWord(g, "FF", 212, 431, 0.037f);
              if (compactFuelCutL) {
                g.setColor(colMagenta);
                if (compactXbL) {
                  Core.efisFont.writeWord(g, "XB", 117, 383, 0.037f);
                }
                Core.efisFont.writeNumber(g, 15, 126, 398, 0.037f);
              }
              if (compactFuelCutR) {
                g.setColor(colMagenta);
                if (compactXbR) {
                  Core.efisFont.writeWord(g, "XB", 316, 383, 0.037f);
                }
                Core.efisFont.writeNumber(g, 15, 325, 398, 0.037f);
              }
            }
          }
          g.setColor(colRed);
          if (compactStartModeL) {
            Core.efisFont.writeNumber(g, 535, 126, 344, 0.037f);
          }
          if (compactStartModeR) {
            Core.efisFont.writeNumber(g, 535, 324.5f, 344, 0.037f);
          }
        }
      }

      g.setTransform(noTrans);
      pwEng1.drawComponent(g, u, x, y);
      pwEng2.drawComponent(g, u, x, y);
      pwEng3.drawComponent(g, u, x, y);
      pwEng4.drawComponent(g, u, x, y);

    } else {

      if (u) {

        // "WAI" for each side

        if (waiOnL) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 108, 418, 0.05f);
        }

        if (waiOnR) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 306, 418, 0.05f);
        }

        g.setStroke(stroke600);
        g.setColor(colBlue);
        Core.efisFont.writeWord(g, "TAT", 66, 46, 0.04f);
        Core.efisFont.writeWord(g, "EPR", 208, 166, 0.04f);

        if (!compacted) {
          Core.efisFont.writeWord(g, "N", 212, 359, 0.04f);
          Core.efisFont.writeNumber(g, 1, 223, 364, 0.04f);
          Core.efisFont.writeWord(g, "EGT", 208, 524, 0.04f);
        } else {
          Core.efisFont.writeWord(g, "N", 213.8f, 294, 0.035f);
          Core.efisFont.writeNumber(g, 1, 221, 299, 0.035f);
          Core.efisFont.writeWord(g, "EGT", 207.8f, 344, 0.037f);
          if (eicasPage == 3) {
            drawBrakeTempFrames(g);
          } else if (eicasPage != 5) {
            if (compactOil) {
              Core.efisFont.writeWord(g, "OIL P", 201, 479, 0.037f);
              Core.efisFont.writeWord(g, "OIL T", 201, 509, 0.037f);
              Core.efisFont.writeWord(g, "OIL Q", 201, 539, 0.037f);
            }
            if (compactVib) {
              Core.efisFont.writeWord(g, "VIB", 210, 569, 0.037f);
            }
            if (compactN2) {
              Core.efisFont.writeWord(g, "N", 212, 378, 0.037f);
              Core.efisFont.writeNumber(g, 2, 223, 383, 0.037f);
              Core.efisFont.writeWord(g, "N", 212, 411, 0.037f);
              Core.efisFont.writeNumber(g, 3, 223, 416, 0.037f);
              Core.efisFont.writeWord(g, "FF", 212, 446, 0.037f);
              // On this model, XB needs both the fuel cut and crossbleed flags, and no number is
              // drawn beside it.
              if (compactFuelCutL && compactXbL) {
                g.setColor(colMagenta);
                Core.efisFont.writeWord(g, "XB", 117, 416, 0.037f);
              }
              if (compactFuelCutR && compactXbR) {
                g.setColor(colMagenta);
                Core.efisFont.writeWord(g, "XB", 316, 416, 0.037f);
              }
            }
          }
          g.setColor(colRed);
          if (compactStartModeL) {
            Core.efisFont.writeNumber(g, 600, 126, 344, 0.037f);
          }
          if (compactStartModeR) {
            Core.efisFont.writeNumber(g, 600, 324.5f, 344, 0.037f);
          }
        }
      }

      g.setTransform(noTrans);
      rbEng1.drawComponent(g, u, x, y);
      rbEng2.drawComponent(g, u, x, y);
      rbEng3.drawComponent(g, u, x, y);
      rbEng4.drawComponent(g, u, x, y);

    }

    // The transform is back to the saved one here, so these draw using pos.
    if (compacted) {
      if (eicasPage == 3) {
        drawBrakeTempData(g, pos, u);
      } else if (eicasPage == 5) {
        drawFuelCompacted(g, pos, u);
      }
    }

    drawGear(g, pos, u);
    drawFlaps(g, pos, u);
    drawWeights(g, pos, u);

    // Pneumatics are drawn only while pneuOn is set.
    if (pneuOn) {
      drawPneumatics(g, pos, u);
    }
  }
}
