class AltnEfisMessages {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/** for Glob.qsEfisScrPads */
	static String errorStr;

	class CduBox {
		
		char id;
		StringBuilder sbScrPad = new StringBuilder();
		ControlDisplayUnit refCdu;
		int globIdxScrPad;
		/** low message active, or -1 if none, index in loMsg[] */
		int activeLoMsgIdx = -1;
		int clearTimer;
		/** color of keyboard input in scratchPad */
		int globColor;
		
		CduBox(char id, int gsp, int gc) {
			this.id = id;
			globIdxScrPad = gsp;
			globColor = gc;
		}
		
		/** sets the CDU this box belongs to */
		void setRefCdu(ControlDisplayUnit mcdu) { refCdu = mcdu; }

		/** keys A-Z and 0-9 handler */
		void processScrPadAdd(char ch) {
			// set scratchPad keyboard input color to default
			Glob.qs[globColor].transfer("", 'w', 1);
			int le = sbScrPad.length();
			// Typing '-' right after '-' turns it into '+', and '-' after '+' turns it back into
			// '-', so repeated presses toggle the sign in place.
			if (ch == '-' && le > 0 && sbScrPad.charAt(le - 1) == '-') {
				sbScrPad.replace(le - 1, le, "+");
			} else if (ch == '-' && le > 0 && sbScrPad.charAt(le - 1) == '+') {
				sbScrPad.replace(le - 1, le, "-");
			} else {
				// A leading '_' is dropped, so an empty scratchpad never starts with it.
				if (le == 0) {
					if (ch == '_') return;
				}
				// The scratchpad holds at most 24 characters; further keys are ignored but the
				// display is still refreshed.
				if (le < 24) sbScrPad.append(ch);
			}
			Glob.qs[globIdxScrPad].transfer(sbScrPad.toString(), 'w', 1);
			updSituStartData();
		}
		
		/** CLR key pushed handler */
		void processPushedClrKey() {
			Glob.qs[globColor].transfer("", 'w', 1);
			// CLR removes a visible high message first, then the low message, and only then the
			// last scratchpad character.
			if (visMsgAmount > 0) {
				delHiVisByClrKey();
				checkSetMsgLights();
			} else if (activeLoMsgIdx != -1) {
				delLoMsg();
				// delLoMsg always sets the index to -1, so this branch always runs once a low
				// message is cleared.
				if (activeLoMsgIdx < 0) {
					refCdu.requestMsgLightOff();
					// blanks the whole scratchpad in runModerato() while CLR is held
					clearTimer = 1000;
				}
			} else if (sbScrPad.length() > 0) {
				// blanks the whole scratchpad in runModerato() while CLR is held
				clearTimer = 1000;
				sbScrPad.delete(sbScrPad.length() -1, sbScrPad.length());
				Glob.qs[globIdxScrPad].transfer(sbScrPad.toString(), 'w', 1);
				updSituStartData();
			}
		}
		
		/** CLR key released handler */
		void processReleasedClrKey() {
			clearTimer = 0;
		}
		
		/**
		 * Writes only when the CDU shows subsystem 4; a low message takes the place of the
		 * scratchpad text while it is active.
		 */
		void sendGlobLoMsgScrPad() {
			if (refCdu.page.subsys == 4) {
				// easy read-only var
				int a = activeLoMsgIdx;
				// reset input color
				Glob.qs[globColor].transfer("", 'w', 1);
				if (a >= 0) {
					refCdu.requestMsgLightOn();
					Glob.qs[globIdxScrPad].transfer(loMsg[a].string, 'w', 1);
				} else {
					refCdu.requestMsgLightOff();
					Glob.qs[globIdxScrPad].transfer(sbScrPad.toString(), 'w', 1);
				}
			}
		}
		
		void addLoMsg(int idx) {
			// Re-adding the active message or passing an index outside 0..loAmount-1 changes
			// nothing.
			if (activeLoMsgIdx != idx && idx > -1 && idx < loAmount) {
				activeLoMsgIdx = idx;
				sendScratchpadsToCdus();
				// keep situation data current
				updSituStartData();
			}
		}
		
		void delLoMsg() {
			if (activeLoMsgIdx != -1) {
				activeLoMsgIdx = -1;
				sendScratchpadsToCdus();
				// keep situation data current
				updSituStartData();
			}
		}
		
		void removeDeleteMsg() {
			if (activeLoMsgIdx == loDelete) delLoMsg();
		}
		
		void addDeleteMsg() {
			addLoMsg(loDelete);
		}
		
		void addInvalidEntryMsg() {
			addLoMsg(loInvalidEntry);
		}
		
		void addInvalidDeleteMsg() {
			addLoMsg(loInvalidDelete);
		}

		/** Clears the scratchpad buffer and the low message,
		 * without updating the scratchpad display. */
		void blankLowMsgAndScrPadBuffer() {
			sbScrPad.delete(0, sbScrPad.length());
			activeLoMsgIdx = -1;
			updSituStartData();
		}

		/** Clears the scratchpad buffer and its display. */
		void scrPadBlank() {
			synchronized(sbScrPad) {
				sbScrPad.delete(0, sbScrPad.length());
				Glob.qs[globIdxScrPad].transfer("", 'w', 1);
				updSituStartData();
			}
		}

		/** Deletes old scratchpad if any, sets new one. */
		void scrPadNew(String s) {
			synchronized(sbScrPad) {
				Glob.qs[globColor].transfer("", 'w', 1);
				sbScrPad.delete(0, sbScrPad.length()).append(s);
				Glob.qs[globIdxScrPad].transfer(s, 'w', 1);
				updSituStartData();
			}
		}
		
		/**
		 * Each call takes 200 off the timer, so 1000 set by CLR blanks the scratchpad on the fifth
		 * call if the key is still held.
		 */
		void runModerato() {
			// blanks the scratchpad once the CLR hold timer runs out
			if (clearTimer > 0) {
				clearTimer -= 200;
				if (clearTimer <= 0) scrPadBlank();
			}
		}
	}
	
	
	CduBox cduBoxL = new CduBox('L', Glob.qsLcduScrPad, Glob.qsCduColSpL);
	CduBox cduBoxR = new CduBox('R', Glob.qsRcduScrPad, Glob.qsCduColSpR);
	CduBox cduBoxC = new CduBox('C', Glob.qsCcduScrPad, Glob.qsCduColSpC);
	
	class LoMsg {
		/** Index in loMsg[]. */
		int idx;
		String string;
		
		LoMsg(int idx, String string) {
			this.idx = idx;
			this.string = string;
		}
	}
	LoMsg[] loMsg;
	int loAmount;
	int loDelete ;
	int loInvalidDelete;
	int loInvalidEntry;
	/**
	 * Hands out 0, 1, 2, ... in call order; loAmount ends up as the number of low messages.
	 */
	private int getIterationOfLoIdx() {
		return loAmount++;
	}


	/**
	 * visIdx is -1 when off, 0 or more when shown at that slot of visMsg, and -2 when added but
	 * cleared by CLR (done).
	 */
	class HiMsg {
		int dbIdx;
		int visIdx = -1;
		String string;
		/** delay to set this msg visible */ 
		int addDelayLim = 2;
		/** delay to delete this msg */
		int delDelayLim = 0 - 2;
		
		float timer;
		
		HiMsg(int dbIdx, String string) {
			this.dbIdx = dbIdx;
			this.string = string;
		}
		HiMsg(int dbIdx, String string, int addDelay) {
			this.dbIdx = dbIdx;
			this.string = string;
			addDelayLim = addDelay;
		}
		HiMsg(int dbIdx, String string, int addDelay, int delDelay) {
			this.dbIdx = dbIdx;
			this.string = string;
			addDelayLim = addDelay;
			delDelayLim = delDelay;
		}
		
		void setVisIdx(int idx) {
			if (idx > -1 && idx < hiAmount) visIdx = idx;
		}
		void deleteVisIdxAndDoneFlag() {
			visIdx = -1;
			timer = 0;
		}
		
		void deleteVisIdxAndKeepDoneFlag() {
			visIdx = -2;
			timer = 0;
		}
		
		void makeDoneIfNotOff() {
			if (visIdx > -1) visIdx = -2;
			timer = 0;
		}
		
		boolean isAddedAndVisible() {
			return visIdx > -1;
		}
		boolean isAddedButMayBeInvisible() {
			return visIdx != -1;
		}
		void startAddTimer() {
			// Does not restart an add countdown already running; a pending delete (negative timer)
			// is replaced.
			if (timer <= 0) {
				timer = addDelayLim;
			}
		}
		void startDelTimer()  {
			// Does not restart a delete countdown already running; a pending add (positive timer)
			// is replaced.
			if (timer >= 0) {
				timer = delDelayLim;
			}
		}
		void runTimer() {
			if (timer > 0) {
				timer -= Core.simSpeed;
				if (timer <= 0) {
					timer = 0;
					addHiFinally(dbIdx);
				}
			} else if (timer < 0) {
				timer += Core.simSpeed;
				if (timer >= 0) {
					timer = 0;
					synchronized(visMsg) {
						if (isAddedAndVisible()) {
							// Shifts later entries down one slot and renumbers them, keeping
							// visMsg dense in display order.
							for (int i = visIdx; i < visMsgAmount - 1; i++) {
								visMsg[i] = visMsg[i + 1];
								hiMsg[visMsg[i]].setVisIdx(i);
							}
							visMsgAmount--;
						}
						deleteVisIdxAndDoneFlag();
						// With no visible high message left, the FMC advisory is withdrawn.
						if (visMsgAmount <= 0) EiuSystem.delAdvi(EiuSystem.messages.aFmcMessage);
						sendScratchpadsToCdus();
						// keep situation data current
						updSituStartData();
					}
				}
			}
		}
	}
	HiMsg[] hiMsg;
	int hiAmount;
	int[] visMsg;
	int visMsgAmount;
	
	// iteration of HiMsgIdx
	int hiNoActiveRoute;
	
	private int getIterationOfHiIdx() {
		return hiAmount++;
	}
	
	


	
	/**
	 * Parses the string built by updSituStartData: three scratchpads, three low indices, then one
	 * visIdx per high message, each ending in ';'.
	 */
	void situLoadInit() {
		boolean simError = false;
		try {
			String s = Glob.qs[Glob.qsEfisScrPads].transfer(null, 'r', 0).toString();
			int first =  s.indexOf(';');
			cduBoxL.sbScrPad.delete(0, cduBoxL.sbScrPad.length()).append(s.substring(0, first));
			first++;
			int next = s.indexOf(';', first);
			cduBoxR.sbScrPad.delete(0, cduBoxR.sbScrPad.length()).append(s.substring(first, next));
			first = next + 1;
			next = s.indexOf(';', first);
			cduBoxC.sbScrPad.delete(0, cduBoxC.sbScrPad.length()).append(s.substring(first, next));
			first = next + 1;
			next = s.indexOf(';', first);
			cduBoxL.activeLoMsgIdx = Integer.parseInt(s.substring(first, next));
			// Only the upper bound is checked; an index out of range is reset to -1 and marks a
			// sim error.
			if (cduBoxL.activeLoMsgIdx >= loAmount) {
				cduBoxL.activeLoMsgIdx = -1;
				simError = true;
			}
			first = next + 1;
			next = s.indexOf(';', first);
			cduBoxR.activeLoMsgIdx = Integer.parseInt(s.substring(first, next));
			if (cduBoxR.activeLoMsgIdx >= loAmount) {
				cduBoxR.activeLoMsgIdx = -1;
				simError = true;
			}
			first = next + 1;
			next = s.indexOf(';', first);
			cduBoxC.activeLoMsgIdx = Integer.parseInt(s.substring(first, next));
			if (cduBoxC.activeLoMsgIdx >= loAmount) {
				cduBoxC.activeLoMsgIdx = -1;
				simError = true;
			}
			first = next + 1;
			visMsgAmount = 0;
			synchronized(hiMsg) {
				for (int dbi = 0; dbi < hiAmount; dbi++) {
					next = s.indexOf(';', first);
					// Missing trailing fields are skipped, leaving those messages unchanged.
					if (next > -1) {
						int v = Integer.parseInt(s.substring(first, next));
						if (v >= hiAmount) { // to prevent array out of bounds
							hiMsg[dbi].visIdx = -1;
							simError = true;
						} else {
							hiMsg[dbi].visIdx = v;
							if (v > -1) {
								// visMsgAmount counts the entries but slots are taken from the
								// stored values, so gaps or repeats are not checked.
								visMsg[v] = dbi;
								visMsgAmount++;
							}
						}
						first = next + 1;
					}
				}
			}

			if (visMsgAmount > 0 ) EiuSystem.addAdvi(EiuSystem.messages.aFmcMessage);
		} catch (StringIndexOutOfBoundsException se) {
			se.printStackTrace();
			simError = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			simError = true;
		}
		// On any parse failure the stored data is overwritten with the error layout.
		if (simError) {
			Glob.qs[Glob.qsEfisScrPads].transfer(errorStr, 'w', 1);
		}
	}
	
	StringBuilder sbU = new StringBuilder();
	/** Stores scratchpads and message states as situation data. */
	synchronized void updSituStartData() {
		sbU.delete(0, sbU.length()).append(cduBoxL.sbScrPad.toString()).append(';')
		.append(cduBoxR.sbScrPad.toString()).append(';')
		.append(cduBoxC.sbScrPad.toString()).append(';')
		.append(cduBoxL.activeLoMsgIdx).append(';')
		.append(cduBoxR.activeLoMsgIdx).append(';')
		.append(cduBoxC.activeLoMsgIdx).append(';');
		for (int i = 0; i < hiAmount; i++) {
			sbU.append(hiMsg[i].visIdx).append(';');
		}
		Glob.qs[Glob.qsEfisScrPads].transfer(sbU.toString(), 'w', 1);
	}
	
	void addHiFinally(int dbi) {
		synchronized(hiMsg) {
			int v = visMsgAmount;
 			// Only a message whose visIdx is -1 can be added; a done (-2) message stays hidden
 			// until reset to -1.
 			if (dbi > -1 && dbi < hiAmount && !hiMsg[dbi].isAddedButMayBeInvisible()
					&& v < hiAmount // array[] out of bounds prevention
				){
				hiMsg[dbi].setVisIdx(v);
				visMsg[v] = dbi;
				visMsgAmount++;
				EiuSystem.addAdvi(EiuSystem.messages.aFmcMessage);
				sendScratchpadsToCdus();
				// keep situation data current
				updSituStartData();
			}
		}
	}
	
	private void delHiVisByClrKey() {
		synchronized(hiMsg) {
			// CLR acts on the newest visible message, the last slot of visMsg.
			int vui = visMsgAmount - 1;
				if (vui >= 0
					&& vui < hiAmount // array[] out of bounds prevention
				){
					int hx = visMsg[vui];
					if (hx >= 0 && hx < hiAmount) {
						// If the newest slot no longer holds a visible message, every shown
						// message is marked done and the list is emptied.
						if (hiMsg[hx].isAddedAndVisible()) {
							hiMsg[hx].deleteVisIdxAndKeepDoneFlag();
							visMsgAmount--;
						} else {
							// turn done flag on for all visible Msgs
							for (int i = 0; i < hiAmount; i++) {
								hiMsg[i].makeDoneIfNotOff();
							}
							visMsgAmount = 0;
						}
						if (visMsgAmount <= 0) EiuSystem.delAdvi(EiuSystem.messages.aFmcMessage);
						sendScratchpadsToCdus();
						// keep situation data current
						updSituStartData();
					}
				}
		}
	}
	
	/** Starts the add delay timer. */
	void addHiMsg(int idx) {
		if (idx > -1 && idx < hiAmount) hiMsg[idx].startAddTimer();
	}
	

	/** Starts the delete delay timer if the msg is added. */
	void delHiMsg(int idx) {
		if (idx > -1 && idx < hiAmount && hiMsg[idx].isAddedButMayBeInvisible()) {
			hiMsg[idx].startDelTimer();
		}
	}
	
	/** Turns off the msg light of each CDU without a low msg
	 * if no hi msg is visible. */
	void checkSetMsgLights() {
		if (visMsgAmount <= 0) {
			if (cduBoxL.activeLoMsgIdx < 0) cduBoxL.refCdu.requestMsgLightOff();
			if (cduBoxR.activeLoMsgIdx < 0) cduBoxR.refCdu.requestMsgLightOff();
			if (cduBoxC.activeLoMsgIdx < 0) cduBoxC.refCdu.requestMsgLightOff();
		}
	}
	
	/** Sends the newest visible hi msg to all CDUs, overriding
	 * their low msgs; without hi msgs each CDU gets its low msg or scratchpad. */
	synchronized void sendScratchpadsToCdus() {
		// Clients do not drive the CDU scratchpads.
		if (Network.notClient()) {
			int v = visMsgAmount - 1;
			if (v >= 0) {
				// A visible high message overrides each CDU's low message and scratchpad; only the
				// newest one is shown.
				if (Core.cduL.page.subsys == 4) {
					Core.cduL.requestMsgLightOn();
					Glob.qs[Glob.qsCduColSpL].transfer("", 'w', 1);
					Glob.qs[Glob.qsLcduScrPad].transfer(hiMsg[visMsg[v]].string, 'w', 1);
				}
				if (Core.cduR.page.subsys == 4) {
					Core.cduR.requestMsgLightOn();
					Glob.qs[Glob.qsCduColSpR].transfer("", 'w', 1);
					Glob.qs[Glob.qsRcduScrPad].transfer(hiMsg[visMsg[v]].string, 'w', 1);
				}
				if (Core.cduC.page.subsys == 4) {
					Core.cduC.requestMsgLightOn();
					Glob.qs[Glob.qsCduColSpC].transfer("", 'w', 1);
					Glob.qs[Glob.qsCcduScrPad].transfer(hiMsg[visMsg[v]].string, 'w', 1);
				}
			} else {
				cduBoxL.sendGlobLoMsgScrPad();
				cduBoxR.sendGlobLoMsgScrPad();
				cduBoxC.sendGlobLoMsgScrPad();
			}
		}
	}
	
	/**
	 * Does not refresh the displays, the advisory or the situation data for the high messages.
	 */
	void deleteEverything() {
		cduBoxL.delLoMsg();
		cduBoxR.delLoMsg();
		cduBoxC.delLoMsg();
		for (int i = 0; i < hiAmount; i++) {
			hiMsg[i].deleteVisIdxAndDoneFlag();
		}
		visMsgAmount = 0;
	}


	void runLento() {
		for (int i = 0; i < hiAmount; i++) {
			hiMsg[i].runTimer();
		}
	}
	
	void runModerato() {
		if (Network.notClient()) {
			cduBoxL.runModerato();
			cduBoxR.runModerato();
			cduBoxC.runModerato();
		}
	}
	
	
	/**
	 * Index order fixes array positions; add new messages by calling the getIteration method
	 * before the arrays are sized.
	 */
	AltnEfisMessages() {
		// low message indices
		loDelete = getIterationOfLoIdx();
		loInvalidDelete = getIterationOfLoIdx();
		loInvalidEntry = getIterationOfLoIdx();
		
		loMsg = new LoMsg[loAmount];
		loMsg[loDelete] = new LoMsg(loDelete, "DELETE");
		loMsg[loInvalidDelete] = new LoMsg(loInvalidDelete, "INVALID_DELETE");
		loMsg[loInvalidEntry] = new LoMsg(loInvalidEntry, "INVALID_ENTRY");

		// high message indices
		hiNoActiveRoute = getIterationOfHiIdx();

		
		hiMsg = new HiMsg[hiAmount];
		visMsg = new int[hiAmount];
		
		// for Glob.qsEfisScrPads
		StringBuilder sbe = new StringBuilder("SIM_ERROR;SIM_ERROR;SIM_ERROR;-1;-1;-1;");
		for (int i = 0; i < hiAmount; i++) {
			sbe.append("-1;");
		}
		errorStr  = sbe.toString();
		// the index identifiers double as array indices in hiMsg[]
		hiMsg[hiNoActiveRoute] = new HiMsg(hiNoActiveRoute, "NO_ACTIVE_ROUTE");
	}

}
