/**
 * Keeps three progress-data sets, one per CDU position L, R and C. Each Prog mirrors its state
 * into its own Glob.qs slot as the record
 * lastWpt;lastAlt;enrIdx;altnLat;altnLon;destLat;destLon;destArpt; that sendGlob writes after
 * local changes and readGlob parses when runLento sees the slot updated. calcBasics derives the
 * along-route distance to the destination from those fields, and runLento combines it with the
 * current route and IRU data into the distances and minutes to go shown on the progress page,
 * redrawing only lines whose value changed. init must run first, since situLoadInit and runLento
 * use progL, progR and progC.
 */
class RoutesStbyProg
{
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
static Prog progL, progR, progC;

static class Prog
{
String lastWpt;
/**
 * -9999 when the air data source is unpowered; readGlob keeps that value but clamps any other
 * value to -1000..50000.
 */
int lastAlt;
/**
 * Clamped by readGlob to 0..legsAmo-1; 0 means no enroute index is set.
 */
int enrIdx;
/**
 * An altnLat of 9 means no alternate entry, both here and in the record written by resetAllData.
 */
float altnLat, altnLon;
float destLat, destLon;
String destArpt;
int destIdx;

String altnStr, cduLine5s;
String actTtgStr;
/**
 * -1 means no destination distance is available; runLento only uses values of 0 or more.
 */
double afterActDtgDest;
int ttgMinsTo, ttgMinsToEx;
int ttgMinsNext;
int ttgMinsDest;
int dispDtgTo, dispDtgNext, dispDtgDest;
/**
 * Last handled values, so runLento redraws a page line only when its display number changes.
 */
int dispDtgToEx, dispDtgNextEx, dispDtgDestEx;
int globIdx;
/**
 * Counter bumped whenever the active-waypoint time or distance text changes, giving readers a
 * cheap change check.
 */
int actWptTtgUpdCode;
char id;

RoutesStby.Cdu cduLink;
EfisControlPanel efis;


/**
 * For i = 'L' the fifth-line text becomes "_IRS_L________________GS".
 */
Prog(char i, int qsIdx, RoutesStby.Cdu atPilot)
{
lastWpt = "";
lastAlt = 0;
enrIdx = 0;
destLat = 0;
destLon = 0;
destArpt = "";
destIdx = 0;
altnStr = "";
cduLine5s = "_IRS_" + i + "________________GS";
globIdx = qsIdx;
actTtgStr = "----";
cduLink = atPilot;
}


/**
 * Loads the stored record, then consumes the update flag so the next runLento does not parse the
 * same data again.
 */
void situLoadInit()
{
readGlob();
Glob.qs[globIdx].isUpdated(); // clear a pending update flag
}


void resetAllData()
{
// Written in sendGlob's field order: empty waypoint, altitude 0, index 0, altnLat 9 for no
// alternate, zero coordinates and no destination.
Glob.qs[globIdx].transfer(";0;0;9;0;0;0;;", 'w', 1);
cduLink.rteA.deleteRte();
cduLink.rteM.deleteRte();
}


/**
 * Records the passed waypoint and current altitude, then publishes and recomputes the destination
 * distance.
 */
void autosequence(String lastDesg)
{
lastWpt = lastDesg.toString();
if(AirData.adc[cduLink.iru.adcSourceIdx].ea.isPowered)
	{
	// With baroMode -1, 0 or 1 the altitude is corrected by 0.27 per unit of hPa above 101325;
	// e.g. 35000 with hPa 102325 gives 35270, stored as 3527.
	if(Math.abs(efis.all.baroMode) < 2)
		lastAlt = (int) (AirData.adc[cduLink.iru.adcSourceIdx].computedOatDepPressAlt + (efis.all.hPa - 101325) * .27f) / 10;
	else
		lastAlt = (int) AirData.adc[cduLink.iru.adcSourceIdx].computedOatDepPressAlt / 10;
	}
else
	lastAlt = -9999;
sendGlob();
calcBasics();
}


/**
 * Does nothing while the CDU is unpowered; otherwise takes the destination from the active FMC
 * route.
 */
void copyFromFmc()
{
if(cduLink.cduRoot.ea.isPowered)
	{
	Routes.RteBody fmcBody = Routes.actBody;
	if(fmcBody.rteLink.sbDest.charAt(0) == 'b')
		{
		destArpt = "";
		destLat = 0;
		destLon = 0;
		}
	else
		{
		destArpt = fmcBody.rteLink.sbDest.toString();
		int fromIdx = fmcBody.destIdx;
		// A positive destIdx takes the destination leg's position; otherwise the route's stored
		// destination coordinates are used.
		if(fromIdx > 0)
			{
			destLat = fmcBody.leg[fromIdx].lat;
			destLon = fmcBody.leg[fromIdx].lon;
			}
		else
			{
			destLat = fmcBody.rteLink.destLat;
			destLon = fmcBody.rteLink.destLon;
			}
		}
	sendGlob();
	calcBasics();
	}
}


/**
 * Field order must match readGlob, and the trailing ';' is needed because readGlob ends the last
 * field at a ';'.
 */
void sendGlob()
{
StringBuilder sb = new StringBuilder();
sb.append(lastWpt).append(';').append(lastAlt).append(';').append(enrIdx).append(';').append(altnLat).append(';');
sb.append(altnLon).append(';').append(destLat).append(';').append(destLon).append(';').append(destArpt).append(';');
Glob.qs[globIdx].transfer(sb.toString(), 'w', 1);
}


/**
 * Parses the slot record one ';' at a time; a missing separator or bad number throws, and the
 * catch wipes all data through resetAllData.
 */
void readGlob()
{
String fromQs = Glob.qs[globIdx].transfer(null, 'r', 0).toString();
try	{
	int i = 0;
	int endIdx = fromQs.indexOf(';', i);
	lastWpt = fromQs.substring(i, endIdx++);
	i = endIdx;
	endIdx = fromQs.indexOf(';', endIdx);
	int tmp = Integer.parseInt(fromQs.substring(i, endIdx++));
	lastAlt = tmp < -1000 && tmp != -9999 ? -1000 : tmp > 50000 ? 50000 : tmp;
	i = endIdx;
	endIdx = fromQs.indexOf(';', endIdx);
	tmp = Integer.parseInt(fromQs.substring(i, endIdx++));
	int lastIdx = cduLink.rteUse.legsAmo - 1;
	enrIdx = tmp < 0 ? 0 : tmp > lastIdx ? lastIdx : tmp;
	i = endIdx;
	endIdx = fromQs.indexOf(';', endIdx);
	altnLat = Float.parseFloat(fromQs.substring(i, endIdx++));
	i = endIdx;
	endIdx = fromQs.indexOf(';', endIdx);
	altnLon = Float.parseFloat(fromQs.substring(i, endIdx++));
	i = endIdx;
	endIdx = fromQs.indexOf(';', endIdx);
	destLat = Float.parseFloat(fromQs.substring(i, endIdx++));
	i = endIdx;
	endIdx = fromQs.indexOf(';', endIdx);
	destLon = Float.parseFloat(fromQs.substring(i, endIdx++));
	i = endIdx;
	endIdx = fromQs.indexOf(';', endIdx);
	destArpt = fromQs.substring(i, endIdx);

	// With an alternate set, altnStr shows its position; without one and with no enroute index,
	// the destination distance is cleared to -1.
	if(altnLat != 9)
		altnStr = Expression.cduLatLon7(altnLat, altnLon);
	else
		if(enrIdx == 0)
			{
			afterActDtgDest = -1;
			dispDtgDest = -1;
			altnStr = "";
			}
		// else retain altnStr

	calcBasics();

	// The page is redrawn only when it is on screen, powered and this instance is not a network
	// client.
	if(cduLink.cduRoot.page == CduHub.pg[cduLink.progPgId] && cduLink.cduRoot.ea.isPowered && Network.notClient())
		CduHub.pg[cduLink.progPgId].processAll();
	}
catch(Exception exc)
	{
	exc.printStackTrace();
	resetAllData();
	}
}


/**
 * Sums leg distances from index 3, skipping legs without a fix. With enrIdx set, legs 3..enrIdx
 * are summed: leg distances 10, 20, 30 and enrIdx 4 give 30.
 */
synchronized void calcBasics()
{
RoutesStby.Rte rte = cduLink.rteUse;
boolean destReached = false;
double tmp = 0;
if(enrIdx > 0)
	{
	for(int i = 3; i <= enrIdx; i++) // include enroute index, skip empty legs
		if(!rte.leg[i].identStrFix.isEmpty())
			tmp += rte.leg[i].dst;
	afterActDtgDest = tmp;
	}
else
	if(!destArpt.isEmpty())
		{
		double prevLat = cduLink.iru.lat;
		double prevLon = cduLink.iru.lon;
		// Without an enroute index, the walk stops at the first leg whose position exactly equals
		// the destination; if none matches, the great-circle distance from the last fix, or the
		// IRU position when no leg has one, to the destination is added.
		for(int i = 3; i < rte.legsAmo && !destReached; i++)
			{
			if(!rte.leg[i].identStrFix.isEmpty())
				{
				tmp += rte.leg[i].dst;
				prevLat = rte.leg[i].lat;
				prevLon = rte.leg[i].lon;
				if(destLat == prevLat && destLon == prevLon)
					destReached = true;
				}
			}
		if(destReached)
			afterActDtgDest = tmp;
		else
			afterActDtgDest = tmp + Calc.orthodromicDistNm(prevLat, prevLon, destLat, destLon);
		}
	else // enrIdx == 0 && destArpt.isEmpty()
		afterActDtgDest = -1;
}


void runLento()
{
// Pulls in data written by another party before anything below reads it.
if(Glob.qs[globIdx].isUpdated())
	readGlob();

// A running timer below 15 counts down by the sim speed each call; on reaching zero it stops at 0
// and, unless a client, clears all data.
if(cduLink.cduRoot.powerDownTimer < 15 && cduLink.cduRoot.powerDownTimer > 0)
	{
	cduLink.cduRoot.powerDownTimer -= Core.simSpeed;
	if(cduLink.cduRoot.powerDownTimer <= 0)
		{
		cduLink.cduRoot.powerDownTimer = 0;
		if(Network.notClient())
			resetAllData();
		}
	}

float spdOverGrd = cduLink.iru.computedGs;
if(spdOverGrd < 1)
	spdOverGrd = 1; // prevent div by zero

if(cduLink.rteUse.legsAmo > 3  && !cduLink.rteUse.leg[2].identStrFix.isEmpty())
	{
	dispDtgTo = cduLink.rteUse.intDistToAct;
	// Minutes to go are distance times 60 over ground speed: 40 nm at 480 kt gives 5; on the
	// ground 9999 is shown.
	if(Aerodynamics.ground)
		ttgMinsTo = 9999;
	else
		ttgMinsTo = Math.round((float) cduLink.rteUse.distToAct * 60 / spdOverGrd);
	if(ttgMinsToEx != ttgMinsTo)
		{
		ttgMinsToEx = ttgMinsTo;
		actTtgStr = Expression.getTtgStr(ttgMinsTo);
		actWptTtgUpdCode++;
		}
	}
else
	if(dispDtgTo != -1)
		{
		dispDtgTo = -1;
		actTtgStr = "----";
		actWptTtgUpdCode++;
		}

if(cduLink.rteUse.legsAmo > 4 && !cduLink.rteUse.leg[3].identStrFix.isEmpty()) // notice the ">4", not ">3" here !
	{
	float tmp = (float) (cduLink.rteUse.distToAct + cduLink.rteUse.leg[3].dst);
	dispDtgNext = Math.round(tmp);
	if(Aerodynamics.ground)
		ttgMinsNext = 9999;
	else
		ttgMinsNext = Math.round(tmp * 60 / spdOverGrd);
	}
else
	dispDtgNext = -1;

// With an alternate, the distance is great-circle from it to the IRU position; otherwise the route
// distance is used, or the direct IRU-to-destination distance when the route has 3 legs or fewer.
if(altnLat != 9)
	{
	float tmp = (float) Calc.orthodromicDistNm(altnLat, altnLon, cduLink.iru.lat, cduLink.iru.lon);
	dispDtgDest = Math.round(tmp);
	if(Aerodynamics.ground)
		ttgMinsDest = 9999;
	else
		ttgMinsDest = Math.round(tmp * 60 / spdOverGrd);
	}
else
	if(afterActDtgDest >= 0)
		{
		float tmp;
		if(cduLink.rteUse.legsAmo > 3)
			{
			tmp = (float) (cduLink.rteUse.distToAct + afterActDtgDest);
			dispDtgDest = Math.round(tmp);
			}
		else
			{
			tmp = (float) Calc.orthodromicDistNm(cduLink.iru.lat, cduLink.iru.lon, destLat, destLon);
			dispDtgDest = Math.round(tmp);
			}
		if(Aerodynamics.ground)
			ttgMinsDest = 9999;
		else
			ttgMinsDest = Math.round(tmp * 60 / spdOverGrd);
		}
	else
		dispDtgDest = -1;

if(Network.notClient())
	{
	// An alternate or enroute index is dropped as soon as the progress page is not on screen, then
	// republished.
	if((altnLat != 9 || enrIdx > 0) && cduLink.cduRoot.page != CduHub.pg[cduLink.progPgId])
		{
		enrIdx = 0;
		altnLat = 9;
		altnLon = 9;
		altnStr = "";
		sendGlob();
		calcBasics();
		}

	boolean cduShown = cduLink.cduRoot.page == CduHub.pg[cduLink.progPgId] && cduLink.cduRoot.ea.isPowered;
	if(dispDtgToEx != dispDtgTo)
		{
		dispDtgToEx = dispDtgTo;
		if(cduShown)
			CduHub.pg[cduLink.progPgId].processText2B();
		}
	if(dispDtgNextEx != dispDtgNext)
		{
		dispDtgNextEx = dispDtgNext;
		if(cduShown)
			CduHub.pg[cduLink.progPgId].processText3B();
		}
	if(dispDtgDestEx != dispDtgDest)
		{
		dispDtgDestEx = dispDtgDest;
		if(cduShown)
			CduHub.pg[cduLink.progPgId].processText4B();
		}
	if(cduShown)
		CduHub.pg[cduLink.progPgId].processText5B();
	}
}

} // class Prog


/**
 * Each Prog is linked back into its CDU for cross access; the centre Prog uses the left EFIS
 * panel.
 */
static void init()
{
progL = new Prog('L', Glob.qsCduRtePrgL, RoutesStby.cduL);
progR = new Prog('R', Glob.qsCduRtePrgR, RoutesStby.cduR);
progC = new Prog('C', Glob.qsCduRtePrgC, RoutesStby.cduC);
CduHub.pg[CduHub.pgIrsProgressL].specialJob(0, null, 0);
CduHub.pg[CduHub.pgIrsProgressR].specialJob(1, null, 0);
CduHub.pg[CduHub.pgIrsProgressC].specialJob(2, null, 0);
progL.cduLink.prog = progL; // link back for cross access
progR.cduLink.prog = progR;
progC.cduLink.prog = progC;
progL.efis = Core.efisControlPanelL;
progR.efis = Core.efisControlPanelR;
progC.efis = Core.efisControlPanelL;
}


static void situLoadInit()
{
progL.situLoadInit();
progR.situLoadInit();
progC.situLoadInit();
}


/**
 * Runs each position's periodic update in the fixed order L, R, C.
 */
static void runLento()
{
progL.runLento();
progR.runLento();
progC.runLento();
}

} // top class
