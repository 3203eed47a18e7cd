import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

// __________________________________________________________________________________________________
//
// Draws the navigation display (ND) data.
// __________________________________________________________________________________________________
//

@SuppressWarnings("serial")


class NavigationDisplay extends Idu
{
   /**
    * Labels indexed by FmcGlobal.posUpdSource. The empty entry at 0 is never drawn.
    */
   static final String[] FMCPOS_UPDSTR = {"", "VD", "DD", "GPS", "LOC", "LOCVD", "LOCDD", "LOCGPS"};


   // vector data for mapped VOR, DME and WPT's ________________________________________

   static GeneralPath pBlueWpt = new GeneralPath();
   /**
    * Station symbols indexed by the station's typeIdx, so the valid range is 0..2.
    */
   static GeneralPath[] pBlue = new GeneralPath[3];
   static GeneralPath pRouWpt = new GeneralPath();
   
   
   /**
    * Starts as 90 divided by rangeFac[0]. drawProcTurnSymbol treats values above 4 as zoomed in.
    */
   float
      nm2map = 90.f/rangeFac[0];
      
   BasicStroke
      stroke15,
      stroke20,
      stroke25,
      stroke350,
      stroke350B; //for FMC POS updates

   
   Color
      colAmber = new Color(25,25,0),
      colGreen = new Color(0,25,0),
      colRed   = new Color(25,0,0),
      colCyan  = new Color(0,25,25);
   

   AffineTransform 
      preMapTrans = new AffineTransform(),
      postRotTrans = new AffineTransform(),
      transPlnReady = new AffineTransform();


   /**
    * Map rotation in radians. It is added to course angles, except in mode 3.
    */
   float rot;
   
   
   private int
      ndNoBlueIdxL,
      ndNoBlueIdxR;
   

   boolean
      anyNavMapOn,
      staOn,
      wptOn,
      arptOn,
      dataOn,
      map30Timeout;
      
   double
      mapLat,
      mapLon;
   
   private boolean
      efisSideL;
     
   /**
    * stpPos is the longitude reference for polar rotation of hold and procedure turn symbols.
    */
   FmcGlobal.Pos
      fmcPos,
      stpPos = new FmcGlobal.Pos('S');
   
   
   /**
    * mode 3 drops the map rotation and the RMI data, and mode 2 alone shows position update text.
    * A range above 3 limits stations to those of range 72.
    */
   int
      mode,
      range = 0;
      
 
   Color
      routeCol = Color.BLACK,
      routeColZ = Color.BLACK;
      
   
   private int
      rmiL,
      rmiR;
      
   private float 
      irsRefBoxedTimer;
   
   
   boolean
      cduNavOn;
      
   RoutesStby.Cdu 
      cduNavLink;
      
   FmcRte.Rte
      rouAct;
      

   /**
    * null means no IRS reference line is drawn.
    */
   private String irsRefStr = null;

   void drawRmiDataLcd(Graphics2D g) {
      // no RMI data in mode 3
      if (mode == 3) return;
      
      // rmiL 1 selects the VOR, −1 selects the ADF, and any other value draws nothing on this
      // side. The black fill clears the box before text is drawn.
      if (rmiL == 1) {
         g.setColor(Color.BLACK);
         g.fillRect(-327, 66, 91, 87);
         
         if (!NavRadios.vorL.ea.isPowered) {
            g.setColor(colAmber);
            // The stroke goes back to stroke350 right after the box, because the text that follows
            // is drawn with the current stroke.
            g.setStroke(stroke20); g.drawRect(-316,73,60,24); g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "VOR", -307, 85, 0.05f); Core.efisFont.writeWord(g, "L", -265, 85, 0.05f);
            // After the amber failure label, the color is set back to green for the data lines.
            g.setColor(colGreen);
         } else {
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "VOR L", -316, 85, 0.05f);      
         }
         
         // Data lines appear while the station is received, and also whenever it is tuned manually
         // ('M') with no reception.
         if (NavRadios.vorL.isReceiving || NavRadios.vorL.tuneMode == 'M') {
            // For typeIdx 2, or typeIdx 0 with the VOR unpowered, the ident or frequency is drawn
            // smaller at y 110. It is drawn only if the DME is powered.
            if ( (NavRadios.vorL.typeIdx == 2) || (NavRadios.vorL.typeIdx == 0 && !NavRadios.vorL.ea.isPowered) ) {
               if (NavRadios.vorL.refDme.ea.isPowered) {
                  if (NavRadios.vorL.encoded)  Core.efisFont.writeWord(g, NavRadios.vorL.identReceived, -317, 110, 0.04f);
                  else Core.efisFont.writeDeciNumBig(g, NavRadios.vorL.freq, -267, 110, 0.04f, 5, 2);
               }
            } else if ( NavRadios.vorL.ea.isPowered ) {         
               if (NavRadios.vorL.encoded)  Core.efisFont.writeWord(g, NavRadios.vorL.identReceived, -316, 108, 0.05f);
               else Core.efisFont.writeDeciNumBig(g, NavRadios.vorL.freq, -256, 108, 0.05f, 5, 2);
            }
            
            if (NavRadios.vorL.refDme.ea.isPowered) {
               Core.efisFont.writeWord(g, "DME", -317, 133, 0.04f); Core.efisFont.writeWord(g, NavRadios.vorL.dmeString, -281, 131, 0.05f);
            } else {
               g.setColor(colAmber);
               Core.efisFont.writeWord(g, "DME", -307, 133, 0.05f); Core.efisFont.writeWord(g, "L", -265, 133, 0.05f);
               g.setStroke(stroke20); g.drawRect(-316,121,60,24); g.setStroke(stroke350);
            }
         }
      } else if (rmiL == -1) {
         g.setColor(Color.BLACK);
         g.fillRect(-327, 66, 91, 87);
         
         if (!NavRadios.adfL.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20); g.drawRect(-316,73,60,24); g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "ADF", -307, 85, 0.05f); Core.efisFont.writeWord(g, "L", -265, 85, 0.05f);
            g.setColor(colCyan);
         } else {
            g.setColor(colCyan);
            Core.efisFont.writeWord(g, "ADF L", -316, 85, 0.05f);      
         }
         
         // typeIdx 3 shows only the header, with no ident or frequency.
         if (NavRadios.adfL.typeIdx == 3) {
            // no ADF function
         } else if (NavRadios.adfL.encoded) {
            Core.efisFont.writeWord(g, NavRadios.adfL.identReceived, -316, 108, 0.05f);
         } else {
            Core.efisFont.writeDeciNumBig(g, NavRadios.adfL.freq, -256, 108, 0.05f, 5, 1);
         }
      }
      
      // Same layout as the left side, mirrored to positive x. Only the mode 0 clearing differs.
      if (rmiR == 1) {
         g.setColor(Color.BLACK);
         // In mode 0 the right box is cleared as two rectangles. This leaves x 288..328, y 66..96
         // unpainted.
         if (mode == 0) {
            g.fillRect(237, 66, 51, 32);
            g.fillRect(237, 96, 91, 57);
         } else g.fillRect(237, 66, 91, 87);
         
         if (!NavRadios.vorR.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20); g.drawRect(248,73,60,24); g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "VOR", 257, 85, 0.05f); Core.efisFont.writeWord(g, "R", 299, 85, 0.05f);
            g.setColor(colGreen);
         } else {
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "VOR R", 248, 85, 0.05f);      
         }
         
         if (NavRadios.vorR.isReceiving || NavRadios.vorR.tuneMode == 'M') {
            if ( (NavRadios.vorR.typeIdx == 2) || (NavRadios.vorR.typeIdx == 0 && !NavRadios.vorR.ea.isPowered) ) {
               if (NavRadios.vorR.refDme.ea.isPowered) {
                  if (NavRadios.vorR.encoded) Core.efisFont.writeWord(g, NavRadios.vorR.identReceived, 247, 110, 0.04f);
                  else Core.efisFont.writeDeciNumBig(g, NavRadios.vorR.freq, 297, 110, 0.04f, 5, 2);
               }
            } else if ( NavRadios.vorR.ea.isPowered ) { 
               if (NavRadios.vorR.encoded) Core.efisFont.writeWord(g, NavRadios.vorR.identReceived, 248, 108, 0.05f);
               else Core.efisFont.writeDeciNumBig(g, NavRadios.vorR.freq, 308, 108, 0.05f, 5, 2);
            } 
            
            if (NavRadios.vorR.refDme.ea.isPowered) {
               Core.efisFont.writeWord(g, "DME", 247, 133, 0.04f); Core.efisFont.writeWord(g, NavRadios.vorR.dmeString, 283, 131, 0.05f);
            } else {
               g.setColor(colAmber);
               Core.efisFont.writeWord(g, "DME", 257, 133, 0.05f); Core.efisFont.writeWord(g, "R", 299, 133, 0.05f);
               g.setStroke(stroke20); g.drawRect(248,121,60,24); g.setStroke(stroke350);
            }
         }
      } else if (rmiR == -1) {
         g.setColor(Color.BLACK);
         if (mode == 0) {
            g.fillRect(237, 66, 51, 32);
            g.fillRect(237, 96, 91, 57);
         } else g.fillRect(237, 66, 91, 87);
         
         if (!NavRadios.adfR.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20); g.drawRect(248,73,60,24); g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "ADF", 257, 85, 0.05f); Core.efisFont.writeWord(g, "R", 299, 85, 0.05f);
            g.setColor(colCyan);
         } else {
            g.setColor(colCyan);
            Core.efisFont.writeWord(g, "ADF R", 248, 85, 0.05f);      
         }
           
         if (NavRadios.adfR.typeIdx == 3) {
            // no ADF function
         } else if (NavRadios.adfR.encoded) {
            Core.efisFont.writeWord(g, NavRadios.adfR.identReceived, 248, 108, 0.05f);
         } else {
            Core.efisFont.writeDeciNumBig(g, NavRadios.adfR.freq, 308, 108, 0.05f, 5, 1);
         }
      }
   }
   
   void drawPosUpdStrings(Graphics2D g, int yU, int yL) {
      // with a CDU nav link: the label of the link instead of the POS upd source
      if (cduNavOn) {
         if (mode > 1) {
            g.setStroke(stroke350B); g.setColor(colGreen);
            Core.efisFont.writeWord(g, cduNavLink.ndLabel, -215, yL, 0.04f);
         }
         return;
      }
      
      // No position update text after the map timeout, or while fmcPos is unpowered.
      if (map30Timeout || !fmcPos.pwrd) return;
      
      // Source and IRS reference text appear only in mode 2.
      if (mode == 2 && (FmcGlobal.posUpdSource > 0 || irsRefStr != null)) {
         if (FmcGlobal.posUpdSource > 0) {
            g.setColor(Color.BLACK);
            g.fillRect(163, yU-11, 62, 20);
            g.setStroke(stroke350B); g.setColor(colGreen);
            // Index 0 is never shown because posUpdSource must be above 0. Valid indices are 1..7.
            Core.efisFont.writeWord(g, FMCPOS_UPDSTR[FmcGlobal.posUpdSource], 171, yU, 0.04f);
         }
         
         if (irsRefStr != null) {
            g.setColor(Color.BLACK);
            g.fillRect(145, yU+8, 62, 22);
            g.setStroke(stroke350B); g.setColor(colGreen);
            Core.efisFont.writeWord(g, irsRefStr, 152, yL, 0.04f);
            // The frame around the IRS reference is drawn only while irsRefBoxedTimer is positive.
            if (irsRefBoxedTimer > 0) {
               g.setStroke(stroke15); g.drawRect(148, yU+10, 56, 18);
            }
         }
      }
   }

   void drawTerrPeaks(Graphics2D g, int yHi, int yLo) {
      // efisSideL reads EgpwsTerr.cp, otherwise EgpwsTerr.fo. A color code of 0 gives green, 1
      // gives amber, and any other value gives red.
      if (efisSideL) {
         g.setColor( (EgpwsTerr.cp.peakCol == 0) ? colGreen : ( (EgpwsTerr.cp.peakCol == 1) ? colAmber : colRed));
         Core.efisFont.writeWord(g, EgpwsTerr.cp.strTerrHi, -316, yHi, 0.05f);
         // The lower value is drawn only when anyLowPeak is set.
         if (EgpwsTerr.cp.anyLowPeak) {
            g.setColor( (EgpwsTerr.cp.lowCol == 0) ? colGreen : ( (EgpwsTerr.cp.lowCol == 1) ? colAmber : colRed));
            Core.efisFont.writeWord(g, EgpwsTerr.cp.strTerrLo, -316, yLo, 0.05f);
         }
      } else {
         g.setColor( (EgpwsTerr.fo.peakCol == 0) ? colGreen : ( (EgpwsTerr.fo.peakCol == 1) ? colAmber : colRed));
         Core.efisFont.writeWord(g, EgpwsTerr.fo.strTerrHi, -316, yHi, 0.05f);
         if (EgpwsTerr.fo.anyLowPeak) {
            g.setColor( (EgpwsTerr.fo.lowCol == 0) ? colGreen : ( (EgpwsTerr.fo.lowCol == 1) ? colAmber : colRed));
            Core.efisFont.writeWord(g, EgpwsTerr.fo.strTerrLo, -316, yLo, 0.05f);
         }
      }
   }
   
   void drawCyanMap(Graphics2D g) {
      // Nothing is drawn and g is left untouched when no map layer is on.
      if (!anyNavMapOn) return;
         
      g.setColor(colCyan);

      // Every branch below changes g. This saved transform is put back at the end, so the caller
      // sees g unchanged.
      preMapTrans = g.getTransform(); // save previous transformation
      
      // Above 1.2740903539558606 rad (73·π/180 = 73°) the arctic placement is used. The map turns
      // by rot minus (π − mapLon), so its orientation follows the longitude as well as rot. The
      // two other branches must keep the same station and waypoint filters.
      if (mapLat > 1.2740903539558606d) { //@ 73N ---------------------------------------------------------------
         g.rotate(rot - (Math.PI - mapLon)); // put to local rotation
         postRotTrans = g.getTransform(); // store rotated at 0,0 transformation 
         
         if (arptOn) {
            for (int i = 0; i < ScanArpt.ndAmount; i++) {
               if (placeOnMapArctic(g, ScanArpt.nd[i].fLat, ScanArpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanArpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.drawOval(-11,-11,22,22);
                  // Each successful placement moves g to the symbol. Resetting here keeps the next
                  // item relative to the aircraft at 0,0 rather than to the previous symbol.
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (wptOn) { 
            for (int i = 0; i < ScanWpt.ndAmount; i++) {
               if (placeOnMapArctic(g, ScanWpt.nd[i].fLat, ScanWpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanWpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.draw(pBlueWpt);
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (staOn) {
            if (range > 3) {
               // larger ranges: only stations with range 72
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  // The two indices in ndNoBlueIdxL/ndNoBlueIdxR are never drawn here in any
                  // range. pBlue has 3 entries, so typeIdx must be 0..2.
                  if (ScanVorDme.near[i].range == 72 && i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapArctic(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            } else {
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapArctic(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            }
         }
            
      } else if (mapLat < -1.2740903539558606d) { //@ -73S ------------------------------------------------------
         // Mirror of the arctic branch. mapLon enters with the opposite sign, (π + mapLon),
         // because the southern mapping is inverted.
         g.rotate(rot - (Math.PI + mapLon)); // put to local rotation
         postRotTrans = g.getTransform(); // store rotated at 0,0 transformation  
         
         if (arptOn) {
            for (int i = 0; i < ScanArpt.ndAmount; i++) {
               if (placeOnMapAntarctic(g, ScanArpt.nd[i].fLat, ScanArpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanArpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.drawOval(-11,-11,22,22);
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (wptOn) { 
            for (int i = 0; i < ScanWpt.ndAmount; i++) {
               if (placeOnMapAntarctic(g, ScanWpt.nd[i].fLat, ScanWpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanWpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.draw(pBlueWpt);
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (staOn) {
            if (range > 3) {
               // larger ranges: only stations with range 72
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (ScanVorDme.near[i].range == 72  && i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapAntarctic(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            } else {
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapAntarctic(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            }
         }
         
      } else { //@ between the poles ---------------------------------------------------------------------
         g.rotate(rot); // put to local rotation only
         postRotTrans = g.getTransform(); // store rotated at 0,0 transformation 
         
         if (arptOn) {
            for (int i = 0; i < ScanArpt.ndAmount; i++) {
               if (placeOnMapMidLats(g, ScanArpt.nd[i].fLat, ScanArpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanArpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.drawOval(-11,-11,22,22);
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
            
         if (wptOn) {
            for (int i = 0; i < ScanWpt.ndAmount; i++) {
               if (placeOnMapMidLats(g, ScanWpt.nd[i].fLat, ScanWpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanWpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.draw(pBlueWpt); 
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (staOn) {
            if (range > 3) {
               // larger ranges: only stations with range 72
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (ScanVorDme.near[i].range == 72  && i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapMidLats(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            } else {
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapMidLats(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            }
         }
      }
      
      g.setTransform(preMapTrans); // restore previous transformation
   }
   
         
   // holding symbol at the route waypoint ---------------------------------------

   void drawHoldSymbol(Graphics2D g, RouteWpt rw) {
      // Translate first, then rotate, so the symbol turns about the waypoint itself. Mode 3 leaves
      // out rot.
      g.translate(rw.ndx, rw.ndy);
      
      if (mode == 3) g.rotate(rw.holdCrsRadian);
      else g.rotate(rot + rw.holdCrsRadian);
      
      if (mapLat > 1.2740903539558606d) { // north polar region
         // Near the poles the symbol also turns by the longitude difference to stpPos. The sign is
         // swapped in the south, matching the inverted mapping.
         g.rotate(stpPos.lon - rw.lon);
      } else if (mapLat < -1.2740903539558606d) { // south polar region: inverted mapping
         g.rotate(rw.lon - stpPos.lon);    
      }
      
      g.draw(rw.pHold);
      // Resets to transPlnReady rather than to the entry transform. Callers must have g set to
      // transPlnReady when they call this.
      g.setTransform(transPlnReady);
   }

   
   // ND symbol for course reversal (procedure turn) ------------------------------------------

   void drawProcTurnSymbol(Graphics2D g, RouteWpt rw, int procIdx) {
      // reverse side - only the label
      if(procIdx == 2) { 
         Core.efisFont.writeWord(g, rw.identStrFix, 19, 21, 0.04f);
         if (dataOn) {
            // 99f marks no altitude constraint. In that case the ETA moves up to the second line,
            // y 39.
            if (rw.altConstrNdX != 99f) {
               Core.efisFont.writeWord(g, rw.altConstraintDisplay, rw.altConstrNdX, 39, 0.04f);
               if (Routes.etaDisplayed) Core.efisFont.writeWord(g, rw.etaDisplay, 19, 57, 0.04f);
            } else {
               if (Routes.etaDisplayed) {
                  Core.efisFont.writeWord(g, rw.etaDisplay, 19, 39, 0.04f);
               }
            }
         }
         
         g.setStroke(stroke15);
         g.draw(pRouWpt);
      }
      
      // hide the turn symbol for reverse and way back when zoomed in
      if((procIdx == 2 || procIdx == 3) && nm2map > 4) return;
      
      // crs10 is a course in tenths of a degree. For example, 900 × 0.1 × π/180 = π/2 rad, which
      // is 90°.
      if (mode == 3) g.rotate(rw.crs10 * 0.01745329251f * 0.1f); 
      else g.rotate(rot + (rw.crs10 * 0.01745329251f * 0.1f));
      
      if (mapLat > 1.2740903539558606d) { // north polar region
         g.rotate(stpPos.lon - rw.lon);
      } else if (mapLat < -1.2740903539558606d) { // south polar region: inverted mapping
         g.rotate(rw.lon - stpPos.lon);    
      }
      
      g.setStroke(stroke25);
      Color exCol = g.getColor();
      // Procedures before the missed approach index use routeCol; the rest use routeColZ. The
      // previous color is put back after drawing.
      g.setColor(rouAct.rteBody.missedAppIdx > procIdx ? routeCol : routeColZ);
      g.draw(rw.turnDir=='L' ? FmcDepArr.pProcTurnL : FmcDepArr.pProcTurnR);
      g.setColor(exCol);
   }
}
