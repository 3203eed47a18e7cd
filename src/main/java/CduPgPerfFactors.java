/**
 * Shows the performance-factor settings kept in static FmcMaintenance fields on a CDU page, and
 * lets the scratchpad edit them through the line select keys. processAll draws the rows, but only
 * when Network.notClient() is true. Each editing key starts a minimum-priority thread. The thread
 * waits, reads the trimmed scratchpad and validates the entry. On success it writes the
 * FmcMaintenance field, calls sendGlobPerfFactors and blanks the scratchpad; otherwise it posts an
 * invalid-entry message. Every edit except R6 is ignored until perfFacArmed is true, and only an
 * "ARM" entry on R6 sets it.
 */
class CduPgPerfFactors extends CduHub.Page
{
	CduPgPerfFactors (int pgType, int num) { super (pgType, num); }

	
	@Override void processText1B ()
	{
		// The fixed perf code and the option code share the same big line.
		setDispLine (CduHub.DSP_L1B, "1111________" + Option.fmcOptionCode);
	}
	
	
	@Override void processAll ()
	{
		if (Network.notClient ()) 
		{
			StringBuilder sb = new StringBuilder ();
			int i;
			setDispLine (CduHub.DSP_TIT, "______PERF_FACTORS______");
			setDispLine (CduHub.DSP_L1S, "_PERF_CODE___OPTION_CODE");
			processText1B ();
			setDispLine (CduHub.DSP_L2S, "_DRAG/F-F________R/C_CLB");
			// Drag and fuel factors are stored in tenths with a sign, so -23 prints as "-2.3" and
			// 5 as "+0.5".
			i = FmcMaintenance.addDrag;
			if (i < 0) { i = -i; sb.append ('-'); }
			else sb.append ('+');
			// The slash separates drag from fuel on this line, matching the D/F entry form parsed
			// by ThreadL2.
			sb.append (i/10).append ('.').append (i%10).append ('/');
			i = FmcMaintenance.addFuel;
			if (i < 0) { i = -i; sb.append ('-'); }
			else sb.append ('+');
			sb.append (i/10).append ('.').append (i%10).append ("__________");
			sb.append (FmcMaintenance.rcClb);
			CduHub.insert_ (sb, 12, 24);
			setDispLine (CduHub.DSP_L2B, sb.toString ());
			setDispLine (CduHub.DSP_L3S, "_________________THR/CRZ");
			sb.delete (0, sb.length ());
			// Any crzThrLim value other than 'z' displays as CLB.
			sb.append ("_________________")
			  .append (FmcMaintenance.crzThrLim == 'z' ? "CRZ/" : "CLB/")
			  .append (FmcMaintenance.rcCrz);
			CduHub.insert_ (sb, 21, 24);
			setDispLine (CduHub.DSP_L3B, sb.toString ());
			setDispLine (CduHub.DSP_L4S, "_MNVR_MARGIN_____THR_RED");
			sb.delete (0, sb.length ());
			// The maneuver margin is stored in hundredths; inserting a dot after the first digit
			// turns 125 into "1.25", which holds for the 120–130 range ThreadL4 accepts.
			sb.append (FmcMaintenance.mnvrMargin).insert (1, '.').append ("_____________");
			i = FmcMaintenance.thrRed;
			// A stored 5 stands for the flaps-5 option, while other values are printed as numbers
			// (ThreadR4 accepts only 5 or 400–9999).
			if (i == 5) sb.append ("FLAPS_5");
			else sb.append (i);
			CduHub.insert_ (sb, 10, 24);
			setDispLine (CduHub.DSP_L4B, sb.toString ());
			setDispLine (CduHub.DSP_L5S, "_MIN_CRZ_TIME___ACCEL_HT");
			sb.delete (0, sb.length ());
			// The engine-out acceleration height comes first and the all-engine height follows the
			// slash, the same order ThreadR5 parses.
			sb.append (FmcMaintenance.minCrzTime).append ("_____________").append (FmcMaintenance.accelHtEo);
			CduHub.insert_ (sb, 10, 19);
			sb.append ('/').append (FmcMaintenance.accelHtAll);
			CduHub.insert_ (sb, 20, 24);
			setDispLine (CduHub.DSP_L5B, sb.toString ());
			setDispLine (CduHub.DSP_L6S, "------------------------");
			// The R6 field reads ARM once perfFacArmed is set and dashes before that.
			setDispLine (CduHub.DSP_L6B, "<INDEX_______________" + (FmcMaintenance.perfFacArmed ? "ARM" : "---"));
		}
	}

	
	/**
	 * Parses drag/fuel entries in the forms "D", "D/", "/F" and "D/F", each value between -9.9 and
	 * 9.9 with at most one decimal digit.
	 */
	class ThreadL2 extends Thread
	{
		ControlDisplayUnit cdu;
		
		ThreadL2 (ControlDisplayUnit cdu) { this.cdu = cdu; }
		
		public void run ()
		{
			cdu.setBlankTime (500);
			// Unarmed edits are dropped without any message.
			if (!FmcMaintenance.perfFacArmed) return;
			try { sleep (200); } catch (InterruptedException e) {}
			// Reads the scratchpad without changing it and trims it; an empty result ends the
			// thread silently, and an armed delete produces the invalid-delete message.
			StringBuilder sb = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (sb)) return;
			if (cdu.isDeleteArmed ()) { cdu.fmcMsgBox.addInvalidDeleteMsg (); return; }
			if (cdu.ltMsg) return;
			String lineIn = sb.toString ();
			int strLen = lineIn.length ();
			// Entries of 10 or more characters skip parsing and fall through to the invalid-entry
			// message.
			if (strLen < 10)
				try
				{
					int sl = lineIn.indexOf ('/');
					// The dot position is taken before any trailing slash is removed; this still
					// works because the slash is after the dot.
					int dot = lineIn.indexOf ('.');
					// a trailing slash means drag only
					if (sl == strLen-1)
					{
						lineIn = lineIn.substring (0, strLen-1);
						strLen--;
						sl = -1;
					}
					if (sl == 0)
					{
						// A dot, if present, must be the second-to-last character, which limits
						// the value to one decimal; for example "/-1.5" has dot 3 and length 5.
						if (dot >= 0 && dot != strLen-2) throw new Exception ();
						float f = Float.parseFloat (lineIn.substring (sl+1));
						if (!(f >= -9.9F && f <= 9.9F)) throw new Exception ();
						// The float is scaled and truncated to tenths, so 1.5 becomes 15.
						FmcMaintenance.addFuel = (int) (f * 10F);
					}
					else if (sl < 0)
					{
						if (dot >= 0 && dot != strLen-2) throw new Exception ();
						float f = Float.parseFloat (lineIn.substring (0));
						if (!(f >= -9.9F && f <= 9.9F)) throw new Exception ();
						FmcMaintenance.addDrag = (int) (f * 10F);
					}
					else
					{
						// In the D/F form, the first dot must sit one digit before the slash or
						// one digit before the end; "1.2/3.4" passes with the dot at index 1 and
						// the slash at 3.
						if (dot >= 0 && dot != sl-2 && dot != strLen-2) throw new Exception ();
						float f = Float.parseFloat (lineIn.substring (0, sl));
						if (!(f >= -9.9F && f <= 9.9F)) throw new Exception ();
						float ff = Float.parseFloat (lineIn.substring (sl+1));
						if (!(ff >= -9.9F && ff <= 9.9F)) throw new Exception ();
						FmcMaintenance.addDrag = (int) (f * 10F);
						FmcMaintenance.addFuel = (int) (ff * 10F);
					}
					FmcMaintenance.sendGlobPerfFactors ();
					cdu.fmcMsgBox.scrPadBlank ();
					return;
				} catch (Exception e) {}
			cdu.fmcMsgBox.addInvalidEntryMsg ();
		}
	}
	
		
	/**
	 * The inner Thread object serves only as a Runnable for a new minimum-priority thread, so
	 * parsing and the delay stay off the caller's thread.
	 */
	@Override void left2 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread (new ThreadL2 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}

	
	class ThreadL4 extends Thread
	{
		ControlDisplayUnit cdu;
		
		ThreadL4 (ControlDisplayUnit cdu) { this.cdu = cdu; }
		
		public void run ()
		{
			cdu.setBlankTime (500);
			if (!FmcMaintenance.perfFacArmed) return;
			try { sleep (200); } catch (InterruptedException e) {}
			StringBuilder sb = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (sb)) return;
			if (cdu.isDeleteArmed ()) { cdu.fmcMsgBox.addInvalidDeleteMsg (); return; }
			if (cdu.ltMsg) return;
			String lineIn = sb.toString ();
			int strLen = lineIn.length ();
			// Only 3 or 4 characters are accepted, such as "1.2" or "1.25".
			if ((strLen != 3) && (strLen != 4))  {cdu.fmcMsgBox.addInvalidEntryMsg (); return;}
			try
			{
				float f = Float.parseFloat (lineIn);
				if (!(f >= 1.2F && f <= 1.3F)) throw new Exception ();
				// The margin is stored in hundredths, so "1.25" becomes 125.
				FmcMaintenance.mnvrMargin = (int) (f * 100F);
				FmcMaintenance.sendGlobPerfFactors ();
				cdu.fmcMsgBox.scrPadBlank ();
			} catch (Exception e) { cdu.fmcMsgBox.addInvalidEntryMsg (); }
		}
	}
	
		
	@Override void left4 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread (new ThreadL4 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}

	
	class ThreadL5 extends Thread
	{
		ControlDisplayUnit cdu;
		
		ThreadL5 (ControlDisplayUnit cdu) { this.cdu = cdu; }
		
		public void run ()
		{
			cdu.setBlankTime (500);
			if (!FmcMaintenance.perfFacArmed) return;
			try { sleep (200); } catch (InterruptedException e) {}
			StringBuilder sb = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (sb)) return;
			if (cdu.isDeleteArmed ()) { cdu.fmcMsgBox.addInvalidDeleteMsg (); return; }
			if (cdu.ltMsg) return;
			String lineIn = sb.toString ();
			int strLen = lineIn.length ();
			// Accepts a one- or two-digit whole number from 1 to 20.
			if ((strLen != 1) && (strLen != 2)) {cdu.fmcMsgBox.addInvalidEntryMsg (); return;}
			try
			{
				int n = Integer.parseInt (lineIn);
				if (n <= 0 || n >= 21) throw new Exception ();
				FmcMaintenance.minCrzTime = n;
				FmcMaintenance.sendGlobPerfFactors ();
				cdu.fmcMsgBox.scrPadBlank ();
			} catch (Exception e) { cdu.fmcMsgBox.addInvalidEntryMsg (); }
		}
	}
	
		
	@Override void left5 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread (new ThreadL5 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}

	
	/**
	 * Returns to the maintenance index page; unlike the edit keys, this one is not gated on
	 * arming.
	 */
	@Override void left6 (ControlDisplayUnit cdu)
	{ cdu.selectCduPage (CduHub.pg[CduHub.pgMaintIndex], 500); }

	
	class ThreadR2 extends Thread
	{
		ControlDisplayUnit cdu;
		
		ThreadR2 (ControlDisplayUnit cdu) { this.cdu = cdu; }
		
		public void run ()
		{
			cdu.setBlankTime (500);
			if (!FmcMaintenance.perfFacArmed) return;
			try { sleep (200); } catch (InterruptedException e) {}
			StringBuilder sb = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (sb)) return;
			if (cdu.isDeleteArmed ()) { cdu.fmcMsgBox.addInvalidDeleteMsg (); return; }
			if (cdu.ltMsg) return;
			String lineIn = sb.toString ();
			int strLen = lineIn.length ();
			// Accepts an integer of up to three characters; its value must be within 0–500.
			if (strLen < 4)
				try
				{
					int n = Integer.parseInt (lineIn);
					if (n < 0 || n > 500) throw new Exception ();
					FmcMaintenance.rcClb = n;
					FmcMaintenance.sendGlobPerfFactors ();
					cdu.fmcMsgBox.scrPadBlank ();
					return;
				} catch (Exception e) {}
			cdu.fmcMsgBox.addInvalidEntryMsg ();
		}
	}
	
		
	@Override void right2 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread (new ThreadR2 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}

	
	class ThreadR3 extends Thread
	{
		ControlDisplayUnit cdu;
		
		ThreadR3 (ControlDisplayUnit cdu) { this.cdu = cdu; }
		
		public void run ()
		{
			cdu.setBlankTime (500);
			if (!FmcMaintenance.perfFacArmed) return;
			try { sleep (200); } catch (InterruptedException e) {}
			StringBuilder sb = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (sb)) return;
			if (cdu.isDeleteArmed ()) { cdu.fmcMsgBox.addInvalidDeleteMsg (); return; }
			if (cdu.ltMsg) return;
			String lineIn = sb.toString ();
			int strLen = lineIn.length ();
			if (strLen < 8)
				try
				{
					int sl = lineIn.indexOf ("/");
					// A bare "CRZ/" or "CLB/" changes only the thrust limit; any other three
					// letters before a slash miss every branch and end as an invalid entry.
					if (sl == 3 && strLen == 4)
					{
						if (
							lineIn.startsWith ("CRZ")
									) { FmcMaintenance.crzThrLim = 'z'; FmcMaintenance.sendGlobPerfFactors (); cdu.fmcMsgBox.scrPadBlank (); return; }
						if (
							lineIn.startsWith ("CLB")
									) { FmcMaintenance.crzThrLim = 'b'; FmcMaintenance.sendGlobPerfFactors (); cdu.fmcMsgBox.scrPadBlank (); return; }
					}
					else if (sl == 0 || strLen < 4)
					{
						// With no slash, sl is -1, so substring(0) parses the whole entry ("350"
						// gives 350); with a leading slash, it parses what follows.
						int n = Integer.parseInt (lineIn.substring (1+sl));
						if (n < 0 || n > 500) throw new Exception ();
						FmcMaintenance.rcCrz = n;
						FmcMaintenance.sendGlobPerfFactors ();
						cdu.fmcMsgBox.scrPadBlank ();
						return;
					}
					else if (sl == 3 && (lineIn.startsWith ("CRZ") || lineIn.startsWith ("CLB")))
					{
						int n = Integer.parseInt (lineIn.substring (sl+1));
						if (n < 0 || n > 500) throw new Exception ();
						FmcMaintenance.crzThrLim = lineIn.startsWith ("CRZ") ? 'z' : 'b';
						FmcMaintenance.rcCrz = n;
						FmcMaintenance.sendGlobPerfFactors ();
						cdu.fmcMsgBox.scrPadBlank ();
						return;
					}
				} catch (Exception e) {}
			cdu.fmcMsgBox.addInvalidEntryMsg ();
		}
	}
	
		
	@Override void right3 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread (new ThreadR3 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}

	
	class ThreadR4 extends Thread
	{
		ControlDisplayUnit cdu;
		
		ThreadR4 (ControlDisplayUnit cdu) { this.cdu = cdu; }
		
		public void run ()
		{
			cdu.setBlankTime (500);
			if (!FmcMaintenance.perfFacArmed) return;
			try { sleep (200); } catch (InterruptedException e) {}
			StringBuilder sb = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (sb)) return;
			if (cdu.isDeleteArmed ()) { cdu.fmcMsgBox.addInvalidDeleteMsg (); return; }
			if (cdu.ltMsg) return;
			String lineIn = sb.toString ();
			int strLen = lineIn.length ();
			if (strLen < 5)
				try
				{
					int n = Integer.parseInt (lineIn);
					// Accepts either 5 or a value from 400 to 9999; everything else is rejected.
					if (n != 5 && (n <= 399 || n >= 10000)) throw new Exception ();
					FmcMaintenance.thrRed = n;
					FmcMaintenance.sendGlobPerfFactors ();
					// When FmcTkofRef.thrReductBig is clear, the take-off reference record is
					// updated too: the text from two characters after the first 'b' up to the
					// first 'c' is replaced with the new value, and the record is written back.
					if (!FmcTkofRef.thrReductBig)
					{
						StringBuilder sb0 = new StringBuilder (Glob.qs[Glob.qsFmcTkofRef].transfer (null, 'r', 0));
						sb0.replace (sb0.indexOf ("b") + 2, sb0.indexOf ("c"), Integer.toString (n));
						Glob.qs[Glob.qsFmcTkofRef].transfer (sb0.toString (), 'w', 1);
					}
					cdu.fmcMsgBox.scrPadBlank ();
					return;
				} catch (Exception e) {}
			cdu.fmcMsgBox.addInvalidEntryMsg ();
		}
	}
	
		
	@Override void right4 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread (new ThreadR4 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}

	
	class ThreadR5 extends Thread
	{
		ControlDisplayUnit cdu;
		
		ThreadR5 (ControlDisplayUnit cdu) { this.cdu = cdu; }
		
		public void run ()
		{
			cdu.setBlankTime (500);
			if (!FmcMaintenance.perfFacArmed) return;
			try { sleep (200); } catch (InterruptedException e) {}
			StringBuilder sb = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (sb)) return;
			if (cdu.isDeleteArmed ()) { cdu.fmcMsgBox.addInvalidDeleteMsg (); return; }
			if (cdu.ltMsg) return;
			String lineIn = sb.toString ();
			int strLen = lineIn.length ();
			// Accepts entries of 7 to 9 characters: two 3- or 4-digit heights joined by a slash at
			// index 3 or 4, for example "1000/1500".
			if (strLen > 6 && strLen < 10)
				try
				{
					int sl = lineIn.indexOf ("/");
					if (sl != 3 && sl != 4) throw new Exception ();
					int htEo = Integer.parseInt (lineIn.substring (0, sl));
					// Both heights must be from 400 to 9999; a value outside that range leaves
					// both fields unchanged.
					if (htEo <= 399 || htEo >= 10000) throw new Exception ();
					int htAll = Integer.parseInt (lineIn.substring (sl+1));
					if (htAll <= 399 || htAll >= 10000) throw new Exception ();
					FmcMaintenance.accelHtEo = htEo;
					FmcMaintenance.accelHtAll = htAll;
					FmcMaintenance.sendGlobPerfFactors ();
					cdu.fmcMsgBox.scrPadBlank ();
					// The take-off reference record is updated only for heights whose FmcTkofRef
					// flag is clear.
					if (!FmcTkofRef.accelHtBig || !FmcTkofRef.eoHtBig)
					{
						StringBuilder sb0 = new StringBuilder (Glob.qs[Glob.qsFmcTkofRef].transfer (null, 'r', 0));
						// The all-engine height replaces the text from index 2 up to the first
						// 'a'.
						if (! FmcTkofRef.accelHtBig) sb0.replace (2, sb0.indexOf ("a"), Integer.toString (htAll));
						// The 'a' position is looked up again after the first replace, so the
						// engine-out height lands between two characters after 'a' and the first
						// 'b'.
						if (! FmcTkofRef.eoHtBig) sb0.replace (sb0.indexOf ("a") + 2, sb0.indexOf ("b"), Integer.toString (htEo));
						Glob.qs[Glob.qsFmcTkofRef].transfer (sb0.toString (), 'w', 1);
					}
					return;
				} catch (Exception ex) {}
			cdu.fmcMsgBox.addInvalidEntryMsg ();
		}
	}
	
		
	@Override void right5 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread (new ThreadR5 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}

	
	class ThreadR6 extends Thread
	{
		ControlDisplayUnit cdu;
		
		ThreadR6 (ControlDisplayUnit cdu) { this.cdu = cdu; }
		
		/**
		 * This handler is not gated on perfFacArmed, because it is the one that sets the flag; it
		 * waits 300 ms instead of 200.
		 */
		public void run ()
		{
			cdu.setBlankTime (500);
			try { sleep (300); } catch (InterruptedException e) {}
			StringBuilder sb = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (sb)) return;
			if (cdu.isDeleteArmed ()) { cdu.fmcMsgBox.addInvalidDeleteMsg (); return; }
			if (cdu.ltMsg) return;
			String lineIn = sb.toString ();
			// Only the exact text "ARM" is accepted, and nothing on this page clears the flag
			// again.
			if (lineIn.equals ("ARM"))
			{
				FmcMaintenance.perfFacArmed = true;
				FmcMaintenance.sendGlobPerfFactors ();
				cdu.fmcMsgBox.scrPadBlank ();
				return;
			}
			cdu.fmcMsgBox.addInvalidEntryMsg (); return;
		}
	}
	
		
	@Override void right6 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread (new ThreadR6 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}
//EOF
}
