/**
  * Access methods relating to ACARS.
  */
class AcarsGlobal {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	static AcarsMessages msgs = new AcarsMessages();
	static void init() {}

	/**
	 * Methode aufrufen, nachdem die CDUs initialisiert wurden.
	 */
	static void postCduInit(){
		// Called after the CDUs exist; before this the boxes have no CDU and sendGlobLoMsgScrPad
		// or a clear-key press would dereference a null refCdu.
		msgs.cduBoxL.setRefCdu( Core.cduL );
		msgs.cduBoxR.setRefCdu( Core.cduR );
		msgs.cduBoxC.setRefCdu( Core.cduC );
	}
}
