/**
 * Keeps the message state for two CDU scratchpads: one active low-priority message per CDU box, a
 * shared stack of high-priority messages, and each box's typed text. The constructor numbers every
 * message in declaration order and builds the lo and hi tables from those numbers. High messages
 * are not shown at once: addHiMsg and delHiMsg start per-message timers that runLento advances by
 * the sim speed, and only when a timer runs out does addHiFinally push the message onto visMsg or
 * runTimer take it off. Each change is serialized by updSituStartData into a semicolon-separated
 * string in a Glob.qs slot, which situLoadInit parses back. sendScratchpadsToCdus decides which
 * text each CDU shows.
 */
class FmcMessages
{
// GLOB

CduBox cduBoxL = new CduBox('L', Glob.qsLcduScrPad, Glob.qsCduColSpL);
/**
 * The two boxes differ only in their id and in the Glob.qs slots they use for scratchpad text and
 * color. Both are created before the constructor body runs, but they need setRefCdu before any
 * call that reaches refCdu.
 */
CduBox cduBoxR = new CduBox('R', Glob.qsRcduScrPad, Glob.qsCduColSpR);

              /**
               * Indices into loMsg, given in the constructor in declaration order, so
               * loArrNaForRunway is 0 and lo___MaxAlt___ is 18. Their order decides nothing else,
               * because lookups always go through these fields.
               */
              int loArrNaForRunway;
              int loCrsReversalAtFaFix;
              int loDelete;
              int loInvalidDelete;
              int loInvalidEntry;
              int loMaxAltFl___;
              int loNotInDatabase;
              int loNotOnInterceptHeading;
              int loRespondToAtcUplinks;
              int loRouteFull;
              int loRunwayNaForSid;
              int loStandbyOne;
              int loUnableCrzAlt;
              int loVerifyRnpEntry;
              int loMcpAlt___;
              int loCheckConstraint___;
              int loInvalidEntryRtaActive;
              int loVerifyVertRnpEntry;
              int lo___MaxAlt___;

/**
 * Sim-time step used by every HiMsg.runTimer. runLento sets it from Core.simSpeed before it runs
 * the timers.
 */
float delta;

/**
 * Post-increment hands out the current count and then raises it. The first call returns 0, and
 * after the 19 calls in the constructor loAmount is 19, which is the size of loMsg.
 */
private int getIterationOfLoIdx() {return loAmount++;}

              /**
               * Indices into hiMsg and also the values stored in visMsg, assigned 0 to 75 in
               * declaration order by getIterationOfHiIdx. A new message needs a field here, a call
               * below placed before the arrays are allocated, and a table entry.
               */
              int hiAtcCommEstablished;
              int hiAtcMsgNotAcknowledged;
              int hiAtcReportListFull;
              int hiCheckAltTgt;
              int hiCycleIrsOffNav;
              int hiDesForecstUplinkReady;
              int hiDescentPathDeleted;
              int hiDiscontinuity;
              int hiDragRequired;
              int hiEndOfOffset;
              int hiEndOfRoute;
              int hiEnterIrsPosition;
              int hiFltNumberUplink;
              int hiFmcLrOutputDataLoss;
              int hiFuelDisagreeProg2;
              int hiIlsTuneInhibitedMcp;
              int hiInsufficientFuel;
              int hiInvalidAtcUplink;
              int hiInvalidFltNoUplink;
              int hiInvalidForecastUplink;
              int hiInvalidRouteUplink;
              int hiInvalidWindDataUplink;
              int hiIrsNavOnly;
              int hiIrsPosOriginDisagree;
              int hiLimitAltFl___;
              int hiMessageLimitExceeded;
              int hiNavDataOutOfDate;
              int hiNavInvalidTune___;
              int hiNoActiveRoute;
              int hiPartialClearanceLoaded;
              int hiPartialRoute_Uplink;
              int hiPerfVnavUnavailable;
              int hiPurgeUpdatesPos23;
              int hiReLogonToAtcComm;
              int hiResetMcpAlt;
              int hiResyncingOtherFmc;
              int hiResyncFailSingleFmc;
              int hiRoute_UplinkLoading;
              int hiRoute_UplinkReady;
              int hiRtaFixDeleted;
              int hiRwIlsCrsError;
              int hiRwIlsFreqError;
              int hiSetClockToUtcTime;
              int hiSingleFmcOperation;
              int hiSplitIrsOperation;
              int hiThrustRequired;
              int hiUnableFl___AtRtaFix;
              int hiUnableNextAlt;
              int hiUnableRta;
              int hiUnableToLoadClearance;
              int hiUnableToSendMessage;
              int hiVerifyPosition;
              int hiVerifyRnpPosRef23;
              int hiWindDataUplinkReady;
              int hiTakeoffSpeedsDeleted;
              int hiRespondToAtcUplinks;
              int hiVerifyTailNumber;
              int hiPerfInitUplink;
              int hiTakeoffDataUplink;
              int hiTakeoffDataLoaded;
              int hiInvalidPerfInitUplink;
              int hiInvalidTakeoffUplink;
              int hiAltnInhibitUplink;
              int hiAltnListUplink;
              int hiAltnUplink;
              int hiInvalidAltnUplink;
              int hiInvalidAltnListUplink;
              int hiCheckAirlinePolicy;
              int hiAtcCommTerminated;
              int hiCrzAltChangedTo___;
              int hiLnavBankAngleLimited;
              int hiSingleFmcLOperation;
              int hiSingleFmcROperation;
              int hiUnableHoldAirspace;
              int hiVerifyVertRnpProg4;
              int hiViaOffsetInvalid;

/**
 * Works like getIterationOfLoIdx but on hiAmount, which ends at 76 and sizes hiMsg, visMsg and
 * errorStr.
 */
private int getIterationOfHiIdx() {return hiAmount++;}

/**
 * All index assignments must come before the arrays are allocated, because the arrays take their
 * length from loAmount and hiAmount. A call placed after the allocation would return an index past
 * the end of the array.
 */
FmcMessages()
{
  loArrNaForRunway                       = getIterationOfLoIdx();
  loCrsReversalAtFaFix                   = getIterationOfLoIdx();
  loDelete                               = getIterationOfLoIdx();
  loInvalidDelete                        = getIterationOfLoIdx();
  loInvalidEntry                         = getIterationOfLoIdx();
  loMaxAltFl___                          = getIterationOfLoIdx();
  loNotInDatabase                        = getIterationOfLoIdx();
  loNotOnInterceptHeading                = getIterationOfLoIdx();
  loRespondToAtcUplinks                  = getIterationOfLoIdx();
  loRouteFull                            = getIterationOfLoIdx();
  loRunwayNaForSid                       = getIterationOfLoIdx();
  loStandbyOne                           = getIterationOfLoIdx();
  loUnableCrzAlt                         = getIterationOfLoIdx();
  loVerifyRnpEntry                       = getIterationOfLoIdx();
  loMcpAlt___                            = getIterationOfLoIdx();
  loCheckConstraint___                   = getIterationOfLoIdx();
  loInvalidEntryRtaActive                = getIterationOfLoIdx();
  loVerifyVertRnpEntry                   = getIterationOfLoIdx();
  lo___MaxAlt___                         = getIterationOfLoIdx();

  // Sized from the final count, so each index handed out above has exactly one slot.
  loMsg = new LoMsg[loAmount];

  // Each entry is stored at the same index it records, so loMsg[i].idx == i holds for every lo
  // message.
  loMsg[loArrNaForRunway              ] = new LoMsg(loArrNaForRunway              , "ARR_N/A_FOR_RUNWAY"                 );
  loMsg[loCrsReversalAtFaFix          ] = new LoMsg(loCrsReversalAtFaFix          , "CRS_REVERSAL_AT_FA_FIX"             );
  loMsg[loDelete                      ] = new LoMsg(loDelete                      , "DELETE"                             );
  loMsg[loInvalidDelete               ] = new LoMsg(loInvalidDelete               , "INVALID_DELETE"                     );
  loMsg[loInvalidEntry                ] = new LoMsg(loInvalidEntry                , "INVALID_ENTRY"                      );
  // This text is replaced by setMaxAltFlMsgString before the message is shown.
  loMsg[loMaxAltFl___                 ] = new LoMsg(loMaxAltFl___                 , "MAX_ALT_FL451"                      );
  loMsg[loNotInDatabase               ] = new LoMsg(loNotInDatabase               , "NOT_IN_DATABASE"                    );
  loMsg[loNotOnInterceptHeading       ] = new LoMsg(loNotOnInterceptHeading       , "NOT_ON_INTERCEPT_HEADING"           );
  loMsg[loRespondToAtcUplinks         ] = new LoMsg(loRespondToAtcUplinks         , "RESPOND_TO_ATC_UPLINKS"             );
  loMsg[loRouteFull                   ] = new LoMsg(loRouteFull                   , "ROUTE_FULL"                         );
  loMsg[loRunwayNaForSid              ] = new LoMsg(loRunwayNaForSid              , "RUNWAY_N/A_FOR_SID"                 );
  loMsg[loStandbyOne                  ] = new LoMsg(loStandbyOne                  , "STANDBY_ONE"                        );
  loMsg[loUnableCrzAlt                ] = new LoMsg(loUnableCrzAlt                , "UNABLE_CRZ_ALT"                     );
  loMsg[loVerifyRnpEntry              ] = new LoMsg(loVerifyRnpEntry              , "VERIFY_RNP_ENTRY"                   );
  // Starts as a placeholder and is overwritten with the altitude digits by addMcpAltValue each
  // time the message is added.
  loMsg[loMcpAlt___                   ] = new LoMsg(loMcpAlt___                   , "00000"                              );
  // Overwritten with "CHECK_CONSTRAINT_" plus the conflict text in checkConstraint. The same
  // happens to lo___MaxAlt___ in addCssMaxAltMsg.
  loMsg[loCheckConstraint___          ] = new LoMsg(loCheckConstraint___          , "_"                                  );
  loMsg[loInvalidEntryRtaActive       ] = new LoMsg(loInvalidEntryRtaActive       , "INVALID_ENTRY-RTA_ACTIVE"           );
  loMsg[loVerifyVertRnpEntry          ] = new LoMsg(loVerifyVertRnpEntry          , "VERIFY_VERT_RNP_ENTRY"              );
  loMsg[lo___MaxAlt___                ] = new LoMsg(lo___MaxAlt___                , "_"                                  );

  hiAtcCommEstablished                   = getIterationOfHiIdx();
  hiAtcMsgNotAcknowledged                = getIterationOfHiIdx();
  hiAtcReportListFull                    = getIterationOfHiIdx();
  hiCheckAltTgt                          = getIterationOfHiIdx();
  hiCycleIrsOffNav                       = getIterationOfHiIdx();
  hiDesForecstUplinkReady                = getIterationOfHiIdx();
  hiDescentPathDeleted                   = getIterationOfHiIdx();
  hiDiscontinuity                        = getIterationOfHiIdx();
  hiDragRequired                         = getIterationOfHiIdx();
  hiEndOfOffset                          = getIterationOfHiIdx();
  hiEndOfRoute                           = getIterationOfHiIdx();
  hiEnterIrsPosition                     = getIterationOfHiIdx();
  hiFltNumberUplink                      = getIterationOfHiIdx();
  hiFmcLrOutputDataLoss                  = getIterationOfHiIdx();
  hiFuelDisagreeProg2                    = getIterationOfHiIdx();
  hiIlsTuneInhibitedMcp                  = getIterationOfHiIdx();
  hiInsufficientFuel                     = getIterationOfHiIdx();
  hiInvalidAtcUplink                     = getIterationOfHiIdx();
  hiInvalidFltNoUplink                   = getIterationOfHiIdx();
  hiInvalidForecastUplink                = getIterationOfHiIdx();
  hiInvalidRouteUplink                   = getIterationOfHiIdx();
  hiInvalidWindDataUplink                = getIterationOfHiIdx();
  hiIrsNavOnly                           = getIterationOfHiIdx();
  hiIrsPosOriginDisagree                 = getIterationOfHiIdx();
  hiLimitAltFl___                        = getIterationOfHiIdx();
  hiMessageLimitExceeded                 = getIterationOfHiIdx();
  hiNavDataOutOfDate                     = getIterationOfHiIdx();
  hiNavInvalidTune___                    = getIterationOfHiIdx();
  hiNoActiveRoute                        = getIterationOfHiIdx();
  hiPartialClearanceLoaded               = getIterationOfHiIdx();
  hiPartialRoute_Uplink                  = getIterationOfHiIdx();
  hiPerfVnavUnavailable                  = getIterationOfHiIdx();
  hiPurgeUpdatesPos23                    = getIterationOfHiIdx();
  hiReLogonToAtcComm                     = getIterationOfHiIdx();
  hiResetMcpAlt                          = getIterationOfHiIdx();
  hiResyncingOtherFmc                    = getIterationOfHiIdx();
  hiResyncFailSingleFmc                  = getIterationOfHiIdx();
  hiRoute_UplinkLoading                  = getIterationOfHiIdx();
  hiRoute_UplinkReady                    = getIterationOfHiIdx();
  hiRtaFixDeleted                        = getIterationOfHiIdx();
  hiRwIlsCrsError                        = getIterationOfHiIdx();
  hiRwIlsFreqError                       = getIterationOfHiIdx();
  hiSetClockToUtcTime                    = getIterationOfHiIdx();
  hiSingleFmcOperation                   = getIterationOfHiIdx();
  hiSplitIrsOperation                    = getIterationOfHiIdx();
  hiThrustRequired                       = getIterationOfHiIdx();
  hiUnableFl___AtRtaFix                  = getIterationOfHiIdx();
  hiUnableNextAlt                        = getIterationOfHiIdx();
  hiUnableRta                            = getIterationOfHiIdx();
  hiUnableToLoadClearance                = getIterationOfHiIdx();
  hiUnableToSendMessage                  = getIterationOfHiIdx();
  hiVerifyPosition                       = getIterationOfHiIdx();
  hiVerifyRnpPosRef23                    = getIterationOfHiIdx();
  hiWindDataUplinkReady                  = getIterationOfHiIdx();
  hiTakeoffSpeedsDeleted                 = getIterationOfHiIdx();
  hiRespondToAtcUplinks                  = getIterationOfHiIdx();
  hiVerifyTailNumber                     = getIterationOfHiIdx();
  hiPerfInitUplink                       = getIterationOfHiIdx();
  hiTakeoffDataUplink                    = getIterationOfHiIdx();
  hiTakeoffDataLoaded                    = getIterationOfHiIdx();
  hiInvalidPerfInitUplink                = getIterationOfHiIdx();
  hiInvalidTakeoffUplink                 = getIterationOfHiIdx();
  hiAltnInhibitUplink                    = getIterationOfHiIdx();
  hiAltnListUplink                       = getIterationOfHiIdx();
  hiAltnUplink                           = getIterationOfHiIdx();
  hiInvalidAltnUplink                    = getIterationOfHiIdx();
  hiInvalidAltnListUplink                = getIterationOfHiIdx();
  hiCheckAirlinePolicy                   = getIterationOfHiIdx();
  hiAtcCommTerminated                    = getIterationOfHiIdx();
  hiCrzAltChangedTo___                   = getIterationOfHiIdx();
  hiLnavBankAngleLimited                 = getIterationOfHiIdx();
  hiSingleFmcLOperation                  = getIterationOfHiIdx();
  hiSingleFmcROperation                  = getIterationOfHiIdx();
  hiUnableHoldAirspace                   = getIterationOfHiIdx();
  hiVerifyVertRnpProg4                   = getIterationOfHiIdx();
  hiViaOffsetInvalid                     = getIterationOfHiIdx();

  // Both arrays hold hiAmount entries. visMsg is a stack of hi indices in the order they became
  // visible, and only its first visMsgAmount slots are meaningful.
  hiMsg =  new HiMsg[hiAmount];
  visMsg = new int[hiAmount];

  // Builds the string written back when a saved state can't be parsed. It puts SIM_ERROR in both
  // scratchpads, -1 as both active lo indices, and -1 as the visIdx of every hi message, so with
  // 76 messages it ends in 76 "-1;" fields.
  StringBuilder sbe = new StringBuilder("SIM_ERROR;SIM_ERROR;-1;-1;");
  for (int i = 0; i < hiAmount; i++)
    sbe.append("-1;");
  errorStr = sbe.toString();

  // As with lo messages, each entry sits at the index it records as dbIdx.
  hiMsg[hiAtcCommEstablished             ] = new HiMsg(hiAtcCommEstablished             , "ATC_COMM_ESTABLISHED"               );
  hiMsg[hiAtcMsgNotAcknowledged          ] = new HiMsg(hiAtcMsgNotAcknowledged          , "ATC_MSG_NOT_ACKNOWLEDGED"           );
  hiMsg[hiAtcReportListFull              ] = new HiMsg(hiAtcReportListFull              , "ATC_REPORT_LIST_FULL"               );
  hiMsg[hiCheckAltTgt                    ] = new HiMsg(hiCheckAltTgt                    , "CHECK_ALT_TGT"                      );
  hiMsg[hiCycleIrsOffNav                 ] = new HiMsg(hiCycleIrsOffNav                 , "CYCLE_IRS_OFF-NAV"                  );
  hiMsg[hiDesForecstUplinkReady          ] = new HiMsg(hiDesForecstUplinkReady          , "DES_FORECST_UPLINK_READY"           );
  hiMsg[hiDescentPathDeleted             ] = new HiMsg(hiDescentPathDeleted             , "DESCENT_PATH_DELETED"               );
  hiMsg[hiDiscontinuity                  ] = new HiMsg(hiDiscontinuity                  , "DISCONTINUITY"                      );
  hiMsg[hiDragRequired                   ] = new HiMsg(hiDragRequired                   , "DRAG_REQUIRED"                      );
  hiMsg[hiEndOfOffset                    ] = new HiMsg(hiEndOfOffset                    , "END_OF_OFFSET"                      );
  hiMsg[hiEndOfRoute                     ] = new HiMsg(hiEndOfRoute                     , "END_OF_ROUTE"                       );
  hiMsg[hiEnterIrsPosition               ] = new HiMsg(hiEnterIrsPosition               , "ENTER_IRS_POSITION"                 );
  hiMsg[hiFltNumberUplink                ] = new HiMsg(hiFltNumberUplink                , "FLT_NUMBER_UPLINK"                  );
  hiMsg[hiFmcLrOutputDataLoss            ] = new HiMsg(hiFmcLrOutputDataLoss            , "FMC___OUTPUT_DATA_LOSS"             );
  hiMsg[hiFuelDisagreeProg2              ] = new HiMsg(hiFuelDisagreeProg2              , "FUEL_DISAGREE_-_PROG_2"             );
  hiMsg[hiIlsTuneInhibitedMcp            ] = new HiMsg(hiIlsTuneInhibitedMcp            , "ILS_TUNE_INHIBITED_-_MCP"           );
  hiMsg[hiInsufficientFuel               ] = new HiMsg(hiInsufficientFuel               , "INSUFFICIENT_FUEL"                  );
  hiMsg[hiInvalidAtcUplink               ] = new HiMsg(hiInvalidAtcUplink               , "INVALID_ATC_UPLINK"                 );
  hiMsg[hiInvalidFltNoUplink             ] = new HiMsg(hiInvalidFltNoUplink             , "INVALID_FLT_NO_UPLINK"              );
  hiMsg[hiInvalidForecastUplink          ] = new HiMsg(hiInvalidForecastUplink          , "INVALID_FORECAST_UPLINK"            );
  hiMsg[hiInvalidRouteUplink             ] = new HiMsg(hiInvalidRouteUplink             , "INVALID_ROUTE_UPLINK"               );
  hiMsg[hiInvalidWindDataUplink          ] = new HiMsg(hiInvalidWindDataUplink          , "INVALID_WIND_DATA_UPLINK"           );
  hiMsg[hiIrsNavOnly                     ] = new HiMsg(hiIrsNavOnly                     , "IRS_NAV_ONLY"                       );
  hiMsg[hiIrsPosOriginDisagree           ] = new HiMsg(hiIrsPosOriginDisagree           , "IRS_POS/ORIGIN_DISAGREE"            );
  // The LIM_ALT text, NAV_INVALID tune text, UNABLE_FL text and CRZ ALT text are rebuilt by their
  // setter methods before being shown. The constructor values only hold the slot.
  hiMsg[hiLimitAltFl___                  ] = new HiMsg(hiLimitAltFl___                  , "LIMIT_ALT_FL451"                    );
  hiMsg[hiMessageLimitExceeded           ] = new HiMsg(hiMessageLimitExceeded           , "MESSAGE_LIMIT_EXCEEDED"             );
  hiMsg[hiNavDataOutOfDate               ] = new HiMsg(hiNavDataOutOfDate               , "NAV_DATA_OUT_OF_DATE"               );
  hiMsg[hiNavInvalidTune___              ] = new HiMsg(hiNavInvalidTune___              , "NAV_INVALID_-_TUNE_"                );
  hiMsg[hiNoActiveRoute                  ] = new HiMsg(hiNoActiveRoute                  , "NO_ACTIVE_ROUTE"                    );
  hiMsg[hiPartialClearanceLoaded         ] = new HiMsg(hiPartialClearanceLoaded         , "PARTIAL_CLEARANCE_LOADED"           );
  hiMsg[hiPartialRoute_Uplink            ] = new HiMsg(hiPartialRoute_Uplink            , "PARTIAL_ROUTE___UPLINK"             );
  hiMsg[hiPerfVnavUnavailable            ] = new HiMsg(hiPerfVnavUnavailable            , "PERF/VNAV_UNAVAILABLE"              );
  hiMsg[hiPurgeUpdatesPos23              ] = new HiMsg(hiPurgeUpdatesPos23              , "PURGE_UPDATES_POS_2/3"              );
  hiMsg[hiReLogonToAtcComm               ] = new HiMsg(hiReLogonToAtcComm               , "RE-LOGON_TO_ATC_COMM"               );
  hiMsg[hiResetMcpAlt                    ] = new HiMsg(hiResetMcpAlt                    , "RESET_MCP_ALT"                      );
  // Keeps the default add delay of 2 but uses a delete delay of -1, so this message goes away
  // after half the sim time the others take.
  hiMsg[hiResyncingOtherFmc              ] = new HiMsg(hiResyncingOtherFmc              , "RESYNCING_OTHER_FMC",2,-1           );
  hiMsg[hiResyncFailSingleFmc            ] = new HiMsg(hiResyncFailSingleFmc            , "RESYNC_FAIL_-_SINGLE_FMC"           );
  hiMsg[hiRoute_UplinkLoading            ] = new HiMsg(hiRoute_UplinkLoading            , "ROUTE___UPLINK_LOADING"             );
  hiMsg[hiRoute_UplinkReady              ] = new HiMsg(hiRoute_UplinkReady              , "ROUTE___UPLINK_READY"               );
  hiMsg[hiRtaFixDeleted                  ] = new HiMsg(hiRtaFixDeleted                  , "RTA_FIX_DELETED"                    );
  hiMsg[hiRwIlsCrsError                  ] = new HiMsg(hiRwIlsCrsError                  , "RW/ILS_CRS_ERROR"                   );
  hiMsg[hiRwIlsFreqError                 ] = new HiMsg(hiRwIlsFreqError                 , "RW/ILS_FREQ_ERROR"                  );
  hiMsg[hiSetClockToUtcTime              ] = new HiMsg(hiSetClockToUtcTime              , "SET_CLOCK_TO_UTC_TIME"              );
  hiMsg[hiSingleFmcOperation             ] = new HiMsg(hiSingleFmcOperation             , "SINGLE_FMC_OPERATION"               );
  hiMsg[hiSplitIrsOperation              ] = new HiMsg(hiSplitIrsOperation              , "SPLIT_IRS_OPERATION"                );
  hiMsg[hiThrustRequired                 ] = new HiMsg(hiThrustRequired                 , "THRUST_REQUIRED"                    );
  hiMsg[hiUnableFl___AtRtaFix            ] = new HiMsg(hiUnableFl___AtRtaFix            , "UNABLE_FL____AT_RTA_FIX"            );
  hiMsg[hiUnableNextAlt                  ] = new HiMsg(hiUnableNextAlt                  , "UNABLE_NEXT_ALT"                    );
  hiMsg[hiUnableRta                      ] = new HiMsg(hiUnableRta                      , "UNABLE_RTA"                         );
  hiMsg[hiUnableToLoadClearance          ] = new HiMsg(hiUnableToLoadClearance          , "UNABLE_TO_LOAD_CLEARANCE"           );
  hiMsg[hiUnableToSendMessage            ] = new HiMsg(hiUnableToSendMessage            , "UNABLE_TO_SEND_MESSAGE"             );
  hiMsg[hiVerifyPosition                 ] = new HiMsg(hiVerifyPosition                 , "VERIFY_POSITION"                    );
  hiMsg[hiVerifyRnpPosRef23              ] = new HiMsg(hiVerifyRnpPosRef23              , "VERIFY_RNP_-_POS_REF_2/3"           );
  hiMsg[hiWindDataUplinkReady            ] = new HiMsg(hiWindDataUplinkReady            , "WIND_DATA_UPLINK_READY"             );
  hiMsg[hiTakeoffSpeedsDeleted           ] = new HiMsg(hiTakeoffSpeedsDeleted           , "TAKEOFF_SPEEDS_DELETED"             );
  hiMsg[hiRespondToAtcUplinks            ] = new HiMsg(hiRespondToAtcUplinks            , "RESPOND_TO_ATC_UPLINKS"             );
  hiMsg[hiVerifyTailNumber               ] = new HiMsg(hiVerifyTailNumber               , "VERIFY_TAIL_NUMBER"                 );
  hiMsg[hiPerfInitUplink                 ] = new HiMsg(hiPerfInitUplink                 , "PERF_INIT_UPLINK"                   );
  hiMsg[hiTakeoffDataUplink              ] = new HiMsg(hiTakeoffDataUplink              , "TAKEOFF_DATA_UPLINK"                );
  hiMsg[hiTakeoffDataLoaded              ] = new HiMsg(hiTakeoffDataLoaded              , "TAKEOFF_DATA_LOADED"                );
  hiMsg[hiInvalidPerfInitUplink          ] = new HiMsg(hiInvalidPerfInitUplink          , "INVALID_PERF_INIT_UPLINK"           );
  hiMsg[hiInvalidTakeoffUplink           ] = new HiMsg(hiInvalidTakeoffUplink           , "INVALID_TAKEOFF_UPLINK"             );
  hiMsg[hiAltnInhibitUplink              ] = new HiMsg(hiAltnInhibitUplink              , "ALTN_INHIBIT_UPLINK"                );
  hiMsg[hiAltnListUplink                 ] = new HiMsg(hiAltnListUplink                 , "ALTN_LIST_UPLINK"                   );
  hiMsg[hiAltnUplink                     ] = new HiMsg(hiAltnUplink                     , "ALTN_UPLINK"                        );
  hiMsg[hiInvalidAltnUplink              ] = new HiMsg(hiInvalidAltnUplink              , "INVALID_ALTN_UPLINK"                );
  hiMsg[hiInvalidAltnListUplink          ] = new HiMsg(hiInvalidAltnListUplink          , "INVALID_ALTN_LIST_UPLINK"           );
  hiMsg[hiCheckAirlinePolicy             ] = new HiMsg(hiCheckAirlinePolicy             , "CHECK_AIRLINE_POLICY"               );
  hiMsg[hiAtcCommTerminated              ] = new HiMsg(hiAtcCommTerminated              , "ATC_COMM_TERMINATED"                );
  hiMsg[hiCrzAltChangedTo___             ] = new HiMsg(hiCrzAltChangedTo___             , "-"                                  );
  hiMsg[hiLnavBankAngleLimited           ] = new HiMsg(hiLnavBankAngleLimited           , "LNAV_BANK_ANGLE_LIMITED"            );
  hiMsg[hiSingleFmcLOperation            ] = new HiMsg(hiSingleFmcLOperation            , "SINGLE_FMC_L_OPERATION"             );
  hiMsg[hiSingleFmcROperation            ] = new HiMsg(hiSingleFmcROperation            , "SINGLE_FMC_R_OPERATION"             );
  hiMsg[hiUnableHoldAirspace             ] = new HiMsg(hiUnableHoldAirspace             , "UNABLE_HOLD_AIRSPACE"               );
  hiMsg[hiVerifyVertRnpProg4             ] = new HiMsg(hiVerifyVertRnpProg4             , "VERIFY_VERT_RNP_-_PROG_4"           );
  hiMsg[hiViaOffsetInvalid               ] = new HiMsg(hiViaOffsetInvalid               , "VIA_OFFSET_INVALID"                 );

  // Messages with onEicas false still reach the CDU stack, but neither addHiFinally nor
  // situLoadInit raises the EiuSystem advisory for them.
  hiMsg[hiInvalidAtcUplink               ].onEicas = false;
  hiMsg[hiInvalidFltNoUplink             ].onEicas = false;
  hiMsg[hiInvalidForecastUplink          ].onEicas = false;
  hiMsg[hiInvalidRouteUplink             ].onEicas = false;
  hiMsg[hiInvalidWindDataUplink          ].onEicas = false;
  hiMsg[hiInvalidPerfInitUplink          ].onEicas = false;
  hiMsg[hiInvalidTakeoffUplink           ].onEicas = false;
  hiMsg[hiInvalidAltnUplink              ].onEicas = false;
  hiMsg[hiInvalidAltnListUplink          ].onEicas = false;
}

/**
 * Per-CDU state: the typed scratchpad text, the one active low message, and the CLR-hold timer.
 * Message tables and the hi stack are shared, because CduBox is an inner class.
 */
class CduBox
{
  char id;
  ControlDisplayUnit refCdu;
  /**
   * Index of the Glob.qs slot that receives this box's scratchpad text.
   */
  int globIdxScrPad;

  StringBuilder sbScrPad = new StringBuilder();
  /**
   * -1 means no low message. Otherwise it is an index into loMsg, and it outranks both the hi
   * stack and the typed text on the display.
   */
  int activeLoMsgIdx = -1;
  /**
   * Set to 1000 while CLR is held. runModerato takes 200 off per call, and at zero or below the
   * scratchpad is blanked.
   */
  int clearTimer;
  /**
   * Glob.qs slot that is passed an empty string on every key entry and every new scratchpad text.
   */
  int globColor;

  CduBox(char id, int globIdxScrPad, int globColor)
  {
    this.id           = id;
    this.globIdxScrPad = globIdxScrPad;
    this.globColor     = globColor;
  }
  /**
   * Must be called before processPushedClrKey or sendScratchpadsToCdus, which both dereference
   * refCdu.
   */
  void setRefCdu(ControlDisplayUnit refCdu) {this.refCdu = refCdu;}
  /**
   * A '-' typed right after '-' turns it into '+', and a '-' after '+' turns it back, so "12-"
   * plus '-' gives "12+" and another '-' gives "12-". A '_' on an empty pad is ignored, and text
   * is capped at 24 characters. Past the cap the key is dropped, but the pad is still written out.
   */
  void processScrPadAdd(char c)
  {
    Glob.qs[globColor].transfer("", 'w', 1);
    int le = sbScrPad.length();

    if (c == '-' && le > 0 && sbScrPad.charAt(le-1) == '-') sbScrPad.replace(le-1, le, "+");
    else if        (c == '-' && le > 0 && sbScrPad.charAt(le-1) == '+') sbScrPad.replace(le-1, le, "-");
    else if        (le == 0 && c == '_') return;
    else if (le < 24) sbScrPad.append(c);

    Glob.qs[globIdxScrPad].transfer(sbScrPad.toString(), 'w', 1);
    updSituStartData();
  }
  /**
   * CLR handling works by priority. An active low message is removed first. If there is none and
   * the pad is empty, the top visible hi message is removed. Otherwise one character is erased, or
   * a short HOLD_AT entry is blanked whole. Erasing one character arms clearTimer, so holding the
   * key blanks the pad.
   */
  void processPushedClrKey()
  {
    Glob.qs[globColor].transfer("", 'w', 1);
         // delLoMsg always leaves activeLoMsgIdx at -1. The message light is therefore turned off
         // only when no hi message is visible either.
         if (activeLoMsgIdx != -1) {delLoMsg(); if (activeLoMsgIdx < 0 && visMsgAmount <= 0) {refCdu.requestMsgLightOff(); clearTimer = 1000;} sendScratchpadsToCdus();}
    else if (visMsgAmount              > 0  && sbScrPad.length() == 0) {delHiVisByClrKey(); checkSetMsgLights();}
    else if (sbScrPad.length()         > 0)  {if (sbScrPad.toString().startsWith("HOLD_AT") && sbScrPad.length() < 9) scrPadBlank(); else {clearTimer = 1000; sbScrPad.delete(sbScrPad.length() - 1, sbScrPad.length()); Glob.qs[globIdxScrPad].transfer(sbScrPad.toString(), 'w', 1); updSituStartData();} if (sbScrPad.length() == 0) sendScratchpadsToCdus();}

    // On every CLR press, whichever branch ran, these messages get their delete timers started.
    // delHiMsg ignores any that are not currently added.
    delHiMsg(hiCrzAltChangedTo___         );
    delHiMsg(hiIlsTuneInhibitedMcp        );
    delHiMsg(hiResyncFailSingleFmc        );
    delHiMsg(hiEndOfRoute                 );
    delHiMsg(hiDiscontinuity              );
    delHiMsg(hiEndOfOffset                );
    delHiMsg(hiRtaFixDeleted              );
    delHiMsg(hiMessageLimitExceeded       );
    delHiMsg(hiDescentPathDeleted         );
    delHiMsg(hiVerifyTailNumber           );
    delHiMsg(hiTakeoffDataLoaded          );
    delHiMsg(hiCheckAirlinePolicy         );

    FmcDataLink.resetAltn2UplinkMsg();
  }
  /**
   * Stops the hold-to-clear countdown, so a short press erases only one character.
   */
  void processReleasedClrKey()
  {
    clearTimer = 0;
  }
  /**
   * Only an in-range index that differs from the current one is taken. Re-adding the active
   * message resends nothing. A new message simply replaces the old, because each box holds just
   * one.
   */
  void addLoMsg(int idx)
  {
    if (activeLoMsgIdx != idx && idx > -1 && idx < loAmount)
    {
      activeLoMsgIdx = idx;
      sendScratchpadsToCdus();
      updSituStartData();
    }
  }
  /**
   * The display refresh and the state save run only when a message was actually active.
   */
  void delLoMsg()
  {
    if (activeLoMsgIdx != -1)
    {
      activeLoMsgIdx = -1;
      sendScratchpadsToCdus();
      updSituStartData();
    }
  }
  /**
   * Removes only the DELETE message, leaving any other active low message in place.
   */
  void removeDeleteMsg() {if (activeLoMsgIdx == loDelete      ) delLoMsg();}
  void addDeleteMsg()              {addLoMsg(loDelete                 );}
  void addInvalidEntryMsg()        {addLoMsg(loInvalidEntry           );}
  void addInvalidEntryRtaActMsg()  {addLoMsg(loInvalidEntryRtaActive  );}
  void addNotInDataBaseMsg()       {addLoMsg(loNotInDatabase          );}
  void addInvalidDeleteMsg()       {addLoMsg(loInvalidDelete          );}
  void delMcpAltValue()            {if (loMcpAlt___ == activeLoMsgIdx) delLoMsg();}
  /**
   * The decimal form of i becomes the message text, so 12000 shows as "12000".
   */
  void addMcpAltValue(int i)
  {
    loMsg[loMcpAlt___].string = Integer.toString(i);
    addLoMsg(loMcpAlt___);
  }

  void setMaxAltFlMsgString(String s)
  {
    loMsg[loMaxAltFl___].string = s;
    addLoMsg(loMaxAltFl___);
  }
  /**
   * The text is rebuilt only while the message is not added, so a shown or cleared-but-pending
   * message keeps its old number. With i = 410 the text becomes "LIM_ALT_FL410".
   */
  void setLimAltFlMsgString(int i)
  {
    if (!hiMsg[hiLimitAltFl___].isAddedButMayBeInvisible())
    {
      hiMsg[hiLimitAltFl___].string = "LIM_ALT_FL" + i;
      addHiMsg(hiLimitAltFl___);
    }
  }
  /**
   * Unlike scrPadBlank, this writes nothing to the scratchpad slot and does not refresh the CDUs.
   * It only resets the buffer and saves state.
   */
  void blankLowMsgAndScrPadBuffer()
  {
    sbScrPad.delete(0, sbScrPad.length());
    activeLoMsgIdx = -1;
    updSituStartData();
  }
  /**
   * Locks on the buffer to match scrPadNew, so a blank and a replacement don't interleave.
   */
  void scrPadBlank()
  {
    synchronized(sbScrPad)
    {
      sbScrPad.delete(0, sbScrPad.length());
      Glob.qs[globIdxScrPad].transfer("", 'w', 1);
      updSituStartData();
      if (sbScrPad.length() == 0) sendScratchpadsToCdus();
    }
  }
  /**
   * Raises the check-constraint message only when Calc reports a non-empty conflict. In every case
   * it ORs 1 for the left box or 2 for the right box into rteBody0.maxCssAltMsgTest, so after both
   * boxes run the value is 3.
   */
  void checkConstraint(Routes.RteBody rte, int idx)
  {
    String cc = Calc.getConstraintConflict(rte, idx);
    if (!cc.isEmpty())
    {
      loMsg[loCheckConstraint___].string = "CHECK_CONSTRAINT_" + cc;
      addLoMsg(loCheckConstraint___);
    }
    Routes.rteBody0.maxCssAltMsgTest |= this == FmcGlobal.msgs.cduBoxL ? 1 : 2;
  }
  /**
   * The altitude is divided by 100 with integer division, so alt 35000 at a fix with ident ABC
   * gives "ABC_-_MAX_ALT_FL350". A leg with an empty ident raises nothing.
   */
  void addCssMaxAltMsg(Routes.RteBody rte, int idx, int alt)
  {
    String str = rte.leg[idx].identStrFix;
    if (!str.isEmpty())
    {
      loMsg[lo___MaxAlt___].string = str + "_-_MAX_ALT_FL" + alt/100;
      addLoMsg(lo___MaxAlt___);
    }
  }
  /**
   * Replaces the whole pad text in one step under the buffer lock. Unlike the key path there is no
   * 24-character cap.
   */
  void scrPadNew(String str)
  {
    synchronized(sbScrPad)
    {
      Glob.qs[globColor].transfer("", 'w', 1);
      sbScrPad.delete(0, sbScrPad.length()).append(str);
      Glob.qs[globIdxScrPad].transfer(sbScrPad.toString(), 'w', 1);
      updSituStartData();
    }
  }
  /**
   * Counts clearTimer down from 1000 by 200 per call, so the pad is blanked on the fifth call
   * unless processReleasedClrKey zeroes the timer first.
   */
  void runModerato()
  {
    if (clearTimer > 0)
    {
      clearTimer -= 200;
      if (clearTimer <= 0) scrPadBlank();
    }
  }
}

/**
 * Table of low messages indexed by the lo fields, filled once in the constructor.
 */
LoMsg[] loMsg;
int loAmount;
class LoMsg
{
  int    idx;
  String string;
  LoMsg(int pos, String msg)
  {
    idx    = pos;
    string = msg;
  }
}

/**
 * Table of high messages indexed by the hi fields. Its length hiAmount also bounds every visIdx.
 */
HiMsg[] hiMsg;
int hiAmount;

/**
 * Per-message display state. visIdx is -1 when the message is off, 0 or more when it is visible at
 * that stack slot, and -2 when it has been cleared by CLR but not yet deleted. timer is positive
 * while an add is pending and negative while a delete is pending.
 */
class HiMsg
{
  int dbIdx, visIdx = -1;

  /**
   * Counts in sim-time units taken from delta. Zero means no change is pending.
   */
  float timer;
  /**
   * The default delays take 2 units to show and 2 to remove, so at simSpeed 1 that is two runLento
   * calls each.
   */
  int addDelayLim = 2;
  int delDelayLim = -2;
  String string;
  boolean onEicas = true;
  HiMsg(int pos, String msg)
  {
    dbIdx  = pos;
    string = msg;
  }
  HiMsg(int pos, String msg, int addLim)
  {
    dbIdx  = pos;
    string = msg;
    addDelayLim = addLim;
  }
  HiMsg(int pos, String msg, int addLim, int delLim)
  {
    dbIdx  = pos;
    string = msg;
    addDelayLim = addLim;
    delDelayLim = delLim;
  }
  /**
   * Out-of-range indices are ignored, leaving visIdx as it was.
   */
  void setVisIdx(int idx)
  {
    if (idx > -1 && idx < hiAmount)
      visIdx = idx;
  }
  void deleteVisIdxAndDoneFlag()
  {
    visIdx = -1;
    timer = 0;
  }
  /**
   * The -2 state makes isAddedButMayBeInvisible true, so addHiFinally won't show the message again
   * until a delete timer completes and resets it to -1.
   */
  void deleteVisIdxAndKeepDoneFlag()
  {
    visIdx = -2;
    timer = 0;
  }
  /**
   * Only a visible message moves to -2. An off message stays at -1, and any pending timer is
   * cancelled either way.
   */
  void makeDoneIfNotOff()
  {
    if (visIdx > -1)
      visIdx = -2;
    timer = 0;
  }
  boolean isAddedAndVisible()
  {
    return visIdx > -1;
  }
  boolean isAddedButMayBeInvisible()
  {
    return visIdx != -1;
  }
  /**
   * A pending delete, which has a negative timer, is overridden by an add. A pending add keeps its
   * current countdown instead of restarting.
   */
  void startAddTimer()
  {
    if (timer <= 0)
      timer = addDelayLim;
  }
  /**
   * The mirror of startAddTimer: a pending add is overridden by a delete, and a running delete
   * keeps its countdown.
   */
  void startDelTimer()
  {
    if (timer >= 0)
      timer = delDelayLim;
  }
  /**
   * Called once per runLento for every message. When an add countdown reaches zero, addHiFinally
   * pushes the message. When a delete countdown reaches zero, the message is cut out of visMsg and
   * reset to -1.
   */
  void runTimer()
  {
         if (timer > 0) {timer -= delta; if (timer <= 0) {timer = 0; addHiFinally(dbIdx);}}
    else if (timer < 0  ) {timer += delta; if (timer >= 0) {timer = 0; synchronized(visMsg)
                    {
                      if (isAddedAndVisible())
                      {
                        // Shifts the later stack entries down one and renumbers them. With visMsg
                        // [5, 9, 3] and message 9 at slot 1, message 3 moves to slot 1 and the
                        // count drops to 2.
                        for (int i = visIdx; i < visMsgAmount - 1; i++) {visMsg[i  ] = visMsg[i+1]; hiMsg[visMsg[i  ]].setVisIdx(i);}
                        visMsgAmount--;
                      }
                      // Runs even for a message at -2, which is how the CLR-cleared state finally
                      // returns to off.
                      deleteVisIdxAndDoneFlag();
                      if (visMsgAmount <= 0) EiuSystem.delAdvi(EiuSystem.messages.aFmcMessage);
                      sendScratchpadsToCdus();
                      updSituStartData();
                    }
                  }
                }
  }
}

/**
 * The message at slot visMsgAmount - 1 is the one shown on an empty scratchpad, and CLR removes
 * from that end.
 */
int[] visMsg;
int visMsgAmount;

/**
 * Built by the constructor from hiAmount. See the loop that fills it.
 */
static String errorStr;

/**
 * Parses the format written by updSituStartData: the left pad, the right pad, the left and right
 * lo indices, then one visIdx per hi message in index order. Any index out of range, or any
 * malformed field, causes errorStr to be written back to the slot.
 */
void situLoadInit()
{
  boolean simError = false;
  try
  {
    String s = Glob.qs[Glob.qsFmcScrPads].transfer(null, 'r', 0).toString();

    // A scratchpad text containing ';' would shift every later field, because the fields are split
    // on that character alone.
    int first = s.indexOf(';');
    cduBoxL.sbScrPad.delete(0, cduBoxL.sbScrPad.length()).append(s.substring(0, first));
    first++;
    int next = s.indexOf(';', first);
    cduBoxR.sbScrPad.delete(0, cduBoxR.sbScrPad.length()).append(s.substring(first, next));
    first = next + 1;

    next = s.indexOf(';', first);
    cduBoxL.activeLoMsgIdx = Integer.parseInt(s.substring(first, next));
    // Only the upper bound is checked, so a saved -1 passes through as "no message".
    if (cduBoxL.activeLoMsgIdx >= loAmount)
    {
      cduBoxL.activeLoMsgIdx = -1;
      simError = true;
    }
    first = next + 1;
    next = s.indexOf(';', first);
    cduBoxR.activeLoMsgIdx = Integer.parseInt(s.substring(first, next));
    if (cduBoxR.activeLoMsgIdx >= loAmount)
    {
      cduBoxR.activeLoMsgIdx = -1;
      simError = true;
    }
    first = next + 1;

    // The stack is rebuilt from scratch by placing each visible message at its saved slot, so the
    // saved visIdx values decide the order.
    visMsgAmount = 0;
    boolean anyOnEicas = false;
    synchronized(hiMsg)
    {
      for (int dbi = 0; dbi < hiAmount; dbi++)
      {
        next = s.indexOf(';', first);
        // When the string has fewer fields than messages, the remaining messages keep their
        // current visIdx.
        if (next > -1)
        {
          int v = Integer.parseInt(s.substring(first, next));
          if (v >= hiAmount)
          {
            hiMsg[dbi].visIdx = -1;
            simError = true;
          }
          else
          {
            hiMsg[dbi].visIdx = v;
            // A saved -2 is restored as the cleared state without taking a stack slot.
            if (v > -1)
            {
              visMsg[v] = dbi;
              visMsgAmount++;
              if (hiMsg[dbi].onEicas)
                anyOnEicas = true;
            }
          }
          first = next + 1;
        }
      }
    }
    // The advisory is raised only if at least one restored visible message has onEicas set.
    if (anyOnEicas)
      EiuSystem.addAdvi(EiuSystem.messages.aFmcMessage);
  }
  catch (StringIndexOutOfBoundsException se) {se.printStackTrace(); simError = true;}
  catch (NumberFormatException           e) {e.printStackTrace(); simError = true;}
  if (simError)
  {
    Glob.qs[Glob.qsFmcScrPads].transfer(errorStr, 'w', 1);
  }
}

/**
 * Swaps four message texts between the two FMC variants selected by Option.ngFmc. The messages
 * deleted in each branch have their delete timers started, but only while they are added.
 */
void fmcVersionChangeProcess()
{
  if (Option.ngFmc)
  {
    hiMsg[hiIlsTuneInhibitedMcp].string         = "APP_TUNE_INHIBITED_-_MCP";
    hiMsg[hiRwIlsFreqError].string              = "RW/APP_TUNE_ERROR";
    hiMsg[hiSetClockToUtcTime].string           = "SET_TIME/DATE-POS_INIT";
    hiMsg[hiVerifyRnpPosRef23].string           = "VERIFY_RNP_-_POS_REF_2";
    delHiMsg(hiSingleFmcOperation);
  }
  else
  {
    hiMsg[hiIlsTuneInhibitedMcp].string         = "ILS_TUNE_INHIBITED_-_MCP";
    hiMsg[hiRwIlsFreqError].string              = "RW/ILS_FREQ_ERROR";
    hiMsg[hiSetClockToUtcTime].string           = "SET_CLOCK_TO_UTC_TIME";
    hiMsg[hiVerifyRnpPosRef23].string           = "VERIFY_RNP_-_POS_REF_2/3";
    // The deletes are held back until Core.situLoadedTime is past 2. Deletes are also skipped when
    // the variant is applied during a situation load.
    if (Core.situLoadedTime > 2)
    {
      delHiMsg(hiCrzAltChangedTo___);
      delHiMsg(hiLnavBankAngleLimited);
      delHiMsg(hiSingleFmcLOperation);
      delHiMsg(hiSingleFmcROperation);
      delHiMsg(hiUnableHoldAirspace);
      delHiMsg(hiViaOffsetInvalid);
    }
  }
  if (Core.situLoadedTime > 2)
  {
    cduBoxL.delLoMsg();
    cduBoxR.delLoMsg();
  }
}
// FMC

StringBuilder sbU = new StringBuilder();
/**
 * Synchronized on this object, so two boxes saving at once cannot interleave their appends to the
 * shared sbU. The result looks like "ABC;;-1;4;-1;0;...;".
 */
synchronized void updSituStartData()
{
  sbU.delete(0, sbU.length()).append(cduBoxL.sbScrPad.toString())
                               .append(';').append(cduBoxR.sbScrPad.toString())
                               .append(';').append(cduBoxL.activeLoMsgIdx)
                               .append(';').append(cduBoxR.activeLoMsgIdx)
                               .append(';');
  // One field per hi message in index order. situLoadInit depends on this order to match each
  // value to its message.
  for (int i = 0; i < hiAmount; i++)
    sbU.append(hiMsg[i].visIdx).append(';');
  Glob.qs[Glob.qsFmcScrPads].transfer(sbU.toString(), 'w', 1);
}
/**
 * Pushes the message onto the top of visMsg. A message already visible or at -2 is not added
 * again. The stack can't overflow, because with hiAmount distinct messages visSlot stays below
 * hiAmount.
 */
void addHiFinally(int msgDbIdx)
{
  synchronized(hiMsg)
  {
    int visSlot = visMsgAmount;
    if (msgDbIdx > -1 && msgDbIdx < hiAmount && visSlot >= 0 && !hiMsg[msgDbIdx].isAddedButMayBeInvisible() && visSlot < hiAmount)
    {
      hiMsg[msgDbIdx].setVisIdx(visSlot);
      visMsg[visSlot] = msgDbIdx;
      visMsgAmount++;
      // The advisory has its own gate, gsReal below 1 or height above 1500. So a message may reach
      // the CDU without raising it.
      if (hiMsg[msgDbIdx].onEicas && (Aerodynamics.gsReal < 1.0F || Aerodynamics.height > 1500.0F))
        EiuSystem.addAdvi(EiuSystem.messages.aFmcMessage);
      sendScratchpadsToCdus ();
      updSituStartData();
    }
  }
}
/**
 * Pops the top of the visible stack for a CLR press. The message goes to -2 rather than off, so it
 * stays hidden until a delete timer clears it.
 */
private void delHiVisByClrKey()
{
  synchronized(hiMsg)
  {
    int lastVisIdx = visMsgAmount - 1;
    if (lastVisIdx >= 0 && lastVisIdx < hiAmount)
    {
      int hiIdx = visMsg[lastVisIdx];
      if (hiIdx >= 0 && hiIdx < hiAmount)
      {
        // When the top entry does not agree with its message's visIdx, the stack is treated as
        // inconsistent and its count is reset to zero.
        if (hiMsg[hiIdx].isAddedAndVisible())
        {
          hiMsg[hiIdx].deleteVisIdxAndKeepDoneFlag();
          visMsgAmount--;
        }
        else
        {
          for (int i = 0; i < hiAmount; i++)  // safety measure !
            hiMsg[hiIdx].makeDoneIfNotOff();
          visMsgAmount = 0;
        }
        // After either path, the advisory is dropped once nothing is visible, and the CDUs are
        // refreshed so the next message down, if any, shows.
        if (visMsgAmount <= 0) EiuSystem.delAdvi(EiuSystem.messages.aFmcMessage);
        sendScratchpadsToCdus();
        updSituStartData();
      }
    }
  }
}
/**
 * Rebuilt only while the message is off, so the suffix of a message already shown cannot change
 * under it. With "ABC" the text becomes "NAV_INVALID_-_TUNE_ABC".
 */
void setNavInvalidTuneMsgString(String s)
{
  if (!hiMsg[hiNavInvalidTune___].isAddedButMayBeInvisible())
  {
    hiMsg[hiNavInvalidTune___].string = "NAV_INVALID_-_TUNE_" + s;
    addHiMsg(hiNavInvalidTune___);
  }
}
/**
 * Follows the same rule as setNavInvalidTuneMsgString. With i = 350 the text reads
 * "UNABLE_FL350_AT_RTA_FIX".
 */
void setUnableRtaFlightLevelMsgString(int i)
{
  if (!hiMsg[hiUnableFl___AtRtaFix].isAddedButMayBeInvisible())
  {
    hiMsg[hiUnableFl___AtRtaFix].string = "UNABLE_FL" + i + "_AT_RTA_FIX";
    addHiMsg(hiUnableFl___AtRtaFix);
  }
}
/**
 * The three entry points differ only in their gate. addHiMsgSpecial requires gsReal below 1 or not
 * on ground, and addHiMsg requires gsReal below 1 or height above 500. delHiMsg acts only on a
 * message that is added or at -2. Each one only starts a timer.
 */
void addHiMsgSpecial(int msgDbIdx) {if (msgDbIdx > -1 && msgDbIdx < hiAmount && (Aerodynamics.gsReal < 1.0F || !Aerodynamics.ground      ))  hiMsg[msgDbIdx].startAddTimer();}
void addHiMsg       (int msgDbIdx) {if (msgDbIdx > -1 && msgDbIdx < hiAmount && (Aerodynamics.gsReal < 1.0F || Aerodynamics.height > 500.0F)) hiMsg[msgDbIdx].startAddTimer();}
void delHiMsg       (int msgDbIdx) {if (msgDbIdx > -1 && msgDbIdx < hiAmount &&                                                        hiMsg[msgDbIdx].isAddedButMayBeInvisible()) hiMsg[msgDbIdx].  startDelTimer();}

/**
 * Lights go off only when the hi stack is empty and the box has no low message. Nothing here turns
 * a light on.
 */
void checkSetMsgLights()
{
  if (visMsgAmount <= 0)
  {
    if (cduBoxL.activeLoMsgIdx < 0) cduBoxL.refCdu.requestMsgLightOff();
    if (cduBoxR.activeLoMsgIdx < 0) cduBoxR.refCdu.requestMsgLightOff();
  }
}
/**
 * Runs only when Network.notClient(). For a CDU whose page subsys is 1, the light is lit if that
 * box has a low message or any hi message is visible. The text shown is the low message first,
 * then the top hi message if the pad is empty, else the typed text.
 */
synchronized void sendScratchpadsToCdus()
{
if (Network.notClient())
{
  int lastVis = visMsgAmount - 1, aL = cduBoxL.activeLoMsgIdx, aR = cduBoxR.activeLoMsgIdx;
  // The hi stack is shared, so a visible hi message lights both CDUs and shows on each one whose
  // scratchpad is empty.
  if (Core.cduL.page.subsys == 1)
  {
    Glob.qs[Glob.qsCduColSpL].transfer("", 'w', 1);
    if (aL < 0 && lastVis < 0) Core.cduL.requestMsgLightOff();
    else                       Core.cduL.requestMsgLightOn();
         if (aL >= 0)       Glob.qs[Glob.qsLcduScrPad].transfer(       loMsg[aL].string              , 'w', 1);
    else if (lastVis >= 0 && cduBoxL.sbScrPad.length() == 0) Glob.qs[Glob.qsLcduScrPad].transfer(      hiMsg[visMsg[lastVis]].string   , 'w', 1);
    else                       Glob.qs[Glob.qsLcduScrPad].transfer(cduBoxL.sbScrPad.toString(), 'w', 1);
  }
  if (Core.cduR.page.subsys == 1)
  {
    Glob.qs[Glob.qsCduColSpR].transfer("", 'w', 1);
    if (aR < 0 && lastVis < 0) Core.cduR.requestMsgLightOff();
    else                       Core.cduR.requestMsgLightOn();
         if (aR >= 0)       Glob.qs[Glob.qsRcduScrPad].transfer(       loMsg[aR].string               , 'w', 1);
    else if (lastVis >= 0 && cduBoxR.sbScrPad.length() == 0) Glob.qs[Glob.qsRcduScrPad].transfer(      hiMsg[visMsg[lastVis]].string    , 'w', 1);
    else                       Glob.qs[Glob.qsRcduScrPad].transfer(cduBoxR.sbScrPad.toString(), 'w', 1);
  }
  // For a CDU page with subsys 0 the slots are not written here. The page's own processAll is run
  // instead.
  if (cduBoxL.refCdu.page.subsys == 0) cduBoxL.refCdu.page.processAll();
  if (cduBoxR.refCdu.page.subsys == 0) cduBoxR.refCdu.page.processAll();
} }
/**
 * Resets every message to off, including -2 and any pending timers, and empties the stack. It
 * neither refreshes the CDUs nor saves state.
 */
void deleteEverything()
{
  cduBoxL.delLoMsg();
  cduBoxR.delLoMsg();
  for (int i = 0; i < hiAmount; i++)
    hiMsg[i]. deleteVisIdxAndDoneFlag();
  visMsgAmount = 0;
}

// LENTO

void runLento()
{
  // Each timer step scales with sim speed, so at simSpeed 2 a default 2-unit delay completes in
  // one call.
  delta = Core.simSpeed;

  for (int i = 0; i < hiAmount; i++)
    hiMsg[i].runTimer();

  // A backstop that drops the advisory whenever the stack is empty, even if no delete ran this
  // call.
  if (visMsgAmount <= 0)
    EiuSystem.delAdvi(EiuSystem.messages.aFmcMessage);
}
// LENTO

// MODERATO

void runModerato()
{
  // Clients don't count down the CLR hold, matching sendScratchpadsToCdus, which also acts only
  // when not a client.
  if (Network.notClient())
  {
    cduBoxL.runModerato();
    cduBoxR.runModerato();
  }
}
// MODERATO
}
