/**
 * Builds the IDENT page of the flight management display and handles its right-side line keys.
 * processAll fills every display line from option flags, navigation database strings and the
 * maintenance drag and fuel factors, and it does nothing on a network client. Key presses that
 * read the scratchpad run on low-priority threads. Those threads either swap the active and
 * inactive navigation databases, copy the inactive identifier into the scratchpad, or (only on the
 * NG variant) arm and then accept new drag and fuel-flow factors. The NG variant takes those
 * factors as ARM first and then the value entry, tracked by FmcMaintenance.identDragFfArmed.
 */
class CduPgIdent extends CduHub.Page {

	CduPgIdent (int i, int m) {
		super (i, m);
	}
	
	final static String[] ACFTMODEL = { "747-400M_____", "747-400F_____", "747-400______", "747-400F.1___", "747-400.1____" };
	final static String[] ENGMODEL = { "___-80C2B1F", "_____PW4056", "_RB211-524G", "___-80C2B5F", "_____PW4062", "RB211-524H8" };
	
	void processText1B () {
		// Engine names for variants 0..2 sit at indices 0..2 and those for variants 3..4 at 3..5,
		// so the engine index is shifted by 3 past variant 2; for example variant 3 with
		// engineModel 1 picks ENGMODEL[4].
		setDispLine (CduHub.DSP_L1B, ACFTMODEL[Option.variant] + ENGMODEL[Option.engineModel + (Option.variant > 2 ? 3 : 0)]);
	}

	void processText2B () {
		// The line is the company id, '1', the last two characters of the active database string,
		// the two-digit cycle number, "001_" and then the full active database string.
		setDispLine (CduHub.DSP_L2B, Option.companyId + '1' + FmcGlobal.navDbAct.substring (FmcGlobal.navDbAct.length () - 2) + Expression.numSuffix00 (FmcGlobal.navDbCycleNumber) + "001_" + FmcGlobal.navDbAct);
	}
	
	void processText3s () {
		setDispLine (CduHub.DSP_L3S, Option.ngFmc ? "________________________" : "_DRAG/FF________________");
	}
	
	void processText3B () {
		StringBuilder sb = new StringBuilder ();
		// Factors are held in tenths, so -15 prints as "-1.5". For tenths in -99..99 both branches
		// give an 11-character prefix, for example "+1.5/-2.0__", so the inactive database string
		// starts at the same column either way.
		if (Option.ngFmc == true) sb.append ("___________");
		else {
			int i = FmcMaintenance.addDrag;
			if (i < 0) { sb.append ('-'); i = -i; } else sb.append ('+');
			sb.append (i / 10).append ('.').append (i % 10).append ('/');
			i = FmcMaintenance.addFuel;
			if (i < 0) { sb.append ('-'); i = -i; } else sb.append ('+');
			sb.append (i / 10).append ('.').append (i % 10).append ("__");			
		}
		sb.append (FmcGlobal.navDbInact);
		CduHub.insert_ (sb, 12, 24);
		setDispLine (CduHub.DSP_L3B, sb.toString ());
	}
	
	void processText4s () {
		setDispLine (CduHub.DSP_L4S, "_OP_PROGRAM____" + (Option.ngFmc == false ? "__CO_DATA" : Aerodynamics.fifthEngine == true ? "SPARE_ENG" : "_________"));		
	}
	
	void processText4B () {
		if (Option.ngFmc) {
			setDispLine (CduHub.DSP_L4B, "AWN-P0X-" + Core.fmcVer + "_______" + (Aerodynamics.fifthEngine == true ? "ACTIVE" : "______"));
		} else {
			setDispLine (CduHub.DSP_L4B, "AW-P010-" + Core.fmcVer + "_______" + Option.companyId  + "1001");
		}
	}
	
	void processText5s () {
		if (Option.ngFmc) {
			// A value of 2 means an ARM entry has been accepted on right key 5 and the next entry
			// is parsed as factors.
			setDispLine (CduHub.DSP_L5S, "_OPC_________" + (FmcMaintenance.identDragFfArmed == 2 ? "ARM_DRAG/FF" : "____DRAG/FF"));
		} else {
			setDispLine (CduHub.DSP_L5S, Aerodynamics.fifthEngine == false ? "_OPC____________________" : "_OPC___________SPARE_ENG");
		}
	}

	void processText5B () {
		if (Option.ngFmc) {
			StringBuilder sb = new StringBuilder ("AWN-C0X-");
			sb.append (Core.fmcVer).append ("____");
			int i = FmcMaintenance.addDrag;
			if (i < 0) { sb.append ('-'); i = -i; } else sb.append ('+');
			sb.append (i / 10).append ('.').append (i % 10).append ('/');
			i = FmcMaintenance.addFuel;
			if (i < 0) { sb.append ('-'); i = -i; } else sb.append ('+');
			sb.append (i / 10).append ('.').append (i % 10);
			setDispLine (CduHub.DSP_L5B, sb.toString ());
		} else {
			setDispLine (CduHub.DSP_L5B, "AW-C010-" + Core.fmcVer + (Aerodynamics.fifthEngine == false ? "_____________" : "_______ACTIVE"));
		}
	}
	
	void processAll () {
		if (Network.notClient ()) {
			setDispLine (CduHub.DSP_TIT, "_________IDENT__________");
			setDispLine (CduHub.DSP_L1S, "_MODEL___________ENGINES");
			processText1B ();
			setDispLine (CduHub.DSP_L2S, "_NAV_DATA_________ACTIVE");
			processText2B ();
			processText3s ();
			processText3B ();
			processText4s ();
			processText4B ();
			processText5s ();
			processText5B ();
			setDispLine (CduHub.DSP_L6S, "------------------------");
			setDispLine (CduHub.DSP_L6B, "<INDEX_________POS_INIT>");
		}
	}
	
	class ThreadR2 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadR2 (ControlDisplayUnit c) {
			cdu = c;
		}
	
		public void run () {
			// Blank time is set before any check, so the key gives its display feedback even when
			// the entry is then ignored, for example when Pseu.inAirAltF23 is set.
			cdu.setBlankTime (300);
			if (Pseu.inAirAltF23 == true) return;
			if (Option.ngFmc == false) try { sleep (500); } catch (InterruptedException ee) { }
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (scrpad) == false) {
				if (cdu.isDeleteArmed () == true) {
					cdu.fmcMsgBox.addInvalidDeleteMsg ();
				} else if (cdu.ltMsg == false) {
					// Only an exact match with the inactive database string is accepted. Anything
					// else raises an invalid-entry message.
					if (scrpad.toString ().equals (FmcGlobal.navDbInact) == false) {
						cdu.fmcMsgBox.addInvalidEntryMsg ();
					} else {
						// Writes the scratchpad (now the active one) ahead of the old active
						// string, then 'm', then the stored dates record from index 27 onward. The
						// database is then reset, and after a 500 ms pause the departure/arrival
						// pages are refreshed.
						Glob.qs[Glob.qsFmcNavDbDates].transfer (scrpad + FmcGlobal.navDbAct + 'm' + Glob.qs[Glob.qsFmcNavDbDates].transfer (null, 'r', 0).substring (27), 'w', 1);
						FmcGlobal.navDatabaseReset ();					
						cdu.fmcMsgBox.scrPadBlank ();
						try { sleep (500); } catch (InterruptedException ee) { }
						FmcDepArr.refreshCdu ();
					}
				}
			}
		}
	}
	
	void right2 (ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadR2 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}
	
	class ThreadR3 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadR3 (ControlDisplayUnit c) {
			cdu = c;
		}
	
		public void run () {
			cdu.setBlankTime (300);
			if (Pseu.inAirAltF23 == true) return;
			if (Option.ngFmc == false) try { sleep (500); } catch (InterruptedException ee) { }
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (scrpad) == true) {
				// With an empty scratchpad the inactive database string is offered for entry. With
				// text already present the key does nothing more.
				cdu.fmcMsgBox.scrPadNew (FmcGlobal.navDbInact);
			}
		}
	}
	
	void right3 (ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadR3 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
	}
			
	class ThreadR5 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadR5 (ControlDisplayUnit c) {
			cdu = c;
		}
	
		public void run () {
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (scrpad) == false) {
				if (cdu.isDeleteArmed () == true) {
					cdu.fmcMsgBox.addInvalidDeleteMsg ();
				} else if (cdu.ltMsg == false) {
					String s = scrpad.toString ();
					if (FmcMaintenance.identDragFfArmed != 2) {
						if (s.equals ("ARM")) {
							FmcMaintenance.identDragFfArmed = 2;
							processText5s ();
							cdu.fmcMsgBox.scrPadBlank ();
						}
					} else {
						boolean fail = true;
						int len = s.length ();
						// Entries of 10 or more characters, and any parse exception, leave fail
						// set and give an invalid-entry message. Accepted forms are "1.5" or
						// "/1.5" for fuel only, "1.5/" for drag only, and "1.5/-2.0" for both.
						// Each value must lie in -9.9..9.9 and is stored as tenths truncated
						// toward zero, so 1.5 becomes 15.
						if (len < 10) try {
							int sl = s.indexOf ('/');
							int dot = s.indexOf ('.');
							float v, ff;
							if (sl == 0 || sl < 0) {
								if (dot < 0 || dot == len - 2) {
									v = Float.parseFloat (sl < 0 ? s : s.substring (1));
									if (v >= -9.9f && v <= 9.9f) {
										FmcMaintenance.addFuel = (int) (v * 10);
										FmcMaintenance.sendGlobPerfFactors ();
										fail = false;
									}
								}
							} else if (sl == len - 1) {
								if (dot < 0 || dot == len - 3) {
									v = Float.parseFloat (s.substring (0, sl));
									if (v >= -9.9f && v <= 9.9f) {
										FmcMaintenance.addDrag = (int) (v * 10);
										FmcMaintenance.sendGlobPerfFactors ();
										fail = false;
									}
								}
							} else {
								// indexOf finds only the first dot. With both values dotted it
								// must sit at sl-2, as in "1.5/-2.0" where len is 8, sl is 3 and
								// dot is 1.
								if (dot < 0 || dot == sl - 2 || dot == len - 2) {
									v = Float.parseFloat (s.substring (0, sl));
									if (v >= -9.9f && v <= 9.9f) {
										ff = Float.parseFloat (s.substring (sl + 1));
										if (ff >= -9.9f && ff <= 9.9f) {
											FmcMaintenance.addDrag = (int) (v * 10);
											FmcMaintenance.addFuel = (int) (ff * 10);
											FmcMaintenance.sendGlobPerfFactors ();
											fail = false;
										}
									}
								}
							}
						} catch (Exception e) { }
						if (fail == true) cdu.fmcMsgBox.addInvalidEntryMsg ();
						else cdu.fmcMsgBox.scrPadBlank ();
					}
				}
			}
		}
	}
	
	void right5 (ControlDisplayUnit cdu) {
		// Only the NG variant accepts entries on this key. The other variant only blanks the
		// display.
		if (Option.ngFmc == true) {
			Thread t = new Thread (new ThreadR5 (cdu));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
		} else {
			cdu.setBlankTime (300);
		}
	}

	void left6 (ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg[CduHub.pgInitRef], 500);
	}

	void right6 (ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg[CduHub.pgPosInit13L], 500);
	}
}
