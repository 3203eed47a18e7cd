/**
  * ACARS messages on the CDU scratchpads.
  */
class AcarsMessages{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	static String errorStr;	// for check loading of situation data

	/**
	 * CDU message box ("scratchpad")
	 */
	class CduBox{
		char id;
		StringBuilder sbScrPad = new StringBuilder();	// scratchpad buffer
		ControlDisplayUnit refCdu;
		int globIdxScrPad;
		int activeLoMsgIdx= -1;	// low priority message index (-1: none)
		int clearTimer;	// animation of holding clear key
		int globColor;
		
		CduBox(char id, int globIdxScrPad, int globColor){
			this.id= id;
			this.globIdxScrPad= globIdxScrPad;
			this.globColor = globColor;
		}
		
		void setRefCdu( ControlDisplayUnit refCdu){
			this.refCdu= refCdu;
		}

		void processScrPadAdd(char key){
			Glob.qs[globColor].transfer( "", 'w', 1 );
			int le= sbScrPad.length();
			// "-" umgewandelt in "+" geht wieder zurück in "-"
			if ( key == '-' && le > 0 && sbScrPad.charAt(le-1)=='-')
				sbScrPad.replace( le-1, le, "+");
			else if ( key == '-' && le > 0 && sbScrPad.charAt(le-1)=='+')
				sbScrPad.replace( le-1, le, "-");
			else{
				// An underscore is never the first scratchpad character; it is only accepted after
				// some other input.
				if ( le == 0  &&  key == '_' ) return;
				// The scratchpad holds at most 24 characters; further keys are dropped, but the
				// display and the situation data are still rewritten.
				if ( le < 24 ) sbScrPad.append(key);
			}
			Glob.qs[globIdxScrPad].transfer( sbScrPad.toString(), 'w', 1 );
			updSituStartData();
		}

		/**
		 *	scratchpad clear: either clear one low priority message or scratch pad or highest priority message
		 */
		void processPushedClrKey(){
			Glob.qs[globColor].transfer( "", 'w', 1 );
			// Priority order: a visible high message is cleared first, then the low message, and
			// only then one scratchpad character.
			if ( visMsgAmount > 0 ){ // hi priority message visible
				delHiVisByClrKey(); // deleting one letter at a time does not make sense
				checkSetMsgLights();
			}else if ( activeLoMsgIdx != -1 ){ //low priority message visible
				delLoMsg();
				if ( activeLoMsgIdx < 0 ){ // NO_LOWMESSAGE
					refCdu.requestMsgLightOff();
					// Starting the clear timer means holding CLR for about 1000 ms of runModerato
					// ticks blanks the whole scratchpad.
					clearTimer= 1000;
				}
			}else if ( sbScrPad.length() > 0 ){ // one letter off the scratch pad
				clearTimer= 1000;
					sbScrPad.delete( sbScrPad.length()-1, sbScrPad.length());
					Glob.qs[globIdxScrPad].transfer( sbScrPad.toString(), 'w', 1 );
					updSituStartData();
			}
			// Every CLR press also starts the delete delay of the ACARS uplink message, whether or
			// not it is shown.
			delHiMsg(hiAcarsUplink);
		}
		void processReleasedClrKey() {clearTimer= 0; }

		void sendGlobLoMsgScrPad(){
			// The scratchpad is only redrawn while the CDU shows subsystem 5; on other pages
			// nothing is sent.
			if ( refCdu.page.subsys == 5 ){
				int loIdx= activeLoMsgIdx;
				Glob.qs[globColor].transfer( "", 'w', 1 );
				if ( loIdx >= 0 ) {
					refCdu.requestMsgLightOn();
					Glob.qs[globIdxScrPad].transfer( loMsg[loIdx].string, 'w', 1 );
				}else{
					refCdu.requestMsgLightOff();
					Glob.qs[globIdxScrPad].transfer( sbScrPad.toString(), 'w', 1 );
				}
			}
		}

		void addLoMsg( int idx ){
			// Re-adding the message already shown does nothing, so repeated calls cause no redraw
			// or situation write.
			if ( activeLoMsgIdx != idx  &&  (idx > -1)  &&  (idx < loAmount) ) {
				activeLoMsgIdx= idx;
				sendScratchpadsToCdus();
				updSituStartData();
			}
		}
		void delLoMsg(){
			if ( activeLoMsgIdx != -1 ) {
				activeLoMsgIdx= -1;
				sendScratchpadsToCdus();
				updSituStartData();
			}
		}
		void removeDeleteMsg(){
			if ( activeLoMsgIdx == loDelete )
				delLoMsg();
		}
		void addDeleteMsg(){
			addLoMsg( loDelete );
		}
		void addInvalidEntryMsg(){
			addLoMsg( loInvalidEntry );
		}
		void addInvalidDeleteMsg(){
			addLoMsg( loInvalidDelete );
		}
		void addPrinterFailMsg(){
			addLoMsg( loPrinterFail );
		}
		void addPrinterBusyMsg(){
			addLoMsg( loPrinterBusy );
		}

		/**
		 * Unlike scrPadBlank, this neither redraws the scratchpad nor takes the buffer lock.
		 */
		void blankLowMsgAndScrPadBuffer(){
			sbScrPad.delete( 0, sbScrPad.length() );
			activeLoMsgIdx= -1;
			updSituStartData();
		}

		void scrPadBlank(){
			synchronized( sbScrPad ){
				sbScrPad.delete( 0, sbScrPad.length() );
				Glob.qs[globIdxScrPad].transfer( "", 'w', 1 );
				updSituStartData();
			}
		}
		void scrPadNew( String str ){
			synchronized( sbScrPad ){
				Glob.qs[globColor].transfer( "", 'w', 1 );
				sbScrPad.delete(
					0,	//start
					sbScrPad.length() //end
				).append( str );
				Glob.qs[globIdxScrPad].transfer( str, 'w', 1 );
				updSituStartData();
			}
		}

		void runModerato(){
			if ( clearTimer > 0 ){
				// Each call is taken as 200 ms, so this is meant to run on a 200 ms cycle; 1000 ms
				// expires after five calls.
				clearTimer -= 200;	// [msec]
				if ( clearTimer <= 0 ){
					scrPadBlank();
				}
			}
		}
	}

	CduBox cduBoxL= new CduBox( 'L', Glob.qsLcduScrPad, Glob.qsCduColSpL );
	CduBox cduBoxR= new CduBox( 'R', Glob.qsRcduScrPad, Glob.qsCduColSpR );
	CduBox cduBoxC= new CduBox( 'C', Glob.qsCcduScrPad, Glob.qsCduColSpC );


	/**
	 * Low priority message for CDU message box (scratchpad)
	 */
	class LoMsg{
		String string;
		int idx; // should know own index
		LoMsg( int idx, String string ){
			this.idx= idx;
			this.string= string;
		}
	}
	LoMsg[] loMsg;
	int loAmount; // overall amount of low priority messages
	int loDelete; // index of loMsg
	int loInvalidDelete;
	int loInvalidEntry;
	int loPrinterFail;
	int loPrinterBusy;

	/**
	 * Each call hands out the next index, so the order of calls in the constructor fixes the
	 * low-message indexes, and loAmount ends up as the count.
	 */
	private int getIterationOfLoIdx(){ return loAmount++; }

	/**
	 * High priority message
	 */
	class HiMsg{
		String string;		// message string to display
		int dbIdx;			// should know own index (in hi database)
		/**
		 * -1: not shown and not done; -2: done and shown nowhere; 0 or more: position in visMsg.
		 */
		int visIdx= -1;
		//speziell für Delay:
		float timer;	// delay counter to display or clear the message
		/**
		 * Both limits are counted down in simSpeed units by runTimer; the delete limit is negative
		 * because negative timers mean deletion is pending.
		 */
		int addDelayLim= 2; // delay before showing
		int delDelayLim= -2;// delay before deleting

		HiMsg( int dbIdx, String string ){
			this.dbIdx= dbIdx;
			this.string= string;
		}
		HiMsg( int dbIdx, String string, int addDelayLim ){
			this.dbIdx= dbIdx;
			this.string= string;
			this.addDelayLim= addDelayLim;
		}
		HiMsg( int dbIdx, String string, int addDelayLim, int deleteDelayLim ){
			this.dbIdx= dbIdx;
			this.string= string;
			this.addDelayLim= addDelayLim;
			this.delDelayLim= deleteDelayLim;
		}
		void setVisIdx( int visIdx ){
			if ( visIdx > -1 && visIdx < hiAmount )
				this.visIdx= visIdx;
		}
		void deleteVisIdxAndDoneFlag(){
			visIdx= -1; 	// -1: message no longer displayed
			timer= 0;			// positive timer value: message pending and displaying after <activeDelayLim>
						// 0: message neither pending nor displaying
						// negative timer value: message displaying but pending for deletion
		}
		void deleteVisIdxAndKeepDoneFlag(){
			visIdx= -2; 	// -2: message already done nor is displayed anywhere (even under pending list)
			timer= 0;
		}
		void makeDoneIfNotOff(){
			if ( visIdx > -1 )
				visIdx= -2; 	// -2: message already done nor is displayed anywhere (even under pending list)
			timer= 0;
		}
		boolean isAddedAndVisible(){
			return ( ( visIdx > -1 ) ? true : false );
		}
		boolean isAddedButMayBeInvisible(){
			return ( ( visIdx != -1 ) ? true : false );
		}
		void startAddTimer(){
			// A running add delay is not restarted, and a pending delete is replaced by the add
			// delay.
			if ( timer <= 0 )
				timer= addDelayLim;
		}
		void startDelTimer(){
			if ( timer >= 0 )
				timer= delDelayLim;
		}
		void runTimer(){
			if ( timer > 0 ){
				// The delay follows simulation speed, so at double speed a message appears in half
				// the calls.
				timer -= Core.simSpeed;
				if ( timer <= 0 ){
					timer= 0;
					addHiFinally( dbIdx );
				}
			}else if ( timer < 0 ){
				timer += Core.simSpeed;
				if ( timer >= 0 ){
					timer= 0;
					synchronized( visMsg ){
						if ( isAddedAndVisible() ){	// einfach: visMsg arrays zusammenschieben um gelöschtes Message
							// Later entries shift down one place to close the gap, and their
							// visIdx is updated to match, keeping visMsg and visIdx consistent.
							for( int i= visIdx; i < visMsgAmount-1; i++ ){
								visMsg[i]= visMsg[i+1];
								hiMsg[visMsg[i]].setVisIdx( i );
							}
							visMsgAmount--;
						}
						deleteVisIdxAndDoneFlag();

						if ( visMsgAmount <= 0 )
							EiuSystem.delAdvi( EiuSystem.messages.aFmcMessage );
						sendScratchpadsToCdus();
						updSituStartData();
					}
				}
			}
		}
	}

	HiMsg[] hiMsg;		// die gesamte Datenbank
	int hiAmount;		// Gesamt-Zähler
	int[] visMsg;		// gibt an an welcher Stelle in der Anzeige das Mitteilungs-Index-Image ist
	int visMsgAmount;	// zählt die aktuellen Mitteilungen

	/**
	 * The same counter scheme as getIterationOfLoIdx; hiAmount sizes hiMsg and visMsg, so every
	 * index must be handed out before the arrays are made.
	 */
	private int getIterationOfHiIdx(){ return hiAmount++; }

	int hiAcarsUplink;


	AcarsMessages(){

		// features of low messages
		loDelete= 						getIterationOfLoIdx(); //= 0
		loInvalidDelete= 				getIterationOfLoIdx(); //= 1
		loInvalidEntry= 				getIterationOfLoIdx(); //= 2
		loPrinterFail= 					getIterationOfLoIdx(); //= 3
		loPrinterBusy= 					getIterationOfLoIdx(); //= 4
		loMsg= new LoMsg[loAmount];
		loMsg[loDelete]= 				new LoMsg( loDelete, "DELETE" );
		loMsg[loInvalidDelete]= 		new LoMsg( loInvalidDelete, "INVALID_DELETE" );
		loMsg[loInvalidEntry]= 			new LoMsg( loInvalidEntry, "INVALID_ENTRY" );
		loMsg[loPrinterFail]= 			new LoMsg( loPrinterFail, "PRINTER_FAIL" );
		loMsg[loPrinterBusy]= 			new LoMsg( loPrinterBusy, "PRINTER_BUSY" );

		// features of high messages
		hiAcarsUplink= 					getIterationOfHiIdx(); //= 0
		hiMsg= new HiMsg[hiAmount];
		visMsg= new int[hiAmount];
		// Error record in the situation format: three scratchpads, three low-message indexes of
		// -1, then one -1 per high message; with one high message it ends "-1;-1;-1;-1;".
		StringBuilder sbe= new StringBuilder( "SIM_ERROR;SIM_ERROR;SIM_ERROR;-1;-1;-1;" );
		for ( int i= 0; i < hiAmount; i++)
			sbe.append( "-1;" );
		errorStr= sbe.toString();
		hiMsg[hiAcarsUplink]= new HiMsg( hiAcarsUplink, "ACARS_UPLINK" );
	}


	void situLoadInit(){
		boolean simError= false;
		try{
			// Expected format: "padL;padR;padC;loL;loR;loC;" then one visIdx per high message,
			// each ending in ';', the same layout updSituStartData writes.
			String s =
				Glob.qs[Glob.qsAcarsScrPads].transfer( null, 'r', 0 ).toString();
			int first= s.indexOf( ';' );	// [0] scratchpad L
			cduBoxL.sbScrPad.delete( 0, cduBoxL.sbScrPad.length() ).append( s.substring( 0, first ) );
			first++;
			int next= s.indexOf( ';', first );	// [1] scratchpad R
			cduBoxR.sbScrPad.delete( 0, cduBoxR.sbScrPad.length() ).append( s.substring( first, next ) );
			first= next + 1;
			next= s.indexOf( ';', first );	// [2] scratchpad C
			cduBoxC.sbScrPad.delete( 0, cduBoxC.sbScrPad.length() ).append( s.substring( first, next ) );
			first= next + 1;
			next= s.indexOf( ';', first );	// [3] Low Msg L
			cduBoxL.activeLoMsgIdx= Integer.parseInt( s.substring( first, next ) );
			first= next + 1;
			// Indexes at or above loAmount are reset to none and mark the data as bad; negative
			// values are kept.
			if ( cduBoxL.activeLoMsgIdx >= loAmount ){
				cduBoxL.activeLoMsgIdx= -1;
				simError= true;
			}
			next= s.indexOf( ';', first );	// [4] Low Msg R
			cduBoxR.activeLoMsgIdx= Integer.parseInt( s.substring( first, next ) );
			first= next + 1;
			if ( cduBoxR.activeLoMsgIdx >= loAmount ){
				cduBoxR.activeLoMsgIdx= -1;
				simError= true;
			}
			next= s.indexOf( ';', first );	// [5] Low Msg C
			cduBoxC.activeLoMsgIdx= Integer.parseInt( s.substring( first, next ) );
			first= next + 1;
			if ( cduBoxC.activeLoMsgIdx >= loAmount ){
				cduBoxC.activeLoMsgIdx= -1;
				simError= true;
			}

			visMsgAmount= 0;
			int v;
			synchronized ( hiMsg ){ 	// angenommen hiMsg in diesem Moment leer
				for ( int dbi= 0; dbi < hiAmount; dbi++ ){
					// Missing trailing fields are skipped, leaving those messages with their
					// current visIdx.
					if ( ( next = s.indexOf( ';', first ) ) > -1 ){
						v= Integer.parseInt( s.substring( first, next ) );
						// A visIdx of -2 (done) is kept as is and not put into visMsg.
						if ( v >= hiAmount ){
							hiMsg[dbi].visIdx= -1;   // does not show up anywhere!
							simError= true;
						}else{
							hiMsg[dbi].visIdx= v;
							if ( v > -1 ){ // v = -1: message neither pending nor displaying
									visMsg[v]= dbi;
									visMsgAmount++;
							}
						}
						first= next + 1;
					}
				}
			}
			if ( visMsgAmount > 0 )
				EiuSystem.addAdvi( EiuSystem.messages.aFmcMessage );
		}catch( StringIndexOutOfBoundsException se ){
			se.printStackTrace();
			simError= true;
		}catch( NumberFormatException e ){
			e.printStackTrace();
			simError= true;
		}
		// On corrupt data the stored record is overwritten with errorStr, while the fields already
		// parsed stay in memory.
		if ( simError ){
			Glob.qs[Glob.qsAcarsScrPads].transfer( errorStr, 'w', 1 );
		}
	}


	StringBuilder sbU= new StringBuilder();

	/**
	 * update the situation start data
	 */
	synchronized void updSituStartData(){
		// Builds the same ';'-separated record that situLoadInit reads, so both must change
		// together.
		sbU.delete( 0, sbU.length() )
		.append( cduBoxL.sbScrPad.toString() )
		.append( ';' )
		.append( cduBoxR.sbScrPad.toString() )
		.append( ';' )
		.append( cduBoxC.sbScrPad.toString() )
		.append( ';' )
		.append( cduBoxL.activeLoMsgIdx )
		.append( ';' )
		.append( cduBoxR.activeLoMsgIdx )
		.append( ';' )
		.append( cduBoxC.activeLoMsgIdx )
		.append( ';' );
		for (int i= 0; i < hiAmount; i++ )
			sbU.append( hiMsg[i].visIdx ).append( ';' );
		Glob.qs[Glob.qsAcarsScrPads].transfer( sbU.toString(), 'w', 1 );
	}

	/**
	 * Hi-Mess finally here because it expired the "addDelayLim" given per DB entry.
	 * Now it is time to finally set the message among the visible messages.
	 * @param dbi is index of database which should finally be add to the visible buffer
	 */
	void addHiFinally( int dbi ){
		synchronized( hiMsg ){
			int v= visMsgAmount;
			// Only a message with visIdx -1 is added; done (-2) or already visible messages are
			// not shown again, and the list is capped at hiAmount.
			if (dbi > -1  &&  dbi < hiAmount  &&  !hiMsg[dbi].isAddedButMayBeInvisible()  &&  v < hiAmount) {
				hiMsg[dbi].setVisIdx(v);
				visMsg[v]= dbi;
				visMsgAmount++;
				EiuSystem.addAdvi( EiuSystem.messages.aFmcMessage );
				sendScratchpadsToCdus();
				updSituStartData();
			}
		}
	}


	private void delHiVisByClrKey(){	// hiVis kommt (anders als LoMess) nur über CLR-Key
		synchronized( hiMsg ){
			// CLR removes the most recently added visible message, the last entry of visMsg.
			int vui= visMsgAmount-1;
			if (vui >= 0  &&  vui < hiAmount){	// Abfrage, ob ein Msg-DB Eintrag in diesem Moment vorhanden
				int hx= visMsg[vui];
				if ( hx >= 0 && hx < hiAmount ){
					if ( hiMsg[hx].isAddedAndVisible() ){
						hiMsg[hx].deleteVisIdxAndKeepDoneFlag();  // one visible message to be deleted
						visMsgAmount--;
					}else{
						for (int i= 0; i < hiAmount; i++){
							hiMsg[hx].makeDoneIfNotOff();	// visIdx = -1: ist nirgends hinterlegt: kein DONE
						}										// visIdx > -1: ist sichtbar: wird DONE
						// If the last entry is not visible, the list is out of sync; the entry is
						// marked done and the whole visible list is dropped.
						visMsgAmount= 0;
					}
					if ( visMsgAmount <= 0 )
						EiuSystem.delAdvi( EiuSystem.messages.aFmcMessage );
					sendScratchpadsToCdus();
					updSituStartData();
				}
			}
		}
	}

	/**
	 * Starts the add timer of a hi message; it gets displayed when the timer has expired.
	 * @param idx is database index
	 */
	void addHiMsg( int idx ){
		if ( idx > -1 && idx < hiAmount )
			hiMsg[idx].startAddTimer();
	}
	void delHiMsg( int idx ){
		if ( idx > -1 && idx < hiAmount && hiMsg[idx].isAddedButMayBeInvisible() )
			hiMsg[idx].startDelTimer();
	}


	void checkSetMsgLights(){
		if ( visMsgAmount <= 0 ){
			if ( cduBoxL.activeLoMsgIdx < 0 )
				cduBoxL.refCdu.requestMsgLightOff();
			if ( cduBoxR.activeLoMsgIdx < 0 )
				cduBoxR.refCdu.requestMsgLightOff();
			if ( cduBoxC.activeLoMsgIdx < 0 )
				cduBoxC.refCdu.requestMsgLightOff();
		}
	}

	/**
	 * Sends the latest visible hi message, or else each CDU's low message or scratchpad,
	 * to the scratchpads of the CDUs.
	 */
	synchronized void sendScratchpadsToCdus(){
		int v;

		// Only the non-client instance drives the scratchpads and message lights.
		if ( Network.notClient() ){
			v= visMsgAmount-1;
			if ( v >= 0 ){
				if ( Core.cduL.page.subsys == 5 ){
					Core.cduL.requestMsgLightOn();
					Glob.qs[Glob.qsCduColSpL].transfer( "", 'w', 1 );
					// The newest visible high message has priority over any low message or
					// scratchpad text on every CDU.
					Glob.qs[Glob.qsLcduScrPad].transfer( hiMsg[visMsg[v]].string, 'w', 1 );
				}
				if ( Core.cduR.page.subsys == 5 ){
					Core.cduR.requestMsgLightOn();
					Glob.qs[Glob.qsCduColSpR].transfer( "", 'w', 1 );
					Glob.qs[Glob.qsRcduScrPad].transfer( hiMsg[visMsg[v]].string, 'w', 1 );
				}
				if ( Core.cduC.page.subsys == 5 ){
					Core.cduC.requestMsgLightOn();
					Glob.qs[Glob.qsCduColSpC].transfer( "", 'w', 1 );
					Glob.qs[Glob.qsCcduScrPad].transfer( hiMsg[visMsg[v]].string, 'w', 1 );
				}
			}else{
				cduBoxL.sendGlobLoMsgScrPad();
				cduBoxR.sendGlobLoMsgScrPad();
				cduBoxC.sendGlobLoMsgScrPad();
			}
		}
	}


	/**
	 * All messages go back to "not done", so they can be shown again; nothing is redrawn or stored
	 * for the high messages here.
	 */
	void deleteEverything(){
		cduBoxL.delLoMsg();
		cduBoxR.delLoMsg();
		cduBoxC.delLoMsg();
		for (int i= 0; i < hiAmount; i++)
			hiMsg[i].deleteVisIdxAndDoneFlag();
		visMsgAmount= 0;
	}


	void runLento(){
		for ( int i= 0; i < hiAmount; i++ ){
			hiMsg[i].runTimer();
		}
	}

	void runModerato(){
		if ( Network.notClient() ){
			cduBoxL.runModerato();
			cduBoxR.runModerato();
			cduBoxC.runModerato();
		}
	}


}   //EOF AcarsMessages
