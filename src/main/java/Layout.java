/**
 * Holds the layout of a view split into four quarters. Two horizontal fractions (upper row and
 * lower row) and two vertical fractions (left column and right column) place the dividers, and
 * each quarter has its own zoom, scroll position and redraw flag. Mouse-driven calls first pick a
 * quarter with getMouseIsInQuarter or the running scroll. setZoomAndAdjustPos, scrollPos/scrolling
 * and dragDivider then change that quarter's values and set its upd flag, while calcDivider works
 * out divider moves. The copy methods lock both instances and transfer whole or partial state.
 * Most mutators return early when Preferences.isLayoutLocked is true.
 */
class Layout
{
   /**
    * ctrMode values for ZoomXY.setNew: AUTO_CTR zooms around the quarter's middle (0.5, 0.5),
    * MOUSE_CTR around the mouse position scaled by the quarter size; only the upper-left quarter
    * passes the caller's mode through.
    */
   static final int
     AUTO_CTR = 0,
     MOUSE_CTR = 1;

   // for copyFrom(..., resetUpdFlags):
   static final boolean
     RESET_UPDFLAGS = true,
     KEEP_UPDFLAGS = false;

   // quarters as returned by getMouseIsInQuarter():
   static final int
     UPR_LEFT = 1,
     UPR_RIGHT = 2,
     LWR_LEFT = 3,
     LWR_RIGHT = 4,

   // values of actScrolling; divided by 10 they give the quarter
     SCROLLING_UPR_LEFT = 10,
     SCROLLING_UPR_RIGHT = 20,
     SCROLLING_LWR_LEFT = 30,
     SCROLLING_LWR_RIGHT = 40;

   /**
    * setNew clamps each new zoom to this range, and setZoomAndAdjustPos skips a zoom step when the
    * current value already sits at the limit in that direction.
    */
   static final double
   ZOOM_MIN = 0.05,
   ZOOM_MAX = 3.0;

   String title = "Untitled";

   /**
    * Window origin and size in pixels, written only by setAllPos, setAllSize and the copy methods;
    * quarter geometry here uses Core.visuals' width and height instead.
    */
   int
     allX,
     allY,
     allW = 640,
     allH = 480;

   /**
    * Divider fractions of the frame: upper-left spans width*dividerUpX by height*dividerLeY,
    * upper-right starts at dividerUpX with height dividerRiY, lower-left starts at dividerLeY with
    * width dividerLoX, and lower-right starts at dividerLoX and dividerRiY.
    */
   double
     dividerUpX = 0.4f,
     dividerLoX = 0.6f,
     dividerLeY = 0.5,
     dividerRiY = 0.5,
     zoomUpLe = 1.0,
     zoomUpRi = 0.5,
     zoomLoLe = 0.25,
     zoomLoRi = 0.125,
     posUpLeX = -250.0,
     posUpLeY = 500.0,
     posUpRiX = 500.0,
     posUpRiY = 200.0,
     posLoLeX = -300.0,
     posLoLeY = 300.0,
     posLoRiX = -100.0,
     posLoRiY = 150.0;

   /**
    * Set whenever a quarter's zoom or position changes; they start true so every quarter counts as
    * changed at first.
    */
   boolean
     updUpLe = true,
     updUpRi = true,
     updLoLe = true,
     updLoRi = true;

   /**
    * 0 while no scroll runs, otherwise one of the SCROLLING_* values set by scrollPos and cleared
    * only by resetScrolling.
    */
   int
     actScrolling = 0;

   Layout()
   {}

   /**
    * Copies everything including the source's upd flags, which stay set on the source.
    */
   Layout(final Layout lo)
   {
      copyFrom(lo, KEEP_UPDFLAGS);
   }

   /**
    * Copies every field except actScrolling, locking this and then n so both stay consistent
    * during the copy.
    */
   synchronized void copyFrom(final Layout n, final boolean resetUpdFlags)
   {
      synchronized(n)
      {
         title = n.title;
         allX = n.allX;
         allY = n.allY;
         allW = n.allW;
         allH = n.allH;
         dividerUpX = n.dividerUpX;
         dividerLoX = n.dividerLoX;
         dividerLeY = n.dividerLeY;
         dividerRiY = n.dividerRiY;
         zoomUpLe = n.zoomUpLe;
         zoomUpRi = n.zoomUpRi;
         zoomLoLe = n.zoomLoLe;
         zoomLoRi = n.zoomLoRi;
         posUpLeX = n.posUpLeX;
         posUpLeY = n.posUpLeY;
         posUpRiX = n.posUpRiX;
         posUpRiY = n.posUpRiY;
         posLoLeX = n.posLoLeX;
         posLoLeY = n.posLoLeY;
         posLoRiX = n.posLoRiX;
         posLoRiY = n.posLoRiY;
         updUpLe = n.updUpLe;
         updUpRi = n.updUpRi;
         updLoLe = n.updLoLe;
         updLoRi = n.updLoRi;
         // The flags were copied first, so with RESET_UPDFLAGS the pending changes move to this
         // copy and the source starts clean.
         if (resetUpdFlags)
         {
            n.updUpLe = false;
            n.updUpRi = false;
            n.updLoLe = false;
            n.updLoRi = false;
         }
      }
   }

   /**
    * Copies only dividers, zooms and positions; title, window bounds and upd flags stay as they
    * are.
    */
   synchronized void copySubFramesFrom(final Layout n)
   {
      synchronized(n)
      {
         dividerUpX = n.dividerUpX;
         dividerLoX = n.dividerLoX;
         dividerLeY = n.dividerLeY;
         dividerRiY = n.dividerRiY;
         zoomUpLe = n.zoomUpLe;
         zoomUpRi = n.zoomUpRi;
         zoomLoLe = n.zoomLoLe;
         zoomLoRi = n.zoomLoRi;
         posUpLeX = n.posUpLeX;
         posUpLeY = n.posUpLeY;
         posUpRiX = n.posUpRiX;
         posUpRiY = n.posUpRiY;
         posLoLeX = n.posLoLeX;
         posLoLeY = n.posLoLeY;
         posLoRiX = n.posLoRiX;
         posLoRiY = n.posLoRiY;
      }
   }

   synchronized void copyWindowPosFrom(final Layout n)
   {
      synchronized(n)
      {
         allX = n.allX;
         allY = n.allY;
      }
   }

   synchronized void copyWindowSizeFrom(final Layout n)
   {
      synchronized(n)
      {
         allW = n.allW;
         allH = n.allH;
      }
   }

   synchronized void copyWindowTitleFrom(final Layout n)
   {
      synchronized(n)
      {
         // toString on a String gives the same string; a null title throws NullPointerException
         // here.
         title = n.title.toString();
      }
   }

   /**
    * Tests four rectangles as left, top, right, bottom pixel edges and returns 1 to 4 (matching
    * UPR_LEFT..LWR_RIGHT) for the first hit, or 0 when none matches. Example: width 640,
    * dividerUpX 0.4 gives upper-left x 0..256 and upper-right 256..640; a point on a shared edge
    * goes to the earlier test.
    */
   int getMouseIsInQuarter()
   {
      final int
        frWidth = Core.visuals.getWidth(),
        frHeight = Core.visuals.getHeight();

      if (PsxMouseMotion.mouseIn(0, 0, (int) (frWidth * dividerUpX), (int) (frHeight * dividerLeY)))
      {
         return 1;
      } else
         if (PsxMouseMotion.mouseIn((int) (frWidth * dividerUpX), 0, frWidth, (int) (frHeight * dividerRiY)))
      {
         return 2;
      } else
         if (PsxMouseMotion.mouseIn(0, (int) (frHeight * dividerLeY), (int) (frWidth * dividerLoX), frHeight))
      {
         return 3;
      } else
         if (PsxMouseMotion.mouseIn((int) (frWidth * dividerLoX), (int) (frHeight * dividerRiY), frWidth, frHeight))
      {
         return 4;
      } else
         return 0;
   }

   /**
    * Results of the last setNew sit in these static fields, so a caller must read ooz, oox and ooy
    * right after its call.
    */
   static class ZoomXY
   {
      static double ooz, oox, ooy;

      /**
       * Example: zO 1.0, zC 4 gives 4.0, clamped to 3.0, so the effective factor is 3; with px
       * -250, wid 256 and centerRefX 0.5 the reference is 128, and oox = (-250-128)*3+128 = -1006.
       */
      static void setNew(final double zO, double zC, final double px, final double py, final double wid, final double hei, final int ctrMode)
      {
         double
            oldZoom = zO,
            newZoom = zO * zC;

         if (newZoom > ZOOM_MAX)
         {
            newZoom = ZOOM_MAX;

         } else
            if (newZoom < ZOOM_MIN)
         {
            newZoom = ZOOM_MIN;
         }
         // Recomputing the factor after clamping makes the position scale by the same amount the
         // zoom actually changed.
         zC = newZoom / oldZoom;

         ooz = zO * zC;

         double
           centerRefX = 0.5,
           centerRefY = 0.5;

         if (ctrMode == MOUSE_CTR)
         {
            centerRefX = PsxMouseMotion.actMouX / wid;
            centerRefY = PsxMouseMotion.actMouY / hei;
         }

         {
            final double xRelOldCenter = wid * centerRefX;
            final double yRelOldCenter = hei * centerRefY;

            oox = (px - xRelOldCenter) * zC + xRelOldCenter;
            ooy = (py - yRelOldCenter) * zC + yRelOldCenter;
         }
      }
   }

   /**
    * zoomChange above 1.0 raises the zoom, below lowers it, and exactly 1.0 changes nothing. The
    * quarter comes from the scroll state of the layout at Core.visuals.layout[layoutIdx.idx],
    * falling back to the one under the mouse.
    */
   void setZoomAndAdjustPos(final double zoomChange, final int ctr)
   {
      if (Preferences.isLayoutLocked(10))
      {
         return;
      }

      final double
        frWidth = Core.visuals.getWidth(),
        frHeight = Core.visuals.getHeight();

      synchronized (this)
      {
         // while a scroll is running, zoom the quarter being scrolled
         final int i = Core.visuals.layout[Core.visuals.layoutIdx.idx].actScrolling;
         int quartId;
         // Outside 10..40 no scroll is active, so the mouse decides; otherwise dividing by 10
         // maps, for example, 30 to 3 (LWR_LEFT).
         if (i < SCROLLING_UPR_LEFT || i > SCROLLING_LWR_RIGHT)
         {
             quartId = getMouseIsInQuarter();
         }
         else
         {
             quartId = i / 10;
         }

         // quartId 0 (mouse outside every quarter) matches no case and nothing changes.
         switch (quartId)
         {
            case UPR_LEFT:
            {
               // Example: zoomUpLe at 0.05 with zoomChange 0.9 is skipped; the quarter size passed
               // is width*dividerUpX by height*dividerLeY.
               if ((zoomUpLe > ZOOM_MIN && zoomChange < 1.0) || (zoomUpLe < ZOOM_MAX && zoomChange > 1.0))
               {
                  ZoomXY.setNew(zoomUpLe, zoomChange, posUpLeX, posUpLeY, frWidth * dividerUpX, frHeight * dividerLeY, ctr);
                  zoomUpLe = ZoomXY.ooz;
                  posUpLeX = ZoomXY.oox;
                  posUpLeY = ZoomXY.ooy;
                  updUpLe = true;
               }
               break;
            }
            case UPR_RIGHT:
            {
               if ((zoomUpRi > ZOOM_MIN && zoomChange < 1.0) || (zoomUpRi < ZOOM_MAX && zoomChange > 1.0))
               {
                  // Right and lower quarters use the complementary fractions, e.g. width*(1 -
                  // dividerUpX).
                  ZoomXY.setNew(zoomUpRi, zoomChange, posUpRiX, posUpRiY, frWidth * (1.0 - dividerUpX), frHeight * dividerRiY, AUTO_CTR);
                  zoomUpRi = ZoomXY.ooz;
                  posUpRiX = ZoomXY.oox;
                  posUpRiY = ZoomXY.ooy;
                  updUpRi = true;
               }
               break;
            }
            case LWR_LEFT:
            {
               if ((zoomLoLe > ZOOM_MIN && zoomChange < 1.0) || (zoomLoLe < ZOOM_MAX && zoomChange > 1.0))
               {
                  ZoomXY.setNew(zoomLoLe, zoomChange, posLoLeX, posLoLeY, frWidth * dividerLoX, frHeight * (1.0 - dividerLeY), AUTO_CTR);
                  zoomLoLe = ZoomXY.ooz;
                  posLoLeX = ZoomXY.oox;
                  posLoLeY = ZoomXY.ooy;
                  updLoLe = true;
               }
               break;
            }
            case LWR_RIGHT:
            {
               if ((zoomLoRi > ZOOM_MIN && zoomChange < 1.0) || (zoomLoRi < ZOOM_MAX && zoomChange > 1.0))
               {
                  ZoomXY.setNew(zoomLoRi, zoomChange, posLoRiX, posLoRiY, frWidth * (1.0 - dividerLoX), frHeight * (1.0 - dividerRiY), AUTO_CTR);
                  zoomLoRi = ZoomXY.ooz;
                  posLoRiX = ZoomXY.oox;
                  posLoRiY = ZoomXY.ooy;
                  updLoRi = true;
               }
               break;
            }
         }
      }
   }

   /**
    * The next scrollPos then picks its quarter again from the mouse.
    */
   void resetScrolling()
   {
      actScrolling = 0;
   }

   /**
    * Adds the pixel deltas to the position of the quarter named by actScrolling; with actScrolling
    * 0 nothing moves.
    */
   void scrolling(final int scrollX, final int scrollY)
   {
      if (Preferences.isLayoutLocked(1))
      {
         return;
      }
      synchronized (this)
      {
         if (actScrolling == SCROLLING_UPR_LEFT)
         {
            posUpLeX += scrollX;
            posUpLeY += scrollY;
            updUpLe = true;
         } else
            if (actScrolling == SCROLLING_UPR_RIGHT)
         {
            posUpRiX += scrollX;
            posUpRiY += scrollY;
            updUpRi = true;
         } else
            if (actScrolling == SCROLLING_LWR_LEFT)
         {
            posLoLeX += scrollX;
            posLoLeY += scrollY;
            updLoLe = true;
         } else
            if (actScrolling == SCROLLING_LWR_RIGHT)
         {
            posLoRiX += scrollX;
            posLoRiY += scrollY;
            updLoRi = true;
         }
      }		// end synchronized
   }

   /**
    * Example: old (100, 50) and new (110, 45) call scrolling(10, -5); outside every quarter
    * actScrolling stays 0 and the deltas are ignored.
    */
   void scrollPos(final int oldX, final int oldY, final int newX, final int newY)
   {
      // the quarter under the mouse at the start of a scroll keeps scrolling until reset
      if (actScrolling == 0)
      {
         if (getMouseIsInQuarter() == UPR_LEFT)
         {
            actScrolling = SCROLLING_UPR_LEFT;
         } else
            if (getMouseIsInQuarter() == UPR_RIGHT)
         {
            actScrolling = SCROLLING_UPR_RIGHT;
         } else
            if (getMouseIsInQuarter() == LWR_LEFT)
         {
            actScrolling = SCROLLING_LWR_LEFT;
         } else
            if (getMouseIsInQuarter() == LWR_RIGHT)
         {
            actScrolling = SCROLLING_LWR_RIGHT;
         } else
         {
            actScrolling = 0;
         }
      }
      scrolling(newX - oldX, newY - oldY);
   }

   /**
    * Pair returned by calcDivider: the new divider fraction and the pixel shift to apply to the
    * quarters on both sides.
    */
   class DivAndScroll
   {
      double div = 0.5, scr = 0.0;
   };

   /**
    * Computes a divider move along extent fr pixels; neighb is the facing divider's fraction, and
    * callers pass 99.0 so the snap test stays far out of reach for ordinary frame sizes.
    */
   DivAndScroll calcDivider(
      final double di,
      final double neighb,
      double fr,
      final int scroll)
   {
      // A zero extent becomes 1 so the divisions below stay finite.
      if (fr == 0.0)
      {
         fr = 1.0;
      }
      double d;
      final DivAndScroll tdas = new DivAndScroll();

      // Equals di + scroll/fr; e.g. fr 640, di 0.4, scroll 10 gives (256+10)/640 = 0.415625.
      d = (fr * di + scroll) / fr;
      final double
        frMinus20 = fr - 20.0,
        frNghb = fr * neighb,
        frFrag = fr * d;

      // Dragging towards 0 below 20 px sets 1 px and past fr-20 sets fr-20; dragging the other way
      // below 20 px sets 20 px and past fr-20 sets fr-1; scroll 0 is not clamped.
      if (scroll < 0)
      {
         if (frFrag < 20.0)
         {
            d = 1.0 / fr;
         } else
            if (frFrag > frMinus20)
         {
            d = frMinus20 / fr;
         }
      } else
         if (scroll > 0)
      {
         if (frFrag < 20.0)
         {
            d = 20.0 / fr;
         } else
            if (frFrag > frMinus20)
         {
            d = (fr - 1.0) / fr;
         }
      }
      // snap to the neighbouring divider when close to it
      if (Math.abs(frFrag - frNghb) < 4.0)
      {
         d = neighb;
      }
      tdas.div = d;
      // Half the divider's pixel movement: in the example (266-256)/2 = 5, which callers add to
      // one side's position and subtract from the other.
      tdas.scr = (fr * d - fr * di) / 2.0;
      return tdas;
   }

   /**
    * b picks the divider: 'T' dividerUpX, 'B' dividerLoX, 'L' dividerLeY, 'R' dividerRiY; other
    * characters change nothing. When the crossing pair of dividers differs, the facing divider is
    * set to the same new value; otherwise only the chosen one moves, snapping to its facing
    * divider within 4 px.
    */
   void dragDivider(final char b, final int scrollX, final int scrollY)
   {
      if (Preferences.isLayoutLocked(1))
         return;

      final double
        frWidth = Core.visuals.getWidth(),
        frHeight = Core.visuals.getHeight();
      DivAndScroll das = new DivAndScroll();

      synchronized (this)
      {
         switch (b)
         {
            case ('B'):
            {
               if (dividerLeY != dividerRiY)
               {
                  das = calcDivider(dividerLoX, 99.0, frWidth, scrollX);
                  dividerUpX = das.div;
                  posUpLeX += das.scr;
                  posUpRiX -= das.scr;
                  updUpLe = true;
                  updUpRi = true;
               } else
               {
                  das = calcDivider(dividerLoX, dividerUpX, frWidth, scrollX);
                  if (dividerLeY != dividerRiY)
                  {
                     dividerUpX = das.div;
                     posUpLeX += das.scr;
                     posUpRiX -= das.scr;
                     updUpLe = true;
                     updUpRi = true;
                  }
               }

               dividerLoX = das.div;
               posLoLeX += das.scr;
               posLoRiX -= das.scr;

               updLoLe = true;
               updLoRi = true;
               break;
            }
            case ('L'):
            {
               if (dividerUpX != dividerLoX)
               {
                  das = calcDivider(dividerLeY, 99.0, frHeight, scrollY);
                  dividerRiY = das.div;
                  posUpRiY += das.scr;
                  posLoRiY -= das.scr;
                  updUpRi = true;
                  updLoRi = true;
               } else
               {
                  das = calcDivider(dividerLeY, dividerRiY, frHeight, scrollY);
                  if (dividerUpX != dividerLoX)
                  {
                     dividerRiY = das.div;
                     posUpLeX += das.scr;
                     posUpRiX -= das.scr;
                     updUpLe = true;
                     updUpRi = true;
                  }
               }
               dividerLeY = das.div;
               posUpLeY += das.scr;
               posLoLeY -= das.scr;
               updUpLe = true;
               updLoLe = true;
               break;
            }
            case ('R'):
            {
               if (dividerUpX != dividerLoX)
               {
                  das = calcDivider(dividerRiY, 99.0, frHeight, scrollY);
                  dividerLeY = das.div;
                  posUpLeY += das.scr;
                  posLoLeY -= das.scr;
                  updUpLe = true;
                  updLoLe = true;
               } else
               {
                  das = calcDivider(dividerRiY, dividerLeY, frHeight, scrollY);
                  if (dividerUpX != dividerLoX)
                  {
                     dividerLeY = das.div;
                     posUpLeY += das.scr;
                     posLoLeY -= das.scr;
                     updUpLe = true;
                     updLoLe = true;
                  }
               }
               dividerRiY = das.div;
               posUpRiY += das.scr;
               posLoRiY -= das.scr;
               updUpRi = true;
               updLoRi = true;
               break;
            }
            case ('T'):
            {
               if (dividerLeY != dividerRiY)
               {
                  das = calcDivider(dividerUpX, 99.0, frWidth, scrollX);
                  dividerLoX = das.div;
                  posLoLeX += das.scr;
                  posLoRiX -= das.scr;
                  updLoLe = true;
                  updLoRi = true;
               } else
               {
                  das = calcDivider(dividerUpX, dividerLoX, frWidth, scrollX);
                  if (dividerLeY != dividerRiY)
                  {
                     dividerLoX = das.div;
                     posLoLeX += das.scr;
                     posLoRiX -= das.scr;
                     updLoLe = true;
                     updLoRi = true;
                  }
               }
               dividerUpX = das.div;
               posUpLeX += das.scr;
               posUpRiX -= das.scr;
               updUpLe = true;
               updUpRi = true;
               break;
            }
         }		// end switch
      }		// end synchronized
   }

   /**
    * Marks every quarter changed (true) or unchanged (false) at once.
    */
   void setAllUpd(final boolean b)
   {
      synchronized (this)
      {
         updUpLe = b;
         updUpRi = b;
         updLoLe = b;
         updLoRi = b;
      }
   }

   /**
    * Integer division truncates towards zero: widChangeDiff 10 shifts every X position by 2, and
    * -10 by -2; changes of 1 to 3 pixels shift nothing.
    */
   void adjustAllQuarters(final int widChangeDiff, final int heiChangeDiff)
   {
      synchronized (this)
      {
         posUpLeX -= widChangeDiff / 4;
         posUpLeY -= heiChangeDiff / 4;
         posUpRiX -= widChangeDiff / 4;
         posUpRiY -= heiChangeDiff / 4;
         posLoLeX -= widChangeDiff / 4;
         posLoLeY -= heiChangeDiff / 4;
         posLoRiX -= widChangeDiff / 4;
         posLoRiY -= heiChangeDiff / 4;
      }
   }

   /**
    * Stores the window origin; nothing in this class reads it except the copy methods.
    */
   void setAllPos(final int x, final int y)
   {
      synchronized (this)
      {
         allX = x;
         allY = y;
      }
   }

   void setAllSize(final int w, final int h)
   {
      synchronized (this)
      {
         allW = w;
         allH = h;
      }
   }
}
