class Routes {
 
   static int MAX_WPTS          = 252;

   static RteBody rteBody0      = new RteBody (Glob.qsFmcRte0);

   static FmcGlobal.Pos nrp; // nrp for dynCrs
   
   static class RteBody {

      FmcRte.Rte rteLink;
      RouteWpt [] leg            = new RouteWpt [253];     
      int legsAmo                = 3;
      double crsToAct;
      double distToAct;
      int rtaSegmentInLegs;
      Calc.PlaceBearingDistance dynPbd = new Calc.PlaceBearingDistance ();    
      boolean busy;

      /**
       * Returns 0 when the entry is applied and 1 when it is rejected. In the NG FMC, 4 rejects an
       * ECON speed inside the active RTA segment. A rejected entry leaves the leg as it was,
       * except that an accepted "R/" prefix already changes crzSpdModeNew.
       */
      int setSpdAlt (int idx, String s) {
         if (s.isEmpty ()) return 1; 
         
         if (leg [idx].pathTerm == 'e'
             || leg [idx].pathTerm == 'r'
             || leg [idx].pathTerm == 'i') return 1; // for all invalid legs

         // step climbs on the main route only within the cruise segment
         if (s.charAt (s.length()-1) == 'S' && ! (idx >= FmcVnav.firstCrzWptIdx && idx < FmcVnav.firstDesWptIdx) && this == rteBody0) return 1;

         int fmcCrzAlt;
         FmcVnav.Pred p;               
         if (this == rteBody0) { 
            fmcCrzAlt = (p = FmcVnav.predM).crzAlt;
         }
         else {
            fmcCrzAlt = (p = FmcVnav.predA).crzAlt;
         }
         // Entries must stay at least 99 ft below cruise altitude, e.g. cruise 35000 allows at
         // most 34901. Without a cruise altitude, or on a hold, the cap is 60000.
         if (fmcCrzAlt != -9999 && ! Calc.isHoldSystem (this, idx)) fmcCrzAlt -= 99;
         else fmcCrzAlt = 60_000; // no cruise altitude limit
         
         if (s.charAt (0) == '/') { 
            s = s.substring(1);
            // Only one leading slash is stripped, so "//..." is rejected.
            if (s.indexOf ('/') > -1) return 1;
         }

         int spdLim = 0, len = s.length (), spdLimType = '0'; 
         
         // A single letter only changes the type of an existing altitude constraint, so the leg
         // must already have one.
         if (len == 1) {
            if (leg [idx].altLimType == '0') return 1;
         
            if (s.charAt (0) == 'A') {
               // An existing altitude at or above the cruise cap cannot become "at or above"
               // before the descent.
               if (leg [idx].alt1 >= fmcCrzAlt && idx < FmcVnav.firstDesWptIdx) return 1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = '+';
               leg [idx].spdLim = spdLim;
               leg [idx].spdLimType = (char) spdLimType;
               blankTheCdu (); sendGlob (40);
               return 0;
            }
            else if (s.charAt (0) == 'B') {
               if (leg [idx].alt1 >= fmcCrzAlt && idx < FmcVnav.firstDesWptIdx) return 1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = '-';
               leg [idx].spdLim = spdLim;
               leg [idx].spdLimType = (char) spdLimType;
               blankTheCdu (); sendGlob (41);
               return 0;
            }
            else if (s.charAt (0) == 'S') {
               leg [idx].alt2 = 0;
               leg [idx].altLimType = 's';
               leg [idx].spdLim = spdLim;
               leg [idx].spdLimType = (char) spdLimType;
               blankTheCdu (); sendGlob (42);
               return 0;
            }
            else return 1;
         }
         
         try { 
            boolean isMach = false;
            char extraChar = '0'; //only for NG: e = ECON, r = LRC, t = RTA, m = Mach
            int islsh = s.indexOf ('/');
            
            // In the cruise segment, ECON, LRC, RTA and Mach keywords are rewritten to a
            // three-digit Mach-style speed. The extraChar keeps which mode was meant. "800" is
            // only a value that passes the Mach range check below.
            if (Option.ngFmc && islsh > 0 && idx >= FmcVnav.firstCrzWptIdx && idx < FmcVnav.firstDesWptIdx && 
                ((s.charAt (0) == '.' && islsh > 1) || s.startsWith ("E/") || s.startsWith ("ECON/") || s.startsWith ("L/") || s.startsWith ("LRC/") ||
                ((s.startsWith ("R/") || s.startsWith ("RTA/")) && p.isRtaActive() && idx < p.rtaIdx))) {
                if (s.charAt (0) == 'E') {
                   if (p.isRtaActive() && idx >= rtaSegmentInLegs && idx < p.rtaIdx) return 4;
                   s = "800" + s.substring (islsh);
                   extraChar = 'e';
                }
                else if (s.charAt (0) == 'L') {
                   s = "800" + s.substring (islsh);
                   extraChar = 'r';
                }
                else if (s.charAt (0) == 'R') {
                   s = "800" + s.substring (islsh);
                   extraChar = 't';
                   p.crzSpdModeNew = 'e';
                   p.sendGlob (201990);
                }
                else { // Mach entry, scaled to three digits
                   // Scales Mach to thousandths, e.g. ".8/" becomes "800/" and ".78/" becomes
                   // "780/". ".785/" keeps its three digits.
                   if (islsh < 4 && islsh > 1) s = s.substring (1, islsh) + ((islsh == 3) ? "0" : "00") + s.substring (islsh);
                   else s = s.substring (1);
                   extraChar = 'm';
                }
                islsh = s.indexOf ('/'); len = s.length (); isMach = true;
            }
             
            // The speed part must be exactly three digits before the slash.
            if (islsh > 2) {
               if (islsh != 3) return 1;
               // In the classic FMC, a speed-only entry needs an altitude constraint already on
               // the leg.
               if (! Option.ngFmc && islsh == len-1 && leg [idx].altLimType == '0') return 1;
               int spd = Integer.parseInt (s.substring (0, islsh));
               // Mach is held in thousandths (0.400 to 0.990). CAS is 100 to 399 knots.
               if (isMach) { if (spd < 400 || spd > 990) return 1; }
               else if (spd < 100 || spd >= 400) return 1;                   
               spdLim = spd; 
               spdLimType = (extraChar != '0') ? extraChar : '-';
               // A trailing slash means speed only, so the altitude constraint is left untouched.
               if (islsh == len-1) {
                  leg [idx].spdLim = spd;
                  leg [idx].spdLimType = (char) spdLimType;
                  blankTheCdu ();  sendGlob (43);
                  return 0;
               }
               s = s.substring (islsh+1);
            }

            int la = s.indexOf ('A'), lb = s.indexOf ('B'), ls = s.indexOf ('S'), a1, glob;
            len = s.length ();
            
            ima: {
            // "nnnS" is a step climb. Its ceiling is 45100 and is not tied to the cruise cap. A
            // bare "S" was handled above because ls must be greater than 0.
            if (ls > 0 && ls == len-1) { //S
               a1 = FmcValidEntry.alt (s.substring(0, len-1), -1000, 45_100);
               if (a1 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = 's';
               glob = 30;
               break ima;
            }
            else if (la > 0 && la < len-1 && lb == len-1) {         
               a1 = FmcValidEntry.alt (s.substring(0, la    ), -1000, fmcCrzAlt);
               if (a1 == -9999) return 1;
               int a2 = FmcValidEntry.alt (s.substring(la + 1, lb), a1 + 10, fmcCrzAlt);
               if (a2 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = a2;
               leg [idx].altLimType = 'B';
               glob = 31;
               break ima;
            }
            else if (len > 1 && la == len-1 && lb < 0) {
                a1 = FmcValidEntry.alt (s.substring(0, len-1), -1000, fmcCrzAlt);
                if (a1 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = '+';
               glob = 32;
               break ima;
            }
            else if (lb > 0 && lb < len-1 && la == len-1) {
                a1 = FmcValidEntry.alt (s.substring(0, lb    ), -1000, fmcCrzAlt);
                if (a1 == -9999) return 1;
               int a2 = FmcValidEntry.alt (s.substring(lb + 1, la), -1000, a1 - 10);
               if (a2 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = a2;
               leg [idx].altLimType = 'B';
               glob = 33;
               break ima;
            }
            else if (len > 1 && lb == len-1 && la < 0) {
                a1 = FmcValidEntry.alt (s.substring(0, len-1), -1000, fmcCrzAlt);
                if (a1 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = '-';
               glob = 34;
               break ima;
            }
            else {
               a1 = FmcValidEntry.alt (s, -1000, fmcCrzAlt);
               if (a1 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = 'x';
               glob = 32;
            }
            } //ima:
            
            leg [idx].spdLim = spdLim;
            leg [idx].spdLimType = (char) spdLimType;
            if (glob != 30) checkHoldLegTime (idx, a1); // not for step climbs
            blankTheCdu ();
            sendGlob (glob);
                        
            return 0;
         } catch (Exception e1) {} //invalid string entry
         
         return 1;
      }

      /**
       * Anchor, route-end and invalid legs (pathTerm e, r, i) keep their altitude constraints. In
       * the NG FMC, a speed-only limit can still be cleared on any leg.
       */
      int delSpdAlt (int idx) {
         if (leg [idx].altLimType != '0'
             && leg [idx].pathTerm != 'e' && leg [idx].pathTerm != 'r' 
             && leg [idx].pathTerm != 'i') {
            FmcNg.delSpdAlt (idx);
            leg [idx].blankSeg2 ();
            blankTheCdu (); sendGlob (60);
            return 0;
         }
         else if (Option.ngFmc && leg [idx].spdLimType != '0') { //allowed for all leg types
            leg [idx].spdLimType = '0';
            leg [idx].spdLim = 0;
            FmcNg.set (4, idx);
            blankTheCdu (); sendGlob (6019);
            return 0;
         }
         else return 1;
      }

      void delAllStepClimbs () {
         boolean anyFound = false;
         // Legs 0 and 1 are the anchor legs written by setRwyAnchor and setDynCrsDirectTo, so
         // scans start at 2.
         for (int i = 2; i < legsAmo; i++) {
            if (leg [i].altLimType == 's') {
               leg [i].blankSeg2 ();
               anyFound = true;
            }
         }
         if (anyFound) sendGlob (63); 
      }
      
      void clbDir () {
         if (FmcVnav.isNextAltConstraintOn || FmcVnav.nextClbPgConstrIdx > 0) {
            FmcRte.clbDesDirWaiting = true;
            // This blocks the calling thread for 4 s while the waypoint data is recalculated.
            FmcVnav.startWptDataCalcTimer (false, 9901); 
            try {Thread.sleep (4000);} catch (InterruptedException e1) {} // give the waypoint data calculation time to finish
            FmcRte.clbDesDirWaiting = false;
            if (Core.situLoadedTime < 5) return;
            boolean found = false;
            int m = FmcVnav.getPred().toc.legIdx, a = (int) AfdsFcc.mcpAlt;
            // Before top of climb, clears every constraint below the MCP altitude. For a window,
            // it clears the constraint if either bound is below.
            for (int i = 2; i < m; i++) {
               if ((   leg [i].altLimType == 'B' ? (  leg [i].alt1 < a ||   leg [i].alt2 <  a) 
                                                 : (leg [i].altLimType != '0' && leg [i].alt1 < a))) {
                  leg [i].blankPartially ();
                  found = true;
               }
            }
            if (found) { 
               blankTheCdu ();
               sendGlob (600);
            }
         }
      }

      void desDir () {
         if (FmcVnav.isNextAltConstraintOn) {
            FmcRte.clbDesDirWaiting = true; 
            FmcVnav.startWptDataCalcTimer (false, 9902); 
            try {Thread.sleep (4000);} catch (InterruptedException e1) {} // give the waypoint data calculation time to finish
            FmcRte.clbDesDirWaiting = false;
            if (Core.situLoadedTime < 5) return;
            boolean found = false;
            int m = FmcVnav.getPred().eod.legIdx, a = (int) AfdsFcc.mcpAlt;
            // Before end of descent, clears every constraint above the MCP altitude. For a window,
            // it clears the constraint if either bound is above.
            for (int i = 2; i < m; i++) {
               if ((   leg [i].altLimType == 'B' ? (  leg [i].alt1 > a ||   leg [i].alt2 >  a) 
                                                 : (leg [i].altLimType != '0' && leg [i].alt1 > a))) {
                  leg [i].blankPartially ();
                  found = true;
               }
            }
            if (found) { 
               blankTheCdu ();
               sendGlob (6000);
            }
         }
      }
      
      void limitAltitudes (int crz) {
         // This only applies in phase 0. Constraints reaching the new cruise altitude are removed,
         // except on legs with rteType 'z'.
         if (FmcVnav.phase != 0) return;
         
         boolean upd = false;
         for (int i = 2; i < legsAmo; i++) {
            if (   leg [i].altLimType != '0' 
                && leg [i].rteType != 'z'
                && (leg [i].alt1 >= crz || leg [i].alt2 >= crz)) {
               leg [i].blankSeg2 ();
               upd = true;
            }
         }
         if (upd) sendGlob (817); 
      }
      
      void setRwyAnchor (int fi) {
         if (FmcVnav.phase == 0 && Aerodynamics.ground) {                        
            leg [0].blank ();
            leg [0].lat = rteLink.depRwy [fi].lat;
            leg [0].lon = rteLink.depRwy [fi].lon;
            leg [0].reserved = 'O';
            leg [1].blank ();
            leg [1].lat = rteLink.depRwy [fi].lat;
            leg [1].lon = rteLink.depRwy [fi].lon;
            leg [1].reserved = 'O';
            sendGlob (600);
         }
      }
      
      boolean isLastWpt (int idx) {
         // When all MAX_WPTS slots are used and the last one holds a fix, the last waypoint is the
         // final entry. Otherwise it is the one before it.
         return (legsAmo == MAX_WPTS && ! leg [MAX_WPTS-1].identStrFix.isEmpty ()) ? idx == legsAmo-1 : idx == legsAmo-2;
      }

      boolean isInactive () {
         return this != rteBody0 && rteLink.rteId != FmcRte.rteActive;
      }

      boolean isHold (int idx) {
         return leg [idx].wptCol43 == 'H' || leg [idx].wptCol43 == 'C';
      }

      StringBuilder sbAcd = new StringBuilder  ();
      void makeNdDataStrings (int legIdx) {
         if (leg [legIdx].altLimType == '0') {
            leg [legIdx].altConstraintDisplay = "";
            leg [legIdx].altConstrNdX = 99; //invisible
         }
         else {
            sbAcd.delete (0, sbAcd.length());
            char aco = leg [legIdx].altLimType;
            // Before top of climb in phase 0, the transition altitude plus 1 is the FL threshold.
            // Otherwise the transition level is used.
            int a1 = leg [legIdx].alt1, a2 = leg [legIdx].alt2, flLvl = legIdx < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
            float x = 0;
            if (aco == 'B') {
               Expression.appendAltDisp (sbAcd, flLvl, a1);
               sbAcd.append (a2 > a1 ? 'A' : 'B');
               Expression.appendAltDisp (sbAcd, flLvl, a2);
               sbAcd.append (a2 > a1 ? 'B' : 'A');
            }
            else {
               // For example, 35000 is shown as "FL350".
               if (a1 >= flLvl) sbAcd.append ("FL").append (Math.round (a1 / 100.f));
               else             sbAcd.append (a1);
               if      (aco == '+') sbAcd.append ('A');
               else if (aco == '-') sbAcd.append ('B');
               else if (aco == 's') sbAcd.append ('S');
               else x = 9.6f;
            }
            leg [legIdx].altConstraintDisplay = sbAcd.toString ();
            // The label is right-aligned by 9.6 per character. An "at" constraint has no suffix
            // letter but is shifted one more width, so "FL350" ends where "FL350A" ends, at x =
            // 19.2.
            leg [legIdx].altConstrNdX = 76.8f - leg [legIdx].altConstraintDisplay.length() * 9.6f - x;
         }
         sbAcd.delete (0, sbAcd.length());
         Expression.autoZulu0000 (sbAcd, this, legIdx);
         leg [legIdx].etaDisplay = sbAcd.append ('Z').toString ();
      }

      void propagateWindsOats () {
         int refi = 0;
         // The first leg with an entered OAT (oatRef != 99) back-fills all earlier legs. Each
         // later leg without an entry copies the last entered one. Winds are filled the same way
         // for each of the four altitudes.
         for (int i = 2; i < legsAmo && refi == 0; i++) {
            if (leg [i].winds.oatRef != 99) refi = i;
         }
         if (refi >= 2) {
            // air temp
            for (int i = 2; i < refi; i++) {
               leg [i].winds.propagateOat (leg [refi].winds);
            }              
            int lastBig = refi;
            for (int i = refi+1; i < legsAmo; i++) {
               if      (leg [i].winds.oatRef != 99) lastBig = i;
               else leg [i].winds.propagateOat (leg [lastBig].winds);
            }
         }
         // winds
         for (int k = 0; k < 4; k++) {
            refi = 0;
            for (int i = 2; i < legsAmo && refi == 0; i++) {
               if (leg [i].winds.windOatAlt [k].windBig) refi = i;
            }
            if (refi >= 2) {
               for (int i = 2; i < refi; i++) {
                  leg [i].winds.windOatAlt [k].copyWind (leg [refi].winds.windOatAlt [k]);
               }              
               int lastBig = refi;
               for (int i = refi+1; i < legsAmo; i++) {
                  if      (leg [i].winds.windOatAlt [k].windBig) lastBig = i;
                  else leg [i].winds.windOatAlt [k].copyWind (leg [lastBig].winds.windOatAlt [k]);
               }
            }
         }
      }
      
      double actRadius = 1, lastRadius, modRadius= 1;
      boolean onFlyOverArc, dirToStraight;
      boolean dirToStraightEx;               
      void setDynCrsDirectTo () {
         // The 'C' mark on leg 2 requests a direct-to. It is changed to '*' so the setup runs only
         // once.
         if (leg [2].reserved == 'C') {
            busy = true;
            leg [2].reserved = '*'; //invisible
            leg [1].brgDiff = leg [1].flyByRadius = leg [1].flyByDst = 0;        
            leg [0].brgDiff = leg [0].flyByRadius = leg [0].flyByDst = 0;

            double r = Calc.getFlightRadius (2), tr = nrp.trueHdg + nrp.iu.computedTrackAdd, si, bk = Aerodynamics.bank * 0.5; 
            // ignore the first 5° of the half bank, limit the rest to 10°
            if      (bk >  0.08726646259971647) bk -= 0.08726646259971647;
            else if (bk < -0.08726646259971647) bk += 0.08726646259971647;
            else bk = 0;
            if      (bk >  0.17453292519943295) bk =  0.17453292519943295;
            else if (bk < -0.17453292519943295) bk = -0.17453292519943295;
            tr -= bk;    // compensate the current bank
            si = Calc.getRadDiff (Calc.courseTo (nrp.lat, nrp.lon, leg [2].lat, leg [2].lon), tr);    
            // A point at angle si on the turn circle lies 2r·|sin si| away. A target closer than
            // that is inside the circle and cannot be reached by the turn, so a straight course is
            // used.
            if (r * Math.abs (Math.sin (si)) * 2 > Calc.orthodromicDistNm (nrp.lat, nrp.lon, leg [2].lat, leg [2].lon)) { //straight crs
                leg [1].lat = (float) nrp.lat;
                leg [1].lon = (float) nrp.lon;
                leg [0].lat = leg [1].lat;
                leg [0].lon = leg [1].lon;
                leg [2].brg = crsToAct;
                leg [2].recipBrg = Calc.courseTo (leg [2].lat, leg [2].lon, nrp.lat, nrp.lon);
                leg [2].brgDeg = (float) (leg [2].brg / 0.01745329238474369);             
                leg [2].recipBrgDeg = (float) (leg [2].recipBrg / 0.01745329238474369); 
                leg [2].dst = distToAct;
             }              
             else {
                // The radius is sent in thousandths of a nautical mile.
                Glob.qi [Glob.qiActLnavRadius].transfer ((int) (r * 1000), 'w', 1);
                lastRadius = r;
                actRadius = r;
                Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance ();
                int im = 1;
                leg [im].flyOver = true;
                leg [im].wptCol41 = '_';
                leg [0].pathTerm = 'a';
                leg [im].pathTerm = 'a';
                leg [2].pathTerm = 'd';
                leg [im].brg = tr;
                leg [0].lat = (float) nrp.lat;
                leg [0].lon = (float) nrp.lon;
                // fly-over point a short distance ahead on the current track
                p.precise (leg [0].lat, leg [0].lon, leg [im].brg, (0.3 + Aerodynamics.tasDamper * 0.001) / 3437.746770784939);
                leg [im].lat = (float) p.lat;
                leg [im].lon = (float) p.lon;
                leg [im].brgDeg = (float) leg [im].brg / 0.017453292f;
                leg [im].turnDirValid = false;
                leg [im].turnDir = Calc.getRadDiff (
                         Calc.courseTo (nrp.lat, nrp.lon, leg [2].lat, leg [2].lon), leg [im].brg) > 0 ? 'L' : 'R';
                Calc.setFlyOver (p, this, 2);
             }                         
             sendGlob (20170202); 
          }
       }
      
       int lento3;
       void setDynCrs (RouteWpt r, double la2, double lo2, double tr) {
          // Moves r1 sideways toward the turn to reach the turn centre, then derives the course
          // from that centre to the waypoint.
          double cr = Calc.courseTo (la2, lo2, r.lat, r.lon), r1 = Calc.getFlightRadius (2) / 3437.746770784939, diff = Calc.getRadDiff (tr, cr), h = (diff < 0) ? -1.5707963267948966 : 1.5707963267948966;
          dynPbd.precise (la2, lo2, tr + h, r1);
          dynPbd.precise (dynPbd.lat, dynPbd.lon, tr - h + diff, r1);
          r.ctrFixLat = (float) dynPbd.lat;
          r.ctrFixLon = (float) dynPbd.lon;
          cr = Calc.courseTo (r.ctrFixLat, r.ctrFixLon, r.lat, r.lon);
          // Stored in tenths of a degree, e.g. π/2 rad becomes 900.
          r.crs10 = (int) (cr * 572.9577951308232087); // 1800 / Math.PI 
       }
       
       void doOneSecondTask () {
          int dc = leg [2].reserved == 'C' ? 2 : leg [3].reserved == 'C' ? 3 : 0;
          if (dc > 0) {
                setDynCrs (leg [dc], nrp.lat, nrp.lon, nrp.trueHdg + nrp.iu.computedTrackAdd);
                // The dynamic course is recomputed on every call, but it is broadcast only on
                // every fourth call and not by network clients.
                if (Network.notClient ()) {
                   if (lento3 < 3) lento3++;  
                   else {
                      lento3 = 0;
                      sendGlob (20170204);
                   }
                }
            }
       }
       
    }
         
} //Routes
