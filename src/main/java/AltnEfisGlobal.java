/**
 * Holds one shared message set and, in postCduInit, links its left, right and centre CDU boxes to
 * Core's matching CDUs, so call it after those are set.
 */
class AltnEfisGlobal {
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	static AltnEfisMessages msgs = new AltnEfisMessages();

	static void init()
	{
	}
	
	static void postCduInit()
	{		
		msgs.cduBoxL.setRefCdu(Core.cduL);
		msgs.cduBoxR.setRefCdu(Core.cduR);
		msgs.cduBoxC.setRefCdu(Core.cduC);
	}

}
