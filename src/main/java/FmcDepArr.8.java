class FmcDepArr
{
  /**
   * Fills wpt[i] from leg f. Returns 1 when wpt[i] is kept and 0 when it is dropped. Returns 2
   * when i is 0 and the leg is split into a start point in wpt[0] and the leg itself in wpt[1], so
   * wpt[1] must exist. Returns -1 when an earlier entry was merged away.
   */
  static int setWpt(
    RouteWpt[] wpt, final int     i,
    final Proc f, final Routes.RteBody r, final String apt,
    final String selVia, final String selTra, int lastAlt, boolean isDep,
    float lastLat, float lastLon
  ) {
    final StringBuilder sb = new StringBuilder();
    // When i is 0, im1 is 0 too, so every wpt[im1] check below reads the entry being built.
    int im1 = i - 1; if (im1 < 0) im1 = 0;

    // Cleared first so nothing from the slot's previous use survives.
    wpt[i].blank();
    wpt[i].rteType = f.rteType;
    wpt[i].pathTerm = f.pathTerm;
    wpt[i].turnDirValid = f.turnDirValid == 'Y';

    if (!selTra.isEmpty()) {
      if (isDep) {
        wpt[i].identStrVia = selVia + '.' + selTra;
      } else if (i > 0) {
        wpt[i].identStrVia = selTra + '.' + selVia;
      }
    } else if (isDep || i > 0) {
      wpt[i].identStrVia = selVia;
    } else if ("APPR_TRANS".equals(selVia)) {
      wpt[i].identStrVia = selVia;
    }

    wpt[i].rnp = f.rnp;
    // 'a' replaces the type character for departures and STAR waypoints.
    if (f.recNavType == 'a' || f.recNavType == 'i' || isDep || isStarWpt(wpt[i])) {
      // Idents are stored as 127 minus each character
      sb.append(isDep || isStarWpt(wpt[i]) ? 'a' : f.recNavType)
        .append((char) (byte) (127 - f.recNavIdent[0]))
        .append((char) (byte) (127 - f.recNavIdent[1]))
        .append((char) (byte) (127 - f.recNavIdent[2]))
        .append((char) (byte) (127 - f.recNavIdent[3]))
      ;
      wpt[i].identStrReqNav = sb.toString().trim();
    }

    if (isAppWpt(wpt[i])) {
      if ((f.altLimType == 'G' || f.altLimType == 'H') && f.alt2 > 0) {
        // This writes into f itself, so the Proc passed in keeps alt2 as alt1 afterwards.
        f.alt1 = f.alt2;
      }
    }

    if (f.alt1 != 0 && f.altLimType == '0') {
      // Example: with origin elevation 500, an alt1 of 1200 is below 1300, so a departure gets an
      // at-or-above limit.
      wpt[i].altLimType = isDep && f.alt1 < r.rteLink.origElev + 800 ? '+' : 'x';
    } else {
      wpt[i].altLimType = 
        f.altLimType == ' ' ? (f.alt1 != 0 ? 'x' : '0') : f.altLimType;
    }
    // Rounds up to a multiple of 10: 1231 becomes 1240, and 1230 stays.
    wpt[i].alt1 = (f.alt1 + 9) / 10 * 10;
    wpt[i].alt2 = (f.alt2 + 9) / 10 * 10;

    if (f.spdLim == 0) {
      wpt[i].spdLimType = '0';
      wpt[i].spdLim = 0;
    } else {
      wpt[i].spdLimType = '-';
      wpt[i].spdLim = f.spdLim;
      // Without an altitude, a departure speed limit gets at-or-above lastAlt, while other legs
      // lose the speed limit.
      if (wpt[i].altLimType == '0' && !Option.ngFmc) {
        if (isDep) {
          wpt[i].altLimType = '+';
          wpt[i].alt1 = lastAlt;
          wpt[i].alt2 = 0;
        } else {
          wpt[i].spdLimType = '0';
        }
      }
    }

    wpt[i].vertAngle = f.vertAngle;

    // Courses are in tenths of a degree. -1 means no course and stays -1, and other negatives are
    // taken as true course. Otherwise the variation is added, and 7200 keeps the sum positive
    // before the modulo. Example: magCrs 3550 with variation 100 gives 10850 % 3600 = 50, i.e. 5.0
    // degrees.
    float hh = f.magCrs == -1 ? -1 : (f.magCrs < 0 ? -f.magCrs : ((7200 + f.magCrs + Calc.getMagvar(lastLat, lastLon)) % 3600f));
    int    truCrsDeg10 = Math.round(hh);
    float  truCrsRad   = hh * 0.017453292f / 10;
    wpt[i].crs10 = truCrsDeg10;

    // Returns with only the header fields set and no position.
    if (f.wptCode40 == 'G' && !isDep) {
      return 1;
    }

    final Calc.PlaceBearingDistance      pbd = new Calc.PlaceBearingDistance();
    final Calc.PlaceBearingPlaceBearing pbpb = new Calc.PlaceBearingPlaceBearing();

    if (f.pathTerm == 't') {   // vectors
      // 3437.7467 is nautical miles per radian, so this point is 10 nm out along the course and
      // the center fix is 30 nm out.
      pbd.precise(lastLat, lastLon, truCrsRad, 10.0 / 3437.746770784939);
      wpt[i].lat = (float) pbd.lat;
      wpt[i].lon = (float) pbd.lon;
      pbd.precise(lastLat, lastLon, truCrsRad, 30.0 / 3437.746770784939);
      wpt[i].ctrFixLat = (float) pbd.lat;
      wpt[i].ctrFixLon = (float) pbd.lon;
      wpt[i].identStrFix = "VECTORS";
    } else if (f.pathTerm == 'r' || f.pathTerm == 'e' || f.pathTerm == 'i') {
      // Before top of climb in phase 0, transAlt + 1 is passed as the level threshold; otherwise
      // transLvl is used.
      final int flLvl = i < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
      sb.delete(0, sb.length()).append('(');
      Expression.appendAltDisp(sb, flLvl, wpt[i].alt1);
      CduHub.insert_(sb, 1, 6);
      sb.append(')');
      wpt[i].identStrFix = sb.toString();
      // Within 10 degrees (0.1745 rad) of the runway heading, the course snaps to that heading and
      // crs10 is recomputed.
      if (i == 0 && isDep && Math.abs(Calc.getRadDiffFloat(truCrsRad, r.rteLink.origRwy.truHdg)) < 0.17453292f) {
        truCrsRad = r.rteLink.origRwy.truHdg;
        truCrsDeg10 = Math.round(truCrsRad * 10f / 0.017453292f);
        wpt[i].crs10 = truCrsDeg10;
      } else if (  wpt[im1].reserved == 'D'
                && Math.abs(Calc.getRadDiffFloat(truCrsRad, r.rteLink.destRwy.truHdg)) < 0.17453292f
      ) {
        truCrsRad = r.rteLink.destRwy.truHdg;
        truCrsDeg10 = Math.round(truCrsRad * 10f / 0.017453292f);
        wpt[i].crs10 = truCrsDeg10;
      }
      double ad = 2.0 / 3437.746770784939;  // 2 nm
      if (isDep && i == 0) {
        // Distance in feet, clamped to 9000..50000, then converted to radians. With alt1 above the
        // runway the first term is negative, so the result lands on the floor: 9000 ft is about
        // 1.48 nm.
        ad = (r.rteLink.origRwy.elev - wpt[i].alt1) / 720 + 9000;
        if (ad < 9000) {
          ad = 9000;
        } else if (ad > 50000) {
          ad = 50000;
        }
        ad *= 4.787404104300033e-08;  // feet to radians
      }
      if (f.pathTerm == 'e' && (wpt[im1].pathTerm == 'k' || wpt[im1].pathTerm == 'u')) {
        final RouteWpt getr = new RouteWpt();
        if (ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          wpt[i].ctrFixLat = getr.lat;
          wpt[i].ctrFixLon = getr.lon;
          pbpb.set(getr.lat, getr.lon, truCrsRad, lastLat, lastLon,
                   wpt[im1].crs10 * 0.1 * (Math.PI / 180));
          // A latitude of 9 from pbpb means no intersection, so the leg starts at the previous
          // position.
          if (pbpb.lat == 9) {
            pbd.lat = lastLat;
            pbd.lon = lastLon;
          } else {
            // Moves the previous intercept point onto the crossing of its course with this leg's
            // course through the navaid.
            wpt[im1].lat = (float) pbpb.lat;
            wpt[im1].lon = (float) pbpb.lon;
            pbd.precise(pbpb.lat, pbpb.lon, truCrsRad, ad);
          }
        } else {
          pbd.lat = lastLat;
          pbd.lon = lastLon;
        }
      } else {
        pbd.precise(lastLat, lastLon, truCrsRad, ad);
      }
      wpt[i].lat = (float) pbd.lat;
      wpt[i].lon = (float) pbd.lon;
      if (wpt[im1].wptCol41 == 'B') {
        forceFlyOver(wpt, i);
      }
    } else {
      sb.delete(0, sb.length())
        .append((char) (byte) (127 - f.fixIdent[0]))
        .append((char) (byte) (127 - f.fixIdent[1]))
        .append((char) (byte) (127 - f.fixIdent[2]))
        .append((char) (byte) (127 - f.fixIdent[3]))
        .append((char) (byte) (127 - f.fixIdent[4]))
      ;
      wpt[i].identStrFix = sb.toString().trim();
      // Position defaults to the previous one. A failed lookup clears the ident but keeps this
      // position.
      wpt[i].lat = lastLat;
      wpt[i].lon = lastLon;
      if (f.fixType == 'a') {
        if (!ScanVorDme.setForDepArr(f.fixIdent, f.fixRegion, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'b') {
        if (!ScanNdb.setForDepArr(f.fixIdent, f.fixRegion, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'c') {
        if (!ScanWpt.setForDepArrPc(apt, f.fixIdent, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'd') {
        if (!ScanWpt.setForDepArrEa(f.fixIdent, f.fixRegion, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'e') {
        if (!ScanArpt.setForDepArr(f.fixIdent, f.fixRegion, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'f') {
        if (!ScanMarker.setForDepArr(apt, f.fixIdent, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'g') {
        ;
      } else {
        wpt[i].identStrFix = "";
      }
      if (f.pathTerm == 'b') {
        // i > 1 is needed because wpt[im1 - 1] is read.
        if (  i > 1
            && wpt[im1].wptCol41 != 'B'
            && wpt[im1].wptCol43 != 'H'
            && wpt[im1].pathTerm != 'p'
        ) {
          if (wpt[im1].wptCol41 == 'Y') {
            // The sign of the change from the course into the previous fix to the course out of it
            // sets that fix's turn direction. '_' marks the fix as handled.
            final int c1 = Math.round((float)
              Calc.courseTo(wpt[im1 - 1].lat, wpt[im1 - 1].lon, wpt[im1].lat, wpt[im1].lon)
              / 0.017453292f);
            final int c2 = Math.round((float)
              Calc.courseTo(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon)
              / 0.017453292f);
            final int c = Calc.getDegDiff(c1, c2);
            if (c != 0) {
              wpt[im1].turnDir = c < 0 ? 'L' : 'R';
            }
          } else {
            wpt[im1].turnDir = 'E';
          }
          wpt[im1].wptCol41 = '_';
        }
      } else if (f.pathTerm == 'd') {
        if (i > 0 && wpt[im1].wptCol43 != 'H' && wpt[im1].pathTerm != 'p') {
          if (isFlyOver(wpt[im1]) || wpt[im1].crs10 < 0) {
            if (i > 1 && wpt[im1].wptCol41 != 'B') {
              if (wpt[im1].wptCol41 == 'Y') {
                if (!isFlyOver(wpt[im1])) { 
                  final int c1 = Math.round((float)
                    Calc.courseTo(wpt[im1-1].lat, wpt[im1-1].lon, wpt[im1].lat, wpt[im1].lon)
                    / 0.017453292f);
                  final int c2 = Math.round((float)
                    Calc.courseTo(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon)
                    / 0.017453292f);
                  final int c = Calc.getDegDiff(c1, c2);
                  if (c != 0) {
                    wpt[im1].turnDir = c < 0 ? 'L' : 'R';
                  }
                }
              } else {
                wpt[im1].turnDir = 'E';
              }
              wpt[im1].wptCol41 = '_';
            }
          } else {
            int c = Math.round((float)
              Calc.courseTo(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon)
              / 0.017453292f);
            c = Calc.getDegDiff(wpt[im1].getCrs(), c);
            if (c != 0 && !wpt[im1].identStrFix.equals("NIZ/08")) {
              wpt[im1].turnDir = c < 0 ? 'L' : 'R';
            }
          }
        }
      } else if (f.pathTerm == 'l' || f.pathTerm == 'v') {
        final RouteWpt getr = new RouteWpt();
        if (wpt[i].identStrReqNav.isEmpty()) {
          return 0;
        }
        if (!ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          return 0;
        }
        float the = (7200 + f.theta + Calc.getMagvar(getr.lat, getr.lon)) % 3600;
        if (wpt[im1].crs10 >= 0) {
          double rs = wpt[im1].crs10 * 0.1 * (Math.PI / 180);
          double df = Calc.getRadDiff(rs, truCrsRad);
          double rd = 1.0 / 3437.746770784939;  // 1 nm
          float  tlat = wpt[i].lat, tlon = wpt[i].lon;
          // For i up to 2, a preceding 'g' leg's fix is used instead of this entry's position.
          if (im1 <= 1 && wpt[im1].pathTerm == 'g') {
            tlat = wpt[im1].lat;
            tlon = wpt[im1].lon;
          }
          // Two 1 nm steps, on the side given by the sign of the course change df, shift the point
          // that is intersected with the radial.
          if (df < 0) {
            pbd.precise(tlat, tlon, rs - (Math.PI / 2), rd);
            pbd.precise(pbd.lat, pbd.lon, rs + (Math.PI / 2) + df, rd);
          } else {
            pbd.precise(tlat, tlon, rs + (Math.PI / 2), rd);
            pbd.precise(pbd.lat, pbd.lon, rs - (Math.PI / 2) + df, rd);
          }
          pbpb.set(getr.lat, getr.lon, the * 0.1 * (Math.PI / 180), pbd.lat, pbd.lon, truCrsRad);
        } else {
          pbpb.set(getr.lat, getr.lon, the * 0.1 * (Math.PI / 180), wpt[i].lat, wpt[i].lon, truCrsRad);
        }
        if (pbpb.lat == 9) {  // Course is parallel with the radial. Just use a point REL distance from the previous waypoint.
          // 1 / 34377.47 rad is 0.1 nm.
          pbd.precise(wpt[im1].lat, wpt[im1].lon, truCrsRad, 1 / 34377.46770784939);
          wpt[i].lat = (float) pbd.lat;
          wpt[i].lon = (float) pbd.lon;
        } else {
          wpt[i].lat = (float) pbpb.lat;
          wpt[i].lon = (float) pbpb.lon;
        }
        if (wpt[i].identStrReqNav.length() < 2) {
          wpt[i].identStrFix = "XXX";
        } else {
          if (wpt[i].identStrReqNav.charAt(0) == 'a' || wpt[i].identStrReqNav.charAt(0) == 'i') {
            wpt[i].identStrFix = wpt[i].identStrReqNav.substring(1);
          } else {
            wpt[i].identStrFix = wpt[i].identStrReqNav;
          }
        }
        wpt[i].identStrFix = new StringBuilder().append(wpt[i].identStrFix).append(Expression.hdg000(f.theta / 10)).toString();
      } else if (f.pathTerm == 'g') {
        final RouteWpt getr = new RouteWpt();
        if (!ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          return 0;
        }
        final float fa = wpt[i].lat, fo = wpt[i].lon;
        wpt[i].ctrFixLat = fa;
        wpt[i].ctrFixLon = fo;
        Calc.setDmeCrossingFromFix(wpt[i], wpt[i].lat, wpt[i].lon, getr.lat, getr.lon, truCrsRad, f.distance / 10f);
        wpt[i].legDist = f.distance;
        sb.delete(0, sb.length())
          .append((char) (byte) (127 - f.recNavIdent[0]))
          .append((char) (byte) (127 - f.recNavIdent[1]))
          .append((char) (byte) (127 - f.recNavIdent[2]))
        ;
        String ts = sb.toString().trim();
        // Distance is in tenths of nm and is shown as whole nm padded to two digits. Example: 75
        // gives round(7.5) = 8, shown as "/08", and 125 gives "/13".
        int di = Math.round(f.distance / 10f);
        sb.delete(0, sb.length())
          .append(ts).append('/')
          .append(di / 10)
          .append(((int) (di % 10)))
        ;
        if (termAtIntercept(wpt[im1])) {
          setIntcData(wpt[im1], wpt[i], truCrsDeg10, truCrsRad);
        } else if (i == 0) {
          if (isDep && wpt[0].identStrFix.startsWith("RW")) {
            wpt[0].identStrFix = sb.toString();
            return 1;
          }

          // wpt[0] becomes a start point at the fix and the leg moves to wpt[1].
          wpt[1].copy(wpt[0]);

          wpt[0].lat = fa;
          wpt[0].lon = fo;
          wpt[0].legDist = 0;
          wpt[0].wptCol41 = '-';
          wpt[0].turnDir = 'E';
          wpt[0].pathTerm = 'a';

          lastLat = wpt[1].lat;
          lastLon = wpt[1].lon;
          wpt[1].identStrFix = sb.toString();
          return 2;
        }
        wpt[i].identStrFix = sb.toString();
      } else if (f.pathTerm == 's' || f.pathTerm == 'j') {  // fix by bearing and distance from the navaid
        final RouteWpt getr = new RouteWpt();
        if (!ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          return 0;
        }
        pbd.precise(getr.lat, getr.lon, truCrsRad, (f.distance * 0.1) / 3437.746770784939);
        wpt[i].lat = (float) pbd.lat;
        wpt[i].lon = (float) pbd.lon;
        wpt[i].ctrFixLat = getr.lat;
        wpt[i].ctrFixLon = getr.lon;
        wpt[i].legDist = f.distance;

        sb.delete(0, sb.length()).append((char) (byte) (127 - f.recNavIdent[0]))
                                 .append((char) (byte) (127 - f.recNavIdent[1]))
                                 .append((char) (byte) (127 - f.recNavIdent[2]));

        final String ts = sb.toString().trim();
        int    di = Math.round(f.distance / 10f);
        sb.delete(0, sb.length());
        sb.append(ts).append('/').append(di / 10).append(((int) (di % 10)));
        wpt[i].identStrFix = sb.toString();
      } else if (f.pathTerm == 'f') {
        final float fa = wpt[i].lat, fo = wpt[i].lon;
        final String fs = wpt[i].identStrFix.toString();
        // f.distance is in tenths of nm, and 34377.47 converts tenths of nm to radians.
        pbd.precise(wpt[i].lat, wpt[i].lon, truCrsRad, f.distance / 34377.46770784939);
        wpt[i].lat = (float) pbd.lat;
        wpt[i].lon = (float) pbd.lon;
        // The ident is cut to 3 characters so "/NN" fits. The full ident stays in fs for the start
        // point.
        if (wpt[i].identStrFix.length() > 3) {
          wpt[i].identStrFix = wpt[i].identStrFix.substring(0, 3);
        }
        int    di = Math.round(f.distance / 10f);
        sb.delete(0, sb.length())
          .append(wpt[i].identStrFix).append('/')
          .append(di / 10)
          .append(((int) (di % 10)))
        ;
        if (i == 0) {
          wpt[1].copy(wpt[0]);

          wpt[0].identStrFix = fs;
          wpt[0].lat = fa;
          wpt[0].lon = fo;
          wpt[0].legDist = 0;
          wpt[0].wptCol41 = '-';
          wpt[0].turnDir = 'E';
          wpt[0].pathTerm = 'a';

          lastLat = wpt[1].lat;
          lastLon = wpt[1].lon;

          wpt[1].identStrFix = sb.toString();
          return 2;
        } else {
          wpt[i].identStrFix = sb.toString();
        }
      } else if (f.pathTerm == 'k' || f.pathTerm == 'u' || f.pathTerm == 'w') {  // intercept
        wpt[i].identStrFix = "(INTC)";
        if (i > 0) {
          if (wpt[im1].pathTerm == 'q') {
            // 860 tenths is 86 degrees. An intercept that far off the arc's course is dropped.
            if (Math.abs(Calc.getDegDiff10(wpt[i].crs10, wpt[im1].crs10)) > 86 * 10) {
              return 0;
            }
          } else if (wpt[im1].pathTerm == 'a' && wpt[im1].crs10 < 0) {
            wpt[im1].crs10 = wpt[i].crs10;
          } else if (!isFlyOver(wpt[im1])) {
            if (f.pathTerm == 'u' || termAtAltitude(wpt[im1])) {
              if (f.turnDir == 'E') {
                forceFlyOver(wpt, i);
              } else {
                if (wpt[im1].wptCol43 != 'H' && wpt[im1].pathTerm != 'p') {
                  wpt[im1].turnDir = f.turnDir;
                }
                wpt[i].turnDir = 'E';
              }
            }
          }
        }
      } else if (f.pathTerm == 'h') {  // vectors
        pbd.precise(wpt[i].lat, wpt[i].lon, truCrsRad, 1 / 3437.746770784939);
        wpt[i].lat = (float) pbd.lat;
        wpt[i].lon = (float) pbd.lon;
        pbd.precise(wpt[i].lat, wpt[i].lon, truCrsRad, 99.0 / 3437.746770784939);
        wpt[i].ctrFixLat = (float) pbd.lat;
        wpt[i].ctrFixLon = (float) pbd.lon;
        wpt[i].identStrFix = "VECTORS";
        if (termAtIntercept(wpt[im1])) {
          setIntcData(wpt[im1], wpt[i], truCrsDeg10 + 1800, truCrsRad);
        }
      } else if (f.pathTerm == 'c') {
        if (  i > 0 && i < Routes.MAX_WPTS - 2
              && wpt[im1].wptCol41 == 'Y' && wpt[im1].turnDir == 'E' && wpt[im1].wptCol43 != 'H'
              && wpt[im1].crs10 >= 0 && wpt[i].crs10 >= 0
        ) {
          final int cc = Calc.getDegDiff(wpt[im1].getCrs(), wpt[i].getCrs());
          if (cc == 0) {
             wpt[im1].turnDir = 'E';
          } else {
            wpt[im1].turnDir = cc < 0 ? 'L' : 'R';
          }
          wpt[im1].wptCol41 = '_';
        }
      } else if (f.pathTerm == 'p') {
        if (f.turnDir == 'L') {
          wpt[i].turnDir = 'L';
          // The outbound course is the inbound one plus 135 degrees for a left turn, or plus 225
          // for a right turn.
          wpt[i].crs10 = (truCrsDeg10 + 1350) % 3600;
        } else {
          wpt[i].turnDir = 'R';
          wpt[i].crs10 = (truCrsDeg10 + 2250) % 3600;
        }
        if (i == 0) {
          wpt[1].copy(wpt[0]);

          wpt[0].pathTerm = 'a';
          wpt[0].wptCol41 = '_';
          wpt[0].turnDir = 'E';
          // The start point gets the reverse of the turn's course.
          wpt[0].crs10 = (wpt[1].crs10 + 1800) % 3600;

          return 2;
        }
      } else if (f.pathTerm == 'a') {
        if (i > 0) {
          if (wpt[im1].pathTerm == 'k') {
            return 0;
          } else if (wpt[im1].pathTerm == 'q') {
            // An arc ending within 4 nm of this point is shortened by TURN_DIST (2 nm of arc
            // length). If too little arc would remain, this entry is dropped.
            if (Calc.orthodromicDistNm(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon) < 4) {
              if (wpt[im1].identStrFix.endsWith("Y")) {
                return 0;
              }
              double  cu;
              final double TURN_DIST = 2.0;
              // legDist and univ are in tenths, so ra is the arc radius in nm and ar is the arc
              // angle in radians, negative for left.
              final double ra = (wpt[im1].legDist * 0.1);
              double ar       = (wpt[im1].univ * 0.1) * (Math.PI / 180);

              if (ar < 0) {
                if (ar * ra + TURN_DIST / ra > -TURN_DIST * 2) {
                  return 0; 
                }
                // TURN_DIST / ra is the angle that covers 2 nm of arc. With a 10 nm radius it is
                // 0.2 rad, so the course moves by about 114 tenths (11.4 degrees).
                ar += (TURN_DIST / ra);
                wpt[im1].crs10 = (int) (wpt[im1].crs10 + TURN_DIST * 10 / (Math.PI / 180) / ra) % 3600;
                cu = (wpt[im1].crs10 * (Math.PI / 180)) * 0.1 + Math.PI / 2;
              } else {
                if (ar * ra - TURN_DIST / ra < TURN_DIST * 2) {
                  return 0; 
                }
                ar -= (TURN_DIST / ra);
                wpt[im1].crs10 = (int) (wpt[im1].crs10 + 3600 - TURN_DIST * 10 / (Math.PI / 180) / ra) % 3600;
                cu = (wpt[im1].crs10 * (Math.PI / 180)) * 0.1 - Math.PI / 2;
              }

              pbd.precise(wpt[im1].ctrFixLat, wpt[im1].ctrFixLon, cu, ra / 3437.746770784939);

              wpt[im1].lat = (float) pbd.lat;
              wpt[im1].lon = (float) pbd.lon;
              // Back to tenths of a degree, since 0.0017453 rad is one tenth.
              wpt[im1].univ = (int) (ar / 0.0017453292519943296);
              int hhh = Math.round((int) (cu * 10.0 / (Math.PI / 180)) + 7200
                                            - Calc.getMagvar(wpt[im1].lat, wpt[im1].lon)) % 3600;
              wpt[im1].identStrFix = new StringBuilder().append('D')
                .append(Expression.hdg000(hhh / 10)).append('X').toString();
              return 0;
            }
          }
        }
      } else if (f.pathTerm == 'q') {
        final RouteWpt getr = new RouteWpt();
        if (ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          wpt[i].ctrFixLat = getr.lat;
          wpt[i].ctrFixLon = getr.lon;

          int the = f.theta;

          if (f.wptCode41 != 'Y') {
            if (f.turnDir == 'L') {
              // The start radial is moved 11 degrees toward the turn and the fix is named from it.
              the += 110;
            } else {
              the -= 110;
            }
            the = (the + 7200) % 3600;
            wpt[i].identStrFix = new StringBuilder().append('D')
              .append(Expression.hdg000(the / 10)).append('Y').toString();
          }

          the = (the + 7200 + Math.round(Calc.getMagvar(getr.lat, getr.lon))) % 3600;
          // f.rho is in tenths of nm.
          pbd.precise(getr.lat, getr.lon, the * (Math.PI / 180) / 10, f.rho / 34377.46770784939);
          wpt[i].lat = (float) pbd.lat;
          wpt[i].lon = (float) pbd.lon;

          wpt[i].turnDir = 'E';
          wpt[i].wptCol41 = 'Y';
          wpt[i].legDist = f.rho;
          // univ is the signed arc angle in tenths, negative for left. A small angle on the wrong
          // side is forced to 2 degrees in the turn's direction, and one beyond 90 degrees wraps.
          wpt[i].univ = Calc.getDegDiff10(truCrsDeg10, the);

          if (f.turnDir == 'L') {
            if (wpt[i].univ > 900) {
              wpt[i].univ -= 3600;
            } else if (wpt[i].univ > 0) {
              wpt[i].univ = -20;
            }
            // crs10 becomes perpendicular to the final radial, on the turn's side.
            the = (the + 2700) % 3600;
          } else {
            if (wpt[i].univ < -900) {
              wpt[i].univ += 3600;
            } else if (wpt[i].univ < 0) {
              wpt[i].univ = 20;
            }
            the = (the + 900) % 3600;
          }
          wpt[i].crs10 = the;
        
          if (termAtIntercept(wpt[im1])) {
            // Scaled by 10 to compare with rho, which is in tenths of nm. The course is reversed
            // when the previous point lies outside the arc.
            double ds = (double) 10 * Calc.orthodromicDistNm(getr.lat, getr.lon, wpt[im1].lat, wpt[im1].lon);
            double cs = Calc.courseTo(getr.lat, getr.lon, wpt[im1].lat, wpt[im1].lon);
            pbd.precise(getr.lat, getr.lon, cs, f.rho  / 34377.46770784939);
            pbd.precise(pbd.lat, pbd.lon, cs + Math.PI / 2, 10.0 / 3437.746770784939);
            wpt[im1].crs10 = (int) (cs * 10.0 / (Math.PI / 180));
            wpt[im1].univ = (wpt[im1].crs10 + 2700) % 3600;
            if (ds > f.rho) {
              wpt[im1].crs10 = (wpt[im1].crs10 + 1800) % 3600;
            }
            wpt[im1].ctrFixLat = (float) pbd.lat;
            wpt[im1].ctrFixLon = (float) pbd.lon;  
            wpt[im1].turnDir = 'E';
            wpt[im1].wptCol41 = '_';
          }
        }
      } else if (f.pathTerm == 'x') {
        if (f.radiusNm > 0) {
          // Radius stored in hundredths of nm.
          wpt[i].univ = (int) (f.radiusNm * 100.0f);
        }
      } else if (f.pathTerm == 'o' || f.pathTerm == 'm' || f.pathTerm == 'n') {  // holding pattern
        wpt[i].turnDir = f.turnDir;
        wpt[i].crs10 = truCrsDeg10;
        wpt[i].legDist = f.distance;
        wpt[i].wptCol43 = 'H';
        wpt[i].identStrVia = f.rteType == 'z' ? "MISSED_APPR" : "HOLD_AT";
        wpt[i].reserved = '*';
        wpt[i].efc = -1;
        // Later entries check 'B' on the fix before a hold.
        wpt[im1].wptCol41 = 'B';
        if (i == 0) {
          final char rtc = wpt[0].rteType;
          wpt[1].copy(wpt[0]);
          wpt[0].blank();
          wpt[0].rteType = rtc;
          wpt[0].identStrFix = wpt[1].identStrFix.toString();
          wpt[0].lat = wpt[1].lat;
          wpt[0].lon = wpt[1].lon;
          lastLat = wpt[1].lat;
          lastLon = wpt[1].lon;
          return 2;
        }
      }
    }

    if (i > 0) {
      if (  i > 0
          && wpt[im1].pathTerm != 'q' && wpt[im1].pathTerm != 'c'
          && wpt[im1].pathTerm != 'd' && wpt[im1].pathTerm != 'b'
          && wpt[im1].pathTerm != 'p' && (wpt[im1].pathTerm != 'a'
          || !isAppWpt(wpt[im1])) && wpt[im1].wptCol43 != 'H'
          && !termAtIntercept(wpt[im1]) 
          && !(isFlyOver(wpt[im1]))
      ) {
        forceFlyOver(wpt, i);
      }
      // A point on top of the previous one is dropped, except for the listed leg types and
      // intercepts.
      if (  wpt[im1].lat == wpt[i].lat && wpt[im1].lon == wpt[i].lon
          && wpt[i].wptCol43 != 'H' && f.pathTerm != 'p'
          && f.pathTerm != 's' && f.pathTerm != 'j'
          && !termAtIntercept(wpt[i]) && !termAtIntercept(wpt[im1])
      ) {
        return 0;
      }
      if (  (wpt[im1].pathTerm == 't' || wpt[im1].pathTerm == 'h')
          && wpt[i].crs10 >= 0
      ) {
        final int zz = im1 > 0 ? im1 - 1 : im1;
        // The distance is 1.5 times the distance from two entries back, with a minimum of 10 nm.
        // Example: 4 nm gives 6, raised to 10.
        double theta = Calc.orthodromicDistNm(wpt[zz].lat, wpt[zz].lon, wpt[i].lat, wpt[i].lon) * 1.5;
        if (theta < 10) {
          theta = 10;
        }
        wpt[i].reserved = 'S';
        pbd.precise(wpt[i].lat, wpt[i].lon, (wpt[i].crs10 * (Math.PI / 180)) / 10 + Math.PI, theta / 3437.746770784939);
        wpt[i].ctrFixLat = (float) pbd.lat;
        wpt[i].ctrFixLon = (float) pbd.lon;
      }

      if (  wpt[im1].wptCol41 == 'Y'
          && !termAtIntercept(wpt[im1])
          && wpt[im1].turnDir == 'E'
      ) {
        forceFlyOver(wpt, i);
      }

      if (  (f.wptCode41 == 'B' || f.wptCode41 == 'Y')
          && f.pathTerm != 'q' && wpt[i].wptCol43 != 'H'
      ) {
        wpt[i].wptCol41 = f.wptCode41;
      }
      if (  (f.turnDir == 'L' || f.turnDir == 'R')
          && wpt[im1].wptCol43 != 'H'
          && wpt[i].wptCol43 != 'H'
          && wpt[im1].pathTerm != 'p'
          && (wpt[im1].pathTerm != 'a' || !isAppWpt(wpt[im1]))
      ) {
        wpt[im1].turnDir = f.turnDir;
      }

      if (wpt[im1].pathTerm == 'p') {
        final double cp = Calc.getRadDiff(wpt[im1].crs10 * 0.1 * (Math.PI / 180),
                                   Calc.courseTo(wpt[i].lat, wpt[i].lon, wpt[im1].lat, wpt[im1].lon));
        final double dp = Calc.orthodromicDistNm(wpt[i].lat, wpt[i].lon, wpt[im1].lat, wpt[im1].lon);
        // After a 'p' leg, the next point is dropped when it lies within 90 degrees of that leg's
        // course or within 1 nm of it.
        if (Math.abs(cp) < Math.PI / 2 || dp < 1) {
          return 0;
        }
      }

      if (  termAtIntercept(wpt[im1])
         && f.pathTerm != 'h' && f.pathTerm != 'q' && f.pathTerm != 'p'
      ) {
        // When this point equals the one before the intercept, the intercept is folded into that
        // earlier entry and one entry is removed.
        if (  f.pathTerm != 'c' && im1 > 0
          && wpt[i].lat == wpt[im1 - 1].lat && wpt[i].lon == wpt[im1 - 1].lon
        ) {
          final char exTu = wpt[im1].turnDir;
          wpt[im1].copy(wpt[i]);
          wpt[im1].turnDir = exTu;
          wpt[im1].wptCol41 = 'B';
          wpt[im1 - 1].copy(wpt[im1]);  // Remove waypoint
          return -1;
        } else {
          setIntcData(wpt[im1], wpt[i], truCrsDeg10, truCrsRad);
        }
      }
      if (i > 1 && termAtIntercept(wpt[im1-1])) {
        // Here an 'a' leg between an intercept and a 'b' leg becomes the intercept's center, and
        // the 'b' leg becomes a 'c' leg on the course between them.
        if (wpt[im1].pathTerm == 'a' && wpt[i].pathTerm == 'b' && wpt[im1].wptCol41 != 'B') {
          final int im2 = im1 - 1;
          wpt[im2].ctrFixLat = wpt[im1].lat;
          wpt[im2].ctrFixLon = wpt[im1].lon;
          wpt[im2].univ = (int) (Calc.courseTo(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon) * 10.0 / (Math.PI / 180));
          wpt[i].pathTerm = 'c';
          wpt[i].crs10 = wpt[im2].univ;
          wpt[im1].copy(wpt[i]);
          return 0;
        } else if (f.pathTerm == 'd' && wpt[im1].pathTerm == 'e') {  
          wpt[im1 - 1].copy(wpt[i]);
          return -1;
        }
      }
    }
    return 1;
  }
}
