/**
 * Keeps the scratchpad text and message state for three CDU boxes (L, R, C). Each box has its own
 * low-priority message, while high-priority messages are shared by all boxes. Keystrokes edit a
 * box's scratchpad. High messages pass through add and delete delay timers, ticked by runLento,
 * before joining or leaving the visMsg stack. The top of that stack overrides the scratchpad on
 * every CDU whose page subsys is 3. After each change, updSituStartData writes the whole state
 * into the qsAltnScrPads slot as a semicolon-separated string, and situLoadInit parses that string
 * back.
 */
class AltnMessages {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Written to the situation slot when parsing fails: three SIM_ERROR scratchpads, three -1 low
	 * indices, then one -1 per high message.
	 */
	static String errorStr;
		
	/**
	 * State for one CDU: its scratchpad buffer, the index of its shown low message (-1 for none)
	 * and a clear-key hold timer; globIdxScrPad selects the Glob.qs slot it writes to.
	 */
	class CduBox {
		char id;
		StringBuilder sbScrPad = new StringBuilder();
		ControlDisplayUnit refCdu;
		int globIdxScrPad, activeLoMsgIdx = -1, clearTimer;
		
		CduBox(char boxId, int globIdx) {
			id = boxId;
			globIdxScrPad = globIdx;
		}
		
		void setRefCdu(ControlDisplayUnit cd) {
			refCdu = cd;
		}

		/**
		 * A '-' typed after '-' turns it into '+', and a '-' typed after '+' turns it back, so
		 * "12-" plus '-' gives "12+". A leading '_' returns before anything is sent. At 24
		 * characters a new character is dropped, but the unchanged pad is still resent.
		 */
		void processScrPadAdd(char c) {
			int le = sbScrPad.length();
			
			if (c == '-' && le > 0 && sbScrPad.charAt(le-1) == '-')
				sbScrPad.replace(le-1, le, "+");
			else if (c == '-' && le > 0 && sbScrPad.charAt(le-1) == '+')
				sbScrPad.replace(le-1, le, "-");
			else if (le == 0 && c == '_')
				return;
			else if (le < 24)
				sbScrPad.append(c);
			
			Glob.qs[globIdxScrPad].transfer(sbScrPad.toString(), 'w', 1);
			
			updSituStartData();
		}

		/**
		 * Clearing works in priority order: first the shared visible high messages, then this
		 * box's low message, then the last scratchpad character.
		 */
		void processPushedClrKey() {
			if (visMsgAmount > 0) {
				delHiVisByClrKey();
				checkSetMsgLights();
			} else if (activeLoMsgIdx != -1) {
				delLoMsg();
				// Switches the light off and arms the hold timer, so keeping the key down goes on
				// to blank the scratchpad.
				if (activeLoMsgIdx < 0) {
					refCdu.requestMsgLightOff();
					clearTimer = 1000;
				}
			} else if (sbScrPad.length() > 0) {
				// With runModerato subtracting 200 per tick, 1000 blanks the pad after five ticks
				// of holding.
				clearTimer = 1000;
				sbScrPad.delete(sbScrPad.length()-1, sbScrPad.length());
				Glob.qs[globIdxScrPad].transfer(sbScrPad.toString(), 'w', 1);
				updSituStartData();
			}
		}
		
		/**
		 * Releasing the key cancels any pending blank.
		 */
		void processReleasedClrKey() {
			clearTimer = 0;
		}

		/**
		 * Does nothing unless this CDU's page subsys is 3. It shows the low message with the light
		 * on, or the scratchpad with the light off; it is reached only when no high message is
		 * visible.
		 */
		void sendGlobLoMsgScrPad() {
			if (refCdu.page.subsys == 3) {
				int loIdx = activeLoMsgIdx;
				if (loIdx >= 0) {
					refCdu.requestMsgLightOn();
					Glob.qs[globIdxScrPad].transfer(loMsg[loIdx].string, 'w', 1);
				} else {
					refCdu.requestMsgLightOff();
					Glob.qs[globIdxScrPad].transfer(sbScrPad.toString(), 'w', 1);
				}
			}
		} 
		
		/**
		 * Ignores out-of-range indices and a message that is already active. The redraw goes
		 * through sendScratchpadsToCdus, so a visible high message still takes precedence.
		 */
		void addLoMsg(int idx) {
			if (activeLoMsgIdx != idx && idx > -1 && idx < loAmount) {
				activeLoMsgIdx = idx;
				sendScratchpadsToCdus();
				updSituStartData();
			}
		}
		
		void delLoMsg() {
			if (activeLoMsgIdx != -1) {
				activeLoMsgIdx = -1;
				sendScratchpadsToCdus();
				updSituStartData();
			}
		}
		
		/**
		 * Clears only the DELETE message; any other low message stays.
		 */
		void removeDeleteMsg() {
			if (activeLoMsgIdx == loDelete)
				delLoMsg();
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
		
		void addRouteFullMsg() {
			addLoMsg(loRouteFull);
		}
		
		/**
		 * Unlike scrPadBlank, this sends nothing to the CDU slot and only refreshes the situation
		 * string.
		 */
		void blankLowMsgAndScrPadBuffer() {
			sbScrPad.delete(0, sbScrPad.length());
			activeLoMsgIdx = -1;
			updSituStartData();
		}

		/**
		 * Locks the buffer so a replacement here or in scrPadNew happens together with its
		 * transfer.
		 */
		void scrPadBlank() {
			synchronized(sbScrPad) {
				sbScrPad.delete(0, sbScrPad.length());
				Glob.qs[globIdxScrPad].transfer("", 'w', 1);
				updSituStartData();
			}
		}
		
		void scrPadNew(String text) {
			synchronized(sbScrPad) {
				sbScrPad.delete(0, sbScrPad.length()).append(text);
				Glob.qs[globIdxScrPad].transfer(text, 'w', 1);
				updSituStartData();
			}
		}
		
		void runModerato() {
			// Blank the scratchpad once the held clear key timer runs out
			if (clearTimer > 0) {
				clearTimer -= 200;
				if (clearTimer <= 0)
					scrPadBlank();
			}
		}
	}
	
	/**
	 * refCdu must be set through setRefCdu before the clear key or the message lights are used,
	 * because those paths dereference it.
	 */
	CduBox cduBoxL = new CduBox('L', Glob.qsLcduScrPad);
	CduBox cduBoxR = new CduBox('R', Glob.qsRcduScrPad);
	CduBox cduBoxC = new CduBox('C', Glob.qsCcduScrPad);
	
	/**
	 * Pairs display text with its index, which equals its position in loMsg.
	 */
	class LoMsg {
		String string;
		int idx;
		
		LoMsg(int i, String s) {
			idx = i;
			string = s;
		}
	}
	LoMsg[] loMsg;
	/**
	 * Indices are handed out 0 to 3 in the constructor; loAmount ends as the count.
	 */
	int loAmount, loDelete, loInvalidDelete, loInvalidEntry, loRouteFull;

	/**
	 * A positive timer counts down the add delay and a negative one counts up the delete delay,
	 * both in Core.simSpeed units per runLento tick.
	 */
	class HiMsg {
		String string;
		int dbIdx, visIdx = -1; // visIdx = -1 -> not added, visIdx = -2 -> added but cleared
		float timer; // > 0 addTime, < 0 deltime
		int addDelayLim = 2;
		int delDelayLim = -2;
		
		HiMsg(int dbIndex, String s) {
			dbIdx = dbIndex;
			string = s;
		}

		HiMsg(int dbIndex, String s, int addLim) {
			dbIdx = dbIndex;
			string = s;
			addDelayLim = addLim;
		}

		HiMsg(int dbIndex, String s, int addLim, int delLim) {
			dbIdx = dbIndex;
			string = s;
			addDelayLim = addLim;
			delDelayLim = delLim;
		}

		void setVisIdx(int idx) {
			if (idx > -1 && idx < hiAmount)
				visIdx = idx;
		}
		
		void deleteVisIdxAndDoneFlag() {
			visIdx = -1;
			timer = 0;
		}
		
		void deleteVisIdxAndKeepDoneFlag() {
			visIdx = -2;
			timer = 0;
		}
		
		/**
		 * Only a visible message becomes -2; a never-added one stays -1. At -2, addHiFinally
		 * refuses to re-add it until the delete timer or deleteEverything resets it to -1.
		 */
		void makeDoneIfNotOff() {
			if (visIdx > -1)
				visIdx = -2;
			timer = 0;
		}

		boolean isAddedAndVisible() {
			return visIdx > -1;
		}

		boolean isAddedButMayBeInvisible() {
			return visIdx != -1;
		}

		/**
		 * A running add timer is not restarted, but a pending delete is replaced by the add delay.
		 */
		void startAddTimer() {
			if (timer <= 0)
				timer = addDelayLim;
		}
		
		void startDelTimer() {
			if (timer >= 0)
				timer = delDelayLim;
		}
		
		/**
		 * When the add delay expires, addHiFinally pushes the message on top. When the delete
		 * delay expires, later stack entries shift down one and are renumbered; for example,
		 * removing position 0 of three moves entries 1 and 2 to 0 and 1. Then visIdx returns to -1
		 * so the message can be added again.
		 */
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
					synchronized (visMsg) {
						if (isAddedAndVisible()) {
							for (int i = visIdx; i < visMsgAmount-1; ++i) {
								visMsg[i] = visMsg[i+1];
								hiMsg[visMsg[i]].setVisIdx(i);
							}
							--visMsgAmount;
						}
						deleteVisIdxAndDoneFlag();
						// Removing the last visible message clears the FMC advisory.
						if (visMsgAmount <= 0)
							EiuSystem.delAdvi(EiuSystem.messages.aFmcMessage);
						sendScratchpadsToCdus();
						updSituStartData();
					}
				}				
			}
		}
	}
	HiMsg[] hiMsg;
	int hiAmount;
	/**
	 * High message indices in the order they were added; position visMsgAmount-1 is the one
	 * displayed.
	 */
	int[] visMsg;
	int visMsgAmount;
	
	int hiNoActiveRoute;
	
	/**
	 * The post-increment returns the current count and then grows it, so successive calls give 0,
	 * 1, 2 and so on.
	 */
	private int getIterationOfLoIdx() {
		return loAmount++;
	}
	
	private int getIterationOfHiIdx() {
		return hiAmount++;
	}
	
	AltnMessages() {
		// Low amount
		loDelete = getIterationOfLoIdx();
		loInvalidDelete = getIterationOfLoIdx();
		loInvalidEntry = getIterationOfLoIdx();
		loRouteFull = getIterationOfLoIdx();
		
		// Create and fill msg arrays
		loMsg = new LoMsg[loAmount];
		loMsg[loDelete] = new LoMsg(loDelete, "DELETE");
		loMsg[loInvalidDelete] = new LoMsg(loInvalidDelete, "INVALID_DELETE");
		loMsg[loInvalidEntry] = new LoMsg(loInvalidEntry, "INVALID_ENTRY");
		loMsg[loRouteFull] = new LoMsg(loRouteFull, "ROUTE_FULL");

		hiNoActiveRoute = getIterationOfHiIdx();

		hiMsg = new HiMsg[hiAmount];
		// A high message appears on the stack at most once, so hiAmount slots suffice.
		visMsg = new int[hiAmount];
		
		// Create error string
		StringBuilder sbe = new StringBuilder("SIM_ERROR;SIM_ERROR;SIM_ERROR;-1;-1;-1;");
		for (int i = 0; i < hiAmount; ++i)
			sbe.append("-1;");
		errorStr = sbe.toString();
		
		hiMsg[hiNoActiveRoute] = new HiMsg(hiNoActiveRoute, "NO_ACTIVE_ROUTE");
	}
	
	/**
	 * Reads the layout written by updSituStartData. For example, "12;;ABC;-1;0;-1;-1;" gives L
	 * "12", R empty, C "ABC", the R box showing DELETE, and no visible high message. Any index at
	 * or above its count is reset to -1 and flagged, malformed fields throw and are caught, and
	 * any error writes errorStr back to the slot.
	 */
	void situLoadInit() {
		boolean simError = false;
		
		try {		
			// Parse situation data string
			String s = Glob.qs[Glob.qsAltnScrPads].transfer(null, 'r', 0).toString();
			
			int first = s.indexOf(';');
			cduBoxL.sbScrPad.delete(0, cduBoxL.sbScrPad.length()).append(s.substring(0, first));
			first++;
			int next = s.indexOf(';', first);
			cduBoxR.sbScrPad.delete(0, cduBoxR.sbScrPad.length()).append(s.substring(first, next));
			
			first = next+1;
			next = s.indexOf(';', first);
			cduBoxC.sbScrPad.delete(0, cduBoxC.sbScrPad.length()).append(s.substring(first, next));
			
			first = next+1;
			next = s.indexOf(';', first);
			cduBoxL.activeLoMsgIdx = Integer.parseInt(s.substring(first, next)); 
			if (cduBoxL.activeLoMsgIdx >= loAmount) {
				cduBoxL.activeLoMsgIdx = -1;
				simError = true;
			}
			first = next+1;
			next = s.indexOf(';', first);
			cduBoxR.activeLoMsgIdx = Integer.parseInt(s.substring(first, next)); 
			if (cduBoxR.activeLoMsgIdx >= loAmount) {
				cduBoxR.activeLoMsgIdx = -1;
				simError = true;
			}
			first = next+1;
			next = s.indexOf(';', first);
			cduBoxC.activeLoMsgIdx = Integer.parseInt(s.substring(first, next)); 
			if (cduBoxC.activeLoMsgIdx >= loAmount) {
				cduBoxC.activeLoMsgIdx = -1;
				simError = true;
			}

			first = next+1;
			visMsgAmount = 0;
			synchronized (hiMsg) {
				for (int dbi = 0; dbi < hiAmount; ++dbi) {
					next = s.indexOf(';', first);
					// If a trailing field is missing, that message keeps its previous visIdx.
					if (next > -1) {
						int v = Integer.parseInt(s.substring(first, next));
						if (v >= hiAmount) {
							hiMsg[dbi].visIdx = -1;
							simError = true;
						} else {
							hiMsg[dbi].visIdx = v;
							if (v > -1) {
								// The stack is rebuilt from the stored positions, and only
								// non-negative ones count toward visMsgAmount.
								visMsg[v] = dbi;
								++visMsgAmount;
							}
						}
						first = next+1;
					}
				}
			}
			if (visMsgAmount > 0)
				EiuSystem.addAdvi(EiuSystem.messages.aFmcMessage);
		} catch (StringIndexOutOfBoundsException se) {
			se.printStackTrace();
			simError = true;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			simError = true;
		}
		
		if (simError) {
			System.out.println("qsAltnScrPads error");
			Glob.qs[Glob.qsAltnScrPads].transfer(errorStr, 'w', 1);
		}
	}
	
	StringBuilder sbU = new StringBuilder();
	
	/**
	 * Called after each state change so the slot mirrors the current state.
	 */
	synchronized void updSituStartData() {
		// Assemble string out of situation data
		sbU.delete(0, sbU.length()).append(cduBoxL.sbScrPad.toString()).append(';').append(cduBoxR.sbScrPad.toString()).append(';').
			append(cduBoxC.sbScrPad.toString()).append(';').
			append(cduBoxL.activeLoMsgIdx).append(';').append(cduBoxR.activeLoMsgIdx).append(';').append(cduBoxC.activeLoMsgIdx).append(';');
		for (int i = 0; i < hiAmount; ++i)
			sbU.append(hiMsg[i].visIdx).append(';');
		Glob.qs[Glob.qsAltnScrPads].transfer(sbU.toString(), 'w', 1);
	}
	
	/**
	 * Rejects out-of-range indices, messages already added or cleared (-2) and a full stack; a new
	 * message goes on top and raises the FMC advisory.
	 */
	void addHiFinally(int dbi) {
		synchronized(hiMsg) {
			int v = visMsgAmount;
			if (dbi > -1 && dbi < hiAmount && hiMsg[dbi].isAddedButMayBeInvisible() == false && v < hiAmount) {
				hiMsg[dbi].setVisIdx(v);
				visMsg[v] = dbi;
				++visMsgAmount;
				EiuSystem.addAdvi(EiuSystem.messages.aFmcMessage);
				sendScratchpadsToCdus();
				updSituStartData();
			}
		}
	}
	
	/**
	 * Pops the top message and marks it -2. If the top entry is not visible, every visible message
	 * is marked done and the stack is emptied.
	 */
	private void delHiVisByClrKey() {
		synchronized(hiMsg) {
			int vui = visMsgAmount-1;
			if (vui >= 0 && vui < hiAmount) {
				int hx = visMsg[vui];
				if (hx >= 0 && hx < hiAmount) {
					if (hiMsg[hx].isAddedAndVisible()) {
						hiMsg[hx].deleteVisIdxAndKeepDoneFlag();
						--visMsgAmount;
					} else {
						for (int i = 0; i < hiAmount; ++i)
							hiMsg[i].makeDoneIfNotOff();
						visMsgAmount = 0;
					}
					if (visMsgAmount <= 0)
						EiuSystem.delAdvi(EiuSystem.messages.aFmcMessage);
					sendScratchpadsToCdus();
					updSituStartData();
				}
			}
		}
	}
	
	/**
	 * Only starts the add delay; the message appears once runLento has run the timer down.
	 */
	void addHiMsg(int idx) {
		if (idx > -1 && idx < hiAmount)
			hiMsg[idx].startAddTimer();
	}
	
	/**
	 * Applies only to messages that are added or cleared; a -2 message's delete timer later resets
	 * it to -1.
	 */
	void delHiMsg(int idx) {
		if (idx > -1 && idx < hiAmount && hiMsg[idx].isAddedButMayBeInvisible())
			hiMsg[idx].startDelTimer();
	}
	
	/**
	 * A light goes off only when no high message is visible and that box shows no low message.
	 */
	void checkSetMsgLights() {
		if (visMsgAmount <= 0) {
			if (cduBoxL.activeLoMsgIdx < 0)
				cduBoxL.refCdu.requestMsgLightOff();
			if (cduBoxR.activeLoMsgIdx < 0)
				cduBoxR.refCdu.requestMsgLightOff();
			if (cduBoxC.activeLoMsgIdx < 0)
				cduBoxC.refCdu.requestMsgLightOff();
		}
	}

	/**
	 * Runs only when Network.notClient() is true. The top high message goes to every CDU on a
	 * subsys 3 page; otherwise each box shows its own low message or scratchpad.
	 */
	synchronized void sendScratchpadsToCdus() {
		if (Network.notClient()) {
			final int v = visMsgAmount-1;
			if (v >= 0) {
				if (Core.cduL.page.subsys == 3) {
					Core.cduL.requestMsgLightOn();
					Glob.qs[Glob.qsLcduScrPad].transfer(hiMsg[visMsg[v]].string, 'w', 1);
				}
				if (Core.cduR.page.subsys == 3) {
					Core.cduR.requestMsgLightOn();
					Glob.qs[Glob.qsRcduScrPad].transfer(hiMsg[visMsg[v]].string, 'w', 1);
				}
				if (Core.cduC.page.subsys == 3) {
					Core.cduC.requestMsgLightOn();
					Glob.qs[Glob.qsCcduScrPad].transfer(hiMsg[visMsg[v]].string, 'w', 1);
				}
			} else {
				cduBoxL.sendGlobLoMsgScrPad();
				cduBoxR.sendGlobLoMsgScrPad();
				cduBoxC.sendGlobLoMsgScrPad();
			}
		}
	}
	
	void deleteEverything() {
		cduBoxL.delLoMsg();
		cduBoxR.delLoMsg();
		cduBoxC.delLoMsg();
		
		for (int i = 0; i < hiAmount; ++i)
			hiMsg[i].deleteVisIdxAndDoneFlag();
		visMsgAmount = 0;
	}

	/**
	 * Advances the add and delete delays of every high message.
	 */
	void runLento() {
		for (int i = 0; i < hiAmount; ++i)
			hiMsg[i].runTimer();
	}
	
	void runModerato() {
		if (Network.notClient()) {
			cduBoxL.runModerato();
			cduBoxR.runModerato();
			cduBoxC.runModerato();
		}
	}
}
