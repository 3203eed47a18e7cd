/**
 * Tracks incoming crew calls from the VHF, HF, interphone and cabin sources and drives the call
 * lights, chimes and simulated cabin voice audio. Calls travel through shared Glob.qi and Glob.qs
 * slots: the non-client side validates and queues them, and every side reacts to slot updates in
 * callerMonitor by lighting key 0–7 on all three audio panels. Cabin calls are queued in a text
 * buffer of the form "selector;NN;NN", where a higher-priority code (77, then 55, then 33) takes
 * the selection. setChat and runAllegro schedule voice clips and tones by writing the cabin audio
 * slot, which every side plays with the pan and gain that setCabPanVol computes. init must run
 * first so that power-loss handlers are attached, and situLoadInit resets per-situation state.
 */
class SysComms {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * Indexed directly by two-digit station code: tens digit is the group, units digit the
	 * station, so cabinStation[23] is "DOOR 3 RIGHT  23". Units digit 7 carries the "P" labels,
	 * e.g. code 47 shows "4P" and 77 shows "PP". The 78 entries cover codes 0–77, which is why
	 * displaySelectedCabinStaName rejects indices of 78 and above.
	 */
	static String[] cabinStation = {
		"",
		"DIRECTORY       ", //1
		"VIDEO IN USE    ",
		"PA IN USE       ",
		"CABIN READY     ",
		"PILOT ALERT     ",
		"PRIORITY        ", //6
		"PARTY LINE      ", //7
		"",
		"",
		"",
		"DOOR 1 LEFT   11", //11
		"DOOR 2 LEFT   12", //12
		"DOOR 3 LEFT   13", //13
		"DOOR 4 LEFT   14", //14
		"DOOR 5 LEFT   15", //15
		"U/D LEFT DOOR 16", //16
		"",
		"",
		"",
		"",
		"DOOR 1 RIGHT  21", //21
		"DOOR 2 RIGHT  22", //22
		"DOOR 3 RIGHT  23", //23
		"DOOR 4 RIGHT  24", //24
		"DOOR 5 RIGHT  25", //25
		"U/D RGHT DOOR 26", //26
		"",
		"",
		"",
		"",
		"PILOT         31", //31
		"PRIORITY STA  32", //32
		"PRIORTY PILOT 33", //33
		"PURSER        34", //34
		"",
		"U/D STAIR     36", //36
		"",
		"",
		"",
		"",
		"PA FIRST CL   41", //41
		"PA BUSINESS   42", //42
		"PA ECONOMY CL 43", //43
		"PA CREW REST  44", //44
		"",
		"PA ALL AREAS  46", //46
		"PA PRIORITY   4P", //4P
		"",
		"",
		"",
		"DOOR 2 GALLEY 51", //51
		"M/D GALLEY    52", //52
		"DOOR 4 GALLEY 53", //53
		"",
		"ALL CALL      55", //55
		"U/D GALLEY    56", //56
		"",
		"",
		"",
		"",
		"DR5 CREW REST 61", //61
		"MCR CREW REST 62", //62
		"",
		"",
		"",
		"CR REST PILOT 66", //66
		"CABIN READY   6P", //6P
		"",
		"",
		"",
		"GND CREW CALL P1", //P1
		"CARGO CALL    P2", //P2
		"U/D CREW REST P3", //P3
		"M/D CREW REST P4", //P4
		"",
		"",
		"PILOT ALERT   PP"}; //PP
	
	/**
	 * Wait tone cab1 is stopped or kept off while the mixed cabin volume is below this level.
	 */
	static final float MINVOL = 0.001F;
	
	/**
	 * Countdown in deltaAllegro units until runAllegro sends the next chat clip.
	 */
	static int chatTimer;
	/**
	 * Position in chat of the next clip; 0–4 while a chat is playing, 6 when idle (resetChat and
	 * situLoadInit set 6, and checkWaitTone needs at least 6).
	 */
	static int chatIndexer;
	/**
	 * Countdown between repeats of the "x" ringing tone, reloaded to 6000 in runAllegro.
	 */
	static int cab2Timer;
	/**
	 * Flipped between 0 and 1 and appended to each tone command, so two successive tone commands
	 * are never the same string.
	 */
	static int updTrig;
	/**
	 * Previous random clip choice in setChat, kept so the same choice is not made twice in a row.
	 */
	static int rEx;
	/**
	 * Busy tone countdown; while above zero the "y" tone repeats every 600 units and the wait tone
	 * is held off.
	 */
	static int busyType2Timer;
	/**
	 * Whether cab1 is currently started, so checkWaitTone starts or stops it only on a change.
	 */
	static boolean cab1Sounding;
	/**
	 * Toggled after each chat to alternate between the two voice sets.
	 */
	static boolean lady1;
	/**
	 * True right after the rarer alternate clip was picked; blocks picking it twice in a row.
	 */
	static boolean cow;
	/**
	 * When true the next pause between chat clips is tripled; runAllegro flips it after each clip.
	 */
	static boolean pauswap;

	/**
	 * Shared pan, volume and pitch for all cabin sounds; setCabPanVol writes pan and volume,
	 * runAllegro writes pitch.
	 */
	static Sound.PanVolPitch pvp = new Sound.PanVolPitch();
	/**
	 * Five clip paths filled by setChat and played in order by runAllegro.
	 */
	static String[] chat = new String[5];

	/**
	 * Last value read from each call slot; a value above zero means that call is pending.
	 */
	static int callVhfL;
	static int callVhfC;
	static int callVhfR;
	static int callIntph;
	static int callCabin;
	static int callHfL;
	static int callHfR;

	/**
	 * Interphone call timeout, decremented by Core.simSpeed in callerMonitor; on expiry
	 * resetGlobCall(3) clears the call.
	 */
	static int intphCallResetTimer = 10;

	/**
	 * Last cabin call buffer read in callerMonitor; "selector;NN;NN" format.
	 */
	static String cabStr = "+";
	static String tmpStr = "+";
	static boolean cCargoClosed = true;
	static boolean cGndCallClosed = true;

	/**
	 * Four passenger-address power adapters; each handler calls AislePilotsCall.powerEvent when
	 * switching is reported with dir -2.
	 */
	static ElecAdapter eaPa1 = new ElecAdapter(13.4F, 3.4F, null);
	static SwitchEvent sePa1 = new SwitchEvent() {
		@Override
		void switching(int dir) {
			if (dir == -2)
				AislePilotsCall.powerEvent();
		}
	};
	static ElecAdapter eaPa2 = new ElecAdapter(13.4F, 3.4F, null);
	static SwitchEvent sePa2 = new SwitchEvent() {
		@Override
		void switching(int dir) {
			if (dir == -2)
				AislePilotsCall.powerEvent();
		}
	};
	static ElecAdapter eaPa3 = new ElecAdapter(13.4F, 3.4F, null);
	static SwitchEvent sePa3 = new SwitchEvent() {
		@Override
		void switching(int dir) {
			if (dir == -2)
				AislePilotsCall.powerEvent();
		}
	};
	static ElecAdapter eaPa4 = new ElecAdapter(13.4F, 3.4F, null);
	static SwitchEvent sePa4 = new SwitchEvent() {
		@Override
		void switching(int dir) {
			if (dir == -2)
				AislePilotsCall.powerEvent();
		}
	};

	/**
	 * When the cargo call adapter reports dir -2 while unpowered, the non-client side keeps only
	 * the 0x2003 bits of the cargo call status and resets the cargo call timers.
	 */
	static ElecAdapter eaCargo = new ElecAdapter(15.4F, 1.7F, null);
	static SwitchEvent seCargo = new SwitchEvent() {
		@Override
		void switching(int dir) {
			if (dir == -2 && !eaCargo.isPowered) {
				if (Network.notClient()) {
					Glob.qi[Glob.qiCallCargoStat].transfer(Glob.qi[Glob.qiCallCargoStat].transfer(0, 'r', 0) & 0x2003, 'w', 1);
					AisleCargoCall.resetCallTimers();
				}
			}
		}
	};
	/**
	 * Losing ground-call power with dir -2 clears any pending interphone call on the non-client
	 * side.
	 */
	static ElecAdapter eaGndCall = new ElecAdapter(15.7F, 0.9F, null);
	static SwitchEvent seGndCall = new SwitchEvent() {
		@Override
		void switching(int dir) {
			if (dir == -2 && !eaGndCall.isPowered) {
				if (Network.notClient()) {
					Glob.qi[Glob.qiCallFrIntph].transfer(0, 'w', 1);
				}
			}
		}
	};


	/**
	 * Silences cabin audio and attaches the switch handlers; before this runs, power changes do
	 * not reach them.
	 */
	static void init() {
		pvp.vol = 0.0F;
		
		eaPa1.setUpdater(sePa1);
		eaPa2.setUpdater(sePa2);
		eaPa3.setUpdater(sePa3);
		eaPa4.setUpdater(sePa4);
		eaCargo.setUpdater(seCargo);
		eaGndCall.setUpdater(seGndCall);
	}
	
	/**
	 * Picks a random starting voice set and sets cow so the rarer clip cannot be chosen first.
	 */
	static void situLoadInit() {
		lady1 = Math.random() < 0.5;
		cow = true;
		chatIndexer = 6;
		chatTimer = 0;

		// If a timeout was running but no interphone call is pending, clears the call now and
		// leaves a timeout of 1 so it runs out again shortly in callerMonitor.
		if (intphCallResetTimer > 0 && Glob.qi[Glob.qiCallFrIntph].transfer(0, 'r', 0) == 0) {
			resetGlobCall(3);
			intphCallResetTimer = 1;
		}
		
		updTrig = 1;
		lastVoiceStr = "";
		// Restarts the cabin-ready countdown used by runLento.
		cabinReadyTimer = 120.0F;
	}

	/**
	 * Freighters have no passenger address, so the four PA messages are removed.
	 */
	static void resetEicasMsgs() {
		if (Option.isFreighter()) {
			EiuSystem.delStat(EiuSystem.messages.sPassAddress1);
			EiuSystem.delStat(EiuSystem.messages.sPassAddress2);
			EiuSystem.delStat(EiuSystem.messages.sPassAddress3);
			EiuSystem.delStat(EiuSystem.messages.sPassAddress4);
		}
	}

	/**
	 * On passenger aircraft each PA message shows exactly while its adapter is unpowered.
	 */
	static void eicasMsgChecker() {
		if (!Option.isFreighter()) {
			EiuSystem.checkStat(EiuSystem.messages.sPassAddress1, !eaPa1.isPowered);
			EiuSystem.checkStat(EiuSystem.messages.sPassAddress2, !eaPa2.isPowered);
			EiuSystem.checkStat(EiuSystem.messages.sPassAddress3, !eaPa3.isPowered);
			EiuSystem.checkStat(EiuSystem.messages.sPassAddress4, !eaPa4.isPowered);
		}
	}

	/**
	 * Each of these raises a call by writing 1 to its slot; callerMonitor then lights the key and
	 * chimes.
	 */
	static void callVhfL() {
		Glob.qi[Glob.qiCallFrVhfL].transfer(1, 'w', 1);
	}
	static void callVhfC() {
		Glob.qi[Glob.qiCallFrVhfC].transfer(1, 'w', 1);
	}
	static void callVhfR() {
		Glob.qi[Glob.qiCallFrVhfR].transfer(1, 'w', 1);
	}
	static void callHfL() {
		Glob.qi[Glob.qiCallFrHfL].transfer(1, 'w', 1);
	}
	static void callHfR() {
		Glob.qi[Glob.qiCallFrHfR].transfer(1, 'w', 1);
	}
	static void callIntph() {
		Glob.qi[Glob.qiCallFrIntph].transfer(1, 'w', 1);
	}
	
	/**
	 * Returns true for codes that must not be called: empty table slots (17, 27, 35 and so on)
	 * plus source-specific ones. From the cabin, all 4x PA codes, 31 and 71 are rejected; from the
	 * pilots, 67 and 77 are rejected instead. Option.variant decides whether 61 or 62 is rejected,
	 * matching the station setChat skips, and a non-zero variant also rejects 72.
	 */
	static boolean isUnAllowedStation(int tmp, boolean fromCabin) {
		if (fromCabin)
			return tmp == 17 || tmp == 27 || tmp == 35 || tmp == 37
				|| tmp == 45 || tmp == 54 || tmp == 57
				|| tmp == 63 || tmp == 64 || tmp == 65 || tmp == 31 || tmp / 10 == 4 // PAs
				|| tmp == 75 || tmp == 76 || tmp == 71
				|| Option.variant != 0 && tmp == 72
				|| Option.variant != 0 && tmp == 62 || Option.variant == 0 && tmp == 61;
		else
			return tmp == 17 || tmp == 27 || tmp == 35 || tmp == 37
				|| tmp == 45 || tmp == 54 || tmp == 57
				|| tmp == 63 || tmp == 64 || tmp == 65 || tmp == 67 || tmp == 31 || tmp == 77
				|| tmp == 75 || tmp == 76
				|| Option.variant != 0 && tmp == 72
				|| Option.variant != 0 && tmp == 62 || Option.variant == 0 && tmp == 61;
	}

	/**
	 * A code of 0 asks for a random station: up to four tries, each building units 1–7 plus tens
	 * 10–70. For example, draws of 2 and 3 give 3 + 40 = 43, a PA code, rejected from the cabin.
	 * If every try fails, 56 is used. An explicit but disallowed code only clears the dial and
	 * writes nothing.
	 */
	static void callCabin(int tmp, boolean fromCabin) {
		if (tmp == 0) {
			boolean done = false;
			int finito = 0;
			while (!done && ++finito < 5) {
				tmp = (int) (Math.random() * 7) + 1;
				tmp += (int) (Math.random() * 7) * 10 + 10; // 11 - 77
				done = !isUnAllowedStation(tmp, fromCabin);
			}
			if (!done)
				tmp = 56;
		} else if (isUnAllowedStation(tmp, fromCabin)) {
			AislePilotsCall.dial = 0;
			return;
		}
		Glob.qi[Glob.qiCallFrCabin].transfer(tmp, 'w', 1);
	}
	
	/**
	 * Finds the entry named by the selector and shows its label. For "2;33;55" the loop stops at
	 * the second ';' (position 4), and substring(5, 7) gives 55. A selector of 0, or no text after
	 * the first ';', shows entry 0, which is blank.
	 */
	private static void displaySelectedCabinStaName(String s) {
		try {
			int actBuffPos = getSelectedCabinCallBufferIdx(s);
			boolean found = false;
			int toBeReadStartPos = 0;
			int last = 0;
			if (s.indexOf(';') < s.length() - 1)
				for (int k = 1; k <= actBuffPos; k++) {
					toBeReadStartPos = s.indexOf(';', last);
					last = toBeReadStartPos + 1;
					found = toBeReadStartPos != -1;
			}
			if (found) {
				int end = s.indexOf(';',  toBeReadStartPos + 1);
				if (end == -1)
					end = s.length();
				int staIdx = Integer.parseInt(s.substring(toBeReadStartPos + 1, end));
				if (staIdx >= 0 && staIdx < 78) {
					AislePilotsCall.hideDirectory();
					AislePilotsCall.setDispString(staIdx);
				}
			} else
				AislePilotsCall.setDispString(0);
		} catch (NumberFormatException nex) {
			nex.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	// Buffer holds the selected entry index, followed by ';'-separated station numbers
	private static int getSelectedCabinCallBufferIdx(String s) {
		// An empty prefix counts as selector 0. On a parse error the shared buffer is overwritten
		// with "0", which drops every queued cabin call.
		try {
			int end = s.indexOf(';');
			if (end == -1)
				end = s.length();
			if (end == 0)
				return 0;
			else
				return Integer.parseInt(s.substring(0, end));
		} catch (NumberFormatException nex) {
			nex.printStackTrace();
			Glob.qs[Glob.qsCabCallBuffer].transfer("0", 'w', 1);
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
			Glob.qs[Glob.qsCabCallBuffer].transfer("0", 'w', 1);
		}
		return 0;
	}

	/**
	 * Every reset stops any running chat first, whichever source is being cleared; there is no
	 * case 5.
	 */
	static void resetGlobCall(int tmp) {
		resetChat();
		switch (tmp) {
		case 0:
			Glob.qi[Glob.qiCallFrVhfL].transfer(0, 'w', 1);
			break;
		case 1:
			Glob.qi[Glob.qiCallFrVhfC].transfer(0, 'w', 1);
			break;
		case 2:
			Glob.qi[Glob.qiCallFrVhfR].transfer(0, 'w', 1);
			break;
		case 3:
			Glob.qi[Glob.qiCallFrIntph].transfer(0, 'w', 1);
			if (Network.notClient())
				if (Option.isFreighter()) {
					// Freighter interphone reset keeps only the 0x2007 bits of the cargo call
					// status.
					Glob.qi[Glob.qiCallCargoStat].transfer(Glob.qi[Glob.qiCallCargoStat].transfer(0, 'r', 0) & 0x2007, 'w', 1);
				}
			AislePilotsCall.syncUpdate = true;
			break;
		case 4:
			// Case 4 removes the selected cabin call from the queue and reselects.
			StringBuffer sb = new StringBuffer(Glob.qs[Glob.qsCabCallBuffer].transfer(null, 'r', 0));
			try {
				int actBuffPos = getSelectedCabinCallBufferIdx(sb.toString());
				boolean found = false;
				int toBeDeletedStartPos= 0;
				// Each entry is a ';' plus two digits, so the selected entry begins at the
				// selector-th ';'. For "2;33;55" that is position 4, and deleting up to the end
				// leaves "2;33".
				if (sb.indexOf(";") < sb.length() - 1)
					for (int k = 1; k <= actBuffPos; k++) {
						toBeDeletedStartPos = sb.indexOf(";", toBeDeletedStartPos + 1);
						found = toBeDeletedStartPos != -1;
				}
				if (found) {
					int end = sb.indexOf(";",  toBeDeletedStartPos + 1);
					if (end == -1)
						end = sb.length();
					sb = sb.delete(toBeDeletedStartPos, end);
					// Entry count is (length - 1) / 3, which needs a one-digit selector. If the
					// selector now points past the end, it falls back to 1, or to 0 with the cabin
					// call cleared when the queue is empty. Example: "2;33" has 1 entry, which is
					// less than 2, so it becomes "1;33".
					if ((sb.length() - 1) / 3 < actBuffPos) {
						if (sb.indexOf(";") == -1) {
							sb = sb.replace(0, 1, "0");
							Glob.qi[Glob.qiCallFrCabin].transfer(0, 'w', 1);
						} else
							sb = sb.replace(0, 1, "1");
					}
	
	
					int lastStop = 0;
					int nextStop = 0;
					int parsed = 0;
					boolean endOfBuffer = false;
					int lastHighestPriority = 0;
					int priorityPos = 0;
					int k = 0;
					// The first token parsed is the selector itself, so an entry's number is k -
					// 1. Code 77 outranks 55, which outranks 33. A later entry of equal rank
					// overwrites an earlier one, so the newest of the highest rank wins, and a
					// queue without any of them keeps its selector.
					while (!endOfBuffer) {
						nextStop = sb.indexOf(";", lastStop + 1);
						if (nextStop == -1) {
							endOfBuffer = true;
							if (lastStop < sb.length())
								parsed = Integer.parseInt(sb.substring(lastStop));
						} else {
							parsed = Integer.parseInt(sb.substring(lastStop, nextStop));
						}
						k++;
						if (parsed == 77) {
							lastHighestPriority = parsed;
							priorityPos = k;
						} else if (lastHighestPriority != 77) {
							if (parsed == 55) {
								lastHighestPriority = parsed;
								priorityPos = k;
							} else if (lastHighestPriority != 55)
								if (parsed == 33) {
									lastHighestPriority = parsed;
									priorityPos = k;
								}
						}
						lastStop = nextStop + 1;
					}
					if (priorityPos > 0)
						sb = sb.replace(0, 1, "" + (priorityPos - 1));
					
					Glob.qs[Glob.qsCabCallBuffer].transfer(sb.toString(), 'w', 1);
				}
			} catch (NumberFormatException nex) {
				nex.printStackTrace();
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			break;
		case 6:
			Glob.qi[Glob.qiCallFrHfL].transfer(0, 'w', 1);
			break;
		case 7:
			Glob.qi[Glob.qiCallFrHfR].transfer(0, 'w', 1);
			break;
		}
	}

	/**
	 * Called each cycle to turn slot updates into call state, lights and chimes.
	 */
	static void callerMonitor() {
		if (Network.notClient()) {
			if (Glob.qi[Glob.qiCallFrCabin].isUpdated()) {
				int fresh = Glob.qi[Glob.qiCallFrCabin].transfer(0, 'r', 0);
				// While the call panel is unpowered, an incoming cabin call is rejected by writing
				// 0 back.
				if (fresh > 0 && !AislePilotsCall.ea.isPowered) {
					fresh = 0;
					Glob.qi[Glob.qiCallFrCabin].transfer(fresh, 'w', 1);
					callCabin = 0;
					return;
				}
				callCabin = fresh;
				// Code 67 restarts the 120-unit timer after which runLento drops it from the
				// queue.
				if (callCabin == 67)
					cabinReadyTimer = 120.0F;
				int modulo10 = callCabin % 10;
				// Only codes 1–77 with units digit 1–7 are queued, matching cabinStation's layout.
				if (callCabin > 0 && callCabin < 78 && modulo10 > 0 && modulo10 < 8) {
					StringBuffer sb = new StringBuffer(Glob.qs[Glob.qsCabCallBuffer].transfer(null, 'r', 0));
	
					int lastStop = 0;
					int nextStop = 0;
					int parsed = 0;
					boolean doubleFound = false;
					boolean endOfBuffer = false;
					int lastHighestPriority = 0;
					int priorityPos = 0;
					int k = 0;
	
					try {
						while (!endOfBuffer) {
							nextStop = sb.indexOf(";", lastStop + 1);
							if (nextStop == -1) {
								endOfBuffer = true;
								if (lastStop < sb.length()) 
									parsed = Integer.parseInt(sb.substring(lastStop));
							} else {
								parsed = Integer.parseInt(sb.substring(lastStop, nextStop));
							}
							if (callCabin == parsed)
								doubleFound = true;
							k++;
							if (parsed == 77) {
								lastHighestPriority = parsed;
								priorityPos = k;
							} else if (lastHighestPriority != 77) {
								if (parsed == 55) {
									lastHighestPriority = parsed;
									priorityPos = k;
								} else if (lastHighestPriority != 55)
									if (parsed == 33) {
										lastHighestPriority = parsed;
										priorityPos = k;
									}
								}
							lastStop = nextStop + 1;
						}
					} catch (NumberFormatException nex) {
						nex.printStackTrace();
					} catch (StringIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
		
					// Queues the call unless it is already present or the buffer has reached 15
					// characters. Lengths grow 1, 4, 7, and so on, so at most five entries fit. An
					// empty queue selects entry 1. A call that outranks everything queued selects
					// its own new slot: for "1;22;55" (length 7), (7 - 1) / 3 + 1 = 3, giving
					// "3;22;55;77". Codes below 10 are padded to ";0N" to keep entries three
					// characters long.
					if (!doubleFound && sb.length() < 15) {
						if (getSelectedCabinCallBufferIdx(sb.toString()) == 0)
							sb = sb.replace(0, 1, "1");
						else if (callCabin == 77 ||
								callCabin == 55 && lastHighestPriority != 77 ||
								callCabin == 33 && lastHighestPriority != 77 && lastHighestPriority != 55) {
							priorityPos = (sb.length() - 1) / 3 + 1;
							sb = sb.replace(0, 1, "" + priorityPos);
						}
						Glob.qs[Glob.qsCabCallBuffer].transfer(sb + (callCabin < 10 ? ";0" : ";") + callCabin, 'w', 1);
					}
				}
				//CAB CALL
				boolean callLightOn = AislePilotsCall.dial == 0 && callCabin > 0;
				// The cabin key light is left unchanged for cabin-ready code 67 and while any
				// panel has the cabin mic selected. The chime sounds only when no calls were
				// already queued.
				if (callCabin != 67 && !Core.audioL.isCabMicSelected() && !Core.audioC.isCabMicSelected() && !Core.audioR.isCabMicSelected()) {
					Core.audioL.key[4].setCalled(callLightOn);
					Core.audioC.key[4].setCalled(callLightOn);
					Core.audioR.key[4].setCalled(callLightOn);
				}
				AislePilotsCall.dial = 0;
				if (callLightOn && AislePilotsCall.storageAmount < 1)
					Mawea.requestCommChime();
			}
		} else if (Glob.qi[Glob.qiCallFrCabin].isUpdated()) {
			callCabin = Glob.qi[Glob.qiCallFrCabin].transfer(0, 'r', 0);
			boolean callLightOn = AislePilotsCall.dial == 0 && callCabin > 0;
			if (callCabin != 67 && !Core.audioL.isCabMicSelected() && !Core.audioC.isCabMicSelected() && !Core.audioR.isCabMicSelected()) {
				Core.audioL.key[4].setCalled(callLightOn);
				Core.audioC.key[4].setCalled(callLightOn);
				Core.audioR.key[4].setCalled(callLightOn);
			}
			AislePilotsCall.dial = 0;
			if (callLightOn && AislePilotsCall.storageAmount < 1)
				Mawea.requestCommChime();
		}

		// On passenger aircraft each buffer change refreshes the stored call count, e.g. "2;33;55"
		// gives 2, and the shown station name.
		if (!Option.isFreighter())
			if (Glob.qs[Glob.qsCabCallBuffer].isUpdated()) {
				cabStr = Glob.qs[Glob.qsCabCallBuffer].transfer(null, 'r', 0).toString();
				int selectedCabinSta = getSelectedCabinCallBufferIdx(cabStr);
				if (selectedCabinSta >= 0 && selectedCabinSta < 78) {
					AislePilotsCall.setStorageAmount((cabStr.length() - 1) / 3);
					displaySelectedCabinStaName(cabStr);
				}
			}

		//INTPH CALL
		if (Glob.qi[Glob.qiCallFrIntph].isUpdated()) {
			int fresh = Glob.qi[Glob.qiCallFrIntph].transfer(0, 'r', 0);
			if (Option.isFreighter()) {
				// Freighter interphone calls need both ground-call and cargo panel power and time
				// out after 300 units, versus 150 on passenger aircraft.
				if (fresh > 0 && (!eaGndCall.isPowered || !AisleCargoCall.isPowered())) {
					fresh = 0;
					Glob.qi[Glob.qiCallFrIntph].transfer(fresh, 'w', 1);
				}
				AisleCargoCall.setNoseGearCall(fresh);
				if (fresh > 0)
					intphCallResetTimer = 300;
			} else {
				if (fresh > 0 && !AislePilotsCall.ea.isPowered) {
					fresh = 0;
					Glob.qi[Glob.qiCallFrIntph].transfer(fresh, 'w', 1);
				}
				if (fresh > 0)
					intphCallResetTimer = 150;
				AislePilotsCall.syncUpdate = true;
			}
			callIntph = fresh;
			Core.audioL.key[3].setCalled(fresh > 0);
			Core.audioC.key[3].setCalled(fresh > 0);
			Core.audioR.key[3].setCalled(fresh > 0);
			if (fresh > 0)
				Mawea.requestCommChime();
		}
		// The countdown runs on every side, so each side clears the interphone call when it
		// expires.
		if (intphCallResetTimer > 0)
			if ((intphCallResetTimer -= Core.simSpeed) <= 0)
				resetGlobCall(3);

		//VHF
		if (Glob.qi[Glob.qiCallFrVhfL].isUpdated()) {
			callVhfL = Glob.qi[Glob.qiCallFrVhfL].transfer(0, 'r', 0);
			Core.audioL.key[0].setCalled(callVhfL > 0);
			Core.audioC.key[0].setCalled(callVhfL > 0);
			Core.audioR.key[0].setCalled(callVhfL > 0);
			if (callVhfL > 0)
				Mawea.requestCommChime();
		}
		if (Glob.qi[Glob.qiCallFrVhfC].isUpdated()) {
			callVhfC = Glob.qi[Glob.qiCallFrVhfC].transfer(0, 'r', 0);
			Core.audioL.key[1].setCalled(callVhfC > 0);
			Core.audioC.key[1].setCalled(callVhfC > 0);
			Core.audioR.key[1].setCalled(callVhfC > 0);
			if (callVhfC > 0)
				Mawea.requestCommChime();
		}
		if (Glob.qi[Glob.qiCallFrVhfR].isUpdated()) {
			callVhfR = Glob.qi[Glob.qiCallFrVhfR].transfer(0, 'r', 0);
			Core.audioL.key[2].setCalled(callVhfR > 0);
			Core.audioC.key[2].setCalled(callVhfR > 0);
			Core.audioR.key[2].setCalled(callVhfR > 0);
			if (callVhfR > 0)
				Mawea.requestCommChime();
		}

		//HF
		if (Glob.qi[Glob.qiCallFrHfL].isUpdated()) {
			callHfL = Glob.qi[Glob.qiCallFrHfL].transfer(0, 'r', 0);
			Core.audioL.key[6].setCalled(callHfL > 0);
			Core.audioC.key[6].setCalled(callHfL > 0);
			Core.audioR.key[6].setCalled(callHfL > 0);
			if (callHfL > 0)
				Mawea.requestCommChime();
		}
		if (Glob.qi[Glob.qiCallFrHfR].isUpdated()) {
			callHfR = Glob.qi[Glob.qiCallFrHfR].transfer(0, 'r', 0);
			Core.audioL.key[7].setCalled(callHfR > 0);
			Core.audioC.key[7].setCalled(callHfR > 0);
			Core.audioR.key[7].setCalled(callHfR > 0);
			if (callHfR > 0)
				Mawea.requestCommChime();
		}
	}

	/**
	 * Mixes the cabin interphone level heard at the captain, first officer and observer positions
	 * into one volume and pan for cab2 and cab3. On each panel the key 14 knob (0–99) scales to
	 * 0–1, but is muted unless listening or the cabin mic is selected, and always muted while any
	 * PTT is pressed. Key 20 scales the speaker share.
	 */
	static void setCabPanVol() {
		final int listenOnIdx = 14;
		final int micIdx = 4;
		float vC = 0.0F;
		float sC = 0.0F;
		float mL = 0.0F;
		float mR = 0.0F;
		float v = 0.0F;
		float p = 0.0F;
		float s = 0.0F;

		vC = (!Core.audioC.key[listenOnIdx].listenOn && Core.audioC.micLightSelected != micIdx || RadioVoice.anyPtt) ? 0.0F : Core.audioC.key[listenOnIdx].iAngle / 99.0F;
		sC = (!Core.audioC.key[20].listenOn) ? 0.0F : Core.audioC.key[20].iAngle / 99.0F;

		// Captain headphone routing counts only when the VHF switch is 0 or the rcpL panel is
		// unpowered; in that case the captain's speaker is not cut off by its own setting either.
		int hdphCp = (OvhdMisc.swVhf == 0 || !Core.rcpL.ea.isPowered) ? Sound.seHeadphCp.val : 0;

		// Routing values: 1 sends to the left channel, 2 to the right, any other non-zero value to
		// both. With the observer switch at -1 the captain side takes its levels from the center
		// panel.
		if (OvhdMisc.swVhf != 0 && Core.rcpL.ea.isPowered && Sound.seIntphSpkrCp.val == 0) { // INTPH speakers off
			v = 0.0F;
			s = 0.0F;
		} else if (OvhdMisc.swObsAudio == -1){
			v = vC;
			s = sC;
		} else {
			v = (!Core.audioL.key[listenOnIdx].listenOn && Core.audioL.micLightSelected != micIdx || RadioVoice.anyPtt) ? 0.0F : Core.audioL.key[listenOnIdx].iAngle / 99.0F;
			s = (!Core.audioL.key[20].listenOn) ? 0.0F : Core.audioL.key[20].iAngle / 99.0F;
		}

		// Crossfeed: speaker left with headphone right gives left v * s and right v, and the
		// reverse for the mirrored setting.
		if (Sound.seIntphSpkrCp.val == 1 && hdphCp == 2) { //xfeed
			mL += v * s;
			mR += v;
		} else if (Sound.seIntphSpkrCp.val == 2 && hdphCp == 1) {
			mL += v;
			mR += v * s;
		} else {
			if (hdphCp != 0) {
				if (hdphCp == 1)
					mL += v;
				else if (hdphCp == 2)
					mR += v;
				else {
					mL += v;
					mR += v;
				}
			}
			if (Sound.seIntphSpkrCp.val != 0) {
				if (Sound.seIntphSpkrCp.val == 1)
					mL += v * s;
				else if (Sound.seIntphSpkrCp.val == 2)
					mR += v * s;
				else {
					mL += v * s;
					mR += v * s;
				}
			}
		}

		// Observer switch 1 moves the first officer side onto the center panel's levels.
		if (OvhdMisc.swObsAudio == 1) {
			v = vC;
			s = sC;
		} else {
			v = (!Core.audioR.key[listenOnIdx].listenOn && Core.audioR.micLightSelected != micIdx || RadioVoice.anyPtt) ? 0.0F : Core.audioR.key[listenOnIdx].iAngle / 99.0F;
			s = (!Core.audioR.key[20].listenOn) ? 0.0F : Core.audioR.key[20].iAngle / 99.0F;
		}

		if (Sound.seIntphSpkrFo.val == 1 && Sound.seHeadphFo.val == 2) {
			mL += v * s;
			mR += v;
		} else if (Sound.seIntphSpkrFo.val == 2 && Sound.seHeadphFo.val == 1) {
			mL += v;
			mR += v * s;
		} else {
			if (Sound.seHeadphFo.val != 0) {
				if (Sound.seHeadphFo.val == 1)
					mL += v;
				else if (Sound.seHeadphFo.val == 2)
					mR += v;
				else {
					mL += v;
					mR += v;
				}
			}
			if (Sound.seIntphSpkrFo.val != 0) {
				if (Sound.seIntphSpkrFo.val == 1)
					mL += v * s;
				else if (Sound.seIntphSpkrFo.val == 2)
					mR += v * s;
				else {
					mL += v * s;
					mR += v * s;
				}
			}
		}

		v = (!Core.audioC.key[listenOnIdx].listenOn && Core.audioC.micLightSelected != micIdx || RadioVoice.anyPtt) ? 0.0F : Core.audioC.key[listenOnIdx].iAngle / 99.0F;
		if (Sound.seHeadphOb.val == 2)
			mR += v;
		else if (Sound.seHeadphOb.val == 1)
			mL += v;
		else if (Sound.seHeadphOb.val != 0) {
			mL += v;
			mR += v;
		}

		pvp.vol = mL / 3.0F + mR / 3.0F;
		// Pan comes from the left/right ratio, then the cube shaping keeps it near center unless
		// one side is much quieter. Example: mL = 1, mR = 0.5 gives p = -0.25 and pan = -0.25 *
		// 0.015625 * 4 = -0.016. With mR = 0, p = -0.5 and pan = -0.25, the extreme.
		p = mL < 0.0001 && mR < 0.0001F ? 0.0F : mL > mR ? -0.5F + mR / mL * 0.5F : 0.5F - mL / mR * 0.5F;
		pvp.pan = p * Math.abs(p * p * p) * 4.0F;
		// Runs before cab2 and cab3 are set, so the wait tone's state is refreshed from the new
		// volume.
		checkWaitTone();

		Sound.setPanAndGain(Sound.cab2, pvp.pan, pvp.vol);
		Sound.setPanAndGain(Sound.cab3, pvp.pan, pvp.vol);
	}

	static void checkWaitTone() {
		// The wait tone plays only if it is audible, no chat is running, nothing is being dialed
		// or queued, the aircraft is not a freighter, no busy tone is on, and some panel has the
		// cabin mic (4) selected. Starting it stops the ringing and busy tones.
		if (pvp.vol < MINVOL || chatIndexer < 6 || AislePilotsCall.dial != 0 || AislePilotsCall.storageAmount > 0 || Option.isFreighter() || busyType2Timer > 0 ||
			Core.audioL.micLightSelected != 4 && Core.audioR.micLightSelected != 4 && Core.audioC.micLightSelected != 4) {
			if (cab1Sounding) {
				cab1Sounding = false;
				Sound.cacheStop(Sound.cab1);
			}
		} else if (!cab1Sounding) {
			cab1Sounding = true;
			Sound.cacheStop(Sound.cab2);
			Sound.cacheStop(Sound.cab3);
			Sound.cachePlayPanGain(Sound.cab1, pvp.pan, pvp.vol);
		} else {
			Sound.setPanAndGain(Sound.cab1, pvp.pan, pvp.vol);
		}
	}

	/**
	 * Starts the busy tone only if it is not already running; checkWaitTone then drops the wait
	 * tone.
	 */
	static void setBusyType2() {
		if (busyType2Timer <= 0) {
			busyType2Timer = 600;
			checkWaitTone();
		}
	}

	static void setChat(int channel) {
		pvp.escape = false;
		// While cabin calls are queued, no chat starts and only the wait tone is refreshed.
		if (AislePilotsCall.storageAmount > 0) {
			checkWaitTone();
			return;
		}
		int c10 = channel / 10;
		// The variant's null station leaves the chat state as it was.
		if (Option.variant == 0 && channel == 61 || Option.variant != 0 && channel == 62) // Null-Station
			return;
		// Resetting to 0 stops the wait tone and lets runAllegro ring. Channels outside the
		// answered list below keep chatTimer at 0, so no clips follow.
		chatIndexer = 0;
		cab2Timer = 0;
		chatTimer = 0;
		checkWaitTone();
		if (c10 == 1 || c10 == 2 || c10 == 5 || channel == 33 || channel == 34 || channel == 36 ||
			channel == 61 || channel == 62 || channel == 66 ||
			channel == 73 || channel == 74) {
			busyType2Timer = 0;
			if (Network.notClient()) {
				// Picks 0–6; a repeat of the last pick is shifted by 2 mod 7. The three-digit
				// prefix is the pitch runAllegro parses.
				int r = (int) (Math.random() * 7);
				if (rEx == r)
					r = (r + 2) % 7;
				rEx = r;
				// Codes above 60 get one clip repeated five times. The rarer alternate clip is
				// taken with 20% chance unless it was just used.
				if (channel > 60) {
					String path;
					if (r < 2) {
						path = "080";
					} else if (r < 4) {
						path = "090";
					} else if (r < 6) {
						path = "100";
					} else {
						path = "110";
					}
					if (Math.random() < 0.2 && !cow) {
						cow = true;
						path += "Cabin/matt02.wav";
					} else {
						if (Math.random() < 0.5) {
							path += lady1 ? "Cabin/matt01.wav" : "Cabin/hoppie01.wav";
						} else {
							path += lady1 ? "Cabin/matt02.wav" : "Cabin/hoppie02.wav";
						}
						cow = false;
						lady1 = !lady1;
					}
					chat[0] = path;
					chat[1] = path;
					chat[2] = path;
					chat[3] = path;
					chat[4] = path;
				} else {
					String path;
					if (lady1) {
						if (r < 5) {
							path = "090";
						} else {
							path = "100";
						}
						path += "Cabin/miriam0";
					} else {
						if (r < 5) {
							path = "080";
						} else {
							path = "095";
						}
						path += "Cabin/isabelle0";
					}
					// Other stations get a five-part conversation: part 1 first, then parts 2 and
					// 3 in random order, then parts 4 and 5 in random order.
					pauswap = Math.random() < 0.5;
					lady1 = !lady1;
					chat[0] = path + "1.wav";
					if (Math.random() < 0.5) {
						chat[1] = path + "2.wav";
						chat[2] = path + "3.wav";
					} else {
						chat[1] = path + "3.wav";
						chat[2] = path + "2.wav";
					}
					if (Math.random() < 0.5) {
						chat[3] = path + "4.wav";
						chat[4] = path + "5.wav";
					} else {
						chat[3] = path + "5.wav";
						chat[4] = path + "4.wav";
					}
				}
				// First clip follows after 1000 units.
				chatTimer = 1000;
			}
		}
	}

	/**
	 * Idles the chat and busy tone. pvp.escape is raised only if a clip was started since the last
	 * reset; setChat lowers it again.
	 */
	static void resetChat() {
		chatIndexer = 6;
		chatTimer = 0;
		busyType2Timer = 0;
		checkWaitTone();
		if (!lastVoiceStr.isEmpty()) {
			lastVoiceStr = "";
			pvp.escape = true;
		}
	}
	
	/**
	 * Plays one clip off the allegro loop with the shared pvp. Construction records the clip in
	 * lastVoiceStr, which resetChat checks.
	 */
	static class ThreadPlay extends Thread {
		
		String fs;
		ThreadPlay(String s) {
			fs = s.toString();
			lastVoiceStr = s;
		}
		
		@Override
		public void run(){
			Sound.singlePlay(fs, pvp);
		}
	}

	static String lastVoiceStr = "";
	static float cabinReadyTimer = 0.0F;

	/**
	 * Non-client side drops the cabin-ready entry ";67" once its timer runs out. For "2;33;67" the
	 * result is "1;33". If only the selector is left, it becomes "0" and the cabin call is
	 * cleared. An index of 0 cannot match, since position 0 holds the selector.
	 */
	static void runLento() {
		if (cabinReadyTimer > 0.0F) {
			if ((cabinReadyTimer -= Core.simSpeed) <= 0.0F && Network.notClient()) {
				StringBuffer sb = new StringBuffer(Glob.qs[Glob.qsCabCallBuffer].transfer(null, 'r', 0));
				int i = sb.indexOf(";67");
				if (i > 0) {
					sb.delete(i, i + 3);
					if (sb.length() == 1) {
						Glob.qi[Glob.qiCallFrCabin].transfer(0, 'w', 1);
						sb.setCharAt(0, '0');
					} else
						sb.setCharAt(0, '1');
					Glob.qs[Glob.qsCabCallBuffer].transfer(sb.toString(), 'w', 1);
				}
			}
		}
	}

	static void runAllegro() {

		if (Network.notClient()) {
			// Clips start only after dialing ends. The pause after clip 0 is 3000–6000 units, and
			// later ones are 2000–3000, tripled on alternate turns.
			if (AislePilotsCall.dialTimer == 0 && chatIndexer < 5 && chatTimer > 0 && (chatTimer -= Core.deltaAllegro) <= 0) {
				double r = Math.random();
				if (chatIndexer == 0)
					chatTimer = (int) (3000 * r) + 3000;
				else {
					chatTimer = (int) (1000 * r) + 2000;
					if (pauswap)
						chatTimer *= 3;
					pauswap = !pauswap;
				}
				Glob.qs[Glob.qsCabAudio].transfer(chat[chatIndexer], 'w', 1);
				chatIndexer++;
			}
			// The busy tone repeats every 600 units. The ringing tone repeats every 6000 units
			// while dialing, before any clip, and with no calls queued.
			if (busyType2Timer > 0) {
				if ((busyType2Timer -= Core.deltaAllegro) <= 0) {
					busyType2Timer = 600;
					Glob.qs[Glob.qsCabAudio].transfer("yyyyyyyyyyy" + updTrig, 'w', 1);
					updTrig ^= 1;
				}
			} else if (AislePilotsCall.dialTimer > 0 && chatIndexer == 0 && AislePilotsCall.storageAmount <= 0) {
				if (cab2Timer <= 0) {
					Glob.qs[Glob.qsCabAudio].transfer("xxxxxxxxxxx" + updTrig, 'w', 1);
					updTrig ^= 1;
					cab2Timer = 6000;
				} else
					cab2Timer -= Core.deltaAllegro;
			}
		}
		// Every side plays what the slot carries, and nothing plays until more than 2 units after
		// a situation load.
		if (Glob.qs[Glob.qsCabAudio].isUpdated()) {
			String s = Glob.qs[Glob.qsCabAudio].transfer(null, 'r', 0);
			if (Core.situLoadedTime > 2)
				try {
					if (s.charAt(0) == 'y')
						Sound.cachePlayPanGain(Sound.cab3, pvp.pan, pvp.vol);
					else if (s.charAt(0) == 'x')
						Sound.cachePlayPanGain(Sound.cab2, pvp.pan, pvp.vol);
					else {
						Sound.cacheStop(Sound.cab2);
						Sound.cacheStop(Sound.cab3);
						// First three characters carry the pitch in percent
						int i = Integer.parseInt(s.substring(0, 3));
						// Pitch is clamped to 0.5–2.0; "090" gives 0.9.
						pvp.pit = i < 50 ? 0.5F : i > 200 ? 2.0F : i/100F;
						Thread t = new Thread(new ThreadPlay(s.substring(3)));
						// A new low-priority thread is started for every clip.
						t.setPriority(Thread.MIN_PRIORITY);
						t.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

}
