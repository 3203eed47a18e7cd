/*
 * Simulates the data-link side of the flight management computer: company requests for a flight
 * plan, route winds, descent forecast winds and position reports, plus the perf-init,
 * takeoff-reference and alternate uplinks. Each of these is driven by a float countdown timer that
 * a CDU key handler starts and runLento moves by Core.simSpeed through the TD_ thresholds,
 * redrawing the affected CDU pages at each crossing. Slow loads run on low-priority threads that
 * mark their timer TD_WRITING, write shared route and wind state, and finish with resetAllTimers.
 * Wind and temperature values come from getWxProbe, a jet-stream, tropopause and season model
 * blended with ground data from getGroundData and optional WXR probe corrections. Link
 * availability follows ACARS power and a comm-fault countdown (checkAcarsPower, checkComm,
 * finalizeCommStatus), and situLoadInit restores uplinks stored in globals.
 */
import java.io.File;

class FmcDataLink
{
	static     int	Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Request timer states. A CDU push moves a timer from TD_START to TD_SENDING, and runLento
	 * then counts it down, redrawing pages as it passes TD_SENDING, TD_SENT and, for some timers,
	 * TD_READYM1. Once it drops below TD_READY it is parked at TD_LOADREADY. TD_LOADREADY,
	 * TD_LOADING and TD_WRITING all lie below TD_READY, so runLento stops counting there and
	 * leaves the next step to a load push and its thread.
	 */
	static final   float	TD_START	= 0f;
	static final   float	TD_SENDING	=  -1f;
	static final   float	TD_SENT		=  -8f;
	static final   float	TD_READY	= -14f;
	static final   float	TD_READYM1	= -13f;
	static final   float	TD_LOADREADY	= -15f;
	static final   float	TD_LOADING	= -16f;
	static final   float	TD_WRITING	= -17f;

	/**
	 * Countdown timers for the four company requests. runLento advances at most one of them per
	 * call, through an else-if chain in the order flight plan, route wind, descent wind, report.
	 * sendImpossible keeps a new request from starting while another is off TD_START.
	 */
	static	      float	desWindRequestTimer;
	static	      float	fltplanRequestTimer;
	static	      float	rteWindRequestTimer;
	static	      float	coReportTimer;

	/**
	 * Timers for the perf-init and takeoff-reference uplinks. They count alongside the company
	 * requests, and at TD_READYM1 they read and check the uplinked global.
	 */
	static     float	perfInitReqTimer;
	static     float	tkofRefReqTimer;

	/**
	 * altn2Uplinked is set while the alternate-list uplink message is shown; resetAltn2UplinkMsg
	 * clears it once.
	 */
	static     float	altn1ReqTimer;
	static     float	altn2ReqTimer;
	static     boolean	altn2Uplinked;

	/**
	 * Shared scratch object: each checkJetLatAndDir call in getWxProbe overwrites its lat and hdg,
	 * so each value is copied out right after the call that set it.
	 */
	static Weather.JetStreamWind jetWind = new Weather.JetStreamWind();

	/**
	 * Result of getWxProbe: wind speed, wind direction in degrees 0..359 and OAT, all rounded to
	 * ints.
	 */
	static class WxProbe
	{
		int spd, dirDeg, oat;
	}

	/**
	 * Surface wind, OAT and field elevation; getWxProbe uses them as the low end of its height
	 * blend.
	 */
	static class GndData
	{
		int spd, dirDeg, oat, elev;
	}

	/**
	 * Cache of the last METAR-derived ground data and its four-letter station. While the nearest
	 * station stays the same, getGroundData reuses these values instead of reading the METAR file
	 * again.
	 */
	static GndData gndDataEx = new GndData();
	static String gndDataApt = "";

	/**
	 * commFaultTimer rests at COMMFAULT while the link is settled. Values strictly between 0 and
	 * COMMFAULT count down in runLento and call finalizeCommStatus when they reach zero.
	 * dataLinkAvailTimer counts down only to remove the data-link-available advisory.
	 */
	static float commFaultTimer;
	static float dataLinkAvailTimer;

	static final   int	COMMFAULT = 7;

	/**
	 * Status texts for the CDU fault fields, seven and eleven characters wide, filled with
	 * underscores on the side away from the text; finalizeCommStatus replaces all four together.
	 */
	static String cduCommFaultL = "FAIL___";
	static String cduCommFaultR = "___FAIL";
	static String fansFaultL    = "FAIL_______";
	static String fansFaultR    = "_______FAIL";
	static boolean isAcarsPowered;
	static boolean isDataLinkOn;

	/**
	 * Route number of the pending flight-plan request: 1 or 2, or 0 once resetAllTimers has
	 * cleared it. At 0, rteReqPgAgrees accepts either CDU's route page.
	 */
	static int rteNumReq = 1;

	static final boolean CDU_L = true;
	static final boolean CDU_R = false;

	/**
	 * Bit 0 is set while ThreadRteWinds writes and bit 1 once it has finished; bits 2 and 3 play
	 * the same roles for ThreadDesFoca. Every change is written to Glob.qiUplinkBits.
	 */
	static int addonUplinkBits = 0;			// zeroed on situation load
	/**
	 * Perf-init uplink fields parsed by readPerfInitUplinkData; -1 means the field was absent or
	 * the uplink was rejected.
	 */
	static int uplZfw, uplReserves, uplCrzAlt, uplCostIndex, uplBallast, uplCrzCg;

	/**
	 * Resets data-link state after a situation load. Both comm timers start at 2, so runLento
	 * calls finalizeCommStatus shortly afterwards. The perf-init, takeoff and alternate uplinks
	 * stored in globals are re-read. Any that hold data get their timer set to TD_READYM1, so the
	 * next runLento tick crosses that threshold, re-reads the global and raises the matching
	 * message again.
	 */
	static void situLoadInit()
	{
		addonUplinkBits = 0;
		Glob.qi[Glob.qiUplinkBits].transfer(addonUplinkBits, 'w', 1);
		commFaultTimer = 2f;
		dataLinkAvailTimer = 2f;
		resetAllTimers();
		readPerfInitUplinkData();
		if (uplZfw != -1 || uplReserves != -1 || uplCrzAlt != -1 || uplCostIndex != -1 || uplBallast != -1 || uplCrzCg != -1)
			perfInitReqTimer = TD_READYM1;
		else	perfInitReqTimer = 0f;
		readTakeoffRefUplinkData();
		if (FmcTkofRef.uplStd.flap != -1)
			tkofRefReqTimer = TD_READYM1;
		else	tkofRefReqTimer = 0f;
		FmcNg.readGlobAltnFourUplink();
		altn1ReqTimer = 0f;
		if (FmcNg.altn1UplPending)
			altn1ReqTimer = TD_READYM1;
		else
			altn1ReqTimer = 0f;
		FmcNg.readGlobAltnListUplink();
		altn2ReqTimer = 0f;
		if (FmcNg.altn2UplPending) {
			altn2ReqTimer = TD_READYM1;
			altn2Uplinked = true;
		} else {
			altn2ReqTimer = 0f;
			altn2Uplinked = false;
		}
	}

	static ElecAdapter eaAcarsDc = new ElecAdapter(12f, 0.0014f, null);

	/**
	 * Electrical switching callback. Only event code -2 rechecks ACARS power, and the left and
	 * right ACARS adapters both feed checkAcarsPower this way.
	 */
	static SwitchEvent seAcarsL = new SwitchEvent() {
		void switching(int p)
		{
			if (p == -2)
				checkAcarsPower();
		}
	};

	static ElecAdapter eaAcarsL = new ElecAdapter(83f, 0.4f, seAcarsL);

	static SwitchEvent seAcarsR = new SwitchEvent() {
		void switching(int p)
		{
			if (p == -2)
				checkAcarsPower();
		}
	};

	static ElecAdapter eaAcarsR = new ElecAdapter(82f, 0.4f, seAcarsR);

	static boolean coRteFileLoading;

	/**
	 * Recomputes isAcarsPowered from the two ACARS adapters; either one is enough. The previous
	 * value is kept so that checkComm, which starts the comm-fault countdown, runs only on a real
	 * change. Afterwards the CDU menu rows and any page with subsys 5 are refreshed, and the
	 * status message is set or cleared.
	 */
	static void checkAcarsPower()
	{
		boolean isAcarsPoweredEx = isAcarsPowered;
		// When Network.notClient() is false the method returns before changing anything.
		if (!Network.notClient()) return;
		if (eaAcarsL.isPowered || eaAcarsR.isPowered) {
			isAcarsPowered = true;
		} else {
			isAcarsPowered = false;
			// The string holds two characters per CDU in the order left, right, centre. When power
			// is lost, a CDU whose pair is "32" has its menu page run specialJob(-11); only the
			// first matching CDU is handled.
			String s = Glob.qs[Glob.qsCdusActSubsys].transfer(null, 'r', 0);
			if (s.charAt(0) == '3' && s.charAt(1) == '2')
				CduHub.pg[CduHub.pgMenuL].specialJob(-11, null, 0);
			else if (s.charAt(2) == '3' && s.charAt(3) == '2')
				CduHub.pg[CduHub.pgMenuR].specialJob(-11, null, 0);
			else if (s.charAt(4) == '3' && s.charAt(5) == '2')
				CduHub.pg[CduHub.pgMenuC].specialJob(-11, null, 0);
		}
		if (isAcarsPoweredEx != isAcarsPowered)
			checkComm();
		if (Core.cduL.page.subsys == 0)
			CduHub.pg[CduHub.pgMenuL].processText2B();
		if (Core.cduR.page.subsys == 0)
			CduHub.pg[CduHub.pgMenuR].processText2B();
		if (Core.cduC.page.subsys == 0)
			CduHub.pg[CduHub.pgMenuC].processText2B();
		/* Handle MU display */
		if (!isAcarsPowered) {
			// Without ACARS power, any CDU showing a subsys 5 page is sent back to menu page 600.
			if (Core.cduL.page.subsys == 5)
				CduHub.selCduMenuPage(Core.cduL, 600);
			if (Core.cduR.page.subsys == 5)
				CduHub.selCduMenuPage(Core.cduR, 600);
			if (Core.cduC.page.subsys == 5)
				CduHub.selCduMenuPage(Core.cduC, 600);
			EiuSystem.addStat(EiuSystem.messages.sAcarsMu);
		} else {
			EiuSystem.delStat(EiuSystem.messages.sAcarsMu);
		}
	}

	/**
	 * Starts the comm-fault countdown at COMMFAULT-1 only when it is idle (zero or below) or
	 * parked at COMMFAULT. A countdown already running keeps its remaining time, so repeated calls
	 * don't postpone the result.
	 */
	static void checkComm()
	{
		if (commFaultTimer <= 0f || commFaultTimer >= COMMFAULT)
			commFaultTimer = COMMFAULT - 1f;
	}

	/**
	 * Runs when the comm-fault countdown ends and sets the link state. No ACARS power gives FAIL.
	 * Radio panel and FMC source powered, but a centre VHF value whose integer division by 1000
	 * isn't 137, gives VOICE. Either of those two unpowered gives NO_COMM. Each case also sets or
	 * clears the data-link advisories, and pending requests are reset at the end in every case.
	 */
	static void finalizeCommStatus()
	{
		if (!isAcarsPowered) {
			cduCommFaultL = "FAIL___";
			cduCommFaultR = "___FAIL";
			fansFaultL = "FAIL_______";
			fansFaultR = "_______FAIL";
			isDataLinkOn = false;
			EiuSystem.addAdvi(EiuSystem.messages.aDatalinkSys);
			EiuSystem.delAdvi(EiuSystem.messages.aDatalinkAvail);
			EiuSystem.delAdvi(EiuSystem.messages.aDatalinkLost);
		}
		else if (Core.rcpC.isPowered && FmcGlobal.fmcMasterSource.isPowered) {
			if (ReceiverTransmitters.fVhfC / 1000 != 137) {
				cduCommFaultL = "VOICE__";
				cduCommFaultR = "__VOICE";
				fansFaultL = "VOICE______";
				fansFaultR = "______VOICE";
				isDataLinkOn = false;
				EiuSystem.delAdvi(EiuSystem.messages.aDatalinkSys);
				EiuSystem.delAdvi(EiuSystem.messages.aDatalinkAvail);
				EiuSystem.addAdvi(EiuSystem.messages.aDatalinkLost);
			}
			else if (commFaultTimer < COMMFAULT) {
				commFaultTimer = COMMFAULT;
				FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidWindDataUplink);
				FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidForecastUplink);
				if (!isDataLinkOn) {
					isDataLinkOn = true;
					// load situation data-link will go on almost instantly
					dataLinkAvailTimer = (Core.situLoadedTime < 5) ? 1f : 10f;
					EiuSystem.delAdvi(EiuSystem.messages.aDatalinkSys);
					EiuSystem.addAdvi(EiuSystem.messages.aDatalinkAvail);
					EiuSystem.delAdvi(EiuSystem.messages.aDatalinkLost);
				}
			}
		}
		else   {
			cduCommFaultL = "NO_COMM";
			cduCommFaultR = "NO_COMM";
			fansFaultL    = "NO_COMM____";
			fansFaultR    = "____NO_COMM";
			isDataLinkOn = false;
			EiuSystem.delAdvi(EiuSystem.messages.aDatalinkSys);
			EiuSystem.delAdvi(EiuSystem.messages.aDatalinkAvail);
			EiuSystem.addAdvi(EiuSystem.messages.aDatalinkLost);
		}
		// While Core.situLoadedTime is 10 or less the NG uplink timers and data are kept, so
		// uplinks restored by situLoadInit survive the first comm check; later status changes
		// discard them.
		if (Core.situLoadedTime > 10)
			resetNgTimers();
		resetAllTimers();
		refreshDataLinkRelatedCduPages();
	}

	/**
	 * Redraws the pages that show data-link state, but only if they are on some CDU. This covers
	 * rows 3 to 5 of the route pages when on page 1, row 6 of the route data and descent forecast
	 * pages, the whole COMM, verify and ATC logon pages, the NG perf-init, takeoff and alternate
	 * pages when Option.ngFmc is set, and any page with subsys 5. It is called after timer and
	 * link changes, including from the loader threads.
	 */
	static void refreshDataLinkRelatedCduPages()
	{
		if (CduHub.anyCduHas (CduHub.pgRteL) && CduHub.pg[CduHub.pgRteL].pgOfPages == 1) {
			CduHub.pg[CduHub.pgRteL].processText3s();
			CduHub.pg[CduHub.pgRteL].processText3B();
			CduHub.pg[CduHub.pgRteL].processText4s();
			CduHub.pg[CduHub.pgRteL].processText4B();
			CduHub.pg[CduHub.pgRteL].processText5s();
			CduHub.pg[CduHub.pgRteL].processText5B();
		}
		if (CduHub.anyCduHas (CduHub.pgRteR) && CduHub.pg[CduHub.pgRteR].pgOfPages == 1) {
			CduHub.pg[CduHub.pgRteR].processText3s();
			CduHub.pg[CduHub.pgRteR].processText3B();
			CduHub.pg[CduHub.pgRteR].processText4s();
			CduHub.pg[CduHub.pgRteR].processText4B();
			CduHub.pg[CduHub.pgRteR].processText5s();
			CduHub.pg[CduHub.pgRteR].processText5B();
		}
		if (CduHub.anyCduHas (CduHub.pgRteDataL)) {
			CduHub.pg[CduHub.pgRteDataL].processText6s();
			CduHub.pg[CduHub.pgRteDataL].processText6B();
		}
		if (CduHub.anyCduHas (CduHub.pgRteDataR)) {
			CduHub.pg[CduHub.pgRteDataR].processText6s();
			CduHub.pg[CduHub.pgRteDataR].processText6B();
		}
		if (CduHub.anyCduHas (CduHub.pgDesForecasts)) {
			CduHub.pg[CduHub.pgDesForecasts].processText6s();
			CduHub.pg[CduHub.pgDesForecasts].processText6B();
		}
		// The COMM and verify pages are tested against the page each of the left and right CDUs is
		// showing, not with anyCduHas; three verify pages are shared by both sides.
		if (Core.cduL.page == CduHub.pg[CduHub.pgFmcCommL]
		 || Core.cduL.page == CduHub.pg[CduHub.pgVerifyEmergL]
		 || Core.cduL.page == CduHub.pg[CduHub.pgVerifyResponseL]
		 || Core.cduL.page == CduHub.pg[CduHub.pgVerifyRequestL]
		 || Core.cduL.page == CduHub.pg[CduHub.pgVerifyReportL]
		 || Core.cduL.page == CduHub.pg[CduHub.pgWhenCanWeExpectVerif]
		 || Core.cduL.page == CduHub.pg[CduHub.pgVerifyReqClrnce]
		 || Core.cduL.page == CduHub.pg[CduHub.pgVerifyReqVoice]   )
			Core.cduL.page.processAll();
		if (Core.cduR.page == CduHub.pg[CduHub.pgFmcCommR]
		 || Core.cduR.page == CduHub.pg[CduHub.pgVerifyEmergR]
		 || Core.cduR.page == CduHub.pg[CduHub.pgVerifyResponseR]
		 || Core.cduR.page == CduHub.pg[CduHub.pgVerifyRequestR]
		 || Core.cduR.page == CduHub.pg[CduHub.pgVerifyReportR]
		 || Core.cduR.page == CduHub.pg[CduHub.pgWhenCanWeExpectVerif]
		 || Core.cduR.page == CduHub.pg[CduHub.pgVerifyReqClrnce]
		 || Core.cduR.page == CduHub.pg[CduHub.pgVerifyReqVoice]   )
			Core.cduR.page.processAll();
		if (CduHub.anyCduHas (CduHub.pgAtcLogonStatus))
			CduHub.pg[CduHub.pgAtcLogonStatus].processAll();
		if (CduHub.anyCduHas (CduHub.pgAtcLogonNg1))
			CduHub.pg[CduHub.pgAtcLogonNg1].processAll();
		if (CduHub.anyCduHas (CduHub.pgAtcLogonNg2))
			CduHub.pg[CduHub.pgAtcLogonNg2].processAll();
		if (CduHub.anyCduHas (CduHub.pgVerifyReportL) )
			CduHub.pg[CduHub.pgVerifyReportL].processAll();
		FmcDepArr.refreshCdu();
		if (Option.ngFmc) {
			FmcPerf.updatePerfInitText();
			if (CduHub.anyCduHas (CduHub.pgPerfInit)) {
				CduHub.pg[CduHub.pgPerfInit].processAll();
			}
			if (CduHub.anyCduHas (CduHub.pgTakeoffRefNg12))
				CduHub.pg[CduHub.pgTakeoffRefNg12].processAll();
			if (CduHub.anyCduHas (CduHub.pgTakeoffRefNg22))
				CduHub.pg[CduHub.pgTakeoffRefNg22].processAll();
			if (CduHub.anyCduHas (CduHub.pgAltnFour))
				CduHub.pg[CduHub.pgAltnFour].processAll();
			if (CduHub.anyCduHas (CduHub.pgAltnList))
				CduHub.pg[CduHub.pgAltnList].processAll();
		}
		if (Core.cduL.page.subsys == 5) Core.cduL.page.processAll();
		if (Core.cduR.page.subsys == 5) Core.cduR.page.processAll();
		if (Core.cduC.page.subsys == 5) Core.cduC.page.processAll();
	}

	/**
	 * Route number the given CDU's route page shows. A view id of 0 stands for the active route,
	 * so it is replaced by FmcRte.rteActive; for example, view 0 with route 2 active returns 2.
	 */
	static int getRteNumReq(boolean leftCdu)
	{
		int v = (leftCdu) ? FmcRte.getViewIdL() : FmcRte.getViewIdR();
		return v == 0 ? FmcRte.rteActive : v;
	}

	/**
	 * A request number of 0 means nothing is pending, so any page agrees.
	 */
	static boolean rteReqPgAgrees(boolean leftCdu) {return rteNumReq == 0 || rteNumReq == getRteNumReq(leftCdu);}

	/**
	 * Also true after resetAllTimers has set rteNumReq to 0, unless FmcRte.rteActive is itself 0.
	 */
	static boolean isRteReqInactive() {return rteNumReq != FmcRte.rteActive;}

	/**
	 * Picks the route body a company route load should target. It returns rteBody0 when no request
	 * is pending or the request is for the active route, rteBody2 for route 2, and rteBody1 for
	 * any other number.
	 */
	static Routes.RteBody getRteBodyForCoRoute()
	{
		return (rteNumReq == 0 || rteNumReq == FmcRte.rteActive) ?
			Routes.rteBody0                                  :
			((rteNumReq == 2) ? Routes.rteBody2 : Routes.rteBody1);
	}

	/**
	 * True while any request timer is at TD_WRITING (the report timer included) or a company route
	 * file is loading.
	 */
	static boolean isWriting()
	{
		return (    fltplanRequestTimer == TD_WRITING
			 || rteWindRequestTimer == TD_WRITING
			 || desWindRequestTimer == TD_WRITING
			 || coReportTimer == TD_WRITING
			 || coRteFileLoading
			);
	}

	/**
	 * Returns true when the link is down or any of the four request timers is off TD_START. As a
	 * side effect it then cancels every pending request and redraws the pages. Callers that must
	 * not cancel an active request check their own timer first, as cduFltplanRequest3L does
	 * through short-circuit &&.
	 */
	static boolean sendImpossible()
	{
		if (   !isDataLinkOn
		    || fltplanRequestTimer != TD_START
		    || rteWindRequestTimer != TD_START
		    || desWindRequestTimer != TD_START
		    || coReportTimer       != TD_START
		   )
		{	resetAllTimers();
			refreshDataLinkRelatedCduPages();
			return true;
		}
		return false;
	}

	/**
	 * Starts a position report. Its timer runs the normal countdown in runLento and returns to
	 * TD_START after TD_READY, with no load step.
	 */
	static void cduCoReport5R()
	{
		if (sendImpossible())
			return;
		if (coReportTimer == TD_START)
			coReportTimer = TD_SENDING;
	}

	/**
	 * Loads the company route once the flight-plan uplink has been accepted with cduFltplanLoad4L.
	 * It marks the timer TD_WRITING, resets departure and arrival data for the CDU's route, and
	 * loads the route file through RouteFiler. It may then rename the route header to the dispatch
	 * default, and finally clears all timers. The sleeps space these steps so the load and the
	 * page updates can finish between them.
	 */
	static class ThreadFltplan extends Thread
	{
		boolean leftCdu;

		ThreadFltplan(boolean l) {leftCdu = l;}

		/**
		 * After a default route was substituted, puts its name into the route header read from the
		 * left CDU's source global. If the name already matches, nothing is written. Otherwise the
		 * old company route is saved with copyCoRteOld, and the header goes to the target global,
		 * or back to the source global when the CDU views a non-active route (view id not 0).
		 */
		void copyDefaultRteNameL()
		{
			if (!rteForUplinkAvail) return;
			StringBuilder e = new StringBuilder(Glob.qs[FmcRte.getGlobIdxRteSrceL()].
						     transfer(null, 'r', 0).toString());
			int gidxHdr  = FmcRte.getGlobIdxRteTargL(),
			    i, f1, f2;
			String s, n;
			s = rteForUplink.toString();
			i = FmcRte.getViewIdL();
			try {
				// route name is the field after the second ';' following index 10
				f1 = e.indexOf(";",10) + 1;
				// If the closing ';' is missing, f2 is -1 and substring throws; the catch prints
				// the trace and nothing is written.
				f1 = e.indexOf(";",f1)  + 1;
				f2 = e.indexOf(";",f1);
				n = e.substring(f1,f2);
				if (!s.equals(n)) {
					FmcRte.getRteL().copyCoRteOld();
					if (i != 0)
						gidxHdr = FmcRte.getGlobIdxRteSrceL();
					Glob.qs[gidxHdr].transfer(e.replace(f1,f2,s).toString(), 'w', 1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Right-CDU twin of copyDefaultRteNameL, using the right CDU's globals, view id and route.
		 */
		void copyDefaultRteNameR()
		{
			if (!rteForUplinkAvail) return;
			StringBuilder e = new StringBuilder(Glob.qs[FmcRte.getGlobIdxRteSrceR()].
						     transfer(null, 'r', 0).toString());
			int gidxHdr  = FmcRte.getGlobIdxRteTargR(),
			    i, f1, f2;
			String s, n;
			s = rteForUplink.toString();
			i = FmcRte.getViewIdR();
			try {
				// route name is the field after the second ';' following index 10
				f1 = e.indexOf(";",10) + 1;
				f1 = e.indexOf(";",f1)  + 1;
				f2 = e.indexOf(";",f1);
				n = e.substring(f1,f2);
				if (!s.equals(n)) {
					FmcRte.getRteR().copyCoRteOld();
					if (i != 0)
						gidxHdr = FmcRte.getGlobIdxRteSrceR();
					Glob.qs[gidxHdr].transfer(e.replace(f1,f2,s).toString(), 'w', 1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Runs the load sequence described on the class; the timer must already be TD_LOADING when
		 * the thread starts.
		 */
		public void run()
		{
			// Checks that the default route file exists. The name goes through CduHub.insertChar
			// with width 10 and ' ' before ".route" is appended. If no such file is found under
			// Routes/, an underscore is inserted at index 10 for a second try. If neither exists,
			// the default is dropped and "-" is published, so the route's own file is loaded
			// instead.
			if (rteForUplinkAvail) {
				StringBuilder sb = new StringBuilder(rteForUplink);
				CduHub.insertChar(sb, sb.length(), 10, ' ');
				sb.append(".route");
				if (!(new File("Routes/" + sb.toString())).exists())
					sb.insert(10, "_");
				if (!(new File("Routes/" + sb.toString())).exists()) {
					rteForUplinkAvail = false;
					rteForUplink = "-";
					Glob.qs[Glob.qsDefaultRteUplink].transfer("-", 'w', 1);
				}
			}
			if (rteNumReq != 0 && rteNumReq == FmcRte.rteActive)
				FmcRte.setModAct(0);
			// TD_WRITING makes isWriting true and lets erase() cancel the request.
			fltplanRequestTimer = TD_WRITING;
			if (leftCdu)
				FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteL());
			else	FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteR());
			try { sleep(700); } catch (InterruptedException ex) {}
			refreshDataLinkRelatedCduPages();
			boolean useDefaultRte = false;
			// Any request number other than 2 loads route 1. The default route replaces the stored
			// company route file name only when FmcValidEntry.isRteInDispatch rejects that name.
			// strCoRouteFnOld then records the file actually loaded.
			if (rteNumReq == 2) {
				if (rteForUplinkAvail && !FmcValidEntry.isRteInDispatch(FmcRte.rte2.strCoRouteFn)) {
					FmcRte.rte2.strCoRouteFn = rteForUplink.toString();
					useDefaultRte = true;
				}
				RouteFiler.load(FmcRte.rte2.strCoRouteFn);
				FmcRte.rte2.strCoRouteFnOld = FmcRte.rte2.strCoRouteFn.toString();
			} else {
				if (rteForUplinkAvail && !FmcValidEntry.isRteInDispatch(FmcRte.rte1.strCoRouteFn)) {
					FmcRte.rte1.strCoRouteFn = rteForUplink.toString();
					useDefaultRte = true;
				}
				RouteFiler.load(FmcRte.rte1.strCoRouteFn);
				FmcRte.rte1.strCoRouteFnOld = FmcRte.rte1.strCoRouteFn.toString();
			}
			// give the route load time to complete
			try { sleep(600); } catch (InterruptedException ex) {}
			// The header rename runs only when the default route was used, and only after the
			// pause that lets the load finish.
			if (useDefaultRte) {
				if (leftCdu)
					copyDefaultRteNameL();
				else	copyDefaultRteNameR();
			}
			try { sleep(600); } catch (InterruptedException ex) {}
			resetAllTimers();
			refreshDataLinkRelatedCduPages();
		}
	}

	/**
	 * Tail used for a blank route global. setFltPlnGlobs rebuilds it for the requested route, with
	 * that route's company route file name inserted.
	 */
	static String blankRteGlobAppend = "bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';".substring(4);

	/**
	 * Global indices and route object chosen by setFltPlnGlobs for the current flight-plan
	 * request.
	 */
	static int globIdxRte, globIdxApt, globIdxDep, globIdxArr;
	static FmcRte.Rte rte;

	/**
	 * Chooses the globals for the requested route: route 1 for rteNumReq 1 and route 2 for
	 * anything else. It then switches to the active-route globals and rte0 when the request is for
	 * the active route; the blank tail keeps the numbered route's file name even then.
	 */
	static void setFltPlnGlobs()
	{
		if (rteNumReq == 1) {
			blankRteGlobAppend = ";bbbb;;;" + FmcRte.rte1.strCoRouteFn + "bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';".substring(12);
			globIdxRte = Glob.qsFmcRte1;
			globIdxApt = Glob.qsFmcRteApts1;
			globIdxDep = Glob.qsFmcDepRwys1;
			globIdxArr = Glob.qsFmcArrRwys1;
			rte = FmcRte.rte1;
		} else {
			blankRteGlobAppend = ";bbbb;;;" + FmcRte.rte2.strCoRouteFn + "bbbb;bbbb;;;;;;;;0;99#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';".substring(12);
			globIdxRte = Glob.qsFmcRte2;
			globIdxApt = Glob.qsFmcRteApts2;
			globIdxDep = Glob.qsFmcDepRwys2;
			globIdxArr = Glob.qsFmcArrRwys2;
			rte = FmcRte.rte2;
		}
		if (rteNumReq == FmcRte.rteActive) {
			globIdxRte = Glob.qsFmcRte0;
			globIdxApt = Glob.qsFmcRteApts0;
			globIdxDep = Glob.qsFmcDepRwys0;
			globIdxArr = Glob.qsFmcArrRwys0;
			rte = FmcRte.rte0;
		}
	}

	/**
	 * Starts a flight-plan request from a route page (fmcComm false) or the FMC COMM page (true).
	 * The timer check comes first, so a press during an active request is ignored rather than
	 * cancelling it through sendImpossible. A route-page press must also match the pending route
	 * number and takes the request number from that CDU's view; a COMM press keeps the existing
	 * rteNumReq.
	 */
	static void cduFltplanRequest3L(boolean leftCdu, boolean fmcComm)
	{
		if (   fltplanRequestTimer == TD_START
		    && !sendImpossible()
		    && (rteReqPgAgrees(leftCdu) || fmcComm)
		   )
		{
			fltplanRequestTimer = TD_SENDING;
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiPartialRoute_Uplink);
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidRouteUplink);
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiRoute_UplinkLoading);
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiRoute_UplinkReady);
			if (!fmcComm)
				rteNumReq = getRteNumReq(leftCdu);
			setFltPlnGlobs();
			// The route digit, '2' for route 2 and '1' otherwise, is written into the three
			// route-uplink messages at fixed positions 14, 6 and 6.
			char c = ((rteNumReq == 2) ? '2' : '1');
			StringBuilder sb = new StringBuilder(FmcGlobal.msgs.hiMsg[FmcGlobal.msgs.hiPartialRoute_Uplink].string);
			sb.setCharAt(14, c);
			FmcGlobal.msgs.hiMsg[FmcGlobal.msgs.hiPartialRoute_Uplink].string = sb.toString();
			sb.delete(0, sb.length()).append(FmcGlobal.msgs.hiMsg[FmcGlobal.msgs.hiRoute_UplinkLoading].string);
			sb.setCharAt(6, c);
			FmcGlobal.msgs.hiMsg[FmcGlobal.msgs.hiRoute_UplinkLoading].string = sb.toString();
			sb.delete(0, sb.length()).append(FmcGlobal.msgs.hiMsg[FmcGlobal.msgs.hiRoute_UplinkReady].string);
			sb.setCharAt(6, c);
			FmcGlobal.msgs.hiMsg[FmcGlobal.msgs.hiRoute_UplinkReady].string = sb.toString();
		}
	}

	/**
	 * Second push. It acts only at TD_LOADREADY, with the link on, no other request running and
	 * the CDU showing the requested route. It moves the timer to TD_LOADING, swaps the ready
	 * message for the loading one and starts ThreadFltplan at lowest priority; in any other state
	 * it does nothing.
	 */
	static void cduFltplanLoad4L(boolean leftCdu)
	{
		if (rteReqPgAgrees(leftCdu) && isDataLinkOn && rteWindRequestTimer == TD_START && desWindRequestTimer == TD_START && coReportTimer == TD_START) {
			if (fltplanRequestTimer == TD_LOADREADY) {
				fltplanRequestTimer = TD_LOADING;
				FmcGlobal.delHiMsg(FmcGlobal.msgs.hiRoute_UplinkReady);
				FmcGlobal.addHiMsg(FmcGlobal.msgs.hiRoute_UplinkLoading);

				Thread t = new Thread(new ThreadFltplan(leftCdu));
				t.setPriority(1);
				t.start();
			}
		}
	}

	/**
	 * Estimates wind and temperature at one position and altitude. Latitude in radians is
	 * converted to degrees and a tropopause height is chosen. The jet-stream model then gives
	 * direction and speed at tropopause level, which are blended with the ground data g by the
	 * height fraction between field elevation and tropopause. With corrOn, speed, direction and
	 * OAT are each pulled toward a WXR probe by its abeamFactor. The result is a new WxProbe.
	 */
	static WxProbe getWxProbe(float laRad, float loRad, float probeAlt, GndData g, boolean corrOn)
	{
		// esimated gnd wind
		float elev      = g        .elev  ,
		      gndOat    = g        .oat   ,
		      gndWindDir= g        .dirDeg,
		      gndWindSpd= g        .spd   ;
		// summer latitude compensation factor for jetstream latitude
		float sdy = Math.abs(EarthTime.simDayOfYear - 183);
		// convert radians to phi degrees
		float lat = laRad/0.017453292f,
		      lon = loRad/0.017453292f,
		      tropop = 50000f;
		// recalculate tropopause height for specified lat phi
		if (Weather.tropoAltFixed)
			tropop = Weather.tropoAlt;
		else {
			// Unless fixed, the tropopause falls linearly from 50000 ft at the equator toward a
			// pole value that depends on sdy, the distance in days from day 183. Example: lat 45
			// north with sdy 0 gives 50000 - (50000-26100)*0.5 = 38050 ft, and lat 45 south with
			// sdy 0 gives 50000 - 30000*0.5 = 35000 ft. A larger sdy lowers the northern pole
			// value and raises the southern one by sdy/0.03 ft.
			if (lat > 0f) // northern
				tropop -= (50000f-(26100f - sdy/ 0.03f)) * ((lat     )/90f);
			else	      // southern
				tropop -= (50000f-(20000f + sdy/ 0.03f)) * ((-lat    )/90f);
		}
		if (tropop < 1000f)
			tropop = 1000f;
		// shift jet latitudes with height below the tropopause
		float plow = 0f;
		// Below the tropopause the two jet latitudes move toward each other by one degree per
		// 16600 ft of depth: jet1 is reduced by plow and jet2 increased. Example: a 38050 ft
		// tropopause and a probe at 21450 ft give plow 1.
		if (probeAlt < tropop)
			plow = (tropop - probeAlt) / 16600f;
		// get northern jet
		jetWind.checkJetLatAndDir((int)lon, 1);
		// Jet index 1 is the northern jet and 2 the southern; jetWind returns lat and hdg in
		// radians.
		float jet1lat    =        jetWind.lat/0.017453292f - plow,
		      jet1Dir    =         jetWind.hdg/0.017453292f;
		// get southern jet
		jetWind.checkJetLatAndDir((int)lon, 2);
		// halfDif is half the spacing of the two jets and eqDir their mean heading. Between the
		// jets, the half nearer jet1 turns the direction from jet1Dir at the jet to eqDir-180 at
		// the midpoint, and the other half from jet2Dir to eqDir+180. Speed starts at 45 and,
		// within 5 degrees of a faster jet, rises linearly to that jet's speed. Example: 2.5
		// degrees from jet1 with jetSpdSubN 125 gives 45 + 0.5*80 = 85.
		float jet2lat    =        jetWind.lat/0.017453292f + plow,
		      jet2Dir    =         jetWind.hdg/0.017453292f,
		      jet0lat    = 99999f, jet3lat = 99999f, // to be initialized
		      halfDif    = (jet1lat-jet2lat)/2f,
		      eqDir      = (jet2Dir+jet1Dir)/2f,
		      spd        = 45f,
		      dir;
		// east-west-current
		if (lat < jet1lat && lat > jet2lat) {
			// position is between both jet streams
				if (lat > jet1lat-halfDif) {
					// near north jet
					dir = jet1Dir   + (jet1lat-lat    )
							  / halfDif
							* (eqDir-180f-jet1Dir);
					// closer south to jet, faster wind
					if (lat > jet1lat-5f && Weather.jetSpdSubN > spd)
						spd += (1f-(jet1lat-lat    )
							 / 5f)
						    * (Weather.jetSpdSubN-spd);
				} else {
					// near south jet
					dir = jet2Dir  - (jet2lat  -lat    )
							  / halfDif
							* (eqDir+180f-jet2Dir);
					// closer north to jet, faster wind
					if (lat < jet2lat+5f && Weather.jetSpdSubS > spd)
						spd += (1f-(lat    -jet2lat)
							/ 5f)
						   * (Weather.jetSpdSubS-spd);
				}
		} else {
			// position is not between both jet streams
			// either north or south of the jets
			if (lat >= jet1lat) {
				// get jet north of jet1
				jetWind.checkJetLatAndDir((int)lon, 0);
				// North of jet1, a further jet with index 0 is looked up and shifted by plow like
				// jet1.
				jet0lat =     jetWind.lat/0.017453292f - plow;
				float jet0Dir =      jetWind.hdg/0.017453292f;
				// Between jet1 and jet0 the direction is interpolated between their headings. The
				// base speed 30 + sdy/6 (60.5 with sdy 183) is raised toward the polar jet speed
				// within 5 degrees of jet0, and toward the subtropical speed within 2 degrees of
				// jet1.
				if (lat < jet0lat) {
					// north of jet1
					dir = jet1Dir   + (lat    -jet1lat)
							  / (jet0lat -jet1lat)
							* (jet0Dir-jet1Dir);
					spd = 30f + (sdy/6f);
					if (lat > jet0lat-5f && Weather.jetSpdPolN > spd)
						spd += (1f-(jet0lat-lat)
							 / 5f)
						    * (Weather.jetSpdPolN-spd);
					if (lat < jet1lat+2f && Weather.jetSpdSubN > spd)
						spd += (1f-(lat-jet1lat)
							 / 2f)
						    * (Weather.jetSpdSubN-spd);
				} else {
					// north of jet0
					dir = jet0Dir + (lat    -jet0lat)
						      / (90f-jet0lat)
						    * (90f-jet0Dir);
					// Poleward of jet0 the base speed falls linearly to zero at 90 degrees, and
					// the direction turns from jet0Dir to 90.
					spd = (90f-lat)/(90f-jet0lat) * (30f + (sdy/6f));
					if (lat < jet0lat+2f && Weather.jetSpdPolN > spd)
						spd += (1f-(lat-jet0lat)/2f)
						    * (Weather.jetSpdPolN-spd);
				}
			}
			else	{
				// get jet south of jet2
				jetWind.checkJetLatAndDir((int)lon, 3);
				// South of jet2 the southern mirror case uses jet index 3, with a base speed of 60
				// - sdy/6. South of jet3 the speed falls to zero and the direction turns from
				// jet3Dir to 90 at -90 degrees.
				jet3lat =     jetWind.lat/0.017453292f + plow;
				float jet3Dir =      jetWind.hdg/0.017453292f;
				if (lat > jet3lat) {
					// south of jet2
					dir = jet2Dir   + (lat    -jet2lat)
							  / (jet3lat -jet2lat)
						        * (jet3Dir-jet2Dir);
					spd = 60f - (sdy/6f);
					if (lat < jet3lat+5f && Weather.jetSpdPolS > spd)
						spd += (1f-(lat -jet3lat)/5f)
						* (Weather.jetSpdPolS-spd);
					if (lat > jet2lat-2f && Weather.jetSpdSubS > spd)
						spd += (1f-(jet2lat -lat)/2f)
						* (Weather.jetSpdSubS-spd);
				} else {
					// south of jet3
					dir = jet3Dir + (lat    -jet3lat)
						      / (-90f-jet3lat)
						      * ( 90f-jet3Dir);
					spd = (-90f-lat)/(-90f-jet3lat) * (60f - (sdy/6f));
					if (lat > jet3lat-2f && Weather.jetSpdPolS > spd)
						spd += (1f-(jet3lat-lat)/2f)
						* (Weather.jetSpdPolS-spd);
				}
			}
		}
		// take care of tropopause wind
		float tropoDir, tropoSpd;
		// A fixed tropopause wind overrides the model. Otherwise tropoDir is the reciprocal of
		// dir; for example, 90 becomes (90+540)%360 = 270.
		if (Weather.tropoWindFixed) {
			tropoDir = Weather.tropoWindDir;
			tropoSpd = Weather.tropoWindSpd;
		} else {
			tropoDir = (dir+540f)%360f;
			tropoSpd = spd;
		}
		// diminish tropoSpd and gndWindSpd over pole
		if (lat > 87f) {
			// Within 3 degrees of a pole, the ground speed and a fixed tropopause speed scale
			// linearly to zero; at 88.5 degrees the factor is 0.5.
			if (Weather.tropoWindFixed)
				tropoSpd *= (90f-lat)/3f;
			gndWindSpd *= (90f-lat)/3f;
		} else
		if (lat < -87f) {
			if (Weather.tropoWindFixed)
				tropoSpd *= (90f+lat)/3f;
			gndWindSpd *= (90f+lat)/3f;
		}
		// altFac is the linear height fraction from field elevation (0) to tropopause (1).
		// altFacSq, used only for direction, is 0 for negative fractions, squared below 0.1,
		// follows a square-root curve from 0.1 to 1, and is the square root above 1. The pieces
		// meet: 0.1 gives 0.01 either way, and 1 gives sqrt(0.9001) + 0.9*0.05695, about 1.0.
		float altFac = (probeAlt-elev)/(tropop-elev),
		      altFacSq = (altFac < 0f) ? 0f : altFac;
		// shape the altitude factor used for the wind direction blend
		if (altFacSq > 1f)
			altFacSq = (float)Math.sqrt(altFacSq);
		else
			if (altFacSq < 0.1f)
				altFacSq *= altFacSq;
			else
				altFacSq = (float)Math.sqrt (altFacSq-0.0999f            ) + (altFacSq-0.1f)*0.05695f;
		WxProbe probe = new WxProbe();
		// Above the tropopause speed decays with tropop/probeAlt; a 36000 ft tropopause and a
		// 45000 ft probe keep 80 percent. Below it, speed is a linear blend of ground and
		// tropopause speed weighted by altFac.
		if (probeAlt > tropop) {
			probe.spd = Math.round(tropoSpd * (tropop / probeAlt));
		} else	{
			probe.spd = Math.round(tropoSpd * altFac
					+ gndWindSpd * (1f - altFac));
		}

		// correct wind with WXR ABEAM probes
		WeatherCorrParse.ProbeRec p = new WeatherCorrParse.ProbeRec();
		// The probe record p is reused below for direction and OAT; without corrOn it is never
		// read.
		if (corrOn) {
			p = WeatherCorrParse.getProbe(laRad, loRad, probeAlt, g, false);
			probe.spd += Math.round((p.wv - probe.spd)*p.abeamFactor);
		}

		// result= gndWindDir + (tropoDir-gndWindDir) * altFacSq
		float df = Calc.getDegDiffFloat(gndWindDir, tropoDir);
		// When the signed difference is beyond 120 degrees, adding or removing 360 sends the blend
		// the other way round. With a fixed tropopause wind this depends on the hemisphere;
		// otherwise it depends on which side of the midpoint between the jets the position lies.
		if (Weather.tropoWindFixed) {
			if (df < -120f) {     // 360 degs easter diff
				if (lat > 0f)
				df += 360f;
			} else
			if (df > +120f) {    // 360 degs western difference
				if (lat < 0f)
				df -= 360f;
			}
		} else
		if (df < -120f) {     // 360 degs easter diff
			if (lat > jet1lat-halfDif)
			df += 360f;
		} else
		if (df > +120f) {    // 360 degs western difference
			if (lat < jet1lat-halfDif)
			df -= 360f;
		}
		// Adding 3600 before % 360 keeps the rounded direction non-negative when the blended value
		// is below zero.
		probe.dirDeg = Math.round(gndWindDir + df * altFacSq + 3600) % 360;
		// correct direction with WXR abeam probes
		if (corrOn) {
			float dca = Calc.getDegDiffFloat (probe.dirDeg, p.wd);
			probe.dirDeg = Math.round(probe.dirDeg + dca * p.abeamFactor + 3600) % 360;
		}

		// calculate oat (temperature)
		float targTemp;
		// Unless fixed, the tropopause temperature is -52 plus a seasonal term minus lat squared
		// over 300. Example: lat 45 north on day 182 gives actSemiAnn = 182*45/2000 = 4.095, so
		// -52 + 4.095 - 6.75, about -54.7.
		if (Weather.tropoTmpFixed)
			targTemp = Weather.tropoTmp;
		else	{
			float absLatDeg = Math.abs(lat);
			float actSemiAnn = Math.abs(EarthTime.simDayOfYear - 182);
			if (lat > 0f) actSemiAnn = 182f - actSemiAnn;
			actSemiAnn = actSemiAnn * absLatDeg / 2000f;
			// take the present summer latitude correction into account
			targTemp = -52f + actSemiAnn - (absLatDeg*absLatDeg / 300f);
		}
		// Below the tropopause, OAT runs linearly from ground OAT to targTemp, but not colder than
		// -80. Below zero altitude it instead warms by 0.0019812 per foot (+1.98 at -1000 ft),
		// capped at 50.
		if (probeAlt < tropop) {
			if (probeAlt < 0f) {
				float f = gndOat - probeAlt * 0.0019812f;
				targTemp = f > 50f ? 50f : f;
			} else		{
				float f = probeAlt / tropop;
				targTemp = gndOat - f * (gndOat-targTemp);
				if (targTemp < -80f)
					targTemp = -80f;
			}
		}
		// limit targTemp to Calc.maxOat
		int io = Calc.maxOatAlt(Math.round(probeAlt));
		// Calc.maxOatAlt gives the upper OAT limit for the rounded altitude.
		if (targTemp > io) targTemp = io;

		// correct targTemp with WXR abeam probes
		if (corrOn)
			targTemp += (p.oa - targTemp) * p.abeamFactor;

		probe.oat = Math.round(targTemp);

		return probe;
	}

	/**
	 * Gives the ground wind, OAT and elevation to pair with a position, starting from the basic
	 * weather. With dynamic METARs, the nearest station with ar.dist under 320 is used: its METAR
	 * is read from the sbDate2 file, else from sbDate1, and parsed from character 2 on. Without
	 * dynamic METARs, the nearest of seven weather zones under 320 NM wins. The method is
	 * synchronized because loader threads call it and it shares the gndDataApt/gndDataEx cache.
	 */
	static synchronized GndData getGroundData(float la, float lo)
	{
		GndData gDat = new GndData();
		gDat.dirDeg = Weather.wxBasic.arptWindDir;
		gDat.spd    = Weather.wxBasic.arptWindSpd;
		gDat.oat    = Weather.wxBasic.surfaceTmp;
		gDat.elev   = Weather.wxBasic.elev;
		if (Weather.dynamicMetarOn) {
			ScanMetRef.ArrayRec ar = ScanMetRef.getSingle(la,lo);
			if (ar.dist < 320) {
				gDat.elev = ar.elev;
				StringBuilder sb = new StringBuilder();
				sb.append((char) ar.icao[0]).append((char) ar.icao[1])
				  .append((char) ar.icao[2]).append((char) ar.icao[3]);
				if (!gndDataApt.equals(sb.toString())) {
					gndDataApt = sb.toString();
					String s = WeatherLoader.getMetarFromWorldFile(gndDataApt, WeatherLoader.sbDate2);
					if (s == null)
						 s = WeatherLoader.getMetarFromWorldFile(gndDataApt, WeatherLoader.sbDate1);
					// A missing or short METAR leaves the basic-weather wind and OAT in place. The
					// station's elevation and these values are still cached, so the file isn't
					// read again for that station.
					if (s != null && s.length() > 10) {
						RadioAtis.WxRecord wx = new RadioAtis.WxRecord();
						MetarParser.parseRadioAtis(s.substring(2), wx);
						gDat.dirDeg = wx.arptWindDir;
						gDat.spd    = wx.arptWindSpd;
						gDat.oat    = wx.surfaceTmp;
					}
					gndDataEx.dirDeg = gDat.dirDeg;
					gndDataEx.spd    = gDat.spd   ;
					gndDataEx.oat    = gDat.oat   ;
					gndDataEx.elev   = gDat.elev  ;
				} else {
					gDat.dirDeg = gndDataEx.dirDeg;
					gDat.spd    = gndDataEx.spd   ;
					gDat.oat    = gndDataEx.oat   ;
					gDat.elev   = gndDataEx.elev  ;
				}
			}
		} else {
			double d = 99999;
			d = checkZone(Weather.wx1, la, lo, gDat, d);
			d = checkZone(Weather.wx2, la, lo, gDat, d);
			d = checkZone(Weather.wx3, la, lo, gDat, d);
			d = checkZone(Weather.wx4, la, lo, gDat, d);
			d = checkZone(Weather.wx5, la, lo, gDat, d);
			d = checkZone(Weather.wx6, la, lo, gDat, d);
			d = checkZone(Weather.wx7, la, lo, gDat, d);
		}
		return gDat;
	}

	/**
	 * Copies the zone's data into g when it lies under 320 NM and nearer than the best distance so
	 * far. Returning the running minimum lets the chained calls select the nearest qualifying
	 * zone. A zone beyond 320 NM lowers d without copying, and that doesn't stop a later zone
	 * under 320 NM from being taken.
	 */
	static double checkZone(Weather.ZoneWx z, float la, float lo, GndData g, double d)
	{
		double dNew = Calc.orthodromicDistNm(z.lat,z.lon, la,lo);
		if (dNew < 320 && d > dNew) {
			g.dirDeg = z.arptWindDir;
			g.spd    = z.arptWindSpd;
			g.oat    = z.surfaceTmp;
			g.elev   = z.elev;
		}
		// keep the nearest distance so far
		return Math.min(d, dNew);
	}

	/**
	 * Writes uplinked winds into the active route after the second route-wind push. It clears the
	 * four wind altitudes, sets new ones, then samples getWxProbe along the legs and stores each
	 * sampled leg's winds and reference OAT. Each write is guarded by good(), so resetting the
	 * timer (erase, a cancelled request or a comm change) skips the remaining writes.
	 */
	static class ThreadRteWinds extends Thread
	{
		boolean leftCdu;

		ThreadRteWinds(boolean l) {leftCdu = l;}

		/**
		 * True while this request still holds the writing state; any resetAllTimers call makes it
		 * false.
		 */
		boolean good() {return rteWindRequestTimer == TD_WRITING;}

		public void run()
		{
			if (leftCdu) {
				int i = FmcRte.getViewIdL();
				if (i != 0 && i == FmcRte.rteActive)
					FmcRte.setModAct(0);
			} else	{       int i = FmcRte.getViewIdR();
				if (i != 0 && i == FmcRte.rteActive)
					FmcRte.setModAct(0);
			}
			rteWindRequestTimer = TD_WRITING;
			try { sleep(1000); } catch (InterruptedException ex) {}
			// Clears bit 1 and sets bit 0 to show route winds are being written.
			addonUplinkBits &= 0x7ffffffd;
			addonUplinkBits |=  1;
			Glob.qi[Glob.qiUplinkBits].transfer(addonUplinkBits, 'w', 1);
			WxProbe probe = new WxProbe();
			Routes.RteBody r = Routes.rteBody0;
			int len = r.legsAmo - 1;
			FmcWindOat etaFuel = (leftCdu) ? FmcRte.rteCduL.etaFuel : FmcRte.rteCduR.etaFuel;
			// clear out all winds before inserting winds at any alt
			if (good()) etaFuel.deleteAltGlobal(3);
			try { sleep(300); } catch (InterruptedException ex) {}
			if (good()) etaFuel.deleteAltGlobal(2);
			try { sleep(300); } catch (InterruptedException ex) {}
			if (good()) etaFuel.deleteAltGlobal(1);
			try { sleep(300); } catch (InterruptedException ex) {}
			if (good()) etaFuel.deleteAltGlobal(0);
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiWindDataUplinkReady);
			int crz = FmcPerf.crzAlt;
			int a3, a2, a1, a0;
			// Existing wind altitudes of the active route; 99999 marks an unset slot.
			a3 = Routes.actBody.rteLink.etaFuel.windOatAlt[3].alt;
			a2 = Routes.actBody.rteLink.etaFuel.windOatAlt[2].alt;
			a1 = Routes.actBody.rteLink.etaFuel.windOatAlt[1].alt;
			a0 = Routes.actBody.rteLink.etaFuel.windOatAlt[0].alt;
			int count = 0;
			if (a3 == 99999) count++;
			if (a2 == 99999) count++;
			if (a1 == 99999) count++;
			if (a0 == 99999) count++;
			// A partial set of altitudes is kept as it is. With all four set or all four unset,
			// four levels are derived from the cruise altitude clamped to 8000..37000.
			if (count == 0 || count == 4) {
				// e.g. crz=11000 gives 7000/11000/15000/19000
				if (crz > 37000) crz = 37000;else
				if (crz <  8000) crz =  8000;
				a3 = crz + 8000;
				a2 = crz + 4000;
				a1 = crz       ;
				a0 = crz - 4000;
			}
			// The reference OAT altitude is the cruise altitude, clamped only when the derived
			// levels were used.
			int oatAlt = crz;
			try { sleep(300); } catch (InterruptedException ex) {}
			if (good()) etaFuel.setWindAltGlobal(a3);
			try { sleep(300); } catch (InterruptedException ex) {}
			if (good()) etaFuel.setWindAltGlobal(a2);
			try { sleep(300); } catch (InterruptedException ex) {}
			if (good()) etaFuel.setWindAltGlobal(a1);
			try { sleep(300); } catch (InterruptedException ex) {}
			if (good()) etaFuel.setWindAltGlobal(a0);
			try { sleep(300); } catch (InterruptedException ex) {}
			// sample winds after each 80 NM of cumulative leg distance,
			// and at the last leg and the destination
			double accuDist = 81;
			// The loop skips legs 0 and 1 and never reaches index legsAmo-1. accuDist starts at
			// 81, so leg 2 is always sampled. After that, a leg is sampled when the distance since
			// the last sample exceeds 80, and at index len-1 and the destination index.
			GndData gDat = new GndData();
			for (int i = 2; i < len; i++) {
				if (!good()) break;
				accuDist += r.leg[i].dst;
				if (accuDist > 80 || i == len-1
				 || i == r.destIdx) {
					accuDist = 0;
					// ground data
					gDat = getGroundData(r.leg[i].lat, r.leg[i].lon);
					float gd = gDat.dirDeg,
					      gv = gDat.spd   ,
					      oa = gDat.oat   ,
					      el = gDat.elev  ;
					// correct wind with WXR ABEAM probes
					boolean b = WeatherCorrParse.fixAmo > 0 && WeatherCorrScan.on;
					probe = getWxProbe(r.leg[i].lat, r.leg[i].lon, oatAlt, gDat, b);
					r.leg[i].winds.oatRefAlt  = oatAlt;
					r.leg[i].winds.oatRef     = probe.oat;
					// Slots still unset (99999) get no uplinked wind. The others each get a probe
					// at their own altitude from the same ground data.
					if (a3 != 99999)
					r.leg[i].winds.windOatAlt[3].setDirSpdByFmcUplink(
						 getWxProbe(r.leg[i].lat, r.leg[i].lon, a3, gDat, b));
					if (a2 != 99999)
					r.leg[i].winds.windOatAlt[2].setDirSpdByFmcUplink(
						 getWxProbe(r.leg[i].lat, r.leg[i].lon, a2, gDat, b));
					if (a1 != 99999)
					r.leg[i].winds.windOatAlt[1].setDirSpdByFmcUplink(
						 getWxProbe(r.leg[i].lat, r.leg[i].lon, a1, gDat, b));
					if (a0 != 99999)
					r.leg[i].winds.windOatAlt[0].setDirSpdByFmcUplink(
						 getWxProbe(r.leg[i].lat, r.leg[i].lon, a0, gDat, b));
					if (Option.ngFmc) {
						r.leg[i].modBit |= 0x1000;
						FmcNg.modWptWind(r.leg[i]);
					}
					r.sendGlob(5454);
					// pause between legs unless metar files are in use
					if (!Weather.dynamicMetarOn)
						try { sleep(100); } catch (InterruptedException ex) {}
				}
			}
			// Clears bit 0 and sets bit 1: route winds written.
			addonUplinkBits &= 0x7ffffffe;
			addonUplinkBits |=  2;
			Glob.qi[Glob.qiUplinkBits].transfer(addonUplinkBits, 'w', 1);
			try { sleep(2000); } catch (InterruptedException ex) {}
			resetAllTimers();
			refreshDataLinkRelatedCduPages();
			// When Fans.loadWinds is set, the descent forecast request is chained.
			// cduDesFocaPush6L starts it from the just-reset timers, and setting TD_READY skips
			// the countdown, so the next runLento tick moves it to TD_LOADREADY; the ready message
			// is added here instead.
			if (Fans.loadWinds) {
				Fans.loadWinds = false;
				cduDesFocaPush6L();
				desWindRequestTimer = TD_READY;
				FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDesForecstUplinkReady);
			}
		}
	}

	/**
	 * Two-push handler: from TD_START it starts the request, at TD_LOADREADY it starts
	 * ThreadRteWinds, and in other states it does nothing. It clears the ready and invalid
	 * messages first. It cancels every request when FmcVnav.phase is 2, another request is busy or
	 * the link is down.
	 */
	static void cduRteWindPush6R(boolean leftCdu)
	{
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiWindDataUplinkReady);
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidWindDataUplink);
		if (   FmcVnav.phase       == 2
		    || fltplanRequestTimer != TD_START
		    || desWindRequestTimer != TD_START
		    || coReportTimer       != TD_START
		    || !isDataLinkOn
		   )
		{	resetAllTimers();
			refreshDataLinkRelatedCduPages();
			return;
		}
		if (rteWindRequestTimer == TD_LOADREADY) {
			rteWindRequestTimer = TD_LOADING;
			Thread t = new Thread(new ThreadRteWinds(leftCdu));
			t.setPriority(1);
			t.start();
		} else
		if (rteWindRequestTimer == TD_START)
			rteWindRequestTimer = TD_SENDING;
	}

	/**
	 * Fills FmcVnavDes.focaWind with four descent forecast levels at the destination, each from
	 * getWxProbe using the destination's ground wind. The instructor's invalid-forecast error
	 * replaces the result with an invalid-forecast message: in mode 1 every time (then switched
	 * off), in mode 2 with a 20 percent chance.
	 */
	static class ThreadDesFoca extends Thread
	{
		public void run()
		{
			// Clears bit 3 and sets bit 2 while writing.
			addonUplinkBits &= 0x7ffffff7;
			addonUplinkBits |=  4;
			Glob.qi[Glob.qiUplinkBits].transfer(addonUplinkBits, 'w', 1);
			try { sleep(1000); } catch (InterruptedException ex) {}
			desWindRequestTimer = TD_WRITING;
			int m = Core.instructor.iSituation.iHuman.iDispatch.errorInvalidDes.mode;
			if (!(m == 1 || (m == 2 && Math.random() < 0.2))) {
				Routes.RteBody r = Routes.actBody;
				// A destination starting with 'b' ends the request with only a reset.
				if (r.rteLink.sbDest.charAt(0) == 'b') {
					resetAllTimers();
					refreshDataLinkRelatedCduPages();
					return;
				}
				int gndDir = 0,
				    gndSpd = 0,
				    elev   = r.rteLink.destElev;
				String apt = r.rteLink.sbDest.toString();
				boolean fail = true;
				if (Weather.dynamicMetarOn) {
					String s = WeatherLoader.getMetarFromWorldFile(apt, WeatherLoader.sbDate2);
					if (s == null)
						s = WeatherLoader.getMetarFromWorldFile(apt, WeatherLoader.sbDate1);
					if (s != null) {
						// The wind group is read after the first space from index 10: three digits
						// of direction, then two of speed, so "27015KT" gives 270 and 15. A parse
						// failure falls back to the weather zone whose ICAO matches the
						// destination, then to the basic weather.
						int i1 = s.indexOf(' ',10);
						if (i1 > 0)
						try {
							gndDir = Integer.parseInt(s.substring(i1+1,i1+4));
							gndSpd = Integer.parseInt(s.substring(i1+4,i1+6));
							fail   = false;
						} catch (Exception ex) {}
					}
				}
				if (fail) {
					if (Weather.wx1.arptIcao.equals(apt)) {
						gndDir = Weather.wx1.arptWindDir;
						gndSpd = Weather.wx1.arptWindSpd;
					} else if (Weather.wx2.arptIcao.equals(apt)) {
						gndDir = Weather.wx2.arptWindDir;
						gndSpd = Weather.wx2.arptWindSpd;
					} else if (Weather.wx3.arptIcao.equals(apt)) {
						gndDir = Weather.wx3.arptWindDir;
						gndSpd = Weather.wx3.arptWindSpd;
					} else if (Weather.wx4.arptIcao.equals(apt)) {
						gndDir = Weather.wx4.arptWindDir;
						gndSpd = Weather.wx4.arptWindSpd;
					} else if (Weather.wx5.arptIcao.equals(apt)) {
						gndDir = Weather.wx5.arptWindDir;
						gndSpd = Weather.wx5.arptWindSpd;
					} else if (Weather.wx6.arptIcao.equals(apt)) {
						gndDir = Weather.wx6.arptWindDir;
						gndSpd = Weather.wx6.arptWindSpd;
					} else if (Weather.wx7.arptIcao.equals(apt)) {
						gndDir = Weather.wx7.arptWindDir;
						gndSpd = Weather.wx7.arptWindSpd;
					} else	{
						gndDir = Weather.wxBasic.arptWindDir;
						gndSpd = Weather.wxBasic.arptWindSpd;
					}
				}
				// om is the field elevation in thousands plus 3, and div is a third of the gap up
				// to 28000, at least 1000. Example: elevation 1500 gives om 4000 and div 8000, so
				// the levels are 28000, 20000, 12000 and 4000.
				int om = elev/1000 + 3,
				    div = (28-om)/3;
				om *= 1000;
				div = (div < 1) ? 1000 : div*1000;
				// correct wind with WXR ABEAM probes
				boolean b = WeatherCorrParse.fixAmo > 0 && WeatherCorrScan.on;
				GndData g = new GndData();
				g.elev   = elev;
				// A calm ground wind has no direction, so 270 is used for the top level. Each
				// lower level then uses the previous probe's direction as its ground direction.
				// Ground OAT is fixed at 15.
				g.dirDeg = (gndSpd > 0) ? gndDir : 270;
				g.spd    = gndSpd;
				g.oat    = 15;
				WxProbe probe = new WxProbe();
				                      probe = getWxProbe(r.rteLink.destLat, r.rteLink.destLon, 28000f, g, b);
				FmcVnavDes.focaWind[3].alt = 28000;
				FmcVnavDes.focaWind[3].deg = probe.dirDeg;
				FmcVnavDes.focaWind[3].spd = probe.spd   ;
				int alt = om + div*2;
				if (gndSpd == 0) gndDir = probe.dirDeg;
					g.dirDeg = gndDir;
				                      probe = getWxProbe(r.rteLink.destLat, r.rteLink.destLon, alt, g, b);
				FmcVnavDes.focaWind[2].alt = alt; 
				FmcVnavDes.focaWind[2].deg = probe.dirDeg;
				FmcVnavDes.focaWind[2].spd = probe.spd   ;
				alt = om + div;
				if (gndSpd == 0) gndDir = probe.dirDeg;
				    g.dirDeg = gndDir;
				                      probe = getWxProbe(r.rteLink.destLat, r.rteLink.destLon, alt, g, b);
				FmcVnavDes.focaWind[1].alt = alt;
				FmcVnavDes.focaWind[1].deg = probe.dirDeg;
				FmcVnavDes.focaWind[1].spd = probe.spd   ;
				alt = om;
				if (gndSpd == 0) gndDir = probe.dirDeg;
				    g.dirDeg = gndDir;
				                      probe = getWxProbe(r.rteLink.destLat, r.rteLink.destLon, alt, g, b);
				FmcVnavDes.focaWind[0].alt = alt;
				FmcVnavDes.focaWind[0].deg = probe.dirDeg;
				FmcVnavDes.focaWind[0].spd = probe.spd   ;
				// Clears bit 2 and sets bit 3; after a second both are cleared.
				addonUplinkBits &= 0x7ffffffb;
				addonUplinkBits |=  8;
				Glob.qi[Glob.qiUplinkBits].transfer(addonUplinkBits, 'w', 1);
				try { sleep(1000); } catch (InterruptedException ex) {}
				addonUplinkBits &= 0x7ffffff3;
				Glob.qi[Glob.qiUplinkBits].transfer(addonUplinkBits, 'w', 1);
				resetAllTimers();
				FmcVnavDes.sendGlobFoca();
				refreshDataLinkRelatedCduPages();
			} else	{
				if (m == 1)
					Core.instructor.iSituation.iHuman.iDispatch.errorInvalidDes.setOff();
				resetAllTimers();
				refreshDataLinkRelatedCduPages();
				FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidForecastUplink);
			}
		}
	};

	/**
	 * Same two-push pattern as cduRteWindPush6R, for the descent forecast and without the phase
	 * check.
	 */
	static void cduDesFocaPush6L()
	{
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDesForecstUplinkReady);
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidForecastUplink);
		if (   !isDataLinkOn
		    || fltplanRequestTimer != TD_START
		    || rteWindRequestTimer != TD_START
		    || coReportTimer       != TD_START
		   )
		{	resetAllTimers();
			refreshDataLinkRelatedCduPages();
			return;
		}
		if (desWindRequestTimer == TD_LOADREADY) {
			desWindRequestTimer = TD_LOADING;
			Thread t = new Thread(new ThreadDesFoca());
			t.setPriority(1);
			t.start();
		} else
		if (desWindRequestTimer == TD_START)
			desWindRequestTimer = TD_SENDING;
	}

	/**
	 * Fills wind and OAT for the four alternates at one altitude derived from the nearest of them.
	 * That altitude is its dist times 300, at least 5000, plus its elevation, floored to thousands
	 * and capped at an entered cruise altitude (not -9999); dist 40 and elevation 1200 give 13200,
	 * so 13000. Slots whose ICAO starts with '_' are skipped. The results reach the in-use
	 * alternates only if all four ICAOs still match; then the alternate altitude is set, with IAS
	 * 250 and Mach 0 below 10000.
	 */
	static void getAltnWx()
	{
		// estimated gnd wind
		GndData g = new GndData();
		WxProbe h = new WxProbe();
		boolean corr = WeatherCorrParse.fixAmo > 0 && WeatherCorrScan.on;
		double loAlt = FmcNg.wxrAltnArptOf4[0].dist;
		float ele = FmcNg.wxrAltnArptOf4[0].elev;
		if (loAlt > FmcNg.wxrAltnArptOf4[1].dist) {
			loAlt = FmcNg.wxrAltnArptOf4[1].dist;
			ele = FmcNg.wxrAltnArptOf4[1].elev;
		}
		if (loAlt > FmcNg.wxrAltnArptOf4[2].dist) {
			loAlt = FmcNg.wxrAltnArptOf4[2].dist;
			ele = FmcNg.wxrAltnArptOf4[2].elev;
		}
		if (loAlt > FmcNg.wxrAltnArptOf4[3].dist) {
			loAlt = FmcNg.wxrAltnArptOf4[3].dist;
			ele = FmcNg.wxrAltnArptOf4[3].elev;
		}
		loAlt *= 300d;
		if (loAlt < 5000)
			loAlt = 5000;
		int alt = (int)(loAlt +ele)/1000*1000;
		if (FmcPerf.crzAlt != -9999 && alt > FmcPerf.crzAlt)
			alt = FmcPerf.crzAlt;
		for (int i = 0; i < 4; i++) {
			if (FmcNg.wxrAltnArptOf4[i].icao.charAt(0) != '_') {
				g = FmcDataLink.getGroundData(FmcNg.wxrAltnArptOf4[i].la,
							      FmcNg.wxrAltnArptOf4[i].lo);
				h = FmcDataLink.getWxProbe (FmcNg.wxrAltnArptOf4[i].la,
							    FmcNg.wxrAltnArptOf4[i].lo,
							    alt,
							    g,
							    corr);
				FmcNg.wxrAltnArptOf4[i].wndDir = h.dirDeg; 
				FmcNg.wxrAltnArptOf4[i].wndSpd = h.spd;
				FmcNg.wxrAltnArptOf4[i].oatAlt = alt;
				FmcNg.wxrAltnArptOf4[i].oatC   = h.oat;
			}
		}
		boolean stillInUse = true;
		for (int i = 0; i < 4; i++) {
			if (!FmcNg.useAltnArptOf4[i].icao.equals(
			     FmcNg.wxrAltnArptOf4[i].icao))
				stillInUse = false;
		}
		if (stillInUse) {
			for (int i = 0; i < 4; i++)
				FmcNg.useAltnArptOf4[i].copy(FmcNg.wxrAltnArptOf4[i]);
			FmcNg.afAlt = alt;
			FmcNg.afManualAlt = true;
			if (alt < 10000) {
				FmcNg.afIas = 250;
				FmcNg.afMach = 0;
				FmcNg.afManualSpd = true;
			}
			FmcNg.sendGlobAltnFour(true);
		}
	}

	/**
	 * One key both requests and rejects. With the link down, or an uplink waiting (timer at or
	 * below TD_READY), the request ends and the global is emptied. At 0 a request starts and the
	 * uplink text is generated at once. During the countdown the key only clears the parsed values
	 * and messages.
	 */
	static void cduPerfInitPush5L()
	{
		resetPerfInitUplinkData();
		if (!isDataLinkOn || perfInitReqTimer <= TD_READY) {
			perfInitReqTimer = 0f;
			Glob.qs[Glob.qsPerfInitUplink].transfer("", 'w', 1);
		} else	{
			if (perfInitReqTimer == 0f) {
				perfInitReqTimer = TD_SENDING;
				generatePerfInitUplinkData();
			}
		}
		refreshDataLinkRelatedCduPages();
	}

	/**
	 * Accepts the uplink through FmcPerf.sendAccepted, then empties the global and the parsed
	 * values. The 500 ms sleep blocks the caller's thread before the redraw.
	 */
	static void cduPerfInitPush5R()
	{
		FmcPerf.sendAccepted();
		perfInitReqTimer = 0f;
		Glob.qs[Glob.qsPerfInitUplink].transfer("", 'w', 1);
		resetPerfInitUplinkData();
		try { Thread.sleep(500); } catch (InterruptedException ex) {}
		refreshDataLinkRelatedCduPages();
	}

	/**
	 * -1 is never invalid. A value outside min..max clears all parsed fields and raises the
	 * invalid message. Callers pass -9 with a range of 0..0 to force that path.
	 */
	static boolean invalidPerfInitUplinkData(int v, int min, int max)
	{
		if (v == -1) return false; // -1 = unused/don't care
		if (v >= min && v <= max) return false;
		resetPerfInitUplinkData();
		FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidPerfInitUplink);
		return true;
	}

	static void resetPerfInitUplinkData()
	{
		uplZfw = uplReserves = uplCrzAlt = uplCostIndex = uplBallast = uplCrzCg = -1;
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiPerfInitUplink);
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidPerfInitUplink);
	}

	/**
	 * Builds the uplink text "zfw;reserves;crzAlt;costIndex;ballast;crzCg;" in the global that
	 * readPerfInitUplinkData parses at TD_READYM1. Nothing is built without a pending request or
	 * off the ground. When Core.uplInitRef.uplinkCustom is set, its data is copied instead.
	 */
	static void generatePerfInitUplinkData()
	{
		if (perfInitReqTimer == 0f || !Aerodynamics.ground) return;
		if (Core.uplInitRef.uplinkCustom) {
			Core.uplInitRef.copyPerfInitUplinkData();
			return;
		}
		int i;
		StringBuilder sb = new StringBuilder();

		// zero fuel weight in lbs
		i = Math.round(Aerodynamics.zeroFuelWeightReal * 2.2046225f);
		sb.append(i).append(';');

		// reserves
		i = (11 + (i/1000) % 5) * 1000; // 11000-15000
		// Reserves run from 11000 to 15000, chosen by ZFW thousands mod 5; 412345 gives 412 % 5 =
		// 2, so 13000. If a tenth of that divided by Option.lbsFac doesn't round to a multiple of
		// 10, it is cut down to one. With lbsFac 3, 1300/3 rounds to 433, so reserves become
		// 430*3*10 = 12900.
		float fc = Option.lbsFac;
		int test = Math.round(i*0.1f / fc);
		if (test % 10 != 0)
			i = (int)((test-test%10)*fc*10f);
		sb.append(i);

		// cruise altitude, only if none entered
		if (FmcPerf.crzAlt == -9999) {
			Routes.RteBody r = Routes.actBody;
			int amo = r.legsAmo;
			// Without an active route of at least 4 legs, the altitude drops 1000 ft per two sim
			// hours from 41000; hour 13 gives 35000.
			if (!Routes.anyActiveRte || amo < 4) {
				i = 41000 - EarthTime.simHours/2*1000;
			} else {
				// The floor a is origin elevation + 1000, raised to every leg altitude constraint;
				// legs with type '0' are skipped.
				int a = r.rteLink.origElev + 1000;
				for (int w = 2; w < amo; w++) {
					if (r.leg[w].altLimType == '0')
						continue;
					if (a < r.leg[w].alt1)
						a = r.leg[w].alt1;
					if (a < r.leg[w].alt2)
						a = r.leg[w].alt2;
				}
				// An nmToDest above 90000 is replaced by the great-circle distance, provided both
				// airports are set (first character not 'b').
				float f = (float) FmcVnavCalc.nmToDest;
				if (f > 90000f && r.rteLink.sbOrig.charAt(0) != 'b'
					       && r.rteLink.sbDest.charAt(0) != 'b')
					f = (float)Calc.orthodromicDistNm(r.rteLink.origLat,r.rteLink.origLon,
									  r.rteLink.destLat,r.rteLink.destLon);
				// The altitude is 150 ft per mile of distance (200 gives 30000), or 44000 beyond
				// 400. It is then capped 4000 below currentModeMaxAlt, raised to the floor and
				// truncated to thousands.
				if (f > 400f)
					i = 44000;
				else	i = (int)(f*150f);
				int opt = FmcVnav.currentModeMaxAlt-4000;
				if (i > opt) i = opt;
				if (i < a  ) i = a  ;
				i -= i%1000;
				f = (float)Calc.courseTo(r.rteLink.origLat,r.rteLink.origLon,
							 r.leg[amo-2].lat,r.leg[amo-2].lon);
				// Adding 1000 or 2000 gives even thousands when the course to the last leg exceeds
				// 3.1415927 (half a turn in radians), and odd thousands otherwise; 30000 on a
				// course of 90 degrees becomes 31000. Maximum altitudes of 42000, 43000 and 44000
				// then override the result.
				if ((i/1000)%2==0)
					i += (f>3.1415927f) ? 2000:1000;
				else	i += (f>3.1415927f) ? 1000:2000;
				if (opt == 42000)
					i = 40000;
				else
				if (opt == 43000)
					i = 41000;
				else
				if (opt == 44000)
					i = 43000;
			}
		} else	i = -1;
		// An entered cruise altitude is sent as -1. The cost index that follows is also -1 when
		// entered; otherwise it is 50 plus 10 per sim hour modulo 8, giving 50 to 120.
		sb.append(';').append(i).append(';');

		// cost index, only if none entered
		sb.append((FmcPerf.costIndex >= 0)? -1 : 50 + ((EarthTime.simHours % 8) * 10));
		sb.append(';');

		// ballast
		if (Option.variant == 0 && Option.ngNoFuelTmp)
		{	i = (int)(Aerodynamics.ctrOfGrav*10f)-190;
			// Ballast comes from the CG in tenths above 19.0: 0 when below, else 3000 + 130 per
			// tenth. CG 21.5 gives 25 tenths, so 6250. Other variants send -1.
			if (i < 0) i = 0; else i = 3000 + i*130;
		} else	i = -1;
		sb.append(i).append(';');

		// cruise CG
		i = 200 + (int)((Aerodynamics.ctrOfGrav -20f)*9f);
		// Cruise CG is 200 + 9 per unit of CG above 20, so CG 25 gives 245; the parser accepts
		// 85..330.
		sb.append(i).append(';');

		Glob.qs[Glob.qsPerfInitUplink].transfer(sb.toString(), 'w', 1);
	}

	/**
	 * Parses the six ';'-terminated fields and checks each against its range. The first bad field
	 * resets all of them and stops, so earlier fields don't survive; the ZFW limits depend on
	 * Option.isFreighter(). An empty global is invalid unless Core.loaderPaused is set. A parse
	 * error is also invalid, for example a missing ';' that makes substring throw.
	 */
	static void readPerfInitUplinkData()
	{
		String s = Glob.qs[Glob.qsPerfInitUplink].transfer(null, 'r', 0).toString();
		uplZfw = uplReserves = uplCrzAlt = uplCostIndex = uplBallast = uplCrzCg = -1;
		if (s.isEmpty())  {
			if (!Core.loaderPaused)
				invalidPerfInitUplinkData(-9, 0, 0);
		} else
		try	{
			boolean error = false;
			int m1 = 0,
			    m2 = s.indexOf(';', m1),
			    v;
			v = Integer.parseInt(s.substring(m1, m2));
			if (Option.isFreighter()) {
				if (invalidPerfInitUplinkData(v,352737,639342))
					return;
			} else {
				if (invalidPerfInitUplinkData(v,396829,595248))
					return;
			}
			uplZfw = v;
			m1 = m2+1;
			m2 = s.indexOf(';', m1);
			v = Integer.parseInt(s.substring(m1, m2));
			if (invalidPerfInitUplinkData(v, 0,240084))
				return;
			uplReserves = v;
			m1 = m2+1;
			m2 = s.indexOf(';', m1);
			v = Integer.parseInt(s.substring(m1, m2));
			if (invalidPerfInitUplinkData(v, 0,45100))
				return;
			uplCrzAlt = v;
			m1 = m2+1;
			m2 = s.indexOf(';', m1);
			v = Integer.parseInt(s.substring(m1, m2));
			if (invalidPerfInitUplinkData(v, 0,  9999))
				return;
			uplCostIndex = v;
			m1 = m2+1;
			m2 = s.indexOf(';', m1);
			v = Integer.parseInt(s.substring(m1, m2));
			if (invalidPerfInitUplinkData(v, 0,99999))
				return;
			uplBallast = v;
			m1 = m2+1;
			m2 = s.indexOf(';', m1);
			v = Integer.parseInt(s.substring(m1, m2));
			if (invalidPerfInitUplinkData(v, 85,330))
				return;
			uplCrzCg = v;
		} catch (Exception ex) {
			ex.printStackTrace();
			invalidPerfInitUplinkData(-9, 0, 0);
		}
	}

	/**
	 * Same request/reject pattern as cduPerfInitPush5L. It first selects the standard set (altnOn
	 * 'a') and sends it.
	 */
	static void cduTakeoffRefPush5L()
	{
		FmcTkofRef.altnOn = 'a';	//std
		FmcTkofRef.sendGlobNg();
		resetTakeoffRefUplinkData();
		if (!isDataLinkOn || tkofRefReqTimer <= TD_READY) {
			tkofRefReqTimer = 0f;
			Glob.qs[Glob.qsTkofRefUplink].transfer("", 'w', 1);
		} else	{
			if (tkofRefReqTimer == 0f) {
				tkofRefReqTimer = -1f;
				generateTakeoffRefUplinkData();
			}
		}
		refreshDataLinkRelatedCduPages();
	}

	/**
	 * Accepts the takeoff uplink. It sleeps 1000 ms on the caller's thread before emptying the
	 * global and the parsed sets.
	 */
	static void cduTakeoffRefPush5R()
	{
		FmcTkofRef.sendAccepted();
		tkofRefReqTimer = 0f;
		try { Thread.sleep(1000); } catch (InterruptedException ex) {}
		Glob.qs[Glob.qsTkofRefUplink].transfer("", 'w', 1);
		resetTakeoffRefUplinkData();
		refreshDataLinkRelatedCduPages();
	}

	static void resetTakeoffRefUplinkData()
	{
		FmcTkofRef.uplStd.reset();
		FmcTkofRef.uplAltn.reset();
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidTakeoffUplink);
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiTakeoffDataUplink   );
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiTakeoffDataLoaded   );
	}

	/**
	 * Builds "rwy;-dispThr", then the standard data, '#', the same header again and the alternate
	 * data. The runway comes from the origin's runway database, and the wind, headwind, slope and
	 * length go into both sets.
	 */
	static void generateTakeoffRefUplinkData()
	{
		if (tkofRefReqTimer == 0f || !Aerodynamics.ground) return;
		if (Core.uplInitRef.uplinkCustom) {
			Core.uplInitRef.copyTkofInitUplinkData();
			return;
		}
		StringBuilder sb = new StringBuilder();
		int dispThr = 0, slope = 0, h = 0, l = 0;
		// Wind direction in magnetic tens. worldWideVar is divided by 0.17453292 (10 degrees in
		// radians); so 275 true with 2 degrees of variation gives round(27.5 - 0.2)*10 = 270.
		int w = Math.round(Weather.airTargWindDir*0.1f - InertialReference.worldWideVar / 0.17453292f)*10,
		    s = Math.round(Weather.targWindSpd);
		String sRwy = FmcTkofRef.rwy.toString();
		String apt = Routes.actBody.rteLink.sbOrig.toString();
		ScanRunway.RwyInfo[] rw;
		int m = -1, foundIdx = -1;
		rw = null;
		if (apt.charAt(0) != 'b')
			rw = ScanRunway.getInfo(apt);
		if (rw != null) {
			m = rw.length;
			// No runway entered. With wind, a runway longer than 4500 (or the first runway) whose
			// wind angle is within 10 of the last accepted difference is a candidate. It replaces
			// the pick when its angle is smaller or it is longer. In calm wind the longest runway
			// is taken. Runway 36 at EDDF is never picked automatically.
			if (sRwy.isEmpty()) {
				if (m > 0) {
					int lastDiff = 999,
					    lastRwyLen = 0,
					    i, diff, rwyLen;
					if (s > 0) {
						for (i = 0; i < m; i++) {
							diff = Math.abs(Calc.getDegDiff(w, (int)(rw[i].truHdg/0.01745329238474369)));
							rwyLen = rw[i].length;
							if (diff < (lastDiff+10)
								&& (rwyLen > 4500 || i == 0)
								&& !(apt.equals("EDDF") &&
								     rw[i].rwyStr.equals("36")))
							{
								if (diff < lastDiff || rwyLen > lastRwyLen) {
									lastRwyLen = rwyLen;
									foundIdx = i;
								}
								lastDiff = diff;
							}
						}
					} else	{
						for (i = 0; i < m; i++) {
							rwyLen = rw[i].length;
							if (rwyLen > lastRwyLen && !(apt.equals("EDDF") &&
										     rw[i].rwyStr.equals("36")))
							{	lastRwyLen = rwyLen;
								foundIdx = i;
							}
						}
					}
				}
			} else	{
				// An entered runway is matched by name, and setting i = m ends the loop at the
				// first match. With no match, headwind, slope, length and displaced threshold stay
				// 0 under the entered name.
				for (int i=0; i < m; i++)
					if (sRwy.equals(rw[i].rwyStr)) {
						foundIdx = i;
						i = m;
					}
			}
		}
		if (foundIdx >= 0) {
			sRwy = rw[foundIdx].rwyStr.toString();
			h = Calc.getHeadWindKts(rw[foundIdx].truHdg, w*0.017453292519943295, s);
			l = rw[foundIdx].length;
			slope = Calc.getSlope(rw, foundIdx, m);
			dispThr = rw[foundIdx].dispThrDist;
			// The displaced threshold is rounded down to whole 100 m, or rounded to 100 ft. In
			// metre mode 1000 ft gives 305 m, then 3*100 m, then 984 ft; in feet mode it stays
			// 1000.
			if (Option.fmcTogaShiftInMtrs) {
				int f = Math.round(dispThr/3.28084f) / 100;
				dispThr = Math.round(f * 3.28084f * 100f);
			} else	{
				dispThr = Math.round(dispThr*0.01f) * 100;
			}
		}
		sb.append(sRwy).append(';').append(-dispThr);
		String sHeader = sb.toString();
		sb.append(FmcTkofRef.uplStd.generateRest(w, s, h, slope, l))
		  .append('#').append(sHeader).append(FmcTkofRef.uplAltn.generateRest(w, s, h, slope, l));
		Glob.qs[Glob.qsTkofRefUplink].transfer(sb.toString(), 'w', 1);
	}

	/**
	 * Splits the global at '#'. The standard set before it is required, and no '#' is error 999.
	 * The alternate set is read only when at least three characters follow the '#', with its
	 * errors offset by 10000; exceptions become 888. Any error raises the invalid message;
	 * otherwise uplRef points at the standard set.
	 */
	static void readTakeoffRefUplinkData()
	{
		String s = Glob.qs[Glob.qsTkofRefUplink].transfer(null, 'r', 0).toString();
		FmcTkofRef.uplStd.reset();
		FmcTkofRef.uplAltn.reset();
		int x;
		if (s.isEmpty()) {
			if (!Core.loaderPaused)
				FmcTkofRef.invalidTakeoffRefUplinkData(-9, 0, 0);
		} else	{
			x = s.indexOf('#');
			int error = (x < 0) ? 999 : 0;
			try {
				if (error == 0)
					error = FmcTkofRef.uplStd .readGlob(s.substring(0, x));
				if (error == 0 && x < s.length() - 3) {
					error = FmcTkofRef.uplAltn.readGlob(s.substring(x+1));
					if (error != 0)
						error += 10000;
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = 888;
			}
			if (error != 0)
				FmcTkofRef.invalidTakeoffRefUplinkData(-9, 0, 0);
			else	FmcTkofRef.uplRef = FmcTkofRef.uplStd;
		}
	}

	/**
	 * The reject path calls FmcNg.rejectAltn1Uplink only when an uplink is waiting (timer at or
	 * below TD_READY). When the link is merely down, the request is just cleared.
	 */
	static void cduAltn1PushSendOrReject()
	{
		resetAltn1UplinkData();
		if (!isDataLinkOn || altn1ReqTimer <= TD_READY) {
			if (altn1ReqTimer <= TD_READY)
				FmcNg.rejectAltn1Uplink();
			altn1ReqTimer = 0f;
			Glob.qs[Glob.qsAltn1Uplink].transfer("", 'w', 1);
		} else	{
			if (altn1ReqTimer == 0f) {
				altn1ReqTimer = -1f;
				FmcNg.generateAltn1UplinkData();
			}
		}
		refreshDataLinkRelatedCduPages();
	}

	/**
	 * Accepts the alternate uplink. It sleeps 1000 ms on the caller's thread, then empties the
	 * global and clears the pending flag and messages.
	 */
	static void cduAltn1PushAccept()
	{
		FmcNg.sendAcceptedAltn1();
		altn1ReqTimer = 0f;
		try { Thread.sleep(1000); } catch (InterruptedException ex) {}
		Glob.qs[Glob.qsAltn1Uplink].transfer("", 'w', 1);
		resetAltn1UplinkData();
		refreshDataLinkRelatedCduPages();
	}

	static void resetAltn1UplinkData()
	{
		FmcNg.altn1UplPending = false;
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiAltnUplink);
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiAltnInhibitUplink);
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidAltnUplink);
	}

	/**
	 * Same request/clear pattern for the alternate list. There is no reject call; a waiting list
	 * is simply dropped.
	 */
	static void cduAltn2Push5L()
	{
		resetAltn2UplinkData();
		if (!isDataLinkOn || altn2ReqTimer <= TD_READY) {
			altn2ReqTimer = 0f;
			Glob.qs[Glob.qsAltn2Uplink].transfer("", 'w', 1);
		} else	{
			if (altn2ReqTimer == 0f) {
				altn2ReqTimer = -1f;
				FmcNg.generateAltn2UplinkData();
			}
		}
		refreshDataLinkRelatedCduPages();
	}

	static void resetAltn2UplinkData()
	{
		FmcNg.altn2UplPending = false;
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidAltnListUplink);
	}

	/**
	 * Removes the alternate-list uplink message once and redraws the COMM pages that show it.
	 */
	static void resetAltn2UplinkMsg()
	{
		if (altn2Uplinked) {
			altn2Uplinked = false;
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiAltnListUplink);
			if (Core.cduL.page == CduHub.pg[CduHub.pgFmcCommL])
				Core.cduL.page.processAll();
			if (Core.cduR.page == CduHub.pg[CduHub.pgFmcCommR])
				Core.cduR.page.processAll();
		}
	}

	/**
	 * Cancels the pending company requests through resetAllTimers and redraws.
	 */
	static void cduPurge()
	{
		resetAllTimers();
		refreshDataLinkRelatedCduPages();
	}

	/**
	 * Cancels only while a loader thread is writing. The reset makes ThreadRteWinds skip its
	 * remaining writes at the next good() check.
	 */
	static void erase()
	{
		if (   fltplanRequestTimer == TD_WRITING
		    || rteWindRequestTimer == TD_WRITING
		    || desWindRequestTimer == TD_WRITING
		   )
		{
			resetAllTimers();
			refreshDataLinkRelatedCduPages();
		}
	}

	/**
	 * Returns the flight-plan and both wind timers to TD_START, clears rteNumReq, and clears the
	 * ready and loading messages. coReportTimer and the NG uplink timers are left alone.
	 * Fans.logonTimer below 8 is zeroed.
	 */
	static void resetAllTimers()
	{
		rteNumReq           = 0;
		fltplanRequestTimer = TD_START;
		rteWindRequestTimer = TD_START;
		desWindRequestTimer = TD_START;
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiWindDataUplinkReady);
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDesForecstUplinkReady);
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiRoute_UplinkReady);
		FmcGlobal.delHiMsg(FmcGlobal.msgs.hiRoute_UplinkLoading);
		if (Fans.logonTimer < 8f)
			Fans.logonTimer = 0f;
	}

	/**
	 * Drops every NG uplink: timers to 0, parsed data and messages cleared, pending flags off.
	 */
	static void resetNgTimers()
	{
		perfInitReqTimer = 0f;
		tkofRefReqTimer = 0f;
		altn1ReqTimer = 0f;
		altn2ReqTimer = 0f;
		resetPerfInitUplinkData();
		resetTakeoffRefUplinkData();
		resetAltn2UplinkData();
		resetAltn1UplinkData();
	}

	/**
	 * Default dispatch route name taken from Glob.qsDefaultRteUplink by runLento; "-" or a leading
	 * '#' means none is available.
	 */
	static String rteForUplink = "-";
	static boolean rteForUplinkAvail = false;

	/**
	 * Publishes a default route name. A leading '#' publishes "-"; otherwise one trailing '_' is
	 * dropped and trailing blanks are cropped with CduHub.crop_. runLento picks up the change.
	 */
	static void setRouteForUplink(String s)
	{
		if (s.startsWith("#"))
			Glob.qs[Glob.qsDefaultRteUplink].transfer("-", 'w', 1);
		else	{
			if (s.endsWith("_"))
				s = s.substring(0, s.length()-1);
			if (s.endsWith(" ")) {
				StringBuilder srf = new StringBuilder(s);
				CduHub.crop_(srf);
				s = srf.toString();
			}
			Glob.qs[Glob.qsDefaultRteUplink].transfer(s, 'w', 1);
		}
	}

	/**
	 * Periodic tick. Each timer moves by Core.simSpeed per call, and every threshold is detected
	 * as a crossing between the value before and after the decrement. So a large simSpeed that
	 * jumps past several thresholds in one call still handles each of them.
	 */
	static void runLento()
	{
		if (Glob.qs[Glob.qsDefaultRteUplink].isUpdated()) {
			rteForUplink = Glob.qs[Glob.qsDefaultRteUplink].transfer(null, 'r', 0).toString();
			rteForUplinkAvail = !(rteForUplink.equals("-") || rteForUplink.startsWith("#"));
			Core.instructor.iSituation.iHuman.iDispatch.setRteForUplink(
				(rteForUplinkAvail) ? rteForUplink : "----------");
			if (CduHub.anyCduHas (CduHub.pgRteL))
				CduHub.pg[CduHub.pgRteL].processAll();
			if (CduHub.anyCduHas (CduHub.pgRteR))
				CduHub.pg[CduHub.pgRteR].processAll();
		}

		Fans.runLento();

		// The data-link-available advisory goes away when this countdown reaches zero.
		if (dataLinkAvailTimer > 0f) {
			dataLinkAvailTimer -= Core.simSpeed;
			if (dataLinkAvailTimer <= 0f)
				EiuSystem.delAdvi(EiuSystem.messages.aDatalinkAvail);
		}

		// Counts only while the comm-fault countdown is active; reaching zero applies the final
		// link state.
		if (commFaultTimer > 0f && commFaultTimer < COMMFAULT) {
			commFaultTimer -= Core.simSpeed;
			if (commFaultTimer <= 0f)
				finalizeCommStatus();
		}

		// Between TD_SENT and TD_READY the flight-plan timer moves at a quarter of the rate (route
		// wind at half), so with simSpeed 1 that stretch takes about 24 calls instead of 6.
		if (   fltplanRequestTimer >= TD_READY
		    && fltplanRequestTimer  < 0f)
		{
			final float fltplReqTimerEx = fltplanRequestTimer;
			fltplanRequestTimer -= (fltplanRequestTimer < TD_SENT) ? Core.simSpeed/4f : Core.simSpeed;
			if (   (fltplanRequestTimer < TD_SENDING && fltplReqTimerEx >= TD_SENDING)
			    || (fltplanRequestTimer < TD_SENT    && fltplReqTimerEx >= TD_SENT)
			    || (fltplanRequestTimer < TD_READY   && fltplReqTimerEx >= TD_READY)
			   )
			{
				// At TD_READY the timer parks at TD_LOADREADY, and the instructor's invalid-route
				// error may apply: in mode 1 every time (then switched off), in mode 2 with a 20
				// percent chance. If it applies, the request is cancelled and the invalid message
				// shown.
				if (fltplanRequestTimer < TD_READY && fltplReqTimerEx >= TD_READY) {
					fltplanRequestTimer = TD_LOADREADY;
					int m = Core.instructor.iSituation.iHuman.iDispatch.errorInvalidRte.mode;
					if (!(m == 1 || (m == 2 && Math.random() < 0.2))) {
						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiRoute_UplinkReady);
					}
					else {	if (m == 1)
							Core.instructor.iSituation.iHuman.iDispatch.errorInvalidRte.setOff();
						resetAllTimers();
						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidRouteUplink);
					}
				}
				refreshDataLinkRelatedCduPages();
			}
		} else
		if (   rteWindRequestTimer >= TD_READY
		    && rteWindRequestTimer  < 0f)
		{
			final float requestTimerEx = rteWindRequestTimer;
			rteWindRequestTimer -= (rteWindRequestTimer < TD_SENT) ? Core.simSpeed/2f : Core.simSpeed;
			if (   (rteWindRequestTimer < TD_SENDING && requestTimerEx >= TD_SENDING)
			    || (rteWindRequestTimer < TD_SENT    && requestTimerEx >= TD_SENT   )
			    || (rteWindRequestTimer < TD_READY   && requestTimerEx >= TD_READY  )
			    || (rteWindRequestTimer < TD_READYM1 && requestTimerEx >= TD_READYM1)
			   )
			{
				// The wind-ready message, or the injected invalid-wind error, comes one step
				// earlier at TD_READYM1. TD_LOADREADY follows at TD_READY unless the error has
				// reset the timer to 0.
				if (rteWindRequestTimer < TD_READYM1 && requestTimerEx >= TD_READYM1) {
					int m = Core.instructor.iSituation.iHuman.iDispatch.errorInvalidWind.mode;
					if (!(m == 1 || (m == 2 && Math.random() < 0.2))) {
						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiWindDataUplinkReady);
					}
					else {	if (m == 1)
							Core.instructor.iSituation.iHuman.iDispatch.errorInvalidWind.setOff();
						resetAllTimers();
						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidWindDataUplink);
					}
				}
				if (rteWindRequestTimer < TD_READY && requestTimerEx >= TD_READY)
					rteWindRequestTimer = TD_LOADREADY;
				refreshDataLinkRelatedCduPages();
			}
		} else
		if (   desWindRequestTimer >= TD_READY
		    && desWindRequestTimer <  0f)
		{
			// The descent forecast counts at full rate and has no injected error here;
			// ThreadDesFoca applies that error.
			final float requestTimerEx = desWindRequestTimer;
			desWindRequestTimer -= Core.simSpeed;
			if (   (desWindRequestTimer < TD_SENDING && requestTimerEx >= TD_SENDING)
			    || (desWindRequestTimer < TD_SENT    && requestTimerEx >= TD_SENT   )
			    || (desWindRequestTimer < TD_READY   && requestTimerEx >= TD_READY  )
			    || (desWindRequestTimer < TD_READYM1 && requestTimerEx >= TD_READYM1)
			   )
			{
				if (desWindRequestTimer < TD_READYM1 && requestTimerEx >= TD_READYM1)
					FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDesForecstUplinkReady);
				if (desWindRequestTimer < TD_READY && requestTimerEx >= TD_READY)
					desWindRequestTimer = TD_LOADREADY;
				refreshDataLinkRelatedCduPages();
			}
		} else
		if (   coReportTimer >= TD_READY
		    && coReportTimer  < 0f)
		{
			final float coReportTimerEx = coReportTimer;
			coReportTimer -= Core.simSpeed;
			if (   (coReportTimer < TD_SENDING && coReportTimerEx >= TD_SENDING)
			    || (coReportTimer < TD_SENT    && coReportTimerEx >= TD_SENT   )
			    || (coReportTimer < TD_READY   && coReportTimerEx >= TD_READY  )
			   )
			{
				// A report finishes at TD_READY and returns straight to TD_START.
				if (coReportTimer < TD_READY && coReportTimerEx >= TD_READY)
					coReportTimer = 0f;
				refreshDataLinkRelatedCduPages();
			}
		}

		// The NG timers use separate ifs, so they count in the same call as a company request.
		if (   perfInitReqTimer >= TD_READY
		    && perfInitReqTimer  < 0f)
		{
			final float requestTimerEx = perfInitReqTimer;
			perfInitReqTimer -= Core.simSpeed;
			if (   (perfInitReqTimer < TD_SENDING && requestTimerEx >= TD_SENDING)
			    || (perfInitReqTimer < TD_SENT    && requestTimerEx >= TD_SENT   )
			    || (perfInitReqTimer < TD_READY   && requestTimerEx >= TD_READY  )
			    || (perfInitReqTimer < TD_READYM1 && requestTimerEx >= TD_READYM1)
			   )
			{
				// At TD_READYM1 the uplinked global is parsed. With no usable field (ballast alone
				// doesn't count), the request quietly returns to 0; otherwise the uplink message
				// replaces the invalid one.
				if (perfInitReqTimer < TD_READYM1 && requestTimerEx >= TD_READYM1) {
					readPerfInitUplinkData();
					if (uplZfw != -1 || uplReserves != -1
					 || uplCrzAlt != -1 || uplCostIndex != -1
					 || uplCrzCg != -1) {
						FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidPerfInitUplink);
						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiPerfInitUplink);
					}
					else perfInitReqTimer = 0f;
				}
				if (perfInitReqTimer < TD_READY && requestTimerEx >= TD_READY)
					perfInitReqTimer = TD_LOADREADY;
				refreshDataLinkRelatedCduPages();
			}
		}

		if (   tkofRefReqTimer >= TD_READY
		    && tkofRefReqTimer  < 0f)
		{
			final float requestTimerEx = tkofRefReqTimer;
			tkofRefReqTimer -= Core.simSpeed;
			if (   (tkofRefReqTimer < TD_SENDING && requestTimerEx >= TD_SENDING)
			    || (tkofRefReqTimer < TD_SENT    && requestTimerEx >= TD_SENT   )
			    || (tkofRefReqTimer < TD_READY   && requestTimerEx >= TD_READY  )
			    || (tkofRefReqTimer < TD_READYM1 && requestTimerEx >= TD_READYM1)
			   )
			{
				// A standard flap of -1 means no valid takeoff set was read, so the request
				// returns to 0.
				if (tkofRefReqTimer < TD_READYM1 && requestTimerEx >= TD_READYM1) {
					readTakeoffRefUplinkData();
					if (FmcTkofRef.uplStd.flap != -1) {
						FmcGlobal.delHiMsg(FmcGlobal.msgs.hiInvalidTakeoffUplink);
						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiTakeoffDataUplink);
					}
					else tkofRefReqTimer = 0f;
				}
				if (tkofRefReqTimer < TD_READY && requestTimerEx >= TD_READY)
					tkofRefReqTimer = TD_LOADREADY;
				refreshDataLinkRelatedCduPages();
			}
		}

		// With Option.ngNoAltnReq, any alternate request is dropped on each tick.
		if (Option.ngNoAltnReq) {
			if (altn1ReqTimer != 0f) {
				altn1ReqTimer = 0f;
				resetAltn1UplinkData();
			}
		}
		else {
			if (   altn1ReqTimer >= TD_READY
			    && altn1ReqTimer  < 0f)
			{
				final float requestTimerEx = altn1ReqTimer;
				altn1ReqTimer -= Core.simSpeed;
				if (   (altn1ReqTimer < TD_SENDING && requestTimerEx >= TD_SENDING)
				    || (altn1ReqTimer < TD_SENT    && requestTimerEx >= TD_SENT   )
				    || (altn1ReqTimer < TD_READY   && requestTimerEx >= TD_READY  )
				    || (altn1ReqTimer < TD_READYM1 && requestTimerEx >= TD_READYM1)
				   )
				{
					if (altn1ReqTimer < TD_READYM1 && requestTimerEx >= TD_READYM1) {
						FmcNg.readGlobAltnFourUplink();
						if (!FmcNg.altn1UplPending)
							altn1ReqTimer = 0f;
					}
					if (altn1ReqTimer < TD_READY && requestTimerEx >= TD_READY)
						altn1ReqTimer = TD_LOADREADY;
					refreshDataLinkRelatedCduPages();
				}
			}
		}

		if (   altn2ReqTimer >= TD_READY
		    && altn2ReqTimer  < 0f)
		{
			final float requestTimerEx = altn2ReqTimer;
			altn2ReqTimer -= Core.simSpeed;
			if (   (altn2ReqTimer < TD_SENDING && requestTimerEx >= TD_SENDING)
			    || (altn2ReqTimer < TD_SENT    && requestTimerEx >= TD_SENT   )
			    || (altn2ReqTimer < TD_READY   && requestTimerEx >= TD_READY  )
			    || (altn2ReqTimer < TD_READYM1 && requestTimerEx >= TD_READYM1)
			   )
			{
				// The alternate-list timer returns to 0 at TD_READYM1 and never reaches
				// TD_LOADREADY. A pending list is copied straight into Glob.qsAltnList and its
				// uplink global emptied, with altn2Uplinked left set for the message.
				if (altn2ReqTimer < TD_READYM1 && requestTimerEx >= TD_READYM1) {
					FmcNg.readGlobAltnListUplink();
					altn2ReqTimer = 0f;
					if (FmcNg.altn2UplPending) {
						altn2Uplinked = true;
						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiAltnListUplink);
						Glob.qs[Glob.qsAltnList].transfer(Glob.qs[Glob.qsAltn2Uplink].
									    transfer(null, 'r', 0).toString(), 'w', 1);
						Glob.qs[Glob.qsAltn2Uplink].transfer("", 'w', 1);
						resetAltn2UplinkData();
					}
				}
				refreshDataLinkRelatedCduPages();
			}
		}
	}
}
