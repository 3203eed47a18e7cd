// Memory page: only the title is shown, all lines and the scratchpad are blank.

class  CduPgMemory extends CduHub.Page
{
	// ************************************************************************************************
	CduPgMemory(final int pgId, final int pgOfPages)
	{
		super(pgId, pgOfPages);
	}
	// ************************************************************************************************
	void processAll() {
		// Runs only when Network.notClient() is true. The title is the only text, and all twelve
		// label and data lines are filled with 24 underscores.
		if (Network.notClient()) {
        	setDispLine(CduHub.DSP_TIT, "_________MEMORY_________");
        	setDispLine(CduHub.DSP_L1S, "________________________"); 
      		setDispLine(CduHub.DSP_L1B, "________________________"); 
        	setDispLine(CduHub.DSP_L2S, "________________________"); 
      		setDispLine(CduHub.DSP_L2B, "________________________"); 
        	setDispLine(CduHub.DSP_L3S, "________________________"); 
      		setDispLine(CduHub.DSP_L3B, "________________________"); 
         	setDispLine(CduHub.DSP_L4S, "________________________");  
       		setDispLine(CduHub.DSP_L4B, "________________________"); 
       		setDispLine(CduHub.DSP_L5S, "________________________");  
       		setDispLine(CduHub.DSP_L5B, "________________________"); 
         	setDispLine(CduHub.DSP_L6S, "________________________");  
       		setDispLine(CduHub.DSP_L6B, "________________________"); 
        	// The scratchpad gets an empty string rather than underscores. No key handlers are
        	// defined in this class.
        	setDispLine(CduHub.DSP_SCRPAD, ""); 
		}
	}
}
