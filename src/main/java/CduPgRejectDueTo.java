class CduPgRejectDueTo extends CduHub.Page {
        static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
        //---------------------------------------------------------------------
	int msgSendId;
	/**
	 * -3 is set by L1 and -2 by R1; DELETE restores -1. processText1B draws one fixed layout for
	 * each of -3 and -2, and a third for any other value.
	 */
	int verifMode;
	/**
	 * The three free-text rows. "<" followed by underscores is the empty placeholder, and the
	 * thread treats any line starting with '<' as empty.
	 */
	String s1, s2, s3;
	//---------------------------------------------------------------------
	CduPgRejectDueTo (int id, int t) {
		super(id, t);
	}
	//---------------------------------------------------------------------
	@Override
	void specialJob(int i, String s, int job) {
		// i : message id
		msgSendId = i;
		// The mode comes from the caller's job value, and all three texts go back to empty on
		// every call.
		verifMode = job;
		s1 = "<_______________________";
		s2 = "<_______________________";
		s3 = "<_______________________";
	}
	//---------------------------------------------------------------------
	@Override
	int get() {
		return msgSendId;
	}
	//---------------------------------------------------------------------
	@Override
	void processText1B() {
		setDispLine(CduHub.DSP_L1B, 
				verifMode == -3	?	"PERFORMANCE_____WEATHER>+++++++++++-"
				: verifMode == -2	?	"<PERFORMANCE_____WEATHER------------+"
				:
				"<PERFORMANCE____WEATHER>-" );
	}
	//---------------------------------------------------------------------
	@Override
	void processText2B() {
		setDispLine(CduHub.DSP_L2B, s1);
	}
	//---------------------------------------------------------------------
	@Override
	void processText3B() {
		setDispLine(CduHub.DSP_L3B, s2);
	}
	//---------------------------------------------------------------------
	@Override
	void processText4B() {
		setDispLine(CduHub.DSP_L4B, s3);
	}
	//---------------------------------------------------------------------
	@Override
	void processAll() {
		// The page is drawn only on a non-client host.
		if (Network.notClient()) {
			setDispLine (CduHub.DSP_TIT, "_____REJECT_DUE_TO______");
			setDispLine (CduHub.DSP_L1S, "_DUE_TO___________DUE_TO");
			processText1B();
			setDispLine (CduHub.DSP_L2S, "_FREE_TEXT______________");
			processText2B();
			setDispLine (CduHub.DSP_L3S, "________________________");
			processText3B();
			setDispLine (CduHub.DSP_L4S, "________________________");
			processText4B();

			setDispLine (CduHub.DSP_L5S, "________________________");
			setDispLine (CduHub.DSP_L5B, "________________________");
			setDispLine (CduHub.DSP_L6S, "------------------------");
			setDispLine (CduHub.DSP_L6B, "<UPLINK__________VERIFY>");
		}
	}
	//---------------------------------------------------------------------
	@Override
	void left1 (ControlDisplayUnit cdu) {
		// With DELETE armed, L1 clears only a PERFORMANCE choice (-3); anything else is an invalid
		// delete. Without DELETE, it selects PERFORMANCE and replaces a WEATHER choice.
		cdu.setBlankTime(400);

		if (cdu.isDeleteArmed()) {
			if (verifMode == -3) {
				verifMode = -1;
				cdu.fmcMsgBox.removeDeleteMsg();
				processText1B();
			}
			else {
				cdu.fmcMsgBox.addInvalidDeleteMsg();
			}
		} else {
			verifMode = -3;
			processText1B();
		}
	}
	//---------------------------------------------------------------------
	class ThreadL extends Thread {
		ControlDisplayUnit cdu;
		int line;

		ThreadL (ControlDisplayUnit c, int i) {
			cdu = c;
			line = i;
		}

		@Override
		public void run() {
			cdu.setBlankTime(300);

			// The classic layout waits 500 ms before the scratchpad is read.
			if (! Option.ngFmc)
				try { sleep (500); } catch (InterruptedException e) {}

			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (
					Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0).toString()));

			// Both the delete and the entry branches sit inside this test, so an empty scratchpad
			// does nothing.
			if (! FmcValidEntry.emptyScratchpad(scrpad)) {
				if (cdu.isDeleteArmed()) {
					if (line == 1) {
						// Deleting a line that is already empty is refused and leaves DELETE
						// armed.
						if (s1.charAt(0) == '<') {
							cdu.fmcMsgBox.addInvalidDeleteMsg();
							return;
						}
						s1 = "<_______________________";
						processText2B();
					}
					else if (line == 2) {
						if (s2.charAt(0) == '<') {
							cdu.fmcMsgBox.addInvalidDeleteMsg();
							return;
						}
						s2 = "<_______________________";
						processText3B();
					}
					else {
						if (s3.charAt(0) == '<') {
							cdu.fmcMsgBox.addInvalidDeleteMsg();
							return;
						}
						s3 = "<_______________________";
						processText4B();
					}
					cdu.fmcMsgBox.removeDeleteMsg();
				}
				else if (! cdu.ltMsg) {
					// If storing the entry throws, the trace is printed and the scratchpad is not
					// blanked.
					try {
						CduHub.insert_ (scrpad, scrpad.length(), 24);
						if (line == 1) {
							s1 = scrpad.toString();
							processText2B();
						}
						else if (line == 2) {
							s2 = scrpad.toString();
							processText3B();
						}
						else {
							s3 = scrpad.toString();
							processText4B();
						}
						cdu.fmcMsgBox.scrPadBlank();
					} catch (Exception e) {
					e.printStackTrace();
					}
				}
			}
		}
	}
	//---------------------------------------------------------------------
	@Override
	void left2 (ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadL(cdu, 1));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}
	//---------------------------------------------------------------------
	@Override
	void left3 (ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadL(cdu, 2));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}
	//---------------------------------------------------------------------
	@Override
	void left4 (ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadL(cdu, 3));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}
	//---------------------------------------------------------------------
	@Override
	void left6 (ControlDisplayUnit cdu) {
		// The ATC transmit page is chosen by cduId: 'L' goes to the left page, and any other id
		// goes to the right.
		if (cdu.cduId == 'L')
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcTransmL], 500);
		else
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcTransmR], 500);
	}
	//---------------------------------------------------------------------
	@Override
	void right1 (ControlDisplayUnit cdu) {
		cdu.setBlankTime(400);

		if (cdu.isDeleteArmed()) {
			// Mirrors left1: DELETE clears only a WEATHER choice (-2), and a plain press selects
			// WEATHER.
			if (verifMode == -2) {
				verifMode = -1;
				cdu.fmcMsgBox.removeDeleteMsg();
				processText1B();
			}
			else {
				cdu.fmcMsgBox.addInvalidDeleteMsg();
			}
		} else {
			verifMode = -2;
			processText1B();
		}
	}
	//---------------------------------------------------------------------
	@Override
	void right6 (ControlDisplayUnit cdu) {
		if (cdu.cduId == 'L')  {
			// The three texts go across first, with job codes 1001 to 1003 and message id 0. Then
			// the real message id and mode follow with a null text.
			CduHub.pg[CduHub.pgVerifyResponseL].specialJob (0, s1, 1001);
			CduHub.pg[CduHub.pgVerifyResponseL].specialJob (0, s2, 1002);
			CduHub.pg[CduHub.pgVerifyResponseL].specialJob (0, s3, 1003);
			CduHub.pg[CduHub.pgVerifyResponseL].specialJob (msgSendId, null, verifMode);
			cdu.selectCduPage (CduHub.pg[CduHub.pgVerifyResponseL], 500);
		}
		else {
			CduHub.pg[CduHub.pgVerifyResponseR].specialJob (0, s1, 1001);
			CduHub.pg[CduHub.pgVerifyResponseR].specialJob (0, s2, 1002);
			CduHub.pg[CduHub.pgVerifyResponseR].specialJob (0, s3, 1003);
			CduHub.pg[CduHub.pgVerifyResponseR].specialJob (msgSendId, null, verifMode);
			cdu.selectCduPage (CduHub.pg[CduHub.pgVerifyResponseR], 500);
		}
	}
	//---------------------------------------------------------------------
}
