/**
 * Shows the first of two airline policy maintenance pages, built from the static settings in
 * Option and FmcMaintenance, and edits those settings from scratchpad entries. processAll rebuilds
 * the display lines only when Network.notClient() holds. The left2–4 and right2–5 handlers each
 * start a minimum-priority thread that reads the scratchpad from Glob.qs[cdu.globScrPadIdx] and
 * range-checks the text. An accepted entry writes the static field, calls sendGlobAirlinePol or
 * sendGlobPerfFactors and blanks the scratchpad; a rejected one adds the invalid-entry message.
 * Thrust reduction and acceleration height entries can also rewrite the takeoff reference record
 * in Glob.qs[Glob.qsFmcTkofRef].
 */
class CduPgAirlinePol12 extends CduHub.Page {
	
static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	CduPgAirlinePol12(int id, int t) { super(id,t); }
	
	/**
	 * Puts the option code on the L1 data line, after a fixed run of underscores.
	 */
	void processText1B() {
		setDispLine(CduHub.DSP_L1B,"____________"+Option.fmcOptionCode);
	}

	void processAll() {
		// When Network.notClient() is false, no display line is touched and the page keeps its
		// previous text.
		if (Network.notClient()) {
			final StringBuilder sb = new StringBuilder();
			setDispLine(CduHub.DSP_TIT,"_____AIRLINE_POLICY_1/2_+++++++++++++++++++-");
	        setDispLine(CduHub.DSP_L1S,"_____________OPTION_CODE");
	        processText1B();
	        
	        // The percentages are stored positive and shown negated, so percTo1 10 and percTo2 20
	        // display as "-10/-20".
	        sb.append(Option.noTo1To2 ? "_______" : -Option.percTo1+"/"+(-Option.percTo2));
	        sb.append("______________"+FmcMaintenance.rcClb);
	        CduHub.insert_(sb,10,24);
			// 'd' is set by the L2 delete path and 'm' by any accepted L2 entry, so this suffix
			// appears only for the 'd' state.
			if (Option.defaultTo1To2 == 'd')
				sb.append("-------+");
			setDispLine(CduHub.DSP_L2S,Option.noTo1To2 ? "_________________R/C_CLB" : "_TO_1/TO_2_______R/C_CLB"); 
			setDispLine(CduHub.DSP_L2B,sb.toString());
			sb.delete(0,sb.length());
	        
			sb.append(FmcMaintenance.mnvrMargin);
			// The margin is stored as hundredths, so inserting a point after the first digit turns
			// 125 into "1.25".
			sb.insert(1,'.');
			sb.append("_____________").append(FmcMaintenance.crzThrLim=='z' ? "CRZ/" : "CLB/").append(FmcMaintenance.rcCrz);
	        setDispLine(CduHub.DSP_L3S,"_MNVR_MARGIN_____THR/CRZ");
	        setDispLine(CduHub.DSP_L3B,sb.toString());
	        sb.delete(0,sb.length());
	        
	        sb.append(FmcMaintenance.minCrzTime).append("_______________");
	        int thrRed = FmcMaintenance.thrRed;
	        // Only 1 and 5 get flap labels; any other stored value, such as 1500, is printed as a
	        // plain number, matching the values the R4 handler accepts.
	        if (thrRed == 5) sb.append("FLAPS_5"); else
	        if (thrRed == 1) sb.append("FLAPS_1"); else sb.append(thrRed);
	        CduHub.insert_(sb,10,24);
	        setDispLine(CduHub.DSP_L4S,"_MIN_CRZ_TIME____THR_RED");
	        setDispLine(CduHub.DSP_L4B,sb.toString());
	        sb.delete(0,sb.length());
	        
	        // The temperature text and the L5 label both follow fuelFrzNotMin, so they always
	        // change together.
	        sb.append(Option.fuelFrzNotMin ? "-40oC__________" : "-37oC__________").append(FmcMaintenance.accelHtEo);
	        CduHub.insert_(sb,10,19);
	        // Shown as engine-out height, slash, all-engine height, the same order the R5 handler
	        // parses.
	        sb.append('/').append(FmcMaintenance.accelHtAll);
	        CduHub.insert_(sb,20,24);
	        sb.append("++++-+");
	        setDispLine(CduHub.DSP_L5S,Option.fuelFrzNotMin ? "_FUEL_FRZ_TEMP__ACCEL_HT" : "_MIN_FUEL_TEMP__ACCEL_HT");
	        setDispLine(CduHub.DSP_L5B,sb.toString());
	        
	        setDispLine(CduHub.DSP_L6S,"----------------_AMI_P/N");
	        sb.delete(0,sb.length()).append("<INDEX______AWN-M0X-").append(Core.fmcVer);
	        // Removes at most one trailing underscore from the version text before it is laid out.
	        if (sb.charAt(sb.length()-1) == '_')
	        	sb.delete(sb.length()-1,sb.length());
	        CduHub.insert_(sb,6,24);
	        setDispLine(CduHub.DSP_L6B,sb.toString());
		}
	}
	
	/**
	 * Handles an L2 entry: either a delete that restores the default TO 1/TO 2 state, or a
	 * percentage entry for one or both derates.
	 */
	class ThreadL2 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL2(ControlDisplayUnit c) { cdu = c; }
		public void run() {
			// The scratchpad is read only after a 100 ms pause; an interruption just shortens the
			// pause.
			try { sleep(100L); } catch (InterruptedException e) {}
			final String s = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0));
			if (!s.isEmpty())
				if (cdu.isDeleteArmed()) {
					// Delete is accepted only while a manual value is active ('m'); in the 'd'
					// state it is reported as an invalid delete.
					if (Option.defaultTo1To2 == 'm') {
						Option.defaultTo1To2 = 'd';
						Option.checkDefaultTo1To2(true);
						cdu.fmcMsgBox.removeDeleteMsg();
					} else cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else if (!cdu.ltMsg) {
					try {
						final int sl = s.indexOf('/');
						final int len = s.length();
						// Covers a bare number or one with a trailing slash: "10" and "10/" both
						// set percTo1 to 10. A lone "/" lands here too, parses an empty string and
						// is rejected.
						if (sl < 0 || sl == len-1) {
							// Math.abs lets "-10" count as 10; Math.abs(Integer.MIN_VALUE) stays
							// negative and fails the range check.
							final int perc = Math.abs(Integer.parseInt(sl < 0 ? s : s.substring(0,len-1)));
							if (perc >= 0 && perc <= 30) {
								Option.defaultTo1To2 = 'm';
								Option.percTo1 = perc;
	                            Option.sendGlobAirlinePol();
	                            cdu.fmcMsgBox.scrPadBlank();
	                            return;
							}
						} else if (sl == 0) {
							final int perc = Math.abs(Integer.parseInt(s.substring(1)));
							if (perc >= 0 && perc <= 30) {
								Option.defaultTo1To2 = 'm';
								Option.percTo2 = perc;
	                            Option.sendGlobAirlinePol();
	                            cdu.fmcMsgBox.scrPadBlank();
	                            return;
							}
						} else if (sl > 0) {
							final int perc = Math.abs(Integer.parseInt(s.substring(0,sl)));
							if (perc >= 0 && perc <= 30) {
								final int perc2 = Math.abs(Integer.parseInt(s.substring(sl+1)));
								if (perc2 >= 0 && perc2 <= 30) {
									Option.defaultTo1To2 = 'm';
									Option.percTo1 = perc;
									Option.percTo2 = perc2;
		                            Option.sendGlobAirlinePol();
		                            cdu.fmcMsgBox.scrPadBlank();
		                            return;
								}
							}
						}
					} catch (Exception e) {} //NumberFormatException
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
		}
    }
	void left2(final ControlDisplayUnit cdu) {
		// With noTo1To2 set the L2 key does nothing, consistent with the blank L2 field.
		if (!Option.noTo1To2) {
			Thread t = new Thread(new ThreadL2(cdu));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
		}
	}
	
	class ThreadL3 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL3(ControlDisplayUnit c) { cdu = c; }
		public void run() {
			final StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)) );
			if (!FmcValidEntry.emptyScratchpad(scrpad))
				if (cdu.isDeleteArmed())
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				else if (!cdu.ltMsg) {
					final String s = scrpad.toString();
					final int len = s.length();
					// Only 3 or 4 characters pass, so "1.2" and "1.25" are accepted while "1.255"
					// is rejected before parsing.
					if (len == 3 || len == 4) try {
						final float v = Float.parseFloat(s);
						if (v >= 1.2f && v <= 1.3f) {
							// "1.25" is stored as 125, the hundredths form the display expects.
							FmcMaintenance.mnvrMargin = (int)(v * 100f);
                            FmcMaintenance.sendGlobPerfFactors();
                            cdu.fmcMsgBox.scrPadBlank();
                            return;
						}
					} catch (Exception e) {} //NumberFormatException
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
		}
    }
	void left3(final ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL3(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
	}
	
	class ThreadL4 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL4(ControlDisplayUnit c) { cdu = c; }
		public void run() {
			final StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)) );
			if (!FmcValidEntry.emptyScratchpad(scrpad))
				if (cdu.isDeleteArmed())
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				else if (!cdu.ltMsg) {
					final String s = scrpad.toString();
					final int len = s.length();
					// One or two digits in 1..20; "0" and "21" are both rejected.
					if (len == 1 || len == 2) try {
						final int v = Integer.parseInt(s);
						if (v > 0 && v < 21) {
							FmcMaintenance.minCrzTime = v;
							FmcMaintenance.sendGlobPerfFactors();
							cdu.fmcMsgBox.scrPadBlank();
							return;
						}
					} catch (Exception e) {} //NumberFormatException
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
		}
    }
	void left4(final ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL4(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
	}
	
	class ThreadR2 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR2(ControlDisplayUnit c) { cdu = c; }
		public void run() {
			final StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)) );
			if (!FmcValidEntry.emptyScratchpad(scrpad))
				if (cdu.isDeleteArmed())
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				else if (!cdu.ltMsg) {
					final String s = scrpad.toString();
					final int len = s.length();
					// At most three characters, so "-5" parses but fails the 0..500 check.
					if (len < 4) try {
						final int v = Integer.parseInt(s);
						if (v >= 0 && v <= 500) {
							FmcMaintenance.rcClb = v;
							FmcMaintenance.sendGlobPerfFactors();
							cdu.fmcMsgBox.scrPadBlank();
							return;
						}
					} catch (Exception e) {} //NumberFormatException
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
		}
    }
	void right2(final ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR2(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
	}
	
	class ThreadR3 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR3(ControlDisplayUnit c) { cdu = c; }
		public void run() {
			final StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)) );
			if (!FmcValidEntry.emptyScratchpad(scrpad))
				if (cdu.isDeleteArmed())
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				else if (!cdu.ltMsg) {
					final String s = scrpad.toString();
					final int len = s.length();
					// Seven characters is the longest accepted form, such as "CRZ/500".
					if (len < 8) try {
						final int sl = s.indexOf('/');
						// Exactly "CRZ/" or "CLB/" changes only the limit mode and leaves rcCrz as
						// it was.
						if (sl == 3 && len == 4) {
							if (s.startsWith("CRZ")) {
								FmcMaintenance.crzThrLim = 'z';
								FmcMaintenance.sendGlobPerfFactors();
								cdu.fmcMsgBox.scrPadBlank();
								return;
							} else if (s.startsWith("CLB")) {
								FmcMaintenance.crzThrLim = 'b';
								FmcMaintenance.sendGlobPerfFactors();
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						} else if (sl == 0 || len < 4) {
							final int v = Integer.parseInt(s.substring(1+sl));
							if (v >= 0 && v <= 500) {
								FmcMaintenance.rcCrz = v;
								FmcMaintenance.sendGlobPerfFactors();
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						} else if (sl == 3 && (s.startsWith("CRZ") || s.startsWith("CLB"))) {
							final int v = Integer.parseInt(s.substring(sl+1));
							if (v >= 0 && v <= 500) {
								FmcMaintenance.crzThrLim = s.startsWith("CRZ") ? 'z' : 'b';
								FmcMaintenance.rcCrz = v;
								FmcMaintenance.sendGlobPerfFactors();
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						}
					} catch (Exception e) {} //NumberFormatException
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
		}
    }
	void right3(final ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR3(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
	}

	class ThreadR4 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR4(ControlDisplayUnit c) { cdu = c; }
		public void run() {
			final StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)) );
			if (!FmcValidEntry.emptyScratchpad(scrpad))
				if (cdu.isDeleteArmed())
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				else if (!cdu.ltMsg) {
					final String s = scrpad.toString();
					final int len = s.length();
					if (len < 5) try {
						final int v = Integer.parseInt(s);
						// Accepts 1 and 5, matching the flap labels shown on L4, or 400..9999;
						// four characters at most.
						if (v == 1 || v == 5 || (v > 399 && v < 10000)) {
							FmcMaintenance.thrRed = v;
							FmcMaintenance.sendGlobPerfFactors();
							// The takeoff reference record is updated only while
							// FmcTkofRef.thrReductBig is false.
							if (!FmcTkofRef.thrReductBig) {
								final StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null,'r',0));
								// Replaces the text that starts two characters after the first 'b'
								// and ends at the first 'c' with the new value, then writes the
								// record back.
								e.replace(e.indexOf("b")+2,e.indexOf("c"),Integer.toString(v));
								Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(),'w',1);
							}
							cdu.fmcMsgBox.scrPadBlank();
							return;
						}
					} catch (Exception e) {} //NumberFormatException
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
		}
    }
	void right4(final ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR4(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
	}
	
	class ThreadR5 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR5(ControlDisplayUnit c) { cdu = c; }
		public void run() {
			final StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)) );
			if (!FmcValidEntry.emptyScratchpad(scrpad))
				if (cdu.isDeleteArmed())
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				else if (!cdu.ltMsg) {
					final String s = scrpad.toString();
					final int len = s.length();
					// Lengths 7 to 9 fit both "400/800" and "1000/1500"; the slash must be at
					// index 3 or 4.
					if (len > 6 && len < 10) try {
						final int sl = s.indexOf('/');
						if (sl == 3 || sl == 4) {
							// The first number is the engine-out height and the second the
							// all-engine height; each must be 400..9999.
							final int eoHt = Integer.parseInt(s.substring(0,sl));
							if (eoHt > 399 && eoHt < 10000) {
								final int accelHtAll = Integer.parseInt(s.substring(sl+1));
								if (accelHtAll > 399 && accelHtAll < 10000) {
									FmcMaintenance.accelHtEo = eoHt;
									FmcMaintenance.accelHtAll = accelHtAll;
									FmcMaintenance.sendGlobPerfFactors();
									cdu.fmcMsgBox.scrPadBlank();
									if (!FmcTkofRef.accelHtBig || !FmcTkofRef.eoHtBig) {
										final StringBuilder sb = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null,'r',0));
										if (!FmcTkofRef.accelHtBig)
											sb.replace(2,sb.indexOf("a"),Integer.toString(accelHtAll));
										if (!FmcTkofRef.eoHtBig)
											sb.replace(sb.indexOf("a")+2,sb.indexOf("b"),Integer.toString(eoHt));
										Glob.qs[Glob.qsFmcTkofRef].transfer(sb.toString(),'w',1);
									}
									return;
								}
							}
						}
					} catch (Exception e) {} //NumberFormatException
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
		}
    }
	void right5(final ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR5(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
	}
	
	void left6(ControlDisplayUnit cdu) {
		// Returns to the maintenance index page.
		cdu.selectCduPage(CduHub.pg[CduHub.pgMaintIndex],0); 
	}
	/**
	 * Previous and next both select the second policy page, so the two pages alternate.
	 */
	void pagePrev(ControlDisplayUnit cdu) { cdu.selectCduPage(CduHub.pg[CduHub.pgAirlinePol22],0); }
	void pageNext(ControlDisplayUnit cdu) { cdu.selectCduPage(CduHub.pg[CduHub.pgAirlinePol22],0); }
}
