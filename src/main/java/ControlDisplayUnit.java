/*
 * Draws one CDU on the panel (left, right or centre) and turns its keys into page actions. The
 * constructor binds the unit to its side's Glob slots, menu page and dim relay. Each frame,
 * runDelta reads power, blank time, brightness, lights, the fourteen screen lines and the key slot
 * from Glob, and records in anyUpd whether anything changed so that drawIt repaints only then.
 * Mouse clicks, keyboard and network all write a key code into the key slot. On the host with
 * power on, runDelta passes that code through pressKey and processKey to the page's line-select
 * handlers, to the function-key processes or to the scratchpad of the active message subsystem.
 * selectCduPage first swaps a requested page for this side's variant and the FMC version in use,
 * then lets the page rewrite the lines.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * One control display unit (left, right or centre CDU). It draws its bezel, keys, lights and the
 * fourteen screen lines its current page writes into Glob, and it turns the key codes that mouse,
 * keyboard and network put into its Glob key slot into page key handlers, function keys and
 * scratchpad entries.
 */
class ControlDisplayUnit {

	// Key codes of the Glob key slot (PsxKeys uses the same numbers)
	static final int KEY_SP = 36, KEY_DEL = 37, KEY_SLASH = 38, KEY_CLR = 39, KEY_EXEC = 40;
	/**
	 * The line-select codes run 41-46 for L1-L6 and 51-56 for R1-R6, so processKey finds each key
	 * as KEY_L1 + i or KEY_R1 + i; codes 0-9 are digits and 10-35 the letters A-Z, which
	 * getKeyChar relies on.
	 */
	static final int KEY_L1 = 41, KEY_MENU = 47, KEY_NAVRAD = 48, KEY_PREV = 49, KEY_NEXT = 50, KEY_R1 = 51;
	static final int KEY_INITREF = 57, KEY_RTE = 58, KEY_DEPARR = 59, KEY_ATC = 60, KEY_VNAV = 61;
	static final int KEY_FIX = 62, KEY_LEGS = 63, KEY_HOLD = 64, KEY_FMCCOMM = 65, KEY_PROG = 66;
	/**
	 * KEY_AMOUNT (69) sizes the key array, and the constructor gives every code from 0 to 68 a
	 * Key; mouseWatcher and drawKeys dereference every entry, so a new code needs its own Key.
	 */
	static final int KEY_DOT = 67, KEY_PLMI = 68, KEY_AMOUNT = 69;

	// Bits of the Glob light word; OFST (0x10) is written by Routes, TEST (0x2000) by the test relays
	static final int LT_EXEC = 0x01, LT_DSPY = 0x02, LT_FAIL = 0x04, LT_MSG = 0x08, LT_OFST = 0x10, LT_TEST = 0x2000;

	// Screen geometry relative to the panel: 24 columns, 14 rows
	private static final int SX = 78, SY = 36, SW = 404, CH = 22;
	/**
	 * 404 / 24 is about 16.83 pixels per column; fourteen rows of CH = 22 pixels make the screen
	 * 308 pixels high.
	 */
	private static final float CW = SW / 24f;
	private static final int ATC_HOLD_TIME = 2000;   // holding ATC this long calls up the emergency report

	private static final int T_LSKL = 0, T_LSKR = 1, T_FUNC = 2, T_EXEC = 3, T_NUM = 4, T_ABC = 5;

	char cduId;
	/**
	 * side picks the column in the {L, R, C} display tables; side + 3 picks the matching colour
	 * slot. picX and picY are halved because the bezel is drawn with a scale of 2.
	 */
	private int x, y, picX, picY, side, menuIdx;
	private FmcGlobal.Pos pos;

	/**
	 * lastFmcPg is whichever FMC-subsystem page selectCduPage showed last; the menu's FMC prompt
	 * returns to it.
	 */
	CduHub.Page page, lastFmcPg;
	/**
	 * subPage mirrors page.pgOfPages; runDelta republishes the page stats when the two differ, and
	 * situLoadInit writes it back into the page.
	 */
	int subPage;
	/**
	 * holdState is set to 1 by HOLD when the route has no hold, and reset to 0 by LEGS, by
	 * situLoadInit and by selecting any page other than this side's LEGS page.
	 */
	int holdState;
	boolean lcdVersion;

	FmcMessages.CduBox fmcMsgBox;
	AltnMessages.CduBox altnMsgBox;
	AltnEfisMessages.CduBox altnEfisMsgBox;
	AcarsMessages.CduBox acarsMsgBox;
	RoutesStby.Cdu stbyNavLink;

	int globScrPadIdx, globColSp;
	private int globKeybIdx, globBrtIdx, globBrtPushIdx, globLightsIdx, globBlankIdx;

	ElecAdapter ea = new ElecAdapter(95f, 0.52f, null);
	private boolean poweredEx = true;
	int powerDownTimer;   // counted down by RoutesStbyProg while between 0 and 15

	boolean ltMsg, ltExec, ltDspy, ltFail;
	private int lightBits;
	private MasterDimAndTest.IndLtPower mdt;

	/**
	 * keyHoldClr is set while the mouse holds CLR; clrLocal records it at the push so that
	 * runDelta can also release CLR when the mouse lets go.
	 */
	boolean keyHoldClr, keyHoldAtc;
	private boolean clrDown, clrLocal, atcDown, atcFired;
	private int clrSubsys;
	private float atcTimer;
	/**
	 * keyEx is the last code seen in the key slot (-1 for none); pushedKey is the key drawn as
	 * pressed.
	 */
	private int keyEx = -1, pushedKey = -1;
	private float pushTimer;   // -1 while a hold key is down

	private float blankTimer, delta = 1f;
	private DeltaTime deltaTime = new DeltaTime();
	/**
	 * brt starts at -1, so the first read of the knob always counts as a change and forces a
	 * repaint.
	 */
	private int brt = -1, brtPush;
	private boolean anyUpd = true;

	// Mouse
	private int mouKeyId = -1, mouHoldId = -1;
	private boolean mouBrtDn, mouBrtUp, holdBrtDn, holdBrtUp;
	private Rectangle mouPanel, mouBrtDnRect, mouBrtUpRect;

	/**
	 * A screen line: the Glob text (24 characters, optionally followed by one size code per
	 * character, '+' big and '-' small) and its companion colour string (one letter per character).
	 * The last size code and the last colour letter hold for the rest of the line.
	 */
	class ScreenLine {
		int globIdx, globColIdx, row;
		boolean big;
		String strEx = "", colEx = "";

		/**
		 * dsp[side] is this CDU's text slot and dsp[side + 3] its colour slot, the same layout the
		 * constructor uses for the scratchpad.
		 */
		ScreenLine(int[] dsp, int r, boolean b) {
			globIdx = dsp[side];
			globColIdx = dsp[side + 3];
			row = r;
			big = b;
		}

		/**
		 * isUpdated also clears the pending flag, so each change is reported once; a true result
		 * makes runDelta repaint.
		 */
		boolean check() {
			boolean u = false;
			if (Glob.qs[globIdx].isUpdated()) {
				strEx = Glob.qs[globIdx].transfer(null, 'r', 0);
				u = true;
			}
			if (Glob.qs[globColIdx].isUpdated()) {
				colEx = Glob.qs[globColIdx].transfer(null, 'r', 0);
				u = true;
			}
			return u;
		}

		/**
		 * The flags are cleared before reading, so the next check does not report content that has
		 * already been read.
		 */
		void read() {
			Glob.qs[globIdx].isUpdated();
			Glob.qs[globColIdx].isUpdated();
			strEx = Glob.qs[globIdx].transfer(null, 'r', 0);
			colEx = Glob.qs[globColIdx].transfer(null, 'r', 0);
		}
	}

	ScreenLine scrTi, scr1s, scr1b, scr2s, scr2b, scr3s, scr3b, scr4s, scr4b, scr5s, scr5b, scr6s, scr6b, scrSp;
	private ScreenLine[] lines;

	class Key {
		int code, type, rx, ry, w, h;
		String cap1, cap2;
		Rectangle mouRect;

		Key(int c, int t, int nx, int ny, int nw, int nh, String c1, String c2) {
			code = c;
			type = t;
			rx = nx;
			ry = ny;
			w = nw;
			h = nh;
			cap1 = c1;
			cap2 = c2;
			// mouRect is in absolute panel coordinates (x + rx) for hit tests, while rx and ry
			// stay relative to the panel for drawing after the translate in drawIt.
			mouRect = new Rectangle(x + rx, y + ry, w, h);
		}
	}

	private Key[] key = new Key[KEY_AMOUNT];

	// Pages that exist once per CDU side: { L, R, C } (-1: no centre page)
	private static int[][] sideGroups;
	// Pages that differ between the legacy and the NG FMC: { legacy, NG, NG second page }
	private static int[][] versionGroups;

	ControlDisplayUnit(int nx, int ny, char id, FmcGlobal.Pos p, FmcMessages.CduBox fmcBox, AltnMessages.CduBox altnBox, AltnEfisMessages.CduBox altnEfisBox, AcarsMessages.CduBox acarsBox) {
		x = nx;
		y = ny;
		picX = nx / 2;
		picY = ny / 2;
		cduId = id;
		pos = p;
		fmcMsgBox = fmcBox;
		altnMsgBox = altnBox;
		altnEfisMsgBox = altnEfisBox;
		acarsMsgBox = acarsBox;

		// Any id other than 'L' or 'R' is set up as the centre unit.
		if (cduId == 'L') {
			side = CduHub.Page.L;
			menuIdx = CduHub.pgMenuL;
			globKeybIdx = Glob.qKeybCduL;
			globBrtIdx = Glob.qBrtCduL;
			globBrtPushIdx = Glob.qBrtPushCduL;
			globLightsIdx = Glob.qiLightsCduL;
			globBlankIdx = Glob.qiBlankTimeCduL;
			mdt = MasterDimAndTest.dimRelayK2a;
		} else if (cduId == 'R') {
			side = CduHub.Page.R;
			menuIdx = CduHub.pgMenuR;
			globKeybIdx = Glob.qKeybCduR;
			globBrtIdx = Glob.qBrtCduR;
			globBrtPushIdx = Glob.qBrtPushCduR;
			globLightsIdx = Glob.qiLightsCduR;
			globBlankIdx = Glob.qiBlankTimeCduR;
			mdt = MasterDimAndTest.dimRelayK6a;
		} else {
			side = CduHub.Page.C;
			menuIdx = CduHub.pgMenuC;
			globKeybIdx = Glob.qKeybCduC;
			globBrtIdx = Glob.qBrtCduC;
			globBrtPushIdx = Glob.qBrtPushCduC;
			globLightsIdx = Glob.qiLightsCduC;
			globBlankIdx = Glob.qiBlankTimeCduC;
			mdt = MasterDimAndTest.dimRelayK4a;
		}
		globScrPadIdx = CduHub.DSP_SCRPAD[side];
		globColSp = CduHub.DSP_SCRPAD[side + 3];

		scrTi = new ScreenLine(CduHub.DSP_TIT, 0, true);
		scr1s = new ScreenLine(CduHub.DSP_L1S, 1, false);
		scr1b = new ScreenLine(CduHub.DSP_L1B, 2, true);
		scr2s = new ScreenLine(CduHub.DSP_L2S, 3, false);
		scr2b = new ScreenLine(CduHub.DSP_L2B, 4, true);
		scr3s = new ScreenLine(CduHub.DSP_L3S, 5, false);
		scr3b = new ScreenLine(CduHub.DSP_L3B, 6, true);
		scr4s = new ScreenLine(CduHub.DSP_L4S, 7, false);
		scr4b = new ScreenLine(CduHub.DSP_L4B, 8, true);
		scr5s = new ScreenLine(CduHub.DSP_L5S, 9, false);
		scr5b = new ScreenLine(CduHub.DSP_L5B, 10, true);
		scr6s = new ScreenLine(CduHub.DSP_L6S, 11, false);
		scr6b = new ScreenLine(CduHub.DSP_L6B, 12, true);
		scrSp = new ScreenLine(CduHub.DSP_SCRPAD, 13, true);
		lines = new ScreenLine[] { scrTi, scr1s, scr1b, scr2s, scr2b, scr3s, scr3b, scr4s, scr4b, scr5s, scr5b, scr6s, scr6b, scrSp };
		// The initial content is read directly, so start-up does not count as an update.
		for (ScreenLine sl : lines) sl.read();

		// Line select keys beside the big lines
		for (int i = 0; i < 6; i++) {
			// Big line n sits at row 2n, so its centre is SY + 44n + 11. A key 28 pixels high
			// placed at SY + 44n - 3 has the same centre, for example SY + 55 for L1.
			key[KEY_L1 + i] = new Key(KEY_L1 + i, T_LSKL, 20, SY + 44 * (i + 1) - 3, 46, 28, null, null);
			key[KEY_R1 + i] = new Key(KEY_R1 + i, T_LSKR, 494, SY + 44 * (i + 1) - 3, 46, 28, null, null);
		}
		// Function keys
		key[KEY_INITREF] = new Key(KEY_INITREF, T_FUNC, 40, 390, 70, 40, "INIT", "REF");
		key[KEY_RTE] = new Key(KEY_RTE, T_FUNC, 118, 390, 70, 40, "RTE", null);
		key[KEY_DEPARR] = new Key(KEY_DEPARR, T_FUNC, 196, 390, 70, 40, "DEP", "ARR");
		key[KEY_ATC] = new Key(KEY_ATC, T_FUNC, 274, 390, 70, 40, "ATC", null);
		key[KEY_VNAV] = new Key(KEY_VNAV, T_FUNC, 352, 390, 70, 40, "VNAV", null);
		key[KEY_FIX] = new Key(KEY_FIX, T_FUNC, 40, 438, 70, 40, "FIX", null);
		key[KEY_LEGS] = new Key(KEY_LEGS, T_FUNC, 118, 438, 70, 40, "LEGS", null);
		key[KEY_HOLD] = new Key(KEY_HOLD, T_FUNC, 196, 438, 70, 40, "HOLD", null);
		key[KEY_FMCCOMM] = new Key(KEY_FMCCOMM, T_FUNC, 274, 438, 70, 40, "FMC", "COMM");
		key[KEY_PROG] = new Key(KEY_PROG, T_FUNC, 352, 438, 70, 40, "PROG", null);
		key[KEY_EXEC] = new Key(KEY_EXEC, T_EXEC, 432, 438, 64, 40, "EXEC", null);
		key[KEY_MENU] = new Key(KEY_MENU, T_FUNC, 40, 486, 70, 40, "MENU", null);
		key[KEY_NAVRAD] = new Key(KEY_NAVRAD, T_FUNC, 118, 486, 70, 40, "NAV", "RAD");
		key[KEY_PREV] = new Key(KEY_PREV, T_FUNC, 40, 534, 70, 40, "PREV", "PAGE");
		key[KEY_NEXT] = new Key(KEY_NEXT, T_FUNC, 118, 534, 70, 40, "NEXT", "PAGE");
		// Number keys 1-9, then . 0 +/-
		for (int d = 1; d < 10; d++)
			key[d] = new Key(d, T_NUM, 40 + (d - 1) % 3 * 58, 598 + (d - 1) / 3 * 56, 50, 46, Integer.toString(d), null);
		// The digit loop above lays out 1-9 three to a row from (40, 598); the bottom row holds
		// '.', 0 and +/-.
		key[KEY_DOT] = new Key(KEY_DOT, T_NUM, 40, 766, 50, 46, ".", null);
		key[0] = new Key(0, T_NUM, 98, 766, 50, 46, "0", null);
		key[KEY_PLMI] = new Key(KEY_PLMI, T_NUM, 156, 766, 50, 46, "+/-", null);
		// Letters A-Y in five columns, then Z SP DEL / CLR
		for (int k = 10; k < 35; k++)
			key[k] = new Key(k, T_ABC, 236 + (k - 10) % 5 * 62, 486 + (k - 10) / 5 * 56, 52, 46, String.valueOf((char) ('A' + k - 10)), null);
		// The letter loop places A at (236, 486) and Y at (484, 710), five to a row; Z starts the
		// last row.
		key[35] = new Key(35, T_ABC, 236, 766, 52, 46, "Z", null);
		key[KEY_SP] = new Key(KEY_SP, T_ABC, 298, 766, 52, 46, "SP", null);
		key[KEY_DEL] = new Key(KEY_DEL, T_ABC, 360, 766, 52, 46, "DEL", null);
		key[KEY_SLASH] = new Key(KEY_SLASH, T_ABC, 422, 766, 52, 46, "/", null);
		key[KEY_CLR] = new Key(KEY_CLR, T_ABC, 484, 766, 52, 46, "CLR", null);

		// The whole 560 by 870 panel is hit-tested first; the brightness areas and the keys are
		// checked only inside it.
		mouPanel = new Rectangle(x, y, 560, 870);
		mouBrtDnRect = new Rectangle(x + 444, y + 388, 28, 44);
		mouBrtUpRect = new Rectangle(x + 472, y + 388, 28, 44);

		// The static groups are built once, by the first CDU constructed, and use page ids from
		// CduHub.
		if (sideGroups == null) initPageGroups();
		// Each CDU starts on its own menu; IDENT is the FMC page it returns to until an FMC page
		// has been shown.
		page = CduHub.pg[menuIdx];
		lastFmcPg = CduHub.pg[CduHub.pgIdent];
	}

	private static void initPageGroups() {
		// A -1 in the centre column means the centre CDU has no variant; getOwnPage then keeps the
		// page it was given.
		sideGroups = new int[][] {
			{ CduHub.pgMenuL, CduHub.pgMenuR, CduHub.pgMenuC },
			{ CduHub.pgAltnNavRadL, CduHub.pgAltnNavRadR, CduHub.pgAltnNavRadC },
			{ CduHub.pgIrsLegsL, CduHub.pgIrsLegsR, CduHub.pgIrsLegsC },
			{ CduHub.pgIrsProgressL, CduHub.pgIrsProgressR, CduHub.pgIrsProgressC },
			{ CduHub.pgPosInit13L, CduHub.pgPosInit13R, -1 },
			{ CduHub.pgPosRef23L, CduHub.pgPosRef23R, -1 },
			{ CduHub.pgPosRef33L, CduHub.pgPosRef33R, -1 },
			{ CduHub.pgPosRefNg24L, CduHub.pgPosRefNg24R, -1 },
			{ CduHub.pgPosRefNg34L, CduHub.pgPosRefNg34R, -1 },
			{ CduHub.pgPosRefNg44L, CduHub.pgPosRefNg44R, -1 },
			{ CduHub.pgNavDataL, CduHub.pgNavDataR, -1 },
			{ CduHub.pgCrossLoadL, CduHub.pgCrossLoadR, -1 },
			{ CduHub.pgCrossLoadNgL, CduHub.pgCrossLoadNgR, -1 },
			{ CduHub.pgBiteL, CduHub.pgBiteR, -1 },
			{ CduHub.pgSensorsL, CduHub.pgSensorsR, -1 },
			{ CduHub.pgDiscretesL, CduHub.pgDiscretesR, -1 },
			{ CduHub.pgRteL, CduHub.pgRteR, -1 },
			{ CduHub.pgLegsL, CduHub.pgLegsR, -1 },
			{ CduHub.pgRteDataL, CduHub.pgRteDataR, -1 },
			{ CduHub.pgWindsL, CduHub.pgWindsR, -1 },
			{ CduHub.pgHoldL, CduHub.pgHoldR, -1 },
			{ CduHub.pgOffpathDesL, CduHub.pgOffpathDesR, -1 },
			{ CduHub.pgFixInfoL, CduHub.pgFixInfoR, -1 },
			{ CduHub.pgDesiredWptL, CduHub.pgDesiredWptR, -1 },
			{ CduHub.pgDeparturesL, CduHub.pgDeparturesR, -1 },
			{ CduHub.pgArrivalsL, CduHub.pgArrivalsR, -1 },
			{ CduHub.pgEfisControlL, CduHub.pgEfisControlR, -1 },
			{ CduHub.pgEfisOptionsL, CduHub.pgEfisOptionsR, -1 },
			{ CduHub.pgAtcReportL, CduHub.pgAtcReportR, -1 },
			{ CduHub.pgVerifyReportL, CduHub.pgVerifyReportR, -1 },
			{ CduHub.pgVerifyResponseL, CduHub.pgVerifyResponseR, -1 },
			{ CduHub.pgRejectDueToL, CduHub.pgRejectDueToR, -1 },
			{ CduHub.pgAtcAltRequestL, CduHub.pgAtcAltRequestR, -1 },
			{ CduHub.pgAtcSpdRequestL, CduHub.pgAtcSpdRequestR, -1 },
			{ CduHub.pgAtcOffsetRequestL, CduHub.pgAtcOffsetRequestR, -1 },
			{ CduHub.pgAtcRteRequestL, CduHub.pgAtcRteRequestR, -1 },
			{ CduHub.pgVerifyRequestL, CduHub.pgVerifyRequestR, -1 },
			{ CduHub.pgVerifyEmergL, CduHub.pgVerifyEmergR, -1 },
			{ CduHub.pgAtcTransmL, CduHub.pgAtcTransmR, -1 },
			{ CduHub.pgAtcLogL, CduHub.pgAtcLogR, -1 },
			{ CduHub.pgFmcCommL, CduHub.pgFmcCommR, -1 },
			{ CduHub.pgAltnArptL, CduHub.pgAltnArptR, -1 } };
		// A -1 in the third column means the NG FMC has no second page for that group.
		versionGroups = new int[][] {
			{ CduHub.pgTakeoffRef, CduHub.pgTakeoffRefNg12, CduHub.pgTakeoffRefNg22 },
			{ CduHub.pgAtcLogonStatus, CduHub.pgAtcLogonNg1, CduHub.pgAtcLogonNg2 },
			{ CduHub.pgPosRef23L, CduHub.pgPosRefNg24L, -1 },
			{ CduHub.pgPosRef23R, CduHub.pgPosRefNg24R, -1 },
			{ CduHub.pgPosRef33L, CduHub.pgPosRefNg34L, CduHub.pgPosRefNg44L },
			{ CduHub.pgPosRef33R, CduHub.pgPosRefNg34R, CduHub.pgPosRefNg44R } };
	}

	/**
	 * Callers often name the left or the legacy variant of a page; this returns the variant for
	 * this CDU's side and for the FMC version in use. Other pages come back unchanged.
	 */
	private CduHub.Page getOwnPage(CduHub.Page p) {
		// On the right CDU with the NG FMC, a request for pgPosRef33L becomes pgPosRefNg34L in the
		// version loop, then pgPosRefNg34R in the side loop. With the legacy FMC, pgPosRefNg44L
		// matches v[2] and becomes pgPosRef33L, then pgPosRef33R.
		int idx = p.qiIdVal;
		for (int[] v : versionGroups) {
			if (Option.ngFmc) {
				if (idx == v[0]) idx = v[1];
			} else if (idx == v[1] || idx == v[2]) idx = v[0];
		}
		for (int[] s : sideGroups) {
			// The first side group that contains the page decides; if this side has no variant,
			// the loop goes on and the version-mapped page is returned as it is.
			if ((idx == s[0] || idx == s[1] || idx == s[2]) && s[side] > -1) return CduHub.pg[s[side]];
		}
		return CduHub.pg[idx];
	}

	private CduHub.Page ownPage(int idx) {
		return getOwnPage(CduHub.pg[idx]);
	}

	// PAGES ///////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Shows a page (the variant for this CDU) after blanking the screen for blankTime. The host
	 * clears the page lines, lets the page write them, hands the scratchpad to the page's subsystem
	 * and publishes the page of every CDU.
	 */
	void selectCduPage(CduHub.Page p, int blankTime) {
		// The page is mapped first, so lastFmcPg and the LEGS check below compare against this
		// side's own variant.
		p = getOwnPage(p);
		CduHub.Page old = page;
		// The lock is taken on the outgoing page object, so the swap waits for any block
		// synchronized on that page.
		synchronized (old) {
			page = p;
		}
		if (p.subsys == CduHub.SUB_FMC) lastFmcPg = p;
		// holdState survives only when the new page is this side's LEGS page, so HOLD can set it
		// to 1 just before showing LEGS.
		if (p != ownPage(CduHub.pgLegsL)) holdState = 0;
		// Setting subPage here keeps runDelta from seeing a change and publishing the page stats a
		// second time.
		subPage = p.pgOfPages;
		setBlankTime(blankTime);
		if (Network.notClient()) {
			// Only the title and the twelve body lines (indices 0-12) are cleared; sendScratchpad
			// takes care of the scratchpad at index 13.
			for (int i = 0; i < 13; i++) {
				Glob.qs[lines[i].globIdx].transfer("________________________", 'w', 1);
				Glob.qs[lines[i].globColIdx].transfer("", 'w', 1);
			}
			p.processAll();
			sendScratchpad();
			// The stats are sent only once all three CDUs exist, so constructing the first ones
			// publishes nothing.
			if (Core.cduL != null && Core.cduR != null && Core.cduC != null) CduHub.sendGlobPageStats();
		}
	}

	/**
	 * Blanks the screen for the given milliseconds; the time goes through Glob so that network
	 * clients blank too.
	 */
	void setBlankTime(int t) {
		Glob.qi[globBlankIdx].transfer(t, 'w', 1);
	}

	/** FMC page changes: the NG FMC answers at once, the legacy FMC after half a second. */
	int getFmcSpecialBlank() {
		return Option.ngFmc ? 0 : 500;
	}

	/** Standby navigation runs in the CDU itself: the LCD unit answers at once. */
	int getStbyNavBlank() {
		return lcdVersion ? 0 : 500;
	}

	/**
	 * Brings the runtime state back into line with a loaded situation: held keys and timers are
	 * dropped, lights and lines are re-read, and power is taken as already settled.
	 */
	void situLoadInit() {
		if (page.subsys == CduHub.SUB_FMC) lastFmcPg = page;
		if (subPage > 0) page.pgOfPages = subPage;
		holdState = 0;
		keyHoldClr = false;
		keyHoldAtc = false;
		clrDown = false;
		atcDown = false;
		mouHoldId = -1;
		pushedKey = -1;
		pushTimer = 0;
		// Clearing the slot while keyEx is -1 keeps a key stored in the situation from being taken
		// as a fresh push.
		Glob.qh[globKeybIdx].transfer(-1, 'w', 0);
		keyEx = -1;
		blankTimer = 0;
		// runDelta acts only on positive blank values, so -1 cancels any pending blank.
		Glob.qi[globBlankIdx].transfer(-1, 'w', 0);
		// The pending update flag is cleared before the direct read, so runDelta does not read the
		// lights a second time.
		Glob.qi[globLightsIdx].isUpdated();
		readLights(Glob.qi[globLightsIdx].transfer(0, 'r', 0));
		// The loaded lines stay as they are; pages and FMC data read them back (strEx).
		for (ScreenLine sl : lines) sl.read();
		// Matching poweredEx to the current power keeps runDelta from treating the load as a power
		// change; 15 is the value a normal power-up sets.
		poweredEx = ea.isPowered;
		powerDownTimer = poweredEx ? 15 : 0;
		// Forces the next drawIt to repaint.
		anyUpd = true;
	}

	// SCRATCHPAD //////////////////////////////////////////////////////////////////////////////////

	/** The host refreshes the scratchpad of the current subsystem; pages without one get it blank. */
	private void sendScratchpad() {
		switch (page.subsys) {
		case CduHub.SUB_FMC:
			// Each message subsystem sends the scratchpads of all CDUs; if this CDU has no box for
			// the subsystem, nothing is sent.
			if (fmcMsgBox != null) FmcGlobal.msgs.sendScratchpadsToCdus();
			break;
		case CduHub.SUB_ALTNFMC:
			if (altnMsgBox != null) AltnGlobal.msgs.sendScratchpadsToCdus();
			break;
		case CduHub.SUB_EFIS:
			if (altnEfisMsgBox != null) AltnEfisGlobal.msgs.sendScratchpadsToCdus();
			break;
		case CduHub.SUB_ACARS:
			if (acarsMsgBox != null) AcarsGlobal.msgs.sendScratchpadsToCdus();
			break;
		default:
			// Pages outside the four message subsystems, such as the menu, get an empty
			// scratchpad, and the MSG light is turned off.
			Glob.qs[globColSp].transfer("", 'w', 1);
			Glob.qs[globScrPadIdx].transfer("", 'w', 1);
			if (ltMsg) requestMsgLightOff();
		}
	}

	/**
	 * Typed characters go to the message box of the page's subsystem; pages of any other subsystem
	 * ignore them.
	 */
	private void scrPadAdd(char c) {
		switch (page.subsys) {
		case CduHub.SUB_FMC:
			if (fmcMsgBox != null) fmcMsgBox.processScrPadAdd(c);
			break;
		case CduHub.SUB_ALTNFMC:
			if (altnMsgBox != null) altnMsgBox.processScrPadAdd(c);
			break;
		case CduHub.SUB_EFIS:
			if (altnEfisMsgBox != null) altnEfisMsgBox.processScrPadAdd(c);
			break;
		case CduHub.SUB_ACARS:
			if (acarsMsgBox != null) acarsMsgBox.processScrPadAdd(c);
			break;
		}
	}

	/** DEL puts DELETE into an empty scratchpad. */
	private void scrPadDel() {
		switch (page.subsys) {
		case CduHub.SUB_FMC:
			// DELETE is offered only when the scratchpad is empty and no message is showing
			// (activeLoMsgIdx < 0).
			if (fmcMsgBox != null && fmcMsgBox.sbScrPad.length() == 0 && fmcMsgBox.activeLoMsgIdx < 0) fmcMsgBox.addDeleteMsg();
			break;
		case CduHub.SUB_ALTNFMC:
			if (altnMsgBox != null && altnMsgBox.sbScrPad.length() == 0 && altnMsgBox.activeLoMsgIdx < 0) altnMsgBox.addDeleteMsg();
			break;
		case CduHub.SUB_EFIS:
			if (altnEfisMsgBox != null && altnEfisMsgBox.sbScrPad.length() == 0 && altnEfisMsgBox.activeLoMsgIdx < 0) altnEfisMsgBox.addDeleteMsg();
			break;
		case CduHub.SUB_ACARS:
			if (acarsMsgBox != null && acarsMsgBox.sbScrPad.length() == 0 && acarsMsgBox.activeLoMsgIdx < 0) acarsMsgBox.addDeleteMsg();
			break;
		}
	}

	/**
	 * The subsystem is passed in rather than read from page, so the release of CLR reaches the
	 * same box as its push even if the page changed while CLR was held.
	 */
	private void scrPadClr(boolean pushed, int subsys) {
		switch (subsys) {
		case CduHub.SUB_FMC:
			if (fmcMsgBox != null) { if (pushed) fmcMsgBox.processPushedClrKey(); else fmcMsgBox.processReleasedClrKey(); }
			break;
		case CduHub.SUB_ALTNFMC:
			if (altnMsgBox != null) { if (pushed) altnMsgBox.processPushedClrKey(); else altnMsgBox.processReleasedClrKey(); }
			break;
		case CduHub.SUB_EFIS:
			if (altnEfisMsgBox != null) { if (pushed) altnEfisMsgBox.processPushedClrKey(); else altnEfisMsgBox.processReleasedClrKey(); }
			break;
		case CduHub.SUB_ACARS:
			if (acarsMsgBox != null) { if (pushed) acarsMsgBox.processPushedClrKey(); else acarsMsgBox.processReleasedClrKey(); }
			break;
		}
	}

	/** True while the scratchpad of the current subsystem shows DELETE. */
	boolean isDeleteArmed() {
		switch (page.subsys) {
		case CduHub.SUB_FMC:
			return fmcMsgBox != null && fmcMsgBox.activeLoMsgIdx == FmcGlobal.msgs.loDelete;
		case CduHub.SUB_ALTNFMC:
			return altnMsgBox != null && altnMsgBox.activeLoMsgIdx == AltnGlobal.msgs.loDelete;
		case CduHub.SUB_EFIS:
			return altnEfisMsgBox != null && altnEfisMsgBox.activeLoMsgIdx == AltnEfisGlobal.msgs.loDelete;
		case CduHub.SUB_ACARS:
			return acarsMsgBox != null && acarsMsgBox.activeLoMsgIdx == AcarsGlobal.msgs.loDelete;
		}
		return false;
	}

	// LIGHTS //////////////////////////////////////////////////////////////////////////////////////

	private void readLights(int v) {
		// The whole word is kept because OFST and TEST have no flag of their own and drawLights
		// tests them in lightBits.
		lightBits = v;
		ltExec = (v & LT_EXEC) != 0;
		ltDspy = (v & LT_DSPY) != 0;
		ltFail = (v & LT_FAIL) != 0;
		ltMsg = (v & LT_MSG) != 0;
	}

	private void setLight(int bit, boolean on) {
		Qi q = Glob.qi[globLightsIdx];
		// The read, the change and the write happen under the Qi's lock, so two setLight calls
		// cannot lose each other's bits. For example, 0x09 (EXEC and MSG) with MSG turned off
		// gives 0x09 & ~0x08 = 0x01.
		synchronized (q) {
			int v = q.transfer(0, 'r', 0);
			v = on ? v | bit : v & ~bit;
			q.transfer(v, 'w', 1);
			readLights(v);
		}
	}

	void requestMsgLightOn()   { setLight(LT_MSG, true); }
	void requestMsgLightOff()  { setLight(LT_MSG, false); }
	void requestExecLightOn()  { setLight(LT_EXEC, true); }
	void requestExecLightOff() { setLight(LT_EXEC, false); }
	void requestDspyLightOn()  { setLight(LT_DSPY, true); }
	void requestDspyLightOff() { setLight(LT_DSPY, false); }
	void requestFailLightOn()  { setLight(LT_FAIL, true); }
	void requestFailLightOff() { setLight(LT_FAIL, false); }

	// FUNCTION KEYS ///////////////////////////////////////////////////////////////////////////////

	private boolean fmcOn() {
		// Returns false for a CDU built without a position; any id other than 'L' tests the
		// right-side FMC prompt.
		return pos != null && (cduId == 'L' ? FmcGlobal.cduFmcPromptOnL() : FmcGlobal.cduFmcPromptOnR());
	}

	/** Without an FMC master the CDU runs its own alternate navigation. */
	private boolean altnOn() {
		return !FmcGlobal.fmcMasterSource.isPowered;
	}

	/** Selects an FMC page and makes the FMC the active subsystem of the menu. */
	private void fmcPage(int idx) {
		// From another subsystem, the menu first selects prompt 11 (FMC) so that the menu shows
		// FMC as active; the page itself comes after the FMC's blank time.
		if (page.subsys != CduHub.SUB_FMC) CduHub.pg[menuIdx].specialJob(11, null, CduPgMenu.SELJOB);
		selectCduPage(CduHub.pg[idx], getFmcSpecialBlank());
	}

	private void checkPagePriority() {
		if (cduId == 'L') FmcRte.checkPagePriorityCduL();
		else FmcRte.checkPagePriorityCduR();
	}

	private CduHub.KeyProcess keyInitRef = new CduHub.KeyProcess() {
		@Override
		void process() {
			if (!fmcOn()) return;
			// In the air INIT REF opens APPROACH REF; on the ground it opens POS INIT while any
			// IRS is aligning, otherwise TAKEOFF REF once PERF INIT is done and PERF INIT before
			// that. getOwnPage swaps TAKEOFF REF for its NG page when the NG FMC is in use.
			if (Pseu.inAirAltF23) fmcPage(CduHub.pgApproachRef);
			else if (InertialReference.anyInAlignMode) fmcPage(CduHub.pgPosInit13L);
			else fmcPage(FmcPerf.isPerfInitDone() ? CduHub.pgTakeoffRef : CduHub.pgPerfInit);
		}
	};

	CduHub.KeyProcess keyRte = new CduHub.KeyProcess() {
		@Override
		void process() {
			if (!fmcOn()) return;
			checkPagePriority();
			// The page counter is reset before the counts are published and the page is shown, so
			// RTE always opens on page 1 of this side's route.
			ownPage(CduHub.pgRteL).pgOfPages = 1;
			FmcRte.sendGlobPgsOf();
			fmcPage(CduHub.pgRteL);
		}
	};

	private CduHub.KeyProcess keyDepArr = new CduHub.KeyProcess() {
		@Override
		void process() {
			if (fmcOn()) fmcPage(CduHub.pgDepArrIndex);
		}
	};

	private CduHub.KeyProcess keyVnav = new CduHub.KeyProcess() {
		@Override
		void process() {
			// VNAV phase 0 opens the climb page, 1 the cruise page and any other value the descent
			// page.
			if (fmcOn()) fmcPage(FmcVnav.phase == 0 ? CduHub.pgVnavClb : FmcVnav.phase == 1 ? CduHub.pgVnavCrz : CduHub.pgVnavDes);
		}
	};

	private CduHub.KeyProcess keyFix = new CduHub.KeyProcess() {
		@Override
		void process() {
			if (!fmcOn()) return;
			ownPage(CduHub.pgFixInfoL).pgOfPages = 1;
			FmcRte.sendGlobPgsOf();
			fmcPage(CduHub.pgFixInfoL);
		}
	};

	private CduHub.KeyProcess keyLegs = new CduHub.KeyProcess() {
		@Override
		void process() {
			if (fmcOn()) {
				checkPagePriority();
				holdState = 0;
				ownPage(CduHub.pgLegsL).pgOfPages = 1;
				FmcRte.sendGlobPgsOf();
				fmcPage(CduHub.pgLegsL);
			} else if (altnOn() && stbyNavLink != null) stbyNavLink.selectLegsPage();
		}
	};

	/** HOLD shows the first hold of the route in view, or LEGS with the HOLD AT prompt if there is none. */
	private CduHub.KeyProcess keyHold = new CduHub.KeyProcess() {
		@Override
		void process() {
			if (!fmcOn()) return;
			Routes.RteBody body = (cduId == 'L' ? FmcRte.rteCduL : FmcRte.rteCduR).rteBody;
			if (body.holdAmo > 0) {
				ownPage(CduHub.pgHoldL).pgOfPages = 1;
				FmcRte.sendGlobPgsOf();
				fmcPage(CduHub.pgHoldL);
			} else {
				// holdState is set before the page change; selectCduPage keeps it because the
				// target is this side's LEGS page, and FmcHold.sendGlob(1) publishes the HOLD AT
				// state.
				holdState = 1;
				ownPage(CduHub.pgLegsL).pgOfPages = 1;
				FmcRte.sendGlobPgsOf();
				fmcPage(CduHub.pgLegsL);
				FmcHold.sendGlob(1);
			}
		}
	};

	private CduHub.KeyProcess keyFmcComm = new CduHub.KeyProcess() {
		@Override
		void process() {
			if (!fmcOn()) return;
			ownPage(CduHub.pgFmcCommL).pgOfPages = 1;
			FmcNg.sendGlobMiscPgsOf(ControlDisplayUnit.this, 1);
			fmcPage(CduHub.pgFmcCommL);
		}
	};

	private CduHub.KeyProcess keyProg = new CduHub.KeyProcess() {
		@Override
		void process() {
			if (fmcOn()) fmcPage(CduHub.pgProgress13);
			else if (altnOn()) selectCduPage(CduHub.pg[CduHub.pgIrsProgressL], getStbyNavBlank());
		}
	};

	private CduHub.KeyProcess keyNavRad = new CduHub.KeyProcess() {
		@Override
		void process() {
			if (fmcOn()) fmcPage(CduHub.pgNavRadio);
			else if (altnOn()) selectCduPage(CduHub.pg[CduHub.pgAltnNavRadL], getStbyNavBlank());
		}
	};

	private CduHub.KeyProcess keyMenu = new CduHub.KeyProcess() {
		@Override
		void process() {
			// MENU needs neither an FMC nor standby navigation; like every key, it only needs the
			// act check in pressKey.
			selectCduPage(CduHub.pg[menuIdx], 0);
		}
	};

	/** EXEC acts only while its light is on: the standby route on IRS LEGS, the FMC route otherwise. */
	private CduHub.KeyProcess keyExec = new CduHub.KeyProcess() {
		@Override
		void process() {
			// On standby navigation pages EXEC depends on a pending modification there, not on the
			// EXEC light.
			if (page.subsys == CduHub.SUB_ALTNFMC) {
				if (stbyNavLink != null && stbyNavLink.isModifying()) stbyNavLink.exec();
			} else if (ltExec && fmcOn()) {
				if (cduId == 'L') FmcRte.execL();
				else FmcRte.execR();
			}
		}
	};

	// KEYS ////////////////////////////////////////////////////////////////////////////////////////

	private static char getKeyChar(int k) {
		// For example, 5 gives '5' and 12 gives 'C'. Of the codes that reach scrPadAdd through
		// processKey, only +/- (68) gets to the final return.
		if (k < 10) return (char) ('0' + k);
		if (k < 36) return (char) ('A' + k - 10);
		if (k == KEY_SP) return '_';
		if (k == KEY_SLASH) return '/';
		if (k == KEY_DOT) return '.';
		return '-';   // +/- : a second '-' turns into '+'
	}

	/** A key comes down. CLR and ATC stay down until released; all others act at once. */
	private void pressKey(int k) {
		// A client or an unpowered CDU still clicks and shows the key pressed, but nothing is
		// processed.
		boolean act = Network.notClient() && ea.isPowered;
		pushedKey = k;
		Sound.cduiPlay();
		if (k == KEY_CLR) {
			// A pushTimer of -1 marks a held key; momentary keys show as pressed for 150 and are
			// processed at once.
			pushTimer = -1;
			clrDown = true;
			clrLocal = keyHoldClr;
			clrSubsys = page.subsys;
			if (act) scrPadClr(true, clrSubsys);
		} else if (k == KEY_ATC) {
			pushTimer = -1;
			atcDown = true;
			atcFired = false;
			atcTimer = 0;
			// ATC counts as held for as long as the key slot keeps KEY_ATC; runDelta times the
			// hold.
			keyHoldAtc = true;
		} else {
			pushTimer = 150;
			if (act) processKey(k);
		}
	}

	private void releaseHeldKey() {
		// The release sound and the unpressed look apply only to CLR and ATC; momentary keys end
		// through pushTimer in runDelta.
		if (pushTimer < 0) {
			pushTimer = 0;
			pushedKey = -1;
			Sound.cduoPlay();
		}
		// Frees the key slot that a held key kept occupied, so the next push of the same key
		// counts as new.
		if (keyEx == KEY_CLR || keyEx == KEY_ATC) {
			Glob.qh[globKeybIdx].transfer(-1, 'w', Network.selfResetAllowedQh(globKeybIdx) ? 1 : 0);
			keyEx = -1;
		}
	}

	private void processKey(int k) {
		CduHub.Page p = page;
		switch (k) {
		case KEY_DEL:      scrPadDel(); break;
		case KEY_EXEC:     keyExec.process(); break;
		case KEY_L1:       p.left1(this); break;
		case KEY_L1 + 1:   p.left2(this); break;
		case KEY_L1 + 2:   p.left3(this); break;
		case KEY_L1 + 3:   p.left4(this); break;
		case KEY_L1 + 4:   p.left5(this); break;
		case KEY_L1 + 5:   p.left6(this); break;
		case KEY_R1:       p.right1(this); break;
		case KEY_R1 + 1:   p.right2(this); break;
		case KEY_R1 + 2:   p.right3(this); break;
		case KEY_R1 + 3:   p.right4(this); break;
		case KEY_R1 + 4:   p.right5(this); break;
		case KEY_R1 + 5:   p.right6(this); break;
		case KEY_MENU:     keyMenu.process(); break;
		case KEY_NAVRAD:   keyNavRad.process(); break;
		case KEY_PREV:     p.pagePrev(this); break;
		case KEY_NEXT:     p.pageNext(this); break;
		case KEY_INITREF:  keyInitRef.process(); break;
		case KEY_RTE:      keyRte.process(); break;
		case KEY_DEPARR:   keyDepArr.process(); break;
		case KEY_VNAV:     keyVnav.process(); break;
		case KEY_FIX:      keyFix.process(); break;
		case KEY_LEGS:     keyLegs.process(); break;
		case KEY_HOLD:     keyHold.process(); break;
		case KEY_FMCCOMM:  keyFmcComm.process(); break;
		case KEY_PROG:     keyProg.process(); break;
		default:           scrPadAdd(getKeyChar(k));
		}
	}

	/** ATC: a short push calls up the ATC pages, a long hold the emergency report. */
	private void atcKey(int t) {
		// t is 0 after a long hold and 1 after a short push, as runDelta decides. As with the
		// function keys, the FMC becomes the active subsystem first.
		if (!fmcOn()) return;
		if (page.subsys != CduHub.SUB_FMC) CduHub.pg[menuIdx].specialJob(11, null, CduPgMenu.SELJOB);
		Fans.cduAtcKey(this, t);
	}

	// RUN /////////////////////////////////////////////////////////////////////////////////////////

	void runDelta() {
		delta = deltaTime.nextDeltaTime();
		if (Core.isPaused()) return;
		boolean upd = false;
		boolean act = Network.notClient() && ea.isPowered;

		// Power
		if (poweredEx != ea.isPowered) {
			poweredEx = ea.isPowered;
			if (poweredEx) {
				powerDownTimer = 15;
				// After power returns, the current page is selected again behind a 1000 blank, but
				// not while a situation is still loading (situLoadedTime up to 2).
				if (Network.notClient() && Core.situLoadedTime > 2) selectCduPage(page, 1000);
			} else {
				// A long interruption makes RoutesStbyProg drop the standby route; none at loading
				powerDownTimer = Core.situLoadedTime > 2 ? 14 : 0;
			}
			upd = true;
		}

		// Blanking
		int v = Glob.qi[globBlankIdx].transfer(0, 'r', 0);
		// A positive value is a new blank request; writing -1 marks it as taken. For example, 500
		// blanks the screen until the deltas add up to 500, then triggers a repaint.
		if (v > 0) {
			blankTimer = v;
			Glob.qi[globBlankIdx].transfer(-1, 'w', 0);
			upd = true;
		} else if (blankTimer > 0) {
			blankTimer -= delta;
			if (blankTimer <= 0) {
				blankTimer = 0;
				upd = true;
			}
		}

		// Brightness knob or rocker
		v = Glob.qh[globBrtIdx].transfer(0, 'r', 0);
		if (v != brt) {
			brt = v;
			upd = true;
		}
		v = Glob.qh[globBrtPushIdx].transfer(0, 'r', 0);
		if (v != brtPush) {
			brtPush = v;
			upd = true;
		}

		// Lights
		if (Glob.qi[globLightsIdx].isUpdated()) {
			readLights(Glob.qi[globLightsIdx].transfer(0, 'r', 0));
			upd = true;
		}
		// A change of the dim relay also needs a repaint of the lights.
		if (mdt.upd) upd = true;

		// Screen
		for (ScreenLine sl : lines) {
			if (sl.check()) upd = true;
		}

		// Keys: a new code in the key slot is a push; momentary keys free the slot at once
		int fresh = Glob.qh[globKeybIdx].transfer(0, 'r', 0);
		// A code that differs from keyEx is a push. A momentary key such as A (10) is pressed, and
		// the slot goes back to -1 at once; CLR and ATC stay in the slot, so they are not pressed
		// again on every frame.
		if (fresh != keyEx) {
			keyEx = fresh;
			// Codes outside 0-68 are not pressed, but they are still stored in keyEx.
			if (fresh > -1 && fresh < KEY_AMOUNT) {
				pressKey(fresh);
				if (fresh != KEY_CLR && fresh != KEY_ATC) {
					Glob.qh[globKeybIdx].transfer(-1, 'w', 0);
					keyEx = -1;
				}
			}
			upd = true;
		}
		// CLR is released by the slot, or by losing the keyboard or mouse that holds it
		if (clrDown && (keyEx != KEY_CLR || clrLocal && !keyHoldClr)) {
			clrDown = false;
			keyHoldClr = false;
			if (act) scrPadClr(false, clrSubsys);
			releaseHeldKey();
			upd = true;
		}
		if (atcDown) {
			if (keyEx == KEY_ATC && keyHoldAtc) {
				atcTimer += delta;
				// The long action fires once, after ATC_HOLD_TIME, and atcFired blocks the short
				// action at release; held 800 and released, ATC gives atcKey(1).
				if (!atcFired && atcTimer >= ATC_HOLD_TIME) {
					atcFired = true;
					if (act) atcKey(0);
				}
			} else {
				atcDown = false;
				keyHoldAtc = false;
				if (!atcFired && act) atcKey(1);
				releaseHeldKey();
				upd = true;
			}
		}
		if (pushTimer > 0) {
			pushTimer -= delta;
			if (pushTimer <= 0) {
				pushTimer = 0;
				pushedKey = -1;
				Sound.cduoPlay();
				upd = true;
			}
		}

		// Sub page of the current page, published with the page stats
		if (page.pgOfPages != subPage) {
			subPage = page.pgOfPages;
			if (Network.notClient()) CduHub.sendGlobPageStats();
		}

		// anyUpd is replaced every frame, so drawIt skips frames with no change unless it is
		// forced.
		anyUpd = upd;
	}

	// MOUSE ///////////////////////////////////////////////////////////////////////////////////////

	void resetAllClickFlags() {
		mouKeyId = -1;
		mouBrtDn = false;
		mouBrtUp = false;
	}

	void resetAllHoldFlags() {
		// Releasing the mouse from CLR or ATC writes -1 into the key slot, which runDelta then
		// takes as the release; momentary keys have already cleared the slot themselves.
		if (mouHoldId != -1) {
			if (mouHoldId == KEY_CLR) keyHoldClr = false;
			Glob.qh[globKeybIdx].transfer(-1, 'w', 1);
			mouHoldId = -1;
		}
		if (holdBrtDn || holdBrtUp) {
			holdBrtDn = false;
			holdBrtUp = false;
			// Only LCD units show the rocker as pushed, so only they reset it.
			if (lcdVersion) Glob.qh[globBrtPushIdx].transfer(0, 'w', 1);
		}
	}

	boolean mouseWatcher() {
		resetAllClickFlags();
		if (PsxMouseMotion.getMouseFlag(mouPanel)) {
			if (PsxMouseMotion.getMouseFlag(mouBrtDnRect)) {
				mouBrtDn = true;
				Core.setMouseCursor(Pic.mouMoDn);
				return true;
			}
			if (PsxMouseMotion.getMouseFlag(mouBrtUpRect)) {
				mouBrtUp = true;
				Core.setMouseCursor(Pic.mouMoUp);
				return true;
			}
			for (int i = 0; i < KEY_AMOUNT; i++) {
				if (PsxMouseMotion.getMouseFlag(key[i].mouRect)) {
					mouKeyId = i;
					// The cursor shows whether the key is held (CLR, ATC) or momentary.
					Core.setMouseCursor(i == KEY_CLR || i == KEY_ATC ? Pic.mouHold : Pic.mouMoment);
					return true;
				}
			}
		}
		return false;
	}

	boolean mouseClicker() {
		if (mouKeyId > -1) {
			if (mouKeyId == KEY_CLR || mouKeyId == KEY_ATC) {
				mouHoldId = mouKeyId;
				if (mouKeyId == KEY_CLR) keyHoldClr = true;
			}
			// The mouse only writes the code; runDelta handles the push on its next pass.
			Glob.qh[globKeybIdx].transfer(mouKeyId, 'w', 1);
			return true;
		}
		if (mouBrtDn || mouBrtUp) {
			Click.block();
			holdBrtDn = mouBrtDn;
			holdBrtUp = mouBrtUp;
			// The LCD rocker is published as 1 for up and -1 for down, and drawIt draws it pressed
			// while brtPush is non-zero.
			if (lcdVersion) Glob.qh[globBrtPushIdx].transfer(mouBrtUp ? 1 : -1, 'w', 1);
			return true;
		}
		return false;
	}

	void mouseHolder() {
		// While held, the knob turns 75 units per call, or 150 with mouse button 3.
		if (holdBrtDn) Click.turn(globBrtIdx, PsxMouse.butt3On ? -150 : -75);
		if (holdBrtUp) Click.turn(globBrtIdx, PsxMouse.butt3On ? 150 : 75);
	}

	boolean mouseWheeler(int steps) {
		if (mouBrtDn || mouBrtUp) {
			// Each wheel step turns the knob by 100 units.
			Click.turn(globBrtIdx, steps * 100);
			return true;
		}
		return false;
	}

	// DRAWING /////////////////////////////////////////////////////////////////////////////////////

	private final BasicStroke strokeBig = new BasicStroke(1.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	private final BasicStroke strokeSmall = new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	private final Color keyBody = new Color(58, 58, 62), keyEdge = new Color(20, 20, 22), panelBody = new Color(44, 44, 48);

	void drawIt(Graphics2D g, boolean updAll) {
		// Nothing is drawn unless something changed or a repaint is forced, and the panel, with a
		// 10-pixel margin, overlaps the clip.
		if (!(anyUpd || updAll || Lights.updAislePan) || !g.hitClip(x - 10, y - 10, 580, 890)) return;
		AffineTransform noTrans = g.getTransform();
		boolean c = cduId == 'C';
		// The LCD look needs its pictures; without them the classic set is used.
		boolean lcd = lcdVersion && Pic.cdu_1 != null;
		Image[] bezel = lcd ? (c ? new Image[] { Pic.cdu_1c, Pic.cdu_2c, Pic.cdu_3c, Pic.cdu_4c } : new Image[] { Pic.cdu_1, Pic.cdu_2, Pic.cdu_3, Pic.cdu_4 })
				: (c ? new Image[] { Pic.cdu1c, Pic.cdu2c, Pic.cdu3c, Pic.cdu4c } : new Image[] { Pic.cdu1, Pic.cdu2, Pic.cdu3, Pic.cdu4 });
		// Without the first bezel picture, drawKeys paints the keys as shapes.
		boolean pics = bezel[0] != null;

		g.setColor(panelBody);
		g.fillRect(x, y, 560, 870);
		// Bezel pictures at half size, one below the other
		g.scale(2, 2);
		int py = picY;
		for (Image im : bezel) {
			if (im != null && im.getHeight(null) > 0) {
				Pic.draw(g, im, picX, py);
				py += im.getHeight(null);
			}
		}
		if (pics && pushedKey > -1) {
			Key k = key[pushedKey];
			Image im = null;
			if (!lcd) {
				switch (k.type) {
				case T_LSKL: im = c ? Pic.cduLskLc : Pic.cduLskL; break;
				case T_LSKR: im = c ? Pic.cduLskRc : Pic.cduLskR; break;
				case T_NUM:  im = c ? Pic.cduNumc : Pic.cduNum; break;
				case T_ABC:  im = c ? Pic.cduAbcc : Pic.cduAbc; break;
				case T_EXEC: im = c ? Pic.cduExecc : Pic.cduExec; break;
				default:     im = c ? Pic.cduBigc : Pic.cduBig;
				}
			}
			Pic.draw(g, im, (x + k.rx) / 2, (y + k.ry) / 2);
		}
		if (lcd && brtPush != 0) Pic.draw(g, brtPush > 0 ? (c ? Pic.cdu_brUc : Pic.cdu_brU) : (c ? Pic.cdu_brDc : Pic.cdu_brD), (x + 444) / 2, (y + 388) / 2);
		g.setTransform(noTrans);
		// From here on, keys, lights and screen draw in panel-relative coordinates.
		g.translate(x, y);

		if (!pics) drawKeys(g);
		drawLights(g);
		drawScreen(g);
		g.setTransform(noTrans);
	}

	/** Key bodies and legends when no bezel picture is available. */
	private void drawKeys(Graphics2D g) {
		g.setStroke(new BasicStroke(2f));
		for (int i = 0; i < KEY_AMOUNT; i++) {
			Key k = key[i];
			boolean pushed = i == pushedKey;
			g.setColor(pushed ? keyEdge : keyBody);
			g.fillRoundRect(k.rx, k.ry, k.w, k.h, 8, 8);
			g.setColor(keyEdge);
			g.drawRoundRect(k.rx, k.ry, k.w, k.h, 8, 8);
		}
		// Brightness knob, turned by its angle
		double a = (brt < 0 ? 0 : brt) / 1000.0 - 2.356;
		g.setColor(keyBody);
		g.fillOval(450, 388, 44, 44);
		g.setColor(keyEdge);
		g.drawOval(450, 388, 44, 44);
		g.setColor(Lights.aisleLettBrightT144);
		g.setStroke(new BasicStroke(3f * Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawLine(472, 410, 472 + (int) (Math.sin(a) * 18), 410 - (int) (Math.cos(a) * 18));
		// Line select keys carry a dash
		for (int i = 0; i < 6; i++) {
			Key k = key[KEY_L1 + i];
			g.drawLine(k.rx + 14, k.ry + k.h / 2, k.rx + k.w - 14, k.ry + k.h / 2);
			k = key[KEY_R1 + i];
			g.drawLine(k.rx + 14, k.ry + k.h / 2, k.rx + k.w - 14, k.ry + k.h / 2);
		}
		// Legends: the stroke is in font units
		g.setStroke(new BasicStroke(40 * Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		writeCentred(g, "BRT", 472, 380, 0.026f);
		for (int i = 0; i < KEY_AMOUNT; i++) {
			Key k = key[i];
			if (k.cap1 == null) continue;
			int o = i == pushedKey ? 1 : 0;
			// Single-character digit and letter legends use 0.05, longer ones such as SP or +/-
			// use 0.034, and the other keys use 0.032.
			float s = k.type == T_NUM || k.type == T_ABC ? (k.cap1.length() > 1 ? 0.034f : 0.05f) : 0.032f;
			int cx = k.rx + k.w / 2 + o;
			// The EXEC legend sits 5 pixels lower, below the EXEC light bar that drawLights paints
			// at ry + 4.
			int cy = k.ry + (k.type == T_EXEC ? k.h / 2 + 5 : k.h / 2) + o;
			if (k.cap2 == null) writeCentred(g, k.cap1, cx, cy, s);
			else {
				writeCentred(g, k.cap1, cx, cy - 7, s);
				writeCentred(g, k.cap2, cx, cy + 7, s);
			}
		}
	}

	private void writeCentred(Graphics2D g, String s, int cx, int cy, float scale) {
		// The text is centred by its visual length times the scale; 170 font units lift it to the
		// centre, which is 8.5 pixels at scale 0.05.
		Core.panelFont.writeWord(g, s, cx - Core.panelFont.getVisualLength(s) * scale / 2f, cy - 170 * scale, scale);
	}

	private void drawLights(Graphics2D g) {
		boolean test = (lightBits & LT_TEST) != 0;
		// The lights work only above 8.6 V from the dim relay, and their colour follows the
		// voltage; at 18 V, white is (252, 216, 180) and amber is (252, 156, 0).
		boolean on = mdt.volt > 8.6f;
		boolean pwr = ea.isPowered;
		int r = Math.min(255, (int) (mdt.volt * 14)), gr = Math.min(255, (int) (mdt.volt * 12)), b = Math.min(255, (int) (mdt.volt * 10));
		Color white = new Color(r, gr, b), amber = new Color(r, (int) (r * 0.62f), 0), off = new Color(28, 28, 28);
		// TEST lights every lamp even without CDU power; otherwise a lamp needs both power and its
		// bit.
		drawLight(g, "DSPY", 20, 352, on && (test || pwr && ltDspy), white, off);
		drawLight(g, "FAIL", 76, 352, on && (test || pwr && ltFail), amber, off);
		drawLight(g, "MSG", 434, 352, on && (test || pwr && ltMsg), white, off);
		drawLight(g, "OFST", 490, 352, on && (test || pwr && (lightBits & LT_OFST) != 0), white, off);
		// EXEC bar across the top of the EXEC key
		Key k = key[KEY_EXEC];
		g.setColor(on && (test || pwr && ltExec) ? white : off);
		g.fillRect(k.rx + 10, k.ry + 4, k.w - 20, 7);
	}

	private void drawLight(Graphics2D g, String s, int lx, int ly, boolean lit, Color litCol, Color off) {
		g.setColor(lit ? litCol : off);
		g.fillRect(lx, ly, 50, 18);
		g.setColor(lit ? Color.BLACK : new Color(90, 90, 90));
		g.setStroke(new BasicStroke(1.2f));
		writeCentred(g, s, lx + 25, ly + 9, 0.026f);
	}

	private void drawScreen(Graphics2D g) {
		g.setColor(Color.BLACK);
		// The screen background is always black; the text is drawn only with power, when no blank
		// is pending and with some brightness.
		g.fillRect(SX - 6, SY - 6, SW + 12, 14 * CH + 12);
		// Brightness scales every colour, for example brt 2356 gives about 0.5, and it is clamped
		// at 1.
		float f = brt / 4713f;
		if (!ea.isPowered || blankTimer > 0 || f <= 0f) return;
		if (f > 1f) f = 1f;
		// LCD units have white, green, cyan and magenta, chosen by colour letter; other units draw
		// everything in their single colour and ignore the letters.
		Color[] col = lcdVersion
				? new Color[] { new Color(0.95f * f, 0.95f * f, 0.95f * f), new Color(0.1f * f, f, 0.2f * f), new Color(0.1f * f, 0.9f * f, f), new Color(f, 0.35f * f, f) }
				: new Color[] { new Color(0.35f * f, f, 0.5f * f) };
		for (ScreenLine sl : lines) drawLine(g, sl, col);
	}

	private void drawLine(Graphics2D g, ScreenLine sl, Color[] col) {
		String s = sl.strEx, c = sl.colEx;
		// At most 24 characters are drawn; anything after them is read only as size codes.
		int n = s.length() < 24 ? s.length() : 24;
		boolean big = sl.big;
		char cc = 'w';
		AffineTransform at = g.getTransform();
		for (int i = 0; i < n; i++) {
			// A missing size code leaves the previous size in force, so a line whose codes are
			// "+-" has column 0 big and columns 1-23 small.
			if (s.length() > 24 + i) {
				char z = s.charAt(24 + i);
				if (z == '+') big = true;
				else if (z == '-') big = false;
			}
			// Colour letters work the same way, starting from 'w': the last letter given holds for
			// the rest of the line.
			if (i < c.length()) cc = c.charAt(i);
			float cx = SX + (i + 0.5f) * CW, cy = SY + (sl.row + 0.5f) * CH;
			Color fg = col[0];
			if (lcdVersion) {
				switch (cc) {
				case 'g': fg = col[1]; break;
				case 'c': fg = col[2]; break;
				case 'm': fg = col[3]; break;
				case 'y':   // shaded: dark character on a light cell
					g.setColor(col[0]);
					g.fillRect((int) (cx - CW / 2), (int) (cy - CH / 2), (int) CW + 1, CH);
					fg = Color.BLACK;
					break;
				}
			}
			// Character codes 35 to 118 map to glyphs 5-88, and big glyphs are 100 further on; all
			// other characters leave their cell empty.
			int code = s.charAt(i) - 30;
			if (code < 5 || code > 88) continue;
			g.setColor(fg);
			g.setStroke(big ? strokeBig : strokeSmall);
			g.translate(cx, cy);
			g.draw(CduFont.p[big ? code + 100 : code]);
			g.setTransform(at);
		}
	}
}   //EOF ControlDisplayUnit
