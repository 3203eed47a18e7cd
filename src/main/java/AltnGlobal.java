/**
 * Holds one shared messages object and, once the CDUs exist, links each of its three CDU boxes to
 * its CDU.
 */
class AltnGlobal {
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	static AltnMessages msgs = new AltnMessages();
	
    static void init() {
	}
	
	/**
	 * Stores the Core CDU references current at the call, so it must run after those CDUs are
	 * created.
	 */
	static void postCduInit() {
		msgs.cduBoxL.setRefCdu(Core.cduL);
		msgs.cduBoxR.setRefCdu(Core.cduR);
		msgs.cduBoxC.setRefCdu(Core.cduC);
	}
	
}
