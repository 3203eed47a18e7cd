/**
 * Keeps every CDU page object in one shared array and moves display text, key work and saved state
 * between those pages and the three CDUs held by Core (left, right, centre). init must run before
 * anything indexes pg: it hands out each page id by counting, sizes the array to that count, and
 * stores each page at the slot equal to its own id. situLoadInit restores each CDU's page and
 * subpage from a semicolon-separated string, and sendGlobPageStats writes that string back, along
 * with per-CDU subsystem status digits. Page is the base of every page: its line writers reach
 * only the CDUs now showing that page, and its key handlers default to a 400 blank time. Small
 * helpers pad, trim and crop scratchpad text.
 */
class CduHub {
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

static final int	DELFIRST	= 0;
static final int	DELEQUAL	= 1;
static final int	ADD			= 2;

/**
 * Subsystem codes stored in Page.subsys; the only code tested in this class is SUB_EXT, in
 * sendGlobPageStats.
 */
static final int SUB_MENU		= 0;
static final int SUB_FMC		= 1;
static final int SUB_CDUNAV		= 2;
static final int SUB_ALTNFMC	= 3;
static final int SUB_CMC		= 4;
/**
 * Has the same value 4 as SUB_CMC, so a test of subsys cannot tell the CMC page from the EFIS
 * pages.
 */
static final int SUB_EFIS		= 4;
static final int SUB_ACARS		= 5;
static final int SUB_EXT		= 999;
static final int SUB_NULL		= -1;	// Used by ACARS_IN_USE page

/**
 * Each DSP_ table lists six Glob.qs indices for one screen row, in the order of Page.L, R, C, NL,
 * NR, NC: the left, right and centre CDU text, then the second entry that setDispLine pairs with
 * each of them.
 */
static final int DSP_TIT[] = { Glob.qsLcduTitle, Glob.qsRcduTitle, Glob.qsCcduTitle, Glob.qsCduColTiL, Glob.qsCduColTiR, Glob.qsCduColTiC };

/**
 * One table per row: six numbered lines, each with an s and a b variant, all in the same six-slot
 * layout as DSP_TIT.
 */
static final int DSP_L1S[] = { Glob.qsLcduLine1s, Glob.qsRcduLine1s, Glob.qsCcduLine1s, Glob.qsCduCol1sL, Glob.qsCduCol1sR, Glob.qsCduCol1sC };
static final int DSP_L1B[] = { Glob.qsLcduLine1b, Glob.qsRcduLine1b, Glob.qsCcduLine1b, Glob.qsCduCol1bL, Glob.qsCduCol1bR, Glob.qsCduCol1bC };
static final int DSP_L2S[] = { Glob.qsLcduLine2s, Glob.qsRcduLine2s, Glob.qsCcduLine2s, Glob.qsCduCol2sL, Glob.qsCduCol2sR, Glob.qsCduCol2sC };
static final int DSP_L2B[] = { Glob.qsLcduLine2b, Glob.qsRcduLine2b, Glob.qsCcduLine2b, Glob.qsCduCol2bL, Glob.qsCduCol2bR, Glob.qsCduCol2bC };
static final int DSP_L3S[] = { Glob.qsLcduLine3s, Glob.qsRcduLine3s, Glob.qsCcduLine3s, Glob.qsCduCol3sL, Glob.qsCduCol3sR, Glob.qsCduCol3sC };
static final int DSP_L3B[] = { Glob.qsLcduLine3b, Glob.qsRcduLine3b, Glob.qsCcduLine3b, Glob.qsCduCol3bL, Glob.qsCduCol3bR, Glob.qsCduCol3bC };
static final int DSP_L4S[] = { Glob.qsLcduLine4s, Glob.qsRcduLine4s, Glob.qsCcduLine4s, Glob.qsCduCol4sL, Glob.qsCduCol4sR, Glob.qsCduCol4sC };
static final int DSP_L4B[] = { Glob.qsLcduLine4b, Glob.qsRcduLine4b, Glob.qsCcduLine4b, Glob.qsCduCol4bL, Glob.qsCduCol4bR, Glob.qsCduCol4bC };
static final int DSP_L5S[] = { Glob.qsLcduLine5s, Glob.qsRcduLine5s, Glob.qsCcduLine5s, Glob.qsCduCol5sL, Glob.qsCduCol5sR, Glob.qsCduCol5sC };
static final int DSP_L5B[] = { Glob.qsLcduLine5b, Glob.qsRcduLine5b, Glob.qsCcduLine5b, Glob.qsCduCol5bL, Glob.qsCduCol5bR, Glob.qsCduCol5bC };
static final int DSP_L6S[] = { Glob.qsLcduLine6s, Glob.qsRcduLine6s, Glob.qsCcduLine6s, Glob.qsCduCol6sL, Glob.qsCduCol6sR, Glob.qsCduCol6sC };
static final int DSP_L6B[] = { Glob.qsLcduLine6b, Glob.qsRcduLine6b, Glob.qsCcduLine6b, Glob.qsCduCol6bL, Glob.qsCduCol6bR, Glob.qsCduCol6bC };

/**
 * The scratchpad row, in the same six-slot layout as the line tables.
 */
static final int DSP_SCRPAD[] = { Glob.qsLcduScrPad, Glob.qsRcduScrPad, Glob.qsCcduScrPad, Glob.qsCduColSpL, Glob.qsCduColSpR, Glob.qsCduColSpC };


/**
 * Base for every CDU page; subclasses override the text and key hooks below. One instance may be
 * shown on several CDUs at once, so the line writers check each CDU separately.
 */
static class Page {
    /**
     * Slot positions inside a DSP_ table: L, R and C hold the text for each CDU, and NL, NR and NC
     * hold the second entry written with it.
     */
    static final int L = 0;
    static final int R = 1;
    static final int C = 2;
    static final int NL = 3;
    static final int NR = 4;
    static final int NC = 5;
	
	/**
	 * Must equal this page's position in pg: sendGlobPageStats saves it, and situLoadInit turns
	 * the saved number back into a page through pg[idx].
	 */
	int				qiIdVal;
	int				subsys;
	/**
	 * Starts at 1 for every page; subclasses may change it.
	 */
	int				pgOfPages;
	int				firstPgLim;
	boolean			finalThreadCompletionAllowed;
	
	Page (int id, int subsystem) {
		pgOfPages = 1;
		qiIdVal = id;
		subsys = subsystem;
	}

	/**
	 * For each CDU that exists, locks the page object that CDU holds at that moment and writes
	 * only if it is this page, so a CDU showing another page is left alone. Its second slot is set
	 * to an empty string. Each existing CDU must hold a non-null page, since synchronizing on null
	 * throws a NullPointerException.
	 */
	void setDispLine (int line[], String s) {
		if (Core.cduL != null)  { synchronized (Core.cduL.page) { if (Core.cduL.page == this) { Glob.qs[line[L]].transfer(s, 'w' ,1); Glob.qs[line[NL]].transfer("", 'w' ,1); } } }
		if (Core.cduR != null)  { synchronized (Core.cduR.page) { if (Core.cduR.page == this) { Glob.qs[line[R]].transfer(s, 'w' ,1); Glob.qs[line[NR]].transfer("", 'w' ,1); } } }
		if (Core.cduC != null)  { synchronized (Core.cduC.page) { if (Core.cduC.page == this) { Glob.qs[line[C]].transfer(s, 'w' ,1); Glob.qs[line[NC]].transfer("", 'w' ,1); } } }
	}

	/**
	 * Same as the one-string form, but writes sp into the second slot instead of clearing it.
	 */
	void setDispLine (int line[], String l, String sp) {
		if (Core.cduL != null)  { synchronized (Core.cduL.page) { if (Core.cduL.page == this) { Glob.qs[line[L]].transfer(l, 'w' ,1); Glob.qs[line[NL]].transfer(sp, 'w' ,1); } } }
		if (Core.cduR != null)  { synchronized (Core.cduR.page) { if (Core.cduR.page == this) { Glob.qs[line[R]].transfer(l, 'w' ,1); Glob.qs[line[NR]].transfer(sp, 'w' ,1); } } }
		if (Core.cduC != null)  { synchronized (Core.cduC.page) { if (Core.cduC.page == this) { Glob.qs[line[C]].transfer(l, 'w' ,1); Glob.qs[line[NC]].transfer(sp, 'w' ,1); } } }
	}

	/**
	 * Text hooks with no effect here; a subclass fills in only the rows it shows.
	 */
	void processTitle  () {}  
	
	void processText1s () {}
	void processText1B () {}
	void processText2s () {}
	void processText2B () {}
	void processText3s () {}
	void processText3B () {}
	void processText4s () {}
	void processText4B () {}
	void processText5s () {}
	void processText5B () {}
	void processText6s () {}
	void processText6B () {}
	/**
	 * Called for the page on each CDU by modelChange.
	 */
	void processAll () {}

	/**
	 * By default a line-select key only sets a blank time of 400 on the CDU that sent it; pages
	 * that react to the key override this.
	 */
	void left1  (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void left2  (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void left3  (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void left4  (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void left5  (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void left6  (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void right1 (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void right2 (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void right3 (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void right4 (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void right5 (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void right6 (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	
	void pagePrev (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	void pageNext (ControlDisplayUnit cdu) {cdu.setBlankTime(400);}
	
	/**
	 * Does nothing here. postCduInit calls it on the menu pages with msgType 3, and situLoadInit
	 * calls it with a parsed number and msgType 2.
	 */
	void specialJob (int val, String msgArg, int msgType) {}
	
	/**
	 * Returns 0 unless a subclass overrides it.
	 */
	int get () { return 0;}
}

static class KeyProcess {
	void process () {}
} 

/**
 * Counts the ids handed out by getIteration; after init it equals pg.length.
 */
static int pgAmount = 0;
static Page[] pg;
/**
 * Page ids, all 0 until init gives each one its array index in declaration order.
 */
static int pgNull, pgMenuL, pgMenuR, pgMenuC, pgInitRef, pgIdent, pgPosInit13L, pgPosInit13R, pgPosRef23L
	, pgPosRef23R, pgPosRef33L, pgPosRef33R, pgPerfInit, pgThrustLim, pgTakeoffRef, pgApproachRef
	, pgNavDataL, pgNavDataR, pgMaintIndex, pgCrossLoadL, pgCrossLoadR, pgPerfFactors, pgIrsMonitor
	, pgBiteL, pgBiteR, pgRteL, pgRteR, pgLegsL, pgLegsR, pgRteDataL, pgRteDataR, pgWindsL, pgWindsR
	, pgHoldL, pgHoldR, pgVnavClb, pgVnavCrz, pgVnavDes, pgOffpathDesL, pgOffpathDesR, pgDesForecasts
	, pgFixInfoL, pgFixInfoR, pgDesiredWptL, pgDesiredWptR, pgProgress13, pgProgress23, pgProgress33
	, pgDepArrIndex, pgDeparturesL, pgDeparturesR, pgArrivalsL, pgArrivalsR
	, pgNavRadio, pgAltnNavRadL, pgAltnNavRadR, pgAltnNavRadC
	, pgIrsLegsL, pgIrsLegsR, pgIrsLegsC, pgIrsProgressL, pgIrsProgressR, pgIrsProgressC
	, pgEfisControlL, pgEfisControlR
	, pgEfisOptionsL, pgEfisOptionsR
	, pgEicasModes, pgEicasSynoptics
	, pgAtcIndex, pgAtcLogonStatus, pgAtcReportL, pgAtcReportR
	, pgVerifyReportL, pgVerifyReportR, pgVerifyResponseL, pgVerifyResponseR
	, pgRejectDueToL, pgRejectDueToR, pgAtcRequest, pgAtcAltRequestL, pgAtcAltRequestR
	, pgAtcSpdRequestL, pgAtcSpdRequestR, pgAtcOffsetRequestL, pgAtcOffsetRequestR
	, pgAtcRteRequestL, pgAtcRteRequestR
	, pgWhenCanWeExpect, pgWhenCanWeExpectVerif, pgVerifyRequestL, pgVerifyRequestR
	, pgVerifyReqClrnce, pgVerifyReqVoice, pgEmergencyReport, pgVerifyEmergL, pgVerifyEmergR
	, pgAtcTransmL, pgAtcTransmR, pgAtcLogL, pgAtcLogR, pgFmcCommL, pgFmcCommR, pgPosReport
	, pgAcms, pgMemory
	, pgCmc
	, pgAcarsInUse, pgAcarsIndex, pgAcarsAtisReq, pgAcarsFplDataRep, pgAcarsRefuelRep
			, pgAcarsTelexAddr, pgAcarsTelex, pgAcarsOooiStat, pgAcarsMaintRep
			, pgAcarsDataFreq, pgAcarsRecMsgs, pgAcarsAtisDisp, pgAcarsTelexDisp

	// NG related CDU pages:
	, pgPosRefNg24L, pgPosRefNg24R, pgPosRefNg34L, pgPosRefNg34R, pgPosRefNg44L, pgPosRefNg44R
	, pgNavOptions, pgTakeoffRefNg12, pgTakeoffRefNg22, pgCrossLoadNgL, pgCrossLoadNgR
	, pgAirlinePol12, pgAirlinePol22, pgSensorsL, pgSensorsR, pgDiscretesL, pgDiscretesR
	, pgAltnFour, pgAltnList, pgAltnArptL, pgAltnArptR, pgProgress44

	, pgAtcLogonNg1,pgAtcLogonNg2
	;

/**
 * Returns the count so far and then increments it, so the first call returns 0 and every call
 * gives a new id.
 */
static int getIteration () { return pgAmount++; }

/**
 * The order of the getIteration calls fixes every id. A call inserted or moved here shifts all the
 * ids after it, so page numbers saved in the qsCduPages string would then point at different
 * pages.
 */
static void init () {
	// pgNull gets 0, the page index used by the "0;0;0;0;0;0" default that situLoadInit writes
	// after a parse error.
	pgNull = getIteration();
	pgMenuL = getIteration();
	pgMenuR = getIteration();
	pgMenuC = getIteration();
	
	pgInitRef = getIteration();
	pgIdent = getIteration();
	pgPosInit13L = getIteration();
	pgPosInit13R = getIteration();
	pgPosRef23L = getIteration();
	pgPosRef23R = getIteration();
	pgPosRef33L = getIteration();
	pgPosRef33R = getIteration();
	pgPerfInit = getIteration();
	pgThrustLim = getIteration();
	pgTakeoffRef = getIteration();
	pgApproachRef = getIteration();
		
	pgNavDataL = getIteration();
	pgNavDataR = getIteration();
	pgMaintIndex = getIteration();
	pgCrossLoadL = getIteration();
	pgCrossLoadR = getIteration();
	pgPerfFactors = getIteration();
	pgIrsMonitor = getIteration();
	pgBiteL = getIteration();
	pgBiteR = getIteration();
	
	pgRteL = getIteration();
	pgRteR = getIteration();
	pgLegsL = getIteration();
	pgLegsR = getIteration();
	pgRteDataL = getIteration();
	pgRteDataR = getIteration();
	pgWindsL = getIteration();
	pgWindsR = getIteration();
	pgHoldL = getIteration();
	pgHoldR = getIteration();
	
	pgVnavClb = getIteration();
	pgVnavCrz = getIteration();
	pgVnavDes = getIteration();
	pgOffpathDesL = getIteration();
	pgOffpathDesR = getIteration();
	pgDesForecasts = getIteration();
	pgFixInfoL = getIteration();
	pgFixInfoR = getIteration();
	pgDesiredWptL = getIteration();
	pgDesiredWptR = getIteration();
	
	pgProgress13 = getIteration();
	pgProgress23 = getIteration();
	pgProgress33 = getIteration();
	
	pgDepArrIndex = getIteration();
	pgDeparturesL = getIteration();
	pgDeparturesR = getIteration();
	pgArrivalsL = getIteration();
	pgArrivalsR = getIteration();
	
	pgNavRadio = getIteration();
	pgAltnNavRadL = getIteration();
	pgAltnNavRadR = getIteration();
	pgAltnNavRadC = getIteration();

	pgIrsLegsL = getIteration();
	pgIrsLegsR = getIteration();
	pgIrsLegsC = getIteration();
	pgIrsProgressL = getIteration();
	pgIrsProgressR = getIteration();
	pgIrsProgressC = getIteration();
	
	pgEfisControlL = getIteration();
	pgEfisControlR = getIteration();
	pgEfisOptionsL = getIteration();
	pgEfisOptionsR = getIteration();
	pgEicasModes = getIteration();
	pgEicasSynoptics = getIteration();
	
	pgAtcIndex = getIteration();
	pgAtcLogonStatus = getIteration();
	pgAtcReportL = getIteration();
	pgAtcReportR = getIteration();
	pgVerifyReportL = getIteration();
	pgVerifyReportR = getIteration();
	pgVerifyResponseL = getIteration();
	pgVerifyResponseR = getIteration();
	pgRejectDueToL = getIteration();
	pgRejectDueToR = getIteration();
	pgAtcRequest = getIteration();
	pgAtcAltRequestL = getIteration();
	pgAtcAltRequestR = getIteration();
	pgAtcSpdRequestL = getIteration();
	pgAtcSpdRequestR = getIteration();
	pgAtcOffsetRequestL = getIteration();
	pgAtcOffsetRequestR = getIteration();
	pgAtcRteRequestL = getIteration();
	pgAtcRteRequestR = getIteration();
	pgWhenCanWeExpect = getIteration();
	pgWhenCanWeExpectVerif = getIteration();
	pgVerifyRequestL = getIteration();
	pgVerifyRequestR = getIteration();

	pgVerifyReqClrnce = getIteration();
	pgVerifyReqVoice = getIteration();
	pgEmergencyReport = getIteration();
	pgVerifyEmergL = getIteration();
	pgVerifyEmergR = getIteration();
	pgAtcTransmL = getIteration();
	pgAtcTransmR = getIteration();
	pgAtcLogL = getIteration();
	pgAtcLogR = getIteration();
	pgFmcCommL = getIteration();
	pgFmcCommR = getIteration();
	pgPosReport = getIteration();
	
	pgAcms = getIteration();
	pgMemory = getIteration();
	
	pgCmc = getIteration();
	
	pgAcarsInUse = getIteration();
	pgAcarsIndex = getIteration();		// INTENTION: ACARS
	pgAcarsAtisReq = getIteration();	// INTENTION: ACARS
	pgAcarsFplDataRep = getIteration();	// INTENTION: ACARS
	pgAcarsRefuelRep = getIteration();	// INTENTION: ACARS
	pgAcarsTelexAddr = getIteration();	// INTENTION: ACARS
	pgAcarsTelex = getIteration();		// INTENTION: ACARS
	pgAcarsOooiStat = getIteration();	// INTENTION: ACARS
	pgAcarsMaintRep = getIteration();	// INTENTION: ACARS
	pgAcarsDataFreq = getIteration();	// INTENTION: ACARS
	pgAcarsRecMsgs = getIteration();	// INTENTION: ACARS
	pgAcarsAtisDisp = getIteration();	// INTENTION: ACARS
	pgAcarsTelexDisp = getIteration();	// INTENTION: ACARS
	
	pgPosRefNg24L = getIteration();
	pgPosRefNg24R = getIteration();
	pgPosRefNg34L = getIteration();
	pgPosRefNg34R = getIteration();
	pgPosRefNg44L = getIteration();
	pgPosRefNg44R = getIteration();
	pgNavOptions = getIteration();
	pgTakeoffRefNg12 = getIteration();
	pgTakeoffRefNg22 = getIteration();
	pgCrossLoadNgL = getIteration();	// NG
	pgCrossLoadNgR = getIteration();	// NG
	pgAirlinePol12 = getIteration();
	pgAirlinePol22 = getIteration();
	pgSensorsL = getIteration();
	pgSensorsR = getIteration();
	pgDiscretesL = getIteration();
	pgDiscretesR = getIteration();

	pgAltnFour = getIteration();
	pgAltnList = getIteration();
	pgAltnArptL = getIteration();
	pgAltnArptR = getIteration();
	
	pgProgress44 = getIteration();
	
	pgAtcLogonNg1 = getIteration();
	pgAtcLogonNg2 = getIteration();
	
	// Allocated only after every id is taken, so its length is the final count and each id is a
	// valid index.
	pg = new Page[pgAmount];

	// Each slot gets a page built with its own index as id, which keeps qiIdVal equal to the array
	// position.
	pg[pgNull] = new CduPgNull(pgNull, SUB_EXT);
	pg[pgMenuL] = new CduPgMenuL(pgMenuL, SUB_MENU);
	pg[pgMenuR] = new CduPgMenuR(pgMenuR, SUB_MENU);
	pg[pgMenuC] = new CduPgMenuC(pgMenuC, SUB_MENU);

	// InitRef pages.
	pg[pgInitRef] = new CduPgInitRef (pgInitRef, SUB_FMC);
	pg[pgIdent] = new CduPgIdent(pgIdent, SUB_FMC);
	pg[pgPosInit13L] = new CduPgPosInit13L(pgPosInit13L, SUB_FMC);
	pg[pgPosInit13R] = new CduPgPosInit13R(pgPosInit13R, SUB_FMC);
	pg[pgPosRef23L] = new CduPgPosRef23L(pgPosRef23L, SUB_FMC);
	pg[pgPosRef23R] = new CduPgPosRef23R(pgPosRef23R, SUB_FMC);
	pg[pgPosRef33L] = new CduPgPosRef33L(pgPosRef33L, SUB_FMC);
	pg[pgPosRef33R] = new CduPgPosRef33R(pgPosRef33R, SUB_FMC);
	pg[pgPerfInit] = new CduPgPerfInit(pgPerfInit, SUB_FMC);
	pg[pgThrustLim] = new CduPgThrustLim(pgThrustLim, SUB_FMC);
	pg[pgTakeoffRef] = new CduPgTakeoffRef(pgTakeoffRef, SUB_FMC);
	pg[pgApproachRef] = new CduPgApproachRef(pgApproachRef, SUB_FMC);

	pg[pgNavDataL] = new CduPgRefNavDataL(pgNavDataL, SUB_FMC);
	pg[pgNavDataR] = new CduPgRefNavDataR(pgNavDataR, SUB_FMC);
	pg[pgMaintIndex] = new CduPgMaintIndex(pgMaintIndex, SUB_FMC);
	pg[pgCrossLoadL] = new CduPgCrossloadL(pgCrossLoadL, SUB_FMC);  
	pg[pgCrossLoadR] = new CduPgCrossloadR(pgCrossLoadR, SUB_FMC);  
	pg[pgPerfFactors] = new CduPgPerfFactors(pgPerfFactors, SUB_FMC);
	pg[pgIrsMonitor] = new CduPgIrsMonitor(pgIrsMonitor, SUB_FMC);
	pg[pgBiteL] = new CduPgBiteL(pgBiteL, SUB_FMC);
	pg[pgBiteR] = new CduPgBiteR(pgBiteR, SUB_FMC);

	pg[pgRteL] = new CduPgRteL(pgRteL, SUB_FMC);
	pg[pgRteR] = new CduPgRteR(pgRteR, SUB_FMC);
	pg[pgLegsL] = new CduPgLegsL(pgLegsL, SUB_FMC);
	pg[pgLegsR] = new CduPgLegsR(pgLegsR, SUB_FMC);
	pg[pgRteDataL] = new CduPgRteDataL(pgRteDataL, SUB_FMC);
	pg[pgRteDataR] = new CduPgRteDataR(pgRteDataR, SUB_FMC);
	pg[pgWindsL] = new CduPgWindsL(pgWindsL, SUB_FMC);
	pg[pgWindsR] = new CduPgWindsR(pgWindsR, SUB_FMC);
	pg[pgHoldL] = new CduPgHoldL(pgHoldL, SUB_FMC);
	pg[pgHoldR] = new CduPgHoldR(pgHoldR, SUB_FMC);

	pg[pgVnavClb] = new CduPgVnavClb(pgVnavClb, SUB_FMC);
	pg[pgVnavCrz] = new CduPgVnavCrz(pgVnavCrz, SUB_FMC);
	pg[pgVnavDes] = new CduPgVnavDes(pgVnavDes, SUB_FMC);
	pg[pgOffpathDesL] = new CduPgOffpathDesL(pgOffpathDesL, SUB_FMC);
	pg[pgOffpathDesR] = new CduPgOffpathDesR(pgOffpathDesR, SUB_FMC);
	pg[pgDesForecasts] = new CduPgDesForecasts(pgDesForecasts, SUB_FMC);
	pg[pgFixInfoL] = new CduPgFixInfoL(pgFixInfoL, SUB_FMC);
	pg[pgFixInfoR] = new CduPgFixInfoR(pgFixInfoR, SUB_FMC);
	pg[pgDesiredWptL] = new CduPgDesiredWptL(pgDesiredWptL, SUB_FMC);
	pg[pgDesiredWptR] = new CduPgDesiredWptR(pgDesiredWptR, SUB_FMC);

	pg[pgProgress13] = new CduPgProgress13(pgProgress13, SUB_FMC);
	pg[pgProgress23] = new CduPgProgress23(pgProgress23, SUB_FMC);
	pg[pgProgress33] = new CduPgProgress33(pgProgress33, SUB_FMC);

	pg[pgDepArrIndex] = new CduPgDepArr(pgDepArrIndex, SUB_FMC);
	pg[pgDeparturesL] = new CduPgDeparturesL(pgDeparturesL, SUB_FMC);
	pg[pgDeparturesR] = new CduPgDeparturesR(pgDeparturesR, SUB_FMC);
	pg[pgArrivalsL] = new CduPgArrivalsL(pgArrivalsL, SUB_FMC);
	pg[pgArrivalsR] = new CduPgArrivalsR(pgArrivalsR, SUB_FMC);

	pg[pgNavRadio] = new CduPgNavRad(pgNavRadio, SUB_FMC);

	pg[pgAltnNavRadL] = new CduPgAltnNavRadioL(pgAltnNavRadL, SUB_ALTNFMC);
	pg[pgAltnNavRadR] = new CduPgAltnNavRadioR(pgAltnNavRadR, SUB_ALTNFMC);
	pg[pgAltnNavRadC] = new CduPgAltnNavRadioC(pgAltnNavRadC, SUB_ALTNFMC);

	// One class, three separate instances with distinct ids, one for each CDU, so each page's id
	// can match its slot.
	pg[pgIrsLegsL] = new CduPgIrsLegs(pgIrsLegsL, SUB_ALTNFMC);
	pg[pgIrsLegsR] = new CduPgIrsLegs(pgIrsLegsR, SUB_ALTNFMC);
	pg[pgIrsLegsC] = new CduPgIrsLegs(pgIrsLegsC, SUB_ALTNFMC);

	pg[pgIrsProgressL] = new CduPgIrsProgress(pgIrsProgressL, SUB_ALTNFMC);
	pg[pgIrsProgressR] = new CduPgIrsProgress(pgIrsProgressR, SUB_ALTNFMC);
	pg[pgIrsProgressC] = new CduPgIrsProgress(pgIrsProgressC, SUB_ALTNFMC);

	// EFIS control and option pages are built only for the left and right panels; no centre
	// instance exists.
	pg[pgEfisControlL] = new CduPgEfisControl(pgEfisControlL, SUB_EFIS, Core.efisControlPanelL);
	pg[pgEfisControlR] = new CduPgEfisControl(pgEfisControlR, SUB_EFIS, Core.efisControlPanelR);

	pg[pgEfisOptionsL] = new CduPgEfisOptions(pgEfisOptionsL, SUB_EFIS, Core.efisControlPanelL);
	pg[pgEfisOptionsR] = new CduPgEfisOptions(pgEfisOptionsR, SUB_EFIS, Core.efisControlPanelR);
	pg[pgEicasModes] = new CduPgEicasModes(pgEicasModes, SUB_EFIS);
	pg[pgEicasSynoptics] = new CduPgEicasSynops(pgEicasSynoptics, SUB_EFIS);

	pg[pgAtcIndex] = new CduPgAtcIndex(pgAtcIndex, SUB_FMC);
	pg[pgAtcLogonStatus] = new CduPgAtcLogon(pgAtcLogonStatus, SUB_FMC);
	pg[pgAtcReportL] = new CduPgAtcReportL(pgAtcReportL, SUB_FMC);
	pg[pgAtcReportR] = new CduPgAtcReportR(pgAtcReportR, SUB_FMC);

	pg[pgVerifyReportL] = new CduPgVerifyReportL(pgVerifyReportL, SUB_FMC);
	pg[pgVerifyReportR] = new CduPgVerifyReportR(pgVerifyReportR, SUB_FMC);
	pg[pgVerifyResponseL] = new CduPgVerifyResponseL(pgVerifyResponseL, SUB_FMC);
	pg[pgVerifyResponseR] = new CduPgVerifyResponseR(pgVerifyResponseR, SUB_FMC);
	pg[pgRejectDueToL] = new CduPgRejectDueToL(pgRejectDueToL, SUB_FMC);
	pg[pgRejectDueToR] = new CduPgRejectDueToR(pgRejectDueToR, SUB_FMC);
	pg[pgAtcRequest] = new CduPgAtcRequest(pgAtcRequest, SUB_FMC);
	pg[pgAtcAltRequestL] = new CduPgAtcAltRequestL(pgAtcAltRequestL, SUB_FMC);
	pg[pgAtcAltRequestR] = new CduPgAtcAltRequestR(pgAtcAltRequestR, SUB_FMC);
	pg[pgAtcSpdRequestL] = new CduPgAtcSpdRequestL(pgAtcSpdRequestL, SUB_FMC);
	pg[pgAtcSpdRequestR] = new CduPgAtcSpdRequestR(pgAtcSpdRequestR, SUB_FMC);
	pg[pgAtcOffsetRequestL] = new CduPgAtcOffsetRequestL(pgAtcOffsetRequestL, SUB_FMC);
	pg[pgAtcOffsetRequestR] = new CduPgAtcOffsetRequestR(pgAtcOffsetRequestR, SUB_FMC);
	pg[pgAtcRteRequestL] = new CduPgAtcRteRequestL(pgAtcRteRequestL, SUB_FMC);
	pg[pgAtcRteRequestR] = new CduPgAtcRteRequestR(pgAtcRteRequestR, SUB_FMC);
	pg[pgWhenCanWeExpect] = new CduPgWhenCanWe(pgWhenCanWeExpect, SUB_FMC);
	pg[pgWhenCanWeExpectVerif] = new CduPgWhenCanWeVerif(pgWhenCanWeExpectVerif, SUB_FMC);
	pg[pgVerifyRequestL] = new CduPgVerifyRequestL(pgVerifyRequestL, SUB_FMC);
	pg[pgVerifyRequestR] = new CduPgVerifyRequestR(pgVerifyRequestR, SUB_FMC);
	pg[pgVerifyReqClrnce] = new CduPgVerifyReqClrnce(pgVerifyReqClrnce, SUB_FMC);
	pg[pgVerifyReqVoice] = new CduPgVerifyReqVoice(pgVerifyReqVoice, SUB_FMC);
	pg[pgEmergencyReport] = new CduPgEmergencyRep(pgEmergencyReport, SUB_FMC);
	pg[pgVerifyEmergL] = new CduPgVerifyEmergL(pgVerifyEmergL, SUB_FMC);
	pg[pgVerifyEmergR] = new CduPgVerifyEmergR(pgVerifyEmergR, SUB_FMC);

	pg[pgAtcTransmL] = new CduPgAtcTransmL(pgAtcTransmL, SUB_FMC);
	pg[pgAtcTransmR] = new CduPgAtcTransmR(pgAtcTransmR, SUB_FMC);
	pg[pgAtcLogL] = new CduPgAtcLogL (pgAtcLogL, SUB_FMC);
	pg[pgAtcLogR] = new CduPgAtcLogR (pgAtcLogR, SUB_FMC);
	pg[pgFmcCommL] = new CduPgFmcCommL(pgFmcCommL, SUB_FMC);
	pg[pgFmcCommR] = new CduPgFmcCommR(pgFmcCommR, SUB_FMC);
	pg[pgPosReport] = new CduPgPosReport(pgPosReport, SUB_FMC);
	
	pg[pgAcms] = new CduPgAcms(pgAcms, SUB_EFIS);
	pg[pgMemory] = new CduPgMemory (pgMemory, SUB_EFIS);
	pg[pgCmc] = new CduPgCmc (pgCmc, SUB_CMC);

	// SUB_NULL is -1, outside every other subsystem code.
	pg[pgAcarsInUse] = new CduPgAcarsInUse(pgAcarsInUse, SUB_NULL);
	pg[pgAcarsIndex] = new CduPgAcarsIndex (pgAcarsIndex, SUB_ACARS);
	pg[pgAcarsAtisReq] = new CduPgAcarsAtisReq (pgAcarsAtisReq, SUB_ACARS);
	pg[pgAcarsFplDataRep] = new CduPgAcarsFplDataRep (pgAcarsFplDataRep, SUB_ACARS);
	pg[pgAcarsRefuelRep] = new CduPgAcarsRefuelRep (pgAcarsRefuelRep, SUB_ACARS);
	pg[pgAcarsTelexAddr] = new CduPgAcarsTelexAddr (pgAcarsTelexAddr, SUB_ACARS);
	pg[pgAcarsTelex] = new CduPgAcarsTelex (pgAcarsTelex, SUB_ACARS);
	pg[pgAcarsOooiStat] = new CduPgAcarsOooiStat (pgAcarsOooiStat, SUB_ACARS);
	pg[pgAcarsMaintRep] = new CduPgAcarsMaintRep (pgAcarsMaintRep, SUB_ACARS);
	pg[pgAcarsDataFreq] = new CduPgAcarsDataFreq (pgAcarsDataFreq, SUB_ACARS);
	pg[pgAcarsRecMsgs] = new CduPgAcarsRecMsgs (pgAcarsRecMsgs, SUB_ACARS);
	pg[pgAcarsAtisDisp] = new CduPgAcarsAtisDisp (pgAcarsAtisDisp, SUB_ACARS);
	pg[pgAcarsTelexDisp] = new CduPgAcarsTelexDisp (pgAcarsTelexDisp, SUB_ACARS);
	
	// NG specifics:
	pg[pgPosRefNg24L] = new CduPgPosRefNg24L	(pgPosRefNg24L, SUB_FMC);  
	pg[pgPosRefNg24R] = new CduPgPosRefNg24R	(pgPosRefNg24R, SUB_FMC);  
	pg[pgPosRefNg34L] = new CduPgPosRefNg34L	(pgPosRefNg34L, SUB_FMC);  
	pg[pgPosRefNg34R]= new CduPgPosRefNg34R		(pgPosRefNg34R, SUB_FMC);  
	pg[pgPosRefNg44L]= new CduPgPosRefNg44L		(pgPosRefNg44L, SUB_FMC);  
	pg[pgPosRefNg44R]= new CduPgPosRefNg44R		(pgPosRefNg44R, SUB_FMC);  
	pg[pgNavOptions]= new CduPgNavOptions		(pgNavOptions, SUB_FMC);  
	pg[pgTakeoffRefNg12]= new CduPgTakeoffRefNg12(pgTakeoffRefNg12, SUB_FMC);  
	pg[pgTakeoffRefNg22]= new CduPgTakeoffRefNg22(pgTakeoffRefNg22, SUB_FMC);  
	pg[pgCrossLoadNgL]= new CduPgCrossLoadNgL	(pgCrossLoadNgL, SUB_FMC);  
	pg[pgCrossLoadNgR]= new CduPgCrossLoadNgR	(pgCrossLoadNgR, SUB_FMC);  
	pg[pgAirlinePol12]= new CduPgAirlinePol12	(pgAirlinePol12, SUB_FMC);  
	pg[pgAirlinePol22]= new CduPgAirlinePol22	(pgAirlinePol22, SUB_FMC);  
	pg[pgSensorsL]= new CduPgSensorsL			(pgSensorsL, SUB_FMC);
	pg[pgSensorsR]= new CduPgSensorsR			(pgSensorsR, SUB_FMC);
	pg[pgDiscretesL]= new CduPgDiscretesL		(pgDiscretesL, SUB_FMC);
	pg[pgDiscretesR]= new CduPgDiscretesR		(pgDiscretesR, SUB_FMC);
	pg[pgAltnFour]= new CduPgAltnFour			(pgAltnFour, SUB_FMC);
	pg[pgAltnList]= new CduPgAltnList			(pgAltnList, SUB_FMC);
	pg[pgAltnArptL]= new CduPgAltnArptL			(pgAltnArptL, SUB_FMC);
	pg[pgAltnArptR]= new CduPgAltnArptR			(pgAltnArptR, SUB_FMC);
	
	pg[pgProgress44] = new CduPgProgress44		(pgProgress44, SUB_FMC);  
	
	pg[pgAtcLogonNg1] = new CduPgAtcLogonNg1 	(pgAtcLogonNg1, SUB_FMC);  
	pg[pgAtcLogonNg2] = new CduPgAtcLogonNg2 	(pgAtcLogonNg2, SUB_FMC);  
}

/**
 * Sends msgType 3 with value 0 to the three menu pages.
 */
static void postCduInit() {
	pg[pgMenuL].specialJob(0, null, 3);
	pg[pgMenuR].specialJob(0, null, 3);
	pg[pgMenuC].specialJob(0, null, 3);
}

/**
 * Reloads message state, then on a non-client restores the menu subsystem state and the page and
 * subpage of each CDU, and finally lets Fans, each CDU and FmcGlobal run their own situation-load
 * steps.
 */
static void situLoadInit() {
	FmcNg.readGlobMiscPgsOf();
	Glob.qs[Glob.qsFmcMiscPgsOf].isUpdated();
	
	FmcGlobal.msgs.situLoadInit();
	AltnGlobal.msgs.situLoadInit();
	AltnEfisGlobal.msgs.situLoadInit();
	AcarsGlobal.msgs.situLoadInit();

	// Page restore runs only when notClient is true; the steps after this block run on every
	// instance.
	if (Network.notClient()) {
		try {
			// Characters 0-1, 2-3 and 4-5 are read as two-digit numbers for the left, right and
			// centre menu pages. For example "310000" passes 31, 0 and 0, each with msgType 2.
			String s = Glob.qs[Glob.qsCdusActSubsys].transfer(null,'r',0).toString();
			pg[pgMenuL].specialJob(Integer.parseInt(s.substring(0, 2)), null, 2);
			pg[pgMenuR].specialJob(Integer.parseInt(s.substring(2, 4)), null, 2);
			pg[pgMenuC].specialJob(Integer.parseInt(s.substring(4, 6)), null, 2);
			
			// Pages: L;Ls;R;Rs;C;Cs (page index and subpage of each CDU)
			int posEx,pos, idx;
			// Six fields: a page index and a subpage for L, R and C. For example "5;0;2;1;3;0"
			// puts pg[5] with subpage 0 on the left CDU, pg[2] with subpage 1 on the right, and
			// pg[3] with subpage 0 on the centre.
			s = Glob.qs[Glob.qsCduPages].transfer(null, 'r', 0).toString();
			pos = s.indexOf(';');
			idx = Integer.parseInt(s.substring(0, pos));
			// An index outside 0 to pgAmount-1 keeps the CDU's current page, but the subpage that
			// follows is still applied.
			if (idx > -1 && idx < pgAmount) Core.cduL.page = pg[idx];
			// posEx is the start of the next field and pos its closing ';'. With too few fields
			// indexOf gives -1, substring throws, and the catch below handles it.
			posEx = pos + 1; pos = s.indexOf(';', posEx);
			idx = Integer.parseInt(s.substring(posEx, pos));
			Core.cduL.subPage = idx;
			posEx = pos + 1; pos = s.indexOf(';', posEx);
			idx = Integer.parseInt(s.substring(posEx, pos));
			if (idx > -1 && idx < pgAmount) Core.cduR.page = pg[idx];
			posEx = pos + 1; pos = s.indexOf(';', posEx);
			idx = Integer.parseInt(s.substring(posEx, pos));
			Core.cduR.subPage = idx;
			posEx = pos + 1; pos = s.indexOf(';', posEx);
			idx = Integer.parseInt(s.substring(posEx, pos));
			if (idx > -1 && idx < pgAmount) Core.cduC.page = pg[idx];
			posEx = pos + 1;
			// The last field has no ';' after it, so it runs to the end of the string.
			idx = Integer.parseInt(s.substring(posEx));
			Core.cduC.subPage = idx;
		} catch (StringIndexOutOfBoundsException se) {
			se.printStackTrace();
			Glob.qs[Glob.qsCduPages].transfer("0;0;0;0;0;0",'w',1);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Glob.qs[Glob.qsCduPages].transfer("0;0;0;0;0;0",'w',1);
		}
	}
	// Runs whether or not the restore above happened or failed.
	Fans.situLoadInit();
	Core.cduL.situLoadInit();
	Core.cduR.situLoadInit();
	Core.cduC.situLoadInit();
	FmcGlobal.situLoadInit();
}

/**
 * Thread that sleeps for twice the given time, then writes a timeout text to its CDU's scratchpad,
 * asks for the message light, and clears the scratchpad's second entry.
 */
static class ThreadTimeoutMsg extends Thread {

	ControlDisplayUnit cdu;
	int time;
	
	ThreadTimeoutMsg(ControlDisplayUnit cduArg, int timeArg) {
		cdu = cduArg;
		time = timeArg;
	}
	
	@Override
	public void run() {
		// sleep counts milliseconds, so a time of 5000 waits 10 s. An interrupt only ends the wait
		// early; the message is still written.
		try { sleep(time * 2); } catch (InterruptedException e) {}
		Glob.qs[cdu.globScrPadIdx].transfer("TIMEOUT_-_RESELECT",'w',1);
		cdu.requestMsgLightOn();
		Glob.qs[cdu.globColSp].transfer("",'w',1);
	}
}

/**
 * Selects the menu page with the given timeout, then starts a minimum-priority thread that posts
 * the timeout message after 2 × timeout ms. Nothing here stops that thread once it has started.
 */
static void selCduMenuPage(ControlDisplayUnit cdu, int timeout) {
	cdu.selectCduPage(pg[CduHub.pgMenuL],timeout);
	Thread th = new Thread(new ThreadTimeoutMsg(cdu, timeout));
	th.setPriority(Thread.MIN_PRIORITY);
	th.start();
}

/**
 * Saves each CDU's page id and subpage in the format situLoadInit parses, then updates the
 * subsystem status string.
 */
static void sendGlobPageStats() {
	StringBuilder s = new StringBuilder().append(Core.cduL.page.qiIdVal).append(';').append(Core.cduL.subPage).append(';').append(Core.cduR.page.qiIdVal).append(';').append(Core.cduR.subPage).append(';').append(Core.cduC.page.qiIdVal).append(';').append(Core.cduC.subPage);
	Glob.qs[Glob.qsCduPages].transfer(s.toString(),'w',1);
	
	// Reuses the builder, now filled with the current subsystem status string.
	s.delete(0, s.length()).append(Glob.qs[Glob.qsCdusActSubsys].transfer(null, 'r', 0));
	
	// Set/unset subsys' "active" situation depending on page selection:
	try {
		// Only the digits at positions 0, 2 and 4 (L, R, C) change. On a SUB_EXT page, 3 becomes 1
		// and 4 becomes 2; on any other page, 1 becomes 3 and 2 becomes 4. For example "3..." with
		// the left CDU on pgNull becomes "1...". Other digits are left as they are.
		if (Core.cduL.page.subsys == SUB_EXT) {	
			if (s.charAt(0) == '3') s.setCharAt(0, '1');
			else if (s.charAt(0) == '4') s.setCharAt(0, '2');
		}
		else if (s.charAt(0) == '1') s.setCharAt(0, '3');
		else if (s.charAt(0) == '2') s.setCharAt(0, '4');
		
		// Same mapping for the right CDU's digit.
		if (Core.cduR.page.subsys == SUB_EXT) {
			if (s.charAt(2) == '3') s.setCharAt(2, '1');
			else if (s.charAt(2) == '4') s.setCharAt(2, '2');
		}
		else if (s.charAt(2) == '1') s.setCharAt(2, '3');
		else if (s.charAt(2) == '2') s.setCharAt(2, '4');
		
		// Same mapping for the centre CDU's digit.
		if (Core.cduC.page.subsys == SUB_EXT) {	
			if (s.charAt(4) == '3') s.setCharAt(4, '1');
			else if (s.charAt(4) == '4') s.setCharAt(4, '2');
		}
		else if (s.charAt(4) == '1') s.setCharAt(4, '3');
		else if (s.charAt(4) == '2') s.setCharAt(4, '4');
				
		// A string shorter than five characters throws in charAt before this write, so nothing is
		// stored and the trace is printed.
		Glob.qs[Glob.qsCdusActSubsys].transfer(s.toString(),'w',1);
	} catch (Exception e) { e.printStackTrace(); }
}

// Strips trailing underscores, then trailing spaces
static String getTrimmed(String s) {
	while (s.length() > 0 && s.endsWith("_")) s = s.substring(0, s.length() - 1);
	while (s.length() > 0 && s.endsWith(" ")) s = s.substring(0, s.length() - 1);
	// Order matters: "AB _" loses the underscore and then the space, giving "AB", but "AB_ " stops
	// at the space check and returns "AB_".
	return s;
}

/**
 * Left-pads by inserting ch at start until the length reaches desiredLen. For example "5" with
 * start 0, length 3 and '0' gives "005". A builder already that long is unchanged, and a start
 * past the end throws on the first insert, which is caught and leaves the builder unchanged.
 */
static void insertChar(StringBuilder s, int start, int desiredLen, char ch) {
	try {
		while (s.length() < desiredLen) s.insert(start, ch);
	} catch (Exception e) { e.printStackTrace(); }
}

/**
 * Same padding as insertChar with '_': "12", start 0, length 4 gives "__12".
 */
static void insert_(StringBuilder s, int start, int desiredLen) {
	try {
		while (s.length() < desiredLen) s.insert(start, '_');
	} catch (Exception e) { e.printStackTrace(); }
}

/**
 * Cuts the builder in place from its first space to the end, so "ABC DEF" becomes "ABC"; text with
 * no space is unchanged.
 */
static void crop_(StringBuilder s) {
	int spaceIdx = s.indexOf(" ");
	if (spaceIdx > -1) s = s.delete( spaceIdx, s.length() );
}

/**
 * Starts i at -1 because the loop pre-increments it. Each space becomes '_' and the length stays
 * the same.
 */
static void replaceSpaces(StringBuilder s) {
	for (int i = -1; ++i < s.length();) if (s.charAt(i) == ' ') s.replace(i, i + 1, "_");
}

/**
 * Returns a new builder with the scratchpad text after getTrimmed, so callers can edit it without
 * changing the stored entry.
 */
static StringBuilder getScrpadStringBuilder(ControlDisplayUnit cdu) {
	return new StringBuilder( getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0) ) );
}

/**
 * Calls processAll on the page shown by each of the three CDUs; a page shown on two CDUs is
 * processed twice.
 */
static void modelChange() {
	Core.cduL.page.processAll();
	Core.cduR.page.processAll();
	Core.cduC.page.processAll();
}

/**
 * True only if the loader is not paused, this is not a client, and at least one powered CDU shows
 * pg[index].
 */
static boolean anyCduHas(int index) {
	if (Core.loaderPaused) return false;
	else return (	(Core.cduL.page == pg[index] && Core.cduL.ea.isPowered) ||	
					(Core.cduR.page == pg[index] && Core.cduR.ea.isPowered) ||
					(Core.cduC.page == pg[index] && Core.cduC.ea.isPowered)	)
					&& Network.notClient();
}

static void processTextLine(int pageIndex, int line) {
	switch (line) {
	case 1: pg[pageIndex].processText1B(); break;
	case 2: pg[pageIndex].processText2B(); break;
	case 3: pg[pageIndex].processText3B(); break;
	case 4: pg[pageIndex].processText4B(); break;
	case 6: pg[pageIndex].processText6B(); break;
	}
}

/**
 * If a powered CDU shows the main nav radio page, only that page is updated. Otherwise, on a
 * non-client, each CDU showing its own alternate nav radio page is updated, whether or not it is
 * powered.
 */
static void processTextLineAvailNavRad(int line) {
	if (anyCduHas(pgNavRadio)) processTextLine(pgNavRadio, line);
	else if (Network.notClient()) {
		if (Core.cduL.page == pg[pgAltnNavRadL]) processTextLine(pgAltnNavRadL, line);
		if (Core.cduR.page == pg[pgAltnNavRadR]) processTextLine(pgAltnNavRadR, line);
		if (Core.cduC.page == pg[pgAltnNavRadC]) processTextLine(pgAltnNavRadC, line);
	}
}

/**
 * Starts at -1, so the first check sees a change for any other value.
 */
static int eicasMemoAcarsMsgMode = -1;
static void checkEicasMemoAcarsMsg() {
	if (eicasMemoAcarsMsgMode != Glob.qi[Glob.qiAcarsMsg].transfer(0, 'r', 0)) {
		eicasMemoAcarsMsgMode = Glob.qi[Glob.qiAcarsMsg].transfer(0, 'r', 0);
		EiuSystem.checkMemo( EiuSystem.messages.mAcarsMessage, eicasMemoAcarsMsgMode != 0);
		if (eicasMemoAcarsMsgMode != 0 && AirData.nPressAlt > 10000) Mawea.requestCommChime();
		
		if (Core.cduL.page == pg[pgMenuL]) Core.cduL.page.processText2B();
		if (Core.cduR.page == pg[pgMenuR]) Core.cduR.page.processText2B();
		if (Core.cduC.page == pg[pgMenuC]) Core.cduC.page.processText2B();		
	}
}

/**
 * Handles a pending menu request as a bit mask: 1 is left, 2 is right, 4 is centre. For example 5
 * opens the menu on the left and centre CDUs. The entry is set to 0 before the pages are selected.
 */
static void runAllegro() {		
	if (Glob.qi[Glob.qiSelCduMenu].isUpdated()) {
		int i = Glob.qi[Glob.qiSelCduMenu].transfer(0,'r',0);
		Glob.qi[Glob.qiSelCduMenu].transfer(0,'w',0);
		Glob.qi[Glob.qiSelCduMenu].transfer(0,'r',0);
		if ((i & 1) != 0) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgMenuL], 0);
		if ((i & 2) != 0) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgMenuR], 0);
		if ((i & 4) != 0) Core.cduC.selectCduPage(CduHub.pg[CduHub.pgMenuC], 0);
	}
}

}
