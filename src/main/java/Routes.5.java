class Routes {
   static int MAX_WPTS = 252;
   static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0);
   static RouteWpt[] abmPt = new RouteWpt[MAX_WPTS+1]; // abeam points waiting to be inserted
   static AbmSort[] abmSort = new AbmSort[MAX_WPTS+1];
   static int abmPtsAmo;
   static int abmPtsStage = 0;
   // 0: nothing pending
   // 1: direct-to done, legs pages still to be refreshed (addAbmPtsA)
   // 2: abeam points ready to be inserted (addAbmPtsB)
   static int routeCopyStage = 0;
   static int dirToPhase;
   static boolean dirToPhase1;
   static FmcGlobal.Pos nrp;
   static boolean anyActiveRte;
   static RteBody actBody = Routes.rteBody1;

   static class RteBody {
      RouteWpt[] leg = new RouteWpt[MAX_WPTS+1];
      int legsAmo = 3;
      int globIdx;
      FmcRte.Rte rteLink;
      double crsToAct;
      double distToAct;
      double origCrsTo;
      double origRecipCrsTo; // reciprocal of origCrsTo
      int crsToEnteredDeg;
      int offsetNm;
      Calc.PlaceBearingDistance intcPbd = new Calc.PlaceBearingDistance();
      Calc.PlaceBearingPlaceBearing pbpb = new Calc.PlaceBearingPlaceBearing();
      Calc.PlaceBearingPlaceBearing abmPbpb = new Calc.PlaceBearingPlaceBearing();
      Calc.LonsAtLat lal = new Calc.LonsAtLat();
      RhoLatBrg rlb = new RhoLatBrg();
      boolean boxedDirTo;
      int lastUsedPilotEnteredSeqId;
      // Pilot-entered waypoint numbers cycle through 51-99 for route 2 (or the modified route
      // while route 2 is active), otherwise through 1-49
      int getNextPilotEnteredSeqId() {
         int sqn = lastUsedPilotEnteredSeqId + 1;
         if (globIdx == Glob.qsFmcRte2 || (globIdx == Glob.qsFmcRte0 && FmcRte.rteActive == 2)) {
            // Wraps within 51-99: after 99, or from 0, the next number is 51.
            lastUsedPilotEnteredSeqId = (sqn < 51) ? 51 : (sqn > 99) ? 51 : sqn;
         }
         else {
            // Wraps within 1-49: after 49, or from 0, the next number is 1.
            lastUsedPilotEnteredSeqId = (sqn < 1) ? 1 : (sqn > 49) ? 1 : sqn;
         }
         return lastUsedPilotEnteredSeqId;
      }
      String getWptScratchpadText(int i) {
         if (FmcDepArr.termAtIntercept(leg[i]) || leg[i].terminateManually) {
            return "";
         }
         else if (leg[i].wptCol41 == 'X' || leg[i].wptCol41 == 'T' || leg[i].wptCol41 == 'N') {
            // lat/lon based waypoints are shown as coordinates
            return Expression.cduLatLon15(leg[i].lat, leg[i].lon);
         }
         else {
            if (leg[i].ctrFixLat == 9.0F || leg[i].rteType != 'A' || leg[i].identStrReqNav.isEmpty()) {
               return leg[i].identStrFix.toString();
            }
            // place/bearing/distance from the reference navaid, in tenths
            int brgDeg = Math.round((float) Calc.courseTo(leg[i].ctrFixLat, leg[i].ctrFixLon, leg[i].lat, leg[i].lon) * 10.0F / 0.017453292F) % 3600;
            if (InertialReference.isMag(leg[i].ctrFixLat)) {
               // Adding 7200 keeps the sum non-negative before the modulo.
               brgDeg = (brgDeg + 7200 - Math.round(Calc.getMagvar(leg[i].ctrFixLat, leg[i].ctrFixLon))) % 3600;
            }
            int rngTth = Math.round((float) Calc.orthodromicDistNm(leg[i].ctrFixLat, leg[i].ctrFixLon, leg[i].lat, leg[i].lon) * 10.0F);
            StringBuilder stbu = new StringBuilder(leg[i].identStrReqNav);
            return stbu.append(Expression.hdg000(brgDeg/10)).append('.').append(brgDeg%10)
            .append('/').append((rngTth > 9999) ? rngTth/10 : Expression.hdg000(rngTth/10)).append('.').append(rngTth%10).toString();
         }
      }
      String getSpdAltScratchpadText(int i) {
         StringBuilder sbSa = new StringBuilder();
         int spd = leg[i].spdLim;
         char aco = leg[i].altLimType;
         if (aco == '0') {
            if ((Option.ngFmc) && (leg[i].spdLimType != '0')) {
               if (leg[i].spdLimType == 'e') sbSa.append("ECON");
               else if (leg[i].spdLimType == 'r') sbSa.append("LRC");
               else if (leg[i].spdLimType == 't') sbSa.append("RTA");
               else {
                  // A speed above 399 gets a leading dot, so 780 becomes ".780/".
                  if (spd > 399) sbSa.append('.');
                  sbSa.append(spd);
               }
               sbSa.append('/');
               return sbSa.toString();
            }
            else return "";
         }
         if ((spd >= 100) && (leg[i].spdLimType != '0')) {
            if (Option.ngFmc) {
               if (leg[i].spdLimType == 'e') sbSa.append("ECON");
               else if (leg[i].spdLimType == 'r') sbSa.append("LRC");
               else if (leg[i].spdLimType == 't') sbSa.append("RTA");
               else if (leg[i].spdLimType == 'm') sbSa.append('.').append(spd);
               else sbSa.append(spd);
            }
            else sbSa.append(spd);
            sbSa.append('/');
         }
         int a1 = leg[i].alt1;
         int a2 = leg[i].alt2;
         // Legs before the top-of-climb leg use transAlt + 1 as the flight-level boundary. Later
         // legs use transLvl.
         int flLvl = (i < FmcVnav.getPred().toc.legIdx) ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
         if (aco == 'B') { // window constraint between two altitudes
            Expression.appendAltDispScratchpad(sbSa, a1, flLvl);
            // The lower altitude always carries 'A' and the higher 'B', whichever field holds it.
            sbSa.append((a2 > a1) ? 'A' : 'B');
            Expression.appendAltDispScratchpad(sbSa, a2, flLvl);
            sbSa.append((a2 > a1) ? 'B' : 'A');
         }
         else {
            Expression.appendAltDispScratchpad(sbSa, a1, flLvl);
            if      (aco == '+') sbSa.append('A');
            else if (aco == '-') sbSa.append('B');
            else if (aco ==  's') sbSa.append('S');
         }
         return sbSa.toString();
      }
      String getSpdAltVnavText(int i) {
         StringBuilder sbSa = new StringBuilder();
         int spd = leg[i].spdLim;
         char aco = leg[i].altLimType;
         if (aco == '0') {
            if ((Option.ngFmc) && (spd >= 100) && (leg[i].spdLimType == '-')) {
               if (spd > 399) sbSa.append('.');
               sbSa.append(spd).append("/-----");
               return sbSa.toString();
            }
            else return "";
         }
         if ((spd >= 100) && (leg[i].spdLimType == '-')) {
            sbSa.append(spd).append('/');
         }
         int a1 = leg[i].alt1;
         int a2 = leg[i].alt2;
         // Unlike the scratchpad form, the climb boundary applies only while phase is below 1.
         int flLvl = (i < FmcVnav.getPred().toc.legIdx && FmcVnav.phase < 1) ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
         if (aco == 'B') { // window constraint between two altitudes
            Expression.appendAltDisp(sbSa, flLvl, a1);
            sbSa.append((a2 > a1) ? 'A' : 'B');
            Expression.appendAltDisp(sbSa, flLvl, a2);
            sbSa.append((a2 > a1) ? 'B' : 'A');
         }
         else {
            Expression.appendAltDisp(sbSa, flLvl, a1);
            if (aco == '+') sbSa.append('A');
            else if (aco == '-') sbSa.append('B');
            else if (aco == 's') sbSa.append('S');
         }
         return sbSa.toString();
      }
      void addAbmPtsA() { // stage 1
         if (Routes.abmPtsStage != 1 || this != Routes.rteBody0) return;
         // Advanced before the legs pages are refreshed, so that processing already sees stage 2.
         abmPtsStage = 2;
         if (CduHub.anyCduHas(CduHub.pgLegsL) && CduHub.pg[CduHub.pgLegsL].pgOfPages == 1) {
            CduHub.pg[CduHub.pgLegsL].processAll();
         }
         if (CduHub.anyCduHas(CduHub.pgLegsR) && CduHub.pg[CduHub.pgLegsR].pgOfPages == 1) {
            CduHub.pg[CduHub.pgLegsR].processAll();
         }
      }
      // Projects the pending abeam points onto the direct-to leg and inserts them, sorted by distance
      boolean addAbmPtsB() { // stage 2
         if (Routes.abmPtsStage != 2 || Routes.abmPtsAmo <= 0 || this != Routes.rteBody0) {
            // Any exit without insertion discards the pending points.
            Routes.abmPtsAmo = 0;
            return false;
         }
         // Cleared before any work, so a repeated call cannot insert the same points twice.
         abmPtsStage = 0;
         int seqLen = Routes.abmPtsAmo;
         double rLat = leg[2].lat;
         double rLon = leg[2].lon;
         double rBrg = leg[2].recipBrg;
         double crx, dir, abm;
         for (int i = 2; i < seqLen; i++) {
            double latEx = abmPt[i].lat;
            double lonEx = abmPt[i].lon;
            crx = Calc.courseTo(rLat, rLon, abmPt[i].lat, abmPt[i].lon);
            // The sign of the difference picks the side of the leg the point lies on. abm is then
            // the bearing perpendicular to that side: 3π/2 or π/2 added, modulo 2π.
            dir = Calc.getRadDiff(rBrg, crx);
            if (dir > 0) {
               abm = (rBrg + 4.71238898038469) % 6.283185307179586;
            }
            else {
               abm = (rBrg + 1.5707963267948966) % 6.283185307179586;
            }
            if (abmPt[i].wptCol41 == 'T') { // latitude crossing
               double rho = abmPt[i].lat;
               int i1=1, i2=2;
               // A leg heading within 90° of north accepts only a latitude north of one of its
               // ends. Otherwise it accepts only a latitude south of one of its ends.
               double diff = Math.abs(Calc.getRadDiff(leg[i2].brg, 0));
               if (diff <= 1.5707963267948966 && (rho > leg[i1].lat || rho > leg[i2].lat) || diff > 1.5707963267948966 && (rho < leg[i1].lat || rho < leg[i2].lat)) {
                  lal.set(leg[i1].lat, leg[i1].lon, leg[i2].lat, leg[i2].lon, rho);
                  // 9.0 is treated as "no result" here and in the other Calc and ctrFix checks.
                  if (lal.lonA != 9.0) {
                     double dstA = Calc.orthodromicDistNm(leg[i1].lat, leg[i1].lon, rho, lal.lonA);
                     double dstB = Calc.orthodromicDistNm(leg[i1].lat, leg[i1].lon, rho, lal.lonB);
                     if (dstA < dstB) {
                        if (dstA <= leg[i2].dst && withinLegLons(leg[i1].lon, leg[i2].lon, lal.lonA)) {
                           abmPt[i].lat = (float) rho;
                           abmPt[i].lon = (float) lal.lonA;
                        }
                     }
                     else {
                        if (dstB <= leg[i2].dst && withinLegLons(leg[i1].lon, leg[i2].lon, lal.lonB)) {
                           abmPt[i].lat = (float) rho;
                           abmPt[i].lon = (float) lal.lonB;
                        }
                        else {
                           abmPt[i].identStrFix = "";
                        }
                     }
                  }
                  else {
                     abmPt[i].identStrFix = "";
                  }
               }
               else {
                  abmPt[i].identStrFix = "";
               }
            }
            else if (abmPt[i].wptCol41 == 'N') { // longitude crossing
               double rho = abmPt[i].lon;
               int i1=1, i2=2;
               rlb.set(leg[i2].brg, leg[i1].lat, leg[i1].lon, leg[i2].lat, leg[i2].lon);
               pbpb.set(rlb.useLat1, rlb.useLon1, rlb.useBrg, rlb.rhoLat, rho, rlb.rhoBrg);
               if (pbpb.lat != 9.0 && withinLegLons(leg[i1].lon, leg[i2].lon, rho) && Calc.orthodromicDistNm(leg[i1].lat, leg[i1].lon, pbpb.lat, pbpb.lon) <= leg[i2].dst) {
                  abmPt[i].lat = (float) pbpb.lat;
                  abmPt[i].lon = (float) pbpb.lon;
               }
               else {
                  abmPt[i].identStrFix = "";
               }
            }
            else if (FmcDepArr.isConditionalWpt(abmPt[i])) {
               abmPt[i].identStrFix = "";
            }
            else {
               abmPbpb.set(rLat, rLon, rBrg, abmPt[i].lat, abmPt[i].lon, abm);
               if (abmPbpb.lat == 9.0 || abmPt[i].identStrFix.isEmpty()) {
                  abmPt[i].identStrFix = "";
               }
               else {
                  // The original position is kept as the centre fix, so the scratchpad can show
                  // place/bearing/distance.
                  abmPt[i].ctrFixLat = abmPt[i].lat;
                  abmPt[i].ctrFixLon = abmPt[i].lon;
                  abmPt[i].lat = (float) abmPbpb.lat;
                  abmPt[i].lon = (float) abmPbpb.lon;
                  if (abmPt[i].wptCol41 == 'X') {
                     abmPt[i].identStrFix = Expression.cduLatLon7(abmPt[i].lat, abmPt[i].lon);
                  }
                  else if (abmPt[i].ctrFixLat == 9.0F || abmPt[i].identStrReqNav.isEmpty()) {
                     // name the abeam point after its fix plus a pilot-entered sequence number
                     abmPt[i].identStrReqNav = abmPt[i].identStrFix.toString();
                     // Only the first three characters are kept before the sequence suffix is
                     // appended.
                     if (abmPt[i].identStrFix.length() > 3) {
                        abmPt[i].identStrFix = abmPt[i].identStrFix.substring(0, 3);
                     }
                     abmPt[i].identStrFix = new StringBuilder().append(abmPt[i].identStrFix).append(Expression.numSuffix00(getNextPilotEnteredSeqId())).toString();
                  }
               }
            }
            // A point moved more than 100 nm from its original position loses its winds. One moved
            // more than 700 nm is discarded.
            double odn = Calc.orthodromicDistNm(abmPt[i].lat, abmPt[i].lon, latEx, lonEx);
            if (odn > 100.0) {
               if (odn > 700.0) {
                  abmPt[i].identStrFix = "";
               }
               abmPt[i].winds.blank();
            }
            abmPt[i].identStrVia = "";
         }
         // Counted before compaction, because shifting overwrites the emptied entries.
         int sus = 0;
         for (int i = 2; i < seqLen; i++) {
            if (abmPt[i].identStrFix.isEmpty()) sus++;
         }
         // drop the discarded points
         int safetyIdx = 0;
         for (int i = 2; i < seqLen; i++) {
            // Each pass shifts the tail down by one over an empty entry. safetyIdx caps the total
            // number of passes at abmPt.length, so a run of empty entries at the end cannot loop
            // forever.
            while (abmPt[i].identStrFix.isEmpty() && i < seqLen-1 && safetyIdx++ < abmPt.length) {
               for (int m = i; m < seqLen-1; m++) {
                  abmPt[m].copy(abmPt[m+1]);
               }
            }
         }
         // Trimming by the count drops the empty entries, which compaction has pushed to the end.
         seqLen -= sus;
         // Keeps legsAmo + seqLen - 2 within MAX_WPTS so the shifted legs stay inside the array.
         if (seqLen > (Routes.MAX_WPTS-legsAmo)) {seqLen = Routes.MAX_WPTS-legsAmo;}
         for (int i = 2; i < seqLen; i++) {
            abmSort[i].idx = i;
            abmSort[i].dist = Calc.orthodromicDistNm(abmPt[i].lat, abmPt[i].lon, leg[2].lat, leg[2].lon);
         }
         sort(abmSort, 2, seqLen-1);
         if (seqLen > 0) {
            // shift the following legs up to make room for the abeam points
            int interval = seqLen-2;
            // Copies from the top down so no leg is overwritten before it has moved. For example,
            // with legsAmo 6 and seqLen 4, interval is 2: leg[7..4] take leg[5..2], and leg[2] and
            // leg[3] are then free for the abeam points.
            for (int i = legsAmo+interval-1; i >= seqLen; i--) {
               leg[i].copy(leg[i-interval]);
            }
            for (int i = 2; i < seqLen; i++) {
               leg[i].copy(abmPt[abmSort[i].idx]);
               leg[i].blankSeg2();
            }
            legsAmo += seqLen-2;
            sendGlob(2);
            abmPtsAmo = 0;
            return true;
         }
         abmPtsAmo = 0;
         return false;
      }
      void blankTheCdu() {
         if (!isInactive()) {
            FmcVnav.startCduRefreshTimer();
         }
      }

      boolean isDirToPermitted() {
         blankTheCdu();
         return true;
      }

      void makeCrsTo(int deg) {
         Routes.dirToPhase = 2;
         FmcGlobal.mem1.trans(true, false, 2);
         FmcGlobal.mem1.trans(true, true, 65536);
         // Blocks the calling thread for half a second between the transfer and the recalculation.
         try { Thread.sleep(500); } catch (InterruptedException ee) {}
         calcActWptData(deg);
      }

      // Places leg[0] and leg[1] on the inbound course to leg[2]; 999 uses the original course
      void makeCrsTo2(int deg) {
         leg[0].blank();
         leg[1].blank();
         // 700 nm past the active waypoint, capped just under 10800 nm, which is half a great
         // circle at 60 nm per degree. Dividing by 3437.75 nm per radian converts it: for example,
         // 800 nm gives 0.2327 rad.
         double d = distToAct + 700;
         if (d > 10799.999) d = 10799.999;
         // 999 means "use the original inbound course" rather than an entered one.
         if (deg == 999) {
            intcPbd.precise(leg[2].lat, leg[2].lon, origRecipCrsTo, d / 3437.746770784939);
            leg[1].lat = (float) intcPbd.lat;
            leg[1].lon = (float) intcPbd.lon;
         }
         else {
            // The reciprocal of the entered course: leg[1] lies d nm back along it from leg[2].
            intcPbd.precise(leg[2].lat, leg[2].lon, (deg+180)*0.017453292519943295, d / 3437.746770784939);
            leg[1].lat = (float) intcPbd.lat;
            leg[1].lon = (float) intcPbd.lon;
            crsToEnteredDeg = deg;
         }
         leg[0].lat = leg[1].lat;
         leg[0].lon = leg[1].lon;
         sendGlob(3);
      }

      void makeDirTo(int debug) {
         // A route that is neither the modified route nor the active route skips direct-to
         // processing.
         if (this != Routes.rteBody0 && (this != Routes.actBody || !Routes.anyActiveRte)) {
            // inactive route: start from the origin runway, or from leg[2] if there is none
            leg[0].blank();
            leg[1].blank();
            if (rteLink.origRwy.name.isEmpty()) {
               leg[0].lat = leg[2].lat;
               leg[0].lon = leg[2].lon;
               leg[2].reserved = 'A';
            }
            else {
               leg[0].lat = rteLink.origRwy.lat;
               leg[0].lon = rteLink.origRwy.lon;
               leg[2].reserved = '*';
            }
            leg[1].lat = leg[0].lat;
            leg[1].lon = leg[0].lon;
            sendGlob(20200710);
            return;
         }
         if (!Aerodynamics.ground && FmcDepArr.isSidWpt(leg[2])) {
            boolean offsOk = true;
            // Walks the consecutive SID legs from leg[2]. Reclassification happens only if every
            // one uses path terminator b, h, t, a, c or d; the walk stops at the first non-SID
            // leg.
            for (int i = 2; i < legsAmo && offsOk; i++) {
               if (!FmcDepArr.isSidWpt(leg[i])) i = legsAmo;
               else if (leg[i].pathTerm != 'b' && leg[i].pathTerm != 'h' && leg[i].pathTerm != 't'
               && leg[i].pathTerm != 'a' && leg[i].pathTerm != 'c' && leg[i].pathTerm != 'd') offsOk = false;
            }
            if (offsOk) {
               for (int i = 2; i < legsAmo; i++) {
                  if (FmcDepArr.justSidNoTransWpt(leg[i])) leg[i].rteType = 'T';
                  else if (FmcDepArr.justSidTransWpt(leg[i])) leg[i].rteType = 'U';
                  else i = legsAmo;
               }
               // The direct-to waypoint itself always becomes 'A'.
               leg[2].rteType = 'A';
            }
         }
         else
         if (!Aerodynamics.ground && FmcDepArr.isStarWpt(leg[2])) {
            boolean offsOk = true;
            for (int i = 2; i < legsAmo && offsOk; i++) {
               if (!FmcDepArr.isStarWpt(leg[i])) i = legsAmo;
               else if (leg[i].pathTerm != 'b' && leg[i].pathTerm != 'h' && leg[i].pathTerm != 't'
               && leg[i].pathTerm != 'a' && leg[i].pathTerm != 'c' && leg[i].pathTerm != 'd') offsOk = false;
            }
            if (offsOk) {
               for (int i = 2; i < legsAmo; i++) {
                  if (FmcDepArr.justStarTransWpt(leg[i])) leg[i].rteType = 'V';
                  else if (FmcDepArr.justStarNoTransWpt(leg[i])) leg[i].rteType = 'W';
                  else i = legsAmo;
               }
               leg[2].rteType = 'A';
            }
         }
         leg[0].blank();
         leg[1].blank();
         // On the ground with an origin runway, the direct-to starts at the runway; otherwise it
         // starts at nrp.
         if (!rteLink.origRwy.name.isEmpty() && Aerodynamics.ground) {
            leg[0].lat = rteLink.origRwy.lat;
            leg[0].lon = rteLink.origRwy.lon;
         }
         else {
            leg[0].lat = (float) Routes.nrp.lat;
            leg[0].lon = (float) Routes.nrp.lon;
         }
         leg[1].lat = leg[0].lat;
         leg[1].lon = leg[0].lon;
         // Only advanced from 0, so a stage already pending is not reset.
         if (abmPtsStage == 0) {
            abmPtsStage = 1;
         }
         if (routeCopyStage == 0) {
            routeCopyStage = 1;
         }
         // Must run before the 'A' marker on leg[2] is replaced below. By precedence this reads:
         // fewer than 5 legs, or leg[3] unnamed, or leg[2] marked 'A'. It is only evaluated when
         // no abeam points are pending.
         if (abmPtsAmo == 0) boxedDirTo = legsAmo < 5 || legsAmo > 3 && leg[3].identStrFix.isEmpty() || leg[2].reserved == 'A';
         if (leg[2].reserved == 'A' || leg[2].reserved == 'S' || leg[2].reserved == 'C') {
            leg[2].reserved = '*';
         }

         leg[2].identStrVia = "";

         crsToAct = Calc.courseTo(Routes.nrp.lat, Routes.nrp.lon, leg[2].lat, leg[2].lon);
         if (abmPtsAmo == 0) {
            double c = crsToAct;
            // If the active route has a named leg[1], the course is measured from it rather than
            // from the present position.
            if (!Routes.actBody.leg[1].identStrFix.isEmpty()) {
               c = Calc.courseTo(Routes.actBody.leg[1].lat, Routes.actBody.leg[1].lon, leg[2].lat, leg[2].lon);
            }
            // Radians to whole degrees: π/2 gives 90.
            crsToEnteredDeg = Math.round((float) c / 0.017453292F);
            origCrsTo = c;
            origRecipCrsTo = Calc.courseTo(leg[2].lat, leg[2].lon, Routes.nrp.lat, Routes.nrp.lon);
         }
         else if (abmPtsAmo > 2 && Routes.actBody.leg[abmPtsAmo-1].identStrFix.isEmpty()) {
            crsToEnteredDeg = Math.round((float) crsToAct / 0.017453292F);
            origCrsTo = crsToAct;
            origRecipCrsTo = Calc.courseTo(leg[2].lat, leg[2].lon, Routes.nrp.lat, Routes.nrp.lon);
         }
         else {
            crsToEnteredDeg = Math.round(leg[2].brgDeg);
            origCrsTo = leg[2].brg;
            origRecipCrsTo = leg[2].recipBrg;
         }
         dirToPhase = 1;
         dirToPhase1 = true;
         FmcGlobal.mem1.trans(true, true, 65538);
         calcActWptData(-1);
         if (CduHub.anyCduHas(CduHub.pgLegsL) && CduHub.pg[CduHub.pgLegsL].pgOfPages == 1) {
            CduHub.pg[CduHub.pgLegsL].processText6s();
            CduHub.pg[CduHub.pgLegsL].processText6B();
         }
         if (CduHub.anyCduHas(CduHub.pgLegsR) && CduHub.pg[CduHub.pgLegsR].pgOfPages == 1) {
            CduHub.pg[CduHub.pgLegsR].processText6s();
            CduHub.pg[CduHub.pgLegsR].processText6B();
         }
         offsetNm = 0;

         sendGlob(501);
      }
   }
}
