import java.awt.geom.GeneralPath;

class Routes {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	static final int FIRST_WPT = 2;
	static final int MAX_WPTS_INIT = 252;
	static final int MAX_WPTS_LEGACY = 122;
	static int MAX_WPTS = MAX_WPTS_INIT;

	static final int VALID0 = -1;
	static final int VALID = 0;
	static final int INVALID = 1;
	static final int NOT_IN_DB = 2;
	static final int ROUTE_FULL = 3;
	static final int INVALID_RTA_ACT = 4;
	
	static final int ADD_RTE = 0;
	static final int ADD_LEGS = 1;
	static final int ADD_PROG = 2;
	static final int ADD_FIX = 3;
	static final int ADD_OFPA = 5;
	static final int ADD_NAVD = 6;
	static final int ADD_INHIB = 7;
	static final int ADD_VBTRG = 8;

	static final int EFC_EXARMD = -2;
	static final int EFC_OFF = -1;

	static final int INTC_CRS_FROM_DST = 700;
	
	static class RhoLatBrg {
		double rhoLat, rhoBrg, useLat1, useLon1, useLat2, useLon2, useBrg;
		
		void set(double brg, double la1, double lo1, double la2, double lo2) {
			// When getRadDiff(lo2, lo1) is positive, the endpoints are swapped and the bearing is
			// recomputed from point 2 back to point 1, so useBrg always starts at useLat1/useLon1.
			if (Calc.getRadDiff(lo2, lo1) > 0d) {
				useBrg = Calc.courseTo(la2, lo2, la1, lo1);
				useLat1 = la2;
				useLon1 = lo2;
				useLat2 = la1;
				useLon2 = lo1;
			} else {
				useBrg = brg;
				useLat1 = la1;
				useLon1 = lo1;
				useLat2 = la2;
				useLon2 = lo2;
			}
			// rhoLat is the endpoint latitude nearest the equator: the non-positive one if the
			// segment crosses it, the lower one if both are north (0.5 and 0.3 give 0.3, bearing
			// 0), the higher one if both are at or south of it (-0.5 and -0.3 give -0.3, bearing
			// PI).
			if (useLat1 <= 0d && useLat2 > 0d) {
				rhoLat = useLat1;
				rhoBrg = 0d;
			} else if (useLat1 > 0d && useLat2 <= 0d) {
				rhoLat = useLat2;
				rhoBrg = 0d;
			} else if (useLat1 > 0d) {
				rhoLat = useLat1 > useLat2 ? useLat2 : useLat1;
				rhoBrg = 0d;
			} else {
				rhoLat = useLat1 > useLat2 ? useLat1 : useLat2;
				rhoBrg = Math.PI;
			}
		}
	}

	static class AwyWpt {
		String fixStr = "", viaStr = "";
		float lat, lon;
		char wptCol41 = '_';
		int rnp;
	}
	
	static class Via {
		int refIdx = Routes.FIRST_WPT;
	}

	static class AbmSort {
		int idx;
		double dist;
		
		void copy(AbmSort other) {
			idx = other.idx;
			dist = other.dist;
		}
	}

	static class RteBody {
		/**
		 * Sized from MAX_WPTS_INIT rather than the mutable MAX_WPTS, so the arrays hold 253 slots
		 * even when the limit is lowered to MAX_WPTS_LEGACY.
		 */
		RouteWpt[] leg = new RouteWpt[Routes.MAX_WPTS_INIT + 1];
		Via[] via = new Via[Routes.MAX_WPTS_INIT + 1];
		int legsAmo = 3;
		int viasAmo = 1;
		int globIdx;  /* Global index of the route this body belongs to */
		int wptAddMode;
		int lastOffsetIdx;
		int offsetAmo;
		int holdAmo;
		int lastRteIdx;
		int[] holdPg = new int[64];
		int firstConstraintIdx;
		int firstActAltConstrIdx;
		int lastWptIdx;
		int destRwyIdx;
		int firstApproachIdx;
		boolean origRwyInLegs;
		boolean actGreater135;
		StringBuilder sb = new StringBuilder();
		FmcRte.Rte rteLink;
		
		double ndSpread, ndExtent;
		double crsToAct, distToAct, origCrsTo, origRecipCrsTo, distToActTrkd;
		int crsToEnteredDeg, intCrsToAct, cduDistToAct, intCrsToActEx, cduDistToActEx, ndDistToAct10, ndDistToAct;
		int actWptNameUpdCode;
		int offsetNm, offsetEndRefNm;
		int lastUsedPilotEnteredSeqId;
		int destIdx, noPathDestIdx;  /* position of DEST in route */
		boolean beenBeforeActWpt, isBeforeActWpt;
		int rtaSegmentInLegs;
		int speedSegmIdx1, speedSegmIdx2;
		/**
		 * Starts at FIRST_WPT, matching the default Via refIdx.
		 */
		int rte0FirstIdxNd = 2;  /* First active WPT in ND */
		int highestAltConstr;
		int maxCssAltMsgTest;
		int termAtAltitudeSafetyTimer;
	
		/**
		 * Each body owns its scratch calculators, so two bodies never share intermediate results.
		 */
		Calc.PlaceBearingDistance pbdAloRou = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance ndPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance fixPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance intcPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance flyOverPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance offsPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance seqPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance dynPbd = new Calc.PlaceBearingDistance();

		Calc.PlaceBearingPlaceBearing pbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.PlaceBearingPlaceBearing fixPbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.PlaceBearingPlaceBearing abmPbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.PlaceBearingPlaceBearing conPbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.PlaceBearingPlaceBearing seqPbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.LonsAtLat lal = new Calc.LonsAtLat();
		RhoLatBrg rlb = new RhoLatBrg();
		
		boolean busy, boxedDirTo;
		String actIlsStr = "";
		int missedAppIdx;

		GeneralPath pRte;
		
		double pbdRequestedBrg, pbdRequestedDst;
		double pbpbRequestedBrg1, pbpbRequestedBrg2, pbpbLa1, pbpbLo1, pbpbLa2, pbpbLo2;

		RteBody(int gi) {
			// Every slot is filled up front, so no leg or via entry is ever null.
			for (int i = 0; i < Routes.MAX_WPTS_INIT + 1; i++) {
				leg[i] = new RouteWpt();
				via[i] = new Via();
			}
			globIdx = gi;
		}
	}
}
