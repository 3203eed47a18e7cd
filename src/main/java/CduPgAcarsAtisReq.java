/**
 * Draws the ACARS ATIS request page: origin and destination airports, and five request slots kept
 * in the shared Acars.atis array, where a first character of '-' marks an empty slot. Right keys 1
 * to 5 either store a four-character scratchpad entry in a slot or, with delete armed, remove one.
 * Every change calls Acars.sendGlob and then redraws the whole page through processAll. Right key
 * 6 starts a low-priority Acars.ThreadMetars thread, and the SEND prompt appears only when that
 * key would act.
 */
class CduPgAcarsAtisReq extends CduHub.Page {
	CduPgAcarsAtisReq(int dest, int inst) {
		super(dest, inst);
	}

	void processText1B() {
		StringBuilder sb = new StringBuilder();
		// An origin starting with '*' is left off the line, and left1 won't copy it. A
		// four-character origin plus 16 underscores fills the same 20 columns as the padding, so
		// the line stays 24 wide.
		if (Acars.aptOrig.charAt(0) == '*') {
			sb.append("____________________");
		} else {
			sb.append(Acars.aptOrig).append("________________");
		}
		sb.append(Acars.atis[0].icao);
		setDispLine(CduHub.DSP_L1B,sb.toString());
	}

	void processText2B() {
		StringBuilder sb = new StringBuilder();
		if (Acars.aptDest.charAt(0) == '*') {
			sb.append("____________________");
		} else {
			sb.append(Acars.aptDest).append("________________");
		}
		sb.append(Acars.atis[1].icao);
		setDispLine(CduHub.DSP_L2B,sb.toString());
	}

	void processText6B() {
		// These are the same three conditions that gate right6, so SEND shows exactly when
		// pressing it starts a fetch.
		setDispLine(CduHub.DSP_L6B, 
			(!Acars.metarBusy && Acars.atis[0].icao.charAt(0) != '-' &&
			FmcDataLink.isDataLinkOn) ? "<ACARS_INDEX_______SEND>" : "<ACARS_INDEX____________");
	}

	void processAll() {
		if (Network.notClient()) {
			setDispLine(CduHub.DSP_TIT, "___ACARS_ATIS_REQUEST___");
			setDispLine(CduHub.DSP_L1S, "_ORIGIN_________AIRPORTS");
			processText1B();
			setDispLine(CduHub.DSP_L2S, "_DESTINATION____________");
			processText2B();
			setDispLine(CduHub.DSP_L3S, "________________________");
			setDispLine(CduHub.DSP_L3B, "____________________" + Acars.atis[2].icao);
			setDispLine(CduHub.DSP_L4S, "________________________");
			setDispLine(CduHub.DSP_L4B, "____________________" + Acars.atis[3].icao);
			setDispLine(CduHub.DSP_L5S, "________________________");
			setDispLine(CduHub.DSP_L5B, "____________________" + Acars.atis[4].icao);
			setDispLine(CduHub.DSP_L6S, "_RETURN_TO______________");
			processText6B();
		}
	}

	void setArptArray(String s, int n) {
		// An airport already in any slot is ignored without a message, though right still blanks
		// the scratchpad. A filled slot n is overwritten; otherwise the airport goes into the
		// first empty slot, which keeps the list packed. Example: with slots
		// EDDF,----,----,----,----, entering LFPG at slot 3 puts it in slot 1.
		if (!Acars.atis[0].icao.equals(s) && !Acars.atis[1].icao.equals(s) &&
			!Acars.atis[2].icao.equals(s) && !Acars.atis[3].icao.equals(s) &&
			!Acars.atis[4].icao.equals(s) ) {
			if (Acars.atis[n].icao.charAt(0) != '-') {
				Acars.atis[n].icao = s.toString();
			} else if (Acars.atis[0].icao.charAt(0) == '-') {
				Acars.atis[0].icao = s.toString();
			} else if (Acars.atis[1].icao.charAt(0) == '-') {
				Acars.atis[1].icao = s.toString();
			} else if (Acars.atis[2].icao.charAt(0) == '-') {
				Acars.atis[2].icao = s.toString();
			} else if (Acars.atis[3].icao.charAt(0) == '-') {
				Acars.atis[3].icao = s.toString();
			} else if (Acars.atis[4].icao.charAt(0) == '-') {
				Acars.atis[4].icao = s.toString();
			} else {
				Acars.atis[n].icao = s.toString();
			}
			Acars.sendGlob();
			processAll();
		}
	}

	void deleteArpt(int n) {
		// Slots after n shift up one place, so deleting slot 1 of A,B,C,D,E gives A,C,D,E,----. If
		// slot 4 was empty beforehand, its empty marker is simply copied into slot 3.
		boolean full = (Acars.atis[4].icao.charAt(0) != '-');
		for (int k = n; k < 4; ++k) {
			Acars.atis[k].icao = Acars.atis[k+1].icao.toString();
		}
		if (full) {
			Acars.atis[4].icao = "----";
		}
		Acars.sendGlob();
		processAll();
	}

	void left1(ControlDisplayUnit cdu) {
		if (Acars.aptOrig.charAt(0) != '*') {
			// The origin is copied only into an empty scratchpad.
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)));
			if (FmcValidEntry.emptyScratchpad(scrpad)) cdu.acarsMsgBox.scrPadNew(Acars.aptOrig);
		}
	}

	void left2(ControlDisplayUnit cdu) {
		if (Acars.aptDest.charAt(0) != '*') {
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)));
			if (FmcValidEntry.emptyScratchpad(scrpad)) cdu.acarsMsgBox.scrPadNew(Acars.aptDest);
		}
	}

	void left3(ControlDisplayUnit cdu) {
	}

	void left4(ControlDisplayUnit cdu) {
	}

	void left5(ControlDisplayUnit cdu) {
	}

	void left6(ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex],0);
	}

	void right(ControlDisplayUnit cdu, int n) {
		// Acts only on a non-empty scratchpad. Any entry that isn't exactly four characters gets
		// an invalid entry message and stays in the scratchpad.
		StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)));
		if (!FmcValidEntry.emptyScratchpad(scrpad)) {
			if (cdu.isDeleteArmed()) {
				deleteArpt(n);
				cdu.acarsMsgBox.removeDeleteMsg();
			} else if (!cdu.ltMsg) {
				String s = scrpad.toString();
				if (s.length() != 4) {
					cdu.acarsMsgBox.addInvalidEntryMsg();
				} else {
					setArptArray(s,n);
					cdu.acarsMsgBox.scrPadBlank();
				}
			}
		}
	}

	void right1(ControlDisplayUnit cdu) {
		right(cdu,0);
	}

	void right2(ControlDisplayUnit cdu) {
		right(cdu,1);
	}

	void right3(ControlDisplayUnit cdu) {
		right(cdu,2);
	}

	void right4(ControlDisplayUnit cdu) {
		right(cdu,3);
	}

	void right5(ControlDisplayUnit cdu) {
		right(cdu,4);
	}

	void right6(ControlDisplayUnit cdu) {
		if (!Acars.metarBusy && Acars.atis[0].icao.charAt(0) != '-' &&
		FmcDataLink.isDataLinkOn) {
			// Setting metarBusy first hides SEND, and further presses do nothing while it stays
			// true.
			Acars.metarBusy = true;
			processText6B();
			Thread t = new Thread(new Acars.ThreadMetars());
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
}
