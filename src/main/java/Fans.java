/*
 * Keeps the ATC datalink state as static fields and moves it between the two CDUs, the instructor
 * panel and the shared Glob transfer slots. Pilot entries are checked by the cduEntry and
 * getGeneral methods. composeEmergElements and composeRequestElements turn them into verify-page
 * rows and message text, and short-lived threads send that text after a delay of a few seconds as
 * semicolon-separated records. runAllegro polls the slots and passes new records to readLinkedMsg,
 * readUplinkedResponse and readDownlinkedResponse, which add to or edit the 50-slot ring buffer
 * msg[] and its instructor copy instrMsg[]. runLento advances the logon timer and fires armed
 * reports. sendGlob and readGlobBasics carry the scalar state as one 38-field string, and both
 * sides must use the same field order.
 */
import java.util.Calendar;
import java.util.TimeZone;

class Fans
{
	static int	Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	/**
	 * Shared GMT calendar that is used only to split epoch milliseconds into hour and minute for
	 * the response headers. It is changed only inside readUplinkedResponse and
	 * readDownlinkedResponse, and both of them hold the msg lock.
	 */
	static Calendar toolCal = Calendar.getInstance( TimeZone.getTimeZone("GMT") );
	/**
	 * Twenty-four underscores, the width of one verify-page row. isBlank treats any row that
	 * starts with '_' as empty.
	 */
	final static String BLANKLN = "________________________";
	/**
	 * readGlobBasics enforces the limit by truncating longer values.
	 */
	static String coRte = ""; //max. 10 chars
	/**
	 * Pending logon target. When the timer reaches LOGON_ON, runLento copies its first four
	 * characters into actCtr and empties it. readGlobBasics accepts 1 to 8 characters and blanks
	 * any other length.
	 */
	static String logonTo = ""; //ICAO
	/**
	 * Active centre. It is non-empty only after the logon sequence has finished. readGlobBasics
	 * blanks any value that is not exactly four characters, and cduLogoff clears it.
	 */
	static String actCtr = ""; //ICAO
	/**
	 * Divert airport for the emergency report. While BIT1_DIVERT is clear, copyEmergArptFromRte
	 * keeps it equal to the route destination. readGlobBasics blanks values longer than seven
	 * characters.
	 */
	static String emergDivert = ""; //ICAO
	static boolean loadWinds = false;
	/**
	 * Set when an emergency downlink goes out and cleared when a cancel-emergency downlink goes
	 * out (see ThreadDownlinkEmergMsg). It is serialised as 'E' or 'e'.
	 */
	static boolean adsEmergOn = false;

	final static int LOGON_OFF = 0;
	final static int LOGON_SENDING = 1;
	final static int LOGON_SENT = 5;
	final static int LOGON_ACCEPTED = 8;
	final static int LOGON_ON = 11;
	/**
	 * A float because runLento adds Core.simSpeed on each call. The LOGON_ values are thresholds
	 * the timer passes on its way from SENDING to ON; they are not discrete states. The send paths
	 * test for logonTimer == LOGON_ON exactly, and cduLogon can restart a logon only when the
	 * timer is at or below 0 or at or above 11.
	 */
	static float logonTimer = LOGON_OFF;

	final static int ADS_OFF = 0;
	final static int ADS_ARM = 1;
	final static int ADS_ACT = 2;
	static int adsMode = ADS_OFF;
	static int offsetNorm = 0; //NM
	/**
	 * Signed: setOffsetStr writes a negative value as L and any other as R. Any non-zero value
	 * counts as an entered emergency element.
	 */
	static int offsetEmerg = 0; //NM
	/**
	 * readGlobBasics clamps it to -1..999. isAnyEmergElemSet and composeEmergElements treat any
	 * value of 0 or more as entered.
	 */
	static int sob = 0; //souls on board. -1 => none entered
	/**
	 * calcEmergFuel refills it from the total fuel quantity unless BIT1_FUEL_TIME is set.
	 * readGlobBasics clamps it to 0..5000.
	 */
	static int fuelMinutes = 0; //minutes of fuel remaining
	/**
	 * Altitude for the DESCENDING TO element. copyMcpAlt copies it from AfdsFcc.mcpAlt while
	 * BIT1_DES_TO is clear, and readGlobBasics clamps it to 0..50000.
	 */
	static int mcpAlt = 0;
	final static int MAX_MSG = 50;
	/**
	 * Index of the newest entry in msg[]; -1 means the log is empty. After it wraps from MAX_MSG-1
	 * to 0, msgBufferFull stays true and the newest entry is no longer at the highest index.
	 */
	static int lastMsgIdx = -1;
	/**
	 * The log shows five entries per page, so this is lastMsgIdx / 5 + 1, or 10 when the buffer is
	 * full. With lastMsgIdx 12 that gives 3 pages.
	 */
	static int logPages = 1;
	/**
	 * Countdown that setAnyNewUplinks sets to 2 and runLento decrements once per call. While it is
	 * above zero, no further comm chime is requested.
	 */
	static int doubleChimeInhibit = 0;

	/**
	 * Becomes true once msg[] has wrapped. The id lookups then scan all MAX_MSG slots instead of
	 * 0..lastMsgIdx.
	 */
	static boolean msgBufferFull = false;
	static boolean sending = false; //local block against nervous double click
	/**
	 * runLento clears it as soon as neither CDU shows its ATC log page.
	 */
	static boolean eraseArmed = false;

	static int instrLastMsgIdx = -1; //last index of instrMsg[]
	/**
	 * readGlobCont maps 1, 2 and 3 to the radContRa1..3 radio buttons and any other value to
	 * radContMan. Only the value 0 enables the instructor's send button.
	 */
	static int contMode = 0; //instructor mode only
	static boolean instrMsgBufferFull = false;

	//emergency report transm
	static String fuelWtStr = "__0.0";
	/**
	 * Downlink text built by composeEmergElements. ThreadDownlinkEmergMsg reads it only when its 3
	 * s delay ends and sends the value it holds at that moment.
	 */
	static String verifiedEmergMsg = "";

	//standard request transm
	static String reqAltStr = "";
	static String reqStepToStr = "";
	/**
	 * Request text built by composeRequestElements and sent by ThreadDownlinkRequest.
	 * eraseRequestMsgElements empties it after the send.
	 */
	static String verifiedReqMsg = "";
	static String reqSpdStr = "";
	static String reqOffsetStr = "";
	static String reqOffsetAtStr = "";
	static String reqDirToStr = "";
	static String reqHdgStr = "";
	static String reqTrkStr = "";
	static String reqProcStr = "";
	/**
	 * cduDeleteReqAlt tests the -9999 sentinel to tell whether any altitude exists. cduEntryReqAlt
	 * stores 0 here for a block request.
	 */
	static int reqAltFeet = -9999; //requested alt in feet. -9999 => nothing entered

	//confirm/report transm
	final static int CONFIRM_OFF = 0;
	/**
	 * Values that readLinkedMsg stores in Message.confirmCode from the word after CONFIRM; 0 means
	 * none. For a message that needs a response, setStatus chooses STAT_OLD instead of STAT_OPEN
	 * when the code is non-zero.
	 */
	final static int CONFIRM_REQUEST = 1;
	final static int CONFIRM_SQUAWK = 2;
	final static int CONFIRM_HEADING = 3;
	final static int CONFIRM_GROUND_TRACK = 4;
	final static int CONFIRM_ATIS_CODE = 5;
	final static int CONFIRM_POSITION = 6;
	final static int CONFIRM_ALTITUDE = 7;
	final static int CONFIRM_SPEED = 8;
	final static int CONFIRM_ASSIGNED_ROUTE = 9;
	final static int CONFIRM_ASSIGNED_ALTITUDE = 10;
	final static int CONFIRM_ASSIGNED_SPEED = 11;
	final static int CONFIRM_TIME_OVER_REP_WPT = 12;
	final static int CONFIRM_REPORTED_WAYPOINT = 13;
	final static int CONFIRM_NEXT_WAYPOINT_ETA = 14;
	final static int CONFIRM_NEXT_WAYPOINT = 15;
	final static int CONFIRM_ENSUING_WAYPOINT = 16;

	/**
	 * These continue the confirmCode numbering, so one field can carry either kind. readLinkedMsg
	 * sets 17 to 20 from the words after REPORT.
	 */
	final static int REPORT_LEVEL = 17;
	final static int REPORT_FUEL_AND_SOB = 18;
	final static int REPORT_DISTANCE_TO = 19;
	final static int REPORT_DISTANCE_FR = 20;
	final static int REPORT_LATER_SELECTED = 21;
	final static int REPORT_WHENCANYOU_SELECTED = 22;

	/**
	 * Altitude or fix text for the armed report, at most 24 characters after readGlobBasics. For a
	 * block it holds both values joined by '/', for example FL310/FL350.
	 */
	static String repWhenStr = "";
	static String repWhenFree1 = "";
	static String repWhenFree2 = "";
	static String repWhenFree3 = "";
	static int repWhen = 0; //REPWHEN_..
	/**
	 * Feet. For a block, readLinkedMsg stores the higher level here and the lower one in
	 * repWhenAlt2, and runLento uses them as the edges of a window widened by 50 ft.
	 */
	static int repWhenAlt1 = 0;
	static int repWhenAlt2 = 0; //only in REACHING BLOCK
	/**
	 * runLento and autosequence send the report only while this is true. readLinkedMsg disarms it
	 * whenever a new report-when uplink is recognised, and downlinkTheWhenReport clears it after
	 * sending.
	 */
	static boolean isRepWhenArmed = false;
	/**
	 * Values of repWhen and Message.repWhenCode. REPWHEN_OFF means nothing is armed or recognised.
	 */
	final static int REPWHEN_OFF = 0;
	final static int REPWHEN_REACHING_ALT = 1;
	final static int REPWHEN_REACHING_BLK = 2;
	final static int REPWHEN_LEAVING_ALT = 3;
	final static int REPWHEN_PASSING_ALT = 4;
	final static int REPWHEN_PASSING_POS = 5;
	final static int REPWHEN_BACK_ON_RTE = 6;

	/**
	 * Set by readLinkedMsg from WHEN CAN YOU ACCEPT uplinks and reset to WHENCANYOU_OFF after
	 * downlinkTheWeCanReport has sent the answer.
	 */
	static int whenCanYou = 0; //WHENCANYOU..
	static String whenCanYouStr = "";
	/**
	 * Placeholder value. It is restored here, in situLoadInit, in readLinkedMsg for each new
	 * question and after each answer is sent.
	 */
	static String whenCanYouUtc = "bbbbZ";
	static String whenCanYouTxt = "";
	static boolean weCannot = false; //alternative to whenCanYouUtc

	/**
	 * Values of whenCanYou and Message.whenCanYouCode. downlinkTheWeCanReport treats
	 * WHENCANYOU_OFFSET differently and all other codes the same way.
	 */
	final static int WHENCANYOU_OFF = 0;
	final static int WHENCANYOU_ALT = 1;
	final static int WHENCANYOU_SPD = 2;
	final static int WHENCANYOU_OFFSET = 3;

	static int whenCanWeAltMode = 0; // use WHENCANWE_..
	static String whenCanWeAltStr = "";
	static String whenCanWeSpdStr = "";
	/**
	 * Three free-text lines. eraseWhenCanWeElements and situLoadInit empty them.
	 */
	static String whenCanWeTxt[] = { "","","" };
	static boolean whenCanWeBackOnRte = false;

	/**
	 * Values of whenCanWeAltMode. Any non-zero mode counts as set in isAnyWhenCanWeExpectSet.
	 */
	final static int WHENCANWE_ALTOFF = 0;
	final static int WHENCANWE_CRZCLB = 1;
	final static int WHENCANWE_CLIMB = 2;
	final static int WHENCANWE_DES = 3;
	final static int WHENCANWE_HIGHER = 4;
	final static int WHENCANWE_LOWER = 5;

	//positional report
	static String posRepTo = "";
	/**
	 * runLento blanks all five position report entries whenever no CDU shows the position report
	 * page. readGlobBasics cuts To and Next to three characters, keeps speed only at exactly three
	 * characters and keeps ETAs only at exactly five.
	 */
	static String posRepNext = "";
	static String posRepSpd = "";
	static String posRepEta1 = "";
	static String posRepEtaD = "";

	/**
	 * Negative values are rejections. readDownlinkedResponse adds a DUE TO reason for -3 and -2,
	 * and marks any value below VER_STBY as STAT_REJECTED.
	 */
	final static int VER_REJECT_DUE_PERF = -3;
	final static int VER_REJECT_DUE_WX = -2;
	final static int VER_REJECT = -1;
	final static int VER_OFF = 0;
	final static int VER_STBY = 1;
	final static int VER_WILCO = 2;
	final static int VER_AFFIRM = 3;
	final static int VER_ROGER = 4;

	//response
	final static int RESP_NE = 0; //never
	final static int RESP_RO = 1; //required
	final static int RESP_AN = 2; //Optional
	final static int RESP_WU = 3; //with unable

	//msg types
	final static int TY_EMERGENCY = 0;
	final static int TY_REPORT = 1;
	final static int TY_REQUEST = 2;
	//general
	final static int STAT_NEW = 0;
	/**
	 * The values are ordered so that range tests work: a status at or below STAT_STBY means the
	 * message still awaits action. cduAtcKey, deleteAllOldLogs and readUplinkedResponse rely on
	 * this order.
	 */
	final static int STAT_OPEN = 1;
	final static int STAT_STBY = 2;
	//downlink
	final static int STAT_SENT = 3;
	//uplink
	final static int STAT_ACCEPTED = 4;
	final static int STAT_REJECTED = 5;
	//downlink
	final static int STAT_RESP_RCVD = 6;
	//general
	final static int STAT_OLD = 7;

	/**
	 * Bits of bitmask1. Values 1 to 256 belong to the emergency report and 512 to 524288 to the
	 * request page. The erase methods clear ranges with fixed AND masks, so a new bit must be
	 * checked against those masks.
	 */
	final static int BIT1_MAYDAY = 1;
	final static int BIT1_PAN = 2;
	final static int BIT1_DIVERT = 4;
	final static int BIT1_DES_TO = 8;
	final static int BIT1_EMERG_ON = 16;
	final static int BIT1_CANCEL_ON = 32;
	final static int BIT1_FUEL_TIME = 64;
	final static int BIT1_EMERG_FL_MODE = 128;
	final static int BIT1_EMERG_MT_MODE = 256;
	final static int BIT1_REQ_BLOCK = 512;
	final static int BIT1_REQ_CRZCLB = 1024;
	final static int BIT1_REQ_VMC = 2048;
	final static int BIT1_REQ_PILOT_DISC = 4096;
	final static int BIT1_REQ_ALT_DUE_PF = 8192;
	final static int BIT1_REQ_ALT_DUE_WX = 16384;
	final static int BIT1_REQ_SPD_DUE_PF = 32768;
	final static int BIT1_REQ_SPD_DUE_WX = 65536;
	final static int BIT1_REQ_OFS_DUE_WX = 131072;
	final static int BIT1_REQ_RTE1 = 262144;
	final static int BIT1_REQ_RTE2 = 524288;

	/**
	 * Serialised as field 38 by sendGlob. Every AND mask used on it in this class also clears bit
	 * 31, which keeps the value non-negative.
	 */
	static int bitmask1 = 0;

	/**
	 * One verify-page row. composeEmergElements puts the label in sm, for example
	 * /OFFSETTING_____________, and the value in bg, for example R12 followed by 21 underscores.
	 */
	static class EmergVerifyLine
		{
		String bg = BLANKLN;
		String sm = BLANKLN;
		}

	final static int MAX_EMERG = 16;
	/**
	 * init() fills the slots; composeEmergElements writes rows from index 0 and blanks the unused
	 * rows up to index 9.
	 */
	static EmergVerifyLine emergEle[] = new EmergVerifyLine[MAX_EMERG]; //verify page lines
	/**
	 * Count of rows that composeEmergElements filled. It is forced back to 3 when every row from
	 * index 3 to 9 is blank.
	 */
	static int emergEleAmo = 0;
	/**
	 * One or two verify pages; two when more than four rows are in use.
	 */
	static int emergPgAmo = 1;
	/**
	 * Row index where the four free-text rows begin, just after the last emergency element.
	 */
	static int firstEmergTxtLn = 0;
	/**
	 * Last id handed out by getSendId. That method increments before returning, so the first call
	 * after a load returns 2.
	 */
	static int sendIdAct = 1;
	/**
	 * A line whose first character is '<' counts as empty. situLoadInit and eraseEmergElements
	 * restore this same text.
	 */
	static String emergFreeTxt[] = { "<_______________________","<_______________________",
		"<_______________________","<_______________________" };

	static class ReqVerifyLine
		{
		String bg = BLANKLN;
		String sm = BLANKLN;
		}

	final static int MAX_REQ = 20;
	static ReqVerifyLine reqEle[] = new ReqVerifyLine[MAX_REQ]; //verify page lines
	/**
	 * Request counterparts of emergEleAmo, emergPgAmo and firstEmergTxtLn, filled by
	 * composeRequestElements and reset by eraseRequestMsgElements.
	 */
	static int reqEleAmo = 0;
	static int reqPgAmo = 1;
	static int firstReqTxtLn = 0;
	static String reqFreeTxt[] = { "<_______________________","<_______________________",
		"<_______________________","<_______________________" };


	final static String BLANKFREETXT = "<_______________________";

	/**
	 * One log entry in either direction. readLinkedMsg builds it from a record with the fields
	 * sendId;respId;verification;seconds;D|U;type;status;respMode;text, the same order that
	 * updateStartLogMsg writes.
	 */
	static class Message
		{
		/**
		 * Kept in 0..9999. Every lookup in this class pairs it with isDwnLnk, so an uplink and a
		 * downlink may share the same number.
		 */
		int sendId = 0;
		int verification = VER_OFF;
		int type = 0;
		int status = STAT_NEW;
		int respMode = RESP_NE;
		int confirmCode = 0;
		int repWhenCode = 0;
		int whenCanYouCode = 0;
		int respId = -1; //response id, -1 => none
		/**
		 * The record carries seconds, so readLinkedMsg multiplies by 1000 and turns negative
		 * values into 0.
		 */
		long millis1970 = 0; //sent time
		boolean isDwnLnk = false;
		/**
		 * Segments separated by '^'. Responses are appended to it after a ---- RESPONSE header
		 * line.
		 */
		String txt = "";

		/**
		 * Copies field by field, so the preallocated slots in msg[] and instrMsg[] are reused
		 * instead of being replaced.
		 */
		void copy( Message m )
			{
			sendId = m.sendId;
			verification = m.verification;
			type = m.type;
			status = m.status;
			respMode = m.respMode;
			millis1970 = m.millis1970;
			isDwnLnk = m.isDwnLnk;
			txt = m.txt.toString();
			confirmCode = m.confirmCode;
			repWhenCode = m.repWhenCode;
			respId = m.respId;
			whenCanYouCode = m.whenCanYouCode;
			}
		}

	/**
	 * Readers and writers synchronise on this array object. deleteLogLine and deleteAllOldLogs
	 * replace it with a new array.
	 */
	static Message msg[] = new Message[MAX_MSG]; //array at init(). 0 ... MAX_MSG-1
	/**
	 * Has its own index and full flag. The response readers update its entries from msg[] but keep
	 * each entry's original millis1970.
	 */
	static Message instrMsg[] = new Message[MAX_MSG]; //just a display clone
	/**
	 * uplinkResponse sets it before starting a send thread, and the thread clears it at the end,
	 * so a second instructor send is refused in between. situLoadInit also clears it.
	 */
	static boolean atcSending = false;
	/**
	 * Sent as the second field of every uplinkResponse record.
	 */
	static int currentRespId = 0; //current response ID

	/**
	 * Records whether checkAnyNewUplinks has already posted the respond-to-uplinks message. The
	 * message is therefore added once when the count goes above 10 and removed once when it falls
	 * back.
	 */
	static boolean respCduMsgDone = false;

	/**
	 * Must run before any other method. The arrays are declared with null slots, and the methods
	 * here use the slots without null checks.
	 */
	static void init()
		{
		for ( int m = 0; m < MAX_MSG; m++ )
			{
			msg[m] = new Message();
			instrMsg[m] = new Message();
			}

		for ( int m = 0; m < MAX_EMERG; m++ )
			{
			emergEle[m] = new EmergVerifyLine();
			}

		for ( int m = 0; m < MAX_REQ; m++ )
			{
			reqEle[m] = new ReqVerifyLine();
			}
		}

	/**
	 * Resets the transient datalink state for a newly loaded situation, then restores the rest
	 * from the shared slots. The existing note fixes the order of readGlobBasics before
	 * readLinkedMsg. readGlobCont then updates the instructor panel from the stored control mode.
	 */
	static void situLoadInit()
		{
		respCduMsgDone = false;
		FansRobot.situLoadInit();

		// Gives up a pending instructor send and re-enables the send button.
		if( atcSending )
			{
			atcSending = false;
			Core.instructor.iSituation.iHuman.iCpdlc.butSend.setText( "Send message" );
			Core.instructor.iSituation.iHuman.iCpdlc.butSend.setEnabled( true );
			}

		Core.instructor.iSituation.iHuman.iCpdlc.resetAcceptLock();

		whenCanWeTxt[0] = "";
		whenCanWeTxt[1] = "";
		whenCanWeTxt[2] = "";
		repWhenFree1 = "";
		repWhenFree2 = "";
		repWhenFree3 = "";
		whenCanYouStr = "";
		whenCanYouUtc = "bbbbZ";
		whenCanYouTxt = "";

		emergFreeTxt[0] = "<_______________________";
		emergFreeTxt[1] = "<_______________________";
		emergFreeTxt[2] = "<_______________________";
		emergFreeTxt[3] = "<_______________________";

		reqFreeTxt[0] = "<_______________________";
		reqFreeTxt[1] = "<_______________________";
		reqFreeTxt[2] = "<_______________________";
		reqFreeTxt[3] = "<_______________________";

		// Clearing sending releases the downlink block even if a send thread started before the
		// load is still sleeping. That thread drops its record if Core.situLoadedTime is below 5
		// when it wakes.
		sending = false;
		loadWinds = false;
		msgBufferFull = false;
		lastMsgIdx = -1;
		logPages = 1;
		instrMsgBufferFull = false;
		instrLastMsgIdx = -1;
		eraseArmed = false;

		// Only the non-client side moves the CDUs from verify, response and transmission pages
		// back to their parent pages, because those pages refer to state that was just reset.
		if( Network.notClient() )
			{
			if( 
				Core.cduL.page == CduHub.pg[CduHub.pgAtcTransmL] || Core.cduL.page == CduHub.pg[CduHub.pgRejectDueToL]||
				Core.cduL.page == CduHub.pg[CduHub.pgVerifyResponseL]
				)
				{
				Core.cduL.selectCduPage( CduHub.pg[CduHub.pgAtcLogL], 0 );
				}
			if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyEmergL] )
				{
				Core.cduL.selectCduPage( CduHub.pg[CduHub.pgEmergencyReport], 0 );
				}
			if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyRequestL] )
				{
				Core.cduL.selectCduPage( CduHub.pg[CduHub.pgAtcRteRequestL], 0 );
				}
			if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyReportL] )
				{
				Core.cduL.selectCduPage( CduHub.pg[CduHub.pgAtcReportL], 0 );
				}
			if( Core.cduL.page == CduHub.pg[CduHub.pgWhenCanWeExpectVerif] )
				{
				Core.cduL.selectCduPage( CduHub.pg[CduHub.pgWhenCanWeExpect], 0 );
				}
			if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyReqClrnce] || Core.cduL.page == CduHub.pg[CduHub.pgVerifyReqVoice] )
				{
				Core.cduL.selectCduPage( CduHub.pg[CduHub.pgAtcIndex], 0 );
				}


			if( 
				Core.cduR.page == CduHub.pg[CduHub.pgAtcTransmR] || Core.cduR.page == CduHub.pg[CduHub.pgRejectDueToR]||
				Core.cduR.page == CduHub.pg[CduHub.pgVerifyResponseR]
				)
				{
				Core.cduR.selectCduPage( CduHub.pg[CduHub.pgAtcLogR], 0 );
				}
			if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyEmergR] )
				{
				Core.cduR.selectCduPage( CduHub.pg[CduHub.pgEmergencyReport], 0 );
				}
			if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyRequestR] )
				{
				Core.cduR.selectCduPage( CduHub.pg[CduHub.pgAtcRteRequestR], 0 );
				}
			if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyReportR] )
				{
				Core.cduR.selectCduPage( CduHub.pg[CduHub.pgAtcReportR], 0 );
				}
			if( Core.cduR.page == CduHub.pg[CduHub.pgWhenCanWeExpectVerif] )
				{
				Core.cduR.selectCduPage( CduHub.pg[CduHub.pgWhenCanWeExpect], 0 );
				}
			if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyReqClrnce] || Core.cduR.page == CduHub.pg[CduHub.pgVerifyReqVoice] )
				{
				Core.cduR.selectCduPage( CduHub.pg[CduHub.pgAtcIndex], 0 );
				}
			}

		// The four message slots are polled and their results discarded before the stored state is
		// read. runAllegro later reads a slot only when isUpdated returns true.
		Glob.qs[Glob.qsFansDn].isUpdated();
		Glob.qs[Glob.qsFansUp].isUpdated();
		Glob.qs[Glob.qsFansDnResp].isUpdated();
		Glob.qs[Glob.qsFansUpResp].isUpdated();

		readGlobBasics();

		readLinkedMsg( Glob.qsFansLastLog ); //after readGlobBasics();
		readGlobCont();
		}

	/**
	 * Reads the control mode and reflects it on the instructor panel: the radio button, the send
	 * button and the log text. FansRobot.instructNoRestrictions runs after contMode is set.
	 */
	static void readGlobCont()
		{
		contMode = Glob.qi[Glob.qiFansCont].transfer( 0, 'r', 0 );

		if( contMode == 1 )
			{
			Core.instructor.iSituation.iHuman.iCpdlc.radContRa1.setSelected( true );
			}
		else if( contMode == 2 )
			{
			Core.instructor.iSituation.iHuman.iCpdlc.radContRa2.setSelected( true );
			}
		else if( contMode == 3 )
			{
			Core.instructor.iSituation.iHuman.iCpdlc.radContRa3.setSelected( true );
			}
		else
			{
			Core.instructor.iSituation.iHuman.iCpdlc.radContMan.setSelected( true );
			}

		Core.instructor.iSituation.iHuman.iCpdlc.butSend.setEnabled( contMode == 0 && !atcSending );
		Core.instructor.iSituation.iHuman.iCpdlc.setLogText();
		FansRobot.instructNoRestrictions(); //after contMode
		}

	/**
	 * Serialises the scalar state into 38 fields, each followed by ';', in exactly the order
	 * readGlobBasics parses them, so adding a field means changing both methods together. Only the
	 * non-client side writes. Afterwards the listed CDU pages that show these values are
	 * reprocessed.
	 */
	static void sendGlob()
		{
		if( !Network.notClient() )
			{
			return;
			}

		StringBuilder sb = new StringBuilder();

		// Booleans go out as letters, for example isRepWhenArmed as 'R' or 'r'. readGlobBasics
		// compares only with the upper-case letter.
		sb.append( (int)logonTimer ).append( ';' ).append( logonTo ).append( ';' ).append( actCtr ).append( ';' ).
			append( adsEmergOn ? 'E' : 'e' ).append( ';' ).append( adsMode ).append( ';' ).append( offsetNorm ).
			append( ';' ).append( offsetEmerg ).append( ';' ).append( emergDivert ).append( ';' ).append( sob ).
			append( ';' ).append( fuelMinutes ).append( ';' ).append( mcpAlt ).append( ';' ).append( reqAltStr ).
			append( ';' ).append( reqStepToStr ).append( ';' ).append( reqSpdStr ).append( ';' ).append( reqOffsetStr ).
			append( ';' ).append( reqOffsetAtStr ).append( ';' ).append( reqDirToStr ).append( ';' ).
			append( reqHdgStr ).append( ';' ).append( reqTrkStr ).append( ';' ).append( reqProcStr ).
			append( ';' ).append( reqAltFeet ).append( ';' ).append( repWhenStr ).append( ';' ).append( repWhen ).
			append( ';' ).append( repWhenAlt1 ).append( ';' ).append( repWhenAlt2 ).append( ';' ).
			append( isRepWhenArmed ? 'R' : 'r' ).append( ';' ).append( whenCanYou ).append( ';' ).append( whenCanWeAltMode ).
			append( ';' ).append( whenCanWeAltStr ).append( ';' ).append( whenCanWeSpdStr ).
			append( ';' ).append( whenCanWeBackOnRte ? 'B' : 'b' ).
			append( ';' ).append( posRepTo ).append( ';' ).append( posRepNext ).append( ';' ).append( posRepSpd ).
			append( ';' ).append( posRepEta1 ).append( ';' ).append( posRepEtaD ).append( ';' ).append( coRte ).
			append( ';' ).append( bitmask1 ).append( ';' );

		Glob.qs[Glob.qsFansBasics].transfer( sb.toString(), 'w', 1 );


		// Side-specific pages are checked for each CDU. The pages tested with anyCduHas below
		// exist only once and are processed once if either CDU shows them.
		if( 
			Core.cduL.page == CduHub.pg[CduHub.pgFmcCommL] || Core.cduL.page == CduHub.pg[CduHub.pgVerifyEmergL] ||
			Core.cduL.page == CduHub.pg[CduHub.pgVerifyResponseL] || Core.cduL.page == CduHub.pg[CduHub.pgAtcRequest] ||
			Core.cduL.page == CduHub.pg[CduHub.pgAtcAltRequestL] || Core.cduL.page == CduHub.pg[CduHub.pgAtcSpdRequestL] ||
			Core.cduL.page == CduHub.pg[CduHub.pgAtcOffsetRequestL] || Core.cduL.page == CduHub.pg[CduHub.pgAtcRteRequestL]
			)
			{
			Core.cduL.page.processAll();
			}

		if( 
			Core.cduR.page == CduHub.pg[CduHub.pgFmcCommR] || Core.cduR.page == CduHub.pg[CduHub.pgVerifyEmergR] ||
			Core.cduR.page == CduHub.pg[CduHub.pgVerifyResponseR] || Core.cduR.page == CduHub.pg[CduHub.pgAtcRequest] ||
			Core.cduR.page == CduHub.pg[CduHub.pgAtcAltRequestR] || Core.cduR.page == CduHub.pg[CduHub.pgAtcSpdRequestR] ||
			Core.cduR.page == CduHub.pg[CduHub.pgAtcOffsetRequestR] || Core.cduR.page == CduHub.pg[CduHub.pgAtcRteRequestR]
			)
			{
			Core.cduR.page.processAll();
			}

		if( CduHub.anyCduHas( CduHub.pgAtcLogonStatus ) )
			{
			CduHub.pg[CduHub.pgAtcLogonStatus].processAll();
			}

		if( CduHub.anyCduHas( CduHub.pgEmergencyReport ) )
			{
			CduHub.pg[CduHub.pgEmergencyReport].processAll();
			}

		if( CduHub.anyCduHas( CduHub.pgWhenCanWeExpect ) )
			{
			CduHub.pg[CduHub.pgWhenCanWeExpect].processAll();
			}

		if( CduHub.anyCduHas( CduHub.pgWhenCanWeExpectVerif ) )
			{
			CduHub.pg[CduHub.pgWhenCanWeExpectVerif].processAll();
			}

		if( CduHub.anyCduHas( CduHub.pgPosReport ) )
			{
			CduHub.pg[CduHub.pgPosReport].processAll();
			}

		if( CduHub.anyCduHas( CduHub.pgAtcLogonNg1 ) )
			{
			CduHub.pg[CduHub.pgAtcLogonNg1].processAll();
			}

		if( CduHub.anyCduHas( CduHub.pgAtcLogonNg2 ) )
			{
			CduHub.pg[CduHub.pgAtcLogonNg2].processAll();
			}
		}

	/**
	 * Parses the string written by sendGlob. la marks where the current field starts and ne the
	 * next ';', and the numbered notes give each field's position. Numbers are clamped and strings
	 * are cut or blanked to the lengths the pages expect. A malformed field throws and parsing
	 * stops there: the fields before it are already updated and the later ones keep their old
	 * values.
	 */
	static void readGlobBasics()
		{
		String s = Glob.qs[Glob.qsFansBasics].transfer( null, 'r', 0 ).toString();

		try
			{
			int la = 0, ne = s.indexOf( ';' );
			int i = Integer.parseInt( s.substring( la, ne ) );

			// Clamped to 0..11 as a whole number, so a fractional timer arrives without its
			// fraction. For example, 9 stays 9 and 14 becomes 11.
			logonTimer = i < 0 ? 0 : i > 11 ? 11 : i;
						
			la = ne + 1;ne = s.indexOf( ';', la );	//2
			String t = s.substring( la, ne );
			i = t.length();
			// Exactly 1 to 8 characters are accepted; anything else becomes empty.
			logonTo = i < 1 || i > 8 ? "" : t.toString();

			la = ne + 1;ne = s.indexOf( ';', la );	//3
			actCtr = s.substring( la, ne );

			if( actCtr.length() != 4 )
				{
				actCtr = "";
				}

				la = ne + 1;ne = s.indexOf( ';', la );	//4
				adsEmergOn = s.substring( la, ne ).equals( "E" );
	
				la = ne + 1;ne = s.indexOf( ';', la );	//5
				adsMode = Integer.parseInt( s.substring( la, ne ) );

				la = ne + 1;ne = s.indexOf( ';', la );	//6
				offsetNorm = Integer.parseInt( s.substring( la, ne ) );

				la = ne + 1;ne = s.indexOf( ';', la );	//7
				offsetEmerg = Integer.parseInt( s.substring( la, ne ) );

				la = ne + 1;ne = s.indexOf( ';', la );	//8
				emergDivert = s.substring( la, ne );

				// More than seven characters blanks the field entirely, unlike the free-form
				// request strings below, which are cut.
				if( emergDivert.length() > 7 )
					{
					emergDivert = "";
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//9
				i = Integer.parseInt( s.substring( la, ne ) );
				// -1, meaning nothing entered, is the lower bound. For example, -5 becomes -1 and
				// 1200 becomes 999.
				sob = i < -1 ? -1 : i > 999 ? 999 : i;

				la = ne + 1;ne = s.indexOf( ';', la );	//10
				i = Integer.parseInt( s.substring( la, ne ) );
				fuelMinutes = i < 0 ? 0 : i > 5000 ? 5000 : i;

				la = ne + 1;ne = s.indexOf( ';', la );	//11
				i = Integer.parseInt( s.substring( la, ne ) );
				mcpAlt = i < 0 ? 0 : i > 50000 ? 50000 : i;

				la = ne + 1;ne = s.indexOf( ';', la );	//12
				reqAltStr = s.substring( la, ne );

				// Free-form request strings are cut to page width: altitude 13, step point 7,
				// offset point 7, direct-to 7 and procedure 12 characters.
				if( reqAltStr.length() > 13 )
					{
					reqAltStr = reqAltStr.substring( 0, 13 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//13
				reqStepToStr = s.substring( la, ne );

				if( reqStepToStr.length() > 7 )
					{
					reqStepToStr = reqStepToStr.substring( 0, 7 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//14
				reqSpdStr = s.substring( la, ne );

				// Speed, offset, heading, track and the when-can-we speed must be exactly three
				// characters or empty. Any other length blanks the field instead of cutting it.
				if( !reqSpdStr.isEmpty() && reqSpdStr.length() != 3 )
					{
					reqSpdStr = "";
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//15
				reqOffsetStr = s.substring( la, ne );

				if( !reqOffsetStr.isEmpty() && reqOffsetStr.length() != 3 )
					{
					reqOffsetStr = "";
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//16
				reqOffsetAtStr = s.substring( la, ne );

				if( reqOffsetAtStr.length() > 7 )
					{
					reqOffsetAtStr = reqOffsetAtStr.substring( 0, 7 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//17
				reqDirToStr = s.substring( la, ne );

				if( reqDirToStr.length() > 7 )
					{
					reqDirToStr = reqDirToStr.substring( 0, 7 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//18
				reqHdgStr = s.substring( la, ne );

				if( !reqHdgStr.isEmpty() && reqHdgStr.length() != 3 )
					{
					reqHdgStr = "";
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//19
				reqTrkStr = s.substring( la, ne );

				if( !reqTrkStr.isEmpty() && reqTrkStr.length() != 3 )
					{
					reqTrkStr = "";
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//20
				reqProcStr = s.substring( la, ne );

				if( reqProcStr.length() > 12 )
					{
					reqProcStr = reqProcStr.substring( 0, 12 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//21
				i = Integer.parseInt( s.substring( la, ne ) );

				// A value of -9999 is skipped, so reqAltFeet keeps its current value. Other values
				// are clamped to 0..50000.
				if( i != -9999 )
					{
					reqAltFeet = i < 0 ? 0 : i > 50000 ? 50000 : i;
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//22
				repWhenStr = s.substring( la, ne );

				if( repWhenStr.length() > 24 )
					{
					repWhenStr = repWhenStr.substring( 0, 24 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//23
				repWhen = Integer.parseInt( s.substring( la, ne ) );	//REPWHEN_

				la = ne + 1;ne = s.indexOf( ';', la );	//24
				i = Integer.parseInt( s.substring( la, ne ) );
				repWhenAlt1 = i < 0 ? 0 : i > 50000 ? 50000 : i;

				la = ne + 1;ne = s.indexOf( ';', la );	//25
				i = Integer.parseInt( s.substring( la, ne ) );
				repWhenAlt2 = i < 0 ? 0 : i > 50000 ? 50000 : i;	//only in REACHING BLOCK

				la = ne + 1;ne = s.indexOf( ';', la );	//26
				// Any text other than the upper-case letter reads as false.
				isRepWhenArmed = s.substring( la, ne ).equals( "R" );

				la = ne + 1;ne = s.indexOf( ';', la );	//27
				whenCanYou = Integer.parseInt( s.substring( la, ne ) );	//WHENCANYOU_

				la = ne + 1;ne = s.indexOf( ';', la );	//28
				whenCanWeAltMode = Integer.parseInt( s.substring( la, ne ) );	//WHENCANWE_

				la = ne + 1;ne = s.indexOf( ';', la );	//29
				whenCanWeAltStr = s.substring( la, ne );

				if( whenCanWeAltStr.length() > 6 )
					{
					whenCanWeAltStr = whenCanWeAltStr.substring( 0, 6 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//30
				whenCanWeSpdStr = s.substring( la, ne );

				if( !whenCanWeSpdStr.isEmpty() && whenCanWeSpdStr.length() != 3 )
					{
					whenCanWeSpdStr = "";
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//31
				whenCanWeBackOnRte = s.substring( la, ne ).equals( "B" );

				la = ne + 1;ne = s.indexOf( ';', la );	//32
				posRepTo = s.substring( la, ne );

				if( posRepTo.length() > 3 )
					{
					posRepTo = posRepTo.substring( 0, 3 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//33
				posRepNext = s.substring( la, ne );

				if( posRepNext.length() > 3 )
					{
					posRepNext = posRepNext.substring( 0, 3 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//34
				posRepSpd = s.substring( la, ne );

				if( !posRepSpd.isEmpty() && posRepSpd.length() != 3 )
					{
					posRepSpd = "";
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//35
				posRepEta1 = s.substring( la, ne );

				if( !posRepEta1.isEmpty() && posRepEta1.length() != 5 )
					{
					posRepEta1 = "";
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//36
				posRepEtaD = s.substring( la, ne );

				if( !posRepEtaD.isEmpty() && posRepEtaD.length() != 5 )
					{
					posRepEtaD = "";
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//37
				coRte = s.substring( la, ne );

				if( coRte.length() > 10 )
					{
					coRte = coRte.substring( 0, 10 );
					}

				la = ne + 1;ne = s.indexOf( ';', la );	//38
				// The bitmask is taken as sent, without masking.
				bitmask1 = Integer.parseInt( s.substring( la, ne ) );
				}
		catch( Exception e )
			{
			e.printStackTrace();
			//just ignore the attempt
			}
		}

	/**
	 * Returns the via name of a procedure on the active route, or an empty string. In the air it
	 * finds the last leg whose rteType is 'G' or 'F', then walks back through the unbroken run of
	 * such legs with a non-empty via and returns the via of the earliest one. On the ground it
	 * walks forward from leg 2 while the legs are SID waypoints and returns the via of the last
	 * one. Legs 0 and 1 are never examined.
	 */
	static String getProc()
		{
		String s = "";
		Routes.RteBody r = Routes.actBody;
		int max = r.getLastWptIdx();

		if( Pseu.inAirAltF23 )
			{
			for( int i = max; i >= 2; i-- )
				{
				if( r.leg[i].rteType == 'G' || r.leg[i].rteType == 'F' )
					{
					s = r.leg[i].identStrVia.toString();
					max = i - 1;
					// Setting i = 0 ends the loop after the first match found from the end. The
					// second scan then starts one leg before that match.
					i = 0;
					}
				}

			for( int i = max; i >= 2; i-- )
				{
				if( r.leg[i].identStrVia.isEmpty() || r.leg[i].rteType != 'G' && r.leg[i].rteType != 'F' )
					{
					// Stops at the first leg that is not 'G' or 'F' or has no via. s then holds
					// the earliest via seen so far.
					return s;
					}

				s = r.leg[i].identStrVia.toString();
				}
			}
		else
			{
			// The loop condition is i < max, so the last waypoint is never examined here.
			for( int i = 2; i < max; i++ )
				{
				if( !FmcDepArr.isSidWpt( r.leg[i] ) )
					{
					return s;
					}

				s = r.leg[i].identStrVia.toString();
				}
			}

		return s;
		}

	/**
	 * Starts the logon sequence by setting logonTimer to LOGON_SENDING, which runLento then
	 * advances. It needs a logon target, a flight number, a registration and a timer that is
	 * either off or fully on, so a logon already under way is not restarted. With the data link
	 * off nothing starts, but the two comm messages are still removed.
	 */
	static void cduLogon()
		{
		FmcGlobal.delHiMsg( FmcGlobal.msgs.hiAtcCommEstablished );
		FmcGlobal.delHiMsg( FmcGlobal.msgs.hiAtcCommTerminated );

		if( !logonTo.isEmpty() && !FmcRte.fltNumberStr.isEmpty() &&
			!Option.strRego.isEmpty() && ( logonTimer <= 0 || logonTimer >= 11 ) )
			{
			if( FmcDataLink.isDataLinkOn )
				{
				logonTimer = LOGON_SENDING;
				}
			}
		}

	/**
	 * Acts only when the logon has reached at least LOGON_ACCEPTED or a centre is active. A logon
	 * still below 8 is left running.
	 */
	static void cduLogoff()
		{
		FmcGlobal.delHiMsg( FmcGlobal.msgs.hiAtcCommEstablished );

		if( logonTimer >= 8 || !actCtr.isEmpty() )
			{
			logonTimer = LOGON_OFF;
			logonTo = "";
			actCtr = "";
			sendGlob();

			if( Option.ngFmc )
				{
				FmcGlobal.addHiMsg( FmcGlobal.msgs.hiAtcCommTerminated );
				}
			}
		}

	static void printerEvent()
		{
		if( Core.cduL.page == CduHub.pg[CduHub.pgAtcTransmL] || Core.cduL.page == CduHub.pg[CduHub.pgAtcIndex] )
			{
			Core.cduL.page.processText6B();
			}

		if( Core.cduR.page == CduHub.pg[CduHub.pgAtcTransmR] || Core.cduR.page == CduHub.pg[CduHub.pgAtcIndex] )
			{
			Core.cduR.page.processText6B();
			}

		if( Option.ngFmc )
			{
			if( Core.cduL.page == CduHub.pg[CduHub.pgRteL] && Core.cduL.page.pgOfPages == 1 )
				{
				CduHub.pg[CduHub.pgRteL].processText5B();
				}

			if( Core.cduR.page == CduHub.pg[CduHub.pgRteR] && Core.cduR.page.pgOfPages == 1 )
				{
				CduHub.pg[CduHub.pgRteR].processText5B();
				}
			}
		}

	/**
	 * A verify row counts as empty when it starts with '<' (untouched free text) or '_' (padding).
	 * An empty string would throw here.
	 */
	static boolean isBlank( String s )
		{
		return s.charAt( 0 ) == '<' || s.charAt( 0 ) == '_';
		}

	static boolean isAnyWhenCanWeExpectSet()
		{
		return whenCanWeAltMode != 0 || !whenCanWeSpdStr.isEmpty() || whenCanWeBackOnRte;
		}

	/**
	 * True when MAYDAY, PAN, DIVERT or DES_TO is set, souls on board is entered (0 or more) or the
	 * emergency offset is non-zero. Fuel, the altitude-mode bits and free text are not checked.
	 */
	static boolean isAnyEmergElemSet()
		{
		return ( bitmask1 & ( BIT1_MAYDAY + BIT1_PAN + BIT1_DIVERT + BIT1_DES_TO ) ) != 0 || sob >= 0 || offsetEmerg != 0;
		}

	static void eraseEmergElements() //doesn't mean that emerg is off!
		{
		// 0x7ffffe30 keeps only EMERG_ON (16), CANCEL_ON (32) and the request bits from 512 up. It
		// clears MAYDAY, PAN, DIVERT, DES_TO, FUEL_TIME, both altitude-mode bits and bit 31.
		bitmask1 &= 0x7ffffe30; //clear elements
		sob = -1;
		offsetEmerg = 0;

		emergFreeTxt[0] = "<_______________________";
		emergFreeTxt[1] = "<_______________________";
		emergFreeTxt[2] = "<_______________________";
		emergFreeTxt[3] = "<_______________________";

		// DIVERT, FUEL_TIME and DES_TO were just cleared, so these three calls refill the divert
		// airport, fuel time and MCP altitude from the route, fuel and autopilot values before
		// sendGlob publishes them.
		copyEmergArptFromRte();
		calcEmergFuel();
		copyMcpAlt();
		sendGlob();
		}

	static void eraseWhenCanWeElements()
		{
		whenCanWeAltMode = WHENCANWE_ALTOFF;
		whenCanWeAltStr = "";
		whenCanWeSpdStr = "";
		whenCanWeTxt[0] = "";
		whenCanWeTxt[1] = "";
		whenCanWeTxt[2] = "";
		whenCanWeBackOnRte = false;
		sendGlob();
		}

	/**
	 * Publishes the newest log entry in the record layout that readLinkedMsg parses, so
	 * situLoadInit can restore it from qsFansLastLog. An empty log publishes an empty string.
	 * Pending uplinks are rechecked first. The time goes out in whole seconds, so the fraction of
	 * a second is lost on restore.
	 */
	static void updateStartLogMsg()
		{
		if( !Network.notClient() )
			{
			return;
			}

		checkAnyNewUplinks();
		
		if( lastMsgIdx < 0 )
			{
			Glob.qs[Glob.qsFansLastLog].transfer( "", 'w', 1 );
			}
		else
			{
			StringBuilder sb = new StringBuilder();
			int i = lastMsgIdx;
			sb.append( msg[i].sendId ).append( ';' ).append( msg[i].respId ).append( ';' ).append( msg[i].verification ).
				append( ';' ).append( msg[i].millis1970 / 1000 ).append( ';' ).
				append( msg[i].isDwnLnk ? 'D' : 'U' ).append( ';' ).append( msg[i].type ).append( ';' ).
				append( msg[i].status ).append( ';' ).append( msg[i].respMode ).
				append( ';' ).append( msg[i].txt ).append( ';' );

			Glob.qs[Glob.qsFansLastLog].transfer( sb.toString(), 'w', 1 );
			}
		}

	/**
	 * Synchronised because several send threads may call it at the same time. Ids wrap after 9999:
	 * 9999 + 1 gives 0.
	 */
	static synchronized int getSendId()
		{
		sendIdAct = ( sendIdAct + 1 ) % 10000;

		return sendIdAct;
		}

	/**
	 * Sends an instructor uplink. It waits 3 s and drops the send if Core.situLoadedTime is below
	 * 5. It writes the record only when the data link is on and the logon is complete; otherwise
	 * the button shows NO ACK for 3 s. Both paths end by clearing atcSending.
	 */
	static class ThreadUplinkMsg extends Thread
		{
		String s;

		ThreadUplinkMsg( String ns )
			{
			s = ns;
			}

		public void run()
			{
			try
				{
				sleep( 3000 );
				}
			catch( InterruptedException e )
				{
				}

			// The early return also clears atcSending, so the instructor can send again.
			if( Core.situLoadedTime < 5 )
				{
				atcSending = false;
				return;
				}

			// The button text shows which path was taken, and restorePreSendStatus runs after a
			// further delay in both cases.
			if( FmcDataLink.isDataLinkOn && logonTimer == LOGON_ON )
				{
				Glob.qs[Glob.qsFansUp].transfer( s, 'w', 1 );
				Core.instructor.iSituation.iHuman.iCpdlc.butSend.setText( "Sent" );

				try
					{
					sleep( 1000 );
					}
				catch( InterruptedException e )
					{
					}

				Core.instructor.iSituation.iHuman.iCpdlc.restorePreSendStatus();
				}
			else
				{
				Core.instructor.iSituation.iHuman.iCpdlc.butSend.setText( "NO ACK" );

				try
					{
					sleep( 3000 );
					}
				catch( InterruptedException e )
					{
					}

				Core.instructor.iSituation.iHuman.iCpdlc.restorePreSendStatus();
				}

			atcSending = false;
			}
		}

	/**
	 * Works like ThreadUplinkMsg but with a 2 s delay. It writes to the uplink-response slot that
	 * readUplinkedResponse parses, and on failure it also refreshes the instructor log text.
	 */
	static class ThreadUplinkResponse extends Thread
		{
		String s;

		ThreadUplinkResponse( String ns )
			{
			s = ns;
			}

		public void run()
			{
			try
				{
				sleep( 2000 );
				}
			catch( InterruptedException e )
				{
				}

			if( Core.situLoadedTime < 5 )
				{
				atcSending = false;
				return;
				}

			if( FmcDataLink.isDataLinkOn && logonTimer == LOGON_ON )
				{
				Glob.qs[Glob.qsFansUpResp].transfer( s, 'w', 1 );
				Core.instructor.iSituation.iHuman.iCpdlc.butSend.setText( "Sent" );

				try
					{
					sleep( 1000 );
					}
				catch( InterruptedException e )
					{
					}

				Core.instructor.iSituation.iHuman.iCpdlc.restorePreSendStatus();
				}
			else
				{
				Core.instructor.iSituation.iHuman.iCpdlc.butSend.setText( "No LACK" );

				try
					{
					sleep( 3000 );
					}
				catch( InterruptedException e )
					{
					}

				Core.instructor.iSituation.iHuman.iCpdlc.restorePreSendStatus();
				Core.instructor.iSituation.iHuman.iCpdlc.setLogText();
				}

			atcSending = false;
			}
		}

	/**
	 * Queues an instructor answer to a pilot downlink. It returns false and does nothing while a
	 * previous instructor send is still running. The record is msgId;currentRespId;resp;seconds,
	 * the layout readUplinkedResponse parses. The thread runs at minimum priority and clears
	 * atcSending itself.
	 */
	static boolean uplinkResponse( int msgId, int resp )
		{
		if( !atcSending )
			{
			atcSending = true;
			StringBuilder sb = new StringBuilder();
			sb.append( msgId ).append( ';' ).append( currentRespId ).append( ';' ).
				append( resp ).append( ';' ).append( EarthTime.simMillis / 1000 ).append( ';' );
			// The Thread subclass is passed as the Runnable of a new Thread, so its run() executes
			// on that thread. sleep is static, so it pauses the thread that is running it.
			Thread t = new Thread( new ThreadUplinkResponse( sb.toString() ) );
			t.setPriority( Thread.MIN_PRIORITY );
			t.start();
			return true;
			}

		return false;
		}

	/**
	 * Sends a pilot answer. After 3 s it writes the record unless Core.situLoadedTime is below 5,
	 * and in both cases it then releases sending.
	 */
	static class ThreadDownlinkResponse extends Thread
		{
		String s;

		ThreadDownlinkResponse( String ns )
			{
			s = ns;
			}

		public void run()
			{
			try
				{
				sleep( 3000 );
				}
			catch( InterruptedException e )
				{
				}

			if( Core.situLoadedTime < 5 )
				{
				sending = false;
				return;
				}

			Glob.qs[Glob.qsFansDnResp].transfer( s, 'w', 1 );
			sending = false;
			}
		}

	/**
	 * Sends the pilot's answer to an uplink as msgId;resp;seconds;fs; where fs is the free DUE TO
	 * text. readDownlinkedResponse keeps fs only if it has at least two characters. Returns false
	 * when another downlink is in progress, the data link is off or the logon is not complete.
	 */
	static boolean downlinkResponse( int msgId, int resp, String fs )
		{
		if( !sending && FmcDataLink.isDataLinkOn && logonTimer == LOGON_ON )
			{
			sending = true;
			StringBuilder sb = new StringBuilder();
			sb.append( msgId ).append( ';' ).append( resp ).append( ';' ).
				append( EarthTime.simMillis / 1000 ).append( ';' ).append( fs ).append( ';' );
			Thread t = new Thread( new ThreadDownlinkResponse( sb.toString() ) );
			t.setPriority( Thread.MIN_PRIORITY );
			t.start();
			return true;
			}

		return false;
		}

	/**
	 * Sends verifiedEmergMsg 3 s after it starts. A cancel then clears EMERG_ON and CANCEL_ON, and
	 * any other emergency sets EMERG_ON, with adsEmergOn following in both cases. Finally the
	 * entered elements are erased, which also publishes the new bitmask.
	 */
	static class ThreadDownlinkEmergMsg extends Thread
		{
		ThreadDownlinkEmergMsg()
			{
			}

		public void run()
			{
			try
				{
				sleep( 3000 );
				}
			catch( InterruptedException e )
				{
				}

			if( Core.situLoadedTime < 5 )
				{
				sending = false;
				return;
				}

			StringBuilder sb = new StringBuilder();
			// Record layout is id;respId;verification;seconds;D;type;status;respMode;text;. Here
			// respId and verification are 0, status is 3 (STAT_SENT) and respMode is 0 (RESP_NE).
			sb.append( getSendId() ).append( ";0;0;" ).
				append( EarthTime.simMillis / 1000 ).append( ";D;" ).
				append( TY_EMERGENCY ).append( ";3;0;" ).append( verifiedEmergMsg.toString() ).append( ';' );
			Glob.qs[Glob.qsFansDn].transfer( sb.toString(), 'w', 1 );

			if( ( bitmask1 & BIT1_CANCEL_ON ) != 0 )
				{
				// 0x7fffffcf clears bits 16 and 32, that is EMERG_ON and CANCEL_ON.
				bitmask1 &= 0x7fffffcf;
				adsEmergOn = false;
				}
			else
				{
				bitmask1 |= BIT1_EMERG_ON;
				adsEmergOn = true;
				}

			eraseEmergElements();

			sending = false;
			}
		}

	/**
	 * Works like the emergency sender but with type TY_REQUEST and status STAT_OPEN (1), so the
	 * request counts as awaiting action in cduAtcKey. Afterwards every request entry is erased.
	 */
	static class ThreadDownlinkRequest extends Thread
		{
		ThreadDownlinkRequest()
			{
			}

		public void run()
			{
			try
				{
				sleep( 3000 );
				}
			catch( InterruptedException e )
				{
				}

			if( Core.situLoadedTime < 5 )
				{
				sending = false;
				return;
				}

			StringBuilder sb = new StringBuilder();
			sb.append( getSendId() ).append( ";0;0;" ).
				append( EarthTime.simMillis / 1000 ).append( ";D;" ).
				append( TY_REQUEST ).append( ";1;0;" ).append( verifiedReqMsg.toString() ).append( ';' );
			Glob.qs[Glob.qsFansDn].transfer( sb.toString(), 'w', 1 );
			eraseRequestMsgElements();
			sending = false;
			}
		}

	static class ThreadDownlinkReport extends Thread
		{
		String txt;

		ThreadDownlinkReport( String s )
			{
			txt = s;
			}

		public void run()
			{
			Acars.posRepSendSeq = -1;

			if( CduHub.anyCduHas( CduHub.pgPosReport ) )
				{
				CduHub.pg[CduHub.pgPosReport].processText6B();
				}

			try
				{
				sleep( 3000 );
				}
			catch( InterruptedException e )
				{
				}

			if( Core.situLoadedTime < 5 )
				{
				sending = false;
				Acars.posRepSendSeq = 0;
				return;
				}

			Acars.posRepSendSeq = -2;

			if( CduHub.anyCduHas( CduHub.pgPosReport ) )
				{
				CduHub.pg[CduHub.pgPosReport].processText6B();
				}

			StringBuilder sb = new StringBuilder();
			sb.append( getSendId() ).append( ";0;0;" ).
				append( EarthTime.simMillis / 1000 ).append( ";D;" ).
				append( TY_REPORT ).append( ";3;0;" ).append( txt ).append( ';' );
			Glob.qs[Glob.qsFansDn].transfer( sb.toString(), 'w', 1 );
			// sending is released right after the write, before the 2 s display wait, so another
			// downlink can start during that wait.
			sending = false;
			//==================================
			//now wait and switch back to Normal from Sending
			//==================================

			try
				{
				sleep( 2000 );
				}
			catch( InterruptedException e )
				{
				}

			Acars.posRepSendSeq = 0;

			if( CduHub.anyCduHas( CduHub.pgPosReport ) )
				{
				CduHub.pg[CduHub.pgPosReport].processText6B();
				}
			}
		}

	/**
	 * Builds and sends the armed report-when text, then disarms it and clears its fields. For
	 * example, repWhen LEAVING with repWhenStr FL350 and no free text builds " LEAVING^FL350^^"
	 * and sends " LEAVING^FL350^". It needs no send in progress, the data link on and the logon
	 * complete. On a client it returns before setting sending.
	 */
	static void downlinkTheWhenReport()
		{
		if( !sending && FmcDataLink.isDataLinkOn && logonTimer == LOGON_ON )
			{
			if( !Network.notClient() )
				{
				return;
				}

			sending = true;
			StringBuilder sb = new StringBuilder();
			// ww is reused for each free-text line and emptied before each new append.
			StringBuilder ww = new StringBuilder();

			if( repWhen == REPWHEN_LEAVING_ALT )
				{
				sb.append( " LEAVING^" );
				}
			else if( repWhen == REPWHEN_PASSING_ALT )
				{
				sb.append( " PASSING THROUGH^" );
				}
			else if( repWhen == REPWHEN_PASSING_POS )
				{
				sb.append( " PASSING^" );
				}
			else if( repWhen == REPWHEN_REACHING_ALT )
				{
				sb.append( " REACHING^" );
				}
			else if( repWhen == REPWHEN_REACHING_BLK )
				{
				sb.append( " REACHING BLOCK^" );
				}
			else //BACK ON RTE
				{
				// Any other repWhen, including REPWHEN_OFF, is sent as BACK ON ROUTE.
				sb.append( " BACK^ON ROUTE" );
				}

			sb.append( repWhenStr ).
				append( '^' );

			// With no free text an extra '^' is added, and the trailing ^^ check below removes it
			// again.
			if( repWhenFree1.isEmpty() && repWhenFree2.isEmpty() && repWhenFree3.isEmpty() )
				{
				sb.append( '^' );
				}
			else
				{
				sb.append( "/FREE TEXT^" );
				}

			if( !repWhenFree1.isEmpty() )
				{
				ww.append( repWhenFree1 );
				// Each of the first two free-text lines is followed by ^^, and the third by a
				// single ^.
				sb.append( Expression.getWhiteSpacedAndTrimmed( ww ) ).append( "^^" );
				}

			if( !repWhenFree2.isEmpty() )
				{
				ww.delete( 0, ww.length() ).append( repWhenFree2 );
				sb.append( Expression.getWhiteSpacedAndTrimmed( ww ) ).append( "^^" );
				}

			if( !repWhenFree3.isEmpty() )
				{
				ww.delete( 0, ww.length() ).append( repWhenFree3 );
				sb.append( Expression.getWhiteSpacedAndTrimmed( ww ) ).append( '^' );
				}

			//check if we have the case at end: ^^

			if( sb.toString().endsWith( "^^" ) )
				{
				// Drops one '^', so the text never ends with a doubled separator.
				sb.delete( sb.length() - 1, sb.length() );
				}

			Thread t = new Thread( new ThreadDownlinkReport( sb.toString() ) );
			t.setPriority( Thread.MIN_PRIORITY );
			t.start();

			// The verify-report pages are redrawn while the fields still hold the sent values; the
			// fields are cleared right after.
			if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyReportL] )
				{
				Core.cduL.page.processAll();
				}

			if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyReportR] )
				{
				Core.cduR.page.processAll();
				}

			repWhenFree1 = "";
			repWhenFree2 = "";
			repWhenFree3 = "";
			repWhenStr = "";
			repWhen = REPWHEN_OFF;
			repWhenAlt1 = 0;
			repWhenAlt2 = 0;
			isRepWhenArmed = false;
			sendGlob();
			FansRobot.reportArmed = false;
			}
		}

	/**
	 * Answers a WHEN CAN YOU ACCEPT uplink. For example, whenCanYou ALT, weCannot false,
	 * whenCanYouStr FL350, whenCanYouUtc 1230Z and no text give " WE CAN ACCEPT^FL350^ AT^1230Z^".
	 * When weCannot is set the time is left out. It has the same preconditions as
	 * downlinkTheWhenReport and resets its fields afterwards.
	 */
	static void downlinkTheWeCanReport()
		{
		if( !sending && FmcDataLink.isDataLinkOn && logonTimer == LOGON_ON )
			{
			if( !Network.notClient() )
				{
				return;
				}

			sending = true;
			StringBuilder sb = new StringBuilder();
			StringBuilder ww = new StringBuilder();

			if( whenCanYou == WHENCANYOU_OFFSET )
				{
				if( weCannot )
					{
					sb.append( " WE CANNOT ACCEPT OFFSET^" ).append( whenCanYouStr );
					}
				else
					{
					sb.append( " WE CAN ACCEPT OFFSET^" ).append( whenCanYouStr ).
						append( "^ AT^" ).append( whenCanYouUtc );
					}
				}
			else
				{
				if( weCannot )
					{
					sb.append( " WE CANNOT ACCEPT^" ).append( whenCanYouStr );
					}
				else
					{
					sb.append( " WE CAN ACCEPT^" ).append( whenCanYouStr ).
						append( "^ AT^" ).append( whenCanYouUtc );
					}
				}

			if( !whenCanYouTxt.isEmpty() )
				{
				sb.append( "^/FREE TEXT^" );
				ww.append( whenCanYouTxt );
				sb.append( Expression.getWhiteSpacedAndTrimmed( ww ) );
				}

			sb.append( '^' );
			Thread t = new Thread( new ThreadDownlinkReport( sb.toString() ) );
			t.setPriority( Thread.MIN_PRIORITY );
			t.start();

			if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyReportL] )
				{
				Core.cduL.page.processAll();
				}

			if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyReportR] )
				{
				Core.cduR.page.processAll();
				}

			whenCanYou = WHENCANYOU_OFF;
			weCannot = false;
			whenCanYouStr = "";
			whenCanYouUtc = "bbbbZ";
			whenCanYouTxt = "";
			sendGlob();
			}
		}

	/**
	 * Parses one message record from the given slot and adds it to both ring buffers while holding
	 * the msg lock. For uplinks it classifies CONFIRM, REPORT and WHEN CAN YOU ACCEPT texts, which
	 * can set up a report or an answer and flag a page change. Downlinks are passed to FansRobot
	 * and chime the instructor. It then updates the CDU pages that show the log and republishes
	 * the newest entry. A failure prints the stack trace and writes an empty last-log slot.
	 */
	static void readLinkedMsg( int idx ) //idx: Glob.qs index to read from
		{
		String s = Glob.qs[idx].transfer( null, 'r', 0 ).toString();

		synchronized( msg )
			{
			try
				{
				if( !s.isEmpty() )
					{
					Message m = new Message(); //create only here and clone to arrays
					int la = 0, ne = s.indexOf( ';' );
					int i = Integer.parseInt( s.substring( la, ne ) );
					m.sendId = i < 0 ? 0 : i > 9999 ? 9999 : i; //Int > 4 digits are not allowed

					la = ne + 1;ne = s.indexOf( ';', la );
					m.respId = Integer.parseInt( s.substring( la, ne ) );

					la = ne + 1;ne = s.indexOf( ';', la );
					m.verification = Integer.parseInt( s.substring( la, ne ) );

					la = ne + 1;ne = s.indexOf( ';', la );
					long l = Long.parseLong( s.substring( la, ne ) );
					m.millis1970 = ( l < 0 ? 0 : l ) * 1000;

					la = ne + 1;ne = s.indexOf( ';', la );
					// Only 'D' marks a downlink; any other character means an uplink.
					m.isDwnLnk = s.charAt( la ) == 'D';

					la = ne + 1;ne = s.indexOf( ';', la );
					m.type = Integer.parseInt( s.substring( la, ne ) );

					la = ne + 1;ne = s.indexOf( ';', la );
					m.status = Integer.parseInt( s.substring( la, ne ) );

					la = ne + 1;ne = s.indexOf( ';', la );
					m.respMode = Integer.parseInt( s.substring( la, ne ) );

					la = ne + 1;ne = s.indexOf( ';', la );

					//txt: take the rest of the string
					if( ne > -1 )
						{
						// When the text has no closing ';', the rest of the string is taken.
						m.txt = s.substring( la, ne );
						}
					else
						{
						m.txt = s.substring( la );
						}

					// While the loader is paused, a restored downlink moves the id counter one
					// past its id. For example, a restored id 41 sets sendIdAct to 42, so the next
					// getSendId returns 43.
					if( Core.loaderPaused )
						{
						int nn = ( m.sendId + 1 ) % 10000;

						if( m.isDwnLnk )
							{
							sendIdAct = nn;
							}
						}

					m.confirmCode = 0;
					m.repWhenCode = 0;
					m.whenCanYouCode = 0;
					boolean pageFlipUpd = false;

					if( !m.isDwnLnk )
						{
						// The offsets skip the keyword plus one separator. CONFIRM has 7
						// characters, so its subject starts at rpi + 8.
						int rpi = m.txt.indexOf( "CONFIRM" );

						if( rpi >= 0 )
							{
							String cs = m.txt.substring( rpi + 8 );

							if( cs.startsWith( "HEADING" ) )
								{
								m.confirmCode = CONFIRM_HEADING;
								}
							else if( cs.startsWith( "GROUND TRACK" ) )
								{
								m.confirmCode = CONFIRM_GROUND_TRACK;
								}
							else if( cs.startsWith( "POSITION" ) )
								{
								m.confirmCode = CONFIRM_POSITION;
								}
							else if( cs.startsWith( "ALTITUDE" ) )
								{
								m.confirmCode = CONFIRM_ALTITUDE;
								}
							else if( cs.startsWith( "SPEED" ) )
								{
								m.confirmCode = CONFIRM_SPEED;
								}
							else if( cs.startsWith( "ASSIGNED^ROUTE" ) )
								{
								m.confirmCode = CONFIRM_ASSIGNED_ROUTE;
								}
							else if( cs.startsWith( "ASSIGNED^ALTITUDE" ) )
								{
								m.confirmCode = CONFIRM_ASSIGNED_ALTITUDE;
								}
							else if( cs.startsWith( "ASSIGNED^SPEED" ) )
								{
								m.confirmCode = CONFIRM_ASSIGNED_SPEED;
								}
							else if( cs.startsWith( "TIME OVER REPORTED WPT" ) )
								{
								m.confirmCode = CONFIRM_TIME_OVER_REP_WPT;
								}
							else if( cs.startsWith( "REPORTED WAYPOINT" ) )
								{
								m.confirmCode = CONFIRM_REPORTED_WAYPOINT;
								}
							else if( cs.startsWith( "NEXT WPT ETA" ) )
								{
								m.confirmCode = CONFIRM_NEXT_WAYPOINT_ETA;
								}
							else if( cs.startsWith( "NEXT WAYPOINT" ) )
								{
								m.confirmCode = CONFIRM_NEXT_WAYPOINT;
								}
							else if( cs.startsWith( "ENSUING WAYPOINT" ) )
								{
								m.confirmCode = CONFIRM_ENSUING_WAYPOINT;
								}
							else if( cs.startsWith( "SQUAWK" ) )
								{
								m.confirmCode = CONFIRM_SQUAWK;
								}
							else if( cs.startsWith( "ATIS CODE" ) )
								{
								m.confirmCode = CONFIRM_ATIS_CODE;
								}
							else if( cs.startsWith( "REQUEST" ) )
								{
								m.confirmCode = CONFIRM_REQUEST;
								}
							}

						// REPORT has 6 characters, so with one separator the subject starts at rpi
						// + 7. These REPORT_ codes reuse confirmCode.
						rpi = m.txt.indexOf( "REPORT" );

						if( rpi >= 0 )
							{
							String cs = m.txt.substring( rpi + 7 );

							if( cs.startsWith( "REMAINING^FUEL" ) )
								{
								m.confirmCode = REPORT_FUEL_AND_SOB;
								}
							else if( cs.startsWith( "DISTANCE FR" ) )
								{
								m.confirmCode = REPORT_DISTANCE_FR;
								}
							else if( cs.startsWith( "DISTANCE TO" ) )
								{
								m.confirmCode = REPORT_DISTANCE_TO;
								}
							else if( cs.startsWith( "LEVEL" ) )
								{
								m.confirmCode = REPORT_LEVEL;
								}
							}

						// A second check of the same REPORT position looks for report-when
						// phrases, separately from the confirmCode match above.
						rpi = m.txt.indexOf( "REPORT" );

						if( rpi >= 0 )
							{
							String cs = m.txt.substring( rpi + 7 );

							// For REACHING BLOCK the first value starts at rpi + 22 (7 + 14 + 1),
							// and the second starts 5 characters after "^ TO^". The guards require
							// at least four characters for the first value and three for the
							// second.
							if( cs.startsWith( "REACHING BLOCK" ) )
								{
								try
									{
									if( m.txt.length() > rpi + 26 )
										{
										int ito = m.txt.indexOf( "^ TO^", rpi + 22 );

										if( ito > rpi + 25 )
											{
											String sa1 = m.txt.substring( rpi + 22, ito );

											int fin = m.txt.indexOf( "^", ito + 5 );

											if( fin > ito + 7 )
												{
												String sa2 = m.txt.substring( ito + 5, fin );

												// A trailing M means metres, converted to feet and
												// truncated: 1200M gives 3937. FL values are
												// hundreds of feet: FL350 gives 35000. Anything else
												// is read as feet.
												if( sa1.charAt( sa1.length() - 1 ) == 'M' )
													{
													repWhenAlt1 = (int)( Integer.parseInt( sa1.substring( 0, sa1.length() - 1 ) ) * 3.28084f );
													}
												else if( sa1.startsWith( "FL" ) )
													{
													repWhenAlt1 = Integer.parseInt( sa1.substring( 2, sa1.length() ) ) * 100;
													}
												else
													{
													repWhenAlt1 = Integer.parseInt( sa1 );
													}

												if( sa2.charAt( sa2.length() - 1 ) == 'M' )
													{
													repWhenAlt2 = (int)( Integer.parseInt( sa2.substring( 0, sa2.length() - 1 ) ) * 3.28084f );
													}
												else if( sa2.startsWith( "FL" ) )
													{
													repWhenAlt2 = Integer.parseInt( sa2.substring( 2, sa2.length() ) ) * 100;
													}
												else
													{
													repWhenAlt2 = Integer.parseInt( sa2 );
													}

												// Only two different levels, each below 50000, set
												// up the report. They are swapped if needed so
												// repWhenAlt1 is the higher: FL310 TO FL350 stores
												// 35000 and 31000, while repWhenStr keeps
												// FL310/FL350 in the received order.
												if( repWhenAlt1 >= 0 && 
													repWhenAlt1 < 50000 && repWhenAlt2 >= 0 && repWhenAlt2 < 50000 && 
													repWhenAlt1 != repWhenAlt2 )
													{
													if( repWhenAlt1 < repWhenAlt2 )
														{
														i = repWhenAlt1;
														repWhenAlt1 = repWhenAlt2;
														repWhenAlt2 = i;
														}

													repWhenStr = sa1 + '/' + sa2;
													m.repWhenCode = REPWHEN_REACHING_BLK;
													}
												}
											}
										}
									}
								catch( NumberFormatException nex )
									{
									}
								}
							else if( cs.startsWith( "REACHING" ) )
								{
								try
									{
									// REACHING starts its value at rpi + 16 and needs at least
									// four characters before the next '^'. LEAVING, PASSING
									// THROUGH and PASSING below follow the same scheme with their
									// own keyword lengths: 15, 23 and 15.
									if( m.txt.length() > rpi + 19 )
										{
										int fin = m.txt.indexOf( "^", rpi + 19 );

										if( fin > rpi + 19 )
											{
											String sa1 = m.txt.substring( rpi + 16, fin );
											repWhenStr = sa1;

											if( sa1.charAt( sa1.length() - 1 ) == 'M' )
												{
												repWhenAlt1 = (int)( Integer.parseInt( sa1.substring( 0, sa1.length() - 1 ) ) * 3.28084f );
												}
											else if( sa1.startsWith( "FL" ) )
												{
												repWhenAlt1 = Integer.parseInt( sa1.substring( 2, sa1.length() ) ) * 100;
												}
											else
												{
												repWhenAlt1 = Integer.parseInt( sa1 );
												}

											// Only 0..49999 ft sets up the report. repWhenAlt2 is
											// zeroed because only blocks use it.
											if( repWhenAlt1 >= 0 && repWhenAlt1 < 50000 )
												{
												repWhenAlt2 = 0;
												m.repWhenCode = REPWHEN_REACHING_ALT;
												}
											}
										}
									}
								catch( NumberFormatException nex )
									{
									}
								}
							else if( cs.startsWith( "LEAVING" ) )
								{
								try
									{
									if( m.txt.length() > rpi + 18 )
										{
										int fin = m.txt.indexOf( "^", rpi + 18 );

										if( fin > rpi + 18 )
											{
											String sa1 = m.txt.substring( rpi + 15, fin );
											repWhenStr = sa1;

											if( sa1.charAt( sa1.length() - 1 ) == 'M' )
												{
												repWhenAlt1 = (int)( Integer.parseInt( sa1.substring( 0, sa1.length() - 1 ) ) * 3.28084f );
												}
											else if( sa1.startsWith( "FL" ) )
												{
												repWhenAlt1 = Integer.parseInt( sa1.substring( 2, sa1.length() ) ) * 100;
												}
											else
												{
												repWhenAlt1 = Integer.parseInt( sa1 );
												}

											if( repWhenAlt1 >= 0 && repWhenAlt1 < 50000 )
												{
												repWhenAlt2 = 0;
												m.repWhenCode = REPWHEN_LEAVING_ALT;
												}
											}
										}
									}
								catch( NumberFormatException nex )
									{
									}
								}
							else if( cs.startsWith( "PASSING THROUGH" ) )
								{
								try
									{
									if( m.txt.length() > rpi + 26 )
										{
										int fin = m.txt.indexOf( "^", rpi + 26 );

										if( fin > rpi + 26 )
											{
											String sa1 = m.txt.substring( rpi + 23, fin );
											repWhenStr = sa1;

											if( sa1.charAt( sa1.length() - 1 ) == 'M' )
												{
												repWhenAlt1 = (int)( Integer.parseInt( sa1.substring( 0, sa1.length() - 1 ) ) * 3.28084f );
												}
											else if( sa1.startsWith( "FL" ) )
												{
												repWhenAlt1 = Integer.parseInt( sa1.substring( 2, sa1.length() ) ) * 100;
												}
											else
												{
												repWhenAlt1 = Integer.parseInt( sa1 );
												}

											if( repWhenAlt1 >= 0 && repWhenAlt1 < 50000 )
												{
												repWhenAlt2 = 0;
												m.repWhenCode = REPWHEN_PASSING_ALT;
												}
											}
										}
									}
								catch( NumberFormatException nex )
									{
									}
								}
							else if( cs.startsWith( "PASSING" ) )
								{
								try
									{
									if( m.txt.length() > rpi + 15 )
										{
										int fin = m.txt.indexOf( "^", rpi + 15 );

										if( fin > rpi + 15 )
											{
											// PASSING names a position, so the text from rpi + 15
											// up to the next '^' is kept as it is and no altitude
											// is parsed.
											String sa1 = m.txt.substring( rpi + 15, fin );
											repWhenStr = sa1;
											repWhenAlt1 = 0;
											repWhenAlt2 = 0;
											m.repWhenCode = REPWHEN_PASSING_POS;
											}
										}
									}
								catch( NumberFormatException nex )
									{
									}
								}
							else if( cs.startsWith( "BACK ON" ) )
								{
								repWhenStr = "";
								repWhenAlt1 = 0;
								repWhenAlt2 = 0;
								m.repWhenCode = REPWHEN_BACK_ON_RTE;
								}
	
							// Any recognised phrase replaces the pilot's current report-when
							// setup. It becomes unarmed, its free text is cleared and the state is
							// published.
							if( m.repWhenCode != REPWHEN_OFF )
								{
								repWhen = m.repWhenCode;
								isRepWhenArmed = false;
								pageFlipUpd = true;
								repWhenFree1 = "";
								repWhenFree2 = "";
								repWhenFree3 = "";
								sendGlob();
								}
							}

						rpi = m.txt.indexOf( "WHEN CAN YOU ACCEPT" );

						// WHEN CAN YOU ACCEPT has 19 characters, so cs starts at rpi + 20, and at
						// least two characters must follow.
						if( rpi >= 0 && m.txt.length() > rpi + 21 )
							{
							String cs = m.txt.substring( rpi + 20 );
							int oi = cs.indexOf( "^ OFFSET" );
							
							// An offset value ends 2 to 4 characters before "^ OFFSET". For
							// example, "20NM^ OFFSET^R" gives oi 4 and sa1 20 once NM is removed,
							// so whenCanYouStr becomes R20. Without OFFSET^R the side is L.
							if( oi > 1 && oi < 5 )
								{
								String sa1 = cs.substring( 0, oi );

								if( sa1.endsWith( "NM" ) )
									{
									sa1 = sa1.substring( 0, sa1.length() - 2 );
									}

								whenCanYouStr = ( cs.indexOf( "OFFSET^R" ) > 0 ? 'R' : 'L' ) + sa1;
								m.whenCanYouCode = WHENCANYOU_OFFSET;
								}
							else //SPD or ALT
								{
								oi = cs.indexOf( '^' );

								// Classified by how many characters come before the first '^'.
								// Three (280), four with '.' second, or five with K fourth (280KT)
								// make a speed. Any other four to six characters (FL350) make an
								// altitude.
								if( oi == 4 && cs.charAt( 1 ) == '.' || oi == 3 || oi == 5 && cs.charAt( 3 ) == 'K' )
									{
									whenCanYouStr = cs.substring( 0, oi );
									m.whenCanYouCode = WHENCANYOU_SPD;
									}
								else if( oi > 3 && oi < 7 )
									{
									whenCanYouStr = cs.substring( 0, oi );
									m.whenCanYouCode = WHENCANYOU_ALT;
									}
								}

							// A recognised question clears any earlier answer time, text and
							// cannot flag.
							if( m.whenCanYouCode != WHENCANYOU_OFF )
								{
								whenCanYou = m.whenCanYouCode;
								whenCanYouUtc = "bbbbZ";
								whenCanYouTxt = "";
								weCannot = false;
								pageFlipUpd = true;
								}
							}

						// Every uplink, recognised or not, raises the ATC memo and may chime.
						setAnyNewUplinks();
						}
					else
						{
						// A downlink keeps its respId only when it is a request that already has
						// its response; every other downlink gets -1.
						if( !( m.type == TY_REQUEST && m.status == STAT_RESP_RCVD ) )
							{
							m.respId = -1;
							}

						FansRobot.checkDownLink( m );
						Acars.instructorChime();
						}

					// The ring index is advanced on local copies and written back after the copy.
					// At index 49 the next slot is 0, and from then on the buffer counts as full.
					int ti = lastMsgIdx;
					boolean tb = msgBufferFull;

					if( ti < MAX_MSG - 1 )
						{
						ti++;
						}
					else
						{
						ti = 0;
						tb = true;
						}

					msg[ti].copy( m );
					lastMsgIdx = ti;
					msgBufferFull = tb;
					logPages = msgBufferFull ? 10 : lastMsgIdx / 5 + 1;

					// A live downlink gets the local clock time instead of the transmitted one. A
					// CDU on a verify page jumps to the transmission page for the message just
					// logged.
					if( Core.situLoadedTime > 0 )
						{
						if( m.isDwnLnk )
							{
							msg[ti].millis1970 = Acars.getMillis();

							if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyEmergL] || Core.cduL.page == CduHub.pg[CduHub.pgVerifyRequestL] ||
								Core.cduL.page == CduHub.pg[CduHub.pgVerifyReportL] || Core.cduL.page == CduHub.pg[CduHub.pgWhenCanWeExpectVerif] ||
								Core.cduL.page == CduHub.pg[CduHub.pgVerifyReqClrnce] || Core.cduL.page == CduHub.pg[CduHub.pgVerifyReqVoice]
								)
								{
								CduHub.pg[CduHub.pgAtcTransmL].specialJob( lastMsgIdx, null, 0 );
								Core.cduL.selectCduPage( CduHub.pg[CduHub.pgAtcTransmL], 0 );
								}

							if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyEmergR] || Core.cduR.page == CduHub.pg[CduHub.pgVerifyRequestR] ||
								Core.cduR.page == CduHub.pg[CduHub.pgVerifyReportR] || Core.cduR.page == CduHub.pg[CduHub.pgWhenCanWeExpectVerif] ||
								Core.cduR.page == CduHub.pg[CduHub.pgVerifyReqClrnce] || Core.cduR.page == CduHub.pg[CduHub.pgVerifyReqVoice]
								)
								{
								CduHub.pg[CduHub.pgAtcTransmR].specialJob( lastMsgIdx, null, 0 );
								Core.cduR.selectCduPage( CduHub.pg[CduHub.pgAtcTransmR], 0 );
								}
							}
						else
							{
							// When an uplink set up a report or an answer, a CDU on the
							// verify-report page returns to the report page.
							if( pageFlipUpd )
								{
								if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyReportL] )
									{
									Core.cduL.selectCduPage( CduHub.pg[CduHub.pgAtcReportL], 0 );
									}

								if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyReportR] )
									{
									Core.cduR.selectCduPage( CduHub.pg[CduHub.pgAtcReportR], 0 );
									}
								}

							Core.instructor.iSituation.iHuman.iCpdlc.clearUplinkMsg();
							}
						}

					//produce a clone for display
					ti = instrLastMsgIdx;
					// The instructor copy advances its own index separately from msg[], because
					// the delete methods change only msg[].
					tb = instrMsgBufferFull;

					if( ti < MAX_MSG - 1 )
						{
						ti++;
						}
					else
						{
						ti = 0;
						tb = true;
						}

					instrMsg[ti].copy( m );
					instrLastMsgIdx = ti;
					instrMsgBufferFull = tb;
					}

				Core.instructor.iSituation.iHuman.iCpdlc.resetLogViewIdx( instrLastMsgIdx );

				if( Core.cduL.page == CduHub.pg[CduHub.pgAtcLogL] ||
					Core.cduL.page == CduHub.pg[CduHub.pgAtcTransmL] || Core.cduL.page == CduHub.pg[CduHub.pgAtcReportL] )
					{
					Core.cduL.page.processAll();
					}

				if( Core.cduR.page == CduHub.pg[CduHub.pgAtcLogR] ||
					Core.cduR.page == CduHub.pg[CduHub.pgAtcTransmR] || Core.cduR.page == CduHub.pg[CduHub.pgAtcReportR] )
					{
					Core.cduR.page.processAll();
					}

				updateStartLogMsg();
				}
			catch( Exception e )
				{
				e.printStackTrace();
				Glob.qs[Glob.qsFansLastLog].transfer( "", 'w', 0 );
				}
			}
		}

	/**
	 * Applies an instructor answer (msgId;respId;verification;seconds) to the matching pilot
	 * downlink in msg[] and copies the result into instrMsg[]. The answer is appended under a ----
	 * RESPONSE HHMMZ ---- header, and an earlier STANDBY section is replaced. Pages that show that
	 * message or the log are refreshed, and the ATC memo and chime are raised.
	 */
	static void readUplinkedResponse()
		{
		String s = Glob.qs[Glob.qsFansUpResp].transfer( null, 'r', 0 ).toString();

		synchronized( msg )
			{
			try
				{
				int la = 0, ne = s.indexOf( ';' );
				int msgId = Integer.parseInt( s.substring( la, ne ) );

				la = ne + 1;ne = s.indexOf( ';', la );
				int resId = Integer.parseInt( s.substring( la, ne ) );

				la = ne + 1;ne = s.indexOf( ';', la );
				int verif = Integer.parseInt( s.substring( la, ne ) );

				la = ne + 1;ne = s.indexOf( ';', la );
				long l = Long.parseLong( s.substring( la, ne ) ) * 1000;

				int arrIdx = -1;
				int lim = msgBufferFull ? MAX_MSG : lastMsgIdx + 1;

				for( int m = 0; m < lim; m++ )
					{
					if( msg[m].sendId == msgId && msg[m].isDwnLnk )
						{
						arrIdx = m;
						// m = 50 ends the scan at the first match; this depends on MAX_MSG being
						// 50.
						m = 50;
						}
					}

				//only a standby on a new/open msg, or an unable/affirm on a not yet answered msg is accepted
				if( 
					arrIdx < 0 || 
					!( verif == VER_STBY && msg[arrIdx].status < STAT_STBY ||
					( verif == VER_REJECT || verif == VER_AFFIRM ) &&
					msg[arrIdx].status <= STAT_STBY )
					)
					{
					return;
					}

				// An AFFIRM to a downlinked request records the instructor's response id; negative
				// ids leave respId as it was.
				if( msg[arrIdx].type == TY_REQUEST && msg[arrIdx].isDwnLnk &&
					verif == VER_AFFIRM && resId >= 0 )
					{
					msg[arrIdx].respId = resId;
					}

				int cu = 0;
				StringBuilder sb = new StringBuilder();
				msg[arrIdx].verification = verif;

				//after a previous standby, remove the previous resp to overwrite it with the new one
				sb.append( msg[arrIdx].txt );

				if( msg[arrIdx].status == STAT_STBY )
					{
					// rrr > 0 requires the header to follow some earlier text; everything from the
					// header on is cut.
					int rrr = sb.indexOf( "---- RESPONSE " );

					if( rrr > 0 )
						{
						sb.delete( rrr, sb.length() );
						}
					}

				int len = sb.length();

				if( len > 0 )
					{
					int count = 0;

					// The '^' count covers the text as it was before the added '^'. An odd count
					// gets one more '^', and a count below five gets two more. For example, "A^B"
					// becomes "A^B^", then "A^B^^", then "A^B^^^^".
					if( sb.charAt( len - 1 ) != '^' )
						{
						sb.append( '^' );
						}

					for( int g = 0; g < len; g++ )
						{
						if( sb.charAt( g ) == '^' )
							{
							count++;
							}
						}

					if( count % 2 != 0 )
						{
						sb.append( '^' );
						}

					if( count < 5 )
						{
						sb.append( "^^" ); //allow sep line
						}

					toolCal.setTimeInMillis( l );
					sb.append( "---- RESPONSE " );
					// cu marks where the HHMM digits begin. The header alone has 14 characters, so
					// cu is above 14 only when this block ran.
					cu = sb.length();
					sb.append( Expression.numSuffix00( toolCal.get( Calendar.HOUR_OF_DAY ) ) ).
						append( Expression.numSuffix00( toolCal.get( Calendar.MINUTE ) ) ).append( "Z ----^" ).
						append( verif == VER_STBY ? "STANDBY^" : verif == VER_REJECT ? "UNABLE^" : "" );

					msg[arrIdx].txt = sb.toString();
					// A STANDBY leaves the message at STAT_STBY, so a later AFFIRM or UNABLE is
					// still accepted; any other answer ends at STAT_RESP_RCVD.
					msg[arrIdx].status = verif == VER_STBY ? STAT_STBY : STAT_RESP_RCVD;
					}

				int instrArrIdx = -1;
				lim = instrMsgBufferFull ? MAX_MSG : instrLastMsgIdx + 1;

				for( int m = 0; m < lim; m++ )
					{
					if( instrMsg[m].sendId == msgId && instrMsg[m].isDwnLnk )
						{
						instrArrIdx = m;
						m = 50;
						}
					}

				if( instrArrIdx >= 0 )
					{
					// The instructor copy keeps its own timestamp; only the other fields follow
					// msg[].
					long tmpMillis = instrMsg[instrArrIdx].millis1970;
					instrMsg[instrArrIdx].copy( msg[arrIdx] );
					instrMsg[instrArrIdx].millis1970 = tmpMillis;

					Core.instructor.iSituation.iHuman.iCpdlc.resetLogViewIdx( instrArrIdx );
					}

				// In a running situation the header time is replaced with the local clock. The
				// simulation time from the record stays only while Core.situLoadedTime is not
				// positive.
				if( Core.situLoadedTime > 0 && cu > 14 && msg[arrIdx].isDwnLnk )
					{
					toolCal.setTimeInMillis( Acars.getMillis() );
					sb.replace( cu, cu + 4, Expression.numSuffix00( toolCal.get( Calendar.HOUR_OF_DAY ) ) +
						Expression.numSuffix00( toolCal.get( Calendar.MINUTE ) ) );
					msg[arrIdx].txt = sb.toString();
					}

				// A CDU transmission page that shows this id is pointed at the message's index and
				// redrawn if visible.
				if( CduHub.pg[CduHub.pgAtcTransmL].get() == msgId )
					{
					CduHub.pg[CduHub.pgAtcTransmL].specialJob( arrIdx, null, 0 );

					if( Core.cduL.page == CduHub.pg[CduHub.pgAtcTransmL] )
						{
						Core.cduL.page.processAll();
						}
					}

				if( CduHub.pg[CduHub.pgAtcTransmR].get() == msgId )
					{
					CduHub.pg[CduHub.pgAtcTransmR].specialJob( arrIdx, null, 0 );

					if( Core.cduR.page == CduHub.pg[CduHub.pgAtcTransmR] )
						{
						Core.cduR.page.processAll();
						}
					}

				updateStartLogMsg();

				if( Core.cduR.page == CduHub.pg[CduHub.pgAtcLogR] )
					{
					Core.cduR.page.processAll();
					}

				if( Core.cduL.page == CduHub.pg[CduHub.pgAtcLogL] )
					{
					Core.cduL.page.processAll();
					}

				setAnyNewUplinks();
				}
			catch( Exception e )
				{
				e.printStackTrace();
				}
			}
		}

	/**
	 * Applies a pilot answer (msgId;verification;seconds;due text) to the matching uplink. A
	 * STANDBY records only the verification. Any other answer appends a header and AFFIRM, WILCO,
	 * ROGER or UNABLE, with reasons for rejections, and sets STAT_REJECTED or STAT_ACCEPTED. Then
	 * the instructor copy, open CDU pages and the log are updated.
	 */
	static void readDownlinkedResponse()
		{
		String s = Glob.qs[Glob.qsFansDnResp].transfer( null, 'r', 0 ).toString();

		synchronized( msg )
			{
			try
				{
				int la = 0, ne = s.indexOf( ';' );
				int msgId = Integer.parseInt( s.substring( la, ne ) );

				la = ne + 1;ne = s.indexOf( ';', la );
				int verif = Integer.parseInt( s.substring( la, ne ) );

				la = ne + 1;ne = s.indexOf( ';', la );
				long l = Long.parseLong( s.substring( la, ne ) ) * 1000;

				la = ne + 1;ne = s.indexOf( ';', la ); //may be missing or empty
				// dueTxt needs at least two characters; otherwise it is empty.
				String dueTxt = ne > la + 1 ? s.substring( la, ne ) : "";

				int arrIdx = -1;
				int lim = msgBufferFull ? MAX_MSG : lastMsgIdx + 1;

				for( int m = 0; m < lim; m++ )
					{
					if( msg[m].sendId == msgId && !msg[m].isDwnLnk )
						{
						arrIdx = m;
						m = 50;
						}
					}

				if( arrIdx >= 0 )
					{
					int cu = 0;
					StringBuilder sb = new StringBuilder();
					msg[arrIdx].verification = verif;

					// A STANDBY changes only the verification. The text and status stay as they
					// were, so the final answer later appends the first header.
					if( verif != VER_STBY )
						{
						sb.append( msg[arrIdx].txt );
						int len = sb.length();

						if( len > 0 )
							{
							int count = 0;

							if( sb.charAt( len - 1 ) != '^' )
								{
								sb.append( '^' );
								}

							for( int g = 0; g < len; g++ )
								{
								if( sb.charAt( g ) == '^' )
									{
									count++;
									}
								}

							if( count % 2 != 0 )
								{
								sb.append( '^' );
								}

							if( count < 5 )
								{
								sb.append( "^^" ); //allow sep line
								}

							toolCal.setTimeInMillis( l );
							sb.append( "---- RESPONSE " );
							cu = sb.length();
							sb.append( Expression.numSuffix00( toolCal.get( Calendar.HOUR_OF_DAY ) ) ).
								append( Expression.numSuffix00( toolCal.get( Calendar.MINUTE ) ) ).append( "Z ----^" ).
								append( verif == VER_AFFIRM ? "AFFIRM^" : verif == VER_WILCO ? "WILCO^" :
									verif == VER_ROGER ? "ROGER^" : "UNABLE^" );

							// All three rejection values are shown as UNABLE above. -3 and -2 add
							// their fixed reason, and free due text follows for any of them.
							if( verif <= VER_REJECT )
								{
								if( verif == VER_REJECT_DUE_PERF )
									{
									sb.append( "/DUE TO^AIRCRAFT PERFORMANCE^" );
									}
								else if( verif == VER_REJECT_DUE_WX )
									{
									sb.append( "/DUE TO^WEATHER^" );
									}

								if( !dueTxt.isEmpty() )
									{
									sb.append( "/^" ).append( dueTxt );
									}
								}

							msg[arrIdx].txt = sb.toString();
							// VER_OFF (0) and the rejections end as STAT_REJECTED.
							msg[arrIdx].status = verif < VER_STBY ? STAT_REJECTED : STAT_ACCEPTED;
							}
						}

					int instrArrIdx = -1;
					lim = instrMsgBufferFull ? MAX_MSG : instrLastMsgIdx + 1;

					for( int m = 0; m < lim; m++ )
						{
						if( instrMsg[m].sendId == msgId && !instrMsg[m].isDwnLnk )
							{
							instrArrIdx = m;
							m = 50;
							}
						}

					if( instrArrIdx >= 0 )
						{
						long tmpMillis = instrMsg[instrArrIdx].millis1970;
						instrMsg[instrArrIdx].copy( msg[arrIdx] );
						instrMsg[instrArrIdx].millis1970 = tmpMillis;

						Core.instructor.iSituation.iHuman.iCpdlc.resetLogViewIdx( instrArrIdx );
						}

					if( Core.situLoadedTime > 0 && cu > 14 && msg[arrIdx].isDwnLnk )
						{
						toolCal.setTimeInMillis( Acars.getMillis() );
						sb.replace( cu, cu + 4, Expression.numSuffix00( toolCal.get( Calendar.HOUR_OF_DAY ) ) +
							Expression.numSuffix00( toolCal.get( Calendar.MINUTE ) ) );
						msg[arrIdx].txt = sb.toString();
						}

					// A CDU on the verify or reject-due-to page for this message returns to its
					// transmission page; one already on that page is redrawn.
					if( CduHub.pg[CduHub.pgAtcTransmL].get() == msgId || CduHub.pg[CduHub.pgVerifyResponseL].get() == msgId
						|| CduHub.pg[CduHub.pgRejectDueToL].get() == msgId )
						{
						CduHub.pg[CduHub.pgAtcTransmL].specialJob( arrIdx, null, 0 );

						if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyResponseL] || Core.cduL.page == CduHub.pg[CduHub.pgRejectDueToL] )
							{
							Core.cduL.selectCduPage( CduHub.pg[CduHub.pgAtcTransmL], 0 );
							}
						else if( Core.cduL.page == CduHub.pg[CduHub.pgAtcTransmL] )
							{
							Core.cduL.page.processAll();
							}
						}

					if( CduHub.pg[CduHub.pgAtcTransmR].get() == msgId || CduHub.pg[CduHub.pgVerifyResponseR].get() == msgId
						|| CduHub.pg[CduHub.pgRejectDueToR].get() == msgId )
						{
						CduHub.pg[CduHub.pgAtcTransmR].specialJob( arrIdx, null, 0 );

						if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyResponseR] || Core.cduR.page == CduHub.pg[CduHub.pgRejectDueToR] )
							{
							Core.cduR.selectCduPage( CduHub.pg[CduHub.pgAtcTransmR], 0 );
							}
						else if( Core.cduR.page == CduHub.pg[CduHub.pgAtcTransmR] )
							{
							Core.cduR.page.processAll();
							}
						}

					updateStartLogMsg();

					if( Core.cduR.page == CduHub.pg[CduHub.pgAtcLogR] )
						{
						Core.cduR.page.processAll();
						}

					if( Core.cduL.page == CduHub.pg[CduHub.pgAtcLogL] )
						{
						Core.cduL.page.processAll();
						}
					}

				// The instructor chime sounds for every response record read, even when its id
				// matches no log entry.
				Acars.instructorChime();
				}
			catch( Exception e )
				{
				e.printStackTrace();
				}
			}
		}

	/**
	 * Returns the Message itself rather than an index. Only downlinks match.
	 */
	static Message getMsgArrayIdxBySendId( int msgId ) //null when not found
		{
		int lim = msgBufferFull ? MAX_MSG : lastMsgIdx + 1;

		for( int m = 0; m < lim; m++ )
			{
			if( msg[m].sendId == msgId && msg[m].isDwnLnk )
				{
				return msg[m];
				}
			}

		return null;
		}

	/**
	 * Writes the DESCENDING TO element into row e, using mcpAlt in the unit chosen by the bitmask:
	 * flight level, metres or feet. The message part goes to sbm, and the row value is padded with
	 * underscores.
	 */
	private static void setMcpAltStr( int e, int b, StringBuilder sbm ) throws Exception
		{
		sbm.append( "/DESCENDING TO^" );
		StringBuilder sb = new StringBuilder();
		int i = mcpAlt;

		if( ( b & BIT1_EMERG_FL_MODE ) != 0 )
			{
			sb.append( "FL" ).append( i );
			CduHub.insertChar( sb, 2, 5, '0' );
			sbm.append( sb.toString() );
			sb.append( '_' );
			}
		else if( ( b & BIT1_EMERG_MT_MODE ) != 0 )
			{
			sb.append( i );
			CduHub.insertChar( sb, 0, 4, '0' );
			sb.append( 'M' );
			sbm.append( sb.toString() );

			if( i < 10000 )
				{
				sb.append( '_' );
				}
			}
		else
			{
			sb.append( i );
			CduHub.insertChar( sb, 0, 4, '0' );
			sbm.append( sb.toString() );

			if( i < 10000 )
				{
				sb.append( '_' );
				}

			sb.append( '_' );
			}

		sbm.append( '^' );

		sb.append( "__________________" );

		emergEle[e].sm = "/DESCENDING_TO__________";
		emergEle[e].bg = sb.toString();
		}

	/**
	 * Fills row e with the divert airport padded to 24 characters and appends /DIVERTING
	 * TO^airport^ to the message.
	 */
	private static void setDivertingStr( int e, StringBuilder sbm ) throws Exception
		{
		emergEle[e].sm = "/DIVERTING_TO___________";
		StringBuilder sbed = new StringBuilder( emergDivert );
		sbed.append( "_________________" );
		CduHub.insert_( sbed, sbed.length(), 24 );
		emergEle[e].bg = sbed.toString();
		sbm.append( "/DIVERTING TO^" ).append( emergDivert ).append( '^' );
		}

	/**
	 * A negative offset is left and any other is right, with at least two digits: -5 gives L05 and
	 * 12 gives R12.
	 */
	private static void setOffsetStr( int e, int o, StringBuilder sbm ) throws Exception
		{
		StringBuilder sb = new StringBuilder();

		if( o < 0 )
			{
			sb.append( 'L' );
			o = -o;
			}
		else
			{
			sb.append( 'R' );
			}

		if( o < 10 )
			{
			sb.append( '0' );
			}

		sb.append( o );

		sbm.append( "/OFFSETTING^" ).append( sb.toString() ).append( '^' );
		sb.append( "_____________________" );
		emergEle[e].sm = "/OFFSETTING_____________";
		emergEle[e].bg = sb.toString();
		}

	/**
	 * Uses three rows, e to e+2, so callers advance e by 3. Fuel minutes are split into hours and
	 * minutes around a '+', so 125 gives 2 and 5. The souls-on-board count is right-aligned in
	 * three places, so 7 becomes __7.
	 */
	private static void setFuelSob( int e, int s, StringBuilder sbm ) throws Exception
		{
		StringBuilder sb = new StringBuilder();
		int fu = fuelMinutes;
		sb.append( Expression.numSuffix00( fu / 60 ) ).append( '+' ).append( Expression.numSuffix00( fu % 60 ) );
		sbm.append( "/^" ).append( sb.toString() ).append( "^ OF FUEL REMAINING AND^" ).
			append( s ).append( "^ SOULS ON BOARD^^" );
		sb.append( "___________________" );
		emergEle[e].sm = "/_______________________";
		emergEle[e].bg = sb.toString();

		e++;
		sb.delete( 0, sb.length() );

		if( s < 10 )
			{
			sb.append( "__" );
			}
		else if( s < 100 )
			{
			sb.append( '_' );
			}

		sb.append( s ).append( "_____________________" );
		emergEle[e].sm = "_OF_FUEL_REMAINING_AND__";
		emergEle[e].bg = sb.toString();

		e++;
		emergEle[e].sm = "_SOULS_ON_BOARD_________";
		emergEle[e].bg = "________________________";
		}

	/**
	 * Fills emergEle rows in a fixed order. First comes one header (cancel, mayday with its
	 * descent, or pan), then descent, fuel and souls, divert and offset, each at most once, then
	 * four free-text rows. requests counts the elements that limit the message; PAN and fuel/souls
	 * are not counted. The text goes to verifiedEmergMsg and the verify pages are redrawn.
	 */
	static void composeEmergElements() //main composer method for main page, verify page and send
		{
		try
			{
			StringBuilder sbMsg = new StringBuilder();
			boolean fuDone = false, diDone = false, osDone = false;
			// The locals s, o and b hold the values of sob, offsetEmerg and bitmask1 taken at the
			// start and used throughout.
			int s = sob, o = offsetEmerg, e = 0, b = bitmask1, requests = 0;

			// CANCEL takes priority over MAYDAY, and MAYDAY over PAN; only one header is written.
			if( ( b & BIT1_CANCEL_ON ) != 0 )
				{
				emergEle[e].sm = BLANKLN;
				emergEle[e].bg = "CANCEL_EMERGENCY________";
				sbMsg.append( " ^CANCEL EMERGENCY^" );
				e++;
				requests++;
				}
			else if( ( b & BIT1_MAYDAY ) != 0 )
				{
				emergEle[e].sm = BLANKLN;
				emergEle[e].bg = "MAYDAY_MAYDAY_MAYDAY____";
				sbMsg.append( " ^MAYDAY MAYDAY MAYDAY^" );
				e++;
				requests++;

				setMcpAltStr( e, b, sbMsg );
				e++;
				}
			else if( ( b & BIT1_PAN ) != 0 )
				{
				emergEle[e].sm = BLANKLN;
				emergEle[e].bg = "PAN_PAN_PAN_____________";
				sbMsg.append( " ^PAN PAN PAN^" );
				e++;
				}

			// Without MAYDAY, a set DES_TO comes next. With MAYDAY it was already written under
			// the header, so this test prevents a second copy.
			if( ( b & BIT1_MAYDAY ) == 0 && ( b & BIT1_DES_TO ) != 0 )
				{
				requests++;
				setMcpAltStr( e, b, sbMsg );
				e++;
				}
			else
				{
				if( s >= 0 )
					{
					fuDone = true;
					setFuelSob( e, s, sbMsg );
					e += 3;
					}
				else
					{
					if( ( b & BIT1_DIVERT ) != 0 )
						{
						requests++;
						diDone = true;
						setDivertingStr( e, sbMsg );
						e++;
						}
					else
						{
						if( o != 0 )
							{
							requests++;
							osDone = true;
							setOffsetStr( e, o, sbMsg );
							e++;
							}
						}
					}
				}

			// The next three blocks place whichever of fuel/souls, divert and offset are still
			// missing, in that order. The done flags prevent duplicates.
			if( !fuDone )
				{
				if( s >= 0 )
					{
					fuDone = true;
					setFuelSob( e, s, sbMsg );
					e += 3;
					}
				else
					{
					if( !diDone )
						{
						if( ( b & BIT1_DIVERT ) != 0 )
							{
							requests++;
							diDone = true;
							setDivertingStr( e, sbMsg );
							e++;
							}
						else
							{
							if( !osDone )
								{
								if( o != 0 )
									{
									requests++;
									osDone = true;
									setOffsetStr( e, o, sbMsg );
									e++;
									}
								}
							}
						}
					}
				}

			if( !diDone )
				{
				if( ( b & BIT1_DIVERT ) != 0 )
					{
					requests++;
					diDone = true;
					setDivertingStr( e, sbMsg );
					e++;
					}
				else
					{
					if( !osDone )
						{
						if( o != 0 )
							{
							requests++;
							osDone = true;
							setOffsetStr( e, o, sbMsg );
							e++;
							}
						}
					}
				}

			if( !osDone )
				{
				if( o != 0 )
					{
					requests++;
					osDone = true;
					setOffsetStr( e, o, sbMsg );
					e++;
					}
				}

			// Free text begins right after the last element, for example at row 1 after a lone
			// PAN.
			firstEmergTxtLn = e;
			boolean freeTxtStarted = false;
			emergEle[e].sm = "/FREE_TEXT______________";
			emergEle[e].bg = Expression.getUnderscoredAnd24( emergFreeTxt[0] );

			// A row that still starts with '<' is untouched free text and adds nothing. A filled
			// row counts as a request and is followed by ^^ in the message, except the fourth,
			// which gets a single ^.
			if( emergEle[e].bg.charAt( 0 ) != '<' )
				{
				requests++;
				sbMsg.append( "/FREE TEXT^" ).append( emergFreeTxt[0] ).append( "^^" );
				freeTxtStarted = true;
				}

			e++;
			emergEle[e].sm = e == 5 ? "/FREE_TEXT______________" : "________________________";
			emergEle[e].bg = Expression.getUnderscoredAnd24( emergFreeTxt[1] );

			if( emergEle[e].bg.charAt( 0 ) != '<' )
				{
				requests++;

				if( !freeTxtStarted )
					{
					sbMsg.append( "/FREE TEXT^" );
					}

				sbMsg.append( emergFreeTxt[1] ).append( "^^" );
				freeTxtStarted = true;
				}

			e++;
			emergEle[e].sm = e == 5 ? "/FREE_TEXT______________" : "________________________";
			emergEle[e].bg = Expression.getUnderscoredAnd24( emergFreeTxt[2] );

			if( emergEle[e].bg.charAt( 0 ) != '<' )
				{
				requests++;

				if( !freeTxtStarted )
					{
					sbMsg.append( "/FREE TEXT^" );
					}

				sbMsg.append( emergFreeTxt[2] ).append( "^^" );
				freeTxtStarted = true;
				}

			e++;

			// The fourth free-text row is written only while fewer than six requests are counted.
			// Otherwise the limit notice is raised if row e still holds text.
			if( requests < 6 )
				{
				emergEle[e].sm = e == 5 ? "/FREE_TEXT______________" : "________________________";
				emergEle[e].bg = Expression.getUnderscoredAnd24( emergFreeTxt[3] );

				if( emergEle[e].bg.charAt( 0 ) != '<' )
					{
					if( !freeTxtStarted )
						{
						sbMsg.append( "/FREE TEXT^" );
						}

					sbMsg.append( emergFreeTxt[3] ).append( '^' );
					}

				e++;
				}
			else
				{
				if( emergEle[e].bg.charAt( 0 ) != '<' )
					{
					FmcGlobal.addHiMsg( FmcGlobal.msgs.hiMessageLimitExceeded );
					}
				}

			// More than four rows need a second page. If every row from 3 to 9 is blank, the
			// result shrinks to one page of three rows.
			emergPgAmo = e > 4 ? 2 : 1;
			emergEleAmo = e; //used to construct all none-filled lines

			// Clears rows left over from an earlier, longer composition, up to row 9.
			for( int k = e; k < 10; k++ )
				{
				emergEle[k].sm = BLANKLN;
				emergEle[k].bg = BLANKLN;
				}


			if( emergPgAmo == 2 && 
				isBlank( emergEle[3].bg ) && 
				isBlank( emergEle[4].bg ) && 
				isBlank( emergEle[5].bg ) &&
				isBlank( emergEle[6].bg ) &&
				isBlank( emergEle[7].bg ) &&
				isBlank( emergEle[8].bg ) &&
				isBlank( emergEle[9].bg )
				)
				{
				emergPgAmo = 1;
				emergEleAmo = 3;
				}

			Fans.verifiedEmergMsg = sbMsg.toString();

			if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyEmergL] )
				{
				Core.cduL.page.processAll();
				}

			if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyEmergR] )
				{
				Core.cduR.page.processAll();
				}
			}
		catch( Exception ex )
			{
			ex.printStackTrace();
			}
		}

	/**
	 * While no divert has been set, follows the active route destination; a destination starting
	 * with 'b' clears it. sendGlob runs only when the value changes.
	 */
	static synchronized void copyEmergArptFromRte()
		{
		if( ( bitmask1 & BIT1_DIVERT ) == 0 )
			{
			if( Routes.actBody.rteLink.sbDest.charAt( 0 ) != 'b' )
				{
				if( !Fans.emergDivert.equals( Routes.actBody.rteLink.sbDest.toString() ) )
					{
					Fans.emergDivert = Routes.actBody.rteLink.sbDest.toString();
					sendGlob();
					}
				}
			else
				{
				if( !Fans.emergDivert.isEmpty() )
					{
					Fans.emergDivert = "";
					sendGlob();
					}
				}
			}
		}

	static void calcEmergFuel()
		{
		fuelWtStr = FmcPerf.sbCdu2B.substring( 0, 5 );

		if( ( bitmask1 & BIT1_FUEL_TIME ) == 0 )
			{
			fuelMinutes = (int)( FmcProgress2.refTotFuelQty1000 / 366f );
			}

		if( sob >= 0 && CduHub.anyCduHas( CduHub.pgEmergencyReport ) )
			{
			CduHub.pg[CduHub.pgEmergencyReport].processText3B();
			}
		}

	static void copyMcpAlt()
		{
		if( ( bitmask1 & BIT1_DES_TO ) == 0 )
			{
			mcpAlt = (int)AfdsFcc.mcpAlt;

			if( CduHub.anyCduHas( CduHub.pgEmergencyReport ) )
				{
				CduHub.pg[CduHub.pgEmergencyReport].processText4B();
				}
			}
		}

	/**
	 * Resets every request entry, the altitude sentinel and the rows, then publishes the state.
	 * ThreadDownlinkRequest calls it after each send.
	 */
	static void eraseRequestMsgElements()
		{
		verifiedReqMsg = "";
		reqPgAmo = 1;
		reqEleAmo = 0;
		reqAltFeet = -9999;

		reqAltStr = "";
		reqStepToStr = "";
		reqSpdStr = "";
		reqOffsetStr = "";
		reqOffsetAtStr = "";
		reqDirToStr = "";
		reqHdgStr = "";
		reqTrkStr = "";
		reqProcStr = "";
		bitmask1 &= 0x7ff001ff; //clear bits 512 ... 524288

		reqFreeTxt[0] = "<_______________________";
		reqFreeTxt[1] = "<_______________________";
		reqFreeTxt[2] = "<_______________________";
		reqFreeTxt[3] = "<_______________________";

		// Blanks rows 0 to 9, the same range the composer clears.
		for( int k = 0; k < 10; k++ )
			{
			reqEle[k].sm = BLANKLN;
			reqEle[k].bg = BLANKLN;
			}

		sendGlob();
		}

	/**
	 * Counts filled request elements the way the composer groups them. Heading and track count as
	 * one, both reasons of one kind as one, the offset position and weather offset as one, and
	 * either route as one.
	 */
	static int getRequestMsgElemAmo()
		{
		int i = 0;

		if( !reqAltStr.isEmpty() )
			{
			i++;
			}

		if( !reqStepToStr.isEmpty() )
			{
			i++;
			}

		if( !reqSpdStr.isEmpty() )
			{
			i++;
			}

		if( !reqOffsetStr.isEmpty() )
			{
			i++;
			}

		if( !reqDirToStr.isEmpty() )
			{
			i++;
			}

		if( !reqHdgStr.isEmpty() || !reqTrkStr.isEmpty() )
			{
			i++;
			}

		if( !reqProcStr.isEmpty() )
			{
			i++;
			}

		if( ( bitmask1 & BIT1_REQ_VMC ) != 0 )
			{
			i++;
			}

		if( ( bitmask1 & BIT1_REQ_PILOT_DISC ) != 0 )
			{
			i++;
			}

		if( ( bitmask1 & ( BIT1_REQ_ALT_DUE_PF + BIT1_REQ_ALT_DUE_WX ) ) != 0 )
			{
			i++;
			}

		if( ( bitmask1 & ( BIT1_REQ_SPD_DUE_PF + BIT1_REQ_SPD_DUE_WX ) ) != 0 )
			{
			i++;
			}

		if( !reqOffsetAtStr.isEmpty() || ( bitmask1 & BIT1_REQ_OFS_DUE_WX ) != 0 )
			{
			i++;
			}

		if( ( bitmask1 & ( BIT1_REQ_RTE1 + BIT1_REQ_RTE2 ) ) != 0 )
			{
			i++;
			}

		return i;
		}

	/**
	 * The request is full at five: the counted elements plus one if any free-text line is filled.
	 * Reaching that raises the message-limit notice.
	 */
	static boolean isRequestMsgFull()
		{
		int i = getRequestMsgElemAmo();

		if( reqFreeTxt[0].charAt( 0 ) != '<' ||
			reqFreeTxt[1].charAt( 0 ) != '<' ||
			reqFreeTxt[2].charAt( 0 ) != '<' ||
			reqFreeTxt[3].charAt( 0 ) != '<'
			)
			{
			i++;
			}

		if( i >= 5 )
			{
			FmcGlobal.addHiMsg( FmcGlobal.msgs.hiMessageLimitExceeded );
			return true;
			}

		return false;
		}

	/**
	 * Each element fills reqEle rows and appends its text to sbMsg. In parallel
	 * FansRobot.addReqElem receives the reply pieces, after resetReqElem has emptied them.
	 * Free-text rows are used only below row 7, and the result goes to verifiedReqMsg and the
	 * verify pages.
	 */
	static synchronized void composeRequestElements() //main composer method for main page, verify page and send
		{
		try
			{
			StringBuilder sbHelp = new StringBuilder();
			StringBuilder sbMsg = new StringBuilder();
			int e = 0, b = bitmask1, requests = 0;
			FansRobot.resetReqElem();

			if( !reqAltStr.isEmpty() )
				{
				if( !reqStepToStr.isEmpty() )
					{
					sbHelp.append( reqStepToStr );
					CduHub.insert_( sbHelp, sbHelp.length(), 7 );
					sbHelp.append( "_________________" );

					reqEle[e].sm = "_AT_____________________";
					reqEle[e].bg = sbHelp.toString();
					sbMsg.append( " AT^" ).append( reqStepToStr ).append( '^' );
					e++;
					// At this point sbMsg holds only the AT element, and that is what the robot
					// receives.
					FansRobot.addReqElem( sbMsg.toString() );
					}

				if( ( b & BIT1_REQ_PILOT_DISC ) != 0 )
					{
					reqEle[e].sm = "_AT_PILOTS_DISCRETION___";
					reqEle[e].bg = BLANKLN;

					sbMsg.append( " AT PILOTS DISCRETION^^" );
					e++;
					FansRobot.addReqElem( " AT PILOTS DISCRETION^^" );
					}

				//with block
				if( ( b & BIT1_REQ_BLOCK ) != 0 )
					{
					sbHelp.delete( 0, sbHelp.length() );
					// reqAltStr holds both block values split at '/'. FL310/FL350 gives the rows
					// FL310 and FL350 and the text " REQUEST BLOCK^FL310^ TO^FL350^".
					sbHelp.append( reqAltStr.substring( 0, reqAltStr.indexOf( '/' ) ) );
					CduHub.insert_( sbHelp, sbHelp.length(), 15 );
					sbHelp.append( "_________" );

					reqEle[e].sm = "_REQUEST_BLOCK__________";
					reqEle[e].bg = sbHelp.toString();
					e++;

					sbHelp.delete( 0, sbHelp.length() );
					sbHelp.append( reqAltStr.substring( reqAltStr.indexOf( '/' ) + 1 ) );
					CduHub.insert_( sbHelp, sbHelp.length(), 15 );
					sbHelp.append( "_________" );

					reqEle[e].sm = "_TO_____________________";
					reqEle[e].bg = sbHelp.toString();
					e++;


					StringBuilder sbBlk = new StringBuilder();
					sbBlk.append( reqAltStr.substring( 0, reqAltStr.indexOf( '/' ) ) ).append( "^ TO^" ).
						append( reqAltStr.substring( reqAltStr.indexOf( '/' ) + 1 ) ).append( '^' );

					sbMsg.append( " REQUEST BLOCK^" ).append( sbBlk.toString() );

					if( FmcVnav.acftAlt < Fans.reqAltFeet )
						{
						FansRobot.addReqElem( "/CLB TO AND MAINTN BLOCK^" );
						}
					else if( FmcVnav.acftAlt > Fans.reqAltFeet )
						{
						FansRobot.addReqElem( "/DES TO AND MAINTN BLOCK^" );
						}
					else
						{
						FansRobot.addReqElem( "/MAINTAIN BLOCK^" );
						}

					FansRobot.addReqElem( sbBlk.toString() );
					}
				else //no with block
					{
					// Apart from cruise climb, the verb follows a 500 ft band around the aircraft
					// altitude. At 30000 ft a request for 35000 becomes CLIMB TO, while 29600
					// stays REQUEST.
					if( ( b & BIT1_REQ_CRZCLB ) != 0 )
						{
						reqEle[e].sm = "_REQUEST_CRUISE_CLIMB_TO";

						sbMsg.append( " REQUEST CRUISE CLIMB TO^" );
						FansRobot.addReqElem( " CRUISE CLIMB TO^" );
						}
					else if( Fans.reqAltFeet < FmcVnav.acftAlt - 500 )
						{
						reqEle[e].sm = "_REQUEST_DESCENT_TO_____";

						sbMsg.append( " REQUEST DESCENT TO^" );
						FansRobot.addReqElem( " DESCENT TO^" );
						}
					else if( Fans.reqAltFeet > FmcVnav.acftAlt + 500 )
						{
						reqEle[e].sm = "_REQUEST_CLIMB_TO_______";

						sbMsg.append( " REQUEST CLIMB TO^" );
						FansRobot.addReqElem( " CLIMB TO^" );
						}
					else
						{
						reqEle[e].sm = "_REQUEST________________";

						sbMsg.append( " REQUEST^" );
						FansRobot.addReqElem( " MAINTAIN^" );
						}

					sbHelp.delete( 0, sbHelp.length() );
					sbHelp.append( reqAltStr );
					CduHub.insert_( sbHelp, sbHelp.length(), 15 );
					sbHelp.append( "_________" );
					reqEle[e].bg = sbHelp.toString();
					e++;


					sbMsg.append( reqAltStr ).append( '^' );
					FansRobot.addReqElem( reqAltStr + '^' );
					}
				//(end with block/without BLK)

				if( ( b & BIT1_REQ_VMC ) != 0 )
					{
					reqEle[e].sm = "_MAINTAIN_OWN___________";
					reqEle[e].bg = "SEPARATION_AND_VMC______";

					sbMsg.append( " MAINTAIN OWN^SEPARATION AND VMC^" );
					FansRobot.addReqElem( " MAINTAIN OWN^SEPARATION AND VMC^" );
					e++;
					}

				// Only one altitude reason is written; performance takes priority over weather.
				if( ( b & BIT1_REQ_ALT_DUE_PF ) != 0 )
					{
					reqEle[e].sm = "_DUE_TO_________________";
					reqEle[e].bg = "AIRCRAFT_PERFORMANCE____";

					sbMsg.append( " DUE TO^AIRCRAFT PERFORMANCE^" );
					e++;
					}
				else if( ( b & BIT1_REQ_ALT_DUE_WX ) != 0 )
					{
					reqEle[e].sm = "_DUE_TO_________________";
					reqEle[e].bg = "WEATHER_________________";

					sbMsg.append( " DUE TO^WEATHER^" );
					e++;
					}
				}

			if( !reqSpdStr.isEmpty() )
				{
				sbHelp.delete( 0, sbHelp.length() );
				sbHelp.append( reqSpdStr ).append( "_____________________" );
				reqEle[e].sm = "/REQUEST________________";
				reqEle[e].bg = sbHelp.toString();

				sbMsg.append( "/REQUEST^" ).append( reqSpdStr ).append( '^' );
				FansRobot.addReqElem( "/MAINTAIN^" + reqSpdStr );

				// The robot's reply varies: r of 0 to 3 adds OR LESS, 4 to 7 adds OR GREATER and 8
				// to 9 adds nothing, roughly 40, 40 and 20 percent.
				int r = (int)( Math.random() * 10 );

				if( r < 4 )
					{
					FansRobot.addReqElem( "^ OR LESS^^" );
					}
				else if( r < 8 )
					{
					FansRobot.addReqElem( "^ OR GREATER^^" );
					}
				else
					{
					FansRobot.addReqElem( "^" );
					}

				e++;

				if( ( b & BIT1_REQ_SPD_DUE_PF ) != 0 )
					{
					reqEle[e].sm = "_DUE_TO_________________";
					reqEle[e].bg = "AIRCRAFT_PERFORMANCE____";

					sbMsg.append( " DUE TO^AIRCRAFT PERFORMANCE^" );
					e++;
					}
				else if( ( b & BIT1_REQ_SPD_DUE_WX ) != 0 )
					{
					reqEle[e].sm = "_DUE_TO_________________";
					reqEle[e].bg = "WEATHER_________________";

					sbMsg.append( " DUE TO^WEATHER^" );
					e++;
					}
				}

			if( !reqOffsetStr.isEmpty() )
				{
				// A weather offset uses two rows and ignores reqOffsetAtStr. Otherwise an optional
				// AT row comes before the offset row.
				if( ( b & BIT1_REQ_OFS_DUE_WX ) != 0 )
					{
					reqEle[e].sm = "/REQUEST_WEATHER________";
					reqEle[e].bg = BLANKLN;
					e++;

					sbHelp.delete( 0, sbHelp.length() );
					sbHelp.append( reqOffsetStr ).append( "_____________________" );
					reqEle[e].sm = "_DEVIATION_UP_TO________";
					reqEle[e].bg = sbHelp.toString();
					e++;

					sbMsg.append( "/REQUEST WEATHER^^ DEVIATION UP TO^" ).append( reqOffsetStr ).append( '^' );

					FansRobot.addReqElem( "/CLEARD TO DEVIATE UP TO^" );
					FansRobot.addReqElem( reqOffsetStr.substring( 1 ) ); //L08 => 08
	
					if( Math.random() < 0.5 )
						{
						FansRobot.addReqElem( "^^EITHER^ OF ROUTE^^" );
						}
					else
						{
						if( reqOffsetStr.charAt( 0 ) == 'L' )
							{
							FansRobot.addReqElem( "^^LEFT^ OF ROUTE^^" );
							}
						else
							{
							FansRobot.addReqElem( "^^RIGHT^ OF ROUTE^^" );
							}
						}
					}
				else //no ofs req due wx
					{
					if( !reqOffsetAtStr.isEmpty() )
						{
						sbHelp.delete( 0, sbHelp.length() );
						sbHelp.append( reqOffsetAtStr );
						CduHub.insert_( sbHelp, sbHelp.length(), 7 );
						sbHelp.append( "_________________" );

						reqEle[e].sm = "/AT_____________________";
						reqEle[e].bg = sbHelp.toString();
						e++;

						// The REQUEST OFFSET label shares row e with the offset value set below.
						reqEle[e].sm = "_REQUEST_OFFSET_________";
						sbMsg.append( "/AT^" ).append( reqOffsetAtStr ).append( "^ REQUEST OFFSET^" );

						FansRobot.addReqElem( "/AT^" );
						FansRobot.addReqElem( reqOffsetAtStr + '^' );
						}
					else
						{
						reqEle[e].sm = "/REQUEST_OFFSET_________";
						sbMsg.append( "/REQUEST OFFSET^" );
						}

					sbHelp.delete( 0, sbHelp.length() );
					sbHelp.append( reqOffsetStr ).append( "_____________________" );
					reqEle[e].bg = sbHelp.toString();
					e++;

					sbMsg.append( reqOffsetStr ).append( '^' );
	
					FansRobot.addReqElem( " OFFSET^" );
					FansRobot.addReqElem( reqOffsetStr.substring( 1 ) ); //L08 => 08

					if( reqOffsetStr.charAt( 0 ) == 'L' )
						{
						FansRobot.addReqElem( "^^LEFT^ OF ROUTE^^" );
						}
					else
						{
						FansRobot.addReqElem( "^^RIGHT^ OF ROUTE^^" );
						}
					}
				}

			if( !reqDirToStr.isEmpty() )
				{
				sbHelp.delete( 0, sbHelp.length() );
				sbHelp.append( reqDirToStr );
				CduHub.insert_( sbHelp, sbHelp.length(), 7 );
				sbHelp.append( "_________________" );

				reqEle[e].sm = "/REQUEST_DIRECT_TO______";
				reqEle[e].bg = sbHelp.toString();
				sbMsg.append( "/REQUEST DIRECT TO^" ).append( reqDirToStr ).append( '^' );
				e++;

				FansRobot.addReqElem( " PROCEED DIRECT TO^" );
				FansRobot.addReqElem( reqDirToStr + '^' );
				}

			// Heading takes priority over track when both are set, just as getRequestMsgElemAmo
			// counts them as one.
			if( !reqHdgStr.isEmpty() )
				{
				sbHelp.delete( 0, sbHelp.length() ).
					append( reqHdgStr ).append( "_____________________" );

				reqEle[e].sm = "/REQUEST_HEADING________";
				reqEle[e].bg = sbHelp.toString();
				sbMsg.append( "/REQUEST HEADING^" ).append( reqHdgStr ).append( '^' );
				e++;

				FansRobot.addReqElem( "/FLY HEADING^" );
				FansRobot.addReqElem( reqHdgStr + '^' );
				}
			else if( !reqTrkStr.isEmpty() )
				{
				sbHelp.delete( 0, sbHelp.length() ).
					append( reqTrkStr ).append( "_____________________" );

				reqEle[e].sm = "/REQUEST_GROUND_TRACK___";
				reqEle[e].bg = sbHelp.toString();
				sbMsg.append( "/REQUEST GROUND TRACK^" ).append( reqTrkStr ).append( '^' );
				e++;

				// A ground track request gives the robot a CONTINUE PRESENT HEADING piece instead
				// of the track value.
				FansRobot.addReqElem( "/^CONTINUE PRESENT HEADING^" );
				}

			// RTE1 takes priority when both route bits are set.
			if( ( b & ( BIT1_REQ_RTE1 + BIT1_REQ_RTE2 ) ) != 0 )
				{
				reqEle[e].sm = "/REQUEST_ROUTE_CLEARANCE";
				sbMsg.append( "/REQUEST ROUTE CLEARANCE^RTE " );

				if( ( b & BIT1_REQ_RTE1 ) != 0 )
					{
					reqEle[e].bg = "RTE1____________________";
					sbMsg.append( "1^" );

					FansRobot.addReqElem( "/CLEARED^RTE1^" );
					}
				else
					{
					reqEle[e].bg = "RTE2____________________";
					sbMsg.append( "2^" );

					FansRobot.addReqElem( "/CLEARED^RTE2^" );
					}

				e++;
				}

			if( !reqProcStr.isEmpty() )
				{
				sbHelp.delete( 0, sbHelp.length() );
				sbHelp.append( reqProcStr );
				CduHub.insert_( sbHelp, sbHelp.length(), 13 );
				sbHelp.append( "___________" );

				reqEle[e].sm = "/REQUEST________________";
				reqEle[e].bg = sbHelp.toString();
				sbMsg.append( "/REQUEST^" ).append( reqProcStr ).append( '^' );
				e++;

				FansRobot.addReqElem( "/CLEARED^" );
				FansRobot.addReqElem( reqProcStr + '^' );
				}

			firstReqTxtLn = e;
			boolean freeTxtStarted = false;

			// Each free-text row is written only while fewer than seven rows are in use.
			if( e < 7 )
				{
				reqEle[e].sm = "/FREE_TEXT______________";
				reqEle[e].bg = Expression.getUnderscoredAnd24( reqFreeTxt[0] );

				if( reqEle[e].bg.charAt( 0 ) != '<' )
					{
					requests++;
					sbMsg.append( "/FREE TEXT^" ).append( reqFreeTxt[0] ).append( "^^" );
					freeTxtStarted = true;
					}

				e++;
				}

			if( e < 7 )
				{
				reqEle[e].sm = e == 5 ? "/FREE_TEXT______________" : "________________________";
				reqEle[e].bg = Expression.getUnderscoredAnd24( reqFreeTxt[1] );

				if( reqEle[e].bg.charAt( 0 ) != '<' )
					{
					requests++;

					if( !freeTxtStarted )
						{
						sbMsg.append( "/FREE TEXT^" );
						}

					sbMsg.append( reqFreeTxt[1] ).append( "^^" );
					freeTxtStarted = true;
					}

				e++;
				}

			if( e < 7 )
				{
				reqEle[e].sm = e == 5 ? "/FREE_TEXT______________" : "________________________";
				reqEle[e].bg = Expression.getUnderscoredAnd24( reqFreeTxt[2] );

				if( reqEle[e].bg.charAt( 0 ) != '<' )
					{
					requests++;

					if( !freeTxtStarted )
						{
						sbMsg.append( "/FREE TEXT^" );
						}

					sbMsg.append( reqFreeTxt[2] ).append( "^^" );
					freeTxtStarted = true;
					}

				e++;
				}

			if( e < 7 && requests < 6 )
				{
				reqEle[e].sm = e == 5 ? "/FREE_TEXT______________" : "________________________";
				reqEle[e].bg = Expression.getUnderscoredAnd24( reqFreeTxt[3] );

				if( reqEle[e].bg.charAt( 0 ) != '<' )
					{
					if( !freeTxtStarted )
						{
						sbMsg.append( "/FREE TEXT^" );
						}

					sbMsg.append( reqFreeTxt[3] ).append( '^' );
					}

				e++;
				}

			// Same page logic as the emergency composer: more than four rows means two pages, and
			// blank rows 3 to 9 shrink the result to three rows.
			reqPgAmo = e > 4 ? 2 : 1;
			reqEleAmo = e; //used to construct all none-filled lines

			for( int k = e; k < 10; k++ )
				{
				reqEle[k].sm = BLANKLN;
				reqEle[k].bg = BLANKLN;
				}

			if( reqPgAmo == 2 && 
				isBlank( reqEle[3].bg ) && 
				isBlank( reqEle[4].bg ) && 
				isBlank( reqEle[5].bg ) &&
				isBlank( reqEle[6].bg ) &&
				isBlank( reqEle[7].bg ) &&
				isBlank( reqEle[8].bg ) &&
				isBlank( reqEle[9].bg )
				)
				{
				reqPgAmo = 1;
				reqEleAmo = 3;
				}

			Fans.verifiedReqMsg = sbMsg.toString();

			if( Core.cduL.page == CduHub.pg[CduHub.pgVerifyRequestL] )
				{
				Core.cduL.page.processAll();
				}

			if( Core.cduR.page == CduHub.pg[CduHub.pgVerifyRequestR] )
				{
				Core.cduR.page.processAll();
				}
			}
		catch( Exception e )
			{
			e.printStackTrace();
			}
		}

	/**
	 * Removes the i-th entry counted from the newest (0 is the newest). Returns false only when
	 * that entry does not exist in a log that is not full. With lastMsgIdx 3, i = 2 maps to slot
	 * 1, and i = 5 maps to slot 48, which is past 3. A full buffer is rebuilt oldest first into a
	 * new array that ends at index 48, with slot 49 empty.
	 */
	static boolean deleteLogLine( int i ) //i: 0, 1...
		{
		synchronized( msg )
			{
			try
				{
				// Adding 50000 keeps the sum positive before the modulo.
				i = ( lastMsgIdx + 50000 - i ) % 50;

				if( msgBufferFull )
					{
					Message[] t = new Message[MAX_MSG];
					t[MAX_MSG - 1] = new Message();
					int ti = MAX_MSG - 2;

					// A new Message is created at ti only for an entry that is copied, so the
					// skipped entry takes no slot, even when it is the oldest and comes last.
					for( int m = lastMsgIdx; m >= 0; m-- )
						{
						if( m != i )
							{
							t[ti] = new Message();
							t[ti--].copy( msg[m] );
							}
						}

					// The second pass takes slots 49 down to lastMsgIdx + 1, which hold
					// progressively older entries, so the new array stays in order.
					for( int m = MAX_MSG - 1; m > lastMsgIdx; m-- )
						{
						if( m != i )
							{
							t[ti] = new Message();
							t[ti--].copy( msg[m] );
							}
						}

					msg = t;
					lastMsgIdx = MAX_MSG - 2;
					}
				else //not full so far, no need to create array
					{
					if( i > lastMsgIdx )
						{
						return false;
						}

					if( i < MAX_MSG - 1 )
						{
						// Shifts the later entries down one slot by copying. The last slot keeps a
						// duplicate, which lastMsgIdx-- then excludes.
						for( int m = i; m < lastMsgIdx; m++ )
							{
							msg[m].copy( msg[m + 1] );
							}
						}

					lastMsgIdx--;
					}

				msgBufferFull = false;
				logPages = lastMsgIdx / 5 + 1;

				updateStartLogMsg();

				// A CDU on the transmission page returns to the log, because the index it shows
				// may now point at another entry.
				if( Core.cduL.page == CduHub.pg[CduHub.pgAtcTransmL] )
					{
					Core.cduL.selectCduPage( CduHub.pg[CduHub.pgAtcLogL], 0 );
					}
				else if( Core.cduL.page == CduHub.pg[CduHub.pgAtcLogL] )
					{
					Core.cduL.page.processAll();
					}

				if( Core.cduR.page == CduHub.pg[CduHub.pgAtcTransmR] )
					{
					Core.cduR.selectCduPage( CduHub.pg[CduHub.pgAtcLogR], 0 );
					}
				else if( Core.cduR.page == CduHub.pg[CduHub.pgAtcLogR] )
					{
					Core.cduR.page.processAll();
					}
				}
			catch( Exception e )
				{
				e.printStackTrace();
				}

			return true;
			}
		}

	/**
	 * Keeps only the entries still awaiting action (status up to STAT_STBY), copied oldest first
	 * into a fresh array from index 0. An empty log is left as it is, but the CDU pages are still
	 * refreshed.
	 */
	static void deleteAllOldLogs()
		{
		synchronized( msg )
			{
			try
				{
				int newLast = -1, ti = lastMsgIdx;

				if( ti >= 0 )
					{
					Message[] t = new Message[MAX_MSG];

					for( int m = 0; m < MAX_MSG; m++ )
						{
						t[m] = new Message();
						}

					if( msgBufferFull )
						{
						for( int m = 0; m < MAX_MSG; m++ )
							{
							// ti starts at lastMsgIdx, so the first slot read is lastMsgIdx + 1,
							// the oldest entry.
							ti = ( ti + 1 ) % MAX_MSG;

							if( msg[ti].status <= STAT_STBY )
								{
								t[++newLast].copy( msg[ti] );
								}
							}
						}
					else
						{
						for( int m = 0; m <= ti; m++ )
							{
							if( msg[m].status <= STAT_STBY )
								{
								t[++newLast].copy( msg[m] );
								}
							}
						}

					msg = t;
					lastMsgIdx = newLast;
					msgBufferFull = false;
					logPages = lastMsgIdx / 5 + 1;

					updateStartLogMsg();
					}

				if( Core.cduL.page == CduHub.pg[CduHub.pgAtcTransmL] )
					{
					Core.cduL.selectCduPage( CduHub.pg[CduHub.pgAtcLogL], 0 );
					}
				else if( Core.cduL.page == CduHub.pg[CduHub.pgAtcLogL] )
					{
					Core.cduL.page.processAll();
					}

				if( Core.cduR.page == CduHub.pg[CduHub.pgAtcTransmR] )
					{
					Core.cduR.selectCduPage( CduHub.pg[CduHub.pgAtcLogR], 0 );
					}
				else if( Core.cduR.page == CduHub.pg[CduHub.pgAtcLogR] )
					{
					Core.cduR.page.processAll();
					}
				}
			catch( Exception e )
				{
				e.printStackTrace();
				}
			}
		}

	/**
	 * Returns false when no altitude is entered. Otherwise it clears the altitude, the step point
	 * and bits 512 to 16384 (block, cruise climb, VMC, pilot discretion and both altitude reasons)
	 * before recomposing.
	 */
	static boolean cduDeleteReqAlt()
		{
		if( reqAltFeet == -9999 )
			{
			return false;
			}

		Fans.reqAltFeet = -9999;
		Fans.reqAltStr = "";
		Fans.reqStepToStr = "";
		Fans.bitmask1 &= 0x7fff81ff; //clear request bits
		sendGlob();

		composeRequestElements();
		return true;
		}

	/**
	 * Checks a scratchpad altitude or block, normalises it into reqAltStr and sets reqAltFeet; any
	 * invalid form returns false. For single values, three digits are a flight level (350 and
	 * FL350 both give FL350 and 35000 ft), a trailing M means metres (1200M gives 3937 ft), and
	 * four or five digits are feet. FL combined with M is refused. The StringBuilder is edited in
	 * place.
	 */
	static boolean cduEntryReqAlt( StringBuilder s )
		{
		try
			{
			boolean wasFl1 = false;
			boolean wasFl2 = false;
			boolean wasM1 = false;
			boolean wasM2 = false;

			int v, slsh = s.indexOf( "/" );

			if( slsh < 0 )
				{
				int fl = s.indexOf( "FL" );

				if( fl >= 0 ) //cut it out
					{
					if( s.length() != 5 )
						{
						return false;
						}

					s.delete( fl, fl + 2 );
					wasFl1 = true;
					}

				int m = s.indexOf( "M" );
		
				if( m >= 0 )
					{
					if( wasFl1 )
						{
						return false;
						}

					s.delete( m, m + 1 );
					wasM1 = true;
					}
				}
			else
				{
				// For a block each side may carry FL or M. slsh is moved back as characters before
				// it are removed.
				int fl = s.indexOf( "FL" );

				if( fl >= 0 && fl < slsh )
					{
					s.delete( fl, fl + 2 );
					slsh -= 2;		//for the left one, the following for the right one
					wasFl1 = true;
					}

				fl = s.indexOf( "FL" );

				if( fl >= 0 && fl > slsh )
					{
					s.delete( fl, fl + 2 );
					wasFl2 = true;
					}

				int m = s.indexOf( "M" );
				
				if( m >= 0 && m < slsh )
					{
					if( wasFl1 )
						{
						return false;
						}

					s.delete( m, m + 1 );
					slsh--;
					wasM1 = true;
					}

				m = s.indexOf( "M" );
				
				if( m >= 0 && m > slsh )
					{
					if( wasFl2 )
						{
						return false;
						}

					s.delete( m, m + 1 );
					wasM2 = true;
					}
				}
			
			slsh = s.indexOf( "/" );
			int len = s.length();

			// For example, FL310/FL350 becomes 310/350 (slash at 3, length 7). Both values parse,
			// and FL is restored on each three-digit side, giving FL310/FL350. A block stores
			// reqAltFeet 0, sets BLOCK and clears CRZCLB.
			if( slsh > 2 && slsh < len - 3 ) //there is a slash in not the 2 outer or inner chars
				{
				// A side that had FL must have exactly three digits, and neither side may be
				// longer than five.
				if( wasFl1 && slsh != 3 || 
					wasFl2 && len - slsh != 4 || 
					slsh > 5 || slsh < len - 6 )
					{
					return false;
					}

				v = Integer.parseInt( s.substring( 0, wasM1 ? slsh - 1 : slsh ) );

				if( v < 0 || v > 99999 )
					{
					return false;
					}

				v = Integer.parseInt( s.substring( slsh + 1 ) );

				if( v < 0 || v > 99999 )
					{
					return false;
					}

				// The unit markers removed earlier are put back on their sides of the slash.
				if( wasM1 )
					{
					s.insert( slsh, "M" );
					}
				else
					{
					if( slsh == 3 )
						{
						s.insert( 0, "FL" );
						}
					}
				
				slsh = s.indexOf( "/" );
	
				if( wasM2 )
					{
					s.append( 'M' );
					}
				else
					{
					if( slsh == s.length() - 4 )
						{
						s.insert( slsh + 1, "FL" );
						}
					}
	
				Fans.reqAltStr = s.toString();
				Fans.reqAltFeet = 0;
				bitmask1 |= BIT1_REQ_BLOCK;
				bitmask1 &= 0x7ffffbff; //clear crzclb bit
				}
			else
				{
				// A single value must have three to five characters once FL or M is removed.
				if( len < 3 || len > 5 )
					{
					return false;
					}
	
				v = Integer.parseInt( s.toString() );
	
				if( v < 0 || v > 99999 )
					{
					return false;
					}

				if( wasM1 )
					{
					s.append( 'M' );
					Fans.reqAltFeet = (int)( v * 3.28084f );
					}
				else if( len == 3 )
					{
					s.insert( 0, "FL" );
					Fans.reqAltFeet = v * 100;
					}
				else
					{
					Fans.reqAltFeet = v;
					}


				Fans.reqAltStr = s.toString();
				// A single value clears BLOCK but leaves CRZCLB as it was.
				bitmask1 &= 0x7ffffdff; //clear block bit
				}
	
			sendGlob();
			composeRequestElements();
			return true;
			}
		catch( Exception e )
			{
			return false;
			}
		}

	/**
	 * Single-value form of cduEntryReqAlt that stores nothing. It returns FLnnn, nnnnM or plain
	 * feet, or null for blocks, wrong lengths, FL combined with M, or non-numeric input. The
	 * StringBuilder is edited in place.
	 */
	static String getGeneralAltCduEntry( StringBuilder s ) //basis for when can we expect etc
		{
		try
			{
			boolean wasFl1 = false;
			boolean wasM1 = false;
			int v, slsh = s.indexOf( "/" );

			if( slsh >= 0 )
				{
				return null;
				}

			int fl = s.indexOf( "FL" );

			if( fl >= 0 ) //cut it out
				{
				if( s.length() != 5 )
					{
					return null;
					}

				s.delete( fl, fl + 2 );
				wasFl1 = true;
				}

			int m = s.indexOf( "M" );
		
			if( m >= 0 )
				{
				if( wasFl1 )
					{
					return null;
					}

				s.delete( m, m + 1 );
				wasM1 = true;
				}

			int len = s.length();

			if( len < 3 || len > 5 )
				{
				return null;
				}

			v = Integer.parseInt( s.toString() );

			if( v < 0 || v > 99999 )
				{
				return null;
				}

			if( wasM1 )
				{
				s.append( 'M' );
				}
			else if( len == 3 )
				{
				s.insert( 0, "FL" );
				}

			return s.toString();
			}
		catch( Exception e )
			{
			return null;
			}
		}

	/**
	 * Accepts two or three characters. A leading '.' means a decimal value padded to two digits,
	 * so .8 becomes .80 and .05 is refused. Otherwise it needs a whole number of at least 100, so
	 * 95 is refused. Non-numeric input gives null.
	 */
	static String getGeneralSpdCduEntry( StringBuilder s )
		{
		try
			{
			int len = s.length();

			if( len < 2 || len > 3 )
				{
				return null;
				}

			if( s.charAt( 0 ) == '.' )
				{
				if( len < 3 )
					{
					s.append( '0' );
					}

				int v = Integer.parseInt( s.substring( 1 ) );

				if( v < 10 )
					{
					return null;
					}
				}
			else
				{
				int v = Integer.parseInt( s.toString() );

				if( v < 100 )
					{
					return null;
					}
				}

			return s.toString();
			}
		catch( Exception e )
			{
			return null;
			}
		}

	/**
	 * Accepts HHMM or HHMMZ with hours 0..23 and minutes 0..59 and returns the Z form. 1230 gives
	 * 1230Z, while 2460 gives null.
	 */
	static String getGeneralZuluCduEntry( StringBuilder s )
		{
		try
			{
			int len = s.length();

			if( len == 5 && s.charAt( 4 ) == 'Z' )
				{
				s.delete( 4, 5 );
				}
			else if( len != 4 )
				{
				return null;
				}

			int v = Integer.parseInt( s.substring( 0, 2 ) );

			if( v < 0 || v > 23 )
				{
				return null;
				}

			v = Integer.parseInt( s.substring( 2 ) );

			if( v < 0 || v > 59 )
				{
				return null;
				}

			return s.append( 'Z' ).toString();
			}
		catch( Exception e )
			{
			return null;
			}
		}

	/**
	 * Does nothing while Core.situLoadedTime is 1 or less. A chime is requested only once
	 * doubleChimeInhibit has counted down to zero.
	 */
	static void setAnyNewUplinks() //adds ATC memo and comm chime
		{
		if( Core.situLoadedTime > 1 )
			{
			EiuSystem.addMemo( EiuSystem.messages.mAtcMessage );

			if( doubleChimeInhibit <= 0 )
				{
				doubleChimeInhibit = 2;
				Mawea.requestCommChime();
				}
			}
		}

	/**
	 * Counts uplinks still NEW or OPEN. More than ten posts the respond-to-uplinks notice once,
	 * ten or fewer withdraws it, and none removes the ATC memo. Only setAnyNewUplinks adds the
	 * memo.
	 */
	static void checkAnyNewUplinks()
		{
		int newUplAmo = 0;
		int m, lim = msgBufferFull ? MAX_MSG : lastMsgIdx + 1;
		boolean anyNew = false;

		for( m = 0; m < lim;m++ )
			{
			if( msg[m].status <= STAT_OPEN && !msg[m].isDwnLnk )
				{
				anyNew = true;
				newUplAmo++;
				}
			}

		if( newUplAmo > 10 )
			{
			if( !respCduMsgDone )
				{
				respCduMsgDone = true;
				FmcGlobal.addHiMsg( FmcGlobal.msgs.hiRespondToAtcUplinks );
				}
			}
		else
			{
			if( respCduMsgDone )
				{
				FmcGlobal.delHiMsg( FmcGlobal.msgs.hiRespondToAtcUplinks );
				respCduMsgDone = false;
				}
			}

		if( !anyNew )
			{
			EiuSystem.delMemo( EiuSystem.messages.mAtcMessage );
			}
		}

	/**
	 * A PASSING report fires when the fix of leg 2 on the active route equals repWhenStr; runLento
	 * handles the other report types.
	 */
	static void autosequence()
		{
		if( Fans.isRepWhenArmed && Fans.repWhen == Fans.REPWHEN_PASSING_POS )
			{
			if( Routes.actBody.leg[2].identStrFix.equals( Fans.repWhenStr ) )
				{
				downlinkTheWhenReport();
				}
			}

		FansRobot.autosequence();
		}

	/**
	 * Moves a NEW message on when it is selected. If no response is needed it becomes STAT_OLD. If
	 * a response is needed it becomes STAT_OPEN, except messages with a confirmCode, which go
	 * straight to STAT_OLD. Other statuses are left as they are.
	 */
	static void setStatus( int i )
		{
		if( msg[i].status == STAT_NEW )
			{
			if( msg[i].respMode == RESP_NE )
				{
				msg[i].status = STAT_OLD;
				}
			else
				{
				msg[i].status = msg[i].confirmCode == 0 ? STAT_OPEN : STAT_OLD;
				}

			updateStartLogMsg();
			}
		}

	/**
	 * Marks the message, shows it on this CDU's transmission page and redraws the other CDU's log
	 * if that page is open.
	 */
	static void selectMsg( ControlDisplayUnit cdu, int i )
		{
		setStatus( i );
		
		if( cdu.cduId == 'L' )
			{
			CduHub.pg[CduHub.pgAtcTransmL].specialJob( i, null, 0 );

			if( Core.cduL.page == CduHub.pg[CduHub.pgAtcTransmL] )
				{
				Core.cduL.page.processAll();
				}
			else
				{
				cdu.selectCduPage( CduHub.pg[CduHub.pgAtcTransmL], 0 );
				}

			if( Core.cduR.page == CduHub.pg[CduHub.pgAtcLogR] )
				{
				Core.cduR.page.processAll();
				}
			}
		else
			{
			CduHub.pg[CduHub.pgAtcTransmR].specialJob( i, null, 0 );

			if( Core.cduR.page == CduHub.pg[CduHub.pgAtcTransmR] )
				{
				Core.cduR.page.processAll();
				}
			else
				{
				cdu.selectCduPage( CduHub.pg[CduHub.pgAtcTransmR], 0 );
				}

			if( Core.cduL.page == CduHub.pg[CduHub.pgAtcLogL] )
				{
				Core.cduL.page.processAll();
				}
			}

		checkAnyNewUplinks();
		}

	/**
	 * Resets the page to its first page, then either selects it or redraws it if it is already
	 * shown.
	 */
	private static void pageIt( ControlDisplayUnit cdu, int p, int b )
		{
		CduHub.pg[p].pgOfPages = 1;

		if( cdu.page != CduHub.pg[p] )
			{
			cdu.selectCduPage( CduHub.pg[p], b );
			}
		else
			{
			cdu.page.processAll();
			}
		}

	/**
	 * Until the logon is complete, every press opens the logon status page. After that, a positive
	 * t opens the single message still awaiting action, the log when there are several, or the
	 * index when there are none. A t of 0 or less opens the emergency report.
	 */
	static void cduAtcKey( ControlDisplayUnit cdu, int t )
		{
		if( logonTimer != LOGON_ON )
			{
			pageIt( cdu, CduHub.pgAtcLogonStatus, cdu.getFmcSpecialBlank() );
			}
		else
			{
			if( t > 0 )
				{
				// Counts messages in both directions that are still NEW, OPEN or STANDBY,
				// remembering the last one found.
				int m, lim = msgBufferFull ? MAX_MSG : lastMsgIdx + 1;
				int count = 0, memIdx = 0;

				for( m = 0; m < lim;m++ )
					{
					if( msg[m].status <= STAT_STBY )
						{
						memIdx = m;
						count++;
						}
					}

				if( count == 1 )
					{
					selectMsg( cdu, memIdx );
					}
				else if( count > 1 )
					{
					pageIt( cdu, cdu.cduId == 'L' ? CduHub.pgAtcLogL : CduHub.pgAtcLogR, cdu.getFmcSpecialBlank() );
					}
				else
					{
					pageIt( cdu, CduHub.pgAtcIndex, cdu.getFmcSpecialBlank() );
					checkAnyNewUplinks();
					}
				}
			else
				{
				pageIt( cdu, CduHub.pgEmergencyReport, 0 );
				}
			}
		}

	/**
	 * Slow periodic work. It advances the logon timer, clears the erase and cancel flags once
	 * their pages are left, empties the position report entries and sends armed report-when
	 * downlinks.
	 */
	static void runLento()
		{
		if( logonTimer > Fans.LOGON_OFF && logonTimer < Fans.LOGON_ON )
			{
			float logonTimerEx = logonTimer;
			logonTimer += Core.simSpeed;

			// Each threshold fires once, on the call that crosses it. With a step of 1 from
			// LOGON_SENDING, the calls that reach 2, 6, 9 and 11 publish the state, and the one
			// reaching 9 also posts the comm-established message.
			if( logonTimer > Fans.LOGON_SENDING && logonTimerEx <= Fans.LOGON_SENDING ||
				logonTimer > Fans.LOGON_SENT && logonTimerEx <= Fans.LOGON_SENT ||
				logonTimer > Fans.LOGON_ACCEPTED && logonTimerEx <= Fans.LOGON_ACCEPTED ||
				logonTimer >= Fans.LOGON_ON && logonTimerEx < Fans.LOGON_ON
				)
				{
				if( logonTimer > Fans.LOGON_ACCEPTED && logonTimerEx <= Fans.LOGON_ACCEPTED )
					{
					FmcGlobal.addHiMsg( FmcGlobal.msgs.hiAtcCommEstablished );
					FmcGlobal.delHiMsg( FmcGlobal.msgs.hiAtcCommTerminated );
					}

				if( logonTimer >= Fans.LOGON_ON )
					{
					String s = logonTo.toString();
					// actCtr takes at most four characters of the target.
					actCtr = s.length() > 4 ? s.substring( 0, 4 ) : s.toString();
					logonTo = "";
					}

				sendGlob();
				}
			}

		if( eraseArmed )
			{
			if( Core.cduL.page != CduHub.pg[CduHub.pgAtcLogL] && Core.cduR.page != CduHub.pg[CduHub.pgAtcLogR] )
				{
				eraseArmed = false;
				}
			}

		// CANCEL_ON is kept only while an emergency report page or emergency verify page is shown;
		// 0x7fffffdf clears bit 32.
		if( ( bitmask1 & Fans.BIT1_CANCEL_ON ) != 0 )
			{
			if( Core.cduL.page != CduHub.pg[CduHub.pgEmergencyReport] && Core.cduR.page != CduHub.pg[CduHub.pgEmergencyReport] &&
				Core.cduL.page != CduHub.pg[CduHub.pgVerifyEmergL] && Core.cduR.page != CduHub.pg[CduHub.pgVerifyEmergR] )
				{
				bitmask1 &= 0x7fffffdf;
				sendGlob();
				}
			}

		// The position report entries exist only while a CDU shows that page.
		if( !posRepEta1.isEmpty() || !posRepEtaD.isEmpty() || !posRepNext.isEmpty() || !posRepSpd.isEmpty() || !posRepTo.isEmpty() )
			{
			if( !CduHub.anyCduHas( CduHub.pgPosReport ) )
				{
				posRepTo = "";
				posRepNext = "";
				posRepSpd = "";
				posRepEta1 = "";
				posRepEtaD = "";
				sendGlob();
				}
			}

		// Altitude triggers use the gap da between the aircraft altitude and repWhenAlt1, in feet.
		// LEAVING fires beyond 200, PASSING THROUGH within 400 and REACHING within 100, so
		// REACHING FL350 fires at 34920. A block fires between its levels widened by 50 ft. BACK
		// ON ROUTE fires when the absolute Routes.xtrkError10NmCdu is below 0.5.
		if( isRepWhenArmed && repWhen != REPWHEN_PASSING_POS )
			{
			if( repWhen == REPWHEN_BACK_ON_RTE )
				{
				if( Math.abs( Routes.xtrkError10NmCdu ) < 0.5f )
					{
					downlinkTheWhenReport();
					}
				}
			else
				{
				if( repWhen != REPWHEN_OFF )
					{
					float da = Math.abs( FmcVnav.acftAlt - repWhenAlt1 );

					if( repWhen == REPWHEN_LEAVING_ALT )
						{
						if( da > 200 )
							{
							downlinkTheWhenReport();
							}
						}
					else if( repWhen == REPWHEN_PASSING_ALT )
						{
						if( da < 400 )
							{
							downlinkTheWhenReport();
							}
						}
					else if( repWhen == REPWHEN_REACHING_ALT )
						{
						if( da < 100 )
							{
							downlinkTheWhenReport();
							}
						}
					else if( repWhen == REPWHEN_REACHING_BLK )
						{
						if( FmcVnav.acftAlt < repWhenAlt1 + 50 && FmcVnav.acftAlt > repWhenAlt2 - 50 )
							{
							downlinkTheWhenReport();
							}
						}
					}
				}
			}

		FansRobot.runLento();

		if( doubleChimeInhibit > 0 ) //for double chime
			{
			doubleChimeInhibit--;
			}
		}

	/**
	 * Fast poll of the five shared slots, each handled only when isUpdated returns true. Downlinks
	 * and uplinks both go through readLinkedMsg.
	 */
	static void runAllegro()
		{
		if( Glob.qs[Glob.qsFansDn].isUpdated() )
			{
			readLinkedMsg( Glob.qsFansDn );
			}

		if( Glob.qs[Glob.qsFansUp].isUpdated() )
			{
			readLinkedMsg( Glob.qsFansUp );
			}

		if( Glob.qs[Glob.qsFansDnResp].isUpdated() )
			{
			readDownlinkedResponse();
			}

		if( Glob.qs[Glob.qsFansUpResp].isUpdated() )
			{
			readUplinkedResponse();
			}

		if( Glob.qi[Glob.qiFansCont].isUpdated()	)
			{
			readGlobCont();
			}
		}
}
