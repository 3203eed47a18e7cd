class CduPgFixInfo extends CduHub.Page {

	CduPgFixInfo( int id, int t)
	{
		super( id, t);
	}
	
	
	/**
	 * Any value other than 1, 2 or 3 falls through to page4, so 0 or 5 also select it.
	 */
	FmcFixInfo.Page getPg() { return pgOfPages == 1 ? FmcFixInfo.page1 : pgOfPages == 2 ? FmcFixInfo.page2 : pgOfPages == 3 ? FmcFixInfo.page3 : FmcFixInfo.page4; }

	
	void processText1B()			
	{
		FmcFixInfo.Page p = getPg();
		// An empty ident shows the entry prompt. Otherwise the prebuilt text in sbPbd is copied
		// while holding that builder's lock, so the copy is not taken while another holder of the
		// lock is changing it.
		if ( p.fixIdent.isEmpty() )
			setDispLine( CduHub.DSP_L1B, "bbbbb___________________");
		else
			synchronized ( p.sbPbd ) {
				setDispLine( CduHub.DSP_L1B, p.sbPbd.toString());
			}
	}
		
	void processText2B()				
	{ 
		dispIntc( CduHub.DSP_L2B, getPg().intc2);
	}
	
	void processText3B()			
	{ 
		dispIntc( CduHub.DSP_L3B, getPg().intc3);
	}
	
	void processText4B()			
	{ 
		dispIntc( CduHub.DSP_L4B, getPg().intc4);
	}

	void processText5B()
	{ 		
		FmcFixInfo.Intersection i = getPg().intcA;
		// Entry 'n' means no abeam point is selected yet, so the line shows the ABEAM prompt.
		if ( i.entry == 'n' )
			setDispLine( CduHub.DSP_L5B, "<ABEAM__________________");
		else {
			try {
				boolean minus = false;
				int dtg = i.dtg;
				// DTG is kept in tenths, and a negative value is shown with a minus sign and its
				// size capped: -57 becomes 57 and shows as -5.7, and -12345 becomes 9999 and shows
				// as -999.
				if ( dtg < 0 ) {
					dtg = dtg < -9999 ? 9999 : -dtg;
					minus = true; 
				}
				
				StringBuilder sb = new StringBuilder( i.cduPre); 
                // quickBlank blanks the ETA, DTG and altitude fields; the minus branch shows DTG
                // but omits ETA and altitude.
                if ( i.quickBlank )
                	sb.append( "________________");
                else if ( minus ) {
                	sb.append( "______-").append( dtg/10);
                  	// A tenths digit is shown only below 10.0: 57 gives "5.7", while 1234 gives
                  	// "123".
                  	if ( dtg < 100 )
                   		sb.append( '.').append( dtg%10);
                	CduHub.insert_( sb, 14, 18);  
                	sb.append( "_____");
                } 
				else {
				 	// With ngFmc the ETA is padded with underscores; otherwise it carries a Z
				 	// suffix.
				 	if ( Option.ngFmc )
				  		sb.append( '_').append( Expression.zulu0000( i.eta)).append( '_');
				 	else 
				 		sb.append( Expression.zulu0000( i.eta)).append( "Z_");
					sb.append( dtg/10); 
					if ( dtg < 100 )
						sb.append( '.').append( dtg%10); 
				 	CduHub.insert_( sb, 14, 18);  
					// The altitude threshold is transAlt+1 only in phase 0 for a leg before the
					// top-of-climb leg; otherwise transLvl is used.
					Expression.appendAltDisp( sb, i.legIdx < FmcVnav.predA.toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt+1 : FmcVnav.transLvl, i.alt);
				}
				CduHub.insert_( sb, 18, 24);
				sb.append( i.cduPost); 
				setDispLine( CduHub.DSP_L5B, sb.toString());
			} catch ( Exception e ) {
				e.printStackTrace();
		}}
	}

	void dispIntc( int[] line, FmcFixInfo.Intersection i)
	{
		if ( i.entry == 'n' )
			setDispLine( line, "---/---_________________");
		else {
			try {
				boolean minus = false;
				int dtg = i.dtg;
				if ( dtg < 0 ) {
					dtg = dtg < -9999 ? 9999 : -dtg;
					minus = true; 
				}
				
				StringBuilder sb = new StringBuilder( i.cduPre); 
                // Fields are filled only when a bearing or distance prediction exists (either
                // above -1) and the distance is under 512 and quickBlank is off; in every other
                // case they are blanked.
                if ( ( i.predBrg > -1.0f || i.predDis > -1.0f ) && i.predDis < 512.0f && !i.quickBlank ) 
                 	if ( minus ) {
                 		sb.append( "______-").append( dtg/10);
                  		if ( dtg < 100 )
                   			sb.append( '.').append( dtg%10);
                 		CduHub.insert_( sb, 14, 18); 
                 		sb.append( "_____");
                	} 
				 	else {
				 		if ( Option.ngFmc )
				  			sb.append( '_').append( Expression.zulu0000( i.eta)).append( '_');
				 		else 
				 			sb.append( Expression.zulu0000( i.eta)).append( "Z_");
					sb.append( dtg/10); 
					if ( dtg < 100 )
						sb.append( '.').append( dtg%10); 
				 	CduHub.insert_( sb, 14, 18);  
					// Unlike the abeam line, the threshold here comes from the intersection's own
					// useTrLvl flag.
					Expression.appendAltDisp( sb, i.useTrLvl ? FmcVnav.transLvl : FmcVnav.transAlt+1, i.alt);
				}
				else
					sb.append(  "________________");
				
				CduHub.insert_( sb, 18, 24);
				sb.append( i.cduPost); 
				setDispLine( line, sb.toString());
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
	}
	
	
	void processText6B()
	{
		FmcFixInfo.Page p = getPg();		
		// Mode 'x' dashes out the prediction field; the ERASE FIX prompt appears only when a fix
		// is set.
		if ( p.eaMode == 'x' ) 
        	setDispLine( CduHub.DSP_L6B, p.fixIdent.isEmpty() ? "___________________-----" : "<ERASE_FIX_________-----");
		else {
			StringBuilder sb6 = new StringBuilder( p.fixIdent.isEmpty() ? "___________" : "<ERASE_FIX_");
            // A total of 9999 means no value and is blanked; other values are clamped to 0..99999,
            // for example -3 shows as 0NM.
            int i = p.ea.totalToGo;
			if ( p. eaQuickBlank || i == 9999 )
				sb6.append( "________");
			else { 
             	if ( i < 0 )
            		i = 0; 
            	else if ( i > 99999 )
            		i = 99999;
            	sb6.append( i).append( "NM_"); 
				CduHub.insert_( sb6, 10, 19); 
			} 
			// Mode 'z' shows the preformatted eaValueStr. Other modes format eaValue against
			// transAlt+1 in phase 0, or against transLvl otherwise.
			if ( p.eaMode == 'z' ) { 
				sb6.append( p.eaValueStr);
            } else { 
				Expression.appendAltDisp( sb6, FmcVnav.phase == 0 ? FmcVnav.transAlt+1 : FmcVnav.transLvl, p.eaValue);
				CduHub.insert_( sb6, 18, 24);
				sb6.append( "++++++++++++++++--+");
			}
			setDispLine( CduHub.DSP_L6B, sb6.toString());
		}
	}
	

	
	void processAll()
	{
		// Nothing is painted unless Network.notClient() is true.
		if ( Network.notClient() ) {
			FmcFixInfo.Page p = getPg(); 
			if ( Option.ngFmc ) {
				setDispLine( CduHub.DSP_TIT, p.title + "/4_++++++++++++++++++++-");
				setDispLine( CduHub.DSP_L1S, "_FIX__________BRG/DIS_FR");
				setDispLine( CduHub.DSP_L2S, "_BRG/DIS__ETA__DTG___ALT");
			}
			else {
				setDispLine( CduHub.DSP_TIT, p.title + "/2_++++++++++++++++++++-");
				setDispLine( CduHub.DSP_L1S, "_FIX__BRG/DIS_FR________");
				setDispLine( CduHub.DSP_L2S, "_BRG/DIS_ETA___DTG___ALT");
			}
			processText1B();
			setDispLine( CduHub.DSP_L3S, "________________________");
			setDispLine( CduHub.DSP_L4S, "________________________");
			if ( p.fixIdent.isEmpty() ) {
				setDispLine( CduHub.DSP_L2B, "________________________");
				setDispLine( CduHub.DSP_L3B, "________________________");
				setDispLine( CduHub.DSP_L4B, "________________________");
				setDispLine( CduHub.DSP_L5S, "________________________");
				setDispLine( CduHub.DSP_L5B, "________________________");
				setDispLine( CduHub.DSP_L6S, "____________PRED_ETA-ALT");
				processText6B();
			} else {
				processText2B();
				processText3B();
				processText4B();
				setDispLine( CduHub.DSP_L5S, p.intcA.entry == 'n'
					? "________________________"
					: "_ABEAM__________________");
				processText5B();
				setDispLine( CduHub.DSP_L6S, "____________PRED_ETA-ALT");
				processText6B();
			}
		}
	}
		

	/**
	 * The select-key handlers check and set this around creating and starting a worker, and clear
	 * it as soon as start returns.
	 */
	boolean isBusy;

	
	//--------------------------------------------------------------------------------- 
	// Left	select key 1
	
	class ThreadL1 extends Thread {
		
		ControlDisplayUnit cdu;
		ThreadL1( ControlDisplayUnit c) { cdu = c; }
		
		@Override
		public void run() {
			// Without ngFmc the worker waits 500 ms before reading the scratchpad; an interrupt
			// only ends the wait early.
			if ( ! Option.ngFmc)
				try { sleep( 500); }
				catch ( InterruptedException e ) {}
			
			FmcFixInfo.Page p = getPg();
			StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer( null, 'r', 0)));
	        // An empty scratchpad down-selects text into it: downSelTxt with ngFmc, otherwise the
	        // fix ident, in each case only when non-empty.
	        if ( FmcValidEntry.emptyScratchpad( scrpad) ) {  
	        	if ( Option.ngFmc ) {
	        		if ( ! p.downSelTxt.isEmpty() )
	        			cdu.fmcMsgBox.scrPadNew( p.downSelTxt);
	        	}
	        	else if ( ! p.fixIdent.isEmpty() )
	        		cdu.fmcMsgBox.scrPadNew( p.fixIdent);
	        }
			else if ( cdu.isDeleteArmed() ) {
				cdu.fmcMsgBox.addInvalidDeleteMsg();
				return;
			}
			else if ( cdu.ltMsg )
				return;
	        else {
	        	String s = scrpad.toString();
	 			// Each CDU has its own desired-waypoint object, chosen by comparing with
	 			// Core.cduL; its cancel flag is reset before a new lookup.
	 			FmcDesiredWpt f = cdu == Core.cduL ? FmcRte.desiredWptL : FmcRte.desiredWptR;
	 			f.cancel = false;
	 			if ( Option.ngFmc ) {
	 				// Code 2 means not in database and code 1 means invalid entry; both clear
	 				// ngWptSearchBusy. Any other code blanks the scratchpad.
	 				int code = p.startAddNg( f, s);
	 				if ( code == 2 ) {
	 					cdu.fmcMsgBox.addNotInDataBaseMsg();
	 					p.ngWptSearchBusy = false;
	 				} else if ( code == 1 ) {
	 					cdu.fmcMsgBox.addInvalidEntryMsg();
	 					p.ngWptSearchBusy = false;
	 				} else
	 					cdu.fmcMsgBox.scrPadBlank();
	 			}
	 			else {
	 				Routes.RteBody r = FmcVnav.getVnavRteBody();
	 				// Here the scratchpad is blanked on code 0 only if f.bad is still false after
	 				// the set.
	 				int code = f.set( s, pgOfPages, r, 3, Routes.nrp.lat, Routes.nrp.lon);
	 				if ( code == 2 )
	 					cdu.fmcMsgBox.addNotInDataBaseMsg();
	 				else if ( code == 1 )
	 					cdu.fmcMsgBox.addInvalidEntryMsg();
	 				else if ( ! f.bad )
	 					cdu.fmcMsgBox.scrPadBlank();
	 			}
	        }
		}
	}


	void left1( ControlDisplayUnit cdu)
	{ 
		cdu.setBlankTime( 500);
		if ( ! isBusy ) {
			isBusy = true;
			// ThreadL1 is wrapped as a Runnable; its sleep call is static, so it still pauses the
			// new thread. Priority 1 is Thread.MIN_PRIORITY.
			Thread t = new Thread( new ThreadL1( cdu));
			t.setPriority( 1);
			t.start();
			isBusy = false;
		}		
	}
	
	
	//--------------------------------------------------------------------------------- 
	// Left	select key 2...4
	
	class ThreadIntc extends Thread {
		
		ControlDisplayUnit cdu;
		FmcFixInfo.Intersection intc;
		
		ThreadIntc( ControlDisplayUnit c, FmcFixInfo.Intersection i) { cdu = c; intc = i; }
		
		@Override
		public void run() {
			if ( ! Option.ngFmc)
				try { sleep( 300); }
				catch ( InterruptedException e ) {}
			
			// With no fix set the key does nothing. Otherwise an empty scratchpad copies the
			// intersection's text out, an armed delete clears it with a null entry, and other text
			// is entered unless ltMsg is set.
			if ( intc.pg.fixIdent.isEmpty() )
				return;
			
			StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer( null, 'r', 0)));
			if ( FmcValidEntry.emptyScratchpad( scrpad) ) {
				String s = intc.getScratchpad();
				if ( s != null )
					cdu.fmcMsgBox.scrPadNew( s);
			}
			else if ( cdu.isDeleteArmed() ) {
				intc.enterByCdu( null);
				cdu.fmcMsgBox.removeDeleteMsg();
			}
			else if ( ! cdu.ltMsg ) {
				if ( intc.enterByCdu( scrpad.toString()) )
					cdu.fmcMsgBox.scrPadBlank();
				else
					cdu.fmcMsgBox.addInvalidEntryMsg();
			}
		}
	}
	
	
	void left2( ControlDisplayUnit cdu)
	{ 
		cdu.setBlankTime( 500);
		if ( ! isBusy ) {
			isBusy = true;
			// left2 to left4 differ only in which intersection the worker receives.
			Thread t = new Thread( new ThreadIntc( cdu, getPg().intc2));
			t.setPriority( 1);
			t.start();
			isBusy = false;
		}		
	}

	void left3( ControlDisplayUnit cdu)
	{ 
		cdu.setBlankTime( 500);
		if ( ! isBusy ) {
			isBusy = true;
			Thread t = new Thread( new ThreadIntc( cdu, getPg().intc3));
			t.setPriority( 1);
			t.start();
			isBusy = false;
		}		
	}

	void left4( ControlDisplayUnit cdu)
	{ 
		cdu.setBlankTime( 500);
		if ( ! isBusy ) {
			isBusy = true;
			Thread t = new Thread( new ThreadIntc( cdu, getPg().intc4));
			t.setPriority( 1);
			t.start();
			isBusy = false;
		}		
	}

	
	//--------------------------------------------------------------------------------- 
	// Left select key 5
	
	class ThreadAbeam extends Thread {
		
		ControlDisplayUnit cdu;
		FmcFixInfo.Intersection intc;
		
		ThreadAbeam( ControlDisplayUnit c, FmcFixInfo.Intersection i) { cdu = c; intc = i; }
		
		@Override
		public void run() {
			if ( ! Option.ngFmc)
				try { sleep( 300); }
				catch ( InterruptedException e ) {}

			if ( intc.pg.fixIdent.isEmpty() )
				return;
			
			StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer( null, 'r', 0)));
			if ( FmcValidEntry.emptyScratchpad( scrpad) ) {
				// With an empty scratchpad an unselected abeam point is selected; a selected one
				// has its text copied out instead.
				if ( intc.entry == 'n' ) {
					if ( ! intc.selectAbeamByCdu() )
						cdu.fmcMsgBox.addInvalidEntryMsg();
				}
				else {
					String s = intc.getScratchpad();
					if ( s != null )
						cdu.fmcMsgBox.scrPadNew( s);
				}
			}
			else if ( cdu.isDeleteArmed() ) {
				// Delete is accepted only once an abeam point exists.
				if ( intc.entry != 'n' ) { 
					intc.enterByCdu( null);
					cdu.fmcMsgBox.removeDeleteMsg();
				} else
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			}
			else if ( intc.entry == 'n' && ! intc.selectAbeamByCdu() )
				cdu.fmcMsgBox.addInvalidEntryMsg();
		}
	}

	
	void left5( ControlDisplayUnit cdu)
	{ 
		cdu.setBlankTime( 500);
		if ( ! isBusy ) {
			isBusy = true;
			Thread t = new Thread( new ThreadAbeam( cdu, getPg().intcA));
			t.setPriority( 1);
			t.start();
			isBusy = false;
		}		
	}

		
	//--------------------------------------------------------------------------------- 
	// Left select key 6
		
	void left6( ControlDisplayUnit cdu)
	{ 
		cdu.setBlankTime( 500);
		// Erasing runs directly on the caller's thread, with no worker.
		FmcFixInfo.eraseFixByCdu( getPg());	 
	}
	
	

	//--------------------------------------------------------------------------------- 
	// Right select key 6
	
	class Thread6R extends Thread {
		
		ControlDisplayUnit cdu;
		FmcFixInfo.Page p;
		
		Thread6R( ControlDisplayUnit c) {
			cdu = c;
			// The page is captured when the worker is built, so the entry goes to that page even
			// if pgOfPages changes before run.
			p = getPg();
		}       
		
		@Override
		public void run() {
			if ( ! Option.ngFmc)
				try { sleep( 300); }
				catch ( InterruptedException e ) {}
			
			StringBuilder scrpad = new StringBuilder( CduHub.getTrimmed( Glob.qs[cdu.globScrPadIdx].transfer( null, 'r', 0)));
			// An empty scratchpad does nothing on this key.
			if ( FmcValidEntry.emptyScratchpad( scrpad) ) {
			}
	        else if ( cdu.isDeleteArmed() ) {
				// Code 101 requests a delete and code 102 an entry.
				if ( p.enter6R( null, 101))
					cdu.fmcMsgBox.removeDeleteMsg();
				else
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			}
	        else if ( cdu.ltMsg )
				return;
	        else {
				if ( p.enter6R( scrpad.toString(), 102)) {
					cdu.fmcMsgBox.scrPadBlank();
					processText6B();
				}
				else
					cdu.fmcMsgBox.addInvalidEntryMsg();
			}
		}
	}
	
	
	void right6( ControlDisplayUnit cdu)
	{ 
		cdu.setBlankTime( 500);
		if ( ! isBusy ) {
			isBusy = true;
			Thread t = new Thread( new Thread6R( cdu));
			t.setPriority( 1);
			t.start();
			isBusy = false;
		}		
		
	}

	
	
	
	@Override
	void pagePrev( ControlDisplayUnit cdu) {   
	 	cdu.setBlankTime( 300);
	 	if ( ! Option.ngFmc )
	 		pgOfPages = pgOfPages == 1 ? 2 : 1;
	 	else if ( pgOfPages > 1 )
	 		pgOfPages--;
	 	else
	 		pgOfPages = 4;
	 	// The new page number is published before the page is repainted.
	 	FmcRte.sendGlobPgsOf();
	 	processAll();
	}

	
	@Override
	void pageNext( ControlDisplayUnit cdu) {
	 	cdu.setBlankTime( 300);
	 	if ( ! Option.ngFmc )
	 		pgOfPages = pgOfPages == 1 ? 2 : 1;
	 	else if ( pgOfPages < 4 )
	 		pgOfPages++;
	 	else
	 		pgOfPages = 1;
	 	FmcRte.sendGlobPgsOf();
	 	processAll();
	}


}
