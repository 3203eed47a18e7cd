/*
 * Builds a flight plan printout as one long text message and hands it to the printer text queue.
 * printFltPln starts a minimum-priority thread only when the aisle printer is powered, not feeding
 * and not busy. The thread's run method reads shared state from the route, navigation, VNAV,
 * performance and alternate-airport classes. It appends, in fixed order, a header, current
 * aircraft data, performance data, the legs of the viewed route, entered winds, the descent
 * forecast and alternates. Sections and lines are separated by '^' characters, and fields are
 * padded with spaces so columns line up.
 */
import java.util.Calendar;

// printing stuff is here
class FmcPrint {

	/**
	 * Worker thread that formats the whole report for one CDU side and queues it for printing.
	 */
	static class ThreadFltPln extends Thread {
		
		/**
		 * Selects the left or right CDU's route view, FMC position and IRS index.
		 */
		boolean leftCdu;
		
		ThreadFltPln(boolean left) {
			leftCdu = left;
		}
		
		
		/**
		 * Reads live shared fields without locking, so the snapshot can mix values from different
		 * moments.
		 */
		public void run() {
			try {
				// A view id of 1 or 2 picks route body 1 or 2, and any other value picks route
				// body 0, which the route header later labels MOD RTE.
				int riv = leftCdu ? FmcRte.getViewIdL() : FmcRte.getViewIdR();
				Routes.RteBody r = riv==1 ? Routes.rteBody1 : riv==2 ? Routes.rteBody2 : Routes.rteBody0;

				// Predictions such as ETA, fuel and predicted altitude are printed only for the
				// active or modified route, and only when VNAV leg data is not dashed.
				boolean act = (riv==FmcRte.rteActive || riv==0) && !FmcVnav.isLegDataDashed(r);
				// Used below to dash the first leg's course when no inertial reference is aligned.
				boolean blnk = !InertialReference.anyAligned;
						
				Calc.PlaceBearingDistance acPbd = new Calc.PlaceBearingDistance();

				// Scratch buffer reused to rewrite airway names without allocating per leg.
				StringBuilder sw = new StringBuilder();
				StringBuilder sb = new StringBuilder();
				sb.append("=========== FLIGHT PLAN DATA ===========^");
				
				// Time and date are printed only if either clock's GMT is running; otherwise the
				// model name is centred with padding.
				if (Core.clockL.isGmtRunning() || Core.clockR.isGmtRunning()) {
				// zulu time
					int i = Core.clockR.utcHour;
					if (i < 10) sb.append('0');
					sb.append(i);
					i = Core.clockR.utcMin;
					if (i < 10) sb.append('0');
					sb.append(i).append("Z");
					// aircraft
					sb.append("        ").append(ACFTMODEL[Option.variant]).append("FMC      ");
					// date
					i = Core.clockL.simDate.get(Calendar.YEAR) % 100;
					if (i < 10) sb.append('0');
					sb.append(i);
					i = Core.clockL.simDate.get(Calendar.MONTH) + 1;
					if (i < 10) sb.append('0');
					sb.append(i);
					i = Core.clockL.simDate.get(Calendar.DAY_OF_MONTH);
					if (i < 10) sb.append('0');
					sb.append(i).append('^');
				} else {
				// no time
					sb.append("             ").append(ACFTMODEL[Option.variant]).append("FMC            ^");
				}

				
				String s = FmcRte.fltNumberStr.toString();
				// Index 8 is just past "FLT NO: ", so the flight number overwrites the padding
				// spaces in place.
				int x = sb.length() + 8;
				// flight number
				sb.append("FLT NO:                ");
				if (!s.isEmpty())
					sb.replace(x, x + s.length(), s);
				// tail number
				s = Option.strRegoFans.toString();
				if (s.isEmpty())
					sb.append("  TAIL NO: ");
				else {
					sb.append("TAIL NO: ").append(s);
					// Pads by inserting spaces at index 105 until the builder holds 122
					// characters, pushing the tail number to the right.
					while (sb.length() < 122)
						sb.insert(105,' ');
				}
				sb.append("^^--------  CURRENT AIRCRAFT DATA  -------");
				sb.append("^LAST POS: ");
				// last waypoint (stored data)
				s = FmcProgress1.lastWptCduStr.toString();
				// The stored last-waypoint string holds the ident before '_' and a four-character
				// time at its end.
				x = s.indexOf('_');
				if (x > 0) sb.append(s.substring(0,x));
				// time
				sb.append("^ATA AT LAST POS: ");
				if (s.length() > 4) sb.append(s.substring(s.length()-4)).append('Z');
				// fuel
				sb.append("^FUEL AT LAST POS: ");
				int i = Math.round(FmcProgress1.lastFuelLbs5 / Option.lbsFac);
				// The value is printed with one implied decimal, e.g. 1234 prints 123.4.
				sb.append(i/10).append('.').append(i%10);
				// fmc lat/lon
				sb.append("^FMC LAT/LON: ").append(leftCdu ?
						Expression.cduLatLon15(FmcGlobal.posL.lat, FmcGlobal.posL.lon) :
						Expression.cduLatLon15(FmcGlobal.posR.lat, FmcGlobal.posR.lon));
				// nav source
				sb.append("^NAV SOURCE: ");
				if (FmcGlobal.goodIrusAmount > 0) {
					// Position update source codes map to labels: 3 GPS, 7 LOC GPS, 6 LOC DD, 5
					// LOC VD, 4 LOC, any other non-zero value RADIO.
					if (FmcGlobal.purgePhase == '-' && FmcGlobal.posUpdSource!=0) {
						if (FmcGlobal.posUpdSource==3)
							sb.append("GPS");
						else if (FmcGlobal.posUpdSource==7)
							sb.append("LOC GPS");
						else if (FmcGlobal.posUpdSource==6)
							sb.append("LOC DD");
						else if (FmcGlobal.posUpdSource==5)
							sb.append("LOC VD");
						else if (FmcGlobal.posUpdSource==4)
							sb.append("LOC");
						else
							sb.append("RADIO");
					} else if (FmcGlobal.splitIrsOperation) {
						// In split IRS operation each side reports the IRU index its own position
						// uses, with L or R as the fallback.
						if (leftCdu) {
							if (FmcGlobal.goodIruIdxPosL==0)
								sb.append("IRS L");
							else if (FmcGlobal.goodIruIdxPosL==2)
								sb.append("IRS C");
							else
								sb.append("IRS R");
						} else {
							if (FmcGlobal.goodIruIdxPosR==1)
								sb.append("IRS R");
							else if (FmcGlobal.goodIruIdxPosR==2)
								sb.append("IRS C");
							else
								sb.append("IRS L");
						}
					} else
						sb.append("IRS 3");
				}
				// rnp and anp
				sb.append("^RNP/ACTUAL: ");
				i = Math.abs(FmcGlobal.rnp);
				// RNP is in hundredths with a third digit only below 1000, e.g. 200 prints 2.00
				// and 1200 prints 12.0.
				sb.append(i/100).append('.').append(i%100/10);
				if (i < 1000) sb.append(i%10);
				sb.append('/');
				// ANP is shown only with a good IRU or GPS in use, so the line may end with a bare
				// '/'.
				if (FmcGlobal.goodIrusAmount > 0 || FmcGlobal.gpsInUse) {
					i = FmcGlobal.getDisplayAnp();
					sb.append(i/100).append('.').append(i%100/10).append(i%10);
					sb.append("NM");
				}
				// flight phase, vnav mode, thrust limit
				sb.append("^FLT PHASE: ").append(FmcVnav.phase==1 ? "CRZ" : FmcVnav.phase==0 ? "CLB" : "DES");
				sb.append("^VNAV MODE: ");
				if (AfdsHub.isVnavEngaged)
					sb.append(AfdsHub.pitchEngaged == 15 ? "VNAV PTH" :
							AfdsHub.pitchEngaged == 16 ? "VNAV SPD" :
								AfdsHub.pitchEngaged == 14 ? "VNAV ALT" : "FAIL");
				sb.append("^THRUST LIMIT: ");
				i = FmcThrustLim.selThrLimMode;
				// Modes 3 to 5 are takeoff limits and take the else branch; other modes map to
				// climb, G/A, CON or CRZ labels.
				if (i < 3 || i > 5) sb.append(i==0 ? "CLB" : i==1 ? "CLB 1" : i==2 ? "CLB 2" : i==7 ? "G/A" :
						i==8 ? "CON" : "CRZ");
				else {
					x = Math.round(FmcThrustLim.assumedC);
					// An assumed temperature of -99 prints plain TO labels; any other value prints
					// a derated label followed by the temperature, e.g. D-TO 1 35C.
					if (x == -99)
						sb.append(i==3 ? "TO" : i==4 ? "TO 1" : "TO 2");
					else
						sb.append(i==3 ? "D-TO " : i==4 ? "D-TO 1 " : "D-TO 2 ").append(x).append('C');
				}
				// altitude
				sb.append("^ALT: ");
				if (AirData.anyOn) {
					// In climb the threshold is the transition altitude plus one; otherwise the
					// transition level is used.
					Expression.appendAltDisp(sb, FmcVnav.phase==0 ? FmcVnav.transAlt+1 : FmcVnav.transLvl,
							Math.round(FmcVnav.acftAlt));
				}
				// tas, gs, wind, oat
				sb.append("^TAS: ");
				i = Math.round(AirData.adc[EiuSystem.adcSelectedCp].computedTas);
				// TAS is left blank unless the selected ADC is on and TAS exceeds 100.
				if (AirData.adc[EiuSystem.adcSelectedCp].isOn && i > 100)
					sb.append(i).append("KT");
				sb.append("^GS: ");
				i = Math.round(Aerodynamics.gsReal);
				if (FmcGlobal.goodIrusAmount > 0)
					sb.append(i).append("KT");
				sb.append("^WIND: ");
				if (Routes.nrp.iu.adcTas > 100 && InertialReference.anyAligned &&
						AirData.adc[EiuSystem.adcSelectedCp].computedMach < 1) {
					i = Math.round(Routes.nrp.iu.computedWindSpd);
					x = i==0 ? 0 :
						(int) ((Routes.nrp.iu.computedWindDir +InertialReference.targHdgVar/0.017453292F+360) % 360);
					if (x < 10)
						sb.append("00");
					else if (x < 100)
						sb.append('0');
					sb.append(x).append('/').append(i).append(" KT");
				}
				sb.append("^OAT: ");
				i = Math.round(FmcThrustLim.oat);
				if (AirData.adc[EiuSystem.adcSelectedCp].isOn)
					sb.append(i).append('C');
				// calculated data
				sb.append("^CURRENT FUEL: ");
				// Rounded fuel divided by 100 leaves tenths, e.g. 123456 becomes 1234 and prints
				// 123.4.
				i = Math.round(FmcProgress2.refTotFuelQty1000 / Option.lbsFac)/100;
				sb.append(i/10).append('.').append(i%10);
				sb.append("^ORIGIN/ATD: ");
				// origin
				s = r.rteLink.sbOrig.toString();
				// An origin starting with 'b' prints nothing; the off time is appended unless it
				// starts with '*'.
				if (s.charAt(0) != 'b') {
					sb.append(s).append('/');
					// off
					s = Acars.oooiOff.toString();
					if (s.charAt(0) != '*')
						sb.append(s).append('Z');
				}
				// dest
				sb.append("^DEST/ETA: ");
				s = r.rteLink.sbDest.toString();
				if (s.charAt(0) != 'b') {
					sb.append(s).append('/');
					i = FmcVnavCalc.getDestIdx();
					// ETA needs a destination leg index above 0 and predictions enabled.
					if (i > 0 && act)
						sb.append(Expression.zulu0000(r.leg[i].eta)).append('Z');
				}
				// coroute
				sb.append("^CO ROUTE: ");
				s = r.rteLink.strCoRouteCdu.toString();
				if (s.charAt(0) != '-')
					sb.append(s);
				// data performance
				// crz alt
				sb.append("^CRZ ALT: ");
				// -9999 or lower means no cruise altitude has been entered.
				if (FmcPerf.crzAlt > -9999)
					Expression.appendAltDisp(sb, FmcVnav.phase==0 ? FmcVnav.transAlt+1 : FmcVnav.transLvl,
							Math.round(FmcPerf.crzAlt));
				// zfw
				sb.append("^ZFW: ");
				i = Math.round(FmcPerf.zfWeight/Option.lbsFac)/100;
				sb.append(i/10).append('.').append(i%10);
				// reserves
				sb.append("^RESERVES: ");
				i = Math.round(FmcPerf.fuelReserves/Option.lbsFac)/100;
				sb.append(i/10).append('.').append(i%10);
				// cg
				sb.append("^CRZ CG: ");
				i = FmcPerf.crzCg;
				// The CG value is in tenths of a percent, e.g. 253 prints 25.3%.
				sb.append(i/10).append('.').append(i%10).append('%');
				// ci
				sb.append("^COST INDEX: ");
				i = FmcPerf.costIndex;
				if (i >= 0) sb.append(i);
				
				// route
				sb.append("^^-------------");
				sb.append(riv==1 ? (act ? "  ACT RTE 1  " : "--  RTE 1  --") : riv==2 ? (act ? "  ACT RTE 2  " :
					"--  RTE 2  --") : "-  MOD RTE  -");
				sb.append("--------------");
				sb.append("^VIA/TO       SPD/ALT            ETA/FUEL");
				sb.append("^----------------------------------------");
				boolean wasDisco = false;
				int m = r.legsAmo;
				// A trailing leg with no fix is dropped so it does not print as a final
				// discontinuity.
				if (r.leg[m-1].identStrFix.isEmpty()) m--;
				// Legs are printed from index 2, and index 2 is treated as the leg being flown to.
				for (int j=2; j < m; j++) {
					if (r.leg[j].identStrFix.isEmpty()) {
						sb.append("^-------- ROUTE DISCONTINUITY -----------");
						wasDisco = true;
					} else {
						// via
						s = r.leg[j].identStrVia.toString();
						if (s.isEmpty())
							s = "DIRECT";
						else {
							// airway: convert underlines
							int u = s.indexOf('_');
							// Only the first two underscores after index 0 are turned into spaces.
							if (u > 0) {
								sw.delete(0, sw.length()).append(s);
								sw.setCharAt(u, ' ');
								u = sw.indexOf("_");
								if (u > 0) sw.setCharAt(u, ' ');
								s = sw.toString();
							}
						}
						sb.append('^').append(s).append("^   ");
						// track and distance, hdg
						if (wasDisco || (j==2 && (blnk || r.leg[j].reserved=='A')) ||
								(j > 4 && r.leg[j-1].terminateManually && r.leg[j].pathTerm!='c'))
							sb.append("---     ");
						else {
							if (r.leg[j].holding)
								// holding patterns have no deg
								sb.append("HOLD AT ");
							else if (r.leg[j].pathTerm == 'p')
								// procedure turn
								sb.append("PROCTURN");
							else if (r.leg[j].pathTerm == 'q') {
								// Arc length is in tenths, e.g. 125 prints 12.5; a negative univ
								// marks a left arc.
								i = Math.round(r.leg[j].legDist % 1000);
								sb.append(i/10).append('.').append(i%10).append(r.leg[j].univ<0 ? "ARCL" : "ARCR");
							} else {
								// course for tracks or heading
								int deg = 0;
								int goType = 0;
								boolean mag = false;
								if (j==2) {
								// we might be direct to
									if (riv==0) {
									// mod route: reverse of the reciprocal bearing
										deg = (Math.round(r.leg[j].recipBrgDeg) + 180) % 360;
									} else {
										// Projects a point from the waypoint along its reciprocal
										// bearing by the distance to go, then takes the course
										// from that point to the waypoint.
										acPbd.precise(r.leg[j].lat, r.leg[j].lon, r.leg[j].recipBrg,
												r.distToAct / 3437.746770784939);
										deg = Math.round((float)Calc.courseTo(acPbd.lat, acPbd.lon,
												r.leg[j].lat, r.leg[j].lon) / 0.017453292F);
									}
								} else
									deg = Math.round(r.leg[j].brgDeg);
								// Path terminator 'h' and track or heading legs replace the
								// computed bearing with the leg course.
								if (r.leg[j].pathTerm == 'h')
									deg = r.leg[j].getCrs();
								else if (FmcDepArr.trkType(r.leg[j]) ||
										(r.leg[j].pathTerm == 'c' && r.leg[j-1].terminateManually)) {
									deg = r.leg[j].getCrs();
									goType = 1;
								} else if (FmcDepArr.hdgType(r.leg[j])) {
									deg = r.leg[j].getCrs();
									goType = 2;
								}
								if (InertialReference.isMag(r.leg[j].lat)) {
									if (j==2)
										deg = (deg+720 - Math.round(Calc.getMagvar(Routes.nrp.lat,
												Routes.nrp.lon) / 10.0F)) % 360;
									else
										deg = (deg+720 - Math.round(Calc.getMagvar(r.leg[j].lat,
												r.leg[j].lon) / 10.0F)) % 360;
									mag = true;
								}
								sb.append(Expression.hdg000(deg));
								// The suffix is blank for magnetic bearings, T for true, TRK for
								// track and HDG for heading.
								if (goType == 0 && mag)
									sb.append("     ");
								else if (goType == 0)
									sb.append("T    ");
								else if (goType == 1)
									sb.append("TRK  ");
								else
									sb.append("HDG  ");
							}
						}
						// dist
						if (r.leg[j].terminateManually || wasDisco || r.leg[j].holding ||
								r.leg[j].pathTerm == 'p' || r.leg[j].pathTerm == 'q')
							sb.append("       ");
						else {
							if (j==2)
								x = r.cduDistToAct;
							else
								x = Math.round((float)r.leg[j].dstTrkd);
							// Leading spaces right-align the distance in a five-digit field.
							if (x < 10)
								sb.append("    ");
							else if (x < 100)
								sb.append("   ");
							else if (x < 1000)
								sb.append("  ");
							else if (x < 10000)
								sb.append(' ');
							sb.append(x).append("NM");
						}
						// eta
						if (act && (r.leg[j].rteType != 'z' || r.leg[2].rteType=='z')) {
							x = r.leg[j].eta;
							// ETA of the first leg is divided by 10 before it is formatted.
							if (j == 2) x /= 10;
							sb.append("           ").append(Expression.zulu0000(x)).append("Z/");
							x = Math.round(r.leg[j].fuel/Option.lbsFac);
							// Fuel is in tenths and padded to a fixed width, e.g. 57 prints "
							// 5.7".
							if (x < 100)
								sb.append("  ");
							else if (x < 1000)
								sb.append(' ');
							sb.append(x/10).append('.').append(x%10);
						} else
							sb.append("                /");
						// fix
						sb.append("^  ");
						s = r.leg[j].identStrFix.toString();
						// Fixes whose identifier starts with "(_" are printed as their first
						// altitude in parentheses.
						if (s.startsWith("(_"))
							sb.append('(').append(r.leg[j].alt1).append(')');
						else
							sb.append(s);
						sb.append("    ");
						// speed
						char sco = r.leg[j].spdLimType;
						int spd = r.leg[j].spdLim;
						char aco = r.leg[j].altLimType;
						int a1 = r.leg[j].alt1;
						int a2 = r.leg[j].alt2;
						// Legs before the top of climb during climb use the transition altitude;
						// all others use the transition level.
						int flLvl = j < FmcVnav.getPred().toc.legIdx &&
								FmcVnav.phase==0 ? FmcVnav.transAlt+1 : FmcVnav.transLvl;
						// Speed labels ECON, LRC and RTA come from the constraint type; an
						// unconstrained speed is shown only with predictions, in parentheses.
						if (sco == '0' && r.leg[j].rteType=='z' && r.leg[2].rteType != 'z')
							sb.append("     ");
						else if (sco == 'e')
							sb.append("ECON");
						else if (sco == 'r')
							sb.append("LRC");
						else if (sco == 't')
							sb.append("RTA");
						else if (!act && sco == '0')
							sb.append("     ");
						else {
							// no speed constraint: predicted speed in parentheses
							if (sco == '0') {
								// take the correct speed for holding. 
								if (r.leg[j].holding && j > 2)
									spd = FmcVnavCalc.wptData[j-1].spd;
								else							
									spd = FmcVnavCalc.wptData[j].spd;
							}
							// Speeds of 400 or more are printed after a decimal point, e.g. 840
							// prints .840.
							if (spd >= 400) sb.append(' ');
							if (sco == '0') sb.append('(');
							if (spd >= 400)
								sb.append('.').append(spd);
							else
								sb.append(spd).append("KT");
							if (sco=='0') sb.append(')');
						}
						sb.append('/');
						// altitude
						if (aco!='0' || (r.leg[j].rteType != 'z' || r.leg[2].rteType == 'z') &&
								FmcVnavCalc.wptData[j].alt > -9999) {
							if (aco=='0') {
								if (act) {
									int a = FmcVnavCalc.wptData[j].alt;
									if (r.leg[j].holding && j > 2)
										// take the correct alt for holding
										a = FmcVnavCalc.wptData[j-1].alt;
									sb.append('(');
									Expression.appendAltDisp(sb, flLvl, a);
									sb.append(')');
								}
							} else if (aco=='B') {
								Expression.appendAltDisp(sb, flLvl, a1);
								sb.append(a2>a1 ? 'A' : 'B');
								Expression.appendAltDisp(sb, flLvl, a2);
								sb.append(a2>a1 ? 'B' : 'A');
							} else {
								Expression.appendAltDisp(sb, flLvl, a1);
								// '+' maps to A, '-' to B, 's' to S, and any other type to a
								// space.
								sb.append(aco=='+'?'A':aco=='-'?'B':aco=='s'?'S':' ');
							}
						}
						// Cleared after each printed leg, so only the leg right after a
						// discontinuity is dashed.
						wasDisco = false;
					}
				}
				
				sb.append("^^-----------  ENTERED WINDS  ------------");
				sb.append("^FIX        ALT    DIR/SPD        ALT/OAT");
				sb.append("^----------------------------------------");
				for (int j=2; j < m; j++) {
					s = r.leg[j].identStrFix.toString();
					// Legs are listed only if one of the four wind slots is set or an OAT
					// reference differs from 99.
					if (s.isEmpty() ||
							!(r.leg[j].winds.windOatAlt[3].windBig || r.leg[j].winds.windOatAlt[2].windBig ||
							r.leg[j].winds.windOatAlt[1].windBig || r.leg[j].winds.windOatAlt[0].windBig ||
							r.leg[j].winds.oatRef != 99))
						continue;
					sb.append('^');
					if (s.startsWith("(_"))
						sb.append('(').append(r.leg[j].alt1).append(')');
					else
						sb.append(s);
					sb.append("    ");
					boolean firstDone = false;
					int flLvl = j < FmcVnav.getPred().toc.legIdx &&
							FmcVnav.phase==0 ? FmcVnav.transAlt+1 : FmcVnav.transLvl;
					// Slots are read from 3 down to 0, pairing route-level altitudes with this
					// leg's winds and skipping altitudes outside -990..45100 or negative
					// directions.
					for (int k=3; k >= 0; k--) {
						int a = r.rteLink.etaFuel.windOatAlt[k].alt;
						int wd = r.leg[j].winds.windOatAlt[k].windDirDeg;
						if (a < -990 || a > 45100 || wd < 0 || !r.leg[j].winds.windOatAlt[k].windBig)
							continue;
						if (firstDone) sb.append("^         ");
						Expression.appendAltDisp(sb, flLvl, a);
						sb.append("  ");
						sb.append(Expression.hdg000(wd)).append('/');
						int ws = r.leg[j].winds.windOatAlt[k].windSpd;
						if (ws < 10)
							sb.append("  ");
						else if (ws < 100)
							sb.append(' ');
						sb.append(ws).append("KT");
						// The OAT reference goes on the first wind line only; if no wind printed,
						// it gets its own padded line below.
						if (!firstDone && r.leg[j].winds.oatRef != 99) {
							sb.append("   ");
							Expression.appendAltDisp(sb, flLvl, r.leg[j].winds.oatRefAlt);
							sb.append('/').append(r.leg[j].winds.oatRef).append('C');
						}
						firstDone = true;
					}
					if (!firstDone && r.leg[j].winds.oatRef != 99) {
						sb.append("                   ");
						Expression.appendAltDisp(sb, flLvl, r.leg[j].winds.oatRefAlt);
						sb.append('/').append(r.leg[j].winds.oatRef).append('C');
					}
				}
				sb.append("^^---------  DESCENT FORECAST  -----------");
				sb.append("^ ALT         WIND DIR/SPD");
				// Forecast slots with altitude below -1005 or a negative direction are skipped.
				for (int j=3; j >= 0; j--) {
					int a = FmcVnavDes.focaWind[j].alt;
					if (a < -1005 || FmcVnavDes.focaWind[j].deg < 0) continue;
					sb.append('^');
					Expression.appendAltDisp(sb, FmcVnav.transLvl, a);
					sb.append("          ");
					while (sb.length() - sb.lastIndexOf("^") < 17) sb.append(' ');
					sb.append(Expression.hdg000(FmcVnavDes.focaWind[j].deg)).append('/').append
							(FmcVnavDes.focaWind[j].spd).append(" KT");
				}
					
				sb.append("^^--------  ALTERNATE AIRPORTS  ----------");
				for (int j=0; j < 4; j++) {
					FmcNg.AltnArptOf4 a = FmcNg.useAltnArptOf4[j];
					// A selection index of 0 becomes -1, meaning none selected, so the first
					// airport gets <A> while airborne.
					int si = FmcNg.afArptSelIdx-1;
					if (a.icao.isEmpty() || a.icao.charAt(0) == '_') continue;
					sb.append('^').append(a.icao).append(si==j ? " <SEL>  " :
							si < 0 && j==0 && !Pseu.pseuGround ? "  <A>   " : "        ");
					int f = Math.round(a.fuelLbs/Option.lbsFac);
					// Airports still calculating, or with a NaN value, print only the ident and
					// marker.
					if (!(a.calculating <= 0.0F)) continue;
					
					// A zero fuel figure prints UNABLE FUEL instead of ETA and fuel.
					if (f == 0) {
						sb.append("UNABLE FUEL");
						continue;
					}
					if (FmcNg.afManualAlt && (FmcNg.afAltAboveMax || !FmcNg.useAltnArptOf4[j].ableTod)) {
						sb.append("UNABLE ALT");
						continue;
					}
					sb.append(Expression.zulu0000(a.eta)).append("Z ");
					// Fuel is shown as thousands, hundreds, tens and tenths with leading blanks,
					// e.g. 12345 prints 1234.5 and 5 prints "  0.5".
					if (f < 1000) sb.append(' ');
					else sb.append(f/1000);
					if (f < 100) sb.append(' ');
					else sb.append(f%1000/100);
					if (f < 10) sb.append('0');
					else sb.append(f%100/10);
					sb.append('.').append(f%10);
				}
				
				sb.append("^^=========== END OF MESSAGE =============");
				// Sends the finished text to the printer queue.
				Glob.qs[Glob.qsPrinterText].transfer(sb.toString(), 'w', 1);
			} catch(Exception e) {
				// Any exception, e.g. an index past the leg or waypoint arrays, is only logged,
				// and nothing is printed.
				e.printStackTrace();
			}
		}
	}
	
	
	static void printFltPln(boolean leftCdu) {
		// Requests made while the printer is unpowered, feeding or busy are ignored.
		if (AislePrinter.powered && !AislePrinter.feeding && !AislePrinter.busy) {
			// The worker is wrapped in a new Thread, which calls its run method.
			Thread t = new Thread(new ThreadFltPln(leftCdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	
	/**
	 * Indexed by Option.variant; each name is padded to 12 characters so the header columns stay
	 * aligned.
	 */
	static final String[] ACFTMODEL =
		{"747-400M    ",
		"747-400F    ",
		"747-400     ",
		"747-400F.1  ",
		"747-400.1   "};
}
