/**
 *	The CDU FMC POS REF 2/3 page.
 */
class CduPgPosRef23 extends CduHub.Page
{
	/**
	 * Holds no state of its own: every line is rebuilt from FmcGlobal, InertialReference, Gps,
	 * Pseu and Aerodynamics each time the page is processed, so the page always shows the current
	 * values of those globals.
	 */
	CduPgPosRef23 (int pageSlot, int prevPage)
	{
		super (pageSlot, prevPage);
	} /* constructor */


	/**
	 * Builds the L1 header for the captain side, naming the source of the FMC position. The checks
	 * run in a fixed order: no good IRU first, then a radio or GPS update source (only while
	 * purgePhase is '-'), then split IRS, then mixed. posUpdSource 0 skips the update branch, and
	 * any nonzero value not tested below, such as 1 or 2, gets the RADIO label.
	 */
	void processText1sCp()
	{
		if (FmcGlobal.goodIrusAmount == 0) {
			setDispLine (CduHub.DSP_L1S, "_FMC_POS______________GS");
		}
		else if ((FmcGlobal.purgePhase == '-') && (FmcGlobal.posUpdSource != 0)) {
			if (FmcGlobal.posUpdSource == 3) { // GPS
				// The left GPS is named only once its init timer has run down to 0 and eaL is
				// powered; otherwise the label names the right GPS without checking that unit's
				// own state.
				if ((Gps.suL.initTimer == 0) && (FmcGlobal.eaL.isPowered)) {
					setDispLine (CduHub.DSP_L1S, "_FMC_POS_(GPS_L)______GS");
				}
				else { // right GPS
					setDispLine (CduHub.DSP_L1S, "_FMC_POS_(GPS_R)______GS");
				}
			}
			else if (FmcGlobal.posUpdSource == 7) { // LOC/GPS
				// Unlike the plain GPS case, LOC/GPS looks only at the left init timer and not at
				// eaL power.
				if (Gps.suL.initTimer == 0) {
					setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC_GPS_L)__GS");
				}
				else { // right GPS
					setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC_GPS_R)__GS");
				}
			}
			else if (FmcGlobal.posUpdSource == 6) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC_DD)_____GS");
			}
			else if (FmcGlobal.posUpdSource == 5) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC_VD)_____GS");
			}
			else if (FmcGlobal.posUpdSource == 4) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC)________GS");
			}
			else { // radio update
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(RADIO)______GS");
			}
		}
		else if (FmcGlobal.splitIrsOperation) {
			// Index 0 gives IRS_L and 2 gives IRS_C; any other value, including an unexpected one,
			// is shown as IRS_R.
			if (FmcGlobal.goodIruIdxPosL == 0) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(IRS_L)______GS");
			}
			else if (FmcGlobal.goodIruIdxPosL == 2) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(IRS_C)______GS");
			}
			else { // Right IRS
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(IRS_R)______GS");
			}
		}
		else { // mixed IRS operation
			setDispLine (CduHub.DSP_L1S, "_FMC_POS_(IRS_3)______GS");
		}
	} /* processText1sCp */


	/**
	 * Mirror of processText1sCp for the first officer. It prefers the right GPS (suR, eaR) and
	 * reads goodIruIdxPosR, where 1 gives IRS_R, 2 gives IRS_C and anything else IRS_L.
	 */
	void processText1sFo()
	{
		if (FmcGlobal.goodIrusAmount == 0) {
			setDispLine (CduHub.DSP_L1S, "_FMC_POS______________GS");
		}
		else if ((FmcGlobal.purgePhase == '-') && (FmcGlobal.posUpdSource != 0)) {
			if (FmcGlobal.posUpdSource == 3) { // GPS
				if ((Gps.suR.initTimer == 0) && (FmcGlobal.eaR.isPowered)) {
					setDispLine (CduHub.DSP_L1S, "_FMC_POS_(GPS_R)______GS");
				}
				else { // left GPS
					setDispLine (CduHub.DSP_L1S, "_FMC_POS_(GPS_L)______GS");
				}
			}
			else if (FmcGlobal.posUpdSource == 7) { // LOC/GPS
				if (Gps.suR.initTimer == 0) {
					setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC_GPS_R)__GS");
				}
				else { // left GPS
					setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC_GPS_L)__GS");
				}
			}
			else if (FmcGlobal.posUpdSource == 6) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC_DD)_____GS");
			}
			else if (FmcGlobal.posUpdSource == 5) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC_VD)_____GS");
			}
			else if (FmcGlobal.posUpdSource == 4) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(LOC)________GS");
			}
			else { // radio update
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(RADIO)______GS");
			}
		}
		else if (FmcGlobal.splitIrsOperation) {
			if (FmcGlobal.goodIruIdxPosR == 1) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(IRS_R)______GS");
			}
			else if (FmcGlobal.goodIruIdxPosR == 2) {
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(IRS_C)______GS");
			}
			else { // Left IRS
				setDispLine (CduHub.DSP_L1S, "_FMC_POS_(IRS_L)______GS");
			}
		}
		else { // mixed IRS operation
			setDispLine (CduHub.DSP_L1S, "_FMC_POS_(IRS_3)______GS");
		}
	} /* processText1sFo */


	/**
	 * Fills the L1 data line with latitude, longitude and ground speed. With no good IRU and no
	 * GPS it shows a fixed blank pattern. While purgePhase is anything but '-', it shows the IRS
	 * position instead of the FMC position. Otherwise it shows posL, falling back to posR when eaL
	 * is unpowered, always with Aerodynamics.gsReal.
	 */
	void processText1BCp()
	{
		if ((FmcGlobal.goodIrusAmount == 0) && (!FmcGlobal.gpsInUse)) {
			setDispLine (CduHub.DSP_L1B, "_____________________0KT++++++++++++++++++++++-");
		}
		else if (FmcGlobal.purgePhase != '-') {
			if (FmcGlobal.splitIrsOperation) {
				// Picks the IRU from the good flags, independently of goodIruIdxPosL: left first,
				// then centre, and right only as the default. For example, iru[0] bad and iru[2]
				// good gives idx 2; all three bad still gives idx 1. The chosen unit's own
				// computedGs is shown, not gsReal.
				int idx = 1; // default displayed Irs =Right
				if (InertialReference.iru[0].good) idx = 0;
				else if (InertialReference.iru[2].good) idx = 2;
				setDispLine (CduHub.DSP_L1B, Expression.cduLatLonGs(InertialReference.iru[idx].lat,
				                                                    InertialReference.iru[idx].lon,
				                                                    InertialReference.iru[idx].computedGs));
			}
			else { // mixed IRS operation
				setDispLine (CduHub.DSP_L1B, Expression.cduLatLonGs(FmcGlobal.mixedLat,
				                                                    FmcGlobal.mixedLon,
				                                                    Aerodynamics.gsReal));
			}
		}
		else { // displayed position is real position or updated from radio NAV
			if (FmcGlobal.eaL.isPowered) {
				setDispLine (CduHub.DSP_L1B, Expression.cduLatLonGs(FmcGlobal.posL.lat,
				                                                    FmcGlobal.posL.lon,
				                                                    Aerodynamics.gsReal));
			}
			else {
				setDispLine (CduHub.DSP_L1B, Expression.cduLatLonGs(FmcGlobal.posR.lat,
				                                                    FmcGlobal.posR.lon,
				                                                    Aerodynamics.gsReal));
			}
		}
	} /* processText1BCp */


	/**
	 * Mirror of processText1BCp for the first officer. The IRU order here is right (1), then
	 * centre (2), with left (0) as the default, and posR is preferred when eaR is powered.
	 */
	void processText1BFo()
	{
		if ((FmcGlobal.goodIrusAmount == 0) && (!FmcGlobal.gpsInUse)) {
			setDispLine (CduHub.DSP_L1B, "_____________________0KT++++++++++++++++++++++-");
		}
		else if (FmcGlobal.purgePhase != '-') {
			if (FmcGlobal.splitIrsOperation) {
				int idx = 0; // default displayed Irs =Left
				if (InertialReference.iru[1].good) idx = 1;
				else if (InertialReference.iru[2].good) idx = 2;
				setDispLine (CduHub.DSP_L1B, Expression.cduLatLonGs(InertialReference.iru[idx].lat,
				                                                    InertialReference.iru[idx].lon,
				                                                    InertialReference.iru[idx].computedGs));
			}
			else { // mixed IRS operation
				setDispLine (CduHub.DSP_L1B, Expression.cduLatLonGs(FmcGlobal.mixedLat,
				                                                    FmcGlobal.mixedLon,
				                                                    Aerodynamics.gsReal));
			}
		}
		else { // displayed position is real position or updated from radio NAV
			if (FmcGlobal.eaR.isPowered) {
				setDispLine (CduHub.DSP_L1B, Expression.cduLatLonGs(FmcGlobal.posR.lat,
				                                                    FmcGlobal.posR.lon,
				                                                    Aerodynamics.gsReal));
			}
			else {
				setDispLine (CduHub.DSP_L1B, Expression.cduLatLonGs(FmcGlobal.posL.lat,
				                                                    FmcGlobal.posL.lon,
				                                                    Aerodynamics.gsReal));
			}
		}
	} /* processText1BFo */


	/**
	 * L2 header naming which IRS position is shown below it. It uses goodIruIdxPosL with the same
	 * 0/2/other mapping as the split branch of processText1sCp, and IRS(0) when no IRU is good.
	 */
	void processText2sCp()
	{
		if (FmcGlobal.goodIrusAmount == 0) {
			setDispLine (CduHub.DSP_L2S, "_IRS(0)_________________");
		}
		else if (FmcGlobal.splitIrsOperation) {
			if (FmcGlobal.goodIruIdxPosL == 0) {
				setDispLine (CduHub.DSP_L2S, "_IRS(L)_________________");
			}
			else if (FmcGlobal.goodIruIdxPosL == 2) {
				setDispLine (CduHub.DSP_L2S, "_IRS(C)_________________");
			}
			else { // Right IRS
				setDispLine (CduHub.DSP_L2S, "_IRS(R)_________________");
			}
		}
		else { // mixed IRS operation
			setDispLine (CduHub.DSP_L2S, "_IRS(3)_________________");
		}
	} /* processText2sCp */


	/**
	 * Fills the L2 data line with the IRS position (a single IRU in split operation, the mixed
	 * position otherwise). It is shown either as lat/lon or, when showBrgDist is set, as bearing
	 * and distance from the captain FMC position posL.
	 */
	void processText2BCp()
	{
		if (FmcGlobal.goodIrusAmount == 0) {
			setDispLine (CduHub.DSP_L2B, "________________________");
		}
		else if (FmcGlobal.splitIrsOperation) {
			int idx = 1; // default displayed Irs =Right
			if (InertialReference.iru[0].good) idx = 0;
			else if (InertialReference.iru[2].good) idx = 2;
			// While purgePhase is not '-', bearing and distance are forced to 0.0 and only the
			// ground speed is live.
			if (FmcGlobal.showBrgDist) {
				if (FmcGlobal.purgePhase != '-') {
					setDispLine (CduHub.DSP_L2B, Expression.cduBrgDistGs(0.0,
					                                                     0.0,
					                                                     InertialReference.iru[idx].computedGs));
				}
				else { // CP position is used
					// Bearing runs from posL to the IRU position, and the distance is the
					// great-circle distance in nautical miles between them. If the two positions
					// coincide, the distance is 0.
					setDispLine (CduHub.DSP_L2B, Expression.cduBrgDistGs(Calc.courseTo(FmcGlobal.posL.lat,
					                                                                   FmcGlobal.posL.lon,
					                                                                   InertialReference.iru[idx].lat,
					                                                                   InertialReference.iru[idx].lon),
					                                                     Calc.orthodromicDistNm(FmcGlobal.posL.lat,
					                                                                            FmcGlobal.posL.lon,
					                                                                            InertialReference.iru[idx].lat,
					                                                                            InertialReference.iru[idx].lon),
					                                                     InertialReference.iru[idx].computedGs));
				}
			}
			else { // display LatLon
				setDispLine (CduHub.DSP_L2B, Expression.cduLatLonGs(InertialReference.iru[idx].lat,
				                                                    InertialReference.iru[idx].lon,
				                                                    InertialReference.iru[idx].computedGs));
			}
		}
		else { // mixed IRS operation
			// The mixed branch follows the same rules but measures to mixedLat/mixedLon and uses
			// gsReal instead of an IRU computedGs.
			if (FmcGlobal.showBrgDist) {
				if (FmcGlobal.purgePhase != '-') {
					setDispLine (CduHub.DSP_L2B, Expression.cduBrgDistGs(0.0, 0.0, Aerodynamics.gsReal));
				}
				else { // mixed position is used
					setDispLine (CduHub.DSP_L2B, Expression.cduBrgDistGs(Calc.courseTo(FmcGlobal.posL.lat,
					                                                                   FmcGlobal.posL.lon,
					                                                                   FmcGlobal.mixedLat,
					                                                                   FmcGlobal.mixedLon),
					                                                     Calc.orthodromicDistNm(FmcGlobal.posL.lat,
					                                                                            FmcGlobal.posL.lon,
					                                                                            FmcGlobal.mixedLat,
					                                                                            FmcGlobal.mixedLon),
					                                                     Aerodynamics.gsReal));
				}
			}
			else { // display LatLon
				setDispLine (CduHub.DSP_L2B, Expression.cduLatLonGs(FmcGlobal.mixedLat,
				                                                    FmcGlobal.mixedLon,
				                                                    Aerodynamics.gsReal));
			}
		}
	} /* processText2BCp */


	/**
	 * First officer version of processText2sCp. It uses goodIruIdxPosR, where 1 gives R, 2 gives C
	 * and any other value L.
	 */
	void processText2sFo()
	{
		if (FmcGlobal.goodIrusAmount == 0) {
			setDispLine (CduHub.DSP_L2S, "_IRS(0)_________________");
		}
		else if (FmcGlobal.splitIrsOperation) {
			if (FmcGlobal.goodIruIdxPosR == 1) {
				setDispLine (CduHub.DSP_L2S, "_IRS(R)_________________");
			}
			else if (FmcGlobal.goodIruIdxPosR == 2) {
				setDispLine (CduHub.DSP_L2S, "_IRS(C)_________________");
			}
			else { // Left IRS
				setDispLine (CduHub.DSP_L2S, "_IRS(L)_________________");
			}
		}
		else { // mixed IRS operation
			setDispLine (CduHub.DSP_L2S, "_IRS(3)_________________");
		}
	} /* processText2sFo */


	/**
	 * First officer version of processText2BCp. The IRU is chosen right, then centre, with left as
	 * the default, and bearing and distance are measured from posR.
	 */
	void processText2BFo()
	{
		if (FmcGlobal.goodIrusAmount == 0) {
			setDispLine (CduHub.DSP_L2B, "________________________");
		}
		else if (FmcGlobal.splitIrsOperation) {
			int idx = 0; // default displayed Irs =Left
			if (InertialReference.iru[1].good) idx = 1;
			else if (InertialReference.iru[2].good) idx = 2;
			if (FmcGlobal.showBrgDist) {
				if (FmcGlobal.purgePhase != '-') {
					setDispLine (CduHub.DSP_L2B, Expression.cduBrgDistGs(0.0,
					                                                     0.0,
					                                                     InertialReference.iru[idx].computedGs));
				}
				else { // FO position is used
					setDispLine (CduHub.DSP_L2B, Expression.cduBrgDistGs(Calc.courseTo(FmcGlobal.posR.lat,
					                                                                   FmcGlobal.posR.lon,
					                                                                   InertialReference.iru[idx].lat,
					                                                                   InertialReference.iru[idx].lon),
					                                                     Calc.orthodromicDistNm(FmcGlobal.posR.lat,
					                                                                            FmcGlobal.posR.lon,
					                                                                            InertialReference.iru[idx].lat,
					                                                                            InertialReference.iru[idx].lon),
					                                                     InertialReference.iru[idx].computedGs));
				}
			}
			else { // display LatLon
				setDispLine (CduHub.DSP_L2B, Expression.cduLatLonGs(InertialReference.iru[idx].lat,
				                                                    InertialReference.iru[idx].lon,
				                                                    InertialReference.iru[idx].computedGs));
			}
		}
		else { // mixed IRS operation
			if (FmcGlobal.showBrgDist) {
				if (FmcGlobal.purgePhase != '-') {
					setDispLine (CduHub.DSP_L2B, Expression.cduBrgDistGs(0.0, 0.0, Aerodynamics.gsReal));
				}
				else { // mixed position is used
					setDispLine (CduHub.DSP_L2B, Expression.cduBrgDistGs(Calc.courseTo(FmcGlobal.posR.lat,
					                                                                   FmcGlobal.posR.lon,
					                                                                   FmcGlobal.mixedLat,
					                                                                   FmcGlobal.mixedLon),
					                                                     Calc.orthodromicDistNm(FmcGlobal.posR.lat,
					                                                                            FmcGlobal.posR.lon,
					                                                                            FmcGlobal.mixedLat,
					                                                                            FmcGlobal.mixedLon),
					                                                     Aerodynamics.gsReal));
				}
			}
			else { // display LatLon
				setDispLine (CduHub.DSP_L2B, Expression.cduLatLonGs(FmcGlobal.mixedLat,
				                                                    FmcGlobal.mixedLon,
				                                                    Aerodynamics.gsReal));
			}
		}
	} /* processText2BFo */


	/**
	 * L3 header. On the ground it always reads NAV STA. In the air, display modes 1 and 4 read DME
	 * DME and mode 2 reads VOR DME; any other mode reads NAV STA.
	 */
	@Override
	void processText3s()
	{
		if (!Pseu.inAirAltF23) { // on ground
			setDispLine (CduHub.DSP_L3S, "_RNP/ACTUAL______NAV_STA");
		}
		else if ((FmcGlobal.cduPosRefDispMode == 1) ||
		         (FmcGlobal.cduPosRefDispMode == 4)) { // DME/DME
			setDispLine (CduHub.DSP_L3S, "_RNP/ACTUAL______DME_DME");
		}
		else if (FmcGlobal.cduPosRefDispMode == 2) {
			setDispLine (CduHub.DSP_L3S, "_RNP/ACTUAL______VOR_DME");
		}
		else { // other display modes
			setDispLine (CduHub.DSP_L3S, "_RNP/ACTUAL______NAV_STA");
		}
	} /* processText3s */


	/**
	 * Assembles the L3 data line from three fields: RNP, a slash, ANP, then the radio NAV idents
	 * right-aligned in 8 characters. The display-code tail is added after them. For typical values
	 * the text is 5 + 11 + 8 = 24 characters before that tail.
	 */
	@Override
	void processText3B()
	{
		boolean lineColorWhite = false; // a negative RNP selects the '-' display codes
		StringBuilder str = new StringBuilder (48);
		String tailStr; // display codes, appended after the radio NAV data

		// Display the RNP
		int rn = FmcGlobal.rnp;
		// The sign of rnp only chooses the '-' codes. The digits are always formatted from the
		// magnitude.
		if (rn < 0) {
			lineColorWhite = true;
			rn = -rn;
		}
		// rn is in hundredths. When rn < 1000, two decimals are shown and the width stays 4, so rn
		// = 200 gives "2.00". At 1000 or more, the last digit is dropped, so rn = 1250 gives
		// "12.5".
		str.append (rn / 100).append ('.');
		str.append (rn % 100 / 10);
		if (Math.abs (rn) < 1000) {
			str.append (rn % 10);
		}

		str.append ('/');

		// Display the ANP
		if ((FmcGlobal.goodIrusAmount == 0) && (!FmcGlobal.gpsInUse)) {
			str.append ("___________");
			if (lineColorWhite) tailStr = "----";
			else tailStr = "++++";
		}
		else {
			// ANP always gets two decimals: an = 35 gives "0.35" and an = 1520 gives "15.20".
			// Below 1000, an extra '_' pads the shorter number back to 11 characters.
			int an = FmcGlobal.getDisplayAnp();
			str.append (an / 100).append ('.');
			str.append (an % 100 / 10);
			str.append (an % 10);
			str.append ("NM____");
			if (lineColorWhite) tailStr = "----";
			else tailStr = "++++";
			if (an < 1000) { // three digits
				str.append ('_');
				tailStr = tailStr + "+++++--+";
			}
			else tailStr = tailStr + "++++++--+";
		}

		// Radio NAV data
		if (!Pseu.inAirAltF23) { // on ground
			str.append ("________").append (tailStr);
		}
		else {
			// The loop `for (int i = 8; i-- > len; )` appends 8 - len underscores when len is
			// below 8 and none otherwise. For example, two 3-character idents plus a separator
			// give len 7 and one underscore. Longer text is appended unpadded.
			int len1, len2, len3;
			String r = null;
			// Mode 4 shows the ILS ident and atsiL. len1 counts the '_' placed between them.
			if (FmcGlobal.cduPosRefDispMode == 4) {
				len1 = FmcGlobal.posRefIls.cduPosRefIcao.length() + FmcGlobal.atsiL.length() + 1;
				for (int i = 8; i-- > len1;) {
					str.append ('_');
				}
				str.append (FmcGlobal.posRefIls.cduPosRefIcao).append ('_').append (FmcGlobal.atsiL);
				str.append (tailStr);
			}
			else if (FmcGlobal.cduPosRefDispMode == 1) {
				// the R FmcGlobal.atsiR has to be used only if it is not the same as the L one.
				// then use the secondScannedDmeStr instead
				if (FmcGlobal.atsiR.equals (FmcGlobal.atsiL)) {
					r = FmcGlobal.secondScannedDmeStr;
				}
				else r = FmcGlobal.atsiR;
				// Whichever station was chosen into r is counted together with atsiL and their
				// separator.
				len1 = FmcGlobal.atsiL.length() + r.length() + 1;
				for (int i = 8; i-- > len1;) {
					str.append ('_');
				}
				str.append (FmcGlobal.atsiL).append ('_').append (r);
				str.append (tailStr);
			}
			else if (FmcGlobal.cduPosRefDispMode == 2 &&
			         (FmcGlobal.posRefVor.encoded)) {
				len1 = FmcGlobal.posRefVor.cduPosRefIcao.length();
				for (int i = 8; i-- > len1;) {
					str.append ('_');
				}
				str.append (FmcGlobal.posRefVor.cduPosRefIcao);
				str.append (tailStr);
			}
			else if (FmcGlobal.cduPosRefDispMode == 3) {
				// Mode 3 always shows the ILS ident. The VOR ident is added, with its '_'
				// separator counted in len2, only when encoded.
				len1 = FmcGlobal.posRefIls.cduPosRefIcao.length();
				len2 = (FmcGlobal.posRefVor.encoded)?FmcGlobal.posRefVor.cduPosRefIcao.length() + 1:0;
				len3 = len1 + len2;
				for (int i = 8; i-- > len3;) {
					str.append ('_');
				}
				str.append (FmcGlobal.posRefIls.cduPosRefIcao);
				if (FmcGlobal.posRefVor.encoded) {
					str.append ('_').append (FmcGlobal.posRefVor.cduPosRefIcao);
				}
				str.append (tailStr);
			}
			else { // no radio NAV data
				str.append ("________");
				str.append (tailStr);
			}
		}
		// The line is written once, after all three fields are complete.
		setDispLine (CduHub.DSP_L3B, str.toString());
	} /* processText3B */


	/**
	 * The PURGE prompt appears only while purgePhase is 'p'.
	 */
	@Override
	void processText5s()
	{
		if (FmcGlobal.purgePhase == 'p') {
			setDispLine (CduHub.DSP_L5S, "PURGE_----------_GPS_NAV");
		}
		else {
			setDispLine (CduHub.DSP_L5S, "----------------_GPS_NAV");
		}
	} /* processText5s */


	/**
	 * The right prompt offers the opposite of the current gpsInhibit state. The left prompt asks
	 * for CONFIRM while purgePhase is 'p', and shows PURGE otherwise.
	 */
	@Override
	void processText5B()
	{
		if (FmcGlobal.gpsInhibit) {
			if (FmcGlobal.purgePhase == 'p') {
				setDispLine (CduHub.DSP_L5B, "<CONFIRM_________ENABLE>");
			}
			else {
				setDispLine (CduHub.DSP_L5B, "<PURGE___________ENABLE>");
			}
		}
		else { // GPS NAV is not inhibited
			if (FmcGlobal.purgePhase == 'p') {
				setDispLine (CduHub.DSP_L5B, "<CONFIRM________INHIBIT>");
			}
			else {
				setDispLine (CduHub.DSP_L5B, "<PURGE__________INHIBIT>");
			}
		}
	} /* processText5B */


	/**
	 * The prompt names the view the key leads to: BRG/DIST while lat/lon is shown, and LAT/LON
	 * while bearing/distance is shown.
	 */
	@Override
	void processText6B()
	{
		if (!FmcGlobal.showBrgDist) {
			setDispLine (CduHub.DSP_L6B, "<INDEX_________BRG/DIST>");
		}
		else { // BRG/DIST mode
			setDispLine (CduHub.DSP_L6B, "<INDEX__________LAT/LON>");
		}
	} /* processText6B */


	/**
	 * Redraws the whole page from top to bottom. The title and the L4 and L6 small lines are fixed
	 * strings. processText1s, 1B, 2s and 2B are inherited, not defined in this class.
	 */
	@Override
	void processAll()
	{
		// not processed on network clients
		if (Network.notClient()) {
			setDispLine (CduHub.DSP_TIT, "________POS_REF_____2/3_+++++++++++++++-");
			processText1s();
			processText1B();
			processText2s();
			processText2B();
			processText3s();
			processText3B();
			setDispLine (CduHub.DSP_L4S, "________________________");
			setDispLine (CduHub.DSP_L4B, "________________________");
			processText5s();
			processText5B();
			setDispLine (CduHub.DSP_L6S, "________________________");
			processText6B();
		}
	} /* processAll */


	/**
	 * Copies the L1 position to the scratchpad in 15-character lat/lon form, using the same branch
	 * order as processText1BCp. With no good IRU and no GPS nothing is copied. The final branch
	 * takes navCp() rather than choosing posL or posR by eaL power.
	 */
	void left1Cp (ControlDisplayUnit cdu)
	{
		// copy current position to the scratchpad
		if ((FmcGlobal.goodIrusAmount == 0) && (!FmcGlobal.gpsInUse)) {
			// do nothing
		}
		else if (FmcGlobal.purgePhase != '-') { //Always IRS position!!!
			if (FmcGlobal.splitIrsOperation) {
				int idx = 1; // default displayed Irs =Right
				if (InertialReference.iru[0].good) idx = 0;
				else if (InertialReference.iru[2].good) idx = 2;
				cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(InertialReference.iru[idx].lat, InertialReference.iru[idx].lon));
			}
			else { // mixed IRS operation
				cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.mixedLat, FmcGlobal.mixedLon));
			}
		}
		else { // displayed position is real position or updated from radio NAV
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.navCp().lat, FmcGlobal.navCp().lon));
		}
	} /* left1Cp */


	/**
	 * First officer copy. It uses the right-preferring IRU order and navFo().
	 */
	void left1Fo (ControlDisplayUnit cdu)
	{
		// copy current position to the scratchpad
		if ((FmcGlobal.goodIrusAmount == 0) && (!FmcGlobal.gpsInUse)) {
			// do nothing
		}
		else if (FmcGlobal.purgePhase != '-') { //Always IRS position!!!
			if (FmcGlobal.splitIrsOperation) {
				int idx = 0; // default displayed Irs =Left
				if (InertialReference.iru[1].good) idx = 1;
				else if (InertialReference.iru[2].good) idx = 2;
				cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(InertialReference.iru[idx].lat, InertialReference.iru[idx].lon));
			}
			else { // mixed IRS operation
				cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.mixedLat, FmcGlobal.mixedLon));
			}
		}
		else { // displayed position is real position or updated from radio NAV
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.navFo().lat, FmcGlobal.navFo().lon));
		}
	} /* left1Fo */


	/**
	 * Copies the L2 IRS position. Unlike left1Cp, it ignores GPS and purgePhase, so only the IRU
	 * count and split mode decide what is copied.
	 */
	void left2Cp (ControlDisplayUnit cdu)
	{
		// copy current IRS position to the scratchpad
		if (FmcGlobal.goodIrusAmount == 0) {
			// do nothing
		}
		else if (FmcGlobal.splitIrsOperation) {
			int idx = 1; // default displayed Irs =Right
			if (InertialReference.iru[0].good) idx = 0;
			else if (InertialReference.iru[2].good) idx = 2;
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(InertialReference.iru[idx].lat, InertialReference.iru[idx].lon));
		}
		else { // mixed IRS operation
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.mixedLat, FmcGlobal.mixedLon));
		}
	} /* left2Cp */


	/**
	 * First officer copy of the L2 IRS position, with the right, centre, left IRU preference.
	 */
	void left2Fo (ControlDisplayUnit cdu)
	{
		// copy current IRS position to the scratchpad
		if (FmcGlobal.goodIrusAmount == 0) {
			// do nothing
		}
		else if (FmcGlobal.splitIrsOperation) {
			int idx = 0; // default displayed Irs =Left
			if (InertialReference.iru[1].good) idx = 1;
			else if (InertialReference.iru[2].good) idx = 2;
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(InertialReference.iru[idx].lat, InertialReference.iru[idx].lon));
		}
		else { // mixed IRS operation
			cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.mixedLat, FmcGlobal.mixedLon));
		}
	} /* left2Fo */


	/**
	 * Switches this CDU to the INIT/REF page.
	 */
	@Override
	void left6 (ControlDisplayUnit cdu)
	{
		cdu.selectCduPage (CduHub.pg[CduHub.pgInitRef], 300);
	} /* left6 */

	
	/* used when processing L3 input */
	class ThreadL3 extends Thread
		{
			/**
			 * The CDU whose key started the entry. Its scratchpad is read, and its message box
			 * receives every result.
			 */
			ControlDisplayUnit cdu;
			
			ThreadL3 (ControlDisplayUnit cdu)
			{
				this.cdu = cdu;
			} /* constructor */
			
			
			/**
			 * Applies an RNP scratchpad entry or delete to the FmcPosInit record held in Glob.qs.
			 * It reads the record, edits its RNP field and writes the whole string back.
			 */
			@Override
			public void run()
			{
				int sep1, sep2;
				cdu.setBlankTime (500);
				StringBuilder scrpad = new StringBuilder (
					CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)).toString());
				StringBuilder sb = new StringBuilder (Glob.qs[Glob.qsFmcPosInit].transfer (null, 'r', 0).toString());
				try {
					// the RNP entry is the field between the second and the third separator
					sep1 = sb.indexOf (";") + 1;
					// The RNP field lies between the second and third ';'. For "a;b;200;c", sep1
					// becomes 2, sep2 (the field start) 4, and the new sep1 (the field end) 7, so
					// the field is "200".
					sep2 = sb.indexOf (";", sep1) + 1; // start of the RNP field
					sep1 = sb.indexOf (";", sep2); // end of the RNP field

					// An empty scratchpad leaves the record untouched.
					if (!FmcValidEntry.emptyScratchpad (scrpad)) {
						if (cdu.isDeleteArmed()) {
							// A field beginning with '-' holds no pilot entry, so there is nothing
							// to delete. Otherwise the field is reset to Routes.actLegRnpStr.
							if (sb.charAt (sep2) == '-') { // can't delete that, nothing set
								cdu.fmcMsgBox.addInvalidDeleteMsg();
							}
							else {
								sb.replace (sep2, sep1, Routes.actLegRnpStr);
								cdu.fmcMsgBox.removeDeleteMsg();
							}
							// The record is written back on both delete paths, unchanged when the
							// delete was refused.
							Glob.qs[Glob.qsFmcPosInit].transfer (sb.toString(), 'w', 1);
						}
						else if (!cdu.ltMsg) {
							// pull the desired RNP from scratchpad, empty scratchpad
							if (scrpad.length() > 4) {
								cdu.fmcMsgBox.addInvalidEntryMsg();
							}
							else {
								// The entry is scaled to hundredths, and intValue drops any
								// remainder. "1.5" gives 150, "2" gives 200 and ".1" gives 10. A
								// non-numeric entry throws and lands in the catch below.
								int i = new java.math.BigDecimal (scrpad.toString()).movePointRight (2).intValue();
								// Stored values run from 1 to 9999, which is 0.01 to 99.99 NM.
								if ((i >= 1) && (i <= 9999)) {
									sb.replace (sep2, sep1, Integer.toString (i));
									Glob.qs[Glob.qsFmcPosInit].transfer (sb.toString(), 'w', 1);
									cdu.fmcMsgBox.scrPadBlank();
									// A value above Routes.actRnp or below the displayed ANP is
									// still stored, but a verify message follows. The one-second
									// sleep runs on this worker thread, not the caller's.
									if ((i > Routes.actRnp) || (i < FmcGlobal.getDisplayAnp())) {
										// wait one second before adding the message
										try {sleep (1000);} catch (InterruptedException ie) {}
										FmcGlobal.addLoMsg (cdu.fmcMsgBox, FmcGlobal.msgs.loVerifyRnpEntry);
									}
								}
								else {
									cdu.fmcMsgBox.addInvalidEntryMsg();
								}
							}
						}
					}
				}
				catch (Exception ex) {
					// Any parse or index failure, such as a record with too few separators, ends
					// as an invalid entry message.
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			} /* run */
		} /* class ThreadL3 */

	
	/**
	 * Runs the RNP entry on its own minimum-priority thread, so the queue transfers and the
	 * one-second sleep do not hold up the key handler.
	 */
	@Override
	void left3 (ControlDisplayUnit cdu)
	{
		Thread th = new Thread (new ThreadL3 (cdu));
		th.setPriority (Thread.MIN_PRIORITY);
		th.start();
	} /* left3 */


	@Override
	void left5 (ControlDisplayUnit cdu)
	{
		// Acts only when at least one IRU is good. The last character of the record steps from '-'
		// to 'p' to 'P'. Any other character returns before anything is written.
		if (FmcGlobal.goodIrusAmount > 0) {
			cdu.setBlankTime (300);
			StringBuilder sb = new StringBuilder (Glob.qs[Glob.qsFmcPosInit].transfer (null, 'r', 0).toString());
			if (sb.charAt (sb.length() - 1) == '-') {
				sb.replace (sb.length() - 1, sb.length(), "p");
			}
			else if (sb.charAt (sb.length() - 1) == 'p') {
				sb.replace (sb.length() - 1, sb.length(), "P");
			}
			else return;
			Glob.qs[Glob.qsFmcPosInit].transfer (sb.toString(), 'w', 1);
		}
	} /* left5 */


	@Override
	void right5 (ControlDisplayUnit cdu)
	{
		// Toggles the third-from-last character of the record. 'g' becomes 'G', and any other
		// character becomes 'g'. For a record ending "gb-", that is the 'g'.
		cdu.setBlankTime (300);
		StringBuilder sb = new StringBuilder (Glob.qs[Glob.qsFmcPosInit].transfer (null, 'r', 0).toString());
		if (sb.charAt (sb.length() - 3) == 'g') {
			sb.replace (sb.length() - 3, sb.length() - 2, "G");
		}
		else {
			sb.replace (sb.length() - 3, sb.length() - 2, "g");
		}
		Glob.qs[Glob.qsFmcPosInit].transfer (sb.toString(), 'w', 1);
	} /* right5 */


	@Override
	void right6 (ControlDisplayUnit cdu)
	{
		// Toggles the second-to-last character in the same way: 'b' becomes 'B', and anything else
		// becomes 'b'.
		cdu.setBlankTime (300);
		StringBuilder sb = new StringBuilder (Glob.qs[Glob.qsFmcPosInit].transfer (null, 'r', 0).toString());
		if (sb.charAt (sb.length() - 2) == 'b') {
			sb.replace (sb.length() - 2, sb.length() - 1, "B");
		}
		else {
			sb.replace (sb.length() - 2, sb.length() - 1, "b");
		}
		Glob.qs[Glob.qsFmcPosInit].transfer (sb.toString(), 'w', 1);
	} /* right6 */


} /* class CduPgPosRef23 */
