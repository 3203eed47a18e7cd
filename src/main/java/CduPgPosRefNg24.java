/**
 * Builds one CDU page of position reference data from shared FmcGlobal, Gps and InertialReference
 * state, and handles its line-select keys. processAll runs only when Network.notClient() is true;
 * it writes the title and then each row from top to bottom. The Cp and Fo method pairs draw the
 * same rows, one from the left-side data (posL, eaL, goodIruIdxPosL) and one from the right-side
 * data (posR, eaR, goodIruIdxPosR). Left keys copy a shown position into an empty scratchpad,
 * except key 5, which edits the RNP field of the Glob.qsFmcPosInit record on a background thread.
 * Right keys arm and carry out position updates by changing FmcGlobal.updKeysArmed, the
 * position-init record and the ANP values, then redraw both sides through processAllBothCdus.
 */
class CduPgPosRefNg24 extends CduHub.Page {
	
///////////////////////////////////////////////////////////////////////////////
	CduPgPosRefNg24(int pNum, int lines) {
		// Page number and line count go straight to CduHub.Page; the outer class declares no
		// fields of its own.
		super(pNum, lines);
	}
///////////////////////////////////////////////////////////////////////////////
	String getArmStr() {
		// Suffix appended to the row 1 position. It flips when right1 arms the update keys and
		// flips back when right2, right3 or right4 disarm them.
		return FmcGlobal.updKeysArmed ? "_ARMED" : "__ARM>";
	}
///////////////////////////////////////////////////////////////////////////////
	void gpsAndRadioLine(int[] lineArray, FmcGlobal.Pos fmcPos) {
		// Shared by the GPS row and the radio row, which differ only in the caller's guard and
		// target line; both show the same preDeltaLat/preDeltaLon point. With showBrgDist set it
		// gives the course and great-circle distance in NM from fmcPos to that point; otherwise it
		// gives the point's own coordinates. updKeysArmed is passed on in both forms.
		if (FmcGlobal.showBrgDist)
			setDispLine(
				lineArray,
				Expression.cduBrgDist(
					Calc.courseTo(
						fmcPos.lat,
						fmcPos.lon,
						FmcGlobal.preDeltaLat,
						FmcGlobal.preDeltaLon
					),
					Calc.orthodromicDistNm(
						fmcPos.lat,
						fmcPos.lon,
						FmcGlobal.preDeltaLat,
						FmcGlobal.preDeltaLon
					),
					FmcGlobal.updKeysArmed
				)
			);
		else
			setDispLine(
				lineArray,
				Expression.cduLatLon(
					FmcGlobal.preDeltaLat,
					FmcGlobal.preDeltaLon,
					FmcGlobal.updKeysArmed
				)
			);
	}
///////////////////////////////////////////////////////////////////////////////
	String getAnp(String s, int anp, boolean good) {
		// Formats an ANP held in hundredths of a NM after the prefix s. When good is false,
		// underscores replace the value so the row keeps its width. Every branch below yields four
		// characters for values up to 9999.
		StringBuilder sa = new StringBuilder(s);
		if (!good) {
			sa.append("_____________");
			return sa.toString();
		}
		sa.append("ACTUAL_");
		// Under 10, two zeros are padded in front: 5 gives 0.05.
		if (anp < 10) {
			sa.append("0.0").append(anp);
		} else if (anp < 100) {
			// From 10 to 99 there is one leading zero: 42 gives 0.42.
			sa.append("0.").append(anp);
		} else if (anp < 1000) {
			// From 100 to 999 two decimals are kept: 250 gives 2, '.', 5, 0, which is 2.50.
			sa.append(anp / 100).append('.').append((anp % 100) / 10)
				.append(anp % 10);
		} else {
			// From 1000 up the last digit is dropped, so 1234 gives 12.3.
			sa.append(anp / 100).append('.').append((anp % 100) / 10);
		}
		sa.append("NM");
		return sa.toString();
	}
///////////////////////////////////////////////////////////////////////////////
	void processText1sCp() {
		// Row 1 small text names the source of the position update. No good IRU overrides every
		// other case. Otherwise posUpdSource picks the label: 0 names the IRS feeding the left
		// side, 3 a GPS, 5 or 6 LOC-RADIO, 4 LOC, and any other value RADIO.
		if (FmcGlobal.goodIrusAmount == 0)
			setDispLine(CduHub.DSP_L1S, "_FMC______________UPDATE");
		else if (FmcGlobal.posUpdSource == 0) {
			if (FmcGlobal.splitIrsOperation) {
				// A goodIruIdxPosL of 0 shows L, 2 shows C, and any other value shows R.
				if (FmcGlobal.goodIruIdxPosL == 0)
					setDispLine(CduHub.DSP_L1S, "_FMC_(IRS_L)______UPDATE");
				else if (FmcGlobal.goodIruIdxPosL == 2)
					setDispLine(CduHub.DSP_L1S, "_FMC_(IRS_C)______UPDATE");
				else
					setDispLine(CduHub.DSP_L1S, "_FMC_(IRS_R)______UPDATE");
			} else
				setDispLine(CduHub.DSP_L1S, "_FMC_(IRS_3)______UPDATE");
		} else if (FmcGlobal.posUpdSource == 3) {
			// The left GPS is named only when its init timer has reached 0 and eaL is powered;
			// otherwise the label falls back to the right GPS.
			if ((Gps.suL.initTimer == 0) && FmcGlobal.eaL.isPowered)
				setDispLine(CduHub.DSP_L1S, "_FMC_(GPS_L)______UPDATE");
			else
				setDispLine(CduHub.DSP_L1S, "_FMC_(GPS_R)______UPDATE");
		} else if ((FmcGlobal.posUpdSource == 6)
				|| (FmcGlobal.posUpdSource == 5))
			setDispLine(CduHub.DSP_L1S, "_FMC_(LOC-RADIO)__UPDATE");
		else if (FmcGlobal.posUpdSource == 4)
			setDispLine(CduHub.DSP_L1S, "_FMC_(LOC)________UPDATE");
		else
			setDispLine(CduHub.DSP_L1S, "_FMC_(RADIO)______UPDATE");
	}
///////////////////////////////////////////////////////////////////////////////
	void processText1sFo() {
		// Right-side mirror of processText1sCp. The IRS label tests goodIruIdxPosR against 1 and
		// 2, with L as the fallback. The GPS test uses suR and eaR, with the left GPS as the
		// fallback.
		if (FmcGlobal.goodIrusAmount == 0)
			setDispLine(CduHub.DSP_L1S, "_FMC______________UPDATE");
		else if (FmcGlobal.posUpdSource == 0) {
			if (FmcGlobal.splitIrsOperation) {
				if (FmcGlobal.goodIruIdxPosR == 1)
					setDispLine(CduHub.DSP_L1S, "_FMC_(IRS_R)______UPDATE");
				else if (FmcGlobal.goodIruIdxPosR == 2)
					setDispLine(CduHub.DSP_L1S, "_FMC_(IRS_C)______UPDATE");
				else
					setDispLine(CduHub.DSP_L1S, "_FMC_(IRS_L)______UPDATE");
			} else
				setDispLine(CduHub.DSP_L1S, "_FMC_(IRS_3)______UPDATE");
		} else if (FmcGlobal.posUpdSource == 3) {
			if ((Gps.suR.initTimer == 0) && FmcGlobal.eaR.isPowered)
				setDispLine(CduHub.DSP_L1S, "_FMC_(GPS_R)______UPDATE");
			else
				setDispLine(CduHub.DSP_L1S, "_FMC_(GPS_L)______UPDATE");
		} else if ((FmcGlobal.posUpdSource == 6)
				|| (FmcGlobal.posUpdSource == 5))
			setDispLine(CduHub.DSP_L1S, "_FMC_(LOC-RADIO)__UPDATE");
		else if (FmcGlobal.posUpdSource == 4)
			setDispLine(CduHub.DSP_L1S, "_FMC_(LOC)________UPDATE");
		else
			setDispLine(CduHub.DSP_L1S, "_FMC_(RADIO)______UPDATE");
	}
///////////////////////////////////////////////////////////////////////////////
	void processText1BCp() {
		// The FMC position and arm suffix appear only once an IRU is good and
		// situInitStabilizeTimer has reached 7000; left1Cp and right1 use the same gate. Until
		// then the row is underscores.
		if (    (FmcGlobal.goodIrusAmount != 0)
			 && (FmcGlobal.situInitStabilizeTimer
			 	 >= 7000)   ) {
			// eaL power selects posL; when eaL is off, the right-side position is shown instead.
			if (FmcGlobal.eaL.isPowered)
				setDispLine(CduHub.DSP_L1B, Expression.cduLatLon(FmcGlobal.posL.lat,
											   FmcGlobal.posL.lon) + getArmStr());
			else
				setDispLine(CduHub.DSP_L1B, Expression.cduLatLon(FmcGlobal.posR.lat,
											   FmcGlobal.posR.lon) + getArmStr());
		} else
			setDispLine(CduHub.DSP_L1B, "________________________");
	}
///////////////////////////////////////////////////////////////////////////////
	void processText1BFo() {
		// Right-side mirror: posR is shown when eaR is powered, otherwise posL.
		if (    (FmcGlobal.goodIrusAmount != 0)
		     && (FmcGlobal.situInitStabilizeTimer
		         >= 7000)   ) {
			if (FmcGlobal.eaR.isPowered)
				setDispLine(CduHub.DSP_L1B, Expression.cduLatLon(FmcGlobal.posR.lat,
					   						   FmcGlobal.posR.lon) + getArmStr());
			else
				setDispLine(CduHub.DSP_L1B, Expression.cduLatLon(FmcGlobal.posL.lat,
						   					   FmcGlobal.posL.lon) + getArmStr());
		} else
			setDispLine(CduHub.DSP_L1B, "________________________");
	}
///////////////////////////////////////////////////////////////////////////////
	void processText2sCp() {
		// Labels row 2 with the IRS in use and its ANP. good is passed as true because the
		// zero-IRU case is handled first. The label comes from goodIruIdxPosL, while every branch
		// uses posL.irsAnp as the value.
		if (FmcGlobal.goodIrusAmount == 0)
			setDispLine(CduHub.DSP_L2S, "_IRS(0)_________________");
		else
			if (FmcGlobal.splitIrsOperation)
				if (FmcGlobal.goodIruIdxPosL == 0)
					setDispLine(CduHub.DSP_L2S,
						         getAnp("_IRS(L)____", FmcGlobal.posL.irsAnp, true));
				else
					if (FmcGlobal.goodIruIdxPosL == 2)
						setDispLine(CduHub.DSP_L2S,
							         getAnp("_IRS(C)____", FmcGlobal.posL.irsAnp, true));
					else
						setDispLine(CduHub.DSP_L2S,
							        getAnp("_IRS(R)____", FmcGlobal.posL.irsAnp, true));
			else
				setDispLine(CduHub.DSP_L2S,
							getAnp("_IRS(3)____", FmcGlobal.posL.irsAnp, true));
	}
///////////////////////////////////////////////////////////////////////////////
	void processText2BCp() {
		// Row 2 large text shows the IRS position, either as lat/lon or as bearing/distance from
		// posL.
		if (FmcGlobal.goodIrusAmount != 0) {
			if (FmcGlobal.splitIrsOperation) {
			    // In split operation iru[0] is preferred, then iru[2]; iru[1] is used when neither
			    // is good. left2Cp makes the same choice, so the key copies the point this row
			    // shows.
			    int idx = 1;
				if (InertialReference.iru[0].good)
					idx = 0;
				else if (InertialReference.iru[2].good)
					idx = 2;
				if (FmcGlobal.showBrgDist)
					setDispLine(CduHub.DSP_L2B,
						Expression.cduBrgDist(
							Calc.courseTo(
								FmcGlobal.posL.lat,
								FmcGlobal.posL.lon,
								InertialReference.iru[idx].lat,
								InertialReference.iru[idx].lon
							),
							Calc.orthodromicDistNm(
								FmcGlobal.posL.lat,
								FmcGlobal.posL.lon,
								InertialReference.iru[idx].lat,
								InertialReference.iru[idx].lon
							),
							FmcGlobal.updKeysArmed
						)
					);
				else
					setDispLine(CduHub.DSP_L2B,
						Expression.cduLatLon(
							InertialReference.iru[idx].lat,
							InertialReference.iru[idx].lon,
							FmcGlobal.updKeysArmed
						)
					);
			}  else {
				// Without split operation the row shows mixedLat/mixedLon instead of a single IRU.
				if (FmcGlobal.showBrgDist)
					setDispLine(CduHub.DSP_L2B,
						Expression.cduBrgDist(
							Calc.courseTo(
								FmcGlobal.posL.lat,
								FmcGlobal.posL.lon,
								FmcGlobal.mixedLat,
								FmcGlobal.mixedLon
							),
							Calc.orthodromicDistNm(
								FmcGlobal.posL.lat,
								FmcGlobal.posL.lon,
								FmcGlobal.mixedLat,
								FmcGlobal.mixedLon
							),
							FmcGlobal.updKeysArmed
						)
					);
				else
					setDispLine(CduHub.DSP_L2B,
						Expression.cduLatLon(
							FmcGlobal.mixedLat,
							FmcGlobal.mixedLon,
							FmcGlobal.updKeysArmed
						)
					);
			}
		} else
			setDispLine(CduHub.DSP_L2B, "________________________");
	}
///////////////////////////////////////////////////////////////////////////////
	void processText2sFo() {
		// Right-side label: goodIruIdxPosR of 1 gives R, 2 gives C and anything else gives L, with
		// posR.irsAnp as the value in every branch.
		if (FmcGlobal.goodIrusAmount == 0)
			setDispLine(CduHub.DSP_L2S, "_IRS(0)_________________");
		else
			if (FmcGlobal.splitIrsOperation)
				if (FmcGlobal.goodIruIdxPosR == 1)
					setDispLine(CduHub.DSP_L2S, getAnp("_IRS(R)____", FmcGlobal.posR.irsAnp, true));
				else
					if (FmcGlobal.goodIruIdxPosR == 2)
						setDispLine(CduHub.DSP_L2S, getAnp("_IRS(C)____", FmcGlobal.posR.irsAnp, true));
					else
						setDispLine(CduHub.DSP_L2S, getAnp("_IRS(L)____", FmcGlobal.posR.irsAnp, true));
			else
				setDispLine(CduHub.DSP_L2S, getAnp("_IRS(3)____", FmcGlobal.posR.irsAnp, true));
	}
///////////////////////////////////////////////////////////////////////////////
	void processText2BFo() {
		if (FmcGlobal.goodIrusAmount != 0) {
			if (FmcGlobal.splitIrsOperation) {
				// The right-side preference order is iru[1], then iru[2], then iru[0]; left2Fo
				// uses the same order.
				int idx = 0;
				if (InertialReference.iru[1].good)
					idx = 1;
				else if (InertialReference.iru[2].good)
					idx = 2;
				if (FmcGlobal.showBrgDist)
					setDispLine(CduHub.DSP_L2B,
						Expression.cduBrgDist(
							Calc.courseTo(
								FmcGlobal.posR.lat,
								FmcGlobal.posR.lon,
								InertialReference.iru[idx].lat,
								InertialReference.iru[idx].lon
							),
							Calc.orthodromicDistNm(
								FmcGlobal.posR.lat, FmcGlobal.posR.lon,
								InertialReference.iru[idx].lat,
								InertialReference.iru[idx].lon
							),
							FmcGlobal.updKeysArmed
						)
					);
				else
					setDispLine(CduHub.DSP_L2B,
						Expression.cduLatLon(
							InertialReference.iru[idx].lat,
							InertialReference.iru[idx].lon,
							FmcGlobal.updKeysArmed
						)
					);
			} else {
				// Here bearing and distance are measured from posR rather than posL.
				if (FmcGlobal.showBrgDist)
					setDispLine(CduHub.DSP_L2B,
						Expression.cduBrgDist(
							Calc.courseTo(
								FmcGlobal.posR.lat,
								FmcGlobal.posR.lon,
								FmcGlobal.mixedLat,
								FmcGlobal.mixedLon
							),
							Calc.orthodromicDistNm(
								FmcGlobal.posR.lat,
								FmcGlobal.posR.lon,
								FmcGlobal.mixedLat,
								FmcGlobal.mixedLon
							),
							FmcGlobal.updKeysArmed
						)
					);
				else
					setDispLine(CduHub.DSP_L2B,
						Expression.cduLatLon(
							FmcGlobal.mixedLat,
							FmcGlobal.mixedLon,
							FmcGlobal.updKeysArmed
						)
					);
			}
		} else
			setDispLine(CduHub.DSP_L2B, "________________________");
	}
///////////////////////////////////////////////////////////////////////////////
	void processText3sCp() {
		// While no GPS is available, underscores replace the GPS ANP, in step with row 3 large
		// text being blanked.
		setDispLine(CduHub.DSP_L3S, getAnp("_GPS_______", FmcGlobal.anpGps, Gps.anyGpsAvail));
	}
///////////////////////////////////////////////////////////////////////////////
	void processText3BCp() {
		// Bearing/distance is taken from posL, so the Cp and Fo rows can show different values for
		// the same point.
		if (Gps.anyGpsAvail)
			gpsAndRadioLine(CduHub.DSP_L3B, FmcGlobal.posL);
		else
			setDispLine(CduHub.DSP_L3B, "________________________");
	}
///////////////////////////////////////////////////////////////////////////////
	void processText3sFo() {
		// Same text as processText3sCp, because the GPS ANP and its availability flag are not kept
		// per side.
		setDispLine(CduHub.DSP_L3S, getAnp("_GPS_______", FmcGlobal.anpGps, Gps.anyGpsAvail));
	}
///////////////////////////////////////////////////////////////////////////////
	void processText3BFo() {
		// Right-side copy, measured from posR.
		if (Gps.anyGpsAvail)
			gpsAndRadioLine(CduHub.DSP_L3B, FmcGlobal.posR);
		else
			setDispLine(CduHub.DSP_L3B, "________________________");
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void processText4s() {
		// Shared by both sides. radioPosDispOn blanks this value, row 4 large text, and the effect
		// of left4 and right4 alike.
		setDispLine(CduHub.DSP_L4S, getAnp("_RADIO_____", FmcGlobal.anpRadio, FmcGlobal.radioPosDispOn));
	}
///////////////////////////////////////////////////////////////////////////////
	void processText4BCp() {
		// Reuses the GPS row formatter, so the radio row shows the same preDeltaLat/preDeltaLon
		// point as row 3.
		if (FmcGlobal.radioPosDispOn)
			gpsAndRadioLine(CduHub.DSP_L4B, FmcGlobal.posL);
		else
			setDispLine(CduHub.DSP_L4B, "________________________");

	}
///////////////////////////////////////////////////////////////////////////////
	void processText4BFo() {
		if (FmcGlobal.radioPosDispOn)
			gpsAndRadioLine(CduHub.DSP_L4B, FmcGlobal.posR);
		else
			setDispLine(CduHub.DSP_L4B, "________________________");
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void processText5s() {
		// While Pseu.inAirAltF23 is false, no station kind is named. Otherwise cduPosRefDispMode
		// picks the suffix, and a mode without a case falls back to the plain header.
		if (!Pseu.inAirAltF23)
			setDispLine(CduHub.DSP_L5S, "_RNP/ACTUAL_____________");
		else
			switch(FmcGlobal.cduPosRefDispMode) {
			// Modes 1 and 4 share the DME_DME text, but processText5B draws different station
			// names for them.
			case 1:
			case 4:
				setDispLine(CduHub.DSP_L5S, "_RNP/ACTUAL______DME_DME");
				break;
			case 2:
				setDispLine(CduHub.DSP_L5S, "_RNP/ACTUAL______VOR_DME");
				break;
			case 3:
				setDispLine(CduHub.DSP_L5S, "_RNP/ACTUAL______NAV_STA");
				break;
			default:
				setDispLine(CduHub.DSP_L5S, "_RNP/ACTUAL_____________");
			break;
		}
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void processText5B() {
		// Builds row 5 in this order: RNP, a slash, ANP, a right-aligned eight-character station
		// field, then a tail string whose leading four characters follow the sign of
		// FmcGlobal.rnp.
		StringBuilder sb = new StringBuilder(48);
		int rn = FmcGlobal.rnp;
		String tailStr;
		boolean neg = false;
		// A negative rnp is formatted by its magnitude; its sign is kept only in neg, which picks
		// the tail's first four characters.
		if (rn < 0) {
			neg = true;
			rn = -rn;
		}
		// RNP is held in hundredths: 250 gives 2.50, while 1500 gives 15.0 because the third digit
		// is skipped from 1000 up.
		sb.append(rn / 100).append('.').append((rn % 100) / 10);
		if (Math.abs(rn) < 1000)
			sb.append(rn % 10);
		sb.append('/');
		// With no good IRU and no GPS in use, the ANP slot is filled with underscores.
		if ((FmcGlobal.goodIrusAmount == 0) && !FmcGlobal.gpsInUse) {
			sb.append("___________");
			if (neg)
				tailStr = "----";
			else
				tailStr = "++++";
		} else {
			// ANP is written with two decimals for any value: 85 gives 0.85 and 1234 gives 12.34.
			// The second number is one character longer, which the branch below accounts for.
			int an = FmcGlobal.getDisplayAnp();
			sb.append(an / 100).append('.').append((an % 100) / 10)
				.append(an % 10);
			sb.append("NM____");
			if (neg)
				tailStr = "----";
			else
				tailStr = "++++";
			// Below 1000 an extra underscore lets the four-character number take the same room as
			// a five-character one. The tail string is also chosen by this case.
			if (an < 1000) {
				sb.append('_');
				tailStr += "+++++--+";
			} else
				tailStr += "++++++--+";
		}
		// The station field is eight characters wide. Names are right-aligned by prefixing
		// underscores, and a longer name is appended untrimmed with no padding.
		if (!Pseu.inAirAltF23)
			sb.append("________").append(tailStr);
		else 
			if (FmcGlobal.cduPosRefDispMode == 2) {
				// A VOR name is shown only when posRefVor.encoded is set. With a three-character
				// name the loop runs for i = 8 down to 4, adding 5 underscores.
				if (FmcGlobal.posRefVor.encoded) {
					int len = FmcGlobal.posRefVor.cduPosRefIcao.length();
					int i = 8;
					while (i-- > len)
						sb.append('_');
					sb.append(FmcGlobal.posRefVor.cduPosRefIcao)
					  .append(tailStr);
				} else
					sb.append("________").append(tailStr);
			} else {
				if (FmcGlobal.cduPosRefDispMode == 3) {
					// Mode 3 shows the ILS name alone or, when a VOR is encoded, the ILS name, an
					// underscore and the VOR name; the +1 counts that separator in the width.
					int len = FmcGlobal.posRefIls.cduPosRefIcao.length();
					if (FmcGlobal.posRefVor.encoded) {
						len += FmcGlobal.posRefVor.cduPosRefIcao.length() + 1;
						int i = 8;
						while (i-- > len)
							sb.append('_');
						sb.append(FmcGlobal.posRefIls.cduPosRefIcao)
						  .append('_')
						  .append(FmcGlobal.posRefVor.cduPosRefIcao)
						  .append(tailStr);
					} else {
						int i = 8;
						while (i-- > len)
							sb.append('_');
						sb.append(FmcGlobal.posRefIls.cduPosRefIcao)
						  .append(tailStr);
					}
				} else {
					if (FmcGlobal.cduPosRefDispMode == 4) {
						// Mode 4 pairs the ILS name with atsiL, again counting one separator.
						int len = FmcGlobal.posRefIls.cduPosRefIcao.length() + FmcGlobal.atsiL.length() + 1;
						int i = 8;
						while (i-- > len)
							sb.append('_');
						sb.append(FmcGlobal.posRefIls.cduPosRefIcao)
						  .append('_')
						  .append(FmcGlobal.atsiL)
						  .append(tailStr);
					} else if (FmcGlobal.cduPosRefDispMode == 1) {
						// Mode 1 shows atsiL and a second name. With two three-character names,
						// len is 3 + 1 + 3 = 7, giving one leading underscore.
						String s = FmcGlobal.atsiR;
						if (s.equals(FmcGlobal.atsiL))// avoid showing the same station twice
							s = FmcGlobal.secondScannedDmeStr;
						int len = FmcGlobal.atsiL.length() + 1 + s.length();
						int i = 8;
						while (i-- > len)
							sb.append('_');
						sb.append(FmcGlobal.atsiL)
						  .append('_')
						  .append(s)
						  .append(tailStr);
					} else
						sb.append("________").append(tailStr);
				}
			}
		setDispLine(CduHub.DSP_L5B, sb.toString());
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void processText6B() {
		// The key label names the display form that is not currently shown, because showBrgDist
		// switches rows 2 to 4 between the two forms.
		if (!FmcGlobal.showBrgDist)
			setDispLine(CduHub.DSP_L6B, "<INDEX_________BRG/DIST>");
		else
			setDispLine(CduHub.DSP_L6B, "<INDEX__________LAT/LON>");
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void processAll() {
		// The title is written first, then the small and large text of rows 1 to 6 in order. Row 6
		// small text is a fixed string.
		if (Network.notClient()) {
			setDispLine(CduHub.DSP_TIT, "______POS_REF_______2/4_+++++++++++++++-");
			processText1s();
			processText1B();
			processText2s();
			processText2B();
			processText3s();
			processText3B();
			processText4s();
			processText4B();
			processText5s();
			processText5B();
			setDispLine(CduHub.DSP_L6S, "------------------------");
			processText6B();
		}
	}
///////////////////////////////////////////////////////////////////////////////
	void processAllBothCdus() {
		// Each of the two page slots is refreshed only when some CDU shows it, so a change to
		// shared state such as updKeysArmed appears on both sides.
		if (CduHub.anyCduHas(CduHub.pgPosRefNg24L))
			CduHub.pg[CduHub.pgPosRefNg24L].processAll();
		if (CduHub.anyCduHas(CduHub.pgPosRefNg24R))
			CduHub.pg[CduHub.pgPosRefNg24R].processAll();
	}
///////////////////////////////////////////////////////////////////////////////
	void left1Cp(ControlDisplayUnit cdu) {
		// Copies the FMC position into the scratchpad only when the scratchpad reads empty and the
		// same IRU and situInitStabilizeTimer gate as row 1 holds. cduLatLon15 gives the entry
		// format.
		if (    (Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).isEmpty())
				&& (FmcGlobal.goodIrusAmount != 0)
				&& (FmcGlobal.situInitStabilizeTimer
					>= 7000)   )
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.navCp().lat,
												FmcGlobal.navCp().lon));
	}
///////////////////////////////////////////////////////////////////////////////
	void left1Fo(ControlDisplayUnit cdu) {
		// Right-side mirror of left1Cp, reading navFo().
		if (    (Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).isEmpty())
			 && (FmcGlobal.goodIrusAmount != 0)
			 && (FmcGlobal.situInitStabilizeTimer
			 	 >= 7000)    )
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.navFo().lat,
												FmcGlobal.navFo().lon));
	}
///////////////////////////////////////////////////////////////////////////////
	void left2Cp(ControlDisplayUnit cdu) {
		// Unlike left1, there is no timer gate here, matching row 2, which is drawn whenever an
		// IRU is good.
		if (    (Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).isEmpty())
			 && (FmcGlobal.goodIrusAmount != 0)   ) {
			if (FmcGlobal.splitIrsOperation) {
				int idx = 1;
				if (InertialReference.iru[0].good)
					idx = 0;
				else if (InertialReference.iru[2].good)
					idx = 2;
				cdu.fmcMsgBox.scrPadNew(
					Expression.cduLatLon15(
						InertialReference.iru[idx].lat,
						InertialReference.iru[idx].lon
					)
				);
			} else
				cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.mixedLat,
													FmcGlobal.mixedLon));
		}
	}
///////////////////////////////////////////////////////////////////////////////
	void left2Fo(ControlDisplayUnit cdu) {
		// Uses the right-side IRU preference, so the copied point matches row 2 on this side.
		if (    (Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).isEmpty())
			 && (FmcGlobal.goodIrusAmount != 0) ) {
			if (FmcGlobal.splitIrsOperation) {
				int idx = 0;
				if (InertialReference.iru[1].good)
					idx = 1;
				else if (InertialReference.iru[2].good)
					idx = 2;
				cdu.fmcMsgBox.scrPadNew(
					Expression.cduLatLon15(
						InertialReference.iru[idx].lat,
						InertialReference.iru[idx].lon
					)
				);
			} else
				cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.mixedLat,
													FmcGlobal.mixedLon));
		}
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void left3(ControlDisplayUnit cdu) {
		// Copies the row 3 point in lat/lon form even while the row shows bearing/distance.
		if (    (Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).isEmpty())
			 && (Gps.anyGpsAvail)    )
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.preDeltaLat,
												FmcGlobal.preDeltaLon));
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void left4(ControlDisplayUnit cdu) {
		// Same point as left3; only the guard differs.
		if (    (Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).isEmpty())
			 && FmcGlobal.radioPosDispOn    )
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.preDeltaLat,
												FmcGlobal.preDeltaLon));
	}
///////////////////////////////////////////////////////////////////////////////
	class ThreadL5 extends Thread	{
		/**
		 * The CDU whose scratchpad is read and whose message box receives every result.
		 */
		ControlDisplayUnit cdu;
		ThreadL5(ControlDisplayUnit c) {
			this.cdu = c;
		}
		@Override public void run() {
			// Reads the trimmed scratchpad text and a copy of the position-init record. Changes
			// are made on the copy and written back through transfer with 'w'.
			StringBuilder scrpad = new StringBuilder(
				CduHub.getTrimmed(
					Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)
				).toString());
			StringBuilder sb = new StringBuilder(
				Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0).toString());
			try {
				int sep1, sep2;
				// locate the RNP field between the second and third ';'
				sep1 = sb.indexOf(";");
				// The record is expected to hold at least three ';'. After these steps sep2 is the
				// first index of the field and sep1 is the index of its closing ';'.
				sep1++;
				sep2 = sb.indexOf(";", sep1);
				sep2++;
				sep1 = sb.indexOf(";", sep2);
				if (!FmcValidEntry.emptyScratchpad(scrpad)) {
					// With delete armed, a field that starts with '-' is refused; any other field
					// is reset to Routes.actLegRnpStr. The record is written back in both cases.
					if (cdu.isDeleteArmed()) {
						if (sb.charAt(sep2) == '-')
							cdu.fmcMsgBox.addInvalidDeleteMsg();
						else {
							sb.replace(sep2, sep1, Routes.actLegRnpStr);
							cdu.fmcMsgBox.removeDeleteMsg();
						}
						Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
					} else if (!cdu.ltMsg) {
						// More than four characters is refused before parsing, so 99.9 can pass
						// but 99.99 cannot.
						if (scrpad.length() > 4)
							cdu.fmcMsgBox.addInvalidEntryMsg();
						else {
							// The entry is read as NM and stored in hundredths: 2.5 becomes 250
							// and .3 becomes 30. .005 becomes 0 through intValue truncation and
							// fails the range check. Non-numeric text throws and is caught below.
							int i = new java.math.BigDecimal(scrpad.toString()).movePointRight(2).intValue();
							if ((i < 1) || (i > 9999))
								cdu.fmcMsgBox.addInvalidEntryMsg();
							else {
								sb.replace(sep2, sep1, Integer.toString(i));
								Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
								cdu.fmcMsgBox.scrPadBlank();
								// A value above Routes.actRnp or below the displayed ANP is still
								// stored; the message is added only after a one-second pause.
								if ((i > Routes.actRnp) || (i < FmcGlobal.getDisplayAnp())) {
									try {
										sleep(1000);//wait before Lo-message
									} catch (InterruptedException e) {}
									FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loVerifyRnpEntry);
								}
							}
						}
					}
				}
			} catch (Exception e) {//e.g. out of bounds
				// Any exception from indexing or parsing, for example a non-numeric entry, ends in
				// the invalid entry message.
				cdu.fmcMsgBox.addInvalidEntryMsg();
		    }
		}
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void left5(ControlDisplayUnit cdu) {
		// ThreadL5 serves only as the Runnable of a new minimum-priority thread. The handler can
		// sleep for a second, so it runs apart from the caller of left5.
		Thread t = new Thread(new ThreadL5(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void left6(ControlDisplayUnit cdu) {
		// Leaves this page for the page in slot pgInitRef, passing 300 on unchanged.
		cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 300);
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void right1(ControlDisplayUnit cdu) {
		// Arming needs a good IRU and the same situInitStabilizeTimer gate as row 1. Both pages
		// are then redrawn so each shows the armed suffix.
		if ((FmcGlobal.goodIrusAmount > 0)
			&& (FmcGlobal.situInitStabilizeTimer
				>= 7000)   ) {
			FmcGlobal.updKeysArmed = true;
			processAllBothCdus();
		}
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void right2(ControlDisplayUnit cdu) {
		// Acts only while armed. It disarms, redraws, and writes 0 to the bias-mode slot. Unless
		// the record already ends in 'P', it sets that last character and copies the larger IRS
		// ANP of the two sides into both positions and qiAnp; for example, posR 80 and posL 120
		// give 120. The record must not be empty.
		if (    FmcGlobal.updKeysArmed && (FmcGlobal.goodIrusAmount > 0)
			 && (FmcGlobal.situInitStabilizeTimer
				 >= 7000)    ) {
			FmcGlobal.updKeysArmed = false;
			processAllBothCdus();
			Glob.qi[Glob.qiFmcPosBiasMode].transfer(0, 'w', 1);
			StringBuilder sb = new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0).toString());
			if (sb.charAt(sb.length()-1) != 'P') {
				sb.replace(sb.length()-1, sb.length(), "P");
				Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
				int anp = FmcGlobal.posR.irsAnp;
				if (anp < FmcGlobal.posL.irsAnp)
					anp = FmcGlobal.posL.irsAnp;
				FmcGlobal.posL.anp = anp;
				FmcGlobal.posR.anp = anp;
				Glob.qi[Glob.qiAnp].transfer(anp, 'w', 1);
			}
		}
	}
///////////////////////////////////////////////////////////////////////////////
	void now3or4() {
		// Common step of right3 and right4. It acts only while armed and past the timer gate, then
		// disarms, redraws, writes 1 to the bias-mode slot, and sets the record's last character
		// to '-' if it is not already '-'.
		if (	FmcGlobal.updKeysArmed
				&&  (FmcGlobal.situInitStabilizeTimer
						>= 7000) ) {
			FmcGlobal.updKeysArmed = false;
			processAllBothCdus();
			Glob.qi[Glob.qiFmcPosBiasMode].transfer(1, 'w', 1);
			StringBuilder sb = new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0).toString());
			if (sb.charAt(sb.length()-1) != '-') {
				sb.replace(sb.length()-1, sb.length(), "-");
				Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
			}
		}
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void right3(ControlDisplayUnit cdu) {
		// The GPS ANP becomes the ANP of both sides and is published through qiAnp.
		if (Gps.anyGpsAvail) {
			now3or4();
			FmcGlobal.posL.anp = FmcGlobal.anpGps;
			FmcGlobal.posR.anp = FmcGlobal.anpGps;
			Glob.qi[Glob.qiAnp].transfer(FmcGlobal.anpGps, 'w', 1);
		}
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void right4(ControlDisplayUnit cdu) {
		// Radio counterpart of right3, gated by radioPosDispOn and using anpRadio.
		if (FmcGlobal.radioPosDispOn) {
			now3or4();
			FmcGlobal.posL.anp = FmcGlobal.anpRadio;
			FmcGlobal.posR.anp = FmcGlobal.anpRadio;
			Glob.qi[Glob.qiAnp].transfer(FmcGlobal.anpRadio, 'w', 1);
		}
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	void right6(ControlDisplayUnit cdu) {
		// Toggles the second-to-last record character: 'b' becomes 'B', and any other character,
		// 'B' included, becomes 'b'. The record needs at least two characters.
		StringBuilder sb = new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0).toString());
		if (sb.charAt(sb.length()-2) == 'b')
			sb.replace(sb.length()-2, sb.length()-1, "B");
		else
			sb.replace(sb.length()-2, sb.length()-1, "b");
		Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
	}
}
