import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/*
 * Navigation display overlay: ground speed, true airspeed, wind or alignment text,
 * active waypoint name, ETA and distance, heading/track with magnetic or true reference,
 * and the VOR/ADF pointer readouts for the left and right RMI.
 */
class NavigationDisplay extends Idu {

   /**
    * =============================================================================================
    * Members
    * =============================================================================================
    */
   private int idsLcdOffsY;
   /**
    * Counts down the TRU box blink. Zero shows a steady white box.
    */
   private int magFlash;

   BasicStroke stroke20, stroke25, stroke350, stroke350B;

   Color colUltraWhite = new Color(25, 25, 25);
   Color colAmber = new Color(25, 25, 0);
   Color colGreen = new Color(0, 25, 0);
   Color colMagenta = new Color(25, 0, 25);
   Color colCyan = new Color(0, 25, 25);

   private boolean hdgFail;
   private boolean updTas, updGroundSpd;
   private boolean hdgUp;
   boolean map30Timeout, map01Timeout;
   private float gSpeed, tas;
   private boolean windUpd, windDisplayed;
   private boolean anyAlignTimeDispNd;
   private StringBuffer windStr = new StringBuffer(16);

   int alignPhaseAi;
   int alignPhaseAltnHdg;
   boolean hdgNumeralsOn;
   int mode;
   boolean updActWptEta;

   private int rmiL, rmiR;
   private FmcRte.Rte rteAct;
   private boolean actWptNameUpd, actWptDistUpd;
   int actWptDist;
   boolean cduNavOn;
   RoutesStby.Cdu cduNavLink;


   /**
    * =============================================================================================
    * NAV DISPLAY
    * =============================================================================================
    */

   // Ground speed
   void drawGroundSpeed(Graphics2D g, boolean redrawAll) {

      if (updGroundSpd || redrawAll) {
         g.setColor(Color.BLACK);
         // Every field first erases its own rectangle to black, so old digits never show through a
         // shorter new value. If the draw condition then fails, the field is left blank.
         g.fillRect(-317, -526 + idsLcdOffsY, 65, 28);

         // The GS label appears only once an alignment phase is past 1. The value also needs
         // hdgNumeralsOn.
         if ((alignPhaseAltnHdg > 1) || (alignPhaseAi > 1)) {
            g.setStroke(stroke350B);
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g, "GS", -308f, -510.5f + idsLcdOffsY, 0.04f);
            if (hdgNumeralsOn) {
               g.setStroke(stroke350);
               // Three digits are written directly. 1000 and up go through write3DigModulo. Below
               // 30 the digits are drawn at the larger 0.06 size.
               if (gSpeed < 1000)
                  Core.efisFont.writeNumber(g, (int) gSpeed, -263, -512 + idsLcdOffsY, gSpeed < 30 ? 0.06f : 0.05f);
               else
                  Core.efisFont.write3DigModulo(g, (int) gSpeed, -263, -512 + idsLcdOffsY, gSpeed < 30 ? 0.06f
                        : 0.05f);
            }
         }
      }
   }


   // True airspeed -------------------------
   void drawTas(Graphics2D g, boolean redrawAll) {

      if ((updTas || redrawAll) && Option.tasOnNd) {
         g.setColor(Color.BLACK);
         g.fillRect(-246, -526 + idsLcdOffsY, 77, 28);
         // Below 100 the TAS field is erased but left blank.
         if (tas >= 100) {
            g.setStroke(stroke350B);
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g, "TAS", -236, -510.5f + idsLcdOffsY, 0.04f);
            g.setStroke(stroke350);

            if (tas < 1000) {
               Core.efisFont.writeNumber(g, (int) tas, -181f, -512 + idsLcdOffsY, 0.05f);
            } else {
               Core.efisFont.write3DigModulo(g, (int) tas, -181f, -512 + idsLcdOffsY, 0.05f);
            }

         }
      }
   }


   // Wind string
   void drawWindStr(Graphics2D g, boolean redrawAll) {

      if (anyAlignTimeDispNd) {

         // While the align time is shown it takes the wind's place and is redrawn only on a full
         // redraw, not on windUpd. Its erase area is wider (164) than the wind's (104).
         if (redrawAll) {
            g.setColor(Color.BLACK);
            g.fillRect(-317, -499 + idsLcdOffsY, 164, 22);
            g.setStroke(stroke350);
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g, "TIME TO ALIGN", -306, -499 + 11 + idsLcdOffsY, 0.05f);
         }
      } else {
         if ((windUpd || redrawAll) && windDisplayed) {
            g.setColor(Color.BLACK);
            g.fillRect(-317, -499 + idsLcdOffsY, 104, 22);
            g.setStroke(stroke350);
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g, windStr.toString(), -306, -499 + 11 + idsLcdOffsY, 0.05f);
         }
      }
   }


   // Active waypoint ---------------------------------
   void drawActiveWptName(Graphics2D g, boolean redrawAll) {

      if (redrawAll || actWptNameUpd) {
         g.setColor(Color.BLACK);
         g.fillRect(231, -530 + idsLcdOffsY, 90, 25);

         if (cduNavOn) {
            if (cduNavLink.iru.isAligned) {
               g.setStroke(stroke350);
               g.setColor(colMagenta);
               // Leg index 2 is the one read as the active waypoint, here and in the ETA and
               // distance fields.
               Core.efisFont.writeWord(g, cduNavLink.rteA.leg[2].identStrFix, 240, -517.5f + idsLcdOffsY, 0.05f);
            }
         } else {
            if (!Routes.isActWptConditional) {
               // A leg marked 'D' hides the name unless Option.ngFmc is set.
               if (Option.ngFmc || (rteAct.rteBody.leg[2].reserved != 'D')) {
                  if (!map30Timeout) {
                     g.setStroke(stroke350);
                     g.setColor(colMagenta);
                     Core.efisFont.writeWord(g, rteAct.rteBody.leg[2].identStrFix, 240, -517.5f + idsLcdOffsY, 0.05f);
                  }
               }
            }
         }
      }
   }


   // Active waypoint ETA ---------------------------------
   void drawActiveWptEta(Graphics2D g, boolean redrawAll) {

      if (redrawAll || updActWptEta) {
         g.setColor(Color.BLACK);
         g.fillRect(231, -506 + idsLcdOffsY, 90, 25);
         g.setStroke(stroke350);
         g.setColor(colUltraWhite);

         // With cduNavOn the field shows time-to-go and "TTG" instead of an ETA and "Z". It stays
         // empty until the IRU is aligned.
         if (cduNavOn) {
            if (cduNavLink.iru.isAligned) {
               Core.efisFont.writeWord(g, cduNavLink.prog.actTtgStr, 240, -493.5f + idsLcdOffsY, 0.05f);
               Core.efisFont.writeWord(g, "TTG", 288, -492 + idsLcdOffsY, 0.04f);
            }
         } else {
            // When the ETA is not displayed, or the waypoint is conditional, dashes are written.
            // The same happens after map01Timeout. The "Z" suffix is still added in every case.
            if (Routes.actEtaDisplayed && !Routes.isActWptConditional) {
               if (!map01Timeout)
                  Core.efisFont.writeWord(g, Routes.liveWptEtaOn ? Routes.liveWptEtaStr : Routes.actWptEtaStr, 240,
                        -493.5f + idsLcdOffsY, 0.05f);
               else
                  Core.efisFont.writeWord(g, "------", 240, -493.5f + idsLcdOffsY, 0.05f);
            } else
               Core.efisFont.writeWord(g, "------", 240, -493.5f + idsLcdOffsY, 0.05f);

            Core.efisFont.writeWord(g, "Z", 312, -492 + idsLcdOffsY, 0.04f);
         }
      }
   }

   // Active waypoint distance ---------------------------------
   void drawActiveWptDist(Graphics2D g, boolean redrawAll) {

      if (redrawAll || actWptDistUpd) {
         g.setColor(Color.BLACK);
         g.fillRect(221, -482 + idsLcdOffsY, 85, 25);
         g.setStroke(stroke350);
         g.setColor(colUltraWhite);

         if (cduNavOn) {
            if (!cduNavLink.iru.isAligned)
               return;

            if (cduNavLink.rteA.leg[2].identStrFix.isEmpty()) {
               Core.efisFont.writeWord(g, " ---", 240, -469.5f + idsLcdOffsY, 0.05f);
            } else {
               // The distance is held in tenths. Below 1000 it goes through writeDeciNumBig. From
               // 1000 the tenths are dropped, so 1234 shows as 123.
               int d10 = cduNavLink.rteA.intDistToAct10;
               if (d10 < 1000) {
                  Core.efisFont.writeDeciNumBig(g, d10, 276, -469.5f + idsLcdOffsY, 0.05f, 2, 1);
               } else {
                  Core.efisFont.writeNumber(g, d10 / 10, 276, -469.5f + idsLcdOffsY, 0.05f);
               }
            }
         } else {
            if ((rteAct.rteBody.leg[2].identStrFix.isEmpty()) || (Routes.isActWptConditional) || map01Timeout)
               Core.efisFont.writeWord(g, " ---", 240, -469.5f + idsLcdOffsY, 0.05f);
            else {
               if (rteAct.rteBody.ndDistToAct10 < 1000)
                  Core.efisFont.writeDeciNumBig(g, actWptDist, 276, -469.5f + idsLcdOffsY, 0.05f, 2, 1);
               else
                  Core.efisFont.writeNumber(g, actWptDist, 276, -469.5f + idsLcdOffsY, 0.05f);
            }
         }

         Core.efisFont.writeWord(g, "NM", 288, -468 + idsLcdOffsY, 0.04f);
      }
   }


   // ND track push button (MAG-TRU) ----------------------------------
   void drawMagTru(Graphics2D g) {

      // With a heading failure nothing is drawn here, not even HDG/TRK.
      if (!hdgFail) {
         g.setColor(colGreen);
         g.setStroke(stroke350);
         Core.efisFont.writeWord(g, hdgUp ? "HDG" : "TRK", -77, -494, 0.05f);

         if (InertialReference.hdgRefMag) {
            Core.efisFont.writeWord(g, "MAG", 55.0f, -494.0f, 0.05f);
            // The box around MAG is drawn only while hdgRefTimer is above zero.
            if (InertialReference.hdgRefTimer > 0) {
               g.setStroke(stroke25);
               g.drawRect(46, -505, 42, 22);
            }
         } else {
            Core.efisFont.writeWord(g, "TRU", 55.0f, -494.0f, 0.05f);

            g.setStroke(stroke20);
            if (magFlash > 0) {
               // From 50 upward the amber box stays steady. From 49 down to 1 it is drawn only on
               // odd counts, so it blinks: 47 on, 46 off, 45 on.
               if (magFlash > 49 || (magFlash % 2 != 0)) {
                  g.setColor(colAmber);
                  g.drawRect(46, -505, 42, 22);
               }
            } else {
               g.setColor(colUltraWhite);
               g.drawRect(46, -505, 42, 22);
            }
         }
      }
   }


   // VOR/ADF data ---------------------------------
   void drawRmiDataCrt(Graphics2D g) {

      // Mode 3 draws no VOR/ADF readouts at all.
      if (mode == 3) {
         return;
      }

      // rmiL 1 selects the left VOR readout and -1 the left ADF. Any other value neither clears
      // nor draws this side.
      if (rmiL == 1) {
         g.setColor(Color.BLACK);
         g.fillRect(-327, 52, 91, 98);

         if (!NavRadios.vorL.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20);
            g.drawRect(-316, 59, 60, 24);
            g.setStroke(stroke350);

            Core.efisFont.writeWord(g, "VOR", -316 + 11, 71, 0.05f);
            Core.efisFont.writeWord(g, "L", -316 + 49, 71, 0.05f);
            // The label color is reset to green after the amber failure box, so the frequency and
            // DME lines below draw in green.
            g.setColor(colGreen);
         } else {
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "VOR L", -316, 71, 0.05f);
         }

         // Ident or frequency lines are drawn only while the VOR is receiving or in tune mode 'M'.
         if (NavRadios.vorL.isReceiving || (NavRadios.vorL.tuneMode == 'M')) {
            // Type 2, or type 0 with the VOR unpowered, shows the ident or frequency in the
            // smaller 0.04 size. It shows only while the reference DME has power, otherwise the
            // line stays blank.
            if ((NavRadios.vorL.typeIdx == 2)
                  || ((NavRadios.vorL.typeIdx == 0) && (!NavRadios.vorL.ea.isPowered))) {
               if (NavRadios.vorL.refDme.ea.isPowered) {
                  if (NavRadios.vorL.encoded)
                     Core.efisFont.writeWord(g, NavRadios.vorL.identReceived, -317, 96, 0.04f);
                  else
                     Core.efisFont.writeDeciNumBig(g, NavRadios.vorL.freq, -267, 96, 0.04f, 5, 2);
               }
            } else if (NavRadios.vorL.ea.isPowered) {
               if (NavRadios.vorL.encoded)
                  Core.efisFont.writeWord(g, NavRadios.vorL.identReceived, -316, 94, 0.05f);
               else
                  Core.efisFont.writeDeciNumBig(g, NavRadios.vorL.freq, -316 + 60, 94, 0.05f, 5, 2);
            }

            // With the DME unpowered, an amber boxed "DME L" replaces the distance.
            if (NavRadios.vorL.refDme.ea.isPowered) {
               Core.efisFont.writeWord(g, "DME", -317, 119, 0.04f);
               Core.efisFont.writeWord(g, NavRadios.vorL.dmeString, -281, 117, 0.05f);
            } else {
               g.setColor(colAmber);
               Core.efisFont.writeWord(g, "DME", -316 + 11, 117, 0.05f);
               Core.efisFont.writeWord(g, "L", -316 + 49, 117, 0.05f);
               g.setStroke(stroke20);
               g.drawRect(-316, 105, 60, 24);
               g.setStroke(stroke350);
            }
         }
      } else {
         if (rmiL == -1) {
            g.setColor(Color.BLACK);
            g.fillRect(-327, 52, 91, 98);

            if (!NavRadios.adfL.ea.isPowered) {
               g.setColor(colAmber);
               g.setStroke(stroke20);
               g.drawRect(-316, 59, 60, 24);
               g.setStroke(stroke350);
               Core.efisFont.writeWord(g, "ADF", -316 + 11, 71, 0.05f);
               Core.efisFont.writeWord(g, "L", -316 + 49, 71, 0.05f);
               g.setColor(colCyan);
            } else {
               g.setColor(colCyan);
               Core.efisFont.writeWord(g, "ADF L", -316, 71, 0.05f);
            }

            // With type index 3 only the label is drawn, with no ident or frequency.
            if (NavRadios.adfL.typeIdx != 3) {
               if (NavRadios.adfL.encoded)
                  Core.efisFont.writeWord(g, NavRadios.adfL.identReceived, -316, 94, 0.05f);
               else
                  Core.efisFont.writeDeciNumBig(g, NavRadios.adfL.freq, -256, 94, 0.05f, 5, 1);
            }
         }
      }

      // Same layout as the left side, shifted to x 248 and using the right VOR, DME and ADF.
      if (rmiR == 1) {
         g.setColor(Color.BLACK);
         // In mode 0 only an L-shaped area is cleared: 237..288 for y 52..84, then the full width
         // from y 82. The block right of x 288 above y 82 is left as drawn.
         if (mode == 0) {
            g.fillRect(237, 52, 51, 32);
            g.fillRect(237, 82, 91, 68);
         } else
            g.fillRect(237, 52, 91, 98);

         if (!NavRadios.vorR.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20);
            g.drawRect(248, 59, 60, 24);
            g.setStroke(stroke350);

            Core.efisFont.writeWord(g, "VOR", 248 + 11, 71, 0.05f);
            Core.efisFont.writeWord(g, "R", 248 + 49, 71, 0.05f);
            g.setColor(colGreen);
         } else {
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "VOR R", 248, 71, 0.05f);
         }

         if (NavRadios.vorR.isReceiving || (NavRadios.vorR.tuneMode == 'M')) {
            if ((NavRadios.vorR.typeIdx == 2)
                  || ((NavRadios.vorR.typeIdx == 0) && (!NavRadios.vorR.ea.isPowered))) {
               if (NavRadios.vorR.refDme.ea.isPowered) {
                  if (NavRadios.vorR.encoded)
                     Core.efisFont.writeWord(g, NavRadios.vorR.identReceived, 247, 96, 0.04f);
                  else
                     Core.efisFont.writeDeciNumBig(g, NavRadios.vorR.freq, 247 + 50, 96, 0.04f, 5, 2);
               }
            } else if (NavRadios.vorR.ea.isPowered) {
               if (NavRadios.vorR.encoded)
                  Core.efisFont.writeWord(g, NavRadios.vorR.identReceived, 248, 94, 0.05f);
               else
                  Core.efisFont.writeDeciNumBig(g, NavRadios.vorR.freq, 248 + 60, 94, 0.05f, 5, 2);
            }

            if (NavRadios.vorR.refDme.ea.isPowered) {
               Core.efisFont.writeWord(g, "DME", 247, 119, 0.04f);
               Core.efisFont.writeWord(g, NavRadios.vorR.dmeString, 247 + 36, 117, 0.05f);
            } else {
               g.setColor(colAmber);
               Core.efisFont.writeWord(g, "DME", 248 + 11, 117, 0.05f);
               Core.efisFont.writeWord(g, "R", 248 + 49, 117, 0.05f);
               g.setStroke(stroke20);
               g.drawRect(248, 105, 60, 24);
               g.setStroke(stroke350);
            }
         }
      } else {
         if (rmiR == -1) {
            g.setColor(Color.BLACK);
            if (mode == 0) {
               g.fillRect(237, 52, 51, 32);
               g.fillRect(237, 82, 91, 68);
            } else
               g.fillRect(237, 52, 91, 98);

            if (!NavRadios.adfR.ea.isPowered) {
               g.setColor(colAmber);
               g.setStroke(stroke20);
               g.drawRect(248, 59, 60, 24);
               g.setStroke(stroke350);
               Core.efisFont.writeWord(g, "ADF", 248 + 11, 71, 0.05f);
               Core.efisFont.writeWord(g, "R", 248 + 49, 71, 0.05f);
               g.setColor(colCyan);
            } else {
               g.setColor(colCyan);
               Core.efisFont.writeWord(g, "ADF R", 248, 71, 0.05f);
            }

            if (NavRadios.adfR.typeIdx != 3) {
               if (NavRadios.adfR.encoded)
                  Core.efisFont.writeWord(g, NavRadios.adfR.identReceived, 248, 94, 0.05f);
               else
                  Core.efisFont.writeDeciNumBig(g, NavRadios.adfR.freq, 308, 94, 0.05f, 5, 1);
            }
         }
      }
   }

}
