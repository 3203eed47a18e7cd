/**
 *     CDU ACARS MAINT REPORT Page
 */
class CduPgAcarsMaintRep extends CduHub.Page {
	
	CduPgAcarsMaintRep (int u, int k) {super (u,k);}
	
	/**
	 * Row 1 pairs FAILURE 1 on the left with FAILURE 6 on the right. insert_ is called at the end
	 * of the left text, ahead of the four-underscore gap and the right text, with 24 as the width
	 * of a label line.
	 */
	void processText1B () {
		final StringBuilder s = new StringBuilder (Acars.fail1.get ());
		s.append ("____");
		s.append (Acars.fail6.get ());
		CduHub.insert_ (s, Acars.fail1.get ().length (), 24);
		setDispLine (CduHub.DSP_L1B, s.toString ());
	}
	
	void processText2B () {
		final StringBuilder s = new StringBuilder (Acars.fail2.get ());
		s.append ("____");
		s.append (Acars.fail7.get ());
		CduHub.insert_ (s, Acars.fail2.get ().length (), 24);
		setDispLine (CduHub.DSP_L2B, s.toString ());
	}
	
	void processText3B () {
		final StringBuilder s = new StringBuilder (Acars.fail3.get ());
		s.append ("____");
		s.append (Acars.fail8.get ());
		CduHub.insert_ (s, Acars.fail3.get ().length (), 24);
		setDispLine (CduHub.DSP_L3B, s.toString ());
	}
	
	void processText4B () {
		final StringBuilder s = new StringBuilder (Acars.fail4.get ());
		s.append ("____");
		s.append (Acars.fail9.get ());
		CduHub.insert_ (s, Acars.fail4.get ().length (), 24);
		setDispLine (CduHub.DSP_L4B, s.toString ());
	}
	
	/**
	 * Row 5 has only a left value. insert_ works at its end with width 10, and the 14 underscores
	 * appended afterwards make up the rest of the 24 characters (10 + 14).
	 */
	void processText5B () {
		final StringBuilder s = new StringBuilder (Acars.fail5.get ());
		CduHub.insert_ (s, Acars.fail5.get ().length (), 10);
		s.append ("______________");
		setDispLine (CduHub.DSP_L5B, s.toString ());
	}
	
	/** SEND prompt only while a report can be sent over an active data link */
	void processText6B () {
		// Both sendAvail and the data link state must be true. right6 clears sendAvail after
		// queuing a report, so the prompt stays off until left6 sets it again.
		if (Acars.sendAvail && FmcDataLink.isDataLinkOn)
			setDispLine (CduHub.DSP_L6B, "<ACARS_INDEX_______SEND>");
		else
			setDispLine (CduHub.DSP_L6B, "<ACARS_INDEX____________");
	}
	
	/** title and data */
	void processAll () {
		// The lines are written only when Network.notClient() is true; otherwise this page leaves
		// the display lines as they are.
		if (Network.notClient ()) {
			setDispLine (CduHub.DSP_TIT, "___ACARS_MAINT_REPORT___");
			
			setDispLine (CduHub.DSP_L1S, "_FAILURE_1_____FAILURE_6");
			processText1B ();
			
			setDispLine (CduHub.DSP_L2S, "_FAILURE_2_____FAILURE_7");
			processText2B ();
			
			setDispLine (CduHub.DSP_L3S, "_FAILURE_3_____FAILURE_8");
			processText3B ();
			
			setDispLine (CduHub.DSP_L4S, "_FAILURE_4_____FAILURE_9");
			processText4B ();
			
			setDispLine (CduHub.DSP_L5S, "_FAILURE_5______________");
			processText5B ();
			
			setDispLine (CduHub.DSP_L6S, "_RETURN_TO______________");
			processText6B ();
		}
	}
	
	void left1 (final ControlDisplayUnit u) {
		Acars.fail1.lsk (u);
		processText1B ();
		processText6B ();
	}
	
	void left2 (final ControlDisplayUnit u) {
		Acars.fail2.lsk (u);
		processText2B ();
		processText6B ();		
	}
	
	void left3 (final ControlDisplayUnit u) {
		Acars.fail3.lsk (u);
		processText3B ();
		processText6B ();		
	}
	
	void left4 (final ControlDisplayUnit u) {
		Acars.fail4.lsk (u);
		processText4B ();
		processText6B ();		
	}
	
	void left5 (final ControlDisplayUnit u) {
		Acars.fail5.lsk (u);
		processText5B ();
		processText6B ();		
	}
	
	/**
	 * Leaving for the ACARS index sets sendAvail again, so a report can be sent on a later visit.
	 */
	void left6 (final ControlDisplayUnit u) {
		Acars.sendAvail = true;
		u.selectCduPage (CduHub.pg [CduHub.pgAcarsIndex], 0);
	}
	
	void right1 (final ControlDisplayUnit u) {
		Acars.fail6.lsk (u);
		processText1B ();
		processText6B ();		
	}
	
	void right2 (final ControlDisplayUnit u) {
		Acars.fail7.lsk (u);
		processText2B ();
		processText6B ();		
	}
	
	void right3 (final ControlDisplayUnit u) {
		Acars.fail8.lsk (u);
		processText3B ();
		processText6B ();		
	}
	
	void right4 (final ControlDisplayUnit u) {
		Acars.fail9.lsk (u);
		processText4B ();
		processText6B ();		
	}
	
	/**
	 * Row 5 has no right-hand failure field, so this key does nothing.
	 */
	void right5 (final ControlDisplayUnit u) {
	}
	
	void right6 (final ControlDisplayUnit u) {
		if (Acars.sendAvail && FmcDataLink.isDataLinkOn) {
			// The telex starts with FAILURE 5's code, then has four rows each holding a left code
			// (fail1 to fail4) and its partner (fail6 to fail9). The targets step by 25: 24, 49,
			// 74 and 99 come before each '^', and 39, 64, 89 and 114 lie 14 past each left code's
			// start at 25, 50, 75 and 100.
			final StringBuilder s = new StringBuilder ("FAIL CODES:   ");
			s.append (Acars.fail5.code);
			CduHub.insertChar (s, s.length (), 24, ' ');
			s.append ('^');
			s.append (Acars.fail1.code);
			CduHub.insertChar (s, s.length (), 39, ' ');
			s.append (Acars.fail6.code);
			CduHub.insertChar (s, s.length (), 49, ' ');
			s.append ('^');
			s.append (Acars.fail2.code);
			CduHub.insertChar (s, s.length (), 64, ' ');
			s.append (Acars.fail7.code);
			CduHub.insertChar (s, s.length (), 74, ' ');
			s.append ('^');
			s.append (Acars.fail3.code);
			CduHub.insertChar (s, s.length (), 89, ' ');
			s.append (Acars.fail8.code);
			CduHub.insertChar (s, s.length (), 99, ' ');
			s.append ('^');
			s.append (Acars.fail4.code);
			CduHub.insertChar (s, s.length (), 114, ' ');
			s.append (Acars.fail9.code);
			s.append ('^');
			
			// send in a separate thread at lowest priority
			final Thread t = new Thread (new ThreadSend (s.toString ()));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
			
			Acars.sendAvail = false;
			processText6B ();
		}
	}
	
	/**
	 * This object is passed to a new Thread as its Runnable and holds the finished telex text
	 * until run queues it.
	 */
	class ThreadSend extends Thread {
		String s;
		
		ThreadSend (String n) {s = n;}
	
		public void run () {
			// The six-second wait comes first; an interrupt only cuts the wait short, and the
			// check below still runs.
			try {Thread.sleep (6000);
			} catch (InterruptedException e) {}
			// safeguard against too early queue submission
			if (Core.situLoadedTime > 6)
				Glob.qs [Glob.qsAcarsTelexDn].transfer (s, 'w', 1);
		}
	}
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
}
